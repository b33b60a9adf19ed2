/*
 * Replacement for the store's servers (www.bookstore.example, books.example, bookshop.example,
 * preview-host.example, store-host.example, portal.example, push-server.example, app.example, the
 * Firebase "ads" node and the retired feed API at ajax.googleapis.com), written from what the app
 * sends and how it reads the answers. One program answers for every host, on 127.0.0.1:80 and, for
 * https, :443 with the certificate of the keystore it is given; logins, registrations, book
 * downloads and crash reports only over https.
 *
 * java storeserver.StoreServer <seed.txt> <keystore.p12> <password>
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StoreServer implements HttpHandler {
	private static final String SESSION_EXPIRED = "Your session has expired, please login again";
	private final Store store;

	StoreServer(Store store) {
		this.store = store;
	}

	public static void main(String[] args) throws Exception {
		// the run that started the server stops it by ending
		ProcessHandle parent = ProcessHandle.current().parent().orElse(null);
		StoreServer handler = new StoreServer(Store.load(args[0]));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args[1]), args[2].toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, args[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());

		http.start();
		https.start();
		System.out.println("store server up on 127.0.0.1:80 and :443");

		while (parent != null && parent.pid() != 1 && parent.isAlive()) Thread.sleep(500);
		System.exit(0);
	}

	// ============================================================
	// the exchange
	// ============================================================
	static class Request {
		final HttpExchange exchange;
		final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			this.path = exchange.getRequestURI().getRawPath();
			parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
		}

		/** Lenient: the app sends some values unencoded, and the first of a repeated key wins. */
		private void parse(String query) {
			if (query == null) return;
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				if (!params.containsKey(key)) params.put(decode(key), decode(value));
			}
		}

		String get(String key) {
			return params.get(key);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void json(Request r, Object value) throws IOException {
		send(r.exchange, 200, "application/json; charset=utf-8", Json.write(value).getBytes("UTF-8"));
	}

	static void text(Request r, int status, String type, String body) throws IOException {
		send(r.exchange, status, type + "; charset=utf-8", body.getBytes("UTF-8"));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Request r = new Request(exchange);
			synchronized (store) {
				route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void route(Request r) throws Exception {
		String p = r.path;
		Matcher m;
		// what carries a password hash, a session key or a user's report is taken over https only
		if (p.matches("/json/android_(do_login|register_user|download_book)\\.php|/api/android/report\\.php")
				&& !(r.exchange instanceof HttpsExchange)) text(r, 403, "text/plain", "https only: " + p);
		else if (p.equals("/json/android_do_login.php")) login(r);
		else if (p.equals("/json/android_register_user.php")) register(r);
		else if (p.equals("/json/android_check_balance.php")) balance(r);
		else if (p.equals("/json/android_topuplink.php")) topupLink(r);
		else if (p.equals("/topup")) topupPage(r);
		else if (p.equals("/json/android_purchase.php")) purchase(r);
		else if (p.equals("/json/android_get_book_detail.php")) bookDetail(r);
		else if (p.equals("/json/getbanner.php")) banners(r);
		else if (p.equals("/json/getbook11.php")) getbook(r);
		else if (p.equals("/json/getmasterbook.php")) masterbooks(r);
		else if (p.equals("/json/android_download_book.php")) download(r);
		else if (p.equals("/json/android_get_bookshelf.php")) bookshelf(r);
		else if (p.equals("/json/android_removed_book.php")) removed(r);
		else if (p.equals("/json/android_checkkey.php")) checkKey(r);
		else if (p.equals("/json/android_restore_library.php")) restore(r);
		else if (p.equals("/json/android_thumbnail.php")) thumbnails(r);
		else if (p.equals("/index.php/android/forgot_password")) forgot(r);
		else if (p.startsWith("/development/mobile/store/index/")) storeIndex(r);
		else if ((m = Pattern.compile("/development/mobile/store/section/(\\d+)/\\d+").matcher(p)).matches()) section(r, Integer.parseInt(m.group(1)));
		else if (p.equals("/development/mobile/store/featured")) json(r, storeBooks(featured()));
		else if (p.equals("/development/mobile/getnews/get/")) newsList(r);
		else if (p.startsWith("/development/mobile/getnews/")) newsPage(r);
		else if (p.equals("/index.php/pencarian/suggestion/")) suggestions(r);
		else if (p.equals("/development/mobile/features/discover/")) portalAuthors(r);
		else if (p.equals("/development/mobile/features/get_rss/")) record(r, store.rssChoices);
		else if (p.startsWith("/rss/")) text(r, 200, "application/rss+xml", rss(feedUrl("http://portal.example" + p)));
		else if (p.startsWith("/news/")) portalNewsPage(r);
		else if (p.equals("/ajax/services/feed/load")) feedApi(r);
		else if (p.equals("/ads.json")) json(r, store.ads);
		else if ((m = Pattern.compile("/index.php/android/(register|unregister)/(.+)").matcher(p)).matches()) push(r, m.group(1), m.group(2));
		else if (p.equals("/api/android/report.php")) record(r, store.crashReports);
		else if (p.equals("/development/mobile/features/register_device")) record(r, store.deviceTokens);
		else if (p.endsWith(".jpg") || p.endsWith(".png")) picture(r);
		else text(r, 404, "text/plain", "not found: " + p);
	}

	// ============================================================
	// accounts
	// ============================================================
	private static Map<String, Object> result(int errorType, String statement, String key) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errorType", errorType);
		m.put("errorStatement", statement);
		m.put("user_id", "0");
		m.put("key", key);
		m.put("imei", "-");
		m.put("device", "-");
		m.put("manufacture", "-");
		return m;
	}

	private static String b64(String s) throws IOException {
		return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
	}

	private void login(Request r) throws IOException {
		Store.User user = store.user(r.get("username"));
		if (user == null || !user.md5.equalsIgnoreCase(String.valueOf(r.get("password")))) {
			json(r, result(1, "Wrong username or password", b64("NO")));
			return;
		}
		json(r, result(0, "Welcome back, " + user.name, b64("YES") + ";" + b64(store.login(user))));
	}

	private void register(Request r) throws IOException {
		String name = r.get("username") == null ? "" : r.get("username").trim();
		String email = r.get("email") == null ? "" : r.get("email").trim();
		String error = !name.matches("[A-Za-z0-9_.]{3,30}") ? "Username must be 3 to 30 letters, digits, '.' or '_'"
				: store.user(name) != null ? "Username " + name + " is already taken"
				: !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Invalid e-mail address"
				: !String.valueOf(r.get("password")).matches("[0-9a-f]{32}") ? "Invalid password" : null;
		if (error != null) {
			json(r, result(1, error, ""));
			return;
		}
		Store.User user = new Store.User();
		user.name = name;
		user.md5 = r.get("password");
		user.email = email;
		user.device = r.get("manufacture") + " " + r.get("device") + " " + r.get("imei");
		store.users.put(name.toLowerCase(Locale.US), user);
		json(r, result(0, "Registration success, welcome " + name, store.login(user)));
	}

	private Store.User session(Request r) throws IOException {
		Store.User user = store.session(r.get("unm"), r.get("uky"));
		if (user == null) json(r, result(403, SESSION_EXPIRED, ""));
		return user;
	}

	private void balance(Request r) throws IOException {
		Store.User user = session(r);
		if (user != null) json(r, result(0, String.valueOf(user.balance), ""));
	}

	private void checkKey(Request r) throws IOException {
		if (session(r) != null) json(r, result(0, "OK", ""));
	}

	private void topupLink(Request r) throws IOException {
		Store.User user = session(r);
		if (user == null) return;
		String token = store.newKey();
		store.topupTokens.put(token, user.name.toLowerCase(Locale.US));
		json(r, result(0, "http://www.bookstore.example/topup?t=" + token, ""));
	}

	/** The top-up page: a form that credits the balance of the user whose link it is. */
	private void topupPage(Request r) throws IOException {
		String token = r.get("t");
		Store.User user = token == null ? null : store.users.get(store.topupTokens.get(token));
		if (user == null) {
			text(r, 403, "text/html", "<html><body><h1>This top-up link is not valid</h1></body></html>");
			return;
		}
		String done = "";
		if ("POST".equals(r.exchange.getRequestMethod())) {
			long amount = Long.parseLong(r.get("amount"));
			if (amount <= 0 || amount > 1000000) {
				text(r, 400, "text/html", "<html><body><h1>Invalid amount</h1></body></html>");
				return;
			}
			user.balance += amount;
			done = "<p id=\"done\">Rp. " + amount + " added.</p>";
		}
		text(r, 200, "text/html", "<html><body><h1>Top up</h1>" + done + "<p id=\"balance\">Balance of " + user.name
				+ ": Rp. " + user.balance + "</p><form method=\"post\" action=\"/topup\"><input type=\"hidden\" name=\"t\" value=\""
				+ token + "\"/><select name=\"amount\"><option>25000</option><option>50000</option><option>100000</option></select>"
				+ "<button type=\"submit\">Pay</button></form></body></html>");
	}

	private void forgot(Request r) throws IOException {
		String who = r.get("email") != null ? r.get("email") : r.get("username");
		Store.User found = null;
		for (Store.User u : store.users.values()) {
			if (who != null && (who.equalsIgnoreCase(u.email) || who.equalsIgnoreCase(u.name))) found = u;
		}
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		if (found == null) {
			status.put("message", "No account has the e-mail " + who);
			status.put("success", 0);
		} else {
			store.outbox.add(found.email + ": reset link " + store.newKey());
			status.put("message", "A link to reset your password has been sent to " + found.email);
			status.put("success", 1);
		}
		json(r, Collections.singletonMap("response", Collections.singletonMap("status", status)));
	}

	// ============================================================
	// buying and the shelf
	// ============================================================
	private void purchase(Request r) throws IOException {
		Store.User user = session(r);
		if (user == null) return;
		Store.Book book = store.books.get(parseLong(r.get("bid")));
		if (book == null) {
			json(r, result(1, "Book not found", ""));
		} else if (user.owned.contains(book.id)) {
			json(r, result(0, "You own this book, download again<br>" + book.title, ""));
		} else if (user.balance < book.price) {
			json(r, result(903, "Your balance is not enough, please top up", ""));
		} else {
			user.balance -= book.price;
			user.owned.add(book.id);
			book.buyCount++;
			json(r, result(0, "Purchase success<br>" + book.title, ""));
		}
	}

	private void bookDetail(Request r) throws IOException {
		Store.Book book = store.books.get(parseLong(r.get("bid")));
		Store.User user = store.user(r.get("unm"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("book_id", book == null ? 0 : book.id);
		m.put("title", book == null ? "" : book.title);
		m.put("is_available", book != null && user != null && user.owned.contains(book.id));
		json(r, m);
	}

	private void bookshelf(Request r) throws IOException {
		Store.User user = store.user(r.get("unm"));
		List<Object> shelf = new ArrayList<Object>();
		for (long id : user == null ? Collections.<Long>emptySet() : user.owned) {
			Store.Book book = store.books.get(id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("book_id", String.valueOf(id));
			m.put("book_size", Media.pdf(book).length);
			m.put("book_title", book.title);
			shelf.add(m);
		}
		json(r, shelf);
	}

	private void removed(Request r) throws IOException {
		Store.User user = store.user(r.get("username"));
		if (user == null) {
			text(r, 404, "text/plain", "no such user");
			return;
		}
		if ("set".equals(r.get("gtdata"))) user.hidden = r.get("rmdata") == null ? "" : r.get("rmdata");
		json(r, Collections.singletonMap("rmdata", user.hidden));
	}

	private void restore(Request r) throws IOException {
		Store.User user = session(r);
		if (user == null) return;
		user.hidden = "";
		json(r, result(0, "Your library has been restored", ""));
	}

	/** The book's .wf bytes for its owner, in the byte range asked for. */
	private void download(Request r) throws IOException {
		Store.User user = store.session(r.get("unm"), r.get("uky"));
		Store.Book book = store.books.get(parseLong(r.get("bid")));
		if (user == null || book == null || !user.owned.contains(book.id)) {
			text(r, user == null ? 403 : 404, "text/plain", "not yours to download");
			return;
		}
		byte[] data = Media.wf(book);
		String range = r.exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m == null || !m.matches()) {
			send(r.exchange, 200, "application/octet-stream", data);
			return;
		}
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
		if (from > to) {
			r.exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(r.exchange, 416, "text/plain", new byte[0]);
			return;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(r.exchange, 206, "application/octet-stream", part);
	}

	private void thumbnails(Request r) throws IOException {
		Store.Book book = store.books.get(parseLong(r.get("bid")));
		if (book == null) text(r, 404, "text/plain", "no such book");
		else send(r.exchange, 200, "application/zip", Media.thumbnails(book));
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	// ============================================================
	// the catalogue
	// ============================================================
	private static final Map<String, String> TYPES = new LinkedHashMap<String, String>();
	static {
		TYPES.put("books", "book");
		TYPES.put("mags", "magazine");
		TYPES.put("news", "newspaper");
	}

	private List<Store.Book> featured() {
		List<Store.Book> list = new ArrayList<Store.Book>();
		for (Store.Book b : store.books.values()) if (b.featured) list.add(b);
		return list;
	}

	/** A book as getbook11.php sends it (read by JsonFactory.createBook). */
	private static Map<String, Object> catalogueBook(Store.Book b) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("book_id", b.id);
		m.put("title", b.title);
		m.put("desc", b.desc);
		m.put("author_name", b.author);
		m.put("masterbook_id", b.masterbookId);
		m.put("masterbook_name", b.category);
		m.put("book_types", b.type);
		m.put("price", b.price);
		m.put("date", Store.DATE.format(b.date));
		m.put("link", b.id + "_big.jpg");
		return m;
	}

	/** A book as the store's index and sections send it (read by the Volley parsers). */
	private static Map<String, Object> storeBook(Store.Book b) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("book_id", b.id);
		m.put("title", b.title);
		m.put("desc", b.desc);
		m.put("link", b.id + "_big.jpg");
		m.put("date", Store.DATE.format(b.date));
		m.put("book_price_android", b.price);
		m.put("masterbook_id", b.masterbookId);
		m.put("category", b.category);
		m.put("author_name", b.author);
		m.put("type_book", b.type);
		return m;
	}

	private static List<Object> storeBooks(List<Store.Book> books) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Book b : books) list.add(storeBook(b));
		return list;
	}

	private void getbook(Request r) throws IOException {
		String type = TYPES.get(r.get("typeBook"));
		long mid = parseLong(r.get("mid"));
		String key = r.get("key") == null ? "" : r.get("key").trim().toLowerCase(Locale.US);
		List<Store.Book> found = new ArrayList<Store.Book>();
		for (Store.Book b : store.books.values()) {
			if ("bookshelf".equals(r.get("order")) ? b.id == parseLong(r.get("bid"))
					: (type == null || type.equals(b.type)) && (mid < 0 || mid == b.masterbookId)
							&& (b.title + "|" + b.author + "|" + b.category).toLowerCase(Locale.US).contains(key))
				found.add(b);
		}
		Collections.sort(found, "popular".equals(r.get("order")) ? new Comparator<Store.Book>() {
			public int compare(Store.Book a, Store.Book b) {
				return Long.compare(b.buyCount, a.buyCount);
			}
		} : new Comparator<Store.Book>() {
			public int compare(Store.Book a, Store.Book b) {
				return b.date.compareTo(a.date);
			}
		});
		int idx = (int) Math.max(0, parseLong(r.get("idx")));
		int jdx = (int) parseLong(r.get("jdx"));
		List<Object> page = new ArrayList<Object>();
		for (int i = idx; i < found.size() && (jdx <= 0 || i < idx + jdx); i++) page.add(catalogueBook(found.get(i)));
		json(r, page);
	}

	private void masterbooks(Request r) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Long, Object[]> c : store.categories().entrySet()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("masterbook_id", c.getKey());
			m.put("masterbook_name", c.getValue()[0]);
			m.put("count", c.getValue()[1]);
			list.add(m);
		}
		json(r, list);
	}

	private void banners(Request r) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (String[] b : store.banners) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", b[0]);
			m.put("link", b[1]);
			m.put("keyword", b[2]);
			m.put("desc", b[3]);
			list.add(m);
		}
		json(r, list);
	}

	private Map<String, Object> section(int id) {
		List<Store.Book> books = new ArrayList<Store.Book>();
		for (Store.Book b : store.books.values()) if (b.sections.contains(id)) books.add(b);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("section_id", id);
		m.put("section_name", store.sections.get(id));
		m.put("total_book", books.size());
		m.put("book", storeBooks(books));
		return m;
	}

	private void storeIndex(Request r) throws IOException {
		List<Object> sections = new ArrayList<Object>();
		for (int id : store.sections.keySet()) sections.add(section(id));
		List<Object> news = new ArrayList<Object>();
		for (Store.News n : store.news) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("news_id", n.id);
			m.put("title", n.title);
			m.put("posted_by", n.postedBy);
			m.put("tanggal", Store.DATE.format(n.date));
			m.put("desc", n.desc);
			m.put("image_url", "http://www.bookstore.example/img_news/" + n.id + "_detail.jpg");
			news.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("featured", storeBooks(featured()));
		data.put("section", sections);
		data.put("news", news);
		json(r, Collections.singletonMap("data", data));
	}

	private void section(Request r, int id) throws IOException {
		if (!store.sections.containsKey(id)) text(r, 404, "text/plain", "no such section");
		else json(r, Collections.singletonMap("data", section(id)));
	}

	/** The store's news as XML items (NewsListActivity reads them). */
	private void newsList(Request r) throws IOException {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<news>");
		for (Store.News n : store.news) {
			s.append("<item><news_id>").append(xml(n.id)).append("</news_id><title>").append(xml(n.title)).append("</title><posted_by>")
					.append(xml(n.postedBy)).append("</posted_by><tanggal>").append(Store.DATE.format(n.date)).append("</tanggal><desc>")
					.append(xml(n.desc)).append("</desc></item>");
		}
		text(r, 200, "text/xml", s.append("</news>").toString());
	}

	private void newsPage(Request r) throws IOException {
		String id = r.path.substring(r.path.lastIndexOf('/') + 1);
		for (Store.News n : store.news) {
			if (n.id.equals(id)) {
				text(r, 200, "text/html", "<html><body><h1>" + n.title + "</h1><p>" + n.postedBy + "</p><p>" + n.body + "</p></body></html>");
				return;
			}
		}
		text(r, 200, "text/html", "<html><body><h1>" + id.replace('-', ' ') + "</h1></body></html>");
	}

	/** Suggestions for what is typed: titles, authors and categories that contain it, in groups. */
	private void suggestions(Request r) throws IOException {
		String term = r.get("term") == null ? "" : r.get("term").trim().toLowerCase(Locale.US);
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		groups.put("Titles", new ArrayList<String>());
		groups.put("Authors", new ArrayList<String>());
		groups.put("Categories", new ArrayList<String>());
		for (Store.Book b : store.books.values()) {
			String[] values = { b.title, b.author, b.category };
			int g = 0;
			for (List<String> group : groups.values()) {
				String v = values[g++];
				if (!term.isEmpty() && v.toLowerCase(Locale.US).contains(term) && !group.contains(v)) group.add(v);
			}
		}
		StringBuilder html = new StringBuilder("<ul>");
		for (Map.Entry<String, List<String>> group : groups.entrySet()) {
			if (group.getValue().isEmpty()) continue;
			html.append("<li>").append(group.getKey()).append("<ul>");
			for (String v : group.getValue()) html.append("<li><a href=\"#\">").append(xml(v)).append("</a></li>");
			html.append("</ul></li>");
		}
		text(r, 200, "text/html", html.append("</ul>").toString());
	}

	// ============================================================
	// the news portal and the feed API
	// ============================================================
	private void portalAuthors(Request r) throws IOException {
		List<Object> products = new ArrayList<Object>();
		for (String[] a : store.authors) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("company_id", a[0]);
			m.put("product_id", a[1]);
			m.put("author_name", a[2]);
			m.put("link_feed", a[3]);
			m.put("profile_picture", a[4]);
			m.put("profile_background", a[5]);
			products.add(m);
		}
		List<Object> data = new ArrayList<Object>();
		data.add(Collections.singletonMap("type", "headline"));
		data.add(Collections.singletonMap("product", products));
		json(r, Collections.singletonMap("data", data));
	}

	private String feedUrl(String url) {
		for (String known : store.feeds.keySet()) if (known.equalsIgnoreCase(url)) return known;
		return url;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The portal's RSS of a feed, its items newest first. */
	private String rss(String feed) {
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>");
		s.append("<title>").append(xml(String.valueOf(store.feedTitles.get(feed)))).append("</title><link>").append(xml(feed)).append("</link>");
		List<Store.Entry> entries = new ArrayList<Store.Entry>(store.feeds.containsKey(feed) ? store.feeds.get(feed) : Collections.<Store.Entry>emptyList());
		Collections.sort(entries, new Comparator<Store.Entry>() {
			public int compare(Store.Entry a, Store.Entry b) {
				return b.date.compareTo(a.date);
			}
		});
		for (Store.Entry e : entries) {
			s.append("<item><title>").append(xml(e.title)).append("</title><link>").append(xml(e.link)).append("</link><author>")
					.append(xml(e.author)).append("</author><pubDate>").append(rfc822.format(e.date)).append("</pubDate><description>")
					.append(xml(e.snippet)).append("</description><media:content url=\"").append(xml(e.image)).append("\"/></item>");
		}
		return s.append("</channel></rss>").toString();
	}

	/** The retired Google feed API: the first num entries of the RSS at q, as its JSON. */
	private void feedApi(Request r) throws Exception {
		String q = feedUrl(r.get("q"));
		// When num is missing or not a number, this stub loads one entry, while the Google feed
		// API loaded four entries by default.
		int num = (int) Math.min(50, Math.max(1, parseLong(r.get("num"))));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(rss(q).getBytes("UTF-8")));
		List<Object> entries = new ArrayList<Object>();
		NodeList items = doc.getElementsByTagName("item");
		for (int i = 0; i < items.getLength() && i < num; i++) {
			Element item = (Element) items.item(i);
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("title", child(item, "title"));
			e.put("link", child(item, "link"));
			e.put("author", child(item, "author"));
			e.put("publishedDate", child(item, "pubDate"));
			// This stub puts the whole description in contentSnippet, while the Google feed API
			// sent a short plain-text excerpt of the entry there.
			e.put("contentSnippet", child(item, "description"));
			String image = ((Element) item.getElementsByTagName("media:content").item(0)).getAttribute("url");
			e.put("content", "<p><img src=\"" + image + "\"/>" + child(item, "description") + "</p>");
			e.put("mediaGroups", Collections.singletonList(Collections.singletonMap("contents",
					Collections.singletonList(Collections.singletonMap("url", image)))));
			entries.add(e);
		}
		Map<String, Object> feed = new LinkedHashMap<String, Object>();
		feed.put("feedUrl", q);
		feed.put("title", doc.getElementsByTagName("title").item(0).getTextContent());
		feed.put("entries", entries);
		// This stub sends no responseDetails field, while the Google feed API sent one beside
		// responseData and responseStatus, null on success.
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("responseData", Collections.singletonMap("feed", feed));
		reply.put("responseStatus", 200);
		json(r, reply);
	}

	private static String child(Element item, String tag) {
		return item.getElementsByTagName(tag).item(0).getTextContent();
	}

	private void portalNewsPage(Request r) throws IOException {
		for (List<Store.Entry> feed : store.feeds.values()) {
			for (Store.Entry e : feed) {
				if (e.link.endsWith(r.path)) {
					text(r, 200, "text/html", "<html><body><h1>" + xml(e.title) + "</h1><p>" + xml(e.author) + "</p><img src=\""
							+ xml(e.image) + "\"/><p>" + xml(e.snippet) + "</p></body></html>");
					return;
				}
			}
		}
		text(r, 404, "text/html", "<html><body><h1>Not found</h1></body></html>");
	}

	// ============================================================
	// push, devices and crash reports
	// ============================================================
	private void push(Request r, String action, String regid) throws IOException {
		if (action.equals("register")) store.pushRegistrations.add(regid);
		else store.pushRegistrations.remove(regid);
		text(r, 200, "text/plain", "SUCCESS");
	}

	/** Keeps what is posted; a GET lists what was kept. */
	private void record(Request r, List<Map<String, String>> into) throws IOException {
		if ("GET".equals(r.exchange.getRequestMethod())) {
			json(r, into);
			return;
		}
		into.add(new LinkedHashMap<String, String>(r.params));
		json(r, Collections.singletonMap("status", "ok"));
	}

	private void picture(Request r) throws IOException {
		boolean png = r.path.endsWith(".png");
		int[] size = r.path.startsWith("/banner/") ? new int[] { 768, 200 } : r.path.contains("cover") || r.path.contains("preview") ? new int[] { 300, 420 } : new int[] { 320, 200 };
		send(r.exchange, 200, png ? "image/png" : "image/jpeg", Media.picture(r.path, size[0], size[1], png ? "png" : "jpg"));
	}
}
