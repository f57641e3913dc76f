/*
 * Shows device brands in an expandable list grouped under the labels "*" and A to Z, where
 * data[g][c] is a "brand:count" string. Group rows show the label for their index, and child rows
 * split the string into name and count. A tap on a child starts OptionActivity with the brand, a
 * style string taken from device_style, and the host id. indexOfKey maps a label back to its group
 * index.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvenix.gesture.R;

import et.song.ctrl.OptionActivity;

import java.lang.reflect.Array;

public class SearchListAdapter extends BaseExpandableListAdapter {
    
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Group index g must line up with Letter[g]. getGroupView indexes Letter directly, so more
     * than 27 groups run past the array.
     */
    private String[][] data = null;
    private String device_style ;
    /**
     * Set on each child tap. When device_style is not one of the six listed names, it keeps its
     * previous value, which is null at first.
     */
    private String mstyle;
    private String hostid;
    private String[] Letter = new String[]{"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private Typeface type ;
	private String [][] temp ;
    public SearchListAdapter(Context context, String[][] object,String device_style,String hostid,Typeface type){
    	
        this.context=context;
        inflater=LayoutInflater.from(context);
        data=object;
        this.hostid = hostid;
        this.device_style = device_style;
        this.type = type;
        int data1 = data.length;
        if(data != null && data1 > 1)
		{
        	// With more than one group, temp becomes a 1 x N array holding a copy of the first
        	// group's strings.
        	int[] v = {1,data[0].length};
			temp = (String[][])Array.newInstance(String.class,v);
			for(int i = 0; i < data[0].length;i++)
			{
				temp[0][i] = data[0][i];
			}
		}
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        return data[arg0][arg1];
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return arg1;
    }

    @Override
    public View getChildView(final int arg0,final int arg1, boolean lastchild, View view,ViewGroup arg4) {

        ChildHolderView cHolder;
        
        // Each child string must contain a colon, giving the brand in info[0] and the count in
        // info[1]. A string without ':' makes info[1] fail below.
        final String [] info = data[arg0][arg1].split(":");  
        if(view == null){
            view = inflater.inflate(R.layout.list_searchlist_item,null);
            
            cHolder = new ChildHolderView();
            cHolder.name = (TextView)view.findViewById(R.id.name);
            cHolder.count= (TextView)view.findViewById(R.id.count);
            cHolder.name.setTypeface(type);
            cHolder.count.setTypeface(type);
            view.setTag(cHolder);
        }
        else{
            cHolder = (ChildHolderView)view.getTag();
        }
        
        /*
         * set click listener
         */
        view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				// Only "Projector", "fan", "TVBOX", "DVD", "AIR" and "TV" set mstyle. Matching is
				// case-sensitive, and a null device_style throws here.
				switch (device_style)
				{
				case "Projector":
					mstyle = "Projector";
					break;
				case "fan":
					mstyle = "fan";
					break;
				case "TVBOX":
					mstyle = "TVBOX";
					break;
				case "DVD":
					mstyle = "DVD";
					break;
				case "AIR":
					mstyle = "AIR";
					break;
				case "TV":
					mstyle = "TV";
					break;
				default:
					break;
				}
				Intent intent=new Intent();
				intent.setClass(context, OptionActivity.class);
				intent.putExtra("device_brand",info[0]);
				intent.putExtra("mstyle", mstyle);
				intent.putExtra("hostid", hostid);
				// NEW_TASK lets startActivity work when the context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
        });
        
        cHolder.name.setText(info[0]);
        cHolder.count.setText(info[1]);
        
        return view;
    }

    @Override
    public int getChildrenCount(int arg0) {
        return data[arg0].length;
    }

    @Override
    public Object getGroup(int arg0) {
        return data[arg0];
    }

    @Override
    public int getGroupCount() {
        return data.length;
    }

    @Override
    public long getGroupId(int arg0) {
        return arg0;
    }

    @Override
    public View getGroupView(int arg0, boolean arg1, View view, ViewGroup arg3) {
    	GroupHolderView gHolder; 
        
        if(view == null){
            view = inflater.inflate(R.layout.title_search_list,null);
            gHolder = new GroupHolderView();
            gHolder.name=(TextView)view.findViewById(R.id.name);
            gHolder.name.setTextSize(15);
            gHolder.name.setTypeface(type);
            gHolder.name.setGravity(Gravity.CENTER_VERTICAL);
            view.setTag(gHolder);
        }else{
            gHolder = (GroupHolderView)view.getTag();
        }
        gHolder.name.setText(Letter[arg0]);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
        }

    class GroupHolderView{
        TextView name;
    }

    class ChildHolderView{
        TextView name;         // name
        TextView count;     // count
    }
    /**
     * Linear search over Letter, so "C" returns 3. An unknown key returns 0, the same index as
     * "*", and a null key throws.
     */
    public int indexOfKey(String key)
    {
    	int index = 0;
    	for(int i = 0; i < Letter.length; i++)
    	{
    		if(key.equals(Letter[i]))
    		{
    			index = i;
    			break;
    		}
    	}
    	return index;
    }
}
