/*
 * Shows shop search results page by page in a list screen, for the keyword and section passed in
 * the starting intent, optionally narrowed to one target id. onCreate reads the extras, sets up
 * the navigation and search bars, and runs a SearchDetailLoadTask. createRequest builds the
 * request from keyword, section, targetId, loadedCount and pageNumber. showSearchResults updates
 * the counters, footers and adapter from the shared searchResults list. Playback or lyric
 * resources held by the adapter are released when the screen stops or is destroyed, on a trigger,
 * when buying starts, or when a new search is submitted.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.cybgm.shop.LyricBuyingListener;
import com.drabenia.android.cybgm.shop.LyricSearchAdapter;
import com.drabenia.android.cybgm.shop.OnBuyingStartedListener;
import com.drabenia.android.cybgm.shop.ShopSearchAdapter;
import com.drabenia.android.cybgm.shop.ShopSearchGroupAdapter;

import java.net.URLEncoder;

/**
 * Implements the lyric-buying, buying-started, trigger, selection and playback callbacks, so the
 * bars, adapters and StreamPlayer all report back to this one activity.
 */
public class CyBGMShopSearchDetailForm extends ListActivity implements LyricBuyingListener, OnBuyingStartedListener, OnTriggerListener, OnSelectListener, PlaybackListener {
    
	/**
	 * Every adapter is built over this same list, so rows stored in it later show up once
	 * notifyDataSetChanged runs; showSearchResults reads its first record for the count
	 * attributes.
	 */
	protected RecordList searchResults;
	/**
	 * Null until the first results are shown; it is then cast to ShopSearchAdapter,
	 * LyricSearchAdapter or ShopSearchGroupAdapter, following the section and targetId test that
	 * chose it.
	 */
	protected ListAdapter listAdapter;
	SearchDetailLoadTask searchTask;
	
    private Typeface typeface;
    
    String keyword;
    /**
     * Number of rows shown so far; for keyword searches it also gives the next request's start
     * index, e=loadedCount+1.
     */
    int loadedCount;
    /**
     * Total reported by the server; while loadedCount is below it, the more footer stays in the
     * list.
     */
    int totalCount;
    
    LinearLayout loadMoreFooter;
    LinearLayout endFooter;
    
    /**
     * Stays 0 when no extras arrive, which sends onCreate to the no-keyword toast.
     */
    int section = 0;
    /**
     * Non-zero only when a search_id extra was parsed; with section 1 or 3 it switches requests to
     * that id's song list.
     */
    int targetId = 0;
    
    private LayoutShopSearch searchBar;
    
