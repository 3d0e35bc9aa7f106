/*
 * A list of app tasks in which each row shows an icon, a name and a reward, formatted as "￥"
 * followed by StringUtil.changeF2Y applied to the install money. The row's button depends on the
 * task status. Status 1 turns it into a gray, unclickable "已完成" label. Any other status restores
 * the button's original background and text and passes taps to the AppTaskDownClick callback given
 * at construction. Rows are recycled through ViewHolder, which is why the original look is saved
 * when a row is first created.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import net.sydavik.zd.model.ModelAppTask;
import net.sydavik.zd.utils.StringUtil;

/**
 * 任务列表的适配器
 *
 */
public class AppTaskAdapter extends BaseAdapter {


    //声明一个图片下载器（初始化一次就可以了）
    private ImageLoader imageLoader;
    //声明控件加载属性(初始化一次就可以了)
    private DisplayImageOptions options;
    //声明容器
    private List<ModelAppTask> mDatas;
    //声明上下文
    private Context context;

	/**
	 * The host's handler, called with the task whose button was tapped.
	 */
	private AppTaskDownClick click;
	
	
	public AppTaskAdapter(Context context,List<ModelAppTask> mDatas, AppTaskDownClick appTaskDownClick){

		this.context = context;
    	this.mDatas = mDatas;
    	this.click = appTaskDownClick;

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
			// The row is inflated with no parent, so layout params in the row's root are not
			// applied against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_app_task, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_app_task_item_img);
			holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_app_task_item_title));
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_app_task_item_money);
			holder.btn_down = (Button) convertView.findViewById(R.id.btn_app_task_item_down);
			// The button's original background and text are saved once, at creation, so that a
			// recycled row that last showed a completed task can be put back.
			holder.btn_bg = holder.btn_down.getBackground();
			holder.btn_text = holder.btn_down.getText();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ModelAppTask m = mDatas.get(position);
		
		imageLoader.displayImage(m.getImg_(), holder.iv_img, options);
		
		holder.tv_title.setText(m.getName_());
		// If the conversion throws, the error is only logged, and a recycled row keeps the
		// previous task's amount.
		try{
			holder.tv_money.setText("￥" + StringUtil.changeF2Y(m.getInstall_money()));
		}catch (Exception e){
			e.printStackTrace();
		}
		if (m.getStatus() == 1) {
			// This blocks taps for completed tasks; on a recycled row, the setOnClickListener call
			// in the else branch makes the button clickable again.
			holder.btn_down.setClickable(false);
			holder.btn_down.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
			holder.btn_down.setText("已完成");
		}else {
			holder.btn_down.setBackgroundDrawable(holder.btn_bg);
			holder.btn_down.setText(holder.btn_text);
			// A new listener is attached on each bind so that it captures this position's task m.
			holder.btn_down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					click.onAppTaskDownClick(m);
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * Lets the owning screen decide what a tap on an unfinished task does, without the adapter
	 * knowing about it.
	 */
	public interface AppTaskDownClick{
		void onAppTaskDownClick(ModelAppTask m);
	}

	//用于管理控件的内部类
	class ViewHolder{
		ImageView iv_img;
		TextView tv_title,tv_money;
		Button btn_down;
		Drawable btn_bg;
		CharSequence btn_text;
	}

}
