/*
 * Fills leaderboard rows from LeaderboardList entries. Each row shows a profile picture with a
 * user-icon placeholder, a "rank. username" label, the step count clamped at zero and one of three
 * win states, and the first row gets a highlighted style. Step and win status arrive as strings
 * and go through Integer.parseInt, so a non-numeric value throws and the catch stops the bind at
 * that point. Rows are recycled, so every branch sets all the views it controls, not only the ones
 * it shows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.LeaderboardList;

import java.util.List;

public final class LeaderboardAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * Read by position on each bind; getItemCount calls size on it, so it must be non-null.
    */
   public List<LeaderboardList> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.event_leaderboard_item_layout,parent,false);
        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) holder;
        try{

            // The placeholder drawable is shown in the image view while Glide loads the profile
            // image.
            Glide.with(context).load(items.get(position).getProfileImage()).apply(new RequestOptions().placeholder(R.drawable.ic_user_svg)).into(viewHolder.profileImage);
            // Rank and username are joined with ". ", so rank "3" and username "walker" display as
            // "3. walker".
            viewHolder.usernameText.setText(items.get(position).getRank()+". "+items.get(position).getUsername());
            // A negative count such as "-5" displays "0". Any other value is shown as the original
            // string, so "0012" keeps its leading zeros even though it parses as 12.
            if(Integer.parseInt(items.get(position).getStep())<0){
                viewHolder.stepText.setText("0");
            }else{
                viewHolder.stepText.setText(items.get(position).getStep());
            }


            // A status of 1 shows the won label and icon, 2 shows only the winning-zone label, and
            // any other number hides all three. Each branch sets all three visibilities so a
            // recycled row drops the previous entry's state.
            if(Integer.parseInt(items.get(position).getWinStatus())==1){
                viewHolder.wonText.setVisibility(View.VISIBLE);
                viewHolder.wonImage.setVisibility(View.VISIBLE);
                viewHolder.winningZoneText.setVisibility(View.GONE);
            }else if(Integer.parseInt(items.get(position).getWinStatus()) == 2){
                viewHolder.wonText.setVisibility(View.GONE);
                viewHolder.wonImage.setVisibility(View.GONE);
                viewHolder.winningZoneText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.wonText.setVisibility(View.GONE);
                viewHolder.wonImage.setVisibility(View.GONE);
                viewHolder.winningZoneText.setVisibility(View.GONE);
            }

            // The highlight depends on adapter position, not on the entry's rank value, so
            // whichever entry is first in the list gets the leaderbg background and no divider.
            // Both branches set both properties so recycled rows reset.
            if (position==0){
                viewHolder.mainLayout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.leaderbg,null));
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.mainLayout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.white,null));
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once when the row is created, for reuse on every bind.
     */
    public final static class LeaderboardViewHolder extends RecyclerView.ViewHolder {
         public TextView winningZoneText;
         public TextView wonText;
         public ImageView wonImage;
         public ImageView profileImage;
         public TextView usernameText;
         public TextView stepText;
         /**
          * Kept as a plain View because only its visibility is changed.
          */
         public View divider;
         public ConstraintLayout mainLayout;

        public LeaderboardViewHolder( View itemView) {
            super(itemView);

            View  view = itemView.findViewById(R.id.txtWinningZone);
            this.winningZoneText = (TextView) view;
            view = itemView.findViewById(R.id.txtWon);
            this.wonText = (TextView) view;
            view = itemView.findViewById(R.id.imgWon);
            this.wonImage = (ImageView) view;
            view = itemView.findViewById(R.id.imgProfile);
            this.profileImage = (ImageView) view;
            view = itemView.findViewById(R.id.txtUsername);
            this.usernameText = (TextView) view;
            view = itemView.findViewById(R.id.txtStep);
            this.stepText = (TextView) view;
            view = itemView.findViewById(R.id.divider);
            this.divider = view;
            view = itemView.findViewById(R.id.main);
            this.mainLayout = (ConstraintLayout) view;
        }
    }

    /**
     * The list is stored as given, and entries are read from it at bind time.
     */
    public LeaderboardAdapter( Context mContext,  List<LeaderboardList> leaderboardList) {
        super();
        this.context = mContext;
        this.items = leaderboardList;
    }
}
