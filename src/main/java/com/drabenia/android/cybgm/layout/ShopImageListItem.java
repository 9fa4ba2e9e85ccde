/*
 * A shop list row that shows a song's title, its artist/album line, cover art, a buy button and a
 * preview progress bar. bind fills the row from a Record and picks normal or dimmed styling from
 * the service flag. When the service is on, bind attaches a ShopImageTouchListener for preview
 * playback and a ShopImageBuyClickListener for purchase. It then starts a ShopImageLoadTask for
 * the cover. Those helpers read and write the row's fields: context, activity, pressed, listener,
 * cacheDir and the views. refreshProgress reads the hosting activity's player so progress shows
 * only while this row's song is playing.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;

public final class ShopImageListItem extends RelativeLayout {

	protected String productSeq = null;
	protected String linkCode = null;
	protected boolean serviceEnabled = true;

	protected Context context = null;
	private Typeface typeface = null;

	protected RelativeLayout listItemLayout = null;
	protected TextView titleView = null;
	protected TextView artistView = null;
	protected ImageView iconView = null;
	protected ImageButton buyButton = null;

	protected ProgressBar iconLoading = null;
	protected ProgressBar progressBar = null;

	private ShopImageLoadTask loadTask = null;

	String cacheDir = null;

	SongPlaybackController activity = null;

	/**
	 * Press state shared with the touch listener, so repeated ACTION_DOWN events do not repaint
	 * the row.
	 */
	boolean pressed = false;

	OnPurchaseListener listener = null;

	public ShopImageListItem(Context context) {
		super(context);
		this.context = context;
		pressed = false;

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		cacheDir = AppHelper.getCachePath(context);

		// The hosting context must implement SongPlaybackController; otherwise this cast throws
		// ClassCastException when the row is built.
		activity = (SongPlaybackController) context;

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with attach set to true, into this view, so the findViewById
		// calls below search the inflated row.
		inflater.inflate(R.layout.row_shop_image_list, this, true);

		listItemLayout = (RelativeLayout) findViewById(R.id.layout_list_item);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTypeface(typeface);
		artistView = (TextView) findViewById(R.id.artist);
		artistView.setTypeface(typeface);
		iconView = (ImageView) findViewById(R.id.icon);
		buyButton = (ImageButton) findViewById(R.id.buying_button);
		iconLoading = (ProgressBar) findViewById(R.id.icon_loading);
		progressBar = (ProgressBar) findViewById(R.id.progbar_preplay);
	}

	public final void setListener(OnPurchaseListener listener) {
		this.listener = listener;
	}

	private static String nullToEmpty(String s) {
		return s != null ? s : "";
	}

	public final void bind(Record rcd) {
		if (rcd == null)
			return;

		boolean adultOnly;

		linkCode = rcd.getAttribute("link_code");
		productSeq = rcd.getAttribute("product_seq");
		// equals is called on the returned values, so cy_service_b and grade_yn must be non-null;
		// only "True" and "1" switch the flags on.
		serviceEnabled = rcd.getAttribute("cy_service_b").equals("True");
		adultOnly = rcd.getAttribute("grade_yn").equals("1");
		String iconPath = rcd.getAttribute("coverart_front");
		String songName = rcd.getAttribute("song_name");
		// Example: artist "A" with album "B" gives "A / B"; no album gives just "A"; no artist
		// with album "B" gives " / B".
		String artistText = ((rcd.getAttribute("album_name") != null) ?
				nullToEmpty(rcd.getAttribute("artist_name")) + " / " + rcd.getAttribute("album_name") :
				nullToEmpty(rcd.getAttribute("artist_name")));

		titleView.setText(songName);
		artistView.setText(artistText);

		// Adult-only rows get the bgm_icon_19x badge left of the title, using the dim version when
		// the service is off; other rows clear any drawable left by an earlier bind.
		if (adultOnly) {
			if (serviceEnabled) {
				titleView.setCompoundDrawablePadding(5);
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
			} else {
				titleView.setCompoundDrawablePadding(5);
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
			}
		} else {
			titleView.setCompoundDrawablePadding(0);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// The playback and buy listeners are attached only when the service flag is on; otherwise
		// the buy button and the item layout are disabled.
		if (serviceEnabled) {
			titleView.setTextColor(getResources().getColor(R.color.shop_song_title));
			artistView.setTextColor(getResources().getColor(R.color.shop_artist_name));
			buyButton.setEnabled(true);
			listItemLayout.setOnTouchListener(new ShopImageTouchListener(this, linkCode, productSeq, adultOnly));
			buyButton.setOnClickListener(new ShopImageBuyClickListener(this, productSeq, adultOnly));
			listItemLayout.setOnClickListener(new ShopImageItemClickListener(this));
		} else {
			titleView.setTextColor(getResources().getColor(R.color.shop_song_title_dimmed));
			artistView.setTextColor(getResources().getColor(R.color.shop_artist_name_dimmed));
			buyButton.setEnabled(false);
			listItemLayout.setEnabled(false);
		}

		// Each bind starts a new cover load; the icon appears once the task publishes the bitmap
		// on the UI thread.
		loadTask = new ShopImageLoadTask(this);
		loadTask.execute(iconPath);
	}

	public final void refreshProgress() {
		// progressBar is null only if the inflated layout lacks progbar_preplay; getSongId() must
		// be non-null because equals is called on it.
		if (progressBar == null)
			return;

		// The bar replaces the artist line only while this row's link code is the player's current
		// one and the playing row type is 1. That is the value the image touch listener passes to
		// playSong.
		if (activity.getPlayer().getSongId().equals(linkCode) && activity.getPlayingRowType() == 1) {
			progressBar.setVisibility(View.VISIBLE);
			artistView.setVisibility(View.GONE);

			// The max is the player's duration and the progress is its position, so the bar fills
			// in proportion to how far the song has played.
			progressBar.setMax(activity.getPlayer().getDuration());
			progressBar.setProgress(activity.getPlayer().getPosition());
		} else {
			progressBar.setVisibility(View.GONE);
			artistView.setVisibility(View.VISIBLE);

			progressBar.setMax(0);
			progressBar.setProgress(0);
		}
	}

	/**
	 * Forces the idle state from refreshProgress's else branch, whatever the player is doing.
	 */
	public final void resetProgress() {
		progressBar.setVisibility(View.GONE);
		artistView.setVisibility(View.VISIBLE);

		progressBar.setMax(0);
		progressBar.setProgress(0);
	}

}
