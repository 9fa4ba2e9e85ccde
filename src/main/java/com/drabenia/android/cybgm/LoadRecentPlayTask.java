/*
 * Runs the recent-play form's own data load as a ProgressTask and then refreshes that form.
 * loadResult makes no server request and returns null. handleResult ignores its argument and calls
 * updateView.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.opendata.net.OpenDataResponse;

final class LoadRecentPlayTask extends ProgressTask
{
	final CyBGMRecentPlayMusicForm form;
	
	public LoadRecentPlayTask(
			CyBGMRecentPlayMusicForm form, Context context)
	{
		super(context);
		this.form = form;
	}

	@Override
	protected final OpenDataResponse loadResult()
	{
		form.loadRecentPlayData();
		return null;
	}

	@Override
	protected final void handleResult(OpenDataResponse response)
	{
		form.updateView();
	}
}
