/*
 * Shows products as rows in a RecyclerView with each product's thumbnail image, name,
 * available-item count and discount badge, and narrows the rows by a text filter. Taps go through
 * StoreHolder to the subclass's onSelected with the holder's adapter position. The filter copies
 * the product list when it is built, matches names on a worker thread and swaps productsList on
 * the UI thread. A Handler steps an index over ads and smooth-scrolls recyclerView, and
 * stopAdsScheduled shuts down the tripStatusSchedule executor once isScheduleStart is set.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Abstract row adapter for products. Subclasses supply setFavourites and onSelected. The row count
 * comes from the size argument, capped at the list's length.
 */
public abstract class SupermarketsSubProductsAdapter_circkle extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = SupermarketsSubProductsAdapter_circkle.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private Context context;
    private ArrayList<EProducts> productsList;
    private ArrayList<EProducts> filterList;
    private StoreFilter storeFilter;
    private String filterBy;
    private ParseContent parseContent;
    /**
     * Current time reduced to the fields parseContent.timeFormat2 prints; stays 0 when parsing
     * fails.
     */
    private long currentTime;
    private boolean status;
    private List<Ads> ads;
    private RecyclerView recyclerView;
    private Handler handler;
    private boolean isScheduleStart;
    /**
     * Index of the ad the handler last scrolled to; it returns to 0 after the last ad.
     */
    private int count = 0;
    private ScheduledExecutorService tripStatusSchedule;
    private TextView[] dots;
    private MyFontTextView tvAdds;
    int size;
    public int header = 1;
    public static int totalItems = 5;
    public SupermarketsSubProductsAdapter_circkle(Context context, ArrayList<EProducts> productsList, boolean status, int size) {
        this.context = context;
        this.productsList = productsList;
        this.size = size;
        this.status = status;
        parseContent = ParseContent.getInstance();
        String time = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            // Formatting now and parsing it back drops every field timeFormat2 does not print; a
            // ParseException is logged and leaves currentTime at 0.
            currentTime = parseContent.timeFormat2.parse(time).getTime();
            // The whole product list is serialized to JSON for the log each time an adapter is
            // built, so the cost grows with list size.
            AppLog.Log("xxxxcc", new Gson().toJson(productsList));
            AppLog.Log(SupermarketsSubProductsAdapter_circkle.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(SupermarketsSubProductsAdapter_circkle.class.getName(), e);
        }
        // Each non-blank filtering pass replaces filterList with a new list.
        filterList = new ArrayList<>();
        // The no-argument Handler binds to the Looper of the thread running this constructor, and
        // its messages are handled on that thread.
        initHandler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so the header position and item positions share one layout and
        // holder type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.supermarket_sub_list_layout_circle, parent, false);
        return new StoreHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DecimalFormat f = new DecimalFormat("##");
        StoreHolder storeHolder = (StoreHolder) holder;

        if (holder instanceof StoreHolder) {
            final EProducts products = productsList.get(position);
        // Logs the image value on every bind; getProductImage must be non-null here because
        // toString is called on it.
        Log.d("dd12",products.getProductImage().toString());
            // Requests the product image address with "_thumbnail" appended, on every bind with no
            // preference check; DiskCacheStrategy.ALL keeps both the downloaded data and the
            // cropped result on disk.
            Glide.with(context).load(products.getProductImage()+"_thumbnail").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_circle).into(storeHolder.ivStoreImage);

            // Only positive discounts show the badge; the newline puts "off" under the figure, so
            // 20 shows "20%" over "off".
            if (products.getDiscount() > 0) {
                storeHolder.llDiscount.setVisibility(View.VISIBLE);
                storeHolder.tv_discount.setText(products.getDiscount() + "%\noff");
            } else {
                storeHolder.llDiscount.setVisibility(View.GONE);

            }
            // No selection highlight is applied, so a row's look depends only on its name, item
            // count, discount and image.
            storeHolder.tvName.setText(products.getName());
            storeHolder.tvItemCount.setText(products.getItemCount() + " " + context.getResources().getString(R.string.text_available_items));
        }
    }

    /**
     * Create instance for handler.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Moves count cyclically over ads: with 3 ads, successive messages give 1, 2, 0,
                // 1. ads and recyclerView must be set before a message arrives.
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
        // Works only while isScheduleStart is true and clears it afterwards, so repeat calls do
        // nothing; the two 60-second waits can block the caller for about two minutes.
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
        // Position 0 reports VIEW_HEADER and every other position VIEW_ITEM.
        return isPositionHeader(position) ? VIEW_HEADER : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // This returns the constructor's size, capped at productsList.size() so binding stays
        // within the list.
        return Math.min(size, productsList.size());
    }


    @Override
    public Filter getFilter() {
        // Created on first use from the current productsList; the filter copies that list, so
        // later edits to it are not searched until setProductArrayList builds a new filter.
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
        // A new filter snapshots the new list, but the adapter is not notified here; callers must
        // call notifyDataSetChanged for the rows to change.
        storeFilter = new StoreFilter(this.productsList);
    }



    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    public abstract void setFavourites(final int productID, final boolean isFavourite);
    public abstract void onSelected(View view, int position);
    /**
     * Binding adds no listener of its own, so the listener set on itemView here handles every row
     * tap.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        MyFontTextView tvName, tvOldPrice, tvNewPrice, tvItemCount, tvPercentage;
        LinearLayout cvStore, llDiscount;
        TextView tv_discount;
        CardView cardView;

        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            itemView.setOnClickListener(this);
            tvName = (MyFontTextView) itemView.findViewById(R.id.tvName);
            tvNewPrice = (MyFontTextView) itemView.findViewById(R.id.tvNewPrice);
            tvOldPrice = (MyFontTextView) itemView.findViewById(R.id.tvOldPrice);
            tvPercentage = (MyFontTextView) itemView.findViewById(R.id.tvPercentage);
            tvItemCount = (MyFontTextView) itemView.findViewById(R.id.tvItemCount);

            llDiscount = (LinearLayout)itemView.findViewById(R.id.llDiscount);
            tv_discount = (TextView)itemView.findViewById(R.id.tv_discount);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivFavourites:
                    break;
                default:
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
                    // changes, so onSelected implementations must allow for it.
                    onSelected(v, getAdapterPosition());
                    break;
            }
        }
    }
    private class StoreFilter extends Filter {
        /**
         * Copy of the products taken in the constructor; blank constraints hand this list object
         * back as the result.
         */
        private ArrayList<EProducts> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<EProducts> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Runs on a Filter worker thread; after trimming, a pattern of only spaces counts as
            // blank and restores the full copy.
            String filterPattern = constraint.toString();
            Filter.FilterResults results = new Filter.FilterResults();
            filterPattern = filterPattern.trim();
            if (filterPattern.length() > 0) {
                filterList = new ArrayList<>();
                // filterBy is compared with localized strings; in the item and tag modes no
                // product is added, so the result is empty. Any other value, including null,
                // matches by name.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (EProducts products : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {

                } else {
                    for (EProducts products : sourceList) {
                        // Uppercasing both sides in the default locale makes the match
                        // case-insensitive: pattern "rice" keeps "Brown Rice" because "BROWN RICE"
                        // contains "RICE".
                        if (products.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(products);
                        }
                    }
                }
                results.count = filterList.size();
                // results.values is filterList, so productsList becomes that object after
                // publishing; the next non-blank pass fills a new one.
                results.values = filterList;
            } else {
                synchronized (this) {
                    // The copy itself is returned, so once published productsList and this filter
                    // hold the same list object.
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the UI thread. The row count is size, capped at the new list's length.
            productsList = (ArrayList<EProducts>) results.values;
            notifyDataSetChanged();
        }
    }


}
