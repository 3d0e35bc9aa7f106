/*
 * Holds a user's cash-out configuration: the cash amount, three channel flags, and the payee name
 * and account fields. The setters for ali_realname, zhifubao, bank_realname and cardno each
 * URL-decode their argument and then pass it to AESutils.Decrypt with a fixed key string. Callers
 * therefore hand in encoded ciphertext, and the getters return whatever Decrypt produced. cash,
 * bank and the flags are stored exactly as given.
 */
package net.sydavik.zd.model;

import java.net.URLDecoder;

import net.sydavik.zd.utils.AESutils;

public class ModelCashConf {
	/**
	 * Amount is kept as text and starts as "0" until set.
	 */
	private String cash = "0";
	/**
	 * Only this channel flag starts true; WeiXin and bankpay default to false.
	 */
	private boolean Alipay = true;
	private boolean WeiXin;
	private boolean bankpay;
	private String ali_realname;
	private String zhifubao;
	private String bank_realname;
	private String bank;
	private String cardno;

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public boolean isWeiXin() {
		return WeiXin;
	}

	public void setWeiXin(boolean weiXin) {
		WeiXin = weiXin;
	}

	public boolean isAlipay() {
		return Alipay;
	}

	public void setAlipay(boolean alipay) {
		Alipay = alipay;
	}

	public boolean isBankpay() {
		return bankpay;
	}

	public void setBankpay(boolean bankpay) {
		this.bankpay = bankpay;
	}

	public String getAli_realname() {
		return ali_realname;
	}

	public void setAli_realname(String ali_real) {
		this.ali_realname = AESutils.Decrypt(URLDecoder.decode(ali_real), "REPLACE_WITH_KEY");
	}

	public String getZhifubao() {
		return zhifubao;
	}

	public void setZhifubao(String zhifubaolod) {
		this.zhifubao = AESutils.Decrypt(URLDecoder.decode(zhifubaolod), "REPLACE_WITH_KEY");
	}

	public String getBank_realname() {
		return bank_realname;
	}

	public void setBank_realname(String bank_real) {
		this.bank_realname = AESutils.Decrypt(URLDecoder.decode(bank_real), "REPLACE_WITH_KEY");
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardnolod) {
		this.cardno = AESutils.Decrypt(URLDecoder.decode(cardnolod), "REPLACE_WITH_KEY");
	}

}
