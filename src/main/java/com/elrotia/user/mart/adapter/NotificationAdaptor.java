/*
 * Lists notifications with a title, message and image, and opens NotificationViewActivity with the
 * notification's details when a row is tapped. The owning NotificationListActivity serves as both
 * the Glide request owner and the context for the Intent. The last row hides its divider so that
 * no line is drawn after the final item.
 */
package com.elrotia.user.mart.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.mart.NotificationListActivity;
import com.elrotia.user.mart.NotificationViewActivity;
import com.elrotia.user.mart.models.datamodels.Notificatons;

import java.util.ArrayList;

public class NotificationAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Notificatons> notificationlist;
    public static final String TAG = "NotificationAdaptor";

    private NotificationListActivity notificationListActivity;

    public NotificationAdaptor(NotificationListActivity context, ArrayList<Notificatons> notificationlist) {
        this.notificationListActivity = context;
        this.notificationlist = notificationlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolderHistory(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHistory) {
            ViewHolderHistory viewHolderHistory = (ViewHolderHistory) holder;
            // notice is effectively final, so the click listener created below can capture it.
            // Each bind installs a new listener tied to the current item, replacing the one left
            // on a reused holder.
            Notificatons notice = notificationlist.get(position);


            viewHolderHistory.tvTitle.setText(notice.getTitle());


            viewHolderHistory.tvBody.setText(notice.getMessage());


            // The load is tied to the activity's lifecycle through Glide.with. notfound_cat is
            // shown while loading and also as the fallback when the image URL is null.
            Glide.with(notificationListActivity)
                    .load(notice.getImage_url())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(notificationListActivity.getResources(), R.drawable.notfound_cat, null))
                    .fallback(ResourcesCompat.getDrawable(notificationListActivity.getResources(), R.drawable.notfound_cat, null))
                    .into(viewHolderHistory.ivIcon);



            viewHolderHistory.llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(notificationListActivity, NotificationViewActivity.class);



                    // Five fields go to the detail screen under these keys: title, message,
                    // product id, image URL and notification type.
                    intent.putExtra("title",notice.getTitle());
                    intent.putExtra("message",notice.getMessage());
                    intent.putExtra("product_id",notice.getProduct_id());
                    intent.putExtra("image_url",notice.getImage_url());
                    intent.putExtra("notification_type",notice.getNotification_type());

                    view.getContext().startActivity(intent);
                }
            });

            // Only the last position hides its divider. With 3 items, position 2 hides it and
            // positions 0 and 1 show it. The divider is set only when a row is bound, so the
            // previous last row shows its divider again only after it is rebound.
            if (notificationlist.size() - 1 == position) {
                viewHolderHistory.vwDivider.setVisibility(View.GONE);
            } else {
                viewHolderHistory.vwDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notificationlist.size();
    }

    private class ViewHolderHistory extends RecyclerView.ViewHolder {
        LinearLayout llNotification;
        TextView tvTitle, tvBody, tvDate;
        ImageView ivIcon;
        View vwDivider;

        public ViewHolderHistory(View itemView) {
            super(itemView);

            llNotification = itemView.findViewById(R.id.llNotification);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBody = itemView.findViewById(R.id.tvBody);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            vwDivider = itemView.findViewById(R.id.vwDivider);
        }
    }
}
