/*
 * Runs a QR scan loop between the main thread and a decode thread. initCamera opens the camera and
 * asks for one preview frame addressed to decodeHandler. decode reads that frame off the main
 * thread and posts decode_succeeded or decode_failed to handler. A failure, or the dialog's
 * continue button, asks for the next frame, so frames are handled one at a time; a success goes to
 * handleDecode. onResume builds the decode thread before opening the camera, and onPause closes
 * the camera before quitting that thread.
 */
package net.sydavik.zd.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.sydavik.zd.R;
import net.sydavik.zd.activity.BrowserActivity;

/**
 * 二维码扫描：摄像头预览，逐帧在解码线程里识别二维码。
 * 识别到网址用 BrowserActivity 打开，其他文字弹框显示。
 * 启动参数 "flashlight" 为 true 时显示手电筒开关。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * The surface can outlive a pause. When it is still there, onResume opens the camera at once
	 * instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface = false;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread, and reset after every frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final LightControl lightControl = new LightControl();
	private View btn_light;

	// 主线程：处理解码结果
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			case R.id.decode_failed:
			// restart_preview comes from the result dialog's continue button and restarts the loop
			// the same way.
			case R.id.restart_preview:
				// 没识别到，取下一帧
				CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is fixed to match the 90-degree preview rotation set in CameraManager.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.camera_diy);

		// 取景框
		GradientDrawable frame = new GradientDrawable();
		// Gives the viewfinder view only a 4-pixel outline, so the preview stays visible inside
		// it.
		frame.setStroke(4, getResources().getColor(R.color.viewfinder_frame));
		findViewById(R.id.viewfinder_view).setBackground(frame);

		View lay_flashlight = findViewById(R.id.lay_flashlight);
		btn_light = findViewById(R.id.btn_light_control);
		// Without this extra the torch controls stay hidden and nothing here switches lightControl
		// on.
		if (getIntent().getBooleanExtra("flashlight", false)) {
			lay_flashlight.setVisibility(View.VISIBLE);
			btn_light.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lightControl.getIsOn()) {
						lightControl.turnOff();
					} else {
						lightControl.turnOn();
					}
					showLightState();
				}
			});
		} else {
			lay_flashlight.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread is built on every resume, because onPause quits the previous one and a
		// quit HandlerThread can't be started again.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops queued results and frame requests, so no dialog or new request follows the pause.
		handler.removeCallbacksAndMessages(null);
		// Switches the torch off and resets the button icon before closeDriver releases the
		// camera.
		if (lightControl.getIsOn()) {
			lightControl.turnOff();
			showLightState();
		}
		CameraManager.get().closeDriver();
		// Ends the decode looper and discards any frame messages still queued there.
		decodeThread.quit();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开摄像头！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
	}

	/**
	 * 在解码线程里识别一帧（NV21 的前 width*height 字节就是亮度）
	 */
	private void decode(byte[] data, int width, int height) {
		// The whole frame is used, cropped at 0,0 with full width and height, and is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decode(bitmap);
			handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
		} catch (ReaderException e) {
			// ReaderException covers "no code found" as well as checksum and format errors. Each
			// of these just asks for another frame.
			handler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// Clears the reader's state between frames, whether the decode succeeded or not.
			reader.reset();
		}
	}

	/**
	 * 扫描成功：提示音和振动，网址用浏览页打开，其他内容弹框显示
	 */
	private void handleDecode(String text) {
		// create returns null when the sound can't be prepared, and then only the vibration is
		// given.
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each beep gets its own player, which is released when playback ends.
					mp.release();
				}
			});
			player.start();
		}
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);

		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent i = new Intent(this, BrowserActivity.class);
			i.putExtra("type", "banner");
			i.putExtra("url", text);
			startActivity(i);
			// The scanner closes once the page is launched.
			finish();
		} else {
			// The dialog can't be cancelled, so the user must either finish or rescan. No frame is
			// requested while it is open.
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("继续扫描", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.sendEmptyMessage(R.id.restart_preview);
						}
					}).setCancelable(false).show();
		}
	}

	private void showLightState() {
		btn_light.setBackgroundResource(lightControl.getIsOn() ? R.drawable.torch_on : R.drawable.torch_off);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the camera from being opened twice if this callback fires again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated before opening the camera.
		hasSurface = false;
	}
}
