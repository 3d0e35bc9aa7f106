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

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.BitmapUtil;

public class StickersAdapter extends BaseAdapter{
	
	/**
	 * The memory cache lets a sticker that scrolls back into view reuse its decoded bitmap.
	 * RGB_565 keeps each cached bitmap smaller.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	private Context context;
	private int[]mDatas;
	
	public StickersAdapter(Context context, int[] mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}
	
	@Override
	public int getCount() {
		return mDatas.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource ID boxed as an Integer.
		return mDatas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_bg, null);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_pic_bg_item);
			// AbsListView.LayoutParams is the type that a list or grid parent expects for its
			// direct children.
			convertView.setLayoutParams(new AbsListView.LayoutParams(BitmapUtil.dip2px(context, 50f) , BitmapUtil.dip2px(context, 50f)));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Applied on every bind, including reused cells, so the inner image always gets the same
		// square size.
		holder.iv_img.setLayoutParams(new AbsListView.LayoutParams(BitmapUtil.dip2px(context, 50f) , BitmapUtil.dip2px(context, 50f)));
		holder.iv_img.setBackgroundResource(mDatas[position]);
		SqAdApplication.getInstance().getImageLoader().displayImage("drawable://"+mDatas[position], holder.iv_img, options);
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_img;
	}
}
