/*
 * Shared singleton that requests updated sensor data and relays the server's answer to a Handler
 * the caller supplies. setContext and setHandler must be called before initGetSenorHttp, which
 * builds the request object with that context and a callback that posts to the handler;
 * getsensordata works only after that. Code 1800 is posted as message 82 carrying the reply map,
 * 1801 as 83, any other code as a message whose what is the code itself, and a request failure as
 * 33. The callback reads the handler field when each reply arrives, so a later setHandler
 * redirects replies.
 */
package com.belvenix.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.net.http.AddDeviceDealCallback;
import com.net.http.GetSensorHttpPost;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSenorHttp {
	public static GetSenorHttp instance;
	private Handler handler;
	private Context context;
	private GetSensorHttpPost getsensorhttppost;
	public static GetSenorHttp getInstance(){
		if(instance==null){
			instance=new GetSenorHttp();
		}
		return instance;
	}
	public void setContext(Context context){
		this.context=context;
	}
	public void setHandler(Handler handler){
		this.handler=handler;
	}
	public void initGetSenorHttp(){
		getsensorhttppost=new GetSensorHttpPost(context,new AddDeviceDealCallback(){
			@Override
			public void codefilter(int code, HashMap<String, Object> data) {
				Message msg;
				switch (code) {
				case 1800:
					msg=new Message();
					msg.what=82;
					msg.obj=data;
					handler.sendMessage(msg);
					break;
				case 1801:
					msg=new Message();
					msg.what=83;
					handler.sendMessage(msg);
					break;
				default:
					msg=new Message();
					msg.what=code;
					handler.sendMessage(msg);
					break;
				}
			}
			@Override
			public void dealerror() {
				Message msg=new Message();
				msg.what=33;
				handler.sendMessage(msg);
			}
		});
	}
	public void getsensordata(String username, String checkcode) {
		JSONObject jsonObject=new JSONObject();
		//通过JSONObject的提供的put方法,添加JSON对象
		try {
			jsonObject.put("cmd","updatesensor");
			jsonObject.put("username",username);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel",android.os.Build.MODEL);
			jsonObject.put("osvertion","Sdk"+android.os.Build.VERSION.SDK+"versions"+android.os.Build.VERSION.RELEASE);
		} catch (JSONException e) {	
			e.printStackTrace();
		}	
		getsensorhttppost.GetSensorByAsyncHttpClientPost(jsonObject);
	}
}
