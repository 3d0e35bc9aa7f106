package net.sydavik.zd;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app as Android runs it: the stand-in answers, and each test leaves no request of its app under way. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void server() {
		Host.startServer();
	}

	@After
	public void quiet() {
		Host.quiet();
	}
}
