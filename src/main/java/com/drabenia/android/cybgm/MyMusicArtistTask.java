/*
 * Loads one page of an artist list for a CyBGMMyMusicArtistForm and shows it. loadResult asks the
 * form to build and send its request. handleResult parses an OK response's XML into records,
 * appends them to the form's shared results and advances form.page. After a 200 response the task
 * always either refreshes the list or shows the no-data panel; any other status goes to
 * OpenDataClient.handleResponseStatus.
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

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParserException;

final class MyMusicArtistTask
    extends ProgressTask
{
    /**
     * The form whose request, results, page counter and views this task reads and changes.
     */
    final CyBGMMyMusicArtistForm form;

    public MyMusicArtistTask(CyBGMMyMusicArtistForm form, Context context)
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
                // Only a non-empty page is appended; a null or empty parse leaves form.page where
                // it was.
                if(records != null && records.size() > 0)
                {
                    form.results.addAllItems(records);
                    form.page++;
                }
            }
            catch(XmlPullParserException e)
            {
                e.printStackTrace();
            }
            catch(IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after a success or a caught parse or IO error, and checks the accumulated
                // results rather than this page. With 20 rows from earlier pages and an empty
                // reply, the list is still refreshed and the no-data panel is not shown.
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
