/*
 * Lists the campaigns the user has joined, ten per page, inside HuoDongActivity, whose activeCtrl
 * issues the getJoinActiveList requests. The first page is requested when the view is created, and
 * each pull-up asks for the current page. onComplete parses the reply and passes it to
 * refreshRightView, which appends it and moves the page counter on, then ends the refresh
 * animation through refreshComplete.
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

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.HuoDongActivity;
import net.sydavik.zd.adpter.HuoDongAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.model.ModelHuoDong;

/**
 * 已参加
 * 
 */
public class HuoDongYiCanjiaFragment extends Fragment implements
		HttpEventListener {

	private ActiveController activeCtrl;

	private PullToRefreshListView lv_huodong;

	private int page = 1;
	private ArrayList<ModelHuoDong> mDatas;

	private HuoDongAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong_zuijin,
				container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		mDatas = new ArrayList<ModelHuoDong>();
		// Casts the host activity, so this fragment only works inside HuoDongActivity; the same
		// controller sends the requests and parses the replies.
		activeCtrl = ((HuoDongActivity) getActivity()).activeCtrl;
		((HuoDongActivity) getActivity()).activeCtrl.getJoinActiveList(this,
				page + "", 10 + "");

	}

	private void initView(View view) {
		adapter = new HuoDongAdapter(getActivity(), mDatas, 1);
		lv_huodong = (PullToRefreshListView) view
				.findViewById(R.id.lv_huodong_zuijinlist);
		// A pull up from the bottom triggers onRefresh, which requests whatever page the counter
		// currently holds.
		lv_huodong.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}

	private void initPullToRefreshListView() {
		// Set a listener to be invoked when the list should be refreshed.
		lv_huodong.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);

				((HuoDongActivity) getActivity()).activeCtrl.getJoinActiveList(
						HuoDongYiCanjiaFragment.this, page + "", 10 + "");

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
	 * Appends list to mDatas. On page 1 it builds a new adapter over mDatas and attaches it; later
	 * pages only notify. page advances only when the list is non-empty, so 10 rows on page 1 move
	 * it to 2, while an empty reply makes the next pull repeat the same page.
	 */
	public void refreshRightView(ArrayList<ModelHuoDong> list) {
		if (list.size() == 0) {
			Toast.makeText(SqAdApplication.getInstance(), "已参加活动列表已是最新！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDatas.addAll(list);

			if (page == 1) {
				adapter = new HuoDongAdapter(getActivity(), mDatas, 1);
				lv_huodong.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			page = page + 1;

		}

	}

	/**
	 * Ends the pull animation; it is called after every reply, error or cancel so the list can be
	 * pulled again.
	 */
	public void refreshComplete() {

		lv_huodong.onRefreshComplete();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		// refreshRightView runs before refreshComplete, so the new rows are added before the
		// animation stops.
		ArrayList<ModelHuoDong> list = activeCtrl.parsetActiveList(reponse);
		refreshRightView(list);
		refreshComplete();
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "查看已参加活动列表失败，请稍后重试！",
				Toast.LENGTH_SHORT).show();
		refreshComplete();

	}

	@Override
	public void onCancel() {
		refreshComplete();
	}
}
