/*
 * A display-only list of finished task records. Each row shows an icon, a name and an amount,
 * prefixed with "￥" and passed through StringUtil.changeF2Y. Views are recycled through
 * ViewHolder, and rows have no click handling of their own. Images load through the shared
 * ImageLoader, using the application's list options with the share picture as the drawable
 * argument.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelAppTaskRecord;
import net.sydavik.zd.utils.StringUtil;

/**
 * 任务记录列表的适配器
 *
 */
public class AppTaskRecordAdapter extends BaseAdapter {


    //声明一个图片下载器（初始化一次就可以了）
    private ImageLoader imageLoader;
    //声明控件加载属性(初始化一次就可以了)
    private DisplayImageOptions options;
    //声明容器
    private List<ModelAppTaskRecord> mDatas;
    //声明上下文
    private Context context;


	
	/**
	 * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
	 * refresh the rows.
	 */
	public AppTaskRecordAdapter(Context context,List<ModelAppTaskRecord> mDatas){

		this.context = context;
    	this.mDatas = mDatas;

		// 初始化图片下载器
		this.imageLoader = ImageLoader.getInstance();
		// 初始化控件加载属性
		this.options = SqAdApplication.getInstance().getListOptions(R.drawable.umeng_socialize_share_pic);
		
	}

	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	
	@Override
	public Object getItem(int position) {
		// Unlike the ad adapters, this returns the record model itself.
		return mDatas.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so layout params in the row's root are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_app_task_record, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_app_task_record_item_img);
			holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_app_task_record_item_title));
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_app_task_record_item_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ModelAppTaskRecord m = mDatas.get(position);
		
		imageLoader.displayImage(m.getImg_(), holder.iv_img, options);
		
		holder.tv_title.setText(m.getName_());
		try{
			// The amount is turned into a String by appending "" before conversion; for example, a
			// value of 150 is passed as "150".
			holder.tv_money.setText("￥" + StringUtil.changeF2Y(m.getMoney() + ""));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}

	//用于管理控件的内部类
	class ViewHolder{
		ImageView iv_img;
		TextView tv_title,tv_money;

	}

}
