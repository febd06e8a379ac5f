/*
 * Opens the internet_packages SQLite database, which holds nine tables with the same five-column
 * schema, one per table-name constant. A caller builds an instance, calls openDatabase, uses
 * getDatabase for queries, and finally calls closeDatabase. On opening, the nested DbHelper
 * creates the tables for a new file or drops and recreates them on a version change.
 * dropAndRecreateTables is static and works through the static handle set by the most recent
 * openDatabase, so it needs at least one earlier open.
 */
package com.gallaza.bdinternetpackage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbConnection
{
    /**
     * These names are public, static and not final, and every CREATE and DROP statement below
     * concatenates them at run time, so reassigning one changes which table later statements
     * touch.
     */
    public static String DATABASE_TABLE_GP = "grameenphone";
    public static String DATABASE_TABLE_BL = "banglalink";
    public static String DATABASE_TABLE_TT = "teletalk";
    public static String DATABASE_TABLE_AIRTEL = "airtel";
    public static String DATABASE_TABLE_ROBI = "robi";
    public static String DATABASE_TABLE_ZU = "zoom_ultra";
    public static String DATABASE_TABLE_BLION = "banglalion";
    public static String DATABASE_TABLE_QUBEE = "qubee";
    public static String DATABASE_TABLE_OLLO = "ollo";

    /**
     * Column names shared by all nine tables. _id is the autoincrementing primary key and the
     * other four hold text.
     */
    public static String KEY_ROWID = "_id";
    public static String KEY_PACK = "pack";
    public static String KEY_RATE = "rate";
    public static String KEY_VALIDITY = "validity";
    public static String KEY_ACTIVATION_CODE = "activation_code";

    private static String DATABASE_NAME = "internet_packages";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it triggers
     * onUpgrade, which erases every stored package.
     */
    private static int DATABASE_VERSION = 1;

    /**
     * This is static so dropAndRecreateTables can reach it. It holds the handle from the latest
     * openDatabase call on any instance, and closeDatabase does not clear it. getDatabase returns
     * this instance's own handle instead, which no other instance's closeDatabase closes.
     */
    private static SQLiteDatabase database;
    /**
     * Set together with the static handle in openDatabase and null until then. Unlike the static
     * handle, it is never overwritten by another instance.
     */
    private SQLiteDatabase ownDatabase;
    private final Context context;
    /**
     * Created anew by each openDatabase call and needed by closeDatabase, so closing before
     * opening throws NullPointerException.
     */
    private DbHelper dbHelper;

    /**
     * Only stores the context. No database work happens until openDatabase.
     */
    public DbConnection(Context c)
    {
        context = c;
    }

    /**
     * getWritableDatabase creates the file on first use and runs onCreate or onUpgrade before
     * returning. Returning this lets a caller chain new
     * DbConnection(c).openDatabase().getDatabase().
     */
    public DbConnection openDatabase()
    {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
        ownDatabase = database;
        return this;
    }

    /**
     * Closing the helper closes the database it opened. Both handles keep pointing at that closed
     * database until the next openDatabase.
     */
    public void closeDatabase()
    {
        dbHelper.close();
    }

    /**
     * Returns null if openDatabase has not been called on this instance.
     */
    public SQLiteDatabase getDatabase()
    {
        return ownDatabase;
    }

    /**
     * Wipes every row in all nine tables by dropping and recreating them. It throws
     * NullPointerException if no instance has opened the database yet. The statements run one by
     * one with no transaction, so a failure partway leaves the earlier tables dropped.
     */
    public static void dropAndRecreateTables()
    {
        // DROP TABLE IF EXISTS succeeds even when a table is missing, so this works on a partly
        // built schema.
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GP);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BL);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_TT);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_AIRTEL);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ROBI);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ZU);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BLION);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_QUBEE);
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_OLLO);

        // These statements repeat the ones in DbHelper.onCreate, so a schema change must be made
        // in both places or recreated tables will differ from newly created ones.
        String CREATE_TABLE_GP = "CREATE TABLE "+ DATABASE_TABLE_GP + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_BL = "CREATE TABLE "+ DATABASE_TABLE_BL + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_TT = "CREATE TABLE "+ DATABASE_TABLE_TT + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_AIRTEL = "CREATE TABLE "+ DATABASE_TABLE_AIRTEL + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_ROBI = "CREATE TABLE "+ DATABASE_TABLE_ROBI + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_ZU = "CREATE TABLE "+ DATABASE_TABLE_ZU + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_BLION = "CREATE TABLE "+ DATABASE_TABLE_BLION + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_QUBEE = "CREATE TABLE "+ DATABASE_TABLE_QUBEE + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        String CREATE_TABLE_OLLO = "CREATE TABLE "+ DATABASE_TABLE_OLLO + " (" +
                KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PACK + " TEXT NOT NULL, " +
                KEY_RATE + " TEXT NOT NULL, " +
                KEY_VALIDITY + " TEXT NOT NULL, " +
                KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

        // All drops finish before any create, and dropping an AUTOINCREMENT table also removes its
        // sequence entry, so _id values start again from 1.
        database.execSQL(CREATE_TABLE_GP);
        database.execSQL(CREATE_TABLE_BL);
        database.execSQL(CREATE_TABLE_TT);
        database.execSQL(CREATE_TABLE_AIRTEL);
        database.execSQL(CREATE_TABLE_ROBI);
        database.execSQL(CREATE_TABLE_ZU);
        database.execSQL(CREATE_TABLE_BLION);
        database.execSQL(CREATE_TABLE_QUBEE);
        database.execSQL(CREATE_TABLE_OLLO);

    }

    /**
     * SQLiteOpenHelper stores the schema version in the file and calls onCreate for a new file or
     * onUpgrade when the stored version is lower than DATABASE_VERSION.
     */
    private static class DbHelper extends SQLiteOpenHelper
    {
        public DbHelper(Context context)
        {
            // A null cursor factory makes queries return the default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // NOT NULL on every text column means an insert missing pack, rate, validity or
            // activation_code fails.
            String CREATE_TABLE_GP = "CREATE TABLE "+ DATABASE_TABLE_GP + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_BL = "CREATE TABLE "+ DATABASE_TABLE_BL + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_TT = "CREATE TABLE "+ DATABASE_TABLE_TT + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_AIRTEL = "CREATE TABLE "+ DATABASE_TABLE_AIRTEL + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_ROBI = "CREATE TABLE "+ DATABASE_TABLE_ROBI + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_ZU = "CREATE TABLE "+ DATABASE_TABLE_ZU + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_BLION = "CREATE TABLE "+ DATABASE_TABLE_BLION + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_QUBEE = "CREATE TABLE "+ DATABASE_TABLE_QUBEE + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            String CREATE_TABLE_OLLO = "CREATE TABLE "+ DATABASE_TABLE_OLLO + " (" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PACK + " TEXT NOT NULL, " +
                    KEY_RATE + " TEXT NOT NULL, " +
                    KEY_VALIDITY + " TEXT NOT NULL, " +
                    KEY_ACTIVATION_CODE + " TEXT NOT NULL);";

            db.execSQL(CREATE_TABLE_GP);
            db.execSQL(CREATE_TABLE_BL);
            db.execSQL(CREATE_TABLE_TT);
            db.execSQL(CREATE_TABLE_AIRTEL);
            db.execSQL(CREATE_TABLE_ROBI);
            db.execSQL(CREATE_TABLE_ZU);
            db.execSQL(CREATE_TABLE_BLION);
            db.execSQL(CREATE_TABLE_QUBEE);
            db.execSQL(CREATE_TABLE_OLLO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GP);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BL);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_TT);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_AIRTEL);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ROBI);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ZU);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BLION);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_QUBEE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_OLLO);

            // onCreate runs on the same db handle and in the same upgrade pass, so the new tables
            // exist before getWritableDatabase returns to openDatabase.
            onCreate(db);
        }
    }
}
