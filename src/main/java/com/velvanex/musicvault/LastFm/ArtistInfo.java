/*
 * Top-level Gson model for the artist info response: its "artist" object is parsed into a
 * LastfmArtist.
 */
package com.velvanex.musicvault.LastFm;

import com.google.gson.annotations.SerializedName;

public class ArtistInfo {

    private static final String ARTIST = "artist";

    @SerializedName(ARTIST)
    public LastfmArtist mArtist;

    public ArtistInfo() {
        super();
    }
}
