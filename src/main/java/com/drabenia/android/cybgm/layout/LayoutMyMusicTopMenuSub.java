/*
 * A sort bar with one label (bb1) that shows a pressed style while touched and calls
 * OnSortSelectedListener.onSortSelected when the finger lifts. Only the AttributeSet constructor
 * inflates the layout and wires the label. A listener must be set first, because ACTION_UP calls
 * it without a null check.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public class LayoutMyMusicTopMenuSub extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	public Context				context				= null;
	
	private TextView 			titleView 			= null;
	
	private Typeface 			typeface 			= null;
	
	private OnSortSelectedListener				listener			= null;
	
	public LayoutMyMusicTopMenuSub(Context context){
		super(context);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
	}

	public LayoutMyMusicTopMenuSub(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

    	// Without this inflation, made only here, titleView stays null; setText checks for that
    	// and returns quietly.
    	LayoutInflater.from(context).inflate(R.layout.layout_mymusic_top_menu_sub, this, true);
	
    	titleView = (TextView)findViewById(R.id.bb1);
    	titleView.setOnTouchListener(this);
    	titleView.setOnClickListener(this);
	}

	public final void setListener(OnSortSelectedListener listener) {
		this.listener = listener;
	}
	
	public final void setText(CharSequence text) {
		if(titleView != null){
			titleView.setText(text);
			titleView.setTypeface(typeface);
		}
	}

	/**
	 * Intentionally empty: selection is reported from onTouch on ACTION_UP, not from the click.
	 */
	@Override
	public void onClick(View view) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.bb1){
			// The tap colours and background stay until ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE
			// restores the normal ones.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				
				titleView.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_tap));
				titleView.setBackgroundResource(R.drawable.bgm_sort_btn_tap);

			} else if(event.getAction() == MotionEvent.ACTION_UP){
				titleView.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_nor));
				titleView.setBackgroundResource(R.drawable.bgm_sort_btn_nor);

				listener.onSortSelected();	
			
			} else if(event.getAction() == MotionEvent.ACTION_OUTSIDE 
						|| event.getAction() == MotionEvent.ACTION_CANCEL){
				titleView.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_nor));
				titleView.setBackgroundResource(R.drawable.bgm_sort_btn_nor);
			}
		
		} 

		// Returning false lets the label continue its own touch processing, so the click listener
		// still runs after a tap.
		return false;
	}
}
