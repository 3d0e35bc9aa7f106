/*
 * Shows a lock screen that hosts its fragments in one container and routes the user's choice from
 * those fragments to other screens. onCreate makes the window appear over the system lock.
 * ifSysCall then either hands off to the launcher and finishes, or initView installs the first
 * lock fragment. gotoSecondLock swaps in a number or image unlock fragment, and onFragmentfinish
 * acts on a destination code and finishes. The application-wide need_exit flag is the shared
 * state: it is cleared on create and set before each deliberate finish, and onPause and onDestroy
 * relaunch this activity only while it is still false.
 */
package net.sydavik.zd.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.fragment.LSImgUnLockFragment;
import net.sydavik.zd.fragment.LSLockFragment;
import net.sydavik.zd.fragment.LSNumUnlockFragment;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.ManageKeyguard;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.zxing.CaptureActivity;

public class LockScreenActivity extends FragmentActivity
{
	public String strBmpPath = "";
	/**
	 * 设置当前锁屏图片的Bitmap Path
	 */
	public void checkBitmap()
	{
		// When neither an ad id nor a friend image is present, nothing is assigned, so the
		// previous path is kept.
		ModelLockAd dmodel = SqAdApplication.getInstance().getModelAd();
		if (StringUtil.stringIsValid(dmodel.getAdsid()))
		{
			if (!this.strBmpPath.equals("file://" + dmodel.getBigImagePath()))
				this.strBmpPath = "file://" + dmodel.getBigImagePath();
		}
		// 即如果有好友发来的图片,也有广告数据,
		// 就只显示广告,只有没有广告数据时,才会显示好友发来的图片
		else if (dmodel.isFriendImg())
		{
			this.strBmpPath = "file://" + dmodel.getFriendImgPath();
		}
	}

	/**
	 * Both fields are set by initView; gotoSecondLock and onFragmentfinish read fragment1's flags,
	 * so they depend on initView having run first.
	 */
	private FragmentManager manager;
	private LSLockFragment  fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		// Cleared so that leaving the screen by any other route triggers the relaunch in onPause
		// and onDestroy until a deliberate exit sets it again.
		SqAdApplication.getInstance().need_exit = false;
		 
		// Must be assigned before ifSysCall, which reads the launcher settings through it.
		settingController = SqAdApplication.getInstance().settingController;
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		initData();// 数据初始化

		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(4194304);// 解决应用和系统锁屏冲突 FLAG_DISMISS_KEYGUARD

		setContentView(R.layout.activity_screenlock);

