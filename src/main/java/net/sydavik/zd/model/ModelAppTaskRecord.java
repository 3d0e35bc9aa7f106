/*
 * Holds one record with an image, a name, an integer money amount and an add date, filled through
 * setters.
 */
package net.sydavik.zd.model;

public class ModelAppTaskRecord {
	private String img_;
	private String name_;
	private int money;
	private String adddate;

	public String getImg_() {
		return img_;
	}

	public void setImg_(String img_) {
		this.img_ = img_;
	}

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

}
