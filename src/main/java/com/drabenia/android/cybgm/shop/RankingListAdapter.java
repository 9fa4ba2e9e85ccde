/*
 * Supplies the rows of a shop ranking list. Each row shows a song's title, artist and album, its
 * current rank and rank change, and an adult-rating icon. A serviceable row gets an enabled buy
 * button and preview touch handling; any other row is dimmed and disabled. One StreamPlayer is
 * shared by every row: RowTouchListener starts and stops previews on it, getView shows progress
 * for the row whose link code matches the player's song, and onPlaybackStopped posts a
 * RankingNotifyRunnable to redraw. The suppressNotify flag, set by RowTouchListener during a
 * press, blocks those redraws.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.PlaybackListener;
import com.drabenia.android.cybgm.media.StreamPlayer;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class RankingListAdapter
    extends BaseAdapter
    implements PlaybackListener
{
    /**
     * Package-visible because BuyClickListener, RowTouchListener and PreviewThread use it for
     * login checks, preferences, activities and the app object.
     */
    Context context = null;
    /**
     * Never assigned in this class, so getCount and getRecord always read recordList.
     */
    private Record currentRecord = null;
    private RecordList recordList = null;
    private Typeface typeface = null;
    private Handler handler = null;
    /**
     * RowTouchListener sets it on ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL. While
     * it is set, refresh requests are dropped rather than queued.
     */
    boolean suppressNotify = false;
    /**
     * Shared by every row; previews on it are started through PreviewThread and stopped through
     * StopThread.
     */
    StreamPlayer player = null;
    /**
     * Optional; BuyClickListener calls it after launching the buying form.
     */
    RankingBuyingListener listener = null;
    private LayoutInflater inflater;

    @Override
    public final Object getItem(int position) {
        return getRecord(position);
    }

    public RankingListAdapter(Context context, OpenDataSession records) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Handler() binds to the constructing thread's Looper, which onPlaybackStopped relies on
        // to post refreshes there.
        this.handler = new Handler();
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

        this.player = new StreamPlayer(this.context);
        this.player.setPlaybackListener(this);
        this.suppressNotify = false;

        // A non-null records argument must be a RecordList or the cast throws ClassCastException.
        if (records != null) {
            this.recordList = (RecordList) records;
        }
    }
    
    public final void setListener(RankingBuyingListener l) {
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
        return (this.currentRecord != null) ? this.currentRecord.getChildCount() : this.recordList.size();
    }

    private Record getRecord(int position) {
        return (this.currentRecord != null) ? this.currentRecord.getChild(position) : this.recordList.getItem(position);
    }
    
    @Override
    public final long getItemId(int itemId) {
        // The position doubles as the id.
        return itemId;
    }
    
    @Override
    public final View getView(int pos, View oldView, ViewGroup parent) {
        View view = oldView;
        RankingViewHolder holder = null;

        // A new row view is inflated and its children cached once; recycled views reuse the
        // RankingViewHolder stored in their tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.row_shop_ranking_list, null);
            holder = new RankingViewHolder();
            holder.layoutItem = (RelativeLayout) view.findViewById(R.id.layout_list_item);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.title.setTypeface(this.typeface);
            holder.artist = (TextView) view.findViewById(R.id.artist);
            holder.artist.setTypeface(this.typeface);
            holder.rank = (TextView) view.findViewById(R.id.icon);
            holder.buyButton = (ImageButton) view.findViewById(R.id.buying_button);
            holder.fluctuationLayout = (LinearLayout) view.findViewById(R.id.layout_ranking_fluctuation);
            holder.arrowImage = (ImageView) view.findViewById(R.id.ranking_fluctuation_arraw);
            holder.fluctuationText = (TextView) view.findViewById(R.id.ranking_fluctuation);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progbar_preplay);

            view.setTag(holder);

        } else {
            holder = (RankingViewHolder) view.getTag();

        }

        Record current_record = this.getRecord(pos);
        
        // 값
        String linkCode = current_record.getAttribute("link_code");
        String productSeq = current_record.getAttribute("product_seq");
        String cyServiceB = current_record.getAttribute("cy_service_b");
        // Only the exact strings count: cy_service_b must be "True" and grade_yn must be "1", so
        // "true" or "Y" read as false.
        boolean service = (cyServiceB.equals("True")) ? true : false;
        boolean adult = (current_record.getAttribute("grade_yn").equals("1")) ? true : false;

        String title = current_record.getAttribute("song_name");
        String etc = null;
        
        // With an album name the line reads "Artist / Album"; a missing artist yields " / Album".
        if (current_record.getAttribute("album_name") != null) {
            etc = orEmpty(current_record.getAttribute("artist_name")) + " / " + current_record.getAttribute("album_name");
        } else {
            etc = orEmpty(current_record.getAttribute("artist_name"));
        }

        
        // Set Text
        holder.title.setText(title);
        holder.artist.setText(etc);

        String curr_rank = current_record.getAttribute("curr_rank");

        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so both leave rankNum at 0.
        int rankNum = 0;
        
        try {
            rankNum = Integer.parseInt(curr_rank);
        } catch (NumberFormatException e) {
        }

        // Ranks up to 3 get bgm_btn20, e.g. "2"; "5" gets bgm_btn20_1. A rank that did not parse
        // counts as 0 and so also gets bgm_btn20. The raw text is shown either way.
        if (rankNum <= 3) {
            holder.rank.setBackgroundResource(R.drawable.bgm_btn20);
        } else {
            holder.rank.setBackgroundResource(R.drawable.bgm_btn20_1);
        }

        holder.rank.setText(curr_rank);

        // 등락 처리
        String diff = current_record.getAttribute("diff");
        
        // A missing diff, one that fails to parse, or a diff of 0 hides the change indicator.
        if (diff != null) {
            int diffNum = 0;
            
            try {
                diffNum = Integer.parseInt(diff);
            } catch (NumberFormatException e) {
            }

            // The sign picks the arrow and color, and the absolute value is shown. For example,
            // "-4" gives the bgm_arrow_icon04 arrow, the down color and the text "4".
            // Non-serviceable rows use the dimmed variants.
            if (diffNum != 0) {
                int arrow = 0;
                int color = 0;
                String unsignedNumber = Integer.toString(Math.abs(diffNum));
                
                if (diffNum > 0) {
                    if (service) {
                        arrow = R.drawable.bgm_arrow_icon03;
                        color = R.color.shop_ranking_up;
                    } else {
                        arrow = R.drawable.bgm_arrow_icon03_dim;
                        color = R.color.shop_ranking_up_dimmed;
                    }
                } else if (diffNum < 0) {
                    if (service) {
                        arrow = R.drawable.bgm_arrow_icon04;
                        color = R.color.shop_ranking_down;
                    } else {
                        arrow = R.drawable.bgm_arrow_icon04_dim;
                        color = R.color.shop_ranking_down_dimmed;
                    }
                }

                holder.fluctuationLayout.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(arrow);
                holder.fluctuationText.setText(unsignedNumber);
                holder.fluctuationText.setTextColor(view.getResources().getColor(color));

            } else {
                holder.fluctuationLayout.setVisibility(View.GONE);
            }

        } else {
            holder.fluctuationLayout.setVisibility(View.GONE);
        }

        // 19금인 곡 처리
        if (adult) {
            if (service) {
                holder.title.setCompoundDrawablePadding(5);
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x, 0, 0, 0);
            } else {
                holder.title.setCompoundDrawablePadding(5);
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgm_icon_19x_dim, 0, 0, 0);
            }            
        } else {
            holder.title.setCompoundDrawablePadding(0);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 색깔 바꿔주기
        if (service) {
            holder.title.setTextColor(view.getResources().getColor(R.color.shop_song_title));
            holder.artist.setTextColor(view.getResources().getColor(R.color.shop_artist_name));
            
            // 버튼 이벤트 처리
            holder.buyButton.setEnabled(true);
            holder.layoutItem.setEnabled(true);

            // Listeners are rebuilt on each bind so they capture this row's position, link code
            // and product sequence.
            holder.layoutItem.setOnTouchListener(new RowTouchListener(this, pos, linkCode, productSeq, adult));
            holder.buyButton.setOnClickListener(new BuyClickListener(this, productSeq, adult));
            holder.layoutItem.setOnClickListener(new RankingEmptyClickListener(this));
        } else {
            holder.title.setTextColor(view.getResources().getColor(R.color.shop_song_title_dimmed));
            holder.artist.setTextColor(view.getResources().getColor(R.color.shop_artist_name_dimmed));
            // Stale listeners from an earlier binding remain on recycled views, but disabled views
            // neither call their touch listener nor perform clicks.
            holder.buyButton.setEnabled(false);
            holder.layoutItem.setEnabled(false);

        }

        // 플레이어
        String playerSong = this.player.getSongId();

        // getSongId must not be null here. The matching row replaces its artist line with a
        // progress bar set from the player's duration and position.
        if (playerSong.equals(linkCode)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.artist.setVisibility(View.GONE);
            holder.progressBar.setMax(this.player.getDuration());
            holder.progressBar.setProgress(this.player.getPosition());
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.artist.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static String orEmpty(String s) {
        // Keeps a missing artist name from showing as "null".
        return (s == null) ? "" : s;
    }
    
    @Override
    public final void onPlaybackStopped() {
        // The refresh runs on the handler's thread and is still skipped while a press holds
        // suppressNotify.
        this.handler.post(new RankingNotifyRunnable(this));
    }

    public final void release() {
        // Stops the shared player; the adapter does no other teardown.
        if (this.player != null) {
            this.player.stopPlayback();
        }        
    }

}
