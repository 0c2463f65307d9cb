/*
 * Each tapped station row reports itself through this callback, together with the tag of the list
 * it came from.
 */
package adapters

import core.RadioStation

/** Told of a tapped station row; the tag names the list it came from. */
interface AdapterEvents {
    fun onAdapterEvent(radioStation: RadioStation, recyclerViewType: String)
}
