/*
 * Fills the adapter's shared static bitmap cache with cover art in the background. It walks the
 * row positions in order and takes each image from the file cache, or downloads it and saves it
 * there. Each bitmap stored calls publishProgress, so onProgressUpdate refreshes the list on the
 * UI thread while loading goes on.
 */
package com.drabenia.android.cybgm.shop;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.utils.BitmapFileCache;

final class CoverArtLoadTask extends AsyncTask<Void, Void, Boolean> {
	final ShopImageListAdapter owner;
	
	CoverArtLoadTask(ShopImageListAdapter adapter) {
		this.owner = adapter;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadCoverArts();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		this.owner.notifyDataSetChanged();
	}
	
	private Boolean loadCoverArts() {
		// Without a data source, or with an empty one, the task ends at once and reports true.
		if (this.owner.dataSource == null) {
			return true;
		}
		
		int size = this.owner.dataSource.size();
		
		if (size <= 0) {
			return true;
		}
		
		for (int i = 0; i < size; i++) {
			// Positions already in the cache are skipped, so a later run fetches only the missing
			// covers.
			if (ShopImageListAdapter.bitmapCache.containsKey(i)) {
				continue;
			}
			
			Bitmap bitmap = null;
			
			String url = this.owner.dataSource.getItem(i).getAttribute("coverart_front");
			
			// A new StringBuilder over the cache path is built for each call.
			bitmap = BitmapFileCache.loadCachedBitmap(new StringBuilder(this.owner.cacheDir), url);
			
			if (bitmap == null) {
				bitmap = AppHelper.downloadBitmap(url);
				
				BitmapFileCache.saveBitmap(new StringBuilder(this.owner.cacheDir), url, bitmap);
			}
			
			// If both the file cache and the download give null, the position stays out of the
			// cache and getView keeps showing the loading spinner for it.
			if (bitmap != null) {
				ShopImageListAdapter.bitmapCache.put(i, bitmap);
				this.publishProgress();
			}
		}
		
		return true;
	}
}
