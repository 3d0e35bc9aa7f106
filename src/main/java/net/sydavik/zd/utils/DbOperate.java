/*
 * Keeps the app's local SQLite data: lock-screen ads with their daily show flags and unlock log,
 * operation and account records, banner ads, notices, the single user row, cash and point
 * summaries with detail lines, mall products, app and sign lists, activities, tasks, friends and
 * friend images. Each instance wraps a DbUtils helper. Most reads and writes go through m_dbUtils,
 * while transactions, closing and the province, city and district lookups use the sqLiteDatabase
 * handle it hands out. initDB drops and recreates every table it manages, so it must run before
 * anything else on a fresh store, and running it again erases everything. Readers turn each cursor
 * row into a model by column name, so a renamed column must change in the create statement, in
 * every writer and in every reader together. Several methods read the current user's uuid from
 * SqAdApplication, so the application's modelUser must be loaded before they run.
 */
package net.sydavik.zd.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;
import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;
import android.content.ContentValues;
import net.sydavik.zd.model.ModelOperateRecord;
import android.database.DatabaseUtils;
import net.sydavik.zd.model.ModelAccountCtrl;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelHomeNotice;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelAction;
import net.sydavik.zd.model.ModelSpinnerItem;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelRenWuHongBao;

/**
 * Build an instance, call its methods, then release it with closeDatabase or closeDb. Nothing here
 * is synchronized, so an instance shared across threads needs outside locking. Reads return empty
 * lists or empty models rather than null unless a method states otherwise. Writers report success
 * as a boolean taken from the helper's result, and each one decides differently whether a zero-row
 * update counts as failure.
 */
public class DbOperate {

	private static final String TAG = "DbOperate";
	
	/**
	 * Package name joined into DB_PATH; the path points into this package's own data folder, so
	 * the two have to agree.
	 */
	public static final String PACKAGE_NAME = "net.sydavik.zd";
	/**
	 * With a data directory of "/data" this gives "/data/data/net.sydavik.zd", the folder the
	 * city database file is opened from.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	/**
	 * File name of the prebuilt area database that the two-argument constructor opens under
	 * DB_PATH. The province, city and district tables read by the area lookups are not created by
	 * initDB, so they have to come from this file.
	 */
	public static final String DB_NAME = "city_cn.s3db";//数据库名字
	/**
	 * Helper opened under the name "lwx". Every query and write except transactions, closing and
	 * the area lookups goes through it. It stays null if the DbUtils constructor throws.
	 */
	DbUtils m_dbUtils = null;
	/**
	 * Handle fetched from m_dbUtils in the constructor: the writable main store with the
	 * one-argument constructor, the area file with the two-argument one. It stays null when
	 * opening throws an SQLiteException.
	 */
	public SQLiteDatabase sqLiteDatabase;
	
	/**
	 * Context kept from construction and released by closeDb.
	 */
	private Context mContext;
	
	/**
	 * Opens the main store for writing. An SQLiteException is logged and swallowed, so the object
	 * is still built with sqLiteDatabase null, and the log is the only sign that opening failed.
	 */
	public DbOperate(Context context){
		try {
			m_dbUtils = new DbUtils(context, "lwx");
			sqLiteDatabase = m_dbUtils.getWritableDatabase();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: sqLiteDatabase = m_dbUtils.getWritableDatabase()");
		}
		// Assigned after the try so the context is kept even when opening failed.
		mContext = context;
	}
	
	/**
	 * 打开城市数据库.
	 * 
	 */
	public DbOperate(Context context, int type){
		try {
			m_dbUtils = new DbUtils(context, "lwx");
			// The path is DB_PATH, a slash and DB_NAME, for example
			// /data/data/net.sydavik.zd/city_cn.s3db when the data directory is /data.
			sqLiteDatabase = m_dbUtils.openCityDatabase(context, DB_PATH + "/" + DB_NAME);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException:  DbOperate(Context context, int type)");
		}
		mContext = context;
	}
	
	@Override
	public void finalize(){
		try {
			m_dbUtils.close();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: m_dbUtils.close() ");
		}
	}
	/**
	 * 关闭数据库连接，释放资源.
	 * 
	 */
	public void closeDatabase() {
Log.e("cc", "closeDatabase()");
		try {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: sqLiteDatabase.close()");
		}
	}
	/**
	 * 开始事务.
	 * 
	 */
	public void startTransaction() {
		try {
			sqLiteDatabase.beginTransaction();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: beginTransaction ");
		}
	}
	
