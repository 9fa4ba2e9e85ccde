/*
 * List screen for the sales chart. onCreate starts a TodayPopLoadTask, and salesChart holds the
 * chart records that updateList binds to a RankingListAdapter, adding a more footer or an empty
 * footer depending on the reported total. pageNumber is sent with each chart request, and the more
 * footer's button gets a TodayPopClickListener. Stopping, destroying, searching, triggering or
 * buying each calls release on the adapter when one exists. The search button opens
 * CyBGMShopSearchForm without finishing this screen.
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
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabenia.android.cybgm.shop.RankingBuyingListener;
import com.drabenia.android.cybgm.shop.RankingListAdapter;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

public class CyBGMShopTodayPopForm extends ListActivity implements RankingBuyingListener, OnTriggerListener, OnSelectListener, PlaybackListener {

	protected RankingListAdapter listAdapter;
	private LayoutShopSearch shopSearchBar;
	private StreamPlayer mediaPlayer;

	TodayPopLoadTask loadTask;
	/**
	 * The adapter is built over this list, and later updateList calls only call
	 * notifyDataSetChanged on that adapter.
	 */
	public RecordList salesChart = new RecordList();

	/**
	 * Sent as pn in each chart request; it starts at page 1.
	 */
	int pageNumber = 1;
	private LinearLayout moreFooter;
	private LinearLayout emptyFooter;

	/**
	 * For page 1, the body reads pn=1&gc=0000&tp=1; only pn varies.
	 */
	static OpenDataResponse createSalesChartRequest(CyBGMShopTodayPopForm form) {
		String url = OpenDataClient.buildUrl(form, R.string.OPEN_URL_BGM_SALES_CHART);
		String postSource = "pn=" + form.pageNumber + "&gc=0000&tp=1";
		OpenDataClient.getInstance();
		return OpenDataClient.getOpenData(form, url, postSource);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_shop);

		final LayoutTopNavigationBar topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setListener(this);
		topNavigationBar.setTitle(getResources().getText(R.string.shop_title_today_pop));

		shopSearchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		shopSearchBar.setListener(this);

		this.mediaPlayer = new StreamPlayer(this);
		this.mediaPlayer.setPlaybackListener(this);

		this.loadTask = new TodayPopLoadTask(this, this);
		loadTask.execute();

	}

	@Override
	protected void onStop() {
		if (listAdapter != null) {
			listAdapter.release();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (this.loadTask.isCancelled()) {
			this.loadTask = new TodayPopLoadTask(this, this);
			loadTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listAdapter != null) {
			listAdapter.release();
		}
	}

	@Override
	public final void onSelected(int viewId) {
		String query;

		switch (viewId) {
		// Unlike the search screen, this screen is not finished, so going back returns to the
		// chart.
		case R.id.search_ok:
			if (listAdapter != null) {
				listAdapter.release();
			}
			query = shopSearchBar.getKeyword();
			Intent listIntent = new Intent(this, CyBGMShopSearchForm.class);
			listIntent.putExtra("keyword", query);
			startActivity(listIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Prints the stack trace and gives 0 for text that is not an integer, so a bad total_cnt hides
	 * the more footer.
	 */
	private static int parseCount(String countString) {
		int count = 0;
		try {
			count = Integer.parseInt(countString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * total_cnt is read from the first record only. For example, total_cnt 50 with 20 records held
	 * shows the more footer, while 20 with 20 records hides it and adds a 1-pixel empty footer.
	 * Each footer is built and added at most once, tracked by its field.
	 */
	protected final void updateList() {
		ListView view = getListView();

		int sizeOfData = salesChart.size();
		int totalSize = 0;

		if (sizeOfData > 0) {
			Record item = salesChart.getItem(0);
			String totalStr = item.getAttribute("total_cnt");
			totalSize = parseCount(totalStr);
		}

		boolean hasMore = false;

		if (sizeOfData > 0 && totalSize > sizeOfData) {
			hasMore = true;
		}

		if (hasMore == true) {
			if (moreFooter == null) {
				if (moreFooter == null) {
					LinearLayout footer = new LinearLayout(this);
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					ImageButton moreButton = new ImageButton(this);
					moreButton.setBackgroundResource(R.drawable.bgm_btn16);
					moreButton.setClickable(true);
					moreButton.setOnClickListener(new TodayPopClickListener(this));
					// The footer is as wide as the display and 92 pixels high.
					footer.setLayoutParams(new AbsListView.LayoutParams(defaultDisplay.getWidth(), 92));
					footer.setBackgroundResource(R.color.shop_footer_background);
					footer.setGravity(Gravity.CENTER);
					footer.addView(moreButton, new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					moreFooter = footer;
				}
				view.addFooterView(moreFooter, null, true);
			}
		} else {

			if (moreFooter != null) {
				ViewGroup.LayoutParams params = moreFooter.getLayoutParams();
				// Once every record is held, the more footer stays in the list but is shrunk to 1
				// by 1 and set to gone.
				params.height = 1;
				params.width = 1;
				moreFooter.setVisibility(View.GONE);
			}

			if (emptyFooter == null) {
				if (emptyFooter == null) {
					LinearLayout footer = new LinearLayout(this);
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					footer.setBackgroundResource(R.color.mymusic_backgound);
					footer.setLayoutParams(new AbsListView.LayoutParams(defaultDisplay.getWidth(), 1));
					emptyFooter = footer;
				}
				view.addFooterView(emptyFooter, null, true);
			}
		}

		// ListActivity returns null here before the first setListAdapter, so the adapter is
		// created once and later calls only notify it.
		listAdapter = (RankingListAdapter) getListAdapter();

		if (listAdapter == null) {
			listAdapter = new RankingListAdapter(this, salesChart);
			listAdapter.setListener(this);
			setListAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onPlaybackStopped() {
	}

	/**
	 * Trigger and buying callbacks release the adapter, as onStop and onDestroy do.
	 */
	@Override
	public final void onTriggered() {
		if (listAdapter != null) {
			listAdapter.release();
		}
	}

	@Override
	public final void onBuyingStarted() {
		if (listAdapter != null) {
			listAdapter.release();
		}
	}
}
