/*
 * Drives the shop and its list and search screens through the app's own buttons, against the
 * server behind AppTest. openShop starts each chain from the main menu. next returns the activity
 * the previous screen started, and waitFor polls until a view shows that loading is done. Views
 * are found by class with the recursive views helper and list rows are read through rowTitles, so
 * the assertions depend on the song data the server returns. Preview tests move time forward by
 * idling the main looper, which drives the shadow media player and the progress bars together.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.drabenia.android.cybgm.layout.ShopImageListItem;
import com.drabenia.android.cybgm.layout.ShopRankingListItem;
import com.drabenia.android.cybgm.layout.ShopSearchGroupRow;
import com.drabenia.android.cybgm.layout.ShopSearchLyricRow;
import com.drabenia.android.cybgm.layout.ShopSearchMoreRow;
import com.drabenia.android.cybgm.layout.ShopSongListItem;
import com.drabenia.android.cybgm.layout.ShopTitleRow;
import com.drabenia.android.cybgm.popup.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

	/** The shop from CyBGM's menu: today's chart, the after-login text and four genre buttons. */
	@Test
	public void shopShowsChartRecommendationsAndGenres() {
		CyBGMShopForm shop = openShop();
		View content = shop.findViewById(R.id.layout_content);
		assertEquals(List.of("Spring Rain", "Blue Morning", "Night Drive"), titles(content, ShopRankingListItem.class));
		assertEquals(0, views(content, ShopImageListItem.class).size());
		assertEquals("Sign in to see your recommendations.", text(content, R.id.simple_title));
		assertEquals("Ballad", text(content, R.id.button_genre_1));
		assertEquals("Dance", text(content, R.id.button_genre_2));
		assertEquals("Rock", text(content, R.id.button_genre_3));
		assertEquals("Jazz", text(content, R.id.button_genre_4));

		click(shop, R.id.button_genre_3);
		CyBGMShopGenrePopForm rock = leftWhileLoading(() -> next(shop));
		// A non-null adapter is taken as the sign that the genre's songs have loaded.
		waitFor(() -> rock.getListAdapter() != null);
		assertEquals("Rock", text(rock.getWindow().getDecorView(), R.id.topnavi_title));
		assertEquals(List.of("Last Train Home"), rowTitles(rock.getListView()));
	}

	/** "More" on today's chart pages through the chart; the last page takes the footer away. */
	@Test
	public void moreOpensTodaysChartPageByPage() {
		CyBGMShopForm shop = openShop();
		more(shop, 0);
		CyBGMShopTodayPopForm chart = leftWhileLoading(() -> next(shop));
		waitFor(() -> chart.getListAdapter() != null);
		// The chart's first page has four songs, one more than the shop's own chart shows.
		assertEquals(List.of("Spring Rain", "Blue Morning", "Night Drive", "Last Train Home"), rowTitles(chart.getListView()));

		moreButton(chart).performClick();
		// The count reaches six after the second page. The next assertion shows the footer is
		// gone, so all six rows are songs and the sixth is at index 5.
		waitFor(() -> chart.getListAdapter().getCount() == 6);
		assertEquals("Rainy Jazz", rowTitles(chart.getListView()).get(5));
		assertNull(moreButton(chart));
	}

	/** "More" on recommendations sends a signed-out user to sign in first. */
	@Test
	public void recommendationsAskSignedOutUserToSignIn() {
		CyBGMShopForm shop = openShop();
		// Position 1 is the recommendations title; for a signed-out user its more button starts
		// the login screen instead of a list.
		more(shop, 1);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
	}

	/** Signed in, the shop and "more" show the recommendations under the user's name. */
	@Test
	public void signedInUserSeesRecommendations() {
		CyBGMShopForm shop = openShop();
		more(shop, 1);
		LoginActivity login = next(shop);
		// Signs in on the login screen the shop opened; confirming the result dialog returns to
		// the shop.
		confirm(submit(login, "tester", "pass1234"));

		// A new shop is opened so that its content is built for the signed-in user.
		CyBGMShopForm signedIn = openShop();
		List<String> songs = List.of("Spring Rain", "Blue Morning", "Night Drive", "Last Train Home", "Sunshine", "Rainy Jazz");
		assertEquals(songs, titles(signedIn.contentLayout, ShopImageListItem.class));
		assertEquals("Tester's recommendations", text(views(signedIn.contentLayout, ShopTitleRow.class).get(1), R.id.title));
		more(signedIn, 1);
		CyBGMShopRecomPopForm recommended = leftWhileLoading(() -> next(signedIn));
		waitFor(() -> recommended.getListAdapter() != null);
		assertEquals(songs, rowTitles(recommended.getListView()));
	}

	/** "More" on genres lists the genres; releasing one opens its chart. */
	@Test
	public void genreListOpensGenreChart() {
		CyBGMShopForm shop = openShop();
		more(shop, 2);
		CyBGMShopGenreForm genres = leftWhileLoading(() -> next(shop));
		waitFor(() -> genres.getListAdapter() != null);
		ListView list = genres.getListView();
		assertEquals(4, list.getAdapter().getCount());

		tap(row(genres, 1).findViewById(R.id.row_shop_genre_list));
		CyBGMShopGenrePopForm dance = next(genres);
		waitFor(() -> dance.getListAdapter() != null);
		assertEquals("Dance", text(dance.getWindow().getDecorView(), R.id.topnavi_title));
		assertEquals(List.of("Night Drive", "Sunshine"), rowTitles(dance.getListView()));
	}

	/** A search from the bar shows the keyword's sections, with "more" rows past two results. */
	@Test
	public void searchShowsTheKeywordsSections() {
		CyBGMShopForm shop = openShop();
		CyBGMShopSearchForm search = leftWhileLoading(() -> search(shop, "rain"));
		// Results are in once the scroll view shows; a search that finds nothing keeps it GONE, as
		// the no-match test checks.
		waitFor(() -> search.scrollView.getVisibility() == View.VISIBLE);
		// Sections layout_content1 to layout_content5 are filled separately: the first holds image
		// items, the second artists, the third songs, the fourth stays empty and the fifth holds
		// lyrics.
		assertEquals(List.of("Night Drive", "Last Train Home"), titles(search.findViewById(R.id.layout_content1), ShopImageListItem.class));
		View artists = search.findViewById(R.id.layout_content2);
		assertEquals("Night Train", text(views(artists, ShopSearchGroupRow.class).get(0), R.id.search_title));
		assertEquals(0, views(artists, ShopSearchMoreRow.class).size());
		View songs = search.findViewById(R.id.layout_content3);
		assertEquals(List.of("Spring Rain", "Last Train Home"), titles(songs, ShopSongListItem.class));
		// Two songs are listed and a more row follows, because the song section has three results,
		// as searchRowsOpenSearchDetail shows.
		assertEquals(1, views(songs, ShopSearchMoreRow.class).size());
		assertEquals(0, ((ViewGroup) search.findViewById(R.id.layout_content4)).getChildCount());
		View lyrics = search.findViewById(R.id.layout_content5);
		assertEquals(2, views(lyrics, ShopSearchLyricRow.class).size());
		assertEquals("Rain on the spring road I walk alone", text(views(lyrics, ShopSearchLyricRow.class).get(0), R.id.textview_lyric));
		assertEquals(1, views(lyrics, ShopSearchMoreRow.class).size());
	}

	/** An artist row opens that artist's songs page by page; a "more" row the whole section. */
	@Test
	public void searchRowsOpenSearchDetail() {
		CyBGMShopSearchForm search = search(openShop(), "rain");
		waitFor(() -> search.scrollView.getVisibility() == View.VISIBLE);
		// Tapping the artist row opens the detail form for that artist.
		tap(views(search.findViewById(R.id.layout_content2), ShopSearchGroupRow.class).get(0)
				.findViewById(R.id.row_shop_search_group_list));
		CyBGMShopSearchDetailForm artist = leftWhileLoading(() -> next(search));
		waitFor(() -> artist.getListAdapter() != null);
		// The artist's first page has one song; the footer's more button loads the second page.
		assertEquals(List.of("Night Drive"), rowTitles(artist.getListView()));
		moreButton(artist).performClick();
		// The count reaches 2 while both songs are listed, which means the footer was removed
		// after the last page.
		waitFor(() -> artist.getListAdapter().getCount() == 2);
		assertEquals(List.of("Night Drive", "Last Train Home"), rowTitles(artist.getListView()));

		// The song section's more row opens the whole section: three songs, where the search page
		// showed two.
		tap(views(search.findViewById(R.id.layout_content3), ShopSearchMoreRow.class).get(0)
				.findViewById(R.id.row_shop_search_more));
		CyBGMShopSearchDetailForm songs = next(search);
		waitFor(() -> songs.getListAdapter() != null);
		assertEquals(List.of("Spring Rain", "Last Train Home", "Rainy Jazz"), rowTitles(songs.getListView()));
	}

	/** A keyword that matches nothing, the lyrics' markup included, shows the no-result text. */
	@Test
	public void searchWithoutMatchShowsNoResultText() {
		CyBGMShopSearchForm search = search(openShop(), "br");
		waitFor(() -> search.noListText.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.scrollView.getVisibility());
	}

	/** An empty keyword is refused in the bar with a message; no search opens. */
	@Test
	public void emptyKeywordIsRefused() {
		CyBGMShopForm shop = openShop();
		// Nothing was typed in the search bar, so the click only raises the toast.
		click(shop, R.id.search_ok);
		assertEquals("Enter a keyword.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	/**
	 * A tapped chart row plays, its row showing the progress of at most a minute; a second tap
	 * stops it, and so does the minute's end. A stream that can't be opened stops at once.
	 */
	@Test
	public void previewPlaysAMinuteAndStopsOnSecondTap() {
		CyBGMShopForm shop = openShop();
		ShopRankingListItem row = views(shop.contentLayout, ShopRankingListItem.class).get(0);
		ProgressBar progress = row.findViewById(R.id.progbar_preplay);
		tap(row.findViewById(R.id.layout_list_item));
		// The bar's max of 60000 ms caps the preview at one minute.
		waitFor(() -> progress.getVisibility() == View.VISIBLE && progress.getMax() == 60000);
		assertEquals("1000001", shop.player.getSongId());
		// Idling the main looper for 30 seconds moves Robolectric's clock, which drives the shadow
		// media player and the progress updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> progress.getProgress() >= 30000);
		// The value is between 30000 and 33000, so the bar has followed the half minute without
		// running ahead.
		assertTrue(progress.getProgress() < 33000);

		tap(row.findViewById(R.id.layout_list_item));
		// A second tap stops the preview; an empty song ID means nothing is playing.
		waitFor(() -> progress.getVisibility() == View.GONE && "".equals(shop.player.getSongId()));

		tap(row.findViewById(R.id.layout_list_item));
		// Waiting for the player's 60000 ms duration makes sure it has started before the clock is
		// run past the minute.
		waitFor(() -> shop.player.getDuration() == 60000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals("", shop.player.getSongId());

		// A media info provider that returns null leaves ShadowMediaPlayer with nothing for any
		// source, so the stream cannot be opened.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		tap(row.findViewById(R.id.layout_list_item));
		// The song ID is set at the tap, before the failed open clears it, so it is checked before
		// the wait.
		assertEquals("1000001", shop.player.getSongId());
		waitFor(() -> "".equals(shop.player.getSongId()));
		assertEquals(View.GONE, progress.getVisibility());
	}

	/** Leaving the shop for home stops the preview. */
	@Test
	public void leavingTheShopStopsThePreview() {
		CyBGMShopForm shop = openShop();
		ShopRankingListItem row = views(shop.contentLayout, ShopRankingListItem.class).get(1);
		tap(row.findViewById(R.id.layout_list_item));
		waitFor(() -> ((ProgressBar) row.findViewById(R.id.progbar_preplay)).getMax() == 60000);
		// The check comes right after the home click with no wait, so the preview stops as the
		// shop is left.
		click(shop, R.id.topnavi_home);
		assertEquals("", shop.player.getSongId());
	}

	/** A search result row previews with progress in its own section. */
	@Test
	public void searchSongPreviewShowsProgress() {
		CyBGMShopSearchForm search = search(openShop(), "rain");
		waitFor(() -> search.scrollView.getVisibility() == View.VISIBLE);
		// contentLayout3 is the search's song section; its first song is not adult, unlike the
		// second one used in the adult test.
		ShopSongListItem song = views(search.contentLayout3, ShopSongListItem.class).get(0);
		ProgressBar progress = song.findViewById(R.id.progbar_preplay);
		tap(song.findViewById(R.id.layout_list_item));
		waitFor(() -> progress.getVisibility() == View.VISIBLE && progress.getMax() == 60000);
		assertEquals("1000001", search.mediaPlayer.getSongId());
	}

	/** An adult song asks a signed-out user to sign in and does not play. */
	@Test
	public void adultPreviewAsksSignedOutUserToSignIn() {
		CyBGMShopSearchForm search = search(openShop(), "rain");
		waitFor(() -> search.scrollView.getVisibility() == View.VISIBLE);
		ShopSongListItem adult = views(search.contentLayout3, ShopSongListItem.class).get(1);
		tap(adult.findViewById(R.id.layout_list_item));
		// The tap shows a MessageDialog with the adult sign-in prompt instead of starting a
		// preview.
		MessageDialog prompt = (MessageDialog) latestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(search.getString(R.string.adult_login_prompt), text(prompt.getWindow().getDecorView(), R.id.text_content));
		assertEquals("", search.mediaPlayer.getSongId());
	}

	/** The artists' list of a keyword (no artist id) can be left and opens an artist's songs. */
	@Test
	public void artistSectionListLeavesCleanlyAndOpensAnArtist() {
		// The detail form is built directly, with a keyword, section 1 and no search_id extra,
		// which gives the keyword's list of artists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CyBGMShopSearchDetailForm.class);
		intent.putExtra("keyword", "n");
		intent.putExtra("section", 1);
		ActivityController<CyBGMShopSearchDetailForm> controller = Robolectric.buildActivity(CyBGMShopSearchDetailForm.class, intent).setup();
		CyBGMShopSearchDetailForm artists = controller.get();
		waitFor(() -> artists.getListAdapter() != null);
		ListView list = artists.getListView();
		// Two artists match "n"; footers are left out of the count.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

		tap(row(artists, 1).findViewById(R.id.row_shop_search_group_list));
		Intent opened = shadowOf(artists).getNextStartedActivity();
		// The second artist's row starts an activity that carries that artist's ID, 13, as
		// search_id.
		assertEquals("13", opened.getStringExtra("search_id"));
		// Pausing, stopping and destroying the form checks that leaving it does not throw.
		controller.pause().stop().destroy();
	}

	/** Opens the shop from CyBGM's menu and waits for its content. */
	static CyBGMShopForm openShop() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_shop);
		CyBGMShopForm shop = next(main);
		// A non-null content layout with children means the first load has filled the shop.
		waitFor(() -> shop.contentLayout != null && shop.contentLayout.getChildCount() > 0);
		return shop;
	}

	private static CyBGMShopSearchForm search(Activity from, String keyword) {
		((EditText) from.findViewById(R.id.edfind)).setText(keyword);
		// search_ok reads the edfind text; the screen it starts is returned without waiting for
		// results.
		click(from, R.id.search_ok);
		return next(from);
	}

	/** Presses the "more" button of the shop's section title at the position. */
	private static void more(CyBGMShopForm shop, int position) {
		views(shop.contentLayout, ShopTitleRow.class).get(position).findViewById(R.id.btn_more).performClick();
		// Idling the main looper runs the work the click posted, so the caller can read the
		// started activity or wait on the new screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles of a list's rows, footers left out. */
	private static List<String> rowTitles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// ListView's wrapped adapter puts footers last, so stopping at the count minus the footers
		// reads only the rows; when there is no footer, every row is read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.title));
		}
		return titles;
	}

	/** The views of a type under a view, in order. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A view of the type is taken whole and its children are not searched, so nested views of
		// the same type are not found.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			// Children are visited in order, depth first, so the list follows layout order; a view
			// that is neither a match nor a group adds nothing.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static List<String> titles(View root, Class<? extends View> type) {
		List<String> titles = new ArrayList<String>();
		for (View view : views(root, type)) {
			titles.add(text(view, R.id.title));
		}
		return titles;
	}
}
