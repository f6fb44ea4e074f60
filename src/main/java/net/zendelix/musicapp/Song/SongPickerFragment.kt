/*
 * Lets the user pick one of their own songs from a list that loads page by page, then hands the
 * choice back when the fragment's view goes away. onViewCreated asks for the first page at offset
 * 0, and the scroll listener asks for the next page at the current item count as the end nears.
 * onSongsArrived appends each page and decides whether more may follow. A row click stores the
 * song and goes back, and onDestroyView then gives the stored song, or null if none was picked, to
 * the listener and restores the old activity title.
 */
package net.zendelix.musicapp.Song

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_tab_my_projects.view.*

import net.zendelix.musicapp.Data.Model.Song
import net.zendelix.musicapp.DataManager
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment
import net.zendelix.musicapp.R
import net.zendelix.musicapp.UserProfile.SongsAdapter

class SongPickerFragment : BetterFragment(), SongsAdapter.AdapterListener {

    interface SongPickerListener {
        fun onSongPicked(song: Song?)
    }

    /**
     * Returns this so the call can be chained onto the constructor, and the listener must be set
     * before the view is destroyed to get the result.
     */
    fun setParams(listener: SongPickerListener): SongPickerFragment {
        this.listener = listener
        return this
    }

    var listener: SongPickerListener? = null

    lateinit var adapter: SongsAdapter
    val data = ArrayList<Song>()
    /**
     * Blocks new page requests while one is pending, and stays true for good once a short page
     * arrives.
     */
    private var isLoading = false
    private var pickedSong: Song? = null
    private val DM = DataManager.getInstance()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_my_projects, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DM.getAllUserSongs(0, DM.userInfo.userId, ::onSongsArrived)
        val layoutManager = LinearLayoutManager(context)
        adapter = SongsAdapter(activity, DM.userInfo, data, false, this)
        this.view!!.songsList.layoutManager = layoutManager
        this.view!!.songsList.setEmptyView(this.view!!.empty_bucket)
        this.view!!.songsList.adapter = adapter
        this.view!!.songsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (isLoading) return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItems = layoutManager.findFirstVisibleItemPosition()
                // Loads early, two screens ahead: with the first visible row at 10, 5 rows visible
                // and 18 in total, 10 + 10 = 20 > 18, so the next page is fetched at offset 18.
                if ((firstVisibleItems + (visibleItemCount * 2)) > totalItemCount) {
                    isLoading = true
                    DM.getAllUserSongs(totalItemCount, DM.userInfo.userId, ::onSongsArrived)
                }
            }
        })
        // The current title is saved before being replaced so onDestroyView can put it back.
        oldTitle = activity!!.title.toString()
        activity!!.title = "Choose song..."
    }

    private var oldTitle: String = ""

    private fun onSongsArrived(newData: Collection<Song>) {
        // A page that arrives after the fragment is hidden is dropped, and isLoading stays as it
        // was.
        if (!isVisible) return
        view!!.loadingSpinner.visibility = View.INVISIBLE
        val len = data.size
        data.addAll(newData)
        // The inserted range starts at the old size, so existing rows are not rebound.
        adapter.notifyItemRangeInserted(len, newData.size)
        // a full page of 20 means more songs may follow
        if (newData.size == 20) isLoading = false
    }

    override fun onInviteClicked(position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteClicked(position: Int) {
        TODO("not implemented")
    }

    override fun onItemClicked(position: Int) {
        pickedSong = data[position]
        backFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This also runs when the user leaves without picking, so the listener must handle a null
        // song.
        listener?.onSongPicked(pickedSong)
        activity!!.title = oldTitle
    }

}
