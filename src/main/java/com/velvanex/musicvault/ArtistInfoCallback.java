/*
 * Receives the artist lookup's result and fills the artist screen's info text and art view; the
 * image loader fetches the picture, caches it in memory and on disk, and shows artist_back if
 * loading fails.
 */
package com.velvanex.musicvault;

import android.text.Html;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvanex.musicvault.LastFm.ArtistInfoListener;
import com.velvanex.musicvault.LastFm.LastfmArtist;

/**
 * Puts the Last.fm answer into the artist screen's header: the largest image as its art and the
 * biography's summary as its text. Without an answer the header stays as it is.
 */
public class ArtistInfoCallback implements ArtistInfoListener {
    private ArtistActivity activity;

    public ArtistInfoCallback(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void artistInfoSuccess(LastfmArtist artist) {
        if (null == artist) {
            return;
        }
        if (null != artist.mArtistBio) {
            activity.albumInfo.setText(Html.fromHtml(artist.mArtistBio.mSummary));
        }
        try {
            // A null or empty artwork list throws inside the try, which is printed and leaves the
            // art view as it was while the text set above stays.
            ImageLoader.getInstance().displayImage(artist.mArtwork.get(artist.mArtwork.size() - 1).mUrl, activity.albumArt,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                            .showImageOnFail(R.drawable.artist_back).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void artistInfoFailed() {
    }
}
