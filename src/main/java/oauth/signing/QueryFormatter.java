/*
 * Puts the OAuth signature and protocol parameters into the request's query string instead of a
 * header. The result is stored on the request and also returned.
 */
package oauth.signing;

import oauth.core.OAuthUtils;
import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

public final class QueryFormatter implements SignatureFormatter {
	@Override
	public final String format(String signature, OAuthRequest req, OAuthParameters params) {
		// The base is the request URL with oauth_signature appended. Every further parameter is
		// added with a leading '&', optional ones first in the order token, callback, verifier.
		StringBuilder sb = new StringBuilder(OAuthUtils.appendParam(req.getUrl(), "oauth_signature", signature));
		if (params.containsKey("oauth_token")) {
			sb.append("&");
			sb.append(params.encodedPair("oauth_token"));
		}
		if (params.containsKey("oauth_callback")) {
			sb.append("&");
			sb.append(params.encodedPair("oauth_callback"));
		}
		if (params.containsKey("oauth_verifier")) {
			sb.append("&");
			sb.append(params.encodedPair("oauth_verifier"));
		}
		sb.append("&");
		sb.append(params.encodedPair("oauth_consumer_key"));
		sb.append("&");
		sb.append(params.encodedPair("oauth_version"));
		sb.append("&");
		sb.append(params.encodedPair("oauth_signature_method"));
		sb.append("&");
		sb.append(params.encodedPair("oauth_timestamp"));
		sb.append("&");
		sb.append(params.encodedPair("oauth_nonce"));

		String queryString = sb.toString();
		req.setQueryString(queryString);
		return queryString;
	}
}
