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

import java.util.LinkedList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.FriendActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.StringUtil;

/**
 * 添加好友的适配器
 *
 */
public class AddFriendAdapter extends BaseAdapter {


    //声明容器
    private LinkedList<ModelFriend> mDatas;
    //声明图片加载器
    private ImageLoader imageLoader;
    //声明图片加载属性器
    private DisplayImageOptions displayImageOptions;
	//声明上下文
	private FriendActivity context;

	
	/**
	 * The context must be a FriendActivity, or this cast throws ClassCastException. The response
	 * handler reaches into its addList, friendCtrl and adapters.
	 */
	public AddFriendAdapter(Context context, LinkedList<ModelFriend> mDatas) {
		this.context = (FriendActivity) context;
		this.mDatas = mDatas;

		this.imageLoader = SqAdApplication.getInstance().getImageLoader();

		//设置图片加载属性器参数
		this.displayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.friend_list_def_img) // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.friend_list_def_img) // 设置图片加载/解码过程中错误时候显示的图片  
		.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型 
		.build(); // 创建配置过的DisplayImageOption对象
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_friend, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_add_friend_item_img);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_add_friend_item_num);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_add_friend_item_name);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_add_friend_item_msg);
			holder.tv_ignore = (TextView) convertView.findViewById(R.id.tv_add_friend_item_ignore);
			holder.tv_refuse = (TextView) convertView.findViewById(R.id.tv_add_friend_item_refuse);
			holder.tv_accept = (TextView) convertView.findViewById(R.id.tv_add_friend_item_accept);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ModelFriend m = mDatas.get(position);
		if (StringUtil.stringIsValid(m.getIcon())) {
			imageLoader.displayImage(m.getIcon(), holder.iv_img, displayImageOptions);
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.friend_list_def_img, holder.iv_img, displayImageOptions);
		}
		
		holder.tv_num.setText(m.getMobile());
		holder.tv_name.setText(m.getNick_name());
		if (StringUtil.stringIsValid(m.getRemark())) {
			holder.tv_msg.setText("验证信息："+m.getRemark());
		}

		// A new listener is made on every bind. It closes over m, so the response always applies
		// to the friend whose button was tapped.
		holder.listener = new HttpEventListener() {
			
			@Override
			public void onError(Exception e) {
				// The toast uses the application context rather than the activity.
				Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onComplete(String reponse, int reqindex) {
				// opt_type 3 (accept) marks the friend, drops the request, reloads friends with
				// "1" and "20" and refreshes both lists. Types 4 and 5 drop the request from
				// addList; the request list is redrawn after every type.
				switch (m.getOpt_type()) {
				case 3:
					m.setTips(true);
					context.addList.remove(m);
					
					context.friendCtrl.getFriends(context, "1", "20");
					context.friendAdapter.notifyDataSetChanged();
					
					context.addFriendAdapter.notifyDataSetChanged();
					break;
				case 4:
					context.addList.remove(m);
					break;
				case 5:
					context.addList.remove(m);
					break;

				default:
					break;
				}
				context.addFriendAdapter.notifyDataSetChanged();
				// Once the last pending request is handled, the new-friend section is hidden.
				if (context.addList.size()==0) {
					context.lay_new_friend.setVisibility(View.GONE);
				}
				
				
			}
			
			@Override
			public void onCancel() {
				
				
			}
		};
		
		// mDatas.get(position) is the same object as m above.
		AddFriendOnClickListener onClick = new AddFriendOnClickListener(mDatas.get(position),holder.listener);
		holder.tv_refuse.setOnClickListener(onClick);
		holder.tv_accept.setOnClickListener(onClick);
		holder.tv_ignore.setOnClickListener(onClick);
		return convertView;
	}
	
	/**
	 * One listener serves all three buttons. It stores the chosen action on the model before
	 * sending the request, because onComplete reads opt_type to decide what to update. Codes sent
	 * are "1" accept, "2" refuse, "3" ignore, and they pair with opt_type 3, 4 and 5; keep both in
	 * step.
	 */
	class AddFriendOnClickListener implements View.OnClickListener{
		private ModelFriend m;
		private HttpEventListener listener;
		public AddFriendOnClickListener(ModelFriend m, HttpEventListener listener) {
			this.m = m;
			this.listener = listener;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add_friend_item_accept:
				m.setOpt_type(3);
				context.friendCtrl.optFriendsReq(listener, m.getId(), "1");
				break;
			case R.id.tv_add_friend_item_refuse:
				m.setOpt_type(4);
				context.friendCtrl.optFriendsReq(listener, m.getId(), "2");
				break;
			case R.id.tv_add_friend_item_ignore:
				m.setOpt_type(5);
				context.friendCtrl.optFriendsReq(listener, m.getId(), "3");
				break;

			default:
				break;
			}
			
		}
		
	}

	
	//用于管理控件的内部类
	class ViewHolder{
		ImageView iv_img;
		TextView
		tv_num,
		tv_name,
		tv_msg,
		tv_ignore,
		tv_refuse,
		tv_accept;
		HttpEventListener listener;
	}
}
