/*
 * Defines the SQLite schema for the database file "CYBGM.db". It holds a recent-songs table
 * (table_CYBGM) keyed by an autoincrement id, and a playlist table (TABLE_CYBGMPLAYLIST) keyed by
 * link code, with an index on (cyid, play_order) for per-user ordered reads.
 */
package com.drabenia.android.cybgm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CybgmDatabaseHelper extends SQLiteOpenHelper
{
  public CybgmDatabaseHelper(Context context)
  {
    // Raising this version makes SQLiteOpenHelper call onUpgrade on existing installs, and
    // onUpgrade here erases all stored data.
    super(context, "CYBGM.db", null, 8);
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE table_CYBGM (id INTEGER PRIMARY KEY AUTOINCREMENT ,cyid TEXT,link_code TEXT,product_seq TEXT,song_name TEXT,song_short_info TEXT,artist_name TEXT,album_name TEXT,coverart_front TEXT,grade_yn TEXT,dateadded DATETIME);");
    // link_code is the primary key, so a link code can occupy at most one playlist row across all
    // users.
    db.execSQL("CREATE TABLE TABLE_CYBGMPLAYLIST (link_code TEXT PRIMARY KEY,play_order INTEGER,cyid TEXT,product_seq TEXT,song_name TEXT,song_short_info TEXT,artist_name TEXT,album_name TEXT,coverart_front TEXT,grade_yn TEXT,dateadded DATETIME);");
    db.execSQL("CREATE INDEX playlistindex ON TABLE_CYBGMPLAYLIST (cyid,play_order)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Every upgrade drops both tables and rebuilds them, whatever oldVersion is, so no rows
    // survive a version change.
    db.execSQL("DROP TABLE IF EXISTS table_CYBGM");
    db.execSQL("DROP TABLE IF EXISTS TABLE_CYBGMPLAYLIST");
    onCreate(db);
  }

  @Override
  public final void onOpen(SQLiteDatabase db)
  {
    super.onOpen(db);
  }

  @Override
  public final synchronized void close()
  {
    super.close();
  }
}
