/*
 * Shows products as circular rows in a RecyclerView owned by SuppermarketItemsActivity, highlights
 * the product whose id the activity's preferences hold as selected, and narrows rows by a text
 * filter. Tapping a row saves that product's name and id in the activity's preferenceHelper, asks
 * the activity to load that product's items, rebinds every row so the highlight moves, and scrolls
 * the activity's list near the tap. The filter copies the product list when it is built, matches
 * on a worker thread and swaps productsList on the UI thread. A Handler steps an index over ads
 * and smooth-scrolls recyclerView, and stopAdsScheduled shuts down the tripStatusSchedule executor
 * once isScheduleStart is set.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.SuppermarketItemsActivity;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Abstract row adapter for products. Subclasses supply setFavourites and onSelected. The row count
 * comes from the size argument, capped at the list length.
 */
public abstract class SupermarketsSubProductsAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = SupermarketsSubProductsAdapterTwo.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private Context context;
    private ArrayList<EProducts> productsList;
    private ArrayList<EProducts> filterList;
    private StoreFilter storeFilter;
    private String filterBy;
    boolean isloadFirst = false;
    private ParseContent parseContent;
    /**
     * Current time cut down to the fields parseContent.timeFormat2 prints; stays 0 if parsing
     * fails.
     */
    private long currentTime;
    private boolean status;
    private List<Ads> ads;
    private RecyclerView recyclerView;
    private Handler handler;
    private boolean isScheduleStart;
    /**
     * Index of the ad the handler last scrolled to; it wraps back to 0 after the last ad.
     */
    private int count = 0;
    private ScheduledExecutorService tripStatusSchedule;
    private TextView[] dots;
    private MyFontTextView tvAdds;
    int size;
    /**
     * The same object as context, typed as the activity so row taps can reach its
     * preferenceHelper, getItemsList and scrollToPosition.
     */
    SuppermarketItemsActivity mcontext;
    public int header = 1;
    public static int totalItems = 5;
    /**
     * Records the position of the last tapped row.
     */
    private int row_index;
    String selected_tab;

    public SupermarketsSubProductsAdapterTwo(SuppermarketItemsActivity context, ArrayList<EProducts> productsList, boolean status, int size, String my_category_use) {
        this.context = context;
        mcontext = context;
        this.productsList = productsList;
        this.size = size;
        selected_tab = my_category_use;

        this.status = status;
        parseContent = ParseContent.getInstance();
        // Formatting now and parsing it back drops whatever timeFormat2 does not print; on
        // ParseException the error is logged and currentTime keeps its default of 0.
        String time = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(time).getTime();
            // Serializes the whole product list to JSON for the log on every construction, so the
            // cost grows with the list.
            AppLog.Log("xxxxcc", new Gson().toJson(productsList));
            AppLog.Log(SupermarketsSubProductsAdapterTwo.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(SupermarketsSubProductsAdapterTwo.class.getName(), e);
        }
        // Each non-blank filtering pass replaces filterList with a new list.
        filterList = new ArrayList<>();
        // A Handler made with no Looper binds to the Looper of the thread running this
        // constructor, so its messages are handled on that thread.
        initHandler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted: position 0 (VIEW_HEADER) and every other row (VIEW_ITEM) get
        // the same circular layout and holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.supermarket_sub_list_layout_circle, parent, false);
        return new StoreHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DecimalFormat f = new DecimalFormat("##");
        StoreHolder storeHolder = (StoreHolder) holder;

        if (holder instanceof StoreHolder) {
            final EProducts products = productsList.get(position);
            // Images load only while the store-image preference is on; otherwise a recycled holder
            // keeps the image it last showed.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                Glide.with(context).load(products.getProductImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into(storeHolder.ivStoreImage);
            }
            // This listener replaces the one StoreHolder put on itemView, so taps on bound rows
            // run this code instead of onSelected. position is the value captured at bind time.
            storeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_index = position;
                    // The selected id is saved before notifyDataSetChanged, so the rebinding pass
                    // below compares every row against the new id and moves the highlight.
                    Utils.showCustomProgressDialog(context, false);
                    mcontext.preferenceHelper.putselected_product_name(products.getName());
                    mcontext.preferenceHelper.putselected_product(products.get_id());
                    mcontext.getItemsList(products.get_id());
                    notifyDataSetChanged();
                    // Scrolls two rows past the tap to bring neighbours into view, except from the
                    // last row, which scrolls two back. With 6 products, tapping 1 scrolls to 3,
                    // tapping 5 scrolls to 3, tapping 0 scrolls to 2.
                    if (position != productsList.size()) {
                        if (position == productsList.size() - 1) {
                            mcontext.scrollToPosition(position - 2);
                        } else {
                            mcontext.scrollToPosition(position + 2);
                        }
                    }
                }
            });

            if (products.getDiscount() > 0) {
                storeHolder.llDiscount.setVisibility(View.VISIBLE);
                // The newline splits the badge over two lines, so a discount of 15 shows "15%"
                // above "off".
                storeHolder.tv_discount.setText(products.getDiscount() + "%\noff");
            } else {
                storeHolder.llDiscount.setVisibility(View.GONE);

            }
            storeHolder.tvName.setText(products.getName());
            storeHolder.tvItemCount.setText(products.getItemCount() + " " + context.getResources().getString(R.string.text_available_items));
            // The highlight follows the id stored in preferences, not row_index, so it survives
            // rebinding and filtering; the stored value must be non-null because toString is
            // called on it.
            if (mcontext.preferenceHelper.getselected_product().
                    toString().equals(products.get_id())) {
                storeHolder.ivStoreImage.setBorderColor(context.getResources().getColor(R.color.color_app_green));
                storeHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.suuq_round_circle_green_solid));
                storeHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));


            } else {
                // Both branches set border, background and text colour, so a recycled holder never
                // keeps the previous row's highlight.
                storeHolder.ivStoreImage.setBorderColor(context.getResources().getColor(R.color.img_w));
                storeHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));
                storeHolder.tvName.setTextColor(context.getResources().getColor(R.color.greyColor70));
            }
        }


    }

    /**
     * Create instance for handler.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Steps count cyclically over ads: with 3 ads, successive messages give 1, 2, 0,
                // 1. ads and recyclerView must be set before the first message arrives.
                if (count == (ads.size() - 1)) {
                    count = 0;
                } else {
                    count++;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    public void stopAdsScheduled() {
        // Acts only while isScheduleStart is true and clears it at the end, so a second call does
        // nothing. In the worst case it blocks the calling thread for about 120 seconds across the
        // two waits.
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown(); // Disable new tasks from being submitted
            // Wait a while for existing tasks to terminate
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG, ie);
                // (Re-)Cancel if current thread also interrupted
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }


    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? VIEW_HEADER : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // This returns the constructor's size, capped at productsList.size(). Binding calls
        // productsList.get(position), so the count must not exceed the list length, including after
        // a filter publishes a shorter list.
        return Math.min(size, productsList.size());
    }


    @Override
    public Filter getFilter() {
        // Built lazily from the current productsList; the filter keeps its own copy, so later
        // edits to that list are not searched until setProductArrayList builds a new filter.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(productsList);
        }
        return storeFilter;
    }

    public ArrayList<EProducts> getProductArrayList() {
        return this.productsList;
    }

    public void setProductArrayList(ArrayList<EProducts> productsList) {
        this.productsList = productsList;
        // Rebuilding the filter makes searches use the new list; the adapter is not notified here,
        // so callers must call notifyDataSetChanged to redraw.
        storeFilter = new StoreFilter(this.productsList);
    }

    public abstract void setFavourites(final int productID, final boolean isFavourite);

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public abstract void onSelected(View view, int position);

    /**
     * Looks up the row views once per inflated layout; its own click handler sends every tap
     * except on ivFavourites to onSelected.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivStoreImage;
        MyFontTextView tvName, tvOldPrice, tvNewPrice, tvItemCount, tvPercentage;
        LinearLayout cvStore, llDiscount;
        View view0;
        TextView tv_discount;
        CardView cardView;

        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = (CircleImageView) itemView.findViewById(R.id.ivStoreImage);
            itemView.setOnClickListener(this);
            tvName = (MyFontTextView) itemView.findViewById(R.id.tvName);
            tvNewPrice = (MyFontTextView) itemView.findViewById(R.id.tvNewPrice);
            tvOldPrice = (MyFontTextView) itemView.findViewById(R.id.tvOldPrice);
            tvPercentage = (MyFontTextView) itemView.findViewById(R.id.tvPercentage);
            tvItemCount = (MyFontTextView) itemView.findViewById(R.id.tvItemCount);

            llDiscount = (LinearLayout) itemView.findViewById(R.id.llDiscount);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            cvStore = (LinearLayout) itemView.findViewById(R.id.cvStore);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ivFavourites:
                    break;
                default:
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // between layouts, so onSelected implementations must handle that value.
                    onSelected(v, getAdapterPosition());
                    break;
            }
        }
    }

    private class StoreFilter extends Filter {
        /**
         * Snapshot of the products taken in the constructor; a blank constraint returns this list
         * object itself.
         */
        private ArrayList<EProducts> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<EProducts> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Runs on a Filter worker thread. Trimming makes an all-space pattern count as blank,
            // which restores the full snapshot.
            String filterPattern = constraint.toString();
            Filter.FilterResults results = new Filter.FilterResults();
            filterPattern = filterPattern.trim();
            if (filterPattern.length() > 0) {
                filterList = new ArrayList<>();
                // filterBy is compared with localized strings; in the item and tag modes nothing
                // is added, so the published list is empty. Any other value, null included, falls
                // through to matching by name.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (EProducts products : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {

                } else {
                    for (EProducts products : sourceList) {
                        // Case-insensitive substring match in the default locale: pattern "mil"
                        // keeps "Milk" because "MILK" contains "MIL".
                        if (products.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(products);
                        }
                    }
                }
                results.count = filterList.size();
                // values is filterList, so after publishing productsList is that object; the next
                // non-blank pass fills a new one.
                results.values = filterList;
            } else {
                synchronized (this) {
                    // After publishing, productsList and this filter share the snapshot object, so
                    // edits through getProductArrayList also change what later searches see.
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the UI thread. getItemCount is capped at the new list's length.
            productsList = (ArrayList<EProducts>) results.values;
            notifyDataSetChanged();
        }
    }


}
