/*
 * Drives the music player screen. It signs the user in if needed, binds to
 * ICyBGMMediaPlayerService and keeps a copy of the service's playlist state in its own fields.
 * Button taps and recognised swipe gestures post runnables on a handler after short delays;
 * postRunnable drops any pending copy first. Static helpers such as moveToNext, playSongAt and
 * refreshPlaybackState copy the index, songs, playlist size and repeat mode from the service.
 * showSongInfo, loadAlbumImage and updateProgress then paint those values. While the window has
 * focus, a shared timer runs a PlayerUpdateTimerTask every second.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.media.DataSong;
import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService;
import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallback;
import com.drabenia.android.cybgm.media.LayoutMediaPlayerProgressBar;
import com.drabenia.android.cybgm.media.ProgressListener;
import com.drabenia.android.cybgm.popup.LoadingDialog;
import com.drabenia.android.cybgm.popup.LyricsDialog;
import com.drabenia.android.cybgm.popup.VolumeDialog;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;

import java.util.ArrayList;
import java.util.Timer;

public class CyBGMPlayerForm extends Activity implements GestureOverlayView.OnGesturePerformedListener,
        View.OnClickListener, ProgressListener {

    /**
     * Static, so one timer serves all instances of this screen; onWindowFocusChanged creates and
     * cancels it while holding the instance lock.
     */
    private static Timer positionTimer;
    ImageView albumImageView;
    ImageView adultIconView;
    RelativeLayout coverLayout;
    BitmapDrawable albumDrawable;
    TextView songTitleText;
    TextView artistNameText;
    private ImageButton homeButton;
    private ImageButton forwardButton;
    private ImageButton playButton;
    private ImageButton rewindButton;
    private ImageButton volumeButton;
    ImageButton repeatButton;
    ImageButton shuffleButton;
    private ImageButton playlistButton;
    private ImageButton lyricsButton;
    ProgressBar bufferProgress;
    LayoutMediaPlayerProgressBar playProgressBar;
    Context context;
    /**
     * Null until the service connection sets it; the static helpers that call it check bound
     * first.
     */
    ICyBGMMediaPlayerService playerService;
    RelativeLayout noDataLayout;
    boolean bound;
    private ServiceConnection serviceConnection;
    ICyBGMMediaPlayerServiceCallback serviceCallback;
    Handler handler;
    private Bundle extras;
    VolumeDialog volumeDialog;
    LoadingDialog loadingPopup;
    LyricsDialog lyricsDialog;
    private GestureLibrary library;
    private Typeface typeface;
    /**
     * Cover id last handed to PlayerAlbumArtThread; loadAlbumImage starts a new load only when the
     * current song's cover differs from it.
     */
    String currentAlbumId;
    PlayPauseTask playRunnable;
    private NextTrackTask nextRunnable;
    private PrevTrackTask prevRunnable;
    private ShowVolumeTask volumeRunnable;
    private ToggleRepeatTask repeatRunnable;
    private OpenPlayListTask playlistRunnable;
    private ShowLyricsTask lyricsRunnable;
    SyncPlayStateTask syncPlayStateRunnable;
    UpdateProgressTask updateProgressRunnable;
    PlayerResetRunnable resetRunnable;
    DataSong currentSong;
    DataSong nextSong;
    DataSong prevSong;
    /**
     * Set from the setplaylist extra in initialize; nothing else in this class reads or clears it.
     */
    boolean playlistPending;
    int startIndex;
    boolean hasPlaybackState;
    boolean isPlaying;
    /**
     * False from the constructor, and nothing in this class sets it, so back presses here are
     * ignored.
     */
    boolean backExitAllowed;
    int repeatMode;
    /**
     * -1 until the service reports a current index.
     */
    int currentIndex;
    int playlistCount;
    boolean autoPlay;

    public CyBGMPlayerForm() {
        super();
        bound = false;
        // The connection and callback exist before onCreate, so bindService and unregisterCallback
        // receive the same objects for the screen's whole life.
        serviceConnection = new PlayerServiceConnection(this);
        serviceCallback = new PlayerPlaybackListener(this);
        playlistPending = false;
        startIndex = 0;
        hasPlaybackState = false;
        isPlaying = false;
        backExitAllowed = false;
        repeatMode = 0;
        currentAlbumId = "";
        playlistCount = 0;
        currentIndex = -1;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        context = this;
        setContentView(R.layout.bgmplayer);

        AccountDataStore.getInstance();
        // When signed out, the layout is shown but initialize is skipped; onActivityResult runs it
        // after a successful sign-in.
        if (!AccountDataStore.isLoggedIn(this)) {
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, 0);
            overridePendingTransition(0, 0);
            return;
        } else {
            initialize();
        }
    }

    private void initialize() {
        // Reached from onCreate when signed in, or from onActivityResult after sign-in. Every
        // view, the handler and the runnables are set up before bindService is called.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        library = GestureLibraries.fromRawResource(this, R.raw.gestures);
        // load reads the gesture set from R.raw.gestures, which onGesturePerformed matches
        // against.
        library.load();
        homeButton = (ImageButton) findViewById(R.id.imgbtn_topnavi_home);
        homeButton.setOnClickListener(this);
        adultIconView = (ImageView) findViewById(R.id.imgview_player_control_adult_icon);
        songTitleText = (TextView) findViewById(R.id.txtview_player_control_song_title);
        songTitleText.setTypeface(typeface);
        artistNameText = (TextView) findViewById(R.id.txtview_player_control_artist_name);
        artistNameText.setTypeface(typeface);
        playButton = (ImageButton) findViewById(R.id.imgbtn_player_control_play);
        playButton.setOnClickListener(this);
        forwardButton = (ImageButton) findViewById(R.id.imgbtn_player_control_fwd);
        forwardButton.setOnClickListener(this);
        rewindButton = (ImageButton) findViewById(R.id.imgbtn_player_control_rew);
        rewindButton.setOnClickListener(this);
        volumeButton = (ImageButton) findViewById(R.id.imgbtn_player_control_volume);
        volumeButton.setOnClickListener(this);
        repeatButton = (ImageButton) findViewById(R.id.imgbtn_player_control_middle1);
        repeatButton.setOnClickListener(this);
        shuffleButton = (ImageButton) findViewById(R.id.imgbtn_player_control_middle2);
        shuffleButton.setOnClickListener(this);
        playlistButton = (ImageButton) findViewById(R.id.imgbtn_player_control_middle3);
        playlistButton.setOnClickListener(this);
        lyricsButton = (ImageButton) findViewById(R.id.imgbtn_player_control_middle4);
        lyricsButton.setOnClickListener(this);
        playProgressBar = (LayoutMediaPlayerProgressBar) findViewById(R.id.prgbar_player_control_playstatus);
        albumImageView = (ImageView) findViewById(R.id.imgview_player_album_image);
        bufferProgress = (ProgressBar) findViewById(R.id.progress_loading_buffer);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_player_cover_nodata);
        coverLayout = (RelativeLayout) findViewById(R.id.layout_player_cover);
        GestureOverlayView gesturesview = (GestureOverlayView) findViewById(R.id.gestures);
        gesturesview.addOnGesturePerformedListener(this);
        gesturesview.setGestureVisible(false);
        handler = new PlayerAlbumArtHandler(this);
        playRunnable = new PlayPauseTask(this);
        nextRunnable = new NextTrackTask(this);
        prevRunnable = new PrevTrackTask(this);
        volumeRunnable = new ShowVolumeTask(this);
        repeatRunnable = new ToggleRepeatTask(this);
        playlistRunnable = new OpenPlayListTask(this);
        lyricsRunnable = new ShowLyricsTask(this);
        syncPlayStateRunnable = new SyncPlayStateTask(this);
        updateProgressRunnable = new UpdateProgressTask(this);
        resetRunnable = new PlayerResetRunnable(this);
        loadingPopup = new LoadingDialog(context);
        extras = getIntent().getExtras();
        if (extras != null) {
            // A true setplaylist extra marks a playlist to apply. startIndex is the song to start
            // from, and getInt returns 0 when the extra is absent.
            if (extras.getBoolean("com.drabenia.android.cybgm.setplaylist")) {
                playlistPending = true;
            }
            startIndex = extras.getInt("com.drabenia.android.cybgm.startIndex");
            // A new list plays at once: skipToTrack starts any other song, autoPlay the first.
            autoPlay = startIndex == 0;
        }
        // The service is found by the interface name. BIND_AUTO_CREATE starts the
        // service if it is not running.
        Intent service = new Intent(ICyBGMMediaPlayerService.class.getName());
        service.setPackage(getPackageName());
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        if (backExitAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK, including a cancelled login, closes the player. After
        // a sign-in, the songs picked while signed out become the user's playlist.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            new PlaylistStore().passSignedOutPlaylist(AccountDataStore.loadUserData(this), this);
            initialize();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is unregistered before unbinding. A RemoteException there is ignored, and
        // unbinding still happens.
        if (bound) {
            if (playerService != null) {
                try {
                    playerService.unregisterCallback(serviceCallback);
                }  catch (RemoteException ex) {
                }
            }
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen resumes, the current music-stream volume index is stored in
        // PREFSETTING, where loadVolumeLevel reads it.
        AudioManager audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
        saveVolumeLevel(this, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any of the three dialogs that were created are dismissed, so none stays on screen after
        // the activity pauses.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        if (lyricsDialog != null) {
            lyricsDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Locks this instance, the same monitor moveToNext and moveToPrevious hold, so a skip and
        // a timer change never interleave.
        synchronized (this) {
            if (hasFocus) {
                // Any running timer, even one started by another instance, is cancelled. The new
                // timer fires at once and then every 1000 ms.
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                if (positionTimer == null) {
                    positionTimer = new Timer();
                    positionTimer.schedule(new PlayerUpdateTimerTask(this), 0L, 1000L);
                }
            } else if (!hasFocus && positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // recognize returns the best score first, so only the top match counts; it must score
        // above 1.0 and be named next or prev.
        ArrayList<Prediction> predictions = library.recognize(gesture);
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            if (prediction.score > 1.0D) {
                if (prediction.name.equals("next")) {
                    postRunnable(nextRunnable, 10);
                } else if (prediction.name.equals("prev")) {
                    postRunnable(prevRunnable, 10);
                }
            }
        }
    }

    /**
     * Removing first keeps each runnable pending at most once. For example, three forward taps
     * within 100 ms run one skip, 100 ms after the last tap.
     */
    public final void postRunnable(Runnable runnable, int interval) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, interval);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_topnavi_home:
                // CLEAR_TOP with NEW_TASK brings the home screen up over a cleared stack; this
                // player then finishes.
                Intent intent = new Intent(this, CyBGM.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.imgbtn_player_control_middle1:
                postRunnable(repeatRunnable, 50);
                break;
            case R.id.imgbtn_player_control_middle2:
                // The loading popup stays up while ShufflePlaylistThread runs off the UI thread.
                loadingPopup.show();
                (new ShufflePlaylistThread(this)).start();
                break;
            case R.id.imgbtn_player_control_middle3:
                postRunnable(playlistRunnable, 50);
                break;
            case R.id.imgbtn_player_control_middle4:
                postRunnable(lyricsRunnable, 50);
                break;
            case R.id.imgbtn_player_control_rew:
                postRunnable(prevRunnable, 100);
                break;
            case R.id.imgbtn_player_control_play:
                // The button flips at once, and the service call waits 200 ms. Taps inside that
                // window collapse into one run, and isPlaying keeps the last flip.
                setPlayingState(!isPlaying);
                postRunnable(playRunnable, 200);
                break;
            case R.id.imgbtn_player_control_fwd:
                postRunnable(nextRunnable, 100);
                break;
            case R.id.imgbtn_player_control_volume:
                postRunnable(volumeRunnable, 50);
                break;
        }
    }

    /**
     * commit writes synchronously; the index is the value AudioManager reported for the music
     * stream.
     */
    public static void saveVolumeLevel(Context context, int levelIndex) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFSETTING",
                MODE_PRIVATE).edit();
        editor.putInt("volume_level", levelIndex);
        editor.commit();
    }

    public static int loadVolumeLevel(Context context) {
        SharedPreferences shared = context.getSharedPreferences("PREFSETTING", MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        return shared.getInt("volume_level", 0);
    }

    /**
     * Swaps the cover for the no-data layout and disables every control, including seeking on the
     * progress bar.
     */
    public final void showNoDataState() {
        noDataLayout.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.GONE);
        playButton.setEnabled(false);
        rewindButton.setEnabled(false);
        forwardButton.setEnabled(false);
        volumeButton.setEnabled(false);
        repeatButton.setEnabled(false);
        shuffleButton.setEnabled(false);
        playlistButton.setEnabled(false);
        lyricsButton.setEnabled(false);
        playProgressBar.setEnabled(false);
    }

    void setPlayingState(boolean state) {
        playButton.setSelected(state);
        isPlaying = state;
    }

    protected final OpenDataResponse createPlayerRequest() {
        String url = OpenDataClient.buildUrl(this, R.string.OPEN_URL_DECIDE_PLAYER_DUPLICATED);
        // Sends the serverTime preference as the datetime parameter.
        String param = "datetime=" + (String) UserPrefs.getPref(context, "serverTime", 0);
        OpenDataClient client = OpenDataClient.getInstance();
        return client.getOpenData(this, url, param);
    }

    @Override
    public final void onProgress(int progress) {
        try {
            // Any exception, including a seek made before the service connects, is swallowed and
            // the seek is dropped.
            playerService.seekTo(progress);
        } catch (Exception e) {
            e.toString();
        }
    }

    public final ICyBGMMediaPlayerService getPlayerService() {
        return playerService;
    }

    // Members the runnables and callbacks call on the form.

    final void onSkipRightState() {
        moveToNext(this);
    }

    final void onSkipLeftState() {
        moveToPrevious(this);
    }

    final void skipToTrack(int index) {
        playSongAt(this, index);
    }

    final void updateTrackInformation() {
        refreshPlaybackState(this);
    }

    /**
     * The player was reset: the title, artist and bar are cleared. The flag is not read.
     */
    final void resetDisplay(boolean flag) {
        clearSongInfo(this);
    }

    final void updateTitleView() {
        showSongInfo(this);
    }

    final void loadAlbumImage() {
        loadAlbumImage(this);
    }

    final void updateProgress() {
        updateProgress(this);
    }

    final void enableSkipButtons() {
        forwardButton.setEnabled(true);
        rewindButton.setEnabled(true);
    }

    final void disableSkipButtons() {
        forwardButton.setEnabled(false);
        rewindButton.setEnabled(false);
    }

    /**
     * A new song is loading: its title, artist and cover show, and the bar starts from zero.
     */
    final void showBufferingState() {
        playProgressBar.reset();
        showSongInfo(this);
        loadAlbumImage(this);
    }

    /**
     * May run off the UI thread: the button is synced with the service through the handler.
     */
    final void updatePlayPauseButton() {
        postRunnable(syncPlayStateRunnable, 0);
    }

    /**
     * Runs off the UI thread: shuffling needs at least two songs.
     */
    final void setShuffleButtonState() {
        handler.post(new ShuffleButtonTask(this));
    }

    // Helpers used by the runnables, handler and callbacks that act on this form.

    static void moveToNext(CyBGMPlayerForm form) {
        // Holds the form's lock during the service calls. Nothing changes unless the service is
        // bound, the cached playlist size is above 0 and playNext reports success. On success the
        // index and the three songs are re-read, while playlistCount and repeatMode keep their old
        // values. An exception stops the copy at the call that threw.
        synchronized (form) {
            if (form.bound) {
                try {
                    if (form.playlistCount > 0 && form.playerService.playNext()) {
                        form.currentIndex = form.playerService.getCurrentIndex();
                        form.currentSong = form.playerService.getCurrentSong();
                        form.nextSong = form.playerService.getNextSong();
                        form.prevSong = form.playerService.getPreviousSong();
                        form.hasPlaybackState = true;
                    }
                } catch (RemoteException e) {
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same as moveToNext, but playPrevious moves the service.
     */
    static void moveToPrevious(CyBGMPlayerForm form) {
        synchronized (form) {
            if (form.bound) {
                try {
                    if (form.playlistCount > 0 && form.playerService.playPrevious()) {
                        form.currentIndex = form.playerService.getCurrentIndex();
                        form.currentSong = form.playerService.getCurrentSong();
                        form.nextSong = form.playerService.getNextSong();
                        form.prevSong = form.playerService.getPreviousSong();
                        form.hasPlaybackState = true;
                    }
                } catch (RemoteException e) {
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike the skips, this takes no lock and does not check playlistCount. After playAt it
     * re-reads every cached value, including the playlist size and repeat mode.
     */
    static void playSongAt(CyBGMPlayerForm form, int index) {
        if (form.bound) {
            try {
                form.playerService.playAt(index);
                form.playlistCount = form.playerService.getPlaylistSize();
                form.currentIndex = form.playerService.getCurrentIndex();
                form.currentSong = form.playerService.getCurrentSong();
                form.nextSong = form.playerService.getNextSong();
                form.prevSong = form.playerService.getPreviousSong();
                form.repeatMode = form.playerService.getRepeatMode();
                form.hasPlaybackState = true;
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Makes the same copy as playSongAt without moving the service to another track.
     */
    static void refreshPlaybackState(CyBGMPlayerForm form) {
        if (form.bound) {
            try {
                form.playlistCount = form.playerService.getPlaylistSize();
                form.currentIndex = form.playerService.getCurrentIndex();
                form.currentSong = form.playerService.getCurrentSong();
                form.nextSong = form.playerService.getNextSong();
                form.prevSong = form.playerService.getPreviousSong();
                form.repeatMode = form.playerService.getRepeatMode();
                form.hasPlaybackState = true;
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Clears the title, artist and bar; the cover and the adult icon stay as they are.
     */
    static void clearSongInfo(CyBGMPlayerForm form) {
        form.playProgressBar.reset();
        form.songTitleText.setText("");
        form.artistNameText.setText("");
    }

    static void showSongInfo(CyBGMPlayerForm form) {
        if (form.noDataLayout != null) {
            form.noDataLayout.setVisibility(View.GONE);
        }
        if (form.coverLayout != null) {
            form.coverLayout.setVisibility(View.VISIBLE);
        }
        // Text changes only when bound with a current song; otherwise only the cover layout is
        // made visible.
        if (form.bound && form.currentSong != null) {
            form.songTitleText.setText(form.currentSong.getSongName());
            form.artistNameText.setText(form.currentSong.getArtistName());
            // The adult icon shows only when gradeYn is exactly "Y".
            if (form.currentSong.getGradeYn() != null && "Y".equals(form.currentSong.getGradeYn())) {
                form.adultIconView.setVisibility(View.VISIBLE);
            } else {
                form.adultIconView.setVisibility(View.GONE);
            }
            // Repeat modes 0, 1 and 2 each choose a background; any other value leaves the current
            // one.
            if (form.repeatMode == 0) {
                form.repeatButton.setBackgroundResource(R.drawable.bgm_btn06_xml);
            } else if (form.repeatMode == 1) {
                form.repeatButton.setBackgroundResource(R.drawable.bgm_btn01_xml);
            } else if (form.repeatMode == 2) {
                form.repeatButton.setBackgroundResource(R.drawable.bgm_btn05_xml);
            }
        }
    }

    static void loadAlbumImage(CyBGMPlayerForm form) {
        try {
            // The cover ids are compared without regard to case. The id is recorded as soon as the
            // thread starts, so a second call for the same song starts no second load.
            if (form.bound && form.currentSong != null
                    && !form.currentAlbumId.equalsIgnoreCase(form.currentSong.getCoverartFront())) {
                form.albumImageView.setImageResource(R.drawable.player_album_loading);
                new PlayerAlbumArtThread(form, form.currentSong.getCoverartFront()).start();
                form.currentAlbumId = form.currentSong.getCoverartFront();
            }
        } catch (Exception e) {
        }
    }

    static void updateProgress(CyBGMPlayerForm form) {
        if (form.bound) {
            try {
                int position = form.playerService.getCurrentPosition();
                int duration = form.playerService.getDuration();
                // The duration is set before the position, so the bar has its range before it
                // places the new position.
                form.playProgressBar.setDuration(duration);
                form.playProgressBar.setProgress(position);
            } catch (RemoteException e) {
            }
        }
    }

}
