/*
 * Displays the locally stored money figures from the application's IncomeController: the usable
 * balance, the ad, share and bonus amounts, and a history total that adds the last three. The
 * values are read once, when the view is created.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.IncomeController;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.utils.StringUtil;

public class IncomeMoneyFragment extends Fragment {

	private TextView tv_history, tv_active, tv_ad, tv_hongbao, tv_yu;
	private IncomeController incomeController;
	private ModelMoney mMoney;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_income_money, container,
				false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		incomeController = SqAdApplication.getInstance().incomeController;
		mMoney = incomeController.getLocalMoney();
	}

	private void initView(View view) {
		tv_yu = (TextView) view.findViewById(R.id.tv_income_money_yu);
		tv_ad = (TextView) view.findViewById(R.id.tv_income_money_ad);
		tv_active = (TextView) view.findViewById(R.id.tv_income_money_active);
		tv_hongbao = (TextView) view.findViewById(R.id.tv_income_money_hongbao);
		tv_history = (TextView) view.findViewById(R.id.tv_income_money_history);

		// Any exception, such as a string that Float.parseFloat rejects, is only printed. Views
		// set before the failure keep their new text, and the rest keep their layout text.
		try {
			tv_yu.setText(StringUtil.changeF2Y(mMoney.getUse()) + "元");
			String adStr = StringUtil.changeF2Y(mMoney.getAds_total());
			String activeStr = StringUtil.changeF2Y(mMoney.getShare());
			String hongbaoStr = StringUtil.changeF2Y(mMoney.getBonus());

			float active = Float.parseFloat(activeStr);
			float hongbao = Float.parseFloat(hongbaoStr);
			float ad = Float.parseFloat(adStr);

			tv_ad.setText(adStr + "元");
			tv_active.setText(activeStr + "元");
			tv_hongbao.setText(hongbaoStr + "元");
			// The history total adds the three parsed floats, so converted strings "1.50", "2.00"
			// and "0.25" sum to 3.75. The sum is then passed through StringUtil.decimalFloat
			// before the unit is appended.
			tv_history.setText(StringUtil.decimalFloat(active + hongbao + ad)
					+ "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
