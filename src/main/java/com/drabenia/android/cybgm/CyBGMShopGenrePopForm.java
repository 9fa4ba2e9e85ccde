/*
 * Shows the popular albums of one genre, which is passed in through the genre_code and genre_name
 * extras. GenrePopLoadTask fetches a page through createChartRequest. updateFooterAndAdapter then
 * chooses between a load-more button and a 1-pixel empty footer, and creates or reloads the
 * ShopImageListAdapter over shopData. Previews are stopped through the adapter on stop, destroy,
 * search, top-bar events and the start of a purchase. When the intent has no extras, only a toast
 * appears and no layout or load is set up.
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
import android.widget.Toast;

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

/**
 * 曲风热门专辑页面
 */
public class CyBGMShopGenrePopForm extends ListActivity implements ShopActionListener, OnTriggerListener, 
	OnSelectListener, PlaybackListener {

	// 点击加载更多按钮的父容器
	private LinearLayout footerLayout;
	/**
	 * A 1-pixel footer added when no load-more button is needed.
	 */
	private LinearLayout footerEmpty;
	
	// 歌曲请求参数
	private String genreCode;		// 流派CODE
	private String genreName;		// 流派名称
	/**
	 * A full page holds 50 items. updateFooterAndAdapter compares the item count with this value.
	 */
	private final int pageSize = 50;		// 翻页Items
	/**
	 * Sent as the pn parameter and read each time createChartRequest builds the query.
	 */
	int pageNumber = 1;			// 翻页最新刷新目标页
	
	private LayoutShopSearch searchBar;
	
	// 专辑列表容器
	public RecordList shopData = new RecordList();
	
	// 数据
	private ShopImageListAdapter popAdapter;
	
	// 在线播放
	private StreamPlayer player;
	
	/**
	 * Stays null when the intent has no extras, which is why onPause and onResume check it.
	 */
	GenrePopLoadTask loadTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras =  getIntent().getExtras();
		if (extras != null) {
			// Either value is null if the extras lack that key.
			genreCode = extras.getString("genre_code");
			genreName = extras.getString("genre_name");
			
			setContentView(R.layout.list_shop);
			
			// 导航栏
			LayoutTopNavigationBar topBar = 
				(LayoutTopNavigationBar)findViewById(R.id.layout_top_navigtaion_bar);
			topBar.setListener(this);
			topBar.setTitle(genreName);	// 页面标题
			
			// 搜索栏
			searchBar = (LayoutShopSearch) findViewById(R.id.layout_shop_search);
			searchBar.setListener(this);
			
			
			// 在线播放控制
			player = new StreamPlayer(this);
			player.setPlaybackListener(this);
			
			// 从网络请求数据
			loadTask = new GenrePopLoadTask(this, this);
			loadTask.execute(new String[]{});
		} else {
			// Without extras, no content view, player or load task is created.
			Toast.makeText(this, 
					"genre_code, genre_name is empty", 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * onDestroy 停止播放
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// popAdapter is null until updateFooterAndAdapter first runs, so there may be no preview
		// to stop.
		if (popAdapter != null) {
			popAdapter.stopPlayer();
		}
	}
	
	/**
	 * onStop 停止播放
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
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
	 * onPause 取消加载任务
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// Only a running task is cancelled, so a finished load is not repeated in onResume.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask != null && loadTask.isCancelled()) {
			loadTask = new GenrePopLoadTask(this, this);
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
				// 点击搜索按钮停止播放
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
	
	/**
	 * 解析整数, 解析失败时返回0
	 * 
	 * @param s
	 * @return
	 */
	private static int parseIntOrZero(String s) {
		// Any unparsable input yields 0. Example: "120" gives 120, while "abc" or null gives 0,
		// because Integer.parseInt(null) throws NumberFormatException.
		int result = 0;
		
		try {
			result = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Open Data Request 曲风热门专辑列表信息
	 * 
	 * @return 请求结果
	 */
	protected final OpenDataResponse createChartRequest() {
		String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_BGM_SALES_CHART);
		// Example with pageNumber 2: the query is "gc=" followed by the genre code, then
		// "&tp=0&pn=2".
		String params = "gc=" + genreCode + "&tp=" + "0" + "&pn=" + pageNumber;
		OpenDataClient c = OpenDataClient.getInstance();
		OpenDataResponse response = c.getOpenData(this, url, params);
		return response;
	}
	
	/**
	 * 刷新Adapter
	 */
	protected final void updateFooterAndAdapter() {
		ListView lv = getListView();
		
		// List底部根据数据不同项目要不同
		int itemCount = shopData.size();
		
		boolean isAvailable = false;
		
		// 数据少于pageSize个, 且总项目个数多于已有数据时显示加载更多按钮
		if (itemCount > 0 && itemCount < pageSize) {
			// 总项目个数是根据列表第一个item里total_cnt字段的值
			int totalCount = parseIntOrZero(shopData.getItem(0).getAttribute("total_cnt"));
			if (totalCount > itemCount) {
				isAvailable = true;
			}
		}
		
		if (isAvailable) {
			// The load-more footer is built and added to the list only the first time. Later calls
			// with isAvailable true add nothing more.
			if (footerLayout == null) {
				if (footerLayout == null) {
					// 点击 load more button
					LinearLayout list_footer = new LinearLayout(this);
					Display display = getWindowManager().getDefaultDisplay();
					
					// load more button
					ImageButton button = new ImageButton(this);
					button.setBackgroundResource(R.drawable.bgm_btn16);
					button.setClickable(true);
					// A click on the load-more button goes to a GenrePopClickListener that holds
					// this form.
					button.setOnClickListener(new GenrePopClickListener(this));
					
					// The footer spans the full display width and is 92 pixels high.
					list_footer.setLayoutParams(new AbsListView.LayoutParams(display.getWidth(), 92));
					list_footer.setBackgroundResource(R.color.shop_footer_background);// 背景色同其他区域
					list_footer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					list_footer.addView(
							button, new AbsListView.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
					footerLayout = list_footer;
				}
				
				lv.addFooterView(footerLayout, null, true);
			}
		} else {
			if (footerLayout != null) {
				// The footer is not removed from the list. It is shrunk to 1x1 and set to GONE.
				ViewGroup.LayoutParams lps = footerLayout.getLayoutParams();
				lps.height = 1;
				lps.width = 1;
				footerLayout.setVisibility(View.GONE);
			}
			
			// The empty footer is created and added at most once.
			if (footerEmpty == null) {
				if (footerEmpty == null) {

					LinearLayout list_footer = new LinearLayout(this);
					Display display = getWindowManager().getDefaultDisplay();
					
					list_footer.setBackgroundResource(R.color.mymusic_backgound);// 背景色同其他区域
					list_footer.setLayoutParams(
							new AbsListView.LayoutParams(display.getWidth(), 1));
					
					footerEmpty = list_footer;
				}
				lv.addFooterView(footerEmpty, null, true);
			}
		}
		
		// The first call creates the adapter and registers this form for purchase callbacks. Later
		// calls reload the existing adapter and notify the list of the change.
		popAdapter = (ShopImageListAdapter)getListAdapter();
		
		if (popAdapter == null) {
			popAdapter  = new ShopImageListAdapter(this, shopData);
			
			popAdapter.setListener(this);
			setListAdapter(popAdapter);
		} else {
			popAdapter.reload();
			popAdapter.notifyDataSetChanged();
		}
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
