package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * <code>Dialog</code> 를 스타일이 적용된 메시지창 형태로 수정. {@link #contentLayoutId} 혹은
 * {@link #contentView} 를 지정하여 기본형 대화상자의 구성을 바꿀 수 있다.<br>
 * <br>
 * 
 */
public class SimpleAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * positive 버튼의 라벨, 기본값 null
     */
    protected String positiveText = null;

    /**
     * negative 버튼의 라벨, 기본값 null
     */
    protected String negativeText = null;

    /**
     * 대화상자의 타이틀, 기본값 null
     */
    protected String title = null;

    /**
     * 대화상자의 본문 레이아웃의 id, 기본값 -1<br>
     * {@link #contentLayoutId} 와 {@link #contentView} 중 적어도 하나가 설정되어 있어야
     * 한다.
     */
    protected int contentLayoutId = -1;

    /**
     * 대화상자의 본문 레이아웃, 기본값 null<br>
     * {@link #contentLayoutId} 와 {@link #contentView} 중 적어도 하나가 설정되어 있어야
     * 한다.
     */
    protected LinearLayout contentLayout = null;

    /**
     * 본문으로 삽입할 뷰, 기본값 null
     */
    protected View contentView = null;

    /**
     * 버튼이 눌러졌을 때의 콜백함수, 기본값 null
     */
    protected AlertButtonListener listener = null;

    public SimpleAlertDialog(Context context) {
        super(context);
    }

    /**
     * 대화상자의 본문 레이아웃을 텍스트 레이아웃으로 설정한다.
     * 
     */
    public final void useTextLayout() {
        contentLayoutId = R.layout.popup_simple_alert_text;
    }

    /**
     * 버튼 클릭에 관한 콜백함수를 등록한다.
     * 
     * @param listener
     */
    public final void setListener(AlertButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 버튼의 라벨을 설정한다.
     * 
     * @param whichButton 0 이면 positive 버튼, -1 이면 negative 버튼
     * @param stringId 설정할 문자열 리소스의 id
     */
    public final void setButtonText(int whichButton, int stringId) {
        // Values other than 0 and -1 are ignored. These are the same codes that are passed to
        // AlertButtonListener.
        if (whichButton == 0) {
            this.positiveText = getContext().getString(stringId);
        } else if (whichButton == -1) {
            this.negativeText = getContext().getString(stringId);
        }
    }

    /**
     * 대화상자의 타이틀을 설정한다.
     * 
     * @param title
     */
    public final void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void setTitle(int titleId) {
        // The window title bar is removed in onCreate, so the title is kept here for the custom
        // title view. A call after onCreate has no visible effect.
        this.title = getContext().getString(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. Android throws if features are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.popup_simple_alert);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        // contentLayoutId wins when both are set. If neither is set, the body stays empty.
        if (contentLayoutId != -1) {
            getLayoutInflater().inflate(contentLayoutId, contentLayout);
        } else if (contentView != null) {
            contentLayout.addView(contentView);
        }

        // title
        if (title != null) {
        	TextView txt = (TextView) findViewById(R.id.text_title);
            txt.setText(title);
        }

        // buttons
        boolean is2Button = (positiveText != null && negativeText != null);
        // positive
        if (positiveText != null) {
        	Button bt = (Button) findViewById(R.id.button_positive);
            // With two buttons, positive gets the left background and negative the right. A lone
            // button of either kind gets the single-button background.
            if (is2Button) {
                bt.setBackgroundResource(R.drawable.common_popup_bt_2button_left);
            } else {
                bt.setBackgroundResource(R.drawable.common_popup_bt_1button);
            }
            bt.setVisibility(View.VISIBLE);
            bt.setText(positiveText);
            bt.setOnClickListener(this);
        }
        // negative
        if (negativeText != null) {
        	Button bt = (Button) findViewById(R.id.button_negative);
            if (is2Button) {
                bt.setBackgroundResource(R.drawable.common_popup_bt_2button_right);
            } else {
                bt.setBackgroundResource(R.drawable.common_popup_bt_1button);
            }
            bt.setVisibility(View.VISIBLE);
            bt.setText(negativeText);
            bt.setOnClickListener(this);
        }
    }

    /**
     * Any click with no listener, or a listener that returns false, cancels the dialog. So a view
     * other than the two buttons that uses this listener also closes it.
     */
    @Override
    public void onClick(View v) {
        boolean keepOpen = false;
        if (listener != null) {
        	int id = v.getId();
            if (id == R.id.button_positive) {
                keepOpen = listener.onButtonClick(0);
            } else if (id == R.id.button_negative) {
                keepOpen = listener.onButtonClick(-1);
            }
        }
        if (!keepOpen) {
            super.cancel();
        }
    }
}
