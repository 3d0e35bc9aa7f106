/*
 * Turns the server's JSON reply texts into the app's model objects, lists, strings and codes.
 * Nearly every method expects a top-level object whose "content" member holds either an array,
 * which is mapped element by element into new models, or a single object, which is mapped field by
 * field. Missing keys fall back to the org.json opt defaults, and most methods catch parse
 * failures and return whatever they built so far. parserPre reads the reply's "code" and can
 * replace the app's user through SqAdApplication; parseBindMoblie and parsePushUserInfo run it
 * before they read content. parseUserInfo also writes preferences, a keepalive value and a stored
 * app-name list.
 */
package net.sydavik.zd.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelAppTask;
import net.sydavik.zd.model.ModelAppTaskRecord;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelBuyRecord;
import net.sydavik.zd.model.ModelCashConf;
import net.sydavik.zd.model.ModelCashRecord;
import net.sydavik.zd.model.ModelFaHongBao;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelHongBaoRecord;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelHuoDongIncome;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelMallProductDetail;
import net.sydavik.zd.model.ModelMallProductSort;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelMoneyDetail;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.model.ModelPointDetail;
import net.sydavik.zd.model.ModelRenWuHongBao;
import net.sydavik.zd.model.ModelShare;
import net.sydavik.zd.model.ModelShareRecord;
import net.sydavik.zd.model.ModelSign;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.model.ModelVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no state besides TAG, and each call builds new result objects. The only shared
 * state it touches is reached through SqAdApplication, in parseUserInfo, parserPre,
 * parseBindMoblie and parsePushUserInfo.
 */
public class ParseJsonUtil {

    public static final String TAG = "ParseJsonUtil";

