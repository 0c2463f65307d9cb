/*
 * A single ViewModel kept in an object, not in a ViewModelStore, so it lives as long as the
 * process and is never cleared. proLiveData has no value until one is set.
 */
package providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The store's answer on the premium plan: true bought, false unpaid; the subscription screen observes it. */
class BillingViewModel : ViewModel() {
    @JvmField val proLiveData = MutableLiveData<Boolean>()
}

/** The one BillingViewModel of the process, set by the store connection (billing.SubscriptionHelper). */
object BillingProvider {
    private val viewModel = BillingViewModel()

    @JvmStatic
    fun getViewModel(): BillingViewModel = viewModel
}
