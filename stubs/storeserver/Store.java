/*
 * Replacement for the store's servers (they can't be had here): the state they keep. It starts
 * from the seed catalogue (seed.txt beside it) and changes as the app's calls say.
 */
package storeserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Store {
	static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	static class Book {
		long id, masterbookId, price, buyCount;
		String type, title, author, category, desc;
		Date date;
		Set<Integer> sections = new LinkedHashSet<Integer>();
		boolean featured;
		int pages = 3;
	}

	static class User {
		String name, md5, email, device;
		long balance;
		String hidden = "";
		Set<Long> owned = new LinkedHashSet<Long>();
	}

	static class News {
		String id, title, postedBy, desc, body;
		Date date;
	}

	static class Entry {
		String title, author, snippet, image, link;
		Date date;
	}

	final Map<Long, Book> books = new LinkedHashMap<Long, Book>();
	final Map<Integer, String> sections = new LinkedHashMap<Integer, String>();
	final List<String[]> banners = new ArrayList<String[]>();
	final List<News> news = new ArrayList<News>();
	final List<String[]> authors = new ArrayList<String[]>();
	final Map<String, String> feedTitles = new LinkedHashMap<String, String>();
	final Map<String, List<Entry>> feeds = new LinkedHashMap<String, List<Entry>>();
	final Map<String, String> ads = new LinkedHashMap<String, String>();

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> sessions = new LinkedHashMap<String, String>();
	final Map<String, String> topupTokens = new LinkedHashMap<String, String>();
	final Set<String> pushRegistrations = new LinkedHashSet<String>();
	final List<Map<String, String>> deviceTokens = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> crashReports = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> rssChoices = new ArrayList<Map<String, String>>();
	final List<String> outbox = new ArrayList<String>();

	private final SecureRandom random = new SecureRandom();

	static Store load(String seedFile) throws IOException, ParseException {
		Store s = new Store();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(seedFile), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "section":
				s.sections.put(Integer.valueOf(f[1]), f[2]);
				break;
			case "book":
				Book b = new Book();
				b.id = Long.parseLong(f[1]);
				b.type = f[2];
				b.title = f[3];
				b.author = f[4];
				b.masterbookId = Long.parseLong(f[5]);
				b.category = f[6];
				b.price = Long.parseLong(f[7]);
				b.date = DATE.parse(f[8]);
				for (String n : f[9].split(",")) if (!n.isEmpty()) b.sections.add(Integer.valueOf(n));
				b.featured = f[10].equals("y");
				b.desc = f[11];
				s.books.put(b.id, b);
				break;
			case "banner":
				s.banners.add(new String[] { f[1], f[2], f[3], f[4] });
				break;
			case "news":
				News n = new News();
				n.id = f[1];
				n.title = f[2];
				n.postedBy = f[3];
				n.date = DATE.parse(f[4]);
				n.desc = f[5];
				n.body = f[6];
				s.news.add(n);
				break;
			case "author":
				s.authors.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] });
				break;
			case "feed":
				s.feedTitles.put(f[1], f[2]);
				s.feeds.put(f[1], new ArrayList<Entry>());
				break;
			case "item":
				Entry e = new Entry();
				e.title = f[2];
				e.date = DATE.parse(f[3]);
				e.author = f[4];
				e.snippet = f[5];
				e.image = f[6];
				e.link = "http://portal.example/news/" + Math.abs((f[1] + f[2]).hashCode());
				s.feeds.get(f[1]).add(e);
				break;
			case "ads":
				s.ads.put("title", f[1]);
				s.ads.put("desc", f[2]);
				s.ads.put("img_url", f[3]);
				s.ads.put("detail_url", f[4]);
				s.ads.put("ads_client", f[5]);
				break;
			default:
				throw new IOException("unknown seed line: " + line);
			}
		}
		in.close();
		return s;
	}

	String newKey() {
		String key = new BigInteger(128, random).toString(16);
		while (key.length() < 32) key = "0" + key;
		return key;
	}

	User user(String name) {
		return name == null ? null : users.get(name.trim().toLowerCase(Locale.US));
	}

	/**
	 * The user whose session the key is, if that is the user named.
	 */
	User session(String name, String key) {
		String owner = key == null ? null : sessions.get(key);
		return owner != null && name != null && owner.equals(name.trim().toLowerCase(Locale.US)) ? users.get(owner) : null;
	}

	String login(User user) {
		String key = newKey();
		sessions.put(key, user.name.toLowerCase(Locale.US));
		return key;
	}

	/** Categories (master books) of the catalogue with their book counts. */
	Map<Long, Object[]> categories() {
		Map<Long, Object[]> result = new LinkedHashMap<Long, Object[]>();
		for (Book b : books.values()) {
			Object[] c = result.get(b.masterbookId);
			if (c == null) result.put(b.masterbookId, c = new Object[] { b.category, 0 });
			c[1] = (Integer) c[1] + 1;
		}
		return result;
	}
}
