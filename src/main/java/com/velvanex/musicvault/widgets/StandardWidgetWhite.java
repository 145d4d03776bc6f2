/*
 * Does the same as the standard widget, but with the widget_standard_white layout and dark
 * play-button icons. The button clicks are wired first, outside the try, so they are set even when
 * the song lookup fails. The song comes from the SONGFOLDER path list when the "noti" preference
 * "status" is 6, and otherwise from SongService's play queue, both at PlayerConstants.SONG_NUMBER.
 * getLayoutId and updateViews override BaseWidget hooks.
 */
package com.velvanex.musicvault.widgets;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.velvanex.musicvault.MediaItem;
import com.velvanex.musicvault.NotificationBroadcast;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.UtilFunctions;

public class StandardWidgetWhite extends BaseWidget {
    @Override
    int getLayoutId() {
        return R.layout.widget_standard_white;
    }

    @Override
    void updateViews(Context context, RemoteViews view, ComponentName thisWidget, Bundle newOptions) {
        //Register for Clicks
        Intent widgetIntentPrevious = new Intent("com.velvanex.muiscplayer.previous").setClass(context, NotificationBroadcast.class);
        Intent widgetIntentNext = new Intent("com.velvanex.muiscplayer.next").setClass(context, NotificationBroadcast.class);
        Intent widgetIntentPlaypause = new Intent("com.velvanex.muiscplayer.playpause").setClass(context, NotificationBroadcast.class);

        // Each button gets its own broadcast because the actions differ, even though every request
        // code is 0.
        view.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(context, 0, widgetIntentPrevious, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(context, 0, widgetIntentPlaypause, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(context, 0, widgetIntentNext, PendingIntent.FLAG_UPDATE_CURRENT));
        // If SONG_NUMBER is out of range for the chosen list, the get throws, and the text,
        // icons and cover keep their previous values.
        try {
            MediaItem ref;
            // Status 6 takes the current song from the alternate queue
            if (context.getSharedPreferences("noti", 0).getInt("status", 0) == 6) {
                // A SONGFOLDER entry needs getSongFromPath to become a MediaItem; a null result
                // makes the calls below throw, which the catch absorbs.
                ref = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER), context);
            } else {
                // For status 0 or any value other than 6, the current item is read directly from
                // the play queue.
                ref = SongService.getPlayQueue().get(PlayerConstants.SONG_NUMBER);
            }

            //Register Text and Icons
            view.setTextViewText(R.id.nameofmusic, ref.toString());
            view.setTextViewText(R.id.textView_subtitle, ref.getSubtitle());
            // While playing, SONG_PAUSED is false and the pause icon shows; while paused,
            // play_black_big shows, matching the white background.
            view.setImageViewResource(R.id.btnPlay, !PlayerConstants.SONG_PAUSED ? R.drawable.pause : R.drawable.play_black_big);

            long id = ref.getAlbumId();
            // With id -1 the cover is left alone; otherwise the album art, or default_background
            // when getAlbumart returns null, replaces it.
            if (id != -1) {
                Bitmap b = UtilFunctions.getAlbumart(context, id);
                if (b != null) {
                    view.setImageViewBitmap(R.id.imageView_cover, b);
                } else {
                    view.setImageViewResource(R.id.imageView_cover, R.drawable.default_background);
                }
            }
        } catch (Exception e) {

        }
    }
}
