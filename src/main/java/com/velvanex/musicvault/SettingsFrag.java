/*
 * Runs the settings screen: it reads stored preferences, shows them in checkboxes, spinners, a
 * seek bar and text labels, and commits each change the moment the user makes it. The values live
 * in several named preference files ("grid", "isgrid", "filter", "DARK", "splash", the three
 * sort-order files, "VIB", "AUTO_SW", "theme") and the default preferences, which hold the
 * language. All the work happens in onCreate, which binds views, loads values into widgets and
 * only then attaches listeners. Sort spinners turn a stored MediaStore order clause into a
 * position through getItemPosition, and turn a position back into a clause through switch
 * statements. The inner FilterDialog runs the filter, language and theme pickers; picking a theme
 * restarts through MukyaAct.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.NowPlaying.NowPlayingSelectDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALl")
public class SettingsFrag extends AppCompatActivity {
    /**
     * Name of the preference file whose "theme" key holds a drawable resource id for the toolbar
     * background; only the light-theme choice in FilterDialog writes it, and onCreate reads it
     * near the end.
     */
    private static String THEME = "theme";
    /**
     * Clickable rows and containers; onCreate gives each a ripple or plain background that depends
     * on the dark flag.
     */
    private RelativeLayout rippleView,filter,change_theme,change_l,now_playing_rel,haptic,auto_change,main,folder_setting,splash_screen_rel;
    /**
     * Labels that onCreate recolours for the theme; filter_tag and filter_tag2 also show the
     * current filter and language and are updated directly by FilterDialog.
     */
    private TextView all_song,album,artist,playlist,folder,genre,now_one,theme,filter_tag,ct,dt,change_time,filter_tag2,splash_text,folder_text;
    private TextView fd,edge,ss,secs,cl,al,als,alv,ar,ars,arv,all,alls,change_tabs_t,russian,german;
    /**
     * The six tab checkboxes (allsongc to folderc) are saved under keys "1" to "6" in the "grid"
     * file; checkBox is the haptic switch and auto_sw the "auto" switch.
     */
    private CheckBox checkBox,auto_sw,allsongc,artistc,albumc,playlistc,genrec,folderc,splash_switch;
    /**
     * Haptic duration slider, limited to 0..50 and saved as "va" milliseconds in the MY_PREFS_NAME
     * file.
     */
    private SeekBar seekBar;
    private Toolbar toolbar;
    /**
     * Set once in onCreate from "dark" in the "DARK" file, which defaults to true; every spinner
     * listener reads it when it runs, to colour the selected text white or black.
     */
    private boolean isdark;
    /**
     * Spinner labels: the index of each label must match the index of the clause in
     * getItemPosition and the case in the matching switch, or a saved order reopens on the wrong
     * label.
     */
    private List<String> songs_sort=new ArrayList<>();
    private List<String> album_sort=new ArrayList<>();
    private List<String> artist_sort=new ArrayList<>();
    /**
     * The album and artist view listeners choose what to store by comparing the shown text with
     * "Grid View" and "List View", so these literals and those comparisons must change together.
     */
    private List<String> alb_spinner=new ArrayList<>();
    private List<String> art_spinner=new ArrayList<>();
    private Spinner spinner_al,spinner_all,spinner_ar,alb_view,art_view;
    /**
     * Names of preference files, not keys: FILTER holds "fil"/"name", IS_GRID holds the album
     * "grid"/"idd", AUTO_SW holds "auto".
     */
    public static final String FILTER="filter",IS_GRID="isgrid",AUTO_SW="AUTO_SW";
    /**
     * MY_PREFS_NAME holds the haptic keys "vi" (enabled, default true) and "va" (duration, default
     * 50); REQUEST_CODE23 is passed when the overlay-permission screen is opened.
     */
    public static final String MY_PREFS_NAME = "VIB";public static final int REQUEST_CODE23 =101;
    /**
     * Each of these files stores one key, "order", holding a MediaStore sort clause for songs,
     * albums or artists.
     */
    private static String ARORDER= "ar_order",ALBORDER="alb_order",ALORDER="al_order";
    /**
     * The "grid" file holds the tab flags "1" to "6" and also the artist view "grid"/"idd" pair;
     * the album view uses the same key names in the IS_GRID file.
     */
    private String GRID="grid";
    /**
     * Flags that the spinner listeners set as selections are handled; al_grid follows the stored
     * album grid value.
     */
    private boolean al_s=false,al_v=false,ar_s=false,ar_v=false,all_s=false,al_grid=false,ar_grid=false;

    /**
     * Turns a stored sort clause back into a spinner index. The List argument picks the clause
     * table: "song", "album", and any other value means artist. Each table holds the same strings
     * the listeners write through MediaStore constants (FIRST_YEAR is "minyear", NUMBER_OF_SONGS
     * is "numsongs"), in label order. Example: id "minyear DESC" with "album" scans album_key,
     * album_key DESC, minyear DESC and returns 2, the year label.
     */
    public int getItemPosition(String id, String List) {
        List<String> mList = new ArrayList<>();
        // Six entries, one per songs_sort label, the same values the spinner_all switch writes.
        if (List.equals("song")) {
            mList.add("title_key");
            mList.add("title_key DESC");
            mList.add("year DESC");
            mList.add("artist");
            mList.add("album");
            mList.add("duration DESC");
        } else if (List.equals("album")) {
            mList.add("album_key");
            mList.add("album_key DESC");
            mList.add("minyear DESC");
            mList.add("artist");
            mList.add("numsongs DESC");
        } else {
            mList.add("artist_key");
            mList.add("artist_key DESC");
            mList.add("number_of_tracks DESC");
            mList.add("number_of_albums DESC");
        }
        int position;
        // Linear scan with exact, case-sensitive equals; the first match wins.
        for (position = 0; position < mList.size(); position++) {
            if (mList.get(position).equals(id)) {
                return position;
            }
        }
        // A clause that is in no table, such as one with different spacing or casing, falls back
        // to 0, the A-Z label, so setSelection always gets an index inside the adapter.
        position = 0;
        return position;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout, label lists and toolbar come first; preferences are read afterwards,
        // and every listener is attached after its widget has been given its initial value.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fra);
        main = (RelativeLayout)findViewById(R.id.main_content);
        songs_sort.clear();
        album_sort.clear();
        artist_sort.clear();
        // Insertion order sets the spinner positions: A-Z 0, Z-A 1, year 2, artist 3, album 4,
        // duration 5.
        songs_sort.add(getResources().getString(R.string.az));
        songs_sort.add(getResources().getString(R.string.za));
        songs_sort.add(getResources().getString(R.string.year));
        songs_sort.add(getResources().getString(R.string.artist));
        songs_sort.add(getResources().getString(R.string.album));
        songs_sort.add(getResources().getString(R.string.duration));
        //Album List
        album_sort.add(getResources().getString(R.string.az));
        // Album positions: A-Z 0, Z-A 1, year 2, artist 3, track count 4.
        album_sort.add(getResources().getString(R.string.za));
        album_sort.add(getResources().getString(R.string.year));
        album_sort.add(getResources().getString(R.string.artist));
        album_sort.add(getResources().getString(R.string.number_of_tracks));
        //Artist List
        artist_sort.add(getResources().getString(R.string.az));
        // Artist positions: A-Z 0, Z-A 1, songs 2, albums 3.
        artist_sort.add(getResources().getString(R.string.za));
        artist_sort.add(getResources().getString(R.string.number_of_songs));
        artist_sort.add(getResources().getString(R.string.number_of_album));

        //Album and artist view options
        alb_spinner.add("Grid View");
        // Index 0 means grid and index 1 story, matching how alb_view is preselected from the
        // stored flag.
        alb_spinner.add("Story View");

        art_spinner.add("List View");
        // Index 0 is the list and index 1 the cut view; the stored "grid" flag is true only for
        // the cut view.
        art_spinner.add("Cut View");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null
        // and the next two calls throw.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        // The up arrow closes the screen with finish instead of going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rippleView = (RelativeLayout)findViewById(R.id.iconset);
        filter = (RelativeLayout)findViewById(R.id.track_filter);
        filter_tag = (TextView)findViewById(R.id.filter_tag);
        change_theme = (RelativeLayout)findViewById(R.id.change_theme);
        filter_tag2 = (TextView)findViewById(R.id.lang);
        change_l = (RelativeLayout)findViewById(R.id.change_lang);
        haptic = (RelativeLayout)findViewById(R.id.haptic);
        auto_change= (RelativeLayout)findViewById(R.id.auto_change);
        now_playing_rel = (RelativeLayout)findViewById(R.id.now_playing_rel);
        folder_setting = (RelativeLayout)findViewById(R.id.folder_setting);
        now_one = (TextView)findViewById(R.id.now_one);
        theme=(TextView)findViewById(R.id.theme);
        allsongc=(CheckBox)findViewById(R.id.allsongsc);
        artistc=(CheckBox)findViewById(R.id.artistc);
        albumc=(CheckBox)findViewById(R.id.albumc);
        playlistc=(CheckBox)findViewById(R.id.playlistc);
        genrec=(CheckBox)findViewById(R.id.genrec);
        folderc=(CheckBox)findViewById(R.id.foldersc);
        spinner_al = (Spinner)findViewById(R.id.spinner_album);
        spinner_all = (Spinner)findViewById(R.id.spinner_all);
        spinner_ar = (Spinner)findViewById(R.id.spinner_artist);
        alb_view = (Spinner)findViewById(R.id.alb_view);
        art_view = (Spinner)findViewById(R.id.art_view);
        change_tabs_t=(TextView)findViewById(R.id.choose_tabs_t);
        all_song=(TextView)findViewById(R.id.all_song);
        album=(TextView)findViewById(R.id.album);
        artist=(TextView)findViewById(R.id.artist);
        playlist=(TextView)findViewById(R.id.playlist);
        folder=(TextView)findViewById(R.id.folder);
        genre=(TextView)findViewById(R.id.genre);
        folder_text = (TextView)findViewById(R.id.folder_text);
        al=(TextView)findViewById(R.id.al);
        als=(TextView)findViewById(R.id.als);
        alv=(TextView)findViewById(R.id.alv);
        ar=(TextView)findViewById(R.id.ar);
        ars=(TextView)findViewById(R.id.ars);
        arv=(TextView)findViewById(R.id.arv);
        all=(TextView)findViewById(R.id.all);
        alls=(TextView)findViewById(R.id.alls);
        splash_text=(TextView)findViewById(R.id.splash_text);
        splash_switch=(CheckBox)findViewById(R.id.splash_switch);
        splash_screen_rel=(RelativeLayout)findViewById(R.id.splash_screen);


        // grid_get reads the "grid" file and grid_get2 the "isgrid" file; both are final because
        // the listeners below capture the names.
        final SharedPreferences grid_get = getSharedPreferences(GRID, Context.MODE_PRIVATE);
        final SharedPreferences grid_get2 = getSharedPreferences(IS_GRID, Context.MODE_PRIVATE);
        // Defaults are true, so with nothing stored all six tabs show as checked.
        allsongc.setChecked(grid_get.getBoolean("1",true));
        albumc.setChecked(grid_get.getBoolean("2",true));
        artistc.setChecked(grid_get.getBoolean("3",true));
        playlistc.setChecked(grid_get.getBoolean("4",true));
        genrec.setChecked(grid_get.getBoolean("5",true));
        folderc.setChecked(grid_get.getBoolean("6",true));

        allsongc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each tab checkbox writes only its own key, with a blocking commit, so the value
                // is on disk before the handler returns.
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("1",isChecked);
                put.commit();
            }
        });
        albumc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("2",isChecked);
                put.commit();
            }
        });
        artistc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("3",isChecked);
                put.commit();
            }
        });
        playlistc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("4",isChecked);
                put.commit();
            }
        });
        genrec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("5",isChecked);
                put.commit();
            }
        });
        folderc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                put.putBoolean("6",isChecked);
                put.commit();
            }
        });


        //Albums grid type


        ArrayAdapter<String> typealb = new ArrayAdapter<>(SettingsFrag.this,android.R.layout.simple_spinner_item,alb_spinner);
        // Each spinner needs its adapter before setSelection, or the selection index has nothing
        // to point at.
        typealb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        alb_view.setAdapter(typealb);


        ArrayAdapter<String> typeart = new ArrayAdapter<>(SettingsFrag.this,android.R.layout.simple_spinner_item,art_spinner);
        typeart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        art_view.setAdapter(typeart);

        // The album view reads "grid" from IS_GRID with default true, so a fresh install shows
        // Grid View (index 0).
        if (grid_get2.getBoolean("grid",true)){
            alb_view.setSelection(0);
        } else {
            alb_view.setSelection(1);
        }
        // The artist view reads "grid" from the "grid" file with default false, so a fresh install
        // shows List View (index 0); true selects Cut View.
        if (grid_get.getBoolean("grid",false)){
            art_view.setSelection(1);
        } else {
            art_view.setSelection(0);
        }

        // Listener attached after the initial setSelection, so its first call reports the loaded
        // choice and writes it back unchanged.
        alb_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Child 0 of a Spinner is the view showing the current item; it is recoloured
                    // here because the built-in item layout uses the default colour.
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        if (isdark){
                            selectedText.setTextColor(Color.WHITE);
                        }else {
                            selectedText.setTextColor(Color.BLACK);
                        }
                    }

                    assert selectedText != null;
                    // Decides by the shown text, not by position: "Grid View" stores grid true,
                    // anything else stores false, and "idd" always gets the position, e.g. Story
                    // View gives grid false, idd 1.
                    if (selectedText.getText().toString().equals("Grid View")){
                        SharedPreferences.Editor put = getSharedPreferences(IS_GRID, Context.MODE_PRIVATE).edit();
                        put.putBoolean("grid",true);
                        put.putInt("idd", position);
                        al_grid = true;
                        put.commit();
                    } else {
                        SharedPreferences.Editor put = getSharedPreferences(IS_GRID, Context.MODE_PRIVATE).edit();
                        put.putBoolean("grid",false);
                        put.putInt("idd", position);
                        put.commit();
                        al_grid = false;

                    }

                }catch (Exception e){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        art_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same recolouring as the album view, using the same isdark value.
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        if (isdark){
                            selectedText.setTextColor(Color.WHITE);
                        }else {
                            selectedText.setTextColor(Color.BLACK);
                        }
                    }

                    assert selectedText != null;
                    // "List View" stores grid false and the other label stores true, the same
                    // meaning the initial preselection reads back.
                    if (selectedText.getText().toString().equals("List View")){
                        SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                        put.putBoolean("grid",false);
                        put.putInt("idd", position);
                        ar_grid = true;
                        put.commit();
                    } else {
                        SharedPreferences.Editor put = getSharedPreferences(GRID, Context.MODE_PRIVATE).edit();
                        put.putBoolean("grid",true);
                        put.putInt("idd", position);
                        ar_grid = false;
                        put.commit();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The three sort spinners share the platform spinner layouts; each adapter's positions
        // follow the order of its label list.
        ArrayAdapter<String> typeadap = new ArrayAdapter<>(SettingsFrag.this,android.R.layout.simple_spinner_item,songs_sort);
        typeadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_all.setAdapter(typeadap);

        ArrayAdapter<String> typeadap2 = new ArrayAdapter<>(SettingsFrag.this,android.R.layout.simple_spinner_item,album_sort);
        typeadap2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_al.setAdapter(typeadap2);

        ArrayAdapter<String> typeadap3 = new ArrayAdapter<>(SettingsFrag.this,android.R.layout.simple_spinner_item,artist_sort);
        typeadap3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ar.setAdapter(typeadap3);


        // "fil" codes are 0 Alphabetically, 1 Duration and 2 Artist, as written by FilterDialog with
        // status 0. Any value other than 0 or 1 is shown as Artist.
        SharedPreferences filterPrefs = getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        // Missing key defaults to 0, so a fresh install shows Alphabetically.
        int filterCode = filterPrefs.getInt("fil", 0);
        if (filterCode == 0) {
            filter_tag.setText("Alphabetically");

        } else if (filterCode == 1) {
            filter_tag.setText("Duration");

        } else{
            filter_tag.setText("Artist");

        }

        //Language from default preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // These are the language codes FilterDialog writes with status 2. A code outside these five
        // leaves the label as the layout set it.
        String lang = sharedPreferences.getString("language", "en");
        // Logs the stored language code under the tag "LANGUAGE" each time the screen opens.
        Log.d("LANGUAGE",lang);
        switch (lang) {
            case "en":
                filter_tag2.setText("English");
                break;
            case "es":
                filter_tag2.setText("Español");
                break;
            case "tr":
                filter_tag2.setText("Türk");
                break;
            case "de":
                filter_tag2.setText("Deutsche");
                break;
            case "ru":
                filter_tag2.setText("русский");
                break;
        }


        // This row's target needs the draw-over-apps permission: from Android M on it is checked
        // at runtime, and when it is missing the system screen for this package opens instead of
        // Chitrakelsa.
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(SettingsFrag.this)) {
                        // The "package:" URI makes the system settings screen open directly on
                        // this app's entry.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE23);
                    } else {
                        startActivity(new Intent(SettingsFrag.this, Chitrakelsa.class));
                    }
                } else {
                    startActivity(new Intent(SettingsFrag.this, Chitrakelsa.class));
                }

            }
        });

        // Status 2 opens the language picker.
        change_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog f = new FilterDialog(SettingsFrag.this,2);
                f.show();
            }
        });

        // Status 0 opens the track filter picker.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog f = new FilterDialog(SettingsFrag.this,0);
                f.show();

            }
        });

        // Status 1 is not handled by name; it falls into FilterDialog's last branch, the theme
        // picker.
        change_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog f = new FilterDialog(SettingsFrag.this,1);
                f.show();
            }
        });

        // These haptic and label views must be bound here, before the theme block below colours
        // them.
        checkBox = (CheckBox)findViewById(R.id.checkBox);
        auto_sw = (CheckBox)findViewById(R.id.auto_sw);
        seekBar = (SeekBar)findViewById(R.id.dsds);
        secs = (TextView)findViewById(R.id.timee);
        fd= (TextView)findViewById(R.id.fd);
        ss= (TextView)findViewById(R.id.ss);
        edge= (TextView)findViewById(R.id.one);
        dt= (TextView)findViewById(R.id.dt);
        ct= (TextView)findViewById(R.id.ct);
        cl= (TextView)findViewById(R.id.cl);
        change_time= (TextView)findViewById(R.id.cth);

        // The "dark" default is true, so without a stored choice the screen uses the dark colours.
        SharedPreferences get = getSharedPreferences("DARK", Context.MODE_PRIVATE);
        isdark = get.getBoolean("dark",true);

        // The dark branch mostly changes text colours and ripple backgrounds; only the light
        // branch also swaps the seek bar drawables and gives auto_change and haptic plain white
        // backgrounds.
        if (get.getBoolean("dark",true)){
            theme.setText("Dark Theme");
            // SRC_ATOP with the spinner background tints its drop-down arrow to contrast with the
            // page.
            spinner_al.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            spinner_ar.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            spinner_all.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            art_view.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            alb_view.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            main.setBackgroundColor(getResources().getColor(R.color.black));
            edge.setTextColor(getResources().getColor(R.color.white));
            fd.setTextColor(getResources().getColor(R.color.white));
            ss.setTextColor(getResources().getColor(R.color.white_gg));
            secs.setTextColor(getResources().getColor(R.color.white_gg));
            filter_tag.setTextColor(getResources().getColor(R.color.white_ggg));
            theme.setTextColor(getResources().getColor(R.color.white_ggg));
            change_theme.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            change_l.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            filter_tag2.setTextColor(getResources().getColor(R.color.white_ggg));
            cl.setTextColor(getResources().getColor(R.color.white));
            rippleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            filter.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            now_playing_rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            ct.setTextColor(getResources().getColor(R.color.white));
            change_time.setTextColor(getResources().getColor(R.color.white));
            splash_screen_rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            folder_setting.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            dt.setTextColor(getResources().getColor(R.color.white));
            change_tabs_t.setTextColor(getResources().getColor(R.color.white));
            all_song.setTextColor(getResources().getColor(R.color.white));
            album.setTextColor(getResources().getColor(R.color.white));
            artist.setTextColor(getResources().getColor(R.color.white));
            playlist.setTextColor(getResources().getColor(R.color.white));
            genre.setTextColor(getResources().getColor(R.color.white));
            folder.setTextColor(getResources().getColor(R.color.white));
            al.setTextColor(getResources().getColor(R.color.white));
            als.setTextColor(getResources().getColor(R.color.white));
            alv.setTextColor(getResources().getColor(R.color.white));
            ar.setTextColor(getResources().getColor(R.color.white));
            arv.setTextColor(getResources().getColor(R.color.white));
            ars.setTextColor(getResources().getColor(R.color.white));
            all.setTextColor(getResources().getColor(R.color.white));
            alls.setTextColor(getResources().getColor(R.color.white));
            now_one.setTextColor(getResources().getColor(R.color.white));
            splash_text.setTextColor(getResources().getColor(R.color.white));
            folder_text.setTextColor(getResources().getColor(R.color.white));


        }else {
            spinner_al.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            spinner_ar.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            spinner_all.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            art_view.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            alb_view.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            theme.setText("Light Theme");
            theme.setTextColor(getResources().getColor(R.color.black_gg));
            ct.setTextColor(getResources().getColor(R.color.black));
            // On API 16 and later the toolbar background set from the theme file further down
            // replaces this one.
            toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_color2));
            seekBar.setThumb(getResources().getDrawable(R.drawable.thumb2));
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2));
            change_theme.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            dt.setTextColor(getResources().getColor(R.color.black));
            edge.setTextColor(getResources().getColor(R.color.black));
            fd.setTextColor(getResources().getColor(R.color.black));
            ss.setTextColor(getResources().getColor(R.color.black_gg));
            secs.setTextColor(getResources().getColor(R.color.black_gg));
            filter_tag.setTextColor(getResources().getColor(R.color.black_gg));
            main.setBackgroundColor(getResources().getColor(R.color.white));
            rippleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            now_playing_rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            filter.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            change_l.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            filter_tag2.setTextColor(getResources().getColor(R.color.black_gg));
            cl.setTextColor(getResources().getColor(R.color.black));
            change_time.setTextColor(getResources().getColor(R.color.black));
            auto_change.setBackgroundColor(getResources().getColor(R.color.white));
            haptic.setBackgroundColor(getResources().getColor(R.color.white));
            splash_screen_rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            folder_setting.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_white));
            change_tabs_t.setTextColor(getResources().getColor(R.color.black));
            all_song.setTextColor(getResources().getColor(R.color.black));
            album.setTextColor(getResources().getColor(R.color.black));
            artist.setTextColor(getResources().getColor(R.color.black));
            playlist.setTextColor(getResources().getColor(R.color.black));
            genre.setTextColor(getResources().getColor(R.color.black));
            folder.setTextColor(getResources().getColor(R.color.black));
            al.setTextColor(getResources().getColor(R.color.black));
            als.setTextColor(getResources().getColor(R.color.black));
            alv.setTextColor(getResources().getColor(R.color.black));
            ar.setTextColor(getResources().getColor(R.color.black));
            arv.setTextColor(getResources().getColor(R.color.black));
            ars.setTextColor(getResources().getColor(R.color.black));
            all.setTextColor(getResources().getColor(R.color.black));
            alls.setTextColor(getResources().getColor(R.color.black));
            now_one.setTextColor(getResources().getColor(R.color.black));
            splash_text.setTextColor(getResources().getColor(R.color.black));
            folder_text.setTextColor(getResources().getColor(R.color.black));

        }


        // Default true, so the splash switch starts checked when nothing is stored.
        final SharedPreferences splash = getSharedPreferences("splash",MODE_PRIVATE);
        if (splash.getBoolean("splash",true)){
            splash_switch.setChecked(true);
        }else {
            splash_switch.setChecked(false);
        }

        splash_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state with a blocking commit; both branches write the same key.
                SharedPreferences.Editor splash_put = getSharedPreferences("splash",Context.MODE_PRIVATE).edit();
                if (isChecked){
                    splash_put.putBoolean("splash",true);
                    splash_put.commit();
                }else {
                    splash_put.putBoolean("splash",false);
                    splash_put.commit();
                }

            }
        });




        //Getting All Sorting Settings

        SharedPreferences get_al = getSharedPreferences(ALORDER,Context.MODE_PRIVATE);
        // The defaults are the position-0 clauses, so a fresh install shows A-Z on all three sort
        // spinners.
        spinner_all.setSelection(getItemPosition(get_al.getString("order","title_key"),"song"));

        SharedPreferences get_alb = getSharedPreferences(ALBORDER,Context.MODE_PRIVATE);
        spinner_al.setSelection(getItemPosition(get_alb.getString("order","album_key"),"album"));

        SharedPreferences get_ar = getSharedPreferences(ARORDER,Context.MODE_PRIVATE);
        spinner_ar.setSelection(getItemPosition(get_ar.getString("order","artist_key"),"artist"));




        // The album sort listener is attached after setSelection, so its first call repeats the
        // loaded position and commits the same clause again.
        spinner_al.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                   if (isdark){
                       selectedText.setTextColor(Color.WHITE);
                   }else {
                       selectedText.setTextColor(Color.BLACK);
                   }
                }
                al_s =true;
                SharedPreferences.Editor put = getSharedPreferences(ALBORDER, Context.MODE_PRIVATE).edit();
                // Position to clause, the reverse of getItemPosition's album table: for example
                // position 4 writes "numsongs DESC", which maps back to 4 the next time the screen
                // opens. A position with no case writes nothing, and the editor is dropped without
                // commit.
                switch (position) {
                    case 0:
                        put.putString("order", MediaStore.Audio.Albums.ALBUM_KEY);//album alphabetical
                        put.commit();
                        break;

                    case 1:
                        put.putString("order", MediaStore.Audio.Albums.ALBUM_KEY + " DESC");//album reverse alphabetical
                        put.commit();
                        break;

                    case 2:
                        put.putString("order", MediaStore.Audio.Albums.FIRST_YEAR + " DESC");//year
                        put.commit();
                        break;
                    case 3:
                        put.putString("order", MediaStore.Audio.Albums.ARTIST);//artist
                        put.commit();
                        break;
                    case 4:
                        put.putString("order", MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC");//Number of tracks
                        put.commit();
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Song sort listener; it works like the album one, with a six-entry switch.
        spinner_all.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    if (isdark){
                        selectedText.setTextColor(Color.WHITE);
                    }else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                }
                all_s=true;
                SharedPreferences.Editor put = getSharedPreferences(ALORDER, Context.MODE_PRIVATE).edit();
                // Example: position 5 writes "duration DESC", which getItemPosition's song table
                // places at index 5.
                switch (position){
                    case 0:
                        put.putString("order", MediaStore.Audio.Media.TITLE_KEY);//song alphabetical
                        put.commit();
                        break;

                    case 1:
                        put.putString("order", MediaStore.Audio.Media.TITLE_KEY + " DESC");//song reverse alphabetical
                        put.commit();
                        break;

                    case 2:
                        put.putString("order", MediaStore.Audio.Media.YEAR + " DESC");//year
                        put.commit();
                        break;
                    case 3:
                        put.putString("order", MediaStore.Audio.Media.ARTIST);//artist
                        put.commit();
                        break;
                    case 4:
                        put.putString("order", MediaStore.Audio.Media.ALBUM);//album
                        put.commit();
                        break;
                    case 5:
                        put.putString("order", MediaStore.Audio.Media.DURATION + " DESC");//duration
                        put.commit();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Artist sort listener; four cases, matching artist_sort.
        spinner_ar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    if (isdark){
                        selectedText.setTextColor(Color.WHITE);
                    }else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                }
                ar_s =true;
                SharedPreferences.Editor put = getSharedPreferences(ARORDER, Context.MODE_PRIVATE).edit();
                // Example: position 3 writes "number_of_albums DESC", which maps back to index 3.
                switch (position){
                    case 0:
                        put.putString("order", MediaStore.Audio.Artists.ARTIST_KEY);//Artist alphabetical
                        put.commit();
                        break;

                    case 1:
                        put.putString("order", MediaStore.Audio.Artists.ARTIST_KEY + " DESC");//artist reverse alphabetical
                        put.commit();
                        break;

                    case 2:
                        put.putString("order", MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC");//number of tracks
                        put.commit();
                        break;
                    case 3:
                        put.putString("order", MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + " DESC");//number of albums
                        put.commit();
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The stored int is used directly as a drawable resource id; with nothing stored the
        // toolbar uses change_time.
        final SharedPreferences put = getSharedPreferences(THEME, MODE_PRIVATE);
        // View.setBackground exists only from API 16, so older devices keep the toolbar background
        // set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(getResources().getDrawable(put.getInt("theme", R.drawable.change_time)));
        }

        final SharedPreferences hapticPrefs = getSharedPreferences(MY_PREFS_NAME,MODE_PRIVATE);

        // A disabled haptic switch also disables the slider, so the duration cannot change while
        // vibration is off.
        if (hapticPrefs.getBoolean("vi",true)){
            checkBox.setChecked(true);
            seekBar.setEnabled(true);
        }else {
            checkBox.setChecked(false);
            seekBar.setEnabled(false);
        }
        // The label shows the stored value with an "ms" suffix; the slider range is 0..50 and the
        // progress is set before the slider listener exists, so loading does not write "va" back.
        secs.setText(hapticPrefs.getInt("va",50)+"ms");
        seekBar.setMax(50);
        seekBar.setProgress(hapticPrefs.getInt("va",50));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One commit writes the flag after the slider state has been updated to match it.
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE).edit();
                if (isChecked){
                    editor.putBoolean("vi",true);
                    seekBar.setEnabled(true);
                }else {
                    editor.putBoolean("vi",false);
                    seekBar.setEnabled(false);
                }
                editor.commit();

            }
        });

        final SharedPreferences get_auto = getSharedPreferences(AUTO_SW,MODE_PRIVATE);
        // "auto" defaults to false, so this switch starts unchecked.
        if (get_auto.getBoolean("auto",false)){
            auto_sw.setChecked(true);
        }else{
            auto_sw.setChecked(false);
        }


        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the switch state under "auto" with a blocking commit.
                SharedPreferences.Editor auto = getSharedPreferences(AUTO_SW,Context.MODE_PRIVATE).edit();
                if (isChecked){
                    auto.putBoolean("auto",true);

                }else{
                    auto.putBoolean("auto",false);

                }
                auto.commit();

            }
        });

        now_playing_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog that chooses the now-playing layout; this screen reads none of
                // its result.
                NowPlayingSelectDialog dialog = new NowPlayingSelectDialog(SettingsFrag.this);
                dialog.show();
            }
        });

        folder_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that excludes folders; this activity stays underneath in the
                // back stack.
                startActivity(new Intent(SettingsFrag.this, FolderExcludeActivity.class));
            }
        });
        // Attached after the initial setProgress, so it fires only on later changes; the label and
        // "va" are both updated on every step of a drag, each with a blocking commit.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE).edit();
                secs.setText(progress+"ms");
                editor.putInt("va",progress);
                editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onPause() {
        // The lifecycle overrides only call super; no state needs saving here because every change
        // was committed as it was made.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One dialog class serves three pickers, chosen by status: 0 track filter, 2 language, and any
     * other value theme. The fields artist, alpha and duration are bound to different views for
     * each layout. The handlers write through the outer activity's preferences and views.
     */
    public class FilterDialog extends Dialog  {
        /**
         * Kept from the constructor; the handlers still reach the activity through the enclosing
         * SettingsFrag instance.
         */
        public Activity activity;
        /**
         * These three names are reused per layout: filter choices for status 0,
         * English/Spanish/Turkish for 2, dark/light for the theme picker.
         */
        private TextView artist,alpha,duration;
        public int status;
        private Button dis,gt;

        /**
         * Only stores the arguments; Dialog calls onCreate on the first show, and the layout is
         * chosen there.
         */
        public FilterDialog(Activity a,int stat) {
            super(a);
            this.activity = a;
            status = stat;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or the window throws because
            // its content is already set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (status == 0) {
                setContentView(R.layout.filter_dialog);
                artist = (TextView) findViewById(R.id.artist);
                alpha = (TextView) findViewById(R.id.alpha);
                duration = (TextView) findViewById(R.id.duration);
                // Calls like getSharedPreferences here resolve to the enclosing SettingsFrag,
                // since Dialog has no such method; each choice writes "fil" and "name", then sets
                // filter_tag so the screen updates without a reload.
                artist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = getSharedPreferences(FILTER, Context.MODE_PRIVATE).edit();
                        ed.putInt("fil", 2);
                        ed.putString("name", "Artist");
                        ed.commit();
                        filter_tag.setText("Artist");
                        dismiss();
                    }
                });
                alpha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = getSharedPreferences(FILTER, Context.MODE_PRIVATE).edit();
                        ed.putInt("fil", 0);
                        ed.putString("name", "Alphabetically");
                        ed.commit();
                        filter_tag.setText("Alphabetically");
                        dismiss();
                    }
                });
                duration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = getSharedPreferences(FILTER, Context.MODE_PRIVATE).edit();
                        ed.putInt("fil", 1);
                        ed.putString("name", "Duration");
                        ed.commit();
                        filter_tag.setText("Duration");
                        dismiss();
                    }
                });
            }
            else if (status == 2) {
                setContentView(R.layout.filter_dialog3);
                artist = (TextView) findViewById(R.id.english);
                alpha = (TextView) findViewById(R.id.spanish);
                duration = (TextView) findViewById(R.id.turkish);
                russian = (TextView) findViewById(R.id.russian);
                german = (TextView) findViewById(R.id.german);


                artist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Writes the default preferences' "language" key that onCreate reads; the
                        // toast asks the user to reopen the app because nothing on this screen
                        // reapplies the locale.
                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsFrag.this).edit();
                        sharedPreferences.putString("language", "en");
                        sharedPreferences.commit();
                        filter_tag2.setText("English");
                        Toast.makeText(SettingsFrag.this, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
                        dismiss();

                    }
                });
                alpha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps as English, with code "es".
                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsFrag.this).edit();
                        sharedPreferences.putString("language", "es");
                        sharedPreferences.commit();
                        filter_tag2.setText("Español");
                        Toast.makeText(SettingsFrag.this, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
                        dismiss();

                    }
                });
                duration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps, with code "tr".
                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsFrag.this).edit();
                        sharedPreferences.putString("language", "tr");
                        sharedPreferences.commit();
                        filter_tag2.setText("Türk");
                        Toast.makeText(SettingsFrag.this, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
                        dismiss();

                    }
                });
                german.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps, with code "de".
                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsFrag.this).edit();
                        sharedPreferences.putString("language", "de");
                        sharedPreferences.commit();
                        filter_tag2.setText("Deutsche");
                        Toast.makeText(SettingsFrag.this, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
                        dismiss();

                    }
                });
                russian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps, with code "ru".
                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsFrag.this).edit();
                        sharedPreferences.putString("language", "ru");
                        sharedPreferences.commit();
                        filter_tag2.setText("русский");
                        Toast.makeText(SettingsFrag.this, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
                        dismiss();

                    }
                });





            }
            else {
                setContentView(R.layout.filter_dialog2);
                artist = (TextView) findViewById(R.id.artist);
                alpha = (TextView) findViewById(R.id.alpha);
                artist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores dark before restarting; here finish() resolves to the settings
                        // activity, so the screen closes and MukyaAct is recreated with the new
                        // theme.
                        SharedPreferences.Editor editor = getSharedPreferences("DARK", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("dark", true);
                        editor.commit();
                        Intent i = new Intent(SettingsFrag.this, MukyaAct.class);
                        // With CLEAR_TOP, an existing MukyaAct in the task has the activities
                        // above it cleared before it gets this intent.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    }
                });
                alpha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The light choice stores dark false and also writes the light toolbar
                        // drawable into the theme file; the dark choice leaves the theme file as
                        // it is.
                        SharedPreferences.Editor editor = getSharedPreferences("DARK", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("dark", false);
                        editor.commit();
                        SharedPreferences.Editor put = getSharedPreferences(THEME, Context.MODE_PRIVATE).edit();
                        put.putInt("theme", R.drawable.change_time_l);
                        put.commit();
                        // Restarts the same way as the dark choice.
                        Intent i = new Intent(SettingsFrag.this, MukyaAct.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    }
                });
            }
        }
    }

}
