/*
 * Holds the problems screen's root and eighteen views that the caller has already found and passes
 * in. Unlike ActivityGlavniBinding, it neither inflates nor looks anything up, and it checks
 * nothing, so a null passed in stays null. Each field keeps exactly the view given to the
 * constructor.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_problemi: the root and its eighteen views, in the order ProblemiActivity finds them. */
public final class ActivityProblemiBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, so the screen's root view must be one.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout layAplikacijaNeRadiuPozadini;
    public final LinearLayout layKolikoAplikacijaTrosiInterneta;
    public final LinearLayout layPrekidiPriSlusanjuMuzike;
    public final LinearLayout layRadioStanicaJeNestala;
    public final LinearLayout layRadioStanicaNeRadiTrenutno;
    public final TextView txtAplikacijaNeRadiuPozadini;
    public final TextView txtBackStrelicaProblemi;
    public final TextView txtKolikoAplikacijaTrosiInterneta;
    public final TextView txtPrekidiPriSlusanjuMuzike;
    public final TextView txtProblemiNaslov;
    public final TextView txtRadioStanicaJeNestala;
    public final TextView txtRadioStanicaNeRadiTrenutno;
    /**
     * The separators are plain Views; these fields can change only their general View properties,
     * such as visibility.
     */
    public final View viewSeparator1;
    public final View viewSeparator2;
    public final View viewSeparator3;
    public final View viewSeparator4;
    public final View viewSeparator5;
    public final View viewTopProblemi;

    /**
     * The parameter order is fixed: root, the five rows, the seven texts, the five separators,
     * then the top view. Swapping two arguments of the same type compiles but binds the wrong
     * views.
     */
    public ActivityProblemiBinding(ConstraintLayout rootView, LinearLayout layAplikacijaNeRadiuPozadini,
            LinearLayout layKolikoAplikacijaTrosiInterneta, LinearLayout layPrekidiPriSlusanjuMuzike,
            LinearLayout layRadioStanicaJeNestala, LinearLayout layRadioStanicaNeRadiTrenutno,
            TextView txtAplikacijaNeRadiuPozadini, TextView txtBackStrelicaProblemi,
            TextView txtKolikoAplikacijaTrosiInterneta, TextView txtPrekidiPriSlusanjuMuzike, TextView txtProblemiNaslov,
            TextView txtRadioStanicaJeNestala, TextView txtRadioStanicaNeRadiTrenutno, View viewSeparator1,
            View viewSeparator2, View viewSeparator3, View viewSeparator4, View viewSeparator5, View viewTopProblemi) {
        this.rootView = rootView;
        this.layAplikacijaNeRadiuPozadini = layAplikacijaNeRadiuPozadini;
        this.layKolikoAplikacijaTrosiInterneta = layKolikoAplikacijaTrosiInterneta;
        this.layPrekidiPriSlusanjuMuzike = layPrekidiPriSlusanjuMuzike;
        this.layRadioStanicaJeNestala = layRadioStanicaJeNestala;
        this.layRadioStanicaNeRadiTrenutno = layRadioStanicaNeRadiTrenutno;
        this.txtAplikacijaNeRadiuPozadini = txtAplikacijaNeRadiuPozadini;
        this.txtBackStrelicaProblemi = txtBackStrelicaProblemi;
        this.txtKolikoAplikacijaTrosiInterneta = txtKolikoAplikacijaTrosiInterneta;
        this.txtPrekidiPriSlusanjuMuzike = txtPrekidiPriSlusanjuMuzike;
        this.txtProblemiNaslov = txtProblemiNaslov;
        this.txtRadioStanicaJeNestala = txtRadioStanicaJeNestala;
        this.txtRadioStanicaNeRadiTrenutno = txtRadioStanicaNeRadiTrenutno;
        this.viewSeparator1 = viewSeparator1;
        this.viewSeparator2 = viewSeparator2;
        this.viewSeparator3 = viewSeparator3;
        this.viewSeparator4 = viewSeparator4;
        this.viewSeparator5 = viewSeparator5;
        this.viewTopProblemi = viewTopProblemi;
    }

    /**
     * Narrows ViewBinding's return type, so callers get a ConstraintLayout without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
