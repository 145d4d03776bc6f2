/*
 * Lets the user pick a toolbar theme from a row of swatches and store it, and opens dialogs for
 * the list sort order, a dark or light setting and the now-playing choice. The stored value is a
 * drawable resource id under the key "theme" in the "theme" preferences. onCreate reads it once to
 * colour the toolbar, label the current choice and fill the indicator. Tapping a swatch changes
 * only the in-memory currentTheme and the preview, and nothing is written until the apply button
 * runs. Whether the other five swatches can be saved depends on PlayerConstants.UNLOCK_THEMES,
 * which is read at each check rather than kept in a field.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.NowPlaying.NowPlayingSelectDialog;

public class ThAct extends AppCompatActivity {

    /**
     * Name of the preferences file that holds the chosen theme; the key inside that file is
     * written as the literal "theme" at each read and write, so renaming this constant alone would
     * leave the key unchanged.
     */
    private static String THEME = "theme";
    public static final String FILTER = "filter";
    public final static String RECIPEAPP="recipeapp";
    private Button apply;
    private Toolbar toolbar;
    private LinearLayout themeLayout1,themeLayout2,themeLayout3,themeLayout4,themeLayout5;
    private TextView text,filter_tag;
    /**
     * Drawable resource id of the selected theme: it starts as the stored value, is overwritten by
     * each swatch tap, and is read by the apply button.
     */
    private int currentTheme;
    private boolean unlock=false;
    private ImageView indi;
    /**
     * Holds the indicator view's background drawable, cast to AnimationDrawable, not the image
     * placed on the indicator.
     */
    private AnimationDrawable anim;
    private RelativeLayout defaultt,sky,pink,superman,batman,orange,blue,change_theme,now_playing_rel;

    /**
     * Dialog whose layout is chosen by mode: mode 0 sets the sort order and any other mode sets
     * dark or light. As an inner class it calls the activity's getSharedPreferences and reaches
     * its filter_tag, so the preferences it writes belong to the activity.
     */
    public class FilterDialog extends Dialog {

        public Activity activity;
        private TextView artist,alpha,duration;
        private Button disableButton,goButton;
        /**
         * 0 selects the sort-order layout and any other value the dark/light layout; this activity
         * only opens it with 1.
         */
        public int status;

        /**
         * Keeps the host activity so that the dark/light buttons can show their toasts on it.
         */
        public FilterDialog(Activity context,int mode) {
            super(context);
            this.activity = context;
            status=mode;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView below, because Android rejects window feature
            // requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Each of the three choices stores an int code in "fil" and a display name in "name"
            // of the "filter" preferences, then closes the dialog: Alphabetically is 0, Duration
            // is 1 and Artist is 2.
            if(status==0) {
                setContentView(R.layout.filter_dialog);
                artist = (TextView) findViewById(R.id.artist);
                alpha = (TextView) findViewById(R.id.alpha);
                duration = (TextView) findViewById(R.id.duration);

                artist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = getSharedPreferences("filter", 0).edit();
                        ed.putInt("fil", 2);
                        ed.putString("name", "Artist");
                        // commit writes synchronously, so the new order is saved before the dialog
                        // closes.
                        ed.commit();
                        // filter_tag is the activity's own label, so the open screen shows the new
                        // order without rereading preferences.
                        filter_tag.setText("Artist");
                        dismiss();
                    }
                });

                alpha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = getSharedPreferences("filter", 0).edit();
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
                        SharedPreferences.Editor ed = getSharedPreferences("filter", 0).edit();
                        ed.putInt("fil", 1);
                        ed.putString("name", "Duration");
                        ed.commit();
                        filter_tag.setText("Duration");
                        dismiss();
                    }
                });
            }
            else {
                // This layout reuses the artist and alpha ids for its two buttons: artist turns
                // dark mode on and alpha turns it off. There is no duration view here, so that
                // field stays null in this mode.
                setContentView(R.layout.filter_dialog2);
                artist = (TextView) findViewById(R.id.artist);
                alpha = (TextView) findViewById(R.id.alpha);


                artist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the flag is saved and the open screens are not restyled, hence the
                        // toast asking for a restart.
                        SharedPreferences.Editor editor = getSharedPreferences("DARK",0).edit();
                        editor.putBoolean("dark",true);
                        editor.commit();
                        Toast.makeText(activity ,"Re-open the app to apply the theme",Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                });

                alpha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = getSharedPreferences("DARK",0).edit();
                        editor.putBoolean("dark", false);
                        editor.commit();
                        Toast.makeText(activity ,"Re-open the app to apply the theme",Toast.LENGTH_LONG).show();


                        // Switching to light also stores change_time_l as the theme directly,
                        // without going through apply; this screen's currentTheme, indicator and
                        // toolbar are not updated. change_time_l is one of the two ids apply saves
                        // even when themes are locked.
                        SharedPreferences.Editor put = getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time_l);
                        put.commit();
                        dismiss();
                    }
                });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Themes");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        // The up arrow only closes the screen, so any swatch tapped but not applied is dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to change_time when no theme has been stored, the same default used for
        // currentTheme below.
        SharedPreferences themePrefs=getSharedPreferences(THEME,0);
        // View.setBackground exists only from API 16, so on older devices the toolbar keeps the
        // background its layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            toolbar.setBackground(getResources().getDrawable(themePrefs.getInt("theme", R.drawable.change_time)));


        apply=(Button) findViewById(R.id.apply);
        filter_tag=(TextView) findViewById(R.id.filter_tag);
        themeLayout1 = (LinearLayout) findViewById(R.id.lo1);
        themeLayout2 = (LinearLayout) findViewById(R.id.lo2);
        themeLayout3 = (LinearLayout) findViewById(R.id.lo3);
        themeLayout4 = (LinearLayout) findViewById(R.id.lo4);
        themeLayout5 = (LinearLayout) findViewById(R.id.lo5);
        // With themes unlocked, the five layouts lo1 to lo5 are hidden; with themes locked they
        // stay as laid out.
        if(PlayerConstants.UNLOCK_THEMES) {
            themeLayout1.setVisibility(View.GONE);
            themeLayout2.setVisibility(View.GONE);
            themeLayout3.setVisibility(View.GONE);
            themeLayout4.setVisibility(View.GONE);
            themeLayout5.setVisibility(View.GONE);
        }
        defaultt = (RelativeLayout) findViewById(R.id.defaultt);
        sky = (RelativeLayout) findViewById(R.id.sky);
        pink = (RelativeLayout) findViewById(R.id.pink);
        superman = (RelativeLayout) findViewById(R.id.superman);
        batman = (RelativeLayout) findViewById(R.id.batman);
        orange = (RelativeLayout) findViewById(R.id.orange);
        blue = (RelativeLayout) findViewById(R.id.light);
        change_theme = (RelativeLayout) findViewById(R.id.change_theme);
        now_playing_rel = (RelativeLayout) findViewById(R.id.now_playing_rel);

        indi=(ImageView)findViewById(R.id.indicator);
        text=(TextView)findViewById(R.id.text);

        change_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the dark/light layout, not the sort-order one.
                FilterDialog f=new FilterDialog(ThAct.this,1);
                f.show();
            }
        });

        now_playing_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The now-playing choice is handled entirely by NowPlayingSelectDialog; this
                // screen only opens it.
                NowPlayingSelectDialog dialog=new NowPlayingSelectDialog(ThAct.this);
                dialog.show();
            }
        });

        // Reads the same file and key as themePrefs above, so the value matches the one used for
        // the toolbar.
        currentTheme=getSharedPreferences(THEME,0).getInt("theme",R.drawable.change_time);

        // Each branch labels one of the seven known ids and sets the indicator image and fade
        // timing; an id outside these seven leaves the text as the layout sets it. Example: a
        // stored change_time3 picks the label sk_th and the change_time3 image.
        if(currentTheme==R.drawable.change_time) {
            text.setText(R.string.def_th);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }
        else if(currentTheme==R.drawable.change_time2) {
            text.setText(R.string.pin_th);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time2));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        else if(currentTheme==R.drawable.change_time3) {
            text.setText(R.string.sk_th);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time3));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        else if(currentTheme==R.drawable.change_time4) {
            text.setText(R.string.sup_th);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time4));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        else if(currentTheme==R.drawable.change_time_l) {
            text.setText(R.string.lig_th);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time_l));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        else if(currentTheme==R.drawable.change_time6) {
            text.setText(R.string.change_or);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time6));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        else if(currentTheme==R.drawable.change_time5) {
            text.setText(R.string.change_bt);
            indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time5));
            anim = (AnimationDrawable)indi.getBackground();
            anim.setEnterFadeDuration(500);
            anim.setExitFadeDuration(5000);
        }

        // Runs for every stored id, so the image and fade timing are set even when no branch above
        // matched; for the seven known ids it repeats what the branch did. The enter fade is 500
        // ms and the exit fade 5000 ms.
        indi.setImageDrawable(getResources().getDrawable(currentTheme));
        anim = (AnimationDrawable)indi.getBackground();
        anim.setEnterFadeDuration(500);
        anim.setExitFadeDuration(5000);

        // A swatch tap only previews: it sets the indicator, currentTheme and the label. defaultt
        // and blue (view id light) map to the two ids that apply saves without unlocking,
        // change_time and change_time_l.
        defaultt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time));
                currentTheme=R.drawable.change_time;
                text.setText(R.string.def_th);
            }
        });

        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time_l));
                currentTheme=R.drawable.change_time_l;
                text.setText(R.string.lig_th);
            }
        });


        pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time2));
                currentTheme=R.drawable.change_time2;
                text.setText(R.string.pin_th);
                // The five swatches other than defaultt and blue relabel the apply button while
                // themes are locked, because apply opens PurchaseActivity for them instead of
                // saving.
                if(!PlayerConstants.UNLOCK_THEMES) {
                    apply.setText("Unlock Theme");
                }
            }
        });

        orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time6));
                currentTheme=R.drawable.change_time6;
                text.setText(R.string.change_or);
                if(!PlayerConstants.UNLOCK_THEMES) {
                    apply.setText("Unlock Theme");
                }
            }
        });

        batman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time5));
                currentTheme=R.drawable.change_time5;
                text.setText(R.string.change_bt);
                if(!PlayerConstants.UNLOCK_THEMES) {
                    apply.setText("Unlock Theme");
                }
            }
        });

        sky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time3));
                currentTheme=R.drawable.change_time3;
                text.setText(R.string.sk_th);
                if(!PlayerConstants.UNLOCK_THEMES) {
                    apply.setText("Unlock Theme");
                }
            }
        });

        superman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indi.setImageDrawable(getResources().getDrawable(R.drawable.change_time4));
                currentTheme=R.drawable.change_time4;
                text.setText(R.string.sup_th);
                if(!PlayerConstants.UNLOCK_THEMES) {
                    apply.setText("Unlock Theme");
                }

            }
        });

        // Unlocked: any of the seven known ids is saved, and an unknown id saves nothing. Locked:
        // only the free change_time and change_time_l are saved. Any other selection opens
        // PurchaseActivity and leaves the stored theme unchanged.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PlayerConstants.UNLOCK_THEMES){
                    if(currentTheme==R.drawable.change_time){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time);
                        put.commit();
                    }
                    else if(currentTheme==R.drawable.change_time2){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time2);
                        put.commit();
                    }
                    else if(currentTheme==R.drawable.change_time3){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time3);
                        put.commit();
                    }
                    else if(currentTheme==R.drawable.change_time4){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time4);
                        put.commit();
                    }

                    else if(currentTheme==R.drawable.change_time_l){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time_l);
                        put.commit();
                    }

                    else if(currentTheme==R.drawable.change_time5){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time5);
                        put.commit();
                    }

                    else if(currentTheme==R.drawable.change_time6){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time6);
                        put.commit();
                    }
                // Closes the picker after the chain above, whether or not it saved anything.
                finish();
                }
                else{
                    // Example: after a tap on pink, currentTheme is change_time2, which matches
                    // neither branch, so PurchaseActivity opens and the stored theme is left
                    // unchanged.
                    if(currentTheme==R.drawable.change_time){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme", R.drawable.change_time);
                        put.commit();
                    }
                    else if(currentTheme== R.drawable.change_time_l){
                        SharedPreferences.Editor put= getSharedPreferences(THEME, 0).edit();
                        put.putInt("theme",  R.drawable.change_time_l);
                        put.commit();
                    }
                    else{
                        startActivity(new Intent(ThAct.this, PurchaseActivity.class));
                    }
                    // Finishing right after startActivity removes this screen from the back stack.
                    // Going back from PurchaseActivity therefore skips the picker.
                    finish();
                }
            }
        });
    }

}
