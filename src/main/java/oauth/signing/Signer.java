/*
 * Base for signature algorithms: a subclass supplies getName and sign, and reads the two secrets
 * through the getters. Both secrets stay null until set, and OAuthConsumer sets the token secret
 * only when it holds a session. encodeBase64 wraps the output of Base64.encode in a String for
 * subclasses.
 */
package oauth.signing;

import oauth.core.exception.OAuthException;
import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

import com.sollara.infra.crypto.Base64;

/**
 * Computes an OAuth signature from the consumer secret and the token secret.
 */
public abstract class Signer {
	private String consumerSecret;
	private String tokenSecret;

	public abstract String getName();

	public abstract String sign(OAuthRequest req, OAuthParameters params) throws OAuthException;

	public final String getConsumerSecret() {
		return consumerSecret;
	}

	public final void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public final String getTokenSecret() {
		return tokenSecret;
	}

	public final void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	protected final String encodeBase64(byte[] raw) {
		return new String(Base64.encode(raw));
	}
}
