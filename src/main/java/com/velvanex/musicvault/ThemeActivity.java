package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one of two pickers, chosen by the "type" extra. Type 1 is the main theme picker; anything
 * else is the now-playing layout picker.
 */
public class ThemeActivity extends AppCompatActivity {
    private RelativeLayout mainContent, mainTheme, nowPlayingTheme;
    private Button applyButton;
    private CardView defaultThemeCard, lightThemeCard, sunriseThemeCard,
            supermanThemeCard, batmanThemeCard, skyThemeCard, pinkishThemeCard;
    private ImageView previousThemeView, nextThemeView;
    ImageView selectedThemeView, defaultThemeDone, lightThemeDone, sunriseThemeDone,
            supermanThemeDone, batmanThemeDone, skyThemeDone, pinkishThemeDone;

    //themeType : 1 -> Main Theme;
    //otherwise -> NowPlaying theme
    private int themeType = 1;
    /**
     * Holds a drawable id in main-theme mode and a layout id in now-playing mode.
     */
    int savedThemeId = 0;

    /**
     * Keyed by main-theme drawable id, so the saved theme's check mark can be found from its id.
     */
    Map<Integer, ImageView> doneIndicators = new HashMap<>();

    /**
     * Maps each now-playing layout id to its preview drawable.
     */
    Map<Integer, Integer> nowPlayingThemes = new HashMap<>();

    AnimationDrawable selectedAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        mainTheme = (RelativeLayout) findViewById(R.id.mainTheme);
        nowPlayingTheme = (RelativeLayout) findViewById(R.id.nowPlayingTheme);

