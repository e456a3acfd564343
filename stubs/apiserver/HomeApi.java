/*
 * Home area of the API server stand-in (see ApiServer): service cities, the home page, the
 * service lists, service item details and their comments, from seed-home.json.
 */
package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home endpoints; the orders read the items and cities from here.
 */
class HomeApi {
	/** A service city (AddressCity). */
	static class City {
		String name;
		int address_code;
		transient double latitude;
		transient double longitude;
	}

	/** A home tile (HomeService). */
	static class Service {
		String icon;
		String name;
		int type;
	}

	/** A home slide; its action parameters are built for HomeTopSlide. */
	static class Slide {
		String title;
		String pic;
		int action_type;
		boolean need_login;
		transient String url;
		transient int service_type;
		transient List<Integer> cities;
	}

	/** A service item (HomeRoomServiceItem); prices in fen, duration in minutes. */
	static class Item {
		int service_item_id;
		int service_type;
		String name;
		String icon;
		String slogan;
		String desc;
		String service_duration;
		int price;
		int market_price;
		transient String introduction;
		transient String notice;
		transient List<String> pics;
		/** Comments of orders of this item, newest first (PurchasePayComment). */
		transient List<Map<String, Object>> comments = new ArrayList<>();
	}

	private static class Seed {
		List<City> cities;
		int free_km;
		int fen_per_km;
		List<Service> services;
		Service private_custom;
		Service company_order;
		List<Slide> slides;
		List<Item> items;
	}

	private final ApiServer s;
	private final Seed seed = ApiServer.seed("seed-home.json", Seed.class);

	HomeApi(ApiServer s) {
		this.s = s;
		s.route("/home/service/city", r -> ok("total_count", seed.cities.size(), "city_list", seed.cities));
		s.route("/home/index", this::index);
		s.route("/home/room_serivce/list", r -> {
			int type = r.i("service_type", 0);
			List<Item> list = new ArrayList<>();
			for (Item it : seed.items) {
				if (it.service_type == type) {
					list.add(it);
				}
			}
			return page(r, list, "list");
		});
		s.route("/home/room_serivce/item_info", r -> {
			Item it = item(r.i("service_item_id", 0));
			List<Object> slides = new ArrayList<>();
			for (String pic : it.pics) {
				slides.add(map("title", it.name, "pic", pic, "action_type", 0));
			}
			return ok("top_slide", slides, "introduction", it.introduction, "notice", it.notice,
					"comment_count", String.valueOf(it.comments.size()), "introduction_img", it.icon);
		});
		s.route("/home/room_serivce/order/comment/list", r -> page(r, item(r.i("service_item_id", 0)).comments, "list"));
	}

	private Object index(ApiServer.Req r) {
		int code = r.i("address_code", 0);
		City city = code == 0 ? seed.cities.get(0) : city(code);
		if (city == null) {
			throw fail("该城市暂未开通服务");
		}
		List<Object> slides = new ArrayList<>();
		for (Slide sl : seed.slides) {
			if (sl.cities == null || sl.cities.contains(city.address_code)) {
				slides.add(slide(sl));
			}
		}
		ApiServer.User u = s.users.get(r.p("uid"));
		List<AccountApi.Message> messages = u == null ? new ArrayList<>() : s.account.messages(u);
		int unread = 0;
		for (AccountApi.Message m : messages) {
			unread += m.is_read == 0 ? 1 : 0;
		}
		return ok("top_slide", slides, "service_list", seed.services, "private_custom_info", seed.private_custom,
				"company_order_info", seed.company_order, "message_count", unread,
				"message_list", new ArrayList<>(messages.subList(0, Math.min(5, messages.size()))));
	}

	/** A slide in the shape of HomeTopSlide, with action_type_params for its action. */
	private static Map<String, Object> slide(Slide sl) {
		Map<String, Object> params = new LinkedHashMap<>();
		if (sl.url != null) {
			params.put("webview", map("url", sl.url));
		}
		if (sl.service_type > 0) {
			params.put("service_list", map("type", sl.service_type));
		}
		return map("title", sl.title, "pic", sl.pic, "action_type", sl.action_type, "need_login", sl.need_login,
				"action_type_params", params);
	}

	Item item(int id) {
		for (Item it : seed.items) {
			if (it.service_item_id == id) {
				return it;
			}
		}
		throw fail("服务项目不存在");
	}

	City city(int code) {
		for (City c : seed.cities) {
			if (c.address_code == code) {
				return c;
			}
		}
		return null;
	}

	City city(String name) {
		for (City c : seed.cities) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The travel fee (fen) from the nearest service city's centre: per started km beyond the free distance. */
	int distancePrice(double latitude, double longitude) {
		if (latitude == 0 && longitude == 0) {
			return 0;
		}
		double km = Double.MAX_VALUE;
		for (City c : seed.cities) {
			km = Math.min(km, ApiServer.distance(latitude, longitude, c.latitude, c.longitude));
		}
		return km <= seed.free_km ? 0 : (int) Math.ceil(km - seed.free_km) * seed.fen_per_km;
	}
}
