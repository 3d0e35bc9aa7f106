package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelAccountCtrl;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelOperateRecord;

/**
 * Read and write helpers for the operate-record, banner, notice and account tables. Every query
 * and write goes through m_dbUtils.
 */
public class DbOperate {

	/**
	 * Starts null. It must be assigned before any method runs, because every method dereferences
	 * it without a check.
	 */
	DbUtils m_dbUtils = null;

	/**
	 * 修改操作记录
	 */
	public boolean updateOpRecord(ModelOperateRecord oprecord) {
		boolean ret = true;

		Log.d("DbOperate->updateOpRecord", "更新" + oprecord.getOperateID()
				+ "操作记录数据");
		// 操作数据库
		ContentValues value = new ContentValues();
		value.put("operateid", oprecord.getOperateID()); // 操作编号
		value.put("operate_time", oprecord
				.getOperate_time()); // 操作时间
		value.put("operate_type", oprecord
				.getOperate_type()); // 操作种类
		value.put("involveid", oprecord.getInvolveID()); // 种类编号
		value.put("optuuid", oprecord.getOptUUID()); // 操作UUID
		value.put("remark", oprecord.getRemark()); // 备注
		// The flag is stored as 1 or 0 so it can be compared as an integer in SQL.
		value.put("is_upload", oprecord.isIs_upload() ? 1 : 0); // 是否上传

		String where = "operateid = ?";
		// operateid is both the value written and the row key, so this update cannot move a record
		// to a new id.
		String[] whereValues = { oprecord.getOperateID() };
		int resultInt = m_dbUtils.update("oprecordtable", value,
				where, whereValues);
		// Only a -1 result counts as failure here. An operateid that matches no row changes
		// nothing and still returns true.
		if (resultInt == -1) {
			ret = false;
		}
		Log.d("DbOperate->updateOpRecord", "更新" + oprecord.getOperateID()
				+ "操作记录数据完成");
		return ret;
	}

	/**
	 * 修改操作记录是否已经上传成功
	 * 
	 * @param operateid
	 *            操作编号
	 * @param ifdone
	 *            是否已上传
	 */
	public boolean upDateOpRecordDone(String operateid, boolean ifdone) {
		boolean ret = true;
		Log.d("DbOperate->upDateOpRecordDone", "更新" + operateid
				+ "操作记录数据是否已上传");
		// 操作数据库
		ContentValues value = new ContentValues();

		// Only is_upload changes. An operateid with no row changes nothing and still returns true.
		value.put("is_upload", ifdone ? 1 : 0); // 是否上传

		String where = "operateid = ?";
		String[] whereValues = { operateid };
		int resultInt = m_dbUtils.update("oprecordtable", value,
				where, whereValues);
		if (resultInt == -1) {
			ret = false;
		}
		Log.d("DbOperate->upDateOpRecordDone", "更新" + operateid
				+ "操作记录数据是否已上传完成");
		return ret;
	}

	/**
	 * 根据ID删除数据
	 */
	public void deleteOpRecordById(String id) {
		Log.d("DbOperate->deleteOpRecordById", "删除" + id + "操作记录数据");
		// 转义参数，防止SQL注入
		String idValue = id == null ? "null" : DatabaseUtils.sqlEscapeString(id);
		String sql = "delete from usertable where operateid=" + idValue;
		m_dbUtils.execSQL(sql);

		Log.d("DbOperate->deleteOpRecordById", "删除" + id + "操作记录数据完成");
	}

