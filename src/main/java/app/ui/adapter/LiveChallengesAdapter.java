/*
 * Shows live challenges as rows with the title, prize image, participant count, and start and end
 * time. Depending on whether the user has joined, a row shows either leaderboard shortcuts or a
 * join button. Each bind also attaches four click listeners, for the join button, leaderboard
 * text, leaderboard image and whole row, and each is built with this adapter and the row's
 * position. The context and list come from the constructor and are read on every bind and count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.ChallengesInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LiveChallengesAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * Indexed by adapter position on each bind and sized by getItemCount, so it must be non-null.
    */
   public List<ChallengesInfo> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_challenges_item_layout,parent,false);
        return new ChallengesViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChallengesViewHolder instances.
        LiveChallengesAdapter.ChallengesViewHolder viewHolder = (LiveChallengesAdapter.ChallengesViewHolder)holder;
        try{
            viewHolder.prizeNameText.setText(items.get(position).getTitle());
            Glide.with(context).load(items.get(position).getImage()).into(viewHolder.prizeImage);
            // The participant count is passed to setText unchanged, without formatting.
            viewHolder.totalParticipantsText.setText(items.get(position).getTotalJoin());

            // Start and end dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "dd, MMM hh:mm
            // aa". Locale.UK fixes English month names and AM/PM markers regardless of the device
            // language. A date that does not parse throws ParseException, which ends this bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            Date startDate = simpleDateFormat.parse(items.get(position).getStartDate());
            Date endDate = simpleDateFormat.parse(items.get(position).getEndDate());
            viewHolder.startTimeText.setText((new SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK)).format(startDate));
            viewHolder.endTimeText.setText(new SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK).format(endDate));

            // getIsJoin is compared directly as a number. Only 1 means joined and shows the
            // leaderboard text and image. Any other value shows the join button with its label and
            // main colour, which are reset here on each bind of a recycled row.
            if(items.get(position).getIsJoin()==1){
                viewHolder.leaderboardText.setVisibility(View.VISIBLE);
                viewHolder.leaderboardImage.setVisibility(View.VISIBLE);
                viewHolder.joinButton.setVisibility(View.GONE);
            }else{
                viewHolder.leaderboardText.setVisibility(View.GONE);
                viewHolder.leaderboardImage.setVisibility(View.GONE);
                viewHolder.joinButton.setVisibility(View.VISIBLE);
                viewHolder.joinButton.setText(context.getResources().getString(R.string.txtLetsJoin));
                viewHolder.joinButton.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.maincolor,null));
            }

            // Listeners are created fresh on every bind and replace those from an earlier bind of
            // the recycled holder, and each captures the position passed to this bind. Because
            // they come after date parsing, a row whose dates fail to parse gets no new listeners
            // in that bind.
            viewHolder.joinButton.setOnClickListener((View.OnClickListener)(new ChallengeStatusClickListener(this, position)));
            viewHolder.leaderboardText.setOnClickListener((View.OnClickListener)(new LiveLeaderboardTapListener(this, position)));
            viewHolder.leaderboardImage.setOnClickListener((View.OnClickListener)(new LiveLeaderboardClickListener(this, position)));
            // The row's itemView gets its own listener, separate from the join button and
            // leaderboard views inside it.
            viewHolder.itemView.setOnClickListener((View.OnClickListener)(new ChallengeRouteClickListener(this, position)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Resolves the row's child views once at creation so binds reuse them.
     */
    public final static class ChallengesViewHolder extends RecyclerView.ViewHolder {
         public ImageView leaderboardImage;
         /**
          * Typed as Button so its label and background colour can be set per bind.
          */
         public Button joinButton;
         public TextView leaderboardText;
         public ImageView prizeImage;
         public TextView prizeNameText;
         public TextView startTimeText;
         public TextView endTimeText;
         public TextView totalParticipantsText;

        public ChallengesViewHolder( View itemView) {
            super(itemView);

            View  view = itemView.findViewById(R.id.imgLeaderboard);
            this.leaderboardImage = (ImageView) view;
            view = itemView.findViewById(R.id.btnLetsJoin);
            this.joinButton = (Button) view;
            view = itemView.findViewById(R.id.txtLeaderBoard);
            this.leaderboardText = (TextView) view;
            view = itemView.findViewById(R.id.imgEventPrize);
            this.prizeImage = (ImageView) view;
            view = itemView.findViewById(R.id.txtPrizeName);
            this.prizeNameText = (TextView) view;
            view = itemView.findViewById(R.id.txtChallangesStartTime);
            this.startTimeText = (TextView) view;
            view = itemView.findViewById(R.id.txtChallangesEndTime);
            this.endTimeText = (TextView) view;
            view = itemView.findViewById(R.id.txtTotalParticipants);
            this.totalParticipantsText = (TextView) view;
        }
    }

    /**
     * Stores the context and list as given.
     */
    public LiveChallengesAdapter( Context mContext,  List<ChallengesInfo> challengesList) {
        super();
        this.context = mContext;
        this.items = challengesList;
        // The progress dialog is built here but never kept or shown.
        new KProgressHUD(mContext).setAnimationSpeed(2).setLabel("Please Wait").setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
    }

}
