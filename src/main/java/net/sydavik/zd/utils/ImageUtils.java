/*
 * Image helpers for power-of-two thumbnail decoding, JPEG saving, and turning a gallery Uri into a
 * file path.
 */
package net.sydavik.zd.utils;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

	/**
	 * 按2的幂缩小读入图片，使宽高都不超过size（用于缩略图）
	 */
	public Bitmap revitionImageSize(String path, int size) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Example: a 1000×800 image with size 300 stops at i = 2 (250×200), giving inSampleSize 4.
		// If the bounds pass fails, outWidth is -1 and the loop ends at once.
		while ((options.outWidth >> i) > size || (options.outHeight >> i) > size) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Decode failures become an IOException instead of a null result.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}

	// 保存为jpg文件
	public void saveBitmap(String path, Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	public static InputStream Byte2InputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	// 由图库返回的Uri得到图片文件路径
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			// file Uris already carry the path; any other scheme goes through the MediaStore query
			// below.
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

}
