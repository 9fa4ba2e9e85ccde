/*
 * Base screen for signing in: subclasses add the form, and this class runs the sign-in on a
 * background LoginTask, then a MyInfoTask, and shows the outcome in a dialog. startLogin cancels
 * any running tasks and starts LoginTask, which calls doLogin off the main thread. On a 200 code
 * LoginTask calls fetchMyInfo, and MyInfoTask's response returns through onLoginResult into
 * showLoginResult. rsaCredential and progressDialog are shared with LoginTask, which reads the
 * first and shows and cancels the second.
 */
package com.sollara.infra.auth.ui.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.config.AuthConfigHolder;
import com.sollara.infra.auth.sso.SsoLoginClient;
import com.sollara.infra.auth.ui.activity.webview.WebviewActivity;
import com.sollara.infra.auth.ui.util.AlertDialogHelper;
import com.sollara.infra.auth.ui.util.AuthHelper;

public abstract class BaseLoginActivity extends Activity implements DialogInterface.OnCancelListener, LoginResultListener {

	Context context = null;
	private SsoLoginClient loginService = null;
	private LoginTask loginTask = null;
	private MyInfoTask myInfoTask = null;
	String rsaCredential = null;
	Dialog progressDialog = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// onPreLoginInit runs before the config URLs are reset and the session is cleared, and
		// onPostLoginInit runs after the checks below. Subclasses hook their setup into either
		// point.
		this.context = this;
		onPreLoginInit(this.context);
		AuthConfig authConfig = AuthConfigHolder.getConfig();
		authConfig.resetUrls();
		loginService = new SsoLoginClient(this, authConfig);

		AuthHelper.clearSession( this );
		// The config checks run in order and only the first failure is shown. The screen still
		// opens and onPostLoginInit still runs.
		if(!AuthConfigHolder.getConfig().isValidServiceType()){
			AlertDialogHelper.showAlert(this, "알림", getResources().getString(R.string.sklogin_invalid_servicetype));
		} else if(!AuthConfigHolder.getConfig().hasCredentials()){
			AlertDialogHelper.showAlert(this, "알림", getResources().getString(R.string.sklogin_invalid_consumer));
		} else if(!AuthConfigHolder.getConfig().hasLoginClass()){
			AlertDialogHelper.showAlert(this, "알림", getResources().getString(R.string.sklogin_invalid_servicemain));
		}

		// 초기 처리...
		onPostLoginInit(this.context);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		cancelTasks();
	}

	/* (non-Javadoc)
	 * onPreLoginInit 초기처리
	 */
	protected void onPreLoginInit( Context context ) {
	}

	protected void onPostLoginInit( Context context ) {
	}

	public final void startLogin( String loginType, String id, String password, String autoLogin ) {
		try {
			// Running tasks are cancelled first, so at most one LoginTask is active and no earlier
			// MyInfoTask is left running. The four values reach doLogin as params[0] to params[3].
			cancelTasks();
			loginTask = null;
			loginTask = new LoginTask( this );
			loginTask.execute( new String[]{ loginType, id, password, autoLogin } );
		} catch ( Exception e ) {
		}
	}

	/**
	 * cancel(true) may interrupt a task's background thread. Nulling the fields lets a later
	 * startLogin or fetchMyInfo start a new task.
	 */
	private void cancelTasks() {
		if ( loginTask != null ) {
			if ( !loginTask.isCancelled() ) {
				loginTask.cancel( true );
			}
			loginTask = null;
		}
		if ( myInfoTask != null ) {
			if ( !myInfoTask.isCancelled() ) {
				myInfoTask.cancel( true );
			}
			myInfoTask = null;
		}
	}

	public final void fetchMyInfo( int responseCode ) {
		// My-info is fetched only after a 200 login code. Any other code ends the flow here.
		if ( responseCode == 200 ) {
			myInfoTask = new MyInfoTask( context, this );
			myInfoTask.execute( new String[0] );
		}
	}

	@Override
	public final void onLoginResult( OpenDataResponse response ) {
		showLoginResult( this, response );
	}

	/** Ends a sign-in with its my-info result, on the login or the OTP screen. */
	public static void showLoginResult( Activity activity, OpenDataResponse response ) {
		Context context = activity;
		// A non-200 response goes to OpenDataClient.handleResponseStatus. On 200 the dialog
		// depends on stored preferences. A "KR" country code, or else a "Y" name check, finishes
		// the activity on confirm. Any other case clears the session and user data and leaves the
		// screen open.
		if ( response.getStatusCode() == 200 ) {

			AlertDialog.Builder dialog = new AlertDialog.Builder( context );
			dialog.setTitle( "알림" );
			String countrycode = UserPrefs.getPref(context, "countrycode", 0);
			if(countrycode.equals("KR")) { // 국내 이용자인경우
				dialog.setMessage(context.getResources().getString(R.string.dialog_alert_login_completed)); // 확인 버튼을 누르면 종료
				dialog.setPositiveButton("확인", new FinishActivityListener( activity ));
			}else if(UserPrefs.getPref(context, "namecheck", 0).equals("Y")){
				dialog.setMessage(context.getResources().getString(R.string.dialog_alert_login_completed)); // 확인 버튼을 누르면 종료
				dialog.setPositiveButton("확인", new ExitActivityListener( activity ));
			} else {
				dialog.setMessage(context.getResources().getString(R.string.dialog_alert_global_login_denied));
				dialog.setPositiveButton("확인", new LogoutOnClickListener( activity ));
			}
			dialog.show();

		} else {
			// 예외 처리
			OpenDataClient.handleResponseStatus(context, response);
		}
	}

	public final void openWebPage( String url ) {
		Intent intent = new Intent( this, WebviewActivity.class );
		intent.putExtra( "url", url );
		startActivity( intent );
	}

	Integer doLogin( String... params ) {

		String loginType = params[0];
		String id = params[1];
		String password = params[2];
		String autoLogin = params[3];

		try {
			rsaCredential = loginService.encryptAuthParams(this, loginType, id, password);
			// A null or empty credential maps to 501 when no network is connected and to 400
			// otherwise. An exception during encryption is also 400.
			if ( rsaCredential == null || "".equals( rsaCredential ) ) {
				return ( !loginService.isNetworkConnected(this)) ? Integer.valueOf(501)
						: Integer.valueOf(400);
			}
		} catch ( Exception e ) {
			return 400;
		}

		try {
			// Only an exact "NATE" type uses loginNate. Any other type, including null or empty,
			// goes to loginCyworld, and the returned code becomes LoginTask's result.
			return "NATE".equals( loginType ) ? loginService.loginNate(id, rsaCredential, autoLogin) : loginService.loginCyworld(id, rsaCredential, autoLogin);
		} catch ( Exception e ) {
			return 400;
		}
	}

}
