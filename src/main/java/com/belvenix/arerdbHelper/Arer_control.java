/*
 * Stores remote-control items per host in an SQLite table. Each item has an item id, a name, a
 * type, a code count and up to three code texts. Items are added with inserNewcontrolToArers and
 * renamed with updateControl, and they can be removed one at a time, per host, or all at once. The
 * list queries filter by host, by host and type, or by item id. Each one turns every row into a
 * map with fixed keys, reading columns by their index in arerProjection.
 */
package com.belvenix.arerdbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Arer_control extends SQLiteOpenHelper {

	private static final int DATABASE_VERSOION = 1;
	private static final String TABLE_ARER = "controls";
	private static final String DATABASE_NAME = "arer_control";
	public static final String arer_id = "_id";
	public static final String hostid = "hostid";
	public static final String itemid = "itemid";
	public static final String itemname = "item_name";
	public static final String style = "item_type";
	public static final String ledstate = "ledstate";
	public static final String codenum = "codenum";
	public static final String codefirst = "code_first";
	public static final String codesecond = "code_second";
	public static final String codethird = "code_third";

	/**
	 * Code relies on this index order: 1 hostid, 2 itemid, 3 item_name, 4 item_type, 5 codenum,
	 * and 6 to 8 the three codes. ledstate is not a column of this table.
	 */
	String[] arerProjection = new String[] { arer_id, hostid, itemid, itemname,
			style, codenum, codefirst, codesecond, codethird }; // 查询字段
	/**
	 * Used by getControlName, which reads item_name at index 3.
	 */
	String[] itemProjection = { arer_id, hostid, itemid,
			itemname };

	public Arer_control(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSOION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// code_first, code_second and code_third may be null. Every other column is NOT NULL, so
		// an insert with a null in one of them returns -1.
		String arer_table = "create table " + TABLE_ARER
				+ "(_id INTEGER PRIMARY KEY," + hostid + " TEXT NOT NULL,"
				+ itemid + " TEXT NOT NULL," + itemname
				+ " TEXT NOT NULL, " + style + " TEXT NOT NULL,"
				+ codenum + " TEXT NOT NULL, "
				+ codefirst + " TEXT ," + codesecond
				+ " TEXT, " + codethird + " TEXT);";
		db.execSQL(arer_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}

	/**
	 * Erases every control by dropping and recreating the table; the handle stays open.
	 */
	public void deleteallcontrol() {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ARER);
		onCreate(db);
	}

	public long inserNewcontrolToArers(String hostid_str, String itemid_str,
			String control_name, String stye,String codenumstr, String codefirst_str,
			String codesecond_str, String codethird_str) {
		// stye is stored as item_type, which is the value GetAirControlsofArea filters on. The
		// method returns the new row id, or -1 on failure.
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		ContentValues content = new ContentValues();
		content.put(hostid, hostid_str);
		content.put(itemid, itemid_str);
		content.put(Arer_control.itemname, control_name);
		content.put(style, stye);
		content.put(codenum, codenumstr);
		content.put(codefirst, codefirst_str);
		content.put(codesecond, codesecond_str);
		content.put(codethird, codethird_str);
		long value = db.insert(TABLE_ARER, null, content);

		db.close();
		return value;
	}

	public int updateControl(String itemid, String newname) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		ContentValues content = new ContentValues();
		content.put(itemname, newname);
		// Renames every row with this itemid whatever its host, and returns the number of rows
		// changed.
		int value = db.update(TABLE_ARER, content, Arer_control.itemid
				+ "=?", new String[] { String.valueOf(itemid) });
		db.close();
		return value;
	}

