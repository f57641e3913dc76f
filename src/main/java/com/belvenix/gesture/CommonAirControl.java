/*
 * Air-conditioner screen built from user-defined buttons. The grid adapter lists the codes stored
 * locally for the item id, and adapter events arrive in handlerEvent. Those events send a stored
 * code, start learning, or add or delete buttons through the HttpInterface object, which
 * childOnCreate points at this activity and its handler. handlerMessage forwards replies to
 * Handler1, which saves learned codes, records new and deleted keys in Control_codes_dbhelper and
 * reloads the grid. keyid, keyname, keycode and BooleanNewBtn carry state from an event to its
 * later reply.
 */
package com.belvenix.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.AddCustomBtnListener;
import com.belvenix.adapter.AirCustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAirControl extends ControlAbstractActivity  implements View.OnClickListener
													  ,View.OnLongClickListener,AddCustomBtnListener{

	
	private GridView airGridView;
	private String hostid;
	private String itemid;
	/**
	 * Set when learning starts for a new button, so the next 224-character reply is saved to that
	 * button; cleared once it is handled.
	 */
	private boolean BooleanNewBtn = false;
	private HttpInterface commonhttppost;
	private Control_codes_dbhelper control_code_helper;
	private ArrayList<HashMap<String, Object>> airList = new ArrayList<HashMap<String, Object>>();
	private AirCustomAdapter airCustomAdater;
	/**
	 * insertkeyname and insertkeycode hold the name and placeholder code of the button being added
	 * until reply 5 supplies its keyid.
	 */
	private String insertkeyname;
	private String insertkeycode;
	private String keyid;
	private String keyname;
	private String keycode;

	private void initcompentent()
	{
		airGridView = (GridView) findViewById(R.id.airStudyGridView);
		airGridView.setAdapter(airCustomAdater);
	}

	public void regFilter()
	{
	}
	
	@Override
	public void onClick(View view) 
	{
		// Clicks that ClickTool rejects as fast repeats do nothing.
		if(!ClickTool.isFastDoubleClick())
		{
			switch (view.getId())
			{
				default:
					break;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) 
	{
		// Only users of class "1" may long-press; others get a toast, and returning true consumes
		// the event.
		if (!instance.getUserclass().equals("1")) 
		{
			NoBgToast.showToastfff(CommonAirControl.this, getResources().getString(R.string.not_permit), Toast.LENGTH_SHORT);
			return true;
		}
		
		switch (v.getId()) 
		{
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance.removeActivity(this);
	}
	
	@Override
	public void initData()
	{
		airList.clear();
		// The helper returns a new list object, so it is handed to the adapter again rather than
		// relying on the cleared one.
		airList = control_code_helper.GetCodeOfControl(itemid);
		airCustomAdater.setDataList(airList);
	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		setContentView(R.layout.airstudylayout);
		
		Intent intent = getIntent();
		hostid = intent.getStringExtra("hostid");
		itemid = intent.getStringExtra("Selector_Control");
		// The object from getInstance is given this activity's context and handler before any
		// request is made.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		
		control_code_helper = new Control_codes_dbhelper(this);
		airCustomAdater = new AirCustomAdapter(this, airList, false);
		airCustomAdater.setAddCustomBtnListener(this);
		super.setHeadInfo("空调");
	}

	@Override
	public void findViewById() 
	{
		initcompentent();
		regFilter();
	}

	@Override
	public void setListener() 
	{
		
	}
	
	@Override
	public void handlerMessage(Message handler) 
	{
		this.Handler1.sendMessage(handler);
	}

	@Override
	public void handlerError() 
	{
	}
	
	@Override
	public void handlerEvent(String event, Bundle b) 
	{
		switch (event)
		{
			case "oldcustombtn":
				if (b != null)
				{
					keyid = b.getString("keyid");
					keycode = b.getString("keycode");
					// Codes shorter than 10 characters are not sent, e.g. the "111" placeholder
					// given to a newly added button.
					if (keycode.length() >= 10)
					{
						commonhttppost.sendoptioncmd(hostid, instance.getUsername(), 
								keycode, instance.getCheckcode());
					}
				}
				break;
			case "newcustombtn":
				if (b != null)
				{
					keyid = b.getString("keyid");
					keyname = b.getString("keyname");
				}
				// Set before the study command so case 1 of Handler1 saves the next learned code
				// under the keyid and keyname captured above.
				BooleanNewBtn = true;
				commonhttppost.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
				break;
			case "DELETEOK":
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = airCustomAdater.getDeleteList();
				if (deletelist != null)
				{
					int size = deletelist.size();
					if (size >= 1)
					{
						// The ids are copied into DeleteKey.keyids so case 9 can remove the same
						// ids locally after the server replies.
						String[] deletekeyids = new String[size];
						for (int i = 0; i < deletelist.size(); i++)
						{
							deletekeyids[i] = deletelist.get(i);
						}
						DeleteKey.keyids = deletekeyids;
						commonhttppost.deletecustombtnhttp(hostid, instance.getUsername(), itemid, deletelist
								, instance.getCheckcode());
					}
				}
				break;
			case "DELETECANCLE":
				if (airCustomAdater != null) 
				{
					airCustomAdater.setbooleandelete(false);
				}
				break;
			case "CUSTOMDELETECLICK":
				if (airCustomAdater != null) 
				{
					airCustomAdater.setbooleandelete(true);
				}
				break;
			case "ADDNEWCUSTOMBUTTON":
				EditNameDialog(new EditFinish()
				{
					@Override
					public void editFinishMethod(String editstring) 
					{
						insertkeyname = editstring;
						insertkeycode = "111";
						// A new button is registered with "111" as its code and "-1" as the next
						// value, before any code has been learned.
						commonhttppost.addcustombtnhttp(hostid, instance.getUsername(), itemid, editstring, "111", "-1", instance.getCheckcode());
					}
					
				});
				break;
		}
	}
	
	private Handler Handler1 = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg)
		{
			
			switch (msg.what)
			{
			
			case 1:
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Only a trimmed data value of exactly 224 characters counts as a learned code; a
				// 100-character value, for example, is ignored and BooleanNewBtn stays set.
				String value_string = ((HashMap<String, Object>)msg.obj).get("data").toString().trim();
				if(value_string != null && !value_string.equals(""))
				{
					if (value_string.length() == 224)
					{
						if (BooleanNewBtn == true) 
						{
							BooleanNewBtn = false;
							keycode = value_string;
							// Only the server is updated here; the local row gets the code in case
							// 7.
							commonhttppost.updatecustombtnhttp(hostid, instance.getUsername(),
										itemid, keyid, keyname, value_string, instance.getCheckcode());
						}
					}
				}
				break;	
			case 5:
				// Reply to adding a button: the server's keyid is paired with the name and
				// placeholder saved by the ADDNEWCUSTOMBUTTON callback, inserted locally, and the
				// grid is reloaded.
				HashMap<String, Object> keymap_ = new HashMap<String, Object>();
				keymap_ = (HashMap<String, Object>) msg.obj;
				keyid = keymap_.get("keyid").toString();
				control_code_helper.inserNewcodeToControl(itemid, keyid, insertkeyname, insertkeycode, "T", "");
				airList.clear();
				airList = control_code_helper.GetCodeOfControl(itemid);
				airCustomAdater.setDataList(airList);
				NoBgToast.showToastfff(CommonAirControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 9:
				// Uses the ids stored by DELETEOK, then leaves delete mode and refreshes the grid.
				String[] keyids = DeleteKey.keyids;
				for (int i = 0; i < keyids.length; i++) 
				{
					control_code_helper.deletNameofArer(itemid, keyids[i]);
				}
				airList.clear();
				airList = control_code_helper.GetCodeOfControl(itemid);
				airCustomAdater.setDataList(airList);
				airCustomAdater.setbooleandelete(false);
				airCustomAdater.notifyDataSetChanged();
				break;
			case 7:
				// Writes the keyid of the most recent newcustombtn event and the code learned for it.
				control_code_helper.updateKeyCode(itemid, keyid, keycode, "F");
			    airList.clear();
				airList = control_code_helper.GetCodeOfControl(itemid);
				airCustomAdater.setDataList(airList);
				break;
			}

		}
	};

}
