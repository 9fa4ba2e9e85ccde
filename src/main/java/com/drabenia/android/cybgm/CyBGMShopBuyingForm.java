/*
 * Purchase screen for one product. onCreate sends a logged-out user to LoginActivity for a result
 * and builds the view only after RESULT_OK, finishing otherwise. showBuyingView reads product_seq,
 * prepares the labels and starts a MobileBuyingCheckTask. showProductInfo fills the view from the
 * first record it is given and decides which appears: the buy button, an insufficient-money
 * notice, the adult-only panel or an already-owned notice. The buy button opens a yes/no dialog
 * handled by ShopBuyingConfirmListener. The static helpers request buy info and confirmation with
 * the shared productSeq, and openBuyingCompleted passes the first record of productList on to the
 * completed screen.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.sollara.infra.auth.data.AccountDataStore;

public class CyBGMShopBuyingForm extends Activity implements View.OnClickListener {

	private TextView songTitleView;
	private TextView artistNameView;
	private TextView albumNameView;
	private TextView priceLabelView;
	private TextView priceView;
	private TextView countView;
	private TextView myMoneyView;
	ImageView albumImageView;
	private ImageLoadTask imageLoadTask;
	private MobileBuyingCheckTask loadTask;

	/**
	 * First set from the intent extra, then overwritten in showProductInfo by the server's
	 * product_seq. Both request helpers send whatever value it holds at that moment.
	 */
	String productSeq;
	String cacheDir;
	/**
	 * openBuyingCompleted reads item 0, so this list must hold at least one record before that
	 * call.
	 */
	public RecordList productList = new RecordList();

	private Typeface typeface;
	/**
	 * Kept from showProductInfo so onClick can put the price into the payment message.
	 */
	private String buyCyMoney;

	Context context;
	boolean mobileEnabled;

	/**
	 * 구매 정보를 요청한다.
	 */
	static OpenDataResponse requestBuyInfo(CyBGMShopBuyingForm form) {
		String url = OpenDataClient.buildUrl(form, R.string.OPEN_URL_BGM_BUY);
		// The value is joined as is, for example productSeq 123 gives pseq=123.
		String params = "pseq=" + form.productSeq;
		return OpenDataClient.getInstance().getOpenData(form, url, params);
	}

	/**
	 * 구매 확정을 요청한다.
	 */
	static OpenDataResponse requestBuyConfirm(CyBGMShopBuyingForm form) {
		String url = OpenDataClient.buildUrl(form, R.string.OPEN_URL_BGM_BUY_OK);
		String params = "pseq=" + form.productSeq;
		return OpenDataClient.getInstance().getOpenData(form, url, params);
	}

	/**
	 * 구매 완료 화면으로 이동한다.
	 */
	static void openBuyingCompleted(CyBGMShopBuyingForm form) {
		Record record = form.productList.getItem(0);
		Intent intent = new Intent(form, CyBGMShopBuyingCompletedForm.class);
		intent.putExtra("link_code", record.getAttribute("link_code"));
		intent.putExtra("product_seq", record.getAttribute("product_seq"));
		intent.putExtra("song_name", record.getAttribute("song_name"));
		intent.putExtra("song_short_info", record.getAttribute("song_short_info"));
		intent.putExtra("artist_name", record.getAttribute("artist_name"));
		intent.putExtra("album_name", record.getAttribute("album_name"));
		// Swaps the 92x92 thumbnail path for the 244x244 one, the same change showProductInfo
		// makes for its own image.
		intent.putExtra("coverart_front", record.getAttribute("coverart_front").replace("thumb92x92", "thumb244x244"));
		intent.putExtra("grade_yn", record.getAttribute("grade_yn"));
		intent.putExtra("isMobileEnable", form.mobileEnabled);
		form.startActivity(intent);
		// The form finishes after starting the completed screen, so back does not return to it.
		form.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AccountDataStore.getInstance().isLoggedIn(this)) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP with request code 0; turning off the transition keeps the switch to login
			// from being animated.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(loginIntent, 0);
			overridePendingTransition(0, 0);
		} else {
			showBuyingView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK closes the purchase screen, including the user leaving login
		// without signing in.
		if (resultCode != RESULT_OK) {
			finish();
		} else {
			showBuyingView();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 구매 뷰를 보여준다.
	 */
	private void showBuyingView() {
		setContentView(R.layout.shop_buying);
		context = this;
		// mobileEnabled starts false on each build of the view, and onClick uses it to choose the
		// payment message.
		mobileEnabled = false;

		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/YDYGO540.ttf");
		cacheDir = AppHelper.getCachePath(this);

		// Without extras only a toast appears and no task starts, so loadTask stays null; the null
		// checks in onPause and onResume depend on that.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			productSeq = extras.getString("product_seq");

			LayoutTopNavigationBar topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
			topNavigationBar.setTitle(this.getResources().getText(R.string.shop_buying_title));

			songTitleView = (TextView) findViewById(R.id.text_song_title);
			songTitleView.setTypeface(typeface);
			artistNameView = (TextView) findViewById(R.id.text_artist_name);
			artistNameView.setTypeface(typeface);
			// The labels get their fixed text here, and showProductInfo appends the values after a
			// space. Each call to showProductInfo on the same views therefore adds the values
			// again.
			artistNameView.setText(R.string.shop_buying_artist_name);
			albumNameView = (TextView) findViewById(R.id.text_album_name);
			albumNameView.setTypeface(typeface);
			albumNameView.setText(R.string.shop_buying_album_name);
			priceLabelView = (TextView) findViewById(R.id.text_price);
			priceLabelView.setTypeface(typeface);
			priceLabelView.setText(R.string.shop_buying_price);
			priceView = (TextView) findViewById(R.id.text_price_number);
			priceView.setTypeface(typeface);
			countView = (TextView) findViewById(R.id.text_count);
			countView.setTypeface(typeface);
			countView.setText(R.string.shop_buying_count);
			myMoneyView = (TextView) findViewById(R.id.text_my_money);
			myMoneyView.setTypeface(typeface);

			albumImageView = (ImageView) findViewById(R.id.image_album);

			loadTask = new MobileBuyingCheckTask(this, this);
			loadTask.execute();
		} else {
			Toast.makeText(this, "product_seq is empty", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		// A running task is cancelled before super.onPause, and onResume starts it again.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled before it finished starts again.
		if (loadTask != null && loadTask.isCancelled()) {
			loadTask = new MobileBuyingCheckTask(this, this);
			loadTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * product info 로드 실행
	 */
	public final void loadProductInfo() {
		// 상품정보를 읽어오기
		ShopBuyingCheckTask purchaseTask = new ShopBuyingCheckTask(this, this);
		// A new task is made per call because an AsyncTask executes only once.
		purchaseTask.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_buying:
			// With mobile payment, the price replaces {count} in the message, for example 30 gives
			// a message with 30 in it. Otherwise a fixed message is used.
			String message = mobileEnabled ? getResources().getString(R.string.shop_buying_payment_message).replace("{count}", buyCyMoney)
										   : getResources().getString(R.string.shop_buying_payment_message_not_mobile);
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(R.string.shop_buying_payment);
			dialog.setMessage(message);
			dialog.setButtonText(0, R.string.yes);
			dialog.setButtonText(-1, R.string.no);
			dialog.setListener(new ShopBuyingConfirmListener(this));
			dialog.show();
			break;
		}
	}

	/**
	 * string을 int로 전환하여 반환한다. 전환실패시에는 def의 값을 반환한다. 1. 인자가 null이거나 길이가 0이면
	 * def를 반환. 2. "."이 있을경우 소숫점은 버린다. 3. 나머지의 경우는 그대로 int로 전환.
	 * 
	 * @param num
	 *            대상 string
	 * @param def
	 *            실패시 반환할 값
	 * @return 성공시 num을 int로 전환한 값을 반환한다, 실패시 def의 값을 반환한다.
	 */
	private static int parseIntOrDefault(String num, int def) {
		// Worked cases: "12.5" has its dot at 2 and parses "12" to 12. ".5" has its dot at 0,
		// which fails n > 0, so parsing ".5" throws and def comes back. "abc", null and "" also
		// return def.
		int value = def;

		if (num != null && num.length() > 0) {
			try {
				int n = num.indexOf(".");
				if (n > 0) { // if the string has "."
					value = Integer.parseInt(num.substring(0, n));
				} else {
					value = Integer.parseInt(num);
				}

			} catch (NumberFormatException nfe) {
			}
		}
		return value;
	}

	protected final void showProductInfo(RecordList list) {

		// An empty list leaves the view as showBuyingView built it, and no image is loaded.
		if (list.size() > 0) {

			Record record = list.getItem(0);
			productSeq = record.getAttribute("product_seq");
			String songName = record.getAttribute("song_name");
			String artistName = record.getAttribute("artist_name");
			String albumName = record.getAttribute("album_name");
			String coverArtFront = record.getAttribute("coverart_front");
			buyCyMoney = record.getAttribute("buy_cymoney");
			String myCyMoney = record.getAttribute("my_cymoney");
			String bStored = record.getAttribute("b_stored");
			String bGrade = record.getAttribute("b_grade");
			record.getAttribute("use_age");

			songTitleView.setText(songName);
			artistNameView.append(" " + artistName);
			albumNameView.append(" " + albumName);
			priceView.setText(" " + buyCyMoney);
			myMoneyView.setText("내 도토리 : " + myCyMoney + "개");
			// Checks run in order: owned, then adult restriction, then money. Any b_stored other
			// than exactly "True" counts as not owned.
			if (!bStored.equals("True")) {
				// The product is blocked as adult-only only when b_grade is "True" and the isadult
				// preference is not true.
				if (!bGrade.equals("True") || (Boolean) UserPrefs.getPref(context, "isadult", 2)) {
					// The defaults differ on purpose: an unreadable balance becomes -1 and an
					// unreadable price 0, so -1 >= 0 fails and the buy button stays hidden. With
					// "100" and "30.0", 100 >= 30 shows it.
					if (parseIntOrDefault(myCyMoney, -1) >= parseIntOrDefault(buyCyMoney, 0)) {
						ImageButton buttonBuying = (ImageButton) findViewById(R.id.button_buying);
						buttonBuying.setOnClickListener(this);
						buttonBuying.setVisibility(View.VISIBLE);
						findViewById(R.id.no_cancellation).setVisibility(View.VISIBLE);
					} else {
						TextView textInform = (TextView) findViewById(R.id.text_inform);
						textInform.setText(getResources().getString(R.string.shop_buying_insufficient_money));
						textInform.setTypeface(typeface);
						textInform.setVisibility(View.VISIBLE);
					}
				} else {
					LinearLayout adult = (LinearLayout) findViewById(R.id.layout_adult_only);
					TextView adultMark = (TextView)findViewById(R.id.text_adult);
					adultMark.setTypeface(typeface);
					adult.setVisibility(View.VISIBLE);
				}
			} else {
				TextView textInform = (TextView) findViewById(R.id.text_inform);
				textInform.setText(getResources().getString(R.string.shop_buying_already_have));
				textInform.setVisibility(View.VISIBLE);
			}

			// 이미지를 읽어오기
			coverArtFront = coverArtFront.replace("thumb92x92", "thumb244x244");
			imageLoadTask = new ImageLoadTask(this);
			imageLoadTask.execute(new String[] { coverArtFront });
		}
	}
}
