/*
 * Runs a floating video player as a started service drawn over other apps. onCreate inflates the
 * player window and a separate full-screen lock cover, registers receivers, and wires the drag,
 * tap, seek and button listeners. Each start command stops the offline SongService if it is
 * running and, given an intent, loads the video through LoadVideo and fetches its title, thumbnail
 * and duration through getVideoDetails. Queue position and play state live in the static
 * Utils.NUMBER, Utils.QUEUE and Utils.PAUSED, which the overlay buttons, the foreground
 * notification and both receivers share. A handler runnable advances the seek bar each second
 * while playing, and onDestroy unregisters the receivers, stops that runnable and removes the
 * windows.
 */
package com.velvanex.musicvault.Online.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvanex.musicvault.Controls;
import com.velvanex.musicvault.Online.Helpers.Utils;
import com.velvanex.musicvault.Online.Helpers.YoutubePlayerView;
import com.velvanex.musicvault.Online.Recievers.LockScreenReceiver;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.UtilFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface methods this class implements are empty; the seek bar that is shown gets its own
 * anonymous listener in onCreate, which is the one that seeks the player.
 */
public class YouTubeService extends Service implements SeekBar.OnSeekBarChangeListener {

    private ExecutorService executorService;
    private RelativeLayout mainRel;
    private RelativeLayout mainRel2;
    /**
     * myView is the floating player window added in onCreate; lock_view is the full-screen cover
     * that only lockWindows adds. myView is set to null once it is removed, and every removal
     * checks for null first so a second removal is skipped.
     */
    private View myView, lock_view;
    /**
     * params is reused for every resize and drag of myView. lockParams is created only by
     * lockWindows, so the lock_open handler depends on lockWindows having run first.
     */
    WindowManager.LayoutParams params, lockParams;
    private WindowManager wm, wm_lock;
    private RelativeLayout main;
    /**
     * These buttons are static so the static changeButton can toggle them; each onCreate
     * overwrites them with the views of the newest service instance.
     */
    private static ImageButton cancel, minimize;
    private static ImageButton lock, lock_open;
    /**
     * initialX and initialY hold the window position at ACTION_DOWN, the base that each
     * ACTION_MOVE adds the finger's displacement to.
     */
    private int initialX;
    private int initialY;
    /**
     * The window type is chosen once and used for both the player window and the lock window.
     */
    private int LAYOUT_FLAG;
    /**
     * Set to true by the player-ready callback in LoadVideo; the 20-second check in LoadVideo
     * tears the service down if it is still false.
     */
    private boolean isLoaded = false;
    /**
     * Static so LoadVideoById can reach it without an instance; each LoadVideo looks it up again
     * from the given view.
     */
    private static YoutubePlayerView player;
    private boolean max = false;
    private TextView current, full;
    private SeekBar seek;
    private RelativeLayout mediaControls;
    private static ImageButton next, previous;
    private static ImageButton play, recents, playlist;
    private static ImageButton pause;
    private ImageView black;
    /**
     * Set by the ready callback so that the next startNotification shows the pause button whatever
     * Utils.PAUSED says, after which startNotification clears it.
     */
    private boolean first = false;
    private RemoteViews simpleContentView;
    private static Notification notification;
    /**
     * The seek bar's maximum is this value divided by 1000, and the progress runnable formats
     * progress times 1000, so the bar moves one step per second of this duration.
     */
    private long actualDuration;
    private TextView name;
    private RelativeLayout non_clickable, seek_rel;
    /**
     * videoID names the video to load next; title and image_url are filled by getVideoDetails and
     * read by the notification, the lock view and the thumbnail loader.
     */
    private String videoID = "", duration = "", title = "", image_url = "";
    /**
     * Created while the service object is constructed, which happens on the main thread, so the
     * runnables it posts may update views.
     */
    private Handler handler = new Handler();
    private RequestQueue queue;
    private IntentFilter mIntentFilter, mStartStopIntentFilter;
    private ContentResolver contentResolver;
    /**
     * Screen brightness saved in onCreate and written back by lock_open; it stays at 100 if the
     * setting cannot be read.
     */
    private int brightness = 100;
    /**
     * The brightness mode saved by lockWindows before it forces manual mode, and restored by
     * lock_open.
     */
    private int brightnessMode;
    /**
     * Null until the thumbnail for the current video has loaded; startNotification passes it to
     * the notification's album-art view as it is.
     */
    private Bitmap noti_image = null;
    private LockScreenReceiver lockScreenReceiver;

