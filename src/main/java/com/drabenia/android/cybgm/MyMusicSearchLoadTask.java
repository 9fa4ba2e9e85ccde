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
 * Represents an asynchronous task used to load the result of a song search
 * request.
 * 
 */
final class MyMusicSearchLoadTask extends ProgressTask {
  final CyBGMMyMusicSearchForm form;

  public MyMusicSearchLoadTask(CyBGMMyMusicSearchForm form, Context context) {
    super(context);
    this.form = form;
  }

  @Override
  protected final OpenDataResponse loadResult() {
    return form.createSearchRequest();
  }

  @Override
  protected final void handleResult(OpenDataResponse response) {
    OpenDataClient.getInstance();
    // The status tested below comes from handleResponseStatus, which has already shown any error.
    int statusCode = OpenDataClient.handleResponseStatus(context, response);
    // did we get a valid response from the service?
    if (statusCode == HttpStatus.SC_OK) {
      try {
        // parse the response into a list of songs
        RecordList parsed = XmlParser.getInstance().parse(response.getBodyStream());
        // searchResult and pageNumber change only for a non-empty result. A null or empty parse
        // leaves both unchanged.
        if (parsed != null && parsed.size() > 0) {
          // bind the list to the local adapter
          form.searchResult.addAllItems(parsed);
          // increment the page total
          form.pageNumber = form.pageNumber + 1;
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
        if (form.searchResult.size() > 0) {
          form.refreshList();
        }
        else {
          // Earlier pages count: these views switch to the no-data state only when searchResult is
          // still empty.
          TextView txtNoData = (TextView) form.findViewById(R.id.txtNodata);
          LinearLayout layout = (LinearLayout) form.findViewById(R.id.layout_list);
          txtNoData.setVisibility(View.VISIBLE);
          layout.setVisibility(View.GONE);
          form.resultLayout.setVisibility(View.GONE);
        }
      }
    }
  }
}
