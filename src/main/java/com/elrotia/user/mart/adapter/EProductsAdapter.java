/*
 * Shows EProducts as cards from eproduct_list_layout, each bound with an optional Glide image, the
 * product name and an available-items count, and passes row taps to a subclass through the
 * abstract onSelected. Searching goes through StoreFilter, which keeps its own copy of the list it
 * was built from. performFiltering matches names against that copy, and publishResults installs
 * the result as productsList, so getItemCount, onBindViewHolder and getProductArrayList all follow
 * the latest search. setProductArrayList swaps in new data and rebuilds the filter's copy
 * together. A Handler that steps a scroll position and a stop routine for a scheduled executor
 * keep their own state in count and isScheduleStart.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.elrotia.user.utils.PreferenceHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class EProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = EProductsAdapter.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    public static int totalItems=5 ;
    public int header = 1;
    private Context context;
    private ArrayList<EProducts> productsList;
    private boolean status;
    private ParseContent parseContent;
    private long currentTime;
    private StoreFilter storeFilter;
    private ArrayList<EProducts> filterList;
    private String filterBy;
    private int count = 0;
    private List<Ads> ads;
    private RecyclerView recyclerView;

    private MyFontTextView tvAdds;
    private TextView[] dots;
    private ScheduledExecutorService tripStatusSchedule;
    private boolean isScheduleStart;
    private Handler handler;


    /**
     * The list is kept by reference, not copied. currentTime is now formatted with timeFormat2 and
     * parsed back, which drops every field that format does not keep; if parsing fails,
     * currentTime stays 0 and the exception is only logged.
     */
    public EProductsAdapter(Context context, ArrayList<EProducts> productsList, boolean status) {
        this.context = context;
        this.productsList = productsList;
        this.status = status;
        parseContent = ParseContent.getInstance();
        String localTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(localTime).getTime();
            // Serialises the whole product list to JSON on every construction, so the cost of this
            // log line grows with the list size.
            AppLog.Log("xxxxcc",new Gson().toJson(productsList));
            AppLog.Log(EProductsAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(EProductsAdapter.class.getName(), e);
        }
        // filterList is replaced with a new list at the start of each non-empty query.
        filterList = new ArrayList<EProducts>();

        // A Handler made with the no-argument constructor attaches to the Looper of the current
        // thread, so the adapter has to be constructed on a thread that has one, normally the main
        // thread.
        initHandler();

    }

    /**
     * Every view type gets the same layout and StoreHolder, so position 0 is inflated and bound
     * like any other row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eproduct_list_layout, parent, false);
            return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DecimalFormat form = new DecimalFormat("##");

        if (holder instanceof StoreHolder) {
            StoreHolder viewHolder = (StoreHolder) holder;

            // Indexes the list currently shown; after a search that is the filtered list, so
            // position counts within the matches.
            EProducts products = productsList.get(position);

            // Glide is called only when the stored preference allows store images; otherwise this
            // step is skipped for the row.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                // DiskCacheStrategy.ALL caches both the source and the transformed image.
                // notfound_cat shows until loading finishes, and dontAnimate turns off Glide's
                // transition when rows are rebound during scrolling.
                Glide.with(context)
                        .load(products.getProductImage())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into(viewHolder.ivStoreImage);
            }

            viewHolder.tvName.setText(products.getName());
            // Example: an item count of 12 is shown as "12 " followed by the text_available_items
            // string.
            viewHolder.tvItemCount.setText(products.getItemCount()+" "+context.getResources().getString(R.string.text_available_items));
        }
    }

    /**
     * handleMessage ignores the message content and only advances count, wrapping to 0 after the
     * last index of ads. With 3 ads it cycles 0, 1, 2, 0, smooth-scrolling recyclerView to each
     * value. Both ads and recyclerView have to be non-null when a message is handled.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (count == ads.size() - 1) {
                    count = 0;
                } else {
                    count++;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Acts only while isScheduleStart is true. It lets queued work finish and waits up to 60
     * seconds, then cancels with shutdownNow and waits another 60, so the caller can block for up
     * to two minutes. The flag is cleared at the end, so a repeated call does nothing.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                // On interruption the executor is still forced down, and the interrupt flag is set
                // again so code further up the stack can see it.
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }

    /**
     * Position 0 reports VIEW_HEADER and every other position reports VIEW_ITEM. Because
     * onCreateViewHolder ignores the type, the only effect is that RecyclerView keeps the two
     * kinds in separate recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return VIEW_HEADER;


        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts the list currently shown, so after a search this is the number of matches.
        return productsList.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily from the list shown at the first call. Later calls reuse it
        // until setProductArrayList replaces it.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(productsList);
        }
        return storeFilter;
    }

    public ArrayList<EProducts> getProductArrayList() {
        return productsList;
    }

    /**
     * Replaces the shown list and builds a fresh StoreFilter from it, so a later empty query
     * restores this data rather than the previous copy. It does not notify the adapter, so the
     * caller has to refresh the view.
     */
    public void setProductArrayList(ArrayList<EProducts> productsList) {
        this.productsList = productsList;
        storeFilter = new StoreFilter(this.productsList);
    }

    public abstract void setFavourites(int position, boolean isFavourite);

    public abstract void onSelected(View view, int position);

    private boolean isPositionHeader(int position) {
        return position == 0;
    }



    /**
     * The click listener sits on the row's root view, so a tap anywhere on the row reaches
     * onClick.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        MyFontTextView tvName,tvNewPrice,tvOldPrice,tvPercentage,tvItemCount;
        CardView cardView;
        public StoreHolder(View view) {
            super(view);
            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            view.setOnClickListener(this);

            tvName = view.findViewById(R.id.tvName);
            tvNewPrice = view.findViewById(R.id.tvNewPrice);
            tvOldPrice = view.findViewById(R.id.tvOldPrice);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            tvItemCount = view.findViewById(R.id.tvItemCount);

        }

        @Override
        public void onClick(View view) {
            // The view compared here is the row root, because the listener is registered only
            // there. getAdapterPosition can return NO_POSITION (-1) while changes are pending, and
            // that value is passed to onSelected unchanged.
            if (view.getId() != R.id.ivFavourites) {
                onSelected(view, getAdapterPosition());
            }
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     * Searching a private copy keeps the worker away from the list the adapter is binding from.
     */
    private class StoreFilter extends Filter {
        private ArrayList<EProducts> sourceList = new ArrayList<EProducts>();

        StoreFilter(ArrayList<EProducts> sourceList) {
            synchronized (this) {
                // Copies the elements rather than the list reference; the EProducts objects
                // themselves are still shared with the adapter.
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // hold the objects results containing Filter results
            String charText = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            // Trimming turns a whitespace-only query into an empty one, which restores the full
            // copy.
            charText = charText.trim();
            // if the charText is greater than 0
            if (charText.length() > 0) {
                // start a new filter list, so it has fresh data
                filterList = new ArrayList<EProducts>();

                // TextUtils.equals returns false when filterBy is null, so a null filterBy falls
                // through to the name match in the last branch.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    // item filtering adds nothing
                    for (EProducts storeInfo : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {

                } else {
                    for (EProducts storeInfo : sourceList) {

                        // Case-insensitive substring match using the default locale. For example,
                        // the query " ab " becomes "AB", which matches "Cabbage" ("CABBAGE") but
                        // not "Apple".
                        if (storeInfo.getName().toUpperCase().contains(charText.toUpperCase())) {
                            filterList.add(storeInfo);
                        }
                    }
                }
                filterResults.count = filterList.size();
                // The result is filterList itself; the next non-empty query builds a new list, so
                // the list the adapter is showing is left untouched.
                filterResults.values = filterList;
            } else {

                // if the charText is not greater than 0, return the original list
                synchronized (this) {
                    // An empty query returns the filter's own copy, so after publishing, the
                    // adapter shows that same list object.
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }

        /**
         * Runs on the main thread. Replacing productsList also changes what getProductArrayList
         * returns, and notifyDataSetChanged rebinds every visible row.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // set the final filtered list
            productsList = (ArrayList<EProducts>) filterResults.values;
            // notify the adapter that the data set has changed
            notifyDataSetChanged();
        }
    }
}
