/*
 * Runs a now-playing screen that shows the current song from one of several PlayerConstants lists,
 * chosen by the list type passed as the "int" extra. Play/pause, next, previous, seek, shuffle,
 * repeat and volume actions go to Controls, SharedPreferences and AudioManager. Views, the current
 * item and bitmaps are static fields, so the static updateUI, changeButton and BlurTask can
 * refresh the screen when an ACTION_UPDATE broadcast arrives. updateUI starts BlurTask, which
 * shrinks the art, blurs it with RenderScript and fades it into the second image view. AsyncCaller
 * compares the current item with the items stored through PlayHanSong to set the favourite star,
 * and the star adds or deletes that row. onCreate must run first, because it sets appContext,
 * notiPrefs and the static views.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.List;

public class SongActLib extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Seek bar for the song position. This activity is its listener, and it seeks only when the
     * bar is released.
     */
    SeekBar progressBar;
    private static ImageButton btnplay;
    private static ImageButton btnpause;
    private static ImageButton btnnext;
    private static ImageButton btnprevious;
    private static ImageButton shuffle;
    private static ImageButton repeat;
    /**
     * Play/pause view. Its status() is kept in step with PlayerConstants.SONG_PAUSED by
     * changeButton and is read by the click handler in onCreate.
     */
    private static PPView view;
    private static TextView textDuration;
    private static TextView textBufferDuration;
    /**
     * SHUFFLE and REPEAT each name a SharedPreferences file, and their values equal the literal
     * keys "shuffle" and "repeat" used inside those files.
     */
    public static final String SHUFFLE = "shuffle";
    public static final String REPEAT = "repeat";
    private IntentFilter mIntentFilter;
    private static TextView nameofmusic;
    private static TextView artistname;
    private static Bitmap albumArt;
    private SparkButton sparkButton;
    private PlayHanSong dbHelper;
    private static Context appContext;
    private static boolean play = false;
    private static ImageView mainimage;
    /**
     * Current MediaItem, shared by updateUI, the menu, the star listener and AsyncCaller. It is
     * overwritten whenever one of them resolves the current song.
     */
    private static MediaItem data;
    SeekBar volumeSeekbar;
    /**
     * List type from the "int" extra. It is passed to Controls for next and previous, and it picks
     * the list in the menu handlers.
     */
    private static int listType;
    private List<String> names;
    /**
     * Name of the "noti" preferences file. updateUI reads "playid" from it, and the play handler
     * writes "status" to the same file through the literal "noti".
     */
    private static final String MYPREF = "noti";
    private static SharedPreferences notiPrefs;
    private AnimationDrawable anim;
    private static Bitmap bitmap;
    private static Bitmap blurredBitmap;
    private static ImageView mainimage2;
    /**
     * Row id of the current item in the PlayHanSong store. It is set when the star is checked or
     * when AsyncCaller finds a match, and it is used when the star is unchecked. It stays 0 if
     * neither has happened.
     */
    int id;
    int[] ids;
    /**
     * Action the receiver listens for. Senders put the list type to refresh in the "ii" extra.
     */
    public static final String ACTION_UPDATE = "com.velvanex.broadcast.UPDATE";
    @Override
    protected void onPause() {
        super.onPause();
        if (anim != null && anim.isRunning())
            anim.stop();
    }
    /**
     * Scales the image up by BITMAP_SCALE without filtering; for example, 75x50 becomes 150x100.
     * It then runs a RenderScript intrinsic blur of radius 20 from an input allocation into an
     * output allocation and returns the output bitmap. It needs appContext to be set. Element.U8_4
     * expects pixels with four 8-bit channels.
     */
    public static Bitmap blur(Bitmap image) {
        float BITMAP_SCALE = 2f;
        float BLUR_RADIUS = 20f;
        final int width = Math.round(image.getWidth() * BITMAP_SCALE);
        final int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // The output bitmap is made from the scaled input, so both allocations have the same size
        // and config.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(appContext);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blurred pixels back into outputBitmap. Without this step the result would
        // stay only in the allocation.
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    @Override
    protected void onResume() {
        registerReceiver(mReceiver, mIntentFilter);
        super.onResume();
        try {
            // True when SongService is found among the running services.
            boolean su = UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext());

            if (su == true) {
                updateUI(listType);
            }
            changeButton();
        } catch (Exception e) {

        }
        if (anim != null && !anim.isRunning())
            anim.start();
    }

    @Override
    public void onStart() {
        registerReceiver(mReceiver, mIntentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregisters the update receiver, so a stopped screen gets no update broadcasts.
        unregisterReceiver(mReceiver);
        super.onStop();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_songact, menu);
        return true;
    }

    /**
     * action_add resolves the current item and opens CustomDialogPlayAddClass with its song id.
     * info resolves the item in the same way and opens CustomDialogClass with the title, artist,
     * formatted duration, composer, album and art. Any other item id goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add) {
                        // listType picks which list SONG_NUMBER indexes, numbered as in Controls. Type
                        // 6 is a single folder item. For any other value, data keeps what it held.
                        if (listType == 0) {
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 1) {
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 2) {
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 4) {
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 5) {
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 6) {
                data = PlayerConstants.FOLDER_SONG;

            } else if (listType == 7) {
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
            }

            // The song id is only logged, under the tag "Id".
            long songId=data.getSongid();
            Log.d("Id", "" + songId);
            CustomDialogPlayAddClass d = new CustomDialogPlayAddClass(this, data.getSongid());
            d.show();

            return true;
        }       else if (id == R.id.info) {
            // Same list choice as the add branch: type 6 is the single folder item, and for type 3
            // or any unknown type, data keeps its earlier value.
            if (listType == 0) {
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 1) {
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 2) {
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 4) {
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 5) {
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);

            } else if (listType == 6) {
                data = PlayerConstants.FOLDER_SONG;

            } else if (listType == 7) {
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
            }

            // getAlbumart can return null. The dialog then gets the blurback drawable instead.
            albumArt = UtilFunctions.getAlbumart(this, data.getAlbumId());
            Bitmap bm;
            if (albumArt != null) {
                bm = albumArt;
            } else {

                bm = BitmapFactory.decodeResource(getResources(), R.drawable.blurback);
            }
            CustomDialogClass cdd = new CustomDialogClass(this, data.getTitle(), data.getArtist(), UtilFunctions.getDuration(data.getDuration()), data.getComposer(), data.album, bm);
            cdd.show();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks getRunningServices, with no upper limit on entries, and returns true at the first
     * entry whose class name equals serviceClass's name. It returns false if there is none.
     * onCreate uses it to decide whether to start the notes animation.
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

    /**
     * For ACTION_UPDATE, refreshes title, artist and art for the list type carried in the "ii"
     * extra. Other actions are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE)) {
                updateUI(intent.getExtras().getInt("ii"));
            }
        }
    };

    /**
     * Starts a new BlurTask on each call. updateUI calls it after every refresh so the blurred
     * backdrop follows the art.
     */
    public static void execute() {
        new BlurTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_act_lib);
        // Takes the current song from the list of the type the screen was opened for, so the
        // favourite check below looks at the song that plays.
        data = MukyaAct.playingSong(this, getIntent().getExtras().getInt("int"));


        // The star stays hidden until AsyncCaller's onPostExecute sets its checked state, so it
        // never shows a stale state.
        sparkButton = (SparkButton) findViewById(R.id.spark_button);
        sparkButton.setVisibility(View.GONE);
        
        mainimage2 = (ImageView) findViewById(R.id.mainimage2);
        // Checking the star stores data through PlayHanSong, keeps the returned row id and reruns
        // AsyncCaller so names includes the new item. Unchecking deletes the row id. Both do
        // nothing when data is null.
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (buttonState) {

                    if (data != null) {
                        PlayHanSong db = new PlayHanSong(SongActLib.this);
                        id = (int) db.addContact(data);
                        new AsyncCaller().execute();
                    }
                } else {
                    if (data != null) {
                        PlayHanSong db = new PlayHanSong(SongActLib.this);
                        // id is the row stored by the star above, or the stored item that
                        // AsyncCaller found matching data.
                        db.deleteContact(id);
                    }
                }
            }


        });
        ImageView layout = (ImageView) findViewById(R.id.backdrop);
        // The backdrop's background must be an AnimationDrawable, or this cast throws. Frames fade
        // in over 500 ms and out over 5000 ms.
        anim = (AnimationDrawable) layout.getBackground();
        anim.setEnterFadeDuration(500);
        anim.setExitFadeDuration(5000);

        final AnimView animView = (AnimView) findViewById(R.id.view);
        // The falling-notes animation starts here only if the service is already running;
        // otherwise the play handler starts it.
        if (isMyServiceRunning(SongService.class)) {
            animView.start();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        // The navigation arrow closes the screen with finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view = (PPView) findViewById(R.id.play_pause);
        // status() false stands for playing: the handler pauses through Controls, toggles the view
        // and pauses the notes. Otherwise it toggles the view and either resumes the running
        // service or starts a new one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!view.status()) {
                    Controls.pauseControl(getApplicationContext());
                    view.toggle();

                    animView.pauseNotesFall();

                } else {
                    view.toggle();
                    boolean su = UtilFunctions.isServiceRunning(SongService.class.getName(), SongActLib.this);
                    if (su == true) {
                        animView.resumeNotesFall();


                        Controls.playControl(getApplicationContext());

                    } else {

                        // When no service is running, playback starts from song 0 with SONG_PAUSED
                        // false. status 0 is committed to "noti" before SongService is started;
                        // commit writes synchronously.
                        animView.start();
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.SONG_NUMBER = 0;
                        SharedPreferences.Editor ff2 = getSharedPreferences("noti", 0).edit();
                        ff2.putInt("status", 0);
                        ff2.commit();
                        Intent ii = new Intent(SongActLib.this, SongService.class);
                        startService(ii);
                    }
                }
            }

        });
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_UPDATE);
        // Kept static because the static updateUI reads "playid" from it for playlist type 5.
        notiPrefs = getSharedPreferences(MYPREF, 0);
        // blur() and updateUI are static and read this context, so it must be set before either
        // can run.
        appContext = SongActLib.this;
        progressBar = (SeekBar) findViewById(R.id.brightbar2);
        volumeSeekbar = (SeekBar) findViewById(R.id.volume);
        shuffle = (ImageButton) findViewById(R.id.shuffle);
        // The shuffle icon shows the stored flag, which defaults to false.
        boolean shuff = getSharedPreferences(SHUFFLE, 0).getBoolean("shuffle", false);
        if (shuff == true) {
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_on));
        } else {
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));
        }
        // Each click flips the stored shuffle flag and its icon. The next button reads the flag at
        // click time, so a change applies to the next skip.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shuff = getSharedPreferences(SHUFFLE, 0).getBoolean("shuffle", false);
                if (shuff == true) {
                    SharedPreferences.Editor ff2 = getSharedPreferences(SHUFFLE, 0).edit();
                    ff2.putBoolean("shuffle", false);
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));
                    ff2.commit();
                } else {
                    SharedPreferences.Editor ff2 = getSharedPreferences(SHUFFLE, 0).edit();
                    ff2.putBoolean("shuffle", true);
                    ff2.commit();
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_on));
                }
            }
        });
        repeat = (ImageButton) findViewById(R.id.repeat);
        // The repeat mode is stored as a string: "on", "one" or "off". A missing or unknown value
        // shows the off icon.
        SharedPreferences f2f = getSharedPreferences(REPEAT, 0);
        if (f2f.getString("repeat", "off").equals("on")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
        } else if (f2f.getString("repeat", "off").equals("one")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
        } else {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
        }
        // Clicks cycle the mode on → one → off → on. For example, a stored "one" becomes "off" and
        // shows srepeat_off; an unknown value becomes "on".
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences f2f = getSharedPreferences(REPEAT, 0);
                if (f2f.getString("repeat", "off").equals("on")) {
                    SharedPreferences.Editor ff2 = getSharedPreferences(REPEAT, 0).edit();
                    ff2.putString("repeat", "one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
                    ff2.commit();
                } else if (f2f.getString("repeat", "off").equals("one")) {
                    SharedPreferences.Editor ff2 = getSharedPreferences(REPEAT, 0).edit();
                    ff2.putString("repeat", "off");
                    ff2.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
                } else {
                    SharedPreferences.Editor ff2 = getSharedPreferences(REPEAT, 0).edit();
                    ff2.putString("repeat", "on");
                    ff2.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
                }
            }
        });
        // Same extra that was passed to MukyaAct.playingSong above, so the star check and the
        // controls use one list type.
        listType = getIntent().getExtras().getInt("int");
        // The volume bar's range is the music stream's maximum and its start is the current
        // volume. Dragging sets the stream volume directly with flags 0, so no system volume UI is
        // requested.
        final AudioManager audioManager = (AudioManager) getSystemService(SongActLib.AUDIO_SERVICE);
        try {
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } catch (Exception e) {
            // On failure the stack trace is printed and the volume bar is left without a listener.
            e.printStackTrace();
        }
        progressBar.setOnSeekBarChangeListener(this);
        btnnext = (ImageButton) findViewById(R.id.btnnext);
        btnprevious = (ImageButton) findViewById(R.id.btnPrevious);
        textBufferDuration = (TextView) findViewById(R.id.current);
        textDuration = (TextView) findViewById(R.id.full);
        nameofmusic = (TextView) findViewById(R.id.nameofmusicww);
        artistname = (TextView) findViewById(R.id.artistname);
        mainimage = (ImageView) findViewById(R.id.mainimage);
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listType tells Controls which list to step back through.
                Controls.previousControl(getApplicationContext(), listType);
            }
        });
        // Reads the shuffle flag and repeat mode at click time and passes them to
        // Controls.nextControl. Each repeat branch passes the stored string unchanged, and a
        // missing value becomes "off".
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shuffleChecked;
                String repeatMode;
                boolean shuff = getSharedPreferences(SHUFFLE, 0).getBoolean("shuffle", false);
                if (shuff == true) {

                    shuffleChecked = true;
                } else {

                    shuffleChecked = false;

                }
                SharedPreferences f2f = getSharedPreferences(REPEAT, 0);
                if (f2f.getString("repeat", "off").equals("on")) {
                    repeatMode = f2f.getString("repeat", "off");

                } else if (f2f.getString("repeat", "off").equals("one")) {
                    repeatMode = f2f.getString("repeat", "off");

                } else {

                    repeatMode = f2f.getString("repeat", "off");
                }

                Controls.nextControl(getApplicationContext(), listType, shuffleChecked, repeatMode);
            }
        });

        // First run sets the star's visibility and checked state, and sets id when the current
        // item is already stored.
        new AsyncCaller().execute();


    }

    /**
     * Keeps the view in step with SONG_PAUSED. When playing, it toggles if status() is true; when
     * paused, it toggles if status() is false. It does nothing when the two already agree.
     */
    public static void changeButton() {

        if (!PlayerConstants.SONG_PAUSED) {

            if (view.status()) {
                view.toggle();
            }
        } else {
            if (!view.status()) {
                view.toggle();
            }
        }


    }

    /**
     * Refreshes title, artist and art for list type listType, using the current SONG_NUMBER. Any
     * exception, such as an index past the list end or a list not loaded, is swallowed, leaving
     * the UI partly updated.
     */
    public static void updateUI(int listType) {
        try {
            if (listType == 0) {
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (listType == 1) {
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                Log.d("asd", "5548458");
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (listType == 2) {
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                Log.d("asd", "5548458");
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (listType == 4) {
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                Log.d("asd", "5548458");
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (listType == 5) {
                // Reloads the playlist whose id is stored under "playid" (default 0) before
                // indexing, so PLAYL follows the stored playlist.
                PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext, notiPrefs.getLong("playid", 0));
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                // For types 5 to 7 the title line carries title, artist and album together, and
                // artistname is left as it was.
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());
            } else if (listType == 6) {
                data = PlayerConstants.FOLDER_SONG;
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());
            } else if (listType == 7) {
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle() + " " + data.getArtist() + "-" + data.getAlbum());
            }
            // The art is looked up for whichever item data now holds. For type 3 or an unknown
            // type this is the earlier item.
            albumArt = UtilFunctions.getAlbumart(appContext, data.getAlbumId());
            if (albumArt != null) {
                Log.d("dd", "idu");

                mainimage.setImageBitmap(albumArt);
            } else {


                mainimage.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback));

            }
            // Rebuilds the blurred backdrop from the albumArt just set.
            execute();
        } catch (Exception e) {

        }
    }

    /**
     * Left empty: dragging does not seek; only onStopTrackingTouch does.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, on release, to the bar's final progress.
        Controls.seekSong(getApplicationContext(), seekBar.getProgress());
    }

    /**
     * In the background it loads every stored item, records each toString in names and sets id to
     * the last item whose toString equals data's. onPostExecute then shows the star, checked when
     * names holds data's string.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbHelper = new PlayHanSong(SongActLib.this);
            ids = new int[dbHelper.getContactsCount()];
            List<MediaItem> list = new ArrayList<MediaItem>();
            List<MediaItem> contacts = dbHelper.getAllContacts();
            names = new ArrayList<String>();
            for (MediaItem item : contacts) {
                names.add(item.toString());
                if (item.toString().equals(data.toString())) {
                    // If several stored items match, the last one in the list wins.
                    id = item.getId();

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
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
     * Static, so it works only through the static albumArt, appContext, bitmap, blurredBitmap and
     * mainimage2 fields.
     */
    private static class BlurTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Runs off the UI thread and reads the static albumArt set by updateUI. The
            // placeholder drawable is used when no art was found.
            if (albumArt != null) {
                bitmap = albumArt;
            } else {

                bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback);
            }
            // Fits the longer side to 75 and keeps the ratio. For example, 300x200 gives ratio
            // 1.5, so the size is 75x50. 200x300 gives about 0.667, so the size is 50x75. A square
            // takes the else branch and becomes 75x75.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            final int width100 = 75;
            final int height100 = 75;
            float bitmapRatio = (float) width / (float) height;
            if (bitmapRatio > 1) {
                width = width100;
                height = (int) (width / bitmapRatio);
            } else {
                height = height100;
                width = (int) (height * bitmapRatio);
            }

            // The shrink uses filtered scaling, and blur then doubles the size, for example from
            // 75x50 to 150x100.
            blurredBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            blurredBitmap = blur(blurredBitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the background work: shows the second image view, sets
            // the blurred bitmap and fades it in with fade_in_slow.
            mainimage2.setVisibility(View.VISIBLE);

            mainimage2.setImageBitmap(blurredBitmap);
            mainimage2.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_in_slow));

        }
    }


}
