/*
 * Question area of the API server stand-in (see ApiServer): provinces and cities, hospitals with
 * their departments (from seed-question.json), the questions with replies, accepting, thanks and
 * likes, and the users' health records, kept in memory.
 */
package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Question and record endpoints; the guide reads the hospitals and departments from here.
 */
class QuestionApi {
	/** A province (AddressProvice) with its cities. */
	private static class Province {
		String name;
		List<City> citys;
	}

	/** A city (AddressCity). */
	private static class City {
		int address_code;
		String name;
	}

	/** A hospital (Hospital) with its departments (Dept). */
	static class Hospital {
		int hospital_id;
		String name;
		String tel;
		String level;
		String address;
		double latitude;
		double longitude;
		int address_code;
		transient List<Dept> departments;
	}

	static class Dept {
		String department_id;
		String name;
	}

	/** A health record (Record): sex 1 man, 2 woman. */
	private static class Record {
		int record_id;
		String name;
		int sex;
		int age;
		String illness;
		transient String uid;
	}

	/** A question; answered as Question by question(). */
	private static class Question {
		int id;
		String uid;
		String content;
		long time;
		int addressCode;
		Hospital hospital;
		Record record;
		List<String> photos = new ArrayList<>();
		Set<String> goods = new HashSet<>();
		List<Reply> replies = new ArrayList<>();
	}

	/** A reply; status 0, 1 accepted, 2 accepted and thanked. */
	private static class Reply {
		int id;
		String uid;
		String content;
		long time;
		int status;
	}

	private static class Seed {
		List<Province> provinces;
		List<Hospital> hospitals;
	}

	private final ApiServer s;
	private final Seed seed = ApiServer.seed("seed-question.json", Seed.class);
	private final Map<Integer, Question> questions = new LinkedHashMap<>();
	private final List<Record> records = new ArrayList<>();

	QuestionApi(ApiServer s) {
		this.s = s;
		s.route("/question/city/address", r -> ok("total_count", seed.provinces.size(), "city_list", seed.provinces));
		s.route("/question/hospital/list", r -> hospitals(r, r.i("address_code", 0), "", Double.MAX_VALUE));
		s.route("/question/hospital/search", r -> hospitals(r, r.i("address_code", 0), r.need("hospital", "请输入医院名称"), Double.MAX_VALUE));
		s.route("/question/hospital/near", r -> hospitals(r, 0, "", r.i("kilometre", 5)));
		s.route("/question/department/list", r -> {
			List<Dept> list = new ArrayList<>();
			for (Dept d : hospital(r.i("hospital_id", 0)).departments) {
				if (d.name.contains(r.p("department"))) {
					list.add(d);
				}
			}
			return ok("total_count", list.size(), "department_list", list);
		});
		s.route("/question/ask", this::ask);
		s.route("/question/index", r -> {
			List<Object> list = list(r, r.i("hospital_id", 0), 0, null, "");
			return ok("total_count", list.size(), "question_list", new ArrayList<>(list.subList(0, Math.min(5, list.size()))));
		});
		s.route("/question/list", r -> page(r, list(r, r.i("hospital_id", 0), r.i("address_code", 0), mine(r), ""), "question_list"));
		s.route("/question/search", r -> page(r, list(r, r.i("hospital_id", 0), r.i("address_code", 0), mine(r),
				r.need("keywords", "请输入搜索内容")), "question_list"));
		s.route("/question/info", r -> {
			Question q = question(r);
			List<Object> replies = new ArrayList<>();
			for (Reply re : q.replies) {
				// the app takes the first reply's status as "an answer is accepted"
				replies.add(re.status > 0 ? 0 : replies.size(), map("reply_id", String.valueOf(re.id), "content", re.content,
						"reply_time", re.time, "status", re.status, "user", user(s.users.get(re.uid), null)));
			}
			return ok("total_count", replies.size(), "question_info", question(q, s.users.get(r.p("uid"))), "reply_list", replies);
		});
		s.route("/question/reply", r -> {
			ApiServer.User u = s.user(r);
			Question q = question(r);
			Reply re = new Reply();
			re.id = s.nextId();
			re.uid = u.uid;
			re.content = r.need("content", "请填写回复内容");
			re.time = now();
			q.replies.add(re);
			if (!q.uid.equals(u.uid)) {
				s.account.notify(s.users.get(q.uid), "8", "您的问题有了新回复：" + re.content);
			}
			return ok("result_msg", "回复成功");
		});
		s.route("/question/accept", r -> {
			Reply re = reply(r, 0);
			if (re.uid.equals(s.user(r).uid)) {
				throw fail("不能采纳自己的回复");
			}
			for (Reply x : question(r).replies) {
				if (x.status > 0) {
					throw fail("该问题已采纳过回复");
				}
			}
			re.status = 1;
			return ok("result_msg", "采纳成功");
		});
		s.route("/question/thanks", r -> {
			reply(r, 1).status = 2;
			return ok("result_msg", "感谢已送达");
		});
		s.route("/question/good", r -> {
			ApiServer.User u = s.user(r);
			Question q = question(r);
			boolean good = !q.goods.contains(u.uid);
			if (good) {
				q.goods.add(u.uid);
			} else {
				q.goods.remove(u.uid);
			}
			return ok("result_msg", good ? "点赞成功" : "已取消点赞", "good", good ? 1 : 0, "goods", q.goods.size());
		});
		s.route("/record/list", r -> {
			ApiServer.User u = s.user(r);
			List<Record> list = new ArrayList<>();
			for (Record re : records) {
				if (re.uid.equals(u.uid)) {
					list.add(0, re);
				}
			}
			return page(r, list, "record_list");
		});
		s.route("/record/create", r -> {
			Record re = new Record();
			re.uid = s.user(r).uid;
			record(r, re);
			re.record_id = s.nextId();
			records.add(re);
			return ok("result_msg", "添加成功");
		});
		s.route("/record/update", r -> {
			record(r, record(s.user(r), r.i("record_id", 0)));
			return ok("result_msg", "修改成功");
		});
		s.route("/record/delete", r -> {
			records.remove(record(s.user(r), r.i("record_id", 0)));
			return ok("result_msg", "删除成功");
		});
	}

