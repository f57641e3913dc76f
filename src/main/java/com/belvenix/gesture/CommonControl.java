/*
 * Shows a remote-control screen for one controlled item, where each on-screen key maps to a key
 * number and a tap sends the code stored for that key through HttpInterface. A long press by a
 * user whose class is "1" starts learning a code for the key instead. The learned code comes back
 * as a message and is saved on the server, as an update or as a new key. Once the server confirms,
 * the row is written to Control_codes_dbhelper, listKeyCode is reloaded and the custom button
 * labels are redrawn. mkey carries the pressed key from the press through to these callbacks.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonControl extends ControlAbstractActivity implements View.OnClickListener,View.OnLongClickListener {
	
	private LinearLayout commonbackground;
	private Button commonnumber,btn01,btn02,btn03,btn04,btn11,btn12,btn13,btn14;
	private ImageButton power,up,left,down,right,ok;
	private HttpInterface commonhttppost;
	private String hostid;
	private String itemid;
	/**
	 * onClick, onLongClick and handler1 all read this, and study results are filed under whatever
	 * value it holds when they arrive, so a tap between a long press and its result redirects
	 * them.
	 */
	private int mkey=-1;//-1 无按键
	/**
	 * Local copy of the key rows for itemid, read through the "belongkey", "keyname", "keyid" and
	 * "keycode" entries; it is replaced by a fresh database read after every confirmed save.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();
	private Control_codes_dbhelper control_code_helper;
	private TextView study_tips;
	/**
	 * Hold the learned code and its name between the study result and the server's confirmation,
	 * when cases 5 and 7 write them to the local database.
	 */
	private String studyingcode,studyingcontrolname;
	/**
	 * Static, so the values are shared by every instance of this screen; checkisupdatebtn sets
	 * them and the update paths read updatekeyid.
	 */
	private static String updatekeyid,updatekeyname;
	
	private RelativeLayout editlayout;
	private ProgressBar progressbar;
	private AlertDialog addcustombtnDialog;
	private AlertDialog dialog_number;//输入号码键盘
	/**
	 * Binds every key view to this activity's click and long-click handlers, so all presses go
	 * through the same key-number switch.
	 */
	private void  initcompentent(){
    	commonbackground=(LinearLayout) findViewById(R.id.commonbackground);
		commonnumber=(Button) findViewById(R.id.commonnumber);
    	power=(ImageButton) findViewById(R.id.power);
    	up=(ImageButton) findViewById(R.id.up);
    	left=(ImageButton) findViewById(R.id.left);
    	down=(ImageButton) findViewById(R.id.down);
    	right=(ImageButton) findViewById(R.id.right);
    	ok=(ImageButton) findViewById(R.id.ok);
    	
    	btn01=(Button) findViewById(R.id.btn01);
    	btn02=(Button) findViewById(R.id.btn02);
    	btn03=(Button) findViewById(R.id.btn03);
    	btn04=(Button) findViewById(R.id.btn04);
    	
    	btn11=(Button) findViewById(R.id.btn11);
    	btn12=(Button) findViewById(R.id.btn12);
    	btn13=(Button) findViewById(R.id.btn13);
    	btn14=(Button) findViewById(R.id.btn14);
    	
    	study_tips=(TextView) findViewById(R.id.study_tips);
    	study_tips.setVisibility(View.VISIBLE);
    	// The custom buttons start white; setbtnname runs after this and turns the learned ones
    	// cyan, so swapping the order would paint every button white again.
    	btn01.setTextColor(Color.rgb(255, 255, 255));
    	btn02.setTextColor(Color.rgb(255, 255, 255));
    	btn03.setTextColor(Color.rgb(255, 255, 255));
    	btn04.setTextColor(Color.rgb(255, 255, 255));
    	btn11.setTextColor(Color.rgb(255, 255, 255));
    	btn12.setTextColor(Color.rgb(255, 255, 255));
    	btn13.setTextColor(Color.rgb(255, 255, 255));
    	btn14.setTextColor(Color.rgb(255, 255, 255));
    	
    	setbtnname();
    	commonnumber.setOnClickListener(this);
    	power.setOnClickListener(this);
    	up.setOnClickListener(this);
    	left.setOnClickListener(this);
    	down.setOnClickListener(this);
    	right.setOnClickListener(this);
    	ok.setOnClickListener(this);
    	
    	btn01.setOnClickListener(this);
    	btn02.setOnClickListener(this);
    	btn03.setOnClickListener(this);
    	btn04.setOnClickListener(this);
    	btn11.setOnClickListener(this);
    	btn12.setOnClickListener(this);
    	btn13.setOnClickListener(this);
    	btn14.setOnClickListener(this);
    	
    	power.setOnLongClickListener(this);
    	up.setOnLongClickListener(this);
    	left.setOnLongClickListener(this);
    	down.setOnLongClickListener(this);
    	right.setOnLongClickListener(this);
    	ok.setOnLongClickListener(this);
    	
    	btn01.setOnLongClickListener(this);
    	btn02.setOnLongClickListener(this);
    	btn03.setOnLongClickListener(this);
    	btn04.setOnLongClickListener(this);
    	btn11.setOnLongClickListener(this);
    	btn12.setOnLongClickListener(this);
    	btn13.setOnLongClickListener(this);
    	btn14.setOnLongClickListener(this);
    	
    	study_tips.setOnClickListener(this);
    }
    
    /**
     * Returns true for the first row whose belongkey equals mkey and whose name is non-empty,
     * leaving that row's keyid in updatekeyid; the callers then choose update over add.
     */
    private boolean checkisupdatebtn(){
    	boolean isupdate=false;
    	for(int i=0;i<listKeyCode.size();i++){
    		String belongkey=listKeyCode.get(i).get("belongkey").toString().trim(); 
    		// Set for every row scanned, so after a miss it holds the name of the last row, not a
    		// match.
    		updatekeyname=listKeyCode.get(i).get("keyname").toString().trim();
    		if(((""+mkey).equals(belongkey))&&(updatekeyname.length()>0)){
    			isupdate=true;
    			updatekeyid=listKeyCode.get(i).get("keyid").toString().trim();
    			break;
    		}
    	}
    	return isupdate;
    }
    
    /**
     * Labels the eight custom buttons from the stored rows; for example, a row with belongkey "19"
     * and name "Fan" makes btn02 read "Fan" in cyan, and rows outside 18 to 25 change nothing.
     */
    private void setbtnname(){
    	for(int i=0;i<listKeyCode.size();i++){
    		String belongkey=listKeyCode.get(i).get("belongkey").toString().trim(); 
    		String keyname=listKeyCode.get(i).get("keyname").toString().trim();
    		// belongkey must be numeric text, because Integer.parseInt throws on anything else,
    		// and an empty string counts as anything else.
    		switch (Integer.parseInt(belongkey)) {
			case 18:
				btn01.setTextColor(Color.rgb(0, 255, 255));
				btn01.setText(keyname);
				break;
			case 19:
				btn02.setTextColor(Color.rgb(0, 255, 255));
				btn02.setText(keyname);
				break;
			case 20:
				btn03.setTextColor(Color.rgb(0, 255, 255));
				btn03.setText(keyname);
				break;
			case 21:
				btn04.setTextColor(Color.rgb(0, 255, 255));
				btn04.setText(keyname);
				break;
			case 22:
				btn11.setTextColor(Color.rgb(0, 255, 255));
				btn11.setText(keyname);
				break;
			case 23:
				btn12.setTextColor(Color.rgb(0, 255, 255));
				btn12.setText(keyname);
				break;
			case 24:
				btn13.setTextColor(Color.rgb(0, 255, 255));
				btn13.setText(keyname);
				break;
			case 25:
				btn14.setTextColor(Color.rgb(0, 255, 255));
				btn14.setText(keyname);
				break;

			default:
				break;
			}
    	}
    	
    }
	@Override
	public void onClick(View v) {
		// When ClickTool reports a fast double click, the tap is dropped before mkey is touched.
		if(ClickTool.isFastDoubleClick()){  
            return;  
		}else{
			switch (v.getId()) {
			case R.id.up:
				mkey=13;
				break;
			case R.id.power:
				mkey=12;
				break;
			case R.id.commonnumber:
				// This button only opens the number pad, and mkey is set to -1 so nothing is sent;
				// the pad's digit buttons come back through this same method as keys 0 to 11.
				shownumberkeyboard();
				mkey=-1;
				break;
			case R.id.ok:
				mkey=17;
				break;
			case R.id.left:
				mkey=14;
				break;
			case R.id.down:
				mkey=15;
				break;
			case R.id.right:
				mkey=16;
				break;
			case R.id.btn01:
				mkey=18;
				break;
			case R.id.btn02:
				mkey=19;
				break;
			case R.id.btn03:
				mkey=20;
				break;
			case R.id.btn04:
				mkey=21;
				break;
			case R.id.btn11:
				mkey=22;
				break;
			case R.id.btn12:
				mkey=23;
				break;
			case R.id.btn13:
				mkey=24;
				break;
			case R.id.btn14:
				mkey=25;
				break;
			case R.id.three:
				mkey=3;
				break;
			case R.id.two:
				mkey=2;
				break;
			case R.id.one:
				mkey=1;
				break;
			case R.id.six:
				mkey=6;
				break;
			case R.id.five:
				mkey=5;
				break;
			case R.id.four:
				mkey=4;
				break;
			case R.id.nine:
				mkey=9;
				break;
			case R.id.eight:
				mkey=8;
				break;
			case R.id.seven:
				mkey=7;
				break;
			case R.id.zero:
				mkey=0;
				break;
			case R.id.study_tips:
				mkey=-1;
				DialogWidget mDialog=new DialogWidget();
				mDialog.showStudyTipsDialog(this, getResources().getString(R.string.study_dialog_message));
				break;
			case R.id.av_tv:
				mkey=10;
				break;
			case R.id.more_num:
				mkey=11;
				break;
			default:
				mkey=-1;
				break;
			}
			// For example, tapping up sets mkey to 13, and KeyWrite("13") looks up the stored
			// code; only a non-empty code is sent, and only a sent key resets mkey to -1.
			if(mkey!=-1){
				String code=KeyWrite(""+mkey);
				// There is no learned code yet, so the user is asked to learn it first and mkey
				// keeps its value.
				if(code.equals("")){
					NoBgToast.showToastfff( this,to_study,Toast.LENGTH_SHORT);
				}else{
					commonhttppost.sendoptioncmd(hostid,MyApplication.getUsername(), code,MyApplication.getCheckcode());
					mkey=-1;
				}
			}
		}
	}
	/**
	 * Linear scan that returns the keycode of the first row whose belongkey matches, or an empty
	 * string when none does; the parameter hides the mkey field.
	 */
	private String KeyWrite(String mkey){
		String resultcode="";
		for(int i=0;i<listKeyCode.size();i++){
			String belongkey=listKeyCode.get(i).get("belongkey").toString().trim(); 
			if(mkey.equals(belongkey)){
				resultcode=listKeyCode.get(i).get("keycode").toString().trim();
				break;
			}
		}
		return resultcode;
	}

	@Override
    public boolean onLongClick(View v) {
		boolean result=true;
		// Users whose class is not "1" get a not-permitted toast and no learning starts; either
		// way the method returns true.
		if(!MyApplication.getUserclass().equals("1")){
		 NoBgToast.showToastfff( this,getResources().getString(R.string.not_permit),Toast.LENGTH_SHORT);
		}else{
		 switch (v.getId()) {
			case R.id.up:
				mkey=13;
				break;
			case R.id.power:
				mkey=12;
				break;
			case R.id.ok:
				mkey=17;
				break;
			case R.id.left:
				mkey=14;
				break;
			case R.id.down:
				mkey=15;
				break;
			case R.id.right:
				mkey=16;
				break;
			case R.id.btn01:
				mkey=18;
				break;
			case R.id.btn02:
				mkey=19;
				break;
			case R.id.btn03:
				mkey=20;
				break;
			case R.id.btn04:
				mkey=21;
				break;
			case R.id.btn11:
				mkey=22;
				break;
			case R.id.btn12:
				mkey=23;
				break;
			case R.id.btn13:
				mkey=24;
				break;
			case R.id.btn14:
				mkey=25;
				break;
			case R.id.three:
				mkey=3;
				break;
			case R.id.two:
				mkey=2;
				break;
			case R.id.one:
				mkey=1;
				break;
			case R.id.six:
				mkey=6;
				break;
			case R.id.five:
				mkey=5;
				break;
			case R.id.four:
				mkey=4;
				break;
			case R.id.nine:
				mkey=9;
				break;
			case R.id.eight:
				mkey=8;
				break;
			case R.id.seven:
				mkey=7;
				break;
			case R.id.zero:
				mkey=0;
				break;
			case R.id.av_tv:
				mkey=10;
				break;
			case R.id.more_num:
				mkey=11;
				break;
			default:
				mkey=-1;
				break;
			}
			// The study request carries no key number; the result is matched to mkey later in
			// handler1, which is why mkey is left set here.
			if(mkey!=-1){
				commonhttppost.sendStudyCmd(hostid, MyApplication.getUsername(), MyApplication.getCheckcode());
				showStudingBefor();
			}
		 // Returning true consumes the long press, so Android does not also deliver onClick when
		 // the finger lifts.
		 result=true;
		}
       return result;
	}
	/**
	 * Handles the message codes from handlerMessage: 1 and 2 are study results, 3 and 4 are send
	 * results, 5 and 6 are add results and 7 and 8 are update results.
	 */
	private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // study code received
	           HashMap<String, Object> study_msg=new HashMap<String, Object>();
	           study_msg= (HashMap<String, Object>) msg.obj;
	           String value_string=study_msg.get("data").toString().trim();
	           // Only a 224-character code is accepted; any other payload is dropped without a
	           // toast.
	           if((value_string!=null)&&(!value_string.equals(""))&&(value_string.length()==224)){
	        	   studyingcode=value_string;
	        	   // Keys 18 to 25 are the custom buttons, so the user names them first; every
	        	   // other key is saved at once under its number.
	        	   if((mkey>=18)&&(mkey<=25)){
	        		    addcustombtn(value_string);
	        	   }else{
	        		   // For example, learning key 13 saves it with the name "13", and the add
	        		   // call passes "13" both as the name and as the key it belongs to.
	        		   studyingcontrolname=mkey+"";
		        	   if(checkisupdatebtn()){
		        		   commonhttppost.updatecustombtnhttp(hostid, MyApplication.getUsername(),itemid,updatekeyid,mkey+"", value_string,MyApplication.getCheckcode());
		        	   }else{
		        		   commonhttppost.addcustombtnhttp(hostid, MyApplication.getUsername(),itemid, mkey+"", value_string,mkey+"", MyApplication.getCheckcode());
		        	   }
		        	   // This toast appears when the save request is made, before the server
		        	   // answers with case 5 or 7.
		        	   NoBgToast.showToastfff( CommonControl.this,studysuccess,Toast.LENGTH_SHORT);
	        	   }
	           }
                break;
            case 2: // study failed
            	NoBgToast.showToastfff( CommonControl.this,studyfail,Toast.LENGTH_SHORT);
                break;
            case 3: // command sent
            	NoBgToast.showToastfff( CommonControl.this,optionsuccess,Toast.LENGTH_SHORT);
                break;
            case 4: // command failed
            	NoBgToast.showToastfff( CommonControl.this,optionfail,Toast.LENGTH_SHORT);
                break;
            case 5: // new key saved on server
            	HashMap<String,Object> insert_msg=new HashMap<String,Object>();
    	        insert_msg= (HashMap<String, Object>) msg.obj;
    	        // The server's id for the new key becomes the keyid of the local row, which later
    	        // updates use through checkisupdatebtn.
    	        String keyid=insert_msg.get("keyid").toString();
            	control_code_helper.inserNewcodeToControl(itemid, keyid, studyingcontrolname,studyingcode,"F",mkey+"");
            	// The list is reloaded from the database rather than patched, so listKeyCode
            	// matches what was just inserted.
            	listKeyCode.clear();
            	listKeyCode=control_code_helper.GetCodeOfControl(itemid);
            	if(addcustombtnDialog!=null){
        			addcustombtnDialog.dismiss();
        			addcustombtnDialog=null;
                }
            	setbtnname();
            	if(editlayout!=null){
            	   editlayout.setVisibility(View.GONE);
                   progressbar.setVisibility(View.VISIBLE);
            	}
            	NoBgToast.showToastfff( CommonControl.this,addcustombtnsuccess,Toast.LENGTH_SHORT);
                break;
            case 6: // saving new key failed
            	NoBgToast.showToastfff( CommonControl.this,addcustombtnfail,Toast.LENGTH_SHORT);
                break;
            case 7: // existing key updated on server
            	// Uses updatekeyid from the most recent checkisupdatebtn call, so the update goes
            	// to the row that check found.
            	control_code_helper.updateKeyNmaeAndCode(itemid, updatekeyid, studyingcontrolname, studyingcode, "F");
            	listKeyCode.clear();
            	listKeyCode=control_code_helper.GetCodeOfControl(itemid);
            	if(addcustombtnDialog!=null){
        			addcustombtnDialog.dismiss();
        			addcustombtnDialog=null;
                }
            	setbtnname();
            	if(editlayout!=null){
            	  editlayout.setVisibility(View.GONE);
                  progressbar.setVisibility(View.VISIBLE);
            	}
            	NoBgToast.showToastfff( CommonControl.this,updatecustombtnsuccess,Toast.LENGTH_SHORT);
            	break;
            case 8: // updating key failed
            	NoBgToast.showToastfff( CommonControl.this,updatecustombtnfail,Toast.LENGTH_SHORT);
            	break;
            default:
                break;
            }
        }
    };
    /**
     * Asks for a button name through EditNameDialog; on confirm, it updates the existing named row
     * for mkey or adds a new one with mkey as its belongkey, sending the learned code either way.
     */
    private void addcustombtn(final String code){
    	EditNameDialog(new AbstractActivity.EditFinish(){
			@Override
			public void editFinishMethod(String editstring) {
				studyingcontrolname=editstring;
	        	   if(checkisupdatebtn()){
	        		   commonhttppost.updatecustombtnhttp(hostid, MyApplication.getUsername(),itemid,updatekeyid,editstring, code,MyApplication.getCheckcode());
	        	   }else{
	        		   commonhttppost.addcustombtnhttp(hostid, MyApplication.getUsername(),itemid, editstring, code,mkey+"", MyApplication.getCheckcode());
	        	   }
			}
    		
    	});
    }
    
    /**
     * Builds the number pad dialog, whose digit, more_num and av_tv buttons feed keys 0 to 11 into
     * onClick and onLongClick.
     */
    private void shownumberkeyboard(){
    	View view = LayoutInflater.from(CommonControl.this).inflate(R.layout.tv_control_number, null);
        Button one=(Button)view.findViewById(R.id.one);
        Button two=(Button)view.findViewById(R.id.two);
        Button three=(Button)view.findViewById(R.id.three);
        Button four=(Button)view.findViewById(R.id.four);
        Button five=(Button)view.findViewById(R.id.five);
        Button six=(Button)view.findViewById(R.id.six);
        Button seven=(Button)view.findViewById(R.id.seven);
        Button eight=(Button)view.findViewById(R.id.eight);
        Button nine=(Button)view.findViewById(R.id.nine);
        Button zero=(Button)view.findViewById(R.id.zero);
        Button more_num=(Button)view.findViewById(R.id.more_num);
        Button av_tv=(Button)view.findViewById(R.id.av_tv);
        // The pad's buttons use this activity as their listener, so their ids must be covered by
        // the switches in onClick and onLongClick.
        one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		more_num.setOnClickListener(this);
		av_tv.setOnClickListener(this);
		
		one.setOnLongClickListener(this);
		two.setOnLongClickListener(this);
		three.setOnLongClickListener(this);
		four.setOnLongClickListener(this);
		five.setOnLongClickListener(this);
		six.setOnLongClickListener(this);
		seven.setOnLongClickListener(this);
		eight.setOnLongClickListener(this);
		nine.setOnLongClickListener(this);
		zero.setOnLongClickListener(this);
		more_num.setOnLongClickListener(this);
		av_tv.setOnLongClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		dialog_number=builder.create();
		// The dialog is shown before setContentView so the pad view gets its parent's layout
		// params; the cast below requires those to be FrameLayout.LayoutParams and throws
		// otherwise.
		dialog_number.show(); 
		
		dialog_number.setContentView(view);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
        layout.width = (int)getResources().getDimension(R.dimen.normal_dialog_width);
        // The height is a fixed 400dp turned into pixels, and the width comes from the
        // normal_dialog_width dimension.
        layout.height = Tools.dip2px(CommonControl.this,400);
    
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog_number.setCanceledOnTouchOutside(true);
        Window mwindow = dialog_number.getWindow();
        mwindow.setWindowAnimations(R.style.dialog_normal);
        dialog_number.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
    }
	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		// Registers this screen with the shared activity list and sets up the HttpInterface
		// singleton for this context; hostid and the item id come from the launching intent.
		instance.addActivity(this);
        commonhttppost=HttpInterface.getInstance();
        commonhttppost.setContext(this);
		// Server replies go to the inherited handler; this class sees them through handlerMessage,
		// which forwards them to handler1.
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		control_code_helper=new Control_codes_dbhelper(this);
        hostid=getIntent().getStringExtra("hostid");
        itemid=getIntent().getStringExtra("Selector_Control");
        setContentView(R.layout.commoncontrol);
        setHeadInfo(commoncontrol);
	}

	@Override
	public void findViewById() {
		// The key rows are loaded before initcompentent because setbtnname needs them to label the
		// buttons; a list that is already filled is kept.
		if(listKeyCode.isEmpty()){
			listKeyCode=control_code_helper.GetCodeOfControl(itemid);
		}
		initcompentent();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void handlerMessage(Message msg) {
		// Forwards each reply to handler1, where the message code picks the action.
		handler1.sendMessage(msg);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that childOnCreate added to the shared activity list.
        instance.removeActivity(this);
    }

	@Override
	public void handlerError() {
		
	}
}
