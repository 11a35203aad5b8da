package com.garvoro.idbooth.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.objects.FormatSize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Gives access to formats.db, a prebuilt database kept in assets and copied into the app's
 * databases folder on first use.
 */
public class DBProviderFormats {
    /**< TAG */
    public static final String TAG = "DB_A";

    /**< Context */
    private Context mContext;

    /**< SQLiteDatabase */
    private SQLiteDatabase mSqlDB;

    // Database Manager
    private DBHelper mDBManager;

    /**
     * Default constructor
     * 
     * @param context
     */
    public DBProviderFormats(final Context context) {

        // The asset is copied if the file is missing, then the file is opened read-write. A
        // failure to open reaches the caller as SQLException.
        this.mContext = context;

        try {
            mDBManager = new DBHelper(mContext);
            mDBManager.createDataBase();
        } catch (IOException ioe) {
            // The IOException is turned into an Error, which catch (Exception) blocks do not
            // catch.
            throw new Error("Unable to create database");
        }

        try {
            mDBManager.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * To close DB objects
     * 
     */
    public void closeDB() {
        // mSqlDB is only assigned by executeSQL or querySQL; before either runs there is nothing
        // to close.
        if (mSqlDB != null && mSqlDB.isOpen())
            mSqlDB.close();
    }

    public boolean isOpenDB() {
        if (mSqlDB != null && mSqlDB.isOpen())
            return true;
        else
            return false;
    }

    /**
     * Method to execute SQL
     * 
     * @param sqlSentence
     * @return
     */
    public long executeSQL(final String sqlSentence, final Object[] arr) {
        // Always returns 0. The statement's effect is not reported.
        mSqlDB = mDBManager.getDataBase();
        mSqlDB.execSQL(sqlSentence, arr);
        closeDB();
        return 0;
    }

    /**
     * Returns an open cursor that the caller must close. The database handle is left open.
     */
    public Cursor querySQL(String sqlSentence, String[] params) {
        mSqlDB = mDBManager.getDataBase();
        return mSqlDB.rawQuery(sqlSentence, params);
    }

    /**
     * TABLE_NAME is inserted into the SQL text as it is, so it must be the name of a table in
     * formats.db. The unit preference defaults to true when unset, and each FormatSize receives
     * it. Every column, including id, is read as a string.
     */
    public ArrayList<FormatSize> getFormats(final String TABLE_NAME) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        final boolean mUnitPrefValue = sp.getBoolean(mContext.getResources().getString(R.string.pref_key_unit), true);

        FormatSize item;
        ArrayList<FormatSize> listItems = new ArrayList<FormatSize>();
        Cursor c = this.querySQL("SELECT * FROM " + TABLE_NAME, null);

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                item = new FormatSize(c.getString(c.getColumnIndex(DBHelper.COLUMN_NAME_TITLE_MM)),
                        c.getString(c.getColumnIndex(DBHelper.COLUMN_NAME_TITLE_INCHES)),
                        c.getString(c.getColumnIndex(DBHelper.COLUMN_NAME_FORMAT_X)),
                        c.getString(c.getColumnIndex(DBHelper.COLUMN_NAME_FORMAT_Y)), mUnitPrefValue, c.getString(c
                                .getColumnIndex(DBHelper._ID)));

                // Add to list
                listItems.add(item);
            }
        }

        // Only the cursor is closed. The database stays open for later queries.
        c.close();

