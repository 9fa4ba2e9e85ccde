/*
 * Shows the user's artist list on a list screen, under a header made of a navigation bar, a search
 * bar and a sort menu. onCreate connects the search bar and sort menu to this activity and starts
 * a MyMusicArtistTask. onPause cancels a load that is still running, and onResume starts a fresh
 * one in that case. buildRequest forms a page request from the page field. updateList redraws the
 * list from results and adds a footer button while the first record's total_cnt exceeds the rows
 * held.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutMyMusicTopMenuSub;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSortSelectedListener;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.popup.RadioListDialog;
import com.drabenia.android.cybgm.shop.MyMusicArtistAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMMyMusicArtistForm 
		extends ListActivity 
		implements OnSortSelectedListener,
		OnSelectListener {
	
	private LayoutTopNavigationBar topNavBar;

	/** region Shop Header */ 
	private LayoutShopSearch searchBar;
	private LayoutMyMusicTopMenuSub menuSub;
	/** endregion */
	
	MyMusicArtistTask loadTask;
	
	/**
	 * Loaded from a bundled font asset in onCreate; this class does not apply it to any view
	 * itself.
	 */
	Typeface typeface;

	/**
	 * Sent as pn by buildRequest; it starts at 1 and nothing in this class changes it.
	 */
	int page = 1;
	/**
	 * Starts empty; updateList reads its size and first record to decide on the footer.
	 */
	RecordList results = new RecordList();
	
	/** region Initialize */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		/** region Common Header Init */
		setContentView(R.layout.list_mymusic_artist);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
		
		topNavBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavBar.setTitle(this.getResources().getText(R.string.title_mymusic)); 
		
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		menuSub = (LayoutMyMusicTopMenuSub) findViewById(R.id.layout_mymusic_top_menu_sub);
		menuSub.setListener(this);
		menuSub.setText(getResources().getText(R.string.mymusic_sorttype_artist));
		/** endregion */
		
		loadTask = new MyMusicArtistTask(this, this);
		// A task cancelled by onPause is started again by onResume.
		loadTask.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// cancel(true) may interrupt the running worker thread. A finished load is left alone.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// A PENDING task is not cancelled, so onResume neither restarts it nor starts a second
			// load.
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyMusicArtistTask(this, this);
			loadTask.execute();
		}
	}
	
	/** endregion Initialize*/
	
	/** region Selection Listener */
	@Override
	public final void onSelected(int id) {
		
		// Only the search button id is handled; it opens the search screen with the keyword extra,
		// and other ids do nothing.
		switch(id) {
		case R.id.search_ok:
			String keyword = searchBar.getKeyword();
			Intent i = new Intent(this, CyBGMMyMusicSearchForm.class);
			i.putExtra( "keyword", keyword );
			startActivity( i );
			break;
		}

	}
	
	@Override
	public final void onSortSelected() {
		// The dialog's second argument is 3 here, where the album screen passes 4.
		new RadioListDialog(this, 3).show();
	}
	
	/** endregion */
	
	
	/** region List construction */	
	static private int parseIntOrZero(String val) {
		// parseInt throws NumberFormatException for null, empty or non-numeric text, so each of
		// those yields 0; "45" gives 45 and "abc" gives 0.
		int ret = 0;
		try { 
			ret = Integer.parseInt(val);
		} catch (NumberFormatException e) {}
		
		return ret;
	}
	
	
	protected final OpenDataResponse buildRequest() {
		
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_ARTIST_LIST);
		String params = "pn=" + page;
		// The returned instance is not kept; getOpenData is called statically.
		OpenDataClient.getInstance();
		return OpenDataClient.getOpenData(this, url, params);
	}
	
	private LinearLayout footerView;
	private LinearLayout emptyFooterView;
	private MyMusicArtistAdapter adapter;
	
	protected final void updateList() {

		ListView listView = getListView();
		
		int total = 0;
		int cur = results.size();
		
		boolean showFooter = false;
		if (cur > 0) {
			
			// The total is read from the first record only, and only when at least one row is
			// held.
			total = CyBGMMyMusicArtistForm.parseIntOrZero(results.getItem(0).getAttribute("total_cnt"));
			
			// Example: total_cnt 45 with 20 rows shows the footer; 45 rows, or a total read as 0,
			// does not.
			if (total > cur) {
				showFooter = true;
			}
		}
		
		if (showFooter) {
			
			// The footer is built and added only the first time it is needed; later calls with
			// showFooter true leave it unchanged.
			if (footerView == null) {
				if (footerView == null) {
					LinearLayout layout = new LinearLayout(this);
					
					// The display width makes the footer row span the screen at 92 pixels high,
					// with the button centred.
					Display d = getWindowManager().getDefaultDisplay(); 
					
					/** region ImageButton */
					ImageButton button =  new ImageButton(this);
					
					button.setBackgroundResource(R.drawable.bgm_btn16);
					button.setClickable(true);
					button.setOnClickListener(new MyArtistClickListener(this));
					/** endregion */
					
					layout.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(), 92));
					layout.setBackgroundResource(R.color.shop_footer_background); 
					layout.setGravity(Gravity.CENTER);
					layout.addView(button, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
					
					footerView = layout;
				}
				
				listView.addFooterView(footerView, null, true);
			}
		} else {
			
			// A footer that is no longer needed stays attached but is shrunk to 1 by 1 and set to
			// GONE.
			if (footerView != null) {
				ViewGroup.LayoutParams p = footerView.getLayoutParams();
				p.height = 1;
				p.width = 1;
				
				footerView.setVisibility(View.GONE);
			}
			
			// In that case a one-pixel row in the list background colour is added once as the
			// footer.
			if (emptyFooterView == null) {
				if (emptyFooterView == null) {
					LinearLayout layout = new LinearLayout(this);
					
					Display d = getWindowManager().getDefaultDisplay();
					
					layout.setBackgroundResource(R.color.mymusic_backgound);
					layout.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(), 1));
					
					emptyFooterView = layout;
				}
				
				listView.addFooterView(emptyFooterView, null, true);
			}
		}

		// The first call builds the adapter over results and installs it; later calls only notify
		// the existing adapter of changed data.
		adapter = (MyMusicArtistAdapter)getListAdapter();
		if (adapter == null) {
			adapter = new MyMusicArtistAdapter(this, results);
			this.setListAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/** endregion */
}
