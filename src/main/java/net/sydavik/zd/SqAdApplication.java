/*
 * Sets up shared process state at launch and hands work to background services through intents.
 * onCreate stores the singleton and installs the crash handler. It then runs initData to build the
 * preference stores, database and controllers. Next, cleanOldData wipes or keeps stored data,
 * based on whether isFirstSet sees a fresh install, an update, a normal launch or a user carried
 * over from the "mosjoy_ad" preferences, and initModelUser loads or creates the current user. The
 * dobusiness and doMqttWork methods pack a numeric code and optional strings as extras for
 * BussinessService or MyLockScreenService. The order in onCreate matters, because the later steps
 * read the stores that initData creates.
 */
package net.sydavik.zd;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sydavik.zd.controller.ActionController;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.controller.AppController;
import net.sydavik.zd.controller.BonusController;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.controller.HomePageController;
import net.sydavik.zd.controller.IncomeController;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.controller.MallController;
import net.sydavik.zd.controller.NotificationController;
import net.sydavik.zd.controller.OptController;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.controller.ShareController;
import net.sydavik.zd.controller.TaskController;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.myinterface.MqttAction;
import net.sydavik.zd.service.BussinessService;
import net.sydavik.zd.service.KeepAliveService;
import net.sydavik.zd.service.MyLockScreenService;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.ImageCache;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

/**
 * Other code reaches the controllers, stores and user through getInstance and these public fields,
 * so they are only usable once onCreate has run.
 */
public class SqAdApplication extends Application {
	// utils
	public static final String TAG = "SqAdApplication";
	/**
	 * Holds the "VER" key that isFirstSet compares with the installed version code, and the
	 * "lockcolor" key that changeColor cycles.
	 */
	public SharedPreferencesUtil gSPUtil; // 永久保存 Global 的HashMap
	/**
	 * Reads the "mosjoy_ad" preferences; a valid "uid" there makes isFirstSet return 3, before
	 * "VER" is checked.
	 */
	public SharedPreferencesUtil oldSPUtil;
	/**
	 * Cleared only on a fresh install; an update keeps these lock preferences.
	 */
	public SharedPreferencesUtil lockSPUtil; // 其他HashMap
	public DbOperate dbOperate;
	// controllers
	public SettingController settingController;
	public LockAdController lockAdController;
	public NotificationController notificationController;
	public ActionController actionController;
	public AppController appController;
	public UserController userController;
	public ActiveController activeController;
	public HomePageController homePageController;
	public OptController optController;
	public IncomeController incomeController;
	public MallController mallController;
	public BonusController bonusController;
	public ShareController shareController;
	public FriendController friendController;
	public TaskController taskController;

	// ModelUser
	public static ModelUser modelUser = new ModelUser();

	// data
	private ImageLoader imageLoader = ImageLoader.getInstance(); // Imageloader
	private DisplayImageOptions options; // 默认图片显示参数
	/**
	 * Null until onCreate calls setInstance, so getInstance returns null before the application is
	 * created.
	 */
	private static SqAdApplication instance = null; // 本Application引用
	private ImageCache imageCache; // 用于处理Bitmap的本地缓存
	public ArrayList<ModelHomeNotice> noticeList; // 保存通知信息数据列表

	// tools
	public ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
	// ====================本地和应用中的参数=============================

	public String gStr = ""; // 用于跨作用域存储控件ID和需要显示的字符串

	public String gStrVerName = "";
	public String gStrVerCode = "";

	public boolean lockStatus = false; // 保存本地锁屏数据
	public boolean need_exit = false; // 是否退出应用

	public boolean doingRegister = false;
	public int keepalive = 300; // MQTT keepalive

	public boolean registerLock = false;
	public boolean apiLock = false;

	private MqttAction mqttAction;

	public SqAdApplication() {

	}

	/**
	 * Replaced with an empty ModelLockAd in initData, so any value set before onCreate is lost.
	 */
	private ModelLockAd modelAd = null;

	public ModelLockAd getModelAd() {
		return modelAd;
	}

