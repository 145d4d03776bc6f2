/*
 * Holds app-wide mutable state in public static fields that any class can read or replace: song
 * lists for the library views, the playing queue, folder lists, purchase flags, playback status
 * and the Handlers through which playback code posts to the UI. The lists start empty and other
 * classes fill them; the Handler fields stay null until another class assigns them. No field is
 * guarded by synchronization, so each thread sees whatever value was last stored.
 */
package com.velvanex.musicvault;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerConstants {
	
	/**
	 * Each list starts empty rather than null, so readers can iterate before any loading has
	 * happened.
	 */
	public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> ALBUMB = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> ARTIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> GENRE = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> FOLDER_SONGS = new ArrayList<MediaItem>();
    public static List<MediaItem> PLAYL = new ArrayList<MediaItem>();
    public static List<MediaItem> FAV = new ArrayList<MediaItem>();
    public static List<MediaItem> SHUFFLE = new ArrayList<MediaItem>();
    
    //For Storing Sorted List
    public static ArrayList<MediaItem> PLAYING_QUEUE = new ArrayList<MediaItem>();
    public static List<String> PLAYING_QUEUE_FOLDERS = new ArrayList<String>();
    public static ArrayList<MediaItem> DALBUMB = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> DSONG_LIST_ART = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> DGENRE_SONGS = new ArrayList<MediaItem>();

    
    public static List<MediaItem> DPLAYL = new ArrayList<MediaItem>();
    public static List<String> DSONGFOLDER = new ArrayList<String>();

    public static ArrayList<MediaItem> DSONGS_LIST = new ArrayList<MediaItem>();
    public static List<String> ROOT= new ArrayList<String>();
    public static List<String> MAINFOLDER= new ArrayList<String>();
    public static List<String> SONGFOLDER= new ArrayList<String>();
    public static List<MediaItemPath> FOLDER= new ArrayList<MediaItemPath>();
    
    public static MediaItem FOLDER_SONG;
    public static String INTENTSONG=new String();
    public static int NUMBER=0;
    public static int SONG_NUMBER=0;
    public static int PROGRESS=0;
    
    public static ArrayList<MediaItem> ALBUMB_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> ALBUMB_LIST_ART = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> SONG_LIST_ART = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> GENRE_SONGS = new ArrayList<MediaItem>();
    
    // for ADS FREE and UNLOCK PRO VERSION
    public static boolean ADS_FREE=false;
    /**
     * With no initializer this starts false, the same as the other purchase flags.
     */
    public static boolean UNLOCK_THEMES;
    public static boolean UNLOCK_NOW_THEMES=false;
    public static boolean COMBO_BUY=false;
    
    // for status of the song
    public static boolean SONG_PAUSED=true;
    /**
     * Starts false and SONG_PAUSED starts true, so the app begins in a paused state.
     */
    public static boolean SONG_CHANGED=false;
    /** Shows the intro even while the song service runs. */
    public static boolean forceWelcome=false;
    /** Edge themes whose panel opens with a tap on the handle; the others open with a swipe. */
    public static List<Integer> edgeClickThemes = Arrays.asList(R.layout.edge_old_theme);

    
    private static String API_KEY = "YOUR_API_KEY";
    /**
     * Built once when the class loads from API_BASE and API_KEY; the search term is appended after
     * the trailing q=, and a change to API_KEY later has no effect on this string.
     */
    public static  String VIDEO_SEARCH=com.velvanex.musicvault.Online.Helpers.Utils.API_BASE+"/youtube/v3/search?key="+API_KEY+"&part=snippet,id&type=video&maxResults=50&q=";

   public static String Time1;
   public static String Time2;

   // Handlers used to communicate with the player UI
   public static Handler SEEKBAR_HANDLER;
    
    /**
     * Null until another class assigns it, so a sender has to check for null before posting to it.
     */
    public static Handler SONG_CHANGE_HANDLER;
    
    public static Handler PLAY_PAUSE_HANDLER;
    
    public static Handler NOTI_HANDLER;
   
}
