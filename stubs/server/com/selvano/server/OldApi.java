/*
 * Stand-in backend (see StandInServer): the old app's API, plain form fields key, action, ...
 * dispatched on action. Answers are the shapes that the old tree's services parse: JSON arrays
 * with their keys, a number as text, or "error". Hospitals and experts are the same seed as the
 * current API's (hospitals.json, doctors.json) with the old fields from old.json; users are shared.
 */
package com.selvano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.selvano.server.Store.num;
import static com.selvano.server.Store.str;

class OldApi {
	private static final int PAGE = 20;
	private final Store s;
	private final List<JsonObject> comments, experiences, letters, questions, answers, articles, images;

	OldApi(Store store) {
		this.s = store;
		comments = Store.objects(s.old.get("comments"));
		experiences = Store.objects(s.old.get("experiences"));
		letters = Store.objects(s.old.get("letters"));
		questions = Store.objects(s.old.get("questions"));
		answers = Store.objects(s.old.get("answers"));
		articles = Store.objects(s.old.get("articles"));
		images = Store.objects(s.old.get("images"));
	}

	String answer(Map<String, String> p) {
		synchronized (s) {
			String action = p.get("action");
			switch (action == null ? "" : action) {
			case "PromotionStatistics": return promotion(p);
			case "login": return login(p);
			case "feedback": return feedback(p);
			case "taoyiupdate": return update();
			case "adv": return s.old.get("adverts").toString();
			case "hosinfo": return hosinfo(p);
			case "findhoslist": return hospitals(p.get("admoffid"), p.get("prove"), p.get("city"), null, p.get("jwd"), p.get("pageindex"));
			case "findallhos": return hospitals(p.get("admid"), "", "", null, null, p.get("pageindex"));
			case "searchhosList": return hospitals("0", "", "", p.get("hosname"), null, p.get("pageindex"));
			case "nearbyhoslist": return hospitals("0", p.get("prove"), p.get("city"), null, p.get("jwd"), "1");
			case "answertjyy": return recommended(p);
			case "hosimage": return hosimage(p);
			case "gethosexperts": return experts(p);
			case "expert": return expert(p);
			case "comments": return rows(comments, "CHID", "CHHosID", p);
			case "addcomment": return add(comments, "CHID", "CHHosID", p, "CHContent", "CHName", "CHComTime");
			case "experiences": return rows(experiences, "UExId", "HosId", p);
			case "addexperience": return add(experiences, "UExId", "HosId", p, "UExContent", "FromUserName", "AddTime");
			case "letterlist": return rows(letters, "ULId", "HosId", p);
			case "addletter": return add(letters, "ULId", "HosId", p, "ULContent", "FromUserName", "AddTime");
			case "reserve": return reserve(p);
			case "questionlist": return questionlist(p);
			case "getquestion": return getquestion(p);
			case "getmyquestion": return myquestions(p);
			case "getmyanswer": return myanswers(p);
			case "addquestion": return addquestion(p);
			case "answerlist": return answerlist(p);
			case "addanswer": return addanswer(p);
			case "addcnda": return addcnda(p);
			case "addcollect": return addcollect(p);
			case "delcollect": return delcollect(p);
			case "collectlist": return collectlist(p);
			case "zixun": return zixun(p);
			case "getsearchdisarticle": return disarticles(p);
			case "modelsickpla": return byId("diseases", "SickPlaID", p.get("id"));
			case "getsearchdis": return search("diseases", "SickPlaName", p.get("keyword"));
			case "SymptomModel": return byId("symptoms", "ID", p.get("id"));
			case "searchsym": return search("symptoms", "Name", p.get("keyword"));
			default: return "error";
			}
		}
	}

	/** Counts a start of the app that a promoted hospital brought. */
	private String promotion(Map<String, String> p) {
		s.promotions.add(toJson(p));
		return String.valueOf(s.promotions.size());
	}

	// ---- users, feedback, version

	private String login(Map<String, String> p) {
		JsonObject u = s.userByName(p.get("username"));
		if (u == null || !str(u, "pwd").equals(p.get("password"))) return "error";
		JsonObject o = new JsonObject();
		o.addProperty("id", u.get("userid").getAsInt());
		o.addProperty("userName", str(u, "username"));
		o.addProperty("password", str(u, "pwd"));
		return "[" + o + "]";
	}

