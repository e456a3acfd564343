/*
 * Orders area of the API server stand-in (see ApiServer): service orders (create, price, list,
 * info, cancel with reasons, complete, comment), payment (pay info, pay price after a ticket and
 * the Alipay / WeChat payment orders), private custom orders, company orders and the purchase
 * instructions page, from seed-orders.json. A payment becomes paid only through
 * ApiServer.markPaid, which stands for the billing confirmation.
 */
package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.minute;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order endpoints and the order state.
 */
class OrderApi {
	/** A private custom order waits this long (seconds) for a nurse. */
	private static final long CUSTOM_WAIT = 1800;

	/**
	 * An order (PurchaseOrder); times in seconds, prices in fen. Status: 1 to pay (private custom:
	 * to accept), 2 to accept, 3 cancelled, 4 to comment, 5 commented, 6 to serve, 7 accepted
	 * private custom to pay, 8 served, to confirm.
	 */
	static class Order {
		String order_id;
		String name;
		int age;
		long create_time;
		long service_time;
		String tel;
		String service_duration;
		int price;
		int pay_price;
		String remark;
		int nurse_id;
		String address;
		String city;
		double latitude;
		double longitude;
		int status;
		int timer;
		AccountApi.Ticket ticket;
		int service_item_id;
		int service_type;
		String better_address;
		String person_contact;
		int pay_type;
		transient String uid;
		transient String email;
		transient int days = 1;
		transient int confirmed;
		transient int addressCode;
		transient List<Map<String, Object>> progress = new ArrayList<>();
		transient Pay pending;
		transient Map<String, Object> cancel;
		transient Map<String, Object> comment;
	}

	/** A payment order handed to Alipay or WeChat, waiting for the billing confirmation. */
	private static class Pay {
		int payType;
		AccountApi.Ticket ticket;
		int price;
	}

	/** A cancel reason (CancelReason). */
	private static class Reason {
		int reason_id;
		String name;
	}

	private static class Seed {
		Map<String, List<Reason>> reasons;
		String alipay_partner;
		String wechat_appid;
		String wechat_partnerid;
		String sign_key;
		Map<String, ApiServer.Page> pages;
	}

	private final ApiServer s;
	private final Seed seed = ApiServer.seed("seed-orders.json", Seed.class);
	private final Map<String, Order> orders = new LinkedHashMap<>();
	final List<Map<String, Object>> companyOrders = new ArrayList<>();

	OrderApi(ApiServer s) {
		this.s = s;
		s.route("/purchase/order/create", this::create);
		s.route("/purchase/order/service/price", r -> {
			s.user(r);
			HomeApi.Item it = s.home.item(r.i("service_item_id", 0));
			int count = Math.max(1, r.i("count", 1));
			int origin = Math.max(it.market_price, it.price) * count;
			return ok("price", it.price * count, "origin_price", origin, "reduce_price", origin - it.price * count,
					"distance_price", s.home.distancePrice(r.d("latitude"), r.d("longitude")));
		});
		s.route("/purchase/order/list", r -> {
			ApiServer.User u = s.user(r);
			int status = r.i("status", 0);
			List<Order> list = new ArrayList<>();
			for (Order o : orders.values()) {
				refresh(o);
				if (o.uid.equals(u.uid) && (status == 0 || o.status == status)) {
					list.add(0, o);
				}
			}
			return ApiServer.page(r, list, "order_list");
		});
		s.route("/purchase/order/info", r -> info(order(r)));
		s.route("/purchase/order/cancel", this::cancel);
		s.route("/order/received/cancel", this::cancel);
		s.route("/purchase/order/cancel/reason", r -> {
			List<Reason> list = seed.reasons.get(String.valueOf(r.i("reason_type", 1)));
			if (list == null) {
				throw fail("取消原因类型有误");
			}
			return ok("total_count", list.size(), "reason_list", list);
		});
		s.route("/purchase/order/complete", this::complete);
		s.route("/purchase/order/comment", this::comment);
		s.route("/purchase/order/pay/info", r -> {
			ApiServer.User u = s.user(r);
			Order o = payable(order(r));
			return ok("order_info", o, "ticket_list", s.account.usable(u, o.order_id));
		});
		s.route("/purchase/order/pay/price", r -> {
			s.user(r);
			Order o = payable(order(r));
			int price = priceAfter(o, ticket(r, o));
			return ok("price", price, "origin_price", o.price, "reduce_price", o.price - price, "distance_price", 0);
		});
		s.route("/purchase/order/pay", this::pay);
		s.route("/home/room_serivce/custom/private", this::createCustom);
		s.route("/home/room_serivce/custom/touch", r -> {
			Order o = openCustom(s.user(r));
			return ok("order_id", o == null ? null : o.order_id);
		});
		ApiServer.Handler customInfo = r -> {
			s.user(r);
			return info(order(r));
		};
		s.route("/home/room_serivce/custom/info", customInfo);
		s.route("/custom/received/info", customInfo);
		s.route("/home/room_serivce/order/company", this::company);
		s.route("/purchase/instructions", r -> {
			int id = r.i("service_item_id", 0);
			if (id > 0) {
				HomeApi.Item it = s.home.item(id);
				return ApiServer.html(it.name, it.notice);
			}
			ApiServer.Page p = seed.pages.get("/purchase/instructions");
			return ApiServer.html(p.title, p.body);
		});
	}

