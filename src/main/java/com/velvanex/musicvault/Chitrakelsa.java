/*
 * Lets the user place and size the edge overlay on screen while the edge service is paused.
 * onCreate stops EdgeServiceImpl if it is running. The saved mode then picks which overlay window
 * to add: prepare() adds a handle the user drags vertically, and prepare2() adds a strip sized by
 * three seek bars. The shared params field holds the layout of whichever overlay was built last,
 * and each drag or seek change writes its value to SharedPreferences at once. onPause and
 * onBackPressed take the overlay down, restart the service if it had been running, and close the
 * screen.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvanex.musicvault.edge.EdgeServiceImpl;

/**
 * Settings screen for the edge overlay, with two modes picked by the switch. Checked shows a
 * draggable handle (handleView, built by prepare()); unchecked shows a resizable strip (imageView,
 * built by prepare2()). The mode is kept in prefs "onoff" under "bool", strip size in "noic", and
 * the handle position in "icon".
 */
public class Chitrakelsa extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Window layout of the current overlay. Each prepare() or prepare2() call replaces it, and the
     * touch and seek listeners change it in place, reading the field at callback time rather than
     * a copy.
     */
    WindowManager.LayoutParams params;
    WindowManager overlayWindowManager;
    WindowManager handleWindowManager;
    public static final String MY_PREFS_NAME = "MyPrefsFile2323";
    public static final String ONOFF = "onoff";
    private ImageView imageView, handleView;
    /**
     * A quarter of the screen width, set in prepare2(). It caps the width bar, and half of it is
     * the default strip width.
     */
    private int widthLimit;
    private SeekBar heightBar;
    private SeekBar widthBar;
    private SeekBar yBar;
    private SwitchCompat switchCompat;
    private SharedPreferences onOffPrefs;
    private RelativeLayout invi, onoff;
    private TextView drag;
    public static final String NOIC = "noic";
    public static final String ICON = "icon";
    private Toolbar toolbar;
    private ImageView wallpaper;
    private TextView one, two, three;
    /**
     * Whether EdgeServiceImpl was running when the screen opened; decides whether onPause and
     * onBackPressed start it again.
     */
    private Boolean serviceWasRunning;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        one = (TextView) this.findViewById(R.id.one);
        two = (TextView) this.findViewById(R.id.two);
        three = (TextView) this.findViewById(R.id.three);
        toolbar = (Toolbar) this.findViewById(R.id.toolbaricon);
        onoff = (RelativeLayout) findViewById(R.id.onoff);

        // The "theme" preference holds a drawable resource id, falling back to
        // R.drawable.change_time. It is applied to the toolbar and header only on API 16 and up,
        // where View.setBackground exists.
        SharedPreferences themePrefs = getSharedPreferences("theme", MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(getResources().getDrawable(themePrefs.getInt("theme", R.drawable.change_time)));
            onoff.setBackground(getResources().getDrawable(themePrefs.getInt("theme", R.drawable.change_time)));
        }

        onOffPrefs = getSharedPreferences(ONOFF, Context.MODE_PRIVATE);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setTitle("Icon Settings");
        // The service stays stopped while this screen is open; the flag lets the exit paths start
        // it again only if it had been running.
        serviceWasRunning = isMyServiceRunning(EdgeServiceImpl.class);
        if (isMyServiceRunning(EdgeServiceImpl.class)) {
            stopService(new Intent(Chitrakelsa.this, EdgeServiceImpl.class));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        drag = (TextView) findViewById(R.id.drag);
        invi = (RelativeLayout) findViewById(R.id.invi);


        switchCompat = (SwitchCompat) findViewById(R.id.sqitchmain);
        heightBar = (SeekBar) findViewById(R.id.brightbar2);
        widthBar = (SeekBar) findViewById(R.id.brightbar3);
        yBar = (SeekBar) findViewById(R.id.brightbar4);


        // The listener is attached before the saved state is applied, so setChecked can reach
        // onCheckedChanged.
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(this);
        }

        // Handle mode is the default when nothing is saved. The checked branch builds its overlay
        // only through onCheckedChanged, when setChecked changes the state. The unchecked branch
        // calls prepare2() itself, because setChecked(false) on an unchecked switch fires no
        // callback.
        if (onOffPrefs.getBoolean("bool", true)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
            prepare2();

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, so onPause follows and repeats this
        // teardown. There, removeView meets a view that is no longer attached and throws
        // IllegalArgumentException, which the catch absorbs.
        super.onBackPressed();
        try {
            // The saved mode tells which overlay is attached: "bool" true means the handle, false
            // the strip.
            if (onOffPrefs.getBoolean("bool", false)) {

                if (handleView != null) {
                    Log.d("back", "sfdssdf");
                    handleWindowManager.removeView(handleView);
                }
            } else {
                if (imageView != null)
                    overlayWindowManager.removeView(imageView);
            } if(serviceWasRunning)
            {
               startService(new Intent(Chitrakelsa.this, EdgeServiceImpl.class));

            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        finish();
    }


    @Override
    public void onPause() {

        super.onPause();
        // Same teardown as onBackPressed. Because finish() is called here, the screen closes
        // whenever it leaves the foreground, not only on back.
        try {
            if (onOffPrefs.getBoolean("bool", false)) {
                if (handleView != null) {
                    handleWindowManager.removeView(handleView);
                }
            } else {
                if (imageView != null)
                    overlayWindowManager.removeView(imageView);
            }
            if(serviceWasRunning)
            {
                startService(new Intent(Chitrakelsa.this, EdgeServiceImpl.class));

            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The mode is committed synchronously before the overlay is swapped, so onPause and
        // onBackPressed read the new mode when choosing which view to remove.
        SharedPreferences.Editor editor = getSharedPreferences(ONOFF, Context.MODE_PRIVATE).edit();
        if (b) {
            Log.d("asasdasdasdasdasda", "asdasdasd");
            editor.putBoolean("bool", true);
            editor.commit();
            // The other mode's overlay is removed before this one is added, so only one overlay
            // window is attached.
            if (imageView != null) {
                overlayWindowManager.removeView(imageView);
            }
            prepare();
        } else {
            editor.putBoolean("bool", false);
            editor.commit();
            if (handleView != null) {
                handleWindowManager.removeView(handleView);
            }
            prepare2();
        }
    }


    /**
     * Adds the strip overlay at the right edge and wires the three seek bars to it. Saved size and
     * offset come from prefs "noic", keys "height", "width" and "y". On a 1080x1920 screen the
     * defaults are height 1920, width 135 (widthLimit 270 halved) and y 960.
     */
    public void prepare2() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // This constructor leaves width and height at MATCH_PARENT; both are overwritten from
        // prefs below. Adding a TYPE_SYSTEM_ALERT window needs the system-alert-window permission.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        SharedPreferences prefs = getSharedPreferences(NOIC, Context.MODE_PRIVATE);
        widthLimit = width / 4;
        int yAxis = prefs.getInt("y", height / 2);
        int w = prefs.getInt("width", widthLimit / 2);
        int h = prefs.getInt("height", height);
        Log.d("" + yAxis, w + "   " + h);

        params.y = yAxis;
        // With TOP|RIGHT gravity, y is the distance from the top edge and the strip sits against
        // the right edge.
        params.gravity = Gravity.TOP | Gravity.RIGHT;

        params.height = h;
        params.width = w;

        overlayWindowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        imageView = new ImageView(this);
        // addView gives the view the window params, so these MATCH_PARENT params do not set the
        // strip's size.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        SharedPreferences sizePrefs = getSharedPreferences(NOIC, Context.MODE_PRIVATE);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        invi.startAnimation(animation2);
        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        drag.startAnimation(animation3);
        drag.setVisibility(View.GONE);
        // Bar ranges match the values they drive: height and y run from 0 to the screen height,
        // width from 0 to widthLimit.
        heightBar.setMax(height);
        int savedHeight = sizePrefs.getInt("height", height);
        heightBar.setProgress(savedHeight);

        yBar.setMax(height);

        int savedY = sizePrefs.getInt("y", height / 2);
        yBar.setProgress(savedY);
        widthBar.setMax(widthLimit);
        int savedWidth = sizePrefs.getInt("width", widthLimit / 2);
        widthBar.setProgress(savedWidth);

        imageView.setBackgroundColor(getResources().getColor(R.color.white_ggg));
        overlayWindowManager.addView(imageView, params);
        invi.setVisibility(View.VISIBLE);

        // The height bar uses this activity's own onProgressChanged, while width and y get
        // anonymous listeners. Each change updates params, lays the strip out again and commits
        // the new value at once.
        heightBar.setOnSeekBarChangeListener(this);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                params.width = progress;
                overlayWindowManager.updateViewLayout(imageView, params);
                SharedPreferences.Editor icon = getSharedPreferences(NOIC, Context.MODE_PRIVATE).edit();
                icon.putInt("width", params.width);
                icon.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        yBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                params.y = progress;
                params.gravity = Gravity.TOP | Gravity.RIGHT;

                overlayWindowManager.updateViewLayout(imageView, params);
                SharedPreferences.Editor icon = getSharedPreferences(NOIC, Context.MODE_PRIVATE).edit();
                icon.putInt("y", params.y);
                icon.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("a", params.y + "    " + seekBar.getProgress());
            }
        });

    }

    /**
     * Adds the drag handle overlay at the right edge and lets the user move it vertically. Its y
     * comes from prefs "icon" only once a drop has set "status". Until then it starts a quarter of
     * the way down, which is 480 on a 1920-pixel-high screen.
     */
    public void prepare() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        invi.startAnimation(animation);
        invi.setVisibility(View.GONE);
        drag.setVisibility(View.VISIBLE);

        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        drag.startAnimation(animation3);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        SharedPreferences prefs = getSharedPreferences(ICON, MODE_PRIVATE);
        if (prefs.getBoolean("status", false)) {
            int yAxis = prefs.getInt("y", height / 4);
            params.y = yAxis;
        } else {

            params.y = height / 4;

        }

        params.gravity = Gravity.TOP | Gravity.RIGHT;

        handleWindowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        handleView = new ImageView(this);
        // addView replaces these 50x150 params with the window params, so the WRAP_CONTENT size
        // above is what applies.
        handleView.setLayoutParams(new ViewGroup.LayoutParams(50, 150));


        handleView.setImageResource(R.drawable.custom_move);
        handleWindowManager.addView(handleView, params);

        // The drag is measured in raw screen coordinates relative to the touch-down point, so the
        // handle follows the finger wherever on it the touch began.
        handleView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Remember where the handle was dropped
                        SharedPreferences.Editor icon = getSharedPreferences(ICON, Context.MODE_PRIVATE).edit();
                        icon.putInt("y", params.y);
                        icon.putBoolean("status", true);

                        icon.commit();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the vertical offset follows the finger. Starting at y 480 with the
                        // touch at rawY 500, moving to rawY 620 gives 480 + 120 = 600. x stays 0
                        // to keep the handle on the right edge.
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        params.x = 0;
                        handleWindowManager.updateViewLayout(handleView, params);

                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    /**
     * Only the height bar uses this callback; it sets the strip height in pixels and commits it
     * under "height".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        params.height = progress;
        overlayWindowManager.updateViewLayout(imageView, params);
        SharedPreferences.Editor icon = getSharedPreferences(NOIC, Context.MODE_PRIVATE).edit();
        icon.putInt("height", params.height);
        icon.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Compares the class name against each service ActivityManager reports as running;
     * Integer.MAX_VALUE asks for the whole list. From API 26 the list holds only this app's own
     * services.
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
