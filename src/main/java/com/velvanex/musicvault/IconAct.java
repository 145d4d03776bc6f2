/*
 * Settings screen that places an overlay on the screen's right edge and saves where it sits.
 * onCreate stops a running EdgeServiceImpl. The switch then drives onCheckedChanged, which stores
 * "bool", removes the other overlay and calls prepare for the draggable handle or prepare2 for the
 * sized strip. Both overlays share the single params field, so seek-bar and touch callbacks edit
 * whichever window was built last and push it with updateViewLayout. The handle's vertical offset
 * is saved in the "icon" preferences, and onPause and onBackPressed take the current overlay down
 * and finish.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvanex.musicvault.edge.EdgeServiceImpl;

/**
 * Overlay settings screen. When "bool" in the "onoff" preferences is true, a draggable handle
 * (handleView) is shown. Otherwise a colored strip (imageView) is shown, and its height, width and
 * y come from seek bars and are saved in "noic". The Hadu service is stopped while this screen is
 * open and restarted on leaving if it was running.
 */
public class IconAct extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public static final String MY_PREFS_NAME = "MyPrefsFile2323";
    private RelativeLayout invi;
    /**
     * A quarter of the screen width in pixels, set in prepare2. It is the width bar's maximum, and
     * half of it is the default strip width.
     */
    private int quarterWidth;
    private TextView drag;
    public static final String ICON = "icon";
    public static final String NOIC = "noic";

    private SwitchCompat switchCompat;
    private ImageView imageView;
    private ImageView handleView;
    /**
     * Layout params of whichever overlay prepare or prepare2 built last. Every seek-bar and drag
     * callback edits this one object and re-applies it.
     */
    WindowManager.LayoutParams params;
    WindowManager overlayWindow;
    WindowManager handleWindow;
    private Boolean serviceWasRunning;
    private Toolbar toolbar;
    private SharedPreferences onOffPrefs;
    public static final String ONOFF = "onoff";
    private int pos;
    private SeekBar heightBar;
    private SeekBar widthBar;
    private SeekBar positionBar;
    private ImageView wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);

        onOffPrefs = getSharedPreferences(ONOFF, 0);

        toolbar = (Toolbar) findViewById(R.id.toolbaricon);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setTitle("Icon Settings");

        // Captured before the service is stopped below, so it reflects the state on entry rather
        // than the stopped state.
        serviceWasRunning = isMyServiceRunning(EdgeServiceImpl.class);

        if(isMyServiceRunning(EdgeServiceImpl.class)){

            Intent i = new Intent(this,EdgeServiceImpl.class);

            stopService(i);

        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        drag = (TextView) findViewById(R.id.drag);
        invi = (RelativeLayout)findViewById(R.id.invi);
        switchCompat = (SwitchCompat)findViewById(R.id.sqitchmain);
        heightBar = (SeekBar)findViewById(R.id.brightbar2);
        widthBar = (SeekBar)findViewById(R.id.brightbar3);
        positionBar = (SeekBar)findViewById(R.id.brightbar4);

        if (switchCompat != null) {

            // The listener is attached before setChecked below, and setChecked notifies it only
            // when the checked state actually changes. Whether prepare runs from here therefore
            // depends on the switch's starting state in the layout.
            switchCompat.setOnCheckedChangeListener(this);
        }

        // Here "bool" defaults to true, so with nothing saved the screen opens in handle mode.
        if(onOffPrefs.getBoolean("bool",true)){

            switchCompat.setChecked(true);
        }else{

            switchCompat.setChecked(false);
            prepare2();

        }

        wallpaper = (ImageView) findViewById(R.id.wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();

        wallpaper.setImageDrawable(wallpaperDrawable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // "bool" tells which overlay is on screen: true means the handle, false the strip.
        if(onOffPrefs.getBoolean("bool",false)){

            if(handleView!=null) {
                Log.d("back","sfdssdf");
                handleWindow.removeView(handleView);
                // Nulled so the onPause that follows this finish does not try to remove the handle
                // a second time.
                handleView = null;
            }
        }else{

            if(imageView!=null) {
                overlayWindow.removeView(imageView);
                imageView = null;
            }
        }

        if(serviceWasRunning) {

            Intent i = new Intent(this,EdgeServiceImpl.class);
            startService(i);
        }

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(onOffPrefs.getBoolean("bool",false)){

            if(handleView!=null) {

                handleWindow.removeView(handleView);
            }
        }else{

            if(imageView!=null) {
                overlayWindow.removeView(imageView);
            }
        }

        if(serviceWasRunning) {

            Intent i = new Intent(this,EdgeServiceImpl.class);
            startService(i);
        }
        // Finishing here means any move away from this screen ends it, not only back, after its
        // overlay has been taken down.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharedPreferences prefs = getSharedPreferences(ONOFF,0);
        SharedPreferences.Editor editor = prefs.edit();


        if(isChecked){
            Log.d("asasdasdasdasdasda","asdasdasd");
            editor.putBoolean("bool",true);
            // commit writes synchronously, so the mode is stored before the new overlay is built.
            editor.commit();
            // The other mode's overlay comes off first so only one overlay window is shown at a
            // time.
            if(imageView!=null) {
                overlayWindow.removeView(imageView);
            }
            prepare();
        }else{
            editor.putBoolean("bool",false);
            editor.commit();

            if(handleView!=null) {
                handleWindow.removeView(handleView);
            }

            prepare2();
        }
    }

    public void prepare2(){

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Only type, flags and format are given; width and height are overwritten below from saved
        // values. A TYPE_SYSTEM_ALERT window needs the overlay permission, and these flags pass
        // touches outside it to the windows below.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        SharedPreferences preferences = getSharedPreferences(NOIC,
                Context.MODE_PRIVATE);

        // Example on a 1080 x 1920 screen: quarterWidth is 270, so with nothing saved the strip is
        // 135 wide, 1920 tall and at y 960.
        quarterWidth = width/4;

        int y = preferences.getInt("y",height/2);
        int savedWidth =  preferences.getInt("width",quarterWidth/2);
        int savedHeight = preferences.getInt("height",height);
        Log.d(y+"",savedWidth+"   "+savedHeight);

        params.y = y;
        // TOP|RIGHT gravity anchors the strip to the right edge and measures y down from the top.
        params.gravity = Gravity.TOP|Gravity.RIGHT;

        params.height = savedHeight;
        params.width = savedWidth;

        overlayWindow = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        imageView = new ImageView(this);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SharedPreferences preferences2 = getSharedPreferences(NOIC,
                Context.MODE_PRIVATE);

        invi.startAnimation(AnimationUtils.loadAnimation(IconAct.this, R.anim.fade_in));
        drag.startAnimation(AnimationUtils.loadAnimation(IconAct.this, R.anim.fade_out));
        drag.setVisibility(View.GONE);

        // Each bar's maximum and starting value match the range and default of the value it edits,
        // so the bar opens at the strip's current size. On the example screen the width bar runs
        // from 0 to 270.
        heightBar.setMax(height);

        heightBar.setProgress(preferences2.getInt("height",height));

        positionBar.setMax(height);
        positionBar.setProgress(preferences2.getInt("y",height/2));
        widthBar.setMax(quarterWidth);
        widthBar.setProgress(preferences2.getInt("width",quarterWidth/2));

        imageView.setBackgroundColor(getResources().getColor(R.color.lightorange));

        // The view must be added before any updateViewLayout call on it, and the seek-bar
        // callbacks make such calls.
        overlayWindow.addView(imageView, params);

        invi.setVisibility(View.VISIBLE);

        // The listeners are attached after the setProgress calls above, so on first setup those
        // calls do not run the callbacks.
        heightBar.setOnSeekBarChangeListener(this);

        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each step moves the strip at once and saves the width. The commit runs on every
                // progress change, including during a drag.
                params.width = progress;
                overlayWindow.updateViewLayout(imageView, params);
                SharedPreferences preferences = getSharedPreferences(NOIC,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("width", params.width);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Gravity is set again along with y so the offset keeps counting from the top
                // edge.
                params.y = progress;
                params.gravity = Gravity.TOP|Gravity.RIGHT;
                overlayWindow.updateViewLayout(imageView, params);
                SharedPreferences preferences = getSharedPreferences(NOIC,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("y", params.y);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("a",params.y+"    "+seekBar.getProgress());
            }
        });
    }

    public void prepare(){

        invi.startAnimation(AnimationUtils.loadAnimation(IconAct.this, R.anim.fade_out));
        invi.setVisibility(View.GONE);
        drag.setVisibility(View.VISIBLE);
        drag.startAnimation(AnimationUtils.loadAnimation(IconAct.this, R.anim.fade_in));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        SharedPreferences preferences = getSharedPreferences(ICON,
                Context.MODE_PRIVATE);

        int y = preferences.getInt("y",0);
        params.y = y;
        // CENTER_VERTICAL gravity makes y an offset from the screen's vertical centre, so the
        // default 0 puts the handle at mid-height on the right edge.
        params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;

        handleWindow = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        handleView = new ImageView(this);

        handleView.setLayoutParams(new ViewGroup.LayoutParams(50,150));

        handleView.setImageResource(R.drawable.custom_move);

        handleWindow.addView(handleView, params);

        handleView.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchY;
            private float initialTouchX;
            private int initialY;
            private int initialX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A drag keeps the window and finger offsets fixed. ACTION_DOWN stores both, each
                // ACTION_MOVE adds the finger's vertical travel to the stored y, and ACTION_UP
                // saves the result.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:

                        SharedPreferences preferences = getSharedPreferences(ICON,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        editor.putInt("y", params.y);
                        editor.commit();
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int width = displayMetrics.widthPixels;

                        // Example: a window at y 100, pressed at raw y 500 and moved to raw y 650,
                        // gets y 250.
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        // x is pinned to 0 so the handle only slides along the right edge.
                        params.x = 0;

                        handleWindow.updateViewLayout(handleView, params);
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });

    }

    /**
     * Handles the height bar only, because the width and position bars get their own listeners in
     * prepare2. Each change resizes the strip and is committed at once.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        params.height = progress;

        overlayWindow.updateViewLayout(imageView, params);

        SharedPreferences preferences = getSharedPreferences(NOIC,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("height", params.height);
        editor.commit();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Scans every running service the system reports and matches it by fully qualified class name,
     * returning false if none matches.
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
