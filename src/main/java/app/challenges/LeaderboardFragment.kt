/*
 * Shows the leaderboard screen. After the layout is inflated, onViewCreated binds the views,
 * checks connectivity and, when online, posts the user's id and device token to the leaderboard
 * endpoint. The asynchronous callback then fills in the position and date range, and replaces the
 * shimmer placeholder with either the ranking list or an empty-state text. A response status of 2
 * signs the user out of Firebase and Google, clears stored preferences and opens the sign-in sheet
 * on MainActivity. The callback reads the lateinit view fields, so bindViews must run before any
 * request is sent.
 */
package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.ui.adapter.RankingAdapter
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.utils.PrefManager
import app.ui.toast.Toaster
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.model.LeaderboardInfo
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaderboardFragment : Fragment() {
    /**
     * These view references are set by bindViews. Reading one before it runs, or after it stopped
     * partway, throws UninitializedPropertyAccessException.
     */
    lateinit var rvLeaderBoard: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var imgInfo: ImageView
    lateinit var txtPosition: TextView
    lateinit var txtLeaderBoardDate: TextView
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var txtNoLeaderboard: TextView
    lateinit var constShimmer: ConstraintLayout
    lateinit var refreshLeaderBoard:SwipeRefreshLayout

    /**
     * Looks up each view in the inflated layout and gives the list a vertical LinearLayoutManager.
     * Because it uses requireView, it only works from onViewCreated onward. An exception is logged
     * and leaves the remaining fields unset.
     */
    fun bindViews() {
        try {
            rvLeaderBoard = requireView().findViewById(R.id.rvLeaderBoard)
            linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvLeaderBoard.layoutManager = linearLayoutManager
            imgInfo = requireView().findViewById(R.id.imgInfo)
            txtPosition = requireView().findViewById(R.id.txtPosition)
            txtLeaderBoardDate = requireView().findViewById(R.id.txtLeaderBoardDate)
            shimmerFrameLayout = requireView().findViewById(R.id.shimmer_layout)
            constShimmer = requireView().findViewById(R.id.constShimmer)
            txtNoLeaderboard = requireView().findViewById(R.id.txtNoLeaderboard)
            refreshLeaderBoard = requireView().findViewById(R.id.refreshLeaderBoard)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Queues the leaderboard request and returns at once; the views change later, in the callback.
     * The cast to MainActivity throws if another activity hosts the fragment, and that is logged
     * with no request sent.
     */
    fun fetchLeaderboard() {
        try {
            val data = JSONObject()
            data.put("ApiSecret", ApiConstants.apiSecret)
            data.put("UserId", (activity as MainActivity).prefManager.userId)
            data.put(
                "DeviceToken",
                (activity as MainActivity).prefManager.deviceToken
            )
            // The org.json object is turned into a string and parsed again so it can be passed as
            // a Gson JsonObject.
            ApiClient.service!!.getLeaderboard(
                JsonParser.parseString(data.toString()) as JsonObject
            )!!.enqueue(object : Callback<LeaderboardInfo> {
                override fun onResponse(
                    call: Call<LeaderboardInfo>,
                    response: Response<LeaderboardInfo>
                ) {
                    try {
                        // A null body makes the !! throw. The outer catch logs it, and no view
                        // changes, so shimmer and spinner stay as they were.
                        val leaderboardInfo = response.body()!!
                        // Status 1 fills the screen. Any other status shows the empty state, and
                        // status 2 also signs the user out.
                        if (leaderboardInfo.status == 1) {
                            txtPosition.setText(leaderboardInfo.info.position.toString())
                            // Dates arrive as yyyy-MM-dd and are re-formatted with UK-locale month
                            // abbreviations. A string that does not parse throws ParseException,
                            // which the catch below logs.
                            val startDate = SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(leaderboardInfo.info.startDate)
                            val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(leaderboardInfo.info.endDate)
                            // The start day is unpadded (d) and the end day is zero-padded (dd).
                            // Days 5 and 9, for example, become "5" and "09".
                            val sdate = SimpleDateFormat("d-MMM",Locale.UK).format(startDate!!)
                            val edate = SimpleDateFormat("dd-MMM",Locale.UK).format(endDate!!)
                            // Splitting on "-" gives [day, month]. The label joins the start day
                            // plus "th", the start month, " - ", the end day plus "st" and the end
                            // month. Those suffixes are the same whatever the day.
                            val startSplit = sdate.split("-")
                            val endSplit = edate.split("-")
                            txtLeaderBoardDate.setText(startSplit[0]+"th "+startSplit[1]+" - "+endSplit[0]+"st "+endSplit[1])
                            refreshLeaderBoard.isRefreshing = false
                            // A non-empty list hides the shimmer and empty text and attaches a new
                            // RankingAdapter. An empty list hides the shimmer and shows
                            // txtNoLeaderboard instead.
                            if (leaderboardInfo.info.list.size>0){
                                rvLeaderBoard.visibility = View.VISIBLE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility = View.GONE
                                txtNoLeaderboard.visibility = View.GONE
                                rvLeaderBoard.adapter = RankingAdapter(requireContext(),leaderboardInfo.info.list)
                            }else{
                                rvLeaderBoard.visibility = View.GONE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility = View.GONE
                                txtNoLeaderboard.visibility = View.VISIBLE
                            }
                        } else {
                            refreshLeaderBoard.isRefreshing = false
                            rvLeaderBoard.visibility = View.GONE
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.hideShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            constShimmer.visibility = View.GONE
                            txtNoLeaderboard.visibility = View.VISIBLE
                            if (leaderboardInfo.status == 2) {
                                // Status 2: sign out of Firebase and Google, clear the stored
                                // preferences and show the sign-in sheet
                                val context: Context = requireContext()
                                try {
                                    // All sign-out steps share this one try. If Firebase or Google
                                    // sign-out throws, the later steps, including clearing
                                    // preferences, are skipped. The toast and sign-in sheet below
                                    // still run.
                                    FirebaseAuth.getInstance().signOut()
                                    // Google sign-out needs a GoogleSignInClient, built here from
                                    // options that request an ID token for the client_id string,
                                    // plus the email.
                                    val gso =
                                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                            .requestIdToken(context.resources.getString(R.string.client_id))
                                            .requestEmail()
                                            .build()
                                    GoogleSignIn.getClient(context, gso).signOut()
                                    val prefManager = PrefManager(context)
                                    try {
                                        // The preferences are emptied and written asynchronously.
                                        // This inner catch keeps a failure here from reaching the
                                        // outer handler.
                                        prefManager.editor.clear().apply()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                val toastContext = requireContext()
                                val msg = leaderboardInfo.msg
                                try {
                                    // Show the message in a toast; failures are only logged
                                    Toaster.makeFancy(toastContext, msg, 0, 3, false).show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                (activity as MainActivity).showSignInSheet()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On a network or conversion failure, the shimmer and spinner are cleared and a
                // short toast is shown. The list and the empty-state text keep their current
                // visibility.
                override fun onFailure(call: Call<LeaderboardInfo>, t: Throwable) {
                    refreshLeaderBoard.isRefreshing = false
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.hideShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    constShimmer.visibility = View.GONE
                    requireContext().makeShortFancyToast("something went wrong. please try again.")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the views first, because every later step reads the lateinit fields. A fetch happens
     * only when both ConnectivityManager and NetworkChecker report online. With no active network,
     * a toast shows instead; passing the first check but failing the second does nothing. The info
     * and refresh listeners are attached in every case.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
                bindViews()
                val context = requireContext()
                val isConnected = try {
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isAvailable && manager.activeNetworkInfo!!.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (isConnected) {
                    if (NetworkChecker(requireContext()).isOnline()) {
                        fetchLeaderboard()
                    }
                } else {
                    val toastContext = requireContext()
                    val message = resources.getString(R.string.txtNoInternet)
                    try {
                        // Show the message in a toast; failures are only logged
                        Toaster.makeFancy(toastContext, message, 0, 3, false).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                imgInfo.setOnClickListener(LeaderboardInfoClickListener(this@LeaderboardFragment))
                refreshLeaderBoard.setOnRefreshListener(LeaderboardFragmentRefreshListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }
}
