/*
 * Drives a RecyclerView of ProductItem rows for ItemsActivity. Each non-null entry of the bound
 * list becomes a StoreHolder showing image, name, sold-out mark and city-converted prices, and
 * each null entry becomes a loading spinner row. A scroll listener calls the OnLoadMoreListener
 * when the last visible row comes within six rows of the end, and the loading flag blocks further
 * calls until the host calls setLoaded. getFilter narrows the rows by a case-insensitive name
 * match and swaps the bound list when results are published. startAdsScheduled and
 * stopAdsScheduled run a five-second timer whose messages step the recycler's scroll position
 * through the ads count.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must implement row selection and favourite handling; everything else, including
 * paging and filtering, lives here.
 */
public abstract class EItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    public static final String TAG = EItemsAdapter.class.getName();
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    public int header = 1;
    /**
     * Holds the same object as context below, typed as ItemsActivity so price binding can read its
     * preferenceHelper.
     */
    private ItemsActivity mcontext;
    private int count = 0;
    private List<Ads> ads;
    private Context context;
    private TextView dots[];
    private ScheduledExecutorService tripStatusSchedule;
    private Handler handler;
    private RecyclerView recyclerView;
    private boolean isScheduleStart;
    private MyFontTextView tvAdds;
    /**
     * List currently bound to the rows; it is replaced by published filter results and by
     * seteItemsArrayList, and null entries stand for progress rows.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    /**
     * The scroll listener compares the adapter's item count against this list's size to decide
     * whether another page exists.
     */
    private ArrayList<ProductItem> totalList;
    private ArrayList<ProductItem> filterList;
    private ItemsFilter itemsFilter;

    private ParseContent parseContent;
    /**
     * Built by formatting the current time with timeFormat2 and parsing it back, so it keeps only
     * the precision that format keeps.
     */
    private long currentTime;
    private String filterBy;
    private boolean loading;
    /**
     * Example: with 20 rows, the listener fires once the last visible position reaches 14, because
     * 20 <= 14 + 6.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount, totalCount=0;

    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_PROG = 0;

    /**
     * The RecyclerView must already have its layout manager set, or no load-more listener is
     * attached; ads are read once from CurrentBooking here.
     */
    public EItemsAdapter(final ItemsActivity context, ArrayList<ProductItem> eItemsArrayList,
                         ArrayList<ProductItem> eItemsArrayList2, RecyclerView recyclerView) {
        this.eItemsArrayList = eItemsArrayList;
        this.mcontext = context;
        this.context = context;
        this.totalList = eItemsArrayList2;

        parseContent = ParseContent.getInstance();
        String dateString2 = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            Date date = parseContent.timeFormat2.parse(dateString2);
            currentTime = date.getTime();
            AppLog.Log(EItemsAdapter.class.getName(), "currentTime=" +currentTime);
        } catch (ParseException e) {
            AppLog.handleException(EItemsAdapter.class.getName(),e);
        }
        filterList = new ArrayList<>();
        this.recyclerView = recyclerView;
        ads = CurrentBooking.getInstance().getAds();
        initHandler();


        // GridLayoutManager also passes this check because it extends LinearLayoutManager; any
        // other manager never triggers load-more.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && (totalItemCount) <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        Log.d("eItemsAdapter",totalItemCount+"//"+lastVisibleItem+"//"+totalList.size());
                        // loading is only set when the listener actually runs, so a scroll with no
                        // listener or no remaining items can trigger again later.
                        if (onLoadMoreListener != null && totalItemCount< totalList.size()) {
                            onLoadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                }
            });
        }

    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_list, parent, false);
            vh = new StoreHolder(v);
        }  else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,  int position) {
        DecimalFormat format = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {
            final StoreHolder eStoreHolder = (StoreHolder) holder;
            final ProductItem eStore = eItemsArrayList.get(position);

            if (eStore.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG1", eStore.getImageUrl().get(0));
                if (eStore.getImageUrl().size() > 0) {

                    // Loads the "_thumbnail" variant of the first image URL. Items with no image
                    // URL show the placeholder image.
                    String image = eStore.getImageUrl().get(0) + "_thumbnail";

                    Glide.with(context)
                            .load(image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat)
                                    .error(R.drawable.notfound_cat))
                            .into(eStoreHolder.ivStoreImage);
                }
            } else {
                Glide.with(context).clear(eStoreHolder.ivStoreImage);
                eStoreHolder.ivStoreImage.setImageResource(R.drawable.notfound_cat);
            }
            // Quantities below one, such as 0.5, count as sold out.
            if (eStore.getTotal_quantity()<1.00) {

                eStoreHolder.ivSoldOut.setVisibility(View.VISIBLE);
                eStoreHolder.ivSoldOut.setImageResource(R.drawable.sold);

            } else {
                // Recycled holders may still show the sold-out mark
                eStoreHolder.ivSoldOut.setVisibility(View.GONE);
            }

            // Discount branch, taken only when the pre-offer price is strictly higher. Example:
            // pre-offer 200 and price 150 give a = 50 and b = 25, shown as 25 percent off after
            // Utils.fixValueTime.
            if ( eStore.getItemPriceWithoutOffer()>eStore.getPrice()){

                eStoreHolder.tvOldPrice.setVisibility(View.VISIBLE);
                eStoreHolder.tvPercentage.setVisibility(View.VISIBLE);
                eStoreHolder.tvNewPrice.setVisibility(View.VISIBLE);

                double a = eStore.getItemPriceWithoutOffer() - eStore.getPrice();
                double b = ( a/eStore.getItemPriceWithoutOffer())*100;

                float percentage = (float) b;

                // The strike-through flag is OR'ed into the existing flags so other paint flags on
                // the view are kept.
                eStoreHolder.tvOldPrice.setPaintFlags(eStoreHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Displayed prices are the stored price times the city rate, rounded by
                // Utils.Grabround and prefixed with the city currency, both from preferences.
                eStoreHolder.tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_suuq()+Utils.Grabround(eStore.getPrice()*mcontext.preferenceHelper.get_city_rate_suuq()));
                eStoreHolder.tvOldPrice.setText(mcontext.preferenceHelper.get_city_currency_suuq()+ Utils.Grabround(eStore.getItemPriceWithoutOffer()*mcontext.preferenceHelper.get_city_rate_suuq()));

                eStoreHolder.tvPercentage.setText(Utils.fixValueTime(percentage)+ "% " + context.getResources().getString(R.string.text_off));
            }
            else{

                eStoreHolder.tvNewPrice.setVisibility(View.VISIBLE);

                eStoreHolder.tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_suuq()+Utils.Grabround(eStore.getPrice()*mcontext.preferenceHelper.get_city_rate_suuq()));
                eStoreHolder.tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_suuq()+ Utils.Grabround(eStore.getPrice()*mcontext.preferenceHelper.get_city_rate_suuq()));


                // Hiding these undoes the discount state a recycled holder may carry from an
                // earlier row.
                eStoreHolder.tvOldPrice.setVisibility(View.GONE);
                eStoreHolder.tvPercentage.setVisibility(View.GONE);
            }

            eStoreHolder.tvName.setText(eStore.getName());

        } else {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }


    /**
     * The isScheduleStart guard keeps repeated calls from creating a second executor; the zero
     * initial delay sends the first tick at once.
     */
    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // The message carries no data; it only signals the handler to advance one
                    // step.
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // handleMessage and the scroll run there rather than on the executor thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // count cycles through the ads indices; with three ads it goes 0, 1, 2, 0, and the
                // recycler scrolls to that position.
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
     * Blocks the calling thread while shutting down: it waits up to 60 seconds, then forces
     * shutdownNow and waits up to 60 seconds more.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log(TAG, "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG,ie);
                tripStatusSchedule.shutdownNow();
                // Restores the interrupt status swallowed by the catch so callers can still see
                // it.
                Thread.currentThread().interrupt();
            }
            // Resetting the flag lets a later startAdsScheduled create a fresh executor.
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null progress entries, so it can exceed the number of real products.
        return eItemsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

            return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;

    }

    /**
     * The host must call this after appending a page; until then the scroll listener will not
     * request another.
     */
    public void setLoaded(){
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and searches the copy it took at creation, not whatever list
        // is bound later; seteItemsArrayList replaces it.
        if (itemsFilter == null)
            itemsFilter = new ItemsFilter(eItemsArrayList);
        return itemsFilter;
    }

    public abstract void onSelected(View v,int position);

    public abstract void setFavourites(int filterBy, boolean val);

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        // A new filter is built so later searches copy the newly supplied list.
        this.itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    private class ItemsFilter extends Filter {
        /**
         * Holding its own copy lets filtering after publishResults, which replaces the bound list,
         * still search the full original set.
         */
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> itemsArrayList) {
            synchronized (this) {
                this.sourceList.addAll(itemsArrayList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final String filterPattern = constraint.toString();
                final FilterResults results = new FilterResults();
            // Trimming makes a blank or whitespace-only constraint return the whole source list.
            String filterArb = filterPattern.trim();
            if (filterArb.length() > 0) {
                // A fresh list is built on every non-blank filter.
                final ArrayList<ProductItem> filterList = new ArrayList<>();
                        if (TextUtils.equals(getFilterBy(), context.getResources().getString(R.string.text_item))) {
                            for (ProductItem products : sourceList) {
                            }
                        }else if (TextUtils.equals(getFilterBy(), context.getResources().getString(R.string.text_tag))) {
                        } else {
                            // Any filterBy that matches neither localized string, including null,
                            // does a case-insensitive substring match on the name; for example
                            // "app" matches "Green Apple".
                            for (ProductItem eStore : sourceList)
                                if (eStore.getName().toUpperCase().contains(filterArb.toUpperCase())) {
                                    filterList.add(eStore);
                                }
                        }
                        results.count = filterList.size();
                                    results.values = filterList;
            } else {
                synchronized (this) {
                    // The source list itself is returned, so after publishing, the adapter is
                    // bound to the filter's own list object.
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the unchecked cast relies on performFiltering always
            // storing an ArrayList of ProductItem.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one product row; views are looked up once here and reused whenever the holder is
     * recycled.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage, ivSoldOut;

        TextView  tvName, tvNewPrice , tvOldPrice , tvPercentage;

        public StoreHolder(View itemView) {

            super(itemView);
            ivStoreImage = itemView.findViewById(R.id.ivStoreImage);
            ivSoldOut = itemView.findViewById(R.id.ivSoldOut);
            // The listener is set on the whole row, so taps anywhere on it reach onClick.
            itemView.setOnClickListener(this);
            tvName= itemView.findViewById(R.id.tvName);
            tvNewPrice= itemView.findViewById(R.id.tvNewPrice);
            tvOldPrice= itemView.findViewById(R.id.tvOldPrice);
            tvPercentage= itemView.findViewById(R.id.tvPercentage);
        }

        @Override
        public void onClick(View v) {
            // Clicks from a view whose id is ivFavourites are ignored; any other click reports the
            // holder's current adapter position to the subclass.
            if (v.getId()!= R.id.ivFavourites)
                onSelected(v, getAdapterPosition());
        }
    }

    private void addBottomDots(LinearLayout layout_dots, int pos ) {
        if (ads.size()>0) {
            dots = new TextView[ads.size()];

            layout_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));

                layout_dots.addView(dots[i]);
            }

            if (dots.length > 0)
                dots[pos].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Row shown for null list entries while the next page is loading; onBindViewHolder only sets
     * its bar to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
