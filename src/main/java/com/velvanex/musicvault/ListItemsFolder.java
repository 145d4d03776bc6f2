/*
 * Plain holder of one name, read through getName.
 */
package com.velvanex.musicvault;

/**
 * One row of FolderAdap: a file or folder name.
 */
public class ListItemsFolder {
    private String name;

    public String getName() {
        return name;
    }
}
