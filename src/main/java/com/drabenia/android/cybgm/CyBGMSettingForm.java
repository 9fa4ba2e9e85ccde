/*
 * Settings screen showing the app version, the logged-in user id, ticket details, a version check
 * and a logout button. onCreate reads the version name, hides the ticket panel and binds to the
 * media player service through SettingServiceConnection. onDestroy unbinds only while serviceBound
 * is true. onResume sends a logged-out user to the login screen; otherwise it shows the id and
 * starts a TicketStatusTask, which onPause cancels. showUpdateDialog and onButtonClick form the
 * update flow: the dialog uses this activity as its callback only when an update exists, and
 * onButtonClick opens an installed external app's product view, or else a market details URI.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.cybgm.layout.LayoutTopNavigationBar;
import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService;
import com.drabenia.android.cybgm.popup.ButtonListener;
import com.drabenia.android.cybgm.popup.HtmlPopup;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.ui.util.AuthHelper;
import com.sollara.infra.auth.ui.util.ErrorHandler;

public class CyBGMSettingForm extends Activity implements View.OnClickListener, ButtonListener {

	private LayoutTopNavigationBar topNavigationBar;
	private Typeface typeface;

	/**
	 * These ticket views have package access, so tasks in the same package that take this form can
	 * fill them.
	 */
	LinearLayout ticketInfoPanel;
	TextView ticketTitleView;
	TextView ticketNameView;
	TextView ticketPeriodView;
	private Button logoutButton;
	private TextView loginIdView;
	private String appVersion;

	private TicketStatusTask ticketTask;

	/**
	 * 업데이트 여부를 알리는 대화상자를 띄운다.
	 */
	static void showUpdateDialog(CyBGMSettingForm form, boolean hasUpdate) {
		HtmlPopup dialog = new HtmlPopup(form);
		dialog.setTitle(R.string.dialog_alert_update_title);
		if (hasUpdate) {
			dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.btn_update);
		} else {
			dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.confirm);
		}
		if (hasUpdate) {
			dialog.setHtmlFromResource(R.string.dialog_alert_update_content);
		} else {
			dialog.setHtmlFromResource(R.string.dialog_alert_noupdate_content);
		}
		dialog.setCancelable(true);
		if (hasUpdate) {
			dialog.setCallback(form);
		}
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		try {
			ComponentName comp = new ComponentName(this, CyBGMSettingForm.class);
			PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			appVersion = pinfo.versionName;
		} catch (Exception e) {
			appVersion = "";
		}

		ticketInfoPanel = (LinearLayout) findViewById(R.id.panelTicketInfo);
		// The panel starts hidden; the ticket views are looked up here so that later code can fill
		// them.
		ticketInfoPanel.setVisibility(View.GONE);
		ticketTitleView = (TextView) findViewById(R.id.setting_ticket_title);
		ticketNameView = (TextView) findViewById(R.id.setting_ticket_name);
		ticketPeriodView = (TextView) findViewById(R.id.setting_ticket_priod);

		logoutButton = (Button) findViewById(R.id.btn_setting_logout);
		logoutButton.setOnClickListener(this);

		topNavigationBar = (LayoutTopNavigationBar) findViewById(R.id.layout_top_navigtaion_bar);
		topNavigationBar.setTitle(this.getResources().getText(R.string.title_setting));

		typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");

		((TextView) findViewById(R.id.txtview_setting_title1)).setTypeface(typeface);
		TextView appVersionView = (TextView) findViewById(R.id.txtview_app_version);
		appVersionView.setTypeface(typeface);
		// append keeps the layout's label text and adds the version after a space, for example
		// label plus " 1.2".
		appVersionView.append(" ");
		appVersionView.append(appVersion);
		((TextView) findViewById(R.id.txtview_setting_title2)).setTypeface(typeface);
		((Button) findViewById(R.id.btn_check_version)).setOnClickListener(this);

		ticketTitleView.setTypeface(typeface);
		ticketNameView.setTypeface(typeface);

		// The intent's action is the service interface's class name, and its package is limited to
		// this app. BIND_AUTO_CREATE creates the service if it is not running. serviceBound is not
		// set here.
		bindService(new Intent(ICyBGMMediaPlayerService.class.getName()).setPackage(getPackageName()), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This cancels any task that exists and is not yet cancelled, even a finished one.
		// onResume always starts a fresh task, so there is nothing to restart.
		if (ticketTask != null && !ticketTask.isCancelled()) {
			ticketTask.cancel(true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so a user who comes back from login, or who logged out,
		// is checked again. A logged-in user gets a new ticket request each time.
		if (!AccountDataStore.getInstance().isLoggedIn(this)) {
			ErrorHandler.openLoginScreen(this);
		} else {
			loginIdView = (TextView) findViewById(R.id.txtview_setting_loginid);
			loginIdView.setTypeface(typeface);
			loginIdView.setText(AccountDataStore.getInstance().getUserId(this));
			ticketTask = new TicketStatusTask(this, this);
			ticketTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_version:
			// A new task is built per click because an AsyncTask can execute only once.
			CheckVersionTask newVersionCheckTask = new CheckVersionTask(this, this);
			newVersionCheckTask.execute();
			break;
		case R.id.btn_setting_logout:
			// Session and user data are cleared before the dialog appears, so the logout stands
			// however the dialog is closed. Both confirm and cancel have listeners.
			AuthHelper.clearSession(this);
			UserPrefs.clearUserData(this);
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(R.string.device_noti_title);
			dialog.setMessageFromResource(R.string.setting_msg_logout);
			dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.confirm);
			dialog.setListener(new FinishOnConfirmListener(this));
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			dialog.show();
			break;
		}
	}

	@Override
	public final boolean onButtonClick(int button) {
		// The app is assumed installed until the lookup throws NameNotFoundException, which
		// switches to the market fallback.
		boolean installed = true;
		try {
			getPackageManager().getPackageInfo("com.skt.skaf.A000Z00040", 0);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		if (installed) {
			Intent collabIntent = new Intent();
			collabIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			collabIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			collabIntent.setAction("COLLAB_ACTION");
			String productSeq = "0000036013";

			// Builds the text PRODUCT_VIEW/0000036013/0, which is sent as bytes in the platform
			// default charset.
			StringBuilder commandString = new StringBuilder().append("PRODUCT_VIEW").append('/').append(productSeq).append('/').append(0);
			collabIntent.putExtra("com.skt.skaf.COL.URI", commandString.toString().getBytes());
			collabIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			startActivity(collabIntent);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.drabenia.android.cybgm")));
		}

		// Returns false on both paths.
		return false;
	}

	/**
	 * This has package access so the connection object can set it. onDestroy reads it to decide
	 * whether to unbind.
	 */
	boolean serviceBound = false;
	private ServiceConnection serviceConnection = new SettingServiceConnection(this);
	ICyBGMMediaPlayerService mediaService;
}
