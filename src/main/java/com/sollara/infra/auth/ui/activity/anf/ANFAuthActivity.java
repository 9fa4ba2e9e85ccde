/*
 * Offers three verification methods and opens the matching screen when one is tapped. onCreate
 * inflates the layout, registers this activity as the click listener of all three TextViews and
 * starts an ANFAuthLoadTask. That task shows a cancelable LoadingDialog while its background step
 * runs and dismisses it afterward. onClick maps each view id to one activity: login_auth_type_1 to
 * ANFAuthMyPhoneActivity, login_auth_type_2 to ANFAuthRegPhoneActivity and login_auth_type_3 to
 * ANFAuthEmailActivity.
 */
package com.sollara.infra.auth.ui.activity.anf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * The Class ANFAuthActivity.
 */
public class ANFAuthActivity extends Activity implements View.OnClickListener {

    /** Context of this activity. */
    private Context context = null;

    /** 내 휴대폰번호 인증 버튼. */
    private TextView myPhoneButton = null;

    /** 등록 휴대폰번호 인증 버튼. */
    private TextView regPhoneButton = null;

    /** 이메일 인증 버튼. */
    private TextView emailButton = null;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself serves as the context that is passed to the load task for its
        // dialog.
        context = this;

        setContentView(R.layout.sklogin_anf_auth);
        // The casts assume that all three ids are TextViews in sklogin_anf_auth.
        myPhoneButton = (TextView) findViewById(R.id.login_auth_type_1);
        regPhoneButton = (TextView) findViewById(R.id.login_auth_type_2);
        emailButton = (TextView) findViewById(R.id.login_auth_type_3);

        myPhoneButton.setOnClickListener(this);
        regPhoneButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);

        // Started last, after the views and listeners are in place. The dialog is cancelable, so
        // the user can dismiss it.
        new ANFAuthLoadTask(this, context).execute();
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

        // 클릭 타입에 따라 실행 루틴이 다름.
        switch (view.getId()) {
            // Each case starts a new activity on top of this one and leaves this screen on the
            // back stack.
            case R.id.login_auth_type_1:
                // 내 휴대폰번호 인증요청
                startActivity(new Intent(this, ANFAuthMyPhoneActivity.class));
                break;

            case R.id.login_auth_type_2:
                // 등록 휴대폰번호 인증요청
                startActivity(new Intent(this, ANFAuthRegPhoneActivity.class));
                break;

            case R.id.login_auth_type_3:
                // 이메일 인증요청
                startActivity(new Intent(this, ANFAuthEmailActivity.class));
                break;

            // Ids other than the three above cause no action.
            default:
                break;
        }
    }
}
