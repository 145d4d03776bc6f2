/*
 * Shared static state and helpers for the online player. It holds broadcast action strings,
 * request URLs, mutable playback flags, the queue and playlist lists, a check for whether a
 * service is running, and two duration converters. The URL strings are concatenated once, when the
 * class is initialized, so API_KEY and API_BASE are fixed into them at that moment. None of the
 * non-final fields are guarded, so any class can read, reassign or modify them.
 */
package com.velvanex.musicvault.Online.Helpers;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class contains variables used in different classes
 * Variables include intent actions, request URLs, player flags, the queue and playlists.
 */

public class Utils {

    public static final String NOTIFY_NEXT = "com.velvanex.musicvault.online.next";
    public static final String NOTIFY_DELETE = "com.velvanex.musicvault.online.delete";
    public static final String NOTIFY_PAUSE = "com.velvanex.musicvault.online.pause";
    public static final String NOTIFY_PLAY = "com.velvanex.musicvault.online.play";
    public static final String NOTIFY_PREVIOUS = "com.velvanex.musicvault.online.previous";
    public static final String NOTIFY_OPEN = "com.velvanex.musicvault.online.open";
    // Intent Filters
    public static String UPDATE_BUTTON = "Update_Button";
    public static String START_STOP = "star_stop";  // Action for play/pause requests
    public static String TRANSPARENT = "Transparent";

    public static String FIRST_TIME = "FirstTime";
    public static String RATINGS = "Ratings";
    public static boolean IS_TRANSPARENT = true;
    public static String SEARCH = "http://suggestqueries.google.com/complete/search?client=youtube&ds=yt&client=firefox&q="; // Url for getting search results
    private static String API_KEY = "";
    /** Base of the video API; the system property "musicvault.youtube" points it at another server. */
    public static String API_BASE = System.getProperty("musicvault.youtube", "https://www.googleapis.com");
    /**
     * These three URLs use a fixed host and ignore API_BASE. Each ends with an open parameter, so
     * callers append the search text or the playlist ID.
     */
    public static String VIDEO_SEARCH = "https://www.googleapis.com/youtube/v3/search?key=" + Utils.API_KEY
            + "&part=snippet,id&type=video&maxResults=50&q=";
    public static String PLAYLIST_SEARCH = "https://www.googleapis.com/youtube/v3/search?key=" + Utils.API_KEY
            + "&part=snippet,id&type=playlist&maxResults=50&q=";
    public static String PLAYLIST_VIDEO = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&key="
            + Utils.API_KEY + "&playlistId=";
    /**
     * Only this URL is built from API_BASE. The system property is read once at class load, so it
     * must be set before Utils is first touched, and changing it later has no effect. Callers
     * append the video ID.
     */
    public static String VIDEO_INFO = API_BASE + "/youtube/v3/videos?t&part=contentDetails,snippet&key="
            + Utils.API_KEY + "&id=";
    public static boolean PAUSED = true;    // Variable to keep track of when the player is paused
    public static boolean RANDOM = false;
    public static int NUMBER = 0;
    public static List<String> QUEUE = new ArrayList<>();
    public static List<String> PLAYLISTS = new ArrayList<>();
    /**
     * An anonymous HashMap subclass fills its entries in an instance initializer. get returns null
     * for any key not listed, and the map does no fallback to the "" or "others" entries itself.
     */
    public static Map<String, String> POPULAR_SONGS = new HashMap<String, String>() {
        {
            put("india", "");
            put("spain", "");
            put("brazil", "");
            put("russia", "");
            put("indonesia", "");
            put("", ""); // For Default Country
            put("others", "");
        }
    };

    // Checks if the Service is Already running
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        // Since Android 8.0, getRunningServices returns only the caller's own services, which
        // still covers a service from this app.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so a class with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns milliseconds into m:ss text, adding an hour field only when there is at least one full
     * hour. For example, 3,725,000 ms gives sec 5 → "05", min 62 % 60 = 2 → "02" and hour 1, so
     * the result is "1:02:05". Likewise, 65,000 ms gives "01:05". Hours are never padded.
     */
    public static String getStringDuration(long time) {

        String sec, min, ret, hour;

        sec = ((time / 1000) % 60) + "";
        // sec is already a String, so it is parsed back to a number to decide whether a single
        // digit needs a leading zero.
        if (Long.parseLong(sec) < 10) {
            sec = "0" + sec;
        }

        min = ((time / (60 * 1000)) % 60) + "";
        if (Long.parseLong(min) < 10) {
            min = "0" + min;
        }

        hour = ((time / (60 * 60 * 1000))) + "";

        if (((time / (60 * 60 * 1000))) > 0) {
            ret = hour + ":" + min + ":" + sec;

        } else {
            ret = min + ":" + sec;

        }
        return ret;
    }


    /**
     * Converts an ISO 8601 duration to milliseconds. substring(2) drops the leading "PT", then the
     * H, M and S parts are read in that order. Tracing "PT4M13S": time is "4M13S", H is absent, M
     * is found at index 1 with value "4" giving 240,000, time becomes "13S", and S gives 13,000,
     * for a total of 253,000. A day part or fractional seconds leaves non-digits in value, and
     * parseInt throws NumberFormatException.
     */
    public static long getDuration(String ISO) {
        String time = ISO.substring(2);
        long duration = 0L;
        Object[][] units = new Object[][]{{"H", 3600}, {"M", 60}, {"S", 1}};
        for (int i = 0; i < units.length; i++) {
            int index = time.indexOf((String) units[i][0]);
            if (index != -1) {
                String value = time.substring(0, index);
                duration += Integer.parseInt(value) * (int) units[i][1] * 1000;
                // Drops the consumed number and its unit letter, so the next unit's indexOf sees
                // only the rest of the string and its value begins at index 0.
                time = time.substring(value.length() + 1);
            }
        }
        return duration;
    }
}
