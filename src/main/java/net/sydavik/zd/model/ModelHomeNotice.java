/*
 * Represents one home-screen notice and the actions tied to it: reporting a show or click to the
 * server, reading the reply, and saving or updating the notice in the local database through
 * DbOperate. pushAction hands its request to ShuaqianAPIClient with code 34 and the caller's
 * HttpEventListener, whose reply text can be passed to parsePushResutl. updateNoticeInfo checks
 * isSaveInLocal first, but insertNoticeInfo writes without checking, so a caller must choose
 * between them itself.
 */
package net.sydavik.zd.model;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class ModelHomeNotice {
	String fid;
	String noticeid;
	String noticetitle;
	String noticcontents;
	String addtime;
	int noticetype;
	/**
	 * Starts as an empty string, not null.
	 */
	String url = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getNoticetitle() {
		return noticetitle;
	}

	public void setNoticetitle(String noticetitle) {
		this.noticetitle = noticetitle;
	}

	public String getNoticcontents() {
		return noticcontents;
	}

	public void setNoticcontents(String noticcontents) {
		this.noticcontents = noticcontents;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getNoticetype() {
		return noticetype;
	}

	public void setNoticetype(int noticetype) {
		this.noticetype = noticetype;
	}

	// 推送 1 点击 0 显示
	public void pushAction(Context context, final HttpEventListener httpEventListener, int action) {

		// Without a network connection this method neither sends anything nor notifies the
		// listener.
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushNoticeAction");
			params.put("noticeid", noticeid);
			// Any action other than 0 or 1 still sends the request, just without a noticeaction
			// parameter.
			if (action == 0) {
				params.put("noticeaction", "show");
			} else if (action == 1) {
				params.put("noticeaction", "click");
			}
			try {
				// An AppException while packing the request is only printed, so the caller gets no
				// error signal.
				ShuaqianAPIClient.packRequirement(params, httpEventListener, 34, "notice");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean parsePushResutl(String result) {
		// Success only when ParseJsonUtil.parserPre returns 0; every other code yields false.
		if (ParseJsonUtil.parserPre(result) == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 判断此首页公告是否存在于本地数据库中
	public boolean isSaveInLocal(DbOperate dbOperate) {
		// Loads every stored notice id and scans them one by one, so the cost grows with the
		// number of stored notices.
		ArrayList<ModelHomeNotice> mHomeNoticesID = dbOperate.findAllHomeNoticesID();
		if (mHomeNoticesID == null || mHomeNoticesID.size() == 0) {
			Log.d(noticeid + " ->isSaveInLocal()", "该首页公告查询没有存在于数据库中，且数据库没有存在首页公告");
			return false;
		} else {
			for (ModelHomeNotice modelHomeNotice : mHomeNoticesID) {
				// noticeid must be non-null here, since equals is called on it.
				if (noticeid.equals(modelHomeNotice.getNoticeid())) {
					Log.d(noticeid + " ->isSaveInLocal()", "该首页公告查询存在于数据库中");
					return true;
				}
			}
		}
		Log.d(noticeid + " ->isSaveInLocal()", "该首页公告查询没有存在于数据库中");
		return false;
	}

	// 从dbOperation 插入首页公告信息
	public boolean insertNoticeInfo(DbOperate dbOperate) {
		Log.d(noticeid + "->insertNoticeInfo", "------------------start");
		// No existence check: storing a notice that is already saved depends on how
		// DbOperate.insertNotice handles the duplicate.
		return dbOperate.insertNotice(this);

	}

	// 从dbOperation 更新首页公告信息
	public boolean updateNoticeInfo(DbOperate dbOperate) {
		Log.d(noticeid + "->updateNoticeInfo", "------------------start");

		// Only rows already present are updated; a notice not yet stored returns false and is not
		// inserted.
		if (isSaveInLocal(dbOperate)) {
			return dbOperate.updateNotice(this);
		}
		return false;
	}

}
