/*
 * Click handler that hands every click to the album song form's loadSongs.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class AlbumSongClickListener implements View.OnClickListener {
	final CyBGMAlbumSongForm albumSongForm;
	
	AlbumSongClickListener(CyBGMAlbumSongForm albumSongForm) {
		this.albumSongForm = albumSongForm;
	}
	
	@Override
	public final void onClick(View view) {
		this.albumSongForm.loadSongs();
	}
}
