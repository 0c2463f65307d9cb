// Stand-in for AndroidX's androidx.viewbinding (not served by the registries here): the view
// binding type, whose root view is the inflated layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
