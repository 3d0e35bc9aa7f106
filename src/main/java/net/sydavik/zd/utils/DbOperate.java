package net.sydavik.zd.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import net.sydavik.zd.model.ModelLockAd;

/**
 * Holds one SQLiteDatabase handle and the DbUtils helper it came from. Queries go through the
 * helper, while schema and transaction calls use the handle directly.
 */
public class DbOperate {

	private static final String TAG = "DbOperate";
	
	public static final String PACKAGE_NAME = "net.sydavik.zd";
	/**
	 * With a data directory of "/data" this gives "/data/data/net.sydavik.zd", the folder the
	 * city database file is opened from.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	public static final String DB_NAME = "city_cn.s3db";//数据库名字
	DbUtils m_dbUtils = null;
	public SQLiteDatabase sqLiteDatabase;
	
	private Context mContext;
	
	public DbOperate(Context context){
		try {
			m_dbUtils = new DbUtils(context, "lwx");
			// If opening throws SQLiteException, the error is only logged and sqLiteDatabase stays
			// null. startTransaction, commit and initDB then throw NullPointerException on this
			// instance.
			sqLiteDatabase = m_dbUtils.getWritableDatabase();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: sqLiteDatabase = m_dbUtils.getWritableDatabase()");
		}
		mContext = context;
	}
	
	/**
	 * 打开城市数据库.
	 * 
	 */
	public DbOperate(Context context, int type){
		try {
			m_dbUtils = new DbUtils(context, "lwx");
			// Opens the city database file at DB_PATH/DB_NAME rather than the helper's own
			// database. The same null rule applies when opening fails.
			sqLiteDatabase = m_dbUtils.openCityDatabase(context, DB_PATH + "/" + DB_NAME);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException:  DbOperate(Context context, int type)");
		}
		mContext = context;
	}
	
