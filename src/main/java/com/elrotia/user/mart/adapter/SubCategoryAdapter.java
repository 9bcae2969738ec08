/*
 * Shows product entries as cards with a name, an optional image and an available-item count, and
 * narrows them with a name search. getItemCount and onBindViewHolder both read whatever list
 * productsList points at, and the StoreFilter replaces that reference when a search is published,
 * so the rows follow the last result. The filter searches its own copy of the list, taken when the
 * filter is built, which is why setProductArrayList rebuilds it. A Handler and a scheduled
 * executor hold state for cycling a list of ads, and stopAdsScheduled shuts that executor down.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = EProductsAdapter.class.getName();
    public static int totalItems = 5;
    public int header = 1;
    private RecyclerView recyclerView;
    private Handler handler;
    private ParseContent parseContent;
    private long currentTime;
    private boolean status;
    private Context context;
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private ArrayList<EProducts> productsList;
    private boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    private List<Ads> ads;
    private MyFontTextView tvAdds;
    /**
     * Index of the ad the handler last scrolled to; it starts at 0 and wraps back to 0 after the
     * last ad.
     */
    private int count = 0;
    private StoreFilter storeFilter;
    private ArrayList<EProducts> filterList; // filtered list
    private TextView[] dots;
    /**
     * Chooses the matching mode in performFiltering; when it equals neither the item nor the tag
     * resource string, including when it is null, names are matched.
     */
    private String filterBy;

    public SubCategoryAdapter(Context context, ArrayList<EProducts> productsList, boolean status) {
        this.context = context;
        this.productsList = productsList;
        this.status = status;
        parseContent = ParseContent.getInstance();
        // Formatting the current time with the shared format and parsing it back drops any
        // precision the format does not carry, so currentTime compares with times parsed through
        // the same format. If parsing fails the exception is logged and currentTime stays 0.
        SimpleDateFormat sdf = parseContent.timeFormat2;
        String UTCTime = sdf.format(System.currentTimeMillis());
        try {
            Date OrignalDate = sdf.parse(UTCTime);
            currentTime = OrignalDate.getTime();
            AppLog.Log(TAG, "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
        // Starts empty so the field is not null before the first search.
        filterList = new ArrayList<>();
        initHandler();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eproduct_list_layout_sub_category, viewGroup, false);
        return new StoreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        DecimalFormat decimalFormat = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {
            // The position indexes productsList directly, so position 0 is bound as a product even
            // though getItemViewType reports it as a header.
            EProducts products = productsList.get(position);
            StoreHolder storeHolder = (StoreHolder) holder;
            // Images load only while the stored preference allows it; Glide caches both the source
            // and the transformed image on disk and shows the placeholder until the image arrives.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                Glide.with(context)
                        .load(products.getProductImage())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into(storeHolder.ivStoreImage);
            }

            storeHolder.tvName.setText(products.getName());
            // For example an item count of 12 gives "12 " followed by the localized
            // available-items text.
            String itemCountText = products.getItemCount() +" "+context.getResources().getString(R.string.text_available_items);
            storeHolder.tvItemCount.setText(itemCountText);
        }

    }

    private void initHandler() {

        // Advances the ads position cyclically and scrolls to it
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // With three ads, count steps 0, 1, 2, then back to 0.
                if (count == ads.size() - 1) count = 0;
                else
                    count++;
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Does nothing unless a schedule is marked as started. It asks the executor to finish queued
     * work, waits up to 60 seconds, then cancels running tasks and waits another 60, so the
     * calling thread can block for up to two minutes. If the wait is interrupted, it cancels the
     * tasks and restores the thread's interrupt flag so callers can still see it.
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
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            // Cleared even when the pool did not terminate, so a second call returns at once.
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return VIEW_HEADER;
        return VIEW_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
      // Counts the current list, which is the filtered one after a search has been published.
      return productsList.size();
    }

    @Override
    public Filter getFilter() {
        // Built once. It keeps a copy of the list as it is at that moment, so later searches
        // ignore changes to productsList unless setProductArrayList replaces the filter.
        if (storeFilter == null) {
            storeFilter = new SubCategoryAdapter.StoreFilter(this.productsList);
        }
        return storeFilter;
    }

    public ArrayList<EProducts> getProductArrayList() {
        return this.productsList;
    }

    public void setProductArrayList(ArrayList<EProducts> productArrayList) {
        this.productsList = productArrayList;
        // A new filter is needed because the old one would keep searching its copy of the previous
        // list.
        storeFilter = new StoreFilter(this.productsList);
    }

    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView tvName,tvItemCount;
        ImageView ivStoreImage;
        CardView cardView;
        MyFontTextView tvNewPrice,tvOldPrice,tvPercentage;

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
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    /**
     * Searches its own sourceList on the Filter worker thread and hands the result to
     * publishResults on the UI thread.
     */
    private class StoreFilter extends Filter {
        private ArrayList<EProducts> sourceList = new ArrayList<>();

        /**
         * Copies the entries into a fresh list, so later additions or removals on the caller's
         * list do not reach the filter.
         */
        StoreFilter(ArrayList<EProducts> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            String filterSeq = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            // The query is trimmed, so a query of only spaces counts as empty and restores the
            // full copy.
            String filter = filterSeq.trim();

            if (filter.length() > 0) {

                // filterList is one adapter-level field, set to a new list on every non-empty
                // query. The published result is that same object.
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (EProducts products : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    for (EProducts products : sourceList) {
                    }
                } else {
                    // Name matching is a case-insensitive substring test: the query "mil" matches
                    // "Milk Powder" because both upper-case to contain "MIL".
                    for (EProducts products : sourceList) {
                        if (products.getName().toUpperCase().contains(filter.toUpperCase())) {
                            filterList.add(products);
                        }
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;

            } else {
                synchronized (this) {
                    // The empty-query result is the filter's own list object, so after publishing,
                    // productsList and sourceList are the same list.
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast relies on both branches of performFiltering storing an ArrayList of
            // EProducts.
            productsList = (ArrayList<EProducts>) filterResults.values;
            notifyDataSetChanged();
        }

    }
}
