/*
 * Custom title bar view built from layout_top_navigation_bar. setTitle changes its text, and
 * setListener installs the single OnTriggerListener that is called before going home.
 */
package com.drabenia.android.cybgm.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGM;
import com.drabenia.android.cybgm.R;

/**
 * The title bar at the top of each screen. Its home button tells the listener, which stops a
 * playing preview, and returns to the main screen.
 */
public class LayoutTopNavigationBar extends LinearLayout implements View.OnClickListener {
	public Context				context				= null;

	private TextView			titleView			= null;

	private OnTriggerListener	listener			= null;

	public LayoutTopNavigationBar(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;

		// attachToRoot true makes this LinearLayout the parent of the inflated views, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.layout_top_navigation_bar, this, true);

		titleView = (TextView) findViewById(R.id.topnavi_title);
		// A new Typeface is created from the asset each time a bar is constructed.
		titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf"));
		findViewById(R.id.topnavi_home).setOnClickListener(this);
	}

	public final void setListener(OnTriggerListener listener) {
		this.listener = listener;
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onTriggered();
		}
		Intent intent = new Intent(context, CyBGM.class);
		// setFlags must come first: it replaces all flags, so calling it after addFlags would drop
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK lets the start succeed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
