package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the content server's My Music, Minihompy, MR and BGM-album lists and for the
 * product (ticket) info. My Music and Minihompy list the songs tests recorded as bought by the
 * signed-in user (latest first); a request without a signed-in user gets the server's
 * invalid-token answer. Lists page by pn, PAGE records at a time, the first record carrying
 * total_cnt.
 */
final class MyMusicPaths {

	static final int PAGE = 2;

	private MyMusicPaths() {
	}

	/** A list that answers from the user's songs, the request and the server. */
	interface UserList {
		StandInServer.Answer answer(List<Map<String, String>> songs, StandInServer.Request request);
	}

	static void register(final StandInServer server) {
		server.route("/mymusic/list", mine(server, (songs, request) -> paged(songs, request)));
		// By index: sorted by song name, each row carrying its index letter; idx picks one letter.
		server.route("/mymusic/index", mine(server, (songs, request) -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> song : sorted(songs, "song_name")) {
				String idx = initial(song.get("song_name"));
				String wanted = request.param("idx");
				if (wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(idx)) {
					song.put("idx", idx);
					rows.add(song);
				}
			}
			return paged(rows, request);
		}));
		// The folders that hold any of the user's songs, all at once (the app sends no page).
		server.route("/mymusic/folders", mine(server, (songs, request) -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> folder : server.data.all("folder")) {
				if (!filter(songs, song -> inList(folder.get("songs"), song.get("link_code"))).isEmpty()) {
					Map<String, String> row = new LinkedHashMap<String, String>(folder);
					row.remove("songs");
					rows.add(row);
				}
			}
			return StandInServer.xml(StandInServer.subs("data", rows, rows.size()));
		}));
		server.route("/mymusic/folder_songs", mine(server, (songs, request) -> {
			Map<String, String> folder = server.data.find("folder", "board_no", request.param("bn"));
			String list = folder != null && folder.get("board_type").equals(request.param("bt")) ? folder.get("songs") : "";
			return paged(filter(songs, song -> inList(list, song.get("link_code"))), request);
		}));
		// The artists of the user's songs, by name, with their index letter and song count.
		server.route("/mymusic/artists", mine(server, (songs, request) -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> artist : sorted(server.data.all("artist"), "artist_name")) {
				int count = filter(songs, song -> artist.get("artist_name").equals(song.get("artist_name"))).size();
				if (count > 0) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("idx", initial(artist.get("artist_name")));
					row.put("artist_id", artist.get("artist_id"));
					row.put("artist_name", artist.get("artist_name"));
					row.put("song_cnt", String.valueOf(count));
					rows.add(row);
				}
			}
			return paged(rows, request);
		}));
		server.route("/mymusic/artist_songs", mine(server, (songs, request) -> {
			Map<String, String> artist = server.data.find("artist", "artist_id", request.param("aid"));
			String name = artist == null ? null : artist.get("artist_name");
			return paged(filter(songs, song -> song.get("artist_name").equals(name)), request);
		}));
		// The albums of the user's songs; an album's product_seq is its album_id.
		server.route("/mymusic/albums", mine(server, (songs, request) -> {
			Map<String, Map<String, String>> albums = new LinkedHashMap<String, Map<String, String>>();
			for (Map<String, String> song : songs) {
				String id = server.data.find("song", "link_code", song.get("link_code")).get("album_id");
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("product_seq", id);
				row.put("album_name", song.get("album_name"));
				row.put("artist_name", song.get("artist_name"));
				albums.putIfAbsent(id, row);
			}
			return paged(new ArrayList<Map<String, String>>(albums.values()), request);
		}));
		server.route("/mymusic/album_songs", mine(server, (songs, request) -> paged(filter(songs,
				song -> server.data.find("song", "link_code", song.get("link_code")).get("album_id")
						.equals(request.param("pseq"))), request)));
		server.route("/mymusic/search", mine(server, (songs, request) -> paged(matching(songs, request.param("kw")), request)));
		// The user's BGM, all at once, with whether the user holds an MR ticket (type 2) and when
		// it ends.
		server.route("/minihompy/list", mine(server, (songs, request) -> {
			StandInServer.Account account = server.account(request.user());
			boolean mr = "2".equals(account.ticketType);
			return StandInServer.xml("<data><mr_yn>" + (mr ? "Y" : "N") + "</mr_yn>"
					+ (mr ? "<pexpire_date>" + account.ticketExpire + "</pexpire_date>" : "")
					+ StandInServer.subs("list", songs, -1) + "</data>");
		}));
		// MR: the songs that have an MR version.
		server.route("/mr/list", request -> paged(mrSongs(server), request));
		server.route("/mr/search", request -> paged(matching(mrSongs(server), request.param("kw")), request));
		server.route("/album/list", request -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> album : server.data.all("bgmalbum")) {
				String[] codes = album.get("songs").split(",");
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("album_seq", album.get("album_seq"));
				row.put("album_title", album.get("album_title"));
				row.put("song_name", server.data.find("song", "link_code", codes[0]).get("song_name"));
				row.put("song_cnt", String.valueOf(codes.length));
				rows.add(row);
			}
			return paged(rows, request);
		});
		// An album's songs, all at once (the app sends no page).
		server.route("/album/songs", request -> {
			Map<String, String> album = server.data.find("bgmalbum", "album_seq", request.param("seq"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (String code : album == null ? new String[0] : album.get("songs").split(",")) {
				rows.add(server.songFields(server.data.find("song", "link_code", code)));
			}
			return StandInServer.xml(StandInServer.subs("data", rows, rows.size()));
		});
		// The signed-in user's ticket: use_product 0 (none) unless a test recorded one.
		server.route("/user/product_info", request -> {
			String user = request.user();
			StandInServer.Account account = user == null ? new StandInServer.Account() : server.account(user);
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("use_product", account.ticketType == null ? "0" : account.ticketType);
			row.put("pexpire_date", account.ticketExpire);
			return StandInServer.xml(StandInServer.subs("data", Collections.singletonList(row), -1));
		});
		// Only tests call these: record a bought song, record a ticket.
		server.route("/test/purchase", request -> {
			StandInServer.Account account = server.account(request.param("user"));
			synchronized (account) {
				if (!account.songs.contains(request.param("link_code"))) {
					account.songs.add(request.param("link_code"));
				}
			}
			return StandInServer.text(200, String.valueOf(account.songs));
		});
		server.route("/test/ticket", request -> {
			StandInServer.Account account = server.account(request.param("user"));
			account.ticketType = request.param("type");
			account.ticketExpire = request.param("expire");
			return StandInServer.text(200, account.ticketType);
		});
	}

	/** A route over the signed-in user's songs, latest bought first. */
	private static StandInServer.Route mine(StandInServer server, UserList list) {
		return request -> {
			String user = request.user();
			if (user == null) {
				return StandInServer.text(400, "ERROR07 Invalid access token");
			}
			List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
			for (String code : new ArrayList<String>(server.account(user).songs)) {
				Map<String, String> song = server.data.find("song", "link_code", code);
				if (song != null) {
					songs.add(0, server.songFields(song));
				}
			}
			return list.answer(songs, request);
		};
	}

	private static StandInServer.Answer paged(List<Map<String, String>> rows, StandInServer.Request request) {
		return StandInServer.xml(StandInServer.subs("data",
				StandInServer.page(rows, request.intParam("pn", 1), PAGE), rows.size()));
	}

	private static List<Map<String, String>> mrSongs(StandInServer server) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : server.data.all("song")) {
			if ("Y".equals(song.get("mr"))) {
				rows.add(server.songFields(song));
			}
		}
		return rows;
	}

	/** The rows whose song, artist or album name holds the keyword, ignoring case. */
	private static List<Map<String, String>> matching(List<Map<String, String>> rows, String keyword) {
		String kw = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
		return filter(rows, row -> !kw.isEmpty() && (row.get("song_name") + "\n" + row.get("artist_name") + "\n"
				+ row.get("album_name")).toLowerCase(Locale.ROOT).contains(kw));
	}

	private static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> keep) {
		List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (keep.test(row)) {
				kept.add(row);
			}
		}
		return kept;
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> rows, String field) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>(rows);
		copy.sort(Comparator.comparing(row -> row.get(field).toLowerCase(Locale.ROOT)));
		return copy;
	}

	private static String initial(String name) {
		return name.substring(0, 1).toUpperCase(Locale.ROOT);
	}

	private static boolean inList(String codes, String code) {
		return codes != null && java.util.Arrays.asList(codes.split(",")).contains(code);
	}
}
