package com.velvanex.musicvault;

/**
 * A song of a folder, held in PlayerConstants.FLODER.
 */
public class MediaItemPath {
}
