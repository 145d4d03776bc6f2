/*
 * Draws a now-playing screen with the title, artist, album art over a blurred backdrop, progress
 * and volume bars, transport, shuffle and repeat buttons, and panels for lyrics, tag editing,
 * playlists and navigation. The song shown is found by updateUI from a source code and the static
 * PlayerConstants lists indexed by SONG_NUMBER. The code can come from setSource, a view intent,
 * an UPDATE broadcast or the shuffle button. The button handlers call reloadData to repeat that
 * lookup without touching views when data is missing. A Runnable polls SongService for the
 * position once a second, and a receiver registered between onStart and onStop handles the UPDATE
 * broadcast. Shuffle, repeat and playback position are kept in SharedPreferences.
 */
package com.velvanex.musicvault.NowPlaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.AlbumActivity;
import com.velvanex.musicvault.Controls;
import com.velvanex.musicvault.CustomDialogClass;
import com.velvanex.musicvault.CustomDialogPlayAddClass;
import com.velvanex.musicvault.EqualizerAct;
import com.velvanex.musicvault.ArtistActivity;
import com.velvanex.musicvault.MediaItem;
import com.velvanex.musicvault.PPView;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.PlayingQActivity;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.EditTagActivity;
import com.velvanex.musicvault.UtilFunctions;
import com.velvanex.musicvault.VS.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.omt.lyrics.SearchLyrics;
import com.omt.lyrics.beans.Lyrics;
import com.omt.lyrics.beans.LyricsServiceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Listens to the progress bar itself through the SeekBar callbacks below, while the volume bar
 * gets its own anonymous listener in onCreateView.
 */
