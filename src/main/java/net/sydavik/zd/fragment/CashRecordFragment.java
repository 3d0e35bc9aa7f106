/*
 * Shows the user's withdrawal history as a list paged by pulling up. The first page is requested
 * when the view is created, and each pull-up asks userController.getCashList for the current page.
 * Replies arrive in onComplete, which appends the records to mDatas, builds the adapter on the
 * first page and moves the page counter on. Every callback ends the refresh animation.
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
import net.sydavik.zd.adpter.CashRecordAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelCashRecord;

/**
 * 提现记录页面
 * 
 */
public class CashRecordFragment extends Fragment implements HttpEventListener {

	private PullToRefreshListView lv_record;


	private UserController userController;

	/**
	 * The next page to request; it starts at 1 and grows by one after each non-empty reply.
	 */
	private int page = 1;
	private int pageSize = 10;
	private List<ModelCashRecord> mDatas;

	private CashRecordAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cash_record, container,
				false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		userController = SqAdApplication.getInstance().userController;

		userController.getCashList(CashRecordFragment.this, page + "", pageSize
				+ "");
		mDatas = new ArrayList<ModelCashRecord>();

	}

	private void initView(View view) {
		lv_record = (PullToRefreshListView) view
				.findViewById(R.id.lv_cash_record_list);
		// Only a pull up from the bottom triggers onRefresh, which loads the next page rather than
		// reloading the list.
		lv_record.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}

	private void initPullToRefreshListView() {
		// Set a listener to be invoked when the list should be refreshed.
		lv_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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

				// Sends the current page, so after a first reply of 10 records this asks for page
				// 2.
				userController.getCashList(CashRecordFragment.this,
						page + "",
						pageSize + "");
			}
		});

		lv_record
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		lv_record.onRefreshComplete();

		List<ModelCashRecord> list = userController.parseCashList(reponse);
		// An empty reply leaves page unchanged, so the next pull asks for the same page again.
		if (list.size() == 0) {
			Toast.makeText(SqAdApplication.getInstance(), "提现记录已是最新！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDatas.addAll(list);

			// The adapter wraps mDatas itself, so pages after the first only need
			// notifyDataSetChanged.
			if (page == 1) {
				adapter = new CashRecordAdapter(getActivity(), mDatas);
				lv_record.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			page = page + 1;

		}

	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请检查网络连接是否正常！",
				Toast.LENGTH_SHORT).show();
		lv_record.onRefreshComplete();

	}

	@Override
	public void onCancel() {
		lv_record.onRefreshComplete();

	}
}
