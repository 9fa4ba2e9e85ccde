/*
 * Restarts song loading on click by cancelling the form's current SongLoadTask, unless it is
 * already cancelled, and then starting a new one with the form as its Context.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class RefreshClickListener
    implements View.OnClickListener
{
    final CyBGMMyMusicArtistSongForm form;

    RefreshClickListener(CyBGMMyMusicArtistSongForm form)
    {
        this.form = form;
    }

    public final void onClick(View v)
    {
        if(!form.loadTask.isCancelled())
            form.loadTask.cancel(true);
        // A fresh task object is created for each refresh instead of running the old one again.
        form.loadTask = new SongLoadTask(form, form);
        form.loadTask.execute(new String[0]);
    }
}
