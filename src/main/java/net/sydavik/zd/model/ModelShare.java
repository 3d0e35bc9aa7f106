/*
 * Holds what one share needs: link, title, image URL, content, an integer stat and a share id, all
 * set through accessors.
 */
package net.sydavik.zd.model;

public class ModelShare {
	private String link;
	/**
	 * An int that defaults to 0 until set.
	 */
	private int stat;
	private String title;
	private String imgUrl;
	private String content;
	private String shareid;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

}
