/*
 * Shows a list of exchange records (ModelBuyRecord), reusing rows through a view holder and
 * loading images with the application's shared image loader and options. Callers replace the data
 * with setRecList or append a page with addRecList, and then call notifyDataSetChanged themselves,
 * because neither method does. Each row shows the product name, a price in points or money
 * depending on the record type, a status message, the quantity, the formatted order time, and an
 * image fetched from AppConst.BASE_IP plus the record's relative URL.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelBuyRecord;
import net.sydavik.zd.utils.TimeUtil;

public class ExchangeItemAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ModelBuyRecord> recList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	
	
	public ExchangeItemAdapter(Context mContext) {
		this.mContext = mContext;
		this.imageLoader =SqAdApplication.getInstance().getImageLoader();
		this.displayImageOptions=SqAdApplication.getInstance().getOptions();
		// The list starts empty, so getCount returns 0 until data is set or added.
		recList = new ArrayList<ModelBuyRecord>();
	}
	
	
	
	public ArrayList<ModelBuyRecord> getRecList() {
		return recList;
	}



	public void setRecList(ArrayList<ModelBuyRecord> recList) {
		// Keeps the caller's list reference, so later changes made to that list by the caller show
		// up here.
		this.recList = recList;
	}



	public boolean addRecList(ArrayList<ModelBuyRecord>  addRecList) {
		// Returns addAll's result: true when the list changed, false for an empty argument.
		return this.recList.addAll(addRecList);
	}

	@Override
	public int getCount() {
		return recList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle =null;
		// Row views and their lookups are created only for new rows; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = View.inflate(mContext, R.layout.item_exchange_layout, null);
			viewHodle.img = (ImageView) convertView.findViewById(R.id.item_exchange_icon);
			viewHodle.name  =(TextView) convertView.findViewById(R.id.item_exchange_name);
			viewHodle.price = (TextView) convertView.findViewById(R.id.item_exchange_price);
			viewHodle.num = (TextView) convertView.findViewById(R.id.item_exchange_num);
			viewHodle.status =(TextView) convertView.findViewById(R.id.item_exchange_status);
			viewHodle.unit =(TextView) convertView.findViewById(R.id.item_exchange_unit);
			viewHodle.time =(TextView) convertView.findViewById(R.id.item_exchange_time);
			convertView.setTag(viewHodle);
		}else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.name.setText(recList.get(position).getProductname());
		// Type 2 prices the item in points; every other type shows a money amount with the
		// currency suffix.
		if(recList.get(position).getType() ==2){
			viewHodle.price.setText(recList.get(position).getPoints()+"积分");
		}else {
			viewHodle.price.setText(recList.get(position).getMoney()+"元");
		}
		// Status 0 is pending review and 1 is success; any other value shows the failure text.
		if(recList.get(position).getStatus()==0){
			viewHodle.status.setText("提交审核中，请耐心等候");
		}else if(recList.get(position).getStatus()==1){
			viewHodle.status.setText("换购成功");
		}else {
			viewHodle.status.setText("换购失败");
		}
		viewHodle.num.setText(recList.get(position).getNum());
		// The order timestamp is rendered as yyyy-MM-dd HH:mm:ss through TimeUtil.
		viewHodle.time.setText(TimeUtil.TimeStamp2Date(recList.get(position).getOrdertime(), "yyyy-MM-dd HH:mm:ss"));
		// getImgurl is a path relative to BASE_IP; the two are joined with no separator added.
		imageLoader.displayImage(AppConst.BASE_IP+recList.get(position).getImgurl(), viewHodle.img,displayImageOptions);
		return convertView;
	}

	static class ViewHodle {
		TextView name;
		ImageView img;
		TextView price;
		TextView num ;
		TextView status;
		TextView time;
		TextView unit;
	}

}
