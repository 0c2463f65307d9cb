/*
 * One static helper for a View setting that exists only from API 26 on; callers must check the
 * version first.
 */
package compat;

import android.view.View;

/** View settings that need API 26 or newer. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Makes the view focusable, so it can be reached and moved with keys. API 26+. */
    public static void configure(View view) {
        view.setFocusable(View.FOCUSABLE);
    }
}
