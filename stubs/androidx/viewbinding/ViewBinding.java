/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: only the one
 * method that ActivityMainBinding implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
