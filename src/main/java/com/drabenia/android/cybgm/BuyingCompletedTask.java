/*
 * After a purchase, saves the bought song as the user's whole playlist and then opens the player.
 * onPreExecute shows a loading dialog. doInBackground builds one DataSong from the purchase form's
 * fields, clears the stored playlist and saves a new one holding only that song. onPostExecute
 * then dismisses the dialog, starts the player form and finishes the purchase activity.
 */
package com.drabenia.android.cybgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.media.DataSong;
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.cybgm.popup.LoadingDialog;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.util.LinkedList;

public final class BuyingCompletedTask extends AsyncTask 
{
	final CyBGMShopBuyingCompletedForm form;
	int pendingCount;
	private SongSelectionManager songStore;
	LoadingDialog progressDialog;
	
	public BuyingCompletedTask(CyBGMShopBuyingCompletedForm form)
	{
		this.pendingCount = 0;
		this.form = form;
		progressDialog = new LoadingDialog(form.context);
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// Always returns null, so onPostExecute does the same work whether or not the save
		// succeeded.
		return saveSongToLibrary();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		progressDialog.dismiss();
		
		// This runs only after doInBackground returns, so the player starts after the one-song
		// playlist has been stored.
		Intent intent = new Intent(form.context, CyBGMPlayerForm.class);
		intent.putExtra("com.drabenia.android.cybgm.setplaylist", true);
		// form.context must be an Activity, because the next line casts it to one to finish the
		// purchase screen.
		form.context.startActivity(intent);
		((Activity)form.context).finish();
		
		super.onPostExecute(result);
	}
	
	private Void saveSongToLibrary()
	{
		DataSong song = new DataSong(form.linkCode, form.productSeq, form.songName,
				form.songShortInfo,form.artistName,form.albumName,form.coverArtFront,form.gradeYn);
		
		this.songStore = new SongSelectionManager(null); 
		
		Context context = form.context;
		
		AccountDataStore accountStore = AccountDataStore.getInstance();
		UserData userData = AccountDataStore.loadUserData(context);
				
		LinkedList<DataSong> songs = new LinkedList<DataSong>();
		songs.clear();
		songs.add(song);
		try
		{
			if (songs.size() > 0)
			{
				PlaylistStore playlistDatabase = new PlaylistStore();
				// Clearing before saving replaces the earlier playlist instead of adding the song
				// to it.
				playlistDatabase.clearPlaylist(context);
				playlistDatabase.savePlaylist(userData, songs, context);
			}
		}
		catch (Exception e) { }
		
		// Any exception from clearing or saving is caught above, so the task still reaches
		// onPostExecute.
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		// The dialog is shown before the background save starts and stays up until onPostExecute
		// dismisses it.
		progressDialog.show();
		super.onPreExecute();
	}
	

}
