/*
 * Fetches the user's money and points income from the server, parses the replies, and keeps the
 * latest successful parse of each so it can be written to the local database. Each request carries
 * the user's UUID and an opt value and is handed to ShuaqianAPIClient with the caller's listener.
 * The listener's response string is meant for parseMoney or parsePoint, which set lastMoney or
 * lastPoint. saveMoneyToLocal and savePointToLocal write only that stored value, so a parse must
 * come before its save.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class IncomeController {
	private DbOperate dbOperate;
	private Context mContext;
	private ModelPoint lastPoint;
	private ModelMoney lastMoney;

	public IncomeController(Context context) {
		this.mContext = context;
		dbOperate = SqAdApplication.getInstance().dbOperate;
	}

	/**
	 * Returns true only when the device is online and the request was handed to the client without
	 * an AppException; false means this method queued nothing.
	 */
	public boolean getMoneyJson(HttpEventListener httpEventListener) {
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getMoneyIncome");
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						58, "user");
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean getPointJson(HttpEventListener httpEventListener) {
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getPointsIncome");
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						59, "user");
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public ModelMoney parseMoney(String jsonStr){
		// Cleared first so a failed parse leaves nothing for saveMoneyToLocal to write; the empty
		// ModelMoney returned on failure is never stored.
		lastMoney = null;
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			lastMoney = ParseJsonUtil.parseMoney(jsonStr);
			return lastMoney;
		}else{
			return new ModelMoney();
		}
	}
	
	public ModelPoint parsePoint(String jsonStr){
		// Same reset as parseMoney: after a failed parse, savePointToLocal does nothing.
		lastPoint = null;
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			lastPoint = ParseJsonUtil.parsePoint(jsonStr);
			return lastPoint;
		}else{
			return new ModelPoint();
		}
	}
	
	/**
	 * Does nothing unless the most recent parseMoney succeeded; old money rows are deleted before
	 * the new one is inserted, in that order.
	 */
	public void saveMoneyToLocal(){
		if (lastMoney != null) {
			dbOperate.deleteOldMoney();
			dbOperate.insertModelMoney(lastMoney);
		}
	}
	
	public void savePointToLocal(){
		if (lastPoint != null) {
			dbOperate.deleteOldPoint();
			dbOperate.insertModelPoint(lastPoint);
		}
	}
	
	
	
	public ModelMoney getLocalMoney(){
		ModelMoney model = new ModelMoney();
		model = dbOperate.findMoney();
		return model;
	}
	
	public ModelPoint getLocalPoint(){
		ModelPoint model = new ModelPoint();
		model = dbOperate.findPoint();
		return model;
	}
	

}
