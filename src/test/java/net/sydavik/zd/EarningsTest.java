package net.sydavik.zd;

import static net.sydavik.zd.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.activity.AAtestActivity;
import net.sydavik.zd.activity.BindMoblieActivity;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.CashActivity;
import net.sydavik.zd.activity.DeliveryAddresActivity;
import net.sydavik.zd.activity.ExchangeActivity;
import net.sydavik.zd.activity.GuideActivity;
import net.sydavik.zd.activity.IncomeActivity;
import net.sydavik.zd.activity.IncomeMoreActivity;
import net.sydavik.zd.activity.IncomeNewActivity;
import net.sydavik.zd.activity.LogoActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.MallActivity;
import net.sydavik.zd.activity.OldUserLoginActivity;
import net.sydavik.zd.activity.OrderActivity;
import net.sydavik.zd.activity.ProductDetailActivity;
import net.sydavik.zd.activity.UserInfoActivity;
import net.sydavik.zd.activity.WoDeActivity;
import net.sydavik.zd.model.ModelMallProductDetail;
import net.sydavik.zd.widget.KCalendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings, cash, sign-in, mall and payment: income pages, withdrawal, the sign-in calendar, the mall, the payment link, orders. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarningsTest extends AppTest {

	/** Old accounts of the stand-in (stubs/server/data/users.txt): 老王 has 500 fen and 1000 points, 小李's number is China Unicom. */
	private static final String OLD = "13800000001", OLD_PSW = "123456", UNICOM = "13000000002", UNICOM_PSW = "654321";

	@Before
	public void registered() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
	}

	/** 我的收益 from the home panel shows the money (fen as yuan) and the points the unlock rewards brought. */
	@Test
	public void incomeFromHomePanel() {
		earn();
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_income).performClick();
		IncomeNewActivity income = Host.next(IncomeNewActivity.class);
		Host.show(income);
		assertEquals("0.04元", text(income, R.id.tv_income_money_yu));
		assertEquals("0.04元", text(income, R.id.tv_income_money_ad));
		assertEquals("0.04元", text(income, R.id.tv_income_money_history));
		income.findViewById(R.id.rb_income_point).performClick();
		Host.pump();
		Host.show(income);
		assertEquals("10分", text(income, R.id.tv_income_point_day));
		assertEquals("0分", text(income, R.id.tv_income_point_active));
	}

	/** The old income page (test screen, button 85) lists the periods; 今日收入 opens the breakdown by channel. */
	@Test
	public void incomeBreakdown() {
		earn();
		IncomeActivity income = incomePage();
		String rows = Host.show(income);
		assertTrue(rows, rows.contains("[今日收入] [0.04] [元]") && rows.contains("[可兑换余额] [0.04] [元]"));
		row(income, 0).performClick();
		IncomeMoreActivity more = Host.next(IncomeMoreActivity.class);
		assertEquals("今日收入", text(more, R.id.income_more_title));
		assertEquals("0.00", text(more, R.id.income_more_total)); // unlocking pays nothing without a bound phone
		((RadioButton) more.findViewById(R.id.income_more_rbt_link)).setChecked(true);
		assertEquals("链接收入", text(more, R.id.income_more_type));
		assertEquals("0.02", text(more, R.id.income_more_total)); // two ad clicks of 1 fen
		Host.show(more);
	}

	/** The income page's 发帖可提现 row opens cash: the balance comes from the stand-in, an Alipay withdrawal goes through. */
	@Test
	public void withdrawToAlipay() {
		earn();
		IncomeActivity income = incomePage();
		Host.show(income);
		row(income, 7).performClick();
		CashActivity cash = Host.next(CashActivity.class);
		assertTrue(Host.waitFor(() -> "0.04".equals(text(cash, R.id.tv_cash_detail_money))));
		withdraw(cash, "0.03");
		assertTrue(Host.waitFor(cash::isFinishing));
		assertTrue(ShadowToast.showedToast("提现成功"));
		assertEquals(1, standIn().get("money"));
		CashActivity again = Host.launch(CashActivity.class);
		again.findViewById(R.id.rb_cash_record).performClick();
		ListView records = ((PullToRefreshListView) again.findViewById(R.id.lv_cash_record_list)).getRefreshableView();
		assertTrue(Host.waitFor(() -> records.getAdapter() != null));
		String shown = Host.show(again);
		assertTrue(shown, shown.contains("[0.03元] [审核中]"));
	}

	/** Rule: fen from the stand-in are shown as yuan, and the yuan typed for a withdrawal arrive as fen. */
	@Test
	public void fenShownAsYuan() {
		earn();
		CashActivity cash = Host.launch(CashActivity.class);
		assertTrue(Host.waitFor(() -> "0.04".equals(text(cash, R.id.tv_cash_detail_money))));
		withdraw(cash, "0.02");
		assertTrue(Host.waitFor(() -> Integer.valueOf(2).equals(standIn().get("money"))));
		assertTrue(Host.waitFor(() -> "2".equals(SqAdApplication.getInstance().incomeController.getLocalMoney().getUse())));
		IncomeNewActivity income = Host.launch(IncomeNewActivity.class);
		Host.show(income);
		assertEquals("0.02元", text(income, R.id.tv_income_money_yu));
		assertEquals("0.04元", text(income, R.id.tv_income_money_history));
	}

	/** Rule: a withdrawal past the balance: the screen refuses more than it shows; past the stand-in's balance, its 3001 is said. */
	@Test
	public void withdrawalPastTheBalance() {
		earn();
		CashActivity first = Host.launch(CashActivity.class);
		CashActivity second = Host.launch(CashActivity.class);
		assertTrue(Host.waitFor(() -> "0.04".equals(text(first, R.id.tv_cash_detail_money))
				&& "0.04".equals(text(second, R.id.tv_cash_detail_money))));
		withdraw(first, "0.05");
		assertTrue(ShadowToast.showedToast("要提现的金额不能多于可提现金额！"));
		withdraw(first, "0.03");
		assertTrue(Host.waitFor(first::isFinishing));
		withdraw(second, "0.03"); // within the 0.04 this screen shows, so only the stand-in (1 fen left) can refuse it
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast("要提现的金额不能多于可提现金额！")));
		assertFalse(second.isFinishing());
		assertEquals(1, standIn().get("money"));
	}

	/** 签到 from the home panel opens this month's calendar and marks today; the stand-in counts the sign-in. */
	@Test
	public void signInFromHomePanel() {
		MainHomeActivity3 home = Host.launch(MainHomeActivity3.class);
		home.findViewById(R.id.lay_main_sign).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				((TextView) calendar.findViewById(R.id.tv_popupwindow_calendar_month)).getText().toString());
		assertTrue(Host.waitFor(() -> marked(calendar).contains(today())));
		System.out.println("calendar marks: " + marked(calendar));
		assertEquals(today(), standIn().get("signdate"));
		assertEquals(10, standIn().get("points"));
	}

	/** Rule: the month's marks come from the stand-in (and are stored); a second sign-in the same day is refused; other months have their own marks. */
	@Test
	public void signInMonthMarksAndOncePerDay() {
		MainHomeActivity3 home = Host.launch(MainHomeActivity3.class);
		home.findViewById(R.id.lay_main_sign).performClick();
		assertTrue(Host.waitFor(() -> marked(ShadowDialog.getLatestDialog()).contains(today())));
		ShadowDialog.getLatestDialog().findViewById(R.id.mbtn_calendar_close).performClick();
		home.findViewById(R.id.lay_main_sign).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> SqAdApplication.getInstance().userController.dbFindSignData().contains(today())));
		assertTrue(marked(calendar).contains(today()));
		assertEquals(10, standIn().get("points"));
		KCalendar days = (KCalendar) calendar.findViewById(R.id.popupwindow_calendar);
		cell(days, 5, 6).performClick(); // the last cell is always the next month's: the calendar turns to it
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月",
				((TextView) calendar.findViewById(R.id.tv_popupwindow_calendar_month)).getText().toString());
		for (String d : marked(calendar)) {
			assertFalse(d, d.startsWith(String.format("%1$tY-%1$tm-", next)));
		}
	}

	/** Sign-in, China Unicom: the sign-in puts flow on the number, and the dialog says how much there is. */
	@Test
	public void unicomSignInGetsFlow() {
		login(UNICOM, UNICOM_PSW);
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.getMobile_type() == 2));
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_sign).performClick();
		TextView[] shown = new TextView[1];
		assertTrue(Host.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				shown[0] = d.isShowing() ? (TextView) d.findViewById(R.id.tv_dialog_liantong_sign_flow) : null;
				if (shown[0] != null) {
					return true;
				}
			}
			return false;
		}));
		String flow = shown[0].getText().toString();
		System.out.println("flow dialog: " + flow);
		assertTrue(flow, flow.startsWith("已经成功为你的联通手机号码存入20MB奖励流量，你现在在联通一起沃有20MB可兑换流量"));
	}

	/** 商城 from the home panel: the six sorts that the start fetched into the mall table, one page each; 我的 → 提现 opens the 提现 sort. */
	@Test
	public void mallFromHomePanel() {
		mallFetched();
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_shop).performClick();
		MallActivity mall = Host.next(MallActivity.class);
		Host.show(mall);
		String[][] pages = { { "蓝牙耳机" }, { "30元话费", "10元话费" }, { "100M流量" }, { "找到马克杯" }, { "提现5元" }, { "中行储蓄卡礼包" } };
		for (int k = 0; k < pages.length; k++) {
			assertEquals(String.join(",", pages[k]), names(list(mall, k))); // in stock first, newest first
		}
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_tixian).performClick();
		MallActivity tixian = Host.next(MallActivity.class);
		assertEquals(4, ((ViewPager) tixian.findViewById(R.id.vp_mall_viewpager)).getCurrentItem());
	}

	/** A product's detail (request 29); exchanging wants a phone first, then opens the exchange page in the browser. */
	@Test
	public void productDetailAndExchange() throws Exception {
		mallFetched();
		MallActivity mall = Host.launch(MallActivity.class);
		Host.show(mall);
		list(mall, 3).getChildAt(0).performClick();
		ProductDetailActivity detail = Host.next(ProductDetailActivity.class);
		assertTrue(Host.waitFor(() -> text(detail, R.id.product_detail_itemsellednum).startsWith("已兑换")));
		Host.show(detail);
		assertEquals("找到马克杯", text(detail, R.id.product_detail_itemname));
		detail.findViewById(R.id.product_detail_exchangebt).performClick();
		assertEquals("要先绑定手机才能兑换商品哦！", ShadowToast.getTextOfLatestToast());
		Host.next(BindMoblieActivity.class);
		login(OLD, OLD_PSW);
		detail.findViewById(R.id.product_detail_exchangebt).performClick();
		String page = browse(viewed());
		System.out.println("exchange page: " + page);
		assertTrue(page, page.contains("兑换成功") || page.contains("积分不足"));
	}

	/** The payment page's link zdapp://pay?alipaydata=... opens the app, which hands the order to Alipay; unpaid, it says so. */
	@Test
	public void alipayLinkAnswersUnpaid() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zdapp://pay?alipaydata="
				+ Uri.encode("partner=\"2088\"&out_trade_no=\"2001\"&subject=\"10元话费\"&total_fee=\"10.00\"")));
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0) != null);
		LogoActivity logo = Host.launch(LogoActivity.class, link);
		assertTrue(logo.isFinishing());
		assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Rule: the unpaid answer: a WeChat link finds no WeChat, so nothing is paid or said; neither link starts the app's screens. */
	@Test
	public void weChatLinkPaysNothing() {
		LogoActivity logo = Host.launch(LogoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zdapp://pay?prepay_id=wx2001")));
		assertTrue(logo.isFinishing());
		Host.pump();
		assertFalse(ShadowToast.showedToast("支付失败") || ShadowToast.showedToast("支付成功") || ShadowToast.showedToast("支付结果确认中"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Host.launch(LogoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zdapp://pay")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Host.launch(LogoActivity.class);
		Host.nextOf(GuideActivity.class, MainHomeActivity3.class);
	}

	/** 我的 → 提现 → 提现5元 → 提现 in the browser makes an order; 兑换记录 lists it in trade, and a tap reopens it to repay. */
	@Test
	public void exchangeHistoryWithRepay() throws Exception {
		mallFetched();
		login(OLD, OLD_PSW);
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_tixian).performClick();
		MallActivity mall = Host.next(MallActivity.class);
		Host.show(mall);
		list(mall, 4).getChildAt(0).findViewById(R.id.mallfragment_btn_tixian).performClick();
		ProductDetailActivity detail = Host.next(ProductDetailActivity.class);
		assertEquals("提现", text(detail, R.id.product_detail_exchangebt));
		detail.findViewById(R.id.product_detail_exchangebt).performClick();
		System.out.println("exchange page: " + browse(viewed()));
		mall.findViewById(R.id.iv_mall_exchange).performClick();
		ExchangeActivity history = Host.next(ExchangeActivity.class);
		ListView orders = ((PullToRefreshListView) history.findViewById(R.id.exchange_history_list)).getRefreshableView();
		assertTrue(Host.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0));
		String shown = Host.show(history);
		assertTrue(shown, shown.contains("[提现5元] [￥5] [ 交 易 中 ]"));
		orders.getChildAt(0).performClick();
		String order = browse(viewed());
		System.out.println("order page: " + order);
		assertTrue(order, order.contains("提现5元") && order.contains("提交审核中"));

		ModelMallProductDetail product = new ModelMallProductDetail();
		product.setPrice("5");
		product.setMoney_price("0");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		i.putExtra("modelMallProduct", product);
		i.putExtra("linkurl", "http://127.0.0.1/mall/exchange.html");
		OrderActivity confirm = Host.launch(OrderActivity.class, i);
		Host.show(confirm);
		assertEquals("5元", text(confirm, R.id.tv_order_totalmoney));
		// a product with no money price leaves the whole balance
		String balance = text(confirm, R.id.tv_order_balance);
		product.setMoney_price("");
		assertEquals(balance, text(Host.launch(OrderActivity.class, i.putExtra("modelMallProduct", product)), R.id.tv_order_balance));
		confirm.findViewById(R.id.btn_order_save).performClick();
		assertEquals("exchange", Host.next(BrowserActivity.class).getIntent().getStringExtra("type"));
	}

	/** The profile page's 收货地址 row opens the delivery address page. */
	@Test
	public void deliveryAddressPage() {
		Host.launch(UserInfoActivity.class).findViewById(R.id.lay_userinfo_deliveryAddres).performClick();
		DeliveryAddresActivity page = Host.next(DeliveryAddresActivity.class);
		String shown = Host.show(page);
		assertTrue(shown, shown.contains("[收货地址]") && shown.contains("[新增收货地址]"));
		page.onTitleBack(null);
		assertTrue(page.isFinishing());
	}

	// ---------------------------------------------------------------- the host's part and helpers

	/**
	 * The lock screen's rewards (BussinessService 51): ad 101 browsed, shared, unlocked and ad 102 browsed; without a bound
	 * phone that is 1 + 2 + 0 + 1 fen and 2 + 5 + 1 + 2 points. Waits until the income table has them.
	 */
	private static void earn() {
		SqAdApplication app = SqAdApplication.getInstance();
		app.dobusiness(51, "101", "BROWSE");
		app.dobusiness(51, "101", "SHARE");
		app.dobusiness(51, "101", "UNLOCK");
		app.dobusiness(51, "102", "BROWSE");
		assertTrue(Host.waitFor(() -> Integer.valueOf(4).equals(standIn().get("money"))
				&& "4".equals(app.incomeController.getLocalMoney().getUse())
				&& "10".equals(app.incomeController.getLocalPoint().getToday())));
	}

	/** The start's six sort lists (28; on a first start they follow the registration) in the mall table. */
	private static void mallFetched() {
		assertTrue(Host.waitFor(() -> {
			for (String sort : new String[] { "10", "11", "12", "13", "14", "15" }) {
				if (SqAdApplication.getInstance().mallController.getLocalProduct(sort).isEmpty()) {
					return false;
				}
			}
			return true;
		}));
	}

	/** The test screen's button 85: the old income page for money. */
	private static IncomeActivity incomePage() {
		AAtestActivity test = Host.launch(AAtestActivity.class);
		((EditText) test.findViewById(R.id.test_editText6)).setText("85");
		test.findViewById(R.id.test_bt).performClick();
		return Host.next(IncomeActivity.class);
	}

	private static View row(IncomeActivity income, int position) {
		ListView list = (ListView) income.findViewById(R.id.income_detail_lv);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Types the amount and an Alipay account on the cash page and taps 申请提现. */
	private static void withdraw(CashActivity cash, String yuan) {
		ShadowToast.reset();
		((EditText) cash.findViewById(R.id.et_cash_detail_money)).setText(yuan);
		((EditText) cash.findViewById(R.id.et_cash_detail_zhifubao_name)).setText("王小明");
		((EditText) cash.findViewById(R.id.et_cash_detail_zhifubao_cardno)).setText("wxm@example.com");
		cash.findViewById(R.id.btn_cash_detail_save).performClick();
	}

	/** The stand-in's account of this device's user. */
	private static Map<String, Object> standIn() {
		return Host.server.user(SqAdApplication.modelUser.getUUID());
	}

	private static String today() {
		return String.format("%1$tY-%1$tm-%1$td", Calendar.getInstance());
	}

	private static TextView cell(KCalendar days, int row, int col) {
		return (TextView) ((ViewGroup) days.getChildAt(row + 1)).getChildAt(col);
	}

	/** The dates of the calendar cells shown with the sign-in mark. */
	private static List<String> marked(Dialog calendar) {
		KCalendar days = (KCalendar) calendar.findViewById(R.id.popupwindow_calendar);
		List<String> marks = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(days.getCalendarYear(), days.getCalendarMonth() - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < 6; r++) {
			for (int k = 0; k < 7; k++, c.add(Calendar.DAY_OF_MONTH, 1)) {
				TextView cell = cell(days, r, k);
				if (cell.getBackground() != null && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.quanquan) {
					marks.add(String.format("%1$tY-%1$tm-%1$td", c));
				}
			}
		}
		return marks;
	}

	/** The product list of the mall's page k (the pager's fragments are tagged by position). */
	private static ListView list(MallActivity mall, int k) {
		Fragment page = mall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_mall_viewpager + ":" + k);
		return (ListView) page.getView().findViewById(R.id.mallfragment_mallgood_list);
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int k = 0; k < list.getChildCount(); k++) {
			names.add(((TextView) list.getChildAt(k).findViewById(R.id.mallfragment_product_name)).getText().toString());
		}
		return String.join(",", names);
	}

	/** Logs in on the old-user screen and waits until the app has the account. */
	private static void login(String mobile, String password) {
		OldUserLoginActivity login = Host.launch(OldUserLoginActivity.class);
		((EditText) login.findViewById(R.id.userlogin_name_edittext)).setText(mobile);
		((EditText) login.findViewById(R.id.userlogin_psw_edittext)).setText(password);
		login.findViewById(R.id.userlogin_loginbt).performClick();
		assertTrue(Host.waitFor(() -> mobile.equals(SqAdApplication.modelUser.getMobile())));
	}

	/** The next page the app opened with ACTION_VIEW (in the browser). */
	private static String viewed() {
		String[] url = new String[1];
		assertTrue(Host.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					url[0] = i.getDataString();
					return true;
				}
			}
			return false;
		}));
		return url[0];
	}

	/** The browser's part: the page at that address, as text. */
	private static String browse(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
