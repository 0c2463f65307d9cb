/*
 * Builds the subscription screen: it inflates activity_subscription, checks that seven child views
 * exist, wraps them in a SharedScreenBinding and shows it. A single build-string condition,
 * evaluated three times, decides whether a SubscriptionHelper is created, whether the premium
 * views are filled and shown or hidden, and whether onDestroy tears the helper down. The pro
 * LiveData from BillingProvider's view model is observed for this activity's lifecycle, and each
 * of the two buttons gets a SubscriptionClickListener, with index 0 or 1. onDestroy depends on
 * onCreate having made the same check, because it uses subscription without a null test.
 */
package com.solvaro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import billing.SubscriptionHelper;

import callbacks.SubscriptionCallback;

import core.AppServices;

import databinding.SharedScreenBinding;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;

import listeners.LiveDataObserver;
import listeners.SubscriptionClickListener;

import net.soltanex.radio.romania.R;

import providers.BillingProvider;

/**
 * Screen offering a free and a premium option. The premium option appears only when the condition
 * in onCreate holds.
 */
public final class SubscriptionActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate once all seven views are found; every later view access in this class
     * goes through its fields.
     */
    public SharedScreenBinding binding;
    /**
     * This is set only when the condition in onCreate holds. Otherwise it stays null.
     */
    public SubscriptionHelper subscription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_subscription, null, false);
        // Each lookup may return null, and the loop below turns the first null into an exception.
        Button btnBesplatnaVerzija = (Button) ViewBindings.findChildViewById(rootView, R.id.btnBesplatnaVerzija);
        Button btnPremiumVerzija = (Button) ViewBindings.findChildViewById(rootView, R.id.btnPremiumVerzija);
        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView4);
        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView5);
        TextView txtOpisBesplatnaVerzija = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtOpisBesplatnaVerzija);
        TextView txtOpisPremiumVerzija = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtOpisPremiumVerzija);
        TextView txtSubscriptonGornjiText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtSubscriptonGornjiText);

        // The first missing view, in layout order, is reported
        View[] requiredViews = {btnBesplatnaVerzija, btnPremiumVerzija, imageView4, imageView5, txtOpisBesplatnaVerzija,
                txtOpisPremiumVerzija, txtSubscriptonGornjiText};
        // Parallel to requiredViews: btnPremiumVerzija at index 1 pairs with
        // R.id.btnPremiumVerzija, so reordering one array without the other would report the wrong
        // name.
        int[] requiredIds = {R.id.btnBesplatnaVerzija, R.id.btnPremiumVerzija, R.id.imageView4, R.id.imageView5,
                R.id.txtOpisBesplatnaVerzija, R.id.txtOpisPremiumVerzija, R.id.txtSubscriptonGornjiText};
        for (int index = 0; index < requiredViews.length; index++) {
            if (requiredViews[index] == null) {
                String resourceName = rootView.getResources().getResourceName(requiredIds[index]);
                // Throwing here ends onCreate before binding is assigned, so binding stays null.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // Arguments must follow the constructor's parameter order, because views of the same type
        // can be swapped without a compile error.
        binding = new SharedScreenBinding((ConstraintLayout) rootView, btnBesplatnaVerzija, btnPremiumVerzija, imageView4, imageView5,
                txtOpisBesplatnaVerzija, txtOpisPremiumVerzija, txtSubscriptonGornjiText, 3);
        setContentView(binding.getRoot());

        // The same seven-call condition appears again below (negated) and in onDestroy. All three
        // copies must stay identical, because onDestroy reads subscription.scope assuming the
        // connector was created here.
        if (StringsKt.contains("samsungBldRumunija", "playBldDebug", false) || StringsKt.contains("samsungBldRumunija", "playBldSrbija", false) || StringsKt.contains("samsungBldRumunija", "playBldBugarska", false) || StringsKt.contains("samsungBldRumunija", "playBldRumunija", false) || StringsKt.contains("samsungBldRumunija", "playBldCeska", false) || StringsKt.contains("samsungBldRumunija", "playBldPoljska", false) || StringsKt.contains("samsungBldRumunija", "playBldMadjarska", false)) {
            // StringsKt.contains with ignoreCase false tests, case-sensitively, whether the first
            // literal contains the second; a match on any one of the seven is enough to enter this
            // branch.
            subscription = new SubscriptionHelper(0, 0);
        }

        // observe with this activity as the LifecycleOwner delivers values only while the activity
        // is at least started, and it removes the observer when the activity is destroyed, so no
        // removeObserver call is needed.
        BillingProvider.getViewModel().proLiveData.observe(this, new LiveDataObserver(1, new SubscriptionCallback(1, this)));

        ((TextView) binding.G).setText(AppServices.getInstance().translate("prodaja_uvodni_text"));

        // This is the exact negation of the condition above. The premium button and its text are
        // hidden exactly when no connector was created, and shown otherwise.
        if (!StringsKt.contains("samsungBldRumunija", "playBldDebug", false) && !StringsKt.contains("samsungBldRumunija", "playBldSrbija", false) && !StringsKt.contains("samsungBldRumunija", "playBldBugarska", false) && !StringsKt.contains("samsungBldRumunija", "playBldRumunija", false) && !StringsKt.contains("samsungBldRumunija", "playBldCeska", false) && !StringsKt.contains("samsungBldRumunija", "playBldPoljska", false) && !StringsKt.contains("samsungBldRumunija", "playBldMadjarska", false)) {
            // GONE, unlike INVISIBLE, also gives up the space these views took, so the layout
            // closes up around them.
            binding.B.setVisibility(View.GONE);
            binding.F.setVisibility(View.GONE);
        } else {
            ((Button) binding.B).setText(AppServices.getInstance().translate("prodaja_dugme_premium_verzija"));
            ((Button) binding.B).setOnClickListener(new SubscriptionClickListener(this, 0));
            ((TextView) binding.F).setText(AppServices.getInstance().translate("prodaja_ispod_premium_dugmeta_text"));
            // Visibility is set explicitly in both branches, so the result does not depend on what
            // the layout file declares.
            binding.B.setVisibility(View.VISIBLE);
            binding.F.setVisibility(View.VISIBLE);
        }

        ((Button) binding.A).setText(AppServices.getInstance().translate("prodaja_dugme_besplatna_verzija"));
        ((Button) binding.A).setOnClickListener(new SubscriptionClickListener(this, 1));
        ((TextView) binding.E).setText(AppServices.getInstance().translate("prodaja_ispod_besplatnog_dugmeta_text"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This is the same condition as in onCreate, so this branch runs only when onCreate assigned
        // subscription.
        if (StringsKt.contains("samsungBldRumunija", "playBldDebug", false) || StringsKt.contains("samsungBldRumunija", "playBldSrbija", false) || StringsKt.contains("samsungBldRumunija", "playBldBugarska", false) || StringsKt.contains("samsungBldRumunija", "playBldRumunija", false) || StringsKt.contains("samsungBldRumunija", "playBldCeska", false) || StringsKt.contains("samsungBldRumunija", "playBldPoljska", false) || StringsKt.contains("samsungBldRumunija", "playBldMadjarska", false)) {
            // From Java, this calls the Kotlin extension CoroutineScope.cancel with a null cause.
            // That cancels the scope's Job and all its children with a default
            // CancellationException, and it throws IllegalStateException if the scope has no Job.
            CoroutineScopeKt.cancel(subscription.scope, null);
            // The connector is released only after the scope's coroutines have been asked to stop,
            // which keeps the cancel-then-release order.
            subscription.billingConnector.release();
        }
    }
}
