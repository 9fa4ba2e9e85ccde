/*
 * Binds shop song rows and also acts as playback listener for its own preview player. Each row
 * gets a title, an artist and album line, a grade icon, an enabled state, a preview progress bar
 * and cover art. Rows come from the pageData children when it is set, otherwise from the record
 * list. Cover images live in a static table keyed by row position, which CoverArtLoadTask fills
 * while refreshing the list as each image arrives. The pressed flag, shared with
 * PreviewTouchListener, holds back refreshes during a touch.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.api.OpenDataSession;
import com.drabenia.android.utils.AppHelper;

import java.util.Hashtable;

public final class ShopImageListAdapter extends BaseAdapter implements PlaybackListener {
	private LayoutInflater inflater = null;
	
	RecordList dataSource = null;
	private Record pageData = null;
	Context context = null;
	
	private Typeface typeface = null;
	
	/**
	 * Cache directory path; the cover task wraps it in a new StringBuilder for each file cache
	 * call.
	 */
	String cacheDir = null;
	private CoverArtLoadTask coverTask = null;
	
	/**
	 * Keys are row positions. The field is static, so all instances share one table, and each new
	 * adapter replaces it with an empty one.
	 */
	static Hashtable<Integer, Bitmap> bitmapCache = null;
	/**
	 * Created in the constructor, so posted runnables run on the looper of the thread that built
	 * the adapter.
	 */
	Handler handler = null;
	boolean pressed = false;
	
	/**
	 * Plays previews; getView compares its song id with each row's link code to decide which row
	 * shows the progress bar.
	 */
	StreamPlayer player = null;
	ShopActionListener listener = null;
	
	public ShopImageListAdapter(Context context, OpenDataSession dataSource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = new Handler();
		
		this.cacheDir = AppHelper.getCachePath(context);
		
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

		this.player = new StreamPlayer(this.context);
		this.player.setPlaybackListener(this);
		
		// Resets the shared cover table for this adapter.
		bitmapCache = new Hashtable<Integer, Bitmap>();
		
		this.pressed = false;
		
		// With a null source no cover task is started and dataSource stays null.
		if (dataSource != null) {
			this.dataSource = (RecordList) dataSource;
			
			this.coverTask = new CoverArtLoadTask(this);
			this.coverTask.execute();
		}
	}
	
	public void setListener(ShopActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// While pressed is true (set by PreviewTouchListener from press until release or cancel),
		// refreshes are dropped, not queued. A cover that arrives then appears only on the next
		// refresh.
		if (this.pressed) {
			return;
		}
		
		this.pressed = false;
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * Counts the pageData children when pageData is set, otherwise the records in the data source.
	 */
	@Override
	public int getCount() {
		return (this.pageData != null) ? pageData.getChildCount() : dataSource.size(); 
	}
		
	/**
	 * Every per-row read in getView goes through here, so rows always come from the same source as
	 * getCount.
	 */
	private Record getPageData(int position) {
		return (this.pageData != null) ? pageData.getChild(position) : dataSource.getItem(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getPageData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.row_shop_image_list, null);
			
			ShopImageRowHolder holder = new ShopImageRowHolder();
			
			holder.container = (RelativeLayout) convertView.findViewById(R.id.layout_list_item);
			
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(this.typeface);
			
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(this.typeface);
			
			holder.loadingIndicator = (ProgressBar) convertView.findViewById(R.id.icon_loading);
			
			holder.cover = (ImageView) convertView.findViewById(R.id.icon);
			
			holder.buyButton = (ImageButton) convertView.findViewById(R.id.buying_button);
			
			holder.previewProgress = (ProgressBar) convertView.findViewById(R.id.progbar_preplay);
			
			convertView.setTag(holder);
		}
		
		ShopImageRowHolder holder = (ShopImageRowHolder) convertView.getTag();
		
		boolean gradeYn = false;
		// A row is graded only when grade_yn is exactly "1", and served only when cy_service_b is
		// exactly "True".
		if (this.getPageData(position).getAttribute("grade_yn").equals("1")) {
			gradeYn = true;
		}
		
		boolean cyServed = false;
		if (this.getPageData(position).getAttribute("cy_service_b").equals("True")) {
			cyServed = true;
		}
		
		String songId = this.getPageData(position).getAttribute("link_code");
		String productSeq = this.getPageData(position).getAttribute("product_seq");
		
		// Builds the second line; for example, artist "A" with album "B" gives "A / B", and a row
		// without an album shows "A" alone.
		StringBuilder builder = new StringBuilder();
		if (this.getPageData(position).getAttribute("album_name") != null) {
			builder.append(this.getPageData(position).getAttribute("artist_name")).append(" / ").append(this.getPageData(position).getAttribute("album_name"));
		}
		else { 
		builder.append(this.getPageData(position).getAttribute("artist_name"));
		}
		
		holder.title.setText(this.getPageData(position).getAttribute("song_name"));
		holder.artist.setText((builder.toString() != null) ? builder.toString() : "");
		
		// Graded rows get the icon, which is dimmed when the song is not served. Ungraded rows
		// have the icon and padding cleared, so a recycled row does not keep an old icon.
		if (gradeYn) {
			if (cyServed) {
				holder.title.setCompoundDrawablePadding(5);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
			} else {
				holder.title.setCompoundDrawablePadding(5);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
			}
		} else {
			holder.title.setCompoundDrawablePadding(0);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		// Served rows get normal colors, enabled controls and new listeners; unserved rows get
		// dimmed colors and are disabled.
		if (cyServed) {
			holder.title.setTextColor(convertView.getResources().getColor(R.color.shop_song_title));
			holder.artist.setTextColor(convertView.getResources().getColor(R.color.shop_artist_name));
			
			holder.buyButton.setEnabled(true);
			// A recycled row may have been disabled for an unserved song.
			holder.container.setEnabled(true);
			
			// The listeners are rebuilt on each bind, so they carry this position's song id,
			// product sequence and grade.
			holder.container.setOnTouchListener(new PreviewTouchListener(this, position, songId, productSeq, gradeYn));
			
			holder.buyButton.setOnClickListener(new BuyButtonClickListener(this, productSeq, gradeYn));
			
			// The click listener makes the row clickable, so it keeps receiving the touch events
			// the preview listener acts on.
			holder.container.setOnClickListener(new ShopItemClickListener(this));
		} else {
			holder.title.setTextColor(convertView.getResources().getColor(R.color.shop_song_title_dimmed));
			holder.artist.setTextColor(convertView.getResources().getColor(R.color.shop_artist_name_dimmed));
			
			holder.buyButton.setEnabled(false);
			
			holder.container.setEnabled(false);
		}
		
		// The row whose song the player holds shows the preview bar in place of the artist line,
		// with the player's duration and position. Each refresh therefore moves the bar forward.
		if (this.player.getSongId().equals(songId)) {
			holder.previewProgress.setVisibility(View.VISIBLE);
			holder.artist.setVisibility(View.GONE);
			
			holder.previewProgress.setMax(this.player.getDuration());
			holder.previewProgress.setProgress(this.player.getPosition());
		} else {
			holder.previewProgress.setVisibility(View.GONE);
			holder.artist.setVisibility(View.VISIBLE);
		}
		
		// A cached, non-null bitmap is shown; otherwise the cover is hidden and the loading
		// spinner is shown.
		if (bitmapCache.containsKey(position)) {
			Bitmap cached = bitmapCache.get(position);
			
			if (cached == null) {
				// This cache entry is invalid. Remove it.
				bitmapCache.remove(position);
			}
			
			if (cached != null) {
				holder.cover.setVisibility(View.VISIBLE);
				holder.loadingIndicator.setVisibility(View.GONE);
				
				holder.cover.setImageBitmap(cached);
			} else {
				holder.cover.setVisibility(View.GONE);
				holder.loadingIndicator.setVisibility(View.VISIBLE);
			}
		} else {
			holder.cover.setVisibility(View.GONE);
			holder.loadingIndicator.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Cancels the stored cover task unless it is already cancelled, then starts a new task that
	 * fetches only the positions missing from the cache.
	 */
	public void reload() {
		if (this.coverTask != null) {
			if (!this.coverTask.isCancelled()) {
				this.coverTask.cancel(true);
			}
		}
		
		CoverArtLoadTask task = new CoverArtLoadTask(this);
		task.execute();
	}

	/**
	 * The refresh goes through the handler, so it runs on the handler's thread whatever thread the
	 * player calls from. Once the player's song id no longer matches a row, the rebind hides that
	 * row's preview bar.
	 */
	@Override
	public void onPlaybackStopped() {
		this.handler.post(new AdapterRefreshRunnable(this));
	}
	
	public void stopPlayer() {
		if (this.player != null) {
			this.player.stopPlayback();
		}
	}
}
