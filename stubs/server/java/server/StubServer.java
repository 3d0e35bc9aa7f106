// Stand-in for the app's backend server: the HTTP side (token check, form reading, dispatch, files and link pages) and the start/stop entry points.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

	private final HttpServer http;
	private final Store store;
	private final File files;
	private MqttPart mqtt;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		File dir = new File(System.getProperty("zd.server.dir", "stubs/server"));
		files = new File(dir, "files");
		store = new Store(dir, "http://" + System.getProperty("zd.host", "127.0.0.1") + ":" + http.getAddress().getPort());
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
	}

	/** 在 127.0.0.1 上启动（port 为 0 时任选空闲端口）；有 MQTT 代理（127.0.0.1:1883）时也连上它 */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			s.mqtt = MqttPart.connect("tcp://127.0.0.1:1883", s.store);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		if (mqtt != null) {
			mqtt.close();
		}
		http.stop(0);
	}

	/** 最近一次发往该手机的短信验证码（宿主代替短信把它交给应用），没有时为 null */
	public String lastCode(String mobile) {
		return store.lastCode(mobile);
	}

	/** 记下的某种上报（what 为 opt，如 pushUserAction、pushUnlockSetting），各设备按收到的先后：表单字段加 what、uuid、time */
	public List<Map<String, Object>> logged(String what) {
		return store.logged(what);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("zd.port", "8089"));
		StubServer s = start(port);
		System.out.println("[stub server] listening on http://127.0.0.1:" + s.port() + "/"
				+ (s.mqtt != null ? " and connected to the MQTT broker" : " (no MQTT broker on 127.0.0.1:1883)"));
		Thread.currentThread().join();
	}

	/** AES/ECB/PKCS5Padding，密钥为字符串的 UTF-8 字节，密文为标准 Base64 */
	static String aes(String text, String key, boolean encrypt) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
				new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		if (encrypt) {
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getRawPath();
			if (ex.getRequestMethod().equals("POST") && (raw.startsWith("/api/") || raw.startsWith("/ali/"))) {
				// 令牌明文为 "<type>_<毫秒>_YOUR_SALT"
				String type = null;
				try {
					String plain = aes(URLDecoder.decode(raw.substring(5), "UTF-8"), "YOUR_AES_KEY_16B", false);
					if (plain.matches("[a-z]+_\\d+_YOUR_SALT")) {
						type = plain.substring(0, plain.indexOf('_'));
					}
				} catch (Exception e) {
					type = null;
				}
				if (type == null) {
					send(ex, 403, "text/plain", "bad token".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Map<String, String> form = new HashMap<String, String>();
				Map<String, byte[]> parts = new HashMap<String, byte[]>();
				readForm(ex, form, parts);
				String json = Json.write(store.api(type, raw.substring(1, 4), form, parts));
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!ex.getRequestMethod().equals("GET")) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			getRequest(ex, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
		} finally {
			ex.close();
		}
	}

	private void getRequest(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String page = null;
		if (path.equals("/s")) {
			// 转发链接：记点击，页面给出原链接
			page = store.shareClick(Store.toInt(q.get("shareid"), -1),
					ex.getRemoteAddress().getAddress().getHostAddress() + " " + ex.getRequestHeaders().getFirst("User-Agent"));
		} else if (path.equals("/web/huodong.html") || path.equals("/web/huodong_income.html")) {
			// 活动分享页（AppConst.SHARE_HUODONG / SHARE_HUODONG_INCOME）
			page = store.activeClick(String.valueOf(q.get("active_id")), String.valueOf(q.get("uuid")));
		} else if (path.equals("/web/hongbao.html") || path.equals("/web/hongbao_income.html")) {
			// 发红包分享页（AppConst.FA_HONGBAO / SHARE_HONGBAO_INCOME）
			page = store.bonusClick(String.valueOf(q.get("active_id")), String.valueOf(q.get("uuid")));
		} else if (path.equals("/mall/exchange.html") || path.equals("/mall/repay.html")) {
			page = mall(path.equals("/mall/repay.html"), q);
		} else if (path.startsWith("/fimg/")) {
			Store.Img img;
			synchronized (store) {
				img = store.imgs.get(Store.toInt(path.substring(6).replace(".png", ""), -1));
			}
			if (img != null && !img.deleted) {
				send(ex, 200, img.data[0] == (byte) 0xFF ? "image/jpeg" : "image/png", img.data);
				return;
			}
		} else {
			File f = new File(files, path).getCanonicalFile();
			if (f.getPath().startsWith(files.getCanonicalPath() + File.separator) && f.isFile()) {
				String n = f.getName();
				send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
						: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream",
						Files.readAllBytes(f.toPath()));
				return;
			}
		}
		if (page == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			String html = "<html><head><meta charset=\"utf-8\"></head><body><pre>"
					+ page.replace("&", "&amp;").replace("<", "&lt;") + "</pre></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * 商城页（AppConst.EXCHANGE_URL / EXCHANGE_RES_URL）：token 为加密的 "手机|毫秒[|...productid=N|2]"；
	 * 兑换页的商品由 productid 参数或 token 第三段末尾的数字给出，订单页由 orderid 给出
	 */
	private String mall(boolean repay, Map<String, String> q) {
		try {
			String[] p = aes(q.get("token"), "REPLACE_WITH_KEY", false).split("\\|");
			if (repay) {
				return store.order(p[0], String.valueOf(q.get("orderid")));
			}
			String productid = q.get("productid");
			if (productid == null && p.length > 2) {
				productid = p[2].replaceFirst("^.*?(\\d+)$", "$1");
			}
			return store.exchange(p[0], String.valueOf(productid));
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** 读表单：application/x-www-form-urlencoded 或 multipart/form-data（带文件名的部分进 parts） */
	private static void readForm(HttpExchange ex, Map<String, String> form, Map<String, byte[]> parts) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data")) {
			form.putAll(query(new String(body, StandardCharsets.ISO_8859_1)));
			return;
		}
		String b = ct.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (head < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int end = next - 2; // 去掉部分末尾的 \r\n
			byte[] value = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
			String name = headers.replaceFirst("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.toLowerCase().contains("filename=")) {
				parts.put(name, value);
			} else {
				form.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}
}
