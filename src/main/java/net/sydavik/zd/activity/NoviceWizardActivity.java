/*
 * First-run guide screen. All tappable rows and links share one click listener that branches on
 * view id. Most rows open another screen on top of this one, so the user comes back to the guide
 * afterwards. The share row shares the app directly, and the skip link closes the guide.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.sydavik.zd.R;
import net.sydavik.zd.utils.ShareUtil;

/**
 * 新手向导：完善资料、绑定手机、设置快捷方式、选择兴趣、推荐好友
 */
public class NoviceWizardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novice_wizard);
		// Every id in this array must have a case in onClick, otherwise tapping it does nothing.
		int[] ids = { R.id.lay_novice_setinfo, R.id.lay_novice_bind, R.id.lay_novice_shortcut,
				R.id.lay_novice_find, R.id.lay_novice_share, R.id.tv_novice_pass, R.id.tv_novice_login };
		for (int id : ids) {
			findViewById(id).setOnClickListener(onClick);
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_novice_setinfo:// 完善资料
				startActivity(new Intent(NoviceWizardActivity.this, UserInfoSettingActivity.class));
				break;
			case R.id.lay_novice_bind:// 绑定手机
				startActivity(new Intent(NoviceWizardActivity.this, BindMoblieActivity.class));
				break;
			case R.id.lay_novice_shortcut:// 锁屏快捷方式
				startActivity(new Intent(NoviceWizardActivity.this, LockSettingActivity.class));
				break;
			case R.id.lay_novice_find:// 选择兴趣
				startActivity(new Intent(NoviceWizardActivity.this, FindActivity.class));
				break;
			case R.id.lay_novice_share:// 推荐给好友
				// Shares through ShareUtil without leaving this screen.
				ShareUtil.doShare(NoviceWizardActivity.this);
				break;
			case R.id.tv_novice_login:// 老用户登录
				startActivity(new Intent(NoviceWizardActivity.this, OldUserLoginActivity.class));
				break;
			case R.id.tv_novice_pass:// 跳过
				// Only the skip link closes the guide; every other option keeps it underneath.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
