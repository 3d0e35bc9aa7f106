/*
 * Fetches the home page's banner ads and notices from the server and keeps them in local storage.
 * getBannerAdsJson and getHomeNoticeJson send their requests through
 * ShuaqianAPIClient.packRequirement. The caller feeds each reply to the matching parse method,
 * which reads it only when ParseJsonUtil.parserPre returns 0. The parse methods do not fill the
 * controller's fields, so the caller must pass their results to setBannerAd_NetList or
 * setNotice_list first. Only then can saveBannerAdToLocal or saveHomeNoticeToLocal sync those
 * lists into the database.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class HomePageController {
	private Context mcontext;
	/**
	 * A null value here makes saveBannerAdToLocal clear the banner table instead of syncing it.
	 */
	private List<ModelBannerAd> bannerAd_NetList;// 服务器获取的广告列表解析
	private List<ModelHomeNotice> notice_list;// 服务器获取的消息列表解析

	private DbOperate dbOperate;

	public HomePageController(Context context) {

		mcontext = context;
		dbOperate=SqAdApplication.getInstance().dbOperate;
	}

	public List<ModelBannerAd> getBannerAd_NetList() {
		return bannerAd_NetList;
	}

	public void setBannerAd_NetList(List<ModelBannerAd> bannerAd_NetList) {
		this.bannerAd_NetList = bannerAd_NetList;
	}



	public List<ModelHomeNotice> getNotice_list() {
		return notice_list;
	}

	public void setNotice_list(List<ModelHomeNotice> notice_list) {
		this.notice_list = notice_list;
	}

	public void toAdsUrl() {

	}

	public boolean getBannerAdsJson(HttpEventListener jsonHttpListener) {

		boolean result = false;
		// Stays false when offline or when packRequirement throws AppException. Otherwise the
		// reply arrives later through the listener.
		if (NetWorkUtils.isNetworkConnected(mcontext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getBanner");
			try {
				ShuaqianAPIClient.packRequirement(params, jsonHttpListener,
						31, "banner");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean getHomeNoticeJson(HttpEventListener jsonHttpListener) {
		boolean result = false;
		if (NetWorkUtils.isNetworkConnected(mcontext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getNoticeList");
			try {
				ShuaqianAPIClient.packRequirement(params, jsonHttpListener,
						33, "notice");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public ArrayList<ModelBannerAd> parseBannerAdList(String jsonStr) {
		ArrayList<ModelBannerAd> parserResult = new ArrayList<ModelBannerAd>();
		// A non-zero parserPre code returns an empty list, and bannerAd_NetList is left untouched
		// either way.
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			parserResult = ParseJsonUtil.parseBannerAd(jsonStr);
		}
		return parserResult ;
	}

	public List<ModelHomeNotice> parseHomeNoticeList(String jsonString) {
		List<ModelHomeNotice> parserResult = new ArrayList<ModelHomeNotice>();
		if (ParseJsonUtil.parserPre(jsonString) == 0) {
			parserResult = ParseJsonUtil.parserHomeNotice(jsonString);
		}
		return parserResult;
	}

	/**
	 * 网络广告列表与本地数据库中广告列表相比对：相同id和imgurl的从本地列表剔除，
	 * 剩下的本地广告删除；网络广告全部交由handleThisAd处理。
	 * 网络广告列表为空时清空本地广告表。
	 */
	public void saveBannerAdToLocal() {
		// Only a null list clears the table outright. An empty list skips the matching, so each
		// local ad is then deleted one by one below, with the same end result.
		if (bannerAd_NetList != null) {

			List<ModelBannerAd> localBannerAdlist = getLocalBannerAdID();

			for (ModelBannerAd netBannerAd : bannerAd_NetList) {
				for (int i = 0; i < localBannerAdlist.size(); i++) {
					// A local ad counts as unchanged only when both bannerid and imgurl match. For
					// example, the same id with a new imgurl stays in the local list, so it is
					// deleted below before the net ad is handled.
					if (localBannerAdlist.get(i).getBannerid()
							.equals(netBannerAd.getBannerid())
							&& localBannerAdlist.get(i).getImgurl()
									.equals(netBannerAd.getImgurl())) {
						Log.d(localBannerAdlist.get(i).getBannerid()
								+ "->saveBannerAdToLocal", "网络与本地相同广告");
						localBannerAdlist.remove(i);
					} else {
						Log.d(localBannerAdlist.get(i).getBannerid()
								+ "->saveBannerAdToLocal", "网络与本地不相同广告");
					}
				}
			}
			if (localBannerAdlist != null && localBannerAdlist.size() != 0) {
				// The ads still in the local list did not match any net ad, and each one deletes
				// its own record.
				for (int j = 0; j < localBannerAdlist.size(); j++) {
					ModelBannerAd toDeleteBannerAd = localBannerAdlist.get(j);
					toDeleteBannerAd.deleteBannerAd(dbOperate);

				}
			}
			// Every net ad is passed to handleThisAd, whether or not it matched a local ad.
			for (int k = 0; k < bannerAd_NetList.size(); k++) {
				ModelBannerAd toSaveBannerAd = bannerAd_NetList.get(k);
				toSaveBannerAd.handleThisAd(dbOperate);
			}
		} else {
			// Table argument 2 is the same one that clearBannerAd and deleteBannerAdDBinfo use for
			// banners.
			dbOperate.deleteAllTableInfo(2);
		}

	}

	/**
	 * 保存信息到数据库
	 */
	public void saveHomeNoticeToLocal() {
		// A null or empty list leaves the stored notices in place. Otherwise the notice table is
		// cleared before inserting.
		if (notice_list != null && notice_list.size() > 0) {

			clearHomeNotice();
			for (ModelHomeNotice notice : notice_list) {
				// Only notice types 1 and 3 are stored. For example, a list with types 1, 2 and 3
				// gives two rows.
				if (notice.getNoticetype() == 1
						|| notice.getNoticetype() == 3) {
					notice.insertNoticeInfo(dbOperate);

				}

			}
		}

	}

	/**
	 * 拿到本地存储的Bannerid
	 * 
	 * @return
	 */
	public List<ModelBannerAd> getLocalBannerAdID() {
		List<ModelBannerAd> ids = new ArrayList<ModelBannerAd>();

		// The empty list above is replaced by the result of findAllBannerAdID.
		ids = dbOperate.findAllBannerAdID();

		return ids;

	}

	public ArrayList<ModelBannerAd> getLocalBannerAd() {
		ArrayList<ModelBannerAd> al_bannerAds = new ArrayList<ModelBannerAd>();
		al_bannerAds = dbOperate.findAllBannerAd();
		return al_bannerAds;
	}

	public List<ModelHomeNotice> getLocalNotice() {
		List<ModelHomeNotice> ids = new ArrayList<ModelHomeNotice>();

		ids = dbOperate.findAllHomeNotices();

		return ids;

	}

	// 清除广告在本地数据库存储的信息与本地图片
	public void clearBannerAd() {
		dbOperate.deleteAllTableInfo(2);
		// Also removes the image files in the bannerads folder under _zhaodaoAD on external
		// storage, which deleteBannerAdDBinfo leaves behind.
		FileUtils.deleteAllFileAtDic(Environment
				.getExternalStorageDirectory().toString()
				+ "/"
				+ "_zhaodaoAD/bannerads");
	}

	/**
	 * 只删除本地的广告数据库信息
	 */
	public void deleteBannerAdDBinfo() {
		dbOperate.deleteAllTableInfo(2);
	}

	public void clearHomeNotice() {

		// Table argument 3 is the notice table that saveHomeNoticeToLocal clears before it refills
		// it.
		dbOperate.deleteAllTableInfo(3);

	}

}
