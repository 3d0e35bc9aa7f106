/*
 * Shows a one-tap red-packet grab: two images are scaled to the screen width, and a tap (when the
 * network is up) publishes a request through the application's MQTT action, disables the image and
 * starts a one-second polling runnable. The static handler receives result messages by their what
 * code and either swaps the image or reveals the amount layout; after the first result, flag
 * blocks further UI changes. If about ten ticks pass with no result, the runnable sends -1 itself,
 * which shows the finished image. Hiding or pausing the fragment cancels the pending tick, and
 * showing it again resets the tick count.
 */
package net.sydavik.zd.fragment;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.StringUtil;

public class QiangHongBaoFragment extends Fragment{
	/**
	 * Views, resources and state are static so the static handler can reach them; every
	 * onCreateView overwrites them with the newest fragment's views.
	 */
	private static TextView tv_money;
	private static RelativeLayout lay_qiang;
	private static ImageView iv_qiang;
	private static Resources resources;
	private static int screenW;
	/**
	 * Set by the first result message; while true, later result codes leave the image alone and
	 * onHiddenChanged will not re-enable the tap.
	 */
	private static boolean flag = false;
	private static Runnable runnable;
	/**
	 * Ticks counted since the tap; reset on creation and each time the fragment is shown again.
	 */
	private static int count;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qianghongbao, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		flag = false;
		count = 0;
		
