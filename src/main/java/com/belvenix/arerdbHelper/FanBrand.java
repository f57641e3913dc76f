/*
 * Keeps brand names with their codes in a one-table SQLite database and looks a code up by brand.
 * insert loads a batch inside one transaction, taking each brand from infos and its code from list
 * at the same index. GetCode returns the first code whose brand matches exactly, or an empty
 * string.
 */
package com.belvenix.arerdbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class FanBrand extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "fanbrand";
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "fanbrandtable";

	public static final String brand = "brand";
	public static final String code = "code";

	SQLiteDatabase db = null;

	public FanBrand(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
		// Opening the database here makes onCreate build the table as soon as the helper is first
		// constructed.
		db = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table fanbrandtable(_id INTEGER PRIMARY KEY,"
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
	 * list sets the loop count, so infos needs at least as many entries. For example, infos
	 * "BrandA: x" with list " 07 " stores brand "BrandA" and code "07".
	 */
	public void insert(List<String> list,String[] infos) {
		String sql = "insert into fanbrandtable(brand,code) values(?,?)";
		db = getWritableDatabase();
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				// only the part before ':' is stored as the brand name
				String[] info = infos[i].split(":");
				String value = list.get(i);
				stat.bindString(1, info[0].trim());
				stat.bindString(2, value.trim());
				stat.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction runs in finally and success is marked only after the loop, so an
			// exception on any row rolls back the whole batch.
			db.endTransaction();
			stat.close();
		}
		db.close();
	}
	String[] BrandProjection = { FanBrand.brand, FanBrand.code };

	public String GetCode(String brand) {
		String codestr = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, BrandProjection, "brand=?",
				new String[] { String.valueOf(brand) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Index 1 is code in BrandProjection; with duplicate brands only the first
				// returned row counts.
				codestr = cursor.getString(1);
			}
			cursor.close();
			db.close();
		}
		return codestr;
	}
}
