package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;

/**
 * Local store for ad show records, ads, income and points, mall products, app names and sign data.
 * The show, income and detail rows are scoped to the current user's UUID. Every method uses
 * m_dbUtils without a null check, so it must be set before any call.
 */
public class DbOperate {

    /**
     * Null until it is assigned, which this class never does itself.
     */
    DbUtils m_dbUtils = null;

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
        
        // Sets the chosen counter column to 0 on today's row for this ad and user. "Today" is the
        // local date. A nonzero count means at least one row matched.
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
		// All three queries use the same filter and differ only in the column they select. Any row
		// for this ad, this user and the local day therefore counts as shown, whatever its unlock,
		// browse or share value.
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
		// Only calendar dates are compared, not times of day. A row stamped on day D is still kept
		// on D+3 and is deleted from D+4 on. time is compared as stored, with no localtime
		// conversion, so it has to be in local time for the day count to match 'now','localtime'.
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
		// Only types 0 to 4 and 6 build a statement. Any other type leaves sql null, and it goes
		// to execSQL as it is. Unlike the other delete methods, this one does not catch
		// SQLiteException, so a failure reaches the caller.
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
			sql = "delete from noticetable where adsid=" + sqlLiteral(id);		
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
		// A row goes once its end_time is more than 7 days old. For example, if end_time falls on
		// day D, the row stays through D+7 and is deleted from D+8 on. findOldAd uses the same
		// condition, so call it first if the IDs of these ads are needed, because afterwards they
		// are gone.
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
		// type 0 marks money rows and type 1 marks point rows, in both incometable and
		// detailtable. The find and delete methods filter on the same values.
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
		values.put("updatetime", TimeUtil.getNowTime());
		values.put("ads_total", modelMoney.getAds_total());
		
		// Each call adds a new row and does not replace the old one. findMoney reads only the
		// first row it gets back. A newer insert may therefore not be seen while an older row for
		// this user remains.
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
		// Only the first matching row is read. With no row, the model keeps the values it was
		// created with. The detail list is set either way and is empty rather than null when there
		// are no details.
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
		// Only the first matching row is read. With no row, the model keeps its defaults, but it
		// still gets a detail list, which may be empty.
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
		// These deletes have no uuid filter, so money rows of every user are removed, not only the
		// current one's.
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
		// These deletes have no uuid filter, so point rows of every user are removed.
		String sql1 = "delete from incometable where type=1";
		String sql2 = "delete from detailtable where type=1";
		try {
			m_dbUtils.execSQL(sql1);			
			m_dbUtils.execSQL(sql2);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: " + "deleteOldPoint ");	
		}
	}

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
		// has_count is 0 only when total_count is exactly "0". Any other value, including null,
		// gives 1. findProductsBySort sorts on this column.
		values.put("has_count", "0".equals(modelMallProduct.getTotal_count())?0:1);
		values.put("fpath", modelMallProduct.getFpath());
		insert_ret = m_dbUtils.insert("malltable", null, values);
		// A return of -1 from insert is taken as failure. Any other row id counts as success.
		if(insert_ret!=-1){
			return true;
		}else{
			return false;
		}
	}

	public void deleteOldProduct(String sortid) {
		Log.d("DbOperate->deleteOldProduct", "删除旧商城商品");
		String sql = "delete from malltable where sortid=" + sqlLiteral(sortid);
		try {
			m_dbUtils.execSQL(sql);
		} catch (SQLiteException e) {
			LogUtil.logE("SQLiteException: " + "deleteOldProduct ");
		}
	}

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
				// fpath is set after the model is added to the list. The list holds the same
				// object, so the value still shows up in the result.
				modelProduct.setFpath(fpath);
				
			} while (cur.moveToNext());
			cur.close();
		}
		return productsList;
	}
	
	public ModelMallProduct findProductsByProductsId(String productid) {
		Log.d("DbOperate->findProductsByID", "查找指定商品：" + productid);
		String sql = "SELECT * FROM malltable where productid = ?";
		Cursor cur = null;
		ModelMallProduct modelProduct = null;
		cur = m_dbUtils.rawQuery(sql, new String[] { productid });
		// On a fresh cursor moveToNext lands on the first row, the same as moveToFirst. If no
		// product matches, the method returns null. When ids repeat, only the first match is used.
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

	public void insertSignData(ArrayList<String> signList) {
		for(int i=0;i<signList.size();i++){
			ContentValues values = new ContentValues();
			values.put("signdata", signList.get(i));
		    // replace is used instead of insert. A value that clashes with an existing row under
		    // the table's constraints overwrites that row and does not fail. An empty list writes
		    // nothing, and a null list throws.
		    m_dbUtils.replace("signtable", null, values);
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it. For example, a'b becomes
	 * 'a''b'. A null value becomes the text 'null' because of String.valueOf. The SQL built this
	 * way therefore compares ids as text.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
