/*
 * Implemented by the Context hosting a ShopSongListItem; rows start playback with playSong and
 * read the player and row type to draw progress.
 */
package com.drabenia.android.cybgm.layout;

import com.drabenia.android.cybgm.media.StreamPlayer;

public interface SongPlaybackController {
	public abstract void playSong(String songPlay, String songSn, int rowType);
	public abstract int getPlayingRowType ();
	public abstract StreamPlayer getPlayer ();
}
