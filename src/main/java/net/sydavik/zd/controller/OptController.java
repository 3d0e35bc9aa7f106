/*
 * Sends the app's install, uninstall and download-log events and its version check to the server
 * through ShuaqianAPIClient, and turns the JSON replies into results. Each send method does
 * nothing when NetWorkUtils reports no connection, and an AppException from packRequirement is
 * printed and dropped; in both cases this code never calls the listener. Replies are judged by
 * ParseJsonUtil.parserPre, where 0 means success.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelVersion;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class OptController {
	
	Context context;
	public OptController(Context context) {
		this.context=context;

	}
	
	public void pushDeviceAction(HttpEventListener requestHandler,int type){
		if(NetWorkUtils.isNetworkConnected(context)){
			RequestParams aParams=new RequestParams();
			aParams.put("uuid", SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "pushDeviceAction");
			aParams.put("devicetype", Build.MODEL);
			DeviceUuidFactory dUuidFactory=new DeviceUuidFactory(context);
			aParams.put("deviceid", dUuidFactory.getDeviceUuid());
			// Type 0 sends "install" and 1 sends "uninstall"; any other value sends the request
			// with no actiontype.
			if(type==0){
				aParams.put("actiontype", "install");
			}else if(type==1){
				aParams.put("actiontype", "uninstall");
			}
			try {
				// This request passes 53 to packRequirement; the version check passes 54 and the
				// download log passes 55, each with its own service name.
				ShuaqianAPIClient.packRequirement(aParams, requestHandler, 53,
						"optlog");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void checkUpdateVerJson(HttpEventListener requestHandler) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams aParams = new RequestParams();
			aParams.put("uuid", SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "getVersion");
			aParams.put("sys", "2");
			try {
				ShuaqianAPIClient.packRequirement(aParams, requestHandler,
						54,
						"version");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A non-zero parserPre code yields a freshly built ModelVersion instead of a parsed one.
	 */
	public ModelVersion parseVersion(String json){
		ModelVersion mVersion;
		if(ParseJsonUtil.parserPre(json)==0){
			mVersion=ParseJsonUtil.parseVersion(json);
		}else{
			mVersion=new ModelVersion();
		}
		return mVersion;
	}
	
	
	public void pushVersionAction(HttpEventListener requestHandler,String versionid){
		if(NetWorkUtils.isNetworkConnected(context)){
			RequestParams aParams=new RequestParams();
			aParams.put("uuid", SqAdApplication.modelUser.getUUID());
			aParams.put("opt", "pushVersionAction");
			aParams.put("actiontype", "down");
			aParams.put("versionid", versionid);
			try {
				ShuaqianAPIClient.packRequirement(aParams, requestHandler, 55,
						"optlog");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when parserPre returns 0 for the reply.
	 */
	public boolean parseActionResult(String json){
		boolean result=false;
		if(ParseJsonUtil.parserPre(json)==0){
			result=true;
		}
		return result;
	}
}
