package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the playback paths: the duplicate-player check, lyrics, the song-right check of
 * previews and the product log. Answers come from the songs of data.xml and from the datetime
 * each user's player last took over with.
 */
final class PlayPaths {

	private static long lastStamp;

	private PlayPaths() {
	}

	static void register(final StandInServer server) {
		// One player per user: datetime "0" (a player starting afresh) takes the player over and
		// gets a new datetime; the datetime last handed out goes on playing ("T"); any other
		// means another player took over since ("F"). The answer carries the datetime in use.
		server.route("/play/duplicated", request -> {
			StandInServer.Account account = server.account(String.valueOf(request.user()));
			String sent = request.param("datetime");
			Map<String, String> record = new LinkedHashMap<String, String>();
			synchronized (account) {
				if (account.lastDateTime == null || sent == null || sent.isEmpty() || "0".equals(sent)) {
					account.lastDateTime = stamp();
					record.put("check_Result", "T");
				} else {
					record.put("check_Result", sent.equals(account.lastDateTime) ? "T" : "F");
				}
				record.put("check_DateTime", account.lastDateTime);
			}
			return answer(record);
		});
		// The lyric of link_code: code 1 with the text, 0 when the song has none, 2 when there
		// is no such song; with 0 and 2 the lyric is the message shown instead.
		server.route("/play/lyric", request -> {
			Map<String, String> song = server.data.find("song", "link_code", request.param("link_code"));
			Map<String, String> record = new LinkedHashMap<String, String>();
			if (song == null) {
				record.put("code", "2");
				record.put("lyric", "No such song.");
			} else if (song.get("lyric") == null || song.get("lyric").isEmpty()) {
				record.put("code", "0");
				record.put("lyric", "This song has no lyrics.");
			} else {
				record.put("code", "1");
				record.put("lyric", song.get("lyric"));
			}
			return answer(record);
		});
		// Previews only: a known product may be heard for a minute from this machine's stream.
		server.route("/play/song_right", request -> {
			Map<String, String> song = server.data.find("song", "product_seq", request.param("productseqs"));
			Map<String, String> record = new LinkedHashMap<String, String>();
			if (song == null) {
				record.put("RESULT_CODE", "404");
				record.put("RESULT_MSG", "No such song.");
			} else {
				record.put("RESULT_CODE", "200");
				record.put("STREAM_HOSTS", StandInServer.HOST + "/stream");
			}
			return answer(record);
		});
		// The product log is accepted: use_product 1 for a known product, 2 otherwise.
		server.route("/play/product_log", request -> {
			Map<String, String> record = new LinkedHashMap<String, String>();
			boolean known = server.data.find("song", "product_seq", request.param("pseq")) != null;
			record.put("use_product", known ? "1" : "2");
			return answer(record);
		});
	}

	/** A new datetime, later than every one handed out before. */
	private static synchronized String stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(lastStamp));
	}

	private static StandInServer.Answer answer(Map<String, String> record) {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		records.add(record);
		return StandInServer.xml(StandInServer.subs("data", records, -1));
	}
}
