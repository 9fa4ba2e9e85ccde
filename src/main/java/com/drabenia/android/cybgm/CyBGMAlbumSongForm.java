/*
 * Shows the songs of one album, whose sequence id comes from the launching intent's "album_seq"
 * extra. onCreate reads that id and starts an AlbumSongLoader, handing it this activity.
 * createRequest sends the id as seq, and refreshList redraws the list from songs. onPause cancels
 * a running loader and onResume starts a new one when the last one was cancelled, which relies on
 * onCreate having set songTask. A load-more footer is shown while the first song's total_cnt is
 * above the number held; otherwise a 1-pixel filler footer is shown.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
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
import android.widget.Toast;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.shop.BgmAlbumSongAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMAlbumSongForm extends ListActivity {

	/****** Fields ******/
	
	private LayoutTopNavigationBar navigationBar;

	/**
	 * Stays "" when the intent has no extras, so the request becomes "seq=".
	 */
	private String albumSeq = "";
	/**
	 * Loaded songs. refreshList reads their size and first record, and the adapter is built over
	 * this list.
	 */
	public RecordList songs = new RecordList();
	private BgmAlbumSongAdapter songAdapter;
	private LinearLayout footerLoadMore;
	private LinearLayout footerEmpty;
	
	private AlbumSongLoader songTask;
	
	
	
	
	/****** Life Cycle ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// If extras exist but lack this key, getString gives null, and string concatenation
			// then turns the query into "seq=null".
			albumSeq = bundle.getString("album_seq");
		}
		else {
			// Only a toast is shown; the screen still loads with the empty albumSeq.
			Toast.makeText(this, "album_seq is empty", Toast.LENGTH_SHORT).show();
		}

		setContentView(R.layout.list_bgmalbumsong);
		navigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		navigationBar.setTitle(getResources().getText(R.string.title_my_album));


		loadSongs();
	}
	

	/**
	 * Stops a load that is still running when the screen is left. onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	
		if (songTask != null && songTask.getStatus() == AsyncTask.Status.RUNNING) {
			songTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (songTask.isCancelled()) {
			loadSongs();
		}
	}



	/****** custom ******/
	
	final void loadSongs() {
		// A new task is made on every call because an AsyncTask runs only once.
		songTask = new AlbumSongLoader(this, this);

		// param is empty
		songTask.execute();

	}
	
	
	
	/**
	 * Returns 0 for null, "", "x1" or out-of-range numbers, printing the stack trace.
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
	 * builds the song list request for the current album
	 */
	protected final OpenDataResponse createRequest() {

		String api = OpenDataClient.buildUrl(this, R.string.OPEN_URL_LIST_ALBUMSONG);

		String params = "seq=" + albumSeq;
		
		return OpenDataClient.getInstance().getOpenData(this, api, params);
	}

	
	/**
	 * updates the footer and the adapter after the songs have been loaded
	 */
	protected final void refreshList() {
		
		ListView view = this.getListView();

		// considering total counts with current loaded items count
		boolean willLoadMore = false;
		final int itemsSaved = songs.size();
		if (itemsSaved > 0) {
			Record first = songs.getItem(0);
			
			// -1 marks a missing total_cnt. itemsSaved is at least 1 here, so -1 > itemsSaved is
			// false and no load-more footer is shown.
			int numtc = -1;
			String tc = first.getAttribute("total_cnt");
			if (tc != null) {
				numtc = parseIntOrZero(tc);
			}
			
			// Example: total_cnt "30" with 12 songs gives true; "12" with 12 songs gives false.
			willLoadMore = (numtc > itemsSaved);
		}

		if (willLoadMore) {
			// The load-more footer is built and added only once.
			if (footerLoadMore == null) {
				if (footerLoadMore == null) {
					LinearLayout panel = new LinearLayout(this);

					WindowManager winMgr = this.getWindowManager();
					Display d = winMgr.getDefaultDisplay();

					// add a button "load more"
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new AlbumSongClickListener(this));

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

			// When no more songs remain, the load-more footer is shrunk to 1x1 and hidden rather
			// than removed.
			if (footerLoadMore != null) {
				ViewGroup.LayoutParams params = footerLoadMore
						.getLayoutParams();
				params.height = 1;
				params.width = 1;
				footerLoadMore.setVisibility(View.GONE);
			}

			// The filler footer is added once, on the first refresh that has nothing more to load.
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
		songAdapter = (BgmAlbumSongAdapter) this.getListAdapter();
		// The first refresh sets an adapter over songs; later refreshes only notify it of changes.
		if (songAdapter == null) {
			songAdapter = new BgmAlbumSongAdapter(this, songs);
			this.setListAdapter(songAdapter);
		}
		else {
			songAdapter.notifyDataSetChanged();
		}
		
	}
	
	
}
