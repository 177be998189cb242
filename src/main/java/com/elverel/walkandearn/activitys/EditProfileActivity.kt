/*
 * Lets the signed-in user view and edit their profile. On create it decrypts the stored API secret
 * into ApiConstants, binds the views and loads a Vungle banner. When online, it fetches the
 * account to fill the form and to limit the birth-date picker. Taps on gender, birth date, height,
 * weight, the image picker and save are handed to listener classes built with this activity. A
 * picked image reaches uploadProfile through onActivityResult, which sets profileImageUri and
 * clears usingDefaultImage. Both server calls read the reply status the same way: 1 is success, 2
 * signs the user out and clears preferences, and any other value only shows the server message.
 */
package com.elverel.walkandearn.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.elverel.walkandearn.R
import com.elverel.walkandearn.model.GetAccountInfo
import com.elverel.walkandearn.model.UpdateProfile
import com.vungle.warren.AdConfig

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.listeners.EditProfileBackClickListener
import app.listeners.EditProfileBannerListener
import app.listeners.DialogButtonStyleShowListener
import app.listeners.BirthDateSetListener
import app.listeners.EditProfileDialogClickListener
import app.listeners.GenderPopupListener
import app.listeners.HeightPickerClick
import app.listeners.SaveProfileClick
import app.listeners.ProfileImageClickListener
import app.listeners.WeightPickerClick
import app.utils.ApiSecretStore
import app.utils.ApiConstants
import app.utils.LoadingDialog
import app.utils.PrefManager
import app.challenges.HomeFragment
import app.challenges.DashboardFragment
import app.api.ApiClient
import app.ui.toast.Toaster
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners

import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the form state between the load and the save. initViews sets the lateinit views, the
 * dialog and the picker, a successful loadAccountInfo sets dob, and onActivityResult is the only
 * place that sets profileImageUri.
 */
class EditProfileActivity : AppCompatActivity() {

    companion object {
        /**
         * Starting value for the four measurement fields until an account load parses real ones.
         */
        const val DEFAULT_ZERO = 0
    }

    lateinit var backButton: ImageView
    lateinit var profileImageView: ImageView
    lateinit var nameInput: EditText
    lateinit var usernameInput: EditText
    lateinit var weightInput: EditText
    lateinit var heightInput: EditText
    lateinit var dobInput: EditText
    lateinit var genderInput: EditText

    lateinit var saveButton: Button
    lateinit var profileSelectButton: ImageView

    /**
     * Set only in onActivityResult. uploadProfile reads it only when usingDefaultImage is false,
     * so this lateinit is never read before it is set.
     */
    lateinit var profileImageUri: Uri
    /**
     * Stays true until an image result arrives. While true, uploadProfile uses the plain-field
     * update instead of the multipart one with a file.
     */
    var usingDefaultImage: Boolean = true

    // Parsed from the weight and height of the loaded account
    var weightWhole: Int = DEFAULT_ZERO
    var weightFraction: Int = DEFAULT_ZERO
    var heightFeet: Int = DEFAULT_ZERO
    var heightInches: Int = DEFAULT_ZERO

    lateinit var progressDialog: LoadingDialog
    /**
     * Birth date in the server's "dd MMM, yyyy" form as loaded. uploadProfile sends this property,
     * not the text of the dob field.
     */
    lateinit var dob: String

