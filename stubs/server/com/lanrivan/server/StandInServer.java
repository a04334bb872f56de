package com.lanrivan.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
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
 * A route: {"path", "op", "of": collection, ...}. A path may end in "?name=value": that route then answers the
 * requests carrying this parameter value.
 * Generic operations: list, page, first, detail, add, update, delete, pay, sendCode, login, upload; "sections"
 * (a page with its list under the collection's name), "pageOrDelete" (deletes when the request names a record,
 * pages otherwise), "cycle" (steps a record through "states").
 * Computed operations (see their methods): quotation (a store's market quotation), toggle, reply, slots,
 * mechanic, cart, flip, buy, payAuthen, payFlow, withdraw, cardInfo, addCard (a card with the fields of its bank,
 * "banks" by card-number prefix "bin"), account (a chat account); for orders (collection "orders", see
 * ORDER_STATES): orders, order (the viewer's view), orderStep ("by" buyer or seller, "from" states, "set" the new
 * state), comment (a review of a finished order).
 * Route options:
 * - which record: "key" record field and "param" request parameter naming it (both default "id"); "own": the
 *   session user's single record in the collection (made from "init" when missing);
 * - filters: other request parameters filter lists where the records carry that field; "as": {"param":
 *   "recordField"} a parameter filtering on another field; "all": {"param": "value"} a value that filters
 *   nothing; "ignore": parameters that filter nothing; "where": field values every listed record must have;
 *   "search": {"param", "fields"} substring filter; "ofParam": a parameter naming the collection;
 * - owners: "session": needs a login; "mine": record field holding the session user's "owner" field (default
 *   user_no): lists only the user's records and stamps new ones;
 * - writing: "set": fields that add and update write; "rename": {"param": "field"} writes a parameter under
 *   another name; "bool": parameters stored as true/false ("1"/"0"); "each": one record per comma-separated
 *   value of that parameter; "user", "uploads", "json", "copy": see derive; "code": {"param", "phone"} the SMS
 *   code issued to that phone must come along;
 * - answers: "nest": {"name": {"sub": "recordField"}} objects a detail answer builds from record fields;
 *   "field": a detail answers that one field; "mark": flags records the user holds in another collection.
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

	/** Only a test calls this: adds a record to a collection, as if the operator had. */
	public synchronized void add(String collection, JsonObject record) {
		collection(collection).add(record);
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
			if (type != null && type.startsWith("multipart/")) {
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
		for (Map.Entry<String, String> param : params.entrySet()) {
			route = routes.getOrDefault(path + "?" + param.getKey() + "=" + param.getValue(), route);
		}
		if (route == null) {
			return envelope("404000", "接口不存在: " + path, JsonNull.INSTANCE);
		}
		JsonObject user = token == null ? null : sessions.get(token);
		if (flag(route, "session") && user == null) {
			return envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE);
		}
		if (route.has("ofParam")) {
			params = new HashMap<>(params);
			route = route.deepCopy();
			route.addProperty("of", params.remove(route.get("ofParam").getAsString()));
		}
		if (route.has("code") && !codeSent(route.getAsJsonObject("code"), params)) {
			return envelope("100002", "验证码错误", JsonNull.INSTANCE);
		}
		String of = text(route, "of", null);
		switch (text(route, "op", "")) {
			case "list": {
				JsonArray list = mark(route, matching(route, params, user), user);
				JsonArray nested = new JsonArray();
				for (JsonElement element : list) {
					nested.add(route.has("nest") ? nest(route, element.getAsJsonObject()) : element);
				}
				return envelope(OK, "成功", nested);
			}
			case "page":
				return envelope(OK, "成功", page(matching(route, params, user), params));
			case "first": {
				JsonArray all = matching(route, params, user);
				return envelope(OK, "成功", all.size() == 0 ? JsonNull.INSTANCE : all.get(0));
			}
			case "detail": {
				JsonObject record = find(route, params, user);
				return record == null ? envelope("100404", "记录不存在", JsonNull.INSTANCE)
						: envelope(OK, "成功", route.has("field") ? record.get(text(route, "field", null)) : marked(route, nest(route, record), user));
			}
			case "add":
				return envelope(OK, "成功", route.has("each") ? addEach(route, params, user) : add(route, params, user));
			case "update": {
				JsonObject record = find(route, params, user);
				if (record == null) {
					return envelope("100404", "记录不存在", JsonNull.INSTANCE);
				}
				write(record, params, route);
				derive(route, record, params, user);
				return envelope(OK, "成功", record);
			}
			case "sections": {
				JsonObject page = page(matching(route, params, user), params);
				page.add(of, page.remove("list"));
				return envelope(OK, "成功", page);
			}
			case "cycle": {
				JsonObject record = find(route, params, user);
				if (record == null) {
					return envelope("100404", "记录不存在", JsonNull.INSTANCE);
				}
				cycle(record, route.getAsJsonArray("states"));
				return envelope(OK, "成功", record);
			}
			case "pageOrDelete":
				if (!params.containsKey(text(route, "param", "id"))) {
					return envelope(OK, "成功", page(matching(route, params, user), params));
				}
				// falls through: the request names a record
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
			case "withdraw":
				return withdraw(route, params, user);
			case "cardInfo":
				return cardInfo(route, params);
			case "addCard": {
				JsonObject bank = bank(text(route, "banks", null), params.getOrDefault("bankCardNo", ""));
				if (bank == null) {
					return envelope("100209", "暂不支持该银行卡", JsonNull.INSTANCE);
				}
				JsonObject card = add(route, params, user);
				for (Map.Entry<String, JsonElement> entry : bank.entrySet()) {
					if (!entry.getKey().equals("bin") && (!card.has(entry.getKey()) || field(card, entry.getKey()).isEmpty())) {
						card.add(entry.getKey(), entry.getValue().deepCopy());
					}
				}
				return envelope(OK, "成功", card);
			}
			case "quotation":
				return field(user, "storeId").isEmpty() ? envelope("100005", "请先开通店铺", JsonNull.INSTANCE)
						: envelope(OK, "成功", quotation(route, params, user));
			case "sendCode":
				return sendCode(params.get("phone"));
			case "login":
				return login(path, params, of);
			case "toggle":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : toggle(route, params, user);
			case "reply":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : reply(route, params, user);
			case "slots":
				return envelope(OK, "成功", slots(route, user));
			case "mechanic":
				return envelope(OK, "认证成功", mechanic(route, params, user));
			case "upload":
				return upload(of, upload);
			case "orders":
				return envelope(OK, "成功", page(orders(params, user), params));
			case "order": {
				JsonObject order = order(params, user);
				return order == null ? envelope("100404", "订单不存在", JsonNull.INSTANCE) : envelope(OK, "成功", orderView(order, user));
			}
			case "orderStep":
				return orderStep(route, params, user);
			case "comment":
				return comment(route, params, user);
			case "account":
				return account(params);
			case "cart":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : cart(route, params, user);
			case "flip":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : flip(route, params, user);
			case "buy":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : buy(route, params, user);
			case "payAuthen":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : payAuthen(route, params, user);
			case "payFlow":
				return user == null ? envelope(EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE) : payFlow(route, params, user);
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
				if (route.has("where")) {
					for (Map.Entry<String, JsonElement> fixed : route.getAsJsonObject("where").entrySet()) {
						match &= field(record, fixed.getKey()).equals(fixed.getValue().getAsString());
					}
				}
				for (Map.Entry<String, String> param : params.entrySet()) {
					JsonElement value = record.get(text(option(route, "as"), param.getKey(), param.getKey()));
					if (!param.getValue().isEmpty() && value != null && value.isJsonPrimitive()
							&& !value.getAsString().equals(param.getValue()) && !listed(route, "ignore", param.getKey())
							&& !param.getValue().equals(text(option(route, "all"), param.getKey(), null))) {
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

	/** A detail in the shape its bean reads: each "nest" entry {"name": {"sub": "recordField"}} becomes an object. */
	private JsonObject nest(JsonObject route, JsonObject record) {
		if (!route.has("nest")) {
			return record;
		}
		JsonObject answer = record.deepCopy();
		for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("nest").entrySet()) {
			JsonObject object = new JsonObject();
			for (Map.Entry<String, JsonElement> sub : entry.getValue().getAsJsonObject().entrySet()) {
				JsonElement value = record.get(sub.getValue().getAsString());
				object.add(sub.getKey(), value == null ? JsonNull.INSTANCE : value.deepCopy());
			}
			answer.add(entry.getKey(), object);
		}
		return answer;
	}

	private JsonObject find(JsonObject route, Map<String, String> params, JsonObject user) {
		if (flag(route, "own")) {
			return own(route, user);
		}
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
			record.add(route.get("mine").getAsString(), user.get(text(route, "owner", "user_no")));
		}
		write(record, params, route);
		derive(route, record, params, user);
		collection(text(route, "of", null)).add(record);
		return record;
	}

	/** One record for each comma-separated value of the route's "each" parameter. */
	private JsonArray addEach(JsonObject route, Map<String, String> params, JsonObject user) {
		String name = text(route, "each", null);
		JsonArray added = new JsonArray();
		for (String value : params.getOrDefault(name, "").split(",")) {
			if (!value.trim().isEmpty()) {
				Map<String, String> one = new HashMap<>(params);
				one.put(name, value.trim());
				added.add(add(route, one, user));
			}
		}
		return added;
	}

	/**
	 * Fields the server fills itself: "user": {"field": "userField"} from the session's user; "uploads":
	 * {"param": "field"} the uploaded files whose numbers the parameter lists ("field[]": [{no, url, filePath,
	 * minfilePath}], else the first url); "json": {"param": "field"} a parameter holding JSON; "copy": {"of",
	 * "key", "fields": {"field": "otherField"}} fields of the record of another collection with the same key;
	 * "copyRow": {"of", "rows", "key", "param", "fields"} the same from the entry of a record's "rows" array that
	 * the request parameter "param" names.
	 */
	private void derive(JsonObject route, JsonObject record, Map<String, String> params, JsonObject user) {
		if (route.has("user") && user != null) {
			for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("user").entrySet()) {
				record.add(entry.getKey(), user.has(entry.getValue().getAsString())
						? user.get(entry.getValue().getAsString()).deepCopy() : JsonNull.INSTANCE);
			}
		}
		if (route.has("uploads")) {
			for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("uploads").entrySet()) {
				JsonArray files = new JsonArray();
				for (String no : params.getOrDefault(entry.getKey(), "").split("\\D+")) {
					for (JsonElement file : collection("uploads")) {
						if (!no.isEmpty() && field(file.getAsJsonObject(), "no").equals(no)) {
							JsonObject attachment = file.getAsJsonObject().deepCopy();
							attachment.add("filePath", attachment.get("url"));
							attachment.add("minfilePath", attachment.get("url"));
							files.add(attachment);
						}
					}
				}
				String name = entry.getValue().getAsString();
				if (files.size() > 0) {
					record.add(name.replace("[]", ""), name.endsWith("[]") ? files : files.get(0).getAsJsonObject().get("url"));
				}
			}
		}
		if (route.has("json")) {
			for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("json").entrySet()) {
				if (!params.getOrDefault(entry.getKey(), "").isEmpty()) {
					record.add(entry.getValue().getAsString(), new JsonParser().parse(params.get(entry.getKey())));
				}
			}
		}
		if (route.has("copy")) {
			JsonObject copy = route.getAsJsonObject("copy");
			String key = copy.get("key").getAsString();
			for (JsonElement other : collection(copy.get("of").getAsString())) {
				if (field(other.getAsJsonObject(), key).equals(field(record, key))) {
					for (Map.Entry<String, JsonElement> entry : copy.getAsJsonObject("fields").entrySet()) {
						if (other.getAsJsonObject().has(entry.getValue().getAsString())) {
							record.add(entry.getKey(), other.getAsJsonObject().get(entry.getValue().getAsString()).deepCopy());
						}
					}
				}
			}
		}
		if (route.has("copyRow")) {
			JsonObject copy = route.getAsJsonObject("copyRow");
			String wanted = params.getOrDefault(copy.get("param").getAsString(), "");
			for (JsonElement other : collection(copy.get("of").getAsString())) {
				JsonElement rows = other.getAsJsonObject().get(copy.get("rows").getAsString());
				for (JsonElement row : rows == null || !rows.isJsonArray() ? new JsonArray() : rows.getAsJsonArray()) {
					if (!wanted.isEmpty() && field(row.getAsJsonObject(), copy.get("key").getAsString()).equals(wanted)) {
						for (Map.Entry<String, JsonElement> entry : copy.getAsJsonObject("fields").entrySet()) {
							if (row.getAsJsonObject().has(entry.getValue().getAsString())) {
								record.add(entry.getKey(), row.getAsJsonObject().get(entry.getValue().getAsString()).deepCopy());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The quotation of the user's store, replacing its earlier one ("user", "copy" and "uploads" fill the store
	 * and the picture): the rows of the JSON parameter quotationData as quotationDataBeans {id, type, typeName,
	 * spec, prices, price (a number when one was given), weight}.
	 */
	private JsonObject quotation(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonArray all = collection(text(route, "of", null));
		for (int i = all.size() - 1; i >= 0; i--) {
			if (field(all.get(i).getAsJsonObject(), "storeId").equals(field(user, "storeId"))) {
				all.remove(i);
			}
		}
		JsonObject record = add(route, params, user);
		record.remove("quotationData");
		JsonArray rows = new JsonArray();
		if (params.containsKey("quotationData")) {
			for (JsonElement element : new JsonParser().parse(params.get("quotationData")).getAsJsonArray()) {
				JsonObject row = element.getAsJsonObject();
				JsonObject bean = new JsonObject();
				bean.addProperty("id", nextId++);
				bean.add("type", row.get("type"));
				bean.add("typeName", row.get("type"));
				bean.add("spec", row.get("spec"));
				bean.add("prices", row.get("price"));
				if (row.get("price").getAsString().matches("\\d+(\\.\\d+)?")) {
					bean.addProperty("price", row.get("price").getAsBigDecimal());
				}
				bean.add("weight", row.get("weight"));
				rows.add(bean);
			}
		}
		record.add("quotationDataBeans", rows);
		record.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		return record;
	}

	/** Writes the request parameters (but not the one naming the record) and the route's fixed fields. */
	private void write(JsonObject record, Map<String, String> params, JsonObject route) {
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!param.getKey().equals(text(route, "param", "id")) && !(route.has("uploads")
					&& route.getAsJsonObject("uploads").has(param.getKey())) && !(route.has("json")
					&& route.getAsJsonObject("json").has(param.getKey()))) {
				String name = route.has("rename") && route.getAsJsonObject("rename").has(param.getKey())
						? route.getAsJsonObject("rename").get(param.getKey()).getAsString() : param.getKey();
				if (listed(route, "bool", param.getKey())) {
					record.addProperty(name, "1".equals(param.getValue()) || "true".equals(param.getValue()));
				} else {
					record.addProperty(name, param.getValue());
				}
			}
		}
		if (route.has("set")) {
			for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("set").entrySet()) {
				record.add(field.getKey(), field.getValue().deepCopy());
			}
		}
	}

	/** Moves the record on to the state after the first of "states" whose fields it carries. */
	private void cycle(JsonObject record, JsonArray states) {
		int at = states.size() - 1;
		for (int i = states.size() - 1; i >= 0; i--) {
			boolean carries = true;
			for (Map.Entry<String, JsonElement> field : states.get(i).getAsJsonObject().entrySet()) {
				carries &= field(record, field.getKey()).equals(field.getValue().getAsString());
			}
			if (carries) {
				at = i;
			}
		}
		for (Map.Entry<String, JsonElement> field : states.get((at + 1) % states.size()).getAsJsonObject().entrySet()) {
			record.add(field.getKey(), field.getValue().deepCopy());
		}
	}

	private boolean owned(JsonObject route, JsonObject record, JsonObject user) {
		return !route.has("mine") || (user != null && field(record, route.get("mine").getAsString())
				.equals(field(user, text(route, "owner", "user_no"))));
	}

	/** The session user's record of a route marked "own", made from the route's "init" fields when missing. */
	private JsonObject own(JsonObject route, JsonObject user) {
		if (user == null) {
			return null;
		}
		for (JsonElement element : collection(text(route, "of", null))) {
			if (owned(route, element.getAsJsonObject(), user)) {
				return element.getAsJsonObject();
			}
		}
		JsonObject record = route.has("init") ? route.getAsJsonObject("init").deepCopy() : new JsonObject();
		record.add(text(route, "mine", "user_no"), user.get(text(route, "owner", "user_no")));
		collection(text(route, "of", null)).add(record);
		return record;
	}

	/** "code": {"param", "phone"}: the request carries the SMS code last issued to that phone; it is used up. */
	private boolean codeSent(JsonObject code, Map<String, String> params) {
		String phone = params.get(code.get("phone").getAsString());
		String sent = smsCodes.get(phone);
		if (sent == null || !sent.equals(params.get(code.get("param").getAsString()))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/**
	 * "mark": {"field", "of", "key", "yes", "no", "mine"}: each listed record (a copy) gets "field" = "yes" when the
	 * session user has a record in "of" with the same "key", else "no".
	 */
	private JsonArray mark(JsonObject route, JsonArray list, JsonObject user) {
		if (!route.has("mark")) {
			return list;
		}
		JsonObject mark = route.getAsJsonObject("mark");
		String key = mark.get("key").getAsString();
		JsonArray marked = new JsonArray();
		for (JsonElement element : list) {
			JsonObject record = element.getAsJsonObject().deepCopy();
			boolean has = false;
			for (JsonElement other : collection(mark.get("of").getAsString())) {
				has |= field(other.getAsJsonObject(), key).equals(field(record, key)) && owned(mark, other.getAsJsonObject(), user);
			}
			record.add(mark.get("field").getAsString(), mark.get(has ? "yes" : "no"));
			marked.add(record);
		}
		return marked;
	}

	/**
	 * A withdrawal: the pay password (MD5) must match the user's "wallet" record (an "own" route), the card ("bankId")
	 * must be one of the user's "cards" ({"of", "mine"}), the amount at most the usable balance; the balance goes
	 * down and a bill is added to "of".
	 */
	private JsonObject withdraw(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject wallet = own(route.getAsJsonObject("wallet"), user);
		if (field(wallet, "payPassword").isEmpty()) {
			return envelope("100204", "请先设置交易密码", JsonNull.INSTANCE);
		}
		if (!field(wallet, "payPassword").equalsIgnoreCase(params.get("password"))) {
			return envelope("100205", "交易密码错误", JsonNull.INSTANCE);
		}
		JsonObject card = null;
		JsonObject cards = route.getAsJsonObject("cards");
		for (JsonElement element : collection(text(cards, "of", null))) {
			if (field(element.getAsJsonObject(), "id").equals(params.get("bankId")) && owned(cards, element.getAsJsonObject(), user)) {
				card = element.getAsJsonObject();
			}
		}
		if (card == null) {
			return envelope("100207", "请选择银行卡", JsonNull.INSTANCE);
		}
		java.math.BigDecimal amount;
		try {
			amount = new java.math.BigDecimal(params.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			return envelope("100208", "提现金额有误", JsonNull.INSTANCE);
		}
		java.math.BigDecimal usable = new java.math.BigDecimal(field(wallet, "usableAmt").isEmpty() ? "0" : field(wallet, "usableAmt"));
		if (amount.signum() <= 0 || amount.compareTo(usable) > 0) {
			return envelope("100208", "可提现余额不足", JsonNull.INSTANCE);
		}
		wallet.addProperty("usableAmt", usable.subtract(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		String number = field(card, "bankCardNo");
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		JsonObject bill = new JsonObject();
		bill.addProperty("id", String.valueOf(nextId++));
		bill.add(text(route, "mine", "user_no"), user.get(text(route, "owner", "user_no")));
		bill.addProperty("title", "0");
		bill.addProperty("type", "0");
		bill.addProperty("detail", "提现-" + field(card, "bankName") + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
		bill.addProperty("remark", "提现到银行卡");
		bill.addProperty("amounts", "-" + amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		bill.addProperty("tradeTime", now);
		bill.addProperty("date", now.substring(0, 7));
		bill.addProperty("payType", "银行卡");
		bill.addProperty("flowNo", "TX" + System.currentTimeMillis());
		bill.add("ico", card.get("ico"));
		collection(text(route, "of", null)).add(bill);
		return envelope(OK, "提现已受理", bill);
	}

	/** The bank of a card number from the "of" dictionary (longest "bin" prefix), with the holder and a masked number. */
	private JsonObject cardInfo(JsonObject route, Map<String, String> params) {
		String number = params.getOrDefault("bankCardNo", "").replace(" ", "");
		JsonObject bank = bank(text(route, "of", null), number);
		if (bank == null) {
			return envelope("100209", "暂不支持该银行卡", JsonNull.INSTANCE);
		}
		JsonObject info = bank.deepCopy();
		info.remove("bin");
		info.addProperty("userName", params.getOrDefault("userName", ""));
		info.addProperty("bankCardNo", number);
		info.addProperty("bankCardNoShow", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4));
		return envelope(OK, "成功", info);
	}

	private JsonObject bank(String banks, String number) {
		JsonObject bank = null;
		for (JsonElement element : collection(banks)) {
			String bin = field(element.getAsJsonObject(), "bin");
			if (number.length() >= 12 && number.startsWith(bin) && (bank == null || bin.length() > field(bank, "bin").length())) {
				bank = element.getAsJsonObject();
			}
		}
		return bank;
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
	/**
	 * The real service gives every user a store (我的店铺 reads its storeId); a new user here takes the first
	 * store the data files leave without an owner ("user_no": ""), or none when all are taken.
	 */
	private String claimStore(String userNo) {
		for (JsonElement element : collection("stores")) {
			JsonObject store = element.getAsJsonObject();
			if (store.has("user_no") && field(store, "user_no").isEmpty()) {
				store.addProperty("user_no", userNo);
				return field(store, "storeId");
			}
		}
		return "";
	}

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
				user.addProperty("storeId", claimStore(field(user, "user_no")));
				user.addProperty("level", "1");
				user.addProperty("plus", "0");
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

	/**
	 * Order states ("state" of an "orders" record; none means unpay): status, statusName, the buyer's and the
	 * seller's buttonState, and the order-goods tab ("status" 02..05; 01 is all) that lists it for the buyer and
	 * for the seller.
	 */
	private static final String[][] ORDER_STATES = {
			{"confirm", "00", "待确认", "000", "000", "05", ""},
			{"unpay", "01", "待付款", "001", "000", "02", "02"},
			{"unship", "02", "待发货", "006", "002", "03", "03"},
			{"unreceive", "03", "待收货", "003", "007", "03", "03"},
			{"done", "04", "已完成", "004", "000", "04", "04"},
			{"commented", "05", "已完成", "000", "000", "04", "04"},
			{"cancel", "06", "已取消", "000", "000", "", "05"}};

	private static String[] orderState(JsonObject order) {
		for (String[] state : ORDER_STATES) {
			if (state[0].equals(field(order, "state"))) {
				return state;
			}
		}
		return ORDER_STATES[1];
	}

	/** The session user's orders, newest first: as buyer (buyUserId) or seller (sellUserId, type=sell), of one tab. */
	private JsonArray orders(Map<String, String> params, JsonObject user) {
		boolean sell = "sell".equals(params.get("type"));
		String tab = params.getOrDefault("status", "01");
		JsonArray result = new JsonArray();
		JsonArray all = collection("orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject order = all.get(i).getAsJsonObject();
			if (field(order, sell ? "sellUserId" : "buyUserId").equals(field(user, "user_no"))
					&& ("01".equals(tab) || "".equals(tab) || orderState(order)[sell ? 6 : 5].equals(tab))) {
				result.add(orderView(order, user));
			}
		}
		return result;
	}

	/** The order named by orderDetailId (or orderId) of which the session user is the buyer or the seller. */
	private JsonObject order(Map<String, String> params, JsonObject user) {
		String id = params.getOrDefault("orderDetailId", "");
		for (JsonElement element : collection("orders")) {
			JsonObject order = element.getAsJsonObject();
			if ((id.isEmpty() ? field(order, "orderId").equals(params.getOrDefault("orderId", "")) : field(order, "orderDetailId").equals(id))
					&& (field(order, "buyUserId").equals(field(user, "user_no")) || field(order, "sellUserId").equals(field(user, "user_no")))) {
				return order;
			}
		}
		return null;
	}

	/**
	 * An order as its buyer or seller sees it: state fields, amounts from price x quantity plus freight and
	 * inspection, the other party (storeName is the buyer's name for the seller), the store header and itself
	 * as the one sub-order.
	 */
	private JsonObject orderView(JsonObject order, JsonObject user) {
		JsonObject view = order.deepCopy();
		boolean buyer = field(order, "buyUserId").equals(field(user, "user_no"));
		String[] state = orderState(order);
		view.addProperty("status", order.has("flowStatus") ? field(order, "flowStatus") : state[1]);
		view.addProperty("statusName", state[2]);
		view.addProperty("buttonState", buyer ? state[3] : state[4]);
		view.addProperty("cancel", "confirm".equals(state[0]) || "unpay".equals(state[0]) ? "1" : "0");
		view.addProperty("updatePriceStatus", !buyer && "unpay".equals(state[0]) ? "1" : "0");
		java.math.BigDecimal total = decimal(order, "price").multiply(decimal(order, "quantity")).add(decimal(order, "logisticsAmt"))
				.add(decimal(order, "qualityAmt")).setScale(2, java.math.RoundingMode.HALF_UP);
		view.addProperty("amount", total.toPlainString());
		view.addProperty("orderAmt", total.toPlainString());
		view.addProperty("payAmount", total.toPlainString());
		view.addProperty("tailAmt", total.subtract(decimal(order, "buyBondAmt")).toPlainString());
		view.addProperty("goodsNum", "1");
		view.addProperty("title", field(order, "goodsTitile"));
		view.addProperty("chatType", buyer ? "联系卖家" : "联系买家");
		view.addProperty("chatTypeUserId", field(order, buyer ? "sellUserId" : "buyUserId"));
		for (JsonElement element : collection("users")) {
			if (!buyer && field(element.getAsJsonObject(), "user_no").equals(field(order, "buyUserId"))) {
				view.addProperty("storeName", field(element.getAsJsonObject(), "nickName"));
			}
		}
		for (JsonElement element : collection("stores")) {
			JsonObject store = element.getAsJsonObject();
			if (field(store, "storeId").equals(field(order, "storeId"))) {
				view.addProperty("ico", field(store, "ico"));
				view.addProperty("company", field(store, "company"));
				view.add("authorCompany", store.has("authorCompany") ? store.get("authorCompany") : new JsonPrimitive(false));
			}
		}
		int comments = 0;
		for (JsonElement element : collection("comments")) {
			comments += field(element.getAsJsonObject(), "storeId").equals(field(order, "storeId")) ? 1 : 0;
		}
		view.addProperty("commentNumber", comments);
		JsonArray subOrderInfos = new JsonArray();
		subOrderInfos.add(view.deepCopy());
		view.add("subOrderInfos", subOrderInfos);
		return view;
	}

	/** Moves an order of the session user ("by": buyer or seller) from a state in "from"; writes the parameters and "set". */
	private JsonObject orderStep(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject order = order(params, user);
		if (order == null) {
			return envelope("100404", "订单不存在", JsonNull.INSTANCE);
		}
		String role = field(order, "buyUserId").equals(field(user, "user_no")) ? "buyer" : "seller";
		if (!text(route, "by", role).equals(role) || !listed(route, "from", orderState(order)[0])) {
			return envelope("100405", "订单状态已变更，请刷新", JsonNull.INSTANCE);
		}
		write(order, params, route);
		return envelope(OK, "成功", orderView(order, user));
	}

	/** The buyer's review of a finished order: a record of the order's store in "of" (pictures from uploaded file nos). */
	private JsonObject comment(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject order = order(params, user);
		if (order == null || !field(order, "buyUserId").equals(field(user, "user_no")) || !"done".equals(orderState(order)[0])) {
			return envelope("100405", "该订单不能评价", JsonNull.INSTANCE);
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("id", nextId++);
		comment.addProperty("storeId", field(order, "storeId"));
		comment.addProperty("orderDetailId", field(order, "orderDetailId"));
		comment.addProperty("nickName", field(user, "nickName"));
		comment.addProperty("ico", field(user, "ico"));
		comment.addProperty("label", field(order, "goodsSpec"));
		for (String name : new String[]{"comment", "starts", "grade"}) {
			comment.addProperty(name, params.getOrDefault(name, ""));
		}
		JsonArray picture = new JsonArray();
		List<String> nos = Arrays.asList(params.getOrDefault("files", "").split(","));
		for (JsonElement element : collection("uploads")) {
			if (nos.contains(field(element.getAsJsonObject(), "no"))) {
				picture.add(element.getAsJsonObject().get("url"));
			}
		}
		comment.add("picture", picture);
		collection(text(route, "of", null)).add(comment);
		write(order, new HashMap<>(), route);
		return envelope(OK, "发布成功", comment);
	}

	/** The chat account of a user (userId: user_no) or of a store's owner (storeId; the store's user_no or the user's storeId). */
	private JsonObject account(Map<String, String> params) {
		String userId = params.getOrDefault("userId", "");
		String storeId = params.getOrDefault("storeId", "");
		for (JsonElement element : collection("stores")) {
			if (userId.isEmpty() && !storeId.isEmpty() && field(element.getAsJsonObject(), "storeId").equals(storeId)) {
				userId = field(element.getAsJsonObject(), "user_no");
			}
		}
		for (JsonElement element : collection("users")) {
			JsonObject user = element.getAsJsonObject();
			if (userId.isEmpty() ? !storeId.isEmpty() && field(user, "storeId").equals(storeId) : field(user, "user_no").equals(userId)) {
				JsonObject data = new JsonObject();
				for (String name : new String[]{"chat_username", "nickName", "ico"}) {
					data.addProperty(name, field(user, name));
				}
				return envelope(OK, "成功", data);
			}
		}
		return envelope("100404", "用户不存在", JsonNull.INSTANCE);
	}

	/** One record with its "mark" (see mark). */
	private JsonElement marked(JsonObject route, JsonObject record, JsonObject user) {
		JsonArray one = new JsonArray();
		one.add(record);
		return mark(route, one, user).get(0);
	}

	/** The goods of "goods" offering the spec (an entry of its buyGoodsSpecs), and that spec; null when none does. */
	private JsonObject[] spec(String specsId) {
		for (JsonElement element : collection("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if (goods.has("buyGoodsSpecs") && goods.get("buyGoodsSpecs").isJsonArray()) {
				for (JsonElement spec : goods.getAsJsonArray("buyGoodsSpecs")) {
					if (field(spec.getAsJsonObject(), "specsId").equals(specsId)) {
						return new JsonObject[]{goods, spec.getAsJsonObject()};
					}
				}
			}
		}
		return null;
	}

	/** Adds "cnt" of the spec "goodsId" to the user's cart entry of that spec, else to a new entry showing the goods. */
	private JsonObject cart(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject[] found = spec(params.getOrDefault("goodsId", ""));
		int cnt = parseInt(params.get("cnt"), 0);
		if (found == null) {
			return envelope("100404", "商品不存在", JsonNull.INSTANCE);
		}
		if (cnt < 1) {
			return envelope("100302", "请选择数量", JsonNull.INSTANCE);
		}
		for (JsonElement element : collection(text(route, "of", null))) {
			JsonObject entry = element.getAsJsonObject();
			if (owned(route, entry, user) && field(entry, "goodsId").equals(params.get("goodsId"))) {
				entry.addProperty("cnt", String.valueOf(parseInt(field(entry, "cnt"), 0) + cnt));
				return envelope(OK, "已加入购物车", entry);
			}
		}
		JsonObject entry = add(route, params, user);
		JsonObject goods = found[0];
		for (String name : new String[]{"totalId", "storeId", "storeName", "title", "label"}) {
			entry.addProperty(name, field(goods, name));
		}
		entry.addProperty("name", field(found[1], "title"));
		entry.addProperty("price", field(found[1], "price"));
		entry.addProperty("unit", field(found[1], "unit"));
		JsonArray pictures = goods.has("attachmentBeans") ? goods.getAsJsonArray("attachmentBeans") : new JsonArray();
		entry.addProperty("filePath", pictures.size() > 0 ? field(pictures.get(0).getAsJsonObject(), "filePath") : "");
		return envelope(OK, "已加入购物车", entry);
	}

	/** Removes the user's record whose "copy" key is the request's, else adds one (with the copied fields): on/off msgs. */
	private JsonObject flip(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject probe = new JsonObject();
		write(probe, params, route);
		String key = route.getAsJsonObject("copy").get("key").getAsString();
		JsonArray all = collection(text(route, "of", null));
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject record = all.get(i).getAsJsonObject();
			if (owned(route, record, user) && field(record, key).equals(field(probe, key))) {
				all.remove(i);
				return envelope(OK, text(route, "off", "已取消"), JsonNull.INSTANCE);
			}
		}
		return envelope(OK, text(route, "on", "成功"), add(route, params, user));
	}

	/**
	 * create-order: one unpaid "orders" record per line, all under one orderId. A line is the spec "goodsId" x
	 * "number", or each entry of the user's cart ("cart" collection) that "shoppingIds" lists, which then leaves the
	 * cart. "addressId" names the user's record of "addresses"; "typeNames": the type tag of each goods type.
	 */
	private JsonObject buy(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject address = null;
		for (JsonElement element : collection(text(route, "addresses", null))) {
			if (field(element.getAsJsonObject(), "id").equals(params.getOrDefault("addressId", ""))
					&& field(element.getAsJsonObject(), "user_no").equals(field(user, "user_no"))) {
				address = element.getAsJsonObject();
			}
		}
		if (address == null) {
			return envelope("100301", "请选择收货地址", JsonNull.INSTANCE);
		}
		java.util.List<String[]> lines = new java.util.ArrayList<>();
		JsonArray cart = collection(text(route, "cart", null));
		if (params.getOrDefault("shoppingIds", "").isEmpty()) {
			lines.add(new String[]{params.getOrDefault("goodsId", ""), params.getOrDefault("number", ""), null});
		} else {
			for (String id : params.get("shoppingIds").split(",")) {
				for (JsonElement element : cart) {
					JsonObject entry = element.getAsJsonObject();
					if (field(entry, "id").equals(id) && field(entry, "userNo").equals(field(user, "user_no"))) {
						lines.add(new String[]{field(entry, "goodsId"), field(entry, "cnt"), id});
					}
				}
			}
		}
		if (lines.isEmpty()) {
			return envelope("100404", "商品无法购买", JsonNull.INSTANCE);
		}
		for (String[] line : lines) {
			JsonObject[] found = spec(line[0]);
			if (found == null) {
				return envelope("100404", "商品不存在", JsonNull.INSTANCE);
			}
			if (parseInt(line[1], 0) < 1) {
				return envelope("100302", "购买数量不能小于1", JsonNull.INSTANCE);
			}
			if (parseInt(line[1], 0) > parseInt(field(found[1], "stock"), 0)) {
				return envelope("100303", "库存量不足", JsonNull.INSTANCE);
			}
		}
		String orderId = String.valueOf(nextId++);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject first = null;
		for (String[] line : lines) {
			JsonObject goods = spec(line[0])[0];
			JsonObject spec = spec(line[0])[1];
			JsonObject order = new JsonObject();
			order.addProperty("orderId", orderId);
			order.addProperty("orderDetailId", String.valueOf(nextId++));
			order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + field(order, "orderDetailId"));
			order.add("buyUserId", user.get("user_no"));
			String seller = "";
			for (JsonElement owner : collection("users")) {
				if (!field(goods, "storeId").isEmpty() && field(owner.getAsJsonObject(), "storeId").equals(field(goods, "storeId"))) {
					seller = field(owner.getAsJsonObject(), "user_no");
				}
			}
			order.addProperty("sellUserId", seller);
			for (String name : new String[]{"storeId", "storeName", "type", "needType", "unit"}) {
				order.addProperty(name, field(goods, name));
			}
			order.addProperty("goodsId", field(goods, "totalId"));
			order.addProperty("goodsName", field(goods, "name"));
			order.addProperty("goodsTitile", field(goods, "title"));
			order.addProperty("typeName", text(option(route, "typeNames"), field(goods, "type"), ""));
			order.addProperty("barginName", "1".equals(field(goods, "bargain")) ? "可议价" : "不议价");
			order.add("goodsAttachments", goods.has("goodsAttachments") ? goods.get("goodsAttachments").deepCopy() : new JsonArray());
			order.addProperty("specsId", field(spec, "specsId"));
			order.addProperty("goodsSpec", field(spec, "title"));
			order.addProperty("price", field(spec, "price"));
			order.addProperty("quantity", line[1]);
			order.addProperty("logisticsAmt", "0.00");
			order.addProperty("qualityAmt", "0.00");
			order.addProperty("buyBondAmt", "0.00");
			order.addProperty("remark", params.getOrDefault("remark", ""));
			order.addProperty("orderTime", now);
			JsonObject to = new JsonObject();
			to.addProperty("name", field(address, "userName"));
			to.addProperty("phone", field(address, "phone"));
			to.addProperty("address", field(address, "province") + field(address, "city") + field(address, "district")
					+ field(address, "address"));
			order.add("address", to);
			order.addProperty("state", "unpay");
			collection("orders").add(order);
			first = first == null ? order : first;
			for (int i = cart.size() - 1; line[2] != null && i >= 0; i--) {
				if (field(cart.get(i).getAsJsonObject(), "id").equals(line[2])) {
					cart.remove(i);
				}
			}
		}
		JsonObject data = new JsonObject();
		for (String name : new String[]{"orderId", "orderDetailId", "type", "needType"}) {
			data.addProperty(name, field(first, name));
		}
		return envelope(OK, "下单成功", data);
	}

	/**
	 * pay-authen: a payment flow (a record of "of") for an unpaid order of the buyer. With "payPassword" (MD5) it must
	 * match the user's record of the "wallet" option and an SMS code goes to the user's phone for the second step;
	 * an Alipay flow ("payType") carries the order string its SDK takes.
	 */
	private JsonObject payAuthen(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject order = order(params, user);
		if (order == null || !field(order, "buyUserId").equals(field(user, "user_no")) || !"unpay".equals(orderState(order)[0])) {
			return envelope("100405", "订单状态已变更，请刷新", JsonNull.INSTANCE);
		}
		if (params.containsKey("payPassword")) {
			JsonObject wallet = own(route.getAsJsonObject("wallet"), user);
			if (field(wallet, "payPassword").isEmpty()) {
				return envelope("100204", "请先设置交易密码", JsonNull.INSTANCE);
			}
			if (!field(wallet, "payPassword").equalsIgnoreCase(params.get("payPassword"))) {
				return envelope("100205", "交易密码错误", JsonNull.INSTANCE);
			}
		}
		JsonObject flow = add(route, params, user);
		flow.remove("payPassword");
		for (String name : new String[]{"orderId", "orderDetailId", "type", "needType"}) {
			flow.addProperty(name, field(order, name));
		}
		if ("alipay".equals(params.get("payType"))) {
			flow.addProperty("payCode", "ALI" + field(flow, "flowNo"));
			flow.addProperty("orderString", "out_trade_no=" + field(flow, "flowNo") + "&total_amount=" + params.get("payAmount"));
			return envelope(OK, "成功", flow);
		}
		sendCode(field(user, "phone"));
		return envelope(OK, "验证码已发送", flow);
	}

	/**
	 * paymen: the second step of a flow of the user. A card flow needs the SMS code sent to the user's phone, an
	 * Alipay one Alipay's "9000"; it is paid only when a test set payments paid. The flow's orders then take "set".
	 */
	private JsonObject payFlow(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject flow = find(route, params, user);
		if (flow == null) {
			return envelope("100404", "支付流水不存在", JsonNull.INSTANCE);
		}
		boolean alipay = "alipay".equals(field(flow, "payType"));
		String phone = field(user, "phone");
		if (!alipay && (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(params.get("code")))) {
			return envelope("100002", "验证码错误", JsonNull.INSTANCE);
		}
		if (!paid || (alipay && !"9000".equals(params.get("thirdPayStatus")))) {
			return envelope("300001", "支付未完成", JsonNull.INSTANCE);
		}
		smsCodes.remove(phone);
		for (JsonElement element : collection("orders")) {
			JsonObject order = element.getAsJsonObject();
			if (field(order, "orderId").equals(field(flow, "orderId")) && field(order, "buyUserId").equals(field(user, "user_no"))) {
				write(order, new HashMap<>(), route);
			}
		}
		JsonObject data = new JsonObject();
		for (String name : new String[]{"type", "orderDetailId", "orderId", "needType"}) {
			data.addProperty(name, field(flow, name));
		}
		return envelope(OK, "支付成功", data);
	}

	private static java.math.BigDecimal decimal(JsonObject record, String name) {
		try {
			return new java.math.BigDecimal(field(record, name));
		} catch (NumberFormatException e) {
			return java.math.BigDecimal.ZERO;
		}
	}

	private static JsonObject option(JsonObject route, String name) {
		return route.has(name) ? route.getAsJsonObject(name) : new JsonObject();
	}

	/** Likes or unlikes the record for the session's user ("likers"), moving its "count" field and setting "flag". */
	private JsonObject toggle(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject record = find(route, params, user);
		if (record == null) {
			return envelope("100404", "记录不存在", JsonNull.INSTANCE);
		}
		JsonArray likers = record.has("likers") ? record.getAsJsonArray("likers") : new JsonArray();
		JsonElement me = user.get("user_no");
		boolean liked = !likers.contains(me);
		if (liked) {
			likers.add(me);
		} else {
			likers.remove(me);
		}
		record.add("likers", likers);
		String count = text(route, "count", "likeCnt");
		record.addProperty(count, Math.max(0, parseInt(field(record, count), 0) + (liked ? 1 : -1)));
		record.addProperty(text(route, "flag", "liked"), liked);
		return envelope(OK, "成功", record);
	}

	/**
	 * A comment by the session's user on the record of "parent" named by "param": a new record of the collection, or,
	 * when the "to" parameter names one of its records (or an entry of one), an entry of that record's "answers".
	 * The parent's and the answered record's "answerCnt" go up by one.
	 */
	private JsonObject reply(JsonObject route, Map<String, String> params, JsonObject user) {
		String param = text(route, "param", "id");
		JsonObject parent = null;
		for (JsonElement element : collection(text(route, "parent", null))) {
			if (field(element.getAsJsonObject(), "id").equals(params.get(param))) {
				parent = element.getAsJsonObject();
			}
		}
		String to = params.getOrDefault(text(route, "to", "answerId"), "");
		JsonObject answered = null;
		String answeredName = "";
		for (JsonElement element : collection(text(route, "of", null))) {
			JsonObject record = element.getAsJsonObject();
			if (!to.isEmpty() && field(record, "id").equals(to)) {
				answered = record;
				answeredName = field(record, "userName");
			}
			for (JsonElement sub : record.has("answers") ? record.getAsJsonArray("answers") : new JsonArray()) {
				if (!to.isEmpty() && field(sub.getAsJsonObject(), "id").equals(to)) {
					answered = record;
					answeredName = field(sub.getAsJsonObject(), "userName");
				}
			}
		}
		if (parent == null || (!to.isEmpty() && answered == null)) {
			return envelope("100404", "记录不存在", JsonNull.INSTANCE);
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("id", nextId++);
		entry.add("userNo", user.get("user_no"));
		entry.addProperty("userName", field(user, "nickName"));
		entry.addProperty("ico", field(user, "ico"));
		entry.addProperty("content", params.getOrDefault("content", ""));
		entry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		if (answered == null) {
			entry.addProperty(param, params.get(param));
			entry.addProperty("likeCnt", "0");
			entry.addProperty("answerCnt", 0);
			entry.add("answers", new JsonArray());
			collection(text(route, "of", null)).add(entry);
		} else {
			entry.addProperty("answerUserName", answeredName);
			if (!answered.has("answers")) {
				answered.add("answers", new JsonArray());
			}
			answered.getAsJsonArray("answers").add(entry);
			answered.addProperty("answerCnt", parseInt(field(answered, "answerCnt"), 0) + 1);
		}
		parent.addProperty("answerCnt", parseInt(field(parent, "answerCnt"), 0) + 1);
		return envelope(OK, "评论成功", entry);
	}

	/**
	 * One entry per record of the "slots" collection: the session user's latest record with the same "key" field, else
	 * the slot itself; a slot naming in "requires" the key of an earlier slot has an empty status until that one's is "1".
	 */
	private JsonArray slots(JsonObject route, JsonObject user) {
		String key = text(route, "key", "type");
		Map<String, String> statuses = new HashMap<>();
		JsonArray answer = new JsonArray();
		for (JsonElement slot : collection(text(route, "slots", null))) {
			JsonObject entry = slot.getAsJsonObject().deepCopy();
			boolean own = false;
			for (JsonElement element : collection(text(route, "of", null))) {
				JsonObject record = element.getAsJsonObject();
				if (user != null && owned(route, record, user) && field(record, key).equals(field(entry, key))) {
					entry = record.deepCopy();
					own = true;
				}
			}
			if (!own && slot.getAsJsonObject().has("requires")
					&& !"1".equals(statuses.get(field(slot.getAsJsonObject(), "requires")))) {
				entry.addProperty("status", "");
			}
			statuses.put(field(entry, key), field(entry, "status"));
			answer.add(entry);
		}
		return answer;
	}

	/**
	 * A mechanic's certificate, stored like "add"; it also writes the user's entry (one per type) in the "list"
	 * collection in the shape the master list reads, with its picture the uploaded file "filePathNo".
	 */
	private JsonObject mechanic(JsonObject route, Map<String, String> params, JsonObject user) {
		JsonObject certificate = add(route, params, user);
		JsonObject master = null;
		JsonArray masters = collection(text(route, "list", null));
		for (JsonElement element : masters) {
			JsonObject record = element.getAsJsonObject();
			if (field(record, "mechanicUserId").equals(field(user, "user_no"))
					&& field(record, "mechanicTypeId").equals(params.getOrDefault("typeId", ""))) {
				master = record;
			}
		}
		if (master == null) {
			master = new JsonObject();
			masters.add(master);
		}
		master.add("mechanicUserId", user.get("user_no"));
		master.addProperty("mechanicTypeId", params.getOrDefault("typeId", ""));
		master.addProperty("mechanicName", params.getOrDefault("typeName", ""));
		master.addProperty("name", params.getOrDefault("name", ""));
		master.addProperty("content", params.getOrDefault("remark", ""));
		master.addProperty("price", params.getOrDefault("price", ""));
		master.addProperty("picture", "{base}/files/up" + params.getOrDefault("filePathNo", ""));
		JsonArray labels = new JsonArray();
		for (String label : params.getOrDefault("lables", "").replaceAll("^\\[|\\]$", "").split(",\\s*")) {
			if (!label.isEmpty()) {
				labels.add(label);
			}
		}
		master.add("mechanicLabels", labels);
		master.addProperty("persoanl", "0");
		master.addProperty("company", "0");
		for (JsonElement element : collection(text(route, "of", null))) {
			JsonObject record = element.getAsJsonObject();
			if (owned(route, record, user) && "1".equals(field(record, "status"))) {
				if ("1".equals(field(record, "type"))) {
					master.addProperty("persoanl", "1");
				} else if ("2".equals(field(record, "type"))) {
					master.addProperty("company", "1");
				}
			}
		}
		master.addProperty("attentionNo", "0");
		return certificate;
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

	private static boolean listed(JsonObject route, String name, String value) {
		return route.has(name) && route.getAsJsonArray(name).contains(new JsonPrimitive(value));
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
