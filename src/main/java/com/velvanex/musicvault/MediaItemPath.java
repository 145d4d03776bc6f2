package com.velvanex.musicvault;

/**
 * A song of a folder, held in PlayerConstants.FOLDER.
 */
public class MediaItemPath {
}
