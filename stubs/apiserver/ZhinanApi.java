/*
 * Guide ("zhinan") area of the API server stand-in (see ApiServer): courses added by their codes,
 * the guide home with its categories and slides, course articles, news, favourites, the course QR
 * code and the due date, from seed-zhinan.json.
 */
package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guide endpoints; a user's course, favourites and due date are kept per uid.
 */
class ZhinanApi {
	/** A course (its code is also its course_id); is_hospital 1: the user picks one of the hospital's courses. */
	private static class Course {
		int code;
		String name;
		int is_gyn;
		int is_hospital;
		int hospital_id;
		int department_id;
	}

	/** What a favourite names: a course article or a news article; favorite is per request. */
	private static class Article {
		String name;
		String desc;
		String content;
		String url;
		int favorite;
	}

	/** A course category (CourseCategory): a folder (is_article 0) or an article. */
	private static class Category extends Article {
		int education_type_id;
		String logo;
		int is_article;
		transient int course;
		transient int parent;
	}

	/** A news article (News, type 2); course 0 is for every course. */
	private static class News extends Article {
		int news_id;
		int type = 2;
		transient int course;
	}

	/** A guide home tab (ZhinanTab). */
	private static class Tab {
		int nav_type;
		String name;
	}

	private static class Seed {
		List<Tab> nav;
		List<Course> courses;
		List<Category> categories;
		List<News> news;
		List<Map<String, String>> slides;
		/** Tips by stage: 0 preparing, 1-10 the months of pregnancy, 11 delivered. */
		List<String> stages;
	}

	private final ApiServer s;
	private final Seed seed = ApiServer.seed("seed-zhinan.json", Seed.class);
	private final Map<String, Integer> courses = new HashMap<>();
	private final Map<String, Long> childbirth = new HashMap<>();
	private final Map<String, List<String>> favourites = new HashMap<>();

	ZhinanApi(ApiServer s) {
		this.s = s;
		for (Category c : seed.categories) {
			c.url = c.is_article == 1 ? "/api/education/article?favorite_type=1&content_id=" + c.education_type_id : null;
		}
		for (News n : seed.news) {
			n.url = "/api/education/article?favorite_type=2&content_id=" + n.news_id;
		}
		s.route("/education/add", this::add);
		s.route("/education/nav", this::nav);
		s.route("/education/menu", r -> {
			ApiServer.User u = s.users.get(r.p("uid"));
			int id = r.i("education_type_id", 0);
			int course = id == 0 ? course(u, 0).code : category(id).course;
			return page(r, categories(u, course, id), "education_type_list");
		});
		s.route("/education/list", r -> page(r, articles(s.users.get(r.p("uid")), category(r.i("education_type_id", 0))), "education_type_list"));
		s.route("/education/hospital", r -> {
			int hospital = s.question.hospital(r.i("hospital_id", 0)).hospital_id;
			List<Object> list = new ArrayList<>();
			for (Course c : seed.courses) {
				if (c.hospital_id == hospital && c.is_hospital == 0) {
					list.add(map("code", c.code, "name", c.name));
				}
			}
			return page(r, list, "course_list");
		});
		s.route("/education/erwei", r -> {
			Course c = course(s.user(r), 0);
			return ok("code", c.code, "erwei", "/api/img/course_" + c.code + ".png");
		});
		s.route("/education/news/list", r -> {
			ApiServer.User u = s.user(r);
			int course = course(u, 0).code;
			List<News> list = new ArrayList<>();
			for (News n : seed.news) {
				if (n.course == 0 || n.course == course) {
					n.favorite = favourite(u, 2, n.news_id) ? 1 : 0;
					list.add(n);
				}
			}
			return page(r, list, "news_list");
		});
		s.route("/education/favorite", r -> {
			ApiServer.User u = s.user(r);
			int type = r.i("favorite_type", 0);
			int id = r.i("content_id", 0);
			content(type, id);
			List<String> list = favourites.computeIfAbsent(u.uid, k -> new ArrayList<>());
			if (list.remove(type + ":" + id)) {
				return ok("result_msg", "已取消收藏");
			}
			list.add(0, type + ":" + id);
			return ok("result_msg", "收藏成功");
		});
		s.route("/account/user/favorite/list", r -> {
			List<Object> list = new ArrayList<>();
			for (String key : favourites.getOrDefault(s.user(r).uid, new ArrayList<>())) {
				int type = Integer.parseInt(key.split(":")[0]);
				int id = Integer.parseInt(key.split(":")[1]);
				Article a = content(type, id);
				list.add(map("favorite_id", id, "favorite_type", type, "name", a.name, "desc", a.desc, "content", a.content, "url", a.url));
			}
			return page(r, list, "favorite_list");
		});
		s.route("/education/article", r -> {
			Article a = content(r.i("favorite_type", 0), r.i("content_id", 0));
			return ApiServer.html(a.name, a.content);
		});
		s.route("/account/user/childbirth/set", r -> {
			ApiServer.User u = s.user(r);
			long time = r.l("childbirth_time", 0);
			if (time <= 0 || time < now() - 365 * 86400L) {
				throw fail("请选择正确的预产期");
			}
			childbirth.put(u.uid, time);
			return ok("result_msg", "预产期设置成功");
		});
	}

