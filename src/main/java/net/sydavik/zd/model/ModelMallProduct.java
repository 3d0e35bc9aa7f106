/*
 * Describes one mall product and builds the requests and links around it. getDetailJson asks the
 * server for the product's details through ShuaqianAPIClient with code 29, and the listener's
 * reply is meant for parseMallProductDetail, which fills detail_list on success. getExchangeUrl
 * and getRePayUrl build web links: each encrypts the user's mobile number and the current time
 * with AESutils, URL-encodes the result and joins it to AppConst prefixes. The exchange link's
 * layout depends on the app_url string resource. insertProductInfo hands the whole object to
 * DbOperate.
 */
package net.sydavik.zd.model;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.AppException;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.utils.AESutils;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class ModelMallProduct implements Serializable {
	String productid;
	String productname;
	String desc;
	String item_des;
	String sortid;
	int item_type;
	String imgurl;
	String total_count;
	String sale_count;
	String price;
	String outurl;
	String orderId;
	/**
	 * Starts as an empty string rather than null.
	 */
	String fpath = "";
	String market_price;
	String money_price;
	String use_intro;
	/**
	 * Stays null until parseMallProductDetail succeeds or the setter is called.
	 */
	ArrayList<ModelMallProductDetail> detail_list;

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getItem_des() {
		return item_des;
	}

	public void setItem_des(String item_des) {
		this.item_des = item_des;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getSale_count() {
		return sale_count;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOuturl() {
		return outurl;
	}

	public void setOuturl(String outurl) {
		this.outurl = outurl;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public ArrayList<ModelMallProductDetail> getDetail_list() {
		return detail_list;
	}

	public void setDetail_list(ArrayList<ModelMallProductDetail> detail_list) {
		this.detail_list = detail_list;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public void getDetailJson(Context context, final HttpEventListener httpEventListener) {

		// With no connection, nothing is sent and the listener is not called.
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getProductDetail");
			params.put("productid", productid);
			try {
				// An AppException while packing is only printed, so the caller is not told the
				// request never went out.
				ShuaqianAPIClient.packRequirement(params, httpEventListener, 29, "product");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean parseMallProductDetail(String result) {
		// On a non-zero status from parserPre, detail_list keeps its previous value and false is
		// returned.
		if (ParseJsonUtil.parserPre(result) == 0) {
			detail_list = ParseJsonUtil.parseMallProductDetail(result);
			return true;
		} else {
			return false;
		}

	}

	public String getExchangeUrl() {
		String url, url_end;
		// When app_url is "0", the product path and id go inside the encrypted token, giving plain
		// text m|t|<EXCHANGEend_URL><productid>|2 for mobile m and time t. Otherwise the token
		// holds only m|t.
		if (SqAdApplication.getInstance().getResources().getString(R.string.app_url).equals("0")) {
			url = SqAdApplication.modelUser.getMobile() + "|" + System.currentTimeMillis() + "|" + AppConst.EXCHANGEend_URL + productid
					+ "|2";
		} else {
			url = SqAdApplication.modelUser.getMobile() + "|" + System.currentTimeMillis();
		}
		try {
			// The millisecond timestamp makes each token differ from earlier ones even for the
			// same user and product.
			url_end = AESutils.Encrypt(url, "REPLACE_WITH_KEY");
		} catch (Exception e) {
			url_end = null;
			e.printStackTrace();
		}
		String rURL;
		// Same resource test as above, which keeps the two branches paired: the product id ends up
		// either inside the token or appended after it in the clear, never both.
		if (SqAdApplication.getInstance().getResources().getString(R.string.app_url).equals("0")) {
			rURL = AppConst.EXCHANGE_URL + URLEncoder.encode(url_end);
		} else {
			rURL = AppConst.EXCHANGE_URL + URLEncoder.encode(url_end) + AppConst.EXCHANGEend_URL + productid;
		}
		return rURL;
	}

	public String getRePayUrl() {
		String url, url_end;
		// The repay token carries only mobile and time; the order is identified by orderId
		// appended in the clear after EXCHANGE_RESEND_URL.
		url = SqAdApplication.modelUser.getMobile() + "|" + System.currentTimeMillis();

		try {

			url_end = AESutils.Encrypt(url, "REPLACE_WITH_KEY");
		} catch (Exception e) {
			url_end = null;
			e.printStackTrace();
		}
		String rURL;

		// An unset orderId is concatenated as the text "null", so set it before building this
		// link.
		rURL = AppConst.EXCHANGE_RES_URL + URLEncoder.encode(url_end) + AppConst.EXCHANGE_RESEND_URL + orderId;

		return rURL;
	}

	public boolean insertProductInfo(DbOperate dbOperate) {
		Log.d(productid + "->insertProductInfo", "------------------start");
		// Stores the whole object through DbOperate.insertProduct and returns its result; no
		// duplicate check is made here.
		return dbOperate.insertProduct(this);
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getMoney_price() {
		return money_price;
	}

	public void setMoney_price(String money_price) {
		this.money_price = money_price;
	}

	public String getUse_intro() {
		return use_intro;
	}

	public void setUse_intro(String use_intro) {
		this.use_intro = use_intro;
	}

}
