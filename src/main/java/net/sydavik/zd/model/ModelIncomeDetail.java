/*
 * Serializable record of one income entry: when it was added, its amount as text, and three
 * integer type codes. Strings default to empty and ints to 0, so a fresh instance has no null
 * fields. ModelMoney keeps a list of these.
 */
package net.sydavik.zd.model;

import java.io.Serializable;

public class ModelIncomeDetail implements Serializable {
	private String add_time = "";
	private int belong_type = 0;
	private int unlock_type = 0;
	private String income = "";
	private int type = 0;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getBelong_type() {
		return belong_type;
	}

	public void setBelong_type(int belong_type) {
		this.belong_type = belong_type;
	}

	public int getUnlock_type() {
		return unlock_type;
	}

	public void setUnlock_type(int unlock_type) {
		this.unlock_type = unlock_type;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
