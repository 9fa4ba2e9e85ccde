/*
 * Handles touches on a ranking row. It highlights the row while pressed. On release it either
 * stops the preview already playing for this row or, after the login and age checks adult songs
 * need, starts a new one. Playback work runs on StopThread or PreviewThread, so the handler
 * returns at once. During the press it sets the adapter's suppressNotify, so refreshes requested
 * meanwhile are skipped.
 */
package com.drabenia.android.cybgm.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class RowTouchListener implements View.OnTouchListener {
    final RankingListAdapter adapter;
    int position = 0;
    /**
     * linkCode is played by PreviewThread and compared with the player's current song id.
     */
    String linkCode = null;
    String productSeq = null;
    boolean adult = false;
    
    public RowTouchListener(RankingListAdapter adapter, int position, String linkCode, String productSeq, boolean adult) {
        this.adapter = adapter;
        this.position = position;
        this.linkCode = linkCode;
        this.productSeq = productSeq;
        this.adult = adult;
    }

    /**
     * The progress bar shows 0 of 0 in place of the artist line at once; real duration and
     * position appear only when getView rebinds the row.
     */
    private void startPreview(ProgressBar pb, TextView artistView) {            
        // previewing
        PreviewThread previewThread = new PreviewThread(this);
        previewThread.start();
        
        pb.setVisibility(View.VISIBLE);
        artistView.setVisibility(View.GONE);
        pb.setMax(0);
        pb.setProgress(0);
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView artistView = (TextView) v.findViewById(R.id.artist);
        ProgressBar pb = (ProgressBar) v.findViewById(R.id.progbar_preplay);
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Pressed colors are applied only if no press already holds the flag, while the flag
            // itself is set either way.
            if (!this.adapter.suppressNotify) {
                v.setBackgroundResource(R.color.listview_pressed);
                titleView.setTextColor(v.getResources().getColor(R.color.shop_song_title_pressed));
                artistView.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
            }
            
            this.adapter.suppressNotify = true;
            break;
        }
        
        case MotionEvent.ACTION_UP: {
            // Cleared before any branch so refreshes work again whatever follows.
            this.adapter.suppressNotify = false;

            // preview 종료 (일반곡, 19금)
            if (!this.adapter.player.getSongId().equals("") && this.adapter.player.getSongId().equals(this.linkCode)) {
                pb.setVisibility(View.GONE);
                artistView.setVisibility(View.VISIBLE);

                StopThread stopThread = new StopThread(this);
                stopThread.start();

            // start preview
            } else {    
                
                // 19금
                if (this.adult) {
                    if (!AccountDataStore.getInstance().isLoggedIn(this.adapter.context)) {
                        AppHelper.showAdultLoginPrompt(this.adapter.context, this.adult);
                        
                    } else {
                        String nameCheck = (String) UserPrefs.getPref(this.adapter.context, "namecheck", 0);
                        boolean isAdult = ((Boolean) UserPrefs.getPref(this.adapter.context, "isadult", 2)).booleanValue();

                        if (isAdult && !"N".equals(nameCheck)) {
                            startPreview(pb, artistView);

                        } else {
                            AppHelper.showAdultAlert(this.adapter.context, isAdult, nameCheck);
                        }
                    }
                
                // 일반
                } else {        
                    startPreview(pb, artistView);
                    
                }
            }

            // restore colors
            v.setBackgroundResource(R.color.listview_normal);
            titleView.setTextColor(v.getResources().getColor(R.color.shop_song_title));
            artistView.setTextColor(v.getResources().getColor(R.color.shop_artist_name));

            break;
        }

        // A cancelled gesture only clears the flag and colors; nothing starts or stops.
        case MotionEvent.ACTION_CANCEL: {
            this.adapter.suppressNotify = false;

            v.setBackgroundResource(R.color.listview_normal);
            titleView.setTextColor(v.getResources().getColor(R.color.shop_song_title));
            artistView.setTextColor(v.getResources().getColor(R.color.shop_artist_name));

            break;
        }
        }

        // Returning false lets the view handle the event too. The row's click listener still
        // fires, and the clickable view keeps receiving the gesture's later events.
        return false;
    }

}
