/*
 * Loads detail search results for CyBGMShopSearchDetailForm and chooses how to merge them from the
 * form's targetId and section. When targetId is nonzero and section is 1 or 3, a TrackingXmlParser
 * locates the "song" records within the flat record list, and only that run is appended to
 * searchResults. Otherwise ResultSetParser reads a result set that either seeds searchResults or
 * is folded as children into its first record. After every 200 response the form shows either the
 * results or its empty message.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.ResultSetParser;
import com.drabenia.android.cybgm.data.TagStats;
import com.drabenia.android.cybgm.data.TrackingXmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Concrete task implementation for shop load operations
 *
 */
final class SearchDetailLoadTask extends ProgressTask {

    final CyBGMShopSearchDetailForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public SearchDetailLoadTask(CyBGMShopSearchDetailForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {

        return form.createRequest();
    }

    @Override
    protected final void handleResult(OpenDataResponse response) {
        if (response.getStatusCode() == 200) {
            try {
                // A targetId of 0, or section 2 or 4, takes the result-set path below. With a
                // nonzero targetId, sections other than 1 and 3 match neither inner branch, so
                // nothing is added and pageNumber stays.
                if (form.targetId != 0 && form.section != 2 && form.section != 4) {
                    if (form.section == 1) {
                        TrackingXmlParser tracker = new TrackingXmlParser();
                        // Tracking "artist" as well as "song" keeps the artist record in the
                        // parsed list, but the loop below copies only the song run.
                        tracker.addTrackedName("artist");
                        tracker.addTrackedName("song");
                        RecordList recordsList = tracker.parse(response.getBodyStream());
                        // only the records of the tracked "song" range are added
                        TagStats stats = tracker.getTree().getStats("song");
                        if (stats.occurrences > 0) {
                            // max is one past the last song index: startIndex 4 with 3 occurrences
                            // gives max 7 and copies items 4, 5 and 6.
                            int max = stats.startIndex + stats.occurrences;
                            for(int x = stats.startIndex; x < max; x++) {
                                form.searchResults.addItem(recordsList.getItem(x));
                            }
                        }
                        // This advances even when the response held no song.
                        form.pageNumber++;

                    } else if (form.section == 3) {

                        TrackingXmlParser tracker = new TrackingXmlParser();
                        // This works like section 1, but "album" is tracked ahead of the songs
                        // instead of "artist".
                        tracker.addTrackedName("album");
                        tracker.addTrackedName("song");
                        RecordList recordsList = tracker.parse(response.getBodyStream());
                        TagStats stats = tracker.getTree().getStats("song");
                        if (stats.occurrences > 0) {
                            int max = stats.startIndex + stats.occurrences;
                            for(int x = stats.startIndex; x < max; x++) {
                                form.searchResults.addItem(recordsList.getItem(x));
                            }
                        }
                        form.pageNumber++;
                    }
                } else {
                    ResultSetParser parser = ResultSetParser.getInstance();
                    RecordList recordsList = parser.parseResultSet(response.getBodyStream());
                    if (recordsList != null) {
                        // The first page becomes the list's content. A later page is not appended
                        // as rows; instead, its first record's children are added under the
                        // existing first record, so searchResults keeps a single parent.
                        if (form.searchResults.size() == 0) {
                            form.searchResults.addAllItems(recordsList);
                        } else {
                            Record parentRec = form.searchResults.getItem(0);
                            if (parentRec != null) {
                                parentRec.addAllChildren(recordsList.getItem(0));
                            }
                        }
                        // The page is counted only when the parser returned a list.
                        form.pageNumber++;
                    }
                }
    
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // A parse exception also ends here, so the user sees either what was gathered so
                // far or the empty message.
                if (form.searchResults.size() > 0) {
                    form.showSearchResults();
                } else {
                    form.showEmptyMessage();
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
