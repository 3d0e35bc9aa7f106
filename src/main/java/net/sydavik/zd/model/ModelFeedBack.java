/*
 * A plain holder for one feedback submission, built up through setters.
 */
package net.sydavik.zd.model;

/**
 * 用户反馈：图片（可为空）、内容和联系电话。
 */
public class ModelFeedBack {
	private byte[] imgFille;
	private String context;
	private String phone;

	/**
	 * Returns the stored array itself, not a copy, so a caller's changes show through.
	 */
	public byte[] getImgFille() {
		return imgFille;
	}

	public void setImgFille(byte[] imgFille) {
		this.imgFille = imgFille;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
