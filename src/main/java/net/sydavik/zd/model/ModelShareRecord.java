/*
 * Holds one past share with its title, content, link and image, plus integer status, click, valid
 * click and prize counts; being Serializable, it can be put whole into an Intent extra.
 */
package net.sydavik.zd.model;

import java.io.Serializable;

public class ModelShareRecord implements Serializable {
	private String title;
	private String content;
	private int status;
	private String url;
	/**
	 * click and valid_click are separate counts; nothing here keeps valid_click at or below click.
	 */
	private int click;
	private int prize;
	private int valid_click;
	private String addtime;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public void setPrize(int prize) {
		this.prize = prize;
	}

	public void setValid_click(int valid_click) {
		this.valid_click = valid_click;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getClick() {
		return click;
	}

	public int getPrize() {
		return prize;
	}

	public int getValid_click() {
		return valid_click;
	}

}
