/* Stand-in for the fund server (www.gjj-app.example, www.fundservice.example), which can't be had
 * here: an HTTP server on 127.0.0.1 that the app reaches through the http.proxyHost/http.proxyPort
 * setting, answering appapi20101..20104 from the JSON data file stubs/server/fund-data.json (or
 * the file named by the fund.data setting), each answer computed from the request's query. */
package fundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundServer {
	/** Requests answered since start. */
	public static volatile int requests;

	public static HttpServer start() throws IOException {
		final JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("fund.data",
					"stubs/server/fund-data.json"))), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests++;
				byte[] body;
				try {
					body = answer(data, exchange.getRequestURI().getPath(),
							query(exchange.getRequestURI().getRawQuery())).toString().getBytes("UTF-8");
				} catch (JSONException e) {
					throw new IOException(e);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	static JSONObject answer(JSONObject data, String path, Map<String, String> q) throws JSONException {
		String api = path.substring(path.lastIndexOf('/') + 1);
		JSONArray result = null;
		String missing = api;
		if (api.equals("appapi20101.json")) {
			result = data.getJSONObject("items").optJSONArray(String.valueOf(q.get("bussinesstype")));
			missing = "业务类型 " + q.get("bussinesstype");
		} else if (api.equals("appapi20102.json")) {
			result = data.getJSONObject("conditions").optJSONArray(String.valueOf(q.get("consultitemid")));
			missing = "咨询项目 " + q.get("consultitemid");
		} else if (api.equals("appapi20103.json")) {
			JSONArray steps = data.getJSONObject("guides").optJSONArray(String.valueOf(q.get("titleid")));
			result = steps == null ? null : chosen(steps, q);
			missing = "办理引导 " + q.get("titleid");
		} else if (api.equals("appapi20104.json")) {
			List<String> ids = Arrays.asList(String.valueOf(q.get("classifications")).split(","));
			JSONArray all = data.getJSONArray("questions");
			result = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (ids.contains(all.getJSONObject(i).getString("classification"))) {
					result.put(all.getJSONObject(i));
				}
			}
			result = result.length() == 0 ? null : result;
			missing = "问题分类 " + q.get("classifications");
		}
		JSONObject answer = new JSONObject();
		if (result == null) {
			return answer.put("recode", "999999").put("msg", "未找到" + missing);
		}
		return answer.put("recode", "000000").put("msg", "成功").put("result", result);
	}

	/** The entries, at any depth, that name no conditionid or one of the chosen conditionidN. */
	static JSONArray chosen(JSONArray entries, Map<String, String> q) throws JSONException {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			boolean keep = !entry.has("conditionid");
			for (Map.Entry<String, String> param : q.entrySet()) {
				keep |= param.getKey().startsWith("conditionid") && param.getValue().equals(entry.optString("conditionid"));
			}
			if (!keep) {
				continue;
			}
			JSONObject copy = new JSONObject();
			for (Iterator<String> keys = entry.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = entry.get(key);
				copy.put(key, value instanceof JSONArray ? chosen((JSONArray) value, q) : value);
			}
			kept.put(copy);
		}
		return kept;
	}
}
