package com.drabenia.android.cybgm;

import android.view.View;

/**
 * Concrete OnClickListener implementation for click events on controls
 * 
 */
final class SearchDetailClickListener implements View.OnClickListener {

    final CyBGMShopSearchDetailForm form;

    /**
     * Class constructor
     *
     * @param form the parent Activity
     */
    SearchDetailClickListener(CyBGMShopSearchDetailForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        // A new task is needed per click since an AsyncTask runs only once. The form serves as
        // both the owner and the Context.
        form.searchTask = new SearchDetailLoadTask(form, form);
        form.searchTask.execute(new String[0]);
        
    }
}
