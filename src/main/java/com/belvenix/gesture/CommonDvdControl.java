/*
 * Runs a DVD remote-control screen in which each standard button is mapped to a fixed key number.
 * A tap sends that key's learned code through HttpInterface, and a long press by a permitted user
 * starts learning a new code for it. Custom buttons are listed in a grid dialog and driven by app
 * broadcasts. Every server result comes back through handlerMessage into Handler1, whose switch on
 * msg.what updates the two local code tables and the UI. A reply is read against the fields mkey,
 * BooleanNewBtn, mToken and studyingcode as they stand when it arrives, so those fields carry each
 * request's context across the asynchronous round trip.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonDvdControl extends ControlAbstractActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * 外围布局
     */
    private FrameLayout dvdlayout;
    private LinearLayout dvdbackground;
    private LinearLayout dvdbefor;

    private ImageButton dvd_ok, dvd_up, dvd_down, dvd_left, dvd_right, dvd_power;// dvd键值（上下左右）

    private Button dvdreturn, dvd_openclose, dvd_stop, dvd_menu, dvd_play, dvd_title, dvd_standard, dvd_custom, dvd_upsong, dvd_nextsong, dvd_fastforwad,
            dvd_fastrewind, dvd_pause, dvd_mute; // dvd键值（返回，静音等）

    /**
     * Key number of the standard button being handled, or -1 for none. Handler1 reads it when a
     * learned code arrives, so a long press's number must still be here when the reply comes back.
     */
    private int mkey = -1; // 每个按钮对应的值

    /**
     * Set by regFilter and cleared in onDestroy, so the receiver is unregistered at most once and
     * only if it was registered.
     */
    private boolean isRegFilter = false;


    private String hostid;
    /**
     * Read from the "Selector_Control" intent extra; every lookup and write in both code tables is
     * keyed by it.
     */
    private String itemid; // 遥控器种类对应的id

    private HttpInterface commonhttppost;
    /**
     * 自定义按钮
     **/
    private RelativeLayout customoptionlayout;
    private RelativeLayout myselftitlelayout;
    private RelativeLayout editlayout;
    private ProgressBar progressbar;
    private AlertDialog addcustombtnDialog;

    private CustomAdapter customadapter;
    private GridView customGridView;

    /**
     * Key id of the custom button being learned, parsed from the "newcustombtn" broadcast and sent
     * back with the learned code in case 1.
     */
    private int mToken;
    private String newKeyname = "";
    /**
     * updatekeyid and updatekeycode are saved in case 1 so that case 7 writes the same id and code
     * to the local table once the server confirms.
     */
    private String updatekeyid = "";
    private String updatekeycode = "";
    private Control_codes_dbhelper control_code_helper;
    private CustomControlKeyCode customcontrolkeycode;
    private List<String> customName = new ArrayList<String>();
    /**
     * Learned codes of the standard keys; each row holds "keydigitalcode" (the key number as text)
     * and "code". KeyWrite and isAdd scan it, and cases 19 and 21 reload it.
     */
    private ArrayList<HashMap<String, Object>> listCustomKeyCode = new ArrayList<HashMap<String, Object>>();
    /**
     * Custom button rows from control_code_helper; this list backs the grid adapter built in
     * showCustom.
     */
    private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();

    private AlertDialog dialogCustom;
    /**
     * True from a "newcustombtn" broadcast until the next learned code arrives, which case 1 then
     * treats as a custom-button code and resets. A long press on a standard key sets it false.
     */
    private boolean BooleanNewBtn = false;
    /**
     * insertkeyname and insertkeycode are captured when a custom button is added and written to
     * the local table in case 5, after the server returns the new key id.
     */
    private String insertkeyname = "";
    private String insertkeycode = "";
    /**
     * Learned code of a standard key, held from case 1 until case 19 or 21 stores it locally under
     * mkey.
     */
    private String studyingcode;


    /**
     * Single dispatcher for every network result forwarded by handlerMessage. It is created during
     * construction on the UI thread, so its cases may touch views directly.
     */
    private Handler Handler1 = new Handler() {
        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1: // 网络连接成功的到学习码成功
                    HashMap<String, Object> md;
                    String values;
                    md = (HashMap<String, Object>) msg.obj;
                    // The learned code travels under "data" and is trimmed before its emptiness
                    // and length are checked.
                    values = md.get("data").toString().trim();
                    if ((values != null) && (!values.equals(""))) {
                        // A code is accepted only if it is exactly 224 characters long; any other
                        // length is dropped with no toast and no request.
                        if (values.length() == 224) {
                            if (BooleanNewBtn) { // 自定义按钮学习
                                BooleanNewBtn = false;
                                // Custom-button branch: the code goes straight to the server with
                                // the key id and name from the broadcast. The local table is
                                // updated only later, in case 7.
                                updatekeyid = mToken + "";
                                updatekeycode = values;
                                commonhttppost.updatecustombtnhttp(hostid, MyApplication.getUsername(), itemid, mToken + "",
                                        newKeyname, values, MyApplication.getCheckcode());
                                NoBgToast.showToastfff(CommonDvdControl.this, studysuccess, 0);
                            } else { // 标准按钮学习
                                // Standard-key branch. For example, long-pressing power sets mkey
                                // to 11; if listCustomKeyCode has no row "11", isAdd is true and
                                // addcustomkeyhttp is sent, with its outcome expected in case 19
                                // or 20. Otherwise updatecustomkeyhttp is sent, answered in case
                                // 21 or 22.
                                studyingcode = values;
                                if (isAdd(mkey + "")) { // 添加
                                    commonhttppost.addcustomkeyhttp(MyApplication.getUsername(), itemid,
                                            mkey + "", values, MyApplication.getCheckcode());
                                } else { // 更新
                                    commonhttppost.updatecustomkeyhttp(MyApplication.getUsername(), itemid,
                                            mkey + "", values, MyApplication.getCheckcode());
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    NoBgToast.showToastfff(CommonDvdControl.this, studyfail, 0);
                    break;
                case 3: // 标准按钮发送命令成功
                    NoBgToast.showToastfff(CommonDvdControl.this, optionsuccess, 0);
                    break;
                case 4: // 标准按钮发送命令失败
                    NoBgToast.showToastfff(CommonDvdControl.this, optionfail, 0);
                    break;
                case 5: // 自定义按钮添加成功
                    String keyid;
                    HashMap<String, Object> md_add;
                    md_add = (HashMap<String, Object>) msg.obj;
                    // The server assigns the key id. The row is stored locally with flag "T" and
                    // the name and placeholder code captured when the add was requested.
                    keyid = md_add.get("keyid").toString();

                    control_code_helper.inserNewcodeToControl(itemid, keyid, insertkeyname, insertkeycode, "T", "");
                    if (addcustombtnDialog != null) {
                        addcustombtnDialog.dismiss();
                        addcustombtnDialog = null;
                    }
                    // Rebuilds the custom-button dialog from the reloaded table so the new button
                    // appears; addCustomButton dismissed the earlier dialog.
                    showCustom();
                    NoBgToast.showToastfff(CommonDvdControl.this, addcustombtnsuccess, 0);
                    break;
                case 6: // 自定义按钮添加失败
                    NoBgToast.showToastfff(CommonDvdControl.this, addcustombtnfail, 0);
                    break;
                case 7: // 自定义按钮更新成功
                    // Saves the learned code with flag "F", then reloads. clear() empties the list
                    // object the adapter still holds, so setDataList must point the adapter at the
                    // freshly loaded list before notifying it.
                    control_code_helper.updateKeyCode(itemid, updatekeyid, updatekeycode, "F");
                    listKeyCode.clear();
                    listKeyCode = control_code_helper.GetCodeOfControl(itemid);
                    customadapter.setDataList(listKeyCode);
                    customadapter.notifyDataSetChanged();

                    NoBgToast.showToastfff(CommonDvdControl.this, updatecustombtnsuccess, 0);
                    break;
                case 8: // 自定义按钮更新失败
                    NoBgToast.showToastfff(CommonDvdControl.this, updatecustombtnfail, 0);
                    break;
                case 9:
                    // The ids were stored in DeleteKey.keyids by the delete button before the
                    // request, and are removed locally only now that the server has confirmed. The
                    // option bar is then hidden and the adapter leaves delete mode.
                    String[] deleteids = DeleteKey.keyids;
                    for (int i = 0; i < deleteids.length; i++) {
                        control_code_helper.deletNameofArer(itemid, deleteids[i]);
                    }
                    customoptionlayout.setVisibility(View.INVISIBLE);
                    myselftitlelayout.setVisibility(View.VISIBLE);
                    listKeyCode.clear();
                    listKeyCode = control_code_helper.GetCodeOfControl(itemid);
                    customadapter.setDataList(listKeyCode);
                    customadapter.setbooleandelete(false);
                    customadapter.notifyDataSetChanged();
                    NoBgToast.showToastfff(CommonDvdControl.this, deletecustombtnsuccess, 0);
                    break;
                case 16: // 自定义按钮删除失败
                    NoBgToast.showToastfff(CommonDvdControl.this, deletecustombtnfail, 0);
                    break;
                case 18:// 删除自定义按钮
                    // Enters delete mode: shows the cancel/delete bar in place of the title and
                    // lets the adapter mark buttons. This relies on showCustom having built these
                    // views.
                    customoptionlayout.setVisibility(View.VISIBLE);
                    myselftitlelayout.setVisibility(View.INVISIBLE);
                    customadapter.setbooleandelete(true);
                    break;
                case 19: // 标准按钮学习成功，并添加成功
                    // Stores the learned code under the key number and reloads listCustomKeyCode,
                    // so the next tap on that key finds the code through KeyWrite.
                    customcontrolkeycode.inserNewcodeToControl(itemid, mkey + "", studyingcode);
                    listCustomKeyCode.clear();
                    listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);
                    if (addcustombtnDialog != null) {
                        addcustombtnDialog.dismiss();
                        addcustombtnDialog = null;
                    }
                    // 隐藏编辑布局，显示进度条
                    if (editlayout != null) {
                        editlayout.setVisibility(View.GONE);
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    NoBgToast.showToastfff(CommonDvdControl.this, addcustombtnsuccess, 0);
                    break;
                case 20: // 标准按钮添加失败
                    NoBgToast.showToastfff(CommonDvdControl.this, addcustombtnfail, 0);
                    break;
                case 21: // 标准按钮学习成功，并更新成功
                    // Same as case 19, but it overwrites the existing row for the key instead of
                    // inserting one.
                    customcontrolkeycode.updateKeyCode(itemid, mkey + "", studyingcode);
                    listCustomKeyCode.clear();
                    listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);

                    if (addcustombtnDialog != null) {
                        addcustombtnDialog.dismiss();
                        addcustombtnDialog = null;
                    }
                    if (editlayout != null) {
                        editlayout.setVisibility(View.GONE);
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    NoBgToast.showToastfff(CommonDvdControl.this, updatecustombtnsuccess, 0);
                    break;
                case 22:
                    NoBgToast.showToastfff(CommonDvdControl.this, updatecustombtnfail, 0);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 广播接收器
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The four actions checked here are exactly the four that regFilter registers.
            if (intent.getAction().equals("CUSTOMLONGCLICK")) { // 删除自定义按钮
                Message msg = new Message();
                msg.what = 18;
                Handler1.sendMessage(msg);
            } else if (intent.getAction().equals("ADDNEWCUSTOMBUTTON")) { // 添加按钮 接收器
                addCustomButton();
            } else if (intent.getAction().equals("newcustombtn")) { // 学习新的自定义按钮
                // Set before the study command goes out, so the reply in case 1 is routed to the
                // custom-button branch.
                BooleanNewBtn = true;
                String keyid = intent.getExtras().getString("keyid");
                newKeyname = intent.getExtras().getString("keyname");
                // Integer.parseInt throws NumberFormatException if the "keyid" extra is not a
                // decimal integer.
                mToken = Integer.parseInt(keyid);
                if (addcustombtnDialog != null) {
                    addcustombtnDialog.dismiss();
                    addcustombtnDialog = null;
                }
                commonhttppost.sendStudyCmd(hostid, MyApplication.getUsername(), MyApplication.getCheckcode());
                showStudingBefor();

            } else if (intent.getAction().equals("oldcustombtn")) { // 点击自定义按钮
                String keycode = intent.getExtras().getString("keycode");
                // Codes shorter than 10 characters count as not yet learned. For example, the
                // placeholder "111" stored by addCustomButton has length 3, so tapping a newly
                // added button shows the long_study prompt instead of sending anything.
                if (keycode.length() < 10) {
                    NoBgToast.showToastfff(CommonDvdControl.this, long_study, 0);
                } else {
                    commonhttppost.sendoptioncmd(hostid, MyApplication.getUsername(), keycode,
                            MyApplication.getCheckcode());
                }
            }
        }
    };

    /**
     * Binds the standard buttons. The dvd_control layout set in childOnCreate must already be in
     * place, or these lookups return null.
     */
    private void initcompentent() {
        dvdbackground = (LinearLayout) findViewById(R.id.dvdbackground);
        dvdlayout = (FrameLayout) findViewById(R.id.dvdlayout);
        dvdbefor = (LinearLayout) findViewById(R.id.dvdbefor);
        // dvd_control
        dvdreturn = (Button) findViewById(R.id.dvd_return);
        dvd_openclose = (Button) findViewById(R.id.dvd_openclose);
        dvd_mute = (Button) findViewById(R.id.dvd_mute);
        dvd_up = (ImageButton) findViewById(R.id.dvd_up);
        dvd_down = (ImageButton) findViewById(R.id.dvd_down);
        dvd_left = (ImageButton) findViewById(R.id.dvd_left);
        dvd_right = (ImageButton) findViewById(R.id.dvd_right);
        dvd_ok = (ImageButton) findViewById(R.id.dvd_ok);
        dvd_stop = (Button) findViewById(R.id.dvd_stop);
        dvd_menu = (Button) findViewById(R.id.dvd_menu);
        dvd_play = (Button) findViewById(R.id.dvd_play);
        dvd_title = (Button) findViewById(R.id.dvd_title);
        dvd_standard = (Button) findViewById(R.id.dvd_standard);
        dvd_custom = (Button) findViewById(R.id.dvd_custom);
        dvd_power = (ImageButton) findViewById(R.id.dvd_power);
        dvd_upsong = (Button) findViewById(R.id.dvd_upsong);
        dvd_nextsong = (Button) findViewById(R.id.dvd_nextsong);
        dvd_fastforwad = (Button) findViewById(R.id.dvd_fastforwad);
        dvd_fastrewind = (Button) findViewById(R.id.dvd_fastrewind);
        dvd_pause = (Button) findViewById(R.id.dvd_pause);

    }

    /**
     * 注册广播接收器
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CUSTOMLONGCLICK");
        filter.addAction("ADDNEWCUSTOMBUTTON");
        filter.addAction("newcustombtn");
        filter.addAction("oldcustombtn");
        // The registration goes through the base class's registerAppReceiver; the flag lets
        // onDestroy know there is something to unregister.
        registerAppReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    /**
     * 添加自定义按钮
     */
    private void addCustomButton() {
        // Closes the custom-button dialog before the name prompt opens; case 5 reopens it once the
        // add succeeds.
        if (dialogCustom != null) {
            dialogCustom.dismiss();
            dialogCustom = null;
        }
        EditNameDialog(new AbstractActivity.EditFinish() {
            @Override
            public void editFinishMethod(String editstring) {
                insertkeyname = editstring;
                // "111" is kept as the new button's code until a real code is learned for it; its
                // length below 10 is what marks the button as unlearned in the "oldcustombtn"
                // handling.
                insertkeycode = "111";
                commonhttppost.addcustombtnhttp(hostid, MyApplication.getUsername(),
                        itemid, editstring, "111", "-1", MyApplication.getCheckcode());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickTool reports as a fast double click are ignored completely, with no key
        // number set and nothing sent.
        if (!ClickTool.isFastDoubleClick()) {
            // This button-to-number table must match the one in onLongClick exactly. A code
            // learned by long press is stored under that method's number and looked up here under
            // this one.
            switch (v.getId()) {
                case R.id.dvd_power:
                    mkey = 11;
                    break;
                case R.id.dvd_openclose:
                    mkey = 33;
                    break;
                case R.id.dvd_mute:
                    mkey = 13;
                    break;
                case R.id.dvd_up:
                    mkey = 3;
                    break;
                case R.id.dvd_left:
                    mkey = 1;
                    break;
                case R.id.dvd_down:
                    mkey = 7;
                    break;
                case R.id.dvd_right:
                    mkey = 9;
                    break;
                case R.id.dvd_ok:
                    mkey = 5;
                    break;
                case R.id.dvd_standard:
                    mkey = 27;
                    break;
                case R.id.dvd_stop:
                    mkey = 23;
                    break;
                case R.id.dvd_menu:
                    mkey = 35;
                    break;
                case R.id.dvd_play:
                    mkey = 17;
                    break;
                case R.id.dvd_fastrewind:
                    mkey = 15;
                    break;
                case R.id.dvd_nextsong:
                    mkey = 25;
                    break;
                case R.id.dvd_upsong:
                    mkey = 21;
                    break;
                case R.id.dvd_return:
                    mkey = 37;
                    break;
                case R.id.dvd_pause:
                    mkey = 29;
                    break;
                case R.id.dvd_fastforwad:
                    mkey = 19;
                    break;
                case R.id.dvd_title:
                    mkey = 31;
                    break;
                // The custom button only opens the dialog; setting mkey to -1 keeps the send step
                // below from running.
                case R.id.dvd_custom:
                    mkey = -1;
                    showCustom();
                    break;
                default:
                    mkey = -1;
                    break;
            }
            // 只有标准按钮才发送命令
            if (mkey != -1) {
                // KeyWrite returns "" when the key has no learned code. For example, tapping OK
                // (5) with no row "5" shows the to_study prompt, and mkey stays 5 because it is
                // reset only after a send.
                String code = KeyWrite(mkey + "");
                if (code.equals("")) {
                    NoBgToast.showToastfff(CommonDvdControl.this, to_study, 0);
                } else {
                    commonhttppost.sendoptioncmd(hostid, MyApplication.getUsername(),
                            code, MyApplication.getCheckcode());
                    mkey = -1;
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean success = true;
        // Only users whose class is "1" may learn codes; everyone else gets the not_permit toast.
        // The press is still reported as consumed.
        if (!MyApplication.getUserclass().equals("1")) {
            NoBgToast.showToastfff(CommonDvdControl.this, this.getResources().getString(R.string.not_permit), 0);
        } else {
            switch (v.getId()) {
                case R.id.dvd_power:
                    mkey = 11;
                    break;
                case R.id.dvd_openclose:
                    mkey = 33;
                    break;
                case R.id.dvd_mute:
                    mkey = 13;
                    break;
                case R.id.dvd_up:
                    mkey = 3;
                    break;
                case R.id.dvd_left:
                    mkey = 1;
                    break;
                case R.id.dvd_down:
                    mkey = 7;
                    break;
                case R.id.dvd_right:
                    mkey = 9;
                    break;
                case R.id.dvd_ok:
                    mkey = 5;
                    break;
                case R.id.dvd_standard:
                    mkey = 27;
                    break;
                case R.id.dvd_stop:
                    mkey = 23;
                    break;
                case R.id.dvd_menu:
                    mkey = 35;
                    break;
                case R.id.dvd_play:
                    mkey = 17;
                    break;
                case R.id.dvd_fastrewind:
                    mkey = 15;
                    break;
                case R.id.dvd_nextsong:
                    mkey = 25;
                    break;
                case R.id.dvd_upsong:
                    mkey = 21;
                    break;
                case R.id.dvd_return:
                    mkey = 37;
                    break;
                case R.id.dvd_pause:
                    mkey = 29;
                    break;
                case R.id.dvd_fastforwad:
                    mkey = 19;
                    break;
                case R.id.dvd_title:
                    mkey = 31;
                    break;
                default:
                    mkey = -1;
                    break;
            }
            // Starts learning a standard key. BooleanNewBtn is cleared so case 1 treats the reply
            // as a standard code, and mkey keeps the pressed key's number for that reply.
            if (mkey != -1) {
                BooleanNewBtn = false;
                commonhttppost.sendStudyCmd(hostid, MyApplication.getUsername(),
                        MyApplication.getCheckcode());
                showStudingBefor();
            }
            // The long press is reported as consumed for permitted users too, so no click follows
            // it.
            success = true;
        }
        return success;
    }

    /**
     * 获取按键对应的学习码
     */
    private String KeyWrite(String mkey) {
        String resultcode = "";
        String belongkey = "";
        for (int i = 0; i < listCustomKeyCode.size(); i++) {
            belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
            if (mkey.equals(belongkey)) {
                resultcode = listCustomKeyCode.get(i).get("code").toString().trim();
                break;
            }
        }
        return resultcode;
    }


    /**
     * 判断按键的学习码是否需要新增（数据库中尚无该按键）
     */
    private boolean isAdd(String mkey) {
        boolean isadd = true;
        String belongkey = "";
        for (int i = 0; i < listCustomKeyCode.size(); i++) {
            belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
            if (mkey.equals(belongkey)) {
                isadd = false;
                break;
            }
        }
        return isadd;
    }


    /**
     * 显示其他按钮
     */
    private void showCustom() {
        listKeyCode.clear();
        listKeyCode = control_code_helper.GetCodeOfControl(itemid);
        // 绑定布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.myselfbutton, null);
        customoptionlayout = (RelativeLayout) view.findViewById(R.id.customoptionlayout);
        myselftitlelayout = (RelativeLayout) view.findViewById(R.id.myselftitle);
        Button canclebtn, deletebtn;
        deletebtn = (Button) customoptionlayout.findViewById(R.id.customdelete);
        canclebtn = (Button) customoptionlayout.findViewById(R.id.customcancle);
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customoptionlayout.setVisibility(View.INVISIBLE);
                myselftitlelayout.setVisibility(View.VISIBLE);
                // Leaves delete mode by replacing the adapter with a new one in normal mode; any
                // marked selections are discarded.
                customadapter = new CustomAdapter(CommonDvdControl.this, listKeyCode, false);
                customGridView.setAdapter(customadapter);
            }
        });
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> deletelist = new ArrayList<String>();
                // Copies the marked ids into the static DeleteKey.keyids so case 9 can delete them
                // locally after the server confirms. A null or empty selection sends no request.
                deletelist = customadapter.getDeleteList();
                if (deletelist != null) {
                    int size = deletelist.size();
                    if (size >= 1) {
                        String[] array = new String[size];
                        for (int i = 0; i < deletelist.size(); i++) {
                            array[i] = deletelist.get(i);
                        }
                        DeleteKey.keyids = array;
                        commonhttppost.deletecustombtnhttp(hostid,
                                MyApplication.getUsername(), itemid, deletelist,
                                MyApplication.getCheckcode());
                    }
                }
            }
        });
        customGridView = (GridView) view.findViewById(R.id.myselfgridview);
        customoptionlayout.setVisibility(View.INVISIBLE);
        myselftitlelayout.setVisibility(View.VISIBLE);

        customName.clear();
        for (int i = 0; i < listKeyCode.size(); i++) {
            // Collects the button names by index, in the same order as listKeyCode.
            customName.add(i, listKeyCode.get(i).get("keyname").toString());
        }

        customadapter = new CustomAdapter(CommonDvdControl.this, listKeyCode, false);
        customGridView.setAdapter(customadapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogCustom = builder.create();
        // show() comes before setContentView, and the view's layout params are read only after
        // setContentView attaches it. The cast to FrameLayout.LayoutParams depends on the dialog's
        // content container being a FrameLayout. The height is a fixed 400 dp converted to pixels.
        dialogCustom.show();
        dialogCustom.setContentView(view);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
        layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
        layout.height = Tools.dip2px(this, 400);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialogCustom.setCanceledOnTouchOutside(true);
        dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);
        dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        setAllTypeFace(view);
    }


    /**
     * 显示学习之前的对话框
     */
    @Override
    public void showStudingBefor() {
        // Builds the prompt shown while a code is being learned and stores it in the inherited
        // dialog_befor field. Its width and animation follow the custom-button dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.studing_befor, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_befor = builder.create();
        dialog_befor.show();
        dialog_befor.setContentView(view);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
        layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog_befor.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver only if regFilter ran, then removes this screen from the
        // instance list it joined in childOnCreate.
        super.onDestroy();
        // 取消广播注册
        if (isRegFilter) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        // 取消Activity的添加
        instance.removeActivity(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void childOnCreate() {
        instance.addActivity(this);
        setContentView(R.layout.dvd_control);
        super.setHeadInfo(dvd);
        control_code_helper = new Control_codes_dbhelper(this);
        customcontrolkeycode = new CustomControlKeyCode(this);
        hostid = getIntent().getStringExtra("hostid");
        itemid = getIntent().getStringExtra("Selector_Control");
        listKeyCode.clear();
        listCustomKeyCode.clear();
        listKeyCode = control_code_helper.GetCodeOfControl(itemid);
        listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);
    }

    @Override
    public void findViewById() {
        // Binds views and registers the receiver before configuring the HTTP interface, so both
        // buttons and broadcasts are wired before any request can be sent.
        initcompentent();
        regFilter();
        commonhttppost = HttpInterface.getInstance();
        commonhttppost.setContext(this);
        commonhttppost.setHandler(handler);
        commonhttppost.initHttpInterface();

    }

    @Override
    public void setListener() {
        // Every standard button gets a click listener, but dvd_custom gets no long-click listener,
        // so long-pressing it never starts learning.
        dvdreturn.setOnClickListener(this);
        dvd_openclose.setOnClickListener(this);
        dvd_mute.setOnClickListener(this);
        dvd_up.setOnClickListener(this);
        dvd_down.setOnClickListener(this);
        dvd_left.setOnClickListener(this);
        dvd_right.setOnClickListener(this);
        dvd_ok.setOnClickListener(this);
        dvd_stop.setOnClickListener(this);
        dvd_menu.setOnClickListener(this);
        dvd_play.setOnClickListener(this);
        dvd_title.setOnClickListener(this);
        dvd_standard.setOnClickListener(this);
        dvd_custom.setOnClickListener(this);
        dvd_power.setOnClickListener(this);
        dvd_upsong.setOnClickListener(this);
        dvd_nextsong.setOnClickListener(this);
        dvd_fastforwad.setOnClickListener(this);
        dvd_fastrewind.setOnClickListener(this);
        dvd_pause.setOnClickListener(this);

        dvdreturn.setOnLongClickListener(this);
        dvd_openclose.setOnLongClickListener(this);
        dvd_mute.setOnLongClickListener(this);
        dvd_up.setOnLongClickListener(this);
        dvd_down.setOnLongClickListener(this);
        dvd_left.setOnLongClickListener(this);
        dvd_right.setOnLongClickListener(this);
        dvd_ok.setOnLongClickListener(this);
        dvd_stop.setOnLongClickListener(this);
        dvd_menu.setOnLongClickListener(this);
        dvd_play.setOnLongClickListener(this);
        dvd_title.setOnLongClickListener(this);
        dvd_standard.setOnLongClickListener(this);
        dvd_power.setOnLongClickListener(this);
        dvd_upsong.setOnLongClickListener(this);
        dvd_nextsong.setOnLongClickListener(this);
        dvd_fastforwad.setOnLongClickListener(this);
        dvd_fastrewind.setOnLongClickListener(this);
        dvd_pause.setOnLongClickListener(this);
    }


    @Override
    public void handlerMessage(Message msg) {
        // Sends every result message to Handler1, so all outcomes are handled by its single switch
        // on msg.what.
        Handler1.sendMessage(msg);
    }


    @Override
    public void handlerError() {

    }
}
