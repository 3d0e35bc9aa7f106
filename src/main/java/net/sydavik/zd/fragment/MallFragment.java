/*
 * Lists mall products of one category, loaded from the shared MallController's local store using
 * the showingType passed to newInstance. The root view is inflated and filled once; later
 * onCreateView calls detach it from its old parent and return it again. Type "14" with no products
 * hides the list and shows a tips layout instead. As an HTTP listener it turns a buy-record
 * response (request 30) into product rows with sort id "13", plus parallel status, payment and
 * trade-number lists for the adapter.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.MallProductAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.MallController;
import net.sydavik.zd.model.ModelBuyRecord;
import net.sydavik.zd.model.ModelMallProduct;

/**
 * 商品栏fragment
 * 
 */
public class MallFragment extends Fragment implements HttpEventListener {
	private View rootView;

	/** 商品列表 */
	private ArrayList<ModelMallProduct> show_list;
	/** 商品列表适配器 */
	private MallProductAdapter mallProductAdapter;

	/**
	 * 返回显示列表
	 * 
	 * @return 返回商品列表
	 */
	public ArrayList<ModelMallProduct> getShow_list() {
		return show_list;
	}

	/** 商品数据控制类 */
	private MallController mallController;
	/** 商品列表 */
	private ListView mallProductListView;

	/** 标签，标识显示的商品列表 */
	private String showingType = "10";

	private LinearLayout lay_tips;

	int nowpage = 1;
	boolean lastlow = false;
	boolean firstset = true;

	/**
	 * 新建当前fragment实例
	 * 
	 * @param showingType
	 *            标识显示的商品列表
	 * @return 当前fragment实例
	 */
	public static MallFragment newInstance(String showingType) {
		MallFragment mf = new MallFragment();
		Bundle args = new Bundle();
		args.putString("showingType", showingType);
		mf.setArguments(args);
		return mf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier call must leave its old parent before it can be returned and
		// attached again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_mall, container,
					false);
			// initData must run first, because initView hands show_list to the adapter and checks
			// its size.
			initData();
			initView(rootView);
		}
		return rootView;
	}

	/**
	 * 初始化组件
	 * 
	 * @param view
	 *            主页面
	 */
	public void initView(View view) {
		mallProductListView = (ListView) view
				.findViewById(R.id.mallfragment_mallgood_list);

		mallProductAdapter = new MallProductAdapter(getActivity());
		mallProductAdapter.setProduct_list(show_list);
		mallProductListView.setAdapter(mallProductAdapter);

		// The tips layout is looked up and shown only in this case; in every other case lay_tips
		// stays null.
		if (showingType.equals("14") && show_list.size() == 0) {

			mallProductListView.setVisibility(View.GONE);

			lay_tips = (LinearLayout) view
					.findViewById(R.id.mallfragment_mallgood_tips);
			lay_tips.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 初始化数据，并加载显示列表
	 */
	public void initData() {
		mallController = SqAdApplication.getInstance().mallController;
		showingType = getArguments().getString("showingType");
		show_list = mallController.getLocalProduct(showingType);
	}

	@Override
	public void onComplete(String reponse, int reqindex) {

		switch (reqindex) {

		case 30:
			Log.d("ExchangeActivity-->SQGetBuyRecord-->reponse", reponse);
			ArrayList<ModelBuyRecord> showlist = mallController
					.parseBuyRecord(reponse);
			// An empty record list only shows a toast; the list keeps its earlier rows.
			if (showlist.size() == 0) {
				Toast.makeText(getActivity(), "没有您的换购记录哦！",
						Toast.LENGTH_SHORT).show();
			}

			if (showlist != null && showlist.size() > 0) {

				// Parallel lists: entry i of each belongs to show_list item i, and the adapter
				// reads them by the same position.
				List<Integer> statList = new ArrayList<Integer>();
				List<Float> paymoneyList = new ArrayList<Float>();
				List<String> tradeyList = new ArrayList<String>();

				// show_list is replaced with a new list, so getShow_list returns the records
				// afterwards, not the local products.
				show_list = new ArrayList<ModelMallProduct>();
				for (int i = 0; i < showlist.size(); i++) {
					ModelMallProduct m = new ModelMallProduct();
					m.setProductname(showlist.get(i).getProductname());
					m.setImgurl(showlist.get(i).getImgurl());
					m.setPrice(showlist.get(i).getPayment());
					m.setOrderId(showlist.get(i).getOrderid());

					if (m != null) {
						m.setSortid("13");
						show_list.add(m);

						paymoneyList.add(showlist.get(i).getPayMoney());
						statList.add(showlist.get(i).getStatus());
						tradeyList.add(showlist.get(i).getTrade_no());

					}
				}
				mallProductAdapter.setStatList(statList);
				mallProductAdapter.setPaymoneyList(paymoneyList);
				mallProductAdapter.setProduct_list(show_list);
				mallProductAdapter.setTradeyList(tradeyList);
				// Setting the adapter again makes the list redraw with the new rows and side
				// lists.
				mallProductListView.setAdapter(mallProductAdapter);
			}

			break;
		}
	}

	@Override
	public void onError(Exception e) {
		// Every request error, whatever the exception, shows the same timeout toast through the
		// application context.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}

	/**
	 * 刷新UI
	 */
	public void notifiDatas() {
		// Appends the local products to the rows already held instead of replacing them, then
		// redraws.
		show_list.addAll(mallController.getLocalProduct(showingType));
		mallProductAdapter.notifyDataSetChanged();
	}

}
