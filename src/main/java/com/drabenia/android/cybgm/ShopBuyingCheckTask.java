/*
 * Asks the server, through the purchase form, whether the user may buy the selected song.
 * handleResult parses the "root" record and acts on the status code in that record. Status 200
 * copies grade_yn into the first product and opens the completed screen. Status 409 with
 * response_no 6 or 7 offers name verification. An empty or unparsable reply shows the
 * already-owned message. Non-OK HTTP responses go to the client's shared status handler.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

// check to see the user already bought a specified song
final class ShopBuyingCheckTask extends ProgressTask
{
	final CyBGMShopBuyingForm form;
	
	public ShopBuyingCheckTask(
			CyBGMShopBuyingForm form, Context context)
	{
		super(context);
		this.form = form;
	}
	
	@Override
	protected final OpenDataResponse loadResult()
	{
		// The purchase form builds and sends the request; this task only handles the reply.
		return CyBGMShopBuyingForm.requestBuyConfirm(form);
	}
	
	@Override
	protected final void handleResult(OpenDataResponse response)
	{
		if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
		{
			RecordList rcList = null;
			try 
			{
				XmlParser parser = XmlParser.getInstance();
				parser.setTagName("root");				
				rcList = (RecordList)parser.parse(response.getBodyStream());
			} 
			catch (XmlPullParserException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			finally
			{
				// Because this is a finally block, a parse failure still reaches a dialog: rcList
				// stays null, and the already-owned message is shown.
				MessageDialog dlg = null;
				
				if (rcList != null && rcList.size() > 0){
					Record record = rcList.getItem(0);
					// HttpStatusCode comes from the XML body and is separate from the transport
					// status checked above; a reply can be HTTP 200 and still carry 409 here.
					int status = Integer.parseInt((String)record.getAttribute("HttpStatusCode"));
					
					if (status == HttpURLConnection.HTTP_OK)
					{
						// Copies grade_yn into the first product before opening the completed screen.
						form.productList.getItem(0).setAttribute("grade_yn", rcList.getItem(0).getAttribute("grade_yn"));
						
						// Opens the completed screen only after grade_yn is copied, since the
						// product list is read from the form.
						CyBGMShopBuyingForm.openBuyingCompleted(form);
					}
					else if (status == HttpURLConnection.HTTP_CONFLICT)
					{
						dlg = new MessageDialog(this.form);
						
						String resultCode = rcList.getItem(0).getAttribute("response_no");
						
						dlg.setTitle(R.string.alert);
						// For a 409 with any other response_no, and for any body status other than
						// 200 or 409, no dialog is shown.
						if (resultCode != null && 
								( "6".equals(resultCode) || "7".equals(resultCode) ) ){
							
							dlg.setMessageFromResource(R.string.dialog_alert_need_name_check);
		
							// Button 0 is yes and -1 is no; NameCheckAgreementListener opens the
							// agreement page only for button 0.
							dlg.setButtonText(0, R.string.yes);
							dlg.setButtonText(-1, R.string.no);
							
							dlg.setListener(new NameCheckAgreementListener(this));
							dlg.show();	
						}
					}
				}
				else {
					dlg = new MessageDialog(this.form);
					dlg.setTitle(R.string.shop_buying_confirm_already_have);
					dlg.setMessageFromResource(R.string.shop_buying_already_have);
					dlg.setButtonText(-1, R.string.confirm);
					dlg.show();
				}
			}
		}
		else
		{
			OpenDataClient.handleResponseStatus(context, response);
		}
	}
}
