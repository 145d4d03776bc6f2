/*
 * A plain mutable holder for one list entry, with getters and setters for each field and no logic
 * of its own. The no-argument constructor leaves every field unset, the five-argument constructor
 * leaves databaseID at 0 and id null, and the six-argument constructor adds databaseID; id is only
 * ever set through setId.
 */
package com.velvanex.musicvault.Online.Helpers;

/**
 * Holds a list entry: its name, thumbnail, info, type, JSON data and database ID.
 */

public class ListItems {
    private String id;
    private String name;
    private String thumbnail;
    private String info;
    private String type;
    /**
     * Kept as a raw String; this class never parses or checks it.
     */
    private String jsonArray;
    /**
     * Stays 0 unless the six-argument constructor or setDatabaseID sets it, so a 0 here can't be
     * told apart from an unset ID.
     */
    private int databaseID;

    public ListItems() {

    }

    public ListItems(String name, String thumbnail, String info, String type, String jsonArray) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.info = info;
        this.type = type;
        this.jsonArray = jsonArray;
    }

    /**
     * Same as the five-argument constructor plus databaseID; id is still left null.
     */
    public ListItems(int databaseID, String name, String thumbnail, String info, String type, String jsonArray) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.info = info;
        this.type = type;
        this.jsonArray = jsonArray;
        this.databaseID = databaseID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJsonArray(String jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDatabaseID(int ID) {
        this.databaseID = ID;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public String getJsonArray() {
        return jsonArray;
    }

    public String getId() {
        return id;
    }

    public int getDatabaseID() {
        return databaseID;
    }

}
