/*
 * Login screen for returning users with a phone number and password. The button checks the inputs
 * and network, sends the login request through UserController and shows a loading dialog. The
 * result arrives in the HttpEventListener callbacks. On success it fills the shared user model,
 * saves it to the local database, clears the previous account's ads and friends, starts a series
 * of refresh requests and the MQTT work, then closes.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

/**
 * 老用户登录（手机号和密码）
 */
public class OldUserLoginActivity extends Activity implements HttpEventListener {

	/**
	 * The phone number is trimmed before use but the password is not, so spaces in the password
	 * are sent as typed.
	 */
	private EditText nameET, pswET;
	private Loading load;
	private UserController userController;
	private DbOperate dbOperate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		load = new Loading(this);
		userController = new UserController(this);
		dbOperate = new DbOperate(this);
		nameET = (EditText) findViewById(R.id.userlogin_name_edittext);
		pswET = (EditText) findViewById(R.id.userlogin_psw_edittext);
		Button loginBt = (Button) findViewById(R.id.userlogin_loginbt);
		loginBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameET.getText().toString().trim();
				String psw = pswET.getText().toString();
				// Checks run in order: phone, then password, then network. Only the first failure
				// is shown.
				if (!StringUtil.stringIsValid(name)) {
					Toast.makeText(OldUserLoginActivity.this, "请填写您的手机号码！", Toast.LENGTH_SHORT).show();
				} else if (!StringUtil.stringIsValid(psw)) {
					Toast.makeText(OldUserLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!NetWorkUtils.isNetworkConnected(OldUserLoginActivity.this)) {
					Toast.makeText(OldUserLoginActivity.this, "网络出错，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
				} else {
					userController.pushUserLoginRequest(OldUserLoginActivity.this, name, psw);
					// The loading dialog is stopped in onComplete for request 57, in onError and
					// in onCancel. The value 60 is passed to Loading.start.
					load.start("登录中...", "请稍等", 60);
				}
			}
		});
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// Responses for any other request index are ignored, and they leave the loading dialog
		// running.
		if (reqindex != 57)
			return;
		load.stop();
		String uuid = userController.parserUserLogin(reponse);
		// 登录成功：与绑定手机成功一样保存用户并刷新数据
		if (userController.parseUserLoginResult(reponse) == 0 && StringUtil.stringIsValid(uuid)) {
			SqAdApplication.getInstance().modelUser.setUUID(uuid);
			SqAdApplication.getInstance().modelUser.setMobile(userController.parserUserLoginMoblie(reponse));
			SqAdApplication.getInstance().modelUser.setIs_register(true);//标记为已注册
			SqAdApplication.getInstance().registerLock = false;
			// The model fields are set first so the saved local record holds the new uuid, mobile
			// and registered flag.
			userController.saveUserInfoToLocal(dbOperate, SqAdApplication.getInstance().modelUser);
			Toast.makeText(OldUserLoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
			SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "1");
			// Data from the previous account is cleared before the refresh requests below fetch
			// data for the logged-in user.
			Utils.cleanAllAd();
			SqAdApplication.getInstance().friendController.clearOldFriendImgs();
			SqAdApplication.getInstance().friendController.clearOldFriends();
			SqAdApplication.getInstance().dobusiness(OldUserLoginActivity.this, 50, null, null);
			SqAdApplication.getInstance().dobusiness(OldUserLoginActivity.this, 88, "10", null);
			SqAdApplication.getInstance().dobusiness(35, null, null);
			SqAdApplication.getInstance().doMqttWork(1000, null);
			SqAdApplication.getInstance().dobusiness(this, 58, null, null);
			SqAdApplication.getInstance().dobusiness(this, 59, null, null);
			finish();
		} else {
			Toast.makeText(OldUserLoginActivity.this, "登录失败，请检查手机号码和密码", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Exception e) {
		load.stop();
		// The toast uses the application context, so it can still show if this activity has
		// already finished.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		load.stop();
	}
}
