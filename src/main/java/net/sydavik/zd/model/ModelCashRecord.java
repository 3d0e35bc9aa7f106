/*
 * Holds one past cash-out entry: an integer id and amount, the add date as a string and an integer
 * status, with a setter for each of the four.
 */
package net.sydavik.zd.model;

public class ModelCashRecord {
	private int id;
	private int money;
	private String adddate;
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMoney() {
		return money;
	}

	public String getAdddate() {
		return adddate;
	}

	public int getStatus() {
		return status;
	}

}
