/*
 * Lists the device's songs with a live title search and drives a panel that cuts a chosen time
 * range of a song into a new audio file typed as music, ringtone, alarm or notification. songs is
 * the shared cached song list, and songIndices maps each visible row back to its position in
 * songs, so both must be rebuilt together whenever the rows change. The cutting path runs through
 * startCutting, which shows a spinner and starts a worker thread. buildOutputPath picks a free
 * file name, and saveToMediaStore registers a finished file and closes the screen. outputType must
 * be set before any of these three is called.
 */
package com.velvanex.musicvault;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.RangeSeekBar.CrystalRangeSeekbar;
import com.velvanex.musicvault.RingDroid.SoundFile;
import com.velvanex.musicvault.VS.CircularImageView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SongCutterActivity extends AppCompatActivity {
    private ImageButton backButton;
    private TextView activityTitle;
    private RelativeLayout mainContent, searchMusicRel;
    RelativeLayout subContent, cutterLayout;
    EditText searchMusic;
    private RecyclerView songRecycler;
    /**
     * Rows shown by the song list; passed to the adapter in onCreate, and populateSongs and
     * filterSongs append to it.
     */
    private List<ListItems> songRows = new ArrayList<>();

    /**
     * Maps row position to the index in songs, sized to the full list so after filtering the slots
     * past the last match stay 0; for songs [A, B, C] with B and C matching it holds [1, 2, 0].
     */
    int[] songIndices;
    MySongsAdapter songAdapter;

    ArrayList<MediaItem> songs;
    ClockHelper clockHelper;

    Thread workerThread;

    /**
     * Read by onBackPressed to decide between playing the closing animation of the cutter panel
     * and finishing the activity.
     */
    boolean animatingOut = false;
    Handler handler = new Handler();
    /**
     * Posted on handler elsewhere; stopPlaying removes any pending run of it so it won't fire
     * after playback stops.
     */
    public Runnable delayedTask = new HideMenuRunnable(this);

    /**
     * The "dark" flag defaults to true, so dark colors are used until the preference is saved as
     * false. All four views must already be found, so this runs after the findViewById calls in
     * onCreate.
     */
    private void applyThemeColors() {
        if (getSharedPreferences("DARK", MODE_PRIVATE).getBoolean("dark", true)) {
            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            activityTitle.setTextColor(getResources().getColor(R.color.white));

            searchMusicRel.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white_outline));
            searchMusic.setHintTextColor(getResources().getColor(R.color.white_6f));
        } else {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            activityTitle.setTextColor(getResources().getColor(R.color.black));

            searchMusicRel.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_outline));
            searchMusic.setHintTextColor(getResources().getColor(R.color.black_6f));
        }
    }

    /**
     * Appends one row per song without clearing songRows first, so it is meant to run once; here
     * properOrderIndex always equals index, giving songIndices[i] == i.
     */
    void populateSongs() {
        songIndices = new int[songs.size()];
        int properOrderIndex = 0;
        for (int index = 0; index < songs.size(); index++) {
            MediaItem song = songs.get(index);
            songRows.add(new ListItems(song.toString(), song.getArtist(), UtilFunctions.getDuration(song.getDuration()), song.getAlbumId()));
            songIndices[properOrderIndex++] = index;
        }
    }

    /**
     * Case-insensitive prefix match on the title. An empty search compares "" with "", which
     * matches, so every song is listed again.
     */
    void filterSongs(String search) {
        // A fresh array per search keeps it as long as songs, so any number of matches fits.
        songIndices = new int[songs.size()];
        songAdapter.clearAdapter();

        int properOrderIndex = 0;
        for (int index = 0; index < songs.size(); index++) {
            MediaItem song = songs.get(index);
            // The prefix is cut only when the title is at least as long as the search text. For
            // search "ab" and title "Abba" this gives "Ab", which matches.
            String titlePrefix = song.toString().length() >= search.length() ?
                    song.toString().substring(0, search.length()) : "";
            // Both strings have the same length here, so contains acts as a case-insensitive
            // equality; a title shorter than the search yields "", which cannot contain a
            // non-empty search, e.g. search "abc" with title "Ab" gives no match.
            if (titlePrefix.toLowerCase().contains(search.toLowerCase())) {
                songRows.add(new ListItems(song.toString(), song.getArtist(), UtilFunctions.getDuration(song.getDuration()), song.getAlbumId()));
                songIndices[properOrderIndex++] = index;
            }
        }
        // Called once after every match is added rather than per row.
        songAdapter.notifyDataSetChanged();
    }

    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.activity_song_cutter);

        //Gettng the values from activity_song_cutter.xml file
        backButton = (ImageButton) findViewById(R.id.backButton);
        activityTitle = (TextView)findViewById(R.id.activityTitle);
        mainContent = (RelativeLayout)findViewById(R.id.mainContent);
        subContent = (RelativeLayout)findViewById(R.id.subContent);
        searchMusicRel = (RelativeLayout)findViewById(R.id.searchMusicRel);
        searchMusic = (EditText)findViewById(R.id.searchMusic);
        songRecycler = (RecyclerView)findViewById(R.id.songCutterRecy);
        startTimeText = (TextView)findViewById(R.id.startTime);
        stopTimeText = (TextView)findViewById(R.id.stopTime);

        musicIndicatorText = (TextView) findViewById(R.id.musicIndicatorText);
        ringtoneIndicatorText = (TextView) findViewById(R.id.ringtoneIndicatorText);
        alarmIndicatorText = (TextView) findViewById(R.id.alarmIndicatorText);
        notificationIndicatorText = (TextView) findViewById(R.id.notificationIndicatorText);

        cutterLayout = (RelativeLayout) findViewById(R.id.cutterLayout);
        musicIndicatorRel = (RelativeLayout) findViewById(R.id.musicIndicatorRel);
        ringtoneIndicatorRel = (RelativeLayout) findViewById(R.id.ringtoneIndicatorRel);
        alarmIndicatorRel = (RelativeLayout) findViewById(R.id.alarmIndicatorRel);
        notificationIndicatorRel  = (RelativeLayout)findViewById(R.id.notificationIndicatorRel);

        blurView = (ImageView)findViewById(R.id.blurView);
        musicIndicator = (ImageView)findViewById(R.id.musicIndicator);
        ringtoneIndicator = (ImageView)findViewById(R.id.ringtoneIndicator);
        alarmIndicator = (ImageView)findViewById(R.id.alarmIndicator);
        notificationIndicator = (ImageView)findViewById(R.id.notificationIndicator);

        albumArt = (CircularImageView) findViewById(R.id.albumArt);
        songNameEdit = (EditText) findViewById(R.id.ed_songNameEdit);
        cutSeekbar = (CrystalRangeSeekbar) findViewById(R.id.cutSeekbar);
        cutButton = (Button) findViewById(R.id.cutTheSong);
        playButton = (Button) findViewById(R.id.playTheSong);

        //Setting the click listener to the back button
        backButton.setOnClickListener(new BackClickListener(this));

        //Initialize the cutter layout to be hidden
        cutterLayout.setVisibility(View.GONE);

        //Setting the focus to the RecyclerView, so that searchMusic Edittext won't get the focus initially
        songRecycler.requestFocus();

        //Setting the text color and fore colors according the selected theme (DARK MODE or LIGHT MODE)
        applyThemeColors();

        //Setting the recycler view and it's adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songRecycler.setLayoutManager(layoutManager);
        songAdapter = new MySongsAdapter(this, songRows);
        songRecycler.setAdapter(songAdapter);

        // Created once per activity.
        clockHelper = new ClockHelper();

        //Setting the listeners of the cutter panel
        cutSeekbar.setOnRangeSeekbarChangeListener(new CutRangeChangeListener(this));
        // The type strings passed here are the same four that buildOutputPath switches on and
        // saveToMediaStore compares with, so they must stay spelled alike.
        musicIndicatorRel.setOnClickListener(new OutputTypeClickListener(this, "Music"));
        ringtoneIndicatorRel.setOnClickListener(new OutputTypeClickListener(this, "Ringtone"));
        alarmIndicatorRel.setOnClickListener(new OutputTypeClickListener(this, "Alarm"));
        notificationIndicatorRel.setOnClickListener(new OutputTypeClickListener(this, "Notification"));
        playButton.setOnClickListener(new CutterPlayClickListener(this));
        cutButton.setOnClickListener(new CutClickListener(this));

        // Songs are loaded once and cached in PlayerConstants.SONGS_LIST. songs points at that shared
        // list, not at a copy.
        if (PlayerConstants.SONGS_LIST.size() == 0) {
            // Only an empty cache triggers a full scan, so reopening this screen reuses the songs
            // already loaded.
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this);
        }

        songs = PlayerConstants.SONGS_LIST;

        // Runs after songs is assigned and before the search watcher is attached, so the first
        // rows show the full list.
        populateSongs();

        textWatcher = new SearchTextWatcher(this);

        //Adding textWatcher to search for a particular song
        searchMusic.addTextChangedListener(textWatcher);

        songRecycler.addOnItemTouchListener(
                new RecyclerTouchListener(
                        getApplicationContext(),
                        songRecycler,
                        new SongItemClickListener(this))
        );
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, the panel slides down and the blur fades out; otherwise the back
        // press leaves the activity at once.
        if(animatingOut) {
            //going out of the song cutting UI
            Animation slideOutToBottomAnimation = AnimationUtils.loadAnimation(SongCutterActivity.this,
                    R.anim.slide_out_to_bottom);
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(SongCutterActivity.this,
                    R.anim.fade_out);
            subContent.startAnimation(slideOutToBottomAnimation);
            blurView.startAnimation(fadeOutAnimation);

            //Running the follow-up once the 500 ms animation is over
            new Handler().postDelayed(new AnimationEndRunnable(this), 500);
            // Set after the delayed follow-up is scheduled.
            animatingOut = true;
        } else {
            //We are anyway going out of the UI
            finish();
        }
    }

    /**
     * Builds a free file path inside the media folder of the output type. If that folder
     * can't be made, the sdcard path is used instead.
     * @param name Name of the song
     * @param extension File type
     * @return returns the path of the song file, or null if no free name was found
     */
    final String buildOutputPath(CharSequence name, String extension) {
        // Starts as the storage root and is switched to the type folder only when that folder
        // exists as a directory.
        String outputPath;
        {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            if (!sdcard.endsWith("/"))
                sdcard += "/";
            outputPath = sdcard;
            // outputType must be non-null here, as a switch on a null String throws
            // NullPointerException; e.g. "Ringtone" on root /storage/emulated/0 gives
            // /storage/emulated/0/media/audio/ringtones/.
            switch (outputType) {
                case "Alarm":
                    sdcard += "media/audio/alarms/";
                    break;
                case "Notification":
                    sdcard += "media/audio/notifications/";
                    break;
                case "Ringtone":
                    sdcard += "media/audio/ringtones/";
                    break;
                case "Music":
                // Any type other than the three above also goes to the music folder.
                default:
                    sdcard += "media/audio/music/";
                    break;
            }
            File sdcardDir = new File(sdcard);
            // The result of mkdirs is not needed because isDirectory below also covers a folder
            // that already existed.
            sdcardDir.mkdirs();
            if (sdcardDir.isDirectory()) {
                outputPath = sdcard;
            }
        }
        // Keeps only letters and digits, so "My Song!" becomes "MySong"; a name with none of them
        // leaves just the suffix and extension.
        String cleanName = "";
        for (int i = 0; i < name.length(); i++) {
            if (Character.isLetterOrDigit(name.charAt(i)))
                cleanName += name.charAt(i);
        }
        // Tries up to 100 names: the bare name first, then 1 to 99 appended, e.g. MySong.mp3 then
        // MySong1.mp3. Opening for read succeeds only if the file exists, so the first name whose
        // open throws is returned as free.
        for (int i = 0; i < 100; i++) {
            String numberSuffix = (i > 0) ? "" + i : "";
            String filename = outputPath + cleanName + numberSuffix + extension;
            try {
                new RandomAccessFile(new File(filename), "r").close();
            } catch (Exception e) {
                return filename;
            }
        }
        // Reached only when all 100 candidate names already exist.
        return null;
    }

    /**
     * Caches frame count and sample rate from soundFile, which must already be loaded. With 10000
     * frames at 44100 Hz, 30 seconds gives 300000 / 44100 = 6.80, plus 0.5 truncated to 7, so
     * non-negative values round to nearest.
     */
    public int secondsToPixels(double seconds) {
        numFrames = soundFile.getNumFrames();
        sampleRate = soundFile.getSampleRate();
        double pps = 1.0;
        return (int) (pps * seconds * numFrames / sampleRate + 0.5);
    }

    /**
     * Note the parameter order, end before start; the thread receives start first. A range of
     * 15000 to 45000 ms gives a duration of 30000.
     */
    void startCutting(CharSequence title, long endTimeMillis, long startTimeMillis) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Creating " + outputType);
        progressDialog.setMessage("Pleas stand by");
        progressDialog.setIndeterminate(true);
        // With cancel disabled, neither back press nor an outside tap closes the spinner; it stays
        // until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The cut runs off the UI thread so the spinner keeps animating.
        new RingtoneCutThread(this, title, startTimeMillis, endTimeMillis,
                (int) (endTimeMillis - startTimeMillis + 0.5)).start();
    }

    void saveToMediaStore(final CharSequence title, final String outPath, int duration) {
        File f = new File(outPath);
        long length = f.length();
        // Outputs of 512 bytes or less are deleted and reported in a dialog, and the activity
        // stays open so the user can try another range.
        if (length <= 512) {
            f.delete();
            new Builder(SongCutterActivity.this).setTitle("Failure").setMessage("Too small to make as ringtone").setPositiveButton(R.string.ok_but, null).setCancelable(false).show();
            return;
        }
        // MP3 is assumed unless the path ends in .m4a or .wav.
        String mimeType = "audio/mpeg";
        if (outPath.endsWith(".m4a"))
            mimeType = "audio/mp4a-latm";
        else if (outPath.endsWith(".wav"))
            mimeType = "audio/wav";
        String artist = "" + getResources().getText(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, length);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // At most one of the four flags is true, matching outputType; a type outside the four
        // strings sets none.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, outputType.equals("Ringtone"));
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, outputType.equals("Notification"));
        values.put(MediaStore.Audio.Media.IS_ALARM, outputType.equals("Alarm"));
        values.put(MediaStore.Audio.Media.IS_MUSIC, outputType.equals("Music"));
        // The platform picks the internal or external audio table depending on where the path
        // lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        final Uri newUri = this.getContentResolver().insert(uri,
                values);
        // The new content Uri is handed back to the caller before the activity closes.
        setResult(RESULT_OK, new Intent().setData(newUri));
        Toast.makeText(this, "Successfully created the " + outputType, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Stops the preview of the range, if one plays.
     */
    void stopPlaying() {
        // Releasing and nulling the player makes repeated calls harmless.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        handler.removeCallbacks(delayedTask);
        playButton.setText(R.string.play);
    }

    /**
     * returns timestamp in milliseconds
     */
    final long elapsedMillisNow() {
        // nanoTime is monotonic, not wall-clock time, so only differences between calls are
        // meaningful; 2,500,000,000 ns becomes 2500 ms.
        return System.nanoTime() / 1000000l;
    }

    ImageView blurView, musicIndicator, ringtoneIndicator, alarmIndicator,
            notificationIndicator;

    CircularImageView albumArt;

    EditText songNameEdit;

    TextView startTimeText, stopTimeText;

    private TextView musicIndicatorText, ringtoneIndicatorText,
            alarmIndicatorText, notificationIndicatorText;

    RelativeLayout musicIndicatorRel, ringtoneIndicatorRel, alarmIndicatorRel,
            notificationIndicatorRel;

    CrystalRangeSeekbar cutSeekbar;
    Button cutButton, playButton;

    /**
     * Bounds of the selected range, in pixel and millisecond units.
     */
    int startPixel, endPixel, startMillis, endMillis;
    long durationMillis;

    /**
     * Must be loaded before secondsToPixels is called, since it reads frames and sample rate from
     * it.
     */
    SoundFile soundFile;
    private int sampleRate, numFrames;

    MediaPlayer mediaPlayer;
    int playbackPosition;

    /**
     * One of "Music", "Ringtone", "Alarm" or "Notification"; it picks the folder, the spinner
     * title and the MediaStore flags.
     */
    String outputType;
    String sourcePath;
    File outputFile;
    String songTitle;
    ProgressDialog progressDialog;
    boolean playing;

    long elapsedMillis;
}
