/*
 * Stores brand name and code pairs in one SQLite table, which is created the first time the
 * constructor opens the database. insert() bulk-loads pairs inside one transaction with a compiled
 * statement, and GetCode() looks up the code for one brand name. tabIsExist() asks sqlite_master
 * whether the table is present. insert() closes the shared db field when it finishes, and
 * GetCode() closes the handle it gets from the helper, so each later call reopens the database
 * through the helper.
 */
package com.belvenix.arerdbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class AirBrand extends SQLiteOpenHelper {
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "airbrandtable";
	private static final String DATABASE_NAME = "airbrand";
	/**
	 * Handle shared by the constructor and insert(); GetCode() and tabIsExist() fetch their own
	 * from the helper instead.
	 */
	SQLiteDatabase db = null;

	public AirBrand(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
		// Opening the database here runs onCreate on first use; insert() refreshes this handle
		// from the helper, which reopens it if it was closed.
		db =getReadableDatabase();
	}
	public static final String brand="brand";
	public static final String code="code";
	String[] BrandProjection = new String[] { brand, code };

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table " + TABLE_ARER
				+ "(_id INTEGER PRIMARY KEY,brand TEXT NOT NULL,code TEXT NOT NULL);";
		db.execSQL(arer_table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade throws away every stored pair and leaves a fresh empty table.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);

	}
	



	/**
	 * 
	 * @param list
	 *            BrandCode
	 * @param infos
	 *            Name:BrandCode
	 */
	public void insert(List<String> list, String[] infos) {
		String sql = "insert into " + TABLE_ARER + "(brand,code) values(?,?)";

		db = getWritableDatabase();
		SQLiteStatement stat = db.compileStatement(sql);

		db.beginTransaction();
		// list and infos are paired by index, so infos must have at least list.size() entries.
		// Only the text before the first colon of infos[i] becomes the brand. For example,
		// infos[i] = "Foo:7" and list.get(i) = " 7 " store brand "Foo" and code "7".
		for (int i = 0; i < list.size(); i++) {
			String[] info = infos[i].split(":");
			String value = list.get(i);

			stat.bindString(1, info[0].trim());
			stat.bindString(2, value.trim());
			stat.executeInsert();
		}
		stat.close();
		// Marking the transaction successful before endTransaction commits all the inserts
		// together.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	public String GetCode(String brand)
	{
		String codestr="";
		SQLiteDatabase db = getReadableDatabase();
		// Only the first matching row is read, and column 1 is code in BrandProjection order. An
		// unknown brand returns the empty string.
		Cursor cursor = db.query(TABLE_ARER, BrandProjection, "brand=?", new String[] { String.valueOf(brand) }, null, null, null);
		if(cursor!=null)
	 	{
			if (cursor.moveToFirst()) {
				codestr=cursor.getString(1);
			}
			cursor.close();
			db.close();
		}
		
		return codestr;
	}

	public boolean tabIsExist() {
		boolean result = false;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Counts the tables named TABLE_ARER in sqlite_master. Any exception, including a
			// failure to open the database, leaves the result false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
					+ TABLE_ARER.trim() + "'";
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}

				cursor.close();
			}

		} catch (Exception e) {

		}

		return result;
	}

}
