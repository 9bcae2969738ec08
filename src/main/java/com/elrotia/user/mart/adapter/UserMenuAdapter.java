/*
 * Draws a fixed six-row profile menu from two parallel arrays of string and drawable resources,
 * both indexed by row position. The row count comes from MENU_TITLES, so both arrays must stay the
 * same length and in the same order. A shorter MENU_ICONS would throw on bind.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ProfileActivityMart;

/**
 * Rows of the profile menu. The order matters: ProfileActivityMart acts on the tapped position
 * (0 referral, 1 settings, 2 my shake, 3 help, 4 wallet, 5 favourite stores).
 */
public class UserMenuAdapter extends RecyclerView.Adapter<UserMenuAdapter.UserMenuViewHolder> {

    /**
     * Index i here pairs with index i in MENU_ICONS. Inserting or reordering an entry shifts the
     * position of every later row.
     */
    private static final int[] MENU_TITLES = {R.string.text_referral, R.string.text_settings, R.string.text_my_shake,
            R.string.text_help, R.string.text_wallet, R.string.text_favourite_stores};
    private static final int[] MENU_ICONS = {R.drawable.ic_referral, R.drawable.ic_settings, R.drawable.ic_shake,
            R.drawable.ic_help, R.drawable.ic_wallet, R.drawable.ic_favourite_store};

    private ProfileActivityMart profileActivity;

    public UserMenuAdapter(ProfileActivityMart profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public UserMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_menu, parent, false);
        return new UserMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserMenuViewHolder holder, int position) {
        // Titles are resolved through the activity's resources, so the strings follow the current
        // locale.
        holder.tvMenuName.setText(profileActivity.getResources().getString(MENU_TITLES[position]));
        holder.ivMenuImage.setImageResource(MENU_ICONS[position]);
    }

    @Override
    public int getItemCount() {
        // This is six, the length of both arrays as written.
        return MENU_TITLES.length;
    }

    protected class UserMenuViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMenuImage;
        MyFontTextView tvMenuName;

        public UserMenuViewHolder(View itemView) {
            super(itemView);
            ivMenuImage = itemView.findViewById(R.id.ivMenuImage);
            tvMenuName = itemView.findViewById(R.id.tvMenuName);
        }
    }
}
