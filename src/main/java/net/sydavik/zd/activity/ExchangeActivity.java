/*
 * Shows the user's exchange records in a pull-up-to-refresh list. initDate sends the first request
 * for page 1 and shows a loading dialog, and each pull-up requests page nowpage through
 * mallController. Replies with request index 30 are parsed and turned into four parallel lists for
 * MallProductAdapter. firstset decides whether a reply sets the adapter's lists or just appends
 * and notifies. nowpage moves forward only when a reply holds records.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.MallProductAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.MallController;
import net.sydavik.zd.model.ModelBuyRecord;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.utils.Loading;

/**
 * 换购记录界面
 */
public class ExchangeActivity extends Activity implements HttpEventListener {
	/**
	 * The first request hard-codes page 1, and a non-empty first reply raises nowpage to 2, so the
	 * first pull-up asks for page 2.
	 */
	int nowpage = 1;// 页号，默认为1
	boolean lastlow = false;
	MallProductAdapter mallProductAdapter;
	MallController mallController;
	ArrayList<ModelMallProduct> show_list;
	PullToRefreshListView exlist;

	/**
	 * Index-aligned with show_list: entry i of each list describes the same record.
	 */
	List<Integer> statList;
	List<Float> paymoneyList;
	List<String> tradeyList;

	Loading loading;

	boolean firstset = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_history);
		// initDate sends the first request; initView then creates exlist and the adapter, which
		// onComplete, onError and onCancel use.
		initDate();
		initView();

	}

	public void initView() {
		exlist = (PullToRefreshListView) findViewById(R.id.exchange_history_list);

		// Only pulling up triggers a refresh, and each refresh loads the next page rather than
		// reloading.
		exlist.setMode(Mode.PULL_UP_TO_REFRESH);
		initPullToRefreshListView();
		mallProductAdapter = new MallProductAdapter(this);
		exlist.setAdapter(mallProductAdapter);

	}

	private void initPullToRefreshListView() {
		exlist.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						ExchangeActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 上拉加载下一页
				mallController.getBuyRecordJson(ExchangeActivity.this, nowpage,
						10);
			}
		});

		exlist.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}

		});
	}

	public void initDate() {
		show_list = new ArrayList<ModelMallProduct>();
		statList = new ArrayList<Integer>();
		paymoneyList = new ArrayList<Float>();
		tradeyList = new ArrayList<String>();
		mallController = new MallController(this);
		loading = new Loading(this);

		mallController.getBuyRecordJson(this, 1, 10);// 从服务器获取换购记录
		loading.start("记录获取中...", "请稍等...", 8);
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 30:// 取得购买记录
		{

			Log.d("ExchangeActivity-->SQGetBuyRecord-->reponse", reponse);
			if (loading != null) {
				loading.stop();
			}
			ArrayList<ModelBuyRecord> showlist = mallController
					.parseBuyRecord(reponse);// 从返回的json字符串解析
			if (firstset) {
				// An empty first reply shows a toast and leaves nowpage at 1, yet firstset is
				// still cleared, so later replies take the append branch.
				if (showlist == null || showlist.size() <= 0) {
					Toast.makeText(this, "没有您的换购记录哦！", Toast.LENGTH_SHORT).show();
				} else {

					getExchangeDatas(showlist);

					// The adapter is given these list fields, and later pages append to the same
					// fields before notifyDataSetChanged.
					mallProductAdapter.setStatList(statList);
					mallProductAdapter.setPaymoneyList(paymoneyList);
					mallProductAdapter.setProduct_list(show_list);
					mallProductAdapter.setTradeyList(tradeyList);
					exlist.setAdapter(mallProductAdapter);
					nowpage++;
				}
				firstset = false;
			} else {
				if (showlist != null && showlist.size() > 0) {
					getExchangeDatas(showlist);
					mallProductAdapter.notifyDataSetChanged();
					nowpage++;
				} else {
					Toast.makeText(this, "没有新的换购记录哦！", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// Stops the pull indicator after every reply; onError and onCancel do the same so the
			// list is never left refreshing.
			exlist.onRefreshComplete();
		}
			break;
		default:
			break;
		}

	}

	private void getExchangeDatas(ArrayList<ModelBuyRecord> showlist) {
		for (int i = 0; i < showlist.size(); i++) {
			ModelMallProduct m = new ModelMallProduct();
			m.setProductname(showlist.get(i).getProductname());
			m.setImgurl(showlist.get(i).getImgurl());
			m.setPrice(showlist.get(i).getPayment());
			m.setOrderId(showlist.get(i).getOrderid());
			m.setSortid("8");
			m.setFpath(showlist.get(i).getFpath());
			show_list.add(m);

			// All four lists are appended in the same iteration, which keeps them the same length
			// as show_list.
			paymoneyList.add(showlist.get(i).getPayMoney());
			statList.add(showlist.get(i).getStatus());
			tradeyList.add(showlist.get(i).getTrade_no());
		}
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！",
				Toast.LENGTH_SHORT).show();
		if (loading != null) {
			loading.stop();
		}
		exlist.onRefreshComplete();

	}

	@Override
	public void onCancel() {
		if (loading != null) {
			loading.stop();
		}
		exlist.onRefreshComplete();

	}

}
