/*
 * Main menu activity. onCreate registers every id in MENU_BUTTONS with the one click handler,
 * whose switch starts the screen for that id. It then queues message 0 on handler, so the notice
 * fetch begins only after onCreate has returned. shouldShowTitle and showNoticeDialog are
 * package-level helpers: the first compares a notice's version against the installed app, and the
 * second shows a notice in a MessagePopup.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.popup.MessagePopup;

/**
 * The main screen and root of the task: one button for each top screen, and the notices shown at
 * start.
 */
public class CyBGM extends Activity implements View.OnClickListener {

	/**
	 * Each id here gets this activity as its click listener; an id without a case in onClick is
	 * registered but does nothing when tapped.
	 */
	private static final int[] MENU_BUTTONS = { R.id.btn_menu_recentplay, R.id.btn_menu_mymusic,
			R.id.btn_menu_minihompy, R.id.btn_menu_album, R.id.btn_menu_mr, R.id.btn_menu_shop,
			R.id.btn_menu_setting };

	private final BgmHandler handler = new BgmHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int id : MENU_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Message 0 of BgmHandler: fetches the notices, which NoticeLoadTask shows by its rules.
	 */
	void loadNotices() {
		new NoticeLoadTask(this, this).execute();
	}

	/**
	 * A notice's title names an app version: the notice is meant for the versions before it.
	 */
	boolean shouldShowTitle(int version) {
		try {
			// Example: installed versionCode 12 with a notice version of 13 gives true; a notice
			// version of 12 or lower gives false.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	void showNoticeDialog(Record notice) {
		MessagePopup popup = new MessagePopup(this);
		popup.setTitle(R.string.alert);
		popup.setMessage(notice.getAttribute("content"));
		popup.setDefaultNegativeText();
		// The listener receives both the notice and the popup it belongs to.
		popup.setCallback(new NoticeButtonListener(this, notice, popup));
		popup.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_menu_recentplay:
			startActivity(new Intent(this, CyBGMRecentPlayMusicForm.class));
			break;
		case R.id.btn_menu_mymusic:
			startActivity(new Intent(this, CyBGMMyMusicForm.class));
			break;
		case R.id.btn_menu_minihompy:
			startActivity(new Intent(this, CyBGMMinihompyMusicForm.class));
			break;
		case R.id.btn_menu_album:
			startActivity(new Intent(this, CyBGMAlbumForm.class));
			break;
		case R.id.btn_menu_mr:
			startActivity(new Intent(this, CyBGMMRForm.class));
			break;
		case R.id.btn_menu_setting:
			startActivity(new Intent(this, CyBGMSettingForm.class));
			break;
		case R.id.btn_menu_shop:
			startActivity(new Intent(this, CyBGMShopForm.class));
			break;
		}
	}
}
