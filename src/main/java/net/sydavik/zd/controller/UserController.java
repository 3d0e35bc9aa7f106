/*
 * Gathers the user-related server calls and local user storage in one object. Request methods
 * build RequestParams keyed by an opt name plus the current user's UUID, and hand them with the
 * caller's listener to ShuaqianAPIClient.packRequirement. The matching parse methods turn the
 * returned JSON into models through ParseJsonUtil. Every request reads SqAdApplication.modelUser,
 * so a user must be installed there, by createVisitorUser or a local reload, before any request is
 * made. Requests are built only when NetWorkUtils reports a connection. Phone binding is a
 * two-step sequence that shares the wanttobindMob field between getCodeRequest and
 * bindMoblieRequest.
 */
package net.sydavik.zd.controller;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.AppException;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelCash;
import net.sydavik.zd.model.ModelCashConf;
import net.sydavik.zd.model.ModelCashRecord;
import net.sydavik.zd.model.ModelFeedBack;
import net.sydavik.zd.model.ModelSign;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.ImageUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

public class UserController {
	/**
	 * Supplies the connectivity checks, the agent-code resource, the version code and the device
	 * ID factory.
	 */
	Context context;

	private String[] datetime;

	public UserController(Context context) {
		this.context = context;

	}

	/**
	 * 创建并返回一个游客用户对象
	 * 
	 * @return
	 */
	public ModelUser createVisitorUser() {
		// The new user gets only a generated UUID and at once becomes the global
		// SqAdApplication.modelUser; it is not written to the database here, so persisting it
		// needs a separate saveUserInfoToLocal call.
		ModelUser newUser = new ModelUser();
		String UUID = getRandomUUID();

		newUser.setUUID(UUID);
		SqAdApplication.modelUser = newUser;

		return newUser;
	}

