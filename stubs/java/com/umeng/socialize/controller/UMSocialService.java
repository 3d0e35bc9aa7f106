// Stand-in for the Umeng social SDK: the share service; it keeps what it is given and shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;

public interface UMSocialService {

	public SocializeConfig getConfig();

	/** 设置某个平台的分享内容（同类内容后设的替换先设的） */
	public void setShareMedia(UMediaObject media);

	/** 已设置的分享内容 */
	public List<UMediaObject> getShareMedia();

	/** 打开分享面板：替身不打开，什么也不分享 */
	public void openShare(Activity activity, boolean forceLogin);
}
