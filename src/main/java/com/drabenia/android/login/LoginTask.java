/*
 * Runs the URL conversion off the main thread. onPreExecute shows a loading dialog, doInBackground
 * asks an SsoLoginClient for an auth URL, and onPostExecute dismisses the dialog and hands the
 * result to the callback. If the dialog is cancelled, the task is cancelled too, and onCancelled
 * reports null instead.
 */
package com.drabenia.android.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.popup.LoadingDialog;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.sso.SsoLoginClient;
import com.sollara.infra.auth.ui.util.ConsumerConfigProvider;

public final class LoginTask extends AsyncTask<String, Integer, String> implements
		DialogInterface.OnCancelListener {
	private Dialog dialog = null;
	private Context context = null;
	private LoginCallback callback = null;

	@Override
	protected final void onCancelled() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (callback != null) {
			callback.onResult(null);
		}
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(String result) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (callback != null) {
			callback.onResult(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		try {
			dialog = new LoadingDialog(context);
			// Registering this task as the dialog's cancel listener means that cancelling the
			// dialog calls cancel(true) on the task.
			dialog.setOnCancelListener(this);
			dialog.show();
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override
	protected final String doInBackground(String... urls) {
		// Only the first argument is used, and it is also the fallback: if creating the config or
		// the client fails, the original URL is returned unchanged.
		String url = urls[0];
		try {
			AuthConfig config = ConsumerConfigProvider.createConsumerConfig(context);
			SsoLoginClient client = new SsoLoginClient(context, config);
			url = client.buildAuthUrl(url);
		} catch (Exception e) {
		}
		return url;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		cancel(true);
	}

	public LoginTask(Context context, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
	}
}
