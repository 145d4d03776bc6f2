package com.velvanex.musicvault

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.app.NotificationCompat.MediaStyle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvanex.musicvault.R
import com.velvanex.musicvault.widgets.StandardWidget
import com.velvanex.musicvault.widgets.StandardWidgetWhite
import java.util.Collections
import java.util.Random

/**
 * Player, audio effects and queue live in the companion, so they outlive a single service
 * instance and other classes can reach them without a binding.
 */
class SongService : Service() {
    companion object {
        @JvmStatic
        var mediaPlayer: MediaPlayer? = null
        /**
         * The audio effects on the player's session. The service creates them when it plays with
         * the equalizer on; EqualizerActivity may hand over its own.
         */
        @JvmField
        var equalizer: Equalizer? = null
        @JvmField
        var virtualizer: Virtualizer? = null
        @JvmField
        var bassBoost: BassBoost? = null

        @JvmStatic
        var playQueue = mutableListOf<MediaItem>()

        /**
         * The next song is chosen as the notification's next button does, from the stored list
         * type and the shuffle and repeat settings. With repeat off, the queue ends after its last
         * song: the player stops there, ready to start that song over.
         */
        @JvmStatic
        fun handlePlaybackCompletion(service: SongService) {
            val repeat = service.getSharedPreferences("repeat", Context.MODE_PRIVATE).getString("repeat", "off")!!
            val shuffle = service.getSharedPreferences("shuffle", Context.MODE_PRIVATE).getBoolean("shuffle", false)
            if (repeat == "off" && PlayerConstants.SONG_NUMBER >= playQueue.size - 1) {
                service.onMessageEvent(service.getString(R.string.pause))
                mediaPlayer?.seekTo(0)
                service.getSharedPreferences("noti", Context.MODE_PRIVATE).edit().putInt("seek", 0).commit()
            } else {
                Controls.nextControl(service, service.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0), shuffle, repeat)
            }
        }

        @JvmStatic
        fun getPlayer(): MediaPlayer? = SongService.mediaPlayer

        /**
         * Elapsed ms, total ms and the percent played, for the seek bars. All three are 0 when
         * nothing is prepared.
         */
        @JvmStatic
        fun Position(): IntArray {
            return try {
                intArrayOf(getCurrentPosition()!!, getDuration()!!, getProgressPercent())
            } catch (e: Exception) {
                intArrayOf(0, 0, 0)
            }
        }

        @JvmStatic
        fun getCurrentPosition(): Int? = if (getPlayer() != null) getPlayer()?.currentPosition else 0