	/**
	 * 判断当前用户是否绑定手机号
	 * 
	 * @return
	 */
	public boolean UserIsBind() {

		// A user counts as bound only if the global user's mobile passes both
		// StringUtil.stringIsValid and StringUtil.isMobileNO, so a present but malformed number
		// still counts as unbound.
		if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser
				.getMobile())
				&& StringUtil.isMobileNO(SqAdApplication.getInstance().modelUser
						.getMobile())) {
			return true;
		}

		return false;
	}

	public boolean checkUserPerfect() {
		// Delegates to the application-wide DbOperate, not to a DbOperate passed in by the caller
		// as the local-storage methods below use.
		return SqAdApplication.getInstance().dbOperate.checkUserPerfect();
	}

	/**
	 * Holds the number submitted by getCodeRequest so that bindMoblieRequest can send the same
	 * mobile with the verification code; it stays null until getCodeRequest runs with a connection
	 * or the setter is called.
	 */
	private String wanttobindMob;

	public String getWanttobindMob() {
		return wanttobindMob;
	}

	public void setWanttobindMob(String wanttobindMob) {
		this.wanttobindMob = wanttobindMob;
	}

	/**
	 * 由设备ID、当前时间和随机串生成UUID
	 * 
	 * @return
	 */
	public String getRandomUUID() {
		// The factory is constructed with the context before its static getDeviceUuid is read.
		new DeviceUuidFactory(context);
		String deviceID = DeviceUuidFactory.getDeviceUuid();
		String nowTime = System.currentTimeMillis() + "";
		nowTime = nowTime.trim();
		String randomNum = Utils.getStringRandom(16);
		// Device ID, millisecond time and 16 random characters are joined and hashed, so two calls
		// on one device still differ by time and randomness; the result is "zd" followed by the
		// md5 string.
		String temp = deviceID + nowTime + randomNum;
		return "zd" + Utils.md5(temp);
	}

	/**
	 * 保存用户信息到本地 成功为true, 失败为false
	 * 
	 * @param dbOperate
	 * @param user
	 * @return
	 */
	public boolean saveUserInfoToLocal(DbOperate dbOperate, ModelUser user) {
		return dbOperate.insertUserInfo(user);
	}

	/**
	 * 修改本地用户信息 成功为true, 失败为false
	 * 
	 * @param dbOperate
	 * @param infoMap
	 * @return
	 */
	public boolean updateUserInfoInLocak(DbOperate dbOperate,
			Map<String, String> infoMap) {

		// On success the global modelUser is reloaded from the database instead of being patched
		// from infoMap, so memory matches what was stored; on failure the global user is left as
		// it was.
		boolean result = dbOperate.updateUserInfo(infoMap);

		if (result) {
			SqAdApplication.modelUser = getLocalUserInfo(dbOperate);
		}
		return result;
	}

	/**
	 * 解析用户绑定状态和绑定次数
	 * 
	 * @param json
	 * @return
	 */
	public String parserUserBind(String json) {
		return ParseJsonUtil.parseUserBind(json);
	}

	public String parserUserBindNum(String json) {
		return ParseJsonUtil.parseUserBindNum(json);
	}

	/**
	 * 修改本地用户信息
	 * 
	 * @param dbOperate
	 * @param updateUser
	 * @return
	 */
	public boolean updateUserInfoInLocak(DbOperate dbOperate,
			ModelUser updateUser) {
		// Follows the same reload-after-success rule as the map-based overload.
		boolean result = dbOperate.updateUserInfo(updateUser);
		if (result) {
			SqAdApplication.modelUser = getLocalUserInfo(dbOperate);
		}
		return result;
	}

	/**
	 * 从本地获取用户信息 application中已有用户信息,若有需要 直接从此处调用
	 * 
	 * @return
	 */
	public ModelUser getLocalUserInfo(DbOperate dbOperate) {
		// 从本地数据库获取用户信息
		return dbOperate.findUserInfo();
	}

	/**
	 * 删除本地用户信息
	 */
	public void deleteLocalUserInfo(DbOperate dbOperate) {
		dbOperate.deleteAllTableInfo(5);
	}

	/**
	 * 获取服务端用户信息
	 * 
	 * @param listener
	 */
	public void getUserInfoJson(HttpEventListener listener) {

		// This void variant gives the caller no sign of whether a request was made; when offline
		// or on an AppException it simply returns.
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getUserInfo");
			params.put("version", Utils.getVersionCode(context) + "");
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						35, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析取得的用户信息Json
	 * 
	 * @param jsonString
	 * @return
	 */
	public ModelUser parseModelUser(String jsonString) {
		// Any non-zero parserPre status gives an empty ModelUser instead of null, so callers must
		// inspect its fields to detect failure.
		if (ParseJsonUtil.parserPre(jsonString) == 0) {
			return ParseJsonUtil.parseUserInfo(jsonString);
		} else {
			return new ModelUser();
		}
	}

	/**
	 * 提交绑定手机号码并获取验证码
	 */
	public void getCodeRequest(HttpEventListener listener, String moblienum) {

		if (NetWorkUtils.isNetworkConnected(context)) {
			// The number is stored before the request is built, so it is kept even if packing then
			// fails, and a later bindMoblieRequest still pairs the code with this mobile.
			wanttobindMob = moblienum;
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "bindUserSendCode");
			params.put("mobile", moblienum);

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						36, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析获取验证码结果
	 * 
	 * @param jsonString
	 * @return
	 */
	public int parseBindCodeResult(String jsonString) {

		// Returns the raw parserPre status; 0 is the value the other parse methods treat as
		// success.
		return ParseJsonUtil.parserPre(jsonString);
	}

	/**
	 * 提交绑定手机号
	 * 
	 * @param code
	 */
	public void bindMoblieRequest(HttpEventListener listener, String code,
			String recommendcode) {

		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "bindUserMobile");
			// Sends the number stored by getCodeRequest, not a parameter, so this call must follow
			// getCodeRequest or setWanttobindMob.
			params.put("mobile", wanttobindMob);
			params.put("devicetype", Build.MODEL);
			params.put("deviceid", new DeviceUuidFactory(context)
					.getDeviceUuid());
			params.put("verifycode", code);
			params.put("version", Utils.getVersionCode(context) + "");
			// The referral code is added only when StringUtil.stringIsValid accepts it; otherwise
			// the key is left out of the request.
			if (StringUtil.stringIsValid(recommendcode)) {
				params.put("recommendcode", recommendcode);
			}

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						37, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析绑定手机号结果
	 * 
	 * @param jsonStr
	 * @return
	 */
	public int parseBindMoblieResult(String jsonStr) {
		return ParseJsonUtil.parseBindMoblie(jsonStr);
	}

	/**
	 * 提交反馈内容
	 * 
	 * @param listener
	 * @param content
	 * @return
	 */
	public boolean pushFeedBackRequest(HttpEventListener listener,
			String content) {
		// Returns true only when the connection check passed and packRequirement threw no
		// AppException.
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushUserFeedback");
			params.put("content", content);
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						46, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 提交新版反馈内容（可以带图）
	 * 
	 * @param listener
	 * @param modelFeedBack
	 * @return
	 */
	public boolean pushFeedBackNewRequest(HttpEventListener listener,
			ModelFeedBack modelFeedBack) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushNewUserFeedBack");
			// The image part is attached only when the model carries bytes, which ImageUtils
			// converts to a stream; text-only feedback still sends content and phone, under the
			// same numeric code as pushFeedBackRequest.
			if (modelFeedBack.getImgFille() != null) {
				params.put("theFile", ImageUtils.Byte2InputStream(modelFeedBack
						.getImgFille()));
			}
			params.put("content", modelFeedBack.getContext());
			params.put("phone", modelFeedBack.getPhone());
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						46, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 上传错误记录
	 * 
	 * @param listener
	 * @param content
	 * @return
	 */
	public boolean pushErrorLogRequest(HttpEventListener listener,
			String content) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "PushErrorLog");
			params.put("content", content);
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						60, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 解析意见提交结果
	 * 
	 * @param jsonString
	 * @return
	 */
	public boolean parseFeedBackResult(String jsonString) {
		// Reduces the status to a boolean, whereas parseNewFeedBackResult returns the raw status
		// so callers can tell non-zero codes apart.
		return ParseJsonUtil.parserPre(jsonString) == 0;
	}

	public int parseNewFeedBackResult(String jsonString) {
		return ParseJsonUtil.parserPre(jsonString);
	}

	public boolean parseLogResult(String jsonString) {
		return ParseJsonUtil.parserPre(jsonString) == 0;
	}

	/**
	 * 上传注册信息
	 * 
	 * @param listener
	 */
	public void pushUserRegisterRequest(HttpEventListener listener) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushUserRegister");
			// The agent code comes from the string resource R.string.agentcode, so it is fixed per
			// build rather than per user.
			params.put("agentid", context.getResources()
					.getString(R.string.agentcode));
			params.put("version", Utils.getVersionCode(context) + "");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						49, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传注册信息结果解析
	 * 
	 * @param jsonString
	 * @return
	 */
	public String[] parseRegisterResult(String jsonString) {
		String[] result = ParseJsonUtil.parseRegister(jsonString);
		return result;
	}

	/**
	 * 上传注册信息结果更新本地库
	 * 
	 * @param dbOperate
	 * @param isReg
	 * @return
	 */
	public boolean updateUserIsRegister(DbOperate dbOperate, boolean isReg) {
		// Only the local flag changes; the global modelUser is not reloaded here, unlike in
		// updateUserInfoInLocak.
		boolean result = dbOperate.updateUserReg(isReg);
		return result;
	}

	/**
	 * 上传变化的用户信息
	 * 
	 * @param listener
	 * @param value
	 * @param step
	 */
	public boolean pushUserInfoRequest(HttpEventListener listener,
			Map<String, String> value, int step) {
		// Returns true only once packRequirement has returned; false means no connection or an
		// AppException.
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushUserInfo");
			// The step is sent as text, e.g. 2 becomes "2"; each map entry is then added as its
			// own parameter, so the map keys become the request parameter names.
			params.put("step", (step + "").trim());
			for (Map.Entry<String, String> entry : value.entrySet()) {

				params.put(entry.getKey(), entry.getValue());
			}

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						52, "user");
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 用户信息上传结果解析
	 * 
	 * @param jsonString
	 * @return
	 */
	public boolean parsePushInfoResult(String jsonString) {

		boolean result = ParseJsonUtil.parsePushUserInfo(jsonString);

		return result;
	}

	/**
	 * 上传登录信息
	 * 
	 * @param listener
	 * @param loginUser
	 * @param loginPassword
	 */
	public void pushUserLoginRequest(HttpEventListener listener,
			String loginUser, String loginPassword) {
		// Username and password go into the request exactly as given; this method does not
		// transform them.
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushUserLogin");
			params.put("username", loginUser);
			params.put("password", loginPassword);
			params.put("version", Utils.getVersionCode(context) + "");
			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						57, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析登录结果
	 * 
	 * @param jsonString
	 * @return
	 */
	public int parseUserLoginResult(String jsonString) {
		return ParseJsonUtil.parserPre(jsonString);
	}

	/**
	 * 解析登录返回的数据
	 * 
	 * @param string
	 * @return
	 */
	public String parserUserLogin(String string) {

		return ParseJsonUtil.parseUserLogin(string);
	}

	public String parserUserLoginMoblie(String string) {

		return ParseJsonUtil.parseUserLoginMobile(string);
	}

	/**
	 * 请求获取游戏结果
	 * 
	 * @param listener
	 */
	public boolean getGameResutl(HttpEventListener listener) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getCardResult");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						61, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;

	}

	/**
	 * 解析游戏结果
	 * 
	 * @param jsonStrig
	 * @return
	 */
	public String[] parseGameResutl(String jsonStrig) {
		// The default of three empty strings is returned whenever parserPre reports a non-zero
		// status, so callers can index 0 to 2 without a null check; on success the array from
		// parseGameResult is returned as it is.
		String[] retult = { "", "", "" };
		if (ParseJsonUtil.parserPre(jsonStrig) == 0) {
			retult = ParseJsonUtil.parseGameResult(jsonStrig);
		}
		return retult;
	}

	public boolean pushWifiInfo(HttpEventListener listener, String info) {

		boolean b = false;
		// Needs both a connection and a Wi-Fi link; without Wi-Fi nothing is sent and false is
		// returned.
		if (NetWorkUtils.isNetworkConnected(context)
				&& NetWorkUtils.isWifi(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushWifiData");
			params.put("wifidata", info);

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						62, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public boolean pushTagInfo(HttpEventListener listener,
			ArrayList<String> tagList) {

		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushTagData");
			// Tags are joined with commas and the trailing comma is cut, e.g. [a, b] builds "a,b,"
			// and then "a,b"; an empty list stays an empty string because the cut is skipped.
			String tags = "";
			for (int i = 0; i < tagList.size(); i++) {
				tags += tagList.get(i) + ",";
			}
			if (tags.length() > 0) {
				tags = tags.substring(0, tags.length() - 1);
			}
			params.put("tagdata", tags);

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						63, "user");
				return true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public int parsePushTagInfo(String json) {
		return ParseJsonUtil.parserPre(json);
	}

	public boolean getTagInfo(HttpEventListener listener) {
		boolean b = false;
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getTagData");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						64, "user");
				b = true;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public ArrayList<String> parseGetTagInfo(String json) {
		// A failure status gives an empty list rather than null.
		if (ParseJsonUtil.parserPre(json) == 0) {
			return ParseJsonUtil.parseGetTagInfo(json);
		} else {
			return new ArrayList<String>();
		}
	}

	// 上传签到
	public void pushSign(HttpEventListener listener) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushSign");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						65, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	// 解析签到
	public ModelSign parsePushSign(String json) {
		// Unlike most parse methods here, a failure status returns null, so callers must
		// null-check the ModelSign.
		if (ParseJsonUtil.parserPre(json) == 0) {
			return ParseJsonUtil.parsePushSign(json);
		} else {
			return null;
		}
	}

	// 获取签到
	public void getSignData(HttpEventListener listener, String month) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getSign");
			// The month is passed on unchanged; its format is left to the caller.
			params.put("month", month);

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						67, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	// 解析签到
	public ArrayList<String> parseGetSignData(String json) {
		if (ParseJsonUtil.parserPre(json) == 0) {
			return ParseJsonUtil.parseGetSignData(json);
		} else {
			return new ArrayList<String>();
		}
	}

	/**
	 * 上传屏保状态信息
	 * 
	 * @param listener
	 */
	public void pushUnlockSetting(HttpEventListener listener) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushUnlockSetting");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						66, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析提交状态信息的结果
	 * 
	 * @param jsonString
	 * @return
	 */
	public int parseUnlockSetting(String jsonString) {
		return ParseJsonUtil.parserPre(jsonString);
	}

	public void dbInsertSignData(ArrayList<String> list) {
		// Sign-in dates are cached through the application-wide DbOperate, and dbFindSignData
		// reads them back from the same store.
		SqAdApplication.getInstance().dbOperate.insertSignData(list);
	}

	public ArrayList<String> dbFindSignData() {
		return SqAdApplication.getInstance().dbOperate.findSignData();
	}

	// 以下为取现相关
	/**
	 * 获取用户取现相关信息
	 * 
	 * @param listener
	 */
	public void getCashConf(HttpEventListener listener) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getCashConf");

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						77, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析用户取现相关信息
	 * 
	 * @param jsonStrig
	 * @return
	 */
	public ModelCashConf parseCashConf(String jsonStrig) {
		// A failure status gives a default-constructed ModelCashConf, never null.
		if (ParseJsonUtil.parserPre(jsonStrig) == 0) {
			return ParseJsonUtil.parseCashConf(jsonStrig);
		} else {
			return new ModelCashConf();
		}
	}

	/**
	 * 上传取现申请
	 * 
	 * @param listener
	 * @param mCash
	 */
	public void pushCash(HttpEventListener listener, ModelCash mCash) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "pushCash");
			// All six withdrawal fields are copied from the ModelCash as they are; none of them is
			// checked here.
			params.put("type", mCash.getType());
			params.put("realname", mCash.getRealname());
			params.put("zhifubao", mCash.getZhifubao());
			params.put("bank", mCash.getBank());
			params.put("cardno", mCash.getCardno());
			params.put("money", mCash.getMoney());

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						78, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户取现记录列表
	 * 
	 * @param listener
	 * @param page
	 * @param pageSize
	 */
	public void getCashList(HttpEventListener listener, String page,
			String pageSize) {
		if (NetWorkUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getCashList");
			// Page and pageSize are sent unchanged, without the defaults of 1 and 10 that
			// TaskController applies.
			params.put("page", page);
			params.put("pagesize", pageSize);

			try {
				ShuaqianAPIClient.packRequirement(params, listener,
						79, "user");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析用户取现记录列表
	 * 
	 */
	public List<ModelCashRecord> parseCashList(String jsonString) {
		// A failure status gives an empty list rather than null.
		if (ParseJsonUtil.parserPre(jsonString) == 0) {
			return ParseJsonUtil.parseCashList(jsonString);
		} else {
			return new ArrayList<ModelCashRecord>();
		}
	}
}
