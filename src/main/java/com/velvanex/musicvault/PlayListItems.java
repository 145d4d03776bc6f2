/*
 * Carries one row between the code that reads those stores and the screens that show it: each
 * column is a field with a setter and, for all but times, a getter. The no-argument constructor
 * leaves every string null and times 0, for filling field by field; the other constructor sets all
 * ten fields at once, in column order.
 */
package com.velvanex.musicvault;

/**
 * One row of the PlayHan (most played) and TopGenre stores: a song, genre or playlist with its
 * columns, and how many times it was played.
 */
public class PlayListItems {
    /**
     * Held as a long, while albid and dur are kept as strings, so any number parsing of those is
     * left to the code that reads them.
     */
    private long id;
    private String name;
    private String art;
    private String alb;
    private String albid;
    private String comp;
    private String data;
    private String path;
    private String dur;
    private int times;

    public PlayListItems() {
    }

    /**
     * The arguments are positional and mostly strings, so two swapped arguments still compile;
     * keep the order id, name, art, alb, albid, comp, data, path, dur, times.
     */
    public PlayListItems(long id, String name, String art, String alb, String albid, String comp, String data,
                         String path, String dur, int times) {
        this.id = id;
        this.name = name;
        this.art = art;
        this.alb = alb;
        this.albid = albid;
        this.comp = comp;
        this.data = data;
        this.path = path;
        this.dur = dur;
        this.times = times;
    }

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getAlb() {
        return alb;
    }

    public void setAlb(String alb) {
        this.alb = alb;
    }

    public String getAlbid() {
        return albid;
    }

    public void setAlbid(String albid) {
        this.albid = albid;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
