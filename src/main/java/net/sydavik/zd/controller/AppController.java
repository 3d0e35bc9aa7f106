/*
 * Writes app package names through the application-wide DbOperate and can empty that store.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.DbOperate;

public class AppController {
	
	/**
	 * 数据库操作前，封装好一层逻辑，隔离对db直接操作 
	 */
	
	Context mContext;
	DbOperate dbOperate;
	
	public AppController(Context context) {
		mContext = context;
		dbOperate = SqAdApplication.getInstance().dbOperate;
	}
	
	/**
	 * 保存app
	 */
	public void dbSaveApp(String packagename) {
		dbOperate.insertApp(packagename);
	}
	
	/**
	 * clean db app info
	 */
	public void cleanApp() {
		// Empties the whole of table 7, not a single package.
		dbOperate.deleteAllTableInfo(7);
	}
	
}