	private Object create(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		HomeApi.Item it = s.home.item(r.i("service_item_id", 0));
		int count = r.i("count", 1);
		int days = Math.max(1, r.i("days", 1));
		if (count < 1) {
			throw fail("请选择服务人数");
		}
		if (it.service_type == 4 && count < 5) {
			throw fail("企业体检人数不能少于5人");
		}
		// the order form sends milliseconds
		long time = r.l("service_time", 0) / 1000;
		if (time <= 0) {
			throw fail("请选择服务时间");
		}
		String address = r.need("address", "请选择服务地址");
		String tel = r.need("tel", "请输入联系电话");
		if (it.service_type == 4 && r.p("email").isEmpty()) {
			throw fail("请输入邮箱");
		}
		HomeApi.City city = s.home.city(r.p("city"));
		if (!r.p("city").isEmpty() && city == null) {
			throw fail("您选择的地址不在服务范围内");
		}
		Order o = newOrder(u, it.service_type, it.name, time);
		o.service_item_id = it.service_item_id;
		o.service_duration = it.service_duration;
		o.days = days;
		o.address = address;
		o.better_address = r.p("better_address");
		o.person_contact = r.p("person_contact");
		o.tel = tel;
		o.remark = r.p("remark");
		o.email = r.p("email");
		o.latitude = r.d("latitude");
		o.longitude = r.d("longitude");
		o.city = r.p("city");
		o.addressCode = city == null ? 0 : city.address_code;
		o.price = it.price * count * days + s.home.distancePrice(o.latitude, o.longitude);
		o.pay_price = o.price;
		o.status = 1;
		progress(o, "订单已提交", "等待支付", 1);
		return info(o);
	}

	private Object createCustom(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		String tel = r.need("tel", "请输入联系电话");
		String need = r.need("need_service", "请输入需要的服务");
		int price = r.i("price", 0);
		if (price <= 0) {
			throw fail("请输入您的出价");
		}
		// the private custom form sends seconds
		long time = r.l("service_time", 0);
		if (time <= 0) {
			throw fail("请选择服务时间");
		}
		String address = r.need("address", "请选择服务地址");
		HomeApi.City city = s.home.city(r.i("address_code", 0));
		if (city == null) {
			throw fail("您选择的地址不在服务范围内");
		}
		if (openCustom(u) != null) {
			throw fail("您已有进行中的私人定制订单");
		}
		Order o = newOrder(u, 5, need, time);
		o.price = price;
		o.pay_price = price;
		o.tel = tel;
		o.age = r.i("age", 0);
		o.address = address;
		o.better_address = r.p("better_address");
		o.latitude = r.d("latitude");
		o.longitude = r.d("longitude");
		o.city = city.name;
		o.addressCode = city.address_code;
		o.remark = r.p("remark");
		o.status = 1;
		progress(o, "订单已提交", "等待护士接单", 1);
		refresh(o);
		return info(o);
	}

	private Order newOrder(ApiServer.User u, int type, String name, long serviceTime) {
		Order o = new Order();
		o.order_id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.nextId();
		o.uid = u.uid;
		o.service_type = type;
		o.name = name;
		o.service_time = serviceTime;
		o.create_time = now();
		orders.put(o.order_id, o);
		return o;
	}

	private Object cancel(ApiServer.Req r) {
		s.user(r);
		Order o = order(r);
		if (o.status != 1 && o.status != 2 && o.status != 6 && o.status != 7) {
			throw fail("当前订单状态不能取消");
		}
		List<String> names = new ArrayList<>();
		for (String id : r.p("reason_ids").split(",")) {
			if (!id.trim().isEmpty()) {
				names.add(reason(id.trim()).name);
			}
		}
		release(o);
		o.cancel = map("reason_type", r.i("reason_type", 1), "reasons", names, "content", r.p("content"), "is_complaint", r.i("is_complaint", 0));
		o.status = 3;
		String desc = String.join("，", names) + (r.p("content").isEmpty() ? "" : " " + r.p("content"));
		progress(o, "订单已取消", desc.trim(), 6);
		return ok("result_msg", "订单已取消");
	}

