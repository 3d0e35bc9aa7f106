/*
 * Detail page for one activity taken from the intent. It shows a cover image scaled to screen
 * width, the intro, the title and the prize text. It then shows either a join section or an income
 * section, chosen by the "type" extra. As on the income page, it also requests the activity's
 * income in the background; onComplete fills the income views and only then enables the share
 * icon. One shared click listener handles the join button, the income icon and the cover image.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelHuoDongIncome;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

/** 活动详情页面，包括活动封面图、活动介绍、活动参与、活动收益 */
public class HuoDongtDetailActivity extends Activity implements HttpEventListener {
	private ActiveController activeController;
	/**
	 * Screen size in pixels, read in onCreate before initView runs, because the image callback
	 * scales the cover to screenW.
	 */
	private int screenW,screenH;
	private ModelHuoDong modelHuoDong;
	private ImageView iv_icon,iv_share,iv_income;
	private TextView tv_description,tv_title,tv_reward;
	private LinearLayout lay_tips;
	/**
	 * "0" shows the join button, the detail section and the income icon. "1" shows the income
	 * section and the share icon instead. Any other value leaves the layout's own visibility.
	 */
	private String type;
	
	private LinearLayout lay_det,lay_income;
	private ModelHuoDongIncome modelHuoDongIncome;
	private TextView tv_num,tv_money,tv_link_count;
	private Button btn_join;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_detail);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        initData();
        initView();
    }
	private void initData() {
    	imageLoader = SqAdApplication.getInstance().getImageLoader();
		// A failed load shows ic_launcher. Images are cached on disk and decoded as RGB_565, which
		// uses less memory per pixel.
		displayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		modelHuoDong = (ModelHuoDong) getIntent().getParcelableExtra("MODEL");
		type = getIntent().getStringExtra("type");
		activeController = SqAdApplication.getInstance().activeController;
		activeController.getActiveIncome(this, modelHuoDong.getActive_id());
	}
	private void initView() {
		lay_det = (LinearLayout) findViewById(R.id.lay_huodong_detail_det);
		lay_income = (LinearLayout) findViewById(R.id.lay_huodong_detail_income);
		btn_join = (Button) findViewById(R.id.btn_huodong_detail_join);
		iv_icon = (ImageView) findViewById(R.id.iv_huodong_detail_itemicon);
		// The bitmap is loaded first only to learn its size. The view is resized from that size,
		// and then the same URL is displayed into it.
		imageLoader.loadImage(modelHuoDong.getImg(), displayImageOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
				int bmpHeight = loadedImage.getHeight();
				int bmpWidth = loadedImage.getWidth();
				// Ratio of image width to screen width; the height is divided by it to keep the
				// aspect. Example: a 540x300 image on a 1080-pixel-wide screen gives a ratio of
				// 0.5, so the view becomes 1080x600.
				float mradio = (float)bmpWidth/screenW;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW, (int)(bmpHeight/mradio));
				iv_icon.setLayoutParams(layoutParams);
				imageLoader.displayImage(modelHuoDong.getImg(), iv_icon, displayImageOptions);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});

		tv_description = (TextView) findViewById(R.id.tv_huodong_detail_description);
		tv_title = (TextView) findViewById(R.id.tv_huodong_detail_title);
		iv_income = (ImageView) findViewById(R.id.iv_huodong_detail_income);
		iv_share = (ImageView) findViewById(R.id.iv_huodong_detail_share);
		tv_reward = (TextView) findViewById(R.id.tv_huodong_detail_reward);
		lay_tips = (LinearLayout) findViewById(R.id.lay_huodong_detail_tips);
		
		tv_description.setText(modelHuoDong.getActive_intro());
		tv_title.setText(modelHuoDong.getName());
		// A trailing newline is added after the prize text.
		tv_reward.setText(modelHuoDong.getPrize_intro() + "\n");
		tv_num = (TextView) findViewById(R.id.tv_huodong_detail_num);
		tv_money = (TextView) findViewById(R.id.tv_huodong_detail_money);
		tv_link_count = (TextView) findViewById(R.id.tv_huodong_detail_link_count);
		if ("0".equals(type)) {
			btn_join.setVisibility(View.VISIBLE);
			btn_join.setOnClickListener(onClick);
			
			lay_det.setVisibility(View.VISIBLE);
			lay_income.setVisibility(View.GONE);
			
			iv_income.setVisibility(View.VISIBLE);
			iv_share.setVisibility(View.GONE);
		} else if ("1".equals(type)) {
			btn_join.setVisibility(View.GONE);
			
			lay_det.setVisibility(View.GONE);
			lay_income.setVisibility(View.VISIBLE);
			
			iv_income.setVisibility(View.GONE);
			iv_share.setVisibility(View.VISIBLE);
		}
		// The income icon always gets the listener, even in the "1" case where it is hidden.
		iv_income.setOnClickListener(onClick);
		// The cover only becomes clickable, and the tips row only appears, when the activity has a
		// valid link.
		if (StringUtil.stringIsValid(modelHuoDong.getLink())) {
			lay_tips.setVisibility(View.VISIBLE);
			iv_icon.setOnClickListener(onClick);
		}
		
	}
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_huodong_detail_join:
				// Same parameters as the income share link, but built on the activity share base
				// URL and without income=share.
				String shareUrl = AppConst.SHARE_HUODONG + "active_id=" + modelHuoDong.getActive_id() + "&sys=2" + "&uuid=" + SqAdApplication.modelUser.getUUID();
				String content;
				// The activity's intro is shared when it is valid; otherwise the text is just the
				// link.
				if (StringUtil.stringIsValid(modelHuoDong.getIntro()))
					content = modelHuoDong.getIntro();
				else
					content = "网页链接：" + shareUrl;
				ShareUtil.doShare(HuoDongtDetailActivity.this, "我.找到  " + modelHuoDong.getName(), content, shareUrl, new UMImage(HuoDongtDetailActivity.this, modelHuoDong.getImg()));
				break;
			case R.id.iv_huodong_detail_income:
				// Passes the same model under "MODEL", which HuoDongIncomeActivity reads in its
				// initData.
				Intent i = new Intent(HuoDongtDetailActivity.this, HuoDongIncomeActivity.class);
				i.putExtra("MODEL", modelHuoDong);
				startActivity(i);
				break;
			case R.id.iv_huodong_detail_itemicon:
				Intent intent = new Intent(HuoDongtDetailActivity.this, BrowserActivity.class);
				// BrowserActivity receives type "banner" and the activity link as "url".
				intent.putExtra("type", "banner");
				intent.putExtra("url", modelHuoDong.getLink());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
    /** 头部返回按钮监听 */
    public void onTitleBack(View v) {
    	finish();
    }
	@Override
	public void onComplete(String reponse, int reqindex) {
		// Fills the same three figures with the same fallbacks as
		// HuoDongIncomeActivity.onComplete.
		modelHuoDongIncome = activeController.parseHuoDongIncome(reponse);
		if (StringUtil.stringIsValid(modelHuoDongIncome.getClick())) {
			tv_link_count.setText(modelHuoDongIncome.getClick() + "次");
		} else {
			tv_link_count.setText("0次");
		}
		if (StringUtil.stringIsValid(modelHuoDongIncome.getOrder())) {
			tv_num.setText(modelHuoDongIncome.getOrder() + "名");
		} else {
			tv_num.setText("无");
		}
		try {
			if (StringUtil.stringIsValid(modelHuoDongIncome.getOrder())) {
				tv_money.setText(StringUtil.changeF2Y(modelHuoDongIncome.getIncome()) + "元");
			} else {
				tv_money.setText("0元");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The share icon gets its listener only here, after a reply has arrived. Unlike the income
		// page, the link is not put in the text and is passed only as a separate argument.
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareUrl = AppConst.SHARE_HUODONG_INCOME + "active_id=" + modelHuoDong.getActive_id() + "&sys=2" + "&uuid=" + SqAdApplication.modelUser.getUUID() + "&income=share";
				ShareUtil.doShare(HuoDongtDetailActivity.this, "我.找到  " + modelHuoDong.getName(), "收入详情：\n链接点击次数："+tv_link_count.getText()+"\n累计获得收入："+tv_money.getText()+"\n收入排名："+tv_num.getText(), shareUrl, new UMImage(HuoDongtDetailActivity.this, modelHuoDong.getImg()));
			}
		});
	}
	@Override
	public void onError(Exception e) {
		// Only a toast is shown; the income views keep their layout defaults, and the share icon
		// stays without a listener.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCancel() {
	}
}
