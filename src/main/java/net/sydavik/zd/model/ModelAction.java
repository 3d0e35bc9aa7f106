/*
 * A plain holder for one action waiting to be uploaded; the three-argument constructor fills opt,
 * contentID and action and stamps a fresh id and time, while deviceid and devicetype are set only
 * through their setters.
 */
package net.sydavik.zd.model;

import java.util.UUID;

/**
 * 待上传的用户动作（actiontable）。按 actionID 在上传后删除。
 */
public class ModelAction {
	private String opt;
	private String contentID;
	private String action;
	private String addtime;
	private String actionID;
	private String deviceid;
	private String devicetype;

	/**
	 * Leaves every field null, for callers that fill an action field by field through the setters.
	 */
	public ModelAction() {

	}

	// 新动作：生成动作编号，记下发生时间（秒）
	public ModelAction(String opt, String contentID, String action) {
		this.opt = opt;
		this.contentID = contentID;
		this.action = action;
		// A random UUID string, so two actions built with the same arguments still get different
		// ids.
		this.actionID = UUID.randomUUID().toString();
		// Whole seconds as a decimal string: a clock reading of 1234567 ms gives "1234", with the
		// remainder dropped by integer division.
		this.addtime = (System.currentTimeMillis() / 1000) + "";
	}

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

}
