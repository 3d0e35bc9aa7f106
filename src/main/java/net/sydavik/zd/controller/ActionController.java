/*
 * Keeps user actions in the local database and uploads them to the server, one request per action.
 * pushOneAction turns an action's opt into a request type and parameter set, queues it through
 * ShuaqianAPIClient.packRequirement and deletes the stored row; pushAllAction repeats this for
 * each stored row. Ad actions whose upload fails are written back to the database by the wrapping
 * listener.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelAction;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class ActionController {
	
	Context context;
	DbOperate dbOperate;
	
	public ActionController(Context context,DbOperate dbOperate) {
		this.context = context;
		this.dbOperate = dbOperate;
	}
	
	/**
	 * 数据库里插入一个动作 
	 * @param action
	 * @return
	 */
	public boolean insertAction(ModelAction action) {
		return dbOperate.insertActon(action);
	}
	
	/**
	 * 获取所有动作 
	 * @return
	 */
	public ArrayList<ModelAction> findAllAction() {
		return dbOperate.findAllAction();
	}

	/**
	 * 上传一个动作 
	 * @param httpEventListener
	 * @param action
	 */
	public void pushOneAction(HttpEventListener httpEventListener, ModelAction action) {
		
		// An action without a valid opt is neither sent nor deleted.
		if (action == null || !StringUtil.stringIsValid(action.getOpt())) {
			 return;
		}
		
		String type_string = "";
		// An opt matching none of the branches keeps type -1 and an empty tag and still goes to
		// packRequirement with only uuid and opt.
		int type = -1;
		
		RequestParams nparams_action = new RequestParams();
		nparams_action.put("uuid", SqAdApplication.modelUser.getUUID());
		nparams_action.put("opt",action.getOpt());
		
		if (action.getOpt().equals("pushBannerAction")) {
			nparams_action.put("bannerid", action.getContentID());
			nparams_action.put("banneraction", action.getAction());
			type = 32;
			type_string="banner";
		} else if (action.getOpt().equals("pushNoticeAction")){
			nparams_action.put("noticeid", action.getContentID());
			nparams_action.put("noticeaction", action.getAction());
			type = 34;
			type_string="notice";
		} else if (action.getOpt().equals("pushAdsAction")) {
			nparams_action.put("adsid", action.getContentID());
			nparams_action.put("actiontype", action.getAction());
			nparams_action.put("addtime", action.getAddtime());
			type = 51;
			type_string="ads";
		} else if (action.getOpt().equals("pushDeviceAction")) {
			nparams_action.put("devicetype", Build.MODEL);
			new DeviceUuidFactory(context);
			nparams_action.put("deviceid",DeviceUuidFactory.getDeviceUuid());
			nparams_action.put("actiontype",action.getAction());
			type = 53;
			type_string="optlog";
		} else if (action.getOpt().equals("pushVersionAction")) { 
			nparams_action.put("versionid", action.getContentID());
			nparams_action.put("actiontype", action.getAction());
			type = 55;  
			type_string="optlog";
		} else if (action.getOpt().equals("pushUserAction")) {
			nparams_action.put("action", action.getAction());
			// Time in whole seconds taken at upload, not the stored add time: 12345678 ms becomes
			// "12345".
			nparams_action.put("addtime", ((System.currentTimeMillis()/1000)+"").trim());
			type = 56;  
			type_string="user";
		}
		  
		// When offline nothing is sent and the row stays stored for a later push.
		if (NetWorkUtils.isNetworkConnected(context)) {

			try {
				// packRequirement only queues the request and may drop it on a lock. The row is
				// deleted before any response arrives, so that an action queued meanwhile does not
				// send it again; a queued ad action whose request fails is stored again. The row is
				// also kept if packRequirement throws.
				ShuaqianAPIClient.packRequirement(nparams_action, new HttpEventListener() {
					@Override
					public void onComplete(String respone, int requestindex) {
						httpEventListener.onComplete(respone, requestindex);
					}

					@Override
					public void onError(Exception error) {
						if ("pushAdsAction".equals(action.getOpt())) {
							dbOperate.insertActon(action);
						}
						httpEventListener.onError(error);
					}

					@Override
					public void onCancel() {
						httpEventListener.onCancel();
					}
				}, type, type_string);
				// 上传后删除动作 
				dbOperate.doDeleteById(6, action.getActionID());  
			} catch (AppException e) {
				e.printStackTrace();
			}

		}
		
	}

	/**
	 * 数据库所有动作上传 
	 * @param httpEventListener
	 */
	public void pushAllAction(HttpEventListener httpEventListener) {
		// Works on a list read once from the database; each pushOneAction call deletes its own row
		// during the loop, and an ad action stored again after a failure waits for the next call.
		ArrayList<ModelAction> actionList = dbOperate.findAllAction();
		
		for (ModelAction action : actionList) {
			pushOneAction(httpEventListener, action);
		}
		
	}
	
	/**
	 * delete one action
	 * @param actionid
	 */
	public void deleteOneAction(String actionid) {
		// Table 6 is the same table pushOneAction deletes uploaded actions from.
		dbOperate.doDeleteById(6, actionid);
	}
	
	/**
	 * 解析动作上传返回值 
	 * @param jsonStr
	 * @return
	 */
	public int parsePushResutl(String jsonStr) {
		// Returns parserPre's status for the reply; elsewhere in these files a status of 0 is
		// treated as success.
		return ParseJsonUtil.parserPre(jsonStr);
	}
	
}
