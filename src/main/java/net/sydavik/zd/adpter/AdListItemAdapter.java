/*
 * Fills one grid cell per ad with the ad's locally stored big image and its description. Tapping a
 * cell opens BrowserActivity and passes the ad's link, id, image path, text, tag data and title as
 * extras. The adapter shares the application's image loader and list display options.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.model.ModelLockAd;

/**
 * 锁屏广告列表
 *
 */
public class AdListItemAdapter extends BaseAdapter {
	ArrayList<ModelLockAd> showList = new ArrayList<ModelLockAd>();
	Context mContext;
	//图片显示选项
	DisplayImageOptions options;

	public AdListItemAdapter(Context context,ArrayList<ModelLockAd> showList){
		mContext = context;
		this.showList = showList;
		// The display options come from the application, which is given the launcher icon
		// drawable.
		options = SqAdApplication.getInstance().getListOptions(R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new View(mContext);
		}else{
			view = convertView;
		}
		// Each call inflates a new cell layout, so the view that is returned is never the recycled
		// convertView.
		view = View.inflate(mContext, R.layout.item_adlist_image, null);
		ImageView img = (ImageView) view.findViewById(R.id.iv_item_adlist_img);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_item_adlist_name);
		SqAdApplication.getInstance().getImageLoader().displayImage("file://" + showList.get(position).getBigImagePath(), img, options);

		tv_name.setText(showList.get(position).getDescription());
		// The listener captures the final position and reads showList when the cell is tapped, so
		// it sees whatever item sits at that index at that moment.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext,BrowserActivity.class);
				// The type "adlock" tells BrowserActivity this launch comes from an ad; the
				// description is sent twice, under "text" and under "desc".
				i.putExtra("type", "adlock");
				i.putExtra("url", showList.get(position).getLink());
				i.putExtra("adsid", showList.get(position).getAdsid());
				i.putExtra("imgpath", showList.get(position).getBigImagePath());
				i.putExtra("text", showList.get(position).getDescription());
				i.putExtra("tagdata", showList.get(position).getTagdata());



				i.putExtra("desc",showList.get(position).getDescription());
				i.putExtra("name", showList.get(position).getTitle());

				mContext.startActivity(i);
				
			}
		});
		
		
		return view;
	}


}
