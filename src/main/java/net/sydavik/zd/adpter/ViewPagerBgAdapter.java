/*
 * Pager adapter that shows the lock-screen background pages using ImageViews created by the
 * caller. Page i uses views[i] and loads imagePaths[i] into it through the shared image loader.
 * The views list sets the page count, so imagePaths must have at least as many entries.
 */
package net.sydavik.zd.adpter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedList;

import net.sydavik.zd.SqAdApplication;

/**
 * 锁屏背景图片ViewPager适配器，每页一张图片（"file://"或"drawable://"路径）
 */
public class ViewPagerBgAdapter extends PagerAdapter {

	private ArrayList<ImageView> views;
	private LinkedList<String> imagePaths;
	/**
	 * Bitmaps are cached in memory and decoded as RGB_565, which uses 2 bytes per pixel instead of
	 * 4.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public ViewPagerBgAdapter(ArrayList<ImageView> views, LinkedList<String> imagePaths) {
		this.views = views;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ImageView object is reused each time the page is created. It is reloaded and
		// re-added here, so destroyItem must have removed it from the container first.
		ImageView iv = views.get(position);
		SqAdApplication.getInstance().getImageLoader().displayImage(imagePaths.get(position), iv, options);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
