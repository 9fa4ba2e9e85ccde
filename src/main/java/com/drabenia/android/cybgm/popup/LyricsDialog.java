/*
 * Shows a song's lyrics in a popup. onCreate builds the views and starts a LyricsLoadTask with the
 * link code; when the task finishes it either calls showLyrics or shows the no-data panel. The
 * progress panel, no-data panel, scroll view and text views are package-visible so the task can
 * switch between them. A tap on the main, scroll or no-data layout cancels the dialog, and so does
 * any touch 20 or more pixels beyond the main layout.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.RecordList;

public final class LyricsDialog extends Dialog implements View.OnClickListener {
  private Typeface lyricsTypeface = null;
  Context context;
  /**
   * Sent by LyricsLoadTask as the link_code request parameter.
   */
  String linkCode;

  /**
   * Overwritten by the task with the parsed response; showLyrics reads only its first record.
   */
  public RecordList lyrics = null;
  private LyricsLoadTask loadTask = null;

  private LinearLayout mainLayout = null;

  RelativeLayout progressLayout = null;
  RelativeLayout noDataLayout = null;
  private LinearLayout scrollLayout = null;
  ScrollView lyricsScrollView = null;
  TextView lyricsText = null;
  TextView noDataText = null;
  private TextView titleText = null;

  public LyricsDialog(Context context, String linkCode) {
    super(context, R.style.Transparent);
    this.context = context;
    this.linkCode = linkCode;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because the window accepts feature requests only before
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    lyricsTypeface = Typeface.createFromAsset(context.getAssets(),
        "fonts/YDYGO540.ttf");
    // The context is cast to Activity to turn its progress bar on, so this dialog must be created
    // with an Activity.
    super.setContentView(R.layout.popup_mediaplayer_lyrics);
    ((Activity) context).setProgressBarVisibility(true);

    this.mainLayout = ((LinearLayout) findViewById(R.id.layout_main));
    this.mainLayout.setOnClickListener(this);

    this.titleText = ((TextView) findViewById(R.id.textview_title_lyrics));
    this.titleText.setTypeface(this.lyricsTypeface);

    this.progressLayout = ((RelativeLayout) findViewById(R.id.layout_lyrics_progressbar));
    this.noDataLayout = ((RelativeLayout) findViewById(R.id.lyout_lyrics_nodata));
    this.noDataLayout.setOnClickListener(this);
    this.noDataText = ((TextView) findViewById(R.id.textview_nodata));
    this.noDataText.setTypeface(this.lyricsTypeface);

    this.scrollLayout = ((LinearLayout) findViewById(R.id.scrollview_lyrics_layout));
    this.scrollLayout.setOnClickListener(this);
    this.lyricsScrollView = ((ScrollView) findViewById(R.id.scrollview_lyrics));
    this.lyricsText = ((TextView) findViewById(R.id.textview_lyrics));
    this.lyricsText.setTypeface(this.lyricsTypeface);

    // Starts empty and is overwritten only when the task parses a response without error.
    this.lyrics = new RecordList();
    this.loadTask = new LyricsLoadTask(this);
    // No task parameter is read, so an empty array is passed.
    this.loadTask.execute(new String[0]);
  }

  // Shows the first loaded record: the lyric text, or the no-data message for codes "0" and "2".
  void showLyrics() {
    // Hides the progress panel that onPostExecute made visible just before this call.
    this.progressLayout.setVisibility(View.GONE);
    // The caller must ensure at least one record exists; LyricsLoadTask checks size() > 0 before
    // calling.
    String code = this.lyrics.getItem(0).getAttribute("code");
    Log.i("lylics_code", code);
    String lyricText = this.lyrics.getItem(0).getAttribute("lyric");
    if (code.equals("0") || code.equals("2")) {
      this.noDataLayout.setVisibility(View.VISIBLE);
      this.noDataText.setText(lyricText);
    } else {
      this.lyricsScrollView.setVisibility(View.VISIBLE);
      // For example, "one<br>two" is shown as "one" and "two" on separate lines.
      lyricText = lyricText.replaceAll("<br>", "\n");
      this.lyricsText.setText(lyricText);
    }
  }

  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Only these three layouts cancel the dialog; clicks from any other view do nothing.
   */
  public final void onClick(View v) {
    int resId = v.getId();
    if ((resId == R.id.layout_main)
        || (resId == R.id.scrollview_lyrics_layout)
        || (resId == R.id.lyout_lyrics_nodata)) {
      super.cancel();
    }
  }

  /**
   * Touches are compared with the main layout's size plus a 20-pixel margin. For example, with a
   * 300-pixel-wide layout, x of 320 cancels and x of 319 does not. The event is dispatched in both
   * cases.
   */
  public final boolean dispatchTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if ((x <= -20) || (x >= this.mainLayout.getWidth() + 20) || (y <= -20)
        || (y >= this.mainLayout.getHeight() + 20))
      super.cancel();
    return super.dispatchTouchEvent(event);
  }
}
