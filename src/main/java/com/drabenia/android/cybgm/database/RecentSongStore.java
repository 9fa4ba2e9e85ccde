/*
 * Keeps a per-user history of recently played songs in table_CYBGM, capped at 25 rows per user,
 * behind the OpenDataService interface. checkStatus loads the current user's rows, newest first,
 * into the songList field and returns their count. getSession then hands that list out, so it must
 * follow checkStatus. fetch records one play inside a transaction: it refreshes an existing row's
 * timestamp, or inserts a new row after evicting the oldest one when the cap is reached. prepare
 * wipes the whole history. Unlike PlaylistStore, exceptions here propagate to the caller.
 */
package com.drabenia.android.cybgm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.drabenia.android.opendata.api.OpenDataService;
import com.drabenia.android.opendata.api.OpenDataSession;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class RecentSongStore implements OpenDataService
{
  protected CybgmDatabaseHelper dbHelper = null;
  protected RecordList songList = null;
  /**
   * Row count from the latest checkStatus; 0 before the first call.
   */
  private Integer songCount = 0;

  @Override
  public final int checkStatus(Context context)
  {
    AccountDataStore.getInstance();
    UserData userData = AccountDataStore.loadUserData(context);
    this.dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
    this.songList = new RecordList();
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("table_CYBGM");
    builder.appendWhere("table_CYBGM.cyid=");
    builder.appendWhereEscapeString(String.valueOf(userData.getUserCyId()));
    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    // Sorting dateadded as text matches time order only because "yyyy-MM-dd HH:mm:ss" is
    // zero-padded with the largest unit first.
    Cursor cursor = builder.query(db, new String[] { "table_CYBGM.id", "table_CYBGM.cyid", "table_CYBGM.link_code", "table_CYBGM.product_seq", "table_CYBGM.song_name", "table_CYBGM.song_short_info", "table_CYBGM.artist_name", "table_CYBGM.album_name", "table_CYBGM.coverart_front", "table_CYBGM.grade_yn", "table_CYBGM.dateadded" }, null, null, null, null, "dateadded DESC");
    this.songCount = Integer.valueOf(cursor.getCount());
    // An empty cursor makes moveToFirst return false, so the loop is skipped and 0 is returned.
    if (cursor.moveToFirst())
    {
      for (int i = 0; i < this.songCount.intValue(); i++)
      {
        Record record = this.songList.createItem();
        record.setAttribute("cyid", cursor.getString(cursor.getColumnIndex("cyid")));
        record.setAttribute("link_code", cursor.getString(cursor.getColumnIndex("link_code")));
        record.setAttribute("product_seq", cursor.getString(cursor.getColumnIndex("product_seq")));
        record.setAttribute("song_name", cursor.getString(cursor.getColumnIndex("song_name")));
        record.setAttribute("song_short_info", cursor.getString(cursor.getColumnIndex("song_short_info")));
        record.setAttribute("artist_name", cursor.getString(cursor.getColumnIndex("artist_name")));
        record.setAttribute("album_name", cursor.getString(cursor.getColumnIndex("album_name")));
        record.setAttribute("coverart_front", cursor.getString(cursor.getColumnIndex("coverart_front")));
        record.setAttribute("grade_yn", cursor.getString(cursor.getColumnIndex("grade_yn")));
        record.setAttribute("dateadded", cursor.getString(cursor.getColumnIndex("dateadded")));
        this.songList.addItem(record);
        cursor.moveToNext();
      }
    }
    // Cursor, database and helper are closed in this order after the list is filled; the Records
    // stay usable afterwards.
    cursor.close();
    db.close();
    this.dbHelper.close();
    return this.songCount.intValue();
  }

  @Override
  public final OpenDataSession getSession()
  {
    // Returns the list built by the last checkStatus; null if checkStatus has not run on this
    // instance.
    return this.songList;
  }

  @Override
  public final String fetch(Map<String, String> map, Context context)
  {
    AccountDataStore.getInstance();
    UserData userData = AccountDataStore.loadUserData(context);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date now = new Date();
    this.dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    // The lookup, eviction and insert or update commit together; without the later
    // setTransactionSuccessful, endTransaction rolls everything back.
    db.beginTransaction();
    String result;
    try
    {
      SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("table_CYBGM");
      builder.appendWhere("table_CYBGM.cyid=");
      builder.appendWhereEscapeString(String.valueOf(userData.getUserCyId()));
      builder.appendWhere(" and table_CYBGM.link_code=");
      // Matches on cyid and link_code; for user u1 and link L the clause is cyid='u1' and
      // link_code='L'. A missing "link_code" key becomes the text "null".
      builder.appendWhereEscapeString(String.valueOf(map.get("link_code")));
      Cursor existingCursor = builder.query(db, new String[] { "table_CYBGM.id", "table_CYBGM.link_code" }, null, null, null, null, null);
      if (existingCursor.getCount() == 0)
      {
        SQLiteQueryBuilder userBuilder = new SQLiteQueryBuilder();
        userBuilder.setTables("table_CYBGM");
        userBuilder.appendWhere("table_CYBGM.cyid=");
        userBuilder.appendWhereEscapeString(String.valueOf(userData.getUserCyId()));
        // Sorted ascending by dateadded, so the first row of this cursor is the oldest play.
        Cursor userCursor = userBuilder.query(db, new String[] { "table_CYBGM.id" }, null, null, null, null, "dateadded ASC");
        // at most 25 recent songs per user: drop the oldest one before inserting
        if (userCursor.getCount() >= 25)
        {
          // One row is removed per insert, so a user at 25 rows returns to 25 after the new song
          // is added.
          userCursor.moveToFirst();
          String oldestId = Integer.toString(userCursor.getInt(userCursor.getColumnIndex("id")));
          String[] oldestIdArgs = new String[1];
          oldestIdArgs[0] = oldestId;
          db.delete("table_CYBGM", "id=?", oldestIdArgs);
        }
        userCursor.close();
        ContentValues values = new ContentValues();
        values.put("cyid", userData.getUserCyId());
        values.put("link_code", map.get("link_code"));
        values.put("product_seq", map.get("product_seq"));
        values.put("song_name", map.get("song_name"));
        values.put("song_short_info", map.get("song_short_info"));
        values.put("artist_name", map.get("artist_name"));
        values.put("album_name", map.get("album_name"));
        values.put("coverart_front", map.get("coverart_front"));
        values.put("grade_yn", map.get("grade_yn"));
        // result briefly holds the timestamp and is replaced by the row id below; an insert
        // failure yields "-1".
        result = dateFormat.format(now);
        values.put("dateadded", result);
        long insertedId = db.insert("table_CYBGM", null, values);
        result = Long.toString(insertedId);
      }
      else
      {
        // A repeat play changes only dateadded, which moves the row to the top of checkStatus
        // order; other values in the map are ignored, and the existing id is returned.
        existingCursor.moveToFirst();
        String existingId = existingCursor.getString(existingCursor.getColumnIndex("id"));
        ContentValues updateValues = new ContentValues();
        updateValues.put("dateadded", dateFormat.format(now));
        String[] idArgs = new String[1];
        idArgs[0] = existingId;
        db.update("table_CYBGM", updateValues, "id=?", idArgs);
        result = existingId;
      }
      existingCursor.close();
      // Must come before endTransaction in the finally block, or the changes are rolled back.
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
    db.close();
    this.dbHelper.close();
    return result;
  }

  @Override
  public final void prepare(Context context)
  {
    this.dbHelper = new CybgmDatabaseHelper(context.getApplicationContext());
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    // A null where clause deletes history rows for every user, not only the signed-in one.
    db.delete("table_CYBGM", null, null);
    db.close();
    this.dbHelper.close();
  }
}
