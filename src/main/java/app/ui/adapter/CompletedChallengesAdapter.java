/*
 * Shows completed challenges as RecyclerView rows: prize title and image, participant count,
 * reformatted start and end times, and either a winner badge or a leaderboard label. Each bind
 * attaches a LeaderboardChallengeClickListener that later reads challenges and context back from
 * this adapter's public fields. Any exception while binding a row is caught and logged, which can
 * leave that row partly filled.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.ChallengesInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CompletedChallengesAdapter extends RecyclerView.Adapter<CompletedChallengesAdapter.ChallengeViewHolder> {

    public Context context;
    /**
     * Kept by reference; getItemCount reads its size, so changes to the list need a RecyclerView
     * notify call before they show.
     */
    public List<ChallengesInfo> challenges;

    public CompletedChallengesAdapter(Context mContext, List<ChallengesInfo> challengesList) {
        super();
        context = mContext;
        challenges = challengesList;
    }

    /**
     * Looks up each row view once at creation, so every later bind reuses the same references.
     */
    public static final class ChallengeViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgLeaderboard;
        public TextView winnerName;

        public ImageView prizeImage;
        public TextView prizeName;

        public TextView startTime;
        public TextView endTime;

        public TextView participantCount;
        public TextView leaderboardText;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            imgLeaderboard = (ImageView) itemView.findViewById(R.id.imgLeaderboard);
            winnerName = (TextView) itemView.findViewById(R.id.txtWinnerName);

            prizeImage = (ImageView) itemView.findViewById(R.id.imgEventPrize);
            prizeName = (TextView) itemView.findViewById(R.id.txtPrizeName);

            startTime = (TextView) itemView.findViewById(R.id.txtChallangesStartTime);
            endTime = (TextView) itemView.findViewById(R.id.txtChallangesEndTime);

            participantCount = (TextView) itemView.findViewById(R.id.txtTotalParticipants);
            leaderboardText = (TextView) itemView.findViewById(R.id.txtLeaderBoard);
        }
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder parent, int position) {
        try {
            parent.prizeName.setText(challenges.get(position).getTitle());
            Glide.with(context)
                    .load(challenges.get(position).getImage())
                    .into(parent.prizeImage);

            parent.participantCount.setText(challenges.get(position).getTotalJoin());
            // start time n end time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            // A string that does not match this pattern makes parse throw ParseException, which
            // skips the rest of this row's binding, including the visibility updates and the click
            // listener.
            Date date1 = simpleDateFormat.parse(challenges.get(position).getStartDate());
            Date date2 = simpleDateFormat.parse(challenges.get(position).getEndDate());
            // Shown as day, comma, short month and 12-hour time; a 14:05 start appears as 02:05
            // followed by the locale's PM marker.
            parent.startTime.setText(new SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK)
                    .format(date1));
            parent.endTime.setText(new SimpleDateFormat("dd, MMM hh:mm aa", Locale.UK)
                    .format(date2));

            // Only an isWin of exactly 1 shows the winner name and winner icon; any other value
            // shows the leaderboard label and icon instead.
            if (challenges.get(position).getIsWin() == 1) {
                parent.winnerName.setVisibility(View.VISIBLE);
                parent.leaderboardText.setVisibility(View.GONE);

                Glide.with(context)
                        .load(R.drawable.ic_winner_svg)
                        .into(parent.imgLeaderboard);
            } else {
                // Both branches set both visibilities, so a recycled row never keeps the state of
                // the item it showed before.
                parent.winnerName.setVisibility(View.GONE);
                parent.leaderboardText.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(R.drawable.ic_leaderboard_active_svg)
                        .into(parent.imgLeaderboard);
            }

            // A new listener is set on each bind, so its stored position matches the item now
            // bound to this row.
            parent.itemView.setOnClickListener(new LeaderboardChallengeClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself; passing parent still lets
     * the item layout's parameters apply.
     */
    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.complete_challenges_item_layout,
                parent, false
        );
        return new ChallengeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

}
