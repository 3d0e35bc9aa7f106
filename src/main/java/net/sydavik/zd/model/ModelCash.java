/*
 * Holds one cash-out request as strings: type, realname, zhifubao, bank, cardno and the amount.
 */
package net.sydavik.zd.model;

/**
 * 一次取现申请。
 */
public class ModelCash {
	private String type;
	private String realname;
	private String zhifubao;
	private String bank;
	private String cardno;
	/**
	 * The amount stays a string, so any check or sum on it must parse it first.
	 */
	private String money;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getZhifubao() {
		return zhifubao;
	}

	public void setZhifubao(String zhifubao) {
		this.zhifubao = zhifubao;
	}

	public String getBank() {
		return bank;
	}

	public String getCardno() {
		return cardno;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
