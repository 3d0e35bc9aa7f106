/*
 * Shows a paged list of share records fetched through the application's shared ShareController.
 * The first page is requested when the view is created, and each pull-up gesture requests whatever
 * page number is current. Responses come back through the HttpEventListener callbacks. onComplete
 * parses each response, appends it to mDatas and advances the page counter. Each of the three
 * callbacks ends the pull-to-refresh spinner.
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
import net.sydavik.zd.adpter.ShareRecordAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ShareController;
import net.sydavik.zd.model.ModelShareRecord;

/**
 * 应用分享记录Fragment
 */
public class ShareRecordFragment extends Fragment implements
		HttpEventListener {

	private ShareController shareController;
	private PullToRefreshListView lv_record;
	/**
	 * Number of the next page to ask for, starting at 1. onComplete increments it after any page-1
	 * response, and after a later page that returned records.
	 */
	private int page = 1;
	private int pagesize=10;
	private ShareRecordAdapter adapter;
	private List<ModelShareRecord> mDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_record, container,
				false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		shareController = SqAdApplication.getInstance().shareController;
		// Requests the first page; the numbers are sent as strings, here "1" and "10".
		shareController.getRepeatShare(this, page + "", pagesize + "");
		mDatas = new ArrayList<ModelShareRecord>();
	}

	private void initView(View view) {
		lv_record = (PullToRefreshListView) view
				.findViewById(R.id.lv_share_record_list);
		// Only the pull-up gesture is enabled, so a refresh loads the next page rather than
		// reloading from the top.
		lv_record.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}

	private void initPullToRefreshListView() {
		lv_record
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the loading header with the current date and time in abbreviated
						// form before the request goes out.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Uses the page counter already advanced by onComplete, so after the first
						// page has loaded this asks for page 2 with size 10.
						shareController.getRepeatShare(ShareRecordFragment.this, page + "",
								pagesize + "");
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
		List<ModelShareRecord> mSList = shareController
				.parseRepeatShareList(reponse);
		// An empty result after page 1 counts as the end of the list: a toast is shown and page is
		// left as is, so the next pull asks for the same page again. An empty page 1 still takes
		// the else branch and attaches an empty adapter.
		if (mSList.size() == 0 && page != 1) {
			Toast.makeText(SqAdApplication.getInstance(), "分享记录列表已是最新！",
					Toast.LENGTH_SHORT).show();
		} else {
			this.mDatas.addAll(mSList);
			// The adapter is built on the first page and bound to mDatas itself, so later pages
			// only append to that list and notify.
			if (page == 1) {
				adapter = new ShareRecordAdapter(getActivity(), mDatas);
				lv_record.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			page++;
		}
		lv_record.onRefreshComplete();
	}

	@Override
	public void onError(Exception e) {
		// Only stops the spinner; page is unchanged, so the next pull retries the same page.
		lv_record.onRefreshComplete();

	}

	@Override
	public void onCancel() {
		lv_record.onRefreshComplete();

	}

}
