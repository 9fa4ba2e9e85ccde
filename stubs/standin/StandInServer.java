package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers CyBGM talks to: the content server, billing and sign-in. One HTTP
 * server on localhost:18765 answers every path the app calls, computed from the request's
 * parameters over the small data file stubs/standin/data.xml and from what tests recorded per
 * user. Not the real service: billing answers unpaid and sign-in is plain.
 */
public final class StandInServer {

	public static final int PORT = 18765;
	public static final String HOST = "http://localhost:" + PORT;

	private static StandInServer running;

	/** One answer of a path: its status, content type and body. */
	public static final class Answer {
		final int status;
		final String contentType;
		final byte[] body;

		public Answer(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** What one path does with a request. */
	public interface Route {
		Answer answer(Request request) throws Exception;
	}

	/** One request: its path, the raw query and form body, and the headers. */
	public final class Request {
		public final String path;
		final String rawParams;
		final Map<String, String> headers = new HashMap<String, String>();

		Request(HttpExchange exchange) throws IOException {
			path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
			rawParams = (query == null ? "" : query) + "&" + body;
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
			}
		}

		/** A query or form parameter, decoded as UTF-8; null when absent. */
		public String param(String name) {
			return param(name, StandardCharsets.UTF_8);
		}

		public String param(String name, Charset charset) {
			for (String pair : rawParams.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				if (key.equals(name)) {
					return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
				}
			}
			return null;
		}

		public int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(param(name));
			} catch (RuntimeException e) {
				return otherwise;
			}
		}

		/** The OAuth token the request was signed with, from the query or the Authorization header. */
		public String token() {
			String token = param("oauth_token");
			String auth = headers.get("authorization");
			if ((token == null || token.isEmpty()) && auth != null) {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth);
				token = m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
			}
			return token;
		}

		/** The signed-in user the request's token was issued to, or null. */
		public String user() {
			String token = token();
			return token == null ? null : tokens.get(token);
		}
	}

	public final Data data;
	/** Issued access tokens and the users they belong to. */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** What each user holds, keyed by user id. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** Products whose mobile payment a test switched on (product seqs). */
	public final java.util.Set<String> mobileProducts = ConcurrentHashMap.newKeySet();

	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();

	/** What a user holds: cy-money balance, bought songs (link codes) and ticket. */
	public static final class Account {
		public int balance;
		public final List<String> songs = new ArrayList<String>();
		public String ticketType;
		public String ticketExpire;
		public String lastDateTime;
	}

	private StandInServer(Data data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::handle);
		ContentPaths.register(this);
		PlayPaths.register(this);
		MyMusicPaths.register(this);
		ShopPaths.register(this);
		BuyPaths.register(this);
		AuthPaths.register(this);
		http.start();
	}

	/** Starts the stand-in once per process and returns it. */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			running = new StandInServer(Data.load(new File("stubs/standin/data.xml")));
		}
		return running;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public Account account(String user) {
		return accounts.computeIfAbsent(user, key -> new Account());
	}

	/** Forgets what tests recorded and the issued tokens. */
	public void reset() {
		accounts.clear();
		tokens.clear();
		mobileProducts.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			Route route = routes.get(exchange.getRequestURI().getPath());
			answer = route == null ? text(404, "no such path") : route.answer(new Request(exchange));
		} catch (Exception e) {
			answer = text(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.contentType);
		exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static Answer text(int status, String text) {
		return new Answer(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Answer xml(String xml) {
		return new Answer(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	public static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One element per field: <name>value</name>; null values are left out. */
	public static String fields(Map<String, String> record) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> field : record.entrySet()) {
			if (field.getValue() != null) {
				sb.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
		}
		return sb.toString();
	}

	/** Records as <sub> elements inside <tag>, the first one carrying total_cnt when total >= 0. */
	public static String subs(String tag, List<Map<String, String>> records, int total) {
		StringBuilder sb = new StringBuilder("<").append(tag).append('>');
		for (int i = 0; i < records.size(); i++) {
			Map<String, String> record = new LinkedHashMap<String, String>(records.get(i));
			if (i == 0 && total >= 0) {
				record.put("total_cnt", String.valueOf(total));
			}
			sb.append("<sub>").append(fields(record)).append("</sub>");
		}
		return sb.append("</").append(tag).append('>').toString();
	}

	/**
	 * The eight song fields the app's lists carry (link_code, product_seq, song_name,
	 * song_short_info, artist_name, album_name, coverart_front, grade_yn) of a data.xml song;
	 * grade_yn is "Y" or "N" as the song's adult field.
	 */
	public Map<String, String> songFields(Map<String, String> song) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("link_code", song.get("link_code"));
		fields.put("product_seq", song.get("product_seq"));
		fields.put("song_name", song.get("song_name"));
		fields.put("song_short_info", song.get("song_short_info"));
		Map<String, String> artist = data.find("artist", "artist_id", song.get("artist_id"));
		fields.put("artist_name", artist == null ? null : artist.get("artist_name"));
		fields.put("album_name", song.get("album_name"));
		fields.put("coverart_front", HOST + "/cover?img=thumb92x92_" + song.get("album_id"));
		fields.put("grade_yn", song.get("adult"));
		return fields;
	}

	/** Page pn (from 1) of the records, size at a time. */
	public static <T> List<T> page(List<T> records, int pn, int size) {
		int from = Math.max(0, (pn - 1) * size);
		return new ArrayList<T>(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())));
	}

	/** The data file: each element of the root is one entry, its attributes its fields. */
	public static final class Data {
		private final Map<String, List<Map<String, String>>> entries = new HashMap<String, List<Map<String, String>>>();

		static Data load(File file) throws Exception {
			Data data = new Data();
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) nodes.item(i);
					Map<String, String> entry = new LinkedHashMap<String, String>();
					NamedNodeMap attributes = element.getAttributes();
					for (int a = 0; a < attributes.getLength(); a++) {
						entry.put(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
					}
					data.entries.computeIfAbsent(element.getTagName(), key -> new ArrayList<Map<String, String>>()).add(entry);
				}
			}
			return data;
		}

		/** Every entry of a kind, in file order. */
		public List<Map<String, String>> all(String kind) {
			return entries.getOrDefault(kind, new ArrayList<Map<String, String>>());
		}

		/** The first entry of a kind whose field has the value, or null. */
		public Map<String, String> find(String kind, String field, String value) {
			for (Map<String, String> entry : all(kind)) {
				if (value != null && value.equals(entry.get(field))) {
					return entry;
				}
			}
			return null;
		}
	}
}
