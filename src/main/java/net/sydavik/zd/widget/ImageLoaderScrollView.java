/*
 * Scroll view that loads images lazily from three lists matched by index. startLoad and every
 * scroll check each item's visibility and hand the first-seen images to the application's image
 * loader by local file path. A bottom listener fires when scrolling reaches the end of the
 * content.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sydavik.zd.SqAdApplication;

/**
 * 瀑布流的滚动视图：三个列表按下标一一对应（条目视图、其中的图片控件、本地图片路径）。
 * 条目滚进可见范围时才加载它的图片，每个图片控件只加载一次；滚到底部时调用 ScrollBottomListener。
 */
public class ImageLoaderScrollView extends ScrollView {

	private List<View> itemViews;
	private List<ImageView> imageViews;
	private List<String> imagePaths;
	/**
	 * Image views already passed to the loader; a view is added before its load starts, so no view
	 * is requested twice.
	 */
	private Set<ImageView> loaded = new HashSet<ImageView>();
	private ScrollBottomListener scrollBottomListener;
	private Rect rect = new Rect();

	public interface ScrollBottomListener {
		void onScrollBottomListener();
	}

	public ImageLoaderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemViews(List<View> itemViews) {
		this.itemViews = itemViews;
	}

	public void setImageViews(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	/**
	 * 布局完成后加载当前可见条目的图片（新加的条目也在其中）
	 */
	public void startLoad() {
		post(new Runnable() {
			@Override
			public void run() {
				loadVisibleImages();
			}
		});
	}

	private void loadVisibleImages() {
		for (int i = 0; i < itemViews.size(); i++) {
			ImageView img = imageViews.get(i);
			// 已移出布局的旧条目 getLocalVisibleRect 为 false
			if (!loaded.contains(img) && itemViews.get(i).getLocalVisibleRect(rect)) {
				loaded.add(img);
				SqAdApplication.getInstance().getImageLoader().displayImage("file://" + imagePaths.get(i), img);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		loadVisibleImages();
		// The bottom is reached when the viewport's lower edge meets the child's height, e.g.
		// content 2000, viewport 800, scroll top 1200; the t != oldt check skips calls where only
		// the horizontal position changed.
		if (t != oldt && t + getHeight() >= getChildAt(0).getHeight()) {
			scrollBottomListener.onScrollBottomListener();
		}
	}
}
