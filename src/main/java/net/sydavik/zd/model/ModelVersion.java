/*
 * Holds one app version entry: code and name, intro, path and fpath, a mustUpdate int, id, size
 * and add date.
 */
package net.sydavik.zd.model;

public class ModelVersion {
	/**
	 * The version code is a string, so comparing versions needs parsing first; compared as text,
	 * "9" sorts after "10".
	 */
	private String versionCode;
	private String intro;
	private String path;
	private String versionName;
	private String fpath;
	/**
	 * An int, 0 until set.
	 */
	private int mustUpdate;
	private String versionid;
	private String size;
	private String adddate;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

}
