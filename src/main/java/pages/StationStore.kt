/*
 * Builds every station list from one SELECT that ties each station to its city, its first genre
 * and its favourite mark, then adds a filter and an order. stations() runs the query on the
 * readable database and turns each row into a RadioStation with the fixed country. groups() reads
 * id and name pairs for the city and genre tabs. Filter values always go in as bound ? arguments.
 */
package pages

import core.AppServices
import core.RadioStation

/**
 * The station lists read from the app database: each station with its city (tstates), its first
 * genre by order (tconnect, tgenres) and whether it is a favourite (tfavorites).
 */
object StationStore {
    private const val COUNTRY = "România"

    /**
     * stations() reads the columns by position, so this order must stay: id, name, stream, city,
     * genre, favourite flag. IFNULL turns a missing city or genre into an empty string. The genre
     * subquery takes the lowest ord, so a station in several genres shows one.
     */
    private const val SELECT = "SELECT s.stationid, s.name, s.streampath, IFNULL(c.name, ''), " +
        "IFNULL((SELECT g.name FROM tconnect k JOIN tgenres g ON g.id = k.idgenre WHERE k.idstation = s.stationid ORDER BY g.ord LIMIT 1), ''), " +
        "f.stationid IS NOT NULL FROM tstations s LEFT JOIN tstates c ON c.id = s.stateid LEFT JOIN tfavorites f ON f.stationid = s.stationid "
    private const val BY_NAME = " ORDER BY s.name COLLATE NOCASE"

    fun all(): List<RadioStation> = stations(SELECT + BY_NAME)

    fun byCity(cityId: Int): List<RadioStation> = stations("$SELECT WHERE s.stateid = ?$BY_NAME", cityId.toString())

    fun byGenre(genreId: Int): List<RadioStation> =
        stations("$SELECT WHERE s.stationid IN (SELECT idstation FROM tconnect WHERE idgenre = ?)$BY_NAME", genreId.toString())

    /** Stations whose name holds the query, in any letter case. */
    fun search(query: String): List<RadioStation> =
        stations("$SELECT WHERE instr(lower(s.name), lower(?)) > 0$BY_NAME", query)

    /** The stations played last, newest first. */
    fun recent(): List<RadioStation> = stations("$SELECT JOIN trecent r ON r.stationid = s.stationid ORDER BY r.time DESC")

    /**
     * With the LEFT JOIN, stations that are not favourites have a null f.stationid, so only
     * favourites remain.
     */
    fun favorites(): List<RadioStation> = stations("$SELECT WHERE f.stationid IS NOT NULL$BY_NAME")

    fun cities(): List<Pair<Int, String>> = groups("SELECT id, name FROM tstates ORDER BY name COLLATE NOCASE")

    fun genres(): List<Pair<Int, String>> = groups("SELECT id, name FROM tgenres ORDER BY ord, name COLLATE NOCASE")

    /**
     * use closes the cursor even when reading a row throws; a null name or stream becomes an empty
     * string.
     */
    private fun stations(sql: String, vararg args: String): List<RadioStation> =
        AppServices.database().readableDatabase.rawQuery(sql, args).use {
            val list = ArrayList<RadioStation>()
            while (it.moveToNext()) {
                // In SQLite the IS NOT NULL column is 1 or 0, so 1 marks a favourite.
                list.add(RadioStation(it.getInt(0), it.getString(1) ?: "", it.getString(2) ?: "", city = it.getString(3),
                    genre = it.getString(4), country = COUNTRY, isFavorite = it.getInt(5) == 1))
            }
            list
        }

    private fun groups(sql: String): List<Pair<Int, String>> =
        AppServices.database().readableDatabase.rawQuery(sql, null).use {
            val list = ArrayList<Pair<Int, String>>()
            while (it.moveToNext()) list.add(Pair(it.getInt(0), it.getString(1) ?: ""))
            list
        }
}
