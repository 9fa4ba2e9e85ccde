/*
 * A custom top bar view for the music list that inflates three controls and reports taps to one
 * OnMenuItemSelectedListener by view id. The play button (bb2) reports through onClick. The sort
 * label (bb1) and the check box (bb3) report from onTouch, which also gives the label its pressed
 * look and toggles the check box image. Only the AttributeSet constructor inflates the layout. A
 * listener must be set before the user taps, because every report calls it without a null check.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * Top bar of the music list with a sort label (bb1), a play button (bb2) and a check box (bb3).
 * Each one reports its own view id to the OnMenuItemSelectedListener.
 */
public class LayoutMyMusicTopMenu extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	public Context				context				= null;
	
	private TextView 			sortButton 			= null;
	
	private ImageButton 		checkBox 	 		= null;
	
	private ImageButton 		playButton 			= null;
	
	private boolean 			checked 			= false; 
	
	private Typeface 			typeface 			= null;
	
	private OnMenuItemSelectedListener 				listener 			= null;
		
	public LayoutMyMusicTopMenu(Context context){
		super(context);
		this.context = context;
		// Both constructors load the same asset font, which setText applies each time it changes
		// the label.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		
	}

	public LayoutMyMusicTopMenu(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

    	// The one-argument constructor skips this inflation, so all three view fields stay null;
    	// setText tolerates that, but setChecked and the touch handling need this constructor.
    	LayoutInflater.from(context).inflate(R.layout.layout_mymusic_top_menu, this, true);

    	sortButton = (TextView)findViewById(R.id.bb1);
    	sortButton.setOnClickListener(this);
    	sortButton.setOnTouchListener(this);
    	
    	playButton = (ImageButton)findViewById(R.id.bb2);
    	playButton.setOnClickListener(this);
    	
    	checkBox = (ImageButton)findViewById(R.id.bb3);
    	checkBox.setOnClickListener(this);
    	checkBox.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only bb2 is handled here; taps on bb1 and bb3 also reach onClick but fall through the
		// switch, since they are reported from onTouch.
		switch(view.getId()) {
		case R.id.bb2:
			listener.onItemSelected(view.getId());
			break;
		}
	}

	public final void setListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public final void setText(CharSequence text) {
		if(sortButton != null) {
			sortButton.setText(text);
			sortButton.setTypeface(typeface);
		}
	}
	
	/**
	 * Stores the new state and swaps the image: true shows bgm_check_box_check, false shows
	 * bgm_check_box_all.
	 */
	public final void setChecked(boolean checked){
		if(checked){
			this.checked = true;
			checkBox.setImageResource(R.drawable.bgm_check_box_check);
		} else {
			this.checked = false;
			checkBox.setImageResource(R.drawable.bgm_check_box_all);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.bb1){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				
				// The pressed colours last from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or
				// ACTION_OUTSIDE puts back the normal ones.
				sortButton.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_tap));
				sortButton.setBackgroundResource(R.drawable.bgm_sort_btn_tap);

			} else if(event.getAction() == MotionEvent.ACTION_UP){
				sortButton.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_nor));
				sortButton.setBackgroundResource(R.drawable.bgm_sort_btn_nor);

				// The sort label is reported on release, so a cancelled gesture restores the style
				// without notifying the listener.
				listener.onItemSelected(R.id.bb1);	
			
			} else if(event.getAction() == MotionEvent.ACTION_OUTSIDE 
						|| event.getAction() == MotionEvent.ACTION_CANCEL){
				sortButton.setTextColor(getResources().getColor(R.color.mymusic_sorttype_text_nor));
				sortButton.setBackgroundResource(R.drawable.bgm_sort_btn_nor);
			}
		
		} else if(v.getId() == R.id.bb3){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// The toggle happens on press, so by the time ACTION_UP reports bb3 the listener
				// already sees the new state; for example, unchecked becomes checked on DOWN, then
				// UP notifies.
				setChecked(checked? false : true);	
			
			} else if(event.getAction() == MotionEvent.ACTION_UP){
				listener.onItemSelected(R.id.bb3);
			}
		
		} 

		// Returning false leaves the event unconsumed, so the views keep their normal touch and
		// click handling.
		return false;
	}
}
