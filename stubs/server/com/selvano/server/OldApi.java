/*
 * Stand-in backend (see StandInServer): the old app's API, plain form fields key, action, ...
 * dispatched on action. Answers are the shapes that the old tree's services parse: JSON arrays
 * with their keys, a number as text, or "error".
 */
package com.selvano.server;

import com.google.gson.JsonObject;

import java.util.Map;

class OldApi {
	private final Store s;

	OldApi(Store store) {
		this.s = store;
	}

	String answer(Map<String, String> p) {
		synchronized (s) {
			String action = p.get("action");
			switch (action == null ? "" : action) {
			case "PromotionStatistics": return promotion(p);
			default: return "error";
			}
		}
	}

	/** Counts a start of the app that a promoted hospital brought. */
	private String promotion(Map<String, String> p) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
		s.promotions.add(o);
		return String.valueOf(s.promotions.size());
	}
}
