/*
 * Signs an OAuth request with HMAC-SHA1. The key is built from the consumer and token secrets, the
 * message is the signature base string, and the raw digest is Base64 encoded and trimmed.
 */
package oauth.signing;

import oauth.core.OAuthUtils;
import oauth.core.exception.OAuthException;
import oauth.core.http.OAuthParameters;
import oauth.core.http.OAuthRequest;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha1Signer extends Signer {
	
	@Override
	public final String getName() {
		return "HMAC-SHA1";
	}

	@Override
	public final String sign(OAuthRequest req, OAuthParameters params) throws OAuthException {
		// Both secrets are percent-encoded and joined by '&', and the UTF-8 bytes of the joined
		// string form the key.
		try {
			// HMAC Key
			byte[] keyBytes = (OAuthUtils.percentEncode(getConsumerSecret()) + '&' + OAuthUtils
					.percentEncode(getTokenSecret())).getBytes("UTF-8");
			SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
			// Signature Base String(SBS)
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(key);
			SignatureBaseString sbs = new SignatureBaseString(req, params);
			String base = sbs.build();

			OAuthUtils.debug("SBS", base);

			byte[] rawHmac = mac.doFinal(base.getBytes("UTF-8"));
			return encodeBase64(rawHmac).trim();
		} catch (GeneralSecurityException e) {
			throw new OAuthException(e);
		} catch (UnsupportedEncodingException e) {
			throw new OAuthException(e);
		}
	}
}
