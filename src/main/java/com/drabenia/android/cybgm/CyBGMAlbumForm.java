/*
 * Shows the user's albums as a paged list fetched from an OpenData endpoint. onCreate sets page to
 * 1 and starts an AlbumLoader, handing it this activity. createRequest builds the request for the
 * current page, and refreshList redraws the list from dataList, the same list object the adapter
 * is built over. onPause cancels a running loader and onResume starts a new one when the last one
 * was cancelled, so onResume depends on onCreate having created albumTask first. A "load more"
 * footer is shown while the first record's total_cnt exceeds the number of records held; otherwise
 * a 1-pixel filler footer is shown.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.graphics.Typeface;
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
import android.widget.TextView;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.shop.BgmAlbumAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMAlbumForm extends ListActivity {

	/****** Fields ******/
	
	private LayoutTopNavigationBar navigationBar;
	private Typeface typeface;
	/**
	 * Page number sent as pn. onCreate sets it to 1, so the first request asks for "pn=1".
	 */
	int page;

	/**
	 * Records behind the list. refreshList reads its size and first record, and the first refresh
	 * builds the adapter over this same object.
	 */
	RecordList dataList = new RecordList();
	private BgmAlbumAdapter albumAdapter;
	private LinearLayout footerLoadMore;
	private LinearLayout footerEmpty;
	
	/**
	 * Most recent loader only. loadAlbums replaces it, so the cancel and isCancelled checks see
	 * only the latest task.
	 */
	private AlbumLoader albumTask;
	
	
	
	
	/****** Life Cycle ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
		
		setContentView(R.layout.list_bgmalbum);
		navigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		navigationBar.setTitle(getResources().getText(R.string.title_my_album));

		((TextView) findViewById(R.id.txtview_nodata_title1)).setTypeface(typeface);

		page = 1;
		
		loadAlbums();
	}
	

	/**
	 * Stops a load that is still running when the screen is left. onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	
		if (albumTask != null && albumTask.getStatus() == AsyncTask.Status.RUNNING) {
			albumTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (albumTask.isCancelled()) {
			loadAlbums();
		}
	}

	
	
	
	/****** custom ******/
	
	final void loadAlbums() {
		// A fresh task is made on every call because an AsyncTask instance can be executed only
		// once.
		albumTask = new AlbumLoader(this, this);

		// param is empty
		albumTask.execute();

	}
	
	
	
	/**
	 * Returns 0 for any text Integer.parseInt rejects, such as null, "", "12a" or a value beyond
	 * int range like "3000000000", and prints the stack trace. With at least one record held, 0
	 * never exceeds the count, so no load-more footer is shown.
	 */
	private static int parseIntOrZero(String numstr) { // safe from "", null
		int i = 0;
		try {
			i = Integer.parseInt(numstr);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i;
	}


	
	/**
	 * builds the album list request for the current page
	 */
	protected final OpenDataResponse createRequest() {

		String api = OpenDataClient.buildUrl(this, R.string.OPEN_URL_LIST_ALBUM);

		// With page 3 the query string is "pn=3".
		String params = "pn=" + page;
		
		return OpenDataClient.getInstance().getOpenData(this, api, params);
	}

	
	/**
	 * updates the footer and the adapter after a page has been loaded
	 */
	protected final void refreshList() {
		
		ListView view = this.getListView();

		// considering total counts with current loaded items count
		boolean willLoadMore = false;
		final int itemsSaved = dataList.size();
		// An empty list skips the total check and leaves willLoadMore false, so the filler-footer
		// branch runs.
		if (itemsSaved > 0) {
			String tc = dataList.getItem(0).getAttribute("total_cnt");
			int numtc = parseIntOrZero(tc);
			// Example: total_cnt "45" with 20 records gives 45 > 20, so the button footer is
			// shown; once 45 records are held the result is false.
			willLoadMore = (numtc > itemsSaved);
		}

		if (willLoadMore) {
			// The footer is built and added only once; later pages reuse the same view.
			if (footerLoadMore == null) {
				if (footerLoadMore == null) {
					LinearLayout panel = new LinearLayout(this);

					WindowManager winMgr = this.getWindowManager();
					Display d = winMgr.getDefaultDisplay();

					// add a button "load more"
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new AlbumClickListener(this));

					// The panel spans the display width and is 92 pixels tall.
					panel.setLayoutParams(new AbsListView.LayoutParams(d
							.getWidth(), 92));

					panel.setBackgroundResource(R.color.shop_footer_background);
					panel.setGravity(Gravity.CENTER);
					panel.addView(btn, new AbsListView.LayoutParams(
							AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT));

					footerLoadMore = panel;
				}

				// footer
				view.addFooterView(footerLoadMore, null, true);
			}
		}
		else {

			// Once every record is loaded, the load-more footer stays in the list but is shrunk to
			// 1x1 and set GONE.
			if (footerLoadMore != null) {
				ViewGroup.LayoutParams params = footerLoadMore
						.getLayoutParams();
				params.height = 1;
				params.width = 1;
				footerLoadMore.setVisibility(View.GONE);
			}

			// The 1-pixel filler footer is added once, on the first refresh that finds nothing
			// more to load.
			if (footerEmpty == null) {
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
		}

		
		// update list view
		albumAdapter = (BgmAlbumAdapter) this.getListAdapter();
		// The first refresh finds no adapter and sets one over dataList, after the footers above
		// are added. Later refreshes only tell the existing adapter that dataList changed.
		if (albumAdapter == null) {
			albumAdapter = new BgmAlbumAdapter(this, dataList);
			this.setListAdapter(albumAdapter);
		}
		else {
			albumAdapter.notifyDataSetChanged();
		}

	
	}
	
	
}
