/*
 * Drives the main screen of a radio player: station lists, search, the tabbed pager and a player
 * panel with play, pause, favourite, share, volume and mute. Station data arrives as LiveData in
 * the shared StateHub. Its observers copy lists into the two arrays held by the RecyclerView
 * adapters, and they update the titles and the play and pause buttons. A chosen station goes
 * through applyStation, which records it, sets the favourite icon and either broadcasts the change
 * to the running ServisPlayer service or restarts it. Subscription data in preferences decides
 * whether ads load, whether consent is requested, or whether the subscription screen replaces this
 * one on resume. onCreate must bind the views and set AppState.filesDirPath before the adapters
 * are built, and the volume receiver registered in onResume is removed in onPause.
 */
package com.solvaro

import adapters.AdapterEvents
import adapters.StationAdapter
import adapters.StationEvents
import adapters.StationPagerAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import billing.SubscriptionHelper
import com.solvaro.ostalo.ServisPlayer
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.tabs.TabLayout
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import core.AppServices
import core.AppState
import core.CurrentStation
import core.RadioStation
import core.VolumeReceiver
import databinding.ActivityGlavniBinding
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.soltanex.radio.romania.R
import player.ServiceControl
import state.StateHub
import ui.AdManager
import ui.QueryListener
import ui.TabSelectedListener

/**
 * The lint suppression covers the many notifyDataSetChanged calls, which redraw a whole list
 * whenever its backing array is refilled.
 */
@SuppressLint("NotifyDataSetChanged")
class GlavniActivity : AppCompatActivity(), AdapterEvents, StationEvents {

    /**
     * Set first thing in onCreate; every other member reads views through it, so nothing may touch
     * it before setContentView.
     */
    private lateinit var binding: ActivityGlavniBinding

    /**
     * Assigned only under the build-string check in onCreate, and onDestroy reads it only under
     * the same check, so the lateinit is never read unset.
     */
    private lateinit var subscription: SubscriptionHelper
    /**
     * Assigned only on API 33 and above inside requestNotificationPermission, which is why its
     * launch is guarded by the same version check.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    // Variables
    private var currentIndex = 0

    // Arrays
    private val universalItems = ArrayList<RadioStation>()
    /**
     * universalItems and searchResults are the very lists handed to the two StationAdapters, so
     * clearing or refilling them here changes what those adapters show once notified.
     */
    private val searchResults = ArrayList<RadioStation>()

    /**
     * One AdManager serves the banner, the interstitial and the consent result, so the consent
     * information set in onResume stays on this instance.
     */
    private val adManager = AdManager()
    private val initHelper = StateHub()
    private val radioController = ServiceControl()
    /**
     * Registered in onResume and unregistered in onPause, so it receives volume broadcasts only
     * while the screen is in front.
     */
    private val volumeReceiver = VolumeReceiver()

    // NotifyDataSetChanged
    override fun notifyAdapterChanged(radioStation: RadioStation, recyclerViewType: String) {
        // Every call applies the station, whatever the string. Only "rvUniverzalna" and
        // "rvPretraga", the same tags the adapters were built with in onCreate, also redraw a
        // list. Any other tag redraws nothing.
        applyStation(radioStation)

        when (recyclerViewType) {
            "rvUniverzalna" -> binding.rvUniverzalna.adapter?.notifyDataSetChanged()
            "rvPretraga" -> binding.rvPretraga.adapter?.notifyDataSetChanged()
        }
    }

    override fun onAdapterEvent(radioStation: RadioStation, recyclerViewType: String) {
        // Empty
    }

