/*
 * Runs the home screen of a step-counting app. It feeds accelerometer samples to a StepFilter,
 * counts each step reported to onStepDetected, keeps the day's count in PrefManager, and uploads
 * it every 50 steps, on pause and when the day changes. Replies to loadChartData fill the wallet
 * figures, earnings text, progress bar and a seven-slot weekly chart. loadSavedSteps then merges
 * the local count with the server's and first allows sensor registration by setting sensorReady.
 * Registration is switched by the lifecycle, menu visibility and AppLovin ad callbacks, always
 * through the companion reference. AppLovin, Vungle and Facebook ads load when the view is
 * created, interstitials appear within a 200-step cycle, and any reply with status 2 signs the
 * user out.
 */
package app.challenges

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.ChallengesAdapter
import app.api.ApiClient
import app.sensor.StepFilter
import app.sensor.StepListener
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.utils.PrefManager
import app.ui.toast.Toaster
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.elverel.walkandearn.model.ChallengesList
import com.elverel.walkandearn.model.Chart
import com.elverel.walkandearn.model.GetAccountInfo
import com.elverel.walkandearn.model.UpdateTodayStep
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.pow
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment implements the sensor, step and four AppLovin listener interfaces itself, so
 * accelerometer events, step reports and interstitial events all arrive as methods of this one
 * object and share its counters and flags.
 */
