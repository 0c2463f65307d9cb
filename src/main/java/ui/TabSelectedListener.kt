/*
 * Moves the ViewPager2 to the selected tab's index; unselecting or reselecting a tab does nothing.
 * The position is passed on as it is, so tab order and page order must match.
 */
package ui

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.solvaro.GlavniActivity
import net.soltanex.radio.romania.R

/** Shows the main screen's page of the selected tab. */
class TabSelectedListener(private val activity: GlavniActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
