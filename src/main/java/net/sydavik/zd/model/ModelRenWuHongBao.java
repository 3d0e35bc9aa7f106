/*
 * Holds one task red packet, with activity and task ids, prize, name, uuid, status and image, and
 * can save itself through DbOperate.
 */
package net.sydavik.zd.model;

import net.sydavik.zd.utils.DbOperate;

public class ModelRenWuHongBao {
	private String active_id;
	private String task_id;
	private String prize;
	/**
	 * A plain boolean flag, false until set; nothing here changes it.
	 */
	private boolean clicFlag;
	private String name;
	private String uuid;
	/**
	 * Status is a string here, unlike the int status of other records.
	 */
	private String status;
	private String img;

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public boolean isClicFlag() {
		return clicFlag;
	}

	public void setClicFlag(boolean clicFlag) {
		this.clicFlag = clicFlag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setImg(String img) {
		this.img = img;
	}

	// 保存该任务红包到本地数据库
	public boolean insertRenWuInfo(DbOperate dbOperate) {
		// Passes this object to insertRenWu and returns its result unchanged; a null dbOperate
		// throws NullPointerException.
		return dbOperate.insertRenWu(this);
	}

}
