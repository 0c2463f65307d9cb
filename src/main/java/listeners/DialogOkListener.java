/*
 * Finishes the activity it was built with on any click, whatever button which names; kind is taken
 * but not kept.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/** The OK button of a screen's warning dialog: closes the screen. */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    /** kind is the button's case number; 0, the OK button, is the only one. */
    public DialogOkListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
