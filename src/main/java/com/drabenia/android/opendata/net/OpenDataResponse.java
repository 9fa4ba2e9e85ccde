/*
 * Holds one reply: a status code, the body as raw bytes, and headers flattened into a
 * name-to-value map. The String constructor encodes and getBody decodes with the platform default
 * charset. Headers stay null unless the three-argument constructor received an array.
 */
package com.drabenia.android.opendata.net;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public final class OpenDataResponse {

    /**
     * OpenDataClient sets 0 and -2000 when no network is up; they are kept apart from the HTTP
     * values 400 and 500.
     */
    public final static int NETWORK_ERROR = 0;
    public final static int BAD_REQUEST =400;
    public final static int INTERNAL_ERROR=500;
    public final static int  NETWORK_ROAMING_ERROR = -2000;
    
	private int statusCode;
	private byte[] body;
	private Map<String, String> headers = null;
	
	public OpenDataResponse(int statusCode, String body){
		this.statusCode = statusCode;
		this.body = body.getBytes();
	}
	
	public OpenDataResponse(int statusCode, byte[] body){
	    this.statusCode = statusCode;
	    this.body = body;
	}

	public OpenDataResponse(int statusCode, byte[] body, Header[] headers) {
	    this(statusCode, body);
        if (headers != null){
            this.headers = new HashMap<String, String>();
            // A repeated header name keeps only its last value, so two Set-Cookie headers leave
            // the second.
            for (int i =0; i< headers.length ; i++){
                Header header = headers[i];
                this.headers.put(header.getName(), header.getValue());
            }
        }
    }
	
	public final int getStatusCode() {
		return statusCode;
	}
	
	public final String getBody(){
		return new String(body);
	}
	
	public final ByteArrayInputStream getBodyStream(){
        return new ByteArrayInputStream(body);
    }
	
	public final Map<String, String> getHeaders(){
        return headers;
    }
}
