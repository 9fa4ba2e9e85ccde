package com.drabenia.android.cybgm;

import android.view.View;

/**
 * Concrete OnClickListener implementation for click events on controls
 * 
 */
final class TodayPopClickListener implements View.OnClickListener {

    final CyBGMShopTodayPopForm form;

    /**
     * Class constructor
     *
     * @param form the parent Activity
     */
    TodayPopClickListener(CyBGMShopTodayPopForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        // A task that is still running is cancelled, and may be interrupted, before it is
        // replaced. loadTask must already be set before the first click.
        if (!form.loadTask.isCancelled()) {
            form.loadTask.cancel(true);
        }
        form.loadTask = new TodayPopLoadTask(form, form);
        form.loadTask.execute(new String[0]);
    }
}