	private Reason reason(String id) {
		for (List<Reason> list : seed.reasons.values()) {
			for (Reason re : list) {
				if (String.valueOf(re.reason_id).equals(id)) {
					return re;
				}
			}
		}
		throw fail("取消原因有误");
	}

	/** Confirms the service days that have begun; with all of them the order waits for a comment. */
	private Object complete(ApiServer.Req r) {
		s.user(r);
		Order o = order(r);
		if (o.status != 6 && o.status != 8) {
			throw fail("订单当前不能确认完成");
		}
		int due = 0;
		for (int i = 0; i < o.days; i++) {
			due += o.service_time + i * 86400L <= now() ? 1 : 0;
		}
		if (due <= o.confirmed) {
			throw fail("服务尚未开始，暂不能确认完成");
		}
		o.confirmed = due;
		if (o.confirmed >= o.days) {
			o.status = 4;
			progress(o, "服务已完成", "请对本次服务进行评价", 4);
		}
		return ok("result_msg", "已确认完成");
	}

	private Object comment(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		Order o = order(r);
		if (o.status != 4) {
			throw fail("订单当前不能评价");
		}
		int service = r.i("score_service", 0);
		int professional = r.i("score_professional", 0);
		if (service < 1 || service > 5) {
			throw fail("请为服务态度评分");
		}
		if (professional < 1 || professional > 5) {
			throw fail("请为专业水平评分");
		}
		int total = r.i("score_total", 0);
		if (total < 1 || total > 5) {
			total = Math.round((service + professional) / 2f);
		}
		Map<String, Object> c = map("time", now(), "score_total", total, "content", r.p("content"), "user_info", u);
		o.comment = new LinkedHashMap<>(c);
		o.comment.putAll(map("score_service", service, "score_professional", professional,
				"negative", r.i("negative", 0), "goods", r.i("goods", 0)));
		if (o.service_item_id > 0) {
			s.home.item(o.service_item_id).comments.add(0, c);
		}
		o.status = 5;
		progress(o, "已评价", "感谢您的评价", 5);
		return ok("result_msg", "评价成功");
	}

