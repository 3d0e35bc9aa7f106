/*
 * Launch screen whose role depends on the starting intent. A VIEW intent whose URI carries a
 * prepay_id starts a WeChat payment. One carrying alipaydata decodes, signs and submits an Alipay
 * order on a worker thread, and the result comes back through mHandler as a toast. Any other
 * launch waits one second on a background thread, then opens the home screen or the guide
 * depending on the stored "first" flag.
 */
package net.sydavik.zd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AliPayUtil;
import com.alipay.sdk.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.StringUtil;
import net.sourceforge.simcpux.WxPayUtil;

/**
 * Suppresses the API-level lint warning, which covers the setBackground call in onDestroy.
 */
@SuppressLint("NewApi")
public class LogoActivity extends Activity {

	private LinearLayout lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lay = new LinearLayout(this);
		lay.setBackgroundResource(R.drawable.open_app);
		setContentView(lay);

		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				// The two query parameters are checked independently, so a URI carrying both
				// starts both payments.
				String prepay_id = uri.getQueryParameter("prepay_id");
				if (StringUtil.stringIsValid(prepay_id)) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
					PayReq payReq = WxPayUtil.genPayReq(prepay_id);
					WxPayUtil.sendPayReq(msgApi, payReq);
				}
				String alipaydata = uri.getQueryParameter("alipaydata");
				if (StringUtil.stringIsValid(alipaydata)) {
					try {
						// 订单信息经过URL编码，需先解码
						alipaydata = URLDecoder.decode(alipaydata, "utf-8");
						if(StringUtil.stringIsValid(alipaydata)){
							aliPay(alipaydata);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				finish();
			}

		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The one-second delay keeps the splash visible. If the sleep is
						// interrupted, the next screen is not opened, but the activity still
						// finishes.
						Thread.sleep(1000);
						firstStart();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					finish();
				}
			}).start();
		}

	}

	private void aliPay(String payInfo) {
		// 对订单做签名
		String sign = AliPayUtil.sign(payInfo);
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String fpayInfo = payInfo + "&sign=\"" + sign + "\"&" + AliPayUtil.getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LogoActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(fpayInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created on the main thread with its looper, so the toasts below run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(LogoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(LogoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(LogoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void firstStart() {

		String firstUserString = SqAdApplication.getInstance().gSPUtil.get("first");
		// The literal equals calls are null-safe, so a null, empty or "true" flag goes to the
		// guide branch; any other stored value counts as a returning user.
		if (!"true".equals(firstUserString) && !"".equals(firstUserString) && firstUserString != null) {

			startActivity(new Intent(LogoActivity.this, MainHomeActivity3.class));

		} else {
			// New or reset users have the image disk cache cleared before the guide opens.
			SqAdApplication.getInstance().getImageLoader().clearDiskCache();
			Intent it = new Intent(LogoActivity.this, GuideActivity.class);
			startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lay != null) {
			// Drops the background drawable when the activity is torn down.
			lay.setBackground(null);
		}

	}
}
