/*
 * Serializable data holder for one offerwall task entry, with a private field plus a plain getter
 * and setter for each value and no other logic. No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and adding or removing fields makes objects serialized earlier
 * unreadable.
 */
package net.sydavik.zd.model;

import java.io.Serializable;

/**
 * offerwall任务点数据
 * **/
public class ModelAppTask implements Serializable {

	/**
	 * Money values are kept as text, and this class neither parses nor validates them.
	 */
	private String active_money;

	/**
	 * Integer wrapper fields stay null until set, so unboxing one that was never set throws
	 * NullPointerException.
	 */
	private Integer appid;
	private String appname;
	/**
	 * Dates are plain strings, and no format is enforced here.
	 */
	private String begin_date;
	private String end_date;
	private String img_;
	private String install_money;
	private String intro_;
	/**
	 * The flags are Integer rather than boolean, so any number, or null, can be stored.
	 */
	private Integer isActive;
	private Integer isDown;
	private Integer isInstall;

	private String name_;

	private Integer status;
	private Integer task_id;
	private String url;

	/**
	 * Accessors store and return values unchanged, with no checks.
	 */
	public Integer getTask_id() {
		return task_id;
	}

	public void setTask_id(Integer task_id) {
		this.task_id = task_id;
	}

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getImg_() {
		return img_;
	}

	public void setImg_(String img_) {
		this.img_ = img_;
	}

	public String getIntro_() {
		return intro_;
	}

	public void setIntro_(String intro_) {
		this.intro_ = intro_;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getAppid() {
		return appid;
	}

	public void setAppid(Integer appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getInstall_money() {
		return install_money;
	}

	public void setInstall_money(String install_money) {
		this.install_money = install_money;
	}

	public String getActive_money() {
		return active_money;
	}

	public void setActive_money(String active_money) {
		this.active_money = active_money;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getIsDown() {
		return isDown;
	}

	public void setIsDown(Integer isDown) {
		this.isDown = isDown;
	}

	public Integer getIsInstall() {
		return isInstall;
	}

	public void setIsInstall(Integer isInstall) {
		this.isInstall = isInstall;
	}

	public Integer getIsActive() {
		return isActive;
	}

	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}

}
