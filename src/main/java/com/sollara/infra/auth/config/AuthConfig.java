/*
 * Declares the authentication settings contract: consumer key and secret, access and refresh
 * tokens, endpoint URLs, a service type and a login callback class. Implementations build the
 * endpoint URLs in resetUrls, so the URL getters reflect the most recent reset.
 */
package com.sollara.infra.auth.config;

import com.sollara.infra.auth.http.ConfigObserver;
import com.sollara.infra.auth.http.SettingsSource;

public interface AuthConfig extends SettingsSource, ConfigObserver {

    void setConsumerKey(String consumerKey);
    String getConsumerKey();

    void setConsumerSecret(String consumerSecret);
    String getConsumerSecret();
    boolean hasCredentials();

    void setAccessToken(String accessToken);
    String getAccessToken();

    String getAccessTokenUrl();
    String getPubKeyUrl();
    String getRemoveTokenUrl();
    String getTicketCheckUrl();

    void setRefreshToken(String refreshToken);
    String getRefreshToken();

    String getServiceType();
    void setServiceType(String serviceType);
    boolean isValidServiceType();

    void resetUrls();

    void setLoginClass(Class<?> clazz);
    boolean hasLoginClass();
}
