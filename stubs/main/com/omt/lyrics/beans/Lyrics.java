/*
 * Stand-in for the "Lyrics Search" library's result bean (com.omt.lyrics.beans.Lyrics): the text
 * of one song's lyrics as the lyrics server gave it. See com.omt.lyrics.SearchLyrics.
 */
package com.omt.lyrics.beans;

public class Lyrics {
    private final String text;

    public Lyrics(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
