/*
 * Stand-in for the app's news API server (http://mobile.newssite.example/xhjxphone/aicnew, also
 * reached as news-app.example for search images) and for the tip upload server
 * (http://www.newsupload.example/servlet/MulServlet). Not the real services: a small HTTP server on
 * 127.0.0.1:80 (names resolved by stubs/hosts) that computes every answer from its in-memory State,
 * seeded from stubs/server-data.json. Tests call StubServer.start() and read start().state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.State.Category;
import stubserver.State.Doc;
import stubserver.State.User;

public class StubServer implements HttpHandler {
	public static final String BASE = "http://mobile.newssite.example/xhjxphone/aicnew";
	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
	private static StubServer instance;

	public final State state;
	private final Random random = new Random();

	private StubServer(State state) {
		this.state = state;
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				StubServer s = new StubServer(State.load("stubs/server-data.json"));
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				http.createContext("/", s);
				http.start();
				instance = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			route(ex);
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void route(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getRawPath().replaceFirst("^/xhjxphone/aicnew", "");
		String r = ex.getRequestMethod() + " " + path;
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Matcher m;
		if (r.equals("GET /app/v1/130001/tree")) {
			JsonArray a = new JsonArray();
			for (Category c : state.categories) {
				JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
				o.addProperty("url", BASE + c.url);
				a.add(o);
			}
			json(ex, 200, a);
		} else if (r.equals("GET /app/v1/130001/tree/getAppNews")) {
			json(ex, 200, page(newest(d -> true), q, false));
		} else if (r.equals("GET /app/v1/130001/tree/getOneWeekAppNews")) {
			long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
			List<Doc> hot = newest(d -> d.createDate.getTime() >= weekAgo);
			hot.sort(Comparator.comparing((Doc d) -> d.goodNum).reversed());
			json(ex, 200, page(hot, q, false));
		} else if (r.equals("GET /app/v1/130001/tree/getAppLmdyNews")) {
			Set<Long> subs = state.subscriptions.getOrDefault(String.valueOf(q.get("IEMI")), Set.of());
			json(ex, 200, page(newest(d -> subs.contains(d.groupedCategoryId)), q, false));
		} else if ((m = match(r, "GET /app/v1/130001/tree/(\\d+)")) != null) {
			Long id = Long.valueOf(m.group(1));
			if (state.category(id) == null) {
				notFound(ex);
			} else {
				json(ex, 200, page(newest(d -> d.groupedCategoryId.equals(id)), q, false));
			}
		} else if ((m = match(r, "GET /app/v1/130001/tree/(\\d+)/(\\d+)")) != null) {
			Doc d = state.doc(Long.valueOf(m.group(2)));
			if (d == null || !d.groupedCategoryId.equals(Long.valueOf(m.group(1)))) {
				notFound(ex);
			} else {
				json(ex, 200, detail(d));
			}
		} else if (r.equals("GET /app/v1/130001/index")) {
			JsonObject o = new JsonObject();
			o.add("content", docs(newest(d -> "6".equals(state.category(d.groupedCategoryId).type)), false));
			json(ex, 200, o);
		} else if (r.equals("GET /app/v1/130001")) {
			JsonObject o = new JsonObject();
			o.addProperty("url", BASE + "/apk/xhjx-" + state.version + ".apk");
			o.addProperty("version", state.version);
			json(ex, 200, o);
		} else if (r.equals("GET /app/v1/130001/140006/tree/searchDocTitle")) {
			String keyword = URLDecoder.decode(q.getOrDefault("docTitle", ""), StandardCharsets.UTF_8);
			json(ex, 200, page(newest(d -> d.topic.contains(keyword)), q, true));
		} else if (r.equals("GET /advert/130001/0")) {
			JsonArray a = new JsonArray();
			for (State.Ad ad : state.ads) {
				JsonObject o = GSON.toJsonTree(ad).getAsJsonObject();
				o.addProperty("path", BASE + ad.path);
				o.addProperty("hrefURL", BASE + ad.hrefURL);
				a.add(o);
			}
			json(ex, 200, a);
		} else if ((m = match(r, "GET /addLmdy/130001/(\\d+)/([01])")) != null) {
			Long id = Long.valueOf(m.group(1));
			if (state.category(id) == null) {
				notFound(ex);
				return;
			}
			Set<Long> subs = state.subscriptions.computeIfAbsent(String.valueOf(q.get("IEMI")), k -> ConcurrentHashMap.newKeySet());
			if (m.group(2).equals("1")) {
				subs.add(id);
			} else {
				subs.remove(id);
			}
			success(ex, true);
		} else if (r.equals("GET /getUserInfo")) {
			User u = basicUser(ex);
			if (u == null) {
				json(ex, 403, new JsonObject());
				return;
			}
			JsonObject o = new JsonObject();
			o.addProperty("nikename", u.nikename);
			o.addProperty("phoneNum", u.phoneNum);
			o.addProperty("email", u.email);
			o.addProperty("addr", u.addr);
			o.addProperty("avatar", u.avatar == null ? null : BASE + u.avatar);
			json(ex, 200, o);
		} else if (r.equals("POST /regist")) {
			Map<String, String> f = Multipart.fields(parts(ex));
			boolean ok = "94290".equals(f.get("codeNum")) && f.get("loginName") != null && state.user(f.get("loginName")) == null;
			if (ok) {
				User u = new User();
				u.loginName = f.get("loginName");
				u.password = f.get("password");
				u.question = f.get("question");
				u.answer = f.get("answer");
				u.email = f.get("email");
				u.phoneNum = f.get("phoneNum");
				state.users.add(u);
			}
			success(ex, ok);
		} else if (r.equals("GET /getQuestion")) {
			User u = state.user(q.get("loginName"));
			if (u == null) {
				notFound(ex);
			} else {
				json(ex, 200, u.question);
			}
		} else if (r.equals("POST /regexAnswer")) {
			Map<String, String> f = Multipart.fields(parts(ex));
			User u = state.user(f.get("loginName"));
			if (u == null || u.answer == null || !u.answer.equals(f.get("answer"))) {
				json(ex, 403, new JsonObject());
			} else {
				u.code = String.format("%06d", random.nextInt(1000000));
				json(ex, 200, u.code);
			}
		} else if (r.equals("GET /findPassword")) {
			User u = state.user(q.get("loginName"));
			boolean ok = u != null && u.code != null && u.code.equals(q.get("code"));
			if (ok) {
				u.password = base64(q.get("password"));
				u.code = null;
			}
			success(ex, ok);
		} else if (r.equals("GET /updatePassword")) {
			User u = basicUser(ex);
			if (u == null) {
				json(ex, 403, new JsonObject());
			} else {
				u.password = base64(q.get("password"));
				success(ex, true);
			}
		} else if (r.equals("POST /addDiscuss")) {
			Map<String, String> f = Multipart.fields(parts(ex));
			Doc d = state.doc(Long.valueOf(f.get("docId")));
			if (d != null) {
				state.comments.add(f);
				d.commentNum++;
			}
			success(ex, d != null);
		} else if ((m = match(r, "GET /(up|down)GroupedCategoryRelation/(\\d+)")) != null) {
			Doc d = state.doc(Long.valueOf(m.group(2)));
			if (d != null && m.group(1).equals("up")) {
				d.goodNum++;
			} else if (d != null) {
				d.badNum++;
			}
			success(ex, d != null);
		} else if (r.equals("GET /addStatisticsMeterial")) {
			state.statistics.add(q);
			success(ex, true);
		} else if (r.equals("POST /regeditToken/130001/2")) {
			state.tokens.add(Multipart.fields(parts(ex)));
			success(ex, true);
		} else if (r.equals("POST /servlet/MulServlet")) {
			List<Multipart.Part> parts = parts(ex);
			State.Tip tip = new State.Tip();
			tip.fields.putAll(Multipart.fields(parts));
			boolean ok = !isEmpty(tip.fields.get("provide_name")) && !isEmpty(tip.fields.get("phone_num"));
			if (ok) {
				parts.stream().filter(p -> p.filename != null).forEach(tip.files::add);
				state.tips.add(tip);
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", ok ? "success" : "error");
			json(ex, 200, o);
		} else if (r.startsWith("GET /img/")) {
			send(ex, 200, "image/png", png(path));
		} else if (r.equals("GET /apk/xhjx-" + state.version + ".apk")) {
			byte[] apk = new byte[64 * 1024];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) i;
			}
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if ((m = match(r, "GET /m/(\\d+)")) != null && state.doc(Long.valueOf(m.group(1))) != null) {
			Doc d = state.doc(Long.valueOf(m.group(1)));
			String html = "<html><body><h1>" + d.topic + "</h1>" + absolute(d.content) + "</body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			notFound(ex);
		}
	}

	/** docs that pass, newest first */
	private List<Doc> newest(Predicate<Doc> filter) {
		return state.docs.stream().filter(filter).sorted(Comparator.comparing((Doc d) -> d.createDate).reversed())
				.collect(Collectors.toList());
	}

	/** [{"content":[page pn (from 1) of ps docs]}] */
	private JsonArray page(List<Doc> list, Map<String, String> q, boolean relativeImages) {
		int pn = Integer.parseInt(q.getOrDefault("pn", "1"));
		int ps = Integer.parseInt(q.getOrDefault("ps", "20"));
		JsonObject o = new JsonObject();
		o.add("content", docs(list.stream().skip((long) (pn - 1) * ps).limit(ps).collect(Collectors.toList()), relativeImages));
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	private JsonArray docs(List<Doc> list, boolean relativeImages) {
		JsonArray a = new JsonArray();
		for (Doc d : list) {
			JsonObject o = GSON.toJsonTree(d).getAsJsonObject();
			for (String detailOnly : new String[] { "content", "authors", "recommend", "videoURL" }) {
				o.remove(detailOnly);
			}
			String img = (relativeImages ? "" : BASE) + "/img/doc/" + d.docId;
			o.addProperty("middleImageHref", img + "m.png");
			o.addProperty("smallImageHref", img + "s.png");
			if (d.videoURL != null) {
				o.addProperty("videoImageUrl", BASE + "/img/doc/" + d.docId + "v.png");
			}
			o.addProperty("mobileHtmlUrl", BASE + "/m/" + d.docId);
			Category c = state.category(d.groupedCategoryId);
			o.addProperty("categoryName", c.name);
			o.addProperty("categoryUrl", BASE + c.url);
			a.add(o);
		}
		return a;
	}

	private JsonObject detail(Doc d) {
		JsonObject o = new JsonObject();
		o.addProperty("docId", d.docId);
		o.addProperty("topic", d.topic);
		o.addProperty("content", absolute(d.content));
		o.addProperty("type", d.type);
		o.addProperty("goodNum", d.goodNum);
		o.addProperty("recommend", d.recommend);
		o.addProperty("largeImageHref", BASE + "/img/doc/" + d.docId + "l.png");
		o.addProperty("smallImageHref", BASE + "/img/doc/" + d.docId + "s.png");
		o.addProperty("mobileHtmlUrl", BASE + "/m/" + d.docId);
		o.addProperty("authors", d.authors);
		o.addProperty("videoURL", d.videoURL == null ? "" : "[" + BASE + d.videoURL + "]");
		o.addProperty("videoImageURL", d.videoURL == null ? "" : BASE + "/img/doc/" + d.docId + "v.png");
		return o;
	}

	/** makes src="/..." and href="/..." point at this server */
	private static String absolute(String html) {
		return html.replace("=\"/", "=\"" + BASE + "/");
	}

	private User basicUser(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h == null || !h.startsWith("Basic ")) {
			return null;
		}
		String[] up = base64(h.substring(6).trim()).split(":", 2);
		User u = state.user(up[0]);
		return u != null && up.length == 2 && up[1].equals(u.password) ? u : null;
	}

	/** decodes Base64 text */
	private static String base64(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}

	/** a small PNG whose colour follows the path */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[80 * 60];
		Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
		img.setRGB(0, 0, 80, 60, pixels, 0, 80);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static Matcher match(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.matches() ? m : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static List<Multipart.Part> parts(HttpExchange ex) throws IOException {
		return Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
	}

	private static void success(HttpExchange ex, boolean ok) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("success", ok);
		json(ex, 200, o);
	}

	private static void notFound(HttpExchange ex) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("error", "not found");
		json(ex, 404, o);
	}

	private static void json(HttpExchange ex, int code, Object body) throws IOException {
		send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
