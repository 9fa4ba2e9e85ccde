package com.drabenia.android.cybgm;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.utils.BitmapFileCache;

/**
 * Concrete task implementation to load image in background thread
 * 
 */
final class ImageLoadTask extends AsyncTask {

    final CyBGMShopBuyingForm form;

    /**
     * Initializes the ImageLoadTask object
     * 
     * @param form the parent Activity
     */
    ImageLoadTask(CyBGMShopBuyingForm form) {
        super();
        this.form = form;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // execute must be given a String array; the first element is the image URL and any others
        // are ignored.
        String[] input = (String[]) params;
        return loadImage(input);
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
        // Only the first element is shown; loadImage always publishes a one-element array.
        Bitmap[] bitmaps = (Bitmap[]) params;
        form.albumImageView.setVisibility(View.VISIBLE);
        form.albumImageView.setImageBitmap(bitmaps[0]);
    }

    /*
     * This method should run on the background thread.
     */
    private Boolean loadImage(String... urls) {
        Bitmap bmp = null;

        // Try to load the cached Bitmap, if it exists
        String url = urls[0];
        // The cache is keyed by the cache folder and the URL. A null result means no cached copy,
        // which triggers a download.
        bmp = BitmapFileCache.loadCachedBitmap(new StringBuilder(form.cacheDir), url);
        if (bmp == null) {
            // No cached Bitmap exists, so fetch it and store it in the cache
            bmp = AppHelper.downloadBitmap(url);
            BitmapFileCache.saveBitmap(new StringBuilder(form.cacheDir), url, bmp);
        }

        // If we got a Bitmap, update the image view
        if (bmp != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                // Do nothing
            }
            // AsyncTask delivers this to onProgressUpdate on the UI thread, where the image view
            // is made visible.
            publishProgress(new Bitmap[] { bmp });
        }
        // Returns true whether or not a bitmap was found.
        return true;
    }
}
