// Stand-in for the Umeng social SDK: a share image, kept as given (drawable id, URL or bitmap), never loaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	// 图片来源：资源id（Integer）、网址（String）或 Bitmap
	private final Object mSource;

	public UMImage(Context context, int resId) {
		mSource = resId;
	}

	public UMImage(Context context, String url) {
		mSource = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		mSource = bitmap;
	}

	public Object getSource() {
		return mSource;
	}
}
