/*
 * Shows the app's about screen: the version text, an update check, a link to the contact screen
 * and a quit action. The base activity's onCreate calls childInitString, childOnCreate,
 * findViewById and setListener in that order. findViewById starts a silent update check, and
 * tapping softUpdate starts a manual one with a progress dialog and toasts. Both build an
 * UpdateCallBack that compares server and local version codes and may open an update dialog. That
 * dialog ends in DownLoadAPK, which hands the APK URL to another app. Quitting clears four local
 * data stores before asking the application object to exit.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.net.http.UpdateInfoAsyncTask;
import com.belvenix.arerdbHelper.ArerDbHelper;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.gesture.beans.UpdateInfo;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.gesture.listener.UpdateCallBack;

import et.song.tool.Tools;

import utils.UpdateInfoParser;

public class About_Us extends AbstractActivity implements View.OnClickListener {

	private LinearLayout aboutusbackground;
	private TextView connectustext, quitsystemtext, tv_version;
	private RelativeLayout connectusLayout, hardUpdate, quitLayout;
	private AlertDialog quitdialog;
	private LinearLayout softUpdate, background;
	private TextView updateText, ask;
	private ImageView updateImg;
	private UpdateCallBack updateCallBack;
	/**
	 * Progress dialog, set only by a manual check; the async task gets whatever this holds, which
	 * is null on the first automatic check.
	 */
	private ProgressDialog checking;
	private String about_us, quit_request, checkupdate, host_try_update,
			send_error, current_isnew, updateinfos, server_link_error,
			check_new_now, current_net_ismobile, update_now, close_app,
			later_update, has_new;

	/**
	 * These four helpers are built in childOnCreate and used together only in the quit
	 * confirmation, where all their stored data is deleted.
	 */
	private Arer_control arercontrol;
	private ArerDbHelper arerdbhelper;
	private Control_codes_dbhelper codedbhelper;
	private CustomControlKeyCode customcontrolkeycode;

	/**
	 * Called by the base onCreate before childOnCreate, so these update-related strings are ready
	 * before findViewById starts the first check.
	 */
	@Override
	protected void childInitString() {
		checkupdate = this.getResources().getString(R.string.checkupdate);
		host_try_update = this.getResources().getString(
				R.string.host_try_update);
		send_error = this.getResources().getString(R.string.send_error);
		updateinfos = this.getResources().getString(R.string.updateinfos);
		current_isnew = this.getResources().getString(R.string.current_isnew);
		server_link_error = this.getResources().getString(
				R.string.server_link_error);
		check_new_now = this.getResources().getString(R.string.check_new_now);
		current_net_ismobile = this.getResources().getString(
				R.string.current_net_ismobile);
		update_now = this.getResources().getString(R.string.update_now);
		close_app = this.getResources().getString(R.string.close_app);
		later_update = this.getResources().getString(R.string.later_update);
		has_new = getResources().getString(R.string.has_new);
	}

	/**
	 * A tap on softUpdate runs a manual check: it is not automatic, and it shows a toast when no
	 * update is found.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.softUpdate:
			checkUpdate(false, true);
			break;

		case R.id.connectuslayout:
			Intent go_connectus = new Intent();
			go_connectus.setClass(this, ConnectUs.class);
			startActivity(go_connectus);
			break;

		case R.id.quit:
			crateQuitDialog();
			break;

		}
	}

	/**
	 * Only the OK button acts; cancel leaves every store untouched.
	 */
	private void crateQuitDialog() {
		DialogWidget mDialog = new DialogWidget();
		mDialog.showCustomMessageOK(quit_request, this, new DialogListener() {
			
			@Override
			public void dialogOk() {
				// All four stores are cleared before instance.exit(), so local data is gone before
				// the application shuts down its activities.
				arerdbhelper.delete();
				arercontrol.deleteallcontrol();
				codedbhelper.deleteallcode();
				customcontrolkeycode.deleteAllcode();
				instance.exit();
			}
			
			@Override
			public void dialogCancel() {
				
			}
		});
	}

	/**
	 * Pairs with addActivity in childOnCreate, so the application's activity list does not keep
	 * this screen after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (type != null)
			type = null;
		instance.removeActivity(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Registers with the application object so instance.exit() can reach this screen as well.
	 */
	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		arerdbhelper = new ArerDbHelper(this);
		arercontrol = new Arer_control(this);
		codedbhelper = new Control_codes_dbhelper(this);
		customcontrolkeycode = new CustomControlKeyCode(this);
		quit_request = getResources().getString(R.string.quit_request);
		about_us = this.getResources().getString(R.string.about_us);
		// The layout must be set before setHeadInfo and findViewById, since both look up views
		// inside it.
		setContentView(R.layout.about_us);
		super.setHeadInfo(about_us);
	}

	@Override
	public void findViewById() {
		aboutusbackground = (LinearLayout) findViewById(R.id.aboutusbackground);
		// From API 19 the root is set to match parent (-1, -1) with a 25 dp top margin, which
		// leaves room for the status bar that the base class tints.
		if (Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					-1, -1);
			layoutParam.setMargins(0,
					Tools.dip2px(this, 25), 0, 0);
			aboutusbackground.setLayoutParams(layoutParam);
		}
		connectustext = (TextView) findViewById(R.id.connectustext);
		quitsystemtext = (TextView) findViewById(R.id.quitsystemtext);
		tv_version = (TextView) findViewById(R.id.tv_version);
		connectusLayout = (RelativeLayout) findViewById(R.id.connectuslayout);
		quitLayout = (RelativeLayout) findViewById(R.id.quit);
		softUpdate = (LinearLayout) findViewById(R.id.softUpdate);
		updateText = (TextView) findViewById(R.id.checkupdatetip);
		updateImg = (ImageView) findViewById(R.id.checkupdatesign);
		background = (LinearLayout) findViewById(R.id.updateinfoground);

		// Silent check: it only updates the label and icon, and raises no dialog or toast.
		checkUpdate(true, false);

	}

	@Override
	public void setListener() {
		quitLayout.setOnClickListener(this);
		connectusLayout.setOnClickListener(this);
		softUpdate.setOnClickListener(this);
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void handlerError() {

	}

	/**
	 * isAutoCheck suppresses the progress dialog, the update dialog and the server-error toast;
	 * tips adds the "already newest" toast on a manual check. Example: the server sends "12" and
	 * the local code is 11, so 12 > 11 shows has_new and the icon. A manual check then opens
	 * crateUpdateDialog. If the server sends "11", a manual check with tips shows current_isnew as
	 * both label and toast.
	 */
	private void checkUpdate(boolean isAutoCheck, boolean tips) {
		updateCallBack = new UpdateCallBack() {

			@Override
			public void setUpdateInfo(UpdateInfo info) {
				// 1.info不为空判断版本号

				if (info != null) {
					// Local version code as computed by UpdateInfoParser, compared below as an int
					// with the server's string parsed by Integer.parseInt.
					int currentVersion = UpdateInfoParser.getVersion(
							About_Us.this, info);

					String serverVersion = info.getVersion();
					tv_version.setText(info.getVersionDetail());

					// A null, empty or non-numeric server version stays -1, so it counts as newer
					// only if currentVersion is lower still.
					int serverVersionCode = -1;
					if (serverVersion != null && !"".equals(serverVersion)) {
						try {
							serverVersionCode = Integer.parseInt(serverVersion);
						} catch (NumberFormatException e) {
							serverVersionCode = -1;
						}
					}

					// 发现新版本
					if (serverVersionCode > currentVersion) {

						// Returning here skips the reset at the end, so the label keeps has_new
						// and the icon stays visible.
						updateText.setText(has_new);
						updateImg.setVisibility(View.VISIBLE);
						// 弹框更新
						if (!isAutoCheck) {
							crateUpdateDialog(info);
						}
						return;
					} else {
						// An automatic check with no newer version falls through to the reset at
						// the end, which shows the same label without a toast.
						if (!isAutoCheck && tips) {
							updateText.setText(current_isnew);
							updateImg.setVisibility(View.GONE);

							// 已是最新版本
							NoBgToast.showToastfff(About_Us.this, current_isnew, 1);
							return;
						}

					}

				} else {
					// With no info, the automatic check stays silent, and both kinds of check end
					// at the reset below.
					if (!isAutoCheck) {
						// 服务器链接异常
						NoBgToast.showToastfff(About_Us.this, server_link_error, 1);

					}
				}

				// Shared end state for every path that did not return: a null info, or an
				// automatic check that found nothing newer.
				updateText.setText(current_isnew);
				updateImg.setVisibility(View.GONE);

			}
		};
		// 显示检查更新对话框
		if (!isAutoCheck) {
			// Not cancelable, so it stays up until the task or its callback dismisses it.
			checking = ProgressDialog.show(this, "", checkupdate, false);
		}
		// 比较版本号需要开启异步访问
		UpdateInfoAsyncTask updateTask = new UpdateInfoAsyncTask(this,
				this.updateCallBack, checking);
		// The task fetches checkUpdateUrl off the main thread and reports through
		// updateCallBack.setUpdateInfo.
		updateTask.execute(UpdateInfoParser.checkUpdateUrl); // 启用异步线程

	}

	/**
	 * An enforce value of "1" makes the update mandatory: its cancel button is close_app and exits
	 * the app. Any other value offers later_update, whose cancel does nothing.
	 */
	private void crateUpdateDialog(final UpdateInfo info) {
		DialogWidget mDialog = new DialogWidget();
		// 强制更新
		if (info.getEnforce().equals("1")) {

			// The title joins check_new_now with the version detail, and the body is the server's
			// description.
			mDialog.showUpdate(check_new_now
							+ info.getVersion_detail(), this,
					new DialogListener() {
						@Override
						public void dialogOk() {
							final Boolean isSDCardExist = false;
							// 非wifi网络时先询问是否继续下载
							if (!UpdateInfoParser
									.getNetTypeIsWifi(About_Us.this)) {
								// On a network other than Wi-Fi, the download starts only after a
								// second confirmation; cancelling that dialog leaves the user on
								// this screen.
								DialogWidget wifiDialog = new DialogWidget();
								wifiDialog
										.showCustomMessageOK(
												current_net_ismobile,
												About_Us.this,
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
							// Declining a mandatory update exits the whole app through the
							// application object.
							instance.exit();
						}
					}, info.getDescription(), update_now, close_app);

		}
		// 自选更新
		else {

			// Optional update: same flow as the mandatory one except for the button text and the
			// cancel action.
			mDialog.showTitleMessageOK(check_new_now
					+ info.getVersion_detail(), this, new DialogListener() {

				@Override
				public void dialogOk() {
					final Boolean isSDCardExist = false;
					// 非wifi网络时先询问是否继续下载
					if (!UpdateInfoParser.getNetTypeIsWifi(About_Us.this)) {
						DialogWidget wifiDialog = new DialogWidget();
						wifiDialog.showCustomMessageOK(current_net_ismobile,
								About_Us.this, new DialogListener() {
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
			}, info.getDescription(), update_now, later_update);
		}

	}

	/**
	 * Opens the server's APK URL with ACTION_VIEW, so the download is handled by whichever app
	 * resolves the link, not by this code.
	 */
	private void DownLoadAPK(UpdateInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info
				.getApkurl()));
		startActivity(intent);
		if (quitdialog != null) {
			quitdialog.dismiss();
		}
	}

}
