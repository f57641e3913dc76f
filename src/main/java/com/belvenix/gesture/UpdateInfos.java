/*
 * Screen that checks for a newer app build and asks hosts to update. On creation it starts a
 * silent version check. A tap on the software row repeats the check with a progress dialog and
 * toasts; if a newer version is found, a marker is shown and, on a manual check, a dialog that can
 * open the APK link. A tap on the hardware row posts an "updt" command with the host ids passed in
 * the starting intent and reports the server code as a toast.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.net.http.AddDeviceDealCallback;
import com.net.http.UpdateHostHttpPost;
import com.net.http.UpdateInfoAsyncTask;
import com.belvenix.gesture.beans.UpdateInfo;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.gesture.listener.UpdateCallBack;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.UpdateInfoParser;

public class UpdateInfos extends AbstractActivity implements View.OnClickListener {
    private LinearLayout softUpdate;
    private RelativeLayout hardUpdate;
    private TextView updateText;
    private ImageView updateImg;
    private LinearLayout background;
    private AlertDialog quitdialog;
    /**
     * Progress dialog shared by both paths; it is shown for manual checks and hardware updates,
     * and an automatic check hands the task whatever value it holds then, possibly null.
     */
    private ProgressDialog checking;
    private Boolean blur = false;
    private UpdateCallBack updateCallBack;
    private String checkupdate;
    private String host_try_update;
    private String send_error;
    private String updateinfos;
    private String current_isnew;
    private String server_link_error;
    private String check_new_now;
    private String current_net_ismobile;
    private String update_now;
    private String close_app;
    private String later_update;
    /**
     * JSON array text read from the "hostids" intent extra in childOnCreate and parsed in
     * updateHard.
     */
    private String hostids = "";

    @Override
    protected void childInitString() {
        // Messages are resolved once here so the callbacks below can use them without resource
        // lookups.
        checkupdate = getResources().getString(R.string.checkupdate);
        host_try_update = getResources().getString(R.string.host_try_update);
        send_error = getResources().getString(R.string.send_error);
        updateinfos = getResources().getString(R.string.updateinfos);
        current_isnew = getResources().getString(R.string.current_isnew);
        server_link_error = getResources().getString(R.string.server_link_error);
        check_new_now = getResources().getString(R.string.check_new_now);
        current_net_ismobile = getResources().getString(R.string.current_net_ismobile);
        update_now = getResources().getString(R.string.update_now);
        close_app = getResources().getString(R.string.close_app);
        later_update = getResources().getString(R.string.later_update);
    }

    @Override
    public void initData() {
        // On API 19 and above the content is pushed down by a 25 dp top margin on the background
        // layout, converted to pixels by Tools.dip2px.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
            background.setLayoutParams(layoutParam);
        }
    }

    //get软件更新信息
    private void checkSoftUpdateInfo() {
        // Automatic check: no progress dialog and no toast. If a newer version is found, only the
        // marker is shown, without the update dialog.
        checkUpdate(true, true);
    }

    @Override
    public void findViewById() {
        softUpdate = (LinearLayout) findViewById(R.id.softUpdate);
        hardUpdate = (RelativeLayout) findViewById(R.id.hardUpdate);
        updateText = (TextView) findViewById(R.id.checkupdatetip);
        updateImg = (ImageView) findViewById(R.id.checkupdatesign);
        background = (LinearLayout) findViewById(R.id.updateinfoground);
    }

    @Override
    public void setListener() {
        softUpdate.setOnClickListener(this);
        hardUpdate.setOnClickListener(this);
    }

    @Override
    public void handlerMessage(Message msge) {
    }

    @Override
    public void handlerError() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.softUpdate:
                // Manual check with tips. Every outcome reaches the user: a newer version opens
                // the dialog, an equal or older one gives the up-to-date toast, and a null result
                // gives the link error toast.
                checkUpdate(false, true);
                break;
            case R.id.hardUpdate:
                updateHard();
                break;
        }
    }

    private void updateHard() {
        // The dialog cannot be cancelled by the user; it is dismissed only from the callback
        // below, on either a result or an error.
        checking = ProgressDialog.show(UpdateInfos.this, "", checkupdate, false);
        AddDeviceDealCallback callBack = new AddDeviceDealCallback() {
            @Override
            public void codefilter(int code, HashMap<String, Object> map) {
                map.get("code").toString();
                checking.dismiss();
                // Only code 3500 shows host_try_update; every other code shows send_error.
                if (code == 3500) {
                    NoBgToast.showToast333(UpdateInfos.this, host_try_update, Toast.LENGTH_SHORT);
                } else {
                    NoBgToast.showToast333(UpdateInfos.this, send_error, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void dealerror() {
                checking.dismiss();
            }
        };
        //构建json
        JSONObject jsonObject = new JSONObject();
        JSONArray lists = null;
        try {
            // If hostids is not JSON array text, the error is printed and lists stays null;
            // JSONObject.put with a null value then leaves the hostid key out of the request.
            lists = new JSONArray(hostids);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            jsonObject.put("cmd", "updt");
            jsonObject.put("hostid", lists);
            jsonObject.put("username", instance.getUsername());
            jsonObject.put("checkcode", MyApplication.checkcode);
            jsonObject.put("phonemodel", android.os.Build.MODEL);
            jsonObject.put("osvertion", "Sdk" + android.os.Build.VERSION.SDK + "versions" + android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //提交json
        new UpdateHostHttpPost(this, callBack);
        // The new instance on the previous line is not kept, so that line matters only for what
        // its constructor does with this activity and callback; it runs before this static post.
        UpdateHostHttpPost.UpdateHostByAsyncHttpClientPost(jsonObject);
    }

    /**
     * isAutoCheck decides whether a progress dialog appears and whether results other than a newer
     * version are reported. tips matters only for manual checks, where false suppresses the
     * up-to-date toast and just resets the visibility.
     */
    private void checkUpdate(final boolean isAutoCheck, final boolean tips) {
        updateCallBack = new UpdateCallBack() {
            public void setUpdateInfo(UpdateInfo info) {
                if (info != null) {
                    int currentVersion = UpdateInfoParser.getVersion(UpdateInfos.this, info);
                    String serverVersion = info.getVersion();
                    // This stays -1 when the server version is null, blank or non-numeric.
                    int serverVersionCode = -1;
                    if (serverVersion != null && !serverVersion.equals("")) {
                        try {
                            serverVersionCode = Integer.parseInt(serverVersion);
                        } catch (NumberFormatException e) {
                            serverVersionCode = -1;
                        }
                    }
                    // Example: server "12" against current version 11 gives 12 > 11, so the marker
                    // replaces the tip text and a manual check opens the dialog. "abc" leaves -1,
                    // which is not newer than any current version of -1 or higher.
                    if (serverVersionCode > currentVersion) {
                        updateText.setVisibility(View.GONE);
                        updateImg.setVisibility(View.VISIBLE);
                        if (!isAutoCheck) {
                            crateUpdateDialog(info);
                        }
                        return;
                    } else if (!isAutoCheck && tips) {
                        updateText.setVisibility(View.VISIBLE);
                        updateImg.setVisibility(View.GONE);
                        NoBgToast.showToastfff(UpdateInfos.this, current_isnew, Toast.LENGTH_LONG);
                        return;
                    }
                } else if (!isAutoCheck) {
                    // A null result is reported only on manual checks; in both cases execution
                    // reaches the visibility reset below.
                    NoBgToast.showToastfff(UpdateInfos.this, server_link_error, Toast.LENGTH_LONG);
                }
                updateText.setVisibility(View.VISIBLE);
                updateImg.setVisibility(View.GONE);
            }
        };

        if (!isAutoCheck) {
            checking = ProgressDialog.show(UpdateInfos.this, "", checkupdate, false);
        }
        // This method never dismisses checking; the task receives it along with the callback.
        UpdateInfoAsyncTask updateTask = new UpdateInfoAsyncTask(UpdateInfos.this, updateCallBack, checking);
        // The address comes from UpdateInfoParser.checkUpdateUrl; setUpdateInfo handles both a
        // parsed UpdateInfo and null.
        updateTask.execute(UpdateInfoParser.checkUpdateUrl);
    }

    private void crateUpdateDialog(final UpdateInfo info) {
        DialogWidget mDialog = new DialogWidget();
        // Enforce "1" gives a close_app cancel button that calls instance.exit(); any other value
        // gives a later_update button that does nothing.
        if (info.getEnforce().equals("1")) {
            mDialog.showTitleMessageOK(check_new_now, UpdateInfos.this, new DialogListener() {
                public void dialogOk() {
                    Boolean checknet = false;
                    // Any network not reported as Wi-Fi goes through the current_net_ismobile
                    // prompt first; cancelling that prompt drops the download.
                    if (!UpdateInfoParser.getNetTypeIsWifi(UpdateInfos.this)) {
                        DialogWidget dialog = new DialogWidget();
                        dialog.showCustomMessageOK(current_net_ismobile, UpdateInfos.this, new DialogListener() {
                            public void dialogOk() {
                                DownLoadAPK(info);
                            }

                            public void dialogCancel() {
                            }
                        });
                    } else {
                        DownLoadAPK(info);
                    }
                }

                public void dialogCancel() {
                    instance.exit();
                }
            }, info.getDescription(), update_now, close_app);
        } else {
            // Same flow as the enforced branch; only the cancel label and its empty action differ.
            mDialog.showTitleMessageOK(check_new_now, UpdateInfos.this, new DialogListener() {
                public void dialogOk() {
                    Boolean checknet = false;
                    if (!UpdateInfoParser.getNetTypeIsWifi(UpdateInfos.this)) {
                        DialogWidget dialog = new DialogWidget();
                        dialog.showCustomMessageOK(current_net_ismobile, UpdateInfos.this, new DialogListener() {
                            public void dialogOk() {
                                DownLoadAPK(info);
                            }

                            public void dialogCancel() {
                            }
                        });
                    } else {
                        DownLoadAPK(info);
                    }
                }

                public void dialogCancel() {
                }

            }, info.getDescription(), update_now, later_update);
        }
    }

    private void DownLoadAPK(UpdateInfo info) {
        // ACTION_VIEW hands the APK URL to whichever app handles it; the download happens outside
        // this activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkurl()));
        startActivity(intent);
        // quitdialog is dismissed only when it has been set.
        if (quitdialog != null) {
            quitdialog.dismiss();
        }
    }

    @Override
    public void childOnCreate() {
        // Order: the activity is registered, the silent check starts, then the layout and header
        // are set, and last the host ids are read.
        instance.addActivity(this);
        //get new版本升级信息
        checkSoftUpdateInfo();
        setContentView(R.layout.update_info);
        super.setHeadInfo(updateinfos);
        // The starting intent must carry extras with "hostids" holding a JSON array string;
        // without extras getExtras() returns null and this line throws.
        hostids = (String) getIntent().getExtras().get("hostids");
    }
}
