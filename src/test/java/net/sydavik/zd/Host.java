package net.sydavik.zd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.utils.AESutils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * Robolectric's part of the host, as Android would play it: the backend stand-in on a loopback port,
 * started services run, activities started from intents, screens printed and drawn to PNG files.
 */
public class Host {

	public static StubServer server;
	private static final Map<String, ServiceController<?>> services = new HashMap<>();
	private static Object app;
	private static int shot = 0;

	/** Before the application starts (a @BeforeClass): the stand-in on a free port, AppConst pointed at it. */
	public static void startServer() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("zd.port", String.valueOf(server.port()));
		}
	}

	/** Runs the main looper and the services the app has started until the condition holds, for at most thirty seconds (a busy machine is slow). */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			pump();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits until the app's requests are answered and their replies handled, so that none reaches the next test's app through the statics. */
	public static void quiet() {
		ThreadPoolExecutor replies = (ThreadPoolExecutor) SqAdApplication.getInstance().fixedThreadPool;
		waitFor(() -> {
			ThreadPoolExecutor requests = requestThreads();
			return (requests == null || requests.getActiveCount() == 0 && requests.getQueue().isEmpty())
					&& replies.getActiveCount() == 0 && replies.getQueue().isEmpty();
		});
	}

	/** The threads of ShuaqianAPIClient's async-http client, null before its first request. */
	public static ThreadPoolExecutor requestThreads() {
		try {
			Field f = ShuaqianAPIClient.class.getDeclaredField("client");
			f.setAccessible(true);
			Object client = f.get(null);
			Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
			pool.setAccessible(true);
			return client == null ? null : (ThreadPoolExecutor) pool.get(client);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** One round of the main looper, then each started service gets its onStartCommand on one kept instance. */
	@SuppressWarnings("unchecked")
	public static void pump() {
		if (app != RuntimeEnvironment.getApplication()) {
			// a new test, a new app: its services are not started yet
			services.clear();
			app = RuntimeEnvironment.getApplication();
		}
		ShadowLooper.idleMainLooper();
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			ServiceController<?> c = services.get(name);
			if (c == null) {
				try {
					c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				services.put(name, c);
			}
			c.withIntent(i).startCommand(0, 1);
			ShadowLooper.idleMainLooper();
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		pump();
		return a;
	}

	/** The next activity started, once there is one: launched as Android would. */
	public static Activity next(Activity from) {
		return next(Activity.class);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> cls) {
		return (T) nextOf(cls);
	}

	/** The next activity of one of the given classes started, launched as Android would; others started before it are passed over. */
	@SuppressWarnings("unchecked")
	public static Activity nextOf(Class<?>... classes) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				try {
					for (Class<?> cls : classes) {
						if (i.getComponent() != null && cls.isAssignableFrom(Class.forName(i.getComponent().getClassName()))) {
							next[0] = i;
							return true;
						}
					}
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
			return false;
		});
		if (next[0] == null) {
			throw new AssertionError("none of " + java.util.Arrays.toString(classes) + " started");
		}
		try {
			return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Prints the screen's name and visible texts, writes its PNG under target/screens, returns the texts. */
	public static String show(Activity a) {
		View decor = a.getWindow().getDecorView();
		int w = 480, h = 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		String name = a.getClass().getSimpleName();
		System.out.println("== " + name + ": " + texts);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return texts.toString();
	}

	private static void collect(View v, StringBuilder texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append('[').append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), texts);
			}
		}
	}

	/** The text of one TextView of the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A list of the screen; of a pull-to-refresh list, the ListView inside it. */
	public static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** What the share stand-in was last given for one platform. */
	public static <T extends BaseShareContent> T shared(Class<T> platform) {
		for (UMediaObject m : UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia()) {
			if (platform.isInstance(m)) {
				return platform.cast(m);
			}
		}
		throw new AssertionError("nothing shared to " + platform.getSimpleName());
	}

	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** An app installed on the device, known to the package manager by its label (none when null). */
	public static ApplicationInfo install(String pkg, String label) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		return p.applicationInfo;
	}

	/** A request to the stand-in from outside this app (another device, or the account edited elsewhere), with the token of its type: the reply. */
	public static String post(String url, String type, String contentType, byte[] body) throws Exception {
		String token = AESutils.Encrypt(type + "_" + System.currentTimeMillis() + "_YOUR_SALT", "YOUR_AES_KEY_16B");
		HttpURLConnection c = (HttpURLConnection) new URL(url + URLEncoder.encode(token, "UTF-8")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
