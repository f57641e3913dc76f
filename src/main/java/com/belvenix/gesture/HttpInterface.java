/*
 * Acts as one shared gateway between the app's screens and a set of request objects, one per
 * server command, each sent a JSON payload. initHttpInterface must run after setContext and
 * setHandler. It builds every request object with the current context and attaches a callback that
 * turns the server's numeric result code into an android.os.Message posted to the shared handler.
 * Each public request method builds a JSONObject holding a "cmd" name, the caller's fields, a
 * checkcode (all except register) and the phone model and OS string, then hands it to the matching
 * request object. Results come back only through the handler, keyed by msg.what, sometimes with
 * the result map in msg.obj.
 */
package com.belvenix.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.net.http.AddCustomBtnHttpPost;
import com.net.http.AddCustomControlHttpPost;
import com.net.http.AddCustomControlKeyHttpPost;
import com.net.http.AddDeviceDealCallback;
import com.net.http.AddDeviceHttpPost;
import com.net.http.AddSceneAsyncTask;
import com.net.http.AddSubHttpPost;
import com.net.http.CheckHostHttpPost;
import com.net.http.CheckHostpassHttpPost;
import com.net.http.CheckSubpassHttpPost;
import com.net.http.DelSceneAsyncTask;
import com.net.http.DeleteCustomBtnHttpPost;
import com.net.http.DeleteDeviceHttpPost;
import com.net.http.DeleteHostHttpPost;
import com.net.http.DeleteSubHttpPost;
import com.net.http.FeedbackHttpPost;
import com.net.http.GetCurrentSensorHttpPost;
import com.net.http.GetSenceHttpPost;
import com.net.http.LedHttpPost;
import com.net.http.ModifyArerHttpPost;
import com.net.http.ModifyDeviceHttpPost;
import com.net.http.ModifyPassHttpPost;
import com.net.http.ModifySubPassHttpPost;
import com.net.http.RegisterHttpPost;
import com.net.http.SearchCodeHttpPost;
import com.net.http.SendCmdHttpPost;
import com.net.http.StudyHttpPost;
import com.net.http.UpdSceneAsyncTask;
import com.net.http.UpdateCustomBtnHttpPost;
import com.net.http.UpdateCustomControlKeyHttpPost;
import com.net.http.UpdateMessHttpPost;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterface {
	/**
	 * Read once, when initHttpInterface passes it to the request constructors. Calling setContext
	 * afterwards does not reach request objects that were already built. RegisterHttpPost is built
	 * without it.
	 */
	private Context context;
	private RegisterHttpPost registerpost;//注册
	private AddSubHttpPost addsubhttppost;//创建子账号
	private AddDeviceHttpPost adddevicehttppost;//添加设备
	private UpdateMessHttpPost updatemesshttppost;//修改个人信息
	private CheckHostpassHttpPost checkhostpasspost;//验证网关密码
	private ModifyPassHttpPost modifypasshttppost;//修改密码
	private ModifySubPassHttpPost modifysubpasspost;//修改子账号密码
	private ModifyArerHttpPost modifyarerhttppost;//更改网关别名
	private DeleteHostHttpPost deltehosthttppost;//删除网关
	private ModifyDeviceHttpPost modifydevicehttppost;//更改设备名称
	private DeleteDeviceHttpPost deletedevicehttppost;//删除设备
	private CheckHostHttpPost checkhosthttppost;//验证网关
	private AddCustomBtnHttpPost addcustombtnpost;//添加自定学习按钮
	private UpdateCustomBtnHttpPost updatecustombtnhttp;//更改自定学习按钮
	private DeleteCustomBtnHttpPost deletecustombtnhttp;//删除自定学习按钮
	private AddCustomControlKeyHttpPost addcustomkeypost;//添加自定学习遥控器按键
	private UpdateCustomControlKeyHttpPost updatecustomkeyhttp;//更改自定学习遥控器按键
	private AddCustomControlHttpPost addcustomcontrolpost;//添加自定学习控件
	private AddSceneAsyncTask addsceneasynctask;//添加联动
	private UpdSceneAsyncTask updsenceasynctask;//更新联动
	private GetCurrentSensorHttpPost currentSensor;//当前传感器
	private SendCmdHttpPost sendcmdhttppost;//发送控制指令
	private FeedbackHttpPost feedbackhttppost;//提交意见反馈
	private SearchCodeHttpPost searchcodehttppost;//添加家电时搜索code
	private DeleteSubHttpPost deletesubhttppost;//删除子账号
	private StudyHttpPost studyhttppost;//进去学习模式
	private LedHttpPost ledhttppost;//进入调光模式
	private DelSceneAsyncTask delsencehttppost;//删除联动
	private GetSenceHttpPost getsencepost;
	/**
	 * Each callback reads this field when a response or dealerror arrives, not when the request
	 * object is built. It must be set before the first reply, or handler.sendMessage throws a
	 * NullPointerException. Replacing it sends later results of every request to the new handler.
	 */
	private Handler handler;
	private CheckSubpassHttpPost checksubpasshttppost;
	/**
	 * Public and writable, so other code can read or replace the shared object without going
	 * through getInstance.
	 */
	public static HttpInterface instance = null;
	
	/**
	 * Creates the object on the first call and returns that same object afterwards. A new object
	 * has no context, no handler and no request objects until setContext, setHandler and
	 * initHttpInterface are called.
	 */
	public static HttpInterface getInstance() {
		if (instance == null) {
			instance = new HttpInterface();
		}
		return instance;
	}
	/**
	 * Must be called before initHttpInterface, because the value is handed to the request
	 * constructors there.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Can be called before or after initHttpInterface, since the callbacks look the handler up
	 * only when a reply arrives.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// 初始化
	public void initHttpInterface() {
		// Builds every request object together with its callback. Each request method below
		// dereferences one of these fields, so calling any of them before this method throws a
		// NullPointerException. Calling it again replaces all request objects with new ones bound
		// to the current context. For registration the mapping is: 100 becomes what 102, 101
		// becomes 100, 102 becomes 101, and both 103 and 104 become 103.
		registerpost=new RegisterHttpPost(new AddDeviceDealCallback() {
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 100:
					// 注册成功
					Message msg = new Message();
					msg.what = 102;
					handler.sendMessage(msg);
					break;
				case 101:
					// 注册失败
					Message msg1 = new Message();
					msg1.what = 100;
					handler.sendMessage(msg1);
					break;
				case 102:
					// 该用户名已存在
					Message msg2 = new Message();
					msg2.what = 101;
					handler.sendMessage(msg2);
					break;
				case 103:
					Message msg3 = new Message();
					msg3.what = 103;
					handler.sendMessage(msg3);
					break;
				case 104:
					Message msg4 = new Message();
					msg4.what = 103;
					handler.sendMessage(msg4);
					break;

				// Any other server code is posted as msg.what itself, so a receiver can see raw
				// values such as 105 next to the mapped ones. No result map is attached here.
				default:
					Message msg5 = new Message();
					msg5.what = code;
					handler.sendMessage(msg5);
					break;
				}
			}

			// dealerror receives no arguments, so its message carries only what 33 and no obj.
			// Every callback in this class posts 33 here except the host-check one, which posts
			// 89.
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		// Gateway alias update: 700 becomes what 68 and 701 becomes 69. Other codes pass through
		// unchanged, without the result map.
		modifyarerhttppost=new ModifyArerHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 700:
					//修改网关别名成功
					Message msg = new Message();
					msg.what = 68;
					handler.sendMessage(msg);
					break;

				case 701:
					//修改网关别名失败
					
					Message msg1 = new Message();
					msg1.what = 69;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Host deletion: only the 800 branch attaches result as msg.obj (what 70), so the receiver
		// can read response data on that path alone. 801 becomes 71.
		deltehosthttppost=new DeleteHostHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 800:
					//删除网关成功
					Message msg = new Message();
					msg.what = 70;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 801:
					//删除网关失败
					
					Message msg1 = new Message();
					msg1.what = 71;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Device rename: 1100 becomes what 72 and 1101 becomes 73. No branch attaches the result
		// map.
		modifydevicehttppost=new ModifyDeviceHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1100:
					//修改设备昵称成功
					Message msg = new Message();
					msg.what = 72;
					handler.sendMessage(msg);
					break;

				case 1101:
					//修改设备昵称失败
					
					Message msg1 = new Message();
					msg1.what = 73;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Device deletion: 1600 becomes what 80 and 1601 becomes 81. Neither carries the result
		// map.
		deletedevicehttppost=new DeleteDeviceHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1600:
					//删除设备成功
					Message msg = new Message();
					msg.what = 80;
					handler.sendMessage(msg);
					break;

				case 1601:
					
					//删除设备失败
					Message msg1 = new Message();
					msg1.what = 81;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Sensor read: every branch attaches result, including the default one, so a receiver
		// handling a raw code still gets the map. 3400 becomes what 84 and 3401 becomes 85.
		currentSensor=new GetCurrentSensorHttpPost(context, new AddDeviceDealCallback() {

			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}

			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3400:
					// 成功
					Message msg = new Message();
					msg.what = 84;
					msg.obj=result;
					handler.sendMessage(msg);
					break;
				case 3401:
					 //当暂未传感器数据
					Message msg1 = new Message();
					msg1.what = 85;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				default:
					// 失败
					Message msg2 = new Message();
					msg2.what=code;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Dimming command: the 2500 and 2501 branches only break and post nothing. The handler
		// hears about this request only through the default branch for other codes (with result
		// attached) or through dealerror.
		ledhttppost=new LedHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2500:
					//发送调光指令成功
					
					break;

				case 2501:
					
					//发送调光指令失败
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Sub-account deletion: 500 becomes what 96. 501, 502 and 503 all become 97 with result
		// attached, so msg.what alone cannot tell these three replies apart.
		deletesubhttppost=new DeleteSubHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg1 = new Message();
				msg1.what = 33;
				handler.sendMessage(msg1);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 500:
					//删除子账号成功
					Message msg1 = new Message();
					msg1.what = 96;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				case 501:
					//删除子账号失败
					Message msg2 = new Message();
					msg2.what = 97;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				case 502:
					//删除失败
					Message msg3 = new Message();
					msg3.what = 97;
					msg3.obj=result;
					handler.sendMessage(msg3);
					break;
				case 503:
					//锁定中
					Message msg4 = new Message();
					msg4.what = 97;
					msg4.obj=result;
					handler.sendMessage(msg4);
					break;
				default:
					Message msg = new Message();
					msg.what = code;
					handler.sendMessage(msg);
					break;
				}
			}
		});
		// Sub-account password check: 2700 becomes what 98 and 2701 becomes 99. Neither carries
		// the result map.
		checksubpasshttppost=new CheckSubpassHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg1 = new Message();
				msg1.what = 33;
				handler.sendMessage(msg1);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2700:
					//子账号验证成功
					Message msg1 = new Message();
					msg1.what = 98;
					handler.sendMessage(msg1);
					break;
				case 2701:
					//子账号验证失败
					Message msg2 = new Message();
					msg2.what = 99;
					handler.sendMessage(msg2);
					break;
				default:
					Message msg = new Message();
					msg.what = code;
					handler.sendMessage(msg);
					break;
				}
			}
		});
		// Scene deletion: 3700 becomes what 86 with result attached, and 3701 becomes 87 without
		// it.
		delsencehttppost=new DelSceneAsyncTask(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3700:
					//删除联动成功
					Message msg1 = new Message();
					msg1.what = 86;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				case 3701:
					//删除联动失败
					Message msg2 = new Message();
					msg2.what = 87;
					handler.sendMessage(msg2);
					break;
				default:
					Message msg = new Message();
					msg.what = code;
					handler.sendMessage(msg);
					break;
				}
			}
		});
		// Host check: this is the only callback whose dealerror posts 89 instead of 33. That is
		// the same value the 3101 reply posts, so the receiver gets a dealerror call and a 3101
		// reply as one case. 3100 becomes 88 with result attached.
		checkhosthttppost=new CheckHostHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 89;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3100:
					//注册网关成功
					Message msg1 = new Message();
					msg1.what = 88;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				case 3101:
					//注册网关失败
					Message msg2 = new Message();
					msg2.what = 89;
					handler.sendMessage(msg2);
					break;
				default:
					Message msg = new Message();
					msg.what = code;
					handler.sendMessage(msg);
					break;
				}
			}
		});
		// Study mode: 2100 becomes what 1 with result attached. 2101 and 2102 both become what 2,
		// so the receiver cannot tell them apart.
		studyhttppost=new StudyHttpPost(context, new AddDeviceDealCallback() {
			//学习红外遥控码
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2100:
					//定向成功
					Message msg = new Message();
					msg.what = 1;
					msg.obj=result;
					handler.sendMessage(msg);
					break;
				case 2101:
					//定向失败
					Message msg1 = new Message();
					msg1.what = 2;
					handler.sendMessage(msg1);
					break;
				case 2102:
					// 未收到红外数据
					Message msg2 = new Message();
					msg2.what = 2;
					handler.sendMessage(msg2);
					break;

				default:
					Message msg3 = new Message();
					msg3.what = code;
					handler.sendMessage(msg3);
					break;
				}
			}
		});
		// Scene query: 4000 becomes what 32 and 4001 becomes 33, both with result attached. 33 is
		// also the value that dealerror posts, but dealerror leaves obj unset.
		getsencepost=new GetSenceHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 4000:
					//查询联动成功
					Message msg1 = new Message();
					msg1.what = 32;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				case 4001:
					//查询联动失败
					Message msg2 = new Message();
					msg2.what = 33;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				default:
					Message msg = new Message();
					msg.what = code;
					msg.obj=result;
					handler.sendMessage(msg);
					break;
				}
			}
		});
		// Control command: the 1700 branch only breaks and posts nothing. Only 1701 reaches the
		// handler, as what 4 without result. Unmatched codes pass through with result attached.
		sendcmdhttppost=new SendCmdHttpPost(context, new AddDeviceDealCallback() {
			//发送控制指令
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1700:
					//发送指令成功
					break;
				case 1701:
					//发送指令失败
					Message msg11 = new Message();
					msg11.what = 4;
					handler.sendMessage(msg11);
					break;

				default:
					Message msg2 = new Message();
					msg2.what = code;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Remote-key add: 3200 becomes what 19 with result attached, and 3201 becomes 20 without
		// it.
		addcustomkeypost=new AddCustomControlKeyHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3200:
					//添加遥控器按键成功
					Message msg = new Message();
					msg.what = 19;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 3201:
					// 添加遥控器按键失败
					Message msg1 = new Message();
					msg1.what = 20;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Learned-code add: 1200 becomes what 5 with result attached, and 1201 becomes 6 without
		// it.
		addcustombtnpost=new AddCustomBtnHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1200:
					//添加学习编码成功
					Message msg = new Message();
					msg.what = 5;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 1201:
					// 添加学习编码失败
					Message msg1 = new Message();
					msg1.what = 6;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Learned-code update: 1400 becomes what 7 and 1401 becomes 8. Neither carries the result
		// map.
		updatecustombtnhttp=new UpdateCustomBtnHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1400:
					//更新学习编码成功
					Message msg = new Message();
					msg.what = 7;
					handler.sendMessage(msg);
					break;

				case 1401:
					// 更新学习编码失败
					Message msg1 = new Message();
					msg1.what = 8;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Learned-code deletion: 1500 becomes what 9 and 1501 becomes 16.
		deletecustombtnhttp=new DeleteCustomBtnHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1500:
					//删除学习编码成功
					Message msg = new Message();
					msg.what = 9;
					handler.sendMessage(msg);
					break;

				case 1501:
					// 删除学习编码失败
					Message msg1 = new Message();
					msg1.what = 16;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Remote-key update: 3300 becomes what 21 and 3301 becomes 22.
		updatecustomkeyhttp=new UpdateCustomControlKeyHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3300:
					//更新遥控器按键成功
					Message msg = new Message();
					msg.what = 21;
					handler.sendMessage(msg);
					break;

				case 3301:
					// 更新遥控器按键失败
					Message msg1 = new Message();
					msg1.what = 22;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Device add: 900 becomes what 23 with result attached, so the receiver can read the new
		// device data. 901 becomes 24 without it.
		adddevicehttppost=new AddDeviceHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 900:
					//添加设备成功
					Message msg = new Message();
					msg.what = 23;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 901:
					// 添加设备失败
					Message msg1 = new Message();
					msg1.what = 24;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Scene add: 3600 becomes what 25 and 3601 becomes 32, both with result attached. The
		// scene query callback also uses 32, for its 4000 reply.
		addsceneasynctask=new AddSceneAsyncTask(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 3600:
					//添加联动成功
					Message msg = new Message();
					msg.what = 25;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 3601:
					// 添加联动失败
					Message msg1 = new Message();
					msg1.what = 32;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// Scene update: 4100 becomes what 34 and 4101 becomes 35, both with result attached.
		updsenceasynctask=new UpdSceneAsyncTask(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 4100:
					//更新联动成功
					Message msg = new Message();
					msg.what = 34;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 4101:
					//更新联动失败
					Message msg1 = new Message();
					msg1.what = 35;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Code-library search: 1000 becomes what 36 and 1001 becomes 37, both with result
		// attached.
		searchcodehttppost=new SearchCodeHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 1000:
					//查询红外码号库成功,定向成功
					Message msg = new Message();
					msg.what = 36;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 1001:
					// 查询红外码号库失败
					Message msg1 = new Message();
					msg1.what = 37;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});

		// Custom control add: 920 becomes what 38 and 921 becomes 39, both with result attached.
		addcustomcontrolpost=new AddCustomControlHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 920:
					//添加自定义控件成功
					Message msg = new Message();
					msg.what = 38;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 921:
					// 添加自定义控件失败
					Message msg1 = new Message();
					msg1.what = 39;
					msg1.obj=result;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Feedback: 2800 becomes what 40 and 2801 becomes 41. Only the default branch attaches
		// result.
		feedbackhttppost=new FeedbackHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2800:
					//提交意见反馈成功
					Message msg = new Message();
					msg.what = 40;
					handler.sendMessage(msg);
					break;

				case 2801:
					// 提交意见反馈失败
					Message msg1 = new Message();
					msg1.what = 41;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					msg2.obj=result;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Profile update: 300, 301, 302 and 304 become what 48, 49, 50 and 51. 303 has no case, so
		// it reaches the handler as what 303.
		updatemesshttppost=new UpdateMessHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				
				switch (code) {
				case 300:
					//修改个人信息成功
					Message msg = new Message();
					msg.what = 48;
					handler.sendMessage(msg);
					break;

				case 301:
					//修改个人信息失败
					Message msg1 = new Message();
					msg1.what = 49;
					handler.sendMessage(msg1);
					break;
					
				case 302:
					//此用户不存在
					Message msg2 = new Message();
					msg2.what = 50;
					handler.sendMessage(msg2);
					break;
				
				case 304:
					//操作失败
					Message msg4 = new Message();
					msg4.what = 51;
					handler.sendMessage(msg4);
					break;

				default:
					Message msg5 = new Message();
					msg5.what = code;
					handler.sendMessage(msg5);
					break;
				}
			}
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
		});
		
		// Gateway password check: 2600 becomes what 52 and 2601 becomes 53.
		checkhostpasspost=new CheckHostpassHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2600:
					//验证网关密码成功
					Message msg = new Message();
					msg.what = 52;
					handler.sendMessage(msg);
					break;

				case 2601:
					// 验证网关密码失败
					Message msg1 = new Message();
					msg1.what = 53;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
	
		// Password change: 2000 becomes what 54 and 2001 becomes 55.
		modifypasshttppost=new ModifyPassHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2000:
					//修改密码成功
					Message msg = new Message();
					msg.what = 54;
					handler.sendMessage(msg);
					break;

				case 2001:
					// 修改密码失败
					Message msg1 = new Message();
					msg1.what = 55;
					handler.sendMessage(msg1);
					break;
				default:
					Message msg2 = new Message();
					msg2.what = code;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		
		// Sub-account password change: 2400 becomes what 56 and 2401 becomes 57. Unlike the other
		// callbacks, the default branch posts nothing, so any other server code never reaches the
		// handler.
		modifysubpasspost=new ModifySubPassHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 2400:
					//修改密码成功
					Message msg = new Message();
					msg.what = 56;
					handler.sendMessage(msg);
					break;

				case 2401:
					// 修改密码失败
					Message msg1 = new Message();
					msg1.what = 57;
					handler.sendMessage(msg1);
					break;
				default:
					break;
				} 
			}
		});
		
		// Sub-account creation: 400 becomes what 64 with result attached. 401, 402 and 403 become
		// 65, 66 and 67, and 404 becomes 1057.
		addsubhttppost=new AddSubHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
			
			@Override
			public void codefilter(int code, HashMap<String, Object> result) {
				switch (code) {
				case 400:
					//添加子账号成功
					Message msg = new Message();
					msg.what = 64;
					msg.obj=result;
					handler.sendMessage(msg);
					break;

				case 401:
					Message msg1 = new Message();
					msg1.what = 65;
					handler.sendMessage(msg1);
					break;
				case 402:
					Message msg2 = new Message();
					msg2.what = 66;
					handler.sendMessage(msg2);
					break;
				case 403:
					Message msg3 = new Message();
					msg3.what = 67;
					handler.sendMessage(msg3);
					break;
				case 404:
					Message msg4 = new Message();
					msg4.what = 1057;
					handler.sendMessage(msg4);
					break;
				default:
					Message msg12 = new Message();
					msg12.what = code;
					handler.sendMessage(msg12);
					break;
				}
			}
		});
	}

	

	// 注册
	public void register(String phone_string, String password_string) {
		// The password is replaced by the Tools.md5 result before it enters the JSON. The phone
		// number is sent twice, as both username and phone. Unlike every other request, no
		// checkcode is included.
		String md5pass = Tools.md5(password_string);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "add");
			jsonObject.put("username", phone_string);
			jsonObject.put("password", md5pass);
			jsonObject.put("phone", phone_string);
			jsonObject.put("phonemodel", Build.MODEL);
			// Built by string concatenation. With SDK "19" and RELEASE "4.4.2" the value is
			// "Sdk19versions4.4.2". Every request method below repeats this same expression.
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent after the catch. If a put throws, the request still goes out with whichever keys
		// were added before the failure.
		registerpost.RegisterByAsyncHttpClientPost(jsonObject);
	}
	//添加自定义学习控件
	public void addcustombtnhttp(String hostid,String username, String itemidstr, String keynamestr,
			String keycodestr, String belongto,String checkhode) {
		// The send call sits inside the try. If any put throws, nothing is sent and no message
		// ever reaches the handler. The parameter checkhode goes out under the key checkcode. The
		// reply arrives as what 5 with the result map, or as 6.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "addcode");
			jsonObject.put("username",username );
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", itemidstr);
			jsonObject.put("keyname", keynamestr);
			jsonObject.put("keycode", keycodestr);
			jsonObject.put("belongto", belongto);
			jsonObject.put("checkcode", checkhode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			addcustombtnpost.AddCustomByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//更新自定义学习控件
	public void updatecustombtnhttp(String hostid,String username, String itemidstr, String keyidstr,
			String keyname,String keycodestr,String checkhode) {
		// Same layout as addcustombtnhttp, but with cmd updatecode and a keyid where belongto was.
		// The send is again inside the try. The reply arrives as what 7 or 8, neither with a
		// result map.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "updatecode");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", itemidstr);
			jsonObject.put("keyid", keyidstr);
			jsonObject.put("keyname", keyname);
			jsonObject.put("keycode", keycodestr);
			jsonObject.put("checkcode", checkhode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			updatecustombtnhttp.UpdateCustomByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//发送自定义学习控件控制指令
	public void sendoptioncmd(String hostid,String username, String code
			,String checkhode) {
		// A 1700 reply produces no handler message at all. The caller hears back only on 1701
		// (what 4), on an unmatched code, or on dealerror (33). Unlike the custom-button methods,
		// this one sends after the catch.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "opearitem");
			jsonObject.put("username", username);
			jsonObject.put("code", code);
			jsonObject.put("hostid", hostid);
			jsonObject.put("checkcode", checkhode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendcmdhttppost.SendCmdByAsyncHttpClientPost(jsonObject);
	}

	// 删除自定义学习控件
	public void deletecustombtnhttp(String hostid,String username, String itemidstr, ArrayList keyidstr,
			 String checkhode) {
		// Each list element is cast to String, so a non-String element throws ClassCastException
		// before any JSON is built. An empty list still sends an empty keyid array.
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		int length = keyidstr.size();
		for (int i = 0; i < length; i++) {
			String keyid = (String) keyidstr.get(i);

			array.put(keyid);

		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "delcode");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", itemidstr);
			// keyid goes out as a JSON array; for example, the list "3","7" becomes ["3","7"].
			// updatecustombtnhttp instead sends a single keyid string.
			jsonObject.put("keyid",array);
			jsonObject.put("checkcode", checkhode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			deletecustombtnhttp.DeleteCustomBtnByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//更改自定义学习遥控器编码
	public void updatecustomkeyhttp(String username, String itemidstr, String keydigitalcode,
			String keycodestr,String checkhode) {
		// The payload carries itemid and keydigitalcode but no hostid. keycodestr goes out under
		// the key code. The send is inside the try. The reply arrives as what 21 or 22.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "updatecontrolcode");
			jsonObject.put("username", username);
			jsonObject.put("itemid", itemidstr);
			jsonObject.put("keydigitalcode", keydigitalcode);
			jsonObject.put("code", keycodestr);
			jsonObject.put("checkcode", checkhode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			updatecustomkeyhttp.UpdateCustomKeyByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//进去红外学习模式
		public void sendStudyCmd(String hostid,String username,String checkcode) {
			// Sent after the catch. A 2100 reply comes back as what 1 with result, and both 2101
			// and 2102 come back as 2.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cmd", "study");
				jsonObject.put("username", username);
				jsonObject.put("hostid", hostid);
				jsonObject.put("checkcode", checkcode);
				jsonObject.put("phonemodel", Build.MODEL);
				jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			studyhttppost.StudyByAsyncHttpClientPost(jsonObject);
		}
	// 添加自定义学习遥控器按键
	public void addcustomkeyhttp(String username, String itemidstr, String keydigitalcode,
			String keycodestr,String checkcode) {
		// Same keys as updatecustomkeyhttp, but with cmd addcontrolcode. The send is inside the
		// try. The reply arrives as what 19 with result, or as 20.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "addcontrolcode");
			jsonObject.put("username", username);
			jsonObject.put("itemid", itemidstr);
			jsonObject.put("keydigitalcode", keydigitalcode);
			jsonObject.put("code", keycodestr);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			addcustomkeypost.AddCustomControlKeyByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a device with cmd additem. codenum is converted to a string, so 5 is sent as "5". The
	 * send is inside the try. The reply arrives as what 23 with result, or as 24.
	 */
	public void sendposthttp(String hostid, String username, String itemname,
			String itemtype, String itembrand,int codenum, String checkcode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "additem");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemname", itemname);
			jsonObject.put("itemtype", itemtype);
			jsonObject.put("itembrand", itembrand);
			jsonObject.put("codenum", ""+codenum);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			adddevicehttppost.AddDeviceByAsyncHttpClientPost(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//添加联动
		public void addsceneasynctask(String hostid,String username,String itemid,String codestr
				,String checkcode) {
			// cmd wce with the scene text under code. Sent after the catch. The reply arrives as
			// what 25 or 32, both with result.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cmd","wce");
				jsonObject.put("username", username);
				jsonObject.put("hostid",hostid);
				jsonObject.put("itemid", itemid);
				jsonObject.put("code", codestr);
				jsonObject.put("checkcode", checkcode);
				jsonObject.put("phonemodel", Build.MODEL);
				jsonObject.put("osvertion", "Sdk" +  String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addsceneasynctask.AddSceneByAsyncHttpClientPost(jsonObject);
		}
		//更新联动
		public void updatesceneasynctask(String hostid,String username,String itemid,String codestr
				,String checkcode) {
			// Same keys as addsceneasynctask, but with cmd fce and routed through the update task.
			// The reply arrives as what 34 or 35, both with result.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cmd","fce");
				jsonObject.put("username", username);
				jsonObject.put("hostid",hostid);
				jsonObject.put("itemid", itemid);
				jsonObject.put("code", codestr);
				jsonObject.put("checkcode", checkcode);
				jsonObject.put("phonemodel", Build.MODEL);
				jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			updsenceasynctask.UpdSceneByAsyncHttpClientPost(jsonObject);
		}
	//添加设备时搜索码库
	public void searchcmd(String hostid,String username,String itemtype,String codenum
			,String keynumber,String checkcode) {
		// codenum is passed through as a String here, whereas sendposthttp takes an int and
		// converts it. The reply arrives as what 36 or 37, both with result.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","searchcode");
			jsonObject.put("username", username);
			jsonObject.put("hostid",hostid);
			jsonObject.put("itemtype", itemtype);
			jsonObject.put("codenum", codenum);
			jsonObject.put("keynumber", keynumber);
			// A fixed literal, identical on every call and independent of the arguments.
			jsonObject.put("encoded","0x19,0x01,0x02,0x01,0x01,0x01,0x01");
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonObject);
	}
	//添加配置
	public void addCustomControl(String hostid,String username, String controlname, String commontype,
			String checkcode) {
		// Uses the same cmd additem as sendposthttp, but omits itembrand and codenum. The reply
		// goes through AddCustomControlHttpPost, so success arrives as what 38 and failure as 39,
		// both with result. Sent after the catch.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "additem");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemname", controlname);
			jsonObject.put("itemtype", commontype);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addcustomcontrolpost.AddCustomControlByAsyncHttpClientPost(jsonObject);
	}
	
	

	// 删除设备
	public void deleteitem(String username, String hostid, ArrayList<HashMap<String , Object>> deletelist,
			 String checkcode) {
		// Only the "itemid" entry of each map is kept, cast to String, in list order; other
		// entries are ignored. A non-String value throws ClassCastException. An empty list still
		// sends an empty itemid array. The reply arrives as what 80 or 81.
		JSONObject jsonObject = new JSONObject();
		JSONArray array = new JSONArray();
		int length = deletelist.size();
		for (int i = 0; i < length; i++) {
			String itemid = (String) deletelist.get(i).get("itemid");
			array.put(itemid);

		}
		
		try {
			jsonObject.put("cmd", "delitem");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", array);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deletedevicehttppost.DeleteDeviceByAsyncHttpClientPost(jsonObject);

	}

	//用户体验反馈
	public void subminfeedback(String userid,String feedback
			,String email,String checkcode) {
		// Identifies the user by userid rather than username. The reply arrives as what 40 or 41,
		// and only an unmatched code carries the result map.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","submitfeedback");
			jsonObject.put("userid", userid);
			jsonObject.put("feedback",feedback);
			jsonObject.put("email", email);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		feedbackhttppost.FeedBackByAsyncHttpClientPost(jsonObject);
	}
//读取传感器数据
	public void updateCurrentSensor(String username,String checkcode) {
		// Needs only username and checkcode. Success arrives as what 84 and the 3401 reply as 85,
		// both with result.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "currentsensor");
			jsonObject.put("username", username);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		currentSensor.GetSensorByAsyncHttpClientPost(jsonObject);
	}
	//更新个人信息
	public void submitMessage(String username,String nickname,String addressstr,
			String signature,String emailstr,String checkcode) {
		// The reply arrives as what 48 to 51. Code 303 is forwarded as what 303 because the
		// callback has no case for it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","updatemes");
			jsonObject.put("username", username);
			jsonObject.put("nickname",nickname);
			jsonObject.put("address", addressstr);
			jsonObject.put("signature", signature);
			jsonObject.put("email", emailstr);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		updatemesshttppost.UpdateByAsyncHttpClientPost(jsonObject);
	}
	//验证网关密码
	public void checkpass(String username, String md5pass
			,String checkcode) {
		// The argument is passed through Tools.md5 before it is sent. modifypass, by contrast,
		// sends its argument as given. The reply arrives as what 52 or 53.
		JSONObject jsonObject = new JSONObject();
		String cmdpass= Tools.md5(md5pass);
		try {
			jsonObject.put("cmd","checkpass");
			jsonObject.put("username", username);
			jsonObject.put("password",cmdpass);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		checkhostpasspost.CheckHostpassByAsyncHttpClientPost(jsonObject);
	}
	//修改网关密码
	public void modifypass(String username, String md5pass
			,String checkcode) {
		// No Tools.md5 call is made here; md5pass is sent exactly as received under password. The
		// reply arrives as what 54 or 55.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","updatepass");
			jsonObject.put("username", username);
			jsonObject.put("password",md5pass);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		modifypasshttppost.ModifyPassByAsyncHttpClientPost(jsonObject);
	}
	//修改子账号密码
	public void modifysubpass(String username, String md5pass
			,String checkcode) {
		// The password is sent as given. The reply arrives as what 56 or 57, and any other code
		// posts nothing.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","modifysubpass");
			jsonObject.put("username", username);
			jsonObject.put("password",md5pass);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		modifysubpasspost.ModifySubPassByAsyncHttpClientPost(jsonObject);
	}
	//添加子账号
	public void addsubaccount(String username,String subname, String password
			,String checkcode) {
		// The sub-account password is sent as given under subpwd, with no Tools.md5 call. The
		// reply arrives as what 64 with result, as 65 to 67, or as 1057.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","addsub");
			jsonObject.put("username", username);
			jsonObject.put("subusername", subname);
			jsonObject.put("subpwd", password);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addsubhttppost.AddSubByAsyncHttpClientPost(jsonObject);
	}
	//更新网关别名
	public void updatearer(String username,String mac, String hostname
			,String checkcode) {
		// The mac argument goes out as hostid and hostname as areaname. The reply arrives as what
		// 68 or 69.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","updatearea");
			jsonObject.put("username", username);
			jsonObject.put("hostid", mac);
			jsonObject.put("areaname", hostname);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		modifyarerhttppost.ModifyArerByAsyncHttpClientPost(jsonObject);
	}
	//删除网关别名
	public void deletehostarer(String username,String hostidstr,String checkcode) {
		// Sends cmd delarea. Success arrives as what 70, the only branch of its callback that
		// carries the result map. Failure arrives as 71.
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("cmd","delarea");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostidstr);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deltehosthttppost.DelteHostByAsyncHttpClientPost(jsonObject);
	}
	//修改设备名称
	public void updatecontrolnameposthttp(String username, String hostid, String itemid,
			String itemname,String checkcode) {
		// The reply arrives as what 72 or 73, neither with the result map.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "updateitem");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", itemid);
			jsonObject.put("itemname", itemname);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		modifydevicehttppost.ModifyDeviceByAsyncHttpClientPost(jsonObject);
	}
	//发送注册网关
	public void checkhosthttppost(String username, String userid, String hostid, String arername
			,String random,String checkcode) {
		// userid goes out as userinfoid and arername as areaname. random is passed through
		// unchanged. Success arrives as what 88 with result. Both a 3101 reply and dealerror
		// arrive as 89.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","checkhost");
			jsonObject.put("username", username);
			jsonObject.put("userinfoid", userid);
			jsonObject.put("hostid", hostid);
			jsonObject.put("areaname",arername);
			jsonObject.put("random", random);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		checkhosthttppost.CheckHostByAsyncHttpClientPost(jsonObject);
	}
//	发送改变颜色指令
	public void changeColor(String username, String hostId, String colore,String checkcode) {
		// colore goes out under actioncode. Because the callback posts nothing for 2500 or 2501,
		// the caller gets no message for either of these replies.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "led");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostId);
			jsonObject.put("actioncode", colore);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ledhttppost.LedByAsyncHttpClientPost(jsonObject);
	}
	//删除子账号
	public void deletesubaccount(String username, String subname
			,String checkcode) {
		// subname goes out as subusername, next to the owner's username. The reply arrives as what
		// 96 with result, or as 97 with result for any of 501 to 503.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd","delsub");
			jsonObject.put("username", username);
			jsonObject.put("subusername", subname);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deletesubhttppost.DeleteSubByAsyncHttpClientPost(jsonObject);
	}
//子账号密码验证
	public void checksubpass(String subname, String string,String checkcode) {
		// subname is sent as username, and the second argument goes through Tools.md5 first, as in
		// checkpass. The reply arrives as what 98 or 99.
		JSONObject jsonObject = new JSONObject();
		String cmdpass= Tools.md5(string);
		try {
			jsonObject.put("cmd","checksubpass");
			jsonObject.put("username", subname);
			jsonObject.put("password",cmdpass);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		checksubpasshttppost.CheckSubpassByAsyncHttpClientPost(jsonObject);
	}
//删除联动
	public void deleteLinkage(String username, String hostid, 
			String itemid,  String linkagename, String checkcode) {
		// Sends cmd dce with linkagename under code, the same key the scene add and update
		// requests use. The reply arrives as what 86 with result, or as 87.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "dce");
			jsonObject.put("username", username);
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemid", itemid);
			jsonObject.put("code", linkagename);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel", Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		delsencehttppost.DelSceneByAsyncHttpClientPost(jsonObject);
	}
//查询联动
	public void getsencepost(String username,String checkcode) {
			// Needs only username and checkcode. The reply arrives as what 32 or 33 with result,
			// and an unmatched code is also forwarded with result attached.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cmd", "getscene");
				jsonObject.put("username", username);
				jsonObject.put("checkcode", checkcode);
				jsonObject.put("phonemodel", Build.MODEL);
				jsonObject.put("osvertion", "Sdk" + String.valueOf(Build.VERSION.SDK)+"versions"+Build.VERSION.RELEASE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getsencepost.GetSensorByAsyncHttpClientPost(jsonObject);
		}
}
