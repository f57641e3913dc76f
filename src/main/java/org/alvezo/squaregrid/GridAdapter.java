/*
 * Supplies the cells of a square grid of remote-control devices for one host. setData loads the
 * host's device rows from Arer_control, then appends one add cell (itemname "nothing") and padding
 * cells ("blank"); getView turns each row into an icon and a label. A shared remove_state map,
 * keyed by device position, records which devices are ticked while remove mode (boolean_show) is
 * on, and getItemDelete later reads it to collect the ticked itemids. A long press enters remove
 * mode through updateArer, which reloads the rows and blocks the add cell, while a plain tap opens
 * the controller activity that matches the row's itemstyle.
 */
package org.alvezo.squaregrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.gesture.AirControl;
import com.belvenix.gesture.CommonAirControl;
import com.belvenix.gesture.CommonControl;
import com.belvenix.gesture.CommonDvdControl;
import com.belvenix.gesture.CommonFanControl;
import com.belvenix.gesture.CommonPjtControl;
import com.belvenix.gesture.CommonStbControl;
import com.belvenix.gesture.CommonTVControl;
import com.belvenix.gesture.DvdControl;
import com.belvenix.gesture.FansControl;
import com.belvenix.gesture.PjtControl;
import com.belvenix.gesture.R;
import com.belvenix.gesture.StbControl;
import com.belvenix.gesture.TvControl;
import com.belvenix.gesture.listener.IGridViewLongClickListener;
import com.belvenix.myapp.MyApplication;

import et.song.ctrl.Control_select;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends BaseAdapter, so the grid asks getCount for the number of cells and getView for each
 * cell. The notifyDataSetChanged call at the end of setData makes the grid ask again.
 */
public class GridAdapter extends BaseAdapter {
    /**
     * When true, tapping the add cell opens Control_select; when false, the tap only broadcasts
     * CANOTADDDEVICE. updateArer keeps this flag the inverse of boolean_show, and setisintent sets
     * it directly.
     */
    public boolean isintent = true;
    private Context mContext;
    /**
     * Row source queried by setData: GetAllControls_of_Arer returns the device rows for one host
     * id.
     */
    private Arer_control arer_control = null;
    /**
     * Remove mode flag. While it is true, each device cell shows its tick frame, and taps toggle
     * selection instead of opening a controller.
     */
    private boolean boolean_show = false;
    private String arername;
    private boolean edit_flag = false;
    /**
     * Host whose devices fill the grid. Every setData call replaces it, and the add cell passes it
     * to Control_select.
     */
    private String hostid;
    /**
     * Typeface applied to the label once, when a cell view is first inflated.
     */
    private Typeface type;
    /**
     * Maps a device row's position to whether it is ticked for removal. setData clears the map and
     * puts false for every device position.
     */
    public HashMap<Integer, Boolean> remove_state;
    /**
     * boolean_edit and boolean_bg each get a false entry per device position in setData, next to
     * remove_state.
     */
    public HashMap<Integer, Boolean> boolean_edit;
    public HashMap<Integer, Boolean> boolean_bg;
    /**
     * Maps a device row's position to its itemname as loaded by setData. setData overwrites the
     * entries for current positions without clearing the map first.
     */
    public HashMap<Integer, String> remove_control_name;
    /**
     * Rows shown by the grid: device maps from Arer_control first, then one add row, then padding
     * rows. Device maps are read by the keys itemname, hostid, itemid and itemstyle.
     */
    private ArrayList<HashMap<String, Object>> arer_controls_list = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> itemdeletelist = new ArrayList<HashMap<String, Object>>();
    /**
     * Told about a long press that starts remove mode.
     */
    private IGridViewLongClickListener gLongListener;
    /**
     * Application singleton, fetched again inside the click handlers if it is null.
     */
    private MyApplication instance;

    /**
     * Stores the arguments and builds the Arer_control helper before calling setData, because
     * setData queries that helper for the first load of hostid.
     */
    public GridAdapter(Context context, String arername, String hostid, Typeface type,
                       IGridViewLongClickListener gLongListener) {
        this.remove_state = new HashMap<Integer, Boolean>();
        this.boolean_edit = new HashMap<Integer, Boolean>();
        this.boolean_bg = new HashMap<Integer, Boolean>();
        this.remove_control_name = new HashMap<Integer, String>();
        this.gLongListener = gLongListener;
        this.type = type;
        this.arername = arername;
        this.hostid = hostid;
        mContext = context;
        instance = MyApplication.getInstance();
        arer_control = new Arer_control(mContext);
        setData(this.hostid);
    }

