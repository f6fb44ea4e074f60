/*
 * Shows artist spotlight songs in a paged list and opens a project screen for the tapped song.
 * When the view is created, it requests the first page from offset 0, builds the adapter over the
 * shared data list and adds a scroll listener. That listener requests the next page once fewer
 * than about two screens of rows remain below the first visible one. Each response goes through
 * onListReady, which appends the songs and clears the isLoading flag that blocks overlapping
 * requests. The activity title is swapped in onCreateView and restored in onDestroyView, where the
 * finished listener is also notified.
 */
package net.zendelix.musicapp.Home.AllArtists

import android.content.Context
import android.os.Bundle
import android.support.annotation.UiThread
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.zendelix.music.common.response.ResponseItem

import net.zendelix.musicapp.ArtistProject.ProjectFragment
import net.zendelix.musicapp.Data.Model.Song
import net.zendelix.musicapp.DataManager
import net.zendelix.musicapp.Interfaces
import net.zendelix.musicapp.MainActivity
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView
import net.zendelix.musicapp.R

    class AllArtistsFragment : BetterFragment() {

    val data = ArrayList<Song>()
    lateinit var adapter: AllArtistsAdapter
    private val DM = DataManager.getInstance()
    var listener: Interfaces.FragmentFinished? = null
    /**
     * Set before each scroll-triggered request and cleared only when a page returns songs, so an
     * empty page stops all further loading.
     */
    private var isLoading =false
    private lateinit var oldTitle: String

    fun setOnFinished(listener: Interfaces.FragmentFinished): AllArtistsFragment {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The current title must be read before it is replaced, because onDestroyView puts it
        // back.
        oldTitle = activity!!.title.toString()
        activity!!.title = "Artists Songs"
        return inflater.inflate(R.layout.fragment_followers_tab, container, false)
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DM.getArtistSpotlightSongs(0,DataManager.SongsListListener {
            onListReady(it)
        })

        val layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<BetterRecyclerView>(R.id.list).layoutManager = layoutManager
        // The click lambda indexes data with the position the row reports, so it relies on data
        // being the same list object the adapter displays.
        adapter = AllArtistsAdapter(context!!, data) { position ->
            val fragment = ProjectFragment().setParams(data[position])
            (activity as MainActivity).gotoFragment(fragment,"ArtistSpotlight")
        }
        this.view!!.findViewById<BetterRecyclerView>(R.id.list).adapter = adapter

        this.view!!.findViewById<BetterRecyclerView>(R.id.list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (isLoading)
                    return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Example: with 10 rows, 4 visible and the first visible at index 3, 3 + 4 × 2 =
                // 11 > 10, so the next page is requested at offset 10.
                if (pastVisibleItems + visibleItemCount * 2 > totalItemCount) {
                    isLoading = true
                    DM.getArtistSpotlightSongs(totalItemCount, DataManager.SongsListListener {
                            onListReady(it) })

                }
            }
        })
    }

    /**
     * Updates the adapter.
     *
     * @param newList as [ResponseItem].
     */
    @UiThread
    internal fun onListReady(newList: ResponseItem<ArrayList<Song>>) {
        val newData = newList.getObject()
        // The start index is taken before addAll so the insert notice covers only the new rows;
        // with 20 rows and 10 new songs, rows 20 to 29 are reported.
        val oldPosition = data.size
        data.addAll(newData)
        adapter.notifyItemRangeInserted(oldPosition,newData.size)
        if (newData.isNotEmpty())
            isLoading = false
    }



    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    override fun onDetach() {
        super.onDetach()
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity!!.title = oldTitle
        listener?.onFinished()
    }


}
