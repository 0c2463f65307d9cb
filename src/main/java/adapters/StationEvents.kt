/*
 * Second tap callback, called after AdapterEvents, to apply the station and refresh the tagged
 * list.
 */
package adapters

import core.RadioStation

/** Applies a tapped station and redraws the list the tag names. */
interface StationEvents {
    fun notifyAdapterChanged(radioStation: RadioStation, recyclerViewType: String)
}
