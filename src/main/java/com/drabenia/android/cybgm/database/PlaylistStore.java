/*
 * Stores each user's playlist in TABLE_CYBGMPLAYLIST and reads it back. Each row is tagged with
 * the user's cyid and a play_order position. Every method builds its own helper, stores it in the
 * shared dbHelper field, performs one operation and closes it, so calls on one instance must not
 * overlap. savePlaylist writes positions 0, 1, 2 and so on. loadPlaylist and loadPlaylistRecords
 * read one user's rows back in that order, as DataSong objects or as Records.
 * passSignedOutPlaylist re-tags rows saved without a user, and clearPlaylist wipes every row.
 * Exceptions are swallowed and surface only as null or empty results.
 */
package com.drabenia.android.cybgm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.DataSong;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public final class PlaylistStore {
    /**
     * Replaced on every call; after a method returns it holds an already closed helper.
     */
    protected CybgmDatabaseHelper dbHelper = null;
    
    /**
     * Result of the latest loadPlaylist; null when that user had no rows or the read failed.
     */
    protected LinkedList<DataSong> songs = null;    
    /**
     * Replaced by a new, empty RecordList at the start of each loadPlaylistRecords.
     */
    protected RecordList recordList = null;
    
    /**
     * Empties the whole playlist table for every user, not only the signed-in one.
     */
    public void clearPlaylist(Context context) {
        try {
            // The outer catch also absorbs failures before the helper exists, such as a null
            // context.
            dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // A null where clause deletes every row; closing db before dbHelper releases the
                // connection first.
                try {    db.delete("TABLE_CYBGMPLAYLIST", null, null); }
                finally { db.close();    }
            } catch ( Exception e ) {  e.printStackTrace();   }
            finally { dbHelper.close(); }
        } catch ( Exception e ) {
            // ignored
        }
    } 
    
    /**
     * Passes the rows saved while signed out (cyid "") to the user who has signed in. Failures are
     * ignored.
     */
    public void passSignedOutPlaylist(UserData userData, Context context) {
        dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("cyid", userData.getUserCyId());
        // Only rows whose cyid is the empty string change. The update count is discarded, and
        // dbHelper.close() in the finally block also closes the database opened here.
        try {    dbHelper.getWritableDatabase().update("TABLE_CYBGMPLAYLIST", values, "cyid=?", new String[] { "" }); }
        catch ( Exception e ) {  e.printStackTrace();   }
        finally { dbHelper.close(); }
    }

    /**
     * Appends one row per song in list order and returns null on every path, success included. An
     * empty list returns before the database is opened. Existing rows are not cleared first.
     * Because link_code is the primary key, a song already stored makes db.insert return -1
     * instead of throwing, so that song keeps its earlier row and position.
     */
    public String savePlaylist(UserData userdata, LinkedList<DataSong> songs, Context context ) {
        int i =0;
        DataSong song = null;
        Iterator<DataSong> it = songs.iterator();
        if (!it.hasNext() )     return null;  
        
        try {
            dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {    
                    while( it.hasNext() ) {
                        song = it.next();
                        ContentValues values =  new  ContentValues();
                        values.put( "link_code", song.getLinkCode()); 
                        // Post-increment gives the first song 0; for songs [A, B, C] the rows get
                        // play_order 0, 1 and 2.
                        values.put( "play_order", i++);                             
                        values.put( "cyid", userdata.getUserCyId());  
                        values.put( "product_seq", song.getProductSeq() );
                        values.put( "song_name", song.getSongName() );
                        values.put( "song_short_info", song.getSongShortInfo() );
                        values.put( "artist_name", song.getArtistName() );
                        values.put( "album_name", song.getAlbumName() );
                        values.put( "coverart_front", song.getCoverartFront() );
                        values.put( "grade_yn", song.getGradeYn() );
                        // A new formatter runs per song with the device's default time zone, so
                        // songs saved in one call can differ by a second.
                        values.put( "dateadded", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) );

                        db.insert("TABLE_CYBGMPLAYLIST", null, values );  
                    } 

            } catch ( Exception e ) { return null;  }
            finally { db.close(); dbHelper.close(); }
            
        } catch ( Exception e ) {
            // ignored
        }
        return null;
    }
    /**
     * Returns null rather than an empty list when the user has no rows, and also when any
     * exception occurs, so callers must check for null.
     */
    public LinkedList<DataSong> loadPlaylist(UserData userData, Context context){
        Cursor cursor = null;
        DataSong song=null;
        int recCount =0;
        // Cleared first so that an empty or failed read cannot return the list from an earlier
        // call.
        songs = null;
        
        try {
            dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                SQLiteQueryBuilder builder = null;
                try { 
                    builder = new SQLiteQueryBuilder();
                    builder.setTables("TABLE_CYBGMPLAYLIST");        
                    builder.appendWhere("TABLE_CYBGMPLAYLIST.cyid=");
                    // The value is quoted as an SQL string literal; for cyid abc the clause
                    // becomes TABLE_CYBGMPLAYLIST.cyid='abc'. A null cyid becomes the text "null"
                    // via String.valueOf.
                    builder.appendWhereEscapeString(String.valueOf(userData.getUserCyId()));
                    // play_order is selected but only drives the sort; it is not copied into
                    // DataSong.
                    cursor = builder.query(db, new String[] 
                          { 
                            "TABLE_CYBGMPLAYLIST.link_code",
                            "TABLE_CYBGMPLAYLIST.play_order",  
                            "TABLE_CYBGMPLAYLIST.product_seq",                      
                            "TABLE_CYBGMPLAYLIST.song_name",
                            "TABLE_CYBGMPLAYLIST.song_short_info",
                            "TABLE_CYBGMPLAYLIST.artist_name",
                            "TABLE_CYBGMPLAYLIST.album_name",
                            "TABLE_CYBGMPLAYLIST.coverart_front",
                            "TABLE_CYBGMPLAYLIST.grade_yn"
                          }, null, null, null, null, "play_order ASC");
                    
                    recCount = cursor.getCount();
                    
                    if ( recCount > 0) {
                        songs = new LinkedList<DataSong>();
                        // moveToFirst positions the cursor, and each loop pass reads the current
                        // row and then advances, so exactly recCount rows are visited.
                        if ( cursor.moveToFirst() ) 
                        {
                            for (int i = 0; i < recCount; i++) 
                            {
                                song = new DataSong();
                                song.setLinkCode( cursor.getString(cursor.getColumnIndex("link_code")) );
                                song.setProductSeq( cursor.getString(cursor.getColumnIndex("product_seq")));
                                song.setSongName( cursor.getString(cursor.getColumnIndex("song_name")));
                                song.setSongShortInfo( cursor.getString(cursor.getColumnIndex("song_short_info")));
                                song.setArtistName( cursor.getString(cursor.getColumnIndex("artist_name")));
                                song.setAlbumName( cursor.getString(cursor.getColumnIndex("album_name")));
                                song.setCoverartFront( cursor.getString(cursor.getColumnIndex("coverart_front")));
                                song.setGradeYn( cursor.getString(cursor.getColumnIndex("grade_yn")));
                                songs.add(song);
                                cursor.moveToNext();
                            }
                        }                        
                    }            
                    cursor.close();
                }  finally {
                    // Runs even if the query throws, before the outer finally closes the helper.
                    db.close();
                }
            }  catch ( Exception e ) {
                // ignored
            }  finally {
                dbHelper.close();
            }
        }  catch ( Exception e ) {
            // ignored
        }
        return songs;
    }
    
    
    /**
     * Same query as loadPlaylist, but the user comes from AccountDataStore and the rows go into
     * Records whose attribute keys match the column names. The method always returns a RecordList,
     * which is empty when there are no rows or a failure occurs. A null userData makes getUserCyId
     * throw inside the try, and that exception is swallowed.
     */
    public RecordList loadPlaylistRecords(Context context){
        Cursor cursor = null;
        Record playlistItem=null;
        int recCount =0;
        AccountDataStore.getInstance();
        UserData userData = AccountDataStore.loadUserData(context);
        // Assigned before the try, so even a failed read returns a non-null, empty list.
        recordList = new RecordList();
        try {
            dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                SQLiteQueryBuilder builder = null;
                try { 
                    builder = new SQLiteQueryBuilder();
                    builder.setTables("TABLE_CYBGMPLAYLIST");        
                    builder.appendWhere("TABLE_CYBGMPLAYLIST.cyid=");
                    builder.appendWhereEscapeString(String.valueOf(userData.getUserCyId()));
                    cursor = builder.query(db, new String[] 
                          { 
                            "TABLE_CYBGMPLAYLIST.link_code",
                            "TABLE_CYBGMPLAYLIST.play_order",  
                            "TABLE_CYBGMPLAYLIST.product_seq",                      
                            "TABLE_CYBGMPLAYLIST.song_name",
                            "TABLE_CYBGMPLAYLIST.song_short_info",
                            "TABLE_CYBGMPLAYLIST.artist_name",
                            "TABLE_CYBGMPLAYLIST.album_name",
                            "TABLE_CYBGMPLAYLIST.coverart_front",
                            "TABLE_CYBGMPLAYLIST.grade_yn"
                          }, null, null, null, null, "play_order ASC");
                    
                    recCount = cursor.getCount();
                    
                    if ( recCount > 0) {
                        if ( cursor.moveToFirst() ) 
                        {
                            for (int i = 0; i < recCount; i++) 
                            {
                                playlistItem = recordList.createItem();
                                playlistItem.setAttribute("link_code", cursor.getString(cursor.getColumnIndex("link_code")));
                                playlistItem.setAttribute("product_seq",cursor.getString(cursor.getColumnIndex("product_seq")));
                                playlistItem.setAttribute("song_name",cursor.getString(cursor.getColumnIndex("song_name")));
                                playlistItem.setAttribute("song_short_info",cursor.getString(cursor.getColumnIndex("song_short_info")));
                                playlistItem.setAttribute("artist_name",cursor.getString(cursor.getColumnIndex("artist_name")));
                                playlistItem.setAttribute("album_name",cursor.getString(cursor.getColumnIndex("album_name")));
                                playlistItem.setAttribute("coverart_front",cursor.getString(cursor.getColumnIndex("coverart_front")));
                                playlistItem.setAttribute("grade_yn", cursor.getString(cursor.getColumnIndex("grade_yn")));
                                recordList.addItem(playlistItem);
                                cursor.moveToNext();
                            }
                        }                        
                    }            
                    cursor.close();
                }  finally {
                    db.close();
                }
            }  catch ( Exception e ) {
                // ignored
            }  finally {
                dbHelper.close();
            }
        }  catch ( Exception e ) {
            // ignored
        }
        return recordList;
    }
}
