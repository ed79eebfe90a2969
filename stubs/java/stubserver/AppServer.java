/*
 * Stand-in for the app's JSON server, which can't be had here. It answers every ApiCallService
 * call from a JSON data file ("write": posts, "say": sayings, "si_code": birth-hour codes,
 * "today": {"sub1": [..] .. "sub6": [..]}) and keeps push registrations in memory.
 * Run: java -cp <class path> stubserver.AppServer <port> <data file>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppServer {
	private final JsonObject mData;
	private final HttpServer mServer;
	/** android_id -> {token, send} */
	private final Map<String, String[]> mRegistrations = new HashMap<>();

	/**
	 * Listens on loopback; port 0 takes a free one.
	 */
	public AppServer(int port, JsonObject data) throws IOException {
		mData = data;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			AppServer server = new AppServer(Integer.parseInt(args[0]), new Gson().fromJson(reader, JsonObject.class));
			server.start();
			System.out.println("serving on " + server.getUrl());
		}
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/**
	 * The base URL to give the app as its server.
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()));
		byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private synchronized JsonObject answer(String call, Map<String, String> q) {
		switch (call) {
			case "json_write.php":
				return listReply("write");
			case "json_write_hit.php": {
				if (!mData.has("write")) {
					return listReply("write");
				}
				List<JsonElement> posts = new ArrayList<>();
				mData.getAsJsonArray("write").forEach(posts::add);
				posts.sort((a, b) -> Integer.compare(hit(b), hit(a)));
				return reply("success", null, new Gson().toJsonTree(posts));
			}
			case "json_write_link.php": {
				if (!mData.has("write")) {
					return listReply("write");
				}
				JsonArray found = new JsonArray();
				for (JsonElement post : mData.getAsJsonArray("write")) {
					if (post.getAsJsonObject().get("wd_uid").getAsString().equals(q.get("wd_uid"))) {
						found.add(post);
					}
				}
				return reply("success", null, found);
			}
			case "json_say_day.php":
				return listReply("say");
			case "json_si_code.php":
				return listReply("si_code");
			case "json_today.php":
				return today(q);
			case "gcm.php": {
				if (isEmpty(q.get("token"))) {
					return reply("fail", null, null);
				}
				String send = q.getOrDefault("send", "Y");
				mRegistrations.put(String.valueOf(q.get("android_id")), new String[]{q.get("token"), send});
				return reply("success", send, null);
			}
			case "gcm_check.php":
			case "gcm_update.php": {
				String[] registration = mRegistrations.get(String.valueOf(q.get("android_id")));
				if (registration == null || !registration[0].equals(q.get("token"))) {
					return reply("fail", null, null);
				}
				if (call.equals("gcm_update.php")) {
					registration[1] = q.get("send");
				}
				return reply("success", registration[1], null);
			}
			default:
				return null;
		}
	}

	/**
	 * Each section is picked from its list by the profile, so different profiles read differently.
	 * A data file without "today" is answered with an HTTP error.
	 */
	private JsonObject today(Map<String, String> q) {
		if (!mData.has("today")) {
			return null;
		}
		String[] profile = {q.get("sex"), q.get("dal"), q.get("scd_uid"), q.get("month"), q.get("day")};
		if (!"true".equals(q.get("issaju"))) {
			return reply("fail", null, null);
		}
		for (String field : profile) {
			if (isEmpty(field)) {
				return reply("fail", null, null);
			}
		}
		JsonObject reading = new JsonObject();
		JsonObject sections = mData.getAsJsonObject("today");
		for (int i = 1; i <= 6; i++) {
			JsonArray texts = sections.getAsJsonArray("sub" + i);
			reading.add("sub" + i, texts.get(Math.floorMod(Objects.hash((Object[]) profile) + i, texts.size())));
		}
		return reply("success", null, reading);
	}

	/**
	 * The data file's list under key; "fail" when the file has none.
	 */
	private JsonObject listReply(String key) {
		return mData.has(key) ? reply("success", null, mData.get(key)) : reply("fail", null, null);
	}

	private static int hit(JsonElement post) {
		JsonElement hit = post.getAsJsonObject().get("hit");
		return hit == null ? 0 : hit.getAsInt();
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static JsonObject reply(String result, String send, JsonElement list) {
		JsonObject summery = new JsonObject();
		summery.addProperty("result", result);
		summery.addProperty("send", send);
		JsonObject reply = new JsonObject();
		reply.add("summery", summery);
		if (list != null) {
			reply.add("list", list);
		}
		return reply;
	}
}