	// ---------------首页滚动广告操作----------------------
	/**
	 * 获取所有首页广告信息
	 */
	public ArrayList<ModelBannerAd> findAllBannerAd() {
		Log.d("DbOperate-> findAllBannerAd", "查找所有首页广告");
		ArrayList<ModelBannerAd> modelBannerAdList = new ArrayList<ModelBannerAd>();
		// Rows come back in id order, not sortid order. Callers that need display order must sort
		// by sortid themselves.
		String sql = "SELECT * FROM banneradtable where 1=1 order by id";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		// No rows gives an empty list, never null.
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelBannerAd bannerad = new ModelBannerAd();
				String bannerid = cur.getString(cur
						.getColumnIndex("bannerid"));
				String imgurl = cur.getString(cur
						.getColumnIndex("imgurl"));
				int is_out = cur.getInt(cur
						.getColumnIndex("is_out"));
				int sortid = cur.getInt(cur
						.getColumnIndex("sortid"));
				String outurl = cur.getString(cur
						.getColumnIndex("outurl"));
				String subsortid = cur.getString(cur
						.getColumnIndex("subsortid"));
				String inurl = cur.getString(cur
						.getColumnIndex("inurl"));
				int bannertype = cur.getInt(cur
						.getColumnIndex("bannertype"));
				int banner_leng = cur.getInt(cur
						.getColumnIndex("banner_leng"));
				int is_down = cur.getInt(cur
						.getColumnIndex("is_down"));
				bannerad.setBannerid(bannerid);
				bannerad.setImgurl(imgurl);
				bannerad.setBannertype(bannertype);
				bannerad.setInurl(inurl);
				bannerad.setIs_out(is_out);
				bannerad.setOuturl(outurl);
				bannerad.setSortid(sortid);
				bannerad.setSubsortid(subsortid);
				bannerad.setBanner_leng(banner_leng);
				// Only a stored 1 maps to true. Any other value is read as not downloaded.
				bannerad.setIs_down(is_down == 1 ? true : false);
				modelBannerAdList.add(bannerad);

			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate-> findAllBannerAd", "查找所有首页广告完成");
		return modelBannerAdList;
	}

	/**
	 * 获取所有首页广告ID
	 */
	public ArrayList<ModelBannerAd> findAllBannerAdID() {
		Log.d("DbOperate-> findAllBannerAdID", "查找所有首页广告ID");
		ArrayList<ModelBannerAd> modelBannerAdList = new ArrayList<ModelBannerAd>();
		// Grouping by both columns gives one entry per distinct bannerid and imgurl pair. A
		// bannerid stored with two image urls appears twice. All other fields of each model stay
		// at their defaults.
		String sql = "SELECT bannerid,imgurl FROM banneradtable where 1=1 group by bannerid,imgurl";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelBannerAd bannerad = new ModelBannerAd();
				String bannerid = cur.getString(cur
						.getColumnIndex("bannerid"));
				String imgurl = cur.getString(cur
						.getColumnIndex("imgurl"));
				bannerad.setBannerid(bannerid);
				bannerad.setImgurl(imgurl);
				modelBannerAdList.add(bannerad);

			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate-> findAllBannerAdID", "查找所有首页广告ID完成");
		return modelBannerAdList;
	}

	/**
	 * 修改首页广告信息
	 */
	public boolean upDateBannerAd(ModelBannerAd modelBannerAd, String bannerid) {
		boolean ret = true;
		Log.d("DbOperate ->upDateBannerAd", "更新" + bannerid + "首页广告数据");
		ContentValues value = new ContentValues();

		// bannerid is not written. The row is chosen by the separate bannerid parameter, so the
		// model's own bannerid is ignored. banner_leng and is_down keep their stored values.
		value.put("imgurl", modelBannerAd.getImgurl());
		value.put("is_out", modelBannerAd.getIs_out());
		value.put("outurl", modelBannerAd.getOuturl());
		value.put("sortid", modelBannerAd.getSortid());
		value.put("subsortid", modelBannerAd.getSubsortid());
		value.put("inurl", modelBannerAd.getInurl());
		value.put("bannertype", modelBannerAd.getBannertype());
		String whereClause = "bannerid = ?";
		String[] whereArgs = { bannerid };
		int resultInt = m_dbUtils.update("banneradtable", value,
				whereClause, whereArgs);
		// Unlike the operate-record and account updates, this one treats zero changed rows as
		// failure. An unknown bannerid returns false.
		if (resultInt == 0) {
			ret = false;
		}
		Log.d("DbOperate ->upDateBannerAd", "更新" + bannerid + "首页广告数据完成");
		return ret;
	}

