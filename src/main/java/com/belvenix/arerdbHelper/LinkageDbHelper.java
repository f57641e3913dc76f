package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkageDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "linkagedb";
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "linkagetable";

	public static final String arer_id = "_id";
	public static final String hostid = "hostid";
	public static final String linkagename = "linkagename";
	public static final String linkagecode = "linkagecode";
	public static final String isopen = "isopen";
	public static final String itemid = "itemid";

	public LinkageDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table linkagetable(_id INTEGER PRIMARY KEY," + hostid + " TEXT NOT NULL,"
				+ itemid + " TEXT NOT NULL," + linkagename + " TEXT NOT NULL," + linkagecode
				+ " TEXT NOT NULL," + isopen + " TEXT NOT NULL);";
		db.execSQL(arer_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}
	/**
	 * Removes every row by dropping the table and rebuilding it through onCreate, so _id values
	 * restart in the empty table.
	 */
	public void deleteallcontrol() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = " DROP TABLE IF EXISTS " + TABLE_ARER;
		db.execSQL(sql);
		onCreate(db);
	}
	public long insertLinkageToArea(String hostid_str, String itemid_str, String linkagename_str,
			String linkagecode_str, String isopen_str) {
		long value;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(hostid, hostid_str);
		content.put(itemid, itemid_str);
		content.put(linkagename, linkagename_str);
		content.put(linkagecode, linkagecode_str);
		content.put(isopen, isopen_str);
		// insert returns the new row id, or -1 on failure, for example when any argument is null,
		// since every column is NOT NULL.
		value = db.insert(TABLE_ARER, null, content);
		db.close();
		return value;
	}
	/**
	 * Overwrites linkagecode, isopen and itemid on every row whose hostid and linkagename both
	 * match; the pair acts only as the key and is left unchanged. Returns the count of changed
	 * rows, 0 when nothing matches.
	 */
	public int updateLinkageArea(String hostid,String itemid_str, String linkagename, String linkagecode_str,String isopen_str) {
		int value;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(linkagecode, linkagecode_str);
		content.put(isopen,isopen_str);
		content.put(itemid,itemid_str);
		// The parameters hostid and linkagename shadow the column-name fields, so the column names
		// are reached through the class name here.
		value = db.update(TABLE_ARER, content,
				LinkageDbHelper.hostid + "=? and " + LinkageDbHelper.linkagename + "=?",
				new String[] { String.valueOf(hostid), String.valueOf(linkagename) });
		db.close();
		return value;
	}
	/**
	 * Same pair match as updateLinkageArea, but only itemid is rewritten; returns the count of
	 * changed rows.
	 */
	public int updateLinkageItem(String hostid, String linkagename, String itemid_str) {
		int value;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(itemid, itemid_str);
		value = db.update(TABLE_ARER, content,
				LinkageDbHelper.hostid + "=? and " + LinkageDbHelper.linkagename + "=?",
				new String[] { String.valueOf(hostid), String.valueOf(linkagename) });
		db.close();
		return value;
	}
	/**
	 * Same pair match again, changing only isopen; returns the count of changed rows.
	 */
	public int updateopencloseLinkage(String hostid, String linkagename, String isopenstr) {
		int value;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(isopen, isopenstr);
		value = db.update(TABLE_ARER, content,
				LinkageDbHelper.hostid + "=? and " + LinkageDbHelper.linkagename + "=?",
				new String[] { String.valueOf(hostid), String.valueOf(linkagename) });
		db.close();
		return value;
	}
	/**
	 * Removes only the rows for one hostid and linkagename pair, while deleteLinkage removes all
	 * rows of a hostid.
	 */
	public void deletLinkageofArea(String hostid_str,String linkagename) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "delete from linkagetable where hostid=? and linkagename=?";
		db.execSQL(sql, new Object[] { String.valueOf(hostid_str), String.valueOf(linkagename) });
		db.close();
	}
	public void deleteLinkage(String hostid) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "delete from linkagetable where hostid=?";
		db.execSQL(sql, new Object[] { String.valueOf(hostid) });
		db.close();
	}
	/**
	 * This order fixes the cursor indexes read in getAllLinkageofArea: 1 hostid, 2 linkagename, 3
	 * linkagecode, 4 isopen, 5 itemid; _id at 0 is not copied out.
	 */
	String[] linkageProjection = {arer_id, hostid, linkagename, linkagecode, isopen,
			itemid};

	public ArrayList<HashMap<String, String>> getAllLinkageofArea(String hostid) {
		String hostidstr;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, linkageProjection, "hostid=?",
				new String[] { String.valueOf(hostid) }, null, null, null);
		if (cursor != null) {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// A null hostid ends the scan, keeping only the rows already added.
				if (cursor.getString(1) != null) {
					hostidstr = cursor.getString(1);
				} else {
					break;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("hostid", hostidstr);
				map.put("linkagename", cursor.getString(2));
				map.put("linkagecode", cursor.getString(3));
				map.put("isopen", cursor.getString(4));
				map.put("itemid", cursor.getString(5));
				list.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return list;
	}

}
