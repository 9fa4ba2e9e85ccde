/*
 * Checked exception that only carries the cause passed to its constructor.
 */
package oauth.core.exception;

/**
 * Signing failed.
 */
@SuppressWarnings("serial")
public class OAuthException extends Exception {
	public OAuthException(Throwable cause) {
		super(cause);
	}
}
