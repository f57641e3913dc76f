/*
 * Feeds a swipeable list of areas read through ArerDbHelper, one row per map in arer_name_list.
 * Each row's left part shows the area name, host ID and version with an icon picked from the name,
 * and clicks on its fixed-width right part go to an onRightItemClickListener with the row
 * position. updateArer reloads the list and asks the view to redraw.
 */
package com.obnofen.swipelist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.arerdbHelper.ArerDbHelper;
import com.belvenix.gesture.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SwipeAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArerDbHelper arerdbhelper = null;
	/**
	 * Rows from GetAllArer, or the one-row placeholder when it returns null.
	 */
	private ArrayList<HashMap<String, Object>> arer_name_list = null;			//区域表的名称有哪些

	/**
	 * Localized room words loaded once by initString and matched against area names to pick icons.
	 */
	private String bedroom,kitchen,balcony,wc,washroom,room;
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	private  Typeface type;
	public SwipeAdapter(Context ctx, int rightWidth,Typeface type) {
		initString(ctx);
		mContext = ctx;
		this.type=type;
		mRightWidth = rightWidth;
		arerdbhelper = new ArerDbHelper(ctx);
		if(arerdbhelper.GetAllArer()==null){//如果查询结果为null 说明表里没有数据
			arer_name_list = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();	//放一个占位的Hashmap 防止查询结果为空的时候getCount()返回值错误 
			map.put("arer_name", "nothing");
			arer_name_list.add(map);
		}else {//如果查询结果不为空
			arer_name_list = arerdbhelper.GetAllArer();
		}
	}
	
	/**
	 * Must run before any getView call, since the icon matching calls contains on these strings.
	 */
	private void initString(Context ctx) {
		bedroom=ctx.getResources().getString(R.string.bedroom);
		kitchen=ctx.getResources().getString(R.string.kitchen);
		balcony=ctx.getResources().getString(R.string.balcony);
		wc=ctx.getResources().getString(R.string.wc);
		washroom=ctx.getResources().getString(R.string.washroom);
		room=ctx.getResources().getString(R.string.room);
	}
	
	@Override
	public int getCount() {
		// A table that queries as null still counts as one row because of the placeholder.
		return arer_name_list.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed, so callers work from the position, which getItemId also
		// returns as the ID.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		RelativeLayout item_left;
		RelativeLayout item_right;
		ImageView room_icon;
		TextView tv_title;
		TextView host_msg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up once, then reused through the ViewHolder tag; the
		// typeface is set only here because a reused view keeps it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item, parent,false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.room_icon = (ImageView) convertView
					.findViewById(R.id.room_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.host_msg = (TextView) convertView
					.findViewById(R.id.host_msg);
			holder.tv_title.setTypeface(type);
			holder.host_msg.setTypeface(type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Sizes are reapplied on every bind so the left part fills the row and the right part is
		// exactly mRightWidth pixels wide, for new and reused views alike.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);
		String roomname = arer_name_list.get(position).get("arer_name").toString();
		String hostid=arer_name_list.get(position).get("hostid").toString();
		String version =arer_name_list.get(position).get("host_version").toString();
		holder.tv_title.setText(roomname);
		// Shown as host ID then version in brackets, e.g. hostid A1 and version 2 give "A1(2)".
		holder.host_msg.setText(hostid+"("+version+")");
		//根据房间名称变换对应的图标
		if(roomname.contains(bedroom)){
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bedroom_icon));
		}else if(roomname.contains(kitchen)){
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kitchen_icon));
		}else if(roomname.contains(balcony)){
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.balcony_icon));
		}else if( roomname.contains(wc)|| roomname.contains(washroom)||roomname.contains("wc")||roomname.contains("WC")||roomname.contains("Wc")){
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.washroom_icon));	
		}else if(roomname.contains(room)){
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.room_icon));	
		}else{
			holder.room_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.other_icon));	
		}
		
		// A new listener is attached on each bind so a reused view reports its current position;
		// mListener is read at click time, so it may be set after binding.
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 设置删除按钮的Linstener
	 * 
	 * @param listener
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
	
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
	
	/**
	 * Repeats the constructor's loading rule, then calls notifyDataSetChanged so the list asks
	 * getCount and getView again.
	 */
	public void updateArer(){
		if(arerdbhelper.GetAllArer()==null){//如果查询结果为null 说明表里没有数据
			arer_name_list = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();	//放一个占位的Hashmap 防止查询结果为空的时候getCount()返回值错误 
			map.put("arer_name", "nothing");
			arer_name_list.add(map);
		}else {//如果查询结果不为空
			arer_name_list = arerdbhelper.GetAllArer();
		}
		notifyDataSetChanged();
	}
}
