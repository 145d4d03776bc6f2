/*
 * Callback pair for an artist lookup: the success method receives the parsed artist, and the
 * failure method carries no detail.
 */
package com.velvanex.musicvault.LastFm;

public interface ArtistInfoListener {

    void artistInfoSuccess(LastfmArtist artist);

    void artistInfoFailed();
}
