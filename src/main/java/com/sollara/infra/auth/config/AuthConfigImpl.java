/*
 * Holds the mutable authentication settings: timeouts, retry limits, default headers, consumer
 * credentials, tokens and a set of endpoint URLs. The constructor adds a Connection: close header,
 * clears the scheme flag, and then calls normalizeUrls and resetUrls. resetUrls builds every
 * endpoint from an OAuth host and an Open API host, which are static fields reassigned on each
 * reset. Setting the consumer key or secret reruns normalizeUrls. normalizeUrls passes URLs
 * through withScheme and swaps their scheme only when they match fixed values.
 */
package com.sollara.infra.auth.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Default {@link AuthConfig} implementation.
 */
public final class AuthConfigImpl implements AuthConfig {
	// Time to wait in milliseconds
	private int connectTimeout = 60000;
	/**
	 * Read timeout in milliseconds: 120000 ms is two minutes, while the connect timeout above is
	 * one minute.
	 */
	private int readTimeout = 120000;
	
	/**
	 * Static base URL that normalizeUrls compares baseUrl against after swapping baseUrl's scheme
	 * to http.
	 */
	private static String oauthBaseUrlV1 = "https://oauth.portal.example/1/";

	/**
	 * Starts null. While it is null, the first check in normalizeUrls fails, because withScheme
	 * returns null and equals on null is false.
	 */
	private String baseUrl;

	/** Public key URL */
	private String pubKeyUrl;
	
	/** xAuth Access Token URL */
	private String accessTokenUrl;
	
	/** xAuth Token Check URL */
	private String ticketCheckUrl;
	
	/** Access token removal URL */
	private String removeTokenUrl;
	
	/** Access token reproduce URL */
	private String reproduceTokenUrl;
	
	private String registerTicketUrl;

	private String verifyRegisterTicketUrl;

	private String registerTokenUrl;

	private String mobileTokenUrl;

	private String loginIdTokenUrl;

	private String ticketUrl;

	private String verifyTicketUrl;
	
	/** Retry count **/
	private int retryCount = 0;
	
	/** Max retry count **/
	private int maxRetries = 5;

	/**
	 * Static hosts that resetUrls reassigns before each rebuild. oauthHost comes from a system
	 * property, and openApiHost is fixed.
	 */
	private static String oauthHost = "https://oauth.portal.example";

	private static String openApiHost = "https://openapi.portal.example";

	private String myProfileUrl;

	private String putMyProfileUrl;

	private String verifyMyProfileTicketUrl;

	private String checkTermsUrl;

	private String insertTermsUrl;

	private String tokenReissueUrl;

	/** Consumer key and secret. */
	private String consumerKey, consumerSecret;

	/** Access token and refresh token. */
	private String accessToken, refreshToken;
	
	/** service name **/
	private String serviceType;
	
	/** login class to callback */
	private Class<?> loginClass;
	
	private String deleteAccountUrl;
	
	private String rsaPublicKeyUrl;
	
	private String checkTicketUrl;

	/**
	 * sessionId, deviceId and userKey take part in equals.
	 */
	private String sessionId = null;
	
	private String deviceId = null;
	
	private String userKey;
	
	private String apiVersion = "1";

	/**
	 * Default request headers. getHeaders returns this same map, so changes made by callers alter
	 * this config's headers.
	 */
	private Map<String,String> headers = new HashMap<String,String>();

	/**
	 * Stays false here, so any withScheme call that passes this flag produces http URLs.
	 */
	private boolean useHttps;

	/**
	 * The order matters. normalizeUrls runs while every URL is still null, so it changes nothing.
	 * resetUrls then fills in every endpoint.
	 */
	protected AuthConfigImpl() {

		headers.put("Connection", "close");
		
		// scheme flag used when normalizing URLs
		useHttps = false;
		
		normalizeUrls();
		resetUrls();
		
	}

	@Override
	public final int getConnectTimeout() {
		return connectTimeout;
	}
	
	@Override
	public final int getReadTimeout() {
		return readTimeout;
	}
	
	@Override
	public final int getRetryCount() {
		return retryCount;
	}
	
	@Override
	public final int getMaxRetries() {
		return maxRetries;
	}

	@Override
	public final Map<String,String> getHeaders() {
		return headers;
	}

