/*
 * Shows a share-to-earn campaign. When the view is created it sizes the banner to the screen width
 * and, if a network connection exists, asks bonusController for the campaign; with no connection,
 * or with an empty reply, it swaps the content for a tips image. The reply handler fills the texts
 * and banner from the first campaign and wires the share button to ShareUtil.doShare with a link
 * built from the campaign id and the user's UUID. The views and screenW set in onCreateView are
 * shared by initView, onComplete and viewTips.
 */
package net.sydavik.zd.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.BonusController;
import net.sydavik.zd.model.ModelFaHongBao;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * 分享发红包页面
 * 
 */
public class FaHongBaoFragment extends Fragment implements HttpEventListener {

	private BonusController bonusController;

	// 活动 Model
	private ModelFaHongBao modelFaHongBao;
	// 屏幕宽
	private int screenW;

	// android控件
	private Button btn_fa;
	private ImageView img;
	private ScrollView sv;
	private ImageView iv_tips;
	private LinearLayout lay_tips;

	private TextView tv_name, tv_active_intro, tv_prize_intro;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fahongbao, container,
				false);

		// screenW must be known before initView, which sizes the banner from it.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		modelFaHongBao = new ModelFaHongBao();

		// initView runs before initData here because initData may call viewTips, which needs sv,
		// btn_fa and the tips views already found.
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		imageLoader = SqAdApplication.getInstance().getImageLoader();
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		bonusController = SqAdApplication.getInstance().bonusController;
		if (NetWorkUtils.isNetworkConnected(getActivity())) {
			bonusController.getShareBonus(FaHongBaoFragment.this);

		} else {
			viewTips();

		}
	}

	private void initView(View view) {
		btn_fa = (Button) view.findViewById(R.id.btn_fahongbao_fa);
		sv = (ScrollView) view.findViewById(R.id.sv_fahongbao);
		img = (ImageView) view.findViewById(R.id.iv_fahuodong_img);
		// The banner is full width and half as tall, using integer division: a width of 1080 gives
		// 540, and so does 1081.
		img.setLayoutParams(new LinearLayout.LayoutParams(screenW, screenW / 2));

		iv_tips = (ImageView) view.findViewById(R.id.iv_fahongbao_tips);
		lay_tips = (LinearLayout) view.findViewById(R.id.lay_fahongbao_tips);
		tv_name = (TextView) view.findViewById(R.id.tv_fahongbao_name);
		tv_active_intro = (TextView) view
				.findViewById(R.id.tv_fahongbao_active_intro);
		tv_prize_intro = (TextView) view
				.findViewById(R.id.tv_fahongbao_prize_intro);

		// Shows what the freshly constructed model holds until the reply replaces it.
		tv_name.setText(modelFaHongBao.getName());
		tv_active_intro.setText(modelFaHongBao.getActive_intro());
		if (StringUtil.stringIsValid(modelFaHongBao.getPrize_intro())) {
			tv_prize_intro.setText(modelFaHongBao.getPrize_intro() + "\n");
		}

	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 71:

			ArrayList<ModelFaHongBao> faHongBaoList = bonusController
					.parseGetShareBonus(reponse);
			// Only the first campaign is used; if its active_id is empty nothing is filled in, and
			// the button gets no click listener.
			if (faHongBaoList.size() > 0) {
				modelFaHongBao = faHongBaoList.get(0);
				if (StringUtil.stringIsValid(modelFaHongBao.getActive_id())) {
					tv_name.setText(modelFaHongBao.getName());
					tv_active_intro.setText(modelFaHongBao.getActive_intro());
					if (StringUtil
							.stringIsValid(modelFaHongBao.getPrize_intro())) {
						tv_prize_intro.setText(modelFaHongBao.getPrize_intro()
								+ "\n");
					}

					// The image falls back to the launcher icon on failure and is cached on disk,
					// per the options built in initData.
					imageLoader.displayImage(modelFaHongBao.getImg(), img,
							options);
					btn_fa.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The query string is appended straight to AppConst.FA_HONGBAO, with
							// sys fixed at 2 and the UUID of SqAdApplication.modelUser read at
							// click time.
							String url = AppConst.FA_HONGBAO + "active_id="
									+ modelFaHongBao.getActive_id() + "&sys="
									+ 2 + "&uuid="
									+ SqAdApplication.modelUser.getUUID();
							ShareUtil.doShare(
									getActivity(),
									"我.找到  " + modelFaHongBao.getName(),
									modelFaHongBao.getIntro(),
									url,
									new UMImage(getActivity(), modelFaHongBao
											.getImg()));
						}
					});

				}

			} else {
				viewTips();
			}

			break;
		}

	}

	private void viewTips() {
		sv.setVisibility(View.GONE);
		btn_fa.setVisibility(View.GONE);
		// The height is 828 / (631 / screenW), that is screenW × 828 / 631, which keeps a 631:828
		// width-to-height ratio; a width of 1080 gives about 1417.18, cut to 1417.
		iv_tips.setLayoutParams(new LinearLayout.LayoutParams(screenW, (int) (828f / (631f / screenW))));
		iv_tips.setBackgroundResource(R.drawable.fahongbao_del);
		lay_tips.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(Exception e) {
		// Only a toast is shown; the content stays as initView left it, and no tips image is
		// shown.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！",
				Toast.LENGTH_SHORT).show();

	}
}
