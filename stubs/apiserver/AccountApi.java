/*
 * Account area of the API server stand-in (see ApiServer): login by SMS code or open id, the
 * user and its changes, consume tickets and their exchange codes, feedback, nurse authentication
 * and nurse profiles, share info, messages, the update check and the account pages, from
 * seed-account.json.
 */
package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Account endpoints; the orders use its tickets, nurses and messages.
 */
class AccountApi {
	/** A user's consume ticket (PurchasePayTicket). Status: 1 usable, 2 used, 4 expired, 5 locked by a payment. */
	static class Ticket {
		int ticket_id;
		String name;
		int ticket_type;
		String cover_shown;
		long expire_time;
		int is_valid;
		int status;
		transient String uid;
		transient String order;
		transient int amount;
		transient int rate;
	}

	/** A kind of ticket that an exchange code gives (ticket_type 1: amount in fen off, 2: rate in percent). */
	private static class Kind {
		String code;
		String name;
		String cover_shown;
		int ticket_type;
		int amount;
		int rate;
		int valid_days;
	}

	/** A message to a user (Message); type "1" system, "8" question. */
	static class Message {
		int message_id;
		String message_type;
		String type;
		String content;
		String time;
		int is_read;
	}

	/** A nurse (NurseInfo). */
	static class Nurse {
		int uid;
		String user_name;
		String portrait;
		String tel;
		int job;
		int career;
		int status;
		Hospital hospital;
		String notice;
		String desc;
		transient int address_code;
	}

	/** A nurse's hospital (Hospital). */
	static class Hospital {
		int hospital_id;
		String name;
	}

	/** An app update entry (Package). */
	private static class Update {
		int version_code;
		String version_name;
		String url;
		String description;
	}

	private static class Seed {
		List<Kind> tickets;
		List<Nurse> nurses;
		Update update;
		List<String> messages;
		Map<String, String> share;
		Map<String, ApiServer.Page> pages;
	}

	private final ApiServer s;
	private final Seed seed = ApiServer.seed("seed-account.json", Seed.class);
	private final List<Ticket> tickets = new ArrayList<>();
	private final Set<String> exchanged = new HashSet<>();
	private final Map<String, List<Message>> messages = new HashMap<>();
	private final List<Map<String, Object>> feedback = new ArrayList<>();
	private final Map<String, Map<String, Object>> applications = new HashMap<>();

	AccountApi(ApiServer s) {
		this.s = s;
		s.route("/account/user/login/v_code", r -> {
			s.sendCode(phone(r), "sms");
			return ok("result_msg", "验证码已发送");
		});
		s.route("/account/user/login/v_code/voice", r -> {
			s.sendCode(phone(r), "voice");
			return ok("result_msg", "语音验证码已发送，请注意接听电话");
		});
		s.route("/account/user/login/info", r -> {
			String phone = phone(r);
			if (!s.checkCode(phone, r.need("v_code", "请输入验证码"))) {
				throw fail("验证码错误或已过期");
			}
			return login(s.login(phone, null));
		});
		s.route("/account/user/openlogin/info", r -> {
			String openId = r.need("openid", "授权失败，请重试");
			r.need("access_token", "授权失败，请重试");
			return login(s.login(null, openId));
		});
		s.route("/account/user/info", r -> ok("user", user(s.user(r))));
		s.route("/account/user/info/modify", this::modify);
		s.route("/account/user/consume_ticket/list", r -> {
			List<Ticket> list = tickets(s.user(r));
			return ok("total_count", list.size(), "ticket_list", list);
		});
		s.route("/account/user/consume_ticket/exchange", this::exchange);
		s.route("/account/feedback", r -> {
			ApiServer.User u = s.user(r);
			feedback.add(ApiServer.map("uid", u.uid, "content", r.need("content", "请输入反馈内容"), "time", now()));
			return ok("result_msg", "感谢您的反馈");
		});
		s.route("/account/user/nurse_authentication", this::authenticate);
		s.route("/account/user/nurse", r -> {
			Nurse n = nurse(r.i("nurse_id", 0));
			if (n == null) {
				throw fail("护士不存在");
			}
			return ok("nurse", n);
		});
		s.route("/account/user/share/info", r -> {
			ApiServer.User u = s.user(r);
			int platform = r.i("platform", 0);
			if (platform != 1 && platform != 2) {
				throw fail("不支持的分享平台");
			}
			return ok("title", seed.share.get("title"), "content", seed.share.get("content"),
					"url", seed.share.get("url") + "?uid=" + u.uid, "pics", List.of(seed.share.get("pic")));
		});
		s.route("/message/list", r -> ApiServer.page(r, messages(s.user(r)), "message_list"));
		s.route("/message/delete", r -> {
			int id = r.i("message_id", 0);
			if (!messages(s.user(r)).removeIf(m -> m.message_id == id)) {
				throw fail("消息不存在");
			}
			return ok("result_msg", "删除成功");
		});
		s.route("/android/update", r -> ok("update_info", seed.update));
		// the package the update entry names: a small stand-in file
		s.file(seed.update.url, "application/vnd.android.package-archive",
				("melvodor " + seed.update.version_name).getBytes(StandardCharsets.UTF_8));
		s.pages(seed.pages);
	}

