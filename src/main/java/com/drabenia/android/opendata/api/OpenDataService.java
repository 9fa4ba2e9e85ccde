/*
 * Declares a data service that prepares and checks status with a Context, fetches by parameter
 * map, and exposes a session.
 */
package com.drabenia.android.opendata.api;

import android.content.Context;

import java.util.Map;

public interface OpenDataService {
	public void prepare(Context context);	
	public int checkStatus(Context context);	
	
	public String fetch(Map<String, String> params, Context context);
	public OpenDataSession getSession();

    
}
