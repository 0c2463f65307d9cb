/*
 * Ties the Play Billing client to the app's pro flag. BillingConnection starts connecting as soon
 * as it is built and then queries the owned subscriptions. Each answer, and each purchase update
 * the client's listener receives, goes through report. report acknowledges new premium purchases
 * and calls onStatus with paid or unpaid. SubscriptionHelper's onStatus posts that value to
 * BillingProvider's proLiveData through its scope. purchase only opens the store's flow; its
 * outcome arrives later through the same listener and report.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import core.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import providers.BillingProvider

/**
 * The store of the premium plan, made by the subscription and main screens of the Play builds (the
 * playBld checks): its connection asks the store at once, and the answer, premium bought or not,
 * reaches BillingProvider's proLiveData through [scope]. The screen cancels the scope and releases
 * the connection when it closes. The two numbers are the fixed arguments those builds pass.
 */
class SubscriptionHelper(@Suppress("UNUSED_PARAMETER") first: Int, @Suppress("UNUSED_PARAMETER") second: Int) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Setting LiveData.value is
     * allowed only on the main thread, so each update is launched on Dispatchers.Main, whatever
     * thread the billing answer came on.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Building this field starts the connection, so the store is asked the moment a
     * SubscriptionHelper is created.
     */
    @JvmField val billingConnector = BillingConnection(AppServices.context()) { paid ->
        scope.launch { BillingProvider.getViewModel().proLiveData.value = paid }
    }
}

/** Play Billing's client for the premium subscription; [onStatus] gets each answer of the store. */
class BillingConnection(context: Context, private val onStatus: (Boolean) -> Unit) {
    /**
     * The listener handles purchase updates, for example after purchase() completes. Only an OK
     * result is reported, so a cancelled or failed purchase leaves the last status as it was; null
     * purchases count as none.
     */
    private val client = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) report(purchases.orEmpty())
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // No store (code 3 without Play) answers unpaid.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return onStatus(false)
                // Only subscriptions are queried. The query's response code is not checked, so
                // whatever list comes back decides the status.
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                client.queryPurchasesAsync(params) { _, purchases -> report(purchases) }
            }

            // A disconnect does nothing; the last reported status stands.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Opens the store's purchase of the premium subscription; its result comes to the listener above. */
    fun purchase(activity: Activity) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PREMIUM).setProductType(BillingClient.ProductType.SUBS).build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        client.queryProductDetailsAsync(params) { _, details ->
            val offer = details.firstOrNull()?.subscriptionOfferDetails?.firstOrNull() ?: return@queryProductDetailsAsync
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details[0]).setOfferToken(offer.offerToken).build()
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build())
        }
    }

    fun release() = client.endConnection()

    /** Paid when the premium subscription is among the purchases; a new purchase is acknowledged. */
    private fun report(purchases: List<Purchase>) {
        // A purchase counts only if it holds the premium product and is PURCHASED, so pending ones
        // do not. Example: one pending premium purchase leaves bought empty, and onStatus(false)
        // follows.
        val bought = purchases.filter { PREMIUM in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        for (purchase in bought.filter { !it.isAcknowledged }) {
            // The acknowledge result is ignored, and the status below does not wait for it.
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
        onStatus(bought.isNotEmpty())
    }

    companion object {
        const val PREMIUM = "premium"
    }
}
