/*
 * Inflates activity_main and keeps its root and two text views. The constructor is private, so
 * inflate is the only way to get a binding.
 */
package net.soltanex.radio.romania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.soltanex.radio.romania.R;

/** View binding of layout activity_main (the start screen), written as the generated one would be. */
public final class ActivityMainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView txtObavestenje;
    public final TextView txtSoltaNex;

    private ActivityMainBinding(LinearLayout rootView, TextView txtObavestenje, TextView txtSoltaNex) {
        this.rootView = rootView;
        this.txtObavestenje = txtObavestenje;
        this.txtSoltaNex = txtSoltaNex;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root comes back detached, and the layout params
        // from its XML are not applied until a parent takes it.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // Assumes the layout's root is a LinearLayout that holds both ids; otherwise the cast
        // throws or a field is null.
        return new ActivityMainBinding((LinearLayout) root,
                root.findViewById(R.id.txtObavestenje), root.findViewById(R.id.txtSoltaNex));
    }
}
