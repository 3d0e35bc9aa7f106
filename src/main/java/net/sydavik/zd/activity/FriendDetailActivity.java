/*
 * Shows a searched user's nickname and number from the ModelFriend passed as the model extra, and
 * sends a friend request carrying a typed verification remark. The request goes through the shared
 * FriendController; its reply arrives in onComplete, where the response code selects a tip. The
 * screen closes only from the sent case, once its tip is clicked.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

public class FriendDetailActivity extends Activity implements HttpEventListener {
	private ModelFriend mFriend;
	private EditText et_remark;
	private TextView tv_name, tv_num;
	private Button btn_send;
	private FriendController friendCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		initData();
		initView();
	}

	private void initData() {
		friendCtrl = SqAdApplication.getInstance().friendController;
		// initView dereferences this, so the screen depends on FriendActivity having put the model
		// extra.
		mFriend = (ModelFriend) getIntent().getSerializableExtra("model");
	}

	private void initView() {
		et_remark = (EditText) findViewById(R.id.et_friend_detail);
		tv_name = (TextView) findViewById(R.id.tv_friend_detail_name);
		tv_num = (TextView) findViewById(R.id.tv_friend_detail_num);
		btn_send = (Button) findViewById(R.id.btn_friend_detail);
		tv_name.setText(mFriend.getNick_name());
		tv_num.setText(mFriend.getMobile());
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = et_remark.getText().toString();
				// The remark is checked after trimming, so whitespace-only input is refused, while
				// the untrimmed text is what gets sent.
				if (StringUtil.stringIsValid(remark.trim())) {
					friendCtrl.reqFriends(FriendDetailActivity.this,
							mFriend.getMobile(), mFriend.getUid(), remark);
				} else {
					Utils.showTips(FriendDetailActivity.this, null,
							"请输入验证信息！", null, null);
				}
			}
		});
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// Codes other than 2010, 2014 and 0 show nothing.
		int code = ParseJsonUtil.parserPre(reponse);
		if (code == 2010) {// 该用户已经添加为朋友
			Utils.showTips(this, null, "您已经添加该号码为好友", null, null);
		} else if (code == 2014) {// 好友数已经达到上限
			Utils.showTips(this, null, "您的好友数已经达到上限", null, null);
		} else if (code == 0) {// 好友请求已发送
			// Only the success tip gets a click listener, which finishes this screen.
			Utils.showTips(this, null, "好友请求已发送", null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}
}
