/*
 * Shows the details of the challenge held in ApiConstants.challengesInfo and lets the user join
 * it. onCreate sets the layout and calls initViews, which decrypts the stored API secret into
 * ApiConstants.apiSecret and binds the views. It then loads a Vungle banner and an AdMob
 * interstitial only when a connected network is found, and fills the views from the challenge
 * data. Clicks and ad callbacks go to separate listener classes that receive this activity, and
 * showJoinDialog builds the confirmation dialog. Each stage catches its own exceptions and prints
 * them, so a failure ends only the rest of that block.
 */
package com.elverel.walkandearn.activitys

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Base64
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.elverel.walkandearn.R
import com.vungle.warren.AdConfig

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

import app.listeners.BannerAdListener
import app.listeners.BackClickListener
import app.listeners.DialogButtonListeners
import app.listeners.DialogShowListener
import app.listeners.InterstitialAdListener
import app.listeners.JoinClickListener
import app.listeners.JoinDialogClickListener
import app.utils.ApiConstants
import app.utils.ApiSecretStore
import app.utils.LoadingDialog
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EventDetailActivity : AppCompatActivity() {

    lateinit var progressDialog: LoadingDialog
    lateinit var txtChallangesRules: TextView
    lateinit var btnBack: ImageView
    lateinit var imgEventPrize: ImageView
    lateinit var txtPrizeName: TextView
    lateinit var txtChallangesStartTime: TextView
    lateinit var txtChallangesEndTime: TextView
    lateinit var txtTotalParticipants: TextView
    lateinit var txtTotalWinners: TextView
    lateinit var btnLetsJoin: Button

    @JvmField
    var interstitialAd: InterstitialAd? = null

    companion object {
        @JvmField
        val DEFAULT_STATE: Int = 0
    }

    /**
     * Must run after setContentView, because findViewById can only find views in a layout that is
     * already set.
     */
    fun initViews() {
        try {
            //----------- code for Api Secret :: start------
            val secretStore = ApiSecretStore(this)
            val encryptedSecret = secretStore.secret
            var decryptedSecret = ""
            // Decryption has its own try, so a bad or missing secret does not stop the view
            // binding below from running.
            try {
                // add your 16 characters iv salt here
                val ivSalt = "AES_IV__16_BYTES"
                val iv: IvParameterSpec = IvParameterSpec(ivSalt.toByteArray(charset("UTF-8")))
                // add your 16 characters secret salt here
                val secretSalt = "AES_KEY_16_BYTES"
                // The key string has 16 ASCII characters, which UTF-8 encodes as 16 bytes, so the
                // cipher uses AES-128; the IV above is also 16 bytes, the AES block size that CBC
                // requires.
                val sKeyspecSecret: SecretKeySpec = SecretKeySpec(secretSalt.toByteArray(charset("UTF-8")), "AES")
                val cipher_secret = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher_secret.init(Cipher.DECRYPT_MODE, sKeyspecSecret, iv);
                // The stored value is Base64 text: it is decoded to bytes, decrypted, PKCS5
                // padding is removed, and the result is read as UTF-8.
                decryptedSecret = String(cipher_secret.doFinal(Base64.decode(encryptedSecret, Base64.DEFAULT)), Charsets.UTF_8)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Runs whether or not decryption succeeded; after a failure, the variable still holds
            // its initial value.
            ApiConstants.apiSecret = decryptedSecret

            progressDialog = LoadingDialog(this)
            txtChallangesRules = findViewById(R.id.txtChallangesRules)
            btnBack = findViewById(R.id.btnBack)
            imgEventPrize = findViewById(R.id.imgEventPrize)
            txtPrizeName = findViewById(R.id.txtPrizeName)
            txtChallangesStartTime = findViewById(R.id.txtChallangesStartTime)
            txtChallangesEndTime = findViewById(R.id.txtChallangesEndTime)
            txtTotalParticipants = findViewById(R.id.txtTotalParticipants)
            txtTotalWinners = findViewById(R.id.txtTotalWinners)
            btnLetsJoin = findViewById(R.id.btnLetsJoin)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)

        try {
            initViews()

            // check for internet is available
            var isOnline = false
            try {
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // Online requires all three: a non-null active network that reports both available
                // and connected; if the check throws, isOnline stays false and no ads are
                // requested.
                isOnline = cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isAvailable &&
                        cm.activeNetworkInfo!!.isConnected
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            if (isOnline) {
                //----------- code for vungle banner -------------------
                run {
                    val bannerAdConfig: BannerAdConfig = BannerAdConfig()
                    bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER)
                    Banners.loadBanner(resources.getString(R.string.vungale_banner_id2), bannerAdConfig, BannerAdListener(this@EventDetailActivity, bannerAdConfig))
                }

                try {
                    //----------- code for interstitial ad loaded -------------------
                    run {
                        // The listener gets the activity; the interstitialAd field is not assigned
                        // in this method.
                        var adRequest: AdRequest = AdRequest.Builder().build()
                        InterstitialAd.load(this@EventDetailActivity, resources.getString(R.string.admob_interstitial),
                                adRequest, InterstitialAdListener(this@EventDetailActivity))
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.white, null)

            txtChallangesRules.movementMethod = ScrollingMovementMethod()
            btnBack.setOnClickListener(BackClickListener(this@EventDetailActivity))

            // If there is no challenge data, the views keep their layout defaults and the join
            // button gets no click listener.
            if (ApiConstants.challengesInfo != null) {
                // The server times are read as 24-hour values; a value that does not match throws
                // ParseException, which the outer catch handles, so every step below is skipped.
                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK)
                val startDate: Date? = parser.parse(ApiConstants.challengesInfo!!.startDate)
                val endDate: Date? = parser.parse(ApiConstants.challengesInfo!!.endDate)

                Glide.with(this@EventDetailActivity)
                        .load(ApiConstants.challengesInfo!!.image)
                        .into(imgEventPrize)

                txtPrizeName.text = ApiConstants.challengesInfo!!.title

                // hh with aa gives a 12-hour clock, so a parsed 18:30 is shown as 06:30 PM after
                // the day and short month name.
                val pstartDate = SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK)
                txtChallangesStartTime.text = pstartDate.format(startDate!!)

                val pendDate = SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK)
                txtChallangesEndTime.text = pendDate.format(endDate!!)

                txtTotalParticipants.text = ApiConstants.challengesInfo!!.totalJoin
                txtTotalWinners.text = ApiConstants.challengesInfo!!.totalWin

                // Only the value 1 counts as joined; any other value shows the join label and the
                // main-colour background.
                if (ApiConstants.challengesInfo!!.isJoin == 1) {
                    // joined
                    btnLetsJoin.text = resources.getString(R.string.txtJoined)
                    btnLetsJoin.background = resources.getDrawable(R.drawable.greencolor_btn_round_bg, null)
                } else {
                    // join now
                    btnLetsJoin.text = resources.getString(R.string.txtLetsJoin)
                    btnLetsJoin.background = resources.getDrawable(R.drawable.maincolor_btn_round_bg, null)
                }

                // Set in both branches, so tapping works whether or not the user has joined.
                btnLetsJoin.setOnClickListener(JoinClickListener(this@EventDetailActivity))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun showJoinDialog() {
        try {
            // The buttons and the show listener are attached before show(), so the show listener
            // fires when the dialog appears.
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .create()

            alertDialog.setMessage("Are you sure, you want to Join Challenge?")
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Join", JoinDialogClickListener(this@EventDetailActivity))
            // Cancel uses a single shared listener instance rather than a new object for each
            // dialog.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", DialogButtonListeners.INSTANCE)
            alertDialog.setOnShowListener(DialogShowListener(alertDialog, this))
            alertDialog.show()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        // super.onDestroy() is still the first call; the try only keeps an exception thrown there
        // from leaving this method.
        try {
            super.onDestroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
