/*
 * Stand-in for the app's servers (the shop API with login, review items, image upload and review post,
 * the push server, the status report, Twitter's
 * OAuth 1.0a steps and status update), started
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
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {

	/** the query of each status report, in order */
	public final List<Map<String, String>> statusReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** the ids that tried to log in, in order; the accounts are those of stubs/accounts.properties */
	public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
	private final Properties accounts = new Properties();
	/** the review items served, as stubs/review_preference.json has them until a test sets others */
	public String reviewPreferences;
	/** stored review images by file name, and the posted reviews' fields in order */
	public final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
	public final List<Map<String, String>> reviews = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** push server: registered tokens with their form fields */
	public final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

	/** Twitter: the account that signs in on the authorize page, and the statuses posted */
	public String twitterScreenName = "shop_tester";
	public final List<String> tweets = Collections.synchronizedList(new ArrayList<String>());
	/** Twitter: request token -> verifier, access token -> screen name */
	private final Map<String, String> verifiers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private final Map<String, String> callbacks = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private final Map<String, String> accessTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private int issued;

	private final HttpServer http;

	private ShopServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/accounts.properties"), StandardCharsets.UTF_8)) {
			accounts.load(in);
		}
		reviewPreferences = new String(Files.readAllBytes(Paths.get("stubs/review_preference.json")), StandardCharsets.UTF_8);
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
				answer(ex, 200, reviewPreferences);
			} else if (host.equals("www.shop.example") && path.equals("/m/api/login.html")) {
				login(ex);
			} else if (host.equals("www.shop.example") && path.equals("/m/api/review_image.html")) {
				reviewImage(ex);
			} else if (host.equals("www.shop.example") && path.equals("/m/api/review_write.html")) {
				reviewWrite(ex);
			} else if (host.equals("push.store-service.example") && path.equals("/device.html")) {
				device(ex, query);
			} else if (host.equals("api.twitter.example")) {
				twitter(ex, path, query);
			} else {
				answer(ex, 404, "not found: " + host + path);
			}
		} finally {
			ex.close();
		}
	}

	private void login(HttpExchange ex) throws IOException {
		Map<String, String> form = parse(new String(body(ex), StandardCharsets.UTF_8));
		String id = form.getOrDefault("id", "");
		logins.add(id);
		if (!accounts.containsKey(id) || !accounts.getProperty(id).equals(form.get("password"))) {
			answer(ex, 401, "아이디 또는 비밀번호가 맞지 않습니다.");
			return;
		}
		ex.getResponseHeaders().add("Set-Cookie", "shop_key=" + UUID.randomUUID() + "; Path=/");
		ex.getResponseHeaders().add("Set-Cookie", "login_id=" + id + "; Path=/");
		answer(ex, 200, "OK");
	}

	private void reviewImage(HttpExchange ex) throws IOException {
		byte[] jpeg = multipart(ex).get("image");
		if (jpeg == null || jpeg.length < 2 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
			answer(ex, 400, "JPEG 사진만 올릴 수 있습니다.");
			return;
		}
		String name = "review_" + (images.size() + 1) + ".jpg";
		images.put(name, jpeg);
		answer(ex, 200, name);
	}

	/** A review needs the product, the text and a rating of 1 to 5 for each item that the server lists. */
	private void reviewWrite(HttpExchange ex) throws IOException {
		Map<String, String> review = new LinkedHashMap<String, String>();
		for (Map.Entry<String, byte[]> part : multipart(ex).entrySet()) {
			review.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
		}
		String refusal = null;
		try {
			JSONObject types = new JSONObject(reviewPreferences).getJSONObject("types");
			for (Iterator<String> keys = types.keys(); keys.hasNext() && refusal == null; ) {
				String key = keys.next();
				if (!review.getOrDefault(key, "").matches("[1-5]")) {
					refusal = types.getString(key) + " 평가가 없습니다.";
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (review.getOrDefault("branduid", "").isEmpty() || review.getOrDefault("content", "").trim().isEmpty()) {
			refusal = "상품과 상품평 내용이 필요합니다.";
		} else if (!review.getOrDefault("image", "").isEmpty() && !images.containsKey(review.get("image"))) {
			refusal = "사진을 찾을 수 없습니다.";
		}
		if (refusal != null) {
			answer(ex, 400, refusal);
			return;
		}
		reviews.add(review);
		answer(ex, 200, String.valueOf(reviews.size()));
	}

	/** the parts of a multipart/form-data body by name */
	static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=([^;]+).*", "$1");
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		for (String part : new String(body(ex), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
			if (name.find()) {
				parts.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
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

	/** OAuth 1.0a as twitter4j calls it: request token, authorize redirect, access token, status update */
	private void twitter(HttpExchange ex, String path, Map<String, String> query) throws IOException {
		Map<String, String> form = parse(new String(body(ex), StandardCharsets.UTF_8));
		Map<String, String> oauth = new LinkedHashMap<String, String>(form);
		String header = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
		while (m.find()) {
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}
		String token = oauth.get("oauth_token");
		synchronized (this) {
			// Only the presence of the consumer key and callback is checked here; oauth_signature,
			// timestamp and nonce are never verified, unlike Twitter, which refuses a request
			// whose signature does not match.
			if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_consumer_key") && oauth.containsKey("oauth_callback")) {
				String requestToken = "rt" + (++issued);
				verifiers.put(requestToken, "v" + issued);
				callbacks.put(requestToken, oauth.get("oauth_callback"));
				answer(ex, 200, "oauth_token=" + requestToken + "&oauth_token_secret=rs" + issued + "&oauth_callback_confirmed=true");
			} else if (path.equals("/oauth/authorize") && verifiers.containsKey(query.get("oauth_token"))) {
				String requestToken = query.get("oauth_token");
				// The authorize step redirects at once to the stored callback with the verifier,
				// with no sign-in or approval page, unlike Twitter, where the user must approve
				// the app first.
				ex.getResponseHeaders().set("Location", callbacks.get(requestToken) + "?oauth_token=" + requestToken
						+ "&oauth_verifier=" + verifiers.get(requestToken));
				answer(ex, 302, "");
			} else if (path.equals("/oauth/access_token") && token != null && oauth.get("oauth_verifier") != null
					&& oauth.get("oauth_verifier").equals(verifiers.remove(token))) {
				String accessToken = "at" + (++issued);
				accessTokens.put(accessToken, twitterScreenName);
				answer(ex, 200, "oauth_token=" + accessToken + "&oauth_token_secret=as" + issued + "&user_id=" + issued
						+ "&screen_name=" + twitterScreenName);
			} else if (path.equals("/1.1/statuses/update.json") && accessTokens.containsKey(token)) {
				// The status is stored as sent, with no length limit and no duplicate check,
				// unlike Twitter, which refuses over-long text and a repeat of the account's
				// latest status.
				String status = form.get("status");
				tweets.add(status);
				answer(ex, 200, statusJson(tweets.size(), status, accessTokens.get(token)));
			} else {
				answer(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			}
		}
	}

	private static String statusJson(int id, String text, String screenName) throws IOException {
		// created_at is the same fixed string for every status and user in this stub, unlike
		// Twitter, which reports when the status was actually posted.
		String date = "Wed Dec 16 12:00:00 +0000 2026";
		try {
			JSONObject user = new JSONObject().put("id", 1).put("screen_name", screenName).put("created_at", date);
			return new JSONObject().put("id", id).put("text", text).put("created_at", date).put("user", user).toString();
		} catch (JSONException e) {
			throw new IOException(e);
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
