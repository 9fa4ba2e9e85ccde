/*
 * Keeps the settings form's mediaService and serviceBound fields in step with the media player
 * service binding. Both are set on connect and both are cleared on disconnect, so the form can
 * check serviceBound before it uses mediaService.
 */
package com.drabenia.android.cybgm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drabenia.android.cybgm.media.MediaPlayerServiceStub;

final class SettingServiceConnection implements ServiceConnection {
	final CyBGMSettingForm form;

	SettingServiceConnection(CyBGMSettingForm form) {
		this.form = form;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		form.mediaService = MediaPlayerServiceStub
				.asInterface(service);
		form.serviceBound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		form.mediaService = null;
		form.serviceBound = false;
	}

}
