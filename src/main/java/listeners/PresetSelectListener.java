/*
 * Passes a row's position and entry straight to onPresetSelected. It implements no framework
 * interface, so whoever holds it must call onSelect.
 */
package listeners;

import com.solvaro.EqualizerActivity;

import core.PresetEntry;

/** A tap on a preset row of the equalizer screen, handed to the screen. */
public final class PresetSelectListener {
    private final EqualizerActivity activity;

    /** kind is the tap's case number; 0, the preset row, is the only one. */
    public PresetSelectListener(int kind, EqualizerActivity activity) {
        this.activity = activity;
    }

    public void onSelect(int position, PresetEntry entry) {
        activity.onPresetSelected(position, entry);
    }
}
