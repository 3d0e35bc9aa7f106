/*
 * Plain holder for a breakdown of money figures: a total, a current amount, amounts by source
 * (unlock, down, bind, active) and by period (today, this and last week, this and last month).
 * Every value is a string, so callers must parse before comparing or summing. Nothing here keeps
 * total consistent with the parts.
 */
package net.sydavik.zd.model;

public class ModelMoneyDetail {
	String total = "0";
	String money = "0";
	String unlock_money = "0";
	String down_money = "0";
	String bind_money = "0";
	String active_money = "0";
	String today_money = "0";
	String week_money = "0";
	String lastweek_money = "0";
	/**
	 * This is the only field that starts empty instead of "0", so a fresh instance gives a blank
	 * month figure while the others give 0.
	 */
	String month_money = "";
	String lastmonth_money = "0";

	public String getToday_money() {
		return today_money;
	}

	public void setToday_money(String today_money) {
		this.today_money = today_money;
	}

	public String getWeek_money() {
		return week_money;
	}

	public void setWeek_money(String week_money) {
		this.week_money = week_money;
	}

	public String getLastweek_money() {
		return lastweek_money;
	}

	public void setLastweek_money(String lastweek_money) {
		this.lastweek_money = lastweek_money;
	}

	public String getMonth_money() {
		return month_money;
	}

	public void setMonth_money(String month_money) {
		this.month_money = month_money;
	}

	public String getLastmonth_money() {
		return lastmonth_money;
	}

	public void setLastmonth_money(String lastmonth_money) {
		this.lastmonth_money = lastmonth_money;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUnlock_money() {
		return unlock_money;
	}

	public void setUnlock_money(String unlock_money) {
		this.unlock_money = unlock_money;
	}

	public String getDown_money() {
		return down_money;
	}

	public void setDown_money(String down_money) {
		this.down_money = down_money;
	}

	public String getBind_money() {
		return bind_money;
	}

	public void setBind_money(String bind_money) {
		this.bind_money = bind_money;
	}

	public String getActive_money() {
		return active_money;
	}

	public void setActive_money(String active_money) {
		this.active_money = active_money;
	}

}
