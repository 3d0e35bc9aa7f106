/*
 * Displays the locally stored point figures from the application's IncomeController in five text
 * views, each suffixed with 分. The values are read once, when the view is created.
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
import net.sydavik.zd.model.ModelPoint;

public class IncomePointFragment extends Fragment {

	private TextView tv_active, tv_data, tv_day, tv_week, tv_month;
	private IncomeController incomeController;
	private ModelPoint mPoint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_income_point, container,
				false);
		// initData must run first because initView reads mPoint, which initData loads.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		incomeController = SqAdApplication.getInstance().incomeController;
		mPoint = incomeController.getLocalPoint();
	}

	private void initView(View view) {
		tv_active = (TextView) view.findViewById(R.id.tv_income_point_active);
		tv_data = (TextView) view.findViewById(R.id.tv_income_point_data);
		tv_day = (TextView) view.findViewById(R.id.tv_income_point_day);
		tv_week = (TextView) view.findViewById(R.id.tv_income_point_week);
		tv_month = (TextView) view.findViewById(R.id.tv_income_point_month);
		// mPoint must be non-null here; these calls are not inside a try block, so a null mPoint
		// ends view creation with an exception.
		tv_day.setText(mPoint.getToday() + "分");
		tv_week.setText(mPoint.getWeek() + "分");
		tv_month.setText(mPoint.getMonth() + "分");
		tv_active.setText(mPoint.getActive() + "分");
		tv_data.setText(mPoint.getInfo() + "分");

	}
}
