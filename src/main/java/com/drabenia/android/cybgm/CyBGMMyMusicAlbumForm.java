/*
 * Shows the user's album list on a list screen, under a header made of a navigation bar, a search
 * bar and a sort menu. onCreate connects the search bar and sort menu to this activity as listener
 * and starts a MyAlbumLoader. onPause cancels a load that is still running, and onResume starts a
 * fresh one in that case. buildRequest forms a page request from the page field. updateList
 * redraws the list from the results field and adds a footer button while the first record's
 * total_cnt exceeds the rows held.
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
import com.drabenia.android.cybgm.shop.MyMusicAlbumAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMMyMusicAlbumForm 
		extends ListActivity 
		implements OnSortSelectedListener,
		OnSelectListener {
	
	/**
	 * Loaded from a bundled font asset in onCreate; this class does not apply it to any view
	 * itself.
	 */
	Typeface typeface;

	/** region Shop Header */ 
	private LayoutTopNavigationBar topNavBar;
	private LayoutShopSearch searchBar;
	public LayoutMyMusicTopMenuSub menuSub;
	/** endregion */
	
	MyAlbumLoader loadTask;
	
	/**
	 * Page number sent as pn by buildRequest; it starts at 1 and nothing in this class changes it.
	 */
	int page = 1;
	/**
	 * Rows shown by the list; it starts empty, and updateList reads its size and first record to
	 * decide on the footer.
	 */
	public RecordList results = new RecordList();
	
	/** region Initialize */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		/** region Common Header Init */
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		setContentView(R.layout.list_mymusic_myalbum);
		
		topNavBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavBar.setTitle(this.getResources().getText(R.string.title_mymusic)); 
		
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		menuSub = (LayoutMyMusicTopMenuSub) findViewById(R.id.layout_mymusic_top_menu_sub);
		menuSub.setListener(this);
		menuSub.setText(getResources().getText(
				R.string.mymusic_sorttype_myalbum));
		/** endregion */
		
		/** Load album */
		loadTask = new MyAlbumLoader(this, this);
		// Once onPause cancels it, onResume starts it again.
		loadTask.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// cancel(true) also interrupts the worker thread if it is running. A load that has
		// finished is left alone.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// A task that is still PENDING is not cancelled either, so onResume neither restarts
			// it nor starts a second load.
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		// loadTask is set in onCreate, which runs first, so after onCreate this check finds an
		// uncancelled task and no second load starts.
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyAlbumLoader(this, this);
			loadTask.execute();
		}
	}
	
	/** endregion Initialize*/
	
	
	/** region Selection Listener */
	@Override
	public final void onSelected(int id) {
		
		// Only the search button id is handled; any other id falls through and does nothing.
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
		
		new RadioListDialog(this, 4).show();

	}
	
	/** endregion */
	
	
	/** region List construction */
	
	private static int parseIntOrZero(String val) {
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
		// each of those yields 0; for example "45" gives 45 and "abc" gives 0.
		int ret = 0;
		try { 
			ret = Integer.parseInt(val);
		} catch (NumberFormatException e) {}
		
		return ret;
	}
	
	
	protected final OpenDataResponse buildRequest() {
		
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_ALBUM_LIST);
		String params = "pn=" + page;
		// The returned instance is not kept; getOpenData is called statically with the URL and pn
		// parameter.
		OpenDataClient.getInstance();
		return OpenDataClient.getOpenData(this, url, params);
	}
	
	private LinearLayout footerView;
	private LinearLayout emptyFooterView;
	MyMusicAlbumAdapter adapter;
	
	protected final void updateList() {

		ListView listView = getListView();
		
		int total = 0;
		int cur = results.size();
		
		boolean showFooter = false;
		if (cur > 0) {
			
			// The total comes from the first record only, and it is read only when at least one
			// row is held.
			total = CyBGMMyMusicAlbumForm.parseIntOrZero(results.getItem(0).getAttribute("total_cnt"));
			
			// Example: total_cnt 45 with 20 rows held shows the footer; 45 rows, or a missing
			// total read as 0, does not.
			if (total > cur) {
				showFooter = true;
			}
		}
		
		if (showFooter) {
			
			// The footer is built and added to the list only the first time it is needed; later
			// calls with showFooter true leave it as it is.
			if (footerView == null) {
				if (footerView == null) {
					LinearLayout layout = new LinearLayout(this);
					
					// The display width makes the footer row span the screen at 92 pixels high,
					// with the button centred inside.
					Display d = getWindowManager().getDefaultDisplay(); 
					
					/** region ImageButton */
					ImageButton button =  new ImageButton(this);
					
					button.setBackgroundResource(R.drawable.bgm_btn16);
					button.setClickable(true);
					button.setOnClickListener(new MyAlbumClickListener(this));
					/** endregion */
					
					layout.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(), 92));
					layout.setBackgroundResource(R.color.shop_footer_background); 
					layout.setGravity(Gravity.CENTER);
					layout.addView(button, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
					
					footerView = layout;
				}
				
				listView.addFooterView(footerView, null, true);
				listView.setFooterDividersEnabled(true);
			}
		} else {
			
			// A footer that is no longer needed stays attached to the list but is shrunk to 1 by 1
			// and set to GONE.
			if (footerView != null) {
				ViewGroup.LayoutParams p = footerView.getLayoutParams();
				p.height = 1;
				p.width = 1;
				
				footerView.setVisibility(View.GONE);
			}
			
			// When no footer button is needed, a one-pixel row in the list background colour is
			// added once as the footer instead.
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
		// the existing adapter that its data changed.
		adapter = (MyMusicAlbumAdapter)getListAdapter();
		if (adapter == null) {
			adapter = new MyMusicAlbumAdapter(this, results);
			this.setListAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/** endregion */
}