class HomeFragment : Fragment(), SensorEventListener, StepListener, AppLovinAdLoadListener, AppLovinAdDisplayListener,
    AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    /**
     * Receives every accelerometer sample from onSensorChanged. Its listener is set to this
     * fragment in bindViews, and onStepDetected is the StepListener method implemented here.
     */
    private lateinit var stepSensorHelper: StepFilter
    lateinit var sensorManager: SensorManager
    /**
     * The device's default accelerometer, looked up in bindViews. It is passed as it is to every
     * register and unregister call, so a device without one leaves it null in all of them.
     */
    @JvmField var stepSensor: Sensor? = null

    /**
     * Shows storedSteps. It is rewritten after every counted step and when the count is reloaded
     * from prefs.
     */
    lateinit var txtStep: TextView
    private lateinit var txtDistance: TextView
    private lateinit var txtCal: TextView
    /**
     * Receives today's earnings, formatted in loadChartData with a trailing dollar sign.
     */
    private lateinit var txt_0: TextView
    /**
     * Receives the day's maximum possible earnings, stepLimit divided by earningStep, in the same
     * format as txt_0.
     */
    private lateinit var txt_20: TextView
    private lateinit var txtTotalStep: TextView
    private lateinit var txtTotalBalance: TextView
    /**
     * The seven day bars are filled by position in the server's chart list, not by weekday; the
     * day label text comes from each entry's own date.
     */
    private lateinit var seekbarSat: AppCompatSeekBar
    private lateinit var seekbarSun: AppCompatSeekBar
    private lateinit var seekbarMon: AppCompatSeekBar
    private lateinit var seekbarTue: AppCompatSeekBar
    private lateinit var seekbarWed: AppCompatSeekBar
    private lateinit var seekbarThu: AppCompatSeekBar
    private lateinit var seekbarFri: AppCompatSeekBar

    /**
     * Today's progress bar: max is the server's stepLimit and progress is the server's todayStep.
     */
    private lateinit var stepSeekBar: AppCompatSeekBar
    lateinit var refreshHome: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    private lateinit var txtSatStep: TextView
    private lateinit var txtSunStep: TextView
    private lateinit var txtMonStep: TextView
    private lateinit var txtTueStep: TextView
    private lateinit var txtWedStep: TextView
    private lateinit var txtThuStep: TextView
    private lateinit var txtFriStep: TextView
    private lateinit var txtNoChallenges: TextView
    private lateinit var txtSat: TextView
    private lateinit var txtSun: TextView
    private lateinit var txtMon: TextView
    private lateinit var txtTue: TextView
    private lateinit var txtWed: TextView
    private lateinit var txtThu: TextView
    private lateinit var txtFri: TextView
    private lateinit var txtUpdateTime: TextView
    lateinit var notifyUser: ImageView
    private lateinit var txtGood: TextView
    private lateinit var txtProfileName: TextView
    private lateinit var btnDrawer: ImageView
    private lateinit var btnNotification: ImageView
    private lateinit var dots_indicator: DotsIndicator
    private lateinit var shimmerFrameLayout: ShimmerFrameLayout
    private lateinit var constShimmer: ConstraintLayout
    private lateinit var challengesItemViewPager: ViewPager
    lateinit var prefs: PrefManager

    /**
     * Today's step count. It is incremented per step, written to prefs after each one, raised to
     * the server's figure in loadChartData, and reset to 1 when the day-of-year changes.
     */
    var storedSteps = 0
    /**
     * Day-of-year number last saved in prefs. It is re-read from prefs just before each day
     * comparison, so this copy only holds the most recent read.
     */
    var savedDay = 0
    /**
     * Steps counted since the last upload from onStepDetected. Reaching 50 triggers syncTodaySteps
     * and the counter then returns to 0.
     */
    var pendingSyncSteps = 0
    /**
     * Position in a 200-step ad cycle: the AppLovin slot is at 100 and the Vungle slot at 200,
     * where it resets. It is stored under "Count" after each step and read back in loadSavedSteps,
     * so the cycle continues across restarts.
     */
    private var adCounter = 0
    /**
     * The server's today step count from the last status-1 chart reply. It drives the earnings
     * figure and sets a floor for the local count.
     */
    private var walletTodaySteps = 0
    /**
     * Daily step cap from feesInfo. It holds 1 until the first chart reply replaces it.
     */
    private var stepLimit = 1
    /**
     * Assigned only in loadSavedSteps, from the "last_update_time" preference or its "00:00 am"
     * default.
     */
    private lateinit var lastUpdateTime: String
    /**
     * Last value given to setMenuVisibility. onResume registers the sensor only while this is
     * true.
     */
    private var isVisibleToUser = false
    /**
     * Becomes true only at the end of loadSavedSteps, which runs only after a status-1 chart
     * reply. Until then onResume and setMenuVisibility never register the sensor.
     */
    private var sensorReady = false
    /**
     * True from AppLovin's adDisplayed until adHidden. While it is set, onStepDetected drops every
     * step without counting it.
     */
    @JvmField var adShowing = false
    /**
     * True between onPause and onResume. It stops loadSavedSteps from registering the sensor when
     * a chart reply arrives after the fragment has paused.
     */
    private var isPaused = false
    /**
     * Holds the server's isNotification value as an Int. A value of 1 is the case in which
     * notifyUser is made visible.
     */
    private var notificationEnabled = 0

    /**
     * Created in bindViews with this fragment as its load, display, click and video listener. It
     * renders pendingAd at the 100th step of the cycle.
     */
    private lateinit var interstitialDialog: AppLovinInterstitialAdDialog
    /**
     * The last ad delivered to adReceived. While it is null, the 100-step slot shows no AppLovin
     * ad.
     */
    private var pendingAd: AppLovinAd? = null
    //Banner Ads
    private var bannerAd: AdView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Runs first because every lateinit view, prefs, the sensor objects and the companion
            // reference are assigned there. If it fails part way, the fields after the failure
            // stay unset, and the next access to one throws into the outer catch.
            bindViews()
            // The host activity is cast to MainActivity inside the click handler, so the cast
            // happens only when the drawer button is tapped.
            btnDrawer.setOnClickListener {
                (activity as MainActivity).toggleDrawer()
            }

            // Connected means an active network exists and reports both available and connected.
            // Any exception during the check leaves the value false, which is treated as offline.
            var isConnected = false
            try {
                val activeNetwork =
                    (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                isConnected =
                    (activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Ads load on a connected network alone, but chart and challenge data also need
            // NetworkChecker.isOnline. When both pass, loadChartData starts the path that sets
            // sensorReady.
            if (isConnected) {
                loadBannerAd()
                // The Vungle interstitial is preloaded only when the SDK is already initialized.
                // Vungle.canPlayAd at the 200th step depends on this load having completed.
                if (Vungle.isInitialized()) {
                    Vungle.loadAd(resources.getString(R.string.vungale_interstital_id), InterstitialLogListener())
                }
                loadNativeAd()
                if (NetworkChecker(requireContext()).isOnline()) {
                    loadChartData()
                    loadChallenges()
                }
            } else {
                // Offline on creation: a toast is shown, and neither data load runs. Nothing on
                // this path calls loadSavedSteps, so the sensor stays unregistered until a later
                // chart load succeeds.
                val context = requireContext()
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    Toaster.makeFancy(context, message, 0, 3, false).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Attaches the touch listeners to all eight bars before the rest of the screen setup
            // continues.
            blockSeekBarTouch()
            //Set Greeting Text
            try {
                // The hour picks the greeting: 0 to 11 is morning, 12 to 15 is afternoon and 16 to
                // 23 is evening. For example 15:59 gives afternoon and 16:00 gives evening.
                val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                when (hour) {
                    in 0..11 -> txtGood.text = resources.getString(R.string.txtGoodMorning)
                    in 12..15 -> txtGood.text = resources.getString(R.string.txtGoodAfternoon)
                    in 16..23 -> txtGood.text = resources.getString(R.string.txtGoodEvening)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both listeners receive this fragment; what the refresh and notification taps then do
            // is defined in those listener classes.
            refreshHome.setOnRefreshListener(HomeRefreshListener(this))
            btnNotification.setOnClickListener(NotificationClickListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadNativeAd() {
        // The container is looked up when the call is made, so the view must exist; requireView
        // throws otherwise and nothing catches it in this method.
        val nativeContainer = requireView().findViewById<View>(R.id.native_ad_container) as LinearLayout

        // A muted MREC-sized Vungle banner. The same config object is passed again to getBanner
        // once the load reports ready.
        val requestBanner = BannerAdConfig()
        requestBanner.setAdSize(AdConfig.AdSize.VUNGLE_MREC)
        requestBanner.setMuted(true)

        Banners.loadBanner(
            resources.getString(R.string.vungale_native_id),
            requestBanner, object : LoadAdCallback {

                override fun onError(placementId: String?, exception: VungleException?) {
                    // A load error is only logged; the container stays as laid out.
                    Log.d("VungleAdsLog", "native error  " + exception!!.localizedMessage)

                }

                override fun onAdLoad(placementId: String?) {
                    Log.d("VungleAdsLog", "native load")
                    // The banner is fetched only after onAdLoad reports the placement ready. It is
                    // then added to the container, which is made visible at that point.
                    val adView = Banners.getBanner(
                        resources.getString(R.string.vungale_native_id),
                        requestBanner, object : NoOpEventListener() {
                        }
                    )

                    nativeContainer.addView(adView)
                    nativeContainer.visibility = View.VISIBLE
                }


            })
    }

    fun loadBannerAd() {
        try {
            // A Facebook Audience Network banner 50 dp high. It is added to its container before
            // loading starts, so it appears in place once filled.
            bannerAd = AdView(requireContext(), resources.getString(R.string.banner_ads1), AdSize.BANNER_HEIGHT_50)
            val adContainer = requireView().findViewById<LinearLayout>(R.id.banner_container)
            adContainer.addView(bannerAd)
            // Load results go to FbBannerAdListener; this method does not wait for or inspect the
            // outcome.
            bannerAd!!.loadAd(
                bannerAd!!.buildLoadAdConfig()
                    .withAdListener(FbBannerAdListener())
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * StepListener callback for each step the StepFilter reports. A step counts only when the
     * network is connected, NetworkChecker reports online and no AppLovin ad is showing. A counted
     * step advances the ad cycle, may trigger an upload every 50 steps, and is written to txtStep
     * and prefs.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onStepDetected(cal: Long) {
        try {
            // The same connectivity test as onViewCreated. When offline, a toast is shown for
            // every reported step and the step is discarded.
            var isConnected = false
            try {
                val activeNetwork =
                    (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                isConnected =
                    (activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isConnected) {
                val context = requireContext()
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    Toaster.makeFancy(context, message, 0, 3, false).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            if (!NetworkChecker(requireContext()).isOnline()) return

            // Checked after the network tests, so a step during an ad is dropped silently, without
            // a toast.
            if (adShowing) return

            // All three counters advance together, so the ad cycle and the upload interval both
            // count only accepted steps.
            storedSteps++
            pendingSyncSteps++
            adCounter++

            //Show Interstital Ads
            if (adCounter == 100) {
                // Slot 100 of the cycle: a progress dialog is shown and then dismissed at once in
                // both branches. The AppLovin interstitial renders only if adReceived has already
                // stored an ad.
                try {
                    val pd = ProgressDialog.show(requireContext(), "", "Loading Ad. Please wait...", true)
                    if (pendingAd != null) {
                        pd.dismiss()
                        interstitialDialog.showAndRender(pendingAd)
                    } else {
                        pd.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (adCounter == 200) {
                // Slot 200 resets the cycle. For example, steps 1 to 199 count up, step 200 plays
                // the Vungle ad if ready, and the next step is 1 again.
                adCounter = 0
                // When an ad can play, the dialog and this fragment are handed to AdStateListener
                // and the dialog is not dismissed here. It is dismissed right away only when no ad
                // is ready.
                val pd = ProgressDialog.show(requireContext(), "", "Loading Ad. Please wait...", true)
                if (Vungle.canPlayAd(resources.getString(R.string.vungale_interstital_id))) {
                    Vungle.playAd(
                        resources.getString(R.string.vungale_interstital_id),
                        null,
                        AdStateListener(pd, this@HomeFragment)
                    )
                } else {
                    pd.dismiss()
                }
            }

            Log.d("TotalSteps", storedSteps.toString())
            // Upload point every 50 accepted steps. The day check here is what resets the count
            // after midnight while the screen stays open.
            if (pendingSyncSteps == 50) {
                // Only the day-of-year number is compared, so the year plays no part in deciding
                // whether the day has changed.
                val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                Log.d("Home", today.toString())
                savedDay = prefs.getSavedDay()
                if (today != savedDay) {
                    // New day: the count restarts at 1, the current step becoming the first of the
                    // day, and that 1 is uploaded.
                    storedSteps = 1
                    pendingSyncSteps = 1
                    txtStep.text = "1"
                    prefs.setStoredSteps(1)
                    prefs.setSavedDay(today)
                    syncTodaySteps(1)
                } else {
                    // The running total is uploaded, not the 50-step increment. For example, a
                    // count of 1250 sends "1250".
                    syncTodaySteps(storedSteps)
                }
                // Reset in both branches, so the next upload comes after another 50 accepted
                // steps.
                pendingSyncSteps = 0
            }
            txtStep.text = storedSteps.toString()
            // The count is saved on every step, so loadSavedSteps and loadChartData see it even if
            // no upload has happened yet.
            prefs.setStoredSteps(storedSteps)
            try {
                // Saves the ad-cycle position under the key that loadSavedSteps reads back.
                prefs.editor.putInt("Count", adCounter)
                prefs.editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Stores the AppLovin interstitial loaded in bindViews; the 100-step slot shows whatever ad
     * this last received.
     */
    override fun adReceived(ad: AppLovinAd?) {
        pendingAd = ad
        Log.d("applovinads", "receive")
    }

    /**
     * A failed load only logs, leaving pendingAd unchanged.
     */
    override fun failedToReceiveAd(errorCode: Int) {
        Log.d("applovinads", "not receive")
    }

    /**
     * While an interstitial is on screen, step counting stops twice over: adShowing makes
     * onStepDetected drop steps, and the sensor listener is removed.
     */
    override fun adDisplayed(ad: AppLovinAd?) {
        try {
            Log.d("HomeAds", "appdisplay")
            adShowing = true
            sensorManager.unregisterListener(reference, stepSensor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears adShowing and re-registers the sensor whenever NetworkChecker reports online.
     * isPaused and isVisibleToUser are not consulted here.
     */
    override fun adHidden(ad: AppLovinAd?) {
        try {
            Log.d("HomeAds", "appclose")
            adShowing = false
            if (NetworkChecker(requireContext()).isOnline()) {
                sensorManager.registerListener(reference, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun adClicked(ad: AppLovinAd?) {
    }

    /**
     * Removes the sensor listener for the video's duration but leaves adShowing as it is.
     */
    override fun videoPlaybackBegan(ad: AppLovinAd?) {
        try {
            Log.d("HomeAds", "appvideodisplay")
            sensorManager.unregisterListener(reference, stepSensor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-registers on the same online-only condition as adHidden, whether or not the ad was fully
     * watched.
     */
    override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
        try {
            Log.d("HomeAds", "appvideoclose")
            if (NetworkChecker(requireContext()).isOnline()) {
                sensorManager.registerListener(reference, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests page 1 of the upcoming challenges and fills the ViewPager. On every reply the
     * shimmer placeholder is hidden; the pager and the "no challenges" text are toggled by whether
     * the list has entries.
     */
    fun loadChallenges() {
        try {
            // Request body: the API secret, user id, device token, type "Upcoming" and page 1.
            // Only the first page is ever requested here.
            val jsonObject = JSONObject()
            jsonObject.put("ApiSecret", ApiConstants.apiSecret)
            jsonObject.put("UserId", prefs.getUserId())
            jsonObject.put("DeviceToken", prefs.getDeviceToken())
            jsonObject.put("Type", "Upcoming")
            jsonObject.put("Page", 1)

            val call = ApiClient.service!!.getChallengeList(
                JsonParser.parseString(jsonObject.toString()) as JsonObject
            )
            call!!.enqueue(object : Callback<ChallengesList> {
                // A network failure stops the shimmer, hides its container and shows a generic
                // toast; the pager keeps its previous state.
                override fun onFailure(call: Call<ChallengesList>, t: Throwable) {
                    shimmerFrameLayout.stopShimmer()
                    constShimmer.visibility = View.GONE
                    requireContext().makeShortFancyToast("something went wrong. please try again.")
                }

                override fun onResponse(
                    call: Call<ChallengesList>, response: Response<ChallengesList>
                ) {
                    try {
                        // A missing body makes the !! throw, and the catch below then leaves every
                        // view unchanged, shimmer included.
                        if (response.body()!!.status == 1) {
                            // Status 1 with an empty list shows the "no challenges" text in place
                            // of the pager.
                            if (response.body()!!.info.size == 0) {
                                challengesItemViewPager.visibility = View.GONE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility = View.GONE
                                txtNoChallenges.visibility = View.VISIBLE
                            } else {
                                challengesItemViewPager.visibility = View.VISIBLE
                                shimmerFrameLayout.stopShimmer()
                                shimmerFrameLayout.hideShimmer()
                                shimmerFrameLayout.visibility = View.GONE
                                constShimmer.visibility = View.GONE
                                txtNoChallenges.visibility = View.GONE
                                // A new adapter is built from each reply's list, and the dots are
                                // attached to the pager after the adapter is set.
                                challengesItemViewPager.adapter =
                                    ChallengesAdapter(requireContext(), response.body()!!.info)
                                dots_indicator.setViewPager(challengesItemViewPager)
                            }
                        } else {
                            // Any status other than 1 hides the pager and shows the "no
                            // challenges" text. Status 2 also ends the session.
                            challengesItemViewPager.visibility = View.GONE
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.hideShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            constShimmer.visibility = View.GONE
                            txtNoChallenges.visibility = View.VISIBLE
                            if (response.body()!!.status == 2) {
                                // Session rejected: sign out everywhere and clear stored data
                                val context = requireContext()
                                try {
                                    // Signs out of Firebase and of Google Sign-In. The Google
                                    // client is built with the default sign-in options, the
                                    // client_id token request and email so that there is a client
                                    // to sign out of.
                                    FirebaseAuth.getInstance().signOut()
                                    val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    builder.requestIdToken(context.resources.getString(R.string.client_id))
                                    builder.requestEmail()
                                    val options = builder.build()
                                    GoogleSignIn.getClient(context, options).signOut()
                                    // A fresh PrefManager clears every entry through its editor. A
                                    // failure here is caught on its own, so the toast and sign-in
                                    // sheet still follow.
                                    val prefManager = PrefManager(context)
                                    try {
                                        prefManager.editor.clear().apply()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The server's own message is shown before MainActivity opens its
                                // sign-in sheet.
                                val message = response.body()!!.msg
                                try {
                                    Toaster.makeFancy(context, message, 0, 3, false).show()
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

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads today's total step count. On status 1 it records the update time and reloads the
     * chart; on status 2 it signs the user out. Counts of zero or less are never sent.
     */
    fun syncTodaySteps(steps: Int) {
        if (steps <= 0) return
        try {
            var isConnected = false
            try {
                val activeNetwork =
                    (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                isConnected =
                    (activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An offline connection shows a toast. A connected network that NetworkChecker reports
            // as offline does nothing, with no toast.
            if (isConnected) {
                if (NetworkChecker(requireContext()).isOnline()) {
                    val jsonObject = JSONObject()
                    jsonObject.put("ApiSecret", ApiConstants.apiSecret)
                    jsonObject.put("UserId", prefs.getUserId())
                    jsonObject.put("DeviceToken", prefs.getDeviceToken())
                    // The step total is sent as a string.
                    jsonObject.put("Step", steps.toString())

                    val call = ApiClient.service!!.updateTodatStep(
                        JsonParser.parseString(jsonObject.toString()) as JsonObject
                    )
                    call!!.enqueue(object : Callback<UpdateTodayStep> {
                        // A failed upload is not retried here; the count goes out at the next
                        // trigger, which is 50 steps, a pause or a day change.
                        override fun onFailure(call: Call<UpdateTodayStep>, t: Throwable) {

                        }

                        override fun onResponse(
                            call: Call<UpdateTodayStep>, response: Response<UpdateTodayStep>
                        ) {
                            try {
                                // On success the update time is shown and saved, the
                                // pull-to-refresh spinner stops, and loadChartData refreshes the
                                // server figures.
                                if (response.body()!!.status == 1) {
                                    // A 12-hour clock time with an am/pm marker; no date is
                                    // included.
                                    val currentDate = SimpleDateFormat("hh:mm aa", Locale.UK).format(Date())
                                    txtUpdateTime.text = "Updated: $currentDate"
                                    prefs.setLastUpdateTime(currentDate)
                                    refreshHome.isRefreshing = false
                                    // This does not loop: loadChartData reaches loadSavedSteps,
                                    // and a day-change upload from there has already saved today's
                                    // day number, so the next comparison matches.
                                    loadChartData()
                                } else {
                                    // Statuses other than 1 and 2 are ignored silently here.
                                    if (response.body()!!.status == 2) {
                                        // Session rejected: sign out everywhere and clear stored data
                                        val context = requireContext()
                                        try {
                                            FirebaseAuth.getInstance().signOut()
                                            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                            builder.requestIdToken(context.resources.getString(R.string.client_id))
                                            builder.requestEmail()
                                            val options = builder.build()
                                            GoogleSignIn.getClient(context, options).signOut()
                                            val prefManager = PrefManager(context)
                                            try {
                                                prefManager.editor.clear().apply()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        val message = response.body()!!.msg
                                        try {
                                            Toaster.makeFancy(context, message, 0, 3, false).show()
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

                    })
                }
            } else {
                // Reached only when the connectivity test fails; the toast is the only effect.
                val context = requireContext()
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    Toaster.makeFancy(context, message, 0, 3, false).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches account info with type "chart" and applies it: notification marker, profile name,
     * step limit, wallet figures, earnings, progress bar and the seven-slot chart. It then merges
     * the local step count with the server's and calls loadSavedSteps. This status-1 path is the
     * only caller of loadSavedSteps.
     */
    fun loadChartData() {
        try {
            var isConnected = false
            try {
                val activeNetwork =
                    (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                isConnected =
                    (activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isConnected) {
                // Unlike the other loaders, this one does not also check NetworkChecker.isOnline;
                // the connectivity test alone decides.
                val jsonObject = JSONObject()
                jsonObject.put("ApiSecret", ApiConstants.apiSecret)
                jsonObject.put("UserId", prefs.getUserId())
                jsonObject.put("DeviceToken", prefs.getDeviceToken())
                jsonObject.put("Type", "chart")

                val call = ApiClient.service!!.getAccountInfo(
                    JsonParser.parseString(jsonObject.toString()) as JsonObject
                )
                call!!.enqueue(object : Callback<GetAccountInfo> {
                    // A failed request is silent; the screen keeps its old values and a running
                    // refresh spinner is not stopped here.
                    override fun onFailure(call: Call<GetAccountInfo>, t: Throwable) {

                    }

                    override fun onResponse(
                        call: Call<GetAccountInfo>, response: Response<GetAccountInfo>
                    ) {
                        try {
                            if (response.body()!!.status == 1) {

                                // An isNotification value of 1 shows the notifyUser marker; any
                                // other value hides it.
                                if(response.body()!!.info.isNotification.toInt() == 1){
                                    notifyUser.visibility = View.VISIBLE
                                } else{
                                    notifyUser.visibility = View.GONE
                                }
                                notificationEnabled = response.body()!!.info.isNotification.toInt()

                                // The profile name is replaced only by a non-empty value, so an
                                // empty name keeps whatever text was there before.
                                if (response.body()!!.info.name != "") { txtProfileName.text = response.body()!!.info.name }

                                // Stored for the earnings calculation below, which treats it as
                                // the daily cap.
                                stepLimit = response.body()!!.info.feesInfo.stepLimit.toInt()

                                txtDistance.text = response.body()!!.info.walletInfo.kms
                                txtCal.text = response.body()!!.info.walletInfo.cal
                                //Show Daily Limit Step and Reward
                                walletTodaySteps = response.body()!!.info.walletInfo.todayStep.toInt()
                                // Earnings are rounded down to two decimals. With stepLimit 10000,
                                // earningStep 1000 and todayStep 4567, today shows "4.56$" and the
                                // cap shows "10.00$". Once todayStep reaches 10000 or more, today
                                // shows "10.00$" as well.
                                val format = DecimalFormat("0.00")
                                format.roundingMode = RoundingMode.DOWN
                                // Steps beyond stepLimit earn nothing, so the smaller of the two
                                // counts is divided by earningStep.
                                val todaysEarn = if (walletTodaySteps >= stepLimit) {
                                    (stepLimit.toDouble() / response.body()!!.info.feesInfo.earningStep.toDouble())
                                } else {
                                    (response.body()!!.info.walletInfo.todayStep.toDouble() / response.body()!!.info.feesInfo.earningStep.toDouble())
                                }
                                // The cap uses the same division with stepLimit, so todaysEarn
                                // never exceeds it.
                                val earningCap = (response.body()!!.info.feesInfo.stepLimit.toDouble() / response.body()!!.info.feesInfo.earningStep.toDouble())

                                // The dollar sign is appended after the formatted number.
                                txt_0.text = "${format.format(todaysEarn)}$"
                                txt_20.text = "${format.format(earningCap)}$"

                                //Max Value Set For Progress
                                stepSeekBar.max = response.body()!!.info.feesInfo.stepLimit.toInt()
                                // The bar's max is the daily cap, so a todayStep above the cap
                                // shows as a full bar.
                                stepSeekBar.progress = response.body()!!.info.walletInfo.todayStep.toInt()
                                // Large totals are shortened by formatCount, for example 1500
                                // becomes "1.50k".
                                txtTotalStep.text = formatCount(response.body()!!.info.walletInfo.totalStep.toInt())
                                txtTotalBalance.text = "${response.body()!!.info.walletInfo.balance}$"


                                //Step SeekBar
                                val chart: List<Chart> = response.body()!!.info.chart
                                // The largest daily count becomes the shared max of all seven
                                // bars, so their lengths can be compared. If every day has 0
                                // steps, the max stays 0.
                                var max = 0
                                for (cht: Chart in chart) {
                                    if (cht.step > max) {
                                        max = cht.step
                                    }
                                }

                                // count picks the slot by position in the list. Entries after the
                                // seventh are ignored, and with fewer than seven entries the
                                // remaining slots keep their previous values.
                                var count = 0
                                for (cht: Chart in response.body()!!.info.chart) {
                                    val myDate = cht.date
                                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
                                    // Dates must be in yyyy-MM-dd form. A date that fails to parse
                                    // throws, and the catch then skips the remaining slots, the
                                    // step merge and loadSavedSteps.
                                    val date: Date = sdf.parse(myDate)!!
                                    val format = SimpleDateFormat("EEE", Locale.UK)
                                    // The slot label is the entry date's three-letter weekday name
                                    // in the UK locale, such as "Mon".
                                    val day = format.format(date).toString()

                                    when (count) {
                                        0 -> {
                                            txtSat.text = day
                                            txtSatStep.text = formatCount(cht.step)
                                            // Each bar's max is set before its progress so the
                                            // value is measured against the shared maximum.
                                            seekbarSat.max = max
                                            seekbarSat.progress = cht.step
                                        }
                                        1 -> {
                                            txtSun.text = day
                                            txtSunStep.text = formatCount(cht.step)
                                            seekbarSun.max = max

                                            seekbarSun.progress = cht.step
                                        }
                                        2 -> {
                                            txtMon.text = day
                                            txtMonStep.text = formatCount(cht.step)
                                            seekbarMon.max = max
                                            seekbarMon.progress = cht.step
                                        }
                                        3 -> {
                                            txtTue.text = day
                                            txtTueStep.text = formatCount(cht.step)
                                            seekbarTue.max = max
                                            seekbarTue.progress = cht.step
                                        }
                                        4 -> {
                                            txtWed.text = day
                                            txtWedStep.text = formatCount(cht.step)
                                            seekbarWed.max = max

                                            seekbarWed.progress = cht.step
                                        }
                                        5 -> {
                                            txtThu.text = day
                                            txtThuStep.text = formatCount(cht.step)
                                            seekbarThu.max = max

                                            seekbarThu.progress = cht.step
                                        }
                                        6 -> {
                                            txtFri.text = day
                                            txtFriStep.text = formatCount(cht.step)
                                            seekbarFri.max = max
                                            seekbarFri.progress = cht.step
                                        }
                                    }
                                    count++
                                }
                                //Save And Show Step
                                if (prefs.getStoredSteps() >= 1) {
                                    // The local count is raised to the server's count but never
                                    // lowered. For example, a stored 120 against a server 300
                                    // becomes 300, while a stored 500 stays 500; a stored value
                                    // below 1 always takes the server's.
                                    if (prefs.getStoredSteps() < walletTodaySteps) {
                                        prefs.setStoredSteps(walletTodaySteps)
                                    }
                                } else {
                                    prefs.setStoredSteps(walletTodaySteps)
                                }
                                // Reloads the merged count into the fields and the screen, checks
                                // for a day change, and enables sensor registration.
                                loadSavedSteps()
                                // The refresh spinner stops only on a status-1 reply.
                                refreshHome.isRefreshing = false
                            } else {
                                // Status 2 ends the session in the same way as loadChallenges.
                                if (response.body()!!.status == 2) {
                                    // Session rejected: sign out everywhere and clear stored data
                                    val context = requireContext()
                                    try {
                                        FirebaseAuth.getInstance().signOut()
                                        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        builder.requestIdToken(context.resources.getString(R.string.client_id))
                                        builder.requestEmail()
                                        val options = builder.build()
                                        GoogleSignIn.getClient(context, options).signOut()
                                        val prefManager = PrefManager(context)
                                        try {
                                            prefManager.editor.clear().apply()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    val message = response.body()!!.msg
                                    try {
                                        Toaster.makeFancy(context, message, 0, 3, false).show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    (activity as MainActivity).showSignInSheet()
                                } else {
                                    // Any other status shows the server's message and changes
                                    // nothing else.
                                    val context = requireContext()
                                    val message = response.body()!!.msg
                                    try {
                                        Toaster.makeFancy(context, message, 0, 3, false).show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            } else {
                // Offline: a toast is shown and the screen keeps its old values.
                val context = requireContext()
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    Toaster.makeFancy(context, message, 0, 3, false).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restores the count, ad-cycle position, saved day and last update time from prefs and shows
     * them. It resets the count if the day has changed, registers the sensor when online and not
     * paused, and finally sets sensorReady.
     */
    private fun loadSavedSteps() {
        try {
            storedSteps = prefs.getStoredSteps()
            // A read failure restarts the ad cycle at 0 instead of stopping the reload.
            adCounter = try {
                prefs.preferences.getInt("Count", 0)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            savedDay = prefs.getSavedDay()
            // "00:00 am" is used both as the preference default and when the read throws.
            var updateTime: String? = "00:00 am"
            try {
                updateTime = prefs.preferences.getString("last_update_time", "00:00 am")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The !! applies to the value read from preferences; a stored null would throw into
            // the outer catch before sensorReady is set.
            lastUpdateTime = updateTime!!
            txtStep.text = "$storedSteps"
            txtUpdateTime.text = "Updated: $lastUpdateTime"
            // The same day-change reset as in onStepDetected. It covers the case where the app is
            // opened on a new day before any step is counted.
            val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            Log.d("Home", today.toString())
            if (today != savedDay) {
                storedSteps = 1
                pendingSyncSteps = 1
                txtStep.text = "1"
                prefs.setStoredSteps(1)
                prefs.setSavedDay(today)
                syncTodaySteps(1)
            }
            // isPaused keeps a chart reply that arrives after onPause from re-registering the
            // sensor in the background.
            if (NetworkChecker(requireContext()).isOnline() && !isPaused) {
                sensorManager.registerListener(reference, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }
            // Set even when registration was skipped, so a later onResume or visible
            // setMenuVisibility can register.
            sensorReady = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops step counting and, when online, uploads the current count so the server has it before
     * the fragment leaves the foreground. A day change detected here uploads 1 instead of the
     * total.
     */
    override fun onPause() {
        try {
            super.onPause()
            isPaused = true
            // The sensor is removed before the network checks, so it is unregistered even when
            // offline.
            sensorManager.unregisterListener(reference, stepSensor)
            var isConnected = false
            try {
                val activeNetwork =
                    (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                isConnected =
                    (activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (isConnected) {
                if (NetworkChecker(requireContext()).isOnline()) {
                    // The saved day is re-read because another path may have updated it since this
                    // fragment last read it.
                    savedDay = prefs.getSavedDay()
                    val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    if (today != savedDay) {
                        storedSteps = 1
                        pendingSyncSteps = 1
                        txtStep.text = "1"
                        prefs.setStoredSteps(1)
                        prefs.setSavedDay(today)
                        syncTodaySteps(1)
                    } else {
                        // Uploads the full count; pendingSyncSteps is left as it is, so the next
                        // 50-step upload comes at its usual point.
                        syncTodaySteps(storedSteps)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears isPaused and re-registers only when the fragment was last made visible,
     * NetworkChecker reports online, and loadSavedSteps has already run.
     */
    override fun onResume() {
        try {
            super.onResume()
            isPaused = false
            if (isVisibleToUser) {
                if (NetworkChecker(requireContext()).isOnline() && sensorReady) {
                    sensorManager.registerListener(reference, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used as the visibility signal. Becoming visible registers the sensor and reloads challenges
     * once the fragment is ready and online; every other case unregisters. Any failure, such as a
     * call before the view is bound, is caught and ignored.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        try {
            isVisibleToUser = visible
            if (visible) {
                if (NetworkChecker(requireContext()).isOnline() && sensorReady) {
                    // Registration and the challenge reload happen together, and the early return
                    // skips the unregister below.
                    sensorManager.registerListener(reference, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
                    loadChallenges()
                    return
                }
            }
            // Reached when hidden, offline or not yet ready, so in all those cases the sensor is
            // removed.
            sensorManager.unregisterListener(reference, stepSensor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives each of the eight seek bars its own touch listener. The behaviour of each listener is
     * defined in its class, and the pairing of bars to listener classes is fixed here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun blockSeekBarTouch() {
        try {
            stepSeekBar.setOnTouchListener(TouchBlockerFive())
            seekbarSat.setOnTouchListener(TouchBlockerTwo())
            seekbarSun.setOnTouchListener(TouchBlockerSeven())
            seekbarMon.setOnTouchListener(TouchBlockerThree())
            seekbarTue.setOnTouchListener(TouchBlockerFour())
            seekbarWed.setOnTouchListener(TouchBlockerSix())
            seekbarThu.setOnTouchListener(TouchBlockerOne())
            seekbarFri.setOnTouchListener(TouchBlockerEight())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up every view, creates the StepFilter, sensor manager, accelerometer and PrefManager,
     * and starts the AppLovin interstitial load. It also sets the companion reference to this
     * instance. Every sensor register and unregister call goes through that reference, so the last
     * fragment to bind becomes the registered listener.
     */
    private fun bindViews() {
        try {
            //Init
            reference = this

            notifyUser = requireView().findViewById(R.id.notifyUser)
            //Bind
            btnDrawer = requireView().findViewById(R.id.btnDrawer)
            stepSeekBar = requireView().findViewById(R.id.stepSeekBar)
            seekbarSat = requireView().findViewById(R.id.seekbarSat)
            seekbarSun = requireView().findViewById(R.id.seekbarSun)
            seekbarMon = requireView().findViewById(R.id.seekbarMon)
            seekbarTue = requireView().findViewById(R.id.seekbarTue)
            seekbarWed = requireView().findViewById(R.id.seekbarWed)
            seekbarThu = requireView().findViewById(R.id.seekbarThu)
            seekbarFri = requireView().findViewById(R.id.seekbarFri)
            refreshHome = requireView().findViewById(R.id.refreshHome)

            txtStep = requireView().findViewById(R.id.txtStep)
            txtDistance = requireView().findViewById(R.id.txtDistance)
            txtCal = requireView().findViewById(R.id.txtCal)
            txt_0 = requireView().findViewById(R.id.txt_0)
            txt_20 = requireView().findViewById(R.id.txt_20)
            txtGood = requireView().findViewById(R.id.txtGood)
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
            txtUpdateTime = requireView().findViewById(R.id.txtUpdateTime)
            txtProfileName = requireView().findViewById(R.id.txtProfileName)
            txtTotalStep = requireView().findViewById(R.id.txtTotalStep)
            txtTotalBalance = requireView().findViewById(R.id.txtTotalBalance)
            btnNotification = requireView().findViewById(R.id.btnNotification)

            challengesItemViewPager = requireView().findViewById(R.id.challengesItemViewPager)
            dots_indicator = requireView().findViewById(R.id.dots_indicator)

            // This fragment becomes the StepFilter's listener before any sample can arrive,
            // because the sensor is registered only later.
            stepSensorHelper = StepFilter()
            stepSensorHelper.listener = this@HomeFragment
            sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Only the accelerometer is used; steps are derived from its raw samples by the
            // StepFilter.
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // Created after the views so the later loaders and the step counter can read and write
            // counts through it.
            prefs = PrefManager(requireContext())
            txtNoChallenges = requireView().findViewById(R.id.txtNoChallenges)

            //Shimmer For Challenges Item
            shimmerFrameLayout = requireView().findViewById(R.id.shimmer_layout)
            constShimmer = requireView().findViewById(R.id.constShimmer)

            // Interstitial Ads
            AppLovinSdk.getInstance(requireContext()).adService.loadNextAdForZoneId(
                resources.getString(
                    R.string.applovin_interstitial
                ), this
            )
            // The ad requested just above arrives in adReceived as pendingAd, and this dialog
            // renders it at the 100-step slot. All four listener roles point back to this fragment
            // so display and video events can pause counting.
            interstitialDialog =
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(requireContext()), requireContext())
            interstitialDialog.setAdLoadListener(this@HomeFragment)
            interstitialDialog.setAdDisplayListener(this@HomeFragment)
            interstitialDialog.setAdClickListener(this@HomeFragment)
            interstitialDialog.setAdVideoPlaybackListener(this@HomeFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shortens counts of 1000 or more to two decimals with a k, M, B, T, P or E suffix, and
     * formats smaller counts with grouping. For example 999 gives "999", 1500 gives "1.50k" and
     * 2500000 gives "2.50M".
     */
    fun formatCount(number: Number): String {
        try {
            val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
            val longValue = number.toLong()
            // value is the number of digits minus one. For 0, log10 is negative infinity, which
            // converts to the smallest Int; for a negative number it is NaN, which converts to 0.
            // Both go to the plain branch.
            val value = Math.floor(Math.log10(longValue.toDouble())).toInt()
            val base = value / 3
            // value of at least 3 means at least four digits, and base picks the suffix: 1 for
            // thousands, 2 for millions, and so on. The size check keeps base inside the
            // seven-entry suffix array.
            return if (value >= 3 && base < suffix.size) {
                DecimalFormat("#0.00").format(
                    longValue / 10.0.pow(
                        base * 3
                    )
                ) + suffix[base]
            } else {
                DecimalFormat("#,##0").format(longValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when formatting throws, and it returns "0".
        return DecimalFormat("#,##0").format(0)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Passes each accelerometer sample's timestamp and x, y and z values to the StepFilter. Events
     * from any other sensor type are ignored, and a null event throws into the catch.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        try {
            if (event!!.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                stepSensorHelper.addSample(
                    event.timestamp, event.values[0], event.values[1], event.values[2]
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * lateinit, so any register or unregister that runs before bindViews throws, and the try
     * around each such call absorbs it.
     */
    companion object {
        // Most recently bound instance; it is the registered sensor listener
        lateinit var reference: HomeFragment
    }


}
