package com.belvenix.arerdbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class StbBrand extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "stbbrand";
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "stbbrandtable";

	public static final String brand = "brand";
	public static final String code = "code";

	SQLiteDatabase db = null;

	public StbBrand(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
		// Getting the database here makes onCreate create the table during construction on first
		// run.
		db = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table stbbrandtable(_id INTEGER PRIMARY KEY,"
				+ brand
				+ " TEXT NOT NULL,"
				+ code
				+ " TEXT NOT NULL);";
		db.execSQL(arer_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}
	/**
	 * The part of infos[i] before the first ':' is trimmed into brand, and list.get(i) is trimmed
	 * into code; infos must be at least as long as list.
	 */
	public void insert(List<String> list,String[] infos) {
		String sql = "insert into stbbrandtable(brand,code) values(?,?)";
		db = getWritableDatabase();
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			// only the part before ':' is stored as the brand name
			String[] info = infos[i].split(":");
			String value = list.get(i);
			stat.bindString(1, info[0].trim());
			stat.bindString(2, value.trim());
			stat.executeInsert();
		}
		stat.close();
		// Marking success after the loop lets endTransaction commit all rows together.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	String[] BrandProjection = { StbBrand.brand, StbBrand.code };

	public String GetCode(String brand) {
		String codestr = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, BrandProjection, "brand=?",
				new String[] { String.valueOf(brand) }, null, null, null);
		// Unlike the other brand helpers, this walks every matching row, so codestr ends as the
		// last row's code. With rows "07" then "09" for one brand, "09" is returned; with no rows
		// the loop is skipped and "" returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			codestr = cursor.getString(1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return codestr;
	}
}
