/*
 * Holds one list row's name, position and checked flag; FolAdap reads the flag through getStat to
 * tick a row and writes it back through setChecked when the box changes.
 */
package com.velvanex.musicvault;

public class ListItemsPlay {
    private String name;
    private long id;
    private String status;
    private String profilePic;
    private int position;
    private boolean stat;

    public ListItemsPlay(){}

    /**
     * Leaves stat false, so the row starts unticked.
     */
    public ListItemsPlay(String name,int pos){
        this.name = name;
        this.position = pos;
    }

    public ListItemsPlay(String name,int pos,boolean stat){
        this.name = name;
        this.position = pos;
        this.stat = stat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public boolean getStat() {
        return stat;
    }

    public void setChecked(boolean stat) {
        this.stat = stat;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
