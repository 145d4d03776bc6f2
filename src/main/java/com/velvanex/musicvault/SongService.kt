package com.velvanex.musicvault

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.app.NotificationCompat.MediaStyle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import base.player.app.handlers.Loopers
import base.player.app.handlers.MediaSessionCallback
import base.player.app.handlers.PlaybackCompletionListener
import base.player.app.handlers.SleepTimerTask
import base.player.app.utils.AppSettings
import base.player.app.utils.PlayingQueueHolder
import base.player.app.utils.PreferenceHelper
import base.player.app.utils.ServiceChecker
import com.velvanex.musicvault.EdgePlayerApplication
import com.velvanex.musicvault.R
import com.velvanex.musicvault.data.EqualizerDetails
import com.velvanex.musicvault.data.LocalMusicDetails
import com.velvanex.musicvault.data.LocalMusicStateHandlerDetails
import com.velvanex.musicvault.receivers.NotificationsEventReceiver
import com.velvanex.musicvault.views.activities.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Player, handler, sleep timer and queue live in the companion, so they outlive a single service
 * instance and other classes can reach them without a binding.
 */
class SongService : Service() {
    companion object {
        @JvmStatic
        var mediaPlayer: MediaPlayer? = null
        @JvmStatic
        var handler: Handler? = null
        @JvmStatic
        var sleepTimerRunnable: Runnable? = null
        @JvmStatic
        var stopRequested: Boolean = false

        @JvmStatic
        var playQueue = mutableListOf<LocalMusicDetails>()

        /**
         * Skipping ahead is left to the caller: this replays whatever track the stored queue index
         * points to.
         */
        @JvmStatic
        fun handlePlaybackCompletion(service: SongService) {
            service.playCurrentTrack()
        }

        @JvmStatic
        fun getPlayer(): MediaPlayer? = SongService.mediaPlayer

        @JvmStatic
        fun createStateEvent(app: Boolean, mode: Int, requiredFor: String) = LocalMusicStateHandlerDetails(requiredFor).apply {
            applyReady(app)
            applyMode(mode)
        }

        @JvmStatic
        fun startSleepTimer(timeInMinutes: Int, cancel: Boolean) {
            if (!cancel) {
                // The delay is computed in Int before widening. For example, 30 minutes gives 30 *
                // 60 * 1000 = 1,800,000 ms. Throws if called before onCreate has set
                // sleepTimerRunnable.
                handler?.postDelayed(sleepTimerRunnable!!, (timeInMinutes * 60 * 1000).toLong())
            } else {
                // Cancelling only raises stopRequested. A runnable that has already been posted is
                // not removed from the handler.
                stopRequested = cancel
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
        fun refreshQueue() {
            // Shuffle mode plays the holder's historyValue list and normal mode plays queueValue.
            // The !! throws if the holder has no queue.
            playQueue.clear()
            playQueue.addAll(PlayingQueueHolder.getPlayingQueue()?.run {
                if (AppSettings.store.isShuffle()) historyValue else queueValue
            }!!)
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

    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null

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


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        // The player must exist before setupEqualizer, because the effects attach to its audio
        // session id.
        mediaPlayer = MediaPlayer()
        setupListeners()
        setupEqualizer()

        EventBus.getDefault().register(this)

        initMediaSession()

        // Handler() binds to the looper of the thread running onCreate, which is the main thread
        // for a service.
        handler = Handler()
        sleepTimerRunnable = SleepTimerTask
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        // The saved state and position let the next start resume where this one stopped.
        PreferenceHelper.getEditor(this).putBoolean(AppSettings.store.getPlayingStateKey(), true).commit()
        PreferenceHelper.getEditor(this).putInt(AppSettings.store.getLastPositionKey(), AppSettings.store.getLastPosition()).commit()

        mediaPlayer?.release()
        mediaPlayer = null

        equalizer?.release()

        // The pending sleep timer is dropped so it cannot fire after the player has been released.
        if (handler != null) {
            handler?.removeCallbacks(sleepTimerRunnable!!)
        }

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LocalMusicStateHandlerDetails) {
        when {
            event.requiredForValue == AppSettings.store.getPlayPauseAction() -> {
                // A true isReadyValue pauses and a false one starts. The position is persisted
                // only on pause.
                if (event.isReadyValue) {
                    PreferenceHelper.getEditor(this).putInt(AppSettings.store.getLastPositionKey(), AppSettings.store.getLastPosition()).commit()
                    mediaPlayer?.pause()
                } else {
                    mediaPlayer?.start()
                }
                PreferenceHelper.getEditor(this).putBoolean(AppSettings.store.getPlayingStateKey(), AppSettings.store.isPlaying()).commit()
                showNotification()
            }
            event.requiredForValue == AppSettings.store.getNextAction() -> {
                // An empty queue is filled from the holder before stepping, so the wrap-around
                // below uses the real size.
                if (playQueue.size == 0) {
                    playQueue.addAll(PlayingQueueHolder.getPlayingQueue()?.run {
                        if (AppSettings.store.isShuffle()) historyValue else queueValue
                    }!!)
                }
                AppSettings.store.setQueueIndex(AppSettings.store.getQueueIndex() + 1)
                AppSettings.store.setPlaybackPosition(0)
                // Stepping past the last track wraps to index 0.
                if (AppSettings.store.getQueueIndex() >= playQueue.size) {
                    AppSettings.store.setQueueIndex(0)
                } else {
                    AppSettings.store.getQueueIndex()
                }
                // Listeners hear about the track change before the new track is prepared.
                EventBus.getDefault().post(createStateEvent(false, 0, AppSettings.store.getTrackChangeRequiredFor()))
                playCurrentTrack()
            }
            event.requiredForValue == AppSettings.store.getPreviousAction() -> {
                if (playQueue.size == 0) {
                    playQueue.addAll(PlayingQueueHolder.getPlayingQueue()?.run {
                        if (AppSettings.store.isShuffle()) historyValue else queueValue
                    }!!)
                }
                AppSettings.store.setQueueIndex(AppSettings.store.getQueueIndex() - 1)
                AppSettings.store.setPlaybackPosition(0)
                // Stepping back from index 0 wraps to the last track. If the queue is still empty,
                // the index becomes -1, and playCurrentTrack then does nothing.
                if (AppSettings.store.getQueueIndex() < 0) {
                    AppSettings.store.setQueueIndex(playQueue.size - 1)
                } else {
                    AppSettings.store.getQueueIndex()
                }
                EventBus.getDefault().post(createStateEvent(false, 0, AppSettings.store.getTrackChangeRequiredFor()))
                playCurrentTrack()
            }
            event.requiredForValue == AppSettings.store.getRefreshAction() -> {
                refreshQueue()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A fresh start clears any earlier sleep-timer cancellation.
        stopRequested = false

        refreshQueue()

        // With nothing to play, the service reports a stop and ends itself without going to the
        // foreground.
        if (playQueue.size == 0) {
            Toast.makeText(this, getString(R.string.oops_playlist_is_empty), Toast.LENGTH_LONG).show()
            AppSettings.store.setStopped(true)
            EventBus.getDefault().post(createStateEvent(true, 0, AppSettings.store.getStopRequiredFor()))
            stopSelf()
        } else {
            playCurrentTrack()
            EventBus.getDefault().post(createStateEvent(AppSettings.store.isPlaying(), 0, AppSettings.store.getPlayPauseAction()))
            AppSettings.store.setServiceHandler(Handler(Loopers.main))
        }

        // If the system kills the service, it is not recreated until something starts it again.
        return Service.START_NOT_STICKY
    }

    //***** Equalizer *****//
    private fun setupEqualizer() {
        if (this.isEqualizerEnabled()) {
            try {
                // Priority 0 with the player's session id. If construction fails, the fields stay
                // null and the ?. calls below do nothing.
                equalizer = Equalizer(0, mediaPlayer?.audioSessionId!!)
                bassBoost = BassBoost(0, mediaPlayer?.audioSessionId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            equalizer?.setEnabled(true)
            bassBoost?.setEnabled(true)

            val loadedEqualizerDetails = loadEqualizerDetails()

            if (loadedEqualizerDetails != null) {
                band1Level = loadedEqualizerDetails.bandOneValue!!
                band2Level = loadedEqualizerDetails.bandTwoValue!!
                band3Level = loadedEqualizerDetails.bandThreeValue!!
                band4Level = loadedEqualizerDetails.bandFourValue!!
                band5Level = loadedEqualizerDetails.bandFiveValue!!

                // 50 is used when no strength has been saved. BassBoost accepts strengths from 0
                // to 1000.
                bassBoostStrength = PreferenceHelper.getSharedPreferences(this).getInt(AppSettings.store.getBassBoostStrengthKey(), 50)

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
            }
        }
    }

    //***** Notifications *****//
    private fun showNotification() {
        if (playQueue.size != 0) {
            var currentTrack = playQueue.get(AppSettings.store.getQueueIndex())
            var bitmap = PlayingQueueHolder.getArtwork(this, currentTrack.durationValue)

            val lightTheme = PreferenceHelper.getSharedPreferences(this).getBoolean(AppSettings.store.getLightIconKey(), true)
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            mediaSession?.setMetadata(MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentTrack.artistValue)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentTrack.albumValue)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentTrack.titleValue)
                    .build())
            mediaSession?.setPlaybackState(PlaybackStateCompat.Builder()
                    .setState(if (AppSettings.store.isPlaying()) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_PLAYING, 0, 1.0f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .build())
            mediaSession?.setActive(true)
            mediaSession?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            mediaSession?.setCallback(MediaSessionCallback())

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
                    .setContentTitle(currentTrack.titleValue)
                    .setContentText("${currentTrack.albumValue} | ${currentTrack.artistValue}")
                    .setContentIntent(dismissIntent)
                    .addAction(NotificationCompat.Action(R.drawable.previous_icon_white, "Previous", previousIntent))
                    .addAction(if (AppSettings.store.isPlaying()) NotificationCompat.Action(R.drawable.play_icon_white, "Play", playIntent) else NotificationCompat.Action(R.drawable.pause_icon_white, "Pause", pauseIntent))
                    .addAction(NotificationCompat.Action(R.drawable.next_icon_white, "Next", nextIntent))
                    .addAction(NotificationCompat.Action(R.drawable.close_icon_white, "Close", closeIntent))
                    .setStyle(MediaStyle().setMediaSession(mediaSession?.sessionToken).setShowCancelButton(true).setShowActionsInCompactView(0, 1, 2, 4))

            notification = builder.build()

            // Calling startForeground on every update both keeps the service in the foreground and
            // replaces the shown notification.
            startForeground(notificationId, notification)
        }
    }

    private fun loadEqualizerDetails(): EqualizerDetails {
        var result = EdgePlayerApplication.realm.where(EqualizerDetails::class.java).findFirst()
        // When nothing is stored, defaults are returned, so the result is never null.
        if (result == null)
            return EqualizerDetails()

        // The copy is detached from Realm, so its fields stay readable without an open
        // transaction.
        return EdgePlayerApplication.realm.copyFromRealm(result)
    }

    private fun isEqualizerEnabled(): Boolean {
        return PreferenceHelper.getSharedPreferences(this).getBoolean(AppSettings.store.getEqualizerEnabledKey(), false)
    }

    private fun setupListeners() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaPlayer?.setOnCompletionListener(PlaybackCompletionListener(this))
    }

    private fun initMediaSession() {
        val mediaButtonIntent = Intent(this, MainActivity::class.java)
        mediaButtonIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        mediaSession = MediaSessionCompat(this, "MusicPlayer",
                ComponentName(applicationContext, NotificationsEventReceiver::class.java), mediaButtonReceiverPendingIntent)
    }

    private fun createPendingIntents() {
        var previousIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getPreviousAction())
        var pauseIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getPauseAction())
        var nextIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getNextAction())
        var playIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getPlayAction())
        var dismissIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getDismissAction())
        val closeIntent = Intent(this, NotificationsEventReceiver::class.java).setAction(AppSettings.store.getCloseAction())

