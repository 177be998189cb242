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

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.elverel.walkandearn.R
import com.elverel.walkandearn.model.GetAccountInfo
import com.elverel.walkandearn.model.UpdateProfile
import com.vungle.warren.AdConfig

import g.b.c.j_2

import h.f.f.t
import app.main.core.listeners.BackClickListener
import app.main.core.listeners.BannerLoadListener
import app.main.core.listeners.DatePickerShowListener
import app.main.core.listeners.DateSetListener
import app.main.core.listeners.DobClickListener
import app.main.core.listeners.GenderClickListener
import app.main.core.listeners.HeightClickListener
import app.main.core.listeners.SaveClickListener
import app.main.core.listeners.SelectProfileClickListener
import app.main.core.listeners.WeightClickListener
import app.main.core.utils.ApiSecretStore
import app.main.core.utils.AppUtils
import app.main.core.utils.LoadingDialog
import app.main.core.utils.PrefManager
import app.challenges.HomeFragment
import app.challenges.ProfileFragment
import app.main.core.network.ApiClient
import h.m.a.l_2
import h.m.a.m_2

import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import m.f0
import m.g0
import m.x
import m.y

import org.json.JSONObject

import p.a0
import p.d

class EditProfileActivity : j_2() {

    companion object {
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

    lateinit var profileImageUri: Uri
    var usingDefaultImage: Boolean = true

    // Parsed from the weight and height of the loaded account
    var weightWhole: Int = DEFAULT_ZERO
    var weightFraction: Int = DEFAULT_ZERO
    var heightFeet: Int = DEFAULT_ZERO
    var heightInches: Int = DEFAULT_ZERO

    lateinit var progressDialog: LoadingDialog
    lateinit var dob: String

    val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    lateinit var datePicker: DatePickerDialog
    lateinit var datePickerListener: DatePickerDialog.OnDateSetListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        try {
            initViews()

            // Add ReadOnly Field Listeners
            setupFieldListeners()

            // Set up the Vungle Banner ad
            if (AppUtils.isNetworkAvailable(this)) {
                val bannerAdView = l_2()
                bannerAdView.b(AdConfig.AdSize.BANNER)
                m_2.d(
                    resources.getString(
                        R.string.vungale_banner_id5
                    ), bannerAdView,
                    BannerLoadListener(this, bannerAdView))
            }

            // Get the account information
            if (!AppUtils.isNetworkAvailable(this)) { // Check connection
                val message = resources.getString(R.string.txtNoInternet)
                try {
                    h.k.a.a.a.a(
                        this,
                        message,
                        Toast.LENGTH_SHORT, 3, false
                    ).show()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                u.a()
            } else
                loadAccountInfo()

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = g.i.c.c.h_2.a(resources, R.color.maincolor, null)

            genderInput.setOnClickListener(GenderClickListener(this))
            backButton.setOnClickListener(BackClickListener(this))
            profileSelectButton.setOnClickListener(SelectProfileClickListener(this))
            dobInput.setOnClickListener(DobClickListener(this))
            heightInput.setOnClickListener(HeightClickListener(this))
            weightInput.setOnClickListener(WeightClickListener(this))
            saveButton.setOnClickListener(SaveClickListener(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupFieldListeners() {
        try {
            usernameInput.setOnTouchListener(TouchBlocker())
            usernameInput.isLongClickable = false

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

    fun initViews() {
        try {
            val encodedSecret = ApiSecretStore(this).getEncodedSecret()
            // Decrypt the stored API secret, falling back to an empty one
            val apiSecret = try {
                val iv = IvParameterSpec("PLACEHOLDER_IV__".toByteArray(Charset.forName("UTF-8")))
                val key = SecretKeySpec("PLACEHOLDER_KEY_".toByteArray(Charset.forName("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                cipher.init(Cipher.DECRYPT_MODE, key, iv)
                val original = cipher.doFinal(Base64.decode(encodedSecret, Base64.DEFAULT))
                String(original, Charsets.UTF_8)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
            AppUtils.apiSecret = apiSecret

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
            datePickerListener = DateSetListener(currentCalendar, this);

            datePicker = DatePickerDialog(
                this,
                R.style.my_dialog_theme, datePickerListener,
                currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH)
            )

            datePicker.setOnShowListener(DatePickerShowListener(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun uploadProfile() {
        try {
            progressDialog.showLoading()

            val requestIdBody = g0.c(x.b("multipart/form-data"), PrefManager(this).getDeviceToken()!!)
            val requestApiSecret = g0.c(x.b("multipart/form-data"), AppUtils.apiSecret)
            val requestUserIdBody = g0.c(x.b("multipart/form-data"), PrefManager(this).getUserId()!!)
            val requestNameBody = g0.c(x.b("multipart/form-data"), nameInput.text.toString())
            val requestWeightBody = g0.c(x.b("multipart/form-data"), weightInput.text.toString().replace("kg", "")
                .trim())
            val requestHeightBody = g0.c(x.b("multipart/form-data"), heightInput.text.toString().replace("ft", "")
                .trim())
            val requestDOBBody = g0.c(x.b("multipart/form-data"), dob)
            val requestGenderBody = g0.c(x.b("multipart/form-data"), genderInput.text.toString())
            val postRef: d<UpdateProfile>

            if (!usingDefaultImage) {
                val fileBody = profileImageUri
                val originalImage = File(fileBody.path!!)
                val fileBodyMultiPart = f0(x.b("multipart/form-data"), originalImage)
                val fileBodyMultiPartVar = y.b.b("profile_image", originalImage.name, fileBodyMultiPart)
                postRef = ApiClient.apiService!!.updateProfileWithImage(requestIdBody,
                    requestApiSecret, requestUserIdBody, requestNameBody, requestWeightBody,
                    requestHeightBody, requestDOBBody, requestGenderBody, fileBodyMultiPartVar)
            } else
                postRef = ApiClient.apiService!!.updateProfile(
                    PrefManager(this).getDeviceToken()!!,
                    AppUtils.apiSecret,
                    PrefManager(this).getUserId()!!,
                    nameInput.text.toString(),
                    weightInput.text.toString().replace("kg", "")
                            .trim(),
                    heightInput.text.toString().replace("ft", "")
                            .trim(),
                    dob, genderInput.text.toString(), "")

            postRef.U(object : p.f_2<UpdateProfile> {
                override fun a(
                    call: d<UpdateProfile>,
                    response: a0<UpdateProfile>
                ) {
                    try {
                        progressDialog.hideLoading()
                        if (response.b!!.status == 1) {
                            try {
                                h.k.a.a.a.a(
                                    this@EditProfileActivity, response.b!!.msg,
                                    Toast.LENGTH_SHORT,
                                    1, false
                                ).show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            MainActivity.getInstance().updateUserData()
                            HomeFragment.getInstance().refreshUserInfo()
                            ProfileFragment.reference.refreshProfileInfo()
                            u.a()
                        } else {
                            if (response.b!!.status == 2) {
                                // Sign out and clear the stored preferences
                                try {
                                    FirebaseAuth.getInstance().b()
                                    val signInOptionsBuilder = GoogleSignInOptions.a(GoogleSignInOptions.E)
                                    signInOptionsBuilder.c(resources.getString(R.string.client_id))
                                    signInOptionsBuilder.a_4.add(GoogleSignInOptions.A)
                                    val signInOptions = signInOptionsBuilder.a()
                                    h.f.b.b.b.a.e.a(this@EditProfileActivity, signInOptions).e()
                                    val prefManager = PrefManager(this@EditProfileActivity)
                                    try {
                                        prefManager.editor.clear().apply()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                u.a()
                            }
                            try {
                                h.k.a.a.a.a(
                                    this@EditProfileActivity, response.b!!.msg,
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

                override fun b(call: d<UpdateProfile>,
                               t: Throwable) {
                    progressDialog.hideLoading()
                    Log.d("EditProfile", t.message!!)

                    // Alert the user
                    try {
                        h.k.a.a.a.a(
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
        }
    }

    fun loadAccountInfo() {
        try {
            progressDialog.showLoading()
            val jsonUploadObject = JSONObject()
            jsonUploadObject.put("ApiSecret", AppUtils.apiSecret)
            jsonUploadObject.put("UserId", PrefManager(this).getUserId())
            jsonUploadObject.put("DeviceToken", PrefManager(this).getDeviceToken())

            val body = h.f.b.c.a.y0(jsonUploadObject.toString()) as t
            val postRef: d<GetAccountInfo> = ApiClient.apiService!!.getAccountInfo(body)

            postRef.U(object : p.f_2<GetAccountInfo> {
                override fun a(call: d<GetAccountInfo>,
                                response: a0<GetAccountInfo>
                ) {
                    try {
                        progressDialog.hideLoading()
                        if (response.b!!.status == 1) {
                            h.d.a.b.e(this@EditProfileActivity).k(response.b!!.info.profileImage)
                                .a(h.d.a.p.e_2().j(R.drawable.ic_user_svg)).A(profileImageView)

                            usernameInput.setText(response.b!!.info.email)
                            nameInput.setText(response.b!!.info.name)
                            weightInput.setText(response.b!!.info.weight + " kg")
                            heightInput.setText(response.b!!.info.height + " ft")

                            dobInput.setText(response.b!!.info.dob)
                            genderInput.setText(response.b!!.info.gender)
                            dob = response.b!!.info.dob
                            nameInput.setSelection(nameInput.text.toString().length)

                            if (response.b!!.info.dob != "") {
                                val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.UK)
                                val date = dateFormat.parse(response.b!!.info.dob)
                                val calendar = Calendar.getInstance()
                                calendar.time = date

                                datePicker.updateDate(
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                                )
                            }

                            val weights = response.b!!.info.weight.split(".")
                            val height = response.b!!.info.height.split(".")
                            weightWhole = Integer.parseInt(weights[0])
                            weightFraction = Integer.parseInt(weights[1])
                            heightFeet = Integer.parseInt(height[0])
                            heightInches = Integer.parseInt(height[1].substring(0, 1))

                            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
                            val date = dateFormat.parse(response.b!!.info.restriction.dob)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.add(Calendar.DAY_OF_MONTH, -1)
                            datePicker.datePicker.maxDate = calendar.timeInMillis
                        } else {
                            if (response.b!!.status == 2) {
                                // Sign out and clear the stored preferences
                                try {
                                    FirebaseAuth.getInstance().b()
                                    val signInOptionsBuilder = GoogleSignInOptions.a(GoogleSignInOptions.E)
                                    signInOptionsBuilder.c(resources.getString(R.string.client_id))
                                    signInOptionsBuilder.a_4.add(GoogleSignInOptions.A)
                                    val signInOptions = signInOptionsBuilder.a()
                                    h.f.b.b.b.a.e.a(this@EditProfileActivity, signInOptions).e()
                                    val prefManager = PrefManager(this@EditProfileActivity)
                                    try {
                                        prefManager.editor.clear().apply()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                u.a()
                            }
                            try {
                                h.k.a.a.a.a(
                                    this@EditProfileActivity, response.b!!.msg,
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

                override fun b(call: d<GetAccountInfo>,
                               t: Throwable) {
                    progressDialog.hideLoading()
                    Log.d("EditProfile", t.message!!)

                    // Alert the user
                    try {
                        h.k.a.a.a.a(
                            this@EditProfileActivity,
                            "something went wrong. please try again.",
                            Toast.LENGTH_SHORT,
                            3, false
                        ).show()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    u.a()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            try {
                profileImageView.setImageURI(data!!.data)
                profileImageUri = data.data!!
                usingDefaultImage = false
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        this.u.a()
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // ReadOnly EditText Listeners
    class WeightLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class HeightLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class DobLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class GenderLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    class TouchBlocker : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
