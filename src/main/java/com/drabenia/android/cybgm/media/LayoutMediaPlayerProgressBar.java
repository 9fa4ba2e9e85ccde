/*
 * Shows playback progress as a seek bar with elapsed and total time labels in mm:ss. The player
 * pushes the duration and position in with setDuration and setProgress, and those pushes are
 * ignored while the user drags the bar. On release, a ProgressUpdateTask applies the new position,
 * seeks the player service and notifies the hosting context. The host must be a CyBGMPlayerForm
 * that implements ProgressListener.
 */
package com.drabenia.android.cybgm.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.R;

public class LayoutMediaPlayerProgressBar extends RelativeLayout
		implements
			View.OnClickListener,
			SeekBar.OnSeekBarChangeListener {

	private int duration = 0;
	int currentProgress = 0;

	ProgressListener listener = null;
	
	Context context;
	SeekBar progressBar = null;
	TextView startTimeView = null;
	private TextView endTimeView = null;
	
	private boolean ignoreUpdates = false;
	private boolean tracking = false;
	private Handler handler;
	
	public LayoutMediaPlayerProgressBar(Context context) {
		this(context, null);
	}

	public LayoutMediaPlayerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.bgmplayer_progressbar, this, true);
		
		// Because the context is cast, this view works only inside a host that implements
		// ProgressListener; any other context throws ClassCastException here.
		listener = (ProgressListener) this.context;
		progressBar = ((SeekBar) findViewById(R.id.progressbar_player_control_progress));
		progressBar.setOnSeekBarChangeListener(this);		
		startTimeView = (TextView) findViewById(R.id.txtview_player_control_starttime);
		endTimeView = (TextView) findViewById(R.id.txtview_player_control_endtime);
		
		handler = new Handler();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	public final void setDuration(int duration) {
		this.duration = duration;
		this.progressBar.setMax(this.duration);
		this.endTimeView.setText(formatTime(this.duration));
	}

	/**
	 * Skipped while the user drags, so playback updates do not move the thumb under the finger.
	 * Values past the duration are clamped: 185000 with a 180000 duration shows 03:00.
	 */
	public final void setProgress(int progress) {
		if (!tracking) {
			if (progress > duration) {
				currentProgress = duration;
			} else {
				currentProgress = progress;
			}
			
			progressBar.setProgress(currentProgress);
			startTimeView.setText(formatTime(currentProgress));
		}
	}

	public final void reset() {
		endTimeView.setText("00:00");
		startTimeView.setText("00:00");
		currentProgress = 0;
		duration = 0;
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
	}

	/**
	 * Truncates to whole seconds and does not wrap minutes into hours: 125500 ms gives 02:05,
	 * 3600000 ms gives 60:00, and zero or negative gives 00:00.
	 */
	static String formatTime(int millis) {
		String text = "";
		if (millis <= 0) {
			text = "00:00";
		} else {
			int minutes = 0;
			int seconds = 0;
			if (millis > 0) {
				seconds = (int) (millis / 1000.0f);
				minutes = (int) (seconds / 60.0f);
				seconds = seconds % 60;
			}
			text = String.format("%02d:%02d", minutes, seconds);
		}
		return text;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 시작시각 업데이트
		startTimeView.setText(formatTime(progress));
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;

	}

	/**
	 * Posting defers the seek until after this touch event has been handled on the view's thread.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tracking = false;
		handler.post(new ProgressUpdateTask(this, (CyBGMPlayerForm) context, seekBar.getProgress()));
	}
}
