/*
 * Switches the flash between torch mode and off on the camera returned by
 * CameraManager.get().getCamera(), and records the last successful switch in m_isOn. Each call
 * fetches the camera again, so it acts on whichever camera the manager holds at that moment.
 */
package net.sydavik.zd.zxing;

import android.hardware.Camera;

public class LightControl {
	boolean m_isOn = false;
	Camera  m_Camera;

	/**
	 * 判断是否闪光灯开启
	 */
	public boolean getIsOn() {
		return m_isOn;
	}

	/**
	 * 开启闪光灯
	 */
	public void turnOn() {
		try {

			m_Camera = CameraManager.get().getCamera();//得到camera的对象
			Camera.Parameters mParameters;
			mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);//开启
			m_Camera.setParameters(mParameters);
			// Set only after setParameters returns; if any step throws, the stack trace is printed
			// and the flag keeps its previous value.
			m_isOn = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnOff() {
		try {

			m_Camera = CameraManager.get().getCamera();//得到camera的对象
			Camera.Parameters mParameters;
			mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);//关闭
			m_Camera.setParameters(mParameters);
			m_isOn = false;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
