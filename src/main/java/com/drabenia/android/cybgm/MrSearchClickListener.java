/*
 * Search button handler that passes every click to the MR search form's loadSearchResults.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MrSearchClickListener implements View.OnClickListener {
	final CyBGMMRSearchForm mrSearchForm;
	
	MrSearchClickListener(CyBGMMRSearchForm mrSearchForm) {
		this.mrSearchForm = mrSearchForm;
	}
	
	@Override
	public final void onClick(View view) {
		this.mrSearchForm.loadSearchResults();
	}
}
