/*
 * Mutable data holder filled through setters and read by the list rows and the mini player. It
 * does no checks, so any field stays null or 0 if its reader leaves it unset.
 */
package com.velvanex.musicvault;

/**
 * One song of the phone's media library, as UtilFunctions reads it from MediaStore.
 */
public class MediaItem {
    /**
     * The fields are package-private, so code in this package can set them without the setters;
     * album alone is public.
     */
    String title;
    String artist;
    public String album;
    String composer;
    String path;
    String gen;
    /**
     * albumId selects the album art through UtilFunctions.getAlbumart and becomes a song row's id
     * in ListItems.
     */
    long albumId;
    long duration;
    long songid;
    /**
     * gen and genId hold a genre's name and id, and MukyaAct builds the genre tiles from them.
     */
    long genId;
    int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSongid() {
        return songid;
    }

    public void setSongid(long songid) {
        this.songid = songid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public long getGenId() {
        return genId;
    }

    public void setGenId(long genId) {
        this.genId = genId;
    }

    /** The line under the title in the widgets. */
    public String getSubtitle() {
        return artist;
    }

    @Override
    public String toString() {
        return title;
    }
}
