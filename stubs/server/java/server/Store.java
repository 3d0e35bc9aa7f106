// Stand-in for the app's backend server: the in-memory state and every request type (opt), computed from the form and that state.
package server;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;

import static server.Json.obj;

final class Store {

	/** 每个 opt 所属的 type（令牌明文的第一段）；friends、task、repeatshare 走 /ali/，其余走 /api/ */
	private static final Map<String, String> OPTS = new HashMap<String, String>();
	static {
		String[][] t = {
				{ "user", "pushUserRegister", "getUserInfo", "bindUserSendCode", "bindUserMobile", "pushUserFeedback",
						"pushNewUserFeedBack", "pushUserInfo", "pushUserLogin", "getMoneyIncome", "getPointsIncome",
						"PushErrorLog", "getCardResult", "pushWifiData", "pushTagData", "getTagData", "pushSign",
						"pushUnlockSetting", "getSign", "checkPrivilege", "getRepeatShare", "getCashConf", "pushCash",
						"getCashList", "pushUserAction" },
				{ "ads", "getAdsList", "pushAdsAction" },
				{ "banner", "getBanner", "pushBannerAction" },
				{ "notice", "getNoticeList", "pushNoticeAction" },
				{ "version", "getVersion" },
				{ "optlog", "pushDeviceAction", "pushVersionAction" },
				{ "product", "getSort", "getProductList", "getProductDetail", "getProductExchange" },
				{ "active", "getActiveList", "getActiveIncome" },
				{ "bonus", "getTaskBonusList", "pushTaskBonus", "getShareBonus", "getBonusList" },
				{ "repeatshare", "pushShareConf" },
				{ "task", "getTaskList", "confirmInstall", "getTaskMoneyData" },
				{ "friends", "getFriends", "searchFriends", "reqFriends", "getReqFriendsList", "optFriendsReq",
						"optFriends", "sendImgToFriends", "sendImgList", "reciveImgList", "noticeHaveGetImg",
						"delReviceImg" } };
		for (String[] row : t) {
			for (int i = 1; i < row.length; i++) {
				OPTS.put(row[i], row[0]);
			}
		}
	}

	static final class Rec {
		long time;
		String kind; // ad, info, sign, game, bonus, task, repeat, active, cash, exchange, open
		int amount;
		boolean points;
		int unlockType; // 1 解锁 2 分享 3 链接
	}

	static final class User {
		String uuid, deviceid = "", mobile = "", password = "", agentid = "", version = "", sharecode,
				recommendcode = "", binddate = "", tagdata = "", aliName = "", aliAccount = "", bankName = "",
				bank = "", cardno = "";
		boolean registered, step1, step3, everBound;
		int unlockSettings;
		final Map<String, String> info = new HashMap<String, String>();
		final List<Rec> recs = new ArrayList<Rec>();
		final TreeSet<String> signs = new TreeSet<String>();
		final List<Map<String, Object>> cashes = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> bonuses = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> taskRecs = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		final List<Share> shares = new ArrayList<Share>();
		final Set<String> rewarded = new HashSet<String>();
		final Set<String> tasksDone = new HashSet<String>();
		final Set<String> bonusClaimed = new HashSet<String>();
		final Set<String> fetched = new HashSet<String>();
		final Map<String, Integer> shareBonusIncome = new HashMap<String, Integer>();
	}

	static final class Share {
		int id, click, valid, prize, status;
		long time;
		String url, title;
		final Set<String> visitors = new HashSet<String>();
	}

	static final class Sms {
		String day = "", code, last;
		long sent, codeTime;
		int sentToday, wrong;
	}

	static final class Friend {
		int id, status = 1; // 1 正常 0 屏蔽
		User owner, other;
	}

	static final class FriendReq {
		int id, state; // 0 待处理 1 接受 2 拒绝 3 忽略
		User from, to;
		String remark;
	}

	static final class Img {
		int id;
		User from, to;
		byte[] data;
		long time;
		boolean deleted, fetched;
	}

	final File dir;
	final String base;
	/** 向设备主题推送（由 MQTT 部分设置） */
	BiConsumer<String, Map<String, Object>> push = (topic, msg) -> {
	};
	private final Random rnd = new Random();
	private int seq = 1000;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Sms> sms = new HashMap<String, Sms>();
	private final List<Friend> friends = new ArrayList<Friend>();
	private final List<FriendReq> reqs = new ArrayList<FriendReq>();
	final Map<Integer, Img> imgs = new LinkedHashMap<Integer, Img>();
	private final List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<Integer, Share> sharesById = new HashMap<Integer, Share>();
	private final Map<String, Map<User, int[]>> joins = new HashMap<String, Map<User, int[]>>();
	private final Map<String, Integer> bonusGiven = new HashMap<String, Integer>();
	private final Map<String, List<Integer>> roundLeft = new HashMap<String, List<Integer>>();
	private final Map<String, Set<String>> roundWho = new HashMap<String, Set<String>>();
	private final Map<String, String> conf = new HashMap<String, String>();
	private final List<Map<String, String>> ads, sorts, products, banners, notices, events, tasks, tags, versions,
			taskBonus, shareBonus, grabs, fetchMsgs, trust;

	Store(File dir, String base) throws IOException {
		this.dir = dir;
		this.base = base;
		for (Map<String, String> m : load("conf")) {
			conf.putAll(m);
		}
		ads = load("ads");
		sorts = load("sorts");
		products = load("products");
		banners = load("banners");
		notices = load("notices");
		events = load("events");
		tasks = load("tasks");
		tags = load("tags");
		versions = load("version");
		taskBonus = load("taskbonus");
		shareBonus = load("sharebonus");
		grabs = load("grab");
		fetchMsgs = load("fetchmsg");
		trust = load("trust");
		// 老用户：手机号和密码可登录（57），也可被搜索为好友
		for (Map<String, String> m : load("users")) {
			User u = newUser("zd" + md5("user" + m.get("mobile")));
			u.registered = true;
			u.everBound = true;
			u.mobile = m.get("mobile");
			u.password = get(m, "password");
			u.info.put("nick_name", get(m, "nick_name"));
			u.info.put("sex", get(m, "sex"));
			u.info.put("age", get(m, "age"));
			add(u, "open", toInt(m.get("points"), 0), true, 0, 0);
			add(u, "open", toInt(m.get("money"), 0), false, 0, 0);
		}
	}

