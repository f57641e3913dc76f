/*
 * Backs a grid of custom key buttons limited to eight keys, with add and minus control cells after
 * the keys while there is room. getCount sets the full flag that getView uses to choose a layout,
 * and cells are recycled through a Holder that also remembers the button's inflated text size.
 * Actions leave as broadcasts on the context: ADDNEWCUSTOMBUTTON and CUSTOMLONGCLICK from the
 * controls, oldcustombtn with keyid and keycode from a key tap, newcustombtn with keyid and
 * keyname from a long press. Control taps and long presses only act when
 * MyApplication.getUserclass() is "1"; in delete mode key taps toggle ids in the list returned by
 * getDeleteList.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.gesture.ClickTool;
import com.belvenix.gesture.R;
import com.belvenix.myapp.MyApplication;


import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only in getCount and read in getView; true once the list holds eight or more entries.
     */
    private boolean full = false;
    private boolean deleteflag = false;

    private final ArrayList<HashMap<String, Object>> deletelist = new ArrayList<HashMap<String, Object>>();

    /**
     * Key ids selected in delete mode; each tap either adds an absent id or removes a present one,
     * so no id is held twice. getDeleteList hands out this same list.
     */
    private ArrayList deletekeylist = new ArrayList();

    /**
     * Entries need non-null keyname, keyid, keycode and newbtn values, each read with toString
     * when the key's cell binds.
     */
    private  ArrayList<HashMap<String, Object>> keymaplist = new ArrayList<HashMap<String, Object>>();

    /**
     * Keeps the given list by reference and starts in the given mode.
     */
    public CustomAdapter(Context context, ArrayList<HashMap<String, Object>> keylist, boolean deleteflag) {
        this.context = context;
        keymaplist = keylist;
        this.deleteflag = deleteflag;
    }

    /**
     * Rebinds so remove icons show or hide and key taps switch between selecting and broadcasting.
     */
    public void setbooleandelete(boolean deleteflag) {
        this.deleteflag = deleteflag;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; the grid keeps showing the previous layout until something calls
     * notifyDataSetChanged.
     */
    public void setDataList(ArrayList<HashMap<String, Object>> keylist) {
        keymaplist = keylist;
    }

    public ArrayList getDeleteList() {
        return deletekeylist;
    }

    @Override
    public int getCount() {

        int count = 0;

        if (keymaplist.size() < 8) {

            count = keymaplist.size() + 2;
            full = false;

        } else if (keymaplist.size() >= 8) {

            count = 9;

            full = true;
        }

        return count;
    }

    @Override
    public Object getItem(int item) {

        return item;

    }

    @Override
    public long getItemId(int id) {

        return id;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;


        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customitem, null);
            holder = new Holder();
            holder.customimageview = (Button) convertView.findViewById(R.id.customicon);
            // Captures the layout's text size in pixels before any control cell sets it to 10, so
            // key cells can restore it on a recycled view.
            holder.textsize = holder.customimageview.getTextSize();

            holder.removeimageview = (ImageView) convertView.findViewById(R.id.customremove);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Not full means fewer than eight keys, so the highest position is 8 and the position
        // check always passes.
        if (!full && position < 9) {
            if (position == keymaplist.size()) {
                holder.customimageview.setTextSize(10);
                holder.customimageview.setText("+");
                // Clears a long-press handler that a recycled key cell may have left.
                holder.customimageview.setOnLongClickListener(null);
                holder.removeimageview.setVisibility(View.GONE);

                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);

                        } else {

                            Intent intent = new Intent();
                            intent.setAction("ADDNEWCUSTOMBUTTON");
                            context.sendBroadcast(intent);
                        }
                    }
                });

            } else if (position == keymaplist.size() + 1) {
                holder.customimageview.setTextSize(10);
                holder.customimageview.setText("-");
                holder.customimageview.setOnLongClickListener(null);
                holder.removeimageview.setVisibility(View.GONE);

                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {

                            // Nothing is broadcast when there are no keys to act on.
                            if (keymaplist.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction("CUSTOMLONGCLICK");
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                });
            } else {

                // position is below keymaplist.size() here, so the lookup is in range.
                final String name = keymaplist.get(position).get("keyname").toString();

                final String keyid = keymaplist.get(position).get("keyid").toString();

                final String keycode = keymaplist.get(position).get("keycode").toString();

                keymaplist.get(position).get("newbtn").toString();

                // The icon is unchecked unless keyid is in the delete list. Only its visibility
                // depends on deleteflag.
                if (!deleteflag) {
                    holder.removeimageview.setVisibility(View.GONE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                } else {
                    holder.removeimageview.setVisibility(View.VISIBLE);
                    holder.removeimageview.setBackgroundResource(deletekeylist.contains(keyid) ? R.drawable.dialog_check : R.drawable.remove_item_uncheck);
                }


                holder.customimageview.setText(name);
                // COMPLEX_UNIT_PX matches the unit getTextSize returned, bringing back the
                // original size after a control cell set it to 10sp.
                holder.customimageview.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textsize);


                // Key taps skip the user-class check; in delete mode they toggle this id and
                // repaint only this cell's icon, otherwise they broadcast oldcustombtn.
                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //啟動刪除模式的時候
                        if (deleteflag) {
                            if (!deletekeylist.contains(keyid)) {

                                deletekeylist.add(keyid);
                                holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_check));
                                holder.removeimageview.setBackgroundResource(R.drawable.dialog_check);

                            } else {
                                if (deletekeylist.contains(keyid)) {
                                    deletekeylist.remove(keyid);
                                }
                                holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                            }
                        } else {
                            //点击事件
                            Intent intent = new Intent();
                            intent.putExtra("keyid", keyid);
                            intent.setAction("oldcustombtn");
                            intent.putExtra("keycode", keycode);
                            context.sendBroadcast(intent);
                        }


                    }
                });

                // Broadcasts newcustombtn with keyid and keyname in either mode.
                holder.customimageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long press is consumed on both paths, so releasing doesn't also run the
                        // click listener.
                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                            return true;
                        } else {
                            Intent intent = new Intent();

                            intent.putExtra("keyid", keyid);
                            intent.setAction("newcustombtn");

                            intent.putExtra("keyname", name);
                            context.sendBroadcast(intent);
                            return true;
                        }

                    }
                });

            }
        } else if (full) {


            // The full layout has no add cell. With exactly eight keys, position 8 equals the size
            // and becomes the minus cell; with nine or more, position 8 is a key and no minus cell
            // appears.
            if (position == keymaplist.size()) {
                holder.customimageview.setTextSize(10);
                holder.customimageview.setText("-");
                holder.customimageview.setOnLongClickListener(null);
                holder.removeimageview.setVisibility(View.GONE);

                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {

                            if (keymaplist.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction("CUSTOMLONGCLICK");
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                });
            } else {

                // Reached for positions 0-7, or 0-8 when there are more than eight keys, all
                // within the list.
                final String name = keymaplist.get(position).get("keyname").toString();

                final String keyid = keymaplist.get(position).get("keyid").toString();

                final String keycode = keymaplist.get(position).get("keycode").toString();

                keymaplist.get(position).get("newbtn").toString();

                holder.customimageview.setText(name);
                holder.customimageview.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textsize);

                if (!deleteflag) {
                    holder.removeimageview.setVisibility(View.GONE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                } else {
                    holder.removeimageview.setVisibility(View.VISIBLE);
                    holder.removeimageview.setBackgroundResource(deletekeylist.contains(keyid) ? R.drawable.dialog_check : R.drawable.remove_item_uncheck);
                }


                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //啟動刪除模式的時候
                        if (deleteflag) {
                            // The icon is repainted in place; the next bind redraws it from
                            // deletekeylist, so both agree.
                            if (!deletekeylist.contains(keyid)) {

                                deletekeylist.add(keyid);
                                holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_check));
                                holder.removeimageview.setBackgroundResource(R.drawable.dialog_check);

                            } else {
                                if (deletekeylist.contains(keyid)) {
                                    deletekeylist.remove(keyid);
                                }
                                holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                            }
                        } else {
                            // Unlike the non-full layout, a plain tap here is dropped when
                            // ClickTool.isFastDoubleClick() returns true.
                            if (!ClickTool.isFastDoubleClick()) {
                                //点击事件
                                Intent intent = new Intent();
                                intent.putExtra("keyid", keyid);
                                intent.setAction("oldcustombtn");
                                intent.putExtra("keycode", keycode);
                                context.sendBroadcast(intent);
                            }

                        }


                    }
                });

                holder.customimageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {
                            Intent intent = new Intent();

                            intent.putExtra("keyid", keyid);
                            intent.setAction("newcustombtn");

                            intent.putExtra("keyname", name);
                            context.sendBroadcast(intent);
                        }
                        // Consumed on both paths, so the click listener doesn't follow.
                        return true;
                    }
                });

            }

        }


        return convertView;
    }

    /**
     * Stored as the view's tag so recycled cells reuse the looked-up views and the saved text
     * size.
     */
    public class Holder {
        Button customimageview;
        ImageView removeimageview;
        float textsize;

    }
}
