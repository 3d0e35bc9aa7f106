/*
 * Lists ModelIncomeDetail entries, one row each, showing the entry's add time and income. Each
 * entry's own type sets the format: 0 converts the income with StringUtil.changeF2Y and shows 元,
 * and any other type shows the raw value with 分.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.utils.StringUtil;

public class IncomeMoreAdapter extends BaseAdapter{

	Context mContext;
	ArrayList<ModelIncomeDetail> showList;
	
	public IncomeMoreAdapter(Context context){
		mContext = context;
		// Starts empty, so getCount returns 0 until setShowList is called.
		showList = new ArrayList<ModelIncomeDetail>();
	}
	public void setShowList(ArrayList<ModelIncomeDetail> showlist){
		// Replaces the list reference; the caller must call notifyDataSetChanged, and a null list
		// would make getCount throw.
		this.showList = showlist;
	}
	@Override
	public int getCount() {
		return showList.size();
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
			view = new View(mContext);
		}
		
		view = View.inflate(mContext, R.layout.item_income_more, null);
		ViewHolder vh = new ViewHolder();
		vh.time = (TextView)view.findViewById(R.id.income_more_item_time);
		vh.num = (TextView)view.findViewById(R.id.income_more_item_num);
		vh.unit = (TextView)view.findViewById(R.id.income_more_item_unit);
		
		vh.time.setText(showList.get(position).getAdd_time());
		if(showList.get(position).getType() == 0){
			vh.unit.setText("元");
			try{
				vh.num.setText(StringUtil.changeF2Y(showList.get(position).getIncome()));
			}catch(Exception e){
				// If the conversion fails, the number view keeps the layout's default text while
				// the unit still shows 元.
				e.printStackTrace();
			}
			
		}else{
			vh.num.setText(showList.get(position).getIncome());
			vh.unit.setText("分");
		}
		return view;
	}

	class ViewHolder{
		TextView time;
		TextView num;
		TextView unit;
	}
}