    public YouTubeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newSingleThreadExecutor();
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the window size and position come from the params
        // given to addView.
        myView = li.inflate(R.layout.player_layout, null);
        lock_view = inflater.inflate(R.layout.player_saver_layout, null);
        executorService = Executors.newSingleThreadExecutor();

        // FLAG_NOT_FOCUSABLE keeps key input with the app behind the overlay. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the window pass through to it.
        // From Android O an app's window over other apps must be an application overlay.
        LAYOUT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Compact size in pixels; the minimize button and lockWindows set these same values, while
        // a tap on the window sets 950 by 870.
        params.width = 450;
        params.height = 370;
        params.gravity = Gravity.CENTER;

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(myView, params);
        // Watches screen on, screen off and unlock broadcasts for as long as the service lives;
        // onDestroy unregisters it last.
        lockScreenReceiver = new LockScreenReceiver();
        IntentFilter lockFilter = new IntentFilter();
        lockFilter.addAction(Intent.ACTION_SCREEN_ON);
        lockFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockScreenReceiver, lockFilter);

        main = (RelativeLayout) myView.findViewById(R.id.click);
        mainRel = (RelativeLayout) myView.findViewById(R.id.main);
        mainRel2 = (RelativeLayout) myView.findViewById(R.id.mainRel);
        seek_rel = (RelativeLayout) myView.findViewById(R.id.seek_rel);
        cancel = (ImageButton) myView.findViewById(R.id.cancel);
        minimize = (ImageButton) myView.findViewById(R.id.minimize);
        current = (TextView) myView.findViewById(R.id.current);
        full = (TextView) myView.findViewById(R.id.total);
        seek = (SeekBar) myView.findViewById(R.id.seek);
        mediaControls = (RelativeLayout) myView.findViewById(R.id.mediaControls);
        next = (ImageButton) myView.findViewById(R.id.next);
        pause = (ImageButton) myView.findViewById(R.id.pause);
        previous = (ImageButton) myView.findViewById(R.id.previous);
        play = (ImageButton) myView.findViewById(R.id.play);
        black = (ImageView) myView.findViewById(R.id.black);
        recents = (ImageButton) myView.findViewById(R.id.recents);
        playlist = (ImageButton) myView.findViewById(R.id.playlist);
        lock = (ImageButton) myView.findViewById(R.id.lock);

        //Lock Layout Views
        lock_open = (ImageButton) lock_view.findViewById(R.id.lock_open);
        name = (TextView) lock_view.findViewById(R.id.name);
        // This view belongs to the player window, not the lock layout; lockWindows shows it over
        // the player and lock_open hides it again.
        non_clickable = (RelativeLayout) myView.findViewById(R.id.non_clickable);
        // A single request queue per service carries every getVideoDetails request.
        queue = Volley.newRequestQueue(YouTubeService.this);
        // The UPDATE_BUTTON filter feeds mReceiver and the START_STOP filter feeds
        // mStartStopReceiver; both are registered below and unregistered in onDestroy.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Utils.UPDATE_BUTTON);
        mStartStopIntentFilter = new IntentFilter();
        mStartStopIntentFilter.addAction(Utils.START_STOP);
        contentResolver = getApplicationContext().getContentResolver();

        // The current brightness is read here so lock_open can restore it after lockWindows has
        // dimmed the screen to 0.
        try {
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            Log.d("BRIGHTNESS" , ""+brightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        registerReceiver(mReceiver, mIntentFilter);
        registerReceiver(mStartStopReceiver, mStartStopIntentFilter);
        mainRel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_online));
        // The window starts in the compact layout, with seek bar, media controls and lock button
        // hidden until a tap maximizes it.
        minimized();


        // Removes the overlay, tears down the player page and stops the service; because myView is
        // already null, onDestroy then skips a second removal of the window.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myView != null) {
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    wm.removeView(myView);
                    myView = null;
                }
                if (player != null)
                    player.removePage();
                stopService(new Intent(YouTubeService.this, YouTubeService.class));
                if (Utils.IS_TRANSPARENT) {
                }
            }
        });

        // Shrinks the window back to the compact size and hides the controls shown by maximized.
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                params.width = 450;
                params.height = 370;
                wm.updateViewLayout(myView, params);
                minimized();
                max = false;
            }
        });

        mainRel2.setAlpha(1);

        // From Android M, writing the brightness settings needs the write-settings permission.
        // Without it the settings screen for this package is opened with a new-task flag, since a
        // service has no activity task, and nothing is locked; the user has to tap lock again
        // after granting it.
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(YouTubeService.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + YouTubeService.this.getPackageName()));
                        startActivity(intent);
                        Toast.makeText(YouTubeService.this, R.string.please_provide_write_setting_permission, Toast.LENGTH_LONG).show();
                    } else {
                        lockWindows();
                    }
                } else {
                    lockWindows();
                }
            }
        });
        // Only reachable while lock_view is on screen, so wm_lock and lockParams were already set
        // by lockWindows. Brings back cancel and tapping, hides the cover over the player, and
        // writes back the saved brightness and mode; a failed settings write is logged and the
        // rest still runs.
        lock_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lock_view != null) {
                    Log.d("INSIDE", "IF");
                    wm_lock.removeView(lock_view);
                }
                Log.d("OUTSIDE", "IF");
                cancel.setVisibility(View.VISIBLE);
                main.setClickable(true);
                non_clickable.setVisibility(View.GONE);
                try {
                    android.provider.Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, brightness);
                    android.provider.Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
                    lockParams.screenBrightness = brightness;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainRel2.setAlpha(1);
            }
        });

        // Tells a tap from a drag: a tap maximizes the window, a drag moves it. ACTION_DOWN has to
        // return true, or the view would not receive the MOVE and UP events of the same gesture.
        main.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        /*---when the user touches the screen---*/
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        return true;
                    case MotionEvent.ACTION_UP:

                        // A tap is a finger that moved less than 5 pixels on both axes between
                        // down and up. Down at (100, 200) and up at (103, 198) gives differences
                        // of -3 and 2, so the window grows to 950 by 870 with controls shown; up
                        // at (110, 200) gives -10, so nothing happens beyond the drag.
                        if ((initialTouchX - event.getRawX() < 5 && initialTouchX - event.getRawX() > -5) && (initialTouchY - event.getRawY() < 5 && initialTouchY - event.getRawY() > -5)) {
                            params.width = 950;
                            params.height = 870;
                            maximized();
                            max = true;
                            mainRel2.setAlpha(1);
                            wm.updateViewLayout(myView, params);
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE:

                        /*---move the window by changing the
                             central co-ordinates of the window---*/

                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        wm.updateViewLayout(myView, params);
                        mainRel2.setAlpha(1);
                        return true;
                }
                return false;
            }
        });

        // Only releasing the thumb seeks; the bar's progress counts seconds because its maximum is
        // the duration divided by 1000. Any exception from the player is logged and swallowed.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    player.seekTo(seekBar.getProgress(), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Advances the queue and wraps past the end: with 3 items and NUMBER 2, NUMBER becomes 3,
        // which is above 2, so it resets to 0. The progress chain is removed before LoadVideo,
        // whose ready callback starts a new one.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seek.setProgress(0);
                current.setText("00:00");
                handler.removeCallbacks(mUpdateProgress);

                Utils.NUMBER++;
                if (Utils.NUMBER > Utils.QUEUE.size() - 1)
                    Utils.NUMBER = 0;
                videoID = Utils.QUEUE.get(Utils.NUMBER);
                LoadVideo(myView);
                getVideoDetails();
            }
        });

        // PAUSED is set before startNotification so the rebuilt notification shows play instead of
        // pause; changeButton makes the same swap on the overlay.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    player.pause();
                    Utils.PAUSED = true;
                    startNotification();
                    changeButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirror of pause: PAUSED is cleared first so both the notification and the overlay show
        // the pause button.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    player.play();
                    Utils.PAUSED = false;
                    startNotification();
                    changeButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Steps back and wraps to the last item: with 3 items and NUMBER 0, NUMBER becomes -1 and
        // then 2.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.NUMBER--;
                if (Utils.NUMBER < 0)
                    Utils.NUMBER = Utils.QUEUE.size() - 1;
                videoID = Utils.QUEUE.get(Utils.NUMBER);
                LoadVideo(myView);
                seek.setProgress(0);
                current.setText("00:00");
                handler.removeCallbacks(mUpdateProgress);

                getVideoDetails();
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("ONSTARTCOMMAND", "CALLED");

        // The offline player is paused and stopped so only this service plays audio.
        if (UtilFunctions.isMyServiceRunning(SongService.class, YouTubeService.this)) {
            //pause the offline service
            Controls.pauseControl(YouTubeService.this);

            Toast.makeText(this, R.string.stopping_edge_offline, Toast.LENGTH_LONG).show();
            stopService(new Intent(YouTubeService.this, SongService.class));
        }
        // START_STICKY lets the system recreate the service after it is killed, in which case
        // onStartCommand gets a null intent.
        int output = START_STICKY;


        // With a null intent the base class's return value is used and no video is loaded.
        if (intent == null) {
            output = super.onStartCommand(null, flags, startId);

        } else {
            // Without a videoID extra the previously stored videoID is loaded again.
            if (intent.hasExtra("videoID"))
                videoID = intent.getExtras().getString("videoID");

            // The old progress chain is removed before loading so the ready callback starts the
            // only running one.
            seek.setProgress(0);
            current.setText("00:00");
            handler.removeCallbacks(mUpdateProgress);
            LoadVideo(myView);
            getVideoDetails();

        }


        return output;
    }

    /**
     * Needs a prior LoadVideo, which is what sets the static player.
     */
    public static void LoadVideoById(String videoID) {
        player.loadVideoById(videoID);
    }

    /**
     * Finds the player view in the given view, initializes it and registers the ready callback;
     * the 20-second check below ends the service if that callback never runs. All callers in this
     * class pass myView.
     */
    public void LoadVideo(View view) {
        player = (YoutubePlayerView) view.findViewById(R.id.life_changer);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        player.initialize(this);
        player.setOnPlayerReadyRunnable(new Runnable() {

            @Override
            public void run() {
                // first makes the notification built after the thumbnail loads show the pause
                // button.
                isLoaded = true;
                first = true;
                progressBar.setVisibility(View.GONE);
                // Pausing before loading means the new video starts from loadVideoById and
                // playFullScreen rather than from whatever was playing.
                player.pause();
                player.loadVideoById(videoID);
                player.playFullScreen();
                Utils.PAUSED = false;

                if (Utils.IS_TRANSPARENT) {
                }
                // Starts the once-a-second progress chain one second after the player is ready.
                handler.postDelayed(mUpdateProgress, 1000);

                // The notification is started here only after the thumbnail loads; only
                // onLoadingComplete is overridden, so a failed load posts no notification from
                // this path.
                ImageLoader.getInstance().loadImage(image_url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        noti_image = loadedImage;
                        startNotification();

                    }
                });

            }
        });

        // Twenty seconds after loading starts, if the ready callback has not set isLoaded, the
        // user is told and the same teardown as the cancel button runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isLoaded) {

                    Toast.makeText(YouTubeService.this, R.string.couldnt_load_video, Toast.LENGTH_LONG).show();
                    if (myView != null) {
                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        wm.removeView(myView);
                        myView = null;
                    }
                    if (player != null)
                        player.removePage();
                    stopService(new Intent(YouTubeService.this, YouTubeService.class));
                }
            }
        }, 20000);

    }


    /**
     * Dims the screen to 0 and covers it with the lock window, keeping only the compact player on
     * top; lock_open reverses every step.
     */
    public void lockWindows() {
        non_clickable.setVisibility(View.VISIBLE);

        executorService = Executors.newSingleThreadExecutor();
        getResources().getDisplayMetrics();

        executorService = Executors.newSingleThreadExecutor();


        // Full-screen and opaque, laid out over the whole screen including decor areas, and added
        // as a separate window from the player.
        lockParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.OPAQUE);
        lockParams.gravity = Gravity.CENTER;
        lockParams.dimAmount = 0.01f;
        wm_lock = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm_lock.addView(lock_view, lockParams);

        params.width = 450;
        params.height = 370;
        params.gravity = Gravity.CENTER;

        // Removing and re-adding myView after lock_view stacks the player window above the lock
        // cover, since a later window of the same type goes on top; params is reset to the compact
        // centred size first.
        wm.removeView(myView);
        wm.addView(myView, params);

        minimized();
        // cancel stays hidden and main unclickable until lock_open restores them.
        cancel.setVisibility(View.GONE);
        main.setClickable(false);
        // The lock screen shows the title last stored by getVideoDetails.
        name.setText(title);
        try {
            // Manual mode is set first so the brightness value of 0 that follows is actually used
            // instead of the automatic level. The user's mode is kept for when the lock is opened.
            brightnessMode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            android.provider.Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            android.provider.Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0);
            // Any failure in reading or writing the settings is logged, and the lock window stays
            // up either way.
            lockParams.screenBrightness = 0;
            Log.d("NOW", "" + Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole foreground notification on each call from the current title, thumbnail
     * and Utils.PAUSED, then reposts it.
     */
    public void startNotification() {
        simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout);

        // From Android O every notification needs a channel; the low-importance channel "online"
        // is created before the builder refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("online", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(getApplicationContext(), "online")
                .setSmallIcon(R.drawable.notification_tune)
                .setContentTitle("").build();
        // The builder's default layout is replaced by the custom layout, whose buttons
        // setListeners wires.
        notification.contentView = simpleContentView;
        try {
            notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, noti_image);
        } catch (Exception e) {
        }
        // Shows play while paused and pause while playing.
        if (Utils.PAUSED) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
        }
        // Right after a video becomes ready, first overrides the choice above to show pause, once.
        if (first) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            first = false;
        }
        notification.contentView.setTextViewText(R.id.textSongName, title);
        setListeners(simpleContentView);


        // Reusing id 121 replaces the previous notification and keeps the service in the
        // foreground.
        startForeground(121, notification);
    }

    /**
     * Each button sends its own broadcast action. All use request code 0, but the actions differ,
     * so the system keeps six separate PendingIntents.
     */
    public void setListeners(RemoteViews view) {

        Intent previous = new Intent("com.velvanex.musicvault.online.previous");
        Intent delete = new Intent("com.velvanex.musicvault.online.delete");
        Intent pause = new Intent("com.velvanex.musicvault.online.pause");
        Intent next = new Intent("com.velvanex.musicvault.online.next");
        Intent play = new Intent("com.velvanex.musicvault.online.play");
        Intent open = new Intent("com.velvanex.musicvault.online.open");

        PendingIntent pPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);

        PendingIntent pDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        PendingIntent pPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);

        PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);

        PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);

        PendingIntent pOpen = PendingIntent.getBroadcast(getApplicationContext(), 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.gf, pOpen);
    }

    /**
     * Fetches details for the current videoID with a GET to Utils.VIDEO_INFO plus the ID; Volley
     * calls the listeners on the main thread, so they may update views.
     */
    public void getVideoDetails() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Utils.VIDEO_INFO + videoID,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("RESPONSE", response);


                        // The response is read as items[0].snippet.title,
                        // items[0].snippet.thumbnails.default.url and
                        // items[0].contentDetails.duration, in that order.
                        JSONObject itemObj;
                        JSONObject contentDetailsObj;
                        JSONObject snippetObj;
                        JSONObject thumbnailObj;
                        JSONObject defaultObj;


                        // An empty items array or a missing key throws JSONException and shows the
                        // error toast; fields already parsed keep their new values, so a title can
                        // update without its thumbnail address.
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            JSONArray mainArray = mainObject.getJSONArray("items");
                            itemObj = mainArray.getJSONObject(0);
                            snippetObj = itemObj.getJSONObject("snippet");
                            title = snippetObj.getString("title");

                            thumbnailObj = snippetObj.getJSONObject("thumbnails");
                            defaultObj = thumbnailObj.getJSONObject("default");
                            image_url = defaultObj.getString("url");


                            contentDetailsObj = itemObj.getJSONObject("contentDetails");
                            duration = contentDetailsObj.getString("duration");
                            // An empty duration leaves the total label and the seek bar's maximum
                            // as they were.
                            if (!duration.equals("")) {
                                actualDuration = Utils.getDuration(duration);
                                // The total is shown from the millisecond value, and the bar's
                                // maximum is in whole seconds to match one step per tick.
                                full.setText(Utils.getStringDuration(actualDuration));
                                seek.setMax((int) (actualDuration / 1000));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YouTubeService.this, R.string.couldnt_load_video, Toast.LENGTH_LONG).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only a toast is shown; playback of the
                        // loaded video goes on.
                        Toast.makeText(YouTubeService.this, R.string.couldnt_load_video, Toast.LENGTH_LONG).show();
                    }
                }
        );
        queue.add(stringRequest);
    }

    /**
     * Static so callers can sync the overlay buttons with Utils.PAUSED; it uses the static button
     * fields set by the newest onCreate.
     */
    public static void changeButton() {
        Log.d("Status", "" + Utils.PAUSED);
        if (Utils.PAUSED) {
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);

        } else {
            pause.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);

        }
    }

    /**
     * Compact layout: only the video area and cancel stay visible.
     */
    private void minimized() {
        minimize.setVisibility(View.GONE);
        seek_rel.setVisibility(View.GONE);
        mediaControls.setVisibility(View.GONE);
        black.setVisibility(View.GONE);
        playlist.setVisibility(View.GONE);
        recents.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);

    }

    /**
     * Playlist and recents stay hidden in both layouts.
     */
    private void maximized() {
        minimize.setVisibility(View.VISIBLE);
        seek_rel.setVisibility(View.VISIBLE);
        mediaControls.setVisibility(View.VISIBLE);
        black.setVisibility(View.VISIBLE);
        playlist.setVisibility(View.GONE);
        recents.setVisibility(View.GONE);
        lock.setVisibility(View.VISIBLE);

    }

    /**
     * Returning null means the service can be started but not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each tick adds one second to the bar while not paused and shows the elapsed time: progress
     * 65 is shown from 65000 milliseconds. The bar stops at its maximum because progress cannot
     * exceed it.
     */
    public Runnable mUpdateProgress = new Runnable() {

        public void run() {
            try {
                if (!Utils.PAUSED) {
                    seek.setProgress(seek.getProgress() + 1);
                    current.setText(Utils.getStringDuration(seek.getProgress() * 1000));
                }

                // The runnable re-posts itself until onDestroy removes it. Each ready callback in
                // LoadVideo posts a new chain, so callers remove the pending one before loading
                // another video to keep only one chain running.
                handler.postDelayed(mUpdateProgress, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    };

    /**
     * Keeps the overlay buttons in step with Utils.PAUSED on every UPDATE_BUTTON broadcast, and
     * switches track only when an "end" extra is present.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Utils.UPDATE_BUTTON)) {

                Log.d("Coming", "In Reciever");
                changeButton();
                // "end" is "previous" or "next" from the notification, or the video ended; all but
                // "previous" advance as if "next" had been pressed.
                if (intent.hasExtra("end")) {
                    seek.setProgress(0);
                    current.setText("00:00");
                    handler.removeCallbacks(mUpdateProgress);
                    // A "next" extra wins over the value of "end"; every path resets the bar and
                    // removes the progress chain before LoadVideo starts a new one.
                    if (intent.hasExtra("next")) {

                        seek.setProgress(0);
                        current.setText("00:00");
                        handler.removeCallbacks(mUpdateProgress);
                        Utils.NUMBER++;
                        if (Utils.NUMBER > Utils.QUEUE.size() - 1)
                            Utils.NUMBER = 0;
                        videoID = Utils.QUEUE.get(Utils.NUMBER);
                        LoadVideo(myView);

                    } else if ("previous".equals(intent.getStringExtra("end"))) {

                        Utils.NUMBER--;
                        if (Utils.NUMBER < 0)
                            Utils.NUMBER = Utils.QUEUE.size() - 1;
                        videoID = Utils.QUEUE.get(Utils.NUMBER);
                        LoadVideo(myView);
                        seek.setProgress(0);
                        current.setText("00:00");
                        handler.removeCallbacks(mUpdateProgress);

                    } else {
                        Utils.NUMBER++;
                        if (Utils.NUMBER > Utils.QUEUE.size() - 1)
                            Utils.NUMBER = 0;
                        videoID = Utils.QUEUE.get(Utils.NUMBER);
                        LoadVideo(myView);

                    }

                    // Details are requested for the new videoID, and the notification is rebuilt
                    // right away with the title stored so far; title changes when the response
                    // arrives.
                    getVideoDetails();
                    startNotification();
                }
            }

        }
    };

    /**
     * A START_STOP broadcast with a "status" extra of "pause" pauses; any other status value
     * plays. The notification is rebuilt either way, and nothing happens without the extra.
     */
    BroadcastReceiver mStartStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("HERE", intent.getAction());
            if (intent.getAction().equals(Utils.START_STOP)) {

                if (intent.hasExtra("status")) {
                    if (intent.getStringExtra("status").equals("pause")) {
                        try {
                            player.pause();
                            Utils.PAUSED = true;
                            changeButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            player.play();
                            Utils.PAUSED = false;
                            changeButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startNotification();
                }
            }

        }
    };

    /**
     * These three methods exist to meet the interface; the seek bar in the window is handled by
     * the anonymous listener set in onCreate.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Receivers are unregistered and the progress chain removed first, so no broadcast or tick can
     * reach views while they are being torn down.
     */
    @Override
    public void onDestroy() {
        Log.d("ONDESTROY", "CALLED");
        unregisterReceiver(mReceiver);
        unregisterReceiver(mStartStopReceiver);
        handler.removeCallbacks(mUpdateProgress);
        // A lock still shown is opened as its button does, which removes its window and gives the
        // brightness back.
        if (lock_view.getParent() != null)
            lock_open.performClick();
        // myView is null here when cancel or the load timeout has already removed it.
        if (myView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(myView);
            myView = null;
        }
        if (player != null)
            player.removePage();
        // Unregistered last, matching its registration near the start of onCreate.
        unregisterReceiver(lockScreenReceiver);
    }
}
