/*
 * Home screen that shows one swipeable page per locally stored gateway area, each page holding
 * four sub-pages: a temperature and humidity chart, a grid of controls, a colour lamp panel and a
 * linkage list. childOnCreate opens the database helpers before init_compent builds the pages from
 * ArerDbHelper, then registers the broadcast receiver and sends the broadcast that leads to a
 * sensor request. Network replies arrive as Messages that handlerMessage reposts to mHandler1,
 * whose switch on msg.what updates the database and views. Arer_group, currentIndex and the
 * 50-slot gridAdapters, linkageAdapters and homeCharViews arrays are shared by page index, so they
 * must stay in step with pageViews.
 */
package com.belvenix.gesture;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bluemor.reddotface.view.DragLayout;
import com.obnofen.swipelist.adapter.SwipeAdapter;
import com.obnofen.swipelist.widget.ColorPickView;
import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.HomeDiagram;
import com.obnofen.swipelist.widget.LineGridView;
import com.obnofen.swipelist.widget.MyProgressbar;
import com.obnofen.swipelist.widget.MyToggleButton;
import com.obnofen.swipelist.widget.NoBgToast;
import com.obnofen.swipelist.widget.SwipeListView;
import com.tordaria.appdemo.customui.ConnectActivity;
import com.net.http.AddDeviceDealCallback;
import com.net.http.CheckHostVersionHttpPost;
import com.net.http.OpenOrCloseSceneAsyncTask;
import com.net.http.UpdateHostHttpPost;
import com.net.http.UpdateInfoAsyncTask;
import com.nineoldandroids.view.ViewHelper;
import com.belvenix.adapter.AreaAdapter;
import com.belvenix.adapter.LinkageListAdapter;
import com.belvenix.adapter.OverflowListener;
import com.belvenix.adapter.SuccesOrFailListener;
import com.belvenix.arerdbHelper.ArerDbHelper;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.belvenix.gesture.beans.HSL;
import com.belvenix.gesture.beans.RGB;
import com.belvenix.gesture.beans.UpdateInfo;
import com.belvenix.gesture.listener.AreaInfoTextClickListener;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.gesture.listener.IGridViewLongClickListener;
import com.belvenix.gesture.listener.IToggleListener;
import com.belvenix.gesture.listener.UpdateCallBack;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.alvezo.squaregrid.GridAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CharUtils;
import utils.ColorUtils;
import utils.GuideTools;
import utils.UpdateInfoParser;

/**
 * 主界面
 *
 */

