/*
 * Abstract RecyclerView adapter for search results held in a Gson JsonArray, where a JSON null
 * element is a loading row and every other element wraps an item in a "document" object. When the
 * RecyclerView already uses a LinearLayoutManager, a scroll listener asks the OnLoadMoreListener
 * for more near the end while totalList still holds more than is shown, then stays quiet until
 * setLoaded. Taps on the image open the item detail screen, and taps on the name or store go to
 * SearchAllctivity.goToProductsActivity. Other taps on the row reach the subclass through
 * onSelected. It also carries a Handler that cycles through ad positions and a method that stops a
 * scheduled executor.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.SearchAllctivity;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType: VIEW_ITEM for an item object, VIEW_PROG for a JSON null
     * placeholder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private final int VIEW_PROG = 0;
    /**
     * Index of the ad the Handler last scrolled to; it wraps back to 0 after the last ad.
     */
    private int count = 0;
    private JsonArray items;
    private List<Ads> ads;
    private SearchAllctivity mcontext;
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated onLoadMore calls: set after a request and cleared only by setLoaded.
     */
    private boolean loading;
    /**
     * Full result set that decides whether more rows remain to load, while items is what the list
     * currently shows.
     */
    JsonArray totalList;
    private boolean isScheduleStart;
    private int totalCount = 0;
    private ScheduledExecutorService tripStatusSchedule;
    private Handler handler;


    /**
     * The layout manager must be set on recyclerView before this adapter is built, since the
     * paging listener is registered only when it is already a LinearLayoutManager.
     */
    public SearchAdapter(JsonArray items, JsonArray totalList, SearchAllctivity mcontext, RecyclerView recyclerView) {
        this.items = items;
        this.totalList = totalList;
        this.mcontext = mcontext;
        context = mcontext;
        Log.d("pppppppp", new Gson().toJson(items));
        initHandler();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Checked on every scroll event. With 20 rows, last visible position 14 and
                    // threshold 6, 20 <= 20, so a load is requested if totalList holds more than
                    // 20 elements.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached

                        Log.d("eItemsAdapter", totalItemCount + "//" + lastVisibleItem + "//" + totalList.size());

                        if (onLoadMoreListener != null) {

                            // Paging stops once the rows shown reach totalList's size, and a
                            // trailing progress row counts as a row here.
                            if (totalItemCount < totalList.size()) {
                                onLoadMoreListener.onLoadMore();
                                // Set after the call, so the listener runs before the guard is
                                // raised, and it stays raised until setLoaded.
                                loading = true;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM, including VIEW_PROG, gets the loading layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_items_list, parent, false);
            vh = new SearchHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHolder) {
            final SearchHolder SearchHolder = (SearchHolder) holder;

            // Null elements are progress rows, which getItemViewType already routes to
            // ProgressViewHolder, so this check matches the holder type.
            if (!items.get(position).isJsonNull()) {
                Log.d("hhhhhh--.", new Gson().toJson(items));
                JsonObject object = items.get(position).getAsJsonObject();


                SearchHolder.tvItemName.setText(object.getAsJsonObject("document").get("name").getAsString());
                SearchHolder.tvStoreName.setText(object.getAsJsonObject("document").get("store_name").getAsString());
                // The price is a numeric string parsed to double and formatted through
                // Utils.Grabround. A non-numeric value throws NumberFormatException.
                SearchHolder.tvPrice.setText("$" + Utils.Grabround(Double.parseDouble(object.getAsJsonObject("document").get("price").getAsString())));

                if (object.getAsJsonObject("document").get("image_url").getAsJsonArray().size() != 0) {
                    Log.d("hhhhhh.", new Gson().toJson(object.getAsJsonObject("document").get("image_url").getAsJsonArray().get(0)));

                    // Loads the first image URL with "_thumbnail" appended, and an empty image_url
                    // array skips the load.
                    Glide.with(context).load(object.getAsJsonObject("document").get("image_url").getAsJsonArray().get(0).getAsString() + "_thumbnail")
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .placeholder(R.drawable.notfound_cat)
                            .into(SearchHolder.searchImage);

                }


                // A child with its own listener takes the tap before the row's listener, so taps
                // on the image, name or store never reach onSelected.
                SearchHolder.searchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToItemDetailActivity(object.getAsJsonObject("document").get("_id").getAsString());
                    }
                });

                SearchHolder.tvStoreName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Name and store taps both pass the document's _id and its value field, so
                        // a document without value throws when tapped.
                        mcontext.goToProductsActivity(object.get("document").getAsJsonObject().get("_id").getAsString(), object.getAsJsonObject().get("document").getAsJsonObject().get("value").getAsString());
                    }
                });
                SearchHolder.tvItemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mcontext.goToProductsActivity(object.get("document").getAsJsonObject().get("_id").getAsString(), object.getAsJsonObject().get("document").getAsJsonObject().get("value").getAsString());
                    }
                });
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }


    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The element alone decides the type: a JSON null becomes a progress row.
        return !items.get(position).isJsonNull() ? VIEW_ITEM : VIEW_PROG;
    }


    /**
     * Must be called once the requested page is in place, or the scroll listener never asks for
     * another.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    private void initHandler() {
        // Each message advances count to the next ad and smooth-scrolls there. With 4 ads and
        // count starting at 0, successive messages scroll to 1, 2, 3, 0, 1.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (count == ads.size() - 1) {
                    count = 0;
                } else {
                    count = count + 1;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Receives the tapped view and its adapter position for taps that the image, name and store
     * listeners do not handle.
     */
    public abstract void onSelected(View view, int position);

    public JsonArray geteItemsArrayList() {

        return items;
    }

    /**
     * Replaces the backing array without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void seteItemsArrayList(JsonArray items) {

        this.items = items;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvItemName, tvStoreName, tvPrice;
        public ImageView searchImage;


        public SearchHolder(View view) {
            super(view);

            this.searchImage = (ImageView) view.findViewById(R.id.searchImage);
            this.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            this.tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);
            this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both branches call onSelected the same way, so the image id case gives no different
            // result.
            switch (v.getId()) {

                case R.id.searchImage:
                    onSelected(v, getAdapterPosition());
                    break;
                default:
                    onSelected(v, getAdapterPosition());
                    break;
            }
        }
    }


    /**
     * Does nothing unless isScheduleStart is set. Otherwise it asks the executor to finish, waits
     * up to 60 seconds, then forces it and waits up to 60 more, so it can block the calling thread
     * for up to two minutes.
     */
    public void stopAdsScheduled() {


        if (isScheduleStart) {
            AppLog.Log("asss", "Schedule Stop");

            tripStatusSchedule.shutdown();

            try {

                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log("asss", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                // An interrupt during either wait still forces the shutdown below.
                AppLog.handleException("asss", ie);
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            // Cleared even when the pool did not terminate, so a second call returns at once.
            isScheduleStart = false;
        }
    }

    /**
     * Starts ItemDetailActivitynew with the id in the "itemId" extra, and context and mcontext
     * refer to the same activity.
     */
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(mcontext, ItemDetailActivitynew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);

    }
}
