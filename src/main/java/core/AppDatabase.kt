/*
 * Creates the schema of data.db on the first open: stations, states, genres and a station-genre
 * link table, plus favourites and recent stations keyed by station id. The version is 1 and
 * onUpgrade does nothing, so a schema change here reaches only fresh installs.
 */
package core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app database, data.db: the imported station tables, favourites and recent stations. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "data.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE tstations (stationid INTEGER PRIMARY KEY, name TEXT, streampath TEXT, stateid INTEGER, topstation INTEGER, webpath TEXT, streamtype INTEGER, songn TEXT, recommend INTEGER)")
        db.execSQL("CREATE TABLE tstates (id INTEGER PRIMARY KEY, name TEXT)")
        // tconnect has no key, so one station can link to many genres and the same pair can appear
        // twice.
        db.execSQL("CREATE TABLE tconnect (idstation INTEGER, idgenre INTEGER)")
        db.execSQL("CREATE TABLE tgenres (id INTEGER PRIMARY KEY, name TEXT, ord INTEGER)")
        // The primary key allows each station to be a favourite only once.
        db.execSQL("CREATE TABLE tfavorites (stationid INTEGER PRIMARY KEY)")
        db.execSQL("CREATE TABLE trecent (stationid INTEGER PRIMARY KEY, name TEXT, genre TEXT, time INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
