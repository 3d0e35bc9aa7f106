/*
 * Bitmap helpers for scaling, sampled decoding, JPEG encoding, gallery scanning and dp conversion.
 * Both decode methods share one two-pass pattern: read only the bounds, derive a power-of-two
 * sample size with calculateInSampleSize, then decode for real with that size.
 */
package net.sydavik.zd.utils;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;

public class BitmapUtil {

	/**
	 * 缩放到宽度等于width；高出height的部分上下各裁去一半
	 */
	public static Bitmap FitTheImageSizeImage(Bitmap bitmap, int width, int height) {
		// Example: a 500×1000 bitmap with width 1000 and height 1500 scales by 2 to 1000×2000,
		// then 250 rows are cut from top and bottom to leave 1000×1500. Results no taller than
		// height keep their full height.
		float scale = (float) width / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (scaled.getHeight() > height) {
			scaled = Bitmap.createBitmap(scaled, 0, (scaled.getHeight() - height) / 2, scaled.getWidth(), height);
		}
		return scaled;
	}

	// 按需要的宽高缩小读入文件中的图片
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass returns no bitmap; it only fills outWidth and outHeight for the sample size.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	// 按需要的宽高缩小读入资源图片
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	// 取最大的2的幂，使缩小后的宽高仍不小于要求
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Example: a 4000×3000 image with 1000×750 required goes to 2, then 4 (1000×750 still
		// fits), and stops before 8 because 500 is under 1000.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	// 图片转jpg字节
	public static byte[] savePic2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	// 通知媒体库扫描该文件，使其出现在相册中
	public static void updateGallery(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
