/*
 * Drives the My Music screens end to end under Robolectric. Each test signs in, records purchases
 * on the test server through buy, opens My Music from the main menu via openMyMusic, then asserts
 * on rows, toasts, dialogs and the activity each action starts. pickView moves between views by
 * tapping the sort title and a radio option, and the old screen must finish. search types a
 * keyword into a screen's bar and expects a new CyBGMMyMusicSearchForm. Rows are awaited with
 * waitFor rather than read at once, and one test drives SongSelectionManager directly with no
 * screen.
 */
package com.drabenia.android.cybgm;

import static com.drabenia.android.cybgm.MinihompyMrAlbumTest.count;
import static com.drabenia.android.cybgm.MinihompyMrAlbumTest.playlist;
import static com.drabenia.android.cybgm.MinihompyMrAlbumTest.startedPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.drabenia.android.cybgm.popup.RadioListDialog;

/** My Music: the user's songs in five views, their selection and playing it, and search. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest extends AppTest {

	@Test
	public void myMusicListsTheUsersSongsAndPagesWhileTheTotalExceedsThem() throws Exception {
		signIn("tester");
		buy("1000001", "2000003", "2500005");
		CyBGMMyMusicForm music = leftWhileLoading(() -> openMyMusic());
		// Three purchases but two rows on the first page, so the total exceeds the shown rows and
		// a more row is offered.
		waitFor(() -> count(music) == 2);
		assertEquals("Sunshine", text(row(music, 0), R.id.title));
		assertEquals("Night Train", text(row(music, 1), R.id.artist));
		moreButton(music).performClick();
		waitFor(() -> count(music) == 3);
		assertEquals("Spring Rain", text(row(music, 2), R.id.title));
		// Once three of three rows show, the total is reached and moreButton finds nothing.
		assertNull(moreButton(music));
	}

	@Test
	public void myMusicWithoutSongsShowsTheNoDataText() {
		signIn("tester");
		CyBGMMyMusicForm music = openMyMusic();
		// Without purchases, the no-data panel replaces the list panel; checking both catches a
		// screen that shows both.
		waitFor(() -> music.findViewById(R.id.panel_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, music.findViewById(R.id.panel_list).getVisibility());
	}

	@Test
	public void theSortTitleSwitchesViewsAndEachGroupOpensItsSongs() throws Exception {
		signIn("tester");
		buy("1000001", "2000003", "2500005");
		Activity view = openMyMusic();
		// The sort title's label names the current view; recent purchases is the default and
		// option 0 of pickView.
		assertEquals("Recent purchases", text(view.findViewById(R.id.layout_mymusic_top_menu), R.id.bb1));

		// Each pickView finishes the screen it is given and returns the next one, so every step
		// chains from the screen just opened.
		CyBGMMyMusicIndexForm index = leftWhileLoading(() -> pickView(view, 1));
		waitFor(() -> count(index) == 2);
		// The index view puts a letter in idxTitle beside each title.
		assertEquals("N", text(row(index, 0), R.id.idxTitle));
		assertEquals("Night Drive", text(row(index, 0), R.id.title));

		CyBGMMyMusicFolderForm folders = leftWhileLoading(() -> pickView(index, 2));
		waitFor(() -> count(folders) == 2);
		// Tapping the second folder row starts that folder's song screen, taken with next.
		tap(row(folders, 1).findViewById(R.id.row_mymusic_folder_list));
		CyBGMMyMusicFolderSongForm folderSongs = leftWhileLoading(() -> next(folders));
		waitFor(() -> count(folderSongs) == 1);
		assertEquals("Night Drive", text(row(folderSongs, 0), R.id.title));

		CyBGMMyMusicArtistForm artists = leftWhileLoading(() -> pickView(folders, 3));
		waitFor(() -> count(artists) == 2);
		// An artist row shows the name with its song count in parentheses, here one song.
		assertEquals("Blue Sky (1)", text(row(artists, 0), R.id.title));
		tap(row(artists, 1).findViewById(R.id.row_mymusic_artist_bottom_layout));
		CyBGMMyMusicArtistSongForm artistSongs = leftWhileLoading(() -> next(artists));
		waitFor(() -> count(artistSongs) == 1);
		assertEquals("Night Drive", text(row(artistSongs, 0), R.id.title));

		CyBGMMyMusicAlbumForm albums = leftWhileLoading(() -> pickView(artists, 4));
		waitFor(() -> count(albums) == 2);
		// The album view pages like the recent view: two albums first, the third after the more
		// row.
		moreButton(albums).performClick();
		waitFor(() -> count(albums) == 3);
		assertEquals("First Light", text(row(albums, 2), R.id.title));
		tap(row(albums, 2).findViewById(R.id.row_mymusic_album_layout));
		CyBGMMyMusicAlbumSongForm albumSongs = leftWhileLoading(() -> next(albums));
		waitFor(() -> count(albumSongs) == 1);
		assertEquals("Spring Rain", text(row(albumSongs, 0), R.id.title));

		// Option 0 leads back to recent purchases, closing the cycle through all five views.
		assertTrue(pickView(albums, 0) instanceof CyBGMMyMusicForm);
	}

	@Test
	public void aSelectionBecomesThePlaylistAndThePlayerOpensOnIt() throws Exception {
		signIn("tester");
		buy("1000001", "2000003", "2500005");
		CyBGMMyMusicForm music = openMyMusic();
		waitFor(() -> count(music) == 2);
		View menu = music.findViewById(R.id.layout_mymusic_top_menu);

		// A row click toggles its selection; bb2 then stores the selection as the playlist and
		// starts the player.
		row(music, 1).findViewById(R.id.row_mymusic_layout).performClick();
		menu.findViewById(R.id.bb2).performClick();
		startedPlayer(music);
		assertEquals(List.of("2000003"), playlist(music));
		assertTrue(next(music) instanceof CyBGMPlayerForm);

		// bb3 is the select-all box; with one row already selected it selects both, and the
		// playlist follows the list's row order.
		tap(menu.findViewById(R.id.bb3));
		menu.findViewById(R.id.bb2).performClick();
		startedPlayer(music);
		assertEquals(List.of("2500005", "2000003"), playlist(music));
		// Taking the started player off the queue leaves the final check to see only what comes
		// after.
		next(music);

		// A second bb3 tap clears every row, so bb2 has nothing to play and shows a toast instead
		// of starting the player.
		tap(menu.findViewById(R.id.bb3));
		menu.findViewById(R.id.bb2).performClick();
		assertEquals("Select a song first.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(music).getNextStartedActivity());
	}

	/** Over 200 songs, select all takes the first 200, and the next select all clears them. */
	@Test
	public void selectAllOverTwoHundredSongsTakesTwoHundredThenClears() {
		// 201 songs is one more than the 200 a select-all may take.
		RecordList songs = new RecordList();
		for (int i = 0; i < 201; i++) {
			Record song = songs.createItem();
			song.setAttribute("link_code", String.valueOf(1000000 + i));
			songs.addItem(song);
		}
		SongSelectionManager selection = new SongSelectionManager(songs);
		// The first toggle selects only the first 200; the second, with songs selected, clears
		// them all rather than adding the 201st.
		selection.toggleSelectAllBatched();
		assertEquals(200, selection.getSelectedLinkCodes().size());
		selection.toggleSelectAllBatched();
		assertTrue(selection.getSelectedLinkCodes().isEmpty());
	}

	@Test
	public void searchFromTheBarListsMatchesAndTheirCountOrTheNoDataText() throws Exception {
		signIn("tester");
		buy("1000001", "2000003", "2000004");
		CyBGMMyMusicForm music = openMyMusic();
		// The keyword matches two of the three purchases, and count_two shows that total.
		CyBGMMyMusicSearchForm search = leftWhileLoading(() -> search(music, "night"));
		waitFor(() -> count(search) == 2);
		assertEquals("2", text(search.getWindow().getDecorView(), R.id.count_two));
		assertEquals("Last Train Home", text(row(search, 0), R.id.title));

		// Select-all then play on the search screen gives its rows in list order.
		tap(search.findViewById(R.id.bb3));
		search.findViewById(R.id.bb2).performClick();
		startedPlayer(search);
		assertEquals(List.of("2000004", "2000003"), playlist(search));

		// A search from the search screen finishes that screen and opens a new one; with no match
		// the no-data text replaces the list.
		CyBGMMyMusicSearchForm none = search(search, "jazz");
		assertTrue(search.isFinishing());
		waitFor(() -> none.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.layout_list).getVisibility());
	}

	/** Each search from the search screen's own bar starts over: its "more" row, a clear select-all box. */
	@Test
	public void aNewSearchFromTheSearchBarStartsOver() throws Exception {
		signIn("tester");
		buy("1000001", "1000002", "2000003", "2500006");
		CyBGMMyMusicSearchForm rain = search(openMyMusic(), "rain");
		waitFor(() -> count(rain) == 2);
		CyBGMMyMusicSearchForm sky = search(rain, "sky");
		waitFor(() -> count(sky) == 2);
		// The sky search has two matches and no more row; bb3 then checks select-all on that
		// screen only.
		assertNull(moreButton(sky));
		tap(sky.findViewById(R.id.bb3));

		// The new rain search must not inherit the previous screen's checked box or paging: total
		// 3, two rows, the more row back and allChecked false.
		CyBGMMyMusicSearchForm again = search(sky, "rain");
		waitFor(() -> count(again) == 2);
		assertEquals("3", text(again.getWindow().getDecorView(), R.id.count_two));
		assertFalse(again.allChecked);
		moreButton(again).performClick();
		waitFor(() -> count(again) == 3);
		// Select-all after the third row loads puts all three in the playlist.
		tap(again.findViewById(R.id.bb3));
		again.findViewById(R.id.bb2).performClick();
		startedPlayer(again);
		assertEquals(3, playlist(again).size());
	}

	@Test
	public void aFailedSearchShowsOneErrorDialog() throws Exception {
		signIn("tester");
		CyBGMMyMusicForm music = openMyMusic();
		waitFor(() -> music.findViewById(R.id.panel_nodata).getVisibility() == View.VISIBLE);
		// Clearing the server's tokens invalidates the session, so the search gets the
		// login-failed message.
		server.tokens.clear();
		CyBGMMyMusicSearchForm search = search(music, "night");
		String expired = search.getString(R.string.http_status_login_failed);
		waitFor(() -> errorDialogs(expired) > 0);
		// A second dialog with the same text fails the test.
		assertEquals(1, errorDialogs(expired));
	}

	/**
	 * Sends one purchase request per link code for tester, before any screen opens, so the first
	 * load already sees them.
	 */
	private static void buy(String... linkCodes) throws Exception {
		for (String code : linkCodes) {
			record("/test/purchase?user=tester&link_code=" + code);
		}
	}

	/**
	 * Launches the main screen, taps its My Music button and returns the started My Music screen.
	 */
	private static CyBGMMyMusicForm openMyMusic() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_mymusic);
		return next(main);
	}

	/** Taps the view's sort title and picks the option (0 recent, 1 index, 2 folder, 3 artist, 4 album). */
	private static <T extends Activity> T pickView(Activity view, int option) {
		tap(view.findViewById(R.id.bb1));
		RadioListDialog dialog = (RadioListDialog) latestDialog();
		ListView options = dialog.findViewById(R.id.lvList);
		// populateItems lays out the list's rows so getChildAt can return the option's row.
		shadowOf(options).populateItems();
		tap(options.getChildAt(option).findViewById(R.id.row_popup_radio_list));
		// Picking a view replaces the screen, so the old one must be finishing.
		assertTrue(view.isFinishing());
		return next(view);
	}

	/**
	 * Works from any screen with a search bar: types the keyword, submits, and requires the
	 * started screen to be the search screen.
	 */
	private static CyBGMMyMusicSearchForm search(Activity from, String keyword) {
		((EditText) from.findViewById(R.id.edfind)).setText(keyword);
		click(from, R.id.search_ok);
		CyBGMMyMusicSearchForm search = next(from);
		assertNotNull(search);
		return search;
	}

	/**
	 * Counts every shown MessageDialog whose content text equals message, over all dialogs
	 * ShadowDialog has recorded, not only the latest.
	 */
	private static int errorDialogs(String message) {
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MessageDialog
					&& message.equals(text(dialog.getWindow().getDecorView(), R.id.text_content))) {
				shown++;
			}
		}
		return shown;
	}
}
