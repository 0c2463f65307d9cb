/*
 * Once set on a view, this makes the view clickable, so the view takes every tap and nothing
 * happens.
 */
package listeners;

import android.view.View;

/**
 * The click on the cover over the equalizer while it is off: taken and dropped, so the sliders
 * under the cover get no touches.
 */
public final class OverlayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
