/*
 * Shows the signed-in user's profile, wallet totals, a seven-day step chart and a cart list, all
 * filled from two server calls. onViewCreated binds every view through initViews, then starts
 * fetchProfile (when the network checks pass) and loadCart; setMenuVisibility repeats both calls
 * each time the fragment is reported visible. Both calls post a JSON body with the API secret,
 * user id and device token taken from MainActivity's prefManager, and their callbacks write into
 * the lateinit view fields, so initViews must have run first. A status of 2 from the profile call
 * clears the local session and opens the sign-in sheet.
 */
package app.challenges

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.ui.adapter.CartAdapter
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.utils.PrefManager
import app.ui.toast.Toaster
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.model.CartList
import com.elverel.walkandearn.model.GetAccountInfo
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardFragment : Fragment() {
    /**
     * Hidden, with txtNoCart shown instead, when the cart comes back empty or with a status other
     * than 1.
     */
    lateinit var rvCart: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var imgProfile: ImageView
    lateinit var txtProfileName: TextView
    lateinit var txtProfileEmail: TextView
    lateinit var refreshProfile: SwipeRefreshLayout
    lateinit var txtStep: TextView
    lateinit var txtBalance: TextView
    lateinit var txtTotalEarn: TextView
    /**
     * The day fields below are filled by position in the chart list, not by weekday: the "Sat"
     * slot takes whatever day the first chart entry falls on, and its label text is set from that
     * entry's date.
     */
    lateinit var txtSatStep: TextView
    lateinit var txtSunStep: TextView
    lateinit var txtMonStep: TextView
    lateinit var txtTueStep: TextView
    lateinit var txtWedStep: TextView
    lateinit var txtThuStep: TextView
    lateinit var txtFriStep: TextView
    /**
     * Used as read-only bars: each max is the week's highest step count and each progress is that
     * day's count.
     */
    lateinit var seekbarSat: AppCompatSeekBar
    lateinit var seekbarSun: AppCompatSeekBar
    lateinit var seekbarMon: AppCompatSeekBar
    lateinit var seekbarTue: AppCompatSeekBar
    lateinit var seekbarWed: AppCompatSeekBar
    lateinit var seekbarThu: AppCompatSeekBar
    lateinit var seekbarFri: AppCompatSeekBar
    lateinit var txtSat: TextView
    lateinit var txtSun: TextView
    lateinit var txtMon: TextView
    lateinit var txtTue: TextView
    lateinit var txtWed: TextView
    lateinit var txtThu: TextView
    lateinit var txtFri: TextView
    lateinit var btnEditProfile: ImageView
    lateinit var btnSetting: ImageView
    lateinit var txtNoCart: TextView

    companion object {
        /**
         * Assigned in initViews, so it refers to the most recent fragment whose views were bound.
         */
        lateinit var instance: DashboardFragment
    }

    /**
     * Only inflates the layout; view lookups wait for initViews, which onViewCreated calls once
     * the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * requireView() throws if the view is not created yet; the catch then prints the trace and
     * leaves every field after the failing line unassigned.
     */
    fun initViews() {
        try {
            instance = this
            seekbarSat = requireView().findViewById(R.id.seekbarSat)
            seekbarSun = requireView().findViewById(R.id.seekbarSun)
            seekbarMon = requireView().findViewById(R.id.seekbarMon)
            seekbarTue = requireView().findViewById(R.id.seekbarTue)
            seekbarWed = requireView().findViewById(R.id.seekbarWed)
            seekbarThu = requireView().findViewById(R.id.seekbarThu)
            seekbarFri = requireView().findViewById(R.id.seekbarFri)
            btnEditProfile = requireView().findViewById(R.id.btnEditProfile)
            btnSetting = requireView().findViewById(R.id.btnSetting)

            imgProfile = requireView().findViewById(R.id.imgProfile)
            txtProfileName = requireView().findViewById(R.id.txtProfileName)
            txtProfileEmail = requireView().findViewById(R.id.txtProfileEmail)
            refreshProfile = requireView().findViewById(R.id.refreshProfile)
            txtStep = requireView().findViewById(R.id.txtStep)
            txtBalance = requireView().findViewById(R.id.txtBalance)
            txtTotalEarn = requireView().findViewById(R.id.txtTotalEarn)
            txtSatStep = requireView().findViewById(R.id.txtSatStep)
            txtSunStep = requireView().findViewById(R.id.txtSunStep)
            txtMonStep = requireView().findViewById(R.id.txtMonStep)
            txtTueStep = requireView().findViewById(R.id.txtTueStep)
            txtWedStep = requireView().findViewById(R.id.txtWedStep)
            txtThuStep = requireView().findViewById(R.id.txtThuStep)
            txtFriStep = requireView().findViewById(R.id.txtFriStep)
            txtSat = requireView().findViewById(R.id.txtSat)
            txtSun = requireView().findViewById(R.id.txtSun)
            txtMon = requireView().findViewById(R.id.txtMon)
            txtTue = requireView().findViewById(R.id.txtTue)
            txtWed = requireView().findViewById(R.id.txtWed)
            txtThu = requireView().findViewById(R.id.txtThu)
            txtFri = requireView().findViewById(R.id.txtFri)

            txtNoCart = requireView().findViewById(R.id.txtNoCart)
            rvCart = requireView().findViewById(R.id.rvCart)
            // With nested scrolling off, the list does not dispatch nested scroll events to a
            // scrolling parent.
            rvCart.setHasFixedSize(true)
            rvCart.isNestedScrollingEnabled = false

            linearLayoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvCart.layoutManager = linearLayoutManager

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Any exception here, such as the host activity not being MainActivity, is caught and printed,
     * and no request is sent. Type "chart" is the one field that loadCart's request lacks.
     */
    fun fetchProfile() {
        try {
            val requestData = JSONObject()
            requestData.put("ApiSecret", ApiConstants.apiSecret)
            requestData.put("UserId", (activity as MainActivity).prefManager.userId)
            requestData.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            requestData.put("Type", "chart")
            // The JSON string is parsed and cast to a Gson JsonObject before it becomes the request
            // body. loadCart builds its body the same way.
            val call = ApiClient.service!!.getAccountInfo(
                JsonParser.parseString(
                    requestData.toString()
                ) as JsonObject
            )
            call!!.enqueue(object : Callback<GetAccountInfo> {

                override fun onResponse(
                    call: Call<GetAccountInfo>,
                    response: Response<GetAccountInfo>
                ) {
                    try {
                        // Only status 1 fills the views; any other status, or a null body that
                        // makes !! throw, goes elsewhere.
                        if (response.body()!!.status == 1) {
                            Glide.with(requireContext())
                                .load(response.body()!!.info.profileImage)
                                .apply(RequestOptions().placeholder(R.drawable.ic_user_svg))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgProfile)

                            // An empty name leaves whatever text the view already had.
                            if (response.body()!!.info.name != "")
                                txtProfileName.text = response.body()!!.info.name
                            txtProfileEmail.text = response.body()!!.info.email
                            // totalStep is narrowed to Int before formatting, e.g. 15300 shows as
                            // "15.30k".
                            txtStep.text =
                                formatCount(response.body()!!.info.walletInfo.totalStep.toInt())
                            // totalEarn and balance are concatenated as received, with "$"
                            // appended and no numeric formatting.
                            txtTotalEarn.text = response.body()!!.info.walletInfo.totalEarn + "$"
                            txtBalance.text = response.body()!!.info.walletInfo.balance + "$"
                            // The largest step count in the chart becomes every bar's max, so bars
                            // are relative to the busiest day: with 4000 and 8000 steps, the 4000
                            // bar fills half.
                            var maxProgress = 0

                            for (i in response.body()!!.info.chart) {
                                if (i.step > maxProgress)
                                    maxProgress = i.step
                            }
                            // Position in the chart list selects the slot; entries past the
                            // seventh match no branch and are skipped.
                            var index = 0

                            //Chart Set Starts
                            for (i in response.body()!!.info.chart) {

                                // A date not in yyyy-MM-dd form throws, and the outer catch ends
                                // the handler, so later slots and the refresh spinner are not
                                // updated.
                                val date = SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.UK
                                ).parse(i.date)

                                // "EEE" with Locale.UK gives a short English day name such as
                                // "Mon".
                                val formatter = SimpleDateFormat("EEE", Locale.UK)
                                val desiredDayString = formatter.format(date!!)

                                when (index) {
                                    0 -> {
                                        txtSat.text = desiredDayString
                                        txtSatStep.text = formatCount(i.step)

                                        seekbarSat.max = maxProgress
                                        seekbarSat.progress = i.step
                                    }
                                    1 -> {
                                        txtSun.text = desiredDayString
                                        txtSunStep.text = formatCount(i.step)

                                        seekbarSun.max = maxProgress
                                        seekbarSun.progress = i.step
                                    }
                                    2 -> {
                                        txtMon.text = desiredDayString
                                        txtMonStep.text = formatCount(i.step)

                                        seekbarMon.max = maxProgress
                                        seekbarMon.progress = i.step
                                    }
                                    3 -> {
                                        txtTue.text = desiredDayString
                                        txtTueStep.text = formatCount(i.step)

                                        seekbarTue.max = maxProgress
                                        seekbarTue.progress = i.step
                                    }
                                    4 -> {
                                        txtWed.text = desiredDayString
                                        txtWedStep.text = formatCount(i.step)

                                        seekbarWed.max = maxProgress
                                        seekbarWed.progress = i.step

                                    }
                                    5 -> {
                                        txtThu.text = desiredDayString
                                        txtThuStep.text = formatCount(i.step)

                                        seekbarThu.max = maxProgress
                                        seekbarThu.progress = i.step
                                    }
                                    6 -> {
                                        txtFri.text = desiredDayString
                                        txtFriStep.text = formatCount(i.step)

                                        seekbarFri.max = maxProgress
                                        seekbarFri.progress = i.step
                                    }
                                }
                                index++
                            }
                            //Chart Set End
                            refreshProfile.isRefreshing = false

                        } else {
                            // Every non-1 status stops the spinner before the session check and
                            // the toast.
                            refreshProfile.isRefreshing = false
                            // Status 2 ends the local session: Firebase sign-out, Google sign-out
                            // built with the app's client_id, then clearing stored preferences.
                            // The surrounding try lets showSignInSheet run even if any of these
                            // steps throws.
                            if (response.body()!!.status == 2) {
                                val requireContext = requireContext()
                                try {
                                    FirebaseAuth.getInstance().signOut()
                                    val requestIdToken = GoogleSignInOptions.Builder(
                                        GoogleSignInOptions.DEFAULT_SIGN_IN
                                    )
                                    requestIdToken.requestIdToken(requireContext.resources.getString(R.string.client_id))
                                    requestIdToken.requestEmail()
                                    val signInClient =
                                        GoogleSignIn.getClient(requireContext, requestIdToken.build())
                                    signInClient.signOut()
                                    val prefm = PrefManager(requireContext)
                                    try {
                                        // Clearing the editor removes every stored preference,
                                        // including the user id and device token that the requests
                                        // read.
                                        prefm.editor.clear().apply()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                (activity as MainActivity).showSignInSheet()
                            }

                            // Shows the server's msg for any non-1 status, including status 2
                            // after the sign-in sheet is requested.
                            try {
                                Toaster.makeFancy(
                                    requireContext(),
                                    response.body()!!.msg,
                                    0,
                                    3,
                                    false
                                ).show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // Only the spinner is reset; the user gets no message and the views keep their
                // previous values.
                override fun onFailure(call: Call<GetAccountInfo>, t: Throwable) {
                    refreshProfile.isRefreshing = false
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Uses the same request body as fetchProfile, minus Type. Unlike fetchProfile, onViewCreated
     * calls it without any network check.
     */
    fun loadCart() {
        try {
            val requestData = JSONObject()
            requestData.put("ApiSecret", ApiConstants.apiSecret)
            requestData.put("UserId", (activity as MainActivity).prefManager.userId)
            requestData.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            val call = ApiClient.service!!.getCartList(
                JsonParser.parseString(
                    requestData.toString()
                ) as JsonObject
            )
            call!!.enqueue(object : Callback<CartList> {

                override fun onResponse(
                    call: Call<CartList>,
                    response: Response<CartList>
                ) {
                    try {
                        if (response.body()!!.status == 1) {
                            // An empty list swaps the list for the "no cart" text rather than
                            // showing an empty adapter.
                            if (response.body()!!.info.size == 0) {
                                rvCart.visibility = View.GONE
                                txtNoCart.visibility = View.VISIBLE
                            } else {
                                rvCart.visibility = View.VISIBLE
                                txtNoCart.visibility = View.GONE

                                // Each successful response installs a new adapter, replacing the
                                // previous list.
                                rvCart.adapter =
                                    CartAdapter(requireContext(), response.body()!!.info)

                            }
                        } else {
                            // A non-1 status is shown the same way as an empty cart.
                            rvCart.visibility = View.GONE
                            txtNoCart.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // A failed call changes nothing, so the list or placeholder from the last response
                // stays on screen.
                override fun onFailure(call: Call<CartList>, t: Throwable) {
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * initViews must come first because every later step reads the fields it assigns. An exception
     * in any step skips the steps after it, such as the click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initViews()

            // Both checks must pass: an active, available and connected network, and
            // NetworkChecker's own isOnline result.
            if (isNetworkConnected(requireContext())) {
                if (NetworkChecker(requireContext()).isOnline())
                    fetchProfile()
            }

            // A pull-to-refresh gesture is handed to DashboardRefreshListener along with this
            // fragment.
            refreshProfile.setOnRefreshListener(DashboardRefreshListener(this))

            // Runs after initViews so the seekbar fields are assigned before the listeners are
            // attached.
            disableSeekbarTouch()

            loadCart()

            btnSetting.setOnClickListener(DashboardSettingClickListener(this))
            btnEditProfile.setOnClickListener(EditProfileClickListener(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns true only when the active network info is present, available and connected; a
     * missing network or any exception yields false.
     */
    private fun isNetworkConnected(c: Context): Boolean {
        var connected = false
        try {
            val connectivityManager =
                c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo != null
                && connectivityManager.activeNetworkInfo!!.isAvailable
                && connectivityManager.activeNetworkInfo!!.isConnected
            ) {
                connected = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return connected
    }

    /**
     * When menuVisible is true, both profile and cart are reloaded if NetworkChecker reports
     * online. If the fragment is not attached, requireContext throws and the catch skips the
     * reload.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            try {
                if (NetworkChecker(requireContext()).isOnline()) {
                    fetchProfile()
                    loadCart()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Attaches a shared INSTANCE object from one of the TouchBlocker classes as the touch listener
     * for each of the seven chart seekbars.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun disableSeekbarTouch() {
        try {
            seekbarSat.setOnTouchListener(TouchBlockerFourteen.INSTANCE)

            seekbarSun.setOnTouchListener(TouchBlockerTwelve.INSTANCE)

            seekbarMon.setOnTouchListener(TouchBlockerTen.INSTANCE)

            seekbarThu.setOnTouchListener(TouchBlockerNine.INSTANCE)

            seekbarWed.setOnTouchListener(TouchBlockerThirteen.INSTANCE)

            seekbarTue.setOnTouchListener(TouchBlockerEleven.INSTANCE)

            seekbarFri.setOnTouchListener(TouchBlockerFifteen.INSTANCE)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * value is the number of digits minus one and base = value / 3 picks the suffix. For 15300,
     * log10 is about 4.18, so value 4 and base 1 give "15.30k"; 1234567 gives "1.23M". Counts
     * below 1000 use grouped whole numbers, e.g. 999 stays "999". Zero gives log10 of negative
     * infinity, which converts to Int.MIN_VALUE, so it shows "0". The blank suffix at index 0 is
     * never reached because the suffix branch requires base of at least 1.
     */
    fun formatCount(count: Number): String {
        return try {
            val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
            val numValue = count.toLong()
            val value = Math.floor(log10(numValue.toDouble())).toInt()
            val base = value / 3
            (if (value >= 3 && base < suffix.size) {
                DecimalFormat("#0.00").format(numValue.toDouble() / 10.0.pow((base * 3).toDouble())) + suffix[base]
            } else {
                DecimalFormat("#,##0").format(numValue)
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any failure falls back to the string "0".
            DecimalFormat("#,##0").format(0)

        }
    }

}
