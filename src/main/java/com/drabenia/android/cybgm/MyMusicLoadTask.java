package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;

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
 * "My Music" list.
 * 
 */
final class MyMusicLoadTask extends ProgressTask {
  final CyBGMMyMusicForm form;

  public MyMusicLoadTask(CyBGMMyMusicForm form, Context context) {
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
        // A parse error is only printed. The finally block still runs, so the screen is updated
        // either way.
        RecordList parsed = XmlParser.getInstance().parse(response.getBodyStream());
        // form.data and page change only for a non-empty result. Null or empty leaves them
        // unchanged.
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
          // Any held records, including earlier pages, show the list and hide the no-data text.
          // Otherwise the reverse.
          form.listPanel.setVisibility(View.VISIBLE);
          form.noDataText.setVisibility(View.GONE);
          form.updateList();
        }
        else {
          form.listPanel.setVisibility(View.GONE);
          form.noDataText.setVisibility(View.VISIBLE);
        }
      }
    }
    else {
      // handle the failure
      OpenDataClient.handleResponseStatus(context, response);
    }
  }
}
