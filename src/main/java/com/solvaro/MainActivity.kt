/*
 * Runs app startup: it applies the saved night mode, seeds first-run preferences, refreshes the
 * bundled translation database, moves a staged data.db into place, and then either downloads the
 * station list or goes straight on to the next screen. The download is handed to OkHttp with a
 * DownloadCallback. The companion's importDatabase reads the station JSON into the SQLite tables
 * and ends by calling openMainScreen on the main thread. AppState.startupAllowed is shared across
 * these steps, and AppState.filesPath must be set in onCreate before deleteCachedFiles or
 * importDatabase read it.
 */
package com.solvaro

import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.solvaro.ostalo.JsonSer
import com.google.gson.Gson
import com.google.firebase.crashlytics.FirebaseCrashlytics

import core.AppServices
import core.AppState

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.soltanex.radio.romania.databinding.ActivityMainBinding

import startup.DownloadCallback

import okhttp3.OkHttpClient
import okhttp3.Request

import tracking.AnalyticsHelper

/**
 * The constructor builds httpClient in init, so creating the activity can throw the declared TLS
 * exceptions.
 */
class MainActivity @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() :
    AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    val analyticsHelper = AnalyticsHelper(22)
    /**
     * Base client for downloadStations, which copies it with newBuilder and adds timeouts rather
     * than changing it.
     */
    val httpClient: OkHttpClient

    init {
        // HTTP client used for the station database download
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Passing a null KeyStore makes the factory load the platform's default trust store.
        tmf.init(null as KeyStore?)
        val Sm: Array<TrustManager> = tmf.trustManagers
        // first throws NoSuchElementException if the factory returns no X509TrustManager; OkHttp's
        // sslSocketFactory overload needs that manager alongside the socket factory.
        val x509 = Sm.first { it is X509TrustManager } as X509TrustManager
        val sc = SSLContext.getInstance("TLS")
        sc.init(null, arrayOf<TrustManager>(x509), SecureRandom())
        val socketFactory = sc.socketFactory
        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(socketFactory, x509)
        httpClient = builder.build()
    }

    /**
     * Work below the theme setup runs only when AppState.startupAllowed is true on entry, and the
     * method clears the flag at its end.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val themeMode: Int
        // On Android 9 and newer a stored MODE_NIGHT_NO or MODE_NIGHT_YES is applied as is, and
        // any other stored value maps to follow-system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            themeMode = AppServices.prefs().getThemeMode()
            if (themeMode != AppCompatDelegate.MODE_NIGHT_NO) {
                if (themeMode != AppCompatDelegate.MODE_NIGHT_YES) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            // Below Android 9 a stored battery-saver mode is first rewritten to MODE_NIGHT_NO, so
            // only "no" stays light and every other value turns night mode on.
            if (AppServices.prefs().getThemeMode() == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) AppServices.prefs().setThemeMode(AppCompatDelegate.MODE_NIGHT_NO)
            if (AppServices.prefs().getThemeMode() == AppCompatDelegate.MODE_NIGHT_NO) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        val prefs_str = AppServices.prefs()
        // Seeds the reminder time to one day ahead (86400000 ms) only when none is stored, so
        // later launches keep the first value.
        if (prefs_str.preferences.getLong(prefs_str.nextReminderKey, 0L) <= 0L) {
            val prefs_cfu = AppServices.prefs()
            prefs_cfu.preferences.edit().putLong(
                prefs_cfu.nextReminderKey, System.currentTimeMillis() + 86400000L
            ).apply()
        }
        val prefs_str2 = AppServices.prefs()
        // The install time is written once, on the first launch that finds it zero or missing.
        if (prefs_str2.preferences.getLong(prefs_str2.installTimeKey, 0L) <= 0L) {
            val prefs_sbf = AppServices.prefs()
            prefs_sbf.preferences.edit().putLong(
                prefs_sbf.installTimeKey, System.currentTimeMillis()
            ).apply()
        }

        binding.txtSoltaNex.text = "www.stationhub.example"
        binding.txtObavestenje.text = AppState.statusText

        // A false flag is only switched to true and nothing else runs, so startup proceeds on the
        // next onCreate that finds it true.
        if (!AppState.startupAllowed) {
            AppState.startupAllowed = true
        } else {

            // Both checks test a fixed literal: "samsungBldRumunija" contains "samsungBld" but not
            // "playBld", so this block always runs.
            if ("samsungBldRumunija".contains("playBld") || "samsungBldRumunija".contains("samsungBld")) {
                val prefs_consent = AppServices.prefs()
                if (prefs_consent.preferences.getBoolean(prefs_consent.analyticsConsentKey, false)) {
                    val prefs_code = AppServices.prefs()
                    // Analytics and Crashlytics collection are enabled only when consent is stored
                    // and the access code differs from this fixed value; otherwise both are turned
                    // off.
                    if (prefs_code.preferences.getLong(prefs_code.accessCodeKey, 0L) != 1735685997971L) {
                        AppServices.analytics().setAnalyticsCollectionEnabled(true)
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCrashlyticsCollectionEnabled(true)
                    } else {
                        AppServices.analytics().setAnalyticsCollectionEnabled(false)
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCrashlyticsCollectionEnabled(false)
                    }
                } else {
                    AppServices.analytics().setAnalyticsCollectionEnabled(false)
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setCrashlyticsCollectionEnabled(false)
                }
            }

            val prefs_str3 = AppServices.prefs()
            // An empty or missing language defaults to "ro", so the "sr" fallbacks below apply
            // only if the stored value later comes back null or empty.
            if (prefs_str3.preferences.getString(prefs_str3.languageKey, "") == "") {
                val prefs5 = AppServices.prefs()
                prefs5.preferences.edit().putString(prefs5.languageKey, "ro").apply()
            }

            val prefs_lang = AppServices.prefs()
            AppState.language = prefs_lang.preferences.getString(prefs_lang.languageKey, "") ?: "sr"
            if (AppState.language == "") AppState.language = "sr"
            AppState.filesPath = applicationContext.filesDir.toString()

            val li = AppState.versionName(this@MainActivity)
            // Turns the version name into a number by replacing commas with dots and then removing
            // the dots, e.g. "1.2.3" gives 123 and "2,10" gives 210; toLong throws if any
            // non-digit characters remain.
            val lij = li.replace(",", ".").replace(".", "").toLong()
            val prefs_ver = AppServices.prefs()
            val olij = prefs_ver.preferences.getLong(prefs_ver.translationsVersionKey, 0L)

            val rdb = applicationContext.getDatabasePath("translate.db")

            // The asset is copied again when the app version differs from the one stored at the
            // last copy, or when the database file is missing.
            if (lij != olij || !rdb.exists()) {
                val ldb = applicationContext.getDatabasePath("translate.db")
                val ldb_shm = applicationContext.getDatabasePath("translate.db-shm")
                val ldb_wal = applicationContext.getDatabasePath("translate.db-wal")
                val ldb_journal = applicationContext.getDatabasePath("translate.db-journal")

                // The -shm, -wal and -journal files are removed together with the main file so
                // SQLite does not apply leftover side files to the fresh copy.
                if (ldb.exists()) ldb.delete()
                if (ldb_shm.exists()) ldb_shm.delete()
                if (ldb_wal.exists()) ldb_wal.delete()
                if (ldb_journal.exists()) ldb_journal.delete()

                try {
                    // use closes both streams, also when the copy fails.
                    applicationContext.assets.open("translate.db").use { inputStream ->
                        FileOutputStream(ldb).use { outputStream ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // read returns -1 at end of stream, which ends the loop; each pass
                            // writes only the bytes actually read.
                            while (inputStream.read(buffer).also { length = it } > 0) {
                                outputStream.write(buffer, 0, length)
                            }
                            outputStream.flush()
                        }
                    }
                    val prefs6 = AppServices.prefs()
                    // The version is stored only after a successful copy, so a failed copy is
                    // retried on the next startup.
                    prefs6.preferences.edit().putLong(prefs6.translationsVersionKey, lij).apply()
                } catch (identifier: IOException) {
                    Log.e("MainActivity", "translate.db copy failed", identifier)
                }
            }

            // A data.db left in the files directory is copied over the database of the same name,
            // then the source is deleted whether or not the copy succeeded.
            val rdb3 = File(applicationContext.filesDir.toString() + "/data.db")
            if (rdb3.exists()) {
                val ldb = applicationContext.getDatabasePath("data.db")
                try {
                    // use closes both streams, also when the copy fails.
                    FileInputStream(applicationContext.filesDir.toString() + "/data.db").use { inputStream ->
                        FileOutputStream(ldb).use { outputStream ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            while (inputStream.read(buffer).also { length = it } > 0) {
                                outputStream.write(buffer, 0, length)
                            }
                            outputStream.flush()
                        }
                    }
                } catch (identifier2: IOException) {
                    Log.e("MainActivity", "data.db copy failed", identifier2)
                }
                val rdb3_del = File(applicationContext.filesDir.toString() + "/data.db")
                rdb3_del.delete()
            }

            // Passing null key and trust managers gives the platform defaults; the factory is set
            // process-wide for every later HttpsURLConnection.
            try {
                    val sc2 = SSLContext.getInstance("TLS")
                    sc2.init(null, null, SecureRandom())
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc2.socketFactory)
            } catch (allc: KeyManagementException) {
                    allc.printStackTrace()
            } catch (allca: NoSuchAlgorithmException) {
                    allca.printStackTrace()
            }

            binding.txtSoltaNex.text = "www.stationhub.example"

            val prefs_apdt = AppServices.prefs()
            // The station list is downloaded again when the last import is more than three days
            // old (259200000 ms); a missing timestamp reads as 0 and always downloads.
            if (prefs_apdt.preferences.getLong(prefs_apdt.lastUpdateKey, 0L) < (System.currentTimeMillis() - 259200000L)) {
                binding.txtObavestenje.text = AppServices.translations().translate("preuzimam_stanice")
                AppState.statusText = AppServices.translations().translate("preuzimam_stanice")
                // Old zip, JSON and side files are removed before the download so nothing from a
                // previous run is read by mistake.
                deleteCachedFiles()

                // downloadStations only enqueues the call, so the coroutine finishes at once; the
                // response is handled by DownloadCallback.
                CoroutineScope(Dispatchers.IO).launch {
                    downloadStations()
                }
            } else {
                binding.txtObavestenje.text = AppServices.translations().translate("ucitavam_stanice")
                AppState.statusText = AppServices.translations().translate("ucitavam_stanice")

                // Switches back to the main thread because openMainScreen starts an activity and
                // finishes this one.
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        openMainScreen()
                    }
                }
            }
            // Cleared here, and set back to true by openMainScreen before it leaves this screen.
            AppState.startupAllowed = false
        }
    }

    /**
     * Copies the shared client with a 10 s connect limit and 60 s call, read and write limits, and
     * with no retry on connection failure. The call is enqueued on OkHttp's own threads, so this
     * method returns before any response arrives.
     */
    fun downloadStations() {
        // Kreiranje klijenta sa timeout postavkama

        val clientBuilder = httpClient.newBuilder()
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS)
        clientBuilder.callTimeout(60L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS)
        clientBuilder.retryOnConnectionFailure(false)
        val client = clientBuilder.build()

        // Kreiranje zahteva
        val requestBuilder = Request.Builder()
        // A stored stations URL takes priority; the literal URL is used only when the preference
        // is absent.
        requestBuilder.url(AppServices.prefs().let { it.preferences.getString(it.stationsUrlKey, null) } ?: "https://files.stationhub.example/bazasqlitespremnazip/romania/re-baza-down-android-json-v2.zip")
        requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:120.0) Gecko/20100101 Firefox/120.0")
        val request = requestBuilder.build()

        // Izvršavanje zahteva
        client.newCall(request).enqueue(DownloadCallback(this@MainActivity, 1))
    }

    /**
     * Users who are not subscribed go to SubscriptionActivity unless the stored access code equals
     * the fixed value. Every other case goes to GlavniActivity, and finish removes this screen
     * from the back stack.
     */
    fun openMainScreen() {
        if (!AppServices.prefs().isSubscribed()) {
            val prefs = AppServices.prefs()
            if (prefs.preferences.getLong(prefs.accessCodeKey, 0L) != 1735685997971L) {
                AppState.startupAllowed = true
                startActivity(Intent(this, SubscriptionActivity::class.java))
                finish()
                return
            }
        }
        AppState.startupAllowed = true
        startActivity(Intent(this, GlavniActivity::class.java))
        finish()
    }

    companion object {

        /**
         * Must run in a coroutine, because it switches to Dispatchers.Main before calling
         * openMainScreen. Every path, including a missing or unreadable JSON file, ends on the
         * next screen.
         */
        @JvmStatic
        suspend fun importDatabase(activity: MainActivity) {
            val dbxbldf = File("${AppState.filesPath}/db-android-v2.json")
            if (dbxbldf.exists()) {
                val models: JsonSer
                try {
                    val dbxbldjn = File(AppState.filesPath + "/db-android-v2.json").readText(Charsets.UTF_8)
                    models = Gson().fromJson(dbxbldjn, JsonSer::class.java)

                    // Only the samsungBld branch can match the literal, so only apvs is stored as
                    // the latest version, and only when it is at least 100.
                    if ("samsungBldRumunija".contains("playBld")) {
                        if (models.tsettings.apva >= 100L) {
                            val prefs = AppServices.prefs()
                            prefs.preferences.edit().putLong(prefs.latestVersionKey, models.tsettings.apva).apply()
                        }
                    } else if ("samsungBldRumunija".contains("samsungBld")) {
                        if (models.tsettings.apvs >= 100L) {
                            val prefs = AppServices.prefs()
                            prefs.preferences.edit().putLong(prefs.latestVersionKey, models.tsettings.apvs).apply()
                        }
                    } else if ("samsungBldRumunija".contains("huaweiBld")) {
                        if (models.tsettings.apvh >= 100L) {
                            val prefs = AppServices.prefs()
                            prefs.preferences.edit().putLong(prefs.latestVersionKey, models.tsettings.apvh).apply()
                        }
                    }
                } catch (e: Exception) {
                    // On a read or parse failure the method leaves before any table is cleared, so
                    // the previous station data stays.
                    Log.e("MainActivity", "station JSON unreadable", e)
                    withContext(Dispatchers.Main) {
                        activity.openMainScreen()
                    }
                    return
                }
                val databaseHelper = AppServices.database()
                val db = databaseHelper.writableDatabase
                // All four tables are emptied before any insert. A later insert failure therefore
                // leaves that table empty or partly filled.
                db.execSQL("DELETE FROM tstations")
                db.execSQL("DELETE FROM tstates")
                db.execSQL("DELETE FROM tconnect")
                db.execSQL("DELETE FROM tgenres")

                // atime is stored only when it lies in 3..99, e.g. 45 is kept while 0 or 120
                // becomes 20.
                if (models.tsettings.atime in 3..99) {
                    val prefs = AppServices.prefs()
                    prefs.preferences.edit().putInt(prefs.atimeKey, models.tsettings.atime).apply()
                } else {
                    val prefs = AppServices.prefs()
                    prefs.preferences.edit().putInt(prefs.atimeKey, 20).apply()
                }
                val dbs = AppServices.database().writableDatabase
                // Za tstates tabelu
                try {
                    // Each table is inserted in its own transaction, so an exception rolls back
                    // only that table and the remaining tables are still imported.
                    dbs.beginTransaction()
                    for (materials in models.tstates) {
                        val values = ContentValues().apply {
                            put("id", materials.id)
                            put("name", materials.name)
                        }
                        dbs.insert("tstates", null, values)
                    }
                    dbs.setTransactionSuccessful()
                } catch (e: Exception) {
                    // Ignoriši grešku
                    Log.e("MainActivity", "station import failed", e)
                } finally {
                    dbs.endTransaction()
                }

                // Za tconnect tabelu
                try {
                    dbs.beginTransaction()
                    for (materials in models.tconnect) {
                        val values = ContentValues().apply {
                            put("idstation", materials.idstation)
                            put("idgenre", materials.idgenre)
                        }
                        dbs.insert("tconnect", null, values)
                    }
                    dbs.setTransactionSuccessful()
                } catch (e: Exception) {
                    // Ignoriši grešku
                    Log.e("MainActivity", "station import failed", e)
                } finally {
                    dbs.endTransaction()
                }

                // Za tgenres tabelu
                try {
                    dbs.beginTransaction()
                    for (materials in models.tgenres) {
                        val values = ContentValues().apply {
                            put("id", materials.id)
                            put("name", materials.name)
                            put("ord", materials.ord)
                        }
                        dbs.insert("tgenres", null, values)
                    }
                    dbs.setTransactionSuccessful()
                } catch (e: Exception) {
                    // Ignoriši grešku
                    Log.e("MainActivity", "station import failed", e)
                } finally {
                    dbs.endTransaction()
                }

                // Za tstations tabelu
                try {
                    dbs.beginTransaction()
                    for (materials in models.tstations) {
                        val values = ContentValues().apply {
                            put("stationid", materials.stationid)
                            put("name", materials.name)
                            put("streampath", materials.streampath)
                            put("stateid", materials.stateid)
                            put("topstation", materials.topstation)
                            put("webpath", materials.webpath)
                            put("streamtype", materials.streamtype)
                            put("songn", materials.songn)
                            put("recommend", materials.recommend)
                        }
                        dbs.insert("tstations", null, values)
                    }
                    dbs.setTransactionSuccessful()
                } catch (e: Exception) {
                    // Ignoriši grešku
                    Log.e("MainActivity", "station import failed", e)
                } finally {
                    dbs.endTransaction()
                }

                // The update time is stored even if one of the table transactions failed, which
                // holds off the next download for three days.
                val prefs = AppServices.prefs()
                prefs.preferences.edit().putLong(prefs.lastUpdateKey, System.currentTimeMillis()).apply()
            } else {
                // Without the JSON file nothing is imported and lastUpdateKey stays unchanged, so
                // the next startup downloads again.
                Log.w("MainActivity", "no station JSON: " + dbxbldf)
            }
            withContext(Dispatchers.Main) {
                activity.openMainScreen()
            }
        }

        // Pomoćna funkcija za kreiranje potrebnih direktorijuma
        @JvmStatic
        fun ensureDirectory(basePath: String, relativePath: String) {
            // mkdirs creates any missing parents; its result is not checked.
            val directory = File("$basePath/$relativePath")
            if (!directory.isDirectory) {
                directory.mkdirs()
            }
        }

        /**
         * Paths are joined onto AppState.filesPath, which onCreate sets before calling this. Names
         * not in the list, including data.db itself, are left in place.
         */
        @JvmStatic
        fun deleteCachedFiles() {
            // Implementacija brisanja keš fajlova
            val files = listOf(
                "/re-baza-down-android-json-v2.zip",
                "/db-android-v2.json",
                "/setsdb",
                "/setsdb-journal",
                "/setsdb-shm",
                "/setsdb-wal",
                "/data.db-journal",
                "/data.db-shm",
                "/data.db-wal",
                "/translatere.db",
                "/translatere.db-journal",
                "/translatere.db-shm",
                "/translatere.db-wal"
            )

            for (file in files) {
                val fileToDelete = File("${AppState.filesPath}$file")
                if (fileToDelete.exists()) {
                    fileToDelete.delete()
                }
            }
        }
    }

}
