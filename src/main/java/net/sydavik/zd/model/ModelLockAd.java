/*
 * Holds one lock-screen ad's server attributes (scores, rebates, permission flags, icon URLs,
 * schedule and image path) and moves it between the local database, external storage and other
 * components. handleThisAd is the entry point: it refreshes the downloaded flag from DbOperate,
 * updates or inserts the ad's row, and, when flag_open is "1" or "0", starts DownloadADService
 * with this object parcelled under "MODEL" if the image is not yet downloaded or its file has
 * gone. Image files live in _zhaodaoAD/lockads/<adsid>/ under the external storage directory, the
 * full image as <name>.ad and a thumbnail as <name>.mini, and isInsideDir checks that a path stays
 * under that directory before files are deleted or downloaded. writeToParcel and CREATOR must keep
 * the same field order, and equals and hashCode compare adsid alone.
 */
package net.sydavik.zd.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.service.DownloadADService;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.ImageUtils;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.StringUtil;

public class ModelLockAd implements Parcelable {

	//分享得分
	private String unlock_score="";
	private String share_score="";
	private String zan_score="";
	private String favorite_score="";
	private String click_score="";
	//分享返利
	private String unlock_rebate="";
	private String share_rebate="";
	private String zan_rebate="";
	private String favorite_rebate="";
	private String click_rebate="";
	
	//是否允许执行,分别为解锁、分享、收藏、赞
	private boolean is_unlock=false;
	private boolean is_share=false;
	private boolean is_favorite=false;
	private boolean is_zan=false;
	private boolean is_click=false;
	
	//是否为是默认图标
	private boolean is_haveIcon=false;
	/**
	 * Starts at -1 and reaches other components only as a plain int through the parcel; no code
	 * here reads it.
	 */
	private int lock_iconStyle=-1;
	private String browse_iconUrl="";//浏览数
	private String share_iconUrl="";//分享
	private String favorite_iconUrl="";//收藏数
	private String zan_iconUrl="";//赞数
	private String unlock_iconUrl="";//解锁按钮
	private String touch_iconUrl="";//触摸偏好图标
	private String untouch_iconUrl="";//触摸偏好图标

	//该广告跳转的页面类型，默认值为-1，表示不跳转
	private int towhere_type=-1;
	//跳转到WEB页面时该广告加载的链接
	private String dowhat_type="";
	//最后一次解锁时间
	private long last_unlocktime=0;
	//广告图片是否已经下载到本地
	private boolean is_down=false;
	//是否是特殊广告，0表示要分享，1表示不用分享
	private String special="";
	
	//未绑定手机分享返利
	private String unlock_rebate_nobind="0";
	//未绑定手机分享分数
	private String unlock_score_nobind="0";
	
	//未绑定手机分享返利
	private String share_rebate_nobind="0";
	//未绑定手机分享分数
	private String share_score_nobind="0";
	
	//未绑定手机分享收藏返利
	private String favorite_rebate_nobind="0";
	//未绑定手机收藏所得到的分数
	private String favorite_score_nobind="0";
	
	//未绑定手机点击返利
	private String click_rebate_nobind="0";
	//未绑定手机点击分数
	private String click_score_nobind="0";
	
	/**
	 * The backing field sharetype is declared further down with a default of 2; field position
	 * does not matter to Java, so the accessors still work.
	 */
	public int getSharetype() {
		return sharetype;
	}


	public void setSharetype(int sharetype) {
		this.sharetype = sharetype;
	}


	public String getUnlock_rebate_nobind() {
		return unlock_rebate_nobind;
	}


	public void setUnlock_rebate_nobind(String unlock_rebate_nobind) {
		this.unlock_rebate_nobind = unlock_rebate_nobind;
	}


	public String getUnlock_score_nobind() {
		return unlock_score_nobind;
	}


	public void setUnlock_score_nobind(String unlock_score_nobind) {
		this.unlock_score_nobind = unlock_score_nobind;
	}


	public String getShare_rebate_nobind() {
		return share_rebate_nobind;
	}


	public void setShare_rebate_nobind(String share_rebate_nobind) {
		this.share_rebate_nobind = share_rebate_nobind;
	}


	public String getShare_score_nobind() {
		return share_score_nobind;
	}


	public void setShare_score_nobind(String share_score_nobind) {
		this.share_score_nobind = share_score_nobind;
	}


	public String getFavorite_rebate_nobind() {
		return favorite_rebate_nobind;
	}


	public void setFavorite_rebate_nobind(String favorite_rebate_nobind) {
		this.favorite_rebate_nobind = favorite_rebate_nobind;
	}


