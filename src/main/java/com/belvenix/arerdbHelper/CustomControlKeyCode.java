/*
 * Keeps the code for each digital key of a custom remote control in its own SQLite database, one
 * row per item id and key code pair. Rows are inserted, updated by item id and key, deleted per
 * item, and listed per item. deleteAllcode empties the table by dropping and recreating it.
 */
package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomControlKeyCode extends SQLiteOpenHelper {

	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_CODES = "customcontrolcode";
	private static final String DATABASE_NAME = "CustomControlKeyCode";
	public static final String keydigitalcode = "KeyDigitalCode";
	public static final String code = "Code";
	public static final String item_id = "itemid ";
	/**
	 * GetCodeOfControl reads KeyDigitalCode at index 1 and Code at index 2.
	 */
	String[] Projection = new String[] { item_id, keydigitalcode, code };

	public CustomControlKeyCode(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table " + TABLE_CODES
				+ "(_id INTEGER PRIMARY KEY," + item_id + " TEXT NOT NULL,"
				+ keydigitalcode + " TEXT NOT NULL," + code + " TEXT NOT NULL"
				+ ");";
		db.execSQL(arer_table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CODES);
		onCreate(db);

	}
	 /**
	  * Every stored code is erased; the handle stays open.
	  */
	 public  void  deleteAllcode(){
			SQLiteDatabase db=getReadableDatabase();
			db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CODES);
			onCreate(db);
	 }
	 
	
	/**
	 * Nothing makes the item and key pair unique, so inserting the same pair twice stores two
	 * rows, and updateKeyCode then changes both.
	 */
	public long inserNewcodeToControl(String itemidstr ,String keydigitalcodestr,String code_str){
		SQLiteDatabase db=getReadableDatabase();
		ContentValues content= new ContentValues();
		content.put(item_id, itemidstr);
		content.put(keydigitalcode, keydigitalcodestr);
		content.put(code, code_str);
		long value=db.insert(TABLE_CODES, null, content);
		db.close();
		return value;
	}
	
	/**
	 * 更新按键码
	 * @param itemid
	 * @param keydigitalcodestr
	 * @param code_str
	 */
	public void updateKeyCode(String itemid,String keydigitalcodestr,String code_str) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		
		String sql = "update " + TABLE_CODES + " set "
				+ code + "=? where "+item_id+"=? and "+keydigitalcode+"=?";
		// The bind order follows the placeholders: new code first, then item id, then key. A pair
		// with no row is left as it is, because an update never adds a row.
		db.execSQL(sql, new Object[] { String.valueOf(code_str), String.valueOf(itemid), String.valueOf(keydigitalcodestr) });
		
	}
	
	
	/**
	 * 删除遥控
	 * @param itemid
	 */
	public void deleteControl(String itemid) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_CODES + " where "
				+ item_id + "=?";
		// Removes every key code stored for that item.
		db.execSQL(sql, new Object[] { String.valueOf(itemid) });
		db.close();

	}
	
	/***
	 * 根据遥控ID查询遥控的所有KEY和码
	 * @param itemid
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> GetCodeOfControl(String itemid) {
		ArrayList<HashMap<String, Object>> listKeyCode =new ArrayList<HashMap<String,Object>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CODES, Projection, item_id+"=?", new String[] { String.valueOf(itemid) }, null, null, null);
		if(cursor!=null)
	 	{
			cursor.moveToFirst();
			// The loop ends at the last row or at a null KeyDigitalCode. The NOT NULL schema rules
			// that out, so every row for the item is listed.
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> keycodemap =new HashMap<String, Object>();
				keycodemap.put("keydigitalcode", cursor.getString(1));
				keycodemap.put("code", cursor.getString(2));
				listKeyCode.add(keycodemap);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return listKeyCode;
	}

}
