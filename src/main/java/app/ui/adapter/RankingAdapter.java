/*
 * Shows a ranking list from ListInfo entries. Each row gets a username, a step count and an amount
 * with a "$" suffix. The first three positions show a rank image from ic_rank1, ic_rank2 or
 * ic_rank3, and later positions show a numeric rank. The rank comes from the row's position, not
 * from any field of the entry, so the list must already be in ranking order.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.ListInfo;

import java.util.List;

public final class RankingAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * Read by position on each bind and sized by getItemCount, so it must be non-null.
    */
   public List<ListInfo> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leaderboard_item_layout,parent,false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        RankingAdapter.RankingViewHolder viewHolder = (RankingAdapter.RankingViewHolder)holder;
        try{
            // Cases 0 to 2 differ only in the drawable they load, and every case sets both rank
            // views' visibility so a recycled row drops its earlier rank style.
            switch (position){
                case 0:
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankText.setVisibility(View.GONE);
                    // Glide loads the local drawable resource id into the image view, just as it
                    // loads remote images elsewhere.
                    Glide.with(context).load(R.drawable.ic_rank1).into(viewHolder.rankImage);
                    viewHolder.userNameText.setText(items.get(position).getUsername());
                    viewHolder.stepText.setText(items.get(position).getStep());
                    // The amount is concatenated with "$" after it, so an amount of 25 displays as
                    // "25$".
                    viewHolder.amountText.setText(items.get(position).getAmount()+"$");
                    break;
                case 1:
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankText.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.ic_rank2).into(viewHolder.rankImage);
                    viewHolder.userNameText.setText(items.get(position).getUsername());
                    viewHolder.stepText.setText(items.get(position).getStep());
                    viewHolder.amountText.setText(items.get(position).getAmount()+"$");
                    break;
                case 2:
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankText.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.ic_rank3).into(viewHolder.rankImage);
                    viewHolder.userNameText.setText(items.get(position).getUsername());
                    viewHolder.stepText.setText(items.get(position).getStep());
                    viewHolder.amountText.setText(items.get(position).getAmount()+"$");
                    break;
                default:
                    // The rank image is hidden and the rank text shown, which undoes the top-three
                    // layout on a recycled row.
                    viewHolder.rankImage.setVisibility(View.GONE);
                    viewHolder.rankText.setVisibility(View.VISIBLE);
                    // Positions are zero-based, so the row at position 3 shows rank "4".
                    viewHolder.rankText.setText(String.valueOf(position+1));
                    viewHolder.userNameText.setText(items.get(position).getUsername());
                    viewHolder.stepText.setText(items.get(position).getStep());
                    viewHolder.amountText.setText(items.get(position).getAmount()+"$");
                    break;
            }


        }catch (Exception e){
            // Failures such as a null entry are only printed, and the row keeps whatever was
            // already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's five child views once for reuse across binds.
     */
    public final static class RankingViewHolder extends RecyclerView.ViewHolder {
       public TextView rankText;
       public ImageView rankImage;
       public TextView userNameText;
       public TextView stepText;
       public TextView amountText;

        public RankingViewHolder( View itemView) {
            super(itemView);

            View  view = itemView.findViewById(R.id.imgRank);
            this.rankImage = (ImageView) view;
            view = itemView.findViewById(R.id.txtRank);
            this.rankText = (TextView) view;
            view = itemView.findViewById(R.id.txtUserName);
            this.userNameText = (TextView) view;
            view = itemView.findViewById(R.id.txtStep);
            this.stepText = (TextView) view;
            view = itemView.findViewById(R.id.txtAmount);
            this.amountText = (TextView) view;
        }
    }

    /**
     * Stores the context and list as given, so the list order at bind time decides each row's
     * rank.
     */
    public RankingAdapter( Context mContext,  List<ListInfo> leaderboardList) {
        super();
        this.context = mContext;
        this.items = leaderboardList;
    }
}
