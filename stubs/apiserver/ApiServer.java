/*
 * Stand-in for the app's HTTP API server (api_domain + api_path of res/values/config.xml). It
 * serves every GET and POST path of com.melvodor.http.ApiRequest under /api, answering in the JSON
 * shape of the app's beans (the envelope success / result_code / result_msg of PageBaseBean), from
 * state kept in memory and seeded by the seed-*.json files beside it. The SMS gateway is a
 * stand-in that prints the login code to stdout; the billing side never confirms a payment, only
 * test code may call markPaid. Start it with ApiServer.start(port) in-process, or run main.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server: routing, request parsing, the JSON envelope, users and login codes. The areas
 * (HomeApi, OrderApi, AccountApi, ...) register their paths from the constructor.
 */
public class ApiServer {
	static final int PAGE_SIZE = 10;
	/** Output: transient fields are server-side state and stay out of the answers. */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Seed input: transient fields are read from the seed files too. */
	private static final Gson SEED_GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
	private static final Map<Integer, ApiServer> SERVERS = new HashMap<>();
	/** The last code the SMS stand-in sent to each phone. */
	private static final Map<String, String> SMS = new ConcurrentHashMap<>();
	static final Random RANDOM = new Random();

	/** One endpoint: answers a JSON map (see ok) or an HTML page (a String). */
	interface Handler {
		Object handle(Req r);
	}

	/** A bad request; answered as the envelope with success false and this message. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	/** An uploaded file part. */
	static class Part {
		String filename;
		String type;
		byte[] data;
	}

	/** A user of the app; the JSON names are those of the app's AccountUser. */
	static class User {
		String uid;
		String user_name;
		String tel;
		String portrait;
		int sex = 1;
		int age;
		int status = 1;
		int job;
		int consume_ticket_count;
		transient String token;
		transient String openId;
	}

	/** A small HTML page from the seed data. */
	static class Page {
		String title;
		String body;
	}

	private static class Code {
		final String code;
		final long time;

