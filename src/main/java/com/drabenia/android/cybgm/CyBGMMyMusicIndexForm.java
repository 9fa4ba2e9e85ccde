/*
 * Shows the user's music in alphabetical order as a paged, selectable list on the same layout as
 * the purchase screen. onCreate wires the search bar and top menu to this activity and starts a
 * MyMusicIndexLoadTask, which onPause cancels while it runs and onResume replaces if it was
 * cancelled. buildRequest sends the page and an idx key, and updateList sets up the footer from
 * total_cnt, then creates or refreshes a MyMusicIndexAdapter with this activity as its selection
 * listener. Saving selected songs goes through MyMusicIndexSaveTask rather than the playlist task
 * the other screens use.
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
import android.widget.Toast;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutMyMusicTopMenu;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnMenuItemSelectedListener;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.popup.RadioListDialog;
import com.drabenia.android.cybgm.shop.IndexSelectionListener;
import com.drabenia.android.cybgm.shop.MyMusicIndexAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMMyMusicIndexForm extends ListActivity 
implements IndexSelectionListener, OnMenuItemSelectedListener, OnSelectListener {

	private LayoutTopNavigationBar topNavigationBar;
	private LayoutShopSearch shopSearch;
	private LayoutMyMusicTopMenu topMenu;

	private Context context; 

	private LinearLayout moreFooter;
	private LinearLayout emptyFooter;
	private MyMusicIndexAdapter adapter;
	MyMusicIndexLoadTask loadTask;

	Typeface typeface;

	/**
	 * Starts at 1 and is sent as pn.
	 */
	int	page;
	RecordList data;

	public CyBGMMyMusicIndexForm() 
	{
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
		topMenu.setText(getResources().getText(R.string.mymusic_sorttype_alphabet));

		loadTask = new MyMusicIndexLoadTask(this, this);
		loadTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels a running load after super.onPause, as the purchase screen does.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyMusicIndexLoadTask(this, this);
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
		switch (id)
		{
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
		switch (id)
		{
		case R.id.bb1:
			// The sort dialog gets 1 on this screen.
			RadioListDialog dialog = new RadioListDialog(context, 1);
			dialog.show();
			break;

		case R.id.bb2:
			// With no adapter yet nothing happens; with no selected link codes a toast is shown,
			// otherwise MyMusicIndexSaveTask gets this activity twice plus the adapter.
			if (adapter != null) {
				if (adapter.getSelection().getSelectedLinkCodes().size()>0) {
					new MyMusicIndexSaveTask(this, this, adapter).execute();
				} else {
					Toast.makeText(this, getResources().getText(R.string.player_music_select_no_data), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.bb3: // select all
			if (adapter != null) {
				int count = adapter.getCount();
				// Up to 200 rows clears the selection and breaks before the check reset; above
				// 200, e.g. 300 rows, the max-data toast appears, selectAll runs and the check is
				// set false.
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

	/* IndexSelectionListener methods */

	@Override
	public final void onSelectionChanged() {
		// Reads the adapter's selection, so it needs the adapter built by updateList.
		if (adapter.getSelection().isAllSelected()) {
			// select all
			topMenu.setChecked(true);
		} else {
			topMenu.setChecked(false);
		}
	}

	/** Operation methods */

	private static int parseIntOrZero(String value) {
		// Any value Integer.parseInt rejects, null included, yields 0.
		int number = 0;
		try {
			number = Integer.parseInt(value);
		} catch (NumberFormatException e) {}
		return number;
	}

	/* API methods */

	protected final OpenDataResponse buildRequest() {
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_NMORDER_LIST);
		// The idx key is sent with nothing after it, e.g. pn=2&idx= for the second page.
		String params = "pn=" + page + "&idx=";
		return (OpenDataClient.getInstance()).getOpenData(this, url, params);
	}

	/* UI manipulate methods */

	protected final void updateList() {
		ListView listView = getListView();
		int length = data.size();
		int totCount = 0;
		boolean hasNextPage = false;

		if (length > 0) {
			// Only the first record's total is read: 75 total with 50 rows means more pages, while
			// a missing or bad total counts as 0.
			totCount = parseIntOrZero(data.getItem(0).getAttribute("total_cnt"));
			hasNextPage = totCount > length;
		}

		if (hasNextPage) {
			// The more footer is created and attached once, with a listener that receives this
			// activity.
			if (this.moreFooter == null) {
				if (this.moreFooter == null) {
					LinearLayout f = new LinearLayout(this);
					Display d = this.getWindowManager().getDefaultDisplay();
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new MyMusicIndexClickListener(this));

					f.setLayoutParams(new AbsListView.LayoutParams(d.getWidth(), 92));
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
		}
		else { // no more page

			// On the last page the more footer is collapsed to 1 by 1 and hidden, not removed.
			if (this.moreFooter!=null) {
				ViewGroup.LayoutParams layout = this.moreFooter.getLayoutParams();
				layout.height = 1;
				layout.width = 1;
				this.moreFooter.setVisibility(View.GONE);
			}

			// The 1-pixel empty footer is attached only the first time no further page exists.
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
		// The first call creates the adapter over the shared data list; later calls notify it and
		// set the listener again, the cast holding because context is this activity.
		adapter = (MyMusicIndexAdapter)getListAdapter();

		if (adapter == null) {
			adapter = new MyMusicIndexAdapter(context, data);
			adapter.setListener((CyBGMMyMusicIndexForm)context);
			setListAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
			adapter.setListener((CyBGMMyMusicIndexForm)context);
		}
	}

}