    private StreamPlayer player;
    private String searchId = null;
    private int pageCount = 0;
    /**
     * Sent as pn for song-list requests that have a target id.
     */
    protected int pageNumber = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
        
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.getString("search_id") != null){
            section = bundle.getInt("section");
            keyword = bundle.getString("keyword");
            searchId = bundle.getString("search_id");
            // Integer.parseInt throws NumberFormatException when search_id is not a decimal
            // integer, for example "12a".
            targetId = Integer.parseInt(searchId);
            
        }else if(bundle != null && bundle.getString("search_id") == null){
            section = bundle.getInt("section");
            keyword = bundle.getString("keyword");
        }
        
        // Bundle.getInt returns 0 for a missing section, so a missing keyword or a missing section
        // both end in the toast. An empty keyword still passes and is searched.
        if(keyword != null && section > 0){
            
            setContentView(R.layout.list_shop_search_detail);
            
            LayoutTopNavigationBar navigationBar = (LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
            navigationBar.setListener(this);
            navigationBar.setTitle(this.getResources().getText(R.string.shop_search_title));
            searchBar = (LayoutShopSearch)findViewById(R.id.layout_shop_search);
            searchBar.setListener(this);
            
            player = new StreamPlayer(this);
            player.setPlaybackListener(this);
            
            searchResults = new RecordList();
            
            // A non-empty keyword is shown in the bar; an empty one leaves the bar in its focused
            // look.
            if(keyword != null && keyword.length() != 0){
                searchBar.setText(keyword);
                searchBar.resetSearchBar();
            }else{
                searchBar.setFocusedBackground();
            }
            
            // Counting starts at zero, so the first keyword request asks for e=1.
            loadedCount = 0;
            searchTask = new SearchDetailLoadTask(this, this);
            searchTask.execute();
        }else{
            Toast.makeText(this, this.getResources().getString(R.string.shop_search_no_keyword), Toast.LENGTH_SHORT).show();
        }
        
    }
    
	@Override
	protected void onStop(){
		// Playback is released before super.onStop, using the same section and targetId test that
		// chose the adapter type in showSearchResults.
		if(section == 2){
			if(listAdapter != null){
				ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 4){
			if(listAdapter != null){
				LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
				lyricAdapter.release();
			}
		}else if(section == 1 && targetId != 0){
			if(listAdapter != null){
				ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 3 && targetId != 0){
			if(listAdapter != null){
				ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}
		super.onStop();
	}
	
	/**
	 * Nothing needs to happen here when playback stops.
	 */
	@Override
	public final void onPlaybackStopped() {
	    
	}
	
	@Override
	protected void onDestroy(){
	    // Only sections 2 and 4 are released here, and only after super.onDestroy.
	    super.onDestroy();
	    
	    if(section == 2){
            if(listAdapter != null){
                ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
                searchAdapter.releasePlayer();
            }
        }else if(section == 4){
            if(listAdapter != null){
                LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
                lyricAdapter.release();
            }
        }
	}
	
	/**
	 * A pending search is cancelled as soon as the screen is left, and onResume starts it again.
	 */
	@Override
    protected void onPause(){
	    super.onPause();
	    // Only a task that is still RUNNING is cancelled; cancel(true) also lets the worker thread
	    // be interrupted.
	    if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING){
            searchTask.cancel(true);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A search that onPause cancelled before it finished starts again.
		if (searchTask != null && searchTask.isCancelled()) {
			// A cancelled AsyncTask cannot be executed again, so a new one is built. On the first
			// onResume after onCreate the task is not cancelled, so no second search starts. With
			// no task, as when there is no keyword, nothing runs.
			searchTask = new SearchDetailLoadTask(this, this);
			searchTask.execute();
		}
	}
	
	@Override
	public final void onSelected(int selectedId) {
        // Only the search button is handled; any other id is ignored.
        switch(selectedId) {
        case R.id.search_ok:
            if(section == 2){
                if(listAdapter != null){
                    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
                    searchAdapter.releasePlayer();
                }
            }else if(section == 4){
                if(listAdapter != null){
                    LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
                    lyricAdapter.release();
                }
            }
            
            // Playback is released before the new keyword is read, since this screen closes right
            // after.
            String textInput = searchBar.getKeyword();
            
            Intent intent = new Intent(this, CyBGMShopSearchForm.class);
            intent.putExtra("keyword", textInput);
            this.startActivity(intent);
            // finish removes this screen, so back does not return to the old results.
            this.finish();
            break;
        }
    }
	
    protected final void showEmptyMessage() {        
        // The list is hidden and a centred message is laid over the content, sized by the
        // FILL_PARENT params passed to addContentView.
        getListView().setVisibility(View.GONE);
        
        TextView emptyText = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyText.setLayoutParams(params);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(getResources().getColor(R.color.notice_big));
        emptyText.setTextSize(20);
        emptyText.setText(this.getResources().getString(R.string.shop_search_no_song_data));
        addContentView(emptyText,	new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.FILL_PARENT,
    			ViewGroup.LayoutParams.FILL_PARENT));
    }
    
    protected final OpenDataResponse createRequest() {
        String urlString = null;
        String argumentString =null;
        
        // Starts empty, so a failed encode sends q= with no value.
        String shopKeyword = "";
        try {
            // The keyword is percent-encoded in the euc-kr charset. keyword is non-null here
            // because a task is only created after onCreate has checked it.
            shopKeyword = URLEncoder.encode(keyword, "euc-kr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Keyword search, or the song list of the selected artist (1) or album (3)
        if(targetId == 0 || section == 2 || section == 4){
            urlString = OpenDataClient.buildUrl(this, R.string.OPEN_URL_SHOP_SEARCH);
            // Example: section 2 with 25 rows already loaded asks for c=25 rows starting at e=26.
            argumentString = "id=cyp&q=" + shopKeyword + "&s=" + section + "&c=25&e=" + (loadedCount+1);
        }else if(targetId != 0 && section == 1){
            urlString = OpenDataClient.buildUrl(this, R.string.OPEN_URL_ARTIST_SONG_LIST);
            // Song lists page by pn instead of by the loaded count.
            argumentString = "aid=" + targetId + "&pn=" + pageNumber;
        }else if(targetId != 0 && section == 3){
            urlString = OpenDataClient.buildUrl(this, R.string.OPEN_URL_ALBUM_SONG_LIST);
            argumentString = "aid=" + targetId + "&pn=" + pageNumber;
        }
    	
        // If targetId is set and section is none of 1 to 4, both strings are still null when
        // passed on.
        OpenDataClient client = OpenDataClient.getInstance();
        OpenDataResponse response= client.getOpenDataAnonymous(this, urlString, argumentString); 
        
        return response;
    }
    
    void showSearchResults() {
        // The first record carries the count attributes. Keyword results use count and totalCount,
        // while song lists use total_cnt.
        Record record = searchResults.getItem(0);
        if(targetId == 0 || section == 2 || section == 4){
            // Example: count 25 and totalCount 60 take loadedCount to 25, then 50, then 60 over
            // three loads. Only the third load reaches the end footer.
            int count = Integer.valueOf(record.getAttribute("count"));
            totalCount = Integer.valueOf(record.getAttribute("totalCount"));
            loadedCount += count;
        }else if(section == 1 || section == 3){
            // searchResults holds the song rows of every page loaded, so this page added those
            // past loadedCount
            int count = searchResults.size() - loadedCount;
            // Example: loadedCount 20 with 40 stored rows gives count 20, so loadedCount becomes
            // 40.
            totalCount = Integer.valueOf(record.getAttribute("total_cnt"));
            loadedCount += count;
        }
        
        ListView listView = getListView();
        if(loadedCount < totalCount){
            // The more footer is built once and reused for later pages.
            if(loadMoreFooter == null){
                LinearLayout footer = new LinearLayout(this);
                Display display = getWindowManager().getDefaultDisplay();
                ImageButton moreButton = new ImageButton(this);
                moreButton.setBackgroundResource(R.drawable.bgm_btn16);
                moreButton.setClickable(true);
                // Clicks go to a SearchDetailClickListener that holds this activity.
                moreButton.setOnClickListener(new SearchDetailClickListener(this));
                // The footer spans the display width and is 92 pixels high.
                footer.setLayoutParams(new AbsListView.LayoutParams(display.getWidth(), 92));
                footer.setBackgroundResource(R.color.shop_footer_background);
                footer.setGravity(Gravity.CENTER);
                footer.addView(moreButton, new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreFooter = footer;
                listView.addFooterView(loadMoreFooter, null, true);
            }
        }else{
            // everything is loaded, hide the "more" footer
            if(loadMoreFooter != null){
                ViewGroup.LayoutParams params = loadMoreFooter.getLayoutParams();
                // The footer is shrunk to 1 by 1 and hidden, not removed from the list.
                params.height = 1;
                params.width = 1;
                loadMoreFooter.setVisibility(View.GONE);
            }
            // A 1-pixel end footer is added once, so after the last page the list ends in a thin
            // line of that background colour.
            if(endFooter == null){
                LinearLayout footer = new LinearLayout(this);
                Display display = getWindowManager().getDefaultDisplay();
                footer.setBackgroundResource(R.color.mymusic_backgound);
                footer.setLayoutParams(new AbsListView.LayoutParams(display.getWidth(), 1));
                endFooter = footer;
                listView.addFooterView(endFooter, null, true);
            }
        }
        
        // getListAdapter returns the adapter set earlier, so only the first load creates one and
        // later loads just notify it.
        listAdapter = getListAdapter();
        if(listAdapter == null){
            // The adapter type depends on both section and targetId; onStop and later pages
            // test both the same way.
            if(section == 2){
                // The third argument is true only for section 2; sections 1 and 3 with a target
                // pass false.
                listAdapter = new ShopSearchAdapter(this, searchResults, true);
                ((ShopSearchAdapter)listAdapter).setListener(this);
            }else if(section == 4){
                listAdapter = new LyricSearchAdapter(this, searchResults);
                ((LyricSearchAdapter)listAdapter).setListener(this);
            }else if(section == 1 && targetId != 0){
                listAdapter = new ShopSearchAdapter(this, searchResults, false);
                ((ShopSearchAdapter)listAdapter).setListener(this);
            }else if(section == 3 && targetId != 0){
                listAdapter = new ShopSearchAdapter(this, searchResults, false);
                ((ShopSearchAdapter)listAdapter).setListener(this);
            }else{
                // Every other case, including section 1 or 3 without a target, uses the group
                // adapter with the keyword and section.
                listAdapter = new ShopSearchGroupAdapter(this, searchResults, keyword, section);
            }
            setListAdapter(listAdapter);
        }else if(section == 2){
            ((ShopSearchAdapter)listAdapter).notifyDataSetChanged();
        }else if(section == 4){
            ((LyricSearchAdapter)listAdapter).notifyDataSetChanged();
        }else if(section == 1 && targetId != 0){
            ((ShopSearchAdapter)listAdapter).notifyDataSetChanged();
        }else if(section == 3 && targetId != 0){
            ((ShopSearchAdapter)listAdapter).notifyDataSetChanged();
        }else{
            ((ShopSearchGroupAdapter)listAdapter).notifyDataSetChanged();
        }
    }
    
    @Override
    public final void onTriggered() {
    	// As in onDestroy, only sections 2 and 4 are released here.
    	if(section == 2){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 4){
			if(listAdapter != null){
			    LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
				lyricAdapter.release();
			}
		}
    }

    @Override
	public final void onBuyingStarted() {
		// Any playback is stopped before buying goes ahead, for each of sections 1 to 4.
		if(section == 2){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 4){
			if(listAdapter != null){
			    LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
				lyricAdapter.release();
			}
		}else if(section == 1){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 3){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}
	}
    
    @Override
    public final void onLyricBuyingStarted() {
    	// Does the same release as onBuyingStarted, here for a lyric purchase.
    	if(section == 2){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 4){
			if(listAdapter != null){
			    LyricSearchAdapter lyricAdapter = (LyricSearchAdapter)listAdapter;
				lyricAdapter.release();
			}
		}else if(section == 1){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}else if(section == 3){
			if(listAdapter != null){
			    ShopSearchAdapter searchAdapter = (ShopSearchAdapter)listAdapter;
				searchAdapter.releasePlayer();
			}
		}
    }
    
}
