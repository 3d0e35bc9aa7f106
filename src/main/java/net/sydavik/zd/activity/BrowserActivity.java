/*
 * In-app web browser driven entirely by Intent extras. initData reads the URL and the page type
 * and reports an ad view. initView then chooses the title, share controls, income panel and
 * download button from that state before loading the page. One shared click listener routes
 * toolbar taps to sharing, downloading, history navigation and opening links externally. Any link
 * that is not http or https, and any WebView download, leaves the WebView: the first goes to the
 * system, the second to ApkDownService.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelAppTask;
import net.sydavik.zd.model.ModelShareRecord;
import net.sydavik.zd.service.ApkDownService;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * 内置浏览器
 * type：adlock 广告详情，banner 活动，exchange 商品兑换，qna 常见问题，notice 反馈回复，
 * noticeAd/webhome 消息，appTask 应用任务，share_activity 转发记录
 */
public class BrowserActivity extends Activity {

	/**
	 * Set in initView, which onCreate calls before any listener can fire. onBackPressed and the
	 * toolbar depend on that.
	 */
	private WebView webView;
	private String type;
	private String url;
	/**
	 * Non-null only when the caller passed an APPTASK_MODEL extra. It controls whether the
	 * download button appears.
	 */
	private ModelAppTask appTask;
	/**
	 * When non-null, it turns on the share icon and the income panel and supplies the title and
	 * share content.
	 */
	private ModelShareRecord shareRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		initData();
		initView();
	}

	/**
	 * Must run before initView, because the title and the visible controls there are chosen from
	 * type, url, appTask and shareRecord.
	 */
	private void initData() {
		Intent i = getIntent();
		type = i.getStringExtra("type");
		url = i.getStringExtra("url");
		// The "url" extra wins. The "linkurl" extra is read only when "url" is missing or blank.
		if (!StringUtil.stringIsValid(url)) {
			url = i.getStringExtra("linkurl");
		}
		// The qna type gets the built-in FAQ page only if neither extra supplied a URL.
		if ("qna".equals(type) && !StringUtil.stringIsValid(url)) {
			url = AppConst.BASE_IP + "/web/qna.html";
		}
		appTask = (ModelAppTask) i.getSerializableExtra("APPTASK_MODEL");
		shareRecord = (ModelShareRecord) i.getSerializableExtra("SHARE_MODEL");
		// 浏览广告，上报服务器
		if ("adlock".equals(type) && StringUtil.stringIsValid(i.getStringExtra("adsid"))) {
			SqAdApplication.getInstance().dobusiness(this, 51, i.getStringExtra("adsid"), "BROWSE");
		}
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.browser_title);
		// The title comes from getTitleByType, which needs type and shareRecord already read by
		// initData.
		tv_title.setText(getTitleByType());

		ImageView iv_share = (ImageView) findViewById(R.id.browser_share_iv);
		TextView tv_share = (TextView) findViewById(R.id.browser_share_tv);
		// Share controls appear for ad pages or for any screen opened with a share record. The
		// rebate label appears only if a rebate value is also present.
		if ("adlock".equals(type) || shareRecord != null) {
			iv_share.setVisibility(View.VISIBLE);
			iv_share.setOnClickListener(onClick);
			// 分享可得的返利
			String rebate = getIntent().getStringExtra("rebate");
			if (StringUtil.stringIsValid(rebate)) {
				tv_share.setText("分享赚" + rebate);
				tv_share.setVisibility(View.VISIBLE);
				tv_share.setOnClickListener(onClick);
			}
		}

		// 转发记录的收入详情
		if (shareRecord != null) {
			// The income panel is shown only for share records. Its prize is passed through
			// StringUtil.changeF2Y and suffixed with 元.
			LinearLayout lay_income = (LinearLayout) findViewById(R.id.lay_share_detail_income);
			lay_income.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_share_detail_link_count)).setText(shareRecord.getClick() + "次");
			((TextView) findViewById(R.id.tv_share_detail_money)).setText(StringUtil.changeF2Y(shareRecord.getPrize() + "") + "元");
			((TextView) findViewById(R.id.tv_share_detail_num)).setText(shareRecord.getValid_click() + "次");
		}

		// 应用任务：下载应用
		if (appTask != null) {
			// The button stays hidden unless an app task was passed. That keeps the listener's
			// appTask.getUrl() call limited to screens that have one.
			Button btn_down = (Button) findViewById(R.id.browser_outlink_btn);
			btn_down.setVisibility(View.VISIBLE);
			btn_down.setOnClickListener(onClick);
		}

		// All four toolbar buttons share the single onClick listener, which tells them apart by
		// view id.
		findViewById(R.id.ibtn_browser_back).setOnClickListener(onClick);
		findViewById(R.id.ibtn_browser_forward).setOnClickListener(onClick);
		findViewById(R.id.ibtn_browser_refresh).setOnClickListener(onClick);
		findViewById(R.id.ibtn_browser_outlink).setOnClickListener(onClick);

		webView = (WebView) findViewById(R.id.browser_webview);
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are turned on for the loaded pages.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Returns true for every URL, so the WebView never navigates by itself. http and https
		// links are loaded back into this view; anything else, such as a scheme that returns to
		// this app from a payment, goes to openOutside.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页链接在本页打开，其他协议（如支付回到本应用）交给系统
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					openOutside(url);
				}
				return true;
			}
		});
		// Every download the page starts is handed to downloadApk, whatever its MIME type or size.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				downloadApk(url);
			}
		});
		// With no usable URL the WebView stays blank rather than loading null.
		if (StringUtil.stringIsValid(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * The type checks come before the shareRecord check. A screen with a share record and a known
	 * type such as "banner" therefore gets the type's title. The "找到" fallback applies only when
	 * nothing matches.
	 */
	private String getTitleByType() {
		if ("adlock".equals(type)) {
			String name = getIntent().getStringExtra("name");
			return StringUtil.stringIsValid(name) ? name : "广告详情";
		} else if ("banner".equals(type)) {
			return "活动详情";
		} else if ("exchange".equals(type)) {
			return "商品兑换";
		} else if ("qna".equals(type)) {
			return "常见问题";
		} else if ("notice".equals(type)) {
			return "反馈回复";
		} else if ("appTask".equals(type)) {
			// Returns the raw "title" extra, which may be null and leave the title empty.
			return getIntent().getStringExtra("title");
		} else if (shareRecord != null) {
			return shareRecord.getTitle();
		}
		return "找到";
	}

	/**
	 * Handles the share icon, share text, download button and four toolbar buttons. Any other view
	 * id does nothing.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.browser_share_iv:
			case R.id.browser_share_tv:
				doShare();
				break;
			case R.id.browser_outlink_btn:
				downloadApk(appTask.getUrl());
				break;
			case R.id.ibtn_browser_back:
				if (webView.canGoBack())
					webView.goBack();
				break;
			case R.id.ibtn_browser_forward:
				if (webView.canGoForward())
					webView.goForward();
				break;
			case R.id.ibtn_browser_refresh:
				webView.reload();
				break;
			case R.id.ibtn_browser_outlink:
				// Opens the page currently shown. It falls back to the starting url when the
				// WebView reports no URL yet.
				String nowUrl = webView.getUrl();
				openOutside(StringUtil.stringIsValid(nowUrl) ? nowUrl : url);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A share record shares its own title, content and URL with a built-in image. Otherwise the ad
	 * is reported to the server and shared with the ad's name, its description plus the page URL,
	 * and the image decoded from the "imgpath" file.
	 */
	private void doShare() {
		if (shareRecord != null) {
			ShareUtil.doShare(this, shareRecord.getTitle(), shareRecord.getContent(), shareRecord.getUrl(),
					new UMImage(this, R.drawable.def_share_img1));
		} else {
			Intent i = getIntent();
			// 分享广告，上报服务器
			SqAdApplication.getInstance().dobusiness(this, 51, i.getStringExtra("adsid"), "SHARE");
			ShareUtil.doShare(this, i.getStringExtra("name"), i.getStringExtra("desc") + "\n详情请看：" + url, url,
					new UMImage(this, BitmapFactory.decodeFile(i.getStringExtra("imgpath"))));
		}
	}

	/**
	 * Blank or null URLs are ignored silently. Otherwise the download runs in ApkDownService, and
	 * the toast only confirms that it has started.
	 */
	private void downloadApk(String apkUrl) {
		if (!StringUtil.stringIsValid(apkUrl)) {
			return;
		}
		Intent i = new Intent(this, ApkDownService.class);
		// ApkDownService reads the download address from the "PATH" extra.
		i.putExtra("PATH", apkUrl);
		startService(i);
		Toast.makeText(this, "开始下载，请在通知栏查看进度", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any failure to start the view intent, such as no app handling the scheme, is caught and
	 * shown as a toast instead of crashing.
	 */
	private void openOutside(String link) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (Exception e) {
			Toast.makeText(this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Back steps through the WebView history first and leaves the activity only when there is no
	 * page to go back to.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void onTitleBack(View v) {
		finish();
	}
}
