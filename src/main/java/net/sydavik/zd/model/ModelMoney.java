/*
 * Serializable summary of a user's money figures: today, week, month, use, share, bonus,
 * repeat-share and cash amounts, an update time and an ads total, all kept as strings. It also
 * holds a list of ModelIncomeDetail entries. Amounts default to "0" and the two text fields to
 * empty, so a new instance can be displayed before any data arrives.
 */
package net.sydavik.zd.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelMoney implements Serializable {
	private String today = "0";
	private String week = "0";
	private String month = "0";
	private String use = "0";
	private String share = "0";
	private String bonus = "0";
	private String update_time = "";
	private String repeat_share_money = "0";
	private String cash = "0";
	/**
	 * Unlike the amounts, this starts empty rather than "0".
	 */
	private String ads_total = "";

	/**
	 * Starts as an empty list so callers can iterate at once. setDetailList replaces the reference
	 * itself, so passing null removes that guarantee.
	 */
	private ArrayList<ModelIncomeDetail> detailList = new ArrayList<ModelIncomeDetail>();

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getRepeat_share_money() {
		return repeat_share_money;
	}

	public void setRepeat_share_money(String repeat_share_money) {
		this.repeat_share_money = repeat_share_money;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getAds_total() {
		return ads_total;
	}

	public void setAds_total(String ads_total) {
		this.ads_total = ads_total;
	}

	public ArrayList<ModelIncomeDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(ArrayList<ModelIncomeDetail> detailList) {
		this.detailList = detailList;
	}

}
