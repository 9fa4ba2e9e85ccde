/*
 * Shows the recommended albums for the logged-in user. If no user is logged in, onCreate opens the
 * login screen through ErrorHandler and still builds the page, with the plain recommend title. For
 * a logged-in user, the title is the user name truncated by orientation, followed by a suffix.
 * RecomPopLoadTask fetches the list through createRecomRequest, and bindAdapter wraps shopData in
 * a ShopImageListAdapter. onPause cancels a running load and onResume restarts a cancelled one.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.drabenia.android.cybgm.shop.ShopActionListener;
import com.drabenia.android.cybgm.shop.ShopImageListAdapter;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;
import com.sollara.infra.auth.ui.util.ErrorHandler;

/**
 * 推荐专辑页面
 */
public class CyBGMShopRecomPopForm extends ListActivity implements View.OnClickListener, ShopActionListener, 
	OnTriggerListener, OnSelectListener, PlaybackListener {

	private LayoutShopSearch searchBar;
	/**
	 * Maximum number of name characters in the title: 10 when the display reports ROTATION_90,
	 * otherwise titleLength (4). Example in portrait: "abcdef" becomes "abcd..." followed by the
	 * recommend-login string.
	 */
	private final int landscapeTitleLength = 10;
	/**
	 * Created in onCreate, so it is non-null when onResume checks it.
	 */
	private RecomPopLoadTask loadTask;
			
	/**
	 * Package-private. bindAdapter hands this list to a new adapter.
	 */
	RecordList shopData = new RecordList();
	private ShopImageListAdapter popAdapter;
	
	// 在线播放
	private StreamPlayer player;
	
	// 竖屏时标题中用户名的最大长度
	private final int titleLength = 4;
	
	/**
	 * Open Data Request 推荐专辑列表信息
	 */
	static OpenDataResponse createRecomRequest(CyBGMShopRecomPopForm form) {
		// The recommend list request carries no query parameters (null).
		String url = OpenDataClient.buildUrl(form, R.string.OPEN_URL_BGM_RECOM_LIST);
		OpenDataClient c = OpenDataClient.getInstance();
		return c.getOpenData(form, url, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 跳转到登录页面
		AccountDataStore asd;
		asd = AccountDataStore.getInstance();
		if (!asd.isLoggedIn(this)) {
			// The method does not return here, so the rest of onCreate still runs and the load
			// still starts.
			ErrorHandler.openLoginScreen(this);
		}

		setContentView(R.layout.list_shop);
		
		LayoutTopNavigationBar topBar = 
			(LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		
		topBar.setListener(this);
		
		asd = AccountDataStore.getInstance();
		// Login is checked again to choose the title. With no user logged in, the plain recommend
		// title is used.
		if (asd.isLoggedIn(this)) {
			UserData ud = asd.loadUserData(this);
			
			StringBuilder sbUserNameBuilder = new StringBuilder();
			
			String userName = ud.getUserName();
			int length = 0;
			
			// 横屏
			if(getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90)
				length = landscapeTitleLength;// 10个字
			else 
				length = titleLength;// 4个字
			
			// A name exactly at the limit is kept whole and gets no "...".
			if (userName.length() > length) {
				sbUserNameBuilder.append(userName.substring(0, length));
				sbUserNameBuilder.append("...");
				sbUserNameBuilder.append(getResources().getString(R.string.shop_title_recommend_login));
			} else {
				sbUserNameBuilder.append(userName);
				sbUserNameBuilder.append(getResources().getString(R.string.shop_title_recommend_login));
			}
			
			topBar.setTitle(sbUserNameBuilder.toString());
		} else {
			topBar.setTitle(getResources().getString(R.string.shop_title_recommend));
		}

		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		player = new StreamPlayer(this);
		player.setPlaybackListener(this);
		
		// Loading starts in onCreate; onPause cancels it while it runs, and onResume starts it again.
		loadTask = new RecomPopLoadTask(this, this);
    	loadTask.execute(new String[]{});
		
	}
	
	/**
	 * onStop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// popAdapter is null until bindAdapter runs, so there may be no preview to stop yet.
		if (popAdapter != null) {
			popAdapter.stopPlayer();
		}
	}
	
	/**
	 * CallBack of PlaybackListener
	 */
	@Override
	public final void onPlaybackStopped() {
		
	}
	
	/**
	 * onDestroy
	 */
	@Override
    protected void onDestroy() {
		if (popAdapter != null) {
			popAdapter.stopPlayer();
		}
		
		super.onDestroy();
    }

	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// Cancel running task(s)
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask.isCancelled()) {
			loadTask = new RecomPopLoadTask(this, this);
			loadTask.execute(new String[]{});
		}
	}

	/**
	 * Callback of OnSelectListener
	 */
	@Override
	public final void onSelected(int viewId) {
		switch (viewId) {
			case R.id.search_ok:
				if (popAdapter != null) {
					popAdapter.stopPlayer();
				}
				
				String keyword = searchBar.getKeyword();
				
				Intent intent = new Intent(this, CyBGMShopSearchForm.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * bind Adapter
	 */
	public final void bindAdapter() {
		// Each call replaces the previous adapter with a new one over shopData. The form is
		// registered so that onBuyStarted can stop the preview.
		popAdapter  = new ShopImageListAdapter(this, shopData);
		popAdapter.setListener(this);
		
		setListAdapter(popAdapter);
	}

	/**
	 * CallBack of OnTriggerListener
	 */
	@Override
	public final void onTriggered() {
		if (popAdapter != null) {
			popAdapter.stopPlayer();
		}
	}
	
	/**
	 * CallBack of ShopActionListener
	 */
	@Override
	public final void onBuyStarted() {
		// The preview stops as soon as a purchase begins.
		if (popAdapter != null) {
			popAdapter.stopPlayer();
		}
	}
}