    /**
     * Sets the add-cell behaviour directly. A later updateArer call that changes the mode
     * overwrites it.
     */
    public void setisintent(boolean isin) {
        isintent = isin;
    }

    /**
     * Counts every row, including the add cell and padding, so the total is never below five once
     * setData has run.
     */
    public int getCount() {
        return arer_controls_list.size();
    }

    /**
     * Returns the position itself, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * The position doubles as the id, so ids move whenever setData changes the rows.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one cell. It inflates the item layout only when no recycled view is supplied, then
     * picks one of three branches from the row's itemname. Each branch resets visibility and
     * listeners, because a recycled view may come from a row of another kind.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The Holder keeps the child views in the view's tag, so a recycled cell does not look
        // them up again.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item, null);
            holder.item = (SquareLayout) convertView.findViewById(R.id.item);
            holder.imageview = (ImageButton) convertView.findViewById(R.id.icon);
            holder.textview = (TextView) convertView.findViewById(R.id.text);
            holder.textview.setTypeface(type);
            holder.framelayout = (FrameLayout) convertView
                    .findViewById(R.id.frame_remove_item);
            holder.btn_remove = (Button) convertView
                    .findViewById(R.id.btn_remove);
            holder.default_iamge = (ImageView) convertView
                    .findViewById(R.id.default_image);
            holder.oval_rl = (RelativeLayout) convertView.findViewById(R.id.oval_rl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Add and padding rows carry only itemname, so this key must be checked before any other
        // key is read.
        String control_string = arer_controls_list.get(position).get("itemname").toString()
                .trim();
        // Add cell: only default_image is shown. The cell's click and long-click listeners are
        // cleared so that a view recycled from a device row no longer opens a controller.
        if (control_string.equals("nothing")) {
            holder.framelayout.setVisibility(View.GONE);
            holder.item.setBackgroundResource(R.color.transparent);
            holder.default_iamge.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.textview.setVisibility(View.GONE);
            holder.oval_rl.setBackgroundResource(R.color.transparent);
            holder.item.setOnClickListener(null);
            holder.item.setOnLongClickListener(null);
            holder.default_iamge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (instance == null) {
                        instance = MyApplication.getInstance();
                    }
                    // Only user class "1" may add devices; any other class broadcasts
                    // NOPERMISSION. In remove mode isintent is false, so even that class only gets
                    // the CANOTADDDEVICE broadcast.
                    if ("1".equals(MyApplication.getUserclass())) {
                        if (isintent) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, Control_select.class);
                            intent.putExtra("hostid", hostid);
                            // Starting an activity from a context that is not an Activity requires
                            // a new task, and mContext may be such a context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("CANOTADDDEVICE");
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("NOPERMISSION");
                        mContext.sendBroadcast(intent);
                    }
                }
            });
        } else if (control_string.equals("blank")) {
            holder.default_iamge.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.framelayout.setVisibility(View.GONE);
            holder.item.setBackgroundResource(R.color.transparent);
            holder.oval_rl.setBackgroundResource(R.color.transparent);
            holder.imageview.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.transparent));
            holder.textview.setText("");
            holder.textview.setVisibility(View.GONE);
            holder.item.setOnClickListener(null);
            holder.item.setOnLongClickListener(null);
        } else {
            // This local hostid comes from the row and shadows the field inside the device
            // listeners below.
            final String hostid = arer_controls_list.get(position).get("hostid").toString().trim();
            final String itemid = arer_controls_list.get(position).get("itemid").toString().trim();
            final String control_style = arer_controls_list.get(position).get("itemstyle").toString().trim();
            holder.imageview.setVisibility(View.VISIBLE);
            holder.textview.setVisibility(View.VISIBLE);
            holder.textview.setText(control_string);
            holder.item.setBackgroundResource(R.color.transparent);
            holder.default_iamge.setVisibility(View.GONE);
            // The *_press drawable is passed first, as idNormal, so an enabled idle icon shows
            // that image. A style with no case here leaves the recycled view's previous background
            // in place.
            switch (control_style) {
                case "AIR":
                    holder.imageview.setBackgroundDrawable(newSelector(
                            mContext, R.drawable.air_icon_press,
                            R.drawable.air_icon, R.drawable.air_icon, R.drawable.air_icon_press));
                    break;
                case "TV":
                    holder.imageview
                            .setBackgroundDrawable(newSelector(mContext, R.drawable.tv_icon_press,
                                    R.drawable.tv_icon, R.drawable.tv_icon, R.drawable.tv_icon_press));
                    break;
                case "Projector":
                    holder.imageview.setBackgroundDrawable(newSelector(
                            mContext, R.drawable.pjt_icon_press,
                            R.drawable.pjt_icon, R.drawable.pjt_icon, R.drawable.pjt_icon_press));
                    break;
                case "fan":
                    holder.imageview.setBackgroundDrawable(newSelector(
                            mContext, R.drawable.fans_icon_press,
                            R.drawable.fans_icon, R.drawable.fans_icon, R.drawable.fans_icon_press));
                    break;
                case "TVBOX":
                    holder.imageview.setBackgroundDrawable(newSelector(
                            mContext, R.drawable.stb_icon_press,
                            R.drawable.stb_icon, R.drawable.stb_icon, R.drawable.stb_icon_press));
                    break;
                case "DVD":
                    holder.imageview.setBackgroundDrawable(newSelector(
                            mContext, R.drawable.dvd_icon_press,
                            R.drawable.dvd_icon, R.drawable.dvd_icon, R.drawable.dvd_icon_press));
                    break;
                case "aircommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.air_icon_press,
                            R.drawable.air_icon, R.drawable.air_icon, R.drawable.air_icon_press));
                    break;
                case "tvcommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.tv_icon_press,
                            R.drawable.tv_icon, R.drawable.tv_icon, R.drawable.tv_icon_press));
                    break;
                case "pjtcommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.pjt_icon_press,
                            R.drawable.pjt_icon, R.drawable.pjt_icon, R.drawable.pjt_icon_press));
                    break;
                case "fancommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.fans_icon_press,
                            R.drawable.fans_icon, R.drawable.fans_icon, R.drawable.fans_icon_press));
                    break;
                case "stbcommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.stb_icon_press,
                            R.drawable.stb_icon, R.drawable.stb_icon, R.drawable.stb_icon_press));
                    break;
                case "dvdcommon":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.dvd_icon_press,
                            R.drawable.dvd_icon, R.drawable.dvd_icon, R.drawable.dvd_icon_press));
                    break;
                case "common":
                    holder.imageview.setBackgroundDrawable(newSelector(mContext, R.drawable.common_press,
                            R.drawable.common, R.drawable.common, R.drawable.common_press));
                    break;
            }
            // A final copy so that the listeners below can update this cell's views.
            final Holder itemHolder = holder;

            // In remove mode the tick frame is shown. A ticked row gets the check image and the
            // white3 highlight, and an unticked one gets its plain icon through
            // setBackgroundByState with 0.
            if (boolean_show) {
                holder.framelayout.setVisibility(View.VISIBLE);
                // Device rows sit at positions 0 to n-1, and setData puts an entry for each, so
                // get(position) returns a value here.
                if (remove_state.get(position)) {
                    itemHolder.btn_remove.setBackgroundResource(R.drawable.button_check);
                    itemHolder.item.setBackgroundResource(R.color.white3);
                    itemHolder.textview.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    itemHolder.btn_remove.setBackgroundResource(R.drawable.button_remove);
                    itemHolder.item.setBackgroundResource(R.color.transparent);
                    setBackgroundByState(control_style, itemHolder.imageview, 0);
                    itemHolder.textview.setTextColor(mContext.getResources().getColor(R.color.white6));
                }
            } else {
                // Outside remove mode labels are white. In remove mode, white marks a ticked cell
                // and white6 an unticked one.
                itemHolder.framelayout.setVisibility(View.GONE);
                itemHolder.textview.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // In remove mode a tap toggles remove_state for this position and swaps the tick, icon
            // and text colour at once, without rebinding. Outside remove mode it opens the
            // controller activity for the row's style.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (boolean_show && (remove_state.get(position) == false)) {
                        remove_state.put(position, true);
                        itemHolder.btn_remove.setBackgroundResource(R.drawable.button_check);
                        setBackgroundByState(control_style, itemHolder.imageview, 1);
                        itemHolder.textview.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else if (boolean_show && (remove_state.get(position) == true)) {
                        remove_state.put(position, false);
                        itemHolder.btn_remove.setBackgroundResource(R.drawable.button_remove);
                        setBackgroundByState(control_style, itemHolder.imageview, 0);
                        itemHolder.textview.setTextColor(mContext.getResources().getColor(R.color.white6));
                    } else {
                        Intent intent = new Intent();
                        // Maps itemstyle to the controller screen. The common variants, and plain
                        // "common", open the Common* activities.
                        switch (control_style) {
                            case "AIR":
                                intent.setClass(mContext, AirControl.class);
                                break;
                            case "TV":
                                intent.setClass(mContext, TvControl.class);
                                break;
                            case "Projector":
                                intent.setClass(mContext, PjtControl.class);
                                break;
                            case "fan":
                                intent.setClass(mContext, FansControl.class);
                                break;
                            case "TVBOX":
                                intent.setClass(mContext, StbControl.class);
                                break;
                            case "DVD":
                                intent.setClass(mContext, DvdControl.class);
                                break;
                            case "aircommon":
                                intent.setClass(mContext, CommonAirControl.class);
                                break;
                            case "tvcommon":
                                intent.setClass(mContext, CommonTVControl.class);
                                break;
                            case "pjtcommon":
                                intent.setClass(mContext, CommonPjtControl.class);
                                break;
                            case "fancommon":
                                intent.setClass(mContext, CommonFanControl.class);
                                break;
                            case "stbcommon":
                                intent.setClass(mContext, CommonStbControl.class);
                                break;
                            case "dvdcommon":
                                intent.setClass(mContext, CommonDvdControl.class);
                                break;
                            case "common":
                                intent.setClass(mContext, CommonControl.class);
                                break;
                        }
                        // The controller receives the row's host id, and its itemid under
                        // Selector_Control.
                        intent.putExtra("hostid", hostid);
                        intent.putExtra("Selector_Control", itemid);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        // After the launch the cell's background is reset to transparent.
                        itemHolder.item.setBackgroundResource(R.color.transparent);
                    }
                }
            });
            // A long press outside remove mode notifies gLongListener and broadcasts
            // MAKE_REMOVE_SHOW. Returning true consumes the event, so no tap follows the long
            // press.
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (!boolean_show) {
                        gLongListener.onLongClick();
                        Intent intent = new Intent();
                        intent.setAction("MAKE_REMOVE_SHOW");
                        mContext.sendBroadcast(intent);
                        if (instance == null) {
                            instance = MyApplication.getInstance();
                        }
                        if ("1".equals(MyApplication.getUserclass())) {
                            // For user class "1" only, this switches into remove mode with the
                            // row's host id. updateArer then reloads that host and clears every
                            // tick.
                            updateArer(hostid, true);
                        }
                    }
                    return true;
                }
            });
            // In remove mode a tap on the label broadcasts UPDATEDEVICENAME with the shown name,
            // the host id and the itemid. Outside remove mode the tap does nothing here.
            holder.textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (boolean_show) {
                        Intent intent = new Intent();
                        intent.setAction("UPDATEDEVICENAME");
                        intent.putExtra("devicename", itemHolder.textview.getText()
                                .toString());
                        intent.putExtra("hostid", hostid);
                        intent.putExtra("itemid", itemid);
                        mContext.sendBroadcast(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Collects the itemid of each ticked device as a one-key map. The loop walks indices 0 to
     * remove_state.size()-1, which after setData are exactly the device rows: ticks at positions 1
     * and 2 of three devices give two maps. A failure for one index is printed, and that index is
     * skipped.
     */
    public ArrayList<HashMap<String, Object>> getItemDelete() {
        ArrayList<HashMap<String, Object>> itemlist = new ArrayList<HashMap<String, Object>>();
        int size = remove_state.size();
        for (int i = 0; i < size; i++) {
            if (remove_state.get(i)) {
                try {
                    if (arer_controls_list != null) {
                        String itemid = arer_controls_list.get(i).get("itemid")
                                .toString().trim();
                        if (itemid != null) {
                            HashMap<String, Object> hashmap = new HashMap<String, Object>();
                            hashmap.put("itemid", itemid);
                            itemlist.add(hashmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return itemlist;
    }

    /**
     * Builds a state-list background from up to four drawables; an id of -1 leaves that state with
     * no drawable. StateListDrawable uses the first added state set that the view matches, so the
     * pressed and focused sets come before the plain enabled set. A disabled view that has window
     * focus gets idUnable, and the empty set added last catches any view that no earlier set
     * matched.
     */
    public static StateListDrawable newSelector(Context context, int idNormal,
                                                int idPressed, int idFocused, int idUnable) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = idNormal == -1 ? null : context.getResources()
                .getDrawable(idNormal);
        Drawable pressed = idPressed == -1 ? null : context.getResources()
                .getDrawable(idPressed);
        Drawable focused = idFocused == -1 ? null : context.getResources()
                .getDrawable(idFocused);
        Drawable unable = idUnable == -1 ? null : context.getResources()
                .getDrawable(idUnable);
        // View.PRESSED_ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                pressed);
        // View.ENABLED_FOCUSED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused},
                focused);

        // View.ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);

        // View.FOCUSED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_focused},
                focused);
        // View.WINDOW_FOCUSED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_window_focused},
                unable);

        // View.EMPTY_STATE_SET
        bg.addState(new int[]{}, normal);
        return bg;
    }


    /**
     * Sets remove mode without reloading rows or ticks. Cells already on screen change only when
     * the grid binds them again.
     */
    public void set_booleam_show(boolean boolean_show_arer_control) {
        this.boolean_show = boolean_show_arer_control;
    }

    /**
     * Acts only when the requested mode differs from the current one. It then makes isintent the
     * inverse of the mode and reloads, which resets every tick. Calling it with the current mode
     * does nothing.
     */
    public void updateArer(String hostid, boolean boolean_show_arer_control) {
        if (this.boolean_show != boolean_show_arer_control) {
            this.boolean_show = boolean_show_arer_control;
            isintent = !boolean_show_arer_control;
            setData(hostid);
        }
    }

    /**
     * Reloads the rows for hostid, rebuilds the per-position state, adds the add and padding rows,
     * and asks the grid to redraw.
     */
    public void setData(String hostid) {
        this.hostid = hostid;
        // Ticks are cleared before the reload, so positions left over from a longer earlier list
        // do not remain.
        remove_state.clear();
        arer_controls_list.clear();
        arer_controls_list = arer_control.GetAllControls_of_Arer(this.hostid);
        int size = arer_controls_list.size();
        for (int i = 0; i < size; i++) {
            remove_state.put(i, false);
            boolean_edit.put(i, false);
            boolean_bg.put(i, false);
            String control_name = (String) arer_controls_list.get(i).get("itemname");
            remove_control_name.put(i, control_name);
        }
        // The add row always follows the last device row.
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("itemname", "nothing");
        arer_controls_list.add(hashmap);
        // Pads with blank rows. Below six rows the list is filled to five: 2 devices plus the add
        // row give 3 rows, then 2 blanks. From six rows up an odd count gets one blank: 6 devices
        // give 7 rows, then 1 blank, for 8. An even count is left as it is.
        int number = arer_controls_list.size();
        if (number < 6) {
            for (int i = 0; i < 5 - number; i++) {
                HashMap<String, Object> hashmap_blank = new HashMap<String, Object>();
                hashmap_blank.put("itemname", "blank");
                arer_controls_list.add(hashmap_blank);
            }
        } else {
            int value = number % 2;
            if (value != 0) {
                for (int i = 0; i < 2 - value; i++) {
                    HashMap<String, Object> hashmap_blank = new HashMap<String, Object>();
                    hashmap_blank.put("itemname", "blank");
                    arer_controls_list.add(hashmap_blank);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @param control_style 设备名称
     * @param imageview     控制按钮
     * @param tag           设备实际状态<0：未选中；1：选中>
     */
    private void setBackgroundByState(String control_style, ImageView imageview, int tag) {
        // Maps the style to a code, then the code to a plain icon; the common variants share their
        // base type's icon. Neither switch has a case for aircommon, so for that style kind stays
        // -1 and the background is left unchanged.
        int kind = -1;
        int click = -1;
        // A background set here replaces the state list built by newSelector with a single image,
        // so the icon stops changing on press until getView binds the cell again.
        if (tag == 0) {
            switch (control_style) {
                case "AIR":
                    kind = 0;
                    break;
                case "TV":
                    kind = 1;
                    break;
                case "Projector":
                    kind = 3;
                    break;
                case "fan":
                    kind = 5;
                    break;
                case "TVBOX":
                    kind = 7;
                    break;
                case "DVD":
                    kind = 9;
                    break;
                case "tvcommon":
                    kind = 2;
                    break;
                case "pjtcommon":
                    kind = 4;
                    break;
                case "fancommon":
                    kind = 6;
                    break;
                case "stbcommon":
                    kind = 8;
                    break;
                case "dvdcommon":
                    kind = 10;
                    break;
                case "common":
                    kind = 11;
                    break;
            }
            switch (kind) {
                case 0:
                    imageview.setBackgroundResource(R.drawable.air_icon);
                    break;
                case 1:
                    imageview.setBackgroundResource(R.drawable.tv_icon);
                    break;
                case 2:
                    imageview.setBackgroundResource(R.drawable.tv_icon);
                    break;
                case 3:
                    imageview.setBackgroundResource(R.drawable.pjt_icon);
                    break;
                case 4:
                    imageview.setBackgroundResource(R.drawable.pjt_icon);
                    break;
                case 5:
                    imageview.setBackgroundResource(R.drawable.fans_icon);
                    break;
                case 6:
                    imageview.setBackgroundResource(R.drawable.fans_icon);
                    break;
                case 7:
                    imageview.setBackgroundResource(R.drawable.stb_icon);
                    break;
                case 8:
                    imageview.setBackgroundResource(R.drawable.stb_icon);
                    break;
                case 9:
                    imageview.setBackgroundResource(R.drawable.dvd_icon);
                    break;
                case 10:
                    imageview.setBackgroundResource(R.drawable.dvd_icon);
                    break;
                case 11:
                    imageview.setBackgroundResource(R.drawable.common);
                    break;
            }
        } else {
            // Ticked state: the same mapping, but to the *_press images. An unlisted style falls
            // to default and leaves the background unchanged.
            switch (control_style) {
                case "AIR":
                    click = 0;
                    break;
                case "TV":
                    click = 1;
                    break;
                case "Projector":
                    click = 3;
                    break;
                case "fan":
                    click = 5;
                    break;
                case "TVBOX":
                    click = 7;
                    break;
                case "DVD":
                    click = 9;
                    break;
                case "tvcommon":
                    click = 2;
                    break;
                case "pjtcommon":
                    click = 4;
                    break;
                case "fancommon":
                    click = 6;
                    break;
                case "stbcommon":
                    click = 8;
                    break;
                case "dvdcommon":
                    click = 10;
                    break;
                case "common":
                    click = 11;
                    break;
                default:
                    click = -1;
                    break;
            }
            switch (click) {
                case 0:
                    imageview.setBackgroundResource(R.drawable.air_icon_press);
                    break;
                case 1:
                    imageview.setBackgroundResource(R.drawable.tv_icon_press);
                    break;
                case 2:
                    imageview.setBackgroundResource(R.drawable.tv_icon_press);
                    break;
                case 3:
                    imageview.setBackgroundResource(R.drawable.pjt_icon_press);
                    break;
                case 4:
                    imageview.setBackgroundResource(R.drawable.pjt_icon_press);
                    break;
                case 5:
                    imageview.setBackgroundResource(R.drawable.fans_icon_press);
                    break;
                case 6:
                    imageview.setBackgroundResource(R.drawable.fans_icon_press);
                    break;
                case 7:
                    imageview.setBackgroundResource(R.drawable.stb_icon_press);
                    break;
                case 8:
                    imageview.setBackgroundResource(R.drawable.stb_icon_press);
                    break;
                case 9:
                    imageview.setBackgroundResource(R.drawable.dvd_icon_press);
                    break;
                case 10:
                    imageview.setBackgroundResource(R.drawable.dvd_icon_press);
                    break;
                case 11:
                    imageview.setBackgroundResource(R.drawable.common_press);
                    break;
            }
        }
    }

    /**
     * Child views of one inflated cell. getView stores them in the view's tag so that a recycled
     * cell reuses them.
     */
    private class Holder {
        private ImageButton imageview = null;
        private TextView textview = null;
        private Button btn_remove = null;
        private FrameLayout framelayout = null;
        private ImageView default_iamge = null;
        private SquareLayout item = null;

        private RelativeLayout oval_rl;
    }
}
