/*
 * Stand-in for the file-transfer SDK's Task (com.lanlazo.android.sendanywhere.sdk), which no package
 * registry serves. A task runs on its own thread and reports to its OnTaskListener on the main
 * thread as onNotify(state, detailedState, obj), with the codes that Fragments/IskoloFrag reads.
 * Its transfer server's base URL is SERVER_URL, from the system property "sendanywhere.server.url";
 * runs and tests point it at the stand-in server on this machine
 * (stubs/test/com/velvanex/musicvault/stubs/TransferStubServer).
 */
package com.lanlazo.android.sendanywhere.sdk;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public abstract class Task {
    public static String SERVER_URL = System.getProperty("sendanywhere.server.url", "http://localhost:8095");

    public interface OnTaskListener {
        void onNotify(int state, int detailedState, Object obj);
    }

    /** One file of a transfer: where it is saved, its name on the sender's side and its progress. */
    public static class FileState {
        private final File file;
        private final String pathName;
        private final long totalSize;
        volatile long transferSize;

        FileState(File file, String pathName, long totalSize) {
            this.file = file;
            this.pathName = pathName;
            this.totalSize = totalSize;
        }

        public File getFile() {
            return file;
        }

        public String getPathName() {
            return pathName;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public long getTransferSize() {
            return transferSize;
        }
    }

    private final Handler handler;
    private OnTaskListener listener;

    Task(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setOnTaskListener(OnTaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer();
            }
        }).start();
    }

    abstract void transfer();

    /** Hands an event to the listener on the main thread, in the order reported. */
    void report(final int state, final int detailedState, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNotify(state, detailedState, obj);
                }
            }
        });
    }
}
