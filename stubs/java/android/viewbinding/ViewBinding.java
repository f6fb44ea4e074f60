// Stand-in for androidx viewbinding's ViewBinding (not served), the supertype of databinding 9.5.0's ViewDataBinding.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
