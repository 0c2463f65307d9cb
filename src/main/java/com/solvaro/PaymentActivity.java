/*
 * Shows the payment layout after confirming that its two buttons, image and five text views are
 * all present. If any is absent, it throws naming the first missing one. The found views are only
 * tested, not kept or wired to listeners here.
 */
package com.solvaro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

public final class PaymentActivity extends AppCompatActivity {
  @Override public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    View view = getLayoutInflater().inflate(net.soltanex.radio.romania.R.layout.activity_payment, null, false);
    // missingId tracks the view being checked, so the exception below reports the first absent id.
    int missingId = net.soltanex.radio.romania.R.id.btnPaymentGodisnja;
    if ((Button) ViewBindings.findChildViewById(view, net.soltanex.radio.romania.R.id.btnPaymentGodisnja) != null) {
      missingId = net.soltanex.radio.romania.R.id.btnPaymentMesecna;
      if ((Button) ViewBindings.findChildViewById(view, net.soltanex.radio.romania.R.id.btnPaymentMesecna) != null) {
        missingId = net.soltanex.radio.romania.R.id.imageView6;
        if ((ImageView) ViewBindings.findChildViewById(view, net.soltanex.radio.romania.R.id.imageView6) != null) {
          missingId = net.soltanex.radio.romania.R.id.txtPaymentGodisnjaOpis;
          if ((TextView) ViewBindings.findChildViewById(view,
              net.soltanex.radio.romania.R.id.txtPaymentGodisnjaOpis) != null) {
            missingId = net.soltanex.radio.romania.R.id.txtPaymentMesecnaOpis;
            if ((TextView) ViewBindings.findChildViewById(view,
                net.soltanex.radio.romania.R.id.txtPaymentMesecnaOpis) != null) {
              missingId = net.soltanex.radio.romania.R.id.txtPaymentOpisPretplate;
              if ((TextView) ViewBindings.findChildViewById(view,
                  net.soltanex.radio.romania.R.id.txtPaymentOpisPretplate) != null) {
                missingId = net.soltanex.radio.romania.R.id.txtPaymentPremiumVerzija;
                if ((TextView) ViewBindings.findChildViewById(view,
                    net.soltanex.radio.romania.R.id.txtPaymentPremiumVerzija) != null) {
                  // The inflated root is used directly as the content view, with no binding
                  // object.
                  ConstraintLayout constraintLayout = (ConstraintLayout) view;
                  Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                  this.setContentView(constraintLayout);
                  return;
                }
              }
            }
          }
        }
      }
    }
    // Reached only when one of the nested lookups returned null.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
