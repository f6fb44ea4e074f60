// Stand-in for the Kotlin Android Extensions synthetic views of fragment_tab_my_projects (compiler-plugin output, no artifact): only the views the app uses.
package kotlinx.android.synthetic.main.fragment_tab_my_projects.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView
import net.zendelix.musicapp.R

val View.songsList: BetterRecyclerView get() = findViewById<BetterRecyclerView>(R.id.songsList)
val View.empty_bucket: TextView get() = findViewById<TextView>(R.id.empty_bucket)
val View.loadingSpinner: ProgressBar get() = findViewById<ProgressBar>(R.id.loadingSpinner)
