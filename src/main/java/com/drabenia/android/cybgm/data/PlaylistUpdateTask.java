/*
 * Uploads the songs selected in the given MyMusicAdapter on a background thread while a
 * LoadingDialog is shown. It then dismisses the dialog and opens CyBGMPlayerForm with the boolean
 * extra "com.drabenia.android.cybgm.setplaylist" set to true. The AsyncTask order is onPreExecute
 * (show dialog), doInBackground (updatePlaylist), then onPostExecute; on cancellation only the
 * dialog is dismissed and the player is not opened.
 */
package com.drabenia.android.cybgm.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.popup.LoadingDialog;
import com.drabenia.android.cybgm.shop.MyMusicAdapter;

/**
 * 플레이 리스트를 갱신한 뒤 플레이어 화면을 여는
 * <code>AsyncTask</code> 작업 쓰레드.<br>
 * <p>
 * 
 */
public class PlaylistUpdateTask extends AsyncTask {

	//콘텍스트
    protected Context context;

    /**
     * Created lazily in onPreExecute and dismissed in onPostExecute or onCancelled.
     */
    private LoadingDialog progressDialog;
    
    //updater
    MyMusicAdapter updater;
    
    /**
     * 플레이 리스트 갱신 작업을 생성한다.*/ 
    public PlaylistUpdateTask(Context ctx,MyMusicAdapter updater) {
        context = ctx;
    	this.updater = updater; 
    	
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The returned 0 is passed to onPostExecute, which does not read it.
        return updatePlaylist();
    }
    
   
    @Override
    protected void onPostExecute(Object data) {
        
    	//플레이어 폼의 플레이리스트 업데이트
    	if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    	// Started only after the upload finishes, so the player screen opens once the playlist has
    	// been sent.
    	Intent i = new Intent(context, CyBGMPlayerForm.class); 
    	i.putExtra("com.drabenia.android.cybgm.setplaylist",true); 
    	context.startActivity(i);
        super.onPostExecute(data);
    }
    
    @Override
    protected void onProgressUpdate(Object[] data) {
        super.onProgressUpdate(data);
    }
    /**
     * 플레이 리스트 업데이트 작업을 수행한다.
     */
    protected Integer updatePlaylist() {
    	// Runs off the UI thread; updater must be non-null, since it is dereferenced here.
    	this.updater.getSelection().uploadSelectedSongs(context);
    	return 0;
    }
	  
	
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
	
    @Override
	protected void onCancelled() {
		if (progressDialog != null && progressDialog.isShowing()) {
	         progressDialog.dismiss();
	    }
		super.onCancelled();
	}
	  
  
	
}
