/*
 * Confirmation screen shown after a purchase, filled only from the intent extras. onCreate copies
 * the extras into fields, shows one of two button rows depending on isMobileEnable, and removes
 * the play button when no link code arrived. Play starts a BuyingCompletedTask for this activity;
 * play-later and back both finish the activity.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;

public class CyBGMShopBuyingCompletedForm extends Activity implements View.OnClickListener {

	protected Context context;

	protected String songName;
	protected String songShortInfo;
	protected String artistName;
	protected String albumName;
	protected String coverArtFront;
	protected String productSeq;
	protected String gradeYn;
	protected String linkCode;
	/**
	 * Reset to false before the extras are read, so with no extras bundle the non-mobile button
	 * row is shown.
	 */
	public boolean mobileEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		mobileEnabled = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The keys match those written by CyBGMShopBuyingForm.openBuyingCompleted. Each key
			// that is absent leaves its field null.
			linkCode = (String) extras.get("link_code");
			productSeq = (String) extras.get("product_seq");
			songName = (String) extras.get("song_name");
			songShortInfo = (String) extras.get("song_short_info");
			artistName = (String) extras.get("artist_name");
			albumName = (String) extras.get("album_name");
			coverArtFront = (String) extras.get("coverart_front");
			gradeYn = (String) extras.get("grade_yn");
			// getBoolean returns false when the key is missing.
			mobileEnabled = extras.getBoolean("isMobileEnable");
		}

		setContentView(R.layout.shop_buying_completed);

		LayoutTopNavigationBar topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(this.getResources().getText(R.string.shop_main_title));
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
		LinearLayout buttonLayout2 = (LinearLayout) findViewById(R.id.layout_button2);

		if (mobileEnabled) {
			buttonLayout.setVisibility(View.VISIBLE);
			buttonLayout2.setVisibility(View.GONE);
		} else {
			buttonLayout2.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}

		ImageButton buttonPlay = (ImageButton) findViewById(R.id.button_play);
		// With no link_code the play button is removed, so a button_play click reaches onClick
		// only when linkCode is set.
		if (linkCode != null) {
			buttonPlay.setOnClickListener(this);
		} else {
			buttonPlay.setVisibility(View.GONE);
		}
		ImageButton buttonPlayLater = (ImageButton) findViewById(R.id.button_play_later);
		buttonPlayLater.setOnClickListener(this);
		ImageButton buttonBack = (ImageButton) findViewById(R.id.button_back);
		buttonBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_play:
			BuyingCompletedTask buyingCompletedTask = new BuyingCompletedTask(this);
			buyingCompletedTask.execute();
			break;
		// Both cases fall through to the same finish call.
		case R.id.button_play_later:
		case R.id.button_back:
			finish();
			break;
		}
	}
}
