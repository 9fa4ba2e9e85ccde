/*
 * Binds the application to the app's media player service when the process starts, and unbinds
 * when it terminates. isPlaying and stopPlayback read the service and serviceBound fields, call
 * the remote service only while serviceBound is true, and otherwise return false.
 */
package com.drabenia.android.cybgm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService;

/**
 * app main class
 *
 */
public class CyBGMApp extends Application {
	
	
	
	/****** Life Cycle ******/
	
	@Override
	public void onCreate() {

		// The service is found by an intent whose action is the interface's class name, limited to
		// this app's package by setPackage.
		Intent service = new Intent(ICyBGMMediaPlayerService.class.getName());
		service.setPackage(getPackageName());
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		
		playing = false;
	}



	@Override
	public void onTerminate() {
		
		// remove listener object on unload
		unbindService(serviceConnection);
		serviceConnection = null;
		
		super.onTerminate();
	}

	
	
	/****** Fields & Accessors ******/
	
	
	boolean serviceBound;
	
	private boolean playing;

	
	/**
	 * Remote interface; it is called only when serviceBound is true.
	 */
	public ICyBGMMediaPlayerService service = null;
	public final ICyBGMMediaPlayerService getService() { return service; }

	
	private ServiceConnection serviceConnection = new AppServiceConnection(this); 
	
	
	
	
	/****** API ******/
	
	public final boolean isPlaying() {
		
		playing = false;
		if (serviceBound) {
			try {
				// A RemoteException leaves playing false, so a failed call reads as "not playing".
				playing = service.isMediaPlaying();
			} catch (RemoteException e) {}
		}
		
		return playing;
	}
	
	
	/**
	 * Always returns false, since playing is reset and never set again. loadPlaylist runs only if
	 * stopPlayback did not throw.
	 */
	public final boolean stopPlayback() {

		playing = false;
		if (serviceBound) {
			try {
				service.stopPlayback();
				service.loadPlaylist();
			} catch (RemoteException e) {}
		}
		
		return playing;
	}
	
	
}
