/*
 * Builds the settings screen. onCreate inflates the layout, looks up every row, label, icon and
 * switch, and fills the labels and switch states from several SharedPreferences files. It then
 * attaches a listener object to each row and switch, and finally calls applyTheme, which recolours
 * the views from the "dark" flag in the "DARK" preferences. Each listener is constructed with this
 * activity, so it can reach the fields that are declared without an access modifier. onBackPressed
 * reads the static returnToMain flag to decide whether to bring MukyaAct forward before finishing.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Holds references to every themed view so that applyTheme can recolour them all in one pass after
 * onCreate has looked them up.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Root of the screen. applyTheme paints its background black in dark mode and white otherwise.
     */
    private RelativeLayout mainContentLayout;
    private ImageButton backButton;

    /**
     * Clickable rows of the screen. Each receives a click listener in onCreate and a right-curved
     * background in applyTheme, and the background colour is the opposite of the root's.
     */
    private RelativeLayout albumViewLayout, artistViewLayout, albumSortLayout, artistSortLayout, songSortLayout;
    private RelativeLayout edgeIconSettingLayout, changeEdgeThemeLayout, changeNowPlayingThemeLayout, folderSettingsLayout, changeLanguageLayout;
    private RelativeLayout lightThemeLayout, hapticFeedbackLayout, changeThemeWithTimeLayout, splashScreenLayout;

    private TextView activityTitleText;

    private TextView albumText;
    /**
     * Declared without an access modifier, so any class in this package, including the listeners
     * given this activity, can reach these labels.
     */
    TextView albumViewText, albumSortText;
    private TextView artistText;
    TextView artistViewText, artistSortText;
    private TextView songText;
    TextView songSortText;

    /**
     * All of these are assigned in onCreate, but applyTheme recolours only edgeIconSettingText and
     * sedgeIconSettingText among them. The two section headers are not recoloured.
     */
    private TextView edgeSettingsText, edgeIconSettingText, sedgeIconSettingText;
    private TextView generalSettingsText, changeNowPlayingThemeText, folderSettingsText, changeLanguageText;
    private TextView lightThemeText, hapticFeedbackText, changeThemeWithTimeText, splashScreenText;

    /**
     * Package-visible arrow icons. applyTheme swaps their background drawable rather than their
     * image source.
     */
    ImageView  albumViewIcon, albumSortIcon, artistViewIcon, artistSortIcon, songSortIcon;
    private ImageView edgeIconSettingIcon, changeEdgeThemeIcon, changeNowPlayingThemeIcon, folderSettingsIcon, changeLanguageIcon;

    /**
     * Package-visible. Its checked state is the inverse of the stored "dark" flag, so checked
     * means light theme.
     */
    Switch lightThemeSwitch;
    private Switch hapticSwitch, changeThemeSwitch, splashSwitch;

    /**
     * Static, so its value is shared by every instance of this activity and outlives any one of
     * them for as long as the process lives. onBackPressed reads it to choose between plain finish
     * and a return to MukyaAct.
     */
    public static boolean returnToMain = false;

    /**
     * Reads "dark" from the "DARK" preferences with a default of true, so a fresh install with no
     * stored value renders dark. It dereferences every view field, so it may only run after
     * onCreate has assigned them, or the first access throws a NullPointerException. Because it
     * sets every themed view in both branches, it can be called again to repaint the screen after
     * the flag changes.
     */
    final void applyTheme(){
        SharedPreferences pref = getSharedPreferences("DARK", 0);
        if (pref.getBoolean("dark", true)) {
            // Dark branch: the root is black, the rows are light, the labels are white and the
            // arrows are dark.
            mainContentLayout.setBackgroundColor(getResources().getColor(R.color.black));

            // Each row gets a whitish curved background, which makes it stand out against the
            // black root.
            albumViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            artistViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            albumSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            artistSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            songSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            edgeIconSettingLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            changeEdgeThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            changeNowPlayingThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            folderSettingsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            changeLanguageLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            lightThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            hapticFeedbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            changeThemeWithTimeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            splashScreenLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));

            // White labels sit directly on the black root, so they stay readable. The rows
            // themselves are whitish.
            activityTitleText.setTextColor(getResources().getColor(R.color.white));
            albumText.setTextColor(getResources().getColor(R.color.white));
            albumViewText.setTextColor(getResources().getColor(R.color.white));
            albumSortText.setTextColor(getResources().getColor(R.color.white));

            artistText.setTextColor(getResources().getColor(R.color.white));
            artistViewText.setTextColor(getResources().getColor(R.color.white));
            artistSortText.setTextColor(getResources().getColor(R.color.white));

            songText.setTextColor(getResources().getColor(R.color.white));
            songSortText.setTextColor(getResources().getColor(R.color.white));

            edgeIconSettingText.setTextColor(getResources().getColor(R.color.white));
            sedgeIconSettingText.setTextColor(getResources().getColor(R.color.white));
            changeNowPlayingThemeText.setTextColor(getResources().getColor(R.color.white));
            folderSettingsText.setTextColor(getResources().getColor(R.color.white));
            changeLanguageText.setTextColor(getResources().getColor(R.color.white));
            lightThemeText.setTextColor(getResources().getColor(R.color.white));
            hapticFeedbackText.setTextColor(getResources().getColor(R.color.white));
            changeThemeWithTimeText.setTextColor(getResources().getColor(R.color.white));
            splashScreenText.setTextColor(getResources().getColor(R.color.white));

            // Dark arrows are chosen because they sit on the whitish row backgrounds.
            albumViewIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            albumSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            artistViewIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            artistSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            songSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            edgeIconSettingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            changeEdgeThemeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            changeNowPlayingThemeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            folderSettingsIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            changeLanguageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));

        }else{
            // Light branch: the exact mirror of the dark one, with a white root, black rows, black
            // labels and white arrows.
            mainContentLayout.setBackgroundColor(getResources().getColor(R.color.white));

            // Each row gets a black curved background, which contrasts with the white root.
            albumViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            artistViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            albumSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            artistSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            songSortLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            edgeIconSettingLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            changeEdgeThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            changeNowPlayingThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            folderSettingsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            changeLanguageLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            lightThemeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            hapticFeedbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            changeThemeWithTimeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            splashScreenLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));

            activityTitleText.setTextColor(getResources().getColor(R.color.black));
            albumText.setTextColor(getResources().getColor(R.color.black));
            albumViewText.setTextColor(getResources().getColor(R.color.black));
            albumSortText.setTextColor(getResources().getColor(R.color.black));

            artistText.setTextColor(getResources().getColor(R.color.black));
            artistViewText.setTextColor(getResources().getColor(R.color.black));
            artistSortText.setTextColor(getResources().getColor(R.color.black));

            songText.setTextColor(getResources().getColor(R.color.black));
            songSortText.setTextColor(getResources().getColor(R.color.black));

            edgeIconSettingText.setTextColor(getResources().getColor(R.color.black));
            sedgeIconSettingText.setTextColor(getResources().getColor(R.color.black));
            changeNowPlayingThemeText.setTextColor(getResources().getColor(R.color.black));
            folderSettingsText.setTextColor(getResources().getColor(R.color.black));
            changeLanguageText.setTextColor(getResources().getColor(R.color.black));
            lightThemeText.setTextColor(getResources().getColor(R.color.black));
            hapticFeedbackText.setTextColor(getResources().getColor(R.color.black));
            changeThemeWithTimeText.setTextColor(getResources().getColor(R.color.black));
            splashScreenText.setTextColor(getResources().getColor(R.color.black));

            // White arrows are chosen because they sit on the black row backgrounds.
            albumViewIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            albumSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            artistViewIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            artistSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            songSortIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            edgeIconSettingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            changeEdgeThemeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            changeNowPlayingThemeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            folderSettingsIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            changeLanguageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede findViewById. Before a layout is set, the lookups would return null.
        setContentView(R.layout.activity_settings);

        // Each cast assumes that the view with this id in activity_settings has the stated type. A
        // mismatch throws ClassCastException here.
        mainContentLayout = (RelativeLayout) findViewById(R.id.mainContent);
        backButton = (ImageButton) findViewById(R.id.backButton);
        albumViewLayout = (RelativeLayout) findViewById(R.id.albumView);
        artistViewLayout = (RelativeLayout) findViewById(R.id.artistView);
        albumSortLayout = (RelativeLayout) findViewById(R.id.albumSort);
        artistSortLayout = (RelativeLayout) findViewById(R.id.artistSort);
        songSortLayout = (RelativeLayout) findViewById(R.id.songSort);
        edgeIconSettingLayout = (RelativeLayout) findViewById(R.id.edgeIconSetting);
        changeEdgeThemeLayout = (RelativeLayout) findViewById(R.id.changeEdgeTheme);
        changeNowPlayingThemeLayout = (RelativeLayout) findViewById(R.id.changeNowPlayingTheme);
        folderSettingsLayout = (RelativeLayout) findViewById(R.id.folderSettings);
        changeLanguageLayout = (RelativeLayout) findViewById(R.id.changeLanguage);
        lightThemeLayout = (RelativeLayout) findViewById(R.id.lightTheme);
        hapticFeedbackLayout = (RelativeLayout) findViewById(R.id.hapticFeedback);
        changeThemeWithTimeLayout = (RelativeLayout) findViewById(R.id.changeThemeWithTime);
        splashScreenLayout = (RelativeLayout) findViewById(R.id.splashScreen);

        activityTitleText = (TextView) findViewById(R.id.activityTitle);

        albumText = (TextView) findViewById(R.id.albumText);
        albumViewText = (TextView) findViewById(R.id.albumViewText);
        albumSortText = (TextView) findViewById(R.id.albumSortText);

        artistText = (TextView) findViewById(R.id.artistText);
        artistViewText = (TextView) findViewById(R.id.artistViewText);
        artistSortText = (TextView) findViewById(R.id.artistSortText);

        songText = (TextView) findViewById(R.id.songText);
        songSortText = (TextView) findViewById(R.id.songSortText);

        edgeSettingsText = (TextView) findViewById(R.id.edgeSettingsText);
        edgeIconSettingText = (TextView) findViewById(R.id.edgeIconSettingText);
        sedgeIconSettingText = (TextView) findViewById(R.id.sedgeIconSettingText);

        generalSettingsText = (TextView) findViewById(R.id.generalSettingsText);
        changeNowPlayingThemeText = (TextView) findViewById(R.id.changeNowPlayingThemeText);
        folderSettingsText = (TextView) findViewById(R.id.folderSettingsText);
        changeLanguageText = (TextView) findViewById(R.id.changeLanguageText);
        lightThemeText = (TextView) findViewById(R.id.lightThemeText);
        hapticFeedbackText = (TextView) findViewById(R.id.hapticFeedbackText);
        changeThemeWithTimeText = (TextView) findViewById(R.id.changeThemeWithTimeText);
        splashScreenText = (TextView) findViewById(R.id.splashScreenText);

        albumViewIcon = (ImageView)findViewById(R.id.albumViewIcon);
        albumSortIcon = (ImageView)findViewById(R.id.albumSortIcon);
        artistViewIcon = (ImageView)findViewById(R.id.artistViewIcon);
        artistSortIcon = (ImageView)findViewById(R.id.artistSortIcon);
        songSortIcon = (ImageView)findViewById(R.id.songSortIcon);
        edgeIconSettingIcon = (ImageView) findViewById(R.id.edgeIconSettingIcon);
        changeEdgeThemeIcon = (ImageView) findViewById(R.id.changeEdgeThemeIcon);
        changeNowPlayingThemeIcon = (ImageView) findViewById(R.id.changeNowPlayingThemeIcon);
        folderSettingsIcon = (ImageView) findViewById(R.id.folderSettingsIcon);
        changeLanguageIcon = (ImageView) findViewById(R.id.changeLanguageIcon);

        lightThemeSwitch = (Switch)findViewById(R.id.lightThemeSwitch);
        hapticSwitch = (Switch) findViewById(R.id.hapticSwitch);
        changeThemeSwitch = (Switch) findViewById(R.id.changeThemeSwitch);
        splashSwitch = (Switch) findViewById(R.id.splashSwitch);

        /* Back Button */

        backButton.setOnClickListener(new BackButtonClickListener(this));

        /* Album View and Sort Click Listener */

        SharedPreferences sp_options = getSharedPreferences("isgrid", 0);
        // Reads the "isgrid" file with key "grid" and a default of false. For example, an empty
        // file shows "VIEW BY : STORY VIEW".
        if(sp_options.getBoolean("grid", false)){
            albumViewText.setText("VIEW BY : GRID VIEW");
        }else{
            albumViewText.setText("VIEW BY : STORY VIEW");
        }

        albumViewLayout.setOnClickListener(new AlbumViewClickListener(this));

        // The sp_options variable is reused and now points at the "alb_order" file. With no stored
        // name, the label reads "SORT BY: A-Z".
        sp_options = getSharedPreferences("alb_order", 0);
        String text = sp_options.getString("name", "A-Z");
        albumSortText.setText("SORT BY: " + text);

        albumSortLayout.setOnClickListener(new AlbumSortClickListener(this));

        /* Artist View and Sort Click Listener */

        sp_options = getSharedPreferences("grid", 0);
        // The artist view uses a different file, "grid", but the same key "grid" as the album
        // view, so the two options are stored independently. With the default false, the label
        // reads "VIEW BY : LIST VIEW".
        if(sp_options.getBoolean("grid", false)){
            artistViewText.setText("VIEW BY : CUT VIEW");
        }else{
            artistViewText.setText("VIEW BY : LIST VIEW");
        }

        artistViewLayout.setOnClickListener(new ArtistViewClickListener(this));

        // Artist order comes from "ar_order" and falls back to "A-Z" in the same way as the album
        // order.
        sp_options = getSharedPreferences("ar_order", 0);
        text = sp_options.getString("name", "A-Z");
        artistSortText.setText("SORT BY: " + text);

        artistSortLayout.setOnClickListener(new ArtistSortClickListener(this));

        /* Song Sort Click Listener */

        sp_options = getSharedPreferences("al_order", 0);
        text = sp_options.getString("name", "A-Z");
        songSortText.setText("SORT BY: " + text);

        songSortLayout.setOnClickListener(new SongSortClickListener(this));

        /* Edge Settings Click Listener */

        edgeIconSettingLayout.setOnClickListener(new EdgeIconSettingClickListener(this));
        changeEdgeThemeLayout.setOnClickListener(new ChangeEdgeThemeClickListener(this));

         /* General Settings Click Listener */

        changeNowPlayingThemeLayout.setOnClickListener(new ChangeNowPlayingThemeClickListener(this));

        folderSettingsLayout.setOnClickListener(new FolderSettingsClickListener(this));

        changeLanguageLayout.setOnClickListener(new ChangeLanguageClickListener(this));

        // Both the stored flag and the switch's checked state must be set before the listener is
        // attached at the next switch step. setChecked notifies an attached listener when the
        // state changes, so attaching earlier would fire it during initialisation. For example,
        // with "dark" true the switch ends unchecked.
        sp_options = getSharedPreferences("DARK",0);
        if(sp_options.getBoolean("dark", true)){
            lightThemeSwitch.setChecked(false);
        }else{
            lightThemeSwitch.setChecked(true);
        }

        /* Light Theme Switch */

        lightThemeLayout.setOnClickListener(new LightThemeClickListener(this));

        lightThemeSwitch.setOnCheckedChangeListener(new LightThemeSwitchListener(this));

        // Haptic feedback defaults to on: key "vi" in "VIB" with a default of true checks the
        // switch. As with the theme switch, this is set before its listener is attached.
        sp_options = getSharedPreferences("VIB",0);
        if(sp_options.getBoolean("vi", true)){
            hapticSwitch.setChecked(true);
        }else{
            hapticSwitch.setChecked(false);
        }

        /* Haptic Feedback Switch */

        hapticFeedbackLayout.setOnClickListener(new HapticFeedbackClickListener(this));

        // The listener is attached only after the initial checked state has been applied above, so
        // loading the stored value does not notify it.
        hapticSwitch.setOnCheckedChangeListener(new HapticSwitchListener(this));

        // Key "auto" in "AUTO_SW" defaults to false, so time-based theme switching starts
        // unchecked when nothing is stored.
        sp_options = getSharedPreferences("AUTO_SW",0);
        if(sp_options.getBoolean("auto", false)){
            changeThemeSwitch.setChecked(true);
        }else{
            changeThemeSwitch.setChecked(false);
        }

        /* Change Theme with Time Switch */

        changeThemeSwitch.setOnCheckedChangeListener(new ChangeThemeSwitchListener(this));

        changeThemeWithTimeLayout.setOnClickListener(new ChangeThemeWithTimeClickListener(this));

        // The splash option defaults to on: key "splash" in the file "splash" with a default of
        // true.
        sp_options = getSharedPreferences("splash",0);
        if(sp_options.getBoolean("splash", true)){
            splashSwitch.setChecked(true);
        }else{
            splashSwitch.setChecked(false);
        }

        /* Splash Screen Switch */

        splashSwitch.setOnCheckedChangeListener(new SplashSwitchListener(this));
        splashScreenLayout.setOnClickListener(new SplashScreenClickListener(this));

        // This runs last because it touches nearly every field assigned above.
        applyTheme();
    }

    @Override
    public void onBackPressed(){
        // With returnToMain set, MukyaAct is started with FLAG_ACTIVITY_CLEAR_TOP. If an
        // instance is already in the task, the activities above it are removed and that instance
        // is reused instead of stacking a second one. This activity then finishes in both cases.
        if(returnToMain){
            Intent intent = new Intent(SettingsActivity.this, MukyaAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else finish();
    }

    @Override
    public void onPause() {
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

}
