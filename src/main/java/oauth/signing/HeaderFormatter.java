/*
 * Builds an OAuth Authorization header from the signature and the request's parameters, stores it
 * on the request and returns the same string.
 */
package oauth.signing;

import oauth.core.OAuthUtils;
import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

public final class HeaderFormatter implements SignatureFormatter {
	@Override
	public final String format(String signature, OAuthRequest req, OAuthParameters params) {
		StringBuilder sb = new StringBuilder();
		sb.append("OAuth ");

		// Optional entries come first in the fixed order realm, token, callback, verifier. Each is
		// followed by a comma, so the mandatory entries can be appended without further checks.
		if (params.containsKey("realm")) {
			sb.append(params.getValue("realm"));
			sb.append(", ");
		}
		if (params.containsKey("oauth_token")) {
			sb.append(params.getValue("oauth_token"));
			sb.append(", ");
		}
		if (params.containsKey("oauth_callback")) {
			sb.append(params.getValue("oauth_callback"));
			sb.append(", ");
		}
		if (params.containsKey("oauth_verifier")) {
			sb.append(params.getValue("oauth_verifier"));
			sb.append(", ");
		}
		sb.append(params.getValue("oauth_consumer_key"));
		sb.append(", ");
		sb.append(params.getValue("oauth_version"));
		sb.append(", ");
		sb.append(params.getValue("oauth_signature_method"));
		sb.append(", ");
		sb.append(params.getValue("oauth_timestamp"));
		sb.append(", ");
		sb.append(params.getValue("oauth_nonce"));
		sb.append(", ");
		// The signature is the only entry formatted here from its raw value; all other entries are
		// used exactly as params.getValue returns them.
		sb.append(OAuthUtils.formatParam("oauth_signature", signature));

		String header = sb.toString();
		req.setHeader("Authorization", header);
		return header;
	}
}