	/** The hospitals in the city (0: all) whose names hold the text, within km of the request's position, nearest first. */
	private Object hospitals(ApiServer.Req r, int addressCode, String text, double km) {
		double lat = r.d("latitude");
		double lng = r.d("longitude");
		List<Hospital> list = new ArrayList<>();
		for (Hospital h : seed.hospitals) {
			if ((addressCode == 0 || h.address_code == addressCode) && h.name.contains(text)
					&& ApiServer.distance(lat, lng, h.latitude, h.longitude) <= km) {
				list.add(h);
			}
		}
		if (lat != 0 || lng != 0) {
			list.sort(Comparator.comparingDouble(h -> ApiServer.distance(lat, lng, h.latitude, h.longitude)));
		}
		return page(r, list, "hospital_list");
	}

	Hospital hospital(int id) {
		for (Hospital h : seed.hospitals) {
			if (h.hospital_id == id) {
				return h;
			}
		}
		throw fail("医院不存在");
	}

	Dept dept(int hospitalId, int id) {
		for (Dept d : hospital(hospitalId).departments) {
			if (d.department_id.equals(String.valueOf(id))) {
				return d;
			}
		}
		throw fail("科室不存在");
	}

	private String city(int code) {
		for (Province p : seed.provinces) {
			for (City c : p.citys) {
				if (c.address_code == code) {
					return c.name;
				}
			}
		}
		return null;
	}

