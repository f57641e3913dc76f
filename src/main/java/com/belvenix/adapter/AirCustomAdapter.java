/*
 * Backs a grid of custom key buttons: each key cell shows an entry's keyname, and two control
 * cells follow the keys, acting as add and minus or, in delete mode, confirm and cancel. getCount
 * limits the grid to ten keys and sets the full flag that getView reads to choose between two
 * position layouts. Control taps and key long presses only act when MyApplication.getUserclass()
 * is "1"; otherwise a not-permitted toast is shown. Events go to the AddCustomBtnListener by name,
 * with a Bundle carrying keyid plus keycode or keyname. In delete mode, key taps toggle ids in a
 * selection list that callers read through getDeleteList.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.AddCustomBtnListener;
import com.belvenix.gesture.ClickTool;
import com.belvenix.gesture.R;
import com.belvenix.myapp.MyApplication;


import java.util.ArrayList;
import java.util.HashMap;

public class AirCustomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only in getCount and read in getView, so the layout getView picks follows the count last
     * computed; true once the list holds ten or more entries.
     */
    private boolean full = false;
    /**
     * Switches key cells between selecting for deletion and sending their events, and relabels the
     * control cells when the list is non-empty.
     */
    private boolean deleteflag = false;

    private final ArrayList<HashMap<String, Object>> deletelist = new ArrayList<HashMap<String, Object>>();

    /**
     * Key ids picked in delete mode, taken as Strings from each entry's keyid; a tap adds an id
     * only if absent and a second tap removes it, so no id is held twice. setbooleandelete and
     * setDataList leave it unchanged.
     */
    private ArrayList deletekeylist = new ArrayList();

    /**
     * Every entry must hold non-null keyname, keyid, keycode and newbtn values, since getView
     * calls toString on all four for each key cell it binds. The list passed in is kept by
     * reference, so outside changes show on the next rebind.
     */
    private  ArrayList<HashMap<String, Object>> keymaplist = new ArrayList<HashMap<String, Object>>();

    /**
     * Receives every cell event; it must be set before any cell is tapped, since the handlers call
     * it directly.
     */
    private AddCustomBtnListener addCustomBtnListener;

    public void setAddCustomBtnListener(AddCustomBtnListener addCustomBtnListener){
        this.addCustomBtnListener = addCustomBtnListener;
    }

    /**
     * Keeps the given list by reference and starts in the given mode; the listener still has to be
     * set separately.
     */
    public AirCustomAdapter(Context context, ArrayList<HashMap<String, Object>> keylist, boolean deleteflag) {
        this.context = context;
        keymaplist = keylist;
        this.deleteflag = deleteflag;
    }

    /**
     * Rebinds all cells so control labels, remove icons and tap behaviour follow the new mode; the
     * selected ids stay.
     */
    public void setbooleandelete(boolean deleteflag) {
        this.deleteflag = deleteflag;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds, which also recomputes full through getCount.
     */
    public void setDataList(ArrayList<HashMap<String, Object>> keylist) {
        keymaplist = keylist;
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list itself, so a caller that clears or edits it changes which
     * keys later binds show as checked.
     */
    public ArrayList getDeleteList() {
        return deletekeylist;
    }

    @Override
    public int getCount() {

        int count = 0;

        if (keymaplist.size() < 10) {

            count = keymaplist.size() + 2;
            full = false;

        } else if (keymaplist.size() >= 10) {

            count = 12;

            full = true;
        }

        Log.e("count", "" + count);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.aircustomitem, null);
            holder = new Holder();
            holder.customimageview = (Button) convertView.findViewById(R.id.customicon);

            holder.removeimageview = (ImageView) convertView.findViewById(R.id.customremove);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Not full: the control cells follow straight after the last key, so their positions move
        // as keys are added or removed.
        if (!full) {
            if (position == keymaplist.size()) {
                // The confirm label needs delete mode and at least one key; in any other case the
                // cell shows the add label.
                if (deleteflag && keymaplist.size() > 0) {
                    holder.customimageview.setTextSize(8);
                    holder.customimageview.setText("确认");
                } else {
                    holder.customimageview.setTextSize(10);
                    holder.customimageview.setText("+");
                }

                holder.removeimageview.setVisibility(View.GONE);
                // Clears a long-press handler that a key cell previously shown in this view may
                // have left.
                holder.customimageview.setOnLongClickListener(null);

                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);

                        } else {
                            // The event follows the mode held in the field when the tap happens,
                            // not the label drawn at bind time.
                            if (deleteflag) {
                                addCustomBtnListener.handlerEvent("DELETEOK", null);
                            } else {
                                addCustomBtnListener.handlerEvent("ADDNEWCUSTOMBUTTON", null);
                            }
                        }
                    }
                });

            } else if (position == keymaplist.size() + 1) {

                if (deleteflag && keymaplist.size() > 0) {
                    holder.customimageview.setTextSize(8);
                    holder.customimageview.setText("取消");
                } else {
                    holder.customimageview.setTextSize(10);
                    holder.customimageview.setText("-");
                }
                holder.removeimageview.setVisibility(View.GONE);
                holder.customimageview.setOnLongClickListener(null);

                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {

                            // With no keys the tap sends nothing in either mode.
                            if (keymaplist.size() > 0) {
                                if (deleteflag) {
                                    addCustomBtnListener.handlerEvent("DELETECANCLE",null);
                                } else {
                                    addCustomBtnListener.handlerEvent("CUSTOMDELETECLICK",null);
                                }
                            }
                        }
                    }
                });
            } else {

                // Key cell: here position is below keymaplist.size(), so it indexes an existing
                // entry.
                final String name = keymaplist.get(position).get("keyname").toString();

                final String keyid = keymaplist.get(position).get("keyid").toString();

                final String keycode = keymaplist.get(position).get("keycode").toString();

                keymaplist.get(position).get("newbtn").toString();

                // The icon starts unchecked on every bind unless the key is in the delete list.
                // Its visibility depends on deleteflag.
                if (!deleteflag) {
                    holder.removeimageview.setVisibility(View.GONE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                } else {
                    holder.removeimageview.setVisibility(View.VISIBLE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                    if (deletekeylist.contains(keyid)) {
                        holder.removeimageview.setBackgroundResource(R.drawable.dialog_check);
                    }
                }

                holder.customimageview.setTextSize(8);
                holder.customimageview.setText(name);


                // Key taps need no user-class check: in delete mode they toggle this id's
                // selection and repaint only this cell's icon, otherwise they report oldcustombtn
                // with keyid and keycode.
                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //啟動刪除模式的時候
                        if (deleteflag) {
                            // The icon is repainted here directly rather than by a rebind; the
                            // next bind redraws it from deletekeylist, so the two stay in step.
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
                            Bundle bundle = new Bundle();
                            bundle.putString("keyid", keyid);
                            bundle.putString("keycode", keycode);
                            addCustomBtnListener.handlerEvent("oldcustombtn",bundle);
                        }


                    }
                });

                // Works in either mode and reports newcustombtn with keyid and keyname.
                holder.customimageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long press is consumed on both paths, so releasing doesn't also run the
                        // click listener.
                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                            return true;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("keyid", keyid);
                            bundle.putString("keyname", name);
                            addCustomBtnListener.handlerEvent("newcustombtn",bundle);
                            return true;
                        }

                    }
                });

            }
        } else {


            // Full: positions are fixed, with keys at 0-9 and controls at 10 and 11, however many
            // entries lie beyond the tenth.
            if (position == 10) {

                if (deleteflag && keymaplist.size() > 0) {
                    holder.customimageview.setTextSize(8);
                    holder.customimageview.setText("确认");
                } else {
                    holder.customimageview.setTextSize(10);
                    holder.customimageview.setText("+");
                }
                holder.removeimageview.setVisibility(View.GONE);
                holder.customimageview.setOnLongClickListener(null);
                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {
                            // Adding is refused when full: outside delete mode the tap shows a
                            // list-full toast instead of sending an event.
                            if (deleteflag) {
                                addCustomBtnListener.handlerEvent("DELETEOK",null);

                            } else {
                                NoBgToast.showToastfff(context, "数量已满，不能继续添加", 0);
                            }

                        }

                    }
                });
            } else if (position == 11) {
                if (deleteflag && keymaplist.size() > 0) {
                    holder.customimageview.setTextSize(8);
                    holder.customimageview.setText("取消");
                } else {
                    holder.customimageview.setTextSize(10);
                    holder.customimageview.setText("-");
                }
                holder.removeimageview.setVisibility(View.GONE);
                holder.customimageview.setOnLongClickListener(null);
                holder.customimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!MyApplication.getUserclass().equals("1")) {
                            NoBgToast.showToastfff(context, context.getResources().getString(R.string.not_permit), 0);
                        } else {

                            if (keymaplist.size() > 0) {
                                if (deleteflag) {
                                    addCustomBtnListener.handlerEvent("DELETECANCLE",null);
                                } else {
                                    addCustomBtnListener.handlerEvent("CUSTOMDELETECLICK",null);
                                }
                            }
                        }
                    }
                });
            } else if (position <= 9) {

                // Positions 0-9 always index an existing entry, since full means at least ten
                // entries.
                final String name = keymaplist.get(position).get("keyname").toString();

                final String keyid = keymaplist.get(position).get("keyid").toString();

                final String keycode = keymaplist.get(position).get("keycode").toString();

                keymaplist.get(position).get("newbtn").toString();

                holder.customimageview.setTextSize(8);
                holder.customimageview.setText(name);

                if (!deleteflag) {
                    holder.removeimageview.setVisibility(View.GONE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                } else {
                    holder.removeimageview.setVisibility(View.VISIBLE);
                    holder.removeimageview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remove_item_uncheck));
                    if (deletekeylist.contains(keyid)) {
                        holder.removeimageview.setBackgroundResource(R.drawable.dialog_check);
                    }
                }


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
                            // Unlike the non-full layout, a plain tap here is dropped when
                            // ClickTool.isFastDoubleClick() returns true.
                            if (!ClickTool.isFastDoubleClick()) {
                                //点击事件
                                Bundle bundle = new Bundle();
                                bundle.putString("keyid", keyid);
                                bundle.putString("keycode", keycode);
                                addCustomBtnListener.handlerEvent("oldcustombtn",bundle);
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
                            Bundle bundle = new Bundle();
                            bundle.putString("keyid", keyid);
                            bundle.putString("keyname", name);
                            addCustomBtnListener.handlerEvent("newcustombtn",bundle);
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
     * Stored as each inflated view's tag so recycled views skip the findViewById lookups.
     */
    public class Holder {
        Button customimageview;
        ImageView removeimageview;

    }
}
