package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.ButtonListener2;

final class ShopBuyingConfirmListener implements ButtonListener2
{
	final CyBGMShopBuyingForm form;
	
	ShopBuyingConfirmListener(CyBGMShopBuyingForm form)
	{
		this.form = form;
	}
	
	@Override
	public final boolean onButtonClick(int which) 
	{
		// Only button 0 starts the product info load.
		if (which == 0)
		{
			form.loadProductInfo();
		}
		
		return false;
	}
}
