/*
 * A shop search result row that shows a song title and an "artist / album" line, with a buying
 * button and a preview progress bar. bind reads a Record and sets text, the adult icon and
 * colours. For available songs it attaches a new touch listener, buying-click listener and
 * item-click listener, all sharing this row's context, pressed flag, playController and listener.
 * updateProgress compares the controller's current song with this row to show or hide the progress
 * bar. The hosting Context must implement SongPlaybackController.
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

public final class ShopSongListItem extends RelativeLayout {
  protected String songSn = null;
  protected String songPlay = null;
  protected boolean enabled = true;
  protected Context context = null;
  private Typeface typeface = null;
  protected RelativeLayout itemLayout = null;
  protected TextView titleView = null;
  protected TextView artistView = null;
  protected ImageButton buyingButton = null;
  protected ProgressBar progressBar = null;
  SongPlaybackController playController = null;
  /**
   * Shared with ShopSongTouchListener so that a repeated ACTION_DOWN does not restyle the row
   * again before ACTION_UP or ACTION_CANCEL clears it.
   */
  boolean pressed = false;
  OnBuyingStartedListener listener = null;

  public ShopSongListItem(Context context) {
    super(context);
    this.context = context;
    pressed = false;
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
    // The cast throws ClassCastException unless the Context passed in implements
    // SongPlaybackController.
    playController = (SongPlaybackController)context;
    LayoutInflater.from(context).inflate(R.layout.row_shop_search_song_list, this, true);
    this.itemLayout = ((RelativeLayout)findViewById(R.id.layout_list_item));
    this.titleView = ((TextView)findViewById(R.id.title));
    this.titleView.setTypeface(this.typeface);
    this.artistView = ((TextView)findViewById(R.id.artist));
    this.artistView.setTypeface(this.typeface);
    this.buyingButton = ((ImageButton)findViewById(R.id.buying_button));
    this.progressBar = ((ProgressBar)findViewById(R.id.progbar_preplay));
  }

  public final void setListener(OnBuyingStartedListener listener) {
    this.listener = listener;
  }

  /**
   * Turns a missing artist into "" so the concatenation never prints the word "null".
   */
  private static String nonNull(String text) {
    return text == null ? "" : text;
  }

  public final void bind(Record record) {
    // A null record is ignored, so the row keeps whatever it showed before.
    if (record != null) {
      this.songPlay = record.getAttribute("songPlay");
      this.songSn = record.getAttribute("songSN");
      boolean bEnabled;
      // songService and songAdult must be present, because equals is called on them directly; only
      // the value "1" counts as true.
      if (record.getAttribute("songService").equals("1"))
        bEnabled = true;
      else
        bEnabled = false;
      boolean bAdult;
      if (record.getAttribute("songAdult").equals("1"))
        bAdult = true;
      else
        bAdult = false;
      String songName = record.getAttribute("songName");
      String artistName;
      // With artist "A" and album "B" the line reads "A / B"; with no album it is just "A"; with
      // no artist but album "B" it is " / B".
      if (record.getAttribute("albumName") != null)
        artistName = nonNull(record.getAttribute("artistName")) + " / " + record.getAttribute("albumName");
      else
        artistName = nonNull(record.getAttribute("artistName"));
      this.titleView.setText(songName);
      this.artistView.setText(artistName);
      // Adult songs get the 19 icon with 5px padding, dimmed when the song is unavailable; other
      // songs clear the icon and padding so a reused row drops an earlier icon.
      if (bAdult) {
        if (bEnabled) {
          this.titleView.setCompoundDrawablePadding(5);
          this.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
        } else {
          this.titleView.setCompoundDrawablePadding(5);
          this.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
        }
      } else {
        this.titleView.setCompoundDrawablePadding(0);
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
      if (bEnabled) {
        this.titleView.setTextColor(getResources().getColor(R.color.shop_song_title));
        this.artistView.setTextColor(getResources().getColor(R.color.shop_artist_name));
        this.buyingButton.setEnabled(true);
        // Each bind creates new listeners that capture this record's songPlay, songSn and adult
        // flag; the buying listener receives songSn as its product sequence.
        this.itemLayout.setOnTouchListener(new ShopSongTouchListener(this, this.songPlay, this.songSn, bAdult));
        this.buyingButton.setOnClickListener(new ShopSongBuyingClickListener(this, this.songSn, bAdult));
        this.itemLayout.setOnClickListener(new ShopSongItemClickListener(this));
      } else {
        this.titleView.setTextColor(getResources().getColor(R.color.shop_song_title_dimmed));
        this.artistView.setTextColor(getResources().getColor(R.color.shop_artist_name_dimmed));
        // An unavailable song gets dimmed colours and a disabled button and row, so it cannot be
        // bought or played from this row.
        this.buyingButton.setEnabled(false);
        this.itemLayout.setEnabled(false);
      }
    }
  }

  public final void updateProgress() {
    if (this.progressBar != null)
      if ((this.playController.getPlayer().getSongId().equals(this.songPlay)) && (this.playController.getPlayingRowType() == 2)) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.artistView.setVisibility(View.GONE);
        // The bar uses the player's duration as its max and the current position as its progress;
        // for example, duration 200 and position 50 fill a quarter.
        this.progressBar.setMax(this.playController.getPlayer().getDuration());
        this.progressBar.setProgress(this.playController.getPlayer().getPosition());
      } else {
        this.progressBar.setVisibility(View.GONE);
        this.artistView.setVisibility(View.VISIBLE);
        this.progressBar.setMax(0);
        this.progressBar.setProgress(0);
      }
  }

  /**
   * Unlike updateProgress, this does not check for null, so progressBar must exist.
   */
  public final void resetProgress() {
    this.progressBar.setVisibility(View.GONE);
    this.artistView.setVisibility(View.VISIBLE);
    this.progressBar.setMax(0);
    this.progressBar.setProgress(0);
  }
}
