/*
 * Shows one received drawing full-screen, with the sender's nickname, time and mobile number, from
 * a ModelFriendImg passed in the launching intent. The delete button sends a delete request
 * through friendController when the network is up. This activity is the HttpEventListener, so
 * onComplete hides the record locally and returns to DrawRecordListActivity. The save button
 * copies the source image file into the camera folder on external storage and refreshes the
 * gallery. Both the back key and the title back action restart DrawRecordListActivity before
 * finishing.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.utils.BitmapUtil;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class DrawRecordDetailActivity extends Activity implements HttpEventListener {
	private ImageView img_bg;

	private ModelFriendImg img;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_time;

	private ImageButton btn_del;
	private ImageButton btn_save;

	private int screenW;
	private int screenH;

	private Bitmap bmp;
	private String fileName;

	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_draw_record_del:
				// Without a connection nothing is sent and only a toast appears, so onComplete is
				// never reached for this tap.
				if (NetWorkUtils.isNetworkConnected(DrawRecordDetailActivity.this)) {
					SqAdApplication.getInstance().friendController.pushDelReviceImg(DrawRecordDetailActivity.this, img.getImg_id());
				}else{
					Toast.makeText(DrawRecordDetailActivity.this, "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_draw_record_save:
				savePic();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen size is read here, before setContentView and initView, because initView uses
		// screenW and screenH to size the decoded bitmap; reading it later would leave both at 0.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;

		setContentView(R.layout.activity_draw_record_detail);
		initData();
		initView();
	}

	private void initData() {
		// Precondition: the intent must carry a ModelFriendImg under "MODEL"; every later method
		// dereferences img, so a missing extra makes initView throw NullPointerException.
		img = (ModelFriendImg) getIntent().getSerializableExtra("MODEL");
	}

	private void initView() {
		btn_del = (ImageButton) findViewById(R.id.btn_draw_record_del);
		btn_save = (ImageButton) findViewById(R.id.btn_draw_record_save);

		tv_name = (TextView) findViewById(R.id.tv_draw_bottom_name);
		tv_num = (TextView) findViewById(R.id.tv_draw_bottom_num);
		tv_time = (TextView) findViewById(R.id.tv_draw_bottom_time);

		img_bg = (ImageView) findViewById(R.id.iv_draw_record_detail);
		// Decodes the image at its file path against the screen bounds, then passes the result
		// through FitTheImageSizeImage; the returned bitmap replaces bmp.
		bmp = BitmapUtil.decodeSampledBitmapFromFile(img.getImgPath(), screenW, screenH);
		bmp = BitmapUtil.FitTheImageSizeImage(bmp, screenW, screenH);
		img_bg.setImageBitmap(bmp);

		tv_name.setText(img.getNick_name());
		tv_time.setText(img.getAdddate());
		tv_num.setText(img.getMobile());

		btn_del.setOnClickListener(onClick);
		btn_save.setOnClickListener(onClick);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled by explicitly starting the list screen and finishing, the same path as
		// onTitleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(DrawRecordDetailActivity.this, DrawRecordListActivity.class));
			finish();
		}

		return false;
	}

	public void onTitleBack(View v) {
		startActivity(new Intent(DrawRecordDetailActivity.this, DrawRecordListActivity.class));
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// A parserPre result of 0 is treated as success; reqindex is not examined, so any
		// completed request goes through this branch.
		if (ParseJsonUtil.parserPre(reponse) == 0) {
			// Sets show_record to 0 on the in-memory model, then writes it back to the rows whose
			// img_id matches, before leaving for the list.
			img.setShow_record(0);
			SqAdApplication.getInstance().friendController.updateFriendImg(img, "img_id=?", new String[] { img.getImg_id() });
			startActivity(new Intent(DrawRecordDetailActivity.this, DrawRecordListActivity.class));
			finish();
		}
	}
	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {

	}

	private void savePic() {// 保存图片

		File file = new File(img.getImgPath());
		// The name is "draw_" plus the current millisecond count plus ".jpg", so repeated saves
		// get distinct names unless two fall in the same millisecond.
		fileName = "draw_" + System.currentTimeMillis() + ".jpg";
		File desfile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		// The result of mkdirs is not checked; if the folder cannot be created, the copy below
		// fails and the failure toast is shown.
		if (!desfile.exists()) {
			desfile.mkdirs();
		}
		File desfile1 = new File(desfile, fileName);
		// The success toast and the gallery refresh happen only when the copy reports true.
		if (fileChannelCopy(file, desfile1)) {
			Toast.makeText(SqAdApplication.getInstance(), "已保存在手机相册", Toast.LENGTH_SHORT).show();
			BitmapUtil.updateGallery(SqAdApplication.getInstance(), desfile1.getAbsolutePath());
		}else{
			Toast.makeText(SqAdApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when both files open and transferTo finishes without an IOException; any
	 * exception leaves isSuccess false. Streams and channels are closed in finally on both paths.
	 */
	public boolean fileChannelCopy(File s, File t) {
		boolean isSuccess = false;
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			fi = new FileInputStream(s);
			fo = new FileOutputStream(t);
			in = fi.getChannel();// 得到对应的文件通道
			out = fo.getChannel();// 得到对应的文件通道
			// Transfers from position 0 for in.size() bytes, the source length at the moment of
			// the call.
			in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (in != null) {
					in.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return isSuccess;
	}
}
