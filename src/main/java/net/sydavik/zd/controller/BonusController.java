/*
 * Builds the bonus requests for the server, turns the JSON replies into model lists, and keeps a
 * local cache of task bonuses. Each request method checks the network and fills RequestParams with
 * the user's UUID and an opt name. It then hands them, with the caller's HttpEventListener, to
 * ShuaqianAPIClient.packRequirement under the "bonus" group. The caller passes each reply back to
 * the matching parse method, which reads it only when ParseJsonUtil.parserPre returns 0.
 * parseTaskBonus also keeps its result in renwuList, which saveRenWuHongBaoToLoacal writes to the
 * database, so those two must run in that order.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelFaHongBao;
import net.sydavik.zd.model.ModelHongBaoRecord;
import net.sydavik.zd.model.ModelRenWuHongBao;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class BonusController {
	private Context mContext;
	private DbOperate dbOperate;
	
	/**
	 * Holds the last task bonus list that parseTaskBonus read successfully. A failed parse leaves
	 * the previous list here, and saveRenWuHongBaoToLoacal stores whatever this field holds.
	 */
	private ArrayList<ModelRenWuHongBao> renwuList = new ArrayList<ModelRenWuHongBao>();
	private ArrayList<ModelFaHongBao> faList = new ArrayList<ModelFaHongBao>();

	public BonusController(Context c) {
		mContext = c;
		// Takes the DbOperate held by the SqAdApplication instance, so the application object must
		// exist before this controller is built.
		dbOperate=SqAdApplication.getInstance().dbOperate;
	}
	/**
	 *	获取任务红包列表 
	 * @param listener
	 * @param status  0 未领取  1 以领取
	 * @return
	 */
	public boolean getTaskBonusList(HttpEventListener listener ,String status){
		// Stays false when offline or when packRequirement throws AppException. True means only
		// that the request was handed off, not that the server accepted it.
		boolean result = false;
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SqAdApplication.modelUser.getUUID());
            params.put("opt", "getTaskBonusList");
            // A status that StringUtil.stringIsNull reports as blank falls back to "0". For
            // example, null or "" sends status=0, while "1" is sent as it is.
            if (StringUtil.stringIsNull(status)) {
            	params.put("status", "0");
            }else {
            	params.put("status", status);
			}
            
            try {
            	ShuaqianAPIClient.packRequirement(params, listener, 68, "bonus");
                result=true;
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
        return result;
	}
	public ArrayList<ModelRenWuHongBao> parseTaskBonus(String jsonStr){
		ArrayList<ModelRenWuHongBao> parserResult=new ArrayList<ModelRenWuHongBao>();
		// A parserPre code of 0 is the success case. Any other code returns an empty list and
		// leaves renwuList unchanged.
		if (ParseJsonUtil.parserPre(jsonStr)==0) {
			parserResult=ParseJsonUtil.parseGetTaskBonus(jsonStr);
			renwuList=parserResult;
		}
		return parserResult;
	}
	/**
	 * 接受任务红包
	 * @param listener
	 * @param hongbao
	 * @return
	 */
	public boolean acceptTaskbonus(HttpEventListener listener ,ModelRenWuHongBao hongbao){
		boolean   result=false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SqAdApplication.modelUser.getUUID());
            params.put("opt", "pushTaskBonus");
            // Both ids are read from the given bonus, so a null hongbao throws before any request
            // is built.
            params.put("active_id", hongbao.getActive_id());
            params.put("task_id", hongbao.getTask_id());
            try {
            	ShuaqianAPIClient.packRequirement(params, listener, 70, "bonus");
                result=true;
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
		return result;
	}
	public int parseAcceptTaskBonus(String jsonStr){
		int result=0;
		// Returns the parserPre code unchanged, so callers treat 0 as success, the same way the
		// list parsers do.
		result=ParseJsonUtil.parserPre(jsonStr);
		return result;	
	}
	
	/**
	 * 获取分享红包
	 * 
	 * @return
	 */
	public boolean getShareBonus(HttpEventListener jsonHttpListener) {
		boolean result = false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getShareBonus");
			try {
				ShuaqianAPIClient.packRequirement(params, jsonHttpListener,
						71, "bonus");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public ArrayList<ModelFaHongBao> parseGetShareBonus(String jsonStr) {
		ArrayList<ModelFaHongBao> parserResult = new ArrayList<ModelFaHongBao>();
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			parserResult = ParseJsonUtil.parseGetShareBonus(jsonStr);
		}
		return parserResult;
	}
	/**
	 * 获取我的红包列表
	 * @param listener
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public boolean getBonusList(HttpEventListener listener ,String page ,String pagesize){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getBonusList");
			// Blank paging values default to page 1 with 10 per page. For example, page null and
			// pagesize "20" send page=1 and pagesize=20.
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			}else {
				params.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				params.put("pagesize", "10");
			}else {
				params.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						72, "bonus");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public ArrayList<ModelHongBaoRecord> parseGetBonusList(String jsonStr){
		ArrayList<ModelHongBaoRecord> parserResult=new ArrayList<ModelHongBaoRecord>();
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			parserResult=ParseJsonUtil.parseGetBonusList(jsonStr);
		}
		return parserResult;
	}
	
	
	
	/**
	 * 存储红包任务到本地
	 */
	public void saveRenWuHongBaoToLoacal() {		
		// Old rows are cleared only when there is something new to store, so an empty or
		// never-parsed list keeps the previous local tasks.
		if (renwuList != null && renwuList.size() > 0) {
			clearOldRen();
			for (ModelRenWuHongBao renwu : renwuList) {
				// Each bonus writes its own row through the shared dbOperate.
				renwu.insertRenWuInfo(dbOperate);
			}

		}
		
	}
	public void clearOldRen(){
		dbOperate.deleteOldRenWu();
	}
	/**
	 * 拿到本地存储的任务红包
	 * @return
	 */
	public ArrayList<ModelRenWuHongBao> getLocalRenWuList(){
		ArrayList<ModelRenWuHongBao> al = new ArrayList<ModelRenWuHongBao>();
		// The empty list above is replaced by whatever findRenWu returns.
		al =dbOperate.findRenWu();
		return al;
	}
	/**
	 * 推送红包技术信息
	 * @param jsonStr
	 * @return
	 */
	public int parsePushBonusInfo(String jsonStr){
		int result=0;
		// Like parseAcceptTaskBonus, this returns the raw parserPre code, where 0 means success.
		result=ParseJsonUtil.parserPre(jsonStr);
		return result;	
	}
}
