/*
 * Wraps a TreeMap, so names iterate in String order, with uppercase before lowercase, and put
 * replaces the value under an existing name. getValue and encodedPair percent-encode on every
 * call, and a name that was never put yields an empty encoded value. keySet returns the map's live
 * view.
 */
package oauth.core.http;

import java.util.Set;
import java.util.TreeMap;

import oauth.core.OAuthUtils;

/**
 * The OAuth and request parameters of one request, kept sorted by name for the signature base
 * string.
 */
public final class OAuthParameters {
	private final TreeMap<String, String> values = new TreeMap<String, String>();

	public final void put(String name, String value) {
		values.put(name, value);
	}

	public final boolean containsKey(String name) {
		return values.containsKey(name);
	}

	/** The parameter as an Authorization header element: name="value". */
	public final String getValue(String name) {
		return OAuthUtils.formatParam(name, values.get(name));
	}

	/** The parameter as a percent-encoded name=value pair. */
	public final String encodedPair(String name) {
		return OAuthUtils.percentEncode(name) + "=" + OAuthUtils.percentEncode(values.get(name));
	}

	public final Set<String> keySet() {
		return values.keySet();
	}
}
