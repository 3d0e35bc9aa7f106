/*
 * Lists app tasks from the server ten at a time and tracks whether each task's app has been
 * installed. initData registers a package broadcast receiver, takes a list of launcher apps and
 * requests page 1 behind a Loading dialog. Replies arrive through the HttpEventListener callbacks,
 * where reqindex 91 carries a task page and 92 answers an install confirmation. Tapping a task
 * either confirms an install already visible or opens BrowserActivity. The tapped task is kept in
 * tempModel so that the receiver and the 92 reply act on it.
 */
package net.sydavik.zd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.adpter.AppTaskAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.TaskController;
import net.sydavik.zd.model.ModelAppTask;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.ParseJsonUtil;

/**
 * 
* @ClassName: AppTaskFragment 
* @Description: 应用任务列表
 */
public class AppTaskFragment extends Fragment  implements
HttpEventListener{
	/**
	 * The next page to request. It advances only after a non-empty page arrives, so an empty reply
	 * leaves the next pull asking for the same page.
	 */
	private int page=1;//分页的页数
    private TaskController taskCtrl;
    private PullToRefreshListView lv_tasks;
    private TextView tv_tips;
    private AppTaskAdapter adapter;
    private Loading loading;//等待提示框
    private List<ModelAppTask> mDatas;//任务实体类列表
    private PackageManager mPackageManager;//应用包管理
    private List<ResolveInfo> appList;//应用列表
    private AppDownReceiver appDownReceiver;//下载完应用广播接收者
    /**
     * The task tapped last; AppDownReceiver matches new installs against it, and a confirmed
     * install marks it done.
     */
    private ModelAppTask tempModel;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_app_task, container,false);
    	initData();
    	initView(view);		
    	return view;
    }
    private void initData(){
    	// The receiver is unregistered in onDestroy. The null check in registerListener stops a
    	// second onCreateView on the same instance from registering another receiver.
    	registerListener();
    	mPackageManager = getActivity().getPackageManager();
    	// The launcher list is read only once, here, so apps installed afterwards are noticed only
    	// through AppDownReceiver.
    	loadApps();
    	loading=new Loading(getActivity());
    	mDatas=new ArrayList<ModelAppTask>();
        taskCtrl=SqAdApplication.getInstance().taskController;
		taskCtrl.getTaskList(this,page+"","10");
		loading.start("获取任务列表中", "请稍等...", 10);
    }
    /**
     * 
    * @Title: registerListener 
    * @Description: 注册下载应用广播接收者
     */
    private void registerListener(){
    	if(appDownReceiver!=null) return;
    	IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);  
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);  
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);  
        intentFilter.addDataScheme("package");
        appDownReceiver = new AppDownReceiver(); 
        getActivity().registerReceiver(appDownReceiver, intentFilter);
    }
	private void initView(View view) {
		lv_tasks=(PullToRefreshListView)view.findViewById(R.id.lv_app_tasks);
		tv_tips=(TextView)view.findViewById(R.id.tv_app_tasks_tips);
		// Only a pull up from the bottom triggers onRefresh, which is used here to load the next
		// page.
		lv_tasks.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}
	private void initPullToRefreshListView() {
		lv_tasks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 taskCtrl.getTaskList(AppTaskFragment.this,page+"","10");
               loading.start("获取任务列表中", "请稍等...", 10);
                
			}
			
		});
		lv_tasks.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				
				
			}
			
		});
		
	}
	/**
	 * 
	 * @Title: refreshView 
	 * @Description: 刷新界面
	 */
	public void refreshView(List<ModelAppTask> list){
		if(list.size()==0){
    		Toast.makeText(SqAdApplication.getInstance(), "任务列表已是最新！", Toast.LENGTH_SHORT).show();
		}else {
			mDatas.addAll(list);
			if(page==1){
				// The adapter wraps mDatas itself, so later pages are appended to that same list
				// and shown through notifyDataSetChanged.
				adapter = new AppTaskAdapter(getActivity(),mDatas, new AppTaskAdapter.AppTaskDownClick(){

					@Override
					public void onAppTaskDownClick(ModelAppTask m) {
						// For a task whose getIsDown is 1, the app counts as installed when any
						// launcher label contains the task's app name. Each matching label sends
						// its own confirmation, and with no match the task's page opens in
						// BrowserActivity.
						if(m.getIsDown()==1){
							boolean hasApp=false;//是否已安装了应用
							for(int i=0;i<appList.size();i++){
								if(appList.get(i).loadLabel(mPackageManager).toString().contains(m.getAppname())){
									hasApp=true;
									Log.d("==name==","已安装"+m.getAppname()+"，发送确认安装");
									taskCtrl.postConfirmInstall(AppTaskFragment.this,m.getTask_id(),m.getAppid());
								}
							}
							if(!hasApp){
								Intent i = new Intent(getActivity(), BrowserActivity.class);
								i.putExtra("type", "appTask");
								i.putExtra("url", m.getUrl());
								i.putExtra("title", m.getAppname());
								i.putExtra("APPTASK_MODEL",m);
								getActivity().startActivity(i);
							}
						}else{
							Intent i = new Intent(getActivity(), BrowserActivity.class);
							i.putExtra("type", "appTask");
							i.putExtra("url", m.getUrl());
							i.putExtra("title", m.getAppname());
							i.putExtra("APPTASK_MODEL",m);
							getActivity().startActivity(i);
						}
						// Kept even after the browser opens, so a later install broadcast or the
						// 92 reply applies to this task.
						tempModel=m;
					}
					
				});
				lv_tasks.setAdapter(adapter);
			}
			else{
				adapter.notifyDataSetChanged();
			}
		    page++;
    	}
	}
	@Override
	public void onComplete(String reponse, int reqindex) {
		// The pull animation and the dialog are stopped for every reply, install confirmations
		// included.
		lv_tasks.onRefreshComplete();
    	loading.stop();
		switch (reqindex) {
		case 91:
    		List<ModelAppTask> list=taskCtrl.parsetTaskList(reponse);
    		refreshView(list);
			break;
		case 92://确认安装
			// A parserPre result of 0 gives the remembered task status 1 and redraws the list.
			if(ParseJsonUtil.parserPre(reponse)==0){
				tempModel.setStatus(1);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception e) {
    	Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
    	lv_tasks.onRefreshComplete();
    	loading.stop();
	}

	@Override
	public void onCancel() {
    	lv_tasks.onRefreshComplete();
    	loading.stop();
	}
	
	private void loadApps(){
        //查找启动Activity的应用程序，并将查询到的每一个应用程序包装成一个ResolveInfo对象  
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);  
        // MAIN with the LAUNCHER category yields one ResolveInfo per launchable activity, so an
        // app with several launcher entries appears more than once.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        //获取应用列表  
        appList = mPackageManager.queryIntentActivities(mainIntent, 0);  
        
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(appDownReceiver);
	}
	/**
	 * 
	* @ClassName: AppDownReceiver 
	* @Description:  监听下载应用完成后的安装
	 */
	public class AppDownReceiver extends BroadcastReceiver{  
	    public void onReceive(Context context, Intent intent) {  
	        // Reacts only to package-added broadcasts while a task has been tapped. The data URI
	        // has the form package:name, so its scheme-specific part is the package name.
	        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)&&tempModel!=null){  
	            String packageName = intent.getData().getSchemeSpecificPart();  
	            //获取包名为packageName的应用信息  
	            try {
	            	String appName=mPackageManager.getApplicationLabel(
	            			mPackageManager.getApplicationInfo(packageName,
	            					PackageManager.GET_META_DATA)).toString();
					Log.d("==name==", "安装了:" +packageName+ "包名的程序"+"    "+appName+"=="+tempModel.getAppname());
					// Matching uses the same rule as for apps that are already installed: the
					// label must contain the task's app name.
					if(appName.contains(tempModel.getAppname())){
						Log.d("==name==","确认安装了"+appName);
						taskCtrl.postConfirmInstall(AppTaskFragment.this,
								tempModel.getTask_id(),tempModel.getAppid());
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
	        }
	    }
	}  
}
