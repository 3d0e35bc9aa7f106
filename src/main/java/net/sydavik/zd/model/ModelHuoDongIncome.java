/*
 * Holds one activity's earnings figures (clicks, orders and income, all as strings) plus the
 * activity id they belong to.
 */
package net.sydavik.zd.model;

public class ModelHuoDongIncome {
	private String click;
	private String order;
	private String income;
	private String active_id;

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

}
