/*
 * Loads a row's cover art off the UI thread. doInBackground looks the URL up in the bitmap file
 * cache under the row's cacheDir. On a miss it downloads the bitmap and saves the result. It then
 * publishes the bitmap, so onProgressUpdate swaps the loading spinner for the image on the UI
 * thread.
 */
package com.drabenia.android.cybgm.layout;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.utils.BitmapFileCache;

final class ShopImageLoadTask extends AsyncTask<String, Bitmap, Boolean> {

	final ShopImageListItem layout;

	ShopImageLoadTask(ShopImageListItem layout) {
		this.layout = layout;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {
		// to update UI, it must be called from the "main" ui thread.
		layout.iconView.setVisibility(View.VISIBLE);
		layout.iconLoading.setVisibility(View.GONE);
		layout.iconView.setImageBitmap(values[0]);
	}

	private Boolean loadBitmap(String... params) {
		BitmapFileCache cache = new BitmapFileCache();

		// Only the first parameter is used, which is the cover URL passed by bind.
		String urlStr = params[0];
		Bitmap bmp = cache.loadCachedBitmap(new StringBuilder(layout.cacheDir), urlStr);
		if (bmp == null) {
			bmp = AppHelper.downloadBitmap(urlStr);
			cache.saveBitmap(new StringBuilder(layout.cacheDir), urlStr, bmp);
		}

		if (bmp != null) {
			try {
				// Pauses 500 ms before publishing; an interrupt only ends the pause early.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// forget sleeping
			}

			// Without a bitmap nothing is published, so the row keeps its loading spinner.
			publishProgress(bmp);
		}

		// The result is true whether or not a bitmap was found.
		return true;
	}

}
