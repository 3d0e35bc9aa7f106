/*
 * Shows the signed-in user's friend list and pending friend requests, lets the user search for a
 * new friend by an 11-digit phone number, and opens a share panel for inviting others. Cached
 * friends fill the list at once, then initData sends paged friend and request fetches. Every reply
 * comes back through onComplete, which routes on the request index and refreshes the adapters that
 * initView bound to those same lists. The loadingFriends flag and the page counter are shared by
 * the first load, pull-up paging and the static handler's reload, so only one friend fetch is
 * started at a time. initData must run before initView, because the adapters wrap the lists it
 * creates.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.LinkedList;
import java.util.List;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.AddFriendAdapter;
import net.sydavik.zd.adpter.FriendAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

public class FriendActivity extends Activity implements HttpEventListener {

	/**
	 * lay_new_friend is made visible only when a request-list reply holds at least one entry;
	 * clicking lay_share opens the share panel.
	 */
	public LinearLayout lay_share, lay_new_friend;
	private ListView lv_friend, lv_add_friend;
	private EditText et_num;
	private ImageButton iv_add;

	/**
	 * Set in onCreate and read by the static handler to reach the live screen; cleared in
	 * onDestroy.
	 */
	public static FriendActivity context;
	/**
	 * These are the same list instances the adapters hold, so they are changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	public LinkedList<ModelFriend> friendList, addList;
	public FriendAdapter friendAdapter;
	public AddFriendAdapter addFriendAdapter;
	public FriendController friendCtrl;
	private PullToRefreshScrollView sv;

	/**
	 * page is the next page to ask for: it starts at 1, goes up only when a reply returns at least
	 * one friend, and is reset to 1 by the handler's reload.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * True from the moment a friend fetch is sent until its reply, error or cancel arrives;
	 * pull-up refreshes are ignored while it is set.
	 */
	private boolean loadingFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		// Published before the requests go out, so a reload message handled at any later point
		// finds this instance.
		context = this;
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when the static reference still points here, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (context == this) {
			context = null;
		}
	}

	private void initData() {
		friendCtrl = SqAdApplication.getInstance().friendController;
		friendList = new LinkedList<>();
		addList = new LinkedList<>();
		// Cached friends are shown immediately; the network reply for page 1 later clears and
		// replaces them.
		friendList.addAll(friendCtrl.findFriendsAtLocal());
		// Set before the request, so a pull-up during the first load is ignored.
		loadingFriends = true;
		friendCtrl.getFriends(this, page + "", pageSize + "");
		friendCtrl.getReqFriendsList(this);
	}

	private void initView() {
		sv = (PullToRefreshScrollView) findViewById(R.id.sv_friend);
		initPullToRefreshListView();
		registerForContextMenu(sv);
		lay_new_friend = (LinearLayout) findViewById(R.id.lay_friend_new_friend);
		lay_share = (LinearLayout) findViewById(R.id.lay_friend_share);

		friendAdapter = new FriendAdapter(this, friendList);
		addFriendAdapter = new AddFriendAdapter(this, addList);

		et_num = (EditText) findViewById(R.id.et_friend_add_friend_num);
		iv_add = (ImageButton) findViewById(R.id.ib_friend_add_friend_add);

		lv_friend = (ListView) findViewById(R.id.lv_friend);
		lv_add_friend = (ListView) findViewById(R.id.lv_friend_new_friend);
		lv_friend.setAdapter(friendAdapter);
		lv_add_friend.setAdapter(addFriendAdapter);
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = et_num.getText().toString();
				// Input must pass StringUtil.stringIsValid and be exactly 11 characters long, and
				// the user's own number is refused before any request is sent.
				if (StringUtil.stringIsValid(num) && num.length() == 11) {
					if (num.equals(SqAdApplication.modelUser.getMobile())) {
						Utils.showTips(FriendActivity.this, null,
								"不能搜素自己的手机号和找到号哦", null, null);
					} else {
						// A false return means the request was not sent, which is reported as a
						// connection problem; a sent search answers later in onComplete under
						// index 81.
						if (!friendCtrl.searchFriends(FriendActivity.this, num)) {
							Toast.makeText(SqAdApplication.getInstance(),
									"请检查您的网络连接是否正常！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					Utils.showTips(FriendActivity.this, null,
							"请输入正确的手机号码", null, null);
				}
			}
		});
		lay_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				doShare();

			}
		});
	}

	private void initPullToRefreshListView() {
		// Only pulling up triggers a refresh, and here that loads the next page rather than
		// reloading from the start.
		sv.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull during a running fetch is dropped; its indicator is ended when that fetch
				// finishes, since onComplete, onError and onCancel all call onRefreshComplete.
				if (loadingFriends) {
					return;
				}
				loadingFriends = true;
				friendCtrl.getFriends(FriendActivity.this, page + "", pageSize
						+ "");
			}
		});
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// Ends the pull indicator for every reply, including search and request-list replies.
		sv.onRefreshComplete();
		// The index tells which controller call this reply belongs to: 81 search, 80 friend page,
		// 83 pending requests, as the log tags below show.
		switch (reqindex) {
		case 81:
			Log.d("==log==", "SQsearchFriends" + reponse);
			// parserPre yields the code that picks a branch; any code other than 2010, 2011 or
			// 2013 is handled as a found user.
			int code = ParseJsonUtil.parserPre(reponse);
			if (code == 2010) {// 该用户已经添加为朋友
				ModelFriend m = ParseJsonUtil.parseSearchFriends(reponse);
				if (m != null) {
					// The nickname line is passed only when the nickname is valid; otherwise s
					// stays null.
					String s = null;
					if (StringUtil.stringIsValid(m.getNick_name())) {
						s = "昵称：" + m.getNick_name();
					}
					Utils.showTips(this, "您已经添加该号码为好友", m.getMobile(), s,
							null);
				} else {
					Utils.showTips(this, null, "您已经添加该号码为好友", null, null);
				}
			} else if (code == 2011) {// 该用户屏蔽了你的好友请求
				Utils.showTips(this, null, "该用户屏蔽了你的好友请求", null, null);
			} else if (code == 2013) {
				Utils.showTips(this, null, "你搜索的手机号/找到账号不存在,请检查后再试",
						null, null);
			} else {// 搜索成功
				// The found friend goes to FriendDetailActivity as the serializable extra named
				// model, which that screen reads back.
				ModelFriend m = friendCtrl.parseSearchFriends(reponse);
				if (m != null) {
					Intent intent = new Intent(this,
							FriendDetailActivity.class);
					intent.putExtra("model", m);
					startActivity(intent);
				} else {
					Utils.showTips(this, null, "添加新好友失败，请稍候再试！", null,
							null);
				}

			}
			break;
		case 80:
			Log.d("==log==", "SQgetFriends" + reponse);
			// Cleared before the data is handled, so the next pull-up is accepted.
			loadingFriends = false;
			List<ModelFriend> tempFriends = friendCtrl.parseFriends(reponse);
			// A page-1 reply replaces everything shown, including the cached local friends.
			if (page == 1) {
				friendList.clear();
			}
			// Example: with 20 friends shown and a page-2 reply of 20, of which 3 are already
			// present, 17 are appended and page becomes 3; an empty reply leaves page unchanged,
			// so the next pull asks for the same page again.
			if (tempFriends.size() > 0) {
				// The whole reply is saved before duplicates are removed from it.
				friendCtrl.saveFriendToLoacal(tempFriends);
				// Walks backward so removing index i does not shift entries still to be checked;
				// contains depends on ModelFriend's equals.
				for (int i = tempFriends.size() - 1; i >= 0; i--) {
					if (friendList.contains(tempFriends.get(i))) {
						tempFriends.remove(i);
					}
				}
				friendList.addAll(tempFriends);
				page++;
			}
			friendAdapter.notifyDataSetChanged();

			break;
		case 83:
			Log.d("==log==", "SQgetReqFriendsList" + reponse);
			// An empty list leaves the previous requests and the panel's visibility unchanged.
			List<ModelFriend> tempAdd = friendCtrl.parseReqFriendsList(reponse);
			if (tempAdd.size() > 0) {
				addList.clear();
				addList.addAll(tempAdd);
				addFriendAdapter.notifyDataSetChanged();
				lay_new_friend.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		// Errors from any request, a search included, unlock paging and end the pull indicator.
		loadingFriends = false;
		sv.onRefreshComplete();
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		loadingFriends = false;
		sv.onRefreshComplete();
	}

	/**
	 * Message what 1 restarts paging from page 1 and refetches the request list on the live
	 * instance; it does nothing once onDestroy has cleared context.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (FriendActivity.context != null) {
					FriendActivity.context.page = 1;
					FriendActivity.context.loadingFriends = true;
					// Sends the fixed values "1" and "20", which match the page reset above and
					// the default pageSize.
					SqAdApplication.getInstance().friendController.getFriends(
							FriendActivity.context, "1", "20");
					SqAdApplication.getInstance().friendController
							.getReqFriendsList(FriendActivity.context);
				}

				break;

			default:
				break;
			}

		}

	};

	/**
	 * 配置分享平台参数</br>
	 */
	private void doShare() {
		// Builds share content for each platform on one controller and registers each platform's
		// handler; openShare runs only at the end, after all of them are set.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		String shareText = AppConst.SHAREAPK_TXT + AppConst.SHAREAPK_URL;
		String titleText = "找到App";
		String targetUrl = AppConst.SHAREAPK_URL;
		// A non-null, non-empty share code is added to the title and appended as a refid query to
		// both text and link; with code AB12, targetUrl becomes SHAREAPK_URL + "?refid=AB12".
		if (SqAdApplication.modelUser.getSharecode() != null
				&& !SqAdApplication.modelUser.getSharecode().equals("")) {
			titleText += "【推荐码：" + SqAdApplication.modelUser.getSharecode()
					+ "】";
			shareText += "?refid=" + SqAdApplication.modelUser.getSharecode();
			targetUrl += "?refid=" + SqAdApplication.modelUser.getSharecode();
		}
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(titleText);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(new UMImage(this, R.drawable.open_app));
		weixinContent.setShareContent(shareText);
		mController.setShareMedia(weixinContent);
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(titleText);
		circleMedia.setShareImage(new UMImage(this, R.drawable.open_app));
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 设置微信AppId
		String appID = "YOUR_WEIXIN_APP_ID";
		// 设置微信AppSecret
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		// setToCircle makes this second handler the circle target, matching the CircleShareContent
		// set above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置新浪微博分享内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle(titleText);
		sinaShareContent.setShareImage(new UMImage(this, R.drawable.open_app));
		sinaShareContent.setTargetUrl(targetUrl);
		sinaShareContent.setShareContent(shareText);
		mController.setShareMedia(sinaShareContent);

		// 设置新浪SSO handler
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinaSsoHandler);
		// 添加新浪SSO授权handler
		sinaSsoHandler.addToSocialSDK();
		// 设置腾讯微博SSO handler
		TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
		tencentWbShareContent.setTitle(titleText);
		tencentWbShareContent.setShareImage(new UMImage(this,
				R.drawable.open_app));
		tencentWbShareContent.setTargetUrl(targetUrl);
		tencentWbShareContent.setShareContent(shareText);
		mController.setShareMedia(tencentWbShareContent);
		TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
		mController.getConfig().setSsoHandler(tencentWBSsoHandler);
		tencentWBSsoHandler.addToSocialSDK();

		// 配置短信
		SocializeConfig config = mController.getConfig();
		// Sms and mail are enabled on the config before their content is set and their handlers
		// added.
		config.setShareSms(true);
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareText);
		mController.setShareMedia(sms);
		// 配置邮件
		config.setShareMail(true);
		MailShareContent mail = new MailShareContent();
		mail.setShareContent(shareText);
		mail.setShareImage(new UMImage(this, R.drawable.open_app));
		mController.setShareMedia(mail);

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		// 添加QQ、QZone平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareText);
		qqShareContent.setTitle(titleText);
		qqShareContent.setShareImage(new UMImage(this, R.drawable.open_app));
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		qqSsoHandler.addToSocialSDK();

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareText);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(titleText);
		qzone.setShareImage(new UMImage(this, R.drawable.open_app));
		mController.setShareMedia(qzone);
		qZoneSsoHandler.addToSocialSDK();

		mController.openShare(this, false);
	}
}
