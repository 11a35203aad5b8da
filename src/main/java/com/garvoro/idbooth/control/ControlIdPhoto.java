/*
 * Stores and reads rows of the IdBooth table as IdPhoto objects, through a DataBaseHandler passed
 * to every call. insert flattens an IdPhoto and its nested format, paper, shape and color objects
 * into flat columns. getById and getAll rebuild IdPhoto objects by reading those same column names
 * in the IdPhoto constructor's argument order. Each method opens its own database handle and
 * closes it before returning, so no connection is held between calls and the class keeps no state
 * beyond its TAG.
 */
package com.garvoro.idbooth.control;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;

import java.util.ArrayList;

public class ControlIdPhoto {

	/**< TAG */
	public static final String TAG = ControlIdPhoto.class.getSimpleName();
	
	public ControlIdPhoto() {};
	
	/**
	 * Returns the row ID that SQLiteDatabase.insert gives for the new row, or -1 when insert
	 * reports a failure. If an exception escapes insert, the starting value 0 is returned instead.
	 */
	public long insert(IdPhoto aIdPhoto, DataBaseHandler aSqldb) {
		
		long ld_return = 0;

		SQLiteDatabase db = aSqldb.getWritableDatabase();
		
		ContentValues data = new ContentValues();
		data.put("type", aIdPhoto.getType());
		data.put("name", aIdPhoto.getName());
		// Format and paper are stored as separate name, X and Y columns. The caller must therefore
		// supply non-null getPhotoFormat, getPaperType, getShape and getColor objects, or these
		// calls throw before anything is written.
		data.put("formatName", aIdPhoto.getPhotoFormat().getName());
		data.put("formatX", aIdPhoto.getPhotoFormat().getX());
		data.put("formatY", aIdPhoto.getPhotoFormat().getY());
		data.put("paperName", aIdPhoto.getPaperType().getName());
		data.put("paperX", aIdPhoto.getPaperType().getX());
		data.put("paperY", aIdPhoto.getPaperType().getY());
		// The unit column is read from the paper type, not from the photo format.
		data.put("unit", aIdPhoto.getPaperType().getUnit());
		data.put("shape", aIdPhoto.getShape().getShape());
		data.put("shapeName", aIdPhoto.getShape().getName());
		data.put("color", aIdPhoto.getColor().getColor());
		data.put("colorName", aIdPhoto.getColor().getName());
		data.put("quantity", aIdPhoto.getQuantity());
		data.put("quantitySideX", aIdPhoto.getQuantitySideX());
		data.put("quantitySideY", aIdPhoto.getQuantitySideY());
		data.put("totalImage", aIdPhoto.getTotalImage());
		data.put("path_hd", aIdPhoto.getPathIdBoothHD());
		data.put("path_ld", aIdPhoto.getPathIdBoothLD());
		
		try {
			ld_return = db.insert("IdBooth", null, data);
    	} catch(Exception e) {
    		
    	}
		
		// The catch block lets control fall through, so the handle is closed after the insert
		// whether or not it succeeded.
		db.close();	
		data.clear();
		
		return ld_return;
		
	}
	
	/**
	 * Removes the row whose id matches, passing the id as a bound argument. An id with no row
	 * deletes nothing and reports nothing.
	 */
	public void delete(int aIdBoothId, DataBaseHandler aSqldb) {

		SQLiteDatabase db = aSqldb.getWritableDatabase();
		
		db.delete("IdBooth","id = ? ",new String[] { String.valueOf(aIdBoothId) });
		
		db.close();
		
	}