public class Fragment1 extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Name of the preferences file where this screen reads and writes the keys status, sno, seek,
     * position_folder and path_intent.
     */
    private static String MYPREF = "noti";
    /**
     * Filled by LyricsFetchTask on its background thread and read in its onPostExecute; null marks
     * a failed search.
     */
    ArrayList<Lyrics> lyricsList = new ArrayList<>();
    /**
     * The views are static like the bitmaps, so updateUI and the static blur code write into
     * whichever instance most recently ran onCreateView.
     */
    private static TextView nameofmusic, lyrics, artistname;
    private static TextView textDuration, textBufferDuration;
    private SeekBar progressBar, volumeSeekbar;
    private static ImageButton btnPrevious, btnnext, shuffle, repeat, close;
    /**
     * Play/pause control: the click handler and changeButton treat status() false as playing and
     * true as paused.
     */
    private static PPView view;
    /**
     * The song currently shown; stays null until updateUI or reloadData resolves one, and several
     * handlers check for that.
     */
    private static MediaItem data;
    /**
     * Source code handed to updateUI and reloadData; the next and previous handlers overwrite it
     * with 11 or the stored status before calling Controls.
     */
    private int i;
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where
     * mUpdateProgress runs.
     */
    private Handler handler = new Handler();
    /**
     * These are static so the static execute(), blur() and BlurTask can reach them. They are
     * shared by every instance and refer to the last ones set.
     */
    private static Bitmap albumArt, bitmap, blurredArt;
    private static ImageView mainimage2, back_half;
    private SharedPreferences prefs;
    private static Context appContext;
    private IntentFilter mIntentFilter;
    private RelativeLayout hide_main, hide;
    private String action;
    private Intent intent;
    private ProgressBar progressBar2;
    SearchLyrics searchLyrics;
    LyricsServiceBean bean;
    private AudioManager audioManager;
    private CircularImageView artist;
    private Button edit, lyric_button, go_to_album, go_to_artist, playing_queue;
    private RelativeLayout info, edit_tags, add_playlist;
    private RelativeLayout equalizer;
    public static final String REPEAT = "repeat";
    public static final String SHUFFLE = "shuffle";
    /**
     * Registered in onStart and unregistered in onStop, so UPDATE broadcasts refresh this screen
     * only while the fragment is started.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the source code as an int under "ii" and passes it to updateUI.
            if (intent.getAction().equals("com.velvanex.broadcast.UPDATE")) {
                Bundle objBundle = intent.getExtras();
                updateUI(objBundle.getInt("ii"));
            }

        }
    };

    /**
     * Sets the list type and the intent. It has to be called before the view is created:
     * onCreateView and updateUI read intent, and the button handlers read i.
     */
    public void setSource(int i, Intent intent) {
        this.i = i;
        this.intent = intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        // mIntentFilter is built in onCreateView, which runs before onStart, so the filter exists
        // by the time this registers.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Must stay paired with the register call in onStart, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
        super.onStop();
    }


    /**
     * Reads the service position: index 0 goes to the current-time label, index 1 to the
     * full-duration label, and index 2 straight into the progress bar. The runnable then reposts
     * itself one second later.
     */
    public Runnable mUpdateProgress = new Runnable() {
        public void run() {
            try {
                // When the service is not running the labels keep their old text, but the runnable
                // still reposts itself.
                boolean servicerunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                if (servicerunning) {
                    int[] position = SongService.Position();
                    if (progressBar != null) {
                        textBufferDuration.setText(UtilFunctions.getDuration(position[0]));
                        textDuration.setText(UtilFunctions.getDuration(position[1]));
                        progressBar.setProgress(position[2]);
                    }
                }
                // The repost is inside the try, so any exception above skips it and the
                // once-a-second polling stops for good.
                handler.postDelayed(mUpdateProgress, 1000l);
            } catch (Exception e) {

            }
        }

    };


    /**
     * Binds every view, wires all click and seek listeners, applies a view intent if there is one,
     * and finally renders the current song and the play/pause state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        mainimage2 = (ImageView) rootView.findViewById(R.id.mainimage2);
        progressBar = (SeekBar) rootView.findViewById(R.id.brightbar2);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progress);
        volumeSeekbar = (SeekBar) rootView.findViewById(R.id.volume);
        nameofmusic = (TextView) rootView.findViewById(R.id.nameofmusicww);
        artistname = (TextView) rootView.findViewById(R.id.artistname);
        textBufferDuration = (TextView) rootView.findViewById(R.id.current);
        textDuration = (TextView) rootView.findViewById(R.id.full);
        btnnext = (ImageButton) rootView.findViewById(R.id.btnnext);
        btnPrevious = (ImageButton) rootView.findViewById(R.id.btnPrevious);
        view = (PPView) rootView.findViewById(R.id.play_pause);
        shuffle = (ImageButton) rootView.findViewById(R.id.shuffle);
        repeat = (ImageButton) rootView.findViewById(R.id.repeat);
        artist = (CircularImageView) rootView.findViewById(R.id.artist);
        go_to_album = (Button) rootView.findViewById(R.id.go_to_album);
        go_to_artist = (Button) rootView.findViewById(R.id.go_to_artist);
        lyric_button = (Button) rootView.findViewById(R.id.lyric_button);
        playing_queue = (Button) rootView.findViewById(R.id.playing_queue);
        info = (RelativeLayout) rootView.findViewById(R.id.info);
        edit_tags = (RelativeLayout) rootView.findViewById(R.id.edit_tags);
        add_playlist = (RelativeLayout) rootView.findViewById(R.id.add_playlist);
        equalizer = (RelativeLayout) rootView.findViewById(R.id.equalizer);
        hide = (RelativeLayout) rootView.findViewById(R.id.hide);
        hide_main = (RelativeLayout) rootView.findViewById(R.id.hide_main);
        back_half = (ImageView) rootView.findViewById(R.id.back_half);
        close = (ImageButton) rootView.findViewById(R.id.close);
        lyrics = (TextView) rootView.findViewById(R.id.lyrics);
        edit = (Button) rootView.findViewById(R.id.edit);
        audioManager = (AudioManager)
                getActivity().getSystemService(Context.AUDIO_SERVICE);
        // intent is null when setSource was never called; the catch turns that into an empty
        // action, so the ACTION_VIEW branch below is skipped.
        try {
            action = intent.getAction();
        } catch (NullPointerException e) {
            action = "";
        }
        prefs = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        // Holds the activity itself, so the static execute, blur and BlurTask can load resources
        // and animations.
        appContext = getActivity();
        // The filter is created here rather than in onCreate, yet onStart's registerReceiver
        // depends on it being set.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.velvanex.broadcast.UPDATE");
        // The lyrics panel starts hidden; lyric_button shows it and close hides it again.
        hide_main.setVisibility(View.GONE);
        if (progressBar != null) {
            // The first progress poll happens one second after the view is created, not at once.
            handler.postDelayed(mUpdateProgress, 1000l);
        }
        lyric_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data is still null when no song has been resolved, so there is no title to
                // search for.
                if (data == null) {
                    Toast.makeText(getActivity(), R.string.oops_cannot_load_lyrics, Toast.LENGTH_LONG).show();
                } else {
                    if (!isNetworkAvailable()) {
                        Toast.makeText(getActivity(), R.string.internet_connection_is_required, Toast.LENGTH_LONG).show();

                    } else {
                        // Opens the lyrics panel, empty, and hides the hide view until the fetch finishes.
                        hide_main.setVisibility(View.VISIBLE);
                        hide.setVisibility(View.GONE);
                        lyrics.setText("");
                        // Each press starts a new task, and every task writes the same shared
                        // lyricsList field.
                        new LyricsFetchTask().execute();
                    }

                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close hides both the panel and the not-found view, so the next open starts
                // without a stale not-found message.
                hide_main.setVisibility(View.GONE);
                hide.setVisibility(View.GONE);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception, such as data being null, is swallowed and the button does
                // nothing, unlike edit_tags, which retries after reloadData. The "" + prefix turns
                // a null album or artist into the text "null" rather than a null extra.
                try {
                    Intent ig = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b = new Bundle();
                    b.putLong("album_id", data.getAlbumId());
                    b.putString("name", "" + data.toString());
                    b.putString("album", "" + data.getAlbum());
                    b.putString("artist", "" + data.getArtist());
                    b.putLong("songId", data.getSongid());
                    b.putString("path", data.getPath());
                    ig.putExtras(b);
                    startActivity(ig);

                } catch (Exception e) {

                }
            }
        });
        playing_queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the queue screen and finishes the host activity, so going back from the
                // queue does not return to this screen.
                startActivity(new Intent(getActivity(), PlayingQActivity.class));
                getActivity().finish();

            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first attempt uses the current data. On any exception, for example data
                // being null, the catch resolves the song again from the lists and builds the same
                // dialog.
                try {
                    Bitmap hh;
                    // Without album art the dialog shows the blurback drawable instead.
                    if (albumArt != null) {
                        hh = albumArt;
                    } else {
                        hh = BitmapFactory.decodeResource(getResources(), R.drawable.blurback);
                    }
                    CustomDialogClass dialog = new CustomDialogClass(getActivity(), data.getTitle(), data.getArtist(), UtilFunctions.getDuration(data.getDuration()), data.getComposer(), data.album, hh);
                    dialog.show();
                } catch (Exception e) {
                    // reloadData swallows its own errors, so data can still be null afterwards;
                    // the return keeps the retry from failing a second time.
                    reloadData(i);
                    if (data == null) return;
                    Bitmap hh;
                    if (albumArt != null) {
                        hh = albumArt;
                    } else {
                        hh = BitmapFactory.decodeResource(getResources(), R.drawable.blurback);
                    }
                    CustomDialogClass dialog = new CustomDialogClass(getActivity(), data.getTitle(), data.getArtist(), UtilFunctions.getDuration(data.getDuration()), data.getComposer(), data.album, hh);
                    dialog.show();

                }
            }
        });
        edit_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same retry pattern as info, with the same bundle keys the edit button sends.
                try {
                    Intent ig = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b = new Bundle();
                    b.putLong("album_id", data.getAlbumId());
                    b.putString("name", "" + data.toString());
                    b.putString("album", "" + data.getAlbum());
                    b.putString("artist", "" + data.getArtist());
                    b.putLong("songId", data.getSongid());
                    b.putString("path", data.getPath());
                    ig.putExtras(b);
                    startActivity(ig);
                } catch (Exception e) {
                    reloadData(i);
                    if (data == null) return;
                    Intent ig = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b = new Bundle();
                    b.putLong("album_id", data.getAlbumId());
                    b.putString("name", "" + data.toString());
                    b.putString("album", "" + data.getAlbum());
                    b.putString("artist", "" + data.getArtist());
                    b.putLong("songId", data.getSongid());
                    b.putString("path", data.getPath());
                    ig.putExtras(b);
                    startActivity(ig);
                }
            }
        });
        equalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getActivity(), EqualizerAct.class));
                } catch (Exception e) {
                }
            }
        });
        add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The playlist dialog needs only the song id of the current song.
                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass(getActivity(), data.getSongid());
                    dialog.show();
                } catch (Exception e) {
                    reloadData(i);
                    if (data == null) return;
                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass(getActivity(), data.getSongid());
                    dialog.show();
                }
            }
        });
        go_to_artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a NullPointerException leads to the reload-and-retry path here, unlike the
                // broader catch blocks in the handlers above.
                try {
                    Intent il = new Intent(getActivity(), ArtistActivity.class);
                    Bundle g = new Bundle();
                    g.putString("name", data.getArtist());
                    il.putExtras(g);
                    startActivity(il);
                } catch (NullPointerException e) {
                    reloadData(i);
                    if (data == null) return;
                    Intent il = new Intent(getActivity(), ArtistActivity.class);
                    Bundle g = new Bundle();
                    g.putString("name", data.getArtist());
                    il.putExtras(g);
                    startActivity(il);
                }
            }
        });
        go_to_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent il = new Intent(getActivity(), AlbumActivity.class);
                    Bundle g = new Bundle();
                    // The album id travels under the key fdfd and status is an empty string; those
                    // are the keys this screen sends to AlbumActivity.
                    g.putLong("fdfd", data.getAlbumId());
                    g.putString("name", data.getAlbum());
                    g.putString("status", "");
                    il.putExtras(g);
                    startActivity(il);
                } catch (NullPointerException e) {
                    reloadData(i);
                    if (data == null) return;
                    Intent il = new Intent(getActivity(), AlbumActivity.class);
                    Bundle g = new Bundle();
                    g.putLong("fdfd", data.getAlbumId());
                    g.putString("name", data.getAlbum());
                    g.putString("status", "");
                    il.putExtras(g);
                    startActivity(il);
                }
            }
        });
        try {
            // The bar's range equals the music stream's maximum volume, so each step is one volume
            // step. For example, a stream maximum of 15 gives a bar running from 0 to 15.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The listener is attached only after setProgress, so the initial sync does not write
            // the volume back to the stream.
            volumeSeekbar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Flags of 0 show no system volume panel. fromUser is not checked, so
                            // any progress change sets the stream volume.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress bar seeks only when the finger is released, through onStopTrackingTouch.
        progressBar.setOnSeekBarChangeListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // status() false means playing, so this pauses and flips the icon to the paused
                // look.
                if (!view.status()) {
                    Controls.pauseControl(getActivity());
                    view.toggle();
                } else {
                    view.toggle();
                    // If the service is running, a plain play command resumes it. Otherwise the
                    // service is started afresh from the song number saved under sno, defaulting
                    // to 0.
                    boolean servicerunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                    if (servicerunning) {
                        Controls.playControl(getActivity());
                    } else {
                        SharedPreferences gg2 = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.SONG_NUMBER = gg2.getInt("sno", 0);
                        SharedPreferences.Editor gg = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
                        gg.putInt("status", gg2.getInt("status", 0));
                        gg.commit();
                        Intent il = new Intent(getActivity(), SongService.class);
                        getActivity().startService(il);
                        // Redraws with the fragment's own source i, not the status value read from
                        // preferences.
                        updateUI(i);
                    }
                }
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shuffleChecked;
                // With the shuffle flag on, source 11 takes priority over the stored status.
                // Without it, the stored status becomes the source.
                if (getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).getBoolean(SHUFFLE, false)) {
                    shuffleChecked = true;
                    i = 11;
                } else {
                    shuffleChecked = false;
                    i = prefs.getInt("status", 0);
                }
                // repeatMode is the stored repeat mode: "on", "one", or "off" when nothing is stored.
                SharedPreferences f2f = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
                String repeatMode;
                if (f2f.getString(REPEAT, "off").equals("on")) {
                    repeatMode = f2f.getString(REPEAT, "off");
                } else if (f2f.getString(REPEAT, "off").equals("one")) {
                    repeatMode = f2f.getString(REPEAT, "off");
                } else {
                    repeatMode = f2f.getString(REPEAT, "off");
                }
                // nextControl receives the application context rather than the activity.
                Controls.nextControl(getActivity().getApplicationContext(), i, shuffleChecked, repeatMode);


            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the source the same way as the next button; previous gets no shuffle or
                // repeat arguments.
                if (getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).getBoolean(SHUFFLE, false)) {
                    i = 11;
                } else {
                    i = prefs.getInt("status", 0);
                }
                Controls.previousControl(getActivity(), i);
            }
        });
        // Sets the repeat icon from the stored mode; any stored value other than on or one shows
        // the off icon.
        SharedPreferences f2f = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
        if (f2f.getString(REPEAT, "off").equals("on")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));

        } else if (f2f.getString(REPEAT, "off").equals("one")) {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
        } else {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
        }
        // The shuffle icon starts as off whatever the stored shuffle flag says.
        shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences f2f = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
                // Taps cycle through on, one and off, then back to on. For example, a stored value
                // of one becomes off and shows the srepeat_off icon.
                if (f2f.getString(REPEAT, "off").equals("on")) {
                    SharedPreferences.Editor ff2 = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    ff2.putString(REPEAT, "one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
                    ff2.commit();

                } else if (f2f.getString(REPEAT, "off").equals("one")) {
                    SharedPreferences.Editor ff2 = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    ff2.putString(REPEAT, "off");
                    ff2.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
                } else {
                    SharedPreferences.Editor ff2 = getActivity().getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    ff2.putString(REPEAT, "on");
                    ff2.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
                }
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaItem> shfl;
                try {
                    // Collections.shuffle reorders the list in place, so PLAYING_QUEUE itself is
                    // reordered and SHUFFLE ends up referring to that same list object.
                    shfl = PlayerConstants.PLAYING_QUEUE;
                } catch (Exception e) {
                    shfl = PlayerConstants.SONGS_LIST;
                }
                // The seed is stored so that updateUI and reloadData can rebuild an order from
                // listOfSongs with new Random(seed) when SHUFFLE is empty.
                long seed = System.nanoTime();
                Collections.shuffle(shfl, new Random(seed));
                PlayerConstants.SHUFFLE = shfl;
                SharedPreferences.Editor ff2 = getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).edit();
                ff2.putBoolean(SHUFFLE, true);
                ff2.putLong("seed", seed);
                ff2.commit();
                PlayerConstants.SONG_PAUSED = false;
                // Shuffle always restarts from the first song at offset 0, with the stored
                // "status" set to 11.
                PlayerConstants.SONG_NUMBER = 0;
                Bundle bundle = new Bundle();
                // This local intent named i shadows the field i inside this handler only.
                Intent i = new Intent(getActivity(), SongService.class);
                SharedPreferences.Editor gg = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
                gg.putInt("status", 11);
                gg.putInt("sno", 0);
                gg.putInt("seek", 0);
                gg.commit();
                getActivity().startService(i);
                // Flips the play/pause control once, whatever state it showed before.
                view.toggle();
                updateUI(11);
                // Besides updating this screen directly, broadcasts UPDATE with ii set to 11. Any
                // registered receiver refreshes too, including this fragment's own while it is
                // started, which runs updateUI(11) a second time.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.velvanex.broadcast.UPDATE");
                Bundle bb = new Bundle();
                bb.putInt("ii", 11);
                broadcastIntent.putExtras(bb);
                getActivity().sendBroadcast(broadcastIntent);
                Log.d("Status", "" + view.status());
            }
        });
        // A view intent plays one file from outside: its path is stored in INTENTSONG and
        // path_intent, status becomes 8, and song number, seek and folder position reset to 0.
        if (Intent.ACTION_VIEW.equals(action)) {
            Log.d("FILE PATH", intent.getData().getPath());
            PlayerConstants.INTENTSONG = intent.getData().getPath();
            PlayerConstants.SONG_NUMBER = 0;
            Intent il = new Intent(getActivity(), SongService.class);
            SharedPreferences.Editor gg = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
            gg.putInt("status", 8);
            gg.putInt("sno", 0);
            gg.putInt("seek", 0);
            gg.putInt("position_folder", 0);
            gg.putString("path_intent", PlayerConstants.INTENTSONG);
            gg.commit();
            getActivity().startService(il);
            // Setting i to 8 makes later button handlers and redraws use the single-file source.
            i = 8;
            updateUI(i);
            changeButton();
        }
        // Runs on every creation; after the view-intent branch it repeats the same two calls with
        // i already 8.
        updateUI(i);
        changeButton();
        return rootView;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Dragging does nothing; only the release seeks, using the bar's progress on the same scale as
     * index 2 of the service position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Controls.seekSong(getActivity(), seekBar.getProgress());

    }

    /**
     * Brings the control in line with SONG_PAUSED, toggling at most once. Not paused needs
     * status() false and paused needs status() true; a control already matching is left alone.
     */
    public void changeButton() {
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network and when the active one is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sets data from the list for source i, using the same codes as updateUI, but does not
     * touch any views. Any failure is swallowed and the previous data is kept.
     */
    public void reloadData(int i) {

        // Each list is loaded only when empty, so a non-empty list left from an earlier source is
        // reused as it is. A SONG_NUMBER past the end throws inside the try and leaves data
        // unchanged.
        try {
            if (i == 0) {
                if (PlayerConstants.SONGS_LIST.size() == 0) {
                    // Uses getActivity() here, while updateUI uses the static appContext for the
                    // same loads.
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                }
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 1) {
                if (PlayerConstants.ALBUMB.size() == 0) {
                    // The album list is looked up by album name under "name" and artist under
                    // "artname", both defaulting to empty strings.
                    PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(getActivity(), prefs.getString("name", ""), prefs.getString("artname", ""));
                }
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 2) {
                if (PlayerConstants.SONG_LIST_ART.size() == 0) {
                    PlayerConstants.SONG_LIST_ART = UtilFunctions.listOfSongsofArtist(getActivity(), prefs.getString("artname", ""));
                }
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 4) {
                if (PlayerConstants.GENRE_SONGS.size() == 0) {
                    PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(getActivity(), prefs.getLong("genid", 0));
                }
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 5) {
                if (PlayerConstants.PLAYL.size() == 0) {
                    // Unlike updateUI, which refetches the playlist on every call, this loads it
                    // only when PLAYL is empty.
                    PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(getActivity(), prefs.getLong("playid", 0));
                }
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 6) {
                if (PlayerConstants.SONGFOLDER.size() == 0) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    SharedPreferences put = getActivity().getSharedPreferences("folder", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    // The folder source is a JSON list of file paths stored in the "folder"
                    // preferences, not a list of MediaItems; each lookup builds the song from its
                    // path.
                    PlayerConstants.SONGFOLDER = gson.fromJson(put.getString("folder", ""), type);
                }
                data = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER), getActivity());
            } else if (i == 7) {
                // Favourites are never loaded here; an empty FAV makes get throw, which the catch
                // swallows.
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
            } else if (i == 8) {
                data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, getActivity());
            } else if (i == 11) {
                if (PlayerConstants.SHUFFLE.size() == 0) {
                    // Without a stored seed the default 0 is used, which still gives one fixed
                    // order.
                    long seed = getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).getLong("seed", 0);
                    ArrayList<MediaItem> shfl = UtilFunctions.listOfSongs(getActivity());
                    Collections.shuffle(shfl, new Random(seed));
                    PlayerConstants.SHUFFLE = shfl;
                }
                data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Resolves data for the source, sets title and artist, puts album art into the circular view
     * and starts the backdrop blur. Any exception, such as SONG_NUMBER past the end of a list,
     * ends the update silently and leaves the views as they were.
     */
    public void updateUI(int source) {
        try {
            // Re-read on each call, since the broadcast receiver and the shuffle handler can call
            // this outside onCreateView.
            prefs = getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
            // The song source is the one passed in: the launching intent's, the update broadcast's or 11 for shuffle
            // Source codes: 0 all songs, 1 album, 2 artist, 4 genre, 5 playlist, 6 folder paths, 7
            // favourites, 8 a single file path, 11 shuffle. Any other value leaves data unchanged.
            // The album art lookup then runs for the previous song.
            if (source == 0) {
                if (PlayerConstants.SONGS_LIST.size() == 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(appContext);
                }
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 1) {
                if (PlayerConstants.ALBUMB.size() == 0) {
                    PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(appContext, prefs.getString("name", ""), prefs.getString("artname", ""));
                }
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 2) {
                if (PlayerConstants.SONG_LIST_ART.size() == 0) {
                    PlayerConstants.SONG_LIST_ART = UtilFunctions.listOfSongsofArtist(appContext, prefs.getString("artname", ""));
                }
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 4) {
                if (PlayerConstants.GENRE_SONGS.size() == 0) {
                    PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(appContext, prefs.getLong("genid", 0));
                }
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 5) {
                if (PlayerConstants.PLAYL.size() == 0) {
                    PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext, prefs.getLong("playid", 0));
                }
                // The playlist is fetched again on every call, whether or not the line above just
                // loaded it, so the entry shown follows the current playlist contents.
                PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext, prefs.getLong("playid", 0));
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 6) {
                if (PlayerConstants.SONGFOLDER.size() == 0) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    SharedPreferences put = appContext.getSharedPreferences("folder", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    PlayerConstants.SONGFOLDER = gson.fromJson(put.getString("folder", ""), type);
                }
                data = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER), appContext);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 7) {
                data = PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 8) {
                data = UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, appContext);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            } else if (source == 11) {
                if (PlayerConstants.SHUFFLE.size() == 0) {
                    long seed = appContext.getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).getLong("seed", 0);
                    ArrayList<MediaItem> shfl = UtilFunctions.listOfSongs(appContext);
                    Collections.shuffle(shfl, new Random(seed));
                    PlayerConstants.SHUFFLE = shfl;
                }
                data = PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            // Looked up by the album id of whatever data holds now; with an unknown source code
            // that is the song shown before.
            albumArt = UtilFunctions.getAlbumart(appContext, data.getAlbumId());
            if (albumArt != null) {
                artist.setImageBitmap(albumArt);
            } else {
                artist.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback));
            }
            // execute reads albumArt, so it has to run after the assignment above.
            execute();
        } catch (Exception e) {

        }
    }

    /**
     * ScriptIntrinsicBlur exists only from API 17, so older devices take the non-blurred branches,
     * which do not start BlurTask.
     */
    public static void execute() {
        // From API 17 the blur runs on a background thread through BlurTask, and the view is
        // updated once it finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new BlurTask().execute();
        } else if (albumArt != null) {
            bitmap = albumArt;
        } else {
            bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback);
            mainimage2.setVisibility(View.VISIBLE);
            mainimage2.setImageBitmap(blurredArt);
            mainimage2.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_in_slow));
        }

    }

    /**
     * Static, so it keeps no reference to a fragment instance and works only through the static
     * fields.
     */
    private static class BlurTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (albumArt != null) {
                bitmap = albumArt;
            } else {
                bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.blurback);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Shrinks the longer side to 75 pixels and keeps the aspect ratio. For example,
            // 600x400 gives ratio 1.5 and 75x50, while 300x600 gives ratio 0.5 and a width of 37
            // after truncating 37.5. A square image has ratio 1, takes the else branch and becomes
            // 75x75.
            float bitmapRatio = (float) width / (float) height;
            if (bitmapRatio > 1) {
                width = 75;
                height = (int) (width / bitmapRatio);
            } else {
                height = 75;
                width = (int) (height * bitmapRatio);
            }

            blurredArt = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // blur doubles the small image before blurring, so a 75x50 thumbnail comes back as
            // 150x100.
            blurredArt = blur(blurredArt);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread, so it may touch the views; the fade_in_slow animation plays
            // on each new backdrop.
            mainimage2.setVisibility(View.VISIBLE);
            mainimage2.setImageBitmap(blurredArt);
            mainimage2.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_in_slow));
        }
    }

    /**
     * Doubles the image without filtering, then blurs it with RenderScript's intrinsic Gaussian
     * blur at radius 20. For example, a 75x50 input returns a blurred 150x100 bitmap. If an
     * IllegalArgumentException is raised, the input is returned unblurred at its original size.
     */
    public static Bitmap blur(Bitmap image) {
        Bitmap outputBitmap;
        try {
            int width = Math.round(image.getWidth() * 2);
            int height = Math.round(image.getHeight() * 2);
            Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
            // Gives an output bitmap of the same size and config as the input; copyTo overwrites
            // its pixels afterwards.
            outputBitmap = Bitmap.createBitmap(inputBitmap);

            // A new RenderScript context is created on every call rather than kept between calls.
            RenderScript rs = RenderScript.create(appContext);
            // U8_4 means four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 20 lies inside that
            // range.
            theIntrinsic.setRadius(20f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

        } catch (IllegalArgumentException e) {
            outputBitmap = image;
        }

        return outputBitmap;
    }

    /**
     * An inner, non-static class, so it can reach the fragment's views and the shared lyricsList,
     * searchLyrics and bean fields.
     */
    private class LyricsFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar2.setVisibility(View.VISIBLE);
            // The request is built on the main thread before the background work starts; data is
            // non-null here because the button checked it.
            searchLyrics = new SearchLyrics();
            bean = new LyricsServiceBean();
            bean.setSongName(data.toString());
            // The artist name is passed through setSongAlbum, and the song name comes from
            // data.toString().
            bean.setSongAlbum(data.getArtist());

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On an exception no result is shown, not an earlier song's.
                lyricsList = (ArrayList<Lyrics>) searchLyrics.searchLyrics(bean);
            } catch (Exception e) {
                e.printStackTrace();
                lyricsList = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("sdsd", "sdfdsfsd");
            // Only the first result is shown. An empty list or a null result reveals the hide view
            // instead, leaving the lyrics text empty as the button set it.
            progressBar2.setVisibility(View.GONE);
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
}
