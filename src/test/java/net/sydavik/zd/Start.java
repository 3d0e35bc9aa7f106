package net.sydavik.zd;

import android.app.Activity;

import net.sydavik.zd.activity.GuideActivity;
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
		Host.show(Host.nextOf(GuideActivity.class, MainHomeActivity3.class));
	}
}