	/**
	 * Returns null when no row has that id. The loop overwrites the result on each row, so if
	 * several rows matched, the last one read would be returned.
	 */
	public IdPhoto getById(int aIdBoothId, DataBaseHandler aSqldb) {

		IdPhoto lo_idphoto = null;
		
		String selectQuery = "SELECT * FROM IdBooth WHERE id = " + aIdBoothId;

		SQLiteDatabase db = aSqldb.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			// Column values are read by name and passed in the exact order of the IdPhoto
			// constructor. A column added to insert must be read here and in getAll at the same
			// argument position.
			lo_idphoto = new IdPhoto(cursor.getInt(cursor.getColumnIndex("id")),
									 cursor.getInt(cursor.getColumnIndex("type")),
									 cursor.getString(cursor.getColumnIndex("name")),
									 cursor.getString(cursor.getColumnIndex("formatName")),
									 cursor.getFloat(cursor.getColumnIndex("formatX")),
									 cursor.getFloat(cursor.getColumnIndex("formatY")),
									 cursor.getString(cursor.getColumnIndex("paperName")),
									 cursor.getFloat(cursor.getColumnIndex("paperX")),
									 cursor.getFloat(cursor.getColumnIndex("paperY")),
									 cursor.getInt(cursor.getColumnIndex("unit")),
									 cursor.getInt(cursor.getColumnIndex("shape")),
									 cursor.getString(cursor.getColumnIndex("shapeName")),
									 cursor.getInt(cursor.getColumnIndex("color")),
									 cursor.getString(cursor.getColumnIndex("colorName")),
									 cursor.getInt(cursor.getColumnIndex("quantity")),
									 cursor.getInt(cursor.getColumnIndex("quantitySideX")),
									 cursor.getInt(cursor.getColumnIndex("quantitySideY")),
									 cursor.getInt(cursor.getColumnIndex("totalImage")),
									 cursor.getString(cursor.getColumnIndex("path_hd")),
									 cursor.getString(cursor.getColumnIndex("path_ld")));
		}
		
		cursor.close();
		db.close();
		
		return lo_idphoto;
		
	}

	/**
	 * Returns every row of the given type sorted by ascending id. For example, type 1 with rows id
	 * 3 and id 7 gives the list [3, 7]. No match gives an empty list, never null.
	 */
	public ArrayList<IdPhoto> getAll(int aType, DataBaseHandler aSqldb) {

		IdPhoto lo_idphoto;
		
		ArrayList<IdPhoto> la_idphoto;

		String selectQuery = "SELECT * FROM IdBooth WHERE type = " + aType + " ORDER BY id ASC";

		SQLiteDatabase db = aSqldb.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		
		la_idphoto = new ArrayList<IdPhoto>();
		    
		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			lo_idphoto = new IdPhoto(cursor.getInt(cursor.getColumnIndex("id")),
									 cursor.getInt(cursor.getColumnIndex("type")),
									 cursor.getString(cursor.getColumnIndex("name")),
									 cursor.getString(cursor.getColumnIndex("formatName")),
									 cursor.getFloat(cursor.getColumnIndex("formatX")),
									 cursor.getFloat(cursor.getColumnIndex("formatY")),
									 cursor.getString(cursor.getColumnIndex("paperName")),
									 cursor.getFloat(cursor.getColumnIndex("paperX")),
									 cursor.getFloat(cursor.getColumnIndex("paperY")),
									 cursor.getInt(cursor.getColumnIndex("unit")),
									 cursor.getInt(cursor.getColumnIndex("shape")),
									 cursor.getString(cursor.getColumnIndex("shapeName")),
									 cursor.getInt(cursor.getColumnIndex("color")),
									 cursor.getString(cursor.getColumnIndex("colorName")),
									 cursor.getInt(cursor.getColumnIndex("quantity")),
									 cursor.getInt(cursor.getColumnIndex("quantitySideX")),
									 cursor.getInt(cursor.getColumnIndex("quantitySideY")),
									 cursor.getInt(cursor.getColumnIndex("totalImage")),
									 cursor.getString(cursor.getColumnIndex("path_hd")),
									 cursor.getString(cursor.getColumnIndex("path_ld")));

			// Adding to list
			la_idphoto.add(lo_idphoto);
		}

		// The cursor is closed before the database handle. The returned IdPhoto objects hold
		// values already copied out with getInt, getFloat and getString.
		cursor.close();
		db.close();
		
		return la_idphoto;
		
	}

	
	
	
}
