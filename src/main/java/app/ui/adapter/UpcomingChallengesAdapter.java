/*
 * Feeds a list of challenge records into a RecyclerView, one inflated row per record. RecyclerView
 * calls onCreateViewHolder to inflate a row and wrap it in a ChallengeHolder, which looks up its
 * six child views once. It then calls onBindViewHolder with a position to fill those views from
 * the record at that index. The list given to the constructor is shared with the caller, so
 * getItemCount and binding read whatever it holds at that moment. Click handlers are created on
 * each bind and receive the adapter and the bound position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.ChallengesInfo;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class UpcomingChallengesAdapter extends RecyclerView.Adapter<UpcomingChallengesAdapter.ChallengeHolder> {

    public Context mContext;
    /**
     * Stored by reference, not copied; the row count and every bind index directly into this list.
     */
    public List<ChallengesInfo> arrChallengesList;

    public UpcomingChallengesAdapter(Context context, List<ChallengesInfo> arrChallengesList) {
        super();
        // These Kotlin runtime checks throw NullPointerException at once for a null context or
        // list, rather than failing later during binding.
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(arrChallengesList, "challengesList");
        this.mContext = context;
        this.arrChallengesList = arrChallengesList;
        // The progress indicator is built here but never kept or shown
        KProgressHUD kProgressHUD = new KProgressHUD(context).setAnimationSpeed(2).setLabel("Please Wait").setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
        Intrinsics.checkNotNullExpressionValue(kProgressHUD, "KProgressHUD(mContext)\n            .setAnimationSpeed(2)\n            .setLabel(\"Please Wait\")\n            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)\n            .setCancellable(false)");
    }

    @Override
    public int getItemCount() {
        return arrChallengesList.size();
    }

    @Override
    public void onBindViewHolder(ChallengeHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any exception below, such as a ParseException from a date string that does not match the
        // pattern, is printed and the remaining views of the row keep whatever they held from an
        // earlier binding.
        try {
            holder.txtPrizeName.setText(arrChallengesList.get(position).getTitle());
            Glide
                    .with(mContext)
                    .load(arrChallengesList.get(position).getImage())
                    .into(holder.imgPrize);
            holder.txtTotalParticipants.setText(arrChallengesList.get(position).getTotalJoin());
            // Incoming dates are text in year-month-day hour:minute:second form; the fixed UK
            // locale keeps parsing and month names independent of the device language.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            Date StartingDate = parser.parse(arrChallengesList.get(position).getStartDate());
            Date EndingDate = parser.parse(arrChallengesList.get(position).getEndDate());
            TextView textView = holder.txtChallengesStartingTime;
            // Output is day of month, a comma, short month name, then 12-hour time with an AM/PM
            // marker, so an input time of 14:05:00 is shown as 02:05 with the afternoon marker.
            SimpleDateFormat formatter = new SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK);
            // Throws if no date was produced; the surrounding catch swallows it like any other
            // failure.
            Intrinsics.checkNotNull(StartingDate);
            textView.setText(formatter.format(StartingDate));
            TextView textView2 = holder.txtChallengesEndingTime;
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK);
            Intrinsics.checkNotNull(EndingDate);
            textView2.setText(formatter2.format(EndingDate));
            // Only the value 1 counts as joined; both branches set label and colour because a
            // recycled holder may still show the other state.
            if (arrChallengesList.get(position).getIsJoin() == 1) {
                holder.btnLetsJoin.setText(mContext.getResources().getString(R.string.txtJoined));
                holder.btnLetsJoin.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.green, null));
            } else {
                holder.btnLetsJoin.setText(mContext.getResources().getString(R.string.txtLetsJoin));
                holder.btnLetsJoin.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.maincolor, null));
            }
            // Listeners are replaced on every bind so each one captures the position of the record
            // now shown.
            holder.btnLetsJoin.setOnClickListener(new FragmentEventDetailOpenListener(this, position));
            holder.itemView.setOnClickListener(new FragmentEventDetailClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout parameters.
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.home_challenges_item_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(mContext)\n                .inflate(R.layout.home_challenges_item_layout, parent, false)");
        return new ChallengeHolder(view);
    }

    public static final class ChallengeHolder extends RecyclerView.ViewHolder {
        public TextView txtPrizeName;
        public ImageView imgPrize;
        public TextView txtChallengesStartingTime;
        public TextView txtChallengesEndingTime;
        public TextView txtTotalParticipants;
        public Button btnLetsJoin;

        /**
         * Each lookup throws if its id is missing from the inflated layout, and each cast throws
         * if the view found has another type; resolving them once per row keeps binding free of
         * lookups.
         */
        public ChallengeHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "itemView");
            View findViewById = v.findViewById(R.id.btnLetsJoin);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.btnLetsJoin)");
            this.btnLetsJoin = (Button) findViewById;
            View findViewById2 = v.findViewById(R.id.imgEventPrize);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.imgEventPrize)");
            this.imgPrize = (ImageView) findViewById2;
            View findViewById3 = v.findViewById(R.id.txtPrizeName);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.txtPrizeName)");
            this.txtPrizeName = (TextView) findViewById3;
            View findViewById4 = v.findViewById(R.id.txtChallangesStartTime);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.txtChallangesStartTime)");
            this.txtChallengesStartingTime = (TextView) findViewById4;
            View findViewById5 = v.findViewById(R.id.txtChallangesEndTime);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.txtChallangesEndTime)");
            this.txtChallengesEndingTime = (TextView) findViewById5;
            View findViewById6 = v.findViewById(R.id.txtTotalParticipants);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.txtTotalParticipants)");
            this.txtTotalParticipants = (TextView) findViewById6;
        }
    }
}
