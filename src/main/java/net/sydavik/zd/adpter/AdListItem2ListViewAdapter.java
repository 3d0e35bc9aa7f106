/*
 * An outer list in which each row holds one group of ads, shown in a nested GridView backed by
 * AdListItemAdapter. The header text of each row depends on the "day" list, which starts empty and
 * which callers fill through getDay(). Rows are recycled through ViewHolder, but each bind builds
 * a fresh inner adapter for the group at that position.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.model.ModelLockAd;

public class AdListItem2ListViewAdapter extends BaseAdapter {
	private ArrayList<ArrayList<ModelLockAd>> showList = new ArrayList<ArrayList<ModelLockAd>>();
	private List<String> day = new ArrayList<String>();

	private Context mContext;
	private LayoutInflater mInflater;

	public AdListItem2ListViewAdapter(Context context, ArrayList<ArrayList<ModelLockAd>> showList) {
		this.mContext = context;
		this.showList = showList;

		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the live list, not a copy, so callers add day labels here before the list is drawn.
	 */
	public List<String> getDay() {
		return day;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the group, so callers must index showList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_adlist_pager, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.gv = (GridView) convertView.findViewById(R.id.gv_adlist_page);
			viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_adlist_pager);
			viewHolder.lay_day = (LinearLayout) convertView.findViewById(R.id.lay_adlist_pager);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row gets a new inner adapter, so its grid never shows the previous group's
		// ads.
		AdListItemAdapter adapter = new AdListItemAdapter(mContext,showList.get(position));
		viewHolder.gv.setAdapter(adapter);
		
		// With exactly two day entries, row 0 reads "Today" and every later row reads "Before".
		// With one entry or three or more, every row shows day.get(0). With none, the text is left
		// as it was, so a recycled row keeps its old header.
		if (day.size() == 2) {
			if (position == 0) {
				viewHolder.tv_day.setText("当天 Today ");
			}else{
				viewHolder.tv_day.setText("回顾 Before");
			}
		}else if(day.size() > 0){
			viewHolder.tv_day.setText(day.get(0));
		}

		return convertView;
	}

	class ViewHolder {
		GridView gv;
		TextView tv_day;
		LinearLayout lay_day;
	}

}
