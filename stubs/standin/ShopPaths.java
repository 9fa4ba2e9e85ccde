package standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the content server's shop paths: the shop main page, the sales charts, the
 * recommendations, the genres, the keyword recommendation, the integrated search (EUC-KR
 * ResultSet XML) and the artist and album song lists, all computed from data.xml.
 * Rules: charts list the songs by rank, CHART_PAGE a page (an artist's or album's songs,
 * SONG_PAGE); recommendations are the songs the signed-in user does not hold, by rank (none when
 * nobody is signed in); the keyword recommendation is the songs of the artists whose name holds
 * the keyword; search sections hold the artists, songs, albums and lyrics whose words contain
 * the keyword, ignoring case, and show a lyric's words without its markup.
 */
final class ShopPaths {

	/** Songs a chart page holds. */
	static final int CHART_PAGE = 4;
	/** Songs an artist or album page holds: one, so that the data's two-song artists and albums page. */
	static final int SONG_PAGE = 1;
	/** Chart rows on the shop main page. */
	static final int MAIN_CHART = 3;
	/** Rows per section of the integrated search when the request names no count. */
	static final int SEARCH_ROWS = 2;

	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	private ShopPaths() {
	}

	static void register(final StandInServer server) {
		server.route("/shop/main", request -> StandInServer.xml("<data>"
				+ subs(server, "todaypop", StandInServer.page(chart(server, "0000"), 1, MAIN_CHART), -1)
				+ subs(server, "recom", recommended(server, request.user()), -1)
				+ StandInServer.subs("genre", server.data.all("genre"), -1) + "</data>"));
		// gc 0000 is every genre.
		server.route("/shop/sales_chart", request -> {
			List<Map<String, String>> songs = chart(server, request.param("gc"));
			return StandInServer.xml(subs(server, "data",
					StandInServer.page(songs, request.intParam("pn", 1), CHART_PAGE), songs.size()));
		});
		server.route("/shop/recom_list", request -> StandInServer.xml(
				subs(server, "data", recommended(server, request.user()), -1)));
		server.route("/shop/genre_list", request -> StandInServer.xml(
				StandInServer.subs("data", server.data.all("genre"), -1)));
		server.route("/shop/search_focus", request -> {
			List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
			for (Map<String, String> artist : matches(server.data.all("artist"), "artist_name", request.param("kw"))) {
				songs.addAll(songsOf(server, "artist_id", artist.get("artist_id")));
			}
			return StandInServer.xml(subs(server, "data", songs, -1));
		});
		server.route("/search", request -> search(server, request));
		server.route("/shop/artist_songs", request -> songList(server, request, "artist", "artist_id",
				server.data.find("artist", "artist_id", request.param("aid"))));
		server.route("/shop/album_songs", request -> {
			Map<String, String> song = server.data.find("song", "album_id", request.param("aid"));
			Map<String, String> album = new LinkedHashMap<String, String>();
			if (song != null) {
				album.put("album_id", song.get("album_id"));
				album.put("album_name", song.get("album_name"));
			}
			return songList(server, request, "album", "album_id", song == null ? null : album);
		});
	}

	/** The shop list fields of a song: the list fields, adult as grade_yn 1/0, in service, rank. */
	static Map<String, String> row(StandInServer server, Map<String, String> song) {
		Map<String, String> row = server.songFields(song);
		row.put("grade_yn", "Y".equals(song.get("adult")) ? "1" : "0");
		row.put("cy_service_b", "True");
		row.put("curr_rank", song.get("rank"));
		row.put("diff", song.get("diff"));
		return row;
	}

