/*
 * Reads and writes package rows (pack, rate, validity, activation code) in SQLite tables named by
 * the caller, over one database opened in the constructor and released by closeDatabase. The
 * single-field getters look up a row by _id through initCursor, which stores its result in the
 * shared cursor field; the getter then reads that cursor and closes it. getAllPackages reuses the
 * same field. A static helper turns USSD codes into dialable tel: URIs.
 */
package com.gallaza.bdinternetpackage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.gallaza.bdinternetpackage.dto.SinglePackageItemData;

import java.util.ArrayList;
import java.util.List;

public class DbManipulate{

    public static String KEY_ROWID       	= "_id";
    public static String KEY_PACK 		= "pack";
    public static String KEY_RATE 		= "rate";
    public static String KEY_VALIDITY 	= "validity";
    public static String KEY_ACTIVATION_CODE = "activation_code";
    /**
     * connection owns the open database, and database is the handle taken from it that every query
     * below uses.
     */
    private DbConnection connection;
    private Context context;
    private SQLiteDatabase database;
    /**
     * Shared by initCursor, the four single-field getters and getAllPackages, so each call
     * replaces the cursor left by the previous one.
     */
    private Cursor cursor;

    public DbManipulate(Context c) {
    	context = c;  
	    connection = new DbConnection(context);
	    // The database stays open for this object's lifetime until closeDatabase is called.
	    connection.openDatabase();
	    database = connection.getDatabase();
   }
    
    public void closeDatabase()
    {
    	connection.closeDatabase();
    }

	public boolean isTableExist(String tableName) throws Exception {
	    String countQuery = "SELECT  * FROM " + tableName;
	    Cursor cursor = null;
	    try{
	       cursor = database.rawQuery(countQuery, null);
	    }catch (Exception e){
	    	Log.wtf("TABLE DOESN'T EXISTS", e.toString());
	    }
	    // Any query failure, such as a missing table, is caught above and leaves cursor null, so
	    // the method returns false instead of throwing.
	    if(cursor==null)
	    {
	          return false;
	    }
	    else
	    {
	        cursor.close();
	        return true;
	    }
	}
    
    public int getRowCount(String tableName) {

        String countQuery = "SELECT  * FROM " + tableName;
        Cursor cursor = database.rawQuery(countQuery, null);
        // getCount runs over the full SELECT * result, so the count is the table's row count.
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }
    
    public String getPackage(String in_table, int in_rowid) {
        initCursor(in_table, in_rowid);
        String pack = null;
        if (cursor != null) {
            // Index 1 is pack, by the projection order set in initCursor; if no row has this _id,
            // pack stays null.
            if (cursor.moveToFirst())
                pack = cursor.getString(1);
            cursor.close();
        }
       
        return pack;
    }
    
    public List<SinglePackageItemData> getAllPackages(String tableName)
    {
    	List<SinglePackageItemData> itemDataArrayList = new ArrayList<SinglePackageItemData>();
    	
    	String packKEYS[] = new String[]{KEY_ROWID,KEY_PACK,KEY_RATE,KEY_VALIDITY,KEY_ACTIVATION_CODE};
    	String selectQUERY = "SELECT  * FROM " + tableName;
    	 try {
			cursor = database.rawQuery(selectQUERY, null);

			  if (cursor != null) {
			        cursor.moveToFirst();

			        do {
			            SinglePackageItemData data = new SinglePackageItemData();
			            data.setPackageTitle(cursor.getString(cursor.getColumnIndex(KEY_PACK)));
			            // Rate and validity get display labels here, e.g. a stored rate of 50
			            // becomes Cost: 50.
			            data.setPackageRate("Cost: "+cursor.getString(cursor.getColumnIndex(KEY_RATE)));
			            data.setPackageValidity("Validity: "+cursor.getString(cursor.getColumnIndex(KEY_VALIDITY)));
			            data.setActivationCode(cursor.getString(cursor.getColumnIndex(KEY_ACTIVATION_CODE)));
			            //Add object to array
			            itemDataArrayList.add(data);
			        } while (cursor.moveToNext());

			    }

			 cursor.close();
		} 	catch (CursorIndexOutOfBoundsException e) {
				// An empty table fails on the first read
				itemDataArrayList = null;
				cursor.close();
		 }
    	 // For an empty table this returns null rather than an empty list, so callers must check
    	 // for null.
    	 return itemDataArrayList;
    }

    
    
    
    public String getRate(String in_table, int in_rowid) {
        initCursor(in_table, in_rowid);
        String rate = null;
        if (cursor != null) {
            // Index 2 is rate; if no row matches, the result is null.
            if (cursor.moveToFirst())
                rate = cursor.getString(2);
            cursor.close();
        }
       
        return rate;
    }
    
    public String getValidity(String in_table, int in_rowid) {
        initCursor(in_table, in_rowid);
        String validity = null;
        if (cursor != null) {
            // Index 3 is validity in the projection order.
            if (cursor.moveToFirst())
                validity = cursor.getString(3); 
            cursor.close();
        }
       
        return  validity;
    }
    public String getActivationCode(String in_table, int in_rowid) {
        initCursor(in_table, in_rowid);
        String code = null;
        if (cursor != null) {
            // Index 4 is activation_code in the projection order.
            if (cursor.moveToFirst())
                code = cursor.getString(4);  
            cursor.close();
        }
       
        return  code;
    }

    public long createEntry(String table_name,String pack,String rate,String validity,String activation_code )
    {
        ContentValues cv = new ContentValues();
        cv.put(KEY_PACK, pack);
        cv.put(KEY_RATE, rate);
        cv.put(KEY_VALIDITY, validity);
        cv.put(KEY_ACTIVATION_CODE, activation_code);
        // _id is not supplied here; insert returns the new row id, or -1 if the insert fails.
        return database.insert(table_name, null, cv);
    }

    private void initCursor(String in_table, int in_rowid)  {

        try {
            String[] columns = new String[]{KEY_ROWID, KEY_PACK,KEY_RATE, KEY_VALIDITY,KEY_ACTIVATION_CODE};
            // The row id is inlined into the selection, so 7 gives _id=7; the column array fixes
            // the indices the getters read.
            cursor = database.query(in_table, columns,KEY_ROWID+"="+in_rowid, null, null, null, null);
        }catch (Exception e){
            // A failure is reported only as a toast, and nothing is thrown to the caller.
            Toast.makeText(context, "cursor init",Toast.LENGTH_LONG).show();
        }
    }

    // Turns a USSD code into a tel: URI, escaping '#' so it is not read as a fragment
    public static Uri ussdToCallableUri(String ussd) {
        String uriString = "";
        // Input that already starts with tel: is not prefixed a second time.
        if(!ussd.startsWith("tel:"))
            uriString += "tel:";
        for(char c : ussd.toCharArray()) {
            // For example, *123# becomes tel:*123%23, and every other character is copied
            // unchanged.
            if(c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }
        return Uri.parse(uriString);
    }
}
