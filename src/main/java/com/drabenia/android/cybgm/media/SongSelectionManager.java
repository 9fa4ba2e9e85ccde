/*
 * Tracks which songs in a list are selected, keyed by each record's "link_code", together with a
 * flag saying whether everything counts as selected. Selection methods add, remove or clear link
 * codes and update the flag as they go. uploadSelectedSongs then turns the matching records into
 * DataSong objects and replaces the stored playlist with them.
 */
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
 * Tracks which songs are selected by link code. `songs` is cast to RecordList throughout, so it
 * must be one.
 */
public final class SongSelectionManager
{
    /**
     * Set by selectLinkCode when the selected count equals the list size, forced by the toggles,
     * and cleared by deselect and clear.
     */
    private transient boolean allSelected = false;
    private transient OpenDataSession songs = null;
    /**
     * Contains no duplicates, because selectLinkCode checks contains before adding; lookups are
     * linear scans.
     */
    private transient ArrayList<String> selectedLinkCodes = new ArrayList<String>();

    public SongSelectionManager(OpenDataSession songs)
    {
        this.songs = songs;
        allSelected = false;
    }

    /**
     * Replaces the stored playlist with the songs selected here.
     */
    public final void uploadSelectedSongs(Context context)
    {
        AccountDataStore.getInstance();
        UserData userData = AccountDataStore.loadUserData(context);
        
        // Records are walked in list order, so the saved playlist follows the song list order, not
        // the order in which songs were selected.
        LinkedList<DataSong> list = new LinkedList<DataSong>();
        list.clear();
        
        RecordList songList = (RecordList)songs;
        for (Record next: songList.getItems())
        {
            String linkCode = next.getAttribute("link_code");
            if (isSelected(linkCode))
            {
                list.add(new DataSong(linkCode, 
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
            // With nothing selected, the stored playlist is left untouched instead of being
            // cleared. Exceptions from clearing or saving are caught and dropped, so the method
            // returns normally either way.
            if (list.size() > 0)
            {
                PlaylistStore playlistStore = new PlaylistStore();
                playlistStore.clearPlaylist(context);
                playlistStore.savePlaylist(userData, list, context);
            } 
        } catch (Exception ex)
        {
        }
    }

    public final ArrayList<String> getSelectedLinkCodes()
    {
        // Returns the live list, so changes made by a caller alter the selection without updating
        // allSelected.
        return selectedLinkCodes;
    }

    public final boolean isSelected(String linkCode)
    {
        return selectedLinkCodes.contains(linkCode);
    }


    public final boolean isAllSelected()
    {
        return allSelected;
    }
    
    public final void clearAllSelected()
    {
        // Only the flag is reset and the link codes stay selected, so isAllSelected can report
        // false while every song is still selected.
        allSelected = false;        
    }

    public final void deselectLinkCode(String linkCode)
    {
        // Deselecting a code that is not selected leaves the flag as it was.
        if (selectedLinkCodes.contains(linkCode))
        {
            selectedLinkCodes.remove(linkCode);
            allSelected = false;
        }
    }

    public final void selectLinkCode(String linkCode)
    {
        if (!selectedLinkCodes.contains(linkCode))
        {
            selectedLinkCodes.add(linkCode);
        }
        // The flag is recomputed by comparing counts. For example, with 3 songs, selecting the
        // third distinct code makes the size 3, which equals 3, so the flag becomes true.
        if(selectedLinkCodes.size() == ((RecordList)songs).getItems().size()){
            allSelected = true;
        }else{
            allSelected = false;
        }
    }

    public final void toggleSelectAll()
    {
        // When the flag is false, every record is selected even if some already were; when it is
        // true, everything is cleared.
        if (!allSelected) {
            selectedLinkCodes.clear();
            RecordList songList = ((RecordList) songs);
            for (Record next : songList.getItems()) {
                String linkCode = next.getAttribute("link_code");
                // Each call recomputes the flag. If two records share a link code, the count stays
                // below the list size, so the forced assignment after the loop is what sets the
                // flag to true.
                selectLinkCode(linkCode);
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
        RecordList songList = (RecordList)songs; 
        int size = songList.getItems().size();
        // Lists shorter than 200 songs use the plain toggle; a list of exactly 200 takes the
        // batched branch, which still selects all 200.
        if (size < 200)
        {
            toggleSelectAll();
        } else
        {
            if (!allSelected)
            {
                // Large lists get at most the first 200 songs selected
                selectedLinkCodes.clear();
                // For a list of 500 songs, the loop selects the first 200, and the flag is then
                // forced true even though 200 is not 500. The next toggle clears the selection.
                for ( Iterator iterator = ((RecordList)songs).getItems().iterator(); iterator.hasNext();)
                {
                    if (count >= 200) {
                        break;
                    }
                    Record next = (Record) iterator.next();            
                    String linkCode = next.getAttribute("link_code");
                    selectLinkCode(linkCode);
                    
                    count++;
                }
                allSelected = true;
                return;
            }
            // When the flag is already set, a large list is fully deselected.
            selectedLinkCodes.clear();
            allSelected = false;
        }
    }

    /**
     * Empties the selection and resets the all-selected flag.
     */
    public final void clear()
    {
        // Unlike clearAllSelected, this also drops every selected link code.
        selectedLinkCodes.clear();
        allSelected = false;
    }
}
