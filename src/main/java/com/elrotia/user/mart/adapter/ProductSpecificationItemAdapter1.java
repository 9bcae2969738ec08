/*
 * Shows a product's specification groups as a sectioned list, with one header per Specifications
 * entry and one row per SpecificationSubItem in it. Section and row counts come straight from the
 * list passed in. Headers show the group name, a required marker and the choose message. Rows show
 * the option name, a price when it is above zero, and either a radio button (type 1) or a check
 * box (type 2). Taps update the sub-item's selected flag, and for check boxes also the group's
 * selected count, then call back into ItemDetailActivitynew.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public class ProductSpecificationItemAdapter1 extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Receives single-choice taps and total-amount refresh requests from the rows.
     */
    private ItemDetailActivitynew productSpecificationActivity;
    /**
     * Held by reference, so the selection flags and counts that rows write onto its elements are
     * seen directly by the caller.
     */
    private ArrayList<Specifications> specificationsArrayList;
    private ParseContent parseContent;

    public ProductSpecificationItemAdapter1(ItemDetailActivitynew productSpecificationActivity, ArrayList<Specifications> specificationsArrayList) {
        this.productSpecificationActivity = productSpecificationActivity;
        this.specificationsArrayList = specificationsArrayList;
        // Supplies the two-decimal number format used for prices.
        this.parseContent = ParseContent.getInstance();
        AppLog.Log("item_idx16---","1112");
    }

    @Override
    public int getSectionCount() {
        return specificationsArrayList.size();
    }

    @Override
    public int getItemCount(int section) {
        // An empty sub-item list gives a section with a header and no rows.
        return specificationsArrayList.get(section).getList().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
        SpecificationHeaderHolder headerHolder = (SpecificationHeaderHolder) holder;
        headerHolder.tvSpecificationName.setText(specificationsArrayList.get(section).getName());
        Specifications specificationHeader = specificationsArrayList.get(section);
        // Non-required groups use GONE, so the marker takes no space.
        headerHolder.tvRequired.setVisibility(specificationHeader.isRequired() ? View.VISIBLE : View.GONE);
        headerHolder.tvChooseUpTo.setText(specificationHeader.getChooseMessage());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {
        final SpecificationItemHolder itemHolder = (SpecificationItemHolder) holder;
        final Specifications specification = specificationsArrayList.get(section);
        final SpecificationSubItem specificationsSubItem = specification.getList().get(relativePosition);

        // Both branches set visibility because views are recycled, and a row that last showed a
        // price must hide it again when the price is zero or less.
        if (specificationsSubItem.getPrice() > 0.0) {
            String price = "$" + parseContent.decimalTwoDigitFormat.format(specificationsSubItem.getPrice());
            itemHolder.tvSpecificationItemPrice.setText(price);
            itemHolder.tvSpecificationItemPrice.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvSpecificationItemPrice.setVisibility(View.GONE);
        }

        itemHolder.tvSpecificationItemDescription.setText(specificationsSubItem.getName());

        // Type 1 shows only the radio button and type 2 only the check box; any other type matches
        // no case, so both controls keep whatever state a recycled row last had.
        switch (specificationsArrayList.get(section).getType()) {
            case 1:
                itemHolder.rbSingleSpecification.setVisibility(View.VISIBLE);
                itemHolder.rbMultipleSpecification.setVisibility(View.GONE);
                itemHolder.rbSingleSpecification.setChecked(specificationsSubItem.isIsDefaultSelected());
                itemHolder.rbSingleSpecification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks only this sub-item; onSingleItemClick gets the section, the
                        // position within the section and the adapter position to handle the rest
                        // of the group.
                        specificationsSubItem.setIsDefaultSelected(true);
                        productSpecificationActivity.onSingleItemClick(section, relativePosition, absolutePosition);
                    }
                });
                break;
            case 2:
                itemHolder.rbSingleSpecification.setVisibility(View.GONE);
                itemHolder.rbMultipleSpecification.setVisibility(View.VISIBLE);
                itemHolder.rbMultipleSpecification.setChecked(specificationsSubItem.isIsDefaultSelected());
                itemHolder.rbMultipleSpecification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Computes the option's new state from the group's limits, the count
                        // already selected and the option's current state.
                        boolean isDefaultSelected = isValidSelection(specification.getRange(), specification.getMaxRange(), specification.getSelectedCount(), specificationsSubItem.isIsDefaultSelected());
                        // The count changes only on a real transition, so a refused selection at
                        // the limit leaves it unchanged.
                        if (!specificationsSubItem.isIsDefaultSelected() && isDefaultSelected) {
                            specification.setSelectedCount(specification.getSelectedCount() + 1);
                        } else if (specificationsSubItem.isIsDefaultSelected() && !isDefaultSelected) {
                            specification.setSelectedCount(specification.getSelectedCount() - 1);
                        }
                        specificationsSubItem.setIsDefaultSelected(isDefaultSelected);
                        // Set explicitly because the computed state can differ from the toggle the
                        // click itself made, for example when a selection is refused.
                        itemHolder.rbMultipleSpecification.setChecked(isDefaultSelected);
                        // Runs after both the count and the flag are updated, so the activity's
                        // total reflects the new state.
                        productSpecificationActivity.modifyTotalItemAmount();
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // item view type
            case -1:
                return new SpecificationItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_specification_item_mart, parent, false));
            // header view type
            case -2:
                return new SpecificationHeaderHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_specification_header_mart, parent, false));
        }
        // Any view type other than -1 or -2 yields null.
        return null;
    }

    /**
     * A selected option comes out deselected in the first three branches and stays selected only
     * in the last. For an unselected option, range and maxRange both 0 mean no limit. With
     * maxRange 0 and selectedCount <= range, range is the cap. Otherwise, with range >= 0 and
     * selectedCount <= maxRange, maxRange is the cap, and if no branch applies it stays
     * unselected. Example: range 2, maxRange 0, count 1 gives 2 != 1, so true and the count
     * becomes 2. The next unselected option then gets 2 != 2, false, and stays unchecked.
     */
    private boolean isValidSelection(int range, int maxRange, int selectedCount, boolean isDefaultSelected) {
        return (range == 0 && maxRange == 0) ? !isDefaultSelected : selectedCount <= range && maxRange == 0 ? (range != selectedCount && !isDefaultSelected) : range >= 0 && selectedCount <= maxRange ? ((maxRange != selectedCount) && !isDefaultSelected) : isDefaultSelected;
    }

    /**
     * Each row has both a radio button and a check box, and binding chooses which one is visible.
     */
    protected class SpecificationItemHolder extends RecyclerView.ViewHolder {
        CustomFontRadioButton rbSingleSpecification;
        CustomFontCheckBox rbMultipleSpecification;
        MyFontTextView tvSpecificationItemDescription, tvSpecificationItemPrice;

        public SpecificationItemHolder(View itemView) {
            super(itemView);
            rbSingleSpecification = itemView.findViewById(R.id.rbSingleSpecification);
            rbMultipleSpecification = itemView.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = itemView.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = itemView.findViewById(R.id.tvSpecificationItemPrice);
        }
    }

    protected class SpecificationHeaderHolder extends RecyclerView.ViewHolder {
        MyAppTitleFontTextView tvSpecificationName;
        View divProductSpecification;
        MyFontTextView tvRequired, tvChooseUpTo;

        public SpecificationHeaderHolder(View itemView) {
            super(itemView);
            tvSpecificationName = itemView.findViewById(R.id.tvSpecificationName);
            tvRequired = itemView.findViewById(R.id.tvRequired);
            divProductSpecification = itemView.findViewById(R.id.divProductSpecification);
            tvChooseUpTo = itemView.findViewById(R.id.tvChooseUpTo);
        }
    }
}
