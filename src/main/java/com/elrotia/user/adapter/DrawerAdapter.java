/*
 * Builds the rows of the navigation drawer: position 0 is a header showing the stored user's name,
 * customer type and profile picture, and every later position is a menu entry whose title and icon
 * come from a pair of resource arrays. The constructor picks one of three array pairs from
 * preference flags, and getItemCount, getItemViewType and onBindViewHolder all rely on the same
 * layout of one header followed by the array entries. onCreateViewHolder inflates a different
 * layout for each of the two view types and wraps it in the matching holder.
 */
package com.elrotia.user.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomCircularProgressView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two constants are the only values getItemViewType returns, and onCreateViewHolder
     * switches on them to choose the layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private MainDrawerActivity activity;
    private PreferenceHelper preferenceHelper;
    /**
     * Both arrays are read at the same index for a row, so the icon array must list its entries in
     * the same order as the title array.
     */
    private TypedArray drawerItemTitle;
    private TypedArray drawerItemIcon;

    public DrawerAdapter(MainDrawerActivity activity) {
        AppLog.Log("activity.preferenceHelpe",activity.preferenceHelper.getis_quality_user()+"");
        // The emergency flag is tested first, so a user who is both an emergency and a quality
        // user gets the emergency menu.
        if (activity.preferenceHelper.getis_emergency()) {
            drawerItemTitle = activity.getResources().obtainTypedArray(R.array.drawer_menu_item_emergency);
            drawerItemIcon = activity.getResources().obtainTypedArray(R.array.drawer_menu_icons_emergency);
        }
        else
        if (activity.preferenceHelper.getis_quality_user()) {
            drawerItemTitle = activity.getResources().obtainTypedArray(R.array.drawer_menu_item_control);
            drawerItemIcon = activity.getResources().obtainTypedArray(R.array.drawer_menu_icons_control);
        } else {
            drawerItemTitle = activity.getResources().obtainTypedArray(R.array.drawer_menu_item);
            drawerItemIcon = activity.getResources().obtainTypedArray(R.array.drawer_menu_icons);
        }
        this.activity = activity;
        preferenceHelper = PreferenceHelper.getInstance(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // vh stays null only for a view type other than the two constants, which getItemViewType
        // never produces.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
            vh = new DrawerAdapter.ViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_drawer_header, parent, false);
            vh = new DrawerAdapter.ViewHolderHeader(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;

            // Menu entries start after the header, so array index is position - 1; for example
            // position 1 shows title and icon 0.
            if (position > 0) {
                itemHolder.tvDrawerItemTitle.setText(drawerItemTitle.getString(position - 1));
                itemHolder.ivDrawerItemIcon.setImageDrawable(drawerItemIcon.getDrawable(position - 1));
            }
        } else {
            // Any holder that is not an item holder is the header, which only position 0 receives.
            ViewHolderHeader itemHeader = (ViewHolderHeader) holder;
            itemHeader.tvFirstName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            itemHeader.tvCustomerType.setText(preferenceHelper.getCustomerType());
            // The stored customer type is compared with the localized label text; a value matching
            // neither the gold nor the silver label leaves the background filter and card tint
            // unchanged.
            if (preferenceHelper.getCustomerType().equals(activity.getResources().getString(R.string.text_gold))) {
                itemHeader.ivDrawerBg.setColorFilter(ContextCompat.getColor(activity, R.color.color_gold));
                // The card background is wrapped with DrawableCompat so setTint also applies on
                // older platform versions, and the wrapped drawable is set back on the card.
                Drawable wrapDrawable = DrawableCompat.wrap(itemHeader.cvCustomerType.getBackground());
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(activity, R.color.gold_customer_color));
                itemHeader.cvCustomerType.setBackground(wrapDrawable);

            } else if (preferenceHelper.getCustomerType().equals(activity.getResources().getString(R.string.text_silver))) {
                itemHeader.ivDrawerBg.setColorFilter(ContextCompat.getColor(activity, R.color.color_silver));
                Drawable wrapDrawable = DrawableCompat.wrap(itemHeader.cvCustomerType.getBackground());
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(activity, R.color.silver_customer_color));
                itemHeader.cvCustomerType.setBackground(wrapDrawable);
            }
            try {
                // The profile picture is requested at 200 by 200 pixels; any exception thrown
                // while starting the load is printed so the rest of the header still binds.
                Glide.with(activity).load(preferenceHelper.getProfilePic()).override(200, 200)
                        .into(itemHeader.ivProfileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public int getItemCount() {
        // One extra row for the header; for example 8 titles give 9 rows.
        return drawerItemTitle.length() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Holds the views of one menu entry row, found once when the row is inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvDrawerItemTitle;
        ImageView ivDrawerItemIcon;
        View viewDivDrawer;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDrawerItemTitle = itemView.findViewById(R.id.tvDrawerItemTitle);
            ivDrawerItemIcon = itemView.findViewById(R.id.ivDrawerItemIcon);
            viewDivDrawer = itemView.findViewById(R.id.viewDivDrawer);
        }
    }


    /**
     * Holds the header views; binding sets the name, customer type, colours and profile image on
     * them.
     */
    protected class ViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView ivProfileImage;
        MyFontTextView tvFirstName;
        ImageView ivDrawerBg;
        FrameLayout flHeader;
        CardView cvCustomerType;
        MyFontTextView tvCustomerType;
        CustomCircularProgressView ivProgressBarDrawer;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ivProfileImage = itemView.findViewById(R.id.ivDrawerProfileImage);
            tvFirstName = itemView.findViewById(R.id.tvDrawerFirstName);
            ivDrawerBg = itemView.findViewById(R.id.ivDrawerBg);
            flHeader = itemView.findViewById(R.id.flHeader);
            cvCustomerType = itemView.findViewById(R.id.cvCustomerType);
            tvCustomerType = itemView.findViewById(R.id.tvCustomerType);
        }
    }

    public static void setLoadingimage(Toolbar view, String url) {

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
