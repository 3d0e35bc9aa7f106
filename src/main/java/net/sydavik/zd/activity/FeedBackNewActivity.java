/*
 * Builds a feedback record from a message, an 11-character phone number and an optional gallery
 * image, and submits it through the shared UserController. Picking an image starts the system
 * content chooser, and the returned picture is decoded and JPEG-compressed. Lower qualities are
 * tried until the image is at most 450 KB or the lowest quality is reached, and the bytes wait in
 * imgBytes until a submit. Submission shows a modal progress dialog that the HttpEventListener
 * callbacks dismiss, and the response code decides between closing the screen and a retry message.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelFeedBack;
import net.sydavik.zd.utils.StringUtil;

public class FeedBackNewActivity extends Activity implements HttpEventListener {

	private ImageView iv_select;// 选择照片按钮
	private TextView tv_filepath;// 要上传照片的路径
	private EditText et_content;// 反馈内容
	private EditText et_phone;// 手机号码
	private Button btn_save;// 提交
	private ModelFeedBack modelFeedBack;// 反馈的Model
	private UserController userController;
	/**
	 * Null until an image has been picked, and a later pick overwrites it. It is not cleared after
	 * a submit, so the same image is attached again on the next send.
	 */
	private byte[] imgBytes = null;// 图片的byte
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_new);
		userController = SqAdApplication.getInstance().userController;
		initView();
	}

	private void initView() {
		iv_select = (ImageView) findViewById(R.id.img_feedback_new_select);
		tv_filepath = (TextView) findViewById(R.id.tv_feedback_new_filepath);
		et_content = (EditText) findViewById(R.id.et_feedback_new_content);
		et_phone = (EditText) findViewById(R.id.et_feedback_new_phone);
		btn_save = (Button) findViewById(R.id.btn_feedback_new_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order content, phone present, phone length, and only the first
				// failing one shows its toast. A new ModelFeedBack is built for every attempt, so
				// nothing from an earlier attempt carries over except imgBytes.
				if (StringUtil.stringIsValid(et_content.getText().toString())) {
					if (StringUtil.stringIsValid(et_phone.getText().toString())) {
						// Only the character count is tested: a 10-character entry gets the
						// 11-digit prompt, and an 11-character one passes.
						if (et_phone.getText().toString().length() == 11) {
							modelFeedBack = new ModelFeedBack();
							if (imgBytes != null) {
								modelFeedBack.setImgFille(imgBytes);
							}
							modelFeedBack.setContext(et_content.getText().toString());
							modelFeedBack.setPhone(et_phone.getText().toString());
							if (userController.pushFeedBackNewRequest(FeedBackNewActivity.this, modelFeedBack)) {
								progressDialog = ProgressDialog.show(FeedBackNewActivity.this, "发送反馈中...", "请等待...",
										true, false);
							} else {
								Toast.makeText(FeedBackNewActivity.this, "请检查您的网络状况！", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(FeedBackNewActivity.this, "请输入11位数字的手机号码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(FeedBackNewActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FeedBackNewActivity.this, "亲，反馈意见不能为空哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开相册
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				// Request code 1 is the value onActivityResult matches to treat the result as a
				// picked image.
				startActivityForResult(getAlbum, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled pick leaves imgBytes and the file path view
		// unchanged.
		if (resultCode == -1) {
			Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics mMetrics = new DisplayMetrics();
			mDisplay.getMetrics(mMetrics);
			if (requestCode == 1) {
				if (data != null) {
					// A failure to load the bitmap is reported to the user, and imgBytes keeps its
					// earlier value.
					try {
						// 照片内容的存储位置
						ContentResolver mResolver = getContentResolver();
						// 照片的原始资源地址
						Uri mImageUri = data.getData();
						// 使用ContentProvider通过URI获取原始图片
						Bitmap bmp_contact = MediaStore.Images.Media.getBitmap(mResolver, mImageUri);
						tv_filepath.setVisibility(View.VISIBLE);
						sendBitmap(bmp_contact);
					} catch (Exception ioe) {
						Toast.makeText(FeedBackNewActivity.this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	public void sendBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int options = 50;
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // 将bitmap放入字节数组流中
		// Sizes are compared in whole kilobytes by integer division, so 461,823 bytes (450 KB)
		// stops the loop and 461,824 bytes (451 KB) continues. After the first pass at 100, the
		// qualities tried are 50, 40, 30, 20, 10 and 0, then a final pass at 1 once options drops
		// to -10. The stream is reset before each pass so it holds only the latest output.
		while (out.toByteArray().length / 1024 > 450) { // 将字节数组流转换为字节数组，循环判断如果压缩后图片是否大于450kb,大于继续压缩
			// 重置out即让下一个while重新压缩
			out.reset();

			bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
			// 每次都减少10
			options -= 10;

			// 如果 options 已经小于 0 了，以质量1再压缩一次后跳出循环
			if (options < 0) {
				options = 1;
				out.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
				break;
			}
		}
		imgBytes = out.toByteArray();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 46: {
			progressDialog.dismiss();
			// The response is parsed once per branch. A result of 0 means success and closes the
			// screen, 206 shows the image-upload message, and any other code shows the general
			// failure message.
			if (userController.parseNewFeedBackResult(reponse) == 0) {
				Toast.makeText(FeedBackNewActivity.this, "感谢你对刷钱提出的宝贵建议！", Toast.LENGTH_LONG).show();
				finish();
			}
			// 图片上传失败
			else if (userController.parseNewFeedBackResult(reponse) == 206) {
				Toast.makeText(FeedBackNewActivity.this, "图片上传不成功，请重新提交反馈！", Toast.LENGTH_LONG).show();
			} else{
				Toast.makeText(FeedBackNewActivity.this, "发送失败，请检查网络情况", Toast.LENGTH_LONG).show();
			}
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

	public void onTitleBack(View v) {
		finish();
	}
}
