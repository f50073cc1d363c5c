/*
 * Stand-in for the app's servers (the shop API, the push server, the status report), started
 * in-process on 127.0.0.1:80 by the tests and the start command. Their host names reach it
 * through stubs/hosts (-Djdk.net.hosts.file). It keeps what it is sent and answers from it.
 */
package com.quavalio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopServer {

	/** the query of each status report, in order */
	public final List<Map<String, String>> statusReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** push server: registered tokens with their form fields */
	public final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

	private final HttpServer http;

	private ShopServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
	}

	public static ShopServer start() throws IOException {
		ShopServer server = new ShopServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
			if (host.equals("appupdate.example") && path.equals("/mobile/status.html")) {
				statusReports.add(query);
				answer(ex, 200, "OK");
			} else if (host.equals("www.shop.example") && path.equals("/m/api/review_preference.html")) {
				answer(ex, 200, new String(Files.readAllBytes(Paths.get("stubs/review_preference.json")), StandardCharsets.UTF_8));
			} else if (host.equals("push.store-service.example") && path.equals("/device.html")) {
				device(ex, query);
			} else {
				answer(ex, 404, "not found: " + host + path);
			}
		} finally {
			ex.close();
		}
	}

	private void device(HttpExchange ex, Map<String, String> query) throws IOException {
		if (ex.getRequestMethod().equals("POST")) {
			Map<String, String> form = parse(new String(body(ex), StandardCharsets.UTF_8));
			String token = form.get("token");
			if (token == null || token.isEmpty() || !"ANDROID".equals(form.get("type"))) {
				answer(ex, 400, "token and type ANDROID are required");
				return;
			}
			devices.put(token, form);
			answer(ex, 200, "Success");
		} else if (ex.getRequestMethod().equals("DELETE")) {
			if (devices.remove(query.get("token")) == null) {
				answer(ex, 404, "unknown token");
			} else {
				answer(ex, 200, "Success");
			}
		} else {
			answer(ex, 405, "method not allowed");
		}
	}

	static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