	/**
	 * 提交事务.
	 * 
	 */
	public void commit() {

		try {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: endTransaction ");
		}
	}
	
	
	/**
	 * Same close as closeDatabase, but it also drops the context reference, so use it when the
	 * object is finished with.
	 */
	public void closeDb(){
		try {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
			mContext = null;
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: closeDb ");
		}
	}
	/**
	 * Resets the main store: every table is dropped first and then recreated empty, so all ads,
	 * records, user data and friends stored earlier are lost. An SQLiteException stops the
	 * remaining statements and is only logged, which can leave some tables dropped and not yet
	 * recreated.
	 */
	public void initDB() {
		try{
			// The drops run before the creates, so each table comes back with the column list
			// written below even if another layout existed. IF EXISTS keeps a first run on an
			// empty file from failing.
			sqLiteDatabase.execSQL("drop table IF EXISTS 'lockadtable';");
			//解锁记录也要清空了
			sqLiteDatabase.execSQL("drop table IF EXISTS 'unlock_log';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'oprecordtable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'banneradtable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'noticetable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'accounttable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'usertable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'actiontable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'showtable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'incometable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'detailtable';");
			
			sqLiteDatabase.execSQL("drop table IF EXISTS 'malltable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'apptable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'signtable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'activetable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'renwutable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'friendtable';");
			sqLiteDatabase.execSQL("drop table IF EXISTS 'friend_imgtable';");
			// adsid is unique, so insertLockAd fails for an ad already stored and upDateLockAd is
			// the way to change one. is_down starts at 0 and every show query requires is_down=1,
			// so a new ad stays hidden until updateAdImgIsDown marks its image downloaded.
			// sharetype defaults to 2, and the score, rebate, time and schedule columns are text.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  lockadtable (id integer primary key autoincrement, adsid text unique, type text, title text, description text, categories text, region text, creat_time text, link text, imagepath text, width text, height text, location text, start_time text, end_time text, click_time int, look_time int, schedule_start text, schedule_end text, ads_length long, flag_open text,unlock_score text,share_score text,zan_score text,favorite_score text,click_score text,unlock_rebate text,share_rebate text,zan_rebate text,favorite_rebate text,click_rebate text,is_unlock integer default 0,is_share integer default 0,is_favorite integer default 0,is_zan integer default 0,is_click integer default 0,is_haveicon integer default 0,lock_iconstyle integer default 0,browse_iconurl text,share_iconurl text,favorite_iconurl text,zan_iconurl text,unlock_iconurl text,touch_iconurl text,untouch_iconurl text,towhere_type integer default 0,dowhat_type text,last_unlocktime long,is_down integer default 0,special text,unlock_rebate_nobind text,unlock_score_nobind text,share_rebate_nobind text,share_score_nobind text,click_rebate_nobind text,click_score_nobind text,sharetype integer default 2,tagdata text,outside integer default 0,from_type integer default 0,ad_show_url text,ad_click_url text,fpath text,fpath_h text);"); 
			// One row per unlock; overUnlockTime counts today's rows for each adsid.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  unlock_log  (id integer primary key autoincrement,adsid text,unlockmode text,unlocktime datetime);");
			// operateid is not unique, so the finders group by it to return one row per id.
			// is_upload holds 1 or 0 for the upload state.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  oprecordtable (id integer primary key autoincrement,operateid text,involveid text,optuuid text,opreate_time text,operate_type integer,in_where integer,remark text,is_upload integer);");
			// bannerid is unique. is_down starts at 0 and is changed by updateBannerIsDown.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS banneradtable(id integer primary key autoincrement,bannerid text unique,imgurl text,is_out integer,outurl text,sortid integer,subsortid text,inurl text,bannertype integer,banner_leng integer,is_down integer default 0);");
			// noticeid has no unique constraint, so insertNotice can store the same notice twice
			// and findAllHomeNoticesID groups by it. The column is spelled noticcontents in every
			// reader and writer.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  noticetable (id integer primary key autoincrement,noticeid text,noticetitle text,noticcontents text,addtime text,noticetype integer default 1,url text);");
			 // handleid is the primary key, so inserting a handle already stored fails. is_handle
			 // and can_delay default to 0. The phone column is spelled usermoblie everywhere it is
			 // used.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS accounttable (handleid text primary key,causeid text,cause_type integer,usermoblie text,amount text,handle_type integer,handle_time text,is_handle integer default 0,can_delay integer default 0,account_type integer);");
			 // Meant to hold one user: insertUserInfo empties it before inserting. ismarriage and
			 // car default to 3 and checkUserPerfect rejects 3, so a row that still holds that
			 // default does not count as complete. mobile_type defaults to 0.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  usertable (uuid text primary key,mobile text,money text,points text,nickname text,sex text,age text,location text,address text,hobby text,edu text,income text,ismarriage integer default 3,bear integer default 0,job text,officeaddress text,car integer default 3,birthday text,signdate text,binddate text,is_register integer default 0,profession text,province text,city text,district text,cartype text,sharecode text default '',recommendcode text default '',mobile_type integer default 0,nick_name text);");
			 
			 // Action reports waiting for upload. findAllAction returns them in id order, which
			 // with autoincrement is insertion order, and doDeleteById type 6 removes one by
			 // actionid.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  actiontable (id integer primary key autoincrement,actionid text,opt text,contentid text,action text,deviceid text,devicetype text,addtime text);");
			//显示次数
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  showtable (id integer primary key autoincrement,adsid text,share integer default 1,unlock integer default 1,browse integer default 1,time text,uuid text);");
			 // Summary rows: type 0 holds cash from insertModelMoney and type 1 points from
			 // insertModelPoint. Each reader filters on type and the current user's uuid. Amounts
			 // are stored as text.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  incometable (id integer primary key autoincrement,uuid text,today text,week text,month text,use text,share text,bonus text,repeat_share_money text,cash text,info text,active text,type integer default 0,updatetime text,ads_total text);");
			 // Detail lines for the summaries. type here comes from each detail model, and
			 // findMoney and findPoint select type 0 and 1 respectively.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  detailtable (id integer primary key autoincrement,uuid text,add_time text,belong_type integer default 0,unlock_type integer default 0,income text,type integer default 0);");
			 //积分商城列表
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  malltable (id integer primary key autoincrement,productid text unique,productname text,item_des text,sortid text,imgurl text, total_count text,sale_count text,price text,outurl text,item_type integer default 0,market_price text default '',money_price text,use_intro text default '',desc text default '',has_count integer default 1,fpath text);");
			 //应用程序列表
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  apptable (id integer primary key autoincrement,appname text unique);");
			 // signdata is unique. insertSignData writes with replace, so a repeated value
			 // replaces the older row instead of failing.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  signtable (id integer primary key autoincrement,signdata text unique);");
			 
			 // Activity list, rebuilt by deleteOldHuodong followed by insertHuodong. The trailing
			 // underscores in name_, img_ and the two intro columns are part of the column names
			 // and must match the readers.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  activetable (id integer primary key autoincrement,active_id text,name_ text,begin_time text,end_time text,img_ text,active_intro_ text,prize_intro_ text);");
			 
			 // Task list, rebuilt by deleteOldRenWu followed by insertRenWu; prize and status are
			 // stored as text.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  renwutable (id integer primary key autoincrement,active_id text,name text,task_id text,uuid text,prize text,status text);");
			
			 // Friends are looked up by mobile in deleteFriend and findFriendById and by uid in
			 // getFriendCountById. tid holds the model's id, and status defaults to 1.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  friendtable (id integer primary key autoincrement,nick_name text,icon text,mobile text,uid text,status integer default 1,tid text);");
			 // is_down starts at 0 and every image finder requires is_down=1. updateFriendImg is
			 // the one method here that writes is_down, so an image is found only after it runs.
			 // is_show and is_show_record default to 1, so insertFriendImgs, which leaves them
			 // out, produces shown rows.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  friend_imgtable (id integer primary key autoincrement,nick_name text,icon text,mobile text,uid text,imgurl text,adddate text,img_id text,imgpath text default '',is_down integer default 0,is_show integer default 1,is_show_record integer default 1,is_send integer default 0);");
		}catch(SQLiteException e){
			LogUtil.logE("SQLiteException:  initDB");
		}
	}
	 /**
     * 查询所有锁屏广告ID
     * @return  list
     */
	public ArrayList<ModelLockAd>    findAllLockAdID(){
		 Log.d("DbOperate->findAllLockAdID", "查找所有锁屏广告ID");
		ArrayList<ModelLockAd>   modelLockAdList=new ArrayList<ModelLockAd>();
		// GROUP BY collapses rows that share adsid, type and imagepath. Because adsid is unique
		// this keeps one row per ad, ordered by id, so the oldest inserted ad comes first.
		Cursor   cur = m_dbUtils.rawQuery("SELECT id,adsid,type,imagepath,is_down,outside,from_type,ad_show_url,ad_click_url,fpath ,fpath_h FROM lockadtable where 1=1 group by adsid,type,imagepath order by id", null);
		   if(cur != null && cur.moveToFirst()){
			    	   do{
			    		 ModelLockAd modelLockAd=new ModelLockAd();
			    		  String adsidString=cur.getString(cur.getColumnIndex("adsid"));
				        	 String adstypeString=cur.getString(cur.getColumnIndex("type"));
				        	 String imagepathString=cur.getString(cur.getColumnIndex("imagepath"));
				        	 // id is read as text and converted with StringUtil.getInt before it
				        	 // is set on the model.
				        	 String id=cur.getString(cur.getColumnIndex("id"));
				        	 int is_down=cur.getInt(cur.getColumnIndex("is_down"));
				        	 int outside=cur.getInt(cur.getColumnIndex("outside"));
				        	 modelLockAd.setAdsid(adsidString);
				        	 modelLockAd.setType(adstypeString);
				        	 modelLockAd.setImagepath(imagepathString);
				        	 // is_down is stored as an integer, and only the value 1 maps to true.
				        	 modelLockAd.setIs_down((is_down==1)?true:false);
				        	 modelLockAd.setId(StringUtil.getInt(id));
				        	 // The model is added before its last fields are set. The list holds
				        	 // the same reference, so the setters that follow still show up in the
				        	 // returned list.
				        	 modelLockAdList.add(modelLockAd);
				        	 modelLockAd.setOutside(outside);
				        	 modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
				        	 modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
				        	 modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
				        	 modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
				        	 modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
			    	     }while(cur.moveToNext());
			    	cur.close();
			    	    }
		   Log.d("DbOperate->findAllLockAdID", "查找所有锁屏广告ID完成");
		return  modelLockAdList;

	}
    /**
     * 查询所有下载过的广告
     * @return  list
     */
	public ArrayList<ModelLockAd>    findAllLockAdisDown(){
		 Log.d("DbOperate->findAllLockAdisDown", "查找所有已经下载锁屏广告");
		ArrayList<ModelLockAd>   modelLockAdList=new ArrayList<ModelLockAd>();
		Cursor   cur = m_dbUtils.rawQuery("SELECT id,adsid,type,imagepath,is_down,outside,from_type,ad_show_url,ad_click_url,fpath ,fpath_h FROM lockadtable where is_down=1 group by adsid,type,imagepath order by id", null);
		   if(cur != null && cur.moveToFirst()){
			    	   do{
			    		 ModelLockAd modelLockAd=new ModelLockAd();
			    		 String adsidString=cur.getString(cur.getColumnIndex("adsid"));
			        	 String adstypeString=cur.getString(cur.getColumnIndex("type"));
			        	 String imagepathString=cur.getString(cur.getColumnIndex("imagepath"));
			        	 String id=cur.getString(cur.getColumnIndex("id"));
			        	 int is_down=cur.getInt(cur.getColumnIndex("is_down"));
			        	 int outside=cur.getInt(cur.getColumnIndex("outside"));
			        	 modelLockAd.setAdsid(adsidString);
			        	 modelLockAd.setType(adstypeString);
			        	 modelLockAd.setImagepath(imagepathString);
			        	 modelLockAd.setIs_down((is_down==1)?true:false);
			        	 modelLockAd.setId(StringUtil.getInt(id));
			        	 modelLockAdList.add(modelLockAd);
			        	 modelLockAd.setOutside(outside);
			        	 modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
			        	 modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
			        	 modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
			        	 modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
			        	 modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
			    	     }while(cur.moveToNext());
			    	cur.close();
		}
		   Log.d("DbOperate->findAllLockAdisDown", "查找所有已经下载锁屏广告");
		return  modelLockAdList;
	}
	

	
	
