/*
 * Shows the stored playlist while bound to ICyBGMMediaPlayerService. onCreate loads records from
 * PlaylistStore into dataSource and binds the service through PlayListServiceConnection. onDestroy
 * unregisters PlayListCallback and unbinds. The home and close buttons both end the screen.
 * postRunnable queues work on the handler made in onCreate.
 */
package com.drabenia.android.cybgm;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.database.PlaylistStore;
import com.drabenia.android.cybgm.media.DataSong;
import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService;
import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallback;
import com.drabenia.android.cybgm.shop.PlaylistAdapter;
import com.drabenia.android.opendata.api.OpenDataSession;

public class CyBGMPlayerPlayListForm extends ListActivity implements View.OnClickListener {

    Context context;
    private Handler handler;
    private Typeface typeface;
    DataSong currentSong;
    boolean isPlaying;
    private ImageButton homeButton;
    private ImageButton closeButton;
    private TextView titleText;
    ICyBGMMediaPlayerService playerService;
    boolean bound;
    private PlaylistStore playlistStore;
    PlaylistAdapter playListAdapter;
    /**
     * Public; after onCreate it holds the records PlaylistStore loaded for this screen.
     */
    public OpenDataSession dataSource;
    RefreshPlayListTask refreshTask;
    private ServiceConnection serviceConnection;
    ICyBGMMediaPlayerServiceCallback serviceCallback;

    public CyBGMPlayerPlayListForm() {
        super();
        handler = null;
        typeface = null;
        currentSong = null;
        isPlaying = false;
        homeButton = null;
        closeButton = null;
        titleText = null;
        playerService = null;
        bound = false;
        playlistStore = null;
        playListAdapter = null;
        dataSource = null;
        refreshTask = null;
        // Made in the constructor, so bindService and unregisterCallback receive the same objects.
        serviceConnection = new PlayListServiceConnection(this);
        serviceCallback = new PlayListCallback(this);
    }

    public final ICyBGMMediaPlayerService getPlayerService() {
        return playerService;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/YDYGO540.ttf");
        setContentView(R.layout.bgmplayer_playlist);
        homeButton = (ImageButton) findViewById(R.id.imgbtn_topnavi_home);
        homeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_playlist_title);
        titleText.setTypeface(typeface);
        closeButton = (ImageButton) findViewById(R.id.imgview_playlist_close);
        closeButton.setOnClickListener(this);
        handler = new Handler();
        refreshTask = new RefreshPlayListTask(this);
        dataSource = new RecordList();
        playlistStore = new PlaylistStore();
        // dataSource ends up as whatever PlaylistStore loads for this context, read before the
        // service is bound.
        dataSource = playlistStore.loadPlaylistRecords(context);
        // BIND_AUTO_CREATE starts the service if needed. The service is found by the interface name.
        Intent service = new Intent(ICyBGMMediaPlayerService.class.getName());
        service.setPackage(getPackageName());
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // The callback is unregistered before unbinding, and unbinding happens even if that call
        // throws. Both run before super.onDestroy.
        if (bound) {
            if (playerService != null)
                try {
                    playerService.unregisterCallback(serviceCallback);
                }  catch (RemoteException remoteexception) {}
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With no break, the home case falls into the close case, so this screen also finishes
            // after starting CyBGM with the stack above it cleared.
            case R.id.imgbtn_topnavi_home:
                Intent intent = new Intent(this, CyBGM.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            case R.id.imgview_playlist_close:
                finish();
                break;
        }
    }

    /**
     * Needs the handler made in onCreate. Removing first keeps at most one copy of a runnable
     * pending, and the zero delay runs it on a later turn of the main loop.
     */
    public final void postRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
    }

}
