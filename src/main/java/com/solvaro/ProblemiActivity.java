/*
 * Builds the problems screen: it inflates activity_problemi, looks up eighteen child views by ID,
 * throws a NullPointerException naming the first one that is absent, and wraps them in an
 * ActivityProblemiBinding that becomes the content view. Label texts are then filled from
 * AppServices translation keys, and the back glyph gets its typeface and spoken description. Each
 * of the six clickable views gets its own ProblemiClickListener, which holds this activity and a
 * distinct index from 0 to 5. The binding must exist before any text or listener is set, because
 * every later step reaches the views through it.
 */
package com.solvaro;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import core.AppServices;
import core.AppState;

import databinding.ActivityProblemiBinding;

import listeners.ProblemiClickListener;

import net.soltanex.radio.romania.R;

public final class ProblemiActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate, after every required view has been found; it stays null before
     * onCreate runs or if the missing-view check throws.
     */
    public ActivityProblemiBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the tree stays detached until
        // setContentView adds it, and the root's layout_ attributes are not resolved against a
        // parent here.
        View rootView = getLayoutInflater().inflate(R.layout.activity_problemi, null, false);
        // findChildViewById searches below rootView and returns null rather than throwing when an
        // ID is absent, which is why every result is checked below.
        LinearLayout layAplikacijaNeRadiuPozadini = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layAplikacijaNeRadiuPozadini);
        LinearLayout layKolikoAplikacijaTrosiInterneta = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layKolikoAplikacijaTrosiInterneta);
        LinearLayout layPrekidiPriSlusanjuMuzike = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layPrekidiPriSlusanjuMuzike);
        LinearLayout layRadioStanicaJeNestala = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layRadioStanicaJeNestala);
        LinearLayout layRadioStanicaNeRadiTrenutno = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layRadioStanicaNeRadiTrenutno);
        TextView txtAplikacijaNeRadiuPozadini = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtAplikacijaNeRadiuPozadini);
        TextView txtBackStrelicaProblemi = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtBackStrelicaProblemi);
        TextView txtKolikoAplikacijaTrosiInterneta = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtKolikoAplikacijaTrosiInterneta);
        TextView txtPrekidiPriSlusanjuMuzike = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtPrekidiPriSlusanjuMuzike);
        TextView txtProblemiNaslov = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtProblemiNaslov);
        TextView txtRadioStanicaJeNestala = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtRadioStanicaJeNestala);
        TextView txtRadioStanicaNeRadiTrenutno = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtRadioStanicaNeRadiTrenutno);
        View viewSeparator1 = ViewBindings.findChildViewById(rootView, R.id.viewSeparator1);
        View viewSeparator2 = ViewBindings.findChildViewById(rootView, R.id.viewSeparator2);
        View viewSeparator3 = ViewBindings.findChildViewById(rootView, R.id.viewSeparator3);
        View viewSeparator4 = ViewBindings.findChildViewById(rootView, R.id.viewSeparator4);
        View viewSeparator5 = ViewBindings.findChildViewById(rootView, R.id.viewSeparator5);
        View viewTopProblemi = ViewBindings.findChildViewById(rootView, R.id.viewTopProblemi);

        // The first missing view, in layout order, is reported
        View[] requiredViews = {layAplikacijaNeRadiuPozadini, layKolikoAplikacijaTrosiInterneta, layPrekidiPriSlusanjuMuzike,
                layRadioStanicaJeNestala, layRadioStanicaNeRadiTrenutno, txtAplikacijaNeRadiuPozadini, txtBackStrelicaProblemi,
                txtKolikoAplikacijaTrosiInterneta, txtPrekidiPriSlusanjuMuzike, txtProblemiNaslov, txtRadioStanicaJeNestala,
                txtRadioStanicaNeRadiTrenutno, viewSeparator1, viewSeparator2, viewSeparator3, viewSeparator4, viewSeparator5,
                viewTopProblemi};
        // Must stay parallel to requiredViews, with the same length and order. If
        // txtProblemiNaslov were absent, index 9 in both arrays pairs that null with
        // R.id.txtProblemiNaslov, so the message names the right ID.
        int[] requiredIds = {R.id.layAplikacijaNeRadiuPozadini, R.id.layKolikoAplikacijaTrosiInterneta, R.id.layPrekidiPriSlusanjuMuzike,
                R.id.layRadioStanicaJeNestala, R.id.layRadioStanicaNeRadiTrenutno, R.id.txtAplikacijaNeRadiuPozadini, R.id.txtBackStrelicaProblemi,
                R.id.txtKolikoAplikacijaTrosiInterneta, R.id.txtPrekidiPriSlusanjuMuzike, R.id.txtProblemiNaslov, R.id.txtRadioStanicaJeNestala,
                R.id.txtRadioStanicaNeRadiTrenutno, R.id.viewSeparator1, R.id.viewSeparator2, R.id.viewSeparator3, R.id.viewSeparator4, R.id.viewSeparator5,
                R.id.viewTopProblemi};
        // Stops at the first null, so a second missing view is only reported after the first one
        // is restored.
        for (int index = 0; index < requiredViews.length; index++) {
            if (requiredViews[index] == null) {
                // getResourceName returns the full package:type/entry form, so the exception
                // message identifies the exact ID.
                String resourceName = rootView.getResources().getResourceName(requiredIds[index]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // The layout root must be a ConstraintLayout; any other root type makes this cast throw
        // ClassCastException.
        ConstraintLayout root = (ConstraintLayout) rootView;
        // Arguments follow the binding constructor's parameter order; swapping two views of the
        // same type would still compile but would wire the wrong widgets.
        binding = new ActivityProblemiBinding(root, layAplikacijaNeRadiuPozadini, layKolikoAplikacijaTrosiInterneta,
                layPrekidiPriSlusanjuMuzike, layRadioStanicaJeNestala, layRadioStanicaNeRadiTrenutno, txtAplikacijaNeRadiuPozadini,
                txtBackStrelicaProblemi, txtKolikoAplikacijaTrosiInterneta, txtPrekidiPriSlusanjuMuzike, txtProblemiNaslov,
                txtRadioStanicaJeNestala, txtRadioStanicaNeRadiTrenutno, viewSeparator1, viewSeparator2, viewSeparator3,
                viewSeparator4, viewSeparator5, viewTopProblemi);
        setContentView(root);

        // Texts are set after setContentView but still inside onCreate, so they are in place
        // before the screen is first drawn.
        binding.txtProblemiNaslov.setText(AppServices.getInstance().translate("najcesci_problemi"));
        binding.txtAplikacijaNeRadiuPozadini.setText(AppServices.getInstance().translate("aplikacija_ne_radi_u_pozadini"));
        binding.txtPrekidiPriSlusanjuMuzike.setText(AppServices.getInstance().translate("prekidi_pri_slusanju_muzike"));
        binding.txtRadioStanicaJeNestala.setText(AppServices.getInstance().translate("radio_stanica_je_nestala_iz_aplikacije"));
        binding.txtRadioStanicaNeRadiTrenutno.setText(AppServices.getInstance().translate("radio_stanica_ne_radi_trenutno"));
        binding.txtKolikoAplikacijaTrosiInterneta.setText(AppServices.getInstance().translate("koliko_aplikacija_trosi_interneta"));

        // The string is a single code point whose appearance depends on the typeface applied on
        // the next line; without that typeface it renders in the default font.
        binding.txtBackStrelicaProblemi.setText("\ue5c4");
        binding.txtBackStrelicaProblemi.setTypeface(AppState.getTypeface(getApplicationContext()));
        // The arrow carries no readable text, so this translated content description is what
        // accessibility services announce for it.
        binding.txtBackStrelicaProblemi.setContentDescription(AppServices.getInstance().translate("dugme_vrati_se_nazad"));

        // The index tells the listener which action to run
        binding.txtBackStrelicaProblemi.setOnClickListener(new ProblemiClickListener(this, 0));
        // Indices 1 to 5 follow the order of the rows set up here, and each number must match what
        // ProblemiClickListener expects for that row.
        binding.layAplikacijaNeRadiuPozadini.setOnClickListener(new ProblemiClickListener(this, 1));
        binding.layPrekidiPriSlusanjuMuzike.setOnClickListener(new ProblemiClickListener(this, 2));
        binding.layRadioStanicaJeNestala.setOnClickListener(new ProblemiClickListener(this, 3));
        binding.layRadioStanicaNeRadiTrenutno.setOnClickListener(new ProblemiClickListener(this, 4));
        binding.layKolikoAplikacijaTrosiInterneta.setOnClickListener(new ProblemiClickListener(this, 5));
    }
}
