/*
 * Builds the row from the arguments plus the current time in milliseconds, the value
 * StationStore.recent sorts on, newest first. It writes the row with replace, SQLite's
 * insert-or-replace.
 */
package player

import android.content.ContentValues
import core.AppServices

/** The player's records kept by the main screen: the recent-stations list (trecent). */
class ServiceControl {

    /** Puts the station at the head of the recent list, replacing its older entry. */
    fun recordStation(id: String, name: String, genre: String) {
        val values = ContentValues().apply {
            put("stationid", id)
            put("name", name)
            put("genre", genre)
            put("time", System.currentTimeMillis())
        }
        AppServices.database().writableDatabase.replace("trecent", null, values)
    }
}
