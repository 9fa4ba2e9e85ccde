package standin;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for billing: buy info, buy confirm and the mobile-payment check. It answers unpaid: a
 * user's balance is 0 unless a test's own call credited it, a purchase goes through only when
 * that balance covers the price, and mobile payment is off unless a test's own call turned it on.
 */
final class BuyPaths {

	private BuyPaths() {
	}

	static void register(final StandInServer server) {
		// The product of pseq, with the user's balance and whether the user already holds it.
		server.route("/buy/info", request -> {
			Map<String, String> song = server.data.find("song", "product_seq", request.param("pseq"));
			List<Map<String, String>> records = new java.util.ArrayList<Map<String, String>>();
			if (song != null) {
				String user = request.user();
				StandInServer.Account account = user == null ? new StandInServer.Account() : server.account(user);
				Map<String, String> record = server.songFields(song);
				record.put("buy_cymoney", song.get("price"));
				record.put("my_cymoney", String.valueOf(account.balance));
				record.put("b_stored", account.songs.contains(song.get("link_code")) ? "True" : "False");
				record.put("b_grade", "Y".equals(song.get("adult")) ? "True" : "False");
				record.put("use_age", "Y".equals(song.get("adult")) ? "19" : "0");
				records.add(record);
			}
			return StandInServer.xml(StandInServer.subs("data", records, -1));
		});
		// The purchase: refused (409) unless the balance covers the price; then the price is
		// deducted and the song recorded. A song already held answers without a result record.
		server.route("/buy/confirm", request -> {
			Map<String, String> song = server.data.find("song", "product_seq", request.param("pseq"));
			String user = request.user();
			if (song == null || user == null) {
				return StandInServer.xml("<root><HttpStatusCode>404</HttpStatusCode></root>");
			}
			StandInServer.Account account = server.account(user);
			synchronized (account) {
				if (account.songs.contains(song.get("link_code"))) {
					return StandInServer.xml("<data/>");
				}
				int price = Integer.parseInt(song.get("price"));
				if (account.balance < price) {
					return StandInServer.xml("<root><HttpStatusCode>409</HttpStatusCode><response_no>1</response_no></root>");
				}
				account.balance -= price;
				account.songs.add(song.get("link_code"));
			}
			return StandInServer.xml("<root><HttpStatusCode>200</HttpStatusCode><grade_yn>"
					+ song.get("adult") + "</grade_yn></root>");
		});
		// Mobile payment is offered only where a test's own call switched it on.
		server.route("/buy/mobile_check", request -> StandInServer.xml("<data><sub><copyright_yn>"
				+ (server.mobileProducts.contains(request.param("pseq")) ? "y" : "n") + "</copyright_yn></sub></data>"));
		// Only tests call this: offer mobile payment for a product.
		server.route("/test/mobile", request -> {
			server.mobileProducts.add(request.param("pseq"));
			return StandInServer.text(200, "mobile");
		});
		// Only tests call this: credit a user's balance.
		server.route("/test/credit", request -> {
			StandInServer.Account account = server.account(request.param("user"));
			synchronized (account) {
				account.balance += request.intParam("amount", 0);
			}
			return StandInServer.text(200, String.valueOf(account.balance));
		});
	}
}
