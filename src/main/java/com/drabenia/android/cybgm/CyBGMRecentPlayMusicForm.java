/*
 * Shows the user's recently played songs as a list, or a no-data panel with three buttons when
 * there are none. onCreate builds the view, creates the song store and starts a
 * LoadRecentPlayTask. onPause cancels a task that is still running, and onResume replaces a
 * cancelled task with a new one. loadRecentPlayData fills recentPlayCount and recentPlayList from
 * the store, and updateView reads those two fields, so it has to run after them.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.database.SQLException;
import android.os.AsyncTask;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabenia.android.opendata.api.OpenDataService;
import com.drabenia.android.opendata.api.OpenDataSession;
import com.drabenia.android.cybgm.shop.RecentPlayAdapter;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.database.RecentSongStore;

public class CyBGMRecentPlayMusicForm extends ListActivity {

	private LayoutTopNavigationBar topNavigationBar;
	private TextView footerView;
	private Typeface typeface;
	private Button myMusicButton;
	private Button minihompyButton;
	private Button bgmButton;
	/**
	 * The store does two jobs: checkStatus gives the row count, and getSession gives the session
	 * that backs the list adapter.
	 */
	private OpenDataService recentPlayRepository;
	private OpenDataSession recentPlayList;
	private LoadRecentPlayTask loadTask;
	/**
	 * Starts at 0, so a failed first query leaves the count at 0 and updateView shows the no-data
	 * panel.
	 */
	private int recentPlayCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_recentplay);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(this.getResources().getText(R.string.title_recentplaymusic));

		footerView = (TextView) findViewById(R.id.textview_footer);
		this.recentPlayRepository = new RecentSongStore();
		// This is only a starting value; loadRecentPlayData overwrites it with the store's
		// session.
		this.recentPlayList = new com.drabenia.android.cybgm.data.RecordList();

		loadTask = new LoadRecentPlayTask(this, this);
		loadTask.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new LoadRecentPlayTask(this, this);
			loadTask.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The load is started in onCreate; a load still running is cancelled once the activity
		// leaves the foreground, and onResume starts it again.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 최근 재생곡 데이터 초기화
	 */
	protected final int loadRecentPlayData() {
		try {
			// The count picks the branch in updateView. An SQLException is swallowed and leaves
			// the previous count in place.
			this.recentPlayCount = this.recentPlayRepository.checkStatus(this);
		} catch (SQLException e) {
		}
		// The session is fetched even when the count query failed.
		this.recentPlayList = this.recentPlayRepository.getSession();
		return this.recentPlayCount;
	}

	/**
	 * 화면 뷰를 업데이트한다.
	 */
	protected final void updateView() {
		// A count of zero or less shows the no-data panel instead of the list, and the footer
		// appears only together with the list.
		if (this.recentPlayCount > 0) {
			ListAdapter listAdapter = new RecentPlayAdapter(this, this.recentPlayList);
			setListAdapter(listAdapter);
			footerView.setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.lyout_nodata)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtview_nodata_title1)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtview_nodata_title2)).setTypeface(typeface);

			// The buttons are looked up and given listeners only in the empty case, so these
			// fields stay null while a list is shown.
			myMusicButton = (Button) findViewById(R.id.bt_listen_mymusic);
			myMusicButton.setTypeface(typeface);
			minihompyButton = (Button) findViewById(R.id.bt_listen_minihompy);
			minihompyButton.setTypeface(typeface);
			bgmButton = (Button) findViewById(R.id.bt_listen_bgm);
			bgmButton.setTypeface(typeface);

			myMusicButton.setOnClickListener(new OpenMyMusicListener(this));
			minihompyButton.setOnClickListener(new OpenMinihompyMusicListener(this));
			bgmButton.setOnClickListener(new OpenAlbumListener(this));
		}
	}

}
