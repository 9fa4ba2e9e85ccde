/*
 * Login form view holding two id and password pairs, one per account type; setLoginType chooses
 * which pair is shown. It pre-fills a saved id, shows the save-id and auto-login flags as check
 * images, and stores flag changes through AuthHelper at once. Submitting, from the button or the
 * password field's editor action, checks for empty fields, converts the password through Hangul
 * and passes it to BaseLoginActivity.startLogin. The help and join buttons open pages through
 * openWebPage.
 */
package com.sollara.infra.auth.ui.activity.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.utils.Hangul;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.ui.util.AlertDialogHelper;
import com.sollara.infra.auth.ui.util.AuthHelper;

import java.net.URLEncoder;

public final class LoginView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	private Hangul hangul = new Hangul();
	private BaseLoginActivity loginActivity = null;
	private Context context = null;

	private RelativeLayout nateLayout = null;
	private EditText nateIdInput = null;
	private EditText natePasswordInput = null;

	private RelativeLayout cyworldLayout = null;
	private EditText cyworldIdInput = null;
	private EditText cyworldPasswordInput = null;

	private ImageButton submitButton = null;
	private ImageView saveIdCheck = null;
	private ImageView autoLoginCheck = null;

	/**
	 * Empty until setLoginType is called. onClick submits the cyworld pair only for an exact
	 * "CYWORLD" value, and the nate pair for anything else.
	 */
	private String loginType = "";
	/**
	 * Auto-login state as stored: "1" or "2" count as on and anything else as off. requestLogin
	 * sends this value.
	 */
	private String autoLoginState = "0";

	private Button findIdButton = null;
	private Button findPwButton = null;
	private Button joinButton = null;

	public LoginView( Context context, final BaseLoginActivity activity) {
		super( context );
		this.context = context;
		this.loginActivity = activity;
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The layout is inflated into this view itself, so every findViewById below searches its
		// inflated children.
		inflater.inflate( R.layout.sklogin_loginview, this, true );

		nateLayout = ( RelativeLayout ) this.findViewById(R.id.login_nate_layout);
		nateIdInput = (EditText)this.findViewById(R.id.login_nate_id);
		nateIdInput.setTextColor(getResources().getColor(R.color.sklogin_color_text_edit));
		// Each field sends editor actions to onEditorAction, which routes them by view id.
		nateIdInput.setOnEditorActionListener(this);
		natePasswordInput = (EditText)this.findViewById(R.id.login_nate_password);
		natePasswordInput.setTextColor(getResources().getColor(R.color.sklogin_color_text_edit));
		natePasswordInput.setOnEditorActionListener(this);

		cyworldLayout = (RelativeLayout) this.findViewById(R.id.login_cyworld_layout);
		cyworldIdInput = (EditText)this.findViewById(R.id.login_cyworld_id);
		cyworldIdInput.setTextColor(getResources().getColor(R.color.sklogin_color_text_edit));
		cyworldIdInput.setOnEditorActionListener(this);
		cyworldPasswordInput = (EditText)this.findViewById(R.id.login_cyworld_password);
		cyworldPasswordInput.setTextColor(getResources().getColor(R.color.sklogin_color_text_edit));
		cyworldPasswordInput.setOnEditorActionListener(this);

		// 아이디 저장 체크여부 확인하고 아이디를 표시
		boolean saveId = AuthHelper.isSaveId( this.context );
		// A saved id is filled in only for the pair that matches the stored user type. An
		// unrecognised type clears both id fields.
		if ( saveId ) {
			String loadedLoginType = AuthHelper.loadUserType( this.context );
			if ( "CYWORLD".equals( loadedLoginType ) ) {
				// ID를 읽어와서 EditText에 세팅
				cyworldIdInput.setText( AccountDataStore.getInstance().loadUserData( this.context ).getUserCyId() );
			} else if ( "NATE".equals( loadedLoginType ) ) {
				nateIdInput.setText( AccountDataStore.getInstance().loadUserData( this.context ).getUserNateId() );
			} else {
				cyworldIdInput.setText( "" );
				nateIdInput.setText( "" );
			}
		}

		saveIdCheck = (ImageView)this.findViewById(R.id.login_saveid);
		if(saveId) {
			saveIdCheck.setBackgroundResource(R.drawable.sklogin_check);
		} else {
			saveIdCheck.setBackgroundResource(R.drawable.sklogin_check_nor);
		}
		saveIdCheck.setOnClickListener(this);

		autoLoginCheck = ( ImageView ) this.findViewById( R.id.login_auto );
		// Loaded from storage so the check image matches the saved flag. If the user never toggles
		// it, this loaded value is what the login sends.
		autoLoginState = AuthHelper.loadAutoLogin( this.context );
		if ( autoLoginState.equals( "1" ) || autoLoginState.equals( "2" ) ) {
			autoLoginCheck.setBackgroundResource( R.drawable.sklogin_check );
		} else {
			autoLoginCheck.setBackgroundResource( R.drawable.sklogin_check_nor );
		}
		autoLoginCheck.setOnClickListener(this);

		submitButton = (ImageButton)this.findViewById(R.id.login_submit);
		submitButton.setOnClickListener(this);

		findIdButton = (Button)this.findViewById(R.id.find_id_button);
		findIdButton.setOnClickListener(this);

		findPwButton = ( Button ) this.findViewById( R.id.find_pw_button );
		findPwButton.setOnClickListener(this);

		joinButton = ( Button ) this.findViewById( R.id.join_button );
		joinButton.setOnClickListener(this);

	}

	@Override
	public final void onClick( final View view ) {
		// Clicks are routed by view id. Every clickable child registered this view as its listener
		// in the constructor.
		switch ( view.getId() ) {
		case R.id.login_submit:
			if ( "CYWORLD".equals( loginType ) ) {
				submitCyworldLogin();
			} else {
				submitNateLogin();
			}
			break;
		case R.id.login_auto:
			// The toggle reads the saved state, not the field, so the saved value decides when the
			// two differ. Turning on always writes "2" and turning off writes "0".
			String savedState = AuthHelper.loadAutoLogin( context ) ;
			if ( savedState.equals( "1" ) || savedState.equals( "2" ) ) {
				autoLoginCheck.setBackgroundResource( R.drawable.sklogin_check_nor );
				autoLoginState = "0";
				AuthHelper.saveAutoLogin( context, autoLoginState );
			} else {
				autoLoginState = "2";
				AuthHelper.saveAutoLogin( context, autoLoginState );
				autoLoginCheck.setBackgroundResource( R.drawable.sklogin_check );
			}
			break;
		case R.id.login_saveid:
			// Flag여부를 체크한다.
			if ( AuthHelper.isSaveId( context ) ) {
				// The check image and the saved flag are flipped together. No id is stored at this
				// point.
				saveIdCheck.setBackgroundResource( R.drawable.sklogin_check_nor );
				AuthHelper.saveIsSaveId( context, false );
			} else {
				saveIdCheck.setBackgroundResource( R.drawable.sklogin_check );
				AuthHelper.saveIsSaveId( context, true );
			}
			break;
		case R.id.find_id_button:
			// The help and join pages open in WebviewActivity through the activity. The last two
			// pass a URL-encoded r_url parameter.
			loginActivity.openWebPage("https://member.example/mcy/helpdesk/find.sk");
			break;
		case R.id.find_pw_button:
			String url = "https://member.example/mcy/helpdesk/findPWForm.sk?r_url=" + URLEncoder.encode("https://member.example/CloseWebView.sk");
			loginActivity.openWebPage( url );
			break;
		case R.id.join_button:
			url = "https://member.example/mcy/Member/Regist/Join.sk?r_url=" + URLEncoder.encode("https://member.example/CloseWebView.sk");
			loginActivity.openWebPage( url );
			break;
		}
	}

	public final void setLoginType(String type) {
		loginType = type;
		// Any value other than "NATE" shows the cyworld pair. The id field that is now shown is
		// then refreshed.
		if(!"NATE".equals(loginType)) {
			nateLayout.setVisibility(View.GONE);
			cyworldLayout.setVisibility(View.VISIBLE);
			refreshInput(cyworldIdInput);
		} else {
			cyworldLayout.setVisibility(View.GONE);
			nateLayout.setVisibility(View.VISIBLE);
			refreshInput(nateIdInput);
		}
	}

	private static void refreshInput( EditText input ) {
		if ( input != null ) {
			String inputValue = input.getText().toString();
			if ( ( inputValue.length() > 0 ) && ( inputValue.charAt( 0 ) == '@' ) ) {
				input.setText( "" );
				input.setText( inputValue );
			} else {
				input.requestFocus();
			}
		}
	}

	@Override
	public final boolean onEditorAction( final TextView v, final int actionId, final KeyEvent keyEvent ) {
		// An action on an id field moves focus to its password field and consumes the event, but
		// only while the id field has focus. An action on a password field submits the form and
		// returns false, so default handling still runs.
		switch ( v.getId() ) {
		case R.id.login_cyworld_id:
			if ( cyworldIdInput.hasFocus() == true ) {
				cyworldPasswordInput.setFocusableInTouchMode( true );
				cyworldPasswordInput.requestFocus();
				return true;
			}
			break;
		case R.id.login_cyworld_password:
			submitCyworldLogin();
			break;
		case R.id.login_nate_id:
			if ( nateIdInput.hasFocus() == true ) {
				natePasswordInput.setFocusableInTouchMode( true );
				natePasswordInput.requestFocus();
				return true;
			}
			break;
		case R.id.login_nate_password:
			submitNateLogin();
			break;
		}
		return false;
	}

	private void submitNateLogin() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The keyboard is hidden first. The id is checked before the password, and an empty one
		// shows an alert and takes focus. requestLogin runs only when both are filled.
		imm.hideSoftInputFromWindow( natePasswordInput.getWindowToken(), 0 );

		String id = nateIdInput.getText().toString();
		if ( ( id != null ) && !"".equals( id ) ) {
			final String password = natePasswordInput.getText().toString();
			if ( password.equals( "" ) ) {
				String title = "알림";
				String message = getResources().getString(R.string.sklogin_string_alert_password);
				AlertDialogHelper.showAlert(context, title, message);
				natePasswordInput.requestFocus();
			} else {
				requestLogin( id, password, autoLoginState );
			}
		} else {
			String title = "알림";
			String message = getResources().getString(R.string.sklogin_string_alert_id);
			AlertDialogHelper.showAlert(context, title, message);
			nateIdInput.requestFocus();
		}
	}

	private void submitCyworldLogin() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Same steps as submitNateLogin, applied to the cyworld pair.
		imm.hideSoftInputFromWindow( cyworldPasswordInput.getWindowToken(), 0 );

		String id = cyworldIdInput.getText().toString();
		if ( ( id != null ) && !"".equals( id ) ) {
			String password = cyworldPasswordInput.getText().toString();
			if ( password.equals("") ) {
				String title = "알림";
				String message = getResources().getString(R.string.sklogin_string_alert_password);
				AlertDialogHelper.showAlert(context, title, message);
				cyworldPasswordInput.requestFocus();
			} else {
				requestLogin( id, password, autoLoginState );
			}
		} else {
			String title = "알림";
			String message = getResources().getString(R.string.sklogin_string_alert_id);
			AlertDialogHelper.showAlert(context, title, message);
			cyworldIdInput.requestFocus();
		}
	}

	private void requestLogin( final String id, final String password, final String autoLoginState ) {
		// The password passes through Hangul.decompose and then Hangul.toQwerty. startLogin
		// receives that converted text, not the typed text, along with the current loginType.
		final String qwertyPassword = Hangul.toQwerty(Hangul.decompose(password));
		loginActivity.startLogin(loginType, id, qwertyPassword, autoLoginState );
	}

}