	// Consumer Key and Consumer Secret methods.

	@Override
	public final String getConsumerKey() {
		return consumerKey;
	}

	@Override
	public final String getConsumerSecret() {
		return consumerSecret;
	}

	@Override
	public final void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
		// Normalization is rerun because the baseUrl branch chooses its scheme from whether both
		// key and secret are non-null.
		normalizeUrls(); // Let's make sure the URLs are still normalized.
	}

	@Override
	public final void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
		normalizeUrls(); // Let's make sure the URLs are still normalized.
	}
	
	/**
	 * Determines whether a consumer key and a consumer secret key pair exists in this config.
	 *
	 * @return true if there is a consumer key and consumer secret pair in this config.
	 */
	@Override
	public final boolean hasCredentials() {
		// Null and empty strings both count as missing. For example, key "abc" with secret ""
		// gives false.
		return (((consumerKey != null) && !("".equals(consumerKey)))
				&& ((consumerSecret != null) && !("".equals(consumerSecret))));
	}
	
	@Override
	public final String getAccessToken() {
		return accessToken;
	}
	
	@Override
	public final void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}

	@Override
	public final String getRefreshToken() {
		return refreshToken;
	}

	@Override
	public final void setRefreshToken(String refreshToken){
		this.refreshToken = refreshToken;
	}

	@Override
	public final void resetUrls() {
		// The system property cybgm.oauth.host points sign-in at another server.
		oauthHost = System.getProperty("cybgm.oauth.host", "https://oauth.portal.example");
		// The property is read on every call, so a changed value takes effect only after resetUrls
		// runs again. The Open API host never consults it.
		openApiHost = "https://openapi.portal.example";
		
		// Each endpoint is a host followed by a path. For example, the pub key URL is the OAuth
		// host plus /OAuth/GetPubKey/V1a.
		pubKeyUrl = oauthHost + "/OAuth/GetPubKey/V1a";
		normalizeUrls(); // Let's make sure the URLs are normalized.

		accessTokenUrl = oauthHost + "/XAuth/GetAccessToken/V1a";
		normalizeUrls(); // Let's make sure the URLs are normalized.
		
		ticketCheckUrl = oauthHost + "/XAuth/ChkTicket/V1a";
		normalizeUrls(); // Let's make sure the URLs are normalized.

		removeTokenUrl = oauthHost + "/OAuth/RemoveAccessToken/V1a";
		
		// phoneID
		reproduceTokenUrl = oauthHost  +"/XAuth/ReproduceAccessToken/V1";
		registerTicketUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/PhID_GetTicketForRegister/v1";
		
		verifyRegisterTicketUrl = openApiHost +"/OApi/RestApiSSL/PS/800010/PhID_VerifyTicketForRegister/v1";
		
		registerTokenUrl = oauthHost + "/XAuth/PhoneID/GetAccessTokenForRegister";
		mobileTokenUrl = oauthHost + "/XAuth/PhoneID/GetAccessTokenForMobile";
		loginIdTokenUrl = oauthHost + "/XAuth/PhoneID/GetAccessTokenForLoginID";
		ticketUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/PhID_GetTicket/v1";
		
		verifyTicketUrl = oauthHost + "/XAuth/PhoneID/VerifyTicket";
		myProfileUrl =openApiHost + "/OApi/RestApiSSL/PS/800010/PhID_GetMyProfile/v1";
		
		putMyProfileUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/PhID_PutMyProfile/v1"; 
		
		verifyMyProfileTicketUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/PhID_VerifyTicketForMyProfile/v1";
		
		deleteAccountUrl = oauthHost + "/XAuth/PhoneID/DeleteMyAccount";
		
		rsaPublicKeyUrl = openApiHost +"\t/OApi/RestApiSSL/PS/800010/PhID_GetRSAPublicKey/v1";
		
		checkTermsUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/chkUseTerms/v1";
		insertTermsUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/insertUseTerms/v1";
		tokenReissueUrl = openApiHost + "/OApi/RestApiSSL/PS/800010/tokenReissue/v1";
		
		// Built from the same host and path as ticketCheckUrl, so both hold the same value after a
		// reset.
		checkTicketUrl = oauthHost + "/XAuth/ChkTicket/V1a";
	}

	@Override
	public final String getAccessTokenUrl() {
		return accessTokenUrl;
	}
	
	@Override
	public final String getPubKeyUrl() {
		return pubKeyUrl;
	}
	
	@Override
	public final String getTicketCheckUrl() {
		return ticketCheckUrl;
	}
	
	@Override
	public final String getRemoveTokenUrl() {
		return removeTokenUrl;
	}

	private void normalizeUrls() {
		// When baseUrl, rewritten to http, equals the static base URL, its scheme is set again. It
		// becomes http if key and secret are both non-null, otherwise the scheme that useHttps
		// selects.
		if (oauthBaseUrlV1.equals(withScheme(false, this.baseUrl))) {
			// Pick the baseUrl scheme depending on whether credentials are set
			if ((consumerKey != null) && (consumerSecret != null)) {
				this.baseUrl = withScheme(false, this.baseUrl);
			} else {
				this.baseUrl = withScheme(useHttps, this.baseUrl);
			}
		}
		// Each endpoint check compares the scheme-swapped URL with a fixed path and stores the
		// swapped form only on a match. A null URL yields null, so that field stays unchanged.
		if ("/OAuth/GetPubKey/V1a".equals(withScheme(useHttps, pubKeyUrl))) {
			pubKeyUrl = withScheme(useHttps, pubKeyUrl);
		}
		if ("/XAuth/GetAccessToken/V1a".equals(withScheme(useHttps, accessTokenUrl))) {
			accessTokenUrl = withScheme(useHttps, accessTokenUrl);
		}		
	}

	/**
	 * Replaces everything before the first "://" with http or https. For a URL beginning with
	 * https, indexOf returns 5, and with false the result is http followed by the text from "://"
	 * on. Null returns null. A URL without "://" throws IllegalArgumentException, which would
	 * propagate out of the setters or the constructor.
	 */
	private static String withScheme(boolean useHttps, String url) {
		if(url == null) {
			return null;
		}
		else {
			int index = url.indexOf("://");
			if(-1 == index) {
				throw new IllegalArgumentException("url should contain '://'");
			}
			return (useHttps ? "https" : "http") + url.substring(index);
		}
	}
	
	public final String getServiceType() {
		return serviceType;
	}

	public final void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Accepts only the four listed values, compared case-sensitively. Null, empty or lowercase
	 * input such as "nate" gives false.
	 */
	public final boolean isValidServiceType(){
		return ((serviceType != null) &&
				!("".equals(serviceType) )             &&
				("CYWORLD".equals(serviceType)       ||
				"NATE".equals(serviceType)         ||
				"NATECYWORLD".equals(serviceType)  ||
				 "NCALL".equals(serviceType)));
	}

	
	public final void setLoginClass(Class<?> loginClass){
		this.loginClass = loginClass;
	}
	
	public final boolean hasLoginClass(){
		return (loginClass !=null);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AuthConfigImpl that = (AuthConfigImpl)o;

		// Each !((a != null) ? !a.equals(b) : (b != null)) term is true when both values are null
		// or when a.equals(b).
		return ((connectTimeout == that.connectTimeout) &&
				(readTimeout == that.readTimeout) &&
				(retryCount == that.retryCount) &&
				(maxRetries == that.maxRetries) &&
				(useHttps == that.useHttps) &&
				!((accessToken != null) ? !accessToken.equals(that.accessToken) : (that.accessToken != null)) &&
				!((refreshToken != null) ? !refreshToken.equals(that.refreshToken) : (that.refreshToken != null)) &&
				!((accessTokenUrl != null) ? !accessTokenUrl.equals(that.accessTokenUrl) : (that.accessTokenUrl != null)) &&
				!((consumerKey != null) ? !consumerKey.equals(that.consumerKey) : (that.consumerKey != null)) &&
				!((consumerSecret != null) ? !consumerSecret.equals(that.consumerSecret) : (that.consumerSecret != null)) &&
				!((headers != null) ? !headers.equals(that.headers) : (that.headers != null)) &&
				!((sessionId != null) ? !sessionId.equals(that.sessionId) : (that.sessionId != null)) &&
				!((deviceId != null) ? !deviceId.equals(that.deviceId) : (that.deviceId != null)) &&
				!((userKey != null) ? !userKey.equals(that.userKey) : (that.userKey != null)));
	}

}
