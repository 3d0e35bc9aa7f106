/*
 * Shows a tag's lock-screen ads as a sectioned pull-to-refresh list. initData builds the sections
 * and their header labels for AdListItem2ListViewAdapter. It has to run before initView, which
 * binds that adapter to the inflated list. The first section holds the ads getShowTimeAd returns
 * for the tag; the second holds the ads of the last five days that are not already in the first. A
 * pull asks SqAdApplication.dobusiness for work and then ends the refresh through GetDataTask.
 */
package net.sydavik.zd.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.AdListItem2ListViewAdapter;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.model.ModelLockAd;

public class AdListFragment extends Fragment{
	private PullToRefreshListView lv;
	ArrayList<ArrayList<ModelLockAd>> sList;
	private String tag;
	public AdListFragment(){
		
	}
	public AdListFragment(ArrayList<ArrayList<ModelLockAd>> sList,String tag){
		this.sList=sList;
		this.tag=tag;
	}
	
	/**
	 * Only the tag goes into the arguments while the list stays in a field, so after the system
	 * recreates the fragment sList is null and initData reloads the first section by the tag.
	 */
	public static AdListFragment newInstance(ArrayList<ArrayList<ModelLockAd>> sList,String tag){
		AdListFragment fragment=new AdListFragment(sList,tag);
		Bundle args=new Bundle();
		args.putString("tag", tag);
		fragment.setArguments(args);
		return fragment;
	}
	AdListItem2ListViewAdapter adList2ListViewAdapter;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		initData();
		View paramView = inflater.inflate(R.layout.fragment_adlist_listview, container, false);
		initView(paramView);
		return paramView;
    }

	private void initData() {
		// Rebuilt by the system with the empty constructor: the page's ads are found again by its
		// tag, as AdListActivity finds them.
		if(sList==null){
			tag=getArguments().getString("tag");
			sList=new ArrayList<ArrayList<ModelLockAd>>();
			sList.add(SqAdApplication.getInstance().lockAdController.getShowTimeAd(tag));
		}
		 adList2ListViewAdapter=new AdListItem2ListViewAdapter(getActivity(),
					sList);
		// The header labels pair one-to-one with the sections in sList; the removal below keeps
		// that pairing when the first section is empty.
		adList2ListViewAdapter.getDay().add("当天 Today ");
		adList2ListViewAdapter.getDay().add("回顾 Before");		
		LockAdController adController=SqAdApplication.getInstance().lockAdController;
		//获取与当前日期差值天数 的日期数组
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int circleDay=5;
		String[] time = new String[circleDay];
		// Fills time with the date strings of today and the four days before it, newest first. The
		// lenient Calendar moves a day below 1 into the previous month: on day 2, i=3 gives day
		// -1, the second-to-last day of the month before.
		for(int i=0;i<circleDay;i++){
			Calendar cal=Calendar.getInstance();
			cal.set(Calendar.YEAR,cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH,cal.get(Calendar.MONTH));
			cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-i);
			Date date=cal.getTime();
			time[i]=sdf.format(date);
		}
		ArrayList<ModelLockAd> tagAdList = adController.getShowTimeAdByAllTime(tag,time);
		if(sList.size()>0){
			// Drops from the multi-day list every ad equal to one in the first section, so an ad
			// already listed there is not shown again under the second header.
			tagAdList.removeAll(sList.get(0));
		}
		if(sList.size()>0&&sList.get(0).size()==0){
			sList.remove(0);
			adList2ListViewAdapter.getDay().remove(0);
		}
		// The earlier ads become a further section only when some remain after the removal above.
		if(tagAdList!=null&&tagAdList.size()!=0){
			sList.add(tagAdList);	
			adList2ListViewAdapter.notifyDataSetChanged();
		}
			
		
		
	}

	private void initView(View paramView) {
		lv=(PullToRefreshListView)paramView.findViewById(R.id.lv_adlist_page2);
		initPullToRefreshListView();
		registerForContextMenu(lv);
		lv.setAdapter(adList2ListViewAdapter);
		
	}
	
	private void initPullToRefreshListView() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				
				// In manual download mode a pull records today's date under manual_date before
				// dobusiness is called.
				if("manual".equals(SqAdApplication.getInstance().settingController.getDownLoadTypeStatus())){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String nowDate=sdf.format(new Date());
					SqAdApplication.getInstance().gSPUtil.addPair("manual_date", nowDate);
				}
				SqAdApplication.getInstance().dobusiness(getActivity(),50, null,null);
                // GetDataTask does nothing in the background; it only ends the pull animation on
                // the main thread once that empty step returns.
                new GetDataTask().execute();
				
			}
			
		});
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				
				
			}
		
			
		});
		
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
        	return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
        	lv.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