    @JvmField
    val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Built once in initViews. loadAccountInfo later moves its selected date to the saved birth
     * date and caps its maximum date.
     */
    lateinit var datePicker: DatePickerDialog
    lateinit var datePickerListener: DatePickerDialog.OnDateSetListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        try {
            // This must run first. It sets ApiConstants.apiSecret and every lateinit view, dialog
            // and picker that the listeners and loadAccountInfo below use.
            initViews()

            // Add ReadOnly Field Listeners
            setupFieldListeners()

            // Set up the Vungle Banner ad
            if (ApiConstants.isNetworkAvailable(this)) {
                val bannerAdView = BannerAdConfig()
                bannerAdView.setAdSize(AdConfig.AdSize.BANNER)
                // The banner loads only when a network is present, and its events go to
                // EditProfileBannerListener.
                Banners.loadBanner(
                    resources.getString(
                        R.string.vungale_banner_id5
                    ), bannerAdView,
                    EditProfileBannerListener(this, bannerAdView))
            }

            // Get the account information
            if (!ApiConstants.isNetworkAvailable(this)) { // Check connection
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    Toaster.makeFancy(
                        this,
                        message,
                        Toast.LENGTH_SHORT, 3, false
                    ).show()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // With no connection the screen closes at once instead of showing an empty form.
                onBackPressedDispatcher.onBackPressed()
            } else
                loadAccountInfo()

            // The flag is needed for the statusBarColor on the next line to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.maincolor, null)

            // Click handling for these six views and the two buttons lives in listener classes
            // that each receive this activity.
            genderInput.setOnClickListener(GenderPopupListener(this))
            backButton.setOnClickListener(EditProfileBackClickListener(this))
            profileSelectButton.setOnClickListener(ProfileImageClickListener(this))
            dobInput.setOnClickListener(EditProfileDialogClickListener(this))
            heightInput.setOnClickListener(HeightPickerClick(this))
            weightInput.setOnClickListener(WeightPickerClick(this))
            saveButton.setOnClickListener(SaveProfileClick(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupFieldListeners() {
        try {
            // TouchBlocker consumes every touch, so the username field never gets focus or a
            // cursor and stays read-only.
            usernameInput.setOnTouchListener(TouchBlocker())
            usernameInput.isLongClickable = false

            // setOnLongClickListener turns long-clicking back on for the view, so isLongClickable
            // has to be set to false after it, not before.
            weightInput.setOnLongClickListener(WeightLongClickListener())
            weightInput.isLongClickable = false

            heightInput.setOnLongClickListener(HeightLongClickListener())
            heightInput.isLongClickable = false

            dobInput.setOnLongClickListener(DobLongClickListener())
            dobInput.isLongClickable = false

            genderInput.setOnLongClickListener(GenderLongClickListener())
            genderInput.isLongClickable = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Decrypts the API secret, binds the views, and builds the loading dialog and the date picker.
     * onCreate calls it before anything reads these fields.
     */
    fun initViews() {
        try {
            val encodedSecret = ApiSecretStore(this).getSecret()
            // Decrypt the stored API secret, falling back to an empty one
            val apiSecret = try {
                val iv = IvParameterSpec("AES_IV__16_BYTES".toByteArray(Charset.forName("UTF-8")))
                val key = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(Charset.forName("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                cipher.init(Cipher.DECRYPT_MODE, key, iv)
                // The stored value is Base64 text. It is decoded, decrypted with AES-CBC and PKCS5
                // padding, and the resulting bytes are read as UTF-8. Any failure in these steps
                // leaves the secret empty.
                val original = cipher.doFinal(Base64.decode(encodedSecret, Base64.DEFAULT))
                String(original, Charsets.UTF_8)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
            // Stored globally so that loadAccountInfo and uploadProfile can send it with each
            // request.
            ApiConstants.apiSecret = apiSecret

            weightInput = findViewById(R.id.etWeight)
            heightInput = findViewById(R.id.etHeight)
            dobInput = findViewById(R.id.etDOB)
            genderInput = findViewById(R.id.etGender)
            usernameInput = findViewById(R.id.etUsername)
            nameInput = findViewById(R.id.etName)

            saveButton = findViewById(R.id.btnSave)
            backButton = findViewById(R.id.btnBack)
            profileSelectButton = findViewById(R.id.selectProfile)
            profileImageView = findViewById(R.id.imgProfile)

            progressDialog = LoadingDialog(this)

            val currentCalendar = Calendar.getInstance()
            datePickerListener = BirthDateSetListener(currentCalendar, this);

            // The picker opens on today's date until loadAccountInfo moves it to the saved birth
            // date.
            datePicker = DatePickerDialog(
                this,
                R.style.my_dialog_theme, datePickerListener,
                currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH)
            )

            datePicker.setOnShowListener(DialogButtonStyleShowListener(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Sends the edited profile and closes the screen on success. The progress dialog stays up
     * until a callback, or the catch at the end, dismisses it.
     */
    fun uploadProfile() {
        try {
            progressDialog.show()

            // Every text part is sent as multipart/form-data. The !! on the token and on the user
            // id throws if either preference is missing, which lands in the catch at the end.
            val requestIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), PrefManager(this).getDeviceToken()!!)
            val requestApiSecret = RequestBody.create(MediaType.parse("multipart/form-data"), ApiConstants.apiSecret)
            val requestUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), PrefManager(this).getUserId()!!)
            val requestNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), nameInput.text.toString())
            // Strips the display suffixes that loadAccountInfo adds: "70.5 kg" becomes "70.5", and
            // "5.8 ft" becomes "5.8".
            val requestWeightBody = RequestBody.create(MediaType.parse("multipart/form-data"), weightInput.text.toString().replace("kg", "")
                .trim())
            val requestHeightBody = RequestBody.create(MediaType.parse("multipart/form-data"), heightInput.text.toString().replace("ft", "")
                .trim())
            // Sends the dob property, which must be set before this runs. Reading it while unset
            // throws into the catch at the end.
            val requestDOBBody = RequestBody.create(MediaType.parse("multipart/form-data"), dob)
            val requestGenderBody = RequestBody.create(MediaType.parse("multipart/form-data"), genderInput.text.toString())
            val postRef: Call<UpdateProfile>

            // A picked image switches to the multipart call, with the file attached as
            // profile_image. Otherwise the plain-field call is used, with an empty image value.
            if (!usingDefaultImage) {
                val fileBody = profileImageUri
                // The Uri's path is opened as a local File.
                val originalImage = File(fileBody.path!!)
                val fileBodyMultiPart = RequestBody.create(MediaType.parse("multipart/form-data"), originalImage)
                val fileBodyMultiPartVar = MultipartBody.Part.createFormData("profile_image", originalImage.name, fileBodyMultiPart)
                postRef = ApiClient.service!!.UpdateProfile(requestIdBody,
                    requestApiSecret, requestUserIdBody, requestNameBody, requestWeightBody,
                    requestHeightBody, requestDOBBody, requestGenderBody, fileBodyMultiPartVar)
            } else
                postRef = ApiClient.service!!.updateProfile(
                    PrefManager(this).getDeviceToken()!!,
                    ApiConstants.apiSecret,
                    PrefManager(this).getUserId()!!,
                    nameInput.text.toString(),
                    weightInput.text.toString().replace("kg", "")
                            .trim(),
                    heightInput.text.toString().replace("ft", "")
                            .trim(),
                    dob, genderInput.text.toString(), "")

            postRef.enqueue(object : Callback<UpdateProfile> {
                override fun onResponse(
                    call: Call<UpdateProfile>,
                    response: Response<UpdateProfile>
                ) {
                    try {
                        progressDialog.dismiss()
                        // Status 1 means the update succeeded. The dialog is dismissed before
                        // body()!! is read, so it closes even when an empty reply throws into the
                        // outer catch.
                        if (response.body()!!.status == 1) {
                            try {
                                Toaster.makeFancy(
                                    this@EditProfileActivity, response.body()!!.msg,
                                    Toast.LENGTH_SHORT,
                                    1, false
                                ).show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            // Refreshes the main screen and the two fragments through their static
                            // references before closing. If any of these calls throws, the outer
                            // catch prints it and the screen stays open.
                            MainActivity.getInstance().updateUserData()
                            HomeFragment.reference.loadChartData()
                            DashboardFragment.instance.fetchProfile()
                            onBackPressedDispatcher.onBackPressed()
                        } else {
                            // Status 2 signs out of Firebase and the Google client, clears all
                            // stored preferences, then closes. The message toast below still
                            // shows.
                            if (response.body()!!.status == 2) {
                                // Sign out and clear the stored preferences
                                try {
                                    FirebaseAuth.getInstance().signOut()
                                    // A Google client is rebuilt with the client id and email
                                    // request only so that signOut can be called on it.
                                    val signInOptionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    signInOptionsBuilder.requestIdToken(resources.getString(R.string.client_id))
                                    signInOptionsBuilder.requestEmail()
                                    val signInOptions = signInOptionsBuilder.build()
                                    GoogleSignIn.getClient(this@EditProfileActivity, signInOptions).signOut()
                                    val prefManager = PrefManager(this@EditProfileActivity)
                                    try {
                                        prefManager.editor.clear().apply()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                onBackPressedDispatcher.onBackPressed()
                            }
                            // Any status other than 1, including 2, shows the server's message.
                            try {
                                Toaster.makeFancy(
                                    this@EditProfileActivity, response.body()!!.msg,
                                    Toast.LENGTH_SHORT,
                                    3, false
                                ).show()
                            }
                            catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // On a network failure the dialog is dismissed and the screen stays open, unlike a
                // failed load, which closes it.
                override fun onFailure(call: Call<UpdateProfile>,
                               t: Throwable) {
                    progressDialog.dismiss()
                    Log.d("EditProfile", t.message.toString())

                    // Alert the user
                    try {
                        Toaster.makeFancy(
                            this@EditProfileActivity, "something went wrong. please try again.",
                            Toast.LENGTH_SHORT, 3, false
                        ).show()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            progressDialog.dismiss()
        }
    }

    /**
     * Fetches the account and fills the form. It also sets dob, the four measurement fields, and
     * the picker's current and maximum dates.
     */
    fun loadAccountInfo() {
        try {
            progressDialog.show()
            // The request is built as an org.json object and re-parsed into the Gson JsonObject
            // that the service call takes. A null user id or token drops that key, because
            // org.json's put with null removes the mapping.
            val jsonUploadObject = JSONObject()
            jsonUploadObject.put("ApiSecret", ApiConstants.apiSecret)
            jsonUploadObject.put("UserId", PrefManager(this).getUserId())
            jsonUploadObject.put("DeviceToken", PrefManager(this).getDeviceToken())

            val body = JsonParser.parseString(jsonUploadObject.toString()) as JsonObject
            val postRef: Call<GetAccountInfo> = ApiClient.service!!.getAccountInfo(body)

            postRef.enqueue(object : Callback<GetAccountInfo> {
                override fun onResponse(call: Call<GetAccountInfo>,
                                response: Response<GetAccountInfo>
                ) {
                    try {
                        progressDialog.dismiss()
                        if (response.body()!!.status == 1) {
                            Glide.with(this@EditProfileActivity).load(response.body()!!.info.profileImage)
                                .apply(RequestOptions().placeholder(R.drawable.ic_user_svg)).into(profileImageView)

                            // The username field shows the account email.
                            usernameInput.setText(response.body()!!.info.email)
                            nameInput.setText(response.body()!!.info.name)
                            // The suffixes are for display only; uploadProfile strips them again.
                            weightInput.setText(response.body()!!.info.weight + " kg")
                            heightInput.setText(response.body()!!.info.height + " ft")

                            dobInput.setText(response.body()!!.info.dob)
                            genderInput.setText(response.body()!!.info.gender)
                            dob = response.body()!!.info.dob
                            // Moves the cursor to the end of the name.
                            nameInput.setSelection(nameInput.text.toString().length)

                            // An empty dob skips the picker update and leaves it on today's date.
                            // For example, "05 Mar, 1990" parses to updateDate(1990, 2, 5),
                            // because Calendar months start at zero.
                            if (response.body()!!.info.dob != "") {
                                val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.UK)
                                val date = dateFormat.parse(response.body()!!.info.dob)
                                val calendar = Calendar.getInstance()
                                calendar.time = date

                                datePicker.updateDate(
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                                )
                            }

                            // Weight and height are split on the dot. "70.5" gives weightWhole 70
                            // and weightFraction 5. "5.8" gives heightFeet 5 and heightInches 8,
                            // since only the first character after the dot is read. Both values
                            // need a dot; without one the index throws and the catch skips the
                            // max-date step below.
                            val weights = response.body()!!.info.weight.split(".")
                            val height = response.body()!!.info.height.split(".")
                            weightWhole = Integer.parseInt(weights[0])
                            weightFraction = Integer.parseInt(weights[1])
                            heightFeet = Integer.parseInt(height[0])
                            heightInches = Integer.parseInt(height[1].substring(0, 1))

                            // The restriction date uses yyyy-MM-dd, and the picker's maximum is
                            // set one day before it. For example, "2010-01-01" allows dates up to
                            // 31 Dec 2009.
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
                            val date = dateFormat.parse(response.body()!!.info.restriction.dob)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.add(Calendar.DAY_OF_MONTH, -1)
                            datePicker.datePicker.maxDate = calendar.timeInMillis
                        } else {
                            // Same status handling as in uploadProfile: 2 signs out, clears
                            // preferences and closes, and any status other than 1 shows the
                            // message.
                            if (response.body()!!.status == 2) {
                                // Sign out and clear the stored preferences
                                try {
                                    FirebaseAuth.getInstance().signOut()
                                    val signInOptionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    signInOptionsBuilder.requestIdToken(resources.getString(R.string.client_id))
                                    signInOptionsBuilder.requestEmail()
                                    val signInOptions = signInOptionsBuilder.build()
                                    GoogleSignIn.getClient(this@EditProfileActivity, signInOptions).signOut()
                                    val prefManager = PrefManager(this@EditProfileActivity)
                                    try {
                                        prefManager.editor.clear().apply()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                onBackPressedDispatcher.onBackPressed()
                            }
                            try {
                                Toaster.makeFancy(
                                    this@EditProfileActivity, response.body()!!.msg,
                                    Toast.LENGTH_SHORT,
                                    3, false).show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // A failed load shows a toast and then closes the screen, so no empty form is left
                // open.
                override fun onFailure(call: Call<GetAccountInfo>,
                               t: Throwable) {
                    progressDialog.dismiss()
                    Log.d("EditProfile", t.message.toString())

                    // Alert the user
                    try {
                        Toaster.makeFancy(
                            this@EditProfileActivity,
                            "something went wrong. please try again.",
                            Toast.LENGTH_SHORT,
                            3, false
                        ).show()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    onBackPressedDispatcher.onBackPressed()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Any RESULT_OK reply is treated as a picked image, whatever the request code. The preview
     * shows it, and the next upload sends it as a file.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            try {
                // A null intent or Uri throws before usingDefaultImage is cleared, so the upload
                // keeps the plain-field path.
                profileImageView.setImageURI(data!!.data)
                profileImageUri = data.data!!
                usingDefaultImage = false
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Routes the system back press through the dispatcher, which is the same path the code above
     * uses to close the screen.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Exceptions from the super call are printed, not rethrown.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // ReadOnly EditText Listeners
    class WeightLongClickListener : View.OnLongClickListener {
        /**
         * Returning false leaves the long press unconsumed. Because setupFieldListeners sets
         * isLongClickable to false, touches do not trigger it anyway.
         */
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class HeightLongClickListener : View.OnLongClickListener {
        /**
         * Same as WeightLongClickListener, for the height field.
         */
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class DobLongClickListener : View.OnLongClickListener {
        /**
         * Same as WeightLongClickListener, for the birth-date field.
         */
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class GenderLongClickListener : View.OnLongClickListener {
        /**
         * Same as WeightLongClickListener, for the gender field.
         */
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class TouchBlocker : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning true consumes every event, so the EditText's own touch handling never
            // runs: no focus, no cursor and no selection.
            return true
        }
    }
}
