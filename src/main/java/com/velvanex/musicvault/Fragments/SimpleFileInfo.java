/*
 * Wraps a local File as a FileInfo for the SDK's SendTask. set takes a one-time snapshot of the
 * file's Uri, display name, byte length and modification time, plus artist, album, album id and
 * duration. The getters only return that snapshot and never read the file again.
 */
package com.velvanex.musicvault.Fragments;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanlazo.android.sendanywhere.sdk.SendTask;

import java.io.File;

public class SimpleFileInfo implements SendTask.FileInfo
{
    private Uri file;
    private String fileName;
    private long length;
    private long lastModified;
    private String artist,album;
    private long album_id;
    long duration;

    public SimpleFileInfo(File file)
    {
        set(file,null,null,null,0,0);
    }
    public SimpleFileInfo(File file, String fileName, String artist,String album,long album_id,long duration)
    {
        set(file,fileName,artist,album,album_id,duration);
    }
    /**
     * Synchronized, so a call to set cannot interleave with another call to set on the same
     * instance.
     */
    synchronized void set(File file, String fileName, String artist,String album,long album_id,long duration)
    {
        this.file = Uri.fromFile(file);
        // A null name falls back to the Uri's last path segment, for example "a.mp3" for
        // /sdcard/Music/a.mp3.
        this.fileName = (fileName==null)?this.file.getLastPathSegment():fileName;
        this.length = file.length();
        this.album=album;
        this.artist=artist;
        this.album_id=album_id;
        this.duration=duration;
        // File.lastModified is in milliseconds; dividing by 1000 stores seconds, so 1,500,000 ms
        // becomes 1500.
        this.lastModified = file.lastModified()/1000;
    }


    @Override
    @NonNull
    public Uri getUri()
    {
        return file;
    }
    @Override
    @NonNull
    public String getFileName()
    {
        return fileName;
    }
    @Override
    public long getLength()
    {
        return length;
    }
    @Override
    public long getLastModified()
    {
        return lastModified;
    }
    public String getArtist() {
        return artist;
    }
    public String getAlbum() {
        return album;
    }
    public long getAlbum_id() {
        return album_id;
    }
    public long getDuration() {
        return duration;
    }
}
