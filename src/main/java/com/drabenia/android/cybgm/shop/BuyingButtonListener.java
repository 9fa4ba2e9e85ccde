/*
 * Handles the buy button of a shop search row. A logged-in user is sent to the buying form with
 * the row's product sequence, and the adapter's listener is told buying started. Adult items first
 * need a stored name check of "Y" and the adult flag. Logged-out users get the login prompt
 * instead.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.CyBGMShopBuyingForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class BuyingButtonListener implements View.OnClickListener {
	ShopSearchAdapter owner;
	String productSeq;
	boolean adult;

	public BuyingButtonListener(ShopSearchAdapter listAdapter, String seq,
			boolean adult) {
		owner = listAdapter;
		productSeq = seq;
		this.adult = adult;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buying_button:
			if (AccountDataStore.getInstance().isLoggedIn(owner.context)) {
				if (adult) {
					String namecheck = (String) UserPrefs.getPref(owner.context,
							"namecheck", 0);
					boolean isAdult = (Boolean) UserPrefs.getPref(owner.context,
							"isadult", 2);
					// Stricter than preview playback, which accepts any name check except "N";
					// here only "Y" passes.
					if ("Y".equals(namecheck) && isAdult) {
						Intent intent = new Intent(owner.context,
								CyBGMShopBuyingForm.class);
						intent.putExtra("product_seq", productSeq);
						owner.context.startActivity(intent);
						// The listener is optional and set through setListener, so it is
						// null-checked.
						if(owner.listener != null){
							owner.listener.onBuyingStarted();
						}
					} else {
						AppHelper.showAdultAlert(owner.context, isAdult,
								namecheck);
					}
				} else {
					Intent intent = new Intent(owner.context,
							CyBGMShopBuyingForm.class);
					intent.putExtra("product_seq", productSeq);
					owner.context.startActivity(intent);
					if(owner.listener != null){
						owner.listener.onBuyingStarted();
					}
				}
			} else {
				AppHelper.showAdultLoginPrompt(owner.context, adult);
			}
			break;
		}
	}
}
