// Stand-in for the Umeng social SDK: what every platform's share content keeps (text, title, link, image).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mShareImage;

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + mTitle + ", " + mShareContent + ", " + mTargetUrl + "]";
	}
}
