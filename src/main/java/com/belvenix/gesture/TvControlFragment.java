/*
 * Shows three TV remote buttons and turns each tap into a "searchcode" JSON request sent through
 * SearchCodeHttpPost. The host id, item type, code number, handler and application object come in
 * through the constructor and go into every request. onCreateView inflates the layout, wires the
 * buttons and creates the poster. The poster's callback turns server result codes into messages on
 * the supplied handler.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.net.http.AddDeviceDealCallback;
import com.net.http.SearchCodeHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the fragment has a constructor with arguments; the empty
 * constructor leaves every field unset, so only the six-argument one gives onClick, searchcmd and
 * the callback what they use.
 */
@SuppressLint("ValidFragment")
public class TvControlFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private String hostid;
    private String itemtype;
    /**
     * Sent as text, so 12 becomes "12" in the codenum field.
     */
    private int codenum;
    private Handler handler;
    private MyApplication instance;

    private SearchCodeHttpPost searchcodehttppost;
    private Button mute;
    private RelativeLayout voiceadd;
    private RelativeLayout voicedown;

    public TvControlFragment(){
    }

    public TvControlFragment(Context context, String hostid, String itemtype, int codenum, Handler handler, MyApplication instance){
        this.context = context;
        this.hostid = hostid;
        this.itemtype = itemtype;
        this.codenum = codenum;
        this.handler = handler;
        this.instance = instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // searchcodehttppost is created only in this method and searchcmd depends on it; this
        // holds because taps can only reach onClick after this view exists.
        View view = inflater. inflate(R.layout.fragement_tv,container,false);
        initComponent(view);

        //searchcode 交互
        searchcodehttppost = new SearchCodeHttpPost(context, new AddDeviceDealCallback() {
            @Override
            public void codefilter(int code, HashMap<String, Object> map) {
                // Only 1000 and 1001 are forwarded, as message what 4 and what 5; any other code,
                // and a failure reported through dealerror, produces nothing.
                switch (code) {
                    case 1000:
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                        break;
                    case 1001:
                        Message errorMsg = new Message();
                        errorMsg.what = 5;
                        handler.sendMessage(errorMsg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void dealerror() {
            }
        });

        return view;
    }

    private void initComponent(View view){
        mute  = (Button) view.findViewById(R.id.tv_test_mute);
        voiceadd = (RelativeLayout) view.findViewById(R.id.tv_test_voiceadd);
        voicedown = (RelativeLayout) view.findViewById(R.id.tv_test_voicedown);

        mute.setOnClickListener(this);
        voiceadd.setOnClickListener(this);
        voicedown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each button sends the same request with a different key number: "13" for the mute
        // button, "9" for voiceadd and "1" for voicedown.
        switch (v.getId()){
            case R.id.tv_test_mute:
                searchcmd(hostid, itemtype, codenum +"","13" );
                break;

            case R.id.tv_test_voiceadd:

                searchcmd(hostid, itemtype, codenum +"","9" );

                break;
            case R.id.tv_test_voicedown:

                searchcmd(hostid, itemtype, codenum +"","1" );

                break;

            default:
                break;
        }
    }

    /**
     * Builds the request body from several sources: fixed cmd and encoded values, the user name
     * and check code from the application object, the caller's host, item type, code number and
     * key number, and the device model. It also adds an OS string such as "Sdk19versions4.4.2",
     * built from the SDK level and release name.
     */
    private void searchcmd(String hostid, String itemtype, String codenum, String keynumber) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd", "searchcode");
            jsonObject.put("username", instance.getUsername());
            jsonObject.put("hostid",hostid );
            jsonObject.put("itemtype", itemtype);
            jsonObject.put("codenum", codenum);
            jsonObject.put("keynumber",keynumber);
            jsonObject.put("encoded", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
            jsonObject.put("checkcode", instance.getCheckcode());
            jsonObject.put("phonemodel",android.os.Build.MODEL);
            jsonObject.put("osvertion",
                    "Sdk" + android.os.Build.VERSION.SDK
                            + "versions" + android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // A JSONException is only printed; the request below is still sent with whatever
            // fields were put before the failure.
            e.printStackTrace();
        }
        // The outcome does not come back from this call; it arrives through the callback set in
        // onCreateView.
        searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonObject);
    }
}
