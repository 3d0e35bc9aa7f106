/*
 * Builds paged task-list, install-confirmation and task-money requests for the signed-in user and
 * decodes their JSON replies into model lists. Each request method first checks connectivity
 * through the stored Context. It then fills RequestParams with the global user's UUID and an opt
 * name, and hands them to ShuaqianAPIClient.packAliRequirement with the caller's listener and the
 * "task" label. The two parse methods pair with getTaskList and getTaskMoneyData. They read a
 * reply only when ParseJsonUtil.parserPre reports 0.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelAppTask;
import net.sydavik.zd.model.ModelAppTaskRecord;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class TaskController {
	/**
	 * Used only for the connectivity check that runs before each request.
	 */
	private Context mContext;

	public TaskController(Context context) {
		mContext = context;
	}

	// *************************** 获取应用任务列表 **************************

	/*
	 * 获取应用任务列表
	 */
	public boolean getTaskList(HttpEventListener listener, String page,
			String pagesize) {
		// Stays false unless a connection exists and packAliRequirement throws no AppException, so
		// false covers both the offline case and the failure case.
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getTaskList");
			// A page that StringUtil.stringIsNull rejects becomes "1", and a rejected pagesize
			// becomes "10", so a call with null for both asks for the first ten tasks.
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			} else {
				params.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				params.put("pagesize", "10");
			} else {
				params.put("pagesize", pagesize);
			}

			try {
				ShuaqianAPIClient.packAliRequirement(params, listener,
						91, "task");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public List<ModelAppTask> parsetTaskList(String string) {
		// Only a parserPre status of 0 is parsed; any other status gives an empty list, never
		// null, so callers can iterate without a check.
		if (ParseJsonUtil.parserPre(string) == 0) {
			return ParseJsonUtil.parseGetTaskList(string);
		} else {
			return new ArrayList<ModelAppTask>();
		}
	}

	// ***************************确认安装**************************
	/*
	 * 确认安装接口
	 */
	public boolean postConfirmInstall(HttpEventListener listener, int taskid,
			int appid) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "confirmInstall");
			// The int ids are sent as decimal strings, e.g. taskid 7 becomes "7".
			params.put("taskid", taskid+"");
			params.put("appid", appid+"");

			try {
				ShuaqianAPIClient.packAliRequirement(params, listener,
						92, "task");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}
	// ***************************获取任务金额数值**************************
	/*
	 * 获取任务金额数据
	 */
	public boolean getTaskMoneyData(HttpEventListener listener, String page, String pagesize) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.mContext)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getTaskMoneyData");

			// Uses the same page and pagesize defaults of 1 and 10 as getTaskList.
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			} else {
				params.put("page", page);
			}
			
			if (StringUtil.stringIsNull(pagesize)){
				params.put("pagesize", "10");
			} else {
				params.put("pagesize", pagesize);
			}

			try {
				ShuaqianAPIClient.packAliRequirement(params, listener,
						93, "task");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public List<ModelAppTaskRecord> parsetTaskMoneyData(String string) {
		// Like parsetTaskList, a non-zero status gives an empty list instead of null.
		if (ParseJsonUtil.parserPre(string) == 0) {
			return ParseJsonUtil.parseGetTaskMoneyData(string);
		} else {
			return new ArrayList<ModelAppTaskRecord>();
		}
	}

}