        // All six share request code 0. They stay separate PendingIntents only while their action
        // strings differ, since FLAG_UPDATE_CURRENT would otherwise merge them.
        this.previousIntent = PendingIntent.getBroadcast(applicationContext, 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.closeIntent = PendingIntent.getBroadcast(applicationContext, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.pauseIntent = PendingIntent.getBroadcast(applicationContext, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.nextIntent = PendingIntent.getBroadcast(applicationContext, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.playIntent = PendingIntent.getBroadcast(applicationContext, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        this.dismissIntent = PendingIntent.getBroadcast(applicationContext, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun playCurrentTrack() {
        // This guard also covers the -1 index and any index past the end of the queue.
        if (playQueue.size > 0 && AppSettings.store.getQueueIndex() < playQueue.size) {
            var currentTrack = playQueue.get(AppSettings.store.getQueueIndex())
            PreferenceHelper.getEditor(this).putLong(AppSettings.store.getLastTrackIdKey(), currentTrack.idValue).commit()

            if (mediaPlayer != null) {
                // reset returns the player to the idle state, where setDataSource is accepted.
                mediaPlayer?.reset()
            } else {
                mediaPlayer = MediaPlayer()
            }

            try {
                mediaPlayer?.setDataSource(currentTrack.genreValue)
                // prepare is synchronous and blocks the calling thread until the source is ready.
                mediaPlayer?.prepare()
                // The saved position and the new track's duration go to
                // ServiceChecker.seekPosition before playback starts.
                val seekPos = ServiceChecker.seekPosition(AppSettings.store.getLastPosition(), mediaPlayer?.duration!!)
                mediaPlayer?.seekTo(seekPos)
                mediaPlayer?.start()
            } catch (e: Exception) {
                // On failure, the user sees a toast, but the notification is still refreshed
                // below.
                e.printStackTrace()
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
            showNotification()
        }
    }
}
