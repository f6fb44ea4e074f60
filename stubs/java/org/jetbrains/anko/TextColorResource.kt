// Stand-in for anko's textColorResource property (not served): write-only, as the app uses it.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.widget.TextView

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