	public String getFavorite_score_nobind() {
		return favorite_score_nobind;
	}


	public void setFavorite_score_nobind(String favorite_score_nobind) {
		this.favorite_score_nobind = favorite_score_nobind;
	}


	public String getClick_rebate_nobind() {
		return click_rebate_nobind;
	}


	public void setClick_rebate_nobind(String click_rebate_nobind) {
		this.click_rebate_nobind = click_rebate_nobind;
	}


	public String getClick_score_nobind() {
		return click_score_nobind;
	}


	public void setClick_score_nobind(String click_score_nobind) {
		this.click_score_nobind = click_score_nobind;
	}


	//该广告可分享类型
	private int sharetype=2;
	
	public String getUnlock_score() {
		return unlock_score;
	}


	public void setUnlock_score(String unlock_score) {
		this.unlock_score = unlock_score;
	}


	public String getShare_score() {
		return share_score;
	}


	public void setShare_score(String share_score) {
		this.share_score = share_score;
	}


	public String getZan_score() {
		return zan_score;
	}


	public void setZan_score(String zan_score) {
		this.zan_score = zan_score;
	}


	public String getFavorite_score() {
		return favorite_score;
	}


	public void setFavorite_score(String favorite_score) {
		this.favorite_score = favorite_score;
	}


	public String getClick_score() {
		return click_score;
	}


	public void setClick_score(String click_score) {
		this.click_score = click_score;
	}


	public String getUnlock_rebate() {
		return unlock_rebate;
	}


	public void setUnlock_rebate(String unlock_rebate) {
		this.unlock_rebate = unlock_rebate;
	}


	public String getShare_rebate() {
		return share_rebate;
	}


	public void setShare_rebate(String share_rebate) {
		this.share_rebate = share_rebate;
	}


	public String getZan_rebate() {
		return zan_rebate;
	}


	public void setZan_rebate(String zan_rebate) {
		this.zan_rebate = zan_rebate;
	}


	public String getFavorite_rebate() {
		return favorite_rebate;
	}


	public void setFavorite_rebate(String favorite_rebate) {
		this.favorite_rebate = favorite_rebate;
	}


	public String getClick_rebate() {
		return click_rebate;
	}


	public void setClick_rebate(String click_rebate) {
		this.click_rebate = click_rebate;
	}


	public boolean isIs_unlock() {
		return is_unlock;
	}


	public void setIs_unlock(boolean is_unlock) {
		this.is_unlock = is_unlock;
	}


	public boolean isIs_share() {
		return is_share;
	}


	public void setIs_share(boolean is_share) {
		this.is_share = is_share;
	}


