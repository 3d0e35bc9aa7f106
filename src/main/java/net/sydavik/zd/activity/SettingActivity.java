/*
 * Settings menu whose eight clickable rows all share one listener that dispatches on the clicked
 * view's id. onCreate inflates the layout, and initView looks up each row and registers that
 * listener on it. Most rows open another activity, but the clean row asks for confirmation in a
 * dialog first, and the update row calls the application's dobusiness instead of starting a
 * screen.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.widget.DefaultDialog;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends Activity {

	private RelativeLayout lay_setting, lay_binduser, lay_adlist, lay_clean, lay_feedback, lay_question, lay_update, lay_novice, lay_about;

	/**
	 * One instance serves every row; ids that are not listed fall to default and do nothing.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			case R.id.lay_setting_novice:
				i = new Intent(SettingActivity.this, NoviceWizardActivity.class);
				startActivity(i);
				break;
			case R.id.lay_setting_question:
				i = new Intent();
				// BrowserActivity receives type "qna" and no link URL.
				i.putExtra("type", "qna");
				i.setClass(SettingActivity.this, BrowserActivity.class);
				startActivity(i);
				break;
			case R.id.lay_setting_binduser:
				i = new Intent(SettingActivity.this, BindMoblieActivity.class);
				startActivity(i);
				break;
			case R.id.lay_setting_adlist:
				i = new Intent(SettingActivity.this, AdListActivity2.class);
				startActivity(i);
				break;
			case R.id.lay_setting_feedback:
				i = new Intent(SettingActivity.this, FeedBackNewActivity.class);
				startActivity(i);

				break;
			case R.id.lay_setting_clean: {
				// The dialog is final so that the inner listener can dismiss it. Only the submit
				// button runs the application's shared SettingController doClean, then dismisses
				// the dialog and shows a toast; clicks on any other view reach this listener and
				// do nothing here.
				final DefaultDialog dialog = new DefaultDialog(SettingActivity.this, R.style.MyDialog, 13);
				dialog.setDefaultDialoglistener(new DefaultDialog.DefaultDialogListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.dialog_default_submit) {
							SettingController s = SqAdApplication.getInstance().settingController;
							s.doClean();
							dialog.dismiss();
							Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show();
				break;
			}
			case R.id.lay_setting_update: // 检查更新
				// Passes 54 and "yes" to the application's dobusiness with a null third argument;
				// no activity is started from this row.
				SqAdApplication.getInstance().dobusiness(54, "yes", null);
				break;
			case R.id.lay_setting_about: // 关于
				i = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	/**
	 * Each id must exist in activity_setting; otherwise findViewById returns null and the
	 * setOnClickListener call that follows throws.
	 */
	private void initView() {
		lay_binduser = (RelativeLayout) findViewById(R.id.lay_setting_binduser);
		lay_adlist = (RelativeLayout) findViewById(R.id.lay_setting_adlist);
		lay_clean = (RelativeLayout) findViewById(R.id.lay_setting_clean);
		lay_feedback = (RelativeLayout) findViewById(R.id.lay_setting_feedback);
		lay_question = (RelativeLayout) findViewById(R.id.lay_setting_question);
		lay_update = (RelativeLayout) findViewById(R.id.lay_setting_update);
		lay_novice = (RelativeLayout) findViewById(R.id.lay_setting_novice);
		lay_about = (RelativeLayout) findViewById(R.id.lay_setting_about);
		lay_about.setOnClickListener(onClick);
		lay_clean.setOnClickListener(onClick);
		lay_feedback.setOnClickListener(onClick);
		lay_question.setOnClickListener(onClick);
		lay_binduser.setOnClickListener(onClick);
		lay_update.setOnClickListener(onClick);
		lay_novice.setOnClickListener(onClick);
		lay_adlist.setOnClickListener(onClick);
	}

	/**
	 * Uses the same layout-callback form as the other screens and closes settings.
	 */
	public void onTitleBack(View v) {
		finish();
	}
}
