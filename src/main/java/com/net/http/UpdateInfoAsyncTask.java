/*
 * Fetches update information with an HTTP GET on a background thread. It passes the parsed result
 * to a callback on the UI thread and then dismisses the optional progress dialog. doInBackground's
 * return value, either the parsed info or null, is what onPostExecute receives.
 */
package com.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvenix.gesture.beans.UpdateInfo;
import com.belvenix.gesture.listener.UpdateCallBack;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import utils.UpdateInfoParser;

/**
 * 获取更新信息单独写为一个异步线程，实现更新信息结果回调接口
 */
public class UpdateInfoAsyncTask extends AsyncTask<String,Integer, UpdateInfo>{
    private ProgressDialog checking;
    private Context context;
    private UpdateCallBack updateCallBack;
    public UpdateInfoAsyncTask(Context context,UpdateCallBack updateCallBack,ProgressDialog checking) {
        this.context = context;
        this.updateCallBack = updateCallBack;
        this.checking = checking;
    }
    @Override
    protected UpdateInfo doInBackground(String... params) {
        HttpClient getClient = null;
        try {
            getClient = new DefaultHttpClient();
            // Both the connect and the read are limited to 4 seconds.
            HttpConnectionParams.setConnectionTimeout(getClient.getParams(), 4000);
            HttpConnectionParams.setSoTimeout(getClient.getParams(), 4000);
            // Only the first argument is read; running without arguments throws here, the catch
            // takes it, and the task returns null.
            HttpGet request = new HttpGet(params[0]);
            HttpResponse response = getClient.execute(request);
            // Any status other than 200 skips the body and falls through to return null.
            if(response.getStatusLine().getStatusCode() == 200){
                String result = EntityUtils.toString(
                        response.getEntity(), "UTF-8");
                UpdateInfo info = UpdateInfoParser.getUpdateInfoByJson(result);
                return info;
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (getClient != null) {
                // Running this in finally releases the connection on success, early return or
                // exception alike.
                getClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(UpdateInfo result) {
        super.onPostExecute(result);
        // The callback is called even with null, which stands for any timeout, non-200 status or
        // exception above, so it must handle a failed check.
        updateCallBack.setUpdateInfo(result);
        if(checking != null){
            checking.dismiss();
            checking = null;
        }
    }

}
