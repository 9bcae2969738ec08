/*
 * Shows EProducts as cards from eproduct_list_layout_sub_category, each bound with an optional
 * Glide image, the name and an available-items count, and hands row taps to a subclass through the
 * abstract onSelected. StoreFilter searches a private copy of the list it was created from and
 * publishes its result as productsList, which getItemCount, onBindViewHolder and
 * getProductArrayList then read. setProductArrayList replaces the shown data and the filter's copy
 * together. A Handler that advances a scroll position and a routine that stops a scheduled
 * executor keep separate state in count and isScheduleStart.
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

public abstract class EProductsAdapter_sub extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = EProductsAdapter_sub.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    public int header = 1;
    public static int totalItems = 5;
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
     * productsList holds the caller's list object itself, with no copy. currentTime is the present
     * moment formatted with timeFormat2 and parsed back, so only the fields that format keeps
     * survive; a ParseException leaves it at 0 and is only logged.
     */
    public EProductsAdapter_sub(Context context, ArrayList<EProducts> productsList, boolean status) {
        this.context = context;
        this.productsList = productsList;
        this.status = status;
        parseContent = ParseContent.getInstance();
        String localTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(localTime).getTime();
            AppLog.Log(EProductsAdapter_sub.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(EProductsAdapter_sub.class.getName(), e);
        }
        // filterList is replaced with a new list before each non-empty query.
        filterList = new ArrayList<EProducts>();

        // The no-argument Handler constructor binds to the current thread's Looper, so
        // construction must happen on a thread that has one, usually the main thread.
        initHandler();

    }

    /**
     * The viewType argument is ignored, so the header position at 0 gets the same sub-category
     * layout and holder as every other row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eproduct_list_layout_sub_category, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DecimalFormat form = new DecimalFormat("##");

        if (holder instanceof StoreHolder) {
            StoreHolder viewHolder = (StoreHolder) holder;

            // Reads from the list currently shown, which after a search is the published match
            // list, so position is an index into the matches.
            EProducts products = productsList.get(position);

            // When the preference is off, no image request is made for this row.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                // Caches original and transformed images on disk, shows notfound_cat while
                // loading, and uses dontAnimate so rebinding during scrolling has no transition.
                Glide.with(context)
                        .load(products.getProductImage())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into(viewHolder.ivStoreImage);
            }

            viewHolder.tvName.setText(products.getName());
            // Example: an item count of 3 gives "3 " followed by the text_available_items string.
            viewHolder.tvItemCount.setText(products.getItemCount()+" "+context.getResources().getString(R.string.text_available_items));
        }
    }

    /**
     * Each message moves count forward by one and back to 0 after the last index of ads; with 4
     * ads the sequence is 0, 1, 2, 3, 0. recyclerView then smooth-scrolls to that position, so ads
     * and recyclerView must be non-null whenever a message is handled.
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
     * Does nothing unless isScheduleStart is true. It first shuts down gracefully and waits up to
     * 60 seconds, then cancels with shutdownNow and waits up to 60 more, so the calling thread may
     * block for two minutes. Clearing the flag afterwards makes a second call a no-op.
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
                // An interrupted wait still forces shutdownNow, and the interrupt status is
                // restored for the caller.
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }

    /**
     * Only position 0 is VIEW_HEADER. Since onCreateViewHolder does not branch on the type, this
     * only puts that row in its own recycling pool.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return VIEW_HEADER;


        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // Reflects the shown list, so a search changes the count to the number of matches.
        return productsList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use from the list shown at that moment, then reused until
        // setProductArrayList builds a new one.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(productsList);
        }
        return storeFilter;
    }

    public ArrayList<EProducts> getProductArrayList() {
        return productsList;
    }

    /**
     * Swapping the list also rebuilds StoreFilter, so clearing a later search brings back this
     * data. No notify call is made here, so the caller refreshes the view.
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
     * onClick is registered on the root view, so a tap anywhere on the row goes through it.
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
            // Because the listener is on the row root, the id checked is the root's.
            // getAdapterPosition may be NO_POSITION (-1) during pending updates and is forwarded
            // as is.
            if (view.getId() != R.id.ivFavourites) {
                onSelected(view, getAdapterPosition());
            }
        }
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the main thread. The private
     * sourceList keeps the background search off the list being bound.
     */
    private class StoreFilter extends Filter {
        private ArrayList<EProducts> sourceList = new ArrayList<EProducts>();

        StoreFilter(ArrayList<EProducts> sourceList) {
            synchronized (this) {
                // The elements are copied into a new list; the EProducts objects remain shared
                // with the adapter.
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // hold the objects results containing Filter results
            String charText = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            // After trimming, a query of only spaces counts as empty and restores the full copy.
            charText = charText.trim();
            // if the charText is greater than 0
            if (charText.length() > 0) {
                // start a new filter list, so it has fresh data
                filterList = new ArrayList<EProducts>();

                // TextUtils.equals treats null as unequal to any non-null string, so a null
                // filterBy reaches the name-matching branch.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    // item filtering adds nothing
                    for (EProducts storeInfo : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {

                } else {
                    for (EProducts storeInfo : sourceList) {

                        // Both sides are upper-cased with the default locale. For example, "ri"
                        // becomes "RI", which matches "Rice" but not "Bread".
                        if (storeInfo.getName().toUpperCase().contains(charText.toUpperCase())) {
                            filterList.add(storeInfo);
                        }
                    }
                }
                filterResults.count = filterList.size();
                // filterList itself is returned; the next non-empty query builds a new one.
                filterResults.values = filterList;
            } else {

                // if the charText is not greater than 0, return the original list
                synchronized (this) {
                    // An empty query hands back the filter's own list object, which the adapter
                    // then shows directly.
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }

        /**
         * Executes on the main thread. It replaces productsList, which getProductArrayList also
         * returns, and notifyDataSetChanged rebinds all visible rows.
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