		Code(String code, long time) {
			this.code = code;
			this.time = time;
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Code> codes = new HashMap<>();
	private final Map<String, Part> uploads = new HashMap<>();
	/** Files served as they are, by path (the app update's package). */
	private final Map<String, Part> files = new HashMap<>();
	private int seq = 10000;
	final HomeApi home;
	final OrderApi orders;
	final AccountApi account;
	final QuestionApi question;

	private ApiServer(int port) throws IOException {
		home = new HomeApi(this);
		orders = new OrderApi(this);
		account = new AccountApi(this);
		question = new QuestionApi(this);
		new ZhinanApi(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/", this::serve);
		http.start();
	}

	/** Starts the server on the port, or answers the one already running there. */
	public static synchronized ApiServer start(int port) {
		ApiServer s = SERVERS.get(port);
		if (s == null) {
			try {
				s = new ApiServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("cannot listen on port " + port, e);
			}
			SERVERS.put(port, s);
		}
		return s;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("[apiserver] listening on port " + port);
	}

	/** The login code last sent to the phone, or null (for tests). */
	public static String lastCode(String phone) {
		return SMS.get(phone);
	}

	/** The billing confirmation: the order's pending payment becomes paid. Only tests call it. */
	public synchronized boolean markPaid(String orderId) {
		return orders.paid(orderId);
	}

	/** A nurse accepts the order, as the nurses' side would (for tests). */
	public synchronized boolean acceptOrder(String orderId, int nurseUid) {
		return orders.accept(orderId, nurseUid);
	}

	/** The company orders received so far, oldest first (for tests). */
	public synchronized List<Map<String, Object>> companyOrders() {
		return new ArrayList<>(orders.companyOrders);
	}

	/** Registers an endpoint; the path is the ApiRequest path without /api. */
	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Registers each seed page as an HTML endpoint. */
	void pages(Map<String, Page> pages) {
		for (Map.Entry<String, Page> e : pages.entrySet()) {
			final Page p = e.getValue();
			route(e.getKey(), r -> html(p.title, p.body));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api".length());
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		synchronized (this) {
			Part upload = path.startsWith("/upload/") ? uploads.get(path.substring("/upload/".length())) : files.get(path);
			if (upload != null) {
				send(ex, 200, upload.type, upload.data);
				return;
			}
			Handler h = routes.get(path);
			Object out;
			try {
				if (h == null) {
					status = 404;
					throw new Fail("接口不存在");
				}
				out = h.handle(new Req(ex, base));
			} catch (Fail f) {
				out = envelope(false, f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				out = envelope(false, "请求参数有误");
			}
			if (out instanceof String) {
				type = "text/html; charset=UTF-8";
				body = ((String) out).replace("=\"/api/", "=\"" + base + "/api/").getBytes(StandardCharsets.UTF_8);
			} else {
				body = GSON.toJson(absolute(GSON.toJsonTree(out), base)).getBytes(StandardCharsets.UTF_8);
			}
		}
		send(ex, status, type, body);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Server paths in the answers ("/api/...") become full URLs of the host the app called. */
	private static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/api/")) {
			return new JsonPrimitive(base + e.getAsString());
		}
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				m.setValue(absolute(m.getValue(), base));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i), base));
			}
		}
		return e;
	}

	private static Map<String, Object> envelope(boolean success, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", success);
		m.put("result_code", success ? 0 : 1);
		m.put("result_msg", msg);
		return m;
	}

	/** A successful answer with the given key, value pairs (a "result_msg" pair replaces the message). */
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = envelope(true, "成功");
		m.putAll(map(kv));
		return m;
	}

	/** A JSON object of key, value pairs. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** One page (parameter "page", 1-based) of the list under the field name, with total_count. */
	static Map<String, Object> page(Req r, List<?> all, String field) {
		int from = Math.max(0, (r.i("page", 1) - 1) * PAGE_SIZE);
		List<?> part = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
		return ok("total_count", all.size(), field, part);
	}

	static Fail fail(String msg) {
		return new Fail(msg);
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Seconds as "2016-03-08 14:30". */
	static String minute(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	synchronized int nextId() {
		return ++seq;
	}

	static String randomHex(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	/** Reads a seed file shipped beside this class. */
	static <T> T seed(String name, Class<T> type) {
		InputStream in = ApiServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("missing seed file " + name);
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return SEED_GSON.fromJson(reader, type);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user the request names by "uid". */
	User user(Req r) {
		String uid = r.p("uid");
		if (uid.isEmpty()) {
			throw fail("请先登录");
		}
		User u = users.get(uid);
		if (u == null) {
			throw fail("登录已失效，请重新登录");
		}
		return u;
	}

	/** The user with this phone or open id; a new one the first time. */
	User login(String tel, String openId) {
		for (User u : users.values()) {
			if (tel != null && tel.equals(u.tel) || openId != null && openId.equals(u.openId)) {
				return u;
			}
		}
		User u = new User();
		u.uid = String.valueOf(nextId());
		u.token = randomHex(32);
		u.tel = tel == null ? "" : tel;
		u.user_name = tel != null ? tel : "微信用户" + u.uid;
		u.openId = openId;
		users.put(u.uid, u);
		account.welcome(u);
		return u;
	}

	/** Makes a 6-digit login code for the phone and hands it to the SMS stand-in. */
	void sendCode(String phone, String channel) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, new Code(code, now()));
		SMS.put(phone, code);
		System.out.println("[" + channel + "] " + phone + " code " + code);
	}

	/** True once for the code last sent to the phone, within 5 minutes. */
	boolean checkCode(String phone, String code) {
		Code c = codes.get(phone);
		if (c == null || !c.code.equals(code) || now() - c.time > 300) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	/** Serves the data as a file at the server path ("/api/..."). */
	void file(String path, String type, byte[] data) {
		Part p = new Part();
		p.type = type;
		p.data = data;
		files.put(path.substring("/api".length()), p);
	}

	/** Keeps an uploaded file and answers its URL on this server. */
	String upload(Part p) {
		String name = nextId() + "_" + (p.filename == null ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
		uploads.put(name, p);
		return "/api/upload/" + name;
	}

	/** The parameters of a request: GET query and POST body (form or multipart). */
	static class Req {
		final Map<String, List<String>> params = new HashMap<>();
		final Map<String, List<Part>> files = new HashMap<>();
		final String base;

		Req(HttpExchange ex, String base) {
			this.base = base;
			form(ex.getRequestURI().getRawQuery());
			byte[] body;
			try {
				body = ex.getRequestBody().readAllBytes();
			} catch (IOException e) {
				throw fail("请求读取失败");
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
				String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
				multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
			}
		}

		private void multipart(byte[] body, byte[] delim) {
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2;
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					String name = attr(head, "name");
					String filename = attr(head, "filename");
					if (name != null && filename != null) {
						Part p = new Part();
						p.filename = filename;
						p.data = data;
						p.type = filename.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
						files.computeIfAbsent(name, x -> new ArrayList<>()).add(p);
					} else if (name != null) {
						params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0) {
				i = head.indexOf(";" + key + "=\"");
			}
			if (i < 0) {
				return null;
			}
			int from = i + key.length() + 3;
			return head.substring(from, head.indexOf('"', from));
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer:
			for (int i = from; i <= hay.length - needle.length; i++) {
				for (int j = 0; j < needle.length; j++) {
					if (hay[i + j] != needle[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		/** The trimmed value, or "" when absent. */
		String p(String name) {
			List<String> v = params.get(name);
			return v == null || v.isEmpty() ? "" : v.get(0).trim();
		}

		/** The value, or a failure with the message when blank. */
		String need(String name, String msg) {
			String v = p(name);
			if (v.isEmpty()) {
				throw fail(msg);
			}
			return v;
		}

		int i(String name, int def) {
			return (int) l(name, def);
		}

		long l(String name, long def) {
			String v = p(name);
			try {
				return v.isEmpty() ? def : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw fail("参数格式错误：" + name);
			}
		}

		double d(String name) {
			String v = p(name);
			try {
				return v.isEmpty() ? 0 : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw fail("参数格式错误：" + name);
			}
		}

		List<Part> files(String name) {
			List<Part> f = files.get(name);
			return f == null ? new ArrayList<>() : f;
		}
	}
}
