/*
 * Artist reload handler. It cancels the form's current loadTask unless it is already cancelled,
 * then replaces it with a new MyMusicArtistTask and executes it.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyArtistClickListener implements View.OnClickListener {
	final CyBGMMyMusicArtistForm myArtistForm;
	
	MyArtistClickListener(CyBGMMyMusicArtistForm myArtistForm) {
		this.myArtistForm = myArtistForm;
	}

	@Override
	public final void onClick(View view) {
		// loadTask must already be set before the first click, since it is read here.
		if (!this.myArtistForm.loadTask.isCancelled()) {
			this.myArtistForm.loadTask.cancel(true);
		}
		
		this.myArtistForm.loadTask = new MyMusicArtistTask(this.myArtistForm, this.myArtistForm);
		this.myArtistForm.loadTask.execute();
	}
	
}
