/*
 * Lists background pictures in a three-column grid, loading each URI in mDatas with the shared
 * ImageLoader. Cell width comes from DrawActivity.screenW, which must hold the screen width before
 * the first getView call, and cell height keeps a 720x1280 portrait ratio.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.DrawActivity;
import net.sydavik.zd.utils.BitmapUtil;

public class PicBgAdapter extends BaseAdapter
{

	private Context context;
	private List<String> mDatas;
	private ImageLoader imageLoader;
	private DisplayImageOptions opts;

	public PicBgAdapter(Context context, List<String> mDatas)
	{
		this.context = context;
		this.mDatas = mDatas;
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		// A missing or failed image shows friend_list_def_img.
		opts = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_def_img)
				.showImageOnFail(R.drawable.friend_list_def_img).cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount()
	{

		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Three columns share the width left after four 5dp gaps. For example, with screenW 1080
		// and 5dp equal to 15px, (1080-60)/3 = 340, and the height is 340*1280/720 = 604 after
		// integer division.
		final int itemW = (DrawActivity.screenW - BitmapUtil.dip2px(context, 5) * 4) / 3;
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Views are built and sized only when nothing is recycled; a reused view keeps its
			// holder in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_bg,
				null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_pic_bg_item);
			// 按720x1280的比例计算高度
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemW, itemW*1280/720));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Gives the image view the same size as its cell each time a row is bound.
		holder.iv_img.setLayoutParams(new AbsListView.LayoutParams(itemW, itemW*1280/720));
		imageLoader.displayImage(mDatas.get(position), holder.iv_img, opts);

		return convertView;
	}


	class ViewHolder
	{
		ImageView iv_img;
	}
}
