/*
 * Shows a list of ModelLockAd items, passed in through newInstance's argument bundle, in a
 * SwipeListView wrapped by a PullRefreshLayout. The refresh listener must be supplied with
 * setRefreshListener before the view is created, because initView passes it to the layout once.
 * Swipe behaviour is configured from SettingsManager values. Tapping a row opens BrowserActivity
 * with that item's fields as extras. refreshing() and the handler let outside code end the pull or
 * bottom indicators and redraw the rows after the shared list changes.
 */
package net.sydavik.zd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.adpter.TagAdapter;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.utils.ScreenUtils;
import net.sydavik.zd.utils.SettingsManager;
import net.sydavik.zd.widget.pullRefreshLayout.PullRefreshLayout;
import net.sydavik.zd.widget.swiptlistview.SwipeListView;

/***
 * 用于左右滑动的每一个TagFragment
 */
public class TagFragment extends Fragment {

	private SwipeListView mListView;

	private PullRefreshLayout swipeLayout;
	private PullRefreshLayout.OnRefreshListener refreshListener;
	private TagAdapter adapter;

	private ArrayList<ModelLockAd> mDatas;

	/**
	 * Any message, whatever its content, redraws the rows and clears the list's bottom-loading
	 * state. Messages must arrive only after onCreateView has assigned adapter and mListView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			mListView.onBottomComplete();
		}
	};

	private String tagName;

	public void setRefreshListener(
			PullRefreshLayout.OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public static TagFragment newInstance(ArrayList<ModelLockAd> mTag) {

		TagFragment tf = new TagFragment();
		Bundle args = new Bundle();
		// The list is stored under "MODEL", the key initData reads back, so it is available again
		// whenever the view is rebuilt.
		args.putParcelableArrayList("MODEL", mTag);
		tf.setArguments(args);

		return tf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tag, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		// mDatas is the bundle's list; the adapter and the item click handler both index this same
		// list, so row positions line up.
		mDatas = getArguments().getParcelableArrayList("MODEL");
	}

	private void initView(View view) {

		mListView = (SwipeListView) view.findViewById(R.id.listview);
		initListView(mListView, getActivity());

		swipeLayout = (PullRefreshLayout) view
				.findViewById(R.id.swipe_container);

		// Passes whatever listener is held at this point; calling setRefreshListener after the
		// view exists does not reach the layout.
		swipeLayout.setOnRefreshListener(refreshListener);

		adapter = new TagAdapter(getActivity(), mDatas);
		mListView.setAdapter(adapter);

		// Reaching the bottom completes immediately, so no extra items are loaded from here.
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.onBottomComplete();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDatas directly. The "text" and "desc" extras both carry the
				// item's description.
				Intent i = new Intent(getActivity(), BrowserActivity.class);
				i.putExtra("type", "adlock");
				i.putExtra("url", mDatas.get(position).getLink());
				i.putExtra("adsid", mDatas.get(position).getAdsid());
				i.putExtra("imgpath", mDatas.get(position).getBigImagePath());
				i.putExtra("text", mDatas.get(position).getDescription());
				i.putExtra("tagdata", mDatas.get(position).getTagdata());
				i.putExtra("desc", mDatas.get(position).getDescription());
				i.putExtra("name", mDatas.get(position).getTitle());
				getActivity().startActivity(i);
			}
		});

	}

	/**
	 * Copies the swipe settings onto the list. The left and right offsets are stored in dp and
	 * converted to pixels for the given context's screen.
	 */
	public void initListView(SwipeListView mListView, Context context) {

		SettingsManager settings = SettingsManager.getInstance();

		mListView.setSwipeMode(0);

		mListView.setSwipeActionLeft(settings.getSwipeActionLeft());
		mListView.setSwipeActionRight(settings.getSwipeActionRight());

		mListView.setOffsetLeft(ScreenUtils.convertDpToPixel(context,
				settings.getSwipeOffsetLeft()));
		mListView.setOffsetRight(ScreenUtils.convertDpToPixel(context,
				settings.getSwipeOffsetRight()));
		mListView.setAnimationTime(settings.getSwipeAnimationTime());
		mListView.setSwipeOpenOnLongPress(settings.isSwipeOpenOnLongPress());
	}

	/**
	 * Hides the pull indicator and redraws rows from mDatas. Call it after the shared list has
	 * changed, and only once the view exists.
	 */
	public void refreshing() {
		swipeLayout.setRefreshing(false);
		adapter.notifyDataSetChanged();
	}

}
