/*
 * Stand-in for the app's server (http://203.0.113.x:8080/salon/rest/api/...), which can't be reached from here:
 * every path the app calls, answered as {"message":"成功","data":...} (or a failure message) from in-memory data
 * seeded from app-seed.json, and the pictures named in that data (the plain placeholders in upload/, and the
 * pictures the app uploads) served under /salon/upload/.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AppRoutes {
	private static final String API = "/salon/rest/api/";
	private static final String UPLOAD = "/salon/upload/";
	/** The data names pictures by file; replies give them as URLs of this server. */
	private static final String PIC_URL = "http://203.0.113.10:8080" + UPLOAD;
	private static final Object NOT_FOUND = new Object();

	private final Map<String, Object> db;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int nextId = 100;

	/** A reply whose message is not "成功". */
	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message, null, false, false);
		}
	}

	public AppRoutes() {
		try (InputStream in = AppRoutes.class.getResourceAsStream("/app-seed.json")) {
			db = (Map<String, Object>) Json.read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized boolean handle(Exchange ex) throws IOException {
		String path = ex.path;
		if (path.startsWith(UPLOAD)) return picture(ex, path.substring(UPLOAD.length()));
		if (!path.startsWith(API)) return false;
		Object data;
		try {
			data = route(path.substring(API.length()), ex);
		} catch (Fail f) {
			ex.sendJson(map("message", f.getMessage()));
			return true;
		}
		if (data == NOT_FOUND) return false;
		ex.sendJson(map("message", "成功", "data", data));
		return true;
	}

	private Object route(String route, Exchange ex) {
		switch (route) {
		case "member/login": {
			Map<String, Object> m = first(list("members"), "phone", need(ex, "phone"));
			if (m == null) throw new Fail("用户不存在");
			if (!m.get("password").equals(need(ex, "password"))) throw new Fail("密码错误");
			return List.of(user(m));
		}
		case "member/doUpdatePassword": {
			Map<String, Object> m = member(need(ex, "userId"));
			if (!m.get("password").equals(need(ex, "oldpassword"))) throw new Fail("原密码错误");
			m.put("password", need(ex, "newpassword"));
			return List.of(user(m));
		}
		case "member/mydata": {
			Map<String, Object> m = member(need(ex, "memberId"));
			return map("hometown", m.get("hometown"), "birthday", m.get("birthday"), "memberSex", m.get("memberSex"),
					"workyear", m.get("workyear"), "memberName", m.get("memberName"), "workplace", m.get("workplace"),
					"content", m.get("memberContent"), "education", m.get("education"), "speciality", m.get("speciality"),
					"picture", pics(m.get("memberPicture")));
		}
		case "member/edit": {
			Map<String, Object> m = member(need(ex, "memberId"));
			for (String k : new String[] { "memberName", "memberContent", "speciality", "birthday", "hometown", "workplace", "education" }) {
				if (ex.param(k) != null) m.put(k, ex.param(k));
			}
			if (ex.param("workyear") != null) m.put("workyear", ex.intParam("workyear", 0));
			return null;
		}
		case "member/uploadPic": {
			Map<String, Object> m = member(need(ex, "memberId"));
			m.put("memberPicture", store(need(ex, "pic")));
			return map("memberPicture", pics(m.get("memberPicture")));
		}
		case "member/attention":
			toggle(member(need(ex, "memberId1")), "attention", member(need(ex, "memberId2")).get("id"));
			return null;
		case "member/getattention": {
			List<Object> out = new ArrayList<>();
			for (Object id : ids(member(need(ex, "memberId")), "attention")) {
				Map<String, Object> f = member(id);
				out.add(map("id", id, "memberName", f.get("memberName"), "content", f.get("memberContent"), "picture", pics(f.get("memberPicture"))));
			}
			return page(ex, out);
		}
		case "member/post":
		case "member/collectpost": {
			Object id = member(need(ex, "memberId")).get("id");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : list("posts")) {
				if (route.equals("member/post") ? id.equals(p.get("postertId")) : ids(p, "collect").contains(id)) out.add(post(p));
			}
			return page(ex, out);
		}
		case "member/collectvideo": {
			Object id = member(need(ex, "memberId")).get("id");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> v : list("videos")) {
				if (ids(v, "vcollect").contains(id)) out.add(record(v));
			}
			return page(ex, out);
		}
		case "member/message": {
			Object id = member(need(ex, "memberId")).get("id");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : list("messages")) {
				if (!id.equals(g.get("to"))) continue;
				Map<String, Object> p = find("posts", "postId", g.get("postId"), "帖子不存在");
				// a collect opens the post by the message's own id (MyMessageFragment), the others by post_id
				out.add(map("id", "2".equals(g.get("type")) ? g.get("postId") : g.get("id"), "type", g.get("type"),
						"post_id", g.get("postId"), "content", g.get("content"), "title", p.get("title"),
						"member", member(g.get("memberId")).get("memberName"), "member_id", g.get("memberId")));
			}
			return page(ex, out);
		}

		case "video/getVideo": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> v : list("videos")) {
				if (ex.param("TypeId") == null || ex.param("TypeId").equals(v.get("typeId"))) out.add(video(v, false));
			}
			return map("list", page(ex, out), "type", db.get("videoTypes"), "advert", adverts());
		}
		case "video/detailVideo": {
			Map<String, Object> v = find("videos", "videoId", need(ex, "videoId"), "视频不存在");
			return map("videoVO1s", List.of(video(v, true)), "vcollect", v.get("vcollect"), "vlike", v.get("vlike"));
		}
		case "video/record": {
			Object videoId = find("videos", "videoId", need(ex, "videoId"), "视频不存在").get("videoId");
			List<Object> records = ids(member(need(ex, "memberId")), "records");
			records.remove(videoId);
			records.add(0, videoId);
			return null;
		}
		case "video/getrecord": {
			List<Object> out = new ArrayList<>();
			for (Object id : ids(member(need(ex, "memberId")), "records")) {
				out.add(record(find("videos", "videoId", id, "视频不存在")));
			}
			return page(ex, out);
		}
		case "video/vcollect": {
			Map<String, Object> v = find("videos", "videoId", need(ex, "videoId"), "视频不存在");
			toggle(v, "vcollect", member(need(ex, "memberId")).get("id"));
			return ids(v, "vcollect").size();
		}
		case "video/vlike": {
			Map<String, Object> v = find("videos", "videoId", need(ex, "videoId"), "视频不存在");
			if (!toggle(v, "vlike", member(need(ex, "memberId")).get("id"))) throw new Fail("取消点赞");
			return null;
		}
		case "video/vcomment": {
			Map<String, Object> v = find("videos", "videoId", need(ex, "videoId"), "视频不存在");
			ids(v, "comments").add(map("memberId", member(need(ex, "memberId")).get("id"), "vcontent", need(ex, "content"), "commentTime", now()));
			return null;
		}

		case "activity/getActivity": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : list("activities")) {
				if (ex.param("TypeId") == null || ex.param("TypeId").equals(a.get("typeId"))) out.add(activity(a));
			}
			return map("list", page(ex, out), "type", db.get("activityTypes"));
		}
		case "activity/detailActivity":
			return List.of(activity(find("activities", "id", need(ex, "activityId"), "活动不存在")));
		case "activity/apply": {
			Object id = find("activities", "id", need(ex, "activityId"), "活动不存在").get("id");
			Object memberId = member(need(ex, "memberId")).get("id");
			// a repeated apply keeps the one sign-up and answers success, so an unpaid one can be paid later
			if (signup(id, memberId) == null) list("signups").add(map("id", "T" + (20240000 + nextId++), "activityId", id, "memberId", memberId));
			return null;
		}
		case "activity/myActivity": {
			Object memberId = member(need(ex, "memberId")).get("id");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : list("activities")) {
				if (signup(a.get("id"), memberId) != null) out.add(activity(a));
			}
			return page(ex, out);
		}
		case "activity/myedit": {
			Map<String, Object> a = find("activities", "id", need(ex, "activityId"), "活动不存在");
			Map<String, Object> s = signup(a.get("id"), member(need(ex, "memberId")).get("id"));
			if (s == null) throw new Fail("没有报名信息");
			return map("id", s.get("id"), "address", a.get("address"), "activitytime", a.get("activitytime"), "activitytitle", a.get("activitytitle"));
		}
		case "activity/goVideo":
			return db.get("videoTypes");
		case "activity/doVideo": {
			Map<String, Object> s = map("memberId", member(need(ex, "memberId")).get("id"), "TypeId", need(ex, "TypeId"),
					"title", need(ex, "title"), "link", need(ex, "link"), "name", need(ex, "name"), "tel", need(ex, "tel"),
					"email", ex.param("email"), "qq", ex.param("qq"), "time", now());
			if (!((Map<String, Object>) db.get("videoTypes")).containsKey(s.get("TypeId"))) throw new Fail("分类不存在");
			list("submissions").add(s);
			return null;
		}

		case "community/getPost": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : list("posts")) {
				if (ex.param("TypeId") == null || ex.param("TypeId").equals(p.get("typeId"))) out.add(post(p));
			}
			return map("list", page(ex, out), "advert", adverts(), "type", db.get("postTypes"));
		}
		case "community/detailPost":
			return List.of(post(find("posts", "postId", need(ex, "postId"), "帖子不存在")));
		case "community/collect":
		case "community/like": {
			Map<String, Object> p = find("posts", "postId", need(ex, "postId"), "帖子不存在");
			Object memberId = member(need(ex, "memberId")).get("id");
			boolean collect = route.equals("community/collect");
			if (toggle(p, collect ? "collect" : "like", memberId)) message(p, collect ? "2" : "3", memberId, "");
			return null;
		}
		case "community/comment": {
			Map<String, Object> p = find("posts", "postId", need(ex, "postId"), "帖子不存在");
			Object memberId = member(need(ex, "memberId")).get("id");
			String commentId = "c" + nextId++;
			ids(p, "comments").add(map("commentId", commentId, "memberId", memberId, "contents", need(ex, "content"),
					"commenttime", now(), "replyList", new ArrayList<>()));
			message(p, "1", memberId, ex.param("content"));
			return commentId;
		}
		case "community/reply": {
			String commentId = need(ex, "commentId");
			for (Map<String, Object> p : list("posts")) {
				Map<String, Object> c = first((List<Map<String, Object>>) p.get("comments"), "commentId", commentId);
				if (c == null) continue;
				ids(c, "replyList").add(map("memberId1", member(need(ex, "memberId1")).get("id"),
						"memberId2", member(need(ex, "memberId2")).get("id"), "replyContent", need(ex, "content")));
				return null;
			}
			throw new Fail("评论不存在");
		}
		case "community/goPost":
			return db.get("postTypes");
		case "community/setPost": {
			Map<String, Object> p = map("postId", "p" + nextId++, "typeId", need(ex, "typeId"), "title", need(ex, "title"),
					"content", need(ex, "content"), "postertId", member(need(ex, "memberId")).get("id"), "postTime", now(),
					"picture", ex.param("picture") == null ? "" : store(ex.param("picture")),
					"like", new ArrayList<>(), "collect", new ArrayList<>(), "comments", new ArrayList<>());
			if (!((Map<String, Object>) db.get("postTypes")).containsKey(p.get("typeId"))) throw new Fail("分类不存在");
			list("posts").add(0, p);
			return null;
		}
		default:
			return NOT_FOUND;
		}
	}

	// ---- replies in the shapes the models read

	private Map<String, Object> user(Map<String, Object> m) {
		return map("id", m.get("id"), "memberName", m.get("memberName"), "memberPicture", pics(m.get("memberPicture")),
				"memberSex", m.get("memberSex"), "phone", m.get("phone"), "memberContent", m.get("memberContent"),
				"speciality", m.get("speciality"), "birthday", m.get("birthday"), "hometown", m.get("hometown"),
				"workplace", m.get("workplace"), "education", m.get("education"));
	}

	private Map<String, Object> video(Map<String, Object> v, boolean full) {
		Map<String, Object> who = member(v.get("videoerId"));
		Map<String, Object> out = map("videoId", v.get("videoId"), "title", v.get("title"), "picture", pics(v.get("picture")),
				"videoerName", who.get("memberName"), "videoerPicture", pics(who.get("memberPicture")), "videoTime", v.get("videoTime"),
				"link", v.containsKey("link") ? v.get("link") : PIC_URL + v.get("videoId") + ".mp4", "vlikeCount", ids(v, "vlike").size(),
				"vcollectCount", ids(v, "vcollect").size(), "commentCount", ids(v, "comments").size());
		if (full) {
			List<Object> comments = new ArrayList<>();
			for (Map<String, Object> c : (List<Map<String, Object>>) v.get("comments")) {
				Map<String, Object> m = member(c.get("memberId"));
				comments.add(map("memberId", m.get("id"), "memberName", m.get("memberName"), "commentpicture", pics(m.get("memberPicture")),
						"commentTime", c.get("commentTime"), "vcontent", c.get("vcontent")));
			}
			out.put("commentVOs", comments);
		}
		return out;
	}

	private Map<String, Object> record(Map<String, Object> v) {
		return map("id", v.get("videoId"), "title", v.get("title"), "picture", pics(v.get("picture")), "videoTime", v.get("videoTime"));
	}

	private Map<String, Object> activity(Map<String, Object> a) {
		int people = 0;
		for (Map<String, Object> s : list("signups")) {
			if (a.get("id").equals(s.get("activityId"))) people++;
		}
		return map("id", a.get("id"), "activitytitle", a.get("activitytitle"), "activitypicture", pics(a.get("activitypicture")),
				"address", a.get("address"), "activitytime", a.get("activitytime"), "cost", a.get("cost"), "peopleCount", people,
				"content", a.get("content"), "picture", pics(a.get("picture")));
	}

	private Map<String, Object> post(Map<String, Object> p) {
		Map<String, Object> who = member(p.get("postertId"));
		Map<String, Object> out = map("postId", p.get("postId"), "postertId", p.get("postertId"), "title", p.get("title"),
				"type", ((Map<String, Object>) db.get("postTypes")).get(p.get("typeId")), "posterName", who.get("memberName"),
				"postTime", p.get("postTime"), "content", p.get("content"), "psoterPicture", pics(who.get("memberPicture")),
				"picture", pics(p.get("picture")), "sex", who.get("memberSex"), "commentCount", ids(p, "comments").size(),
				"likeCount", ids(p, "like").size(), "collectCount", ids(p, "collect").size(), "like", p.get("like"), "collect", p.get("collect"));
		List<Object> comments = new ArrayList<>();
		for (Map<String, Object> c : (List<Map<String, Object>>) p.get("comments")) {
			Map<String, Object> m = member(c.get("memberId"));
			List<Object> replies = new ArrayList<>();
			for (Map<String, Object> r : (List<Map<String, Object>>) c.get("replyList")) {
				replies.add(map("memberId1", r.get("memberId1"), "memberName1", member(r.get("memberId1")).get("memberName"),
						"memberId2", r.get("memberId2"), "memberName2", member(r.get("memberId2")).get("memberName"),
						"replyContent", r.get("replyContent")));
			}
			comments.add(map("commentId", c.get("commentId"), "memberId", m.get("id"), "memberName", m.get("memberName"),
					"commentPicture", pics(m.get("memberPicture")), "commentsex", m.get("memberSex"),
					"commenttime", c.get("commenttime"), "contents", c.get("contents"), "replyList", replies));
		}
		out.put("commentVOs", comments);
		return out;
	}

	private List<Object> adverts() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : list("adverts")) {
			out.add(map("id", a.get("id"), "type", a.get("type"), "content", pics(a.get("content"))));
		}
		return out;
	}

	// ---- store

	/** Tells the poster: type 1 comment, 2 collect, 3 like. */
	private void message(Map<String, Object> post, String type, Object memberId, String content) {
		if (memberId.equals(post.get("postertId"))) return;
		list("messages").add(0, map("id", "m" + nextId++, "to", post.get("postertId"), "type", type, "postId", post.get("postId"),
				"memberId", memberId, "content", content));
	}

	private Map<String, Object> signup(Object activityId, Object memberId) {
		for (Map<String, Object> s : list("signups")) {
			if (activityId.equals(s.get("activityId")) && memberId.equals(s.get("memberId"))) return s;
		}
		return null;
	}

	/** Adds the id, or takes it away if present; true when added. */
	private static boolean toggle(Map<String, Object> row, String key, Object id) {
		List<Object> l = ids(row, key);
		if (l.remove(id)) return false;
		l.add(id);
		return true;
	}

	/** Comma-joined Base64 JPEGs, kept as served pictures; answers their comma-joined names. */
	private String store(String base64s) {
		StringBuilder names = new StringBuilder();
		for (String part : base64s.split(",")) {
			if (part.trim().isEmpty()) continue;
			String name = "u" + nextId++ + ".jpg";
			try {
				uploads.put(name, Base64.getMimeDecoder().decode(part.trim()));
			} catch (IllegalArgumentException e) {
				throw new Fail("图片格式错误");
			}
			names.append(names.length() == 0 ? "" : ",").append(name);
		}
		return names.toString();
	}

	private boolean picture(Exchange ex, String name) throws IOException {
		byte[] bytes = uploads.get(name);
		if (bytes == null) {
			try (InputStream in = AppRoutes.class.getResourceAsStream("/upload/" + name)) {
				if (in == null || name.contains("/")) return false;
				bytes = in.readAllBytes();
			}
		}
		ex.send(200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
		return true;
	}

	/** For tests: the rows of one table as the server holds them now. */
	public synchronized List<Map<String, Object>> table(String name) {
		return new ArrayList<>(list(name));
	}

	// ---- small helpers

	private List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) db.get(name);
	}

	private static List<Object> ids(Map<String, Object> row, String key) {
		return (List<Object>) row.get(key);
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> r : rows) {
			if (value.equals(r.get(key))) return r;
		}
		return null;
	}

	private Map<String, Object> find(String table, String key, Object value, String missing) {
		Map<String, Object> r = first(list(table), key, value);
		if (r == null) throw new Fail(missing);
		return r;
	}

	private Map<String, Object> member(Object id) {
		return find("members", "id", id, "会员不存在");
	}

	private static String need(Exchange ex, String name) {
		String v = ex.param(name);
		if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数：" + name);
		return v;
	}

	private static List<Object> page(Exchange ex, List<Object> rows) {
		int size = Math.max(1, ex.intParam("pageSize", 10));
		int from = Math.max(0, ex.intParam("page", 1) - 1) * size;
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** "a.png,b.png" as URLs of this server. */
	private static String pics(Object names) {
		StringBuilder sb = new StringBuilder();
		for (String n : String.valueOf(names == null ? "" : names).split(",")) {
			if (!n.isEmpty()) sb.append(sb.length() == 0 ? "" : ",").append(n.startsWith("http") ? n : PIC_URL + n);
		}
		return sb.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
