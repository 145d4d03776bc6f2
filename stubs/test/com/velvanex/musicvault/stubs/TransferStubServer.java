// Stand-in for the file-transfer server that the transfer SDK stand-in
// (com.lanlazo.android.sendanywhere.sdk.ReceiveTask) receives from, which can't be had here: a
// plain JDK HTTP server on this machine that holds files under keys. GET /keys/<key> lists the
// key's files as lines "<size>\t<name>" (404 for an unknown key); GET /keys/<key>/<n> answers the
// bytes of file n. Runs and tests share files with share(key, name, bytes) and point
// Task.SERVER_URL (system property "sendanywhere.server.url") at baseUrl(start(port)).
package com.velvanex.musicvault.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps shared files only in memory for the life of the process, listed in the order they were
 * shared and never removed, so sharing one name twice under a key lists both copies.
 */
public class TransferStubServer {

    /** key -> its files, each {name, bytes}. */
    static final Map<String, List<Object[]>> SHARED = new LinkedHashMap<String, List<Object[]>>();

    public static synchronized void share(String key, String name, byte[] content) {
        if (!SHARED.containsKey(key)) {
            SHARED.put(key, new ArrayList<Object[]>());
        }
        SHARED.get(key).add(new Object[]{name, content});
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/keys/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                keys(exchange);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Arguments: port, key, then the files to share under that key. */
    public static void main(String[] args) throws IOException {
        for (int i = 2; i < args.length; i++) {
            share(args[1], new File(args[i]).getName(), Files.readAllBytes(new File(args[i]).toPath()));
        }
        System.out.println("Transfer stand-in at " + baseUrl(start(args.length > 0 ? Integer.parseInt(args[0]) : 8095)));
    }

    private static void keys(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/keys/".length()).split("/");
        List<Object[]> files;
        synchronized (TransferStubServer.class) {
            files = SHARED.get(parts[0]);
        }
        byte[] body = null;
        if (files != null && parts.length == 1) {
            StringBuilder list = new StringBuilder();
            for (Object[] file : files) {
                list.append(((byte[]) file[1]).length).append('\t').append(file[0]).append('\n');
            }
            body = list.toString().getBytes(StandardCharsets.UTF_8);
        } else if (files != null && parts.length == 2 && parts[1].matches("\\d+") && Integer.parseInt(parts[1]) < files.size()) {
            body = (byte[]) files.get(Integer.parseInt(parts[1]))[1];
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
