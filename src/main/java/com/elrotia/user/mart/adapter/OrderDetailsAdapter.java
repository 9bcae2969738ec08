/*
 * Lists an order's stores as sections, each made of a pinned header row and exactly one body row.
 * The body row shows the store's name and hosts a nested RecyclerView whose OrderDetailItemAdapter
 * lists that store's items with the shared currency and image flag. View type -2 marks the header
 * and -1 the body, and isPinnedViewType lets PinnedHeaderItemDecoration pin only the header type.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;

import java.util.List;

public class OrderDetailsAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>  implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private Context context;
    private String currency;
    private boolean isImageVisible;

    /**
     * One section per entry; each entry's name and item list feed the body row of that section.
     */
    private List<Stores> orderDetailsItemList;
    private int sections;

    public OrderDetailsAdapter(Context context, List<Stores> orderDetailsItemList,String currency, boolean isImageVisible) {
        this.orderDetailsItemList= orderDetailsItemList;
        this.context=context;
        this.currency = currency;
        this.isImageVisible = isImageVisible;

    }

    /**
     * Only the -2 header type is pinned; body rows of type -1 scroll normally.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        // -2 is the header view type
        boolean isHeaderView = viewType == -2;

        return isHeaderView;
    }

    @Override
    public int getSectionCount() {
        return orderDetailsItemList.size();
    }

    /**
     * The header row carries no data of its own, so binding only records the section index.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        IteamHeader itemViewHolder = ((IteamHeader) holder);

        sections = section;

    }

    /**
     * A fresh OrderDetailItemAdapter is built on each bind, so a recycled row shows the items of
     * the section it is now bound to rather than those of its previous one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {

        IteamFooterSpecification itemViewHolder = ((IteamFooterSpecification) holder);

        itemViewHolder.tvSection.setText(orderDetailsItemList.get(section).getName());

        OrderDetailItemAdapter orderDetailItemAdapter=new OrderDetailItemAdapter(context,orderDetailsItemList.get(section).getItems(),currency,isImageVisible);
        itemViewHolder.recyclerView.setAdapter(orderDetailItemAdapter);
    }

    /**
     * The view type numbers match those checked in isPinnedViewType: -1 inflates the body with the
     * nested list, -2 the header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case -1:
                return new IteamFooterSpecification(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_recyclerview_mart, parent, false));

            case -2:
                return new IteamHeader(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_store_product_header_cart, parent, false));
        }

        return null;
    }

    /**
     * Fixed at one, so each section is a header plus a single body row that holds the whole nested
     * list.
     */
    @Override
    public int getItemCount(int section) {
        return 1;
    }

    protected class IteamFooterSpecification extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        MyAppTitleFontTextView tvSection;
        public IteamFooterSpecification(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            // The layout manager is attached once per holder here, so binding only has to swap the
            // adapter.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context);

            tvSection = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvStoreProductName);

            recyclerView.setLayoutManager(layoutManager);
        }
    }

    protected class IteamHeader extends RecyclerView.ViewHolder {

        public IteamHeader(View itemView) {
            super(itemView);

        }
    }
}
