/*
 * Handles the buy button of a search lyric row by choosing one of three outcomes: the login
 * prompt, the adult alert, or CyBGMShopBuyingForm opened with this row's product_seq. Logged-in
 * users buying a non-adult item go straight to the form. Every purchase start is reported to
 * owner.callback when one is set.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.CyBGMShopBuyingForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

/**
 * Buy button handler for ShopSearchLyricRow. A user who is not logged in gets the login prompt
 * whatever the adult flag is.
 */
final class ShopSearchLyricBuyingClickListener implements View.OnClickListener {
	final ShopSearchLyricRow owner;
	/**
	 * Product sequence sent to the buying form as the "product_seq" extra.
	 */
	String productSeq;
	boolean requiresAdult;

	public ShopSearchLyricBuyingClickListener(ShopSearchLyricRow owner, String productSeq, boolean requiresAdult) {
		this.owner = owner;
		this.productSeq = productSeq;
		this.requiresAdult = requiresAdult;
	}
	
	@Override
	public final void onClick(View view) {
		// Only R.id.buying_button is handled; a click from any other view does nothing.
		switch(view.getId()) {
		case R.id.buying_button:

			if(!AccountDataStore.getInstance().isLoggedIn(owner.context)) {
				AppHelper.showAdultLoginPrompt(owner.context, requiresAdult);
			} else if(requiresAdult) {
				// Buying an adult item needs namecheck exactly "Y" and isadult true. This is
				// stricter than playback, which only rejects "N".
				String namecheck = (String)UserPrefs.getPref(owner.context, "namecheck", 0);
				boolean isAdult = (Boolean)UserPrefs.getPref(owner.context, "isadult", 2);
				// Example: namecheck "Y" with isadult false, or namecheck null with isadult true,
				// both lead to the adult alert.
				if("Y".equals(namecheck) && isAdult) {
					String productSeq = this.productSeq;
					Intent intent = new Intent(owner.context, CyBGMShopBuyingForm.class);
					intent.putExtra("product_seq", productSeq);
					owner.context.startActivity(intent);
					// The purchase callback runs only while owner.callback is set.
					if(owner.callback != null)
						owner.callback.onPurchaseStarted();
				} else
					AppHelper.showAdultAlert(owner.context, isAdult, namecheck);
			} else {
				String productSeq = this.productSeq;
				Intent intent = new Intent(owner.context, CyBGMShopBuyingForm.class);
				intent.putExtra("product_seq", productSeq);
				owner.context.startActivity(intent);
				if(owner.callback != null)
					owner.callback.onPurchaseStarted();
			}
			
			break;
		}
	
	}

}