	private String feedback(Map<String, String> p) {
		JsonObject f = new JsonObject();
		f.addProperty("userid", p.get("userid"));
		f.addProperty("content", p.get("content"));
		f.addProperty("contacts", p.get("email"));
		s.feedback.add(f);
		return String.valueOf(s.feedback.size());
	}

	private String update() {
		JsonObject o = new JsonObject();
		o.addProperty("verName", str(s.version, "vername"));
		o.addProperty("verCode", s.version.get("vercode").getAsInt());
		o.addProperty("appName", str(s.version, "appname"));
		o.addProperty("fileName", str(s.version, "filename"));
		o.addProperty("url", str(s.version, "url"));
		return "[" + o + "]";
	}

	// ---- hospitals

	/** A hospital in the old shape: the seed hospital with its old fields (old.json "hospitals"). */
	private JsonObject hospital(JsonObject h) {
		int id = h.get("hosp_id").getAsInt();
		JsonObject extra = s.old.getAsJsonObject("hospitals").getAsJsonObject(String.valueOf(id));
		if (extra == null) extra = new JsonObject();
		String[] c = str(h, "coordinate").split(",");
		StringBuilder depts = new StringBuilder();
		for (JsonElement d : h.getAsJsonArray("depts")) depts.append(depts.length() > 0 ? "," : "").append(d.getAsInt());
		JsonObject o = new JsonObject();
		o.addProperty("HosId", id);
		o.addProperty("HosName", str(h, "hosp_name"));
		o.addProperty("HosLevel", h.get("hosp_level").getAsInt());
		o.addProperty("HosLvlName", str(s.old.getAsJsonObject("levels"), str(h, "hosp_level")));
		o.addProperty("HosTypeName", str(s.old.getAsJsonObject("types"), str(h, "hosp_type")));
		o.addProperty("HosBigPicUrl", str(h, "pic_url"));
		o.addProperty("HosMapUrl", c[0] + "|" + c[1] + "|" + str(h, "hosp_name"));
		o.addProperty("isAreaDoc", 0);
		o.addProperty("sort", h.get("score").getAsInt());
		o.addProperty("yypf", h.get("score").getAsInt() / 10.0);
		o.addProperty("HosProId", h.get("province_code").getAsInt());
		o.addProperty("HosCityId", h.get("city_code").getAsInt());
		o.addProperty("HosAreaId", 0);
		o.addProperty("AdmoffId", depts.toString());
		o.addProperty("AdmoffName", s.deptNames(depts.toString()));
		o.addProperty("distance", "");
		o.addProperty("GDDH", str(h, "telephone_num"));
		o.addProperty("HosTelephone", str(h, "telephone_num"));
		o.addProperty("HosAddress", str(h, "hosp_address"));
		o.addProperty("HosIntro", str(h, "brief_content"));
		o.addProperty("HosNetUrl", str(h, "hosp_url"));
		o.addProperty("hosishi", 0);
		o.addProperty("HmUid", 0);
		o.addProperty("hosvip", 0);
		o.addProperty("renzheng", "");
		o.addProperty("HosZXLink", str(h, "wap_zx"));
		for (String key : new String[] { "hosmobilelogo", "HosEmail", "HosBusRoute", "jyxz1", "yysj", "cws1", "fwdx1",
				"fwfs1", "ykzys1", "yblx1", "HosType1", "kynf1", "fzjg1", "syzxs1" }) {
			o.addProperty(key, "");
		}
		for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
		return o;
	}

	private String hosinfo(Map<String, String> p) {
		JsonObject h = s.hospital(num(p.get("hosid")));
		return h == null ? "[]" : "[" + hospital(h) + "]";
	}

