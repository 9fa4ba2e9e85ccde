/*
 * A shop search bar made of an EditText and a search button, which reports to an OnSelectListener
 * by view id. The field starts empty and not focusable. The first touch makes it focusable, and
 * each focus change on it then reports edfind. The button checks the keyword, then either shows a
 * toast or hides the keyboard and reports search_ok. Callers read the text through getKeyword and
 * restore the look with resetSearchBar.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;

public class LayoutShopSearch extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	public Context		context					= null;
	
	EditText 			searchField 			= null;
	
	private ImageButton 		searchButton 			= null;
	
	OnSelectListener 			listener 				= null;
	
	public LayoutShopSearch(Context context){
		super(context);
		
		this.context = context;
	}

	public LayoutShopSearch(Context context, AttributeSet attr) {
		super(context, attr);
		
		this.context = context;
		
    	LayoutInflater.from(context).inflate(R.layout.layout_shop_search, this, true);
    	
    	searchField = (EditText)findViewById(R.id.edfind);
    	searchField.setOnFocusChangeListener(this);
    	searchField.setOnKeyListener(new ShopSearchKeyListener(this));
    	searchField.setOnTouchListener(this);
    	// Starting empty and unfocusable stops the field from taking focus or the keyboard until
    	// onTouch turns focus on.
    	searchField.getText().clear();
    	searchField.setFocusable(false);
    	
    	searchButton = (ImageButton)findViewById(R.id.search_ok);
    	searchButton.setOnClickListener(this);
	}

	public final void setText(CharSequence text) {
		if(searchField != null) {
			searchField.setText(text);
		}
	}
	
	public final void setFocusedBackground(){
		searchField.setBackgroundResource(R.drawable.common_searchbar_input);
	}
	
	/**
	 * Puts back the normal background and asks the input method manager to hide the soft keyboard
	 * for the field's window.
	 */
	public final void resetSearchBar(){
		searchField.setBackgroundResource(R.drawable.common_searchbar_normal);
		
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		
	}
	
	public final String getKeyword(){
		return searchField.getText().toString();
	}
	
	public final void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.search_ok:
			// A keyword is rejected when it is empty or holds only space characters; for example "
			// " becomes "" after replaceAll and shows the toast. Other whitespace, such as tabs,
			// is not removed.
			if(getKeyword().equals("") 
					|| getKeyword().replaceAll(" ", "").equals("")){   //공백 또는 키워드 없음 체크
				Toast.makeText(context, 
						context.getResources().getString(R.string.shop_search_no_keyword), 
						Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				
				// The keyboard is hidden before the listener is told, and the id passed is
				// search_ok.
				listener.onSelected(view.getId());
			}
			
			break;
		}
		
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if(view.getId() == R.id.edfind){
			// This fires on both gaining and losing focus, because the focused flag is not
			// checked, and it needs a listener to be set.
			listener.onSelected(view.getId());
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false after enabling focus in touch mode lets the EditText handle this same
		// touch, take focus, and so trigger onFocusChange.
		searchField.setFocusableInTouchMode(true);
		return false;
	}
	
}
