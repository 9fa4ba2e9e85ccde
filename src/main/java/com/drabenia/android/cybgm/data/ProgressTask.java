/*
 * Serves as the base for server requests that run behind a loading dialog. A subclass supplies
 * loadResult, which runs in doInBackground, and handleResult, which runs on the UI thread. The
 * base class shows the LoadingDialog in onPreExecute. It dismisses the dialog before handing the
 * response to handleResult, and also on cancellation, in which case handleResult is not called.
 */
package com.drabenia.android.cybgm.data;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.popup.LoadingDialog;
import com.drabenia.android.opendata.net.OpenDataResponse;

/**
 * 작업하는 동안 기본 로딩 화면을 표시하는 <code>AsyncTask</code> 작업 쓰레드.<br>
 * <p>
 * 
 */
public abstract class ProgressTask extends AsyncTask{

	//콘텍스트
    protected Context context;
    private LoadingDialog progressDialog;

    /**
     * 작업을 새로 생성한다.*/
    public ProgressTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadResult();
    }

    @Override
    protected void onPostExecute(Object data) {
    	// The cast holds because doInBackground returns what loadResult returns, an
    	// OpenDataResponse.
    	deliverResult((OpenDataResponse) data);
    }

    @Override
    protected void onProgressUpdate(Object[] data) {
        
        super.onProgressUpdate(data);
    }
    /**
     * 서버 데이터를 로드하는 코드를 작성한다.
     */
    protected abstract OpenDataResponse loadResult();

    /**
     * 서버 데이터의 처리 결과를 콘텍스트 객체에 반영한다.
     * 
     * @param odr 서버 응답
     */
    protected abstract void handleResult(OpenDataResponse odr);
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
	
    /**
     * Dismissing first means handleResult runs with no loading dialog on screen.
     */
    protected void deliverResult(OpenDataResponse resultSet) {
    	if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        handleResult(resultSet);
        // The superclass hook is called here, because onPostExecute delegates to this method
        // instead of calling it.
        super.onPostExecute(resultSet);
	}
	
    @Override
	protected void onCancelled() {
		if (progressDialog != null && progressDialog.isShowing()) {
	         progressDialog.dismiss();
	    }
		super.onCancelled();
	}
	  
  
	
}
