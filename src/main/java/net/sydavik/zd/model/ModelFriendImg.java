/*
 * Describes one friend image with its sender details and int counters and flags; its storage path
 * falls back to a fixed file named after the image id, and images compare by that id alone.
 */
package net.sydavik.zd.model;

import android.os.Environment;

import java.io.Serializable;

public class ModelFriendImg implements Serializable {
	private String img_id;
	private String imgPath;
	private String nick_name;
	private String adddate;
	private String mobile;
	private int show_record;
	private int show;
	private String imgurl;
	private int down;
	private int send;
	private String icon;
	private String uid;

	public String getImg_id() {
		return img_id;
	}

	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	/** 没存路径时即下载处（DownloadFriendImgService、DrawRecordListActivity）：_zhaodaoAD/friends/<img_id>.friend */
	public String getImgPath() {
		// The fallback is built on each call, not stored, so clearing the path brings it back:
		// img_id "42" gives <external storage>/_zhaodaoAD/friends/42.friend, and a null img_id
		// ends in null.friend.
		if (imgPath == null || imgPath.length() == 0) {
			return Environment.getExternalStorageDirectory() + "/_zhaodaoAD/friends/" + img_id + ".friend";
		}
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getShow_record() {
		return show_record;
	}

	public void setShow_record(int show_record) {
		this.show_record = show_record;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public int getSend() {
		return send;
	}

	public void setSend(int send) {
		this.send = send;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** 同一图片id即同一张（领取记录靠它分出新来的） */
	@Override
	public boolean equals(Object o) {
		// Only a non-null img_id can match; fields such as show, down or send are ignored, so an
		// updated copy of an image still equals the old one.
		return o instanceof ModelFriendImg && img_id != null && img_id.equals(((ModelFriendImg) o).img_id);
	}

	@Override
	public int hashCode() {
		// 0 for a null id, else the id's own hash, matching equals.
		return img_id == null ? 0 : img_id.hashCode();
	}
}
