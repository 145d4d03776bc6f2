package com.velvanex.musicvault;

import android.view.View;
import android.widget.Toast;

import com.velvanex.musicvault.RingDroid.SoundFile;

/**
 * A tap on a song of the cutter's list reads the song and opens the cutter panel over its whole
 * length, with Ringtone as the output type.
 */
public class SongItemClickListener implements RecyclerTouchListener.ClickListener {
    private final SongCutterActivity activity;

    public SongItemClickListener(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        MediaItem song = activity.songs.get(activity.songIndices[position]);
        SoundFile soundFile;
        try {
            soundFile = SoundFile.create(song.getPath());
        } catch (Exception e) {
            soundFile = null;
        }
        if (soundFile == null) {
            Toast.makeText(activity, R.string.cannot_cut_song, Toast.LENGTH_LONG).show();
            return;
        }
        activity.stopPlaying();
        activity.soundFile = soundFile;
        activity.sourcePath = song.getPath();
        activity.songTitle = song.toString();
        activity.songNameEdit.setText(song.toString());
        activity.albumArt.setImageBitmap(UtilFunctions.getAlbumart(activity, song.getAlbumId()));
        activity.durationMillis = (long) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() * 1000 / soundFile.getSampleRate();
        activity.cutSeekbar.setMinValue(0).setMaxValue(activity.durationMillis);
        new OutputTypeClickListener(activity, "Ringtone").onClick(null);
        activity.cutterLayout.setVisibility(View.VISIBLE);
        activity.animatingOut = true;
    }
}
