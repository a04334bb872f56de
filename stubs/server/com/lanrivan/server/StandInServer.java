package com.lanrivan.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend, which can't be had: a JDK HttpServer on 127.0.0.1 with an in-memory
 * store. Records that only the operator of the real service would create are loaded at start from
 * stubs/server/data.json; what the app adds shows in later lists. One route table maps each path (the host
 * is ignored) to an operation on a named collection. Answers use the envelope {"code","msg","data"};
 * "888888" when a route that needs a session gets no valid token. SMS codes can't be sent: the server
 * keeps the code it issued and a test reads it with {@link #smsCode(String)}.
 */
public class StandInServer {
	private static final String OK = "000000";
	private static final String EXPIRED = "888888";

	private final Gson gson = new Gson();
	private final Map<String, JsonArray> store = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Random random = new Random();
	private HttpServer http;
	private String base;

	/** One operation on one collection; session routes answer 888888 without a valid token. */
	private static class Route {
		final String op;
		final String collection;
		final boolean session;

		Route(String op, String collection, boolean session) {
			this.op = op;
			this.collection = collection;
			this.session = session;
		}
	}

	private void route(String path, String op, String collection, boolean session) {
		routes.put(path, new Route(op, collection, session));
	}

	public StandInServer() {
		route("sy/photo/photo-movephoto-get", "list", "banners", false);
		route("sy/app/app-install-images", "list", "installImages", false);
		route("sy/app/version", "first", "versions", false);
		route("user/user/identify-send", "sendCode", null, false);
		route("user/user/send-identify-sms", "sendCode", null, false);
		route("user/user/register-and-login", "login", "users", false);
		route("user/user/login", "login", "users", false);
		route("user/user/user-info-get", "user", "users", true);
		route("user/user/user-agreement", "text", "agreement", false);
		route("user/user/user-quality-agreement", "text", "qualityAgreement", false);
		route("user/user/user-release-agreement", "text", "releaseAgreement", false);
	}

	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer();
		server.load();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		server.base = "http://127.0.0.1:" + server.http.getAddress().getPort();
		return server;
	}

	public String base() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code issued for this phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The records of a collection as they stand now. */
	public synchronized JsonArray records(String collection) {
		return collection(collection).deepCopy();
	}

	private void load() throws IOException {
		File file = new File("stubs/server/data.json");
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
			store.put(entry.getKey(), entry.getValue().getAsJsonArray());
		}
	}

	private JsonArray collection(String name) {
		JsonArray array = store.get(name);
		if (array == null) {
			array = new JsonArray();
			store.put(name, array);
		}
		return array;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
			if (path.startsWith("files/")) {
				JsonElement page = page(path.substring("files/".length()));
				if (page != null) {
					send(exchange, 200, "text/html;charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", image(path));
				}
				return;
			}
			Map<String, String> params = new HashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			JsonObject answer;
			synchronized (this) {
				answer = answer(path, params, exchange.getRequestHeaders().getFirst("token"));
			}
			send(exchange, 200, "application/json;charset=utf-8",
					gson.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String path, Map<String, String> params, String token) {
		Route route = routes.get(path);
		if (route == null) {
			return envelope("404000", "接口不存在: " + path, JsonNull.INSTANCE);
		}
		if (route.session && (token == null || !tokens.contains(token))) {
			return envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE);
		}
		switch (route.op) {
			case "list":
				return envelope(OK, "成功", matching(route.collection, params));
			case "first": {
				JsonArray all = collection(route.collection);
				return envelope(OK, "成功", all.size() == 0 ? JsonNull.INSTANCE : all.get(0));
			}
			case "text": {
				JsonArray all = collection(route.collection);
				return envelope(OK, "成功", all.size() == 0 ? JsonNull.INSTANCE : all.get(0));
			}
			case "sendCode":
				return sendCode(params.get("phone"));
			case "login":
				return login(path, params, route.collection);
			case "user":
				return detail(route.collection, "user_no", params.get("userNo"));
			default:
				throw new IllegalStateException("unknown operation " + route.op);
		}
	}

	/** The records whose fields equal every query parameter that the records carry. */
	private JsonArray matching(String name, Map<String, String> params) {
		JsonArray result = new JsonArray();
		for (JsonElement element : collection(name)) {
			boolean match = true;
			if (element.isJsonObject()) {
				JsonObject record = element.getAsJsonObject();
				for (Map.Entry<String, String> param : params.entrySet()) {
					JsonElement value = record.get(param.getKey());
					if (value != null && value.isJsonPrimitive() && !value.getAsString().equals(param.getValue())) {
						match = false;
					}
				}
			}
			if (match) {
				result.add(element);
			}
		}
		return result;
	}

	private JsonObject detail(String name, String key, String value) {
		for (JsonElement element : collection(name)) {
			JsonElement field = element.getAsJsonObject().get(key);
			if (field != null && field.getAsString().equals(value)) {
				return envelope(OK, "成功", element);
			}
		}
		return envelope("100404", "记录不存在", JsonNull.INSTANCE);
	}

	private JsonObject sendCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return envelope("100001", "手机号格式不正确", JsonNull.INSTANCE);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return envelope(OK, "验证码已发送", JsonNull.INSTANCE);
	}

	/** SMS login (type 2) checks the issued code and registers a new phone; password login (type 1) checks the MD5. */
	private JsonObject login(String path, Map<String, String> params, String name) {
		String phone = params.get("phone");
		JsonObject user = null;
		for (JsonElement element : collection(name)) {
			if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) {
				user = element.getAsJsonObject();
			}
		}
		if ("2".equals(params.get("type")) && path.endsWith("register-and-login")) {
			String code = smsCodes.get(phone);
			if (code == null || !code.equals(params.get("identifyCode"))) {
				return envelope("100002", "验证码错误", JsonNull.INSTANCE);
			}
			smsCodes.remove(phone);
			if (user == null) {
				int number = collection(name).size() + 1;
				user = new JsonObject();
				user.addProperty("user_no", String.valueOf(100000 + number));
				user.addProperty("phone", phone);
				user.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
				user.addProperty("nickName", "用户" + phone.substring(7));
				user.addProperty("storeId", "");
				user.addProperty("chat_username", "u" + phone);
				user.addProperty("chat_password", Long.toHexString(random.nextLong()));
				collection(name).add(user);
			}
		} else if (user == null || !user.has("password")
				|| !user.get("password").getAsString().equalsIgnoreCase(params.get("password"))) {
			return envelope("100003", "账号或密码错误", JsonNull.INSTANCE);
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.add(token);
		JsonObject data = user.deepCopy();
		data.remove("password");
		data.addProperty("token", token);
		data.addProperty("x_access_no", "x" + user.get("user_no").getAsString());
		return envelope(OK, "登录成功", data);
	}

	/** A page of the data file's "pages" by its name, or null. */
	private synchronized JsonElement page(String name) {
		for (JsonElement element : collection("pages")) {
			if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
				return element.getAsJsonObject().get("html");
			}
		}
		return null;
	}

	private JsonObject envelope(String code, String msg, JsonElement data) {
		JsonObject object = new JsonObject();
		object.addProperty("code", code);
		object.addProperty("msg", msg);
		object.add("data", data);
		return object;
	}

	/** A plain placeholder picture for the image addresses in the data file, coloured by its name. */
	private byte[] image(String path) throws IOException {
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				picture.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
