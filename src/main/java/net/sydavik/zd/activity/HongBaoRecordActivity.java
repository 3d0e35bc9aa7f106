/*
 * Shows the user's bonus records as a list that grows by one page each time the user pulls up.
 * Page 1 is requested on create, and the activity itself receives the HTTP callbacks. onComplete
 * parses the reply and appends it to mDatas. It builds the adapter on the first non-empty page and
 * only notifies it after that, then moves page forward. The complete, error and cancel callbacks
 * all end the refresh indicator.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.HongBaoRecordAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.BonusController;
import net.sydavik.zd.model.ModelHongBaoRecord;

/** 红包记录  */
public class HongBaoRecordActivity extends Activity implements HttpEventListener {
	private BonusController bonusController;
	private PullToRefreshListView lv;
	/**
	 * Next page to request, starting at 1. It only advances after a non-empty reply, so an empty
	 * reply or an error makes the next pull ask for the same page again.
	 */
	private int page = 1;
	private List<ModelHongBaoRecord> mDatas;
	private HongBaoRecordAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_record);
        initData();
        initView();
    }
	private void initData() {
		mDatas = new ArrayList<ModelHongBaoRecord>();
		bonusController = SqAdApplication.getInstance().bonusController;
		// The page number is sent as a string, with a fixed page size of "10".
		bonusController.getBonusList(this, page + "", "10");
	}
	private void initView() {
		lv = (PullToRefreshListView) findViewById(R.id.lv_hongbao_record_list);
		// Only pulling up is enabled, so a pull loads the next page instead of reloading from the
		// top.
		lv.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
	}
	private void initPullToRefreshListView() {
		// Set a listener to be invoked when the list should be refreshed.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(HongBaoRecordActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				bonusController.getBonusList(HongBaoRecordActivity.this, page + "", "10");
			}
		});
		// set a listener to be invoked when the list reaches the end
	    lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
	        @Override
	        public void onLastItemVisible() {
	        }
	    });
	}
	@Override
	public void onComplete(String reponse, int reqindex) {
		List<ModelHongBaoRecord> mlist = bonusController.parseGetBonusList(reponse);
		// An empty page only shows a toast; the list already shown and the page counter stay as
		// they are.
		if (mlist.size()==0) {
			Toast.makeText(this, "没有新的红包记录！", Toast.LENGTH_SHORT).show();
		} else {
			mDatas.addAll(mlist);
			// The adapter wraps mDatas itself, so later addAll calls only need a notify. Example:
			// the first reply has 10 items, so the adapter is made and page becomes 2; the next
			// pull gets 7 items, which are appended and notified, and page becomes 3.
			if (page==1) {
				adapter = new HongBaoRecordAdapter(this, mDatas);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			page++;
		}
		lv.onRefreshComplete();
	}
	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
		lv.onRefreshComplete();
	}
	@Override
	public void onCancel() {
		lv.onRefreshComplete();
	}
    /** 头部返回按钮监听 */
    public void onTitleBack(View v) {
    	finish();
    }
}
