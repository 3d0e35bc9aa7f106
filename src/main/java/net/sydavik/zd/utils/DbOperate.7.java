package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelAction;
import net.sydavik.zd.model.ModelSpinnerItem;
import net.sydavik.zd.model.ModelUser;

/*
 * 数据库操作集
 * 数据库表的操作统一从这里进入
 * */
public class DbOperate {

    /**
     * Used for the user, action and show tables. It must be assigned before any of those methods
     * runs, since this class never sets it.
     */
    DbUtils m_dbUtils = null;
    /**
     * Used only by the area lookups (province, city, district). It must be open and assigned
     * before they run.
     */
    public SQLiteDatabase sqLiteDatabase;

    /**
     * 插入账号基础信息，先清空原有账号数据
     * returns 是否插入成功
     * */
    public boolean insertUserInfo(ModelUser modeluser){
        Log.d("DbOperate->insertUserInfo", "插入" + modeluser.getUUID() + "账户数据");
        // Clearing runs before the insert, as the method contract says, so the new row is not
        // removed by it.
        deleteAllTableInfo(5);

        ContentValues values = new ContentValues();
        values.put("uuid", modeluser.getUUID());
        values.put("money", modeluser.getMoney());
        values.put("points", modeluser.getPoints());
        values.put("nickname", modeluser.getNickname());
        values.put("sex", modeluser.getSex());
        values.put("age", modeluser.getAge());
        values.put("location", modeluser.getLocation());
        values.put("address", modeluser.getAddress());
        values.put("mobile", modeluser.getMobile());
        values.put("hobby", modeluser.getHobby());
        values.put("edu", modeluser.getEdu());
        values.put("income", modeluser.getIncome());
        // Booleans are stored as 1 or 0, and findUserInfo reads only 1 as true.
        values.put("ismarriage", modeluser.isIsmarriage()? 1 : 0);
        values.put("bear", modeluser.isBear()? 1 : 0);
        values.put("job", modeluser.getJob());
        values.put("officeaddress", modeluser.getOfficeAddress());
        values.put("car", modeluser.isCar()? 1 : 0);
        values.put("birthday", modeluser.getBirthday());

        values.put("signdate", modeluser.getSigndate());
        values.put("binddate", modeluser.getBinddate());
        values.put("is_register", modeluser.isIs_register()? 1 : 0);
        values.put("profession", modeluser.getProfession());
        values.put("province", modeluser.getProvince());
        values.put("city", modeluser.getCity());
        values.put("district", modeluser.getDistrict());
        values.put("cartype", modeluser.getCartype());
        values.put("sharecode", modeluser.getSharecode());
        values.put("recommendcode", modeluser.getRecommendcode());

        values.put("nick_name",modeluser.getNick_name());

        // -1 is the only value treated as a failed insert.
        long insertresult = m_dbUtils.insert("usertable", null, values);
        Log.d("DbOperate->insertUserInfo","插入" + modeluser.getUUID() + "账户数据完成");
        if (insertresult != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新账号基础信息
     * */
    public boolean updateUserInfo(ModelUser modeluser){
        Log.d("DbOperate->updateUserInfo", "更新" + modeluser.getUUID() + "账户数据");

        ContentValues values = new ContentValues();
        // uuid is the match key and is not rewritten. mobile and is_register are left unchanged
        // here, and is_register is changed through updateUserReg.
        values.put("money", modeluser.getMoney());
        values.put("points", modeluser.getPoints());
        values.put("nickname", modeluser.getNickname());
        values.put("sex", modeluser.getSex());
        values.put("age", modeluser.getAge());
        values.put("location", modeluser.getLocation());
        values.put("address", modeluser.getAddress());
        values.put("hobby", modeluser.getHobby());
        values.put("edu", modeluser.getEdu());
        values.put("income", modeluser.getIncome());
        values.put("ismarriage", modeluser.isIsmarriage()? 1 : 0);
        values.put("bear", modeluser.isBear()? 1 : 0);
        values.put("job", modeluser.getJob());
        values.put("officeaddress", modeluser.getOfficeAddress());
        values.put("car", modeluser.isCar()? 1 : 0);
        values.put("birthday", modeluser.getBirthday());

        values.put("signdate", modeluser.getSigndate());
        values.put("binddate", modeluser.getBinddate());
        values.put("profession", modeluser.getProfession());
        values.put("province", modeluser.getProvince());
        values.put("city", modeluser.getCity());
        values.put("district", modeluser.getDistrict());
        values.put("cartype", modeluser.getCartype());
        values.put("sharecode", modeluser.getSharecode());
        values.put("recommendcode", modeluser.getRecommendcode());
        // mobile_type is written here but not by insertUserInfo, so a freshly inserted row has
        // whatever the table gives it until the first update.
        values.put("mobile_type", modeluser.getMobile_type());

        values.put("nick_name",modeluser.getNick_name());

        String strWhere = "uuid=?";
        String[] wherevalue = {modeluser.getUUID()};
        int result = m_dbUtils.update("usertable", values, strWhere, wherevalue);

        // Only -1 counts as failure. A result of 0, meaning no row matched the uuid, still returns
        // true.
        int updateResult = -1;
        if( result == updateResult){
            Log.d("DbOperate->updateUserInfo","更新" + modeluser.getUUID() + "账户数据完成,结果为："+result);
            return false;
        }else{
            Log.d("DbOperate->updateUserInfo","更新" + modeluser.getUUID() + "账户数据完成,结果为："+result);
            return true;
        }

    }
    /**
     * 用字符串的方法更新账号基础信息
     * */
    public boolean updateUserInfo(Map<String,String> user_map){
        // The target row is the one findUserInfo reads, so the map cannot choose another account.
        ModelUser modelUser = findUserInfo();
        Log.d("DbOperate->insertUserInfo", "更新" + modelUser.getUUID() + "账户数据");
        ContentValues values = new ContentValues();

        // Each map key is used as the column name and each value is stored as a string, so keys
        // must match existing usertable columns.
        Set<String> keys = user_map.keySet();
        for (String key : keys) {
            values.put(key, user_map.get(key));
        }

        String strWhere = "uuid = ?";
        String[] wherevalue= {modelUser.getUUID()};
        int result= m_dbUtils.update("usertable", values, strWhere, wherevalue);
        Log.d("DbOperate->insertUserInfo","更新" + modelUser.getUUID() + "账户数据完成");
        // As in updateUserInfo(ModelUser), 0 rows updated still returns true.
        if(result == -1){
            return false;
        }else {
            return true;
        }
    }
    /**
     * 更新用户的注册信息
     * */
    public boolean updateUserReg(boolean is_register){
        // Targets the same row findUserInfo returns. Only the is_register column is changed.
        ModelUser modelUser = findUserInfo();
        Log.d("DbOperate->updateUserReg","更新" + modelUser.getUUID() + "账户注册信息");

        ContentValues values = new ContentValues();
        if (is_register){
            values.put("is_register", 1);
        }else{
            values.put("is_register", 0);
        }
        String strWhere = "uuid = ?";
        String[] wherevalue= {modelUser.getUUID()};
        int result= m_dbUtils.update("usertable", values, strWhere, wherevalue);

        Log.d("DbOperate->insertUserInfo","更新" + modelUser.getUUID() + "账户注册信息完成,结果为："+result);
        if(result == -1){
            return false;
        }else {
            return true;
        }
    }
    /**
     * 提取账号信息
     * returns 当前账号信息
     * */
    public ModelUser findUserInfo(){
        Log.d("DbOperate->findUserInfo", "提取账号信息");
        // Grouping by uuid gives one row per account, and only the first row is read. With no row,
        // an empty ModelUser is returned, never null.
        Cursor cur = m_dbUtils.rawQuery("SELECT * FROM usertable where 1=1 group by uuid", null);
        ModelUser modelUser = new ModelUser();
        if (cur != null) {
            if (cur.moveToFirst()) {
                String uuid = cur.getString(cur.getColumnIndex("uuid"));
                String money = cur.getString(cur.getColumnIndex("money"));
                String points = cur.getString(cur.getColumnIndex("points"));
                String nickname = cur.getString(cur.getColumnIndex("nickname"));
                String sex = cur.getString(cur.getColumnIndex("sex"));
                String age = cur.getString(cur.getColumnIndex("age"));
                String location = cur.getString(cur.getColumnIndex("location"));
                String address = cur.getString(cur.getColumnIndex("address"));
                String mobile = cur.getString(cur.getColumnIndex("mobile"));
                String hobby = cur.getString(cur.getColumnIndex("hobby"));
                String edu = cur.getString(cur.getColumnIndex("edu"));
                String income = cur.getString(cur.getColumnIndex("income"));
                int ismarriage = cur.getInt(cur.getColumnIndex("ismarriage"));
                int bear = cur.getInt(cur.getColumnIndex("bear"));
                String job = cur.getString(cur.getColumnIndex("job"));
                String officeaddress = cur.getString(cur.getColumnIndex("officeaddress"));
                int car = cur.getInt(cur.getColumnIndex("car"));
                String birthday = cur.getString(cur.getColumnIndex("birthday"));
                String signdate = cur.getString(cur.getColumnIndex("signdate"));
                String binddate = cur.getString(cur.getColumnIndex("binddate"));
                int is_register = cur.getInt(cur.getColumnIndex("is_register"));
                String profession = cur.getString(cur.getColumnIndex("profession"));
                String province = cur.getString(cur.getColumnIndex("province"));
                String city = cur.getString(cur.getColumnIndex("city"));
                String district = cur.getString(cur.getColumnIndex("district"));
                String cartype = cur.getString(cur.getColumnIndex("cartype"));
                String sharecode = "";
                // getColumnIndex returns -1 when the table has no such column, so these columns
                // are read only if present. sharecode and recommendcode then stay "", while
                // mobile_type and nick_name keep the model's defaults.
                if(cur.getColumnIndex("sharecode")!=-1) {
                    sharecode = cur.getString(cur.getColumnIndex("sharecode"));
                }
                String recommendcode = "";
                if(cur.getColumnIndex("recommendcode")!=-1) {
                    recommendcode = cur.getString(cur.getColumnIndex("recommendcode"));
                }

                if(cur.getColumnIndex("mobile_type")!=-1) {
                    modelUser.setMobile_type(cur.getInt(cur.getColumnIndex("mobile_type")));
                }
                if(cur.getColumnIndex("nick_name")!=-1) {
                    modelUser.setNick_name(cur.getString(cur.getColumnIndex("nick_name")));
                }

                modelUser.setUUID(uuid);
                modelUser.setMoney(money);
                modelUser.setPoints(points);
                modelUser.setNickname(nickname);
                modelUser.setSex(sex);
                modelUser.setAge(age);
                modelUser.setLocation(location);
                modelUser.setAddress(address);
                modelUser.setMobile(mobile);
                modelUser.setHobby(hobby);
                modelUser.setEdu(edu);
                modelUser.setIncome(income);
                // Only a stored 1 maps to true. Any other value, including 0 or NULL read as 0,
                // maps to false.
                modelUser.setIsmarriage((ismarriage == 1) ? true : false);
                modelUser.setBear((bear == 1) ? true : false);
                modelUser.setJob(job);
                modelUser.setOfficeAddress( officeaddress);
                modelUser.setCartype(cartype);
                modelUser.setBirthday(birthday);
                modelUser.setSigndate( signdate);
                modelUser.setBinddate( binddate);
                modelUser.setIs_register((is_register == 1) ? true : false);
                modelUser.setProfession(profession);
                modelUser.setProvince(province);
                modelUser.setCity(city);
                modelUser.setDistrict(district);
                modelUser.setCar((car == 1) ? true : false);
                modelUser.setSharecode(sharecode);
                modelUser.setRecommendcode(recommendcode);

                cur.close();
            }
        }
        if (modelUser==null){
            Log.d("DbOperate->findUserInfo", "提取账号信息完成,但数据库不存在user信息");
        }else{
            Log.d("DbOperate->findUserInfo", "提取账号信息完成,账户UUID:" + modelUser.getUUID());
        }

        return modelUser;
    }
    /**
     * 检查用户资料是否已经齐备，除昵称
     * */
    public boolean checkUserPerfect(){
        Log.d("DbOperate->checkUserPerfect", "检查用户资料是否已经完备");
        // Stays false when the table has no row.
        boolean perfect = false;
        Cursor cur = m_dbUtils.rawQuery("SELECT * FROM usertable where 1=1 group by uuid", null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                String uuid = cur.getString(cur.getColumnIndex("uuid"));
                String sex = cur.getString(cur.getColumnIndex("sex"));
                String age = cur.getString(cur.getColumnIndex("age"));
                String mobile = cur.getString(cur.getColumnIndex("mobile"));
                String income = cur.getString(cur.getColumnIndex("income"));
                int ismarriage = cur.getInt(cur.getColumnIndex("ismarriage"));
                int car = cur.getInt(cur.getColumnIndex("car"));
                String province = cur.getString(cur.getColumnIndex("province"));
                String city = cur.getString(cur.getColumnIndex("city"));
                String district = cur.getString(cur.getColumnIndex("district"));

                // Nickname is not required. An age of "0" counts as not filled in.
                if (StringUtil.stringIsValid(uuid) && StringUtil.stringIsValid(sex)
                        && (!("0").equals(age)) && StringUtil.stringIsValid(income)
                        && !("3").equals(ismarriage) &&!("3").equals(car) &&
                        StringUtil.stringIsValid(province) && StringUtil.stringIsValid(city)){
                    perfect = true;
                }else{
                    perfect = false;
                }
                cur.close();
            }
        }
        return perfect;
    }
    /**
     * Returns provinces as name and code pairs. Any failure yields the rows gathered so far,
     * possibly none.
     */
    public List<ModelSpinnerItem> findAllProvince(){
        List<ModelSpinnerItem> provincelist= new ArrayList<>();
        try{
            String strsql="select * from province";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, null);
            cursor.moveToFirst();
            // The loop stops on the last row, so it adds every row but the last; the last row is
            // read once more after the loop. On an empty result every read throws, the catch
            // swallows it, and an empty list is returned.
            while (!cursor.isLast()){
                String areaid = cursor.getString(cursor.getColumnIndex("code"));
                // Column 2 holds the area name as GBK-encoded bytes, so it is decoded explicitly
                // rather than read with getString.
                byte[] refer_ids = cursor.getBlob(2);
                String areaName = new String(refer_ids, "gbk");
                cursor.moveToNext();
                ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
                modelSpinnerItem.setName(areaName);
                modelSpinnerItem.setCode(areaid);
                provincelist.add(modelSpinnerItem);
            }
            String areaid = cursor.getString(cursor.getColumnIndex("code"));
            byte[] refer_ids = cursor.getBlob(2);
            String areaName = new String(refer_ids, "gbk");
            ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
            modelSpinnerItem.setName(areaName);
            modelSpinnerItem.setCode(areaid);
            provincelist.add(modelSpinnerItem);
        }catch (Exception e){
        }
        return  provincelist;
    }
    public List<ModelSpinnerItem> findAllCity(String provincecode){
        List<ModelSpinnerItem> citylist= new ArrayList<>();
        try{
            String strsql="select * from city where pcode=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{provincecode});
            cursor.moveToFirst();
            // Same last-row pattern as findAllProvince: the loop adds all rows but the final one,
            // which is added after the loop. No match for provincecode gives an empty list.
            while (!cursor.isLast()){
                String areaid = cursor.getString(cursor.getColumnIndex("code"));
                byte[] refer_ids = cursor.getBlob(2);
                String areaName = new String(refer_ids, "gbk");
                ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
                modelSpinnerItem.setName(areaName);
                modelSpinnerItem.setCode(areaid);
                citylist.add(modelSpinnerItem);
                cursor.moveToNext();
            }
            String areaid = cursor.getString(cursor.getColumnIndex("code"));
            byte[] refer_ids = cursor.getBlob(2);
            String areaName = new String(refer_ids, "gbk");
            ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
            modelSpinnerItem.setName(areaName);
            modelSpinnerItem.setCode(areaid);
            citylist.add(modelSpinnerItem);
        }catch (Exception e){
        }
        return  citylist;
    }
    public List<ModelSpinnerItem> findAllDistrict(String citycode){
        List<ModelSpinnerItem> districtlist= new ArrayList<>();
        try{
            String strsql="select * from district where pcode=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{citycode});
            cursor.moveToFirst();
            // Same last-row pattern as findAllCity. No match for citycode gives an empty list.
            while (!cursor.isLast()){
                String areaid = cursor.getString(cursor.getColumnIndex("code"));
                byte[] refer_ids = cursor.getBlob(2);
                String areaName = new String(refer_ids, "gbk");
                ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
                modelSpinnerItem.setName(areaName);
                modelSpinnerItem.setCode(areaid);
                districtlist.add(modelSpinnerItem);
                cursor.moveToNext();
            }
            String areaid = cursor.getString(cursor.getColumnIndex("code"));
            byte[] refer_ids = cursor.getBlob(2);
            String areaName = new String(refer_ids, "gbk");
            ModelSpinnerItem modelSpinnerItem = new ModelSpinnerItem();
            modelSpinnerItem.setName(areaName);
            modelSpinnerItem.setCode(areaid);
            districtlist.add(modelSpinnerItem);
        }catch (Exception e){

        }
        return  districtlist;
    }
    public String findcodeByArea(String tablename,String areaname,String pcode){
        String code ="";
        try{
            // Table names cannot be bound as parameters, so tablename is joined into the SQL while
            // name and pcode are bound. Returns "" when nothing matches or the query throws.
            String strsql="select code from "+tablename +" where name=? and pcode=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{areaname, pcode});
            cursor.moveToFirst();
            if (cursor!=null && cursor.moveToFirst()){
               code = cursor.getString(cursor.getColumnIndex("code"));
            }
        }catch (Exception e){
        }
        return code;
    }
    public String findcodeByArea(String tablename,String areaname){
        String code ="";
        try{
            // Matches on name alone, so when several rows share a name, the first one returned
            // gives the code.
            String strsql="select code from "+tablename +" where name=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{areaname});
            cursor.moveToFirst();
            if (cursor!=null && cursor.moveToFirst()){
                code = cursor.getString(cursor.getColumnIndex("code"));
            }
        }catch (Exception e){
        }
        return code;
    }
    /**
     * 插入操作
     * returns 是否插入成功
     * */
    public boolean insertActon(ModelAction modelAction) {
        Log.d("DbOperate ->insertActon", "插入类型：" + modelAction.getOpt()+" "+modelAction.getContentID()+"首页广告数据");

        ContentValues values = new ContentValues();
        // Each call adds one row; rows are not deduplicated here, so repeated calls with the same
        // actionid give repeated rows.
        values.put("actionid", modelAction.getActionID() );
        values.put("opt", modelAction.getOpt());
        values.put("contentid", modelAction.getContentID());
        values.put("action", modelAction.getAction());
        values.put("deviceid", modelAction.getDeviceid());
        values.put("devicetype", modelAction.getDevicetype());
        values.put("addtime", modelAction.getAddtime());
        long insertresult = m_dbUtils.insert("actiontable", null, values);

        if (insertresult != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提取所有action
     * returns 返回所有action
     * */
    public ArrayList<ModelAction> findAllAction(){
        Log.d("DbOperate-> findAllAction", "找到所有未上传报告记录");
        ArrayList<ModelAction> modelActionList = new ArrayList<ModelAction>();
        // Rows come back in id order. An empty table gives an empty list.
        Cursor cur = m_dbUtils.rawQuery("SELECT * FROM actiontable where 1=1 order by id", null);
        if (cur != null && cur.moveToFirst()) {
            do {
                ModelAction modelAction = new ModelAction();
                String actionid = cur.getString(cur.getColumnIndex("actionid"));
                String opt = cur.getString(cur.getColumnIndex("opt"));
                String contentid = cur.getString(cur.getColumnIndex("contentid"));
                String action = cur.getString(cur.getColumnIndex("action"));
                String deviceid = cur.getString(cur.getColumnIndex("deviceid"));
                String devicetype = cur.getString(cur.getColumnIndex("devicetype"));
                String addtime = cur.getString(cur.getColumnIndex("addtime"));

                modelAction.setActionID(actionid);
                modelAction.setOpt(opt);
                modelAction.setContentID(contentid);
                modelAction.setAction(action);
                modelAction.setDeviceid(deviceid);
                modelAction.setDevicetype(devicetype);
                modelAction.setAddtime(addtime);
                modelActionList.add(modelAction);
            } while (cur.moveToNext());
            cur.close();
        }
        return modelActionList;
    }

    /**
     * 执行插入一个展现状态记录操作
     * returns 是否插入成功
     * */
    public boolean insertNewShow(String adsid) {
        Log.d("DbOperate ->insertNewShow", "插入展现状态记录："+adsid +" 日期时间："+ TimeUtil.getNowDate());

        ContentValues values = new ContentValues();
        values.put("adsid", adsid );
        // findShowByAdid matches rows with date(time) against today's local date, so this value
        // must be in a form SQLite's date() can parse.
        values.put("time", TimeUtil.getNowDate());
        // The uuid comes from the in-memory user held by the application, which findShowByAdid
        // also uses, so both must refer to the same account for today's row to be found.
        values.put("uuid", SqAdApplication.getInstance().modelUser.getUUID());
        long insertresult = m_dbUtils.insert("showtable", null, values);

        if (insertresult != -1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 根据类型与adid找到当日展现的状态,type为按钮显示种类0为解锁 1为浏览 其他为分享
     * 当日无记录时插入一条新记录
     * returns 是否显示
     * */
    public boolean findShowByAdid(String adsid,int type) {
        Log.d("DbOperate-> findShowByAdid", "找今日展示消息，类型为："+type);
        String sql_uuid="";
        // adsid and the user uuid are bound as parameters. Only the selected flag column differs
        // between the three queries.
        String[] sql_args = {String.valueOf(adsid), String.valueOf(SqAdApplication.getInstance().modelUser.getUUID())};
        // type 0 selects unlock, 1 selects browse, and any other value selects share.
        if(type == 0){
            // Only the earliest row for this ad and user dated today (local time) decides the
            // result. Earlier days' rows never match.
            sql_uuid = "SELECT id,unlock FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }else if(type == 1){
            sql_uuid = "SELECT id,browse FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }else {
            sql_uuid = "SELECT id,share FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }
        Cursor cur = m_dbUtils.rawQuery(sql_uuid, sql_args);
        int ifshow = 0;
        if (cur != null) {
            if (cur.moveToFirst()) {
                if(type == 0){
                    ifshow = cur.getInt(cur.getColumnIndex("unlock"));
                }else if(type == 1){
                    ifshow = cur.getInt(cur.getColumnIndex("browse"));
                }else {
                    ifshow = cur.getInt(cur.getColumnIndex("share"));
                }
                // A stored 0 hides the button; any other value shows it.
                if (ifshow == 0){
                    cur.close();
                    return false;
                }else{
                    cur.close();
                    return true;
                }
            }else{
                insertNewShow(adsid);
                return true;
            }
        }
        // Reached only when the query returns no cursor; it is treated like a first lookup of the
        // day.
        insertNewShow(adsid);
        return true;

    }

}