        @JvmStatic
        fun getProgressPercent(): Int {
            return try {
                if (getPlayer() != null) {
                    // Percent is position * 100 / duration. For example, 30,000 ms of 120,000 ms
                    // gives 25. A zero duration throws ArithmeticException, which the catch turns
                    // into 0.
                    val currentDuration = getPlayer()?.currentPosition!! * 100
                    val totalDuration = getPlayer()?.duration!!
                    currentDuration / totalDuration
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getDuration(): Int? = if (getPlayer() != null) getPlayer()?.duration else 0

        @JvmStatic
        fun refreshQueue(context: Context) {
            // "noti"/"status" names the list that SONG_NUMBER indexes. A list that is empty
            // because the process ended is loaded again from the saved keys, as the now-playing
            // screens do; folder (6) and opened-file (8) entries hold only their path until played.
            val prefs = context.getSharedPreferences("noti", Context.MODE_PRIVATE)
            val status = prefs.getInt("status", 0)
            when (status) {
                0 -> if (PlayerConstants.SONGS_LIST.size == 0) PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(context)
                1 -> if (PlayerConstants.ALBUMB.size == 0) PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(context, prefs.getString("name", ""), prefs.getString("artname", ""))
                2 -> if (PlayerConstants.SONG_LIST_ART.size == 0) PlayerConstants.SONG_LIST_ART = UtilFunctions.listOfSongsofArtist(context, prefs.getString("artname", ""))
                4 -> if (PlayerConstants.GENRE_SONGS.size == 0) PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(context, prefs.getLong("genid", 0))
                5 -> if (PlayerConstants.PLAYL.size == 0) PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(context, prefs.getLong("playid", 0))
                6 -> if (PlayerConstants.SONGFOLDER.size == 0) PlayerConstants.SONGFOLDER = Gson().fromJson<List<String>>(context.getSharedPreferences("folder", Context.MODE_PRIVATE).getString("folder", ""), object : TypeToken<List<String>>() {}.type) ?: PlayerConstants.SONGFOLDER
                8 -> if (PlayerConstants.INTENTSONG.isEmpty()) PlayerConstants.INTENTSONG = prefs.getString("path_intent", "")
                11 -> if (PlayerConstants.SHUFFLE.size == 0) {
                    // The same seeded order as Controls builds.
                    val songShuffledList = UtilFunctions.listOfSongs(context)
                    Collections.shuffle(songShuffledList, Random(context.getSharedPreferences("shuffle", Context.MODE_PRIVATE).getLong("seed", 0)))
                    PlayerConstants.SHUFFLE = songShuffledList
                }
            }
            playQueue.clear()
            playQueue.addAll(when (status) {
                0, 1, 2, 4, 5, 7, 11 -> MukyaAct.playingList(status)
                6 -> PlayerConstants.SONGFOLDER.map { MediaItem().apply { setPath(it) } }
                8 -> listOf(MediaItem().apply { setPath(PlayerConstants.INTENTSONG) })
                else -> emptyList<MediaItem>()
            })
        }
    }

    private var previousIntent: PendingIntent? = null
    private var closeIntent: PendingIntent? = null
    private var pauseIntent: PendingIntent? = null
    private var nextIntent: PendingIntent? = null
    private var playIntent: PendingIntent? = null
    private var dismissIntent: PendingIntent? = null

    private var audioManager: AudioManager? = null
    private var mediaSession: MediaSessionCompat? = null

    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private var notificationId: Int = 121

    /** The index in playQueue of the song that is loaded. */
    private var queueIndex = 0

    private var band1Level = 0
    private var band2Level = 0
    private var band3Level = 0
    private var band4Level = 0
    private var band5Level = 0
    /**
     * A stored band value of bandLevelMax maps to 0 dB. Each step above or below it is
     * bandLevelRate millibels.
     */
    private val bandLevelMax = 15
    private val bandLevelRate = 100
    private var bassBoostStrength = 0
    private var virtualizerStrength = 0

    /**
     * Media keys and the headset hook go on to NotificationBroadcast, which handles them. One press
     * comes as a key-down and a key-up: the downs go on, and the headset hook's ups, which end its
     * long press.
     */
    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            val key = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            if (key?.action == KeyEvent.ACTION_DOWN || key?.keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                sendBroadcast(Intent(mediaButtonEvent).setClass(this@SongService, NotificationBroadcast::class.java))
            }
            return true
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        // The player must exist before setupEqualizer, because the effects attach to its audio
        // session id.
        mediaPlayer = MediaPlayer()
        setupListeners()

        initMediaSession()

        // Handler() binds to the looper of the thread running onCreate, which is the main thread
        // for a service. A song change plays item SONG_NUMBER of the current list, play/pause
        // carries its command in obj, and a seek goes to PROGRESS percent of the song.
        PlayerConstants.SONG_CHANGE_HANDLER = Handler {
            refreshQueue(this)
            playCurrentTrack()
            true
        }
        PlayerConstants.PLAY_PAUSE_HANDLER = Handler { msg ->
            onMessageEvent(msg.obj as String)
            true
        }
        PlayerConstants.SEEKBAR_HANDLER = Handler {
            try {
                mediaPlayer?.seekTo((PlayerConstants.PROGRESS.toLong() * mediaPlayer?.duration!! / 100).toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onMessageEvent(getString(R.string.play))
            true
        }
    }

    override fun onDestroy() {
        // The saved state and position let the next start resume where this one stopped.
        savePosition()
        PlayerConstants.SONG_PAUSED = true
        setPlaying(false)
        PlayerConstants.SONG_CHANGE_HANDLER = null
        PlayerConstants.PLAY_PAUSE_HANDLER = null
        PlayerConstants.SEEKBAR_HANDLER = null

        mediaPlayer?.release()
        mediaPlayer = null

        // The effects belong to the released session, so the next player gets new ones.
        equalizer?.release()
        equalizer = null
        bassBoost?.release()
        bassBoost = null
        virtualizer?.release()
        virtualizer = null
        mediaSession?.release()
        updateWidgets()
        try {
            MukyaAct.changeButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    fun onMessageEvent(event: String) {
        try {
            when {
                event == getString(R.string.pause) -> {
                    // The position is persisted on pause, so a later start resumes from it.
                    savePosition()
                    mediaPlayer?.pause()
                    PlayerConstants.SONG_PAUSED = true
                }
                event == getString(R.string.play) -> {
                    mediaPlayer?.start()
                    PlayerConstants.SONG_PAUSED = false
                }
                event == "stop" -> {
                    savePosition()
                    mediaPlayer?.pause()
                    PlayerConstants.SONG_PAUSED = true
                    // The notification's close button sets "end": the player ends instead of
                    // waiting paused.
                    if (getSharedPreferences("end", Context.MODE_PRIVATE).getBoolean("end", false)) {
                        stopForeground(true)
                        stopSelf()
                        return
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Nothing is prepared to play or pause.
            e.printStackTrace()
        }
        setPlaying(!PlayerConstants.SONG_PAUSED)
        showNotification()
        updateWidgets()
        try {
            MukyaAct.changeButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A fresh start clears an earlier close request.
        getSharedPreferences("end", Context.MODE_PRIVATE).edit().putBoolean("end", false).commit()

        refreshQueue(this)

        // With nothing to play, the service reports a stop and ends itself without going to the
        // foreground.
        if (playQueue.size == 0) {
            Toast.makeText(this, getString(R.string.oops_playlist_is_empty), Toast.LENGTH_LONG).show()
            PlayerConstants.SONG_PAUSED = true
            stopSelf()
        } else {
            playCurrentTrack()
        }

        // If the system kills the service, it is not recreated until something starts it again.
        return Service.START_NOT_STICKY
    }

    //***** Equalizer *****//
    private fun setupEqualizer() {
        if (this.isEqualizerEnabled()) {
            // Effects already on the session (from an earlier song, or handed over by
            // EqualizerActivity) keep their levels: the saved ones go to effects made here.
            val created = equalizer == null
            try {
                // Priority 0 with the player's session id. If construction fails, the fields stay
                // null and the ?. calls below do nothing.
                if (equalizer == null) equalizer = Equalizer(0, mediaPlayer?.audioSessionId!!)
                if (bassBoost == null) bassBoost = BassBoost(0, mediaPlayer?.audioSessionId!!)
                if (virtualizer == null) virtualizer = Virtualizer(0, mediaPlayer?.audioSessionId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            equalizer?.setEnabled(true)
            bassBoost?.setEnabled(true)
            virtualizer?.setEnabled(true)

            val loadedEqualizerDetails = loadEqualizerDetails()

            if (created && loadedEqualizerDetails != null) {
                // EqualizerAct keeps the slider positions under "1" to "5", EqualizerActivity
                // under the band names; 15 is a flat band.
                band1Level = loadedEqualizerDetails.getInt("1", loadedEqualizerDetails.getInt("sixty", bandLevelMax))
                band2Level = loadedEqualizerDetails.getInt("2", loadedEqualizerDetails.getInt("two", bandLevelMax))
                band3Level = loadedEqualizerDetails.getInt("3", loadedEqualizerDetails.getInt("nine", bandLevelMax))
                band4Level = loadedEqualizerDetails.getInt("4", loadedEqualizerDetails.getInt("three", bandLevelMax))
                band5Level = loadedEqualizerDetails.getInt("5", loadedEqualizerDetails.getInt("four", bandLevelMax))

                // 0 is used when no strength has been saved, as the equalizer screens show it.
                // BassBoost and Virtualizer accept strengths from 0 to 1000.
                bassBoostStrength = loadedEqualizerDetails.getInt("bb", 0)
                virtualizerStrength = loadedEqualizerDetails.getInt("vi", 0)

                try {
                    // For example, a stored level of 20 gives (20 - 15) * 100 = 500 millibels, and
                    // a level of 0 gives -1500. Each band is set in its own try, so one rejected
                    // level does not skip the rest.
                    equalizer?.setBandLevel(0.toShort(), ((band1Level - bandLevelMax) * bandLevelRate).toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    equalizer?.setBandLevel(1.toShort(), ((band2Level - bandLevelMax) * bandLevelRate).toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    equalizer?.setBandLevel(2.toShort(), ((band3Level - bandLevelMax) * bandLevelRate).toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    equalizer?.setBandLevel(3.toShort(), ((band4Level - bandLevelMax) * bandLevelRate).toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    equalizer?.setBandLevel(4.toShort(), ((band5Level - bandLevelMax) * bandLevelRate).toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    bassBoost?.setStrength(bassBoostStrength.toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    virtualizer?.setStrength(virtualizerStrength.toShort())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Switched off: effects left from an earlier song stop too.
            equalizer?.setEnabled(false)
            bassBoost?.setEnabled(false)
            virtualizer?.setEnabled(false)
        }
    }

    //***** Notifications *****//
    private fun showNotification() {
        if (playQueue.size != 0) {
            var currentTrack = playQueue.getOrNull(queueIndex) ?: return
            var bitmap = UtilFunctions.getAlbumart(this, currentTrack.albumId)

            val lightTheme = !getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", false)
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            mediaSession?.setMetadata(MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentTrack.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentTrack.album)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentTrack.title)
                    .build())
            mediaSession?.setPlaybackState(PlaybackStateCompat.Builder()
                    .setState(if (PlayerConstants.SONG_PAUSED) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_PLAYING, 0, 1.0f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .build())
            mediaSession?.setActive(true)
            mediaSession?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            mediaSession?.setCallback(mediaSessionCallback)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, the channel must exist before posting. Creating it again
                // with the same id only updates it. The id "2" must match the builder below.
                val notificationChannel = NotificationChannel("2", "Edge Player", NotificationManager.IMPORTANCE_LOW)
                notificationChannel.enableVibration(false)
                notificationChannel.setShowBadge(false)
                notificationChannel.setSound(null, null)
                notificationManager?.createNotificationChannel(notificationChannel)
            }

            createPendingIntents()

            var builder = NotificationCompat.Builder(this, "2")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(if (lightTheme) R.drawable.notification_icon else R.drawable.notification_icon_dark)
                    .setLargeIcon(bitmap)
                    .setOngoing(false)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSound(null)
                    .setContentTitle(currentTrack.title)
                    .setContentText("${currentTrack.album} | ${currentTrack.artist}")
                    .setContentIntent(dismissIntent)
                    .addAction(NotificationCompat.Action(R.drawable.previous_icon_white, "Previous", previousIntent))
                    .addAction(if (PlayerConstants.SONG_PAUSED) NotificationCompat.Action(R.drawable.play_icon_white, "Play", playIntent) else NotificationCompat.Action(R.drawable.pause_icon_white, "Pause", pauseIntent))
                    .addAction(NotificationCompat.Action(R.drawable.next_icon_white, "Next", nextIntent))
                    .addAction(NotificationCompat.Action(R.drawable.close_icon_white, "Close", closeIntent))
                    .setStyle(MediaStyle().setMediaSession(mediaSession?.sessionToken).setShowCancelButton(true).setCancelButtonIntent(closeIntent).setShowActionsInCompactView(0, 1, 2))

            notification = builder.build()

            // Calling startForeground on every update both keeps the service in the foreground and
            // replaces the shown notification.
            startForeground(notificationId, notification)
        }
    }

    private fun loadEqualizerDetails(): SharedPreferences {
        // The equalizer screens save the band positions and strengths here.
        return getSharedPreferences("equilizers", Context.MODE_PRIVATE)
    }

    private fun isEqualizerEnabled(): Boolean {
        return getSharedPreferences("eqon", Context.MODE_PRIVATE).getBoolean("on", false)
    }

    private fun setupListeners() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaPlayer?.setOnCompletionListener { handlePlaybackCompletion(this) }
    }

    private fun initMediaSession() {
        val mediaButtonIntent = Intent(this, NotificationBroadcast::class.java)
        mediaButtonIntent.action = Intent.ACTION_MEDIA_BUTTON
        val mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        mediaSession = MediaSessionCompat(this, "MusicPlayer",
                ComponentName(applicationContext, NotificationBroadcast::class.java), mediaButtonReceiverPendingIntent)
    }

    private fun createPendingIntents() {
        var previousIntent = Intent(this, NotificationBroadcast::class.java).setAction("com.velvanex.muiscplayer.previous")
        var pauseIntent = Intent(this, NotificationBroadcast::class.java).setAction("com.velvanex.muiscplayer.pause")
        var nextIntent = Intent(this, NotificationBroadcast::class.java).setAction("com.velvanex.muiscplayer.next")
        var playIntent = Intent(this, NotificationBroadcast::class.java).setAction("com.velvanex.muiscplayer.play")
        var dismissIntent = Intent(this, MukyaAct::class.java)
        dismissIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val closeIntent = Intent(this, NotificationBroadcast::class.java).setAction("com.velvanex.muiscplayer.delete")

        // All six share request code 0. They stay separate PendingIntents only while their action
        // strings differ, since FLAG_UPDATE_CURRENT would otherwise merge them.
        this.previousIntent = PendingIntent.getBroadcast(applicationContext, 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.closeIntent = PendingIntent.getBroadcast(applicationContext, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.pauseIntent = PendingIntent.getBroadcast(applicationContext, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.nextIntent = PendingIntent.getBroadcast(applicationContext, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.playIntent = PendingIntent.getBroadcast(applicationContext, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.dismissIntent = PendingIntent.getActivity(applicationContext, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun playCurrentTrack() {
        queueIndex = if (getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0) == 8) 0 else PlayerConstants.SONG_NUMBER
        // This guard also covers the -1 index and any index past the end of the queue.
        if (playQueue.size > 0 && queueIndex >= 0 && queueIndex < playQueue.size) {
            var currentTrack = playQueue.get(queueIndex)
            if (currentTrack.title == null) {
                // A folder or opened-file entry: its song is looked up by path, keeping the path
                // when the media library does not hold it.
                val path = currentTrack.path
                currentTrack = UtilFunctions.getSongFromPath(path, this)
                if (currentTrack.path == null) currentTrack.setPath(path)
                playQueue[queueIndex] = currentTrack
                PlayerConstants.FOLDER_SONG = currentTrack
            }
            getSharedPreferences("noti", Context.MODE_PRIVATE).edit().putInt("sno", PlayerConstants.SONG_NUMBER).commit()

            if (mediaPlayer != null) {
                // reset returns the player to the idle state, where setDataSource is accepted.
                mediaPlayer?.reset()
            } else {
                mediaPlayer = MediaPlayer()
            }

            try {
                mediaPlayer?.setDataSource(currentTrack.path)
                // prepare is synchronous and blocks the calling thread until the source is ready.
                mediaPlayer?.prepare()
                // The saved position resumes the song where it was left; one at or past its end
                // starts it over.
                val lastPosition = getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("seek", 0)
                val seekPos = if (lastPosition < mediaPlayer?.duration!!) lastPosition else 0
                mediaPlayer?.seekTo(seekPos)
                setupEqualizer()
                mediaPlayer?.start()
                PlayerConstants.SONG_PAUSED = false
                countPlay(currentTrack)
            } catch (e: Exception) {
                // On failure, the user sees a toast, but the notification is still refreshed
                // below.
                e.printStackTrace()
                PlayerConstants.SONG_PAUSED = true
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
            songChanged()
            showNotification()
        }
    }

    /** Each play adds one to the song's row in the most-played store, keyed by its media id. */
    private fun countPlay(track: MediaItem) {
        if (track.songid != 0L) {
            PlayHan(this).insertOrUpdate(PlayListItems(track.songid, track.title, track.artist, track.album, track.albumId.toString(),
                    track.composer, track.path, track.path, track.duration.toString(), 0), track.songid.toInt())
        }
    }

    /** Tells the screens, the edge panel, the call receiver and the widgets about the new song. */
    private fun songChanged() {
        val status = getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0)
        sendBroadcast(Intent("com.velvanex.broadcast.UPDATE").putExtra("ii", status))
        getSharedPreferences("playing_queue", Context.MODE_PRIVATE).edit().putString("queue", Gson().toJson(playQueue.map { it.path })).commit()
        // The Samsung edge panel lists PLAYING_QUEUE: it is pointed at the list playing, as for the
        // queue screen, and a folder's paths are looked up as the panel's own restore does.
        if (PlayingQActivity.queuePlayingList(this) == "folder") {
            PlayerConstants.PLAYING_QUEUE = ArrayList(PlayerConstants.SONGFOLDER.map { UtilFunctions.getSongFromPath(it, this) })
        }
        setPlaying(!PlayerConstants.SONG_PAUSED)
        updateWidgets()
        com.velvanex.musicvault.edge.EdgeServiceImpl.updateUi(status)
        try {
            MukyaAct.updateUI(status)
            MukyaAct.changeButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** CallReceiver pauses for a call only while "service"/"status" is true. */
    private fun setPlaying(playing: Boolean) {
        getSharedPreferences("service", Context.MODE_PRIVATE).edit().putBoolean("status", playing).commit()
    }

    private fun savePosition() {
        try {
            getSharedPreferences("noti", Context.MODE_PRIVATE).edit().putInt("seek", mediaPlayer?.currentPosition ?: 0).commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /** Both home-screen widgets redraw the current song and the play/pause state. */
    private fun updateWidgets() {
        for (widget in arrayOf(StandardWidget::class.java, StandardWidgetWhite::class.java)) {
            val ids = AppWidgetManager.getInstance(this)?.getAppWidgetIds(ComponentName(this, widget))
            sendBroadcast(Intent(this, widget).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }
}
