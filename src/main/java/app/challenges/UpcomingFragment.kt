/*
 * Shows a paged, pull-to-refresh list of challenges of type "Upcoming" loaded from the
 * challenge-list API. onViewCreated binds the views through initViews and requests page 1. It also
 * installs a scroll listener that requests the next page once a drag reaches the last row, and a
 * refresh listener that restarts from page 1. The callbacks share page, noMoreData, isScrolling
 * and the challenges list, which each successful response fills. The adapter is created on a
 * first-page response and notified on later pages. Status 2 signs the user out and clears
 * preferences, while an empty page or any other status ends paging.
 */
package app.challenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.ui.adapter.UpcomingChallengesAdapter
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.utils.PrefManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.model.ChallengesInfo
import com.elverel.walkandearn.model.ChallengesList
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpcomingFragment : Fragment() {

    /**
     * These views are bound by initViews, so they are usable only after onViewCreated has run it;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: UpcomingChallengesAdapter
    /**
     * Handed to the adapter on a first-page response; later pages append to it and then notify the
     * adapter.
     */
    lateinit var challenges: MutableList<ChallengesInfo>
    lateinit var noChallengesText: TextView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var shimmerContainer: ConstraintLayout
    lateinit var refreshLayout: SwipeRefreshLayout

    var visibleCount = 0
    var totalCount = 0
    var firstVisible = 0
    /**
     * Set when a drag begins and cleared as soon as a next page is requested, so further scroll
     * events in the same drag cannot request another page.
     */
    var isScrolling = false
    /**
     * Once true, scrolling requests no further pages; only reloadChallenges sets it back to false.
     */
    var noMoreData = false
    @JvmField var page = 1

    companion object {
        /**
         * Assigned in initViews; getInstance before that throws
         * UninitializedPropertyAccessException, and afterwards returns the fragment that ran
         * initViews last.
         */
        lateinit var currentInstance: UpcomingFragment

        @JvmStatic
        fun getInstance(): UpcomingFragment {
            return currentInstance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upcoming_challenges, container, false)
    }

    fun initViews() {
        try {
            currentInstance = this
            recyclerView = requireView().findViewById(R.id.rvUpcomingChallenges)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            challenges = ArrayList()
            noChallengesText = requireView().findViewById(R.id.txtNoChallenges)
            shimmerLayout = requireView().findViewById(R.id.shimmer_layout)
            shimmerContainer = requireView().findViewById(R.id.constShimmer)
            refreshLayout = requireView().findViewById(R.id.refreshChallenges)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initViews()

            // Both connectivity checks must pass for page 1 to load here; otherwise the list fills
            // only on a refresh or when the fragment becomes visible.
            if (requireContext().isConnected()) {
                if (NetworkChecker(requireContext()).isOnline())
                    fetchChallenges(page, false)
            }

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // AbsListView's touch-scroll constant has the same value as RecyclerView's
                    // dragging state, so this fires when the user starts dragging.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) isScrolling = true
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        // Example: 5 rows on screen with the first at position 15 of 20 gives 5 +
                        // 15 == 20, so the last row is in view and the next page is requested.
                        visibleCount = layoutManager.childCount
                        totalCount = layoutManager.itemCount
                        firstVisible = layoutManager.findFirstVisibleItemPosition()

                        // While offline, every onScrolled call shows the no-internet toast, even
                        // when there is no page to load.
                        if (requireContext().isConnected()) {
                            if (isScrolling && (visibleCount + firstVisible == totalCount) && !noMoreData) {
                                isScrolling = false
                                // Pre-increment: `page` is advanced before the call; onFailure
                                // steps it back if the request fails.
                                fetchChallenges(++page, false)
                            }
                        } else requireContext().makeShortFancyToast(resources.getString(R.string.txtNoInternet))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            // When isConnected is false the spinner is stopped at once; a reload started here
            // turns it on again in fetchChallenges.
            refreshLayout.setOnRefreshListener {
                if (requireContext().isConnected()) {
                    if (NetworkChecker(requireContext()).isOnline()) {
                        reloadChallenges()
                    }
                }
                else refreshLayout.isRefreshing = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // super is called only when the hint changes, but every call with true starts a reload
        // from page 1; before attachment requireContext throws and the catch swallows it.
        if (userVisibleHint != isVisibleToUser) super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                if (NetworkChecker(requireContext()).isOnline()) {
                    reloadChallenges()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets paging state and asks for page 1 with isRefresh true, so a status-1 response empties
     * the list before appending and rebuilds the adapter.
     */
    fun reloadChallenges() {
        try {
            if (requireContext().isConnected()) {
                page = 1
                noMoreData = false
                fetchChallenges(1, true)
            } else requireContext().makeShortFancyToast(resources.getString(R.string.txtNoInternet))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one page request and updates the views from its callback; the spinner is switched on
     * here and off in both onResponse and onFailure.
     */
    fun fetchChallenges(pageNumber: Int, isRefresh: Boolean) {
        try {

            refreshLayout.isRefreshing= true
            val json = JSONObject()
            json.put("ApiSecret", ApiConstants.apiSecret)
            // Requires the host activity to be MainActivity; any other host throws
            // ClassCastException, which the catch below swallows before a request is sent.
            json.put("UserId", (activity as MainActivity).prefManager.userId)
            json.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            json.put("Type", "Upcoming")
            json.put("Page", pageNumber)

            // The JSON text is reparsed into a Gson JsonObject for getChallengeList; a null
            // service or call throws here and is caught below.
            ApiClient
                    .service!!
                    .getChallengeList(JsonParser.parseString(json.toString()) as JsonObject)!!
                    .enqueue(object : Callback<ChallengesList> {
                override fun onResponse(call: Call<ChallengesList>?, response: Response<ChallengesList>?) {
                    try {
                        refreshLayout.isRefreshing = false
                        when {
                            // A response with no body throws at body()!! and is caught below,
                            // leaving the spinner stopped and the views unchanged.
                            response!!.body()!!.status == 1 -> {
                                // Clearing happens only on status 1, so during a refresh the old
                                // rows stay until new data arrives.
                                if (isRefresh) challenges.clear()
                                if (response.body()!!.info.size == 0) {
                                    // An empty first page swaps the placeholder for the
                                    // no-challenges text; an empty later page leaves the rows
                                    // shown and only ends paging.
                                    if (pageNumber == 1) {
                                        recyclerView.visibility = View.GONE
                                        shimmerLayout.stopShimmer()
                                        shimmerLayout.hideShimmer()
                                        shimmerLayout.visibility = View.GONE
                                        shimmerContainer.visibility = View.GONE
                                        noChallengesText.visibility = View.VISIBLE
                                    }
                                    noMoreData = true
                                } else {
                                    recyclerView.visibility = View.VISIBLE
                                    shimmerLayout.stopShimmer()
                                    shimmerLayout.hideShimmer()
                                    shimmerLayout.visibility = View.GONE
                                    shimmerContainer.visibility = View.GONE
                                    noChallengesText.visibility = View.GONE
                                    for (challengesInfo in response.body()!!.info) {
                                        challenges.add(challengesInfo)
                                    }
                                    // Example: page 1 builds a new adapter over challenges; page
                                    // 2's rows are appended to that same list and the existing
                                    // adapter is notified.
                                    if (pageNumber == 1) {
                                        adapter = UpcomingChallengesAdapter(requireContext(), challenges)
                                        recyclerView.adapter = adapter
                                    } else
                                        adapter.notifyDataSetChanged()
                                }
                            }
                            // The list is hidden and paging ends before signing out, then the
                            // server's message and the sign-in sheet are shown.
                            response.body()!!.status == 2 -> {
                                recyclerView.visibility = View.GONE
                                shimmerLayout.stopShimmer()
                                shimmerLayout.hideShimmer()
                                shimmerLayout.visibility = View.GONE
                                shimmerContainer.visibility = View.GONE
                                noChallengesText.visibility = View.VISIBLE
                                noMoreData = true
                                // Session rejected: sign out and clear the stored preferences
                                requireContext().let {
                                    try {
                                        // A throw from either sign-out skips the preference clear,
                                        // because it goes straight to the outer catch.
                                        FirebaseAuth.getInstance().signOut()
                                        GoogleSignIn.getClient(it, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(it.resources.getString(R.string.client_id)).requestEmail().build()).signOut()

                                        try {
                                            PrefManager(it).editor.clear().apply()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                requireContext().makeShortFancyToast(response.body()!!.msg)
                                (activity as MainActivity).showSignInSheet()
                            }
                            else -> {
                                // A later page keeps the rows already shown and only stops paging.
                                if (pageNumber > 1) { noMoreData = true; return }
                                recyclerView.visibility = View.GONE
                                shimmerLayout.stopShimmer()
                                shimmerLayout.hideShimmer()
                                shimmerLayout.visibility = View.GONE
                                shimmerContainer.visibility = View.GONE
                                noChallengesText.visibility = View.VISIBLE
                                noMoreData = true
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ChallengesList>?, t: Throwable?) {
                    // The spinner and placeholder are cleared, the user is told, and a failed later
                    // page is asked for again on the next drag. The list and `noMoreData` are
                    // untouched.
                    refreshLayout.isRefreshing = false
                    // Example: a drag moved page from 2 to 3 and that request failed, so page
                    // returns to 2 and the next drag asks for 3 again; a failed page 1 leaves page
                    // unchanged.
                    if (pageNumber > 1) page = pageNumber - 1
                    shimmerLayout.stopShimmer()
                    shimmerContainer.visibility = View.GONE
                    requireContext().makeShortFancyToast("something went wrong. please try again.")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
