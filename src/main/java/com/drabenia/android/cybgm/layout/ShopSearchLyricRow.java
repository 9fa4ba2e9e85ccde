/*
 * A list row for a song matched by lyrics that shows the title, the artist and album, a lyric
 * snippet, a buy button, and a pre-play progress bar that can take the artist line's place. The
 * Context passed in must implement SongPlaybackController, since the constructor casts it, and
 * that host supplies the player state read by updateProgress. bind fills the views from a Record.
 * For songs in service it attaches touch, buy and click listeners built from the row's song ids;
 * otherwise it dims the text and disables the row and the button. updateProgress and resetProgress
 * toggle between the progress bar and the artist line.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;

public final class ShopSearchLyricRow extends RelativeLayout {

	/**
	 * Record's songSN, handed to the touch and buy listeners.
	 */
	protected String songSn = null;
	/**
	 * Record's songPlay; updateProgress compares it with the player's current song id.
	 */
	protected String songPlay = null;
	protected boolean enabled = true;

	protected Context context = null;
	protected RelativeLayout rowLayout = null;
	protected TextView titleView = null;
	protected TextView artistView = null;
	protected TextView lyricView = null;
	protected ImageButton buyButton = null;
	protected ProgressBar progressBar = null;

	/**
	 * The hosting Context cast to SongPlaybackController; a Context that does not implement it
	 * makes the constructor throw ClassCastException.
	 */
	SongPlaybackController host = null;

	boolean active = false;

	OnPurchaseStartedListener callback = null;
	private Typeface typeface = null;

	public ShopSearchLyricRow(Context context) {
		super(context);
		this.context = context;
		active = false;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		host = (SongPlaybackController)context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_shop_search_lyric_list, this, true);

		rowLayout = (RelativeLayout) findViewById(R.id.layout_list_item);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTypeface(typeface);
		
		artistView = (TextView) findViewById(R.id.artist);
		artistView.setTypeface(typeface);
		
		buyButton = (ImageButton) findViewById(R.id.buying_button);
		progressBar = (ProgressBar) findViewById(R.id.progbar_preplay);
		lyricView = (TextView) findViewById(R.id.textview_lyric);
		lyricView.setTypeface(typeface);
	}

	public final void setCallback(OnPurchaseStartedListener listener) {
		callback = listener;
	}
	
	private static String emptyIfNull(String val) {
		if (val == null)
			return "";
		return val;
	}

	/**
	 * A null record leaves the row unchanged.
	 */
	public final void bind(Record record) {
		if (record != null) {
			String lyric = null;
			String songName = null;
			String text = null;
			boolean isService = false;
			boolean isAdult = false;

			songPlay = record.getAttribute("songPlay");
			songSn = record.getAttribute("songSN");
			lyric = record.getAttribute("lyric");
			// Both flags require the attribute to be present, since equals is called on the
			// returned string; only the exact value "1" counts as true.
			isService = record.getAttribute("songService").equals("1");
			isAdult = record.getAttribute("songAdult").equals("1");
			songName = record.getAttribute("songName");

			// Example: artist X with album Y shows "X / Y", and without an album only "X"; a
			// missing artist becomes empty.
			if (record.getAttribute("albumName") != null) {
				text = emptyIfNull(record.getAttribute("artistName")) + " / " + record.getAttribute("albumName");
			} else {
				text = emptyIfNull(record.getAttribute("artistName"));
			}

			lyricView.setText(lyric);
			titleView.setText(songName);
			artistView.setText(text);

			// Adult songs get the bgm_icon_19x drawable with padding 5, dimmed when out of
			// service; other songs get no icon and zero padding, which clears any icon left from
			// an earlier bind.
			if (isAdult)
				if (isService) {
					titleView.setCompoundDrawablePadding(5);
					titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
				} else {
					titleView.setCompoundDrawablePadding(5);
					titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
				}
			else {
				titleView.setCompoundDrawablePadding(0);
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			if (isService) {
				titleView.setTextColor(getResources().getColor(R.color.shop_song_title));
				artistView.setTextColor(getResources().getColor(R.color.shop_artist_name));
				lyricView.setTextColor(getResources().getColor(R.color.shop_song_title));
				buyButton.setEnabled(true);
				
				// The touch listener gets both ids and the adult flag, and the buy button gets the
				// song number and the adult flag; a click listener is also set on the row layout.
				rowLayout.setOnTouchListener(new ShopSearchLyricTouchListener(this, songPlay, songSn, isAdult));
				buyButton.setOnClickListener(new ShopSearchLyricBuyingClickListener(this, songSn, isAdult));
				rowLayout.setOnClickListener(new EmptyClickListener(this));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.shop_song_title_dimmed));
				artistView.setTextColor(getResources().getColor(R.color.shop_artist_name_dimmed));
				lyricView.setTextColor(getResources().getColor(R.color.shop_song_title_dimmed));
				buyButton.setEnabled(false);
				rowLayout.setEnabled(false);
			}
		}
	}

	/**
	 * The progress bar replaces the artist line only while this row's songPlay is the player's
	 * current one and the playing row type is 3. Max is the duration and progress is the current
	 * position.
	 */
	public final void updateProgress() {
		if (progressBar != null) {
			// getSongId must not return null, since equals is called on it.
			String playingSongId = host.getPlayer().getSongId();
			
			// row type 3: this row's song is being pre-played
			if ((playingSongId.equals(this.songPlay)) && (host.getPlayingRowType() == 3)) {
				progressBar.setVisibility(View.VISIBLE);
				artistView.setVisibility(View.GONE);
				
				progressBar.setMax(host.getPlayer().getDuration());
				progressBar.setProgress(host.getPlayer().getPosition());
			}
			else {
				progressBar.setVisibility(View.GONE);
				artistView.setVisibility(View.VISIBLE);
				// Zeroing max and progress means the bar starts empty the next time it is shown.
				progressBar.setMax(0);
				progressBar.setProgress(0);
			}
		}
	}

	/**
	 * Does the same as updateProgress's idle branch without consulting the host.
	 */
	public final void resetProgress() {
		progressBar.setVisibility(View.GONE);
		artistView.setVisibility(View.VISIBLE);
		
		progressBar.setMax(0);
		progressBar.setProgress(0);
	}
}
