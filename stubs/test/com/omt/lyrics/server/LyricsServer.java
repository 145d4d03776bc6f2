/*
 * Stand-in for the lyrics server that com.omt.lyrics.SearchLyrics asks (the real service is gone
 * and can't be had). Plain JDK HTTP server on this machine: GET /lyrics?song=<title>&album=<artist>
 * answers the lyrics it holds for that song as plain text, or 404. The now-playing screens put the
 * artist in the album field, so "album" is matched against the artist; an empty one matches any.
 * Run: java com.omt.lyrics.server.LyricsServer [port], then set -Dlyrics.server.url=http://localhost:<port>.
 */
package com.omt.lyrics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LyricsServer {
    /** Title, artist and lyrics of each song it holds. */
    private static final String[][] SONGS = {
            {"Morning Light", "The Testers", "Morning light on the window pane\nI wake and hum the tune again"},
            {"River Road", "Anna Sample", "Down the river road we go\nSlow as water, soft and low"},
            {"Night Drive", "The Testers", "Headlights painting lines of white\nWe keep on driving through the night"},
    };

    private final HttpServer server;

    public LyricsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/lyrics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                String song = query.containsKey("song") ? query.get("song") : "";
                String album = query.containsKey("album") ? query.get("album") : "";
                byte[] body = null;
                for (String[] entry : SONGS) {
                    if (entry[0].equalsIgnoreCase(song.trim())
                            && (album.trim().isEmpty() || entry[1].equalsIgnoreCase(album.trim()))) {
                        body = entry[2].getBytes("UTF-8");
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The base URL to put in lyrics.server.url (or SearchLyrics.SERVER_URL). */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        LyricsServer server = new LyricsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("Lyrics stand-in at " + server.url());
    }
}
