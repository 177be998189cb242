package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.elverel.walkandearn.R

/**
 * One page per URL string in sliderList; each page shows a single image loaded by Glide.
 */
class SliderPagerAdapter(mContext: Context, private val sliderList: List<String>) : PagerAdapter() {

    private var context: Context = mContext

    // Returns the number of pages
    override fun getCount(): Int {
        return sliderList.size
    }

    // Returns true if a particular object (page) is from a particular page
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough to match a page to its key.
        return view === `object`
    }

    // This method should create the page for the given position passed to it as an argument.
    @NonNull
    override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
        // Inflate the layout for the page
        try {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.challenges_item_layout, null)

            // Find the ImageView in the inflated layout
            val imageView: ImageView = view.findViewById(R.id.imgChallenges)

            // Load the image
            Glide.with(context)
                .load(sliderList[position]) // Pass the URL string
                .into(imageView) // Pass the ImageView

            // Add the page to the container
            container.addView(view)

            // Return the inflated view
            return view
        }catch (ex:Exception)
        {
            ex.printStackTrace()
        }

        // Reached only when building the page threw; returns a freshly inflated page with no image
        // loaded.
        return LayoutInflater.from(container.context).inflate(R.layout.challenges_item_layout, null)

    }

    // Removes the page from the container for the given position.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every key handed out by instantiateItem is a View.
        container.removeView(`object` as View)
    }

}