	private Object ask(ApiServer.Req r) {
		ApiServer.User u = s.user(r);
		Question q = new Question();
		q.content = r.need("content", "请详细描述您的问题");
		int hospitalId = r.i("hospital_id", 0);
		int deptId = r.i("department_id", 0);
		if (deptId > 0 && hospitalId == 0) {
			throw fail("请先选择医院");
		}
		if (hospitalId > 0) {
			q.hospital = hospital(hospitalId);
		}
		if (deptId > 0) {
			dept(hospitalId, deptId);
		}
		q.addressCode = r.i("address_code", 0) > 0 ? r.i("address_code", 0) : q.hospital == null ? 0 : q.hospital.address_code;
		if (q.addressCode > 0 && city(q.addressCode) == null) {
			throw fail("城市不存在");
		}
		if (r.i("record_id", 0) > 0) {
			q.record = record(u, r.i("record_id", 0));
		}
		if (r.files("photos[]").size() > 3) {
			throw fail("最多上传3张图片");
		}
		for (ApiServer.Part p : r.files("photos[]")) {
			q.photos.add(s.upload(p));
		}
		q.id = s.nextId();
		q.uid = u.uid;
		q.time = now();
		questions.put(q.id, q);
		return ok("question_id", String.valueOf(q.id), "result_msg", "提问成功");
	}

	/** The user of a "mine" list (is_mine 1), else null. */
	private ApiServer.User mine(ApiServer.Req r) {
		return r.i("is_mine", 0) == 1 ? s.user(r) : null;
	}

	/** The questions of the hospital and city (0: any), of the user when given, holding the text; newest first. */
	private List<Object> list(ApiServer.Req r, int hospitalId, int addressCode, ApiServer.User mine, String text) {
		ApiServer.User viewer = s.users.get(r.p("uid"));
		List<Object> list = new ArrayList<>();
		for (Question q : questions.values()) {
			if ((hospitalId == 0 || q.hospital != null && q.hospital.hospital_id == hospitalId)
					&& (addressCode == 0 || q.addressCode == addressCode) && (mine == null || mine.uid.equals(q.uid))
					&& q.content.contains(text)) {
				list.add(0, question(q, viewer));
			}
		}
		return list;
	}

	private Question question(ApiServer.Req r) {
		Question q = questions.get(r.i("question_id", 0));
		if (q == null) {
			throw fail("问题不存在");
		}
		return q;
	}

	/** A question in the shape of Question, with the viewer's like. */
	private Map<String, Object> question(Question q, ApiServer.User viewer) {
		return map("question_id", String.valueOf(q.id), "content", q.content, "question_time", String.valueOf(q.time),
				"reply_count", String.valueOf(q.replies.size()), "city", city(q.addressCode), "hospital", q.hospital,
				"user", user(s.users.get(q.uid), city(q.addressCode)), "good", viewer != null && q.goods.contains(viewer.uid) ? 1 : 0,
				"goods", q.goods.size(), "photos", q.photos, "record", q.record);
	}

	/** An asker or replier in the shape of AccountUser, without the phone. */
	private static Map<String, Object> user(ApiServer.User u, String city) {
		return map("uid", u.uid, "user_name", u.user_name, "portrait", u.portrait, "sex", u.sex, "job", u.job,
				"city", city, "hospital", "");
	}

	/** The reply named by answer_id with the status, of a question the requesting user asked. */
	private Reply reply(ApiServer.Req r, int status) {
		Question q = question(r);
		if (!q.uid.equals(s.user(r).uid)) {
			throw fail("只有提问者可以操作");
		}
		for (Reply re : q.replies) {
			if (String.valueOf(re.id).equals(r.p("answer_id"))) {
				if (re.status != status) {
					throw fail(new String[] {"请先采纳该回复", "该回复已被采纳", "已感谢过该回复"}[re.status]);
				}
				return re;
			}
		}
		throw fail("回复不存在");
	}

	private Record record(ApiServer.User u, int id) {
		for (Record re : records) {
			if (re.record_id == id && re.uid.equals(u.uid)) {
				return re;
			}
		}
		throw fail("档案不存在");
	}

	/** Fills the record from the form. */
	private static void record(ApiServer.Req r, Record re) {
		String name = r.need("name", "请输入姓名");
		int age = r.i("age", 0);
		int sex = r.i("sex", 0);
		if (age < 1 || age > 150) {
			throw fail("请输入年龄");
		}
		if (sex != 1 && sex != 2) {
			throw fail("请选择性别");
		}
		re.illness = r.need("illness", "请描述您的病情");
		re.name = name;
		re.age = age;
		re.sex = sex;
	}
}