	/**
	 * 查找首页广告显示长度
	 * 
	 * @param bannerId
	 *            首页广告id
	 */
	public int getBannerLeng(String bannerId) {
		Log.d("DbOperate-> getBannerLeng", "查找首页广告长度");
		// 0 is returned when no row has this bannerId. If several rows share the id, only the
		// first is read.
		int leng = 0;

		String sql = "SELECT banner_leng FROM banneradtable where bannerid = ?";
		// String.valueOf turns a null bannerId into the text "null". That matches only a row whose
		// bannerid is literally that text.
		Cursor cur = m_dbUtils.rawQuery(sql, new String[] { String.valueOf(bannerId) });
		if (cur != null && cur.moveToFirst()) {
			leng = cur.getInt(cur.getColumnIndex("banner_leng"));
			cur.close();
		}
		return leng;
	}

	/**
	 * 更新首页广告长度leng
	 */
	public boolean updateBannerLeng(String bannerId, int leng) {
		boolean ret = true;

		Log.d("DbOperate ->updateBannerLeng", "更新" + bannerId + "修改首页广告长");
		ContentValues value = new ContentValues();

		value.put("banner_leng", leng);
		String whereClause = "bannerid = ?";
		String[] whereArgs = { bannerId };
		int resultInt = m_dbUtils.update("banneradtable", value,
				whereClause, whereArgs);
		if (resultInt == 0) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 更新广告下载图片状态
	 */
	public boolean updateBannerIsDown(String id, boolean flag) {
		boolean ret = true;

		Log.d("DbOperate->updateAdImgIsDown", "更新" + id + "下载图片状态：" + flag);

		ContentValues values = new ContentValues();
		// Stored as 1 or 0 because findAllBannerAd treats only 1 as downloaded.
		values.put("is_down", flag ? 1 : 0);
		String whereClause = "bannerid = ?";
		String[] whereArgs = { id };
		int resultInt = m_dbUtils.update("banneradtable", values,
				whereClause, whereArgs);
		if (resultInt == 0) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 插入首页广告数据
	 */
	public boolean insertBannerAd(ModelBannerAd modelBannerAd) {
		boolean ret = true;
		Log.d("DbOperate ->insertBannerAd", "插入"
				+ modelBannerAd.getBannerid() + "首页广告数据");
		ContentValues value = new ContentValues();
		// is_down is not written, so a new banner starts with the table's default for that column,
		// not with the model's flag.
		value.put("bannerid", modelBannerAd.getBannerid());
		value.put("imgurl", modelBannerAd.getImgurl());
		value.put("is_out", modelBannerAd.getIs_out());
		value.put("outurl", modelBannerAd.getOuturl());
		value.put("sortid", modelBannerAd.getSortid());
		value.put("subsortid", modelBannerAd.getSubsortid());
		value.put("inurl", modelBannerAd.getInurl());
		value.put("bannertype", modelBannerAd.getBannertype());
		value.put("banner_leng", modelBannerAd.getBanner_leng());
		long resultId = m_dbUtils.insert("banneradtable", null,
				value);
		if (resultId == -1) {
			ret = false;
		}

		return ret;
	}

	// ---------------首页公告消息操作----------------------
	/**
	 * 查找所有首页公告ID
	 */
	public ArrayList<ModelHomeNotice> findAllHomeNoticesID() {
		Log.d("DbOperate->findAllHomeNoticesID", "查找所有首页公告ID");
		ArrayList<ModelHomeNotice> modelHomeNoticeList = new ArrayList<ModelHomeNotice>();
		// GROUP BY collapses duplicate notice ids, so each id appears once even if inserted twice.
		String sql = "SELECT noticeid FROM noticetable where 1=1 group by noticeid";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelHomeNotice homeNotice = new ModelHomeNotice();
				String noticeidstr = cur.getString(cur
						.getColumnIndex("noticeid"));// 公告ID

				homeNotice.setNoticeid(noticeidstr);
				modelHomeNoticeList.add(homeNotice);

			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate-> findAllHomeNoticesID", "查找所有首页公告ID完成");
		return modelHomeNoticeList;
	}

	/**
	 * 查找所有首页公告消息
	 */
	public ArrayList<ModelHomeNotice> findAllHomeNotices() {
		Log.d("DbOperate->findAllHomeNotices", "查找所有首页公告");
		ArrayList<ModelHomeNotice> modelHomeNoticeList = new ArrayList<ModelHomeNotice>();
		String sql = "SELECT * FROM noticetable where 1=1 order by noticeid";
		Cursor cur = m_dbUtils.rawQuery(sql, null);

		if (cur != null && cur.moveToFirst()) {
			do {
				ModelHomeNotice homeNotice = new ModelHomeNotice();
				String noticeid = cur.getString(cur
						.getColumnIndex("noticeid"));// 公告ID
				String noticetitle = cur.getString(cur
						.getColumnIndex("noticetitle"));// 公告标题
				String noticcontents = cur.getString(cur
						.getColumnIndex("noticcontents"));// 公告内容
				int noticetype = cur.getInt(cur
						.getColumnIndex("noticetype"));// 公告类型
				String addtime = cur.getString(cur
						.getColumnIndex("addtime"));// 公告添加时间
				String url = cur.getString(cur.getColumnIndex("url"));// 公告链接

				homeNotice.setAddtime(addtime);
				homeNotice.setNoticcontents(noticcontents);
				homeNotice.setNoticeid(noticeid);
				homeNotice.setNoticetitle(noticetitle);
				homeNotice.setNoticetype(noticetype);
				homeNotice.setUrl(url);
				modelHomeNoticeList.add(homeNotice);

			} while (cur.moveToNext());

			cur.close();
		}
		Log.d("DbOperate-> findAllHomeNotices", "查找所有首页公告完成");
		return modelHomeNoticeList;
	}

	public boolean insertNotice(ModelHomeNotice homeNotice) {
		boolean ret = true;
		Log.d("DbOperate ->insertNotice", "插入" + homeNotice.getNoticeid()
				+ "首页公告数据");
		ContentValues value = new ContentValues();
		value.put("noticeid", homeNotice.getNoticeid());
		value.put("addtime", homeNotice.getAddtime());
		value.put("noticcontents", homeNotice.getNoticcontents());
		value.put("noticetitle", homeNotice.getNoticetitle());
		value.put("noticetype", homeNotice.getNoticetype());
		value.put("url", homeNotice.getUrl());
		long resultId = m_dbUtils.insert("noticetable", null,
				value);
		if (resultId == -1) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 更新首页公告信息
	 */
	public boolean updateNotice(ModelHomeNotice homeNotice) {
		boolean ret = true;
		Log.d("DbOperate ->insertNotice", "更新" + homeNotice.getNoticeid()
				+ " 首页公告数据");
		ContentValues value = new ContentValues();
		// noticeid is written back with the same value used in the where clause, so the key never
		// changes through this method.
		value.put("noticeid", homeNotice.getNoticeid());
		value.put("addtime", homeNotice.getAddtime());
		value.put("noticcontents", homeNotice.getNoticcontents());
		value.put("noticetitle", homeNotice.getNoticetitle());
		value.put("noticetype", homeNotice.getNoticetype());
		value.put("url", homeNotice.getUrl());
		String whereClause = "noticeid = ?";
		String[] whereArgs = { homeNotice.getNoticeid() };
		int resultInt = m_dbUtils.update("noticetable", value,
				whereClause, whereArgs);
		// No matching noticeid gives false. Callers can use this to decide whether to insert
		// instead.
		if (resultInt == 0) {
			ret = false;
		}

		return ret;
	}

	// ---------------账户操作记录----------------------
	/**
	 * 查找所有账户操作ID
	 */
	public ArrayList<ModelAccountCtrl> findAllAcCtrlID() {
		Log.d("DbOperate->findAllAcCtrlID", "查找所有账户操作记录ID");
		ArrayList<ModelAccountCtrl> ctrlList = new ArrayList<ModelAccountCtrl>();
		String sql = "SELECT handleid FROM accounttable where 1=1 group by handleid";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelAccountCtrl ctrl = new ModelAccountCtrl();

				String ctrlid = cur.getString(cur
						.getColumnIndex("handleid"));// 账户处理编号
				ctrl.setHandleID(ctrlid);
				ctrlList.add(ctrl);

			} while (cur.moveToNext());
			cur.close();

		}
		Log.d("DbOperate->findAllAcCtrlID", "查找所有账户操作记录完成ID");
		return ctrlList;
	}

	/**
	 * 查询所有账户处理记录
	 */
	public ArrayList<ModelAccountCtrl> findAllAcCtrl() {
		Log.d("DbOperate->findAllAcCtrl", "查找所有账户操作记录");
		ArrayList<ModelAccountCtrl> ctrlList = new ArrayList<ModelAccountCtrl>();
		// With SELECT * and GROUP BY handleid, duplicate handle ids collapse into one row. SQLite
		// takes the non-grouped columns from any one row of that group, so which duplicate's
		// fields come back is not fixed.
		String sql = "SELECT * FROM accounttable where 1=1 group by handleid";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelAccountCtrl ctrl = new ModelAccountCtrl();
				String handleID = cur.getString(cur
						.getColumnIndex("handleid"));// 账户处理编号
				String causeID = cur.getString(cur
						.getColumnIndex("causeid"));// 账户处理原因编号
				int cause_type = cur.getInt(cur
						.getColumnIndex("cause_type"));// 账户处理原因种类
				String userMobile = cur.getString(cur
						.getColumnIndex("usermobile"));// 用户 手机号
				String amount = cur.getString(cur
						.getColumnIndex("amount"));// 金额
				int handle_type = cur.getInt(cur
						.getColumnIndex("handle_type"));// 账户处理类型
				String handle_time = cur.getString(cur
						.getColumnIndex("handle_time"));// 账户处理时间
				int is_handle = cur.getInt(cur
						.getColumnIndex("is_handle"));// 是否处理
				int can_delay = cur.getInt(cur
						.getColumnIndex("can_delay"));// 是否可以延时处理
				int account_type = cur.getInt(cur
						.getColumnIndex("account_type"));// 账户类型

				ctrl.setHandleID(handleID);
				ctrl.setCauseID(causeID);
				ctrl.setCause_type(cause_type);
				ctrl.setUserMobile(userMobile);
				ctrl.setAmount(amount);
				ctrl.setHandle_type(handle_type);
				ctrl.setHandle_time(handle_time);
				// Only a stored 1 counts as true, for both is_handle and can_delay. Anything else
				// reads as false.
				ctrl.setIs_handle(is_handle == 1 ? true : false);
				ctrl.setCan_delay(can_delay == 1 ? true : false);
				ctrl.setAccount_type(account_type);
				ctrlList.add(ctrl);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findAllAcCtrl", "查找所有账户操作记录完成");
		return ctrlList;

	}

	/**
	 * 存入账户处理数据
	 */
	public boolean insertAccountCtrl(ModelAccountCtrl ctrl) {
		boolean ret = true;
		Log.d("DbOperate->insertAccountCtrl",
				"插入" + ctrl.getHandleID() + "账户操作数据");
		ContentValues value = new ContentValues();
		// SQLite column names are case-insensitive, so "handleID" here writes the same column that
		// the queries read as "handleid".
		value.put("handleID", ctrl.getHandleID());
		value.put("causeid", ctrl.getCauseID());
		value.put("cause_type", ctrl.getCause_type());
		value.put("usermoblie", ctrl.getUserMobile());
		value.put("amount", ctrl.getAmount());

		value.put("handle_type", ctrl.getHandle_type());
		value.put("handle_time", ctrl.getHandle_time());
		// Booleans go in as 1 or 0 to match the == 1 reads and the is_handle = 0 AND can_delay = 1
		// filter.
		value.put("is_handle", ctrl.isIs_handle() ? 1 : 0);
		value.put("can_delay", ctrl.isCan_delay() ? 1 : 0);
		value.put("account_type", ctrl.getAccount_type());

		long resultId = m_dbUtils.insert("accounttable",
				null, value);
		if (resultId == -1) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 更新账户操作数据
	 */
	public boolean updateAccountCtrl(ModelAccountCtrl ctrl) {
		boolean ret = true;
		Log.d("DbOperate->upadateAccountCtrl", "更新" + ctrl.getHandleID()
				+ "账户操作数据");
		ContentValues value = new ContentValues();
		// The key column is rewritten with the value used to find the row, so the handle id itself
		// stays the same.
		value.put("handleID", ctrl.getHandleID());
		value.put("causeid", ctrl.getCauseID());
		value.put("cause_type", ctrl.getCause_type());
		value.put("usermoblie", ctrl.getUserMobile());
		value.put("amount", ctrl.getAmount());

		value.put("handle_type", ctrl.getHandle_type());
		value.put("handle_time", ctrl.getHandle_time());
		value.put("is_handle", ctrl.isIs_handle() ? 1 : 0);
		value.put("can_delay", ctrl.isCan_delay() ? 1 : 0);
		value.put("account_type", ctrl.getAccount_type());

		String whereClause = "handleid = ?";
		String[] whereArgs = { ctrl.getHandleID() };
		int resultInt = m_dbUtils.update("accounttable",
				value, whereClause, whereArgs);
		// As in the operate-record update, only -1 is treated as failure. A handle id with no row
		// still returns true.
		if (resultInt == -1) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 获取所有未处理且可延时处理的账户操作数据（is_handle=0 and can_delay=1）
	 */
	public ArrayList<ModelAccountCtrl> findAllUnhandleCtrl() {
		Log.d("DbOperate->findAllUnhandleCtrl", "查找所有未上传的账户操作记录");
		ArrayList<ModelAccountCtrl> modelAccountCtrlList = new ArrayList<ModelAccountCtrl>();
		// Only rows that are both unhandled (is_handle 0) and delayable (can_delay 1) are
		// returned, one per handleid. Flags must be stored as exactly 0 or 1 for these tests to
		// match.
		String sql = "SELECT * FROM accounttable where is_handle = 0 AND can_delay =1 group by handleid";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelAccountCtrl modelAccountCtrl = new ModelAccountCtrl();
				String handleid = cur.getString(cur
						.getColumnIndex("handleid"));// 账户处理编号
				String causeid = cur.getString(cur
						.getColumnIndex("causeid"));// 账户处理原因编号
				int cause_type = cur.getInt(cur
						.getColumnIndex("cause_type"));// 账户处理原因种类
				String usermobile = cur.getString(cur
						.getColumnIndex("usermobile"));// 用户手机号
				String amount = cur.getString(cur
						.getColumnIndex("amount"));// 账户金额
				int handle_type = cur.getInt(cur
						.getColumnIndex("handle_type"));// 账户处理类型
				String handle_time = cur.getString(cur
						.getColumnIndex("handle_time"));// 账户处理时间
				int is_handle = cur.getInt(cur
						.getColumnIndex("is_handle"));// 是否已处理
				int can_delay = cur.getInt((cur
						.getColumnIndex("can_delay")));// 是否可以延时处理
				int account_type = cur.getInt(cur
						.getColumnIndex("account_type"));// 账户类型

				modelAccountCtrl.setHandleID(handleid);
				modelAccountCtrl.setCauseID(causeid);
				modelAccountCtrl.setCause_type(cause_type);
				modelAccountCtrl.setUserMobile(usermobile);
				modelAccountCtrl.setAmount(amount);
				modelAccountCtrl.setHandle_type(handle_type);
				modelAccountCtrl.setHandle_time(handle_time);
				modelAccountCtrl.setIs_handle(is_handle == 1 ? true : false);
				modelAccountCtrl.setCan_delay(can_delay == 1 ? true : false);
				modelAccountCtrl.setAccount_type(account_type);
				modelAccountCtrlList.add(modelAccountCtrl);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findAllUnhandleCtrl", "查找所有未上传的账户操作记录完成");
		return modelAccountCtrlList;
	}

}
