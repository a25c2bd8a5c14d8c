/*
 * Stand-in for the platform's server (login check, balance, cost): a sign-in and billing server that can't be had
 * here, so a small HTTP server on this machine's loopback, at the port of the manifest setting sdk_server_url.
 * The tests and the example start it. Every answer is {"code", "message", "data"}; code 15 is accepted.
 *
 * Money arrives in fen (yuan x 100) and becomes game coins at RATE coins a yuan: coins = money / 100 * RATE.
 * The player's balance is 0 game coins and qyPy is "0" unless a test's own call sets them.
 */
package platformserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {

	/** Game coins a yuan. */
	private static final int RATE = 10;
	private static final int ACCEPTED = 15;

	private static HttpServer server;
	private static long balance;
	private static String qyPy = "0";
	private static int refused;
	private static Map<String, String> lastParams = new HashMap<String, String>();

	/** Starts the server at the port of the app's setting, once. */
	public static synchronized void start(Context ctx) throws IOException {
		if (server != null) {
			return;
		}
		int port = URI.create(Utils.getMeTaData(ctx, Api.SERVER_URL)).getPort();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange.getRequestURI().getPath(),
						parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** Test setting: balance 0, qyPy "0", nothing refused. */
	public static synchronized void reset() {
		balance = 0;
		qyPy = "0";
		refused = 0;
		lastParams = new HashMap<String, String>();
	}

	/** Test setting: the player's balance in game coins. */
	public static synchronized void setBalance(long coins) {
		balance = coins;
	}

	/** Test setting: the qyPy that balance answers carry. */
	public static synchronized void setQyPy(String value) {
		qyPy = value;
	}

	/** Test setting: the next count login checks, balance queries or cost requests are refused (code not 15). */
	public static synchronized void refuseNext(int count) {
		refused = count;
	}

	/** The parameters of the last request. */
	public static synchronized Map<String, String> lastParams() {
		return lastParams;
	}

	private static synchronized String answer(String path, Map<String, String> params) {
		lastParams = params;
		try {
			if (path.endsWith("/checkToken")) {
				return checkToken(params).toString();
			} else if (path.endsWith("/checkBanlance")) {
				if (missing(params, "userAccount")) {
					return answer(ACCEPTED, "参数错误", order("1001", null)).toString();
				}
				if (refuse()) {
					return answer(503, "服务繁忙", order("1", null)).toString();
				}
				return answer(ACCEPTED, "ok", order("0", newOrderId())).toString();
			} else if (path.endsWith("/requestCost")) {
				return cost(params).toString();
			}
			return answer(404, "no such request: " + path, null).toString();
		} catch (JSONException e) {
			return "{\"code\":500,\"message\":\"" + e.getMessage().replace('"', '\'') + "\"}";
		}
	}

	/** The YSDK form (loginType 1 or 2, openid, openkey) or the account SDK form (six fields) is accepted. */
	private static JSONObject checkToken(Map<String, String> params) throws JSONException {
		JSONObject args = new JSONObject(params.containsKey("args") ? params.get("args") : "{}");
		String type = args.optString("loginType");
		String userId = null;
		if ((type.equals("1") || type.equals("2")) && has(args, "openid", "openkey")) {
			userId = args.optString("openid");
		} else if (has(args, "userid", "openuid", "nickname", "sex", "logintime", "Sign")) {
			userId = args.optString("userid");
		}
		JSONObject user = new JSONObject();
		if (userId == null || refuse()) {
			return answer(1018, "登录校验失败", new JSONObject().put("args", user));
		}
		user.put("userId", userId);
		user.put("nickname", args.optString("nickname"));
		return answer(ACCEPTED, "登录成功", new JSONObject().put("args", user));
	}

	/** Takes the cost off the balance when it covers it (ret 0); else ret 1004 with the order's id. */
	private static JSONObject cost(Map<String, String> params) throws JSONException {
		if (missing(params, "openId")) {
			return answer(ACCEPTED, "参数错误", order("1001", null));
		}
		String orderId = params.get("orderId");
		if (orderId == null || orderId.isEmpty() || orderId.equals("null")) {
			orderId = newOrderId();
		}
		if (refuse()) {
			return answer(503, "服务繁忙", order("1", orderId));
		}
		long coins = Long.parseLong(params.get("money")) / 100 * RATE;
		if (balance < coins) {
			return answer(ACCEPTED, "余额不足", order("1004", orderId));
		}
		balance -= coins;
		return answer(ACCEPTED, "扣费成功", order("0", orderId));
	}

	private static boolean refuse() {
		if (refused > 0) {
			refused--;
			return true;
		}
		return false;
	}

	/** A request lacks its fields when money, roleId, serverId or the player's key is empty or "null". */
	private static boolean missing(Map<String, String> params, String playerKey) {
		for (String key : new String[] { "money", "roleId", "serverId", playerKey }) {
			String value = params.get(key);
			if (value == null || value.isEmpty() || value.equals("null")) {
				return true;
			}
		}
		return !params.get("money").matches("\\d+");
	}

	private static boolean has(JSONObject args, String... keys) {
		for (String key : keys) {
			if (args.optString(key).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static JSONObject order(String ret, String orderId) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("balance", String.valueOf(balance));
		data.put("ret", ret);
		data.put("qyPy", qyPy);
		data.put("orderId", orderId);
		return data;
	}

	private static JSONObject answer(int code, String message, JSONObject data) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("message", message);
		json.put("data", data);
		return json;
	}

	private static String newOrderId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
