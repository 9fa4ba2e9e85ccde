/*
 * Lists the songs of one artist, named by the artist_id and artist_name extras, with the artist
 * name shown as a folder title above the list. onCreate reads those extras, connects the search
 * bar and top menu to this activity and starts a SongLoadTask. onPause cancels a running load, and
 * onResume restarts a cancelled one. buildRequest asks for one page of the artist's songs.
 * updateList redraws the list from results, adds a footer button while more rows exist than are
 * held, and registers this activity for the adapter's selection changes. Top menu items open a
 * sort dialog, run a PlaylistUpdateTask on the selection, or change the selection, and
 * onSelectionChanged keeps the menu's check mark in step.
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
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.cybgm.data.PlaylistUpdateTask;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutMyMusicTopMenu;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnMenuItemSelectedListener;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.popup.RadioListDialog;
import com.drabenia.android.cybgm.shop.MyMusicAdapter;
import com.drabenia.android.cybgm.shop.MyMusicSelectionListener;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMMyMusicArtistSongForm 
		extends ListActivity 
		implements MyMusicSelectionListener,
		OnMenuItemSelectedListener,
		OnSelectListener {
	
	private LayoutTopNavigationBar topNavBar;
	private LayoutMyMusicTopMenu menu;
	
	/** region Shop Header */ 
	private LayoutShopSearch searchBar;
	/** endregion */
	
	Typeface typeface;

	SongLoadTask loadTask;
	
	private TextView folderTitle;
	
	/**
	 * Taken from the artist_id extra and sent as aid; it stays null when the intent carries no
	 * extras.
	 */
	private String artistId;
	private String artistName;
	
	int page = 1;
	RecordList results = new RecordList();

	
	/** region Initialize */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		/** region Common Header Init */
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		/** region Read request data */
		Bundle b = getIntent().getExtras();
		// Without extras only a toast is shown; artistId and artistName stay null, and the screen
		// still builds and loads.
		if (b != null) {
			artistId = b.getString("artist_id");
			artistName = b.getString("artist_name");
		} else {
			Toast.makeText(this, "artist_id is empty", Toast.LENGTH_SHORT).show();
		}
		/** endregion */

		/** region View init */
		setContentView(R.layout.list_mymusic_artist_song);
		
		topNavBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavBar.setTitle(this.getResources().getText(R.string.title_mymusic)); 
		
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		menu = (LayoutMyMusicTopMenu) findViewById(R.id.layout_mymusic_top_menu);
		menu.setListener(this);
		menu.setText(this.getResources().getText(
				R.string.mymusic_sorttype_artist));
		
		LinearLayout panel = (LinearLayout) findViewById(R.id.layout_folder_title);
		panel.setVisibility(View.VISIBLE);
		
		folderTitle = (TextView) findViewById(R.id.mymusic_folder_title);
		folderTitle.setTypeface(typeface);
		// Uses the font loaded at the top of onCreate, so that load must stay ahead of this step.
		folderTitle.setText(artistName);
		/** endregion */

		loadTask = new SongLoadTask(this, this);
		// Once onPause cancels it, onResume starts it again.
		loadTask.execute();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// A PENDING task is not cancelled, so onResume neither restarts it nor starts a second
		// load.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new SongLoadTask(this, this);
			loadTask.execute();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/** endregion Initialize*/
	
	
	/** region Selection Listener */
	@Override
	public final void onSelected(int id) {
		
		// Only the search button id is handled; other ids do nothing.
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
	public final void onItemSelected(int id) {
		// bb1 needs no list; bb2 and bb3 do nothing until updateList has set adapter.
		switch(id) {
		case R.id.bb1:
			new RadioListDialog(this, 3).show();
			break;
		case R.id.bb2:
			if (adapter != null) {
				// The playlist task runs only when at least one link code is selected; with none,
				// a notice is shown instead.
				if (adapter.getSelection().getSelectedLinkCodes().size() > 0) {
					new PlaylistUpdateTask(this, this.adapter).execute();
				} else {
					Toast.makeText(this, 
							this.getResources().getText(R.string.player_music_select_no_data),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.bb3:
			if (adapter != null) {
				// At 200 rows or fewer the selection is cleared, and the break leaves before the
				// check-mark line. Above 200 a notice is shown and every row is selected. Example:
				// 150 rows clears the selection; 250 rows selects all.
				if (adapter.getCount() <= 200) {
					adapter.clearSelection();
					// onSelectionChanged re-reads the all-selected state and sets the menu check
					// mark to match.
					onSelectionChanged();
					break;
				} else {
					Toast.makeText(this, 
							this.getResources().getText(R.string.mymusic_select_max_data),
							Toast.LENGTH_SHORT)
					.show();
					
					adapter.selectAll();
					onSelectionChanged();
				}
			}

			// Reached only with more than 200 rows or with no adapter, so the mark ends up off
			// even right after selectAll.
			menu.setChecked(false);
			break;
		}
	}
	
	/** endregion */
	
	
	/** region List construction */
	@Override
	public final void onSelectionChanged() {

		// Called by the adapter through the listener set in updateList and by bb3; it needs
		// adapter to be non-null.
		if (adapter.getSelection().isAllSelected()) {
			menu.setChecked(true);
		} else {
			menu.setChecked(false);
		}
	}
	

	/**
	 * parseInt throws NumberFormatException for null, empty or non-numeric text, so each of those
	 * gives 0; "45" gives 45.
	 */
	private static int parseIntOrZero(String val) {
		int ret = 0;
		try { 
			ret = Integer.parseInt(val);
		} catch (NumberFormatException e) {}
		
		return ret;
	}
	
	
	private LinearLayout footerView;
	private LinearLayout emptyFooterView;
	private MyMusicAdapter adapter;
	
	protected final void updateList() {

		ListView listView = getListView();
		
		int total = 0;
		int cur = results.size();
		
		boolean showFooter = false;
		if (cur > 0) {
			
			// Only the first record's total_cnt is read, and only when at least one row is held.
			total = CyBGMMyMusicArtistSongForm.parseIntOrZero(results.getItem(0).getAttribute("total_cnt"));
			
			// Example: a total of 60 with 20 rows shows the footer; 60 rows, or a total read as 0,
			// does not.
			if (total > cur) {
				showFooter = true;
			}
		}
		
		if (showFooter) {
			
			// The footer is created and added only on its first need. Later calls with showFooter
			// true leave it as it is, even after it was hidden.
			if (footerView == null) {
				if (footerView == null) {
					LinearLayout layout = new LinearLayout(this);
					
					// The display width makes the footer span the screen at 92 pixels high, with
					// the button centred.
					Display d = getWindowManager().getDefaultDisplay(); 
					
					/** region ImageButton */
					ImageButton button =  new ImageButton(this);
					
					button.setBackgroundResource(R.drawable.bgm_btn16);
					button.setClickable(true);
					// Footer clicks go to a RefreshClickListener holding this activity.
					button.setOnClickListener(new RefreshClickListener(this));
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
			
			// A footer that is no longer needed stays in the list, shrunk to 1 by 1 and set to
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

		// The first call builds a MyMusicAdapter over results and installs it, and later calls
		// notify it of changed data. Both paths set this activity as listener, so selection
		// changes reach onSelectionChanged.
		adapter = (MyMusicAdapter)getListAdapter();
		if (adapter == null) {
			adapter = new MyMusicAdapter(this, results);
			adapter.setListener(this);
			this.setListAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			adapter.setListener(this);
		}
		
	}
	
	protected final OpenDataResponse buildRequest() {
		
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_ARTIST_SONG_LIST);
		// Example: page 1 and artistId 42 give pn=1&aid=42. A null artistId is concatenated as the
		// text null.
		String params = "pn=" + page + "&aid=" + artistId;
		// The returned instance is discarded; getOpenData is called statically.
		OpenDataClient.getInstance();
		return OpenDataClient.getOpenData(this, url, params);
	}
	
	/** endregion */
}
