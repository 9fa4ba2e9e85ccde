package com.drabenia.android.cybgm;

import android.view.View;

/**
 * Concrete OnClickListener implementation for click events on controls
 * 
 */
final class AlbumClickListener implements View.OnClickListener {

    final CyBGMAlbumForm form;

    /**
     * @param form the parent Activity
     */
    AlbumClickListener(CyBGMAlbumForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored; every click reloads the albums.
        form.loadAlbums();
    }
}
