package com.sollara.infra.auth.ui.activity.otp;

import android.os.AsyncTask;

import com.sollara.infra.auth.ui.activity.login.MyInfoTask;
import com.sollara.infra.auth.ui.loading.LoadingDialog;
import com.sollara.infra.auth.ui.util.ErrorHandler;

/** 유효성 인증을 비동기로 실행하는 태스크 클래스. */
final class VerifyTask extends AsyncTask {

	/** 태스크를 실행한 주체 액티비티. */
	final OTPActivity activity;

	/**
	 * 태스크 객체를 생성한다.
	 * 
	 * @param activity 인증을 실행한 액티비티
	 */
	VerifyTask(OTPActivity activity) {
		super();
		this.activity = activity;
	}

	/** 인증을 실행하고 반환값을 Integer로 반환한다. */
	@Override
	protected final Object doInBackground(Object[] params) {
		// execute receives one String[] as its varargs array, so params is that String[] and the
		// cast holds.
		String[] stringParams = (String[]) params;
		return activity.verify(stringParams);
	}

	/** 실행 중에 표시했던 프로그레스 다이얼로그를 숨기고, 결과를 에러 핸들러를 통해 처리한다. */
	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;

		if (activity.progressDialog != null) {
			// The dialog is dropped after cancel, so the next onPreExecute builds a new one.
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}

		// Codes other than 200 go to ErrorHandler with an empty rsaPasswd. 200 fetches my-info and
		// ends the sign-in as the login screen does.
		ErrorHandler.showError(activity, resultCode, "");
		if (resultCode == 200) {
			new MyInfoTask(activity, activity).execute(new String[0]);
		}
	}

	/** 인증 실행 중에 프로그레스 다이얼로그를 표시한다. */
	@Override
	protected final void onPreExecute() {
		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity);
		}

		// The loading dialog can be dismissed with the back key.
		activity.progressDialog.setCancelable(true);
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
		}
	}
}
