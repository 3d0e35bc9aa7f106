/*
 * Holds one mall product's detail as plain fields; prices, counts and ids are strings and
 * item_type is the only int, and since the class is Serializable, any field added must be of a
 * serializable type too.
 */
package net.sydavik.zd.model;

import java.io.Serializable;

public class ModelMallProductDetail implements Serializable {
	/**
	 * Three price strings, market_price, money_price and price, are kept side by side unparsed;
	 * nothing here relates them.
	 */
	private String market_price;
	/**
	 * total_count and sale_count are strings as well, so stock arithmetic needs parsing first.
	 */
	private String total_count;
	private String money_price;
	private String price;
	private String imgurl;
	private String productname;
	private String sale_count;
	private String use_intro;
	private String desc;
	private String productid;
	private String sortid;
	/**
	 * Defaults to 0, as item_des defaults to null, until set.
	 */
	private int item_type;
	private String item_des;
	private String fpath;

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getMoney_price() {
		return money_price;
	}

	public void setMoney_price(String money_price) {
		this.money_price = money_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getSale_count() {
		return sale_count;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public String getUse_intro() {
		return use_intro;
	}

	public void setUse_intro(String use_intro) {
		this.use_intro = use_intro;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public void setItem_des(String item_des) {
		this.item_des = item_des;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

}
