/*
 * Holds one operation record for local storage and upload, with its own random UUID fixed at
 * creation.
 */
package net.sydavik.zd.model;

import java.util.UUID;

/**
 * 操作记录（oprecordtable）。optUUID 在创建时生成，每条记录各不相同。
 */
public class ModelOperateRecord {
	private String operateID;
	private String involveID;
	private String operate_time;
	private int operate_type;
	private String remark;
	/**
	 * Defaults to false; its accessor is named isIs_upload.
	 */
	private boolean is_upload;
	/**
	 * Assigned by the field initializer each time an object is built, and no setter exists, so the
	 * id never changes over the object's life.
	 */
	private String optUUID = UUID.randomUUID().toString();

	public String getOperateID() {
		return operateID;
	}

	public void setOperateID(String operateID) {
		this.operateID = operateID;
	}

	public String getInvolveID() {
		return involveID;
	}

	public void setInvolveID(String involveID) {
		this.involveID = involveID;
	}

	public String getOperate_time() {
		return operate_time;
	}

	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
	}

	public int getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(int operate_type) {
		this.operate_type = operate_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isIs_upload() {
		return is_upload;
	}

	public void setIs_upload(boolean is_upload) {
		this.is_upload = is_upload;
	}

	public String getOptUUID() {
		return optUUID;
	}

}
