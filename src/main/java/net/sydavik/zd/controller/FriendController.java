/*
 * Wraps the friend and photo-sharing calls to the server and the local tables that mirror them.
 * Request methods check the network and build RequestParams with the user's UUID and an opt name.
 * They send these through ShuaqianAPIClient.packAliRequirement under the "friends" group with the
 * caller's HttpEventListener, and return whether the hand-off happened. The caller passes each
 * reply to a parse method, which reads it only when ParseJsonUtil.parserPre returns 0. Some parse
 * methods return an empty list on failure and others return null, so callers must check each one.
 * The remaining methods pass straight through to DbOperate for the friend and friend-image tables.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.ImageUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class FriendController {
	private Context mContext;
	private DbOperate dbOperate;
	
	public FriendController(Context c) {
		mContext = c;
		dbOperate=SqAdApplication.getInstance().dbOperate;
	}
	/**
	 * 获取好友列表
	 * @param listener
	 * @return
	 */
	public boolean getFriends(HttpEventListener listener,String page,String pagesize){
		// Stays false when offline or when packAliRequirement throws AppException. True means only
		// that the request was passed on.
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getFriends");
			// Blank paging values fall back to page 1 with 10 per page. For example, page "" and
			// pagesize "20" send page=1 and pagesize=20.
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			}else {
				params.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				params.put("pagesize", "10");
			}else {
				params.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 80, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	public List<ModelFriend> parseFriends(String jsonStr){
		List<ModelFriend> friends = new ArrayList<ModelFriend>();
		// A non-zero parserPre code returns an empty list rather than null.
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			friends = ParseJsonUtil.parseGetFriends(jsonStr);
		}
		return friends;
	}
	/**
	 * 存储朋友信息到本地
	 * @param friends
	 */
	public void saveFriendToLoacal(List<ModelFriend> friends) {
		
		// Null or empty input changes nothing in the database.
		if (friends != null && friends.size() > 0) {
			
			// Works as an upsert keyed on mobile: each incoming friend's mobile is deleted first,
			// and then the whole list is inserted. Friends that are not in the list are never
			// passed to a delete here.
			for (int i = 0; i < friends.size(); i++) {
				
				dbOperate.deleteFriend(friends.get(i).getMobile());
			}
			dbOperate.insertFriends(friends);

		}
	}
	/**
	 * 从本地拿朋友
	 * @return
	 */
	public List<ModelFriend> findFriendsAtLocal(){		
		return dbOperate.findFriends();
	}
	public ModelFriend findFriendAtLocalById(String mobile){
		return dbOperate.findFriendById(mobile);
	}
	/**
	 *  获取某人ID的好友数量
	 * @param uids
	 * @return
	 */
	public long getFriendCountById(String uids){
		return dbOperate.getFriendCountById(uids);
	}
	
	/**
	 *  清除本地所有朋友
	 */
	public void clearOldFriends(){
		dbOperate.deleteOldFriends();
	}
	/**
	 * 删除本地的一个朋友信息
	 * @param mobile
	 */
	public void deleteFriend(String mobile){
		dbOperate.deleteFriend(mobile);
	}
	/**
	 *插入本地一个朋友信息
	 * @param m
	 */
	public void insertFriend(ModelFriend m){
		dbOperate.insertFriend(m);
	}
	/**
	 * 更改本地朋友表对象的信息
	 * @param m
	 * @param whereClause
	 * @param whereArgs
	 */
	public void updateFriend(ModelFriend m, String whereClause, String[] whereArgs){
		// whereClause and whereArgs go to DbOperate unchanged, so the caller chooses which rows
		// change.
		dbOperate.updateFriend(m, whereClause, whereArgs);
	}
	
	/**
	 * 搜索好友
	 * @param listener
	 * @param mobile
	 * @return
	 */
	public boolean searchFriends(HttpEventListener listener,String mobile){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "searchFriends");
			// The mobile is sent as it is, with no blank check and no default.
			params.put("search_mobile", mobile);
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 81, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	public ModelFriend parseSearchFriends(String jsonStr){
		ModelFriend friend =null;
		// Returns null, not an empty model, when parserPre gives a non-zero code.
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			friend = ParseJsonUtil.parseSearchFriends(jsonStr);
		}
		return friend;
	}
	/**
	 * 请求为好友
	 * @param listener
	 * @param mobile
	 * @param fuid
	 * @return
	 */
	public boolean reqFriends(HttpEventListener listener,String mobile,String fuid,String remark){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "reqFriends");
			params.put("friends_mobile", mobile);
			params.put("friends_uid", fuid);
			params.put("remark", remark);
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 82, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 获取好友请求列表
	 * @param listener
	 * @return
	 */
	public boolean getReqFriendsList(HttpEventListener listener){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getReqFriendsList");
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 83, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	public List<ModelFriend> parseReqFriendsList(String jsonStr){
		// Starts as null, so a failed check returns null, unlike parseFriends, which returns an
		// empty list.
		List<ModelFriend> list=null;
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			list = ParseJsonUtil.parsetReqFriendsList(jsonStr);
		}
		return list;
	}
	/**
	 * 请求为朋友  操作同意拒绝
	 * @param listener
	 * @return
	 */
	public boolean optFriendsReq(HttpEventListener listener,String id,String opt_type){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "optFriendsReq");
			params.put("id", id);
			params.put("opt_type", opt_type);
			
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 84, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 好友操作  同意、拒绝
	 * @param listener
	 * @param id
	 * @param opt_type
	 * @return
	 */
	public boolean optFriends (HttpEventListener listener,String id,String opt_type){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			// optFriendsReq and optFriends send the same id and opt_type fields. They differ only
			// in the opt name and the request code passed on.
			params.put("opt", "optFriends");
			params.put("id", id);
			params.put("opt_type", opt_type);
			
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 85, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 发送图片给好友
	 * @param listener
	 * @param theFile
	 * @param friends_mobile
	 * @param uids
	 * @return
	 */
	public boolean sendImgToFriends(HttpEventListener listener,byte[] theFile,String friends_mobile,String uids){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "sendImgToFriends");
			// The image bytes are wrapped in an InputStream by ImageUtils, so RequestParams sends
			// them as a stream part rather than a text field.
			params.put("theFile",  ImageUtils.Byte2InputStream(theFile));
			params.put("friends_mobile", friends_mobile);
			params.put("uids", uids);
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 86, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 解析发送给好友图片返回信息
	 * @param jsonStr
	 * @return
	 */
	public Map<String,String> parseSendImgToFriends(String jsonStr){
		// Stays null when parserPre gives a non-zero code, so callers must check it before reading
		// the map.
		Map<String,String> map=null;
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			map = ParseJsonUtil.parsetSendImgToFriends(jsonStr);
		}
		return map;
	}
	/**
	 * 获取发给我的好友照片列表
	 * @param listener
	 * @param page
	 */
	public boolean sendImgList(HttpEventListener listener,String page,String pagesize){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt","sendImgList");
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			}else {
				params.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				params.put("pagesize", "10");
			}else {
				params.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 87, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 解析发送给好友图片返回信息
	 * @param jsonStr
	 * @return
	 */
	public List<ModelFriendImg> parseSendImgList(String jsonStr) {
		List<ModelFriendImg> sendimgs = new ArrayList<ModelFriendImg>();
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			sendimgs = ParseJsonUtil.parsetSendImgList(jsonStr);
		}
		return sendimgs;
	}
	/**
	 * 获取我所有朋友的照片列表
	 * @param listener
	 * @return
	 */
	public boolean reciveImgList(HttpEventListener listener,String page,String pagesize,String img_type){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt","reciveImgList");
			// Unlike the paging fields, img_type is left out only when it is null. An empty string
			// is still sent.
			if (img_type!=null) {
				params.put("img_type", img_type);
			}
			if (StringUtil.stringIsNull(page)) {
				params.put("page", "1");
			}else {
				params.put("page", page);
			}
			if (StringUtil.stringIsNull(pagesize)) {
				params.put("pagesize", "10");
			}else {
				params.put("pagesize", pagesize);
			}
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 88, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	/**
	 * 获取我所有朋友的照片列表
	 * @param jsonStr
	 * @return
	 */
	public List<ModelFriendImg> parseReciveImgList(String jsonStr) {
		List<ModelFriendImg> reciveimgs = new ArrayList<ModelFriendImg>();
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			// On a non-zero parserPre code, the empty list created above is returned.
			reciveimgs = ParseJsonUtil.parsetReciveImgList(jsonStr);
		}
		return reciveimgs;
	}
	/**
	 * 朋友看到图片了
	 * @param listener
	 * @param id
	 * @return
	 */
	public boolean noticeHaveGetImg(HttpEventListener listener,String id){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "noticeHaveGetImg");
			// Sends the image record's id so the server can mark that image as seen.
			params.put("id", id);
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 89, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	
	
	
	
