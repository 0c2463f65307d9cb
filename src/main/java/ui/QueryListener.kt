/*
 * Searches only on submit. A blank query, after trimming, sets an empty list, and the keyboard is
 * hidden either way.
 */
package ui

import android.view.View
import androidx.appcompat.widget.SearchView
import com.solvaro.GlavniActivity
import net.soltanex.radio.romania.R
import pages.StationStore
import state.StateHub

/**
 * The main screen's search: a submitted query lists the stations whose name holds it; an empty
 * query lists none.
 */
class QueryListener(private val activity: GlavniActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        val text = query?.trim() ?: ""
        StateHub.get().searchStations.value = if (text == "") emptyList() else StationStore.search(text)

        with(activity) { findViewById<View>(R.id.searchView).hideKeyboard() }
        // true tells SearchView that the submit is handled, so it skips its default search intent.
        return true
    }

    /**
     * Returning false on each keystroke leaves typing to SearchView; results change only on
     * submit.
     */
    override fun onQueryTextChange(newText: String?): Boolean = false
}
