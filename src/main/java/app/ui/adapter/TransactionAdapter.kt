/*
 * Shows transaction history rows in a RecyclerView. onCreateViewHolder inflates a row, and the
 * ViewHolder looks up its five TextViews once. onBindViewHolder then fills them from the
 * HistoryInfo at the bound position. It appends a dollar sign to the amount and fee, builds the
 * fee label from HTML, reformats the date and colours the status by its trimmed text. Any
 * exception while binding is printed, and fields not yet set keep the values from the holder's
 * previous binding.
 */
package app.ui.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.elverel.walkandearn.R
import com.elverel.walkandearn.model.HistoryInfo
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionAdapter(mContext: Context, private var historyList: List<HistoryInfo>) :
    RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {

    lateinit var mContext: Context

    init {
        // Inside init the bare name resolves to the constructor parameter, so this copies it into
        // the property before any adapter method runs.
        this.mContext = mContext
    }

    // Create a ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups run once per holder and are reused on every rebind.
         */
        val status: TextView = itemView.findViewById(R.id.txtStatus)
        val amount: TextView = itemView.findViewById(R.id.txtAmount)
        val transactionType: TextView = itemView.findViewById(R.id.txtTransactionType)
        val fees: TextView = itemView.findViewById(R.id.txtTransactionFees)
        val date: TextView = itemView.findViewById(R.id.txtDate)
    }

    // Inflate the layout for each item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // leaving the attaching to the RecyclerView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.transaction_item_layout, parent, false)
        return ViewHolder(view)
    }

    // Bind data to the views
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // An amount of 12.5 is shown as 12.5$.
            holder.amount.text = "${historyList[position].amount}\$"
            holder.transactionType.text = historyList[position].paymentMethod
            // API 24 and later need the flag overload. Older releases only have the
            // single-argument form. The font tag colours only the Fees label black, so a fee of
            // 0.5 reads Fees: 0.5$.
            val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<font color='black'>Fees:</font> ${historyList[position].fees}\$",
                    Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml("<font color='black'>Fees:</font> ${historyList[position].fees}\$")
            }
            holder.fees.text = source


            val transactionTime = historyList[position].date
            val openFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
            // parse reads from the start of the string and throws if nothing matches. The output
            // has a two-digit day, an abbreviated English month name and a four-digit year.
            val openDate = openFormatter.parse(transactionTime)
            val result = SimpleDateFormat("dd MMM, yyyy",Locale.UK).format(openDate)
            holder.date.text = result


            // The comparison is case-sensitive after trimming. Any status other than these three
            // sets neither text nor background, so the holder keeps what its previous binding set.
            if (historyList[position].status.trim() == "Confirmed") {
                holder.status.text = historyList[position].status.trim()
                holder.status.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.green,
                        null
                    )
                )
            } else if (historyList[position].status.trim() == "Pending") {
                holder.status.text = historyList[position].status.trim()

                holder.status.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.pending,
                        null
                    )
                )
            } else if (historyList[position].status.trim() == "Cancelled") {
                holder.status.text = historyList[position].status.trim()
                holder.status.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.cancel,
                        null
                    )
                )
            }
        }catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }

    // Return the size of your list
    override fun getItemCount(): Int {
        // An empty list gives zero rows, and onBindViewHolder is never called.
        return historyList.size
    }
}
