/*
 * Shows a grid of category labels that toggles between 10 entries when collapsed and 15 when
 * expanded. Tapping the label at index 9 expands the grid and tapping the one at index 14
 * collapses it. Each change calls notifyDataSetChanged so the grid rereads getCount.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydavik.zd.R;

public class MallSortAdapter extends BaseAdapter{
	
	Context mcontex = null;
	
	int showing=10;
	/**
	 * The first ten labels make up the collapsed view; index 9 is the expand toggle and index 14
	 * the collapse toggle.
	 */
	String[] strs=new String[]{"美食","电影","KTV","筛选","丽人","景点门票","今日新单","展现分类","展现分类","更多分类","展现分类","展现分类","展现分类","展现分类","收起分类"};

	public MallSortAdapter(Context context) {
		mcontex = context;
	}

	@Override
	public int getCount() {
		
		return showing;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = View.inflate(mcontex, R.layout.item_mall_sort, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.mallfargment_mallsort_img);
		TextView text = (TextView) view.findViewById(R.id.mallfargment_mallsort_text);
		text.setText(strs[position]);
		
		// When expanded, index 9 shows 展现分类 but its listener still carries strs[9], so tapping it
		// expands again and changes nothing.
		if(showing==15&&position==9){
			text.setText("展现分类");
		}
		
		
		view.setOnClickListener(new OnMyClick(strs[position],position));
		
		return view;
	}
	
	class OnMyClick implements View.OnClickListener{
		
		public OnMyClick(String str,int which) {
			this.str=str;
			this.which=which;
		}
		String str=null;
		int which;
		@Override
		public void onClick(View v) {
			// Labels are matched by text: only index 9 equals strs[9] and only index 14 equals
			// strs[14], so the repeated 展现分类 entries do nothing.
			if(str.equals(strs[9])) {
				showing = 15;
				notifyDataSetChanged();
			}
			if(str.equals(strs[14])) {
				showing = 10;
				notifyDataSetChanged();
			}
		}
		
	}
	
	static class ViewHodle {
		ImageView sortimg;
		TextView sorttext;
	}
}