    // Override Configuration
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // The override configuration reaches the superclass only from API 26; on older versions it
        // is dropped and the activity keeps its normal configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    // Hide Keyboard
    internal fun View.hideKeyboard() {
        // An extension on any View; it hides the soft keyboard of whichever window holds this
        // view, using the view's own window token.
        val inputManager = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 asks for the keyboard to be hidden without any extra conditions.
        inputManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    // onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass must run first so the activity is set up before the view binding and
        // LiveData observers that follow.
        super.onCreate(savedInstanceState)

        binding = ActivityGlavniBinding.inflate(layoutInflater)
        // The binding root becomes the content view, so every binding reference below points at
        // views actually on screen.
        setContentView(binding.root)

        // Subscription
        if ("samsungBldRumunija".contains("playBldDebug") ||
            "samsungBldRumunija".contains("playBldSrbija") ||
            "samsungBldRumunija".contains("playBldBugarska") ||
            "samsungBldRumunija".contains("playBldRumunija") ||
            "samsungBldRumunija".contains("playBldCeska") ||
            "samsungBldRumunija".contains("playBldPoljska") ||
            "samsungBldRumunija".contains("playBldMadjarska") ) {
            // Both arguments are zero; the helper's scope and billing connector are released in
            // onDestroy under the same condition.
            subscription = SubscriptionHelper(0, 0)
        }

        // Init Ads
        if (AppServices.prefs().let { it.preferences.getLong(it.subscriptionKey, 0L) } != 1735685997971L) {
            // A banner loads only when the value stored under the subscription key differs from
            // the fixed marker and isSubscribed reports true; the interstitial observer further
            // down uses the same two checks.
            if (AppServices.prefs().isSubscribed()) {
                // Ads
                adManager.loadBanner(this, binding.adViewContainer)
            }
        }

        // Reset ad flag
        StateHub.get().showAds.value = false

        // ContentDescription
        binding.logoImage.contentDescription = AppServices.strings().get("logo_radio_expert")
        // Accessibility labels come from AppServices.strings() by key, so changing a key here must
        // match the string source.
        binding.searchButton.contentDescription = AppServices.strings().get("dugme_pretraga_radio_stanica")
        binding.infoButton.contentDescription = AppServices.strings().get("dugme_info_radio_stanice")
        binding.subscriptionButton.contentDescription = AppServices.strings().get("subscription_naslov")
        binding.menuButton.contentDescription = AppServices.strings().get("dugme_meni_aplikacije")

        binding.backButton.contentDescription = AppServices.strings().get("dugme_vrati_se_nazad")
        binding.backButton2.contentDescription = AppServices.strings().get("dugme_vrati_se_nazad")
        binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_dodaj_stanicu_u_favorite")
        binding.playButton.contentDescription = AppServices.strings().get("play_dugme_slusaj_radio_stanicu")
        binding.pauseButton.contentDescription = AppServices.strings().get("pauza_dugme_pauziraj_slusanje_radio_stanice")

        binding.shareButton.contentDescription = AppServices.strings().get("share_dugme_podelite_radio_stanicu")
        binding.muteButton.contentDescription = AppServices.strings().get("dugme_mutiraj_ton")
        binding.volumeSeekBar.contentDescription = AppServices.strings().get("seek_pojacaj_ili_smanji_ton")

        // Back Icon
        binding.backButton.text = "\ue5c4"
        // The back text is a single code point drawn in the typeface from AppState; backButton2
        // gets the same glyph and typeface.
        binding.backButton.typeface = AppState.typeface(applicationContext)

        binding.backButton2.text = "\ue5c4"
        binding.backButton2.typeface = AppState.typeface(applicationContext)

        // Chromecast
        if ("samsungBldRumunija".contains("playBld") || "samsungBldRumunija".contains("samsungBld")) {
            // Failures while creating the cast context are logged and do not stop onCreate.
            try {
                binding.chromecastButton.contentDescription = AppServices.strings().get("dugme_chromecast")

                // A one-thread executor is given to getSharedInstance so the cast context is built
                // off the main thread.
                val executor = Executors.newSingleThreadExecutor()

                val castContextTask = CastContext.getSharedInstance(applicationContext, executor)
                // The context is made by the task already handed over; its thread then ends.
                executor.shutdown()
                // Listeners run on the main thread because they touch views; only success wires
                // the media route button, and failure is ignored.
                castContextTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
                    CastButtonFactory.setUpMediaRouteButton(this, binding.chromecastButton)
                }
                castContextTask.addOnFailureListener(TaskExecutors.MAIN_THREAD) { }
            } catch (e: RuntimeException) {
                Log.w("GlavniActivity", "Cast context", e)
            }

            // Runs after the try block whether or not it threw, so the route button is set up
            // again here as well as in the success listener.
            CastButtonFactory.setUpMediaRouteButton(this, binding.chromecastButton)
        }

        // Init Variables
        binding.subtitle.text = ""
        binding.title.text = ""
        // filesDirPath must be set here, before the StationAdapters further down are built with
        // it.
        AppState.startTime = System.currentTimeMillis()
        AppState.filesDirPath = applicationContext.filesDir.toString()

        // LiveData
        StateHub.get().stationName.observe(this) {
            binding.title.text = it
        }

        // Each new list replaces the contents of universalItems in place, keeping the same list
        // object the adapter holds, then redraws the list.
        StateHub.get().universalStations.observe(this) {
            universalItems.clear()
            universalItems.addAll(it)
            binding.rvUniverzalna.adapter?.notifyDataSetChanged()
        }

        // Same replace-in-place pattern for search results; the search adapter keeps pointing at
        // searchResults.
        StateHub.get().searchStations.observe(this) {
            searchResults.clear()
            searchResults.addAll(it)
            binding.rvPretraga.adapter?.notifyDataSetChanged()
        }

