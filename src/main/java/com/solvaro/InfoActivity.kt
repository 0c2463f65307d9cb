/*
 * Shows CurrentStation's fields as they are when onCreate runs, each labelled through
 * AppServices.strings. The screen does not update if the station changes while it is open.
 */
package com.solvaro

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import core.AppServices
import core.CurrentStation
import net.soltanex.radio.romania.R

/** The current station's details: name, city, genre and country. */
class InfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        findViewById<TextView>(R.id.infoName).text = CurrentStation.name
        // A label key with no translation shows as the key itself, followed by the colon and the
        // value.
        findViewById<TextView>(R.id.infoCity).text = AppServices.strings().get("grad") + ": " + CurrentStation.city
        findViewById<TextView>(R.id.infoGenre).text = AppServices.strings().get("zanr") + ": " + CurrentStation.genre
        findViewById<TextView>(R.id.infoCountry).text = AppServices.strings().get("drzava") + ": " + CurrentStation.country
    }
}