	/** Adds the course of the code; its hospital and department come with it. */
	private Object add(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		int code = r.i("education_code", 0);
		Course c = null;
		for (Course x : seed.courses) {
			c = x.code == code ? x : c;
		}
		if (c == null) {
			throw fail("课程码无效，请核对后重新输入");
		}
		courses.put(u.uid, c.code);
		return ok("course_info", map("course_id", c.code, "is_hospital", c.is_hospital),
				"hospital_info", s.question.hospital(c.hospital_id), "department_info", s.question.dept(c.hospital_id, c.department_id));
	}

	/** The guide home of the course the app names (which becomes the user's), or of the user's course. */
	private Object nav(ApiServer.Req r) {
		ApiServer.User u = s.users.get(r.p("uid"));
		int code = r.i("code", 0);
		Course c = code == 0 && (u == null || !courses.containsKey(u.uid)) ? null : course(u, code);
		if (c == null) {
			return ok("has_education", 0, "nav_info", seed.nav, "education_type_list", new ArrayList<>());
		}
		List<Object> slides = new ArrayList<>();
		for (Map<String, String> sl : seed.slides) {
			if (c.is_gyn == 1) {
				slides.add(map("title", sl.get("title"), "pic", sl.get("pic"), "action_type", 1, "need_login", false,
						"action_type_params", map("webview", map("url", sl.get("url")))));
			}
		}
		return ok("has_education", 1, "nav_info", seed.nav, "top_slide", slides, "course_name", c.name, "is_gyn", c.is_gyn,
				"hospital_info", s.question.hospital(c.hospital_id), "department_info", s.question.dept(c.hospital_id, c.department_id),
				"childbirth", u == null ? null : childbirth(u), "education_type_list", categories(u, c.code, 0));
	}

	/** The course of the code (kept as the user's), or with code 0 the user's own; none fails. */
	private Course course(ApiServer.User u, int code) {
		if (code == 0) {
			Integer mine = u == null ? null : courses.get(u.uid);
			if (mine == null) {
				throw fail("请先添加课程");
			}
			code = mine;
		}
		for (Course c : seed.courses) {
			if (c.code == code) {
				if (u != null) {
					courses.put(u.uid, code);
				}
				return c;
			}
		}
		throw fail("课程不存在");
	}

	/** The course's top categories (parent 0) or the children of the parent, with the user's favourites. */
	private List<Category> categories(ApiServer.User u, int course, int parent) {
		List<Category> list = new ArrayList<>();
		for (Category c : seed.categories) {
			if (c.course == course && c.parent == parent) {
				c.favorite = u != null && favourite(u, 1, c.education_type_id) ? 1 : 0;
				list.add(c);
			}
		}
		return list;
	}

	/** The articles in the category and its sub-categories. */
	private List<Category> articles(ApiServer.User u, Category parent) {
		List<Category> list = new ArrayList<>();
		for (Category c : categories(u, parent.course, parent.education_type_id)) {
			if (c.is_article == 1) {
				list.add(c);
			} else {
				list.addAll(articles(u, c));
			}
		}
		return list;
	}

	private Category category(int id) {
		for (Category c : seed.categories) {
			if (c.education_type_id == id) {
				return c;
			}
		}
		throw fail("课程分类不存在");
	}

	/** The article a favourite names: type 1 a course article, 2 a news article. */
	private Article content(int type, int id) {
		if (type == 1 && category(id).is_article == 1) {
			return category(id);
		}
		for (News n : seed.news) {
			if (type == 2 && n.news_id == id) {
				return n;
			}
		}
		throw fail("收藏内容不存在");
	}

	private boolean favourite(ApiServer.User u, int type, int id) {
		return favourites.getOrDefault(u.uid, new ArrayList<>()).contains(type + ":" + id);
	}

	/** The user's due date with the days left, the pregnancy week and the tip of the stage (Childbirth). */
	private Map<String, Object> childbirth(ApiServer.User u) {
		Long time = childbirth.get(u.uid);
		if (time == null) {
			return null;
		}
		int day = (int) Math.ceil((time - now()) / 86400.0);
		int gone = 280 - day;
		// past the due date: delivered (1); further away than a whole pregnancy: preparing (5)
		int status = day <= 0 ? 1 : day > 280 ? 5 : 2;
		String week = status == 1 ? "已分娩" : status == 5 ? "备孕中" : "孕" + gone / 7 + "周" + (gone % 7 > 0 ? "+" + gone % 7 + "天" : "");
		int stage = status == 1 ? 11 : status == 5 ? 0 : Math.min(10, gone / 28 + 1);
		return map("time", time, "day", Math.max(0, day), "status", status, "week", week, "content", seed.stages.get(stage));
	}
}
