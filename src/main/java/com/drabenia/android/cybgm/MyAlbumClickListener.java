/*
 * Click handler that builds a fresh MyAlbumLoader for the user's album form, stores it as the
 * form's loadTask and then executes it.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyAlbumClickListener implements View.OnClickListener {
	final CyBGMMyMusicAlbumForm myAlbumForm;
	
	MyAlbumClickListener(CyBGMMyMusicAlbumForm myAlbumForm) {
		this.myAlbumForm = myAlbumForm;
	}

	@Override
	public final void onClick(View view) {
		this.myAlbumForm.loadTask = new MyAlbumLoader(this.myAlbumForm, this.myAlbumForm);
		this.myAlbumForm.loadTask.execute();
	}
}