/**
 * 删除一个遥控
 * 
 * @param hostid_str
 * @param itemid
 */
	public void deletNameofArer(String hostid_str, String itemid) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_ARER + " where "
				+ hostid + "=? and " + Arer_control.itemid
				+ "=?";
		// Both the host and the item must match, so the same itemid under another host is
		// untouched.
		db.execSQL(sql, new Object[] { String.valueOf(hostid_str), String.valueOf(itemid) });
		db.close();
	}

	public void deleteHost(String hostid) {
		SQLiteDatabase db = getReadableDatabase(); // 数据库对象
		String sql = "delete from " + TABLE_ARER + " where "
				+ Arer_control.hostid + "=?";
		// Removes all controls of the host in one statement.
		db.execSQL(sql, new Object[] { String.valueOf(hostid) });
		db.close();
	}

	/**
	 * 获取每个host的所有字段
	 * 
	 * @param hostid_str
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> GetAllControls_of_Arer(
			String hostid_str) {

		ArrayList<HashMap<String, Object>> control_list = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, arerProjection, hostid + "=?",
				new String[] { String.valueOf(hostid_str) }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// The loop stops at the end of the rows or at a row whose hostid is null. hostid is
			// NOT NULL in the schema, so every row for the host is listed, in no set order because
			// the query has no ORDER BY.
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("hostid", cursor.getString(1));
				map.put("itemid", cursor.getString(2));
				map.put("itemname", cursor.getString(3));
				map.put("itemstyle", cursor.getString(4));
				map.put("codenum", cursor.getString(5));
				map.put("codefirst", cursor.getString(6));
				map.put("codesecond", cursor.getString(7));
				map.put("codethird", cursor.getString(8));
				control_list.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return control_list;

	}

	/**
	 * 查询某个location的所有空调遥控
	 * 
	 * @param hostid_str
	 *            Hostid
	 * @param itemtype
	 *            item type:location
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> GetAirControlsofArea(
			String hostid_str, String itemtype) {

		ArrayList<HashMap<String, Object>> control_list = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = getReadableDatabase();
		// The host and the item_type must both equal the given texts exactly.
		Cursor cursor = db.query(TABLE_ARER, arerProjection, hostid
				+ "=? and " + Arer_control.style + "=?",
				new String[] { String.valueOf(hostid_str), String.valueOf(itemtype) }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("hostid", cursor.getString(1));
				map.put("itemid", cursor.getString(2));
				map.put("itemname", cursor.getString(3));
				map.put("itemstyle", cursor.getString(4));
				map.put("codenum", cursor.getString(5));
				map.put("codefirst", cursor.getString(6));
				map.put("codesecond", cursor.getString(7));
				map.put("codethird", cursor.getString(8));
				control_list.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return control_list;

	}

	/**
	 * 根据遥控ID查询遥控的类型和码
	 * 
	 * @param itemid
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> GetCodeOfControl(String itemid) {

		ArrayList<HashMap<String, Object>> codemaplist = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = getReadableDatabase();
		// itemid alone is the filter here, so items with that id under different hosts all come
		// back.
		Cursor cursor = db.query(TABLE_ARER, arerProjection,
				Arer_control.itemid + "=?", new String[] { String.valueOf(itemid) }, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Same mapping as the other list queries, but without the hostid key.
				map.put("itemid", cursor.getString(2));
				map.put("itemname", cursor.getString(3));
				map.put("itemstyle", cursor.getString(4));
				map.put("codenum", cursor.getString(5));
				map.put("codefirst", cursor.getString(6));
				map.put("codesecond", cursor.getString(7));
				map.put("codethird", cursor.getString(8));
				codemaplist.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		return codemaplist;

	}

	/**
	 * 查询某控件名
	 * 
	 * @param itemid
	 * @return
	 */
	public String getControlName(String itemid) {
		String itemname = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_ARER, itemProjection, Arer_control.itemid
				+ "=?", new String[] { String.valueOf(itemid) }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// Returns the empty string when no row matches; when several rows match, only the
			// first is read.
			if ((!cursor.isAfterLast()) && (cursor.getString(3) != null)) {
				itemname = cursor.getString(3);
			}
			cursor.close();
		}

		return itemname;
	}

}
