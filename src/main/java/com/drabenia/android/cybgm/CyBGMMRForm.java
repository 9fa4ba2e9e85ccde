/*
 * Shows a paged list of MR items with a search bar, and checks the unlimited ticket alongside.
 * onCreate starts an MrLoader for the list and an MrTicketChecker, both given this activity. The
 * static showTicketDialog and isTicketValid are package-level helpers for the ticket check.
 * createRequest builds the request for the current page, and refreshList redraws from dataList.
 * Choosing search opens CyBGMMRSearchForm with the typed keyword while this screen stays open.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.shop.MiniHompyMusicAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.utils.AppHelper;

import java.util.Date;

public class CyBGMMRForm extends ListActivity implements OnSelectListener {

	
	/****** Fields ******/
	
	private LayoutTopNavigationBar navigationBar;
	private LayoutShopSearch searchBar;

	/**
	 * Page number sent as pn, starting at 1.
	 */
	int page = 1;
	MiniHompyMusicAdapter adapter;

	LinearLayout listPanel;
	LinearLayout noDataPanel;

	private LinearLayout footerEmpty;
	private LinearLayout footerMore;

	/**
	 * Replaced in onResume when cancelled; a task that finished normally is not restarted.
	 */
	MrLoader listTask;
	private MrTicketChecker secondaryTask;

	RecordList dataList = new RecordList();


	
	
	
	/****** Ticket ******/
	
	// shows the unlimited ticket notice with the given message
	static void showTicketDialog(CyBGMMRForm form, int messageId) {
		// The dialog's button at index -1 is labelled with the confirm text. The back-key and
		// cancel listeners each receive this form.
		MessageDialog dialog = new MessageDialog(form);
		dialog.setTitle(R.string.unlimitted_title);
		dialog.setButtonText(-1, R.string.confirm);
		dialog.setMessageFromResource(messageId);
		dialog.setListener(new MrBackKeyListener(form));
		dialog.setOnCancelListener(new MrCancelListener(form));
		dialog.show();
	}

	// true while the given expiry date has not passed yet
	static boolean isTicketValid(String expireDate) {
		// Valid while the expiry is at or after now, compared in milliseconds, so an expiry equal
		// to the current instant still counts as valid.
		return AppHelper.parseDate(expireDate).getTime() >= new Date().getTime();
	}
	
	
	
	/****** Life Cycle ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_mr);

		noDataPanel = (LinearLayout) findViewById(R.id.panel_nodata);
		listPanel = (LinearLayout) findViewById(R.id.panel_list);

		// Both panels start hidden.
		listPanel.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.GONE);

		navigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		navigationBar.setTitle(getResources().getText(R.string.unlimitted_title));

		// for search bar
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);

		
		
		// execute returns the task itself, so the cast keeps a reference that onPause can cancel.
		listTask = (MrLoader) new MrLoader(this, this).execute();

		secondaryTask = (MrTicketChecker) new MrTicketChecker(this, this).execute();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// A list load that onPause cancelled before it finished starts again.
		if (listTask.isCancelled()) {
			listTask = (MrLoader) new MrLoader(this, this).execute();
		}
	}




	/**
	 * Both tasks are cancelled before super.onPause. onResume starts the list load again, not the
	 * ticket check.
	 */
	@Override
	protected void onPause() {
		// The list task is cancelled only while RUNNING; a pending or finished one is left alone.
		if (listTask != null && listTask.getStatus() == AsyncTask.Status.RUNNING) {
			listTask.cancel(true);
		}

		// The ticket checker is cancelled unless it is already cancelled, even when it has
		// finished, where cancel has no effect.
		if (secondaryTask != null && secondaryTask.isCancelled() == false) {
			secondaryTask.cancel(true);
		}
		
		super.onPause();
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/****** custom function ******/

	
	
	/**
	 * builds the MR list request for the current page
	 */
	protected final OpenDataResponse createRequest() {

		String api = OpenDataClient.buildUrl(this, R.string.OPEN_URL_LIST_MR);

		// With page 2 the query string is "pn=2".
		String params = "pn=" + page;
		
		return OpenDataClient.getInstance().getOpenData(this, api, params);
	}

	
	
	/**
	 * updates the footer and the adapter after a page has been loaded;
	 * returns false when the first load brought no items
	 */
	protected final boolean refreshList() {
		
		ListView view = this.getListView();

		// considering total counts with current loaded items count
		boolean willLoadMore = false;
		final int itemsSaved = dataList.size();
		if (itemsSaved > 0) {
			String tc = dataList.getItem(0).getAttribute("total_cnt");
			int numtc = parseIntOrZero(tc);
			// Example: total_cnt "100" with 20 items gives true and shows the button footer.
			willLoadMore = (numtc > itemsSaved);
		}

		if (willLoadMore) {
			// The load-more footer is built and added only once.
			if (footerMore == null) {
				if (footerMore == null) {
					LinearLayout panel = new LinearLayout(this);

					WindowManager winMgr = this.getWindowManager();
					Display d = winMgr.getDefaultDisplay();

					// add a button "load more"
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new MrRefreshClickListener(this));

					// The panel spans the display width and is 92 pixels tall.
					panel.setLayoutParams(new AbsListView.LayoutParams(d
							.getWidth(), 92));

					panel.setBackgroundResource(R.color.shop_footer_background);
					panel.setGravity(Gravity.CENTER);
					panel.addView(btn, new AbsListView.LayoutParams(
							AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT));

					footerMore = panel;
				}

				// footer
				view.addFooterView(footerMore, null, true);
			}
		}
		else if (footerMore != null) {
			ViewGroup.LayoutParams params = footerMore.getLayoutParams();
			params.height = 1;
			params.width = 1;
			footerMore.setVisibility(View.GONE);
		}
		else if (footerEmpty == null) {
			if (footerEmpty == null) {
				LinearLayout empty = new LinearLayout(this);

				WindowManager winMgr = this.getWindowManager();
				Display d = winMgr.getDefaultDisplay();

				empty.setBackgroundResource(R.color.mymusic_backgound);
				empty.setLayoutParams(new AbsListView.LayoutParams(d
						.getWidth(), 1));

				footerEmpty = empty;
			}
			view.addFooterView(footerEmpty, null, true);
		}

		
		// set list items
		adapter = (MiniHompyMusicAdapter) this.getListAdapter();
		// Only the refresh that creates the adapter can report false, when dataList is empty;
		// every later refresh returns true.
		boolean hasData = true;
		
		if (adapter == null) {
			adapter = new MiniHompyMusicAdapter(this, dataList);
			hasData = (adapter.getCount() != 0);
			this.setListAdapter(adapter);

			// The layout animation is set once, together with the first adapter.
			this.getListView().setLayoutAnimation(AppHelper.createListAnimation());
		}
		else {
			adapter.notifyDataSetChanged();
		}

		return hasData;
	}






	/**
	 * Returns 0 for null, "", non-numeric or out-of-range text, with no output.
	 */
	private static int parseIntOrZero(String numstr) { // safe from "", null
		int i = 0;
		try {
			i = Integer.parseInt(numstr);
		}
		catch (NumberFormatException e) {}
		return i;
	}

	
	

	
	/****** implements ******/
	
	@Override
	public final void onSelected(int viewId) {
		// Only search_ok is handled; other ids are ignored. The keyword is passed on as typed,
		// even if empty.
		switch (viewId) {
		case R.id.search_ok:
			String searchValue = searchBar.getKeyword();
			
			Intent intent = new Intent(this, CyBGMMRSearchForm.class);
			intent.putExtra("keyword", searchValue);
			this.startActivity(intent);
			
			break;
		}
	}



	
}
