/*
 * Supplies the pages of a JazzyViewPager, each an ImageView showing an ad's big image from local
 * storage through the shared ImageLoader, or one of three bundled backgrounds when there is no ad
 * list. Tapping an ad page opens BrowserActivity with the ad's link, id, image path, text, tag
 * data and title as extras. Each created view is registered with the JazzyViewPager under its
 * position, and destroyItem looks it up there again to remove it, so the pager holds the
 * position-to-view map for this adapter.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.widget.JazzyViewPager;
import net.sydavik.zd.widget.OutlineContainer;

public class MainJazzyViewPagerAdapter extends PagerAdapter
{
	private Context context;
	private List<ModelLockAd> mDatas;

	private JazzyViewPager mJazzy;
	private ImageLoader imageLoader;
	private DisplayImageOptions opts;
	/**
	 * Fallback pages; its length of three matches the count getCount returns for a null or empty
	 * list, so positions 0 to 2 index it.
	 */
	private int[] defImgId={R.drawable.newbg1,R.drawable.newbg2,R.drawable.newbg3};

	public MainJazzyViewPagerAdapter(final Context context,
			final JazzyViewPager jazzy, final List<ModelLockAd> mDatas)
	{
		this.context = context;
		this.mJazzy = jazzy;
		this.mDatas = mDatas;
		
		imageLoader=SqAdApplication.getInstance().getImageLoader();
		// Missing or unreadable images fall back to newbg1, and RGB_565 stores two bytes per pixel
		// instead of the four of ARGB_8888.
		this.opts = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.newbg1)
                .showImageOnFail(R.drawable.newbg1)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the pager to see the
	 * new count.
	 */
	public void setmDatas(List<ModelLockAd> mDatas)
	{
		this.mDatas = mDatas;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		final ImageView img = new ImageView(context);

		if(mDatas == null || mDatas.size() == 0){
			imageLoader.displayImage("drawable://" + defImgId[position], img, opts);
		}else{
			imageLoader.displayImage("file://" + mDatas.get(position).getBigImagePath(), img, opts);

            img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 // The list is read when the page is tapped, so after setmDatas the tap uses
					 // the new list's entry at this position.
					 Intent i = new Intent(context, BrowserActivity.class);
                     i.putExtra("type", "adlock");
                     i.putExtra("url", mDatas.get(position).getLink());
                     i.putExtra("adsid", mDatas.get(position).getAdsid());
                     i.putExtra("imgpath",mDatas.get(position).getBigImagePath());
                     i.putExtra("text",mDatas.get(position).getDescription());

                     i.putExtra("tagdata",mDatas.get(position).getTagdata());
                     i.putExtra("desc",mDatas.get(position).getDescription());
                     i.putExtra("name",mDatas.get(position).getTitle());

                    context.startActivity(i);
				}});
        }
		
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Stored so destroyItem can find this exact view again by position.
		mJazzy.setObjectForPosition(img, position);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj)
	{
		// Removes the view registered for this position rather than obj.
		container.removeView(mJazzy.findViewFromObject(position));
	}

	@Override
	public int getCount()
	{
		// For example, null or empty gives 3 placeholder pages and five ads give 5.
		return mDatas==null||mDatas.size()==0?3:mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		// When the view is an OutlineContainer, the page object is compared with its first child,
		// the ImageView built in instantiateItem.
		if (view instanceof OutlineContainer)
		{
			return ((OutlineContainer) view).getChildAt(0) == obj;
		}
		else
		{
			return view == obj;
		}
	}
}
