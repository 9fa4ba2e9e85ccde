package com.drabenia.android.cybgm;

import android.view.View;

/**
 * Concrete OnClickListener implementation for click events on controls
 * 
 */
final class GenrePopClickListener implements View.OnClickListener {

    final CyBGMShopGenrePopForm form;

    /**
     * Class constructor
     *
     * @param form the parent Activity
     */
    GenrePopClickListener(CyBGMShopGenrePopForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        // Each click creates a new task because an AsyncTask instance can execute only once. The
        // previous task is not cancelled.
        form.loadTask = new GenrePopLoadTask(form, form);
        form.loadTask.execute(new String[0]);
        
    }
}
