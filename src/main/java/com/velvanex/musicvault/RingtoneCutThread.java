package com.velvanex.musicvault;

import android.widget.Toast;

import com.velvanex.musicvault.RingDroid.SoundFile;

import java.io.File;

/**
 * Writes the frames between the start and end times into a new file in the song's format, then,
 * on the screen's thread, closes the progress dialog and registers the file.
 */
public class RingtoneCutThread extends Thread {
    private final SongCutterActivity activity;
    private final CharSequence title;
    private final long startMillis, endMillis;
    private final int durationMillis;

    public RingtoneCutThread(SongCutterActivity activity, CharSequence title, long startMillis, long endMillis, int durationMillis) {
        this.activity = activity;
        this.title = title;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        SoundFile soundFile = activity.soundFile;
        double framesPerMilli = soundFile.getSampleRate() / (1000.0 * soundFile.getSamplesPerFrame());
        int startFrame = (int) Math.round(startMillis * framesPerMilli);
        int endFrame = (int) Math.min(soundFile.getNumFrames(), Math.round(endMillis * framesPerMilli));
        final String outPath = activity.buildOutputPath(title, activity.sourcePath.substring(activity.sourcePath.lastIndexOf('.')));
        boolean written;
        try {
            soundFile.writeFile(new File(outPath), startFrame, endFrame - startFrame);
            written = true;
        } catch (Exception e) {
            written = false;
        }
        final boolean saved = written;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                if (saved) {
                    activity.saveToMediaStore(title, outPath, durationMillis);
                } else {
                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
