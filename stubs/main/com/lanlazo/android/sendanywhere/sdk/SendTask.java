/*
 * Stand-in for the file-transfer SDK's SendTask (com.lanlazo.android.sendanywhere.sdk), which no
 * package registry serves: only its FileInfo, the description of a file to send that
 * Fragments/SimpleFileInfo implements. Nothing in the app sends.
 */
package com.lanlazo.android.sendanywhere.sdk;

import android.net.Uri;
import android.support.annotation.NonNull;

public class SendTask {
    public interface FileInfo {
        @NonNull
        Uri getUri();

        @NonNull
        String getFileName();

        long getLength();

        /** Seconds since the epoch. */
        long getLastModified();
    }
}
