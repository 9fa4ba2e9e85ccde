/*
 * Handles a tap on a ranking row's buy button. It checks that the user is logged in and, for
 * adult-rated songs, the stored namecheck and isadult preferences. It then opens
 * CyBGMShopBuyingForm with the row's product sequence and tells the adapter's
 * RankingBuyingListener. RankingListAdapter creates a new instance each time it binds a
 * serviceable row, so the product sequence it holds is the one for that row.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.CyBGMShopBuyingForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class BuyClickListener implements View.OnClickListener {
    final RankingListAdapter adapter;
    String productSeq = null;
    boolean adult = false;
    
    public BuyClickListener(RankingListAdapter adapter, String productSeq, boolean adult) {
        this.adapter = adapter;
        this.productSeq = productSeq;
        this.adult = adult;
    }
    
    @Override
    public final void onClick(View v) {
        // Only a click whose view id is buying_button does anything; any other id falls through
        // the switch and the click is ignored.
        switch (v.getId()) {
        case R.id.buying_button: {
            // A logged-out user gets the login prompt, with the adult flag passed along, and the
            // purchase stops here whether or not the song is adult-rated.
            if (!AccountDataStore.getInstance().isLoggedIn(this.adapter.context)) {
                AppHelper.showAdultLoginPrompt(this.adapter.context, this.adult);
                break;
            }
            
            if (this.adult) {
                String nameCheck = (String) UserPrefs.getPref(this.adapter.context, "namecheck", 0);
                boolean isAdult = ((Boolean) UserPrefs.getPref(this.adapter.context, "isadult", 2)).booleanValue();

                // Both conditions must hold. A namecheck other than exactly "Y" (null included),
                // or a false isadult, shows the alert with both values and cancels the purchase.
                if (!"Y".equals(nameCheck) || !isAdult) {
                    AppHelper.showAdultAlert(this.adapter.context, isAdult, nameCheck);
                    break;
                }
            }
            
            String productSeq = this.productSeq;
            Intent intent = new Intent(this.adapter.context, CyBGMShopBuyingForm.class);
            intent.putExtra("product_seq", productSeq);
            this.adapter.context.startActivity(intent);
            
            // The listener is optional. It is told only after startActivity has been called, never
            // when a check above stopped the purchase.
            if (this.adapter.listener != null) {
                this.adapter.listener.onBuyingStarted();
            }
            
            break;
        }
        }
    }

}
