/*
 * Builds the music shop home screen and handles the song previews played from it. Each onResume
 * clears the content area and starts a new ShopMainLoadTask. buildShopContent turns shopList,
 * together with the section positions in shopData, into three sections: today's popular ranking
 * rows, then recommended image rows or a login prompt, then up to four genre buttons. The section
 * headers, the search bar and the genre buttons open other shop activities, and each of these
 * handlers stops the preview player first. playSong takes preview requests from rows and either
 * starts ShopStopThread for a repeated request or pauses the app's player service and streams the
 * new track through the shared StreamPlayer.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.TagStats;
import com.drabenia.android.cybgm.data.TagStatsMap;
import com.drabenia.android.cybgm.layout.LayoutShopSearch;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.layout.ShopImageListItem;
import com.drabenia.android.cybgm.layout.ShopRankingListItem;
import com.drabenia.android.cybgm.layout.ShopTitleRow;
import com.drabenia.android.cybgm.layout.SongPlaybackController;
import com.drabenia.android.cybgm.layout.OnTriggerListener;
import com.drabenia.android.cybgm.layout.OnPurchaseListener;
import com.drabenia.android.cybgm.layout.OnMoreClickListener;
import com.drabenia.android.cybgm.layout.OnRankingPurchaseListener;
import com.drabenia.android.cybgm.layout.OnSelectListener;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

/**
 * 音乐商店主页面类
 */
