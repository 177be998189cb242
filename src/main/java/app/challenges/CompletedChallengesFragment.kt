/*
 * Shows the user's completed challenges in a vertical list, loading them page by page from the
 * challenge-list API. onViewCreated binds the views, requests page 1 and attaches a scroll
 * listener that asks for the next page once a user drag reaches the last row. Becoming visible
 * goes through reloadFirstPage, which resets paging and replaces the rows. fetchChallenges is the
 * one path to the server. Its callback appends to the shared challengesList, builds the adapter on
 * page 1 and only notifies it on later pages, hides the shimmer placeholder, and sets noMorePages
 * to stop further paging.
 */
package app.challenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.model.ChallengesInfo
import com.elverel.walkandearn.model.ChallengesList
import app.ui.adapter.CompletedChallengesAdapter
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.api.ApiClient
import app.ui.toast.Toaster
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompletedChallengesFragment : Fragment() {
    companion object {
        /**
         * Assigned in initViews to the fragment whose views were most recently bound, so it must
         * not be read before the first initViews call.
         */
        lateinit var instance: CompletedChallengesFragment
    }

    lateinit var rvCompleteChallenges: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var completeChallengesAdapter: CompletedChallengesAdapter
    /**
     * Shared with the adapter by reference: page 1 hands this list to a new adapter, later pages
     * append to it and call notifyDataSetChanged, and a reload clears it first.
     */
    lateinit var challengesList: MutableList<ChallengesInfo>
    lateinit var txtNoChallenges: TextView
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var constShimmer: ConstraintLayout
    lateinit var refreshChallenges: SwipeRefreshLayout
    /**
     * Layout-manager snapshot taken on each scroll callback and used only for the end-of-list
     * test.
     */
    var visibleCount = 0
    var totalCount = 0
    var firstVisibleIndex = 0
    /**
     * Set when the user starts a drag and cleared when the next page is requested, so one drag
     * triggers at most one page request.
     */
    var scrolledToEnd = false
    /**
     * Set when a page comes back empty or with a non-success status; it blocks scroll paging until
     * reloadFirstPage resets it.
     */
    var noMorePages = false
    /**
     * Number of the last requested page: starts at 1, moves forward on scroll, is reset by
     * reloadFirstPage and is stepped back by a failed request.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_completed_challenges, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initViews()

            // Only the first page is requested here; when offline no request is made until a
            // scroll or reload.
            if (requireContext().isOnline()) {
                if (NetworkChecker(requireContext()).isOnline()) {
                    fetchChallenges(page, false)
                }
            }

            rvCompleteChallenges.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    try {

                        visibleCount = linearLayoutManager.childCount
                        totalCount = linearLayoutManager.itemCount
                        firstVisibleIndex = linearLayoutManager.findFirstVisibleItemPosition()

                        if (requireContext().isOnline()) {

                            // The last row is on screen when the first visible index plus the
                            // visible row count equals the item count, e.g. 20 items, first
                            // visible 15, 5 visible: 15 + 5 == 20 requests the next page.
                            if (scrolledToEnd && visibleCount + firstVisibleIndex == totalCount) {
                                if (!noMorePages) {
                                    scrolledToEnd = false
                                    // page is advanced before the call; onFailure steps it back so
                                    // the same page can be requested again.
                                    page++
                                    fetchChallenges(page, false)
                                }
                            }
                        } else {

                            try {
                                Toaster.makeFancy(
                                    requireContext(),
                                    resources.getString(R.string.txtNoInternet),
                                    0,
                                    3,
                                    false
                                ).show()
                            } catch (f: Exception) {
                                f.printStackTrace()
                            }

                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    // Other scroll-state changes leave the flag as it is, so only a drag arms
                    // paging.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        scrolledToEnd = true
                    }
                }
            })

            refreshChallenges.setOnRefreshListener(CompletedChallengesRefreshListener(this))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initViews() {
        try {
            instance = this

            rvCompleteChallenges = requireView().findViewById(R.id.rvCompleteChallenges)
            // The scroll listener reads its counts from this same manager, so the RecyclerView
            // must keep using this object.
            linearLayoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvCompleteChallenges.layoutManager = linearLayoutManager
            // A fresh empty list on each view creation; the adapter is only built once a page 1
            // response has rows.
            challengesList = arrayListOf()
            txtNoChallenges = requireView().findViewById(R.id.txtNoChallenges)
            shimmerFrameLayout = requireView().findViewById(R.id.shimmer_layout)
            constShimmer = requireView().findViewById(R.id.constShimmer)
            refreshChallenges = requireView().findViewById(R.id.refreshChallenges)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // super runs only when the hint actually changes, while the reload below runs on every
        // call with true.
        if (userVisibleHint != isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser)
        }
        if (isVisibleToUser) {
            try {
                if (NetworkChecker(requireContext()).isOnline()) {
                    // Before the fragment is attached, requireContext throws and the catch below
                    // swallows it, so no reload happens.
                    reloadFirstPage()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun reloadFirstPage() {
        try {
            if (requireContext().isOnline()) {
                // Resetting page and noMorePages together re-enables scroll paging after an
                // earlier last page; clear = true makes the response replace the rows instead of
                // appending.
                page = 1
                noMorePages = false
                fetchChallenges(page, true)
            } else {
                try {
                    Toaster.makeFancy(
                        requireContext(),
                        resources.getString(R.string.txtNoInternet),
                        0,
                        3,
                        false
                    ).show()
                } catch (f: Exception) {
                    f.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fetchChallenges(page: Int, clear: Boolean) {
        try {
            // The spinner shows for every request, scroll paging included, and is turned off in
            // both onResponse and onFailure.
            refreshChallenges.isRefreshing = true

            // The body is built with org.json and then reparsed into a Gson JsonObject, the type
            // the service method takes.
            val jsonObject = JSONObject()
            jsonObject.put("ApiSecret", ApiConstants.apiSecret)
            // The cast needs the host activity to be MainActivity; any other host throws
            // ClassCastException, which the outer catch swallows.
            jsonObject.put("UserId", (activity as MainActivity).prefManager.userId)
            jsonObject.put(
                "DeviceToken",
                (activity as MainActivity).prefManager.deviceToken
            )
            jsonObject.put("Type", "Completed")
            jsonObject.put("Page", page)

            val call: Call<ChallengesList> =
                ApiClient.service!!.getChallengeList(JsonParser.parseString(jsonObject.toString()) as JsonObject)!!

            call.enqueue(object : Callback<ChallengesList> {
                override fun onResponse(call: Call<ChallengesList>, response: Response<ChallengesList>) {
                    try {
                        refreshChallenges.isRefreshing = false
                        // A missing body, as on an HTTP error status, throws here and is swallowed
                        // by the catch, leaving the list and paging state unchanged.
                        val resp = response.body()!!
                        if (resp.status == 1) {
                            // Clearing waits for a successful response, so a failed reload keeps
                            // the old rows on screen.
                            if (clear) {
                                challengesList.clear()
                            }

                            // An empty page 1 means there are no completed challenges and shows
                            // the empty-state text; an empty later page keeps the list and only
                            // ends paging.
                            if (resp.info.size == 0) {
                                if (page == 1) {
                                    rvCompleteChallenges.visibility = View.GONE
                                    shimmerFrameLayout.stopShimmer()
                                    shimmerFrameLayout.hideShimmer()
                                    shimmerFrameLayout.visibility = View.GONE
                                    constShimmer.visibility = View.GONE
                                    txtNoChallenges.visibility = View.VISIBLE
                                }
                                noMorePages = true

                            } else {
                                rvCompleteChallenges.visibility = View.VISIBLE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility = View.GONE
                                txtNoChallenges.visibility = View.GONE

                                for (item in resp.info) {
                                    challengesList.add(item)
                                }
                                // Page 1, first load or reload, builds a new adapter over
                                // challengesList; a later page can only arrive after a non-empty
                                // page 1, so the adapter already exists.
                                if (page == 1) {
                                    completeChallengesAdapter = CompletedChallengesAdapter(
                                        requireContext(),
                                        challengesList
                                    )
                                    rvCompleteChallenges.adapter = completeChallengesAdapter
                                } else {
                                    completeChallengesAdapter.notifyDataSetChanged()
                                }
                            }

                        } else {
                            // A later page with status 0 keeps the rows already shown and only
                            // ends paging.
                            if (page > 1 && resp.status != 2) { noMorePages = true; return }
                            // Reached for status 2 on any page and for other non-success status on
                            // page 1, e.g. status 0 on page 3 returns above, while status 0 on
                            // page 1 hides the list here.
                            rvCompleteChallenges.visibility = View.GONE
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.hideShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            constShimmer.visibility = View.GONE
                            txtNoChallenges.visibility = View.VISIBLE
                            noMorePages = true

                            // Status 2: the session is no longer valid, so sign the user out
                            if (resp.status == 2) {
                                // Sign-out runs before the server's message is toasted and the
                                // sign-in sheet is shown.
                                requireContext().SignOut()
                                try {
                                    Toaster.makeFancy(requireContext(), resp.msg, 0, 3, false).show()
                                } catch (f: Exception) {
                                    f.printStackTrace()
                                }
                                (activity as MainActivity).showSignInSheet()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // On failure the spinner stops and page steps back, so the next scroll to the
                // end requests the failed page again.
                override fun onFailure(call: Call<ChallengesList>, t: Throwable) {
                    refreshChallenges.isRefreshing = false
                    if (page > 1) this@CompletedChallengesFragment.page = page - 1
                    // Only the shimmer is stopped and its container hidden; the list and
                    // empty-state text keep their visibility, so earlier pages stay visible.
                    shimmerFrameLayout.stopShimmer()
                    constShimmer.visibility = View.GONE
                    requireContext().makeShortFancyToast("something went wrong. please try again.")
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
