/*
 * Plain holder for one equalizer preset: two text labels, six integer band levels and an id, with
 * a getter and setter per field. EqualizerStateHandler fills and reads it field by field, so bands
 * one to six line up with its columns one to six.
 */
package com.velvanex.musicvault;

public class EqualizerList {

    //private variables
    int _id;
    private String name;
    private String name2;
    int bandOne;
    int bandTwo;
    int bandThree;
    int bandFour;
    int bandFive;
    int bandSix;

    // Empty constructor
    public EqualizerList(){

    }
    /**
     * Arguments follow the table's column order: name, bands one to six, the second name, then the
     * id; e.g. ("Rock", 5, 3, 0, 0, 2, 4, "Rock full", 1).
     */
    public EqualizerList(String name, int o, int t,int th ,int fo ,int fi ,int si,String name2,int id){
        this.name = name;
        this.bandOne = o;
        this.bandTwo = t;
        this.bandThree = th;
        this.bandFour = fo;
        this.bandFive = fi;
        this.bandSix = si;
        this.name2= name2;
        this._id=id;
    }

    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName2(){
        return this.name2;
    }

    public void setName2(String name){
        this.name2 = name;
    }
    /**
     * O, T, Th, Fo, Fi and Si read and write bands one to six, in that order.
     */
    public int getO(){
        return this.bandOne;
    }

    public void setO(int value){
        this.bandOne = value;
    }

    public int getT(){
        return this.bandTwo;
    }

    public void setT(int value){
        this.bandTwo = value;
    }

    public int getTh(){
        return this.bandThree;
    }

    public void setTh(int value){
        this.bandThree = value;
    }

    public int getFo(){
        return this.bandFour;
    }

    public void setFo(int value){
        this.bandFour = value;
    }
    public int getFi(){
        return this.bandFive;
    }

    public void setFi(int value){
        this.bandFive = value;
    }

    public int getSi(){
        return this.bandSix;
    }

    public void setSi(int value){
        this.bandSix = value;
    }

}
