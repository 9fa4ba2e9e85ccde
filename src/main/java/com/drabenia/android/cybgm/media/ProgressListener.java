/*
 * Told the position in milliseconds that the user picked on the seek bar.
 */
package com.drabenia.android.cybgm.media;

public interface ProgressListener {
	void onProgress(int progress);
}
