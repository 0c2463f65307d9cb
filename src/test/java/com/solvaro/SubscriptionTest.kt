/*
 * Robolectric tests that build the subscription, payment and start screens and check what they
 * show, what they store in the preferences and which screen they open next. They reach shared
 * state through AppServices.prefs() and the proLiveData of BillingProvider's view model. Before
 * every test, setUp sets the language to Romanian and pro to false, then copies translate.db into
 * the database path. Work that does not finish at once is awaited by idling the main looper in
 * bounded loops with short sleeps.
 */
package com.solvaro

import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import billing.SubscriptionHelper
import core.AppServices
import core.AppState
import net.soltanex.radio.romania.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import providers.BillingProvider

/** The subscription and payment screens, the store's answer; analytics consent at the start. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * These are getters, so every use asks AppServices and BillingProvider afresh instead of
     * keeping what the first test saw.
     */
    private val prefs get() = AppServices.prefs()
    private val pro get() = BillingProvider.getViewModel().proLiveData
    /**
     * The stored plan is 0 when the key is absent; the free choice writes 1 and a paid answer
     * writes a larger marker, as the two subscription tests check.
     */
    private fun plan() = prefs.preferences.getLong(prefs.subscriptionKey, 0L)
    /**
     * Runs the tasks queued on the main looper that are due now, so posted work reaches the
     * screens before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        AppState.language = "ro"
        // Each test starts unpaid, since the second test leaves the value true.
        pro.value = false
        // The start copies translate.db from assets; these screens only read it.
        val context = RuntimeEnvironment.getApplication()
        // The databases folder may not exist yet in a fresh Robolectric app, so it is made first;
        // the output stream truncates any older copy, and use closes both streams.
        context.getDatabasePath("translate.db").apply { parentFile?.mkdirs() }
            .outputStream().use { out -> context.assets.open("translate.db").use { it.copyTo(out) } }
    }

    @Test
    fun freeChoiceRecordsThePlanAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val free = activity.findViewById<TextView>(R.id.btnBesplatnaVerzija)
        // These are Romanian texts, following the language set in setUp.
        assertEquals("Versiunea gratuită", free.text)
        assertEquals("Alegeți cum doriți să ascultați radioul.", activity.findViewById<TextView>(R.id.txtSubscriptonGornjiText).text)
        // This build offers no premium purchase.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnPremiumVerzija).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtOpisPremiumVerzija).visibility)
        assertFalse(prefs.isSubscribed())

        free.performClick()
        // After this, isSubscribed holds for the free plan while isSubscribed2 stays false; the
        // second test shows isSubscribed2 turning true only with the paid marker.
        assertEquals(1L, plan())
        assertTrue(prefs.isSubscribed() && !prefs.isSubscribed2())
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        assertEquals(GlavniActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unpaidStoreStaysOnTheScreenAndOnlyAPaidAnswerRecordsThePremiumMarker() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // The Play builds' store connection: with no Play store here it answers unpaid.
        val answers = ArrayList<Boolean>()
        val observer = Observer<Boolean> { answers += it }
        // observeForever delivers the current value at once, so the first false is setUp's value
        // and the second is the store's unpaid answer.
        pro.observeForever(observer)
        val store = SubscriptionHelper(0, 0)
        // Runs at most 100 rounds of idling and 20 ms sleeps, about two seconds, and ends early
        // once both answers are in.
        repeat(100) { if (answers.size < 2) { idle(); Thread.sleep(20) } }
        // The observer is removed here because one added with observeForever stays registered
        // until it is removed.
        pro.removeObserver(observer)
        assertEquals(listOf(false, false), answers)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        assertEquals(0L, plan())
        store.billingConnector.release()

        // Setting the value by hand stands for a paid answer; on the main thread setValue reaches
        // active observers at once, so the screen acts with no idle.
        pro.value = true
        assertEquals(1735685997971L, plan())
        assertTrue(prefs.isSubscribed2())
        assertEquals(GlavniActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paymentScreenShowsItsViews() {
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        for (id in listOf(R.id.imageView6, R.id.txtPaymentPremiumVerzija, R.id.txtPaymentOpisPretplate, R.id.btnPaymentMesecna,
                R.id.txtPaymentMesecnaOpis, R.id.btnPaymentGodisnja, R.id.txtPaymentGodisnjaOpis)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        assertEquals("Abonament lunar", activity.findViewById<TextView>(R.id.btnPaymentMesecna).text)
    }

    @Test
    fun analyticsCollectionIsOnOnlyWithStoredConsent() {
        // A fresh station list: the start goes straight on, no download.
        prefs.preferences.edit().putLong(prefs.lastUpdateKey, System.currentTimeMillis()).apply()
        // Firebase Analytics logs each switch of its collection (verbose, tag FA).
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        // Reads the whole log on each call, so the count only grows; the prefix keeps just the
        // collection switches.
        fun switches() = ShadowLog.getLogsForTag("FA").map { it.msg }.filter { it.startsWith("Setting app measurement enabled") }
        for (consent in listOf(false, true)) {
            // Counting before the launch makes the wait look for a switch from this round's start
            // screen, not the last round's.
            val before = switches().size
            prefs.preferences.edit().putBoolean(prefs.analyticsConsentKey, consent).apply()
            AppState.startupAllowed = true
            Robolectric.buildActivity(MainActivity::class.java).setup()
            repeat(100) { if (switches().size == before) { idle(); Thread.sleep(20) } }
            // Round one expects the message ending in false and round two the one ending in true,
            // so collection follows the consent stored before each start.
            assertEquals("Setting app measurement enabled (FE): $consent", switches().last())
        }
    }
}
