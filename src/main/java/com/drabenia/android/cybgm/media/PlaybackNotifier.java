/*
 * Shows and removes the ongoing playback notification, and holds a partial wake lock and a wifi
 * lock while it is shown. showNotification takes each lock only if it is not already held and then
 * posts the notification; hideNotification releases both locks and cancels the same notification
 * id.
 */
package com.drabenia.android.cybgm.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.R;

public final class PlaybackNotifier
{
    private Context context;
    private NotificationManager notification_manager;
    public PowerManager.WakeLock wake_lock;
    public WifiManager.WifiLock wifi_lock;

    public PlaybackNotifier(Context context)
    {
        this.context = context;
        notification_manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void showNotification(String song_name, String artist_name)
    {
        // The null checks let showNotification be called repeatedly, for example on each new song,
        // without taking a second lock.
        if (wake_lock == null)
        {
            wake_lock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
            wake_lock.acquire();
        }
        if (wifi_lock == null)
        {
            wifi_lock = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).createWifiLock("wifilock");
            // With reference counting, each acquire needs its own release; this code acquires only
            // once per lock, so a single release in hideNotification frees it.
            wifi_lock.setReferenceCounted(true);
            wifi_lock.acquire();
        }

        // The ticker text is the song name, a newline, then the artist; String.valueOf turns a
        // null song name into "null".
        Notification notification = new Notification(R.drawable.bgm_indicator_icon, (new StringBuilder(String.valueOf(song_name))).append("\n").append(artist_name).toString(), System.currentTimeMillis());
        Intent intent = new Intent(context, CyBGMPlayerForm.class);
        PendingIntent pending_intent = PendingIntent.getActivity(context, 0, intent, 0);
        if (pending_intent != null)
            notification.contentIntent = pending_intent;
        RemoteViews remote_views = new RemoteViews(context.getPackageName(), R.layout.bgmplayer_notification_layout);
        remote_views.setTextViewText(R.id.song_title, song_name);
        remote_views.setTextViewText(R.id.artist_name, artist_name);
        notification.contentView = remote_views;
        // The notification is ongoing and cannot be cleared, so the user
        // cannot swipe it away.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notification.setLatestEventInfo(context, song_name, artist_name, pending_intent);
        // Posting under a fixed id replaces the earlier notification instead of adding another;
        // hideNotification cancels this same id.
        notification_manager.notify(0x1f9cd, notification);
    }

    public final void hideNotification()
    {
        // Each lock is released and nulled so the next showNotification takes it again, and the
        // null checks make a second hideNotification call do nothing.
        if (wifi_lock != null)
        {
            wifi_lock.release();
            wifi_lock = null;
        }
        if (wake_lock != null)
        {
            wake_lock.release();
            wake_lock = null;
        }
        notification_manager.cancel(0x1f9cd);
    }
}
