/*
 * Lists an item's specification groups as sections: each section has a header row with the group
 * name, a required marker and a choose message, then one row per sub-item. A sub-item row shows a
 * radio button for type 1 groups and a checkbox for type 2 groups. Taps pass through
 * isValidSelection to set each sub-item's selected flag and the group's selected count in the
 * shared model, then call back into StoreProductActivity. Header holders are remembered per
 * section so item rows and click handlers can recolor their own section's header. Every item bind
 * recounts single-choice groups and their selections for isvalid, whose failure sets isCheck so
 * the following rebind paints unselected single-choice headers red.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.util.SparseArray;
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
import com.elrotia.user.mart.StoreProductActivity;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

public class ProductSpecificationItemAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private StoreProductActivity mcontext;
    private ArrayList<Specifications> specificationsArrayList;
    private ParseContent parseContent;
    SpecificationHeaderHolder specificationHeaderHolder;
    /**
     * Section index to the header holder last bound for it. An entry can still point at a holder
     * that has since been recycled into another section, which headerFor filters out.
     */
    private final SparseArray<SpecificationHeaderHolder> headerHolders = new SparseArray<>();
    /**
     * Gets one entry per selected sub-item in a type 1 group; it is cleared and refilled on every
     * item bind.
     */
    private ArrayList<Boolean> isTruearray=new ArrayList<Boolean>();
    /**
     * Gets one entry per type 1 group, rebuilt together with isTruearray; isvalid compares only
     * the two sizes.
     */
    private ArrayList<Boolean> isTypeOne=new ArrayList<Boolean>();
    private boolean valid=false,out_check_valid=false;
    public int selectedPosition = -1;
    private CustomFontRadioButton selected = null;
    /**
     * Set by a failed isvalid; while it is on, item binds push unselected single-choice headers to
     * the red choose-message state.
     */
    boolean isCheck=false;


    /**
     * The list is kept by reference, so the selection flags and counts written here change the
     * same objects the caller holds.
     */
    public ProductSpecificationItemAdapter(StoreProductActivity context, ArrayList<Specifications> specificationsArrayList) {
        this.context = context;
        this.mcontext = context;
        this.specificationsArrayList = specificationsArrayList;
        parseContent = ParseContent.getInstance();
        Log.d("ss23",new Gson().toJson(specificationsArrayList));
    }

    /**
     * Returns the new selected state for a tapped sub-item. With only a minimum (max 0), an
     * unselected item is selected while the count is below min: min 2 with count 1 gives true,
     * count 2 gives false. Otherwise, while the count is at most max, an unselected item is
     * selected below the cap: max 3 with count 2 gives true, count 3 gives false. In both branches
     * a selected item comes back false, that is deselected. A count past the limit leaves the
     * state unchanged.
     */
    private boolean isValidSelection(int min, int max, int selectedCount, boolean isCurrentlySelected) {
        Log.d("2222a","s--range ="+min);
        Log.d("2222a","s--maxRange ="+max);
        Log.d("2222a","s--selectedCount  ="+selectedCount);
        Log.d("2222a","s--isSelected  ="+isCurrentlySelected);
        if (min == 0 && max == 0) {
            // No range set: toggle the current selection
            return !isCurrentlySelected;
        } else if(selectedCount<=min&& max == 0) {
            return ((min==selectedCount)||isCurrentlySelected) ? false : true;

        } else if(min>=0 && selectedCount<=max) {
            return ((max==selectedCount)||isCurrentlySelected) ? false : true;

        }else{
            return isCurrentlySelected;
        }
    }

    /**
     * Header holders are recycled, so the one stored for section 1 may by now show section 3;
     * writing to it would recolor the wrong header. Null means no live header for the section, and
     * each caller checks for null before writing.
     */
    private SpecificationHeaderHolder headerFor(int section) {
        SpecificationHeaderHolder header = headerHolders.get(section);
        return header != null && header.boundSection == section ? header : null;
    }

    @Override
    public int getSectionCount() {
        return specificationsArrayList.size();
    }

    @Override
    public int getItemCount(int section) {
        // One item row per sub-item in the group's list.
        return specificationsArrayList.get(section).getList().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // The field keeps only the most recently bound header. The item bindings and click
        // handlers below write to the header bound for their own section.
        specificationHeaderHolder = (SpecificationHeaderHolder) holder;
        // Set before storing, so headerFor accepts this holder for this section and rejects it for
        // whichever section it showed before.
        specificationHeaderHolder.boundSection = section;
        headerHolders.put(section, specificationHeaderHolder);
        specificationHeaderHolder.tvSpecificationName.setText(specificationsArrayList.get(section).getName());

        Specifications specifications = specificationsArrayList.get(section);
        specificationHeaderHolder.tvRequired.setVisibility(specifications.isRequired() ? View.VISIBLE : View.GONE);
        // Restores the colors captured when the holder was built, so a recycled header drops the
        // red or green left by another section.
        specificationHeaderHolder.tvChooseUpTo.setTextColor(specificationHeaderHolder.defaultChooseUpToColors);
        specificationHeaderHolder.tvRequired.setTextColor(specificationHeaderHolder.defaultRequiredColors);
        // The choose message must not be null. Empty hides the line, as does a multiple-choice section.
        if(specifications.getChooseMessage().isEmpty() || specifications.getType() == 2){
            specificationHeaderHolder.tvChooseUpTo.setVisibility(View.GONE);
        }else{
            specificationHeaderHolder.tvChooseUpTo.setText(specifications.getChooseMessage());
            specificationHeaderHolder.tvChooseUpTo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        SpecificationItemHolder specificationItemHolder = (SpecificationItemHolder) holder;
        // Null when this section's header is not bound at the moment; every header write below is
        // then skipped.
        SpecificationHeaderHolder specificationHeaderHolder = headerFor(section);
        Specifications specifications = specificationsArrayList.get(section);
        Log.d("444444--",new Gson().toJson(specifications)+"2");
        SpecificationSubItem specificationSubItem = specifications.getList().get(relativePosition);

        // The price label appears only for a positive price; zero or negative hides it.
        if(specificationSubItem.getPrice() > 0) {
            specificationItemHolder.tvSpecificationItemPrice.setText("(+$"+ Utils.Grabround(specificationSubItem.getPrice())+")");
            specificationItemHolder.tvSpecificationItemPrice.setVisibility(View.VISIBLE);
        }else{
            specificationItemHolder.tvSpecificationItemPrice.setVisibility(View.GONE);
        }
        specificationItemHolder.tvSpecificationItemDescription.setText(specificationSubItem.getName());
        // Each bind resets this sub-item's quantity in the model to 1.
        specificationSubItem.setQty(1);
            // Both lists are rebuilt across all groups on every item bind, so isvalid sees the
            // state as of the latest bind. Example: type 1 groups A and B, with one option
            // selected in A, give one entry in isTruearray and two in isTypeOne.
            if(isTypeOne!=null){
                isTypeOne.clear();
            }
            if(isTruearray!=null){
                isTruearray.clear();
            }

            // Count single-choice specifications and those that already have a selection
            for (int i = 0; i < specificationsArrayList.size(); i++) {

                for (int j = 0; j < specificationsArrayList.get(i).getList().size(); j++) {
                    if (specificationsArrayList.get(i).getList().get(j).isIsDefaultSelected()
                            && specificationsArrayList.get(i).getType() == 1) {
                        isTruearray.add(true);
                    }


                }
                if (specificationsArrayList.get(i).getType() == 1) {
                    isTypeOne.add(true);
                }
            }

        // Type 1 rows show the radio button, hide the checkbox and take the checked state from the
        // model flag.
        if(specifications.getType() == 1) {
            specificationItemHolder.rbSingleSpecification.setVisibility(View.VISIBLE);
            specificationItemHolder.rbMultipleSpecification.setVisibility(View.GONE);
            specificationItemHolder.rbSingleSpecification.setChecked(specificationSubItem.isIsDefaultSelected());
            if (specificationHeaderHolder != null && specificationsArrayList.get(section).getType() == 1) {
                // A selected sub-item marks its header Done, with the label color on the choose
                // line and green on the required marker.
                if(specificationsArrayList.get(section).getType() == 1&&specificationSubItem.isIsDefaultSelected()){
                    specificationHeaderHolder.tvChooseUpTo.setText(context.getResources().getString(R.string.text_done));
                    if(specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                        specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                        specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));
                    }
                }
                String UniqueId = specificationSubItem.getUniqueId();
                // Only after a failed isvalid. An unselected item turns the header red with the
                // choose message unless a sibling bound earlier already set Done, so one
                // unselected option cannot undo a selected one. It also requests focus on the
                // required marker.
                if(isCheck) {
                    if (specificationsArrayList.get(section).getType() == 1 && !specificationSubItem.isIsDefaultSelected()) {
                        if(!specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                            specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                            specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                            specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                            specificationHeaderHolder.tvRequired.requestFocus();
                        }

                    }else{
                        specificationHeaderHolder.tvChooseUpTo.setText(context.getResources().getString(R.string.text_done));
                        if(specificationHeaderHolder.tvChooseUpTo.getText().toString().contains(context.getResources().getString(R.string.text_done))) {
                            specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                            specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));
                        }else{
                            specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                            specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                            specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                        }
                    }
                }


            }
            // The listener is set again on every bind, so it uses this bind's section, sub-item
            // and holder.
            specificationItemHolder.rbSingleSpecification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpecificationHeaderHolder specificationHeaderHolder = headerFor(section);
                    // Clearing every selected sub-item in the group and zeroing its count first
                    // means the tapped item is then judged as unselected with count 0. With range
                    // and max both 0 that gives true, leaving exactly this option selected with a
                    // count of 1.
                    for (int j = 0; j < specificationsArrayList.get(section).getList().size(); j++) {
                        if (specificationsArrayList.get(section).getList().get(j).isIsDefaultSelected()) {
                            Log.d("2222aa","------------");
                            specificationsArrayList.get(section).setSelectedCount(0);
                            specificationsArrayList.get(section).getList().get(j).setIsDefaultSelected(false);
                        }
                    }
                    // A min-only group behaves the same way: min 1, max 0 and the cleared count 0
                    // also give true.
                    boolean isSelected =isValidSelection(specifications.getRange(), specifications.getMaxRange(), specifications.getSelectedCount(),specificationSubItem.isIsDefaultSelected());
                    if (!specificationSubItem.isIsDefaultSelected() && isSelected) {
                        Log.d("2222aa","22"+isSelected);

                        specifications.setSelectedCount(specifications.getSelectedCount() + 1);
                    } else if (specificationSubItem.isIsDefaultSelected() && !isSelected) {
                        Log.d("2222aaa","22---"+isSelected);
                        specifications.setSelectedCount(specifications.getSelectedCount() - 1);
                    }

                    // Model flag and radio button are set to the same computed state.
                    specificationSubItem.setIsDefaultSelected(isSelected);
                    specificationItemHolder.rbSingleSpecification.setChecked(isSelected);
                    if (selected != null) {
                        specificationItemHolder.rbSingleSpecification.setChecked(true);
                        selected = specificationItemHolder.rbSingleSpecification;
                    }
                    // A deselected option gets quantity 1 back and its price text rewritten.
                    if(!specificationSubItem.isIsDefaultSelected()) {
                        specificationSubItem.setQty(1);
                        specificationItemHolder.tvSpecificationItemPrice.setText("(+$"+ Utils.Grabround(specificationSubItem.getPrice())+")");

                    }

                            // A header left without a selection shows the choose message in red;
                            // otherwise it shows Done in the label and green colors.
                            if(specificationHeaderHolder != null && !isSelected){
                                specificationHeaderHolder.tvChooseUpTo.setText(specificationsArrayList.get(section).getChooseMessage());
                                specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.red_color));
                                specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.red_color));
                                specificationHeaderHolder.tvRequired.requestFocus();

                            }else if(specificationHeaderHolder != null){
                                specificationHeaderHolder.tvChooseUpTo.setText("Done");
                                specificationHeaderHolder.tvChooseUpTo.setTextColor(context.getResources().getColor(R.color.color_app_label));
                                specificationHeaderHolder.tvRequired.setTextColor(context.getResources().getColor(R.color.color_app_green));

                            }


                    // After the activity callback, a full rebind redraws the group's other radio
                    // buttons from their cleared flags and recounts the lists that isvalid reads.
                    mcontext.modifyTotalItemAmount();
                    notifyDataSetChanged();
                }
            });
        }

        // Type 2 rows use the checkbox instead of the radio button.
        if(specifications.getType() == 2){
            // Only the price text is refreshed here; its visibility stays as set above, so a zero
            // price stays hidden.
            specificationItemHolder.tvSpecificationItemPrice.setText("(+$"+ Utils.Grabround(specificationSubItem.getPrice())+")");
            // Multiple-choice groups hide the choose line, matching the header bind.
            if(specificationHeaderHolder != null) specificationHeaderHolder.tvChooseUpTo.setVisibility(View.GONE);
            specificationItemHolder.rbSingleSpecification.setVisibility(View.GONE);
            specificationItemHolder.rbMultipleSpecification.setVisibility(View.VISIBLE);
            specificationItemHolder.rbMultipleSpecification.setChecked(specificationSubItem.isIsDefaultSelected());
            specificationItemHolder.rbMultipleSpecification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Log.d("2222a","22");
                // Min is passed as 0, so only the max cap applies. Max 0 toggles freely. Max 2
                // with count 2 refuses a new tick but still lets a ticked box be cleared, which
                // drops the count to 1.
                boolean isSelected =isValidSelection(0, specifications.getMaxRange(),specifications.getSelectedCount(),specificationSubItem.isIsDefaultSelected());

                // The count moves only when the state actually flips, so a refused tap leaves it
                // as it was.
                if (!specificationSubItem.isIsDefaultSelected() && isSelected) {


                    specifications.setSelectedCount(specifications.getSelectedCount() + 1);
                } else if (specificationSubItem.isIsDefaultSelected() && !isSelected) {
                    specifications.setSelectedCount(specifications.getSelectedCount() - 1);
                }

                specificationSubItem.setIsDefaultSelected(isSelected);
                // The checkbox is set to the computed state, so the widget matches the model even
                // when the tap was refused. Unlike the radio path, no full rebind follows.
                specificationItemHolder.rbMultipleSpecification.setChecked(isSelected);
                    mcontext.modifyTotalItemAmount();

                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            // header view type
            case -2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_header_mart, parent, false);
                return new SpecificationHeaderHolder(view);
            }

            // item view type
            case -1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_item_mart, parent, false);
                return new SpecificationItemHolder(view);
            }

        }
        // Any view type other than -2 or -1 falls through to null.
        return null;
    }
    /**
     * The check passes when the two counts from the last item bind are equal, or when there are no
     * single-choice groups. Before any item bind both lists are empty, so it passes. On a mismatch
     * it sets isCheck, shows a long, centered toast built from the custom_toast layout and rebinds
     * so unselected single-choice headers turn red. Example: three type 1 groups with two
     * selections give 2 and 3, so it returns false.
     */
    public boolean isvalid(){
        if(isTruearray.size()==isTypeOne.size()){
            out_check_valid=true;
            Log.d("2222a","2j"+isTruearray.size());
            Log.d("2222a","dj"+isTypeOne.size());

        }else{
            out_check_valid=false;
            isCheck=true;

            LayoutInflater inflater =(mcontext).getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) (mcontext).findViewById(R.id.custom_toast_layout));
            TextView text = (TextView) layout.findViewById(R.id.txtvw);
            text.setText("Please select one of them");
            Toast toast = new Toast((mcontext));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();

           notifyDataSetChanged();
            Log.d("2222a","2j"+isTruearray.size());
            Log.d("2222a","dj"+isTypeOne.size());

        }
        if(isTypeOne.size()==0){
            out_check_valid=true;
        }
        return out_check_valid;
    }
    protected class SpecificationHeaderHolder extends RecyclerView.ViewHolder {

        TextView tvSpecificationName,tvChooseUpTo;
        View divProductSpecification;
        TextView tvRequired;
        /**
         * Captured at construction so the header bind can restore colors that item binds or clicks
         * changed for an earlier section.
         */
        ColorStateList defaultChooseUpToColors, defaultRequiredColors;
        /**
         * Stays -1 until the first header bind; headerFor compares it with the requested section.
         */
        int boundSection = -1;

        public SpecificationHeaderHolder(View itemView) {
            super(itemView);
            tvSpecificationName = (TextView) itemView.findViewById(R.id.tvSpecificationName);
            tvRequired = itemView.findViewById(R.id.tvRequired);
            divProductSpecification = itemView.findViewById(R.id.divProductSpecification);
            tvChooseUpTo = (TextView) itemView.findViewById(R.id.tvChooseUpTo);
            defaultChooseUpToColors = tvChooseUpTo.getTextColors();
            defaultRequiredColors = tvRequired.getTextColors();

        }
    }

    /**
     * Holds both a radio button and a checkbox; the bind shows exactly one of them according to
     * the group's type.
     */
    protected class SpecificationItemHolder extends RecyclerView.ViewHolder {
        public CustomFontRadioButton rbSingleSpecification;
        LinearLayout itemSpecificationItem;
        MyFontTextView btnDecrease;
       public CustomFontCheckBox rbMultipleSpecification;
        TextView tvSpecificationItemDescription;
        TextView tvSpecificationItemPrice;
        MyFontTextView btnIncrease;
        MyFontTextView tvItemQuantity;

        public SpecificationItemHolder(View itemView) {
            super(itemView);
            rbSingleSpecification = (CustomFontRadioButton) itemView.findViewById(R.id.rbSingleSpecification);
            itemSpecificationItem = (LinearLayout) itemView.findViewById(R.id.itemSpecificationItem);
            rbMultipleSpecification = (CustomFontCheckBox) itemView.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = (TextView) itemView.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = (TextView) itemView.findViewById(R.id.tvSpecificationItemPrice);
            btnIncrease =  itemView.findViewById(R.id.btnIncrease);
            tvItemQuantity =  itemView.findViewById(R.id.tvItemQuantity);


        }
    }


}