	/**
	 * Hospitals by old department id (0 = any), province and city names ("" = any) and a part of
	 * the name; nearest first when a point "lat,lng" is given, with the distance in km; 20 a page.
	 */
	private String hospitals(String admoff, String prove, String city, String name, String jwd, String page) {
		int dept = num(admoff);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject h : s.hospitals) {
			if (dept != 0 && !h.getAsJsonArray("depts").contains(new com.google.gson.JsonPrimitive(dept))) continue;
			if (prove != null && !prove.isEmpty() && !str(h, "province").equals(prove)) continue;
			if (city != null && !city.isEmpty() && !str(h, "city").equals(city)) continue;
			if (name != null && !str(h, "hosp_name").contains(name)) continue;
			JsonObject o = hospital(h);
			if (jwd != null && jwd.contains(",")) {
				String[] me = jwd.split(","), at = str(h, "coordinate").split(",");
				double km = Math.hypot(Double.parseDouble(at[0]) - Double.parseDouble(me[1]),
						Double.parseDouble(at[1]) - Double.parseDouble(me[0])) * 111;
				o.addProperty("distance", String.format("%.2f", km));
			}
			list.add(o);
		}
		if (jwd != null && jwd.contains(",")) list.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, "distance"))));
		return array(Store.page(list, String.valueOf(PAGE), page));
	}

	/** Hospitals with the department of a question, for its asker. */
	private String recommended(Map<String, String> p) {
		JsonObject q = find(questions, "ID", num(p.get("qid")));
		return q == null ? "[]" : hospitals(str(q, "LBID"), "", "", null, null, "1");
	}

	private String hosimage(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : images) {
			if (i.get("HosId").getAsInt() == num(p.get("hosid")) && i.get("Type").getAsInt() == num(p.get("imagetype"))) list.add(i);
		}
		return list.isEmpty() ? "error" : array(list);
	}

	// ---- experts: the seed doctors in the old shape

	private JsonObject expert(JsonObject d) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", num(str(d, "doc_id")));
		o.addProperty("YYID", d.get("hosp_id").getAsInt());
		o.addProperty("KSID", str(d, "dept_c_id_many"));
		o.addProperty("KS", s.deptNames(str(d, "dept_c_id_many")));
		o.addProperty("XM", str(d, "doc_name"));
		o.addProperty("XB", str(s.old.getAsJsonObject("experts"), str(d, "doc_id")));
		o.addProperty("TX", "/images/advImages/img/doc/" + str(d, "doc_id") + ".png");
		o.addProperty("ZC", str(d, "position_name"));
		o.addProperty("SC", str(d, "expert_in"));
		o.addProperty("JJ", str(d, "intro"));
		o.addProperty("YSSWT", str(d, "doc_url"));
		return o;
	}

	private String experts(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : s.doctors) if (d.get("hosp_id").getAsInt() == num(p.get("hosid"))) list.add(expert(d));
		list = cursor(list, "ID", num(p.get("expertid")), p.get("loadtype"));
		return list.isEmpty() ? "error" : array(list);
	}

	private String expert(Map<String, String> p) {
		JsonObject d = s.doctor(p.get("expertid"));
		return d == null ? "error" : "[" + expert(d) + "]";
	}

	// ---- comments, experiences, letters, bookings

	/** A hospital's rows, newest first: "reflash" those above the id, "more" those below it. */
	private String rows(List<JsonObject> all, String idKey, String hosKey, Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : all) if (r.get(hosKey).getAsInt() == num(p.get("hosid"))) list.add(r);
		return array(cursor(list, idKey, num(p.get("id")), p.get("loadtype")));
	}

	private static List<JsonObject> cursor(List<JsonObject> list, String idKey, int id, String loadtype) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : list) {
			int rid = r.get(idKey).getAsInt();
			if ("more".equals(loadtype) ? rid < id : "reflash".equals(loadtype) ? rid > id : true) out.add(r);
		}
		out.sort(Comparator.comparingInt((JsonObject r) -> -r.get(idKey).getAsInt()));
		return out.subList(0, Math.min(PAGE, out.size()));
	}

	private String add(List<JsonObject> all, String idKey, String hosKey, Map<String, String> p,
			String contentKey, String nameKey, String timeKey) {
		String content = p.get("content"), name = p.containsKey("chname") ? p.get("chname") : p.get("name");
		if (content == null || content.trim().isEmpty() || s.hospital(num(p.get("hosid"))) == null) return "0";
		JsonObject r = new JsonObject();
		r.addProperty(idKey, s.nextId());
		r.addProperty(hosKey, num(p.get("hosid")));
		r.addProperty(contentKey, content);
		r.addProperty(nameKey, name == null ? "" : name);
		r.addProperty(timeKey, Store.now());
		if (!"CHID".equals(idKey)) r.addProperty("ExpertName", "");
		all.add(r);
		return r.get(idKey).getAsString();
	}

	private String reserve(Map<String, String> p) {
		if (s.hospital(num(p.get("hosid"))) == null || p.get("name") == null || p.get("name").trim().isEmpty()) return "error";
		if (p.get("yysj") == null || !p.get("yysj").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return "error";
		JsonObject r = toJson(p);
		r.addProperty("id", s.nextId());
		s.reserves.add(r);
		return r.get("id").getAsString();
	}

	private static JsonObject toJson(Map<String, String> p) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
		return o;
	}

	// ---- questions and answers

	private String questionlist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : questions) if (q.get("HmUid").getAsInt() == num(p.get("hmuid"))) list.add(question(q));
		return array(cursor(list, "ID", num(p.get("id")), p.get("loadtype")));
	}

	/** A question with its accepted or newest answer's text. */
	private JsonObject question(JsonObject q) {
		JsonObject o = q.deepCopy();
		String hdnr = "";
		for (JsonObject a : answers) {
			if (a.get("WTID").getAsInt() == q.get("ID").getAsInt() && (hdnr.isEmpty() || "1".equals(str(a, "SFZJDA")))) hdnr = str(a, "HDNR");
		}
		o.addProperty("HDNR", hdnr);
		o.addProperty("WTKSSJ", str(q, "TWSJ"));
		return o;
	}

	private String getquestion(Map<String, String> p) {
		JsonObject q = find(questions, "ID", num(p.get("wtid")));
		return q == null ? "[]" : "[" + question(q) + "]";
	}

	private String myquestions(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : questions) if (q.get("UserId").getAsInt() == num(p.get("userid"))) list.add(question(q));
		return array(cursor(list, "ID", num(p.get("id")), p.get("loadtype")));
	}

	/** The questions that the user answered. */
	private String myanswers(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : questions) {
			for (JsonObject a : answers) {
				if (a.get("WTID").getAsInt() == q.get("ID").getAsInt() && str(a, "HDZID").equals(p.get("userid"))) {
					list.add(question(q));
					break;
				}
			}
		}
		return array(cursor(list, "ID", num(p.get("id")), p.get("loadtype")));
	}

	private String addquestion(Map<String, String> p) {
		if (p.get("twbt") == null || p.get("twbt").trim().isEmpty()) return "0";
		JsonObject q = new JsonObject();
		q.addProperty("ID", s.nextId());
		q.addProperty("HmUid", num(p.get("hmuid")));
		int hosId = 0;
		for (Map.Entry<String, JsonElement> e : s.old.getAsJsonObject("hospitals").entrySet()) {
			if (num(str(e.getValue().getAsJsonObject(), "HmUid")) == num(p.get("hmuid"))) hosId = num(e.getKey());
		}
		q.addProperty("HosId", hosId);
		q.addProperty("UserId", num(p.get("twzid")));
		q.addProperty("TWZ", p.get("twz"));
		q.addProperty("TWBT", p.get("twbt"));
		q.addProperty("BQMS", p.get("bqms") == null ? "" : p.get("bqms"));
		q.addProperty("CSMC", p.get("csmc") == null ? "" : p.get("csmc"));
		q.addProperty("SFMC", "");
		q.addProperty("LBID", num(p.get("lbid")));
		q.addProperty("LBMC", s.departments.containsKey(num(p.get("lbid"))) ? s.departments.get(num(p.get("lbid"))) : "");
		q.addProperty("TWSJ", Store.now());
		q.addProperty("NMTW", p.get("NMTW") == null ? "0" : p.get("NMTW"));
		q.addProperty("SFZJDA", "0");
		q.addProperty("YHTX", "");
		questions.add(q);
		return q.get("ID").getAsString();
	}

	private String answerlist(Map<String, String> p) {
		JsonObject q = find(questions, "ID", num(p.get("wtid")));
		if (q == null) return "[]";
		JsonObject h = s.hospital(q.get("HosId").getAsInt());
		JsonObject hos = h == null ? new JsonObject() : hospital(h);
		JsonArray list = new JsonArray();
		for (JsonObject a : answers) {
			if (a.get("WTID").getAsInt() != q.get("ID").getAsInt()) continue;
			JsonObject o = a.deepCopy();
			o.addProperty("WTBT", str(q, "TWBT"));
			o.addProperty("HosId", str(q, "HosId"));
			o.addProperty("HosName", str(hos, "HosName"));
			o.addProperty("Hosvip", num(str(hos, "hosvip")));
			o.addProperty("GDDH", str(hos, "GDDH"));
			o.addProperty("HmUid", num(str(hos, "HmUid")));
			list.add(o);
		}
		return list.toString();
	}

	private String addanswer(Map<String, String> p) {
		JsonObject q = find(questions, "ID", num(p.get("qid")));
		if (q == null || p.get("hdnr") == null || p.get("hdnr").trim().isEmpty()) return "0";
		JsonObject a = new JsonObject();
		a.addProperty("ID", s.nextId());
		a.addProperty("WTID", q.get("ID").getAsInt());
		a.addProperty("HDNR", p.get("hdnr"));
		a.addProperty("HDSJ", Store.now());
		a.addProperty("HDZ", p.get("userName") == null ? "" : p.get("userName"));
		a.addProperty("YHLB", "0");
		a.addProperty("SFZJDA", "0");
		a.addProperty("HDZID", p.get("userid"));
		a.addProperty("YHTX", "");
		a.addProperty("YSID", "");
		answers.add(a);
		return a.get("ID").getAsString();
	}

	/** The asker accepts an answer. */
	private String addcnda(Map<String, String> p) {
		JsonObject a = find(answers, "ID", num(p.get("aid")));
		JsonObject q = a == null ? null : find(questions, "ID", a.get("WTID").getAsInt());
		if (q == null || !str(q, "UserId").equals(p.get("userid"))) return "0";
		a.addProperty("SFZJDA", "1");
		q.addProperty("SFZJDA", "1");
		return "1";
	}

	// ---- collections

	private String addcollect(Map<String, String> p) {
		if (num(p.get("userid")) == 0) return "0";
		JsonObject c = new JsonObject();
		c.addProperty("ID", s.nextId());
		c.addProperty("Title", p.get("title"));
		c.addProperty("Type", num(p.get("type")));
		c.addProperty("ObjectId", num(p.get("objectid")));
		c.addProperty("UserId", num(p.get("userid")));
		c.addProperty("HosId", num(p.get("hosid")));
		s.collects.add(c);
		return c.get("ID").getAsString();
	}

	private String delcollect(Map<String, String> p) {
		JsonObject c = find(s.collects, "ID", num(p.get("id")));
		return c != null && s.collects.remove(c) ? "1" : "0";
	}

	private String collectlist(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : s.collects) if (c.get("UserId").getAsInt() == num(p.get("userid"))) list.add(c);
		return array(list);
	}

	// ---- articles, diseases, symptoms

	/** The next 20 articles, newest first, that the app has not loaded yet ("ids"). */
	private String zixun(Map<String, String> p) {
		List<String> loaded = java.util.Arrays.asList(p.get("ids") == null ? new String[0] : p.get("ids").split(","));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : articles) if (!loaded.contains(str(a, "articleid"))) list.add(a);
		return array(cursor(list, "articleid", 0, ""));
	}

	private String disarticles(Map<String, String> p) {
		String key = p.get("keyword") == null ? "" : p.get("keyword");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : articles) if (!key.isEmpty() && (str(a, "articleName") + str(a, "content")).contains(key)) list.add(a);
		list = cursor(list, "articleid", num(p.get("id")), p.get("loadtype"));
		return list.isEmpty() ? "error" : array(list);
	}

	private String byId(String table, String idKey, String id) {
		for (JsonObject o : Store.objects(s.old.get(table))) if (str(o, idKey).equals(id)) return "[" + o + "]";
		return "[]";
	}

	private String search(String table, String nameKey, String keyword) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : Store.objects(s.old.get(table))) {
			if (keyword != null && !keyword.isEmpty() && str(o, nameKey).contains(keyword)) list.add(o);
		}
		return array(list);
	}

	// ----

	private static JsonObject find(List<JsonObject> list, String key, int id) {
		for (JsonObject o : list) if (o.get(key).getAsInt() == id) return o;
		return null;
	}

	private static String array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) a.add(o);
		return a.toString();
	}
}
