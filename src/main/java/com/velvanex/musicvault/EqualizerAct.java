/*
 * Drives a five-band equalizer screen with bass boost, virtualizer and a preset spinner, attaching
 * Equalizer, Virtualizer and BassBoost effects to the audio session of SongService's player when
 * that service runs, or to a fresh MediaPlayer otherwise. onCreate builds the views, restores the
 * on/off switch and the spinner position from SharedPreferences, then wires the listeners.
 * Selecting a spinner entry runs change(), which moves the sliders and sets the band levels
 * directly. Each band slider listener maps progress p to a level of (p - 15) * 100 millibels and
 * stores the position, so the stored positions follow the last values the listeners saw and back
 * the Custom entry. changeSpinner rebuilds the list later and relies on equalizerHandler already
 * being assigned.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners share state through the fields below and two preference files: EQUALIZER for slider
 * positions, strengths and the selected spinner index, and EQON for the switch.
 */
public class EqualizerAct extends AppCompatActivity {

    private Toolbar toolbar;
    private SwitchCompat switchCompat;
    /**
     * Built in onCreate on the chosen audio session with priority 0; calls on it are wrapped in
     * try blocks, so a failure from the audio framework is dropped and the UI still updates.
     */
    private Equalizer equalizer;
    private VerticalSeekbar eq1, eq2, eq3, eq4, eq5;
    private SeekBar bbseek, virseek;
    private Spinner reverbSpinner;
    /**
     * Band indices for the five sliders, looked up once in onCreate and used both by the slider
     * listeners and by change().
     */
    private short sixtyHertzBand, twoThirtyHertzBand, nineTenHertzBand, threeSixHertzBand, fourteenHertzBand;
    /**
     * Spinner entries in a fixed layout: ten built-ins at 0 to 9, saved names from 10, then Custom
     * last; with two saved names, for example, Custom sits at 12 and index 11 loads saved record
     * 1.
     */
    private List<String> presets = new ArrayList<>();
    /**
     * Kept as fields so the delayed selection in changeSpinner can read spinnerPosition after its
     * loop has ended.
     */
    private int index, spinnerPosition;
    private TextView textView,oneLabel,twoLabel,threeLabel,fourLabel,fiveLabel,bassBoostLabel,virtualizerLabel,presetLabel,sLabel,seLabel;
    /**
     * Assigned in onCreate and again in onOptionsItemSelected on save; changeSpinner reads it
     * without creating one.
     */
    private EqualizerHandler equalizerHandler;
    /**
     * Either the service's player or a local one; only its audio session id is used here.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Preference file for slider positions under keys 1 to 5, strengths vi and bb, the flag saved,
     * and the spinner index posii.
     */
    public static final String EQUALIZER = "equilizers";
    public static final String EQON = "eqon";
    private boolean isdark;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private View separatorView;
    private RelativeLayout main;
    String[] type = new String[1000];
    private String[] names;
    /**
     * Request code sent with the system audio effect panel intent.
     */
    private final static int REQUEST_EQ = 112;

