package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SubAccountDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "subdb";
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "subaccounttable";

	public static final String id = "_id";
	public static final String username = "username";
	public static final String childid = "childid";
	public static final String childname = "childname";

	public SubAccountDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table subaccounttable(_id INTEGER PRIMARY KEY, " + username
				+ " TEXT NOT NULL," + childid + " TEXT NOT NULL," + childname + " TEXT NOT NULL);";
		db.execSQL(arer_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}
	/**
	 * Dropping and recreating the table removes every sub-account of every username at once.
	 */
	public void deleteallsubaccount() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = " DROP TABLE IF EXISTS " + TABLE_ARER;
		db.execSQL(sql);
		onCreate(db);
	}
	public long insertSubAccount(String usernamestr, String childidstr, String childnamestr) {
		long value;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(username, usernamestr);
		content.put(childid, childidstr);
		content.put(childname, childnamestr);
		// Returns the new row id, or -1 if the insert fails, such as when a null value meets a NOT
		// NULL column.
		value = db.insert(TABLE_ARER, null, content);
		db.close();
		return value;
	}


	/**
	 * Matches on childname only, so rows with the same childname under different usernames are all
	 * removed together.
	 */
	public void deletSubAccount(String childnamestr) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "delete from subaccounttable where childname=?";
		db.execSQL(sql, new Object[] { String.valueOf(childnamestr) });
		db.close();
	}

	/**
	 * Cursor indexes follow this order: 0 username, 1 childid, 2 childname; the read loop uses 1
	 * and 2.
	 */
	String[] subAccountProjection = { username, childid, childname };

	public ArrayList<HashMap<String, String>> getAllSubAccount(String username) {
		String hostidstr;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, subAccountProjection, SubAccountDbHelper.username
				+ "=?", new String[] { String.valueOf(username) }, null, null, null);
		if (cursor != null) {
			// With no matching rows moveToFirst leaves the cursor after the last row, so an empty
			// list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// hostidstr holds the childid from index 1; a null childid stops the loop and
				// keeps only earlier rows.
				if (cursor.getString(1) != null) {
					hostidstr = cursor.getString(1);
				} else {
					break;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				// Each map carries exactly two keys, "childid" and "childname"; username is not
				// copied in.
				map.put("childid", hostidstr);
				map.put("childname", cursor.getString(2));
				list.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return list;
	}
}
