/*
 * Streams one song at a time after two server checks. play stores the ids and runs
 * CheckSongRightTask, whose result sets streamHosts, pplMode and checked and then runs
 * CheckServerTimeTask. That task finally calls startPlayback or stopPlayback. startPlayback builds
 * an encrypted request URL and prepares a MediaPlayer asynchronously; onPrepared starts it along
 * with a one-second timer. Outside ppl mode, duration is capped at 60 seconds and getPosition
 * stops playback at that point. stopPlayback releases the player, cancels the timer and always
 * calls the PlaybackListener, so a listener must be set before any stop path runs.
 */
package com.drabenia.android.cybgm.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.crypto.AesCrypto;
import com.drabenia.android.crypto.Base64;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.io.IOException;
import java.util.Timer;

public final class StreamPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Static, so all StreamPlayer instances share one position timer, and starting it for one
     * player cancels any timer another player started.
     */
    private static Timer positionTimer = null;
    private String songId;
    private String pendingSongId;
    // 음원 스트리밍용
    // 진단 여부 체크
    boolean pplMode = false;
    // RESULT_CODE 100 을 받은 경우 true
    boolean checked = false;
    private MediaPlayer mediaPlayer;
    Context context;
    Handler handler;
    /**
     * Called by stopPlayback on every stop and by each timer tick, with no null check, so it must
     * be set before play.
     */
    protected PlaybackListener playbackListener = null;
    private StreamPhoneStateListener phoneListener;
    private ProductLogTask productLogTask;
    /**
     * Sent as productseqs in the right check and as pseq in the product log.
     */
    String productSeq;
    /**
     * Comes from the right check's STREAM_HOSTS and prefixes the stream URL; when null, the URL
     * starts directly with the query string.
     */
    String streamHosts;

    public StreamPlayer(Context context) {
        this.context = context;
        // Bound to the looper of the thread that constructs the player, so construction needs a
        // thread with a Looper. Toasts and timer ticks run on that thread.
        handler = new Handler();
        songId = "";
        pendingSongId = "";
        productSeq = "";

        // Register phone listener
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new StreamPhoneStateListener(this);
        // Call-state changes reach StreamPhoneStateListener, which stops the stream when the phone
        // rings.
        phone.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public final String getSongId() {
        return songId;
    }

    public final void play(String id, String pseq) {
        // 현재 음원 상태 확인시 음원 아이디를 임시로 저장한다.
        songId = id;
        productSeq = pseq;
        pendingSongId = id;

        // 진단후 재생
        CheckSongRightTask task = new CheckSongRightTask(this);
        // Nothing plays yet; the task chain ends in startPlayback or stopPlayback on the UI
        // thread. songId is already set, so getSongId reports this song during the checks.
        task.execute();
    }

    public final void startPlayback() {
        try {
            // Do not play if user is in call
            boolean inCall = false;
            // Any call state other than idle (ringing or off-hook) refuses to play: a toast is
            // posted and stopPlayback notifies the listener.
            if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                handler.post(new CallErrorToast(this));
                inCall = true;
                stopPlayback();
            }

            if (!inCall) {
                // 다른 음악 앱 재생 일시정지
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                // Other players are asked to pause before the network check, so they pause even if
                // this stream then fails.
                context.sendBroadcast(i);

                if (!OpenDataClient.getInstance().isNetworkAvailable(context)) {
                    // Thrown only to reach the matching catch below, which posts a network toast
                    // and stops.
                    throw new NetworkUnavailableException();
                }

                mediaPlayer = new MediaPlayer();
                // The partial wake lock keeps the CPU running during playback while the screen is
                // off.
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(this);

                UserData userData = AccountDataStore.getInstance().loadUserData(context);
                // Seconds since the epoch, as a decimal string.
                String currentTime = String.valueOf((System.currentTimeMillis() / 1000L));
                // value : AES + BASE64 로 인코딩한 재생 정보
                StringBuffer str = new StringBuffer(currentTime);
                // Example plain text: T|file_data_full|42|0|0|A|B, where T is the current seconds,
                // 42 the song id, and A and B the auth token and its secret.
                str.append("|");
                str.append("file_data_full");
                str.append("|");
                str.append(songId);
                str.append("|");
                str.append(0);
                str.append("|");
                str.append(0);
                str.append("|");
                str.append(userData.getAuthToken());
                str.append("|");
                str.append(userData.getAuthTokenSecret());
                // Character length of the plain text, taken before encryption; it is sent as
                // value2 alongside the encrypted value.
                int secLen = str.length();
                // The encrypted bytes are Base64-encoded below and sent as the value parameter.
                byte[] encryptedData = AesCrypto.encrypt(str.toString().getBytes(),
                        "AES_KEY_16_BYTES".toString().getBytes(), "AES_KEY_16_BYTES".toString().getBytes());
                String sec = new String(Base64.encode(encryptedData));
                StringBuilder builder2 = new StringBuilder();
                String value = sec;
                String model = Build.MODEL;
                // blank 제거
                model = model.replaceAll("\\p{Space}", "");
                if (streamHosts != null) {
                    builder2.append(streamHosts);
                }
                // Example result: host?value2=60&value=...&model=AB1, with &pplmode=1 inserted
                // before model only in ppl mode when checked is false.
                builder2.append("?value2=").append(secLen).append("&value=").append(value);
                if (pplMode && !checked) {
                    builder2.append("&pplmode=1");
                }

                builder2.append("&model=").append(model);

                mediaPlayer.reset();
                mediaPlayer.setDataSource(builder2.toString());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Prepare player
                mediaPlayer.prepareAsync();
                // Player will start automatically in onPrepared callback
            }
        } catch (NetworkUnavailableException networkUnavailableException) {
            // Network, IO and any other preparation failure all end in stopPlayback, so the
            // listener learns the play did not start.
            handler.post(new NetworkErrorToast(this));
            stopPlayback();
        } catch (IOException ioEx) {
            // 재생 준비 실패 시 재생을 멈추고 리스너에 알린다
            stopPlayback();
        } catch (Exception ex) {
            // 재생 준비 실패 시 재생을 멈추고 리스너에 알린다
            stopPlayback();
        }
    }

    public final void onRinging() {
        // 진단 모드이고 checked 가 아닐 때 10초 이상 재생했으면 로깅
        if (mediaPlayer != null) {
            // Example: in ppl mode and not checked, a call at 9,999 ms logs nothing and a call at
            // 10,000 ms runs a ProductLogTask. Playback stops in both cases.
            if (pplMode && !checked && mediaPlayer.getCurrentPosition() >= 10000) {
                productLogTask = new ProductLogTask(this);
                productLogTask.execute();
            }
        }
        stopPlayback();
    }

    public final void stopPlayback() {
        // Consider playback stopped
        songId = "";

        // The timer is cancelled before the player is released, so no new tick is scheduled
        // against a released player.
        updateTimer(false);

        if (mediaPlayer != null) {
            // Stop the music if it is playing and release resources
            try {
                // isPlaying can throw in some player states; catching it here lets release still
                // run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reached on every stop path, including refusals during a call, network errors and media
        // errors.
        playbackListener.onPlaybackStopped();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // check position
        if (pplMode && mediaPlayer.getCurrentPosition() >= 10000) {
            // Unlike onRinging, checked is not consulted here, so any ppl-mode play that reached
            // 10,000 ms is logged on completion.
            productLogTask = new ProductLogTask(this);
            productLogTask.execute();
        }
        stopPlayback();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server shows the network-error toast; every other error code shows the
        // generic media-player error.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(context, R.string.http_status_network_error, Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(context, R.string.http_status_mediaplayer_error, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, R.string.http_status_mediaplayer_error, Toast.LENGTH_SHORT).show();
                break;
        }

        handler.post(new EmptyRunnable(this));
        stopPlayback();

        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // The timer starts with no delay, so the first tick is posted as playback begins.
        updateTimer(true);
        // Start playback
        mediaPlayer.start();
    }

    public final int getDuration() {
        int duration = 0;
        try {
            // Reports 0 while paused or before the player exists, since only a playing player is
            // queried.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Limit to one minute unless in ppl mode
        if (pplMode == false && duration > 60000) {
            // Example: a 180,000 ms song reports 60,000 outside ppl mode and 180,000 in ppl mode.
            duration = 60000;
        }

        return duration;
    }

    public final int getPosition() {
        int position = 0;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Check if music is supposed to stop
        if (pplMode == false && position >= 60000) {
            // Example: outside ppl mode, a position of 60,500 ms stops playback and returns 0.
            // Callers polling getPosition are therefore what enforce the one-minute limit.
            stopPlayback();
            position = 0;
        }

        return position;
    }

    public final void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    private void updateTimer(boolean enable) {
        synchronized (this) {
            if (enable) {
                // Any existing timer is cancelled first, so at most one runs and the following
                // null check always succeeds.
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                if (positionTimer == null) {
                    positionTimer = new Timer();
                    // First tick at once, then every 1000 ms, until updateTimer(false) cancels it.
                    positionTimer.schedule(new PositionTimerTask(this), 0, 1000L);
                }
            } else if (!enable && positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
        }
    }

    protected final OpenDataResponse buildDecidePlayerRequest() {
        String tmpUrl = OpenDataClient.buildUrl(context, R.string.OPEN_URL_DECIDE_PLAYER_DUPLICATED);
        StringBuilder postBody = new StringBuilder();
        // Sends back the time saved under serverTime by the previous server-time check.
        postBody.append("datetime=").append((String) UserPrefs.getPref(context, "serverTime", 0));
        return OpenDataClient.getInstance().getOpenData(context, tmpUrl, postBody.toString());
    }

    protected final OpenDataResponse buildCheckRightRequest() {
        String tmpUrl = OpenDataClient.buildUrl(context, R.string.OPEN_URL_CHECK_SONG_RIGHT);
        StringBuilder builder2 = new StringBuilder();
        // Example body: productseqs=123&serviceproduct=AOD&servicetype=MUSICAPP&agent=android.
        builder2.append("productseqs=").append(productSeq);
        builder2.append("&serviceproduct=").append("AOD");
        builder2.append("&servicetype=").append("MUSICAPP");
        builder2.append("&agent=").append("android");

        String postBody = builder2.toString();
        return OpenDataClient.getInstance().getOpenData(context, tmpUrl, postBody);
    }

    /**
     * Called by CheckSongRightTask only for result codes from 100 to 299.
     */
    final void checkServerTime() {
        // Check user status against server
        CheckServerTimeTask task = new CheckServerTimeTask(this);
        task.execute();
    }
}