    /**
     * 解析广告
     */
    public final static ArrayList<ModelLockAd> parseLockAd(String json) {
        // The list is created before parsing, so the caller always gets a non-null list. It stays
        // empty when the text is not valid JSON or when content is not an array.
        ArrayList<ModelLockAd> lockadlist = new ArrayList<ModelLockAd>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            // optJSONArray returns null when content is absent or is not an array, and this check
            // turns that case into an empty list instead of an exception.
            if (content != null) {
                JSONObject job;
                ModelLockAd modelLockAd;

                for (int i = 0; i < content.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object. The
                    // catch below then ends the loop, so the result keeps only the ads parsed
                    // before that element. Example: content [ad, 5, ad] yields one ad.
                    job = content.getJSONObject(i);
                    modelLockAd = new ModelLockAd();
                    // optString gives "" for an absent key, and optInt and optBoolean give 0 and
                    // false. An ad with missing fields is therefore still added, holding those
                    // defaults, rather than being skipped.
                    modelLockAd.setType(job.optString("type"));
                    modelLockAd.setTitle(job.optString("title"));
                    modelLockAd.setDescription(job.optString("description"));
                    modelLockAd.setCategories(job.optString("categories"));
                    modelLockAd.setRegion(job.optString("region"));
                    modelLockAd.setCreat_time(job.optString("creat_time"));
                    modelLockAd.setLink(job.optString("link"));
                    modelLockAd.setImagepath(job.optString("imagepath"));
                    modelLockAd.setWidth(job.optString("width"));
                    modelLockAd.setHeight(job.optString("height"));
                    modelLockAd.setLocation(job.optString("location"));
                    // The start and end strings go through TimeUtil.formatDate and the two
                    // schedule strings through TimeUtil.formatTime before they are stored. The
                    // model therefore holds TimeUtil's output, not the raw server text.
                    modelLockAd.setStart_time(TimeUtil.formatDate(job.optString("start_time")));
                    modelLockAd.setEnd_time(TimeUtil.formatDate(job.optString("end_time")));
                    modelLockAd.setFlag_open(job.optString("flag_open"));
                    modelLockAd.setSchedule_start(TimeUtil.formatTime(job.optString("schedule_start")));
                    modelLockAd.setSchedule_end(TimeUtil.formatTime(job.optString("schedule_end")));
                    modelLockAd.setAdsid(job.optString("adsid"));
                    modelLockAd.setUnlock_score(job.optString("unlock_score"));
                    modelLockAd.setShare_score(job.optString("share_score"));
                    modelLockAd.setZan_score(job.optString("zan_score"));
                    modelLockAd.setFavorite_score(job.optString("favorite_score"));
                    modelLockAd.setClick_score(job.optString("click_score"));
                    modelLockAd.setUnlock_rebate(job.optString("unlock_rebate"));
                    modelLockAd.setShare_rebate(job.optString("share_rebate"));
                    modelLockAd.setZan_rebate(job.optString("zan_rebate"));
                    modelLockAd.setFavorite_rebate(job.optString("favorite_rebate"));
                    modelLockAd.setClick_rebate(job.optString("click_rebate"));
                    // Each of these six flags is false when its key is absent from the element.
                    modelLockAd.setIs_unlock(job.optBoolean("is_unlock"));
                    modelLockAd.setIs_share(job.optBoolean("is_share"));
                    modelLockAd.setIs_favorite(job.optBoolean("is_favorite"));
                    modelLockAd.setIs_zan(job.optBoolean("is_zan"));
                    modelLockAd.setIs_click(job.optBoolean("is_click"));
                    modelLockAd.setIs_haveIcon(job.optBoolean("is_haveIcon"));
                    // The _nobind values are read separately from the plain score and rebate
                    // values above. Both sets are kept on the model, and this method does not
                    // choose between them.
                    modelLockAd.setClick_rebate_nobind(job.optString("click_rebate_nobind"));
                    modelLockAd.setClick_score_nobind(job.optString("click_score_nobind"));
                    modelLockAd.setShare_rebate_nobind(job.optString("share_rebate_nobind"));
                    modelLockAd.setShare_score_nobind(job.optString("share_score_nobind"));
                    modelLockAd.setUnlock_rebate_nobind(job.optString("unlock_rebate_nobind"));
                    modelLockAd.setUnlock_score_nobind(job.optString("unlock_score_nobind"));
                    // lock_iconStyle, towhere_type, outside and from_type are read as ints, so a
                    // missing key gives 0. A number sent as a string, such as "3", is converted by
                    // optInt.
                    modelLockAd.setLock_iconStyle(job.optInt("lock_iconStyle"));
                    modelLockAd.setBrowse_iconUrl(job.optString("browse_iconUrl"));
                    modelLockAd.setShare_iconUrl(job.optString("share_iconUrl"));
                    modelLockAd.setFavorite_iconUrl(job.optString("favorite_iconUrl"));
                    modelLockAd.setZan_iconUrl(job.optString("zan_iconUrl"));
                    modelLockAd.setUnlock_iconUrl(job.optString("unlock_iconUrl"));
                    modelLockAd.setTouch_iconUrl(job.optString("touch_iconUrl"));
                    modelLockAd.setUnlock_iconUrl(job.optString("unlock_iconUrl"));
                    modelLockAd.setTowhere_type(job.optInt("towhere_type"));
                    modelLockAd.setDowhat_type(job.optString("dowhat_type"));
                    modelLockAd.setSpecial(job.optString("special"));
                    // sharetype is the one field here with a non-zero fallback. A reply without it
                    // sets 2, while a reply that sends "sharetype": 0 keeps 0.
                    modelLockAd.setSharetype(job.optInt("sharetype", 2));
                    modelLockAd.setTagdata(job.optString("tagdata"));
                    modelLockAd.setOutside(job.optInt("outside"));
                    modelLockAd.setFrom_type(job.optInt("from_type"));
                    modelLockAd.setAd_show_url(job.optString("ad_show_url"));
                    modelLockAd.setAd_click_url(job.optString("ad_click_url"));
                    modelLockAd.setFpath(job.optString("fpath"));
                    modelLockAd.setFpath_h(job.optString("fpath_h"));

                    // Ads are appended in the order of the content array. No sorting or duplicate
                    // check is done, so an adsid that appears twice gives two entries.
                    lockadlist.add(modelLockAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lockadlist;
    }

    public static int parseAdsAction(String json) {
        // -1 is kept when the text is not valid JSON or has no content object. A reply whose
        // content has no "first" gives 0.
        int rt = -1;
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject content = ad.optJSONObject("content");
            // optInt also converts a numeric string, so "first": "2" gives 2, and a non-numeric
            // string gives 0.
            rt = content.optInt("first");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * 解析广告
     */
    public final static ArrayList<ModelBannerAd> parseBannerAd(String json) {
        // Same shape as parseLockAd: one ModelBannerAd per element of content, and an empty list
        // when content is absent or not an array.
        ArrayList<ModelBannerAd> BannerAdlist = new ArrayList<ModelBannerAd>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject job;
                ModelBannerAd modelBannerAd;
                for (int i = 0; i < content.length(); i++) {
                    // optJSONObject returns null for a non-object element. The next optString then
                    // throws NullPointerException, which catch (Exception) absorbs, ending the
                    // loop with the banners read so far.
                    job = content.optJSONObject(i);
                    modelBannerAd = new ModelBannerAd();

                    modelBannerAd.setBannerid(job.optString("bannerid"));
                    // bannertype, is_out and sortid are ints that default to 0, while subsortid is
                    // kept as a string, so the two sort ids have different types on the model.
                    modelBannerAd.setBannertype(job.optInt("bannertype"));
                    modelBannerAd.setImgurl(job.optString("imgurl"));
                    modelBannerAd.setInurl(job.optString("inurl"));
                    modelBannerAd.setIs_out(job.optInt("is_out"));
                    modelBannerAd.setOuturl(job.optString("outurl"));
                    modelBannerAd.setSortid(job.optInt("sortid"));
                    modelBannerAd.setSubsortid(job.optString("subsortid"));

                    BannerAdlist.add(modelBannerAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return BannerAdlist;
    }

    /**
     * 解析首页公告
     */
    public final static ArrayList<ModelHomeNotice> parserHomeNotice(String json) {
        // noticetype is the only int field. Every other notice field is stored as the server's
        // text, with "" for a missing key.
        ArrayList<ModelHomeNotice> noticelist = new ArrayList<ModelHomeNotice>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject job;
                ModelHomeNotice notice;
                for (int i = 0; i < content.length(); i++) {
                    // As in parseBannerAd, a non-object element ends the loop through the caught
                    // NullPointerException, and the notices before it are returned.
                    job = content.optJSONObject(i);
                    notice = new ModelHomeNotice();
                    notice.setNoticcontents(job.optString("noticcontents"));
                    notice.setAddtime(job.optString("addtime"));
                    notice.setNoticeid(job.optString("noticeid"));
                    notice.setNoticetitle(job.optString("noticetitle"));
                    notice.setNoticetype(job.optInt("noticetype"));
                    notice.setFid(job.optString("fid"));
                    notice.setUrl(job.optString("url"));

                    noticelist.add(notice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return noticelist;
    }

    /**
     * 解析商品分类
     */
    public final static ArrayList<ModelMallProductSort> parseProductSort(String json) {
        // Each category stores sortid as an int, whereas parseMallProduct stores a product's
        // sortid as a string. Matching a product to its category therefore needs a conversion on
        // one side.
        ArrayList<ModelMallProductSort> cateList = new ArrayList<ModelMallProductSort>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject job;
                ModelMallProductSort cate;
                for (int i = 0; i < content.length(); i++) {
                    job = content.optJSONObject(i);
                    cate = new ModelMallProductSort();
                    cate.setIconurl(job.optString("iconurl"));
                    cate.setSortid(job.optInt("sortid"));
                    cate.setSortname(job.optString("sortname"));
                    cateList.add(cate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cateList;
    }

    /**
     * 解析商品
     */
    public final static ArrayList<ModelMallProduct> parseMallProduct(String json) {
        // One ModelMallProduct per element of content. The list is empty on invalid text or when
        // content is missing.
        ArrayList<ModelMallProduct> goodlist = new ArrayList<ModelMallProduct>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject job;
                ModelMallProduct good;
                for (int i = 0; i < content.length(); i++) {
                    job = content.optJSONObject(i);
                    good = new ModelMallProduct();
                    // Prices (price, market_price, money_price) and counts stay strings, and no
                    // number parsing happens here. An unparsable price therefore cannot stop this
                    // loop.
                    good.setImgurl(job.optString("imgurl"));
                    good.setItem_des(job.optString("item_des"));
                    good.setPrice(job.optString("price"));
                    good.setProductid(job.optString("productid"));
                    good.setProductname(job.optString("productname"));
                    good.setSortid(job.optString("sortid"));
                    good.setTotal_count(job.optString("total_count"));
                    good.setSale_count(job.optString("sale_count"));
                    good.setOuturl(job.optString("outurl"));
                    good.setItem_type(job.optInt("item_type"));
                    good.setMarket_price(job.optString("market_price"));
                    good.setMoney_price(job.optString("money_price"));
                    good.setUse_intro(job.optString("use_intro"));
                    good.setDesc(job.optString("desc"));
                    good.setFpath(job.optString("fpath"));

                    goodlist.add(good);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return goodlist;
    }

    /**
     * 解析商品详情
     */
    public final static ArrayList<ModelMallProductDetail> parseMallProductDetail(String json) {
        // Reads the same keys as parseMallProduct, except outurl, into ModelMallProductDetail. It
        // still returns a list, with one entry per element of content.
        ArrayList<ModelMallProductDetail> modelMallProductDetails = new ArrayList<ModelMallProductDetail>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject imageJson;
                ModelMallProductDetail detail;
                for (int i = 0; i < content.length(); i++) {

                    imageJson = content.optJSONObject(i);
                    detail = new ModelMallProductDetail();
                    detail.setImgurl(imageJson.optString("imgurl"));
                    detail.setPrice(imageJson.optString("price"));
                    detail.setTotal_count(imageJson.optString("total_count"));
                    detail.setProductid(imageJson.optString("productid"));
                    detail.setProductname(imageJson.optString("productname"));
                    detail.setSortid(imageJson.optString("sortid"));
                    detail.setSale_count(imageJson.optString("sale_count"));
                    detail.setItem_type(imageJson.optInt("item_type"));
                    detail.setItem_des(imageJson.optString("item_des"));
                    detail.setDesc(imageJson.optString("desc"));
                    detail.setMarket_price(imageJson.optString("market_price"));
                    detail.setMoney_price(imageJson.optString("money_price"));
                    detail.setUse_intro(imageJson.optString("use_intro"));
                    detail.setFpath(imageJson.optString("fpath"));

                    modelMallProductDetails.add(detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelMallProductDetails;
    }

    /**
     * 解析用户购买记录
     */
    public final static ArrayList<ModelBuyRecord> parseBuyRecord(String json) {
        // Builds one ModelBuyRecord per element of content. Unlike the other list parsers, the
        // loop here can also end on a non-numeric paymoney.
        ArrayList<ModelBuyRecord> recordlist = new ArrayList<ModelBuyRecord>();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");
            if (content != null) {
                JSONObject job;
                ModelBuyRecord record;
                for (int i = 0; i < content.length(); i++) {

                    job = content.optJSONObject(i);
                    record = new ModelBuyRecord();

                    record.setMoney(job.optString("money"));
                    record.setNum(job.optString("num"));
                    record.setOrderid(job.optString("orderid"));
                    record.setOrdertime(job.optString("ordertime"));
                    record.setPayment(job.optString("payment"));
                    record.setPoints(job.optString("points"));
                    record.setProductid(job.optString("productid"));
                    record.setProductname(job.optString("productname"));
                    record.setStatus(job.optInt("status"));
                    // type falls back to 1 when absent, unlike status, which falls back to 0.
                    record.setType(job.optInt("type", 1));
                    record.setImgurl(job.optString("imgurl"));
                    // A missing or empty paymoney, which optString returns as "", leaves the pay
                    // amount unset. Float.valueOf throws on any non-numeric text. The outer catch
                    // then ends the loop, and the list holds only the records before this one.
                    String payMoney = job.optString("paymoney");
                    if (payMoney.length() > 0) {
                        record.setPayMoney(Float.valueOf(payMoney));
                    }
                    record.setTrade_no(job.optString("trade_no"));
                    record.setFpath(job.optString("fpath"));

                    recordlist.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recordlist;
    }

    /**
     * 解析服务器返回的用户信息
     */
    public final static ModelUser parseUserInfo(String json) {
        // The user is created before parsing and returned even when parsing stops early. Fields
        // set before a failure keep their values, and the rest keep ModelUser's defaults.
        ModelUser user = new ModelUser();
        try {
            JSONObject ad = new JSONObject(json);
            // If content is absent, userjson is null and the first optString throws
            // NullPointerException. The catch then returns the empty user, and none of the
            // preference, keepalive or app-list writes below happen.
            JSONObject userjson = ad.optJSONObject("content");

            user.setUUID(userjson.optString("uuid"));

            user.setMoney(userjson.optString("money"));
            user.setPoints(userjson.optString("points"));

            user.setNickname(userjson.optString("nickname"));
            user.setSex(userjson.optString("sex"));
            user.setAge(userjson.optString("age"));
            user.setLocation(userjson.optString("location"));
            user.setAddress(userjson.optString("address"));
            user.setMobile(userjson.optString("mobile"));

            user.setHobby(userjson.optString("hobby")); // "爱好"
            user.setEdu(userjson.optString("edu")); // "教育程度"
            user.setIncome(userjson.optString("income")); // "收入"
            // Any non-zero value counts as true, so 1, 2 and -1 all give true. A missing key gives
            // 0 and so false.
            user.setIsmarriage(userjson.optInt("ismarriage") != 0); // "婚姻状况 1已婚 0未婚"
            user.setBear(userjson.optInt("bear") != 0); // "是否生育 1已生育 0未生育"
            user.setJob(userjson.optString("job")); // "职位"
            user.setOfficeAddress(userjson.optString("officeAddress")); // "办公地址"
            user.setCar(userjson.optInt("car") != 0); // "是否有车 "
            user.setBirthday(userjson.optString("birthday")); // "生日"
            user.setSigndate(userjson.optString("signdate")); // 最近一次签到日期
            user.setBinddate(userjson.optString("binddate")); // 最近一次绑定手机的日期
            user.setProfession(userjson.optString("profession"));
            user.setProvince(userjson.optString("province"));
            user.setCity(userjson.optString("city"));
            user.setDistrict(userjson.optString("district"));
            user.setCartype(userjson.optString("cartype"));
            user.setRecommendcode(userjson.optString("recommendcode"));
            user.setSharecode(userjson.optString("sharecode"));
            user.setMobile_type(userjson.optInt("mobile_type"));
            user.setUniPack(userjson.optInt("uniPack")); //大包标志符
            user.setNick_name(userjson.optString("nick_name")); //昵称
            user.setAgentid(userjson.optString("agentid"));
            // agentid is both set on the returned user and passed to gSPUtil.addPair. A reply
            // without agentid passes the empty string that optString returns.
            SqAdApplication.getInstance().gSPUtil.addPair("agentid",userjson.optString("agentid"));

            // reconnectTime goes only to gSPUtil, under the key mqttReconnectTime and as a string.
            // It is not set on the returned user.
            SqAdApplication.getInstance().gSPUtil.addPair("mqttReconnectTime",userjson.optString("reconnectTime"));
            // keepalive is written straight onto the application instance. 300 is used when the
            // reply lacks the key, while a reply that sends keepalive 0 sets 0.
            SqAdApplication.getInstance().keepalive = userjson.optInt("keepalive",300);
            // These seven values are read as strings and handed to gSPUtil in one add call. A key
            // absent from the reply is put into the map as the empty string rather than being left
            // out.
            String enableTkSDK = userjson.optString("enableTkSDK");
            String getWifi = userjson.optString("getWifi");
            String getApp = userjson.optString("getApp");
            String adDownTiming = userjson.optString("adDownTiming");
            String adDownInTime = userjson.optString("adDownInTime");
            String adDownStartTime = userjson.optString("adDownStartTime");
            String adDownEndTime = userjson.optString("adDownEndTime");
            Map<String,String> uni = new HashMap<>();
            uni.put("enableTkSDK",enableTkSDK);
            uni.put("getWifi",getWifi);
            uni.put("getApp",getApp);
            uni.put("adDownTiming",adDownTiming);
            uni.put("adDownInTime",adDownInTime);
            uni.put("adDownStartTime",adDownStartTime);
            uni.put("adDownEndTime",adDownEndTime);
            SqAdApplication.getInstance().gSPUtil.add(uni);
            // The stored app list is touched only when getAppName is a non-empty array. cleanApp
            // runs first, then each name is saved in array order. An absent or empty array leaves
            // the stored list untouched.
            JSONArray getAppName = userjson.optJSONArray("getAppName");
            if (getAppName != null && getAppName.length() > 0){
                SqAdApplication.getInstance().appController.cleanApp();
                for (int i = 0;i < getAppName.length();i++){
                    // A non-object element makes job null and throws at optString. Because
                    // cleanApp has already run, [{name:a}, 3, {name:b}] saves only a after the
                    // clear.
                    JSONObject job = getAppName.optJSONObject(i);
                    String strsApp = job.optString("name");
                    SqAdApplication.getInstance().appController.dbSaveApp(strsApp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * 解析用户绑定手机号返回的用户uuid
     *
     * @return 用户uuid
     */
    public static String parseUserBind(String json) {
        // content.uuid is returned as text. Invalid JSON or a missing content gives "", because
        // the NullPointerException from a null content falls into the empty catch.
        String useruuid = "";
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject userjson = ad.optJSONObject("content");
            useruuid = userjson.optString("uuid");
        } catch (Exception e) {
        }

        return useruuid;
    }

    /**
     * 解析用户绑定手机号返回的用户手机
     *
     * @return 手机号码
     */
    public static String parseUserBindNum(String json) {
        // Reads content.mobile from the bind reply. The result is "" both for a missing key and
        // for a failed parse, so the two cases look the same to the caller.
        String moblie = "";
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject userjson = ad.optJSONObject("content");
            moblie = userjson.optString("mobile");
        } catch (Exception e) {
        }

        return moblie;
    }

    /**
     * 解析用户用登录返回的用户uuid
     *
     * @return 用户uuid
     */
    public static String parseUserLogin(String json) {
        // Reads the same path, content.uuid, as parseUserBind. The two differ only in which reply
        // they are given.
        String useruuid = "";
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject userjson = ad.optJSONObject("content");
            useruuid = userjson.optString("uuid");
        } catch (Exception e) {
        }

        return useruuid;
    }

    /**
     * 解析用户用登录返回的用户手机
     *
     * @return 手机号码
     */
    public static String parseUserLoginMobile(String json) {
        // Reads content.mobile from the login reply, with the same "" result for every failure as
        // parseUserBindNum.
        String moblie = "";
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject userjson = ad.optJSONObject("content");
            moblie = userjson.optString("mobile");
        } catch (Exception e) {
        }

        return moblie;
    }

    /**
     * 解析余额明细
     */
    public final static ModelMoneyDetail parseMoneyDetail(String json) {
        // Unlike the user parsers, this method checks content for null. A reply without it returns
        // a ModelMoneyDetail with its defaults and prints no exception. All amounts stay strings.
        ModelMoneyDetail detail = new ModelMoneyDetail();
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject detailjson = ad.optJSONObject("content");
            if (detailjson != null) {
                detail.setTotal(detailjson.optString("total"));
                detail.setMoney(detailjson.optString("money"));
                detail.setUnlock_money(detailjson.optString("unlock_money"));
                detail.setDown_money(detailjson.optString("down_money"));
                detail.setBind_money(detailjson.optString("bind_money"));
                detail.setActive_money(detailjson.optString("active_money"));
                detail.setToday_money(detailjson.optString("today_money"));
                detail.setWeek_money(detailjson.optString("week_money"));
                detail.setLastweek_money(detailjson.optString("lastweek_money"));
                detail.setMonth_money(detailjson.optString("month_money"));
                detail.setLastmonth_money(detailjson.optString("lastmonth_money"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * 解析积分明细
     */
    public final static ModelPointDetail parsePointDetail(String json) {
        // Mirrors parseMoneyDetail for points. The points reply has share_points where the money
        // reply has bind_money, and both keep every amount as text.
        ModelPointDetail detail = new ModelPointDetail();
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject detailjson = ad.optJSONObject("content");
            if (detailjson != null) {
                detail.setTotal(detailjson.optString("total"));
                detail.setPoints(detailjson.optString("points"));
                detail.setUnlock_points(detailjson.optString("unlock_points"));
                detail.setDown_points(detailjson.optString("down_points"));
                detail.setActive_points(detailjson.optString("active_points"));
                detail.setShare_points(detailjson.optString("share_points"));
                detail.setToday_points(detailjson.optString("today_points"));
                detail.setWeek_points(detailjson.optString("week_points"));
                detail.setLastweek_points(detailjson.optString("lastweek_points"));
                detail.setMonth_points(detailjson.optString("month_points"));
                detail.setLastmonth_points(detailjson.optString("lastmonth_points"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * 解析App版本更新
     */
    public final static ModelVersion parseVersion(String json) {
        // Only the first element of the content array is read, and later elements are ignored. An
        // empty array makes optJSONObject(0) return null, the next call throws, and the default
        // ModelVersion is returned.
        ModelVersion version = new ModelVersion();
        try {
            JSONObject ad = new JSONObject(json);
            JSONArray content = ad.optJSONArray("content");

            if (content != null) {
                JSONObject versionjson = content.optJSONObject(0);
                version.setVersionid(versionjson.optString("versionid"));
                version.setVersionName(versionjson.optString("versionName"));
                // versionCode is stored as text, not as an int.
                version.setVersionCode(versionjson.optString("versionCode"));
                version.setPath(versionjson.optString("path"));
                version.setSize(versionjson.optString("size"));
                version.setIntro(versionjson.optString("intro"));
                version.setAdddate(versionjson.optString("adddate"));
                // 0 表示不强制更新，1 表示强制更新
                version.setMustUpdate(versionjson.optInt("mustUpdate", 0));
                version.setFpath(versionjson.optString("fpath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 解析用户地理位置
     */
    public final static String parseLocation(String json) {
        // Returns "" when the text is invalid or content is missing, through the empty catch.
        String location = "";
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject content = ad.optJSONObject("content");
            location = content.optString("location");
        } catch (Exception e) {
        }

        return location;
    }

    /**
     * Only JSONException is caught here, so any other runtime exception leaves this method. The
     * null checks on content and on each array element keep the usual missing-data cases from
     * throwing.
     */
    public final static ModelMoney parseMoney(String json) {
        ModelMoney money = new ModelMoney();
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject moneyJson = ad.optJSONObject("content");
            if (moneyJson != null) {
                money.setToday(moneyJson.optString("today"));
                money.setWeek(moneyJson.optString("week"));
                money.setMonth(moneyJson.optString("month"));
                money.setUse(moneyJson.optString("use"));
                money.setShare(moneyJson.optString("share"));
                money.setBonus(moneyJson.optString("bonus"));
                money.setRepeat_share_money(moneyJson.optString("repeat_share_money"));
                money.setCash(moneyJson.optString("cash"));
                money.setAds_total(moneyJson.optString("ads_total")); // 所有的广告统计结果

                // All four detail arrays are flattened into this one list in a fixed order: today,
                // week, month, share. The entries carry no field naming their source, so with 2
                // today and 3 week entries the first two items are today's and the next three are
                // week's.
                ArrayList<ModelIncomeDetail> detailist = new ArrayList<ModelIncomeDetail>();

                JSONArray todayArray = moneyJson.optJSONArray("today_detail");
                if (todayArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < todayArray.length(); i++) {
                        job = todayArray.optJSONObject(i);
                        // Non-object elements are skipped rather than ending the loop, so [obj, 5,
                        // obj] yields two details.
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                JSONArray weekArray = moneyJson.optJSONArray("week_detail");
                if (weekArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < weekArray.length(); i++) {
                        job = weekArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                JSONArray monthArray = moneyJson.optJSONArray("month_detail");
                if (monthArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < monthArray.length(); i++) {
                        job = monthArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                // share_detail comes last in the list, and its entries use the same five keys as
                // the other three arrays.
                JSONArray shareArray = moneyJson.optJSONArray("share_detail");
                if (shareArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < shareArray.length(); i++) {
                        job = shareArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }

                // The list is set even when every array is absent, so the model then holds an
                // empty list.
                money.setDetailList(detailist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return money;
    }

    /**
     * Same structure as parseMoney, with info and active as summary fields. The detail list is
     * flattened in the order today, week, month, info_detail, and only JSONException is caught.
     */
    public final static ModelPoint parsePoint(String json) {
        ModelPoint point = new ModelPoint();
        try {
            JSONObject ad = new JSONObject(json);
            JSONObject moneyJson = ad.optJSONObject("content");
            if (moneyJson != null) {
                point.setToday(moneyJson.optString("today"));
                point.setWeek(moneyJson.optString("week"));
                point.setMonth(moneyJson.optString("month"));
                point.setInfo(moneyJson.optString("info"));
                point.setActive(moneyJson.optString("active"));

                ArrayList<ModelIncomeDetail> detailist = new ArrayList<ModelIncomeDetail>();

                JSONArray todayArray = moneyJson.optJSONArray("today_detail");
                if (todayArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < todayArray.length(); i++) {
                        job = todayArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                JSONArray weekArray = moneyJson.optJSONArray("week_detail");
                if (weekArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < weekArray.length(); i++) {
                        job = weekArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                JSONArray monthArray = moneyJson.optJSONArray("month_detail");
                if (monthArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < monthArray.length(); i++) {
                        job = monthArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }
                // Despite its local name, this array is info_detail. Its entries are appended
                // after the month entries.
                JSONArray shareArray = moneyJson.optJSONArray("info_detail");
                if (shareArray != null) {
                    JSONObject job;
                    ModelIncomeDetail detail;

                    for (int i = 0; i < shareArray.length(); i++) {
                        job = shareArray.optJSONObject(i);
                        if (job != null) {
                            detail = new ModelIncomeDetail();
                            detail.setAdd_time(job.optString("add_time")); // 收入时间
                            detail.setBelong_type(job.optInt("belong_type")); // 收入来源
                            detail.setUnlock_type(job.optInt("unlock_type")); // 广告的交互方式
                            detail.setIncome(job.optString("income")); // 收入
                            detail.setType(job.optInt("type")); // 进账或出账
                            detailist.add(detail);
                        }
                    }
                }

                point.setDetailList(detailist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return point;
    }

    /**
     * Returns the reply's code, or -1 when the text is not valid JSON. A code of 0 passes with no
     * side effects. Any other value is logged with the message, and 203 and 10000 also trigger the
     * account handling below.
     */
    public final static int parserPre(final String json) {
        int result;
        try {
            JSONObject mainJ = new JSONObject(json);
            // Passing -1 as the fallback means a reply without a code is treated as a failure. A
            // numeric string such as "0" is converted by optInt and counts as success.
            result = mainJ.optInt("code", -1);
            if (result != 0) {
                String msg = mainJ.optString("message");
                // Every non-zero code is logged at error level together with the message,
                // including the two codes handled below.
                Log.e("ParseJsonUtil->parserPrepare", "ERROE MSG:" + result + " " + msg);

                // For 203, dobusiness(2, null, null) is called only when modelUser.isIs_register()
                // is false. A user already marked as registered gets only the log lines.
                if (result == 203) {
                    Log.d("ParseJsonUtil->parserPrepare", "uuid Error so go to register");
                    if (!SqAdApplication.modelUser.isIs_register()) {
                        SqAdApplication.getInstance().dobusiness(2, null, null);
                    }
                }

                // While doingRegister is set, a 10000 reply changes nothing beyond the log.
                // Otherwise the toast tells the user that the account was logged in on another
                // device and that they are being switched to a visitor account.
                if (result == 10000 && !SqAdApplication.getInstance().doingRegister) {
                    // Replies are often parsed on BussinessService's pool threads, which have no
                    // Looper, so the toast is shown from the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SqAdApplication.getInstance(), "您的账号已经在其他设备登陆，现在为您切换为游客账号", Toast.LENGTH_LONG).show();
                        }
                    });
                    // The visitor user is saved locally and installed as SqAdApplication.modelUser
                    // before dobusiness runs, so anything that call reads from modelUser is
                    // already the visitor. The toast is only posted, so it may appear after these
                    // steps.
                    ModelUser newUser = SqAdApplication.getInstance().userController.createVisitorUser();
                    SqAdApplication.getInstance().userController.saveUserInfoToLocal(SqAdApplication.getInstance().dbOperate, newUser);
                    SqAdApplication.modelUser = newUser;
                    SqAdApplication.getInstance().dobusiness(2, null, null);
                }
            }
        } catch (Exception e) {
            // A parse failure, or an exception thrown by the handling above, maps to -1. A 10000
            // reply whose user swap throws therefore returns -1, not 10000.
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The array has exactly three slots preset to "", holding flag, result and points in that
     * order. Callers can index 0 to 2 without null checks even when parsing fails.
     */
    public static String[] parseGameResult(final String json) {
        String[] result = {"", "", "",};

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                result[0] = content.optString("flag");
                result[1] = content.optString("result");
                result[2] = content.optString("points");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int parseBindMoblie(final String json) {
        // parserPre runs first for its logging and account side effects, and its code becomes the
        // default result. The text is then parsed a second time here.
        int result = parserPre(json);

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                // isfirst is compared through optString, so both "1" and the number 1 match. When
                // it matches, a notification with R.string.rebate_notice is shown and the result
                // becomes 1, whatever code parserPre returned.
                if (content.optString("isfirst").equals("1")) {
                    SqAdApplication.getInstance().notificationController.showNormal(SqAdApplication.getInstance()
                            .getResources().getString(R.string.rebate_notice));
                    result = 1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean parsePushUserInfo(final String json) {
        // Shows the same first-time notification as parseBindMoblie when isfirst is "1", whatever
        // the code. The boolean result only reports whether parserPre returned 0.
        int result = parserPre(json);

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                if (content.optString("isfirst").equals("1")) {
                    SqAdApplication.getInstance().notificationController.showNormal(SqAdApplication.getInstance()
                            .getResources().getString(R.string.rebate_notice));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == 0;
    }

    public static String[] parseRegister(final String json) {
        // Slot 0 holds uuid and slot 1 holds mobile. Both stay "" on a parse failure or when
        // content is absent.
        String[] userData = {"", ""};

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                String uuid = content.optString("uuid");
                String mobile = content.optString("mobile");
                userData[0] = uuid;
                userData[1] = mobile;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userData;
    }

    public static ArrayList<String> parseGetTagInfo(final String json) {
        // The tagdata string is split on commas into the list. String.split drops trailing empty
        // parts but keeps inner ones, so "a,,b," gives a, "", b. Nothing is trimmed, so "a, b"
        // gives "a" and " b". The list is empty when StringUtil.stringIsValid rejects the text.
        ArrayList<String> tagsList = new ArrayList<String>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                String tagData = content.optString("tagdata");
                if (StringUtil.stringIsValid(tagData)) {
                    String[] tagsData = tagData.split(",");
                    for (int i = 0; i < tagsData.length; i++) {
                        tagsList.add(tagsData[i]);
                    }
                    return tagsList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagsList;
    }

    public static ModelSign parsePushSign(final String json) {
        // sendflow and totalflow are read as ints that default to 0. The ModelSign is returned
        // even when content is missing.
        ModelSign m = new ModelSign();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                m.setSendflow(content.optInt("sendflow"));
                m.setTotalflow(content.optInt("totalflow"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m;
    }

    public static ArrayList<String> parseGetSignData(final String json) {
        // Applies the same comma splitting as parseGetTagInfo to signdata, giving one entry per
        // part in server order.
        ArrayList<String> signList = new ArrayList<String>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject content = mainJ.optJSONObject("content");
            if (content != null) {
                String signData = content.optString("signdata");
                if (StringUtil.stringIsValid(signData)) {
                    String[] signsData = signData.split(",");
                    for (int i = 0; i < signsData.length; i++) {
                        signList.add(signsData[i]);
                    }
                    return signList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signList;
    }

    public static ArrayList<ModelRenWuHongBao> parseGetTaskBonus(final String json) {
        // Returns one ModelRenWuHongBao per content element. prize and status stay strings, and a
        // non-object element ends the loop with the bonuses read so far.
        ArrayList<ModelRenWuHongBao> bonusList = new ArrayList<ModelRenWuHongBao>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray content = mainJ.optJSONArray("content");
            if (content != null) {
                JSONObject bonusObject;
                ModelRenWuHongBao bonus;

                for (int i = 0; i < content.length(); i++) {

                    bonusObject = content.optJSONObject(i);
                    bonus = new ModelRenWuHongBao();

                    bonus.setActive_id(bonusObject.optString("active_id"));
                    bonus.setTask_id(bonusObject.optString("task_id"));
                    // The keys name_ and img_ carry a trailing underscore that the setters drop.
                    // An element that sends name without the underscore leaves the name as "".
                    bonus.setName(bonusObject.optString("name_"));
                    bonus.setUuid(bonusObject.optString("uuid"));
                    bonus.setPrize(bonusObject.optString("prize"));
                    bonus.setStatus(bonusObject.optString("status"));
                    bonus.setImg(bonusObject.optString("img_"));

                    bonusList.add(bonus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bonusList;
    }

    public static ArrayList<ModelHuoDong> parseGetActiveList(final String json) {
        // Reads the underscored keys name_, img_, active_intro_ and prize_intro_, while intro and
        // link have no underscore. Three separate intro texts are therefore filled from different
        // keys.
        ArrayList<ModelHuoDong> activeList = new ArrayList<ModelHuoDong>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray content = mainJ.optJSONArray("content");
            if (content != null) {
                JSONObject bonusJson;
                ModelHuoDong huodong;

                for (int i = 0; i < content.length(); i++) {

                    bonusJson = content.optJSONObject(i);
                    huodong = new ModelHuoDong();

                    huodong.setActive_id(bonusJson.optString("active_id"));
                    huodong.setName(bonusJson.optString("name_"));
                    huodong.setBegin_time(bonusJson.optString("begin_time"));
                    huodong.setEnd_time(bonusJson.optString("end_time"));
                    huodong.setImg(bonusJson.optString("img_"));
                    huodong.setActive_intro(bonusJson.optString("active_intro_"));
                    huodong.setPrize_intro(bonusJson.optString("prize_intro_"));
                    huodong.setIntro(bonusJson.optString("intro"));
                    huodong.setLink(bonusJson.optString("link"));

                    activeList.add(huodong);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activeList;
    }

    public static ModelHuoDongIncome parseGetActiveIncome(final String json) {
        // total_click and total_money fill setClick and setIncome, so the model's names differ
        // from the reply's keys. As in parseMoney, only JSONException is caught.
        ModelHuoDongIncome modelHuoDongIncome = new ModelHuoDongIncome();

        try {
            JSONObject mainObj = new JSONObject(json);
            JSONObject contentObj = mainObj.optJSONObject("content");
            if (contentObj != null) {
                modelHuoDongIncome.setActive_id(contentObj.optString("active_id"));
                modelHuoDongIncome.setClick(contentObj.optString("total_click"));
                modelHuoDongIncome.setIncome(contentObj.optString("total_money"));
                modelHuoDongIncome.setOrder(contentObj.optString("order"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return modelHuoDongIncome;
    }

    public static ArrayList<ModelFaHongBao> parseGetShareBonus(final String json) {
        // The bonus count, per-prize amount and income all stay strings, and the key names follow
        // the same underscore pattern as parseGetActiveList.
        ArrayList<ModelFaHongBao> hongbaoList = new ArrayList<ModelFaHongBao>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray content = mainJ.optJSONArray("content");
            if (content != null) {
                JSONObject bonusJson;
                ModelFaHongBao hongbao;

                for (int i = 0; i < content.length(); i++) {

                    bonusJson = content.optJSONObject(i);
                    hongbao = new ModelFaHongBao();

                    hongbao.setName(bonusJson.optString("name_"));
                    hongbao.setActive_id(bonusJson.optString("active_id"));
                    hongbao.setBegin_time(bonusJson.optString("begin_time"));
                    hongbao.setEnd_time(bonusJson.optString("end_time"));
                    hongbao.setBonus_number(bonusJson.optString("bonus_number"));
                    hongbao.setBonus_per_prize(bonusJson.optString("bonus_per_prize"));
                    hongbao.setBonus_income(bonusJson.optString("bonus_income"));
                    hongbao.setImg(bonusJson.optString("img_"));
                    hongbao.setActive_intro(bonusJson.optString("active_intro_"));
                    hongbao.setPrize_intro(bonusJson.optString("prize_intro_"));
                    hongbao.setIntro(bonusJson.optString("intro"));

                    hongbaoList.add(hongbao);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hongbaoList;
    }

    public static ArrayList<ModelHongBaoRecord> parseGetBonusList(final String json) {
        // Here the setter keeps the underscore, setName_, for the name_ key, unlike
        // parseGetTaskBonus, where name_ feeds setName. bonus_type is stored as a string.
        ArrayList<ModelHongBaoRecord> bonusList = new ArrayList<ModelHongBaoRecord>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray content = mainJ.optJSONArray("content");
            if (content != null) {
                JSONObject bonusJson;
                ModelHongBaoRecord hongbao;

                for (int i = 0; i < content.length(); i++) {

                    bonusJson = content.optJSONObject(i);
                    hongbao = new ModelHongBaoRecord();

                    hongbao.setName_(bonusJson.optString("name_"));
                    hongbao.setActive_id(bonusJson.optString("active_id"));
                    hongbao.setUuid(bonusJson.optString("uuid"));
                    hongbao.setBonus(bonusJson.optString("bonus"));
                    hongbao.setAdddate(bonusJson.optString("adddate"));
                    hongbao.setEventdate(bonusJson.optString("eventdate"));
                    hongbao.setBonus_type(bonusJson.optString("bonus_type"));

                    bonusList.add(hongbao);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bonusList;
    }

    /**
     * click, prize and valid_click pass an explicit fallback of 0, which matches optInt's own
     * default. status uses the plain form. The image key read is imgurl.
     */
    public static ArrayList<ModelShareRecord> parseRepeatShareList(final String json) {
        ArrayList<ModelShareRecord> shareRecordList = new ArrayList<ModelShareRecord>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray content = mainJ.optJSONArray("content");
            if (content != null) {
                JSONObject shareJson;
                ModelShareRecord shareRecord;

                for (int i = 0; i < content.length(); i++) {
                    shareJson = content.optJSONObject(i);
                    shareRecord = new ModelShareRecord();

                    shareRecord.setTitle(shareJson.optString("title"));
                    shareRecord.setContent(shareJson.optString("content"));
                    shareRecord.setUrl(shareJson.optString("url"));
                    shareRecord.setClick(shareJson.optInt("click", 0));
                    shareRecord.setPrize(shareJson.optInt("prize", 0));
                    shareRecord.setValid_click(shareJson.optInt("valid_click", 0));
                    shareRecord.setAddtime(shareJson.optString("addtime"));
                    shareRecord.setStatus(shareJson.optInt("status"));
                    shareRecord.setImgUrl(shareJson.optString("imgurl"));

                    shareRecordList.add(shareRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareRecordList;
    }

    /**
     * The reply's url key fills the model's link, and status fills stat. A missing content returns
     * the empty ModelShare.
     */
    public static ModelShare parseShareConf(final String json) {
        ModelShare mShare = new ModelShare();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject contentJson = mainJ.optJSONObject("content");
            if (contentJson != null) {
                mShare.setShareid(contentJson.optString("shareid"));
                mShare.setTitle(contentJson.optString("title"));
                mShare.setContent(contentJson.optString("content"));
                mShare.setLink(contentJson.optString("url"));
                mShare.setImgUrl(contentJson.optString("imgurl"));
                mShare.setStat(contentJson.optInt("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mShare;
    }

    /**
     * Reads three parts: top-level flags from content, and account details from content.alipay and
     * content.bankpay. Each nested part is applied only when present, so a reply with only alipay
     * leaves the bank fields unset.
     */
    public static ModelCashConf parseCashConf(final String json) {
        ModelCashConf mCashConf = new ModelCashConf();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject contentJson = mainJ.optJSONObject("content");
            JSONObject alipayJson = contentJson.optJSONObject("alipay");
            JSONObject bankpayJson = contentJson.optJSONObject("bankpay");
            if (contentJson != null) {
                mCashConf.setCash(contentJson.optString("cash"));
                // A flag is true only for exactly 1, so 0, 2 and a missing key all give false.
                mCashConf.setAlipay(contentJson.optInt("isAlipay") == 1 ? true : false);
                mCashConf.setWeiXin(contentJson.optInt("isWeixin") == 1 ? true : false);
                mCashConf.setBankpay(contentJson.optInt("isBankpay") == 1 ? true : false);
            }

            if (alipayJson != null) {
                // Both nested objects use the key realname, and the two names land in separate
                // fields, ali_realname and bank_realname.
                mCashConf.setAli_realname(alipayJson.optString("realname"));
                mCashConf.setZhifubao(alipayJson.optString("zhifubao"));
            }

            if (bankpayJson != null) {
                mCashConf.setBank_realname(bankpayJson.optString("realname"));
                mCashConf.setBank(bankpayJson.optString("bank"));
                mCashConf.setCardno(bankpayJson.optString("cardno"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCashConf;
    }

    /**
     * money is read with optInt, so a decimal amount such as 12.5 is truncated to 12, and a
     * non-numeric value gives 0.
     */
    public static ArrayList<ModelCashRecord> parseCashList(final String json) {
        ArrayList<ModelCashRecord> cashList = new ArrayList<ModelCashRecord>();
        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject contentJson;
                ModelCashRecord mCashRecord;
                for (int i = 0; i < contentArray.length(); i++) {
                    contentJson = contentArray.optJSONObject(i);
                    mCashRecord = new ModelCashRecord();
                    mCashRecord.setId(contentJson.optInt("id"));
                    mCashRecord.setMoney(contentJson.optInt("money"));
                    mCashRecord.setAdddate(contentJson.optString("adddate"));
                    mCashRecord.setStatus(contentJson.optInt("status"));

                    cashList.add(mCashRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cashList;
    }

    /**
     * Uses getJSONObject, so a non-object element throws. The catch then keeps only the friends
     * before that element.
     */
    public static List<ModelFriend> parseGetFriends(final String json) {
        List<ModelFriend> friends = new ArrayList<ModelFriend>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject contentJson;
                ModelFriend mFriend;
                String nick_name;

                for (int i = 0; i < contentArray.length(); i++) {
                    contentJson = contentArray.getJSONObject(i);
                    mFriend = new ModelFriend();
                    // nick_name is applied only when StringUtil.stringIsValid accepts it.
                    // Otherwise the friend keeps whatever nickname ModelFriend starts with.
                    nick_name = contentJson.optString("nick_name");
                    if (StringUtil.stringIsValid(nick_name)) {
                        mFriend.setNick_name(nick_name);
                    }
                    mFriend.setIcon(contentJson.optString("icon"));
                    // The phone number comes from friends_mobile here, whereas parseSearchFriends
                    // reads mobile.
                    mFriend.setMobile(contentJson.optString("friends_mobile"));
                    mFriend.setUid(contentJson.optString("uid"));
                    mFriend.setStatus(contentJson.optInt("status"));
                    mFriend.setId(contentJson.optString("id"));

                    friends.add(mFriend);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return friends;
    }

    /**
     * getJSONObject throws when content is missing or is not an object. The catch then returns a
     * ModelFriend with none of these fields set.
     */
    public static ModelFriend parseSearchFriends(final String json) {
        ModelFriend mFriend = new ModelFriend();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject obj = mainJ.getJSONObject("content");
            if (obj != null) {
                String nick_name = obj.optString("nick_name");
                if (StringUtil.stringIsValid(nick_name)) {
                    mFriend.setNick_name(obj.optString("nick_name"));
                }
                mFriend.setIcon(obj.optString("icon"));
                mFriend.setMobile(obj.optString("mobile"));
                mFriend.setUid(obj.optString("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFriend;
    }

    /**
     * Compared with parseGetFriends, friend requests add remark and omit status. The nickname rule
     * and the friends_mobile key are the same.
     */
    public static List<ModelFriend> parsetReqFriendsList(final String json) {

        List<ModelFriend> friends = new ArrayList<ModelFriend>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject contentJson;
                String nick_name;
                ModelFriend mFriend;

                for (int i = 0; i < contentArray.length(); i++) {
                    contentJson = contentArray.getJSONObject(i);
                    mFriend = new ModelFriend();

                    nick_name = contentJson.optString("nick_name");
                    if (StringUtil.stringIsValid(nick_name)) {
                        mFriend.setNick_name(contentJson.optString("nick_name"));
                    }
                    mFriend.setIcon(contentJson.optString("icon"));
                    mFriend.setMobile(contentJson.optString("friends_mobile"));
                    mFriend.setRemark(contentJson.optString("remark"));
                    mFriend.setUid(contentJson.optString("uid"));
                    mFriend.setId(contentJson.optString("id"));

                    friends.add(mFriend);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return friends;
    }

    /**
     * Returns a map whose success and failure entries hold the reply's strings. When content is
     * missing, getJSONObject throws and the map comes back empty, so get returns null for both
     * keys.
     */
    public static Map<String, String> parsetSendImgToFriends(final String json) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            JSONObject mainJ = new JSONObject(json);
            JSONObject contentJson = mainJ.getJSONObject("content");
            if (contentJson != null) {
                map.put("success", contentJson.optString("success"));
                map.put("failure", contentJson.optString("failure"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Sent-image entries read the image from imgurl and the phone number from mobile, and they
     * carry no image id.
     */
    public static List<ModelFriendImg> parsetSendImgList(final String json) {
        List<ModelFriendImg> imgs = new ArrayList<ModelFriendImg>();
        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject contentJson;
                String nick_name;
                ModelFriendImg m;
                for (int i = 0; i < contentArray.length(); i++) {
                    contentJson = contentArray.optJSONObject(i);
                    m = new ModelFriendImg();

                    nick_name = contentJson.optString("nick_name");
                    if (StringUtil.stringIsValid(nick_name)) {
                        m.setNick_name(contentJson.optString("nick_name"));
                    }
                    m.setIcon(contentJson.optString("icon"));
                    m.setMobile(contentJson.optString("mobile"));
                    m.setImgurl(contentJson.optString("imgurl"));
                    m.setUid(contentJson.optString("uid"));
                    m.setAdddate(contentJson.optString("adddate"));

                    imgs.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgs;
    }

    /**
     * Received-image entries differ from sent ones: the image URL key is img_url, and the entry's
     * id is kept as img_id.
     */
    public static List<ModelFriendImg> parsetReciveImgList(final String json) {
        List<ModelFriendImg> imgs = new ArrayList<ModelFriendImg>();
        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject contentJson;
                String nick_name;
                ModelFriendImg m;
                for (int i = 0; i < contentArray.length(); i++) {
                    contentJson = contentArray.optJSONObject(i);
                    m = new ModelFriendImg();

                    nick_name = contentJson.optString("nick_name");
                    if (StringUtil.stringIsValid(nick_name)) {
                        m.setNick_name(contentJson.optString("nick_name"));
                    }
                    m.setIcon(contentJson.optString("icon"));
                    m.setMobile(contentJson.optString("mobile"));
                    m.setImgurl(contentJson.optString("img_url"));
                    m.setUid(contentJson.optString("uid"));
                    m.setAdddate(contentJson.optString("adddate"));
                    m.setImg_id(contentJson.optString("id"));

                    imgs.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgs;
    }

    /**
     * id becomes task_id, and appid is an int. Intro_ is read with a capital I, and key lookups
     * are case-sensitive, so the key must match the reply exactly.
     */
    public static List<ModelAppTask> parseGetTaskList(final String json) {
        List<ModelAppTask> taskList = new ArrayList<ModelAppTask>();
        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject taskJson;
                ModelAppTask m;
                for (int i = 0; i < contentArray.length(); i++) {
                    taskJson = contentArray.optJSONObject(i);
                    m = new ModelAppTask();
                    m.setTask_id(taskJson.optInt("id"));
                    m.setName_(taskJson.optString("name_"));
                    m.setBegin_date(taskJson.optString("begin_date"));
                    m.setEnd_date(taskJson.optString("end_date"));
                    m.setImg_(taskJson.optString("img_"));
                    m.setIntro_(taskJson.optString("Intro_"));
                    m.setUrl(taskJson.optString("url"));
                    m.setAppid(taskJson.optInt("appid"));
                    m.setAppname(taskJson.optString("appname"));
                    m.setInstall_money(taskJson.optString("install_money"));
                    m.setActive_money(taskJson.optString("active_money"));
                    m.setStatus(taskJson.optInt("status"));

                    // The three progress markers isdown, isinstall and isactive are ints that
                    // default to 0 when absent.
                    m.setIsDown(taskJson.optInt("isdown"));
                    m.setIsInstall(taskJson.optInt("isinstall"));
                    m.setIsActive(taskJson.optInt("isactive"));

                    taskList.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskList;
    }

    /**
     * money is read as an int here, while install_money and active_money in parseGetTaskList stay
     * strings.
     */
    public static List<ModelAppTaskRecord> parseGetTaskMoneyData(final String json) {
        List<ModelAppTaskRecord> taskRecordList = new ArrayList<ModelAppTaskRecord>();
        try {
            JSONObject mainJ = new JSONObject(json);
            JSONArray contentArray = mainJ.optJSONArray("content");
            if (contentArray != null) {
                JSONObject moneyJson;
                ModelAppTaskRecord m;
                for (int i = 0; i < contentArray.length(); i++) {
                    moneyJson = contentArray.optJSONObject(i);
                    m = new ModelAppTaskRecord();

                    m.setName_(moneyJson.optString("name_"));
                    m.setImg_(moneyJson.optString("img_"));
                    m.setMoney(moneyJson.optInt("money"));
                    m.setAdddate(moneyJson.optString("adddate"));

                    taskRecordList.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskRecordList;
    }
}