	static String subs(StandInServer server, String tag, List<Map<String, String>> songs, int total) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : songs) {
			rows.add(row(server, song));
		}
		return StandInServer.subs(tag, rows, total);
	}

	/** The songs of a genre code (0000: all) by rank. */
	static List<Map<String, String>> chart(StandInServer server, String genre) {
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : server.data.all("song")) {
			if ("0000".equals(genre) || song.get("genre_code").equals(genre)) {
				songs.add(song);
			}
		}
		songs.sort(Comparator.comparingInt(song -> Integer.parseInt(song.get("rank"))));
		return songs;
	}

	static List<Map<String, String>> recommended(StandInServer server, String user) {
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		if (user != null) {
			for (Map<String, String> song : chart(server, "0000")) {
				if (!server.account(user).songs.contains(song.get("link_code"))) {
					songs.add(song);
				}
			}
		}
		return songs;
	}

	static List<Map<String, String>> songsOf(StandInServer server, String field, String value) {
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : server.data.all("song")) {
			if (song.get(field).equals(value)) {
				songs.add(song);
			}
		}
		return songs;
	}

	/** The entries whose field holds the keyword, ignoring case; none for an empty keyword. */
	static List<Map<String, String>> matches(List<Map<String, String>> entries, String field, String keyword) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		String kw = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
		for (Map<String, String> entry : entries) {
			if (!kw.isEmpty() && words(entry.get(field)).toLowerCase(Locale.ROOT).contains(kw)) {
				found.add(entry);
			}
		}
		return found;
	}

	/** A text's words: markup such as a lyric's <br> becomes a space. */
	static String words(String text) {
		return text.replaceAll("<[^>]*>", " ");
	}

	/**
	 * Integrated search: q (EUC-KR) is the keyword; s (1 artist, 2 song, 3 album, 4 lyric) picks
	 * one section, else all four; c rows from the e-th (from 1).
	 */
	static StandInServer.Answer search(StandInServer server, StandInServer.Request request) {
		String kw = request.param("q", EUC_KR);
		List<Map<String, String>> albums = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : matches(server.data.all("song"), "album_name", kw)) {
			if (server.data.find("song", "album_id", song.get("album_id")) == song) {
				albums.add(song);
			}
		}
		String[] names = { "ARTIST", "SONG", "ALBUM", "LYRIC" };
		List<List<Map<String, String>>> found = new ArrayList<List<Map<String, String>>>();
		found.add(matches(server.data.all("artist"), "artist_name", kw));
		found.add(matches(server.data.all("song"), "song_name", kw));
		found.add(albums);
		found.add(matches(server.data.all("song"), "lyric", kw));
		int section = request.intParam("s", 0);
		int rows = request.intParam("c", SEARCH_ROWS);
		int start = Math.max(1, request.intParam("e", 1)) - 1;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"euc-kr\"?><Search>");
		for (int i = 0; i < names.length; i++) {
			if (section != 0 && section != i + 1) {
				continue;
			}
			List<Map<String, String>> all = found.get(i);
			List<Map<String, String>> shown = all.subList(Math.min(start, all.size()), Math.min(start + rows, all.size()));
			sb.append("<ResultSet searchName=\"").append(names[i]).append("\" totalCount=\"").append(all.size())
					.append("\" count=\"").append(shown.size()).append("\">");
			for (Map<String, String> entry : shown) {
				sb.append("<Result>");
				Map<String, String> fields = i == 0 ? artistFields(entry) : i == 2 ? albumFields(server, entry) : songFields(server, entry, i == 3);
				for (Map.Entry<String, String> field : fields.entrySet()) {
					sb.append("<Field name=\"").append(field.getKey()).append("\">")
							.append(StandInServer.escape(field.getValue())).append("</Field>");
				}
				sb.append("</Result>");
			}
			sb.append("</ResultSet>");
		}
		sb.append("</Search>");
		return new StandInServer.Answer(200, "text/xml; charset=EUC-KR", sb.toString().getBytes(EUC_KR));
	}

	static Map<String, String> artistFields(Map<String, String> artist) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("artistId", artist.get("artist_id"));
		fields.put("artistName", artist.get("artist_name"));
		fields.put("artistGender", artist.get("gender"));
		fields.put("artistType", artist.get("type"));
		fields.put("artistCountry", artist.get("country"));
		return fields;
	}

	static Map<String, String> albumFields(StandInServer server, Map<String, String> song) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("albumId", song.get("album_id"));
		fields.put("artistName", server.data.find("artist", "artist_id", song.get("artist_id")).get("artist_name"));
		fields.put("albumReleaseDate", song.get("album_release"));
		fields.put("albumName", song.get("album_name"));
		return fields;
	}

	static Map<String, String> songFields(StandInServer server, Map<String, String> song, boolean lyric) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("songPlay", song.get("link_code"));
		fields.put("songSN", song.get("product_seq"));
		fields.put("songService", "1");
		fields.put("songAdult", "Y".equals(song.get("adult")) ? "1" : "0");
		fields.put("songName", song.get("song_name"));
		fields.put("artistName", server.data.find("artist", "artist_id", song.get("artist_id")).get("artist_name"));
		fields.put("albumName", song.get("album_name"));
		if (lyric) {
			fields.put("lyric", words(song.get("lyric")));
		}
		return fields;
	}

	/** One artist's or album's songs, page pn of SONG_PAGE, after a one-record header. */
	static StandInServer.Answer songList(StandInServer server, StandInServer.Request request, String tag,
			String field, Map<String, String> header) {
		List<Map<String, String>> songs = header == null ? new ArrayList<Map<String, String>>()
				: songsOf(server, field, header.get(field));
		List<Map<String, String>> headers = new ArrayList<Map<String, String>>();
		if (header != null) {
			headers.add(header);
		}
		return StandInServer.xml("<data>" + StandInServer.subs(tag, headers, -1)
				+ subs(server, "song", StandInServer.page(songs, request.intParam("pn", 1), SONG_PAGE), songs.size())
				+ "</data>");
	}
}
