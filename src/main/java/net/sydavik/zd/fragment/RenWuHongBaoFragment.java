/*
 * Lists task red packets and lets the user open one. Creation asks the bonus controller for the
 * list, and the reply (request index 68) either fills a ListView through an adapter that receives
 * this fragment or shows an empty tip. acceptTaskbonusOnClick remembers the chosen item, sends an
 * accept request and shows a loading indicator. That reply (index 70) stops the indicator and
 * shows a success dialog with the prize or a failure dialog. Errors and cancellations only stop
 * the indicator.
 */
package net.sydavik.zd.fragment;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.RenWuHongBaoAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.BonusController;
import net.sydavik.zd.model.ModelRenWuHongBao;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.widget.ChaiHongBaoDialog;

public class RenWuHongBaoFragment extends Fragment implements HttpEventListener{
	private BonusController bonusController;
	private int screenW;
	private List<ModelRenWuHongBao> mDatas;
	private RenWuHongBaoAdapter adapter;
	private ListView lv_list;
	private TextView tv;
	private Loading loading;
	private ChaiHongBaoDialog dialog;
	/**
	 * The item whose accept request is in flight; the index-70 reply reads its prize and marks it
	 * clicked.
	 */
	private ModelRenWuHongBao chaiM;
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_renwuhongbao, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		initData();
		initView(view);
		return view;
	}

	/**
	 * Sends the list request with argument "0"; its reply arrives in onComplete as request index
	 * 68.
	 */
	private void initData() {
		bonusController = SqAdApplication.getInstance().bonusController;
		bonusController.getTaskBonusList(this, "0");
	}

	private void initView(View view) {
		 lv_list = (ListView) view.findViewById(R.id.lv_renwuhongbao_list);
		 tv = (TextView) view.findViewById(R.id.tv_renwuhongbao_tips);
		 
	}
	
	public void changeClickStatus(){

		
	}
	/**
	 * The item is stored before the request is sent so the reply handler knows which item it
	 * belongs to; a second call before the reply replaces it.
	 */
	public void acceptTaskbonusOnClick(ModelRenWuHongBao m){
		chaiM = m;
		bonusController.acceptTaskbonus(this, m);
		loading = new Loading(getActivity());
		loading.start("正在拆大红包...", "请稍等...", 8);
		
	}
	
	

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 68:
			mDatas = bonusController.parseTaskBonus(reponse);
			// An empty parsed list hides the ListView and shows the tip text instead.
			if(mDatas.size() == 0){
				lv_list.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
			}else{
				lv_list.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				adapter = new RenWuHongBaoAdapter(getActivity(), mDatas, RenWuHongBaoFragment.this);
				lv_list.setAdapter(adapter);
			}
			break;
		case 70:
			// The indicator is stopped for every result code, before any dialog is shown.
			int rcode = bonusController.parseAcceptTaskBonus(reponse);
			if(loading != null){
				loading.stop();
			}
			if(rcode == 0){
				if(chaiM != null){
					try {
						// On success, changeF2Y converts the prize into the text for a mode-1
						// dialog; the item is then flagged and the list redrawn so its row can
						// change. If conversion throws, no dialog appears and the item stays
						// unflagged.
						String bonus = StringUtil.changeF2Y(chaiM.getPrize());
						dialog = new ChaiHongBaoDialog(getActivity(), R.style.MyDialog,1, bonus + "元", screenW);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						chaiM.setClicFlag(true);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				// Any non-zero code shows the mode-0 dialog with empty text.
				dialog = new ChaiHongBaoDialog(getActivity(), R.style.MyDialog,0, "", screenW);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onError(Exception e) {
		// Duration 0 is Toast.LENGTH_SHORT; the toast uses the application context rather than the
		// activity.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", 0).show();
		if(loading != null){
			loading.stop();
		}
		
	}

	@Override
	public void onCancel() {
		if(loading != null){
			loading.stop();
		}
	}
	
	/**
	 * Reads only the drawable's pixel size via inJustDecodeBounds and returns {width, height}
	 * without decoding a bitmap.
	 */
	public static int[] getImgSize(Resources resources, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, id, options);
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;
		int[] size = { imgWidth, imgHeight };
		return size;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
