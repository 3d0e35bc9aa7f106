package net.sydavik.zd;

import android.app.Activity;
import android.content.Intent;

import net.sydavik.zd.activity.AppTasksActivity;
import net.sydavik.zd.activity.BindMoblieActivity;
import net.sydavik.zd.activity.FindActivity;
import net.sydavik.zd.activity.GuideActivity;
import net.sydavik.zd.activity.HuoDongActivity;
import net.sydavik.zd.activity.IncomeNewActivity;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.MallActivity;
import net.sydavik.zd.activity.SettingActivity;
import net.sydavik.zd.activity.WoDeActivity;
import net.sydavik.zd.activity.LogoActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.UpdateDialogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (mvn -Pstart test): the app as Android would start it, from LogoActivity,
 * against stubs/server; each screen reached is printed and drawn to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@BeforeClass
	public static void server() {
		Host.startServer();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() {
		Host.waitFor(() -> SqAdApplication.modelUser.isIs_register());
		System.out.println("user: " + SqAdApplication.modelUser.getUUID() + " registered " + SqAdApplication.modelUser.isIs_register());
		Host.show(Host.launch(LogoActivity.class));
		Activity guide = Host.nextOf(GuideActivity.class, MainHomeActivity3.class);
		Host.show(guide);
		guide.findViewById(R.id.startBt).performClick();
		Host.show(Host.next(MainHomeActivity3.class));
		// the home screen checks for an update: the stand-in has a newer version
		Host.show(Host.next(UpdateDialogActivity.class));
		// a second start goes straight to the home screen
		Host.launch(LogoActivity.class);
		Activity home = Host.nextOf(GuideActivity.class, MainHomeActivity3.class);
		Host.show(home);
		// the home screen's panel: each entry and the screen it opens (a phone is bound first where one is needed)
		Object[] panel = { R.id.lay_main_income, IncomeNewActivity.class, R.id.lay_main_shop, MallActivity.class,
				R.id.lay_main_hongbao, BindMoblieActivity.class, R.id.lay_main_share, HuoDongActivity.class,
				R.id.lay_main_task, AppTasksActivity.class, R.id.lay_main_qiangua, BindMoblieActivity.class,
				R.id.lay_main_wode, WoDeActivity.class, R.id.lay_main_more, SettingActivity.class,
				R.id.iv_main3_setting, FindActivity.class };
		for (int k = 0; k < panel.length; k += 2) {
			home.findViewById((Integer) panel[k]).performClick();
			Host.show(Host.next((Class<? extends Activity>) panel[k + 1]));
		}
		// the screen goes off: the lock service shows the lock screen
		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.show(Host.next(LockScreenActivity.class));
	}
}
