/*
 * Shows the list of genres. onCreate wires up the top bar, search bar and player and starts a
 * ShopGenreLoadTask. bindAdapter then wraps the form's shopData in a ShopGenreListAdapter. onPause
 * cancels the load only while it is running, and onResume starts a fresh one only when the old one
 * was cancelled, so a load that finished is never repeated.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.drabenia.android.cybgm.shop.ShopGenreListAdapter;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

/**
 * 曲风List页面
 */
public class CyBGMShopGenreForm extends ListActivity implements View.OnClickListener, OnTriggerListener, 
	OnSelectListener, PlaybackListener  {

	/**
	 * Created in onCreate, so it is never null by the time onResume runs.
	 */
	private ShopGenreLoadTask listTask;
	private LayoutShopSearch searchBar;
	
	// 在线播放控制
	private StreamPlayer player;
	
	/**
	 * 曲风列表信息
	 */
	public RecordList shopData = new RecordList();
	
	/**
	 * 用曲风列表信息设置Adapter
	 */
	static void bindAdapter(CyBGMShopGenreForm form) {
		// The adapter is built from form.shopData as it is at call time, so this should run after
		// the list has been filled.
		form.setListAdapter(new ShopGenreListAdapter(form, form.shopData));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_shop_genre);
		
		// 导航栏
		LayoutTopNavigationBar topBar = 
			(LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		topBar.setTitle(getResources().getText(R.string.shop_title_genre_pop));
		topBar.setListener(this);

		
		// 搜索栏
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		// This page never starts a preview itself. The player is only stopped in onStop, and
		// onPlaybackStopped is empty.
		player = new StreamPlayer(this);
		player.setPlaybackListener(this);
		
		// Loading starts in onCreate; onResume starts it again if onPause cancelled it.
		listTask = new ShopGenreLoadTask(this, this);
    	listTask.execute(new String[]{});
	}
	
	
	@Override
	protected void onStop() {
		if (player != null) {
			player.stopPlayback();
		}
		super.onStop();
	}
	
	/**
	 * CallBack of PlaybackListener
	 */
	@Override
	public final void onPlaybackStopped() {
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }

	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// 取消加载任务
		if (listTask != null && listTask.getStatus() == AsyncTask.Status.RUNNING) {
			listTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (listTask.isCancelled()) {
			// An AsyncTask instance can run only once, so the cancelled task is replaced by a new
			// one.
			listTask = new ShopGenreLoadTask(this, this);
			listTask.execute(new String[]{});
		}
	}
	
	/**
	 * Callback of OnSelectListener
	 */
	@Override
	public final void onSelected(int viewId) {
		// search_ok is the only id handled. Unlike the other shop pages, no preview is stopped
		// before the search screen opens.
		switch (viewId) {
			case R.id.search_ok:
				String keyword = searchBar.getKeyword();
				
				Intent intent = new Intent(this, CyBGMShopSearchForm.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			break;
		}
	}
	
	/**
	 * Call back of OnClickListener
	 */
	@Override
	public void onClick(View v) {}
	

	/**
	 * Callback of OnTriggerListener
	 */
	@Override
	public final void onTriggered() {}

	/**
	 * Open Data Request 曲风列表信息
	 * 
	 * @return 请求结果
	 */
	protected final OpenDataResponse createGenreRequest() {
		// The genre list request carries no query parameters (null).
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_GENRE_LIST);
		OpenDataClient c = OpenDataClient.getInstance();
		OpenDataResponse response = c.getOpenData(this, url, null);
		
		return response;
	}
}
