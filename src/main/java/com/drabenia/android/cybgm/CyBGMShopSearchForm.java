/*
 * Search results screen for the shop. It reads a keyword from the intent extras and, when the
 * keyword is not empty, starts a SearchKeywordLoadTask. keywordResults and searchResults hold the
 * parsed records, which showRecommendedKeywords and showResultSections turn into rows across five
 * layout sections. requestSearchFocusList and requestShopSearch build the POST bodies for the two
 * searches. Rows report back through the listener interfaces: six callbacks only stop the
 * StreamPlayer, while playSong resets row progress and starts a play or stop thread. A new search
 * opens a fresh instance of this screen and finishes the current one.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.ShopImageListItem;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.ShopSearchLyricRow;
import com.drabenia.android.cybgm.layout.ShopSongListItem;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnBuyingStartedListener;
import com.drabenia.android.cybgm.layout.OnPurchaseListener;
import com.drabenia.android.cybgm.layout.OnPurchaseStartedListener;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.layout.ShopSearchGroupListener;
import com.drabenia.android.cybgm.layout.ShopSearchGroupRow;
import com.drabenia.android.cybgm.layout.ShopSearchMoreListener;
import com.drabenia.android.cybgm.layout.ShopSearchMoreRow;
import com.drabenia.android.cybgm.layout.ShopSearchTitleRow;
import com.drabenia.android.cybgm.layout.SongPlaybackController;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.net.URLEncoder;
import java.util.Iterator;

public class CyBGMShopSearchForm extends Activity implements SongPlaybackController, OnPurchaseStartedListener, OnBuyingStartedListener, OnTriggerListener, OnPurchaseListener, OnSelectListener, ShopSearchGroupListener, ShopSearchMoreListener, PlaybackListener {
	/**
	 * Play id from the last playSong call, returned by getCurrentSongPlay; it is empty until a
	 * song is chosen.
	 */
	private String currentSongPlay = "";
	private String keyword;
	/**
	 * One record per result section, carrying a searchName (ARTIST, SONG, ALBUM or LYRIC), a
	 * totalCount and one child record per row; updateResultVisibility reads its count attribute.
	 */
	RecordList searchResults = new RecordList();
	/**
	 * Recommended keyword records; each becomes one ShopImageListItem row in section 1.
	 */
	RecordList keywordResults = new RecordList();
	/**
	 * Created in onCreate on the UI thread, so the refresh that onPlaybackStopped posts runs
	 * there, whichever thread the player calls from.
	 */
	private Handler handler;

	/**
	 * Section layouts 1 to 5 hold keyword, artist, song, album and lyric rows. Each stays null
	 * until its section is shown, which is why playSong checks sections 1, 3 and 5 for null before
	 * walking them.
	 */
	LinearLayout contentLayout1;
	private LinearLayout dividerLayout1;
	private LinearLayout dividerLayout1Bottom;
	private LinearLayout contentLayout2;
	private LinearLayout dividerLayout2;
	LinearLayout contentLayout3;
	private LinearLayout dividerLayout3;
	private LinearLayout contentLayout4;
	private LinearLayout dividerLayout4;
	LinearLayout contentLayout5;
	private LinearLayout dividerLayout5;

	private LinearLayout titleContainer1;
	private LayoutShopSearch shopSearchBar;
	private LayoutTopNavigationBar topNavigationBar;

	/**
	 * Result load; onPause cancels it while it runs, and onResume replaces a cancelled one with a
	 * new task.
	 */
	SearchResultLoadTask resultTask;

	ScrollView scrollView;
	TextView noListText;

	StreamPlayer mediaPlayer;

	/**
	 * Row type code from the last playSong call, returned by getPlayingRowType. It starts at 0 and
	 * is compared with previousRowType to choose between playing and stopping.
	 */
	private int rowType;
	private int previousRowType;

	private SearchKeywordLoadTask keywordTask;

	// Shows the result list, or the no-result text when nothing was found
	static void updateResultVisibility(CyBGMShopSearchForm form) {
		// A section counts as found when its count attribute is any string other than "0". For
		// example, no keywords and sections with counts "0" and "3" still show the list; no
		// keywords and only "0" counts show the no-result text.
		int keywordCount = form.keywordResults.size();
		Boolean hasResults = false;
		for (Record record : form.searchResults.getItems()) {
			if (!record.getAttribute("count").equals("0")) {
				hasResults = true;
				break;
			}
		}
		if (keywordCount <= 0 && !hasResults) {
			form.scrollView.setVisibility(View.GONE);
			form.noListText.setVisibility(View.VISIBLE);
		} else {
			form.scrollView.setVisibility(View.VISIBLE);
			form.noListText.setVisibility(View.GONE);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		// Without extras, the toast shows and onCreate returns before setContentView, so the views
		// and mediaPlayer stay null. The null check in stopMedia covers this when onStop and
		// onDestroy run.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			keyword = bundle.getString("keyword");
		} else {
			Toast.makeText(this, getResources().getString(R.string.shop_search_no_keyword), Toast.LENGTH_SHORT).show();
			return;
		}
		setContentView(R.layout.list_shop_search);

		scrollView = (ScrollView) findViewById(R.id.layout_scroll_view);
		noListText = (TextView) findViewById(R.id.list_show_no_list);

		// Both views start hidden; updateResultVisibility is what shows one of them.
		scrollView.setVisibility(View.GONE);
		noListText.setVisibility(View.GONE);

		topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(getResources().getText(R.string.shop_search_title));
		topNavigationBar.setListener(this);

		shopSearchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		shopSearchBar.setListener(this);
		shopSearchBar.setText(keyword);
		shopSearchBar.resetSearchBar();

		this.mediaPlayer = new StreamPlayer(this);
		// With this as the listener, the player's stop events reach onPlaybackStopped.
		this.mediaPlayer.setPlaybackListener(this);

		// An empty keyword starts no load, so both the list and the no-result text stay hidden.
		if (!keyword.equals("")) {

			// Load search data task
			keywordTask = new SearchKeywordLoadTask(this, this);
			keywordTask.execute();
		}
	}

	@Override
	public final int getPlayingRowType() {
		return rowType;
	}

	/**
	 * Pending loads are cancelled when the screen leaves the foreground, and onResume starts them
	 * again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (keywordTask != null && keywordTask.getStatus() == AsyncTask.Status.RUNNING) {
			keywordTask.cancel(true);
		}
		if (resultTask != null && resultTask.getStatus() == AsyncTask.Status.RUNNING) {
			resultTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again; the result load follows
		// the keyword load, so at most one of them was cancelled.
		if (keywordTask != null && keywordTask.isCancelled()) {
			keywordTask = new SearchKeywordLoadTask(this, this);
			keywordTask.execute();
		} else if (resultTask != null && resultTask.isCancelled()) {
			resultTask = new SearchResultLoadTask(this, this);
			resultTask.execute(new String[0]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopMedia();
	}

	@Override
	protected void onStop() {
		// Playback stops as soon as the screen is no longer visible, not only when it is
		// destroyed.
		stopMedia();
		super.onStop();
	}

	@Override
	public final void onSelected(int viewId) {

		// Only the search button reacts. It stops playback, opens a fresh search screen with the
		// bar's current keyword, and finishes this one, so repeated searches replace each other
		// instead of stacking.
		switch (viewId) {
		case R.id.search_ok:
			stopMedia();
			Intent listIntent = new Intent(this, CyBGMShopSearchForm.class);
			listIntent.putExtra("keyword", shopSearchBar.getKeyword());
			startActivity(listIntent);
			finish();
			break;
		default:
			break;
		}
	}

	private void stopMedia() {

		if (this.mediaPlayer != null) {
			this.mediaPlayer.stopPlayback();
		}
	}

	private View createDivider() {
		ImageView divider = new ImageView(this);
		divider.setBackgroundResource(R.color.shop_list_divider);
		return divider;
	}

	/**
	 * Gives 0 for any text that is not an integer, null included, because Integer.parseInt throws
	 * NumberFormatException for both. For example, "12" gives 12 and "" gives 0, so a bad
	 * totalCount never adds a more row.
	 */
	private static int parseCount(String countString) {
		int count = 0;
		try {
			count = Integer.parseInt(countString);
		} catch (NumberFormatException e) {
		}
		return count;
	}

	/**
	 * POST body for the recommended keyword load: kw is the keyword URL-encoded with the platform
	 * default charset, and cover is fixed to y. Like requestShopSearch and showResultSections, it
	 * is synchronized on the activity.
	 */
	public final synchronized OpenDataResponse requestSearchFocusList() {
		String postSource;
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_SEARCH_FOCUS_LIST);
		StringBuffer postData = new StringBuffer();
		postData.append("kw").append("=").append(URLEncoder.encode(keyword));
		postData.append("&").append("cover").append("=").append("y");
		postSource = postData.toString();

		OpenDataClient.getInstance();
		return OpenDataClient.getOpenData(this, url, postSource);
	}


	/**
	 * Fills section 1 with one row and a 1-pixel divider per recommended keyword. It does nothing
	 * when keywordResults is empty, and it only appends, so a second call duplicates the rows.
	 */
	protected final void showRecommendedKeywords() {

		ShopImageListItem listRow;
		Record record;
		if (keywordResults.size() > 0) {
			// The section title and its divider go into the separate title container above the
			// rows, and the section's top divider layout is made visible.
			titleContainer1 = (LinearLayout) findViewById(R.id.layout_title_content1);
			ShopSearchTitleRow titleRow = new ShopSearchTitleRow(this);
			titleRow.setTitle("키워드 추천");
			titleContainer1.addView(titleRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleContainer1.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			contentLayout1 = (LinearLayout) findViewById(R.id.layout_content1);
			dividerLayout1 = (LinearLayout) findViewById(R.id.layout_divider_1);
			dividerLayout1.setVisibility(View.VISIBLE);

			Iterator<Record> iterator = keywordResults.getItems().iterator();

			while (iterator.hasNext()) {
				record = iterator.next();
				listRow = new ShopImageListItem(this);
				listRow.setListener(this);
				listRow.bind(record);
				contentLayout1.addView(listRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				contentLayout1.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			}

			// The bottom divider is shown only after all rows have been added, and only when there
			// was at least one keyword.
			dividerLayout1Bottom = (LinearLayout) findViewById(R.id.layout_divider_1_1);
			dividerLayout1Bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Main search request. The keyword is EUC-KR encoded and sent through getOpenDataAnonymous. If
	 * encoding throws, the stack trace is printed and an empty q value is sent.
	 */
	public final synchronized OpenDataResponse requestShopSearch() {
		String postSource;
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_SHOP_SEARCH);
		StringBuffer postData = new StringBuffer();
		String encodedKeyword = "";
		try {
			encodedKeyword = URLEncoder.encode(this.keyword, "euc-kr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// id is fixed to cyp. For the keyword "a b", the body reads id=cyp&q=a+b.
		postData.append("id").append("=").append("cyp");
		postData.append("&").append("q").append("=").append(encodedKeyword);
		postSource = postData.toString();

		OpenDataClient.getInstance();
		return OpenDataClient.getOpenDataAnonymous(this, url, postSource);
	}

	/**
	 * For each searchResults record whose searchName is ARTIST, SONG, ALBUM or LYRIC and that has
	 * children, this adds a title with totalCount in parentheses, one row and a 1-pixel divider
	 * per child, and a more row when totalCount parses above 2. Records with other names, or with
	 * no children, add nothing. Like showRecommendedKeywords, it only appends to the layouts.
	 */
	protected final synchronized void showResultSections() {

		LinearLayout destinationLayout;

		if (searchResults.size() > 0) {

			Iterator<Record> iterator = searchResults.getItems().iterator();

			while (iterator.hasNext()) {
				Record result = iterator.next();
				String type = result.getAttribute("searchName");
				String resultCount = result.getAttribute("totalCount");
				ShopSearchTitleRow titleRow = new ShopSearchTitleRow(this);

				if (type.equals("ARTIST")) {
					int index, items = result.getChildCount();
					Record record;
					if (items > 0) {
						titleRow.setTitle("아티스트  (" + resultCount + ")");
						destinationLayout = (LinearLayout) findViewById(R.id.layout_title_content2);
						destinationLayout.addView(titleRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						contentLayout2 = (LinearLayout) findViewById(R.id.layout_content2);
						dividerLayout2 = (LinearLayout) findViewById(R.id.layout_divider_2);
						dividerLayout2.setVisibility(View.VISIBLE);

						for (index = 0; index < items; index++) {
							record = result.getChild(index);
							ShopSearchGroupRow groupRow = new ShopSearchGroupRow(this);
							groupRow.setListener(this);
							// The number passed to bind is the section code used throughout this
							// method: 1 for artist and 3 for album group rows, and 1, 2, 3 and 4
							// for the artist, song, album and lyric more rows.
							groupRow.bind(keyword, 1, record);
							contentLayout2.addView(groupRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout2.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}

						// This compares the reported totalCount, not the number of children. For
						// example, "7" with 2 children adds the more row, while "2" with 2
						// children does not.
						if (parseCount(resultCount) > 2) {
							ShopSearchMoreRow moreRow = new ShopSearchMoreRow(this);
							moreRow.setListener(this);
							moreRow.bind(keyword, 1);
							contentLayout2.addView(moreRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout2.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}
					}

				} else if (type.equals("SONG")) {
					int index, items = result.getChildCount();
					Record record;
					if (items > 0) {
						titleRow.setTitle("곡" + "  (" + resultCount + ")");
						destinationLayout = (LinearLayout) findViewById(R.id.layout_title_content3);
						destinationLayout.addView(titleRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						contentLayout3 = (LinearLayout) findViewById(R.id.layout_content3);
						dividerLayout3 = (LinearLayout) findViewById(R.id.layout_divider_3);
						dividerLayout3.setVisibility(View.VISIBLE);

						for (index = 0; index < items; index++) {
							record = result.getChild(index);
							ShopSongListItem songRow = new ShopSongListItem(this);
							songRow.setListener(this);
							songRow.bind(record);
							contentLayout3.addView(songRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout3.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}

						if (parseCount(resultCount) > 2) {
							ShopSearchMoreRow moreRow = new ShopSearchMoreRow(this);
							moreRow.setListener(this);
							moreRow.bind(keyword, 2);
							contentLayout3.addView(moreRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout3.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}
					}

				} else if (type.equals("ALBUM")) {
					ShopSearchGroupRow groupRow;
					int index, items = result.getChildCount();
					Record record;
					if (items > 0) {
						titleRow.setTitle("앨범" + "  (" + resultCount + ")");
						destinationLayout = (LinearLayout) findViewById(R.id.layout_title_content4);
						destinationLayout.addView(titleRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						contentLayout4 = (LinearLayout) findViewById(R.id.layout_content4);

						dividerLayout4 = (LinearLayout) findViewById(R.id.layout_divider_4);
						dividerLayout4.setVisibility(View.VISIBLE);

						for (index = 0; index < items; index++) {
							record = result.getChild(index);
							groupRow = new ShopSearchGroupRow(this);
							groupRow.setListener(this);
							groupRow.bind(keyword, 3, record);
							contentLayout4.addView(groupRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout4.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}

						if (parseCount(resultCount) > 2) {
							ShopSearchMoreRow moreRow = new ShopSearchMoreRow(this);
							moreRow.setListener(this);
							moreRow.bind(keyword, 3);
							contentLayout4.addView(moreRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout4.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}
					}

				} else if (type.equals("LYRIC")) {
					int index, items = result.getChildCount();
					Record record;
					if (items > 0) {
						titleRow.setTitle("가사" + "  (" + resultCount + ")");
						destinationLayout = (LinearLayout) findViewById(R.id.layout_title_content5);
						destinationLayout.addView(titleRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						contentLayout5 = (LinearLayout) findViewById(R.id.layout_content5);
						dividerLayout5 = (LinearLayout) findViewById(R.id.layout_divider_5);
						dividerLayout5.setVisibility(View.VISIBLE);

						for (index = 0; index < items; index++) {
							record = result.getChild(index);
							ShopSearchLyricRow lyricRow = new ShopSearchLyricRow(this);
							// Lyric rows take this activity through setCallback instead of
							// setListener.
							lyricRow.setCallback(this);
							lyricRow.bind(record);
							contentLayout5.addView(lyricRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout5.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}

						if (parseCount(resultCount) > 2) {
							ShopSearchMoreRow moreRow = new ShopSearchMoreRow(this);
							moreRow.setListener(this);
							moreRow.bind(keyword, 4);
							contentLayout5.addView(moreRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							contentLayout5.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						}
					}
				}
			}
		}
	}

	public final String getCurrentSongPlay() {
		return currentSongPlay;
	}

	/**
	 * Rows call this with the song's play id, its serial and their row type code. songPlay is
	 * compared with the player's current song id, while songSn is what the play thread receives.
	 * Worked example with row type 2 following row type 2: if the player holds "A", songPlay "A"
	 * stops playback, and songPlay "B" starts a new preview.
	 */
	@Override
	public final void playSong(String songPlay, String songSn, int rowType) {

		// The previous row type is saved before it is overwritten, because the choice of
		// thread below compares the two.
		previousRowType = this.rowType;
		// currentSongPlay is updated before any thread starts, so getCurrentSongPlay already
		// returns the new id while the thread runs.
		currentSongPlay = songPlay;
		this.rowType = rowType;
		View child;

		// Resets the song rows in sections 1, 3 and 5. Dividers and "more" rows are skipped by
		// an exact class-name match, so subclasses of these row types are not refreshed.
		if (contentLayout1 != null) {
			for (int i = 0; i < contentLayout1.getChildCount(); i++) {
				child = contentLayout1.getChildAt(i);
				if (child.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopImageListItem")) {
					((ShopImageListItem) child).resetProgress();
				}
			}
		}

		if (contentLayout3 != null) {
			for (int i = 0; i < contentLayout3.getChildCount(); i++) {
				child = contentLayout3.getChildAt(i);
				if (child.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopSongListItem")) {
					((ShopSongListItem) child).resetProgress();
				}
			}
		}

		if (contentLayout5 != null) {
			for (int i = 0; i < contentLayout5.getChildCount(); i++) {
				child = contentLayout5.getChildAt(i);
				if (child.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopSearchLyricRow")) {
					((ShopSearchLyricRow) child).resetProgress();
				}
			}
		}

		// A new preview starts when the row type changes, when nothing is loaded, or when a
		// different song is loaded. Only reselecting the loaded song of the same row type runs
		// SearchStopThread instead.
		if (previousRowType != this.rowType) {
			new SearchPlayThread(this, songSn).start();
		} else {
			// An empty song id means the player has nothing loaded.
			if (!mediaPlayer.getSongId().equals("")) {
				if (mediaPlayer.getSongId().equals(songPlay)) {
					new SearchStopThread(this).start();
				} else {
					new SearchPlayThread(this, songSn).start();
				}
			} else {
				new SearchPlayThread(this, songSn).start();
			}
		}
	}

	@Override
	public final void onPlaybackStopped() {
		handler.post(new SearchListRefreshRunnable(this));
	}

	/**
	 * Shares this screen's single StreamPlayer with callers of SongPlaybackController.
	 */
	@Override
	public final StreamPlayer getPlayer() {
		return this.mediaPlayer;
	}

	/**
	 * This and the five callbacks after it only stop playback, so any trigger, purchase, buy, row
	 * or more action silences the preview.
	 */
	@Override
	public final void onTriggered() {
		stopMedia();
	}

	@Override
	public final void onImagePurchase() {
		stopMedia();
	}

	@Override
	public final void onPurchaseStarted() {
		stopMedia();
	}

	@Override
	public final void onBuyingStarted() {
		stopMedia();
	}

	@Override
	public final void onRowClicked() {
		stopMedia();
	}

	@Override
	public final void onMoreClicked() {
		stopMedia();
	}
}
