/*
 * Repeats the duplicate-playback check for the media service. The background step calls
 * requestPlayerStatus, and the UI-thread step reads check_Result and check_DateTime from the first
 * record. A result of "F" shows a notice and resets the service's player. Every other outcome
 * restarts playback, including other values, an empty reply, a non-200 status or a parse error.
 * When a record arrives, its time is saved as the serverTime preference, as CheckServerTimeTask
 * does for StreamPlayer.
 */
package com.drabenia.android.cybgm.media;

import android.os.AsyncTask;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;

final class ServiceCheckTask extends AsyncTask {
    final CyBGMMediaPlayerService service;

    ServiceCheckTask(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        OpenDataResponse res = null;

        res = service.requestPlayerStatus();

        return res;
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        OpenDataResponse response = (OpenDataResponse) result;
        if (response.getStatusCode() == 200) {
            try {
                RecordList records = XmlParser.getInstance().parse(response.getBodyStream());
                if (records != null && records.size() > 0) {
                    Record record = records.getItem(0);
                    String check_Result = record.getAttribute("check_Result");
                    String seoverTimeValue = record.getAttribute("check_DateTime");

                    // check result F => stopped
                    if (check_Result.equals("F")) {
                        // Example: "F" shows a toast and calls resetPlayer, while "T" or any other
                        // string calls restartPlayback. A missing check_Result throws here, and
                        // the catch also restarts playback.
                        Toast.makeText(service.getApplicationContext(), R.string.new_user_playing,
                                Toast.LENGTH_SHORT).show();
                        service.resetPlayer();
                    } else {
                        service.restartPlayback();
                    }
                    // 서버시간 저장
                    UserPrefs.saveStringPref(service.appContext, "serverTime", seoverTimeValue);
                } else {
                    // An empty or null record list restarts playback without touching the stored
                    // server time.
                    service.restartPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed parse restarts playback, so the check's own failure does not leave the
                // service idle.
                service.restartPlayback();
            }
        } else {
            service.restartPlayback();
        }
    }
}
