/*
 * Shows challenges in three tabs, each a page of a ViewPager kept in step with a TabLayout, above
 * an image slider filled from a server call. onViewCreated binds the views, builds the tabs, and
 * requests slider data only when both connectivity checks pass. A response with status 1 and a
 * non-empty list fills the slider and starts a Timer, which onDestroyView cancels. Page listeners
 * record sliderPosition and currentTabIndex, and setUserVisibleHint uses the tab index to choose
 * which list reloads.
 */
package app.challenges

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT
import androidx.viewpager.widget.ViewPager
import app.api.ApiClient
import app.ui.adapter.ChallengesPagerAdapter
import app.ui.adapter.SliderPagerAdapter
import app.utils.ApiConstants
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.elverel.walkandearn.model.SliderList
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Timer

class ChallengesFragment : Fragment() {


    companion object {
        /**
         * Shared starting value for the slider position, the slider count and the tracked tab
         * index.
         */
        const val INITIAL_INDEX = 0
    }

    // View references and state
    lateinit var tabLayout: TabLayout
    lateinit var challengesViewPager: ViewPager
    lateinit var challangesViewPagerAdapter: ChallengesPagerAdapter
    lateinit var challengesItemViewPager: ViewPager
    lateinit var dots_indicator: DotsIndicator
    lateinit var btnChallengesInfo: ImageView

    @JvmField var sliderPosition = INITIAL_INDEX          // current slider index
    @JvmField var sliderCount = INITIAL_INDEX             // total slider images
    var currentTabIndex = INITIAL_INDEX         // tracked active tab
    private var sliderTimer: Timer? = null      // the slider's running timer, cancelled with the view


