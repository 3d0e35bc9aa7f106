/*
 * Shows a list of tag strings with one row drawn as selected. Type 1 uses left-side rounded
 * backgrounds and type 2 uses right-side ones. During binding, the selected row comes from
 * mCheckedPosition. setCheckedView moves the highlight at once by deselecting the last selected
 * view and selecting the given one. mLastView tracks whichever view was most recently drawn as
 * selected.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.sydavik.zd.R;

/**
 * 标签（多条）数据适配器
 */
public class TagListAdapter extends BaseAdapter {

	private List<String> mDatas;
	private LayoutInflater mInflater;
	private Context context;
	//默认选中第一个
	private View mLastView = null;
    private int mCheckedPosition = 0;
	private int type;
	
	public TagListAdapter(Context context,List<String> mDatas,int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.type = type;
    }
	
	/**
	 * Only stores the index. Visible rows change at the next bind, such as after
	 * notifyDataSetChanged, so pair this call with setCheckedView for an immediate change.
	 */
	public void setCheckedPosition(int position) {
            mCheckedPosition = position;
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
	
	/**
	 * Appends to the same list passed into the constructor, so the caller's list grows too, and
	 * then requests a rebind.
	 */
	public void addItem(String item){
		mDatas.add(item);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView=mInflater.inflate(R.layout.item_tagdata, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView)convertView.findViewById(R.id.tv_find_tagdata_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String tagdata = mDatas.get(position);
		viewHolder.tv.setText(tagdata);
		// Runs on every bind so that a recycled view which was selected for another position is
		// reset.
		setViewSelected(convertView, mCheckedPosition == position);
		return convertView;
	}
	
	public void setCheckedView(View checkedView){
		// mLastView may hold a view that has since been recycled for a different position.
		// Deselecting it only changes its background until that view is bound again.
		setViewSelected(mLastView, false);
		setViewSelected(checkedView, true);
	}
	
	private void setViewSelected(View view, boolean selected){
		if(view != null){
			TextView tv = (TextView)view.findViewById(R.id.tv_find_tagdata_item);
			if (selected) {
				// For any type other than 1 or 2, the background is left unchanged, but mLastView
				// is still updated.
				if(type == 1)
				tv.setBackgroundResource(R.drawable.corners_tagdata_left_select);
				else if(type == 2)
				tv.setBackgroundResource(R.drawable.corners_tagdata_right_select);
				mLastView = view;
			} else {
				if(type == 1)
				tv.setBackgroundResource(R.drawable.corners_tagdata_left_noselect);
				else if(type == 2)
				tv.setBackgroundResource(R.drawable.corners_tagdata_right_noselect);
			}
		}
	}

	private final class ViewHolder {
        TextView  tv;
	}
}
