/*
 * Runs on every change of the switch's checked state and does three things in order. It saves the
 * state, applies it to the shared equalizer when one exists, and sets the cover's visibility.
 */
package listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.solvaro.EqualizerActivity;

import core.AppPrefs;
import core.AppServices;
import core.AppState;

/**
 * The equalizer screen's on/off switch: stores the choice, turns the player's equalizer on or off
 * and hides the cover over the sliders while it is on.
 */
public final class EqualizerToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final EqualizerActivity activity;

    /** kind is the listener's case number; 0, the switch, is the only one. */
    public EqualizerToggleListener(EqualizerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPrefs prefs = AppServices.prefs();
        // apply writes to disk later, but the in-memory value changes at once, so a screen opened
        // right after reads the new choice.
        prefs.preferences.edit().putBoolean(prefs.equalizerOnKey, isChecked).apply();
        // With no equalizer, only the stored choice and the cover change.
        if (AppState.equalizer != null) {
            AppState.equalizer.setEnabled(isChecked);
        }
        // INVISIBLE rather than GONE keeps the cover's space in the layout.
        activity.binding.F.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
    }
}
