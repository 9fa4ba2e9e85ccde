/*
 * Turns Enter in the shop search field into a search. A blank keyword shows a toast. Any other
 * keyword hides the soft keyboard and tells the search's OnSelectListener that search_ok was
 * selected.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;

final class ShopSearchKeyListener implements View.OnKeyListener {

	final LayoutShopSearch search;

	ShopSearchKeyListener(LayoutShopSearch search) {
		this.search = search;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {

				// Only spaces are stripped, so "   " counts as blank but a keyword of a single tab
				// does not.
				if (search.getKeyword().equals("")
						|| search.getKeyword().replaceAll(" ", "").equals("")) {
					Toast.makeText(search.context,
							search.context.getResources().getString(R.string.shop_search_no_keyword),
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager manager = (InputMethodManager) search.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the listener runs, using the search field's
					// window token.
					manager.hideSoftInputFromWindow(search.searchField.getWindowToken(), 0 /* inputMethodFlag */);
					search.listener.onSelected(R.id.search_ok);
				}

				// Every Enter key-down is consumed, whether or not a search ran; key-ups and other
				// keys return false.
				ret = true;
			}
		}
		return ret;
	}

}
