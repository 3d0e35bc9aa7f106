/*
 * Runs as an Android service that turns numbered start commands into server requests and turns
 * their replies into local state. onStartCommand reads the DOWHAT extra and calls a controller
 * taken from the application singleton, passing this service as the listener; some commands also
 * publish an MQTT message or open an update dialog directly. Each reply reaches onComplete with a
 * request index and is handled on the application's shared thread pool, where it is parsed and
 * stored or starts follow-up requests; registration replies are handled under 49. The
 * doingRegister flag, pagesize and ifshowToast carry state from a command to its later reply or
 * error.
 */
package net.sydavik.zd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.UpdateDialogActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ActionController;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.controller.HomePageController;
import net.sydavik.zd.controller.IncomeController;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.controller.MallController;
import net.sydavik.zd.controller.NotificationController;
import net.sydavik.zd.controller.OptController;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelAction;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.model.ModelVersion;
import net.sydavik.zd.myinterface.MqttAction;
import net.sydavik.zd.receiver.RestartBootBroadcastReceiver;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;
import net.sydavik.zd.utils.Utils;

/**
 * Started only through intents, never bound, and also the listener for every request it starts, so
 * its request and reply handling share the controllers and fields below.
 */
public class BussinessService extends Service  implements HttpEventListener  {

	 /**
	  * Created in onCreate; used for saving registered or visitor users and for marking
	  * lock-screen ad images as downloaded or not.
	  */
	 private  DbOperate dbOperate = null;
	 private ActionController actionController;
	 private HomePageController homePageController;
	 private NotificationController notificationController;
	 private LockAdController lockAdController;
	 private UserController userController;
	 private OptController optController;
	 private IncomeController incomeController;
	 private MallController mallController;
	 private FriendController friendController;
	 /**
	  * Snapshot of locally stored actions; only its first entry is sent each time, and the next is
	  * sent after the reply to 51, so queued actions drain one per reply.
	  */
	 private ArrayList<ModelAction> needToPushList;
	private int pushIndex = 0;
	/**
	 * Set from the CONTENT extra of command 54; only the exact text "yes" shows the "already
	 * latest" toast when no newer version is found, so a missing extra (null) suppresses it.
	 */
	private String ifshowToast = "yes";
	/**
	 * CONTENT of command 88, used as the page size of the image request; when the reply comes and
	 * it equals "1", only the first image is flagged for a notification and the field is then
	 * cleared.
	 */
	private String pagesize = "";

