/*
 * Loads a page of songs for a CyBGMMyMusicArtistSongForm. loadResult delegates the request to the
 * form, and handleResult turns an OK XML response into records appended to form.results, bumping
 * form.page for each non-empty page. After a 200 reply the task always either refreshes the list
 * or reveals the no-data panel; other statuses go to OpenDataClient.handleResponseStatus.
 * RefreshClickListener replaces this task with a new instance on each refresh.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import org.apache.http.HttpStatus;

final class SongLoadTask
    extends ProgressTask
{
    final CyBGMMyMusicArtistSongForm form;

    public SongLoadTask(CyBGMMyMusicArtistSongForm form, Context context)
    {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult()
    {
        return form.buildRequest();
    }

    @Override
    protected final void handleResult(OpenDataResponse response)
    {
        OpenDataClient.getInstance();
        if(response.getStatusCode() == HttpStatus.SC_OK)
            try
            {
                RecordList records = XmlParser.getInstance().parse(response.getBodyStream());
                if(records != null && records.size() > 0)
                {
                    form.results.addAllItems(records);
                    form.page++;
                }
            }
            catch(Exception e)
            {
                // Any exception from parsing or appending is only logged, so the finally block
                // still decides what the form shows.
                e.printStackTrace();
            } finally {
                // Decides on the total accumulated across pages, so an empty reply after earlier
                // results still refreshes the list.
                if(form.results.size() > 0)
                {
                    form.updateList();
                } else
                {
                    LinearLayout lyout_nodata = (LinearLayout)form.findViewById(R.id.lyout_nodata);
                    TextView textView_nodata = (TextView)form.findViewById(R.id.textview_nodata);
                    textView_nodata.setTypeface(form.typeface);
                    lyout_nodata.setVisibility(View.VISIBLE);
                }
            }
        else
            OpenDataClient.handleResponseStatus(context, response);
    }
}
