/*
 * Plain data holder for one goods purchase request, with a private field and a getter and setter
 * for each value and no other logic.
 */
package net.sydavik.zd.model;

/**
 * 商品购买请求
 */
public class ModelBuyApply {
	
	/**
	 * Nothing in this class assigns handleID, so it stays null until setHandleID is called.
	 */
	private String handleID;
	private String buy_goodsID;
	private String user_mobile;
	/**
	 * Only the quantity is numeric, while the time and payment values are strings with no format
	 * checks here.
	 */
	private int buy_num;
	private String buy_time;
	private String pay_score;
	private String pay_rebate;
	public String getHandleID() {
		return handleID;
	}
	public void setHandleID(String handleID) {
		this.handleID = handleID;
	}
	public String getBuy_goodsID() {
		return buy_goodsID;
	}
	public void setBuy_goodsID(String buy_goodsID) {
		this.buy_goodsID = buy_goodsID;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public int getBuy_num() {
		return buy_num;
	}
	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}
	public String getBuy_time() {
		return buy_time;
	}
	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}
	public String getPay_score() {
		return pay_score;
	}
	public void setPay_score(String pay_score) {
		this.pay_score = pay_score;
	}
	public String getPay_rebate() {
		return pay_rebate;
	}
	public void setPay_rebate(String pay_rebate) {
		this.pay_rebate = pay_rebate;
	}

}
