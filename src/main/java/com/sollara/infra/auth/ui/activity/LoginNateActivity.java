/*
 * Sets up a login screen fixed to the "NATE" service type by overriding two hooks of
 * BaseLoginActivity. onPreLoginInit writes "NATE" and the CyBGM class into the AuthConfig from
 * ConsumerConfigProvider. onPostLoginInit inflates the NATE layout, attaches a LoginView to its
 * tab_sub container and sets the view's login type to "NATE". No tab switching happens and no
 * stored login type is read.
 */
package com.sollara.infra.auth.ui.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.drabenia.android.cybgm.CyBGM;
import com.drabenia.android.cybgm.R;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.ui.activity.login.BaseLoginActivity;
import com.sollara.infra.auth.ui.activity.login.LoginView;
import com.sollara.infra.auth.ui.util.ConsumerConfigProvider;

/**
 * Login activity for Nate.
 */
public class LoginNateActivity extends BaseLoginActivity {
    /** Login view. */
    private LoginView loginView = null;

    /** Container of the login view. */
    private LinearLayout tabContainer = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.sollara.infra.auth.ui.activity.login.BaseLoginActivity#onPreLoginInit(android.content.Context)
     */
    @Override
    protected final void onPreLoginInit(final Context context) {
        // The config is adjusted in place and is not stored by this activity.
        AuthConfig config = ConsumerConfigProvider.createConsumerConfig(context);
        config.setServiceType("NATE");
        // The login class is the same CyBGM class that the Cyworld and tab activities record.
        config.setLoginClass(CyBGM.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sollara.infra.auth.ui.activity.login.BaseLoginActivity#onPostLoginInit(android.content.Context)
     */
    @Override
    protected final void onPostLoginInit(final Context context) {
        // The content view must be in place before tab_sub can be found below.
        setContentView(R.layout.sklogin_login_nate);
        loginView = new LoginView(context, this);
        // The cast assumes that tab_sub in this layout is a LinearLayout.
        tabContainer = (LinearLayout) findViewById(R.id.tab_sub);
        // MATCH_PARENT for both width and height, so the login view fills the tab container.
        tabContainer.addView(loginView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Keeps the view's login type equal to the "NATE" service type set in onPreLoginInit.
        loginView.setLoginType("NATE");
    }
}
