/*
 * Lets the user withdraw cash. When the view is created it shows a loading dialog and requests the
 * withdrawal configuration; the reply fills in the available amount, sets up the channels and
 * prefills saved account details. The save button validates the amount with checkEtMoney against
 * the amount shown in tv_money, fills the shared modelCash and submits it through
 * userController.pushCash. The fragment is the listener for both requests, so onComplete tells
 * them apart by request index, and onError and onCancel close the loading dialog.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelCash;
import net.sydavik.zd.model.ModelCashConf;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * 提现详情页面
 * 
 */
public class CashDetailFragment extends Fragment implements HttpEventListener {

	// android控件
	private TextView tv_money, tv_wx;
	private EditText et_money, et_ali_name, et_ali_cardno;
	private RadioButton rb_ali, rb_wx;
	private Button btn_save;

	private Loading loading;

	// 提现model
	private ModelCash modelCash;
	/**
	 * Filled from the configuration reply; its flags decide which withdrawal channels stay usable.
	 */
	private ModelCashConf modelCashConf;

	private UserController userController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cash_detail, container,
				false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		loading = new Loading(getActivity());
		userController = SqAdApplication.getInstance().userController;
		// The dialog started here is closed by onComplete's index 77 branch, by onError or by
		// onCancel.
		loading.start("查询转发权限中...", "请稍等...", 8);
		userController.getCashConf(this);
	}

	private void initView(View view) {
		tv_money = (TextView) view.findViewById(R.id.tv_cash_detail_money);
		tv_wx = (TextView) view.findViewById(R.id.tv_cash_detail_weixin);
		et_money = (EditText) view.findViewById(R.id.et_cash_detail_money);
		et_ali_name = (EditText) view
				.findViewById(R.id.et_cash_detail_zhifubao_name);
		et_ali_cardno = (EditText) view
				.findViewById(R.id.et_cash_detail_zhifubao_cardno);
		rb_ali = (RadioButton) view.findViewById(R.id.rb_cash_detail_zhifubao);
		rb_wx = (RadioButton) view.findViewById(R.id.rb_cash_detail_weixin);
		btn_save = (Button) view.findViewById(R.id.btn_cash_detail_save);

		rb_ali.setOnCheckedChangeListener(checkListener);
		rb_wx.setOnCheckedChangeListener(checkListener);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Created on the first click and reused afterwards, so fields set by an earlier
				// attempt stay in place; it must exist before checkEtMoney, which stores the
				// amount into it.
				if (null == modelCash) {
					modelCash = new ModelCash();
				}
				// On failure checkEtMoney has already shown its own toast, so nothing more is done
				// here.
				if (checkEtMoney()) {
					// 支付宝
					if (rb_ali.isChecked()) {
						// Alipay needs both the real name and the account to be non-empty before
						// it submits with type "2"; each missing field gets its own toast.
						modelCash.setType("2");
						if (StringUtil.stringIsValid(et_ali_name.getText()
								.toString())) {
							modelCash.setRealname(et_ali_name.getText()
									.toString());
							if (StringUtil.stringIsValid(et_ali_cardno
									.getText().toString())) {
								modelCash.setZhifubao(et_ali_cardno.getText()
										.toString());
								userController.pushCash(CashDetailFragment.this,
										modelCash);
							} else {
								// 请填写支付宝号码

								Toast.makeText(getActivity(), "请填写支付宝号码！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// 请填写真实姓名
							Toast.makeText(getActivity(), "请填写真实姓名！",
									Toast.LENGTH_SHORT).show();
						}

					} else if (rb_wx.isChecked()) {
						// WeChat sends type "1" and adds no account fields here; if neither button
						// is checked, nothing is submitted even when the amount is valid.
						modelCash.setType("1");
						userController.pushCash(CashDetailFragment.this,
								modelCash);
					}

				}
			}
		});
	}

	/**
	 * Returns true only when the text parses as a float, has at most two decimals, is above zero
	 * and is not above the amount shown in tv_money; on success it also stores the text in
	 * modelCash. Each failure shows one toast and returns false.
	 */
	private boolean checkEtMoney() {
		boolean canCash = false;
		String moneyStr = et_money.getText().toString();
		try {
			Float.parseFloat(moneyStr);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "请输入有效金额数字！", Toast.LENGTH_SHORT)
					.show();
			return canCash;
		}
		// Counts the digits after the last dot: "12.345" gives index 2 and length 6-1-2=3, which
		// is rejected, while "12.5" gives 1 and "12." gives 0, both accepted.
		int index = moneyStr.lastIndexOf(".");
		if (index != -1) {
			int length = moneyStr.length() - 1 - index;
			if (length > 2) {
				Toast.makeText(getActivity(), "请输入有效金额数字！", Toast.LENGTH_SHORT)
						.show();
				return canCash;
			}
		}

		// The upper limit is tv_money, which onComplete fills with the available amount; for
		// example, 50.5 against a shown 30.00 is refused.
		if (!StringUtil.stringIsValid(moneyStr)) {
			// 请填写提现金额
			Toast.makeText(getActivity(), "请填写提现金额！", Toast.LENGTH_SHORT)
					.show();
		} else {

			// 判断要提现的金额不能多于可提现金额
			if (Float.valueOf(moneyStr) > Float.valueOf(tv_money.getText()
					.toString())) {
				// 判断要提现的金额不能多于可提现金额！
				Toast.makeText(getActivity(), "要提现的金额不能多于可提现金额！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (Float.valueOf(moneyStr) <= 0) {
					Toast.makeText(getActivity(), "要提现的金额不能少于0元！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The typed text itself is stored, not a reformatted number, so "8.50" is sent
					// as "8.50".
					modelCash.setMoney(moneyStr);
					canCash = true;
				}

			}
		}

		return canCash;
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			switch (buttonView.getId()) {
			default:
				break;
			}

		}
	};

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 77:
			loading.stop();
			// Parses the configuration reply, closing the dialog first so it goes away even if the
			// handling below fails.
			modelCashConf = userController.parseCashConf(reponse);

			// Without WeChat the tv_wx notice is shown and rb_wx stops taking clicks; with Alipay,
			// the saved name and account are prefilled only when they are non-empty.
			if (!modelCashConf.isWeiXin()) {
				tv_wx.setVisibility(View.VISIBLE);
				rb_wx.setClickable(false);
			}
			if (!modelCashConf.isAlipay()) {
				rb_ali.setChecked(false);
			} else {
				if (StringUtil.stringIsValid(modelCashConf.getAli_realname())) {
					et_ali_name.setText(modelCashConf.getAli_realname());
				}
				if (StringUtil.stringIsValid(modelCashConf.getZhifubao())) {
					et_ali_cardno.setText(modelCashConf.getZhifubao());
				}
			}

			// The cash value goes through StringUtil.changeF2Y before display; if that throws, the
			// trace is printed and tv_money keeps its earlier text, which checkEtMoney then uses
			// as the limit.
			if (StringUtil.stringIsValid(modelCashConf.getCash())) {
				try {
					tv_money.setText(StringUtil.changeF2Y(modelCashConf
							.getCash()) + "");
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			break;
		case 78:

			// parserPre yields a result code. 0 shows success, calls dobusiness with 58 on the
			// application and finishes the host activity; 3001 repeats the too-much message;
			// anything else shows a generic failure. The toasts use the application context so
			// they do not depend on the finishing activity.
			int err = ParseJsonUtil.parserPre(reponse);

			if (err == 0) {
				Toast.makeText(SqAdApplication.getInstance(), "提现成功",
						Toast.LENGTH_SHORT).show();
				SqAdApplication.getInstance().dobusiness(
						SqAdApplication.getInstance(),
						58, null, null);
				getActivity().finish();
			} else if (err == 3001) {
				Toast.makeText(SqAdApplication.getInstance(), "要提现的金额不能多于可提现金额！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SqAdApplication.getInstance(),
						"提现失败，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void onError(Exception e) {
		loading.stop();
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请检查网络连接是否正常！",
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onCancel() {
		loading.stop();

	}
}
