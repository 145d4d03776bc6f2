/*
 * Read-only holder of six text fields for a post row. Every value, including the hours in expires,
 * is kept as a String, so any arithmetic needs parsing first.
 */
package com.velvanex.musicvault;

/**
 * One shared post in MyPostAdapter: its name, comment, type, hours until it expires, language and
 * who shared it.
 */
public class ListItemsPost {
    private String name;
    private String comment;
    private String type;
    private String expires;
    private String language;
    private String upload;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }

    public String getExpires() {
        return expires;
    }

    public String getLanguage() {
        return language;
    }

    public String getUpload() {
        return upload;
    }
}
