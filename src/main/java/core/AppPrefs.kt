/*
 * Wraps the private "settings" SharedPreferences and names its keys, so every caller reads and
 * writes the same entries. The typed getters here give their keys defaults.
 */
package core

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/** The app's stored settings: one SharedPreferences file and the names of its keys. */
class AppPrefs(context: Context) {
    @JvmField val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmField val nextReminderKey = "nextReminder"
    @JvmField val installTimeKey = "installTime"
    @JvmField val accessCodeKey = "accessCode"
    @JvmField val analyticsConsentKey = "analyticsConsent"
    @JvmField val languageKey = "language"
    @JvmField val translationsVersionKey = "translationsVersion"
    @JvmField val lastUpdateKey = "lastUpdate"
    @JvmField val atimeKey = "atime"
    @JvmField val latestVersionKey = "latestVersion"
    /** The chosen plan: 0 none, 1 free, or the premium marker recorded by a paid store answer. */
    @JvmField val subscriptionKey = "subscription"
    @JvmField val lastUpdateCheckKey = "lastUpdateCheck"
    @JvmField val noticeCountKey = "noticeCount"
    @JvmField val presetKey = "preset"
    /** The band levels, a JSON object of band index to offset above the lowest level. */
    @JvmField val bandLevelsKey = "bandLevels"
    @JvmField val themeModeKey = "themeMode"
    @JvmField val equalizerOnKey = "equalizerOn"
    /** The station zip's download address; MainActivity falls back to the published one when unset. */
    @JvmField val stationsUrlKey = "stationsUrl"

    /** A plan has been chosen, free or premium. */
    fun isSubscribed(): Boolean = preferences.getLong(subscriptionKey, 0L) > 0L

    /** The premium plan has been bought. */
    fun isSubscribed2(): Boolean = preferences.getLong(subscriptionKey, 0L) == 1735685997971L

    /**
     * -1 means no theme has been stored yet.
     */
    fun getThemeMode(): Int = preferences.getInt(themeModeKey, -1)

    /**
     * apply writes to disk later, but getThemeMode sees the new value at once.
     */
    fun setThemeMode(mode: Int) = preferences.edit().putInt(themeModeKey, mode).apply()

    /**
     * Off until something stores true.
     */
    fun isEqualizerOn(): Boolean = preferences.getBoolean(equalizerOnKey, false)

    /**
     * An unset key gives an empty object; a stored string that is not valid JSON makes the
     * constructor throw JSONException.
     */
    fun getPresetLevels(): JSONObject = JSONObject(preferences.getString(bandLevelsKey, null) ?: "{}")
}