        return listItems;
    }

    /**
     * Reads a stream into a String
     * 
     * @param is
     * @return
     * @throws IOException
     */
    private String getResponseString(InputStream is) throws IOException {

        // Create Reader
        BufferedReader rd = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));

        // Load to String
        final StringBuilder sb = new StringBuilder();
        String line = null;

        try {
            while ((line = rd.readLine()) != null)
                sb.append((line + "\n"));
        } finally {
            is.close();
        }

        // String builder to String
        return sb.toString();
    }

    /**
     * This Class inherits from {@link SQLiteOpenHelper} to manage the connection and sql functions for the DB.
     * 
     * 
     */

    public static class DBHelper extends SQLiteOpenHelper {

        /** Constants **/
        private static final String TAG = "DBHelper";

        // Database Name
        private static final String DATABASE_NAME = "formats.db";
        // Database Version
        private static final int DATABASE_VERSION = 1;

        private Context mContext;

        // Consider this as the object to make sql sentences
        private SQLiteDatabase dataBase;

        // Columns names
        public static final String _ID = "id";

        /**
         * These names must match the schema inside the shipped formats.db, because no create
         * statement ever runs.
         */
        public static final String COLUMN_NAME_TITLE_MM = "title_mm";
        public static final String COLUMN_NAME_TITLE_INCHES = "title_inches";

        public static final String COLUMN_NAME_FORMAT_X = "format_x";
        public static final String COLUMN_NAME_FORMAT_Y = "format_y";

        /**
         * The version stays 1 and onUpgrade does nothing, so a changed asset never replaces a copy
         * already on the device.
         */
        public DBHelper(Context context) throws IOException {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;

        }

        /**
         * The asset is copied only when the file is absent, and an existing file is kept as it is.
         * getReadableDatabase runs first so the databases folder and an empty file exist before
         * the copy overwrites them. The helper is closed afterwards so openDataBase reads the
         * copied file.
         */
        public void createDataBase() throws IOException {

            // Check if the database exists to avoid re-copy the data
            boolean dbExist = checkDataBase();

            if (!dbExist) {
                // This function will return the SQLiteDatabase object of our DB
                // and with it, the database is created on the system.
                this.getReadableDatabase();

                try {
                    // copy the database from asstes to the device.
                    copyDataBase();

                } catch (IOException e) {

                    throw new Error("Error copying database");

                } finally {

                    // Close database
                    this.close();

                }
            }

        }

        /**
         * Check if the database already exist to avoid re-copying the file each time you open the application.
         * 
         * @return true if it exists, false if it doesn't
         */
        private boolean checkDataBase() {

            // The result is true when the file exists.
            boolean exists = false;

            try {

                String myPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
                File destFile = new File(myPath);

                exists = destFile.exists();

            } catch (SQLiteException e) {

                // database doesn't exist yet.
                e.printStackTrace();
                Log.e(TAG, "Database doesn't exist");

            }

            return exists;

        }

        /**
         * Copies your database from your local assets-folder to the just created empty database in the system folder,
         * from where it can be accessed and handled.
         * It is done by transferring byte stream.
         */
        private void copyDataBase() throws IOException {

            // The asset is streamed in 1024-byte chunks until read returns -1 at its end. An
            // exception is printed and passed on.
            try {

                // Open your local db as the input stream
                InputStream myInput = mContext.getAssets().open(DATABASE_NAME);

                // Path to the just created empty db
                String outFileName = mContext.getDatabasePath(DATABASE_NAME).getPath();

                // Open the empty db as the output stream
                OutputStream myOutput = new FileOutputStream(outFileName);

                // Transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                // Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy is removed, so the next start copies the asset again.
                SQLiteDatabase.deleteDatabase(mContext.getDatabasePath(DATABASE_NAME));
                throw new IOException(e);
            }

        }

        /**
         * Opens the file by absolute path with its own handle, separate from the helper's
         * getReadableDatabase handle.
         */
        public void openDataBase() throws SQLException {

            // Open the database
            String myPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
            dataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        }

        public SQLiteDatabase getDataBase() {
            // A handle that executeSQL closed is opened again.
            if (!dataBase.isOpen())
                openDataBase();
            return dataBase;
        }

        /**
         * Left empty because the schema and rows come from the copied asset.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The database is copied, no create sentence is needed
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No upgrade is needed right now
        }

        /**
         * Closes the handle opened by openDataBase as well as the helper's own, and releases
         * SQLite cache memory.
         */
        @Override
        public synchronized void close() {

            if (dataBase != null)
                dataBase.close();

            SQLiteDatabase.releaseMemory();
            super.close();

        }

    }

}
