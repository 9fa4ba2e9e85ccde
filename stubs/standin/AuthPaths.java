package standin;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the sign-in server (the host the cybgm.oauth.host property names) and for the
 * content server's my-info and version paths. Plain: an RSA key pair made at start; the access
 * token is issued when the decrypted ID and password match a user of data.xml, whose state
 * (OTP_USER, BFA_USER, ABUSE_USER) is answered instead, an OTP user passing once a 7-digit OTP
 * comes with the request.
 */
final class AuthPaths {

	private AuthPaths() {
	}

	static void register(final StandInServer server) {
		final KeyPair keys;
		try {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		final BigInteger modulus = ((RSAPublicKey) keys.getPublic()).getModulus();
		final String keyVersion = Integer.toHexString(modulus.hashCode());
		final String hex = modulus.toString(16);

		// The echoed rand, then the common, NATE and Cyworld keys (one modulus) and the key version.
		server.route("/OAuth/GetPubKey/V1a", request -> StandInServer.text(200,
				request.param("rand") + "|^|" + hex + "|^|" + hex + "|^|" + hex + "|^|" + keyVersion));
		// xAuth: x_auth_password is Base64(RSA("<date>|^|<id>|^|<password>")).
		server.route("/XAuth/GetAccessToken/V1a", request -> {
			if (!keyVersion.equals(request.param("key_version"))) {
				return StandInServer.text(400, "OAuth Failed: INVALID Key Version");
			}
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			String[] credential = new String(cipher.doFinal(Base64.getDecoder().decode(request.param("x_auth_password"))),
					StandardCharsets.UTF_8).split("\\|\\^\\|", -1);
			Map<String, String> user = credential.length == 3 ? server.data.find("user", "id", credential[1]) : null;
			if (user == null || !user.get("password").equals(credential[2])) {
				return StandInServer.text(400, "OAuth Failed: [AUTH]WRONG_ID_PWD");
			}
			String state = user.get("state");
			String otp = request.param("otp");
			Map<String, String> answer = new LinkedHashMap<String, String>();
			if (state != null && !("OTP_USER".equals(state) && otp != null && otp.matches("\\d{7}"))) {
				answer.put("oauth_token", state);
				answer.put("oauth_token_secret", StandInServer.HOST + "/member/verify?state=" + state + "&id=" + user.get("id"));
			} else {
				String token = UUID.randomUUID().toString();
				server.tokens.put(token, user.get("id"));
				answer.put("oauth_token", token);
				answer.put("oauth_token_secret", UUID.randomUUID().toString());
				answer.put("CustNM", user.get("name"));
				answer.put("USER_TYPE", request.param("TP"));
				answer.put("LOGIN_ID", user.get("id"));
				answer.put("SKP_NATE_UNITED", "N");
				answer.put("SKP_CYWORLD_UNITED", "N");
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : answer.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
						.append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
			}
			return StandInServer.text(200, body.toString());
		});
		// The page a BFA or abuse user is sent to.
		server.route("/member/verify", request -> new StandInServer.Answer(200, "text/html; charset=UTF-8",
				("<html><body>" + StandInServer.escape(request.param("state") + " check for " + request.param("id"))
						+ "</body></html>").getBytes(StandardCharsets.UTF_8)));
		// An SSO ticket for the signed-in user's web pages; none without one.
		server.route("/XAuth/ChkTicket/V1a", request -> StandInServer.xml(request.user() == null ? "<result/>"
				: "<result><AuthURL>" + StandInServer.HOST + "/sso/auth</AuthURL><Ticket>" + UUID.randomUUID() + "</Ticket></result>"));
		server.route("/OAuth/RemoveAccessToken/V1a", request -> {
			String token = request.param("token");
			if (token != null) {
				server.tokens.remove(token);
			}
			return StandInServer.text(200, "OK");
		});
		// The signed-in user's age, name check and country.
		server.route("/user/my_info", request -> {
			Map<String, String> user = server.data.find("user", "id", request.user());
			if (user == null) {
				return StandInServer.text(400, "ERROR07 Invalid access token");
			}
			Map<String, String> member = new LinkedHashMap<String, String>();
			for (String field : new String[] { "age", "nameCheck", "countryCode" }) {
				member.put(field, user.get(field));
			}
			return StandInServer.xml("<data><member>" + StandInServer.fields(member) + "</member></data>");
		});
		// Y when data.xml's version is newer than the app's cversion.
		server.route("/app/version", request -> {
			int latest = Integer.parseInt(server.data.all("version").get(0).get("code"));
			return StandInServer.xml("<version><data><result>" + (latest > request.intParam("cversion", 0) ? "Y" : "N")
					+ "</result></data></version>");
		});
	}
}
