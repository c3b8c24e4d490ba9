/*
 * Stand-in backend (see StandInServer): its state. Seed data comes from the JSON files in
 * stubs/server/data (or the folder named by the system property standin.data); what users create
 * (users, patients, orders, questions, follow-ups, consultations' messages, chat messages, follow
 * lists, feedback, collections, comments...) is kept in memory.
 */
package com.selvano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
	final Map<Integer, String> departments = new HashMap<Integer, String>();
	final List<JsonObject> hospitals = new ArrayList<JsonObject>();
	final List<JsonObject> doctors = new ArrayList<JsonObject>();
	final List<JsonObject> schedules = new ArrayList<JsonObject>();
	final List<JsonObject> users = new ArrayList<JsonObject>();
	final Map<String, Integer> bindings = new HashMap<String, Integer>();
	final Set<String> hospFocus = new HashSet<String>();
	final Set<String> docFocus = new HashSet<String>();
	final List<JsonObject> clients = new ArrayList<JsonObject>();
	final List<JsonObject> appointments = new ArrayList<JsonObject>();
	final List<JsonObject> questions = new ArrayList<JsonObject>();
	final List<JsonObject> consultations = new ArrayList<JsonObject>();
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> promotions = new ArrayList<JsonObject>();
	final List<JsonObject> reserves = new ArrayList<JsonObject>();
	final List<JsonObject> collects = new ArrayList<JsonObject>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	JsonArray adverts, favorables;
	JsonObject version, old;
	private final AtomicInteger ids = new AtomicInteger(1000);

	static Store load() throws IOException {
		Path dir = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
		Store s = new Store();
		for (JsonElement e : read(dir, "departments.json").getAsJsonArray()) {
			s.departments.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
		}
		s.hospitals.addAll(objects(read(dir, "hospitals.json")));
		s.doctors.addAll(objects(read(dir, "doctors.json")));
		s.users.addAll(objects(read(dir, "users.json")));
		s.questions.addAll(objects(read(dir, "questions.json")));
		s.consultations.addAll(objects(read(dir, "consultations.json")));
		s.messages.addAll(objects(read(dir, "messages.json")));
		JsonObject adv = read(dir, "adverts.json").getAsJsonObject();
		s.adverts = adv.getAsJsonArray("advimg");
		s.favorables = adv.getAsJsonArray("advlist");
		s.version = read(dir, "version.json").getAsJsonObject();
		s.old = read(dir, "old.json").getAsJsonObject();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JsonObject m : s.messages) m.addProperty("addtime", today + " " + m.get("time").getAsString());
		for (JsonObject plan : objects(read(dir, "schedules.json"))) s.addSchedules(plan);
		return s;
	}

	private static JsonElement read(Path dir, String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
	}

	static List<JsonObject> objects(JsonElement array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsJsonObject());
		return list;
	}

	/**
	 * A doctor's plan becomes dated slots for the next 7 days, labelled "星期一上午" etc.; on the
	 * plan's full_days (1 = tomorrow) the slots have no places.
	 */
	private void addSchedules(JsonObject plan) {
		String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar day = Calendar.getInstance();
		for (int i = 1; i <= 7; i++) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			String name = week[day.get(Calendar.DAY_OF_WEEK) - 1];
			for (JsonElement half : plan.getAsJsonArray("halves")) {
				JsonObject slot = new JsonObject();
				slot.addProperty("dpw_id", nextId());
				slot.addProperty("doc_id", plan.get("doc_id").getAsString());
				slot.addProperty("dept_id", plan.get("dept_id").getAsInt());
				slot.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
				slot.addProperty("time", name + half.getAsString());
				boolean full = plan.has("full_days") && plan.getAsJsonArray("full_days").contains(new com.google.gson.JsonPrimitive(i));
				slot.addProperty("capacity", full ? 0 : plan.get("capacity").getAsInt());
				schedules.add(slot);
			}
		}
	}

	/** A user's nickname. */
	public synchronized String userNickname(int id) {
		JsonObject u = user(id);
		return u == null ? null : str(u, "yhnc");
	}

	/** Whether the user follows the doctor. */
	public synchronized boolean follows(int userId, String docId) {
		return docFocus.contains(userId + ":" + docId);
	}

	/** How many follow-ups an answer has. */
	public synchronized int followUps(int answerId) {
		for (JsonObject q : questions) {
			for (JsonObject a : objects(q.getAsJsonArray("answer"))) {
				if (a.get("ans_id").getAsInt() == answerId) return a.getAsJsonArray("askchase").size();
			}
		}
		return -1;
	}

	/** How many messages a consultation has after the question. */
	public synchronized int consultationMessages(int dpid) {
		for (JsonObject c : consultations) if (c.get("dpa_id").getAsInt() == dpid) return c.getAsJsonArray("answer").size();
		return -1;
	}

	/** The newest chat message to a user. */
	public synchronized String lastMessageTo(String userId) {
		String last = null;
		for (JsonObject m : messages) if (str(m, "to_userid").equals(userId)) last = str(m, "content");
		return last;
	}

	/** A doctor (by account) writes to a user, as the doctors' side of the service does. */
	public synchronized void doctorWrites(String fromUserId, String toUserId, String content) {
		JsonObject m = new JsonObject();
		m.addProperty("from_userid", fromUserId);
		m.addProperty("to_userid", toUserId);
		m.addProperty("content", content);
		m.addProperty("addtime", now());
		messages.add(m);
	}

	/** How many bookings the old hospital pages made at a hospital. */
	public synchronized int bookings(int hosId) {
		int n = 0;
		for (JsonObject r : reserves) if (num(str(r, "hosid")) == hosId) n++;
		return n;
	}

	public synchronized int feedbackCount() {
		return feedback.size();
	}

	/** Sets the version the server offers. */
	public synchronized void setVersionCode(int code) {
		version.addProperty("vercode", code);
	}

	/** A new user account, of the patients' type "3". */
	JsonObject newUser(String name, String pwd, String yhnc, String yhtx) {
		JsonObject u = new JsonObject();
		u.addProperty("userid", nextId());
		u.addProperty("username", name);
		u.addProperty("pwd", pwd == null ? "" : pwd);
		u.addProperty("usertype", "3");
		u.addProperty("yhnc", yhnc == null ? name : yhnc);
		u.addProperty("yhtx", yhtx == null ? "" : yhtx);
		users.add(u);
		return u;
	}

	int nextId() {
		return ids.incrementAndGet();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(String s) {
		try {
			return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	JsonObject user(int id) {
		for (JsonObject u : users) if (u.get("userid").getAsInt() == id) return u;
		return null;
	}

	JsonObject userByName(String name) {
		for (JsonObject u : users) if (str(u, "username").equals(name)) return u;
		return null;
	}

	JsonObject hospital(int id) {
		for (JsonObject h : hospitals) if (h.get("hosp_id").getAsInt() == id) return h;
		return null;
	}

	JsonObject doctor(String id) {
		for (JsonObject d : doctors) if (str(d, "doc_id").equals(id)) return d;
		return null;
	}

	JsonObject doctorByUser(String userId) {
		for (JsonObject d : doctors) if (str(d, "user_id").equals(userId)) return d;
		return null;
	}

	JsonObject slot(int dpwId) {
		for (JsonObject s : schedules) if (s.get("dpw_id").getAsInt() == dpwId) return s;
		return null;
	}

	int booked(int dpwId) {
		int n = 0;
		for (JsonObject a : appointments) if (a.get("dpw_id").getAsInt() == dpwId) n++;
		return n;
	}

	/** Names of comma-separated department ids, in the same order. */
	String deptNames(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty()) continue;
			if (sb.length() > 0) sb.append(',');
			sb.append(departments.get(Integer.parseInt(id.trim())));
		}
		return sb.toString();
	}

	/** Pages of a list, 1-based. */
	static <T> List<T> page(List<T> list, String size, String index) {
		int s = num(size) > 0 ? num(size) : 15, i = Math.max(1, num(index));
		int from = Math.min(list.size(), (i - 1) * s);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + s)));
	}
}
