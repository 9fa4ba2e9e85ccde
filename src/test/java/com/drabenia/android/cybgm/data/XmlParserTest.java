/*
 * Parses a small byte stream with XmlParser and checks that each sub element becomes one record
 * whose child elements become its attributes.
 */
package com.drabenia.android.cybgm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void subListBecomesRecords() throws Exception {
        String xml = "<data><sub><total_cnt>7</total_cnt><song_name>A &amp; B</song_name><album_name/></sub>"
                + "<sub><song_name>C</song_name></sub></data>";
        RecordList list = XmlParser.getInstance().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(2, list.size());
        assertEquals("7", list.getItem(0).getAttribute("total_cnt"));
        // The &amp; entity is decoded, and the empty album_name element gives null rather than an
        // empty string.
        assertEquals("A & B", list.getItem(0).getAttribute("song_name"));
        assertNull(list.getItem(0).getAttribute("album_name"));
        assertEquals("C", list.getItem(1).getAttribute("song_name"));
    }
}
