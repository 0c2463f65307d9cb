/*
 * A process-wide holder of services. init stores the application context and drops any existing
 * prefs, translation and database objects, closing the ones that hold open handles. Each accessor
 * then builds its object on the first call and reuses it. init must run before any accessor,
 * because reading the lateinit appContext earlier throws. The per-build favourite and
 * current-station methods all lead to two private operations on tfavorites and CurrentStation.
 */
package core

import android.content.ContentValues
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's shared services. RadioApp hands over the application context at start; the stores
 * are made on first use.
 */
object AppServices {
    private lateinit var appContext: Context
    private var prefs: AppPrefs? = null
    private var translations: Translations? = null
    private var database: AppDatabase? = null

    @JvmStatic
    fun init(context: Context) {
        // The application context is kept rather than the caller's, so no Activity is held for the
        // process's lifetime.
        appContext = context.applicationContext
        prefs = null
        // Closing before dropping releases the translate.db and data.db handles left from an
        // earlier init.
        translations?.close()
        translations = null
        database?.close()
        database = null
    }

    @JvmStatic
    fun prefs(): AppPrefs = prefs ?: AppPrefs(appContext).also { prefs = it }

    /** The one translation table (translate.db); strings() and getInstance() name the same lookup. */
    @JvmStatic
    fun translations(): Translations = translations ?: Translations(appContext).also { translations = it }

    @JvmStatic
    fun strings(): Translations = translations()

    @JvmStatic
    fun getInstance(): Translations = translations()

    @JvmStatic
    fun database(): AppDatabase = database ?: AppDatabase(appContext).also { database = it }

    @JvmStatic
    fun context(): Context = appContext

    /** Firebase Analytics of the app (FirebaseApp is set up by RadioApp). */
    @JvmStatic
    fun analytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)

    // The favourite and current-station stores of each build name are one store here.
    @JvmStatic fun addFavoriteDebugSerbia(context: Context, station: RadioStation?) = toggleFavorite(station)
    @JvmStatic fun addFavoriteRumunija(context: Context, station: RadioStation?) = toggleFavorite(station)
    @JvmStatic fun addFavoriteBugarska(context: Context, station: RadioStation?) = toggleFavorite(station)
    @JvmStatic fun addFavoriteCeska(context: Context, station: RadioStation?) = toggleFavorite(station)
    @JvmStatic fun addFavoritePoljska(context: Context, station: RadioStation?) = toggleFavorite(station)
    @JvmStatic fun addFavoriteMadjarska(context: Context, station: RadioStation?) = toggleFavorite(station)

    @JvmStatic fun setCurrentStationDebugSerbia(context: Context, station: RadioStation) = recordCurrentStation(station)
    @JvmStatic fun setCurrentStationRumunija(context: Context, station: RadioStation) = recordCurrentStation(station)
    @JvmStatic fun setCurrentStationBugarska(context: Context, station: RadioStation) = recordCurrentStation(station)
    @JvmStatic fun setCurrentStationCeska(context: Context, station: RadioStation) = recordCurrentStation(station)
    @JvmStatic fun setCurrentStationPoljska(context: Context, station: RadioStation) = recordCurrentStation(station)
    @JvmStatic fun setCurrentStationMadjarska(context: Context, station: RadioStation) = recordCurrentStation(station)

    /** Adds the station (the current one when null) to tfavorites, or removes it when already there. */
    private fun toggleFavorite(station: RadioStation?) {
        // A null station means the current one; for example, null with CurrentStation.id 42
        // toggles station 42.
        val id = station?.id ?: CurrentStation.id
        val db = database().writableDatabase
        // The delete doubles as the lookup. Zero rows removed means the station was not a
        // favourite, so it is inserted and becomes one. One row removed means it is now off.
        val isFavorite = db.delete("tfavorites", "stationid = ?", arrayOf(id.toString())) == 0
        if (isFavorite) db.insert("tfavorites", null, ContentValues().apply { put("stationid", id) })
        // The passed object is updated in place too, so a list row that holds it shows the new
        // state.
        station?.isFavorite = isFavorite
        // CurrentStation changes only when the toggled id is the current station's.
        if (id == CurrentStation.id) CurrentStation.isFavorite = isFavorite
    }

    /** Copies every field of the station into CurrentStation. */
    @JvmStatic
    fun recordCurrentStation(station: RadioStation) {
        // The fields are copied one by one, so later changes to the station object do not reach
        // CurrentStation.
        CurrentStation.id = station.id
        CurrentStation.name = station.name
        CurrentStation.stream = station.stream
        CurrentStation.logo = station.logo
        CurrentStation.city = station.city
        CurrentStation.genre = station.genre
        CurrentStation.country = station.country
        CurrentStation.isFavorite = station.isFavorite
    }
}
