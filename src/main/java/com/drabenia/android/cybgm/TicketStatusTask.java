/*
 * Shows the user's ticket on the settings form once ProductInfoTask delivers a ticket type and a
 * product name. The info panel is hidden first and shown again only for type "1" or "2". For those
 * types, the title and name views get the matching ticket string and the period view gets a line
 * built from productName.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;

import com.drabenia.android.cybgm.data.ProductInfoTask;

final class TicketStatusTask extends ProductInfoTask {
	final CyBGMSettingForm form;

	public TicketStatusTask(CyBGMSettingForm form, Context context) {
		super(context);
		this.form = form;
	}

	@Override
	protected final void onProductInfo(String ticketType, String productName) {
		// Hiding first means any type other than "1" or "2" leaves the panel hidden.
		this.form.ticketInfoPanel.setVisibility(View.GONE);
		
		// A null ticketType throws at equals, is caught below and leaves the panel hidden.
		try
		{
			if (ticketType.equals("1")) {
				form.ticketInfoPanel.setVisibility(View.VISIBLE);

				form.ticketTitleView.setText(form.getString(R.string.setting_ticket_1));
				form.ticketNameView.setText(form.getString(R.string.setting_ticket_1) + " ");
				// With productName "P", the period line reads "~P " followed by the period string.
				form.ticketPeriodView.setText("~" + productName + " " + form.getString(R.string.setting_ticket_proid));
			} 
			else if (ticketType.equals("2")) {
				form.ticketInfoPanel.setVisibility(View.VISIBLE);

				form.ticketTitleView.setText(form.getString(R.string.setting_ticket_2));
				form.ticketNameView.setText(form.getString(R.string.setting_ticket_2) + " ");
				form.ticketPeriodView.setText("~" + productName + " " + form.getString(R.string.setting_ticket_proid));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
