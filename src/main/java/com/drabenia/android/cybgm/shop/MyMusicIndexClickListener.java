/*
 * Toggles a song's selection in MyMusicIndexAdapter when its song area is tapped, allowing at most
 * 200 selected link codes. The check icon inside the tapped view is updated at once, and a toast
 * explains a refused selection. The adapter's IndexSelectionListener is notified after every tap.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.media.SongSelectionManager;

final class MyMusicIndexClickListener implements View.OnClickListener {
	final MyMusicIndexAdapter adapter;
	private int position;

	public MyMusicIndexClickListener(MyMusicIndexAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The tapped view is the row's song area, which holds the check icon.
		ImageView checkIcon = (ImageView) view.findViewById(R.id.icon);
		
		String link_code = adapter.songs.getItem(position).getAttribute("link_code");
		
        SongSelectionManager selection = adapter.selection;
        if(selection.isSelected(link_code))
        {
            selection.deselectLinkCode(link_code);
            checkIcon.setImageResource(R.drawable.bgm_check_box);
        } else
        if(selection.getSelectedLinkCodes().size() < 200)
        {
            // A selection is added only while below the cap; at 200 the toast branch runs and the
            // icon stays unchecked.
            selection.selectLinkCode(link_code);
            checkIcon.setImageResource(R.drawable.bgm_check_box_check);
        } else
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getText(R.string.mymusic_select_max_data), Toast.LENGTH_SHORT).show();
            checkIcon.setImageResource(R.drawable.bgm_check_box);
        }
		adapter.listener.onSelectionChanged();
	}

}
