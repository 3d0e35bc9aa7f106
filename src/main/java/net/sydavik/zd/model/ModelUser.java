/*
 * Holds the current user's account and profile as plain fields with accessors. Money and points
 * are kept as strings, several yes-or-no traits are booleans that read false until set, and
 * mobile_type and uniPack are ints that default to 0. Location comes in several forms, address,
 * province, city, district, location and officeAddress, each set on its own with no link between
 * them kept here.
 */
package net.sydavik.zd.model;

/**
 * 当前用户的账户资料。nick_name 是服务器上的昵称，nickname 是本地 usertable 的 nickname 列。
 */
public class ModelUser {
	/**
	 * The field shares its name with java.util.UUID; since that class is not imported here, the
	 * name only refers to this string.
	 */
	private String UUID;
	private String mobile;
	private String sharecode;
	/**
	 * Defaults to false until set; read through isIs_register.
	 */
	private boolean is_register;
	/**
	 * Stored as the string it was set with; sums or comparisons need parsing first.
	 */
	private String money;
	private String nick_name;
	private String address;
	private String points;
	/**
	 * mobile_type and uniPack are ints with no range check; any value given is kept.
	 */
	private int mobile_type;
	private int uniPack;
	private String edu;
	private String job;
	private String profession;
	private String income;
	private String province;
	private String city;
	private String district;
	/**
	 * ismarriage, car and bear default to false, so a user whose profile was never filled reads as
	 * false for each.
	 */
	private boolean ismarriage;
	private boolean car;
	/**
	 * Sex is a string; no set of allowed values is enforced here.
	 */
	private String sex;
	/**
	 * Age is a string, not a number, so it may hold whatever text was set.
	 */
	private String age;
	private String hobby;
	private String nickname;
	private String location;
	private boolean bear;
	private String officeAddress;
	/**
	 * birthday, signdate and binddate are strings with no format enforced here.
	 */
	private String birthday;
	private String signdate;
	private String binddate;
	private String cartype;
	/**
	 * Kept alongside sharecode as a separate string; nothing here checks one against the other.
	 */
	private String recommendcode;
	private String agentid;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSharecode() {
		return sharecode;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}

	public boolean isIs_register() {
		return is_register;
	}

	public void setIs_register(boolean is_register) {
		this.is_register = is_register;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public int getMobile_type() {
		return mobile_type;
	}

	public void setMobile_type(int mobile_type) {
		this.mobile_type = mobile_type;
	}

	public int getUniPack() {
		return uniPack;
	}

	public void setUniPack(int uniPack) {
		this.uniPack = uniPack;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public boolean isIsmarriage() {
		return ismarriage;
	}

	public void setIsmarriage(boolean ismarriage) {
		this.ismarriage = ismarriage;
	}

	public boolean isCar() {
		return car;
	}

	public void setCar(boolean car) {
		this.car = car;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isBear() {
		return bear;
	}

	public void setBear(boolean bear) {
		this.bear = bear;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	public String getBinddate() {
		return binddate;
	}

	public void setBinddate(String binddate) {
		this.binddate = binddate;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getRecommendcode() {
		return recommendcode;
	}

	public void setRecommendcode(String recommendcode) {
		this.recommendcode = recommendcode;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}

}
