/*
 * Handles taps on a ranking row's buy button. A user who is not logged in gets a login prompt. An
 * adult-only product also needs namecheck "Y" and a true isadult flag. A tap that passes these
 * checks opens CyBGMShopBuyingForm with the product sequence and then notifies the row's
 * OnRankingPurchaseListener.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Intent;
import android.view.View;

import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.cybgm.CyBGMShopBuyingForm;
import com.drabenia.android.cybgm.R;
import com.sollara.infra.auth.data.AccountDataStore;

final class ShopRankingBuyClickListener implements View.OnClickListener {

	final ShopRankingListItem layout;

	String productSeq;
	boolean adultOnly;

	/**
	 * The product sequence and adult flag are captured when the row is bound, so each bind creates
	 * a listener that carries that row's product.
	 */
	public ShopRankingBuyClickListener(ShopRankingListItem layout, String productSeq, boolean adultOnly) {
		this.layout = layout;
		this.productSeq = productSeq;
		this.adultOnly = adultOnly;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {

		case R.id.buying_button: {
			AccountDataStore sdm = AccountDataStore.getInstance();
			// The login prompt appears for every product while the user is logged out, with
			// adultOnly passed along.
			if (!sdm.isLoggedIn(layout.context)) {
				AppHelper.showAdultLoginPrompt(layout.context, adultOnly);
			} else {
				if (adultOnly) {
					String namecheck = (String) UserPrefs.getPref(layout.context, "namecheck", 0);
					boolean isadult = (Boolean) UserPrefs.getPref(layout.context, "isadult", 2);
					if (!"Y".equals(namecheck) || !isadult) {
						AppHelper.showAdultAlert(layout.context, isadult, namecheck);
						// This break leaves the switch, so no buying form opens and the purchase
						// listener is not called.
						break;
					}
				}

				String product_seq = productSeq;
				Intent intent = new Intent(layout.context, CyBGMShopBuyingForm.class);
				intent.putExtra("product_seq", product_seq);
				layout.context.startActivity(intent);

				// The listener fires only after startActivity, on the path that opened the form; a
				// row with no listener set skips the call.
				if (layout.listener != null)
					layout.listener.onPurchase();
			}
			break;
		}

		}

	}

}
