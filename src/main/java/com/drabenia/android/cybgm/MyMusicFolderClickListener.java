/*
 * A click handler that reloads the folder list: it cancels the form's current load task unless it
 * is already cancelled, then starts a new MyMusicFolderLoadTask on the same form.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicFolderClickListener implements View.OnClickListener {

	final CyBGMMyMusicFolderForm form;

	MyMusicFolderClickListener(final CyBGMMyMusicFolderForm activity) {
		super();
		form = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (!form.loadTask.isCancelled()) {
			form.loadTask.cancel(true);
		}
		form.loadTask = new MyMusicFolderLoadTask(form, form);
		form.loadTask.execute();
	}

}
