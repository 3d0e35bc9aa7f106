/*
 * List adapter for withdrawal records. It recycles row views through a ViewHolder kept in the view
 * tag and formats each record's date, amount and status.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.model.ModelCashRecord;
import net.sydavik.zd.utils.StringUtil;

/**
 * 提现记录列表
 */
public class CashRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<ModelCashRecord> mDatas;

	public CashRecordAdapter(Context context, List<ModelCashRecord> mDatas) {
		this.mContext = context;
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
		// The row position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. Recycled rows keep their
		// holder in the tag, which skips repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_cash_record, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_cash_record_time);
			holder.money = (TextView) convertView.findViewById(R.id.tv_cash_record_money);
			holder.status = (TextView) convertView.findViewById(R.id.tv_cash_record_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelCashRecord record = mDatas.get(position);
		holder.time.setText(record.getAdddate());
		// 金额单位为分
		holder.money.setText(StringUtil.changeF2Y(record.getMoney() + "") + "元");
		// 0：审核中 1：提现成功 其他：提现失败
		if (record.getStatus() == 0) {
			holder.status.setText("审核中");
		} else if (record.getStatus() == 1) {
			holder.status.setText("提现成功");
		} else {
			// Any status other than 0 or 1, for example 2 or -1, is shown as a failed withdrawal.
			holder.status.setText("提现失败");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView money;
		TextView status;
	}
}
