/*
 * Checks with the server in the background before a track skip, then either stops playback or
 * carries out the skip. The string given to execute chooses the direction, "next" or "prev".
 * doInBackground builds and sends the request through the form. onPostExecute, on the UI thread,
 * parses the XML reply and reads the check result. Only a result of "F" stops playback; a failed
 * request, a reply with no records or a parse error all fall back to doing the skip.
 */
package com.drabenia.android.cybgm;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.widget.Toast;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;

final class PlayerServerCheckTask extends AsyncTask<String, Object, Object> {
  final CyBGMPlayerForm form;
  String songType;

  PlayerServerCheckTask(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  protected final Object doInBackground(String[] params) {
    // determine which behavior to use for controlling playback
    songType = params[0];
    OpenDataResponse result = form.createPlayerRequest();
    return result;
  }

  @Override
  protected final void onCancelled() {
  }

  @Override
  protected final void onPostExecute(Object response) {
    OpenDataClient.getInstance();
    int statusCode = ((OpenDataResponse) response).getStatusCode();
    if (statusCode == 200) {
      // parse the response into a list of records
      XmlParser parser = new XmlParser();
      try {
        RecordList recordList = parser.parse(((OpenDataResponse) response)
            .getBodyStream());
        String checkResult = "";
        String checkDateTime = "";
        if (recordList != null && recordList.size() > 0) {
          // When there are several records, the loop ends with the attributes of the last one.
          for (Record record : recordList.getItems()) {
            checkDateTime = record.getAttribute("check_DateTime");
            checkResult = record.getAttribute("check_Result");
          }
          // Only "F" stops playback through the service and shows a toast. Any other result
          // performs the requested skip.
          if (checkResult.equals("F")) {
            try {
              form.playerService.stopPlayback();
              // tell the user
              Toast toast = Toast.makeText(form.getApplicationContext(),
                  R.string.new_user_playing, Toast.LENGTH_SHORT);
              toast.show();
            }
            catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          else {
            // continue playback
            if (songType.equals("next"))
              form.onSkipRightState();
            else if (songType.equals("prev"))
              form.onSkipLeftState();
          }
          // The last record's check time is saved as serverTime whether or not playback was
          // stopped. A reply with no records leaves serverTime unchanged.
          UserPrefs.saveStringPref(form.context, "serverTime", checkDateTime);
        }
        else {
          // no records were returned
          // continue playback
          if (songType.equals("next"))
            form.onSkipRightState();
          else if (songType.equals("prev"))
            form.onSkipLeftState();
        }
      }
      catch (Exception ex) {
        // problem parsing the response
        // continue playback
        ex.printStackTrace();
        // Any exception inside the try, parse failures included, ends up here and falls back to
        // the skip.
        if (songType.equals("next"))
          form.onSkipRightState();
        else if (songType.equals("prev"))
          form.onSkipLeftState();
      }
    }
    else {
      // the request failed
      // continue playback
      if (songType.equals("next"))
        form.onSkipRightState();
      else if (songType.equals("prev"))
        form.onSkipLeftState();
    }
  }

  @Override
  protected final void onPreExecute() {
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
  }
}
