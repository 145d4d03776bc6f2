/*
 * Request model holding one artist name, written under the "artist" key when Gson serializes it.
 */
package com.velvanex.musicvault.LastFm;

import com.google.gson.annotations.SerializedName;

public class ArtistQuery {

    private static final String ARTIST_NAME = "artist";

    @SerializedName(ARTIST_NAME)
    public String mArtist;

    public ArtistQuery(String artist) {
        super();

        mArtist = artist;
    }
}
