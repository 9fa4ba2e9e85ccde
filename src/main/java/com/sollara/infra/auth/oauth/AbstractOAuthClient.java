/*
 * Builds the shared state for a login client. It picks a config, falling back to the holder's
 * global one, and reads the saved token pair through getAuth. It copies that pair into the config
 * and, when a consumer key and secret are both set, installs an OAuthConsumer preloaded with the
 * pair. Only then does it create the AuthSession from the finished config, and authenticate later
 * dispatches on whichever ticket source was installed. Because the constructor calls the
 * overridable getAuth, a subclass override runs before that subclass's own fields are initialised.
 */
package com.sollara.infra.auth.oauth;

import android.content.Context;

import com.sollara.infra.auth.http.AuthSession;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.config.AuthConfigHolder;
import com.sollara.infra.auth.data.UserData;
import com.sollara.infra.auth.data.UserDataManager;
import com.sollara.infra.error.ApiException;

public abstract class AbstractOAuthClient implements AuthProvider {
    protected transient AuthSession authSession;
    protected AuthConfig authCredentials;
    protected TicketSource consumer;
    protected Context context;

    protected AbstractOAuthClient(Context context, AuthConfig config)
    {
        super();

        this.authCredentials = config;
        // Starts from the null source, so authenticate throws IllegalStateException unless the
        // key/secret check below replaces it.
        this.consumer = NullTicketSource.getInstance();
        this.context = context;

        if (this.authCredentials == null) {
            this.authCredentials = AuthConfigHolder.getConfig();
        }

        String tokenSecret;
        String token;

        try {
            SessionInfo savedSession = this.getAuth();
            token = savedSession.getToken();
            tokenSecret = savedSession.getTokenSecret();
        } catch (Exception e) {
            tokenSecret = "";
            token = "";
        }

        this.authCredentials.setAccessToken(token);
        this.authCredentials.setRefreshToken(tokenSecret);
        String consumerKey = this.authCredentials.getConsumerKey();
        String consumerSecret = this.authCredentials.getConsumerSecret();
        if (this.consumer instanceof NullTicketSource && consumerKey != null && consumerSecret != null && !"".equals(consumerKey) && !"".equals(consumerSecret)) {
            OAuthConsumer consumer = new OAuthConsumer(this.authCredentials, consumerKey, consumerSecret);
            // The saved pair is attached only when both parts are non-null and non-empty;
            // otherwise the consumer starts without a session.
            if (token != null && tokenSecret != null && !"".equals(token) && !"".equals(tokenSecret)) {
                SessionInfo sessionInfo = new SessionInfo(token, tokenSecret);
                consumer.setSessionInfo(sessionInfo);
            }

            this.consumer = consumer;
        }

        // Created last so the session is built from a config that already holds the tokens set
        // above.
        this.authSession = new AuthSession(this.authCredentials);
    }

    @Override
    public SessionInfo getAuth() {
        UserDataManager manager = new UserDataManager(context);
        UserData data = manager.getUserData();
        return new SessionInfo(data);
    }

    /**
     * With an OAuth consumer installed, this makes a fresh access-token request using the given
     * login fields. A source that is itself an AuthProvider just returns its stored session
     * instead.
     */
    public final SessionInfo authenticate(String serviceType, String loginId, String rsaCredential, String otp, String userAgent, String keyVersion, String autoLogin) throws ApiException {
        if(consumer instanceof OAuthConsumer)
        {
            return new OAuthConsumer(authCredentials, authCredentials.getConsumerKey(), authCredentials.getConsumerSecret()).requestAccessToken(loginId, rsaCredential, serviceType, otp,
                    userAgent, keyVersion, autoLogin);
        }
        else if(consumer instanceof AuthProvider)
            return ((AuthProvider)consumer).getAuth();
        else
            throw new IllegalStateException("OAuth consumer key/secret combination not supplied");
    }
}
