package net.sydavik.zd.utils;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;

/**
 * Reads lock-screen ad rows from lockadtable through m_dbUtils and maps each column onto a
 * ModelLockAd by name.
 */
public class DbOperate {

	/**
	 * Both lookups call rawQuery on this field with no check, so it must be assigned before either
	 * method runs.
	 */
	DbUtils m_dbUtils = null;
	
	
	/**
	 * Builds one ModelLockAd per distinct adsid in lockadtable. The result is never null: a null
	 * cursor or an empty table gives an empty list.
	 */
	public ArrayList<ModelLockAd> findAllLockAd(){
		Log.d("DbOperate->findAllLockAd","查找所有锁屏广告");
		ArrayList<ModelLockAd> modelLockAdList = new ArrayList<ModelLockAd>();
		// GROUP BY adsid yields one row per distinct adsid, so duplicate rows for the same ad come
		// back once. SQLite does not say which row of a group supplies the other columns. All rows
		// with a NULL adsid also fold into a single row.
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable group by adsid",null);
		
		// A null cursor and an empty result both skip the loop, and the method returns the empty
		// list.
		if(cur != null && cur.moveToFirst()){
			do{
				ModelLockAd modelLockAd = new ModelLockAd();
				// Scores and rebates stay as strings here; nothing in this class parses or checks
				// them as numbers.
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
				// These columns are read as ints and turned into booleans further down by
				// comparing them with 1.
				int is_unlock = cur.getInt(cur.getColumnIndex("is_unlock"));
				int is_share = cur.getInt(cur.getColumnIndex("is_share"));
				int is_favorite = cur.getInt(cur.getColumnIndex("is_favorite"));
				int is_zan = cur.getInt(cur.getColumnIndex("is_zan"));
				int is_click = cur.getInt(cur.getColumnIndex("is_click"));
				
				int is_haveIcon = cur.getInt(cur.getColumnIndex("is_haveicon"));
				int lock_iconStyle = cur.getInt(cur.getColumnIndex("lcok_iconstyle"));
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
				// ads_length is read as a long, so values beyond the int range come through
				// unchanged.
				long ads_length = cur.getLong(cur.getColumnIndex("ads_length"));
				String special = cur.getString(cur.getColumnIndex("special"));
				// The _nobind columns exist only for unlock, share and click; zan and favorite
				// have no such variants.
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
				// A flag counts as true only when the stored value is exactly 1. For example, 1
				// gives true, while 0, 2 and -1 all give false.
				modelLockAd.setIs_unlock(is_unlock == 1 ? true : false);
				modelLockAd.setIs_share(is_share == 1 ? true : false);
				modelLockAd.setIs_favorite(is_favorite == 1 ? true : false);
				modelLockAd.setIs_zan(is_zan == 1 ? true : false);
				modelLockAd.setIs_click(is_click == 1 ? true : false);
				
				modelLockAd.setIs_haveIcon(is_haveIcon == 1 ? true : false);
				modelLockAd.setLock_iconStyle(lock_iconStyle);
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
				
				// The list keeps a reference to this object, not a copy, so the setters below
				// still change the entry that was just added; moving the add to the end gives the
				// same result.
				modelLockAdList.add(modelLockAd);
				modelLockAd.setOutside(outside);
				
				// These last columns go straight from the cursor into the setter, with no local
				// variable in between.
				modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
				modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
				modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
				modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
				modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
				
				
			}while(cur.moveToNext());
			// The cursor is closed only after every row has been copied, because the loop reads
			// through it until moveToNext fails.
			cur.close();
		}
		Log.d("DbOperate->findAllLockAd","查找所有锁屏广告完成");
		
		return modelLockAdList;
	}

