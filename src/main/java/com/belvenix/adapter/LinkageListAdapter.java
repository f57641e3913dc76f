/*
 * Lists the linkage rules stored for one host, read through LinkageDbHelper as string maps, and
 * decodes each rule's hex "linkagecode" into start and stop times, a day field, a condition and an
 * action. The owning screen supplies three callbacks. OverflowListener is told on each getCount
 * whether three or more rules exist, OpenCloseLinkageInterface carries toggle requests and answers
 * through SuccesOrFailListener, and DeleteLinkageInterface receives long-press deletes. Taps open
 * LinkageSetActivity with the decoded fields for editing, and NotifyData reloads the rows from the
 * database.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.MyToggleButton;
import com.obnofen.swipelist.widget.NoBgToast;
import com.nineoldandroids.view.ViewHelper;
import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.belvenix.gesture.DeleteLinkageInterface;
import com.belvenix.gesture.LinkageSetActivity;
import com.belvenix.gesture.OpenCloseLinkageInterface;
import com.belvenix.gesture.R;
import com.belvenix.gesture.listener.IToggleListener;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkageListAdapter extends BaseAdapter
{
	private Context context = null;
	private LinkageDbHelper linkagedbhelper;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private DeleteLinkageInterface deletelinkageinterface;
	private OpenCloseLinkageInterface opencloselinkageinterface;
	/**
	 * getCount calls this without a null check, so setOverflowListener must run before the list
	 * first asks for the count.
	 */
	private OverflowListener overflowlistener;
	/**
	 * Host whose rules are shown. Toggle, edit and delete all use this constructor value, even
	 * after NotifyData loads rows for another host.
	 */
	private String hostid;
	private Typeface type;
	
	public LinkageListAdapter(Context context,String hostid,Typeface type)
	{
		this.context = context;
		this.hostid = hostid;
		this.type = type;
		linkagedbhelper = new LinkageDbHelper(context);
		data.clear();
		data = linkagedbhelper.getAllLinkageofArea(hostid);
	}

	public void setDeletelinkagelistener(DeleteLinkageInterface deletelinkageinterface)
	{
		this.deletelinkageinterface = deletelinkageinterface;
	}
	
	public void setOpenCloselinkagelistener(OpenCloseLinkageInterface opencloselinkageinterface)
	{
		this.opencloselinkageinterface = opencloselinkageinterface;
	}
	
	public void setOverflowListener(OverflowListener overflowlistener)
	{
		this.overflowlistener = overflowlistener;
	}
	
	@Override
	public int getCount()
	{
		int size = data.size();
		// Three or more rules report true and fewer report false, so two rows give
		// overflow(false). The list calls getCount on each refresh, so the listener hears again
		// after every data change.
		if(size >= 3)
		{
			overflowlistener.overflow(true);
		}
		else
		{
			overflowlistener.overflow(false);
		}
		return size;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.linkageitem, null);
			holder = new Holder();
			holder.linkageLayout = (LinearLayout)convertView.findViewById(R.id.linkageLayout);
			holder.starttimetext = (TextView)convertView.findViewById(R.id.starttimetext);
			holder.begintext = (TextView)convertView.findViewById(R.id.begintext);
			holder.stoptimetext = (TextView)convertView.findViewById(R.id.stoptimetext);
			holder.stoptext = (TextView)convertView.findViewById(R.id.stoptext);
			holder.selectdaytext = (TextView)convertView.findViewById(R.id.selectdaytext);
			holder.conditiontext = (TextView)convertView.findViewById(R.id.conditiontext);
			holder.switchbtn = (MyToggleButton)convertView.findViewById(R.id.switchbtn);
			
			holder.stoptimetext.setTypeface(type);
			holder.starttimetext.setTypeface(type);
			holder.selectdaytext.setTypeface(type);
			holder.conditiontext.setTypeface(type);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		// Each row map needs "itemid", "linkagename", "linkagecode" and "isopen". A missing key
		// makes trim or equals fail with a null pointer.
		final String itemid = data.get(position).get("itemid").trim();
		final String linkagename = data.get(position).get("linkagename").trim();
		String linkagecode = data.get(position).get("linkagecode").trim();
		linkagecode.substring(4, 6);
		// linkagecode is read as fixed hex pairs: characters 6-7 start hour, 8-9 start minute,
		// 10-11 stop hour, 12-13 stop minute, 14-15 day field, 18-23 condition, 30-31 action type
		// and 40-41 action value. A code shorter than 42 characters throws here.
		String starthourtime = linkagecode.substring(6, 8);
		String startminutime = linkagecode.substring(8, 10);
		String stophourtime = linkagecode.substring(10, 12);
		String stopminutime = linkagecode.substring(12, 14);
		final String Date = linkagecode.substring(14, 16);
		final String condition = linkagecode.substring(18, 24);
		final String optiontype = linkagecode.substring(30, 32);
		final String optionvalu = linkagecode.substring(40, 42);
		// Hex pairs become decimal text, so "0A" gives "10" and "05" gives "5", which the padding
		// below turns into "05".
		String starthourshowstr = Integer.parseInt(starthourtime, 16) + "";
		String startminushowstr = Integer.parseInt(startminutime, 16) + "";
		String stophourshowstr = Integer.parseInt(stophourtime, 16) + "";
		String stopminushowstr = Integer.parseInt(stopminutime, 16) + "";
		if(starthourshowstr.length() == 1)
		{
			starthourshowstr = "0" + starthourshowstr;
		}
		if(startminushowstr.length() == 1)
		{
			startminushowstr = "0" + startminushowstr;
		}
		if(stophourshowstr.length() == 1)
		{
			stophourshowstr = "0" + stophourshowstr;
		}
		if(stopminushowstr.length() == 1)
		{
			stopminushowstr = "0" + stopminushowstr;
		}
		// Final copies let the click listener below capture the padded values.
		final String starthourtimestr = starthourshowstr;
		final String startmiutimestr = startminushowstr;
		final String stophourtimestr = stophourshowstr;
		final String stopmiutimestr = stopminushowstr;
		holder.starttimetext.setText(starthourshowstr + ":" + startminushowstr);
		holder.stoptimetext.setText(stophourshowstr + ":" + stopminushowstr);
		holder.selectdaytext.setText(Tools.getDate(context, Date));
		// Condition text and action text are both rendered by Tools from the raw hex fields and
		// joined with a comma.
		holder.conditiontext.setText(Tools.getConditionStr(context, condition) + "," + Tools.getString(context, optiontype, optionvalu));
		// "1" in "isopen" means enabled and shows full opacity. Any other value dims the text to
		// half.
		if(data.get(position).get("isopen").equals("1"))
		{
			setAlpha(holder, 1.0f);
		}
		else
		{
			setAlpha(holder, 0.5f);
		}
		holder.switchbtn.setState(data.get(position).get("isopen"));
		final Holder holder1 = holder;
		holder.switchbtn.addOnChangeListener(new IToggleListener()
		{
			
			@Override
			public void onToggleChange(final boolean isOpen, String hostId)
			{
				// The row is dimmed or restored at once, before the request is answered. The
				// callback below then confirms or undoes the change.
				if(isOpen)
				{
					setAlpha(holder1, 1.0f);
				}
				else
				{
					setAlpha(holder1, 0.5f);
				}
				opencloselinkageinterface.opencloselinkage(isOpen, LinkageListAdapter.this.hostid, itemid,linkagename, new SuccesOrFailListener()
				{
					
					@Override
					public void issuccess(int state, boolean flag)
					{
						// On success, state 3900 stores "1" and state 3910 stores "0" for this
						// rule name under the host. Any other state writes nothing and keeps the
						// alpha already set.
						if(flag)
						{
							if(state == 3900)
							{
								linkagedbhelper.updateopencloseLinkage(hostid,linkagename, "1");
								setAlpha(holder1, 1.0f);
							}
							else if(state == 3910)
							{
								linkagedbhelper.updateopencloseLinkage(hostid,linkagename, "0");
								setAlpha(holder1, 0.5f);
							}
						}
						else
						{
							// On failure the switch is flipped back and the alpha follows the
							// switch, so the row matches the state that was not changed.
							holder1.switchbtn.setOpposeState();
							if(holder1.switchbtn.getState())
							{
								setAlpha(holder1, 1.0f);
							}
							else
							{
								setAlpha(holder1, 0.5f);
							}
						}
					}
				});
			}
		});
		convertView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only user class "1" may edit. Other users get a not_permit toast.
				if(!MyApplication.getUserclass().equals("1"))
				{
					NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
				}
				else
				{
					// The edit screen gets the zero-padded decimal times but the raw hex day,
					// condition and action fields. isnew false marks an existing rule.
					Intent intent = new Intent();
					intent.putExtra("hostid",hostid);
					intent.putExtra("isnew",false);
					intent.putExtra("starthourtime",starthourtimestr);
					intent.putExtra("startminutime",startmiutimestr);
					intent.putExtra("stophourtime",stophourtimestr);
					intent.putExtra("stopminutime",stopmiutimestr);
					intent.putExtra("Date",Date);
					intent.putExtra("condition",condition);
					intent.putExtra("linkagename",linkagename);
					intent.putExtra("optiontype",optiontype);
					intent.putExtra("optionvalu",optionvalu);
					intent.putExtra("itemid",data.get(position).get("itemid").toString());
					intent.setClass(context, LinkageSetActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View v)
			{
				boolean flag = true;
				if(!MyApplication.getUserclass().equals("1"))
				{
					NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
				}
				else
				{
					deletelinkageinterface.deletelinkage(hostid, itemid, linkagename);
					// The long press is consumed (true) both when permission is refused and after
					// a delete request.
					flag = true;
				}
				return flag;
			}
		});
		return convertView;
	}
	
	/**
	 * Reloads rows for the given host and redraws the list, but the hostid field keeps its
	 * constructor value.
	 */
	public void NotifyData(String hostid)
	{
		data.clear();
		data = linkagedbhelper.getAllLinkageofArea(hostid);
		notifyDataSetChanged();
	}
	
	public class Holder
	{
		LinearLayout linkageLayout = null;
		TextView starttimetext = null;
		TextView begintext = null;
		TextView stoptimetext = null;
		TextView stoptext = null;
		TextView selectdaytext = null;
		TextView conditiontext = null;
		MyToggleButton switchbtn = null;
	}

	/**
	 * Only the six text views are dimmed. The toggle keeps its own look.
	 */
	private void setAlpha(Holder holder, float alpha)
	{
		ViewHelper.setAlpha(holder.starttimetext, alpha);
		ViewHelper.setAlpha(holder.stoptimetext, alpha);
		ViewHelper.setAlpha(holder.begintext, alpha);
		ViewHelper.setAlpha(holder.stoptext, alpha);
		ViewHelper.setAlpha(holder.selectdaytext, alpha);
		ViewHelper.setAlpha(holder.conditiontext, alpha);
	}
	
	/**
	 * Returns the same count as getCount but does not notify the overflow listener.
	 */
	public int getDataSize()
	{
		return data.size();
	}
}
