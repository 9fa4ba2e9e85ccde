/*
 * Reload handler for album songs. It clears the adapter's selection, disables the menu, then
 * starts a new MyAlbumSongLoader as the form's loadTask.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyAlbumSongClickListener implements View.OnClickListener {
	final CyBGMMyMusicAlbumSongForm myAlbumSongForm;
	
	MyAlbumSongClickListener(CyBGMMyMusicAlbumSongForm myAlbumSongForm) {
		this.myAlbumSongForm = myAlbumSongForm;
	}

	@Override
	public final void onClick(View view) {
		this.myAlbumSongForm.adapter.getSelection().clear();
		// This listener does not re-enable the menu.
		this.myAlbumSongForm.menu.setEnabled(false);
		this.myAlbumSongForm.loadTask = new MyAlbumSongLoader(this.myAlbumSongForm, this.myAlbumSongForm);
		this.myAlbumSongForm.loadTask.execute();
	}
}
