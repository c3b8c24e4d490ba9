/*
 * Stand-in for the app's backend (the real server can't be had here): a small HTTP server on
 * 127.0.0.1 that answers the app's API posts from seed data (stubs/server/data) and keeps what
 * users create in memory. The app's hard-coded hosts reach it through the standard proxy setting
 * (http.proxyHost / http.proxyPort), which start() sets.
 *
 * Requests: POST /UserApi.aspx, /HospitalApi.aspx, /DoctorApi.aspx, /YuyueApi.aspx, /AskApi.aspx
 * with one form field "param" (the DES text that the app's DesUtil makes of "k=v&k=v"), dispatched
 * on action; POST of any other path with plain form fields key, action, ... (the old API, also
 * multipart); GET /img/... a placeholder picture; GET /download/... the update package.
 */
package com.selvano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
	private final HttpServer http;
	final Store store;
	private final NewApi newApi;
	private final OldApi oldApi;

	private StandInServer(Store store) throws IOException {
		this.store = store;
		this.newApi = new NewApi(store);
		this.oldApi = new OldApi(store);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
	}

	/** Starts a server on a free port of 127.0.0.1 and points the proxy setting at it. */
	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer(Store.load());
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (path.startsWith("/img/")) {
				byte[] upload = store.uploads.get(path);
				send(ex, 200, upload != null ? "image/jpeg" : "image/png", upload != null ? upload : Placeholder.png(path));
			} else if (path.startsWith("/download/")) {
				send(ex, 200, "application/vnd.android.package-archive", Placeholder.apk());
			} else if ("POST".equals(method)) {
				byte[] body = readAll(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				String answer;
				if (path.endsWith("Api.aspx") && !path.equals("/Api.aspx")) {
					Map<String, String> form = Forms.urlEncoded(new String(body, StandardCharsets.UTF_8));
					answer = newApi.answer(path, Forms.plain(Des.decode(form.get("param"))));
				} else {
					Map<String, String> form = type != null && type.startsWith("multipart/")
							? Forms.multipart(body, type) : Forms.urlEncoded(new String(body, StandardCharsets.UTF_8));
					answer = oldApi.answer(form);
					// The old screens fill their lists from worker threads before telling the
					// list; a network-like delay keeps a reply from landing before the first layout.
					pause(200);
				}
				send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Form bodies. */
	static class Forms {
		static Map<String, String> urlEncoded(String body) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
			return map;
		}

		/** The app's "k=v&k=v" text: values are raw, so a field ends only where "&name=" starts the next. */
		static Map<String, String> plain(String text) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (String pair : text.split("&(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
				int eq = pair.indexOf('=');
				if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			return map;
		}

		static Map<String, String> multipart(byte[] body, String type) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			Map<String, String> map = new LinkedHashMap<String, String>();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (head < 0 || name < 0) continue;
				String field = part.substring(name + 6, part.indexOf('"', name + 6));
				String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
				if (part.substring(0, head).contains("filename=")) map.put(field, "(" + value.length() + " bytes)");
				else map.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			return map;
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
