/*
 * Shows the user's music folders as a list screen. onCreate sets the layout, wires the search bar
 * and sort sub-menu back to this activity, and starts a MyMusicFolderLoadTask. onPause cancels
 * that task while it runs, and onResume replaces it if it was cancelled. requestList fetches the
 * folder list from a URL string resource, and updateList rebuilds the list footer from the loaded
 * row count and the first record's total_cnt, then creates or refreshes a MyMusicFolderAdapter
 * over the shared data list.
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

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutMyMusicTopMenuSub;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnSortSelectedListener;
import com.drabenia.android.cybgm.shop.MyMusicFolderAdapter;
import com.drabenia.android.cybgm.popup.RadioListDialog;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMMyMusicFolderForm extends ListActivity 
implements OnSortSelectedListener, OnSelectListener {

	private LayoutTopNavigationBar topNavigationBar;
	private LayoutShopSearch shopSearch;
	private LayoutMyMusicTopMenuSub topMenuSub;

	/**
	 * Set to this activity in onCreate; the sort dialog and the adapter are built with it.
	 */
	private Context context; 

	/**
	 * Built once, on the first update that finds more pages; later it is collapsed and hidden,
	 * never removed from the list.
	 */
	private LinearLayout moreFooter;
	private LinearLayout emptyFooter;
	private	MyMusicFolderAdapter adapter;

	/* loading task */
	MyMusicFolderLoadTask loadTask;

	/**
	 * Created in the constructor, so it is non-null before onCreate; the adapter is given this
	 * same instance, so rows added here show after notifyDataSetChanged.
	 */
	RecordList data;
	Typeface typeface;

	public CyBGMMyMusicFolderForm()
	{
		super();
		data = new RecordList();
	}

	/** Activity methods */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
		context = this;

		// initialize view 
		setContentView(R.layout.list_mymusic_folder);
		topNavigationBar = (LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(getResources().getText(R.string.title_mymusic));
		shopSearch = (LayoutShopSearch)findViewById(R.id.layout_shop_search);
		shopSearch.setListener(this);
		topMenuSub = (LayoutMyMusicTopMenuSub)findViewById(R.id.layout_mymusic_top_menu_sub);
		topMenuSub.setListener(this);
		topMenuSub.setText(getResources().getText(R.string.mymusic_sorttype_myfolder));

		// The first load starts only after every view and listener above is in place; both
		// constructor arguments are this activity.
		loadTask = new MyMusicFolderLoadTask(this, this);
		loadTask.execute();
	}

	@Override
	protected void onPause() {
		// Cancels a running load with interrupt on every pause. A finished task is left alone.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyMusicFolderLoadTask(this, this);
			loadTask.execute();
		}
	}

	/* OnSelectListener methods */

	@Override
	public final void onSelected(int id) {
		// Only the search button id acts: its keyword goes to the search screen under the extra
		// key "keyword"; any other id is ignored.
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

	@Override
	public final void onSortSelected() {
		// The sort dialog takes 2 here, the same value the folder song screen passes, while the
		// purchase screen passes 0 and the alphabet screen 1.
		RadioListDialog dialog = new RadioListDialog(context, 2);
		dialog.show();
	}

	/** Operation methods */
	
    private static int parseIntOrZero(String value) {
        // Gives 0 for anything Integer.parseInt rejects, e.g. "12" gives 12 while "abc" or null
        // gives 0, since parseInt throws NumberFormatException for null too.
        int number = 0;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {}
        return number;
    }

	/* API methods */

	protected final OpenDataResponse requestList() {
		// No query parameters are sent, so unlike the other list screens no page number goes with
		// the request.
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_FOLDER_LIST);		
		return (OpenDataClient.getInstance()).getOpenData(this, url, null);
	}

	/* UI manipulate methods */

	protected final void updateList() {
		ListView listView = getListView();
		int length = data.size();
		int totCount = 0;
		boolean hasNextPage = false;

		if (length > 0) {
			// Only the first record carries the total: e.g. total_cnt 45 with 20 rows loaded makes
			// hasNextPage true, while 20 of 20, a non-numeric total (read as 0) or an empty list
			// leave it false.
			totCount = parseIntOrZero(data.getItem(0).getAttribute("total_cnt"));
			hasNextPage = totCount > length;
		}

		if (hasNextPage) {
			// The more footer is created and attached only once; later updates with more pages
			// leave the attached footer as it is.
			if (this.moreFooter == null) {
				if (this.moreFooter == null) {
					LinearLayout f = new LinearLayout(this);
					Display d = this.getWindowManager().getDefaultDisplay();
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new MyMusicFolderClickListener(this));

					// The footer spans the display width at a fixed height of 92 pixels.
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

			if (this.moreFooter!=null) {
				// Reaching the last page shrinks the more footer to 1 by 1 and sets it GONE
				// instead of removing it from the ListView.
				ViewGroup.LayoutParams layout = this.moreFooter.getLayoutParams();
				layout.height = 1;
				layout.width = 1;
				this.moreFooter.setVisibility(View.GONE);
			}

			// A 1-pixel footer in the list background colour is added once, the first time an
			// update finds no further page.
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

		// The first call wraps the shared data list in a new adapter; later calls only notify it,
		// so the ListView redraws the grown list.
		adapter = (MyMusicFolderAdapter)getListAdapter();

		if (adapter == null) {
			adapter = new MyMusicFolderAdapter(context, data);
			setListAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}

}
