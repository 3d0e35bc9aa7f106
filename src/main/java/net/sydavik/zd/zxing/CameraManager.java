/*
 * Holds the one Camera that the scanner shares. openDriver opens it once and starts preview on a
 * surface. requestPreviewFrame asks for a single frame to be posted to a Handler. closeDriver
 * stops and releases the camera, so the next openDriver opens it afresh.
 */
package net.sydavik.zd.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理（单例）：打开预览、取一帧预览数据、关闭。
 * 闪光灯由 LightControl 通过 getCamera() 控制。
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private Camera camera;

	private CameraManager() {
	}

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * 打开后置摄像头，竖屏预览到 holder
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Only the first call opens and configures the camera. Later calls reuse it and only
		// rebind the surface and restart preview.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			// Rotates only the on-screen preview for portrait. The bytes given to the preview
			// callback stay in sensor orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	/**
	 * 停止预览并释放摄像头
	 */
	public void closeDriver() {
		if (camera != null) {
			// Drops any pending one-shot frame request before preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 取下一帧预览数据，以 message 发给 handler：arg1 宽，arg2 高，obj 为 NV21 数据
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null) {
			// This is a one-shot callback that delivers one frame, so the receiver must call this
			// again for the next frame.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
