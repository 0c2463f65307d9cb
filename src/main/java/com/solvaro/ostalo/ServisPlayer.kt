package com.solvaro.ostalo

import a0.k_2
import a0.l0_2
import a0.m0_2
import a0.s_2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.Spatializer
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.v_2
import android.support.v4.media.session.w_2
import android.widget.RemoteViews

import b0.h_2

import com.solvaro.GlavniActivity
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.gms.internal.ads.aa_2

import g.a0_2

import j4.b_2

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import net.soltanex.radio.romania.R

import o6.y_2

import p3.e2_2
import p3.g2_2
import p3.g_2
import p3.h1_2
import p3.i0_2
import p3.j0_2
import p3.p2_2
import p3.q0_2
import p3.w2_2
import p3.z0_2
import p3.z1_2

import p6.b0_2
import p6.d0_2

import q5.t_2
import q5.u_2

import r3.f_2

import radio.Globals
import radio.OnlineCountTimer
import radio.PlayerReceiver
import radio.SelectedStation
import radio.Singletons

import shared.ViewModels

import t3.g0_2

import t4.s0_2

import t7.j_2

import u3.e_2
import u3.l_2

import v2.n_2

import v3.c_2

import z2.o_2
import z2.q_2
import z2.r_2

class ServisPlayer @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() :
    Service(), l_2, e2_2 {

    lateinit var exoPlayer: i0_2

    lateinit var castPlayer: e_2

    var player: g2_2? = null

    lateinit var dataSourceFactory : u_2

    lateinit var wakeLock: PowerManager.WakeLock

    lateinit var onlineTimer : OnlineCountTimer

    lateinit var externalReceiver: a0_2

    var isPlaying = false

    lateinit var mediaSession : v_2

    lateinit var mediaSessionConnector: c_2

    lateinit var mediaArtwork : Bitmap

    var destroyed = false

    val channelId = "PlayerService"

    companion object {
        @JvmField
        var streamUrl = ""
        @JvmField
        var stationName = ""
    }

    override fun g(metadata: b_2) {
        // Marks that real metadata has arrived, so Q will not overwrite this song title with the
        // generic live-radio text.
        isPlaying = true
        val imeIzvodjaImePesme = metadata.toString()
        var imePesme = ""

        if (imeIzvodjaImePesme.isNotEmpty()) {
            val prviIndex = imeIzvodjaImePesme.indexOf("title=", 0, false)
            // The title is cut from the metadata's text form. If "title=" starts at index 9, the
            // value starts at 16 (past `title="`) and runs up to the next `",` searched after it.
            // The check needs at least two characters in between.
            val zadnjiIndex = imeIzvodjaImePesme.indexOf("\",", prviIndex + 1, false)

            if (prviIndex >= 0 && zadnjiIndex > prviIndex + 8) {
                imePesme = imeIzvodjaImePesme.subSequence(prviIndex + 7, zadnjiIndex).toString().trim()

                // Titles shorter than 4 characters after trimming fall back to the generic
                // live-radio text, as do a missing "title=" and empty metadata.
                if (imePesme.length < 4) imePesme = Singletons.translations().get("slusate_radio_uzivo")

            } else {
                imePesme = Singletons.translations().get("slusate_radio_uzivo")
            }
        } else {
            imePesme = Singletons.translations().get("slusate_radio_uzivo")
        }

        updateMediaMetadata(stationName, imePesme)
        ViewModels.player().songTitle.f(imePesme)
        updateNotification(stationName, imePesme, "play")
    }

    val httpClient = tb.v_2(tb.u_2())

    fun switchPlayer(switchToPlayer: g2_2) {
        // Switching to the player already in use is a no-op. Otherwise the old player is stopped
        // before the new one takes over.
        if (player == switchToPlayer)
            return
        player?.stop()
        (player as g_2?)?.p()
        player = switchToPlayer
        (player as g_2).p()
        // A new session and connector are built on every switch. updateMediaMetadata and onDestroy
        // depend on this session existing.
        mediaSession = v_2(applicationContext)
        mediaSessionConnector = c_2(mediaSession)

        // Povezivanje novog plejera sa konektorom medija sesije
        val connector = mediaSessionConnector
        val newPlayer = player
        q6.e_2.f(newPlayer == null || newPlayer.A() == connector.b)
        val oldPlayer = connector.i
        val connectorListener = connector.c
        // The connector listener is detached from the old player before it is attached to the new
        // one, so it never receives events from both.
        oldPlayer?.u(connectorListener)
        connector.i = newPlayer
        newPlayer?.x(connectorListener)
        connector.c()
        connector.b()

        // The value is only rewritten, and c() only called again, when it differs, which avoids a
        // redundant refresh.
        if (mediaSessionConnector.j != 519L) {
            mediaSessionConnector.j = 519L
            mediaSessionConnector.c()
        }
        mediaSession.P(true)
        mediaSession.R(w_2(1, this), null)
        // castPlayer stays uninitialized when cast setup is skipped or fails. Reading it unchecked
        // would throw UninitializedPropertyAccessException.
        if (::castPlayer.isInitialized){
            if (player == castPlayer){
                e7.a_2.J(z8.b_2.a(pb.p_2.a), z2.s_2(this@ServisPlayer, null))
            }
            else{
                // Any player other than castPlayer restarts the current station from the stored
                // name and URL.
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

        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, stationName)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, Singletons.translations().get("slusate_radio_uzivo"))

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = a0.p_2(this@ServisPlayer, channelId)

        notChannelP.r.icon = R.drawable.ic_radio_notifikacija
        notChannelP.i = -1
        notChannelP.o = remoteViews
        notChannelP.d(s_2())
        notChannelP.n = 1

        notChannelP.g = mainIntent
        val myNotification = notChannelP.a()

        // Id 5 is shared with updateNotification, so its notify and cancel calls replace or remove
        // this same foreground notification.
        startForeground(5, myNotification)

        onlineTimer = OnlineCountTimer(this)

        isPlaying = false

        mediaArtwork = BitmapFactory.decodeResource(resources, R.drawable.notif_logo)

        ViewModels.player().setPlaying(true)
        ViewModels.player().songTitle.f(Singletons.translations().get("ucitavam_radio"))
        updateMediaMetadata(stationName, Singletons.translations().get("ucitavam_radio"))

        // Inicijalizacija ExoPlayera
        val exoPlayerBuilder = p3.v_2(this@ServisPlayer)
        q6.e_2.j(!exoPlayerBuilder.t)
        exoPlayerBuilder.t = true
        exoPlayer = i0_2(exoPlayerBuilder)
        dataSourceFactory = u_2(this, o_2(this))

        val audioAttributes = f_2(2, 0, 1, 1, 0)

        // Postavljanje audio atributa uz upravljanje audio fokusom
        exoPlayer.c0()
        // Y becomes true only at the end of the release in onDestroy. The attribute and focus
        // setup is skipped for a released player.
        if (!exoPlayer.Y) {
            val sameAttributes = r5.h0_2.a(exoPlayer.T, audioAttributes)
            val playerListeners = exoPlayer.l
            // Attributes are stored and listeners are notified only when they differ from the
            // current ones. Focus handling below runs either way.
            if (!sameAttributes) {
                exoPlayer.T = audioAttributes
                exoPlayer.T(1, audioAttributes, 3)
                val streamType = r5.h0_2.B(1)
                exoPlayer.A.b(streamType)
                playerListeners.j(20, o0.b_2(10, audioAttributes))
            }
            val audioFocusManager = exoPlayer.z
            audioFocusManager.c(audioAttributes)
            exoPlayer.h.a(audioAttributes)
            val playWhenReady = exoPlayer.m()
            val focusCommand = audioFocusManager.e(exoPlayer.F(), playWhenReady)
            exoPlayer.Z(focusCommand, if (playWhenReady && focusCommand != 1) 2 else 1, playWhenReady)
            playerListeners.g()
        }

        // Registers this service as listener, which is how g, L, w and Q get called.
        exoPlayer.l.a(this@ServisPlayer)

        // Cast player
        try {
            // If creating the cast context throws, exoPlayer is selected at once. On success no
            // player is chosen here.
            val castPlayerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
            val castContext = p6.b_2.b(applicationContext, castPlayerExecutor)
            val callback = n_2(1, u0.s_2(4, this@ServisPlayer))
            castContext.b(j_2.a,callback)
            castContext.a(j_2.a, o0.b_2(1, this@ServisPlayer))
        }catch (e: Exception){
            switchPlayer(exoPlayer)
        }

        //  PowerManager za aktivaciju Wake Locka kako se ne bi ugasio CPU kada ugasimo ekran
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerServiceLock::lock")
        // The 24-hour timeout releases the CPU lock even if onDestroy is never reached.
        wakeLock.acquire(24 * 60 * 60 * 1000L)

        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // Each receiver registered here is unregistered in onDestroy. The pairs must stay matched,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(noisyReceiver, intentFilter)

        val intentFilterTimeTick = IntentFilter(Intent.ACTION_TIME_TICK)
        registerReceiver(timeTickReceiver, intentFilterTimeTick)

        externalReceiver = a0_2(6, this)

        val externalFilter = IntentFilter()
        // These package-prefixed actions are the ones the notification buttons in
        // updateNotification broadcast.
        externalFilter.addAction(packageName + ".changeStation")
        externalFilter.addAction(packageName + ".stopService")

        h_2.d(this@ServisPlayer, externalReceiver, IntentFilter(externalFilter))
    }

    override fun onDestroy() {

        super.onDestroy()

        // Set before the player is stopped, so the resulting Q(false) does not post a "paused"
        // notification during teardown.
        destroyed = true

        // Release only when still held, since the timed lock may already have expired and
        // releasing an unheld lock throws.
        if(wakeLock.isHeld){
            wakeLock.release()
        }

        unregisterReceiver(noisyReceiver)
        unregisterReceiver(timeTickReceiver)
        unregisterReceiver(externalReceiver)

        onlineTimer.cancel()

        Globals.equalizer?.release()
        Globals.equalizer = null

        exoPlayer.stop()
        exoPlayer.f(false)

        // Oslobadjanje ExoPlayera
        val releasedPlayer = exoPlayer
        val releaseLog = StringBuilder("Release ")
            .append(Integer.toHexString(System.identityHashCode(releasedPlayer)))
            .append(" [ExoPlayerLib/2.18.7] [").append(r5.h0_2.e).append("] [")
        val registeredModules = synchronized(q0_2::class.java) { q0_2.b }
        r5.o_2.e("ExoPlayerImpl", releaseLog.append(registeredModules).append("]").toString())
        releasedPlayer.c0()
        if (r5.h0_2.a < 21) {
            val audioTrack = releasedPlayer.N
            if (audioTrack != null) {
                audioTrack.release()
                releasedPlayer.N = null
            }
        }
        releasedPlayer.y.h(false)
        val volumeManager: p2_2 = releasedPlayer.A
        val volumeReceiver = volumeManager.e
        if (volumeReceiver != null) {
            try {
                volumeManager.a.unregisterReceiver(volumeReceiver)
            } catch (e: RuntimeException) {
                r5.o_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e)
            }
            volumeManager.e = null
        }
        releasedPlayer.B.f(false)
        releasedPlayer.C.f(false)
        val audioFocusManager = releasedPlayer.z
        audioFocusManager.c = null
        audioFocusManager.a()
        val internalPlayer = releasedPlayer.k
        // Listeners get event 10 only when the internal player did not report itself released.
        val internalReleased = synchronized(internalPlayer) {
            if (internalPlayer.W || !internalPlayer.H.thread.isAlive) {
                true
            } else {
                internalPlayer.F.d(7)
                internalPlayer.f0(j0_2(0, internalPlayer), internalPlayer.S)
                internalPlayer.W
            }
        }
        if (!internalReleased) {
            releasedPlayer.l.m(10, v2.q_2(14))
        }
        releasedPlayer.l.k()
        releasedPlayer.i.a.removeCallbacksAndMessages(null)
        (releasedPlayer.t as t_2).b.R(releasedPlayer.r)
        var playbackInfo: z1_2 = releasedPlayer.b0.f(1)
        releasedPlayer.b0 = playbackInfo
        playbackInfo = playbackInfo.a(playbackInfo.b)
        releasedPlayer.b0 = playbackInfo
        playbackInfo.p = playbackInfo.r
        releasedPlayer.b0.q = 0L
        val analyticsCollector = releasedPlayer.r as q3.u_2
        val analyticsHandler = analyticsCollector.F
        q6.e_2.k(analyticsHandler)
        analyticsHandler.c(androidx.activity.d_2(11, analyticsCollector))
        val trackSelector = releasedPlayer.h as o5.p_2
        synchronized(trackSelector.c) {
            if (r5.h0_2.a >= 32) {
                val spatializerHelper: g0_2? = trackSelector.g
                if (spatializerHelper != null) {
                    val stateListener = spatializerHelper.d
                    if (stateListener != null && spatializerHelper.c != null) {
                        (spatializerHelper.b as Spatializer).removeOnSpatializerStateChangedListener(
                            stateListener as Spatializer.OnSpatializerStateChangedListener
                        )
                        (spatializerHelper.c as Handler).removeCallbacksAndMessages(null)
                        spatializerHelper.c = null
                        spatializerHelper.d = null
                    }
                }
            }
        }
        trackSelector.a = null
        trackSelector.b = null
        val surface = releasedPlayer.P
        if (surface != null) {
            surface.release()
            releasedPlayer.P = null
        }
        // Marks the player released, which the setup check on Y relies on.
        releasedPlayer.Y = true

        // Oslobadjanje Cast plejera
        try {
            if (::castPlayer.isInitialized) {
                castPlayer.stop()
                castPlayer.k = null
                castPlayer.f(false)
                val castContext = castPlayer.b
                y_2.d("Must be called from the main thread.")
                val sessionManager = castContext.c
                y_2.d("Must be called from the main thread.")
                val sessionListener = castPlayer.h
                if (sessionListener != null) {
                    try {
                        val sessionManagerProxy: aa_2 = sessionManager.a
                        val listenerWrapper = d0_2(sessionListener)
                        val parcel = sessionManagerProxy.l1()
                        com.google.android.gms.internal.cast.t_2.d(parcel, listenerWrapper)
                        sessionManagerProxy.A4(parcel, 3)
                    } catch (e: RemoteException) {
                        p6.h_2.c.a(
                            e,
                            "Unable to call %s on %s.",
                            "removeSessionManagerListener",
                            b0_2::class.java.simpleName
                        )
                    }
                }
                sessionManager.b(false)
            }
        } catch (e: Exception) {
            r6.i_2.k()
        }

        // The session only exists once switchPlayer has run at least once.
        if (::mediaSession.isInitialized) {
            mediaSession.P(false)
            mediaSession.N()
        }

        ViewModels.player().setPlaying(false)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        ensureNotificationChannel()

        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, stationName)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, Singletons.translations().get("slusate_radio_uzivo"))

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = a0.p_2(this@ServisPlayer, channelId)

        notChannelP.r.icon = R.drawable.ic_radio_notifikacija
        notChannelP.i = -1
        notChannelP.o = remoteViews
        notChannelP.d(s_2())
        notChannelP.n = 1

        notChannelP.g = mainIntent
        val myNotification = notChannelP.a()

        startForeground(5, myNotification)

        // The service is not recreated after the system kills it. Playback must be started again
        // from the app.
        return START_NOT_STICKY
    }

    fun ensureNotificationChannel() {
        // Channels exist only on API 26+. Creating one with an existing id again does not
        // duplicate it.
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
            channel.description = Singletons.translations().get("ukoliko_zabranite_notifikacije")
            channel.enableLights(true)

            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Playback stops when the app's task is removed from recents.
        stopSelf()
    }

    fun playStation(imeRadioStanice: String, streamRadioStanice: String, pustiStanicu: Boolean){
        stationName = imeRadioStanice
        streamUrl = streamRadioStanice

        // Timer and flag are reset before the new stream, so the first Q(true) of that stream
        // shows the generic title again.
        onlineTimer.cancel()
        isPlaying = false

        if (pustiStanicu) {
            player?.f(false)
            player?.stop()
            (player as g_2?)?.p()

            ViewModels.player().songTitle.f(Singletons.translations().get("ucitavam_radio"))
            updateMediaMetadata(stationName, Singletons.translations().get("ucitavam_radio"))
            updateNotification(stationName, Singletons.translations().get("slusate_radio_uzivo"), "play")

            // With the equalizer enabled, volume starts at 0. Q sets it back to 1 only when the
            // equalizer is disabled.
            if (Singletons.equalizerSettings().isEnabled())
            exoPlayer.W(0F)

            if(player == exoPlayer) {
                val mediaSource = getMediaSource(streamRadioStanice, dataSourceFactory)
                exoPlayer.c0()
                val mediaSources = Collections.singletonList(mediaSource)
                exoPlayer.c0()
                exoPlayer.U(mediaSources)

                //uzimanje audio sesije od ExoPlayer-a
                if(Globals.equalizer == null){
                    exoPlayer.c0()
                    val audioSessionId = exoPlayer.S

                    Globals.equalizer?.release()
                    try {
                        // Creation failure leaves the equalizer null, and band levels are then
                        // skipped.
                        Globals.equalizer = Equalizer(0, audioSessionId)
                    } catch (e: Exception) {
                        Globals.equalizer = null
                    }
                    if (Globals.equalizer != null) {
                        if (Singletons.equalizerSettings().isEnabled()) {
                            Globals.equalizer?.enabled = false
                            val json = Singletons.equalizerSettings().bandLevels()
                            for (i in 0 until Globals.equalizer?.numberOfBands!!) {
                                if (json.has(i.toString())) {
                                    val level = json.getString(i.toString()).toInt()
                                    // Stored levels are offsets from the lowest band level. A
                                    // stored 1500 with a range minimum of -1500 mB sets 0 mB.
                                    // Bands with no stored key keep their current level.
                                    Globals.equalizer?.setBandLevel(i.toShort(), (level + Globals.equalizer?.bandLevelRange?.get(0)!!).toShort())
                                }
                            }
                        }
                    }

                }
            }

            else {
                // Non-exoPlayer loading runs in a coroutine. Play is started below only for
                // exoPlayer.
                e7.a_2.J(z8.b_2.a(pb.p_2.a), z2.t_2(streamRadioStanice, this@ServisPlayer, null))
            }

            if (player == exoPlayer)  {
                player?.b()
                player?.f(true) // This is the actual play command. Don't forget this!
                ViewModels.player().setPlaying(true)
            }
        }

        else {
            updateMediaMetadata(stationName, Singletons.translations().get("pauza"))
            Globals.equalizer?.release()
            Globals.equalizer = null
            player?.stop()
            player?.f(false)
            ViewModels.player().setPlaying(false)
            ViewModels.player().songTitle.f(Singletons.translations().get("pauza"))

            updateNotification(stationName, Singletons.translations().get("pauza"), "stop")
        }
    }

    // HLS izvor za .m3u8 adrese, u ostalim slucajevima progresivni izvor
    private fun getMediaSource(streamUrl: String, dataSourceFactory: u_2): t4.a_2 =
        if (streamUrl.contains(".m3u8", true)) {
            val mediaItemBuilder = n7.c_2()
            mediaItemBuilder.b = Uri.parse(streamUrl)
            HlsMediaSource.Factory(dataSourceFactory).b(mediaItemBuilder.a())
        } else {
            val extractorsFactory = w3.l_2()
            val extractorFactory = o0.b_2(24, extractorsFactory)
            val drmLock = Any()
            val loadErrorPolicy = k_2()
            val mediaItemBuilder = n7.c_2()
            mediaItemBuilder.b = Uri.parse(streamUrl)
            val mediaItem: h1_2 = mediaItemBuilder.a()
            val drmConfiguration: z0_2? = mediaItem.z.c
            val drmSessionManager: t3.u_2
            // A DRM session manager is built only for items with DRM configuration on API 18+.
            // Otherwise the default from t3.u_2 is used.
            if (drmConfiguration != null && r5.h0_2.a >= 18) {
                drmSessionManager = synchronized(drmLock) {
                    val sessionManager: t3.i_2? = if (!r5.h0_2.a(drmConfiguration, null)) {
                        t3.j_2.a(drmConfiguration)
                    } else {
                        null
                    }
                    sessionManager!!
                }
            } else {
                drmSessionManager = t3.u_2.a
            }
            s0_2(mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576)
        }

    override fun L(tracks: w2_2) {

        var metaIndexId = -1

        for (groupIndex in 0 until tracks.a().size) {

            val group = tracks.a()[groupIndex]
            for (trackIndex in 0 until group.a().y) {

                val metadata = group.a().a(trackIndex).H
                if (metadata != null) {
                    for (entryIndex in 0 until metadata.c()) {

                        val entry = metadata.a(entryIndex)
                        if (entry is n4.b_2) {

                            // If several entries match, the last one wins.
                            metaIndexId = entry.y
                        }
                    }
                }
            }
        }
        // Ids of zero or below, and no match at all, are reported as 0.
        if (metaIndexId > 0){
            ViewModels.player().setMetadataId(metaIndexId)
        }
        else{
            ViewModels.player().setMetadataId(0)
        }
    }

    override fun w(error: p3.r_2) {

        ViewModels.player().setPlaying(false)
        ViewModels.player().songTitle.f(Singletons.translations().get("radio_stanica_trenutno_ne_emituje"))

        updateMediaMetadata(stationName, Singletons.translations().get("radio_stanica_trenutno_ne_emituje"))
        updateNotification(stationName, Singletons.translations().get("radio_stanica_trenutno_ne_emituje"), "stop")
        // Consecutive errors accumulate until the next Q(true) resets the count to 0.
        Globals.errorCount++
        ViewModels.player().errorCount.f(Globals.errorCount)
    }

    override fun Q(playing: Boolean) {
        ViewModels.player().setPlaying(playing)
        // The generic title is shown only on a switch to playing before any metadata has set
        // isPlaying.
        if (playing && !isPlaying) {

            ViewModels.player().songTitle.f(Singletons.translations().get("slusate_radio_uzivo"))
            updateMediaMetadata(stationName, Singletons.translations().get("slusate_radio_uzivo"))
            updateNotification(stationName, Singletons.translations().get("slusate_radio_uzivo"), "play")
        }
        if (playing){
            Globals.errorCount = 0
            onlineTimer.start()
            e7.a_2.J(z8.b_2.a(pb.p_2.a), q_2(2, null))

            if (!Singletons.equalizerSettings().isEnabled()) exoPlayer.W(1F)
            else e7.a_2.J(z8.b_2.a(pb.p_2.a), r_2(this@ServisPlayer, null))
        }
        else{
            // No notification update while the service is being destroyed.
            if(!destroyed)
                updateNotification(stationName, Singletons.translations().get("pauza"), "stop")
            onlineTimer.cancel()

            isPlaying = false

            ViewModels.player().songTitle.f(Singletons.translations().get("pauza"))
            updateMediaMetadata(stationName, Singletons.translations().get("pauza"))
        }
    }

    val noisyReceiver = PlayerReceiver(0)

    val timeTickReceiver = PlayerReceiver(1)

    fun updateNotification(imeRadio: String, imePesme: String, playPause: String){

        val remoteViews = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            RemoteViews(packageName, R.layout.notifikacija_and_devet)
        } else {
            RemoteViews(packageName, R.layout.notifikacija_and_dvanaest)
        }

        remoteViews.setTextViewText(R.id.txtNotifikacijaImeRadija, imeRadio)
        remoteViews.setTextViewText(R.id.txtNotifikacijaImePesme, imePesme)

        remoteViews.setImageViewResource(R.id.imgNotifikacijaUgasi, R.drawable.noti_close_icon)

        // In the "play" state the button shows the pause icon and sends "stop"; otherwise it shows
        // the play icon and sends "play". Both reuse request code 0 with FLAG_UPDATE_CURRENT, so
        // the extras of the one pending broadcast are replaced rather than a second one created.
        if (playPause == "play"){
            remoteViews.setImageViewResource(R.id.imgNotifikacijaPauzaPlay, R.drawable.noti_pause_icon)
            remoteViews.setContentDescription(R.id.imgNotifikacijaPauzaPlay, Singletons.translations().get("pauza_dugme_pauziraj_slusanje_radio_stanice"))

            val i1 = Intent()
            i1.run {
                action = this@ServisPlayer.packageName + ".changeStation"
                putExtra("nameRadioStation", SelectedStation.name)
                putExtra("streamRadioStation", SelectedStation.stream)
                putExtra("playRadioStation", "stop")
            }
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
            remoteViews.setContentDescription(R.id.imgNotifikacijaPauzaPlay, "play_dugme_slusaj_radio_stanicu")

            val i1 = Intent()
            i1.run {
                action = this@ServisPlayer.packageName + ".changeStation"
                putExtra("nameRadioStation", SelectedStation.name)
                putExtra("streamRadioStation", SelectedStation.stream)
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
        // This broadcast also uses request code 0 but a different action, so it stays a separate
        // PendingIntent from the play/stop one.
        val pendingIntent2 = PendingIntent.getBroadcast(this@ServisPlayer, 0, i2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.imgNotifikacijaUgasi, pendingIntent2)

        remoteViews.setImageViewResource(R.id.imgNotifikacijaLogo, R.drawable.notif_logo)

        val mainIntent = PendingIntent.getActivity(
            this@ServisPlayer,
            0,
            Intent(this@ServisPlayer, GlavniActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notChannelP = a0.p_2(this@ServisPlayer, channelId)

        notChannelP.r.icon = R.drawable.ic_radio_notifikacija
        notChannelP.i = -1
        notChannelP.o = remoteViews
        notChannelP.d(s_2())
        notChannelP.n = 1

        notChannelP.g = mainIntent
        val myNotification = notChannelP.a()
        // Without POST_NOTIFICATIONS granted, nothing is posted and the existing notification
        // keeps its old text and buttons.
        if (h_2.a(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Prikaz notifikacije, preko side channel-a ako notifikacija to zahteva
        val appContext = applicationContext
        val notificationManagerCompat = m0_2(appContext)
        val extras = myNotification.extras
        // When the notification asks for the side channel, it is handed to the side-channel
        // handler and the normal notification with id 5 is cancelled. Otherwise it is posted
        // directly under id 5.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            val notifyTask = a0.i0_2(appContext.packageName, myNotification)
            synchronized(m0_2.e) {
                if (m0_2.f == null) {
                    m0_2.f = l0_2(appContext.applicationContext)
                }
                m0_2.f.z.obtainMessage(0, notifyTask).sendToTarget()
            }
            notificationManagerCompat.a.cancel(null, 5)
        } else {
            notificationManagerCompat.a.notify(null, 5, myNotification)
        }
    }

    fun updateMediaMetadata(imeRadio: String, imePesme: String){

        // Metadata updates are dropped until switchPlayer has created the session.
        if (::mediaSession.isInitialized) {
            val metadataBuilder = s2.f_2(1)
            metadataBuilder.C(
                imePesme,
                "android.media.metadata.TITLE"
            )
            metadataBuilder.C(
                imeRadio,
                "android.media.metadata.ARTIST"
            )

            metadataBuilder.y(
                "android.media.metadata.ALBUM_ART",
                mediaArtwork
            )

            mediaSession.S(MediaMetadataCompat(metadataBuilder.z as Bundle))
        }
    }
}
