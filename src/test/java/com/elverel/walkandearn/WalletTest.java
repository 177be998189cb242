/*
 * Robolectric tests of the wallet tab: each signs in through AppHost, opens the wallet page and
 * drives withdrawals, input checks, history paging, refresh and session expiry through the
 * fragment's own views. The helpers do by hand what a device frame or gesture would do: dispatch
 * scroll-changed events and call the swipe-refresh listener by reflection. They also advance the
 * main looper so RecyclerView rows exist before they are read. The data comes from AppHost's
 * server. The assertions expect a signed-in account with a balance above 10 and, for the walker
 * account, a history of 12 entries loaded 10 per page.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.WithdrawResultActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.challenges.ScrollLoadListener;
import app.challenges.WalletFragment;
import app.challenges.WithdrawClickListener;
import app.utils.ApiConstants;
import app.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsPendingInTheHistory() {
        MainActivity main = AppHost.launchSignedIn("ravi@example.com", "Ravi Kumar");
        WalletFragment wallet = openWallet(main);
        // The balance is parsed from its text so the later check can compute the expected balance
        // after withdrawing 10.
        float before = Float.parseFloat(wallet.txtBalance.getText().toString());
        assertTrue(before > 10);
        assertEquals("0.00", wallet.txtPendingAmount.getText().toString());
        assertEquals("Minimum Withdraw amount is $2", wallet.txtMinWithdraw.getText().toString());
        assertEquals(View.VISIBLE, wallet.imgUpi.getVisibility());
        // A fresh account shows nothing pending, the $2 minimum, the UPI option and the
        // empty-history label.
        assertEquals(View.VISIBLE, wallet.txtNoTransaction.getVisibility());

        // Choosing UPI shows only the UPI input; the Paytm input stays GONE.
        wallet.imgUpi.performClick();
        assertEquals(View.VISIBLE, wallet.layoutUpiValue.getVisibility());
        assertEquals(View.GONE, wallet.layoutPaytmValue.getVisibility());
        wallet.etUpiId.setText("ravi@okaxis");
        wallet.etAmount.setText("10");
        // Valid input makes Send Request open a confirm dialog; nothing reaches the server until
        // it is confirmed.
        wallet.btnSendRequest.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("UPI", text(confirm, R.id.txtPaymentMethod));
        assertEquals("ravi@okaxis", text(confirm, R.id.txtMobileNumber));
        assertEquals("10$", text(confirm, R.id.txtAmount));
        // For an amount of 10 the dialog shows a 0.5 fee and a 9.5 payout, the amount less the
        // fee.
        assertEquals("0.5$", text(confirm, R.id.txtFees));
        assertEquals("9.5$", text(confirm, R.id.txtTotalPayout));

        confirm.findViewById(R.id.btnConfirmPayout).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppHost.settle();
        assertFalse(confirm.isShowing());
        // The result screen is built from the intent main started, so its extras supply the name,
        // the two-decimal amount and a non-empty transaction id.
        Intent next = shadowOf(main).getNextStartedActivity();
        WithdrawResultActivity result = Robolectric.buildActivity(WithdrawResultActivity.class, next).setup().get();
        assertEquals("Ravi Kumar", result.usernameText.getText().toString());
        assertEquals("10.00$", result.amountText.getText().toString());
        assertFalse(result.txnIdText.getText().toString().isEmpty());

        // Locale.ROOT keeps a dot as the decimal point whatever the default locale; a balance of
        // 25.00 before would give 15.00.
        assertEquals(String.format(Locale.ROOT, "%.2f", before - 10), wallet.txtBalance.getText().toString());
        assertEquals("10.00", wallet.txtPendingAmount.getText().toString());
        // After the withdrawal goes through, the amount field is cleared, 10.00 shows as pending
        // and the history holds one Pending row.
        assertEquals("", wallet.etAmount.getText().toString());
        assertEquals(List.of("Pending"), statuses(wallet));
    }

    @Test
    public void sendRequestNamesTheFirstWrongFieldForEachMethod() {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        WalletFragment wallet = openWallet(main);

        // Paytm checks go in order: empty number, short number, empty amount, amount below the
        // minimum, amount above the balance; each call keeps the other field valid so only one
        // check fails.
        wallet.imgPaytm.performClick();
        assertEquals(wallet.getString(R.string.err_enter_paytm_number), send(wallet, wallet.etPaytmNumber, "", "5"));
        assertEquals(wallet.getString(R.string.err_enter_valid_paytm_number), send(wallet, wallet.etPaytmNumber, "1234", "5"));
        assertEquals(wallet.getString(R.string.err_amount), send(wallet, wallet.etAmount, "9876543210", ""));
        assertEquals(wallet.getString(R.string.err_amount_small), send(wallet, wallet.etAmount, "9876543210", "1.5"));
        // A lone decimal point is reported as too small, the same as 1.5 below the $2 minimum.
        assertEquals(wallet.getString(R.string.err_amount_small), send(wallet, wallet.etAmount, "9876543210", "."));
        assertEquals(wallet.getString(R.string.err_amount_balance), send(wallet, wallet.etAmount, "9876543210", "100000"));

        wallet.imgPaypal.performClick();
        assertEquals(wallet.getString(R.string.err_enter_paypal_id), send(wallet, wallet.etPaypalId, "", "5"));
        // A PayPal id such as asha-at-mail is reported as invalid rather than empty.
        assertEquals(wallet.getString(R.string.err_enter_valid_paypal_id), send(wallet, wallet.etPaypalId, "asha-at-mail", "5"));

        wallet.imgUpi.performClick();
        assertEquals(wallet.getString(R.string.err_enter_upi_id), send(wallet, wallet.etUpiId, "", "5"));
        // A UPI id with a dot in place of the at sign is rejected; the same id with the at sign
        // passes on the next tap.
        assertEquals(wallet.getString(R.string.err_enter_valid_upi_id), send(wallet, wallet.etUpiId, "asha.okaxis", "5"));
        wallet.etUpiId.setText("asha@okaxis");
        wallet.btnSendRequest.performClick();
        assertEquals("asha@okaxis", text(ShadowDialog.getLatestDialog(), R.id.txtMobileNumber));
        assertEquals("5$", text(ShadowDialog.getLatestDialog(), R.id.txtAmount));
        wallet.etAmount.setText("5.5");
        // Calling WithdrawClickListener directly gives the same dialog as a tap, now with the 5.5
        // amount.
        new WithdrawClickListener(wallet).onClick(wallet.btnSendRequest);
        assertEquals("5.5$", text(ShadowDialog.getLatestDialog(), R.id.txtAmount));
    }

    @Test
    public void aFailedCallStopsTheSpinnerAndAFailedPageLoadsOnTheNextScroll() throws Exception {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        WalletFragment wallet = openWallet(main);
        // While calls fail, refresh and scroll both run; the spinner state is saved before calls
        // are restored so the check sees the failed refresh.
        AppHost.failCalls();
        refresh(wallet.refreshWallet);
        boolean refreshing = wallet.refreshWallet.isRefreshing();
        scrollToBottom(wallet);
        AppHost.restoreCalls();
        assertFalse(refreshing);
        // The failed refresh and scroll leave the first 10 rows; the next scroll after restoring
        // loads page 2 and shows 12, so the failed page is asked for again.
        assertEquals(10, statuses(wallet).size());
        scrollToBottom(wallet);
        assertEquals(12, statuses(wallet).size());
    }

    @Test
    public void historyPagesOnScrollStopsAtTheEndAndRefreshStartsAgain() throws Exception {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        WalletFragment wallet = openWallet(main);
        assertEquals(10, statuses(wallet).size());

        scrollToBottom(wallet);
        // The second page holds the remaining 2 entries, making 12.
        assertEquals(2, wallet.getPageNumber());
        assertEquals(12, statuses(wallet).size());

        scrollToBottom(wallet);
        assertEquals(3, wallet.getPageNumber());
        scrollToBottom(wallet);
        // Page 3 comes back empty, so the page number stays at 3 and later scrolls add no rows.
        assertEquals(3, wallet.getPageNumber());
        assertEquals(12, statuses(wallet).size());

        // Spinner position 3 lists only Cancelled and position 2 only Pending; each change
        // replaces the list instead of adding to it.
        wallet.spinnerTransaction.setSelection(3);
        AppHost.settle();
        assertEquals(List.of("Cancelled", "Cancelled"), statuses(wallet));
        wallet.spinnerTransaction.setSelection(2);
        AppHost.settle();
        assertEquals(List.of("Pending", "Pending"), statuses(wallet));
        scrollToBottom(wallet);
        assertEquals(List.of("Pending", "Pending"), statuses(wallet));

        // Pull-to-refresh sets the page back to 1, keeps the Pending filter and ends with the
        // spinner stopped.
        refresh(wallet.refreshWallet);
        assertEquals(1, wallet.getPageNumber());
        assertEquals(List.of("Pending", "Pending"), statuses(wallet));
        assertFalse(wallet.refreshWallet.isRefreshing());
    }

    @Test
    public void theScrollLoadListenerAsksForOneNextPageWhileOneIsLoading() {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        WalletFragment wallet = openWallet(main);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Scrolls to the very end after the idle has laid out the content, so the listener sees
        // the bottom.
        wallet.scrollView.scrollTo(0, wallet.scrollView.getChildAt(0).getHeight() - wallet.scrollView.getHeight());
        ViewTreeObserver.OnScrollChangedListener listener = new ScrollLoadListener(wallet);
        // Two scroll events in a row, before settle, must still lead to one request: page 2 and 12
        // rows, not page 3.
        listener.onScrollChanged();
        listener.onScrollChanged();
        AppHost.settle();
        assertEquals(2, wallet.getPageNumber());
        assertEquals(12, statuses(wallet).size());
    }

    @Test
    public void aRejectedSessionSignsOutAndAsksToSignIn() throws Exception {
        MainActivity main = AppHost.launchSignedIn("wes@example.com", "Wes Twophones");
        WalletFragment wallet = openWallet(main);
        // The same account signs in from another device, so the wallet's next refresh finds its
        // session rejected.
        AppHost.post("Login.php", "{\"ApiSecret\":\"" + ApiConstants.apiSecret
                + "\",\"Name\":\"Wes Twophones\",\"Email\":\"wes@example.com\",\"DeviceToken\":\"other-phone\"}");

        refresh(wallet.refreshWallet);
        assertEquals("", new PrefManager(main).getUserId());
        assertTrue(AppHost.toasts().contains("Your session has expired. Please sign in again."));
        assertTrue(main.getBottomSheet().isShowing());
    }

    /**
     * Taps the fourth bottom-bar child, checks the pager moved to index 3 and returns the
     * adapter's fragment at that index; the bar order and the fragment list must line up.
     */
    private static WalletFragment openWallet(MainActivity main) {
        main.getBottomBar().getChildAt(3).performClick();
        AppHost.settle();
        assertEquals(3, main.mainViewPager.getCurrentItem());
        return (WalletFragment) main.pagerAdapter.fragments.get(3);
    }

    /** Fills the method's field and the amount, taps Send Request and returns the message on the wrong field. */
    private static String send(WalletFragment wallet, EditText wrong, String id, String amount) {
        // The field to fill follows getPaymentMethod: 0 is Paytm, 1 is PayPal, anything else is
        // UPI.
        EditText field = wallet.getPaymentMethod() == 0 ? wallet.etPaytmNumber
                : wallet.getPaymentMethod() == 1 ? wallet.etPaypalId : wallet.etUpiId;
        field.setText(id);
        wallet.etAmount.setText(amount);
        // Keeping the latest dialog lets assertSame prove the failed check opened no new
        // confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        wallet.btnSendRequest.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // String.valueOf turns a missing error into the text null, so a wrong-field mismatch fails
        // as an unequal string.
        return String.valueOf(wrong.getError());
    }

    /** Scrolls the wallet to its end; the framework then tells the scroll listeners, as a frame does on a device. */
    private static void scrollToBottom(WalletFragment wallet) throws Exception {
        // The idle lets layout measure the content; scrolling by content height minus view height
        // lands exactly at the bottom.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View content = wallet.scrollView.getChildAt(0);
        wallet.scrollView.scrollTo(0, content.getHeight() - wallet.scrollView.getHeight());
        ViewTreeObserver observer = wallet.scrollView.getViewTreeObserver();
        // dispatchOnScrollChanged is hidden in ViewTreeObserver; calling it by reflection notifies
        // every registered OnScrollChangedListener.
        java.lang.reflect.Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(observer);
        AppHost.settle();
    }

    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener and calls its onRefresh, the callback a
        // pull gesture would trigger; this throws if no listener was set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppHost.settle();
    }

    /** The status of each history row on screen, after a frame has laid them out. */
    private static List<String> statuses(WalletFragment wallet) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> list = new ArrayList<>();
        RecyclerView rv = wallet.rvTransaction;
        // A hidden list or one with no adapter counts as no rows.
        if (rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null) {
            return list;
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row not laid out, so every row
            // must fit on screen after the idle.
            list.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtStatus))
                    .getText().toString());
        }
        return list;
    }

    private static String text(Dialog dialog, int id) {
        // Reads the text of the TextView with this id inside the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
