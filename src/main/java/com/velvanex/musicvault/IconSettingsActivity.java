/*
 * Lets the user configure an edge overlay that is drawn over other apps as a TYPE_SYSTEM_ALERT
 * window. A switch bound to the "bool" key of the "edge_icon" preferences picks the mode. When it
 * is on, a small drag handle overlay is shown. When it is off, a translucent strip is shown and
 * three seek bars set its height, width and vertical position, each written back to "edge_icon".
 * EdgeServiceImpl is stopped on entry if it was running and started again when the screen is left
 * through back or pause.
 */
package com.velvanex.musicvault;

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

public class IconSettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * iconView is the strip added by showEdgeIcon through windowManager; dragView is the handle
     * added by showDragHandle through dragWindowManager. Removal leaves both fields set.
     */
    ImageView iconView, dragView;
    WindowManager windowManager, dragWindowManager;
    /**
     * Replaced by each call of showEdgeIcon or showDragHandle; onProgressChanged edits whichever
     * instance the latest call created.
     */
    WindowManager.LayoutParams layoutParams;
    private Toolbar toolbar;
    private TextView dragText, albumArtText, twoText, threeText;
    private RelativeLayout onOffLayout, settingsLayout;
    private SeekBar heightBar,widthBar, positionBar;
    private SharedPreferences edgePrefs;
    private SwitchCompat serviceSwitch;
    /**
     * Running state of EdgeServiceImpl on entry; it decides whether leaving the screen starts the
     * service again.
     */
    private Boolean serviceRunning;
    /**
     * A quarter of the screen width in pixels, set in showEdgeIcon. It is the width bar's maximum,
     * and half of it is the default width.
     */
    private int iconWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);


        albumArtText=(TextView)findViewById(R.id.albumArtRel);
        twoText=(TextView)findViewById(R.id.two);
        threeText=(TextView)findViewById(R.id.three);
        toolbar=(Toolbar) findViewById(R.id.toolbaricon);
        onOffLayout=(RelativeLayout)findViewById(R.id.onoff);

        SharedPreferences theme=getSharedPreferences("theme", Context.MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The "theme" preference holds a drawable resource id that is used directly.
            // setBackground needs API 16, so older devices keep the layout's own backgrounds.
            toolbar.setBackground(getResources().getDrawable(theme.getInt("theme",R.drawable.main_theme_default)));
            onOffLayout.setBackground(getResources().getDrawable(theme.getInt("theme",R.drawable.main_theme_default)));
        }

        edgePrefs = getSharedPreferences("edge_icon",MODE_PRIVATE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));

        toolbar.setTitle("Icon Settings");

        // Taken before the stop below, so the original running state is still known in
        // onBackPressed and onPause.
        serviceRunning = isServiceRunning(EdgeServiceImpl.class);

        // stop the running service while the icon is being configured
        if(isServiceRunning(EdgeServiceImpl.class)) {

            stopService(new Intent(IconSettingsActivity.this,EdgeServiceImpl.class));
        }

        toolbar.setNavigationOnClickListener(new IconBackClickListener(this));

        dragText = (TextView) findViewById(R.id.drag);
        settingsLayout = (RelativeLayout) findViewById(R.id.invi);


        serviceSwitch = (SwitchCompat) findViewById(R.id.serviceSwitch);


        heightBar = (SeekBar) findViewById(R.id.brightbar2);
        widthBar = (SeekBar) findViewById(R.id.brightbar3);
        positionBar = (SeekBar) findViewById(R.id.brightbar4);

        if(serviceSwitch != null) {

            serviceSwitch.setOnCheckedChangeListener(this);
        }


        // Defaults to true, so a first run starts in drag-handle mode. setChecked notifies the
        // listener attached above only when the state actually changes, so the off branch calls
        // showEdgeIcon itself instead of relying on that notification.
        if (edgePrefs.getBoolean("bool",true)){

            serviceSwitch.setChecked(true);

        }else {
            serviceSwitch.setChecked(false);
            showEdgeIcon();

        }
    }

    /**
     * Walks every running service (Integer.MAX_VALUE lifts the count limit) and compares fully
     * qualified class names. Returns false when none match.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
 super.onBackPressed();
        try {
            // Removes the overlay of the stored mode. removeView on a view that is not attached
            // throws IllegalArgumentException, which the catch below absorbs.
            if(  edgePrefs.getBoolean("bool",false)) {
                if(dragView != null) {
                    Log.d("back","sfdssdf");
                    dragWindowManager.removeView(dragView);
                }
            }else {
                if(this.iconView != null) {

                    windowManager.removeView(iconView);
                }
            }

            // Starts the service only if this screen stopped it in onCreate.
            if(serviceRunning) {

                Intent intent = new Intent(IconSettingsActivity.this,EdgeServiceImpl.class);
                this.startService(intent);

            }
        } catch (IllegalArgumentException e) {

        } catch(Exception e){

        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // After onBackPressed these steps run a second time. The second removeView on the
            // already removed view throws IllegalArgumentException, which ends the try block
            // before startService, and the catch absorbs it.
            if(  edgePrefs.getBoolean("bool",false)) {
                if(dragView != null) {

                    dragWindowManager.removeView(dragView);
                }
            }else {
                if(this.iconView != null) {

                    windowManager.removeView(iconView);
                }
            }

            if(serviceRunning) {

                Intent intent = new Intent(IconSettingsActivity.this,EdgeServiceImpl.class);
                this.startService(intent);

            }
        } catch (IllegalArgumentException e) {

        } catch(Exception e){

        }
        finish();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // commit writes synchronously, so the new mode is stored before the overlays are swapped
        // below.
        SharedPreferences.Editor editor= getSharedPreferences("edge_icon",MODE_PRIVATE).edit();
        if (isChecked) {

            editor.putBoolean("bool", true);
            editor.commit();

            // remove the icon
            if(iconView != null) {
                // Skipped when no strip was ever shown, because iconView is then still null.
                windowManager.removeView(iconView);
            }
            //show control settings
            showDragHandle();

        } else {


            editor.putBoolean("bool", false);
            editor.commit();

            // remove drag handle
            if(dragView != null) {
                dragWindowManager.removeView(dragView);
            }
            //show dimensions


            showEdgeIcon();
        }
    }

    /**
     * Adds a right-aligned strip from stored values and syncs the three bars to them. Example on a
     * 1080x1920 screen with nothing stored: iconWidth 270, y 960, width 135, height 1920, giving a
     * 135-pixel-wide strip as tall as the screen whose top edge is halfway down. Each call adds a
     * fresh iconView; callers remove the previous one first.
     */
    public void showEdgeIcon() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;




        // The three-argument constructor sets width and height to MATCH_PARENT; both are
        // overwritten below. TYPE_SYSTEM_ALERT windows need the draw-over-other-apps permission.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);


        // Refreshes the same metrics object, but screenWidth and screenHeight were copied from it
        // earlier and keep those values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);




        SharedPreferences prefs = getSharedPreferences("edge_icon", MODE_PRIVATE);

        iconWidth = (int)(screenWidth / 4);
        int yPosition = prefs.getInt("y", screenHeight / 2);
        // The "width" key holds the strip's width; the value is assigned to layoutParams.width
        // below, not to an x offset.
        int xPosition = prefs.getInt("width", iconWidth / 2);
        int height = prefs.getInt("height", screenHeight);


        Log.d("" + yPosition,xPosition + "   " + height);
        layoutParams.y = yPosition;
        // With TOP gravity, y is a pixel offset from the top of the screen, so the stored "y"
        // places the strip's top edge.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.height = height;
        layoutParams.width = xPosition;


        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        iconView = new ImageView(this);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        prefs = getSharedPreferences("edge_icon", MODE_PRIVATE);



        settingsLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));

        dragText.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_out));
        dragText.setVisibility(View.GONE);

        // Each bar's range is in screen pixels, so its progress maps one-to-one onto layoutParams
        // height, y or width.
        heightBar.setMax(screenHeight);
        heightBar.setProgress(prefs.getInt("height", screenHeight));

        positionBar.setMax(screenHeight);
        positionBar.setProgress(prefs.getInt("y",screenHeight / 2 ));

        widthBar.setMax(iconWidth);
        widthBar.setProgress(prefs.getInt("width", iconWidth / 2));

                iconView.setBackgroundColor(getResources().getColor(R.color.white_6f));

        // Added only after layoutParams is complete; later changes go through updateViewLayout in
        // onProgressChanged.
        windowManager.addView(iconView, layoutParams);

        settingsLayout.setVisibility(View.VISIBLE);

        // Listeners are attached after the setProgress calls above, so the first sync does not
        // fire them. Only the height bar uses this activity's onProgressChanged.
        heightBar.setOnSeekBarChangeListener(this);
        widthBar.setOnSeekBarChangeListener(new WidthSeekBarListener(this));
        positionBar.setOnSeekBarChangeListener(new PositionSeekBarListener(this));

    }

    /**
     * Hides the settings panel and adds a 50x150 handle at the right edge. The stored "y" is used
     * only when "status" is true; otherwise the handle sits a quarter of the way down, e.g. 480 on
     * a 1920-pixel screen. Both modes read the same "y" key.
     */
    public void showDragHandle() {

        settingsLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_out));

        settingsLayout.setVisibility(View.GONE);
        dragText.setVisibility(View.VISIBLE);
        dragText.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);


        getWindowManager().getDefaultDisplay().getMetrics(metrics);





        SharedPreferences prefs = getSharedPreferences("edge_icon",Context.MODE_PRIVATE);

        if(prefs.getBoolean("status", false)) {
            int yPos = prefs.getInt("y", screenHeight / 4);
            layoutParams.y = yPos;
        } else {
            layoutParams.y = screenHeight / 4;
        }


        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

        dragWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);


        dragView = new ImageView(this);

        dragView.setLayoutParams(new ViewGroup.LayoutParams(50, 150));

        dragView.setImageResource(R.drawable.custom_move);

        dragWindowManager.addView(dragView, layoutParams);


        // Dragging is handled by DragTouchListener, which is given this activity.
        dragView.setOnTouchListener(new DragTouchListener(this));


    }

    /**
     * Serves only the height bar. Dragging it to 800 makes the strip 800 pixels tall and stores
     * height=800. fromUser is not checked, so a setProgress call made while this listener is
     * attached also writes through. The catch covers updateViewLayout on an iconView that is not
     * attached.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        layoutParams.height = progress;

        try {
            windowManager.updateViewLayout(iconView, layoutParams);

        } catch(Exception e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = getSharedPreferences("edge_icon",MODE_PRIVATE).edit();

        editor.putInt("height", layoutParams.height);
        // Runs on every progress step, each time as a synchronous write.
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