	/** Answers the payment order for Alipay (2) or WeChat (1); the order stays unpaid until markPaid. */
	private Object pay(ApiServer.Req r) {
		Order o = payable(order(r));
		AccountApi.Ticket t = ticket(r, o);
		int price = priceAfter(o, t);
		if (!r.p("pay_price").isEmpty() && r.i("pay_price", 0) != price) {
			throw fail("支付金额有误，请刷新后重试");
		}
		int payType = r.i("pay_type", 0);
		if (payType != 1 && payType != 2) {
			throw fail("请选择支付方式");
		}
		release(o);
		if (t != null) {
			t.status = 5;
			t.order = o.order_id;
		}
		o.pending = new Pay();
		o.pending.payType = payType;
		o.pending.ticket = t;
		o.pending.price = price;
		Map<String, Object> info = map("pay_type", payType);
		if (payType == 2) {
			String content = "partner=\"" + seed.alipay_partner + "\"&out_trade_no=\"" + o.order_id + "\"&subject=\"" + o.name
					+ "\"&total_fee=\"" + String.format("%.2f", price / 100.0) + "\"";
			info.put("alipay", map("order_string", content + "&sign=\"" + sign(content) + "\"&sign_type=\"MD5\""));
		} else {
			// The prepayid is made up here from the order id and random hex. A real WeChat app
			// payment needs a prepay id that WeChat's unified-order call issues, so the WeChat SDK
			// would not accept this one.
			Map<String, Object> w = map("appid", seed.wechat_appid, "noncestr", ApiServer.randomHex(32), "package", "Sign=WXPay",
					"partnerid", seed.wechat_partnerid, "prepayid", "wx" + o.order_id + ApiServer.randomHex(8),
					"timestamp", String.valueOf(now()));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : w.entrySet()) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
			w.put("sign", sign(sb.toString()).toUpperCase());
			info.put("wechat", w);
		}
		return ok("order_info", o, "pay_info", info);
	}

	private String sign(String content) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((content + "key=" + seed.sign_key).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The billing confirmation of the order's pending payment. */
	boolean paid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || o.pending == null || (o.status != 1 && o.status != 7)) {
			return false;
		}
		o.pay_type = o.pending.payType;
		o.pay_price = o.pending.price;
		if (o.pending.ticket != null) {
			o.pending.ticket.status = 2;
			o.ticket = o.pending.ticket;
		}
		o.pending = null;
		o.status = o.nurse_id > 0 ? 6 : 2;
		progress(o, "支付成功", "实付￥" + String.format("%.2f", o.pay_price / 100.0), 2);
		s.account.notify(s.users.get(o.uid), "1", "您的订单" + o.order_id + "已支付成功");
		return true;
	}

	/** A nurse accepts a paid order (then to serve) or a waiting private custom order (then to pay). */
	boolean accept(String orderId, int nurseUid) {
		Order o = orders.get(orderId);
		AccountApi.Nurse n = s.account.nurse(nurseUid);
		if (o == null || n == null) {
			return false;
		}
		refresh(o);
		if (o.service_type == 5 && o.status == 1) {
			o.status = 7;
		} else if (o.status == 2) {
			o.status = 6;
		} else {
			return false;
		}
		o.nurse_id = nurseUid;
		o.timer = 0;
		progress(o, "护士已接单", n.user_name + "将为您服务", 3);
		s.account.notify(s.users.get(o.uid), "1", "您的订单" + o.order_id + "已有护士接单");
		return true;
	}

	private Object company(ApiServer.Req r) {
		Map<String, Object> c = map("company", r.need("company", "请输入公司名称"), "contact", r.need("contact", "请输入联系人"),
				"tel", r.need("tel", "请输入联系电话"), "number", r.i("number", 0),
				"service_time", r.need("service_time", "请选择服务时间"), "site", r.need("site", "请输入服务地点"),
				"remark", r.p("remark"), "time", now());
		if ((int) c.get("number") < 1) {
			throw fail("请输入服务人数");
		}
		companyOrders.add(c);
		return ok("result_msg", "提交成功，我们会尽快与您联系");
	}

	/** The order named by order_id; a request that names a user sees only that user's orders. */
	private Order order(ApiServer.Req r) {
		Order o = orders.get(r.need("order_id", "订单号不能为空"));
		if (o == null || !r.p("uid").isEmpty() && !r.p("uid").equals(o.uid)) {
			throw fail("订单不存在");
		}
		refresh(o);
		return o;
	}

	private Order payable(Order o) {
		if (!(o.status == 1 && o.service_type != 5 || o.status == 7)) {
			throw fail("订单当前不能支付");
		}
		return o;
	}

	private AccountApi.Ticket ticket(ApiServer.Req r, Order o) {
		int id = r.i("ticket_id", 0);
		if (id == 0) {
			return null;
		}
		for (AccountApi.Ticket t : s.account.usable(s.users.get(o.uid), o.order_id)) {
			if (t.ticket_id == id) {
				return t;
			}
		}
		throw fail("代金券不可用");
	}

	private static int priceAfter(Order o, AccountApi.Ticket t) {
		if (t == null) {
			return o.price;
		}
		return t.ticket_type == 2 ? o.price * t.rate / 100 : Math.max(0, o.price - t.amount);
	}

	/** Gives back the ticket locked by an unconfirmed payment. */
	private static void release(Order o) {
		if (o.pending != null && o.pending.ticket != null && o.pending.ticket.status == 5) {
			o.pending.ticket.status = 1;
			o.pending.ticket.order = null;
		}
		o.pending = null;
	}

	private Order openCustom(ApiServer.User u) {
		for (Order o : orders.values()) {
			refresh(o);
			if (o.uid.equals(u.uid) && o.service_type == 5 && (o.status == 1 || o.status == 7)) {
				return o;
			}
		}
		return null;
	}

	/** Applies what time changes: an unaccepted private custom order expires; a served order waits for confirmation. */
	private void refresh(Order o) {
		long now = now();
		if (o.service_type == 5 && o.status == 1 && now - o.create_time >= CUSTOM_WAIT) {
			o.status = 3;
			progress(o, "订单已取消", "30分钟内无护士接单，订单已自动取消", 6);
		}
		if (o.status == 6 && now >= o.service_time + (o.days - 1) * 86400L) {
			o.status = 8;
		}
		o.timer = o.service_type == 5 && o.status == 1 ? (int) ((o.create_time + CUSTOM_WAIT - now + 59) / 60) : 0;
	}

	private static void progress(Order o, String name, String desc, int status) {
		o.progress.add(map("name", name, "time", minute(now()), "desc", desc, "progress_status", status));
	}

	/** The order with its nurses, progress and service days (PurchaseOrderInfoPage). */
	private Object info(Order o) {
		AccountApi.Nurse nurse = s.account.nurse(o.nurse_id);
		List<AccountApi.Nurse> nurses = new ArrayList<>();
		if (nurse != null) {
			nurses.add(nurse);
		} else if (o.service_type == 5 && o.status == 1) {
			nurses = s.account.nurses(o.addressCode);
		}
		List<Map<String, Object>> days = new ArrayList<>();
		for (int i = 0; i < o.days; i++) {
			long t = o.service_time + i * 86400L;
			int status = i < o.confirmed ? 2 : (o.status == 6 || o.status == 8) && t <= now() ? 3 : 1;
			days.add(map("time", minute(t), "status", status));
		}
		return ok("order_info", o, "nurse_list", nurses, "nurse_info", nurse, "progress_list", o.progress, "days_list", days);
	}
}
