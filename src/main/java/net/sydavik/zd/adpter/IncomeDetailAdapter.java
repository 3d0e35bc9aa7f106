/*
 * Shows a fixed ten-row breakdown of either money or points, chosen by income_unit: 0 reads
 * Moneystr and money with unit 元, and any other value reads Pointstr and points with unit 分.
 * setMoneyValue and setPointValue fill the value arrays from detail models, and the caller must
 * then call notifyDataSetChanged to redraw. Row 2 is styled as a heading without a unit, and the
 * rows after it use smaller text.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.model.ModelMoneyDetail;
import net.sydavik.zd.model.ModelPointDetail;
import net.sydavik.zd.utils.StringUtil;

public class IncomeDetailAdapter extends BaseAdapter{

	String[] Moneystr = new String[]{"总收入","可用收入","收入明细","解锁收入","绑定收入","今日收入","本周收入","本月收入","前周收入","前月收入"};
	String[] Pointstr = new String[]{"总收入","可用收入","收入明细","解锁收入","分享收入","今日收入","本周收入","本月收入","前周收入","前月收入"};
	/**
	 * Neither setter ever writes index 2, so the heading row's value stays empty; the other
	 * entries stay empty until a setter fills them.
	 */
	String[] points = new String[]{"","","","","","","","","",""};
	String[] money = new String[]{"","","","","","","","","",""};
	int income_unit = 0;
	
	int moneycolor;
	int detailcolor;
	Context context;
	public IncomeDetailAdapter(Context mContext){
		this.context=mContext;
		// Both colours are resolved once, here. Rows use moneycolor by default, and only the label
		// of heading row 2 uses detailcolor.
		moneycolor = context.getResources().getColor(R.color.title_gray);
		detailcolor = context.getResources().getColor(R.color.black);
	}
	public int getIncome_unit() {
		return income_unit;
	}
	public void setIncome_unit(int income_unit) {
		this.income_unit = income_unit;
	}
	public void setMoneyValue(ModelMoneyDetail mMoney){
		
		if(mMoney != null){
			// If a conversion throws, the entries set before it keep their new values and the rest
			// keep their old ones.
			try {
				money[0] = StringUtil.changeF2Y(mMoney.getTotal());
				money[1] = StringUtil.changeF2Y(mMoney.getMoney());
				money[3] = StringUtil.changeF2Y(mMoney.getUnlock_money());
				money[4] = StringUtil.changeF2Y(mMoney.getBind_money());
				money[5] = StringUtil.changeF2Y(mMoney.getToday_money());
				money[6] = StringUtil.changeF2Y(mMoney.getWeek_money());
				money[7] = StringUtil.changeF2Y(mMoney.getMonth_money());
				money[8] = StringUtil.changeF2Y(mMoney.getLastweek_money());
				money[9] = StringUtil.changeF2Y(mMoney.getLastmonth_money());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	public void setPointValue(ModelPointDetail mPoint){
		if(mPoint != null){
			points[0] = mPoint.getTotal();
			points[1] = mPoint.getPoints();
			points[3] = mPoint.getUnlock_points();
			points[4] = mPoint.getShare_points();
			points[5] = mPoint.getToday_points();
			points[6] = mPoint.getWeek_points();
			points[7] = mPoint.getMonth_points();
			points[8] = mPoint.getLastweek_points();
			points[9] = mPoint.getLastmonth_points();
		}
	}
	
	@Override
	public int getCount() {
		// Always ten rows, matching the length of all four arrays, whether or not values have been
		// set.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		if(convertView == null){
			view = new View(context);
		}
	
		// A fresh row is inflated on every call, so the heading and text-size changes apply only
		// to the row they were made for.
		view = View.inflate(context, R.layout.item_income_detail, null);
		ViewHolder vh = new ViewHolder();
		vh.num = (TextView)view.findViewById(R.id.income_detail_num);
		vh.num.setTextColor(moneycolor);
		vh.type = (TextView)view.findViewById(R.id.rebate_detail_type);
		vh.type.setTextColor(moneycolor);
		vh.div = (LinearLayout) view.findViewById(R.id.income_detail_divider);
		vh.unit = (TextView)view.findViewById(R.id.income_detail_unit);
		vh.unit.setTextColor(moneycolor);
		vh.marview = view.findViewById(R.id.income_detail_marview);
	if(position == 2){
			// The heading's divider spans the full width and is 3 pixels high.
			vh.div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 3));
			vh.div.setVisibility(View.VISIBLE);
			vh.unit.setVisibility(View.GONE);
			vh.type.setTextColor(detailcolor);
			vh.marview.setVisibility(View.GONE);
		}
		if(income_unit == 0){
			vh.type.setText(Moneystr[position]);
			vh.num.setText(money[position]);
			vh.unit.setText("元");
		}else{
			vh.type.setText(Pointstr[position]);
			vh.num.setText(points[position]);
			vh.unit.setText("分");
		}
		// The last row hides its second divider.
		if(position == 9){
			vh.div2 = (LinearLayout) view.findViewById(R.id.income_detail_divider2);
			vh.div2.setVisibility(View.GONE);
		}
		if(position > 2){
			// Sizes are in dip, so they scale with screen density but ignore the user's font-size
			// setting.
			vh.type.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
			vh.num.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
			vh.unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		}
		return view;
	}
	
	class ViewHolder{
		TextView type;
		TextView num;
		TextView unit;
		LinearLayout div;
		LinearLayout div2;
		View marview;
	}
}
