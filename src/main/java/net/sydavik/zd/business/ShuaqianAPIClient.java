/*
 * Sends POST requests to the app's server through one shared async HTTP client and hands each
 * reply to the HttpEventListener given for that request. The pack methods build the URL by
 * AES-encrypting a type tag joined with the current time. They add device and user parameters and
 * apply the app-wide apiLock and registerLock gates before calling httpPostRequest.
 * httpPostRequest only queues the post. Results arrive later in the anonymous response handler,
 * which strips a byte order mark and forwards non-empty bodies or failures to the listener, while
 * the pending set keeps each handler reachable from submission until onFinish.
 */
package net.sydavik.zd.business;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.AppException;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.AESutils;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.TimeUtil;
import net.sydavik.zd.utils.Utils;

public class ShuaqianAPIClient {

	/**
	 * Timeout in milliseconds handed to setTimeout, so 60000 is one minute.
	 */
	private static int TIMEOUT_CONNECTION = 60000;
	private static AsyncHttpClient client = null;
	public static final String UTF_8 = "UTF-8";
	public static final String DESC = "descend";
	public static final String ASC = "ascend";
	public static HttpEventListener mListener;
	/**
	 * Filled by init with numeric string keys mapping to server script paths and null until init
	 * runs; key "1" is put twice with the same path, so the map holds one entry for it.
	 */
	public static HashMap<String,String> shuaqian_params= null;
	
	public static void setHttpEventListener(HttpEventListener listener){
        mListener = listener;
    }
	
	/**
	 * Each call builds a new map and replaces the old reference, dropping any entries put into the
	 * previous one.
	 */
	public static void init(){
		
		shuaqian_params= new HashMap<String,String>();
		shuaqian_params.put("0", "/user_login.php");// 用户登录
		shuaqian_params.put("1", "/user_getinfo.php");// 获取用户信息 
		shuaqian_params.put("2", "/user_register.php");// 用户注册 
		shuaqian_params.put("10", "/ads_getlist.php");// 获取赚点列表 
		shuaqian_params.put("4", "/user_rebate_getlist.php");// 获取佣金列表 
		shuaqian_params.put("14","/user_rebate_getsummary.php"); // 获取返利汇总
		shuaqian_params.put("13","/user_withdraw_getlist.php");//获取提现列表
		shuaqian_params.put("5", "/code_forget_pwd_send.php");// 忘记密码
		shuaqian_params.put("6", "/user_updateinfo.php");// 修改用户信息
		shuaqian_params.put("7", "/code_send.php");// 获取验证码
		shuaqian_params.put("8", "/code_verify.php");// 验证验证码
		shuaqian_params.put("9", "/ads_log.php");// 新增任务日志
		shuaqian_params.put("11", "/user_withdraw.php");// 申请提现 
		shuaqian_params.put("12", "/ads_store_getlist.php");// 获取元宝商店列表 
		shuaqian_params.put("1",  "/user_getinfo.php");
		shuaqian_params.put("16",    "/user_feedback.php");//意见反馈
		shuaqian_params.put("17",  "/system_getversion.php");//查看版本信息
		shuaqian_params.put("18",  "/user_rebate_share_getlist.php");//团队佣金
		shuaqian_params.put("22",  "/ads_receive_ack.php");
		shuaqian_params.put("23",  "/ads_device_register.php");//推送设备注册
	}

	
	/**
	 * async-http 1.4.4 passes replies to the main thread through a handler that holds the response
	 * handler only weakly, so one collected before its reply arrives loses the reply, and neither
	 * onComplete nor onError fires. Each one is kept here until it finishes.
	 */
	private static final Set<AsyncHttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Registers the handler and returns it unchanged so it can be wrapped inline in client.post;
	 * onFinish takes it out again.
	 */
	private static AsyncHttpResponseHandler keep(AsyncHttpResponseHandler handler) {
		pending.add(handler);
		return handler;
	}

