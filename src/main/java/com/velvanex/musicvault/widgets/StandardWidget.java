/*
 * Fills a home-screen widget, using the widget_standard layout, from the player's shared static
 * state. First it wires the previous, play/pause and next buttons to broadcasts sent to
 * NotificationBroadcast. Then it shows the title, subtitle, play-button icon and album cover for
 * the song at PlayerConstants.SONG_NUMBER. The "status" value in the "noti" shared preferences
 * picks where the song comes from: a SONGFOLDER entry resolved by path, or SongService's play
 * queue. getLayoutId and updateViews override BaseWidget hooks.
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

public class StandardWidget extends BaseWidget {
    @Override
    int getLayoutId() {
        return R.layout.widget_standard;
    }

    @Override
    void updateViews(Context context, RemoteViews view, ComponentName thisWidget, Bundle newOptions) {
        //Register for Clicks
        Intent widgetIntentPrevious = new Intent("com.velvanex.muiscplayer.previous").setClass(context, NotificationBroadcast.class);
        Intent widgetIntentNext = new Intent("com.velvanex.muiscplayer.next").setClass(context, NotificationBroadcast.class);
        Intent widgetIntentPlaypause = new Intent("com.velvanex.muiscplayer.playpause").setClass(context, NotificationBroadcast.class);

        // All three PendingIntents share request code 0 but carry different actions, so each
        // button keeps its own broadcast; FLAG_UPDATE_CURRENT reuses and updates a matching
        // existing one.
        view.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(context, 0, widgetIntentPrevious, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(context, 0, widgetIntentPlaypause, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(context, 0, widgetIntentNext, PendingIntent.FLAG_UPDATE_CURRENT));
        // Any exception, such as SONG_NUMBER being out of range for the chosen list, skips the
        // rest and leaves text and icons as last set.
        try {
            MediaItem ref;
            // Status 6 takes the current song from the alternate queue
            if (context.getSharedPreferences("noti", 0).getInt("status", 0) == 6) {
                // The SONGFOLDER entry at the same index is turned into a MediaItem by
                // getSongFromPath.
                ref = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER), context);
            } else {
                // For any other status, including the default 0, the MediaItem comes straight from
                // SongService's play queue.
                ref = SongService.getPlayQueue().get(PlayerConstants.SONG_NUMBER);
            }

            //Register Text and Icons
            view.setTextViewText(R.id.nameofmusic, ref.toString());
            view.setTextViewText(R.id.textView_subtitle, ref.getSubtitle());
            // The icon shows what a tap will do: pause_main while playing, play_main while paused.
            view.setImageViewResource(R.id.btnPlay, !PlayerConstants.SONG_PAUSED ? R.drawable.pause_main : R.drawable.play_main);

            long id = ref.getAlbumId();
            // An album id of -1 skips the cover step, so the cover set earlier stays; otherwise a
            // null bitmap falls back to default_background.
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
