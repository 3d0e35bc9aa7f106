/*
 * Collects a free-text feedback message and sends it through the shared UserController, which
 * reports back to this activity through its HttpEventListener callbacks. A send that the
 * controller accepts opens a modal progress dialog, and each callback dismisses it; a successful
 * result closes the screen, while failures only show a toast.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.utils.StringUtil;

public class FeedBackActivity extends Activity implements HttpEventListener {
	Button sendbt;
	EditText msgtv;
	UserController userController;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		sendbt = (Button) findViewById(R.id.feedback_btn_send);
		msgtv = (EditText) findViewById(R.id.feedback_edt_content);
		userController = SqAdApplication.getInstance().userController;

		sendbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.stringIsValid(msgtv.getText().toString())) {
					// pushFeedBackRequest returns false when the request is not started, so the
					// dialog appears only for an accepted send; it is indeterminate and cannot be
					// cancelled by the user, which leaves the callbacks to close it.
					if (userController.pushFeedBackRequest(FeedBackActivity.this, msgtv.getText().toString()))
						progressDialog = ProgressDialog.show(FeedBackActivity.this, "发送反馈中...", "请等待...", true, false);
					else {
						Toast.makeText(FeedBackActivity.this, "请检查您的网络状况！", Toast.LENGTH_LONG).show();
					}

				} else
					Toast.makeText(FeedBackActivity.this, "亲，反馈意见不能为空哦！", Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		// Only results tagged 46 are handled; any other index is ignored and leaves the dialog
		// open.
		case 46: {
			progressDialog.dismiss();
			if (userController.parseFeedBackResult(reponse)) {

				Toast.makeText(FeedBackActivity.this, "感谢你对刷钱提出的宝贵建议！", Toast.LENGTH_LONG).show();
				finish();
			} else
				Toast.makeText(FeedBackActivity.this, "发送失败，请检查网络情况", Toast.LENGTH_LONG).show();
		}
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		progressDialog.dismiss();
		Toast.makeText(SqAdApplication.getInstance(), "发送失败，请检查网络情况", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		progressDialog.dismiss();
	}
}