	/**
	 * Built while the service object is constructed, on the main thread, so pool threads in
	 * onComplete can post toasts through it: 54 means no newer version, 49 means the device is
	 * bound to another number whose ending is in obj.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == 54) {
        	  Toast.makeText(SqAdApplication.getInstance(),"已经是最新版本！", Toast.LENGTH_SHORT).show();
          }
          else if(msg.what == 49){
        	  Toast.makeText(BussinessService.this, "亲，您这台手机设备已经绑定尾号为"+(String)msg.obj+"的手机号码，登录就可以开始赚钱啦！如有其他问题请联系客服000-00000000-000", Toast.LENGTH_LONG).show();
          }

        }
    };
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; all work comes through startService commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(0,null);
		// Controllers come from the application singleton, so any lists or state they hold are
		// shared with the rest of the app rather than owned by this service.
		userController = SqAdApplication.getInstance().userController;
		lockAdController = SqAdApplication.getInstance().lockAdController;
		actionController = SqAdApplication.getInstance().actionController;
		homePageController = SqAdApplication.getInstance().homePageController;
		 notificationController = SqAdApplication.getInstance().notificationController;
		 optController = SqAdApplication.getInstance().optController;
		 incomeController = SqAdApplication.getInstance().incomeController;
		 mallController = SqAdApplication.getInstance().mallController;
		 friendController = SqAdApplication.getInstance().friendController;

		 dbOperate = new DbOperate(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pushIndex = 0;
		// Fetched once per command; only commands 35 and 50 use it, to publish a request over MQTT
		// besides the controller's own request.
		MqttAction mqttAction = SqAdApplication.getInstance().getMqttAction();
		if(intent!=null){

			// Commands without a DOWHAT extra are ignored; codes with no matching case fall to
			// default and do nothing.
			if(intent.getStringExtra("DOWHAT")!=null){
			switch (StringUtil.getInt(intent.getStringExtra("DOWHAT"))) {
			case 2:
				 // Guards against two registrations at once; the flag is set after sending and
				 // cleared right away when there is no network so a later command can retry,
				 // otherwise the reply under 49 or onError clears it.
				 if(!SqAdApplication.getInstance().doingRegister)
				  {
					 //推送用户注册信息
			    	 userController.pushUserRegisterRequest(this);
			    	 SqAdApplication.getInstance().doingRegister = true;
			    	 if(!NetWorkUtils.isNetworkConnected(this)){
			    		 SqAdApplication.getInstance().doingRegister = false;
			    	 }
			     }
			    	break;
			case 31:

				//获取首页广告公告
				homePageController.getBannerAdsJson(this);
				break;
			case 33:

				//获取首页公告
				homePageController.getHomeNoticeJson(this);

				break;
			case 34:

				 String noticeID = intent.getStringExtra("CONTENT");
				 if(StringUtil.stringIsValid(noticeID)){
					ModelAction modAction = new ModelAction("pushNoticeAction",noticeID,"click");
					actionController.pushOneAction(this, modAction);
				 }

				break;
			case 35:

				//获取用户信息
				LinkedHashMap<String, String> userinfoMap = mqttAction.getBaseMap("10033");
				userinfoMap.put("api", "GetUserInfo");
				mqttAction.publishAction("zdserver", userinfoMap);
				userController.getUserInfoJson(this);
				break;
			case 46:

				// Sends the uncaught-crash log plus errorlog.txt as feedback only when
				// errorlog.txt exists; on a successful reply (46) both files are renamed with a
				// time prefix, so the next command finds nothing to send.
				if(FileUtils.checkFilePathExists(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt")){
					String content = FileUtils.ReadTxtFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log");
					content = content + "\r\n"+FileUtils.ReadTxtFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt",2000);
					userController.pushFeedBackRequest(this, content);
				}

				break;
			case 50:

				LinkedHashMap<String, String> adListmap = mqttAction.getBaseMap("10033");
				adListmap.put("api", "GetAdsList");
				mqttAction.publishAction("zdserver", adListmap);
				//获取锁屏广告列表
				lockAdController.getLockAdsJson(this);
				break;
			case 51:

				 String adID = intent.getStringExtra("CONTENT");
				 String strtype = intent.getStringExtra("TYPE");
				 // Ad type mapping: BROWSE gives a click action with show status 1, SHARE a share
				 // action with status 2, UNLOCK an unlock action with status 0, and SEND a send
				 // action with no status change; any other type leaves inttype at -1 and nothing
				 // is stored.
				 if(StringUtil.stringIsValid(adID) && StringUtil.stringIsValid(strtype)){
					 int inttype = -1;
					 ModelAction modAction = new ModelAction();
					 if(strtype.equals("BROWSE")){
						 inttype = 4;
						 modAction = new ModelAction("pushAdsAction",adID,"click");
						 lockAdController.changeShowStatus(adID, 1);
					 }
					 else if(strtype.equals("SHARE")){
						 inttype = 1;
						 modAction = new ModelAction("pushAdsAction",adID,"share");
						 lockAdController.changeShowStatus(adID, 2);
					 }
					 else if (strtype.equals("UNLOCK")) {
						 inttype = 0;
						 modAction = new ModelAction("pushAdsAction",adID,"unlock");
						 lockAdController.changeShowStatus(adID, 0);
					 }
					 else if (strtype.equals("SEND")) {
						 inttype = 5;
						 modAction = new ModelAction("pushAdsAction",adID,"send");
					 }
					 if (inttype!=-1) {
						 // The new action is stored first and then the first stored action is
						 // sent, which may be an older one still waiting; the 51 reply sends the
						 // next.
						 actionController.insertAction(modAction);
						 needToPushList = actionController.findAllAction();
						 if(needToPushList.size()>0)
							 actionController.pushOneAction(this, needToPushList.get(0));
					 }
				 }
				 else {
					 LogUtil.recordLog(">>>>>>>>>>>find null on BussinessService onStartCommand PushAdsAction<<<<<<<<<<<<<");
				}


				break;
			case 58:

				//推送用户钱收益表信息
				 incomeController.getMoneyJson(this);
				break;
			case 59:

				 //推送用户积分收益表信息
					incomeController.getPointJson(this);
				break;
			case 54:
				// Remembered for the 54 reply, which decides whether to toast when the installed
				// version is current.
				ifshowToast = intent.getStringExtra("CONTENT");
				 optController.checkUpdateVerJson(this);
				break;
			case 32:

				//推送首页和公告列表点击量
				String bannerID = intent.getStringExtra("CONTENT");
				 if(StringUtil.stringIsValid(bannerID)){
					ModelAction modAction = new ModelAction("pushBannerAction",bannerID,"click");
					actionController.pushOneAction(this, modAction);
				 }

				break;
			case 28:

				//获取商城商品列表
				mallController.getAllProductJson(this);
				break;
			case 65:

				//推送签到信息
				userController.pushSign(this);
				break;
			case 66:
				//推送解锁设置状态
				userController.pushUnlockSetting(this);
				break;
			case 56:

				//推送用户行为
				 String action = intent.getStringExtra("CONTENT");
				 if(StringUtil.stringIsValid(action)){
					// User and device actions (56 and 53) carry no id; only the action text from
					// CONTENT is sent.
					ModelAction modAction = new ModelAction("pushUserAction",null,action);
					actionController.pushOneAction(this, modAction);
				 }
				break;
			case 53:

				//推送设备行为
				 String devAction = intent.getStringExtra("CONTENT");
				 if(StringUtil.stringIsValid(devAction)){
					ModelAction modAction = new ModelAction("pushDeviceAction",null,devAction);
					actionController.pushOneAction(this, modAction);
				 }
				break;
			case 62:
				//推送可用wifi
				String wifiInfo = intent.getStringExtra("CONTENT");
				userController.pushWifiInfo(this, wifiInfo);
				break;
			case 60:
				if(FileUtils.checkFilePathExists(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt")){
					 String content = "";
					 if(FileUtils.checkFilePathExists(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log")){
						 content = FileUtils.ReadTxtFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log");
					 }
					 content = content + "\r\n"+FileUtils.ReadTxtFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt",2000);
				     userController.pushErrorLogRequest(this, content);
				}
				break;
			case 95:
				//用户反馈功能
				String strWhat = intent.getStringExtra("CONTENT");
				if(StringUtil.stringIsValid(strWhat))
				{
					userController.pushFeedBackRequest(this, strWhat);
				}
			break;
			case 98:
				String verInfo = intent.getStringExtra("CONTENT");
				String verPath = intent.getStringExtra("TYPE1");
				String verName = intent.getStringExtra("TYPE2");

					// Opens the optional update dialog with type "0"; case 96 opens the same
					// dialog with type "1" for a forced update. Both are started from the 54 reply
					// through dobusiness with intro text, download path and version name.
					Intent openUpdateDialog = new Intent(this, UpdateDialogActivity.class);
					openUpdateDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // （注意，如果是在Service中startActivity需要主动指定该activity运行在新的task）
					openUpdateDialog.putExtra("name", verName);
					openUpdateDialog.putExtra("text", verInfo);
					openUpdateDialog.putExtra("type", "0");
					openUpdateDialog.putExtra("downLoadUrl", verPath);
					startActivity(openUpdateDialog);
				break;

			case 96:
				verInfo = intent.getStringExtra("CONTENT");
				verPath = intent.getStringExtra("TYPE1");
				verName = intent.getStringExtra("TYPE2");
				Intent openUpdateDialog1 = new Intent(this, UpdateDialogActivity.class);
				openUpdateDialog1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // （注意，如果是在Service中startActivity需要主动指定该activity运行在新的task）；
				openUpdateDialog1.putExtra("name", verName);
				openUpdateDialog1.putExtra("text", verInfo);
				openUpdateDialog1.putExtra("type", "1");
				openUpdateDialog1.putExtra("downLoadUrl", verPath);
				startActivity(openUpdateDialog1);
				break;
			//解锁广告图片下载成功
			case 99:{
				 String adsid = intent.getStringExtra("CONTENT");
				 // Commands 99 and 97 record whether an ad image download succeeded or failed,
				 // keyed by the ad id in CONTENT; a missing id changes nothing.
				 if(adsid!=null){
					 dbOperate.updateAdImgIsDown(adsid,true);
				 }
				break;
			}//解锁广告图片下载失败
			case 97:{
				 String adid = intent.getStringExtra("CONTENT");
				 if(adid!=null){
					 dbOperate.updateAdImgIsDown(adid,false);
				 }
				break;
			}
			case 88:{
				pagesize = intent.getStringExtra("CONTENT");
				ModelUser modelUser=SqAdApplication.getInstance(). modelUser;
				  	//如果手机号不为空
				    if(StringUtil.stringIsValid(modelUser.getMobile())){
						friendController.reciveImgList(this, "1", pagesize,null);
					}


				break;
			}

			default:
				break;
			}
		}
		}

		// START_NOT_STICKY means the system will not restart the service with a null intent after
		// killing it, so each command runs once.
		return START_NOT_STICKY;
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		Log.d("BussinessService-->onComplete-->reqindex is:"," -->"+reqindex);
		ExecutorService fixedThreadPool = SqAdApplication.getInstance().fixedThreadPool;
		 // Each reply runs on the shared pool, so several replies can be handled at once;
		 // ReqRunnable copies the response and index into fields so every task keeps its own pair.
		 fixedThreadPool.execute(new ReqRunnable(reponse, reqindex) {
			@Override
			public void run() {
				Log.d("BussinessService-->onComplete-->reqindex is:"," -->"+this.reqindex+"  :  "+this.reponse);
				switch (this.reqindex) {
				case 49:{

					Log.d("BussinessService-->onComplete-->SQPushUserRegister",this.reponse);
					// Result codes: 0 registers the user, fetches user info, lock ads and
					// products, stores isBind=1, sets the ad alarm and starts MQTT work after
					// 1000; 10001 saves a new visitor user and repeats command 2; 503 and 504 are
					// handled below; other codes only clear doingRegister.
					int regResult = ParseJsonUtil.parserPre(this.reponse);
					if(regResult == 0)
					{//返回码为0代表注册成功

						userController.updateUserIsRegister(dbOperate,true);
						SqAdApplication.modelUser.setIs_register(true);
						userController.getUserInfoJson(BussinessService.this);
						lockAdController.getLockAdsJson(BussinessService.this);
						// 启动时的商品请求（28）在注册前被拦下，注册后补取
						mallController.getAllProductJson(BussinessService.this);
						SqAdApplication.getInstance().gSPUtil.addPair("isBind", "1");
						//首次注册后开启广告领取闹钟
						RestartBootBroadcastReceiver.setCheckAdAlarmTime(BussinessService.this);
						SqAdApplication.getInstance().doMqttWork(1000,null);
					}
					else if(regResult == 10001)
					{
						ModelUser newUser = userController.createVisitorUser();
						userController.saveUserInfoToLocal(dbOperate, newUser);
						SqAdApplication.modelUser = newUser;
						SqAdApplication.getInstance().dobusiness(BussinessService.this,2, null,null);
					}
					else if(regResult == 503)
					{
						// For 503 both parsed fields must be valid; the second is shown in the
						// bound-device toast, registration is locked and both bind flags are
						// stored as "0".
						String[] regData = userController.parseRegisterResult(this.reponse);
						if(StringUtil.stringIsValid(regData[0])&&StringUtil.stringIsValid(regData[1]))
						{
							Message msg = new Message();
							msg.what = 49;
							msg.obj = regData[1];
	 					    handler.sendMessage(msg);
	 					    SqAdApplication.getInstance().registerLock = true;
								SqAdApplication.getInstance().gSPUtil.addPair("isBind", "0");
								SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "0");
						}


					}
					else if ( regResult == 504) {
						// For 504 the first parsed field becomes the UUID of a new registered
						// user, followed by the same fetches as code 0 but without storing isBind
						// or setting the alarm.
						String[] regData = userController.parseRegisterResult(this.reponse);
						if(StringUtil.stringIsValid(regData[0]))
						{
							ModelUser newUser = new ModelUser();
			    			newUser.setUUID(regData[0]);
			    			newUser.setIs_register(true);
							userController.saveUserInfoToLocal(dbOperate, newUser);
					    	SqAdApplication.modelUser = newUser;
					    	userController.getUserInfoJson(BussinessService.this);
					    	lockAdController.getLockAdsJson(BussinessService.this);
					    	mallController.getAllProductJson(BussinessService.this);
							SqAdApplication.getInstance().doMqttWork(1000,null);

						}
					}

					// Cleared for every result code, so a failed or refused registration can be
					// tried again.
					SqAdApplication.getInstance().doingRegister = false;
					break;
				}
				case 31:{
					Log.d("BussinessService-->onComplete-->SQGetBannerAd",this.reponse);
					//首页广告解析
					List<ModelBannerAd> list = homePageController.parseBannerAdList(this.reponse);
						// An empty list clears all stored banner ads; otherwise the old database
						// rows are deleted before the new list is saved, so stored banners always
						// match the latest reply.
						if(list.size()==0){

							//说明此次请求推送无广告 清空数据库
							homePageController.clearBannerAd();
						}
						else{
							//清除数据库中旧的广告信息
							 homePageController.deleteBannerAdDBinfo();
						}

				       if(list!=null && list.size()>0){
				    	   //保存广告状态信息
				    	   homePageController.setBannerAd_NetList(list);
				    	   //保存广告图
				    	   homePageController.saveBannerAdToLocal();
				       }

					break;
				}
				case 33:{
					Log.d("BussinessService-->onComplete-->SQGetNotcie",this.reponse);
					//公告列表解析
					List<ModelHomeNotice> noticeList = homePageController.parseHomeNoticeList(this.reponse);
			       if(noticeList!=null && noticeList.size()>0){
			    	   //保存公告状态
			    	   homePageController.setNotice_list(noticeList);
			    	   //保存公告
			    	   homePageController.saveHomeNoticeToLocal();
			    	   // Notice types: 2 shows a feedback notification by its fid, 3 is queued in
			    	   // the application's popup list, 4 shows a push notification; other types
			    	   // are only saved.
			    	   for (ModelHomeNotice modelHomeNotice : noticeList) {
			    		   if(modelHomeNotice.getNoticetype() == 2 ){
		    				   //show notifi
			    			    notificationController.showFreeBack(modelHomeNotice.getFid());
			    		   }
			    		  if(modelHomeNotice.getNoticetype() == 3 ){
			    			  //show popup
			    			  SqAdApplication.getInstance().noticeList.add(modelHomeNotice);
			    		   }
			    		  if(modelHomeNotice.getNoticetype() == 4 ){
			    			  //show notification
			    			  notificationController.showPushNotice(modelHomeNotice);
			    		  }
					   }
			       }
			       // Called even when the reply has no notices, so notices queued earlier can
			       // still be shown.
			       notificationController.doShowNoticeList();
					break;
				}
				case 35:{
					Log.d("BussinessService-->onComplete-->SQGetUserInfo",this.reponse);
					//用户信息解析
					ModelUser updataUser = userController.parseModelUser(this.reponse);
					// The stored user is updated only when the parsed reply has a valid UUID, so
					// an empty or failed reply leaves local data untouched.
					if(StringUtil.stringIsValid(updataUser.getUUID())){
						userController.updateUserInfoInLocak(dbOperate, updataUser);
					}
					break;
				}
				case 50:{
					Log.d("BussinessService-->onComplete-->SQGetAdsList",this.reponse);
					//解锁广告列表解析
					 lockAdController.parseLockAdList(this.reponse);
					//保存广告图片
					lockAdController.saveLockAdToLocal();
					// Broadcast after the ads and images are saved so that receivers reload a
					// complete list.
					Intent resAdIntent = new Intent(AppConst.RESAD_ACTION);
					sendBroadcast(resAdIntent);
					break;
				}
				//解锁广告点击事件回馈
				case 51:{
					Log.d("BussinessService-->onComplete-->SQPushAdsAction",this.reponse);
					int result = lockAdController.parsePushResutl(this.reponse);
					  // A result of 1 refreshes money and point income (58 and 59); in every case
					  // the next stored action, if any, is sent, continuing the one-at-a-time
					  // queue.
					  if(result == 1 ){
						  SqAdApplication.getInstance().dobusiness(BussinessService.this,58, null,null);
						  SqAdApplication.getInstance().dobusiness(BussinessService.this,59, null,null);
					  }
					  needToPushList = actionController.findAllAction();
							if(needToPushList.size()>0)
								actionController.pushOneAction(BussinessService.this,needToPushList.get(0));
					break;
				}
				//钱收益结果
				case 58:{
					Log.d("BussinessService-->onComplete-->SQGetMoneyIncome",this.reponse);
					// 回复在线程池里并行处理：解析、删旧、插新须一起做完，否则明细重复
					synchronized (incomeController) {
						incomeController.parseMoney(this.reponse);
						incomeController.saveMoneyToLocal();
					}
					break;
				}
				//分收益结果
				case 59:{
					Log.d("BussinessService-->onComplete-->SQGetPointIncome",this.reponse);
					// Locks the same object as the money reply, so money and point replies are
					// also handled one after the other.
					synchronized (incomeController) {
						incomeController.parsePoint(this.reponse);
						incomeController.savePointToLocal();
					}
					break;
				}
				//版本检测结果
				case 54:{
					ModelVersion netVer = optController.parseVersion(this.reponse);
					String path = "";
					// A full download path (fpath) is preferred; otherwise BASE_IP is joined to
					// the relative path.
					if(StringUtil.stringIsValid(netVer.getFpath()))
						path = netVer.getFpath();
					else
						path = AppConst.BASE_IP + netVer.getPath();
						// Example: server versionCode "12" against installed 11 opens a dialog,
						// optional when mustUpdate is 0 and forced otherwise, with literal
						// backslash-n sequences in the intro turned into line breaks; with "11" no
						// dialog opens and the toast shows only if ifshowToast is "yes".
						if(StringUtil.getInt(netVer.getVersionCode())>Utils.getVersionCode(BussinessService.this))
							if(netVer.getMustUpdate() == 0)
							{
							SqAdApplication.getInstance().dobusiness(98,netVer.getIntro().replace("\\n", "\n"),path,netVer.getVersionName());
							}
							else
							{
							SqAdApplication.getInstance().dobusiness(96,netVer.getIntro().replace("\\n", "\n"),path,netVer.getVersionName());
							// Set only for forced updates, alongside the forced dialog.
							SqAdApplication.getInstance().apiLock = true;
							}
						else
						{
							if(StringUtil.stringIsValid(ifshowToast) && ifshowToast.equals("yes"))
							{
								Message msg = new Message();
					        	msg.what = 54;
					            handler.sendMessage(msg);
							}
						}
					break;
				}
				case 46:{
					 Log.d("BussinessService-->onComplete-->SQPushUserFeedback",this.reponse);
					 if(userController.parseFeedBackResult(this.reponse))
					 {
						// Renaming with the current time string keeps the uploaded logs but frees
						// the fixed names, so a later 46 or 60 command sends only newly written
						// errors.
						FileUtils.reNamePath(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt", AppConst.SDCARD+"_zhaodaoAD/Log"+"/"+TimeUtil.getNowTimeStr()+"errorlog.txt");
						FileUtils.reNamePath(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log", AppConst.SDCARD+"_zhaodaoAD/Log"+"/"+TimeUtil.getNowTimeStr()+"unCaught.log");
					 }
					break;
				}
				case 60:{
					 Log.d("BussinessService-->onComplete-->SQPushErrorLog",this.reponse);
					 if(userController.parseFeedBackResult(this.reponse))
					 {
						// Reached only when the upload succeeded; if errorlog.txt is gone by now,
						// nothing is renamed or deleted.
						if(FileUtils.checkFilePathExists(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt"))
						{
							// 日志开关文件存在时保留日志，否则删除
							if (FileUtils.checkFilePathExists(AppConst.SDCARD+"switchLogOn")) {
								FileUtils.reNamePath(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt", AppConst.SDCARD+"_zhaodaoAD/Log"+"/"+TimeUtil.getNowTimeStr()+"errorlog.txt");
								FileUtils.reNamePath(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log", AppConst.SDCARD+"_zhaodaoAD/Log"+"/"+TimeUtil.getNowTimeStr()+"unCaught.log");
							}
							else {
								FileUtils.deleteFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/errorlog.txt");
								FileUtils.deleteFile(AppConst.SDCARD+"_zhaodaoAD/Log"+"/unCaught.log");
							}
						}
					 }
					break;
				}
				// Replies to sign-in (65) and wifi upload (62) are only logged.
				case 65:{
					Log.d("BussinessService-->onComplete-->SQpushSign",this.reponse);

					break;
				}
				case 62:{
					Log.d("BussinessService-->onComplete-->SQPushWifiData",this.reponse);

					break;
				}
				case 28:{
					Log.d("BussinessService-->onComplete-->SQGetProduct",this.reponse);
					// 六个分类的回复在线程池里并行处理，解析和保存共用商品列表，须一起做完
					synchronized (mallController) {
						mallController.parseMallProduct(this.reponse);
						mallController.saveProductsToLoacal();
					}
					break;
				}
				//交互
				case 88:{
					//解析Img json
					List<ModelFriendImg> imgs =friendController.parseReciveImgList(this.reponse);
					// For each image, an unknown id is inserted with show and show_record set to
					// 1; a known id keeps its stored flags copied into the parsed object, so the
					// download service sees local state.
					if(imgs.size()>0){
						for (int i = 0; i < imgs.size(); i++) {
							//查询是否已收到图片
							ModelFriendImg img = friendController.findFriendImgByImgId(imgs.get(i).getImg_id());
							if(img == null){
								//如果不存在，直接插入
								imgs.get(i).setShow_record(1);
								imgs.get(i).setShow(1);
								friendController.insertFriendImg(imgs.get(i));
							}else{
								//如果存在，更新是否显示状态
								imgs.get(i).setShow(img.getShow());
								imgs.get(i).setShow_record(img.getShow_record());
							}
							Intent imgIntent = new Intent();
							imgIntent.putExtra("MODEL", imgs.get(i));
							// Example: with pagesize "1" and three images, only the first intent
							// gets notifi=true, because pagesize is cleared after the first.
							if("1".equals(pagesize)){
								imgIntent.putExtra("notifi", true);
								pagesize ="";
							}
							imgIntent.setClass(BussinessService.this, DownloadFriendImgService.class);
							// One DownloadFriendImgService start per image, carrying the whole
							// model in the MODEL extra.
							startService(imgIntent);
						}
					}
					break;
				}
				default:
					break;
				}
			}
		});


	}

	@Override
	public void onCancel() {

	}
	@Override
	public void onError(Exception e) {
		// Any request error clears the registration flag, whichever request failed, so
		// registration can be retried.
		SqAdApplication.getInstance().doingRegister = false;
	}
	/**
	 * Inner (non-static) class so that run() can reach the service's controllers, handler and
	 * fields; the two fields are set once in the constructor.
	 */
	abstract class ReqRunnable implements  Runnable{

		protected String reponse;
		protected int reqindex;
		public ReqRunnable(String reponse,int reqindex){
			this.reponse = reponse;
			this.reqindex = reqindex;
		}
	}

}
