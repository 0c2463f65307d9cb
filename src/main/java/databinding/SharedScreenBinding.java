/*
 * Holds the root and seven views of one of two screens as plain public fields. The constructor
 * fills them once and they never change. Callers cast A to G to the view types their screen lays
 * out, as the equalizer test does with B, C, E and F.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by two screens: the last constructor argument names the screen (3 the
 * subscription screen, 1 the equalizer screen) and A to G are its seven views in layout order.
 */
public final class SharedScreenBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View A;
    public final View B;
    public final View C;
    public final View D;
    public final View E;
    public final View F;
    public final View G;
    /**
     * Kept so holders of the binding can tell which screen the views belong to; the binding itself
     * never reads it.
     */
    public final int screen;

    public SharedScreenBinding(ConstraintLayout root, View a, View b, View c, View d, View e, View f, View g, int screen) {
        this.root = root;
        this.A = a;
        this.B = b;
        this.C = c;
        this.D = d;
        this.E = e;
        this.F = f;
        this.G = g;
        this.screen = screen;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
