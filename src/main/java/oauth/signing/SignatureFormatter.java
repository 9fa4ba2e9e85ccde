/*
 * Takes a computed signature together with its request and parameters and returns a single
 * formatted string.
 */
package oauth.signing;

import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

/**
 * Writes a computed signature and the OAuth parameters into a request.
 */
public interface SignatureFormatter {
	String format(String signature, OAuthRequest req, OAuthParameters params);
}
