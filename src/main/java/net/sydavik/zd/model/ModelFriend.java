/*
 * Describes one friend entry and makes friends compare by mobile number alone, so lists and hash
 * sets treat entries with the same mobile as one, whatever their other fields hold.
 */
package net.sydavik.zd.model;

import java.io.Serializable;

public class ModelFriend implements Serializable {
	private String mobile;
	private String nick_name;
	private String icon;
	private boolean tips;
	private int opt_type;
	private int status;
	private String id;
	private String remark;
	private boolean check;
	private String uid;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isTips() {
		return tips;
	}

	public void setTips(boolean tips) {
		this.tips = tips;
	}

	public int getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(int opt_type) {
		this.opt_type = opt_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** 同一手机号即同一好友（本地好友表也按手机号替换），列表去重靠它 */
	@Override
	public boolean equals(Object o) {
		// Equal only when both mobiles are non-null and equal; two entries that both lack a mobile
		// never match, so neither is dropped as a duplicate of the other.
		return o instanceof ModelFriend && mobile != null && mobile.equals(((ModelFriend) o).mobile);
	}

	@Override
	public int hashCode() {
		// Hashes the mobile alone, with 0 for a null mobile, so equal friends always share a hash,
		// as hash sets require.
		return mobile == null ? 0 : mobile.hashCode();
	}

}
