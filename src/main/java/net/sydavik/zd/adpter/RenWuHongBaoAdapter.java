/*
 * Lists task red-packet entries, each with a fixed icon, a name and an open button. Tapping the
 * button of an entry not yet clicked passes that model to
 * RenWuHongBaoFragment.acceptTaskbonusOnClick. Entries whose click flag is set show a gray button
 * that cannot be clicked. Rows are recycled through ViewHolder, and each inflated row saves its
 * button's original background so it can be restored on reuse.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.fragment.RenWuHongBaoFragment;
import net.sydavik.zd.model.ModelRenWuHongBao;

public class RenWuHongBaoAdapter extends BaseAdapter
{

	private Context mContext;
	private List<ModelRenWuHongBao> mDatas;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	/**
	 * Receives the accept call when an unclicked entry's button is tapped.
	 */
	private RenWuHongBaoFragment fragment;
	
	public RenWuHongBaoAdapter(Context mContext, List<ModelRenWuHongBao> mDatas,RenWuHongBaoFragment fragment)
	{
		this.mContext = mContext;
		this.mDatas = mDatas;

		imageLoader = SqAdApplication.getInstance().getImageLoader();
		displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		this.fragment=fragment;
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
	public View getView(final int position , View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_renwuhongbao, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.tv_renwuhongbao_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_renwuhongbao_item_desc);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_renwuhongbao_item_img);
			holder.btn_chai = (Button) convertView.findViewById(R.id.btn_renwuhongbao_item_chai);
			// Saved once at inflation so a row greyed out for a clicked entry can get its own
			// background back when reused for an unclicked one.
			holder.btnBackground = holder.btn_chai.getBackground();
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Every entry shows the same bundled drawable as its icon.
		holder.img.setImageResource(R.drawable.qianghongbao);
		holder.name.setText(mDatas.get(position).getName());
		
		//控制item显示的方式、查看状态
		if(!mDatas.get(position).isClicFlag()){
			holder.btn_chai.setBackgroundDrawable(holder.btnBackground);
			//给Button绑定事件
			holder.btn_chai.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Reads the entry at the bound position from mDatas when tapped.
					fragment.acceptTaskbonusOnClick(mDatas.get(position));
				}
			});
		}else {
			// A listener left by an earlier binding may stay attached, but setClickable(false)
			// stops taps from reaching it.
			holder.btn_chai.setClickable(false);
			holder.btn_chai.setBackgroundResource(R.color.gray);
		}
		return convertView;
	}

	class ViewHolder
	{

		ImageView img;
		TextView name;
		TextView desc;
		Button btn_chai;
		Drawable btnBackground;
	}
}
