/*
 * Runs a streaming music player as a bound Android service. It keeps a playlist loaded from
 * PlaylistStore and tracks the current, previous and next songs around an index that wraps at both
 * ends. It streams each song from a URL that carries an encrypted ticket. Clients drive playback
 * through play, playNext, playPrevious and seekTo, and MediaPlayer reports back through
 * onPrepared, onError and onCompletion, which start playback, retry or advance. playState,
 * playlistState and ready are shared by these paths, while uiHandler messages and start and stop
 * broadcasts tell the UI what changed. loadPlaylist must run before streaming, since it assigns
 * appContext, which the network check and onError use.
 */
package com.drabenia.android.cybgm.media;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.database.RecentSongStore;
import com.drabenia.android.opendata.api.OpenDataService;
import com.drabenia.android.crypto.AesCrypto;
import com.drabenia.android.crypto.Base64;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CyBGMMediaPlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener
{

	/**
	 * 초기상태
	 */
	private static final int STATE_PLAYBACK_CREATED = 1;
	/**
	 * 재생 준비중 상태입니다.<Br />
	 */
	private static final int STATE_PLAYBACK_INITIALIZED = 2;
	/**
	 * 준비가 완료된 상태입니다.<Br />
	 * 여기에서 start()를 실행할 수 있습니다.<Br />
	 */
	private static final int STATE_PLAYBACK_PREPARED = 3;
	/**
	 * 재생중 상태입니다.<Br />
	 */
	private static final int STATE_PLAYBACK_STARTED = 4;
	/**
	 * 재생일시정시 상태입니다.
	 * 이 시점에서 start()를 호출하면 이전상태와 같이 재생이 재개됩니다.<Br />
	 */
	private static final int STATE_PLAYBACK_PAUSED = 6;
	/**
	 * The state values are ordered so that anything above STATE_PLAYBACK_INITIALIZED (3 to 6)
	 * means the player has been prepared; getCurrentPosition, getDuration and getBufferPercent
	 * rely on that comparison.
	 */
	private static final int STATE_PLAYBACK_STOPPED = 5;
	
	/**
	 * repeatMode holds one of these, and onCompletion uses it to pick what follows a finished
	 * song.
	 */
	private static final int PLAYBACK_REPEAT_OFF = 0;
	private static final int PLAYBACK_REPEAT_ALL = 2;
	private static final int PLAYBACK_REPEAT_TRACK = 1;
	
	/**
	 * playlistState values; getPlaylistSize reports a real size only in PLAYLIST_STATE_READY.
	 */
	private static final int PLAYLIST_STATE_CREATED = 1;
	private static final int PLAYLIST_STATE_LOADING = 2;
	private static final int PLAYLIST_STATE_READY = 3;
	
	private static final int PLAYLIST_STATE_EMPTY = 4;

	/**
	 * Error kinds passed to handleError, each mapped to its own toast message.
	 */
	private static final int ERROR_MEDIA = 1;
	private static final int ERROR_NETWORK = 2;
	private static final int ERROR_MEDIA_UNKNOWN = 3;

	/**
	 * Message codes sent through uiHandler so the UI side can show or hide loading, dismiss the
	 * player or refresh its controls.
	 */
	static final int CMD_INDICATE_LOADING = 9001;
	static final int CMD_HIDE_LOADING = 9002;
	static final int CMD_DISMISS_PLAYER = 9003;
	static final int CMD_INDICATE_LIST_UPDATED = 9004;
	static final int CMD_PLAYER_RESET = 9005;
	static final int CMD_RESUME_PLAYBACK_DISPLAY = 9006;
	static final int CMD_STOP_PLAYBACK_DISPLAY = 9007;
	static final int CMD_PAUSE_PLAYBACK_DISPLAY = 9008;

	/**
	 * Broadcast actions sent when playback starts, and when it stops, pauses or is reset.
	 */
	private static final String MEDIA_ACTION_START = "com.drabenia.android.cybgm.player.start";
	private static final String MEDIA_ACTION_STOP = "com.drabenia.android.cybgm.player.stop";
	
	/**
	 * Remote listeners registered by clients; onDestroy kills the list.
	 */
	final RemoteCallbackList<ICyBGMMediaPlayerServiceCallback> callbacks = new RemoteCallbackList<ICyBGMMediaPlayerServiceCallback>();
	/**
	 * Static so that isMediaPlaying can read it without an instance; resetPlayer replaces it with
	 * a new player, so a reference held elsewhere would point to a released one.
	 */
	private static MediaPlayer mediaPlayer =  null; 

	private PlaylistStore playlistStore = null;
	
	private OpenDataService recentSongStore = null;
	
	private LinkedList<DataSong> playlist = null;
	/**
	 * resumePosition is a millisecond offset saved by onError for a retry and consumed once by
	 * resumePlayback.
	 */
	private int playState, resumePosition, repeatMode, playlistState;
	
	private BroadcastReceiver commandReceiver = null;

	
	Context appContext;
	/**
	 * Set while onError restarts the stream, so the onCompletion call that follows the error does
	 * not advance the playlist.
	 */
	private boolean retrying;
	private PlaybackNotifier nowPlayingNotifier = null;
	
	/**
	 * Retries made for the current song; onError stops retrying once it reaches 2, and
	 * restartPlayback zeroes it.
	 */
	private int retryCount = 0;
    /**
     * -1 until a playlist is loaded; the navigation methods keep it within 0 to size-1.
     */
    int currentIndex = -1;
    DataSong currentSong = null;
    DataSong previousSong = null;
    DataSong nextSong = null;
    
    /**
     * ready is false from playCurrentSong until the stream is prepared or fails, and the
     * next/previous methods do nothing meanwhile.
     */
    boolean ready = true, pendingStart = false;

    private ServiceCheckTask streamTask;
    
    int headsetState = -1;
	
    AudioManager audioManager = null;
    Object audioFocusListener = null;
    
    private final Handler uiHandler = new CallbackBroadcastHandler(this);
    
    private int bufferPercent = 0;
	

    private ServicePhoneStateListener phoneStateListener = new ServicePhoneStateListener(this);

	private final IBinder binder = new ServiceBinder(this);
	
	/**
	 * The state setters take the service's lock, the same one advanceToNext, moveToPrevious and
	 * selectSong hold while changing the song fields.
	 */
	private void setPlayState(int state)
	{
		synchronized (this) {
			playState = state;
		}
	}
	
	private void setPlaylistState(int state)
	{
		synchronized (this) {
			playlistState = state;
		}
	}
	
	public final void setRepeatMode(int value)
	{
		synchronized (this) {
			repeatMode = value;
		}
	}
	
	/**
	 * Drops audio focus and forgets the listener. resumePlayback calls it before requesting focus
	 * again, so only the newest listener stays registered. Below FROYO it does nothing, because
	 * the audio focus API does not exist there.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void abandonAudioFocus()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (audioManager != null)
				audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener);
			audioManager = null;
			audioFocusListener = null;
		}
	}
	

	@Override
	public void onCreate() {
		// Call state changes and the music command and headset plug broadcasts are watched for the
		// life of the service, and onDestroy undoes both.
		TelephonyManager tmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.musicservicecommand");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        commandReceiver = new MusicCommandReceiver(this);
        registerReceiver(commandReceiver, filter);
        
        nowPlayingNotifier = new PlaybackNotifier(this);
        playlistStore = new PlaylistStore();
        // Held through the OpenDataService type; playCurrentSong hands it the fields of each song
        // it starts.
        recentSongStore = new RecentSongStore();
        
        initMediaPlayer();
        
        // Starting with no playlist and no stream means the first play() loads the playlist and
        // then starts loading the stream.
        setPlaylistState(PLAYLIST_STATE_CREATED);
        setPlayState(STATE_PLAYBACK_CREATED);
        
        setRepeatMode(PLAYBACK_REPEAT_OFF);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Releases what onCreate acquired; after mediaPlayer.release the static player cannot be
		// used until initMediaPlayer runs again.
		setPlayState(STATE_PLAYBACK_CREATED);
		setPlaylistState(PLAYLIST_STATE_CREATED);
		
		unregisterReceiver(commandReceiver);
		
		if (nowPlayingNotifier != null) nowPlayingNotifier.hideNotification();

		callbacks.kill();
		
		mediaPlayer.release();
		
		final TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	
	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
	
	/**
	 * Creates the player with a partial wake lock, so the CPU keeps running while streaming with
	 * the screen off, and routes all of its events to this service.
	 */
	private void initMediaPlayer()
	{
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}

	/**
	 * Tears the player down to a new idle instance. It tells the UI and the notification, stops
	 * playback if it is running, and replaces the released MediaPlayer because a released one
	 * cannot be reused. With the state back at CREATED, the next play() starts a fresh stream
	 * load.
	 */
	public final void resetPlayer() {
		setPlayState(STATE_PLAYBACK_CREATED);
		Intent playbackIntent = new Intent(MEDIA_ACTION_STOP);			
		sendBroadcast(playbackIntent);
		uiHandler.sendEmptyMessage(CMD_PLAYER_RESET);
		if (nowPlayingNotifier != null) nowPlayingNotifier.hideNotification();
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        mediaPlayer.release();
        initMediaPlayer();
	}

	/**
	 * Loads the signed-in user's playlist and selects its first song. A null or empty list gives
	 * PLAYLIST_STATE_EMPTY and leaves the song fields as they were. It also assigns appContext,
	 * which playCurrentSong and onError need.
	 */
	public final void loadPlaylist() {

		setPlaylistState(PLAYLIST_STATE_LOADING);
		appContext = getApplicationContext();
		UserData user = AccountDataStore.getInstance().loadUserData(appContext);
		playlist = playlistStore.loadPlaylist(user, appContext);
		if (playlist != null) {

			updateCurrentSongs();

			if (playlist.size() > 0) {
				setPlaylistState(PLAYLIST_STATE_READY);
			} else {
				setPlaylistState(PLAYLIST_STATE_EMPTY);
			}
			
		} else {
			setPlaylistState(PLAYLIST_STATE_EMPTY);
		}
		
		setPlayState(STATE_PLAYBACK_CREATED);
		
	}

	/**
	 * Always restarts at index 0. With [A, B, C], current is A, previous wraps to C and next is B;
	 * with one song, previous and next are that same song.
	 */
	private void updateCurrentSongs() {

		if (playlist == null) {
			currentSong = null;
			previousSong = null;
			nextSong = null;

		} else {
			int size = playlist.size();
			if (size > 0) {
				currentIndex = 0;
				currentSong = playlist.get(currentIndex);
				previousSong = playlist.get(size - 1);
				if (size > currentIndex + 1) {
					nextSong = playlist.get(currentIndex + 1);
				} else {
					nextSong = currentSong;
				}				
			}

		}
	}

	/**
	 * Moves one step forward and wraps: with 3 songs at index 2, the index becomes 0, previous
	 * becomes the old current and next is the song at 1. An empty list changes nothing.
	 */
	private void advanceToNext() {

		if (playlist == null) {
			currentSong = null;
			previousSong = null;
			nextSong = null;

		} else {
			int size = playlist.size();
			synchronized (this) {				
				if (size > 0) {
					if (size > currentIndex + 1) {
						++currentIndex;
					} else {
						currentIndex = 0;
					}
					previousSong = currentSong;
					currentSong = playlist.get(currentIndex);
					if (size > currentIndex + 1) {
						nextSong = playlist.get(currentIndex + 1);
					} else {
						nextSong = playlist.get(0);
					}				
				}
			}
		}
	}

	/**
	 * Mirror of advanceToNext: at index 0 of 3 songs the index becomes 2, next becomes the old
	 * current and previous is the song at 1.
	 */
	private void moveToPrevious() {
		if (playlist == null) {
			currentSong = null;
			previousSong = null;
			nextSong = null;

		} else {
			int size = playlist.size();
			synchronized (this) {
				if (size > 0) {
					if ((currentIndex - 1) >= 0) {
						--currentIndex;
					} else {
						currentIndex = size - 1;
					}
					nextSong = currentSong;
					currentSong = playlist.get(currentIndex);
					if ((currentIndex - 1) >= 0) {
						previousSong = playlist.get(currentIndex - 1);
					} else {
						previousSong = playlist.get(size - 1);
					}				}				
			}
		}
	}

	/**
	 * Jumps to a position and recomputes both neighbours with wrap-around. A position outside 0 to
	 * size-1 leaves everything unchanged. It only selects; playAt also starts the stream.
	 */
	public final void selectSong(int position) {
		if (playlist == null) {
			currentSong = null;
			previousSong = null;
			nextSong = null;

		} else {
			int size = playlist.size();
			synchronized (this) {				
				if (size > 0) {
					if (position >= 0 && position < size) {
						currentIndex = position;
						currentSong = playlist.get(currentIndex);
						if (size > currentIndex + 1) {
							nextSong = playlist.get(currentIndex + 1);
						} else {
							nextSong = playlist.get(0);
						}
						if ((currentIndex - 1) >= 0) {
							previousSong = playlist.get(currentIndex - 1);
						} else {
							previousSong = playlist.get(size - 1);
						}				
					}
				}
			}
		}
	}
	
	/**
	 * Cancels any unfinished ServiceCheckTask before starting a new one, so after rapid skips only
	 * the newest request keeps going.
	 */
	private void startStreamLoad() {
		
		if(streamTask != null && !streamTask.isCancelled()) {
			streamTask.cancel(true);
		}
		streamTask = new ServiceCheckTask(this);
		streamTask.execute();
	}

	/**
	 * Starts the current song from its beginning as a fresh attempt, clearing the offset and retry
	 * state that onError leaves behind.
	 */
	final void restartPlayback() {
		resumePosition = 0;
		retrying = false;
		retryCount = 0;
		playCurrentSong();

	}
	
	/**
	 * Builds the stream URL for currentSong, which must be non-null, and starts asynchronous
	 * preparation; onPrepared or onError takes over from there. Any failure before prepareAsync
	 * resets the player, shows a toast and sets ready back to true so that navigation works again.
	 */
	private void playCurrentSong()
	{
		ready = false;
		
		
		try {
			setPlayState(STATE_PLAYBACK_INITIALIZED);
			
			// ask other music players to pause
			Intent playbackIntent = new Intent("com.android.music.musicservicecommand");
			playbackIntent.putExtra("command", "pause");
			sendBroadcast(playbackIntent);

			OpenDataClient client = OpenDataClient.getInstance();
			// Uses appContext, which loadPlaylist assigns.
			if (client.isNetworkAvailable(appContext)) {
				String linkCode = currentSong.getLinkCode();
				
				Context context = getApplicationContext();
				
				Map<String, String> attrs = new HashMap<String, String>();
				attrs.put("link_code", currentSong.getLinkCode());
				attrs.put("product_seq", currentSong.getProductSeq());
				attrs.put("song_name", currentSong.getSongName());
				attrs.put("song_short_info", currentSong.getSongShortInfo());
				attrs.put("artist_name", currentSong.getArtistName());
				attrs.put("album_name", currentSong.getAlbumName());
				attrs.put("coverart_front", currentSong.getCoverartFront());
				attrs.put("grade_yn", currentSong.getGradeYn());
				
				recentSongStore.fetch(attrs, context);
				
				// Shows the loading indicator; onPrepared hides it, while on failure resetPlayer
				// sends CMD_PLAYER_RESET instead.
				uiHandler.sendEmptyMessage(CMD_INDICATE_LOADING);
				
				Context baseContext = getApplicationContext();
				UserData user = AccountDataStore.getInstance().loadUserData(baseContext);
				
				// Seconds since the epoch, the first field of the ticket.
				String time = String.valueOf(System.currentTimeMillis() / 1000);

				// stream ticket: time|file_data_full|linkCode|0|0|user fields, encrypted and Base64 encoded
				StringBuffer plainStr = new StringBuffer(time);
		    	plainStr.append('|').append("file_data_full");
		    	plainStr.append('|').append(linkCode);
		    	plainStr.append('|').append("0");
		    	plainStr.append('|').append("0");
		    	plainStr.append('|').append(user.getUserId());
		    	plainStr.append('|').append(user.getAuthTokenSecret());
		    	String plain = plainStr.toString();

		    	// The length of the plaintext, not of the cipher, is sent as value2 next to the
		    	// encoded value.
		    	int len = plain.length();
		    	
		    	String key = "REPLACE_WITH_KEY";
		    	byte[] cipher = AesCrypto.encrypt(plain.getBytes(), key.toString().getBytes(), key.toString().getBytes());
		    	String encoded = new String(Base64.encode(cipher));

		    	StringBuilder urlBuilder = new StringBuilder();				
		    	// Whitespace is stripped from the model name so that it can go into the query
		    	// string as is.
		    	String phoneModel = android.os.Build.MODEL.replaceAll("\\p{Space}", "");
				
				// the stream server is chosen by the link code range
				int num = Integer.parseInt(linkCode);
				// For example, 1999999 picks the first server, 2000000 up to 2481999 the second,
				// and 2482000 or more the third. A link code that is not a number throws
				// NumberFormatException, which ends in the generic catch as ERROR_MEDIA.
				if ((num >= 2000000) && (num < 2482000)) {
					urlBuilder.append("http://stream2.example/");					
				} else if (num >= 2482000) {
					urlBuilder.append("http://stream3.example/");					
				} else {
					urlBuilder.append("http://stream1.example/");					
				}
				urlBuilder.append("android_file_stream.asp");
				
				String pplMode = (String) UserPrefs.getPref(baseContext, "tickettype", 0);
				urlBuilder.append("?value2=").append(len).append("&value=").append(encoded).append("&pplmode=").append(pplMode).append("&model=").append(phoneModel);				

				// setDataSource is only allowed on an idle player, so any running stream is
				// stopped and the player reset first.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
											
				mediaPlayer.setDataSource(urlBuilder.toString());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Returns at once; onPrepared starts playback, or onError handles the failure.
				mediaPlayer.prepareAsync();
				
				

			} else {
				throw new NetworkUnavailableException();
			}

		} catch (NetworkUnavailableException e) {
			e.printStackTrace();
			handleError(ERROR_NETWORK);
			ready = true;
		} catch (IOException e) {
			e.printStackTrace();
			handleError(ERROR_MEDIA);
			ready = true;
		} catch (Exception e) {
			e.printStackTrace();
			handleError(ERROR_MEDIA);
			ready = true;
		}
		
	}
	
	/**
	 * Returning false makes MediaPlayer call onCompletion next; the retrying flag tells
	 * onCompletion not to advance in that case.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		int errorCode = 0;
		
		ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// retry up to twice from the current position while a network is connected; a device
		// without mobile or Wi-Fi has no info for it
		if (((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) && retryCount < 2) {
			retrying = true;
			// Saved so that resumePlayback seeks back to where the stream failed, for example
			// 73000 ms into the song.
			resumePosition = mp.getCurrentPosition();
			playCurrentSong();
			// Counted after the restart, so the first and second errors retry and the third is
			// reported.
			++retryCount;
		} else {
			// SERVER_DIED is reported as a network error, unknown errors get their own message,
			// and any other code gets the media message.
			switch (what) {
			case (MediaPlayer.MEDIA_ERROR_UNKNOWN):
				errorCode = ERROR_MEDIA_UNKNOWN;
				break;
			case (MediaPlayer.MEDIA_ERROR_SERVER_DIED):
				errorCode = ERROR_NETWORK;
				break;
			default:
				errorCode = ERROR_MEDIA;
				break;
			}
			handleError(errorCode);
		}
		
		ready = true;
		return false;
	}
	
	/**
	 * Resets the player before showing the toast, so the UI is already back in its idle state. An
	 * unrecognised code falls back to the network message.
	 */
	private void handleError(int errorCode)
	{
		resetPlayer();
		
		switch (errorCode) {
		case ERROR_MEDIA:
			Toast.makeText(getApplicationContext(), R.string.http_status_mediaplayer_error, Toast.LENGTH_SHORT).show();
			break;
		case ERROR_MEDIA_UNKNOWN:
			Toast.makeText(getApplicationContext(), R.string.http_status_mediaplayer_unkown_error, Toast.LENGTH_SHORT).show();
			break;
		case ERROR_NETWORK:
			Toast.makeText(getApplicationContext(), R.string.http_status_network_error, Toast.LENGTH_SHORT).show();
			break;						 
		default:
			Toast.makeText(getApplicationContext(), R.string.http_status_network_error, Toast.LENGTH_SHORT).show();
			break;	
		}
		
	}

	/**
	 * Preparation always leads straight to playback: resumePlayback starts the player and moves
	 * the state on to STARTED.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		setPlayState(STATE_PLAYBACK_PREPARED);
		
		uiHandler.sendEmptyMessage(CMD_HIDE_LOADING);
		
		resumePlayback();
		
		ready = true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.bufferPercent = percent;

	}

	/**
	 * Also runs after onError returns false. With repeat off, it moves on only while a song
	 * follows the current index, without wrapping; at index 2 of 3 songs it dismisses the player
	 * and sends a stop broadcast. Repeat track replays through play(), which sees the CREATED
	 * state set above and loads the stream again. Repeat all uses playNext, which wraps to the
	 * first song.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		setPlayState(STATE_PLAYBACK_CREATED);
		nowPlayingNotifier.hideNotification();
		
		if (!retrying) {
			
			if (repeatMode == PLAYBACK_REPEAT_OFF) {
				
				boolean result = false;
				
				int size = getPlaylistSize();
				if (size > 0 && size > currentIndex + 1 && nextSong != null) {					
					advanceToNext();
					if (currentSong != null) {
						result = true;
						startStreamLoad();
					}					
				}
				
				if (result == false) {
					uiHandler.sendEmptyMessage(CMD_DISMISS_PLAYER);
					Intent playbackIntent = new Intent(MEDIA_ACTION_STOP);			
					sendBroadcast(playbackIntent);
				}
				
			} else if (repeatMode == PLAYBACK_REPEAT_TRACK) {
				play();				
			} else if (repeatMode == PLAYBACK_REPEAT_ALL) {
				playNext();				
			}
		} else {
            retrying = false;
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
	
	/**
	 * Asks MediaPlayer only once it is prepared (states 3 to 6) and reports 0 before that;
	 * getDuration and getBufferPercent follow the same rule.
	 */
	public final int getCurrentPosition()
	{
		int position = 0;
		if (playState > STATE_PLAYBACK_INITIALIZED) {
			position = mediaPlayer.getCurrentPosition();
		}
		return position;
	}
	
	public final int getDuration()
	{
		int duration = 0;
		if (playState > STATE_PLAYBACK_INITIALIZED) {
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}
	
	public static boolean isMediaPlaying()
	{
		return mediaPlayer.isPlaying();
	}
	
	/**
	 * Acts as a play/pause toggle: from CREATED it loads the stream, while playing it pauses, and
	 * while paused it resumes. With no current song it loads the playlist and starts loading,
	 * returning false. During a phone call it resets the player and returns false.
	 */
	public final boolean play()
	{
		boolean result = false;
		
		if (!stopForCall()) {
			if (currentSong != null) {
				if (playState == STATE_PLAYBACK_CREATED) {					
					startStreamLoad();
				} else if (mediaPlayer.isPlaying()) {
					pausePlayback();
				} else if (isPaused()) {
					resumePlayback();
				}
				result = true;
			} else {
				loadPlaylist();				
				startStreamLoad();
			}
		}
		return result;
	}
	
	/**
	 * Setting CREATED before startStreamLoad forces a fresh stream for the chosen position, even
	 * when a song is already playing.
	 */
	public final boolean playAt(int position)
	{
		boolean result = false;
		
		if (!stopForCall()) {
			selectSong(position);
			if (currentSong != null) {
				setPlayState(STATE_PLAYBACK_CREATED);
				startStreamLoad();
			}
		}
		return result;
	}
	
	/**
	 * For example, when paused at 50 s it seeks to 0 and resumes; at 30 s, or before the stream
	 * has started, it steps back one song. Nothing happens while ready is false.
	 */
	public final boolean playPrevious()
	{
		boolean result = false;
		
		if (ready && !stopForCall()) {
			// 45초가 지나가지 않았으면 prev선곡하고 45초가 지났으면 재생중인 파일을 처음부터 재생
			if ((playState == STATE_PLAYBACK_STARTED || playState == STATE_PLAYBACK_PAUSED || playState == STATE_PLAYBACK_STOPPED)
					&& getCurrentPosition() > 45000) {
				if (mediaPlayer.isPlaying()) {
					seekTo(0);
				} else {
					seekTo(0);
					resumePlayback();
				}
				result = true;
			} else {
				if (previousSong != null) {
					moveToPrevious();
					if (currentSong != null) {
						startStreamLoad();
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Steps forward with wrap-around and loads the stream; it is ignored while ready is false or
	 * during a call.
	 */
	public final boolean playNext()
	{
		boolean result = false;
		
		if (ready && !stopForCall() && nextSong != null) {
				advanceToNext();
				if (currentSong != null) {
					startStreamLoad();
					result = true;
				}				
		}
		
		return result;
	}
	
	/**
	 * Same choice as playPrevious, but the new song starts directly through restartPlayback rather
	 * than a ServiceCheckTask, with the saved offset and retry counters cleared; playNextReset
	 * does the same for playNext.
	 */
	public final boolean playPreviousReset()
	{
		boolean result = false;
		
		if (ready && !stopForCall()) {
			// 45초가 지나가지 않았으면 prev선곡하고 45초가 지났으면 재생중인 파일을 처음부터 재생
			if ((playState == STATE_PLAYBACK_STARTED || playState == STATE_PLAYBACK_PAUSED || playState == STATE_PLAYBACK_STOPPED)
					&& getCurrentPosition() > 45000) {
				if (mediaPlayer.isPlaying()) {
					seekTo(0);
				} else {
					seekTo(0);
					resumePlayback();
				}
				result = true;
			} else {
				if (previousSong != null) {
					moveToPrevious();
					if (currentSong != null) {
						restartPlayback();
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	public final boolean playNextReset()
	{
		boolean result = false;
		
		if (ready && !stopForCall() && nextSong != null) {
				advanceToNext();
				if (currentSong != null) {
					restartPlayback();
					result = true;
				}				
		}
		
		return result;
	}
	
	/**
	 * Needs a prepared player and a non-null currentSong, since it starts the player and shows the
	 * song in the notification. Any offset saved by onError is applied first and used only once.
	 */
	public final boolean resumePlayback()
	{
		if (resumePosition != 0) {
			mediaPlayer.seekTo(resumePosition);
			resumePosition = 0;
		}
		mediaPlayer.start();
		
		setPlayState(STATE_PLAYBACK_STARTED);
		nowPlayingNotifier.showNotification(currentSong.getSongName(), currentSong.getArtistName());
		
		Intent playbackIntent = new Intent(MEDIA_ACTION_START);			
		sendBroadcast(playbackIntent);
		uiHandler.sendEmptyMessage(CMD_RESUME_PLAYBACK_DISPLAY);
		
		// Focus is requested on every start; the previous listener is abandoned first so that only
		// one stays registered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			abandonAudioFocus();
			audioFocusListener = new AudioFocusListener(this); 
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		
		return true;		
	}
	
	/**
	 * Only a STARTED player is paused; in any other state nothing changes, yet it still returns
	 * true.
	 */
	public final boolean pausePlayback()
	{
		if (playState ==  STATE_PLAYBACK_STARTED) {			
			setPlayState(STATE_PLAYBACK_PAUSED);
			mediaPlayer.pause();
			
			Intent playbackIntent = new Intent(MEDIA_ACTION_STOP);			
			sendBroadcast(playbackIntent);				
			nowPlayingNotifier.hideNotification();
			
			uiHandler.sendEmptyMessage(CMD_PAUSE_PLAYBACK_DISPLAY);
			
			abandonAudioFocus();

		}
		return true;
	}
	
	/**
	 * Sets CREATED rather than STOPPED, so the next play() loads the stream again from the start
	 * instead of resuming.
	 */
	public final boolean stopPlayback()
	{
		if (playState ==  STATE_PLAYBACK_STARTED || playState ==  STATE_PLAYBACK_PAUSED) {			
			mediaPlayer.stop();
			setPlayState(STATE_PLAYBACK_CREATED);
			
			Intent playbackIntent = new Intent(MEDIA_ACTION_STOP);			
			sendBroadcast(playbackIntent);				
			nowPlayingNotifier.hideNotification();
			
			uiHandler.sendEmptyMessage(CMD_STOP_PLAYBACK_DISPLAY);
			
			abandonAudioFocus();
		} 
		
		return true;
	}
	

	/**
	 * Ignored unless the player has been started, paused or stopped, so seeks made while preparing
	 * are dropped.
	 */
	public final void seekTo(int position) {
		if (playState ==  STATE_PLAYBACK_STARTED || playState ==  STATE_PLAYBACK_PAUSED || playState ==  STATE_PLAYBACK_STOPPED) {
			mediaPlayer.seekTo(position);
		} 
	}
	
	public final boolean isPaused()
	{
		return (playState == STATE_PLAYBACK_PAUSED);
	}
	
	public final int getPlayState()
	{
		return playState;
	}
	
	/**
	 * CREATED counts as stopped, which covers a new service, a reset player and stopPlayback.
	 */
	public final boolean isStopped()
	{
		return (playState == STATE_PLAYBACK_CREATED || playState == STATE_PLAYBACK_STOPPED);
	}
	
	public final DataSong getCurrentSong()
	{
		return currentSong;
	}
	
	public final DataSong getPreviousSong()
	{
		return previousSong;
	}
	
	public final DataSong getNextSong()
	{
		return nextSong;
	}
	
	public final int getPlaylistState()
	{
		return playlistState;
	}
	
	public final int getRepeatMode()
	{
		return repeatMode;
	}
	
	/**
	 * Keeps the current song first and shuffles the rest. It then saves and reloads the list so
	 * that the stored order matches, and updateCurrentSongs selects index 0, which holds the song
	 * that was current.
	 */
	public final void shufflePlaylist()
	{
		if (playlist != null && playlist.size() > 0)
		{
			int size = playlist.size();
			SecureRandom rnd = new SecureRandom();
			
			// the current song moves to the top, the rest is shuffled
			if (currentIndex != 0)
			{
				swapSongs(currentIndex, 0);
			}
			
			for (int i=1; i < size; ++i)
			{		
				// index runs from 0 to size-2, and 0 is skipped so the head stays put. With 4
				// songs at index 2, songs 2 and 0 swap, then positions 1 to 3 each swap with
				// position 1 or 2.
				int index = rnd.nextInt(size-1);
				if (index != i && index > 0) {
					swapSongs(i, index);
				}
			}

			Context baseContext = getApplicationContext();
			UserData user = AccountDataStore.getInstance().loadUserData(baseContext);
			
			playlistStore.clearPlaylist(baseContext);
			playlistStore.savePlaylist(user, playlist, baseContext);
			playlist = playlistStore.loadPlaylist(user, baseContext);	
			
			if (playlist != null) {
				updateCurrentSongs();

				if (playlist.size() > 0) {
					setPlaylistState(PLAYLIST_STATE_READY);
				} else {
					setPlaylistState(PLAYLIST_STATE_EMPTY);
				}
			} else {				
				setPlaylistState(PLAYLIST_STATE_EMPTY);				
			}
			
		}
		// Sent even when there is no playlist, so the UI always refreshes.
		uiHandler.sendEmptyMessage(CMD_INDICATE_LIST_UPDATED);
	}
	
	private void swapSongs(int first, int second)
	{
		DataSong firstSong = playlist.get(first);
		DataSong secondSong = playlist.get(second);
		playlist.set(first, secondSong);
		playlist.set(second, firstSong);
	}
	
	/**
	 * Reports 0 unless the list is READY, so a loading or empty list looks empty to callers such
	 * as onCompletion.
	 */
	public final int getPlaylistSize()
	{
		int size = 0;
		
		if (playlistState == PLAYLIST_STATE_READY && playlist != null) {
			size = playlist.size();
		} 
		
		return size;
	}

	public final int getBufferPercent() {
		int percent = 0;
		
		if (playState > STATE_PLAYBACK_INITIALIZED) {
			percent = bufferPercent;
		}
		
		
		return percent;
	}
	
	/**
	 * Any non-idle call state shows a toast on the UI thread, resets the player and returns true,
	 * which makes every play method give up.
	 */
	private boolean stopForCall() {

		final TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		boolean result = false;
		
		if (tmgr.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			uiHandler.post(new ServiceCallErrorToast(this));

			resetPlayer();
			result = true;
		}
		
		return result;	
	}

	
	/**
	 * Asks the server whether the player is already in use elsewhere.
	 */
	protected final OpenDataResponse requestPlayerStatus()
	{
		// The stored serverTime preference is sent as datetime=<value>, and the OpenDataClient
		// response is returned to the caller as is.
		String key = (String) UserPrefs.getPref(appContext, "serverTime", 0);
		String url = OpenDataClient.buildUrl(appContext, R.string.OPEN_URL_DECIDE_PLAYER_DUPLICATED);
		String key2 = "datetime=" + key;
		
		OpenDataClient client = OpenDataClient.getInstance();
		return client.getOpenData(appContext, url, key2);		
	}
	
	
}
