/*
 * Shows the details of one sub-account, named by the "childname" intent extra. A user whose class
 * is "1" can verify the sub-account's password before changing it, or delete the sub-account. Both
 * requests go through the shared HttpInterface, which onResume points at this screen. Replies
 * arrive in handlerMessage, which closes any open dialog and passes the message on to mhandler.
 * There, what 98 opens SetPass, 99 shows a failure toast, and 96 deletes the local row, broadcasts
 * DELETESUBSUCCESS and finishes.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.SubAccountDbHelper;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.Timer;
import java.util.TimerTask;

import utils.ViewUtils;

/*
 *主账号子账号的详情界面，包含改密码，删除子账号操作 
 */
public class SubMessage extends AbstractActivity implements View.OnClickListener{
	/**
	 * Filled in childInitString; the dialogs and toasts read them, so that method must run first.
	 */
	private String checksunpassfail,deletesubsuccess,sub_del_req,deling,sub_msg,calcel,sub_cannot_alter,account_pwdnotempty,ok;
	/**
	 * Replaced in childOnCreate by the intent extra, which is null when the starting intent
	 * carries no "childname".
	 */
	private String childname="";
	private RelativeLayout sub_name_rl;
	private TextView subname,sub_name_text,modify_text,delete_text;
	private TextView subpass;
	private RelativeLayout submessLayout;
	private RelativeLayout subpassLayout;
	private LinearLayout submessagelinear;
	private EditText editpass;
	private String not_permit;
	private HttpInterface commonhttppost;
	/**
	 * handlerMessage dismisses these dialogs and clears their references.
	 */
	private AlertDialog modifyPass,delsubdialog,DeleAcount;
	/**
	 * Created as a field, so it runs on the activity's main thread; its what codes come from
	 * replies forwarded by handlerMessage.
	 */
	final Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 子账号密码验证成功
			case 98:
				// class "sub" tells SetPass the target is a sub-account, and the sub-account's
				// name is passed as username.
				Intent go_modifypass = new Intent();
    			go_modifypass.setClass(SubMessage.this, SetPass.class);
    			go_modifypass.putExtra("class", "sub");
    			go_modifypass.putExtra("username", childname);
    			startActivity(go_modifypass);
				break;
			// 子账号密码验证失败
			case 99:
				setToast(checksunpassfail);
				break;
			// 删除子账号成功
			case 96:
				// The local row is removed only after this reply, and the broadcast then makes
				// SubAccountList call freshData.
				subaccountdbhelper.deletSubAccount(childname);
				setToast(deletesubsuccess);
				Intent intent = new Intent();
				intent.setAction("DELETESUBSUCCESS");
				sendBroadcast(intent);
				SubMessage.this.finish();
				break;
			default:
				break;
			}
		}
	};
	
	private void setToast(String string) {
		NoBgToast.showToastfff(this, string, 0);
	}
	
	private SubAccountDbHelper subaccountdbhelper;
	
	@Override
	protected void childInitString() {
		checksunpassfail = getResources().getString(R.string.checksunpassfail);
		deletesubsuccess = SubMessage.this.getResources().getString(R.string.deletesubsuccess);
		sub_del_req = getResources().getString(R.string.sub_del_req);
		deling = this.getResources().getString(R.string.deling);
		sub_msg = this.getResources().getString(R.string.sub_msg);
		calcel = this.getResources().getString(R.string.calcel);
		sub_cannot_alter = SubMessage.this.getResources().getString(R.string.sub_cannot_alter);
		account_pwdnotempty = getResources().getString(R.string.account_pwdnotempty);
		ok = getResources().getString(R.string.ok);
		not_permit = getResources().getString(R.string.not_permit);
	}
		
	// 创建修改子账号密码的对话框的实现方法
	private void crateModifySubPass() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.modifypassword, null);
		ViewUtils.setAllTypeFace(this, popupWindow);
		TextView checkpasstext = (TextView) popupWindow.findViewById(R.id.checkpasstext);
		editpass = (EditText) popupWindow.findViewById(R.id.editpassword);
		
		editpass.setTypeface(type);
		checkpasstext.setTypeface(type);
		editpass.requestFocus();
		
		Button ok = (Button) popupWindow.findViewById(R.id.editpassok);
		Button cancle = (Button) popupWindow.findViewById(R.id.editpasscancle);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is created with a placeholder view from add_control_name and shown; only then
		// is its content replaced with the password layout.
		modifyPass = builder.create();
		modifyPass.setView(getLayoutInflater().inflate(
				R.layout.add_control_name, null));
		modifyPass.show();
		modifyPass.setContentView(popupWindow);

		modifyPass.setCanceledOnTouchOutside(true);
		// 显示自定义的动画
		modifyPass.getWindow().setWindowAnimations(R.style.dialog_normal);
		modifyPass.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a password of only spaces counts as empty and shows the
				// toast. Otherwise the sub-account name, the typed text and the stored checkcode
				// go to checksubpass, and mhandler handles the reply as what 98 or 99.
				String control_name = editpass.getText().toString().trim();
				if (control_name == null || control_name.equals("")) {
					setToast(account_pwdnotempty);
				} else {
					commonhttppost.checksubpass(childname, control_name,
							instance.getCheckcode());
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPass.dismiss();
			}
		});
		// A one-shot Timer asks for the soft keyboard on editpass 250 ms after the dialog is
		// shown, then cancels itself.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editpass
						.getContext().getSystemService("input_method");
				inputManager.showSoftInput(editpass, 0);
				timer.cancel();
			}
		}, 250);
	}

	/*
	 * 弹出删除子账号提示框
	 */
	private void cratePopwindow() {
		// On confirm, the delete request carries the main user name, the sub-account name and the
		// checkcode, and showNormalDialog is called with the deleting text.
		DialogWidget deleteSubDialog=new DialogWidget();
		deleteSubDialog.showCustomMessageOK(sub_del_req, SubMessage.this, new DialogListener() {
			
			@Override
			public void dialogOk() {
				commonhttppost.deletesubaccount(instance.getUsername(), childname,instance.getCheckcode());
				showNormalDialog(deling);
			}
			
			@Override
			public void dialogCancel() {
			}
		},ok,calcel);
	}
	
	@Override
	public void onClick(View v) {
		// Changing the password and deleting are both allowed only for user class "1"; any other
		// class gets the not_permit toast.
		switch (v.getId()) {
		case R.id.subpasslayout:
			if(instance.getUserclass().equals("1")){
			crateModifySubPass();
			}else{
				NoBgToast.showToastfff(this, not_permit, 0);
			}
			break;
		case R.id.deletesub:
			if(instance.getUserclass().equals("1")){
			cratePopwindow();
			}else{
				NoBgToast.showToastfff(this, not_permit, 0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited typeface reference and removes this screen from the application's
		// list it joined in childOnCreate.
		if (type != null) {
			type = null;
		}
		instance.removeActivity(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		subaccountdbhelper = new SubAccountDbHelper(this);
		setContentView(R.layout.submessages);
		setHeadInfo(sub_msg);
		// findViewById writes this name into both name labels, so childOnCreate must set it first.
		childname = getIntent().getStringExtra("childname");
		submessagelinear = (LinearLayout) findViewById(R.id.submessagelinear);
		
		// On API 19 and later the content container gets the same 25 dp top margin that
		// SubAccountList uses.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
					);
			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
			submessagelinear.setLayoutParams(layoutParam);
		}
	}

	@Override
	protected void onResume() {
		// Rebinds the shared HttpInterface to this screen each time it resumes, so the
		// checksubpass and deletesubaccount replies come here.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		super.onResume();
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Every reply first closes whichever of the three dialogs is open and nulls its reference,
		// so a later reply does not dismiss it again.
		if(delsubdialog!=null){
			delsubdialog.dismiss();
			delsubdialog=null;
		}
		if(modifyPass!=null){
			modifyPass.dismiss();
			modifyPass=null;
		}
		if(DeleAcount!=null){
			DeleAcount.dismiss();
			DeleAcount=null;
		}
		mhandler.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}

	@Override
	public void findViewById() {
		subname = (TextView) findViewById(R.id.subname);
		sub_name_text = (TextView)findViewById(R.id.sub_name_text);
		modify_text = (TextView) findViewById(R.id.modify_text);
		delete_text = (TextView)findViewById(R.id.delete_text);
		subpass = (TextView) findViewById(R.id.subpass);
		sub_name_rl = (RelativeLayout)findViewById(R.id.sub_name_rl);
		subname.setTypeface(type);
		subpass.setTypeface(type);
		modify_text.setTypeface(type);
		delete_text.setTypeface(type);
		submessLayout=(RelativeLayout) findViewById(R.id.deletesub);
		subpassLayout=(RelativeLayout) findViewById(R.id.subpasslayout);
		submessLayout.setOnClickListener(this);
		subpassLayout.setOnClickListener(this);
		subname.setText(childname);
		sub_name_text.setText(childname);
	}

	@Override
	public void setListener() {
		// The name row can't be edited; tapping it only shows the sub_cannot_alter toast.
		sub_name_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoBgToast.showToastfff(SubMessage.this, sub_cannot_alter, 0);
			}
		});
	}

}
