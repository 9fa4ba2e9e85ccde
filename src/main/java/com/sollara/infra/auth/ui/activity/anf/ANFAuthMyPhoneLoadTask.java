package com.sollara.infra.auth.ui.activity.anf;

import android.content.Context;
import android.os.AsyncTask;

import com.sollara.infra.auth.ui.loading.LoadingDialog;

/**
 * Background task of ANFAuthMyPhoneActivity that shows a loading dialog while it runs.
 */
final class ANFAuthMyPhoneLoadTask extends AsyncTask {

    /** Owning activity. */
    final ANFAuthMyPhoneActivity activity;

    /** Loading dialog. */
    private LoadingDialog loadingDialog = null;

    /** Context for the loading dialog. */
    private Context context;

    /**
     * Instantiates a new aNF auth my phone load task.
     * 
     * @param anfAuthMyPhoneActivity
     *            the anf auth my phone activity
     * @param context
     *            the context
     */
    ANFAuthMyPhoneLoadTask(ANFAuthMyPhoneActivity anfAuthMyPhoneActivity, Context context) {
        activity = anfAuthMyPhoneActivity;
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        // An AsyncTask runs at most once, so the dialog is built once per task. The context must
        // be an Activity, because a dialog needs its window.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // Back closes the dialog only; no listener ties that to cancelling the task.
            loadingDialog.setCancelable(true);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(final Object result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ANFAuthMyPhoneActivity tmpActivity = activity;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected final void onCancelled() {
        if (loadingDialog != null) {
            // cancel rather than dismiss, so any cancel listener on the dialog also fires.
            loadingDialog.cancel();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(final Object[] params) {
        // Runs off the UI thread and must not touch views. The returned null is the result
        // onPostExecute receives.
        Object rtn = null;

        ANFAuthMyPhoneActivity tmpActivity = activity;

        return rtn;
    }

}
