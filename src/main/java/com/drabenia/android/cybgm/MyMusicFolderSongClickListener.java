/*
 * A click handler that restarts the folder song load: it cancels the form's current load task
 * unless it is already cancelled, then starts a fresh MyMusicFolderSongLoadTask on the same form.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicFolderSongClickListener implements View.OnClickListener {

	final CyBGMMyMusicFolderSongForm form;

	MyMusicFolderSongClickListener(final CyBGMMyMusicFolderSongForm activity) {
		super();
		form = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (!form.loadTask.isCancelled()) {
			form.loadTask.cancel(true);
		}
		form.loadTask = new MyMusicFolderSongLoadTask(form, form);
		form.loadTask.execute();
	}
}
