package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter for displaying order item details within a section of a RecyclerView.
 * Extends SectionedRecyclerViewAdapter to handle sections and items in the list, with customizable headers and footers.
 */
public class OrderDetailItemAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean isImageVisible;  // Flag to control the visibility of item images
    List<ItemtoAddCart> itemList;  // List of items in the current section
    private String currency;  // Currency to display next to the item's price

    /**
     * Constructor for the OrderDetailItemAdapter.
     *
     * @param context        The context of the activity/fragment.
     * @param itemList       The list of items in the current section.
     * @param currency       The currency symbol to display next to item prices.
     * @param isImageVisible Flag to determine if item images should be shown.
     */
    public OrderDetailItemAdapter(Context context, List<ItemtoAddCart> itemList, String currency, boolean isImageVisible) {
        this.context = context;
        this.itemList = itemList;
        this.isImageVisible = isImageVisible;
        this.currency = currency;
    }

    /**
     * Gets the number of sections in the RecyclerView.
     *
     * @return The size of the item list.
     */
    @Override
    public int getSectionCount() {
        // Each item in itemList is its own section, so the section count equals the item count.
        // Each section has one header row for the item and one body row for its specifications.
        return itemList.size();
    }

    /**
     * Binds data to the header view holder.
     *
     * @param holder   The RecyclerView.ViewHolder object that should be updated.
     * @param position The position of the item within the sections.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are the ones onCreateViewHolder builds for view type -2, so this cast
        // matches them.
        IteamChildHeader itemViewHolder = ((IteamChildHeader) holder);

        // Gets the item data for the current position
        ItemtoAddCart itemData = itemList.get(position);

        itemViewHolder.tvItemName.setText(itemData.getName());
        // The row number is one-based: position 0 shows "1".
        itemViewHolder.tvNo.setText((position + 1) + "");

        // Sets item price if available
        if (itemData.getPrice() > 0) {
            // Shows the line total, unit price times quantity. For example, price 2.5 and quantity
            // 3 give 7.5, which is formatted and then prefixed with the currency. When the price
            // is not above zero, the price text is cleared.
            itemViewHolder.tvItemsPrice.setText(currency + ParseContent.getInstance().decimalTwoDigitFormat.format(itemData.getPrice() * itemData.getQuantity()));
        } else {
            itemViewHolder.tvItemsPrice.setText("");
        }

        // Sets item image if available and visible
        if(!itemData.getImageUrl().isEmpty() && isImageVisible && PreferenceHelper.getInstance(context).getIsLoadProductImage()) {
            // The same drawable serves as both the placeholder while loading and the fallback for
            // a null model.
            Glide.with(context).load(itemData.getImageUrl()).dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                    .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                    .into(itemViewHolder.ivItems);

            itemViewHolder.ivItems.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the view's space, and it resets a recycled row that showed an
            // image before.
            itemViewHolder.ivItems.setVisibility(View.GONE);
        }

        // Sets item quantity; both branches show the same value
        if (itemData.getPrice() > 0) {
            itemViewHolder.tvItemCounts.setText(String.valueOf(itemData.getQuantity()));

        } else {
            itemViewHolder.tvItemCounts.setText(String.valueOf(String.valueOf(itemData.getQuantity())));
        }

        // The divider is hidden for every item
        if (position == 0) {
            itemViewHolder.ivListDivider.setVisibility(View.GONE);
        } else {
            itemViewHolder.ivListDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Binds data to the footer view holder, which includes the item's specifications and notes.
     *
     * @param holder   The RecyclerView.ViewHolder object that should be updated.
     * @param section  The current section.
     * @param relativePosition The position of the item within the section.
     * @param absolutePosition The absolute position of the item in the RecyclerView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // Body holders are the ones created for view type -1.
        IteamFooter iteamFootertHolder = ((IteamFooter) holder);

        // A new layout manager is made on every bind because a LayoutManager can belong to only
        // one RecyclerView at a time. This replaces the one set in the holder's constructor.
        LinearLayoutManager subLinearLayoutManager = new LinearLayoutManager(context);

        // Initializes the adapter for item specifications
        OrderDetailSpecificationAdapter orderItemSpecificationAdapter = new OrderDetailSpecificationAdapter(context, itemList.get(section).getSpecifications(), currency);

        // The specification list shown is the one for the item whose index equals the section.
        iteamFootertHolder.root_recycler.setLayoutManager(subLinearLayoutManager);
        iteamFootertHolder.root_recycler.setAdapter(orderItemSpecificationAdapter);

        String note = ""; // Placeholder for item notes

        // With an empty note, both the note text and its heading are hidden so no bare heading
        // shows.
        if (TextUtils.isEmpty(note)) {
            iteamFootertHolder.tvItemNote.setVisibility(View.GONE);
            iteamFootertHolder.tvItemNoteHeading.setVisibility(View.GONE);

        } else {
            iteamFootertHolder.tvItemNote.setVisibility(View.VISIBLE);
            iteamFootertHolder.tvItemNoteHeading.setVisibility(View.VISIBLE);

            iteamFootertHolder.tvItemNote.setText(note);
        }

    }

    /**
     * Creates ViewHolder instances based on the view type.
     *
     * @param parent   The parent ViewGroup.
     * @param viewType The type of view to create (-1 footer, -2 header).
     * @return A ViewHolder instance for the specified view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type -1 is the body row and -2 the header row. Any other type returns null.
        switch (viewType) {

            case -1:
                return new IteamFooter(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_items, parent, false));
            case -2:
                return new IteamChildHeader(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_oreder_detail_section_mart, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount(int section) {
        // Every section has exactly one body row, which holds the whole specification list.
        return 1;
    }

    protected class IteamChildHeader extends RecyclerView.ViewHolder {

        MyFontTextView tvItemCounts, tvNo;
        CircleImageView ivItems;
        MyAppTitleFontTextView tvItemName, tvItemsPrice;
        View ivListDivider;

        public IteamChildHeader(View itemView) {
            super(itemView);

            ivItems = (CircleImageView) itemView.findViewById(R.id.ivItems);
            tvItemName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvItemName);
            tvItemCounts = (MyFontTextView) itemView.findViewById(R.id.tvItemCounts);
            tvItemsPrice = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvItemsPrice);
            ivListDivider = itemView.findViewById(R.id.ivListDivider);
            tvNo = (MyFontTextView) itemView.findViewById(R.id.tvNo);
        }
    }

    protected class IteamFooter extends RecyclerView.ViewHolder {

        RecyclerView root_recycler;
        MyAppTitleFontTextView tvItemNoteHeading;
        MyFontTextView tvItemNote;


        public IteamFooter(View itemView) {
            super(itemView);

            root_recycler = (RecyclerView) itemView.findViewById(R.id.root_recycler);
            // Each holder gets its own layout manager, since one instance cannot be shared between
            // rows.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context);
            root_recycler.setLayoutManager(layoutManager);
            tvItemNote = (MyFontTextView) itemView.findViewById(R.id.tvItemNote);
            tvItemNoteHeading = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvItemNoteHeading);
        }
    }


}
