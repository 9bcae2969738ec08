/*
 * Lists supermarket product groups (EProducts), each row showing the group's image, name,
 * available-item count and a horizontal strip of its items from getNo_items. Tapping the last
 * strip entry hands the whole group to SupermarketsProductsActivity.go_allItems; tapping another
 * in-stock entry records its store on currentBooking and opens that item's details. StoreFilter
 * snapshots the list when it is created and, on each search, replaces productsList with either the
 * name matches or that snapshot, then redraws. Subclasses supply onSelected, which row taps reach,
 * and setFavourites. A Handler steps an ads carousel, and stopAdsScheduled shuts down its
 * scheduler.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.SupermarketsProductsActivity;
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

public abstract class HeaderSupermarketsSubProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private SupermarketsProductsActivity mcontext;
    private ArrayList<EProducts> productsList;
    private ArrayList<EProducts> filterList;
    private ParseContent parseContent;
    public int header = 1;
    private long currentTime;
    private StoreFilter storeFilter;
    private String filterBy;
    private Context context;
    public static int totalItems = 5;
    private int count = 0;
    private TextView[] dots;
    private MyFontTextView tvAdds;
    private RecyclerView recyclerView;
    private List<Ads> ads;
    private Handler handler;
    private boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    String category_id;

    BodyEItemsSuppermarketAdapter bodyEItemsSuppermarketAdapter;

    /**
     * productsList is kept by reference. The filter's snapshot is taken later, when getFilter
     * first runs or setProductArrayList is called.
     */
    public HeaderSupermarketsSubProductsAdapter(final SupermarketsProductsActivity context, ArrayList<EProducts> productsList,String category_id) {
        this.context = context;
        this.category_id = category_id;
        this.mcontext = context;
        this.productsList = productsList;
        this.parseContent = ParseContent.getInstance();
        // Formatting the current time with timeFormat2 and parsing it back keeps only the fields
        // that format prints. On a ParseException the error is logged and currentTime stays 0.
        String mCurrentTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(mCurrentTime).getTime();
            AppLog.Log("xxxxcc", new Gson().toJson(productsList));
            AppLog.Log(com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.class.getName(), e);
        }
        // Every non-empty search builds a new list here. After such a search, productsList
        // refers to the latest such list.
        filterList = new ArrayList<>();
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, normally the main thread, where the handler's messages are
        // then handled.
        initHandler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.supermarket_header, viewGroup, false);
        holder = new com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.StoreHolder(v1);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DecimalFormat format = new DecimalFormat("##");
        com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.StoreHolder holder;

        holder = (com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.StoreHolder) viewHolder;
        if (viewHolder instanceof com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter.StoreHolder) {
            final EProducts eProducts = productsList.get(i);
                // DiskCacheStrategy.ALL caches both the source and the transformed image on disk,
                // and notfound_cat is shown until the image loads.
                Glide.with(context)
                        .load(eProducts.getProductImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.notfound_cat)
                        .into(holder.ivStoreImage);

                holder.tvName.setText(eProducts.getName());

                holder.tvItemCount.setText(eProducts.getItemCount() + " " + context.getResources().getString(R.string.text_available_items));
                holder.rcvStore.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // A fresh body adapter is built on every bind from this row's items. The field
                // keeps only the one from the most recent bind.
                bodyEItemsSuppermarketAdapter = new BodyEItemsSuppermarketAdapter(mcontext, eProducts.getNo_items(), eProducts.getNo_items(), holder.rcvStore) {
                    @Override
                    public void onSelected(View view, int position) {

                        Log.d("product_id11v",HeaderSupermarketsSubProductsAdapter.this.category_id +"11");
                        // The strip's last entry acts as a view-all cell. With 6 items, position 5
                        // calls go_allItems(eProducts), and positions 0 to 4 go to the stock check
                        // below.
                        if (position == eProducts.getNo_items().size() - 1) {
                            HeaderSupermarketsSubProductsAdapter.this.mcontext.go_allItems(eProducts);
                        } else {
                            // Entries whose total_quantity is below 1 are ignored, so taps on
                            // out-of-stock items do nothing. For the others, the store id is set
                            // on currentBooking before goToItemDetailActivity is called.
                            if (eProducts.getNo_items().get(position).getTotal_quantity() >= 1) {
                                String product_id = eProducts.getNo_items().get(position).getId();
                                String store_id = eProducts.getNo_items().get(position).getStoreId();
                                currentBooking.setSelectedStoreId(store_id);
                                goToItemDetailActivity(product_id);

                            }
                        }
                    }

                    @Override
                    public void setFavourites(int pos, boolean flag) {
                    }
                };
                holder.rcvStore.setAdapter(bodyEItemsSuppermarketAdapter);

        }

    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                // Each message advances count through ads and wraps to the start: with 3 ads,
                // count goes 0, 1, 2, 0. ads and recyclerView must be set before any message
                // arrives.
                if (count == ads.size() - 1)
                    count = 0;
                else
                    count++;

                recyclerView.smoothScrollToPosition(count);

            }
        };
    }


    public void stopAdsScheduled() {
        // isScheduleStart makes repeated calls no-ops. While it is true, tripStatusSchedule must
        // be non-null.
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();

            try {
                // This is a two-step shutdown. shutdown stops new tasks and the first wait allows
                // up to 60 s; if tasks are still running, shutdownNow cancels them and a second
                // wait allows 60 s more. The calling thread can therefore block for about two
                // minutes.
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ce) {
                // If a wait is interrupted, the remaining tasks are cancelled and the interrupt
                // flag is set again, so code further up the stack can still see the interruption.
                AppLog.handleException(TAG, ce);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }



    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return VIEW_HEADER;
        return VIEW_ITEM;
    }

    public abstract void onSelected(View view, int position);

    @Override
    public int getItemCount() {
        // Counts whichever list the last search published, so during a search it equals the number
        // of matches.
        return productsList.size();
    }


    @Override
    public Filter getFilter() {
        // The filter is created once, on first use, so its snapshot is productsList as it stands
        // at that moment.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(productsList);
        }
        return storeFilter;
    }

    public abstract void setFavourites(int position, boolean isCheck);


    public ArrayList<EProducts> getProductArrayList() {
        return productsList;
    }


    /**
     * Rebuilding the filter here matters: the old filter's snapshot would otherwise keep the
     * previous products and bring them back when the query is cleared.
     */
    public void setProductArrayList(ArrayList<EProducts> productsList) {
        this.productsList = productsList;
        storeFilter = new StoreFilter(this.productsList);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyFontTextView tvOldPrice;
        private MyFontTextView tvNewPrice;
        private MyFontTextView tvPercentage;
        private MyFontTextView tvItemCount;
        private TextView tvName;
        private ImageView ivStoreImage;
        private CardView cardView;
        private RecyclerView rcvStore;

        public StoreHolder(View view) {
            super(view);
            ivStoreImage = (ImageView) view.findViewById(R.id.ivStoreImage);
            // The listener sits on the whole row view, so onClick receives the row itself, and the
            // ivFavourites check compares that view's id.
            view.setOnClickListener(this);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvNewPrice = (MyFontTextView) view.findViewById(R.id.tvNewPrice);
            tvOldPrice = (MyFontTextView) view.findViewById(R.id.tvOldPrice);
            tvPercentage = (MyFontTextView) view.findViewById(R.id.tvPercentage);
            tvItemCount = (MyFontTextView) view.findViewById(R.id.tvItemCount);
            rcvStore = (RecyclerView) view.findViewById(R.id.rcvStore);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() != R.id.ivFavourites) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, and that value is passed to onSelected unchanged.
                onSelected(view, getAdapterPosition());
            }

        }

    }


    /**
     * Holds a copy of the product list taken at construction. Because only the constructor changes
     * sourceList, every search matches against that full copy rather than against a previous
     * search's result.
     */
    private class StoreFilter extends Filter {


        private ArrayList<EProducts> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<EProducts> productArrayList) {
            synchronized (this) {
                sourceList.addAll(productArrayList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {

            String charText = chars.toString();
            FilterResults results = new FilterResults();
            // A query made only of whitespace counts as empty. For a non-empty query, filterBy
            // picks the match mode. When it equals neither the item text nor the tag text (for
            // example when it is null, since this class never assigns it), names are matched
            // case-insensitively against the trimmed query: " chair " becomes CHAIR and keeps
            // "Office Chair".
            if (charText.trim().length() > 0) {
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (final EProducts productBeanObject : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    for (final EProducts productBeanObject : sourceList) {
                    }
                } else {
                    for (final EProducts productBeanObject : sourceList) {
                        if (productBeanObject.getName().toUpperCase().contains(charText.trim().toUpperCase())) {
                            filterList.add(productBeanObject);
                        }
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query returns the snapshot list itself, so after the query is cleared,
                // productsList and sourceList are the same object.
                synchronized (this) {
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // Runs on the main thread after performFiltering. The cast is unchecked because
            // results.values is typed as Object.
            productsList = (ArrayList<EProducts>) filterResults.values;
            notifyDataSetChanged();
        }


    }
}
