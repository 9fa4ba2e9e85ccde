/*
 * Runs BaseLoginActivity.doLogin in the background while the activity's loading dialog is shown.
 * On completion it sets the activity result, reports errors and triggers the my-info fetch.
 */
package com.sollara.infra.auth.ui.activity.login;

import android.app.Activity;
import android.os.AsyncTask;

import com.sollara.infra.auth.ui.loading.LoadingDialog;
import com.sollara.infra.auth.ui.util.ErrorHandler;

final class LoginTask extends AsyncTask {
	final BaseLoginActivity activity;

    LoginTask( BaseLoginActivity activity ) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground( Object[] arrayOfParams ) {
		return activity.doLogin((String[]) arrayOfParams);
	}

	@Override
	protected final void onPostExecute( Object result ) {

		if ( activity.progressDialog != null ) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}

		// The result is the Integer from doLogin, and 200 maps to RESULT_OK. The same code later
		// decides in fetchMyInfo whether MyInfoTask runs.
		activity.setResult( (Integer) result == 200 ? Activity.RESULT_OK : Activity.RESULT_CANCELED );

		ErrorHandler.showError(activity, (Integer) result, activity.rsaCredential);

		activity.fetchMyInfo(((Integer) result).intValue());
	}

	@Override
	protected final void onPreExecute() {
		if ( activity.progressDialog == null ) {
			activity.progressDialog = new LoadingDialog( activity );
		}

		activity.progressDialog.setCancelable(true);
		if ( activity.progressDialog != null ) {
			activity.progressDialog.show();
		}
	}
}
