/*
 * Builds one pager page for each entry in the challenge list. getCount reports the list size.
 * instantiateItem inflates a card, fills it from the ChallengesInfo at that position, attaches it
 * to the container and returns the view itself as the page key. isViewFromObject and destroyItem
 * both depend on receiving that same View. Glide and resource lookups use the context field, while
 * inflation uses the container's context.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.kaopiz.kprogresshud.KProgressHUD
import com.elverel.walkandearn.R
import com.elverel.walkandearn.model.ChallengesInfo
import java.text.SimpleDateFormat
import java.util.Locale

class ChallengesAdapter(mContext: Context, challengesList: List<ChallengesInfo>) : PagerAdapter() {

    @JvmField var context: Context = mContext
    /**
     * Read by getCount and on every instantiateItem call, so the page count and contents come from
     * whichever list this field holds at that moment.
     */
    @JvmField var challenges: List<ChallengesInfo> = challengesList

    init {
        // The progress dialog is configured here but never shown
        val progress = KProgressHUD(context)
            .setAnimationSpeed(2)
            .setLabel("Please Wait")
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }


    // Returns the number of pages
    override fun getCount(): Int {
        return challenges.size
    }

    // Returns true if a particular object (page) is from a particular page
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the inflated view as the page
        // key.
        return view === `object`
    }

    // This method should create the page for the given position passed to it as an argument.
    @NonNull
    override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
        try {

            // Inflated with no parent, so the view is only attached by the addView call further
            // down.
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.home_challenges_item_layout, null)
            val layout_lead_board: LinearLayout = view.findViewById(R.id.linearLeaderBoard)
            val btnJoin: Button = view.findViewById(R.id.btnLetsJoin)
            val imgEventPrize: ImageView = view.findViewById(R.id.imgEventPrize)
            val txtPrizeName:TextView = view.findViewById(R.id.txtPrizeName)
            val txtChallangesStartTime:TextView = view.findViewById(R.id.txtChallangesStartTime)
            val txtChallangesEndTime:TextView = view.findViewById(R.id.txtChallangesEndTime)
            val txtTotalParticipants: TextView = view.findViewById(R.id.txtTotalParticipants)

            val prizeTitle = challenges[position].title
            txtPrizeName.text = prizeTitle


            // Glide loads the image asynchronously, so the page can be added and shown before the
            // picture arrives.
            Glide.with(context)
                .load(challenges[position].image) // Pass the URL string
                .into(imgEventPrize)


            val totalJoin = challenges[position].totalJoin
            txtTotalParticipants.text = totalJoin

            // If startDate or endDate does not match this pattern, parse throws. The catch below
            // handles it, so none of the later fields, including the button, are set.
            val openFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK)
            val openDate = openFormatter.parse(challenges[position].startDate)
            val closeDate = openFormatter.parse(challenges[position].endDate)

            // The hh and aa letters give a 12-hour clock with an AM/PM marker, so 14:30:00 in the
            // source is shown as 02:30 PM after the day and month name.
            val openFormatter_ = SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK)
            var result = openFormatter_.format(openDate)
            txtChallangesStartTime.text = result

            val closeFormatter = SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK)
            result = closeFormatter.format(closeDate)
            txtChallangesEndTime.text = result

            // Only the value 1 counts as joined. Zero and any other code get the join label and
            // colour.
            if(challenges[position].isJoin==1)
            {
                btnJoin.text = context.resources.getString(R.string.txtJoined)
                btnJoin.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.green, null))
            }else
            {
                btnJoin.text = context.resources.getString(R.string.txtLetsJoin)
                btnJoin.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.maincolor, null))

            }

            // Both listeners receive this adapter and the page position, so they can look up the
            // same challenge entry.
            btnJoin.setOnClickListener(ChallengeDetailClickListener(this,position))
            view.setOnClickListener(ChallengeDetailOpenListener(this,position))

            // Add the page to the container
            container.addView(view)
            // Return the inflated view
            return view
        }catch (ex:Exception)
        {
            ex.printStackTrace()
        }

        // Reached only when filling the page threw. It returns a fresh copy of the layout with no
        // challenge data set.
        return  LayoutInflater.from(container.context)
            .inflate(R.layout.home_challenges_item_layout, null)
    }

    // Removes the page from the container for the given position.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem always returns a View as the page object.
        container.removeView(`object` as View)
    }

}
