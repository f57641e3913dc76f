/*
 * Keeps one row per host in an SQLite table holding its name, host id, LED state and host version.
 * The Temp, Humi and Light columns are created but are never written or read here. Rows are added
 * by inseMessageToArers, changed by updateNewToArers or updateArer, removed by deletNameofArer,
 * and read back by GetAllArer and isHaveHost. Every write and isHaveHost match rows on the Hostid
 * text. The reading and writing methods, except delete(), close the database before returning, and
 * the ones that change or list rows are synchronized on the helper.
 */
package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ArerDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "arers";
	private static final String DATABASE_NAME = "belvenix_hongwai";
	public static final String arer_name = "ArerName";
	public static final String arer_id = "_id";
	public static final String hostid="Hostid";
	public static final String ledstate="ledstate";
	public static final String host_version="host_version";
	public static final String temp="Temp";
	public static final String humid="Humi";
	public static final String light="Light";
	/**
	 * GetAllArer reads by index, so this order matters: 1 is the name, 2 the host id, 3 the LED
	 * state, 4 the version.
	 */
	String[] arerProjection = new String[] { arer_id, arer_name, hostid, ledstate , 
			host_version };

	
	public ArerDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table " + TABLE_ARER
				+ "(_id INTEGER PRIMARY KEY,Hostid TEXT,ArerName TEXT ,ledstate TEXT,host_version TEXT" +
						" ,Temp TEXT,Humi TEXT,Light TEXT);";
		db.execSQL(arer_table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);

	}
	
	/**
	 * Drops and recreates the table, which erases every stored host; the handle is left open.
	 */
	public  void  delete(){
		SQLiteDatabase db=getReadableDatabase();
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}
	

	 public synchronized ArrayList<HashMap<String, Object>> GetAllArer() {
		ArrayList<HashMap<String, Object>> arer_list = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, arerProjection, null, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// The loop stops at the end of the rows or at the first row whose ArerName is null, so
			// any rows after such a row are not returned. Each map uses lower-case keys, not the
			// column names.
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("arer_name", cursor.getString(1));
				map.put("hostid", cursor.getString(2));
				map.put("ledstate", cursor.getString(3));
				map.put("host_version", cursor.getString(4));
				arer_list.add(map);
				cursor.moveToNext();

			}
			cursor.close();
			db.close();
		}
		return arer_list;
	}
	public synchronized long updateNewToArers(String hostid_str,String arername,String ledstate_str ,String version_str) {
	    SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		ContentValues content = new ContentValues();
		content.put(hostid, hostid_str);
		content.put(arer_name, arername);
		content.put(ledstate, ledstate_str);
		content.put(host_version, version_str);
		// Rewrites all four fields on every row with this Hostid. The count of changed rows is
		// returned widened to long, and it is 0 when the host is unknown.
		int value=db.update(TABLE_ARER, content,"Hostid=?",new String[] { String.valueOf(hostid_str) });
		db.close();
		return value;
	}
	public synchronized long inseMessageToArers(String hostid_str,String arername,String ledstate_str ,String version_str) {
	    SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		ContentValues content = new ContentValues();
		content.put(hostid, hostid_str);
		content.put(arer_name, arername);
		content.put(ledstate, ledstate_str);
		content.put(host_version, version_str);
		// insert returns the new row id, or -1 on failure. The schema puts no unique constraint on
		// Hostid, so a second insert for the same host adds another row.
		long value = db.insert(TABLE_ARER, null, content);
		db.close();
		return value;
		
		
	}
	
	
	public synchronized int updateArer(String hostid,String newname) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		ContentValues content = new ContentValues();
		content.put(arer_name, newname);
		// Only the name changes; the return value is the number of rows updated.
		int value = db.update(TABLE_ARER, content, ArerDbHelper.hostid + "=?",
				new String[] { String.valueOf(hostid) });
		db.close();
		return value;
	}
	
	public synchronized void deletNameofArer(String hostid) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_ARER + " where "
				+ ArerDbHelper.hostid + "=?";
		db.execSQL(sql, new Object[] { String.valueOf(hostid) });
		db.close();

	}
	
	 public boolean isHaveHost(String hostid)
	 {
		 boolean result = false;
		 SQLiteDatabase db = getReadableDatabase();
		// The selection uses lower-case hostid, and SQLite matches column names without regard to
		// case, so it hits the Hostid column.
		Cursor cursor = db.query(TABLE_ARER, null, "hostid=?", new String[] { String.valueOf(hostid) },null, null, null);
		 if(cursor!=null)
		 	{
		       // Returns true as soon as one row exists; the row's contents are not read.
		       if(cursor.moveToFirst()) result = true;
	           
		 	}
		 	cursor.close();
		    db.close();
		    return result;
		 
	 }
	 
}
