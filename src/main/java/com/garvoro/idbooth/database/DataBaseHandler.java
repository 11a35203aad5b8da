/*
 * Defines and creates the SQLite schema for the app's local database "idBooth.db" and hands out
 * one shared helper for it. The class only declares constant table and column names, builds two
 * CREATE TABLE statements from them, and runs those statements when SQLiteOpenHelper creates the
 * database file for the first time. Callers get the helper through getInstance and use the public
 * name constants when they query. The IdBooth table keeps one row of photo settings per entry, and
 * the Picture table keeps image paths with a description. Both tables share the id, path_hd and
 * path_ld column names.
 */
package com.garvoro.idbooth.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String TAG = DataBaseHandler.class.getSimpleName();
    /**
     * Cached helper returned by getInstance. It is created on the first call, and every later call
     * returns the same object.
     */
    private static DataBaseHandler dataBaseHandler;
    private static final String DATABASE_NAME = "idBooth.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. When the
     * stored version is lower, it calls onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     *  Table IdBooth
     */
    public static final String TABLE_ID_BOOTH = "IdBooth";
    /**
     * Column name used as the INTEGER PRIMARY KEY in both tables. In SQLite that makes it an alias
     * of the rowid, so a row inserted without an id gets one assigned.
     */
    public static final String KEY_ID = "id";
    public static final String ID_BOOTH_TYPE = "type";
    public static final String ID_BOOTH_NAME = "name";
    public static final String ID_BOOTH_FORMAT_NAME = "formatName";
    public static final String ID_BOOTH_FORMAT_X = "formatX";
    public static final String ID_BOOTH_FORMAT_Y = "formatY";
    public static final String ID_BOOTH_PAPER_NAME = "paperName";
    public static final String ID_BOOTH_PAPER_X = "paperX";
    public static final String ID_BOOTH_PAPER_Y = "paperY";
    public static final String ID_BOOTH_UNIT = "unit";
    public static final String ID_BOOTH_SHAPE = "shape";
    public static final String ID_BOOTH_SHAPE_NAME = "shapeName";
    public static final String ID_BOOTH_COLOR = "color";
    public static final String ID_BOOTH_COLOR_NAME = "colorName";
    public static final String ID_BOOTH_QUANTITY = "quantity";
    public static final String ID_BOOTH_QUANTITY_SIDE_X = "quantitySideX";
    public static final String ID_BOOTH_QUANTITY_SIDE_Y = "quantitySideY";
    public static final String ID_BOOTH_TOTAL_IMAGE = "totalImage";
    /**
     *  Shared path_hd and path_ld of tables IdBooth and Picture
     */
    public static final String PATH_HD = "path_hd";
    public static final String PATH_LD = "path_ld";

    /**
     *  Table Picture
     */
    public static final String TABLE_PICTURE = "Picture";
    public static final String PICTURE_DESCRIPTION = "description";

    /**
     * Builds the IdBooth schema. Formats and paper sizes are stored as REAL pairs, and the type,
     * unit, shape, colour and quantities are stored as INTEGER. The names of the chosen format,
     * paper, shape and colour sit next to their values as TEXT.
     */
    private static final String CREATE_STRING_ID_BOOTH =
            "CREATE TABLE " + TABLE_ID_BOOTH + " (" +
                    KEY_ID                    + " INTEGER PRIMARY KEY," +

                    ID_BOOTH_TYPE             + " INTEGER," +
                    ID_BOOTH_NAME             + " TEXT," +
                    ID_BOOTH_FORMAT_NAME      + " TEXT,"+
                    ID_BOOTH_FORMAT_X         + " REAL,"+
                    ID_BOOTH_FORMAT_Y         + " REAL,"+
                    ID_BOOTH_PAPER_NAME       + " TEXT,"+
                    ID_BOOTH_PAPER_X          + " REAL,"+
                    ID_BOOTH_PAPER_Y          + " REAL,"+
                    ID_BOOTH_UNIT             + " INTEGER," +
                    ID_BOOTH_SHAPE            + " INTEGER," +
                    ID_BOOTH_SHAPE_NAME       + " TEXT," +
                    ID_BOOTH_COLOR            + " INTEGER," +
                    ID_BOOTH_COLOR_NAME       + " TEXT," +
                    ID_BOOTH_QUANTITY         + " INTEGER,"+
                    ID_BOOTH_QUANTITY_SIDE_X  + " INTEGER,"+
                    ID_BOOTH_QUANTITY_SIDE_Y  + " INTEGER,"+
                    ID_BOOTH_TOTAL_IMAGE      + " INTEGER,"+
                    PATH_HD                   + " TEXT,"+
                    PATH_LD                   + " TEXT)";

    /**
     * Picture rows hold only the two image paths and a free-text description.
     */
    private static final String CREATE_STRING_PICTURE =
            "CREATE TABLE " + TABLE_PICTURE + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY," +
                    PATH_HD + " TEXT," +
                    PATH_LD + " TEXT," +
                    PICTURE_DESCRIPTION +" TEXT)";

    /**
     * Private, so instances come only from getInstance. The null cursor factory makes the helper
     * use SQLite's default cursors.
     */
    private DataBaseHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazy singleton. The Context passed on the first call is the one the helper keeps. Later
     * calls ignore their argument.
     */
    public static DataBaseHandler getInstance(Context context){
        if (dataBaseHandler == null){
            dataBaseHandler = new DataBaseHandler(context);
        }
        return dataBaseHandler;
    }

    /**
     * Called once, when the database file does not exist yet. Both tables are created in that
     * single pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STRING_ID_BOOTH);
        db.execSQL(CREATE_STRING_PICTURE);
    }

    /**
     * Only logs the version change. Existing tables and rows are left as they are, and
     * SQLiteOpenHelper records the new version once this returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Update DB version " + oldVersion + "to version " + newVersion);
    }
}
