/*
 * Plain data holder for one activity record: an id, a name, start and end times, an image, two
 * intro texts and three bonus figures, all strings with no parsing or checks. Every field except
 * intro has package access, so code in this package can reach them without the accessors.
 */
package net.sydavik.zd.model;

public class ModelFaHongBao {
	String active_id;
	String name;
	String begin_time;
	String end_time;
	String img;
	String active_intro;
	String prize_intro;
	/**
	 * Bonus counts and amounts are strings, so any arithmetic must parse them first; a null or
	 * non-numeric value is passed through unchanged.
	 */
	String bonus_number;
	String bonus_per_prize;
	String bonus_income;
	/**
	 * Unlike the fields above, this one is private and reachable only through its getter and
	 * setter.
	 */
	private String intro;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getBonus_number() {
		return bonus_number;
	}

	public void setBonus_number(String bonus_number) {
		this.bonus_number = bonus_number;
	}

	public String getBonus_per_prize() {
		return bonus_per_prize;
	}

	public void setBonus_per_prize(String bonus_per_prize) {
		this.bonus_per_prize = bonus_per_prize;
	}

	public String getBonus_income() {
		return bonus_income;
	}

	public void setBonus_income(String bonus_income) {
		this.bonus_income = bonus_income;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getActive_intro() {
		return active_intro;
	}

	public void setActive_intro(String active_intro) {
		this.active_intro = active_intro;
	}

	public String getPrize_intro() {
		return prize_intro;
	}

	public void setPrize_intro(String prize_intro) {
		this.prize_intro = prize_intro;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
