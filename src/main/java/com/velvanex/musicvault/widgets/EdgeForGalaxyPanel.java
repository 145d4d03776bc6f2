/*
 * Runs an edge panel that shows the current song's art, title and artist, a tappable list of the
 * playing queue, and previous, play, pause and next buttons. Each refresh builds the panel and
 * menu RemoteViews again from the static player state in PlayerConstants and pushes the same pair
 * to every panel id. Taps come back as broadcasts to this same class. onReceive then changes the
 * shared state and SharedPreferences, calls Controls or starts SongService, and rebuilds the
 * views. The two view fields are replaced on every refresh, so updateViews must run before
 * updateCocktail reads them.
 */
package com.velvanex.musicvault.widgets;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.UtilFunctions;
import com.velvanex.musicvault.Controls;
import com.velvanex.musicvault.MediaItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EdgeForGalaxyPanel extends SlookCocktailProvider {

    public static String ACTION_PAUSE = "com.velvanex.musicvault.edgepanel.PAUSE";
    public static String ACTION_PLAY = "com.velvanex.musicvault.edgepanel.PLAY";
    public static String ACTION_NEXT = "com.velvanex.musicvault.edgepanel.NEXT";
    public static String ACTION_PREVIOUS = "com.velvanex.musicvault.edgepanel.PREVIOUS";
    /**
     * onReceive matches this action with startsWith, not equals, because each queue row adds "#"
     * and its queue index to it.
     */
    public static String ACTION_ITEM_CLICK = "com.velvanex.musicvault.edgepanel.pqonclick";
    public static String ACTION_UPDATE = "com.velvanex.musicvault.edgepanel.UPDATE";
    private int menuLayoutId = R.layout.layout_menu_window;
    private int panelLayoutId = R.layout.layout_edge_for_galaxy_panel;
    /**
     * panelViews holds the album art and the buttons. menuViews holds the song text and the queue
     * list. Both are built new on each update.
     */
    private RemoteViews panelViews;
    private RemoteViews menuViews;

    @Override
    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
        // The views are built once and the same pair goes to every id. Any exception is only
        // printed, so the panels keep whatever they showed before.
        try {
            updateViews(context);
            for (int i = 0; i < cocktailIds.length; i++) {
                cocktailManager.updateCocktail(cocktailIds[i], panelViews, menuViews);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateViews(Context context) {

        // Both RemoteViews must exist before the helpers below run: updateSongInfo writes to both,
        // and populateSongList writes to menuViews.
        panelViews = new RemoteViews(context.getPackageName(), panelLayoutId );
        menuViews = new RemoteViews(context.getPackageName(), menuLayoutId );

        updatePlayPauseButtons(context);
        updateSongInfo(context);
        populateSongList(context);

        panelViews.setOnClickPendingIntent(R.id.previousButton, createActionIntent(context, ACTION_PREVIOUS));
        panelViews.setOnClickPendingIntent(R.id.playButton, createActionIntent(context, EdgeForGalaxyPanel.ACTION_PLAY));
        panelViews.setOnClickPendingIntent(R.id.pauseButton, createActionIntent(context, EdgeForGalaxyPanel.ACTION_PAUSE));
        panelViews.setOnClickPendingIntent(R.id.nextButton, createActionIntent(context, ACTION_NEXT));

    }

    private PendingIntent createActionIntent(Context context, String action) {
        // The explicit intent targets this provider class, so every tap comes back to onReceive.
        // Request code 0 is shared by all of them. Intents that differ in action still count as
        // distinct, so each button and each row ("#0", "#1", ...) gets its own PendingIntent.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private void updatePlayPauseButtons(Context context) {
        // Exactly one of the play and pause buttons is visible: a paused song shows play,
        // otherwise pause.
        if (PlayerConstants.SONG_PAUSED) {
            panelViews.setViewVisibility(R.id.pauseButton, View.GONE);
            panelViews.setViewVisibility(R.id.playButton, View.VISIBLE);
        } else {
            panelViews.setViewVisibility(R.id.pauseButton, View.VISIBLE);
            panelViews.setViewVisibility(R.id.playButton, View.GONE);
        }
    }

    private void updateSongInfo(Context context) {
        // A null or empty queue shows the placeholder text and a white image. When SONG_NUMBER is
        // not below the queue size, nothing is set, and the fresh views keep their layout
        // defaults.
        if (PlayerConstants.PLAYING_QUEUE != null) {
            if (PlayerConstants.PLAYING_QUEUE.size() > 0) {
                if (PlayerConstants.SONG_NUMBER < PlayerConstants.PLAYING_QUEUE.size()) {
                    MediaItem song = PlayerConstants.PLAYING_QUEUE.get(PlayerConstants.SONG_NUMBER);
                    Log.d("SongDetails", "" + PlayerConstants.SONG_NUMBER);
                    Bitmap bitmap = UtilFunctions.getAlbumart(context, song.getAlbumId());
                    if (bitmap == null)
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.search_back);
                    panelViews.setImageViewBitmap(R.id.songImage, bitmap);
                    menuViews.setTextViewText(R.id.songName, song.toString());
                    menuViews.setViewVisibility(R.id.artistName, View.VISIBLE);
                    menuViews.setTextViewText(R.id.artistName, song.getArtist());
                }
            } else {
                panelViews.setImageViewResource(R.id.songImage, R.color.white);
                menuViews.setTextViewText(R.id.songName, context.getString(R.string.please_play_song_to_populate));
                menuViews.setViewVisibility(R.id.artistName, View.GONE);
            }
        } else {
            panelViews.setImageViewResource(R.id.songImage, R.color.white);
            menuViews.setTextViewText(R.id.songName, context.getString(R.string.please_play_song_to_populate));
            menuViews.setViewVisibility(R.id.artistName, View.GONE);
        }
    }

    private void refreshCocktails(Context context) {
        // Every refresh path comes through here. It looks up all panel ids registered for this
        // provider and reruns onUpdate, so the views always reflect the current static state.
        SlookCocktailManager slookcocktailmanager = SlookCocktailManager.getInstance(context);
        onUpdate(context, slookcocktailmanager, slookcocktailmanager.getCocktailIds(new ComponentName(context, getClass())));
    }

    private void populateSongList(Context context) {
        // Row i shows queue item i's text, and its click intent carries i. For example, the third
        // row sends ACTION_ITEM_CLICK + "#2".
        menuViews.removeAllViews(R.id.lists);
        int count = 0;
        try {
            while (count < PlayerConstants.PLAYING_QUEUE.size()) {
                RemoteViews listItem = new RemoteViews(context.getPackageName(), R.layout.layout_edge_list);
                listItem.setTextViewText(R.id.title, PlayerConstants.PLAYING_QUEUE.get(count).toString());
                // The queue position travels in the action after '#'
                listItem.setOnClickPendingIntent(R.id.title, createActionIntent(context, ACTION_ITEM_CLICK + "#" + count));
                menuViews.addView(R.id.lists, listItem);
                count++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null queue makes size() throw. The queue is then replaced with an empty list, so
            // later refreshes take the empty-queue path. On that first refresh, updateSongInfo has
            // already shown the placeholder, because it runs before this method.
            PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass handles the provider's own broadcasts. The actions defined here are
        // checked below.
        super.onReceive(context, intent);
        Log.d("onReceiveInEdgePanel: ", intent.getAction());
        String action = intent.getAction();
        if (action.equals(ACTION_PAUSE)) {
            // The flag is set before the refresh, so the rebuilt panel shows the play button.
            PlayerConstants.SONG_PAUSED = true;
            Controls.pauseControl(context);
            refreshCocktails(context);
        } else if (action.equals(ACTION_PLAY)) {
            // While SongService is running, play only resumes through Controls. Otherwise the
            // service must be started with restored state.
            if (UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
                PlayerConstants.SONG_PAUSED = false;
                Controls.playControl(context);
                refreshCocktails(context);
            } else {
                // Service is not running: restore the saved queue and start it
                try {
                    // The saved queue is restored only when the in-memory queue is empty. A queue
                    // that is already loaded is kept as it is.
                    if (PlayerConstants.PLAYING_QUEUE.size() == 0) {

                        Log.d("Size_Is_Zero", "Size");
                        SharedPreferences sp = context.getSharedPreferences("playing_queue", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        // The saved queue holds paths. If nothing was saved, Gson returns null for
                        // the empty string and the loop throws, leaving the queue empty.
                        PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
                        for (String path : (List<String>) gson.fromJson(sp.getString("queue", ""), type))
                            PlayerConstants.PLAYING_QUEUE.add(UtilFunctions.getSongFromPath(path, context));
                    }
                } catch (Exception w) {
                    w.printStackTrace();
                }
                // The stored status is read from "noti". When the "shuffle" preference is on, it
                // is replaced by 11 and written back.
                SharedPreferences.Editor spe = context.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
                SharedPreferences sp = context.getSharedPreferences("noti", Context.MODE_PRIVATE);
                int playbackStatus = sp.getInt("status", 0);
                SharedPreferences sps = context.getSharedPreferences("shuffle", Context.MODE_PRIVATE);
                if (sps.getBoolean("shuffle", false))
                    playbackStatus = 11;
                PlayerConstants.SONG_PAUSED = false;
                // The playing position is restored from "sno" and defaults to the first song.
                PlayerConstants.SONG_NUMBER = sp.getInt("sno", 0);
                Intent i = new Intent(context, SongService.class);
                spe.putInt("status", playbackStatus);
                spe.putInt("seek", 0);
                // commit writes synchronously, so status and seek 0 are stored before startService
                // is called.
                spe.commit();
                context.startService(i);
                // The refresh runs 500 ms later, on a Handler bound to the current thread's
                // Looper, rather than right after startService.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCocktails(context);
                    }
                }, 500);
            }
        } else if (action.equals(ACTION_NEXT)) {
            SharedPreferences sp = context.getSharedPreferences("noti", Context.MODE_PRIVATE);
            int playbackStatus = sp.getInt("status", 0);
            boolean shuffle = false;
            SharedPreferences sps = context.getSharedPreferences("shuffle", Context.MODE_PRIVATE);
            if (sps.getBoolean("shuffle", false))
                shuffle = true;
            SharedPreferences spr = context.getSharedPreferences("repeat", Context.MODE_PRIVATE);
            // Every branch assigns the same stored value, so panelRepeat is always the saved
            // "repeat" string, or "off" when none is stored.
            String panelRepeat = spr.getString("repeat", "off");
            if (spr.getString("repeat", "off").equals("on"))
                panelRepeat = spr.getString("repeat", "off");
            else if (spr.getString("repeat", "off").equals("one"))
                panelRepeat = spr.getString("repeat", "off");
            else
                panelRepeat = spr.getString("repeat", "off");
            // Next takes the stored status, the shuffle flag and the repeat mode. The panel is
            // then rebuilt from the updated state.
            Controls.nextControl(context, playbackStatus, shuffle, panelRepeat);
            refreshCocktails(context);
        } else if (action.equals(ACTION_PREVIOUS)) {
            SharedPreferences sp = context.getSharedPreferences("noti", Context.MODE_PRIVATE);
            int playbackStatus = sp.getInt("status", 0);
            // Previous takes only the stored status.
            Controls.previousControl(context, playbackStatus);
            refreshCocktails(context);
        } else if (action.equals(ACTION_UPDATE)) {
            Log.d("InEdgeReceiver", "Mate");
            refreshCocktails(context);
        } else if (action.startsWith(ACTION_ITEM_CLICK)) {
            try {
                // The index is read from the part after '#'. For example, "...pqonclick#3" splits
                // into the prefix and "3", giving 3. A missing or non-numeric part throws, and the
                // catch leaves all state unchanged.
                int localpos = Integer.parseInt(action.split("#")[1]);
                SharedPreferences.Editor spe = context.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
                spe.putInt("seek", 0);
                spe.commit();
                // The chosen index is not checked against the queue size here. Seek was reset to 0
                // first, so the chosen song is set to start from the beginning when the service
                // starts.
                PlayerConstants.SONG_NUMBER = localpos;
                PlayerConstants.SONG_PAUSED = false;
                Intent i = new Intent(context, SongService.class);
                context.startService(i);
                refreshCocktails(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
