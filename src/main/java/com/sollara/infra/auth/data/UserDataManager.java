/*
 * Context-bound entry point over AccountDataStore for reading, updating and clearing the saved
 * account. Every method calls AccountDataStore.getInstance first, which ensures the shared
 * UserData exists before the static store methods touch it. The update methods take the shared
 * cached object, change it in place and pass it to saveUserData. That persists all fields and
 * rewrites the stat file.
 */
package com.sollara.infra.auth.data;

import android.content.Context;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.oauth.SessionInfo;

public final class UserDataManager
{
    private AccountDataStore accountDataStore;

    private Context context;

    public UserDataManager(Context context)
    {
        this.context = context;
    }

    public final UserData getUserData() {
        this.accountDataStore = AccountDataStore.getInstance();
        return AccountDataStore.loadUserData(this.context);
    }

    private void saveUserData(UserData userData) {
        this.accountDataStore = AccountDataStore.getInstance();
        this.accountDataStore.saveUserData(this.context, userData);
    }

    public final void clearUserData()
    {
        this.accountDataStore = AccountDataStore.getInstance();
        AccountDataStore.clearUserData(this.context);
    }

    public final String buildUserAgent(AuthConfig authConfig) {
        this.accountDataStore = AccountDataStore.getInstance();
        return this.accountDataStore.buildUserAgent(this.context, authConfig);
    }

    /**
     * Sets the user type and blanks userId. Only when save-id is on does it store the id in the
     * slot for that type. For example, ("NATE", "abc") sets the nate id to "abc" and clears the
     * cyworld id, and any other type does the reverse. With save-id off, both stored ids keep
     * their previous values.
     */
    public final void updateLoginCredentials(String userType, String userId) {
        UserData userData = getUserData();
        boolean isSaveId = userData.isSaveId();

        userData.setUserType(userType);
        userData.setUserId("");
        if (isSaveId)
        {
            if ("NATE".equals(userType)) {
                userData.setUserNateId(userId);
                userData.setUserCyId("");
            } else {
                userData.setUserNateId("");
                userData.setUserCyId(userId);
            }
        }
        saveUserData(userData);
    }

    /**
     * Always sets userId. The session fields come from sessionInfo, or are all set to empty
     * strings when it is null.
     */
    public final void updateUserInfo(String userId, SessionInfo sessionInfo) {
        UserData userData = getUserData();
        userData.setUserId(userId);
        if (sessionInfo == null)
        {
            userData.setAuthToken("");
            userData.setAuthTokenSecret("");
            userData.setUserName("");
            userData.setSso("");
            userData.setStatUa3n("");
            userData.setStatUa3c("");
            userData.setStatUakd("");
            userData.setUnitedYn("");
            userData.setLinkUnitedYn("");
            userData.setLoginUserType("");
        } else {
            String authToken = sessionInfo.getToken();
            String authTokenSecret = sessionInfo.getTokenSecret();
            String userName = sessionInfo.getCustName();
            String sso = sessionInfo.getSso();

            String stat_ua3n = sessionInfo.getStatUa3n();
            String stat_ua3c = sessionInfo.getStatUa3c();
            String stat_uakd = sessionInfo.getStatUakd();
            String unitedYn = sessionInfo.getNateUnited();
            String linkUnitedYn = sessionInfo.getCyworldUnited();
            String loginUserType = sessionInfo.getUserType();

            userData.setAuthToken(authToken);
            userData.setAuthTokenSecret(authTokenSecret);
            userData.setUserName(userName);
            userData.setSso(sso);
            userData.setStatUa3n(stat_ua3n);
            userData.setStatUa3c(stat_ua3c);
            userData.setStatUakd(stat_uakd);
            userData.setUnitedYn(unitedYn);
            userData.setLinkUnitedYn(linkUnitedYn);
            userData.setLoginUserType(loginUserType);
        }
        // Also rewrites the stat file; if that fails, the cached stats are blanked even though
        // they were just set.
        saveUserData(userData);
    }
}