		// finish() does not end onCreate, so initView still runs after the launcher hand-off.
		ifSysCall(); // 起始界面是上锁界面 还是默认手机桌面
		initView();// 视图初始化

	}

	/** 设置控制器 */
	private SettingController settingController;

	public SettingController getSettingController()
	{
		return settingController;
	}

	public void setSettingController(SettingController settingController)
	{
		this.settingController = settingController;
	}

	/** sharedPreferencesUtil */
	private SharedPreferencesUtil sharedPreferencesUtil;

	public SharedPreferencesUtil getSharedPreferencesUtil()
	{
		return sharedPreferencesUtil;
	}

	public void setSharedPreferencesUtil(
			SharedPreferencesUtil sharedPreferencesUtil)
	{
		this.sharedPreferencesUtil = sharedPreferencesUtil;
	}

	/**
	 * 判断是否是系统调起的。系统调起时直接调起默认桌面
	 * */
	public void ifSysCall()
	{
		// Relaunches from onPause and onDestroy put "US" here; any start without this extra is
		// treated as a system start.
		String strCaller = this.getIntent().getStringExtra("CALLER");
		if (strCaller == null)// 系统调起
		{
			// When getIfHaveSetLauncher returns false, selectDefaultLauncher runs before the
			// stored launcher package and class are started.
			boolean needSetLauncher = settingController
					.getIfHaveSetLauncher();

			if (!needSetLauncher)
			{
				settingController.selectDefaultLauncher(this);
			}
			Intent intent = new Intent();
			intent.setClassName(settingController.getlauncherpackname(),
					settingController.getlauncherclassname());
			this.startActivity(intent);
			// Set before finishing so that onPause and onDestroy do not bring the lock screen
			// back.
			SqAdApplication.getInstance().need_exit = true;
			this.finish();
		}
	}

	public void initData()
	{
	}

	public void initView()
	{
		// 第一个界面
		manager = getSupportFragmentManager();
		// commitAllowingStateLoss lets the transaction commit even after state has been saved; the
		// fragment change is simply not restored if the activity is recreated.
		FragmentTransaction transaction = manager.beginTransaction();
		fragment1 = new LSLockFragment();
		transaction.replace(R.id.screen_lock_layout, fragment1, null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 转入第二个界面
	 * 
	 * @param which 0为数字解锁，否则为图片解锁
	 * @param where 解锁后的去向
	 * @param defImgId 默认图片id
	 */
	public void gotoSecondLock(int which, int where, int defImgId)
	{

		// Both branches pass the same three arguments (TOWHERE, defImgId, isNetworkImg); only the
		// fragment class differs, with 0 picking the number unlock and any other value the image
		// unlock.
		FragmentTransaction transaction = manager.beginTransaction();

		if (which == 0)
		{
			LSNumUnlockFragment fragment = new LSNumUnlockFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("TOWHERE", where);
			bundle.putInt("defImgId", defImgId);
			bundle.putBoolean("isNetworkImg", fragment1.isNetworkImgFlag);
			fragment.setArguments(bundle);
			transaction.replace(R.id.screen_lock_layout, fragment, null);
		}
		else
		{
			LSImgUnLockFragment fragment = new LSImgUnLockFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("TOWHERE", where);
			bundle.putInt("defImgId", defImgId);
			bundle.putBoolean("isNetworkImg", fragment1.isNetworkImgFlag);
			fragment.setArguments(bundle);
			transaction.replace(R.id.screen_lock_layout, fragment, null);
		}
		transaction.commitAllowingStateLoss();
	}

	public void onFragmentfinish(int where)
	{
		// Dispatches on the destination code; every path, including codes that match no branch,
		// ends by setting need_exit and finishing.
		Intent i = new Intent();
		ModelLockAd dmodel = SqAdApplication.getInstance().getModelAd();
		if (where == 0)// 去手动广告页面或者去广告详情页面
		{
			// A network image takes precedence over the ad detail page; the date is recorded under
			// "manual_date" in yyyy-MM-dd form before dobusiness is called.
			if(fragment1.hasNetworkImgFlag && fragment1.isNetworkImgFlag == true){
				//去手动广告页面
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String nowDate = sdf.format(new Date());
				SqAdApplication.getInstance().gSPUtil.addPair("manual_date",nowDate);
				SqAdApplication.getInstance().dobusiness(this,50,null,null);
			} else if (StringUtil.stringIsValid(dmodel.getAdsid()))
			{
				// The ad description is sent under both "text" and "desc".
				i.setClass(this, BrowserActivity.class);
				i.putExtra("type", "adlock");
				i.putExtra("url", dmodel.getLink());
				i.putExtra("adsid", dmodel.getAdsid());
				i.putExtra("imgpath", dmodel.getBigImagePath());
				i.putExtra("tagdata", dmodel.getTagdata());
				i.putExtra("text", dmodel.getDescription());
				i.putExtra("desc", dmodel.getDescription());
				i.putExtra("name", dmodel.getTitle());
				try
				{
					// A rebate extra is added only when getShowStatus(adsid, 2) is true.
					// checkUserPerfect picks share_rebate or share_rebate_nobind, and a value that
					// is invalid or "0" adds nothing. Any exception is ignored, so the browser
					// still opens without the rebate.
					if(SqAdApplication.getInstance().lockAdController.getShowStatus(SqAdApplication.getInstance().getModelAd().getAdsid(), 2)){
						if(SqAdApplication.getInstance().getModelAd()!=null){
							if(SqAdApplication.getInstance().userController.checkUserPerfect()){
								if(StringUtil.stringIsValid(SqAdApplication.getInstance().getModelAd().getShare_rebate())&&!SqAdApplication.getInstance().getModelAd().getShare_rebate().equals("0")){ 
									String rebate = "￥"+StringUtil.changeF2Y(SqAdApplication.getInstance().getModelAd().getShare_rebate())+"元";
									i.putExtra("rebate", rebate);
								}
							}else{
								if(StringUtil.stringIsValid(SqAdApplication.getInstance().getModelAd().getShare_rebate_nobind())&&!SqAdApplication.getInstance().getModelAd().getShare_rebate_nobind().equals("0")){ 
									String rebate = "￥"+StringUtil.changeF2Y(SqAdApplication.getInstance().getModelAd().getShare_rebate_nobind())+"元";
									i.putExtra("rebate", rebate);
								}
							}
							
						}
					}
				}catch(Exception e){
					
				}
				
				startActivity(i);
			  }
		}
		else if (where == 1)// 点赞
		{
			Toast.makeText(this, "成功点赞", Toast.LENGTH_SHORT).show();
		}
		else if (where == 2)// 去分享页面
		{
			if(StringUtil.stringIsValid(dmodel.getAdsid()))
			{
				// The share request reaches MainHomeActivity3 through stored preferences, not
				// intent extras: sharetype 1 shares the image path, and anything else shares the
				// description followed by the link.
				SqAdApplication.getInstance().dobusiness(this,51,dmodel.getAdsid(),"SHARE");
				i.setClass(this, MainHomeActivity3.class);
				Map<String,String> map = new HashMap<String,String>();
				if(dmodel.getSharetype() == 1)
				{
					map.put("ifdoshare", "shareIMG");
					map.put("sharepath", dmodel.getBigImagePath());	
				}
				else
				{
					map.put("ifdoshare", "shareURL");
					String share = dmodel.getDescription()+"\n详情请看："+dmodel.getLink();
					map.put("sharepath", share);
				}
				sharedPreferencesUtil.add(map);
				startActivity(i);
			}
		}
		else if (where == 3)// 解锁，上报广告
		{
			if(StringUtil.stringIsValid(dmodel.getAdsid()))
			{
				SqAdApplication.getInstance().dobusiness(this,51,dmodel.getAdsid(),"UNLOCK");
				ModelLockAd lockAd = SqAdApplication.getInstance().getModelAd();
				if(lockAd.getFrom_type() == 1)
					{
						// split takes a regex, so the pipe is escaped; "a|b" yields two GET
						// requests. They run asynchronously and only log their responses, while
						// the activity finishes right away.
						String[] showUrlArr = lockAd.getAd_show_url().split("\\|");
						//逐个请求展示地址
						AsyncHttpClient client = new AsyncHttpClient();
					    for(int j=0; j < showUrlArr.length; j++){
					    	client.get(showUrlArr[j], new AsyncHttpResponseHandler(){
					    		@Override
					    		public void onSuccess(int arg0, String arg1){
					    			super.onSuccess(arg0, arg1);
					    			Log.d("==log==", "where=3：" + arg0 + "...." + arg1);
					    		}
	                        });
					      }
					}
			}
		}
		else if (where == 4)// 进主界面
		{
			Intent it = new Intent();
			it.setClass(this, MainHomeActivity3.class);
			startActivity(it);
		}
		else if (where == 5)// 打开二维码
		{
			Intent it = new Intent();
			it.setClass(this, CaptureActivity.class);
			it.putExtra("flashlight", true);
			// With NEW_TASK plus CLEAR_TASK the scanner starts in a fresh task, kept out of
			// history and recents.
			it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		}
		else if (where == 6)// 快捷方式1
		{
			// Slot value "com.android.phone" opens the dialer with an empty number, and
			// "com.android.camera" opens the still camera. Any other value is taken as a package
			// name and launched; if no launch intent exists, nothing starts. An empty slot opens
			// ShortCutChooseActivity with the slot number.
			if(StringUtil.stringIsValid(SqAdApplication.getInstance().lockSPUtil.get("shortcut1"))){
				if(SqAdApplication.getInstance().lockSPUtil.get("shortcut1").equals("com.android.phone")){
					Intent i2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
					i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i2);
				}else if(SqAdApplication.getInstance().lockSPUtil.get("shortcut1").equals("com.android.camera")){
					Intent intent = new Intent();
		            intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);
				}else{
				PackageManager pm = getPackageManager();
					Intent i2 = new Intent();
					i2 = pm.getLaunchIntentForPackage(SqAdApplication.getInstance().lockSPUtil.get("shortcut1"));
					if(i2!=null){
						startActivity(i2);
					}
				}
			}else{
				Intent choose = new Intent(this,ShortCutChooseActivity.class);
				choose.putExtra("shortcutnum",1);
				startActivity(choose);
			}
		}
		else if (where == 7)// 快捷方式2
		{
			// Same handling as slot 1, reading "shortcut2" and passing slot number 2.
			if(StringUtil.stringIsValid(SqAdApplication.getInstance().lockSPUtil.get("shortcut2"))){
				if(SqAdApplication.getInstance().lockSPUtil.get("shortcut2").equals("com.android.phone")){
					Intent i2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
					i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i2);
				}else if(SqAdApplication.getInstance().lockSPUtil.get("shortcut2").equals("com.android.camera")){
					Intent intent = new Intent();
		            intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);
				}else{
				PackageManager pm = getPackageManager();
					Intent i2 = new Intent();
					i2 = pm.getLaunchIntentForPackage(SqAdApplication.getInstance().lockSPUtil.get("shortcut2"));
					if(i2!=null){
						startActivity(i2);
					}
				}
			}else{
				Intent choose = new Intent(this,ShortCutChooseActivity.class);
				choose.putExtra("shortcutnum",2);
				startActivity(choose);
			}
		}
		else if (where == 8)// 快捷方式3
		{
			// Same handling as slot 1, reading "shortcut3" and passing slot number 3.
			if(StringUtil.stringIsValid(SqAdApplication.getInstance().lockSPUtil.get("shortcut3"))){
				if(SqAdApplication.getInstance().lockSPUtil.get("shortcut3").equals("com.android.phone")){
					Intent i2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
					i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i2);
				}else if(SqAdApplication.getInstance().lockSPUtil.get("shortcut3").equals("com.android.camera")){
					Intent intent = new Intent();
		            intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);
				}else{
			     	PackageManager pm = getPackageManager();
					Intent i2 = new Intent();
					i2 = pm.getLaunchIntentForPackage(SqAdApplication.getInstance().lockSPUtil.get("shortcut3"));
					

					if(i2!=null){
						startActivity(i2);
					}
				}
			}else{
				Intent choose = new Intent(this,ShortCutChooseActivity.class);
				choose.putExtra("shortcutnum",3);
				startActivity(choose);
			}
		}
		else if (where == 99)// 去好友相册图片页面
		{
			// 去好友相册图片页面
			ModelFriendImg m = SqAdApplication.getInstance().friendController.findFriendImgByImgId(dmodel.getFriendImgId());
			// Marks the friend image as not to be shown and writes it back by img_id, then opens
			// its detail page with the model.
			m.setShow(0);
			SqAdApplication.getInstance().
			friendController.updateFriendImg(
					m, "img_id=?",
					new String[] 
					{ m.getImg_id() });

			Intent friendImgIntent = new Intent();
			friendImgIntent.setClass(LockScreenActivity.this,
					DrawRecordDetailActivity.class);
			friendImgIntent.putExtra("MODEL", m);
			startActivity(friendImgIntent);
		}
		else if (where == 98)// 只将好友图片标记为不再显示
		{
			ModelFriendImg m = SqAdApplication.getInstance().friendController.findFriendImgByImgId(dmodel.getFriendImgId());
			// Same update as code 99 but without opening any page.
			m.setShow(0);
			SqAdApplication.getInstance().friendController.updateFriendImg(
					m, "img_id=?",
					new String[]
					{ m.getImg_id() });
		}
		// Flag first, so the lifecycle relaunch check sees a deliberate exit.
		SqAdApplication.getInstance().need_exit = true;
		this.finish();
	}

	/*
	 * 拦截部分按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		LogUtil.recordLog(">>> >>>LockFragmentActivity->onKeyDown ,  KeyEvent is: "+event.toString()+" keyCode is:"+keyCode);
		// Returning true consumes the listed keys so they do nothing here; all other keys go to
		// the default handling.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_STAR:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_SYM:
				return true;
			default:
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// Only the topmost task's top activity is checked; if its class name contains
		// "LockScreen", no relaunch happens.
		ComponentName cn0 = activityManager.getRunningTasks(2).get(0).topActivity;
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Relaunches only when no call is ringing, no deliberate exit was flagged, and the phone
		// is idle. The "US" caller keeps ifSysCall from redirecting to the launcher.
		if (tm.getCallState() != TelephonyManager.CALL_STATE_RINGING
				&& !cn0.getClassName().contains("LockScreen")
				&& !SqAdApplication.getInstance().need_exit) {
			TelephonyManager tm2 = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (tm2.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				Intent it = new Intent();
				it.setClass(LockScreenActivity.this,
						LockScreenActivity.class);
				it.putExtra("CALLER", "US");
				it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
			}
		}
	}
	
	@Override
	protected void onResume() 
	{
		// Refreshes the image path before the fragments resume, and disables the system keyguard
		// when it is restricting input.
		checkBitmap();
		if (ManageKeyguard.inKeyguardRestrictedInputMode()) {  
            ManageKeyguard.disableKeyguard(SqAdApplication.getInstance()); 
        }  
		super.onResume();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
        ComponentName cn0 = activityManager.getRunningTasks(2).get(0).topActivity;
        // Same relaunch rule as onPause, but only the idle call state is checked.
        if (!cn0.getClassName().contains("LockScreen") && !SqAdApplication.getInstance().need_exit) {
			TelephonyManager tm2 = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (tm2.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				Intent it = new Intent();
				it.setClass(LockScreenActivity.this,
						LockScreenActivity.class);
				it.putExtra("CALLER", "US");
				it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
			}
		}
        Log.d("--------onDestroy---------", "onDestroy");
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Guarantees the saved bundle holds at least one entry before the superclass writes its
		// own state.
		outState.putString(
				"WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
}
