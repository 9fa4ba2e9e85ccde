/*
 * Walks the list screens reached from the main menu, with the server seeded through record. Each
 * test waits until a list's adapter holds the expected count, then checks row text, paging through
 * the footer's more button, ticket dialogs and the player request that a tapped row makes. The
 * static helpers at the end count adapter items, peek at the player intent, read the stored
 * playlist and find a showing MessageDialog by its text; AppTest.playerFromAlbum also uses count
 * and startedPlayer.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.popup.MessageDialog;


/** Minihompy BGM, MR with its ticket and search, and BGM albums, each reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MinihompyMrAlbumTest extends AppTest {

	@Test
	public void minihompyListsTheUsersBgmAndATapPlaysAllFromThatRow() throws Exception {
		signIn("tester");
		record("/test/purchase?user=tester&link_code=1000001");
		record("/test/purchase?user=tester&link_code=2000003");
		Activity main = launchApp();
		click(main, R.id.btn_menu_minihompy);
		CyBGMMinihompyMusicForm minihompy = leftWhileLoading(() -> next(main));
		waitFor(() -> count(minihompy) == 2);
		assertEquals("Night Drive", text(row(minihompy, 0), R.id.title));

		// Tapping row 1 stores the whole list as the playlist and starts at the tapped index, so
		// startIndex 1 points at 1000001, the second code.
		tap(row(minihompy, 1).findViewById(R.id.row_minihompymusic_layout));
		Intent player = startedPlayer(minihompy);
		assertEquals(1, player.getIntExtra("com.drabenia.android.cybgm.startIndex", 0));
		assertEquals(List.of("2000003", "1000001"), playlist(minihompy));
		// startedPlayer only peeked, so next can still open the player.
		assertTrue(next(minihompy) instanceof CyBGMPlayerForm);
	}

	@Test
	public void minihompyWithAnExpiredMrTicketSaysItFinishedAndCloses() throws Exception {
		signIn("tester");
		record("/test/purchase?user=tester&link_code=1000001");
		record("/test/ticket?user=tester&type=2&expire=2001-01-01");
		Activity main = launchApp();
		click(main, R.id.btn_menu_minihompy);
		CyBGMMinihompyMusicForm minihompy = next(main);
		// Waits for the MessageDialog whose text is that string resource.
		MessageDialog dialog = shownDialog(minihompy.getString(R.string.unlimitted_ticket_finished));
		dialog.findViewById(R.id.button_negative).performClick();
		assertTrue(minihompy.isFinishing());
	}

	@Test
	public void minihompyWithATicketStillRunningStaysOpen() throws Exception {
		signIn("tester");
		record("/test/purchase?user=tester&link_code=1000001");
		// A far-future expiry keeps the ticket valid, so the one held song loads and no dialog
		// shows.
		record("/test/ticket?user=tester&type=2&expire=2099-12-31");
		Activity main = launchApp();
		click(main, R.id.btn_menu_minihompy);
		CyBGMMinihompyMusicForm minihompy = next(main);
		waitFor(() -> count(minihompy) == 1);
		assertNull(dialogSaying(minihompy.getString(R.string.unlimitted_ticket_finished)));
		assertFalse(minihompy.isFinishing());
	}

	@Test
	public void mrWithoutATicketSaysSoAndCloses() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_mr);
		CyBGMMRForm mr = next(main);
		MessageDialog dialog = shownDialog(mr.getString(R.string.unlimitted_no_ticket));
		// Cancelling, rather than pressing a button, also ends the screen; the idle lets the
		// cancel reach its listener through the main looper.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mr.isFinishing());
	}

	@Test
	public void mrWithAnExpiredTicketSaysItFinished() throws Exception {
		signIn("tester");
		record("/test/ticket?user=tester&type=2&expire=2001-01-01");
		Activity main = launchApp();
		click(main, R.id.btn_menu_mr);
		CyBGMMRForm mr = next(main);
		shownDialog(mr.getString(R.string.unlimitted_ticket_finished)).findViewById(R.id.button_negative).performClick();
		assertTrue(mr.isFinishing());
	}

	@Test
	public void mrWithATicketPagesPlaysAndSearches() throws Exception {
		signIn("tester");
		record("/test/ticket?user=tester&type=2&expire=2099-12-31");
		Activity main = launchApp();
		click(main, R.id.btn_menu_mr);
		CyBGMMRForm mr = leftWhileLoading(() -> next(main));
		waitFor(() -> count(mr) == 2);
		// The first page has two rows; the footer's more button loads the third row and then
		// hides, so moreButton returns null.
		moreButton(mr).performClick();
		waitFor(() -> count(mr) == 3);
		assertNull(moreButton(mr));
		assertEquals("Sunshine", text(row(mr, 2), R.id.title));
		assertNull(dialogSaying(mr.getString(R.string.unlimitted_no_ticket)));

		// A plain performClick on the row starts the player here, where the other lists are
		// tapped.
		row(mr, 1).findViewById(R.id.row_minihompymusic_layout).performClick();
		Intent player = startedPlayer(mr);
		assertEquals(1, player.getIntExtra("com.drabenia.android.cybgm.startIndex", 0));
		// All three paged rows make up the playlist, which starts at index 1.
		assertEquals(List.of("1000001", "2000003", "2500005"), playlist(mr));

		((EditText) mr.findViewById(R.id.edfind)).setText("sun");
		click(mr, R.id.search_ok);
		CyBGMMRSearchForm search = next(mr);
		waitFor(() -> count(search) == 1);
		assertEquals("Sunshine", text(row(search, 0), R.id.title));

		((EditText) search.findViewById(R.id.edfind)).setText("nothing like it");
		click(search, R.id.search_ok);
		// Searching again from the search screen opens a new search screen and finishes the old
		// one.
		CyBGMMRSearchForm none = next(search);
		assertTrue(search.isFinishing());
		// With no match, the txtNodata view shows instead of rows.
		waitFor(() -> none.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bgmAlbumsPageAndAnAlbumPlaysFromTheTappedSong() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_album);
		CyBGMAlbumForm albums = leftWhileLoading(() -> next(main));
		waitFor(() -> count(albums) == 2);
		moreButton(albums).performClick();
		waitFor(() -> count(albums) == 3);
		assertNull(moreButton(albums));
		assertEquals("Night BGM", text(row(albums, 1), R.id.title));

		tap(row(albums, 1).findViewById(R.id.row_bgmalbum_layout));
		// The album's songs load while the screen is paused and resumed.
		CyBGMAlbumSongForm songs = leftWhileLoading(() -> next(albums));
		waitFor(() -> count(songs) == 3);
		assertEquals("Last Train Home", text(row(songs, 1), R.id.title));

		tap(row(songs, 2).findViewById(R.id.row_bgmalbumsong_layout));
		Intent player = startedPlayer(songs);
		// Tapped index 2 is the third song, so play starts at 1000002, the last code.
		assertEquals(2, player.getIntExtra("com.drabenia.android.cybgm.startIndex", 0));
		assertEquals(List.of("2000003", "2000004", "1000002"), playlist(songs));
		assertTrue(next(songs) instanceof CyBGMPlayerForm);
	}

	@Test
	public void recentPlaysEmptyPanelOpensMyMusicMinihompyAndAlbums() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_recentplay);
		Activity recent = next(main);
		waitFor(() -> recent.findViewById(R.id.bt_listen_mymusic).isShown());
		// Each button starts one screen and next consumes its intent, so the screen that the
		// following click starts is the next one read.
		click(recent, R.id.bt_listen_mymusic);
		assertTrue(next(recent) instanceof CyBGMMyMusicForm);
		click(recent, R.id.bt_listen_minihompy);
		assertTrue(next(recent) instanceof CyBGMMinihompyMusicForm);
		click(recent, R.id.bt_listen_bgm);
		assertTrue(next(recent) instanceof CyBGMAlbumForm);
	}

	static int count(ListActivity screen) {
		// Returns -1 while no adapter is set, so a wait for a count of 0 or more cannot pass
		// before the list loads.
		return screen.getListAdapter() == null ? -1 : screen.getListAdapter().getCount();
	}

	/** Waits for the player to be asked for with a new playlist and returns that request. */
	static Intent startedPlayer(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent player = shadowOf(from).peekNextStartedActivity();
		assertEquals(CyBGMPlayerForm.class.getName(), player.getComponent().getClassName());
		// Fails unless the request carries setplaylist set to true.
		assertTrue(player.getBooleanExtra("com.drabenia.android.cybgm.setplaylist", false));
		return player;
	}

	/** The link codes of the stored playlist, in play order. */
	static List<String> playlist(Activity context) {
		// Reads the playlist the app stored, not what the player shows.
		RecordList records = new PlaylistStore().loadPlaylistRecords(context);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < records.size(); i++) {
			codes.add(records.getItem(i).getAttribute("link_code"));
		}
		return codes;
	}

	static MessageDialog shownDialog(String message) {
		waitFor(() -> dialogSaying(message) != null);
		// Searched again after the wait, since the lambda's result is not kept.
		return dialogSaying(message);
	}

	static MessageDialog dialogSaying(String message) {
		for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// Only showing MessageDialogs count, and their text_content view must match the
			// message exactly.
			if (dialog instanceof MessageDialog && dialog.isShowing()
					&& message.equals(text(dialog.getWindow().getDecorView(), R.id.text_content))) {
				return (MessageDialog) dialog;
			}
		}
		// Null when no showing dialog has that text, which the tests assert for dialogs that must
		// be absent.
		return null;
	}
}