	/**
	 * Looks up one ad by adsid and never returns null. When nothing matches, the result is a fresh
	 * ModelLockAd with no fields set, so callers have to check its content rather than compare it
	 * to null. A null adsid becomes the text "null" through String.valueOf, so the lookup matches
	 * an ad stored with that literal id.
	 */
	public ModelLockAd findLockAdById(String adsid){
		Log.d("DbOperate->findLockAdById","查找指定锁屏广告");
		ModelLockAd modelLockAd = new ModelLockAd();
		// quotes in the id are doubled so it stays inside the SQL string literal
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable where adsid = '" + String.valueOf(adsid).replace("'", "''") + "'"+" group by adsid",null);
		
		// Only the first row is read. Because the query groups by adsid and filters on one value,
		// at most one row can come back.
		if(cur != null && cur.moveToFirst()){
				// Unlike findAllLockAd, this path copies the row id into the model. Models from
				// the list carry whatever id ModelLockAd starts with.
				int nid = cur.getInt(cur.getColumnIndex("id"));
				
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
				int is_haveicon = cur.getInt(cur.getColumnIndex("is_haveicon"));
				int lock_iconstyle = cur.getInt(cur.getColumnIndex("lock_iconstyle"));
				String browse_iconurl = cur.getString(cur.getColumnIndex("browse_iconurl"));
				String share_iconurl = cur.getString(cur.getColumnIndex("share_iconurl"));
				String favorite_iconurl = cur.getString(cur.getColumnIndex("favorite_iconurl"));
				String zan_iconurl = cur.getString(cur.getColumnIndex("zan_iconurl"));
				String unlock_iconurl = cur.getString(cur.getColumnIndex("unlock_iconurl"));
				cur.getString(cur.getColumnIndex("touch_iconurl"));
				String untouch_iconurl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
				cur.getInt(cur.getColumnIndex("towhere_type"));
				String dowhat_type = cur.getString(cur.getColumnIndex("dowhat_type"));
				String ad_id = cur.getString(cur.getColumnIndex("adsid"));
				String ad_type = cur.getString(cur.getColumnIndex("type"));
				String title = cur.getString(cur.getColumnIndex("title"));
				String description = cur.getString(cur.getColumnIndex("description"));
				String categories = cur.getString(cur.getColumnIndex("categories"));
				String region = cur.getString(cur.getColumnIndex("region"));
				String time_create = cur.getString(cur.getColumnIndex("creat_time"));
				String link = cur.getString(cur.getColumnIndex("link"));
				String imagepath = cur.getString(cur.getColumnIndex("imagepath"));
				String ads_width = cur.getString(cur.getColumnIndex("width"));
				String ads_height = cur.getString(cur.getColumnIndex("height"));
				String location = cur.getString(cur.getColumnIndex("location"));
				String start_time = cur.getString(cur.getColumnIndex("start_time"));
				String end_time = cur.getString(cur.getColumnIndex("end_time"));
				int click_time = cur.getInt(cur.getColumnIndex("click_time"));
				int look_time = cur.getInt(cur.getColumnIndex("look_time"));
				cur.getString(cur.getColumnIndex("flag_open"));
				String schedule_start = cur.getString(cur.getColumnIndex("schedule_start"));
				String schedule_end = cur.getString(cur.getColumnIndex("schedule_end"));
				long ads_length = cur.getLong(cur.getColumnIndex("ads_length"));
				// is_down is read and mapped only here; models built by findAllLockAd leave it at
				// its initial value.
				int is_down = cur.getInt(cur.getColumnIndex("is_down"));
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
				
				// The setters mirror the reads above. The local names differ from the column
				// names, for example time_create holds creat_time and ads_width holds width.
				modelLockAd.setId(nid);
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
				modelLockAd.setIs_unlock(is_unlock == 1 ? true : false);
				modelLockAd.setIs_share(is_share == 1 ? true : false);
				modelLockAd.setIs_favorite(is_favorite == 1 ? true : false);
				modelLockAd.setIs_zan(is_zan == 1 ? true : false);
				modelLockAd.setIs_click(is_click == 1 ? true : false);
				modelLockAd.setIs_haveIcon(is_haveicon == 1 ? true : false);
				
				modelLockAd.setLock_iconStyle(lock_iconstyle);
				modelLockAd.setBrowse_iconUrl(browse_iconurl);
				modelLockAd.setShare_iconUrl(share_iconurl);
				modelLockAd.setFavorite_iconUrl(favorite_iconurl);
				modelLockAd.setZan_iconUrl(zan_iconurl);
				modelLockAd.setUnlock_iconUrl(unlock_iconurl);
				modelLockAd.setTouch_iconUrl(untouch_iconurl);
				modelLockAd.setUntouch_iconUrl(untouch_iconurl);
				modelLockAd.setTouch_iconUrl(untouch_iconurl);
				modelLockAd.setDowhat_type(dowhat_type);
				modelLockAd.setAdsid(ad_id);
				modelLockAd.setType(ad_type);
				modelLockAd.setTitle(title);
				modelLockAd.setDescription(description);
				modelLockAd.setCategories(categories);
				modelLockAd.setRegion(region);
				modelLockAd.setCreat_time(time_create);
				modelLockAd.setLink(link);
				modelLockAd.setImagepath(imagepath);
				modelLockAd.setWidth(ads_width);
				modelLockAd.setHeight(ads_height);
				modelLockAd.setLocation(location);
				modelLockAd.setStart_time(start_time);
				modelLockAd.setEnd_time(end_time);
				modelLockAd.setClick_time(click_time);
				modelLockAd.setLook_time(look_time);
				modelLockAd.setSchedule_start(schedule_start);
				modelLockAd.setSchedule_end(schedule_end);
				modelLockAd.setAds_length(ads_length);
				// Same rule as the other flags: only a stored 1 becomes true.
				modelLockAd.setIs_down(is_down == 1 ? true : false);
				modelLockAd.setSpecial(special);
				modelLockAd.setUnlock_rebate_nobind(unlock_rebate_nobind);
				modelLockAd.setUnlock_score_nobind(unlock_score_nobind);
				modelLockAd.setShare_rebate_nobind(share_rebate_nobind);
				modelLockAd.setShare_score_nobind(share_score_nobind);
				modelLockAd.setClick_rebate_nobind(click_rebate_nobind);
				modelLockAd.setClick_score_nobind(click_score_nobind);
				modelLockAd.setTagdata(tagdata);
				modelLockAd.setSharetype(sharetype);
				
				modelLockAd.setOutside(outside);
				
				modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
				modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
				modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
				modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
				modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
				
				// The cursor is closed right after the single row is copied, inside the branch
				// that found it.
				cur.close();
		}
		
		Log.d("DbOperate->findLockAdById","查找指定锁屏广告完成");
		return modelLockAd;	
	}
	

}
