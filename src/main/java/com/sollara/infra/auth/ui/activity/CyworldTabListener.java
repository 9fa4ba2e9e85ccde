package com.sollara.infra.auth.ui.activity;

import android.view.View;

/**
 * Click listener of the Cyworld tab.
 */
final class CyworldTabListener implements View.OnClickListener {

    /** Owning tab activity. */
    final LoginTabActivity tabActivity;

    /**
     * Instantiates a new cyworld tab listener.
     * 
     * @param activity
     *            the activity
     */
    CyworldTabListener(LoginTabActivity activity) {
        tabActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // Recorded for onPostLoginInit, where a stored login type still wins. selectNate is the NATE
        // counterpart of this call.
        tabActivity.selectedTab = "CYWORLD";
        tabActivity.selectCyworld();
    }

}