		// The first tick runs one second after the tap, and each tick below 10 reposts itself; on
		// the 10th tick (about ten seconds after the tap) it sends -1 instead of reposting.
		runnable = new Runnable() {
			@Override
			public void run() {
				count++;
				if(count<10){
					handler.postDelayed(this, 1000);
				}else{
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		};
	}

	private void initView(View view) {
		resources = getResources();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		int[] imgSize_hongBao = getImgSize(resources, R.drawable.qianghongbao);
		// Keeps the aspect ratio at full screen width, that is height = imgH * screenW / imgW; a
		// 640x320 image on a 1080-pixel screen gives 320 / (640 / 1080.0) = 540.
		float height_hongBao = imgSize_hongBao[1] / (((float) imgSize_hongBao[0]) / screenW);

		lay_qiang = (RelativeLayout) view.findViewById(R.id.lay_qianghongbao_qiangdao);
		tv_money = (TextView) view.findViewById(R.id.tv_qianghongbao_money);
		iv_qiang = (ImageView) view.findViewById(R.id.iv_qianghongbao);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW, (int) height_hongBao);
		
		// The amount layout is sized from the qiangdaohongbao image in the same way, so the layout
		// and the image it swaps with both span the screen width.
		int[] imgSize_money = getImgSize(resources, R.drawable.qiangdaohongbao);
		float height_money = imgSize_money[1] / (((float) imgSize_money[0]) / screenW);
		LinearLayout.LayoutParams relayoutParams = new LinearLayout.LayoutParams(screenW, (int) height_money);

		iv_qiang.setLayoutParams(layoutParams);
		lay_qiang.setLayoutParams(relayoutParams);
		
		iv_qiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown; the image stays clickable and no
				// timer starts.
				boolean status = NetWorkUtils.isNetworkConnected(getActivity());
				if(!status){
					Toast.makeText(getActivity(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();	
				}else{
					Toast.makeText(getActivity(), "抢红包咯！", Toast.LENGTH_SHORT).show();
					
					// The timer starts before the request goes out, so the ten-second limit
					// applies even when publishing produces no reply.
					handler.postDelayed(runnable,1000);
					
					// Disabled at once so a second tap cannot publish a second request;
					// onHiddenChanged re-enables it only while flag is still false.
					iv_qiang.setClickable(false);
					// LinkedHashMap keeps the fields in insertion order: cmd, seq, time, uid.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("cmd", "11001");
					// seq is the current epoch milliseconds turned into a string, and time is the
					// local wall-clock time as yyyy-MM-dd HH:mm:ss.
					map.put("seq", System.currentTimeMillis() + "");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
					Date date = new Date();
					String timeStamp = sdf.format(date);    
					map.put("time", timeStamp);
					map.put("uid", SqAdApplication.modelUser.getUUID());
					SqAdApplication.getInstance().getMqttAction().publishAction("sqbonus", map);
				}
			}
		});
	}
	
	/**
	 * inJustDecodeBounds makes decodeResource fill in only the size fields without allocating a
	 * bitmap; the result is {width, height}.
	 */
	public static int[] getImgSize(Resources resources, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, id, options);
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;
		int[] size = { imgWidth, imgHeight };
		return size;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Any hide or show cancels a pending tick, so a hidden fragment cannot time out and show
		// the finished image.
		handler.removeCallbacks(runnable);
		if(!hidden){
			if(!flag && iv_qiang != null){
				iv_qiang.setClickable(true);
			}
			// Resetting the count means the next tap gets a full ten ticks again.
			count = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}

	/**
	 * The result branches share one pattern: change the UI only if no result was handled yet, then
	 * cancel the timer and set flag, so only the first result is visible.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 104 and 201 both show hongbaoqiangwan, rescaled to screen width, and keep the image
			// unclickable.
			if (msg.what == 104) {
				if(!flag){
					int[] imgSize = getImgSize(resources, R.drawable.hongbaoqiangwan);
					float height = imgSize[1] / (((float) imgSize[0]) / screenW);
					iv_qiang.setBackgroundResource(R.drawable.hongbaoqiangwan);
					iv_qiang.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) height));
					iv_qiang.setClickable(false);
				}
				handler.removeCallbacks(runnable);
				flag = true;
			}else if (msg.what == 0) {
				if(!flag){
					// Code 0 reads the amount from the message bundle key "bonus", converts it
					// with changeF2Y and appends 元; if the conversion throws, the amount layout is
					// still shown with its old text.
					Bundle bundle = msg.getData();
					
					lay_qiang.setVisibility(View.VISIBLE);
					iv_qiang.setVisibility(View.GONE);
					try {
					tv_money.setText(StringUtil.changeF2Y(bundle.getString("bonus")) + "元");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.removeCallbacks(runnable);
				flag = true;
			}else if (msg.what == 100) {
				if(!flag){
					int[] imgSize = getImgSize(resources, R.drawable.hongbaolaizaole);
					float height = imgSize[1] / (((float) imgSize[0]) / screenW);
					iv_qiang.setBackgroundResource(R.drawable.hongbaolaizaole);
					iv_qiang.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) height));
					iv_qiang.setClickable(false);
				}
				handler.removeCallbacks(runnable);
				flag = true;
			}else if (msg.what == 103) {
				if(!flag){
					int[] imgSize = getImgSize(resources, R.drawable.hongbaolaizaole);
					float height = imgSize[1] / (((float) imgSize[0]) / screenW);
					iv_qiang.setBackgroundResource(R.drawable.hongbaolaizaole);
					iv_qiang.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) height));
					iv_qiang.setClickable(false);
				}
				handler.removeCallbacks(runnable);
				flag = true;
			}else if (msg.what == 201) {
				if(!flag){
					int[] imgSize = getImgSize(resources, R.drawable.hongbaoqiangwan);
					float height = imgSize[1] / (((float) imgSize[0]) / screenW);
					iv_qiang.setBackgroundResource(R.drawable.hongbaoqiangwan);
					iv_qiang.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) height));
					iv_qiang.setClickable(false);
				}
				handler.removeCallbacks(runnable);
				flag = true;
			}else if(msg.what == -1){
				int[] imgSize = getImgSize(resources, R.drawable.hongbaoqiangwan);
				float height = imgSize[1] / (((float) imgSize[0]) / screenW);
				iv_qiang.setBackgroundResource(R.drawable.hongbaoqiangwan);
				iv_qiang.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) height));
				iv_qiang.setClickable(false);
				flag = true;
			}
		}
	};
}
