/*
 * Holds one purchase order as plain fields set and read through accessors: product name, id and
 * image, payment and trade details, amounts, count, order time, points, and integer status and
 * type.
 */
package net.sydavik.zd.model;

public class ModelBuyRecord {
	private String productname;
	private String imgurl;
	private String payment;
	private String orderid;
	private String fpath;
	/**
	 * The only numeric amount here; money, num and points keep the strings they were set with, so
	 * arithmetic on them needs parsing first.
	 */
	private float payMoney;
	/**
	 * Status and type are plain ints with no checks, so any value passed to their setters is kept
	 * as is.
	 */
	private int status;
	private String trade_no;
	private String money;
	private String num;
	private String ordertime;
	private String points;
	private String productid;
	private int type;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
