/*
 * Binds a list of ModelHuoDong items to rows that show a title, a description and an image loaded
 * asynchronously by the ImageLoader taken from the application singleton. getView inflates the row
 * layout only when no recycled view is passed in, and keeps the child views in a ViewHolder stored
 * as the view's tag. The type given to the constructor sets the join button's behaviour: 0 and 1
 * open HuoDongtDetailActivity with the tapped item, and other values attach no listener.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.HuoDongtDetailActivity;
import net.sydavik.zd.model.ModelHuoDong;

public class HuoDongAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelHuoDong> mDatas;
	/**
	 * Set once at construction; getView acts only on 0 and 1, and forwards the same number to the
	 * detail activity as the string "0" or "1".
	 */
	private int type;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;

	public HuoDongAdapter(Context mContext, ArrayList<ModelHuoDong> mDatas,
			int type) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.type = type;
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		// Images are cached on disk and decoded as RGB_565, which takes two bytes per pixel
		// instead of four for ARGB_8888, so bitmap memory is halved.
		displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change whenever items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_huodong, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_huodong_item_title);
			holder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_huodong_item_desc);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_huodong_item_img);
			holder.btn_join = (Button) convertView
					.findViewById(R.id.btn_huodong_item_join);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set before the load starts, so a recycled row does not show the
		// previous item's image while the new one arrives.
		holder.iv_img.setImageResource(R.drawable.product_lipin);
		imageLoader.displayImage(mDatas.get(position).getImg(), holder.iv_img,
				displayImageOptions);
		holder.tv_title.setText(mDatas.get(position).getName());
		holder.tv_desc.setText(mDatas.get(position).getActive_intro());
		if (type == 0) {
			holder.btn_join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, HuoDongtDetailActivity.class);
					// The cast needs every ModelHuoDong to implement Parcelable, or the click
					// raises a ClassCastException.
					i.putExtra("MODEL", (Parcelable) mDatas.get(position));
					i.putExtra("type", "0");
					mContext.startActivity(i);
				}
			});
		}
		else if(type ==1){
			holder.btn_join.setText("详情");
			holder.btn_join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, HuoDongtDetailActivity.class);
					i.putExtra("MODEL", (Parcelable) mDatas.get(position));
					i.putExtra("type", "1");
					mContext.startActivity(i);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_desc;
		TextView tv_start_time;
		TextView tv_end_time;
		ImageView iv_img;
		Button btn_join;

	}
}
