/*
 * Starts MainActivity under Robolectric against a local StationServer that serves a temporary copy
 * of the stations JSON, and checks downloading, importing, the refresh rules, the stored latest
 * version and the copying of translate.db. setUp points stationsUrlKey at the server. Tests
 * rewrite the served file and clear lastUpdateKey to force a fresh download. start() builds the
 * activity and polls for the screen it opens next, with real sleeps between looper passes because
 * the download runs off the main thread.
 */
package com.solvaro

import android.content.Intent
import android.database.DatabaseUtils
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import core.AppServices
import core.AppState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StationServer
import java.io.File

/** MainActivity as Android starts it, against the stand-in station server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A temporary copy, so tests can rewrite the served JSON without touching the shared file.
     */
    private lateinit var json: File
    private lateinit var server: StationServer
    private val prefs get() = AppServices.prefs()

    @Before
    fun setUp() {
        // These static values carry over between tests, so each test starts from the same flag and
        // an empty status.
        AppState.startupAllowed = true
        AppState.statusText = ""
        json = File.createTempFile("stations", ".json")
        File("stubs/local/stations.json").copyTo(json, overwrite = true)
        server = StationServer(json)
        prefs.preferences.edit().putString(prefs.stationsUrlKey, server.url()).apply()
    }

    @After
    fun tearDown() {
        server.close()
        json.delete()
    }

    /** Starts MainActivity and waits (bounded) for the screen it opens next. */
    private fun start(): Intent {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 200 rounds of 50 ms sleeps cap the wait at about 10 s of real time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no next screen opened")
    }

    private fun count(table: String) = DatabaseUtils.queryNumEntries(AppServices.database().readableDatabase, table)

    /**
     * Edits the served file's tsettings object in place, then clears lastUpdateKey so that the
     * next start downloads it.
     */
    private fun serveSettings(change: JsonObject.() -> Unit) {
        val root = JsonParser.parseString(json.readText()).asJsonObject
        root.getAsJsonObject("tsettings").change()
        json.writeText(root.toString())
        prefs.preferences.edit().putLong(prefs.lastUpdateKey, 0L).apply()
    }

    private fun latestVersion() = prefs.preferences.getLong(prefs.latestVersionKey, 0L)

    @Test
    fun freshStartDownloadsAndImportsThenSecondStartWithin72hSkipsDownload() {
        val next = start()
        assertEquals(SubscriptionActivity::class.java.name, next.component?.className)
        assertEquals(1, server.downloads())
        assertEquals("Se descarcă posturile de radio...", AppState.statusText)
        // The import fills five stations, two states, two genres and five station links.
        assertEquals(listOf(5L, 2L, 2L, 5L), listOf("tstations", "tstates", "tgenres", "tconnect").map(::count))
        // An atime of 10 lies within 3..99, so it is stored as it is.
        assertEquals(10, prefs.preferences.getInt(prefs.atimeKey, 0))
        assertEquals(251L, latestVersion())

        // A second start within the interval doesn't download, so the count stays at 1 and the
        // status shows loading instead.
        val again = start()
        assertEquals(SubscriptionActivity::class.java.name, again.component?.className)
        assertEquals(1, server.downloads())
        assertEquals("Se încarcă posturile de radio...", AppState.statusText)
    }

    @Test
    fun importRules() {
        start()
        // Bad JSON: the old rows stay and the next screen still opens.
        json.writeText("{ \"tstations\": [ broken")
        prefs.preferences.edit().putLong(prefs.lastUpdateKey, 0L).apply()
        assertEquals(SubscriptionActivity::class.java.name, start().component?.className)
        assertEquals(2, server.downloads())
        assertEquals(5L, count("tstations"))

        // atime outside 3..99 stores 20; apvs under 100 leaves the stored version.
        File("stubs/local/stations.json").copyTo(json, overwrite = true)
        // An atime of 100 is outside 3..99, so 20 is stored; an apvs of 99 is below 100, so the
        // stored 251 stays.
        serveSettings { addProperty("atime", 100); addProperty("apvs", 99) }
        start()
        assertEquals(3, server.downloads())
        assertEquals(20, prefs.preferences.getInt(prefs.atimeKey, 0))
        assertEquals(251L, latestVersion())
    }

    @Test
    fun failedDownloadStillOpensNextScreen() {
        // With the server closed, the download fails.
        server.close()
        // With a plan chosen the next screen is the main screen.
        prefs.preferences.edit().putLong(prefs.subscriptionKey, 1L).apply()
        assertEquals(GlavniActivity::class.java.name, start().component?.className)
        assertEquals(0L, count("tstations"))
        // lastUpdateKey stays at 0 after the failed download, so the next start tries again.
        assertEquals(0L, prefs.preferences.getLong(prefs.lastUpdateKey, 0L))
    }

    @Test
    fun translateDbCopiedAgainWhenVersionChanges() {
        val context = RuntimeEnvironment.getApplication()
        val asset = context.assets.open("translate.db").use { it.readBytes() }
        start()
        val copy = context.getDatabasePath("translate.db")
        assertArrayEquals(asset, copy.readBytes())
        assertEquals(251L, prefs.preferences.getLong(prefs.translationsVersionKey, 0L))

        // The open translations database is closed before its file is overwritten.
        AppServices.translations().close()
        copy.writeText("an older translate.db")
        // A stored version of 250 differs from the current one, so the next start copies
        // translate.db again and stores 251.
        prefs.preferences.edit().putLong(prefs.translationsVersionKey, 250L).apply()
        start()
        assertArrayEquals(asset, copy.readBytes())
        assertEquals(251L, prefs.preferences.getLong(prefs.translationsVersionKey, 0L))
    }
}
