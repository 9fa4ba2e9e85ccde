/*
 * Toggles one song's selection when its row is tapped and caps the selection at 200 link codes. It
 * flips the row's check icon directly and shows a toast when the cap blocks a new selection. Every
 * tap ends by notifying the adapter's MyMusicSelectionListener.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.media.SongSelectionManager;

final class MyMusicClickListener implements View.OnClickListener {
	final MyMusicAdapter adapter;
	private int position;

	public MyMusicClickListener(MyMusicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ImageView checkIcon = (ImageView) view.findViewById(R.id.icon);
		
		Record item = adapter.songs.getItem(position);
		
		String link_code = item.getAttribute("link_code");
		
        SongSelectionManager selection = adapter.selection;
        if(selection.isSelected(link_code))
        {
            selection.deselectLinkCode(link_code);
            checkIcon.setImageResource(R.drawable.bgm_check_box);
        } else
        if(selection.getSelectedLinkCodes().size() < 200)
        {
            // With 199 codes selected, a tap adds the 200th; the next tap on an unchecked row
            // falls to the toast branch instead.
            selection.selectLinkCode(link_code);
            checkIcon.setImageResource(R.drawable.bgm_check_box_check);
        } else
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getText(R.string.mymusic_select_max_data), Toast.LENGTH_SHORT).show();
            // The icon is reset to unchecked so the refused row never looks selected.
            checkIcon.setImageResource(R.drawable.bgm_check_box);
        }
		adapter.listener.onSelectionChanged();
	}

}
