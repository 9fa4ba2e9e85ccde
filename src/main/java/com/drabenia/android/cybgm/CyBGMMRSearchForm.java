/*
 * Shows paged MR search results for a keyword passed in the launching intent's "keyword" extra.
 * onCreate reads the keyword and starts an MrSearchLoader, handing it this activity. The static
 * createRequest builds the query from the form's keyword and page, and refreshList redraws from
 * dataList. The loader is not kept in a field, so the lifecycle methods here stop nothing. A new
 * search from the bar replaces this screen with a fresh instance.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Intent;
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
import android.widget.Toast;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.shop.MiniHompyMusicAdapter;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.utils.AppHelper;

import java.net.URLEncoder;

public class CyBGMMRSearchForm extends ListActivity implements OnSelectListener {

	/**
	 * Empty until onCreate reads the extra; it becomes null if extras exist but lack the key.
	 */
	String keyword = "";

	RecordList dataList = new RecordList();


	LinearLayout listPanel;
	TextView noDataText;

	private LayoutTopNavigationBar navigationBar;
	private LayoutShopSearch searchBar;

	/**
	 * Page sent as pn, starting at 1.
	 */
	int page = 1;
	private MiniHompyMusicAdapter adapter;

	private LinearLayout footerEmpty;
	private LinearLayout footerMore;



	
	// builds the search request for the form's keyword and current page
	static OpenDataResponse createRequest(CyBGMMRSearchForm form) {
		String api = OpenDataClient.buildUrl(form, R.string.OPEN_URL_MR_SEARCH_LIST);
		// URLEncoder.encode with one argument uses the platform default charset. Keyword "lo fi"
		// on page 1 yields "kw=lo+fi&pn=1".
		String params = "kw=" + URLEncoder.encode(form.keyword) + "&pn=" + form.page;
		return OpenDataClient.getInstance().getOpenData(form, api, params);
	}
	
	
	
	/****** Life Cycle ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_mr);

		
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			keyword = bundle.getString("keyword");
		}
		else {
			Toast.makeText(this, "keyword is empty", Toast.LENGTH_SHORT)
					.show();
			
			// finish does not end onCreate, so the layout setup and the load below still run with
			// keyword "".
			finish();
		}

		
		
		noDataText = (TextView) findViewById(R.id.txtNodata);
		listPanel = (LinearLayout) findViewById(R.id.panel_list);
		
		// Both views start hidden.
		listPanel.setVisibility(View.GONE);
		noDataText.setVisibility(View.GONE);

		
		navigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		navigationBar.setTitle(getResources().getText(R.string.unlimitted_title));

		// for search bar
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);

		
		loadSearchResults();
	}
	
	final void loadSearchResults() {
		// A new loader is made on each call and no reference is kept, so it cannot be cancelled
		// from this class.
		new MrSearchLoader(this, this).execute();
	}


	
	@Override
	protected void onResume() {
		super.onResume();
	}




	@Override
	protected void onPause() {
		super.onPause();
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	
	
	
	/****** custom ******/
	
	private static int parseIntOrZero(String numstr) { // safe from "", null
		// Returns 0 for null, "", non-numeric or out-of-range text, with no output.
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

		switch (viewId) {
		case R.id.search_ok:
			String searchValue = searchBar.getKeyword();

			Intent intent = new Intent(this, CyBGMMRSearchForm.class);
			intent.putExtra("keyword", searchValue);
			// The new search screen starts first, then this one finishes, so only one search
			// screen stays on the back stack.
			this.startActivity(intent);

			// @ finish current one
			finish();
			
			break;
		}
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
			// Example: total_cnt "25" with 20 results gives true; with 25 results it gives false.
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
					btn.setOnClickListener(new MrSearchClickListener(this));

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
		// Only the refresh that creates the adapter can return false, when dataList is empty;
		// later refreshes return true.
		boolean hasData = true;
		
		if (adapter == null) {
			adapter = new MiniHompyMusicAdapter(this, dataList);
			hasData = (adapter.getCount() != 0);
			this.setListAdapter(adapter);

			// The layout animation is set once, with the first adapter.
			this.getListView().setLayoutAnimation(AppHelper.createListAnimation());
			
		}
		else {
			adapter.notifyDataSetChanged();
		}

		return hasData;
	}
	
	
	
	
}
