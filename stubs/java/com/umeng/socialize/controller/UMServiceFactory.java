// Stand-in for the Umeng social SDK: hands out one share service per descriptor; no network.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	/** 同一描述符得到同一个服务 */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new Service();
			sServices.put(descriptor, service);
		}
		return service;
	}

	private static class Service implements UMSocialService {

		private final SocializeConfig mConfig = new SocializeConfig();
		private final Map<Class<?>, UMediaObject> mMedia = new LinkedHashMap<Class<?>, UMediaObject>();

		@Override
		public SocializeConfig getConfig() {
			return mConfig;
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			mMedia.put(media.getClass(), media);
		}

		@Override
		public List<UMediaObject> getShareMedia() {
			return new ArrayList<UMediaObject>(mMedia.values());
		}

		@Override
		public void openShare(Activity activity, boolean forceLogin) {
			List<String> platforms = new ArrayList<String>();
			// Here this only logs the platforms and contents, whereas the Umeng SDK opens its
			// share panel.
			for (UMSsoHandler h : UMSsoHandler.getPlatforms()) {
				platforms.add(h.getPlatform());
			}
			Log.i("UMSocialService", "share not available here, nothing shared: platforms " + platforms
					+ ", contents " + mMedia.values());
		}
	}
}
