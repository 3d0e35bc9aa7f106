/*
 * Runs as a foreground Android service that watches screen-off and phone-state broadcasts to
 * launch LockScreenActivity, and owns a single static Paho MQTT async client. Started intents pick
 * an action with their "DOWHAT" extra: connect, disconnect, subscribe, publish or a connection
 * check. Two repeating alarms also drive the client through ReConnectReceiver: one publishes a
 * timestamp every minute and one rebuilds the connection every hour. onCreate registers all
 * receivers and alarms, and onDestroy asks the system to start the service again before
 * unregistering them. getAd2Show separately picks the lock-screen ad the application shows next
 * and stores its id in shared preferences.
 */
package net.sydavik.zd.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.myinterface.ActionListener;
import net.sydavik.zd.myinterface.MqttCallBackHandler;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.ManageKeyguard;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;
import net.sydavik.zd.utils.Utils;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MyLockScreenService extends Service {
	/**
	 * Incoming broadcast actions are compared against these strings, which match the framework's
	 * screen on and off action values.
	 */
	final private String ACT_SCREEN_OFF="android.intent.action.SCREEN_OFF";
	final private String ACT_SCREEN_ON="android.intent.action.SCREEN_ON";
	
	/**
	 * Static, so the connection is shared by every method and receiver here and outlives one
	 * service instance; each path that replaces it first disconnects and closes the old client,
	 * then sets the field to null.
	 */
	private static IMqttAsyncClient client;
	private ReConnectReceiver mqttReceiver;
	
	/**
	 * Custom broadcast actions fired by the alarms from setReconnectAlarm and setPulishAlarm and
	 * handled only by ReConnectReceiver.
	 */
	public static final String MQTT_RECONNECT = "MosjoyAd.MQTT_RECONNECT";
	public static final String MQTT_PULISH = "MosjoyAd.MQTT_PULISH";
	
	private static String TAG = MyLockScreenService.class.getSimpleName(); 
	
	@Override
	public IBinder onBind(Intent intent) {
		 // Returning null means the service can only be started, never bound.
		 return null; 
	}
	
	@Override  
	public void onCreate() {  
		super.onCreate();
		
		Log.d(TAG, "***********onCreate registerReceiver");
		LogUtil.recordLog("ONCREATE - MyLockScreenService");
		//动态注册接受锁屏数据意图的监听广播 
		IntentFilter mScreenOnFilter = new IntentFilter(ACT_SCREEN_ON); 
		mScreenOnFilter.setPriority(1000);
		registerReceiver(mScreenOnReceiver, mScreenOnFilter);
		
		IntentFilter mScreenOffFilter = new IntentFilter(ACT_SCREEN_OFF); 
		mScreenOffFilter.setPriority(900);
		registerReceiver(mScreenOffReceiver, mScreenOffFilter);
		
		IntentFilter mphoneStatusFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED); 
		mphoneStatusFilter.setPriority(1000);
		registerReceiver(mphoneStatusReceiver, mphoneStatusFilter);
		
		// mqttReceiver must be registered here because onDestroy unregisters it unconditionally,
		// and unregistering a receiver that was never registered throws.
		registerBroadcastReceiver();
		
		setPulishAlarm();
		setReconnectAlarm();
		
		Intent notificationIntent = new Intent(this, MainHomeActivity3.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
		// bulider模式 设置通知 
		Notification mNotification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("找到")
				.setContentText("正在为您努力找～!").setContentIntent(pendingIntent).build();
		// The foreground notification with id 2 makes the system much less likely to kill the
		// service; the id must be nonzero.
		startForeground(2, mNotification);
	
		
	}
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {  
		Log.d("onStartCommand", "***********onStartCommand MyLockScreenService");
		
		// Intents without a "DOWHAT" extra do nothing, and with START_NOT_STICKY the system will
		// not recreate the service just to redeliver nothing.
		if(intent==null) return Service.START_NOT_STICKY;
		if(intent.getStringExtra("DOWHAT")==null)return Service.START_NOT_STICKY;
		
		// "DOWHAT" carries the command code as a string, for example "1004" becomes 1004 and
		// selects the connection check.
		int nsofar = StringUtil.toInt(intent.getStringExtra("DOWHAT"));
		switch (nsofar) {
		case 1000:// CONNECTION
			 DeviceUuidFactory mDeviceUuidFactory=new DeviceUuidFactory(getApplicationContext());
		     String uZhUUID=DeviceUuidFactory.getDeviceUuid();
		     
		     // The client id is the MD5 of the device UUID plus four random characters, so every
		     // connect presents a different id to the broker.
		     String sClientId = Utils.md5(uZhUUID + StringUtil.getStringRandom(4));
		     connectAction(sClientId);
			 LogUtil.record("MQTTrecord.txt","~~~Service aim to connection");

			break;
		case 1001:// DISCONNECTION
			// Disconnect (quiesce time 0) and close each sit in their own try, so close still runs
			// when disconnect fails and the client is nulled either way.
			if (client != null) {
				try {
					client.disconnect(0);
				} 
				catch (Exception e) {
					Log.e(TAG, "MQTT disconnect failed", e);
				}
				try {
					client.close();
				} 
				catch (Exception e) {
					Log.e(TAG, "MQTT close failed", e);
				}
				client = null;
				LogUtil.record("MQTTrecord.txt","~~~Service aim to disconnection");
			}

			break;
		case 1002:// DINGYUE
			// For a subscribe command "CONTENT" holds the topic; for a publish command "CONTENT"
			// is the payload and "TYPE" the topic.
			String topic = intent.getStringExtra("CONTENT");
			dingyueAction(topic);
			LogUtil.record("MQTTrecord.txt","~~~Service aim to dingyue");

			break;
		case 1003:// PUSH
			String json = intent.getStringExtra("CONTENT");
			String pushtopic = intent.getStringExtra("TYPE");
			pushAction(pushtopic, json);
			LogUtil.record("MQTTrecord.txt","~~~Service aim to push");
			
			break;
		case 1004:// CHECK CONNECTION
			checkConnectAction();
			break;

		default:
			break;
		}	
		return Service.START_NOT_STICKY;
	}  
	
	
	/**
	 * Handles both alarm broadcasts: MQTT_RECONNECT rebuilds the client from scratch, MQTT_PULISH
	 * sends a heartbeat-like message.
	 */
	public class ReConnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.record("MQTTrecord.txt","====check in MQTT_RECONNECT time");
			String action  = intent.getAction();
			if(action.equals(MQTT_RECONNECT)){
				// A reconnect runs only when the "connecttime" preference is a valid string, the
				// network is up, the user UUID is valid and a client already exists; otherwise the
				// hourly tick does nothing.
				String lastConnectTime=SqAdApplication.getInstance().gSPUtil.get("connecttime");
				if(!StringUtil.stringIsValid(lastConnectTime)){
					return;
				}
				
				
				boolean ifNetWork= NetWorkUtils.isNetworkConnected(context);
				if(!ifNetWork){
					LogUtil.record("MQTTrecord.txt","====aim to Reconnect in MQTT_RECONNECT time but not network");
					return;
				}
				
				String connectid=SqAdApplication.getInstance().modelUser.getUUID();
				if(!StringUtil.stringIsValid(connectid)){
					LogUtil.record("MQTTrecord.txt","====aim to Reconnect in MQTT_RECONNECT time but not user");
					return;
				}
				LogUtil.record("MQTTrecord.txt","====dbFindUser MQTT_RECONNECT user is Valid");
				// Only an existing client is rebuilt here; the first client comes from command
				// 1000 or 1004.
				if(client==null)return;
				
				// Disconnect and close share one try, so a failing disconnect skips close; the
				// field is cleared regardless before connectAction builds a new client.
				try {
					client.disconnect(0);
					client.close();
				} 
				catch (Exception e) {
					
				}
				client = null;
				
				LogUtil.record("MQTTrecord.txt","====aim to Reconnect in MQTT_RECONNECT time");
			 	DeviceUuidFactory mDeviceUuidFactory=new DeviceUuidFactory(getApplicationContext());
			 	String uZhUUID=DeviceUuidFactory.getDeviceUuid();
			     													
				 String sClientId = Utils.md5(uZhUUID + StringUtil.getStringRandom(4));
				 connectAction(sClientId);
						
				 
			}else if(action.equals(MQTT_PULISH)){
				LogUtil.record("MQTTrecord.txt","====MQTT_PULISH time do pulish");
				// Nothing is published without a valid user UUID; registered users publish to
				// their UUID plus "_" and eight random characters, others to a "no_vaild_uid_"
				// topic, with the current time from TimeUtil as payload.
				if(!StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getUUID()))return;
				if(SqAdApplication.getInstance().modelUser.isIs_register()){
					pushAction(SqAdApplication.getInstance().modelUser.getUUID()+"_"+Utils.getStringRandom(8), TimeUtil.getNowTime());
				}else{
					pushAction("no_vaild_uid_"+Utils.getStringRandom(8), TimeUtil.getNowTime());
				}
	
			}
		}
		
	}
  @Override  
  public void onDestroy() {
    super.onDestroy();
    LogUtil.recordLog(">>> >>>MyLockScreenService onDestroy()");
    // The service requests its own restart before its receivers are removed; a null result from
    // startService is only logged.
    Intent localIntent = new Intent();  
    localIntent.setClass(this, MyLockScreenService.class); //销毁时重新启动Service
    ComponentName localComponentName = startService(localIntent); 
    
    if (null == localComponentName) LogUtil.recordLog(">>> >>>RECREATE MyLockScreenService in service onDestroy"); 
    else LogUtil.recordLog(">>> >>>FOUND MyLockScreenService in service onDestroy - " + localComponentName); 
   
    unregisterReceiver(mScreenOnReceiver);
    unregisterReceiver(mScreenOffReceiver);
    unregisterReceiver(mphoneStatusReceiver);
    unregisterReceiver(mqttReceiver);
  }
  
  /**
   * Only logs screen-on; the lock screen is opened from the screen-off and phone-state receivers.
   */
  private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
	  @Override
	  public void onReceive(Context context, Intent intent) {
		  if (intent.getAction()==null) LogUtil.recordLog(">>> >>>MyLockScreenService->mScreenOffReceiver  action is null");
		  else{
			  
			  LogUtil.recordLog(">>> >>>MyLockScreenService->mScreenOnReceiver ,  action is: " + intent.getAction()); 
			  if (intent.getAction().equals(ACT_SCREEN_ON)){
				  Log.i(TAG, "------android.intent.action.SCREEN_ON------");
			  }
		  }
	  }
	};
  
  
  private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() { 

		@Override 
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			 if (strAction==null) LogUtil.recordLog(">>> >>>MyLockScreenService->mScreenOffReceiver  action is null");
			  else{
		     
				LogUtil.recordLog(">>> >>>MyLockScreenService->mScreenOffReceiver ,  action is: " +strAction ); 
				Log.d(TAG, strAction);
				 // 屏幕锁屏  
				if(strAction.equals(ACT_SCREEN_OFF)){
					// Every screen-off disables the keyguard through ManageKeyguard, before and
					// regardless of the checks below.
					ManageKeyguard.disableKeyguard(SqAdApplication.getInstance());
					TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); //获取系统服务 
					// The lock activity opens only when no call is ringing or active and the
					// application's lock setting is on; changeColor runs just before it.
					if(tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE && SqAdApplication.getInstance().getLockStatus()){
						//此处添加需要在锁屏界面实现的功能
						SqAdApplication.getInstance().changeColor();
						start(context);
					}
				}
			  }
		}
	};
	
	private BroadcastReceiver mphoneStatusReceiver = new BroadcastReceiver(){

		public void onReceive(Context context, Intent intent) {
			 if (intent.getAction()==null) LogUtil.recordLog(">>> >>>MyLockScreenService->mphoneStatusReceiver  action is null");
			  else{
				  LogUtil.recordLog(">>> >>>MyLockScreenService->mphoneStatusReceiver ,  action is: " + intent.getAction()); 
				  if(intent.getAction().equals(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
					  TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);//获取系统服务  
					  // This fires on every call-state change, but only a return to idle, such as
					  // after hanging up, relaunches the lock screen, and only when locking is on
					  // and need_exit is false.
					  boolean phoneStatus=tm.getCallState()==TelephonyManager.CALL_STATE_IDLE;
					  if(phoneStatus && SqAdApplication.getInstance().getLockStatus()){
							//此处添加需要在锁屏界面实现的功能
						  if(!SqAdApplication.getInstance().need_exit)	start(context);
					  }
				  }
			  }
		}
		
	};

	//锁屏页面启动
	private void start(Context context) { 
		// NEW_TASK is required because the context is a receiver's, not an Activity; with
		// CLEAR_TASK any existing task is replaced by a fresh instance, NO_HISTORY drops it once
		// left and EXCLUDE_FROM_RECENTS hides it from recents.
		Intent it = new Intent(); 
		it.setClass(context, LockScreenActivity.class);
		it.putExtra("CALLER", "US");
		it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		context.startActivity(it);    
	} 
	
       private void registerBroadcastReceiver() {
                // Kept in a field so onDestroy can unregister this same instance.
                mqttReceiver = new ReConnectReceiver();
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction(MQTT_RECONNECT);
                myIntentFilter.addAction(MQTT_PULISH);
                // 注册广播
                registerReceiver(mqttReceiver, myIntentFilter);
        }
       
       /**
        * Subscribes at QoS 2 with an ActionListener reporting the outcome; does nothing when no
        * client exists, and an MqttException is only printed.
        */
       private void dingyueAction(String topic) {
   		// 创建 ActionListener 回调，当信息发送/接收完毕时会调用到回调类，以判成功或失败。
           	if (client != null) {
		try {
			 client.subscribe(topic, 2, this, new ActionListener(
		                        MyLockScreenService.this, ActionListener.Action.SUBSCRIBE,topic,""));
		} catch (MqttException e) {
			e.printStackTrace();
		}
		}
   	}

   	/**
   	 * Publishes the payload bytes from getBytes() (platform default charset) at QoS 0, not
   	 * retained, with the outcome going to an ActionListener.
   	 */
   	private void pushAction(String topic,String contant) {
   		// 创建 ActionListener 回调，当信息发送/接收完毕时会调用到回调类，以判成功或失败。
   		if (client != null) {
		try {
			client.publish(topic, contant.getBytes(), 0, false, this, new ActionListener(MyLockScreenService.this,
							ActionListener.Action.PUBLISH,topic,contant));
		} catch (MqttException e) {
			e.printStackTrace();
		} 
   	}
   	}

  
   	// 断开连接
   	private void disconnectAction() {
   		// Asynchronous disconnect whose result arrives at an ActionListener; the client is neither
   		// closed nor nulled here.
   		try {
   			if(client != null)
   			{client.disconnect(this,
                    new ActionListener(this,ActionListener.Action.DISCONNECT,"",""));
   			
   			}
   		} catch (MqttException e) {
   			e.printStackTrace();
   			Log.e(this.getClass().getCanonicalName(),"disconnect MqttException", e);
   		}
   	}


   	// 连接到MQTT 服务器
   	private void connectAction(String mClientId) {
   		MqttConnectOptions conOpt = new MqttConnectOptions(); 
   		conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
   	    String server = AppConst.server;
	    String clientId=mClientId;
	    // With cleanSession false the broker keeps session state per client id, and that state is
	    // tied to the id built by the caller.
	    Boolean cleanSession = false;
	    String broker ="tcp://"+server+":"+AppConst.port;
	    MemoryPersistence persistence = new MemoryPersistence();
	    // An existing client is disconnected and closed before a new one is built; exceptions from
	    // those steps and from the constructor are swallowed.
	    if (client==null){
	    	 try {
	   			client = new MqttAsyncClient(broker, clientId, persistence);
	   			
	   		}catch (Exception e) {
	            
	        }
	    	 LogUtil.record("MQTTrecord.txt","====new client");
	    }else{
	    	try {
	   			client.disconnect();
	   			
	   		}catch (Exception e) {
	            
	        }
	    	try {
	    		client.close();
	    	}catch (Exception e) {
	    	}
	    	try {
	    		client=null;
	   			client = new MqttAsyncClient(broker, clientId, persistence);
	   			
	   		}catch (Exception e) {
	            
	        }
	    	 LogUtil.record("MQTTrecord.txt","====new client and disconnect first");
	    }
   		
   		   

   		// The connect attempt gives up after 3 seconds, and a 10 second keepalive makes the client
   		// ping when idle so a lost link is noticed quickly.
   		int timeout = 3; 
		   int keepalive = 10; 
		conOpt.setCleanSession(cleanSession);
   		conOpt.setConnectionTimeout(timeout);
   		conOpt.setKeepAliveInterval(keepalive);
      
   		ActionListener callback = new ActionListener(this,
                   ActionListener.Action.CONNECT,"","");

       	
           // The callback is set before connect so connection-loss and message events reach
           // MqttCallBackHandler from the start.
           client.setCallback(new MqttCallBackHandler(this));// 设置回调函数接口
           try {
           	// connect returns at once; success or failure is reported to the CONNECT
           	// ActionListener.
           	client.connect(conOpt, this, callback);
           	LogUtil.record("MQTTrecord.txt","===client.connect(conOpt, null, callback)  clientid is "+clientId);
		} catch (MqttException e) {
			Log.e(this.getClass().getCanonicalName(), "MqttException Occured", e);
		}
   	}
   	
   	/**
   	 * First fires 60,000 ms from now, then every 60,000 ms, waking the device; FLAG_CANCEL_CURRENT
   	 * cancels any earlier matching PendingIntent, and the differing action keeps it apart from the
   	 * reconnect alarm despite the shared request code 0.
   	 */
   	private void setPulishAlarm(){
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
		Intent intent = new Intent(MQTT_PULISH);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long systime = System.currentTimeMillis();
		long time = 1*60*1000;//  1分钟
		long starTime = systime + time;
		am.setRepeating(AlarmManager.RTC_WAKEUP, starTime, time, sender);  
	}
   	
   	private void setReconnectAlarm(){
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
		Intent intent = new Intent(MQTT_RECONNECT);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long systime = System.currentTimeMillis();
		// 60 * 60 * 1000 = 3,600,000 ms, so the first reconnect check comes an hour after onCreate
		// and then hourly.
		long time = 60*60*1000;//  1小时
		long starTime = systime + time;
		am.setRepeating(AlarmManager.RTC_WAKEUP, starTime, time, sender);  
	}
   	
   	/**
   	 * Reconnects with a fresh random client id when no client exists or the existing one reports
   	 * it is not connected; a connected client is left alone.
   	 */
   	private void checkConnectAction(){
   		if(client==null){
   			String uZhUUID=DeviceUuidFactory.getDeviceUuid();
   			String sClientId = Utils.md5(uZhUUID + StringUtil.getStringRandom(4));
   			connectAction(sClientId);
   		}else{
   			if (!client.isConnected()){
	   			String uZhUUID=DeviceUuidFactory.getDeviceUuid();
	   			String sClientId = Utils.md5(uZhUUID + StringUtil.getStringRandom(4));
	   			connectAction(sClientId);
			}
   		}
   		
   	}
   	
   	/**
   	 * Picks an ad in three stages from the ids getShowTimeAdsid returns; with an empty list
   	 * nothing is chosen and the application's current ad stays.
   	 */
   	public void getAd2Show(){
   		SharedPreferencesUtil mSp=SqAdApplication.getInstance().gSPUtil;
		LockAdController mLockAdController=SqAdApplication.getInstance().lockAdController;
		String lastshowid=mSp.get("lastshowadid");
		// An empty stored id is treated as "0", so in the second pass any ad id above 0 qualifies.
		if(lastshowid.equals("")) lastshowid="0";
		ArrayList<String> inTimelist=mLockAdController.getShowTimeAdsid();
		if(inTimelist.size()>0){
			for(int i=0;i<inTimelist.size();i++){
				// First pass: the first listed ad that CheckAdIfShow reports as not yet shown
				// wins, and its ads id is saved under "showid".
				if(!mLockAdController.CheckAdIfShow(inTimelist.get(i))){
					ModelLockAd mLockAd=mLockAdController.getLockAdById(inTimelist.get(i));//按顺序取出第一个未展示的广告显示
					SqAdApplication.getInstance().setModeAd(mLockAd);
					Map<String, String> map = new HashMap<String, String>();	
					map.put("showid", new StringBuilder().append(mLockAd.getAdsid()).toString().trim());
					mSp.add(map);	
					return;
				}
			}
			int nFoundUnshowAd=0;
			// Second pass: the first ad whose numeric id exceeds the last shown id, for example
			// last "5" with ids 3, 7, 9 picks 7.
			for(int i=0;i<inTimelist.size() ;i++){//都投过则找过这之后的最近的广告显示
				ModelLockAd mLockAd=mLockAdController.getLockAdById(inTimelist.get(i));
				if(mLockAd.getId()>StringUtil.getInt(lastshowid)){
					Map<String, String> map = new HashMap<String, String>();	
					map.put("showid", new StringBuilder().append(mLockAd.getAdsid()).toString().trim());
					mSp.add(map);	
					SqAdApplication.getInstance().setModeAd(mLockAd);
					return;
				}
			}
			// When no ad passes either test, the first entry in the list is shown.
			if(nFoundUnshowAd==0){//没找到比之前显示的好显示的则投放第一的广告
				ModelLockAd mLockAd=mLockAdController.getLockAdById(inTimelist.get(0));
				Map<String, String> map = new HashMap<String, String>();	
				map.put("showid", new StringBuilder().append(mLockAd.getAdsid()).toString().trim());
				mSp.add(map);	
				SqAdApplication.getInstance().setModeAd(mLockAd);
			}
		}
	
   		
   	}
	
}
