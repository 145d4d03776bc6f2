/*
 * Retrofit interface for Last.fm artist lookups. getArtistInfo adds the artist name as a query
 * parameter to a fixed path and returns nothing itself; the parsed ArtistInfo or the error goes to
 * the Callback it is given.
 */
package com.velvanex.musicvault.LastFm;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface LastFmRestService {

    /**
     * The method name, API key and JSON format are fixed in this path, so each call adds only the
     * artist parameter.
     */
    String BASE_PARAMETERS_ARTIST = "/?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json";

    // Artist info
    @GET(BASE_PARAMETERS_ARTIST)
    @Headers("Cache-Control: public")
    void getArtistInfo(@Query("artist") String artist, Callback<ArtistInfo> callback);
}
