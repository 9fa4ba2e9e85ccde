/*
 * Static string helpers for OAuth. percentEncode is the base: formatParam wraps it as a quoted
 * header element, and appendParam adds an encoded query pair, using ? for the first pair and &
 * after that. debug prints only while the system property debug is set.
 */
package oauth.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encoding helpers of OAuth 1.0 (RFC 5849).
 */
public final class OAuthUtils {

	private OAuthUtils() {
	}

	/** RFC 3986 percent-encoding: only unreserved characters stay as they are. */
	public static String percentEncode(String s) {
		if (s == null) {
			return "";
		}
		try {
			// URLEncoder writes form encoding, and the replaces adjust its output: a b*~ becomes
			// a+b*%7E and then a%20b%2A~.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String formatParam(String name, String value) {
		return percentEncode(name) + "=\"" + percentEncode(value) + "\"";
	}

	public static String appendParam(String url, String name, String value) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + percentEncode(name) + "=" + percentEncode(value);
	}

	public static void debug(String title, String message) {
		if (System.getProperty("debug") != null) {
			System.out.println("[" + title + "] " + message);
		}
	}
}
