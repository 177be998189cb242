/*
 * Runs the wallet screen: it shows the balance and withdrawal totals, lets the user pick one of
 * three payout options, checks the withdraw form, confirms it in a dialog and posts the request,
 * and lists the withdraw history page by page. onCreateView inflates the layout, and onViewCreated
 * calls initControl to bind the views. When online, it then starts three independent Retrofit
 * calls whose callbacks fill the views and the shared fields minWithDraw, amountBalance,
 * withdrawFee, historyList, pageNumber and isScroll. PaymentMethod, set by the three option
 * selectors, decides which input the validation, the dialog and the request read. The account,
 * history and withdraw calls treat status 2 by logging out and showing MainActivity's sign-in
 * sheet.
 */
package app.challenges

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.ui.adapter.TransactionAdapter
import app.utils.ApiConstants
import app.utils.LoadingDialog
import app.utils.NetworkChecker
import app.utils.PrefManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.activitys.WithdrawResultActivity
import com.elverel.walkandearn.model.GetAccountInfo
import com.elverel.walkandearn.model.HistoryInfo
import com.elverel.walkandearn.model.PaymentInfo
import com.elverel.walkandearn.model.PaymentMethodList
import com.elverel.walkandearn.model.WithdrawHistory
import com.elverel.walkandearn.model.WithdrawRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Pattern

/**
 * Each lateinit field throws if it is read before initControl assigns it; the surrounding try
 * blocks catch and print that, so a skipped binding shows up as a missing update rather than a
 * crash at that point.
 */
class WalletFragment : Fragment() {
    lateinit var btnSendRequest: Button
    lateinit var txtBalance: TextView
    lateinit var txtCancelledAmount: TextView
    lateinit var txtPendingAmount: TextView
    lateinit var txtPaidAmount: TextView
    lateinit var imgTikPaytm: ImageView
    lateinit var imgTikPaypal: ImageView
    lateinit var imgTikUPI: ImageView
    lateinit var imgPaytm: ImageView
    lateinit var imgPaypal: ImageView
    lateinit var imgUpi: ImageView
    lateinit var layoutPaytmValue: LinearLayout
    lateinit var layoutPaypalValue: LinearLayout
    lateinit var layoutUpiValue: LinearLayout
    lateinit var spinnerCountryCode: Spinner
    lateinit var etPaytmNumber: EditText
    lateinit var etPaypalId: EditText
    lateinit var etUpiId: EditText
    lateinit var etAmount: EditText
    lateinit var layoutpaymenttype: LinearLayout
    lateinit var txtMinWithdraw: TextView
    lateinit var refreshWallet: SwipeRefreshLayout
    /**
     * minWithDraw, amountBalance and withdrawFee stay 0 until accountInfoService succeeds. While
     * the balance is 0, the send-request checks reject any amount above 0 as exceeding the
     * balance.
     */
    var minWithDraw = (0).toFloat()
    var amountBalance = (0).toFloat()
    /**
     * Read as a percentage of the entered amount: with an amount of 50 and a fee of 2,
     * showConfirmDialog computes 50 / 100 * 2 = 1 as the fee and 49 as the payout.
     */
    var withdrawFee = (0).toFloat()
    /**
     * Holds 0, 1 or 2 as written by paytmMethod, paypalMethod and upiMethod. Starting at
     * DEFAULT_STATE makes the paytm branch the one validated and sent until another option is
     * tapped.
     */
    var PaymentMethod = DEFAULT_STATE
    /**
     * Shown while a withdraw request is in flight and dismissed in both of its callbacks and when
     * the delayed check finds no connection.
     */
    lateinit var progressDialog: LoadingDialog
    lateinit var transaction_progress: ProgressBar
    lateinit var txtNoTransaction: TextView
    /**
     * Type filter sent with history requests. The spinner sets it through setTransactionType, and
     * refresh, paging and the reload after a withdrawal reuse it; it is empty until the spinner
     * reports a selection.
     */
    @JvmField var transactionType: String = ""
    /**
     * Rows behind the history adapter; a request with show = true clears it first, otherwise each
     * page's rows are appended.
     */
    lateinit var historyList: MutableList<HistoryInfo>
    lateinit var rvTransaction: RecyclerView
    lateinit var transactionAdapter: TransactionAdapter
    lateinit var spinnerTransaction: Spinner
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var scrollView: ScrollView
    /**
     * Gates the bottom-of-scroll listener. It is cleared when a page request starts or when the
     * server reports no more rows, and set again after a page is appended or a later page fails.
     */
    var isScroll = true
    /**
     * Last history page requested, starting at 1; a spinner change, a refresh and a successful
     * withdrawal reset it to 1.
     */
    var pageNumber = 1

    companion object {
        /**
         * Initial PaymentMethod value, which the when branches treat as the paytm option.
         */
        const val DEFAULT_STATE: Int = 0
    }

