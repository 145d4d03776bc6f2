/*
 * Stand-in for the "Lyrics Search" library (com.omt.lyrics), which no package registry serves.
 * It asks a lyrics server over HTTP: GET <SERVER_URL>/lyrics?song=<name>&album=<album>, answered
 * with the lyrics as plain text (200) or none (404). SERVER_URL comes from the system property
 * "lyrics.server.url"; runs and tests point it at the stand-in server on this machine
 * (stubs/test/com/velvanex/musicvault/stubs/LyricsStubServer).
 */
package com.omt.lyrics;

import com.omt.lyrics.beans.Lyrics;
import com.omt.lyrics.beans.LyricsServiceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchLyrics {
    public static String SERVER_URL = System.getProperty("lyrics.server.url", "http://localhost:8093");

    /** The lyrics found for the bean's song, none when the server knows no lyrics for it. */
    public List<Lyrics> searchLyrics(LyricsServiceBean bean) throws IOException {
        URL url = new URL(SERVER_URL + "/lyrics?song=" + URLEncoder.encode(bean.getSongName(), "UTF-8")
                + "&album=" + URLEncoder.encode(bean.getSongAlbum(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            ArrayList<Lyrics> found = new ArrayList<Lyrics>();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return found;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Lyrics server answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            found.add(new Lyrics(text.toString("UTF-8")));
            return found;
        } finally {
            connection.disconnect();
        }
    }
}
