/*
 * Shows one image per entry of an array of drawable resource ids. getView inflates a new
 * item_find_left row on every call, sets its image to bmpArr[position] and tags the row with its
 * position. getItem and getItemId both return the position itself.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.sydavik.zd.R;

public class FindLeftAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Drawable resource ids; the item count is the array length.
	 */
	private int[] bmpArr ;
	
	public FindLeftAdapter(Context context,int[] bmp) {
		this.context = context;
		this.bmpArr  = bmp;
	}
	
	@Override
	public int getCount() {
		return bmpArr.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			View aa = new View(context);
		}
		View find_ = View.inflate(context, R.layout.item_find_left, null);
		ViewHolder viewholder = new ViewHolder();
		viewholder.imgIcon = (ImageView) find_.findViewById(R.id.img_find_item);
		viewholder.imgIcon.setImageResource(bmpArr[position]);
		find_.setTag(position);
		return find_;
	}
	
	private class ViewHolder{
		ImageView imgIcon;
	}
}
