/*
 * Converts dp to pixels by display density, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package net.sydavik.zd.utils;

import android.content.Context;

public class ScreenUtils {

	// dp转像素
	public static int convertDpToPixel(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
