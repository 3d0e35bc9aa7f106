/*
 * Displays a mall product that arrives as the serializable extra "MODEL", first from its summary
 * fields and then from a detail response. onCreate measures the screen, then runs initDate, which
 * prepares the image loader and starts the detail request, and then initView, which fills every
 * view from the summary. When request index 29 completes, onComplete parses the response into the
 * same product and overwrites the views with the first detail entry. Both paths attach an exchange
 * button that opens the product's exchange URL in an external viewer only when the user has a
 * mobile number, and otherwise sends the user to bind one.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelMallProductDetail;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.StringUtil;

public class ProductDetailActivity extends Activity implements HttpEventListener {

	Loading load;

	ModelMallProduct product;

	ImageView img;

	TextView name;

	TextView price;

	TextView total_count;

	TextView sale_count;

	TextView item_desc;

	TextView use_intro1;

	TextView use_intro2;

	Button button;
	
	/**
	 * Screen width in pixels, read before initView, which sizes the image to the full width and
	 * half that height; for example, 1080 wide gives 1080×540.
	 */
	private int screenW;

	ImageLoader imageLoader;

	DisplayImageOptions displayImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		initDate();
		initView();
	}

	/**
	 * Must run before initView, which reads the loader, options and product set here. The display
	 * options show the launcher icon on failure, cache to disk and decode as RGB_565, which uses
	 * two bytes per pixel instead of four. getDetailJson registers this activity as the listener,
	 * so its result arrives in onComplete.
	 */
	public void initDate() {
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		product = (ModelMallProduct) getIntent().getSerializableExtra("MODEL");
		product.getDetailJson(this, this);
	}

	public void initView() {
		img = (ImageView) findViewById(R.id.product_detail_itemicon);
		img.setLayoutParams(new LinearLayout.LayoutParams(screenW, screenW/2));
		name = (TextView) findViewById(R.id.product_detail_itemname);
		price = (TextView) findViewById(R.id.product_detail_itemprice);
		total_count = (TextView) findViewById(R.id.product_detail_itemremainnum);
		sale_count = (TextView) findViewById(R.id.product_detail_itemsellednum);
		item_desc = (TextView) findViewById(R.id.product_detail_description);
		use_intro1 = (TextView) findViewById(R.id.product_detail_use_intro1);
		use_intro2 = (TextView) findViewById(R.id.product_detail_use_intro2);
		// A valid fpath is used as the full image URL; otherwise imgurl is treated as a path
		// appended to AppConst.BASE_IP.
		if (StringUtil.stringIsValid(product.getFpath())) {
			imageLoader.displayImage(product.getFpath(), img, displayImageOptions);
		} else {
			imageLoader.displayImage(AppConst.BASE_IP + product.getImgurl(), img, displayImageOptions);
		}
		name.setText(product.getProductname());
		// The shown price is price minus money price, each taken as 0 when missing; for example,
		// "30" and "10" show 20 via decimalFloat. Sort id "14" instead shows the raw price string,
		// and its button is relabeled further down.
		double price1 = 0.0;
		if (StringUtil.stringIsValid(product.getPrice())) {
			price1 = Double.valueOf(product.getPrice());
		}
		double price2 = 0.0;
		if (StringUtil.stringIsValid(product.getMoney_price())) {
			price2 = Double.valueOf(product.getMoney_price());
		}
		double priceT = price1 - price2;
		price.setText(new StringBuilder().append(StringUtil.decimalFloat(priceT)).toString());
		if (product.getSortid().equals("14")) {
			price.setText(product.getPrice());
		}
		total_count.setText("库存" + product.getTotal_count() + "件");
		sale_count.setText("已购买" + product.getSale_count() + "件");
		// Use-intro text is split on the first and last "$": the part between them goes to
		// use_intro1 and the rest after the last "$" goes to use_intro2. Both indexes are either
		// -1 or found together, so the check only tests for any "$".
		if (StringUtil.stringIsValid(product.getUse_intro())) {
			String userinfo = product.getUse_intro();
			int star = userinfo.indexOf("$");
			int end = userinfo.lastIndexOf("$");
			if (star != -1 && end != -1) {
				// For "a$bc$\ndef" this gives "bc" and, after skipping the "$" and the character
				// after it, "def". With a single "$" the start lies past the end, so substring
				// throws, the catch swallows it, and the finally puts the whole text in use_intro1
				// if it still has no valid text.
				try {
					use_intro1.setText(userinfo.substring(star + 1, end));
					// The two characters are skipped only when more characters follow them;
					// otherwise use_intro2 starts at the last "$" itself.
					if (end + 2 < (userinfo).length()) {
						end = end + 2;
					}
					use_intro2.setText(userinfo.substring(end, userinfo.length()) + "\n");
				} catch (Exception e) {

				} finally {
					if (!StringUtil.stringIsValid(use_intro1.getText().toString())) {
						use_intro1.setText(userinfo + "\n");
					}
				}
			} else {
				use_intro2.setText(userinfo + "\n");
				use_intro1.setVisibility(View.GONE);
			}
		} else {
			use_intro2.setText("");
			use_intro1.setVisibility(View.GONE);
		}
		item_desc.setText(product.getDesc());
		button = (Button) findViewById(R.id.product_detail_exchangebt);
		if (product.getSortid().equals("14")) {
			button.setText("提现");
		}
		// A stock count of exactly "0" hides the button and attaches no listener; any other value,
		// including null, leaves it active.
		if ("0".equals(product.getTotal_count())) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only a user with a valid mobile number gets the exchange URL opened by an
					// ACTION_VIEW intent. Everyone else sees a toast and is sent to
					// BindMoblieActivity, with this screen left on the back stack.
					if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getMobile())) {
						String linkUrl = product.getExchangeUrl();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(linkUrl);
						intent.setData(content_url);
						startActivity(intent);
					} else {
						Toast.makeText(ProductDetailActivity.this, "要先绑定手机才能兑换商品哦！", Toast.LENGTH_LONG).show();
						Intent i = new Intent();
						i.setClass(ProductDetailActivity.this, BindMoblieActivity.class);
						startActivity(i);
					}
				}
			});
		}
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		if (load != null) {
			load.stop();
		}
		switch (reqindex) {
		case 29:
			Log.d("ProductDetailActivity-->SQGetProductDetail-->reponse", reponse);
			product.parseMallProductDetail(reponse);
			// With at least one detail entry, the first entry overwrites the views that initView
			// filled, and the price now shows the raw price with a ￥ prefix rather than the
			// difference. The listener is replaced, but the button's visibility and label are not
			// touched, so a button hidden for zero stock stays hidden.
			if (product.getDetail_list().size() > 0) {
				ModelMallProductDetail productdetail = (ModelMallProductDetail) product.getDetail_list().get(0);
				imageLoader.displayImage(AppConst.BASE_IP + productdetail.getImgurl(), img, displayImageOptions);
				name.setText(productdetail.getProductname());
				price.setText("￥ " + productdetail.getPrice());
				total_count.setText("库存" + productdetail.getTotal_count() + "件");
				sale_count.setText("已兑换" + productdetail.getSale_count() + "件");
				if (StringUtil.stringIsValid(productdetail.getUse_intro())) {
					use_intro1.setText(productdetail.getUse_intro());
				}
				item_desc.setText(productdetail.getDesc());
				button = (Button) findViewById(R.id.product_detail_exchangebt);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getMobile())) {
							String linkUrl = product.getExchangeUrl();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(linkUrl);
							intent.setData(content_url);
							startActivity(intent);

						} else {

							Toast.makeText(ProductDetailActivity.this, "要先绑定手机才能兑换商品哦！", Toast.LENGTH_LONG).show();
							Intent i = new Intent();
							i.setClass(ProductDetailActivity.this, BindMoblieActivity.class);
							startActivity(i);
						}

					}
				});
			}

			break;
		}

	}

	@Override
	public void onError(Exception e) {
		if (load != null) {
			load.stop();
		}
		Toast.makeText(this, "连接超时，请检查您的网络！", 0).show();
	}

	@Override
	public void onCancel() {
		if (load != null) {
			load.stop();
		}

	}

}
