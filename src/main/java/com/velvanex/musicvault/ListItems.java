/*
 * Row model shared by the song, album-story and folder lists. Its fields are set only by the
 * constructors.
 */
package com.velvanex.musicvault;

/**
 * One row of a song list: the name and two detail lines shown, the album id for the art, the song
 * behind it and, for a genre or playlist screen, that list's id and name.
 */
public class ListItems {
    private String name;
    private String status;
    private String profilePic;
    private long id;
    private MediaItem mediaItem;
    private long gen_id;
    private String gen_name;

    public ListItems(String name, String status, String profilePic, long id) {
        this.name = name;
        this.status = status;
        this.profilePic = profilePic;
        this.id = id;
    }

    /**
     * Builds a song row: the title becomes name, the artist becomes status, the formatted duration
     * goes in profilePic and the album id becomes id. Both constructors thus fill the same four
     * shown fields.
     */
    public ListItems(MediaItem mediaItem, long gen_id, String gen_name) {
        this(mediaItem.getTitle(), mediaItem.getArtist(), UtilFunctions.getDuration(mediaItem.getDuration()), mediaItem.getAlbumId());
        this.mediaItem = mediaItem;
        // gen_id and gen_name carry whatever group the caller lists by. MukyaAct passes 0 and null
        // for the songs tab, and the album's id and name for the album story.
        this.gen_id = gen_id;
        this.gen_name = gen_name;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public long getID() {
        return id;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public long getGen_id() {
        return gen_id;
    }

    public String getGen_name() {
        return gen_name;
    }
}
