/*
 * Product-info task that checks the user's MR ticket. A productType other than "2" shows the
 * no-ticket dialog. Type "2" with an expireDate that isTicketValid rejects shows the
 * ticket-finished dialog. A valid ticket shows nothing.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProductInfoTask;

final class MrTicketChecker extends ProductInfoTask {
	final CyBGMMRForm mrForm;
	
	public MrTicketChecker(CyBGMMRForm mrForm, Context context) {
		super(context);
		
		this.mrForm = mrForm;
	}

	@Override
	protected final void onProductInfo(String productType, String expireDate) {
		if (!productType.equals("2")) {
			CyBGMMRForm.showTicketDialog(this.mrForm, R.string.unlimitted_no_ticket);
		} else if (!CyBGMMRForm.isTicketValid(expireDate)) {
			CyBGMMRForm.showTicketDialog(this.mrForm, R.string.unlimitted_ticket_finished);
		}
	}
}