    /**
     * Band offsets in whole steps that change() multiplies by 100 to get millibels; the Normal
     * preset stores 3 for the first band, giving 300.
     */
    private int one = 0, two = 0, three = 0, four = 0, five = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equalizer, menu);
        return true;
    }


    /**
     * The save item opens a dialog seeded with the five current slider positions; sys_eq opens the
     * system audio effect panel when one exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {
            final int minid = 0;
            equalizerHandler = new EqualizerHandler(this);
            try {
                // The dialog receives raw progress values, where 15 is flat, not the offsets, plus
                // minid 0 and the count from the freshly created handler.
                CustomDialogPlayAddClassBulk c = new CustomDialogPlayAddClassBulk(
                        EqualizerAct.this, eq1.getProgress(), eq2.getProgress(), eq3.getProgress(),
                        eq4.getProgress(), eq5.getProgress(), minid, equalizerHandler.getContactsCount());
                c.show();
                // The saved flag is written as soon as the dialog is shown, before anything is
                // confirmed in it.
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putBoolean("saved", true);
                val.commit();


            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return true;
        } else if (id == R.id.sys_eq) {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // resolveActivity guards against devices with no panel, where startActivityForResult
            // would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_EQ);
            } else {
                Toast.makeText(this, R.string.cannot_launch, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the preset list as the ten built-ins followed by saved entries and Custom, selects
     * the last saved entry, and stores that index as posii.
     */
    public void changeSpinner() {
        presets.clear();
        presets.add("Normal");
        presets.add("Classical");
        presets.add("Dance");
        presets.add("Flat");
        presets.add("Folk");
        presets.add("Heavy Metal");
        presets.add("Hip Hop");
        presets.add("Jazz");
        presets.add("Pop");
        presets.add("Rock");
        // Reads from equalizerHandler, so the field must be assigned before this runs.
        List<String> savedNames = equalizerHandler.getAllContacts();
        // The loop leaves spinnerPosition at 10 plus the saved count, e.g. 13 for three names, so
        // spinnerPosition - 1 is 12, the last saved name; with no saved names it is 9, Rock.
        for (index = 0, spinnerPosition = 10; index < savedNames.size(); index++, spinnerPosition++) {

            presets.add(savedNames.get(index));
        }
        presets.add("Custom");


        ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reverbSpinner.setAdapter(presetAdapter);
        Handler handler = new Handler();
        // The selection is posted 100 ms later on this thread's Handler instead of being set
        // straight after setAdapter.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Moving the selection to a new position fires the spinner listener, which applies
                // that entry through change() and writes posii again.
                reverbSpinner.setSelection(spinnerPosition - 1);
            }
        }, 100);
        // posii is stored at once, so it already names the pending entry even if the delayed
        // selection has not yet run.
        SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
        SharedPreferences.Editor val = sp.edit();
        val.putInt("posii", spinnerPosition - 1);
        val.commit();

    }

    /**
     * Builds the screen in a fixed order: audio session and effects first, then views and theme,
     * then the switch, the spinner, the strength listeners, the band lookups and the band
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        findViewById(R.id.mainContent).setVisibility(View.GONE);

        main = (RelativeLayout) findViewById(R.id.main_content);
        oneLabel=(TextView)findViewById(R.id.o);
        twoLabel=(TextView)findViewById(R.id.t);
        threeLabel=(TextView)findViewById(R.id.th);
        fourLabel=(TextView)findViewById(R.id.f);
        fiveLabel=(TextView)findViewById(R.id.fi);
        bassBoostLabel=(TextView)findViewById(R.id.bb);
        virtualizerLabel=(TextView)findViewById(R.id.vir);
        presetLabel=(TextView)findViewById(R.id.pre);
        separatorView = findViewById(R.id.v1);

        // The effects act on what is playing only when they share SongService's session; a null
        // from SongService.getPlayer falls back to a fresh player with no playback of its own.
        if (isMyServiceRunning(SongService.class)) {
            mediaPlayer = SongService.getPlayer();
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

        } else {
            mediaPlayer = new MediaPlayer();
            Toast.makeText(this,"Play a song to notice the effect", Toast.LENGTH_LONG).show();
        }

        // If any constructor fails on the chosen session, all three effects are rebuilt on a new
        // player's session; a failure inside the catch block is not caught and ends onCreate.
        try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            mediaPlayer = new MediaPlayer();
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        }
        eq1 = (VerticalSeekbar) findViewById(R.id.eq1);
        eq2 = (VerticalSeekbar) findViewById(R.id.eq2);
        eq3 = (VerticalSeekbar) findViewById(R.id.eq3);
        eq4 = (VerticalSeekbar) findViewById(R.id.eq4);
        eq5 = (VerticalSeekbar) findViewById(R.id.eq5);
        bbseek = (SeekBar) findViewById(R.id.bbseek);
        virseek = (SeekBar) findViewById(R.id.virseek);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        switchCompat = (SwitchCompat) findViewById(R.id.sqitchmain);
        textView = (TextView) findViewById(R.id.stat);


        SharedPreferences sharedPreferences = getSharedPreferences(EQON, MODE_PRIVATE);
        // The on flag defaults to off when it has never been written.
        boolean isOn = sharedPreferences.getBoolean("on", false);

        if (isOn) {
            switchCompat.setChecked(true);
            textView.setText("Equalizer : On");
            // The switch's listener is attached later, so the new effects are turned on here.
            try {
                equalizer.setEnabled(true);
                virtualizer.setEnabled(true);
                bassBoost.setEnabled(true);
            } catch (Exception e) {
            }

        } else {
            switchCompat.setChecked(false);
            textView.setText("Equalizer : Off");

        }

        reverbSpinner = (Spinner) findViewById(R.id.reverb_spinner);
        // Dark mode defaults to true when the DARK preference is absent; isdark keeps the value
        // for the spinner listener, which recolors the selected text.
        final SharedPreferences darkPrefs = getSharedPreferences("DARK", MODE_PRIVATE);
        isdark = darkPrefs.getBoolean("dark", true);
        if (darkPrefs.getBoolean("dark", true)) {
            reverbSpinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            textView.setTextColor(getResources().getColor(R.color.white));
            oneLabel.setTextColor(getResources().getColor(R.color.white_gg));
            twoLabel.setTextColor(getResources().getColor(R.color.white_gg));
            threeLabel.setTextColor(getResources().getColor(R.color.white_gg));
            fourLabel.setTextColor(getResources().getColor(R.color.white_gg));
            fiveLabel.setTextColor(getResources().getColor(R.color.white_gg));
            bassBoostLabel.setTextColor(getResources().getColor(R.color.white_gg));
            virtualizerLabel.setTextColor(getResources().getColor(R.color.white_gg));
           presetLabel.setTextColor(getResources().getColor(R.color.white_gg));
            main.setBackgroundColor(getResources().getColor(R.color.black));

        } else {
            reverbSpinner.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            oneLabel.setTextColor(getResources().getColor(R.color.black_gg));
            twoLabel.setTextColor(getResources().getColor(R.color.black_gg));
            threeLabel.setTextColor(getResources().getColor(R.color.black_gg));
            fourLabel.setTextColor(getResources().getColor(R.color.black_gg));
            fiveLabel.setTextColor(getResources().getColor(R.color.black_gg));
            bassBoostLabel.setTextColor(getResources().getColor(R.color.black_gg));
            virtualizerLabel.setTextColor(getResources().getColor(R.color.black_gg));
            presetLabel.setTextColor(getResources().getColor(R.color.black_gg));
            // Only the light theme swaps the band, bass and virtualizer drawables; the dark theme
            // keeps those from the layout.
            eq1.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2_dis));
            eq2.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2_dis));
            eq3.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2_dis));
            eq4.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2_dis));
            eq5.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2_dis));

            bbseek.setThumb(getResources().getDrawable(R.drawable.thumb2));
            bbseek.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2));
            virseek.setThumb(getResources().getDrawable(R.drawable.thumb2));
            virseek.setProgressDrawable(getResources().getDrawable(R.drawable.progress_hori2));


            main.setBackgroundColor(getResources().getColor(R.color.white));

        }

        // The theme preference holds a drawable resource id for the toolbar background, falling
        // back to change_time; setBackground needs API 16, hence the version check.
        SharedPreferences sr = getSharedPreferences("theme", MODE_PRIVATE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(getResources().getDrawable(sr.getInt("theme", R.drawable.change_time)));
        }

        // Hide the thumbs of the vertical band sliders
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // mutate() gives each slider its own thumb drawable state, so alpha 0 here does not
            // reach other views sharing that drawable.
            eq1.getThumb().mutate().setAlpha(0);
            eq2.getThumb().mutate().setAlpha(0);
            eq3.getThumb().mutate().setAlpha(0);
            eq4.getThumb().mutate().setAlpha(0);
            eq5.getThumb().mutate().setAlpha(0);

        }


        // Supplies the saved preset names read below, and is the instance changeSpinner reads
        // later.
        equalizerHandler = new EqualizerHandler(EqualizerAct.this);

        // The listener is attached after the switch has been restored from preferences, so
        // restoring it does not rewrite "on"; the restore turns the effects on itself.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle persists the flag with commit, which writes synchronously, then
                // enables or disables all three effects together.
                if (isChecked) {
                    SharedPreferences sp = getSharedPreferences(EQON, MODE_PRIVATE);
                    SharedPreferences.Editor val = sp.edit();
                    val.putBoolean("on", true);
                    val.commit();
                    textView.setText("Equalizer : On");
                    try {
                        equalizer.setEnabled(true);
                        virtualizer.setEnabled(true);
                        bassBoost.setEnabled(true);
                    } catch (Exception e) {
                    }
                } else {
                    SharedPreferences sp = getSharedPreferences(EQON, MODE_PRIVATE);
                    SharedPreferences.Editor val = sp.edit();
                    val.putBoolean("on", false);
                    val.commit();
                    textView.setText("Equalizer : Off");
                    try {
                        equalizer.setEnabled(false);
                        virtualizer.setEnabled(false);
                        bassBoost.setEnabled(false);
                    } catch (Exception e) {
                    }

                }
            }
        });


        // Same layout as changeSpinner: built-ins 0 to 9, saved names, then Custom, which change()
        // and the listeners find with indexOf.
        presets.clear();
        presets.add("Normal");
        presets.add("Classical");
        presets.add("Dance");
        presets.add("Flat");
        presets.add("Folk");
        presets.add("Heavy Metal");
        presets.add("Hip Hop");
        presets.add("Jazz");
        presets.add("Pop");
        presets.add("Rock");


        List<String> savedNames = equalizerHandler.getAllContacts();

        for (int i = 0; i < savedNames.size(); i++) {
            presets.add(savedNames.get(i));

        }

        presets.add("Custom");


        ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reverbSpinner.setAdapter(presetAdapter);

        SharedPreferences equalizerPrefs = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
        // posii is a plain position defaulting to 0, Normal, and is applied before the listener
        // below is attached; it refers to whatever entry the rebuilt list now holds at that
        // position.
        int savedPosition = equalizerPrefs.getInt("posii", 0);
        reverbSpinner.setSelection(savedPosition);


        reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getChildAt(0) is the spinner's displayed selection view, which can be null
                // before layout, hence the check.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                if (selectedText != null) {
                    // Change the text color
                    if (isdark)
                        selectedText.setTextColor(Color.WHITE);
                    else
                        selectedText.setTextColor(Color.BLACK);
                }
                // change(i) moves the sliders, whose listeners each store the Custom index as
                // posii; writing posii = i only after change returns makes the selected entry the
                // one that stays stored.
                change(i);
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("posii", i);
                val.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // 1000 matches the 0 to 1000 strength range of Virtualizer and BassBoost, so progress is
        // passed straight through as a short.
        bbseek.setMax(1000);
        virseek.setMax(1000);


        // The virtualizer listener stores only vi and, unlike the bass listener, leaves posii
        // unchanged.
        virseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    // Any exception from setStrength is dropped while vi is still stored below, so
                    // the saved value can differ from what the effect holds.
                    virtualizer.setStrength((short) i);
                } catch (Exception e) {

                }
                Log.d("HERE", "ERROR3");
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("vi", i);
                val.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        bbseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    // Bass strength is stored as bb and posii moves to Custom, so moving this
                    // slider marks the selection as custom although presets never set bass
                    // themselves.
                    bassBoost.setStrength((short) i);
                } catch (Exception e) {
                }

                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("bb", i);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });


        // getBand takes milliHertz, so 60000 is 60 Hz and 14000000 is 14 kHz; it returns the index
        // of the band containing that frequency, and two lookups can land on the same band.
        sixtyHertzBand = equalizer.getBand(60000);
        twoThirtyHertzBand = equalizer.getBand(230000);
        nineTenHertzBand = equalizer.getBand(910000);
        threeSixHertzBand = equalizer.getBand(3600000);
        fourteenHertzBand = equalizer.getBand(14000000);


        eq1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vibrates 30 ms on every change, including programmatic ones from change(), since
                // fromUser is not checked.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
                // Progress 15 is flat: progress 20 gives value 5 and a level of 500 millibels, and
                // progress 0 gives -1500.
                int value = progress - 15;
                try {
                    // A rejected level and any other failure are ignored; the position is still
                    // saved below.
                    equalizer.setBandLevel(sixtyHertzBand, (short) (value * 100));

                } catch (IllegalArgumentException e) {

                } catch (Exception e) {
                }

                // Every change, including those change() makes while applying a preset, overwrites
                // key 1 and sets posii to Custom, so Custom later restores the last positions
                // applied by any route.
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("1", progress);
                val.putBoolean("status", false);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping and storage as the first band, for the 230 Hz band under key 2.
        eq2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
                int value = progress - 15;
                try {
                    equalizer.setBandLevel(twoThirtyHertzBand, (short) (value * 100));
                } catch (IllegalArgumentException e) {

                } catch (Exception e) {
                }

                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("2", progress);
                val.putBoolean("status", false);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same as the other bands for key 3; computing the offset before vibrating makes no
        // difference to the result.
        eq3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int value = progress - 15;
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
                try {
                    equalizer.setBandLevel(nineTenHertzBand, (short) (value * 100));
                } catch (IllegalArgumentException e) {

                } catch (Exception e) {
                }

                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("3", progress);
                val.putBoolean("status", false);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Fourth band under key 4, using the same progress - 15 mapping.
        eq4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress - 15;
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
                try {
                    equalizer.setBandLevel(threeSixHertzBand, (short) (value * 100));
                } catch (IllegalArgumentException e) {

                } catch (Exception e) {
                }

                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("4", progress);
                val.putBoolean("status", false);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Fifth band under key 5; Classical, for example, sets progress 19, storing 19 and a level
        // of 400 millibels.
        eq5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress - 15;
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);

                try {
                    equalizer.setBandLevel(fourteenHertzBand, (short) (value * 100));
                } catch (IllegalArgumentException e) {

                } catch (Exception e) {
                }
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                SharedPreferences.Editor val = sp.edit();
                val.putInt("5", progress);
                val.putBoolean("status", false);
                val.putInt("posii", presets.indexOf("Custom"));
                val.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Log.d("HERE", "ERROR6");


    }


    /**
     * Applies spinner entry i: built-ins come from the switch table, Custom from stored positions,
     * and saved entries from EqualizerStateHandler record i - 10; then it sets all five band
     * levels directly and restores the strength sliders.
     */
    public void change(int i) {
        // Resetting to 0 makes the following setProgress a real change, since SeekBar skips the
        // listener when progress is unchanged. A target of 0 then fires nothing. Custom is not
        // reset: its positions are read back from the preferences that the reset would overwrite.
        if (i != presets.indexOf("Custom")) {
            eq1.setProgress(0);
            eq2.setProgress(0);
            eq3.setProgress(0);
            eq4.setProgress(0);
            eq5.setProgress(0);
        }

        // The offsets set in each case are what the direct setBandLevel calls below apply, and
        // those calls run after the listeners, so they decide the final level; Heavy Metal's third
        // band, slider 24 with offset 9, gives 900 millibels.
        if (i < 10)
            switch (i) {
                case 0:
                    eq1.setProgress(18);
                    eq2.setProgress(15);
                    eq3.setProgress(15);
                    eq4.setProgress(15);
                    eq5.setProgress(18);
                    one = 3;
                    two = 0;
                    three = 0;
                    four = 0;
                    five = 3;
                    break;
                case 1:
                    eq1.setProgress(20);
                    eq2.setProgress(18);
                    eq3.setProgress(14);
                    eq4.setProgress(19);
                    eq5.setProgress(19);
                    one = 5;
                    two = 3;
                    three = -2;
                    four = 4;
                    five = 4;
                    break;
                case 2:

                    eq1.setProgress(21);
                    eq2.setProgress(15);
                    eq3.setProgress(17);
                    eq4.setProgress(13);
                    eq5.setProgress(16);
                    one = 6;
                    two = 0;
                    three = 2;
                    four = -2;
                    five = 1;
                    break;
                case 3:
                    eq1.setProgress(15);
                    eq2.setProgress(15);
                    eq3.setProgress(15);
                    eq4.setProgress(15);
                    eq5.setProgress(15);
                    one = 0;
                    two = 0;
                    three = 0;
                    four = 0;
                    five = 0;
                    break;
                case 4:
                    eq1.setProgress(17);
                    eq2.setProgress(15);
                    eq3.setProgress(15);
                    eq4.setProgress(17);
                    eq5.setProgress(14);
                    one = 2;
                    two = 0;
                    three = 0;
                    four = 2;
                    five = -1;
                    break;
                case 5:
                    eq1.setProgress(19);
                    eq2.setProgress(16);
                    eq3.setProgress(24);
                    eq4.setProgress(18);
                    eq5.setProgress(15);
                    one = 4;
                    two = 1;
                    three = 9;
                    four = 3;
                    five = 0;
                    break;
                case 6:

                    eq1.setProgress(20);
                    eq2.setProgress(18);
                    eq3.setProgress(15);
                    eq4.setProgress(16);
                    eq5.setProgress(18);
                    one = 5;
                    two = 3;
                    three = 0;
                    four = 1;
                    five = 3;
                    break;
                case 7:
                    eq1.setProgress(19);
                    eq2.setProgress(17);
                    eq3.setProgress(13);
                    eq4.setProgress(17);
                    eq5.setProgress(20);

                    one = 4;
                    two = 2;
                    three = -2;
                    four = 2;
                    five = 5;
                    break;
                case 8:
                    eq1.setProgress(14);
                    eq2.setProgress(17);
                    eq3.setProgress(20);
                    eq4.setProgress(16);
                    eq5.setProgress(13);
                    one = -1;
                    two = 2;
                    three = 5;
                    four = 1;
                    five = -2;
                    break;
                case 9:
                    eq1.setProgress(20);
                    eq2.setProgress(18);
                    eq3.setProgress(14);
                    eq4.setProgress(18);
                    eq5.setProgress(20);
                    one = 5;
                    two = 3;
                    three = -1;
                    four = 3;
                    five = 5;
                    break;


            }
        else {
            // Keys never written fall back to 15, so a fresh Custom selection is flat on every
            // band.
            if (i == presets.indexOf("Custom")) {
                SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
                eq1.setProgress(sp.getInt("1", 15));
                eq2.setProgress(sp.getInt("2", 15));
                eq3.setProgress(sp.getInt("3", 15));
                eq4.setProgress(sp.getInt("4", 15));
                eq5.setProgress(sp.getInt("5", 15));
                one = sp.getInt("1", 15) - 15;
                two = sp.getInt("2", 15) - 15;
                three = sp.getInt("3", 15) - 15;
                four = sp.getInt("4", 15) - 15;
                five = sp.getInt("5", 15) - 15;
            } else {
                // Saved entries start at spinner index 10, so i - 10 is the record position passed
                // to getContact; its five getters hold slider positions, not offsets.
                EqualizerStateHandler db = new EqualizerStateHandler(EqualizerAct.this);
                EqualizerList savedPreset = db.getContact(i - 10);
                eq1.setProgress(savedPreset.getO());
                eq2.setProgress(savedPreset.getT());
                eq3.setProgress(savedPreset.getTh());
                eq4.setProgress(savedPreset.getFo());
                eq5.setProgress(savedPreset.getFi());
                one = savedPreset.getO() - 15;
                two = savedPreset.getT() - 15;
                three = savedPreset.getTh() - 15;
                four = savedPreset.getFo() - 15;
                five = savedPreset.getFi() - 15;
            }
        }

        // Setting levels directly covers cases where setProgress fires no listener, such as a
        // target equal to the current position or 0 right after the reset; one exception here
        // skips every later call in the block, including the strength restore.
        try {
            equalizer.setBandLevel(sixtyHertzBand, (short) (one * 100));
            equalizer.setBandLevel(twoThirtyHertzBand, (short) (two * 100));
            equalizer.setBandLevel(nineTenHertzBand, (short) (three * 100));
            equalizer.setBandLevel(threeSixHertzBand, (short) (four * 100));
            equalizer.setBandLevel(fourteenHertzBand, (short) (five * 100));

            // Restoring vi and bb moves the strength sliders, and when a value changes their
            // listeners reapply the strength; the bass listener's posii write is replaced by the
            // spinner listener's write after change returns.
            SharedPreferences sp = getSharedPreferences(EQUALIZER, MODE_PRIVATE);
            int strength = sp.getInt("vi", 0);
            virseek.setProgress(strength);
            strength = sp.getInt("bb", 0);
            bbseek.setProgress(strength);

        } catch (IllegalArgumentException e) {

        } catch (Exception e) {
        }

    }

    /**
     * Scans the running services for one whose class name equals serviceClass's name; only that
     * name is compared, not the package that runs it.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
