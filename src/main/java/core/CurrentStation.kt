/*
 * Plain mutable fields, filled together by AppServices.recordCurrentStation. They hold id 0 and
 * empty strings until the first station is applied.
 */
package core

/** The station the main screen applied last; the notification's buttons also use it. */
object CurrentStation {
    @JvmField var id = 0
    @JvmField var name = ""
    @JvmField var stream = ""
    @JvmField var logo = ""
    @JvmField var city = ""
    @JvmField var genre = ""
    @JvmField var country = ""
    @JvmField var isFavorite = false
}