	public boolean isIs_favorite() {
		return is_favorite;
	}


	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}


	public boolean isIs_zan() {
		return is_zan;
	}


	public void setIs_zan(boolean is_zan) {
		this.is_zan = is_zan;
	}


	public boolean isIs_click() {
		return is_click;
	}


	public void setIs_click(boolean is_click) {
		this.is_click = is_click;
	}


	public boolean isIs_haveIcon() {
		return is_haveIcon;
	}


	public void setIs_haveIcon(boolean is_haveIcon) {
		this.is_haveIcon = is_haveIcon;
	}


	public int getLock_iconStyle() {
		return lock_iconStyle;
	}


	public void setLock_iconStyle(int lock_iconStyle) {
		this.lock_iconStyle = lock_iconStyle;
	}


	public String getBrowse_iconUrl() {
		return browse_iconUrl;
	}


	public void setBrowse_iconUrl(String browse_iconUrl) {
		this.browse_iconUrl = browse_iconUrl;
	}


	public String getShare_iconUrl() {
		return share_iconUrl;
	}


	public void setShare_iconUrl(String share_iconUrl) {
		this.share_iconUrl = share_iconUrl;
	}


	public String getFavorite_iconUrl() {
		return favorite_iconUrl;
	}


	public void setFavorite_iconUrl(String favorite_iconUrl) {
		this.favorite_iconUrl = favorite_iconUrl;
	}


	public String getZan_iconUrl() {
		return zan_iconUrl;
	}


	public void setZan_iconUrl(String zan_iconUrl) {
		this.zan_iconUrl = zan_iconUrl;
	}


	public String getUnlock_iconUrl() {
		return unlock_iconUrl;
	}


	public void setUnlock_iconUrl(String unlock_iconUrl) {
		this.unlock_iconUrl = unlock_iconUrl;
	}


	public String getTouch_iconUrl() {
		return touch_iconUrl;
	}


	public void setTouch_iconUrl(String touch_iconUrl) {
		this.touch_iconUrl = touch_iconUrl;
	}


	public String getUntouch_iconUrl() {
		return untouch_iconUrl;
	}


	public void setUntouch_iconUrl(String untouch_iconUrl) {
		this.untouch_iconUrl = untouch_iconUrl;
	}


	public int getTowhere_type() {
		return towhere_type;
	}

	
	public String getSpecial() {
		return special;
	}


	public void setSpecial(String special) {
		this.special = special;
	}


	public void setTowhere_type(int towhere_type) {
		this.towhere_type = towhere_type;
	}


	public String getDowhat_type() {
		return dowhat_type;
	}


	public void setDowhat_type(String dowhat_type) {
		this.dowhat_type = dowhat_type;
	}


	//每条广告约定具有属性
	private int id;
	/**
	 * adsid is the key for every database call here, names the ad's own image directory, and is
	 * the only field used by equals and hashCode.
	 */
	private String adsid = "";
	private String type = "";
	private String title = "";
	private String description = "";
	private String categories = "";
	private String region = "";
	private String creat_time = "";
	private String link = "";//图片点击打开的网页
	/**
	 * imagepath is appended to AppConst.AD_IMG to form the download URL, gives the local file name
	 * through StringUtil.getImageNameByUrl, and is one of three fields isSaveInLocal matches on.
	 */
	private String imagepath = "";
	private String width = "";
	private String height = "";
	private String location = "";
	private String start_time = "";
	private String end_time = "";
	private int click_time; // 点击量
	private int look_time; // 浏览量
	/**
	 * handleThisAd only starts a download when this is "1" or "0"; the default "" or any other
	 * value skips the download step, though the row is still written.
	 */
	private String flag_open = ""; // 标识该广告是否开启，1表示开启，0表示关闭
	private String schedule_start = ""; // 该广告的开启时间
	private String schedule_end = ""; // 该广告的终止时间

	/**
	 * Filled in by DownLoadAdImage.onPostExecute from the HTTP content length when the task
	 * reports success.
	 */
	private long ads_length; // 广告大图片的大小
	
	//添加返回标签信息
	private String tagdata="";//tagdata
	//标识广告的位置,是位于本地还是位于其它地方,本地广告表示为0，否则为1
	private Integer outside=0;
	
	//广告来源,列表页中广告显示位置，0、本地广告；1、自有自动刷新广告；2、第三方广告；3、悬浮广告。，4、会话列表第三方广告
	private int from_type=0;
	
	//添加广告展示URL,添加广告点击URL
	private String ad_show_url;
	/**
	 * ad_show_url, ad_click_url, friendImgPath and friendImgId start as null rather than "";
	 * Parcel.writeString accepts null and readString returns it, so the null survives a parcel
	 * round trip.
	 */
	private String ad_click_url;
	
	//朋友的类型的图片
	private boolean friendImg=false;
	
	//打开广告来自的图片的路径,微信图片
	private String friendImgPath;
	
	private String friendImgId;
	
	//广告展示图的路径
	private String fpath="";
	private String fpath_h="";

	public ModelLockAd() {

	}

	public String getAdsid() {
		return adsid;
	}

	public void setAdsid(String adsid) {
		this.adsid = adsid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCreat_time() {
		return creat_time;
	}

	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getClick_time() {
		return click_time;
	}

	public void setClick_time(int click_time) {
		this.click_time = click_time;
	}

	public int getLook_time() {
		return look_time;
	}

	public void setLook_time(int look_time) {
		this.look_time = look_time;
	}

	public String getFlag_open() {
		return flag_open;
	}

	public void setFlag_open(String flag_open) {
		this.flag_open = flag_open;
	}

	public String getSchedule_start() {
		return schedule_start;
	}

	public void setSchedule_start(String schedule_start) {
		this.schedule_start = schedule_start;
	}

	public String getSchedule_end() {
		return schedule_end;
	}

	public void setSchedule_end(String schedule_end) {
		this.schedule_end = schedule_end;
	}

	public long getAds_length() {
		return ads_length;
	}

	public void setAds_length(long ads_length) {
		this.ads_length = ads_length;
	}

	public long getLast_unlocktime() {
		return last_unlocktime;
	}

	public void setLast_unlocktime(long last_unlocktime) {
		this.last_unlocktime = last_unlocktime;
	}

	public boolean isIs_down() {
		return is_down;
	}

	public void setIs_down(boolean is_down) {
		this.is_down = is_down;
	}

	public int getId() {

		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTagdata() {
		return tagdata;
	}

	public void setTagdata(String tagdata) {
		this.tagdata = tagdata;
	}


	/**
	 * outside is a boxed Integer, but it starts at 0 and is only assigned through this int setter,
	 * so the unboxing in getOutside sees a non-null value.
	 */
	public int getOutside() {
		return outside;
	}

	public void setOutside(int outside) {
		this.outside = outside;
	}
	
	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}
	
	
	public String getAd_show_url() {
		return ad_show_url;
	}

	public void setAd_show_url(String ad_show_url) {
		this.ad_show_url = ad_show_url;
	}

	public String getAd_click_url() {
		return ad_click_url;
	}

	public void setAd_click_url(String ad_click_url) {
		this.ad_click_url = ad_click_url;
	}

	public boolean isFriendImg() {
		return friendImg;
	}

	public void setFriendImg(boolean friendImg) {
		this.friendImg = friendImg;
	}

	public String getFriendImgPath() {
		return friendImgPath;
	}

	public void setFriendImgPath(String friendImgPath) {
		this.friendImgPath = friendImgPath;
	}

	public String getFriendImgId() {
		return friendImgId;
	}

	public void setFriendImgId(String friendImgId) {
		this.friendImgId = friendImgId;
	}

	
	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public String getFpath_h() {
		return fpath_h;
	}

	public void setFpath_h(String fpath_h) {
		this.fpath_h = fpath_h;
	}
	

	/**
	 * 作用是进行广告下载、并保存广告信息
	 * 
	 * @param dbOperate 广告数据库操作类
	 */
	public void handleThisAd(DbOperate dbOperate, Context context) {
		// Refreshing is_down first matters: the flag is read below and is also copied into the
		// parcel handed to DownloadADService, so the service sees the database's current state.
		updateIs_down(dbOperate);
		LogUtil.recordLog("AD: " + adsid + "  --->FLAG is_down:     " + is_down);
		Log.d(adsid + "->handleThisAd", "----------------start");

		// An existing row is detected when the record returned for adsid carries a valid adsid;
		// otherwise insertLockAdInfo runs, which checks again with its own stricter match.
		if (StringUtil.stringIsValid(dbOperate.findLockAdById(adsid).getAdsid()))// 存在
		{
			updateLockAdInfo(dbOperate);
			LogUtil.recordLog("AD: " + adsid + "  EXISTS, updating!");
		} else {
			insertLockAdInfo(dbOperate);
			LogUtil.recordLog("AD: " + adsid + "  is NEW, inserting!");
		}

		// Both "1" and "0" lead into the download logic, so a closed ad still gets its image
		// fetched.
		if (("1".equals(flag_open) || "0".equals(flag_open))) {
			if (!is_down) {
				Intent i = new Intent();
				// The Intent carries a parcelled copy made through writeToParcel, so changes the
				// service makes to its copy do not reach this object.
				i.putExtra("MODEL", this);
				i.setClass(context, DownloadADService.class);
				context.startService(i);
			} else {

				// The database says the image is downloaded but the file at getBigImagePath is
				// absent, so application code 97 is reported for this adsid and the download is
				// started again.
				if (!FileUtils.checkFilePathExists(getBigImagePath())) {
					// 广告被删除
					SqAdApplication.getInstance().dobusiness(
							97, adsid, null);
					Intent i = new Intent();
					i.putExtra("MODEL", this);
					i.setClass(context, DownloadADService.class);
					context.startService(i);
				}
			}

		}
	}

	/**
	 * 作用是更新该广告是否已经下载的标志
	 * 
	 * @param dbOperate 广告数据库操作类
	 */
	public void updateIs_down(DbOperate dbOperate) {
		// Overwrites the in-memory flag with whatever the database holds for adsid; nothing else
		// here sets is_down apart from setIs_down and unparcelling.
		is_down = dbOperate.getAdImgIfDown(adsid);
	}

	/**
	 * 作用是查询该广告是否已经保存在本地数据库中
	 * 
	 * @param dbOperate 广告数据库操作类
	 */
	public boolean isSaveInLocal(DbOperate dbOperate) {
		boolean result = false;

		// Loads every stored ad and scans them linearly; a match needs adsid, type and imagepath
		// all equal, so an ad whose imagepath has changed counts as not saved.
		ArrayList<ModelLockAd> modelLockAdList = dbOperate.findAllLockAdID();
		if (modelLockAdList.size() != 0 && modelLockAdList != null) {
			for (ModelLockAd lockAd : modelLockAdList) {
				if (adsid.equals(lockAd.getAdsid())
						&& type.equals(lockAd.getType())
						&& imagepath.equals(lockAd.getImagepath())
				
				) {
					Log.d(adsid + " ->isSaveInLocal()", "该广告查询存在于数据库中");
					result = true;
					return result;
				}
			}

		} else {
			Log.d(adsid + " ->isSaveInLocal()", "该锁屏广告查询没有存在于数据库中，且数据库没有存在锁屏广告");
			return result;
		}
		Log.d(adsid + " ->isSaveInLocal()", "该广告查询没有存在于数据库中");
		return result;
	}

	/**
	 * 作用是更新数据库中该ID对应的广告信息
	 * 
	 * @param dbOperate 广告数据库操作类
	 */
	public boolean updateLockAdInfo(DbOperate dbOperate) {

		Log.d(adsid + "->updateLockAdInfo", "----------------start");
		// Updates by adsid with every field of this object; the boolean is whatever
		// DbOperate.upDateLockAd returns.
		return dbOperate.upDateLockAd(this, adsid);
	}

	/**
	 * 作用是插入广告信息到数据库中
	 * 
	 * @param dbOperate 广告数据库操作类
	 */
	public boolean insertLockAdInfo(DbOperate dbOperate) {
		boolean flag;
		Log.d(adsid + "->insertLockAdInfo", "------------------start");
		// If isSaveInLocal finds an identical adsid/type/imagepath row the call becomes an update,
		// so calling insert twice for the same ad does not add a second row through this path.
		if (!isSaveInLocal(dbOperate))// 不存在
		{
			flag = dbOperate.insertLockAd(this);
		} else
			flag = dbOperate.upDateLockAd(this, getAdsid());

		return flag;
	}

	public String getBigImagePath() {
		// Builds <external storage>/_zhaodaoAD/lockads/<adsid>/<name>.ad; for example adsid "42"
		// and a derived name "abc" give .../_zhaodaoAD/lockads/42/abc.ad, the same path
		// DownLoadAdImage writes to.
		String fileName = StringUtil.getImageNameByUrl(imagepath);
		String filePathString = Environment.getExternalStorageDirectory()
				.toString() + "/" + "_zhaodaoAD/lockads";
		String resultPath = filePathString + "/" + adsid + "/" + fileName
				+ ".ad";

		return resultPath;
	}

	/**
	 * 删除该广告
	 */
	public void deleteLockAd(DbOperate dbOperate) {

		Log.d(adsid + "->deleteLockAd", "----------------------start");
		
		// The row is deleted with doDeleteById(0, adsid) only when isSaveInLocal finds a full
		// match; the image directory is removed either way.
		if (isSaveInLocal(dbOperate)) {
			dbOperate.doDeleteById(0, adsid);
		}

		// 删除在本地中的该广告的图片
		String lockAdsDir = Environment.getExternalStorageDirectory()
				.toString()
				+ "/"
				+ "_zhaodaoAD/lockads";
		String adDir = lockAdsDir + "/" + adsid;
		// Guards the recursive delete: with adsid "." or "../x" the canonical directory is lockads
		// itself or outside it, isInsideDir returns false, and nothing is deleted.
		if (isInsideDir(lockAdsDir, adDir)) {
			FileUtils.deleteDirectory(adDir);
		}
	}

	/**
	 * Resolves both paths to canonical form, which removes "." and ".." segments and follows
	 * links, then requires the target to begin with base plus a separator. For example base
	 * /sdcard/_zhaodaoAD/lockads and target /sdcard/_zhaodaoAD/lockads/42 give true, while target
	 * /sdcard/_zhaodaoAD/lockads gives false because the trailing separator is missing. Any
	 * IOException from canonicalisation yields false, so the caller skips the file operation.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void updateIsUnlocked(boolean flag) {

	}

	// 根据广告id更新广告已解锁
	public boolean updateAdisUnlock(DbOperate dbOperate) {

		// Only the database row is marked with value 1; this object's fields are left unchanged.
		return dbOperate.updateLockAdIfunlocked(adsid, 1);
	}

	// 根据广告id更新最后一次解锁时间
	public boolean updateAdLastUnlockTime(DbOperate dbOperate) {

		// Stores the current wall-clock milliseconds in the database; the in-memory
		// last_unlocktime keeps its old value until the ad is read back.
		return dbOperate
				.updateLockAdLastTime(adsid, System.currentTimeMillis());
	}

	// 从网络上下载广告图片的AsyncTask类
	class DownLoadAdImage extends AsyncTask<ModelLockAd, Integer, Integer> {
		/**
		 * Inner class, so it reads adsid and imagepath from the enclosing ad and writes ads_length
		 * back into it; leng is shared from doInBackground to onPostExecute, which AsyncTask runs
		 * on the main thread afterwards.
		 */
		private ImageUtils imageUtils;
		private ModelLockAd modelLockAd;
		private DbOperate dbOperate;
		private int leng;

		public DownLoadAdImage() {
			imageUtils = new ImageUtils();
			// The DbOperate is created with the application context when the task is built and is
			// closed only at the end of a successful onPostExecute.
			dbOperate = new DbOperate(SqAdApplication.getInstance());
		}

		@Override
		protected Integer doInBackground(ModelLockAd... param) {

			modelLockAd = param[0];

			String urlString = imagepath;
			Log.i("downloadLockAdImage->doInBackground", "urlString-->"
					+ urlString);
			String fileNameString = StringUtil.getImageNameByUrl(imagepath);
			Integer integer;
			// Returns -1 when no file name can be derived from imagepath; every other path either
			// returns early or ends at integer = 1.
			if (StringUtil.stringIsNull(fileNameString)) {
				integer = -1;
			} else {
				String filePathString = Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ "_zhaodaoAD/lockads";
				String strFileName = filePathString + "/" + adsid + "/"
						+ fileNameString + ".ad";
				// Both the ad's directory and the final file must resolve strictly inside lockads,
				// otherwise -1 is returned before any connection is opened or directory is
				// created.
				if (!isInsideDir(filePathString, filePathString + "/" + adsid)
						|| !isInsideDir(filePathString + "/" + adsid, strFileName)) {
					integer = -1;
					return integer;
				}
				HttpURLConnection conn = null;
				try {
					// 服务器上的图片
					URL url = new URL(AppConst.AD_IMG + urlString);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();

					// The server's content length is kept in leng; it is compared against the
					// local file here and again in onPostExecute to decide whether the download is
					// complete.
					leng = conn.getContentLength(); // 得到图片的大小

					FileUtils.createPath(filePathString + "/" + adsid); // 创建存储该广告的目录

					// 已有这个图片文件
					if (FileUtils.checkFileExists(strFileName)) {

						// A file already present with exactly leng bytes counts as downloaded and
						// returns 1 without copying; a file of any other size is deleted so a
						// fresh copy can be written.
						if (leng == FileUtils.getFileLeng(strFileName)) {
							conn.disconnect();
							LogUtil.recordLog(">>> >>>FOUND already downloaded AD.");
							return 1;
						} else
							// 广告文件未下载完全，删除
							if (!FileUtils.deleteFile(strFileName)) {
								// When the partial file cannot be deleted, the task returns 1
								// without downloading; onPostExecute's length check then decides
								// whether a thumbnail is made.
								LogUtil.recordLog(">>> >>>FAILED to delete downloading AD.");
								return 1;
							}
					}

					File file = FileUtils.createFile(filePathString + "/"
							+ adsid, fileNameString + ".ad");

					System.out.println("DownLoadPic->conn.getContentLength()->"
							+ conn.getContentLength());

					// The body is copied and the database flag set only on HTTP 200; other codes
					// fall through to integer = 1 with no copy, so a result of 1 alone does not
					// mean the file is complete.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 获得输入流
						FileUtils.copyToFile(conn.getInputStream(), file);
						dbOperate.updateAdImgIsDown(adsid, true);

						conn.disconnect();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					integer = -1;
					return integer;
				} catch (Exception e) {
					e.printStackTrace();
					integer = -1;
					return integer;
				} finally {
					// Disconnecting again here covers the exception returns; the earlier
					// disconnect calls on the success paths make this a repeat call.
					if (conn != null) {
						conn.disconnect();
					}
				}
				integer = 1;
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			String fileName = StringUtil.getImageNameByUrl(imagepath);
			if (result == 1) {

				// ads_length takes the content length as soon as the result is 1, before the file
				// size is checked.
				ads_length = leng;
				String filePathString = Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ "_zhaodaoAD/lockads";

				// 下载的大图
				String strBigImg = filePathString + "/" + adsid + "/"
						+ fileName + ".ad";
				// 缩略图
				String strMiniImg = filePathString + "/" + adsid + "/"
						+ fileName + ".mini";

				// Thumbnail work goes ahead only when the .ad file's size equals the content
				// length; on a mismatch the method returns without creating the .mini file.
				if (leng == FileUtils.getFileLeng(strBigImg)) {
					Log.d(adsid + " ->DownLoadAdImage->onPostExecute", "下载完成");
				} else {
					return;
				}

				Bitmap bitmap = null;
				try {
					// Produces a reduced bitmap of the full image using the value 150 and writes
					// it next to it as <name>.mini; an IOException is printed and the database is
					// still closed below.
					bitmap = imageUtils.revitionImageSize(strBigImg, 150);

					imageUtils.saveBitmap(strMiniImg, bitmap);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Log.d(adsid + " ->DownLoadAdImage->onPostExecute"
						+ "下载完插入广告数据", "下载处理完缩略图插入广告数据");
				dbOperate.closeDb();
			}

		}

	}

	@Override
	public String toString() {
		// String conversion shows the ad's title, which is "" unless it was set.
		return title;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only adsid takes part, matching equals; a null adsid hashes to 31 * 1 + 0 = 31, and two
		// ads with the same adsid but different titles share one hash.
		result = prime * result + ((adsid == null) ? 0 : adsid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a plain ModelLockAd
		// even with the same adsid.
		if (getClass() != obj.getClass())
			return false;
		ModelLockAd other = (ModelLockAd) obj;
		// Two ads with null adsid are equal; otherwise the ids must be equal strings, so ads with
		// id "42" are equal whatever their other fields hold.
		if (adsid == null) {
			if (other.adsid != null)
				return false;
		} else if (!adsid.equals(other.adsid))
			return false;
		return true;
	}




	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format: createFromParcel reads in exactly this
		// sequence, so a field added, removed or moved must change both methods at the same
		// position or every later value is read into the wrong field.
		dest.writeString(unlock_score);
		dest.writeString(share_score);
		dest.writeString(zan_score);
		dest.writeString(favorite_score);
		dest.writeString(click_score);
		dest.writeString(unlock_rebate);
		dest.writeString(share_rebate);
		dest.writeString(zan_rebate);
		dest.writeString(favorite_rebate);
		dest.writeString(click_rebate);
		// Booleans are written as ints 1 or 0 and read back with == 1, so any other int decodes as
		// false.
		dest.writeInt(is_unlock ? 1 : 0);
		dest.writeInt(is_share ? 1 : 0);
		dest.writeInt(is_favorite ? 1 : 0);
		dest.writeInt(is_zan ? 1 : 0);
		dest.writeInt(is_click ? 1 : 0);
		dest.writeInt(is_haveIcon ? 1 : 0);
		dest.writeInt(lock_iconStyle);
		dest.writeString(browse_iconUrl);
		dest.writeString(share_iconUrl);
		dest.writeString(favorite_iconUrl);
		dest.writeString(zan_iconUrl);
		dest.writeString(unlock_iconUrl);
		dest.writeString(touch_iconUrl);
        dest.writeString(untouch_iconUrl);
		dest.writeInt(towhere_type);
		dest.writeString(dowhat_type);
		dest.writeLong(last_unlocktime);
		dest.writeInt(is_down ? 1 : 0);
		dest.writeString(special);
		
		dest.writeString(unlock_rebate_nobind);
		dest.writeString(unlock_score_nobind);
		dest.writeString(share_rebate_nobind);
		dest.writeString(share_score_nobind);
		dest.writeString(favorite_rebate_nobind);
		dest.writeString(favorite_score_nobind);
		dest.writeString(click_rebate_nobind);
		dest.writeString(click_score_nobind);
		dest.writeInt(sharetype);
		// The database id and the server adsid are both carried, so a parcelled copy keeps its row
		// identity as well as its equality key.
		dest.writeInt(id);
		dest.writeString(adsid);
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(categories);
		dest.writeString(region);
		dest.writeString(creat_time);
		dest.writeString(link);
		dest.writeString(imagepath);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeString(location);
		dest.writeString(start_time);
		dest.writeString(end_time);
		dest.writeInt(click_time);
		dest.writeInt(look_time);
		dest.writeString(flag_open);
		dest.writeString(schedule_start);
		dest.writeString(schedule_end);
		dest.writeLong(ads_length);
		dest.writeString(tagdata);
		dest.writeInt(from_type);
		dest.writeString(ad_show_url);
		dest.writeString(ad_click_url);
		dest.writeInt(this.friendImg?1:0);
		dest.writeString(friendImgPath);
			dest.writeString(friendImgId);
			dest.writeString(fpath);
			dest.writeString(fpath_h);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild the object, for example when
	 * the "MODEL" extra from handleThisAd is read out of the Intent.
	 */
	public static final Creator<ModelLockAd> CREATOR = new Creator<ModelLockAd>() {

		@Override
		public ModelLockAd createFromParcel(Parcel source) {
			// Starts from the no-argument constructor's defaults and overwrites each parcelled
			// field through its setter; any field not in the parcel keeps its default.
			ModelLockAd modelLockAd = new ModelLockAd();
			modelLockAd.setUnlock_score(source.readString());
			modelLockAd.setShare_score(source.readString());
			modelLockAd.setZan_score(source.readString());
			modelLockAd.setFavorite_score(source.readString());
			modelLockAd.setClick_score(source.readString());
			modelLockAd.setUnlock_rebate(source.readString());
			modelLockAd.setShare_rebate(source.readString());
			modelLockAd.setZan_rebate(source.readString());
			modelLockAd.setFavorite_rebate(source.readString());
			modelLockAd.setClick_rebate(source.readString());
			// Each flag is decoded as readInt() == 1, mirroring the 1/0 ints written by
			// writeToParcel.
			modelLockAd.setIs_unlock(source.readInt() == 1);
			modelLockAd.setIs_share(source.readInt() == 1);
			modelLockAd.setIs_favorite(source.readInt() == 1);
			modelLockAd.setIs_zan(source.readInt() == 1);
			modelLockAd.setIs_click(source.readInt() == 1);
			modelLockAd.setIs_haveIcon(source.readInt() == 1);
			modelLockAd.setLock_iconStyle(source.readInt());
			modelLockAd.setBrowse_iconUrl(source.readString());
			modelLockAd.setShare_iconUrl(source.readString());
			modelLockAd.setFavorite_iconUrl(source.readString());
			modelLockAd.setZan_iconUrl(source.readString());
			modelLockAd.setUnlock_iconUrl(source.readString());
			modelLockAd.setTouch_iconUrl(source.readString());
            modelLockAd.setUntouch_iconUrl(source.readString());
			modelLockAd.setTowhere_type(source.readInt());
			modelLockAd.setDowhat_type(source.readString());
			modelLockAd.setLast_unlocktime(source.readLong());
			modelLockAd.setIs_down(source.readInt() == 1);
			modelLockAd.setSpecial(source.readString());
			
			//一、二级分享属性
			modelLockAd.setUnlock_rebate_nobind(source.readString());
			modelLockAd.setUnlock_score_nobind(source.readString());
			modelLockAd.setShare_rebate_nobind(source.readString());
			modelLockAd.setShare_score_nobind(source.readString());
			modelLockAd.setFavorite_rebate_nobind(source.readString());
			modelLockAd.setFavorite_score_nobind(source.readString());
			modelLockAd.setClick_rebate_nobind(source.readString());
			modelLockAd.setClick_score_nobind(source.readString());
			
			//其它属性
			modelLockAd.setSharetype(source.readInt());
			modelLockAd.setId(source.readInt());
			modelLockAd.setAdsid(source.readString());
			modelLockAd.setType(source.readString());
			modelLockAd.setTitle(source.readString());
			modelLockAd.setDescription(source.readString());
			modelLockAd.setCategories(source.readString());
			modelLockAd.setRegion(source.readString());
			modelLockAd.setCreat_time(source.readString());
			
			modelLockAd.setLink(source.readString());
			modelLockAd.setImagepath(source.readString());
			modelLockAd.setWidth(source.readString());
			modelLockAd.setHeight(source.readString());
			modelLockAd.setLocation(source.readString());
			modelLockAd.setStart_time(source.readString());
			modelLockAd.setEnd_time(source.readString());
			modelLockAd.setClick_time(source.readInt());
			modelLockAd.setLook_time(source.readInt());
			modelLockAd.setFlag_open(source.readString());
			modelLockAd.setSchedule_start(source.readString());
			modelLockAd.setSchedule_end(source.readString());
			modelLockAd.setAds_length(source.readLong());
			modelLockAd.setTagdata(source.readString());
			modelLockAd.setFrom_type(source.readInt());
			modelLockAd.setAd_show_url(source.readString());
			modelLockAd.setAd_click_url(source.readString());
			// friendImg is decoded the same way as the other flags: only an int of 1 restores
			// true.
			modelLockAd.setFriendImg((source.readInt()==1));
			modelLockAd.setFriendImgPath(source.readString());
			modelLockAd.setFriendImgId(source.readString());
			modelLockAd.setFpath(source.readString());
			modelLockAd.setFpath_h(source.readString());
			return modelLockAd;
		}

		@Override
		public ModelLockAd[] newArray(int size) {
			// Returns an array of nulls of the requested size; Android fills it when unparcelling
			// arrays of ads.
			return new ModelLockAd[size];
		}
	};
	 
	
	
}
