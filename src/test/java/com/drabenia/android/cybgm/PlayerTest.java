/*
 * Tests playback end to end against the test server and the bound media service. openPlayer builds
 * a RecordList from the server's song fields, selects and uploads every song as the list screens
 * do, then opens CyBGMPlayerForm with the set-playlist flag and an optional start index and waits
 * until it plays. Assertions read the ServiceBinder from the app, the app's isPlaying and the
 * player's views. Waits go through waitRunning, which advances the main looper 100 ms per poll.
 * finishSong and idleFor jump the clock to a song's end or a fixed offset.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.media.DataSong;
import com.drabenia.android.cybgm.media.LayoutMediaPlayerProgressBar;
import com.drabenia.android.cybgm.media.ServiceBinder;
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.cybgm.popup.LyricsDialog;
import com.drabenia.android.cybgm.popup.VolumeDialog;
import com.sollara.infra.auth.data.AccountDataStore;

import standin.StandInServer;

/**
 * Playback: a stored list played in the player, its controls, the playlist screen, recent plays,
 * lyrics, volume and the app's own play state, against the stand-in and the bound media service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {

	@Test
	public void playsTheChosenSongOfAStoredList() throws Exception {
		// Start index 1 picks the second link code, so the service plays it and the controls show
		// its title and artist; a selected play button marks playing.
		CyBGMPlayerForm player = openPlayer(1, "1000001", "2000004", "2500005");
		assertEquals("2000004", service().getCurrentSong().getLinkCode());
		assertEquals("Last Train Home", text(player, R.id.txtview_player_control_song_title));
		assertEquals("Night Train", text(player, R.id.txtview_player_control_artist_name));
		assertEquals(View.VISIBLE, player.findViewById(R.id.imgview_player_control_adult_icon).getVisibility());
		assertTrue(player.findViewById(R.id.imgbtn_player_control_play).isSelected());
	}

	/** Opened again without a new list (as from the notification), the player shows what plays. */
	@Test
	public void reopenedPlayerShowsThePlayingSong() {
		// Start index 3 picks the fourth song; the second launch has no setplaylist extra, so the
		// player must show the service's current song without loading a list.
		openPlayer(3, "1000001", "2000004", "2500005", "2500006");
		CyBGMPlayerForm again = launch(CyBGMPlayerForm.class);
		waitRunning(() -> "Rainy Jazz".equals(text(again, R.id.txtview_player_control_song_title)));
		assertTrue(again.findViewById(R.id.imgbtn_player_control_play).isSelected());
		assertEquals(View.GONE, again.findViewById(R.id.layout_player_cover_nodata).getVisibility());
	}

	@Test
	public void playerWithNoStoredListShowsNoData() {
		signIn("tester");
		CyBGMPlayerForm player = launch(CyBGMPlayerForm.class);
		// With no stored list the cover's no-data layout shows, play is disabled and nothing
		// plays.
		waitRunning(() -> player.findViewById(R.id.layout_player_cover_nodata).getVisibility() == View.VISIBLE);
		assertFalse(player.findViewById(R.id.imgbtn_player_control_play).isEnabled());
		assertFalse(playing());
	}

	@Test
	public void playPauseNextAndPreviousByButtonsAndGestures() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001", "2000004", "2500005");
		assertEquals("Spring Rain", text(player, R.id.txtview_player_control_song_title));

		// The play button toggles: a click while playing pauses and clears its selected state, the
		// next click resumes.
		player.findViewById(R.id.imgbtn_player_control_play).performClick();
		waitRunning(() -> !playing());
		assertTrue(service().isPaused());
		assertFalse(player.findViewById(R.id.imgbtn_player_control_play).isSelected());
		player.findViewById(R.id.imgbtn_player_control_play).performClick();
		waitRunning(() -> playing() && player.findViewById(R.id.imgbtn_player_control_play).isSelected());

		// fwd and rew step through the list; this rew comes well inside 45 s, so it goes back a
		// song instead of restarting.
		player.findViewById(R.id.imgbtn_player_control_fwd).performClick();
		waitForSong(player, "2000004", "Last Train Home");
		player.findViewById(R.id.imgbtn_player_control_rew).performClick();
		waitForSong(player, "1000001", "Spring Rain");

		// swipe(300, 20) moves toward smaller x and acts as next; swipe(20, 300) moves toward
		// larger x and acts as previous.
		player.onGesturePerformed(null, swipe(300, 20));
		waitForSong(player, "2000004", "Last Train Home");
		player.onGesturePerformed(null, swipe(20, 300));
		waitForSong(player, "1000001", "Spring Rain");
	}

	/** Within 45 s "previous" goes to the song before; later it starts the song again. */
	@Test
	public void previousAfter45SecondsRestartsTheSong() throws Exception {
		CyBGMPlayerForm player = openPlayer(1, "1000001", "2000004", "2500005");
		// 50 s of clock puts the song past 45 s, so rew restarts it: the position falls under
		// 45000 ms while the link code stays the second song's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		player.findViewById(R.id.imgbtn_player_control_rew).performClick();
		waitRunning(() -> service().getCurrentPosition() < 45000);
		assertEquals("2000004", service().getCurrentSong().getLinkCode());
		assertTrue(playing());
	}

	/** The bar shows the song's position within its length, and dragging it seeks. */
	@Test
	public void progressBarShowsThePositionAndSeeks() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001", "2000004");
		SeekBar bar = player.findViewById(R.id.progressbar_player_control_progress);
		// The window gains focus before the clock runs and loses it at the end; after 5 s the bar
		// must show at least 5000 ms.
		player.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitRunning(() -> bar.getProgress() >= 5000);
		// A max of 180000 ms is three minutes, shown as the end time 03:00.
		assertEquals(180000, bar.getMax());
		assertEquals("03:00", text(player, R.id.txtview_player_control_endtime));

		LayoutMediaPlayerProgressBar layout = player.findViewById(R.id.prgbar_player_control_playstatus);
		// A drag is start tracking, a progress change, then stop tracking; the service must then
		// reach the dragged 120000 ms, with repeat mode still 0.
		layout.onStartTrackingTouch(bar);
		bar.setProgress(120000);
		layout.onStopTrackingTouch(bar);
		waitRunning(() -> bar.getProgress() >= 120000);
		assertTrue(service().getCurrentPosition() >= 120000);
		assertEquals(0, service().getRepeatMode());
		player.onWindowFocusChanged(false);
	}

	/** The repeat button steps off, one, all; at a song's end one repeats it, all wraps, off stops. */
	@Test
	public void repeatModeDecidesWhatFollowsASong() throws Exception {
		CyBGMPlayerForm player = openPlayer(1, "1000001", "2000004");
		// middle1 is the repeat button; one click sets mode 1 in both the player and the service.
		player.findViewById(R.id.imgbtn_player_control_middle1).performClick();
		waitRunning(() -> player.repeatMode == 1);
		assertEquals(1, service().getRepeatMode());
		// In mode 1 the finished song starts again near zero and keeps its link code.
		finishSong();
		waitRunning(() -> playing() && service().getCurrentPosition() < 10000);
		assertEquals("2000004", service().getCurrentSong().getLinkCode());

		// Mode 2 wraps from the last song back to the first.
		player.findViewById(R.id.imgbtn_player_control_middle1).performClick();
		waitRunning(() -> player.repeatMode == 2);
		finishSong();
		waitForSong(player, "1000001", "Spring Rain");

		// In mode 0 the first song ends into the second, and the last one ends with playback
		// stopped and its song still current.
		player.findViewById(R.id.imgbtn_player_control_middle1).performClick();
		waitRunning(() -> player.repeatMode == 0);
		assertEquals(0, service().getRepeatMode());
		finishSong();
		waitForSong(player, "2000004", "Last Train Home");
		finishSong();
		waitRunning(() -> !playing() && !player.findViewById(R.id.imgbtn_player_control_play).isSelected());
		assertEquals("2000004", service().getCurrentSong().getLinkCode());
	}

	@Test
	public void shuffleKeepsThePlayingSongFirst() throws Exception {
		CyBGMPlayerForm player = openPlayer(2, "1000001", "2000004", "2500005", "2500006");
		// middle2 shuffles; the playing third song moves to index 0 in the service and in the list
		// PlaylistStore loads back, and all four songs remain.
		player.findViewById(R.id.imgbtn_player_control_middle2).performClick();
		waitRunning(() -> "The playlist is shuffled.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, service().getCurrentIndex());
		assertEquals("2500005", service().getCurrentSong().getLinkCode());
		LinkedList<DataSong> stored = new PlaylistStore().loadPlaylist(AccountDataStore.loadUserData(app()), app());
		assertEquals(4, stored.size());
		assertEquals("2500005", stored.get(0).getLinkCode());
		assertTrue(playing());
	}

	@Test
	public void playlistScreenMarksThePlayingSongAndPlaysATappedRow() throws Exception {
		CyBGMPlayerForm player = openPlayer(1, "1000001", "2000004", "2500005");
		// middle3 starts the playlist screen; the test waits for the start before taking it.
		player.findViewById(R.id.imgbtn_player_control_middle3).performClick();
		waitRunning(() -> shadowOf(player).peekNextStartedActivity() != null);
		CyBGMPlayerPlayListForm playlist = next(player);
		ListView list = playlist.getListView();
		waitRunning(() -> list.getChildCount() == 3);
		assertEquals("Spring Rain", text(list.getChildAt(0), R.id.title));
		assertEquals("Blue Sky", text(list.getChildAt(0), R.id.artist));
		// The right compound drawable (index 2) is set only on the playing row, row 1 for start
		// index 1.
		assertNull(((TextView) list.getChildAt(0).findViewById(R.id.title)).getCompoundDrawables()[2]);
		assertNotNull(((TextView) list.getChildAt(1).findViewById(R.id.title)).getCompoundDrawables()[2]);

		// Tapping row 2 finishes the playlist screen and plays that song on the same player.
		tap(list.getChildAt(2).findViewById(R.id.row_playlist_layout));
		assertTrue(playlist.isFinishing());
		waitForSong(player, "2500005", "Sunshine");
	}

	@Test
	public void recentPlaysListPlayedSongsNewestFirstAndPlayFromARow() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001", "2000004", "2500005");
		// Plays are dated to the second.
		Thread.sleep(1100);
		// After the pause this play is dated a later second than the first song's, so newest first
		// has one order.
		player.findViewById(R.id.imgbtn_player_control_fwd).performClick();
		waitForSong(player, "2000004", "Last Train Home");

		// Recent plays opens from a fresh main screen and lists both played songs, latest first.
		Activity main = launchApp();
		click(main, R.id.btn_menu_recentplay);
		CyBGMRecentPlayMusicForm recent = next(main);
		ListView list = recent.getListView();
		waitRunning(() -> list.getChildCount() == 2);
		assertEquals("Last Train Home", text(list.getChildAt(0), R.id.title));
		assertEquals("Spring Rain", text(list.getChildAt(1), R.id.title));

		// Tapping the older row starts a new player on that song, and the service then holds a
		// two-song playlist.
		tap(list.getChildAt(1).findViewById(R.id.row_recentplay_layout));
		waitRunning(() -> shadowOf(recent).peekNextStartedActivity() != null);
		CyBGMPlayerForm again = next(recent);
		waitForSong(again, "1000001", "Spring Rain");
		assertEquals(2, service().getPlaylistSize());
	}

	@Test
	public void lyricsOfThePlayingSongOrTheNoLyricsMessage() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001", "2000003");
		// middle4 opens lyrics: a song with lyrics shows the scroll view and its text, one without
		// shows the no-data layout.
		player.findViewById(R.id.imgbtn_player_control_middle4).performClick();
		LyricsDialog lyrics = waitForDialog(LyricsDialog.class);
		waitRunning(() -> lyrics.findViewById(R.id.scrollview_lyrics).getVisibility() == View.VISIBLE);
		assertEquals("Rain on the spring road\nI walk alone", text(lyrics.getWindow().getDecorView(), R.id.textview_lyrics));
		lyrics.dismiss();

		player.findViewById(R.id.imgbtn_player_control_fwd).performClick();
		waitForSong(player, "2000003", "Night Drive");
		// Clearing the recorded dialogs keeps waitForDialog from returning the dismissed first
		// LyricsDialog.
		ShadowDialog.reset();
		player.findViewById(R.id.imgbtn_player_control_middle4).performClick();
		LyricsDialog none = waitForDialog(LyricsDialog.class);
		waitRunning(() -> none.findViewById(R.id.lyout_lyrics_nodata).getVisibility() == View.VISIBLE);
		assertEquals("This song has no lyrics.", text(none.getWindow().getDecorView(), R.id.textview_nodata));
	}

	/** The popup opens on the current volume and leaves it; the bar sets it, the speaker mutes it. */
	@Test
	public void volumePopupSetsTheMusicVolume() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001");
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Stream volume and saved level both start at 11, so the popup's opening value and its
		// leaving both unchanged can be checked.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
		CyBGMPlayerForm.saveVolumeLevel(app(), 11);
		player.findViewById(R.id.imgbtn_player_control_volume).performClick();
		VolumeDialog volume = waitForDialog(VolumeDialog.class);
		SeekBar bar = volume.findViewById(R.id.seekbar_volume);
		assertEquals(11, bar.getProgress());
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(11, CyBGMPlayerForm.loadVolumeLevel(app()));

		// Moving the bar writes both the stream volume and the saved level; the speaker button
		// mutes to 0 and shows as selected.
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, CyBGMPlayerForm.loadVolumeLevel(app()));
		tap(volume.findViewById(R.id.imgbutton_volume_speaker));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(volume.findViewById(R.id.imgbutton_volume_speaker).isSelected());
	}

	/** Signed out, a BGM album's song is tapped: once the player's sign-in succeeds, it plays with the album. */
	@Test
	public void songPickedSignedOutPlaysAfterThePlayersSignIn() {
		CyBGMPlayerForm player = playerFromAlbum();
		// The player starts the sign-in screen; once its result comes back, the picked song plays
		// last in a three-song list after the album's two.
		LoginActivity login = next(player);
		confirm(submit(login, "tester", "pass1234"));
		returnResult(player, login);
		waitForSong(player, "1000002", "Blue Morning");
		assertEquals(3, service().getPlaylistSize());
		assertEquals(java.util.List.of("2000003", "2000004", "1000002"), MinihompyMrAlbumTest.playlist(player));
	}

	/** On a device with Wi-Fi and no mobile network, a media error plays the song on from where it was. */
	@Test
	public void mediaErrorOnAWifiOnlyDevicePlaysOn() throws Exception {
		// The first stream opened breaks at 20 s; the next plays on.
		int[] opened = { 0 };
		// The provider is asked once per opened source, counted in opened[0]; only the first gets
		// an error scheduled at 20000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(180000, 0);
			if (opened[0]++ == 0) {
				media.scheduleErrorAtOffset(20000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
			}
			return media;
		});
		openPlayer(0, "1000001", "2000004");
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The device reports no mobile network and a connected Wi-Fi network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// 21 s passes the error at 20 s; the first song must be opened a second time and play on
		// from at least 20000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		waitRunning(() -> opened[0] == 2 && playing() && service().getCurrentPosition() >= 20000);
		assertEquals("1000001", service().getCurrentSong().getLinkCode());
	}

	@Test
	public void appTellsWhetherMusicPlaysAndStopsIt() throws Exception {
		openPlayer(1, "1000001", "2000004");
		CyBGMApp app = (CyBGMApp) app();
		assertTrue(app.isPlaying());
		app.stopPlayback();
		// The stop is checked only after the main looper has run its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isPlaying());
		assertTrue(service().isStopped());
	}

	/** Another player of the same user took over: "next" stops this one and says so. */
	@Test
	public void anotherPlayerTakingOverStopsThisOne() throws Exception {
		CyBGMPlayerForm player = openPlayer(0, "1000001", "2000004");
		// Finds the token the server issued for tester and calls the duplicated-play path with it,
		// as another device would.
		String token = server.tokens.entrySet().stream().filter(e -> e.getValue().equals("tester")).findFirst().get().getKey();
		try (InputStream in = new URL(StandInServer.HOST + "/play/duplicated?datetime=0&oauth_token=" + token).openStream()) {
			in.readAllBytes();
		}
		// Pressing next is where this player meets the takeover: it stops, shows the toast and
		// stays on the first song.
		player.findViewById(R.id.imgbtn_player_control_fwd).performClick();
		waitRunning(() -> !playing());
		assertEquals("Another device is playing with this ID. Playback stopped.", ShadowToast.getTextOfLatestToast());
		assertEquals("1000001", service().getCurrentSong().getLinkCode());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The service as the app is bound to it. */
	private static ServiceBinder service() {
		return (ServiceBinder) ((CyBGMApp) app()).getService();
	}

	private static boolean playing() {
		return ((CyBGMApp) app()).isPlaying();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Stores the songs as the list screens do, opens the player on the one at start as they do,
	 * and waits until it plays.
	 */
	private static CyBGMPlayerForm openPlayer(int start, String... linkCodes) {
		signIn("tester");
		RecordList list = new RecordList();
		for (String linkCode : linkCodes) {
			Record record = list.createItem();
			// Each record gets every field the server gives for the song, the same attributes a
			// list screen's records carry.
			for (Map.Entry<String, String> field : server.songFields(server.data.find("song", "link_code", linkCode)).entrySet()) {
				record.setAttribute(field.getKey(), field.getValue());
			}
			list.addItem(record);
		}
		SongSelectionManager selection = new SongSelectionManager(list);
		// Every link code is selected, then uploaded as the stored playlist the player loads.
		for (String linkCode : linkCodes) {
			selection.selectLinkCode(linkCode);
		}
		selection.uploadSelectedSongs(app());
		Intent intent = new Intent(app(), CyBGMPlayerForm.class);
		intent.putExtra("com.drabenia.android.cybgm.setplaylist", true);
		// Start 0 adds no startIndex extra, and the first song plays.
		if (start != 0) {
			intent.putExtra("com.drabenia.android.cybgm.startIndex", start);
		}
		CyBGMPlayerForm player = open(intent);
		// Returns only once the app reports playing and the play button is selected.
		waitRunning(() -> playing() && player.findViewById(R.id.imgbtn_player_control_play).isSelected());
		return player;
	}

	/**
	 * Waits until the service plays that link code and the player shows that title; checking both
	 * catches a view that lags the service.
	 */
	private static void waitForSong(CyBGMPlayerForm player, String linkCode, String title) {
		waitRunning(() -> playing() && linkCode.equals(service().getCurrentSong().getLinkCode())
				&& title.equals(text(player, R.id.txtview_player_control_song_title)));
	}

	/** Runs the playing song to its end. */
	private static void finishSong() {
		// The remaining time plus 100 ms carries the clock past the end; for example, duration
		// 180000 at position 20000 idles 160100 ms.
		int left = service().getDuration() - service().getCurrentPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left + 100));
	}

	/** A one-stroke swipe at y=200 from x=from to x=to. */
	private static Gesture swipe(int from, int to) {
		// Fifteen points 20 ms apart, spaced evenly from from to to; swipe(300, 20) steps by -20
		// px: 300, 280, ..., 20.
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i <= 14; i++) {
			points.add(new GesturePoint(from + (to - from) * i / 14f, 200, i * 20L));
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T waitForDialog(Class<T> type) {
		// Waits until the latest dialog has this type and is still showing, which is what makes
		// the unchecked cast hold.
		waitRunning(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return (T) ShadowDialog.getLatestDialog();
	}

	/** Like waitFor, with the clock running: the player posts its steps with short delays. */
	private static void waitRunning(BooleanSupplier condition) {
		waitFor(() -> {
			// Each poll advances the main looper 100 ms before testing, so posts delayed that long
			// have run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}
}
