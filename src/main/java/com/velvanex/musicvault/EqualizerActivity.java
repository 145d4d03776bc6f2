/*
 * Drives an equalizer screen that applies five band gains, a bass boost and a virtualizer to one
 * audio session: SongService's player if the service is running and has one, otherwise a new
 * MediaPlayer. onCreate finds the views, applies the theme, builds the effects and restores the
 * on/off switch. It then fills the preset menu and restores either saved custom slider positions
 * or the last chosen preset, and pushes those positions to the effects. Slider listeners are
 * registered only after that. Band sliders store a position where 15 means 0 dB and each step is 1
 * dB. onDestroy saves custom positions to the "equilizers" preferences and hands the effect
 * objects to SongService.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {

    private RelativeLayout mainContent;
    private View separationView;
    public TextView sixtyHertzText,twoThirtyHertzText,nineTenHertzText,threeSixHertzText,fourteenHertzText;
    public TextView bassBoostText,virtualizerText,activityTitle,presetSelected;
    private Switch eqSwitch;

    Equalizer equalizer;
    Virtualizer virtualizer;
    BassBoost bassBoost;

    private ImageButton backButton;
    private LinearLayout presetLayout;
    public ImageView savePreset,presetIcon;

    private MediaPlayer mediaPlayer;

    VerticalSeekbar sixtyHertzSeek,twoThirtyHertzSeek,nineTenHertzSeek,threeSixHertzSeek,fourteenHertzSeek;
    private SeekBar bassBoostSeek,virtualizerSeek;

    public PopupMenu presetMenu;
    /**
     * Names in menu order: ten built-ins first, then stored presets, so an index here is the pos
     * that applyPreset takes.
     */
    List<String> presetNames = new ArrayList<>();

    EqualizerHandler presetStore;

    /**
     * Gains in whole decibels, equal to the band slider position minus 15; applyPreset multiplies
     * them by 100 to get millibels.
     */
    private int sixtyGain =0, twoThirtyGain = 0, nineTenGain = 0, threeSixGain = 0, fourteenGain = 0;

    /**
     * Effect band indices found by frequency in onCreate; every setBandLevel call goes through
     * these rather than fixed numbers.
     */
    short sixtyBand,twoThirtyBand,nineTenBand,threeSixBand,fourteenBand;

    /**
     * Reads the "dark" flag from the "DARK" preferences, which defaults to true, and recolours the
     * views. It needs the view fields, so onCreate calls it only after findViewById.
     */
    private void applyTheme() {
        SharedPreferences prefs = getSharedPreferences("DARK", Context.MODE_PRIVATE);
        boolean isDark = prefs.getBoolean("dark", true);

        if(isDark)                  //dark
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            sixtyHertzText.setTextColor(getResources().getColor(R.color.white_af));
            twoThirtyHertzText.setTextColor(getResources().getColor(R.color.white_af));
            nineTenHertzText.setTextColor(getResources().getColor(R.color.white_af));
            threeSixHertzText.setTextColor(getResources().getColor(R.color.white_af));
            fourteenHertzText.setTextColor(getResources().getColor(R.color.white_af));
            bassBoostText.setTextColor(getResources().getColor(R.color.white));
            virtualizerText.setTextColor(getResources().getColor(R.color.white));
            presetSelected.setTextColor(getResources().getColor(R.color.black));
            presetLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white));
            separationView.setBackgroundColor(getResources().getColor(R.color.black));
            presetIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
        }
        else
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
            sixtyHertzText.setTextColor(getResources().getColor(R.color.black_af));
            twoThirtyHertzText.setTextColor(getResources().getColor(R.color.black_af));
            nineTenHertzText.setTextColor(getResources().getColor(R.color.black_af));
            threeSixHertzText.setTextColor(getResources().getColor(R.color.black_af));
            fourteenHertzText.setTextColor(getResources().getColor(R.color.black_af));
            bassBoostText.setTextColor(getResources().getColor(R.color.black));
            virtualizerText.setTextColor(getResources().getColor(R.color.black));
            presetSelected.setTextColor(getResources().getColor(R.color.white));
            presetLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black));
            separationView.setBackgroundColor(getResources().getColor(R.color.white));
            presetIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        findViewById(R.id.eq_act_content).setVisibility(View.GONE);

        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        sixtyHertzText = (TextView) findViewById(R.id.sixtyHertzText);
        twoThirtyHertzText = (TextView) findViewById(R.id.twoThirtyHertzText);
        nineTenHertzText = (TextView) findViewById(R.id.nineTenHertzText);
        threeSixHertzText = (TextView) findViewById(R.id.threeSixHertzText);
        fourteenHertzText = (TextView) findViewById(R.id.fourteenHertzText);
        bassBoostText = (TextView) findViewById(R.id.bassBoostText);
        virtualizerText = (TextView) findViewById(R.id.virtualizerText);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        presetSelected = (TextView) findViewById(R.id.presetSelected);
        sixtyHertzSeek = (VerticalSeekbar) findViewById(R.id.sixtyHertzSeek);
        twoThirtyHertzSeek = (VerticalSeekbar) findViewById(R.id.twoThirtyHertzSeek);
        nineTenHertzSeek = (VerticalSeekbar) findViewById(R.id.nineTenHertzSeek);
        threeSixHertzSeek = (VerticalSeekbar) findViewById(R.id.threeSixHertzSeek);
        fourteenHertzSeek = (VerticalSeekbar) findViewById(R.id.fourteenHertzSeek);
        eqSwitch = (Switch) findViewById(R.id.equalizerSwitch);
        separationView = findViewById(R.id.separationView);
        bassBoostSeek = (SeekBar) findViewById(R.id.bassBoostSeek);
        virtualizerSeek = (SeekBar) findViewById(R.id.virtualizerSeek);
        presetLayout = (LinearLayout) findViewById(R.id.presetRel);
        savePreset = (ImageView) findViewById(R.id.savePreset);
        presetIcon = (ImageView) findViewById(R.id.presetIcon);
        backButton = (ImageButton) findViewById(R.id.backButton);
        eqSwitch = (Switch) findViewById(R.id.equalizerSwitch);

        // Both sliders span 0..1000, the strength range of the platform BassBoost and Virtualizer,
        // so a slider value is passed to setStrength unchanged.
        bassBoostSeek.setMax(1000);
        virtualizerSeek.setMax(1000);

        presetStore = new EqualizerHandler(this);

        presetMenu = new PopupMenu(this,presetLayout);

        applyTheme();

        // A freshly made MediaPlayer has its own audio session but plays nothing, so effects
        // attached to it are not heard; that is why the toast is shown.
        if(UtilFunctions.isMyServiceRunning(SongService.class,EqualizerActivity.this))
        {
            mediaPlayer = SongService.getMediaPlayer();
            if(mediaPlayer == null)
            {
                mediaPlayer = new MediaPlayer();
            }
        }
        else
        {
            mediaPlayer = new MediaPlayer();

            Toast.makeText(this,"Play a song to notice the effect",Toast.LENGTH_LONG).show();
        }

        // Priority 0 attaches all three effects to the player's session. If any constructor
        // throws, all three are rebuilt on a new MediaPlayer's session, and an exception from that
        // second attempt is not caught here.
        try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        }
        catch (Exception e)
            {
                mediaPlayer = new MediaPlayer();
                equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
                virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
                bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            }

        // Hides the band slider thumbs. mutate() gives each slider its own drawable state, so the
        // zero alpha does not spread to other users of the same thumb drawable.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            sixtyHertzSeek.getThumb().mutate().setAlpha(0);
            twoThirtyHertzSeek.getThumb().mutate().setAlpha(0);
            nineTenHertzSeek.getThumb().mutate().setAlpha(0);
            threeSixHertzSeek.getThumb().mutate().setAlpha(0);
            fourteenHertzSeek.getThumb().mutate().setAlpha(0);
        }

        // getBand returns the index of the device band whose range holds the given frequency, so
        // on a device with few bands two of these fields can name the same band.
        sixtyBand = equalizer.getBand(60000);               //frequencies in milliHertz
        twoThirtyBand = equalizer.getBand(230000);
        nineTenBand = equalizer.getBand(910000);
        threeSixBand = equalizer.getBand(3600000);
        fourteenBand = equalizer.getBand(14000000);

        backButton.setOnClickListener(new BackButtonListener(this));

        presetLayout.setOnClickListener(new PresetMenuListener(this));

        savePreset.setOnClickListener(new SavePresetListener(this));

        SharedPreferences eqPrefs = getSharedPreferences("eqon", Context.MODE_PRIVATE);
        // The switch state comes from the "on" key of the "eqon" preferences and defaults to off;
        // a failure while enabling is only logged, and the switch stays checked.
        boolean eqOn = eqPrefs.getBoolean("on", false);
        // The checked state is set before the listener is registered below, so restoring it does
        // not fire that listener; the effects are turned on here instead.
        if(eqOn)
        {
            eqSwitch.setChecked(true);
            try {
                equalizer.setEnabled(true);
                virtualizer.setEnabled(true);
                bassBoost.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            eqSwitch.setChecked(false);
        }

        eqSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));

        // Must run before the restore below, because the non-custom branch reads presetNames by
        // index.
        populatePresetMenu();

        SharedPreferences prefs = getSharedPreferences("equilizers", MODE_PRIVATE);
        boolean isCustom = prefs.getBoolean("isCustom", false);

        // "isCustom" chooses between raw slider positions and a preset index. The save icon being
        // visible is how onDestroy later recognises the custom state.
        if(isCustom)
        {
            savePreset.setVisibility(View.VISIBLE);
            // Missing keys give 0, which for a band slider means (0 - 15) * 100 = -1500 millibels
            // once applied below.
            int p_sixtyHertz = prefs.getInt("sixty", 0);
            int p_twoThirtyHertz = prefs.getInt("two", 0);
            int p_nineTenHertz = prefs.getInt("nine", 0);
            int p_threeSixHertz = prefs.getInt("three", 0);
            int p_fourteenHertz = prefs.getInt("four", 0);
            int p_vi = prefs.getInt("vi", 0);
            int p_bb = prefs.getInt("bb", 0);

            presetSelected.setText("PRESET : CUSTOM");
            sixtyHertzSeek.setProgress(p_sixtyHertz);
            twoThirtyHertzSeek.setProgress(p_twoThirtyHertz);
            nineTenHertzSeek.setProgress(p_nineTenHertz);
            threeSixHertzSeek.setProgress(p_threeSixHertz);
            fourteenHertzSeek.setProgress(p_fourteenHertz);
            virtualizerSeek.setProgress(p_vi);
            bassBoostSeek.setProgress(p_bb);
        }
        else
        {
            savePreset.setVisibility(View.GONE);
            // "posii" indexes presetNames. If it is past the end, for example because fewer stored
            // presets now exist, get throws before applyPreset runs. The sliders then keep their
            // layout positions, and the index is reset to 0 for the next start.
            int pos = prefs.getInt("posii", 0);

            try{
                presetSelected.setText("PRESET : "+presetNames.get(pos));
                applyPreset(pos);
            }
            catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();

                    SharedPreferences.Editor pedit = getSharedPreferences("equilizers",MODE_PRIVATE).edit();
                    pedit.putInt("posii",0);
                    pedit.commit();
                }
        }

        // The slider listeners are registered only below, so the restored positions are put on
        // the effects here.
        try{
            // Slider 18 gives (18 - 15) * 100 = 300 millibels, i.e. +3 dB. After a built-in preset
            // this repeats the levels applyPreset set, because every built-in gain equals its
            // position minus 15.
            equalizer.setBandLevel(sixtyBand, (short)((sixtyHertzSeek.getProgress()-15)*100));
            equalizer.setBandLevel(twoThirtyBand, (short)((twoThirtyHertzSeek.getProgress()-15)*100));
            equalizer.setBandLevel(nineTenBand, (short)((nineTenHertzSeek.getProgress()-15)*100));
            equalizer.setBandLevel(threeSixBand, (short)((threeSixHertzSeek.getProgress()-15)*100));
            equalizer.setBandLevel(fourteenBand, (short)((fourteenHertzSeek.getProgress()-15)*100));
            virtualizer.setStrength((short) virtualizerSeek.getProgress());
            bassBoost.setStrength((short) bassBoostSeek.getProgress());
        }
        catch (Exception e)
            {
                e.printStackTrace();
            }

        // Registered last, so the setProgress calls above do not reach these listeners.
        presetMenu.setOnMenuItemClickListener(new PresetItemClickListener(this));

        sixtyHertzSeek.setOnSeekBarChangeListener(new SixtyBandSeekListener(this));

        twoThirtyHertzSeek.setOnSeekBarChangeListener(new TwoThirtyBandSeekListener(this));

        nineTenHertzSeek.setOnSeekBarChangeListener(new NineTenBandSeekListener(this));

        threeSixHertzSeek.setOnSeekBarChangeListener(new ThreeSixBandSeekListener(this));

        fourteenHertzSeek.setOnSeekBarChangeListener(new FourteenBandSeekListener(this));

        virtualizerSeek.setOnSeekBarChangeListener(new VirtualizerSeekListener(this));

        bassBoostSeek.setOnSeekBarChangeListener(new BassBoostSeekListener(this));
    }

    /**
     * Clears both the menu and presetNames and rebuilds them in the same order, so repeated calls
     * never duplicate entries. The menu index therefore matches the presetNames index and
     * applyPreset's pos. Stored names come after the ten built-ins, in presetStore's order.
     */
    void populatePresetMenu() {
        presetMenu.getMenu().clear();
        presetMenu.getMenu().add("Normal");
        presetMenu.getMenu().add("Classical");
        presetMenu.getMenu().add("Dance");
        presetMenu.getMenu().add("Flat");
        presetMenu.getMenu().add("Folk");
        presetMenu.getMenu().add("Heavy Metal");
        presetMenu.getMenu().add("Hip Hop");
        presetMenu.getMenu().add("Jazz");
        presetMenu.getMenu().add("Pop");
        presetMenu.getMenu().add("Rock");

        presetNames.clear();
        presetNames.add("Normal");
        presetNames.add("Classical");
        presetNames.add("Dance");
        presetNames.add("Flat");
        presetNames.add("Folk");
        presetNames.add("Heavy Metal");
        presetNames.add("Hip Hop");
        presetNames.add("Jazz");
        presetNames.add("Pop");
        presetNames.add("Rock");

        List<String> eqPresets = presetStore.getAllContacts();
        for(int i=0;i<eqPresets.size();i++)
        {
            presetMenu.getMenu().add(eqPresets.get(i));
            presetNames.add(eqPresets.get(i));
        }
    }

    /**
     * Positions below 10 use the hard-coded built-in presets. Higher positions take stored preset
     * pos-10 from EqualizerStateHandler, which must be in the same order as
     * presetStore.getAllContacts().
     */
    public void applyPreset(int pos)
    {
        // Resets every band slider to 0 before the preset's positions are set.
        sixtyHertzSeek.setProgress(0);
        twoThirtyHertzSeek.setProgress(0);
        nineTenHertzSeek.setProgress(0);
        threeSixHertzSeek.setProgress(0);
        fourteenHertzSeek.setProgress(0);

        // A pos below 0 matches no case. The sliders then stay at 0 while the gain fields keep
        // their previous values.
        if(pos<10) {
            switch (pos) {
                case 0:
                    //Normal
                    sixtyHertzSeek.setProgress(18);
                    twoThirtyHertzSeek.setProgress(15);
                    nineTenHertzSeek.setProgress(15);
                    threeSixHertzSeek.setProgress(15);
                    fourteenHertzSeek.setProgress(18);

                    // Each built-in gain equals its slider position minus 15, for example Normal's
                    // 18 giving 3; keep both in step when editing a preset.
                    sixtyGain = 3;
                    twoThirtyGain = 0;
                    nineTenGain = 0;
                    threeSixGain = 0;
                    fourteenGain = 3;
                    break;
                case 1:
                    //Classical
                    sixtyHertzSeek.setProgress(20);
                    twoThirtyHertzSeek.setProgress(18);
                    nineTenHertzSeek.setProgress(14);
                    threeSixHertzSeek.setProgress(19);
                    fourteenHertzSeek.setProgress(19);

                    sixtyGain = 5;
                    twoThirtyGain = 3;
                    nineTenGain = -2;
                    threeSixGain = 4;
                    fourteenGain = 4;
                    break;
                case 2:
                    //Dance
                    sixtyHertzSeek.setProgress(21);
                    twoThirtyHertzSeek.setProgress(15);
                    nineTenHertzSeek.setProgress(17);
                    threeSixHertzSeek.setProgress(13);
                    fourteenHertzSeek.setProgress(16);

                    sixtyGain = 6;
                    twoThirtyGain = 0;
                    nineTenGain = 2;
                    threeSixGain = -2;
                    fourteenGain = 1;
                    break;
                case 3:
                    //Flat
                    sixtyHertzSeek.setProgress(15);
                    twoThirtyHertzSeek.setProgress(15);
                    nineTenHertzSeek.setProgress(15);
                    threeSixHertzSeek.setProgress(15);
                    fourteenHertzSeek.setProgress(15);

                    sixtyGain = 0;
                    twoThirtyGain = 0;
                    nineTenGain = 0;
                    threeSixGain = 0;
                    fourteenGain = 0;
                    break;
                case 4:
                    //Folk
                    sixtyHertzSeek.setProgress(17);
                    twoThirtyHertzSeek.setProgress(15);
                    nineTenHertzSeek.setProgress(15);
                    threeSixHertzSeek.setProgress(17);
                    fourteenHertzSeek.setProgress(14);

                    sixtyGain = 2;
                    twoThirtyGain = 0;
                    nineTenGain = 0;
                    threeSixGain = 2;
                    fourteenGain = -1;
                    break;
                case 5:
                    //Heavy Metal
                    sixtyHertzSeek.setProgress(19);
                    twoThirtyHertzSeek.setProgress(16);
                    nineTenHertzSeek.setProgress(24);
                    threeSixHertzSeek.setProgress(18);
                    fourteenHertzSeek.setProgress(15);

                    sixtyGain = 4;
                    twoThirtyGain = 1;
                    nineTenGain = 9;
                    threeSixGain = 3;
                    fourteenGain = 0;
                    break;
                case 6:
                    //Hip Hop
                    sixtyHertzSeek.setProgress(20);
                    twoThirtyHertzSeek.setProgress(18);
                    nineTenHertzSeek.setProgress(15);
                    threeSixHertzSeek.setProgress(16);
                    fourteenHertzSeek.setProgress(18);

                    sixtyGain = 5;
                    twoThirtyGain  = 3;
                    nineTenGain = 0;
                    threeSixGain = 1;
                    fourteenGain = 3;
                    break;
                case 7:
                    //Jazz
                    sixtyHertzSeek.setProgress(19);
                    twoThirtyHertzSeek.setProgress(17);
                    nineTenHertzSeek.setProgress(13);
                    threeSixHertzSeek.setProgress(17);
                    fourteenHertzSeek.setProgress(20);

                    sixtyGain = 4;
                    twoThirtyGain = 2;
                    nineTenGain = -2;
                    threeSixGain = 2;
                    fourteenGain = 5;
                    break;
                case 8:
                    //Pop
                    sixtyHertzSeek.setProgress(14);
                    twoThirtyHertzSeek.setProgress(17);
                    nineTenHertzSeek.setProgress(20);
                    threeSixHertzSeek.setProgress(16);
                    fourteenHertzSeek.setProgress(13);

                    sixtyGain = -1;
                    twoThirtyGain = 2;
                    nineTenGain = 5;
                    threeSixGain = 1;
                    fourteenGain = -2;
                    break;
                case 9:
                    //Rock
                    sixtyHertzSeek.setProgress(20);
                    twoThirtyHertzSeek.setProgress(18);
                    nineTenHertzSeek.setProgress(14);
                    threeSixHertzSeek.setProgress(18);
                    fourteenHertzSeek.setProgress(20);

                    sixtyGain = 5;
                    twoThirtyGain = 3;
                    nineTenGain = -1;
                    threeSixGain = 3;
                    fourteenGain = 5;
                    break;
            }
        }
        else
        {
            EqualizerStateHandler customPresetLoader = new EqualizerStateHandler(this);
            int customPos = pos-10;
            EqualizerList customPreset = customPresetLoader.getContact(customPos);

            sixtyHertzSeek.setProgress(customPreset.getO());
            twoThirtyHertzSeek.setProgress(customPreset.getT());
            nineTenHertzSeek.setProgress(customPreset.getTh());
            threeSixHertzSeek.setProgress(customPreset.getFo());
            fourteenHertzSeek.setProgress(customPreset.getFi());

            // Stored values are slider positions, so the gain is derived from them. For example, a
            // stored 18 gives 18 - 15 = 3.
            sixtyGain = customPreset.getO() - 15;
            twoThirtyGain = customPreset.getT() - 15;
            nineTenGain = customPreset.getTh() - 15;
            threeSixGain = customPreset.getFo() - 15;
            fourteenGain = customPreset.getFi() - 15;
        }

        // Gains are whole decibels, so multiplying by 100 gives millibels: Heavy Metal's nineTen
        // gain of 9 becomes 900. Presets do not change the bass boost or virtualizer. Those
        // sliders take the last values onDestroy saved as "vi" and "bb", or 0 if none.
        try{
            equalizer.setBandLevel(sixtyBand, (short)(sixtyGain*100));
            equalizer.setBandLevel(twoThirtyBand, (short)(twoThirtyGain*100));
            equalizer.setBandLevel(nineTenBand, (short)(nineTenGain*100));
            equalizer.setBandLevel(threeSixBand, (short)(threeSixGain*100));
            equalizer.setBandLevel(fourteenBand, (short)(fourteenGain*100));

            SharedPreferences prefs = getSharedPreferences("equilizers", MODE_PRIVATE);
            int p_vi = prefs.getInt("vi", 0);
            int p_bb = prefs.getInt("bb", 0);
            virtualizerSeek.setProgress(p_vi);
            bassBoostSeek.setProgress(p_bb);
        }
        catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    @Override
    public void onDestroy() {

        // The save icon's visibility doubles as the custom flag. When it is visible, all seven
        // slider positions are written so onCreate can restore them. Otherwise only isCustom=false
        // is written, and the next start uses "posii". commit writes synchronously before the
        // activity goes away.
        if(savePreset.getVisibility() == View.VISIBLE)
        {
            SharedPreferences.Editor peditor = getSharedPreferences("equilizers", MODE_PRIVATE).edit();
            peditor.putBoolean("isCustom", true);
            peditor.putInt("sixty", sixtyHertzSeek.getProgress());
            peditor.putInt("two", twoThirtyHertzSeek.getProgress());
            peditor.putInt("nine", nineTenHertzSeek.getProgress());
            peditor.putInt("three", threeSixHertzSeek.getProgress());
            peditor.putInt("four", fourteenHertzSeek.getProgress());
            peditor.putInt("vi", virtualizerSeek.getProgress());
            peditor.putInt("bb", bassBoostSeek.getProgress());
            peditor.commit();
        }
        else
        {
            SharedPreferences.Editor peditor = getSharedPreferences("equilizers",MODE_PRIVATE).edit();
            peditor.putBoolean("isCustom",false);
            peditor.commit();
        }

        try{
            // Stores the effect objects in SongService's static fields so they stay referenced
            // after this activity ends; they are not released here.
            SongService.equalizer = equalizer;
            SongService.virtualizer = virtualizer;
            SongService.bassBoost = bassBoost;
        }
        catch (Exception e)
            {
                e.printStackTrace();
            }
        super.onDestroy();
    }
}
