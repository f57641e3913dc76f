/*
 * Looks up one control item's code record and returns four of its columns as strings. The
 * constructor fixes the item ID and creates the Arer_control helper that getCodeFromSql queries.
 */
package com.code.encode;

import android.content.Context;

import com.belvenix.arerdbHelper.Arer_control;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlEncode {
	private Context context = null;
	private Arer_control controlDbHelper = null;
	private ArrayList<HashMap<String, Object>> itemCodehashMap = null;//用来存放这个控制项的信息
	private String itemid;//控制项ID
	private String codeFirst;
	private String codeSecond;
	private String codeThird;
	public ControlEncode(Context context,String itemid){
		this.context=context;
		this.itemid=itemid;
		controlDbHelper = new Arer_control(context);
	}
	/**
	 * Queries afresh on each call, overwriting itemCodehashMap, and reads only the first row,
	 * which must exist since get(0) throws on an empty list.
	 */
	public HashMap<String,String> getCodeFromSql(){
		itemCodehashMap = controlDbHelper.GetCodeOfControl(itemid);
		String codenum=(String) itemCodehashMap.get(0).get("codenum");
		String codeFirst=(String) itemCodehashMap.get(0).get("codefirst");
		String codeSecond=(String) itemCodehashMap.get(0).get("codesecond");
		String codeThird=(String) itemCodehashMap.get(0).get("codethird");
		HashMap<String,String> codemap=new HashMap<String, String>();
		codemap.put("codenum", codenum);
		codemap.put("codefirst", codeFirst);
		codemap.put("codesecond", codeSecond);
		codemap.put("codethird", codeThird);
		return codemap;
	}
}
