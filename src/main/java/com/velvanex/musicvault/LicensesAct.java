/*
 * Shows the licenses screen: a toolbar titled "Licenses" whose back arrow closes the activity,
 * then text views coloured for a dark or light look. The "dark" flag in the "DARK" preferences,
 * true when unset, picks white text on a black background or black text on white. The toolbar
 * background is a drawable resource id read from the "theme" preferences, with change_time as the
 * default.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LicensesAct extends AppCompatActivity{
    private Toolbar toolbar;
    private TextView textOne,textTwo,textThree,textFour,textFive,textSix,textSeven,textEight,textNine,textTen;
    private TextView li_image,li_image2,textEleven,textTwelve,textThirteen;
    private RelativeLayout main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below; a missing one leaves a null view, and
        // the colour calls then throw NullPointerException.
        setContentView(R.layout.activity_licenses);
        /**
         * Setup the toolbar
         */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Licenses");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // The up arrow is enabled on the action bar here, and the listener below decides what it
        // does.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        // Tapping the arrow finishes this activity, returning to whatever screen started it.
        toolbar.setNavigationOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        main = (RelativeLayout) findViewById(R.id.main_content);
        textOne = (TextView) findViewById(R.id.one);
        textTwo = (TextView) findViewById(R.id.two);
        textThree = (TextView) findViewById(R.id.three);
        textFour = (TextView) findViewById(R.id.four);
        textFive = (TextView) findViewById(R.id.five);
        textSix = (TextView) findViewById(R.id.six);
        textSeven = (TextView) findViewById(R.id.seven);
        textEight = (TextView) findViewById(R.id.eight);
        textNine = (TextView) findViewById(R.id.nine);
        textTen = (TextView) findViewById(R.id.ten);
        textEleven= (TextView) findViewById(R.id.el);
        textTwelve= (TextView) findViewById(R.id.tw);
        textThirteen= (TextView) findViewById(R.id.th);
        li_image= (TextView) findViewById(R.id.li_image);
        li_image2= (TextView) findViewById(R.id.li_image2);
        SharedPreferences prefs = getSharedPreferences(
                "DARK", Context.MODE_PRIVATE);
        Boolean dark = prefs.getBoolean("dark", true);
        // Both branches set the same fifteen text views in the same pattern, plain colour or its
        // _gg variant, so a view added to the layout needs a line in each branch.
        if(dark==true) {
            textOne.setTextColor(getResources().getColor(R.color.white));
            textTwo.setTextColor(getResources().getColor(R.color.white));
            textThree.setTextColor(getResources().getColor(R.color.white_gg));
            textFour.setTextColor(getResources().getColor(R.color.white));
            textFive.setTextColor(getResources().getColor(R.color.white_gg));
            textSix.setTextColor(getResources().getColor(R.color.white));
            textSeven.setTextColor(getResources().getColor(R.color.white_gg));
            textEight.setTextColor(getResources().getColor(R.color.white));
            textNine.setTextColor(getResources().getColor(R.color.white_gg));
            textTen.setTextColor(getResources().getColor(R.color.white));
            textEleven.setTextColor(getResources().getColor(R.color.white_gg));
            textTwelve.setTextColor(getResources().getColor(R.color.white));
            textThirteen.setTextColor(getResources().getColor(R.color.white_gg));
            li_image.setTextColor(getResources().getColor(R.color.white));
            li_image2.setTextColor(getResources().getColor(R.color.white_gg));
            // The background is set opposite to the text: black behind white text here, white
            // behind black text in the light branch.
            main.setBackgroundColor(getResources().getColor(R.color.black));

        }else{
            textOne.setTextColor(getResources().getColor(R.color.black));
            textTwo.setTextColor(getResources().getColor(R.color.black));
            textThree.setTextColor(getResources().getColor(R.color.black_gg));
            textFour.setTextColor(getResources().getColor(R.color.black));
            textFive.setTextColor(getResources().getColor(R.color.black_gg));
            textSix.setTextColor(getResources().getColor(R.color.black));
            textSeven.setTextColor(getResources().getColor(R.color.black_gg));
            textEight.setTextColor(getResources().getColor(R.color.black));
            textNine.setTextColor(getResources().getColor(R.color.black_gg));
            textTen.setTextColor(getResources().getColor(R.color.black));
            textEleven.setTextColor(getResources().getColor(R.color.black_gg));
            textTwelve.setTextColor(getResources().getColor(R.color.black));
            textThirteen.setTextColor(getResources().getColor(R.color.black_gg));
            li_image.setTextColor(getResources().getColor(R.color.black));
            li_image2.setTextColor(getResources().getColor(R.color.black_gg));
            main.setBackgroundColor(getResources().getColor(R.color.white));

        }
        SharedPreferences themePrefs = getSharedPreferences(
                "theme", Context.MODE_PRIVATE);
        // The stored value is used directly as a drawable id, so whatever writes "theme" must
        // store an R.drawable id; change_time applies until one is saved.
        int theme = themePrefs.getInt("theme", R.drawable.change_time);

        // View.setBackground exists only from API 16 (JELLY_BEAN), so on older devices the toolbar
        // keeps the background from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(getResources().getDrawable(theme));
        }
    }

}
