package com.drararex.server;

import com.drararex.service.HttpServiceClient;
import com.drararex.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's job service and the resume-import service, which cannot be had here:
 * a small in-memory HTTP server on this machine. It keeps users and what they send, reads its
 * seed lists from stubs/server/data/*.json ({server} there is its own address), and answers in the JSON names of com.drararex.entity.
 */
public class JobServer {
	/** Answers a request from its form fields; a JSON post's body is the field "json". */
	public interface Handler {
		Object handle(Map<String, String> form, JobServer server) throws Exception;
	}

	public interface UserHandler {
		Object handle(Map<String, String> form, Map<String, Object> user) throws Exception;
	}

	private static JobServer instance;
	public final ObjectMapper mapper = new ObjectMapper();
	/** phone -> the last SMS code sent to it; the SMS gateway is not here, so callers read it off. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	final Map<String, Long> smsSent = new ConcurrentHashMap<>();
	/** token -> user; a user is a map of what the service keeps for that phone. */
	final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
	final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
	final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Object> data = new HashMap<>();
	private final HttpServer http;

	/** The one server of this process, pointed at by the app's own settings. */
	public static synchronized JobServer get() throws IOException {
		if (instance == null) {
			instance = new JobServer();
			String url = instance.url();
			HttpServiceClient.URLRoot = url;
			HttpServiceClient.VCORD = url + "/resume/vcode";
			HttpServiceClient.LOGIN = url + "/resume/login";
			HttpServiceClient.LOAD_RESUME = url + "/resume/loadresume";
			Constants.BEST_URL = url + "/best";
		}
		return instance;
	}

	JobServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		File[] files = new File("stubs/server/data").listFiles((d, n) -> n.endsWith(".json"));
		if (files != null)
			for (File f : files)
				data.putAll(mapper.readValue(Files.readString(f.toPath()).replace("{server}", url()), Map.class));
		route("/image/", (form, server) -> png(64, 64, Color.getHSBColor((form.get("name").hashCode() & 0xff) / 255f, 0.5f, 0.85f), ""));
		UserHandlers.register(this);
		HomeHandlers.register(this);
		SearchHandlers.register(this);
		ResumeHandlers.register(this);
		BestHandlers.register(this);
		MineHandlers.register(this);
		IntentionHandlers.register(this);
		http.createContext("/", this::serve);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** A path only a signed-in user may call: the handler gets that user, an unknown token gets notSignedIn(). */
	void signedIn(String path, UserHandler handler) {
		route(path, (form, server) -> {
			Map<String, Object> user = server.user(form);
			return user == null ? notSignedIn() : handler.handle(form, user);
		});
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : new String[] { query, body })
			if (s != null && !s.isEmpty())
				for (String pair : s.split("&")) {
					int i = pair.indexOf('=');
					form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
		form.put("json", body);
		Handler handler = routes.get(ex.getRequestURI().getPath().replaceAll("/+", "/"));
		int status = 200;
		byte[] out;
		String type = "application/json; charset=UTF-8";
		try {
			Object reply = handler == null ? null : handler.handle(form, this);
			if (reply == null) {
				status = 404;
				out = new byte[0];
			} else if (reply instanceof byte[]) {
				out = (byte[]) reply;
				type = "image/png";
			} else if (reply instanceof String) {
				out = ((String) reply).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else {
				out = mapper.writeValueAsBytes(reply);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** A solid picture with digits drawn on it as seven segments. */
	static byte[] png(int w, int h, Color color, String digits) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < digits.length(); i++)
			for (int seg = 0; seg < 7; seg++)
				if ((SEGMENTS[digits.charAt(i) - '0'] >> seg & 1) == 1)
					g.fillRect(8 + i * 20 + SEG_X[seg], 6 + SEG_Y[seg], seg % 3 == 0 ? 12 : 3, seg % 3 == 0 ? 3 : 12);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Segments a to g of each digit, and where each segment stands. */
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
	private static final int[] SEG_X = { 0, 12, 12, 0, 0, 0, 0 };
	private static final int[] SEG_Y = { 0, 0, 12, 24, 12, 0, 12 };

	/** A seed list or object from the data files. */
	@SuppressWarnings("unchecked")
	public <T> T data(String key) {
		return (T) data.get(key);
	}

	/** The user that owns the form's token, or null. */
	public Map<String, Object> user(Map<String, String> form) {
		return form.get("token") == null ? null : sessions.get(form.get("token"));
	}

	public Map<String, Object> userByPhone(String phone) {
		return users.computeIfAbsent(phone, p -> {
			Map<String, Object> u = new ConcurrentHashMap<>();
			u.put("phone", p);
			return u;
		});
	}

	/** A list the service keeps for a user under a name, made empty on first use. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> user, String name) {
		return (List<Map<String, Object>>) user.computeIfAbsent(name, n -> new ArrayList<Map<String, Object>>());
	}

	/** A new session for the phone, as a right SMS code gives. */
	public String signIn(String phone) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, userByPhone(phone));
		return token;
	}

	public static Map<String, Object> ok(Object datas) {
		Map<String, Object> m = reply("0", "成功");
		if (datas != null)
			m.put("datas", datas);
		return m;
	}

	public static Map<String, Object> reply(String code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		return m;
	}

	/** The reply to a request whose token is unknown. */
	public static Map<String, Object> notSignedIn() {
		return reply("110", "请重新登录");
	}

	/** Page of a list by the form's offset and limit. */
	public static <T> List<T> page(List<T> all, Map<String, String> form) {
		int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(form.getOrDefault("limit", String.valueOf(all.size())));
		return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
	}
}
