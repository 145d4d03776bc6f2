/*
 * Drives a now-playing screen. It shows the current song's title, artist and album art, polls the
 * playback service once a second for elapsed time, length and seek position, and passes play,
 * pause, next, previous, seek, repeat and shuffle taps on to Controls or SongService. The song
 * shown is chosen by a source number: updateUI and reloadData use it to pick one of the
 * PlayerConstants lists, fill that list when it is empty, index it with
 * PlayerConstants.SONG_NUMBER and store the song in the static data field. setSource must run
 * before onCreateView, which reads the index and intent; an ACTION_VIEW intent starts playback of
 * the intent's file path as source 8. A receiver registered between onStart and onStop refreshes
 * the screen on each UPDATE broadcast, and the "noti", "repeat" and "shuffle" preference files
 * hold the source, song number, seek, repeat mode, shuffle flag and seed.
 */
package com.velvanex.musicvault.NowPlaying;

import android.app.ActivityManager;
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
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.AlbumActivity;
import com.velvanex.musicvault.AnimView;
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
 * Of the seek bar callbacks, only onStopTrackingTouch acts, so dragging the bar seeks once, on
 * release, and not while the thumb moves.
 */
public class Fragment3 extends Fragment implements
        SeekBar.OnSeekBarChangeListener {
    private ProgressBar progressBar2;
    /**
     * Created fresh in LyricsLoadTask.onPreExecute for each lookup, so a lookup never reuses the
     * previous search object.
     */
    SearchLyrics searchLyrics;

    public static final String REPEAT = "repeat";
    public static final String SHUFFLE="shuffle";
    /**
     * These views and the song fields are static, so every instance of this fragment shares them.
     * The static blur helpers also reach albumArt and appContext through them.
     */
    private static TextView textDuration,textBufferDuration;
    private static ImageButton btnnext,btnprevious,repeat,shuffle,close;
    /**
     * The song on screen. updateUI and reloadData write it. The button handlers read it, and
     * several of them call reloadData and retry when it is null or a call on it throws.
     */
    private static MediaItem data;
    private static TextView nameofmusic,artistname;
    private static PPView view;
    /**
     * updateUI fills albumArt from the current song's album id, and it stays null when the song
     * has no art. bitmap and blurredThumb are written only by BlurTask.
     */
    private static Bitmap albumArt,bitmap=null,blurredThumb=null;
    private IntentFilter mIntentFilter;
    private SeekBar progressBar;
    private SharedPreferences prefs;
    private AnimView anim_view;
    private Button go_to_artist,go_to_album,lyric_button,playing_queue,edit;
    /**
     * The source number passed to updateUI and reloadData. It comes from setSource, and the next
     * and previous handlers overwrite it with 11 or the stored "status" value. The ACTION_VIEW
     * branch sets it to 8.
     */
    private int index;
    private static Context appContext;
    private AudioManager audioManager;
    /**
     * Name of the preference file holding the "status", "sno", "seek", "position_folder" and
     * "path_intent" keys, plus the "name", "artname", "genid" and "playid" keys that the list
     * builders read.
     */
    private static String MYPREF="noti";
    private RelativeLayout info,edit_tags,add_playlist,equalizer,hide,hide_main;
    private Intent intent;
    private String action;
    private static TextView lyrics;
    private CircularImageView artist;
    /**
     * Written by doInBackground and read by onPostExecute. It is null after a failed search and
     * empty when the search found nothing.
     */
    ArrayList<Lyrics> lyricsList = new ArrayList<Lyrics>();
    LyricsServiceBean bean;
    /**
     * Runs mUpdateProgress on the thread that created the fragment, which lets the runnable touch
     * views directly.
     */
    private Handler handler = new Handler();

    /**
     * This sets the source index and the intent that onCreateView reads, so call it before the
     * view is created.
     */
    public void setSource(int ind, Intent intent){
        index=ind;
        this.intent=intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * The sender must put the source number under the "ii" extra. The shuffle handler sends 11
     * this way.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("com.velvanex.broadcast.UPDATE")) {
                int k=arg1.getExtras().getInt("ii");
                updateUI(k);
            }
        }
    };

    /**
     * onCreateView runs before onStart, so mIntentFilter already holds the UPDATE action when the
     * receiver is registered here.
     */
    public void onStart(){
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        super.onStart();
    }
    public void onStop(){
        // Broadcasts sent while the fragment is stopped are not received, so the screen is not
        // refreshed for them.
        getActivity().unregisterReceiver(mReceiver);
        super.onStop();
    }
    /**
     * Compares each running service's class name with the given class and returns on the first
     * match. onCreateView uses it to decide whether the note animation starts at once.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment3, container, false);
        progressBar=(SeekBar)rootView.findViewById(R.id.brightbar2);
        progressBar2=(ProgressBar)rootView.findViewById(R.id.progress);
        nameofmusic=(TextView)rootView.findViewById(R.id.nameofmusicww);
        artistname=(TextView)rootView.findViewById(R.id.artistname);
        textBufferDuration=(TextView)rootView.findViewById(R.id.current);
        textDuration=(TextView)rootView.findViewById(R.id.full);
        btnnext=(ImageButton)rootView.findViewById(R.id.btnnext);
        btnprevious=(ImageButton)rootView.findViewById(R.id.btnPrevious);
        view=(PPView)rootView.findViewById(R.id.play_pause);
        shuffle=(ImageButton)rootView.findViewById(R.id.shuffle);
        repeat=(ImageButton)rootView.findViewById(R.id.repeat);
        artist=(CircularImageView)rootView.findViewById(R.id.artist);
        go_to_album=(Button)rootView.findViewById(R.id.go_to_album);
        go_to_artist=(Button)rootView.findViewById(R.id.go_to_artist);
        lyric_button=(Button)rootView.findViewById(R.id.lyric_button);
        playing_queue=(Button)rootView.findViewById(R.id.playing_queue);
        info=(RelativeLayout)rootView.findViewById(R.id.info);
        edit_tags=(RelativeLayout)rootView.findViewById(R.id.edit_tags);
        add_playlist=(RelativeLayout)rootView.findViewById(R.id.add_playlist);
        equalizer=(RelativeLayout)rootView.findViewById(R.id.equalizer);
        hide=(RelativeLayout)rootView.findViewById(R.id.hide);
        hide_main=(RelativeLayout)rootView.findViewById(R.id.hide_main);
        close=(ImageButton)rootView.findViewById(R.id.close);
        lyrics=(TextView)rootView.findViewById(R.id.lyrics);
        edit=(Button)rootView.findViewById(R.id.edit);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // intent is null when setSource was not called or was given null. The catch then treats
        // the action as empty, and the ACTION_VIEW branch below is skipped.
        try {
            action=intent.getAction();
        }
        catch (NullPointerException e){
            action="";
        }
        prefs=getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        // Kept in a static field so that updateUI and the static blur code have a Context. It
        // holds the hosting activity, not the application context.
        appContext = getActivity();
        mIntentFilter = new IntentFilter();
        anim_view = (AnimView) rootView.findViewById(R.id.anim_view);
        // The note animation starts only when SongService is already running. Any exception from
        // it is ignored.
        boolean status = isMyServiceRunning(SongService.class);
        if(status) {
            try {
                anim_view.start();
            }
            catch(Exception e){
            }
        }
        mIntentFilter.addAction("com.velvanex.broadcast.UPDATE");
        // The lyrics panel starts hidden, and only the lyrics button shows it.
        hide_main.setVisibility(View.GONE);
        if(progressBar!=null) {
            // The first progress refresh comes after one second, and mUpdateProgress then reposts
            // itself.
            handler.postDelayed(mUpdateProgress, 1000);
        }
        lyric_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lookup needs a loaded song and a connected network. Either failing shows a
                // toast and leaves the panel closed.
                if (data == null){
                    Toast.makeText(getActivity(),
                            R.string.oops_cannot_load_lyrics,
                            Toast.LENGTH_LONG).show();
                }
                else if(!isNetworkAvailable()){
                    Toast.makeText(getActivity(),
                            R.string.internet_connection_is_required,
                            Toast.LENGTH_LONG).show();
                }
                else {
                    // Opening the panel hides the hide layout and empties the lyrics. onPostExecute
                    // shows the hide layout again only when no lyrics are found.
                    hide_main.setVisibility(View.VISIBLE);
                    hide.setVisibility(View.GONE);
                    lyrics.setText("");
                    new LyricsLoadTask().execute();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_main.setVisibility(View.GONE);
                hide.setVisibility(View.GONE);
            }
        });
        // Opens the tag editor with the song's album id, display name (toString), album, artist,
        // song id and path. Prefixing with "" turns a null album or artist into the text "null".
        // Any exception, including a null data, is swallowed, so nothing opens and nothing is
        // reloaded.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent1 = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putLong("album_id", data.getAlbumId());
                    b1.putString("name", "" + data.toString());
                    b1.putString("album", "" + data.getAlbum());
                    b1.putString("artist", "" + data.getArtist());
                    b1.putLong("songId", data.getSongid());
                    b1.putString("path", data.getPath());
                    intent1.putExtras(b1);
                    startActivity(intent1);

                }
                catch (Exception e){

                }

            }
        });
        playing_queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PlayingQActivity.class));
                // Finishing the host activity removes it from the back stack, so leaving the queue
                // screen does not come back to this one.
                getActivity().finish();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog gets the title, artist, formatted duration, composer, album
                // field and art. The blurback drawable stands in when the song has no album art.
                try {
                    Bitmap bitmap = null;
                    if (albumArt != null) {
                        bitmap = albumArt;
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.blurback);
                    }
                    CustomDialogClass obj = new CustomDialogClass(getActivity(),
                            data.getTitle(),data.getArtist(),
                            UtilFunctions.getDuration(data.getDuration()),
                            data.getComposer(), data.album, bitmap);
                    obj.show();
                }
                catch(Exception e){
                    // On failure, data is reloaded from index and the dialog is built again;
                    // with no song to load, nothing is shown.
                    reloadData(index);
                    if (data == null) return;
                    Bitmap bitmap = null;
                    if (albumArt != null) {
                        bitmap = albumArt;
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.blurback);
                    }
                    CustomDialogClass obj = new CustomDialogClass(getActivity(),
                            data.getTitle(), data.getArtist(),
                            UtilFunctions.getDuration(data.getDuration()),
                            data.getComposer(), data.album, bitmap);
                    obj.show();
                }
            }
        });
        // Sends the same extras as the edit button, but when building them throws it reloads data
        // from index and tries once more.
        edit_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent1 = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putLong("album_id", data.getAlbumId());
                    b1.putString("name", "" + data.toString());
                    b1.putString("album", "" + data.getAlbum());
                    b1.putString("artist", "" + data.getArtist());
                    b1.putLong("songId", data.getSongid());
                    b1.putString("path", data.getPath());
                    intent1.putExtras(b1);
                    startActivity(intent1);

                }
                catch(Exception e){
                    reloadData(index);
                    if (data == null) return;
                    Intent intent1 = new Intent(getActivity(), EditTagActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putLong("album_id", data.getAlbumId());
                    b1.putString("name", "" + data.toString());
                    b1.putString("album", "" + data.getAlbum());
                    b1.putString("artist", "" + data.getArtist());
                    b1.putLong("songId", data.getSongid());
                    b1.putString("path", data.getPath());
                    intent1.putExtras(b1);
                    startActivity(intent1);
                }
            }
        });
        equalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A failure to open the equalizer screen is ignored.
                    startActivity(new Intent(getActivity(), EqualizerAct.class));
                }catch (Exception e){}

            }
        });
        add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The add-to-playlist dialog is given only the current song's id.
                    CustomDialogPlayAddClass obj = new
                            CustomDialogPlayAddClass
                            (getActivity(), data.getSongid());
                    obj.show();
                }catch(Exception e){
                    reloadData(index);
                    if (data == null) return;
                    CustomDialogPlayAddClass obj = new
                            CustomDialogPlayAddClass
                            (getActivity(), data.getSongid());
                    obj.show();
                }

            }
        });
        go_to_artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a NullPointerException triggers the reload and retry here. Any other
                // exception leaves the handler.
                try {
                    Intent aa = new Intent(getActivity(), ArtistActivity.class);
                    Bundle bb = new Bundle();
                    bb.putString("name", data.getArtist());
                    aa.putExtras(bb);
                    startActivity(aa);
                }
                catch(NullPointerException e){
                    reloadData(index);
                    if (data == null) return;
                    Intent aa = new Intent(getActivity(), ArtistActivity.class);
                    Bundle bb = new Bundle();
                    bb.putString("name", data.getArtist());
                    aa.putExtras(bb);
                    startActivity(aa);
                }

            }
        });
        go_to_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent aa = new Intent(getActivity(), AlbumActivity.class);
                    Bundle bb = new Bundle();
                    // AlbumActivity receives the album id under "fdfd", the album name and an
                    // empty status, so it must read those keys.
                    bb.putLong("fdfd", data.getAlbumId());
                    bb.putString("name", data.getAlbum());
                    bb.putString("status", "");
                    aa.putExtras(bb);
                    startActivity(aa);
                }
                catch(NullPointerException e){
                    reloadData(index);
                    if (data == null) return;
                    Intent aa = new Intent(getActivity(), AlbumActivity.class);
                    Bundle bb = new Bundle();
                    bb.putLong("fdfd", data.getAlbumId());
                    bb.putString("name", data.getAlbum());
                    bb.putString("status", "");
                    aa.putExtras(bb);
                    startActivity(aa);
                }

            }
        });
        // The fragment itself handles seek bar events; see onStopTrackingTouch.
        progressBar.setOnSeekBarChangeListener(this);

        // view.status() false means the playing state is shown, because changeButton leaves it so
        // while SONG_PAUSED is false. A tap in that state pauses. Otherwise it resumes the running
        // service, or starts SongService fresh when none is running.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status1;
                if(!view.status()) {
                    Controls.pauseControl(getActivity());
                    view.toggle();
                    try {
                        // Exceptions from the animation are ignored so that they cannot stop the
                        // pause.
                        anim_view.pauseNotesFall();
                    } catch (Exception n) {
                    }
                }
                else
                {
                    view.toggle();
                    // The running-service check decides between sending play to the live service
                    // and starting a new one.
                    status1 = UtilFunctions.isServiceRunning(SongService.class.getName(),
                            getActivity());
                    if(status1){
                        Controls.playControl(getActivity());
                        try
                        {
                            anim_view.resumeNotesFall();
                        }
                        catch(Exception v1)
                        {

                        }
                    }
                    else
                    {
                        try
                        {
                            anim_view.start();
                        }
                        catch(Exception v1)
                        {

                        }
                        SharedPreferences prefs=getActivity().
                                getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
                        PlayerConstants.SONG_PAUSED = false;
                        // A fresh start resumes the song number stored under "sno", with 0 when it
                        // is absent.
                        PlayerConstants.SONG_NUMBER = prefs.getInt("sno", 0);
                        SharedPreferences.Editor editor= getActivity().
                                getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
                        // Writes "status" back with the value it already holds. When the key is
                        // absent it is written as 0.
                        editor.putInt("status", prefs.getInt("status", 0));
                        editor.commit();
                        Intent intent = new Intent(getActivity(), SongService.class);

                        getActivity().startService(intent);
                        try {
                            // Refreshes labels and art from this fragment's index, and not from
                            // the stored "status".
                            updateUI(index);
                        }catch(Exception ee)
                        {
                        }
                    }

                }
            }
        });
        // With shuffle on, the source becomes 11 and Controls.nextControl is told shuffle is
        // active. Otherwise the source is the stored "status" value, with 0 when it is absent.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status=false;
                if(getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).
                        getBoolean(SHUFFLE,false))
                {
                    status=true;
                    index=11;
                }
                else {

                    index=prefs.getInt("status", 0);

                }
                // Each branch assigns the same stored string, so repeats is always the preference
                // value with "off" as the default. For example, a stored "one" reaches nextControl
                // as "one".
                String repeats="off";
                SharedPreferences prefs2= getActivity().
                        getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
                if (prefs2.getString(REPEAT, "off").equals("on")){
                    repeats=prefs2.getString(REPEAT,"off");
                }
                else if(prefs2.getString(REPEAT,"off").equals("one")){
                    repeats=prefs2.getString(REPEAT,"off");
                }
                else {
                    repeats=prefs2.getString(REPEAT,"off");
                }
                Controls.nextControl(getActivity().getApplicationContext(),index,status,repeats);
            }
        });
        // Picks the source the same way as next, but passes no repeat or shuffle state.
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).
                        getBoolean(SHUFFLE,false))
                {
                    index=11;
                }
                else {
                    index=prefs.getInt("status", 0);
                }
                Controls.previousControl(getActivity(),index);
            }
        });
        // Sets the starting repeat icon: "on" and "one" get their own icons, and any other stored
        // value shows the off icon.
        SharedPreferences prefs3= getActivity().
                getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
        if (prefs3.getString(REPEAT, "off").equals("on")){
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));

        }
        else if(prefs3.getString(REPEAT,"off").equals("one")){

            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
        }
        else {

            repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
        }

        // The shuffle icon always starts as off, whatever the stored shuffle flag says.
        shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));
        // Each tap cycles the stored mode off → on → one → off and updates the icon. Any
        // unexpected stored value moves to "on".
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs2= getActivity().
                        getSharedPreferences(REPEAT, Context.MODE_PRIVATE);
                if (prefs2.getString(REPEAT,"off").equals("on")){
                    SharedPreferences.Editor editor2= getActivity().
                            getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    editor2.putString(REPEAT, "one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
                    editor2.commit();
                }
                else if(prefs2.getString(REPEAT,"off").equals("one")){
                    SharedPreferences.Editor editor1= getActivity().
                            getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    editor1.putString(REPEAT,"off");
                    editor1.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
                }
                else
                {
                    SharedPreferences.Editor editor= getActivity().
                            getSharedPreferences(REPEAT, Context.MODE_PRIVATE).edit();
                    editor.putString(REPEAT,"on");
                    editor.commit();
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
                }
            }
        });
        // Collections.shuffle reorders the list in place, and SHUFFLE is then set to that same
        // list object, so PLAYING_QUEUE ends up in the shuffled order too. The seed is stored so
        // that updateUI and reloadData can rebuild an order from listOfSongs with the same Random
        // seed when SHUFFLE is empty.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaItem> list;
                try {
                    list = PlayerConstants.PLAYING_QUEUE;
                }
                catch(Exception e){
                    list = PlayerConstants.SONGS_LIST;
                }
                long seed=System.nanoTime();
                Collections.shuffle(list, new Random(seed));
                PlayerConstants.SHUFFLE=list;
                SharedPreferences.Editor editor1= getActivity().
                        getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE).edit();
                editor1.putBoolean(SHUFFLE, true);
                editor1.putLong("seed", seed);
                editor1.commit();
                PlayerConstants.SONG_PAUSED=false;
                // Playback restarts at the first song of the shuffled order, unpaused.
                PlayerConstants.SONG_NUMBER=0;
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), SongService.class);
                // This is the same prefs file as MYPREF, so it resets the same "status", "sno" and
                // "seek" keys the rest of this class reads.
                String BUS="noti";
                SharedPreferences.Editor  items=getActivity().
                        getSharedPreferences(BUS, Context.MODE_PRIVATE).edit();
                items.putInt("status", 11);
                items.putInt("sno", 0);
                items.putInt("seek", 0);
                items.commit();
                getActivity().startService(intent);
                // This toggle does not check the current state. changeButton below sets the button
                // to match SONG_PAUSED, which is now false.
                view.toggle();
                updateUI(11);
                // This fragment's own receiver also gets this broadcast while started, so
                // updateUI runs again.
                Intent i = new Intent();
                i.setAction("com.velvanex.broadcast.UPDATE");
                Bundle bb = new Bundle();
                bb.putInt("ii", 11);
                i.putExtras(bb);
                getActivity().sendBroadcast(i);
                changeButton();

            }
        });
        // Plays the file named by the intent's data: the path goes to INTENTSONG and
        // "path_intent", the source is set to 8, and sno, seek and position_folder are reset to 0
        // before the service starts.
        if (android.content.Intent.ACTION_VIEW.equals(action)) {

            Log.d("FILE PATH", intent.getData().getPath());
            PlayerConstants.INTENTSONG = intent.getData().getPath();
            PlayerConstants.SONG_NUMBER = 0;
            // This local shadows the intent field, so from here to the end of the block intent
            // means the service intent.
            Intent intent = new Intent(getActivity(), SongService.class);
            SharedPreferences.Editor  items=getActivity().
                    getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
            items.putInt("status", 8);
            items.putInt("sno", 0);
            items.putInt("seek", 0);
            items.putInt("position_folder", 0);
            items.putString("path_intent", PlayerConstants.INTENTSONG);
            items.commit();
            getActivity().startService(intent);
            index=8;
            updateUI(8);
            changeButton();
        }
        // Runs even after the ACTION_VIEW branch, so source 8 is loaded twice on that path.
        updateUI(index);
        changeButton();
        return rootView;
    }

    /**
     * Brings the play/pause view into line with SONG_PAUSED: not paused leaves status() false and
     * paused leaves it true. It toggles only when the two differ, so calling it again changes
     * nothing.
     */
    public void changeButton(){
        boolean status = PlayerConstants.SONG_PAUSED;
        if(!status){
            if(view.status())
                view.toggle();
        }
        else{
            if(!view.status())
                view.toggle();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress value must use the same scale that mUpdateProgress sets from
        // SongService.Position()[2].
        Controls.seekSong(getActivity(), seekBar.getProgress());
    }
    /**
     * onPreExecute builds the request on the UI thread from data, with the song's display name as
     * the song name and the artist placed in the album field. The search runs in doInBackground,
     * and onPostExecute updates the panel.
     */
    private class LyricsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute hides it, whether the search found
            // anything or not.
            progressBar2.setVisibility(View.VISIBLE);
            searchLyrics = new SearchLyrics();
            bean = new LyricsServiceBean();
            bean.setSongName(data.toString());
            bean.setSongAlbum(data.getArtist());
        }

        /**
         * Runs off the UI thread. On failure, lyricsList is null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The cast requires searchLyrics to return an ArrayList. Any other type raises
                // ClassCastException, which is caught like a failed search: no result is shown.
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
            Log.d("sdsd","sdfdsfsd");
            progressBar2.setVisibility(View.GONE);

            // Only the first result's text is shown, even when the search returns several.
            if (lyricsList != null) {
                if(lyricsList.size()!=0)
                    lyrics.setText(lyricsList.get(0).getText());
                else
                    hide.setVisibility(View.VISIBLE);
            }
            else {
                hide.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * While SongService runs, it shows Position()[0] as elapsed time, [1] as total length and [2]
     * as seek bar progress, then reposts itself one second later. An exception before the repost
     * ends the polling until the view is created again.
     */
    public Runnable mUpdateProgress = new Runnable() {
        public void run() {
            try {
                boolean status = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                if (status) {
                    int[] position = SongService.Position();
                    if (progressBar != null) {
                        textBufferDuration.setText(UtilFunctions.getDuration(position[0]));
                        textDuration.setText(UtilFunctions.getDuration(position[1]));
                        progressBar.setProgress(position[2]);
                    }
                }
                handler.postDelayed(mUpdateProgress, 1000);
            } catch (Exception v1) {
            }
        }
    };

    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Loads the song into data with the same source-to-list rules as updateUI, but leaves views
     * and art alone. A source with no branch, such as 3, leaves data as it was, and any exception
     * is swallowed with the same result.
     */
    public void reloadData(int source) {
        try {
            if (source == 0)
            {
                if (PlayerConstants.SONGS_LIST.size() == 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.
                            listOfSongs(getActivity());
                }
                data = PlayerConstants.SONGS_LIST.get(
                        PlayerConstants.SONG_NUMBER);
            }
            else if (source == 1)
            {
                if (PlayerConstants.ALBUMB.size() == 0) {
                    PlayerConstants.ALBUMB = UtilFunctions.
                            listOfSongsofAlbumb(getActivity(),prefs.getString("name", ""),
                                    prefs.getString("artname", ""));
                }
                data = PlayerConstants.ALBUMB.get(
                        PlayerConstants.SONG_NUMBER);
            }
            else if (source == 2)
            {
                if (PlayerConstants.SONG_LIST_ART.size() == 0) {
                    PlayerConstants.SONG_LIST_ART = UtilFunctions.
                            listOfSongsofArtist(getActivity(),prefs.getString("artname", ""));
                }
                data = PlayerConstants.SONG_LIST_ART.get(
                        PlayerConstants.SONG_NUMBER);
            }
            else if (source == 4)
            {
                if (PlayerConstants.GENRE_SONGS.size() == 0) {
                    PlayerConstants.GENRE_SONGS = UtilFunctions.
                            listOfSongsofGenre(getActivity(),prefs.getLong("genid", 0));
                }
                data = PlayerConstants.GENRE_SONGS.get(
                        PlayerConstants.SONG_NUMBER);
            }
            else if (source == 5)
            {
                if (PlayerConstants.PLAYL.size() == 0) {
                    PlayerConstants.PLAYL = UtilFunctions.
                            getSongsInPlaylist(getActivity(),prefs.getLong("playid", 0));
                }
                data = PlayerConstants.PLAYL.get(
                        PlayerConstants.SONG_NUMBER);
            }
            else if (source == 6)
            {
                if (PlayerConstants.SONGFOLDER.size() == 0) {
                    // Folder songs are kept as a JSON list of paths under "folder" in the "folder"
                    // file. The entry at SONG_NUMBER is turned into a MediaItem by its path. If
                    // parsing gives null, the get throws and data stays unchanged.
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    SharedPreferences prefs1 = getActivity().
                            getSharedPreferences("folder", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    PlayerConstants.SONGFOLDER
                            = gson.fromJson(prefs1.getString("folder", ""), type);
                }
                data = UtilFunctions.getSongFromPath(
                        PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER),
                        getActivity());
            }
            else if (source == 7)
            {
                // FAV is never rebuilt here, so an empty favourites list throws, and data stays
                // unchanged.
                data = PlayerConstants.
                        FAV.get(PlayerConstants.SONG_NUMBER);
            }
            else if (source == 8){
                data = UtilFunctions.getSongFromPath(PlayerConstants.
                                INTENTSONG,
                        getActivity());
            }

            else if (source == 11) {
                // When SHUFFLE is empty, all songs are reshuffled with the stored seed, or 0 when
                // none is stored. The same seed over the same list order gives the same sequence.
                ArrayList<MediaItem> list;
                if (PlayerConstants.SHUFFLE.size() == 0) {
                    SharedPreferences prefs2= getActivity().
                            getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE);
                    long ll=prefs2.getLong("seed", 0);
                    list = UtilFunctions.listOfSongs(getActivity());
                    Collections.shuffle(list, new Random(ll));
                    PlayerConstants.SHUFFLE=list;
                }
                data=PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
            }


        } catch(Exception e){
        }
    }


    /**
     * The list is picked by source. Each branch rebuilds its cached list only when it is empty,
     * then indexes it with SONG_NUMBER. Any exception, such as an index past the end of the list or
     * an unreadable path, is swallowed, so the previous data, labels and art stay on screen.
     */
    public void updateUI(int source) {
        try {
            // Refreshes prefs so that the list builders below read the current name, artname,
            // genid and playid values.
            prefs=getActivity().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
            int i = source;
            if (i == 0) {
                if (PlayerConstants.SONGS_LIST.size() == 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(appContext);
                }
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if (i == 1) {
                if (PlayerConstants.ALBUMB.size() == 0) {
                    PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(appContext,prefs.getString("name", ""),
                            prefs.getString("artname", ""));
                }
                data = PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if (i == 2) {
                if (PlayerConstants.SONG_LIST_ART.size() == 0) {
                    PlayerConstants.SONG_LIST_ART = UtilFunctions.listOfSongsofArtist(appContext,prefs.getString("artname", ""));
                }
                data = PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if (i == 4) {
                if (PlayerConstants.GENRE_SONGS.size() == 0) {
                    PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(appContext,prefs.getLong("genid", 0));
                }
                data = PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if (i ==5 ) {
                if (PlayerConstants.PLAYL.size() == 0) {
                    PlayerConstants.PLAYL = UtilFunctions.
                            getSongsInPlaylist(appContext,prefs.getLong("playid", 0));
                }
                // The playlist is queried again on every call, so PLAYL always matches the
                // playlist stored under playid at that moment.
                PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(appContext,prefs.getLong("playid", 0));
                data = PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if(i==6){
                if (PlayerConstants.SONGFOLDER.size() == 0) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    SharedPreferences prefs1 = appContext.
                            getSharedPreferences("folder", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    PlayerConstants.SONGFOLDER
                            = gson.fromJson(prefs1.getString("folder", ""), type);
                }
                data = UtilFunctions.
                        getSongFromPath(PlayerConstants.SONGFOLDER.get(
                                        PlayerConstants.SONG_NUMBER),
                                appContext);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if(i==7){
                data = PlayerConstants.
                        FAV.get(PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if(i==8){
                data = UtilFunctions.getSongFromPath(PlayerConstants.
                                INTENTSONG,
                        appContext);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            else if(i==11){
                ArrayList<MediaItem> list;
                if (PlayerConstants.SHUFFLE.size() == 0) {
                    SharedPreferences prefs2= appContext.
                            getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE);
                    long ll= prefs2.getLong("seed", 0);
                    list = UtilFunctions.listOfSongs(appContext);
                    Collections.shuffle(list, new Random(ll));
                    PlayerConstants.SHUFFLE =list;
                }
                data= PlayerConstants.SHUFFLE.get(
                        PlayerConstants.SONG_NUMBER);
                nameofmusic.setText(data.getTitle());
                artistname.setText(data.getArtist());
            }
            // The art is looked up by album id, and the blurback drawable is shown when there is
            // none. albumArt is also read by the info dialog and BlurTask.
            albumArt = UtilFunctions.getAlbumart(
                    appContext,
                    data.getAlbumId());
            if (albumArt != null) {
                artist.setImageBitmap(albumArt);
            } else {
                artist.setImageBitmap(BitmapFactory.decodeResource(
                        appContext.getResources(),
                        R.drawable.blurback));
            }
            execute();
        }
        catch (Exception e){
        }
    }

    /**
     * Builds a small blurred thumbnail from albumArt, or from the blurback drawable, into the
     * static blurredThumb. The longer side is scaled to 75 pixels before blur doubles it.
     * onPostExecute does nothing beyond the base call.
     */
    private static class BlurTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... arg0)
        {
            if(albumArt!=null){
                bitmap=albumArt;
            }
            else{
                bitmap=BitmapFactory.decodeResource(appContext.getResources(),
                        R.drawable.blurback);
            }
            int width = bitmap.getWidth();

            int height = bitmap.getHeight();

            float bitmapRatio = (float)width / (float) height;

            // Example: a 300×200 image has ratio 1.5, so it becomes 75×50. A 200×400 image has
            // ratio 0.5, so the height becomes 75 and the width (int)37.5 = 37.
            if (bitmapRatio > 1) {

                width = 75;

                height = (int) (width / bitmapRatio);

            } else {

                height = 75;

                width = (int) (height * bitmapRatio);

            }

            blurredThumb=bitmap;
            blurredThumb = Bitmap.createScaledBitmap(blurredThumb, width, height, true);


            blurredThumb = blur(blurredThumb);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

        }

    }
    public static void execute()
    {
    }
    /**
     * Doubles the image size without filtering, then applies a RenderScript Gaussian blur of
     * radius 20 into a second bitmap of the same size. For example, a 75×50 thumbnail comes back
     * as a blurred 150×100 bitmap. Only IllegalArgumentException is caught, and in that case the
     * input comes back unblurred.
     */
    public static Bitmap blur(Bitmap image) {

        try {
            final float BITMAP_SCALE = 2f;

            final float BLUR_RADIUS = 20f;


            int width = Math.round(image.getWidth() * BITMAP_SCALE);

            int height = Math.round(image.getHeight() * BITMAP_SCALE);

            Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);

            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);


            // Uses the static appContext, so blur only works after onCreateView has set it.
            RenderScript rs = RenderScript.create(appContext);

            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);

            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; the value 20 lies in that
            // range.
            theIntrinsic.setRadius(BLUR_RADIUS);

            theIntrinsic.setInput(tmpIn);

            theIntrinsic.forEach(tmpOut);

            // The blur writes into tmpOut, and copyTo moves those pixels back into outputBitmap,
            // which is then returned.
            tmpOut.copyTo(outputBitmap);

            return outputBitmap;

        } catch (IllegalArgumentException e) {

            return image;

        }

    }
}
