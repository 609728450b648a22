/*
 * Stand-in for the chat SDK's server: a plain HTTP server on this machine (loopback only) that answers
 * NakamapApi's endpoints in JSON from in-memory state. The state starts from seed.json beside this file
 * (a category tree, a few users and public groups, the game's group "q4f5") and is built up by the
 * requests themselves: users and tokens, contacts, blocking, accusations, groups with members and chats,
 * notifications and uploaded pictures, which it serves back under /files/.
 */
package com.melvodor.nakamap.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatServer {

	/** Paths whose second segment after the version is an id, e.g. /1/group/{uid}/chats. */
	private static final Pattern ID_PATH = Pattern.compile("^(/[12]/(?:group|user|invitation))/([^/]+)(.*?)/?$");

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, Group> groups = new LinkedHashMap<>();
	private final Map<String, Category> categories = new LinkedHashMap<>();
	private final Map<String, String> invitations = new HashMap<>();
	private final Map<String, Upload> files = new HashMap<>();
	private final List<JSONObject> accusations = new ArrayList<>();
	private String rootCategory;
	private int serial;

	static final class User {
		String uid, token, name, description = "", icon = "", cover = "";
		long updatedAt;
		boolean friendsNotice = true, newsNotice = true;
		final Set<String> contacts = new LinkedHashSet<>(), blocking = new LinkedHashSet<>(), hidden = new HashSet<>();
		final List<JSONObject> notifications = new ArrayList<>();
	}

	static final class Group {
		String uid, name, description = "", icon = "", wallpaper = "", owner, category;
		boolean isPublic, notice, official, oneOnOne;
		long updatedAt;
		final List<String> members = new ArrayList<>();
		final List<Chat> chats = new ArrayList<>();
	}

	static final class Chat {
		String id, type, contentType, user, message, image;
		long created;
		Chat parent;
		final List<Chat> replies = new ArrayList<>();
	}

	static final class Category {
		String id, title;
		final List<String> children = new ArrayList<>(), groups = new ArrayList<>();
	}

	static final class Upload {
		final byte[] data;
		final String type;

		Upload(byte[] data, String type) {
			this.data = data;
			this.type = type != null ? type : "application/octet-stream";
		}
	}

	/** A request's params (query or form/multipart body), its file parts, its user and the id in its path. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();
		User me;
		String id;
	}

	/** An error answer: {"error": [message]} with this HTTP code. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private ChatServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		load();
	}

	/** Starts a server on localhost; port 0 takes any free port. */
	public static ChatServer start(int port) {
		try {
			ChatServer s = new ChatServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		ChatServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18680);
		System.out.println("ChatServer: " + s.base());
	}

	private String base() {
		return "http://localhost:" + getPort();
	}

	// ---- seed ----

	private void load() throws IOException {
		try (InputStream in = ChatServer.class.getResourceAsStream("seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			long now = now();
			JSONArray us = seed.getJSONArray("users");
			for (int i = 0; i < us.length(); i++) {
				JSONObject j = us.getJSONObject(i);
				User u = newUser(j.getString("name"), j.getString("uid"));
				u.description = j.optString("description");
			}
			JSONArray gs = seed.getJSONArray("groups");
			for (int i = 0; i < gs.length(); i++) {
				JSONObject j = gs.getJSONObject(i);
				Group g = newGroup(j.getString("uid"), j.getString("name"), users.get(j.getString("owner")), true);
				g.description = j.optString("description");
				g.official = j.optBoolean("is_official");
				g.notice = j.optBoolean("is_notice");
				JSONArray ms = j.optJSONArray("members");
				for (int k = 0; ms != null && k < ms.length(); k++) g.members.add(ms.getString(k));
				JSONArray cs = j.optJSONArray("chats");
				for (int k = 0; cs != null && k < cs.length(); k++) {
					JSONObject c = cs.getJSONObject(k);
					newChat(g, users.get(c.getString("user")), "normal", c.getString("message"), "", "text", null).created = now - 60 * (cs.length() - k);
				}
				g.updatedAt = now - 60 * i;
			}
			rootCategory = loadCategory(seed.getJSONObject("category")).id;
		} catch (JSONException e) {
			throw new IOException("seed.json: " + e.getMessage(), e);
		}
	}

	private Category loadCategory(JSONObject j) throws JSONException {
		Category c = new Category();
		c.id = j.getString("id");
		c.title = j.getString("title");
		categories.put(c.id, c);
		JSONArray cs = j.optJSONArray("categories");
		for (int i = 0; cs != null && i < cs.length(); i++) c.children.add(loadCategory(cs.getJSONObject(i)).id);
		JSONArray gs = j.optJSONArray("groups");
		for (int i = 0; gs != null && i < gs.length(); i++) {
			c.groups.add(gs.getString(i));
			groups.get(gs.getString(i)).category = c.id;
		}
		return c;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				Upload f = files.get(path.substring(7));
				send(ex, 200, f.type, f.data);
				return;
			}
			Req r = read(ex);
			String route = path.replaceAll("/$", "");
			Matcher m = ID_PATH.matcher(path);
			if (m.matches()) {
				r.id = m.group(2);
				route = m.group(1) + "/*" + m.group(3);
			}
			JSONObject out = answer(ex.getRequestMethod() + " " + route, r);
			send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Fail f) {
			send(ex, f.code, "application/json; charset=UTF-8", obj("error", new JSONArray(List.of(f.getMessage()))).toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=UTF-8", obj("error", new JSONArray(List.of(String.valueOf(e)))).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Params from the query, and for a POST from its form or multipart/form-data body. */
	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.p);
		if (!"POST".equals(ex.getRequestMethod())) return r;
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.startsWith("multipart/form-data") || !boundary.find()) {
			form(new String(body, charset(type)), charset(type), r.p);
			return r;
		}
		// Each part follows "\r\n--boundary\r\n"; a leading CRLF makes the first delimiter look like the rest.
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] delim = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(b, delim, 0); at >= 0 && at + delim.length + 1 < b.length && b[at + delim.length] != '-';) {
			int start = at + delim.length + 2;
			int next = indexOf(b, delim, start);
			int end = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || end < 0 || end > next) throw new Fail(400, "bad multipart body");
			String headers = new String(b, start, end - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, end + 4, next);
			String name = find(headers, "[; ]name=\"([^\"]*)\""), partType = find(headers, "(?im)^Content-Type:\\s*([^\\r\\n]+)");
			if (find(headers, "[; ]filename=\"([^\"]*)\"") != null) r.files.put(name, new Upload(data, partType));
			else if (name != null) r.p.put(name, new String(data, charset(partType)));
			at = next;
		}
		return r;
	}

	private static void form(String s, Charset cs, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
		}
	}

	private static Charset charset(String contentType) {
		String cs = contentType == null ? null : find(contentType, "(?i)charset=\"?([^;\"\\s]+)");
		return cs != null ? Charset.forName(cs) : StandardCharsets.UTF_8;
	}

	private static String find(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1).trim() : null;
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer:
		for (int i = from; i <= b.length - what.length; i++) {
			for (int k = 0; k < what.length; k++) if (b[i + k] != what[k]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- endpoints ----

	private JSONObject answer(String route, Req r) {
		if (!route.equals("POST /2/signup/free")) {
			r.me = tokens.get(r.p.get("token"));
			if (r.me == null) throw new Fail(401, "Unauthorized, Token Invalid");
		}
		User me = r.me;
		Group g = route.matches("\\w+ /[12]/group/\\*.*") ? group(r.id) : null;
		switch (route) {
		case "POST /2/signup/free": {
			User u = newUser(r.p.getOrDefault("name", "ゲスト"), null);
			u.token = UUID.randomUUID().toString();
			tokens.put(u.token, u);
			for (Group n : groups.values()) if (n.notice) n.members.add(u.uid);
			return obj("user", user(u, u));
		}
		case "GET /1/me":
			return obj("user", user(me, me));
		case "POST /1/me/profile":
			if (r.p.containsKey("name")) me.name = need(r, "name");
			if (r.p.containsKey("description")) me.description = r.p.get("description");
			me.updatedAt = now();
			return obj("user", user(me, me), "success", true);
		case "POST /1/me/icon":
			me.icon = store(r, "icon");
			me.updatedAt = now();
			return obj("user", user(me, me), "icon", me.icon, "success", true);
		case "POST /1/me/cover":
			me.cover = store(r, "cover");
			me.updatedAt = now();
			return obj("user", user(me, me), "cover", me.cover, "success", true);
		case "GET /1/me/contacts": {
			List<JSONObject> list = new ArrayList<>();
			for (String uid : me.contacts) list.add(user(users.get(uid), me));
			return page(new JSONObject(), "users", list, r.p.get("cursor"), r.p.get("count"), 100, "next_cursor");
		}
		case "POST /1/me/contacts":
			for (User u : users(r, "users")) {
				if (u != me && me.contacts.add(u.uid)) notify(u, "contact", me.name + "さんがあなたを友だちに追加しました", me, "/profile?uid=" + me.uid);
			}
			return obj("success", true);
		case "POST /1/me/contacts/remove":
			for (User u : users(r, r.p.containsKey("users") ? "users" : "user")) me.contacts.remove(u.uid);
			return obj("success", true);
		case "POST /1/me/blocking_users":
			for (User u : users(r, "users")) {
				me.blocking.add(u.uid);
				me.contacts.remove(u.uid);
			}
			return obj("success", true);
		case "POST /1/me/settings/receive_friends_notice":
			me.friendsNotice = "1".equals(need(r, "on"));
			return obj("success", true);
		case "POST /1/me/settings/receive_news_notice":
			me.newsNotice = "1".equals(need(r, "on"));
			return obj("success", true);
		case "GET /2/user/*": {
			User u = user(r.id);
			return page(obj("user", user(u, me)), "public_groups", publicGroups(u, me), r.p.get("cursor"), r.p.get("count"), 5, "next_cursor");
		}
		case "GET /1/user/*/visible_groups":
			return page(new JSONObject(), "groups", publicGroups(user(r.id), me), r.p.get("cursor"), r.p.get("count"), 20, "next_cursor");
		case "GET /1/users/search": {
			String q = r.p.getOrDefault("q", "").trim().toLowerCase();
			List<JSONObject> list = new ArrayList<>();
			for (User u : users.values()) {
				if (!q.isEmpty() && u != me && !me.blocking.contains(u.uid) && u.name.toLowerCase().contains(q)) list.add(user(u, me));
			}
			return page(new JSONObject(), "users", list, r.p.get("cursor"), r.p.get("count"), 20, "next_cursor");
		}
		case "POST /1/invitations": {
			Group ig = group(need(r, "group"));
			if (!permission(ig, me).optBoolean("invite")) throw new Fail(403, "you cannot invite to this group");
			String id = next("i");
			invitations.put(id, ig.uid);
			return obj("url", base() + "/invitation/" + id, "uid", id);
		}
		case "POST /1/invitation/*/recipients": {
			if (!invitations.containsKey(r.id)) throw new Fail(404, "no such invitation");
			Group ig = group(invitations.get(r.id));
			for (User u : r.p.containsKey("users") ? users(r, "users") : List.of(me)) join(ig, u);
			return obj("group", group(ig, me, r), "success", true);
		}
		case "POST /1/accusations": {
			String target = r.p.containsKey("group") ? group(need(r, "group")).uid : user(need(r, "user")).uid;
			accusations.add(obj("from", me.uid, "target", target, "reason", need(r, "reason"), "created_at", now()));
			return obj("success", true);
		}
		case "POST /1/public_groups": {
			Category c = category(r.p.getOrDefault("category", rootCategory));
			Group n = newGroup(next("g"), need(r, "name"), me, true);
			n.description = r.p.getOrDefault("description", "");
			n.category = c.id;
			c.groups.add(n.uid);
			return obj("group", group(n, me, r), "success", true);
		}
		case "GET /1/public_groups/tree": {
			Category c = category(r.p.getOrDefault("category", rootCategory));
			List<JSONObject> items = new ArrayList<>();
			for (String id : c.children) {
				items.add(obj("type", "category", "category", obj("id", id, "title", categories.get(id).title)));
			}
			for (String id : c.groups) items.add(obj("type", "group", "group", group(groups.get(id), me, null)));
			return obj("category", page(obj("id", c.id, "title", c.title), "items", items, r.p.get("cursor"), r.p.get("count"), 10, "next_cursor"));
		}
		case "GET /1/public_groups/search": {
			String q = r.p.getOrDefault("q", "").trim().toLowerCase();
			List<String> within = new ArrayList<>();
			collect(category(r.p.getOrDefault("category", rootCategory)), within);
			List<JSONObject> list = new ArrayList<>();
			for (String id : within) {
				Group s = groups.get(id);
				if ((s.name + "\n" + s.description).toLowerCase().contains(q)) list.add(group(s, me, null));
			}
			return page(new JSONObject(), "groups", list, r.p.get("cursor"), r.p.get("count"), 20, "next_cursor");
		}
		case "POST /1/group/*/visibility":
			if (!g.isPublic || !g.members.contains(me.uid)) throw new Fail(403, "not a member of this public group");
			if ("1".equals(need(r, "on"))) me.hidden.remove(g.uid);
			else me.hidden.add(g.uid);
			return obj("group", group(g, me, r), "success", true);
		case "POST /1/notify_contacts": {
			Group ng = group(need(r, "group"));
			for (String uid : me.contacts) {
				User c = users.get(uid);
				if (c.friendsNotice) notify(c, r.p.getOrDefault("event", "joined_group"), me.name + "さんが「" + ng.name + "」に参加しました", me, "/chat?gid=" + ng.uid);
			}
			return obj("success", true);
		}
		case "GET /1/notifications":
			return page(new JSONObject(), "notifications", me.notifications, r.p.get("cursor"), r.p.get("count"), 50, "next_cursor");
		case "GET /2/groups": {
			List<Group> mine = new ArrayList<>();
			for (Group s : groups.values()) if (s.members.contains(me.uid)) mine.add(s);
			mine.sort((a, b) -> Long.compare(b.updatedAt, a.updatedAt));
			List<JSONObject> list = new ArrayList<>();
			for (Group s : mine) list.add(group(s, me, null));
			return page(new JSONObject(), "groups", list, r.p.get("cursor"), r.p.get("count"), 100, "next_cursor");
		}
		case "POST /1/group": {
			Group n = newGroup(next("g"), need(r, "name"), me, false);
			n.description = r.p.getOrDefault("description", "");
			return obj("group", group(n, me, r), "success", true);
		}
		case "POST /1/groups/1on1s": {
			User u = user(need(r, "user"));
			if (u == me) throw new Fail(400, "cannot chat with yourself");
			for (Group s : groups.values()) {
				if (s.oneOnOne && s.members.contains(me.uid) && s.members.contains(u.uid)) return obj("group", group(s, me, r));
			}
			Group n = newGroup(next("g"), u.name, me, false);
			n.oneOnOne = true;
			n.members.add(u.uid);
			return obj("group", group(n, me, r));
		}
		case "POST /2/group/*/join":
			if (!g.isPublic && !g.members.contains(me.uid)) throw new Fail(403, "this group is private");
			join(g, me);
			return obj("group", group(g, me, r));
		case "GET /1/group/*":
			readable(g, me);
			return obj("group", group(g, me, r));
		case "POST /1/group/*/chats": {
			if (g.isPublic) join(g, me);
			readable(g, me);
			String message = r.p.getOrDefault("message", ""), image = "", type = "text";
			if ("stamp".equals(r.p.get("image_type"))) {
				image = need(r, "image");
				type = "stamp";
			} else if (r.files.containsKey("image")) {
				image = store(r, "image");
				type = "image";
			} else if (message.isEmpty()) {
				throw new Fail(400, "message is required");
			}
			Chat parent = r.p.containsKey("reply_to") ? chat(g, r.p.get("reply_to")) : null;
			Chat c = newChat(g, me, "shout".equals(r.p.get("type")) ? "shout" : "normal", message, image, type, parent);
			return obj("chat", chat(c, me), "success", true);
		}
		case "GET /1/group/*/chats/replies": {
			readable(g, me);
			Chat c = chat(g, need(r, "id"));
			return page(obj("chat", chat(c, me)), "chats", replies(c, me), r.p.get("cursor"), r.p.get("count"), 30, "next_cursor");
		}
		case "POST /1/group/*/chats/remove": {
			Chat c = chat(g, need(r, "id"));
			if (!me.uid.equals(c.user) && !me.uid.equals(g.owner)) throw new Fail(403, "you cannot remove this chat");
			(c.parent != null ? c.parent.replies : g.chats).remove(c);
			return obj("success", true);
		}
		case "POST /1/group/*/members":
			if (!permission(g, me).optBoolean("add_members")) throw new Fail(403, "you cannot add members to this group");
			for (User u : users(r, "users")) {
				if (!g.members.contains(u.uid)) {
					g.members.add(u.uid);
					notify(u, "group", me.name + "さんがあなたを「" + g.name + "」に追加しました", me, "/chat?gid=" + g.uid);
				}
			}
			return obj("group", group(g, me, r), "success", true);
		case "POST /1/group/*/part":
			if (!permission(g, me).optBoolean("part")) throw new Fail(403, "you cannot leave this group");
			g.members.remove(me.uid);
			return obj("success", true);
		case "POST /1/group/*/kick": {
			User u = user(need(r, "target_user"));
			if (!permission(g, me).optBoolean("kick") || u.uid.equals(g.owner)) throw new Fail(403, "you cannot kick this member");
			if (!g.members.remove(u.uid)) throw new Fail(400, "not a member");
			return obj("success", true);
		}
		case "POST /1/group/*/remove":
			if (!permission(g, me).optBoolean("remove")) throw new Fail(403, "you cannot remove this group");
			groups.remove(g.uid);
			if (g.category != null) categories.get(g.category).groups.remove(g.uid);
			return obj("success", true);
		case "POST /1/group/*": {
			JSONObject perm = permission(g, me);
			if (r.p.containsKey("name") && !perm.optBoolean("change_name") || r.p.containsKey("description") && !perm.optBoolean("change_description")) {
				throw new Fail(403, "you cannot change this group");
			}
			if (r.p.containsKey("name")) g.name = need(r, "name");
			if (r.p.containsKey("description")) g.description = r.p.get("description");
			g.updatedAt = now();
			return obj("group", group(g, me, r), "success", true);
		}
		case "POST /1/group/*/icon":
			if (!permission(g, me).optBoolean("change_icon")) throw new Fail(403, "you cannot change this group's icon");
			g.icon = store(r, "icon");
			return obj("group", group(g, me, r), "icon", g.icon, "success", true);
		case "POST /1/group/*/wallpaper":
			if (!permission(g, me).optBoolean("change_wallpaper")) throw new Fail(403, "you cannot change this group's wallpaper");
			g.wallpaper = store(r, "wallpaper");
			return obj("group", group(g, me, r), "wallpaper", g.wallpaper, "success", true);
		case "POST /1/group/*/wallpaper/remove":
			if (!permission(g, me).optBoolean("change_wallpaper")) throw new Fail(403, "you cannot change this group's wallpaper");
			g.wallpaper = "";
			return obj("group", group(g, me, r), "wallpaper", "", "success", true);
		default:
			throw new Fail(404, "no such endpoint: " + route);
		}
	}

	// ---- state ----

	private User newUser(String name, String uid) {
		User u = new User();
		u.uid = uid != null ? uid : next("u");
		u.name = name;
		u.updatedAt = now();
		users.put(u.uid, u);
		return u;
	}

	private Group newGroup(String uid, String name, User owner, boolean isPublic) {
		Group g = new Group();
		g.uid = uid;
		g.name = name;
		g.owner = owner.uid;
		g.isPublic = isPublic;
		g.updatedAt = now();
		g.members.add(owner.uid);
		groups.put(uid, g);
		return g;
	}

	private Chat newChat(Group g, User u, String type, String message, String image, String contentType, Chat parent) {
		Chat c = new Chat();
		c.id = String.valueOf(++serial);
		c.type = type;
		c.contentType = contentType;
		c.user = u.uid;
		c.message = message;
		c.image = image;
		c.created = now();
		c.parent = parent;
		(parent != null ? parent.replies : g.chats).add(c);
		g.updatedAt = c.created;
		return c;
	}

	private void join(Group g, User u) {
		if (!g.members.contains(u.uid)) g.members.add(u.uid);
	}

	private void notify(User to, String type, String message, User from, String link) {
		to.notifications.add(0, obj("id", next("n"), "type", type, "title", from.name, "message", message, "link", link,
				"user", user(from, to), "created_at", now()));
	}

	private String store(Req r, String key) {
		Upload f = r.files.get(key);
		if (f == null) throw new Fail(400, key + " is required");
		String name = next("f");
		files.put(name, f);
		return base() + "/files/" + name;
	}

	private void collect(Category c, List<String> into) {
		into.addAll(c.groups);
		for (String id : c.children) collect(categories.get(id), into);
	}

	private void readable(Group g, User me) {
		if (!g.isPublic && !g.members.contains(me.uid)) throw new Fail(403, "this group is private");
	}

	private User user(String uid) {
		User u = users.get(uid);
		if (u == null) throw new Fail(404, "no such user: " + uid);
		return u;
	}

	private Group group(String uid) {
		Group g = groups.get(uid);
		if (g == null) throw new Fail(404, "no such group: " + uid);
		return g;
	}

	private Category category(String id) {
		Category c = categories.get(id);
		if (c == null) throw new Fail(404, "no such category: " + id);
		return c;
	}

	private Chat chat(Group g, String id) {
		for (Chat c : g.chats) {
			if (c.id.equals(id)) return c;
			for (Chat reply : c.replies) if (reply.id.equals(id)) return reply;
		}
		throw new Fail(404, "no such chat: " + id);
	}

	/** The users named by a comma-separated param. */
	private List<User> users(Req r, String key) {
		List<User> list = new ArrayList<>();
		for (String uid : need(r, key).split(",")) list.add(user(uid.trim()));
		return list;
	}

	private static String need(Req r, String key) {
		String v = r.p.get(key);
		if (v == null || v.trim().isEmpty()) throw new Fail(400, key + " is required");
		return v;
	}

	private static int num(String s, int def) {
		try {
			return s == null || s.isEmpty() ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new Fail(400, "not a number: " + s);
		}
	}

	private String next(String prefix) {
		return prefix + (++serial);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- JSON ----

	private static JSONObject obj(Object... kv) {
		return put(new JSONObject(), kv);
	}

	private static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Puts one page of list under key (from cursor, count items) and the next cursor ("0" = no more) under nextKey. */
	private static JSONObject page(JSONObject out, String key, List<JSONObject> list, String cursor, String count, int def, String nextKey) {
		int from = Math.min(num(cursor, 0), list.size()), to = Math.max(from, Math.min(from + num(count, def), list.size()));
		return put(out, key, new JSONArray(list.subList(from, to)), nextKey, to < list.size() ? String.valueOf(to) : "0");
	}

	private JSONObject user(User u, User viewer) {
		boolean contact = viewer.contacts.contains(u.uid);
		return obj("uid", u.uid, "token", u == viewer ? u.token : null, "name", u.name, "description", u.description,
				"icon", u.icon, "cover", u.cover, "updated_at", u.updatedAt, "contacts_count", u.contacts.size(), "extra", "",
				"group_id", contact ? 1 : -1, "contact_status", contact ? 1 : -1, "can_notify_notice_group", true,
				"is_registered", false);
	}

	private JSONObject permission(Group g, User u) {
		boolean owner = u.uid.equals(g.owner), member = g.members.contains(u.uid), edit = owner || member && !g.isPublic;
		return obj("add_members", edit && !g.oneOnOne, "invite", member, "change_icon", edit, "change_wallpaper", edit,
				"change_name", edit, "change_description", edit, "remove", owner, "part", member && !owner, "kick", owner && !g.oneOnOne);
	}

	/** A group as the viewer sees it; with a request it is full: a page of members and the newest chats. */
	private JSONObject group(Group g, User viewer, Req r) {
		String type = viewer.uid.equals(g.owner) ? "mine" : g.members.contains(viewer.uid) ? "invited" : "not_joined";
		String name = g.name;
		for (String uid : g.members) if (g.oneOnOne && !uid.equals(viewer.uid)) name = users.get(uid).name;
		JSONObject o = obj("uid", g.uid, "name", name, "description", g.description, "icon", g.icon, "wallpaper", g.wallpaper,
				"join_type", type, "type", type, "permission", permission(g, viewer), "is_public", g.isPublic,
				"is_notice", g.notice, "is_official", g.official, "members_count", g.members.size(),
				"stream_host", base(), "updated_at", g.updatedAt);
		if (r == null) return o;
		List<JSONObject> members = new ArrayList<>();
		for (String uid : g.members) members.add(user(users.get(uid), viewer));
		page(o, "members", members, r.p.get("members_cursor"), r.p.get("members_count"), 20, "members_next_cursor");
		List<JSONObject> chats = new ArrayList<>();
		for (int i = g.chats.size() - 1; i >= 0; i--) if (!viewer.blocking.contains(g.chats.get(i).user)) chats.add(chat(g.chats.get(i), viewer));
		return put(o, "chats", new JSONArray(chats.subList(0, Math.max(0, Math.min(num(r.p.get("count"), 30), chats.size())))));
	}

	private List<JSONObject> replies(Chat c, User viewer) {
		List<JSONObject> list = new ArrayList<>();
		for (Chat reply : c.replies) if (!viewer.blocking.contains(reply.user)) list.add(chat(reply, viewer));
		Collections.reverse(list);
		return list;
	}

	private JSONObject chat(Chat c, User viewer) {
		List<JSONObject> replies = replies(c, viewer);
		JSONArray assets = new JSONArray();
		if ("image".equals(c.contentType)) assets.put(obj("type", "image", "url", c.image));
		return obj("id", c.id, "type", c.type, "content_type", c.contentType, "user", user(users.get(c.user), viewer),
				"message", c.message, "image", c.image, "assets", assets, "created_date", c.created, "refers", new JSONArray(),
				"replies", obj("count", replies.size(), "chats", new JSONArray(replies.subList(0, Math.min(3, replies.size())))));
	}

	/** The public groups a user is in and shows on their profile, as the viewer sees them. */
	private List<JSONObject> publicGroups(User u, User viewer) {
		List<JSONObject> list = new ArrayList<>();
		for (Group g : groups.values()) {
			if (g.isPublic && g.members.contains(u.uid) && !u.hidden.contains(g.uid)) list.add(group(g, viewer, null));
		}
		return list;
	}
}
