// Stand-in for the YouTube Data API v3 (search and videos) and its thumbnail host, which can't be
// had here: a plain JDK HTTP server on this machine that answers from the few videos it holds.
// Runs and tests point Utils.API_BASE (system property "musicvault.youtube") and
// PlayerConstants.VIDEO_SEARCH at the base URL that start() gives.
package com.velvanex.musicvault.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves fixed data from VIDEOS and checks no API key or quota, unlike the real API, which
 * requires a key or OAuth token on every request.
 */
public class YouTubeStubServer {

    /** id, title, channel, length in seconds. */
    static final Object[][] VIDEOS = {
            {"pianoMorn01", "Morning Piano Session", "Quiet Keys", 205},
            {"guitarEve02", "Evening Guitar Live", "String Room", 3725},
            {"pianoLess03", "Piano Lessons for Beginners", "Quiet Keys", 59},
            {"drumsLoop04", "Drum Practice Loop", "Beat Lab", 600},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/v3/search", YouTubeStubServer::search);
        server.createContext("/youtube/v3/videos", YouTubeStubServer::videos);
        server.createContext("/vi/", YouTubeStubServer::thumbnail);
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(baseUrl(server));
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        List<Object[]> found = new ArrayList<>();
        for (Object[] video : VIDEOS) {
            String text = (video[1] + " " + video[2]).toLowerCase();
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) found.add(video);
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        // pageToken is a numeric offset into the matches here, while the real API hands out opaque
        // tokens that clients pass back unchanged.
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int end = Math.min(found.size(), start + max);
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
        if (end < found.size()) json.append("\"nextPageToken\":\"").append(end).append("\",");
        json.append("\"pageInfo\":{\"totalResults\":").append(found.size())
                .append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
        for (int i = start; i < end; i++) {
            Object[] video = found.get(i);
            if (i > start) json.append(',');
            json.append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":")
                    .append(str(video[0])).append("},\"snippet\":").append(snippet(exchange, video)).append('}');
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void videos(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#videoListResponse\",\"items\":[");
        boolean first = true;
        // The part parameter is ignored and snippet and contentDetails always come back, whereas
        // the real API requires part and returns only the parts it names.
        for (String id : query(exchange).getOrDefault("id", "").split(",")) {
            for (Object[] video : VIDEOS) {
                if (!video[0].equals(id)) continue;
                if (!first) json.append(',');
                first = false;
                json.append("{\"kind\":\"youtube#video\",\"id\":").append(str(id)).append(",\"snippet\":")
                        .append(snippet(exchange, video)).append(",\"contentDetails\":{\"duration\":")
                        .append(str(isoDuration((Integer) video[3]))).append("}}");
            }
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A picture of one colour per video, as /vi/ID/default.jpg or /vi/ID/mqdefault.jpg. */
    private static void thumbnail(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        boolean medium = parts[parts.length - 1].startsWith("mq");
        BufferedImage image = new BufferedImage(medium ? 320 : 120, medium ? 180 : 90, BufferedImage.TYPE_INT_RGB);
        // Each thumbnail is one solid colour taken from the video id, unlike real thumbnails,
        // which are actual pictures.
        int rgb = Color.HSBtoRGB((parts[2].hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    private static String snippet(HttpExchange exchange, Object[] video) {
        // Thumbnail URLs point back at this server through the request's Host header rather than
        // at YouTube's own image host.
        String thumbs = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/vi/" + video[0] + "/";
        return "{\"title\":" + str(video[1]) + ",\"channelTitle\":" + str(video[2]) + ",\"thumbnails\":{"
                + "\"default\":{\"url\":" + str(thumbs + "default.jpg") + ",\"width\":120,\"height\":90},"
                + "\"medium\":{\"url\":" + str(thumbs + "mqdefault.jpg") + ",\"width\":320,\"height\":180}}}";
    }

    /** ISO 8601 as the API gives it: 205 s is PT3M25S, 3600 s is PT1H. */
    static String isoDuration(int seconds) {
        String iso = "PT";
        if (seconds >= 3600) iso += seconds / 3600 + "H";
        if (seconds % 3600 >= 60) iso += seconds % 3600 / 60 + "M";
        if (seconds % 60 > 0 || seconds == 0) iso += seconds % 60 + "S";
        return iso;
    }

    private static String str(Object value) {
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
