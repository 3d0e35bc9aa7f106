/*
 * Plain holder for user settings: a down-ad time string, flags for the lock ad, notifications and
 * allowing down, and an integer down type. No defaults are set, so a new instance has a null time,
 * false flags and type 0 until filled.
 */
package net.sydavik.zd.model;

public class ModelSetting {

	private String downAd_time;
	private boolean is_openLockAd;
	private boolean is_openNotification;
	private int down_type;
	private boolean is_allowDown;

	public boolean isIs_openLockAd() {
		return is_openLockAd;
	}

	public void setIs_openLockAd(boolean is_openLockAd) {
		this.is_openLockAd = is_openLockAd;
	}

	public boolean isIs_openNotification() {
		return is_openNotification;
	}

	public void setIs_openNotification(boolean is_openNotification) {
		this.is_openNotification = is_openNotification;
	}

	public String getDownAd_time() {
		return downAd_time;
	}

	public void setDownAd_time(String downAd_time) {
		this.downAd_time = downAd_time;
	}

	public int getDown_type() {
		return down_type;
	}

	public void setDown_type(int down_type) {
		this.down_type = down_type;
	}

	public boolean isIs_allowDown() {
		return is_allowDown;
	}

	public void setIs_allowDown(boolean is_allowDown) {
		this.is_allowDown = is_allowDown;
	}

}