    // Initialize all view references
    private fun bindViews() {
        // requireView throws if there is no view yet, so this must run after onCreateView. On
        // failure the lateinit fields stay unset, and a later access throws inside the callers'
        // own try blocks.
        try {
            tabLayout = requireView().findViewById(R.id.tabLayout)
            challengesViewPager = requireView().findViewById(R.id.challengesViewPager)
            challengesItemViewPager = requireView().findViewById(R.id.challengesItemViewPager)
            dots_indicator = requireView().findViewById(R.id.dots_indicator)
            btnChallengesInfo = requireView().findViewById(R.id.btnChallengesInfo)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    // Fetch slider data from server
    private fun loadSliders() {
        try {
            val jsonObject = JSONObject().apply {
                put("ApiSecret", ApiConstants.apiSecret)
                // Both values come from MainActivity's prefManager, so hosting this fragment in
                // another activity throws ClassCastException, which the outer catch swallows.
                put("UserId", (activity as MainActivity).prefManager.userId)
                put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            }

            // The service takes a Gson JsonObject, so the org.json object is written to a string
            // and parsed again.
            ApiClient.service!!.getSliderList(
                JsonParser.parseString(jsonObject.toString()) as JsonObject
            )!!.enqueue(object : Callback<SliderList> {
                override fun onResponse(call: Call<SliderList>, response: Response<SliderList>) {
                    try {

                        // Retrofit's body() is null for an unsuccessful HTTP code. The !! then
                        // throws, the catch below absorbs it, and the slider stays empty.
                        if (response.body()!!.status == 1) {

                            // With an empty list nothing is set up and no timer starts.
                            if (response.body()!!.info.isNotEmpty()) {
                                challengesItemViewPager.adapter = SliderPagerAdapter(requireContext(), response.body()!!.info)
                                // Keeps every slide's page alive. For example, 5 slides give a
                                // limit of 5.
                                challengesItemViewPager.offscreenPageLimit = response.body()!!.info.size
                                dots_indicator.setViewPager(challengesItemViewPager)
                                // Reset to match the adapter just set. A second load with 3 slides
                                // after one with 5 leaves sliderCount at 3 and the position at 0.
                                sliderPosition = INITIAL_INDEX
                                sliderCount = response.body()!!.info.size
                                runSlider()
                            }
                        } else if (response.body()!!.status == 2) {
                            // Status 2 signs the user out, shows the server's msg and opens the
                            // sign-in sheet. Any other status is ignored.
                            requireContext().SignOut()
                            requireContext().makeShortFancyToast(response.body()!!.msg)
                            (activity as MainActivity).showSignInSheet()
                        }
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed call leaves the slider without an adapter and starts no timer.
                override fun onFailure(call: Call<SliderList>, t: Throwable) {
                    // No action needed on failure
                }
            })
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    // Advances the slider periodically on the current looper
    private fun runSlider() {
        try {
            // The handler binds to the looper of the thread running onResponse. The !! throws
            // there if that thread has no looper.
            val handler = Handler(Looper.myLooper()!!)
            val update = SliderRunnable(this)
            // Starts at once and repeats every 1500 ms. A new Timer is created on each successful
            // load; the one before it is cancelled here.
            sliderTimer?.cancel()
            sliderTimer = Timer()
            // java.util.Timer runs its tasks on its own background thread, so the task is handed
            // the handler together with the runnable.
            sliderTimer!!.schedule(PageSwitchTask(handler, update), 0L, 1500L)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }


    // Set up tab titles and paging logic
    private fun setupTabs() {
        try {
            tabLayout.apply {
                addTab(newTab().setText(requireContext().getString(R.string.txtUpcoming)))
                addTab(newTab().setText(requireContext().getString(R.string.txtLive)))
                addTab(newTab().setText(requireContext().getString(R.string.txtCompleted)))
                tabGravity = TabLayout.GRAVITY_FILL
            }

            // tabCount is read after the three addTab calls, so the adapter is built for 3 pages.
            // The behavior flag makes child fragments receive setUserVisibleHint calls.
            challangesViewPagerAdapter = ChallengesPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT, tabLayout.tabCount)

            challengesViewPager.apply {
                adapter = challangesViewPagerAdapter
                // With 3 as the limit, all three tab pages stay alive while switching.
                offscreenPageLimit = 3
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab positions map one to one onto pages. This listener moves the pager when
                    // a tab is picked, and the listener added below moves the tab when the pager
                    // is swiped.
                    when (tab!!.position) {
                        0 -> challengesViewPager.currentItem = 0
                        1 -> challengesViewPager.currentItem = 1
                        2 -> challengesViewPager.currentItem = 2
                    }
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            challengesViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            bindViews()
            setupTabs()

            // Load sliders if internet and login available
            if (requireContext().isConnected() && requireContext().isOnline()) {
                loadSliders()
            }

            // Handle info button clicks
            btnChallengesInfo.setOnClickListener(ChallengesInfoClickListener(this))

            // Track slider position
            challengesItemViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Overwrites the value set in loadSliders whenever the user or the pager
                    // changes the slide.
                    sliderPosition = position
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })

            // Track active tab index
            challengesViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    currentTabIndex = position
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }


    // Triggers data reload when fragment becomes visible
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // super is called only when the hint actually changes.
        if (userVisibleHint != isVisibleToUser) super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {

                // Offline, the method returns without reloading anything.
                if (!requireContext().isOnline()) return

                // The index starts at 0, so the first visible call reloads the upcoming list.
                // Index 1 reloads the live list, and any other index reloads the first page of
                // completed challenges.
                when (currentTabIndex) {
                    0 -> UpcomingFragment.currentInstance.reloadChallenges()
                    1 -> LiveChallengesFragment.reference.reloadChallenges()
                    else -> CompletedChallengesFragment.instance.reloadFirstPage()
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view goes, so no further ticks are scheduled. A later successful
        // load creates a fresh Timer.
        sliderTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Inflated without attaching, because the fragment manager adds the returned view to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?=
        inflater.inflate(R.layout.fragment_challenges, container, false)
}
