/*
 * Drives the buying screens against balances and holdings set through record. Each test signs in,
 * seeds the server, opens the buying form for one product sequence, and checks what the loaded
 * screen shows or what a purchase changes on the server. Only the first test reaches the form
 * through a shop row; the others open it directly with a product_seq extra.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.layout.ShopRankingListItem;
import com.drabenia.android.cybgm.popup.MessageDialog;

/** Buying a song from the shop, and playing it once bought. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest extends AppTest {

	/** Signed out, a row's buy button asks to sign in first; then it opens the buying screen. */
	@Test
	public void buyingFromARowSignsInFirstAndShowsTheProduct() {
		CyBGMShopForm shop = ShopTest.openShop();
		View buy = ShopTest.views(shop.contentLayout, ShopRankingListItem.class).get(0).findViewById(R.id.buying_button);
		// Signed out, the click brings up a dialog whose positive button leads to the login screen
		// instead of the buying form.
		buy.performClick();
		latestDialog().findViewById(R.id.button_positive).performClick();
		LoginActivity login = next(shop);
		confirm(submit(login, "tester", "pass1234"));

		// The same row view is clicked again; now that the user is signed in, it starts the buying
		// form.
		buy.performClick();
		CyBGMShopBuyingForm form = next(shop);
		View screen = form.getWindow().getDecorView();
		// The inform text becoming visible is the signal that the product has loaded.
		waitFor(() -> screen.findViewById(R.id.text_inform).getVisibility() == View.VISIBLE);
		assertEquals("Spring Rain", text(screen, R.id.text_song_title));
		assertEquals("Artist: Blue Sky", text(screen, R.id.text_artist_name));
		assertEquals("Album: First Light", text(screen, R.id.text_album_name));
		assertEquals(" 500", text(screen, R.id.text_price_number));
		// A new account has no credit, so the balance reads zero and the inform text below
		// explains why.
		assertEquals("내 도토리 : 0개", text(screen, R.id.text_my_money));
		assertEquals("Your balance is too low to buy this song.", text(screen, R.id.text_inform));
		assertEquals(View.GONE, screen.findViewById(R.id.button_buying).getVisibility());
	}

	/** With a credited balance the purchase goes through; "play now" plays it, "later" closes. */
	@Test
	public void buyingWithABalanceCompletesAndPlaysTheSong() throws Exception {
		signIn("tester");
		// A credit of 800 against a price of 500 leaves enough to buy.
		record("/test/credit?user=tester&amount=800");
		record("/test/mobile?pseq=501");
		CyBGMShopBuyingForm form = buyingScreen("501");
		waitFor(() -> form.findViewById(R.id.button_buying).getVisibility() == View.VISIBLE);
		click(form, R.id.button_buying);
		// The button opens a MessageDialog whose text carries the price, because product 501 was
		// marked by the mobile call above.
		MessageDialog confirm = (MessageDialog) latestDialog();
		assertEquals("500 acorns will be paid. Buy this song?", text(confirm.getWindow().getDecorView(), R.id.text_content));
		confirm.findViewById(R.id.button_positive).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertTrue(server.account("tester").songs.contains("1000001"));
		// 800 credited minus 500 paid leaves 300.
		assertEquals(300, server.account("tester").balance);
		assertTrue(form.isFinishing());

		CyBGMShopBuyingCompletedForm done = next(form);
		// Kept so that a second completed screen can be opened from it later to try the other
		// button.
		Intent completed = done.getIntent();
		click(done, R.id.button_play);
		waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
		CyBGMPlayerForm player = next(done);
		waitFor(() -> "Spring Rain".equals(text(player.getWindow().getDecorView(), R.id.txtview_player_control_song_title)));

		// A fresh screen from the same intent, since the first one was used for play.
		CyBGMShopBuyingCompletedForm again = open(completed);
		click(again, R.id.button_play_later);
		assertTrue(again.isFinishing());
	}

	/** Without mobile payment the price stays on the screen only, and "back" closes the completed screen. */
	@Test
	public void buyingWithoutMobilePaymentEndsWithBack() throws Exception {
		signIn("tester");
		// 600 is credited and no mobile call is made for 503, so the confirm text shows no price.
		record("/test/credit?user=tester&amount=600");
		CyBGMShopBuyingForm form = buyingScreen("503");
		waitFor(() -> form.findViewById(R.id.button_buying).getVisibility() == View.VISIBLE);
		click(form, R.id.button_buying);
		MessageDialog confirm = (MessageDialog) latestDialog();
		assertEquals("Buy this song?", text(confirm.getWindow().getDecorView(), R.id.text_content));
		confirm.findViewById(R.id.button_positive).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		CyBGMShopBuyingCompletedForm done = next(form);
		// The button layout is hidden, which leaves back as the only way out.
		assertEquals(View.GONE, done.findViewById(R.id.layout_button).getVisibility());
		click(done, R.id.button_back);
		assertTrue(done.isFinishing());
	}

	/** A song the user already holds shows "already have" and no buy button. */
	@Test
	public void heldSongShowsAlreadyHave() throws Exception {
		signIn("tester");
		// The user already holds link code 2000003, and the large credit below rules out the
		// balance as the reason the buy button is hidden.
		record("/test/purchase?user=tester&link_code=2000003");
		record("/test/credit?user=tester&amount=5000");
		// Opened with its loads held across a pause and a resume, to show that the result survives
		// leaving the screen mid-load.
		CyBGMShopBuyingForm held = leftWhileLoading(() -> buyingScreen("503"));
		waitFor(() -> held.findViewById(R.id.text_inform).getVisibility() == View.VISIBLE);
		assertEquals("You already have this song.", text(held.getWindow().getDecorView(), R.id.text_inform));
		assertEquals(View.GONE, held.findViewById(R.id.button_buying).getVisibility());
	}

	/** An adult-only song for a user under 19 shows the adult panel and no buy button. */
	@Test
	public void adultOnlySongForANonAdultShowsTheAdultPanel() throws Exception {
		signIn("young");
		// Enough credit, so only the age rule can hide the buy button.
		record("/test/credit?user=young&amount=5000");
		CyBGMShopBuyingForm adult = buyingScreen("504");
		waitFor(() -> adult.findViewById(R.id.layout_adult_only).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, adult.findViewById(R.id.button_buying).getVisibility());
		assertFalse(adult.findViewById(R.id.text_inform).getVisibility() == View.VISIBLE);
	}

	/** The buying screen as a shop row's buy button opens it. */
	private static CyBGMShopBuyingForm buyingScreen(String productSeq) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CyBGMShopBuyingForm.class);
		intent.putExtra("product_seq", productSeq);
		return open(intent);
	}


}
