// Stand-in for the lyrics server that com.omt.lyrics.SearchLyrics asks, which can't be had here:
// a plain JDK HTTP server on this machine. GET /lyrics?song=<title>&album=<artist> answers the
// lyrics it holds for that song as plain text, or 404. The now-playing screens put the artist in
// the album field, so "album" is matched against the artist; an empty one matches any. Runs and
// tests point SearchLyrics.SERVER_URL (system property "lyrics.server.url") at baseUrl(start(port)).
package com.velvanex.musicvault.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers only for the three fixed songs in LYRICS, matching the trimmed title and artist without
 * regard to case, and gives a bodiless 404 for anything else.
 */
public class LyricsStubServer {

    /** title, artist, lyrics: the songs of the media-library stand-in that have lyrics. */
    static final String[][] LYRICS = {
            {"Morning Light", "Anna Berg", "Morning light on the window pane\nI wake and hum the tune again"},
            {"Blue River", "Anna Berg", "Down the blue river we go\nSlow as water, soft and low"},
            {"Night Drive", "Carlos Mendes", "Headlights painting lines of white\nWe keep on driving through the night"},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/lyrics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lyrics(exchange);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Lyrics stand-in at " + baseUrl(start(args.length > 0 ? Integer.parseInt(args[0]) : 8093)));
    }

    private static void lyrics(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String song = query.containsKey("song") ? query.get("song").trim() : "";
        String album = query.containsKey("album") ? query.get("album").trim() : "";
        for (String[] entry : LYRICS) {
            if (entry[0].equalsIgnoreCase(song) && (album.isEmpty() || entry[1].equalsIgnoreCase(album))) {
                byte[] body = entry[2].getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
