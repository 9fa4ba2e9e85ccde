package com.drabenia.android.cybgm.media;

import android.content.Context;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.opendata.api.OpenDataSession;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Tracks which songs are selected by link code. `player` is cast to RecordList throughout, so it
 * must be one.
 */
public final class SongSelectionManager
{
    private transient boolean allSelected = false;
    private transient OpenDataSession player = null;
    private transient ArrayList<String> selectedLinkCodes = new ArrayList<String>();

    public SongSelectionManager(OpenDataSession player)
    {
        this.player = player;
        allSelected = false;
    }

    /**
     * Replaces the stored playlist with the songs selected here.
     */
    public final void uploadSelectedSongs(Context c)
    {
        AccountDataStore.getInstance();
        UserData user_data = AccountDataStore.loadUserData(c);
        
        LinkedList<DataSong> list = new LinkedList<DataSong>();
        list.clear();
        
        // Songs are saved in list order, not in the order they were selected.
        RecordList list_songs = (RecordList)player;
        for (Record next: list_songs.getItems())
        {
            next.getAttributes();
            String link_code = next.getAttribute("link_code");
            if (isSelected(link_code))
            {
                list.add(new DataSong(link_code, 
                        next.getAttribute("product_seq"), 
                        next.getAttribute("song_name"), 
                        next.getAttribute("song_short_info"), 
                        next.getAttribute("artist_name"), 
                        next.getAttribute("album_name"), 
                        next.getAttribute("coverart_front"), 
                        next.getAttribute("grade_yn")));
            }
        }
        try
        {
            // With nothing selected, the stored playlist is left as it was. Otherwise it is
            // cleared before saving, and any exception is dropped, so the caller cannot tell
            // whether the save happened.
            if (list.size() > 0)
            {
                PlaylistStore playlist_store = new PlaylistStore();
                playlist_store.clearPlaylist(c);
                playlist_store.savePlaylist(user_data, list, c);
            } 
        } catch (Exception ex)
        {
        }
    }

    /**
     * This returns the live list, so a caller's changes alter the selection without updating
     * allSelected.
     */
    public final ArrayList<String> getSelectedLinkCodes()
    {
        return selectedLinkCodes;
    }

    public final boolean isSelected(String s)
    {
        return selectedLinkCodes.contains(s);
    }


    public final boolean isAllSelected()
    {
        return allSelected;
    }
    
    /**
     * Resets only the flag; the selected codes stay.
     */
    public final void clearAllSelected()
    {
        allSelected = false;        
    }

    public final void deselectLinkCode(String s)
    {
        if (selectedLinkCodes.contains(s))
        {
            selectedLinkCodes.remove(s);
            allSelected = false;
        }
    }

    public final void selectLinkCode(String s)
    {
        if (!selectedLinkCodes.contains(s))
        {
            selectedLinkCodes.add(s);
        }
        // allSelected depends only on counts. Duplicate link codes among the records make the
        // sizes differ, so it stays false.
        if(selectedLinkCodes.size() == ((RecordList)player).getItems().size()){
            allSelected = true;
        }else{
            allSelected = false;
        }
    }

    public final void toggleSelectAll()
    {
        if (!allSelected) {
            selectedLinkCodes.clear();
            RecordList list_songs = ((RecordList) player);
            for (Record next : list_songs.getItems()) {
                next.getAttributes();
                String link_code = next.getAttribute("link_code");
                selectLinkCode(link_code);
            }
            allSelected = true;
        }
        else
        {
            selectedLinkCodes.clear();
            allSelected = false;
        }
    }

    public final void toggleSelectAllBatched()
    {
        int count = 0;
        RecordList list_songs = (RecordList)player; 
        int size = list_songs.getItems().size();
        // Lists under 200 songs are toggled in full.
        if (size < 200)
        {
            toggleSelectAll();
        } else
        {
            if (!allSelected)
            {
                // Large lists get at most the first 200 songs selected
                selectedLinkCodes.clear();
                for ( Iterator iterator = ((RecordList)player).getItems().iterator(); iterator.hasNext();)
                {
                    if (count >= 200) {
                        break;
                    }
                    Record next = (Record) iterator.next();            
                    next.getAttributes();
                    String link_code = next.getAttribute("link_code");
                    selectLinkCode(link_code);
                    
                    count++;
                }
                allSelected = true;
                return;
            }
            selectedLinkCodes.clear();
            allSelected = false;
        }
    }

    /**
     * Empties the selection and resets the all-selected flag.
     */
    public final void clear()
    {
        selectedLinkCodes.clear();
        allSelected = false;
    }
}
