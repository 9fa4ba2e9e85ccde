package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.data.UserData;

/**
 * Status reporting and session sync. The login client treats 200 from either call as success.
 */
public interface AuthService {
    String getMessage(int i);

    int reportStatus(String str, int i, String str2, String str3);

    int syncSession(AuthConfig authConfig, UserData userData);
}
