/*
 * Supplies a ViewPager2 with count StationPage fragments, each built from its position.
 * FragmentStateAdapter creates them on demand and keeps their saved state.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import pages.StationPage

/** The main screen's pages, one a tab, in tab order (see StationPage). */
class StationPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val count: Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = count

    /**
     * The position alone selects the page, so tab order and page content must agree.
     */
    override fun createFragment(position: Int): Fragment = StationPage.newInstance(position)
}
