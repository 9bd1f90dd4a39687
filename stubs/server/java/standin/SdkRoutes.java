package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video SDK's server (http://api.example/api/...), the JSON "net source" files it is given
 * (http://media.example/source/...) and the time server (http://www.bjtime.cn). Requests are routed by
 * host and path; the data is seeded from sdk-seed.json beside this server.
 */
public class SdkRoutes {
	private final List<Map<String, Object>> videos;
	private final List<Map<String, Object>> tags;
	private final List<Map<String, Object>> dgs;
	private final Map<String, Object> parse;
	private final Map<String, Object> netsources;
	private final Map<String, List<Map<String, String>>> tracks = new HashMap<>();

	@SuppressWarnings("unchecked")
	public SdkRoutes() {
		Map<String, Object> seed;
		try (InputStream in = SdkRoutes.class.getResourceAsStream("/sdk-seed.json")) {
			seed = (Map<String, Object>) Json.read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		videos = (List<Map<String, Object>>) seed.get("videos");
		tags = (List<Map<String, Object>>) seed.get("tags");
		dgs = (List<Map<String, Object>>) seed.get("dgs");
		parse = (Map<String, Object>) seed.get("parse");
		netsources = (Map<String, Object>) seed.get("netsources");
	}

	public boolean handle(Exchange ex) throws IOException {
		String host = ex.uri.getHost();
		if ("www.bjtime.cn".equals(host)) {
			ex.http.getResponseHeaders().set("Date",
					DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
			ex.send(200, "text/html;charset=UTF-8", "<html></html>".getBytes(StandardCharsets.UTF_8));
			return true;
		}
		Object source = netsources.get("http://" + host + ex.path);
		if (source != null) {
			ex.sendJson(source);
			return true;
		}
		if (!"api.example".equals(host)) {
			return false;
		}
		String path = ex.path;
		if (path.equals("/api/videos") && "POST".equals(ex.http.getRequestMethod())) {
			ex.sendJson(reply(report(ex.param("url"))));
		} else if (path.equals("/api/tags")) {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> tag : tags) {
				if (tag.get("v").equals(ex.param("v"))) found.add(tag);
			}
			ex.sendJson(reply(found));
		} else if (path.startsWith("/api/dgs/")) {
			Map<String, Object> dg = find(dgs, path.substring("/api/dgs/".length()));
			if (dg == null) return false;
			ex.sendJson(reply(dg));
		} else if (path.equals("/api/videos/parse")) {
			Object msg = parse.get(ex.param("url"));
			if (msg == null) return false;
			ex.sendJson(reply(msg));
		} else if (path.startsWith("/api/tracks/")) {
			synchronized (this) {
				tracks.computeIfAbsent(path.substring("/api/tracks/".length()), k -> new ArrayList<>())
						.add(new LinkedHashMap<>(ex.params));
			}
			ex.sendJson(reply(null));
		} else {
			return false;
		}
		return true;
	}

	/** The parameters of each tracking event posted to api/tracks/{name} (viewVideo, showTag, clickTag, clickLink). */
	public synchronized List<Map<String, String>> tracks(String name) {
		return new ArrayList<>(tracks.getOrDefault(name, List.of()));
	}

	/** A reported video: the stored one with this address, else a new one, stored. */
	private synchronized Map<String, Object> report(String url) {
		for (Map<String, Object> video : videos) {
			if (((Map<?, ?>) video.get("localInfo")).get("url").equals(url)) return video;
		}
		Map<String, Object> video = new LinkedHashMap<>();
		video.put("_id", "vid" + (videos.size() + 1));
		video.put("title", "");
		video.put("interacts", "0");
		video.put("views", "0");
		video.put("cat", List.of());
		video.put("dg", List.of());
		video.put("tag", List.of());
		video.put("source", List.of(Map.of("_id", "s" + (videos.size() + 1), "link", String.valueOf(url))));
		video.put("localInfo", Map.of("url", String.valueOf(url), "hidden", "false"));
		videos.add(video);
		return video;
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> item : list) {
			if (item.get("_id").equals(id)) return item;
		}
		return null;
	}

	private static Map<String, Object> reply(Object msg) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("status", 0);
		if (msg != null) reply.put("msg", msg);
		return reply;
	}
}
