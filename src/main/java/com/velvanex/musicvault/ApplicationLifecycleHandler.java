/*
 * Tracks how long the app stays in the foreground and turns that into a time-limited ads-free
 * flag, all kept in the "time_spent" preferences. onActivityResumed stamps the clock time under
 * "tt" whenever the app returns from the background. onTrimMemory, on TRIM_MEMORY_UI_HIDDEN,
 * measures the minutes since that stamp and adds them to the running total "ttim". Once the total
 * reaches 60 minutes, it either starts an ads-free period, recording an end date and time and
 * resetting the total, or ends a running period whose end has passed. The static isInBackground
 * flag links the two callbacks, so only a real return from the background stamps a new start.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = ApplicationLifecycleHandler.class.getSimpleName();
    /**
     * Static, so every handler instance shares it; it starts false, so the first resume in a
     * process records no stamp, and the first background measurement uses any "tt" left from
     * before or else the current time.
     */
    private static boolean isInBackground = false;
    /**
     * Context used only to open preferences; Application passes itself here.
     */
    private Context appContext;
    /**
     * Scratch fields for tomorrow's date and the current time of day, overwritten on each
     * qualifying trim call.
     */
    int hours, minutes, year, month, day;
    private String dayy = "";
    private Date Tday, Thday,Ttime,Ctime;

    public ApplicationLifecycleHandler(Context context) {
        appContext = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // Only a resume that follows a UI-hidden trim stamps a new start, so moving between
            // activities keeps the original stamp.
            if (isInBackground) {
                Log.d(TAG, "app went to foreground");
                isInBackground = false;

                SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
                Calendar cal = Calendar.getInstance();

                SharedPreferences.Editor editor = appContext.getSharedPreferences("time_spent", 0).edit();
                // Only HH:mm:ss is stored, with no date, so onTrimMemory measures the gap by clock
                // time alone.
                editor.putString("tt", formate.format(cal.getTime()));
                editor.commit();



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {
        try {
            // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves view, which this class
            // treats as going to the background; other trim levels are ignored.
            if (i == TRIM_MEMORY_UI_HIDDEN) {
                isInBackground = true;
                Log.d(TAG, "app went to background ");
                try {
                    SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
                    Date sample1 = null, sample2 = null;
                    Calendar cal = Calendar.getInstance();

                    SharedPreferences prefs = appContext.getSharedPreferences("time_spent", 0);
                    // With no stored stamp, the default is the current time, which makes the
                    // elapsed time zero.
                    PlayerConstants.Time1 = prefs.getString("tt", formate.format(cal.getTime()));
                    PlayerConstants.Time2 = formate.format(cal.getTime());
                    // Both strings parse onto the same base date, so the difference is the clock
                    // gap; for example, 10:15:00 to 10:40:30 gives 1,530,000 ms.
                    sample1 = formate.parse(PlayerConstants.Time1);
                    sample2 = formate.parse(PlayerConstants.Time2);
                    // The integer division below truncates to whole minutes, so 1,530,000 ms
                    // becomes 25 and any part of a minute is dropped.
                    long diffTime = sample2.getTime() - sample1.getTime();

                    /* For Minutes */
                    int min = (int) (diffTime / (1000 * 60));
                    Log.d(TAG, "app went to background " + diffTime);

                    SharedPreferences prefs1 = appContext.getSharedPreferences("time_spent", 0);
                    int apptime = prefs1.getInt("ttim", 0);
                    // The session minutes are added to the saved total; for example, 40 saved plus
                    // 25 gives 65.
                    int totaltime = apptime + min;

                    // At 60 or more the total is settled: an unset ads-free flag starts a period,
                    // and a set one is checked for expiry. Below 60, the new total is saved and
                    // the flag is cleared.
                    if (totaltime == 60 || totaltime > 60) {
                        SharedPreferences prefs2 = appContext.getSharedPreferences("time_spent", 0);
                        // While a period is running, this branch never resets the total, so every
                        // later background call with a total of 60 or more repeats this expiry
                        // check.
                        if (prefs2.getBoolean("ads_free", false)) {
                            Calendar calendar = Calendar.getInstance();
                            Date currenttime = new Date();
                            calendar.setTime(currenttime);
                            // The date moves one day ahead exactly as it did when the period
                            // started, so the day/month/year string matches the stored one when
                            // both are built on the same calendar day.
                            calendar.add(Calendar.DATE, 1);
                            hours = calendar.get(Calendar.HOUR_OF_DAY);
                            // From here on, min holds the current minute rather than the elapsed
                            // minutes.
                            min = calendar.get(Calendar.MINUTE);
                            year = calendar.get(Calendar.YEAR);
                            month = calendar.get(Calendar.MONTH);
                            day = calendar.get(Calendar.DAY_OF_MONTH);
                            SharedPreferences prefs3 = appContext.getSharedPreferences("time_spent", 0);

                            SimpleDateFormat parserSDF = new SimpleDateFormat("dd/MM/yyyy");
                            try {
                                Tday = parserSDF.parse(day + "/" + month + "/" + year);
                                Thday = parserSDF.parse(prefs3.getString("date", "0/0/0"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A matching date string leads to a clock comparison; otherwise the
                            // stored date is compared with tomorrow's date.
                            if (prefs3.getString("date", "0/0/0").equals(day + "/" + month + "/" + year)) {
                                SimpleDateFormat time = new SimpleDateFormat("HH:mm");

                                try {
                                    // HH:mm parsing compares clock times only, and a current time
                                    // later than the stored one ends the period.
                                    Ctime = time.parse(hours + ":" + min);
                                    Ttime = time.parse(prefs3.getString("time", "0:00"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (Ctime.after(Ttime)) {
                                    SharedPreferences.Editor editor = appContext.getSharedPreferences("time_spent", 0).edit();
                                    editor.putBoolean("ads_free", false);
                                    editor.commit();
                                }

                            } else if (Tday.after(Thday)) {
                                SharedPreferences.Editor editor = appContext.getSharedPreferences("time_spent", 0).edit();
                                editor.putBoolean("ads_free", false);
                                editor.commit();
                            }
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            Date currenttime = new Date();
                            calendar.setTime(currenttime);
                            // The end point is recorded as tomorrow's date with the current hour
                            // and minute, which is the same clock time one day later.
                            calendar.add(Calendar.DATE, 1);
                            hours = calendar.get(Calendar.HOUR_OF_DAY);
                            int currentMinute = calendar.get(Calendar.MINUTE);
                            year = calendar.get(Calendar.YEAR);
                            month = calendar.get(Calendar.MONTH);
                            day = calendar.get(Calendar.DAY_OF_MONTH);
                            dayy = "";
                            // A GregorianCalendar built from the same year, month and day gives
                            // tomorrow's weekday, whose name is written into the dayy field.
                            Calendar c = new GregorianCalendar(year, month, day);
                            switch (c.get(Calendar.DAY_OF_WEEK)) {
                                case Calendar.SUNDAY:
                                    dayy = "Sunday";
                                    break;
                                case Calendar.MONDAY:
                                    dayy = "Monday";
                                    break;
                                case Calendar.TUESDAY:
                                    dayy = "Tuesday";
                                    break;
                                case Calendar.WEDNESDAY:
                                    dayy = "Wednesday";
                                    break;
                                case Calendar.THURSDAY:
                                    dayy = "Thursday";
                                    break;
                                case Calendar.FRIDAY:
                                    dayy = "Friday";
                                    break;
                                case Calendar.SATURDAY:
                                    dayy = "Saturday";
                                    break;
                            }
                            // Starting a period writes the flag, end date, end time and a zero
                            // total in one commit, so the next session's minutes count from zero.
                            SharedPreferences.Editor editor = appContext.getSharedPreferences("time_spent", 0).edit();
                            editor.putBoolean("ads_free", true);
                            editor.putString("date", day + "/" + month + "/" + year);
                            // Hour and minute are stored without zero padding; for example, 09:05
                            // is stored as 9:5.
                            editor.putString("time", hours + ":" + currentMinute);
                            editor.putInt("ttim", 0);
                            editor.commit();
                        }

                    } else {
                        SharedPreferences.Editor editor = appContext.getSharedPreferences("time_spent", 0).edit();
                        // Below 60 minutes, the running total is saved for the next session.
                        editor.putInt("ttim", totaltime);
                        editor.putBoolean("ads_free", false);
                        editor.commit();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other exception during the measurement is logged here instead of propagating out
            // of the system callback.
            e.printStackTrace();
        }
    }
}
