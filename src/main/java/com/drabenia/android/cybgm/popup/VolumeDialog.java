/*
 * Volume popup for the music stream, with a seek bar and a speaker button that mutes and restores.
 * Every volume change goes through onProgressChanged, which sets the stream volume, saves the
 * level through CyBGMPlayerForm and updates the speaker state. Key presses and the speaker button
 * only move the seek bar, or set the level and move the bar. While the window has focus, a Timer
 * running VolumeHideTask closes the dialog after about two idle seconds. Touches reset
 * hideCounter, and the touching flag keeps the dialog open during a drag.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.R;

import java.util.Timer;

public final class VolumeDialog extends Dialog implements
    SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
  private RelativeLayout volumeLayout;
  private SeekBar volumeSeekBar = null;
  private ImageButton speakerButton = null;
  private Context context = null;
  private AudioManager audioManager;
  private int maxVolume;
  /**
   * Tracks the seek bar position; onProgressChanged keeps the two in step.
   */
  private int currentVolume;
  /**
   * Level the speaker button restores when unmuting; it is replaced by the current level on mute.
   */
  public int savedVolume;
  public int defaultVolume;

  public VolumeDialog(Context context) {
    super(context, R.style.Transparent);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    super.setContentView(R.layout.popup_mediaplayer_volume);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    volumeLayout = ((RelativeLayout) findViewById(R.id.layout_volume));

    speakerButton = ((ImageButton) findViewById(R.id.imgbutton_volume_speaker));
    speakerButton.setOnTouchListener(this);

    volumeSeekBar = ((SeekBar) findViewById(R.id.seekbar_volume));

    audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    savedVolume = CyBGMPlayerForm.loadVolumeLevel(context);
    // Fallback when unmuting with savedVolume 0: half the max, so 15 gives 7; if halving gives 0,
    // 5 is used instead.
    defaultVolume = (maxVolume / 2);
    if (defaultVolume == 0)
      defaultVolume = 5;

    volumeSeekBar.setMax(maxVolume);
    volumeSeekBar.setProgress(currentVolume);
    // Registered once the bar holds the current volume, so opening leaves the volume as it is.
    volumeSeekBar.setOnSeekBarChangeListener(this);

    // A selected speaker stands for volume 0.
    if (currentVolume == 0)
      speakerButton.setSelected(true);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    // The hide timer runs only while the dialog has focus and stops when focus is lost.
    this.setHideTimerEnabled(hasFocus);
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * A touch 10 or more pixels beyond the volume layout's bounds cancels the dialog. For example,
   * with a 200-pixel-wide layout, x of 210 cancels and 209 does not. The event is dispatched in
   * both cases.
   */
  public final boolean dispatchTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if ((x <= -10) || (x >= this.volumeLayout.getWidth() + 10) || (y <= -10)
        || (y >= this.volumeLayout.getHeight() + 10))
      super.cancel();
    return super.dispatchTouchEvent(event);
  }

  public final boolean onTouch(View view, MotionEvent event) {
    int resId = view.getId();

    // Any touch on the speaker resets the idle count.
    bumpHideCounter(0);

    // While touching is true, the timer will not close the dialog.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touching = true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (resId == R.id.imgbutton_volume_speaker) {
        // Unmute: restore savedVolume, or defaultVolume when that is 0, then move the bar, whose
        // callback applies the same level again.
        if (currentVolume == 0) {
          if (savedVolume == 0)
            currentVolume = defaultVolume;
          else {
            currentVolume = savedVolume;
          }
          speakerButton.setSelected(false);
          this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
              currentVolume, 0);
          CyBGMPlayerForm.saveVolumeLevel(context, currentVolume);
          volumeSeekBar.setProgress(currentVolume);
        } else {
          // Mute: remember the level, then setProgress(0) makes onProgressChanged set the stream
          // to 0 and save it.
          savedVolume = currentVolume;
          speakerButton.setSelected(true);
          this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
              currentVolume, 0);
          volumeSeekBar.setProgress(0);
        }
      }
      this.touching = false;
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      this.touching = false;
    }

    return false;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    // Reached by user drags and by setProgress from the speaker button and volume keys alike, so
    // this is where the level is applied and saved.
    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    currentVolume = progress;
    CyBGMPlayerForm.saveVolumeLevel(context, currentVolume);
    if (currentVolume == 0)
      speakerButton.setSelected(true);
    else {
      speakerButton.setSelected(false);
    }
    this.bumpHideCounter(0);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
    this.touching = true;
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
    this.touching = false;
    bumpHideCounter(0);
  }

  /**
   * Non-null only while the hide timer is running.
   */
  private Timer hideTimer = null;
  /**
   * Ticks since the last interaction; VolumeHideTask closes the dialog once this exceeds 1.
   */
  int hideCounter = 0;
  boolean touching = false;

  /**
   * Passing 0 resets the count; any other value adds exactly one, whatever its size. The lock is
   * shared with setHideTimerEnabled.
   */
  void bumpHideCounter(int nDiff) {
    synchronized (this) {
      if (nDiff == 0)
        this.hideCounter = 0;
      else
        this.hideCounter += 1;
    }
  }

  @Override
  public final void cancel() {
    // Stops the timer before closing, so no further tick acts on the closed dialog.
    setHideTimerEnabled(false);

    super.cancel();
  }

  @Override
  public final void dismiss() {
    setHideTimerEnabled(false);

    super.dismiss();
  }

  private void setHideTimerEnabled(boolean enabled) {
    synchronized (this) {
      if (enabled) {
        // Creating a timer only when none exists stops repeated focus gains from starting a second
        // one. The first tick comes after one second, then one every second.
        if (this.hideTimer == null) {
          this.hideTimer = new Timer();
          this.hideTimer.schedule(new VolumeHideTask(this), 1000L, 1000L);
        }
      } else if (!enabled && (this.hideTimer != null)) {
        // A cancelled java.util.Timer cannot schedule again, so it is dropped and a new one is
        // made on the next focus gain.
        this.hideTimer.cancel();
        this.hideTimer = null;
      }
    }
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean retValue = true;
    switch (keyCode) {
    // Volume keys move the bar one step within 0 to maxVolume and are consumed; for example,
    // volume down at 0 does nothing.
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      if (currentVolume > 0) {
        volumeSeekBar.setProgress(--currentVolume);
      }
      break;
    case KeyEvent.KEYCODE_VOLUME_UP:
      if (currentVolume < maxVolume) {
        volumeSeekBar.setProgress(++currentVolume);
      }
      break;
    default:
      // Other keys get the default handling.
      retValue = super.onKeyDown(keyCode, event);
    }
    return retValue;
  }
}
