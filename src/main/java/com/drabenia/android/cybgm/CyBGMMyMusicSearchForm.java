/*
 * Shows the results of a keyword search over the user's music in a selectable list. onCreate reads
 * the keyword from the launching intent and fills the search bar. For a non-empty keyword it
 * starts a MyMusicSearchLoadTask. refreshList redraws the counts, footers and adapter from
 * searchResult, and createSearchRequest builds the request from the keyword and pageNumber. The
 * adapter reports selection changes through onSelectionChanged, which sets the check-all button.
 * Submitting the search bar replaces this screen with a fresh one. onPause cancels a running load
 * and onResume starts it again.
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

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.shop.MyMusicAdapter;
import com.drabenia.android.cybgm.shop.MyMusicSelectionListener;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.net.URLEncoder;

public class CyBGMMyMusicSearchForm extends ListActivity implements MyMusicSelectionListener, OnSelectListener {
	Context activityContext;
	
	/**
	 * Tracks which image the check-all button shows; in this class only setCheckAllState writes
	 * it.
	 */
	boolean allChecked;
	MyMusicAdapter listAdapter;
	/**
	 * Sent as pn in createSearchRequest; it starts at 1 and nothing in this class changes it.
	 */
	int pageNumber = 1;
	private String keyword;
	/**
	 * Created in the constructor, so refreshList can read its size even before any search has
	 * filled it; an empty list takes the no-data branch.
	 */
	RecordList searchResult;
	
	LinearLayout resultLayout;
	private TextView countOneText;
	private TextView countTwoText;
	private TextView countThreeText;
	private ImageButton playButton;
	private ImageButton checkAllButton;
	private LayoutTopNavigationBar topNavigationBar;

	private LayoutShopSearch shopSearchLayout;
	private LinearLayout loadMoreFooter;
	private LinearLayout emptyFooter;
	
	MyMusicSearchLoadTask searchTask;
	private Typeface typeface;

	public CyBGMMyMusicSearchForm() {
		searchResult = new RecordList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras;
		super.onCreate(savedInstanceState);
		// Used for the count texts and the no-data text in refreshList.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
		activityContext = this;
		extras = getIntent().getExtras();
		// Without extras no layout is inflated and no view field is set; only the toast shows.
		if(extras != null) {
			keyword = extras.getString("keyword");
			setContentView(R.layout.list_mymusic_search);
			
			topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
			topNavigationBar.setTitle(getResources().getText(R.string.mymusic_search));
			
			shopSearchLayout = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
			shopSearchLayout.setListener(this);
			shopSearchLayout.setText(keyword);
			shopSearchLayout.resetSearchBar();
			
			resultLayout = (LinearLayout) findViewById(R.id.lyoutResult);
			
			// An empty keyword fills the search bar but runs no search.
			if(!keyword.equals(""))
				startSearch();
		} else {
			Toast.makeText(this, "keyword is empty", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the load on pause keeps a late result from updating a screen that has left the
		// foreground; onResume starts it again. cancel(true) also asks for the running work to be
		// interrupted.
		if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING)
			searchTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (searchTask != null && searchTask.isCancelled()) {
			startSearch();
		}
	}
	
	/**
	 * With 200 rows or fewer, this clears the adapter's selection, lets onSelectionChanged set the
	 * button and returns. With more than 200 rows, it shows the limit message, calls the adapter's
	 * selectAll, then forces the button to the unchecked image.
	 */
	public final void selectAll() {
		if (listAdapter != null) {
			if (listAdapter.getCount() <= 200) {
				listAdapter.clearSelection();
				onSelectionChanged();
				return;
			} else {
				Toast.makeText(this, getResources().getText(R.string.mymusic_select_max_data), Toast.LENGTH_SHORT).show();
				listAdapter.selectAll();
				onSelectionChanged();
			}
		}
		setCheckAllState(false);
	}

	/**
	 * Needs checkAllButton, which refreshList looks up only after a search has returned rows;
	 * until then the field is null.
	 */
	public final void setCheckAllState(boolean checked) {
		if (checked) {
			allChecked = true;
			checkAllButton.setImageResource (R.drawable.bgm_check_box_check);
			return;
		} else {
			allChecked = false;
			checkAllButton.setImageResource (R.drawable.bgm_check_box_all);
			return;
		}
	}
	
	/**
	 * Each call makes a new task because an AsyncTask can execute only once, so onResume cannot
	 * rerun the cancelled one.
	 */
	private void startSearch() {
		searchTask = new MyMusicSearchLoadTask(this, this);
		searchTask.execute();
	}
	
	@Override
	public final void onSelectionChanged() {
		if (listAdapter.getSelection().isAllSelected())
			setCheckAllState(true);
		else
			setCheckAllState(false);
	}

	@Override
	public final void onSelected(int id) {
		switch (id) {
		// A new search starts over on a new screen, with its own footers and selection, and the new
		// screen replaces this one, as the MR search does.
		case R.id.search_ok:
			Intent intent = new Intent(this, CyBGMMyMusicSearchForm.class);
			intent.putExtra("keyword", shopSearchLayout.getKeyword());
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * Turns total_cnt into a number; text that is not a number, and null, give 0, so such a count
	 * never signals more pages.
	 */
	private static int parseIntSafe(String value) {
		try {
			return (Integer.parseInt(value));
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	protected final OpenDataResponse createSearchRequest() {
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_SEARCH);
		// The one-argument encode uses the platform default charset and turns a space into '+', so
		// the keyword "a b" becomes kw=a+b.
		String encodedKeyword = URLEncoder.encode(keyword);
		// With pageNumber 1 and the keyword rock, param is pn=1&kw=rock.
		String param = "pn=" + pageNumber + "&kw=" + encodedKeyword;
		OpenDataClient client = OpenDataClient.getInstance();
		return client.getOpenData(this, url, param);
	}
	
	// 곡이 검색 된 후 리스트를 UI에 갱신한다.
	protected final void refreshList() {
		final ListView listView = getListView();

		// 다음 페이지 여부 결정 및 Footer 구현
		final int rowCount = searchResult.size();
		// More pages exist when total_cnt on the first record exceeds the rows held. For example,
		// 50 rows with total_cnt 120 gives 1, and 120 rows with total_cnt 120 gives 0. No rows
		// always gives 0.
		final int morePages = (rowCount > 0) && (parseIntSafe(searchResult.getItem(0).getAttribute("total_cnt")) > rowCount) ? 1
				: 0;
		if (morePages != 0) {
			// Each footer is built and added to the list at most once; later refreshes only keep
			// or hide it.
			if (loadMoreFooter == null) {
				if (loadMoreFooter == null) {
					LinearLayout ll = new LinearLayout(this);

					Display display = this.getWindowManager().getDefaultDisplay();

					ImageButton button = new ImageButton(this);
					button.setBackgroundResource(R.drawable.bgm_btn16);
					button.setClickable(true);
					button.setOnClickListener(new MyMusicSearchRefreshClickListener(this));

					// The footer spans the display width and is a fixed 92 pixels high.
					ll.setLayoutParams(new AbsListView.LayoutParams(display.getWidth(), 92));
					ll.setBackgroundResource(R.color.shop_footer_background); // 백그라운드 설정
					ll.setGravity(Gravity.CENTER);
					ll.addView(button, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					loadMoreFooter = ll;
				}
				// On the first refresh this runs before setListAdapter; before Android 4.4,
				// addFooterView had to be called before the adapter was set.
				listView.addFooterView(loadMoreFooter, null, true);
			}
		} else {
			// A load-more footer that is no longer needed is shrunk to 1 by 1 and hidden, not
			// removed from the list.
			if (loadMoreFooter != null) {
				final ViewGroup.LayoutParams params = loadMoreFooter.getLayoutParams();
				params.height = 1;
				params.width = 1;
				loadMoreFooter.setVisibility(View.GONE);
			}
			if (emptyFooter == null) {
				if (emptyFooter == null) {
					LinearLayout ll = new LinearLayout(this);
					Display display = this.getWindowManager().getDefaultDisplay();

					ll.setBackgroundResource(R.color.mymusic_backgound);
					// A 1-pixel footer, so the list still ends in a footer when there are no more
					// pages.
					ll.setLayoutParams(new AbsListView.LayoutParams(display.getWidth(), 1));
					emptyFooter = ll;
				}
				listView.addFooterView(emptyFooter, null, true);
			}
		}

		// Views are looked up and listeners attached again on every refresh that has rows. Only
		// the middle count gets text: the raw total_cnt string.
		if (rowCount > 0) {
			resultLayout.setVisibility(View.VISIBLE);

			countOneText = (TextView) findViewById(R.id.count_one);

			countOneText.setTypeface(typeface);

			countTwoText = (TextView) findViewById(R.id.count_two); // 검색된	 갯수
			countTwoText.setTypeface(typeface);
			countThreeText = (TextView) findViewById(R.id.count_three);

			countThreeText.setTypeface(typeface);

			playButton = (ImageButton) findViewById(R.id.bb2);

			playButton.setOnClickListener(new MyMusicSearchPlayClickListener(this));

			checkAllButton = (ImageButton) findViewById(R.id.bb3); // 전체선택 버튼

			// The check-all action comes through the touch listener; the click listener set next
			// is a separate class.
			checkAllButton.setOnTouchListener(new MyMusicSearchTouchListener(this));
			checkAllButton.setOnClickListener(new MyMusicSearchNoOpClickListener(this));
			String totalCount = searchResult.getItem(0).getAttribute("total_cnt");
			countTwoText.setText(totalCount);
		}
		TextView txt_nodata = (TextView) findViewById(R.id.txtNodata); // 데이터가 없음을 표시하는 Text 뷰
		LinearLayout listlayout = (LinearLayout) findViewById(R.id.layout_list); // 리스트를 포함하는 레이아웃
		// Rows show the list layout; no rows hide it and show the no-data text instead.
		if (rowCount > 0) {
			txt_nodata.setVisibility(View.GONE);
			listlayout.setVisibility(View.VISIBLE);
		} else {
			txt_nodata.setTypeface(typeface);
			txt_nodata.setVisibility(View.VISIBLE);
			listlayout.setVisibility(View.GONE);
		}

		// The first refresh builds the adapter over searchResult and sets it. Later refreshes take
		// the adapter back from the list, ask it to redraw and register this screen again.
		if (listAdapter == null) {
			listAdapter = new MyMusicAdapter(activityContext, searchResult);
			listAdapter.setListener((CyBGMMyMusicSearchForm) activityContext);
			setListAdapter(listAdapter);
		} else {
			listAdapter = (MyMusicAdapter) getListAdapter();
			listAdapter.notifyDataSetChanged();
			listAdapter.setListener((CyBGMMyMusicSearchForm) activityContext);
		}
	}
}
