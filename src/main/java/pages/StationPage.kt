/*
 * newInstance stores the tab number in the fragment's arguments, and page reads it back.
 * onCreateView builds a RecyclerView whose adapter wraps this page's own lists, once per view.
 * onResume then refills those same lists in place from StationStore and redraws. A tap on a city
 * or genre row writes the matching stations to the shared StateHub, which the main screen watches.
 */
package pages

import adapters.AdapterEvents
import adapters.GroupAdapter
import adapters.StationAdapter
import adapters.StationEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.AppState
import core.RadioStation
import state.StateHub

/**
 * One page of the main screen, by tab: 0 all stations, 1 cities, 2 genres, 3 recent, 4
 * favourites. A station row goes to the screen's events (the screen implements AdapterEvents and
 * StationEvents), which apply and play it; a city or genre row opens the list panel with its
 * stations.
 */
@SuppressLint("NotifyDataSetChanged")
class StationPage : Fragment() {
    private val stations = ArrayList<RadioStation>()
    /**
     * City or genre rows as pairs of database id and name.
     */
    private val groups = ArrayList<Pair<Int, String>>()
    private lateinit var list: RecyclerView

    /**
     * requireArguments throws when the fragment was made without newInstance.
     */
    private val page: Int get() = requireArguments().getInt("page")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The adapters keep references to groups and stations, so the lists are refilled rather
        // than replaced.
        list.adapter = if (page == CITIES || page == GENRES) {
            GroupAdapter(groups) { openGroup(it.first) }
        } else {
            val activity = requireActivity()
            // The host activity must implement both event interfaces, or the casts throw. The
            // "page" plus number string tells the adapters apart.
            StationAdapter("page$page", stations, activity as AdapterEvents, activity as StationEvents, AppState.filesDirPath)
        }
        return list
    }

    // Read each time the page shows, so recent and favourites follow what was played.
    override fun onResume() {
        super.onResume()
        // Page 0 and any number not listed fall to the else branch, all stations.
        when (page) {
            CITIES -> groups.apply { clear(); addAll(StationStore.cities()) }
            GENRES -> groups.apply { clear(); addAll(StationStore.genres()) }
            RECENT -> stations.apply { clear(); addAll(StationStore.recent()) }
            FAVORITES -> stations.apply { clear(); addAll(StationStore.favorites()) }
            else -> stations.apply { clear(); addAll(StationStore.all()) }
        }
        // Each list was refilled as a whole, so every row is redrawn.
        list.adapter?.notifyDataSetChanged()
    }

    private fun openGroup(id: Int) {
        // The stations are set before the panel is shown, so an observer woken by
        // stationListVisible already finds the new list.
        StateHub.get().universalStations.value = if (page == CITIES) StationStore.byCity(id) else StationStore.byGenre(id)
        StateHub.get().stationListVisible.value = true
    }

    companion object {
        const val CITIES = 1
        const val GENRES = 2
        const val RECENT = 3
        const val FAVORITES = 4

        fun newInstance(page: Int): StationPage = StationPage().apply { arguments = Bundle().apply { putInt("page", page) } }
    }
}
