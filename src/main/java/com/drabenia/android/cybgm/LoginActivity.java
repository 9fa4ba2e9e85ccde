/*
 * A login screen that takes all its behaviour from LoginCyworldActivity.
 */
package com.drabenia.android.cybgm;

import com.sollara.infra.auth.ui.activity.LoginCyworldActivity;

public class LoginActivity extends LoginCyworldActivity {

}
