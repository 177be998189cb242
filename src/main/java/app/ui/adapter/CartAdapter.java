/*
 * Binds a list of CartInfo records into RecyclerView rows, each inflated from one layout and
 * backed by a CartViewHolder that looks up its child views once. On each bind the row loads the
 * item's image through Glide, sets the title, reformats the start and end dates, and shows a
 * delivered or pending status. A status is a text, a background colour and a delivery note. The
 * context and list given to the constructor are stored as references and read again on every bind
 * and count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.CartInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CartAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * Indexed directly by adapter position; it must be non-null, since getItemCount calls size on
    * it.
    */
   public List<CartInfo> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView, while RecyclerView itself attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_cart_item_layout,parent,false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CartViewHolder instances.
        CartViewHolder viewHolder = (CartViewHolder)holder;
        try{
            // Glide is tied to the adapter's context, so the load follows that context's
            // lifecycle.
            Glide.with(context).load(items.get(position).getImage()).into(viewHolder.prizeImage);
            viewHolder.prizeNameText.setText(items.get(position).getTitle());

            // Dates arrive as "yyyy-MM-dd HH:mm:ss" and display as "dd, MMM hh:mm aa" in
            // Locale.UK. A parse failure skips the delivery status below, leaving the status texts
            // from the row's previous item.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            Date startDate = simpleDateFormat.parse(items.get(position).getStartDate());
            Date endDate = simpleDateFormat.parse(items.get(position).getEndDate());
            viewHolder.startTimeText.setText((new SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK)).format(startDate));
            viewHolder.endTimeText.setText(new SimpleDateFormat("dd, MMM hh:mm aa",Locale.UK).format(endDate));
            // getIsDeliver is a string parsed as an int, and only 1 counts as delivered, so 0, 2
            // or any other number shows pending. Non-numeric text throws NumberFormatException,
            // which the catch below handles like a bad date.
            if(Integer.parseInt(items.get(position).getIsDeliver())==1){
                viewHolder.statusText.setText(context.getString(R.string.txtDelivered));
                viewHolder.statusText.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.green,null));
                viewHolder.deliveryStatusText.setText(context.getString(R.string.txtDone));

            }else{
                viewHolder.statusText.setText(context.getString(R.string.txtPending));
                viewHolder.statusText.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.pending,null));
                viewHolder.deliveryStatusText.setText(context.getString(R.string.txtMax7Days));

            }


        }catch (Exception e){
            // Any exception is only printed, and the bind returns normally with whatever views
            // were already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views at creation so each bind reuses these references instead of
     * searching the view tree.
     */
    public final static class CartViewHolder extends RecyclerView.ViewHolder {
         public TextView statusText;
         public TextView deliveryStatusText;
         public ImageView prizeImage;
         public TextView prizeNameText;
         public TextView startTimeText;
         public TextView endTimeText;

        public CartViewHolder( View itemView) {
            super(itemView);

            View  view = itemView.findViewById(R.id.txtStatus);
            this.statusText = (TextView) view;
            view = itemView.findViewById(R.id.txtDelivaryStatus);
            this.deliveryStatusText = (TextView) view;
            view = itemView.findViewById(R.id.imgEventPrize);
            this.prizeImage = (ImageView) view;
            view = itemView.findViewById(R.id.txtPrizeName);
            this.prizeNameText = (TextView) view;
            view = itemView.findViewById(R.id.txtChallangesStartTime);
            this.startTimeText = (TextView) view;
            view = itemView.findViewById(R.id.txtChallangesEndTime);
            this.endTimeText = (TextView) view;
            TextView deliveredAtText = (TextView) itemView.findViewById(R.id.txtDelivaredAt);
        }
    }

    /**
     * The list is kept as given, so later edits to it reach the rows once the adapter is notified.
     */
    public CartAdapter( Context mContext,  List<CartInfo> cartList) {
        super();
        this.context = mContext;
        this.items = cartList;

    }

}
