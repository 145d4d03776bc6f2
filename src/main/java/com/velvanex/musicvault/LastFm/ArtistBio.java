/*
 * Gson model for the artist biography block of a Last.fm artist response. Each public field is
 * filled from the JSON key held in the constant named in its annotation, and a key absent from the
 * JSON leaves its field null.
 */
package com.velvanex.musicvault.LastFm;

import com.google.gson.annotations.SerializedName;

public class ArtistBio {

    private static final String PUBLISHED = "published";
    private static final String SUMMARY = "summary";
    private static final String CONTENT = "content";
    private static final String YEARFORMED = "yearformed";

    @SerializedName(PUBLISHED)
    public String mPublished;

    @SerializedName(SUMMARY)
    public String mSummary;

    @SerializedName(CONTENT)
    public String mContent;

    @SerializedName(YEARFORMED)
    public String mYearFormed;
}