        StateHub.get().stationListVisible.observe(this) {
            // INVISIBLE rather than GONE keeps the panel's layout space when it is hidden.
            binding.searchResultsPanel.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        StateHub.get().streamTitle.observe(this) {
            binding.subtitle.text = it
        }

        // The buttons swap: playing shows pause, stopped shows play. onKeyDown later reads this
        // visibility to tell whether playback is running.
        StateHub.get().isPlaying.observe(this) {
            binding.playButton.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.pauseButton.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        StateHub.get().selectedStation.observe(this) {
            // A cleared value is null, and it triggers the observer again; this return stops that
            // second delivery from doing anything.
            if (it == null) return@observe
            // Taken once, so a screen that is recreated later does not select and play it again.
            StateHub.get().selectedStation.value = null
            applyStation(it)
        }

        // Views
        binding.infoButton.visibility = View.GONE
        // Pause starts hidden until isPlaying reports true.
        binding.pauseButton.visibility = View.INVISIBLE

        binding.searchResultsPanel.visibility = View.INVISIBLE

        // Called here before the adapters exist, so its adapter?. calls do nothing yet and only
        // the visibility changes and the clearing of universalItems take effect.
        showMainList()

        // Subscription Service
        if ("samsungBldRumunija".contains("playBldDebug") ||
            "samsungBldRumunija".contains("playBldSrbija") ||
            "samsungBldRumunija".contains("playBldBugarska") ||
            "samsungBldRumunija".contains("playBldRumunija") ||
            "samsungBldRumunija".contains("playBldCeska") ||
            "samsungBldRumunija".contains("playBldPoljska") ||
            "samsungBldRumunija".contains("playBldMadjarska") ) {
            // Turn off Subscription Button
            if (AppServices.prefs().let { it.preferences.getLong(it.subscriptionKey, 0L) } == 1735685997971L) {
                // With the stored value equal to the fixed marker the subscription button is
                // hidden; with any other value it is shown and opens the subscription screen.
                binding.subscriptionButton.visibility = View.GONE
            } else {
                binding.subscriptionButton.visibility = View.VISIBLE

                binding.subscriptionButton.setOnClickListener {
                    val intent = Intent(this, SubscriptionActivity::class.java)
                    startActivity(intent)

                    // This screen closes after opening the subscription screen, so returning from
                    // there does not land back on it.
                    finish()
                }
            }
        } else {
            // Builds that fail the check never show the subscription button.
            binding.subscriptionButton.visibility = View.GONE
        }

        // OnClicks
        binding.menuButton.setOnClickListener {
            val intent = Intent(this, MeniActivity::class.java)
            startActivity(intent)
        }

        // The second back button only returns from search to the main list and does not touch
        // playback.
        binding.backButton2.setOnClickListener { showMainList() }

        binding.infoButton.setOnClickListener {
            val intent = Intent(this, InfoActivity::class.java)
            startActivity(intent)
        }

        // SearchView
        binding.searchView.isSubmitButtonEnabled = true
        // The hint text comes from the string source, like the other labels.
        binding.searchView.queryHint = AppServices.strings().get("unesite_rec_za_pretragu")
        // Query typing and submission are handled by QueryListener, which receives this activity.
        binding.searchView.setOnQueryTextListener(QueryListener(this))


        binding.searchButton.setOnClickListener {
            // Passing false clears the old query without submitting an empty search.
            binding.searchView.setQuery("", false)
            // Setting isIconified to false expands the search field so the user can type at once.
            binding.searchView.isIconified = false

            // The pager is hidden and the search panel shown; showMainList and the back key
            // reverse this.
            binding.viewPager.visibility = View.INVISIBLE
            binding.searchPanel.visibility = View.VISIBLE

            binding.rvPretraga.adapter?.notifyDataSetChanged()
        }

        binding.shareButton.setOnClickListener {
            // Nothing is shared while no station name is set; the shared text is only the station
            // name as plain text.
            if (CurrentStation.name != "") {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, CurrentStation.name)
                }

                // A null chooser title leaves the chooser with the system default heading.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }

        // Player View
        binding.backButton.setOnClickListener {
            // Leaving the player clears both titles and resets the favourite icon and its label to
            // the not-favourite state.
            binding.subtitle.text = ""
            binding.title.text = ""

            binding.favoriteButton.setImageResource(R.drawable.player_favorites_no_icon)
            binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_dodaj_stanicu_u_favorite")

            // A running service is told to stop by broadcast, and ServisPlayer.stopPlayer is
            // called afterwards in every case.
            if (isPlayerServiceRunning()) {
                // Send Stop to the running service
                val intent = Intent().apply {
                    action = "$packageName.stopStream"
                }

                sendBroadcast(intent)
            }

            binding.viewPager.visibility = View.VISIBLE

            // Stop
            ServisPlayer.stopPlayer(this)

            binding.playButton.visibility = View.VISIBLE
            binding.pauseButton.visibility = View.INVISIBLE

            // The player panel goes away and the menu panel comes back, the reverse of what the
            // play button does.
            binding.playerView.visibility = View.GONE
            binding.menuPanel.visibility = View.VISIBLE
        }

        binding.playButton.setOnClickListener {
            // Nothing happens until a station with a non-empty stream has been applied.
            val stationUrl = CurrentStation.stream

            if (stationUrl != "") {
                // A running service gets a "playStream" broadcast with the value "play"; otherwise
                // a new player starts with the current name and stream.
                if (isPlayerServiceRunning()) {
                    // Send Play to the running service
                    val intent = Intent().apply {
                        action = "$packageName.playStream"

                        putExtra("playRadioStation", "play")
                    }

                    sendBroadcast(intent)
                } else {
                    ServisPlayer.startPlayer(this, CurrentStation.name, CurrentStation.stream)
                }

                // The buttons and panels swap at once, before any confirmation from the player, so
                // the UI shows playing even if the stream has not started yet.
                binding.playButton.visibility = View.INVISIBLE
                binding.pauseButton.visibility = View.VISIBLE

                binding.playerView.visibility = View.VISIBLE
                binding.menuPanel.visibility = View.GONE
            }
        }

        binding.pauseButton.setOnClickListener {
            // A pause broadcast goes out only to a running service, but the buttons swap back to
            // play in every case.
            if (isPlayerServiceRunning()) {
                val intent = Intent().apply {
                    action = "$packageName.playStream"
                    putExtra("playRadioStation", "pause")
                }

                sendBroadcast(intent)
            }

            binding.playButton.visibility = View.VISIBLE
            binding.pauseButton.visibility = View.INVISIBLE
        }

        binding.favoriteButton.setOnClickListener {
            // The favourite call is chosen by testing the fixed build string against each flavour
            // marker in turn; the first match wins, Debug and Srbija share one call, and no match
            // does nothing.
            if ("samsungBldRumunija".contains("playBldDebug") || "samsungBldRumunija".contains("playBldSrbija")) {
                AppServices.addFavoriteDebugSerbia(this, null)
            } else if ("samsungBldRumunija".contains("playBldRumunija")) {
                AppServices.addFavoriteRumunija(this, null)
            } else if ("samsungBldRumunija".contains("playBldBugarska")) {
                AppServices.addFavoriteBugarska(this, null)
            } else if ("samsungBldRumunija".contains("playBldCeska")) {
                AppServices.addFavoriteCeska(this, null)
            } else if ("samsungBldRumunija".contains("playBldPoljska")) {
                AppServices.addFavoritePoljska(this, null)
            } else if ("samsungBldRumunija".contains("playBldMadjarska")) {
                AppServices.addFavoriteMadjarska(this, null)
            }
        }

        // Landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gets five text-only tabs; portrait builds the same five in the same order
            // with custom icon views, and the pager pages follow this order by index.
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(AppServices.strings().get("stanice")).setContentDescription(AppServices.strings().get("stanice")))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(AppServices.strings().get("gradovi")).setContentDescription(AppServices.strings().get("gradovi")))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(AppServices.strings().get("zanrovi")).setContentDescription(AppServices.strings().get("zanrovi")))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(AppServices.strings().get("nedavno")).setContentDescription(AppServices.strings().get("nedavno")))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(AppServices.strings().get("omiljene")).setContentDescription(AppServices.strings().get("omiljene")))
        } else {
            // Each portrait tab inflates the shared tab layout without attaching it, sets its icon
            // and text, then wraps it in a new TabLayout tab; the same three variables are reused
            // for all five tabs.
            var tab = layoutInflater.inflate(R.layout.tab, binding.tabLayout, false)
            tab.contentDescription = AppServices.strings().get("stanice")

            var img = tab.findViewById<ImageView>(R.id.imgTab1)
            var txt = tab.findViewById<TextView>(R.id.txtTab1)

            img.setImageResource(R.drawable.tab_all_icon)
            txt.text = AppServices.strings().get("stanice")

            var newTab = binding.tabLayout.newTab()
            newTab.customView = tab

            newTab.contentDescription = AppServices.strings().get("stanice")
            binding.tabLayout.addTab(newTab)

            tab = layoutInflater.inflate(R.layout.tab, binding.tabLayout, false)
            tab.contentDescription = AppServices.strings().get("gradovi")

            img = tab.findViewById(R.id.imgTab1)
            txt = tab.findViewById(R.id.txtTab1)

            img.setImageResource(R.drawable.tab_cities_icon)
            txt.text = AppServices.strings().get("gradovi")

            newTab = binding.tabLayout.newTab()
            newTab.customView = tab

            newTab.contentDescription = AppServices.strings().get("gradovi")
            binding.tabLayout.addTab(newTab)

            tab = layoutInflater.inflate(R.layout.tab, binding.tabLayout, false)
            tab.contentDescription = AppServices.strings().get("zanrovi")

            img = tab.findViewById(R.id.imgTab1)
            txt = tab.findViewById(R.id.txtTab1)

            img.setImageResource(R.drawable.tab_genres_icon)
            txt.text = AppServices.strings().get("zanrovi")

            newTab = binding.tabLayout.newTab()
            newTab.customView = tab

            newTab.contentDescription = AppServices.strings().get("zanrovi")
            binding.tabLayout.addTab(newTab)

            tab = layoutInflater.inflate(R.layout.tab, binding.tabLayout, false)
            tab.contentDescription = AppServices.strings().get("nedavno")

            img = tab.findViewById(R.id.imgTab1)
            txt = tab.findViewById(R.id.txtTab1)

            img.setImageResource(R.drawable.tab_previous_icon)
            txt.text = AppServices.strings().get("nedavno")

            newTab = binding.tabLayout.newTab()
            newTab.customView = tab

            newTab.contentDescription = AppServices.strings().get("nedavno")
            binding.tabLayout.addTab(newTab)

            tab = layoutInflater.inflate(R.layout.tab, binding.tabLayout, false)
            tab.contentDescription = AppServices.strings().get("omiljene")

            img = tab.findViewById(R.id.imgTab1)
            txt = tab.findViewById(R.id.txtTab1)

            img.setImageResource(R.drawable.tab_favorites_icon)
            txt.text = AppServices.strings().get("omiljene")

            newTab = binding.tabLayout.newTab()
            newTab.customView = tab

            newTab.contentDescription = AppServices.strings().get("omiljene")
            binding.tabLayout.addTab(newTab)
        }

        // Tab Selected Listener
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)

        // Tab selection is handled by TabSelectedListener, which receives this activity.
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this))

        // A limit of 5 lets the pager keep pages beyond the visible one alive instead of
        // rebuilding them when the user swipes back.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Built after the tabs are added, so it receives their count, five in either orientation.
        binding.viewPager.adapter = StationPagerAdapter(supportFragmentManager, lifecycle, binding.tabLayout.tabCount)

        val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab indicator in step with pages changed by swiping.
                binding.tabLayout.setScrollPosition(position, 0f, true)
            }
        }

        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        // Fixed size tells the RecyclerView that item changes do not resize the list itself.
        binding.rvUniverzalna.setHasFixedSize(true)
        binding.rvUniverzalna.layoutManager = LinearLayoutManager(this)

        binding.rvUniverzalna.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The string tag given to each adapter is the value notifyAdapterChanged receives back to
        // pick which list to redraw.
        binding.rvUniverzalna.adapter = StationAdapter("rvUniverzalna", universalItems, this, this, AppState.filesDirPath)

        binding.rvPretraga.setHasFixedSize(true)
        binding.rvPretraga.layoutManager = LinearLayoutManager(this)

        binding.rvPretraga.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.rvPretraga.adapter = StationAdapter("rvPretraga", searchResults, this, this, AppState.filesDirPath)

        // Set Favorite Button
        if (CurrentStation.id > 0) {
            // The favourite icon is set only when the current station id is above 0; otherwise the
            // layout's default stays.
            if (CurrentStation.isFavorite) {
                binding.favoriteButton.setImageResource(R.drawable.player_favorites_yes_icon)
                binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_izbaci_stanicu_iz_favorita")
            } else {
                binding.favoriteButton.setImageResource(R.drawable.player_favorites_no_icon)
                binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_dodaj_stanicu_u_favorite")
            }
        }

        // Volume Seek Bar
        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            // The seek bar range matches the music stream, for example 0 to 15 if the stream
            // maximum is 15.
            binding.volumeSeekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Every progress change sets the music volume, including changes made in code,
                    // so the volume observer and onResume also write their value back to the
                    // stream. A flags value of 0 shows no system panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        } catch (e: Exception) {
            // Empty
        }

        // Mute Button
        binding.muteButton.setOnClickListener {
            try {
                // A fresh AudioManager is fetched on each click, and any failure is logged instead
                // of thrown.
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

                // A volume of 0 counts as muted and is unmuted; any other level is muted. The system
                // volume panel appears.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI)
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI)
                }
            } catch (e: Exception) {
                Log.w("GlavniActivity", e)
            }
        }

        // The mute icon reflects the volume only once, at creation: 0 shows the sound-off icon,
        // anything higher the sound-on icon.
        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                binding.muteButton.setImageResource(R.drawable.player_sound_no)
            } else {
                binding.muteButton.setImageResource(R.drawable.player_sound_yes)
            }
        } catch (e: Exception) {
            Log.w("GlavniActivity", e)
        }

        StateHub.get().volume.observe(this) {
            // Volume updates from StateHub move the seek bar, which through its listener also sets
            // the stream volume.
            binding.volumeSeekBar.progress = it
        }

        // Ads
        if (AppServices.prefs().let { it.preferences.getLong(it.subscriptionKey, 0L) } != 1735685997971L) {
            if (AppServices.prefs().isSubscribed()) {
                // showAds was set to false earlier in onCreate, so the value first delivered here
                // is false and registering the observer alone shows no interstitial.
                StateHub.get().showAds.observe(this) {
                    if (it) adManager.showInterstitial(this)
                }
            }
        }

        // The thank-you dialog shows whenever isSubscribed2 is true at creation; it cannot be
        // dismissed outside its button.
        if (AppServices.prefs().isSubscribed2()) {
            val alertDialog = AlertDialog.Builder(this)

            alertDialog.setTitle(AppServices.strings().get("info"))
            alertDialog.setMessage(AppServices.strings().get("subscription_hvala_sto_ste_kupili"))
            alertDialog.setPositiveButton(AppServices.strings().get("ok")) { _, _ ->
                // Empty
            }

            alertDialog.setCancelable(false)
            alertDialog.show()
        }

        // Check for App Update
        checkAppUpdate()

        // Notifications
        requestNotificationPermission()

        // Init
        initHelper.initialize(this)
    }

    // onDestroy()
    override fun onDestroy() {
        // The superclass runs first; the billing cleanup that follows depends only on the
        // build-string check, not on activity state.
        super.onDestroy()

        // Destroy Billing Client and Purchases
        if ("samsungBldRumunija".contains("playBldDebug") ||
            "samsungBldRumunija".contains("playBldSrbija") ||
            "samsungBldRumunija".contains("playBldBugarska") ||
            "samsungBldRumunija".contains("playBldRumunija") ||
            "samsungBldRumunija".contains("playBldCeska") ||
            "samsungBldRumunija".contains("playBldPoljska") ||
            "samsungBldRumunija".contains("playBldMadjarska") ) {
            // The helper's coroutine scope is cancelled before its billing connector is released.
            subscription.scope.cancel()
            subscription.billingConnector.release()
        }
    }

    // onKeyDown
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled in priority order: an open search panel, then open search results, then
        // a playing player, then a stopped one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when {
                binding.searchPanel.visibility == View.VISIBLE -> {
                    showMainList()
                    return true
                }

                binding.searchResultsPanel.visibility == View.VISIBLE -> {
                    binding.searchResultsPanel.visibility = View.INVISIBLE
                    binding.viewPager.visibility = View.VISIBLE
                    return true
                }

                // A visible pause button means playing; the dialog offers closing with playback
                // left running, stopping and closing, or staying.
                binding.pauseButton.visibility == View.VISIBLE -> {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle(AppServices.strings().get("izlaz"))
                    alertDialog.setMessage(AppServices.strings().get("zelite_da_radio_stanica_ostane_da_radi_u_pozadini"))
                    alertDialog.setPositiveButton(AppServices.strings().get("da")) { _, _ ->
                        finish()
                    }
                    alertDialog.setNegativeButton(AppServices.strings().get("ne")) { _, _ ->
                        ServisPlayer.stopPlayer(this)
                        finish()
                    }
                    alertDialog.setNeutralButton(AppServices.strings().get("odustani")) { _, _ ->
                        // Empty
                    }


                    // The dialog cannot be dismissed outside its three buttons, and the key counts
                    // as handled.
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                    return true
                }

                // When stopped, the player is stopped and the key falls through to the default
                // back handling.
                binding.playButton.visibility == View.VISIBLE -> {
                    // Stop
                    ServisPlayer.stopPlayer(this)
                }
            }
        }

        // Keys not handled above, including back with a stopped player, get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    // Resume & Pause
    override fun onResume() {
        super.onResume()

        // Volume Seek Bar
        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            // Reading the current volume into the seek bar also writes the same value back to the
            // stream through its listener.
            binding.volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: Exception) {
            Log.w("GlavniActivity", e)
        }

        // Register Broadcast Receiver
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))

        // Night Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the stored mode maps directly: NO and YES stay as they are, and any
            // other value, including auto-battery, follows the system.
            when (AppServices.prefs().getThemeMode()) {
                AppCompatDelegate.MODE_NIGHT_NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                AppCompatDelegate.MODE_NIGHT_YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        } else {
            // Below API 28 a stored auto-battery mode is rewritten to NO; then only NO gives
            // light, and every other stored value, such as follow-system, gives dark.
            if (AppServices.prefs().getThemeMode() == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
                AppServices.prefs().setThemeMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            if (AppServices.prefs().getThemeMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }

        // Consent or Subscription
        if (AppServices.prefs().let { it.preferences.getLong(it.subscriptionKey, 0L) } == 1735685997971L || !AppServices.prefs().isSubscribed()) {
            // With the marker as the stored value nothing happens; with another value and no
            // subscription the subscription screen replaces this one; with another value and a
            // subscription, consent is requested.
            if (AppServices.prefs().let { it.preferences.getLong(it.subscriptionKey, 0L) } != 1735685997971L && !AppServices.prefs().isSubscribed()) {
                startActivity(Intent(this, SubscriptionActivity::class.java))

                // The finish stops this screen from staying behind the subscription screen.
                finish()
            }
        } else {
            val params = ConsentRequestParameters.Builder().build()

            // The consent information is stored on adManager before the request, so
            // onConsentResult can read it.
            adManager.consentInformation = UserMessagingPlatform.getConsentInformation(this)

            // Success and failure both call onConsentResult, so ad setup continues whatever the
            // consent request returns.
            adManager.consentInformation.requestConsentInfoUpdate(this, params, {
                adManager.onConsentResult(this)
            }, {
                adManager.onConsentResult(this)
            })
        }
    }

    override fun onPause() {
        super.onPause()

        // The paused flag is set in the shared AppState.
        AppState.isPaused = true

        try {
            // Unregistering an unregistered receiver throws, so failures are logged rather than
            // crashing onPause.
            unregisterReceiver(volumeReceiver)
        } catch (e: Exception) {
            Log.w("GlavniActivity", e)
        }
    }

    // Check if Player Service is Running
    fun isPlayerServiceRunning(): Boolean {
        // Starts false and turns true only if a running service has the ServisPlayer class name;
        // the loop stops at the first match.
        var serviceRunning = false

        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for as many running services as the system will report.
        val serviceInfoList = activityManager.getRunningServices(Int.MAX_VALUE)

        for (serviceInfo in serviceInfoList) {
            if (ServisPlayer::class.java.name == serviceInfo.service.className) {
                serviceRunning = true
                break
            }
        }

        return serviceRunning
    }

    // Apply Station
    fun applyStation(radioStation: RadioStation) {
        // CurrentStation is read only after this call, for the title, favourite state and player
        // extras.
        AppServices.recordCurrentStation(radioStation)

        // Setting the name in StateHub updates the title through its observer in onCreate.
        StateHub.get().stationName.value = CurrentStation.name

        binding.infoButton.visibility = View.GONE

        if (CurrentStation.isFavorite) {
            binding.favoriteButton.setImageResource(R.drawable.player_favorites_yes_icon)
            binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_izbaci_stanicu_iz_favorita")
        } else {
            binding.favoriteButton.setImageResource(R.drawable.player_favorites_no_icon)
            binding.favoriteButton.contentDescription = AppServices.strings().get("dugme_dodaj_stanicu_u_favorite")
        }

        // Open ServicePlayer
        if (isPlayerServiceRunning()) {
            // Send the new station to the running service
            val intent = Intent().apply {
                // A running service gets the new name and stream and is told to play, without
                // being restarted.
                action = "$packageName.changeStation"

                putExtra("nameRadioStation", CurrentStation.name)
                putExtra("streamRadioStation", CurrentStation.stream)
                putExtra("playRadioStation", "play")
            }

            sendBroadcast(intent)
        } else {
            // Restart
            ServisPlayer.stopPlayer(this)

            // Without a running service the player is stopped first, then started with the new
            // station, so a previous player is not left running.
            ServisPlayer.startPlayer(this, CurrentStation.name, CurrentStation.stream)
        }

        // The station id is passed as a string together with its name and genre.
        radioController.recordStation(CurrentStation.id.toString(), CurrentStation.name, CurrentStation.genre)

        // The save runs on the IO dispatcher, off the main thread; the scope is not kept, so
        // nothing here cancels it.
        val stationSavingScope = CoroutineScope(Dispatchers.IO)

        stationSavingScope.launch {
            // The same build-string chain as the favourite button picks the save call; the first
            // match wins and no match saves nothing.
            if ("samsungBldRumunija".contains("playBldDebug") || "samsungBldRumunija".contains("playBldSrbija")) {
                AppServices.setCurrentStationDebugSerbia(this@GlavniActivity, radioStation)
            } else if ("samsungBldRumunija".contains("playBldRumunija")) {
                AppServices.setCurrentStationRumunija(this@GlavniActivity, radioStation)
            } else if ("samsungBldRumunija".contains("playBldBugarska")) {
                AppServices.setCurrentStationBugarska(this@GlavniActivity, radioStation)
            } else if ("samsungBldRumunija".contains("playBldCeska")) {
                AppServices.setCurrentStationCeska(this@GlavniActivity, radioStation)
            } else if ("samsungBldRumunija".contains("playBldPoljska")) {
                AppServices.setCurrentStationPoljska(this@GlavniActivity, radioStation)
            } else if ("samsungBldRumunija".contains("playBldMadjarska")) {
                AppServices.setCurrentStationMadjarska(this@GlavniActivity, radioStation)
            }
        }
    }

    // Notifications
    fun requestNotificationPermission() {
        // Below API 33 there is no runtime permission; the code only checks whether notifications
        // are enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

            Log.d("GlavniActivity", "Notifications enabled: $areNotificationsEnabled")

            if (!areNotificationsEnabled) {
                // The blocked-notifications dialog appears only when the stored notice count is
                // above 5, for example at 6 but not at 5; this method only reads that count and
                // never changes it.
                if (AppServices.prefs().let { it.preferences.getInt(it.noticeCountKey, 0) } > 5) {
                    val alertDialog = AlertDialog.Builder(this).apply {
                        setTitle(AppServices.strings().get("notifikacije"))
                        setMessage(AppServices.strings().get("notifikacije_blokirane"))
                        setNeutralButton(AppServices.strings().get("ne")) { _, _ -> }
                        // The positive button opens the system details page for this app, built
                        // from its package name.
                        setPositiveButton(AppServices.strings().get("podesi_notifikacije")) { _, _ ->
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                        }

                        setCancelable(false)
                    }

                    alertDialog.show()
                }
            }
        } else {
            // Android 13+ (API >= 33) asks for the notification permission at runtime
            requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (!isGranted) {
                    // A refusal only shows a short toast; nothing else changes.
                    Toast.makeText(this, AppServices.strings().get("notifikacije_blokirane"), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Request the notification permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The version guard is needed because the launcher exists
            // only on API 33 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The launcher opens the system prompt; its result reaches the callback registered
                // above.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // Check for App Update
    fun checkAppUpdate() {
        // 86400000 ms is one day, so the check runs only when the last check is more than a day
        // old. The time is saved only when the dialog shows, so otherwise the check runs again on
        // every call.
        if (AppServices.prefs().let { it.preferences.getLong(it.lastUpdateCheckKey, 0L) } < (System.currentTimeMillis() - 86400000L)) {
            // The version name becomes a number by removing separators: "1,2,3" becomes "1.2.3",
            // then "123". The dialog shows only if the stored latest version is larger. A name
            // with other characters makes toLong throw, and nothing here catches it.
            if (AppServices.prefs().let { it.preferences.getLong(it.latestVersionKey, 0L) } > AppState.versionName(this).replace(",", ".").replace(".", "").toLong()) {
                if (!AppState.updateDialogShown) {
                    // The shared flag is set before the dialog is built, so the dialog appears at
                    // most once while the flag stays true.
                    AppState.updateDialogShown = true

                    AppServices.prefs().let { it.preferences.edit().putLong(it.lastUpdateCheckKey, System.currentTimeMillis()).apply() }

                    val alertDialog = AlertDialog.Builder(this)

                    alertDialog.setTitle(AppServices.strings().get("info"))
                    alertDialog.setMessage(AppServices.strings().get("poboljsana_verzija_aplikacije"))
                    // "Yes" opens the store page through a market URI built from the package name.
                    alertDialog.setPositiveButton(AppServices.strings().get("da")) { _, _ ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    }
                    alertDialog.setNegativeButton(AppServices.strings().get("ne")) { _, _ ->
                        // Empty
                    }

                    alertDialog.setCancelable(false)
                    alertDialog.show()
                }
            }
        }
    }

    // Show Main
    fun showMainList() {
        // Go to Main RecyclerView
        binding.viewPager.visibility = View.VISIBLE
        // Returns from search to the pager; the same steps serve the search panel's back button
        // and the back key.
        binding.searchPanel.visibility = View.INVISIBLE

        // Go To Position
        if ((binding.rvUniverzalna.adapter?.itemCount ?: 0) > 0) {
            // The list scrolls to the top only if it has items. universalItems is then cleared and
            // the adapter notified, so the main list is empty until the observer refills it.
            binding.rvUniverzalna.scrollToPosition(0)
        }

        // Clear ArrayList
        universalItems.clear()

        // Notify Adapters
        binding.rvUniverzalna.adapter?.notifyDataSetChanged()
    }

    /**
     * The companion holds only a private constant.
     */
    internal companion object {
        // Initial State
        private const val INITIAL_STATE = 0
    }
}
