/*
 * Shows and controls the song SongService plays: it takes the current MediaItem from one
 * PlayerConstants list chosen by a numeric source mode, shows title, artist, album art and a
 * blurred backdrop, and sends play, pause, skip and seek requests through Controls. Views, the
 * current song and the art sit in static fields, so static helpers and nested tasks see what the
 * latest onCreate and updateUI stored. updateUI runs from onCreate, the play and shuffle handlers
 * and each UPDATE broadcast, then starts the blur and the spark-button check. A Handler loop polls
 * SongService.Position each second, and LyricsFetchTask fills the lyrics panel.
 */
package com.velvanex.musicvault;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.util.BillingHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.omt.lyrics.SearchLyrics;
import com.omt.lyrics.beans.Lyrics;
import com.omt.lyrics.beans.LyricsServiceBean;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Full-screen player. Views and the current song are held in static fields so that the static
 * execute(), changeButton() and BlurTask can reach them.
 */
public class HaduKelsa extends AppCompatActivity implements CircularSeekBar.OnCircularSeekBarChangeListener, View.OnClickListener {
    /**
     * Circular seek bar for the playback position. mUpdateProgress writes its progress each
     * second, and only onStopTrackingTouch turns a user drag into a seek.
     */
    CircularSeekBar progressBar;
    /**
     * Static, so each holds the view found by the most recent onCreate; static methods such as
     * execute and changeButton reach the screen through them.
     */
    private static TextView textBufferDuration, textDuration;
    private static TextView nameofmusic;
    private static TextView artistname;
    private static ImageButton btnnext;
    private static ImageButton btnpause;
    private static ImageButton btnprevious;
    private ImageButton repeat, close;
    /**
     * albumArt is the current song's art, or null when the album has none; bitmap is the source
     * image that the blur code scales down.
     */
    private static Bitmap bitmap, albumArt;
    private ProgressBar progressBar2;
    /**
     * Result of BlurTask, shown in mainimage2; below API 17 execute shows whatever value it still
     * holds.
     */
    private static Bitmap blurredArt;
    /**
     * Both are set to this activity in onCreate and used by static code and the tasks to load
     * resources, preferences and songs.
     */
    private static Context appContext, activityContext;
    private static ImageView mainimage, mainimage2, mainimage3;
    /**
     * Play/pause control. The click handler pauses when status() is false and plays when it is
     * true, and changeButton aligns it with PlayerConstants.SONG_PAUSED.
     */
    private static PPView view;
    private ResideMenuItem aboutSongItem, equalizerItem, addToPlaylistItem, artistItem, albumItem, editTagItem;
    private ProgressDialog progressDialog;
    private ResideMenu resideMenu;
    private Handler handler = new Handler();
    private Button lyric_button, edit;
    private static TextView lyrics;
    /**
     * The "noti" preferences, which hold playback state under keys such as status, sno, seek,
     * name, artname, genid, playid and position_folder.
     */
    private static SharedPreferences prefs;
    /**
     * Source mode code picking the list the current song comes from: 0 all songs, 1 ALBUMB, 2
     * SONG_LIST_ART, 4 GENRE_SONGS, 5 PLAYL, 6 folder, 7 FAV, 8 INTENTSONG path, 11 SHUFFLE.
     */
    private static int sourceMode = 0;
    private RelativeLayout rootLayout, hide, hide_main;
    /**
     * Current song, shared by the menu items, the dialogs, the lyrics task and AsyncCaller;
     * updateUI and the menu handlers reassign it.
     */
    private static MediaItem data;
    String action;
    private boolean mIsPremium;
    private IntentFilter mIntentFilter;
    /**
     * Back-press counter, loaded from and saved to the "isadfree" preferences by onBackPressed.
     */
    int times;
    private AnimationDrawable anim;

