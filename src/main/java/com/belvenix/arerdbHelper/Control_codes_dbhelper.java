/*
 * Stores the keys of each remote control with their codes in one SQLite table, with each key
 * identified by the control's item id plus its KeyId. Keys are added with inserNewcodeToControl,
 * changed in place by the two update methods, deleted one at a time or per control, and read back
 * as maps by GetCodeOfControl. deleteallcode clears the table by dropping and recreating it. Every
 * column is NOT NULL, so an insert needs all six values.
 */
package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Control_codes_dbhelper  extends SQLiteOpenHelper{
	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_CODES = "codes";
	private static final String DATABASE_NAME = "control_codes";
	public static final String keyid="KeyId";
	public static final String key_name="KeyName";
	public static final String code="Code";
	public static final String newbtn="NewBtn";
	public static final String item_id="itemid ";
	public static final String belongkey="BeLongKey";
	
	
	/**
	 * GetCodeOfControl reads by index: KeyId at 1, KeyName at 2, Code at 3, NewBtn at 4 and
	 * BeLongKey at 5. Index 0, the item id, is not copied into the result.
	 */
	String[] Projection=new String[]{item_id,keyid,key_name,code,newbtn,belongkey};
	public Control_codes_dbhelper(Context context) {
		
		super(context,DATABASE_NAME, null, DATABASE_VERSOION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String arer_table = "create table " + TABLE_CODES
				+ "(_id INTEGER PRIMARY KEY," +item_id+" TEXT NOT NULL,"+keyid + " TEXT NOT NULL,"
				+key_name+" TEXT NOT NULL, "
				+ code+" TEXT NOT NULL," +newbtn + " TEXT NOT NULL," 
				+belongkey+" TEXT NOT NULL"+ ");";
		db.execSQL(arer_table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CODES);
		onCreate(db);

	}
	
	public  void  deleteallcode(){
		SQLiteDatabase db=getReadableDatabase();
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CODES);
		onCreate(db);
	}
	
   
	/**
	 * controlid fills the item id column that every other method matches on. The method returns
	 * the new row id, or -1 if any value was null.
	 */
	public  long inserNewcodeToControl(String controlid ,String keyidstr,String key,String code_str ,String newbtnstr  ,String belongstr){
		SQLiteDatabase db=getReadableDatabase();
		ContentValues content= new ContentValues();
		content.put(item_id, controlid);
		content.put(keyid, keyidstr);
		content.put(key_name, key);
		content.put(code, code_str);
	    content.put(newbtn, newbtnstr);
	    content.put(belongkey, belongstr);
	    long value = db.insert(TABLE_CODES, null, content);
		
		db.close();
		return value;
	}
	/**
	 * Updates the key of this control only. String.valueOf on a null String binds the text
	 * "null", not SQL NULL.
	 */
	public void  updateKeyCode(String control,String keyId,String code_str,String newbtnstr) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(code, code_str);
		String sql="update "+TABLE_CODES+" set "+code+"=?,"+newbtn+"=? where "+item_id+"=? and "+keyid+"=?";
		 // Code and NewBtn are replaced on every row that matches this control and key, while the
		 // key name and BeLongKey are kept.
		 db.execSQL(sql, new Object[] { String.valueOf(code_str), String.valueOf(newbtnstr), String.valueOf(control), String.valueOf(keyId) }); 
		
		 }
	
	/**
	 * Same match on the control and KeyId. The key name is also replaced.
	 */
	public void  updateKeyNmaeAndCode(String control,String keyId,String keynamestr,String code_str,String newbtnstr) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues content = new ContentValues();
		content.put(code, code_str);
		content.put(key_name, keynamestr);
		String sql="update "+TABLE_CODES+" set "+key_name+"=?,"+code+"=?,"+newbtn+"=? where "+item_id+"=? and "+keyid+"=?";
		 // The bind values follow the order of the placeholders: name, code and NewBtn first, then
		 // the control and the key.
		 db.execSQL(sql, new Object[] { String.valueOf(keynamestr), String.valueOf(code_str), String.valueOf(newbtnstr), String.valueOf(control), String.valueOf(keyId) }); 
		
		 }
	/**
	 * 删除遥控的一个key
	 * @param control
	 * @param keyId
	 */
	public void deletNameofArer(String control,String keyId) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_CODES + " where "
				+ item_id + "=? and "+keyid+"=?";
		// Removes only this one key; the control's other keys stay.
		db.execSQL(sql, new Object[] { String.valueOf(control), String.valueOf(keyId) });
		db.close();

	}
	
	
	public void deleteControl(String itemid) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_CODES + " where "
				+ item_id + "=?";
		// Removes every key stored for the control.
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
			// The loop stops at the last row or at a row with a null KeyId. KeyId is NOT NULL, so
			// every key of the control is listed, in no set order because the query has no ORDER
			// BY.
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> keycodemap =new HashMap<String, Object>();
				keycodemap.put("keyid", cursor.getString(1));
				keycodemap.put("keyname", cursor.getString(2));
				keycodemap.put("keycode", cursor.getString(3));
				keycodemap.put("newbtn", cursor.getString(4));
				keycodemap.put("belongkey", cursor.getString(5));
				listKeyCode.add(keycodemap);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return listKeyCode;
	}
	

}
