package core

/** A station as the lists show it and the player plays it. */
data class RadioStation(
    val id: Int,
    val name: String,
    val stream: String,
    val logo: String = "",
    val city: String = "",
    val genre: String = "",
    val country: String = "",
    var isFavorite: Boolean = false
)
