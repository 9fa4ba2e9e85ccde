/*
 * Handles the name-check prompt that ShopBuyingCheckTask shows for a 409 reply. Button 0, labelled
 * yes there, opens the agreement page in a web view using the purchase form's context. Any other
 * button does nothing.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.AlertButtonListener;
import com.drabenia.android.login.WebViewLauncher;

final class NameCheckAgreementListener implements AlertButtonListener
{
	final ShopBuyingCheckTask task;
	
	NameCheckAgreementListener(ShopBuyingCheckTask task)
	{
		this.task = task;
	}
	
	@Override
	public final boolean onButtonClick(int which) 
	{
		if (which == 0)
		{
			String url = "https://charge.shop.example/agreement/startAuth.sc";
			WebViewLauncher.open(task.form.context, url);
		}
		
		return false;
	}
}
