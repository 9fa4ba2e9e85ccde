/*
 * Lists the songs of one music folder page by page and lets the user select songs for a playlist.
 * onCreate reads board_nm, board_no and board_type from the intent extras, shows the folder name
 * as a title, wires the search bar and top menu to this activity and starts a
 * MyMusicFolderSongLoadTask. onPause cancels that task while it runs, and onResume starts a new
 * one if it was cancelled. buildRequest sends the board number, board type and current page.
 * updateList adjusts the footer from total_cnt, then creates or refreshes a MyMusicAdapter with
 * this activity as its selection listener, and onSelectionChanged mirrors the selection on the top
 * menu check mark.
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
import android.view.LayoutInflater;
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

public class CyBGMMyMusicFolderSongForm extends ListActivity
implements MyMusicSelectionListener, OnMenuItemSelectedListener, OnSelectListener {

	private Context context; 

	private LayoutTopNavigationBar topNavigationBar;
	private LayoutShopSearch shopSearch;
	private LayoutMyMusicTopMenu topMenu;

	private ViewGroup rootView;

	private LinearLayout moreFooter;
	private LinearLayout emptyFooter;
	private TextView folderTitle;

	/**
	 * These stay null when the intent carries no extras; the string concatenation in buildRequest
	 * then writes them as the text null.
	 */
	private String boardName; 
	private String boardNo; 
	private String boardType;

	/* song list */
	private MyMusicAdapter adapter;

	/* loading task */
	MyMusicFolderSongLoadTask loadTask;

	Typeface typeface;

	/**
	 * Starts at 1 and is sent as the pn parameter.
	 */
	int page;
	RecordList data;

	public CyBGMMyMusicFolderSongForm()
	{
		super();
		page = 1;
		data = new RecordList();
	}

	/** Activity Methods */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		context = this;

		/* parameter */
		Bundle extras = getIntent().getExtras();
		// Without extras only a short toast appears; the screen still goes on to build its views
		// and start the load.
		if (extras!=null) {
			boardName = extras.getString("board_nm");
			boardNo = extras.getString("board_no");
			boardType = extras.getString("board_type");
		} else {
			Toast.makeText(this, "board_no, board_type is empty", Toast.LENGTH_SHORT).show();
		}

		// initialize view
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then set as the content view, so rootView is the top of this
		// activity's own view tree.
		rootView = (ViewGroup)layoutInflater.inflate(R.layout.list_mymusic_folder_song, null);

		setContentView(rootView);

		topNavigationBar = (LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(getResources().getText(R.string.title_mymusic));

		shopSearch = (LayoutShopSearch)findViewById(R.id.layout_shop_search);
		shopSearch.setListener(this);

		topMenu = (LayoutMyMusicTopMenu)findViewById(R.id.layout_mymusic_top_menu);
		topMenu.setListener(this);
		topMenu.setText(getResources().getText(R.string.mymusic_sorttype_myfolder));

		/* folder title */
		LinearLayout folderTitleLayout = (LinearLayout)findViewById(R.id.layout_folder_title);
		// The title row is made visible and filled with board_nm in the font loaded above.
		folderTitleLayout.setVisibility(View.VISIBLE);

		folderTitle = (TextView)findViewById(R.id.mymusic_folder_title);
		folderTitle.setTypeface(this.typeface);
		folderTitle.setText(this.boardName);

		loadTask = new MyMusicFolderSongLoadTask(this, this);
		loadTask.execute();
	}

	@Override
	protected void onPause() {
		// Cancels a running load before calling super.onPause.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new MyMusicFolderSongLoadTask(this, this);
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
				// The sort dialog gets 2, the same value the folder list screen passes.
				RadioListDialog dialog = new RadioListDialog(context, 2);
				dialog.show();
				break;

			case R.id.bb2:
				// Nothing happens before updateList has created the adapter; with no selected link
				// codes a toast is shown and no PlaylistUpdateTask starts.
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
					// The 200-row count splits the branches: e.g. 150 rows clears the selection
					// and leaves through this break before the check reset below, while 250 rows
					// shows the max-data toast, calls selectAll and then sets the check false.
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
		// Reads the adapter's selection, so it needs the adapter that updateList creates.
		if (adapter.getSelection().isAllSelected()) {
			topMenu.setChecked(true);
		} else {
			topMenu.setChecked(false);
		}
	}

	/** Operation methods */
	
    private static int parseIntOrZero(String value) {
        int number = 0;
        // Any value Integer.parseInt rejects, null included, yields 0.
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {}
        return number;
    }

	/* API methods */

	protected final OpenDataResponse buildRequest() {
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_FOLDER_SONG_LIST);
		// Values are joined as they are, e.g. boardNo 7, boardType F and page 1 give
		// bn=7&bt=F&pn=1.
		String params = "bn=" + boardNo + "&bt="+boardType+"&pn=" + page;
		return (OpenDataClient.getInstance()).getOpenData(this, url, params);
	}

	/* UI manipulate methods */

	protected final void updateList() {
		ListView listView = getListView();
		int length = data.size();
		int totCount = 0;
		boolean hasNextPage = false;

		if (length > 0) {
			// Example: total_cnt 60 with 30 rows loaded gives hasNextPage true; 60 of 60, a
			// non-numeric total or no rows gives false.
			totCount = parseIntOrZero(data.getItem(0).getAttribute("total_cnt"));
			hasNextPage = totCount > length;
		}

		if (hasNextPage) {
			// The more footer is built and attached only once, with a click listener that receives
			// this activity.
			if (this.moreFooter == null) {
				if (this.moreFooter == null) {
					LinearLayout f = new LinearLayout(this);
					Display d = this.getWindowManager().getDefaultDisplay();
					ImageButton btn = new ImageButton(this);
					btn.setBackgroundResource(R.drawable.bgm_btn16);
					btn.setClickable(true);
					btn.setOnClickListener(new MyMusicFolderSongClickListener(this));

					// Full display width, fixed 92-pixel height.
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
		} else { // no more page

			if (this.moreFooter!=null) {
				// On the last page the more footer is shrunk to 1 by 1 and hidden rather than
				// removed.
				ViewGroup.LayoutParams layout = this.moreFooter.getLayoutParams();
				layout.height = 1;
				layout.width = 1;
				this.moreFooter.setVisibility(View.GONE);
			}

			// The 1-pixel empty footer is added once, the first time no further page exists.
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

		// The listener is set again on every refresh; the cast holds because context was set to
		// this activity in onCreate.
		adapter = (MyMusicAdapter)getListAdapter();

		if (adapter == null) {
			adapter = new MyMusicAdapter(context, data);
			adapter.setListener((CyBGMMyMusicFolderSongForm)context);
			setListAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
			adapter.setListener((CyBGMMyMusicFolderSongForm)context);
		}
	}

}
