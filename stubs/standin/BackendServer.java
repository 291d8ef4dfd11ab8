// Stand-in for the operator's backend (not to be had here): the Astgo api/*.php calls, the web API m/api/*,
// the config gateway, onlinehj of the V40 API, the card-pay page sjk.jsp and a few pages and images, all on one
// local HTTP server working on the data of backend-data.json. Payments answer unpaid unless setPaid(true).
package standin;

import app.dispatch.ApiConfig;
import app.dispatch.PhoneRechargeApi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend behind these endpoints is not known here, so only one difference from it is noted
 * below.
 */
public class BackendServer {

	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	private HttpServer server;
	private String base;
	private JSONObject data;
	private boolean paid;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Random random = new Random();

	/** Starts the server on 127.0.0.1 at a free port, with the data of backend-data.json. */
	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			backend.server.createContext("/", backend::handle);
			backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-standin");
				t.setDaemon(true);
				return t;
			}));
			backend.server.start();
			backend.base = "http://127.0.0.1:" + backend.server.getAddress().getPort();
			backend.reset();
			return backend;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Data reloaded from the file, payments unpaid, request log and codes cleared. */
	public synchronized void reset() {
		try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
			data = new JSONObject(new String(readAll(in), "UTF-8").replace("@BASE@", base));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		paid = false;
		requests.clear();
		regCodes.clear();
	}

	/** Points the app's URL settings at this server. */
	public void pointApp() {
		PhoneRechargeApi.apiAstgoUrl = base + "/api/";
		PhoneRechargeApi.apiV40Url = base + "/v40/api.jsp?dotype=";
		PhoneRechargeApi.apiWebUrl = base + "/m/api/";
		PhoneRechargeApi.yeepayUrl = base + "/yeepay_json/sjk.jsp";
		ApiConfig.gatewayUrl = base + "/gateway";
	}

	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Each request received, as decoded "path?query". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** The last code sent to a phone, or null. */
	public synchronized String regCode(String phone) {
		return regCodes.get(phone);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			String rawQuery = ex.getRequestURI().getRawQuery();
			Map<String, String> q = new HashMap<String, String>();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			requests.add(path + (rawQuery == null ? "" : "?" + decode(rawQuery)));
			byte[] body;
			String type = "text/plain; charset=UTF-8";
			if (path.startsWith("/img/")) {
				body = readAll(BackendServer.class.getResourceAsStream(path.substring(5)));
				type = "image/png";
			} else if (path.startsWith("/m/page/")) {
				body = ("<html><body><h3>" + data.getJSONObject("pages").getString(path.substring(8))
						+ "</h3></body></html>").getBytes("UTF-8");
				type = "text/html; charset=UTF-8";
			} else {
				synchronized (this) {
					body = answer(path, q).getBytes("UTF-8");
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(404, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private String answer(String path, Map<String, String> q) throws Exception {
		JSONObject acct;
		switch (path) {
		case "/api/userlogin.php":
			acct = account(q.get("regnum"));
			if (acct == null) {
				return ret("1", "");
			}
			if (!acct.getString("password").equals(q.get("regpwd"))) {
				return ret("2", "");
			}
			return ret("0", "<sipon>" + acct.getString("sipon") + "</sipon>");
		case "/api/queryaccount_pro.php":
			acct = account(q.get("regnum"));
			if (acct == null) {
				return ret("1", "");
			}
			return ret("0", "<AcctName>" + acct.getString("number") + "</AcctName><Val>" + acct.getDouble("balance")
					+ "</Val><Date>" + acct.getString("expiry") + "</Date><TimeLong>" + acct.getString("minutes")
					+ "</TimeLong><agent_id>" + acct.getString("agent") + "</agent_id><sipon>" + acct.getString("sipon")
					+ "</sipon>");
		case "/api/subcalltask.php":
			return ret(account(q.get("caller")) == null ? "1" : "0", "");
		case "/api/addaccount.php":
			acct = account(q.get("regnum"));
			JSONObject card = card(q.get("cardno"), q.get("addpwd"));
			if (acct == null || card == null) {
				return ret("1", "");
			}
			if (!paid) {
				return ret("3", "");
			}
			credit(acct, card.getDouble("value"));
			card.put("used", true);
			return ret("0", "<Val>" + card.getDouble("value") + "</Val>");
		case "/api/editpassword.php":
			acct = account(q.get("regnum"));
			if (acct == null) {
				return ret("1", "");
			}
			if (!acct.getString("password").equals(q.get("oldpwd"))) {
				return ret("2", "");
			}
			acct.put("password", q.get("newpwd"));
			return ret("0", "");
		case "/api/napi_pay.php":
			acct = account(q.get("phone"));
			if (acct == null) {
				return ret("1", "");
			}
			if (!paid) {
				return ret("3", "");
			}
			credit(acct, Double.parseDouble(q.get("pmoney")));
			return ret("0", "<Val>" + acct.getDouble("balance") + "</Val>");
		case "/m/api/app_reg":
			if (account(q.get("username")) != null) {
				return ret("3", "");
			}
			acct = new JSONObject(data.getJSONObject("newAccount").toString());
			acct.put("number", q.get("username"));
			acct.put("password", q.get("password"));
			acct.put("token", token());
			data.getJSONArray("accounts").put(acct);
			return ret("0", "<AcctName>" + acct.getString("number") + "</AcctName><Balance>" + acct.getDouble("balance")
					+ "</Balance><Expireddate>" + acct.getString("expiry") + "</Expireddate><token>"
					+ acct.getString("token") + "</token>");
		case "/m/api/app_login":
			acct = account(q.get("username"));
			if (acct == null || !acct.getString("password").equals(q.get("password"))) {
				return "{\"result\":\"fail\"}";
			}
			return new JSONObject().put("result", "success")
					.put("info", new JSONObject().put("token", acct.getString("token"))).toString();
		case "/m/api/get_msg":
			acct = account(q.get("username"));
			JSONObject msg = data.getJSONObject("messages").optJSONObject(q.get("username"));
			if (acct == null || msg == null || !acct.getString("token").equals(q.get("token"))) {
				return "{\"result\":\"fail\"}";
			}
			return new JSONObject().put("result", "success").put("info", msg).toString();
		case "/gateway":
			return gateway(q);
		case "/v40/api.jsp":
			if (!"onlinehj".equals(q.get("dotype"))) {
				return ApiConfig.emptyResult;
			}
			StringBuilder online = new StringBuilder();
			for (String number : q.get("plist").split(",")) {
				String digits = number.replaceAll("[^0-9]", "");
				if (digits.startsWith("86") && digits.length() == 13) {
					digits = digits.substring(2);
				}
				if (account(digits) != null) {
					online.append(online.length() > 0 ? "," : "").append(number);
				}
			}
			return new JSONObject().put("retCode", 0).put("online", online.toString()).toString();
		case "/yeepay_json/sjk.jsp":
			acct = account(q.get("uPhone"));
			if (acct == null) {
				return pay(-1, "账户不存在");
			}
			if (!paid) {
				return pay(-1, "支付未完成，请稍后再试");
			}
			credit(acct, Double.parseDouble(q.get("PayMoney")));
			return pay(0, "充值成功，大约5-10分钟到账");
		default:
			throw new IllegalArgumentException(path);
		}
	}

	private String gateway(Map<String, String> q) throws Exception {
		String cls = q.containsKey("class") ? q.get("class") : "";
		JSONObject config = data.getJSONObject("config");
		switch (cls) {
		case "":
			JSONObject flat = new JSONObject();
			Iterator<String> keys = config.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				flat.put(key, config.get(key).toString());
			}
			return flat.toString();
		case "getconfigvcode":
			return new JSONObject().put("ConfigVcode", config.getString("ConfigVcode")).toString();
		case "taocanlist":
			return new JSONObject().put("retCode", 0).put("list", data.getJSONArray("taocan")).toString();
		case "uca":
			return new JSONObject(data.getJSONObject("uca").toString()).put("retCode", 0).toString();
		case "getregvcode":
			// No message reaches the phone, though the reply says a code was sent. The six-digit
			// code is only stored, and a test reads it back through regCode with the same uphone.
			String code = String.format("%06d", random.nextInt(1000000));
			regCodes.put(q.get("uphone"), code);
			return pay(0, "验证码已发送");
		case "checkregvcode":
			if (q.get("vcode") != null && q.get("vcode").equals(regCodes.get(q.get("uphone")))) {
				return pay(0, "验证成功");
			}
			return pay(-1, "验证码错误");
		default:
			return ApiConfig.emptyResult;
		}
	}

	private JSONObject account(String number) throws Exception {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("number").equals(number)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject card(String number, String password) throws Exception {
		JSONArray cards = data.getJSONArray("cards");
		for (int i = 0; i < cards.length(); i++) {
			JSONObject card = cards.getJSONObject(i);
			if (card.getString("number").equals(number) && card.getString("password").equals(password)
					&& !card.optBoolean("used")) {
				return card;
			}
		}
		return null;
	}

	private void credit(JSONObject acct, double money) throws Exception {
		acct.put("balance", Math.round((acct.getDouble("balance") + money) * 100) / 100.0);
	}

	private String token() {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 32) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	private static String ret(String ret, String more) {
		return XML + "<OperRet><Ret>" + ret + "</Ret>" + more + "</OperRet>";
	}

	private static String pay(int retCode, String exception) throws Exception {
		return new JSONObject().put("retCode", retCode).put("exception", exception).toString();
	}

	/** Decoded as a web server does: a '+' is a space, %XX its byte. */
	private static String decode(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
