/*
 * Lists the user's app task income records ten per page, loading the next page when the list is
 * pulled up. initData requests page 1. Each response reaches onComplete, which parses it with
 * parsetTaskMoneyData whatever its reqindex and passes the records to refreshView to append.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.AppTaskRecordAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.TaskController;
import net.sydavik.zd.model.ModelAppTaskRecord;

/**
 * 
* @ClassName: AppTaskRecordFragment 
* @Description: 应用任务收入记录
 */
public class AppTaskRecordFragment extends Fragment  implements
HttpEventListener{
	/**
	 * Advances only after a non-empty page, so an empty reply makes the next pull-up ask for the
	 * same page again.
	 */
	private int page=1;//分页的页数
    private TaskController taskCtrl;
    private PullToRefreshListView lv_tasks_record;
    private AppTaskRecordAdapter adapter;
    private List<ModelAppTaskRecord> mDatas;//任务记录实体类列表
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_app_task_record, container,false);
    	initData();
    	initView(view);		
    	return view;
    }
    private void initData(){
    	mDatas=new ArrayList<ModelAppTaskRecord>();
        taskCtrl=SqAdApplication.getInstance().taskController;
		// Page 1 is requested with a page size of 10, and the reply is handled in onComplete.
		taskCtrl.getTaskMoneyData(this,page+"","10");
    }
	private void initView(View view) {
		lv_tasks_record=(PullToRefreshListView)view.findViewById(R.id.lv_app_tasks_record);
		// Only a pull up from the bottom fires onRefresh, which requests the page held in page.
		lv_tasks_record.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}
	private void initPullToRefreshListView() {
		lv_tasks_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 taskCtrl.getTaskMoneyData(AppTaskRecordFragment.this,page+"","10");
                
			}
			
		});
		
	}
	/**
	 * 
	 * @Title: refreshView 
	 * @Description: 刷新界面
	 */
	public void refreshView(List<ModelAppTaskRecord> list){
		if(list.size()==0){
    		Toast.makeText(SqAdApplication.getInstance(), "任务记录已是最新！", Toast.LENGTH_SHORT).show();
		}else {
			mDatas.addAll(list);
			// The first non-empty page creates the adapter over mDatas, and later pages are
			// appended to that same list. Example: after pages 1 and 2 of ten records each, mDatas
			// holds 20 records and page is 3.
			if(page==1){
				adapter = new AppTaskRecordAdapter(getActivity(),mDatas);
				lv_tasks_record.setAdapter(adapter);
			}
			else{
				adapter.notifyDataSetChanged();
			}
		    page++;
    	}
	}
	@Override
	public void onComplete(String reponse, int reqindex) {
		lv_tasks_record.onRefreshComplete();
		List<ModelAppTaskRecord> list=taskCtrl.parsetTaskMoneyData(reponse);
		refreshView(list);
	}
	@Override
	public void onError(Exception e) {
		// The pull animation is ended on failure too, so the list can be pulled again.
		lv_tasks_record.onRefreshComplete();
		Toast.makeText(SqAdApplication.getInstance(), "任务记录加载失败！", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCancel() {
	}
}
