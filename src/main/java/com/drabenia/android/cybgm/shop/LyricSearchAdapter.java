/*
 * Supplies the rows of a lyric search result. It takes the first record of the given list and
 * shows each of that record's child records as a row with title, artist and album, lyric text and
 * an adult-rating icon. Each row is styled as active or dimmed depending on whether the song can
 * be served. Active rows get a preview touch listener, a LyricBuyClickListener and a do-nothing
 * click listener; the buy handler reads the adapter's package-visible context and listener. One
 * StreamPlayer serves all rows. getView marks the row whose link code is playing, and
 * onPlaybackStopped posts a LyricNotifyRunnable to redraw.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class LyricSearchAdapter
    extends BaseAdapter
    implements PlaybackListener
{
    /**
     * Never assigned in this class; getCount and getRecord read it only when currentRecord is
     * null.
     */
    private RecordList recordList = null;
    /**
     * Set in the constructor to the first item of the passed list; its children are the rows
     * shown.
     */
    private Record currentRecord = null;
    
    Context context = null;
    private Handler handler = null;
    private Typeface typeface = null;
    /**
     * While true, notifyDataSetChanged returns without refreshing, and the skipped refresh is not
     * replayed later. It is package-visible so row listeners can set it.
     */
    boolean suppressNotify = false;
    /**
     * One player per adapter, shared by every row.
     */
    StreamPlayer player = null;
    LyricBuyingListener listener = null;
    
    private LayoutInflater inflater;

    @Override
    public final Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * records must be a RecordList or the cast throws ClassCastException; a null or empty list
     * leaves currentRecord null.
     */
    public LyricSearchAdapter(Context ctxt, OpenDataSession records) {
        this.context = ctxt;
        this.typeface = Typeface.createFromAsset(ctxt.getAssets(), "fonts/YDYGO540.ttf");
        this.inflater = LayoutInflater.from(this.context);
        
        // Handler() binds to the constructing thread's Looper, so the adapter has to be built on a
        // thread that has one; onPlaybackStopped posts through it.
        this.handler = new Handler();
        this.suppressNotify = false;
        this.player = new StreamPlayer(this.context);
        this.player.setPlaybackListener(this);
        
        if (records != null) {
            RecordList list = (RecordList) records;
            
            if (list.size() > 0) {
                this.currentRecord = list.getItem(0);
            }
        }
    }
    
    public final void setListener(LyricBuyingListener l) {
        this.listener = l;
    }

    @Override
    public final void notifyDataSetChanged() {
        if (this.suppressNotify) {
            return;
        }

        this.suppressNotify = false;
        super.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        // The row count is the child count of currentRecord, e.g. a first record with 12 children
        // gives 12 rows.
        return (this.currentRecord != null) ? this.currentRecord.getChildCount() : this.recordList.size();
    }

    private Record getRecord(int position) {
        return (this.currentRecord != null) ? this.currentRecord.getChild(position) : this.recordList.getItem(position);
    }
    
    @Override
    public final long getItemId(int itemId) {
        // The position itself serves as the id.
        return itemId;
    }

    @Override
    public final View getView(int pos, View oldView, ViewGroup parent) {
        View view = oldView;
        ShopRowHolderWithLyric h = null;

        // Child views are looked up and the typeface set only when a row view is first inflated; a
        // recycled view reuses the holder kept in its tag.
        if (oldView == null) {
            view = this.inflater.inflate(R.layout.row_shop_search_lyric_list, null);
            h = new ShopRowHolderWithLyric();
            h.layout = (RelativeLayout) view.findViewById(R.id.layout_list_item);
            h.title = (TextView) view.findViewById(R.id.title);
            h.title.setTypeface(this.typeface);
            h.artist = (TextView) view.findViewById(R.id.artist);
            h.artist.setTypeface(this.typeface);
            h.buyButton = (ImageButton) view.findViewById(R.id.buying_button);
            h.progress = (ProgressBar) view.findViewById(R.id.progbar_preplay);
            h.lyric = (TextView) view.findViewById(R.id.textview_lyric);
            h.lyric.setTypeface(this.typeface);
            view.setTag(h);
   
        } else {
            h = (ShopRowHolderWithLyric) view.getTag();
        }

        Record record = this.getRecord(pos);
        
        // Set
        String songPlay = record.getAttribute("songPlay");
        String songService = record.getAttribute("songService");
        String songSN = record.getAttribute("songSN");
        
        // 값
        String linkCode = songPlay;
        // songPlay is the id compared with the player's song; songSN is the product sequence sent
        // to the buying form.
        String productSeq = songSN;
        // Only the exact string "1" counts, for both songService and songAdult.
        boolean service = (songService.equals("1")) ? true : false;
        boolean adult = (record.getAttribute("songAdult").equals("1")) ? true : false;
        
        String songName = record.getAttribute("songName");
        String lyric = record.getAttribute("lyric");
        String artistName;
        
        if (record.getAttribute("albumName") != null) {
            artistName = orEmpty(record.getAttribute("artistName")) + " / " + record.getAttribute("albumName");
        } else {
            artistName = orEmpty(record.getAttribute("artistName"));
        }


        // Set Text
        h.lyric.setText(lyric);
        h.title.setText(songName);
        h.artist.setText(artistName);

        // 곡 서비스 여부 결정
        boolean isService = true;

        // A song is serviceable only when songPlay and songSN are both present and not "0", and
        // songService is "1". For example, songPlay "120" with songSN "0" is not serviceable.
        if (songPlay == null || songSN == null) {
            isService = false;
        } else if (songPlay.equals("0") || songSN.equals("0") ) {
            isService = false;
        } else if (!service) {
            isService = false;
        } else {
            isService = true;
        }


        // 19금인 곡 처리
        if (adult) {
            // Adult rows always get the 19 icon, dimmed when not serviceable. Non-adult rows clear
            // it, since a recycled view may still carry it.
            if (isService) {
                h.title.setCompoundDrawablePadding(5);
                h.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
            } else {
                h.title.setCompoundDrawablePadding(5);
                h.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
            }
        } else {
            h.title.setCompoundDrawablePadding(0);
            h.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 색깔 바꿔주기
        if (isService) {
            h.title.setTextColor(view.getResources().getColor(R.color.shop_song_title));
            h.artist.setTextColor(view.getResources().getColor(R.color.shop_artist_name));
            h.lyric.setTextColor(view.getResources().getColor(R.color.shop_song_title));
            
            // 버튼 이벤트 처리
            h.buyButton.setEnabled(true);
            h.layout.setEnabled(true);

            // Fresh listeners are built on every bind so they carry this row's position, link code
            // and product sequence.
            h.layout.setOnTouchListener(new LyricPreviewTouchListener(this, pos, linkCode, productSeq, adult));
            h.buyButton.setOnClickListener(new LyricBuyClickListener(this, productSeq, adult));            
            h.layout.setOnClickListener(new LyricEmptyClickListener(this));
        } else {
            h.title.setTextColor(view.getResources().getColor(R.color.shop_song_title_dimmed));
            h.artist.setTextColor(view.getResources().getColor(R.color.shop_artist_name_dimmed));
            h.lyric.setTextColor(view.getResources().getColor(R.color.shop_song_title_dimmed));
            // Listeners from an earlier binding stay on a recycled view, but a disabled view
            // neither calls its touch listener nor performs clicks.
            h.buyButton.setEnabled(false);
            h.layout.setEnabled(false);

        }


        // 플레이어
        String playerSong = this.player.getSongId();

        // Only the row being played swaps its artist line for a progress bar scaled to the
        // player's duration and position.
        if (playerSong.equals(linkCode)) {
            h.progress.setVisibility(View.VISIBLE);
            h.artist.setVisibility(View.GONE);
            h.progress.setMax(this.player.getDuration());
            h.progress.setProgress(this.player.getPosition());

        } else {
            h.progress.setVisibility(View.GONE);
            h.artist.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static String orEmpty(String s) {
        // Keeps a missing artist name from appearing as "null" in the text.
        return (s == null) ? "" : s;
    }

    @Override
    public final void onPlaybackStopped() {
        // The refresh runs on the handler's thread, not the caller's, and is still skipped if
        // suppressNotify is set.
        this.handler.post(new LyricNotifyRunnable(this));
    }

    public final void release() {
        // Stops the shared player; this adapter has no other teardown.
        if (this.player != null) {
            this.player.stopPlayback();
        }        
    }

}
