/*
 * Holds one mall product category: an icon URL, an integer sort id and a display name.
 */
package net.sydavik.zd.model;

public class ModelMallProductSort {
	private String iconurl;
	private int sortid;
	private String sortname;

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

}
