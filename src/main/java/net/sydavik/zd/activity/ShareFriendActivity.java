/*
 * Lists the user's friends page by page and sends the current drawing to the ones that are
 * checked. Each resume asks FriendController for the current page. A friend-list response (request
 * 80) appends the parsed friends, advances the page and saves them locally. Pulling up at the
 * bottom of the list requests the next page the same way. Send joins the checked friends' mobiles
 * and uids into comma-separated strings and encodes the bitmap on a worker thread before calling
 * sendImgToFriends. The send response (request 86) goes through a Handler that either finishes the
 * activity or re-enables the button.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.ShareFriendAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.BitmapUtil;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class ShareFriendActivity extends Activity implements HttpEventListener{

	private TextView tv_manage;
	private PullToRefreshListView lv_friend;
	private Button btn_send,btn_network;
	private RelativeLayout lay_network,lay_tips;
	private LinearLayout lay_content;
	
	/**
	 * page is the next page to request and tempPage is the last page that returned data; both
	 * start at 1, and pagesize is a fixed 20.
	 */
	private int page=1,pagesize=20,tempPage=1;
	private List<ModelFriend> mDatas;
	private ShareFriendAdapter adapter;
	
	private FriendController friendCtrl;
	private Loading loading;
	
	//要发送给好友的图片数据
	private byte[] theFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_friend);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// A new Loading is built on every resume, replacing the previous one that the callbacks
		// stop.
		loading=new Loading(this);
		
		friendCtrl=SqAdApplication.getInstance().friendController;
		
		if(NetWorkUtils.isNetworkConnected(this)){
			// This runs on every resume. If fewer friends are loaded than full pages imply, the
			// last page is fetched again. For example, 25 friends loaded with page=3 gives 40>25,
			// so page 2 is re-requested. On the first run, 0>0 is false and keeps page at 1.
			if((page-1)*pagesize>mDatas.size()){
				page=tempPage;
			}
			// The controller takes page and size as strings, so the ints are concatenated with an
			// empty string.
			friendCtrl.getFriends(this, page+"", pagesize+"");
		}else{
			lay_network.setVisibility(View.VISIBLE);
			lay_content.setVisibility(View.GONE);
			btn_send.setVisibility(View.GONE);
		}
	}

	private void initView() {
		mDatas=new ArrayList<ModelFriend>();
		adapter=new ShareFriendAdapter(this, mDatas);
		
		lay_tips=(RelativeLayout)findViewById(R.id.lay_share_friend_tips);
		lay_network=(RelativeLayout)findViewById(R.id.lay_share_friend_network);
		btn_network=(Button)findViewById(R.id.btn_share_friend_network);
		btn_send=(Button)findViewById(R.id.btn_share_friend_send);
		tv_manage=(TextView)findViewById(R.id.tv_share_friend_manage);
		lay_content=(LinearLayout)findViewById(R.id.lay_share_friend_content);
		lv_friend=(PullToRefreshListView)findViewById(R.id.lv_share_friend);
		// Only pulling up at the bottom triggers a refresh, and a refresh loads more pages rather
		// than reloading the top.
		lv_friend.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
		lv_friend.setAdapter(adapter);
		
		tv_manage.setOnClickListener(onClick);
		btn_send.setOnClickListener(onClick);
		btn_network.setOnClickListener(onClick);
	}
	
	private void initPullToRefreshListView() {
		lv_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label=DateUtils.formatDateTime(ShareFriendActivity.this, System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// page was already advanced after the last non-empty response, so this fetches the
				// following page, e.g. page 3 once pages 1 and 2 are loaded.
				friendCtrl.getFriends(ShareFriendActivity.this, page+"", pagesize+"");
			}
		});
		lv_friend.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
			}
		});
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		loading.stop();
		
		switch (reqindex) {
		// 获取好友列表
		case 80:
			lv_friend.onRefreshComplete();
			List<ModelFriend> tempFriends=friendCtrl.parseFriends(reponse);
			// removeAll uses ModelFriend.equals. When a page is re-requested, its friends are
			// taken out here and added back at the end, so they are not listed twice.
			mDatas.removeAll(tempFriends);
			
			//显示没有好友的提示信息
			if(page==1&&tempFriends.size()==0){
				lay_tips.setVisibility(View.VISIBLE);
				
				lay_network.setVisibility(View.GONE);
				lay_content.setVisibility(View.GONE);
				btn_send.setVisibility(View.GONE);
			}
			// After a non-empty page, tempPage records the page just loaded and page moves on by
			// one. For example, loading page 1 gives tempPage=1 and page=2. An empty later page
			// changes neither, so the next pull asks for the same page again.
			if(tempFriends.size()>0){
				lay_tips.setVisibility(View.GONE);
				
				lay_network.setVisibility(View.GONE);
				lay_content.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				mDatas.addAll(tempFriends);
				tempPage=page;
				page++;
				adapter.notifyDataSetChanged();
				friendCtrl.saveFriendToLoacal(tempFriends);
			}
			break;
		// 发送图片给好友
		case 86:
			// A parserPre result of 0 takes the success path. Both outcomes are posted to the
			// handler so the toast and finish run on the thread that owns it.
			if(ParseJsonUtil.parserPre(reponse)==0){
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
			}else{
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field while the activity is constructed, so its messages are handled on the
	 * main thread's looper. what=0 means sent and what=1 means failed.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				Toast.makeText(SqAdApplication.getInstance(), "已发送", Toast.LENGTH_SHORT).show();
				finish();
			}else if(msg.what==1){
				// Undoes the setClickable(false) done when sending began, so the user can retry.
				btn_send.setClickable(true);
				Toast.makeText(SqAdApplication.getInstance(), "发送失败，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	private View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share_friend_network:
				// Retries the current page. The network layout is hidden again only when
				// onComplete receives a non-empty list.
				friendCtrl.getFriends(ShareFriendActivity.this, page+"", pagesize+"");
				break;
				
			case R.id.tv_share_friend_manage:
				Intent intent=new Intent(ShareFriendActivity.this, FriendActivity.class);
				startActivity(intent);
				break;
				
			case R.id.btn_share_friend_send:
				if(!NetWorkUtils.isNetworkConnected(ShareFriendActivity.this)){
					Toast.makeText(ShareFriendActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Checked friends are counted first, so an empty selection stops here before
				// anything is disabled or sent.
				int sendNum=0;
				for (int i = 0; i < mDatas.size(); i++) {
					if(mDatas.get(i).isCheck()){
						sendNum++;
					}
				}
				if(sendNum==0){
					Toast.makeText(ShareFriendActivity.this, "请选择要发送的好友", Toast.LENGTH_SHORT).show();
					break;
				}
				//组合所有选中的好友的电话号码
				final StringBuilder friends_mobile=new StringBuilder("");
				//组合所有选中的好友的uid
				final StringBuilder uids=new StringBuilder("");
				// appended puts a comma before every entry except the first. With A and B checked,
				// the strings become "mobileA,mobileB" and "uidA,uidB", in matching order.
				int appended=0;
				for (int i = 0; i < mDatas.size(); i++) {
					if(mDatas.get(i).isCheck()){
						if(appended>0){
							friends_mobile.append(",");
							uids.append(",");
						}
						friends_mobile.append(mDatas.get(i).getMobile());
						uids.append(mDatas.get(i).getUid());
						appended++;
					}
				}
				//发送图片给好友
				btn_send.setClickable(false);
				// The loading dialog stays up until onComplete, onError or onCancel stops it.
				loading.start("正在发送...", "请稍等...", 8);
				// Encoding the bitmap and starting the upload run off the UI thread. The two
				// builders are final so the thread can capture them.
				new Thread(){
					public void run() {
						// Reads the bitmap from DrawActivity's static drawView, so that view must
						// exist when sending.
						theFile = BitmapUtil.savePic2Bytes(DrawActivity.drawView.getMainBmp());
						friendCtrl.sendImgToFriends(ShareFriendActivity.this, theFile, friends_mobile.toString(), uids.toString());
					};
				}.start();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onError(Exception e) {
		loading.stop();
		
		lv_friend.onRefreshComplete();
		btn_send.setClickable(true);
		
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
		// The network-error screen replaces the list only when nothing has been loaded yet.
		// Otherwise the loaded friends stay visible and only the toast shows.
		if(page==1&&mDatas.isEmpty()){
			btn_send.setVisibility(View.GONE);
			
			lay_tips.setVisibility(View.GONE);
			lay_network.setVisibility(View.VISIBLE);
			lay_content.setVisibility(View.GONE);
		}
	}

	/**
	 * A cancelled request clears the same loading and refresh state as an error, but shows no
	 * message.
	 */
	@Override
	public void onCancel() {
		loading.stop();
		
		lv_friend.onRefreshComplete();
		btn_send.setClickable(true);
	}
	
	
	/**
	 * Closes the screen; the View argument is not used.
	 */
	public void onTitleBack(View view) {
		finish();
	}

}