	/**
	 * Queues an asynchronous POST and returns at once; the outcome reaches listener only through
	 * the handler below. Exceptions raised while building or queueing the request leave as
	 * AppException, any other type wrapped by AppException.network.
	 */
	public static void httpPostRequest(String requesturl,final int requestindex,RequestParams postparams,final HttpEventListener listener) throws AppException {

		try {
			System.out.println(requesturl);
			// Lazy creation: the first call fixes the timeout and the thread pool for every later
			// request.
			if (client == null) {
				client = new AsyncHttpClient();
				client.setTimeout(TIMEOUT_CONNECTION);
				// All requests share the client's one HttpContext, which holds the connection of
				// the request under way: one at a time, so that none reads another's connection.
				client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
			}
			
			client.post(requesturl,postparams,keep(new AsyncHttpResponseHandler() {
				@Override
				public void onFinish() {
					// onFinish follows both success and failure, so the handler leaves pending
					// whichever way the request ended.
					pending.remove(this);
				}

				@Override
				public void onSuccess(final String content) {
					Log.d("post->onSuccess->"+requestindex, "AsyncHttpResponseHandler onSuccess:" + content);
					// File logging of the response is on when the log string resource equals "on"
					// or a switchLogOn file exists under the SD card path.
					boolean printlognotice = SqAdApplication.getInstance().getResources().getString(R.string.log).equals("on") || FileUtils.checkFilePathExists(AppConst.SDCARD  + "switchLogOn");
					if (printlognotice) {
						LogUtil.logHttp("<<<---requestindex：" + requestindex + "--respone: " + content);
					}
	
					String content_temp = content;
					if (content_temp != null && content_temp.startsWith("\uFEFF")) {
						content_temp = content_temp.substring(1); // skip bom(0xEFBBBF)
					}
	
					try {
						// A null or empty body calls no listener method at all, neither onComplete
						// nor onError, so the caller never hears back for that request.
						if (content_temp != null && !content_temp.isEmpty()) {
							if (listener != null) {
								listener.onComplete(content_temp, requestindex);
							}
						}
					} catch (Exception e) {
						// Exceptions thrown by the listener are caught and only logged, so they
						// don't propagate into the library's callback.
						Log.d("post->onSuccess->catch Exception", "AsyncHttpResponseHandler Exception:" + e);
					}
				}
	
				@Override
				public void onFailure(Throwable error, String message) {
					if (listener != null) {
						// The library's Throwable is not passed on; the listener receives a new
						// Exception carrying only the message text.
						listener.onError(new Exception(message));
					}
					Log.d("post->onFailure->"+requestindex, "AsyncHttpResponseHandler onFailure:" + message);
					LogUtil.recordLog("<<<---requestindex：" + requestindex + "--onFailure: " + message);
					boolean netRequest = FileUtils.checkFilePathExists(AppConst.SDCARD  + "switchLogOn");
					// The notification appears only for request index 35 when the switchLogOn file
					// exists; every other failure is just logged.
					if (netRequest){
						if (requestindex == 35) {
							SqAdApplication.getInstance().notificationController.showTimeOut("找到有新动向！");                    
						}
  					}
				}
			}));
			
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
		
	}
	
	/**
	 * Builds and queues a request to BASE_URL unless a lock gate drops it. A dropped request
	 * returns normally without calling listener, so the caller can't tell it from a queued one.
	 * type becomes the request index later passed to onComplete.
	 */
	public static void packRequirement(RequestParams postparams,HttpEventListener listener,int type,String  type_string) throws AppException{
	
		// The millisecond timestamp makes the encrypted URL tail differ on each call; type_string
		// "active" gives "active_<millis>_" followed by a fixed suffix before encryption.
		String encrypted = type_string+"_"+System.currentTimeMillis()+"_"+"YOUR_SALT";
	
		try {
	
			encrypted = AESutils.Encrypt(encrypted, "YOUR_AES_KEY_16B");
			
			String requesturl_base=AppConst.BASE_URL;
			
			String requesturl = requesturl_base+URLEncoder.encode(encrypted);
			
			postparams.put("imei", Utils.getDeviceIMEI());
			postparams.put("devicetype", Build.MODEL);
			new DeviceUuidFactory(SqAdApplication.getInstance());
			postparams.put("deviceid", DeviceUuidFactory.getDeviceUuid());
			
			// mobile is added only when the user has a non-empty one and type is neither 36 nor
			// 37.
			if (SqAdApplication.modelUser.getMobile() != null
					&& !"".equals(SqAdApplication.modelUser.getMobile())) {
				if (type!= 37 && type!= 36) {
					postparams.put("mobile", SqAdApplication.modelUser.getMobile());
				}
			}
			// apiLock drops every type except 54. Types 58, 59 and 28 also show an upgrade toast
			// first, where duration value 1 is Toast.LENGTH_LONG.
			if (SqAdApplication.getInstance().apiLock) {
				if (type == 58 || type == 59 || type == 28) {
					Toast.makeText(SqAdApplication.getInstance(), "当前版本过低，请升级到找到最新版本", 1).show();
				}
				if (type != 54) {
					return;
				}
			}
			// Without registerLock, an unregistered user's request of any type outside 36, 37, 49,
			// 57 and 54 is dropped and dobusiness(2) runs instead. For example, type 69 from an
			// unregistered user leads there, while from a registered user it is sent.
			if (!SqAdApplication.getInstance().registerLock) {  			
				if (type != 36 && type!= 37 && type != 49 
						&& type != 57 && type != 54 && SqAdApplication.modelUser.isIs_register() == false) {
					Log.d("ShuaqianAPIClient->type->"+type_string+" do->"+type+"find no register ", "---->go to register");
					SqAdApplication.getInstance().dobusiness(2, null, null);
					return;
				}
			} else {
				// With registerLock set, only those five types pass, whether or not the user is
				// registered.
				if (type != 36 && type!= 37 && type != 49 
						&& type != 57 && type != 54) {
					return;
				}
			}
			Log.d("ShuaqianAPIClient->packRequirement type->"+type_string+" do->"+type, requesturl);
			Log.d("--->>>requestindex:" + type, postparams.toString());
			// The post is only queued, so the logHttp line after it runs before any response
			// arrives.
			ShuaqianAPIClient.httpPostRequest(requesturl,type,postparams, listener);
			LogUtil.logHttp("--->>>requestindex:" + type +  "--postparams:"+postparams.toString());
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Same parameters and gates as packRequirement; it differs only in posting to REPEAT_SHARE_URL
	 * and logging the URL with the parameters.
	 */
	public static void packAliRequirement(RequestParams postparams,HttpEventListener listener,int type,String  type_string) throws AppException{
		
		String encrypted = type_string+"_"+System.currentTimeMillis()+"_"+"YOUR_SALT";
	
		try {
	
			encrypted = AESutils.Encrypt(encrypted, "YOUR_AES_KEY_16B");
			
			String requesturl_base=AppConst.REPEAT_SHARE_URL;
			
			String requesturl = requesturl_base+URLEncoder.encode(encrypted);
			
			postparams.put("imei", Utils.getDeviceIMEI());
			postparams.put("devicetype", Build.MODEL);
			new DeviceUuidFactory(SqAdApplication.getInstance());
			postparams.put("deviceid", DeviceUuidFactory.getDeviceUuid());
			
			if (SqAdApplication.modelUser.getMobile() != null
					&& !"".equals(SqAdApplication.modelUser.getMobile())) {
				if (type!= 37 && type!= 36) {
					postparams.put("mobile", SqAdApplication.modelUser.getMobile());
				}
			}
			if (SqAdApplication.getInstance().apiLock) {
				if (type == 58 || type == 59 || type == 28) {
					Toast.makeText(SqAdApplication.getInstance(), "当前版本过低，请升级到找到最新版本", 1).show();
				}
				if (type != 54) {
					return;
				}
			}
			if (!SqAdApplication.getInstance().registerLock) {  			
				if (type != 36 && type!= 37 && type != 49 
						&& type != 57 && type != 54 && SqAdApplication.modelUser.isIs_register() == false) {
					Log.d("ShuaqianAPIClient->type->"+type_string+" do->"+type+"find no register ", "---->go to register");
					SqAdApplication.getInstance().dobusiness(2, null, null);
					return;
				}
			} else {
				if (type != 36 && type!= 37 && type != 49 
						&& type != 57 && type != 54) {
					return;
				}
			}
			Log.d("ShuaqianAPIClient->packRequirement type->"+type_string+" do->"+type, requesturl+ "   "+postparams.toString());
			ShuaqianAPIClient.httpPostRequest(requesturl,type,postparams, listener);
			LogUtil.logHttp("--->>>requestindex:" + type +  "--postparams:"+postparams.toString());
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Sends to BASE_URL with the caller's parameters plus mobile only: no device fields and no
	 * apiLock or registerLock checks, so the request is queued unless encryption or posting
	 * throws.
	 */
	public static void packRequirementWithMob(RequestParams postparams,HttpEventListener listener,int type,String type_string) throws AppException{

		String encrypted = type_string+"_"+System.currentTimeMillis()+"_"+"YOUR_SALT";
	
		try {
	
			encrypted = AESutils.Encrypt(encrypted, "YOUR_AES_KEY_16B");
			
			String requesturl_base=AppConst.BASE_URL;
			
			String requesturl = requesturl_base+URLEncoder.encode(encrypted);
			
			Log.d("ShuaqianAPIClient->packRequirementWithMob type->"+type_string, requesturl);
			
			// Unlike packRequirement, mobile is put without checking whether it is empty.
			postparams.put("mobile", SqAdApplication.modelUser.getMobile());

			ShuaqianAPIClient.httpPostRequest(requesturl,type,postparams, listener);
			
			LogUtil.logHttp("--->>>postparams:" + postparams.toString() + "   " + TimeUtil.getStrTime(System.currentTimeMillis()+""));
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
}