public class CyBGMShopForm extends Activity implements View.OnClickListener, SongPlaybackController, 
	OnTriggerListener, OnPurchaseListener, OnMoreClickListener, OnRankingPurchaseListener, OnSelectListener, 
	PlaybackListener {

	/**
	 * Loaded once in onCreate and applied to the genre buttons and the login-prompt text that
	 * buildShopContent creates.
	 */
	private Typeface typeface;
	
	/**
	 * Returns the rowType passed to the most recent playSong call; stays 0 until a song is
	 * played.
	 */
	@Override
	public final int getPlayingRowType() {
		return currentRowType;
	}
	
	/**
	 * Its keyword is read only when search_ok is reported to onSelected.
	 */
	private LayoutShopSearch searchBar;
	/**
	 * Replaced on every onResume and cancelled in onPause, so at most the latest load is tied to
	 * this screen.
	 */
	private ShopMainLoadTask mainTask;
	/**
	 * Maximum number of user-name characters kept in the recommend header. It is 12 when the
	 * display reports ROTATION_90 and 7 (titleLength) otherwise.
	 */
	private final int landscapeTitleLength = 12;
	private final int titleLength = 7;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_main);

		// The typeface is created here, before onResume starts the first load, so buildShopContent
		// can use it without a null check.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		// 导航栏
		LayoutTopNavigationBar topBar = 
			(LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
		topBar.setTitle(getResources().getText(R.string.shop_main_title));
		// Top-bar events arrive in onTriggered, which stops the preview player.
		topBar.setListener(this);
		
		
		// 搜索栏
		searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
		searchBar.setListener(this);
		
		// StreamPlayer 媒体播放
		player = new StreamPlayer(this);
		// When playback stops, the player calls back into onPlaybackStopped, which refreshes the
		// rows.
		player.setPlaybackListener(this);
		
		AccountDataStore asd;
		asd = AccountDataStore.getInstance();
		
		if (asd.isLoggedIn(this)) {
			// 重置保存的服务器时间
			UserPrefs.saveStringPref(this, "serverTime", "0");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// contentLayout stays null until buildShopContent first succeeds, so there is nothing to
		// clear on the first resume. On later resumes the old sections are removed so the rebuilt
		// ones are not appended after them.
		if (contentLayout != null) {
	    	contentLayout.removeAllViews();
	    }
		// A new task is created each time because an AsyncTask instance can be executed only once.
		mainTask = new ShopMainLoadTask(this, this);
    	mainTask.execute(new String[]{});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// The preview is stopped before the activity is no longer visible, so audio does not keep
		// playing behind another screen.
		this.stopPlayer();
		super.onStop();
	}	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopPlayer();
	}
	
	
	/**
	 * onPause method 取消Main页面加载任务.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// cancel(true) may interrupt the loading thread. The guard skips a task that was already
		// cancelled.
		if (mainTask != null && !mainTask.isCancelled()) {
			mainTask.cancel(true);
		}
	}
	
	
	// 音频播放 
	StreamPlayer player;
	
	// 媒体停止
	private void stopPlayer() {
		if (player != null) {
			player.stopPlayback();
		}
	}
	
	
	/**
	 * 搜索栏搜索按钮点击监听事件
	 */
	@Override
	public final void onSelected(int viewId) {
		// search_ok is the only id handled; any other id is ignored.
		switch (viewId) {
			case R.id.search_ok:
				stopPlayer();
				
				String keyword = searchBar.getKeyword();

				// The search text is passed unchanged in the "keyword" extra.
				Intent intent = new Intent(this, CyBGMShopSearchForm.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			break;
		}
	}	
	
	/**
	 * More按钮监听事件
	 */
	@Override
	public final void onMoreClicked(int position) {
		stopPlayer();
		
		Intent intent = null;
		// position is the value each ShopTitleRow received through bindPosition in
		// buildShopContent: 0 for today's popular, 1 for recommended, 2 for genres. Any other
		// value opens nothing, but the player has already been stopped.
		switch (position) {
			case 0:	// 今日人气热播
				intent = new Intent(this, CyBGMShopTodayPopForm.class);
				startActivity(intent);
			break;
			
			case 1:	//  推荐页面
				AccountDataStore asd;
				asd = AccountDataStore.getInstance();
				
				// The recommend page is opened only for a logged-in user. Otherwise LoginActivity
				// starts for a result with request code 0 and no transition animation, and
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
				// in the task.
				if (asd.isLoggedIn(this)) {
					intent = new Intent(this, CyBGMShopRecomPopForm.class);
					startActivity(intent);
				} else {
					// 跳转到登录页面
					intent = new Intent(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivityForResult(intent, 0);
					this.overridePendingTransition(0, 0);
				}
			break;
			
			case 2:	//  曲风分类人气
				intent = new Intent(this, CyBGMShopGenreForm.class);
				startActivity(intent);
			break;
		}
	}
	
	/**
	 * 点击歌曲类别
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.button_genre_1:
			case R.id.button_genre_2:
			case R.id.button_genre_3:
			case R.id.button_genre_4:
				// buildShopContent stores a ShopItemPair with the genre code and name as the tag.
				// A button without a tag does nothing and leaves playback running.
				ShopItemPair p = (ShopItemPair)v.getTag();
				if (p != null) {
					stopPlayer();
					
					Intent intent = new Intent(this, CyBGMShopGenrePopForm.class);
					intent.putExtra("genre_code", p.key);
					intent.putExtra("genre_name", p.value);
					startActivity(intent);
				}
			break;
		}
	}
	
	/**
	 * The divider's height comes from the layout params at each call site, which pass 1 pixel.
	 */
	private View createDivider() {
		ImageView divider = new ImageView(this);
		divider.setBackgroundResource(R.color.shop_list_divider);
		
		return divider;
	}
	
	
	LinearLayout contentLayout;	
	
	/**
	 * build shop content
	 * 
	 * @return 数据已就绪并完成构建时返回true
	 */
	protected final boolean buildShopContent() {
		// Both inputs must be present. shopData starts out null, so the method returns false and
		// adds no views until it has been assigned.
		if (shopList != null && shopData != null) {
			View item;
			
			// The layout is kept in a field so that onResume can clear it and playSong can walk
			// its rows.
			contentLayout = (LinearLayout) findViewById(R.id.layout_content);
			
			// 标题 （今日人气热播）
			ShopTitleRow tr = new ShopTitleRow(this);
			tr.bindPosition(0, this);
			tr.setTitleResource(R.string.shop_title_today_pop);
			tr.setRowBackground(R.drawable.bgm_popular_tab_bg);
			tr.setMoreButtonBackground(R.drawable.bgm_btn_shop_more_1);
			contentLayout.addView(tr, 
    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TagStats stats = shopData.getStats("todaypop");
			
			// Each section is a contiguous slice of shopList. For example, startIndex 5 with
			// occurrences 3 gives items 5, 6 and 7, and each item is followed by a divider.
			if (stats.occurrences > 0) {
				int i = stats.startIndex, end = i + stats.occurrences;
				Record r;
				
				for ( ; i < end; i++) {
					r = shopList.getItem(i);
					
					item = new ShopRankingListItem(this);
					((ShopRankingListItem)item).setListener(this);
					((ShopRankingListItem)item).bind(r);
					contentLayout.addView(item, 
		    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					contentLayout.addView(createDivider(), 
		    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				}
			}
			
			// 标题（推荐）
			tr = new ShopTitleRow(this);
			tr.bindPosition(1, this);
			
			AccountDataStore asd;
            asd = AccountDataStore.getInstance();
				
			// 登陆状态
			if (asd.isLoggedIn(this)) {
				
				// 获取登陆用户名
				UserData ud;
				ud = asd.loadUserData(this);
				
				StringBuilder sbUserNameBuilder = new StringBuilder();
				
				String userName = ud.getUserName();
				int length = 0;
				
				// 横屏
				if(getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90)
					length = landscapeTitleLength;// 12个字
				else 
					length = titleLength;// 7个字
				
				// Example in portrait (limit 7): the 10-character name "abcdefghij" becomes
				// "abcdefg..." followed by the recommend-login string. A 7-character name is kept
				// whole.
				if (userName.length() > length) {
					sbUserNameBuilder.append(userName.substring(0, length));
					sbUserNameBuilder.append("...");
					sbUserNameBuilder.append(getResources().getString(R.string.shop_title_recommend_login));
				} else {
					sbUserNameBuilder.append(userName);
					sbUserNameBuilder.append(getResources().getString(R.string.shop_title_recommend_login));
				}
				
				tr.setTitle(sbUserNameBuilder.toString());

			// 未登陆状态
			} else {
				tr.setTitle(getResources().getString(R.string.shop_title_recommend));
			}
			
			tr.setRowBackground(R.drawable.bgm_popular_tab2_bg);
			tr.setMoreButtonBackground(R.drawable.bgm_btn_shop_more_2);
			contentLayout.addView(tr, 
    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			stats = shopData.getStats("recom");
			
			if (stats.occurrences > 0) {
				int i = stats.startIndex, end = i + stats.occurrences;
				Record r;
				
				for ( ; i < end; i++) {
					r = shopList.getItem(i);
					
					item = new ShopImageListItem(this);
					((ShopImageListItem)item).setListener(this);
					((ShopImageListItem)item).bind(r);
					contentLayout.addView(item, 
		    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					contentLayout.addView(createDivider(), 
		    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				}
			} else {
				// When there are no recommended items, a simple row is inflated instead, showing
				// the prompt to log in.
				getLayoutInflater().inflate(R.layout.row_shop_simple_list, contentLayout);
				
				TextView tv = (TextView)contentLayout.findViewById(R.id.simple_title);
				tv.setTypeface(typeface);
				tv.setText(R.string.shop_recommend_after_login);
			}
			
			// 标题(人气分类)
			tr = new ShopTitleRow(this);
			tr.bindPosition(2, this);
			tr.setTitleResource(R.string.shop_title_genre_pop);
			tr.setRowBackground(R.drawable.bgm_popular_tab2_bg);
			tr.setMoreButtonBackground(R.drawable.bgm_btn_shop_more_2);
			contentLayout.addView(tr, 
    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			stats = shopData.getStats("genre");

			if (stats.occurrences > 0) {
				// At most four genre buttons exist. With occurrences 2, buttons 1 and 2 are bound
				// to items startIndex and startIndex+1, and buttons 3 and 4 are set to GONE. Any
				// genre records beyond four are not shown.
				final int[] idList = {R.id.button_genre_1, R.id.button_genre_2, R.id.button_genre_3, R.id.button_genre_4};
				TextView tv;
				Record r;
				
				getLayoutInflater().inflate(R.layout.row_shop_genre, contentLayout);
				
				for (int i = 0; i < idList.length; i++) {
					tv = (TextView)contentLayout.findViewById(idList[i]);
					
					if (stats.occurrences > i) {
						r = shopList.getItem(stats.startIndex + i);
						// The genre name is both the button text and the value in the tag, and
						// genre_code is the key that onClick forwards.
						tv.setText(r.getAttribute("genre_name"));
						tv.setTypeface(typeface);
						tv.setOnClickListener(this);
						tv.setTag(new ShopItemPair(this, r.getAttribute("genre_code"), 
								r.getAttribute("genre_name")));
					} else {
						tv.setVisibility(View.GONE);
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	
	// 首页网络请求的商品列表信息
	public RecordList shopList = new RecordList();
	// 首页各分类在商品列表中的位置信息
	public TagStatsMap shopData;

	/**
	 * CallBack of OnTriggerListener
	 */
	@Override
	public final void onTriggered() {
		// Top-bar events only stop the preview.
		stopPlayer();
	}
	
	/**
	 * CallBack of OnPurchaseListener
	 */
	@Override
	public final void onPurchase() {
		stopPlayer();
	}
	/**
	 * CallBack of OnPurchaseListener
	 */
	@Override
	public final void onImagePurchase() {
		stopPlayer();
	}

	/**
	 * The item code from the latest playSong call. It is empty before the first request.
	 */
	private String currentTrack = "";
	private int currentRowType;
	private int previousRowType;
	/**
	 * Created when the activity is constructed, which happens on the main thread, so runnables
	 * posted to it run on the UI thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * CallBack of SongPlaybackController
	 */
	@Override
	public final void playSong(String itemCode, String productSeq, int rowType) {
		// The previous row type is kept so a repeat request from the same row type can be detected.
		previousRowType = currentRowType;
		// The new values are stored before the rows are redrawn, so rows drawn after this point
		// see the new track and row type.
		currentTrack = itemCode;
		currentRowType = rowType;
		
		if (this.contentLayout != null)  {
			// Each child is redrawn after the current track and row type change.
			for (int i = 0; i < this.contentLayout.getChildCount(); i++)  {
				this.contentLayout.getChildAt(i).invalidate();
			}
			View child;
			//遍历顶部的固定单位  重置播放进度
			for (int i = 0; i < this.contentLayout.getChildCount(); i++)  {
				child = this.contentLayout.getChildAt(i);
				// Rows are matched by their exact class name, so only ShopRankingListItem and
				// ShopImageListItem instances have their progress reset. Subclasses of these would
				// not match.
				if (child.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopRankingListItem")) {
					((ShopRankingListItem)child).resetProgress();
				}
				if (child.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopImageListItem")) {
					((ShopImageListItem)child).resetProgress();
				}
			}
		}
		
		// When the row type and item code both match the player's current song, the stream is not
		// restarted. ShopStopThread is started instead and the method returns.
		if (previousRowType == currentRowType) {
			// An empty song id means the player has nothing recorded. Example: a ranking row plays
			// "A", and then "A" is requested again from the same row type. The ids match, so
			// ShopStopThread starts and the method returns without restarting the stream.
			if (player.getSongId().equals("") == false) {  
				if (player.getSongId().equals(itemCode) == true) {//player中记录的上一次播放的歌曲id与传过来的button上关联的歌曲id相同
					new ShopStopThread(this).start();
					return;
				}
			}
		}

		// The cast requires the application class to be CyBGMApp.
		CyBGMApp app = (CyBGMApp) getApplicationContext();
		
		// Pause the player service before the preview starts
		try {
			// The app's background player service is paused so it does not play over the preview.
			// A RemoteException is ignored, and the preview still starts.
			if (app.getService() != null) {
				app.getService().pausePlayback();
			}
			
		} catch (RemoteException e) {
		}

		// The current stream is stopped before the new one starts, so only one preview plays at a
		// time.
		player.stopPlayback();
		player.play(currentTrack, productSeq);
	}

	/**
	 * CallBack of PlaybackListener
	 */
	@Override
	public final void onPlaybackStopped() {
		if(uiHandler!=null) {
			// The refresh is posted to the main thread through uiHandler rather than run inside
			// the callback.
			uiHandler.post(new ShopListRefreshRunnable(this));
		}
	}

	/**
	 * CallBack of SongPlaybackController
	 */
	@Override
	public final StreamPlayer getPlayer() {
		return player;
	}
	
	/**
	 * Open Data Request 方法
	 * @return 商店首页数据的请求结果
	 */
	protected final OpenDataResponse createOpenUrlRequest() {
		// The home list request carries no query parameters (null).
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_LIST_SHOP);
		OpenDataClient c = OpenDataClient.getInstance();
		OpenDataResponse response = c.getOpenData(this, url, null);
		
		return response;
	}
}
