/*
 * Requests activity lists and activity income from the server, parses the replies and caches the
 * last successfully parsed list in memory and in the local database. Both list requests send opt
 * getActiveList as request type 69, the joined list adding isjoin=1, while income uses type 73.
 * parsetActiveList must run on a reply before saveActiveToLoacal, since saving writes only the
 * list held from that parse.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelHuoDongIncome;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class ActiveController {
	private	Context mContext;
	private DbOperate dbOperate;
	
	/**
	 * Holds the last list parsed with status 0; it starts empty, so saving before any successful
	 * parse does nothing.
	 */
	private ArrayList<ModelHuoDong> huodongList = new ArrayList<ModelHuoDong>();
	
	public ActiveController(Context context) {
		mContext = context;
		// Uses the application-wide DbOperate instead of one passed in, unlike ActionController.
		dbOperate = SqAdApplication.getInstance().dbOperate;
	}
	
	/**
	 * get all hudong
	 * @param httpEventListener
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public boolean getActiveList(HttpEventListener httpEventListener,String page,String pagesize) {
		
		// Returns true once packRequirement returns, even if a lock gate dropped the request;
		// false when offline or when packRequirement throws.
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			
			RequestParams nparams_requirement = new RequestParams();
			nparams_requirement.put("uuid", SqAdApplication.modelUser.getUUID());
			nparams_requirement.put("opt","getActiveList");
			
			// When StringUtil reports page or pagesize as null, page 1 and 10 rows are sent
			// instead.
			if (StringUtil.stringIsNull(page)) {
				nparams_requirement.put("page", "1");
			} else {
				nparams_requirement.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				nparams_requirement.put("pagesize", "10");
			} else {
				nparams_requirement.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packRequirement(nparams_requirement, httpEventListener, 69, "active");					
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
			
		} 
		return false;
	}
	
	/**
	 * join hudong list 
	 * @param httpEventListener
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public boolean getJoinActiveList(HttpEventListener httpEventListener,String page,String pagesize) {
		
		// Same request as getActiveList plus isjoin=1 and the same type 69, so replies to both
		// reach onComplete with index 69 and can't be told apart by index.
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			
			RequestParams nparams_requirement = new RequestParams();
			nparams_requirement.put("uuid", SqAdApplication.modelUser.getUUID());
			nparams_requirement.put("opt","getActiveList");
			nparams_requirement.put("isjoin","1");
			
			if (StringUtil.stringIsNull(page)) {
				nparams_requirement.put("page", "1");
			} else {
				nparams_requirement.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				nparams_requirement.put("pagesize", "10");
			} else {
				nparams_requirement.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packRequirement(nparams_requirement, httpEventListener, 69, "active");					
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
			
		} 
		return false;
	}
	
	/**
	 * 获取活动列表 
	 * @param jsonStr
	 * @return
	 */
	public ArrayList<ModelHuoDong> parsetActiveList(String jsonStr) {

		// A non-zero status returns a fresh empty list and leaves the cached list untouched, so a
		// failed reply doesn't erase the last good one.
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			huodongList = ParseJsonUtil.parseGetActiveList(jsonStr);
			return huodongList;
		} else {
			return new ArrayList<ModelHuoDong>();
		}
		
	}
	
	/**
	 * 获取活动收益 
	 * @param httpEventListener
	 * @param active_id
	 * @return
	 */
	public boolean getActiveIncome(HttpEventListener httpEventListener,String active_id) {
		
		// Same return rule as getActiveList; active_id is sent as given.
		if (NetWorkUtils.isNetworkConnected(mContext)) {

			RequestParams nparams_requirement = new RequestParams();
			nparams_requirement.put("uuid", SqAdApplication.modelUser.getUUID());
			nparams_requirement.put("opt","getActiveIncome");
			nparams_requirement.put("active_id",active_id);
			try {
				ShuaqianAPIClient.packRequirement(nparams_requirement, httpEventListener, 73, "active");					
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
			
		} 
		return false;
	}
	
	/**
	 * parse huodong income
	 * @param jsonStr
	 * @return
	 */
	public ModelHuoDongIncome parseHuoDongIncome(String jsonStr) {
		
		// A non-zero status yields a new ModelHuoDongIncome with default fields instead of null.
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			ModelHuoDongIncome huodongincome = ParseJsonUtil.parseGetActiveIncome(jsonStr);
			return huodongincome;
		} else {
			return new ModelHuoDongIncome();
		}
		
	}
	
	/**
	 * 存储活动信息到本地数据库 
	 */
	public void saveActiveToLoacal() {
		
		// A null or empty cached list skips the clear, so stored activities survive a reply that
		// parsed to nothing.
		if (huodongList != null && huodongList.size() > 0) {
			//clear table
			clearOldActive();
			//store local
			for (ModelHuoDong oneHuodong : huodongList) {
				// Each activity writes itself through the shared DbOperate after the old rows are
				// gone.
				oneHuodong.insertActiveInfo(dbOperate);
			}
		} 
		
	}
	
	/**
	 * 清理库中旧的活动信息 
	 */
	public void clearOldActive() {
		dbOperate.deleteOldHuodong();
	}
	
	/**
	 * 获取本地数据库里保存的活动列表
	 * @return
	 */
	public ArrayList<ModelHuoDong> getLocalActiveList() {
        
        ArrayList<ModelHuoDong> mList = new ArrayList<ModelHuoDong>();
        mList = dbOperate.findHuodong();
        
        return mList;
	}
	
}
