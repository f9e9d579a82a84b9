/*
 * Stand-in for the Leyou game server (the game's server is not rebuilt here), for the tests and the launcher only.
 * It serves on 127.0.0.1 at the port that the assets name, with the keys of ul_config.json:
 *   POST /server/p.php      form nonce, x1, x2; x2 must be md5("md5_key,nonce,x1"); x1 is the request JSON,
 *                           XXTEA-encrypted with leyou_key and base64; the answer, chosen by pid, is encrypted alike
 *   POST /gm/apk_update/u.php and GET /cop    the cop configuration
 *   POST b_url (ids)        the quoted ids among them that it was told are paid
 *   POST s_url (orderId)    records the delivery
 */
package com.vellalia.server;

import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.utils.Crypt;

import org.xxtea.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class LeyouServer {
	public static final String CDKEY = "LY2026GIFT";
	public static final String COP = "{\"exit_type\":1,\"payCooldownTime\":\"3000\",\"isCloseNet3\":\"0\","
			+ "\"isCloseSplash\":\"true\",\"isCloseSumLimited\":\"false\",\"isClosePayCoolDown\":\"false\","
			+ "\"DaySumLimited\":\"2000\",\"isUlAdvProbability\":\"0\",\"url_ad_h5\":\"http://127.0.0.1:38733/h5/ad.html\","
			+ "\"advShowList\":\"CommonLeyou_CommonUrlAdv\",\"interAdvShowList\":\"CommonLeyou\",\"bannerAdvShowList\":\"CommonLeyou\","
			+ "\"advShowVideoList\":\"CommonLeyou\",\"advShowInterList\":\"CommonLeyou\",\"advShowBannerList\":\"CommonLeyou\","
			+ "\"advshowUrllist\":\"CommonUrlAdv\"}";

	/** The decrypted requests to p.php, in order. */
	public final List<JsonObject> requests = new CopyOnWriteArrayList<JsonObject>();
	/** The order ids that b_url reports paid. */
	public final Set<String> paid = new CopyOnWriteArraySet<String>();
	/** The order ids delivered through s_url. */
	public final List<String> delivered = new CopyOnWriteArrayList<String>();

	private final HttpServer server;
	private final String md5Key;
	private final String teaKey;

	public LeyouServer(String configPath) throws Exception {
		JsonObject config = JsonObject.readFrom(new String(Files.readAllBytes(Paths.get(configPath)), "UTF-8"));
		md5Key = config.get("md5_key").asString();
		teaKey = config.get("leyou_key").asString();
		URI url = URI.create(config.get("leyou_url").asString());
		JsonObject channel = JsonObject.readFrom(new String(Files.readAllBytes(
				Paths.get(configPath).resolveSibling("LCAO")), "UTF-8").substring(10));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				Map<String, String> form = readForm(exchange);
				String x1 = form.get("x1");
				if (x1 == null || !Crypt.MD5(md5Key + "," + form.get("nonce") + "," + x1).equals(form.get("x2"))) {
					answer(exchange, 403, "bad sign");
					return;
				}
				JsonObject request = JsonObject.readFrom(XXTEA.decryptBase64StringToString(x1, teaKey));
				requests.add(request);
				answer(exchange, 200, XXTEA.encryptToBase64String(reply(request).toString(), teaKey));
			}
		});
		HttpHandler cop = new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				answer(exchange, 200, COP);
			}
		};
		server.createContext("/gm/apk_update/u.php", cop);
		server.createContext("/cop", cop);
		server.createContext(URI.create(channel.get("b_url").asString()).getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				StringBuilder ids = new StringBuilder();
				for (String id : readForm(exchange).get("ids").split(",")) {
					if (paid.contains(id)) {
						ids.append(ids.length() > 0 ? "," : "").append('"').append(id).append('"');
					}
				}
				answer(exchange, 200, ids.toString());
			}
		});
		server.createContext(URI.create(channel.get("s_url").asString()).getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				delivered.add(readForm(exchange).get("orderId"));
				answer(exchange, 200, "ok");
			}
		});
	}

	private static JsonObject reply(JsonObject request) {
		JsonObject reply = new JsonObject();
		int pid = Integer.parseInt(request.get("pid").asString());
		if (pid == 2000) {
			reply.add("serverTime", (int) (System.currentTimeMillis() / 1000)).add("discount", 0).add("share", 1);
		} else if (pid == 8000) {
			boolean known = CDKEY.equals(request.get("code").asString());
			reply.add("success", known ? 1 : 0);
			if (known) {
				reply.add("goods", "{1001=2, 1002=5}");
			}
		} else if (pid == 8010) {
			reply.add("result", 1);
		} else if (pid == 8011) {
			reply.add("result", 1).add("kind", Integer.parseInt(request.get("kind").asString()))
					.add("num", Integer.parseInt(request.get("num").asString()));
		} else if (pid == 8012) {
			reply.add("sharedRewards", new JsonObject().add("rookie", 0).add("code", "SH" + request.get("userId").asString())
					.add("times", 3).add("remainEnergy", 40).add("totalEnergy", 100).add("rewardLv2", 1).add("rewardLv3", 0));
		}
		return reply;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public LeyouServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