    /**
     * Binds every view field and creates the loading dialog and an empty history list;
     * onViewCreated calls it first because the service calls and listeners read these fields.
     * Nested scrolling is turned off on the RecyclerView so scrolling happens in the outer
     * ScrollView, whose scroll listener detects the bottom and requests further pages.
     */
    private fun initControl() {
        try {
            txtNoTransaction = requireView().findViewById(R.id.txtNoTransaction)
            progressDialog = LoadingDialog(requireContext())
            transaction_progress = requireView().findViewById(R.id.transaction_progress)
            spinnerTransaction = requireView().findViewById(R.id.spinnerTransaction)
            rvTransaction = requireView().findViewById(R.id.rvTransaction)
            rvTransaction.setHasFixedSize(true)
            rvTransaction.isNestedScrollingEnabled = false
            scrollView = requireView().findViewById(R.id.scrollView)
            linearLayoutManager = LinearLayoutManager(requireContext())
            rvTransaction.layoutManager = linearLayoutManager
            btnSendRequest = requireView().findViewById(R.id.btnSendRequest)
            imgTikPaytm = requireView().findViewById(R.id.imgTikPaytm)
            imgTikPaypal = requireView().findViewById(R.id.imgTikPaypal)
            imgTikUPI = requireView().findViewById(R.id.imgTikUPI)
            imgPaytm = requireView().findViewById(R.id.imgPaytm)
            imgPaypal = requireView().findViewById(R.id.imgPaypal)
            imgUpi = requireView().findViewById(R.id.imgUpi)
            layoutPaytmValue = requireView().findViewById(R.id.layoutPaytmValue)
            layoutPaypalValue = requireView().findViewById(R.id.layoutPaypalValue)
            layoutUpiValue = requireView().findViewById(R.id.layoutUpiValue)
            spinnerCountryCode = requireView().findViewById(R.id.spinnerCountryCode)
            etPaytmNumber = requireView().findViewById(R.id.etPaytmNumber)
            etPaypalId = requireView().findViewById(R.id.etPaypalId)
            etUpiId = requireView().findViewById(R.id.etUpiId)
            etAmount = requireView().findViewById(R.id.etAmount)
            layoutpaymenttype = requireView().findViewById(R.id.layoutpaymenttype)
            txtBalance = requireView().findViewById(R.id.txtBalance)
            txtCancelledAmount = requireView().findViewById(R.id.txtCancelledAmount)
            txtPendingAmount = requireView().findViewById(R.id.txtPendingAmount)
            txtPaidAmount = requireView().findViewById(R.id.txtPaidAmount)
            txtMinWithdraw = requireView().findViewById(R.id.txtMinWithdraw)
            refreshWallet = requireView().findViewById(R.id.refreshWallet)
            historyList = ArrayList()

        } catch (ex: Exception) {
            // A missing id makes its lookup fail here, so that field and every field after it stay
            // unassigned, and later reads of them throw inside their own try blocks.
            ex.printStackTrace()
        }
    }

