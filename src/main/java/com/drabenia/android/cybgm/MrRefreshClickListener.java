/*
 * Refresh button handler. It cancels the MR form's running listTask, clears the adapter's
 * selection, and starts a new MrLoader as the form's listTask.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MrRefreshClickListener implements View.OnClickListener {
	final CyBGMMRForm mrForm;
	
	MrRefreshClickListener(CyBGMMRForm mrForm) {
		this.mrForm = mrForm;
	}
	
	@Override
	public final void onClick(View view) {
		if (!this.mrForm.listTask.isCancelled()) {
			this.mrForm.listTask.cancel(true);
		}
		
		this.mrForm.adapter.getSelection().clear();
		this.mrForm.listTask = new MrLoader(this.mrForm, this.mrForm);
		this.mrForm.listTask.execute();
	}
}
