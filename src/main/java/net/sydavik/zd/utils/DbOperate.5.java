package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelOperateRecord;

/**
 * Wraps the ad and operation-record tables behind DbUtils. m_dbUtils starts out null and is never
 * assigned in this class, so it must be set before any method is called, or each call throws
 * NullPointerException.
 */
public class DbOperate {
	DbUtils m_dbUtils = null;

	/**按标签和时间获取锁屏广告
	 * @return 广告队列
	 */
	public ArrayList<ModelLockAd> getShowTimeMain3Ad(String searchTagdata,String[] time){
		ArrayList<ModelLockAd> listAD = new ArrayList<>();

		// The inner query keeps rows for the given tag that have is_down = 1, a non-empty fpath_h,
		// an imagepath and flag_open 0 or 1. It also keeps only rows whose daily window holds the
		// current local HH:MM, or rows with no window at all. The times are zero-padded text, so
		// with a window of 08:00 to 22:30, 09:15 matches. A window whose start is later than its
		// end, such as 22:00 to 06:00, never matches.
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM (    "
				+ "SELECT * FROM lockadtable WHERE is_down = 1 AND tagdata=?"
				+ " AND fpath_h <> '' AND imagepath is not null AND " +
				"( flag_open = 1 OR flag_open = 0 ) " +
				"AND ( ( strftime( '%H:%M', 'now', 'localtime' ) BETWEEN strftime( schedule_start ) AND strftime( schedule_end )  " +
				") " +
				" OR ( schedule_start IS NULL AND schedule_end IS NULL )  " +
				") ORDER BY id desc) " +
				"where (datetime(?,'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR " +
				"(datetime(?,'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR " +
				"(datetime(?,'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR " +
				"(datetime(?,'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR" +
				"(datetime(?,'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))"
				+ " order by id desc",
				new String[]{String.valueOf(searchTagdata), String.valueOf(time[0]), String.valueOf(time[1]),
						String.valueOf(time[2]), String.valueOf(time[3]), String.valueOf(time[4])});

		// An empty result returns an empty list, never null. Rows come newest id first.
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelLockAd modelLockAd = new ModelLockAd();
				String unlock_score = cur.getString(cur.getColumnIndex("unlock_score"));
				String share_score = cur.getString(cur.getColumnIndex("share_score"));
				String zan_score = cur.getString(cur.getColumnIndex("zan_score"));
				String favorite_score = cur.getString(cur.getColumnIndex("favorite_score"));
				String click_score = cur.getString(cur.getColumnIndex("click_score"));
				String unlock_rebate = cur.getString(cur.getColumnIndex("unlock_rebate"));
				String share_rebate = cur.getString(cur.getColumnIndex("share_rebate"));
				String zan_rebate = cur.getString(cur.getColumnIndex("zan_rebate"));
				String favorite_rebate = cur.getString(cur.getColumnIndex("favorite_rebate"));
				String click_rebate = cur.getString(cur.getColumnIndex("click_rebate"));
				int is_unlock = cur.getInt(cur.getColumnIndex("is_unlock"));
				int is_share = cur.getInt(cur.getColumnIndex("is_share"));
				int is_favorite = cur.getInt(cur.getColumnIndex("is_favorite"));
				int is_zan = cur.getInt(cur.getColumnIndex("is_zan"));
				int is_click = cur.getInt(cur.getColumnIndex("is_click"));
				int is_haveIcon = cur.getInt(cur.getColumnIndex("is_haveicon"));
				String browse_iconUrl = cur.getString(cur.getColumnIndex("browse_iconurl"));
				String share_iconUrl = cur.getString(cur.getColumnIndex("share_iconurl"));
				String favorite_iconUrl = cur.getString(cur.getColumnIndex("favorite_iconurl"));
				String zan_iconUrl = cur.getString(cur.getColumnIndex("zan_iconurl"));
				String unlock_iconUrl = cur.getString(cur.getColumnIndex("unlock_iconurl"));
				cur.getString(cur.getColumnIndex("touch_iconurl"));
				String untouch_iconUrl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
				cur.getInt(cur.getColumnIndex("towhere_type"));
				String dowhat_type = cur.getString(cur.getColumnIndex("dowhat_type"));
				String adsid = cur.getString(cur.getColumnIndex("adsid"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String title = cur.getString(cur.getColumnIndex("title"));
				String description = cur.getString(cur.getColumnIndex("description"));
				String categories = cur.getString(cur.getColumnIndex("categories"));
				String region = cur.getString(cur.getColumnIndex("region"));
				String creat_time = cur.getString(cur.getColumnIndex("creat_time"));
				String link = cur.getString(cur.getColumnIndex("link"));
				String imagepath = cur.getString(cur.getColumnIndex("imagepath"));
				String width = cur.getString(cur.getColumnIndex("width"));
				String height = cur.getString(cur.getColumnIndex("height"));
				String location = cur.getString(cur.getColumnIndex("location"));
				String start_time = cur.getString(cur.getColumnIndex("start_time"));
				String end_time = cur.getString(cur.getColumnIndex("end_time"));
				int click_time = cur.getInt(cur.getColumnIndex("click_time"));
				int look_time = cur.getInt(cur.getColumnIndex("look_time"));
				cur.getString(cur.getColumnIndex("flag_open"));
				String schedule_start = cur.getString(cur.getColumnIndex("schedule_start"));
				String schedule_end = cur.getString(cur.getColumnIndex("schedule_end"));
				long ads_length = cur.getLong(cur.getColumnIndex("ads_length"));
				String special = cur.getString(cur.getColumnIndex("special"));
				String unlock_rebate_nobind = cur.getString(cur.getColumnIndex("unlock_rebate_nobind"));
				String unlock_score_nobind = cur.getString(cur.getColumnIndex("unlock_score_nobind"));
				String share_rebate_nobind = cur.getString(cur.getColumnIndex("share_rebate_nobind"));
				String share_score_nobind = cur.getString(cur.getColumnIndex("share_score_nobind"));
				String click_rebate_nobind = cur.getString(cur.getColumnIndex("click_rebate_nobind"));
				String click_score_nobind = cur.getString(cur.getColumnIndex("click_score_nobind"));
				int sharetype = cur.getInt(cur.getColumnIndex("sharetype"));
				String tagdata = cur.getString(cur.getColumnIndex("tagdata"));
				int outside = cur.getInt(cur.getColumnIndex("outside"));

				modelLockAd.setUnlock_score(unlock_score);
				modelLockAd.setShare_score(share_score);
				modelLockAd.setZan_score(zan_score);
				modelLockAd.setFavorite_score(favorite_score);
				modelLockAd.setClick_score(click_score);

				modelLockAd.setUnlock_rebate(unlock_rebate);
				modelLockAd.setShare_rebate(share_rebate);
				modelLockAd.setZan_rebate(zan_rebate);
				modelLockAd.setFavorite_rebate(favorite_rebate);
				modelLockAd.setClick_rebate(click_rebate);

				// Only a stored 1 counts as true. 0, NULL and any other number all give false.
				modelLockAd.setIs_unlock(is_unlock==1?true:false);
				modelLockAd.setIs_share(is_share==1?true:false);
				modelLockAd.setIs_favorite(is_favorite==1?true:false);
				modelLockAd.setIs_zan(is_zan==1?true:false);
				modelLockAd.setIs_click(is_click==1?true:false);
				modelLockAd.setIs_haveIcon(is_haveIcon==1?true:false);

				modelLockAd.setBrowse_iconUrl(browse_iconUrl);
				modelLockAd.setShare_iconUrl(share_iconUrl);
				modelLockAd.setFavorite_iconUrl(favorite_iconUrl);
				modelLockAd.setZan_iconUrl(zan_iconUrl);
				modelLockAd.setUnlock_iconUrl(unlock_iconUrl);
				modelLockAd.setTouch_iconUrl(untouch_iconUrl);
				modelLockAd.setUntouch_iconUrl(untouch_iconUrl);

				modelLockAd.setTouch_iconUrl(untouch_iconUrl);
				modelLockAd.setDowhat_type(dowhat_type);
				modelLockAd.setAdsid(adsid);
				modelLockAd.setType(type);
				modelLockAd.setTitle(title);
				modelLockAd.setDescription(description);
				modelLockAd.setCategories(categories);
				modelLockAd.setRegion(region);
				modelLockAd.setCreat_time(creat_time);
				modelLockAd.setLink(link);
				modelLockAd.setImagepath(imagepath);

				modelLockAd.setWidth(width);
				modelLockAd.setHeight(height);
				modelLockAd.setLocation(location);

				modelLockAd.setStart_time(start_time);
				modelLockAd.setEnd_time(end_time);
				modelLockAd.setClick_time(click_time);
				modelLockAd.setLook_time(look_time);

				modelLockAd.setSchedule_start(schedule_start);
				modelLockAd.setSchedule_end(schedule_end);

				modelLockAd.setAds_length(ads_length);
				modelLockAd.setSpecial(special);
				modelLockAd.setUnlock_rebate_nobind(unlock_rebate_nobind);
				modelLockAd.setUnlock_score_nobind(unlock_score_nobind);
				modelLockAd.setShare_rebate_nobind(share_rebate_nobind);
				modelLockAd.setShare_score_nobind(share_score_nobind);
				modelLockAd.setClick_rebate_nobind(click_rebate_nobind);
				modelLockAd.setClick_score_nobind(click_score_nobind);
				modelLockAd.setSharetype(sharetype);
				modelLockAd.setTagdata(tagdata);
				modelLockAd.setOutside(outside);
				// These columns are read inline, so a missing column here fails the same way as
				// one above: getColumnIndex gives -1 and the read throws.
				modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
				modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
				modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
				modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
				modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
				listAD.add(modelLockAd);
			} while (cur.moveToNext());
			cur.close();
		}
		return listAD;
	}
	/**获取特殊广告ID
	 * @return ID集合
	 */
	public ArrayList<String> findSpecialAdID(){
		Log.d("DbOperate->findSpecialAdID","查找所有特殊广告ID");

		ArrayList<String> newsAdList = new ArrayList<>();

		// Only flag_open = 0 rows are returned. The lockad display query accepts both 0 and 1, so
		// these ids are a subset of what it can show.
		String sql = "SELECT id,adsid FROM lockadtable where flag_open=0";
		Cursor cur = m_dbUtils.rawQuery(sql, null);

		if (cur != null && cur.moveToFirst()) {
			do {
				String strAdID = cur.getString(cur.getColumnIndex("adsid"));
				// A row with NULL adsid adds a null entry to the list.
				newsAdList.add(strAdID);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findSpecialAdID","查找所有特殊锁屏广告ID完成");
		return newsAdList;
	}

	/**
	 * Logs SQLite's own local HH:MM. This is the value the schedule window check in
	 * getShowTimeMain3Ad compares against.
	 */
	public void test(){
		Cursor cur = null;
		String sql;

		sql = "SELECT strftime('%H:%M','now','localtime') AS time";

		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			Log.d("DbOperate->test","time"+cur.getString(cur.getColumnIndex("time")));
		}
	}
	
	//查询是否达到每天3次限额
	private boolean overUnlockTime(String adsid){
		Log.d("DbOperate->overUnlockTime","");

		String strSql = "SELECT count(*) AS unlocktimes FROM unlock_log WHERE adsid=? AND date('now') = date(unlocktime)";
		Cursor cur = m_dbUtils.rawQuery(strSql, new String[]{adsid});
				
		if (cur != null && cur.moveToFirst()) {
			int unlocktimes = cur.getInt(cur.getColumnIndex("unlocktimes"));
			if(unlocktimes >=3){
				return true;
			}else{
				return false;
			} 
		}
		return false;
	}
	/**插入广告数据,新增插入
	 * @param modelLockAd 锁屏广告
	 * @return 是否插入成功
	 */
	public boolean insertLockAd(ModelLockAd modelLockAd){
		Log.d("DbOperate->insertLockAd","插入"+modelLockAd.getAdsid()+"广告数据");
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("adsid", modelLockAd.getAdsid());
		contentValues.put("type", modelLockAd.getType());
		contentValues.put("title", modelLockAd.getTitle());
		contentValues.put("description", modelLockAd.getDescription());
		contentValues.put("categories", modelLockAd.getCategories());
	
		contentValues.put("region", modelLockAd.getRegion());
		contentValues.put("creat_time", modelLockAd.getCreat_time());
		contentValues.put("link", modelLockAd.getLink());
		contentValues.put("imagepath", modelLockAd.getImagepath());
		contentValues.put("width", modelLockAd.getWidth());
		
		contentValues.put("height", modelLockAd.getHeight());
		contentValues.put("location", modelLockAd.getLocation());
		
		contentValues.put("start_time", modelLockAd.getStart_time());
		contentValues.put("end_time", modelLockAd.getEnd_time());
		contentValues.put("click_time", modelLockAd.getClick_time());
		contentValues.put("look_time", modelLockAd.getLook_time());
		
		contentValues.put("schedule_start", modelLockAd.getSchedule_start());
		contentValues.put("schedule_end", modelLockAd.getSchedule_end());
		contentValues.put("ads_length", modelLockAd.getAds_length());
		// is_down is not written here. getShowTimeMain3Ad needs is_down = 1, so an inserted ad
		// only shows once that column holds 1 from its default or a later update.
		contentValues.put("flag_open", modelLockAd.getFlag_open());
		
		contentValues.put("unlock_score", modelLockAd.getUnlock_score());
		contentValues.put("share_score", modelLockAd.getShare_score());
		contentValues.put("zan_score", modelLockAd.getZan_score());
		contentValues.put("favorite_score", modelLockAd.getFavorite_score());
		contentValues.put("click_score", modelLockAd.getClick_score());
		
		contentValues.put("unlock_rebate", modelLockAd.getUnlock_rebate());
		contentValues.put("share_rebate", modelLockAd.getShare_rebate());
		contentValues.put("zan_rebate", modelLockAd.getZan_rebate());
		contentValues.put("favorite_rebate", modelLockAd.getFavorite_rebate());
		contentValues.put("click_rebate", modelLockAd.getClick_rebate());
		
		// Booleans are stored as 1/0 to match the ==1 checks used on read.
		contentValues.put("is_unlock", modelLockAd.isIs_unlock()?1:0);
		contentValues.put("is_share", modelLockAd.isIs_share()?1:0);
		contentValues.put("is_favorite", modelLockAd.isIs_favorite()?1:0);
		contentValues.put("is_zan", modelLockAd.isIs_zan()?1:0);
		contentValues.put("is_click", modelLockAd.isIs_click()?1:0);
		
		contentValues.put("is_haveicon", modelLockAd.isIs_haveIcon()?1:0);
		contentValues.put("lock_iconstyle", modelLockAd.getLock_iconStyle());
		contentValues.put("browse_iconurl", modelLockAd.getBrowse_iconUrl());
		contentValues.put("share_iconurl", modelLockAd.getShare_iconUrl());
		contentValues.put("favorite_iconurl", modelLockAd.getFavorite_iconUrl());
			
		contentValues.put("towhere_type", modelLockAd.getTowhere_type());
		contentValues.put("dowhat_type", modelLockAd.getDowhat_type());

		contentValues.put("click_rebate_nobind", modelLockAd.getClick_rebate_nobind());
		contentValues.put("click_score_nobind", modelLockAd.getClick_score_nobind());
		contentValues.put("share_rebate_nobind", modelLockAd.getShare_rebate_nobind());
		contentValues.put("share_score_nobind", modelLockAd.getShare_score_nobind());
		contentValues.put("unlock_rebate_nobind", modelLockAd.getUnlock_rebate_nobind());
		contentValues.put("unlock_score_nobind", modelLockAd.getUnlock_score_nobind());

		contentValues.put("sharetype", modelLockAd.getSharetype());
		contentValues.put("tagdata", modelLockAd.getTagdata());
		contentValues.put("outside", modelLockAd.getOutside());

		contentValues.put("from_type", modelLockAd.getFrom_type());
		contentValues.put("ad_show_url", modelLockAd.getAd_show_url());
		contentValues.put("ad_click_url", modelLockAd.getAd_click_url());
		contentValues.put("fpath", modelLockAd.getFpath());
		contentValues.put("fpath_h", modelLockAd.getFpath_h());


		// A duplicate key or a constraint failure comes back as -1, not as an exception.
		long ok = m_dbUtils.insert("lockadtable", null, contentValues);
		return ok==-1?false:true;
	}
	
	//查询所有操作记录ID
	public ArrayList<String > findAllOpRecordID(){
		Log.d("DbOperate->findAllOpRecordID","查找所有操作记录ID");

		ArrayList<String> recordlist=new ArrayList<String>();
		String operateid;
		String sql;
			
		sql = "SELECT operateid FROM oprecordtable where 1=1 group by operateid";
			
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				operateid = cur.getString(cur.getColumnIndex("operateid"));			
				recordlist.add(operateid);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findAllOpRecordID","查找所有操作记录ID完成");

		return recordlist;
	}
	//查询所有未上传的操作记录
	public ArrayList<ModelOperateRecord > findAllunDoneOpRecord(){
		Log.d("DbOperate->findAllOpRecord","查找所有操作记录");

		ArrayList<ModelOperateRecord> recordlist=new ArrayList<ModelOperateRecord>();
	
		String sql;
			
		sql = "SELECT * FROM oprecordtable where is_upload = "+0+"  group by operateid";
			
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelOperateRecord modelOperateRecord = new ModelOperateRecord();

				String operateid = cur.getString(cur.getColumnIndex("operateid"));
				String involveid = cur.getString(cur.getColumnIndex("involveid"));
				String operate_time = cur.getString(cur.getColumnIndex("operate_time"));
				int operate_type = cur.getInt(cur.getColumnIndex("operate_type"));

				cur.getInt(cur.getColumnIndex("in_where"));
				String remark = cur.getString(cur.getColumnIndex("remark"));
				int is_upload = cur.getInt(cur.getColumnIndex("is_upload"));
					
				modelOperateRecord.setOperateID(operateid);
				modelOperateRecord.setInvolveID(involveid);
				modelOperateRecord.setOperate_time(operate_time);
				modelOperateRecord.setOperate_type(operate_type);

				modelOperateRecord.setRemark(remark);
				// This is always false here, because the query only selects is_upload = 0 rows.
				modelOperateRecord.setIs_upload(is_upload==1?true:false);	
				recordlist.add(modelOperateRecord);
			} while (cur.moveToNext());
		}
		Log.d("DbOperate->findAllOpRecord","查找所有操作记录完成");

