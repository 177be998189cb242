/*
 * Shows a paged list of live challenges fetched from the server, with a shimmer placeholder, an
 * empty-state text and pull-to-refresh. onViewCreated binds the views through initViews, requests
 * the first page if the device is online, and wires up a scroll listener and the refresh gesture.
 * Pages are requested through loadChallenges, whose callback appends results to challengesList and
 * switches between the shimmer, the list and the empty text. The fields currentPage, isLastPage
 * and isScrolling carry the paging state between the scroll listener, the callback and
 * reloadChallenges. A reply with status 2 signs the user out and clears stored preferences.
 */
package app.challenges

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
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
import app.ui.adapter.LiveChallengesAdapter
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
import app.ui.toast.Toaster

class LiveChallengesFragment : Fragment() {

    lateinit var rvLiveChallenges: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var liveChallengesAdapter: LiveChallengesAdapter
    lateinit var challengesList: MutableList<ChallengesInfo>
    lateinit var txtNoChallenges: TextView
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var constShimmer: ConstraintLayout
    lateinit var refreshChallenges: SwipeRefreshLayout
    /**
     * Scratch values rewritten from the layout manager on every onScrolled call and read by the
     * end-of-list test there.
     */
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    var pastVisibleItems: Int = 0
    /**
     * Set when a drag starts and cleared as soon as a page request is fired, so one drag fires at
     * most one request.
     */
    var isScrolling = false
    /**
     * Set when a page comes back empty or with a non-success status; it blocks scroll paging until
     * reloadChallenges resets it.
     */
    var isLastPage = false
    /**
     * Page number of the latest request, starting at 1; JvmField exposes it to Java callers as a
     * plain field.
     */
    @JvmField var currentPage=1
    /**
     * Must run once the view exists, because requireView throws before that and the catch would
     * leave the lateinit views unset. It also stores this instance in the companion reference.
     */
    fun initViews() {
        try {
            reference=this
            rvLiveChallenges = requireView().findViewById(R.id.rvLiveChallenges)
            linearLayoutManager = LinearLayoutManager(requireContext())
            rvLiveChallenges.layoutManager = linearLayoutManager
            // A fresh list is made each time the view is built, so rows from an earlier view are
            // dropped.
            challengesList = mutableListOf()
            txtNoChallenges = requireView().findViewById(R.id.txtNoChallenges)
            shimmerFrameLayout = requireView().findViewById(R.id.shimmer_layout)
            constShimmer = requireView().findViewById(R.id.constShimmer)
            refreshChallenges = requireView().findViewById(R.id.refreshChallenges)

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Restarts paging from page 1 with isFromSwipe true, so a successful reply replaces the list
     * instead of appending to it. When offline it only stops the refresh spinner and shows the
     * no-internet toast.
     */
    fun reloadChallenges(){
        try {
            var active = false
            val context = requireContext()
            active = try {
                val connec = context
                    .getSystemService((Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
                // Online means an active network that is both available and connected; a thrown
                // exception counts as offline.
                connec.activeNetworkInfo != null && connec.activeNetworkInfo!!.isAvailable && connec.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (active) {
                currentPage=1
                isLastPage=false
                loadChallenges(currentPage, true)
            }else {
                refreshChallenges.isRefreshing = false
                showToast(requireContext(), resources.getString(R.string.txtNoInternet))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
}

/**
 * Shows the refresh spinner, posts the request for page CurrentPage, and handles the reply
 * asynchronously. The parameter CurrentPage is a snapshot separate from the field currentPage, so
 * the callback judges the page it asked for even if the field has moved on.
 */
fun loadChallenges(CurrentPage: Int, isFromSwipe: Boolean) {
    try {
        refreshChallenges.isRefreshing = true
        val jsonObject = JSONObject()
        jsonObject.put("ApiSecret", ApiConstants.apiSecret)
        jsonObject.put("UserId", (activity as MainActivity).prefManager.userId)
        jsonObject.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
        // Page is the requested page, which this fragment counts from 1.
        jsonObject.put("Type", "Live")
        jsonObject.put("Page", CurrentPage)


        // The org.json object is round-tripped through its string form into a Gson JsonObject,
        // which is the type getChallengeList takes.
        val call: Call<ChallengesList> = ApiClient.service!!.getChallengeList(JsonParser.parseString(jsonObject.toString()) as JsonObject)!!
        call.enqueue(object : Callback<ChallengesList> {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<ChallengesList>, response: Response<ChallengesList>) {

                try {
                    refreshChallenges.isRefreshing = false
                    // Status 1 is the success path; every other status goes to the else branch
                    // below.
                    if (response.body()!!.status == 1) {

                        if (isFromSwipe) {
                            // The list is cleared only for a refresh, so a pull-to-refresh
                            // replaces the rows instead of appending page 1 a second time.
                            challengesList.clear()
                        }
                        // An empty page ends paging. The empty-state text appears only when page 1
                        // itself is empty, so rows already shown stay visible when a later page is
                        // empty.
                        if (response.body()!!.info.size == 0) {
                            if (CurrentPage==1){
                                rvLiveChallenges.visibility = View.GONE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility=View.GONE
                                txtNoChallenges.visibility = View.VISIBLE}

                            isLastPage = true
                        }else {
                            rvLiveChallenges.visibility = View.VISIBLE
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.hideShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            constShimmer.visibility=View.GONE
                            txtNoChallenges.visibility = View.GONE

                            for (list in response.body()!!.info) {
                                challengesList.add(list)
                            }
                            // Page 1 gets a new adapter over challengesList, and later pages reuse
                            // the existing adapter and notify it. For example, page 1 with 10 rows
                            // builds the adapter, and page 2 with 10 more grows the list to 20 and
                            // calls notifyDataSetChanged.
                            if (CurrentPage==1){
                                liveChallengesAdapter = LiveChallengesAdapter(requireContext(),challengesList)
                                rvLiveChallenges.adapter = liveChallengesAdapter}
                            else{ liveChallengesAdapter.notifyDataSetChanged()}
                        }
                    } else {
                        // A later page with status 0 keeps the rows already shown and only stops
                        // paging.
                        if (CurrentPage > 1 && response.body()!!.status != 2) { isLastPage = true; return }
                        // This is reached for any non-success status on page 1, or for status 2 on
                        // any page: the list is hidden and the empty text is shown.
                        rvLiveChallenges.visibility = View.GONE
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.hideShimmer()
                        shimmerFrameLayout.visibility = View.GONE
                        constShimmer.visibility=View.GONE
                        txtNoChallenges.visibility = View.VISIBLE
                        isLastPage = true
                        // status 2: the session is no longer valid, so the user is signed out
                        if (response.body()!!.status == 2) {
                            signOutWithGoogle(requireContext())
                            showToast(requireContext(), response.body()!!.msg)
                            (activity as MainActivity).showSignInSheet()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }


            override fun onFailure(call: Call<ChallengesList>, t: Throwable) {
                refreshChallenges.isRefreshing = false
                // Only the page number is rolled back, and challengesList and isLastPage are left
                // as they are. For example, a failed page 3 sets currentPage back to 2.
                if (CurrentPage > 1) currentPage = CurrentPage - 1
                shimmerFrameLayout.stopShimmer()
                constShimmer.visibility = View.GONE
                showToast(requireContext(), "something went wrong. please try again.")
            }
        })
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
  }

    /**
     * Signs out of Firebase, then out of a Google client built with ID-token and email options,
     * then clears every stored preference. If one step throws, the later steps are skipped.
     */
    private fun signOutWithGoogle(mContext: Context) {
        try {
            FirebaseAuth.getInstance().signOut()
            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mContext.resources.getString(R.string.client_id))
                .requestEmail()
                .build()
            GoogleSignIn.getClient(mContext, googleSignInOptions).signOut()
            val prefManager = PrefManager(mContext)
            prefManager.editor.clear().apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Errors while building or showing the toast are printed and ignored.
     */
    private fun showToast(mContext: Context, message: String?) {
        try {
            Toaster.makeFancy(mContext, message, 0, 3, false).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first request uses the field currentPage, which is 1 on a new instance. It runs only
     * when both the ConnectivityManager check and NetworkChecker report online; when offline, no
     * toast is shown here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            var active = false
            initViews()
            val context = requireContext()
            active = try {
                val connec = context
                    .getSystemService((Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
                connec.activeNetworkInfo != null && connec.activeNetworkInfo!!.isAvailable && connec.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (active) {
                if (NetworkChecker(requireContext()).isOnline) {
                    loadChallenges(currentPage, false)
                }
            }
            rvLiveChallenges.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The AbsListView touch-scroll constant has the same value as RecyclerView's
                    // dragging state, so this check flags the start of a user drag.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        isScrolling = true
                    }
                }

                // loads the next page once the user has scrolled to the end of the list
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        visibleItemCount = linearLayoutManager.childCount
                        totalItemCount = linearLayoutManager.itemCount
                        pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()
                        var active = false
                        val context = requireContext()
                        active = try {
                            val connec = context
                                .getSystemService((Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
                            connec.activeNetworkInfo != null && connec.activeNetworkInfo!!.isAvailable && connec.activeNetworkInfo!!.isConnected
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        if (active) {
                            // The load fires only at the exact bottom of the list. With 5 children
                            // visible from position 15 of 20 items, 5 + 15 = 20 and the next page
                            // loads; at position 14 the sum is 19 and nothing happens.
                            if (isScrolling && (visibleItemCount + pastVisibleItems) == totalItemCount && !isLastPage) {
                                isScrolling = false
                                // The page number advances before the response arrives. onFailure
                                // steps it back, so the next drag asks for the same page.
                                currentPage++
                                loadChallenges(currentPage, false)
                            }
                        } else {
                            // When offline, every scroll callback shows this toast.
                            showToast(requireContext(), resources.getString(R.string.txtNoInternet))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            // Pull-to-refresh restarts paging from page 1.
            refreshChallenges.setOnRefreshListener { reloadChallenges() }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Each time the fragment becomes menu-visible while online, it reloads from page 1. Before the
     * fragment is attached, requireContext throws and the catch skips the reload.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            try {
                if (NetworkChecker(requireContext()).isOnline) {
                    reloadChallenges()

                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_challenges, container, false)
    }

    companion object {
        /**
         * Holds the latest instance whose views were bound in initViews; reading it before any
         * such call throws UninitializedPropertyAccessException.
         */
        lateinit var reference: LiveChallengesFragment
    }

}
