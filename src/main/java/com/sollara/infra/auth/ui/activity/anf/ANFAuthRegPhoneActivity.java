/*
 * Shows the sklogin_anf_auth_regphone layout, keeps its block image, OTP input and OTP button in
 * fields, and starts an ANFAuthRegPhoneLoadTask. That task shows a cancelable LoadingDialog during
 * its background step and dismisses it on completion. ANFAuthActivity opens this screen for its
 * second option. onClick switches on the view id, with login_otp_btn as its only named case.
 */
package com.sollara.infra.auth.ui.activity.anf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabenia.android.cybgm.R;

/**
 * The Class ANFAuthRegPhoneActivity.
 */
public class ANFAuthRegPhoneActivity extends Activity implements View.OnClickListener {

    /** Context of this activity. */
    private Context context = null;

    /** Block image. */
    private ImageView blockImage = null;

    /** OTP input. */
    private EditText otpInput = null;

    /** OTP button. */
    private ImageView otpButton = null;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity is the context the load task uses to build its loading dialog.
        context = this;

        // This layout has to supply the same three ids as the e-mail, my-phone and block layouts,
        // with the view types the casts below expect.
        setContentView(R.layout.sklogin_anf_auth_regphone);
        blockImage = (ImageView) findViewById(R.id.login_otp_block_img);
        otpInput = (EditText) findViewById(R.id.login_otp_input);
        otpButton = (ImageView) findViewById(R.id.login_otp_btn);

        // Started after the views are looked up. Each onCreate, including one after recreation,
        // starts a new task.
        new ANFAuthRegPhoneLoadTask(this, context).execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {

        // Any id other than login_otp_btn goes to the default branch.
        switch (view.getId()) {

            case R.id.login_otp_btn:
                break;

            default:
                break;
        }
    }

}
