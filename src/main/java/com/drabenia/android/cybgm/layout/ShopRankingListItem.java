/*
 * A ranking list row that shows a rank badge, title, artist/album line, rank-change arrow, buy
 * button and preview progress bar. bind fills the row from a Record: it picks the rank badge by
 * position, the arrow and color from the diff value, and normal or dimmed styling from the service
 * flag. When the service is on, bind attaches ShopRankingTouchListener for playback and
 * ShopRankingBuyClickListener for purchase. Those helpers read and write the row's context,
 * activity, pressed flag and listener. refreshProgress compares the hosting activity's current
 * song with this row's link code.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;

public final class ShopRankingListItem extends RelativeLayout {

	protected String productSeq = null;
	protected String linkCode = null;

	protected Context context = null;
	private Typeface typeface = null;

	protected RelativeLayout listItemLayout = null;
	protected TextView titleView = null;
	protected TextView artistView = null;
	protected ImageButton buyButton = null;
	protected ProgressBar loadingBar = null;
	protected ProgressBar progressBar = null;
	private LinearLayout fluctuationLayout = null;
	private ImageView arrowIcon = null;
	private TextView fluctuationText = null;

	private TextView rankText = null;

	SongPlaybackController activity = null;

	OnRankingPurchaseListener listener = null;

	/**
	 * Press state the touch listener reads and writes across the events of one gesture.
	 */
	boolean pressed = false;

	public ShopRankingListItem(Context context) {
		super(context);
		this.context = context;
		pressed = false;

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

		// The hosting context must implement SongPlaybackController; otherwise this cast throws
		// ClassCastException when the row is built.
		activity = (SongPlaybackController) context;

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with attach set to true, into this view, so the lookups below
		// search the inflated row.
		inflater.inflate(R.layout.row_shop_ranking_list, this, true);

		listItemLayout = (RelativeLayout) findViewById(R.id.layout_list_item);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTypeface(typeface);
		artistView = (TextView) findViewById(R.id.artist);
		artistView.setTypeface(typeface);
		buyButton = (ImageButton) findViewById(R.id.buying_button);
		fluctuationLayout = (LinearLayout) findViewById(R.id.layout_ranking_fluctuation);
		arrowIcon = (ImageView) findViewById(R.id.ranking_fluctuation_arraw);
		fluctuationText = (TextView) findViewById(R.id.ranking_fluctuation);
		progressBar = (ProgressBar) findViewById(R.id.progbar_preplay);
		rankText = (TextView) findViewById(R.id.icon);
	}

	public final void setListener(OnRankingPurchaseListener listener) {
		this.listener = listener;
	}

	/**
	 * Unparseable text, including null, gives 0, because parseInt throws NumberFormatException for
	 * both. Example: "12" gives 12, and "12a" gives 0.
	 */
	private static int parseIntOrZero(String s) {
		int ret = 0;
		try {
			ret = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			// not deal with this
		}
		return ret;
	}

	private static String nullToEmpty(String s) {
		return (s != null) ? s : "";
	}

	public final void bind(Record rcd) {
		if (rcd == null)
			return;

		boolean serviceEnabled;
		boolean adultOnly;

		linkCode = rcd.getAttribute("link_code");
		productSeq = rcd.getAttribute("product_seq");
		// equals is called on the returned values, so cy_service_b and grade_yn must be non-null;
		// only "True" and "1" switch the flags on.
		serviceEnabled = rcd.getAttribute("cy_service_b").equals("True");
		adultOnly = rcd.getAttribute("grade_yn").equals("1");
		String songName = rcd.getAttribute("song_name");
		// Example: artist "A" with album "B" gives "A / B"; no album gives just "A"; no artist
		// with album "B" gives " / B".
		String artistText = ((rcd.getAttribute("album_name") != null) ?
				nullToEmpty(rcd.getAttribute("artist_name")) + " / " + rcd.getAttribute("album_name") :
				nullToEmpty(rcd.getAttribute("artist_name")));

		titleView.setText(songName);
		artistView.setText(artistText);

		String rank = rcd.getAttribute("curr_rank");
		// Ranks up to 3 get bgm_btn20 and higher ranks get bgm_btn20_1. Example: "3" gets btn20
		// and "4" gets btn20_1. A missing or non-numeric rank parses to 0, so it also gets
		// bgm_btn20.
		if (parseIntOrZero(rank) <= 3) {
			rankText.setBackgroundResource(R.drawable.bgm_btn20);
		} else {
			rankText.setBackgroundResource(R.drawable.bgm_btn20_1);
		}
		// The raw rank string is displayed, not the parsed number.
		rankText.setText(rank);

		String fluctuation = rcd.getAttribute("diff");
		int fluctuationArrow;
		int colorId;
		if (fluctuation != null) {
			// A diff of 0, an unparseable diff or a missing diff hides the change layout.
			int fluctuationValue = parseIntOrZero(fluctuation);

			if (fluctuationValue != 0) {
				// The arrow carries the sign, so only the magnitude is shown: diff "-4" shows "4"
				// with the down arrow. Integer.MIN_VALUE stays negative under Math.abs and keeps
				// its minus sign.
				String fluctuationString = Integer.toString(Math.abs(fluctuationValue));

				// Both up and down have a dimmed arrow and color for rows whose service is off.
				if (fluctuationValue > 0) {
					if (serviceEnabled) {
						fluctuationArrow = R.drawable.bgm_arrow_icon03;
						colorId = R.color.shop_ranking_up;
					} else {
						fluctuationArrow = R.drawable.bgm_arrow_icon03_dim;
						colorId = R.color.shop_ranking_up_dimmed;
					}
				} else if (fluctuationValue < 0) {
					if (serviceEnabled) {
						fluctuationArrow = R.drawable.bgm_arrow_icon04;
						colorId = R.color.shop_ranking_down;
					} else {
						fluctuationArrow = R.drawable.bgm_arrow_icon04_dim;
						colorId = R.color.shop_ranking_down_dimmed;
					}
				} else {
					fluctuationArrow = 0;
					colorId = 0;
				}

				fluctuationLayout.setVisibility(View.VISIBLE);
				arrowIcon.setImageResource(fluctuationArrow);
				fluctuationText.setText(fluctuationString);
				fluctuationText.setTextColor(getResources().getColor(colorId));
			} else {
				fluctuationLayout.setVisibility(View.GONE);
			}
		} else {
			fluctuationLayout.setVisibility(View.GONE);
		}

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
			listItemLayout.setOnTouchListener(new ShopRankingTouchListener(this, linkCode, productSeq, adultOnly));
			buyButton.setOnClickListener(new ShopRankingBuyClickListener(this, productSeq, adultOnly));
			listItemLayout.setOnClickListener(new ShopRankingItemClickListener(this));
		} else {
			titleView.setTextColor(getResources().getColor(R.color.shop_song_title_dimmed));
			artistView.setTextColor(getResources().getColor(R.color.shop_artist_name_dimmed));
			buyButton.setEnabled(false);
			listItemLayout.setEnabled(false);
		}
	}

	public final void refreshProgress() {
		// progressBar is null only if the inflated layout lacks progbar_preplay; getSongId() must
		// be non-null because equals is called on it.
		if (progressBar == null)
			return;

		// The bar shows only for the current link code with row type 0, the value the ranking
		// touch listener passes to playSong. The image row checks for 1 instead.
		if (activity.getPlayer().getSongId().equals(linkCode) && activity.getPlayingRowType() == 0) {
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
