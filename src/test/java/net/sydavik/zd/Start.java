package net.sydavik.zd;

import android.app.Activity;

import net.sydavik.zd.activity.LogoActivity;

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
		Activity logo = Host.launch(LogoActivity.class);
		Host.show(logo);
		Activity guide = Host.next(logo);
		Host.show(guide);
		guide.findViewById(R.id.startBt).performClick();
		Activity home = Host.next(guide);
		Host.show(home);
		// the home screen checks for an update: the stand-in has a newer version
		Host.show(Host.next(home));
		// a second start goes straight to the home screen
		Activity again = Host.launch(LogoActivity.class);
		Host.show(Host.next(again));
	}
}
