/*
 * Abstract, filterable RecyclerView adapter for product rows. Each row shows the product name, an
 * item-count line and, if the preference allows, an image loaded with Glide. Row taps go to the
 * subclass through onSelected. getFilter builds a StoreFilter from a copy of the current list. Its
 * results replace productsList and refresh the view, so binding and counting always read the
 * latest filtered list. The adapter also keeps a Handler that steps a counter through the ads
 * positions and scrolls a RecyclerView, and a routine that shuts down a scheduled executor in
 * stages once one is marked started.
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

/**
 * Subclasses handle row selection and favourites. The row count is the size passed in, capped at
 * the length of the list.
 */
public abstract class SupermarketsSubProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = SupermarketsSubProductsAdapter.class.getName();
    /**
     * Upper limit on the rows shown; getItemCount takes the smaller of this and the list length.
     */
    int size;
    public int header = 1;
    public static int totalItems = 5;
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private Context context;
    private ArrayList<EProducts> productsList;
    private StoreFilter storeFilter;
    private ArrayList<EProducts> filterList;
    private String filterBy;
    private boolean status;
    private long currentTime;
    /**
     * Current ads position; the handler moves it forward and wraps it back to 0.
     */
    private int count = 0;
    private Handler handler;
    private ScheduledExecutorService tripStatusSchedule;
    private boolean isScheduleStart;
    private RecyclerView recyclerView;
    private ParseContent parseContent;
    private TextView[] dots;
    private List<Ads> ads;
    private MyFontTextView tvAdds;

    public SupermarketsSubProductsAdapter(Context context, ArrayList<EProducts> productsList, boolean status, int size) {
        this.context = context;
        this.productsList = productsList;
        this.size = size;
        this.status = status;
        parseContent = ParseContent.getInstance();
        // Formats the current time with timeFormat2 and parses it back, so currentTime keeps only
        // the fields that format holds. If parsing fails, the error is logged and currentTime
        // stays 0.
        String currentTimes = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(currentTimes).getTime();
            AppLog.Log("xxxxcc", new Gson().toJson(productsList));
            AppLog.Log(SupermarketsSubProductsAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(SupermarketsSubProductsAdapter.class.getName(), e);
        }
        filterList = new ArrayList<>();
        initHandler();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same layout and a StoreHolder, so position 0, reported as a
        // header, is bound like any other product.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supermarket_sub_list_layout,
                parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DecimalFormat df = new DecimalFormat("##");

        if (holder instanceof StoreHolder) {
            StoreHolder storeHolder = (StoreHolder) holder;
            EProducts products;
            // The position indexes productsList, which after filtering is the filtered result
            // rather than the list first passed in.
            products = productsList.get(position);
            // With the preference off, no Glide request is made and the image view is left as it
            // was.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage())
                Glide.with(context).load(products.getProductImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.notfound_cat).into(storeHolder.ivStoreImage);

            storeHolder.tvName.setText(products.getName());
            storeHolder.tvItemCount.setText(products.getItemCount() + " " + context.getResources().getString(R.string.text_available_items));
        }
    }

    private void initHandler() {
        // Each message moves count forward by one, or back to 0 at the last ads index, then
        // smooth-scrolls there. With 3 ads the positions run 1, 2, 0, 1.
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

    public void stopAdsScheduled() {

        // The flag makes the stop a no-op unless a schedule is marked started, and it is cleared
        // afterwards, so a second call does nothing.
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown(); // Disable new tasks from being submitted
            try {
                // Wait a while for existing tasks to terminate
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
        // Position 0 gives VIEW_HEADER (2) and every other position gives VIEW_ITEM (1).
        return isPositionHeader(position) ? VIEW_HEADER : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, size 5 with 12 products shows 5 rows, and size 5 with 3 products shows 3.
        return Math.min(size, productsList.size());
    }


    @Override
    public Filter getFilter() {
        // Created lazily from the list as it is at the first call, then reused until
        // setProductArrayList replaces it.
        if (null == storeFilter) {
            storeFilter = new StoreFilter(productsList);
        }
        return storeFilter;
    }

    public ArrayList<EProducts> getProductArrayList() {
        return productsList;
    }

    public void setProductArrayList(ArrayList<EProducts> productsList) {
        this.productsList = productsList;
        // Rebuilds the filter so later searches run over the new list and not over the old
        // snapshot.
        storeFilter = new StoreFilter(this.productsList);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public abstract void onSelected(View view, int position);

    public abstract void setFavourites(int position, boolean isFavourite);

    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivStoreImage;
        CardView cardView;
        MyFontTextView tvName, tvNewPrice, tvPercentage;
        MyFontTextView tvOldPrice, tvItemCount;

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
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, so implementers can receive -1.
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v, getAdapterPosition());
            }
        }
    }

    private class StoreFilter extends Filter {

        private ArrayList<EProducts> sourceList;

        StoreFilter(ArrayList<EProducts> productList) {
            // Copies the list, so publishResults swapping productsList does not change what later
            // queries search.
            this.sourceList = new ArrayList<EProducts>();
            synchronized (this) {
                this.sourceList.addAll(productList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String cs = charSequence.toString();
            final FilterResults result = new FilterResults();
            // The query is trimmed, so a query of only spaces counts as empty and brings back the
            // full source list.
            String charText = cs.trim();
            if (charText.length() > 0) {
                // Each query fills a new filterList, so the published list is not reused.
                filterList = new ArrayList<>();

                // filterBy is compared with localized resource strings. Any other value, including
                // null, falls through to the name match below.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (EProducts store : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    // tag filtering adds no products
                } else {
                    // Case-insensitive substring match on the name; for example, "mil" matches
                    // "Milk" and "Semolina".
                    for (EProducts store : sourceList) {
                        if (store.getName().toUpperCase().contains(charText.toUpperCase())) {
                            filterList.add(store);
                        }
                    }
                }
                result.count = filterList.size();
                result.values = filterList;

            } else {
                // An empty query returns the source copy itself, so after publishing, productsList
                // and the filter share that list.
                synchronized (this) {
                    result.values = sourceList;
                    result.count = sourceList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replacing productsList changes what getItemCount and onBindViewHolder read;
            // notifyDataSetChanged then redraws every row.
            productsList = (ArrayList<EProducts>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
