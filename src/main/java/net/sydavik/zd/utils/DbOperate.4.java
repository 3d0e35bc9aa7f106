package net.sydavik.zd.utils;

import android.database.Cursor;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;

/**
 * Reads ad rows from lockadtable into ModelLockAd lists. Every query here keeps only rows with
 * is_down=1, a non-null imagepath and a flag_open of 0 or 1.
 */
public class DbOperate {
	/**
	 * This must be assigned before any finder runs, because each method calls rawQuery on it
	 * without a null check.
	 */
	DbUtils m_dbUtils = null;

	/**
	 * Returns the ads for one tag whose date window covers the given time, lowest id first. An
	 * empty list means either no row matched or the cursor was null.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdByTime(String searchTagdata, String time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
		// end_time is stretched to 23:59:59 of its day, so an end_time at midnight still matches
		// any time later that same day. The passed time and start_time both get the 'localtime'
		// shift, while end_time is used as stored. The schedule test compares the current local
		// HH:MM with schedule_start and schedule_end as text, so both need zero-padding; as text,
		// "9:00" sorts after "10:00". A window whose start is later than its end, such as "22:00"
		// to "06:00", never matches. A row with only one of the two schedule columns null fails
		// both branches and is dropped.
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable where (datetime(?"
				+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second')) "
				+ " AND tagdata=?"
				+ " AND imagepath is not null AND is_down=1 AND (flag_open=1 OR flag_open=0) AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end))  OR (schedule_start is null and schedule_end is null)) order by id",
				new String[] { time, searchTagdata });
		// A null cursor yields the empty list. When moveToFirst is false there are no rows, but
		// the cursor is still closed below.
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					ModelLockAd modelLockAd = new ModelLockAd();
					// SELECT * returns every column, and getColumnIndex gives -1 for a name the
					// table lacks. Each name read here must therefore exist in lockadtable.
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
					String touch_iconUrl = cur.getString(cur.getColumnIndex("touch_iconurl"));
					String untouch_iconUrl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
					int towhereType = cur.getInt(cur.getColumnIndex("towhere_type"));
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
					String tem_flag_open = cur.getString(cur.getColumnIndex("flag_open"));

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
					// Only a stored 1 maps to true; 0, 2 or any other value maps to false.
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
					
					int from_type=cur.getInt(cur.getColumnIndex("from_type"));
					String ad_show_url=cur.getString(cur.getColumnIndex("ad_show_url"));
					String ad_click_url=cur.getString(cur.getColumnIndex("ad_click_url"));
					String fpath=cur.getString(cur.getColumnIndex("fpath"));
					String fpath_h=cur.getString(cur.getColumnIndex("fpath_h"));
					modelLockAd.setFrom_type(from_type);
					modelLockAd.setAd_show_url(ad_show_url);
					modelLockAd.setAd_click_url(ad_click_url);
					modelLockAd.setFpath(fpath);
					modelLockAd.setFpath_h(fpath_h);
					
					// Rows are appended in cursor order, so the list keeps the query's id
					// ordering.
					listAD.add(modelLockAd);
				} while (cur.moveToNext());
			}
			// By this point every row has been copied into its own model, so closing here loses
			// nothing the returned list needs.
			cur.close();
		}
		return listAD;
	}

	/**
	 * Returns the distinct tag values of ads whose date window covers any of the five given times.
	 * time must hold at least five entries, or reading time[4] throws; any extra entries are
	 * ignored. Each model carries only tagdata, and every other field keeps its default.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdTagDataByAllTime(String[] time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
		// The inner query applies the status and daily schedule filters. The outer WHERE keeps a
		// row if any one of the five times falls inside its stretched date window. The five
		// placeholders bind time[0] to time[4] in order.
		Cursor cur = m_dbUtils
				.rawQuery(
						"SELECT distinct(tagdata) as tagdata FROM ( "
								+ " SELECT * FROM lockadtable WHERE is_down = 1 "
								+ " AND imagepath is not null "
								+ "AND ( flag_open = 1 OR flag_open = 0 ) AND ( "
								+ "( strftime( '%H:%M', 'now', 'localtime' ) "
								+ "BETWEEN strftime( schedule_start ) AND strftime( schedule_end )  ) "
								+ " OR ( schedule_start IS NULL AND schedule_end IS NULL )  "
								+ ") ORDER BY id desc) where (datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR (datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR (datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR (datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR(datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second')) ",
						new String[] { time[0], time[1], time[2], time[3], time[4] });
		// A null cursor gives an empty list, the same as in findNeedToShowAdByTime.
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					// A fresh model per distinct tag; DISTINCT already collapses rows that share a
					// tag, so each tag appears once.
					ModelLockAd modelLockAd = new ModelLockAd();
					String tagdata = cur.getString(cur.getColumnIndex("tagdata"));
					modelLockAd.setTagdata(tagdata);
					listAD.add(modelLockAd);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return listAD;
	}

	/**
	 * Uses the same filters as findNeedToShowAdTagDataByAllTime, but is limited to one tag,
	 * returns full rows and orders them highest id first. time must hold at least five entries.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdByAllTime(String searchTagdata, String[] time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
		// Bind order matters here: the first placeholder is the tagdata inside the subquery, and
		// the next five are time[0] to time[4]. A row matching several of the times still appears
		// only once, because the times are OR-ed within one WHERE.
		Cursor cur = m_dbUtils
				.rawQuery(
						"SELECT * FROM (   "
								+ " SELECT * FROM lockadtable WHERE is_down = 1 AND tagdata=?"
								+ " AND imagepath is not null "
								+ "AND ( flag_open = 1 OR flag_open = 0 ) AND ( "
								+ "( strftime( '%H:%M', 'now', 'localtime' ) "
								+ "BETWEEN strftime( schedule_start ) AND strftime( schedule_end )  ) "
								+ " OR ( schedule_start IS NULL AND schedule_end IS NULL )  "
								+ ") ORDER BY id desc) "
								+ "where (datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR "
								+ "(datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR "
								+ "(datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR "
								+ "(datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second'))  OR"
								+ "(datetime(?"
								+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second')) order by id desc",
						new String[] { searchTagdata, time[0], time[1], time[2], time[3], time[4] });
		// A null cursor or no rows yields the empty list; otherwise the cursor is closed after the
		// loop.
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					ModelLockAd modelLockAd = new ModelLockAd();
					// These column reads mirror findNeedToShowAdByTime. A column added to one
					// mapping must also be added to the other, or the two methods will return
					// differently filled models.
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
					String touch_iconUrl = cur.getString(cur.getColumnIndex("touch_iconurl"));
					String untouch_iconUrl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
					int towhereType = cur.getInt(cur.getColumnIndex("towhere_type"));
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
					String tem_flag_open = cur.getString(cur.getColumnIndex("flag_open"));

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
					// Only a stored 1 maps to true here as well; every other value becomes false.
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
					
					int from_type=cur.getInt(cur.getColumnIndex("from_type"));
					String ad_show_url=cur.getString(cur.getColumnIndex("ad_show_url"));
					String ad_click_url=cur.getString(cur.getColumnIndex("ad_click_url"));
					String fpath=cur.getString(cur.getColumnIndex("fpath"));
					String fpath_h=cur.getString(cur.getColumnIndex("fpath_h"));
					modelLockAd.setFrom_type(from_type);
					modelLockAd.setAd_show_url(ad_show_url);
					modelLockAd.setAd_click_url(ad_click_url);
					modelLockAd.setFpath(fpath);
					modelLockAd.setFpath_h(fpath_h);
					
					listAD.add(modelLockAd);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return listAD;
	}
}
