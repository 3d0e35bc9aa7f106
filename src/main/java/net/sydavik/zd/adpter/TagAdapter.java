/*
 * List adapter for the ads under one home-screen tab. Each row shows the ad title and its locally
 * stored large image, loaded through the application's shared image loader.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelLockAd;

/**
 * 首页某一标签下的广告列表
 */
public class TagAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelLockAd> mDatas;
	//图片显示选项
	private DisplayImageOptions options;

	public TagAdapter(Context context, ArrayList<ModelLockAd> mDatas) {
		this.mContext = context;
		this.mDatas = mDatas;
		// The options come from the application's list settings, with default_image passed as the
		// placeholder, and are built once per adapter.
		options = SqAdApplication.getInstance().getListOptions(R.drawable.default_image);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is given. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_tag, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_item_tag);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelLockAd ad = mDatas.get(position);
		holder.title.setText(ad.getTitle());
		SqAdApplication.getInstance().getImageLoader().displayImage("file://" + ad.getBigImagePath(), holder.img, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
	}
}
