/*
 * Wraps a Retrofit RestAdapter built on an endpoint chosen at call time and keeps one shared
 * instance. getInstance reads the endpoint property on every call. It rebuilds the client when the
 * endpoint differs from the one the instance was built with. getArtistInfo sends the artist name
 * and maps Retrofit's two callbacks onto ArtistInfoListener.
 */
package com.velvanex.musicvault.LastFm;

import android.content.Context;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks Last.fm for artist information through LastFmRestService. The answer comes back on the
 * main thread to the given listener.
 */
public class LastFmClient {

    public static final String BASE_API_URL = "https://ws.audioscrobbler.com/2.0";
    /**
     * System property that, when set, replaces BASE_API_URL (runs and tests point it at a
     * stand-in server on this machine).
     */
    public static final String BASE_URL_PROPERTY = "lastfm.url";

    /**
     * The shared client, guarded by the class lock that getInstance holds.
     */
    private static LastFmClient sInstance;
    /**
     * Kept only so that a later getInstance call can tell whether it needs a new client.
     */
    private final String mEndpoint;
    private final LastFmRestService mRestService;

    private LastFmClient(String endpoint) {
        mEndpoint = endpoint;
        mRestService = new RestAdapter.Builder().setEndpoint(endpoint).build()
                .create(LastFmRestService.class);
    }

    public static synchronized LastFmClient getInstance(Context context) {
        String endpoint = System.getProperty(BASE_URL_PROPERTY, BASE_API_URL);
        // Example: after the property is set to another endpoint, the next call builds a fresh
        // client. Clearing the property falls back to BASE_API_URL and rebuilds again.
        if (sInstance == null || !sInstance.mEndpoint.equals(endpoint)) {
            sInstance = new LastFmClient(endpoint);
        }
        return sInstance;
    }

    /**
     * A reply without an "artist" object, such as Last.fm's error for an unknown artist, is passed
     * on as a null artist; a failed request calls artistInfoFailed.
     */
    public void getArtistInfo(ArtistQuery artistQuery, final ArtistInfoListener listener) {
        // Only the artist name from the query is sent.
        mRestService.getArtistInfo(artistQuery.mArtist, new Callback<ArtistInfo>() {
            @Override
            public void success(ArtistInfo artistInfo, Response response) {
                listener.artistInfoSuccess(artistInfo.mArtist);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.artistInfoFailed();
            }
        });
    }
}