	public void setModeAd(ModelLockAd modelAd) {
		this.modelAd = modelAd;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 记录最新的实例
		setInstance(this);
		// 应用异常处理函数初始化
		AppException appException = AppException.getAppExceptionHandler();
		// Given the application context rather than this, so the handler does not depend on any
		// activity.
		appException.init(getApplicationContext());
		// 初始化Controllers
		initData();
		// 检测初始化时异常，清除旧数据
		cleanOldData();
		// 初始化用户信息
		initModelUser();
		// 提交启动信息
		getInstance().dobusiness(this, 28, null, null);

		// Logs the version name and code to the app log; if the package lookup fails, the stack
		// trace is printed and start-up continues.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			LogUtil.recordLog("\r\n\r\n\r\n###### ###### APP ONCREATE! \r\n"
					+ "Version: " + pi.versionName + "(" + pi.versionCode + ")");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sends code 1000 to MyLockScreenService with no content before startServices runs; each
		// later startService on a running service delivers one more start command.
		doMqttWork(1000, null);
		startServices();
	}

	// ------------------------------------------------------------------------
	/* 数据库和缓存初始化 */
	public void initData() {
		// 初始化通知信息列表
		noticeList = new ArrayList<ModelHomeNotice>();
		// 初始化Imageloader
		initImageLoader();
		// Created before the preference stores, yet cleanOldData calls settingController.init only
		// after all stores exist.
		settingController = new SettingController(this);
		lockAdController = new LockAdController(this);
		// 旧数据的SP
		oldSPUtil = new SharedPreferencesUtil(this, "mosjoy_ad", MODE_PRIVATE);

		gSPUtil = new SharedPreferencesUtil(this); // 永久保存到GlobalHashMap
		lockSPUtil = new SharedPreferencesUtil(this, "lock", MODE_PRIVATE); // 本次其他HashMap
		dbOperate = new DbOperate(this);

		userController = new UserController(this);
		actionController = new ActionController(this, dbOperate);
		homePageController = new HomePageController(this);
		notificationController = new NotificationController(this);
		optController = new OptController(this);
		incomeController = new IncomeController(this);
		appController = new AppController(this);
		mallController = new MallController(this);
		activeController = new ActiveController(this);
		bonusController = new BonusController(this);
		shareController = new ShareController(this);
		friendController = new FriendController(this);
		taskController = new TaskController(this);

		modelAd = new ModelLockAd();
		// A placeholder visitor user; initModelUser replaces it with the stored or newly saved
		// user.
		modelUser = userController.createVisitorUser();
		mqttAction = new MqttAction();
	}

	private void initImageLoader() {
		imageCache = new ImageCache();

		// Builds the path externalStorage/Android/data/<package>/cache/, which StorageUtils
		// resolves to a cache directory for the disk cache.
		String path = Environment.getExternalStorageDirectory() + "/"
				+ "Android" + "/" + "data" + "/"
				+ getApplicationContext().getPackageName() + "/" + "cache"
				+ "/";

		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), path);
		Log.d("cacheDir", cacheDir.getPath());
		// Sets 3 loader threads at priority NORM_PRIORITY - 2 (3) and a weak memory cache capped
		// at 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is unlimited and names files by the
		// MD5 of the URI. LIFO order loads the newest requests first, with a 5 s connect and 30 s
		// read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000,
								30 * 1000)) // connectTimeout (5 s),
											// readTimeout (30 s)超时时间
				.build();
		// Must run before any displayImage call, since the ImageLoader singleton refuses work
		// until it has a configuration.
		imageLoader.init(config);

		// Shared default options: the launcher icon for loading, empty and failed images, corners
		// rounded with radius 12, and RGB_565 at 2 bytes per pixel to halve bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(12)) // 设置成圆角图片
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Sends code "46" to BussinessService with no CONTENT or TYPE extras.
	 */
	public void postERRlog() {
		Intent i = new Intent();
		i.setClass(this, BussinessService.class);
		i.putExtra("DOWHAT", "46".trim());
		startService(i);
	}

	/**
	 * 判断启动类型
	 * 
	 * @return 0=新安装 1=更新 2=非第一次开启 3=有旧数据的用户
	 */
	public int isFirstSet() {
		// The old-store uid is checked first, so a carried-over user returns 3 even when "VER" is
		// empty or older.
		String ztuid = oldSPUtil.get("uid");
		if (StringUtil.stringIsValid(ztuid)) {
			// 3-有一键锁的旧用户
			return 3;
		} else {
			// An empty "VER" means nothing was ever recorded, so this counts as a fresh install
			// and reports code 53 with "install".
			if (gSPUtil.get("VER").equals("")) {
				// 首次安装
				dobusiness(53, "install", null);
				return 0;
			} else {
				// For example, a stored "VER" of "12" and an installed code of 13 gives 13 > 12,
				// so it reports "update" and returns 1; an equal or lower code returns 2.
				if (Utils.getVersionCode(this) > StringUtil.getInt(gSPUtil
						.get("VER"))) {
					dobusiness(53, "update", null);
					return 1;
				} else {
					return 2;
				}
			}
		}

	}

	/**
	 * Must run after initData, because it uses dbOperate, the preference stores and
	 * settingController. Case 2 matches no branch and only rewrites "VER".
	 */
	public void cleanOldData() {
		ModelUser saveUser;
		switch (isFirstSet()) {
		case 0:
			// 新安装 //0缓存值置空
			FileUtils.deleteAllFileAtDic(Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ "_zhaodaoAD");

			// Resets the database before the preferences are cleared and the settings are
			// re-initialised.
			dbOperate.initDB();
			try {
				// Deleting everything also removes "VER", which is written back at the end of the
				// method.
				gSPUtil.deleteAll(); // 删除所有
				lockSPUtil.deleteAll(); // 删除所有
				settingController.init();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 1:
			// 更新
			// 0缓存值置空，同时保留用户的id
			FileUtils.deleteAllFileAtDic(Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ "_zhaodaoAD");
			// 保存用户信息
			saveUser = dbOperate.findUserInfo();
			// The user row is read before initDB wipes the database and inserted again afterwards,
			// so an update keeps the user's identity.
			dbOperate.initDB();
			dbOperate.insertUserInfo(saveUser);
			try {
				gSPUtil.deleteAll();
				settingController.init();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 3:
			// 保留用户数据的更新
			ModelUser modelUser = new ModelUser();
			// Carries the old uid over as a registered user, so initModelUser finds a UUID and
			// takes the registered branch.
			modelUser.setUUID(oldSPUtil.get("uid"));
			modelUser.setIs_register(true);
			dbOperate.insertUserInfo(modelUser);
			break;
		}
		// Records the current version code, so the next launch is classified as 2 unless the
		// version grows or the old uid still exists.
		gSPUtil.addPair("VER", new StringBuilder(Utils.getVersionCode(this) + "")
				.toString().trim());

	}

	/**
	 * Empty UUID: creates a visitor, saves it locally and submits code 2. Stored but unregistered
	 * user: submits code 2. Registered user: queues codes 35, 58 and 59, in that order, as
	 * separate intents.
	 */
	public void initModelUser() {
		userController.getLocalUserInfo(dbOperate).getUUID();

		if (StringUtil.stringIsNull(userController.getLocalUserInfo(dbOperate)
				.getUUID())) {
			// modelUser加载游客模式信息，同时存于本地，提交后台注册
			ModelUser visitorUser = userController.createVisitorUser();
			userController.saveUserInfoToLocal(dbOperate, visitorUser);
			modelUser = visitorUser;
			dobusiness(this, 2, null, null);

		} else {
			// 自动获取uid
			// 提交后台注册
			modelUser = userController.getLocalUserInfo(dbOperate);
			if (!modelUser.isIs_register()) {
				dobusiness(this, 2, null, null);
			} else {
				dobusiness(this, 35, null, null);
				dobusiness(this, 58, null, null);
				dobusiness(this, 59, null, null);
			}

		}
	}

	public void startServices() {
		// 启动屏锁服务
		Intent lockScreenService = new Intent(this, MyLockScreenService.class);
		// Starts the lock-screen service and logs the ComponentName that startService returns.
		ComponentName name = startService(lockScreenService); // 返回启动的服务,否则返回null
		if (name == null) {
			LogUtil.recordLog(">>> >>>CREATED NEW SERVICE MyLockScreenService  in APP OnCreate ");
		} else {
			LogUtil.recordLog(">>> >>>FOUND SERVICE MyLockScreenService in APP OnCreate  - "
					+ name);
		}

		// 启动保活服务
		Intent intent = new Intent(this, KeepAliveService.class);
		// Also starts the keep-alive service, whose return value is not checked.
		startService(intent);
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static SqAdApplication getInstance() {
		return instance;
	}

	public static void setInstance(SqAdApplication instance) {
		SqAdApplication.instance = instance;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public MqttAction getMqttAction() {
		return mqttAction;
	}

	// ---------------------other methods----------------------
	/*
	 * 获取本地锁屏开关状态
	 */
	public boolean getLockStatus() {
		// Reads the switch from settingController on each call and caches it in lockStatus for
		// direct field readers.
		lockStatus = settingController.getLockStatus();
		return lockStatus;
	}

	/**
	 * Cycles the stored colour "1"→"2"→"3"→"4"→"1", starting from "1" when no value is stored; for
	 * example "2" becomes "3".
	 */
	public void changeColor() {
		String nowcolor = gSPUtil.get("lockcolor", "1");
		Map<String, String> nextcolorMap = new HashMap<String, String>();
		if (nowcolor.equals("4") || nowcolor == null) {
			nextcolorMap.put("lockcolor", "1");
		} else {
			int next = StringUtil.getInt(nowcolor);
			next++;
			nextcolorMap.put("lockcolor", next + "");
		}
		gSPUtil.add(nextcolorMap);
	}

	/**
	 *
	 * @param context
	 *            调用者应用环境
	 * @param dowhat
	 *            业务代码
	 * @param content
	 *            用于上传后台的JSON字符串
	 * @param type
	 *            请求类型，可为null
	 */
	public void dobusiness(Context context, int dowhat, String content,
			String type) {
		// The code is sent as its decimal string (28 becomes "28"). CONTENT and TYPE are added
		// only when non-null, so the service sees missing extras rather than null values. The
		// caller's context starts the service.
		Intent i = new Intent();
		i.setClass(context, BussinessService.class);
		// 传递业务参数为字符串
		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		if (content != null) {
			i.putExtra("CONTENT", content);
		}
		if (type != null) {
			i.putExtra("TYPE", type);
		}
		context.startService(i);
	}

	/**
	 * Same as the context version, but the application itself starts the service.
	 */
	public void dobusiness(int dowhat, String content, String type) {
		Intent i = new Intent();
		i.setClass(this, BussinessService.class);

		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		// 传递JSON字符串
		if (content != null) {
			i.putExtra("CONTENT", content);
		}
		if (type != null) {
			i.putExtra("TYPE", type);
		}
		startService(i);
	}

	/**
	 * Uses the TYPE1 and TYPE2 keys instead of TYPE, so the receiving code must read those names.
	 */
	public void dobusiness(int dowhat, String content, String type1,
			String type2) {
		Intent i = new Intent();
		i.setClass(this, BussinessService.class);

		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		// 传递JSON字符串
		if (content != null) {
			i.putExtra("CONTENT", content);
		}
		if (type1 != null) {
			i.putExtra("TYPE1", type1);
		}
		if (type2 != null) {
			i.putExtra("TYPE2", type2);
		}
		startService(i);
	}

	/**
	 * Puts the model in a MODEL extra as Serializable, so the service gets a serialized copy
	 * rather than the caller's object.
	 */
	public void dobusinessWithModel(Context context, int dowhat,
			Serializable model, String type) {
		Intent i = new Intent();
		i.setClass(context, BussinessService.class);
		// 传递业务参数为字符串
		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		if (model != null) {
			i.putExtra("MODEL", model);
		}
		if (type != null) {
			i.putExtra("TYPE", type);
		}
		context.startService(i);
	}

	/**
	 * Sends work to MyLockScreenService rather than BussinessService, with the JSON in CONTENT
	 * when given.
	 */
	public void doMqttWork(int dowhat, String json) {
		Intent i = new Intent();
		i.setClass(this, MyLockScreenService.class);
		// 传递参数为字符串
		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		// 传递JSON字符串
		if (json != null) {
			i.putExtra("CONTENT", json);
		}
		startService(i);
	}

	/**
	 * Like the two-argument form, but puts the topic in the TYPE extra when it is non-null.
	 */
	public void doMqttWork(int dowhat, String json, String topic) {
		Intent i = new Intent();
		i.setClass(this, MyLockScreenService.class);
		// 传递业务参数为字符串
		i.putExtra("DOWHAT", new StringBuilder(dowhat + "").toString().trim());
		if (json != null) {
			i.putExtra("CONTENT", json);
		}
		if (topic != null) {
			i.putExtra("TYPE", topic);
		}
		startService(i);
	}

	/**
	 * Builds new options on each call, using the given drawable for loading, empty and failed
	 * images. It stretches images to the view, follows EXIF orientation and fades in over 100 ms.
	 * It has no rounded corners, unlike the shared options.
	 */
	public DisplayImageOptions getListOptions(int drawabledefault) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawabledefault)
				.showImageForEmptyUri(drawabledefault)
				.showImageOnFail(drawabledefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		return options;
	}
}
