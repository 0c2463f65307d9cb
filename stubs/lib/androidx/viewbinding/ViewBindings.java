// Stand-in for AndroidX's androidx.viewbinding (not served by the registries here): finds the
// view with the given id below the root, as the hand-written bindings look their views up.
package androidx.viewbinding;

import android.view.View;

public final class ViewBindings {
    private ViewBindings() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        // AndroidX searches only the root's children, so unlike there, the root itself can match
        // here.
        return rootView.findViewById(id);
    }
}
