// Stands in for the forum server's database: the replacement forum server's data, read from
// forumdata.txt (see its header for the format) and then changed in memory by what the app posts.
package forumserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ForumData {

	static final class User { int uid, credits, skb, skage; String name, pass; byte[] avatar; }
	static final class Forum { int fid, cat; boolean isCat; String name; LinkedHashMap<Integer, String> types = new LinkedHashMap<Integer, String>(); }
	static final class Post { int pid, tid, uid; long time; String html; List<Integer> aids = new ArrayList<Integer>(); }
	static final class Topic {
		int tid, fid, uid, typeid, table, views; boolean digest; long time; String subject;
		List<Post> posts = new ArrayList<Post>();
		int replies() { return posts.size() - 1; }
		long lastpost() { return posts.get(posts.size() - 1).time; }
	}
	static final class Attach { int aid, uid, tid; String ext = "png"; byte[] data; }
	static final class Article { int aid, catid, pics; long time; String link, title, summary, content; }
	static final class Album { int id, uid, pics; String title; }
	static final class Pm { int id, from, to; long time; String subject, text; Set<Integer> readBy = new HashSet<Integer>(); }
	static final class Fav { int favid, uid, id; String type; long time; }
	static final class Visit { int host, visitor; long time; }

	final Map<String, String> settings = new HashMap<String, String>();
	final LinkedHashMap<Integer, User> users = new LinkedHashMap<Integer, User>();
	final LinkedHashMap<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
	final LinkedHashMap<Integer, String> tables = new LinkedHashMap<Integer, String>();
	final LinkedHashMap<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
	final LinkedHashMap<Integer, Attach> attachments = new LinkedHashMap<Integer, Attach>();
	final LinkedHashMap<Integer, String> channels = new LinkedHashMap<Integer, String>();
	final List<Article> articles = new ArrayList<Article>();
	final LinkedHashMap<Integer, Album> albums = new LinkedHashMap<Integer, Album>();
	final List<Pm> pms = new ArrayList<Pm>();
	final List<Fav> favs = new ArrayList<Fav>();
	final Map<Integer, LinkedHashMap<Integer, Long>> following = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	final List<Visit> visits = new ArrayList<Visit>();
	final Map<Integer, Integer> spaceViews = new HashMap<Integer, Integer>();
	final Map<Integer, List<Integer>> searches = new HashMap<Integer, List<Integer>>();
	int nextPid = 1, nextAid = 1, nextPm = 1, nextFav = 1, nextSearch = 1;

	ForumData(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = r.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			read(line.split("\\|", -1));
		}
		r.close();
	}

	private void read(String[] f) {
		String kind = f[0];
		if (kind.equals("set")) {
			settings.put(f[1], f[2]);
		} else if (kind.equals("user")) {
			User u = new User();
			u.uid = i(f[1]); u.name = f[2]; u.pass = f[3]; u.credits = i(f[4]); u.skb = i(f[5]); u.skage = i(f[6]);
			users.put(u.uid, u);
		} else if (kind.equals("cat") || kind.equals("forum")) {
			Forum fo = new Forum();
			fo.fid = i(f[1]); fo.isCat = kind.equals("cat");
			if (fo.isCat) { fo.name = f[2]; } else {
				fo.cat = i(f[2]); fo.name = f[3];
				for (String t : f[4].split(",")) if (t.contains(":")) fo.types.put(i(t.split(":")[0]), t.split(":")[1]);
			}
			forums.put(fo.fid, fo);
		} else if (kind.equals("table")) {
			tables.put(i(f[1]), f[2]);
		} else if (kind.equals("thread")) {
			Topic t = newTopic(i(f[1]), i(f[2]), i(f[3]), time(f[4]), i(f[5]), f[9], f[10], null);
			t.table = i(f[6]); t.views = i(f[7]); t.digest = f[8].equals("1");
		} else if (kind.equals("post")) {
			addPost(topics.get(i(f[1])), i(f[2]), time(f[3]), f[4], null);
		} else if (kind.equals("genthreads")) {
			int fid = i(f[1]), first = i(f[2]), count = i(f[3]);
			String[] uids = f[4].split(","), types = f[5].split(",");
			long now = System.currentTimeMillis();
			for (int n = 0; n < count; n++) {
				Topic t = newTopic(first + n, fid, i(uids[n % uids.length]), now - (count - n) * 2 * 3600000L,
						i(types[n % types.length]), String.format(f[6], n + 1), String.format(f[7], n + 1), null);
				t.views = 10 + n * 3;
				// Every third thread gets replies, so ordering by last reply differs from ordering by time.
				for (int k = 0; k < n % 3; k++)
					addPost(t, i(uids[(n + k + 1) % uids.length]), t.time + (k + 1) * 5 * 60000L, "回复第" + (k + 1) + "楼。", null);
			}
		} else if (kind.equals("genreplies")) {
			Topic t = topics.get(i(f[1]));
			String[] uids = f[3].split(",");
			for (int k = 0; k < i(f[2]); k++)
				addPost(t, i(uids[k % uids.length]), t.time + (k + 1) * 10 * 60000L, String.format(f[4], k + 1), null);
		} else if (kind.equals("channel")) {
			channels.put(i(f[1]), f[2]);
		} else if (kind.equals("article")) {
			newArticle(i(f[1]), i(f[2]), time(f[3]), f[4], i(f[5]), f[6], f[7], f[8]);
		} else if (kind.equals("genarticles")) {
			long now = System.currentTimeMillis();
			for (int n = 0; n < i(f[3]); n++)
				newArticle(i(f[2]) + n, i(f[1]), now - (n + 1) * 3 * 3600000L, "", 1 + n % 2, String.format(f[4], n + 1),
						String.format(f[5], n + 1), "<p>" + String.format(f[5], n + 1) + "</p>");
		} else if (kind.equals("album")) {
			Album a = new Album();
			a.id = i(f[1]); a.uid = i(f[2]); a.pics = i(f[3]); a.title = f[4];
			albums.put(a.id, a);
		} else if (kind.equals("pm")) {
			addPm(i(f[1]), i(f[2]), time(f[3]), "", f[4]);
		} else if (kind.equals("announce")) {
			addPm(0, 0, time(f[1]), f[2], f[3]);
		} else if (kind.equals("follow")) {
			follow(i(f[1]), i(f[2]), true);
		} else if (kind.equals("visit")) {
			Visit v = new Visit();
			v.host = i(f[1]); v.visitor = i(f[2]); v.time = time(f[3]);
			visits.add(v);
			spaceViews.put(v.host, views(v.host) + 1);
		} else if (kind.equals("fav")) {
			addFav(i(f[1]), f[2], i(f[3]), time(f[4]));
		}
	}

	static int i(String s) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	// "DAYS HH:MM" -> today + DAYS at HH:MM
	static long time(String s) {
		String[] p = s.trim().split("[ :]");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, i(p[0]));
		c.set(Calendar.HOUR_OF_DAY, i(p[1]));
		c.set(Calendar.MINUTE, i(p[2]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	Topic newTopic(int tid, int fid, int uid, long time, int typeid, String subject, String message, List<Integer> aids) {
		Topic t = new Topic();
		t.tid = tid; t.fid = fid; t.uid = uid; t.time = time; t.typeid = typeid; t.subject = subject;
		topics.put(tid, t);
		addPost(t, uid, time, message, aids);
		return t;
	}

	// {pic} in a message becomes a generated picture attachment of the post; aids are attachments
	// uploaded before, now bound to the post.
	Post addPost(Topic t, int uid, long time, String html, List<Integer> aids) {
		Post p = new Post();
		p.pid = nextPid++; p.tid = t.tid; p.uid = uid; p.time = time;
		StringBuilder sb = new StringBuilder();
		String[] parts = html.split("\\{pic\\}", -1);
		for (int k = 0; k < parts.length; k++) {
			sb.append(parts[k]);
			if (k < parts.length - 1) {
				Attach a = new Attach();
				a.aid = nextAid++; a.uid = uid;
				attachments.put(a.aid, a);
				bind(a, t, p, sb);
			}
		}
		if (aids != null) for (Integer aid : aids) {
			Attach a = attachments.get(aid);
			if (a != null && a.uid == uid && a.tid == 0) bind(a, t, p, sb);
		}
		p.html = sb.toString();
		t.posts.add(p);
		return p;
	}

	private static void bind(Attach a, Topic t, Post p, StringBuilder sb) {
		a.tid = t.tid;
		p.aids.add(a.aid);
		sb.append("<br/><img src=\"{BASE}attachment/").append(a.aid).append('.').append(a.ext).append("\"/>");
	}

	private void newArticle(int aid, int catid, long time, String link, int pics, String title, String summary, String content) {
		Article a = new Article();
		a.aid = aid; a.catid = catid; a.time = time; a.link = link; a.pics = Math.max(1, pics);
		a.title = title; a.summary = summary; a.content = content;
		articles.add(a);
	}

	Pm addPm(int from, int to, long time, String subject, String text) {
		Pm m = new Pm();
		m.id = nextPm++; m.from = from; m.to = to; m.time = time; m.subject = subject; m.text = text;
		pms.add(m);
		return m;
	}

	Fav addFav(int uid, String type, int id, long time) {
		Fav v = new Fav();
		v.favid = nextFav++; v.uid = uid; v.type = type; v.id = id; v.time = time;
		favs.add(v);
		return v;
	}

	void follow(int uid, int target, boolean on) {
		if (!following.containsKey(uid)) following.put(uid, new LinkedHashMap<Integer, Long>());
		if (on) following.get(uid).put(target, System.currentTimeMillis()); else following.get(uid).remove(target);
	}

	boolean follows(int uid, int target) {
		return following.containsKey(uid) && following.get(uid).containsKey(target);
	}

	int followers(int uid) {
		int n = 0;
		for (Integer u : following.keySet()) if (follows(u, uid)) n++;
		return n;
	}

	int views(int host) {
		return spaceViews.containsKey(host) ? spaceViews.get(host) : 0;
	}

	void visit(int host, int visitor) {
		for (int k = visits.size() - 1; k >= 0; k--)
			if (visits.get(k).host == host && visits.get(k).visitor == visitor) visits.remove(k);
		Visit v = new Visit();
		v.host = host; v.visitor = visitor; v.time = System.currentTimeMillis();
		visits.add(v);
		spaceViews.put(host, views(host) + 1);
	}

	User userByName(String name) {
		for (User u : users.values()) if (u.name.equalsIgnoreCase(name == null ? "" : name.trim())) return u;
		return null;
	}

	String userName(int uid) {
		return users.containsKey(uid) ? users.get(uid).name : (uid == 0 ? "系统消息" : "游客");
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String auth(User u) { return md5(("auth:" + u.uid + ":" + u.name + ":" + u.pass).getBytes(StandardCharsets.UTF_8)); }

	static String hash(User u) { return md5(("hash:" + u.uid + ":" + u.pass).getBytes(StandardCharsets.UTF_8)).substring(0, 8); }

	User byAuth(String auth) {
		if (auth != null) for (User u : users.values()) if (auth(u).equals(auth)) return u;
		return null;
	}

	User byHash(String uid, String hash) {
		User u = users.get(i(uid == null ? "" : uid));
		return u != null && hash != null && hash(u).equals(hash) ? u : null;
	}

	int threadCount(int uid) {
		int n = 0;
		for (Topic t : topics.values()) if (t.uid == uid) n++;
		return n;
	}

	int postCount(int uid) {
		int n = 0;
		for (Topic t : topics.values()) for (Post p : t.posts) if (p.uid == uid) n++;
		return n;
	}

	int digestCount(int uid) {
		int n = 0;
		for (Topic t : topics.values()) if (t.uid == uid && t.digest) n++;
		return n;
	}

	// Base credits from the data, plus 2 a thread and 1 a reply.
	int credits(User u) {
		int threads = threadCount(u.uid);
		return u.credits + 2 * threads + (postCount(u.uid) - threads);
	}
}
