/*
 * Holds a points-income summary whose text fields start at "0" and whose detail list starts empty,
 * so a fresh object reads as zero income rather than nulls.
 */
package net.sydavik.zd.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分收入汇总，和 ModelMoney 同样经 Intent 传递。
 */
public class ModelPoint implements Serializable {
	private String today = "0";
	private String week = "0";
	private String month = "0";
	private String active = "0";
	private String info = "0";
	/**
	 * Java serialization walks this list, so every ModelIncomeDetail in it must be serializable
	 * too, or writing the object fails.
	 */
	private ArrayList<ModelIncomeDetail> detailList = new ArrayList<ModelIncomeDetail>();
	private String update_time = "";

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

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ArrayList<ModelIncomeDetail> getDetailList() {
		return detailList;
	}

	/**
	 * Accepts null, which replaces the empty default list.
	 */
	public void setDetailList(ArrayList<ModelIncomeDetail> detailList) {
		this.detailList = detailList;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