	/** 数据文件：每行一条记录，字段为 key=value，以 | 分隔；# 开头的行和空行跳过；值里的 ${base} 换成本服务器地址 */
	private List<Map<String, String>> load(String name) throws IOException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String line : Files.readAllLines(new File(dir, "data/" + name + ".txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String kv : line.split("\\|")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim().replace("${base}", base));
				}
			}
			list.add(m);
		}
		return list;
	}

	// ------------------------------------------------------------------ helpers

	static Map<String, Object> r(int code, String message, Object content) {
		return obj("code", code, "message", message, "content", content);
	}

	private static String get(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private int conf(String k) {
		return toInt(conf.get(k), 0);
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 文件的绝对地址（data 里的图片路径相对 files 目录） */
	private String url(String path) {
		return path.isEmpty() ? "" : base + "/" + path;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> f) {
		int page = Math.max(1, toInt(f.get("page"), 1));
		int size = toInt(f.get("pagesize"), 10);
		if (size < 1) {
			size = 10;
		}
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static <T> List<T> newestFirst(List<T> l) {
		List<T> c = new ArrayList<T>(l);
		Collections.reverse(c);
		return c;
	}

	private User newUser(String uuid) {
		User u = new User();
		u.uuid = uuid;
		// 分享码：按用户序号生成，唯一
		u.sharecode = Integer.toString(36 * 36 * 36 + users.size(), 36).toUpperCase();
		users.put(uuid, u);
		return u;
	}

	private User byMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	private String nick(User u) {
		String n = u.info.get("nick_name");
		return n == null ? "" : n;
	}

	private void add(User u, String kind, int amount, boolean points, int unlockType, long time) {
		Rec r = new Rec();
		r.time = time;
		r.kind = kind;
		r.amount = amount;
		r.points = points;
		r.unlockType = unlockType;
		u.recs.add(r);
	}

	private void add(User u, String kind, int amount, boolean points, int unlockType) {
		add(u, kind, amount, points, unlockType, System.currentTimeMillis());
	}

	int money(User u) {
		int s = 0;
		for (Rec r : u.recs) {
			if (!r.points) {
				s += r.amount;
			}
		}
		return s;
	}

	int points(User u) {
		int s = 0;
		for (Rec r : u.recs) {
			if (r.points) {
				s += r.amount;
			}
		}
		return s;
	}

	/** 中国联通号段为 2，其余 1 */
	private static int mobileType(String mobile) {
		if (mobile.length() < 3) {
			return 0;
		}
		return "130 131 132 145 155 156 166 175 176 185 186".contains(mobile.substring(0, 3)) ? 2 : 1;
	}

	private void log(String what, User u, Map<String, String> f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(f);
		m.put("what", what);
		m.put("uuid", u == null ? "" : u.uuid);
		m.put("time", time(System.currentTimeMillis()));
		logs.add(m);
	}

	/** 记下的请求里 what 相符、且各字段都为给定值（pairs 为 字段, 值, 字段, 值 ...）的条数 */
	synchronized int logged(String what, String... pairs) {
		int n = 0;
		next: for (Map<String, Object> m : logs(what)) {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (!pairs[i + 1].equals(String.valueOf(m.get(pairs[i])))) {
					continue next;
				}
			}
			n++;
		}
		return n;
	}

	/** 第三方广告的展示地址（ad_show_url）被请求：记一次展示 */
	synchronized String adShow(Map<String, String> q) {
		if (find(ads, "adsid", get(q, "adsid")) == null) {
			return null;
		}
		log("adShow", null, q);
		return "shown";
	}

	synchronized String lastCode(String mobile) {
		Sms s = sms.get(mobile);
		return s == null ? null : s.last;
	}

	synchronized Map<String, Object> user(String uuidOrMobile) {
		User u = users.containsKey(uuidOrMobile) ? users.get(uuidOrMobile) : byMobile(uuidOrMobile);
		return u == null ? null : userInfo(u);
	}

	synchronized List<Map<String, Object>> logs(String what) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : logs) {
			if (what.equals(m.get("what"))) {
				l.add(new LinkedHashMap<String, Object>(m));
			}
		}
		return l;
	}

	// ------------------------------------------------------------------ HTTP requests

	synchronized Map<String, Object> api(String type, String base, Map<String, String> f, Map<String, byte[]> files) {
		String opt = get(f, "opt");
		String want = OPTS.get(opt);
		if (want == null) {
			return r(1, "unknown opt: " + opt, "");
		}
		boolean ali = want.equals("friends") || want.equals("task") || want.equals("repeatshare");
		if (!want.equals(type) || !base.equals(ali ? "ali" : "api")) {
			return r(1, opt + " is not a " + type + " request on /" + base + "/", "");
		}
		switch (opt) {
		case "pushUserRegister":
			return register(f);
		case "bindUserSendCode":
			return sendCode(f);
		case "bindUserMobile":
			return bind(f);
		case "pushUserLogin":
			return login(f);
		case "getVersion":
			return version();
		default:
		}
		User u = users.get(get(f, "uuid"));
		if (u == null || !u.registered) {
			return r(203, "unknown uuid, register first", "");
		}
		String dev = get(f, "deviceid");
		if (!u.mobile.isEmpty() && !u.deviceid.isEmpty() && !dev.isEmpty() && !u.deviceid.equals(dev)) {
			return r(10000, "this account is logged in on another device", "");
		}
		switch (opt) {
		case "getUserInfo":
			u.version = get(f, "version");
			return r(0, "ok", userInfo(u));
		case "pushUserFeedback":
		case "PushErrorLog":
			if (get(f, "content").isEmpty()) {
				return r(1, "content is empty", "");
			}
			log(opt, u, f);
			return r(0, "received", "");
		case "pushNewUserFeedBack":
			return feedback(u, f, files.get("theFile"));
		case "pushUserInfo":
			return pushUserInfo(u, f);
		case "getMoneyIncome":
			return r(0, "ok", income(u, false));
		case "getPointsIncome":
			return r(0, "ok", income(u, true));
		case "getCardResult":
			return game(u);
		case "pushWifiData":
		case "pushUserAction":
		case "pushDeviceAction":
		case "pushVersionAction":
			log(opt, u, f);
			return r(0, "recorded", "");
		case "pushUnlockSetting":
			u.unlockSettings++;
			log(opt, u, f);
			return r(0, "recorded", "");
		case "pushTagData":
			return pushTags(u, f);
		case "getTagData":
			return r(0, "ok", obj("tagdata", u.tagdata.isEmpty() ? defaultTags() : u.tagdata));
		case "pushSign":
			return sign(u);
		case "getSign":
			return signs(u, f);
		case "checkPrivilege":
			return r(0, "ok", obj("isfirst", u.mobile.isEmpty() ? 0 : 1));
		case "getRepeatShare":
			return repeatShares(u, f);
		case "pushShareConf":
			return pushShare(u, f);
		case "getCashConf":
			return cashConf(u);
		case "pushCash":
			return pushCash(u, f);
		case "getCashList":
			return r(0, "ok", page(newestFirst(u.cashes), f));
		case "getAdsList":
			return r(0, "ok", adList());
		case "pushAdsAction":
			return adAction(u, f);
		case "getBanner":
			return r(0, "ok", bannerList());
		case "getNoticeList":
			return r(0, "ok", noticeList(u));
		case "pushBannerAction":
			return count(banners, "bannerid", get(f, "bannerid"), get(f, "banneraction"));
		case "pushNoticeAction":
			return count(notices, "noticeid", get(f, "noticeid"), get(f, "noticeaction"));
		case "getSort":
			return sortList();
		case "getProductList":
			return productList(f);
		case "getProductDetail":
			return productDetail(f);
		case "getProductExchange":
			return r(0, "ok", page(newestFirst(u.orders), f));
		case "getActiveList":
			return activeList(u, f);
		case "getActiveIncome":
			return activeIncome(u, f);
		case "getTaskBonusList":
			return taskBonusList(u, f);
		case "pushTaskBonus":
			return pushTaskBonus(u, f);
		case "getShareBonus":
			return shareBonusList(u);
		case "getBonusList":
			return r(0, "ok", page(newestFirst(u.bonuses), f));
		case "getTaskList":
			return taskList(u, f);
		case "confirmInstall":
			return confirmInstall(u, f);
		case "getTaskMoneyData":
			return r(0, "ok", page(newestFirst(u.taskRecs), f));
		default:
			return friendsApi(opt, u, f, files);
		}
	}

	// ---- 注册、验证码、绑定、登录

	private Map<String, Object> register(Map<String, String> f) {
		String uuid = get(f, "uuid"), dev = get(f, "deviceid");
		if (uuid.isEmpty()) {
			return r(10001, "no uuid, start as a new visitor", "");
		}
		User owner = byMobile(get(f, "mobile"));
		if (owner != null) {
			if (!owner.deviceid.isEmpty() && !owner.deviceid.equals(dev)) {
				return r(503, "this mobile is bound on another device", obj("uuid", owner.uuid, "mobile", owner.mobile));
			}
			if (!owner.uuid.equals(uuid)) {
				owner.deviceid = dev;
				owner.registered = true;
				return r(504, "use the account of this mobile", obj("uuid", owner.uuid, "mobile", owner.mobile));
			}
		}
		User u = users.get(uuid);
		if (u != null && !u.deviceid.isEmpty() && !u.deviceid.equals(dev)) {
			return r(10001, "uuid belongs to another device, start as a new visitor", "");
		}
		if (u == null) {
			// 新的 uuid 就是新游客，本设备登录过账号也一样（退出登录、重装）：账号要再登录才回来
			u = newUser(uuid);
		}
		u.deviceid = dev;
		u.registered = true;
		u.agentid = get(f, "agentid");
		u.version = get(f, "version");
		return r(0, "registered", obj("uuid", u.uuid, "mobile", u.mobile));
	}

	private Sms sms(String mobile) {
		Sms s = sms.get(mobile);
		if (s == null) {
			s = new Sms();
			sms.put(mobile, s);
		}
		String today = day(System.currentTimeMillis());
		if (!today.equals(s.day)) {
			s.day = today;
			s.sentToday = 0;
			s.wrong = 0;
		}
		return s;
	}

	private Map<String, Object> sendCode(Map<String, String> f) {
		String mobile = get(f, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return r(1, "not a mobile number", "");
		}
		Sms s = sms(mobile);
		long now = System.currentTimeMillis();
		if (now - s.sent < conf("sms_interval") * 1000L) {
			return r(301, "too frequent", "");
		}
		if (s.sentToday >= conf("sms_daily")) {
			return r(302, "too many codes today", "");
		}
		s.code = String.format("%06d", rnd.nextInt(1000000));
		s.last = s.code;
		s.sent = now;
		s.codeTime = now;
		s.sentToday++;
		System.out.println("[stub server] SMS to " + mobile + ": " + s.code);
		return r(0, "code sent", "");
	}

	private Map<String, Object> bind(Map<String, String> f) {
		String mobile = get(f, "mobile"), uuid = get(f, "uuid"), dev = get(f, "deviceid");
		if (uuid.isEmpty() || !mobile.matches("1\\d{10}")) {
			return r(1, "uuid or mobile missing", "");
		}
		Sms s = sms(mobile);
		if (s.wrong >= conf("code_tries")) {
			return r(304, "too many wrong codes today", "");
		}
		if (s.code == null || !s.code.equals(get(f, "verifycode"))
				|| System.currentTimeMillis() - s.codeTime > conf("code_minutes") * 60000L) {
			s.wrong++;
			return s.wrong >= conf("code_tries") ? r(304, "too many wrong codes today", "") : r(303, "wrong code", "");
		}
		s.code = null;
		User owner = byMobile(mobile);
		if (owner != null) {
			// 手机号已有账号：在本设备登录该账号
			owner.deviceid = dev;
			owner.registered = true;
			return r(0, "bound", obj("uuid", owner.uuid, "mobile", mobile, "isfirst", "0"));
		}
		User u = users.get(uuid);
		if (u == null) {
			u = newUser(uuid);
		}
		u.deviceid = dev;
		u.registered = true;
		u.mobile = mobile;
		u.binddate = day(System.currentTimeMillis());
		boolean first = !u.everBound;
		u.everBound = true;
		String rc = get(f, "recommendcode");
		if (u.recommendcode.isEmpty() && !rc.isEmpty() && !rc.equalsIgnoreCase(u.sharecode)) {
			for (User k : users.values()) {
				if (rc.equalsIgnoreCase(k.sharecode)) {
					u.recommendcode = k.sharecode;
				}
			}
		}
		return r(0, "bound", obj("uuid", u.uuid, "mobile", mobile, "isfirst", first ? "1" : "0"));
	}

	private Map<String, Object> login(Map<String, String> f) {
		User u = byMobile(get(f, "username"));
		if (u == null || u.password.isEmpty() || !u.password.equals(get(f, "password"))) {
			return r(305, "wrong mobile or password", "");
		}
		u.deviceid = get(f, "deviceid");
		u.registered = true;
		return r(0, "logged in", obj("uuid", u.uuid, "mobile", u.mobile));
	}

	// ---- 用户信息

	Map<String, Object> userInfo(User u) {
		Map<String, String> i = u.info;
		String province = get(i, "province"), city = get(i, "city"), district = get(i, "district");
		return obj("uuid", u.uuid, "money", money(u), "points", points(u), "nickname", nick(u), "sex", get(i, "sex"),
				"age", get(i, "age"), "location", province + city + district, "address", "", "mobile", u.mobile,
				"hobby", get(i, "hobby"), "edu", get(i, "edu"), "income", get(i, "income"), "ismarriage",
				toInt(i.get("ismarriage"), 0), "bear", 0, "job", get(i, "job"), "officeAddress", "", "car",
				toInt(i.get("car"), 0), "birthday", get(i, "birthday"), "signdate",
				u.signs.isEmpty() ? "" : u.signs.last(), "binddate", u.binddate, "profession", get(i, "profession"),
				"province", province, "city", city, "district", district, "cartype", "", "recommendcode",
				u.recommendcode, "sharecode", u.sharecode, "mobile_type", mobileType(u.mobile), "uniPack",
				mobileType(u.mobile) == 2 && conf("unicom_flow") > 0 ? 1 : 0,
				"nick_name", nick(u), "agentid", u.agentid, "reconnectTime", conf.get("reconnectTime"), "keepalive",
				conf("keepalive"), "enableTkSDK", "0", "getWifi", "0", "getApp", "0", "adDownTiming",
				conf.get("adDownTiming"), "adDownInTime", conf.get("adDownInTime"), "adDownStartTime", "",
				"adDownEndTime", "");
	}

	private Map<String, Object> pushUserInfo(User u, Map<String, String> f) {
		String step = get(f, "step");
		if (!step.equals("1") && !step.equals("3")) {
			return r(1, "step must be 1 or 3", "");
		}
		String nick = get(f, "nick_name");
		for (User k : users.values()) {
			if (k != u && !nick.isEmpty() && nick.equals(nick(k))) {
				return r(2012, "nickname taken", "");
			}
		}
		String[][] map = { { "sex", "sex" }, { "age", "age" }, { "interest_hobby", "hobby" }, { "nick_name", "nick_name" },
				{ "birthday", "birthday" }, { "profession", "profession" }, { "job_position", "job" },
				{ "exp_edu", "edu" }, { "province", "province" }, { "city", "city" }, { "district", "district" },
				{ "income", "income" }, { "car", "car" }, { "marriage", "ismarriage" } };
		for (String[] m : map) {
			if (f.containsKey(m[0])) {
				u.info.put(m[1], f.get(m[0]));
			}
		}
		boolean first = step.equals("1") ? !u.step1 : !u.step3;
		if (first) {
			// 首次完善资料奖励积分
			add(u, "info", conf("info_points_" + step), true, 0);
			if (step.equals("1")) {
				u.step1 = true;
			} else {
				u.step3 = true;
			}
		}
		return r(0, "saved", obj("isfirst", first ? "1" : "0"));
	}

	private Map<String, Object> feedback(User u, Map<String, String> f, byte[] pic) {
		if (get(f, "content").isEmpty()) {
			return r(1, "content is empty", "");
		}
		if (pic != null && !isImage(pic)) {
			return r(206, "image upload failed", "");
		}
		log("pushNewUserFeedBack", u, f);
		if (pic != null) {
			logs.get(logs.size() - 1).put("picture_bytes", pic.length);
		}
		return r(0, "received", "");
	}

	static boolean isImage(byte[] b) {
		return b.length > 4 && ((b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
				|| (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8));
	}

	// ---- 收入与积分

	private Map<String, Object> income(User u, boolean points) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long today = c.getTimeInMillis();
		Calendar w = (Calendar) c.clone();
		w.add(Calendar.DAY_OF_MONTH, -((w.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // 本周一
		long week = w.getTimeInMillis();
		c.set(Calendar.DAY_OF_MONTH, 1);
		long month = c.getTimeInMillis();
		long[] from = { today, week, month };
		int[] sum = new int[3], repeat = new int[3];
		List<List<Object>> details = new ArrayList<List<Object>>();
		for (int p = 0; p < 3; p++) {
			details.add(new ArrayList<Object>());
		}
		Map<String, Integer> byKind = new HashMap<String, Integer>();
		List<Object> info = new ArrayList<Object>();
		for (Rec r : u.recs) {
			if (r.points != points) {
				continue;
			}
			Integer k = byKind.get(r.kind);
			byKind.put(r.kind, (k == null ? 0 : k) + r.amount);
			if (r.kind.equals("info")) {
				info.add(obj("add_time", time(r.time), "belong_type", 4, "unlock_type", 0, "income", r.amount, "type", 1));
			}
			for (int p = 0; p < 3; p++) {
				if (r.time < from[p]) {
					continue;
				}
				if (r.amount > 0 && !r.kind.equals("open")) {
					sum[p] += r.amount;
				}
				if (r.kind.equals("repeat")) {
					repeat[p] += r.amount;
				}
				if (r.kind.equals("ad")) {
					details.get(p).add(obj("add_time", time(r.time), "belong_type", p + 1, "unlock_type", r.unlockType,
							"income", r.amount, "type", points ? 1 : 0));
				}
			}
		}
		Map<String, Object> m = obj("today", sum[0], "week", sum[1], "month", sum[2]);
		if (points) {
			m.put("info", nz(byKind.get("info")));
			m.put("active", nz(byKind.get("sign")));
			m.put("info_detail", info);
		} else {
			m.put("use", money(u));
			m.put("share", nz(byKind.get("active")));
			m.put("bonus", nz(byKind.get("bonus")));
			m.put("repeat_share_money", nz(byKind.get("repeat")));
			m.put("cash", -nz(byKind.get("cash")));
			m.put("ads_total", nz(byKind.get("ad")));
			List<Object> share = new ArrayList<Object>();
			for (int p = 0; p < 3; p++) {
				share.add(obj("add_time", "", "belong_type", p + 5, "unlock_type", 0, "income", repeat[p], "type", 0));
			}
			m.put("share_detail", share);
		}
		m.put("today_detail", details.get(0));
		m.put("week_detail", details.get(1));
		m.put("month_detail", details.get(2));
		return m;
	}

	private static int nz(Integer i) {
		return i == null ? 0 : i;
	}

	/** 翻牌：扣积分后按权重抽奖；4/5/6 为积分奖 */
	private Map<String, Object> game(User u) {
		int cost = conf("game_cost");
		if (points(u) < cost) {
			return r(0, "not enough points", obj("flag", "0", "result", "", "points", String.valueOf(points(u))));
		}
		add(u, "game", -cost, true, 0);
		String[] results = { "--", "0", "1", "2", "3", "4", "5", "6", "99" };
		int[] weights = { 1, 2, 4, 6, 8, 5, 10, 20, 44 };
		int[] prize = { 0, 0, 0, 0, 0, 36, 18, 9, 0 };
		int n = rnd.nextInt(100), i = 0;
		while (n >= weights[i]) {
			n -= weights[i++];
		}
		if (prize[i] > 0) {
			add(u, "game", prize[i], true, 0);
		}
		return r(0, "ok", obj("flag", "1", "result", results[i], "points", String.valueOf(points(u))));
	}

	// ---- 标签、签到

	private String defaultTags() {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> t : tags) {
			if ("1".equals(t.get("default"))) {
				sb.append(sb.length() > 0 ? "," : "").append(t.get("id"));
			}
		}
		return sb.toString();
	}

	private Map<String, Object> pushTags(User u, Map<String, String> f) {
		String data = get(f, "tagdata");
		for (String id : data.split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			if (find(tags, "id", id) == null) {
				return r(1, "unknown tag " + id, "");
			}
		}
		u.tagdata = data;
		return r(0, "saved", "");
	}

	private Map<String, Object> sign(User u) {
		String today = day(System.currentTimeMillis());
		if (u.signs.contains(today)) {
			return r(3, "already signed in today", "");
		}
		u.signs.add(today);
		add(u, "sign", conf("sign_points"), true, 0);
		// 联通号码每次签到存入 unicom_flow MB：sendflow 1 为已存入，totalflow 为累计可兑换的 MB
		int flow = mobileType(u.mobile) == 2 ? conf("unicom_flow") : 0;
		return r(0, "signed in", obj("sendflow", flow > 0 ? 1 : 0, "totalflow", flow * u.signs.size()));
	}

	private Map<String, Object> signs(User u, Map<String, String> f) {
		String month = get(f, "month");
		if (!month.matches("\\d{4}-\\d{2}")) {
			return r(1, "month must be YYYY-MM", "");
		}
		StringBuilder sb = new StringBuilder();
		for (String d : u.signs) {
			if (d.startsWith(month + "-")) {
				sb.append(sb.length() > 0 ? "," : "").append(d);
			}
		}
		return r(0, "ok", obj("signdata", sb.toString()));
	}

	// ---- 转发分享

	private Map<String, Object> repeatShares(User u, Map<String, String> f) {
		List<Object> list = new ArrayList<Object>();
		for (Share s : page(newestFirst(u.shares), f)) {
			list.add(obj("title", s.title, "content", s.url, "url", s.url, "click", s.click, "prize", s.prize,
					"valid_click", s.valid, "addtime", time(s.time), "status", s.status, "imgurl", ""));
		}
		return r(0, "ok", list);
	}

	private Map<String, Object> pushShare(User u, Map<String, String> f) {
		String today = day(System.currentTimeMillis());
		if (!u.signs.contains(today)) {
			return r(2002, "sign in first", "");
		}
		int mine = 0, all = 0;
		for (Share s : sharesById.values()) {
			if (s.status == 1 && day(s.time).equals(today)) {
				all++;
				if (u.shares.contains(s)) {
					mine++;
				}
			}
		}
		if (mine >= conf("share_daily")) {
			return r(2001, "daily share limit reached", "");
		}
		if (all >= conf("share_quota")) {
			return r(2000, "no share quota left today", "");
		}
		String link = get(f, "url");
		String host = link.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#:].*$", "").toLowerCase();
		Share s = new Share();
		s.id = ++seq;
		s.time = System.currentTimeMillis();
		s.url = link;
		s.title = host;
		for (Map<String, String> t : trust) {
			String d = get(t, "domain");
			if (!d.isEmpty() && (host.equals(d) || host.endsWith("." + d))) {
				s.status = 1;
			}
		}
		u.shares.add(s);
		sharesById.put(s.id, s);
		return r(0, s.status == 1 ? "ok" : "untrusted site", obj("shareid", String.valueOf(s.id), "title", s.title,
				"content", link, "url", base + "/s?shareid=" + s.id, "imgurl", "", "status", s.status));
	}

	// ---- 提现

	private static String enc(String s) {
		try {
			return URLEncoder.encode(StubServer.aes(s, "REPLACE_WITH_KEY", true), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> cashConf(User u) {
		Map<String, Object> m = obj("cash", money(u), "isAlipay", 1, "isWeixin", 1, "isBankpay", 0);
		if (!u.aliAccount.isEmpty()) {
			m.put("alipay", obj("realname", enc(u.aliName), "zhifubao", enc(u.aliAccount)));
		}
		if (!u.cardno.isEmpty()) {
			m.put("bankpay", obj("realname", enc(u.bankName), "bank", u.bank, "cardno", enc(u.cardno)));
		}
		return r(0, "ok", m);
	}

	private Map<String, Object> pushCash(User u, Map<String, String> f) {
		String type = get(f, "type");
		int fen;
		try {
			BigDecimal y = new BigDecimal(get(f, "money"));
			fen = y.movePointRight(2).intValueExact();
		} catch (Exception e) {
			return r(1, "money must be yuan with at most two decimals", "");
		}
		if (fen <= 0 || !(type.equals("1") || type.equals("2"))) {
			return r(1, "bad money or type", "");
		}
		if (fen > money(u)) {
			return r(3001, "more than the balance", "");
		}
		if (type.equals("2")) {
			if (get(f, "realname").isEmpty() || get(f, "zhifubao").isEmpty()) {
				return r(1, "realname and zhifubao needed", "");
			}
			u.aliName = f.get("realname");
			u.aliAccount = f.get("zhifubao");
		}
		if (!get(f, "cardno").isEmpty()) {
			u.bankName = get(f, "realname");
			u.bank = get(f, "bank");
			u.cardno = f.get("cardno");
		}
		add(u, "cash", -fen, false, 0);
		u.cashes.add(obj("id", ++seq, "money", fen, "adddate", time(System.currentTimeMillis()), "status", 0));
		return r(0, "withdrawal submitted", "");
	}

	// ---- 广告、横幅、公告、版本

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (value.equals(m.get(key))) {
				return m;
			}
		}
		return null;
	}

	private static String day10(String s) {
		return s.length() > 10 ? s.substring(0, 10) : s;
	}

	/** 今天在投放期内的锁屏广告；data 里的字段原样给出，布尔与整数字段按类型给出，图片给出相对和绝对路径 */
	List<Object> adList() {
		String today = day(System.currentTimeMillis());
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> a : ads) {
			if (day10(get(a, "start_time")).compareTo(today) > 0 || day10(get(a, "end_time")).compareTo(today) < 0) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, String> e : a.entrySet()) {
				String k = e.getKey();
				if (k.equals("image")) {
					// imagepath 相对 AppConst.AD_IMG（/upload/ads/），fpath 为绝对地址；fpath_h 为首页列表用图（同一张），
					// 客户端首页只列 fpath_h 非空的广告，并以本地 fpath_h 比对新的 fpath
					m.put("imagepath", e.getValue().replaceFirst("^upload/ads/", ""));
					m.put("fpath", url(e.getValue()));
					m.put("fpath_h", url(e.getValue()));
				} else if (k.startsWith("is_")) {
					m.put(k, e.getValue().equals("1"));
				} else if (k.equals("lock_iconStyle") || k.equals("towhere_type") || k.equals("sharetype")
						|| k.equals("outside") || k.equals("from_type")) {
					m.put(k, toInt(e.getValue(), 0));
				} else {
					m.put(k, e.getValue());
				}
			}
			list.add(m);
		}
		return list;
	}

	/** 广告动作：每个广告每种动作每天第一次给奖励（未绑定手机用 _nobind 额度），first=1 */
	private Map<String, Object> adAction(User u, Map<String, String> f) {
		Map<String, String> ad = find(ads, "adsid", get(f, "adsid"));
		if (ad == null) {
			return r(2, "no such ad", "");
		}
		String act = get(f, "actiontype");
		log("pushAdsAction", u, f);
		String key = ad.get("adsid") + "|" + act + "|" + day(System.currentTimeMillis());
		int first = 0;
		if ("1".equals(ad.get("is_" + act)) && !u.rewarded.contains(key)) {
			String suffix = u.mobile.isEmpty() && ad.containsKey(act + "_score_nobind") ? "_nobind" : "";
			int score = toInt(ad.get(act + "_score" + suffix), 0), rebate = toInt(ad.get(act + "_rebate" + suffix), 0);
			int type = act.equals("unlock") ? 1 : act.equals("share") ? 2 : act.equals("click") ? 3 : 0;
			if (score > 0) {
				add(u, "ad", score, true, type);
			}
			if (rebate > 0) {
				add(u, "ad", rebate, false, type);
			}
			u.rewarded.add(key);
			first = score > 0 || rebate > 0 ? 1 : 0;
		}
		return r(0, "recorded", obj("first", first));
	}

	private List<Object> bannerList() {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> b : banners) {
			list.add(obj("bannerid", get(b, "bannerid"), "bannertype", toInt(b.get("bannertype"), 0), "imgurl",
					"/" + get(b, "image"), "inurl", get(b, "inurl"), "is_out", toInt(b.get("is_out"), 0), "outurl",
					get(b, "outurl"), "sortid", toInt(b.get("sortid"), 0), "subsortid", get(b, "subsortid")));
		}
		return list;
	}

	/** data 里的公告，加上对该用户每条意见反馈的回复（类型 2，fid 为反馈的序号，从 1 起；每条回复只给一次） */
	private List<Object> noticeList(User u) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> n : notices) {
			list.add(obj("noticeid", get(n, "noticeid"), "noticetitle", get(n, "title"), "noticcontents",
					get(n, "contents"), "addtime", get(n, "addtime"), "noticetype", toInt(n.get("noticetype"), 1),
					"fid", get(n, "fid"), "url", get(n, "url")));
		}
		int k = 0;
		for (Map<String, Object> m : logs) {
			if (u.uuid.equals(m.get("uuid"))
					&& ("pushUserFeedback".equals(m.get("what")) || "pushNewUserFeedBack".equals(m.get("what")))
					&& u.fetched.add("feedback" + ++k)) {
				list.add(obj("noticeid", "feedback" + k, "noticetitle", "意见反馈回复", "noticcontents",
						"已收到您的反馈：" + m.get("content"), "addtime", m.get("time"), "noticetype", 2, "fid",
						String.valueOf(k), "url", ""));
			}
		}
		return list;
	}

	private Map<String, Object> count(List<Map<String, String>> list, String key, String id, String action) {
		if (find(list, key, id) == null) {
			return r(2, "no such " + key, "");
		}
		String k = key + "|" + id + "|" + action;
		counts.put(k, nz(counts.get(k)) + 1);
		return r(0, "recorded", "");
	}

	/** 最新版本：versionCode 最大的一条，apk 大小取自文件 */
	private Map<String, Object> version() {
		Map<String, String> v = null;
		for (Map<String, String> m : versions) {
			if (v == null || toInt(m.get("versionCode"), 0) > toInt(v.get("versionCode"), 0)) {
				v = m;
			}
		}
		if (v == null) {
			return r(2, "no version", "");
		}
		String apk = get(v, "apk");
		return r(0, "ok", Collections.singletonList(obj("versionid", get(v, "versionid"), "versionName",
				get(v, "versionName"), "versionCode", get(v, "versionCode"), "path", "/" + apk, "size",
				String.valueOf(new File(dir, "files/" + apk).length()), "intro", get(v, "intro"), "adddate",
				get(v, "adddate"), "mustUpdate", toInt(v.get("mustUpdate"), 0), "fpath", url(apk))));
	}

	// ---- 商城

	private Map<String, Object> sortList() {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> s : sorts) {
			list.add(obj("iconurl", url(get(s, "icon")), "sortid", toInt(s.get("sortid"), 0), "sortname",
					get(s, "sortname")));
		}
		return r(0, "ok", list);
	}

	private Map<String, Object> product(Map<String, String> p) {
		return obj("imgurl", "/" + get(p, "image"), "item_des", get(p, "item_des"), "price", get(p, "price"),
				"productid", get(p, "productid"), "productname", get(p, "productname"), "sortid", get(p, "sortid"),
				"total_count", get(p, "total_count"), "sale_count", get(p, "sale_count"), "outurl", get(p, "outurl"),
				"item_type", toInt(p.get("item_type"), 0), "market_price", get(p, "market_price"), "money_price",
				get(p, "money_price"), "use_intro", get(p, "use_intro"), "desc", get(p, "desc"), "fpath",
				url(get(p, "image")));
	}

	private Map<String, Object> productList(Map<String, String> f) {
		String sort = get(f, "sortid");
		List<Object> all = new ArrayList<Object>();
		for (Map<String, String> p : products) {
			if (sort.isEmpty() || sort.equals(p.get("sortid"))) {
				all.add(product(p));
			}
		}
		return r(0, "ok", page(all, f));
	}

	private Map<String, Object> productDetail(Map<String, String> f) {
		Map<String, String> p = find(products, "productid", get(f, "productid"));
		if (p == null) {
			return r(2, "no such product", "");
		}
		Map<String, Object> m = product(p);
		m.remove("outurl");
		return r(0, "ok", Collections.singletonList(m));
	}

	/** 网页商城的兑换：积分价的商品扣积分，其余扣余额；提现类（14）待审核 */
	synchronized String exchange(String mobile, String productid) {
		User u = byMobile(mobile);
		Map<String, String> p = find(products, "productid", productid);
		if (u == null) {
			return "请先绑定手机号";
		}
		if (p == null) {
			return "没有这个商品";
		}
		if (toInt(p.get("total_count"), 0) <= 0) {
			return "已经兑完了";
		}
		int pts = toInt(p.get("points"), 0);
		int fen = new BigDecimal(get(p, "price").isEmpty() ? "0" : p.get("price")).movePointRight(2).intValue();
		if (pts > 0 ? points(u) < pts : money(u) < fen) {
			return pts > 0 ? "积分不足" : "余额不足";
		}
		add(u, "exchange", pts > 0 ? -pts : -fen, pts > 0, 0);
		p.put("total_count", String.valueOf(toInt(p.get("total_count"), 0) - 1));
		p.put("sale_count", String.valueOf(toInt(p.get("sale_count"), 0) + 1));
		long now = System.currentTimeMillis();
		String orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (++seq);
		u.orders.add(obj("money", pts > 0 ? "0" : get(p, "price"), "num", "1", "orderid", orderid, "ordertime",
				String.valueOf(now / 1000), "payment", pts > 0 ? "0" : get(p, "price"), "points", String.valueOf(pts),
				"productid", productid, "productname", get(p, "productname"), "status",
				"14".equals(p.get("sortid")) ? 0 : 1, "type", pts > 0 ? 2 : 1, "imgurl", "/" + get(p, "image"),
				"paymoney", pts > 0 ? "0" : get(p, "price"), "trade_no", "", "fpath", url(get(p, "image"))));
		return "兑换成功，订单号 " + orderid;
	}

	/** 商城订单页：该手机号用户的订单状态 */
	synchronized String order(String mobile, String orderid) {
		User u = byMobile(mobile);
		if (u == null) {
			return null;
		}
		for (Map<String, Object> o : u.orders) {
			if (orderid.equals(o.get("orderid"))) {
				int st = (Integer) o.get("status");
				return "订单 " + orderid + "\n" + o.get("productname") + "\n"
						+ (st == 0 ? "提交审核中，请耐心等候" : st == 1 ? "换购成功" : "换购失败");
			}
		}
		return null;
	}

	// ---- 活动

	private boolean running(Map<String, String> m, String begin, String end) {
		String today = day(System.currentTimeMillis());
		return get(m, begin).compareTo(today) <= 0 && get(m, end).compareTo(today) >= 0;
	}

	private Map<String, Object> activeList(User u, Map<String, String> f) {
		boolean joined = "1".equals(f.get("isjoin"));
		List<Object> all = new ArrayList<Object>();
		for (Map<String, String> e : events) {
			Map<User, int[]> j = joins.get(e.get("active_id"));
			if (joined && (j == null || !j.containsKey(u))) {
				continue;
			}
			all.add(obj("active_id", get(e, "active_id"), "name_", get(e, "name_"), "begin_time",
					get(e, "begin_time"), "end_time", get(e, "end_time"), "img_", url(get(e, "image")),
					"active_intro_", get(e, "active_intro_"), "prize_intro_", get(e, "prize_intro_"), "intro",
					get(e, "intro"), "link", get(e, "link")));
		}
		return r(0, "ok", page(all, f));
	}

	private Map<String, Object> activeIncome(User u, Map<String, String> f) {
		String id = get(f, "active_id");
		if (find(events, "active_id", id) == null) {
			return r(2, "no such event", "");
		}
		Map<User, int[]> j = joins.get(id);
		int[] mine = j == null ? null : j.get(u);
		int order = 0;
		if (mine != null) {
			order = 1;
			for (int[] o : j.values()) {
				if (o[0] > mine[0]) {
					order++;
				}
			}
		}
		return r(0, "ok", obj("active_id", id, "total_click", mine == null ? 0 : mine[0], "total_money",
				mine == null ? 0 : mine[1], "order", mine == null ? "" : String.valueOf(order)));
	}

	/** 活动分享链接被打开：给分享人记一次点击和点击奖励 */
	synchronized String activeClick(String id, String uuid) {
		Map<String, String> e = find(events, "active_id", id);
		User u = users.get(uuid);
		if (e == null || u == null || !running(e, "begin_time", "end_time")) {
			return null;
		}
		Map<User, int[]> j = joins.get(id);
		if (j == null) {
			j = new LinkedHashMap<User, int[]>();
			joins.put(id, j);
		}
		int[] c = j.get(u);
		if (c == null) {
			c = new int[2];
			j.put(u, c);
		}
		int prize = toInt(e.get("click_prize"), 0);
		c[0]++;
		c[1] += prize;
		add(u, "active", prize, false, 0);
		return get(e, "name_") + "\n" + get(e, "intro");
	}

	// ---- 红包

	/** type：1 抢红包，2 任务红包，3 发红包（HongBaoRecordAdapter 按它选分享文字） */
	private Map<String, Object> bonusRec(User u, String name, String activeId, int bonus, String type) {
		long now = System.currentTimeMillis();
		add(u, "bonus", bonus, false, 0);
		Map<String, Object> m = obj("name_", name, "active_id", activeId, "uuid", u.uuid, "bonus", String.valueOf(bonus),
				"adddate", time(now), "eventdate", day(now), "bonus_type", type);
		u.bonuses.add(m);
		return m;
	}

	private Map<String, Object> taskBonusList(User u, Map<String, String> f) {
		String status = get(f, "status").isEmpty() ? "0" : f.get("status");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> b : taskBonus) {
			String st = u.bonusClaimed.contains(b.get("active_id") + "|" + b.get("task_id")) ? "1" : "0";
			if (st.equals(status)) {
				list.add(obj("active_id", get(b, "active_id"), "task_id", get(b, "task_id"), "name_", get(b, "name_"),
						"uuid", u.uuid, "prize", get(b, "prize"), "status", st, "img_", url(get(b, "image"))));
			}
		}
		return r(0, "ok", list);
	}

	private Map<String, Object> pushTaskBonus(User u, Map<String, String> f) {
		String aid = get(f, "active_id"), tid = get(f, "task_id");
		Map<String, String> b = null;
		for (Map<String, String> m : taskBonus) {
			if (aid.equals(m.get("active_id")) && tid.equals(m.get("task_id"))) {
				b = m;
			}
		}
		if (b == null) {
			return r(2, "no such task red packet", "");
		}
		if (!u.bonusClaimed.add(aid + "|" + tid)) {
			return r(3, "already claimed", "");
		}
		bonusRec(u, get(b, "name_"), aid, toInt(b.get("prize"), 0), "2");
		return r(0, "claimed", "");
	}

	private Map<String, Object> shareBonusList(User u) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> b : shareBonus) {
			String id = get(b, "active_id");
			list.add(obj("name_", get(b, "name_"), "active_id", id, "begin_time", get(b, "begin_time"), "end_time",
					get(b, "end_time"), "bonus_number",
					String.valueOf(toInt(b.get("bonus_number"), 0) - nz(bonusGiven.get(id))), "bonus_per_prize",
					get(b, "bonus_per_prize"), "bonus_income", String.valueOf(nz(u.shareBonusIncome.get(id))), "img_",
					url(get(b, "image")), "active_intro_", get(b, "active_intro_"), "prize_intro_",
					get(b, "prize_intro_"), "intro", get(b, "intro")));
		}
		return r(0, "ok", list);
	}

	/** 发红包链接被打开：红包未发完时分享人得一个红包 */
	synchronized String bonusClick(String id, String uuid) {
		Map<String, String> b = find(shareBonus, "active_id", id);
		User u = users.get(uuid);
		if (b == null || u == null || !running(b, "begin_time", "end_time")) {
			return null;
		}
		if (nz(bonusGiven.get(id)) >= toInt(b.get("bonus_number"), 0)) {
			return get(b, "name_") + "\n红包已经发完了";
		}
		int prize = toInt(b.get("bonus_per_prize"), 0);
		bonusGiven.put(id, nz(bonusGiven.get(id)) + 1);
		u.shareBonusIncome.put(id, nz(u.shareBonusIncome.get(id)) + prize);
		bonusRec(u, get(b, "name_"), id, prize, "3");
		return get(b, "name_") + "\n" + get(b, "intro");
	}

	/** 转发链接被打开：记点击，新访客为有效点击并给分享人奖励；返回页面文字（含原链接） */
	synchronized String shareClick(int id, String visitor) {
		Share s = sharesById.get(id);
		if (s == null || s.status != 1) {
			return null;
		}
		s.click++;
		if (s.visitors.add(visitor)) {
			s.valid++;
			int prize = conf("share_click_prize");
			s.prize += prize;
			for (User u : users.values()) {
				if (u.shares.contains(s)) {
					add(u, "repeat", prize, false, 0);
				}
			}
		}
		return s.title + "\n" + s.url;
	}

	// ---- 应用任务

	private Map<String, Object> taskList(User u, Map<String, String> f) {
		List<Object> all = new ArrayList<Object>();
		for (Map<String, String> t : tasks) {
			int done = u.tasksDone.contains(t.get("id")) ? 1 : 0;
			all.add(obj("id", toInt(t.get("id"), 0), "name_", get(t, "name_"), "begin_date", get(t, "begin_date"),
					"end_date", get(t, "end_date"), "img_", url(get(t, "image")), "Intro_", get(t, "Intro_"), "url",
					get(t, "url"), "appid", toInt(t.get("appid"), 0), "appname", get(t, "appname"), "install_money",
					get(t, "install_money"), "active_money", get(t, "active_money"), "status", done, "isdown",
					toInt(t.get("isdown"), 0), "isinstall", done, "isactive", 0));
		}
		return r(0, "ok", page(all, f));
	}

	private Map<String, Object> confirmInstall(User u, Map<String, String> f) {
		Map<String, String> t = find(tasks, "id", get(f, "taskid"));
		if (t == null) {
			return r(2, "no such task", "");
		}
		if (!get(t, "appid").equals(get(f, "appid"))) {
			return r(3, "this app does not belong to the task", "");
		}
		if (!u.tasksDone.add(t.get("id"))) {
			return r(3, "already confirmed", "");
		}
		int money = toInt(t.get("install_money"), 0);
		add(u, "task", money, false, 0);
		u.taskRecs.add(obj("name_", get(t, "name_"), "img_", url(get(t, "image")), "money", money, "adddate",
				time(System.currentTimeMillis())));
		return r(0, "confirmed", "");
	}

	// ---- 好友

	private Friend friendOf(User owner, User other) {
		for (Friend fr : friends) {
			if (fr.owner == owner && fr.other == other) {
				return fr;
			}
		}
		return null;
	}

	private int friendCount(User u) {
		int n = 0;
		for (Friend fr : friends) {
			if (fr.owner == u) {
				n++;
			}
		}
		return n;
	}

	private void befriend(User a, User b) {
		if (friendOf(a, b) == null) {
			Friend fr = new Friend();
			fr.id = ++seq;
			fr.owner = a;
			fr.other = b;
			friends.add(fr);
		}
	}

	private void pushFriendChange(User to, User from, String action) {
		push.accept(to.uuid, obj("cmd", "11002", "action", action, "uid", from.uuid, "mobile", from.mobile, "nick_name",
				nick(from)));
	}

	private Map<String, Object> friendsApi(String opt, User u, Map<String, String> f, Map<String, byte[]> files) {
		switch (opt) {
		case "getFriends": {
			List<Friend> mine = new ArrayList<Friend>();
			for (Friend fr : friends) {
				if (fr.owner == u) {
					mine.add(fr);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Friend fr : page(mine, f)) {
				list.add(obj("nick_name", nick(fr.other), "icon", "", "friends_mobile", fr.other.mobile, "uid",
						fr.other.uuid, "status", fr.status, "id", String.valueOf(fr.id)));
			}
			return r(0, "ok", list);
		}
		case "searchFriends": {
			User t = byMobile(get(f, "search_mobile"));
			if (t == null || t == u) {
				return r(2013, "no such account", "");
			}
			Friend theirs = friendOf(t, u);
			if (theirs != null && theirs.status == 0) {
				return r(2011, "this user blocks you", "");
			}
			Map<String, Object> c = obj("nick_name", nick(t), "icon", "", "mobile", t.mobile, "uid", t.uuid);
			return friendOf(u, t) != null ? r(2010, "already friends", c) : r(0, "found", c);
		}
		case "reqFriends": {
			User t = users.get(get(f, "friends_uid"));
			if (t == null) {
				t = byMobile(get(f, "friends_mobile"));
			}
			if (t == null || t == u || t.mobile.isEmpty()) {
				return r(2013, "no such account", "");
			}
			if (friendOf(u, t) != null) {
				return r(2010, "already friends", "");
			}
			Friend theirs = friendOf(t, u);
			if (theirs != null && theirs.status == 0) {
				return r(2011, "this user blocks you", "");
			}
			if (friendCount(u) >= conf("friend_limit")) {
				return r(2014, "friend limit reached", "");
			}
			FriendReq q = null;
			for (FriendReq k : reqs) {
				if (k.from == u && k.to == t && k.state == 0) {
					q = k;
				}
			}
			if (q == null) {
				q = new FriendReq();
				q.id = ++seq;
				q.from = u;
				q.to = t;
				reqs.add(q);
			}
			q.remark = get(f, "remark");
			pushFriendChange(t, u, "request");
			return r(0, "request sent", "");
		}
		case "getReqFriendsList": {
			List<Object> list = new ArrayList<Object>();
			for (FriendReq q : reqs) {
				if (q.to == u && q.state == 0) {
					list.add(obj("nick_name", nick(q.from), "icon", "", "friends_mobile", q.from.mobile, "remark",
							q.remark, "uid", q.from.uuid, "id", String.valueOf(q.id)));
				}
			}
			return r(0, "ok", list);
		}
		case "optFriendsReq": {
			FriendReq q = null;
			for (FriendReq k : reqs) {
				if (String.valueOf(k.id).equals(f.get("id")) && k.to == u && k.state == 0) {
					q = k;
				}
			}
			if (q == null) {
				return r(2, "no such request", "");
			}
			int op = toInt(f.get("opt_type"), 0);
			if (op < 1 || op > 3) {
				return r(1, "opt_type must be 1, 2 or 3", "");
			}
			if (op == 1) {
				if (friendCount(u) >= conf("friend_limit")) {
					return r(2014, "friend limit reached", "");
				}
				befriend(u, q.from);
				befriend(q.from, u);
				pushFriendChange(q.from, u, "accept");
			}
			q.state = op;
			return r(0, "done", "");
		}
		case "optFriends": {
			Friend fr = null;
			for (Friend k : friends) {
				if (String.valueOf(k.id).equals(f.get("id")) && k.owner == u) {
					fr = k;
				}
			}
			if (fr == null) {
				return r(2, "no such friend", "");
			}
			String op = get(f, "opt_type");
			if (op.equals("2")) {
				friends.remove(fr);
				Friend back = friendOf(fr.other, u);
				if (back != null) {
					friends.remove(back);
				}
			} else if (op.equals("1") || op.equals("3")) {
				fr.status = op.equals("1") ? 0 : 1;
			} else {
				return r(1, "opt_type must be 1, 2 or 3", "");
			}
			return r(0, "done", "");
		}
		case "sendImgToFriends": {
			byte[] data = files.get("theFile");
			if (data == null || !isImage(data)) {
				return r(1, "theFile must be a PNG or JPEG picture", "");
			}
			String[] mobiles = get(f, "friends_mobile").split(","), uids = get(f, "uids").split(",");
			int ok = 0, fail = 0;
			for (int i = 0; i < Math.max(mobiles.length, uids.length); i++) {
				User t = i < uids.length ? users.get(uids[i]) : null;
				if (t == null && i < mobiles.length) {
					t = byMobile(mobiles[i]);
				}
				Friend theirs = t == null ? null : friendOf(t, u);
				if (t == null || friendOf(u, t) == null || theirs == null || theirs.status == 0) {
					fail++;
					continue;
				}
				Img img = new Img();
				img.id = ++seq;
				img.from = u;
				img.to = t;
				img.data = data;
				img.time = System.currentTimeMillis();
				imgs.put(img.id, img);
				ok++;
			}
			Map<String, Object> c = obj("success", String.valueOf(ok), "failure", String.valueOf(fail));
			return ok > 0 ? r(0, "sent", c) : r(3, "no friend could receive it", c);
		}
		case "sendImgList":
		case "reciveImgList": {
			boolean sent = opt.equals("sendImgList");
			List<Img> mine = new ArrayList<Img>();
			for (Img img : imgs.values()) {
				if (sent ? img.from == u : img.to == u && !img.deleted) {
					mine.add(img);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Img img : page(newestFirst(mine), f)) {
				User o = sent ? img.to : img.from;
				Map<String, Object> m = obj("nick_name", nick(o), "icon", "", "mobile", o.mobile, sent ? "imgurl"
						: "img_url", base + "/fimg/" + img.id + ".png", "uid", o.uuid, "adddate", time(img.time));
				if (!sent) {
					m.put("id", String.valueOf(img.id));
				}
				list.add(m);
			}
			return r(0, "ok", list);
		}
		case "noticeHaveGetImg":
		case "delReviceImg": {
			Img img = imgs.get(toInt(f.get("id"), -1));
			if (img == null || img.to != u || img.deleted) {
				return r(2, "no such picture", "");
			}
			if (opt.equals("delReviceImg")) {
				img.deleted = true;
			} else {
				img.fetched = true;
			}
			return r(0, "done", "");
		}
		default:
			return r(1, "unknown opt: " + opt, "");
		}
	}

	// ------------------------------------------------------------------ MQTT requests

	/** 抢红包（sqbonus）：0 抢到（bonus 为分）；100 今天没有红包了；103 红包还没开始；104 抢完了；201 本轮已抢过 */
	synchronized Map<String, Object> grab(Map<String, Object> req) {
		Map<String, Object> m = obj("cmd", req.get("cmd"), "seq", req.get("seq"));
		User u = users.get(String.valueOf(req.get("uid")));
		if (u == null || !u.registered) {
			m.put("code", 203);
			m.put("message", "unknown uid");
			return m;
		}
		long nowMs = System.currentTimeMillis();
		String now = new SimpleDateFormat("HH:mm").format(new Date(nowMs));
		Map<String, String> round = null;
		boolean later = false;
		for (Map<String, String> g : grabs) {
			if (get(g, "start").compareTo(now) <= 0 && get(g, "end").compareTo(now) >= 0) {
				round = g;
			} else if (get(g, "start").compareTo(now) > 0) {
				later = true;
			}
		}
		int code;
		if (round == null) {
			code = later ? 103 : 100;
		} else {
			String key = day(nowMs) + " " + round.get("start");
			List<Integer> left = roundLeft.get(key);
			if (left == null) {
				left = split(toInt(round.get("total"), 0), toInt(round.get("count"), 0));
				roundLeft.put(key, left);
				roundWho.put(key, new HashSet<String>());
			}
			if (roundWho.get(key).contains(u.uuid)) {
				code = 201;
			} else if (left.isEmpty()) {
				code = 104;
			} else {
				code = 0;
				roundWho.get(key).add(u.uuid);
				int bonus = left.remove(left.size() - 1);
				bonusRec(u, "抢红包", key, bonus, "1");
				m.put("bonus", String.valueOf(bonus));
			}
		}
		m.put("code", code);
		m.put("message", code == 0 ? "ok" : code == 100 ? "no more rounds today" : code == 103 ? "next round not started"
				: code == 104 ? "all grabbed" : "already grabbed in this round");
		return m;
	}

	/** 把 total 分随机分成 count 个，每个至少 1 分 */
	private List<Integer> split(int total, int count) {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = count; i > 0 && total >= i; i--) {
			int max = i == 1 ? total : Math.min(total - (i - 1), Math.max(1, 2 * total / i));
			int v = i == 1 ? total : 1 + rnd.nextInt(max);
			l.add(v);
			total -= v;
		}
		return l;
	}

	/** zdserver：GetUserInfo / GetAdsList，回复与 HTTP 35 / 50 的 content 相同 */
	synchronized Map<String, Object> serverApi(Map<String, Object> req) {
		Object api = req.get("api");
		Map<String, Object> m = obj("api", api, "cmd", req.get("cmd"), "seq", req.get("seq"));
		User u = users.get(String.valueOf(req.get("uid")));
		if (u == null || !u.registered) {
			m.putAll(r(203, "unknown uid", ""));
		} else if ("GetUserInfo".equals(api)) {
			m.putAll(r(0, "ok", userInfo(u)));
		} else if ("GetAdsList".equals(api)) {
			m.putAll(r(0, "ok", adList()));
		} else {
			m.putAll(r(1, "unknown api", ""));
		}
		return m;
	}

	/** zdfetchmsg：该用户还没取过的消息，每条一个回复 */
	synchronized List<Map<String, Object>> fetch(Map<String, Object> req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		User u = users.get(String.valueOf(req.get("uid")));
		if (u == null) {
			return out;
		}
		for (Map<String, String> msg : fetchMsgs) {
			if (u.fetched.add(msg.get("id"))) {
				out.add(obj("cmd", req.get("cmd"), "id", get(msg, "id"), "title", get(msg, "title"),
						"content", get(msg, "content"), "url", get(msg, "url"), "imgurl", url(get(msg, "image"))));
			}
		}
		return out;
	}
}
