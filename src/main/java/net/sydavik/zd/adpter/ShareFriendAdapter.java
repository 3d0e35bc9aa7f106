/*
 * Binds a list of friends into rows that show an avatar, a mobile number, a nickname and a check
 * icon, loading avatars through the application's shared Universal Image Loader. Each row's check
 * icon toggles the check flag stored on its ModelFriend, so the selection lives in the data list
 * and survives view recycling. A tap that would select another friend is refused with a toast once
 * ten friends are already checked.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.StringUtil;

public class ShareFriendAdapter extends BaseAdapter{

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	private List<ModelFriend>mDatas;

	public ShareFriendAdapter(Context context,List<ModelFriend> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		// Friends with no URL, or whose image fails to load, fall back to the default friend
		// image. RGB_565 uses less memory per pixel than ARGB_8888.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_def_img)
				.showImageOnFail(R.drawable.friend_list_def_img)
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_friend, null);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_share_friend_item_img);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_share_friend_item_num);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_share_friend_item_name);
			holder.iv_check = (ImageView)convertView.findViewById(R.id.iv_share_friend_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the click listener can use it. The listener is re-created on every
		// bind, so it always acts on the friend now shown in this possibly recycled row.
		final ModelFriend m = mDatas.get(position);
		if(StringUtil.stringIsValid(m.getIcon())){
			imageLoader.displayImage(m.getIcon() , holder.iv_img, displayImageOptions);
		}else{
			imageLoader.displayImage("drawable://" + R.drawable.friend_list_def_img , holder.iv_img, displayImageOptions);
		}
		holder.tv_num.setText(m.getMobile());
		holder.tv_name.setText(m.getNick_name());
		final ImageView temp_iv_check = holder.iv_check;
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				// Example: with ten friends already checked, tapping an unchecked one gives
				// check=true and count=10, so the toast shows. Tapping a checked one gives
				// check=false and is always allowed.
				boolean check = m.isCheck() ? false : true;
				int count = 0;
				for(int i = 0; i < mDatas.size() ; i++){
					ModelFriend temp = mDatas.get(i);
					if(temp.isCheck()){
						count++;
					}
				}
				if(!check || count < 10){
					// The image is chosen from the old flag, before setCheck runs, so a checked
					// row switches to the unchecked image and the reverse.
					temp_iv_check.setBackgroundResource(m.isCheck() ? R.drawable.checkbox_uncheck : R.drawable.checkbox_check);
					m.setCheck(check);
				}else{
					Toast.makeText(context, "最多只能发送给100个好友", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Reset on every bind because a recycled row keeps the previous friend's icon.
		holder.iv_check.setBackgroundResource(m.isCheck() ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck);
		
		return convertView;
	}
	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		ImageView iv_img;
		TextView tv_num;
		TextView tv_name;
		ImageView iv_check;
	}
}
