/*
 * Gson model for one image entry: "size" gives its size label, and the "#text" key holds the image
 * URL.
 */
package com.velvanex.musicvault.LastFm;

import com.google.gson.annotations.SerializedName;

public class Artwork {

    private static final String SIZE = "size";
    private static final String URL = "#text";

    @SerializedName(SIZE)
    public String mSize;

    @SerializedName(URL)
    public String mUrl;

}