	@Override
	public void finalize(){
		try {
			// Runs only when the garbage collector finalizes this object, with no timing
			// guarantee, so call closeDatabase or closeDb for a prompt release.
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
		// A null handle is skipped, so calling this after a failed open does nothing beyond the
		// log line.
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
			// Every call needs a matching commit on the same thread, or the transaction stays open
			// and keeps the database locked.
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
			// setTransactionSuccessful has to come before endTransaction. Ending without it rolls
			// back everything done since startTransaction.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: endTransaction ");
		}
	}
	
	
	public void closeDb(){
		try {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
			// Also drops the Context reference, which closeDatabase keeps.
			mContext = null;
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: closeDb ");
		}
	}
	public void initDB() {
		// A failure in any statement skips the rest, so tables already dropped stay missing until
		// initDB runs again.
		try{
			// Every table is dropped before any is recreated, so all stored rows are lost and each
			// create below builds the current schema. IF NOT EXISTS only matters for a table whose
			// drop did not run.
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
			// adsid is unique, so inserting an ad with an existing adsid fails unless the insert
			// uses a conflict strategy.
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  lockadtable (id integer primary key autoincrement, adsid text unique, type text, title text, description text, categories text, region text, creat_time text, link text, imagepath text, width text, height text, location text, start_time text, end_time text, click_time int, look_time int, schedule_start text, schedule_end text, ads_length long, flag_open text,unlock_score text,share_score text,zan_score text,favorite_score text,click_score text,unlock_rebate text,share_rebate text,zan_rebate text,favorite_rebate text,click_rebate text,is_unlock integer default 0,is_share integer default 0,is_favorite integer default 0,is_zan integer default 0,is_click integer default 0,is_haveicon integer default 0,lock_iconstyle integer default 0,browse_iconurl text,share_iconurl text,favorite_iconurl text,zan_iconurl text,unlock_iconurl text,touch_iconurl text,untouch_iconurl text,towhere_type integer default 0,dowhat_type text,last_unlocktime long,is_down integer default 0,special text,unlock_rebate_nobind text,unlock_score_nobind text,share_rebate_nobind text,share_score_nobind text,click_rebate_nobind text,click_score_nobind text,sharetype integer default 2,tagdata text,outside integer default 0,from_type integer default 0,ad_show_url text,ad_click_url text,fpath text,fpath_h text);"); 
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  unlock_log  (id integer primary key autoincrement,adsid text,unlockmode text,unlocktime datetime);");
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  oprecordtable (id integer primary key autoincrement,operateid text,involveid text,optuuid text,opreate_time text,operate_type integer,in_where integer,remark text,is_upload integer);");
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS banneradtable(id integer primary key autoincrement,bannerid text unique,imgurl text,is_out integer,outurl text,sortid integer,subsortid text,inurl text,bannertype integer,banner_leng integer,is_down integer default 0);");
			sqLiteDatabase.execSQL("create table  IF NOT EXISTS  noticetable (id integer primary key autoincrement,noticeid text,noticetitle text,noticcontents text,addtime text,noticetype integer default 1,url text);");
			 // accounttable and usertable are keyed on handleid and uuid text instead of an
			 // autoincrement id.
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS accounttable (handleid text primary key,causeid text,cause_type integer,usermoblie text,amount text,handle_type integer,handle_time text,is_handle integer default 0,can_delay integer default 0,account_type integer);");
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  usertable (uuid text primary key,mobile text,money text,points text,nickname text,sex text,age text,location text,address text,hobby text,edu text,income text,ismarriage integer default 3,bear integer default 0,job text,officeaddress text,car integer default 3,birthday text,signdate text,binddate text,is_register integer default 0,profession text,province text,city text,district text,cartype text,sharecode text default '',recommendcode text default '',mobile_type integer default 0,nick_name text);");
			 
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  actiontable (id integer primary key autoincrement,actionid text,opt text,contentid text,action text,deviceid text,devicetype text,addtime text);");
			//显示次数
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  showtable (id integer primary key autoincrement,adsid text,share integer default 1,unlock integer default 1,browse integer default 1,time text,uuid text);");
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  incometable (id integer primary key autoincrement,uuid text,today text,week text,month text,use text,share text,bonus text,repeat_share_money text,cash text,info text,active text,type integer default 0,updatetime text,ads_total text);");
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  detailtable (id integer primary key autoincrement,uuid text,add_time text,belong_type integer default 0,unlock_type integer default 0,income text,type integer default 0);");
			 //积分商城列表
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  malltable (id integer primary key autoincrement,productid text unique,productname text,item_des text,sortid text,imgurl text, total_count text,sale_count text,price text,outurl text,item_type integer default 0,market_price text default '',money_price text,use_intro text default '',desc text default '',has_count integer default 1,fpath text);");
			 //应用程序列表
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  apptable (id integer primary key autoincrement,appname text unique);");
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  signtable (id integer primary key autoincrement,signdata text unique);");
			 
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  activetable (id integer primary key autoincrement,active_id text,name_ text,begin_time text,end_time text,img_ text,active_intro_ text,prize_intro_ text);");
			 
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  renwutable (id integer primary key autoincrement,active_id text,name text,task_id text,uuid text,prize text,status text);");
			
			 sqLiteDatabase.execSQL("create table  IF NOT EXISTS  friendtable (id integer primary key autoincrement,nick_name text,icon text,mobile text,uid text,status integer default 1,tid text);");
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
		// where 1=1 matches every row. group by merges rows that share adsid, type and imagepath.
		// Since adsid is unique, only rows with a null adsid can fall into one group. Results come
		// back in ascending id order.
		Cursor   cur = m_dbUtils.rawQuery("SELECT id,adsid,type,imagepath,is_down,outside,from_type,ad_show_url,ad_click_url,fpath ,fpath_h FROM lockadtable where 1=1 group by adsid,type,imagepath order by id", null);
		   // A null cursor or one with no rows yields an empty list, never null.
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
				        	 // Only the value 1 counts as downloaded. 0, any other number and NULL
				        	 // (read as 0) give false.
				        	 modelLockAd.setIs_down((is_down==1)?true:false);
				        	 modelLockAd.setId(StringUtil.getInt(id));
				        	 // The list holds the reference, so the setters after add still reach
				        	 // the stored item.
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
		// Same mapping as findAllLockAdID, limited to rows with is_down=1, so every returned item
		// reports is_down true.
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
	
}