public class MainActivity extends ControlAbstractActivity implements
        OnClickListener, DeleteLinkageInterface, OpenCloseLinkageInterface {
    private DragLayout dl;

    /**
     * Overlay shown whenever a side panel is opened from the header buttons; the drag listener's
     * onClose hides it again.
     */
    private LinearLayout befor;

    /**
     * Container for the page dots; init_compent and set_group_imageview empty it and add one
     * ImageView per entry of pageViews.
     */
    private ViewGroup group;
    /**
     * Root view inflated from activity_main; every view lookup in init_compent goes through it,
     * and it becomes the content view only after initView has filled the pages.
     */
    private ViewGroup main;
    private ImageView imageView;
    /**
     * One dot per area page; GuidePageChangeListener indexes it by page position, so it is rebuilt
     * whenever pageViews changes size.
     */
    private ImageView[] imageViews;
    /**
     * Inner pager of an area page; each CreateArer call overwrites it, so after the build loop it
     * refers to the pager of the last area built, and setTextTitleSelectedColor reads its child
     * count from that pager.
     */
    private ViewPager mViewPager;
    /**
     * Outer pager with one page per area, fed from pageViews by GuidePageAdapter.
     */
    private ViewPager viewPager;
    // 装载引导页面显示的View对象
    private ArrayList<View> pageViews;
    // 管理PageView的适配器
    private GuidePageAdapter guidePagerAdapter;
    /**
     * Request code for ConnectActivity; onActivityResult handles only this code.
     */
    private static final int NEW_ADD_ARER = 3;
    /**
     * Header menu icon whose background switches to the update selector, together with
     * checkupdatesign1 becoming visible, when checkUpdate finds a newer app version.
     */
    private ImageView heard_menu;
    private ImageView checkupdatesign1;

    // 滑动菜单项
    private LinearLayout user_message_layout, productions_layout, feedback_layout, about_us_layout, update_layout;
    private LinearLayout safety_layout, help_document_layout;

    /**
     * iv_icon opens the left panel, add_message opens the right panel with the area list, and
     * add_arer_relative_2 starts adding a new host; iv_icon and add_message are hidden during
     * control edit mode and faded out while a panel is dragged open.
     */
    private RelativeLayout iv_icon, add_message, add_arer_relative_2;
    /**
     * Shown in place of the pages when no area is stored, with defaultButton leading to
     * ConnectActivity.
     */
    private RelativeLayout defaultRelative;
    private ImageButton defaultButton;
    private TextView textView1, textView2, textView3, textView4;
    /**
     * Confirm and leave buttons of control edit mode; they are visible while the header icons are
     * hidden, and most paths that end edit mode hide them again and bring the icons back.
     */
    private Button ok_remove, exit_remove;
    /**
     * Colour currently selected for the lamp, shared by the lamp panels of all areas; the
     * brightness bar changes its lightness and converts it back to RGB, and does nothing while it
     * is still null, that is before a preset or the colour wheel has set it.
     */
    private HSL hsl;
    /**
     * Result of the last HSL to RGB conversion made by the brightness bar.
     */
    private RGB rgb;
    private LinearLayout arer_background;
    private TextView nicknametitle, subnametext;
    private TextView signtext;
    /**
     * Gateway firmware button; updateHostState sets its icon from hostItemMap for the current
     * area.
     */
    private ImageView hostUpdate;

    // 联动处理_______________________________
    private LinkageDbHelper linkagedbhelper = null;
    /**
     * Local area table; GetAllArer supplies Arer_group, and the pages are built from its rows in
     * the order it returns them.
     */
    private ArerDbHelper arerdbhelper = null;
    /**
     * Control table used by the delete and rename replies; arercontrol below is a second instance
     * of the same class that is used only when the app exits from the back key.
     */
    private Arer_control arer_control = null;
    /**
     * Custom key code table; reply 80 deletes the removed controls from it and the exit path
     * clears it.
     */
    private CustomControlKeyCode customcontrolkeycode = null;
    /**
     * Control code table used by reply 70; codedbhelper below is a second instance that is cleared
     * only on exit from the back key.
     */
    private Control_codes_dbhelper control_codes_dbhelper = null;
    private Arer_control arercontrol = null;
    private Control_codes_dbhelper codedbhelper = null;

    /**
     * Contents of the left and right panels; each header button shows one and hides the other
     * before opening its panel.
     */
    private RelativeLayout main_1, main_2;
    /**
     * Area list of the right panel; a swipe reveals a delete button handled through mAdapter, and
     * a tap jumps to that area's page.
     */
    private SwipeListView mListView;
    private SwipeAdapter mAdapter = null;
    private TextView heard_textview;
    /**
     * Name typed in the area rename dialog, kept until reply 68 writes it to the database and the
     * header.
     */
    private String arer_name_edit;
    private MyProgressbar myprogressbar;
    /**
     * Header text saved just before the rename dialog opens; the header shows it while the rename
     * is pending and again if reply 69 reports failure, and reply 68 resets it to empty.
     */
    private String old_arer_name = "";

    private View view;
    /**
     * GuidePageAdapter.getItemPosition reports the page tagged with this index as changed so the
     * pager recreates it on notifyDataSetChanged.
     */
    private int curUpdatePager;

    /**
     * Slot i holds the control grid and linkage list of the i-th area page, matching row i of
     * Arer_group and entry i of pageViews; the slot count equals the outer pager's offscreen limit
     * of 50 set in CreateArer.
     */
    private GridAdapter[] gridAdapters = new GridAdapter[50];
    private LinkageListAdapter[] linkageAdapters = new LinkageListAdapter[50];

    /**
     * Chart view of each area page, created by addTHChart and looked up by index when sensor data
     * arrives.
     */
    private View[] homeCharViews = new View[50];

    /**
     * Area rows from ArerDbHelper.GetAllArer, each a map with hostid, arer_name, ledstate and
     * host_version; it is reloaded from the database after each add, rename or delete.
     */
    private ArrayList<HashMap<String, Object>> Arer_group = new ArrayList<HashMap<String, Object>>();
    /**
     * Host id returned by ConnectActivity under the MAC extra; reply 2 inserts the new area row
     * under it.
     */
    private String macAddress = "";
    /**
     * Set when the host returned by ConnectActivity already has a page, which stops the add.
     */
    private boolean booleanrepeathost = false;
    /**
     * Set before ConnectActivity is started from the panel entry and cleared when the panel
     * closes.
     */
    private boolean booleangotoaddhost = false;

    // 是否处于编辑（删除）状态
    private boolean isremoveitem = false;

    /**
     * Name of the selected area, set on page change and used in the header and the success toast
     * of reply 2.
     */
    private String currentArername = "";
    /**
     * Index of the selected area page, set by GuidePageChangeListener; header actions and most
     * replies use it to pick the Arer_group row, grid adapter and linkage adapter, so it has to
     * stay below Arer_group's size.
     */
    private int currentIndex = 0;
    private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

    private List<View> thViews = new ArrayList<>();

    private ImageView updateImg;
    private TextView updateText;
    private ProgressDialog checking;

    /**
     * Latest raw reading per host id, refilled by reply 84 and parsed by updateSensorText; a host
     * whose reply had no datalist maps to an empty string.
     */
    private HashMap<String, Object> currentSensorMap;
    /**
     * Five-minute polling timer for current readings; reply 82 replaces it and onDestroy cancels
     * it.
     */
    private Timer sensorTimer;
    /**
     * Host id to firmware flag map from the checkversion reply; the value "0" is the only one for
     * which hostUpdate shows host_update_y and the host update dialog may open.
     */
    private HashMap<String, Object> hostItemMap;

    //文本
    private String illnumb1, illnumb2, illnumb3;
    private String getsenordatafail, updatepassfail, not_permit, canotadddevice, area_notempty;
    private String del_area_req, write_new_pwd, new_pwd_lenght, new_pwd_normal;
    private String del_link_req, del_control_req, select_control_del, current_isnew, try_update_host;
    private String host_recive, host_send_error, current_user_no_permit, area, click_against_quit;
    private String server_link_error, check_new_now, current_net_ismobile, update_now, close_app, later_update;
    private String is_update, color_lamp_tips;

    /**
     * Resolves every message string this screen uses once, after the base class's own
     * initialisation, so dialogs, toasts and handler cases read plain fields.
     */
    @Override
    protected void childInitString() {
        super.childInitString();
        illnumb1 = getResources().getString(R.string.illnumb1);
        illnumb2 = getResources().getString(R.string.illnumb2);
        illnumb3 = getResources().getString(R.string.illnumb3);

        getsenordatafail = getResources().getString(R.string.getsenordatafail);

        updatepassfail = getResources().getString(R.string.updatepassfail);
        not_permit = getResources().getString(R.string.not_permit);
        canotadddevice = getResources().getString(R.string.canotadddevice);
        area_notempty = getResources().getString(R.string.area_notempty);

        del_area_req = getResources().getString(R.string.del_area_req);
        write_new_pwd = getResources().getString(R.string.write_new_pwd);
        new_pwd_lenght = getResources().getString(R.string.new_pwd_lenght);
        new_pwd_normal = getResources().getString(R.string.new_pwd_normal);

        del_link_req = getResources().getString(R.string.del_link_req);
        del_control_req = getResources().getString(R.string.del_control_req);
        select_control_del = getResources().getString(R.string.select_control_del);
        current_isnew = getResources().getString(R.string.current_isnew);
        try_update_host = getResources().getString(R.string.try_update_host);

        host_recive = getResources().getString(R.string.host_recive);
        host_send_error = getResources().getString(R.string.host_send_error);
        current_user_no_permit = getResources().getString(R.string.current_user_no_permit);
        area = getResources().getString(R.string.area);
        click_against_quit = getResources().getString(R.string.click_against_quit);

        server_link_error = getResources().getString(R.string.server_link_error);
        check_new_now = getResources().getString(R.string.check_new_now);
        current_net_ismobile = getResources().getString(R.string.current_net_ismobile);
        update_now = getResources().getString(R.string.update_now);
        close_app = getResources().getString(R.string.close_app);
        later_update = getResources().getString(R.string.later_update);

        is_update = getResources().getString(R.string.is_update);
        color_lamp_tips = getResources().getString(R.string.color_lamp_tips);
    }

    /**
     * Time of the last back press that reached the exit check; starting at -1 makes the first
     * press always fall outside the 2000 ms exit window.
     */
    private long lastPressTime = -1;

    private final Timer timer = new Timer();

    // 网络通信
    private HttpInterface commonhttppost;

    /**
     * Count of scene requests made by the GETSENCE retry chain; together with GETSUCCESSSENCE it
     * caps the chain at three requests ten seconds apart before it stops.
     */
    private int GETSENCEFLAG = 0;
    /**
     * True once the scene list has arrived (reply 32) or the retries ran out; reply 33 clears it
     * so a later GETSENCE broadcast requests again.
     */
    private boolean GETSUCCESSSENCE = false;

    private String selectdelethostid;// 选择删除的hostid

    /**
     * Task built with the result callback of opencloselinkage just before openorclose posts the
     * request.
     */
    private OpenOrCloseSceneAsyncTask openorclosesencehttppost;

    /**
     * Callback for the app update check, replaced on each checkUpdate call.
     */
    private UpdateCallBack updateCallBack;

    /**
     * Shared sensor history request sender, re-bound to this activity in onResume; message 256
     * triggers its request.
     */
    private GetSenorHttp getsenorhttp;

    /**
     * Unregisters the receiver only if regFilter registered it, since unregistering a receiver
     * that is not registered throws, and cancels both timers so nothing keeps firing after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegFilter == true) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        if (timer != null) {
            timer.cancel();
        }

        if (sensorTimer != null) {
            sensorTimer.cancel();
        }
    }

    /**
     * Set by regFilter and cleared by onDestroy.
     */
    private boolean isRegFilter = false;

    /**
     * Connects the drag layout to this screen: closing a panel hides the befor overlay and clears
     * the add-host flag, and every drag step passes its fraction to animate.
     */
    private void initDragLayout() {
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
                befor.setVisibility(View.GONE);
                if (booleangotoaddhost == true) {
                    booleangotoaddhost = false;
                }
            }

            @Override
            public void onDrag(float percent, boolean boolean_left) {
                animate(percent, boolean_left);

            }
        });
    }

    // 拖动进行的动画事件
    private void animate(float percent, boolean boolean_left) {

        // As percent goes from 0 to 1 the main view shrinks from scale 1 to 0.8 while the side
        // panel grows from half size and transparent to full size and opaque, and the header
        // controls fade out. Example: at 0.5 the main view is 0.9, the panel 0.75 with alpha 0.5,
        // and for a panel 300 px wide the translation is 300 − 300/0.5 = −300, reaching 0 at
        // percent 1; for a drag from the right the sign flips.
        ViewGroup vg_left = dl.getVg_left();
        ViewGroup vg_main = dl.getVg_main();
        float fy = 1 - 0.2f * percent;
        float oy = vg_main.getWidth();
        ViewHelper.setScaleY(vg_main, fy);// y方向上0-1
        ViewHelper.setScaleX(vg_main, fy);// x方向上0-1
        if (boolean_left == true) {
            ViewHelper.setTranslationX(vg_left, (vg_left.getWidth() - (vg_left.getWidth() / (percent))));
        } else {
            ViewHelper.setTranslationX(vg_left, -(vg_left.getWidth() - (vg_left.getWidth() / (percent))));
        }

        ViewHelper.setScaleX(vg_left, 0.5f + 0.5f * percent);// x方向上0-1
        ViewHelper.setScaleY(vg_left, 0.5f + 0.5f * percent);
        ViewHelper.setAlpha(vg_left, 1f * percent);// 0:透明，1：完全显示
        ViewHelper.setAlpha(iv_icon, 1 - percent);
        ViewHelper.setAlpha(add_message, 1 - percent);
        ViewHelper.setAlpha(myprogressbar, 1 - percent);
    }

    // 初始化布局文件
    private void init_compent() {
        // Builds the screen: view lookups first, then initView fills pageViews from the database,
        // then the content view and click listeners are set, and the dots are made from the page
        // count. It ends by asking for a new password on first install, or else by a silent app
        // update check; after a password change the update check runs through reply 54 instead.
        main = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_main, null);
        pageViews = new ArrayList<View>();
        defaultRelative = (RelativeLayout) main.findViewById(R.id.defaultRelative);
        defaultButton = (ImageButton) main.findViewById(R.id.defaultImageButton);

        updateText = (TextView) main.findViewById(R.id.checkupdatetip);
        updateImg = (ImageView) main.findViewById(R.id.checkupdatesign);
        heard_menu = (ImageView) main.findViewById(R.id.heard_menu);
        checkupdatesign1 = (ImageView) main.findViewById(R.id.checkupdatesign1);
        viewPager = (ViewPager) main.findViewById(R.id.guidePages);
        iv_icon = (RelativeLayout) main.findViewById(R.id.iv_icon);
        add_message = (RelativeLayout) main.findViewById(R.id.Message);

        exit_remove = (Button) main.findViewById(R.id.exit_remove);

        ok_remove = (Button) main.findViewById(R.id.Ok_remove);

        signtext = (TextView) main.findViewById(R.id.signtext);

        myprogressbar = (MyProgressbar) main.findViewById(R.id.heardprogressbar);

        nicknametitle = (TextView) main.findViewById(R.id.nicknametitle);
        subnametext = (TextView) main.findViewById(R.id.subnametext);

        nicknametitle.setText(instance.getNickname());

        subnametext.setText(instance.getSubname());
        heard_textview = (TextView) main.findViewById(R.id.arer_textview);

        hostUpdate = (ImageView) main.findViewById(R.id.hostUpdate);

        dl = (DragLayout) main.findViewById(R.id.dl);
        arer_background = (LinearLayout) main.findViewById(R.id.linearLayout01);
        group = (ViewGroup) main.findViewById(R.id.viewGroup);
        main_1 = (RelativeLayout) main.findViewById(R.id.main_relative_1);
        main_2 = (RelativeLayout) main.findViewById(R.id.main_relative_2);
        add_arer_relative_2 = (RelativeLayout) main.findViewById(R.id.add_arer_relative_2);
        TextView add_host_text = (TextView) main.findViewById(R.id.add_arer_text);
        add_host_text.setTypeface(type);
        mListView = (SwipeListView) main.findViewById(R.id.listview_relative_2);

        befor = (LinearLayout) main.findViewById(R.id.befor);

        user_message_layout = (LinearLayout) main.findViewById(R.id.user_message_layout);
        productions_layout = (LinearLayout) main.findViewById(R.id.productions_layout);
        feedback_layout = (LinearLayout) main.findViewById(R.id.feedback_layout);
        about_us_layout = (LinearLayout) main.findViewById(R.id.about_us_layout);
        update_layout = (LinearLayout) main.findViewById(R.id.update_layout);

        safety_layout = (LinearLayout) main.findViewById(R.id.safety_layout);
        help_document_layout = (LinearLayout) main.findViewById(R.id.help_document_layout);

        // 当前传感器数据
        currentSensorMap = new HashMap<>();

        // initView reads arerdbhelper, which childOnCreate opens before calling this method, and
        // must run before the dots are built because it fills pageViews.
        initView();

        setContentView(main);

        iv_icon.setOnClickListener(this);
        add_message.setOnClickListener(this);
        heard_textview.setOnClickListener(this);
        hostUpdate.setOnClickListener(this);
        exit_remove.setOnClickListener(this);
        ok_remove.setOnClickListener(this);
        user_message_layout.setOnClickListener(this);
        productions_layout.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        about_us_layout.setOnClickListener(this);
        update_layout.setOnClickListener(this);

        add_arer_relative_2.setOnClickListener(this);
        safety_layout.setOnClickListener(this);
        help_document_layout.setOnClickListener(this);

        // 圆点指示按钮
        int size = pageViews.size();
        // The first dot is focused because the pager starts on page 0.
        imageViews = new ImageView[size];
        group.removeAllViews();
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(20, 20));
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            group.addView(imageViews[i]);
        }

        // ListView群组初始化
        mAdapter = new SwipeAdapter(this, mListView.getRightViewWidth(), type);
        // 删除主机事项
        mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // HandleHttp sends the user to login if credentials are missing; only userclass
                // "1" may delete an area, and the delete still goes through a confirm dialog.
                HandleHttp();
                String userclass = instance.getUserclass();
                if (userclass.equals("1") == true) {
                    crateDeleteAreaDialog(position);
                } else {
                    NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                }

            }
        });
        mListView.setAdapter(mAdapter);
        // A tap closes the panel and jumps without animation to the page whose index equals the
        // tapped list position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dl.close();
                viewPager.setCurrentItem(position, false);

            }
        });

        // 检查是否为第一次安装（检查更新密码）
        if (instance != null) {
            // ischeck "1" asks for a new password first; otherwise the update check runs at once
            // in silent mode, marking the header but opening no dialog.
            String ischeck = instance.getIscheck();
            if ("1".equals(ischeck)) {
                crateAskUpdatePassPopwindow();
            } else {
                checkUpdate(true, false);
            }
        }

    }

    // 程序活跃广播过滤器
    public void regFilter() {
        // Registers mReceiver for the app's own actions; the flag lets onDestroy unregister
        // exactly once.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CONTROL_ADD_SUCCESS");
        filter.addAction("MAKE_REMOVE_SHOW");
        filter.addAction("ADDSUBSUCCESS");
        filter.addAction("MODIFYMESSAGE");// 修改呢称
        filter.addAction("DELETESUBSUCCESS");
        filter.addAction("UPDATEDEVICENAME");
        filter.addAction("android.alarm.demo.action");
        filter.addAction("CANOTADDDEVICE");
        filter.addAction("NOPERMISSION");
        filter.addAction("LINKAGECHANGE");
        filter.addAction("GETSENCE");
        registerAppReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    /**
     * Each resume points the shared HttpInterface and GetSenorHttp senders back at this activity
     * and its handler so replies to requests made here reach mHandler1, refreshes the profile
     * texts, and asks for gateway versions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 网络通信初始化
        commonhttppost = HttpInterface.getInstance();
        commonhttppost.setContext(this);
        commonhttppost.setHandler(handler);
        commonhttppost.initHttpInterface();
        // 获取传感器数据
        getsenorhttp = GetSenorHttp.getInstance();
        getsenorhttp.setContext(this);
        getsenorhttp.setHandler(handler);
        getsenorhttp.initGetSenorHttp();

        subnametext.setText(instance.getSubname());
        if (signtext != null) {
            signtext.setText(instance.getSignature());
        }
        // Whether each gateway's firmware is current, for the hostUpdate button.
        checkHostVersion();
    }

    /************************************** 自定义浮窗 *****************************************/
    private String updateitemid, updatecontrolname;

    /**
     * Shows the control rename dialog; updateitemid and updatecontrolname keep the item and new
     * name until reply 72 stores them. The dialog is shown with a placeholder and then given
     * popupWindow, whose layout params exist only after that setContentView, so the size is set
     * afterwards: normal_dialog_width wide, 150 dp high. OK swaps the buttons for a progress area
     * and sends the request; the dialog stays open until reply 72 or 73 or handlerError dismisses
     * it. Cancelling leaves edit mode and reloads the current grid.
     */
    private void cratePopwindow(final String hostidstr, final String itemidstr, final String devicename) {
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.add_control_name, null);

        final EditText edittext = (EditText) popupWindow.findViewById(R.id.add_control_edittext);
        edittext.setTypeface(type);
        edittext.setText(devicename);
        edittext.requestFocus();
        edittext.selectAll();
        final RelativeLayout progress = (RelativeLayout) popupWindow.findViewById(R.id.progresslayout);
        final RelativeLayout optionlayout = (RelativeLayout) popupWindow.findViewById(R.id.optionLayout);
        Button ok = (Button) popupWindow.findViewById(R.id.add_control_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        editControlName = builder.create();
        editControlName.setView(MainActivity.this.getLayoutInflater().inflate(R.layout.add_control_name, null));
        editControlName.show();
        editControlName.setContentView(popupWindow);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow.getLayoutParams();
        layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
        layout.height = Tools.dip2px(MainActivity.this, 150);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        popupWindow.setLayoutParams(layout);
        editControlName.setCanceledOnTouchOutside(true);
        Window window = editControlName.getWindow();

        editControlName.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                iv_icon.setVisibility(View.VISIBLE);
                add_message.setVisibility(View.VISIBLE);
                exit_remove.setVisibility(View.GONE);
                ok_remove.setVisibility(View.GONE);
                gridAdapters[currentIndex].updateArer(hostidstr, false);
            }
        });

        window.setWindowAnimations(R.style.dialog_normal);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String controlname = edittext.getText().toString().trim();

                progress.setVisibility(View.VISIBLE);
                optionlayout.setVisibility(View.GONE);
                updateitemid = itemidstr;
                updatecontrolname = controlname;
                commonhttppost.updatecontrolnameposthttp(instance.getUsername(), hostidstr, itemidstr, controlname,
                        instance.getCheckcode());

            }
        });

        // The keyboard is requested 250 ms later so the dialog window has attached and focused the
        // field; the timer cancels itself after its single run.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
                timer.cancel();
            }
        }, 250);
    }

    // 修改主机群组名称
    private void createModifyArerPopwindow(String hostid, String arername) {
        // 控件尺寸
        DisplayMetrics metric = new DisplayMetrics();
        // Shows the area rename dialog as a full-width strip 50 dp high pinned to the top of the
        // window, over the header text that the caller hides. An empty name shows area_notempty
        // and keeps the dialog open; otherwise the request is sent with the spinner running, and
        // the dialog is dismissed and cleared so handlerError does not dismiss it a second time.
        // Replies 68 and 69 settle the result.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;

        View popupWindow = LayoutInflater.from(this).inflate(R.layout.modifyarername, null);
        final EditText edittext = (EditText) popupWindow.findViewById(R.id.arer_names);
        // 字体
        edittext.setTypeface(type);
        edittext.setText(arername);
        edittext.requestFocus();
        edittext.setFocusable(true);
        edittext.selectAll();
        InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
        Button ok = (Button) popupWindow.findViewById(R.id.arer_btns);
        ok.setTypeface(type);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        editArerlName = builder.create();
        editArerlName.setView(MainActivity.this.getLayoutInflater().inflate(R.layout.modifyarername, null));
        editArerlName.show();
        editArerlName.setContentView(popupWindow);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow.getLayoutParams();
        layout.width = width;
        layout.height = Tools.dip2px(MainActivity.this, 50);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        popupWindow.setLayoutParams(layout);
        editArerlName.setCanceledOnTouchOutside(true);
        Window window = editArerlName.getWindow();
        editArerlName.setOnCancelListener(new OnCancelListener() {

            // Cancelling only brings the header text back; no request is sent.
            @Override
            public void onCancel(DialogInterface dialog) {
                heard_textview.setVisibility(View.VISIBLE);

            }
        });

        // 设置窗口显示位置
        window.setGravity(Gravity.TOP);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                arer_name_edit = edittext.getText().toString().trim();
                if (arer_name_edit == null || arer_name_edit.equals("")) {
                    NoBgToast.showToastfff(MainActivity.this, area_notempty, 1);
                    return;
                } else if (arer_name_edit.equals("")) {
                    return;
                } else {
                    // The header shows the old name until reply 68 confirms the change.
                    heard_textview.setText(old_arer_name);
                    heard_textview.setVisibility(View.VISIBLE);
                    commonhttppost.updatearer(instance.getUsername(), hostid, arer_name_edit, instance.getCheckcode());
                    myprogressbar.startDraw(true);
                }

                editArerlName.dismiss();
                editArerlName = null;
                return;
            }
        });

        // Same delayed keyboard request as in the control rename dialog.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
                timer.cancel();
            }
        }, 250);

    }

    // 删除群组Popwindow
    private void crateDeleteAreaDialog(final int position) {
        // Asks for confirmation before deleting the area at a list position; the host id is read
        // at confirm time and kept in selectdelethostid so reply 70 knows which host's local rows
        // to remove.
        DialogWidget mDialog = new DialogWidget();
        mDialog.showCustomMessageOK(del_area_req, this, new DialogListener() {
            @Override
            public void dialogOk() {
                selectdelethostid = Arer_group.get(position).get("hostid").toString();
                commonhttppost
                        .deletehostarer(instance.getUsername(), selectdelethostid, instance.getCheckcode());

            }

            @Override
            public void dialogCancel() {

            }
        });
    }

    // 配置第一次安装密码弹窗
    private AlertDialog AskUpdateDialog;

    /**
     * First-install password dialog. A trimmed password of 6 to 12 characters without '*' is sent
     * as its MD5 hash: "abc12" fails the length rule, "abc*def" fails the '*' rule, "abcdef" is
     * sent. Reply 54 closes the dialog and runs an update check that opens the update dialog when
     * a newer version exists.
     */
    private void crateAskUpdatePassPopwindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow = layoutInflater.inflate(R.layout.add_control_name, null);

        final EditText edittext = (EditText) popupWindow.findViewById(R.id.add_control_edittext);
        edittext.setTypeface(type);
        edittext.setHint(write_new_pwd);
        edittext.requestFocus();
        final RelativeLayout progress = (RelativeLayout) popupWindow.findViewById(R.id.progresslayout);
        final RelativeLayout optionlayout = (RelativeLayout) popupWindow.findViewById(R.id.optionLayout);
        Button ok = (Button) popupWindow.findViewById(R.id.add_control_ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AskUpdateDialog = builder.create();
        AskUpdateDialog.setView(MainActivity.this.getLayoutInflater().inflate(R.layout.add_control_name, null));
        AskUpdateDialog.show();

        // 窗口
        AskUpdateDialog.setContentView(popupWindow);

        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow.getLayoutParams();
        layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
        layout.height = Tools.dip2px(MainActivity.this, 150);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        popupWindow.setLayoutParams(layout);
        AskUpdateDialog.setCanceledOnTouchOutside(true);
        Window window = AskUpdateDialog.getWindow();

        AskUpdateDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        window.setWindowAnimations(R.style.dialog_normal);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edittext.getText().toString().trim();

                if (password.length() > 12 || password.length() < 6) {
                    NoBgToast.showToastfff(MainActivity.this, new_pwd_lenght, 0);
                    return;
                } else if (password.indexOf("*") != -1) {
                    NoBgToast.showToastfff(MainActivity.this, new_pwd_normal, 0);
                    return;
                } else {
                    progress.setVisibility(View.VISIBLE);
                    optionlayout.setVisibility(View.GONE);
                    commonhttppost.modifypass(instance.getUsername(), Tools.md5(password), instance.getCheckcode());
                }
            }
        });

        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
                timer.cancel();
            }
        }, 250);
    }

    /**
     * Confirms a linkage delete raised by a LinkageListAdapter through deletelinkage; reply 86
     * then removes the linkage locally.
     */
    private void deleteLinkageDialog(final String hostid, final String itemid, final String linkagename) {
        DialogWidget mDialog = new DialogWidget();
        mDialog.showCustomMessageOK(del_link_req, this, new DialogListener() {
            @Override
            public void dialogOk() {
                commonhttppost.deleteLinkage(instance.getUsername(), hostid, itemid, linkagename,
                        instance.getCheckcode());
            }

            @Override
            public void dialogCancel() {

            }
        });
    }

    // 根据数据库中的主机群组初始化各页面
    private void initView() {
        // Rebuilds every area page from the database. With no rows it shows the default add panel
        // instead. Otherwise row i gets a chart, a new grid adapter and a new linkage adapter in
        // slot i, CreateArer appends its page with tab index i + 1, and a new GuidePageAdapter is
        // set. Because CreateArer appends to pageViews, a caller that rebuilds must empty
        // pageViews first, as reply 70 does; the header starts on row 0.
        Arer_group.clear();
        if (arerdbhelper.GetAllArer().size() == 0) {
            add_message.setVisibility(View.GONE);
            heard_textview.setVisibility(View.GONE);
            defaultRelative.setVisibility(View.VISIBLE);
            defaultButton.setOnClickListener(this);
        } else {
            heard_textview.setVisibility(View.VISIBLE);
            Arer_group = arerdbhelper.GetAllArer();
            currentArername = Arer_group.get(0).get("arer_name").toString();
            heard_textview.setText(Arer_group.get(0).get("arer_name").toString());
            heard_textview.setVisibility(View.VISIBLE);
            int size = Arer_group.size();
            if (Arer_group != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    String arer_name = Arer_group.get(i).get("arer_name").toString();
                    String hostid = Arer_group.get(i).get("hostid").toString();
                    String ledstate = Arer_group.get(i).get("ledstate").toString();
                    Arer_group.get(i).get("host_version").toString();
                    // addTHChart has to run first, since CreateArer is handed homeCharViews[i] as
                    // the first sub-page.
                    addTHChart(i);
                    if (gridAdapters[i] != null) {
                        gridAdapters[i] = null;
                    }
                    // A long press on a control shows the control edit guide.
                    gridAdapters[i] = new GridAdapter(this, arer_name, hostid, type, new IGridViewLongClickListener() {

                        @Override
                        public void onLongClick() {
                            GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                                    new int[]{R.drawable.control_edit_step_2, R.drawable.control_edit_step_3});
                        }
                    });
                    if (linkageAdapters[i] != null) {
                        linkageAdapters[i] = null;
                    }
                    linkageAdapters[i] = new LinkageListAdapter(this, hostid, type);
                    linkageAdapters[i].setDeletelinkagelistener(MainActivity.this);
                    linkageAdapters[i].setOpenCloselinkagelistener(MainActivity.this);
                    CreateArer(false, i + 1, gridAdapters[i], linkageAdapters[i], homeCharViews[i], hostid, ledstate);
                }
                // A fresh adapter makes the pager read the new page list.
                guidePagerAdapter = new GuidePageAdapter();
                viewPager.setAdapter(guidePagerAdapter);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /****************************************** 广播 ***********************************************/

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles the app's own broadcasts; each one first runs HandleHttp so missing credentials
        // lead to the login screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            HandleHttp();
            String action = intent.getAction();
            switch (action) {
                case "NOPERMISSION":
                    NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                    break;
                case "CONTROL_ADD_SUCCESS":
                    // Reloads the grid of the page on screen with the host's controls and shows
                    // the edit guide.
                    String hostid = intent.getStringExtra("hostid").trim();
                    gridAdapters[currentIndex].setData(hostid);
                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                            new int[]{R.drawable.control_edit_step_1});
                    break;
                case "MAKE_REMOVE_SHOW":
                    // Enters control edit mode for userclass "1": the header icons hide and the
                    // confirm and leave buttons appear.
                    if (instance.getUserclass().equals("1") == true) {
                        isremoveitem = true;
                        heard_textview.setVisibility(View.VISIBLE);
                        iv_icon.setVisibility(View.GONE);
                        add_message.setVisibility(View.GONE);
                        exit_remove.setVisibility(View.VISIBLE);
                        ok_remove.setVisibility(View.VISIBLE);
                    } else {
                        NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                    }
                    break;
                case "ADDSUBSUCCESS":
                    break;
                case "MODIFYMESSAGE":

                    nicknametitle.setText(instance.getNickname());
                    break;
                case "DELETESUBSUCCESS":
                    break;
                case "UPDATEDEVICENAME":
                    // 更新AreaItem名称
                    String hostidstr = intent.getStringExtra("hostid");
                    String itemidstr = intent.getStringExtra("itemid");
                    String devicename = intent.getStringExtra("devicename");
                    cratePopwindow(hostidstr, itemidstr, devicename);
                    break;
                case "CANOTADDDEVICE":
                    NoBgToast.showToastfff(MainActivity.this, canotadddevice, 0);
                    break;
                case "android.alarm.demo.action":
                    // The sensor broadcast becomes message 256, which requests sensor history.
                    mHandler1.sendEmptyMessageDelayed(256, 0);
                    break;
                case "LINKAGECHANGE":
                    // Refreshes the linkage list of the page on screen for the given host.
                    String hostid1 = intent.getStringExtra("hostid").trim();

                    linkageAdapters[currentIndex].NotifyData(hostid1);
                    break;
                case "GETSENCE":
                    // Retry step for the scene list: while it has not arrived, each broadcast
                    // increments the counter, requests scenes and sets a new alarm 10 s later.
                    // Trace: counts 0, 1 and 2 each send a request; at 3 the counter resets and
                    // GETSUCCESSSENCE is set, ending the chain. Reply 32 ends it earlier.
                    if (GETSUCCESSSENCE == false) {
                        if (GETSENCEFLAG >= 3) {
                            GETSENCEFLAG = 0;
                            GETSUCCESSSENCE = true;

                        } else {
                            GETSENCEFLAG = GETSENCEFLAG + 1;
                            GETSUCCESSSENCE = false;
                            commonhttppost.getsencepost(instance.getUsername(), instance.getCheckcode());
                            setgetSenceAlarmTime(MainActivity.this, 10000);
                        }
                    }
                    break;
            }
        }
    };

    /****************************************** 控制相关 *****************************************/
    @Override
    public void onClick(View v) {
        // Dispatches header, panel and default-button clicks. The user, safety, add-area, rename
        // and host update entries check that userclass is "1" and show a permission toast
        // otherwise.
        switch (v.getId()) {
            case R.id.user_message_layout:
                if (instance.getUserclass().equals("1") == true) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, UserMessage.class);
                    startActivity(intent);
                } else {
                    NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                }

                break;
            case R.id.help_document_layout:
                // Opens the complete guide sequence as one overlay.
                GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity, false, new int[]{R.drawable.guide1,
                        R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5,
                        R.drawable.control_add_step_1, R.drawable.guide7, R.drawable.guide8, R.drawable.guide9,
                        R.drawable.guide10, R.drawable.guide11, R.drawable.guide12, R.drawable.guide13,
                        R.drawable.linkage_step_2, R.drawable.linkage_step_3, R.drawable.linkage_step_4,
                        R.drawable.linkage_step_5, R.drawable.linkage_step_6, R.drawable.linkage_step_7,
                        R.drawable.linkage_step_8, R.drawable.remove_area_step_1});
                break;
            case R.id.safety_layout:
                if (instance.getUserclass().equals("1") == true) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AccountSafety.class);
                    startActivity(intent);
                } else {
                    NoBgToast.showToastfff(MainActivity.this, current_user_no_permit, 0);
                }
                break;
            case R.id.productions_layout:
                Intent intentled = new Intent();
                intentled.setClass(MainActivity.this, Productions.class);
                startActivity(intentled);
                break;
            case R.id.feedback_layout:
                Intent intent1 = new Intent();
                intent1.setClass(MainActivity.this, FeedBack.class);
                startActivity(intent1);
                break;
            case R.id.update_layout:
                checkUpdate(false, true);
                break;
            case R.id.about_us_layout:
                Intent intent11 = new Intent();
                intent11.setClass(MainActivity.this, About_Us.class);
                startActivity(intent11);
                break;
            // The suggested area name is the area string followed by the current page count, so
            // with two pages the suffix is 2; the result comes back in onActivityResult.
            case R.id.add_arer_relative_2:
                HandleHttp();
                if (instance.getUserclass().equals("1") == true) {
                    booleangotoaddhost = true;
                    Intent addintent = new Intent(this, ConnectActivity.class);
                    addintent.putExtra("areaname", area + pageViews.size());
                    startActivityForResult(addintent, NEW_ADD_ARER);
                } else {
                    NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                }
                break;
            // Same start as the panel entry but without the userclass check.
            case R.id.defaultImageButton:
                Intent intent_new_host = new Intent(this, ConnectActivity.class);
                intent_new_host.putExtra("areaname", area + pageViews.size());
                startActivityForResult(intent_new_host, NEW_ADD_ARER);

                break;
            // Each header button shows its own panel content, hides the other panel's, and shows
            // the befor overlay.
            case R.id.iv_icon:
                dl.open("left");
                main_1.setVisibility(View.VISIBLE);
                main_2.setVisibility(View.GONE);
                befor.setVisibility(View.VISIBLE);
                break;
            case R.id.Message:
                // The area list is refreshed before the right panel opens.
                mAdapter.updateArer();
                dl.open("right");
                main_1.setVisibility(View.GONE);
                main_2.setVisibility(View.VISIBLE);
                befor.setVisibility(View.VISIBLE);
                // 显示删除area引导页面
                GuideTools.fillGuideDatas(this, R.id.main_activity, new int[]{R.drawable.remove_area_step_1});
                break;
            // Leaves edit mode and, if the grid has controls marked for deletion, asks to delete
            // them on the server; reply 80 removes them locally and 81 reports failure. With
            // nothing selected only a toast appears and the edit buttons stay.
            case R.id.Ok_remove:

                isremoveitem = false;
                // 没有编辑状态
                String hostidstr = Arer_group.get(currentIndex).get("hostid").toString();
                final ArrayList<HashMap<String, Object>> deletelist = gridAdapters[currentIndex].getItemDelete();
                if (deletelist.size() > 0) {
                    DialogWidget mDialog = new DialogWidget();
                    mDialog.showCustomMessageOK(del_control_req, this, new DialogListener() {
                        @Override
                        public void dialogOk() {
                            commonhttppost.deleteitem(instance.getUsername(), hostidstr, deletelist,
                                    instance.getCheckcode());

                        }

                        @Override
                        public void dialogCancel() {

                        }
                    });
                } else {
                    NoBgToast.showToastfff(MainActivity.this, select_control_del, 0);
                }
                break;
            // Leaves edit mode, restores the header icons and reloads the current grid.
            case R.id.exit_remove:

                isremoveitem = false;
                iv_icon.setVisibility(View.VISIBLE);
                add_message.setVisibility(View.VISIBLE);
                exit_remove.setVisibility(View.GONE);
                ok_remove.setVisibility(View.GONE);
                String hostid_now = Arer_group.get(currentIndex).get("hostid").toString();
                gridAdapters[currentIndex].updateArer(hostid_now, false);
                break;
            // Opens the rename dialog for the current area, ending edit mode first if it was on.
            // The header text is hidden and saved in old_arer_name after the dialog is created;
            // the dialog's OK handler reads it later, on click.
            case R.id.arer_textview:
                HandleHttp();
                if (instance.getUserclass().equals("1") == true) {
                    if (isremoveitem == true) {
                        isremoveitem = false;
                        iv_icon.setVisibility(View.VISIBLE);
                        add_message.setVisibility(View.VISIBLE);
                        exit_remove.setVisibility(View.GONE);
                        ok_remove.setVisibility(View.GONE);
                        String hostid_now1 = Arer_group.get(currentIndex).get("hostid").toString();
                        gridAdapters[currentIndex].updateArer(hostid_now1, false);
                    }
                    String arer_name = Arer_group.get(currentIndex).get("arer_name").toString();
                    String hostid = Arer_group.get(currentIndex).get("hostid").toString().trim();
                    createModifyArerPopwindow(hostid, arer_name);
                    heard_textview.setVisibility(View.GONE);
                    old_arer_name = heard_textview.getText().toString().trim();
                } else {
                    NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                }
                break;
            // Offers a firmware update for the current host only when hostItemMap marks it with
            // "0"; otherwise a toast says it is current. On confirm a userclass "1" user sends an
            // updt command with a one-element hostid array; reply code 3500 shows host_recive and
            // any other code host_send_error.
            case R.id.hostUpdate:
                String hostid = Arer_group.get(currentIndex).get("hostid").toString().trim();
                HandleHttp();
                if (checkCurrentIsNew(hostid)) {
                    NoBgToast.showToastfff(MainActivity.this, current_isnew, 0);
                    return;
                }
                DialogWidget hostDialog = new DialogWidget();
                hostDialog.showCustomMessageOK(try_update_host, MainActivity.this, new DialogListener() {
                    @Override
                    public void dialogOk() {
                        if (instance.getUserclass().equals("1") == true) {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray lists = new JSONArray();
                            lists.put(hostid);
                            try {
                                jsonObject.put("cmd", "updt");
                                jsonObject.put("hostid", lists);
                                jsonObject.put("username", instance.getUsername());
                                jsonObject.put("checkcode", instance.checkcode);
                                jsonObject.put("phonemodel", android.os.Build.MODEL);
                                jsonObject.put("osvertion", "Sdk" + android.os.Build.VERSION.SDK + "versions"
                                        + android.os.Build.VERSION.RELEASE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            AddDeviceDealCallback callBack = new AddDeviceDealCallback() {
                                @Override
                                public void dealerror() {

                                }

                                @Override
                                public void codefilter(int code, HashMap<String, Object> data) {
                                    data.get("code").toString();
                                    if (code == 3500) {

                                        NoBgToast.showToastfff(MainActivity.this, host_recive, 0);

                                    } else {
                                        NoBgToast.showToastfff(MainActivity.this, host_send_error, 0);
                                    }
                                }

                            };

                            // The callback goes in through the constructor; the static call then
                            // sends jsonObject.
                            new UpdateHostHttpPost(MainActivity.this, callBack);

                            UpdateHostHttpPost.UpdateHostByAsyncHttpClientPost(jsonObject);
                        } else {
                            NoBgToast.showToastfff(MainActivity.this, not_permit, 0);
                        }
                    }

                    @Override
                    public void dialogCancel() {

                    }
                });

                break;
        }
    }

    /**
     * Posts an open or close linkage command; cmd is the oce or cce chosen by opencloselinkage,
     * and the linkage name travels under the code key.
     */
    private void openorclose(String code, String hostid, String itemid, String linkagename) {
        HandleHttp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", code);
            jsonObject.put("username", instance.getUsername());
            jsonObject.put("hostid", hostid);
            jsonObject.put("itemid", itemid);
            jsonObject.put("code", linkagename);
            jsonObject.put("checkcode", instance.getCheckcode());
            jsonObject.put("phonemodel", android.os.Build.MODEL);
            jsonObject.put("osvertion", "Sdk" + android.os.Build.VERSION.SDK + "versions" + android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OpenOrCloseSceneAsyncTask.OpreationSceneByAsyncHttpClientPost(jsonObject);
    }

    /**
     * Receives the new host from ConnectActivity. With no MAC, message 8 brings back the default
     * panel if no page exists, and nothing else happens. A MAC already in Arer_group stops the
     * add. Otherwise slot pageViews.size() gets a chart, adapters and a page, the pager moves to
     * it, sensor history is requested and the rename dialog opens with the suggested name; message
     * 82 then carries the parsed sensor data. Example: with two areas the new one uses slot 2 and
     * tab index 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NEW_ADD_ARER:
                booleanrepeathost = false;
                // The default panel is hidden up front; message 8 shows it again when the add
                // produced nothing and no page exists.
                defaultRelative.setVisibility(View.GONE);
                add_message.setVisibility(View.VISIBLE);
                String areaname = "";
                String datalist = "";
                if (resultCode == RESULT_OK) {
                    dl.close();
                    // A missing extra makes trim throw on null; the catch leaves areaname or
                    // datalist as empty strings, while a MAC read before the failure is kept.
                    try {
                        macAddress = data.getStringExtra("MAC");
                        areaname = data.getStringExtra("areaname").trim();

                        datalist = data.getStringExtra("sensordata").trim();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (macAddress == null || macAddress.equals("")) {

                    if (pageViews.size() == 0) {
                        Message msg = new Message();
                        msg.what = 8;
                        mHandler1.sendMessage(msg);
                    }
                    return;
                }
                int groupsize = Arer_group.size();
                for (int i = 0; i < groupsize; i++) {
                    if (macAddress.equals(Arer_group.get(i).get("hostid").toString().trim())) {
                        booleanrepeathost = true;
                        return;
                    }
                }
                // Arer_group is reloaded before the new page exists; reply 2 later inserts the row
                // for macAddress.
                Arer_group.clear();
                Arer_group = arerdbhelper.GetAllArer();
                if (booleanrepeathost == false) {
                    int size = pageViews.size();

                    addTHChart(size);


                    if (gridAdapters[size] != null) {
                        gridAdapters[size] = null;
                    }
                    // A freshly added page starts with the grid title "123" and ledstate "1".
                    gridAdapters[size] = new GridAdapter(getBaseContext(), "123", macAddress, type,
                            new IGridViewLongClickListener() {

                                @Override
                                public void onLongClick() {
                                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                                            new int[]{R.drawable.control_edit_step_2, R.drawable.control_edit_step_3});

                                }
                            });
                    if (linkageAdapters[size] != null) {
                        linkageAdapters[size] = null;
                    }
                    linkageAdapters[size] = new LinkageListAdapter(this, macAddress, type);
                    linkageAdapters[size].setDeletelinkagelistener(MainActivity.this);
                    linkageAdapters[size].setOpenCloselinkagelistener(MainActivity.this);
                    CreateArer(true, pageViews.size() + 1, gridAdapters[size], linkageAdapters[size], homeCharViews[size], macAddress, "1");
                    if (guidePagerAdapter != null) {
                        guidePagerAdapter = null;
                    }
                    guidePagerAdapter = new GuidePageAdapter();
                    viewPager.setAdapter(guidePagerAdapter);
                    // false focuses the last dot, which belongs to the new page.
                    set_group_imageview(false);
                    viewPager.setCurrentItem(size, false);
                    heard_textview.setText(areaname);
                    heard_textview.setVisibility(View.GONE);
                    mHandler1.sendEmptyMessageDelayed(256, 0);
                    createModifyArerPopwindow(macAddress, areaname);
                }
                // Message 82 draws the sensor history parsed from ConnectActivity's sensordata; an
                // empty string parses to an empty list.
                Message msg = new Message();
                msg.what = 82;
                msg.obj = handleList(datalist);
                mHandler1.sendMessage(msg);

                break;
        }
    }

    /**
     * Turns the sensor JSON into the map message 82 expects. The input is an array of objects with
     * hostid and data, where data is itself a JSON array string of timenode and sensordata pairs;
     * the result holds them under usersensor as a list of hostid and datalist maps. A parse error
     * stops the loop and keeps the hosts already read completely; an empty string yields an empty
     * list.
     */
    private HashMap<String, Object> handleList(String sensordata) {
        HashMap<String, Object> datamap = new HashMap<>();
        ArrayList<HashMap<String, Object>> sensorlist = new ArrayList<>();

        try {
            JSONArray sensorJsonArray = new JSONArray(sensordata);
            for (int j = 0; j < sensorJsonArray.length(); j++) {
                HashMap<String, Object> hostsensormap = new HashMap<>();
                JSONObject sensor = (JSONObject) sensorJsonArray.get(j);

                String hostid = sensor.getString("hostid");
                String data = sensor.getString("data");

                JSONArray dataarray = new JSONArray(data);

                ArrayList<HashMap<String, Object>> sensordatalist = new ArrayList<>();
                for (int k = 0; k < dataarray.length(); k++) {
                    HashMap<String, Object> sensordatamap = new HashMap<>();
                    JSONObject datajson = dataarray.getJSONObject(k);
                    String timenode = datajson.getString("timenode");
                    String sensordatastr = datajson.getString("sensordata");
                    sensordatamap.put("timenode", timenode);
                    sensordatamap.put("sensordata", sensordatastr);
                    sensordatalist.add(sensordatamap);
                }
                hostsensormap.put("hostid", hostid);
                hostsensormap.put("datalist", sensordatalist);
                sensorlist.add(hostsensormap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamap.put("usersensor", sensorlist);
        return datamap;
    }

    // 发送获取传感器数据的广播
    private void setAlarmTime(Context context, long timeInMillis) {
        // Sends the sensor broadcast immediately; mReceiver turns it into message 256, which
        // requests sensor history.
        Intent intent = new Intent("android.alarm.demo.action");
        context.sendBroadcast(intent);
    }

    /**
     * Schedules one GETSENCE broadcast timeInMillis from now, waking the device;
     * FLAG_CANCEL_CURRENT replaces any earlier pending one, so the retry chain has at most one
     * alarm waiting.
     */
    private void setgetSenceAlarmTime(Context context, long timeInMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("GETSENCE");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInMillis, sender);
    }

    /**
     * Rebuilds the dots for the current page count, focusing the first dot when remove_flag is
     * true and the last otherwise; with three pages and false, dot 2 is focused.
     */
    public void set_group_imageview(boolean remove_flag) {
        int size = pageViews.size();
        imageViews = null;
        imageViews = new ImageView[size];
        group.removeAllViews();
        int pager_number = 0;
        if (remove_flag == true) {
            pager_number = 0;
        } else {
            pager_number = size - 1;
        }
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(23, 23));
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;

            if (i == pager_number) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            group.addView(imageViews[i]);
        }

    }

    /****************************************** 创建一个主机群组View ************************************/
    public void CreateArer(boolean insert_flag, int index, GridAdapter gridAdapters,
                           LinkageListAdapter listAdapter, View thViews, String hostid, String ledstate) {
        // Builds one area page and appends it to pageViews. Its inner pager holds, in order, the
        // chart view passed in, the control grid, the colour lamp panel and the linkage list,
        // matching tabs 0 to 3 and the cases of AreaInfoChangeListener. Lamp controls start
        // enabled and white when ledstate is "1", greyed otherwise. index sets the grid id, for
        // example 3 gives 34. The outer pager's 50-page offscreen limit keeps up to 50 area pages
        // attached.
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View popView = inflater.inflate(R.layout.color_selector, null);
        View view = inflater.inflate(R.layout.area_info, null);
        View linkageView = inflater.inflate(R.layout.linkage, null);

        View lampView = inflater.inflate(R.layout.colorful_lamp, null);

        ColorPickView colorPick = (ColorPickView) lampView.findViewById(R.id.color_picker_view);
        colorPick.setHostId(hostid);
        Button btnSelectColor = (Button) lampView.findViewById(R.id.btn_select_color);
        ImageView imgColor = (ImageView) lampView.findViewById(R.id.txt_color);
        SeekBar sb_luminance = (SeekBar) lampView.findViewById(R.id.sb_luminance);
        TextView txt_luminance = (TextView) lampView.findViewById(R.id.txt_luminance);
        TextView light = (TextView) lampView.findViewById(R.id.light);
        TextView color_switch = (TextView) lampView.findViewById(R.id.color_switch);
        MyToggleButton my_toggle_btn = (MyToggleButton) lampView.findViewById(R.id.my_toggle_btn);
        my_toggle_btn.setHostId(hostid);
        my_toggle_btn.setState(ledstate);
        GradientDrawable imgColorDrawable = (GradientDrawable) imgColor.getBackground();
        GradientDrawable btnColorDrawable = (GradientDrawable) btnSelectColor.getBackground();
        if (ledstate.equals("1")) {
            colorPick.setLampState(true);
            btnSelectColor.setEnabled(true);
            btnSelectColor.setTextColor(getResources().getColor(R.color.white));
            imgColorDrawable.setColor(getResources().getColor(R.color.white3));
            btnColorDrawable.setColor(getResources().getColor(R.color.white3));
            txt_luminance.setTextColor(getResources().getColor(R.color.white));
            light.setTextColor(getResources().getColor(R.color.white));
            color_switch.setTextColor(getResources().getColor(R.color.white));
        } else {
            colorPick.setLampState(false);
            btnSelectColor.setEnabled(false);
            btnSelectColor.setTextColor(getResources().getColor(R.color.white3));
            imgColorDrawable.setColor(getResources().getColor(R.color.white3));
            btnColorDrawable.setColor(getResources().getColor(R.color.white3));
            txt_luminance.setTextColor(getResources().getColor(R.color.white3));
            light.setTextColor(getResources().getColor(R.color.white3));
            color_switch.setTextColor(getResources().getColor(R.color.white3));
        }
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);

        // Set again on every call; the listener has no per-area state, so the last one set serves
        // all pages.
        GuidePageChangeListener pageListener = new GuidePageChangeListener();
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setOffscreenPageLimit(50);

        mViewPager = (ViewPager) view.findViewById(R.id.pvr_user_pager);
        mViewPager.setOffscreenPageLimit(4);

        // mViewPager has to be assigned before InitTextView, whose tab listeners capture it.
        InitTextView(view, index);

        List<View> listViews = new ArrayList<>();

        LayoutParams layoutParam_gridview = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout_02 = new LinearLayout(this);
        layout_02.setLayoutParams(layoutParam_gridview);

        LineGridView gridview = new LineGridView(this);
        LayoutParams paras = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paras.setMargins(40, 0, 40, 0);
        gridview.setLayoutParams(paras);
        gridview.setScrollbarFadingEnabled(false);
        gridview.setNumColumns(2);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setGravity(Gravity.CENTER);
        gridview.setId(index * 10 + 4);
        gridview.setStretchMode(2);
        layout_02.addView(gridview);

        LinearLayout linkagelayout = (LinearLayout) linkageView.findViewById(R.id.addlinklayout);
        ListView linkagelistview = (ListView) linkageView.findViewById(R.id.linkagelist);

        // The add-linkage row is hidden while the adapter reports overflow and shown again
        // otherwise.
        listAdapter.setOverflowListener(new OverflowListener() {

            @Override
            public void overflow(boolean flag) {
                if (flag == true) {
                    linkagelayout.setVisibility(View.GONE);
                } else {
                    linkagelayout.setVisibility(View.VISIBLE);
                }
            }
        });
        linkagelistview.setAdapter(listAdapter);

        // New linkages open LinkageSetActivity with isnew true; only userclass "1" may create
        // them.
        linkagelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (instance.getUserclass().equals("1") == true) {
                    Intent intent = new Intent();
                    intent.putExtra("hostid", hostid);
                    intent.putExtra("isnew", true);
                    intent.putExtra("linkagename", "a");
                    intent.setClass(MainActivity.this, LinkageSetActivity.class);
                    startActivity(intent);
                } else {
                    NoBgToast.showToastfff(MainActivity.this, getResources().getString(R.string.not_permit), 0);
                }

            }
        });
        listViews.add(thViews);
        listViews.add(layout_02);
        gridview.setAdapter(gridAdapters);
        listViews.add(lampView);
        listViews.add(linkageView);
        mViewPager.setAdapter(new AreaAdapter(listViews));
        mViewPager.setOnPageChangeListener(new AreaInfoChangeListener(linearLayout1, my_toggle_btn));

        Button select_green = (Button) popView.findViewById(R.id.select_green);
        Button select_gold = (Button) popView.findViewById(R.id.select_gold);
        Button select_red = (Button) popView.findViewById(R.id.select_red);
        Button select_orange = (Button) popView.findViewById(R.id.select_orange);
        Button select_bule = (Button) popView.findViewById(R.id.select_bule);
        Button select_random = (Button) popView.findViewById(R.id.select_random);
        select_green.setTypeface(type);
        select_gold.setTypeface(type);
        select_red.setTypeface(type);
        select_orange.setTypeface(type);
        select_bule.setTypeface(type);
        select_random.setTypeface(type);
        // Preset colour popup; each preset button sends its own fixed action code and records its
        // colour for the brightness bar.
        final PopupWindow this_color_selector = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setSelectColorBtn(select_green, hostid, imgColor, 0xFF008000, "CG255255127", this_color_selector, btnSelectColor, sb_luminance);
        setSelectColorBtn(select_gold, hostid, imgColor, 0xFFFFFF00, "CG000255217", this_color_selector, btnSelectColor, sb_luminance);
        setSelectColorBtn(select_red, hostid, imgColor, 0xFFFF0000, "CG000255255", this_color_selector, btnSelectColor, sb_luminance);
        setSelectColorBtn(select_orange, hostid, imgColor, 0xffffa500, "CG001255241", this_color_selector, btnSelectColor, sb_luminance);
        setSelectColorBtn(select_bule, hostid, imgColor, 0xFF0000FF, "CG255000255", this_color_selector, btnSelectColor, sb_luminance);
        setSelectColorBtn(select_random, hostid, imgColor, 0xFFffffff, "MO", this_color_selector, btnSelectColor, sb_luminance);


        //获取焦点 注意此处要设置为true,如果为false则获取不了焦点
        this_color_selector.setFocusable(true);
        // 点击空白处时，隐藏掉pop窗口,此处要注意的是：这个方法是基于setFocusable,若setFocusable为false，则无效
        this_color_selector.setOutsideTouchable(true);
        // 设置背景,点击外部关闭需要背景
        this_color_selector.setBackgroundDrawable(new BitmapDrawable());
        this_color_selector.setAnimationStyle(R.style.popwin_anim_style);
        // Toggles the preset popup, opening it six button heights above the button's screen
        // position.
        btnSelectColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                btnSelectColor.getLocationOnScreen(location);
                if (this_color_selector.isShowing()) {
                    this_color_selector.dismiss();
                } else {
                    this_color_selector.showAtLocation(btnSelectColor, Gravity.NO_GRAVITY, location[0], location[1] - btnSelectColor.getHeight() * 6);
                }
            }
        });

        // Dragging the wheel only updates the preview and hsl; onSendChenge sends the colour. The
        // action code is CG followed by the inverted red, blue and green values in that order:
        // r=255, g=0, b=128 gives CG000127255.
        colorPick.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(int color) {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                hsl = ColorUtils.RGB2HSL(new RGB(r, g, b));
                GradientDrawable imgColorDrawable = (GradientDrawable) imgColor.getBackground();
                imgColorDrawable.setColor(color);
            }

            @Override
            public void onSendChenge(int color, String hostId) {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                String actionCode = "CG" + coverRGB(r) + coverRGB(b) + coverRGB(g);

                commonhttppost.changeColor(instance.getUsername(), hostId, actionCode, instance.getCheckcode());
            }
        });

        // Releasing the bar sends the colour with lightness set to twice the progress, clamped to
        // 20..126: progress 5 gives 20, 40 gives 80, 70 gives 126. Nothing is sent until a colour
        // has set hsl.
        sb_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (hsl != null) {
                    double minNumb = seekBar.getProgress() * 2;
                    if (minNumb < 20) {
                        minNumb = 20;
                    } else if (minNumb > 126) {
                        minNumb = 126;
                    }

                    hsl.setL(minNumb);

                    rgb = ColorUtils.HSL2RGB(hsl);

                    String actionCode = "CG" + coverRGB(rgb.getR()) + coverRGB(rgb.getB()) + coverRGB(rgb.getG());
                    commonhttppost.changeColor(instance.getUsername(), hostid, actionCode, instance.getCheckcode());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // While dragging, only the preview and the percentage change; the lightness here is
            // not clamped, so progress 5 previews with 10 although release sends 20.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (hsl != null) {
                    double h = hsl.getL();
                    double minNumb = progress * 2;

                    hsl.setL(minNumb);

                    rgb = ColorUtils.HSL2RGB(hsl);

                    Color color = new Color();
                    int c = color.rgb(rgb.getR(), rgb.getG(), rgb.getB());
                    GradientDrawable imgColorDrawable = (GradientDrawable) imgColor.getBackground();
                    imgColorDrawable.setColor(c);
                    txt_luminance.setText(progress + "%");
                }
            }
        });

        // Switching the lamp sends ON000000000 or OF000000000 and enables or greys the colour
        // controls to match.
        my_toggle_btn.addOnChangeListener(new IToggleListener() {
            @Override
            public void onToggleChange(boolean currentState, String hostId) {
                GradientDrawable imgColorDrawable = (GradientDrawable) imgColor.getBackground();
                GradientDrawable btnColorDrawable = (GradientDrawable) btnSelectColor.getBackground();
                if (currentState) {
                    colorPick.setLampState(true);
                    btnSelectColor.setEnabled(true);
                    String actionCode = "ON000000000";
                    commonhttppost.changeColor(instance.getUsername(), hostId, actionCode, instance.getCheckcode());
                    colorPick.setEnabled(true);
                    btnSelectColor.setTextColor(getResources().getColor(R.color.white));
                    imgColorDrawable.setColor(getResources().getColor(R.color.white3));
                    btnColorDrawable.setColor(getResources().getColor(R.color.white3));
                    txt_luminance.setTextColor(getResources().getColor(R.color.white));
                    light.setTextColor(getResources().getColor(R.color.white));
                    color_switch.setTextColor(getResources().getColor(R.color.white));
                } else {
                    colorPick.setLampState(false);
                    btnSelectColor.setEnabled(false);
                    String actionCode = "OF000000000";
                    commonhttppost.changeColor(instance.getUsername(), hostId, actionCode, instance.getCheckcode());
                    colorPick.setEnabled(false);
                    btnSelectColor.setTextColor(getResources().getColor(R.color.white3));
                    imgColorDrawable.setColor(getResources().getColor(R.color.white3));
                    btnColorDrawable.setColor(getResources().getColor(R.color.white3));
                    txt_luminance.setTextColor(getResources().getColor(R.color.white3));
                    light.setTextColor(getResources().getColor(R.color.white3));
                    color_switch.setTextColor(getResources().getColor(R.color.white3));
                }
            }
        });

        // The area_info view is the page appended; its index in pageViews becomes the area's page
        // index.
        pageViews.add(view);
    }

    /**
     * Wires a preset button: it sends its action code, copies its label to the select button,
     * shows its colour and stores it in hsl so the brightness bar continues from it, then closes
     * the popup.
     */
    private void setSelectColorBtn(Button selectBtn, final String hostId, final ImageView imgColor, final int color, final String actionCode, final PopupWindow this_color_selector, final Button btnSelectColor, final SeekBar sb_luminance) {
        selectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonhttppost.changeColor(instance.getUsername(), hostId, actionCode, instance.getCheckcode());
                GradientDrawable imgColorDrawable = (GradientDrawable) imgColor.getBackground();
                btnSelectColor.setText(selectBtn.getText());

                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                hsl = ColorUtils.RGB2HSL(new RGB(r, g, b));
                imgColorDrawable.setColor(color);

                this_color_selector.dismiss();
            }
        });
    }

    /**************************************** 设置主页面 **************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling in priority order: close an open guide, close an open panel, leave edit
        // mode, then exit on a second press within 2000 ms. Example: a press at 10000 ms with
        // lastPressTime −1 only toasts and stores 10000; a press at 11500 ms is 1500 ms later, so
        // the local area, control and key code tables are cleared, the app exits and
        // super.onKeyDown runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            boolean guideState = GuideTools.getState();
            if (guideState == true) {
                GuideTools.finishGuide();
                return true;
            } else if (dl.isOpen()) {
                dl.close();
                return true;
            } else if (isremoveitem == true) {
                exit_remove.performClick();
                isremoveitem = false;
                return true;
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastPressTime) < 2000) {
                    arerdbhelper.delete();
                    arercontrol.deleteallcontrol();
                    codedbhelper.deleteallcode();
                    customcontrolkeycode.deleteAllcode();
                    instance.exit();
                } else {
                    lastPressTime = currentTime;
                    NoBgToast.showToastfff(this, click_against_quit, 0);
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the login screen and finishes this one.
     */
    private void goToLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reloads the application object if the field is null and sends the user to login when
     * username or checkcode is missing; click handlers and the receiver run it before network
     * actions.
     */
    private void HandleHttp() {
        if (instance == null) {
            instance = MyApplication.getInstance();
        }
        String username = instance.getUsername();
        String checkcode = instance.getCheckcode();
        if (username == null || checkcode == null) {
            goToLoginActivity();
        }
    }

    /**
     * Open rename dialogs, kept so replies and handlerError can dismiss them; each is set to null
     * after dismissal.
     */
    private AlertDialog editControlName, editArerlName;

    /**
     * Asks the update server for the latest app version. isAutoCheck true only marks the header
     * when a newer version exists; false also opens the update dialog and, when no info comes
     * back, toasts server_link_error. tips adds the up-to-date toast for a manual check. Example:
     * server version "12" against 11 shows the markers; equal versions with a manual check and
     * tips show current_isnew; other cases hide the markers.
     */
    private void checkUpdate(final boolean isAutoCheck, final boolean tips) {
        updateCallBack = new UpdateCallBack() {

            @Override
            public void setUpdateInfo(UpdateInfo info) {
                if (info != null) {
                    int currentVersion = UpdateInfoParser.getVersion(MainActivity.this, info);
                    String serverVersion = info.getVersion();
                    // A missing, empty or non-numeric server version stays at -1, which is below
                    // any normal version code.
                    int serverVersionCode = -1;
                    if (serverVersion != null && !serverVersion.equals("")) {
                        try {
                            serverVersionCode = Integer.parseInt(serverVersion);
                        } catch (NumberFormatException e) {
                            serverVersionCode = -1;
                        }
                    }
                    if (serverVersionCode > currentVersion) {
                        updateText.setVisibility(View.GONE);
                        updateImg.setVisibility(View.VISIBLE);
                        heard_menu.setBackgroundResource(R.drawable.selector_heard_menu_update);
                        checkupdatesign1.setVisibility(View.VISIBLE);
                        if (isAutoCheck == false) {
                            crateUpdateDialog(info);
                        }
                        return;
                    } else {
                        if (isAutoCheck == false && tips == true) {
                            updateText.setVisibility(View.VISIBLE);
                            updateImg.setVisibility(View.GONE);
                            NoBgToast.showToastfff(MainActivity.this, current_isnew, 0);
                            return;
                        }
                    }
                } else {
                    if (isAutoCheck == false) {
                        NoBgToast.showToastfff(MainActivity.this, server_link_error, 1);
                    }

                }
                updateText.setVisibility(View.VISIBLE);
                updateImg.setVisibility(View.GONE);
            }
        };

        UpdateInfoAsyncTask updateTask = new UpdateInfoAsyncTask(this, updateCallBack, checking);
        updateTask.execute(UpdateInfoParser.checkUpdateUrl);
    }

    // 升级对话框
    private void crateUpdateDialog(final UpdateInfo info) {
        // Asks to update; when enforce is "1" the cancel button closes the app, otherwise it just
        // dismisses. Off Wi-Fi a second confirmation comes before the download link opens.
        DialogWidget mDialog = new DialogWidget();
        if (info.getEnforce().equals("1") == true) {
            mDialog.showTitleMessageOK(check_new_now + info.getVersionDetail(), this, new DialogListener() {
                        @Override
                        public void dialogOk() {
                            Boolean isdownload = false;
                            if (UpdateInfoParser.getNetTypeIsWifi(MainActivity.this) == false) {
                                DialogWidget wifiDialog = new DialogWidget();
                                wifiDialog.showCustomMessageOK(current_net_ismobile, MainActivity.this,
                                        new DialogListener() {
                                            @Override
                                            public void dialogOk() {
                                                DownLoadAPK(info);
                                            }

                                            @Override
                                            public void dialogCancel() {

                                            }
                                        });
                            } else {
                                DownLoadAPK(info);
                            }
                        }

                        @Override
                        public void dialogCancel() {
                            instance.exit();
                        }
                    }, info.getDescription(), update_now, close_app

            );
        } else {
            mDialog.showTitleMessageOK(check_new_now + info.getVersionDetail(), this, new DialogListener() {
                        @Override
                        public void dialogOk() {
                            Boolean isdownload = false;
                            if (UpdateInfoParser.getNetTypeIsWifi(MainActivity.this) == false) {
                                DialogWidget wifiDialog = new DialogWidget();
                                wifiDialog.showCustomMessageOK(current_net_ismobile, MainActivity.this,
                                        new DialogListener() {
                                            @Override
                                            public void dialogOk() {
                                                DownLoadAPK(info);
                                            }

                                            @Override
                                            public void dialogCancel() {
                                            }
                                        });
                            } else {
                                DownLoadAPK(info);
                            }
                        }

                        @Override
                        public void dialogCancel() {
                        }
                    }, info.getDescription(), update_now, later_update

            );
        }
    }

    /**
     * Opens the APK link with ACTION_VIEW, leaving the download to whatever app handles it.
     */
    private void DownLoadAPK(UpdateInfo info) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(info.getApkurl()));
        this.startActivity(intent);
    }

    /**
     * Binds the four tabs of an area page to sub-pages 0 to 3 of mViewPager as it stands at this
     * call.
     */
    private void InitTextView(View view, int index) {
        textView1 = (TextView) view.findViewById(R.id.text1);
        textView2 = (TextView) view.findViewById(R.id.text2);
        textView3 = (TextView) view.findViewById(R.id.text3);
        textView4 = (TextView) view.findViewById(R.id.text4);

        textView1.setOnClickListener(new AreaInfoTextClickListener(0, mViewPager));
        textView2.setOnClickListener(new AreaInfoTextClickListener(1, mViewPager));
        textView3.setOnClickListener(new AreaInfoTextClickListener(2, mViewPager));
        textView4.setOnClickListener(new AreaInfoTextClickListener(3, mViewPager));
    }

    /**
     * Highlights the selected tab: the first and last tabs use left and right shapes, the rest
     * middle shapes. count comes from mViewPager's children while the tabs come from
     * linearLayout1. Example with count 4 and index 2: left normal, middle normal, middle focus,
     * right normal.
     */
    private void setTextTitleSelectedColor(int selectedIndex, LinearLayout linearLayout1) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView mTextView = (TextView) linearLayout1.getChildAt(i);
            if (selectedIndex == i) {
                if (i == 0) {
                    mTextView.setBackgroundResource(R.drawable.table_left_focus);
                } else if (i == count - 1) {
                    mTextView.setBackgroundResource(R.drawable.table_right_focus);
                } else {
                    mTextView.setBackgroundResource(R.drawable.table_middle_focus);
                }
                mTextView.setTextColor(getResources().getColor(R.color.action_bar));
            } else {
                if (i == 0) {
                    mTextView.setBackgroundResource(R.drawable.table_left_normal);
                } else if (i == count - 1) {
                    mTextView.setBackgroundResource(R.drawable.table_right_normal);
                } else {
                    mTextView.setBackgroundResource(R.drawable.table_middle_normal);
                }
                mTextView.setTextColor(0xFFFFFFFF);
            }
        }
    }

    private void initAnimation(int currentIndex, LinearLayout linearLayout1) {
        setTextTitleSelectedColor(currentIndex, linearLayout1);
    }

    /**
     * Per-area listener for the inner pager; it restyles the tabs and shows the guide for the
     * chosen sub-page, plus a tip when the lamp page opens while the lamp is off.
     */
    public class AreaInfoChangeListener implements ViewPager.OnPageChangeListener {
        private LinearLayout linearLayout1;
        private MyToggleButton my_toggle_btn;

        public AreaInfoChangeListener(LinearLayout linearLayout1, MyToggleButton my_toggle_btn) {
            this.linearLayout1 = linearLayout1;
            this.my_toggle_btn = my_toggle_btn;
        }

        @Override
        public void onPageSelected(int position) {
            initAnimation(position, linearLayout1);
            switch (position) {
                case 0:

                    break;
                case 1:
                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                            new int[]{R.drawable.control_add_step_1});
                    break;
                case 2:
                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                            new int[]{R.drawable.lamp_step_1});
                    if (my_toggle_btn != null) {
                        boolean lambState = my_toggle_btn.getState();
                        if (lambState == false) {
                            NoBgToast.showToast333(MainActivity.this, color_lamp_tips, 0);
                        }
                    }

                    break;
                case 3:

                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity,
                            new int[]{R.drawable.linkage_step_1});
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    public interface ChartViewClickCallback {
        void handle(String value1, String value2, String value3, String value4);
    }

    /**
     * 指引页面数据适配器
     */
    private class GuidePageAdapter extends PagerAdapter {

        // 返回页卡的数量
        @Override
        public int getCount() {
            return pageViews.size();
        }

        // 验证是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Tags set in instantiateItem identify pages; the page tagged curUpdatePager is reported
         * as POSITION_NONE so the pager rebuilds it, the rest stay.
         */
        @Override
        public int getItemPosition(Object object) {
            // 得到缓存的item的位置，matchChanges，如果数据为true，发生改变
            // pagerAdapter根据返回的位置重新加载新的view，重写该方法达到更新view
            View view = (View) object;
            if (curUpdatePager == (Integer) view.getTag())
                return POSITION_NONE;
            else
                return POSITION_UNCHANGED;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            // 状态应该：滑出的view应该销毁，滑入的view加载，同一个view可见，不需要重新更新
            pageViews.get(position).setTag(position);
            ((ViewPager) container).removeView(pageViews.get(position));
            ((ViewPager) container).addView(pageViews.get(position));

            // Each page is tagged with its position, and removing it from the pager before adding
            // it lets a page that is still a child of the pager be added again without an error.
            return pageViews.get(position);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No state is saved, so after recreation the pager starts from the adapter's current
         * pages.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 指引页面改监听器
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Changing area page ends edit mode; a page with a row in Arer_group becomes the current
         * index, reloads its grid, and shows its name and host update icon; the dots then follow
         * the position.
         */
        @Override
        public void onPageSelected(int position) {
            iv_icon.setVisibility(View.VISIBLE);
            add_message.setVisibility(View.VISIBLE);
            exit_remove.setVisibility(View.GONE);
            ok_remove.setVisibility(View.GONE);
            int Arer_group_size = Arer_group.size();

            if (position < Arer_group_size) {
                currentArername = Arer_group.get(position).get("arer_name").toString();
                String hostid_now = Arer_group.get(position).get("hostid").toString();
                gridAdapters[position].updateArer(hostid_now, false);
                currentIndex = position;
                heard_textview.setText(currentArername);
                heard_textview.setVisibility(View.VISIBLE);
                updateHostState();
            }
            int length = imageViews.length;
            for (int i = 0; i < length; i++) {
                if (position == i) {
                    imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }

        }

    }

    /**
     * Inverts a colour channel and pads it to three digits: 250 gives "005", 200 gives "055", 0
     * gives "255".
     */
    private String coverRGB(int numb) {
        String temp;
        int i = 255 - numb;
        if (i < 10) {
            temp = "00" + i;
        } else if (i < 100) {
            temp = "0" + i;
        } else {
            temp = "" + i;
        }
        return temp;
    }

    /**
     * Creates the chart page of slot i: a perception layout whose linear container gets a
     * HomeDiagram as its first child, which the sensor code later fetches with getChildAt(0). The
     * page is drawn with a software layer.
     */
    private void addTHChart(int i) {
        View perView = LayoutInflater.from(MainActivity.this).inflate(R.layout.perception, null);
        RelativeLayout linear = (RelativeLayout) perView.findViewById(R.id.linear);
        HomeDiagram home = new HomeDiagram(MainActivity.this);
        linear.addView(home);

        homeCharViews[i] = perView;
        homeCharViews[i].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Called by a LinkageListAdapter; it only asks for confirmation here.
     */
    @Override
    public void deletelinkage(String hostid, String itemid, String linkagename) {
        deleteLinkageDialog(hostid, itemid, linkagename);

    }

    /**
     * Sends an open or close request for a linkage and reports to the adapter's listener. Codes
     * 3900 and 3910 report success with the code; 3901 and 3911 report failure; any other code
     * reports failure and is also posted to handler as the message what. A transport error reports
     * failure and posts 33, which clears GETSUCCESSSENCE.
     */
    @Override
    public void opencloselinkage(boolean isOpen, final String hostid, final String itemid, final String linkagename, final SuccesOrFailListener listener) {
        final String cmd;
        if (isOpen) {
            cmd = "oce";
        } else {
            cmd = "cce";
        }
        openorclosesencehttppost = new OpenOrCloseSceneAsyncTask(MainActivity.this,
                new AddDeviceDealCallback() {
                    @Override
                    public void dealerror() {
                        listener.issuccess(0, false);
                        Message msg = new Message();
                        msg.what = 33;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void codefilter(int code, HashMap<String, Object> data) {
                        if (code == 3900 || code == 3910) {
                            listener.issuccess(code, true);
                        } else if (code == 3901 || code == 3911) {
                            listener.issuccess(0, false);
                        } else {
                            listener.issuccess(0, false);
                            Message msg = new Message();
                            msg.what = code;
                            handler.sendMessage(msg);
                        }
                    }
                });
        openorclose(cmd, hostid, itemid, linkagename);
    }

    /**
     * Joins all host ids into a bracketed, comma-separated list without quotes: hosts A and B give
     * [A,B], no hosts give [].
     */
    private String getAllHostid() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < Arer_group.size(); i++) {
            sb.append(Arer_group.get(i).get("hostid").toString());
            if (i != (Arer_group.size() - 1)) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Asks the server which gateways have firmware updates. Code 3800 replaces hostItemMap with
     * its data map and, if that map is non-empty, posts 3800 so updateHostState refreshes the
     * icon; other replies leave the map as it was.
     */
    private void checkHostVersion() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "checkversion");
            jsonObject.put("username", instance.getUsername());
            jsonObject.put("checkcode", instance.getCheckcode());
            jsonObject.put("phonemodel", android.os.Build.MODEL);
            jsonObject.put("osvertion", "Sdk" + android.os.Build.VERSION.SDK + "versions"
                    + android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AddDeviceDealCallback callBack = new AddDeviceDealCallback() {
            @Override
            public void dealerror() {

            }

            @Override
            public void codefilter(int code, HashMap<String, Object> data) {
                if (code == 3800) {
                    hostItemMap = (HashMap<String, Object>) data.get("data");
                    if (hostItemMap != null && hostItemMap.size() > 0) {
                        Message msg = new Message();
                        msg.what = 3800;
                        mHandler1.sendMessage(msg);
                    }
                }
            }
        };
        CheckHostVersionHttpPost checkHostVersion = new CheckHostVersionHttpPost(this, callBack);
        checkHostVersion.checkHostVersion(jsonObject);
    }

    /**
     * True unless the host has the flag "0". Example with {A:"0", B:"1"}: A gives false, so the
     * update dialog may open; B, an unknown host or a null map give true.
     */
    private boolean checkCurrentIsNew(String hostid_now) {
        return hostItemMap == null || !hostItemMap.containsKey(hostid_now) || !hostItemMap.get(hostid_now).equals("0");
    }

    /**
     * Shows the latest reading of each area from currentSensorMap. The raw string is cut at fixed
     * offsets: characters 1 to 3 are humidity, 7 to 11 temperature, and 13 up to the last
     * character excluded illuminance. A leading T, + or - is dropped from temperature and a
     * leading 0 from humidity. Illuminance under 70 shows illnumb1, over 200 illnumb2, otherwise
     * illnumb3, so 50, 250 and 150 map to them in turn. A reading too short to cut, such as an
     * empty one, throws and leaves that area unchanged.
     */
    private void updateSensorText() {
        try {
            for (int index = 0; index < Arer_group.size(); index++) {
                String hostid = Arer_group.get(index).get("hostid").toString();
                String temdata = (String) currentSensorMap.get(hostid);

                View perView = homeCharViews[index];
                TextView temperature = (TextView) perView.findViewById(R.id.temperature);
                TextView humidity = (TextView) perView.findViewById(R.id.humidity);
                TextView illumination = (TextView) perView.findViewById(R.id.illumination);

                if (temdata != null) {
                    try {
                        String Humdata1 = temdata.substring(1, 4);
                        String Temdata1 = temdata.substring(7, 12);
                        String illumination1 = temdata.substring(13, temdata.length() - 1);
                        if ("T".equals(Temdata1.substring(0, 1)) || "+".equals(Temdata1.substring(0, 1)) || "-".equals(Temdata1.substring(0, 1))) {
                            Temdata1 = Temdata1.substring(1, Temdata1.length());
                        }
                        if ("0".equals(Humdata1.substring(0, 1))) {
                            Humdata1 = Humdata1.substring(1, Humdata1.length());
                        }
                        float illNumb = Float.parseFloat(illumination1);
                        if (illNumb < 70) {
                            illumination.setText(illnumb1);
                        } else if (illNumb > 200) {
                            illumination.setText(illnumb2);
                        } else {
                            illumination.setText(illnumb3);
                        }
                        String string = Humdata1;

                        temperature.setText(String.valueOf(Temdata1));
                        humidity.setText(String.valueOf(string));


                        RelativeLayout linear = (RelativeLayout) perView.findViewById(R.id.linear);
                        HomeDiagram home = (HomeDiagram) linear.getChildAt(0);

                        List<Float> tempList = home.getTemperatureList();
                        List<Float> humiList = home.getHumidityzList();
                        // The chart lists hold one point per half-hour slot. If the last index
                        // equals the current slot, that point is replaced, otherwise the reading
                        // is appended: with halfHour 20 and 21 points, point 20 is replaced; with
                        // halfHour 21 and 21 points, the reading becomes point 21.
                        int halfHour = CharUtils.getHalfCount();
                        if (halfHour == tempList.size() - 1) {
                            tempList.remove(tempList.size() - 1);
                            humiList.remove(humiList.size() - 1);
                        }
                        tempList.add(Float.valueOf(Temdata1));
                        humiList.add(Float.valueOf(Humdata1));
                        home.setData(tempList, humiList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                homeCharViews[index] = perView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the host update icon for the current area from hostItemMap; with no entry for the host
     * the icon is left unchanged.
     */
    private void updateHostState() {
        try {
            if (currentIndex < Arer_group.size()) {
                String hostid = Arer_group.get(currentIndex).get("hostid").toString();
                if (hostItemMap != null && hostItemMap.containsKey(hostid)) {
                    if (hostItemMap.get(hostid).equals("0")) {
                        hostUpdate.setBackgroundResource(R.drawable.host_update_y);
                    } else {
                        hostUpdate.setBackgroundResource(R.drawable.host_update_n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {

    }

    /**
     * Setup order matters: the screen width is stored in the application object, the database
     * helpers are opened before init_compent because initView reads the area table, and the
     * receiver is registered before setAlarmTime sends the first sensor broadcast.
     */
    @Override
    public void childOnCreate() {
        instance.addActivity(this);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        instance.setScreenwidth(width);
        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens for the
        // rename dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        arerdbhelper = new ArerDbHelper(this);
        arer_control = new Arer_control(this);
        linkagedbhelper = new LinkageDbHelper(this);
        control_codes_dbhelper = new Control_codes_dbhelper(this);
        customcontrolkeycode = new CustomControlKeyCode(this);
        arercontrol = new Arer_control(this);
        codedbhelper = new Control_codes_dbhelper(this);
        init_compent();
        initDragLayout();
        regFilter();
        setAlarmTime(this, 3600);
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Each message is reposted to mHandler1, which holds the reply handling.
     */
    @Override
    public void handlerMessage(Message msg) {
        mHandler1.sendMessage(msg);
    }

    @Override
    public void handlerError() {
        // On a network error this closes any open name dialog, leaves edit mode and stops the
        // header progress.
        isremoveitem = false;
        if (editControlName != null) {
            editControlName.dismiss();
            editControlName = null;
        }
        if (editArerlName != null) {
            editArerlName.dismiss();
            editArerlName = null;
        }
        iv_icon.setVisibility(View.VISIBLE);
        add_message.setVisibility(View.VISIBLE);
        exit_remove.setVisibility(View.GONE);
        ok_remove.setVisibility(View.GONE);

        myprogressbar.FinshDraw(true);

        // The guard keeps an empty Arer_group from being indexed.
        if (currentIndex < Arer_group.size()) {
            String hostid2 = Arer_group.get(currentIndex).get("hostid").toString();
            gridAdapters[currentIndex].updateArer(hostid2, false);
        }
    }

    /**
     * Applies network replies and internal requests by msg.what; setAllTypeFace runs after every
     * case.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the default add panel when no area exists.
                case 8:
                    add_message.setVisibility(View.GONE);
                    heard_textview.setVisibility(View.GONE);
                    defaultRelative.setVisibility(View.VISIBLE);
                    break;
                // Requests sensor history for the logged-in user.
                case 256:
                    getsenorhttp.getsensordata(instance.getUsername(), instance.getCheckcode());
                    break;
                // Draws the sensor history. Entry i of usersensor goes to the chart of page i,
                // creating the chart view if none exists. The timeline is pre-filled with one slot
                // per half hour up to now, each -999, and readings overwrite their slot before
                // both lists go to the chart.
                case 82:
                    HashMap<String, Object> datamap = (HashMap<String, Object>) msg.obj;
                    ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>) datamap
                            .get("usersensor");
                    for (int i = 0; i < datalist.size(); i++) {
                        View perView = homeCharViews[i];
                        if (perView == null) {
                            addTHChart(i);
                            perView = homeCharViews[i];
                        }
                        TextView temperature = (TextView) perView.findViewById(R.id.temperature);
                        TextView humidity = (TextView) perView.findViewById(R.id.humidity);
                        TextView illumination = (TextView) perView.findViewById(R.id.illumination);

                        RelativeLayout linear = (RelativeLayout) perView.findViewById(R.id.linear);
                        HomeDiagram home = (HomeDiagram) linear.getChildAt(0);
                        HashMap<String, Object> hashmap = datalist.get(i);
                        ArrayList<HashMap<String, Object>> sensorlist = (ArrayList<HashMap<String, Object>>) hashmap
                                .get("datalist");
                        int listsize = sensorlist.size();

                        LinkedHashMap<String, Float> Temmap = new LinkedHashMap<String, Float>();
                        LinkedHashMap<String, Float> Hummap = new LinkedHashMap<String, Float>();
                        int halfHour = CharUtils.getHalfCount();
                        // Slot keys are 0.5 × k with a leading zero below 20: k=0 gives "00.0",
                        // k=3 gives "01.5", k=19 gives "09.5", k=20 gives "10.0". A reading whose
                        // timenode matches no key is added after the pre-filled slots.
                        for (int k = 0; k <= halfHour; k++) {
                            String timenode;
                            if (k == 0) {
                                timenode = "00.0";
                            } else if (k < 20) {
                                timenode = "0" + 0.5 * k;
                            } else {
                                timenode = String.valueOf(0.5 * k);
                            }
                            Temmap.put(timenode, -999F);
                            Hummap.put(timenode, -999F);
                        }
                        for (int j = 0; j < listsize; j++) {

                            HashMap<String, Object> timemap = sensorlist.get(j);

                            // 时间轴
                            String timenode = (String) timemap.get("timenode");
                            // 值
                            String value = (String) timemap.get("sensordata");
                            // Humidity is characters 1 to 3 and temperature characters 7 to 11 of
                            // each reading.
                            String HumValue = value.substring(1, 4);
                            String TemValue = value.substring(7, 12);
                            Temmap.put(timenode, Float.parseFloat(TemValue));
                            Hummap.put(timenode, Float.parseFloat(HumValue));
                        }
                        List<Float> Temlist = new ArrayList<>(Temmap.values());
                        List<Float> Humlist = new ArrayList<>(Hummap.values());

                        home.setData(Temlist, Humlist);
                        // Only the illuminance label comes from the newest reading here; the
                        // temperature and humidity labels are set by updateSensorText.
                        try {
                            if (sensorlist.size() > 0) {
                                String temdata = sensorlist.get(sensorlist.size() - 1).get("sensordata").toString().trim();
                                String Humdata1 = temdata.substring(1, 4);
                                String Temdata1 = temdata.substring(7, 12);
                                String illumination1 = temdata.substring(13, temdata.length() - 1);

                                if ("T".equals(Temdata1.substring(0, 1)) || "+".equals(Temdata1.substring(0, 1)) || "-".equals(Temdata1.substring(0, 1))) {
                                    Temdata1 = Temdata1.substring(1, Temdata1.length());
                                }
                                if ("0".equals(Humdata1.substring(0, 1))) {
                                    Humdata1 = Humdata1.substring(1, Humdata1.length());
                                }
                                float illNumb = Float.parseFloat(illumination1);
                                if (illNumb < 70) {
                                    illumination.setText(illnumb1);
                                } else if (illNumb > 200) {
                                    illumination.setText(illnumb2);
                                } else {
                                    illumination.setText(illnumb3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        homeCharViews[i] = perView;
                    }
                    // The polling timer is restarted: it requests current readings immediately and
                    // then every 300000 ms, which is five minutes.
                    if (sensorTimer != null) {
                        sensorTimer.cancel();
                    }
                    sensorTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            commonhttppost.updateCurrentSensor(instance.getUsername(), instance.getCheckcode());

                        }

                    };
                    sensorTimer.schedule(task, 0, 1000 * 60 * 5); // 立即执行，之后每5分钟执行一次
                    break;
                case 83:
                    NoBgToast.showToastfff(MainActivity.this, getsenordatafail, 500);
                    break;
                // Stores the current reading of each host, an empty string when datalist is
                // missing, then refreshes the labels and charts.
                case 84:
                    currentSensorMap.clear();
                    HashMap<String, Object> mapdata = (HashMap<String, Object>) msg.obj;
                    ArrayList<HashMap<String, Object>> sensorlist = (ArrayList<HashMap<String, Object>>) mapdata
                            .get("usersensor");
                    for (int i = 0; i < sensorlist.size(); i++) {
                        HashMap<String, Object> item = sensorlist.get(i);

                        String hostId = (String) item.get("hostid");
                        HashMap<String, Object> thMap = (HashMap<String, Object>) item.get("datalist");
                        // 值
                        String tmpdata = "";
                        if (thMap != null) {
                            tmpdata = (String) thMap.get("sensordata");
                        }
                        currentSensorMap.put(hostId, tmpdata);
                    }
                    updateSensorText();
                    break;
                case 32:
                    // The scene list has arrived: this stops the GETSENCE retries and stores each
                    // host's linkages locally in place of the ones stored before.
                    GETSUCCESSSENCE = true;
                    HashMap<String, Object> hashmap = new HashMap<>();
                    hashmap = (HashMap<String, Object>) msg.obj;

                    ArrayList<HashMap<String, Object>> sencelist = (ArrayList<HashMap<String, Object>>) hashmap
                            .get("usersence");
                    for (int i = 0; i < sencelist.size(); i++) {
                        HashMap<String, Object> hostsensormap = new HashMap<>();
                        hostsensormap = sencelist.get(i);
                        String hostid11 = hostsensormap.get("hostid").toString();
                        ArrayList<HashMap<String, Object>> sencedatalist = (ArrayList<HashMap<String, Object>>) hostsensormap
                                .get("datalist");
                        // Deleting first makes the local list match the server's, including for a
                        // host whose list is now empty.
                        linkagedbhelper.deleteLinkage(hostid11);

                        for (int j = 0; j < sencedatalist.size(); j++) {
                            HashMap<String, Object> map = new HashMap<>();
                            map = sencedatalist.get(j);
                            // 保存联动到本地
                            linkagedbhelper.insertLinkageToArea(hostid11, map.get("itemid").toString(),
                                    map.get("linkagename").toString(), map.get("linkagecode").toString(),
                                    map.get("isopen").toString());
                        }

                    }
                    break;
                // Failure of the scene request lets the next GETSENCE broadcast try again.
                case 33:
                    GETSUCCESSSENCE = false;
                    break;
                // Host added: stores the area for macAddress under currentArername, shows the name
                // and reloads Arer_group.
                case 2:
                    myprogressbar.FinshDraw(true);
                    arerdbhelper.inseMessageToArers(macAddress, currentArername, "1", "");
                    heard_textview.setText(currentArername);
                    heard_textview.setVisibility(View.VISIBLE);
                    Arer_group.clear();
                    Arer_group = arerdbhelper.GetAllArer();
                    NoBgToast.showToastfff(MainActivity.this, currentArername + addcustombtnsuccess, 500);
                    break;
                // Area renamed: the new name goes to the database and header, Arer_group is
                // reloaded and the main guide is shown.
                case 68:
                    myprogressbar.FinshDraw(true);
                    String hostid = Arer_group.get(currentIndex).get("hostid").toString();
                    arerdbhelper.updateArer(hostid, arer_name_edit);

                    old_arer_name = "";
                    heard_textview.setText(arer_name_edit);

                    heard_textview.setVisibility(View.VISIBLE);
                    Arer_group.clear();
                    Arer_group = arerdbhelper.GetAllArer();
                    NoBgToast.showToastfff(MainActivity.this, arer_name_edit + updatecustombtnsuccess, 500);
                    GuideTools.fillGuideDatas(MainActivity.this, R.id.main_activity, false, new int[]{
                            R.drawable.main_step_1, R.drawable.main_step_2, R.drawable.main_step_3,
                            R.drawable.main_step_4, R.drawable.main_step_5});

                    break;
                // Password changed: the first-install dialog closes and an update check runs that
                // may open the update dialog.
                case 54:
                    if (AskUpdateDialog != null) {
                        AskUpdateDialog.dismiss();
                        AskUpdateDialog = null;
                    }
                    checkUpdate(false, false);
                    break;
                // Rename failed: the header shows the name saved before the dialog.
                case 69:
                    myprogressbar.FinshDraw(true);
                    heard_textview.setText(old_arer_name);
                    heard_textview.setVisibility(View.VISIBLE);
                    NoBgToast.showToastfff(MainActivity.this, area + updatecustombtnfail, 500);
                    break;

                // Host deleted: its area, controls, linkages and the listed item codes are removed
                // locally, then every page is rebuilt from the database through initView on an
                // emptied pageViews. The pager then shows the last page, resetting currentIndex to
                // 0 when one page is left; with none left the panel closes.
                case 70:
                    HashMap<String, Object> map = new HashMap<>();
                    ArrayList<HashMap<String, Object>> itemlist = new ArrayList<>();
                    map = (HashMap<String, Object>) msg.obj;
                    itemlist = (ArrayList<HashMap<String, Object>>) map.get("itemid");
                    arerdbhelper.deletNameofArer(selectdelethostid);
                    arer_control.deleteHost(selectdelethostid);
                    // 删除该主机下联动
                    linkagedbhelper.deleteLinkage(selectdelethostid);
                    for (int i = 0; i < itemlist.size(); i++) {
                        String itemidstr = itemlist.get(i).toString().trim();
                        if (itemidstr != null) {
                            control_codes_dbhelper.deleteControl(itemidstr);
                        }
                    }
                    mAdapter.updateArer();
                    Arer_group.clear();
                    Arer_group = arerdbhelper.GetAllArer();
                    mListView.set_hiddenRight(view);
                    if (pageViews != null) {
                        pageViews = null;
                    }
                    pageViews = new ArrayList<View>();
                    initView();
                    guidePagerAdapter.notifyDataSetChanged();
                    if (pageViews.size() >= 1) {
                        if (pageViews.size() == 1) {
                            currentIndex = 0;
                        }
                        viewPager.setCurrentItem(pageViews.size() - 1);
                        set_group_imageview(false);
                    } else {
                        dl.close();
                    }
                    break;
                // Delete failed: edit mode ends and the grid reloads.
                case 71:
                    NoBgToast.showToastfff(MainActivity.this, deletecustombtnfail, 0);
                    isremoveitem = false;
                    iv_icon.setVisibility(View.VISIBLE);
                    add_message.setVisibility(View.VISIBLE);
                    exit_remove.setVisibility(View.GONE);
                    ok_remove.setVisibility(View.GONE);
                    String hostid_now = Arer_group.get(currentIndex).get("hostid").toString();
                    gridAdapters[currentIndex].updateArer(hostid_now, false);
                    break;
                // Control renamed: the stored name is updated from the values kept by the dialog
                // and the grid reloads.
                case 72:
                    if (editControlName != null) {
                        editControlName.dismiss();
                        editControlName = null;
                    }
                    iv_icon.setVisibility(View.VISIBLE);
                    add_message.setVisibility(View.VISIBLE);
                    exit_remove.setVisibility(View.GONE);
                    ok_remove.setVisibility(View.GONE);
                    arer_control.updateControl(updateitemid, updatecontrolname);
                    String hostid1 = Arer_group.get(currentIndex).get("hostid").toString();
                    gridAdapters[currentIndex].updateArer(hostid1, false);
                    NoBgToast.showToastfff(MainActivity.this, updatecustombtnsuccess, 0);
                    break;
                // Control rename failed: the dialog closes and the grid reloads without a local
                // change.
                case 73:
                    if (editControlName != null) {
                        editControlName.dismiss();
                        editControlName = null;
                    }
                    iv_icon.setVisibility(View.VISIBLE);
                    add_message.setVisibility(View.VISIBLE);
                    exit_remove.setVisibility(View.GONE);
                    ok_remove.setVisibility(View.GONE);
                    String hostid2 = Arer_group.get(currentIndex).get("hostid").toString();
                    gridAdapters[currentIndex].updateArer(hostid2, false);
                    Toast.makeText(getBaseContext(), updatecustombtnfail, 0).show();
                    break;
                // Controls deleted: each selected item is removed from the control and key code
                // tables before the grid reloads.
                case 80:
                    String hostidstr1 = "";
                    ArrayList<HashMap<String, Object>> remove_state = new ArrayList<HashMap<String, Object>>();
                    remove_state = new ArrayList<HashMap<String, Object>>();
                    hostidstr1 = Arer_group.get(currentIndex).get("hostid").toString();
                    remove_state = gridAdapters[currentIndex].getItemDelete();
                    int remove_state_size = remove_state.size();
                    for (int i = 0; i < remove_state_size; i++) {
                        String itemid = remove_state.get(i).get("itemid").toString();
                        arer_control.deletNameofArer(hostidstr1, itemid);
                        customcontrolkeycode.deleteControl(itemid);
                    }
                    gridAdapters[currentIndex].updateArer(hostidstr1, false);
                    iv_icon.setVisibility(View.VISIBLE);
                    add_message.setVisibility(View.VISIBLE);
                    exit_remove.setVisibility(View.GONE);
                    ok_remove.setVisibility(View.GONE);
                    break;
                case 81:
                    NoBgToast.showToastfff(MainActivity.this, deletecustombtnfail, 0);
                    isremoveitem = false;
                    iv_icon.setVisibility(View.VISIBLE);
                    add_message.setVisibility(View.VISIBLE);
                    exit_remove.setVisibility(View.GONE);
                    ok_remove.setVisibility(View.GONE);
                    String hostiddelete = Arer_group.get(currentIndex).get("hostid").toString();
                    gridAdapters[currentIndex].updateArer(hostiddelete, false);
                    break;
                // Linkage deleted: it is removed locally and the linkage list of the page on
                // screen is refreshed.
                case 86:
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1 = (HashMap<String, Object>) msg.obj;
                    String deletehostid = map1.get("hostid").toString();
                    String linkagename = map1.get("linkagename").toString();
                    linkagedbhelper.deletLinkageofArea(deletehostid, linkagename);
                    linkageAdapters[currentIndex].NotifyData(deletehostid);
                    break;
                // Version map arrived: refresh the host update icon.
                case 3800:
                    updateHostState();
                    break;
            }
            setAllTypeFace();

        }

    };
}
