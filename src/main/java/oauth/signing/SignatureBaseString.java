/*
 * Builds the OAuth signature base string: the HTTP method, the normalized URL and the normalized
 * parameters, joined by '&', with the last two percent-encoded. HmacSha1Signer feeds the result to
 * HMAC-SHA1.
 */
package oauth.signing;

import oauth.core.OAuthUtils;
import oauth.core.exception.OAuthException;
import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

import java.net.URI;

public final class SignatureBaseString {
	private OAuthRequest request;
	private OAuthParameters params;

	public SignatureBaseString(OAuthRequest request, OAuthParameters params) {
		this.request = request;
		this.params = params;
	}

	public final String build() throws OAuthException {
		try {
			URI uri = new URI(request.getUrl());
			//================================================================
			// URI 를 구성하여 스키마, 호스트, 포트, 패스 정보를 얻은 후
			// 즉, scheme://host 까지 문자열을 구성한다.
			//================================================================
			String scheme = uri.getScheme().toLowerCase();
			String authority = uri.getAuthority().toLowerCase();
			boolean hasPort = (scheme.equals("http") && uri.getPort() == 80) || (scheme.equals("https") && uri.getPort() == 443);
			if (hasPort) {
				int index = authority.lastIndexOf(":");
				if (index >= 0) {
					authority = authority.substring(0, index);
				}
			}
			// getRawPath keeps the path's escapes and excludes the query, so query parameters
			// reach the base string only through params.
			String path = uri.getRawPath();
			if (path == null || path.length() <= 0) {
				path = "/";
			}
			String url = scheme + "://" + authority + path;
			//================================================================

			String pp = normalizedParams();
			String nUrl = request.getHttpMethod() + "&" + OAuthUtils.percentEncode(url) + "&" + OAuthUtils.percentEncode(pp);
			return nUrl;
		} catch (Exception e) {
			// Any failure, including a URL with no scheme or authority, surfaces as
			// OAuthException.
			throw new OAuthException(e);
		}
	}

	private String normalizedParams() {
		String normalizedParams = null;
		if (params == null) {
			normalizedParams = "";
		} else {
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (String k : params.keySet()) {
				// oauth_signature 파라미터는 포함되지 않는다.
				if (!"oauth_signature".equals(k) && !"realm".equals(k)) {
					// Pairs follow the key set's iteration order, and realm is excluded along with
					// oauth_signature.
					if (i > 0) {
						sb.append("&");
					}
					sb.append(params.encodedPair(k));
				}
				i++;
			}
			normalizedParams = sb.toString();
		}
		return normalizedParams;
	}
}
