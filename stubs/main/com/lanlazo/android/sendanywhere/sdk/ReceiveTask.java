/*
 * Stand-in for the file-transfer SDK's ReceiveTask (com.lanlazo.android.sendanywhere.sdk), which no
 * package registry serves. It receives the files shared under a key from the transfer server over
 * HTTP and saves them in <external storage>/SendAnywhere:
 *   GET <SERVER_URL>/keys/<key>      the files as lines "<size>\t<name>" (200), or 404 for an
 *                                     unknown key;
 *   GET <SERVER_URL>/keys/<key>/<n>  the bytes of file n.
 * Events (state, detail, obj), as Fragments/IskoloFrag reads them: (10, 2574, FileState[]) once
 * the file list is known; (100, 0, FileState) as each file's bytes arrive; (1, 257) when all are
 * saved; (1, 259) when the transfer breaks off; (2, 532) for an unknown key; (2, 533) when the
 * server can't be reached; (2, 553) when it answers with an error.
 */
package com.lanlazo.android.sendanywhere.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReceiveTask extends Task {
    static final int FINISHED = 1, ERROR = 2, PREPARING = 10, TRANSFERRING = 100;
    static final int SUCCESS = 257, FAILED = 259, NO_EXIST_KEY = 532, NO_CONNECTION = 533, SERVER_ERROR = 553;
    static final int UPDATED_FILE_LIST = 2574;

    private final String key;

    public ReceiveTask(Context context, String key) {
        super(context);
        this.key = key;
    }

    @Override
    void transfer() {
        String keyUrl;
        List<FileState> files = new ArrayList<FileState>();
        try {
            keyUrl = SERVER_URL + "/keys/" + URLEncoder.encode(key, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(keyUrl).openConnection();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                report(ERROR, NO_EXIST_KEY, null);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                report(ERROR, SERVER_ERROR, null);
                return;
            }
            File folder = new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
            folder.mkdirs();
            BufferedReader list = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            for (String line; (line = list.readLine()) != null; ) {
                int tab = line.indexOf('\t');
                String name = line.substring(tab + 1);
                files.add(new FileState(new File(folder, new File(name).getName()), name, Long.parseLong(line.substring(0, tab))));
            }
            connection.disconnect();
        } catch (IOException e) {
            report(ERROR, NO_CONNECTION, null);
            return;
        }
        report(PREPARING, UPDATED_FILE_LIST, files.toArray(new FileState[files.size()]));
        try {
            for (int n = 0; n < files.size(); n++) {
                receive(new URL(keyUrl + "/" + n), files.get(n));
            }
            report(FINISHED, SUCCESS, null);
        } catch (IOException e) {
            report(FINISHED, FAILED, null);
        }
    }

    private void receive(URL url, FileState file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Transfer server answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file.getFile());
        try {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                file.transferSize += n;
                report(TRANSFERRING, 0, file);
            }
            if (file.transferSize != file.getTotalSize()) {
                throw new IOException("Transfer broke off");
            }
            if (file.transferSize == 0) {
                report(TRANSFERRING, 0, file);
            }
        } finally {
            out.close();
            connection.disconnect();
        }
    }
}
