/*
 * Asks for a seven-character second password and checks it off the UI thread in a VerifyTask,
 * which calls back into verify. verify sends the rsaPasswd extra, the typed value and the saved
 * auto-login value to SsoLoginClient.reloginStored. At most one task is tracked at a time: a new
 * click, a dialog cancel and the back key all go through cancelVerify first. VerifyTask shows the
 * result, and after a 200 its MyInfoTask reports back through onLoginResult.
 */
package com.sollara.infra.auth.ui.activity.otp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.sollara.infra.auth.data.UserDataManager;
import com.sollara.infra.auth.sso.SsoLoginClient;
import com.sollara.infra.auth.ui.activity.login.BaseLoginActivity;
import com.sollara.infra.auth.ui.activity.login.LoginResultListener;
import com.sollara.infra.auth.ui.util.AlertDialogHelper;
import com.sollara.infra.auth.ui.util.ErrorHandler;

/**
 * 2차 비밀번호입력 화면 클래스
 */
public class OTPActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener, LoginResultListener {

	private Context context = null;
	private EditText otpInput = null;
	private ImageView confirmButton = null;
	private SsoLoginClient otpService = null;
	private String rsaPasswd = "";
	Dialog progressDialog = null;
	private VerifyTask verifyTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// ErrorHandler.showError sets this extra when a login returns 810. It is read once here
		// and reused for every verify call; if the extra is absent, getStringExtra returns null in
		// place of the "" default.
		rsaPasswd = getIntent().getStringExtra("rsaPasswd");
		otpService = new SsoLoginClient(this);
		setContentView(R.layout.sklogin_otp);
		otpInput = (EditText) findViewById(R.id.login_otp_input);
		confirmButton = (ImageView) findViewById(R.id.login_otp_btn);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * When a dialog that has this activity as its cancel listener is cancelled, the running check
	 * is cancelled too.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelVerify();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_otp_btn:
			String autoLogin;
			// The value is read on each click, so a change to the stored user data between clicks
			// is picked up.
			autoLogin = new UserDataManager(context).getUserData().getAutoLogin();

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
			String otpValue = otpInput.getText().toString();
			// Only exactly seven characters pass. For example, "123456" shows the alert and starts
			// no task, and empty input fails the same length check.
			if (otpValue == null || "".equals(otpValue) || otpValue.length() != 7) {
				String alert = getResources().getString(R.string.sklogin_string_alert_otpnum);
				AlertDialogHelper.showAlert(context, "알림", alert);
			} else {
				try {
					// The previous task is cancelled before a new one starts, so a second tap does
					// not leave two tasks sharing progressDialog.
					cancelVerify();
					verifyTask = null;
					verifyTask = new VerifyTask(this);
					verifyTask.execute(new String[] { otpValue, autoLogin });
				} catch (Exception e) {
					e.getMessage();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		cancelVerify();
		ErrorHandler.openLoginScreen(context);
		super.onBackPressed();
	}

	@Override
	public void onLoginResult(OpenDataResponse response) {
		// VerifyTask passes this activity as the MyInfoTask listener after a 200, so the my-info
		// result lands here.
		BaseLoginActivity.showLoginResult(this, response);
	}

	/** 실행 중인 인증 작업을 취소한다. */
	private void cancelVerify() {
		// cancel(true) also interrupts the background thread. Clearing the field lets the next
		// click start fresh.
		if (verifyTask != null) {
			if (!verifyTask.isCancelled()) {
				verifyTask.cancel(true);
			}
			verifyTask = null;
		}
	}

	/** OTP 인증을 실행한다. */
	Integer verify(String... params) {
		// Runs on the background thread from doInBackground; the order matches the array built in
		// onClick: OTP first, auto-login second.
		String otpValue = params[0];
		String autoLogin = params[1];

		try {
			return otpService.reloginStored(rsaPasswd, otpValue, autoLogin);
		} catch (Exception e) {
			e.getMessage();
			// Any exception becomes 400, which showError handles in its last branch as a plain
			// alert built from describeError(400).
			return 400;
		}
	}
}
