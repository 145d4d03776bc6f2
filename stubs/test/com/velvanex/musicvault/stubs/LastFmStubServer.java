// Stand-in for the Last.fm web service (ws.audioscrobbler.com/2.0), which can't be had here: a plain
// JDK HTTP server on this machine. GET /2.0/?method=artist.getinfo&api_key=<any>&format=json&artist=<name>
// answers, in Last.fm's JSON shape, the artists it holds (matched without regard to case): name,
// images from small to mega (served by this server as small PNGs) and biography. An artist it
// does not hold gets Last.fm's error 6. Runs and tests point LastFmClient (system property
// "lastfm.url") at baseUrl(start(port)).
package com.velvanex.musicvault.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class LastFmStubServer {

    /** name, year formed, summary: the artists of the media-library stand-in that Last.fm knows. */
    static final String[][] ARTISTS = {
            {"Anna Berg", "2009", "Anna Berg is a singer and songwriter whose first album, First Steps, "
                    + "mixes quiet pop with folk. <a href=\"https://www.last.fm/music/Anna+Berg\">Read more on Last.fm</a>"},
            {"Carlos Mendes", "1998", "Carlos Mendes plays guitar-driven rock about cities at night; "
                    + "City Lights is his best-known record. <a href=\"https://www.last.fm/music/Carlos+Mendes\">Read more on Last.fm</a>"},
    };
    static final String[] SIZES = {"small", "medium", "large", "extralarge", "mega"};

    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/2.0/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().startsWith("/2.0/image/")) {
                    image(exchange);
                } else {
                    api(exchange, baseUrl(server));
                }
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/2.0";
    }

    private static void api(HttpExchange exchange, String base) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // The method is not read and api_key is not checked, so any call gets this answer; Last.fm
        // gives error 3 for an unknown method and error 10 for a bad key.
        Map<String, Object> answer = error(6, "The artist you supplied could not be found");
        String name = query.containsKey("artist") ? query.get("artist").trim() : "";
        for (String[] artist : ARTISTS) {
            if (artist[0].equalsIgnoreCase(name)) {
                answer = new LinkedHashMap<String, Object>();
                answer.put("artist", artist(artist, base));
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Only name, image and bio are given; Last.fm's artist also carries url, stats, similar and
     * tags, which are absent here.
     */
    private static Map<String, Object> artist(String[] artist, String base) throws IOException {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("name", artist[0]);
        List<Map<String, String>> images = new ArrayList<Map<String, String>>();
        for (String size : SIZES) {
            Map<String, String> image = new LinkedHashMap<String, String>();
            image.put("#text", base + "/image/" + size + "/" + URLEncoder.encode(artist[0], "UTF-8") + ".png");
            image.put("size", size);
            images.add(image);
        }
        json.put("image", images);
        Map<String, String> bio = new LinkedHashMap<String, String>();
        bio.put("published", "01 Jan " + artist[1] + ", 00:00");
        bio.put("summary", artist[2]);
        bio.put("content", artist[2]);
        bio.put("yearformed", artist[1]);
        json.put("bio", bio);
        return json;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("error", code);
        json.put("message", message);
        return json;
    }

    /** An artist's image: a square in a colour taken from the artist's name, as large as the size. */
    private static void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // Sides double from 34: small 34, medium 68, large 136, extralarge 272 and mega 544
        // pixels, where Last.fm's medium and large are 64 and 174.
        int side = 34 << Math.max(0, java.util.Arrays.asList(SIZES).indexOf(parts[3]));
        BufferedImage picture = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((parts[4].hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                picture.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream out = exchange.getResponseBody();
        png.writeTo(out);
        out.close();
    }
}
