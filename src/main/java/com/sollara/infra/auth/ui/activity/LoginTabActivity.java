package com.sollara.infra.auth.ui.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabenia.android.cybgm.CyBGM;
import com.drabenia.android.cybgm.R;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.config.AuthConfigHolder;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.ui.activity.login.BaseLoginActivity;
import com.sollara.infra.auth.ui.activity.login.LoginView;
import com.sollara.infra.auth.ui.util.AuthHelper;
import com.sollara.infra.auth.ui.util.ConsumerConfigProvider;

/**
 * Tab activity for login.
 */
public class LoginTabActivity extends BaseLoginActivity {
    /** Login view. */
    private LoginView loginView = null;

    /** Container of the login view. */
    private LinearLayout tabContainer = null;

    /** NATE tab. */
    private RelativeLayout nateTab = null;

    /** Cyworld tab. */
    private RelativeLayout cyworldTab = null;

    /** NATE logo. */
    private ImageView nateLogo = null;

    /** Cyworld logo. */
    private ImageView cyworldLogo = null;

    /** 마지막으로 누른 탭. */
    String selectedTab = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.sollara.infra.auth.ui.activity.login.BaseLoginActivity#onPreLoginInit(android.content.Context)
     */
    @Override
    protected final void onPreLoginInit(final Context context) {
        // The config service type starts as CYWORLD here. Tab clicks change only the login view's
        // type, never this config.
        AuthConfig config = ConsumerConfigProvider.createConsumerConfig(context);
        config.resetUrls();

        config.setServiceType("CYWORLD");

        config.setLoginClass(CyBGM.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sollara.infra.auth.ui.activity.login.BaseLoginActivity#onPostLoginInit(android.content.Context)
     */
    @Override
    protected final void onPostLoginInit(final Context context) {
        setContentView(R.layout.sklogin_login_tab);

        // The login view must exist before selectNate or selectCyworld run, because both call
        // setLoginType on it.
        loginView = new LoginView(context, this);

        // All four tab and logo views must be looked up before either tab method runs. Both
        // methods use them unguarded.
        nateTab = (RelativeLayout) findViewById(R.id.row01_01);
        cyworldTab = (RelativeLayout) findViewById(R.id.row01_02);

        nateLogo = (ImageView) findViewById(R.id.row01_01_img);
        cyworldLogo = (ImageView) findViewById(R.id.row01_02_img);

        nateTab.setOnClickListener(new NateTabListener(this));
        cyworldTab.setOnClickListener(new CyworldTabListener(this));

        // selectedTab starts null, so a fresh activity gets NATE styling here. The stored-type check
        // below then decides the final tab.
        if ("CYWORLD".equals(selectedTab)) {
            selectCyworld();
        } else {
            selectNate();
        }
        // MATCH_PARENT for width and height.
        tabContainer = (LinearLayout) findViewById(R.id.tab_sub);
        tabContainer.addView(loginView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        String userType = AccountDataStore.getInstance().toString();

        // The stored login type overrides the choice made above. The exact value "NATE" picks the
        // NATE tab, and any other non-empty value picks Cyworld. If there is no stored type, the
        // configured service type decides.
        userType = AuthHelper.loadUserType(context);
        if ((userType != null) && !"".equals(userType)) {
            if ("NATE".equals(userType)) {
                selectNate();
            } else {
                selectCyworld();
            }
        } else if ("NATE".equals(AuthConfigHolder.getConfig().getServiceType())) {
            selectNate();
        } else {
            selectCyworld();
        }
    }

    /**
     * init tab status.
     */
    protected final void selectNate() {
        // Highlights NATE and dims the Cyworld logo. This is the exact mirror of selectCyworld, so
        // keep the drawable pairs swapped consistently.
        nateTab.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.sklogin_login_tap));
        nateLogo.setBackgroundResource(R.drawable.sklogin_logo_nate);

        cyworldTab.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.sklogin_login_tap_bg));
        cyworldLogo.setBackgroundResource(R.drawable.sklogin_logo_cy_dim);

        loginView.setLoginType("NATE");
    }

    /**
     * 싸이월드 탭 선택.
     */
    protected final void selectCyworld() {
        // Mirror of selectNate: Cyworld is highlighted and the NATE logo is dimmed.
        nateTab.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.sklogin_login_tap_bg));
        nateLogo.setBackgroundResource(R.drawable.sklogin_logo_nate_dim);

        cyworldTab.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.sklogin_login_tap));
        cyworldLogo.setBackgroundResource(R.drawable.sklogin_logo_cy);

        loginView.setLoginType("CYWORLD");
    }
}
