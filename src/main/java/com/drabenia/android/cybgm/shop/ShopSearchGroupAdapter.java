/*
 * Lists the children of one search result group, each drawn by a ShopSearchGroupRow together with
 * the search keyword and section number. The constructor picks the group once. getCount, getItem
 * and getView then all read its children by position, so the data stays fixed for the adapter's
 * life.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.layout.ShopSearchGroupRow;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class ShopSearchGroupAdapter
    extends BaseAdapter
{
    /**
     * A single group record, not the whole session; null means no rows.
     */
    protected Record records = null;
    protected Context context = null;
    /**
     * Defaults to -1, but the constructor always overwrites it with the caller's value.
     */
    protected int section = -1;
    protected String keyword = null;
    
    /**
     * Only the first list item is kept, and its children are the rows. A null or empty session
     * leaves records null, which gives zero rows.
     */
    public ShopSearchGroupAdapter(Context context, OpenDataSession records, String keyword, int section) {
        this.context = context;
        this.section = section;
        this.keyword = keyword;
        
        if (records != null) {
            RecordList list = (RecordList) records;
            
            if (list.size() > 0) {
                // Example: a session of 3 items whose first item has 5 children gives 5 rows;
                // items 1 and 2 are never read.
                this.records = list.getItem(0);
            }
        }
    }
    
    @Override
    public final Object getItem(int position) {
        // Positions index the group's children directly, so position 0 is the first child.
        return (this.records != null) ? this.records.getChild(position) : null;
    }

    @Override
    public final int getCount() {
        return (this.records != null) ? this.records.getChildCount() : 0;
    }

    @Override
    public final long getItemId(int itemId) {
        // Ids are positions, so they do not survive a change of the data.
        return itemId;
    }
    
    /**
     * Rows are ShopSearchGroupRow views built in code. A recycled view is cast back, so only views
     * from this adapter may be passed in.
     */
    @Override
    public final View getView(int position, View view, ViewGroup group) {
        // With records null, getCount is 0, so no rows are requested and the view passed in is
        // returned unchanged.
        if (this.records != null) {
            Record record = this.records.getChild(position);
            ShopSearchGroupRow row;
            
            if (view == null) {
                // A new row is built in code from the adapter's context, with no layout inflation.
                row = new ShopSearchGroupRow(this.context);
                view = row;        
                
            } else {
                row = (ShopSearchGroupRow) view;
                
            }
            
            // keyword and section are the same for every row; only the record differs.
            row.bind(this.keyword, this.section, record);
        }

        return view;
    }
}
