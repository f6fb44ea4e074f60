/*
 * Shows a full-screen picker dialog that lists the users the current user follows and, once a
 * query is typed, the users matching it, loading each list a page at a time as the user scrolls
 * near its end. Every request goes through DataManager and comes back to onFollowListReady or
 * onSearchListReady. Those two share data, newSearch, isLoading and oldQuery to decide whether a
 * page is accepted, and whether it replaces or extends the list. actionText must be set through
 * setParams, or restored in onCreate, before onViewCreated builds the adapter. A tap on a row, the
 * close button or back slides the panel away, and onDestroyView then hands the chosen user, or
 * null, to the listener.
 */
package net.zendelix.musicapp.Song

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.UiThread
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zendelix.music.common.response.ResponseItem

import net.zendelix.musicapp.Data.Model.Follow
import net.zendelix.musicapp.Data.Model.User
import net.zendelix.musicapp.DataManager
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView
import net.zendelix.musicapp.R
import net.zendelix.musicapp.Util

import org.jetbrains.anko.sdk25.coroutines.onClick

class UserPickerFragment: DialogFragment() {
    /**
     * The adapter is given this same list, so every change to it is followed by a notify call on
     * the adapter.
     */
    val data = ArrayList<User>()
    lateinit var adapter: UsersListAdapter
    private val DM = DataManager.getInstance()
    /**
     * Gates scroll-triggered paging. It is set before each request and cleared only when a
     * non-empty page arrives, so an empty page stops further paging until the query changes.
     */
    private var isLoading: Boolean = false
    /**
     * The query behind the rows on screen, where empty means the following list. Responses for any
     * other query are dropped.
     */
    private var oldQuery = ""
    /**
     * True when the next accepted page replaces the list, false when it is appended.
     */
    private var newSearch = true
    /**
     * Stays null if the dialog closes without a row being tapped.
     */
    private var pickedUser: User? = null
    lateinit var actionText: String
    var listener: UserPickerListener? = null

    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")


