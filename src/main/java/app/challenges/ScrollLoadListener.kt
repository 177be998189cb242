package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewTreeObserver

// Loads more transactions when the user reaches the bottom
internal class ScrollLoadListener (private val fragment: WalletFragment) : ViewTreeObserver.OnScrollChangedListener {
    /**
     * Called on every scroll change, so the bottom check can fire many times in a row.
     */
    override fun onScrollChanged() {
        // Height of the content minus the visible bottom edge; for example a 2000 px child in a
        // 800 px view scrolled to 1200 gives 0.
        val diff = fragment.scrollView.getChildAt(0).bottom -
                (fragment.scrollView.height + fragment.scrollView.scrollY)

        // if diff is zero or less, then the bottom has been reached
        if (diff <= 0) {

            try {
                val isConnected = run {
                    var connected = false
                    try {
                        val connectivityManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

                        connected = activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                    connected
                }

                // isScroll is the only guard against paging further; without it each bottom hit
                // asks for another page.
                if (isConnected && fragment.isScroll) {
                    // The page is advanced before the request, so a failed request still leaves
                    // pageNumber one higher until transactionService's onFailure puts it back.
                    val page = ++fragment.pageNumber
                    fragment.isScroll = false
                    fragment.transactionService(fragment.transactionType,page,false)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }

        }
    }
}
