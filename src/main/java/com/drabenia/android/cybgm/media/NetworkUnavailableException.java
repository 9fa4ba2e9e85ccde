/*
 * Thrown by the player service when no network is available for streaming.
 */
package com.drabenia.android.cybgm.media;

public final class NetworkUnavailableException extends Exception {
	
}
