package com.sollara.infra.auth.ui.activity;

import android.view.View;

/**
 * Click listener of the NATE tab.
 */
final class NateTabListener implements View.OnClickListener {

    /** Owning tab activity. */
    final LoginTabActivity tabActivity;

    NateTabListener(LoginTabActivity activity) {
        tabActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // Recorded for onPostLoginInit, though a stored login type there takes precedence. The
        // styling is applied now.
        tabActivity.selectedTab = "NATE";
        tabActivity.selectNate();

    }

}
