/*
 * A plain name and code pair with getters and setters, nothing more.
 */
package net.sydavik.zd.model;

/**
 * 地区选择项：名称和编码。
 */
public class ModelSpinnerItem {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
