/*
 * Handles the buy button of a shop song row. The user must be logged in, and for an adult-graded
 * song the stored name check and adult flag must both pass. Only then does it open the buying form
 * with the row's product sequence and tell the adapter's optional action listener that a purchase
 * has started. A failed check shows a prompt or an alert and stops there.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.CyBGMShopBuyingForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class BuyButtonClickListener implements View.OnClickListener {
	final ShopImageListAdapter owner;
	String productSeq;
	boolean adultCheckRequired;
	
	public BuyButtonClickListener (ShopImageListAdapter adapter, String productSeq, boolean adultCheckRequired) {
		this.owner = adapter;
		this.productSeq = productSeq;
		this.adultCheckRequired = adultCheckRequired;
	}

	@Override
	public void onClick(View v) {
		// Only the buying_button id is handled; a click from any other view id does nothing.
		switch (v.getId()) {
		case R.id.buying_button:
			Context context = this.owner.context;
			AccountDataStore.getInstance();
			// When the user is not logged in, the login prompt is shown and nothing further
			// happens.
			if (!AccountDataStore.isLoggedIn(context)) {
				AppHelper.showAdultLoginPrompt(this.owner.context, adultCheckRequired);
				break;
			}
			
			if (adultCheckRequired) {
				String namecheck = (String) UserPrefs.getPref(this.owner.context, "namecheck", 0);
				boolean isAdult = (Boolean) UserPrefs.getPref(this.owner.context, "isadult", 2);
				
				// Both conditions must hold: the name check must be exactly "Y" and the adult flag
				// true; a null name check also fails.
				if (!"Y".equals(namecheck) || !isAdult) {
					AppHelper.showAdultAlert(this.owner.context, isAdult, namecheck);
					break;
				}
			}
			
			Intent intent = new Intent(owner.context, CyBGMShopBuyingForm.class);
			
			intent.putExtra("product_seq", productSeq);
			
			owner.context.startActivity(intent);
			
			// The listener is null unless set through setListener, so the callback is skipped by
			// default.
			if (this.owner.listener != null) {
				this.owner.listener.onBuyStarted();
			}
			
			break;
		}
	}
	
}
