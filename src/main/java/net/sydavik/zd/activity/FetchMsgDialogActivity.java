/*
 * Shows a message passed in as a JSON string under the intent extra "json": a title and content,
 * plus a link and an image only when those fields are valid. initData must run before initView,
 * because the view setup reads the fields it fills. One click listener serves both the link, which
 * opens BrowserActivity, and the close button, which finishes the activity.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchMsgDialogActivity extends Activity {
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_url;
	private ImageView iv_img;
	private Button btn_close;
	private String id;
	private String title;
	private String content;
	private String url;
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fetchmsg_dialog);
		initData();
		initView();
	}

	private void initData() {
		String json = getIntent().getStringExtra("json");
		try {
			// optString returns an empty string for a missing key instead of throwing. If the text
			// is not valid JSON, the stack trace is printed and the fields stay null.
			JSONObject msgObj = new JSONObject(json);
			id = msgObj.optString("id");
			title = msgObj.optString("title");
			content = msgObj.optString("content");
			url = msgObj.optString("url");
			imgUrl = msgObj.optString("imgurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_fetchmsg_dialog_title);
		tv_content = (TextView) findViewById(R.id.tv_fetchmsg_dialog_content);
		tv_url = (TextView) findViewById(R.id.tv_fetchmsg_dialog_url);
		iv_img = (ImageView) findViewById(R.id.iv_fetchmsg_dialog_img);
		btn_close = (Button) findViewById(R.id.btn_fetchmsg_dialog_btn);
		if (StringUtil.stringIsValid(url)) {
			tv_url.setVisibility(View.VISIBLE);
			tv_url.setText(url);
			tv_url.setOnClickListener(onClick);
		}
		if (StringUtil.stringIsValid(imgUrl)) {
			// The launcher icon stands in while loading, for an empty URI and on failure; RGB_565
			// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			SqAdApplication.getInstance().getImageLoader().displayImage(imgUrl, iv_img, options);
			iv_img.setVisibility(View.VISIBLE);
		}
		tv_title.setText(title);
		tv_content.setText(content);
		btn_close.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on view id, so the shared listener acts only for the link and close views
			// it is attached to.
			switch (v.getId()) {
			case R.id.tv_fetchmsg_dialog_url:
				Intent i = new Intent(FetchMsgDialogActivity.this, BrowserActivity.class);
				i.putExtra("type", "banner");
				i.putExtra("url", url);
				startActivity(i);
				break;
			case R.id.btn_fetchmsg_dialog_btn:
				FetchMsgDialogActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
