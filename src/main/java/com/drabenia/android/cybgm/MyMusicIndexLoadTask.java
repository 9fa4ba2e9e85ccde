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

/**
 * Represents an asynchronous task used to load the result of a request for a
 * "My Music" index list.
 * 
 */
final class MyMusicIndexLoadTask extends ProgressTask {
  final CyBGMMyMusicIndexForm form;

  public MyMusicIndexLoadTask(CyBGMMyMusicIndexForm form, Context context) {
    super(context);
    this.form = form;
  }

  @Override
  protected final OpenDataResponse loadResult() {
    return form.buildRequest();
  }

  @Override
  protected final void handleResult(OpenDataResponse response) {
    // did we get a valid response from the service provider?
    OpenDataClient.getInstance();
    int statusCode = response.getStatusCode();
    if (statusCode == HttpStatus.SC_OK) {
      // OK: parse the response into a list of records
      try {
        // A parse error is only printed. The finally block still runs, so the list or the no-data
        // panel is shown regardless.
        RecordList parsed = XmlParser.getInstance().parse(response.getBodyStream());
        // Records are added and page advances only when something was parsed. A null or empty
        // result changes neither.
        if (parsed != null && parsed.size() > 0) {
          // add the parsed records to the list adapter
          form.data.addAllItems(parsed);
          // increment the page total
          form.page = form.page + 1;
        }
      }
      catch (XmlPullParserException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        // show or hide the "no data" message
        if (form.data.size() > 0) {
          form.updateList();
        }
        else {
          // The no-data panel appears only when form.data holds nothing from this or any earlier
          // load.
          LinearLayout layoutNoData = (LinearLayout) form.findViewById(R.id.lyout_nodata);
          TextView tvNoData = (TextView) form.findViewById(R.id.textview_nodata);
          tvNoData.setTypeface(form.typeface);
          layoutNoData.setVisibility(View.VISIBLE);
        }
      }
    }
    else {
      // handle the failure
      OpenDataClient.handleResponseStatus(context, response);
    }
  }
}
