/*
 * Drives the main station screen (GlavniActivity) under Robolectric and checks its tabs, city and
 * genre lists, search, station taps, back-key layers, volume bar, update prompt, menu and info
 * screen. setUp loads station rows from a local JSON file into the app database, marks one
 * favourite, stores a subscription value and resets the static AppState, CurrentStation and
 * StateHub objects, because these outlive a single test. Each test builds the activity with
 * start(), then moves through it by selecting tab pages and tapping rows. idle() runs after every
 * step so that posted work and LiveData updates have landed before the asserts read views. rows()
 * forces a measure and layout, since a RecyclerView creates its child views only when laid out.
 */
package com.solvaro

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.solvaro.ostalo.ServisPlayer
import core.AppServices
import core.AppState
import core.CurrentStation
import net.soltanex.radio.romania.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import pages.StationStore
import state.StateHub
import stubs.StreamServer
import ui.QueryListener
import java.io.File
import java.time.Duration

/** The main screen on the stand-in stations, its search, menu and info screen. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * This is a getter, so each use reads the application of the running test rather than one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppServices.prefs()

    /**
     * Runs before every test; each test relies on the seeded tables, the favourite row and the
     * cleared singletons.
     */
    @Before
    fun setUp() {
        // The stand-in stations, as the start imports them, and one favourite.
        val root = JSONObject(File("stubs/local/stations.json").readText())
        // Each of the four tables holds an array of row objects in the JSON root. A row's keys
        // become column names, and every value is stored in its string form, so numbers go in as
        // text.
        val db = AppServices.database().writableDatabase
        for (table in listOf("tstations", "tstates", "tgenres", "tconnect")) {
            val rows = root.getJSONArray(table)
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                db.insert(table, null, ContentValues().apply { row.keys().forEach { put(it, row.get(it).toString()) } })
            }
        }
        // Station id 2 becomes the one favourite, so the favourites tab (page 4) is expected to
        // list exactly one station.
        db.insert("tfavorites", null, ContentValues().apply { put("stationid", 2) })
        // The parent directory is created before the copy because getDatabasePath only names the
        // file and does not create the databases folder.
        app.assets.open("translate.db").use { it.copyTo(app.getDatabasePath("translate.db").apply { parentFile!!.mkdirs() }.outputStream()) }

        // A free plan (else onResume goes to the subscription screen); notifications allowed.
        prefs.preferences.edit().putLong(prefs.subscriptionKey, 1L).apply()
        // Grants notification permission, so the player's notification can be posted without a
        // permission prompt.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")

        // Static state from earlier tests.
        AppState.updateDialogShown = false
        // CurrentStation is static; without these resets, a station chosen in one test would still
        // be current in the next.
        CurrentStation.id = 0
        CurrentStation.name = ""
        CurrentStation.stream = ""
        // StateHub is a process-wide singleton. Clearing its LiveData values stops a new
        // activity's observers from reacting to playback or lists left over from an earlier test.
        StateHub.get().apply {
            stationName.value = ""
            streamTitle.value = ""
            isPlaying.value = false
            universalStations.value = emptyList()
            searchStations.value = emptyList()
        }
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards lets the
     * work those steps posted finish before the test looks at views.
     */
    private fun start(): GlavniActivity = Robolectric.buildActivity(GlavniActivity::class.java).setup().get().also { idle() }

    /**
     * Runs every task queued on the main looper up to the current clock time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rows a list shows once laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Lays the list out at an exact 720 by 2000 pixels. Rows that don't fit in that height are
        // never created, so they would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2000)
        return (0 until list.childCount).map(list::getChildAt)
    }

    /**
     * Station rows hold a stationName view. City and genre rows are plain TextViews, so when the
     * lookup returns null the row itself is read.
     */
    private fun text(row: View) = (row.findViewById(R.id.stationName) ?: row as TextView).text.toString()

    private fun names(list: RecyclerView) = rows(list).map(::text)

    /**
     * Selecting the tab drives the ViewPager2, and the assert confirms the page moved before it is
     * read. The page's fragment is found by the tag "f" plus its position, the tag
     * FragmentStateAdapter gives its fragments.
     */
    private fun page(activity: GlavniActivity, tab: Int): RecyclerView {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        idle()
        assertEquals(tab, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        return activity.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView() as RecyclerView
    }

    /**
     * first() throws if no laid-out row shows the name, so a missing station fails the test at the
     * tap.
     */
    private fun tap(list: RecyclerView, name: String) {
        rows(list).first { text(it) == name }.performClick()
        idle()
    }

    @Test
    fun tabsListTheirRowsAndCityOrGenreOpensItsStations() {
        val activity = start()
        val universal = activity.findViewById<RecyclerView>(R.id.rvUniverzalna)
        val panel = activity.findViewById<View>(R.id.searchResultsPanel)

        assertEquals(listOf("Bucovina Rock", "Dunărea FM", "Litoral Hituri", "Radio Carpați", "Someș Rock Live"), names(page(activity, 0)))
        assertEquals(listOf("Dunărea FM"), names(page(activity, 4)))
        assertEquals(emptyList<String>(), names(page(activity, 3)))

        val cities = page(activity, 1)
        assertEquals(listOf("București", "Cluj-Napoca"), names(cities))
        // The results panel starts invisible. A city tap makes it visible and fills rvUniverzalna
        // with that city's stations, here the two rock stations in Cluj-Napoca.
        assertEquals(View.INVISIBLE, panel.visibility)
        tap(cities, "Cluj-Napoca")
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(listOf("Bucovina Rock", "Someș Rock Live"), names(universal))

        val genres = page(activity, 2)
        assertEquals(listOf("Pop", "Rock"), names(genres))
        // A genre tap reuses the same results list, which is then replaced with the three Pop
        // stations.
        tap(genres, "Pop")
        assertEquals(listOf("Dunărea FM", "Litoral Hituri", "Radio Carpați"), names(universal))
    }

    @Test
    fun stationTapPlaysItRecordsItAndSharesIt() {
        val activity = start()
        // Clears the started-service record, so the next entry is the one this tap sends.
        shadowOf(app).clearStartedServices()
        tap(page(activity, 0), "Radio Carpați")

        assertEquals("Radio Carpați", activity.findViewById<TextView>(R.id.title).text.toString())
        val service = shadowOf(app).nextStartedService
        assertEquals(ServisPlayer::class.java.name, service.component!!.className)
        // The tap starts ServisPlayer and passes the station's stream URL from the seeded rows
        // under the extra "streamRadioStation".
        assertEquals("http://127.0.0.1:18001/carpati.wav", service.getStringExtra("streamRadioStation"))
        // The tap also fills CurrentStation's city, genre and country from the joined tables.
        assertEquals(listOf("București", "Pop", "România"), listOf(CurrentStation.city, CurrentStation.genre, CurrentStation.country))

        // A station from a city's list plays too; the recent page lists both, newest first.
        tap(page(activity, 1), "Cluj-Napoca")
        // Moves the clock on one second, so the second play is recorded later than the first and
        // the newest-first order on the recent page can be checked.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        tap(activity.findViewById(R.id.rvUniverzalna), "Bucovina Rock")
        assertEquals("Bucovina Rock", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Bucovina Rock", "Radio Carpați"), names(page(activity, 3)))

        // Sharing opens an ACTION_CHOOSER whose wrapped intent carries the current station's name
        // as EXTRA_TEXT.
        activity.findViewById<View>(R.id.shareButton).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Bucovina Rock", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun chosenStationPlaysStandInStreamAndPauseButtonPausesIt() {
        // The stream server is opened before the activity and closed in the finally block, even if
        // the wait times out.
        val server = StreamServer(StreamServer.DEFAULT_PORT, "Artist - Song")
        val activity = start()
        shadowOf(app).clearStartedServices()
        tap(page(activity, 0), "Radio Carpați")
        // The service Android would start from the intent the tap sent.
        val controller = Robolectric.buildService(ServisPlayer::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val player = controller.get().exoPlayer
        val (play, pause) = listOf(R.id.playButton, R.id.pauseButton).map { activity.findViewById<View>(it) }
        try {
            // One task at a time (playback runs ahead of the test's audio sink and rebuffers), the clock moved on when idle.
            val looper = shadowOf(Looper.getMainLooper())
            // Each idle round sleeps 25 ms of real time, for the server and player threads, and
            // moves the clock 20 ms. Capping at 400 rounds ends the wait after about 10 s of real
            // sleep.
            var rounds = 0
            while (!player.isPlaying) {
                if (!looper.isIdle) looper.runOneTask()
                else { assertTrue("timed out waiting for the stream", ++rounds < 400); Thread.sleep(25); ShadowSystemClock.advanceBy(Duration.ofMillis(20)) }
            }
            // While playing, the hub reports true, the play button is hidden and the pause button
            // is shown.
            assertEquals(listOf(true, View.INVISIBLE, View.VISIBLE), listOf(StateHub.get().isPlaying.value, play.visibility, pause.visibility))

            // isPlayerServiceRunning asks ActivityManager, whose shadow lists only the services a test gives it.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, ServisPlayer::class.java) }))
            // The pause button reaches the player only through the service check above; afterwards
            // playWhenReady is false and the two buttons swap back.
            pause.performClick()
            idle()
            assertFalse(player.playWhenReady)
            assertEquals(listOf(false, View.VISIBLE, View.INVISIBLE), listOf(StateHub.get().isPlaying.value, play.visibility, pause.visibility))
        } finally {
            // Destroys the service, releasing its player before the server it reads from is
            // closed.
            controller.destroy()
            server.close()
        }
    }

    @Test
    fun stationChosenThroughHubPlaysOnceNotAgainWhenScreenIsRecreated() {
        // The controller is kept so the same activity can be recreated later.
        val controller = Robolectric.buildActivity(GlavniActivity::class.java).setup()
        idle()
        shadowOf(app).clearStartedServices()
        // Playback starts from the hub's selectedStation, with no tap: CurrentStation takes the
        // name and a ServisPlayer start is recorded.
        StateHub.get().selectedStation.value = StationStore.all().first { it.name == "Dunărea FM" }
        idle()
        assertEquals("Dunărea FM", CurrentStation.name)
        assertEquals(ServisPlayer::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The user stops it, then turns the phone: the new screen starts nothing.
        controller.get().findViewById<View>(R.id.backButton).performClick()
        shadowOf(app).clearStartedServices()
        // recreate() destroys the activity and builds a new one while selectedStation still holds
        // the station. The new screen must not start it again, which the empty started-service
        // record proves.
        controller.recreate()
        idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun searchFindsByPartOfNameAndEmptyQueryListsNone() {
        val activity = start()
        activity.findViewById<View>(R.id.searchButton).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.searchPanel).visibility)

        val results = activity.findViewById<RecyclerView>(R.id.rvPretraga)
        // "ROCK" in capitals matches both names that contain "Rock", so matching ignores case and
        // works on part of a name; true submits the query.
        activity.findViewById<SearchView>(R.id.searchView).setQuery("ROCK", true)
        idle()
        assertEquals(listOf("Bucovina Rock", "Someș Rock Live"), names(results))

        // A tap on a result plays it.
        tap(results, "Someș Rock Live")
        assertEquals("Someș Rock Live", CurrentStation.name)

        activity.findViewById<SearchView>(R.id.searchView).setQuery("", true)
        // A QueryListener bound to the activity is also called directly with empty text, and the
        // result list must then be empty.
        QueryListener(activity).onQueryTextSubmit("")
        idle()
        assertEquals(emptyList<String>(), names(results))
    }

    @Test
    fun backKeyClosesSearchThenListThenAsksAboutBackgroundPlay() {
        val activity = start()
        // A city tap opens the results list, so back has two layers to close, search first and
        // then the list, before it reaches the dialog.
        tap(page(activity, 1), "București")
        activity.findViewById<View>(R.id.searchButton).performClick()
        val search = activity.findViewById<View>(R.id.searchPanel)
        val list = activity.findViewById<View>(R.id.searchResultsPanel)
        // Calls onKeyDown directly; it returns true whenever the activity handles the key itself.
        val back = { activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }

        assertTrue(back())
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(search.visibility, list.visibility))
        assertTrue(back())
        assertEquals(View.INVISIBLE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewPager).visibility)

        // With the hub reporting playback, a third back doesn't just close the screen; it asks
        // whether playback should continue in the background.
        StateHub.get().isPlaying.value = true
        idle()
        assertTrue(back())
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Doriți ca postul de radio să rămână pornit în fundal?", shadowOf(dialog).message.toString())
        // The negative answer stops ServisPlayer and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(ServisPlayer::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun volumeBarSetsAndFollowsMusicVolume() {
        val activity = start()
        val audio = app.getSystemService(AudioManager::class.java)
        val bar = activity.findViewById<SeekBar>(R.id.volumeSeekBar)
        // The bar's range matches the music stream, so one step of the bar is one volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.max)

        // Setting progress in code changes the music volume, so the bar's listener also acts on
        // changes that don't come from the user.
        bar.progress = 3
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        // The volume-change broadcast makes the screen read the stream volume back into the bar,
        // here moving it from 3 to 7.
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        idle()
        assertEquals(7, bar.progress)
    }

    @Test
    fun updateDialogAppearsOnceForNewerVersion() {
        // A stored latest version of 251 shows no dialog, and 252 does; the prompt depends on how
        // the stored latest version compares with the app's own.
        prefs.preferences.edit().putLong(prefs.latestVersionKey, 251L).apply()
        start()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        prefs.preferences.edit().putLong(prefs.latestVersionKey, 252L).apply()
        start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Există o versiune nouă a aplicației. O actualizați?", shadowOf(dialog).message.toString())
        // Showing the prompt stores a last-check time above zero.
        assertTrue(prefs.preferences.getLong(prefs.lastUpdateCheckKey, 0L) > 0L)

        // Clears Robolectric's record of dialogs, so the check below sees only what the third
        // start shows.
        ShadowAlertDialog.reset()
        // Even with the check time cleared, the third start shows no dialog. setUp clears
        // AppState.updateDialogShown so each test gets its own single showing.
        prefs.preferences.edit().putLong(prefs.lastUpdateCheckKey, 0L).apply()
        start()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun menuOpensEqualizerAndProblemsAndInfoShowsStation() {
        val activity = start()
        // Robolectric records started activities instead of launching them, so the menu is built
        // by hand from the recorded intent.
        activity.findViewById<View>(R.id.menuButton).performClick()
        val menuIntent = shadowOf(activity).nextStartedActivity
        assertEquals(MeniActivity::class.java.name, menuIntent.component!!.className)

        val menu = Robolectric.buildActivity(MeniActivity::class.java, menuIntent).setup().get()
        val rows = listOf(R.id.equalizerRow, R.id.problemsRow).map { menu.findViewById<TextView>(it) }
        assertEquals(listOf("Egalizator", "Probleme frecvente"), rows.map { it.text.toString() })
        rows[0].performClick()
        assertEquals(EqualizerActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        rows[1].performClick()
        assertEquals(ProblemiActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        // Plays a station first, so CurrentStation holds its city, genre and country;
        // InfoActivity, built with no intent, shows those with their labels.
        tap(page(activity, 0), "Dunărea FM")
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals(listOf("Dunărea FM", "Oraș: București", "Gen: Pop", "Țara: România"),
            listOf(R.id.infoName, R.id.infoCity, R.id.infoGenre, R.id.infoCountry).map { info.findViewById<TextView>(it).text.toString() })
        // Opening the menu and the screens it leads to leaves the main screen running.
        assertFalse(activity.isFinishing)
    }
}
