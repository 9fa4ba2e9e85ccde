/*
 * Declares the result-code contract that SsoLoginClient uses after a login, calling syncSession
 * first and then reportStatus.
 */
package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.data.UserData;

public interface AuthService {
    String getMessage(int reason);

    int reportStatus(String appServiceType, int status, String token, String tokenSecret);

    int syncSession(AuthConfig authConfig, UserData userData);
}
