/*
 * Holds brand and code pairs in its own SQLite database, using the same schema and lookup as
 * AirBrand. The constructor opens the database, so the table is created on first use. insert()
 * loads the pairs in one transaction, and GetCode() returns the code stored for one brand name.
 */
package com.belvenix.arerdbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class DvdBrand extends SQLiteOpenHelper {
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "dvdbrandtable";
	private static final String DATABASE_NAME = "dvdbrand";
	SQLiteDatabase db = null;

	public DvdBrand(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
		// Opening here creates the table on the first run; insert() later replaces this handle
		// with a writable one.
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
		try {
			// The brand is the text of infos[i] before its first colon, and the code is
			// list.get(i); both are trimmed. For example, infos[i] "Foo:7" with list entry " 7"
			// stores brand "Foo" and code "7". infos must have at least list.size() entries.
			for (int i = 0; i < list.size(); i++) {
				String[] info = infos[i].split(":");
				String value = list.get(i);

				stat.bindString(1, info[0].trim());
				stat.bindString(2, value.trim());
				stat.executeInsert();
			}
			// This is reached only if every insert succeeded. If one throws, the finally block
			// ends the transaction without this mark, so none of the rows are kept, and the
			// statement is still closed.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stat.close();
		}
		db.close();
	}
	
	public String GetCode(String brand)
	{
		String codestr="";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, BrandProjection, "brand=?", new String[] { String.valueOf(brand) }, null, null, null);
		if(cursor!=null)
	 	{
			if (cursor.moveToFirst()) {
				// Only the first match is read; an unknown brand gives the empty string.
				codestr=cursor.getString(1);
			}
			cursor.close();
			db.close();
		}
		
		return codestr;
	}

}
