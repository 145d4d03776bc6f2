/*
 * Holds the two parts of the artist object that the app reads. Gson fills each field from the JSON
 * key named in the constants and leaves it null when that key is absent.
 */
package com.velvanex.musicvault.LastFm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the "artist" object: its images from small to large and its biography.
 */
public class LastfmArtist {

    private static final String IMAGE = "image";
    private static final String BIO = "bio";

    @SerializedName(IMAGE)
    public List<Artwork> mArtwork;

    @SerializedName(BIO)
    public ArtistBio mArtistBio;
}
