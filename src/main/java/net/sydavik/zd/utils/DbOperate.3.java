package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;

/**
 * Reads and writes rows of lockadtable through m_dbUtils, always keying updates on the adsid
 * column. m_dbUtils starts null and must be assigned before any method here is called, or the call
 * throws NullPointerException.
 */
public class DbOperate {
    DbUtils m_dbUtils = null;

    //更新广告数据
    public boolean upDateLockAd(ModelLockAd locakAd, String adid) {
        Log.d("DbOperate->upDateLockAd", "更新" + adid + "广告数据");
        boolean isSuccess = true;

        ContentValues cv = new ContentValues();
        cv.put("adsid", locakAd.getAdsid());//txt字段
        cv.put("type", locakAd.getType());//txt字段
        cv.put("title", locakAd.getTitle());//txt字段
        cv.put("description", locakAd.getDescription());//txt字段
        cv.put("categories", locakAd.getCategories());//txt字段
        cv.put("region", locakAd.getRegion());//txt字段
        cv.put("creat_time", locakAd.getCreat_time());//txt字段
        cv.put("link", locakAd.getLink());//txt字段
        cv.put("imagepath", locakAd.getImagepath());//txt字段
        cv.put("width", locakAd.getWidth());//txt字段
        cv.put("height", locakAd.getHeight());//txt字段
        cv.put("location", locakAd.getLocation());//txt字段
        cv.put("start_time", locakAd.getStart_time());//txt字段
        cv.put("end_time", locakAd.getEnd_time());//txt字段
        cv.put("click_time", locakAd.getClick_time());//int字段
        cv.put("look_time", locakAd.getLook_time());//int字段
        cv.put("schedule_start", locakAd.getSchedule_start());//txt字段
        cv.put("schedule_end", locakAd.getSchedule_end());//txt字段
        cv.put("ads_length", locakAd.getAds_length());//int字段
        cv.put("flag_open", locakAd.getFlag_open());//txt字段
        cv.put("unlock_score", locakAd.getUnlock_score());//txt字段
        cv.put("share_score", locakAd.getShare_score());//txt字段
        cv.put("zan_score", locakAd.getZan_score());//txt字段
        cv.put("favorite_score", locakAd.getFavorite_score());//txt字段
        cv.put("click_score", locakAd.getClick_score());//txt字段
        cv.put("unlock_rebate", locakAd.getUnlock_rebate());//txt字段
        cv.put("share_rebate", locakAd.getShare_rebate());//txt字段
        cv.put("zan_rebate", locakAd.getZan_rebate());//txt字段
        cv.put("favorite_rebate", locakAd.getFavorite_rebate());//txt字段
        cv.put("click_rebate", locakAd.getClick_rebate());//txt字段
        // Flags are stored as 1/0. findNeedToShowAd reads them back with == 1, so any stored value
        // other than 1 counts as false.
        cv.put("is_unlock", locakAd.isIs_unlock() ? 1 : 0);//int字段
        cv.put("is_share", locakAd.isIs_share() ? 1 : 0);//int字段
        cv.put("is_favorite", locakAd.isIs_favorite() ? 1 : 0);//int字段
        cv.put("is_zan", locakAd.isIs_zan() ? 1 : 0);//int字段
        cv.put("is_click", locakAd.isIs_click() ? 1 : 0);//int字段
        cv.put("is_haveicon", locakAd.isIs_haveIcon() ? 1 : 0);//int字段
        cv.put("lock_iconstyle", locakAd.getLock_iconStyle());//int字段
        cv.put("browse_iconurl", locakAd.getBrowse_iconUrl());//txt字段
        cv.put("share_iconurl", locakAd.getShare_iconUrl());//txt字段
        cv.put("favorite_iconurl", locakAd.getFavorite_iconUrl());//txt字段
        cv.put("towhere_type", locakAd.getTowhere_type());//int字段
        cv.put("dowhat_type", locakAd.getDowhat_type());//txt字段
        cv.put("special", locakAd.getSpecial());//txt字段
        cv.put("click_rebate_nobind", locakAd.getClick_rebate_nobind());//txt字段
        cv.put("click_score_nobind", locakAd.getClick_score_nobind());//txt字段
        cv.put("share_rebate_nobind", locakAd.getShare_rebate_nobind());//txt字段
        cv.put("share_score_nobind", locakAd.getShare_score_nobind());//txt字段
        cv.put("unlock_rebate_nobind", locakAd.getUnlock_rebate_nobind());//txt字段
        cv.put("unlock_score_nobind", locakAd.getUnlock_score_nobind());//txt字段
        cv.put("sharetype", locakAd.getSharetype());//int字段
        cv.put("tagdata", locakAd.getTagdata());//txt字段
        cv.put("outside", locakAd.getOutside());//int字段
        cv.put("ad_show_url", locakAd.getAd_show_url());//txt字段
        cv.put("ad_click_url", locakAd.getAd_click_url());//txt字段
        cv.put("from_type", locakAd.getFrom_type());//int字段
        cv.put("fpath", locakAd.getFpath());//txt字段
        cv.put("fpath_h", locakAd.getFpath_h());//txt字段

        // The row is chosen by the adid argument, not by locakAd.getAdsid(), so a row can be found
        // by its current id while its adsid column is overwritten with the model's value.
        String[] args = {adid};

        // Every row whose adsid matches is updated. The result is true if at least one row
        // changed; no row is inserted when none matches. is_down and last_unlocktime are not in
        // cv, so they keep their stored values.
        int upcount = m_dbUtils.update("lockadtable", cv, "adsid = ?", args);

        if (upcount == 0) {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 页面滑动到本页面的图片是否已下载成功
     *
     * @param adsId
     */
    public boolean updateAdImgIsDown(String adsId, boolean isDown) {
        Log.d("DbOperate->updateAdImgIsDown", "更新" + adsId + "下载图片状态：" + isDown);
        boolean isSuccess = true;

        ContentValues cv = new ContentValues();
        // Stored as 1 or 0. The result is false when no row has this adsid.
        cv.put("is_down", isDown ? 1 : 0);
        String[] args = {adsId};

        int upcount = m_dbUtils.update("lockadtable", cv, "adsid = ?", args);

        if (upcount != 0) {
            isSuccess = true;
            LogUtil.recordLog("DB ACTION: IS_DOWN flag being set to 1, adsid:  " + adsId);
        } else {
            LogUtil.recordLog("FAILED DB ACTION: IS_DOWN flag being set to 1, adsid:  " + adsId);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 获得当前页面图片是否应该已下载
     */
    public boolean getAdImgIfDown(String adsId) {
        Log.d("DbOperate->getAdImgIsDown", "获得广告下载的状况");
        boolean isDown = false;

        // True only when a row with this adsid exists and has is_down=1. No matching row, or a
        // null cursor, gives false. A null adsId is passed as the text "null".
        Cursor mCursor = m_dbUtils.rawQuery(
                "SELECT * FROM lockadtable where adsid = ? and is_down=1",
                new String[]{String.valueOf(adsId)});
        if (mCursor != null && mCursor.moveToFirst()) {
            isDown = true;
            mCursor.close();
        }
        Log.d("DbOperate->getAdImgIsDown", "获得广告下载的状况为" + isDown);
        return isDown;
    }

    /**
     * 更新某个广告的解锁状态
     */
    public boolean updateLockAdIfunlocked(String adsid, int state) {
        Log.d("DbOperate->updateLockAdIfunlocked", "更新" + adsid + "是否解锁过");
        boolean isSuccess = true;

        ContentValues cv = new ContentValues();
        // The state is written exactly as given, with no range check.
        cv.put("is_unlock", state);// 1为状态已被解锁过
        String[] args = {adsid};

        int upcount = m_dbUtils.update("lockadtable", cv, "adsid = ?", args);

        if (upcount != 0) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 更新指定广告的最后解锁时间
     */
    public boolean updateLockAdLastTime(String adsid, long time) {
        Log.d("DbOperate->updateLockAdIfshow", "更新" + adsid + "是否解锁过");
        boolean isSuccess = true;

        ContentValues cv = new ContentValues();
        // The value is stored as a 64-bit integer without conversion.
        cv.put("last_unlocktime", time);
        String[] args = {adsid};

        int upcount = m_dbUtils.update("lockadtable", cv, "adsid = ?", args);

        if (upcount != 0) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 查询出所有满足显示条件的锁屏广告
     * 1.符合当前时间段要求
     * 2.当前天数在广告曝光期限内的锁屏广告
     * 3.还能显示的锁屏广告
     * 4.当前广告已下载完图片广告数据的
     * 5.查询出当前时间内可显示的广告
     */
    public ArrayList<String> findNeedToShowAdID() {
        Log.d("DbOperate->findNeedToShowAdID", "查找所有未解锁过的锁屏广告ID");
        ArrayList<String> newsAdList = new ArrayList<String>();

        // Filters, all in device local time: today's date must fall within
        // date(start_time)..date(end_time), both days included; the image must be downloaded
        // (is_down=1); flag_open must be exactly 0 or 1, so null or other values drop the row; and
        // the current "HH:MM" must fall within the schedule, or both schedule columns must be
        // null. Only the adsid column is read back, in ascending id order.
        Cursor mCursor = m_dbUtils
                .rawQuery(
                        "SELECT id,adsid FROM lockadtable where (date('now','localtime') between date(start_time) and date(end_time))  AND is_down=1 AND (flag_open=1 OR flag_open=0) AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end))  OR (schedule_start is null and schedule_end is null)) order by id ",
                        null);

        // When the cursor is null or empty, the returned list is empty rather than null.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String strAdID = mCursor.getString(mCursor.getColumnIndex("adsid"));
                newsAdList.add(strAdID);
            } while (mCursor.moveToNext());
            mCursor.close();
        }

        Log.d("DbOperate->findNeedToShowAdID", "查找所有未解锁过的锁屏广告ID完成");
        return newsAdList;

    }

    /**
     * 根据tag标签查找需要展示的广告
     */
    public ArrayList<ModelLockAd> findNeedToShowAd(String searchTagdata) {
        ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();

        // Same show filters as findNeedToShowAdID plus an exact tagdata match, but ordered by id
        // descending, so rows with higher ids come first. A null searchTagdata becomes the text
        // "null" through String.valueOf and only matches that literal.
        Cursor mCursor = m_dbUtils.rawQuery(
                "SELECT * FROM lockadtable where (date('now','localtime') between date(start_time) and date(end_time))  AND tagdata=?"
                        + " AND is_down=1"
                        + " AND (flag_open=1 OR flag_open=0)"
                        + " AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end)) " +
                        " OR (schedule_start is null and schedule_end is null)) order by id desc",
                new String[]{String.valueOf(searchTagdata)});
        // One ModelLockAd is built per row. No rows, or a null cursor, gives an empty list.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                // 提取广告数据
                ModelLockAd ad = new ModelLockAd();
                // The icon columns zan_iconurl, unlock_iconurl, touch_iconurl and untouch_iconurl
                // are read here but never written by upDateLockAd, so they keep whatever the row
                // held when it was created.
                String unlock_score = mCursor.getString(mCursor.getColumnIndex("unlock_score"));
                String share_score = mCursor.getString(mCursor.getColumnIndex("share_score"));
                String zan_score = mCursor.getString(mCursor.getColumnIndex("zan_score"));
                String favorite_score = mCursor.getString(mCursor.getColumnIndex("favorite_score"));
                String click_score = mCursor.getString(mCursor.getColumnIndex("click_score"));
                String unlock_rebate = mCursor.getString(mCursor.getColumnIndex("unlock_rebate"));
                String share_rebate = mCursor.getString(mCursor.getColumnIndex("share_rebate"));
                String zan_rebate = mCursor.getString(mCursor.getColumnIndex("zan_rebate"));
                String favorite_rebate = mCursor.getString(mCursor.getColumnIndex("favorite_rebate"));
                String click_rebate = mCursor.getString(mCursor.getColumnIndex("click_rebate"));
                int is_unlock = mCursor.getInt(mCursor.getColumnIndex("is_unlock"));
                int is_share = mCursor.getInt(mCursor.getColumnIndex("is_share"));
                int is_favorite = mCursor.getInt(mCursor.getColumnIndex("is_favorite"));
                int is_zan = mCursor.getInt(mCursor.getColumnIndex("is_zan"));
                int is_click = mCursor.getInt(mCursor.getColumnIndex("is_click"));
                int is_haveIcon = mCursor.getInt(mCursor.getColumnIndex("is_haveicon"));
                int is_down = mCursor.getInt(mCursor.getColumnIndex("is_down"));
                String browse_iconUrl = mCursor.getString(mCursor.getColumnIndex("browse_iconurl"));
                String share_iconUrl = mCursor.getString(mCursor.getColumnIndex("share_iconurl"));
                String favorite_iconUrl = mCursor.getString(mCursor.getColumnIndex("favorite_iconurl"));
                String zan_iconUrl = mCursor.getString(mCursor.getColumnIndex("zan_iconurl"));
                String unlock_iconUrl = mCursor.getString(mCursor.getColumnIndex("unlock_iconurl"));
                String touch_iconUrl = mCursor.getString(mCursor.getColumnIndex("touch_iconurl"));
                String untouch_iconUrl = mCursor.getString(mCursor.getColumnIndex("untouch_iconurl"));
                int towhere_type = mCursor.getInt(mCursor.getColumnIndex("towhere_type"));
                String dowhat_type = mCursor.getString(mCursor.getColumnIndex("dowhat_type"));
                String adsid = mCursor.getString(mCursor.getColumnIndex("adsid"));
                String type = mCursor.getString(mCursor.getColumnIndex("type"));
                String title = mCursor.getString(mCursor.getColumnIndex("title"));
                String description = mCursor.getString(mCursor.getColumnIndex("description"));
                String categories = mCursor.getString(mCursor.getColumnIndex("categories"));
                String region = mCursor.getString(mCursor.getColumnIndex("region"));
                String creat_time = mCursor.getString(mCursor.getColumnIndex("creat_time"));
                String link = mCursor.getString(mCursor.getColumnIndex("link"));
                String imagepath = mCursor.getString(mCursor.getColumnIndex("imagepath"));
                String width = mCursor.getString(mCursor.getColumnIndex("width"));
                String height = mCursor.getString(mCursor.getColumnIndex("height"));
                String location = mCursor.getString(mCursor.getColumnIndex("location"));
                String start_time = mCursor.getString(mCursor.getColumnIndex("start_time"));
                String end_time = mCursor.getString(mCursor.getColumnIndex("end_time"));
                int click_time = mCursor.getInt(mCursor.getColumnIndex("click_time"));
                int look_time = mCursor.getInt(mCursor.getColumnIndex("look_time"));
                String flag_open = mCursor.getString(mCursor.getColumnIndex("flag_open"));
                String schedule_start = mCursor.getString(mCursor.getColumnIndex("schedule_start"));
                String schedule_end = mCursor.getString(mCursor.getColumnIndex("schedule_end"));
                // ads_length is read as a long, while upDateLockAd writes it from the model's
                // value.
                long ads_length = mCursor.getLong(mCursor.getColumnIndex("ads_length"));
                String special = mCursor.getString(mCursor.getColumnIndex("special"));
                String unlock_rebate_nobind = mCursor.getString(mCursor.getColumnIndex("unlock_rebate_nobind"));
                String unlock_score_nobind = mCursor.getString(mCursor.getColumnIndex("unlock_score_nobind"));
                String share_rebate_nobind = mCursor.getString(mCursor.getColumnIndex("share_rebate_nobind"));
                String share_score_nobind = mCursor.getString(mCursor.getColumnIndex("share_score_nobind"));
                String click_rebate_nobind = mCursor.getString(mCursor.getColumnIndex("click_rebate_nobind"));
                String click_score_nobind = mCursor.getString(mCursor.getColumnIndex("click_score_nobind"));
                int sharetype = mCursor.getInt(mCursor.getColumnIndex("sharetype"));
                String tagdata = mCursor.getString(mCursor.getColumnIndex("tagdata"));
                int outside = mCursor.getInt(mCursor.getColumnIndex("outside"));

                ad.setUnlock_score(unlock_score);
                ad.setShare_score(share_score);
                ad.setZan_score(zan_score);
                ad.setFavorite_score(favorite_score);
                ad.setClick_score(click_score);
                ad.setUnlock_rebate(unlock_rebate);
                ad.setShare_rebate(share_rebate);
                ad.setZan_rebate(zan_rebate);
                ad.setFavorite_rebate(favorite_rebate);
                ad.setClick_rebate(click_rebate);
                ad.setIs_unlock(is_unlock == 1);
                ad.setIs_share(is_share == 1);
                ad.setIs_favorite(is_favorite == 1);
                ad.setIs_zan(is_zan == 1);
                ad.setIs_click(is_click == 1);
                ad.setIs_haveIcon(is_haveIcon == 1);
                ad.setIs_down(is_down == 1);
                ad.setBrowse_iconUrl(browse_iconUrl);
                ad.setShare_iconUrl(share_iconUrl);
                ad.setFavorite_iconUrl(favorite_iconUrl);
                ad.setZan_iconUrl(zan_iconUrl);
                ad.setUnlock_iconUrl(unlock_iconUrl);
                ad.setTouch_iconUrl(untouch_iconUrl);
                ad.setUntouch_iconUrl(untouch_iconUrl);
                ad.setTouch_iconUrl(untouch_iconUrl);
                ad.setDowhat_type(dowhat_type);
                ad.setAdsid(adsid);
                ad.setType(type);
                ad.setTitle(title);
                ad.setDescription(description);
                ad.setCategories(categories);
                ad.setRegion(region);
                ad.setCreat_time(creat_time);
                ad.setLink(link);
                ad.setImagepath(imagepath);
                ad.setWidth(width);
                ad.setHeight(height);
                ad.setLocation(location);
                ad.setStart_time(start_time);
                ad.setEnd_time(end_time);
                ad.setClick_time(click_time);
                ad.setLook_time(look_time);
                ad.setSchedule_start(schedule_start);
                ad.setSchedule_end(schedule_end);
                ad.setAds_length(ads_length);
                ad.setSpecial(special);
                ad.setUnlock_rebate_nobind(unlock_rebate_nobind);
                ad.setUnlock_score_nobind(unlock_score_nobind);
                ad.setShare_rebate_nobind(share_rebate_nobind);
                ad.setShare_score_nobind(share_score_nobind);
                ad.setClick_rebate_nobind(click_rebate_nobind);
                ad.setClick_score_nobind(click_score_nobind);
                ad.setSharetype(sharetype);
                ad.setTagdata(tagdata);
                ad.setOutside(outside);
                ad.setFrom_type(mCursor.getInt(mCursor.getColumnIndex("from_type")));
                ad.setAd_show_url(mCursor.getString(mCursor.getColumnIndex("ad_show_url")));
                ad.setAd_click_url(mCursor.getString(mCursor.getColumnIndex("ad_click_url")));
                ad.setFpath(mCursor.getString(mCursor.getColumnIndex("fpath")));
                ad.setFpath_h(mCursor.getString(mCursor.getColumnIndex("fpath_h")));
                listAD.add(ad);
            } while (mCursor.moveToNext());
            mCursor.close();
        }

        return listAD;

    }
}
