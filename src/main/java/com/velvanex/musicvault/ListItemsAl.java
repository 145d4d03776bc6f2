/*
 * Tile model set once through the constructor. What id holds depends on the tab: an album id for
 * albums and artists, the genre id for genres, or a playlist id, with -1 and -2 for the two
 * automatic playlists.
 */
package com.velvanex.musicvault;

import android.graphics.Bitmap;

/**
 * One tile of the albums, artists, genres or playlists tab.
 */
public class ListItemsAl {
    private String name;
    private String status;
    private long id;
    private Bitmap profilePic;

    public ListItemsAl(String name, String status, long id) {
        this.name = name;
        this.status = status;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public long getID() {
        return id;
    }

    public Bitmap getProfilePic() {
        return profilePic;
    }
}
