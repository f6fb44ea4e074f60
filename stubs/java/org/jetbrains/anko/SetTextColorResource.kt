// Stand-in for anko's setTextColorResource (not served); kept apart from textColorResource, whose setter has the same JVM name.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.widget.TextView

fun TextView.setTextColorResource(colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))