    /**
     * Returns the same fragment so the call can be chained right after construction.
     */
    fun setParams(actionText: String, listener: UserPickerListener) : UserPickerFragment {
        this.actionText = actionText
        this.listener = listener

        return this
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_users_list_picker, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // ========================================================================
        //                     Setup list
        // ========================================================================

        DM.getFollowingList(DM.userInfo.userId, 0, DataManager.FollowingListListener {
            // Offset 0 asks for the first page. Because newSearch starts true, this page replaces
            // whatever data holds.
            onFollowListReady(it)
        })


        val layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<BetterRecyclerView>(R.id.list).apply {
            setLayoutManager(layoutManager)

            setEmptyView(requireView().findViewById<TextView>(R.id.empty_bucket))

            // A tap only records the user and starts the closing animation. The listener hears
            // about it later, in onDestroyView.
            this@UserPickerFragment.adapter = UsersListAdapter(requireContext(), actionText, data) { pos ->
                pickedUser = data[pos]
                onCloseClick()
            }

            setAdapter(this@UserPickerFragment.adapter)
        }


        // ========================================================================
        //                      Listen to scrolls to the bottom
        // ========================================================================

        requireView().findViewById<BetterRecyclerView>(R.id.list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (isLoading) return

                val visibleItemCount = layoutManager.getChildCount()
                val totalItemCount = layoutManager.getItemCount()

                // This prefetches once the rows up to twice the visible count past the first
                // visible row would run past the end. For example, first visible row 10 with 8
                // visible gives 10 + 16 = 26 > 25 total, so it loads. totalItemCount is the
                // offset, so the next page starts after the rows already held.
                if (layoutManager.findFirstVisibleItemPosition() + (2 * visibleItemCount) > totalItemCount) {
                    isLoading = true
                    newSearch = false

                    // An empty query pages the following list. Otherwise it asks for the next page
                    // of the current search.
                    if (oldQuery.isEmpty()) {
                        DM.getFollowingList(DM.userInfo.userId, totalItemCount, DataManager.FollowingListListener {onFollowListReady(it)})
                    } else {
                        DM.searchUsers(oldQuery, totalItemCount, 0, DataManager.SearchListener {query, results -> onSearchListReady(query, results) })
                    }
                }
            }
        })


        // ========================================================================
        //                      Setup Search Edit
        // ========================================================================

        requireView().findViewById<SearchView>(R.id.searchUser).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                requireView().findViewById<ProgressBar>(R.id.loadingSpinner).visibility = View.VISIBLE
                requireView().findViewById<SearchView>(R.id.searchUser).clearFocus()

                // Submitting empties the list at once, so old rows do not stay on screen while the
                // new search runs.
                data.clear()
                adapter.notifyDataSetChanged()

                newSearch = true
                isLoading = true
                oldQuery = query

                DM.searchUsers(query, 0, 0, DataManager.SearchListener {query, results -> onSearchListReady(query, results) })
                return false
            }

            // Each keystroke starts a fresh first-page request without clearing the rows. The
            // current rows stay until a reply for the latest query arrives, and replies for older
            // queries are dropped by the oldQuery checks.
            override fun onQueryTextChange(query: String): Boolean {
                requireView().findViewById<ProgressBar>(R.id.loadingSpinner).visibility = View.VISIBLE

                newSearch = true
                isLoading = true
                oldQuery = query

                if (query.isEmpty()) {
                    DM.getFollowingList(DM.userInfo.userId, 0, DataManager.FollowingListListener {onFollowListReady(it)})
                }
                else {
                    DM.searchUsers(query, 0, 0, DataManager.SearchListener { query, results -> onSearchListReady(query, results) })
                }
                return false
            }
        })


        // ========================================================================
        //                     Animate and close dialog listener
        // ========================================================================
        // start below the screen and slide up into view
        val pickerLayout = requireView().findViewById<ConstraintLayout>(R.id.pickerFragment)
        // The panel is placed one screen height down, then animated to 0 over 200 ms so it slides
        // up.
        pickerLayout.translationY = Util.screenSize.heightPixels.toFloat()

        requireView().findViewById<ConstraintLayout>(R.id.pickerFragment)
                .animate()
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY (0f)
                .start()


        dialog!!.setCanceledOnTouchOutside(true)
        // Back is handled on key release and consumed, so it goes through the animated close
        // rather than an immediate dismiss.
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onCloseClick()
                true
            } else {
                false
            }
        }

        requireView().findViewById<ImageView>(R.id.closeBtn).onClick {
            onCloseClick()
        }
    }


    /**
     * Slides the panel below the screen and dismisses only when the animation ends. The resulting
     * view destruction is what triggers the listener call in onDestroyView.
     */
    private fun onCloseClick() {
        requireView().findViewById<ConstraintLayout>(R.id.pickerFragment)
                .animate()
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY (Util.screenSize.heightPixels.toFloat())
                .withEndAction {
                    dismiss()
                }
                .start()
    }


    // ========================================================================
    //                  Users list ready listener
    // ========================================================================

    @UiThread
    internal fun onFollowListReady(newData: Collection<Follow>) {
        // Replies can arrive after the dialog is hidden or its view is gone. In that case they are
        // ignored.
        if (!isVisible || view == null || requireView().findViewById<ProgressBar>(R.id.loadingSpinner) == null) {
            return
        }
        // A following page that arrives while a query is active belongs to an older list.
        if (oldQuery.isNotEmpty()) return
        requireView().findViewById<ProgressBar>(R.id.loadingSpinner).visibility = View.GONE


        if (newSearch) data.clear()

        // This is read after the optional clear, so it marks where the new rows begin. For
        // example, 20 rows plus a page of 10 gives notifyItemRangeInserted(20, 10).
        val prevItemCount = data.size

        for (item in newData) {
            data.add(item.userInfo)
        }


        if (newSearch) adapter.notifyDataSetChanged()
        else adapter.notifyItemRangeInserted(prevItemCount, newData.size)


        // An empty page leaves isLoading true, which stops scroll paging for this list.
        if (!newData.isEmpty()) {
            isLoading = false
        }
    }


    // ========================================================================
    //                  Search list ready listener
    // ========================================================================

    @UiThread
    internal fun onSearchListReady(query: String, newData: Collection<ResponseItem<Any>>) {
        if (!isVisible || view == null || requireView().findViewById<ProgressBar>(R.id.loadingSpinner) == null) {
            return
        }
        // The spinner is hidden before the query check, so a reply for an older query also hides
        // it.
        requireView().findViewById<ProgressBar>(R.id.loadingSpinner).visibility = View.GONE

        // Only replies for the current query are applied.
        if (query != oldQuery) return

        if (newSearch) data.clear()

        val prevItemCount = data.size

        for (item in newData) {
            // Each result's payload is cast to User, so a payload of any other type throws
            // ClassCastException.
            data.add(item.`object` as User)
        }

        if (newSearch) adapter.notifyDataSetChanged()
        else adapter.notifyItemRangeInserted(prevItemCount, newData.size)

        if (!newData.isEmpty()) {
            isLoading = false
        }
    }


    // ========================================================================
    //                  Init params
    // ========================================================================
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // resize the window for the keyboard instead of panning
        activity!!.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    override fun onDetach() {
        super.onDetach()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // actionText is restored here after recreation, before onViewCreated needs it.
        savedInstanceState?.getString("actionText")?.let { actionText = it }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check avoids UninitializedPropertyAccessException when setParams was
        // never called.
        if (::actionText.isInitialized) outState.putString("actionText", actionText)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // This runs on every view destruction and reports the picked user, or null when nothing
        // was chosen.
        listener?.onUserPicked(pickedUser)

        Util.hideKeyboard(activity)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog!!
        // The window is made full size with a transparent background, so only the layout's own
        // panel is seen and it can slide from the bottom edge.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    /**
     * Implemented by the caller to receive the user chosen in the picker, or null if none was
     * chosen.
     */
    interface UserPickerListener {
        fun onUserPicked(pickedUser: User?)
    }
}
