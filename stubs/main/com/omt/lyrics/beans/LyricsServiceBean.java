/*
 * Stand-in for the "Lyrics Search" library's request bean (com.omt.lyrics.beans.LyricsServiceBean):
 * the song name and album that com.omt.lyrics.SearchLyrics asks the lyrics server for.
 */
package com.omt.lyrics.beans;

public class LyricsServiceBean {
    private String songName = "";
    private String songAlbum = "";

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongAlbum() {
        return songAlbum;
    }

    public void setSongAlbum(String songAlbum) {
        this.songAlbum = songAlbum;
    }
}
