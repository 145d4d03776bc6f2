/*
 * Runs once per process start to prepare shared app services and settle stored preference flags
 * before any screen appears. onCreate turns on vector support, starts the image loader, applies
 * font overrides and registers the lifecycle handler. It then checks the "free" flag in the
 * "temporary" preferences against a stored date and time, and clears it once that point has
 * passed, copying a saved theme into the "theme" preferences. Next it may set the "DARK" flag from
 * the clock, and last it applies the chosen language, which onConfigurationChanged applies again.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Application extends android.app.Application{
    /**
     * Clock fields for tomorrow at the current time of day, filled in onCreate and used to build
     * the date and time strings compared with stored ones.
     */
    int hours,minutes,year,month,day;
    Date Tday,Thday,Ttime,Ctime;
    /**
     * Names of the preference files that onCreate reads and writes.
     */
    static private String TEMP="temporary",THEME="theme";

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The lists and the online results display their art through the image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Each system typeface name is paired with a font path from the app's assets; three names
        // share one font and SANS_SERIF gets another.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/allen.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/allen.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/allen.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/kaushanscript.otf");

        Calendar calendar = Calendar.getInstance();
        Date currenttime = new Date();
        calendar.setTime(currenttime);
        // The date moves one day ahead, so the fields below describe this time tomorrow, with the
        // hour and minute unchanged.
        calendar.add(Calendar.DATE, 1);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        year       =calendar.get(Calendar.YEAR);
        month       =calendar.get(Calendar.MONTH);
        day       =calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences tempPrefs= getSharedPreferences(TEMP, 0);

        SimpleDateFormat parserSDF=new SimpleDateFormat("dd/MM/yyyy");
        try {
            // Both sides of the later date comparison come from day/month/year strings, and the
            // stored value falls back to a default string when absent.
            Tday = parserSDF.parse(day+"/"+month+"/"+year);
            Thday = parserSDF.parse(tempPrefs.getString("date","0/0/0"));


            // The handler is registered only after both dates parse; a ParseException skips
            // registration, so activity and memory callbacks go unhandled for this process.
            ApplicationLifecycleHandler handler = new ApplicationLifecycleHandler(this);
            this.registerActivityLifecycleCallbacks(handler);
            registerComponentCallbacks(handler);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Nothing below runs unless the "free" flag is set.
        if(tempPrefs.getBoolean("free",false)) {

            // When the stored date string equals tomorrow's string exactly, the time of day
            // decides; otherwise whole dates decide.
            if (tempPrefs.getString("date","0/0/0").equals(day+"/"+month+"/"+year)){
                SimpleDateFormat time = new SimpleDateFormat("HH:mm");

                try {
                    // Both times use the same HH:mm pattern, so only clock time is compared; for
                    // example, a stored 14:05 against a current 14:30 counts as passed.
                    Ctime=time.parse(hours+":"+minutes);
                    Ttime=time.parse(tempPrefs.getString("time","0:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(Ctime.after(Ttime)){
                    SharedPreferences.Editor editor = getSharedPreferences(TEMP, 0).edit();
                    editor.putBoolean("free", false);
                    editor.commit();
                    SharedPreferences.Editor editor1 = getSharedPreferences(THEME, 0).edit();
                    // Once the flag is cleared, the theme saved in the temporary file becomes the
                    // active theme, or R.drawable.change_time if none was saved.
                    editor1.putInt("theme",tempPrefs.getInt("theme",R.drawable.change_time));
                    editor1.commit();
                }
            }else if (Tday.after(Thday)){
                SharedPreferences.Editor editor = getSharedPreferences(TEMP, 0).edit();
                editor.putBoolean("free", false);
                editor.commit();
                SharedPreferences.Editor editor1 = getSharedPreferences(THEME, 0).edit();
                editor1.putInt("theme",tempPrefs.getInt("theme",R.drawable.change_time));
                editor1.commit();
            }
        }

        SharedPreferences preferences = getSharedPreferences("AUTO_SW", 0);
        // With automatic switching on, hours 6 through 19 store light mode and all other hours
        // store dark; for example, 19:59 gives hour 19 and light, while 20:00 gives dark.
        if (preferences.getBoolean("auto", false)) {
            Calendar cal = Calendar.getInstance();
            int time = cal.get(Calendar.HOUR_OF_DAY);
            if (time <=19 && time >= 6){
                SharedPreferences.Editor editor = getSharedPreferences("DARK", 0).edit();
                editor.putBoolean("dark", false);
                editor.commit();
            }else {
                SharedPreferences.Editor editor = getSharedPreferences("DARK", 0).edit();
                editor.putBoolean("dark", true);
                editor.commit();
            }
        }

        setLocale();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplying here keeps the language chosen in preferences after a system configuration
        // change brings its own locale.
        setLocale();
    }

    /**
     * Set locale from preferences
     */
    private void setLocale(){
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocale(this);

        // Resources are updated only when the current locale differs and the device runs API 17 or
        // newer; on older versions nothing changes.
        if (!config.locale.equals(locale)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                config.setLocale(locale);
                resources.updateConfiguration(config, null);
            }
        }
    }

    /**
     * Get Locale from preferences
     * @param context Context
     * @return Locale
     */
    public static Locale getLocale(Context context){
        // The language code comes from the default preferences under "language", defaulting to
        // "en", and becomes a Locale with no country.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = preferences.getString("language", "en");
        return new Locale(language);
    }
}
