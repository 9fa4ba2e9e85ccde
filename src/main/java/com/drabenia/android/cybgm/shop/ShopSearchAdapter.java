/*
 * Backs a shop song list. The source is either the children of the first record in a grouped
 * result or a flat record list, with attribute names chosen by mode. Each bind styles a row by its
 * adult and service flags, wires preview and buy listeners to enabled rows, and shows progress on
 * the row the shared stream player is playing. When playback stops, the player calls back and the
 * adapter posts a refresh to its handler. Touch listeners set the shared pressed flag so refreshes
 * are skipped while a row is held down.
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

public final class ShopSearchAdapter extends BaseAdapter implements
		PlaybackListener {

	private LayoutInflater inflater;
	/**
	 * The constructor sets songGroup in group mode and songList otherwise. getCount and getSongAt
	 * read songGroup whenever it is non-null.
	 */
	private RecordList songList = null;
	private Record songGroup = null;
	Context context = null;
	private boolean groupMode = true;
	private Handler handler = null;
	private Typeface typeface = null;

	/**
	 * Set by a row's touch listener from down until up or cancel; while true, notifyDataSetChanged
	 * skips the refresh.
	 */
	boolean pressed = false;
	/**
	 * One player is shared by all rows; its song id picks the row that shows progress.
	 */
	StreamPlayer player = null;
	OnBuyingStartedListener listener = null;

	public ShopSearchAdapter(Context con, OpenDataSession list, boolean group) {
		context = con;
		groupMode = group;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/YDYGO540.ttf");

		inflater = LayoutInflater.from(context);
		// Bound to the constructing thread, so refreshes posted from player callbacks run there.
		handler = new Handler();

		pressed = false;
		player = new StreamPlayer(context);
		player.setPlaybackListener(this);

		// In group mode only the first record is kept and its children become the rows. An empty
		// list leaves both sources null.
		if (list != null)
			if (groupMode == true) {
				RecordList newlist = (RecordList) list;
				if (newlist.size() > 0)
					songGroup = newlist.getItem(0);
			} else {
				songList = (RecordList) list;
			}
	}

	public void setListener(OnBuyingStartedListener listener) {
		this.listener = listener;
	}

	/**
	 * Refresh requests arriving while a row is pressed are dropped, not deferred, so a pressed row
	 * is not rebound mid-touch.
	 */
	public void notifyDataSetChanged() {
		if (!pressed) {
			pressed = false;
			super.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (songGroup != null)
			return songGroup.getChildCount();
		else
			return songList.size();
	}

	private Record getSongAt(int position) {
		if (songGroup != null)
			return songGroup.getChild(position);
		else
			return songList.getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return getSongAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopSearchRowHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_shop_search_song_list,
					null);
			holder = new ShopSearchRowHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_list_item);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);
			holder.buyButton = (ImageButton) convertView
					.findViewById(R.id.buying_button);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progbar_preplay);
			convertView.setTag(holder);
		} else {
			holder = (ShopSearchRowHolder) convertView.getTag();
		}

		Record rec = getSongAt(position);
		String songTitle = "";
		String songArtist = "";
		String songPlay = null;
		String songSn = null;
		boolean cyService = false;
		boolean adult = false;

		// Group and flat results name the same fields differently, such as songSN versus
		// product_seq. They also encode service as "1" versus "True".
		if (groupMode == true) {
			songPlay = rec.getAttribute("songPlay");
			songSn = rec.getAttribute("songSN");
			cyService = rec.getAttribute("songService").equals("1");
			adult = rec.getAttribute("songAdult").equals("1");
			songTitle = rec.getAttribute("songName");
			// With an album name the artist line reads "artist / album", e.g. "A / B". A missing
			// artist becomes empty, giving " / B".
			if (rec.getAttribute("albumName") != null)
				songArtist = nullToEmpty(rec.getAttribute("artistName"))
						+ " / " + rec.getAttribute("albumName");
			else
				songArtist = nullToEmpty(rec.getAttribute("artistName"));

		} else {
			songPlay = rec.getAttribute("link_code");
			songSn = rec.getAttribute("product_seq");
			cyService = rec.getAttribute("cy_service_b").equals("True");
			adult = rec.getAttribute("grade_yn").equals("1");
			songTitle = rec.getAttribute("song_name");
			if (rec.getAttribute("album_name") != null)
				songArtist = nullToEmpty(rec.getAttribute("artist_name"))
						+ " / " + rec.getAttribute("album_name");
			else
				songArtist = nullToEmpty(rec.getAttribute("artist_name"));
		}

		holder.title.setText(songTitle);
		holder.artist.setText(songArtist);

		// A missing or "0" play code or serial forces the disabled look, whatever the service flag
		// said.
		if (songPlay == null
				|| songSn == null || songPlay.equals("0")
				|| songSn.equals("0")) {
			cyService = false;
		}

		// Adult rows get a badge icon, dimmed when the row is unavailable. Other rows clear any
		// icon left by a recycled view.
		if (adult) {
			if (cyService) {
				holder.title.setCompoundDrawablePadding(5);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.bgm_icon_19x, 0, 0, 0);
			} else {
				holder.title.setCompoundDrawablePadding(5);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.bgm_icon_19x_dim, 0, 0, 0);
			}
		} else {
			holder.title.setCompoundDrawablePadding(0);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Fresh listeners are set on each bind so a recycled view carries this position's play
		// code, serial and adult flag.
		if (cyService) {
			holder.title.setTextColor(convertView.getResources().getColor(
					R.color.shop_song_title));
			holder.artist.setTextColor(convertView.getResources().getColor(
					R.color.shop_artist_name));
			holder.buyButton.setEnabled(true);
			holder.layout.setEnabled(true);
			holder.layout.setOnTouchListener(new AdapterPreviewTouchListener(
					this, position, songPlay, songSn, adult));
			holder.buyButton.setOnClickListener(new BuyingButtonListener(this,
					songSn, adult));
			holder.layout.setOnClickListener(new NoOpClickListener(this));
		} else {
			holder.title.setTextColor(convertView.getResources().getColor(
					R.color.shop_song_title_dimmed));
			holder.artist.setTextColor(convertView.getResources().getColor(
					R.color.shop_artist_name_dimmed));
			holder.buyButton.setEnabled(false);
			holder.layout.setEnabled(false);
		}

		String songId = player.getSongId();
		// The row whose songPlay equals the player's song id shows progress scaled to the
		// duration, so each refresh advances the bar.
		if (songId.equals(songPlay)) {
			holder.progress.setVisibility(View.VISIBLE);
			holder.artist.setVisibility(View.GONE);
			holder.progress.setMax(player.getDuration());
			holder.progress.setProgress(player.getPosition());
		} else {
			holder.progress.setVisibility(View.GONE);
			holder.artist.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	@Override
	public void onPlaybackStopped() {
		// Posting makes the refresh run on the adapter's handler thread, whichever thread
		// delivered the callback.
		handler.post(new NotifyDataChangedRunnable(this));
	}

	/**
	 * Stops whatever preview the shared player is running.
	 */
	public void releasePlayer() {
		if (player != null)
			player.stopPlayback();
	}
}
