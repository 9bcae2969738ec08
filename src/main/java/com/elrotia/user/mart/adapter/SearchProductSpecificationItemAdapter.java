/*
 * Lists a product's specification groups as sections, each group's options as rows: type 1 groups
 * get radio buttons (one choice), type 2 groups get checkboxes (several). A click flips the
 * option's isIsDefaultSelected flag on the model and adjusts the group's selectedCount through
 * isValidSelection. It then asks SearchStoreProductActivity to recompute the total. Header holders
 * are cached per section in headerHolders, so item binds and clicks can set a header to the "done"
 * text or to the red choose message. Each item bind rebuilds isTruearray and isTypeOne. isvalid
 * compares their sizes, so it needs at least one item bind first; on failure it sets isCheck and
 * rebinds everything so unmet type 1 headers turn red.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.SearchStoreProductActivity;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchProductSpecificationItemAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ParseContent parseContent;
    private ArrayList<Specifications> specificationsArrayList;
    /**
     * One true entry per selected option in a type 1 group, over all groups; rebuilt on every item
     * bind.
     */
    private ArrayList<Boolean> isTruearray = new ArrayList<>();
    /**
     * One entry per type 1 group; isvalid compares its size with isTruearray's.
     */
    private ArrayList<Boolean> isTypeOne = new ArrayList<>();
    private boolean valid = false;
    /**
     * Result of the most recent isvalid call.
     */
    private boolean out_check_valid = false;
    public int selectedPosition = -1;
    private CustomFontRadioButton selected = null;
    /**
     * Holds whichever header was bound most recently. Item rows and their click handlers write
     * their section's status into the header held for that section in headerHolders.
     */
    SearchProductSpecificationItemAdapter.SpecificationHeaderHolder specificationHeaderHolder;
    /**
     * Maps a section index to the header holder currently bound for it; a section whose header has
     * not been bound has no entry.
     */
    private final HashMap<Integer, SearchProductSpecificationItemAdapter.SpecificationHeaderHolder> headerHolders = new HashMap<>();
    private SearchStoreProductActivity mcontext;
    /**
     * Set by a failed isvalid; from then on item binds also paint headers of unselected type 1
     * groups red. Nothing in this class clears it.
     */
    boolean isCheck = false;

    public SearchProductSpecificationItemAdapter(SearchStoreProductActivity context, ArrayList<Specifications> specificationsArrayList) {

        this.context = context;
        this.mcontext = context;
        this.specificationsArrayList = specificationsArrayList;
        parseContent = ParseContent.getInstance();
        Log.d("ss23", new Gson().toJson(specificationsArrayList));
    }

    @Override
    public int getSectionCount() {
        // One section per specification group.
        return specificationsArrayList.size();
    }

    @Override
    public int getItemCount(int section) {
        // One row per option in the group.
        return specificationsArrayList.get(section).getList().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
        specificationHeaderHolder = (SearchProductSpecificationItemAdapter.SpecificationHeaderHolder) holder;
        // A recycled holder may still be mapped under its old section. Dropping that mapping first
        // keeps each holder under at most one section, so updates for the old section don't land
        // on a header now showing another group.
        headerHolders.values().remove(specificationHeaderHolder);
        headerHolders.put(section, specificationHeaderHolder);
        final SearchProductSpecificationItemAdapter.SpecificationHeaderHolder specificationHeaderHolder1 = specificationHeaderHolder;
        specificationHeaderHolder1.tvSpecificationName.setText(specificationsArrayList.get(section).getName());
        Specifications specifications = specificationsArrayList.get(section);
        specificationHeaderHolder1.tvRequired.setVisibility(specifications.isRequired() ? View.VISIBLE : View.GONE);
        // Checkbox groups (type 2) and groups with an empty message hide the choose line.
        if (specifications.getChooseMessage().isEmpty() || specifications.getType() == 2)
            specificationHeaderHolder1.tvChooseUpTo.setVisibility(View.GONE);
        else {
            specificationHeaderHolder1.tvChooseUpTo.setVisibility(View.VISIBLE);
            specificationHeaderHolder1.tvChooseUpTo.setText(specifications.getChooseMessage());
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, int relativePosition, int absolutePosition) {
        final SearchProductSpecificationItemAdapter.SpecificationItemHolder specificationItemHolder = (SearchProductSpecificationItemAdapter.SpecificationItemHolder) holder;
        // Null when this section's header has not been bound yet, so every header write below is
        // guarded.
        final SearchProductSpecificationItemAdapter.SpecificationHeaderHolder specificationHeaderHolder = headerHolders.get(section);
        final Specifications specifications1 = specificationsArrayList.get(section);
        Log.d("444444--", new Gson().toJson(specifications1) + 2);
        final SpecificationSubItem specificationSubItem = specifications1.getList().get(relativePosition);

        // Zero or negative prices hide the label; otherwise it reads "(+$" plus Utils.Grabround of
        // the price plus ")".
        if (specificationSubItem.getPrice() > 0) {
            specificationItemHolder.tvSpecificationItemPrice.setText("(+$" + Utils.Grabround(specificationSubItem.getPrice()) + ")");
            specificationItemHolder.tvSpecificationItemPrice.setVisibility(View.VISIBLE);
        } else {
            specificationItemHolder.tvSpecificationItemPrice.setVisibility(View.GONE);
        }
        specificationItemHolder.tvSpecificationItemDescription.setText(specificationSubItem.getName());
        // Every bind resets the option's quantity to 1.
        specificationSubItem.setQty(1);

        // Both lists are rebuilt over all groups on every item bind, so isvalid sees the current
        // model. Example: group A (type 1, one option selected), group B (type 1, none selected),
        // group C (type 2, one selected) gives isTruearray size 1 and isTypeOne size 2.
        if ( isTypeOne != null){
            isTypeOne.clear();
        }
        if ( isTruearray != null){
            isTruearray.clear();
        }
        for (int init = 0; init < specificationsArrayList.size(); init++) {
            
            for (int subinit = 0; subinit < specificationsArrayList.get(init).getList().size(); subinit++) {

                if (specificationsArrayList.get(init).getList().get(subinit).isIsDefaultSelected() && specificationsArrayList.get(init).getType() == 1) {
                    isTruearray.add(true);
                }
            }
            if (specificationsArrayList.get(init).getType() == 1) {
                isTypeOne.add(true);
            }
        }

        if (specificationsArrayList.get(section).getType() == 1) {

            // A selected option in a type 1 group marks its header done, with label and green
            // colours.
            if (specificationsArrayList.get(section).getType() == 1 && specificationSubItem.isIsDefaultSelected() && specificationHeaderHolder != null) {

                specificationHeaderHolder.tvChooseUpTo.setText(context.getResources().getString(R.string.text_done));
                if (specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                    specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                    specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));
                }
            }
            specificationSubItem.getUniqueId();
            // Only after a failed isvalid. An unselected row turns the header red with the choose
            // message, unless an earlier row already set the done text. A selected row sets done.
            if (isCheck && specificationHeaderHolder != null) {
                if (specificationsArrayList.get(section).getType() == 1 && !specificationSubItem.isIsDefaultSelected()) {

                    if (!specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                        specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                        specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                        specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                        specificationHeaderHolder.tvRequired.requestFocus();

                    }

                } else {

                    specificationHeaderHolder.tvChooseUpTo.setText(context.getResources().getString(R.string.text_done));
                    if (specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                        specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                        specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));
                    } else {
                    specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                    specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                    specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                    }
                   

                }
            }
            // The checked state is always reset from the model because holders are reused between
            // rows.
            specificationItemHolder.rbSingleSpecification.setVisibility(View.VISIBLE);
            specificationItemHolder.rbMultipleSpecification.setVisibility(View.GONE);
            specificationItemHolder.rbSingleSpecification.setChecked(specificationSubItem.isIsDefaultSelected());
            specificationItemHolder.rbSingleSpecification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every selected option in the group and zeroes selectedCount, so the
                    // clicked option is judged as the only candidate. Clicking the option that was
                    // already selected therefore selects it again instead of toggling it off.
                    for (int index = 0; index < specificationsArrayList.get(section).getList().size(); index++) {
                        if (specificationsArrayList.get(section).getList().get(index).isIsDefaultSelected()) {
                            Log.d("2222aa","------------");
                            specificationsArrayList.get(section).setSelectedCount(0);
                            specificationsArrayList.get(section).getList().get(index).setIsDefaultSelected(false);
                        }
                    }
                    // With the group cleared, selectedCount is 0 and the option is unselected.
                    // Example: range 1, maxRange 0 takes the second branch and gives !(1 == 0 ||
                    // false) = true, so the option is selected and the count becomes 1.
                    boolean isValid = isValidSelection(specifications1.getRange(), specifications1.getMaxRange(), specifications1.getSelectedCount(), specificationSubItem.isIsDefaultSelected());
                    if (!specificationSubItem.isIsDefaultSelected() && isValid) {
                        Log.d("2222aa","22" + isValid);
                        specifications1.setSelectedCount(specifications1.getSelectedCount() + 1);

                    } else if (specificationSubItem.isIsDefaultSelected() && !isValid) {
                        Log.d("2222aaa","22---" + isValid);
                        specifications1.setSelectedCount(specifications1.getSelectedCount() - 1);

                    }
                    // Model and radio both take the computed state.
                    specificationSubItem.setIsDefaultSelected(isValid);
                    specificationItemHolder.rbSingleSpecification.setChecked(isValid);
                    if (selected != null) {
                        specificationItemHolder.rbSingleSpecification.setChecked(true);
                        selected = specificationItemHolder.rbSingleSpecification;
                    }

                    // For an unselected option, the quantity is reset to 1 and the price label is
                    // rewritten.
                    if (!specificationSubItem.isIsDefaultSelected()) {
                        specificationSubItem.setQty(1);
                        specificationItemHolder.tvSpecificationItemPrice.setText("(+$" + Utils.Grabround(specificationSubItem.getPrice()) + ")");

                    }

                    // Looked up at click time, not captured at bind time, because the section's
                    // header holder may have changed since this row was bound.
                    SearchProductSpecificationItemAdapter.SpecificationHeaderHolder specificationHeaderHolder = headerHolders.get(section);
                    if (specificationHeaderHolder != null && !isValid) {

                        specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                        specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                        specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                        specificationHeaderHolder.tvRequired.requestFocus();

                    } else if (specificationHeaderHolder != null) {
                        specificationHeaderHolder.tvChooseUpTo.setText("Done");
                        specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                        specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));

                    }
                    // The activity recomputes the total from the updated flags. The full rebind
                    // then unchecks the other radios in this group and refreshes the headers.
                    mcontext.modifyTotalItemAmount();
                    notifyDataSetChanged();

                }
            });
        }
        // A second if, not an else: a group of type 1 or 2 matches exactly one of the two
        // branches.
        if (specificationsArrayList.get(section).getType() == 2) {
            // The text is set even for zero prices, but the visibility chosen above still hides
            // the label then.
            specificationItemHolder.tvSpecificationItemPrice.setText("(+$" + Utils.Grabround(specificationSubItem.getPrice()) + ")");
            if (specificationHeaderHolder != null) specificationHeaderHolder.tvChooseUpTo.setVisibility(View.GONE);
            specificationItemHolder.rbSingleSpecification.setVisibility(View.GONE);
            specificationItemHolder.rbMultipleSpecification.setVisibility(View.VISIBLE);
            specificationItemHolder.rbMultipleSpecification.setChecked(specificationSubItem.isIsDefaultSelected());
            specificationItemHolder.rbMultipleSpecification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("2222a","22");
                    // Range 0 means only maxRange limits checkboxes. Example: maxRange 3 with 3
                    // already chosen gives !(3 == 3 || false) = false, so a fourth stays
                    // unchecked. A checked box always unchecks in this branch, and the count drops
                    // by one.
                    boolean isValid = isValidSelection(0, specifications1.getMaxRange(), specifications1.getSelectedCount(), specificationSubItem.isIsDefaultSelected());
                    if (!specificationSubItem.isIsDefaultSelected() && isValid) {
                        specifications1.setSelectedCount(specifications1.getSelectedCount() + 1);
                    } else if (specificationSubItem.isIsDefaultSelected() && !isValid) {
                        specifications1.setSelectedCount(specifications1.getSelectedCount() - 1);
                    }
                    specificationSubItem.setIsDefaultSelected(isValid);
                    // Only this checkbox changes, so no rebind is needed; the activity still
                    // recomputes the total.
                    specificationItemHolder.rbMultipleSpecification.setChecked(isValid);
                    mcontext.modifyTotalItemAmount();
                }
            });
        }

    }
    public boolean isvalid() {
        // Compares totals only: the selected count over all type 1 groups against the number of
        // such groups. A type 1 click clears its group first, so after a click a group holds at
        // most one selection.
        if (isTruearray.size() == isTypeOne.size()) {
            out_check_valid = true;
            Log.d("2222a","2j" + isTruearray.size());
            Log.d("2222a","dj" + isTypeOne.size());
        } else {
            out_check_valid = false;
            isCheck = true;
            // Shows a centred long toast from the app's custom layout, inflated through the
            // activity.
            LayoutInflater innerInflater = mcontext.getLayoutInflater();
            View layout = innerInflater.inflate(R.layout.custom_toast, (ViewGroup) mcontext.findViewById(R.id.custom_toast_layout));
            TextView tv = (TextView) layout.findViewById(R.id.txtvw);
            tv.setText("Please select one of them");
            Toast toast = new Toast(mcontext);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();

            // Rebinding now that isCheck is set lets the item binds repaint unmet headers red.
            notifyDataSetChanged();
            Log.d("2222a","2j" + isTruearray.size());
            Log.d("2222a","dj" + isTypeOne.size());
        }
        // With no type 1 groups there is nothing to choose, so the check always passes.
        if (isTypeOne.size() == 0) {
            out_check_valid = true;
        }
        return out_check_valid;

    }

    /**
     * Returns the new selected state for a clicked option. Range 0 and maxRange 0 is a plain
     * toggle. With maxRange 0, an unselected option is selected unless selectedCount already
     * equals range (range 2, count 2 gives false), and a selected one is unselected. Otherwise
     * maxRange is the cap in the same way. A count above the applicable limit keeps the current
     * state.
     */
    private boolean isValidSelection(int range, int maxRange, int selectedCount, boolean isDefaultSelected) {
        Log.d("2222a", "s--range ="+range);
        Log.d("2222a","s--maxRange ="+ maxRange);
        Log.d("2222a","s--selectedCount  ="+selectedCount);
        Log.d("2222a","s--isSelected  ="+isDefaultSelected);
        if (range == 0 && maxRange == 0) {
            return !isDefaultSelected;
        } else if (selectedCount <= range && maxRange == 0) {
            return !(range == selectedCount || isDefaultSelected);
        } else if (range >= 0 && selectedCount <= maxRange) {
            return !(maxRange == selectedCount || isDefaultSelected);
        } else {
            return isDefaultSelected;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -2: // section header
                return new SearchProductSpecificationItemAdapter.SpecificationHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_header_mart, parent, false));
            case -1: // section item
                return new SearchProductSpecificationItemAdapter.SpecificationItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_item_mart, parent, false));

        }
        return null;
    }

    protected class SpecificationHeaderHolder extends RecyclerView.ViewHolder {

        TextView tvSpecificationName, tvRequired, tvChooseUpTo;
        View divProductSpecification;

        public SpecificationHeaderHolder(View itemView) {
            super(itemView);

            tvSpecificationName = (TextView) itemView.findViewById(R.id.tvSpecificationName);
            tvRequired = (TextView) itemView.findViewById(R.id.tvRequired);
            divProductSpecification = itemView.findViewById(R.id.divProductSpecification);
            tvChooseUpTo = (TextView) itemView.findViewById(R.id.tvChooseUpTo);


        }
    }


    /**
     * The radio serves type 1 groups and the checkbox serves type 2. Only one of them is visible
     * per bind.
     */
    protected class SpecificationItemHolder extends RecyclerView.ViewHolder {

        public CustomFontRadioButton rbSingleSpecification;
        public CustomFontCheckBox rbMultipleSpecification;
        TextView tvSpecificationItemDescription;
        TextView tvSpecificationItemPrice;
        MyFontTextView tvItemQuantity, btnDecrease, btnIncrease;
        LinearLayout itemSpecificationItem;


        public SpecificationItemHolder(View itemView) {
            super(itemView);
            rbSingleSpecification = (CustomFontRadioButton) itemView.findViewById(R.id.rbSingleSpecification);
            itemSpecificationItem = (LinearLayout) itemView.findViewById(R.id.itemSpecificationItem);
            rbMultipleSpecification = (CustomFontCheckBox) itemView.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = (TextView) itemView.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = (TextView) itemView.findViewById(R.id.tvSpecificationItemPrice);

            btnIncrease = (MyFontTextView) itemView.findViewById(R.id.btnIncrease);
            tvItemQuantity = (MyFontTextView) itemView.findViewById(R.id.tvItemQuantity);
        }
    }
}