	/**
	 * Full read of every ad, one per adsid, for callers that need scores, rebates, icons and
	 * targeting data. The query has no ORDER BY, so row order is whatever the grouping produces.
	 * The model's id, is_down, flag_open and towhere_type are left at their defaults.
	 */
	public ArrayList<ModelLockAd> findAllLockAd(){
		Log.d("DbOperate->findAllLockAd","查找所有锁屏广告");
		ArrayList<ModelLockAd> modelLockAdList = new ArrayList<ModelLockAd>();
		// SELECT * with GROUP BY adsid; with adsid unique, each stored ad yields one row.
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable group by adsid",null);
		
		if(cur != null && cur.moveToFirst()){
			do{
				ModelLockAd modelLockAd = new ModelLockAd();
				// Scores and rebates stay strings exactly as stored; nothing is parsed here.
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
				// Flags are integers turned into booleans below by comparing with 1, so 0 and any
				// other value, including 2, read as false.
				int is_unlock = cur.getInt(cur.getColumnIndex("is_unlock"));
				int is_share = cur.getInt(cur.getColumnIndex("is_share"));
				int is_favorite = cur.getInt(cur.getColumnIndex("is_favorite"));
				int is_zan = cur.getInt(cur.getColumnIndex("is_zan"));
				int is_click = cur.getInt(cur.getColumnIndex("is_click"));
				
				int is_haveIcon = cur.getInt(cur.getColumnIndex("is_haveicon"));
				int lock_iconStyle = cur.getInt(cur.getColumnIndex("lock_iconstyle"));
				String browse_iconUrl = cur.getString(cur.getColumnIndex("browse_iconurl"));
				String share_iconUrl = cur.getString(cur.getColumnIndex("share_iconurl"));
				String favorite_iconUrl = cur.getString(cur.getColumnIndex("favorite_iconurl"));
				String zan_iconUrl = cur.getString(cur.getColumnIndex("zan_iconurl"));
				String unlock_iconUrl = cur.getString(cur.getColumnIndex("unlock_iconurl"));
				String touch_iconUrl = cur.getString(cur.getColumnIndex("touch_iconurl"));
				String untouch_iconUrl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
				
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
				String schedule_start = cur.getString(cur.getColumnIndex("schedule_start"));
				String schedule_end = cur.getString(cur.getColumnIndex("schedule_end"));
				// ads_length is read as a long to match the long column and the long setter.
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
				modelLockAd.setTouch_iconUrl(touch_iconUrl);
				modelLockAd.setUntouch_iconUrl(untouch_iconUrl);
				modelLockAd.setTouch_iconUrl(touch_iconUrl);
			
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
				
				modelLockAdList.add(modelLockAd);
				modelLockAd.setOutside(outside);
				
				modelLockAd.setFrom_type(cur.getInt(cur.getColumnIndex("from_type")));
				modelLockAd.setAd_show_url(cur.getString(cur.getColumnIndex("ad_show_url")));
				modelLockAd.setAd_click_url(cur.getString(cur.getColumnIndex("ad_click_url")));
				modelLockAd.setFpath(cur.getString(cur.getColumnIndex("fpath")));
				modelLockAd.setFpath_h(cur.getString(cur.getColumnIndex("fpath_h")));
				
				
			}while(cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findAllLockAd","查找所有锁屏广告完成");
		
		return modelLockAdList;
	}

	/**
	 * Looks up one ad by adsid and fills every column, including id and is_down. When no row
	 * matches it returns a fresh ModelLockAd with nothing set, not null, so a caller tells a miss
	 * apart by checking a field such as adsid.
	 */
	public ModelLockAd findLockAdById(String adsid){
		Log.d("DbOperate->findLockAdById","查找指定锁屏广告");
		ModelLockAd modelLockAd = new ModelLockAd();
		// quotes in the id are doubled so it stays inside the SQL string literal
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable where adsid = '" + String.valueOf(adsid).replace("'", "''") + "'"+" group by adsid",null);
		
		if(cur != null && cur.moveToFirst()){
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
				String touch_iconurl = cur.getString(cur.getColumnIndex("touch_iconurl"));
				String untouch_iconurl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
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
				String schedule_start = cur.getString(cur.getColumnIndex("schedule_start"));
				String schedule_end = cur.getString(cur.getColumnIndex("schedule_end"));
				long ads_length = cur.getLong(cur.getColumnIndex("ads_length"));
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
				modelLockAd.setTouch_iconUrl(touch_iconurl);
				modelLockAd.setUntouch_iconUrl(untouch_iconurl);
				modelLockAd.setTouch_iconUrl(touch_iconurl);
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
				
				cur.close();
		}
		
		Log.d("DbOperate->findLockAdById","查找指定锁屏广告完成");
		return modelLockAd;	
	}
	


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
        // ContentValues keeps Java types, so the int fields and the long ads_length go in as
        // integers and the rest as text, matching the column declarations.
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

        // The row is chosen by the adid argument, not by the model's adsid.
        String[] args = {adid};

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

        // Example: at 09:30 local time a row scheduled 08:00 to 12:00 passes and one scheduled
        // 13:00 to 18:00 does not. strftime given only the stored value uses that text as its
        // format, so "08:00" comes back unchanged and the test compares HH:MM strings as text.
        // Bounds therefore need zero-padded two-digit hours to compare in clock order. A row with
        // just one bound null fails both branches.
        Cursor mCursor = m_dbUtils
                .rawQuery(
                        "SELECT id,adsid FROM lockadtable where (date('now','localtime') between date(start_time) and date(end_time))  AND is_down=1 AND (flag_open=1 OR flag_open=0) AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end))  OR (schedule_start is null and schedule_end is null)) order by id ",
                        null);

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

        Cursor mCursor = m_dbUtils.rawQuery(
                "SELECT * FROM lockadtable where (date('now','localtime') between date(start_time) and date(end_time))  AND tagdata=?"
                        + " AND is_down=1"
                        + " AND (flag_open=1 OR flag_open=0)"
                        + " AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end)) " +
                        " OR (schedule_start is null and schedule_end is null)) order by id desc",
                new String[]{String.valueOf(searchTagdata)});
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                // 提取广告数据
                ModelLockAd ad = new ModelLockAd();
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
                ad.setTouch_iconUrl(touch_iconUrl);
                ad.setUntouch_iconUrl(untouch_iconUrl);
                ad.setTouch_iconUrl(touch_iconUrl);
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

	/**
	 * Like findNeedToShowAd, but the active span is tested against a caller-supplied instant
	 * instead of today, and a non-null imagepath is also required. Results come in ascending id
	 * order. The schedule window still uses the current clock, not the supplied time.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdByTime(String searchTagdata, String time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
		// datetime(end_time,'+23 hour','+59 minute','+59 second') stretches an end_time given as a
		// bare date to the last second of that day, so an end_time of day D becomes D 23:59:59 and
		// the ad stays eligible all of its final day. The 'localtime' modifier treats the value as
		// UTC and shifts it to local time, and start_time goes through the same shift.
		Cursor cur = m_dbUtils.rawQuery("SELECT * FROM lockadtable where (datetime(?"
				+ ",'localtime') between datetime(start_time,'localtime') and datetime(end_time,'+23 hour','+59 minute','+59 second')) "
				+ " AND tagdata=?"
				+ " AND imagepath is not null AND is_down=1 AND (flag_open=1 OR flag_open=0) AND ((strftime('%H:%M','now','localtime') Between strftime(schedule_start) and strftime(schedule_end))  OR (schedule_start is null and schedule_end is null)) order by id",
				new String[] { time, searchTagdata });
		if (cur != null) {
			if (cur.moveToFirst()) {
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
					modelLockAd.setTouch_iconUrl(touch_iconUrl);
					modelLockAd.setUntouch_iconUrl(untouch_iconUrl);
					modelLockAd.setTouch_iconUrl(touch_iconUrl);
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

	/**
	 * Lists the distinct tags of ads that are marked downloaded, have an image path, have
	 * flag_open 0 or 1, fit the current schedule window, and whose active span covers at least one
	 * of the five supplied instants. Each returned ModelLockAd carries only tagdata. time needs at
	 * least five entries; a shorter array throws ArrayIndexOutOfBoundsException while the
	 * arguments are built.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdTagDataByAllTime(String[] time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
		// The inner SELECT applies the per-row filters. The outer WHERE ORs five copies of the
		// span test, one per array slot, so one covered instant is enough. Example: with slots for
		// the next five days and an ad running only on the third, its tag is listed.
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
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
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
	 * Full models for one tag, using the same filters and five-instant test as
	 * findNeedToShowAdTagDataByAllTime, with the newest id first. The first bind argument is the
	 * tag, followed by time[0] to time[4] in placeholder order, so the array must hold at least
	 * five entries.
	 */
	public ArrayList<ModelLockAd> findNeedToShowAdByAllTime(String searchTagdata, String[] time) {
		ArrayList<ModelLockAd> listAD = new ArrayList<ModelLockAd>();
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
		if (cur != null) {
			if (cur.moveToFirst()) {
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
					modelLockAd.setTouch_iconUrl(touch_iconUrl);
					modelLockAd.setUntouch_iconUrl(untouch_iconUrl);
					modelLockAd.setTouch_iconUrl(touch_iconUrl);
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

	/**按标签和时间获取锁屏广告
	 * @return 广告队列
	 */
	public ArrayList<ModelLockAd> getShowTimeMain3Ad(String searchTagdata,String[] time){
		ArrayList<ModelLockAd> listAD = new ArrayList<>();

		// Every argument passes through String.valueOf, so a null tag or time slot becomes the
		// text "null". datetime('null') yields NULL, so that slot covers no ad while the other
		// slots still count.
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
				String touch_iconUrl = cur.getString(cur.getColumnIndex("touch_iconurl"));
				String untouch_iconUrl = cur.getString(cur.getColumnIndex("untouch_iconurl"));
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
				modelLockAd.setTouch_iconUrl(touch_iconUrl);
				modelLockAd.setUntouch_iconUrl(untouch_iconUrl);

				modelLockAd.setTouch_iconUrl(touch_iconUrl);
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

		String sql = "SELECT id,adsid FROM lockadtable where flag_open=0";
		Cursor cur = m_dbUtils.rawQuery(sql, null);

		if (cur != null && cur.moveToFirst()) {
			do {
				String strAdID = cur.getString(cur.getColumnIndex("adsid"));
				newsAdList.add(strAdID);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findSpecialAdID","查找所有特殊锁屏广告ID完成");
		return newsAdList;
	}

	/**
	 * Logs the current local time as HH:MM computed by SQLite. This is the same value the schedule
	 * checks compare against, so it shows what those queries see.
	 */
	public void test(){
		Cursor cur = null;
		String sql;

		sql = "SELECT strftime('%H:%M','now','localtime') AS time";

		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			Log.d("DbOperate->test","time"+cur.getString(cur.getColumnIndex("time")));
		}
		if (cur != null)
			cur.close();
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
			
		// The 0 is concatenated as a number, giving the condition is_upload = 0.
		// upDateOpRecordDone(id, true) moves a record out of this list.
		sql = "SELECT * FROM oprecordtable where is_upload = "+0+"  group by operateid";
			
		Cursor cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelOperateRecord modelOperateRecord = new ModelOperateRecord();

				String operateid = cur.getString(cur.getColumnIndex("operateid"));
				String involveid = cur.getString(cur.getColumnIndex("involveid"));
				String operate_time = cur.getString(cur.getColumnIndex("opreate_time"));
				int operate_type = cur.getInt(cur.getColumnIndex("operate_type"));

				String remark = cur.getString(cur.getColumnIndex("remark"));
				int is_upload = cur.getInt(cur.getColumnIndex("is_upload"));
					
				modelOperateRecord.setOperateID(operateid);
				modelOperateRecord.setInvolveID(involveid);
				modelOperateRecord.setOperate_time(operate_time);
				modelOperateRecord.setOperate_type(operate_type);

				modelOperateRecord.setRemark(remark);
				modelOperateRecord.setIs_upload(is_upload==1?true:false);	
				recordlist.add(modelOperateRecord);
			} while (cur.moveToNext());
			cur.close();
		}
		Log.d("DbOperate->findAllOpRecord","查找所有操作记录完成");

		return recordlist;
	}
	//根据ID查找操作记录
	public ModelOperateRecord findOpRecordByID(String id){
		Log.d("DbOperate->findOpRecordByID","查找指定的操作记录信息");

		String sql;
		ModelOperateRecord modelOperateRecord = new ModelOperateRecord();
		
		sql = "SELECT * FROM oprecordtable where operateid = ?  group by operateid";
			
		Cursor cur = m_dbUtils.rawQuery(sql, new String[]{String.valueOf(id)});
		if (cur != null && cur.moveToFirst()) {				
			String operateid = cur.getString(cur.getColumnIndex("operateid"));
			String involveid = cur.getString(cur.getColumnIndex("involveid"));
			String operate_time = cur.getString(cur.getColumnIndex("opreate_time"));
			int operate_type = cur.getInt(cur.getColumnIndex("operate_type"));
			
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
		contentValues.put("opreate_time", modelOperateRecord.getOperate_time());
		contentValues.put("operate_type", modelOperateRecord.getOperate_type());
		contentValues.put("involveid", modelOperateRecord.getInvolveID());
		contentValues.put("optuuid", modelOperateRecord.getOptUUID());
		
		contentValues.put("remark", modelOperateRecord.getRemark());
		contentValues.put("is_upload", modelOperateRecord.isIs_upload()?1:0);
		
		long ok = m_dbUtils.insert("oprecordtable", null, contentValues);
		Log.d("DbOperate->insertOpRecord","插入"+modelOperateRecord.getOperateID()+"操作数据完成");

		return ok==-1?false:true;
	}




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
		value.put("opreate_time", oprecord
				.getOperate_time()); // 操作时间
		value.put("operate_type", oprecord
				.getOperate_type()); // 操作种类
		value.put("involveid", oprecord.getInvolveID()); // 种类编号
		value.put("optuuid", oprecord.getOptUUID()); // 操作UUID
		value.put("remark", oprecord.getRemark()); // 备注
		value.put("is_upload", oprecord.isIs_upload() ? 1 : 0); // 是否上传

		String where = "operateid = ?";
		String[] whereValues = { oprecord.getOperateID() };
		int resultInt = m_dbUtils.update("oprecordtable", value,
				where, whereValues);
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
		String sql = "delete from oprecordtable where operateid=" + idValue;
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
		String sql = "SELECT * FROM banneradtable where 1=1 order by id";
		Cursor cur = m_dbUtils.rawQuery(sql, null);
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
		int leng = 0;

		String sql = "SELECT banner_leng FROM banneradtable where bannerid = ?";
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

	/**
	 * Adds a notice. Without a unique constraint on noticeid the same notice can be stored more
	 * than once, so keeping one row per notice means checking findAllHomeNoticesID first or using
	 * updateNotice. False when the helper reports -1.
	 */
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
						.getColumnIndex("usermoblie"));// 用户 手机号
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
						.getColumnIndex("usermoblie"));// 用户手机号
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

	/*
	 * 数据库操作集
	 * 数据库表的操作统一从这里进入
	 * */


    /**
     * 插入账号基础信息，先清空原有账号数据
     * returns 是否插入成功
     * */
    public boolean insertUserInfo(ModelUser modeluser){
        Log.d("DbOperate->insertUserInfo", "插入" + modeluser.getUUID() + "账户数据");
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
        // Booleans are stored as 1 or 0, so after this insert ismarriage and car never hold the
        // default 3 that checkUserPerfect rejects.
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
        values.put("mobile_type", modeluser.getMobile_type());

        values.put("nick_name",modeluser.getNick_name());

        String strWhere = "uuid=?";
        String[] wherevalue = {modeluser.getUUID()};
        int result = m_dbUtils.update("usertable", values, strWhere, wherevalue);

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
        ModelUser modelUser = findUserInfo();
        Log.d("DbOperate->insertUserInfo", "更新" + modelUser.getUUID() + "账户数据");
        ContentValues values = new ContentValues();

        Set<String> keys = user_map.keySet();
        for (String key : keys) {
            // Values go in as strings even for integer columns such as ismarriage or car; the
            // column's integer affinity turns numeric text like "1" back into an integer.
            values.put(key, user_map.get(key));
        }

        String strWhere = "uuid = ?";
        String[] wherevalue= {modelUser.getUUID()};
        int result= m_dbUtils.update("usertable", values, strWhere, wherevalue);
        Log.d("DbOperate->insertUserInfo","更新" + modelUser.getUUID() + "账户数据完成");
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
                // getColumnIndex returns -1 for a column missing from the row, and reading index
                // -1 would throw. These four columns are therefore read only when present, for
                // example in a table created without them.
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

                if (StringUtil.stringIsValid(uuid) && StringUtil.stringIsValid(sex)
                        && (!("0").equals(age)) && StringUtil.stringIsValid(income)
                        && ismarriage != 3 && car != 3 &&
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
     * Reads every row of province through sqLiteDatabase, so it needs an instance built with the
     * two-argument constructor. Column 2 holds the name as bytes decoded with the GBK charset;
     * code is read by name.
     */
    public List<ModelSpinnerItem> findAllProvince(){
        List<ModelSpinnerItem> provincelist= new ArrayList<>();
        Cursor cursor = null;
        try{
            String strsql="select * from province";
            cursor  = sqLiteDatabase.rawQuery(strsql, null);
            // The loop takes each row up to, but not including, the last one, and the last row is
            // read after the loop, so each row is taken once. With three rows the loop adds the
            // first two and the code below adds the third. On an empty table the first read
            // throws; the catch swallows it and the list comes back empty.
            cursor.moveToFirst();
            while (!cursor.isLast()){
                String areaid = cursor.getString(cursor.getColumnIndex("code"));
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
        }finally {
            if (cursor != null) cursor.close();
        }
        return  provincelist;
    }
    /**
     * Cities whose pcode equals the province code, decoded and finished the same way as
     * findAllProvince. Here each row is added before the cursor moves on.
     */
    public List<ModelSpinnerItem> findAllCity(String provincecode){
        List<ModelSpinnerItem> citylist= new ArrayList<>();
        Cursor cursor = null;
        try{
            String strsql="select * from city where pcode=?";
            cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{provincecode});
            cursor.moveToFirst();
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
        }finally {
            if (cursor != null) cursor.close();
        }
        return  citylist;
    }
    /**
     * Districts under one city code, read the same way as findAllCity.
     */
    public List<ModelSpinnerItem> findAllDistrict(String citycode){
        List<ModelSpinnerItem> districtlist= new ArrayList<>();
        Cursor cursor = null;
        try{
            String strsql="select * from district where pcode=?";
            cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{citycode});
            cursor.moveToFirst();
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

        }finally {
            if (cursor != null) cursor.close();
        }
        return  districtlist;
    }
    /**
     * Returns the code of the row named areaname under pcode in the given table, or "" when none
     * matches or the query throws. tablename is placed straight into the SQL text, so it has to
     * name a table that has code, name and pcode columns.
     */
    public String findcodeByArea(String tablename,String areaname,String pcode){
        String code ="";
        try{
            String strsql="select code from "+tablename +" where name=? and pcode=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{areaname, pcode});
            cursor.moveToFirst();
            if (cursor!=null && cursor.moveToFirst()){
               code = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();
        }catch (Exception e){
        }
        return code;
    }
    /**
     * Same lookup matched on name alone. When several rows share the name, the first row SQLite
     * returns supplies the code.
     */
    public String findcodeByArea(String tablename,String areaname){
        String code ="";
        try{
            String strsql="select code from "+tablename +" where name=?";
            Cursor cursor  = sqLiteDatabase.rawQuery(strsql, new String[]{areaname});
            cursor.moveToFirst();
            if (cursor!=null && cursor.moveToFirst()){
                code = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();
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
        values.put("time", TimeUtil.getNowDate());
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
        String[] sql_args = {String.valueOf(adsid), String.valueOf(SqAdApplication.getInstance().modelUser.getUUID())};
        if(type == 0){
            // The date test compares the local calendar day with date(time), so a row written at
            // 23:59 belongs to that day and is no longer found after midnight.
            sql_uuid = "SELECT id,unlock FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }else if(type == 1){
            sql_uuid = "SELECT id,browse FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }else {
            sql_uuid = "SELECT id,share FROM showtable where date(datetime('now','localtime'))=date(time) and adsid=? and uuid=? order by id";
        }
        // Both adsid and the uuid pass through String.valueOf, so a null becomes the text "null"
        // and matches no normal row; the no-row branch then inserts a new row.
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
                if (ifshow == 0){
                    cur.close();
                    return false;
                }else{
                    cur.close();
                    return true;
                }
            }else{
                cur.close();
                insertNewShow(adsid);
                return true;
            }
        }
        insertNewShow(adsid);
        return true;

    }



	/** 
	 * 在show表中更新当天展示，type为0时更新解锁，为1时更新浏览，其他更新分享
	 * @param adsid 广告ID
	 * @param type 展示类型
	 * @return 是否成功更新
	 */
	public boolean updataShowById(String adsid, int type){		
		Log.d("DbOperate-> updataShowById","更新今日展示消息，类型为：" + type);
		long update_ret = 0l;
        ContentValues values = new ContentValues();
        
        if (type == 0) {
        	values.put("unlock", 0);
		} else if(type == 1){
			values.put("browse", 0);
		}else{
			values.put("share", 0);
		}
        
        // The update touches every row of today for this ad and user, so duplicate rows for the
        // day are cleared together.
        update_ret = m_dbUtils.update("showtable", values,
                "adsid = ? AND date(datetime('now','localtime'))=date(time) AND uuid = ?",
                new String[] { adsid, SqAdApplication.getInstance().modelUser.getUUID() });
        if(update_ret != 0){
        	return true;
        }else{
        		// 今日尚无记录时先插入再更新
        		insertNewShow(adsid);
        		update_ret = m_dbUtils.update("showtable", values,
                        "adsid = ? AND date(datetime('now','localtime'))=date(time) AND uuid = ?",
                        new String[] { adsid, SqAdApplication.getInstance().modelUser.getUUID() });
        		if(update_ret != 0){
        			return true;
        		}else{
        			return false;
        		}
        }
	}
	
	/**
	 * 在展示表中检查今日是否已展示
	 * @param adsid 广告ID
	 * @return 今日是否已展示
	 */
	public boolean checkAdIfShow(String adsid){
		Log.d("DbOperate-> updataShowById","检查今日展示消息，ID为：" + adsid);
		Cursor cur = null;
		String[] args = { adsid, SqAdApplication.getInstance().modelUser.getUUID() };
		String strSql = "SELECT id,unlock FROM showtable where"
				+ " date(datetime('now','localtime'))=date(time)"
				+ " and adsid=?"
				+ " and uuid=?"
				+ " order by id";
		
		cur = m_dbUtils.rawQuery(strSql, args);
		if (cur != null && cur.moveToFirst()) {
			Log.d("DbOperate-> updataShowById","今日已经展示，ID为：" + adsid);
			cur.close();
			return true;
		} else {
			if (cur != null) cur.close();
			strSql = "SELECT id,browse FROM showtable where"
					+ " date(datetime('now','localtime'))=date(time)"
					+ " and adsid=?"
					+ " and uuid=?"
					+ " order by id";	
			cur = m_dbUtils.rawQuery(strSql, args);
			if (cur != null && cur.moveToFirst()) {
				Log.d("DbOperate-> updataShowById","今日已经展示，ID为：" + adsid);
				cur.close();
				return true;
			} else {
				if (cur != null) cur.close();
				strSql = "SELECT id,share FROM showtable where"
						+ " date(datetime('now','localtime'))=date(time)"
						+ " and adsid=?"
						+ " and uuid=?"
						+ " order by id";	
				cur = m_dbUtils.rawQuery(strSql, args);
				if (cur != null && cur.moveToFirst()) {
					Log.d("DbOperate-> updataShowById","今日已经展示，ID为：" + adsid);
					cur.close();
					return true;
				} else {
					if (cur != null) cur.close();
					Log.d("DbOperate-> updataShowById","今日未展示，ID为：" + adsid);
					return false;
				}
			}
		}
	}
	
	/**
	 * 删除三天前的展示记录
	 */
	public void deleteOldShow(){
		Log.d("DbOperate->deleteOldShow","删除过时的展示记录");
		String sql = "delete from showtable where (date('now','localtime') > date(time,'+3 day'))";
		if(sql != null){
			try {
				m_dbUtils.execSQL(sql);
			} catch (SQLiteException e) {
				LogUtil.logE("SQLiteException: " + "deleteOldShow ");	
			}
		}
	}
	
	
	/**
	 * 删除单条数据
	 * @param dbtable_type 删除数据的类型：0锁屏广告，1运营，2banner，3公告，4账户，6动作
	 * @param id 数据ID
	 */
	public void doDeleteById(int dbtable_type,String id){
		String sql = null;
		switch (dbtable_type) {
		case 0:
			sql = "delete from lockadtable where adsid=" + sqlLiteral(id);		
			break;
		case 1:
			sql = "delete from oprecordtable where operateid=" + sqlLiteral(id);		
			break;
		case 2:
			sql = "delete from banneradtable where bannerid=" + sqlLiteral(id);		
			break;
		case 3:
			sql = "delete from noticetable where noticeid=" + sqlLiteral(id);		
			break;
		case 4:
			sql = "delete from accounttable where handleid=" + sqlLiteral(id);		
			break;
		case 6:
			sql = "delete from actiontable where actionid=" + sqlLiteral(id);		
			break;
		}
		Log.i("DbOperate", "doDeleteById sql --> " + sql);
		m_dbUtils.execSQL(sql);
	}
	/**
	 * 删除七天前的广告数据
	 */
	public void deleteOldAd(){
		Log.d("DbOperate->deleteOldAd","删除过时的广告数据");
		String sql = "delete from lockadtable where (date('now','localtime') > date(end_time,'+7 day'))";
		if(sql != null){
			try {
				m_dbUtils.execSQL(sql);
				Log.d("DbOperate->deleteOldAd"+ sql,"删除过时的广告数据");
			} catch (SQLiteException e) {
				LogUtil.logE("SQLiteException: " + "deleteOldAd ");	
			}
		}
	}
	/**
	 * 查询七天前的广告数据的ID
	 * @return needDeleteAdList 需要删除的过时广告ID
	 * 
	 */
	public ArrayList<String> findOldAd(){
		Log.d("DbOperate->findOldAd","找到需要删除的过时广告数据");
		ArrayList<String> needDeleteAdList = new ArrayList<String>();
		String sql = "select adsid from lockadtable where (date('now','localtime') > date(end_time,'+7 day'))";
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		if (cur != null && cur.moveToFirst()) {
			do {				
				String strAdID = cur
						.getString(cur.getColumnIndex("adsid"));
				needDeleteAdList.add(strAdID);
			} while (cur.moveToNext());
			cur.close();
		}
		return needDeleteAdList;
	}


	/**
	 * 插入钱包数据
	 * @param modelMoney 钱包model
	 */
	public void insertModelMoney(ModelMoney modelMoney) {
		Log.d("DbOperate->insertModelMoney","插入现金收入详情数据");
		ContentValues values = new ContentValues();
		values.put("type", 0);
		values.put("uuid", SqAdApplication.getInstance().modelUser.getUUID());
		values.put("today", modelMoney.getToday());
		values.put("week", modelMoney.getWeek());
		values.put("month", modelMoney.getMonth());
		values.put("use", modelMoney.getUse());
		values.put("share", modelMoney.getShare());
		values.put("bonus", modelMoney.getBonus());
		values.put("repeat_share_money", modelMoney.getRepeat_share_money());		
		values.put("cash", modelMoney.getCash());
		// updatetime comes from TimeUtil.getNowTime at insert time, not from the model.
		values.put("updatetime", TimeUtil.getNowTime());
		values.put("ads_total", modelMoney.getAds_total());
		
		m_dbUtils.insert("incometable", null, values);
		
		ArrayList<ModelIncomeDetail> detailList = modelMoney.getDetailList();
		if(detailList != null && detailList.size() > 0){
			for (ModelIncomeDetail modelDetail : detailList) {
				ContentValues values_detail = new ContentValues();
				
				values_detail.put("uuid", SqAdApplication.getInstance().modelUser.getUUID());
				values_detail.put("add_time", modelDetail.getAdd_time());
				values_detail.put("belong_type", modelDetail.getBelong_type());
				values_detail.put("unlock_type", modelDetail.getUnlock_type());
				values_detail.put("income", modelDetail.getIncome());
				// Each detail keeps the type of its own model, so findMoney, which selects detail
				// type 0, lists only details whose model type is 0.
				values_detail.put("type", modelDetail.getType());
				
				m_dbUtils.insert("detailtable", null, values_detail);
			}
		}
	}
	/**
	 * 插入积分数据
	 * @param modelPoint 积分model
	 */
	public void insertModelPoint(ModelPoint modelPoint) {
		Log.d("DbOperate->insertModelPoint","插入现金积分详情数据");
		ContentValues values = new ContentValues();
		values.put("type", 1);
		values.put("uuid", SqAdApplication.getInstance().modelUser.getUUID());
		values.put("today", modelPoint.getToday());
		values.put("week", modelPoint.getWeek());
		values.put("month", modelPoint.getMonth());
		values.put("info", modelPoint.getInfo());
		values.put("active", modelPoint.getActive());
		values.put("updatetime", TimeUtil.getNowTime());
		
		m_dbUtils.insert("incometable", null, values);
		
		ArrayList<ModelIncomeDetail> detailList = modelPoint.getDetailList();
		if(detailList != null && detailList.size() > 0){
			for (ModelIncomeDetail modelDetail : detailList) {
				ContentValues values_detail = new ContentValues();
				
				values_detail.put("uuid", SqAdApplication.getInstance().modelUser.getUUID());
				values_detail.put("add_time", modelDetail.getAdd_time());
				values_detail.put("belong_type", modelDetail.getBelong_type());
				values_detail.put("unlock_type", modelDetail.getUnlock_type());
				values_detail.put("income", modelDetail.getIncome());
				values_detail.put("type", modelDetail.getType());
				
				m_dbUtils.insert("detailtable", null, values_detail);
			}
		}
	}

	/**
	 * 查询钱包数据
	 */
	public ModelMoney findMoney() {
		Log.d("DbOperate->findMoney","查找现金收入详情数据");
		ModelMoney modelMoney = new ModelMoney();
		Cursor cur = null;
		cur = m_dbUtils.rawQuery("SELECT * FROM incometable where type = 0 and uuid = ?",
				new String[] { SqAdApplication.getInstance().modelUser.getUUID() });
		if (cur != null && cur.moveToFirst()) {
						
				String today = cur
						.getString(cur.getColumnIndex("today"));	
				String week = cur
						.getString(cur.getColumnIndex("week"));	
				String month = cur
						.getString(cur.getColumnIndex("month"));	
				String use = cur
						.getString(cur.getColumnIndex("use"));	
				String share = cur
						.getString(cur.getColumnIndex("share"));	
				String updatetime = cur
						.getString(cur.getColumnIndex("updatetime"));	
				
				String bonus = cur
						.getString(cur.getColumnIndex("bonus"));	
				String repeat_share_money = cur
						.getString(cur.getColumnIndex("repeat_share_money"));	
				String cash = cur
						.getString(cur.getColumnIndex("cash"));	
				String ads_total = cur
						.getString(cur.getColumnIndex("ads_total"));
				
				modelMoney.setToday(today);
				modelMoney.setWeek(week);
				modelMoney.setMonth(month);
				modelMoney.setShare(share);
				modelMoney.setUse(use);
				modelMoney.setUpdate_time(updatetime);
				modelMoney.setBonus(bonus);
				modelMoney.setRepeat_share_money(repeat_share_money);
				modelMoney.setCash(cash);
				modelMoney.setAds_total(ads_total);
			cur.close();
		}
		
		ArrayList<ModelIncomeDetail> detaillist = new ArrayList<ModelIncomeDetail>();
		
		cur = null;
		// Details are filtered by the same uuid as the summary, so details stored under another
		// user never appear here.
		cur = m_dbUtils.rawQuery("SELECT * FROM detailtable where type = 0 and uuid = ?",
				new String[] { SqAdApplication.getInstance().modelUser.getUUID() });
		
		if (cur != null && cur.moveToFirst()) {
			do{
				ModelIncomeDetail modelIncomeDetail = new ModelIncomeDetail();
				
				String adstime = cur
						.getString(cur.getColumnIndex("add_time"));
				int belong_type = cur
						.getInt(cur.getColumnIndex("belong_type"));
				String income = cur
						.getString(cur.getColumnIndex("income"));
				int type = cur
						.getInt(cur.getColumnIndex("type"));
				int unlock_type = cur
						.getInt(cur.getColumnIndex("unlock_type"));
				
				modelIncomeDetail.setAdd_time(adstime);
				modelIncomeDetail.setBelong_type(belong_type);
				modelIncomeDetail.setIncome(income);
				modelIncomeDetail.setType(type);
				modelIncomeDetail.setUnlock_type(unlock_type);
				
				detaillist.add(modelIncomeDetail);
				
				
			} while(cur.moveToNext());
			cur.close();
		}
		
		modelMoney.setDetailList(detaillist);
		
		return modelMoney;
	}
	/**
	 * 查询积分数据
	 */
	public ModelPoint findPoint() {
		Log.d("DbOperate->findPoint","查找积分收入详情数据");
		ModelPoint modelPoint = new ModelPoint();
		Cursor cur = null;
		cur = m_dbUtils.rawQuery("SELECT * FROM incometable where type = 1 and uuid = ?",
				new String[] { SqAdApplication.getInstance().modelUser.getUUID() });
		if (cur != null && cur.moveToFirst()) {
						
				String today = cur
						.getString(cur.getColumnIndex("today"));	
				String week = cur
						.getString(cur.getColumnIndex("week"));	
				String month = cur
						.getString(cur.getColumnIndex("month"));	
				String info = cur
						.getString(cur.getColumnIndex("info"));	
				String active = cur
						.getString(cur.getColumnIndex("active"));	
				String updatetime = cur
						.getString(cur.getColumnIndex("updatetime"));	
				
				
				modelPoint.setActive(active);
				modelPoint.setInfo(info);
				modelPoint.setMonth(month);
				modelPoint.setWeek(week);
				modelPoint.setToday(today);
				modelPoint.setUpdate_time(updatetime);				
			cur.close();
		}
		
		ArrayList<ModelIncomeDetail> detaillist = new ArrayList<ModelIncomeDetail>();
		
		cur = null;
		cur = m_dbUtils.rawQuery("SELECT * FROM detailtable where type = 1 and uuid = ?",
				new String[] { SqAdApplication.getInstance().modelUser.getUUID() });
		
		if (cur != null && cur.moveToFirst()) {
			do{
				ModelIncomeDetail modelIncomeDetail = new ModelIncomeDetail();
				
				String adstime = cur
						.getString(cur.getColumnIndex("add_time"));
				int belong_type = cur
						.getInt(cur.getColumnIndex("belong_type"));
				String income = cur
						.getString(cur.getColumnIndex("income"));
				int type = cur
						.getInt(cur.getColumnIndex("type"));
				int unlock_type = cur
						.getInt(cur.getColumnIndex("unlock_type"));
				
				modelIncomeDetail.setAdd_time(adstime);
				modelIncomeDetail.setBelong_type(belong_type);
				modelIncomeDetail.setIncome(income);
				modelIncomeDetail.setType(type);
				modelIncomeDetail.setUnlock_type(unlock_type);
				
				detaillist.add(modelIncomeDetail);
				
			} while(cur.moveToNext());
			cur.close();
		}
		
		modelPoint.setDetailList(detaillist);
		
		return modelPoint;
	}
	/**
	 * 删除旧用户现金数据
	 */
	public void deleteOldMoney(){
		Log.d("DbOperate->deleteOldMoney","删除旧用户现金收入");
		String sql1 = "delete from incometable where type=0";
		String sql2 = "delete from detailtable where type=0";
		try {
			m_dbUtils.execSQL(sql1);			
			m_dbUtils.execSQL(sql2);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: " + "deleteOldMoney ");	
		}
	}
	/**
	 * 删除旧用户积分数据
	 */
	public void deleteOldPoint(){
		Log.d("DbOperate->deleteOldPoint","删除旧用户积分收入");
		String sql1 = "delete from incometable where type=1";
		String sql2 = "delete from detailtable where type=1";
		try {
			m_dbUtils.execSQL(sql1);			
			m_dbUtils.execSQL(sql2);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: " + "deleteOldPoint ");	
		}
	}

	/**
	 * has_count is 0 when total_count is exactly the text "0" and 1 otherwise, null included: "0"
	 * gives 0, while "00" and "5" give 1. productid is unique, so re-inserting a product fails and
	 * false is returned.
	 */
	public boolean insertProduct(ModelMallProduct modelMallProduct) {
		Log.d("DbOperate ->insertProduct", "插入" + modelMallProduct.getProductid()
				+ "商品数据");
		long insert_ret = 0l;
		ContentValues values = new ContentValues();
		values.put("productid", modelMallProduct.getProductid());
		values.put("productname", modelMallProduct.getProductname());
		values.put("item_des", modelMallProduct.getItem_des());
		values.put("sortid", modelMallProduct.getSortid());
		values.put("imgurl", modelMallProduct.getImgurl());
		values.put("total_count", modelMallProduct.getTotal_count());
		values.put("sale_count", modelMallProduct.getSale_count());
		values.put("price", modelMallProduct.getPrice());
		values.put("outurl", modelMallProduct.getOuturl());
		values.put("item_type", modelMallProduct.getItem_type());
		values.put("use_intro", modelMallProduct.getUse_intro());
		values.put("money_price", modelMallProduct.getMoney_price());
		values.put("market_price", modelMallProduct.getMarket_price());		
		values.put("desc", modelMallProduct.getDesc());
		values.put("has_count", "0".equals(modelMallProduct.getTotal_count())?0:1);
		values.put("fpath", modelMallProduct.getFpath());
		insert_ret = m_dbUtils.insert("malltable", null, values);
		if(insert_ret!=-1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Clears every product of one category, typically before it is loaded again. sqlLiteral quotes
	 * the sortid, so a'b becomes 'a''b'.
	 */
	public void deleteOldProduct(String sortid) {
		Log.d("DbOperate->deleteOldProduct", "删除旧商城商品");
		String sql = "delete from malltable where sortid=" + sqlLiteral(sortid);
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: " + "deleteOldProduct ");
		}
	}

	/**
	 * Products of one category, in-stock first (has_count 1 before 0), then by productid read as
	 * an integer, highest first. The cast matters: compared as text, "9" would come before "10" in
	 * descending order, while as integers 10 comes first.
	 */
	public ArrayList<ModelMallProduct> findProductsBySort(String sortid) {
		Log.d("DbOperate->findProductsByID", "查找指定分类：" + sortid);
		ArrayList<ModelMallProduct> productsList = new ArrayList<ModelMallProduct>();
		String sql = "SELECT * FROM malltable where sortid = ?"
				+ " order by has_count desc,cast(productid as integer) desc";
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, new String[] { sortid });
		if (cur != null && cur.moveToFirst()) {
			do {
				ModelMallProduct modelProduct = new ModelMallProduct();
				String imgurl = cur.getString(cur.getColumnIndex("imgurl"));
				String item_des = cur.getString(cur.getColumnIndex("item_des"));
				int item_type = cur.getInt(cur.getColumnIndex("item_type"));
				String outurl = cur.getString(cur.getColumnIndex("outurl"));
				String price = cur.getString(cur.getColumnIndex("price"));
				String productid = cur.getString(cur.getColumnIndex("productid"));
				String productname = cur.getString(cur.getColumnIndex("productname"));
				String sale_count = cur.getString(cur.getColumnIndex("sale_count"));
				String sortid2 = cur.getString(cur.getColumnIndex("sortid"));
				String total_count = cur.getString(cur.getColumnIndex("total_count"));
				String market_price = cur.getString(cur.getColumnIndex("market_price"));
				String money_price = cur.getString(cur.getColumnIndex("money_price"));
				String use_intro = cur.getString(cur.getColumnIndex("use_intro"));
				String desc = cur.getString(cur.getColumnIndex("desc"));
				String fpath = cur.getString(cur.getColumnIndex("fpath"));
				
				modelProduct.setImgurl(imgurl);
				modelProduct.setItem_des(item_des);
				modelProduct.setItem_type(item_type);
				modelProduct.setOuturl(outurl);
				modelProduct.setPrice(price);
				modelProduct.setProductid(productid);
				modelProduct.setProductname(productname);
				modelProduct.setSale_count(sale_count);
				modelProduct.setSortid(sortid2);
				modelProduct.setTotal_count(total_count);
				modelProduct.setMarket_price(market_price);
				modelProduct.setMoney_price(money_price);
				modelProduct.setUse_intro(use_intro);
				modelProduct.setDesc(desc);
				productsList.add(modelProduct);
				modelProduct.setFpath(fpath);
				
			} while (cur.moveToNext());
			cur.close();
		}
		return productsList;
	}
	
	/**
	 * Returns null when no product has this id. moveToNext on a fresh cursor moves to the first
	 * row, so it works here like moveToFirst.
	 */
	public ModelMallProduct findProductsByProductsId(String productid) {
		Log.d("DbOperate->findProductsByID", "查找指定商品：" + productid);
		String sql = "SELECT * FROM malltable where productid = ?";
		Cursor cur = null;
		ModelMallProduct modelProduct = null;
		cur = m_dbUtils.rawQuery(sql, new String[] { productid });
		if (cur != null && cur.moveToNext()) {
			modelProduct = new ModelMallProduct();
			String imgurl = cur.getString(cur.getColumnIndex("imgurl"));
			String item_des = cur.getString(cur.getColumnIndex("item_des"));
			int item_type = cur.getInt(cur.getColumnIndex("item_type"));
			String outurl = cur.getString(cur.getColumnIndex("outurl"));
			String price = cur.getString(cur.getColumnIndex("price"));
			String productid2 = cur.getString(cur.getColumnIndex("productid"));
			String productname = cur.getString(cur.getColumnIndex("productname"));
			String sale_count = cur.getString(cur.getColumnIndex("sale_count"));
			String sortid2 = cur.getString(cur.getColumnIndex("sortid"));
			String total_count = cur.getString(cur.getColumnIndex("total_count"));
			String market_price = cur.getString(cur.getColumnIndex("market_price"));
			String money_price = cur.getString(cur.getColumnIndex("money_price"));
			String use_intro = cur.getString(cur.getColumnIndex("use_intro"));
			String fpath = cur.getString(cur.getColumnIndex("fpath"));
			
			modelProduct.setImgurl(imgurl);
			modelProduct.setItem_des(item_des);
			modelProduct.setItem_type(item_type);
			modelProduct.setOuturl(outurl);
			modelProduct.setPrice(price);
			modelProduct.setProductid(productid2);
			modelProduct.setProductname(productname);
			modelProduct.setSale_count(sale_count);
			modelProduct.setSortid(sortid2);
			modelProduct.setTotal_count(total_count);
			modelProduct.setMarket_price(market_price);
			modelProduct.setMoney_price(money_price);
			modelProduct.setUse_intro(use_intro);
			modelProduct.setFpath(fpath);
			cur.close();
		}
		return modelProduct;
	}

	/**
	 * appname is unique, so a name already stored gives false.
	 */
	public boolean insertApp(String appname) {
		Log.d("DbOperate ->insertApp", "插入" + appname
				+ "安装包数据");
		long insert_ret = 0l;
		ContentValues values = new ContentValues();
		values.put("appname", appname);
		insert_ret = m_dbUtils.insert("apptable", null, values);
		if(insert_ret!=-1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * replace removes any row with the same signdata before inserting, so repeated values leave
	 * one row each.
	 */
	public void insertSignData(ArrayList<String> signList) {
		for(int i=0;i<signList.size();i++){
			ContentValues values = new ContentValues();
			values.put("signdata", signList.get(i));
		    m_dbUtils.replace("signtable", null, values);
		}
	}

	/**
	 * Wraps value in single quotes after doubling any quote inside, so a'b becomes 'a''b' and the
	 * value cannot end the literal early. A null becomes 'null', the four-letter text, through
	 * String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * All stored sign values, in whatever order SQLite returns them, since there is no ORDER BY.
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

		if (sql != null) {
			try {
				m_dbUtils.execSQL(sql);
				Log.d("DbOperate->doDeleteAllTableInfo-->" + sql, "删除指定表所有数据完成");
			} catch (SQLiteException e) {
				LogUtil.logE("SQLiteException: doDeleteAllTableInfo ");
			}
		}

	}

	/**
	 * Number of ads whose image is marked downloaded, or 0 when the query yields no row. count(id)
	 * has no alias, so it is read by position 0.
	 */
	public int getIsDownAdCount() {
		Log.d("DbOperate->getIsDownAdCount", "查找下载好的广告数");
		String sql = "SELECT count(id) FROM lockadtable where is_down=1";
		Cursor cur = null;

		cur = m_dbUtils.rawQuery(sql, null);
		int count = 0;
		if (cur != null && cur.moveToFirst())
			count = cur.getInt(0);
		if (cur != null)
			cur.close();
		return count;
	}

	/**
	 * Adds one activity; false when the helper reports -1. There is no unique key, so duplicates
	 * are stored unless deleteOldHuodong ran first.
	 */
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

		resut = m_dbUtils.insert("activetable", null, contentValues) != -1;

		return resut;
	}

	/**
	 * Empties activetable ahead of a reload; errors are logged, not thrown.
	 */
	public void deleteOldHuodong() {
		Log.d("DbOperate->deleteOldHuodong", "删除旧活动列表");
		String sql = "delete from activetable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldHuodong ");
		}
	}

	/**
	 * Activities in id order, which after a reload is the order they were inserted.
	 */
	public ArrayList<ModelHuoDong> findHuodong() {
		Log.d("DbOperate->findHuodong", "查找本地活动列表");
		ModelHuoDong huodong;
		ArrayList<ModelHuoDong> activeList = new ArrayList<ModelHuoDong>();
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
	
	
	/**
	 * Adds one task row; false when the helper reports -1. There is no unique key, so
	 * deleteOldRenWu has to run first to avoid duplicates.
	 */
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

		resut = m_dbUtils.insert("renwutable", null, contentValues) != -1;

		return resut;
	}

	/**
	 * Empties renwutable ahead of a reload; errors are logged, not thrown.
	 */
	public void deleteOldRenWu() {
		Log.d("DbOperate->deleteOldRenWu", "删除旧活动列表");
		String sql = "delete from renwutable  where 1=1";
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldRenWu ");
		}
	}

	/**
	 * Tasks in id order, which after a reload is the order they were inserted.
	 */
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
						.getString(cur.getColumnIndex("name"));
				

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
		String sql = "delete from friendtable  where mobile="+DatabaseUtils.sqlEscapeString(String.valueOf(mobile));
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: deleteOldFriend ");
		}
	}
	/**
	 * Inserts each friend as a new row without checking for an existing mobile or uid, so
	 * deleteOldFriends runs first for a full refresh. The model's id goes into tid.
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
	
	/**
	 * Adds one friend row. Checking findFriendById first avoids a second row for the same mobile;
	 * updateFriend changes an existing one.
	 */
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
	 * The caller supplies the whole WHERE clause and its arguments, such as "mobile = ?" with the
	 * number. Every friend column is overwritten, and a null whereClause updates every row.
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

	/**
	 * All friends sorted by nickname and then by mobile, so friends sharing a nickname still come
	 * in a fixed order.
	 */
	public List<ModelFriend> findFriends() {
		Log.d("DbOperate->findFriends", "查找本地好友列表");
		ModelFriend friend;
		List<ModelFriend> friends = new ArrayList<ModelFriend>();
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
		long count = 0;
		if (uids == null)
			return count;
		List<String> args = new ArrayList<String>();
		StringBuilder holders = new StringBuilder();
		for (String part : uids.split(",")) {
			String uid = part.trim();
			if (uid.length() >= 2 && uid.startsWith("'") && uid.endsWith("'"))
				uid = uid.substring(1, uid.length() - 1).replace("''", "'");
			if (uid.length() == 0)
				continue;
			if (holders.length() > 0)
				holders.append(",");
			holders.append("?");
			args.add(uid);
		}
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
	
	/**
	 * Empties friend_imgtable ahead of a reload; errors are logged, not thrown.
	 */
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
	 * Overwrites every image column, including is_down, is_send and both show flags, on the rows
	 * the caller's WHERE clause selects. It is the one method here that writes is_down, so images
	 * become visible to the finders through it.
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
		
		sql = "SELECT * FROM friend_imgtable"
					+ " where img_id="+DatabaseUtils.sqlEscapeString(String.valueOf(img_id));	
		
		Cursor cur = null;
		cur = m_dbUtils.rawQuery(sql, null);
		
		ModelFriendImg img = null;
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
