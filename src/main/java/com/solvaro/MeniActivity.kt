/*
 * Builds two menu rows whose texts come from the translation table when the screen is created.
 * Each row starts another screen, the equalizer or the problems screen. This menu stays on the
 * back stack beneath them.
 */
package com.solvaro

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import core.AppServices
import net.soltanex.radio.romania.R

/** The app's menu, opened by the main screen's menu button: the equalizer and the common problems. */
class MeniActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meni)

        val equalizerRow = findViewById<TextView>(R.id.equalizerRow)
        // Texts are read once here, so a language change shows only when the menu is created
        // again.
        equalizerRow.text = AppServices.strings().get("ekvilajzeri")
        equalizerRow.setOnClickListener { startActivity(Intent(this, EqualizerActivity::class.java)) }

        val problemsRow = findViewById<TextView>(R.id.problemsRow)
        problemsRow.text = AppServices.strings().get("najcesci_problemi")
        // Starting a screen does not finish the menu, so Back returns here.
        problemsRow.setOnClickListener { startActivity(Intent(this, ProblemiActivity::class.java)) }
    }
}
