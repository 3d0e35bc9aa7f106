/*
 * Sends the share-related requests to the server and parses their JSON replies: the privilege
 * check, the repeat-share list and the share configuration. Each send method returns true only
 * when the request was handed to ShuaqianAPIClient, and false when offline or when packing throws
 * AppException. The matching parse methods treat a parserPre code of 0 as success and return a
 * fallback otherwise.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelShare;
import net.sydavik.zd.model.ModelShareRecord;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareController {
	private ArrayList<ModelShare> huodongList = new ArrayList<ModelShare>();
	private Context mContext;
	private DbOperate dbOperate;
	public ShareController(Context context) {
		mContext=context;
		dbOperate=SqAdApplication.getInstance().dbOperate;
	}
	
	/**
	 * A true result means only that the request was queued, not that the server accepted it.
	 */
	public boolean getCheckPrivilege(HttpEventListener httpEventListener){
		boolean flag=false;
		if(NetWorkUtils.isNetworkConnected(mContext)){
			RequestParams aParams=new RequestParams();
			aParams.put("uuid",SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "checkPrivilege");
		
			try {
				ShuaqianAPIClient.packRequirement(aParams, httpEventListener,
						74,
						"user");
				flag=true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * Returns the content object's "isfirst" integer. It returns -1 when parserPre is non-zero,
	 * when "content" is absent, or when getInt throws because "isfirst" is missing or not a
	 * number.
	 */
	public int parseCheckPrivilege(String json){
		int result=-1;
		if(ParseJsonUtil.parserPre(json)==0){
			try {
				JSONObject jsonobj=new JSONObject(json);
				JSONObject contentobj=jsonobj.optJSONObject("content");
				if(contentobj!=null){
					result=contentobj.getInt("isfirst"); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public boolean getRepeatShare(HttpEventListener httpEventListener,String page ,String pagesize){
		boolean flag=false;
		if(NetWorkUtils.isNetworkConnected(mContext)){
			RequestParams aParams=new RequestParams();
			aParams.put("uuid",SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "getRepeatShare");
			// page defaults to "1" and pagesize to "10" whenever StringUtil.stringIsNull reports
			// them as null.
			if(StringUtil.stringIsNull(page)){
				aParams.put("page", "1");
			}else{
				aParams.put("page", page);
			}
			
			if(StringUtil.stringIsNull(pagesize)){
				aParams.put("pagesize", "10");
			}else{
				aParams.put("pagesize", pagesize);
			}
			
			try {
				ShuaqianAPIClient.packRequirement(aParams, httpEventListener,
						75,
						"user");
				flag=true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	
	/**
	 * A non-zero code gives an empty list instead of a parsed one.
	 */
	public ArrayList<ModelShareRecord> parseRepeatShareList(String json){
		ArrayList<ModelShareRecord> list=new ArrayList<ModelShareRecord>();
		if(ParseJsonUtil.parserPre(json)==0){
			list=ParseJsonUtil.parseRepeatShareList(json);
		}
		return list;
	}
	
	
	public boolean pushShareConf(HttpEventListener httpEventListener,ModelShare mShare){
		boolean flag=false;
		if(NetWorkUtils.isNetworkConnected(mContext)){
			RequestParams aParams=new RequestParams();
			aParams.put("uuid",SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "pushShareConf");
			aParams.put("url", mShare.getLink());
			try {
				// Unlike the other requests, this one goes through packAliRequirement with 76 and
				// the "repeatshare" name, and sends only the share link.
				ShuaqianAPIClient.packAliRequirement(aParams, httpEventListener,
						76,
						"repeatshare");
				flag=true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	
	
	/**
	 * Returns null for every non-zero code. Codes 2000, 2001 and 2002 also show a long toast
	 * through the application context, so no activity is needed; other codes fail without any
	 * message.
	 */
	public ModelShare parseShareConf(String json){
		ModelShare mShare=null;
		int code=ParseJsonUtil.parserPre(json);
		if(code==0){
			mShare=ParseJsonUtil.parseShareConf(json);
		}else if(code==2000){
			Toast.makeText(SqAdApplication.getInstance(), "今天已经没有分享名额！", Toast.LENGTH_LONG).show();
		}else if(code==2001){
			Toast.makeText(SqAdApplication.getInstance(), "今天分享已经达到上限！", Toast.LENGTH_LONG).show();
		}else if(code==2002){
			Toast.makeText(SqAdApplication.getInstance(), "请先签到！", Toast.LENGTH_LONG).show();
		}
		return mShare;
	}
}