    // Updates the elapsed time, total time and seek bar every second
    public Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            boolean isServiceRunning;
            isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext());

            if (isServiceRunning) {
                // Position() yields three values: the first two go through getDuration into the
                // elapsed and total labels, the third goes straight into the seek bar's progress.
                int[] i = SongService.Position();
                if (progressBar != null) {
                    textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
                    textDuration.setText(UtilFunctions.getDuration(i[1]));
                    progressBar.setProgress(i[2]);
                }
            }
            // Reposted whether or not the service runs, so polling goes on every second until
            // onResume or onDestroy removes the callback.
            handler.postDelayed(mUpdateProgress, 1000);
        }
    };
    private AudioManager audioManager;

    @Override
    protected void onResume() {
        registerReceiver(mReceiver, mIntentFilter);
        // sourceMode is recomputed from the launching intent on each resume; without an "int"
        // extra it becomes 8, which reads the song at PlayerConstants.INTENTSONG.
        prefs = getSharedPreferences(MYPREF, 0);
        if (getIntent().hasExtra("int"))
            sourceMode = getIntent().getExtras().getInt("int");
        else
            sourceMode = 8;
        super.onResume();
        try
        {
            // changeButton reads the static view; any exception here, for example if the view is
            // not set yet, is swallowed and the progress loop is not restarted.
            changeButton();
            if (progressBar != null) {
                // One loop runs however often the screen resumes.
                handler.removeCallbacks(mUpdateProgress);
                handler.postDelayed(mUpdateProgress, 1000);
            }
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public void onStart() {
        registerReceiver(mReceiver, mIntentFilter);
        super.onStart();

    }

    @Override
    public void onStop() {
        unregisterReceiver(mReceiver);
        super.onStop();

    }

    // Back button mele
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An interstitial is requested when the stored count is a multiple of 3. Trace: first
        // press reads 0 and asks for an ad, then stores 1; presses reading 1 and 2 skip it; the
        // fourth press reads 3 and asks again.
        SharedPreferences get = getSharedPreferences(IS_ADD_FREE, 0);
        if (!PlayerConstants.ADS_FREE) {
            times = get.getInt("times", 0);
            Log.d("Times", times + "");
            if (times % 3 == 0) {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The ad is shown only from onAdLoaded, so when loading fails nothing is
                // displayed.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
            }
            // Counted on every back press while ads are on, whether or not an ad was requested
            // this time.
            times++;
            SharedPreferences.Editor put = getSharedPreferences(IS_ADD_FREE, 0).edit();
            put.putInt("times", times);
            put.commit();
        }
        finish();
    }


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "ii" extra carries a source mode; the shuffle handler sends 11. updateUI then
            // redraws from that mode's list.
            if (intent.getAction().equals("com.velvanex.broadcast.UPDATE")) {
                updateUI(intent.getExtras().getInt("ii"));
            }
        }
    };

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Scans the running services for a matching class name; onCreate uses it only to start the
        // note animation when SongService is already running.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name of the preferences file holding the playback state keys read by updateUI and written by
     * the play, shuffle and view-intent paths.
     */
    private static final String MYPREF = "noti";
    /**
     * REPEAT and SHUFFLE serve both as preference file names and as the key inside each file.
     */
    public static final String REPEAT = "repeat";
    public static final String SHUFFLE = "shuffle";

    static final String SKU_AD_FREE = "com.velvanex.ad_free";
    BillingHelper mHelper;

    /**
     * Preferences file that holds the back-press counter under "times".
     */
    static final String IS_ADD_FREE = "isadfree";
    InterstitialAd mInterstitialAd;

    // List items click aagidre (about, extra song, ada albumbu modha)
    @Override
    public void onClick(View view) {
        // Re-resolves the current song from the list that matches sourceMode. Mode 6 takes
        // PlayerConstants.FOLDER_SONG without an index. Codes that are not listed (3, 9, 10) leave
        // data as it was.
        if (view == aboutSongItem) {
            if (sourceMode == 0)
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 1)
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 2)
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 4)
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 5)
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 6)
                data = PlayerConstants.FOLDER_SONG;
            else if (sourceMode == 7)
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 8)
                data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, this);
            else if (sourceMode == 11)
                data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
            albumArt = UtilFunctions.getAlbumart(this, data.getAlbumId());
            Bitmap hh;
            // Falls back to the bundled blurback drawable, so the dialog always receives a bitmap.
            if (albumArt != null)
                hh = albumArt;
            else
                hh = BitmapFactory.decodeResource(getResources(), R.drawable.blurback);
            // The dialog receives title, artist, the duration formatted by getDuration, composer,
            // the album field and the chosen image.
            CustomDialogClass dialog = new CustomDialogClass(HaduKelsa.this, data.getTitle(), data.getArtist(), UtilFunctions.getDuration(data.getDuration()), data.getComposer(), data.album, hh);
            dialog.show();
        } else if (view == equalizerItem) {
            startActivity(new Intent(HaduKelsa.this, EqualizerAct.class));

        } else if (view == addToPlaylistItem) {
            // Same mode lookup as for About song; only the song id is passed on to the
            // add-to-playlist dialog.
            if (sourceMode == 0)
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 1)
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 2)
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 4)
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 5)
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 6)
                data = PlayerConstants.FOLDER_SONG;
            else if (sourceMode == 8)
                data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, this);
            else if (sourceMode == 7)
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
            else if (sourceMode == 11)
                data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
            Log.d("Id", data.getSongid() + "");
            CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass(HaduKelsa.this, data.getSongid());
            dialog.show();

        } else if (view == artistItem) {
            // The first attempt uses data as it stands; a NullPointerException from data being
            // null leads to re-resolving data by sourceMode and building the same intent again.
            try {
                Intent il = new Intent(this, ArtistActivity.class);
                Bundle g = new Bundle();
                g.putString("name", data.getArtist());
                il.putExtras(g);
                startActivity(il);
            } catch (NullPointerException e) {
                if (sourceMode == 0)
                    data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 1)
                    data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 2)
                    data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 4)
                    data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 5)
                    data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 6)
                    data = PlayerConstants.FOLDER_SONG;
                else if (sourceMode == 8)
                    data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, this);
                else if (sourceMode == 7)
                    data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 11)
                    data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
                Intent il = new Intent(this, ArtistActivity.class);
                Bundle g = new Bundle();
                g.putString("name", data.getArtist());
                il.putExtras(g);
                startActivity(il);
            }


        } else if (view == albumItem) {
            try {
                Intent il = new Intent(this, AlbumActivity.class);
                Bundle g = new Bundle();
                // AlbumActivity gets the album id under "fdfd", the album name under "name" and an
                // empty "status".
                g.putLong("fdfd", data.getAlbumId());
                g.putString("name", data.getAlbum());
                g.putString("status", "");
                il.putExtras(g);
                startActivity(il);
            } catch (NullPointerException e) {
                if (sourceMode == 0)
                    data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 1)
                    data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 2)
                    data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 4)
                    data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 5)
                    data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 6)
                    data = PlayerConstants.FOLDER_SONG;
                else if (sourceMode == 8)
                    data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, this);
                else if (sourceMode == 7)
                    data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 11)
                    data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
                Intent il = new Intent(this, AlbumActivity.class);
                Bundle g = new Bundle();
                g.putLong("fdfd", data.getAlbumId());
                g.putString("name", data.getAlbum());
                g.putString("status", "");
                il.putExtras(g);
                startActivity(il);
            }

        } else if (view == editTagItem) {
            try {
                // The tag editor receives album id, data.toString() as the name, album, artist,
                // song id and file path; a null data leads to the same re-resolve and second
                // attempt as the other items.
                Intent ig = new Intent(this, EditTagActivity.class);
                Bundle b = new Bundle();
                b.putLong("album_id", data.getAlbumId());
                b.putString("name", data.toString() + "");
                b.putString("album", data.getAlbum() + "");
                b.putString("artist", data.getArtist() + "");
                b.putLong("songId", data.getSongid());
                b.putString("path", data.getPath());
                ig.putExtras(b);
                startActivity(ig);
            } catch (NullPointerException e) {
                if (sourceMode == 0)
                    data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 1)
                    data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 2)
                    data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 4)
                    data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 5)
                    data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 6)
                    data = PlayerConstants.FOLDER_SONG;
                else if (sourceMode == 8)
                    data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, this);
                else if (sourceMode == 7)
                    data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                else if (sourceMode == 11)
                    data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);

                Intent ig = new Intent(this, EditTagActivity.class);
                Bundle b = new Bundle();
                b.putLong("album_id", data.getAlbumId());
                b.putString("name", data.toString() + "");
                b.putString("album", data.getAlbum() + "");
                b.putString("artist", data.getArtist() + "");
                b.putLong("songId", data.getSongid());
                b.putString("path", data.getPath() + "");
                ig.putExtras(b);
                startActivity(ig);
            }

        }

        // Runs after every menu item, including those that start another activity.
        resideMenu.closeMenu();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through ResideMenu, and its return value decides whether the event
        // counts as consumed.
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Both callbacks are empty; the listener is set but reacts to nothing.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    // Stop the progress loop and kill the billing helper
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(mUpdateProgress);
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }


    private Button add;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);

        action = getIntent().getAction();
        getResources().getString(R.string.vase);

        progressBar2 = (ProgressBar) findViewById(R.id.progress);
        // Spinner stays hidden until LyricsFetchTask shows it and hides it again after the search.
        progressBar2.setVisibility(View.GONE);

        // For registering the broadcast
        mIntentFilter = new IntentFilter();
        // The only action mReceiver handles.
        mIntentFilter.addAction("com.velvanex.broadcast.UPDATE");

        resideMenu = new ResideMenu(this);

        resideMenu.setBackground(R.drawable.background);

        // double finger avgle menu open agutte idre idu
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // buttons for the side side menu
        aboutSongItem = new ResideMenuItem(this, R.drawable.info, "About song");
        equalizerItem = new ResideMenuItem(this, R.drawable.default_album_art, "Equalizer");
        addToPlaylistItem = new ResideMenuItem(this, R.drawable.add_playlist, "Add to playlist");
        artistItem = new ResideMenuItem(this, R.drawable.artist, "Go  to Artist");
        albumItem = new ResideMenuItem(this, R.drawable.album, "Go to Album");
        editTagItem = new ResideMenuItem(this, R.drawable.edit, "Edit track tag");


        aboutSongItem.setOnClickListener(this);
        equalizerItem.setOnClickListener(this);
        addToPlaylistItem.setOnClickListener(this);
        artistItem.setOnClickListener(this);
        albumItem.setOnClickListener(this);
        editTagItem.setOnClickListener(this);

        resideMenu.addMenuItem(aboutSongItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(equalizerItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(addToPlaylistItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(artistItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(albumItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(editTagItem, ResideMenu.DIRECTION_LEFT);

        // With swipes off in both directions, the menu here is opened through openMenu from the
        // click on the abcd view below.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        // Spark button
        sparkButton = (SparkButton) findViewById(R.id.spark_button);
        // Hidden until AsyncCaller's onPostExecute sets its checked state for the current song.
        sparkButton.setVisibility(View.GONE);
        // Checked adds the current song to the PlayHanSong store and keeps its row id. Unchecked
        // deletes by id, which AsyncCaller also sets, to the stored entry whose toString matches
        // the current song. Until then id stays 0.
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (buttonState) {
                    if (data != null) {
                        PlayHanSong db = new PlayHanSong(HaduKelsa.this);
                        // addContact returns a long row id that is narrowed to int; the
                        // AsyncCaller run that follows rescans the store and may overwrite id with
                        // the matching item's getId().
                        id = (int) db.addContact(data);
                        new AsyncCaller().execute();
                    }
                } else {
                    if (data != null) {
                        PlayHanSong db = new PlayHanSong(HaduKelsa.this);
                        db.deleteContact(id);
                    }
                }

            }
        });

        // Final so the play/pause handler can pause, resume and start the note animation.
        final AnimView animView = (AnimView) findViewById(R.id.view);
        if (isMyServiceRunning(SongService.class)) {
            animView.start();
        }

        // Opens the side menu
        findViewById(R.id.abcd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);

            }
        });

        // Lyrics tadvudhro hodhkovuddu, lyric view hodhkovoddu
        lyric_button = (Button) findViewById(R.id.lyric_button);
        lyrics = (TextView) findViewById(R.id.lyrics);
        close = (ImageButton) findViewById(R.id.close);
        edit = (Button) findViewById(R.id.edit);
        hide = (RelativeLayout) findViewById(R.id.hide);
        hide_main = (RelativeLayout) findViewById(R.id.hide_main);
        hide_main.setVisibility(View.GONE);
        lyric_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: no song gives a toast, no active connected network gives a
                // toast, otherwise the panel opens with empty text and the fetch starts.
                if (data == null) {
                    Toast.makeText(HaduKelsa.this, "No song is selected", Toast.LENGTH_LONG).show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(HaduKelsa.this, "Internet connection is required to show the lyrics", Toast.LENGTH_LONG).show();
                } else {
                    hide_main.setVisibility(View.VISIBLE);
                    // hide is the layer LyricsFetchTask shows when no lyrics come back, so it is
                    // hidden before each search.
                    hide.setVisibility(View.GONE);
                    lyrics.setText("");
                    new LyricsFetchTask().execute();
                }

            }
        });

        // lyrics-na edit maadodu
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides both the panel and the no-result layer.
                hide_main.setVisibility(View.GONE);
                hide.setVisibility(View.GONE);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same extras as the menu's Edit track tag item, reading data directly.
                Intent ig = new Intent(HaduKelsa.this, EditTagActivity.class);
                Bundle b = new Bundle();
                b.putLong("album_id", data.getAlbumId());
                b.putString("name", data.toString() + "");
                b.putString("album", data.getAlbum() + "");
                b.putString("artist", data.getArtist() + "");
                b.putLong("songId", data.getSongid());
                b.putString("path", data.getPath());
                ig.putExtras(b);
                startActivity(ig);
            }
        });

        progressBar = (CircularSeekBar) findViewById(R.id.brightbar2); // Kelkotta irude innu bekagadhe idhne
        volumeSeekbar = (SeekBar) findViewById(R.id.volume);
        shuffle = (ImageButton) findViewById(R.id.shuffle);
        prefs = getSharedPreferences(MYPREF, 0);
        // The static appContext becomes this activity, which updateUI and the static blur code use
        // later.
        appContext = this;

        // Same fallback as in onResume: no "int" extra means mode 8.
        if (getIntent().hasExtra("int"))
            sourceMode = getIntent().getExtras().getInt("int");
        else
            sourceMode = 8;

        // When shuffle button is clicked.
        shuffle.setOnClickListener(new View.OnClickListener() {
            // A seed is saved instead of the shuffled list so that updateUI can regenerate the
            // same order with Collections.shuffle after the static list has been emptied.
            @Override
            public void onClick(View v) {
                ArrayList<MediaItem> shfl;
                // Builds the full song list and shuffles it with a nanoTime seed; the same list
                // and seed give the same order again later.
                shfl = UtilFunctions.listOfSongs(HaduKelsa.this);
                final long seed = System.nanoTime();
                Collections.shuffle(shfl, new Random(seed));
                PlayerConstants.SHUFFLE = shfl;
                SharedPreferences.Editor shuffleEditor = getSharedPreferences(SHUFFLE, 0).edit();
                shuffleEditor.putBoolean(SHUFFLE, true);
                shuffleEditor.putLong("seed", seed);
                shuffleEditor.commit();

                // Playback restarts at index 0 of the shuffled list, and status 11, sno 0 and seek
                // 0 are committed before startService.
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = 0;
                new Bundle();
                Intent i = new Intent(HaduKelsa.this, SongService.class);

                SharedPreferences.Editor editor = getSharedPreferences(MYPREF, 0).edit();
                editor.putInt("status", 11);
                editor.putInt("sno", 0);
                editor.putInt("seek", 0);
                editor.commit();

                startService(i);
                // toggle flips the control whatever its current state.
                view.toggle();
                // The screen is updated directly, then the broadcast carries 11 under "ii" to each
                // receiver registered for the UPDATE action, including mReceiver here.
                updateUI(11);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.velvanex.broadcast.UPDATE");
                Bundle bb = new Bundle();
                bb.putInt("ii", 11);
                broadcastIntent.putExtras(bb);
                sendBroadcast(broadcastIntent);
            }
        });

        repeat = (ImageButton) findViewById(R.id.repeat);

        // Shows the saved repeat mode
        SharedPreferences repeatPrefs = getSharedPreferences(REPEAT, 0);
        // Repeat mode is stored as "on", "one" or "off"; any other or missing value shows the off
        // icon.
        if (repeatPrefs.getString(REPEAT, "off").equals("on")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
        } else if (repeatPrefs.getString(REPEAT, "off").equals("one")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
        } else {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
        }
        // The shuffle icon always starts as shuffle_off, whatever the stored shuffle flag holds.
        shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));

        // When repeat button is clicked
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences repeatPrefs = getSharedPreferences(REPEAT, 0);
                // Each click advances off to on to one and back to off. Example: stored "on"
                // becomes "one" and shows srepeat_one.
                if (repeatPrefs.getString(REPEAT, "off").equals("on")) {
                    SharedPreferences.Editor repeatEditor = getSharedPreferences(REPEAT, 0).edit();
                    repeatEditor.putString(REPEAT, "one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
                    repeatEditor.commit();
                } else if (repeatPrefs.getString(REPEAT, "off").equals("one")) {
                    SharedPreferences.Editor repeatEditor = getSharedPreferences(REPEAT, 0).edit();
                    repeatEditor.putString(REPEAT, "off");
                    repeatEditor.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
                } else {
                    SharedPreferences.Editor repeatEditor = getSharedPreferences(REPEAT, 0).edit();
                    repeatEditor.putString(REPEAT, "on");
                    repeatEditor.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
                }
            }
        });

        // Volume control for the music stream
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // The bar spans 0 to the music stream's maximum and starts at the current level.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The listener is attached after the initial setProgress, so setting up the bar does
            // not write the volume back.
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flags 0 set the stream volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Changes the seek button
        progressBar.setOnSeekBarChangeListener(this);

        // change the next button
        btnnext = (ImageButton) findViewById(R.id.btnnext);
        btnprevious = (ImageButton) findViewById(R.id.btnPrevious);
        btnpause = (ImageButton) findViewById(R.id.btnpause);
        textBufferDuration = (TextView) findViewById(R.id.current);
        textDuration = (TextView) findViewById(R.id.full);
        nameofmusic = (TextView) findViewById(R.id.nameofmusicww);
        artistname = (TextView) findViewById(R.id.artistname);
        mainimage = (ImageView) findViewById(R.id.artist);
        mainimage2 = (ImageView) findViewById(R.id.mainimage2);

        view = (PPView) findViewById(R.id.play_pause);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean val = view.status();
                if (!val) {
                    // Pausing also stops the falling-notes animation, and toggle flips the control
                    // to its other state.
                    Controls.pauseControl(getApplicationContext());
                    view.toggle();
                    animView.pauseNotesFall();
                } else {
                    view.toggle();
                    // then first check if service is running, if it's not, then we'll pass
                    // some extra information depending on sourceMode to the service
                    boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), HaduKelsa.this);
                    if (isServiceRunning) {
                        animView.resumeNotesFall();
                        Controls.playControl(getApplicationContext());
                    } else {


                        animView.start();
                        // The service is not running, so playback restarts from saved state:
                        // SONG_NUMBER comes from "sno" (default 0) and status is written back with
                        // its stored value before startService.
                        SharedPreferences statusPrefs = getSharedPreferences(MYPREF, 0);
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.SONG_NUMBER = statusPrefs.getInt("sno", 0);
                        SharedPreferences.Editor editor = getSharedPreferences(MYPREF, 0).edit();
                        editor.putInt("status", statusPrefs.getInt("status", 0));
                        editor.commit();

                        Intent il = new Intent(HaduKelsa.this, SongService.class);
                        startService(il);
                        // Redraws using the mode this screen was opened with.
                        updateUI(sourceMode);
                    }

                }

            }
        });

        // Previous button mele click madi
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 11 is used whenever the stored shuffle flag is true; otherwise the stored
                // "status" from the "noti" preferences is used.
                SharedPreferences prefs2 = getSharedPreferences(SHUFFLE, 0);
                if (prefs2.getBoolean(SHUFFLE, false)) {
                    sourceMode = 11;
                } else {
                    sourceMode = prefs.getInt("status", 0);
                }
                Controls.previousControl(getApplicationContext(), sourceMode);
            }
        });

        // Next button mele click madi
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shuffleChecked;
                SharedPreferences prefs2 = getSharedPreferences(SHUFFLE, 0);
                if (prefs2.getBoolean(SHUFFLE, false)) {
                    shuffleChecked = true;
                    sourceMode = 11;
                } else {
                    shuffleChecked = false;
                    sourceMode = prefs.getInt("status", 0);
                }
                // In all three branches repeatMode ends up as the stored repeat value: "on", "one", or
                // anything else including the default "off".
                String repeatMode;
                SharedPreferences repeatPrefs = getSharedPreferences(REPEAT, 0);
                if (repeatPrefs.getString(REPEAT, "off").equals("on")) {

                    repeatMode = repeatPrefs.getString(REPEAT, "off");

                } else if (repeatPrefs.getString(REPEAT, "off").equals("one")) {
                    repeatMode = repeatPrefs.getString(REPEAT, "off");
                } else {
                    repeatMode = repeatPrefs.getString(REPEAT, "off");
                }
                // shuffleChecked carries the shuffle flag, which the service call receives in addition to
                // mode 11.
                Controls.nextControl(getApplicationContext(), sourceMode, shuffleChecked, repeatMode);
            }
        });

        activityContext = this;

        // When it is opened from itent (when opened by some other app)
        if (Intent.ACTION_VIEW.equals(action)) {
            // Opened for a file by another app: its path becomes INTENTSONG and the state is reset
            // to mode 8 at index 0 with zero seek and folder position.
            Log.d("FILE PATH", getIntent().getData().getPath());
            PlayerConstants.INTENTSONG = getIntent().getData().getPath();
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = 0;
            Intent il = new Intent(this, SongService.class);

            SharedPreferences.Editor editor = getSharedPreferences(MYPREF, 0).edit();
            editor.putInt("status", 8);
            editor.putInt("sno", 0);
            editor.putInt("seek", 0);
            editor.putInt("position_folder", 0);
            // The path is also kept under "path_intent" in the "noti" preferences.
            editor.putString("path_intent", PlayerConstants.INTENTSONG);
            editor.commit();

            startService(il);
            sourceMode = 8;
            updateUI(8);
            changeButton();
        }

        // Runs on every launch; after the view-intent branch it is a second call, again with 8.
        updateUI(sourceMode);

    }


    // When UI needs to be updated
    public void updateUI(int source) {
        // Any exception, such as an index outside a list or data left null, is swallowed and the
        // screen keeps what it showed before.
        try {
            Log.d("asdsadasd", "asasdasd");
            prefs = getSharedPreferences(MYPREF, 0);

            // The list used is the one passed in (the launch mode, the update broadcast's or 11 for
            // shuffle). Each list is rebuilt only when it is empty, and the current song is taken
            // from it at SONG_NUMBER.
            if (source == 0) {
                Log.d("asdsadasd", "asasddddasd");
                // A list is rebuilt only when empty, so a non-empty list left by another screen is
                // reused as it is.
                if (PlayerConstants.SONGS_LIST.size() == 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(appContext);
                }
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());

            } else if (source == 1) {
                Log.d("asdsadasd", "asasdasdhhhh");
                if (PlayerConstants.ALBUMB.size() == 0) {
                    // The album list is rebuilt from the stored "name" and "artname" values, each
                    // defaulting to an empty string.
                    PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(appContext, prefs.getString("name", ""), prefs.getString("artname", ""));

                }
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());


            } else if (source == 2) {
                if (PlayerConstants.SONG_LIST_ART.size() == 0) {
                    // The artist list is rebuilt from the stored "artname".
                    PlayerConstants.SONG_LIST_ART = UtilFunctions.listOfSongsofArtist(appContext, prefs.getString("artname", ""));
                }
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                Log.d("asd", "5548458");
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());

            } else if (source == 4) {
                if (PlayerConstants.GENRE_SONGS.size() == 0) {
                    // The genre list is rebuilt from the stored "genid", default 0.
                    PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(appContext, prefs.getLong("genid", 0));
                }
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                Log.d("asd", "5548458");

                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());


            } else if (source == 5) {
                if (PlayerConstants.PLAYL.size() == 0) {
                    // PLAYL is then reloaded on every call whether or not it was empty, using the
                    // stored "playid".
                    PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext, prefs.getLong("playid", 0));
                }
                PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext, prefs.getLong("playid", 0));
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                Log.d("asdsadasd", "aasdasdasdasdsasdasd");
                // Modes 5 to 11 put all three fields in the title view as "Title Artist-Album" and
                // leave artistname unchanged.
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());

            } else if (source == 6) {
                if (PlayerConstants.SONGFOLDER.size() == 0) {
                    // The folder list is a JSON array of path strings stored under "folder" in the
                    // "folder" preferences, turned back into a List with Gson.
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    SharedPreferences put = appContext.getSharedPreferences("folder", 0);
                    Gson gson = new Gson();
                    PlayerConstants.SONGFOLDER = gson.fromJson(put.getString("folder", ""), listType);
                }
                // Folder mode picks its song by the stored "position_folder", not by SONG_NUMBER.
                data = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(prefs.getInt("position_folder", 0)), appContext);
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());

            } else if (source == 7) {

                // FAV is never rebuilt here; an empty list throws, which the outer catch swallows.
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                Log.d("asdsadasd", "asasdasdasdasd");
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());

            } else if (source == 8) {
                data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, activityContext);
                Log.d("asdsaqweqwedasd", "asasdasd");
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());
            } else if (source == 11) {
                Log.d("asdsaerwerwerdasd", "asasdasd");
                // The shuffled order is rebuilt from the stored seed, default 0; with an unchanged
                // library, the same seed gives the same order the shuffle button produced.
                if (PlayerConstants.SHUFFLE.size() == 0) {
                    SharedPreferences pref = appContext.getSharedPreferences(SHUFFLE, 0);
                    ArrayList<MediaItem> shfl;
                    long seed = pref.getLong("seed", 0);
                    shfl = UtilFunctions.listOfSongs(appContext);
                    Collections.shuffle(shfl, new Random(seed));
                    PlayerConstants.SHUFFLE = shfl;
                }
                data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());
            }

            // Art is looked up by the chosen song's album id; without art, the bundled blurback
            // drawable is shown.
            albumArt = UtilFunctions.getAlbumart(appContext, data.getAlbumId());
            if (albumArt != null) {
                Log.d("dd", "idu");
                mainimage.setImageBitmap(albumArt);
            } else {

                mainimage.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback));
            }
            Log.d("finish", "finish");


            // Each update ends by redrawing the blurred backdrop and rechecking the spark button
            // for the new song.
            execute();
            new AsyncCaller().execute();
        } catch (Exception e1) {
        }
    }

    /**
     * On API 17 and above, the blur is computed in BlurTask. Below 17, no blur is computed
     * here. mainimage2 is shown with whatever blurredArt already holds, and only when there is no
     * album art.
     */
    public static void execute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new BlurTask().execute();
        } else {
            if (albumArt != null) {
                bitmap = albumArt;
            } else {
                bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback);
                mainimage2.setVisibility(View.VISIBLE);
                mainimage2.setImageBitmap(blurredArt);
                mainimage2.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_in_slow));
            }

        }
    }

    /**
     * Toggles only when status() disagrees with SONG_PAUSED: not paused needs status() false,
     * paused needs status() true, matching the click handler that pauses when status() is false.
     */
    public static void changeButton() {
        if (!PlayerConstants.SONG_PAUSED) {
            if (view.status())
                view.toggle();
        } else {
            if (!view.status())
                view.toggle();
        }
    }


    /**
     * Row id of the current song in the PlayHanSong store, set by the spark button's add and by
     * AsyncCaller's match, and used by the spark button's delete.
     */
    int id;
    /**
     * Sized to the store's row count on each AsyncCaller run.
     */
    int[] ids;

    /**
     * Background pass over the PlayHanSong store: collects each entry's toString into names and
     * records the id of the entry whose toString equals the current song's; the UI thread then
     * sets the spark button from that list.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {


            songDb = new PlayHanSong(HaduKelsa.this);
            ids = new int[songDb.getContactsCount()];
            new ArrayList<MediaItem>();

            List<MediaItem> contacts = songDb.getAllContacts();
            names = new ArrayList<String>();
            for (MediaItem item : contacts) {
                names.add(item.toString());
                // Matching is by toString, so the last stored entry with the same text as the
                // current song wins the id.
                if (item.toString().equals(data.toString())) {
                    id = item.getId();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Shown and checked when the current song's text is in the store, shown and
                // unchecked otherwise; a null data or names skips both.
                if (names.contains(data.toString())) {
                    sparkButton.setVisibility(View.VISIBLE);
                    sparkButton.setChecked(true);
                } else {
                    sparkButton.setVisibility(View.VISIBLE);
                    sparkButton.setChecked(false);
                }

            } catch (NullPointerException e) {

            }

        }


    }

    /**
     * Opened again in each AsyncCaller run.
     */
    private static PlayHanSong songDb;


    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        Controls.seekSong(getApplicationContext(), seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {

    }

    /**
     * Static, so it reaches the screen only through the static fields albumArt, blurredArt,
     * appContext and mainimage2.
     */
    private static class BlurTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("here", "hr");

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (albumArt != null) {
                bitmap = albumArt;
            } else {
                bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback);
            }
            // The longer side is scaled to 75 with the aspect ratio kept. Examples: 600x300 has
            // ratio 2.0, giving 75x37; 300x600 gives 37x75; a square takes the else branch and
            // becomes 75x75.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float bitmapRatio = (float) width / (float) height;
            if (bitmapRatio > 1) {
                width = 75;
                height = (int) (width / bitmapRatio);
            } else {
                height = 75;
                width = (int) (height * bitmapRatio);
            }

            // Filtering is on for this downscale; blur then enlarges the small image again.
            blurredArt = Bitmap.createScaledBitmap(bitmap, width, height, true);

            blurredArt = blur(blurredArt);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the view is changed here and not in
            // doInBackground.
            mainimage2.setVisibility(View.VISIBLE);
            mainimage2.setImageBitmap(blurredArt);
            mainimage2.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_in_slow));
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Bitmap image) {

        try {

            // Doubles each side without filtering, for example 75x37 becomes 150x74, and the blur
            // runs on this larger copy.
            int width = Math.round(image.getWidth() * 2.0f);
            int height = Math.round(image.getHeight() * 2.0f);

            Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            // The RenderScript intrinsic blur works on 8-bit four-channel allocations made from
            // the input and output bitmaps and writes the result back into outputBitmap.
            final RenderScript rs = RenderScript.create(appContext);
            final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            // The intrinsic accepts radii above 0 and up to 25, so 20 is within range.
            theIntrinsic.setRadius(20.f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

            return outputBitmap;
        } catch (IllegalArgumentException e) {
            // When RenderScript rejects an argument, the unblurred input is returned and the
            // caller still gets a bitmap.
            return image;
        }


    }

    /**
     * Query, result list and search client of the lyrics task; onPreExecute sets them up before
     * each search.
     */
    LyricsServiceBean bean;
    ArrayList<Lyrics> lyricsList = new ArrayList<Lyrics>();
    SearchLyrics searchLyrics;
    boolean status = false;

    private class LyricsFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar2.setVisibility(View.VISIBLE);
            searchLyrics = new SearchLyrics();
            bean = new LyricsServiceBean();
            // Read on the UI thread before the background search: data.toString() is the song
            // name, and the artist goes into setSongAlbum.
            bean.setSongName(data.toString());
            bean.setSongAlbum(data.getArtist());
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On failure the exception is logged and no lyrics are shown.
                lyricsList = (ArrayList<Lyrics>) searchLyrics.searchLyrics(bean);
            } catch (Exception e) {
                e.printStackTrace();
                lyricsList = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("sdsd", "sdfdsfsd");
            progressBar2.setVisibility(View.GONE);
            // Only the first result's text is shown; an empty or null list shows the no-result
            // layer instead.
            if (lyricsList != null) {
                if (lyricsList.size() != 0) {
                    lyrics.setText(lyricsList.get(0).getText());
                } else {
                    hide.setVisibility(View.VISIBLE);
                }
            } else {
                hide.setVisibility(View.VISIBLE);
            }
        }
    }

    private SparkButton sparkButton;
    private ImageButton info;
    /**
     * toString values of every stored PlayHanSong entry, refilled by each AsyncCaller run.
     */
    private ArrayList<String> names;
    private ImageButton shuffle;
    SeekBar volumeSeekbar;
    private ImageButton floating;
}
