/*
 * One listener class serves the back arrow and five rows, told apart by the index fixed at
 * construction. The arrow finishes the activity. A row looks up its key and shows a dialog whose
 * title, message and button text all come from translate.
 */
package listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import core.AppServices;

/**
 * The common-problems screen's controls: 0 the back arrow closes the screen; 1 to 5 the rows, each
 * showing its problem (the row's text) and the explanation under the same key with "_objasnjenje".
 */
public final class ProblemiClickListener implements View.OnClickListener {
    /**
     * Slot 0 is empty because index 0 returns before the lookup; valid indexes run from 0 to 5.
     */
    private static final String[] PROBLEMS = {"", "aplikacija_ne_radi_u_pozadini", "prekidi_pri_slusanju_muzike",
            "radio_stanica_je_nestala_iz_aplikacije", "radio_stanica_ne_radi_trenutno", "koliko_aplikacija_trosi_interneta"};

    private final Activity activity;
    private final int index;

    public ProblemiClickListener(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.finish();
            return;
        }
        String key = PROBLEMS[index];
        // The positive button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(AppServices.getInstance().translate(key))
                .setMessage(AppServices.getInstance().translate(key + "_objasnjenje"))
                .setPositiveButton(AppServices.getInstance().translate("ok"), null)
                .show();
    }
}
