/*
 * Opens the common-problems screen (ProblemiActivity) in Romanian, with translate.db in place, and
 * checks its heading, that the top bar is dark, each row's title, the dialog that row opens, and
 * that the back arrow closes the screen. Dialog messages are gathered in a set, so the five rows
 * must open five different explanations.
 */
package com.solvaro

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import core.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The common-problems screen in the stored language. */
@RunWith(RobolectricTestRunner::class)
class ProblemiTest {
    @Test
    fun problemsScreenRowsShowTheirExplanationsAndBackCloses() {
        // Set before the activity is built, so its texts are read for "ro".
        AppState.language = "ro"
        // The start copies translate.db from assets; this screen only reads it.
        val context = RuntimeEnvironment.getApplication()
        context.getDatabasePath("translate.db").apply { parentFile?.mkdirs() }
            .outputStream().use { out -> context.assets.open("translate.db").use { it.copyTo(out) } }
        val activity = Robolectric.buildActivity(ProblemiActivity::class.java).setup().get()
        val binding = activity.binding
        assertEquals("Probleme frecvente", binding.txtProblemiNaslov.text)
        // The bar's white title and arrow read on it in the light theme too.
        val bar = (binding.viewTopProblemi.background as ColorDrawable).color
        // A luminance below 0.2 keeps the white title and arrow readable.
        assertTrue(Color.luminance(bar) < 0.2f)
        val rows = listOf(
            binding.layAplikacijaNeRadiuPozadini to "Aplicația nu merge în fundal",
            binding.layPrekidiPriSlusanjuMuzike to "Întreruperi la ascultare",
            binding.layRadioStanicaJeNestala to "Un post de radio a dispărut din aplicație",
            binding.layRadioStanicaNeRadiTrenutno to "Postul de radio nu merge acum",
            binding.layKolikoAplikacijaTrosiInterneta to "Cât internet consumă aplicația")
        // A set, so identical messages count once.
        val explanations = HashSet<String>()
        for ((row, title) in rows) {
            assertEquals(title, (row.getChildAt(0) as TextView).text)
            row.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(title, shadowOf(dialog).title)
            val message = shadowOf(dialog).message.toString()
            // A message ending in "_objasnjenje" fails the row.
            assertFalse(message.endsWith("_objasnjenje"))
            explanations += message
            dialog.dismiss()
        }
        // Five rows must give five different texts; two rows sharing a message would leave four.
        assertEquals(5, explanations.size)

        binding.txtBackStrelicaProblemi.performClick()
        // The back arrow finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
