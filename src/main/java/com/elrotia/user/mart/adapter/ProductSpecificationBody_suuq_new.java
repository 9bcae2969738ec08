/*
 * Shows the options of one specification group as tappable chips and reports taps to the hosting
 * ItemDetailActivitynew_design. Each bind highlights one of two chips: the chip whose item id
 * equals the page's itemId, or the last tapped chip, which is only highlighted once a tap has
 * happened. A tap clears isDefaultSelected on every option in the list and records the tapped
 * position. It then calls modifyTotalItemAmountx with the option's item id, or
 * modifyTotalItemAmount when the option has no id. The option list is held by reference, so these
 * flag changes land in the caller's model objects.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ItemDetailActivitynew_design;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecificationBody_suuq_new extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    String zize = "";
    int limit;
    List<ProductItem> jsonArray_items;
    private Context context;
    private ArrayList<Deliveries> deliveryStoreList;
    private List<SpecificationSubItem> specificationSubItemList;
    /**
     * Starts as the same list object as specificationSubItemList and only the filter reassigns it;
     * binding and counting read specificationSubItemList instead.
     */
    private List<SpecificationSubItem> specificationSubItemList_filter;
    private ItemDetailActivitynew_design mcontext;
    /**
     * row_index is the last tapped position and starts at 0; hearder_position is read on every
     * bind, so it must be a valid index into specificationsArrayList.
     */
    private int hearder_position, width, index = 0, row_index;
    String itemId;
    private ArrayList<Boolean> isTruearray = new ArrayList<>();

    /**
     * Stays false until the first tap, so the default row_index of 0 does not highlight the first
     * chip when the list first appears.
     */
    private boolean flag = false;

    private ArrayList<Specifications> specificationsArrayList;

    /**
     * The lists are stored without copying, and itemId must be non-null because every bind calls
     * equals on it.
     */
    public ProductSpecificationBody_suuq_new(ArrayList<SpecificationSubItem> specificationSubItemList, ArrayList<Specifications> specificationsArrayList, int hearder_position, String itemId, ItemDetailActivitynew_design context) {
        this.limit = 90;

        this.width = 0;
        this.context = context;
        this.mcontext = context;
        this.itemId = itemId;
        this.specificationSubItemList = specificationSubItemList;
        this.specificationSubItemList_filter = specificationSubItemList;
        this.specificationsArrayList = specificationsArrayList;
        this.hearder_position = hearder_position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_item_mart_suuq, parent, false);
        return new StoreViewHolder(view);

    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        public CustomFontRadioButton rbSingleSpecification;
        public CustomFontCheckBox rbMultipleSpecification;
        TextView tvSpecificationItemDescription, tvSpecificationItemPrice;
        MyFontTextView tvItemQuantity, btnDecrease, btnIncrease;
        LinearLayout layout_productsspecification;

        public StoreViewHolder(View view) {
            super(view);
            rbSingleSpecification = (CustomFontRadioButton) view.findViewById(R.id.rbSingleSpecification);
            rbMultipleSpecification = (CustomFontCheckBox) view.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = (TextView) view.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = (TextView) view.findViewById(R.id.tvSpecificationItemPrice);
            btnIncrease = (MyFontTextView) view.findViewById(R.id.btnIncrease);
            tvItemQuantity = (MyFontTextView) view.findViewById(R.id.tvItemQuantity);
            layout_productsspecification = (LinearLayout) view.findViewById(R.id.layout_productsspecification);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        final ProductSpecificationBody_suuq_new.StoreViewHolder storeViewHolder = (ProductSpecificationBody_suuq_new.StoreViewHolder) holder;
        // Throws IndexOutOfBoundsException if hearder_position lies outside
        // specificationsArrayList.
        final Specifications specifications = specificationsArrayList.get(hearder_position);
        final SpecificationSubItem specificationSubItem = specificationSubItemList.get(position);
        storeViewHolder.tvSpecificationItemDescription.setText(specificationSubItem.getName());


        // itemId must not be null. This match is tested before row_index, so the current item's
        // option stays highlighted even after another option is tapped. The page already shows
        // that item, so binding it reloads nothing.
        if (itemId.equals(specificationSubItem.getItem_id())) {
            storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.round_green_strock_suuq);
            storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // Example with three options where option 2 matches itemId: before any tap, only
            // option 2 has the green border. After option 1 is tapped, flag is true and row_index
            // is 1, so option 1 gets a green border and green text. Binding also re-marks that
            // option as default selected, restoring the flag the tap loop cleared.
            if (row_index == position && flag) {
                specificationSubItem.setIsDefaultSelected(true);
                storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.round_green_strock_suuq);
                storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.color_app_green));
            } else {
                // Background and text colour are reset in every branch because view holders are
                // reused across positions.
                storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.round_gray_strock_suuq);
                storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.black));
            }
        }


        // The listener captures this bind's position; each tap requests notifyDataSetChanged,
        // which rebinds every row with fresh positions.
        storeViewHolder.tvSpecificationItemDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                // Clearing every flag first leaves at most one option in the group marked, since
                // only the tapped option, or the row_index option on rebind, is set again.
                for (int i = 0; i < specificationSubItemList.size(); i++)
                    if (specificationSubItemList.get(i).isIsDefaultSelected()) {
                        specificationSubItemList.get(i).setIsDefaultSelected(false);
                    }
                // A non-empty item id records the new position and requests a refresh before
                // calling the activity. RecyclerView rebinds on a later layout pass, so every flag
                // in this list is still false while modifyTotalItemAmountx runs. An empty id only
                // clears the flags.
                if (specificationSubItem.getItem_id() != null) {
                    if (!specificationSubItem.getItem_id().isEmpty()) {
                        row_index = position;
                        notifyDataSetChanged();
                        mcontext.modifyTotalItemAmountx(specificationSubItem.getItem_id());
                    }
                } else {
                    // An option without an item id is flagged before modifyTotalItemAmount runs,
                    // so at that moment it is the group's only flagged option.
                    if (!specificationSubItem.isIsDefaultSelected())
                        specificationSubItem.setIsDefaultSelected(true);
                    row_index = position;
                    mcontext.modifyTotalItemAmount();
                    notifyDataSetChanged();
                }

            }
        });


    }


    /**
     * Decides whether a quantity change is allowed. With min 0 and max 0, only an increment
     * passes. With min 2, max 0 and 1 selected, an increment passes, but with 2 selected it does
     * not. With min 1, max 3 and 2 selected, an increment passes, but with 3 selected it does not.
     * In these three cases a decrement returns false. In any other case, such as 4 selected with
     * max 3, only a decrement returns true.
     */
    private boolean isValidSelection(int min, int max, int selectedItems, boolean isDecrement) {
        Log.d("2222a", "s--range =" + min);
        Log.d("2222a", "s--maxRange =" + max);
        Log.d("2222a", "s--selectedCount  =" + selectedItems);
        Log.d("2222a", "s--isSelected  =" + isDecrement);
        if (min == 0 && max == 0)
            return !isDecrement;
        else if (selectedItems <= min && max == 0)
            return !(min == selectedItems || isDecrement);

        else if (min >= 0 && selectedItems <= max)
            return !(max == selectedItems || isDecrement);
        else return isDecrement;
    }

    @Override
    public int getItemCount() {
        // Counts the full list, so filtering never changes how many chips appear.
        return specificationSubItemList.size();
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public Filter getFilter() {
        // android.widget.Filter runs performFiltering on a worker thread and publishResults on the
        // main thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Only an empty query acts, pointing the filtered reference back at the full list;
                // a null charSequence throws here.
                if (charSequence.toString().isEmpty()) {
                    specificationSubItemList_filter = specificationSubItemList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = specificationSubItemList_filter;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Logs the filtered list as JSON, then rebinds the chips, which are still drawn
                // from the full list.
                AppLog.Log("564322" + "filter", new Gson().toJson(specificationSubItemList_filter));
                notifyDataSetChanged();
            }
        };
    }
}
