/*
 * Runs ServisPlayer as the main screen starts it, against a local stream server, and checks the
 * playback state and ICY title on StateHub and on the notification, live HLS, error reporting,
 * pausing through broadcasts, cast session changes and equalizer restore. setUp opens the server
 * on its default port and resets the static counters and hub values; tearDown destroys the service
 * and closes the server, so each test has the port to itself. Each test calls start(url), then
 * waitFor() steps the main looper until a condition holds. The notification is read by inflating
 * its custom view, and its buttons are pressed by rebuilding the broadcasts their pending intents
 * hold.
 */
package com.solvaro

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.solvaro.ostalo.ServisPlayer
import core.AppServices
import core.AppState
import core.CurrentStation
import net.soltanex.radio.romania.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSystemClock
import radio.Globals
import state.StateHub
import stubs.StreamServer
import java.time.Duration

/** The player service as the main screen starts it, on the stand-in stream server. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val hub = StateHub.get()
    /**
     * The WAV stream that the seeded station "Radio Carpați" plays.
     */
    private val stream = "http://127.0.0.1:${StreamServer.DEFAULT_PORT}/carpati.wav"
    private lateinit var server: StreamServer
    /**
     * Nullable, so tearDown skips destroy when a test fails before start() has built the service.
     */
    private var controller: ServiceController<ServisPlayer>? = null

    @Before
    fun setUp() {
        server = StreamServer(StreamServer.DEFAULT_PORT, "Artist - Song")
        // The start copies translate.db from the assets; here it is put in place directly.
        val db = app.getDatabasePath("translate.db").apply { parentFile!!.mkdirs() }
        app.assets.open("translate.db").use { input -> db.outputStream().use { input.copyTo(it) } }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Resetting the error counter, equalizer and hub values to null keeps an error or title
        // from an earlier test from satisfying a waitFor at once, and lets asserts tell "never
        // set" apart from false.
        Globals.errorCount = 0
        AppState.equalizer = null
        listOf(hub.streamTitle, hub.isPlaying, hub.errorCount, hub.metadataId).forEach { it.value = null }
        // The name is passed to startPlayer and shown on the notification.
        CurrentStation.name = "Radio Carpați"
        CurrentStation.stream = stream
    }

    @After
    fun tearDown() {
        controller?.destroy()
        server.close()
    }

    /** startPlayer as the main screen calls it, then the service made from the intent it sent. */
    private fun start(url: String): ServisPlayer {
        // startPlayer only sends an intent. Robolectric records it without creating the service,
        // so the service is built from the recorded intent.
        ServisPlayer.startPlayer(app, CurrentStation.name, url)
        val intent = shadowOf(app).nextStartedService
        assertEquals(ServisPlayer::class.java.name, intent.component?.className)
        controller = Robolectric.buildService(ServisPlayer::class.java, intent).create().startCommand(0, 1)
        return controller!!.get()
    }

    /**
     * Runs the main looper's tasks one at a time until done, with short real sleeps and the clock
     * moved on by step between rounds. One task at a time, done sees each state the app passes
     * through: the test's audio sink takes PCM at once, so playback runs far ahead and rebuffers.
     */
    private fun waitFor(what: String, step: Long = 20, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // done is checked after each task as well as when the looper is idle, so a state that
        // lasts a single task is not missed. With the default step, 400 rounds let 8 s of clock
        // and 10 s of real sleep pass before the timeout.
        repeat(400) {
            while (!looper.isIdle) {
                looper.runOneTask()
                if (done()) return
            }
            if (done()) return
            Thread.sleep(25)
            ShadowSystemClock.advanceBy(Duration.ofMillis(step))
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** A text of the posted notification's custom view, applied as the system shows it. */
    private fun notificationText(id: Int): String {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Reads the notification posted under id 5 and inflates its custom contentView into a
        // throwaway FrameLayout so its TextViews can be read.
        val view = shadowOf(manager).getNotification(5).contentView.apply(app, FrameLayout(app))
        return view.findViewById<TextView>(id).text.toString()
    }

    /** A tap on a notification button: the broadcast its pending intent holds now (told apart by action). */
    private fun notificationButton(action: String): Intent = Intent(shadowOf(
        PendingIntent.getBroadcast(app, 0, Intent("${app.packageName}.$action"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
    ).savedIntent)

    /**
     * The changeStation button's "playRadioStation" extra is "stop" while the notification shows
     * the playing state.
     */
    private fun stopExtra() = notificationButton("changeStation").getStringExtra("playRadioStation")

    private fun mainScreen(play: String) {
        // The same broadcast the main screen sends for play and pause, with "play" or "pause" in
        // the extra.
        app.sendBroadcast(Intent("${app.packageName}.playStream").putExtra("playRadioStation", play))
        idle()
    }

    @Test
    fun playsStreamWithIcyTitleOnMainScreenAndNotification() {
        val service = start(stream)
        // Waits for both the player and the hub title, since the ICY title arrives separately from
        // the start of playback.
        waitFor("the song title") { service.exoPlayer.isPlaying && hub.streamTitle.value == "Artist - Song" }
        assertEquals(true, hub.isPlaying.value)
        // metadataId ends up equal to the server's ICY metadata interval.
        assertEquals(StreamServer.META_INTERVAL, hub.metadataId.value)
        assertEquals("Radio Carpați", notificationText(R.id.txtNotifikacijaImeRadija))
        assertEquals("Artist - Song", notificationText(R.id.txtNotifikacijaImePesme))
    }

    @Test
    fun playsLiveHlsStream() {
        val service = start("http://127.0.0.1:${StreamServer.DEFAULT_PORT}/live/playlist.m3u8")
        // Ends the wait on playback or on the first counted error, whichever comes first, so a
        // failure shows at the errorCount assert instead of as a timeout.
        waitFor("the HLS stream or an error") { service.exoPlayer.isPlaying || Globals.errorCount > 0 }
        assertEquals(true, hub.isPlaying.value)
        assertEquals(0, Globals.errorCount)
        assertTrue(service.exoPlayer.isCurrentMediaItemLive)
    }

    @Test
    fun failingStreamReportsOffAirAndCountsOneError() {
        start("http://127.0.0.1:${StreamServer.DEFAULT_PORT}/offline.mp3")
        // Steps of 200 ms let up to 80 s of clock pass over the 400 rounds while the failure is
        // reported.
        waitFor("the error", step = 200) { hub.errorCount.value != null }
        assertEquals(1, hub.errorCount.value)
        assertEquals(false, hub.isPlaying.value)
        // After a failure, the hub title and the notification both show the off-air message.
        assertEquals("Postul de radio nu emite în acest moment", hub.streamTitle.value)
        assertEquals("Postul de radio nu emite în acest moment", notificationText(R.id.txtNotifikacijaImePesme))
    }

    @Test
    fun pauseNotificationStopNoisyAudioAndClose() {
        // Each connection brings the ICY title once; waiting for it keeps it from landing after a pause.
        var titles = 0
        // observeForever calls the observer on every value set, so titles counts each time the ICY
        // title arrives.
        val titleCounter = Observer<String?> { if (it == "Artist - Song") titles++ }
        hub.streamTitle.observeForever(titleCounter)
        val service = start(stream)
        fun assertPaused() {
            assertFalse(service.exoPlayer.playWhenReady)
            assertEquals(false, hub.isPlaying.value)
            assertEquals("Pauză", hub.streamTitle.value)
            assertEquals("Pauză", notificationText(R.id.txtNotifikacijaImePesme))
        }
        try {
            waitFor("the song") { titles == 1 && service.exoPlayer.isPlaying }
            mainScreen("pause")
            assertPaused()

            mainScreen("play")
            // the notification in its playing state: its button sends stop
            waitFor("the song again") { titles == 2 && stopExtra() == "stop" }
            // Pressing the notification's button in the playing state pauses, the same as the main
            // screen's pause.
            app.sendBroadcast(notificationButton("changeStation"))
            idle()
            assertPaused()

            mainScreen("play")
            waitFor("the song again") { titles == 3 && service.exoPlayer.isPlaying }
            // The audio-becoming-noisy broadcast pauses playback like the other two paths.
            app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            idle()
            assertPaused()

            // The notification's close button makes the service stop itself.
            app.sendBroadcast(notificationButton("stopService"))
            idle()
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            // The hub is process-wide, so the observer is removed here or it would keep counting
            // in later tests.
            hub.streamTitle.removeObserver(titleCounter)
        }
    }

    @Test
    fun castSessionComingAndGoingLeavesOneActiveMediaSession() {
        val service = start(stream)
        val local = service.mediaSession
        // A CastPlayer is assigned directly and the session callbacks are called by hand, so no
        // cast device is needed.
        service.castPlayer = CastPlayer(null)
        service.onCastSessionAvailable()
        val cast = service.mediaSession
        // Switching to cast deactivates the local session and activates a new one, and losing cast
        // does the reverse, so exactly one session is active at any time.
        assertEquals(listOf(false, true), listOf(local.isActive, cast.isActive))
        service.onCastSessionUnavailable()
        assertEquals(listOf(false, true), listOf(cast.isActive, service.mediaSession.isActive))
    }

    @Test
    fun storedBandLevelsAreSetOnTheNewEqualizer() {
        val prefs = AppServices.prefs()
        // Band levels are stored as JSON keyed by band index, each value an offset above the
        // lowest level in the equalizer's range.
        prefs.preferences.edit().putBoolean(prefs.equalizerOnKey, true).putString(prefs.bandLevelsKey, """{"0":"600","2":"2300"}""").apply()
        try {
            start(stream)
            val equalizer = AppState.equalizer!!
            val lowest = equalizer.bandLevelRange[0]
            // A range starting at L gives band 0 the level L + 600 and band 2 the level L + 2300.
            assertEquals((lowest + 600).toShort(), equalizer.getBandLevel(0))
            assertEquals((lowest + 2300).toShort(), equalizer.getBandLevel(2))
        } finally {
            // The equalizer prefs are removed so that later tests start without them.
            prefs.preferences.edit().remove(prefs.equalizerOnKey).remove(prefs.bandLevelsKey).apply()
        }
    }
}
