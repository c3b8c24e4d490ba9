/*
 * Stand-in backend (see StandInServer): the current app's API (UserApi, HospitalApi, DoctorApi,
 * YuyueApi, AskApi), dispatched on the action of the decoded request. Answers are the JSON shapes
 * that the app's parsers read.
 */
package com.selvano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.selvano.server.Store.num;
import static com.selvano.server.Store.str;

class NewApi {
	private final Store s;

	NewApi(Store store) {
		this.s = store;
	}

	String answer(String path, Map<String, String> p) {
		synchronized (s) {
			String action = p.get("action");
			switch (action == null ? "" : action) {
			case "reg": return reg(p);
			case "login": return login(p);
			case "editpwd": return editpwd(p);
			case "editnc": return editnc(p);
			case "feedback": return feedback(p);
			case "thirdlogin": return thirdlogin(p);
			case "binduser": return binduser(p);
			case "update": return "[" + s.version + "]";
			case "advimg": return s.adverts.toString();
			case "advlist": return s.favorables.toString();
			case "addhospfocus": return focus(s.hospFocus, p.get("userid") + ":" + p.get("hospid"), true, "关注成功");
			case "delhospfocus": return focus(s.hospFocus, p.get("userid") + ":" + p.get("hospid"), false, "已取消关注");
			case "addfocus": return focus(s.docFocus, p.get("userid") + ":" + p.get("docid"), true, "关注成功");
			case "delfocus": return focus(s.docFocus, p.get("userid") + ":" + p.get("docid"), false, "已取消关注");
			case "focushosplist": return focushosplist(p);
			case "msglist": return msglist(p);
			case "addmsg": return addmsg(p);
			case "hosplist": return hosplist(p);
			case "hospinfo": return hospinfo(p);
			case "nearbyhosp": return nearbyhosp(p);
			case "doclist": return doclist(p);
			case "docinfo": return docinfo(p);
			case "myzixunlist": return myzixunlist(p);
			case "zixunpar": return zixunpar(p);
			case "zixunzw": return zixunzw(p);
			case "docplanwork": return docplanwork(p);
			case "useritem": return useritem(p);
			case "adduseritem": return saveClient(p, null);
			case "edituseritem": return saveClient(p, p.get("uri_id"));
			case "addyuyue": return addyuyue(p);
			case "myplanlist": return myplanlist(p);
			case "myasklist": return myasklist(p);
			case "askpar": return askpar(p);
			case "zw": return zw(p);
			case "similarquestion": return similarquestion(p);
			case "addask": return addask(p);
			default: return state(-1, "unknown action");
			}
		}
	}

	static String state(int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return "[" + o + "]";
	}

	// ---- users

	private String reg(Map<String, String> p) {
		String name = p.get("username");
		if (name == null || name.isEmpty() || s.userByName(name) != null) return state(-1, "用户名已存在");
		JsonObject u = s.newUser(name, p.get("pwd"), p.get("yhnc"), "");
		u.addProperty("mail", p.get("mail"));
		u.addProperty("mobilephone", p.get("mobilephone"));
		u.addProperty("sex", p.get("sex"));
		u.addProperty("usertype", p.get("type"));
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("userid", u.get("userid").getAsInt());
		o.addProperty("yhnc", str(u, "yhnc"));
		o.addProperty("yhtx", str(u, "yhtx"));
		o.addProperty("msg", "注册成功");
		return "[" + o + "]";
	}

	private String login(Map<String, String> p) {
		JsonObject u = s.userByName(p.get("username"));
		if (u == null || !str(u, "pwd").equals(p.get("pwd"))) return "[{\"state\":\"-1\",\"msg\":\"用户名或密码错误\"}]";
		JsonObject o = userAnswer(u);
		o.addProperty("msg", "登录成功");
		return "[" + o + "]";
	}

	private JsonObject userAnswer(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("state", "1");
		o.addProperty("userid", str(u, "userid"));
		o.addProperty("usertype", str(u, "usertype"));
		o.addProperty("yhnc", str(u, "yhnc"));
		o.addProperty("yhtx", str(u, "yhtx"));
		o.addProperty("username", str(u, "username"));
		return o;
	}

