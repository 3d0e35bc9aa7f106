/*
 * Shows a paged list of ModelHuoDong items in a pull-up-to-load list, fetching pages through the
 * host HuoDongActivity's ActiveController with this fragment as the HttpEventListener. The request
 * for page 1 is sent while the view is being created, and later pages are requested when the user
 * pulls up. Each response goes through onComplete into refreshRightView, which appends the items
 * and advances page. Success, error and cancel each end the pull-refresh indicator.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.HuoDongActivity;
import net.sydavik.zd.adpter.HuoDongAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.model.ModelHuoDong;

public class HuoDongZuijinFragment extends Fragment implements HttpEventListener {

	private ActiveController activeCtrl;
	private PullToRefreshListView lv_huodong;
	private HuoDongAdapter adapter;
	private TextView tv_tips;

	// 数据相关

	private int page = 1;
	/**
	 * Shared with the adapter: items are appended here in place, so the adapter sees them once it
	 * is notified.
	 */
	private ArrayList<ModelHuoDong> mDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong_zuijin,
				container, false);
		// initData must run before initView because the adapter is built around mDatas, which
		// initData creates.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		activeCtrl = ((HuoDongActivity) getActivity()).activeCtrl;
		mDatas = new ArrayList<ModelHuoDong>();
		((HuoDongActivity) getActivity()).activeCtrl.getActiveList(this,
				page + "", "10");
	}

	private void initView(View view) {
		// This adapter is not attached to the list; the list gets an adapter only when the first
		// non-empty page arrives in refreshRightView.
		adapter = new HuoDongAdapter(getActivity(), mDatas, 0);
		lv_huodong = (PullToRefreshListView) view
				.findViewById(R.id.lv_huodong_zuijinlist);
		tv_tips = (TextView) view.findViewById(R.id.tv_huodong_zuijin_tips);
		tv_tips.setVisibility(View.VISIBLE);
		lv_huodong.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}

	private void initPullToRefreshListView() {
		lv_huodong.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up stamps the current date and time as the last-updated label, then
				// requests the page held in page with a size of 10.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				((HuoDongActivity) getActivity()).activeCtrl.getActiveList(
						HuoDongZuijinFragment.this, page + "", "10");
			}
		});

		lv_huodong
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
					}
				});

	}
	
	/**
	 * page holds the next page to request and advances only on a non-empty result. Example: a
	 * first response with 10 items takes the page == 1 branch, attaches a new adapter and sets
	 * page to 2, so the next pull asks for "2". An empty response shows a toast and leaves page
	 * unchanged.
	 */
	public void refreshRightView(ArrayList<ModelHuoDong> datas) {
		if (datas.size() == 0) {
			Toast.makeText(SqAdApplication.getInstance(), "活动列表已是最新！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDatas.addAll(datas);;
			if (page == 1) {
				adapter = new HuoDongAdapter(getActivity(), mDatas,0);
				lv_huodong.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			page ++;
		}
	}

	public void refreshComplete() {
		lv_huodong.onRefreshComplete();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// Parses the raw response with the controller cached in initData.
		ArrayList<ModelHuoDong> list = activeCtrl.parsetActiveList(reponse);
		refreshRightView(list);
		refreshComplete();
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "查看活动列表失败，请稍后重试！",
				Toast.LENGTH_SHORT).show();
		refreshComplete();
	}

	@Override
	public void onCancel() {
		refreshComplete();
	}

}
