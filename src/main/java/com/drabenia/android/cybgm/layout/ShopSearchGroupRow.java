/*
 * A list row for one search result group, an artist or an album, that shows a title and a subtitle
 * in a custom font and opens the detail form when touched. bind fills the views from a Record and
 * stores the keyword, section and id. onTouch later reads those values to build the Intent, so
 * bind must run before the row is touched. setPressedState recolors the row while a finger is
 * down, and the optional listener hears about each launch.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMShopSearchDetailForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;

public final class ShopSearchGroupRow extends RelativeLayout implements View.OnTouchListener {

	protected Context context = null;
	
	/**
	 * Stays -1 until bind runs; bind only fills views for sections 1 and 3.
	 */
	protected int section = -1;
	protected String keyword = null;
	/**
	 * Set only by bind for sections 1 and 3; any other section leaves the value from an earlier
	 * bind in place.
	 */
	protected String searchId = null;
	
	protected RelativeLayout rowLayout = null;
	protected TextView titleView = null;
	protected TextView subTitleView = null;
	protected ImageView arrowIcon = null;
	
	private Typeface typeface = null;
	private ShopSearchGroupListener listener = null;

	/**
	 * Down highlights the row, up restores it and launches the detail form, and cancel or outside
	 * only restores it; returning false leaves the event unconsumed, so the row's click listener
	 * still receives it.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressedState(v, true);
			
			break;
		case MotionEvent.ACTION_UP:
			setPressedState(v, false);
			
			Intent intent = new Intent(context, CyBGMShopSearchDetailForm.class);
			
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("search_id", this.searchId);
			// The section goes out under two keys with the same value.
			intent.putExtra("from_section", this.section);
			intent.putExtra("section", this.section);
			
			context.startActivity(intent);
			
			if (listener != null)
				listener.onRowClicked();
			
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			setPressedState(v, false);
			break;
		}
		
		return false;
	}

	public ShopSearchGroupRow(Context context) {
		super(context);
		this.context = context;
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_shop_search_group_list, this, true);
		
		rowLayout = (RelativeLayout)findViewById(R.id.row_shop_search_group_list);
		titleView = (TextView)findViewById(R.id.search_title);
		titleView.setTypeface(typeface);
		subTitleView = (TextView)findViewById(R.id.search_sub_title);
		subTitleView.setTypeface(typeface);
		arrowIcon = (ImageView)findViewById(R.id.arrow_icon);
		
		rowLayout.setOnTouchListener(this);
		rowLayout.setOnClickListener(new ShopSearchGroupClickListener(this));
	}

	public final void setListener(ShopSearchGroupListener listener) {
		this.listener = listener;
	}

	/**
	 * Swaps the background, both text colors and the arrow's pressed state together; v supplies
	 * the Resources for the colors.
	 */
	private void setPressedState(View v, boolean flag) {
		if (flag) {
			rowLayout.setBackgroundResource(R.color.listview_pressed);
			titleView.setTextColor(v.getResources().getColor(R.color.shop_search_list_title_pressed));
			subTitleView.setTextColor(v.getResources().getColor(R.color.shop_search_list_sub_title_pressed));
			arrowIcon.setPressed(true);
		}
		else {
			rowLayout.setBackgroundResource(R.color.listview_normal);
			titleView.setTextColor(v.getResources().getColor(R.color.shop_search_list_title));
			subTitleView.setTextColor(v.getResources().getColor(R.color.shop_search_list_sub_title));
			arrowIcon.setPressed(false);
		}
	}
	
	/**
	 * Keeps null attributes from printing as "null" in concatenated text.
	 */
	private static String emptyIfNull(String val) {
		if (val == null)
			return "";
		return val;
	}

	public final void bind(String keyword, int section, Record record) {
		this.keyword = keyword;
		this.section = section;
		String artistName = null, detail = null;
		
		// section 1: artist result
		if (this.section == 1) {
			searchId = record.getAttribute("artistId");
			artistName = emptyIfNull(record.getAttribute("artistName"));
			// Example: gender A, type B and country C give "A/B | C"; missing values become empty,
			// so all three missing give "/ | ".
			detail = emptyIfNull(record.getAttribute("artistGender")) + "/" +
					emptyIfNull(record.getAttribute("artistType")) + 
					" | " +
					emptyIfNull(record.getAttribute("artistCountry"));
			
			titleView.setText(artistName);
			subTitleView.setText(detail);
		}
		// section 3: album result
		else if (this.section == 3) {
			searchId = record.getAttribute("albumId");
			artistName = emptyIfNull(record.getAttribute("artistName"));
			
			String releaseDate = record.getAttribute("albumReleaseDate");
			String releaseDateText = null;
			
			// A missing date leaves releaseDateText null, which becomes empty, so the subtitle
			// ends in "()".
			if (releaseDate != null) {
				int length = releaseDate.length();
				StringBuilder sb = new StringBuilder(releaseDate);
				
				// The later insert goes first so that index 4 still points into the original text;
				// "20120315" becomes "201203.15" and then "2012.03.15", "201203" only gets the dot
				// at 4 ("2012.03"), and four or fewer characters stay as they are.
				if (length > 6)
					sb.insert(6, ".");

				if (length > 4)
					sb.insert(4, ".");

				releaseDateText = sb.toString();
			}
			
			detail = emptyIfNull(releaseDateText);
			// Shown as "artist (date)", e.g. "X (2012.03.15)".
			String albumInfo = artistName + " (" + detail + ")";
			titleView.setText(emptyIfNull(record.getAttribute("albumName")));
			subTitleView.setText(albumInfo);
		}
	}		
}
