/*
 * Ignores clicks. LyricSearchAdapter sets it on a serviceable row's layout, which makes that
 * layout clickable alongside its preview touch listener.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class LyricEmptyClickListener implements View.OnClickListener {
    final LyricSearchAdapter adapter;
    
    LyricEmptyClickListener(LyricSearchAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        // No action on click.
    }
}
