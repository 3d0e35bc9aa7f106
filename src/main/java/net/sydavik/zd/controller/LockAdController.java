/*
 * Handles lock-screen ads: it requests the ad list for the current screen size, parses the reply
 * into lockAd_NetList, and passes each parsed ad to ModelLockAd.handleThisAd for storage. Unlike
 * the other controllers, it builds its own DbOperate from the given context. Most other methods
 * are thin queries over that DbOperate, or report a user action on an ad back to the server.
 * lockAd_NetList is shared state: parseLockAdList fills it and saveLockAdToLocal reads it, so a
 * parse must come before a save.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.SharedPreferencesUtil;

public class LockAdController {
	Context context;
	/**
	 * Holds the last successfully parsed ad list; it starts empty and is replaced only by
	 * parseLockAdList on success or by the setter.
	 */
	List<ModelLockAd> lockAd_NetList;
	DbOperate dbOperate;
	SharedPreferencesUtil sharedPreferencesUtil;

	public LockAdController(Context mcontext) {
		this.context = mcontext;
		lockAd_NetList = new ArrayList<ModelLockAd>();
		dbOperate = new DbOperate(context);
		sharedPreferencesUtil = new SharedPreferencesUtil(context);
	}

	public List<ModelLockAd> getLockAd_NetList() {
		return lockAd_NetList;
	}

	public void setLockAd_NetList(List<ModelLockAd> lockAd_NetList) {
		this.lockAd_NetList = lockAd_NetList;
	}

	public void getLockAdsJson(HttpEventListener httpEventListener) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getAdsList");

			// The screen's pixel width and height are sent as decimal strings along with the UUID
			// and opt.
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			params.put("width", new StringBuilder().append(screenWidth)
					.toString().trim());
			params.put("height", new StringBuilder().append(screenHeight)
					.toString().trim());
			try {
				// No result is returned. When offline, or when packRequirement throws
				// AppException, nothing is sent and the caller is not told.
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						50, "ads");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 分享
	 * 
	 * @param context
	 */
	public void doShare(Context context, ModelLockAd lockAd) {
		// The ad's description is the shared text. FLAG_ACTIVITY_NEW_TASK is set because Android
		// requires it when an activity is started from a context that is not an Activity.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, lockAd.getDescription());// 分享的内容
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent
				.createChooser(intent, "找到APP很好哇，大家一起来找到吧！"));
	}
	
	public List<ModelLockAd> parseLockAdList(String reponse)
	{
		// On failure the empty list is returned and lockAd_NetList keeps its previous value, so a
		// later saveLockAdToLocal still uses the last successful list.
		List<ModelLockAd> lockadlist = new ArrayList<ModelLockAd>();
		if (ParseJsonUtil.parserPre(reponse) == 0) {
			lockadlist = ParseJsonUtil.parseLockAd(reponse);
			this.lockAd_NetList = lockadlist;
		}
		return lockadlist;
	}

	/**
	 * 保存标签到本地
	 */
	public void saveLockAdToLocal() {
		
		List<ModelLockAd> localList = getLocalLockAdID();
		// With a null or empty net list nothing is saved, although the local ID list has already
		// been loaded.
		if (lockAd_NetList != null && lockAd_NetList.size() > 0) {
			for (ModelLockAd netLockAd : lockAd_NetList) {
				for (int i = 0; i < localList.size(); i++) {					
					// Two ads count as the same only if adsid, type and imagepath all match, and
					// the local fpath_h equals the net fpath.
					if (localList.get(i).getAdsid().equals(netLockAd.getAdsid()) && 
							localList.get(i).getType().equals(netLockAd.getType()) &&
							localList.get(i).getImagepath().equals(netLockAd.getImagepath()) && 
							localList.get(i).getFpath_h().equals(netLockAd.getFpath())) {
						Log.d(localList.get(i).getAdsid()+"->saveLockAdToLocal", "相同广告");
						localList.remove(i);
					}else {
						Log.d(localList.get(i).getAdsid()+"->saveLockAdToLocal", "不相同广告");
					}
				}
			}
			
			
			// Every ad from the last successful parse goes to handleThisAd in list order, with
			// this controller's DbOperate and context.
			for (int k = 0; k < lockAd_NetList.size(); k++) {
				ModelLockAd toSaveLockAd  = lockAd_NetList.get(k);
				toSaveLockAd.handleThisAd(dbOperate, context);							
			}
			
				
		}
	}

	/**
	 * get by adid
	 * 
	 * @param adsid
	 * @return
	 */
	public ModelLockAd getLockAdById(String adsid) {

		return dbOperate.findLockAdById(adsid);
	}

	/**
	 * 查询本地所有标签记录
	 * 
	 * @return
	 */
	public List<ModelLockAd> getLocalLockAd() {
		List<ModelLockAd> list = new ArrayList<ModelLockAd>();
		list = dbOperate.findAllLockAd();
		return list;
	}
	
	/**
	 * 查询本地所有标签记录 only ID
	 * 
	 * @return
	 */
	public List<ModelLockAd> getLocalLockAdID() {
		List<ModelLockAd> list = new ArrayList<ModelLockAd>();
		list = dbOperate.findAllLockAdID();
		return list;
	}

	/**
	 * 查询本地所有下载标签记录
	 * 
	 * @return
	 */
	public List<ModelLockAd> getLocalLockAdisDown() {
		List<ModelLockAd> list = new ArrayList<ModelLockAd>();
		list = dbOperate.findAllLockAdisDown();
		return list;
	}

	/**
	 * 清空广告记录
	 */
	public void clearLockAd() {
		// Clears both the ad records (table index 0) and the image files in the lockads folder
		// under external storage.
		dbOperate.deleteAllTableInfo(0);// 删除记录
		FileUtils.deleteAllFileAtDic(Environment.getExternalStorageDirectory()
				.toString() + "/" + "_zhaodaoAD/lockads");// 删除下载的图片
	}

	/**
	 * 查询这个广告是否已经弹出过一次@@广告是否显示
	 * 
	 * @param adsid
	 * @return
	 */
	public boolean getShowStatus(String adsid, int showType) {
		return dbOperate.findShowByAdid(adsid, showType);
	}

	/**
	 * 更改广告展示状态 @是否显示
	 * 
	 * @param adsid
	 * @return
	 */
	public boolean changeShowStatus(String adsid, int showType) {
		return dbOperate.updataShowById(adsid, showType);
	}

	/**
	 * 获取符合条件的广告
	 * 
	 * @param handllist
	 * @return
	 */
	public ModelLockAd getTheNewAd(ArrayList<ModelLockAd> handllist) {
		// Returns the first ad whose last unlock day is strictly after today, comparing calendar
		// days only. If none matches or parsing throws, it returns a new empty ModelLockAd, never
		// null.
		ModelLockAd newad = new ModelLockAd();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			for (ModelLockAd ad : handllist) {

				// Formatting to yyyy-MM-dd and parsing back drops the time of day. An unlock time
				// later today therefore equals today and does not count; only a time on a
				// following day passes after().
				Date today = df.parse(df.format(System.currentTimeMillis()));
				Date lastUnlockday = df.parse(df.format(ad
						.getLast_unlocktime()));
				if (lastUnlockday.after(today)) {
					return ad;
				} else {
					continue;
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (newad);

	}

	/**
	 * 查询再特定时间范围内要展示的所有广告ID
	 */
	public ArrayList<String> getShowTimeAdsid() {
		ArrayList<String> listAD = new ArrayList<String>();
		listAD = dbOperate.findNeedToShowAdID();
		return listAD;
	}
	/**
	 * 查询再特定大标签以及特定时间范围内要展示的所有广告
	 */
	public ArrayList<ModelLockAd> getShowTimeAd(String tagData) {
		ArrayList<ModelLockAd> listAD = dbOperate.findNeedToShowAd(tagData);
		return listAD;
	}
	/**
	 * 查询再特定时间范围内要展示的所有广告
	 */
	public ArrayList<ModelLockAd> getShowTimeAdTagData(String[] time) {
		ArrayList<ModelLockAd> listAD = dbOperate.findNeedToShowAdTagDataByAllTime(time);
		return listAD;
	}
	/**
	 * 查询再特定大标签以及特定时间范围内要展示的所有广告
	 */
	public ArrayList<ModelLockAd> getShowTimeMainAd(String tagData,String[] time) {
		ArrayList<ModelLockAd> listAD = dbOperate.findNeedToShowAdByAllTime(tagData, time);
		return listAD;
	}
	
	/**
	 * 根据时间tag-data查询符要展示的所有广告
	 */
	public ArrayList<ModelLockAd> getShowTimeAdByTime(String tagData,String time) {
		ArrayList<ModelLockAd> listAD = dbOperate.findNeedToShowAdByTime(tagData,time);
		return listAD;
	}
	
	/**
	 * 查询再大广告中符合条件的广告
	 * @param tagData
	 * @param time
	 * @return
	 */
	public ArrayList<ModelLockAd> getShowTimeAdByAllTime(String tagData,String[] time){
		ArrayList<ModelLockAd> listAD = dbOperate.findNeedToShowAdByAllTime(tagData, time);
		return listAD;
	}
	
	/**
	 * 查询再大广告中符合条件的广告
	 * @param tagData
	 * @param time
	 * @return
	 */
	public ArrayList<ModelLockAd> getShowTimeMain3Ad(String tagData,String[] time){
		ArrayList<ModelLockAd> listAD = dbOperate.getShowTimeMain3Ad(tagData, time);
		return listAD;
	}

	/**
	 * push and action
	 * 
	 * @param httpEventListener
	 * @param id
	 * @param type
	 */
	public void pushAction(HttpEventListener httpEventListener, String id,
			int type) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushAdsAction");
			params.put("adsid", id);
			// Types 0 to 5 map to the six actiontype strings in order, e.g. 3 sends favorite. Any
			// other type sends the request with no actiontype.
			if (type == 0) {
				params.put("actiontype", "unlock");
			} else if (type == 1) {
				params.put("actiontype", "share");
			} else if (type == 2) {
				params.put("actiontype", "zan");
			} else if (type == 3) {
				params.put("actiontype", "favorite");
			} else if (type == 4) {
				params.put("actiontype", "click");
			} else if (type == 5) {
				params.put("actiontype", "send");
			}
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						51, "ads");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success returns parseAdsAction's value; otherwise it returns the non-zero code from
	 * parserPre, which parses the string a second time.
	 */
	public int parsePushResutl(String jsonStr) {
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			int result = ParseJsonUtil.parseAdsAction(jsonStr);
			return result;
		} else {
			return ParseJsonUtil.parserPre(jsonStr);
		}
	}

	/**
	 * 
	 * @param adsid
	 *            是否已经展示过
	 * @return
	 */
	public boolean CheckAdIfShow(String adsid) {
		return dbOperate.checkAdIfShow(adsid);
	}
	
	/**
	 * 获得所有需要出现在大家都在前的广告
	 * @return 所有adsid
	 */
	public ArrayList<String> getSpecialAds(){
		return dbOperate.findSpecialAdID();
	}
	/**
	 * 获取未下载广告item
	 * @return
	 */
	public int getIsDownAdCount(){
		return dbOperate.getIsDownAdCount();
	}

}
