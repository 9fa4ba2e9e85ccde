/*
 * Stores cover bitmaps as files and reloads them, with each file named from the URL's hash. The
 * folder is passed in as a StringBuilder, such as the path AppHelper.getCachePath returns. Reading
 * never touches the network: a miss returns null, and saveBitmap fills the entry later.
 */
package com.drabenia.android.utils;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps downloaded cover images as PNG files in a cache folder, one file per URL.
 */
public class BitmapFileCache {

	public BitmapFileCache() {
	}

	private static File fileFor(StringBuilder dir, String url) {
		// The name is the hex of url.hashCode(): a hash of 255 gives ff.png, and a negative one
		// such as -1 gives ffffffff.png.
		return new File(dir.toString(), Integer.toHexString(url.hashCode()) + ".png");
	}

	/**
	 * The cached image of the URL, or null when it isn't cached.
	 */
	public static Bitmap loadCachedBitmap(StringBuilder dir, String url) {
		File file = fileFor(dir, url);
		// decodeFile also returns null for a file it cannot read, so callers treat that like a
		// miss.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * Caches the image of the URL; a null image is not cached.
	 */
	public static void saveBitmap(StringBuilder dir, String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(fileFor(dir, url));
			try {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even when compress throws.
				out.close();
			}
		} catch (Exception e) {
			// A cover that can't be cached is downloaded again next time.
		}
	}
}
