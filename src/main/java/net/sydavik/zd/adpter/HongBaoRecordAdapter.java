/*
 * Shows red-packet income records, one row per record, and lets the user share any of them. Rows
 * reuse a view holder, and amounts go through StringUtil.changeF2Y with a currency suffix. The
 * share button builds a link and a title and text chosen by bonus_type, then passes them to
 * ShareUtil.doShare with a fixed image. That call casts the context, so the host must be a
 * HongBaoRecordActivity. SqAdApplication.modelUser must be set, because its UUID and share code
 * are read on each click.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;

import java.util.List;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.HongBaoRecordActivity;
import net.sydavik.zd.model.ModelHongBaoRecord;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

public class HongBaoRecordAdapter extends BaseAdapter {
	private List<ModelHongBaoRecord> mDatas;
	private Context context;
	
	public HongBaoRecordAdapter(Context context, List<ModelHongBaoRecord> mDatas){
		this.context = context;
		this.mDatas = mDatas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao_record, null);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_hongbao_record_item_name);
			holder.tv_money = (TextView)convertView.findViewById(R.id.tv_hongbao_record_item_money);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_hongbao_record_item_time);
			holder.btn_share = (Button)convertView.findViewById(R.id.btn_hongbao_record_item_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// 实例化一下数据
		holder.tv_name.setText(mDatas.get(position).getName_());
		try {	
			// The amount goes through StringUtil.changeF2Y. If that throws, the text is cleared
			// so the recycled row does not show a stale amount.
			holder.tv_money.setText(StringUtil.changeF2Y(mDatas.get(position).getBonus())+"元");
		} catch (Exception e) {
			e.printStackTrace();
			holder.tv_money.setText("");
		}
		holder.tv_time.setText(mDatas.get(position).getEventdate());
		// A new listener is attached on each bind and captures the final position, so a recycled
		// row shares the record it currently shows.
		holder.btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No separator is added before active_id, so SHARE_HONGBAO_INCOME must already end
				// with one. For example, active_id 7 and UUID u1 append
				// "active_id=7&sys=2&uuid=u1".
				String url = new StringBuilder(String.valueOf(AppConst.SHARE_HONGBAO_INCOME)).append("active_id=")
						.append(mDatas.get(position).getActive_id())
						.append("&sys=").append("2")
						.append("&uuid=").append(SqAdApplication.modelUser.getUUID())
						.toString();
				String shareText = "";
				String shareTitle = "";
				String bonus_type = mDatas.get(position).getBonus_type();
				ModelHongBaoRecord mr = mDatas.get(position);
				// If the conversion throws, bonus stays empty and the share text carries no
				// amount.
				String bonus = "";
				try {	
					bonus = StringUtil.changeF2Y(mr.getBonus());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// bonus_type "1", "2" and "3" each choose their own title and message. Any other
				// value leaves both empty, and the share still goes ahead.
				if ("1".equals(bonus_type)) {
					shareTitle = "快来抢红包";
					shareText = new StringBuilder().append("我")
							.append(mr.getEventdate()).append("在找到抢到").append(bonus)
							.append("元哦！赶紧加入吧，天天有红包抢，5秒钟搞定！").append("我的分享码是")
							.append(SqAdApplication.modelUser.getSharecode())
							.append(",记得填写，有3元奖励！").toString();
				} else if ("2".equals(bonus_type)) {
					shareTitle = "要赚钱，花5秒钟做任务";
					shareText = new StringBuilder().append("我")
							.append(mr.getEventdate()).append("在找到抢到").append(bonus)
							.append("元哦！赶紧加入吧，天天有任务做！").append("我的分享码是")
							.append(SqAdApplication.modelUser.getSharecode())
							.append(",记得填写，有3元奖励！").toString();
				} else if ("3".equals(bonus_type)) {
					shareTitle = "我发红包，你赚钱 ";
					shareText = new StringBuilder().append("我")
							.append(mr.getEventdate()).append("在找到抢到").append(bonus)
							.append("元哦！赶紧加入吧，给朋友发红包，自己又赚钱！").append("我的分享码是")
							.append(SqAdApplication.modelUser.getSharecode())
							.append(",记得填写，有3元奖励！").toString();
				}
				// The title is the chosen shareTitle behind a fixed prefix, and the image is the
				// bundled qianghongbao drawable.
				ShareUtil.doShare((HongBaoRecordActivity)context,"找到App "+shareTitle, 
						shareText,url,new UMImage(context, R.drawable.qianghongbao));
			}
		});
		return convertView;
	}
	
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_money;
		TextView tv_time;
		Button btn_share;
	}

}
