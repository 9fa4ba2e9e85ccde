/*
 * Shows the user's purchased music as a paged, selectable list. onCreate hides both the list panel
 * and the no-data text, wires the search bar and top menu to this activity and starts a
 * MyMusicLoadTask. onPause cancels that task after super.onPause while it runs, and onResume
 * starts a new one if it was cancelled. buildRequest asks for the current page, and updateList
 * sets up the footer from total_cnt, creates or refreshes a MyMusicAdapter with this activity as
 * its selection listener, and reports whether there are items. The top menu opens sorting, sends
 * selected songs to PlaylistUpdateTask or changes the selection, and onSelectionChanged keeps the
 * menu check mark in step.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Context;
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

public class CyBGMMyMusicForm extends ListActivity 
implements MyMusicSelectionListener, OnMenuItemSelectedListener, OnSelectListener {

	private LayoutTopNavigationBar topNavigationBar;
	private LayoutShopSearch shopSearch;
	private LayoutMyMusicTopMenu topMenu;

	private Context context; 

	private LinearLayout moreFooter;
	private LinearLayout emptyFooter;
	private	MyMusicAdapter adapter;
	MyMusicLoadTask loadTask;

	/**
	 * Both panels are hidden in onCreate; no method in this class makes them visible again.
	 */
	LinearLayout listPanel;
	TextView noDataText;

	private Typeface typeface;

	/**
	 * Starts at 1 and is sent as pn.
	 */
	int		page;
	RecordList data;

	public CyBGMMyMusicForm() {
		super();
		page = 1;
		data = new RecordList();
	}

	/** Activity methods */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		// initialize view 
		setContentView(R.layout.list_mymusic_recentpurchase);
		topNavigationBar = (LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(getResources().getText(R.string.title_mymusic));
		shopSearch = (LayoutShopSearch)findViewById(R.id.layout_shop_search);
		shopSearch.setListener(this);
		topMenu = (LayoutMyMusicTopMenu)findViewById(R.id.layout_mymusic_top_menu);
		topMenu.setListener(this);
		topMenu.setText(getResources().getText(R.string.mymusic_sorttype_recentbuy));

		listPanel = (LinearLayout)findViewById(R.id.panel_list);
		listPanel.setVisibility(View.GONE);
		noDataText = (TextView)findViewById(R.id.panel_nodata);
		noDataText.setTypeface(this.typeface);
		noDataText.setVisibility(View.GONE);

		loadTask = new MyMusicLoadTask(this, this);
		loadTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Here the running load is cancelled after super.onPause, while the folder screens cancel
		// it before.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyMusicLoadTask(this, this);
			loadTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* OnSelectListener methods */

	@Override
	public final void onSelected(int id) {
		switch (id) {
		case R.id.search_ok:
			String keyword = this.shopSearch.getKeyword();
			Intent intent = new Intent(this, CyBGMMyMusicSearchForm.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			break;
		}
	}

	/* OnMenuItemSelectedListener methods */

	@Override
	public final void onItemSelected(int id) {
		switch (id) {
		case R.id.bb1:
			// The sort dialog gets 0 on this screen, against 1 and 2 on the alphabet and folder
			// screens.
			RadioListDialog dialog = new RadioListDialog(context, 0);
			dialog.show();
			break;

		case R.id.bb2:
			// Needs the adapter from updateList and at least one selected link code; otherwise a
			// no-data toast is shown and no PlaylistUpdateTask starts.
			if (adapter != null) {
				if (adapter.getSelection().getSelectedLinkCodes().size()>0) {
					new PlaylistUpdateTask(this, adapter).execute();
				} else {
					Toast.makeText(this, getResources().getText(R.string.player_music_select_no_data), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.bb3: // select all
			if (adapter != null) {
				int count = adapter.getCount();
				// With 200 rows or fewer the selection is cleared and break skips the check reset
				// below; e.g. 201 rows shows the max-data toast, runs selectAll and then sets the
				// check false.
				if (count<=200) {
					adapter.clearSelection();
					onSelectionChanged();
					break;
				} else {
					Toast.makeText(this, getResources().getText(R.string.mymusic_select_max_data), Toast.LENGTH_SHORT).show();
					adapter.selectAll();
					onSelectionChanged();
				}
			}

			topMenu.setChecked(false);
			break;
		}
	}

	/* MyMusicSelectionListener methods */

	@Override
	public final void onSelectionChanged() {

		// Needs the adapter, which updateList creates.
		if (adapter.getSelection().isAllSelected()) {
			// select all
			topMenu.setChecked(true);
		} else {
			topMenu.setChecked(false);
		}
	}

	/* API methods */

	private static int parseIntOrZero(String value) {
		int number = 0;
		try {
			number = Integer.parseInt(value);
		} catch (NumberFormatException e) {}
		return number;
	}

	protected final OpenDataResponse buildRequest() {
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_LIST);
		// Only the page number is sent, e.g. pn=1 for the first request.
		String params = "pn=" + page;
		return (OpenDataClient.getInstance()).getOpenData(this, url, params);
	}

	/* DATA update methods */

	protected final boolean updateList() {
		ListView listView = getListView();
		boolean hasNextPage = false;
		int length = data.size();

		if (length > 0) {
			// The total is read from the first record only: 100 total with 40 rows loaded means
			// another page, and a non-numeric total counts as 0.
			int totCount = parseIntOrZero(data.getItem(0).getAttribute("total_cnt"));
			hasNextPage = totCount > length;
		}

		if (hasNextPage) { // has next pages

			// The more footer is built and attached only once; its button listener receives this
			// activity.
			if (this.moreFooter == null) { // initialize footer image

				if (this.moreFooter == null) {
					LinearLayout f = new LinearLayout(this);
					Display d = this.getWindowManager().getDefaultDisplay();

					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new MyMusicRefreshClickListener(this));

					f.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(),92));
					f.setBackgroundResource(R.color.shop_footer_background);
					f.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

					f.addView(btn, new AbsListView.LayoutParams(
							AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT
					));

					this.moreFooter = f;
				}					

				listView.addFooterView(this.moreFooter, null, true);
			}
		} else { // no more page

			// Unlike the other list screens, the 1-pixel empty footer is added only when no more
			// footer was ever created; once a more footer exists, reaching the last page just
			// collapses it to 1 by 1 and hides it.
			if (this.moreFooter!=null) {
				ViewGroup.LayoutParams layout = this.moreFooter.getLayoutParams();
				layout.height = 1;
				layout.width = 1;
				this.moreFooter.setVisibility(View.GONE);
			} else {
				if (this.emptyFooter == null) {
					if (this.emptyFooter == null) {
						LinearLayout f = new LinearLayout(this);
						Display d = this.getWindowManager().getDefaultDisplay();
						f.setBackgroundResource(R.color.mymusic_backgound);
						f.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(), 1));
						this.emptyFooter = f;
					}

					listView.addFooterView(this.emptyFooter, null, true);
				}
			}
		}

		adapter = (MyMusicAdapter)getListAdapter();
		// On the first call the result depends on the adapter's row count, so an empty first load
		// returns false; on later calls it is true without counting.
		boolean hasItems = false;

		if (adapter == null) {
			adapter = new MyMusicAdapter(context, data);
			adapter.setListener((CyBGMMyMusicForm)context);
			hasItems = (adapter.getCount()!=0)?true:false;
			setListAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			// The cast holds because context is this activity, set in onCreate.
			adapter.setListener((CyBGMMyMusicForm)context);
			hasItems = true;
		}
		return hasItems;
	}

}
