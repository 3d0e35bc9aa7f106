/*
 * Holds the lock-screen and launcher settings in the private "lock" preferences file and cleans up
 * old ad data. The constructor calls init, which writes defaults for keys that are still empty, so
 * the getters find values right after construction. The password setters store the password,
 * switch the mode, and then turn the password lock on. selectDefaultLauncher lists the home-screen
 * apps other than this one in a dialog whose ButtonOnClick listener saves the chosen launcher, and
 * the other launcher methods read and write the same keys.
 */
package net.sydavik.zd.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.SharedPreferencesUtil;

public class SettingController {

	private SharedPreferencesUtil sharedPreferencesUtil;
	private Context context;
	/**
	 * Row currently chosen in the launcher dialog; selectDefaultLauncher sets it to the
	 * preselected row and ButtonOnClick updates and reads it.
	 */
	private int index=0;
	private DbOperate dbOperate;
	public SettingController(Context context) {
		this.context = context;
		sharedPreferencesUtil = new SharedPreferencesUtil(this.context,
				"lock", Context.MODE_PRIVATE);
		dbOperate=new DbOperate(context);
		init();
	}

	/**
	 * Each default is written only when its key reads empty: lock on, password lock off, mode
	 * "none". The download type is set to 0 whenever the "downTypeOpen" key is empty.
	 */
	public void init(){
		if(sharedPreferencesUtil.get("lockopt").equals("")){
			openLock();
		}
		if(sharedPreferencesUtil.get("ifopenpsw").equals("")){
			closePswLock();
		}
		if(sharedPreferencesUtil.get("pswmode").equals("")){
			setPswMode("none");
		}
		if(sharedPreferencesUtil.get("downTypeOpen").equals("")){
			setDownLoadType(0);
		}
	}
	