	private static String phone(ApiServer.Req r) {
		String phone = r.need("phone_number", "请输入手机号");
		if (!phone.matches("1\\d{10}")) {
			throw fail("手机号格式不正确");
		}
		return phone;
	}

	private Object login(ApiServer.User u) {
		return ok("user", user(u), "token", u.token);
	}

	/** The user with its current count of usable tickets. */
	private ApiServer.User user(ApiServer.User u) {
		u.consume_ticket_count = usable(u, null).size();
		return u;
	}

	private Object modify(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		String name = r.need("user_name", "请先填写昵称");
		int sex = r.i("sex", u.sex);
		int age = r.i("age", u.age);
		if (sex < 1 || sex > 3) {
			throw fail("性别有误");
		}
		if (age < 0 || age > 150) {
			throw fail("年龄有误");
		}
		u.user_name = name;
		u.sex = sex;
		u.age = age;
		// the phone is the login of a phone user; an open id user may add one
		if (u.tel.isEmpty()) {
			u.tel = r.p("tel");
		}
		List<ApiServer.Part> photos = r.files("photos[]");
		if (!photos.isEmpty()) {
			u.portrait = s.upload(photos.get(0));
		}
		return ok("portrait", u.portrait, "result_msg", "修改成功");
	}

	private Object exchange(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		String code = r.need("exchange_code", "请输入兑换码").toUpperCase();
		for (Kind k : seed.tickets) {
			if (k.code.equals(code)) {
				if (!exchanged.add(u.uid + "|" + code)) {
					throw fail("您已兑换过该兑换码");
				}
				Ticket t = new Ticket();
				t.ticket_id = s.nextId();
				t.uid = u.uid;
				t.name = k.name;
				t.ticket_type = k.ticket_type;
				t.cover_shown = k.cover_shown;
				t.amount = k.amount;
				t.rate = k.rate;
				t.expire_time = now() + k.valid_days * 86400L;
				t.status = 1;
				tickets.add(t);
				return ok("result_msg", "兑换成功，获得" + k.name);
			}
		}
		throw fail("兑换码无效");
	}

	private Object authenticate(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		String name = r.need("name", "请输入您的真实姓名");
		if (name.length() < 2) {
			throw fail("请输入您的真实姓名");
		}
		if (r.i("hospital_id", 0) <= 0) {
			throw fail("请选择医院");
		}
		String career = r.need("career", "请输入您的工作年限");
		List<ApiServer.Part> photos = r.files("photos[]");
		if (photos.size() < 3) {
			throw fail("请上传证件照片");
		}
		if (u.status != 1) {
			throw fail("您已申请加入，请等待审核");
		}
		List<String> urls = new ArrayList<>();
		for (ApiServer.Part p : photos) {
			urls.add(s.upload(p));
		}
		applications.put(u.uid, ApiServer.map("name", name, "hospital_id", r.i("hospital_id", 0),
				"department_id", r.i("department_id", 0), "career", career, "photos", urls, "time", now()));
		u.status = 2;
		return ok("result_msg", "提交成功，请等待审核");
	}

	/** The user's tickets, newest first, with expiry applied. */
	List<Ticket> tickets(ApiServer.User u) {
		List<Ticket> list = new ArrayList<>();
		for (Ticket t : tickets) {
			if (t.uid.equals(u.uid)) {
				if (t.status == 1 && t.expire_time < now()) {
					t.status = 4;
				}
				t.is_valid = t.status == 1 ? 1 : 2;
				list.add(0, t);
			}
		}
		return list;
	}

	/** The user's tickets usable now, with the one a pending payment of the order has locked. */
	List<Ticket> usable(ApiServer.User u, String orderId) {
		List<Ticket> list = new ArrayList<>();
		for (Ticket t : tickets(u)) {
			if (t.status == 1 || t.status == 5 && orderId != null && orderId.equals(t.order)) {
				list.add(t);
			}
		}
		return list;
	}

	Nurse nurse(int uid) {
		for (Nurse n : seed.nurses) {
			if (n.uid == uid) {
				return n;
			}
		}
		return null;
	}

	/** The nurses serving the city. */
	List<Nurse> nurses(int addressCode) {
		List<Nurse> list = new ArrayList<>();
		for (Nurse n : seed.nurses) {
			if (n.address_code == addressCode) {
				list.add(n);
			}
		}
		return list;
	}

	/** The user's messages, newest first. */
	List<Message> messages(ApiServer.User u) {
		return messages.computeIfAbsent(u.uid, k -> new ArrayList<>());
	}

	/** Sends a message to the user: type "1" system, "8" question. */
	void notify(ApiServer.User u, String type, String content) {
		Message m = new Message();
		m.message_id = s.nextId();
		m.message_type = "8".equals(type) ? "2" : "1";
		m.type = type;
		m.content = content;
		m.time = String.valueOf(now());
		messages(u).add(0, m);
	}

	/** The first messages of a new user. */
	void welcome(ApiServer.User u) {
		for (int i = seed.messages.size() - 1; i >= 0; i--) {
			notify(u, "1", seed.messages.get(i));
		}
	}
}
