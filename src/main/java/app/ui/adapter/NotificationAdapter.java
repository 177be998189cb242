/*
 * Lists notifications with a title, description and date, reformatting the date from "yyyy-MM-dd
 * HH:mm:ss" to a day, short month and 12-hour time. The date is parsed before any text is set, so
 * an unparseable or null date throws. The catch prints it, and all three texts keep whatever the
 * recycled row showed before. The context and list from the constructor are read on each bind and
 * count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.NotificationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NotificationAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * Indexed by adapter position and sized by getItemCount, so it must be non-null.
    */
   public List<NotificationInfo> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item_layout,parent,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        try{
            // Locale.UK fixes English month names and AM/PM markers whatever the device language
            // is, for both parsing and output.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            // Parsing happens first so that a bad date aborts the bind before the title and
            // description change.
            Date startDate = simpleDateFormat.parse(items.get(position).getDate());

            viewHolder.titleText.setText(items.get(position).getTitle());
            viewHolder.descriptionText.setText(items.get(position).getDescription());
            // Unlike the other adapters, this pattern has no space before the AM/PM marker, so the
            // minutes and the marker run together.
            viewHolder.dateText.setText((new SimpleDateFormat("dd, MMM hh:mmaa",Locale.UK)).format(startDate));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three text views once when the row is created.
     */
    public final static class NotificationViewHolder extends RecyclerView.ViewHolder {
         public TextView titleText;
         public TextView descriptionText;
         public TextView dateText;

        public NotificationViewHolder( View itemView) {
            super(itemView);

            View  view = itemView.findViewById(R.id.txtTitle);
            this.titleText = (TextView) view;
            view = itemView.findViewById(R.id.txtDescription);
            this.descriptionText = (TextView) view;
            view = itemView.findViewById(R.id.txtDate);
            this.dateText = (TextView) view;
        }
    }

    /**
     * Stores the context and list as given.
     */
    public NotificationAdapter( Context mContext,  List<NotificationInfo> notificationList) {
        super();
        this.context = mContext;
        this.items = notificationList;
        // The progress dialog is built here but never kept or shown.
        new KProgressHUD(mContext).setAnimationSpeed(2).setLabel("Please Wait").setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
    }
}
