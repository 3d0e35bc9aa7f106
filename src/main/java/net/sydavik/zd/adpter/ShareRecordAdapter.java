/*
 * Lists share records, each with a title, content text and a share button whose look depends on
 * the record's status. Records with status 1 get the button's original look, and tapping it opens
 * BrowserActivity with the record's URL and the record itself. Any other status turns the button
 * into a gray label with white text. The holder saves the button's inflated text, colors and
 * background so that a recycled row that was grayed can be restored.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.io.Serializable;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.ShareActivity;
import net.sydavik.zd.model.ModelShareRecord;

public class ShareRecordAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	private List<ModelShareRecord> mDatas;

	public ShareRecordAdapter(Context context, List<ModelShareRecord> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_record, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_share_record_item_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_share_record_item_desc);
			holder.btn_share = (Button) convertView.findViewById(R.id.btn_share_record_item_share);
			// Captured only on first inflation, before any record has restyled the button, so
			// these values are the layout's defaults.
			holder.btn_text = holder.btn_share.getText();
			holder.btn_text_colors = holder.btn_share.getTextColors();
			holder.btn_background = holder.btn_share.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mDatas.get(position).getTitle());
		holder.tv_desc.setText(mDatas.get(position).getContent());
		// Both branches restyle the button completely because a recycled view may arrive styled
		// for the other status.
		if (mDatas.get(position).getStatus() == 1) {
			holder.btn_share.setText(holder.btn_text);
			holder.btn_share.setTextColor(holder.btn_text_colors);
			holder.btn_share.setBackgroundDrawable(holder.btn_background);
			// setOnClickListener also makes the button clickable again, which undoes
			// setClickable(false) from an earlier non-1 record bound to this row.
			holder.btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast requires the adapter's context to be a ShareActivity. Any other
					// context throws ClassCastException when the button is tapped.
					Intent i = new Intent(((ShareActivity) context), BrowserActivity.class);
					i.putExtra("type", "share_activity");
					i.putExtra("url", mDatas.get(position).getUrl());
					// The cast throws ClassCastException at tap time unless the record's runtime
					// class implements Serializable.
					i.putExtra("SHARE_MODEL", (Serializable)mDatas.get(position));
					context.startActivity(i);
				}
			});
		} else {
			// The listener set by an earlier status-1 bind stays attached here. Only the
			// setClickable(false) call stops taps.
			holder.btn_share.setText("审核不通过");
			holder.btn_share.setTextColor(Color.WHITE);
			holder.btn_share.setClickable(false);
			holder.btn_share.setBackgroundColor(Color.GRAY);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_title;
		TextView tv_desc;
		Button btn_share;
		CharSequence btn_text;
		ColorStateList btn_text_colors;
		Drawable btn_background;
	}
}
