/*
 * Confirmation button handler for the purchase form: button 0 starts loading product info, any
 * other button does nothing, and false is returned either way.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.AlertButtonListener;

final class ShopBuyingConfirmListener implements AlertButtonListener
{
	final CyBGMShopBuyingForm form;
	
	ShopBuyingConfirmListener(CyBGMShopBuyingForm form)
	{
		this.form = form;
	}
	
	@Override
	public final boolean onButtonClick(int which) 
	{
		if (which == 0)
		{
			form.loadProductInfo();
		}
		
		return false;
	}
}