/*	=========================好友照片接收＝================================*/
	public void saveFriendImgToLocal(List<ModelFriendImg> imgs) {
		// The stored images are cleared through clearOldFriendImgs before inserting, but only when
		// the new list is non-empty. An empty reply therefore keeps the old images.
		if (imgs != null && imgs.size()> 0) {
			//清除本地旧的照片信息
			clearOldFriendImgs();
			dbOperate.insertFriendImgs(imgs);
		}
	}
	public void insertFriendImg(ModelFriendImg img){
		dbOperate.insertFriendImg(img);
	}
	public void clearOldFriendImgs(){
		dbOperate.deleteOldFriendImgs();
	}
	/**
	 * 更改本地朋友照片表对象的信息
	 * @param img
	 * @param whereClause
	 * @param whereArgs
	 */
	public void updateFriendImg(ModelFriendImg img,String whereClause,String[] whereArgs){
		dbOperate.updateFriendImg(img, whereClause, whereArgs);
	}
	public ModelFriendImg findFriendImgByImgId(String img_id){
		return dbOperate.findFriendImgByImgId(img_id);
	}
	public List<ModelFriendImg> findFriendImgsTimeToday(){
		// Today's images and earlier images come from the same query, selected by the argument 0
		// here and 1 in findFriendImgsTimeBefore.
		return dbOperate.findFriendImgsByTime(0);
	}
	public List<ModelFriendImg> findFriendImgsTimeBefore(){
		return dbOperate.findFriendImgsByTime(1);
	}
	public List<ModelFriendImg> findFriendImgsShowLock(){
		return dbOperate.findFriendImgsShowLock();
	}
	/**
	 * 删除好友的照片
	 * @param listener  
	 * @param img_id
	 * @return
	 */
	public boolean pushDelReviceImg(HttpEventListener listener,String img_id){
		boolean result =false;
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "delReviceImg");
			// The image id travels under the key "id", the same key noticeHaveGetImg uses.
			params.put("id", img_id);
			try {
				ShuaqianAPIClient.packAliRequirement(params, listener, 90, "friends");
				result = true;
			} catch (AppException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
}
