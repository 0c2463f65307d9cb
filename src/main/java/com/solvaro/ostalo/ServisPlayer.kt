/*
 * Plays an internet radio stream as a foreground service, either on this device through ExoPlayer
 * or on a cast device through CastPlayer. It mirrors each state change into StateHub, a media
 * session and the notification with id 5. Callers start it through startPlayer, which stores the
 * station in companion statics that the service reads. Later commands arrive as package-prefixed
 * broadcasts or media-session callbacks, and all of them end in playStation. switchPlayer picks
 * the active Player once the cast framework answers and whenever a cast session appears or ends,
 * rebuilding the media session each time. Player.Listener callbacks then drive the visible title,
 * the error count, the online timer and the delayed equalizer start, while onDestroy releases
 * receivers, wake lock, equalizer, players and session.
 */
package com.solvaro.ostalo

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.solvaro.GlavniActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors

import core.AppServices
import core.AppState
import core.CurrentStation

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.soltanex.radio.romania.R

import radio.Globals
import radio.OnlineCountTimer
import radio.PlayerReceiver

import state.StateHub

/**
 * Started-only service that listens both for cast sessions and to exoPlayer; the isPlaying and
 * destroyed flags coordinate those callbacks with playStation and with teardown.
 */
class ServisPlayer :
    Service(), SessionAvailabilityListener, Player.Listener {

    lateinit var exoPlayer: ExoPlayer

    lateinit var castPlayer: CastPlayer

    /**
     * The active player, either exoPlayer or castPlayer; it stays null until the first
     * switchPlayer, so the ?. calls made on it before then do nothing.
     */
    var player: Player? = null

    /**
     * Built in onCreate on top of an HTTP factory; getMediaSource uses it for both HLS and
     * progressive sources.
     */
    lateinit var dataSourceFactory : DefaultDataSource.Factory

    lateinit var wakeLock: PowerManager.WakeLock

    lateinit var onlineTimer : OnlineCountTimer

    lateinit var externalReceiver: BroadcastReceiver

    /**
     * False from the start of each stream until onMetadata finds a title. While false,
     * onIsPlayingChanged(true) shows the slusate_radio_uzivo text; once true, it leaves the song
     * title alone.
     */
    var isPlaying = false

    lateinit var mediaSession : MediaSessionCompat

    lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Decoded once in onCreate and sent as album art with every metadata update; it must be set
     * before updateMediaMetadata reaches a live session.
     */
    lateinit var mediaArtwork : Bitmap

    var destroyed = false

    /**
     * Serves both as the notification channel id and as the media session tag.
     */
    val channelId = "PlayerService"

    companion object {
        /**
         * Shared across the process. startPlayer writes them before the service starts,
         * playStation rewrites them on each station change, and the session callbacks and
         * receivers read them to replay the current station.
         */
        @JvmField
        var streamUrl = ""
        @JvmField
        var stationName = ""

        /** Starts the player service on the station name and stream given. */
        @JvmStatic
        fun startPlayer(context: Context, name: String, stream: String) {
            // Set before starting, since onCreate reads stationName for its first notification and
            // switchPlayer plays streamUrl.
            stationName = name
            streamUrl = stream
            val intent = Intent(context, ServisPlayer::class.java)
            intent.putExtra("nameRadioStation", name)
            intent.putExtra("streamRadioStation", stream)
            // Android requires a service started this way to call startForeground soon after,
            // which onCreate and onStartCommand both do.
            ContextCompat.startForegroundService(context, intent)
        }

        /** Stops the player service. */
        @JvmStatic
        fun stopPlayer(context: Context) {
            context.stopService(Intent(context, ServisPlayer::class.java))
        }
    }

    override fun onMetadata(metadata: Metadata) {
        // Marks that real metadata has arrived, so onIsPlayingChanged will not overwrite this song
        // title with the generic live-radio text.
        isPlaying = true
        // Reads the song title from the text form of the metadata, not from its typed entries.
        // Example: for text containing title="Abc - Def", prviIndex is where title= starts.
        // prviIndex + 7 skips the seven characters title=" and zadnjiIndex finds the closing quote
        // and comma, which yields Abc - Def.
        val imeIzvodjaImePesme = metadata.toString()
        var imePesme = ""

        if (imeIzvodjaImePesme.isNotEmpty()) {
            // The search is case sensitive because ignoreCase is false. If title= is missing,
            // prviIndex is -1, the second search starts at 0, and the check below falls back.
            val prviIndex = imeIzvodjaImePesme.indexOf("title=", 0, false)
            val zadnjiIndex = imeIzvodjaImePesme.indexOf("\",", prviIndex + 1, false)

            // Requiring zadnjiIndex > prviIndex + 8 means at least two characters between the
            // quotes, so an empty title="" fails here.
            if (prviIndex >= 0 && zadnjiIndex > prviIndex + 8) {
                imePesme = imeIzvodjaImePesme.subSequence(prviIndex + 7, zadnjiIndex).toString().trim()

                // Titles shorter than four characters after trimming, such as a lone dash, also
                // fall back to the slusate_radio_uzivo text.
                if (imePesme.length < 4) imePesme = AppServices.translations().translate("slusate_radio_uzivo")

            } else {
                imePesme = AppServices.translations().translate("slusate_radio_uzivo")
            }
        } else {
            imePesme = AppServices.translations().translate("slusate_radio_uzivo")
        }

        // The same title goes to the media session, StateHub and the notification; passing "play"
        // keeps the pause button showing.
        updateMediaMetadata(stationName, imePesme)
        StateHub.get().streamTitle.value = imePesme
        updateNotification(stationName, imePesme, "play")
    }

    fun switchPlayer(switchToPlayer: Player) {
        // Repeated cast-availability events for the same player return here without restarting the
        // stream.
        if (player == switchToPlayer)
            return
        // The old player is stopped and emptied before it is replaced, so it stops sounding before
        // the new one starts.
        player?.stop()
        player?.clearMediaItems()
        player = switchToPlayer
        player?.clearMediaItems()
        // A new session and connector are built on every switch. updateMediaMetadata and onDestroy
        // depend on this session existing. The previous ones are let go first.
        if (::mediaSession.isInitialized) {
            // The connector is detached before the old session is released.
            mediaSessionConnector.setPlayer(null)
            mediaSession.isActive = false
            mediaSession.release()
        }
        mediaSession = MediaSessionCompat(applicationContext, channelId)
        mediaSessionConnector = MediaSessionConnector(mediaSession)

        // Povezivanje novog plejera sa konektorom medija sesije
        mediaSessionConnector.setPlayer(player)

        // Only these four transport actions are exposed; no skip or seek actions are enabled.
        mediaSessionConnector.setEnabledPlaybackActions(
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE
        )
        mediaSession.isActive = true
        // Every transport button of the session routes to playStation with the current statics,
        // and pause and stop both take the same pause path.
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = playStation(stationName, streamUrl, true)
            override fun onPause() = playStation(stationName, streamUrl, false)
            override fun onStop() = playStation(stationName, streamUrl, false)
        }, null)
        // castPlayer is lateinit and is only set once the cast context is ready, so it is checked
        // before the comparison; until then the active player can only be exoPlayer.
        if (::castPlayer.isInitialized){
            if (player == castPlayer){
                // The cast player takes the current stream itself.
                CoroutineScope(Dispatchers.Main).launch {
                    castPlayer.setMediaItem(MediaItem.fromUri(streamUrl))
                    castPlayer.prepare()
                    castPlayer.playWhenReady = true
                }
            }
            else{
                // Switching to the device player always starts playback, even if the station was
                // paused before.
                playStation(stationName, streamUrl, true)
            }
        }
        else{
            playStation(stationName, streamUrl, true)
        }
    }

    override fun onCreate() {
        super.onCreate()

        ensureNotificationChannel()

        // Android 9 and older get a different notification layout from newer versions.
        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, stationName)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, AppServices.translations().translate("slusate_radio_uzivo"))

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        // Tapping the notification body opens GlavniActivity.
        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = NotificationCompat.Builder(this@ServisPlayer, channelId)

        notChannelP.setSmallIcon(R.drawable.ic_radio_notifikacija)
        notChannelP.setPriority(NotificationCompat.PRIORITY_LOW)
        notChannelP.setCustomContentView(remoteViews)
        notChannelP.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notChannelP.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notChannelP.setContentIntent(mainIntent)
        val myNotification = notChannelP.build()

        // Id 5 is shared with updateNotification, so later notify calls replace this foreground
        // notification instead of adding a second one.
        startForeground(5, myNotification)

        // Must exist before any switchPlayer call, because playStation cancels this timer first.
        onlineTimer = OnlineCountTimer(this)

        isPlaying = false

        // Must be decoded before switchPlayer can run, because updateMediaMetadata reads this
        // lateinit bitmap once a session exists.
        mediaArtwork = BitmapFactory.decodeResource(resources, R.drawable.notif_logo)

        // StateHub reports playing with the ucitavam_radio title right away, while the active
        // player is still being chosen.
        StateHub.get().isPlaying.value = true
        StateHub.get().streamTitle.value = AppServices.translations().translate("ucitavam_radio")
        updateMediaMetadata(stationName, AppServices.translations().translate("ucitavam_radio"))

        // Inicijalizacija ExoPlayera
        exoPlayer = ExoPlayer.Builder(this@ServisPlayer).build()
        // Built before the cast decision, since switching to exoPlayer reaches playStation, which
        // needs this factory.
        dataSourceFactory = DefaultDataSource.Factory(this, DefaultHttpDataSource.Factory())

        val audioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()

        // Postavljanje audio atributa uz upravljanje audio fokusom
        exoPlayer.setAudioAttributes(audioAttributes, true)

        // Registers this service as listener, which is how onMetadata, onTracksChanged,
        // onPlayerError and onIsPlayingChanged get called.
        exoPlayer.addListener(this@ServisPlayer)

        // Cast player
        try {
            // getSharedInstance returns a task, and the listeners below run on the main thread
            // when it completes. The first switchPlayer can therefore happen after onCreate
            // returns.
            val castPlayerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
            val castContext = CastContext.getSharedInstance(applicationContext, castPlayerExecutor)
            val callback = OnSuccessListener<CastContext> {
                castPlayer = CastPlayer(it)
                castPlayer.setSessionAvailabilityListener(this@ServisPlayer)
                // A cast session that is already running takes over playback at once; otherwise
                // the device player starts.
                switchPlayer(if (castPlayer.isCastSessionAvailable) castPlayer else exoPlayer)
            }
            castContext.addOnSuccessListener(TaskExecutors.MAIN_THREAD,callback)
            // A failed cast setup, or an exception thrown while starting it, falls back to the
            // device player.
            castContext.addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener { switchPlayer(exoPlayer) })
        }catch (e: Exception){
            switchPlayer(exoPlayer)
        }

        //  PowerManager za aktivaciju Wake Locka kako se ne bi ugasio CPU kada ugasimo ekran
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerServiceLock::lock")
        // The timeout is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; after that the lock lapses
        // even if playback goes on. onDestroy releases it earlier if it is still held.
        wakeLock.acquire(24 * 60 * 60 * 1000L)

        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // ACTION_AUDIO_BECOMING_NOISY is sent when audio output is about to move to the
        // loudspeaker, such as when headphones are unplugged. ACTION_TIME_TICK fires every minute
        // and reaches only receivers registered in code, like this one.
        registerReceiver(noisyReceiver, intentFilter)

        val intentFilterTimeTick = IntentFilter(Intent.ACTION_TIME_TICK)
        registerReceiver(timeTickReceiver, intentFilterTimeTick)

        externalReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    // Missing name or stream extras keep the current station. Any playRadioStation
                    // value other than "play", including none, pauses.
                    packageName + ".changeStation" -> playStation(
                        intent.getStringExtra("nameRadioStation") ?: stationName,
                        intent.getStringExtra("streamRadioStation") ?: streamUrl,
                        intent.getStringExtra("playRadioStation") == "play"
                    )
                    // stopSelf leads to onDestroy, which tears everything down.
                    packageName + ".stopService" -> stopSelf()
                    packageName + ".playStream" -> playStation(stationName, streamUrl, intent.getStringExtra("playRadioStation") == "play")
                    packageName + ".stopStream" -> playStation(stationName, streamUrl, false)
                }
            }
        }

        val externalFilter = IntentFilter()
        // These package-prefixed actions are the ones the notification buttons in
        // updateNotification broadcast, and the main screen's play, pause and back.
        externalFilter.addAction(packageName + ".changeStation")
        externalFilter.addAction(packageName + ".stopService")
        externalFilter.addAction(packageName + ".playStream")
        externalFilter.addAction(packageName + ".stopStream")

        // From Android 13 the receiver is registered as not exported, so it receives only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(externalReceiver, IntentFilter(externalFilter), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(externalReceiver, IntentFilter(externalFilter))
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Set before the player is stopped, so the resulting onIsPlayingChanged(false) does not post a "paused"
        // notification during teardown.
        destroyed = true

        if(wakeLock.isHeld){
            wakeLock.release()
        }

        unregisterReceiver(noisyReceiver)
        unregisterReceiver(timeTickReceiver)
        // Each of these three receivers is registered in onCreate, and unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(externalReceiver)

        onlineTimer.cancel()

        // The equalizer is tied to exoPlayer's audio session. It is released before that player
        // and set to null, so a later service builds a new one.
        AppState.equalizer?.release()
        AppState.equalizer = null

        exoPlayer.stop()
        exoPlayer.playWhenReady = false

        // Oslobadjanje ExoPlayera
        exoPlayer.release()

        // Oslobadjanje Cast plejera
        try {
            // Cast release runs inside a try; if it fails, the failure is logged and teardown
            // continues.
            if (::castPlayer.isInitialized) {
                castPlayer.stop()
                castPlayer.setSessionAvailabilityListener(null)
                castPlayer.playWhenReady = false
                castPlayer.release()
            }
        } catch (e: Exception) {
            Log.w("ServisPlayer", "Cast player release failed", e)
        }

        if (::mediaSession.isInitialized) {
            mediaSession.isActive = false
            mediaSession.release()
        }

        // After teardown, StateHub ends as not playing, whatever listener calls happened during
        // release.
        StateHub.get().isPlaying.value = false
    }

    /**
     * Returning null makes the service start-only; binding is not supported.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // On Android 8 and newer the channel must exist before a notification can be posted to it.
        ensureNotificationChannel()

        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, stationName)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, AppServices.translations().translate("slusate_radio_uzivo"))

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = NotificationCompat.Builder(this@ServisPlayer, channelId)

        notChannelP.setSmallIcon(R.drawable.ic_radio_notifikacija)
        notChannelP.setPriority(NotificationCompat.PRIORITY_LOW)
        notChannelP.setCustomContentView(remoteViews)
        notChannelP.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notChannelP.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notChannelP.setContentIntent(mainIntent)
        val myNotification = notChannelP.build()

        // startForeground runs on every start command, matching each startForegroundService
        // request. The notification starts with the pause icon and the slusate_radio_uzivo text.
        startForeground(5, myNotification)

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY
    }

    /**
     * Called on every create and every start command. Creating a channel whose id already exists
     * does not add a second channel; its name and description are updated instead.
     */
    fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val appName = Globals.appName(applicationContext)
            val nazivChannela = "$appName Player"
            val channel = NotificationChannel(
                channelId,
                nazivChannela,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setShowBadge(true)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.description = AppServices.translations().translate("ukoliko_zabranite_notifikacije")
            channel.enableLights(true)

            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away from recents stops playback and tears the service down.
        stopSelf()
    }

    /**
     * The central command used by session callbacks, broadcasts and switchPlayer. pustiStanicu
     * true restarts the given stream, and false pauses it.
     */
    fun playStation(imeRadioStanice: String, streamRadioStanice: String, pustiStanicu: Boolean){
        // The statics are updated first, so session callbacks and receivers that pass stationName
        // and streamUrl replay this station.
        stationName = imeRadioStanice
        streamUrl = streamRadioStanice

        // Timer and flag are reset before the new stream, so the first onIsPlayingChanged(true) of that stream
        // shows the generic title again.
        onlineTimer.cancel()
        isPlaying = false

        if (pustiStanicu) {
            // stop and clearMediaItems drop the old stream and its buffer before the new source is
            // set.
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems()

            StateHub.get().streamTitle.value = AppServices.translations().translate("ucitavam_radio")
            updateMediaMetadata(stationName, AppServices.translations().translate("ucitavam_radio"))
            // The notification shows the slusate_radio_uzivo text and the pause button at once.
            // StateHub and the session show ucitavam_radio until onIsPlayingChanged or onMetadata
            // replaces it.
            updateNotification(stationName, AppServices.translations().translate("slusate_radio_uzivo"), "play")

            // With the equalizer enabled, volume starts at 0. onIsPlayingChanged sets it back to 1 only when the
            // equalizer is disabled.
            if (AppServices.prefs().isEqualizerOn())
            exoPlayer.volume = 0F

            // Only exoPlayer gets a media source and the equalizer; the cast player receives a
            // plain URI.
            if(player == exoPlayer) {
                val mediaSource = getMediaSource(streamRadioStanice, dataSourceFactory)
                exoPlayer.setMediaSource(mediaSource)

                //uzimanje audio sesije od ExoPlayer-a
                if(AppState.equalizer == null){
                    val audioSessionId = exoPlayer.audioSessionId

                    AppState.equalizer?.release()
                    try {
                        // Priority 0 on exoPlayer's audio session. If the device cannot provide an
                        // equalizer, the constructor throws and the field stays null, and playback
                        // goes on without one.
                        AppState.equalizer = Equalizer(0, audioSessionId)
                    } catch (e: Exception) {
                        AppState.equalizer = null
                    }
                    if (AppState.equalizer != null) {
                        if (AppServices.prefs().isEqualizerOn()) {
                            // Kept disabled while the bands are set; onIsPlayingChanged enables it
                            // 500 ms after playback starts.
                            AppState.equalizer?.enabled = false
                            // Stored levels are keyed by band index as strings, "0", "1" and so
                            // on. A missing key leaves that band at its current level.
                            val json = AppServices.prefs().getPresetLevels()
                            for (i in 0 until AppState.equalizer?.numberOfBands!!) {
                                if (json.has(i.toString())) {
                                    val level = json.getString(i.toString()).toInt()
                                    // Stored values count up from the lowest band level in
                                    // millibels. Example: with a range starting at -1500, a stored
                                    // 1500 becomes 0 and a stored 0 becomes -1500.
                                    AppState.equalizer?.setBandLevel(i.toShort(), (level + AppState.equalizer?.bandLevelRange?.get(0)!!).toShort())
                                }
                            }
                        }
                    }

                }
            }

            else {
                // The cast player is driven from a main-thread coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    player?.setMediaItem(MediaItem.fromUri(streamRadioStanice))
                    player?.prepare()
                    player?.playWhenReady = true
                }
            }

            // Only the device player is prepared and started here; the cast branch above starts
            // playback inside its own coroutine.
            if (player == exoPlayer)  {
                player?.prepare()
                player?.playWhenReady = true // This is the actual play command. Don't forget this!
                StateHub.get().isPlaying.value = true
            }
        }

        else {
            // On the pause path the equalizer is released, and the next play on exoPlayer builds a
            // new one from the stored levels.
            updateMediaMetadata(stationName, AppServices.translations().translate("pauza"))
            AppState.equalizer?.release()
            AppState.equalizer = null
            // stop drops the buffer, so resuming a live stream reconnects instead of continuing
            // from the point of pause.
            player?.stop()
            player?.playWhenReady = false
            StateHub.get().isPlaying.value = false
            StateHub.get().streamTitle.value = AppServices.translations().translate("pauza")

            // "stop" puts the play icon on the notification, and tapping it restarts the stream.
            updateNotification(stationName, AppServices.translations().translate("pauza"), "stop")
        }
    }

    // HLS izvor za .m3u8 adrese, u ostalim slucajevima progresivni izvor
    private fun getMediaSource(streamUrl: String, dataSourceFactory: DefaultDataSource.Factory): BaseMediaSource =
        if (streamUrl.contains(".m3u8", true)) {
            // The match ignores case and position, so a path such as index.M3U8, or .m3u8 followed
            // by a query string, still counts as HLS.
            val mediaItemBuilder = MediaItem.Builder()
            mediaItemBuilder.setUri(Uri.parse(streamUrl))
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemBuilder.build())
        } else {
            // Everything else, such as a plain MP3 or AAC stream, is read as a progressive source.
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUrl))
        }

    override fun onTracksChanged(tracks: Tracks) {

        // Starts at -1, so a stream without ICY headers publishes 0 below.
        var metaIndexId = -1

        for (groupIndex in 0 until tracks.groups.size) {

            val group = tracks.groups[groupIndex]
            for (trackIndex in 0 until group.mediaTrackGroup.length) {

                val metadata = group.mediaTrackGroup.getFormat(trackIndex).metadata
                if (metadata != null) {
                    for (entryIndex in 0 until metadata.length()) {

                        val entry = metadata.get(entryIndex)
                        // metadataInterval is the byte count between ICY metadata blocks, or
                        // C.LENGTH_UNSET when the server did not send one. If several tracks carry
                        // headers, the last one scanned wins.
                        if (entry is IcyHeaders) {

                            metaIndexId = entry.metadataInterval
                        }
                    }
                }
            }
        }
        // Only positive intervals are published, and every other value becomes 0. Example: an
        // interval of 16000 is published as 16000, while -1 is published as 0.
        if (metaIndexId > 0){
            StateHub.get().metadataId.value = metaIndexId
        }
        else{
            StateHub.get().metadataId.value = 0
        }
    }

    override fun onPlayerError(error: PlaybackException) {

        // An error marks playback as stopped and shows the radio_stanica_trenutno_ne_emituje text
        // everywhere; nothing here restarts the player.
        StateHub.get().isPlaying.value = false
        StateHub.get().streamTitle.value = AppServices.translations().translate("radio_stanica_trenutno_ne_emituje")

        updateMediaMetadata(stationName, AppServices.translations().translate("radio_stanica_trenutno_ne_emituje"))
        updateNotification(stationName, AppServices.translations().translate("radio_stanica_trenutno_ne_emituje"), "stop")
        // Consecutive errors accumulate until the next onIsPlayingChanged(true) resets the count to 0.
        Globals.errorCount++
        StateHub.get().errorCount.value = Globals.errorCount
    }

    override fun onIsPlayingChanged(playing: Boolean) {
        // StateHub follows every change in the player's playing state.
        StateHub.get().isPlaying.value = playing
        // The slusate_radio_uzivo text appears only on the first play of a stream that has no
        // title yet. Once onMetadata has set isPlaying, later play events keep the song title.
        if (playing && !isPlaying) {

            StateHub.get().streamTitle.value = AppServices.translations().translate("slusate_radio_uzivo")
            updateMediaMetadata(stationName, AppServices.translations().translate("slusate_radio_uzivo"))
            updateNotification(stationName, AppServices.translations().translate("slusate_radio_uzivo"), "play")
        }
        if (playing){
            // Successful playback clears the error streak and starts the online timer; the next
            // stop cancels the timer again.
            Globals.errorCount = 0
            onlineTimer.start()
            // Here errorCount is published from a main-thread coroutine, while onPlayerError
            // writes it directly.
            CoroutineScope(Dispatchers.Main).launch { StateHub.get().errorCount.value = Globals.errorCount }

            // Without the equalizer, the sound comes up at once.
            if (!AppServices.prefs().isEqualizerOn()) exoPlayer.volume = 1F
            else CoroutineScope(Dispatchers.Main).launch {
                // The stored bands are in place: the equalizer goes on, then the sound comes up.
                delay(500)
                AppState.equalizer?.enabled = true
                exoPlayer.volume = 1F
            }
        }
        else{
            if(!destroyed)
                updateNotification(stationName, AppServices.translations().translate("pauza"), "stop")
            onlineTimer.cancel()

            // Reset so that the next play event shows the slusate_radio_uzivo text until new
            // metadata arrives.
            isPlaying = false

            StateHub.get().streamTitle.value = AppServices.translations().translate("pauza")
            updateMediaMetadata(stationName, AppServices.translations().translate("pauza"))
        }
    }

    // A cast session coming up moves playback to the cast player, its end back to this device.
    override fun onCastSessionAvailable() {
        // castPlayer is set before this service registers as its listener, so it is initialized
        // whenever this runs.
        switchPlayer(castPlayer)
    }

    override fun onCastSessionUnavailable() {
        switchPlayer(exoPlayer)
    }

    /**
     * Property initializers run when the service object is constructed, before onCreate registers
     * these receivers.
     */
    val noisyReceiver = PlayerReceiver(0)

    val timeTickReceiver = PlayerReceiver(1)

    /**
     * Rebuilds the whole notification on each call. playPause "play" means playing, so the button
     * shows pause and a tap pauses; any other value shows play, and a tap plays.
     */
    fun updateNotification(imeRadio: String, imePesme: String, playPause: String){

        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, imeRadio)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, imePesme)

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)

        if (playPause == "play"){
            remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
            remoteViews.setContentDescription(R.id.imgNotifikacijaPauzaPlay, AppServices.translations().translate("pauza_dugme_pauziraj_slusanje_radio_stanice"))

            val i1 = Intent()
            i1.run {
                action = this@ServisPlayer.packageName + ".changeStation"
                // The button sends CurrentStation's name and stream, captured when this
                // notification is built, rather than the service statics.
                putExtra("nameRadioStation", CurrentStation.name)
                putExtra("streamRadioStation", CurrentStation.stream)
                putExtra("playRadioStation", "stop")
            }
            // Both broadcasts use request code 0. PendingIntents are matched by action and the
            // other intent fields but not by extras, so changeStation and stopService stay
            // separate, and FLAG_UPDATE_CURRENT replaces the changeStation extras on each rebuild.
            val pendingIntent1 = PendingIntent.getBroadcast(
                this@ServisPlayer,
                0,
                i1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.imgNotifikacijaPauzaPlay, pendingIntent1)
        }
        else{
            remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_play_icon)
            remoteViews.setContentDescription(R.id.imgNotifikacijaPauzaPlay, AppServices.translations().translate("play_dugme_slusaj_radio_stanicu"))

            val i1 = Intent()
            i1.run {
                action = this@ServisPlayer.packageName + ".changeStation"
                putExtra("nameRadioStation", CurrentStation.name)
                putExtra("streamRadioStation", CurrentStation.stream)
                putExtra("playRadioStation", "play")
            }
            val pendingIntent1 = PendingIntent.getBroadcast(
                this@ServisPlayer,
                0,
                i1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.imgNotifikacijaPauzaPlay, pendingIntent1)
        }

        val i2 = Intent()
        i2.run {
            action = this@ServisPlayer.packageName + ".stopService"
            putExtra("ugasi_dugme", "Ugasi")
        }
        val pendingIntent2 = PendingIntent.getBroadcast(this@ServisPlayer, 0, i2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.imgNotifikacijaUgasi, pendingIntent2)

        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = NotificationCompat.Builder(this@ServisPlayer, channelId)

        notChannelP.setSmallIcon(R.drawable.ic_radio_notifikacija)
        notChannelP.setPriority(NotificationCompat.PRIORITY_LOW)
        notChannelP.setCustomContentView(remoteViews)
        notChannelP.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notChannelP.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notChannelP.setContentIntent(mainIntent)
        val myNotification = notChannelP.build()
        // Without the notification permission the method returns after building, and nothing is
        // posted; the foreground notification from startForeground stays as it was.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Prikaz notifikacije, preko side channel-a ako notifikacija to zahteva
        NotificationManagerCompat.from(applicationContext).notify(5, myNotification)
    }

    /**
     * Does nothing until switchPlayer has built the first session. The title carries the song or
     * status text, the artist the station name, and the album art the logo bitmap.
     */
    fun updateMediaMetadata(imeRadio: String, imePesme: String){

        if (::mediaSession.isInitialized) {
            val metadataBuilder = MediaMetadataCompat.Builder()
            metadataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                imePesme
            )
            metadataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                imeRadio
            )

            metadataBuilder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                mediaArtwork
            )

            mediaSession.setMetadata(metadataBuilder.build())
        }
    }
}