	private String editpwd(Map<String, String> p) {
		JsonObject u = s.user(num(p.get("userid")));
		if (u == null || !str(u, "pwd").equals(p.get("oldpwd"))) return state(-1, "原密码错误");
		u.addProperty("pwd", p.get("newpwd"));
		return state(1, "密码修改成功");
	}

	private String editnc(Map<String, String> p) {
		JsonObject u = s.user(num(p.get("userid")));
		if (u == null || p.get("yhnc") == null || p.get("yhnc").isEmpty()) return state(-1, "修改失败");
		u.addProperty("yhnc", p.get("yhnc"));
		return state(1, "修改成功");
	}

	private String feedback(Map<String, String> p) {
		if (p.get("content") == null || p.get("content").trim().isEmpty()) return state(-1, "反馈内容不能为空");
		JsonObject f = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) f.addProperty(e.getKey(), e.getValue());
		s.feedback.add(f);
		return state(1, "反馈成功");
	}

	private String thirdlogin(Map<String, String> p) {
		Integer id = s.bindings.get(p.get("type") + ":" + p.get("key"));
		if (id == null) return "[{\"state\":\"-2\",\"msg\":\"未绑定\"}]";
		return "[" + userAnswer(s.user(id)) + "]";
	}

	private String binduser(Map<String, String> p) {
		if (p.get("key") == null || p.get("username") == null || s.userByName(p.get("username")) != null) {
			return "[{\"state\":\"-1\",\"msg\":\"绑定失败\"}]";
		}
		JsonObject u = s.newUser(p.get("username"), p.get("pwd"), p.get("yhnc"), p.get("yhtx"));
		s.bindings.put(p.get("type") + ":" + p.get("key"), u.get("userid").getAsInt());
		return "[{\"state\":\"1\",\"userid\":\"" + str(u, "userid") + "\",\"msg\":\"绑定成功\"}]";
	}

	private static String focus(java.util.Set<String> set, String key, boolean add, String msg) {
		if (add) set.add(key);
		else set.remove(key);
		return state(1, msg);
	}

	private String focushosplist(Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject h : s.hospitals) {
			if (s.hospFocus.contains(p.get("userid") + ":" + h.get("hosp_id").getAsInt())) list.add(h);
		}
		return list.size() == 0 ? "" : list.toString();
	}

	/** Chat messages to the user not yet delivered; each is delivered once. The sender is named by doctor id. */
	private String msglist(Map<String, String> p) {
		JsonArray list = new JsonArray();
		JsonObject to = s.user(num(p.get("userid")));
		for (JsonObject m : s.messages) {
			if (!str(m, "to_userid").equals(p.get("userid")) || m.has("delivered")) continue;
			JsonObject doctor = s.doctorByUser(str(m, "from_userid"));
			if (doctor == null) continue;
			m.addProperty("delivered", true);
			JsonObject o = new JsonObject();
			o.addProperty("content", str(m, "content"));
			o.addProperty("addtime", str(m, "addtime"));
			o.addProperty("frome_username", str(doctor, "doc_name"));
			o.addProperty("to_username", to == null ? "" : str(to, "username"));
			o.addProperty("to_userid", p.get("userid"));
			o.addProperty("from_urserid", str(doctor, "doc_id"));
			list.add(o);
		}
		return list.toString();
	}

	private String addmsg(Map<String, String> p) {
		if (p.get("msg") == null || p.get("touserid") == null) return state(-1, "发送失败");
		JsonObject m = new JsonObject();
		m.addProperty("from_userid", p.get("fromuserid"));
		m.addProperty("to_userid", p.get("touserid"));
		m.addProperty("content", p.get("msg"));
		m.addProperty("addtime", Store.now());
		s.messages.add(m);
		return state(1, "发送成功");
	}

	// ---- hospitals

	private boolean inArea(JsonObject h, int areaid) {
		return areaid == 0 || h.get("province_code").getAsInt() == areaid || h.get("city_code").getAsInt() == areaid;
	}

	private static boolean listed(String csv, String code) {
		for (String c : csv.split(",")) if (c.trim().equals(code)) return true;
		return false;
	}

	/** Hospitals that pass the department, level, type and insurance filters ("0" or none = any). */
	private List<JsonObject> filtered(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		int ksid = num(p.get("ksid")), level = num(p.get("level")), type = num(p.get("type")), yb = num(p.get("yb"));
		for (JsonObject h : s.hospitals) {
			if (ksid != 0 && !h.getAsJsonArray("depts").contains(new com.google.gson.JsonPrimitive(ksid))) continue;
			if (level != 0 && h.get("hosp_level").getAsInt() != level) continue;
			if (type != 0 && h.get("hosp_type").getAsInt() != type) continue;
			if (yb != 0 && !listed(str(h, "medical_insurance"), String.valueOf(yb))) continue;
			list.add(h);
		}
		return list;
	}

	private String hosplist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject h : filtered(p)) if (inArea(h, num(p.get("areaid")))) list.add(h);
		final String by = new String[] { null, "score", "letters", "answers" }[Math.min(3, Math.max(0, num(p.get("order"))))];
		if (by != null) list.sort(Comparator.comparingInt((JsonObject h) -> -h.get(by).getAsInt()));
		return toArray(Store.page(list, p.get("pagesize"), p.get("pageindex"))).toString();
	}

	private String hospinfo(Map<String, String> p) {
		JsonObject h = s.hospital(num(p.get("hospid")));
		if (h == null) return "";
		JsonObject o = h.deepCopy();
		o.addProperty("gzflag", s.hospFocus.contains(p.get("userid") + ":" + h.get("hosp_id").getAsInt()) ? "1" : "0");
		return o.toString();
	}

	/** Hospitals of the named province and city ("全国" or none = all), nearest to the point first. */
	private String nearbyhosp(Map<String, String> p) {
		final double x = parse(p.get("jwd_x")), y = parse(p.get("jwd_y"));
		String province = p.get("province") == null ? "" : p.get("province");
		String city = p.get("city") == null || "全国".equals(p.get("city")) ? "" : p.get("city");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject h : filtered(p)) {
			if (!province.isEmpty() && !str(h, "province").equals(province)) continue;
			if (!city.isEmpty() && !str(h, "city").equals(city) && !str(h, "province").equals(city.replace("市", ""))) continue;
			JsonObject o = h.deepCopy();
			String[] c = str(h, "coordinate").split(",");
			double d = Math.hypot(parse(c[0]) - x, parse(c[1]) - y);
			o.addProperty("distance", String.format("%.2f", d * 111));
			int docs = 0;
			for (JsonObject doc : s.doctors) if (doc.get("hosp_id").getAsInt() == h.get("hosp_id").getAsInt()) docs++;
			o.addProperty("doc_num", String.valueOf(docs));
			list.add(o);
		}
		list.sort(Comparator.comparingDouble((JsonObject o) -> parse(str(o, "distance"))));
		return toArray(list).toString();
	}

	private static double parse(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonArray toArray(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) a.add(o);
		return a;
	}

	// ---- doctors

	JsonObject doctorView(JsonObject d, String userid) {
		JsonObject o = d.deepCopy();
		JsonObject h = s.hospital(d.get("hosp_id").getAsInt());
		o.addProperty("hosp_dept_name", h == null ? "" : str(h, "hosp_name"));
		o.addProperty("dept_name_many", s.deptNames(str(d, "dept_c_id_many")));
		o.addProperty("gzflag", s.docFocus.contains(userid + ":" + str(d, "doc_id")) ? "1" : "0");
		return o;
	}

	private String doclist(Map<String, String> p) {
		int ksid = num(p.get("ksid")), areaid = num(p.get("areaid")), hospid = num(p.get("hospid"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : s.doctors) {
			JsonObject h = s.hospital(d.get("hosp_id").getAsInt());
			if (ksid != 0 && !listed(str(d, "dept_c_id_many"), String.valueOf(ksid))) continue;
			if (hospid != 0 && d.get("hosp_id").getAsInt() != hospid) continue;
			if (h == null || !inArea(h, areaid)) continue;
			list.add(doctorView(d, p.get("userid")));
		}
		return toArray(Store.page(list, p.get("pagesize"), p.get("pageindex"))).toString();
	}

	private String docinfo(Map<String, String> p) {
		JsonObject d = s.doctor(p.get("docid"));
		return d == null ? "" : doctorView(d, p.get("userid")).toString();
	}

	// ---- consultations

	private JsonObject consultation(int dpid) {
		for (JsonObject c : s.consultations) if (c.get("dpa_id").getAsInt() == dpid) return c;
		return null;
	}

	private JsonObject consultationAsk(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.remove("answer");
		JsonObject d = s.doctor(str(c, "doc_id"));
		o.addProperty("doc_name", d == null ? "" : str(d, "doc_name"));
		return o;
	}

	private String myzixunlist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : s.consultations) if (str(c, "user_id").equals(p.get("userid"))) list.add(consultationAsk(c));
		return toArray(Store.page(list, p.get("pagesize"), p.get("pageindex"))).toString();
	}

	private String zixunpar(Map<String, String> p) {
		JsonObject c = consultation(num(p.get("dpid")));
		if (c == null) return "[]";
		JsonObject o = new JsonObject();
		o.add("ask", consultationAsk(c));
		o.add("answer", c.getAsJsonArray("answer"));
		return "[" + o + "]";
	}

	private String zixunzw(Map<String, String> p) {
		JsonObject c = consultation(num(p.get("dpid")));
		if (c == null || p.get("content") == null || p.get("content").isEmpty()) return state(-1, "发送失败");
		JsonObject a = new JsonObject();
		a.addProperty("dpa_type", num(p.get("dpatype")));
		a.addProperty("content", p.get("content"));
		a.addProperty("add_time", Store.now());
		a.addProperty("user_name", p.get("username") == null ? "" : p.get("username"));
		a.addProperty("user_pic", p.get("userpic") == null ? "" : p.get("userpic"));
		c.getAsJsonArray("answer").add(a);
		return state(1, "发送成功");
	}

	// ---- appointments

	private String docplanwork(Map<String, String> p) {
		JsonArray list = new JsonArray();
		int deptid = num(p.get("deptid"));
		for (JsonObject slot : s.schedules) {
			if (!str(slot, "doc_id").equals(p.get("docid"))) continue;
			if (deptid != 0 && slot.get("dept_id").getAsInt() != deptid) continue;
			JsonObject o = new JsonObject();
			o.addProperty("dpw_id", str(slot, "dpw_id"));
			o.addProperty("date", str(slot, "date"));
			o.addProperty("time", str(slot, "time"));
			o.addProperty("isflag", s.booked(slot.get("dpw_id").getAsInt()) < slot.get("capacity").getAsInt() ? "1" : "0");
			list.add(o);
		}
		return list.toString();
	}

	private List<JsonObject> clientsOf(String userid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : s.clients) if (str(c, "user_id").equals(userid)) list.add(c);
		return list;
	}

	private String useritem(Map<String, String> p) {
		return toArray(clientsOf(p.get("userid"))).toString();
	}

	private String saveClient(Map<String, String> p, String uriId) {
		JsonObject c = null;
		if (uriId != null) {
			for (JsonObject x : clientsOf(p.get("userid"))) if (str(x, "uri_id").equals(uriId)) c = x;
			if (c == null) return state(-1, "就诊者不存在");
		} else {
			c = new JsonObject();
			c.addProperty("uri_id", s.nextId());
			c.addProperty("user_id", num(p.get("userid")));
			c.addProperty("add_time", Store.now());
			c.addProperty("state", 1);
		}
		if (p.get("uriname") == null || p.get("uriname").trim().isEmpty()) return state(-1, "姓名不能为空");
		c.addProperty("uri_name", p.get("uriname"));
		c.addProperty("relation", p.get("relation"));
		c.addProperty("legal_person_num", p.get("legal_person_num"));
		c.addProperty("contacts_phone", p.get("phone"));
		c.addProperty("sex", "女".equals(p.get("sex")) ? 2 : 1);
		c.addProperty("age", num(p.get("age")));
		c.addProperty("is_default", num(p.get("isdefault")));
		if (num(p.get("isdefault")) == 1) {
			for (JsonObject x : clientsOf(p.get("userid"))) x.addProperty("is_default", 0);
			c.addProperty("is_default", 1);
		}
		if (uriId == null) s.clients.add(c);
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("msg", uriId == null ? "添加成功" : "修改成功");
		o.addProperty("uri_id", c.get("uri_id").getAsInt());
		return "[" + o + "]";
	}

	private String addyuyue(Map<String, String> p) {
		JsonObject slot = s.slot(num(p.get("work_id")));
		if (slot == null) return "[{\"state\":\"-1\",\"msg\":\"该时段不存在\"}]";
		JsonObject client = null;
		for (JsonObject c : clientsOf(p.get("userid"))) if (str(c, "uri_id").equals(p.get("uri_id"))) client = c;
		if (client == null) return "[{\"state\":\"-1\",\"msg\":\"请选择就诊者\"}]";
		for (JsonObject a : s.appointments) {
			if (a.get("dpw_id").getAsInt() == slot.get("dpw_id").getAsInt() && str(a, "uri_id").equals(p.get("uri_id"))) {
				return "[{\"state\":\"-1\",\"msg\":\"该就诊者已预约此时段\"}]";
			}
		}
		if (s.booked(slot.get("dpw_id").getAsInt()) >= slot.get("capacity").getAsInt()) {
			return "[{\"state\":\"-1\",\"msg\":\"该时段已约满\"}]";
		}
		JsonObject a = new JsonObject();
		a.addProperty("dpr_id", s.nextId());
		a.addProperty("dpw_id", slot.get("dpw_id").getAsInt());
		a.addProperty("user_id", num(p.get("userid")));
		a.addProperty("user_name", p.get("username") == null ? "" : p.get("username"));
		a.addProperty("uri_id", p.get("uri_id"));
		a.addProperty("time", p.get("time"));
		a.addProperty("regnum", "A" + a.get("dpr_id").getAsInt());
		a.addProperty("add_time", Store.now());
		s.appointments.add(a);
		return "[{\"state\":\"1\",\"msg\":\"预约成功\",\"regnum\":\"" + str(a, "regnum") + "\"}]";
	}

	private String myplanlist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : s.appointments) {
			if (!str(a, "user_id").equals(p.get("userid"))) continue;
			JsonObject slot = s.slot(a.get("dpw_id").getAsInt());
			JsonObject d = s.doctor(str(slot, "doc_id"));
			JsonObject client = null;
			for (JsonObject c : s.clients) if (str(c, "uri_id").equals(str(a, "uri_id"))) client = c;
			JsonObject o = new JsonObject();
			o.addProperty("dpr_id", a.get("dpr_id").getAsInt());
			o.addProperty("dpw_id", a.get("dpw_id").getAsInt());
			o.addProperty("hosp_id", d.get("hosp_id").getAsInt());
			o.addProperty("hosp_dept_name", str(s.hospital(d.get("hosp_id").getAsInt()), "hosp_name"));
			o.addProperty("doc_id", num(str(d, "doc_id")));
			o.addProperty("doc_name", str(d, "doc_name"));
			o.addProperty("user_id", a.get("user_id").getAsInt());
			o.addProperty("user_name", str(a, "user_name"));
			o.addProperty("dept_c_id", slot.get("dept_id").getAsInt());
			o.addProperty("dept_name", s.departments.get(slot.get("dept_id").getAsInt()));
			o.addProperty("dept_c_id_many", str(d, "dept_c_id_many"));
			o.addProperty("dept_name_many", s.deptNames(str(d, "dept_c_id_many")));
			o.addProperty("legal_person_num", str(client, "legal_person_num"));
			o.addProperty("contacts_phone", str(client, "contacts_phone"));
			o.addProperty("add_time", str(a, "add_time"));
			o.addProperty("sex", client.get("sex").getAsInt());
			o.addProperty("age", client.get("age").getAsInt());
			o.addProperty("state", 1);
			o.addProperty("dpr_num", str(a, "regnum"));
			o.addProperty("dpw_date", str(slot, "date") + "T12:00:00");
			o.addProperty("time_bucket", str(slot, "time"));
			o.addProperty("dpr_name", str(client, "uri_name"));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("list", toArray(Store.page(list, p.get("pagesize"), p.get("pageindex"))));
		return o.toString();
	}

	// ---- questions

	private JsonObject question(int id) {
		for (JsonObject q : s.questions) if (q.get("que_id").getAsInt() == id) return q;
		return null;
	}

	private static JsonObject questionHead(JsonObject q) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "que_id", "title", "contents", "createdate", "user_id", "user_name", "queimg" }) {
			o.add(k, q.get(k));
		}
		return o;
	}

	private String myasklist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = s.questions.size() - 1; i >= 0; i--) {
			JsonObject q = s.questions.get(i);
			if (str(q, "user_id").equals(p.get("userid"))) list.add(questionHead(q));
		}
		return toArray(Store.page(list, p.get("pagesize"), p.get("pageindex"))).toString();
	}

	private String askpar(Map<String, String> p) {
		JsonObject q = question(num(p.get("queid")));
		if (q == null) return "[]";
		JsonArray answers = new JsonArray(), chases = new JsonArray();
		for (JsonObject a : Store.objects(q.getAsJsonArray("answer"))) {
			JsonObject d = s.doctor(str(a, "doc_id"));
			JsonObject o = a.deepCopy();
			o.remove("askchase");
			o.addProperty("doc_name", d == null ? "" : str(d, "doc_name"));
			o.addProperty("doc_img", d == null ? "" : str(d, "doc_pic"));
			o.addProperty("ans_user_name", d == null ? "" : str(d, "doc_name"));
			answers.add(o);
			for (JsonObject c : Store.objects(a.getAsJsonArray("askchase"))) chases.add(c);
		}
		JsonObject o = new JsonObject();
		o.add("question", questionHead(q));
		o.add("answer", answers);
		o.add("askchase", chases);
		return "[" + o + "]";
	}

	private String zw(Map<String, String> p) {
		int answerId = num(p.get("answerid"));
		for (JsonObject q : s.questions) {
			for (JsonObject a : Store.objects(q.getAsJsonArray("answer"))) {
				if (a.get("ans_id").getAsInt() != answerId) continue;
				if (p.get("content") == null || p.get("content").isEmpty()) return state(-1, "追问内容不能为空");
				JsonObject u = s.user(num(p.get("userid")));
				JsonObject c = new JsonObject();
				c.addProperty("cha_id", String.valueOf(s.nextId()));
				c.addProperty("ans_id", answerId);
				c.addProperty("chacontents", p.get("content"));
				c.addProperty("cha_time", Store.now());
				c.addProperty("cha_user_name", u == null ? "" : str(u, "username"));
				for (String k : new String[] { "ans_contents", "ans_time", "ans_user_id", "ans_user_name" }) c.addProperty(k, "");
				c.addProperty("audit_state", "0");
				a.getAsJsonArray("askchase").add(c);
				return state(1, "追问成功");
			}
		}
		return state(-1, "该回答不存在");
	}

	/** Questions of the same disease, then of the same department; answered ones first. */
	private String similarquestion(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String key : new String[] { "sickplaname", "deptname" }) {
			for (JsonObject q : s.questions) {
				if (p.get(key) != null && p.get(key).equals(str(q, key)) && !list.contains(q)) list.add(q);
			}
		}
		list.sort(Comparator.comparingInt((JsonObject q) -> -q.getAsJsonArray("answer").size()));
		JsonArray out = new JsonArray();
		for (JsonObject q : list.subList(0, Math.min(list.size(), Math.max(1, num(p.get("topnum")))))) {
			JsonObject o = new JsonObject();
			o.add("que_id", q.get("que_id"));
			o.add("title", q.get("title"));
			o.add("contents", q.get("contents"));
			out.add(o);
		}
		return out.toString();
	}

	private String addask(Map<String, String> p) {
		if (p.get("title") == null || p.get("title").trim().isEmpty() || p.get("contents") == null
				|| p.get("contents").trim().isEmpty()) {
			return state(-1, "标题和描述不能为空");
		}
		JsonObject q = new JsonObject();
		int id = s.nextId();
		q.addProperty("que_id", id);
		q.addProperty("title", p.get("title"));
		q.addProperty("contents", p.get("contents"));
		q.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		q.addProperty("user_id", num(p.get("userid")));
		q.addProperty("user_name", p.get("username") == null ? "" : p.get("username"));
		q.addProperty("docid", p.get("docid") == null ? "" : p.get("docid"));
		q.addProperty("deptname", p.get("deptname") == null ? "" : p.get("deptname"));
		q.addProperty("sickplaname", p.get("sickplaname") == null ? "" : p.get("sickplaname"));
		String img = "";
		if (p.get("queimg") != null && !p.get("queimg").isEmpty()) {
			img = "http://images.example/img/ask/" + id + ".jpg";
			s.uploads.put("/img/ask/" + id + ".jpg", Base64.getDecoder().decode(p.get("queimg")));
		}
		q.addProperty("queimg", img);
		q.add("answer", new JsonArray());
		s.questions.add(q);
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("msg", "提交成功");
		o.addProperty("que_id", id);
		return "[" + o + "]";
	}
}
