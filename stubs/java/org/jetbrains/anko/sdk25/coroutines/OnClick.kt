// Stand-in for anko's sdk25 coroutines onClick (not served): a plain click handler, enough for the app's caller.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { v -> handler(v) }