        //Getting the value of the theme screen to be loaded
        //from the Themes Onclick call
        try {
            // With no extras, getExtras() returns null. The exception is caught and themeType
            // stays 1.
            themeType = getIntent().getExtras().getInt("type", 1);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        if (themeType == 1) {
            mainTheme.setVisibility(View.VISIBLE);
            nowPlayingTheme.setVisibility(View.GONE);

            //Setting the background to its appropriate color
            if (getSharedPreferences("DARK", MODE_PRIVATE).getBoolean("dark", true)) {
                mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            }

            //Getting the ID of the saved Theme
            savedThemeId = getSharedPreferences("themes", Context.MODE_PRIVATE).getInt(
                    "theme", R.drawable.main_theme_default
            );

            //Assigning the Apply Button
            applyButton = (Button) findViewById(R.id.applyTheme);

            //Assigning the CardViews of the Themes
            defaultThemeCard = (CardView) findViewById(R.id.defaultMainTheme);
            lightThemeCard = (CardView) findViewById(R.id.lightMainTheme);
            sunriseThemeCard = (CardView) findViewById(R.id.sunriseMainTheme);
            supermanThemeCard = (CardView) findViewById(R.id.supermanMainTheme);
            batmanThemeCard = (CardView) findViewById(R.id.batmanMainTheme);
            skyThemeCard = (CardView) findViewById(R.id.skyMainTheme);
            pinkishThemeCard = (CardView) findViewById(R.id.pinkishMainTheme);

            //Assigning the Done Indicator of the Themes
            defaultThemeDone = (ImageView) findViewById(R.id.defaultMainThemeDone);
            lightThemeDone = (ImageView) findViewById(R.id.lightMainThemeDone);
            sunriseThemeDone = (ImageView) findViewById(R.id.sunriseMainThemeDone);
            supermanThemeDone = (ImageView) findViewById(R.id.supermanMainThemeDone);
            batmanThemeDone = (ImageView) findViewById(R.id.batmanMainThemeDone);
            skyThemeDone = (ImageView) findViewById(R.id.skyMainThemeDone);
            pinkishThemeDone = (ImageView) findViewById(R.id.pinkishMainThemeDone);

            //Assigning the Selected Theme ImageView
            selectedThemeView = (ImageView) findViewById(R.id.selectedTheme);

            //Pushing all the done indicators into a HashMap
            doneIndicators.put(R.drawable.main_theme_default, defaultThemeDone);
            doneIndicators.put(R.drawable.main_theme_light, lightThemeDone);
            doneIndicators.put(R.drawable.main_theme_sunrise, sunriseThemeDone);
            doneIndicators.put(R.drawable.main_theme_superman, supermanThemeDone);
            doneIndicators.put(R.drawable.main_theme_batman, batmanThemeDone);
            doneIndicators.put(R.drawable.main_theme_sky, skyThemeDone);
            doneIndicators.put(R.drawable.main_theme_pinkish, pinkishThemeDone);

            // A saved id that is no longer a theme of this screen falls back to the default one.
            if (!doneIndicators.containsKey(savedThemeId)) savedThemeId = R.drawable.main_theme_default;

            //Visibling the Done Indicator of the Saved Theme
            doneIndicators.get(savedThemeId).setVisibility(View.VISIBLE);

            //Setting the selected Theme to the ImageView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedThemeView.setBackground(getResources().getDrawable(savedThemeId));
            }

            //Fade between the themes
            try {
                // Only an AnimationDrawable background cycles, with a 500 ms fade in and a 4000 ms
                // fade out. Any other drawable throws ClassCastException and stays static.
                selectedAnimation = (AnimationDrawable) selectedThemeView.getBackground();
                selectedAnimation.setEnterFadeDuration(500);
                selectedAnimation.setExitFadeDuration(4000);
                selectedAnimation.start();
            } catch (ClassCastException cce) {
                cce.printStackTrace();
            }

            //Adding click listeners to the Theme cards
            applyButton.setOnClickListener(new ApplyThemeClickListener(this));
            defaultThemeCard.setOnClickListener(new DefaultThemeClickListener(this));
            lightThemeCard.setOnClickListener(new LightThemeClickListener2(this));
            sunriseThemeCard.setOnClickListener(new SunriseThemeClickListener(this));
            supermanThemeCard.setOnClickListener(new SupermanThemeClickListener(this));
            batmanThemeCard.setOnClickListener(new BatmanThemeClickListener(this));
            skyThemeCard.setOnClickListener(new SkyThemeClickListener(this));
            pinkishThemeCard.setOnClickListener(new PinkishThemeClickListener(this));
        } else {
            mainTheme.setVisibility(View.GONE);
            nowPlayingTheme.setVisibility(View.VISIBLE);

            //Assigning the ApplyTheme Buton
            applyButton = (Button) findViewById(R.id.applyThemeNowPlaying);

            //Assigning the button to select the previous Theme
            previousThemeView = (ImageView)findViewById(R.id.previousTheme);

            //Assigning the button to select next theme
            nextThemeView = (ImageView)findViewById(R.id.nextTheme);

            //Assigning the selected Theme view
            selectedThemeView = (ImageView)findViewById(R.id.selectedThemeNowPlaying);

            nowPlayingThemes.put(R.layout.fragment_main_now_playing, R.drawable.now_playing_first);
            nowPlayingThemes.put(R.layout.fragment_second_now_playing, R.drawable.now_playing_second);
            nowPlayingThemes.put(R.layout.fragment_third_now_playing, R.drawable.now_playing_third);

            //Getting the id of the fragment to be selected
            savedThemeId = getSharedPreferences("themes", Context.MODE_PRIVATE).getInt(
                    "fragment", R.layout.fragment_main_now_playing
            );

            // A saved id that is no longer one of the three layouts falls back to the first one.
            if (!nowPlayingThemes.containsKey(savedThemeId)) savedThemeId = R.layout.fragment_main_now_playing;
            selectedThemeView.setBackgroundResource(nowPlayingThemes.get(savedThemeId));

            //Adding click listeners to the buttons
            applyButton.setOnClickListener(new ApplyNowPlayingClickListener(this));
            nextThemeView.setOnClickListener(new NextThemeClickListener(this));
            previousThemeView.setOnClickListener(new PreviousThemeClickListener(this));
        }
    }
}