		return recordlist;
	}
	//根据ID查找操作记录
	public ModelOperateRecord findOpRecordByID(String id){
		Log.d("DbOperate->findOpRecordByID","查找指定的操作记录信息");

		String sql;
		// The record is created up front, so a missing id returns an empty record, never null.
		// Callers must check its fields to tell "not found" apart.
		ModelOperateRecord modelOperateRecord = new ModelOperateRecord();
		
		sql = "SELECT * FROM oprecordtable where operateid = ?  group by operateid";
			
		Cursor cur = m_dbUtils.rawQuery(sql, new String[]{String.valueOf(id)});
		if (cur != null && cur.moveToFirst()) {				
			String operateid = cur.getString(cur.getColumnIndex("operateid"));
			String involveid = cur.getString(cur.getColumnIndex("involveid"));
			String operate_time = cur.getString(cur.getColumnIndex("operate_time"));
			int operate_type = cur.getInt(cur.getColumnIndex("operate_type"));
			
			cur.getInt(cur.getColumnIndex("in_where"));
			String remark = cur.getString(cur.getColumnIndex("remark"));
			int is_upload = cur.getInt(cur.getColumnIndex("is_upload"));
			
			modelOperateRecord.setOperateID(operateid);
			modelOperateRecord.setInvolveID(involveid);
			modelOperateRecord.setOperate_time(operate_time);
			modelOperateRecord.setOperate_type(operate_type);
	
			modelOperateRecord.setRemark(remark);
			modelOperateRecord.setIs_upload(is_upload==1?true:false);
			cur.close();
		}
		Log.d("DbOperate->findOpRecordByID","查找指定的操作记录完成");

		return modelOperateRecord;
	}
	
	//插入操作数据
	public boolean insertOpRecord(ModelOperateRecord modelOperateRecord){
		Log.d("DbOperate->insertOpRecord","插入"+modelOperateRecord.getOperateID()+"操作数据");
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("operateid", modelOperateRecord.getOperateID());
		contentValues.put("operate_time", modelOperateRecord.getOperate_time());
		contentValues.put("operate_type", modelOperateRecord.getOperate_type());
		contentValues.put("involveid", modelOperateRecord.getInvolveID());
		contentValues.put("optuuid", modelOperateRecord.getOptUUID());
		
		contentValues.put("remark", modelOperateRecord.getRemark());
		contentValues.put("is_upload", modelOperateRecord.isIs_upload()?1:0);
		
		// -1 means the insert failed. Any other value is the new row id and maps to true.
		long ok = m_dbUtils.insert("oprecordtable", null, contentValues);
		Log.d("DbOperate->insertOpRecord","插入"+modelOperateRecord.getOperateID()+"操作数据完成");

		return ok==-1?false:true;
	}


}
