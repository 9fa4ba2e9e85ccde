/*
 * Exposes the playback service to bound clients. Each method forwards to the
 * CyBGMMediaPlayerService held through a weak reference, except isMediaPlaying, which reads the
 * service's static flag. Callback registration goes to the service's callbacks list, which
 * CallbackBroadcastHandler walks to push loading, playlist and playback events back to the same
 * clients. Every forwarding call requires the service to still be reachable, because get() returns
 * null once it has been collected.
 */
package com.drabenia.android.cybgm.media;

import java.lang.ref.WeakReference;

public final class ServiceBinder extends MediaPlayerServiceStub {
    /**
     * The weak reference means this binder does not keep the service reachable on its own.
     */
    private WeakReference<CyBGMMediaPlayerService> serviceRef;

    public ServiceBinder(CyBGMMediaPlayerService appService) {
        serviceRef = new WeakReference<CyBGMMediaPlayerService>(appService);
    }

    @Override
    public final int getPlayState() {
        return serviceRef.get().getPlayState();
    }

    @Override
    public final int getCurrentPosition() {
        return serviceRef.get().getCurrentPosition();
    }

    @Override
    public final boolean isMediaPlaying() {
        // Static on the service, so this answers without dereferencing serviceRef.
        return CyBGMMediaPlayerService.isMediaPlaying();
    }

    @Override
    public final boolean play() {
        return serviceRef.get().play();
    }

    @Override
    public final boolean playAt(int where) {
        return serviceRef.get().playAt(where);
    }

    @Override
    public final boolean isPaused() {
        return serviceRef.get().isPaused();
    }

    @Override
    public final boolean playNext() {
        return serviceRef.get().playNext();
    }

    @Override
    public final boolean playPrevious() {
        return serviceRef.get().playPrevious();
    }

    @Override
    public final boolean pausePlayback() {
        return serviceRef.get().pausePlayback();
    }

    @Override
    public final void stopPlayback() {
        serviceRef.get().stopPlayback();
    }

    @Override
    public final void setRepeatMode(int mode) {
        serviceRef.get().setRepeatMode(mode);
    }

    @Override
    public final void seekTo(int position) {
        serviceRef.get().seekTo(position);
    }

    @Override
    public final int getDuration() {
        return serviceRef.get().getDuration();
    }

    @Override
    public final int getCurrentIndex() {
        // Returns the service's currentIndex field directly rather than going through a service
        // method.
        return serviceRef.get().currentIndex;
    }

    @Override
    public final DataSong getCurrentSong() {
        return serviceRef.get().getCurrentSong();
    }

    @Override
    public final DataSong getPreviousSong() {
        return serviceRef.get().getPreviousSong();
    }

    @Override
    public final DataSong getNextSong() {
        return serviceRef.get().getNextSong();
    }

    @Override
    public final void shufflePlaylist() {
        serviceRef.get().shufflePlaylist();
    }

    @Override
    public final void loadPlaylist() {
        serviceRef.get().loadPlaylist();
    }

    @Override
    public final void selectSong(int index) {
        serviceRef.get().selectSong(index);
    }

    @Override
    public final int getPlaylistState() {
        return serviceRef.get().getPlaylistState();
    }

    @Override
    public final boolean resumePlayback() {
        return serviceRef.get().resumePlayback();
    }

    @Override
    public final int getRepeatMode() {
        return serviceRef.get().getRepeatMode();
    }

    @Override
    public final int getPlaylistSize() {
        return serviceRef.get().getPlaylistSize();
    }

    @Override
    public final int getBufferPercent() {
        return serviceRef.get().getBufferPercent();
    }

    @Override
    public final void registerCallback(ICyBGMMediaPlayerServiceCallback callback) {
        // A null callback is dropped without reaching the list; the same rule applies to
        // unregisterCallback.
        if (callback != null) {
            serviceRef.get().callbacks.register(callback);
        }
    }

    @Override
    public final void unregisterCallback(ICyBGMMediaPlayerServiceCallback callback) {
        if (callback != null) {
            serviceRef.get().callbacks.unregister(callback);
        }
    }

    @Override
    public final boolean isStopped() {
        return serviceRef.get().isStopped();
    }
}
