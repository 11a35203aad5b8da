/*
 * Stores and reads Picture rows, each holding an HD path, an LD path and a description, in the
 * Picture table through a DataBaseHandler given to each call. Every method opens a handle and
 * closes it before returning. getById and getAll build Picture objects from the same column names
 * that insert writes.
 */
package com.garvoro.idbooth.control;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.Picture;

import java.util.ArrayList;

public class ControlPicture {

	/**< TAG */
	public static final String TAG = ControlPicture.class.getSimpleName();
	
	public ControlPicture() {};
	
	/**
	 * Returns the new row ID from SQLiteDatabase.insert, -1 when insert reports a failure, or 0 if
	 * an exception is thrown. The id column is not written, so its value comes from the table.
	 */
	public long insert(Picture aPicture, DataBaseHandler aSqldb) {
		
		long ld_return = 0;

		SQLiteDatabase db = aSqldb.getWritableDatabase();
		
		ContentValues data = new ContentValues();
		data.put("path_hd", aPicture.getPathHD());
		data.put("path_ld", aPicture.getPathLD());
		data.put("description", aPicture.getDescription());
		try {
			ld_return = db.insert("Picture", null, data);
    	} catch(Exception e) {
    		
    	}
		
		db.close();	
		data.clear();
		
		return ld_return;
		
	}
	
	/**
	 * Deletes by a bound id argument. An unknown id removes nothing.
	 */
	public void delete(int aPictureId, DataBaseHandler aSqldb) {

		SQLiteDatabase db = aSqldb.getWritableDatabase();
		
		db.delete("Picture","id = ? ",new String[] { String.valueOf(aPictureId) });
		
		db.close();
		
	}

	/**
	 * Returns null when no row has the id. If several rows matched, the last one read is kept.
	 */
	public Picture getById(int aPictureId, DataBaseHandler aSqldb) {

		Picture lo_picture = null;
		
		String selectQuery = "SELECT * FROM Picture WHERE id = " + aPictureId;

		SQLiteDatabase db = aSqldb.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			lo_picture = new Picture(cursor.getInt(cursor.getColumnIndex("id")),
									 cursor.getString(cursor.getColumnIndex("path_hd")),
									 cursor.getString(cursor.getColumnIndex("path_ld")),
									 cursor.getString(cursor.getColumnIndex("description")));
		}
		
		cursor.close();
		db.close();
		
		return lo_picture;
		
	}

	/**
	 * Returns all pictures ordered by ascending id, or an empty list when the table has no rows.
	 */
	public ArrayList<Picture> getAll(DataBaseHandler aSqldb) {

		Picture lo_pictures;
		
		ArrayList<Picture> la_pictures;

		String selectQuery = "SELECT * FROM Picture ORDER BY id ASC";

		SQLiteDatabase db = aSqldb.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		
		la_pictures = new ArrayList<Picture>();
		    
		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			lo_pictures = new Picture(cursor.getInt(cursor.getColumnIndex("id")),
									  cursor.getString(cursor.getColumnIndex("path_hd")),
									  cursor.getString(cursor.getColumnIndex("path_ld")),
									  cursor.getString(cursor.getColumnIndex("description")));

			// Adding to list
			la_pictures.add(lo_pictures);
		}

		cursor.close();
		db.close();
		
		return la_pictures;
		
	}

	
	
	
}
