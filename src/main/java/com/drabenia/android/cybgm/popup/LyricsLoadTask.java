/*
 * Fetches and parses a song's lyrics off the UI thread for the LyricsDialog that created it.
 * doInBackground requests the lyric URL with the dialog's link code and returns the response.
 * onPostExecute runs on the UI thread: it parses a 200 response into dialog.lyrics and then shows
 * either the lyrics or the no-data panel.
 */
package com.drabenia.android.cybgm.popup;

import android.os.AsyncTask;
import android.view.View;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class LyricsLoadTask extends AsyncTask<String, Integer, Object> {
  final LyricsDialog dialog;

  @Override
  protected final Object doInBackground(String[] data) {
    String openURL = OpenDataClient.buildUrl(this.dialog.context,
        R.string.OPEN_URL_SONG_LYRIC);
    // For example, a link code of 1234 gives "link_code=1234".
    String paramString = "link_code=" + this.dialog.linkCode;
    return OpenDataClient.getInstance().getOpenData(this.dialog.context,
        openURL, paramString);
  }

  @Override
  protected final void onPreExecute() {
  }

  @Override
  protected final void onProgressUpdate(Integer[] data) {
  }

  @Override
  protected final void onCancelled() {

  }

  @Override
  protected final void onPostExecute(Object data) {
    OpenDataResponse response = (OpenDataResponse) data;
    // Any other status shows the no-data panel and passes the response to
    // OpenDataClient.handleResponseStatus; the no-data text is left as it was.
    if (response.getStatusCode() == 200) {
      try {
        this.dialog.lyrics = XmlParser.getInstance().parse(
            response.getBodyStream());

      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // Runs whether or not parsing threw. After an exception, lyrics keeps its earlier value,
        // so the no-data message appears if that value is null or empty.
        if ((this.dialog.lyrics != null) && (this.dialog.lyrics.size() > 0)) {
          // Made visible only for showLyrics to hide it again straight away.
          this.dialog.progressLayout.setVisibility(View.VISIBLE);
          this.dialog.noDataLayout.setVisibility(View.GONE);
          this.dialog.showLyrics();
        } else {
          this.dialog.progressLayout.setVisibility(View.GONE);
          this.dialog.noDataLayout.setVisibility(View.VISIBLE);
          this.dialog.noDataText.setText(R.string.player_lyric_no_data);
        }
      }
    } else {
      this.dialog.progressLayout.setVisibility(View.GONE);
      this.dialog.noDataLayout.setVisibility(View.VISIBLE);
      OpenDataClient.handleResponseStatus(this.dialog.context, response);
    }
  }

  LyricsLoadTask(LyricsDialog dialog) {
    super();
    this.dialog = dialog;
  }
}
