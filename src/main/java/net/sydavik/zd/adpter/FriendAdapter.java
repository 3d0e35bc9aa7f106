/*
 * Lists friends from a LinkedList shared with the host FriendActivity, whose friendList,
 * friendCtrl and friendAdapter fields it uses directly, so the context must be a FriendActivity.
 * Each row's delete and shield buttons share one FriendOnClickListener. It records the operation
 * in the model's opt_type and calls friendCtrl.optFriends with an action code. The row's
 * HttpEventListener reads opt_type in onComplete to decide whether to remove the friend or flip
 * its shield status, then saves the change through friendCtrl.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.FriendActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.StringUtil;

public class FriendAdapter extends BaseAdapter {
	private LinkedList<ModelFriend> mDatas;
	private FriendActivity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	
	public FriendAdapter (Context context,LinkedList<ModelFriend> mDatas){
		this.context = (FriendActivity)context;
		this.mDatas = mDatas;
		this.imageLoader = SqAdApplication.getInstance().getImageLoader(); 
		// Its own options show the default friend image for an empty URI or a failed load, cache
		// on disk, and decode as RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
		this.displayImageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.friend_list_def_img)
			.showImageOnFail(R.drawable.friend_list_def_img)
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, null);
			holder.lay_ctrl = (LinearLayout)convertView.findViewById(R.id.lay_friend_item_ctrl);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_friend_item_img);
			holder.iv_point = (ImageView)convertView.findViewById(R.id.iv_friend_item_point);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_friend_item_num);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_friend_item_name);
			holder.tv_del = (TextView)convertView.findViewById(R.id.tv_friend_item_del);
			holder.tv_shield = (TextView)convertView.findViewById(R.id.tv_friend_item_shield);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// 实例化一下数据
		final ModelFriend m =  mDatas.get(position);
		if(StringUtil.stringIsValid(m.getIcon())){
			imageLoader.displayImage(m.getIcon(), holder.iv_img, displayImageOptions);
		}else{
			// Without a valid icon, the default drawable goes through the same loader, so a
			// recycled row's old avatar is replaced.
			imageLoader.displayImage("drawable://" + R.drawable.friend_list_def_img, holder.iv_img, displayImageOptions);
		}
		if (m.isTips()) {
			holder.iv_point.setVisibility(View.VISIBLE);
		} else {
			holder.iv_point.setVisibility(View.GONE);
		}
		holder.tv_num.setText(m.getMobile());
		holder.tv_name.setText(m.getNick_name());
		// The shield TextView is tagged with the current model. Rows are recycled, so onComplete
		// only rewrites the label while the tag is still this friend; a late reply for an earlier
		// friend leaves another friend's row alone.
		final TextView temp_tv_shield =holder.tv_shield;
		temp_tv_shield.setTag(m);
		// A new listener is built on each bind and captures this row's model and shield view.
		holder.listener =  new HttpEventListener(){
			@Override
			public void onError(Exception e) {
				Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！",Toast.LENGTH_SHORT).show();
				// Re-enables the shield button, which onClick disabled before sending the request.
				temp_tv_shield.setClickable(true);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(String reponse, int reqindex) {
				temp_tv_shield.setClickable(true);
				if (m!=null) {
					// opt_type 1 (delete) removes the friend from the activity's list and from
					// local storage, then refreshes the list.
					if (m.getOpt_type() == 1) {
						context.friendList.remove(m);
						context.friendCtrl.deleteFriend(m.getMobile());		
						context.friendAdapter.notifyDataSetChanged();
					} else if (m.getOpt_type() == 0) {
						// Status 1 means not shielded. A successful reply flips it to 0 and shows
						// the shielded label; otherwise it flips to 1. The row is then saved,
						// keyed by mobile number.
						if(m.getStatus() ==1){
							if (temp_tv_shield.getTag() == m) {
								temp_tv_shield.setText("已屏蔽");
							}
							
							m.setStatus(0);
						}else{
							if (temp_tv_shield.getTag() == m) {
								temp_tv_shield.setText("屏蔽");
							}
							m.setStatus(1);
						}
						context.friendCtrl.updateFriend(m, "mobile=?", new String[]{m.getMobile()});
					}
				}
			}
		};
		// When binding, the label shows the action the current status allows: status 1 shows the
		// shield action, anything else shows the shielded state.
		if (m.getStatus() == 1) {
			holder.tv_shield.setText("屏蔽");
		} else {
			holder.tv_shield.setText("已屏蔽");
		}
		// One listener instance serves both buttons and tells them apart by view id.
		FriendOnClickListener onClick = new FriendOnClickListener(mDatas.get(position),holder.listener);
		holder.tv_shield.setOnClickListener(onClick);
		holder.tv_del.setOnClickListener(onClick);
		
		return convertView;
	}
	
	class FriendOnClickListener implements View.OnClickListener {
		private ModelFriend m;
		private HttpEventListener listener;
		public FriendOnClickListener(ModelFriend m, HttpEventListener listener) {
			this.m = m;
			this.listener = listener;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Delete sets opt_type 1 and sends action "2".
			case R.id.tv_friend_item_del: // 删除好友处理逻辑
				if (m!=null) {
					m.setOpt_type(1);
					context.friendCtrl.optFriends(listener, m.getId(), "2");
				}
				break;
			// Shield disables the button until onComplete or onError re-enables it. It sends "1"
			// when status is 1 and "3" otherwise.
			case R.id.tv_friend_item_shield: // 屏蔽好友处理逻辑
				v.setClickable(false);
				if (m!=null) {
					m.setOpt_type(0);
					if (m.getStatus() == 1) {
						context.friendCtrl.optFriends(listener, m.getId(), "1");
					} else {
						context.friendCtrl.optFriends(listener, m.getId(), "3");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	class ViewHolder {
		LinearLayout lay_ctrl;
		ImageView iv_img, iv_point;
		TextView tv_num, tv_name, tv_del, tv_shield;
		HttpEventListener listener;
	}
}
