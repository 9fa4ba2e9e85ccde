/*
 * Shows the user's minihompy music in a single unpaged list. onCreate starts a
 * MinihompyMusicLoader, handing it this activity. createRequest sends the request with no
 * parameters, and refreshList shows the records it is given. onPause cancels a running loader and
 * onResume starts a new one when the last one was cancelled, which relies on onCreate having set
 * task. Static helpers show the ticket-finished dialog and test an expiry date.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.shop.MiniHompyMusicListAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.utils.AppHelper;

import java.util.Date;

public class CyBGMMinihompyMusicForm extends ListActivity {

	private Typeface typeface;
	private LayoutTopNavigationBar navigationBar;
	
	private MiniHompyMusicListAdapter adapter;
	
	private MinihompyMusicLoader task;

	
	
	/****** Ticket ******/
	
	// tells the user that the unlimited ticket has run out
	static void showTicketFinishedDialog(CyBGMMinihompyMusicForm form) {
		// The dialog's button at index -1 is labelled with the confirm text. The back-key and
		// cancel listeners each receive this form.
		MessageDialog dialog = new MessageDialog(form);
		dialog.setTitle(R.string.unlimitted_title);
		dialog.setButtonText(-1, R.string.confirm);
		dialog.setMessageFromResource(R.string.unlimitted_ticket_finished);
		dialog.setListener(new MinihompyBackKeyListener(form));
		dialog.setOnCancelListener(new MinihompyCancelListener(form));
		dialog.show();
	}

	// true once the given expiry date has passed
	static boolean isTicketExpired(String expireDate) {
		// Expired only when the expiry is strictly before now in milliseconds, so an expiry equal
		// to now is not expired; this is the exact opposite of isTicketValid in the MR form.
		return AppHelper.parseDate(expireDate).getTime() < new Date().getTime();
	}
	
	
	
	/****** Life Cycle ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_minihompymusic);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		navigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		navigationBar.setTitle(getResources().getText(R.string.title_minihompymusic));

		((TextView) findViewById(R.id.txtview_nodata_title1)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtview_nodata_title2)).setTypeface(typeface);

		
		task = new MinihompyMusicLoader(this, this);
		// The loader runs with an empty argument array.
		task.execute( new String[]{} );
	}


	/**
	 * Stops a load that is still running when the screen is left. onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (task.isCancelled()) {
			task = new MinihompyMusicLoader(this, this);
			task.execute( new String[]{} );
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	
	
	
	/****** custom ******/
	
	
	protected final OpenDataResponse createRequest() {

		String api = OpenDataClient.buildUrl(this, R.string.OPEN_URL_LIST_MINIHOMPY);

		// no paging
		String params = null;
		
		
		return OpenDataClient.getInstance().getOpenData(this, api, params);
	}

	
	
	protected final void refreshList(final RecordList records) {
		
		adapter = (MiniHompyMusicListAdapter) this.getListAdapter();
		if (adapter == null) {
			// The adapter is built over the records from the first call. Later calls only notify
			// it, so the records passed then are not handed to the adapter.
			adapter = new MiniHompyMusicListAdapter(this, records);
			this.setListAdapter(adapter);

			// The footer text is shown once the first adapter is set.
			this.findViewById(R.id.textview_footer).setVisibility(View.VISIBLE);
		}
		else {
			adapter.notifyDataSetChanged();
		}

		
		// The layout animation is set on every call, not only the first.
		this.getListView().setLayoutAnimation(AppHelper.createListAnimation());

	}
	
	
}