	public void openLock() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockopt", "on");
		sharedPreferencesUtil.add(map);
	}

	/**
	 * Besides switching the lock off, also writes "none" under "pswlockopt".
	 */
	public void closeLock() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockopt", "off");
		map.put("pswlockopt", "none");
		sharedPreferencesUtil.add(map);
	}
	
	public boolean getLockStatus(){
		boolean flag=false;
		if(sharedPreferencesUtil.get("lockopt").equals("on")){
			flag=true;
		}
		return flag;
	}
	
	public void openPswLock() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ifopenpsw", "on");
		sharedPreferencesUtil.add(map);
	}

	public void closePswLock() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ifopenpsw", "off");
		sharedPreferencesUtil.add(map);
	}
	
	
	public boolean getPswLockStatus(){
		boolean flag=false;
		if(sharedPreferencesUtil.get("ifopenpsw").equals("on")){
			flag=true;
		}
		return flag;
	}

	
	public void setPswMode(String mode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pswmode", mode);
		sharedPreferencesUtil.add(map);
	}
	
	public String getPswMode(){
		return this.sharedPreferencesUtil.get("pswmode");
	}
	
	/**
	 * Stores the pattern under "imglockpass", sets mode "img", and then enables the password lock;
	 * setNumLockPsw follows the same steps with "numlockpass" and "num".
	 */
	public void setImgLockPsw(String psw){
		Map<String, String> map = new HashMap<String, String>();
		map.put("imglockpass", psw);
		sharedPreferencesUtil.add(map);
		setPswMode("img");
		openPswLock();
	}

	/**
	 * Removes only the stored password; "pswmode" and "ifopenpsw" keep their values.
	 */
	public void cleanImglockPsw(){
		this.sharedPreferencesUtil.delete("imglockpass");
	}
	
	public void cleanNumlockPsw(){
		this.sharedPreferencesUtil.delete("numlockpass");
	}
	
	
	public void setNumLockPsw(String numpsw ){
		Map<String, String> map = new HashMap<String, String>();
		map.put("numlockpass", numpsw);
		sharedPreferencesUtil.add(map);
		setPswMode("num");
		openPswLock();
	}
	
	/**
	 * 0 stores "3gorwifi", 1 stores "manual" and 2 stores "onlywifi"; any other value leaves
	 * "dltype" unchanged.
	 */
	public void setDownLoadType(int type){
		if(type==0){
			sharedPreferencesUtil.addPair("dltype", "3gorwifi");
		}else if(type==1){
			sharedPreferencesUtil.addPair("dltype", "manual");
		}else if(type==2){
			sharedPreferencesUtil.addPair("dltype", "onlywifi");
		}
	}
	
	
	/**
	 * An empty value reads as "3gorwifi", and any value other than the three known ones reads as
	 * "onlywifi".
	 */
	public String getDownLoadTypeStatus(){
		String type=sharedPreferencesUtil.get("dltype");
		if(type.equals("")){
			return "3gorwifi";
		}else if(type.equals("3gorwifi")){
			return "3gorwifi";
		}else if(type.equals("manual")){
			return "manual";
		}else {
			return "onlywifi";
		}
	}
	
	/**
	 * Returns false only on a 3G connection with "onlywifi". "manual" still returns true, and so
	 * does any connection that is not 3G.
	 */
	public boolean canDownLoad(){
		boolean flag=true; 
		if(NetWorkUtils.is3G(context)){
			String type=getDownLoadTypeStatus();
			
			if(type.equals("onlywifi")){
				flag=false;
			}
		}
		return flag;
	}
	
	public void selectDefaultLauncher(Context context){
		PackageManager pm = context.getPackageManager();  
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
		mainIntent.addCategory(Intent.CATEGORY_HOME); 
		List<ResolveInfo> pacsList = pm.queryIntentActivities(mainIntent, 0); 
		List<String> labellist=new ArrayList<String>();
		// Removing this app's own entry decrements I, so the next entry, which shifts into slot I,
		// is not skipped. After the loop, labellist and pacsList line up index for index: home
		// apps [this app, A, B] become pacsList [A, B] and labels [A, B].
		for(int I=0;I<pacsList.size();I++){
			if(pacsList.get(I).activityInfo.packageName.equals("net.sydavik.zd")){
				pacsList.remove(I--);
			}else{
				String label=pacsList.get(I).loadLabel(pm).toString();
				labellist.add(label);
			}
		}
		int size=labellist.size();
		String[] arr=labellist.toArray(new String[size]);
		
		int which=0;
		// Preselects the row whose class matches the saved "launcherClass", with the last match
		// winning, or row 0 when none matches.
		for(int i=0;i<pacsList.size();i++){
			if(pacsList.get(i).activityInfo.name.equals(sharedPreferencesUtil.get("launcherClass"))){
				which=i;
			}
		}
		// When no launcher has been saved yet, the first listed launcher is stored as the default
		// before the dialog opens.
		if(!getIfHaveSetLauncher()){
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("launcherPackage", pacsList.get(0).activityInfo.packageName);
			map1.put("launcherClass", pacsList.get(0).activityInfo.name);
			map1.put("launcherlabel", pacsList.get(0).loadLabel(pm).toString());
			map1.put("DefaultLauncher", "1");
			sharedPreferencesUtil.add(map1);
		}
		// Starting index at the preselected row means that pressing the positive button without
		// touching the list saves that row.
		index=which;
		ButtonOnClick buttonOnClick=new ButtonOnClick(pacsList,pm);
		new AlertDialog.Builder(context)  
		.setTitle("选择启动器")  
		.setSingleChoiceItems(arr, which, buttonOnClick)  
		.setPositiveButton("确定", buttonOnClick)  
		.show();  
	}
	
	/**
	 * Does not write "launcherlabel", so getLauncherLable keeps returning whatever label was saved
	 * before.
	 */
	public void setDefaultlauncher(String packagename,String classname){
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("launcherPackage", packagename);
		map1.put("launcherClass", classname);
		map1.put("DefaultLauncher", "1");
		
		sharedPreferencesUtil.add(map1);
	}
	
	public String getlauncherpackname(){
		return this.sharedPreferencesUtil.get("launcherPackage");
	}
	
	public String getlauncherclassname(){
		return this.sharedPreferencesUtil.get("launcherClass");
	}
	
	public boolean getIfHaveSetLauncher(){
		return sharedPreferencesUtil.get("DefaultLauncher").equals("1");
	}
	
	/**
	 * Returns null when no launcher has been saved, that is, when "DefaultLauncher" is not "1".
	 */
	public String getLauncherLable(){
		if(getIfHaveSetLauncher()){
			return sharedPreferencesUtil.get("launcherlabel");
		}else{
			return null;
		}
	}
	
	/**
	 * The chosen row is kept in the controller's "index" field, which each dialog starts at its
	 * preselected row.
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener{  
		List<ResolveInfo> pacsList=null;
		PackageManager pm=null;
		public ButtonOnClick(List<ResolveInfo> pacsList,PackageManager pm) {
			this.pacsList=pacsList;
			this.pm=pm;
		}
		@Override  
		public void onClick(DialogInterface dialog, int which) {  
			// a list item was chosen; negative values are the dialog buttons
			if(which>=0){  
				index=which;  
			}else{  
				//设置值
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("launcherPackage", pacsList.get(index).activityInfo.packageName);
				map1.put("launcherClass", pacsList.get(index).activityInfo.name);
				map1.put("launcherlabel", pacsList.get(index).loadLabel(pm).toString());
				map1.put("DefaultLauncher", "1");
				sharedPreferencesUtil.add(map1);
			}  
		}  
	}  
	
	/**
	 * Reads the old ad ids before deleting the old ad and show rows. It then removes each id's
	 * folder under AppConst.SDCARD + "_zhaodaoAD/lockads/<cid>".
	 */
	public void doClean(){
		ArrayList<String> oldlist=dbOperate.findOldAd();
		dbOperate.deleteOldAd();
		dbOperate.deleteOldShow();
		for(String cid:oldlist){
			FileUtils.deleteDirectory(AppConst.SDCARD+"_zhaodaoAD/lockads"+"/"+cid);
		}
	}
}
