/*
 * Lists suggested users page by page in a vertical list and lets each row either open a profile or
 * flip its follow state. onViewCreated asks DataManager for the first page at offset 0, and the
 * scroll listener asks for later pages. Both replies go to onListReady, which appends to data, the
 * same list the adapter reads. isLoading blocks further scroll requests until a page arrives. The
 * activity title is replaced while the view exists; onDestroyView puts the old title back and then
 * tells the listener the fragment is done.
 */
package net.zendelix.musicapp.Home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import net.zendelix.musicapp.Data.Model.User
import net.zendelix.musicapp.DataManager
import net.zendelix.musicapp.Home.Suggestions.AllSuggestionsAdapter
import net.zendelix.musicapp.Interfaces
import net.zendelix.musicapp.MainActivity
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView
import net.zendelix.musicapp.ProfileArtistFragment
import net.zendelix.musicapp.R
import net.zendelix.musicapp.UserProfile.ProfileUserFragment

/**
 * All suggested users, paged, each with a follow button.
 */
class AllSuggestionsFragment : BetterFragment() {

    /**
     * Shared with the adapter, which reads rows from it; in this class it only grows, through
     * onListReady.
     */
    val data = ArrayList<User>()
    lateinit var adapter: AllSuggestionsAdapter
    private val DM = DataManager.getInstance()
    var listener: Interfaces.FragmentFinished? = null
    /**
     * Set when a scroll asks for a page, and cleared only when a non-empty page arrives.
     */
    private var isLoading = false
    private lateinit var oldTitle: String

    /**
     * Returns this so it can be chained after construction.
     */
    fun setOnFinished(listener: Interfaces.FragmentFinished): AllSuggestionsFragment {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Saved here and restored in onDestroyView.
        oldTitle = activity!!.title.toString()
        activity!!.title = "Suggested Users"
        return inflater.inflate(R.layout.fragment_followers_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks for the first page at offset 0; its reply is appended in onListReady like any later
        // page.
        DM.getSuggestedUsers(0, DataManager.UserListListener { onListReady(it) })

        val layoutManager = LinearLayoutManager(context)
        val list = view.findViewById<BetterRecyclerView>(R.id.list)
        list.layoutManager = layoutManager
        // position is the adapter position of the tapped row; onButton is true for the follow
        // button and false for the rest of the row.
        adapter = AllSuggestionsAdapter(context!!, data) { position, onButton ->
            if (position >= 0) {
                val user = data[position]
                if (onButton) {
                    // Toggled at once, like the home feed's suggestions; the server call follows.
                    user.metadata.setFollowed(!user.metadata.isFollowed)
                    // The row is redrawn before the server replies, and the empty
                    // FollowStatusChange callback does nothing with the reply.
                    adapter.notifyItemChanged(position)
                    DM.followChange(user.userId, user.metadata.isFollowed, Interfaces.FollowStatusChange { })
                } else {
                    // A userLevel of 1 opens the artist profile; any other value opens the user
                    // profile.
                    val fragment = if (user.userLevel == 1) ProfileArtistFragment().setParams(user)
                                   else ProfileUserFragment().setParams(user)
                    (activity as MainActivity).gotoFragment(fragment, "Suggestions")
                }
            }
        }
        list.adapter = adapter

        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While a page is pending, or after an empty page, scrolling requests nothing.
                if (isLoading)
                    return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Loads the next page once fewer than two screens of rows remain.
                if (pastVisibleItems + visibleItemCount * 2 > totalItemCount) {
                    // Example: 10 rows are loaded, 4 are visible and the first visible is row 3.
                    // Then 3 + 4 * 2 = 11 > 10, so this flag is set and offset 10 is requested.
                    isLoading = true
                    // The offset is the number of users already loaded.
                    DM.getSuggestedUsers(totalItemCount, DataManager.UserListListener { onListReady(it) })
                }
            }
        })
    }

    internal fun onListReady(newData: ArrayList<User>) {
        // The inserted range starts at the old size: with 20 rows loaded and 10 new ones, rows 20
        // to 29 are announced.
        val oldPosition = data.size
        data.addAll(newData)
        adapter.notifyItemRangeInserted(oldPosition, newData.size)
        // An empty page leaves isLoading true, so scrolling stops requesting at the end.
        if (newData.isNotEmpty())
            isLoading = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity!!.title = oldTitle
        // Runs after the title is restored; if setOnFinished was never called, listener is null
        // and no one is told.
        listener?.onFinished()
    }
}
