/*
 * Gives a signer the URL and the method to sign, and two ways to write results back.
 */
package oauth.core.http;

/**
 * A request as the signers see it.
 */
public interface OAuthRequest {
	String getUrl();

	String getHttpMethod();

	void setHeader(String name, String value);

	/** Replaces the request URL with the signed one. */
	void setQueryString(String signedUrl);
}
