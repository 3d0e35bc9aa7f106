/*
 * Plain data holder for one bonus record: activity id, user uuid, bonus amount and type, two date
 * strings, an image and a name. All fields are strings with package access, and the accessors do
 * no checks.
 */
package net.sydavik.zd.model;

public class ModelHongBaoRecord {
	String active_id;
	String uuid;
	/**
	 * Amount kept as text; parse it before doing arithmetic.
	 */
	String bonus;
	String eventdate;
	String adddate;
	String img;
	/**
	 * The trailing underscore is part of both the field and its accessor names (getName_,
	 * setName_).
	 */
	String name_;
	String bonus_type;

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getEventdate() {
		return eventdate;
	}

	public void setEventdate(String eventdate) {
		this.eventdate = eventdate;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBonus_type() {
		return bonus_type;
	}

	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}
}
