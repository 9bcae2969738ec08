/*
 * RecyclerView adapter that draws the options of one specification group for a clothing item and
 * lets the user pick one. Each row is shown as an image when the option has one, as a tinted
 * colour swatch when its name starts with '#', or otherwise as text. Tapping an in-stock option
 * clears isDefaultSelected across the shared option list, records the tapped position in row_index
 * and sets flag. It then either asks ItemDetailActivityCloth to recompute the total, or passes it
 * the option's linked item id through modifyTotalItemAmountx. Tapping an out-of-stock option opens
 * a bottom dialog instead. Row styling comes from comparing each option's item_id with itemId, its
 * quantity, and the last tapped position.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ItemDetailActivityCloth;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecificationBody_suuq_cloth extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    List<ProductItem> jsonArray_items;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    int limit = 90;
    private int index = 0;
    int width = 0;
    /**
     * Position of the last in-stock option tapped; onBindViewHolder uses it only once flag is
     * true.
     */
    private int row_index;

    String zize = "";
    private ArrayList<Boolean> isTruearray = new ArrayList<>();
    /**
     * Stays false until the first in-stock tap, so row_index's default of 0 does not highlight the
     * first row before the user has chosen anything.
     */
    private boolean flag = false;
    private Context context;
    /**
     * Both fields start out referencing the same list passed to the constructor, and the list is
     * not copied, so marking an option selected here also changes the caller's objects.
     */
    private List<SpecificationSubItem> specificationSubItemList, specificationSubItemList_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private ArrayList<Specifications> specificationsArrayList;
    private int hearder_position;
    private ItemDetailActivityCloth mcontext;
    /**
     * Id of the item currently on screen; options whose item_id equals it are drawn as the active
     * choice.
     */
    String itemId;

    /**
     * hearder_position picks this group's entry in specificationsArrayList; the activity is kept
     * twice, once as a plain Context for views and Glide and once for its total and image
     * callbacks.
     */
    public ProductSpecificationBody_suuq_cloth(ArrayList<SpecificationSubItem> specificationSubItemList, ArrayList<Specifications> specificationsArrayList, int hearder_position, String itemId, ItemDetailActivityCloth mContext) {
        this.context = mContext;
        this.mcontext = mContext;
        this.itemId = itemId;
        this.specificationSubItemList = specificationSubItemList;
        this.specificationSubItemList_filter = specificationSubItemList;
        this.specificationsArrayList = specificationsArrayList;
        this.hearder_position = hearder_position;

        Log.d("sss333--", new Gson().toJson(specificationSubItemList));
        Log.d("sss333--c", new Gson().toJson(specificationsArrayList));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_item_mart_suuq_cloth, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        // This get throws IndexOutOfBoundsException on every bind unless hearder_position is a
        // valid index into specificationsArrayList.
        Specifications specificationsArrayList1 = specificationsArrayList.get(hearder_position);
        final SpecificationSubItem specificationSubItem = specificationSubItemList.get(position);

        storeViewHolder.tvSpecificationItemDescription.setText(specificationSubItem.getName());


        // An empty image string means the option has no picture, so getImage must not return null.
        // When a picture exists, the swatch and text are hidden and only the image shows.
        if (!specificationSubItem.getImage().isEmpty()) {

            storeViewHolder.img_speci.setVisibility(View.VISIBLE);
            storeViewHolder.view_colors.setVisibility(View.GONE);
            storeViewHolder.tvSpecificationItemDescription.setVisibility(View.GONE);

            Glide.with(context)
                    .load(specificationSubItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(storeViewHolder.img_speci);
        } else {
            storeViewHolder.img_speci.setVisibility(View.GONE);
        }


        // Names starting with '#' are colour codes shown as a tinted swatch
        if (specificationSubItem.getName().startsWith("#")) {
            storeViewHolder.view_colors.setVisibility(View.VISIBLE);
            storeViewHolder.img_speci.setVisibility(View.GONE);
            storeViewHolder.tvSpecificationItemDescription.setVisibility(View.GONE);
            // parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for other text. Because this check runs after the image
            // branch, a name like "#FF0000" hides the option's image even when one is set.
            storeViewHolder.view_colors.getBackground().setColorFilter(android.graphics.Color.parseColor(specificationSubItem.getName()), PorterDuff.Mode.SRC_ATOP);

        } else {
            storeViewHolder.view_colors.setVisibility(View.GONE);
        }

        // The swatch, text and image listeners follow the same selection steps; only the image
        // listener also shows the picture first.
        storeViewHolder.view_colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A zero-quantity option cannot be selected, so the dialog opens and no selection
                // state changes.
                if (specificationSubItem.getQuantity() == 0) {
                    openDialog_Out_stock();

                } else {

                    // Clearing every option's default flag before marking the tapped one keeps at
                    // most one option in this group marked from a tap.
                    for (int dharka = 0; dharka < specificationSubItemList.size(); dharka++) {
                        if (specificationSubItemList.get(dharka).isIsDefaultSelected()) {
                            specificationSubItemList.get(dharka).setIsDefaultSelected(false);
                        }
                    }
                    flag = true;

                    // An option with no linked item stays on the current item, so it is marked
                    // selected before the activity recomputes the price from the current
                    // selections.
                    if (specificationSubItem.getItem_id() == null || specificationSubItem.getItem_id().isEmpty()) {
                        {
                            if (!specificationSubItem.isIsDefaultSelected()) {
                                specificationSubItem.setIsDefaultSelected(true);
                            }
                            row_index = position;
                            mcontext.modifyTotalItemAmount();

                            notifyDataSetChanged();
                        }

                    } else {

                        // An option linked to another item is not marked here; the rebind
                        // triggered by notifyDataSetChanged marks it through row_index. Its item
                        // id is then handed to the activity.
                        if (!specificationSubItem.getItem_id().isEmpty()) {
                            row_index = position;
                            notifyDataSetChanged();
                            mcontext.modifyTotalItemAmountx(specificationSubItem.getItem_id());

                        }
                    }
                }
            }
        });

        // Same selection steps as the swatch listener, for rows shown as text.
        storeViewHolder.tvSpecificationItemDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("sss333", "--bb-");

                if (specificationSubItem.getQuantity() == 0) {
                    Log.d("sss333", "--bb-vv");
                    openDialog_Out_stock();
                } else {
                    Log.d("sss333", "--bb-vccv");
                    for (int dharka = 0; dharka < specificationSubItemList.size(); dharka++) {
                        if (specificationSubItemList.get(dharka).isIsDefaultSelected()) {
                            specificationSubItemList.get(dharka).setIsDefaultSelected(false);
                        }
                    }
                    flag = true;
                    Log.d("sss333", "--ss--" + specificationSubItem.getItem_id());
                    if (specificationSubItem.getItem_id() == null || specificationSubItem.getItem_id().isEmpty()) {

                        Log.d("sss333", "--b");

                        if (!specificationSubItem.isIsDefaultSelected()) {
                            specificationSubItem.setIsDefaultSelected(true);
                        }
                        row_index = position;
                        mcontext.modifyTotalItemAmount();

                        notifyDataSetChanged();

                    } else {
                        Log.d("sss333", "--ss");

                        if (!specificationSubItem.getItem_id().isEmpty()) {
                            row_index = position;
                            notifyDataSetChanged();
                            mcontext.modifyTotalItemAmountx(specificationSubItem.getItem_id());

                        }
                    }

                }
            }
        });

        // Image rows first pass the option's picture to display_imagex, even for a linked option,
        // and then run the same selection steps.
        storeViewHolder.img_speci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("sss333", "--bb-");

                if (specificationSubItem.getQuantity() == 0) {
                    Log.d("sss333", "--bb-vv");
                    openDialog_Out_stock();
                } else {
                    Log.d("sss333", "--bb-vccv");
                    mcontext.display_imagex(specificationSubItem.getImage());
                    for (int dharka = 0; dharka < specificationSubItemList.size(); dharka++) {
                        if (specificationSubItemList.get(dharka).isIsDefaultSelected()) {
                            specificationSubItemList.get(dharka).setIsDefaultSelected(false);
                        }
                    }
                    flag = true;
                    if (specificationSubItem.getItem_id() == null || specificationSubItem.getItem_id().isEmpty()) {

                        Log.d("sss333", "--b");

                        if (!specificationSubItem.isIsDefaultSelected()) {
                            specificationSubItem.setIsDefaultSelected(true);
                        }


                        row_index = position;
                        mcontext.modifyTotalItemAmount();

                        notifyDataSetChanged();

                    } else {
                        Log.d("sss333", "--ss");
                        if (!specificationSubItem.getItem_id().isEmpty()) {
                            row_index = position;
                            notifyDataSetChanged();
                            mcontext.modifyTotalItemAmountx(specificationSubItem.getItem_id());

                        }


                    }

                }
            }
        });

        // The three checks below restyle every bound row because holders are reused. The first
        // check covers an in-stock option belonging to the current item, which is highlighted
        // green with the out-of-stock marker hidden. A null item_id makes equals return false, but
        // itemId itself must be non-null.
        if (itemId.equals(specificationSubItem.getItem_id()) && specificationSubItem.getQuantity() > 0) {
            Log.d("sss333", "---");

            storeViewHolder.layout_dhamaday.setVisibility(View.GONE);
            storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.bg_doooran);
            storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.color_app_green));

        }

        // Out-of-stock rows get the plain background, grey text and the visible out-of-stock
        // marker, whatever row_index holds. A negative quantity matches none of these checks, so
        // such a row keeps the styling of whatever option the holder showed before.
        if (specificationSubItem.getQuantity() == 0) {
            Log.d("sss333", "--1-");
            storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.bg_aan_doorneen);
            storeViewHolder.layout_dhamaday.setVisibility(View.VISIBLE);
            storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.color_gray));
        }


        if (!itemId.equals(specificationSubItem.getItem_id()) && specificationSubItem.getQuantity() > 0) {
            Log.d("sss333", "--2-");
            storeViewHolder.layout_dhamaday.setVisibility(View.GONE);


            // Example: after tapping position 2, row_index is 2 and flag is true. On rebind,
            // position 2, if in stock and not the current item, is marked selected and drawn
            // green, while positions 0, 1 and 3 get the plain background and black text.
            if (row_index == position && flag == true) {
                Log.d("sss333", "--5-");
                // Marking the option during bind is what records a linked option as selected,
                // since its click path only sets row_index.
                specificationSubItem.setIsDefaultSelected(true);
                storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.bg_doooran);
                storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.color_app_green));
            } else {
                Log.d("sss333", "-6--");
                storeViewHolder.layout_productsspecification.setBackgroundResource(R.drawable.bg_aan_doorneen);

                storeViewHolder.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

    }

    /**
     * Counts the full option list; the filter list is not used here.
     */
    @Override
    public int getItemCount() {
        return specificationSubItemList.size();
    }

    @Override
    public Filter getFilter() {
        // The filter does not narrow anything. An empty query points the filter list back at the
        // full list, and any other query leaves it as it was. publishResults only logs that list
        // and redraws, and the rows shown still come from specificationSubItemList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                if (charSequence.toString().isEmpty()) {
                    specificationSubItemList_filter = specificationSubItemList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = specificationSubItemList_filter;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                AppLog.Log("564322afilter", new Gson().toJson(specificationSubItemList_filter));
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Decides whether an option may be toggled given a group's minimum (range), maximum (maxRange)
     * and current selected count. With both limits 0, only an unselected option is valid. With
     * only a minimum, range 2 and count 1 is valid for an unselected option, but count 2 is not.
     * With a maximum, range 1, maxRange 3 and count 3 gives false. Otherwise the result equals
     * isdefault.
     */
    private boolean isValidSelection(int range, int maxRange, int specificationcount, boolean isdefault) {
        boolean valid;
        Log.d("2222a", "s--range =" + range);
        Log.d("2222a", "s--maxRange =" + maxRange);
        Log.d("2222a", "s--selectedCount  =" + specificationcount);
        Log.d("2222a", "s--isSelected  =" + isdefault);

        if (range == 0 && maxRange == 0) {
            valid = !isdefault;
        } else if (specificationcount <= range && maxRange == 0) {
            valid = range != specificationcount && !isdefault;
        } else if (range >= 0 && specificationcount <= maxRange) {
            valid = maxRange != specificationcount && !isdefault;
        } else {
            valid = isdefault;
        }

        return valid;
    }

    /**
     * Builds a bottom-anchored dialog with a transparent window background so that only the
     * layout's own shape is visible. requestWindowFeature must run before setContentView, which
     * Android requires. The close icon is looked up only after the content view is set.
     */
    public void openDialog_Out_stock() {
        //show dialog
        final Dialog dialog = new Dialog(context);

        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_out_stock);


        // Asks for full screen width and content height through the window's existing attribute
        // object.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView ivClose = dialog.findViewById(R.id.ivCloseTripDialog);


        if (!dialog.isShowing())
            dialog.show();

        // Attaching the close listener after show still works, because clicks are delivered later
        // on the same UI thread.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reports only position 0 as the header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not call
     * findViewById again.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        public CustomFontRadioButton rbSingleSpecification;
        public CustomFontCheckBox rbMultipleSpecification;
        TextView tvSpecificationItemDescription, tvSpecificationItemPrice;
        MyFontTextView btnDecrease, tvItemQuantity, btnIncrease;
        LinearLayout layout_productsspecification;
        View view_colors;
        ImageView img_speci;
        /**
         * Out-of-stock marker, made visible only for zero-quantity options.
         */
        View layout_dhamaday;


        public StoreViewHolder(View itemView) {
            super(itemView);
            rbSingleSpecification = itemView.findViewById(R.id.rbSingleSpecification);
            rbMultipleSpecification = itemView.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = itemView.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = itemView.findViewById(R.id.tvSpecificationItemPrice);
            layout_dhamaday = itemView.findViewById(R.id.layout_dhamaday);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            tvItemQuantity = itemView.findViewById(R.id.tvItemQuantity);
            layout_productsspecification = itemView.findViewById(R.id.layout_productsspecification);
            view_colors = itemView.findViewById(R.id.view_colors);
            img_speci = itemView.findViewById(R.id.img_speci);
        }

    }
}