    /**
     * Posts the user id and device token from MainActivity's prefManager with Type "withdraw". On
     * status 1 it fills the balance and totals and stores the balance, minimum and fee as floats
     * for validation and the confirm dialog. It is called from onViewCreated, from refresh, when
     * the fragment becomes visible and after a successful withdrawal. The activity casts require
     * MainActivity as host; otherwise they throw and the outer catch drops the call.
     */
    fun accountInfoService() {
        try {
            val params = JSONObject()
            params.put("ApiSecret", ApiConstants.apiSecret)
            params.put("UserId", (activity as MainActivity).prefManager.userId)
            params.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            params.put("Type", "withdraw")


            //Get Account Info
            val apiService = ApiClient.service
            // The JSONObject is turned into text and reparsed to hand the service call a Gson
            // JsonObject; the history and withdraw calls build their bodies the same way.
            val checkAccountInfoService = apiService.getAccountInfo(JsonParser.parseString(params.toString()) as JsonObject)
            checkAccountInfoService.enqueue(object : Callback<GetAccountInfo> {
                override fun onResponse(
                        call: Call<GetAccountInfo>,
                        response: Response<GetAccountInfo>
                ) {
                    try {
                        // Retrofit gives a null body for non-success responses, so the !! throws
                        // and the catch prints it, leaving the views and the refresh indicator as
                        // they were.
                        val getAccountInfo = response.body()!!
                        if (getAccountInfo.status == 1) {

                            txtBalance.text = getAccountInfo.info.walletInfo.balance
                            txtCancelledAmount.text = getAccountInfo.info.totalWithdraw.cancelled
                            txtPendingAmount.text = getAccountInfo.info.totalWithdraw.pedning
                            txtPaidAmount.text = getAccountInfo.info.totalWithdraw.paid
                            // toFloat throws NumberFormatException on a non-numeric string. The
                            // texts above are already set by then, but the catch leaves the later
                            // floats at their earlier values and the refresh indicator running.
                            amountBalance = getAccountInfo.info.walletInfo.balance.toFloat()
                            minWithDraw = getAccountInfo.info.feesInfo.minWithdraw.toFloat()
                            withdrawFee = getAccountInfo.info.feesInfo.withdrawFee.toFloat()
                            val minWithdrawAmount: Spanned
                            // From Android N the overload with a mode flag is used; older versions
                            // take the single-argument form.
                            minWithdrawAmount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(
                                        "Minimum Withdraw amount is <font color='black'><b>$" + getAccountInfo.info.feesInfo.minWithdraw + "</b></font>",
                                        Html.FROM_HTML_MODE_LEGACY
                                )
                            } else {
                                Html.fromHtml(
                                        "Minimum Withdraw amount is <font color='black'><b>$" + getAccountInfo.info.feesInfo.minWithdraw + "</b></font>"
                                )
                            }
                            txtMinWithdraw.text = minWithdrawAmount
                            refreshWallet.isRefreshing = false
                        } else if (getAccountInfo.status == 2) {
                            // Status 2 clears the sign-in state and stored preferences before the
                            // server message and MainActivity's sign-in sheet appear.
                            requireContext().logout()

                            requireContext().showErrorToast(getAccountInfo.msg)

                            (activity as MainActivity).showSignInSheet()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // A transport failure only stops the indicator and logs; the shown balance and the
                // stored limits keep their previous values.
                override fun onFailure(call: Call<GetAccountInfo>, t: Throwable) {
                    refreshWallet.isRefreshing = false
                    val errorMessage = t.message.toString()

                    Log.d("EditProfile", errorMessage)
                }

            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Loads the payout options and, for each entry whose id is 1, 2 or 4, reveals the matching
     * image and its tick, with Glide loading the server image over a bundled placeholder. Entries
     * with other ids reveal nothing. A status other than 1 changes nothing, including the refresh
     * indicator.
     */
    fun paymentMethodService() {
        try {
            Log.d("MainActivity", "setProfileName")
            val apiService = ApiClient.service

            val paymentMethodList = apiService.getPaymentMethodList()
            paymentMethodList.enqueue(object : Callback<PaymentMethodList> {
                override fun onResponse(call: Call<PaymentMethodList>, response: Response<PaymentMethodList>) {
                    try {
                        val paymentMethods = response.body()!!
                        when {
                            paymentMethods.status == 1 -> {
                                for (infoObject: PaymentInfo in paymentMethods.info) {
                                    // id.toInt() throws on a non-numeric id, which ends the loop
                                    // at that entry and skips the weightSum update below.
                                    if (infoObject.id.toInt() == 1) {
                                        imgPaytm.visibility = View.VISIBLE
                                        Glide.with(requireContext())
                                                .load(infoObject.image)
                                                .apply(RequestOptions().placeholder(R.drawable.ic_paytm))
                                                .into(imgPaytm)
                                        imgTikPaytm.visibility = View.VISIBLE
                                    }
                                    if (infoObject.id.toInt() == 2) {
                                        imgPaypal.visibility = View.VISIBLE
                                        Glide.with(requireContext())
                                                .load(infoObject.image)
                                                .apply(RequestOptions().placeholder(R.drawable.ic_paypal))
                                                .into(imgPaypal)
                                        imgTikPaypal.visibility = View.VISIBLE
                                    }
                                    if (infoObject.id.toInt() == 4) {
                                        imgUpi.visibility = View.VISIBLE
                                        Glide.with(requireContext())
                                                .load(infoObject.image)
                                                .apply(RequestOptions().placeholder(R.drawable.ic_upi))
                                                .into(imgUpi)
                                        imgTikUPI.visibility = View.VISIBLE
                                    }
                                }

                                // The sum equals the number of entries returned, including ones
                                // that matched none of the branches above; three entries give 3.
                                layoutpaymenttype.weightSum = paymentMethods.info.size.toFloat()
                                refreshWallet.isRefreshing = false
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<PaymentMethodList>, t: Throwable) {
                    refreshWallet.isRefreshing = false
                    val errorMessage = t.message.toString()

                    Log.d("MainActivity", errorMessage)
                }

            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Requests one page of withdraw history for the given type. With show = true, historyList is
     * cleared before the new rows are added. Page 1 installs a fresh adapter, while later pages
     * only notify the existing one, so the first call must be for page 1 or the lateinit
     * transactionAdapter is read unassigned. Callers set pageNumber and isScroll first, and the
     * callbacks then update isScroll.
     */
    fun transactionService(type: String, page: Int, show: Boolean) {
        try {
            // Shown before the request and hidden again in both callbacks.
            transaction_progress.visibility = View.VISIBLE

            val params = JSONObject()
            params.put("ApiSecret", ApiConstants.apiSecret)
            params.put("UserId", (activity as MainActivity).prefManager.userId)
            params.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
            params.put("Page", page)
            params.put("Type", type)


            //Get Withdraw History
            val apiService = ApiClient.service
            val checkAccountInfoService = apiService.getWithdrawHistory(JsonParser.parseString(params.toString()) as JsonObject)
            checkAccountInfoService.enqueue(object : Callback<WithdrawHistory> {
                override fun onResponse(
                        call: Call<WithdrawHistory>,
                        response: Response<WithdrawHistory>
                ) {
                    try {
                        transaction_progress.visibility = View.GONE
                        // A null body throws here after the progress bar is hidden; the catch
                        // prints it and leaves isScroll as it was.
                        val transaction = response.body()!!
                        if (transaction.status == 1) {
                            if (transaction.info != null) {

                                rvTransaction.visibility = View.VISIBLE
                                txtNoTransaction.visibility = View.GONE

                                if (show) {
                                    historyList.clear()
                                }
                                // With show = false on page 2 and ten rows already listed, five
                                // new rows make fifteen.
                                for (infoObject: HistoryInfo in transaction.info) {
                                    historyList.add(infoObject)
                                }
                                if (page == 1) {
                                    // The first load in onViewCreated passes page 1 with show =
                                    // false, which still builds a new adapter over whatever the
                                    // list holds.
                                    transactionAdapter = TransactionAdapter(requireContext(), historyList)
                                    rvTransaction.adapter = transactionAdapter
                                } else {
                                    transactionAdapter.notifyDataSetChanged()
                                }
                                // A page was appended, so scrolling may request the next one.
                                isScroll = true
                            } else {
                                // A null info means no more items, so scrolling stops requesting.
                                isScroll = false
                            }
                            refreshWallet.isRefreshing = false
                        } else if (transaction.status == 2) {
                            requireContext().logout()

                            requireContext().showErrorToast(transaction.msg)

                            (activity as MainActivity).showSignInSheet()
                        } else if (transaction.status == 0) {
                            // Status 0 replaces the list with the empty message and stops paging
                            // until a spinner change or another reload sets isScroll again.
                            rvTransaction.visibility = View.GONE
                            txtNoTransaction.visibility = View.VISIBLE
                            isScroll = false
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<WithdrawHistory>, t: Throwable) {
                    transaction_progress.visibility = View.GONE
                    refreshWallet.isRefreshing = false
                    // A failed next page is asked for again on the next scroll to the bottom.
                    if (page > 1) {
                        // A failed page 3 sets pageNumber to 2, so the next bottom scroll
                        // increments it back to 3 and asks for the same page.
                        pageNumber = page - 1
                        isScroll = true
                    }
                    val errorMessage = t.message.toString()

                    Log.d("EditProfile", errorMessage)
                }

            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Selects option 1: it shows the green tick only on the paypal tick image and only the paypal
     * input row. paytmMethod and upiMethod do the same for 0 and 2, so after any of them exactly
     * one input row is visible.
     */
    fun paypalMethod() {
        try {
            PaymentMethod = 1
            imgTikPaytm.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            imgTikPaypal.setImageDrawable(resources.getDrawable(R.drawable.ic_green_tik_svg, null))
            imgTikUPI.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            layoutPaytmValue.visibility = View.GONE
            layoutPaypalValue.visibility = View.VISIBLE
            layoutUpiValue.visibility = View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Option 0; etPaytmNumber, shown here, is the field validated, displayed and sent while
     * PaymentMethod is 0.
     */
    fun paytmMethod() {
        try {
            PaymentMethod = 0
            imgTikPaytm.setImageDrawable(resources.getDrawable(R.drawable.ic_green_tik_svg, null))
            imgTikPaypal.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            imgTikUPI.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            layoutPaytmValue.visibility = View.VISIBLE
            layoutPaypalValue.visibility = View.GONE
            layoutUpiValue.visibility = View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Option 2; etUpiId is the field the UPI branch of validation and the request read.
     */
    fun upiMethod() {
        try {
            PaymentMethod = 2
            imgTikPaytm.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            imgTikPaypal.setImageDrawable(resources.getDrawable(R.drawable.grey_bg, null))
            imgTikUPI.setImageDrawable(resources.getDrawable(R.drawable.ic_green_tik_svg, null))
            layoutPaytmValue.visibility = View.GONE
            layoutPaypalValue.visibility = View.GONE
            layoutUpiValue.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Calls initControl and, only when both connectivity checks pass, starts the payment option,
     * account and first history loads; their callbacks may finish in any order. It then wires the
     * spinner, the send button, the option images, pull-to-refresh and scroll-to-bottom paging.
     * These listeners are registered even when offline.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initControl()
            //NetWorkConnection
            if (requireContext().isNetworkAvailable()) {
                //Network
                if (NetworkChecker(requireContext()).isOnline) {
                    //PaymentMethodService
                    paymentMethodService()
                    //AccountInfo
                    accountInfoService()
                    //TransactionHistory
                    transactionService("", pageNumber, false)
                }
            }

            spinnerTransaction.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Maps position 0 to an empty type, 1 to "Confirmed", 2 to "Pending" and any other
                // to "Cancelled", resets to page 1 and reloads with show = true so the list is
                // replaced. Clearing isScroll keeps the scroll listener from paging until this
                // page arrives. Offline, only a toast is shown and the current list stays.
                override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                    try {
                        //NetWorkConnection
                        if (requireContext().isNetworkAvailable()) {
                            when (position) {
                                // setTransactionType stores the value for this call and for the
                                // paging and refresh calls below.
                                0 -> setTransactionType("")
                                1 -> setTransactionType("Confirmed")
                                2 -> setTransactionType("Pending")
                                else -> setTransactionType("Cancelled")
                            }
                            // POST API CALL
                            pageNumber = 1
                            isScroll = false

                            transactionService(transactionType,pageNumber, true)
                        } else {
                            requireContext().showErrorToast(resources.getString(R.string.txtNoInternet))
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }


            }

            // Checks the form only while the option row is visible; otherwise the tap does
            // nothing. Each branch clears the errors on the other fields, then runs its checks in
            // order and stops at the first failure, so one error shows at a time. Only a form
            // passing every check opens showConfirmDialog.
            btnSendRequest.setOnClickListener {
                //validate user information
               if(layoutpaymenttype.isVisible){
                   when (PaymentMethod) {
                       0 -> {
                           etPaypalId.error = null
                           etUpiId.error = null
                           etAmount.error = null

                           when {
                               etPaytmNumber.text.isNullOrEmpty() -> {
                                   etPaytmNumber.requestFocus()
                                   etPaytmNumber.error = getString(R.string.err_enter_paytm_number)
                               }
                               // length() counts characters, so 4 or fewer are rejected and 5
                               // pass.
                               etPaytmNumber.length() <= 4 -> {
                                   etPaytmNumber.requestFocus()
                                   etPaytmNumber.error = getString(R.string.err_enter_valid_paytm_number)
                               }
                               etAmount.text.isNullOrEmpty() -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount)
                               }
                               (etAmount.text.toString().toFloatOrNull() ?: 0f) < minWithDraw -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_small)
                               }
                               // With minWithDraw 5 and amountBalance 20, "3" fails the check
                               // above, "25" fails here and "10" opens the dialog. A non-numeric
                               // amount parses as 0 above, so it stops there whenever minWithDraw
                               // is above 0.
                               etAmount.text.toString().toFloat() > amountBalance -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_balance)
                               }
                               else -> showConfirmDialog()
                           }
                       }
                       1 -> {
                           etPaytmNumber.error = null
                           etUpiId.error = null
                           etAmount.error = null

                           when {
                               etPaypalId.text.isNullOrEmpty() -> {
                                   etPaypalId.requestFocus()
                                   etPaypalId.error = getString(R.string.err_enter_paypal_id)
                               }
                               // The trimmed text must match Android's email pattern as a whole,
                               // so surrounding spaces alone do not cause a rejection.
                               !etPaypalId.text.toString().trim().matches(Patterns.EMAIL_ADDRESS.toRegex()) -> {
                                   etPaypalId.requestFocus()
                                   etPaypalId.error = getString(R.string.err_enter_valid_paypal_id)
                               }
                               etAmount.text.isNullOrEmpty() -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount)
                               }
                               (etAmount.text.toString().toFloatOrNull() ?: 0f) < minWithDraw -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_small)
                               }
                               // Same amount rules as the paytm branch, applied after the paypal
                               // id checks.
                               etAmount.text.toString().toFloat() > amountBalance -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_balance)
                               }
                               else -> showConfirmDialog()
                           }
                       }
                       2 -> {
                           etPaytmNumber.error = null
                           etPaypalId.error = null
                           etAmount.error = null


                           when {
                               etUpiId.text.isNullOrEmpty() -> {
                                   etUpiId.requestFocus()
                                   etUpiId.error = getString(R.string.err_enter_upi_id)
                               }
                               // Any text with an @ between non-empty parts counts as a UPI id.
                               !Pattern.compile("^(.+)@(.+)$", Pattern.CASE_INSENSITIVE).matcher(etUpiId.text.toString().trim()).find() -> {
                                   etUpiId.requestFocus()
                                   etUpiId.error = getString(R.string.err_enter_valid_upi_id)
                               }
                               etAmount.text.isNullOrEmpty() -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount)
                               }
                               (etAmount.text.toString().toFloatOrNull() ?: 0f) < minWithDraw -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_small)
                               }
                               // Same amount rules again; the balance used is the one from the
                               // last successful account load.
                               etAmount.text.toString().toFloat() > amountBalance -> {
                                   etAmount.requestFocus()
                                   etAmount.error = getString(R.string.err_amount_balance)
                               }
                               else -> showConfirmDialog()
                           }
                       }
                   }
               }
            }
            // Each option can be chosen by tapping either its image or its tick.
            imgPaytm.setOnClickListener {
                paytmMethod()
            }
            imgPaypal.setOnClickListener {
                paypalMethod()
            }
            imgUpi.setOnClickListener {
                upiMethod()
            }
            imgTikPaytm.setOnClickListener {
                paytmMethod()
            }
            imgTikPaypal.setOnClickListener {
                paypalMethod()
            }
            imgTikUPI.setOnClickListener {
                upiMethod()
            }
            // Reloads the account info and history page 1 under the current type when
            // NetworkChecker reports online, and otherwise stops the indicator at once. The
            // payment option list is not reloaded here.
            refreshWallet.setOnRefreshListener {
                refreshWallet.isRefreshing = true

                //Network
                requireContext().isNetworkAvailable()
                // With both calls started, the indicator stops at the first of their callbacks
                // that clears it.
                if (NetworkChecker(requireContext()).isOnline) {
                    accountInfoService()
                    // Refresh reloads history from page 1 under the selected type, replacing the
                    // list.
                    pageNumber = 1
                    transactionService(transactionType, pageNumber, true)
                } else {
                    refreshWallet.isRefreshing = false
                }
            }

            //ScrollView
            scrollView.viewTreeObserver
                    .addOnScrollChangedListener {
                        // The ScrollView's last child holds the content, and diff is how far that
                        // content's bottom lies below the visible area. A content bottom of 2000
                        // with a height of 800 and scrollY 1200 gives 0, which is the bottom.
                        val view =
                                scrollView.getChildAt(scrollView.childCount - 1) as View
                        val diff =
                                view.bottom - (scrollView.height + scrollView
                                        .scrollY)
                        // if diff is zero, then the bottom has been reached
                        if (diff == 0 && isScroll) {
                            // isScroll is cleared here so that only one next-page request starts
                            // while the scroll stays at the bottom. An appended page, or a failed
                            // request, sets it back to true.
                            pageNumber++
                            isScroll = false
                            // Paging sends the type the spinner has selected.
                            transactionService(transactionType, pageNumber, false)
                        }
                    }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * When the visibility hint is set, the super call runs only if the hint actually changes.
     * Becoming visible while online reloads the account info; being hidden clears the form.
     * requireContext throws when the fragment is not attached, and clearValues reads lateinit
     * fields that initControl may not have set yet; both cases are caught and printed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (userVisibleHint != isVisibleToUser) {
            run { super.setUserVisibleHint(isVisibleToUser) }
        }
        try {
            //Network
            if (isVisibleToUser) {
                if (NetworkChecker(requireContext()).isOnline) {
                    //AccountInfo
                    accountInfoService()
                }
            } else {
                clearValues()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Empties the payout id and amount fields. It runs when the fragment is hidden and after a
     * successful withdrawal, so a repeat request starts from a blank form.
     */
    fun clearValues() {
        try {
            etPaytmNumber.setText("")
            etPaypalId.setText("")
            etUpiId.setText("")
            etAmount.setText("")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Inflates fragment_wallet without attaching it; onViewCreated then binds its views.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    /**
     * Returns true only for text of at least 8 characters that contains an ASCII digit, an
     * uppercase letter, a lowercase letter and one of . # @ - _. Other characters are allowed but
     * count toward no class. "Abcdef1#" passes, while "abcdef1#" fails for lack of an uppercase
     * letter.
     */
    fun isValid(string: String): Boolean {
        var containsDigit = false
        var containsLowerCase = false
        var containsUpperCase = false
        var containsSpecialCharacter = false
        val length = 8
        if (string != null) {
            for (i in string) {
                if (i in '0'..'9') {
                    containsDigit = true
                } else if (i in 'A' .. 'Z') {
                    containsUpperCase = true
                } else if (i in 'a' .. 'z') {
                    containsLowerCase = true
                } else if (i in ".#@-_") {
                    containsSpecialCharacter = true
                }
            }
        }
        return (containsDigit && containsLowerCase && containsUpperCase && containsSpecialCharacter &&
                    (string != null) &&
                    (string.length >= length))
    }

    /**
     * Only stores the type; the caller starts any history request.
     */
    fun setTransactionType(transactionType: String) {
        this.transactionType = transactionType
    }


    /**
     * Shows a full-screen dialog summing up the withdrawal: the option, the payout id, the entered
     * amount, the fee and the net payout. Confirming dismisses it after 200 ms and, if online,
     * posts the withdraw request. On status 1 the request opens WithdrawResultActivity and reloads
     * the account info and history; on status 2 it logs out.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showConfirmDialog() {
        try {
            val mBottomSheetDialog = Dialog(requireContext(), R.style.BottomSheetDialogTheme)

            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mBottomSheetDialog.setContentView(R.layout.confirm_payout_layout)
            mBottomSheetDialog.show()
            mBottomSheetDialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The root layout fills the window, so a tap anywhere outside the card dismisses the
            // dialog; the card's ConsumeTouchListener stops taps inside it from reaching the root.
            mBottomSheetDialog.findViewById<ConstraintLayout>(R.id.CL)!!.setOnClickListener {
                mBottomSheetDialog.dismiss()
            }

            val txtPaymentMethod = mBottomSheetDialog.findViewById<TextView>(R.id.txtPaymentMethod)
            val txtPaymentValue = mBottomSheetDialog.findViewById<TextView>(R.id.txtPaymentValue)
            val txtMobileNumber = mBottomSheetDialog.findViewById<TextView>(R.id.txtMobileNumber)
            val txtAmount = mBottomSheetDialog.findViewById<TextView>(R.id.txtAmount)
            val txtFees = mBottomSheetDialog.findViewById<TextView>(R.id.txtFees)
            val txtTotalPayout = mBottomSheetDialog.findViewById<TextView>(R.id.txtTotalPayout)
            val btnConfirmPayout = mBottomSheetDialog.findViewById<Button>(R.id.btnConfirmPayout)

            // The label and value rows follow PaymentMethod, showing the trimmed input of the
            // selected option.
            when (PaymentMethod) {
                0 -> {
                    txtPaymentMethod!!.text = resources.getString(R.string.txtPaytm)
                    txtPaymentValue!!.text = resources.getText(R.string.txtMobileNumber)
                    txtMobileNumber!!.text = etPaytmNumber.text.toString().trim()
                }
                1 -> {
                    txtPaymentMethod!!.text = resources.getString(R.string.txtPaypal)
                    txtPaymentValue!!.text = resources.getText(R.string.txtPaypalId)
                    txtMobileNumber!!.text = etPaypalId.text.toString().trim()
                }
                2 -> {
                    txtPaymentMethod!!.text = resources.getString(R.string.txtUpi)
                    txtPaymentValue!!.text = resources.getText(R.string.txtUpiId)
                    txtMobileNumber!!.text = etUpiId.text.toString().trim()
                }
            }

            txtAmount!!.text = etAmount.text.toString().trim() + "$"
            // Both figures are cut, not rounded, to two decimals for display: an amount of 33.33
            // with a fee of 3 gives a fee of about 0.9999, shown as 0.99, and a payout of about
            // 32.3301, shown as 32.33.
            val fees: Float = etAmount.text.toString().toFloat() / 100 * withdrawFee
            txtFees!!.text = ((fees * 100).toLong() / 100.0).toString() + "$"
            val amount: Float = etAmount.text.toString().toFloat() - fees
            txtTotalPayout!!.text = ((amount * 100).toLong() / 100.0).toString() + "$"

            val mLayout = mBottomSheetDialog.findViewById<CardView>(R.id.confirmLayout)!!
            //Consume Click
            mLayout.setOnTouchListener(ConsumeTouchListener())

            //DismissBtn
            btnConfirmPayout!!.setOnClickListener {
                // The work is posted to a Handler on the calling thread and runs 200 ms after the
                // tap, when the dialog is closed.
                Handler().postDelayed({
                    mBottomSheetDialog.dismiss()
                    //NetWorkCheck
                    requireContext().isNetworkAvailable()

                    if (NetworkChecker(requireContext()).isOnline) {

                        progressDialog.show()
                        // Fee and payout are recomputed from the field at send time with the same
                        // formula as the dialog. Fees and TotalPayout are then sent as floats cut
                        // to two decimals.
                        val payoutFees: Float = etAmount.text.toString().toFloat() / 100 * withdrawFee
                        val payoutAmount: Float = etAmount.text.toString().toFloat() - payoutFees
                        val params = JSONObject()
                        params.put("ApiSecret", ApiConstants.apiSecret)
                        params.put("UserId", (activity as MainActivity).prefManager.userId)
                        params.put("DeviceToken", (activity as MainActivity).prefManager.deviceToken)
                        when (PaymentMethod) {
                            0 -> {
                                // The country code is cut from the spinner item's text: the part
                                // after the first ": " up to the last "}", then with its first
                                // character dropped. A hypothetical item "k: x12}" gives "x12" and
                                // then "12".
                                val country = spinnerCountryCode.selectedItem.toString()
                                val selectedName = country.substring(country.indexOf(": ") + 2, country.lastIndexOf("}"))

                                params.put("CountryCode", selectedName.substring(1))
                                params.put("PaymentId", etPaytmNumber.text.toString().trim())
                            }
                            1 -> {
                                // Options 1 and 2 send "0" as CountryCode.
                                params.put("CountryCode", "0")
                                params.put("PaymentId", etPaypalId.text.toString().trim())
                            }
                            2 -> {
                                params.put("CountryCode", "0")
                                params.put("PaymentId", etUpiId.text.toString().trim())
                            }
                        }
                        // Amount is the trimmed text, ConfirmAmount is that text with "$"
                        // appended, and PaymentMethod carries the 0 to 2 code chosen by the
                        // selectors.
                        params.put("AccountType", 0)
                        params.put("Amount", etAmount.text.toString().trim())
                        params.put("ConfirmAmount", etAmount.text.toString().trim() + "$")
                        params.put("Fees", (payoutFees * 100).toLong() / 100.toFloat())
                        params.put("TotalPayout", (payoutAmount * 100).toLong() / 100.toFloat())
                        params.put("PaymentMethod", PaymentMethod)


                        //WithdrawRequest
                        val apiService = ApiClient.service

                        val withdrawRequest = apiService.getWithdrawRequest(
                                JsonParser.parseString(
                                        params.toString()
                                ) as JsonObject
                        )

                        withdrawRequest.enqueue(object : Callback<WithdrawRequest> {
                            override fun onResponse(
                                    call: Call<WithdrawRequest>,
                                    response: Response<WithdrawRequest>
                            ) {
                                try {
                                    progressDialog.dismiss()
                                    val withdrawRequest = response.body()!!
                                    // On success the result screen receives the image, username,
                                    // amount and transaction id from the response. The form is
                                    // then cleared, the account info reloads, and the history
                                    // reloads from page 1 under the current type, replacing the
                                    // list.
                                    if (withdrawRequest.status == 1) {
                                        // Code to start new Activity
                                        startActivity(
                                                Intent(requireContext(), WithdrawResultActivity::class.java)
                                                        .putExtra("image", withdrawRequest.info.withdrawUserInfo.image)
                                                        .putExtra("username", withdrawRequest.info.withdrawUserInfo.username)
                                                        .putExtra("amount", withdrawRequest.info.withdrawUserInfo.amount)
                                                        .putExtra("txnId", withdrawRequest.info.withdrawUserInfo.txnId)
                                        )
                                        clearValues()
                                        accountInfoService()
                                        pageNumber = 1
                                        transactionService(transactionType, pageNumber, true)
                                    } else if (withdrawRequest.status==2) {
                                        requireContext().logout()

                                        requireContext().showErrorToast(withdrawRequest.msg)

                                        (activity as MainActivity).showSignInSheet()
                                    } else {
                                        // Any other status shows the server message and leaves the
                                        // form as entered.
                                        requireContext().showErrorToast(withdrawRequest.msg)
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            // A transport failure only hides the loading dialog and logs; the form
                            // keeps its values.
                            override fun onFailure(call: Call<WithdrawRequest>, t: Throwable) {
                                val errorMessage = t.message.toString()

                                progressDialog.dismiss()
                                Log.d("WalletFragment", errorMessage)
                            }

                        })
                    } else {
                        requireContext().showErrorToast(resources.getString(R.string.txtNoInternet))
                        progressDialog.dismiss()
                    }
                }, 200)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns true for every touch, so the view it is set on consumes touches instead of passing
     * them on; it is set on the dialog card so taps inside it do not reach the dismissing root.
     */
    class ConsumeTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}

// True when the active network is available and connected
private fun Context.isNetworkAvailable(): Boolean {
    // Any exception while reading the connectivity state is printed and reported as false.
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo != null &&
                connectivityManager.activeNetworkInfo!!.isAvailable &&
                connectivityManager.activeNetworkInfo!!.isConnected
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }
}

// Signs out of Firebase and Google and clears the stored preferences
private fun Context.logout() {
    try {
        FirebaseAuth.getInstance().signOut()
        // The options built here only serve to get a Google sign-in client on which signOut is
        // called.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(resources.getString(R.string.client_id))
                .requestEmail()
                .build()
        GoogleSignIn.getClient(this, googleSignInOptions).signOut()
        val prefManager = PrefManager(this)
        try {
            // clear().apply() removes every key through PrefManager's editor, including the user
            // id and device token that the service calls read from MainActivity's prefManager.
            prefManager.editor.clear().apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * Shows msg through Toaster; a failure is printed, so the calling response handlers go on with
 * their next steps.
 */
private fun Context.showErrorToast(msg: String?) {
    try {
        Toaster.makeFancy(this, msg, 0, 3, false).show()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
