package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import net.sydavik.zd.model.ModelAccountCtrl;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelRenWuHongBao;

/**
 * Reads and writes the app's local tables through m_dbUtils. The field starts as null, so it must
 * be assigned before any method here is called.
 */
public class DbOperate {
	DbUtils m_dbUtils = null;

	/**
	 * Returns the signdata value of every row in signtable, or an empty list when the table is
	 * empty or no cursor comes back.
	 */
	public ArrayList<String> findSignData(){
		ArrayList<String> signData = new ArrayList<String>();
		String sql = "select * from signtable " ;
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				String sign = cur.getString(cur.getColumnIndex("signdata"));
				signData.add(sign);

			} while (cur.moveToNext());
			cur.close();
		}

		return signData;
	}

	/**
	 * 删除表的数据
	 * dbtable_type 对应数据库的类型
	 */
	public void deleteAllTableInfo(int dbtable_type) {
		Log.d("DbOperate->doDeleteAllTableInfo", "删除指定表所有数据");
		String sql = null;
		// Types 0 to 4 delete only when the matching lookup returns at least one row. Types 5 and
		// 7 always delete. Type 6 and any other value leave sql null, so nothing runs.
		switch (dbtable_type) {
		case 0:
			ArrayList<ModelLockAd> modelLockAdlist = findAllLockAdID();
			if (modelLockAdlist.size() > 0)
				sql = "delete from lockadtable where 1=1";
			break;
		case 1:
			ArrayList<String> modelOperateRecordlist = findAllOpRecordID();
			if (modelOperateRecordlist.size() > 0)
				sql = "delete from oprecordtable where 1=1";
			break;
		case 2:
			ArrayList<ModelBannerAd> modelBannerAdlist = findAllBannerAdID();
			if (modelBannerAdlist.size() > 0)
				sql = "delete from banneradtable where 1=1";
			break;
		case 3:
			ArrayList<ModelHomeNotice> modelHomeNoticelist = findAllHomeNoticesID();
			if (modelHomeNoticelist.size() > 0)
				sql = "delete from noticetable where 1=1";
			break;
		case 4:
			ArrayList<ModelAccountCtrl> modelAccountCtrlList = findAllAcCtrlID();
			if (modelAccountCtrlList.size() > 0)
				sql = "delete from accounttable where 1=1";
			break;
		case 5:
			sql = "delete from usertable where 1=1";
			break;
		case 7:
			sql = "delete from apptable where 1=1";
			break;

		}

		// SQLite errors are logged and swallowed, so the caller cannot tell a failed delete from a
		// successful one.
		if (sql != null) {
			try {
				m_dbUtils.execSQL(sql);
				Log.d("DbOperate->doDeleteAllTableInfo-->" + sql, "删除指定表所有数据完成");
			} catch (SQLiteException e) {
				LogUtil.logE("SQLiteException: doDeleteAllTableInfo ");
			}
		}

	}

	public int getIsDownAdCount() {
		Log.d("DbOperate->getIsDownAdCount", "查找下载好的广告数");
		// Counts only rows flagged is_down=1. Returns 0 when the query yields no cursor or no row.
		String sql = "SELECT count(id) FROM lockadtable where is_down=1";
		Cursor cur = null;

		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst())
			return cur.getInt(0);
		return 0;
	}

	public boolean insertHuodong(ModelHuoDong huodong) {
		Log.d("DbOperate ->insertHuodong", "插入" + huodong.getName() + "活动数据");
		ContentValues contentValues = new ContentValues();
		contentValues.put("active_id", huodong.getActive_id());
		contentValues.put("name_", huodong.getName());
		contentValues.put("begin_time", huodong.getBegin_time());
		contentValues.put("end_time", huodong.getEnd_time());
		contentValues.put("img_", huodong.getImg());
		contentValues.put("active_intro_", huodong.getActive_intro());
		contentValues.put("prize_intro_", huodong.getPrize_intro());
		boolean resut = false;

		// insert returns -1 on failure, so the result is false only in that case.
		resut = m_dbUtils.insert("activetable", null, contentValues) != -1;

		return resut;
	}

	public void deleteOldHuodong() {
		Log.d("DbOperate->deleteOldHuodong", "删除旧活动列表");
		// Clears every activity row. A failure is logged, not thrown.
		String sql = "delete from activetable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldHuodong ");
		}
	}

	public ArrayList<ModelHuoDong> findHuodong() {
		Log.d("DbOperate->findHuodong", "查找本地活动列表");
		ModelHuoDong huodong;
		ArrayList<ModelHuoDong> activeList = new ArrayList<ModelHuoDong>();
		// Rows come back ordered by id.
		String sql = "SELECT * FROM activetable"
				+ " where 1=1 order by id";
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				huodong = new ModelHuoDong();
				String active_id = cur.getString(cur
						.getColumnIndex("active_id"));
				String active_intro = cur.getString(cur
						.getColumnIndex("active_intro_"));
				String begin_time = cur.getString(cur
						.getColumnIndex("begin_time"));
				String end_time = cur.getString(cur
						.getColumnIndex("end_time"));
				String img = cur.getString(cur.getColumnIndex("img_"));
				String name = cur
						.getString(cur.getColumnIndex("name_"));
				String prize_intro = cur.getString(cur
						.getColumnIndex("prize_intro_"));

				huodong.setActive_id(active_id);
				huodong.setActive_intro(active_intro);
				huodong.setBegin_time(begin_time);
				huodong.setEnd_time(end_time);
				huodong.setImg(img);
				huodong.setName(name);
				huodong.setPrize_intro(prize_intro);

				activeList.add(huodong);

			} while (cur.moveToNext());
			cur.close();
		}
		return activeList;
	}
	
	
	public boolean insertRenWu(ModelRenWuHongBao renwu) {
		Log.d("DbOperate ->insertRenWu", "插入" + renwu.getActive_id() + "活动数据");
		ContentValues contentValues = new ContentValues();
		contentValues.put("active_id", renwu.getActive_id());
		contentValues.put("name", renwu.getName());
		contentValues.put("prize",renwu.getPrize());
		contentValues.put("status", renwu.getStatus());
		contentValues.put("task_id", renwu.getTask_id());
		contentValues.put("uuid", renwu.getUuid());
		
		boolean resut = false;

		// Returns false only when insert reports -1.
		resut = m_dbUtils.insert("renwutable", null, contentValues) != -1;

		return resut;
	}

	public void deleteOldRenWu() {
		Log.d("DbOperate->deleteOldRenWu", "删除旧活动列表");
		String sql = "delete from renwutable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldRenWu ");
		}
	}

	public ArrayList<ModelRenWuHongBao> findRenWu() {
		Log.d("DbOperate->findHuodong", "查找本地任务红包列表");
		ModelRenWuHongBao renwu;
		ArrayList<ModelRenWuHongBao> renwuList = new ArrayList<ModelRenWuHongBao>();
		String sql = "SELECT * FROM renwutable"
				+ " where 1=1 order by id";
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		if (cur != null && cur.moveToFirst()) {
			do {
				renwu = new ModelRenWuHongBao();
				String active_id = cur.getString(cur
						.getColumnIndex("active_id"));
				String prize = cur.getString(cur
						.getColumnIndex("prize"));
				String status = cur.getString(cur
						.getColumnIndex("status"));
				String task_id = cur
						.getString(cur.getColumnIndex("task_id"));
				String uuid = cur
						.getString(cur.getColumnIndex("uuid"));
				
				String name = cur
						.getString(cur.getColumnIndex("name_"));
				

				renwu.setActive_id(active_id);
				renwu.setPrize(prize);
				renwu.setStatus(status);
				renwu.setTask_id(task_id);
				renwu.setUuid(uuid);
				renwu.setName(name);
				renwuList.add(renwu);

			} while (cur.moveToNext());
			cur.close();
		}
		return renwuList;
	}

	// 好友
	public void deleteOldFriends() {
		Log.d("DbOperate->deleteOldFriends", "删除旧好友列表");
		String sql = "delete from friendtable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldFriend ");
		}
	}

	//删除好友
	public void deleteFriend(String mobile) {
		// The value is quoted with sqlEscapeString. String.valueOf turns a null mobile into the
		// text "null", so a null argument deletes rows whose mobile is the string 'null'.
		String sql = "delete from friendtable  where mobile="+DatabaseUtils.sqlEscapeString(String.valueOf(mobile));
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldFriend ");
		}
	}
	/**
	 * Adds one row per list entry without checking for existing rows, so calling it twice
	 * duplicates friends. Insert results are ignored. The model's id is stored in the tid column.
	 */
	public void insertFriends(List<ModelFriend> friends ) {
		for (ModelFriend friend : friends) {
			Log.d("DbOperate ->insertFriends", "插入" + friend.getNick_name() + "数据");
			ContentValues contentValues = new ContentValues();
			contentValues.put("nick_name", friend.getNick_name());
			contentValues.put("icon", friend.getIcon());
			contentValues.put("mobile", friend.getMobile());
			contentValues.put("uid",friend.getUid());
			contentValues.put("status", friend.getStatus());
			contentValues.put("tid", friend.getId());
			m_dbUtils.insert("friendtable", null, contentValues);
		}
	}
	
	public void insertFriend(ModelFriend friend) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("nick_name", friend.getNick_name());
			contentValues.put("icon", friend.getIcon());
			contentValues.put("mobile", friend.getMobile());
			contentValues.put("uid",friend.getUid());
			contentValues.put("status", friend.getStatus());
			contentValues.put("tid", friend.getId());
			m_dbUtils.insert("friendtable", null, contentValues);
	}
	
	/**
	 * Overwrites all six friend columns on the rows matched by whereClause and whereArgs, which
	 * are passed through unchanged.
	 */
	public void updateFriend(ModelFriend friend,String whereClause,String[] whereArgs) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("nick_name", friend.getNick_name());
		contentValues.put("icon", friend.getIcon());
		contentValues.put("mobile", friend.getMobile());
		contentValues.put("uid",friend.getUid());
		contentValues.put("status", friend.getStatus());
		contentValues.put("tid", friend.getId());
		m_dbUtils.update("friendtable", contentValues,whereClause,whereArgs);
	}

	public List<ModelFriend> findFriends() {
		Log.d("DbOperate->findFriends", "查找本地好友列表");
		ModelFriend friend;
		List<ModelFriend> friends = new ArrayList<ModelFriend>();
		// Sorted by nick_name, and by mobile where nick names are equal.
		String sql = "SELECT * FROM friendtable"
				+ " where 1=1 order by nick_name,mobile";
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		if (cur != null && cur.moveToFirst()) {
			do {
				friend = new ModelFriend();
				friend.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
				friend.setIcon(cur.getString(cur.getColumnIndex("icon")));
				friend.setMobile(cur.getString(cur.getColumnIndex("mobile")));
				friend.setUid(cur.getString(cur.getColumnIndex("uid")));
				friend.setStatus(cur.getInt(cur.getColumnIndex("status")));
				friend.setId(cur.getString(cur.getColumnIndex("tid")));
				friends.add(friend);

			} while (cur.moveToNext());
			cur.close();
		}
		return friends;
	}
	//好友
	public ModelFriend findFriendById(String mobile){
		Log.d("DbOperate->findFriend", "查找本地好友"+mobile);
		ModelFriend friend = null;
		// Matches on mobile, not on tid or uid. Returns the first matching row, or null when there
		// is none.
		String sql = "SELECT * FROM friendtable"
				+ " where mobile="+DatabaseUtils.sqlEscapeString(String.valueOf(mobile));	
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);		
		if (cur != null && cur.moveToFirst()) {
			friend = new ModelFriend();
			friend.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
			friend.setIcon(cur.getString(cur.getColumnIndex("icon")));
			friend.setMobile(cur.getString(cur.getColumnIndex("mobile")));
			friend.setUid(cur.getString(cur.getColumnIndex("uid")));
			friend.setStatus(cur.getInt(cur.getColumnIndex("status")));
			friend.setId(cur.getString(cur.getColumnIndex("tid")));
			cur.close();
		}
		return friend;

	}
	
	/**
	 * 根据uid查找好友总数
	 * @param uids
	 * @return
	 */
	public long getFriendCountById(String uids){
		// Takes a comma-separated list of uids and binds each one as its own ? argument. For
		// example, "'a', b ,''" gives the parts "'a'", "b" and "''". These become "a", "b" and an
		// empty value that is skipped, so the query is "uid in (?,?)" with the arguments [a, b]. A
		// uid that itself contains a comma is split in two.
		long count = 0;
		if (uids == null)
			return count;
		List<String> args = new ArrayList<String>();
		StringBuilder holders = new StringBuilder();
		for (String part : uids.split(",")) {
			String uid = part.trim();
			// Accepts values already written as SQL string literals: the outer quotes are removed
			// and doubled quotes collapse, so "'o''k'" becomes "o'k".
			if (uid.length() >= 2 && uid.startsWith("'") && uid.endsWith("'"))
				uid = uid.substring(1, uid.length() - 1).replace("''", "'");
			if (uid.length() == 0)
				continue;
			if (holders.length() > 0)
				holders.append(",");
			holders.append("?");
			args.add(uid);
		}
		// A null input, or one with no non-empty uid, returns 0 without running any query.
		if (args.isEmpty())
			return count;
		String sql = "SELECT count(*) FROM friendtable where uid in (" + holders + ")";
		Cursor cur = null;

		cur = m_dbUtils.rawQuery(sql, args.toArray(new String[args.size()]));
		if (cur != null && cur.moveToFirst()) {
			count = cur.getLong(0);
			cur.close();
		}
		return count;
	
	}
	
	/**
	 * 插入好友图片
	 * @param imgs
	 */
	public void insertFriendImgs(List<ModelFriendImg> imgs) {
		for (ModelFriendImg img : imgs) {
			Log.d("DbOperate ->insertFriendImgs", "插入"
					+ img.getNick_name() + "数据");
			ContentValues contentValues = new ContentValues();
			contentValues.put("nick_name",
					img.getNick_name());
			contentValues.put("icon",
					img.getIcon());
			contentValues
					.put("mobile", img.getMobile());
			contentValues.put("uid",
					img.getUid());
			contentValues.put("imgurl",
					img.getImgurl());
			contentValues.put("adddate",
					img.getAdddate());
			contentValues.put("img_id",
					img.getImg_id());
			contentValues.put("imgpath",
					img.getImgPath());
			m_dbUtils.insert("friend_imgtable", null, contentValues);
		}
	}

	/**
	 * 插入好友图片
	 * @param img
	 */
	public void insertFriendImg(ModelFriendImg img) {

			Log.d("DbOperate ->insertFriendImg", "插入"
					+ img.getNick_name() + "数据");
			ContentValues contentValues = new ContentValues();
			contentValues.put("nick_name",
					img.getNick_name());
			contentValues.put("icon",
					img.getIcon());
			contentValues
					.put("mobile", img.getMobile());
			contentValues.put("uid",
					img.getUid());
			contentValues.put("imgurl",
					img.getImgurl());
			contentValues.put("adddate",
					img.getAdddate());
			contentValues.put("img_id",
					img.getImg_id());
			contentValues.put("imgpath",
					img.getImgPath());
			contentValues.put("is_show",
					img.getShow());
			contentValues.put("is_show_record",
					img.getShow_record());
			m_dbUtils.insert("friend_imgtable",null, contentValues);

			
	}
	
	public void deleteOldFriendImgs() {
		Log.d("DbOperate->deleteOldFriendImgs", "删除旧好友图片列表");
		String sql = "delete from friend_imgtable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldFriendImgs ");
		}
	}
	
	/**
	 * Writes all twelve image columns, including the is_down and is_send flags, on every matched
	 * row.
	 */
	public void updateFriendImg(ModelFriendImg img,String whereClause,String[] whereArgs) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("nick_name",
					img.getNick_name());
			contentValues.put("icon",
					img.getIcon());
			contentValues
					.put("mobile", img.getMobile());
			contentValues.put("uid",
					img.getUid());
			contentValues.put("imgurl",
					img.getImgurl());
			contentValues.put("adddate",
					img.getAdddate());
			contentValues.put("img_id",
					img.getImg_id());
			contentValues.put("imgpath",
					img.getImgPath());
			contentValues.put("is_down",
					img.getDown());
			contentValues.put("is_show",
					img.getShow());
			contentValues.put("is_send",
					img.getSend());
			contentValues.put("is_show_record",
					img.getShow_record());
			m_dbUtils.update("friend_imgtable", contentValues,whereClause,whereArgs);

			
	}
	
	/**
	 * 根据是否是当天查找好友图片
	 * @param type 0：当天  ；1：非当天
	 * @return
	 */
	public List<ModelFriendImg> findFriendImgsByTime(int type) {
		Log.d("DbOperate->findFriendImgsTimeToday", "查找"+type+"的好友图片");
		ModelFriendImg img;
		List<ModelFriendImg> imgs = new ArrayList<ModelFriendImg>();
		String sql;
		// Type 0 returns images whose adddate falls on today's local date. Any other type returns
		// images dated before today. Rows dated after today never match either branch. An adddate
		// that SQLite's date() cannot parse gives NULL, so that row is never returned. Both
		// branches require is_down=1 and is_show_record=1 and list the newest first.
		if(type == 0)
			sql = "SELECT * FROM friend_imgtable"
				+ " where (date('now','localtime')) =date(adddate) and "+
					"is_down=1 and is_show_record=1" +
					" order by adddate desc";	
		else
			sql = "SELECT * FROM friend_imgtable"
					+ " where (date('now','localtime')) >date(adddate) and "+
						"is_down=1 and is_show_record=1" +
						" order by adddate desc";	
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		if (cur != null && cur.moveToFirst()) {
			do {
				img = new ModelFriendImg();
				img.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
				img.setIcon(cur.getString(cur.getColumnIndex("icon")));
				img.setMobile(cur.getString(cur.getColumnIndex("mobile")));
				img.setUid(cur.getString(cur.getColumnIndex("uid")));
				img.setImgurl(cur.getString(cur.getColumnIndex("imgurl")));
				img.setImg_id(cur.getString(cur.getColumnIndex("img_id")));
				img.setAdddate(cur.getString(cur.getColumnIndex("adddate")));
				// Only these nine fields are filled. imgpath, is_down and is_send stay at the
				// model's defaults.
				img.setShow(cur.getInt(cur.getColumnIndex("is_show")));
				img.setShow_record(cur.getInt(cur.getColumnIndex("is_show_record")));
				imgs.add(img);

			} while (cur.moveToNext());
			cur.close();
		}
		return imgs;
	}
	
	/**
	 * 查找需要点亮图片
	 * @return
	 */
	public List<ModelFriendImg> findFriendImgsShowLock() {
		Log.d("DbOperate->findFriendImgsShowLock", "查找锁屏的好友图片");
		ModelFriendImg img;
		List<ModelFriendImg> imgs = new ArrayList<ModelFriendImg>();
		String sql;
		// At most the ten newest images that are both downloaded and marked is_show=1.
		sql = "SELECT * FROM friend_imgtable"
					+ " where is_show=1 and "+
						"is_down=1" +
						" order by adddate desc limit 10";	
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		if (cur != null && cur.moveToFirst()) {
			do {
				img = new ModelFriendImg();
				img.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
				img.setIcon(cur.getString(cur.getColumnIndex("icon")));
				img.setMobile(cur.getString(cur.getColumnIndex("mobile")));
				img.setUid(cur.getString(cur.getColumnIndex("uid")));
				img.setImgurl(cur.getString(cur.getColumnIndex("imgurl")));
				img.setImg_id(cur.getString(cur.getColumnIndex("img_id")));
				img.setAdddate(cur.getString(cur.getColumnIndex("adddate")));
				img.setShow(cur.getInt(cur.getColumnIndex("is_show")));
				img.setShow_record(cur.getInt(cur.getColumnIndex("is_show_record")));
				imgs.add(img);

			} while (cur.moveToNext());
			cur.close();
		}
		return imgs;
	}
	
	/**
	 * 根据图片id查找好友图片
	 * @param img_id 图片id
	 * @return
	 */
	public ModelFriendImg findFriendImgByImgId(String img_id) {
		Log.d("DbOperate->findFriendImgByImgId", "查找"+img_id+"的好友图片");
		String sql;
		
		// img_id is quoted with sqlEscapeString. A null id becomes the text "null".
		sql = "SELECT * FROM friend_imgtable"
					+ " where img_id="+DatabaseUtils.sqlEscapeString(String.valueOf(img_id));	
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		ModelFriendImg img = null;
		// Returns the first matching row, or null. This is the only reader that also fills
		// imgpath, is_down and is_send.
		if (cur != null && cur.moveToFirst()) {
				img = new ModelFriendImg();
				img.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
				img.setIcon(cur.getString(cur.getColumnIndex("icon")));
				img.setMobile(cur.getString(cur.getColumnIndex("mobile")));
				img.setUid(cur.getString(cur.getColumnIndex("uid")));
				img.setImgurl(cur.getString(cur.getColumnIndex("imgurl")));
				img.setImg_id(cur.getString(cur.getColumnIndex("img_id")));
				img.setImgPath(cur.getString(cur.getColumnIndex("imgpath")));
				img.setAdddate(cur.getString(cur.getColumnIndex("adddate")));
				img.setDown(cur.getInt(cur.getColumnIndex("is_down")));
				img.setSend(cur.getInt(cur.getColumnIndex("is_send")));
				img.setShow(cur.getInt(cur.getColumnIndex("is_show")));
				img.setShow_record(cur.getInt(cur.getColumnIndex("is_show_record")));
				cur.close();
		}
		return img;
	}
}
