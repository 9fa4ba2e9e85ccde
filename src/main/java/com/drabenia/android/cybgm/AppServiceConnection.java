/*
 * Binds the app to the media player service. On connect it wraps the binder as the service
 * interface and marks the shared CyBGMApp as bound; on disconnect it clears both.
 */
package com.drabenia.android.cybgm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drabenia.android.cybgm.media.MediaPlayerServiceStub;

final class AppServiceConnection implements ServiceConnection {
	final CyBGMApp app;
	
	AppServiceConnection(CyBGMApp app) {
		this.app = app;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.app.service = MediaPlayerServiceStub.asInterface(service);
		this.app.serviceBound = true;
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// The reference and the flag are reset together, so they change in step.
		this.app.service = null;
		this.app.serviceBound = false;
	}
}
