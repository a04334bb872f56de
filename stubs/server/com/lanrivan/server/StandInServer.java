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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend, which can't be had: a JDK HttpServer on 127.0.0.1 with an in-memory
 * store. The files in stubs/server/data/ hold the route table ("routes": path -> operation on a named
 * collection; the host is ignored) and the records that only the operator of the real service would create
 * ("records"); what the app adds, changes or deletes shows in later answers. Answers use the envelope
 * {"code","msg","data"}; "888888" when a route marked "session" gets no valid token. SMS codes can't be sent:
 * the server keeps the code it issued and a test reads it with {@link #smsCode(String)}. Payments answer
 * unpaid unless a test calls {@link #setPaid(boolean)}.
 *
 * A route: {"path", "op", "of": collection, "session": needs a login, "key": record field and "param": request
 * parameter naming one record (both default "id"), "mine": record field holding the session's user_no (lists
 * only the user's records, stamps new ones), "search": {"param", "fields"} substring filter, "set": fields
 * that add and update write}. Other request parameters filter lists where the records carry that field.
 */
public class StandInServer {
	private static final String OK = "000000";
	private static final String EXPIRED = "888888";

	private final Gson gson = new Gson();
	private final Map<String, JsonArray> store = new HashMap<>();
	private final Map<String, JsonObject> routes = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, JsonObject> sessions = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 1000;
	private boolean paid;
	private HttpServer http;
	private String base;

	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer();
		File[] data = new File("stubs/server/data").listFiles((dir, name) -> name.endsWith(".json"));
		Arrays.sort(data);
		for (File file : data) {
			server.load(file);
		}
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

	/** Only a test calls this: the pay routes then answer paid. */
	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	private void load(File file) throws IOException {
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		if (data.has("routes")) {
			for (JsonElement route : data.getAsJsonArray("routes")) {
				routes.put(route.getAsJsonObject().get("path").getAsString(), route.getAsJsonObject());
			}
		}
		if (data.has("records")) {
			for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("records").entrySet()) {
				collection(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
			}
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
				serveFile(exchange, path.substring("files/".length()));
				return;
			}
			Map<String, String> params = new HashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			byte[] upload = null;
			if (type != null && type.startsWith("multipart/form-data")) {
				upload = filePart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
			} else {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			JsonObject answer;
			synchronized (this) {
				answer = answer(path, params, exchange.getRequestHeaders().getFirst("token"), upload);
			}
			send(exchange, 200, "application/json;charset=utf-8",
					gson.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String path, Map<String, String> params, String token, byte[] upload) {
		JsonObject route = routes.get(path);
		if (route == null) {
			return envelope("404000", "接口不存在: " + path, JsonNull.INSTANCE);
		}
		JsonObject user = token == null ? null : sessions.get(token);
		if (flag(route, "session") && user == null) {
			return envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE);
		}
		String of = text(route, "of", null);
		switch (text(route, "op", "")) {
			case "list":
				return envelope(OK, "成功", matching(route, params, user));
			case "page":
				return envelope(OK, "成功", page(matching(route, params, user), params));
			case "first": {
				JsonArray all = matching(route, params, user);
				return envelope(OK, "成功", all.size() == 0 ? JsonNull.INSTANCE : all.get(0));
			}
			case "detail": {
				JsonObject record = find(route, params, user);
				return record == null ? envelope("100404", "记录不存在", JsonNull.INSTANCE) : envelope(OK, "成功", record);
			}
			case "add":
				return envelope(OK, "成功", add(route, params, user));
			case "update": {
				JsonObject record = find(route, params, user);
				if (record == null) {
					return envelope("100404", "记录不存在", JsonNull.INSTANCE);
				}
				write(record, params, route);
				return envelope(OK, "成功", record);
			}
			case "delete": {
				List<String> ids = Arrays.asList(params.getOrDefault(text(route, "param", "id"), "").split(","));
				JsonArray all = collection(of);
				for (int i = all.size() - 1; i >= 0; i--) {
					JsonObject record = all.get(i).getAsJsonObject();
					if (ids.contains(field(record, text(route, "key", "id"))) && owned(route, record, user)) {
						all.remove(i);
					}
				}
				return envelope(OK, "成功", JsonNull.INSTANCE);
			}
			case "pay":
				return paid ? envelope(OK, "支付成功", add(route, params, user))
						: envelope("300001", "支付未完成", JsonNull.INSTANCE);
			case "sendCode":
				return sendCode(params.get("phone"));
			case "login":
				return login(path, params, of);
			case "upload":
				return upload(of, upload);
			default:
				throw new IllegalStateException("unknown operation in route " + path);
		}
	}

	/** The records that every filter of the route and every request parameter they carry agree with. */
	private JsonArray matching(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonArray result = new JsonArray();
		JsonObject search = route.has("search") ? route.getAsJsonObject("search") : null;
		String needle = search == null ? "" : params.getOrDefault(search.get("param").getAsString(), "");
		for (JsonElement element : collection(text(route, "of", null))) {
			boolean match = true;
			if (element.isJsonObject()) {
				JsonObject record = element.getAsJsonObject();
				match = owned(route, record, user);
				for (Map.Entry<String, String> param : params.entrySet()) {
					JsonElement value = record.get(param.getKey());
					if (!param.getValue().isEmpty() && value != null && value.isJsonPrimitive()
							&& !value.getAsString().equals(param.getValue())) {
						match = false;
					}
				}
				if (!needle.isEmpty()) {
					boolean found = false;
					for (JsonElement name : search.getAsJsonArray("fields")) {
						found |= field(record, name.getAsString()).contains(needle);
					}
					match &= found;
				}
			}
			if (match) {
				result.add(element);
			}
		}
		return result;
	}

	/** A page in the app's shape: {"list", "hasNextPage", "nextPage"}; pageNum from 1, pageSize 10 unless given. */
	private JsonObject page(JsonArray all, Map<String, String> params) {
		int number = parseInt(params.get("pageNum"), 1);
		int size = parseInt(params.get("pageSize"), 10);
		JsonArray list = new JsonArray();
		for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
			list.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.add("list", list);
		page.addProperty("pageNum", number);
		page.addProperty("total", all.size());
		page.addProperty("hasNextPage", number * size < all.size());
		page.addProperty("nextPage", number * size < all.size() ? number + 1 : 0);
		return page;
	}

	private JsonObject find(JsonObject route, Map<String, String> params, JsonObject user) {
		String value = params.get(text(route, "param", "id"));
		for (JsonElement element : collection(text(route, "of", null))) {
			JsonObject record = element.getAsJsonObject();
			if (field(record, text(route, "key", "id")).equals(value) && owned(route, record, user)) {
				return record;
			}
		}
		return null;
	}

	private JsonObject add(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject record = new JsonObject();
		record.addProperty(text(route, "key", "id"), nextId++);
		if (route.has("mine") && user != null) {
			record.add(route.get("mine").getAsString(), user.get("user_no"));
		}
		write(record, params, route);
		collection(text(route, "of", null)).add(record);
		return record;
	}

	/** Writes the request parameters (but not the one naming the record) and the route's fixed fields. */
	private void write(JsonObject record, Map<String, String> params, JsonObject route) {
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!param.getKey().equals(text(route, "param", "id"))) {
				record.addProperty(param.getKey(), param.getValue());
			}
		}
		if (route.has("set")) {
			for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("set").entrySet()) {
				record.add(field.getKey(), field.getValue().deepCopy());
			}
		}
	}

	private boolean owned(JsonObject route, JsonObject record, JsonObject user) {
		return !route.has("mine") || (user != null && field(record, route.get("mine").getAsString())
				.equals(field(user, "user_no")));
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
			if (field(element.getAsJsonObject(), "phone").equals(phone)) {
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
				user = new JsonObject();
				user.addProperty("user_no", String.valueOf(nextId++));
				user.addProperty("phone", phone);
				user.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
				user.addProperty("nickName", "用户" + phone.substring(7));
				user.addProperty("storeId", "");
				user.addProperty("chat_username", "u" + phone);
				user.addProperty("chat_password", Long.toHexString(random.nextLong()));
				collection(name).add(user);
			}
		} else if (user == null || !field(user, "password").equalsIgnoreCase(params.get("password"))) {
			return envelope("100003", "账号或密码错误", JsonNull.INSTANCE);
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, user);
		JsonObject data = user.deepCopy();
		data.remove("password");
		data.addProperty("token", token);
		data.addProperty("x_access_no", "x" + field(user, "user_no"));
		return envelope(OK, "登录成功", data);
	}

	/** Keeps an uploaded file, served back under files/; answers [{"url", "no"}]. */
	private JsonObject upload(String name, byte[] file) {
		if (file == null || file.length == 0) {
			return envelope("100004", "没有文件", JsonNull.INSTANCE);
		}
		int no = nextId++;
		files.put("up" + no, file);
		JsonObject record = new JsonObject();
		record.addProperty("url", "{base}/files/up" + no);
		record.addProperty("no", no);
		collection(name).add(record);
		JsonArray data = new JsonArray();
		data.add(record);
		return envelope(OK, "上传成功", data);
	}

	private JsonObject envelope(String code, String msg, JsonElement data) {
		JsonObject object = new JsonObject();
		object.addProperty("code", code);
		object.addProperty("msg", msg);
		object.add("data", data);
		return object;
	}

	/** An uploaded file, a page of the data files' "pages", or a plain placeholder picture coloured by its name. */
	private void serveFile(HttpExchange exchange, String name) throws IOException {
		synchronized (this) {
			if (files.containsKey(name)) {
				send(exchange, 200, "application/octet-stream", files.get(name));
				return;
			}
			for (JsonElement element : collection("pages")) {
				if (field(element.getAsJsonObject(), "name").equals(name)) {
					send(exchange, 200, "text/html;charset=utf-8",
							field(element.getAsJsonObject(), "html").getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
		}
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				picture.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		send(exchange, 200, "image/png", out.toByteArray());
	}

	/** The content of the first part of a multipart body. */
	private static byte[] filePart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf("--" + boundary)) + 4;
		int end = text.indexOf("\r\n--" + boundary, start);
		return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
	}

	private static String text(JsonObject object, String name, String otherwise) {
		return object.has(name) ? object.get(name).getAsString() : otherwise;
	}

	private static boolean flag(JsonObject object, String name) {
		return object.has(name) && object.get(name).getAsBoolean();
	}

	private static String field(JsonObject record, String name) {
		JsonElement value = record.get(name);
		return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
	}

	private static int parseInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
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
