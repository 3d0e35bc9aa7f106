/*
 * A profile screen that hooks eight rows to one shared click listener, which picks the next screen
 * from the id of the tapped view. The friends row and the share-code row first check the global
 * user model. A missing mobile number sends the user to the bind-mobile page with a notice, and a
 * missing share code only shows a toast. A valid share code opens a dialog that shows the code and
 * copies it to the clipboard. onCreate must set the layout before initView looks up the rows,
 * because the lookups search that layout.
 */
package net.sydavik.zd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.StringUtil;

/**
 * 我的页面
 *
 */
public class WoDeActivity extends Activity {


	// 声明控件
	private RelativeLayout
	lay_setting,lay_userinfo,
	lay_binduser,
	lay_sharecode,lay_adlist,
	lay_shouru,lay_tixian,
	lay_friend;
	//点击事件
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every row uses this one listener, so each new row needs its own case here, keyed by
			// the layout id it was found with.
			switch (v.getId()) {
				case R.id.lay_wode_binduser:
					startActivity(new Intent(WoDeActivity.this,BindMoblieActivity.class));

					break;
				case R.id.lay_wode_shouru:
					startActivity(new Intent(WoDeActivity.this, IncomeNewActivity.class));

					break;
				case R.id.lay_wode_tixian:
					// The same MallActivity can be started from elsewhere, so this entry adds a
					// "type" extra of "tixian" to mark where the launch came from.
					Intent i = new Intent(WoDeActivity.this,MallActivity.class);
					i.putExtra("type", "tixian");

					startActivity(i);

					break;
				case R.id.lay_wode_adlist:
					startActivity(new Intent(WoDeActivity.this, FindActivity.class));
					break;
				case R.id.lay_wode_friend:
					// The friends page opens only when StringUtil accepts the user's mobile;
					// otherwise the user gets a long toast and is sent to the bind page instead.
					if (StringUtil.stringIsValid(SqAdApplication.modelUser.getMobile())){
						startActivity(new Intent(WoDeActivity.this, FriendActivity.class));
					}else{
						//没绑定手机，跳转到绑定页面
						Toast.makeText(WoDeActivity.this, "要先绑定手机使用好友功能！", Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setClass( WoDeActivity.this, BindMoblieActivity.class);
						startActivity(intent);
					}

					break;
				case R.id.lay_wode_userinfo:
					startActivity(new Intent(WoDeActivity.this, UserInfoSettingActivity.class));
					
					break;
				case R.id.lay_wode_sharecode:


					// This gate tests the share code itself, not the mobile, although the toast
					// asks the user to bind a phone first.
					if (!StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getSharecode())) {
						Toast.makeText(WoDeActivity.this, "请先绑定手机号！", Toast.LENGTH_SHORT).show();
					} else {
						showDialog();
					}

					break;
				case R.id.lay_wode_setting:
					startActivity(new Intent(WoDeActivity.this, LockSettingActivity.class));
					
					break;
				default:
					break;
			}
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wode);
		
		// This must come after setContentView, or every findViewById in initView would search an
		// empty window.
		initView();
	}
	
	private void initView(){
		lay_setting = (RelativeLayout) findViewById(R.id.lay_wode_setting);
		lay_userinfo = (RelativeLayout) findViewById(R.id.lay_wode_userinfo);
		lay_binduser = (RelativeLayout) findViewById(R.id.lay_wode_binduser);
		lay_sharecode = (RelativeLayout) findViewById(R.id.lay_wode_sharecode);
		lay_adlist = (RelativeLayout) findViewById(R.id.lay_wode_adlist);
		lay_friend = (RelativeLayout) findViewById(R.id.lay_wode_friend);
		lay_shouru = (RelativeLayout) findViewById(R.id.lay_wode_shouru);
		lay_tixian = (RelativeLayout) findViewById(R.id.lay_wode_tixian);
		// When the stored "agentid" equals this fixed literal, the withdraw row is hidden; its
		// listener is still attached below, but a GONE view cannot be tapped.
		if (SqAdApplication.getInstance().gSPUtil.get("agentid").equals("13000000000")){
			lay_tixian.setVisibility(View.GONE);
		}
		
		lay_userinfo.setOnClickListener(onClick);
		lay_setting.setOnClickListener(onClick);
		lay_binduser.setOnClickListener(onClick);
		lay_sharecode.setOnClickListener(onClick);
		lay_adlist.setOnClickListener(onClick);
		lay_shouru.setOnClickListener(onClick);
		lay_tixian.setOnClickListener(onClick);
		lay_friend.setOnClickListener(onClick);

	}

	private void showDialog() {

		// The dialog is built from a custom layout and shown before its child views are filled in,
		// so the title and code appear once they are set.
		final AlertDialog dig = new AlertDialog.Builder(this).create();
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_info, null);
		dig.setView(textEntryView);
		// A window feature has to be requested before show(), which is why this call comes first.
		dig.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		dig.show();

		final EditText et_rename = (EditText) textEntryView.findViewById(R.id.et_dialog_userinfo_info);
		TextView tv_title = (TextView) textEntryView.findViewById(R.id.tv_dialog_userinfo_title);
		Button btn_can = (Button) textEntryView.findViewById(R.id.btn_dialog_userinfo_cancel);
		// Despite its "cancel" id, this button copies the share code to the clipboard, closes the
		// dialog and confirms with a toast.
		btn_can.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(SqAdApplication.modelUser.getSharecode());
				dig.dismiss();
				Toast.makeText(WoDeActivity.this, "已复制", Toast.LENGTH_SHORT).show();

			}
		});

		tv_title.setText("个人邀请码");
		// The code is placed in an EditText, so the user can also select it by hand.
		et_rename.setText(SqAdApplication.getInstance().modelUser.getSharecode());
	}

	/**
	 * 标题栏的返回
	 * 
	 * @param v
	 */
	public void onTitleBack(View v) {
		// Closes this screen and returns to whatever started it.
		finish();
	}
}
