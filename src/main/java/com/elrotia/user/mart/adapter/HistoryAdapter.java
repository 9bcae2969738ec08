/*
 * Feeds a RecyclerView of past orders in which some positions are date headers and the rest are
 * order rows, all taken from one OrderHistory list. Positions listed in separatorSet get the
 * header view type, and isPinnedViewType lets PinnedHeaderItemDecoration pin those headers. Every
 * other position binds an order row with store image, status badge, refund text, total, order
 * number and times. Date text comes from the shared ParseContent formatters plus two local
 * SimpleDateFormat instances. Tapping an order row hands its id to HistoryFragment.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.fragments.HistoryFragment;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * getItemViewType returns HEADER for positions in separatorSet and ITEM otherwise;
     * onCreateViewHolder treats any code other than HEADER as an order row.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;
    /**
     * Assigned from the parent in onCreateViewHolder, before any holder is constructed or bound,
     * so the holder constructors and onBindViewHolder can use it.
     */
    private Context context;
    private ArrayList<OrderHistory> orderHistoryArrayList;
    /**
     * Header positions use the same index space as orderHistoryArrayList and drive both the view
     * type and the divider rule.
     */
    private TreeSet<Integer> separatorSet;
    private ParseContent parseContent = ParseContent.getInstance();
    private HistoryFragment historyFragment;

    /**
     * Keeps the given list and set without copying; whoever changes them must notify the adapter
     * so items and header positions stay in step.
     */
    public HistoryAdapter(HistoryFragment ctx,TreeSet<Integer> separatorSetCopy, ArrayList<OrderHistory> arrayList) {

        this.orderHistoryArrayList = arrayList;
        this.separatorSet = separatorSetCopy;
        this.historyFragment = ctx;
    }


    /*
    CLASS HOLDER FOR HISTORY DATE
     */
    protected class OrderHistoryDateHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvHistoryDate;

        public OrderHistoryDateHolder(View itemView) {
            super(itemView);
            tvHistoryDate = (MyFontTextView) itemView.findViewById(R.id.tvStoreProductName);
            Utils.setTagBackgroundRtlView(context, tvHistoryDate);
        }
    }


    /*
    CLASS HOLDER FOR HISTORY
     */
    protected class OrderHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MyFontTextView tvHistoryOrderNumber, tvHistoryOrderTime, tvRefundAmount;
        ImageView ivHistoryStoreImage;
        MyAppTitleFontTextView tvHistoryStoreName, tvHistoryOrderPrice;
        View viewDivProductItem;
        ImageView ivCanceled;

        public OrderHistoryHolder(View itemView) {
            super(itemView);
            ivHistoryStoreImage = (ImageView) itemView.findViewById(R.id.ivHistoryStoreImage);
            tvHistoryStoreName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvHistoryStoreName);
            tvHistoryOrderTime = (MyFontTextView) itemView.findViewById(R.id.tvHistoryOrderTime);
            tvHistoryOrderPrice = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvHistoryOrderPrice);
            tvHistoryOrderNumber = (MyFontTextView) itemView.findViewById(R.id.tvHistoryOrderNumber);
            viewDivProductItem = itemView.findViewById(R.id.viewDivProductItem);
            ivCanceled = itemView.findViewById(R.id.ivCanceled);
            tvRefundAmount = itemView.findViewById(R.id.tvRefundAmount);

            itemView.findViewById(R.id.llProduct).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.llProduct:
                    // getAdapterPosition returns NO_POSITION while a row is being removed or data
                    // is pending layout, and get(-1) would throw without this guard.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        historyFragment.goToHistoryOderDetailActivity(orderHistoryArrayList.get(getAdapterPosition()).getId());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        switch (viewType) {
            case HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_header, parent, false);
                return new OrderHistoryDateHolder(headerView);
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordres_mart, parent, false);
                return new OrderHistoryHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        try {

            OrderHistory orderHistory = orderHistoryArrayList.get(position);
            String statusDate = orderHistory.getCreatedAt();
            String currentDate = parseContent.dateFormat.format(new Date());

            if (viewholder instanceof OrderHistoryDateHolder) {

                OrderHistoryDateHolder orderHistoryDateHolder = ((OrderHistoryDateHolder) viewholder);

                // Today and yesterday are matched by plain string equality, so a header's
                // createdAt must use the same parseContent.dateFormat pattern as the strings built
                // here; other dates are parsed with that pattern.
                if (statusDate.equals(currentDate)) {
                    orderHistoryDateHolder.tvHistoryDate.setText(context.getString(R.string.text_today));
                } else if (statusDate.equals(getYesterdayDateString())) {
                    orderHistoryDateHolder.tvHistoryDate.setText(context.getString(R.string.text_yesterday));

                } else {

                    Date date = parseContent.dateFormat.parse(orderHistory.getCreatedAt());

                    // The numeric day from parseContent.day goes through
                    // Utils.getDayOfMonthSuffix, and the month text from dateFormatMonth is
                    // appended after a space.
                    String dayWithSuffix = Utils.getDayOfMonthSuffix(Integer.valueOf(parseContent.day.format(date)));
                    String dae_notification = dayWithSuffix +" "+parseContent.dateFormatMonth.format(date);

                    orderHistoryDateHolder.tvHistoryDate.setText(dae_notification);

                }

            } else {

                OrderHistoryHolder orderHistoryHolder = ((OrderHistoryHolder) viewholder);
                Store store = orderHistory.getStoreDetail();

                // The placeholder shows while loading and the fallback shows when the store image
                // URL is null.
                Glide.with(context).load(store.getImageUrl())
                        .dontAnimate()
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                        .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                        .into(orderHistoryHolder.ivHistoryStoreImage);

                // Any status other than 25 gets the ivCanceled badge, a translucent white tint on
                // the store image, and a refund line when the refund is above zero; status 25
                // hides all three.
                if(orderHistory.getOrderStatus()!=25) {
                    orderHistoryHolder.ivCanceled.setVisibility(View.VISIBLE);
                    orderHistoryHolder.ivHistoryStoreImage.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_app_transparent_white, null));

                    if(orderHistory.getRefundAmount()>0){
                        orderHistoryHolder.tvRefundAmount.setVisibility(View.VISIBLE);
                        orderHistoryHolder.tvRefundAmount.setText(context.getResources().getString(R.string.text_refund)+" "+parseContent.decimalTwoDigitFormat.format(orderHistory.getRefundAmount()));
                    }else{
                        orderHistoryHolder.tvRefundAmount.setVisibility(View.GONE);
                    }
                }else{
                    // Both branches reset badge, refund and tint because holders are recycled, and
                    // a row bound earlier with another status would otherwise keep them.
                    orderHistoryHolder.ivCanceled.setVisibility(View.GONE);
                    orderHistoryHolder.tvRefundAmount.setVisibility(View.GONE);
                    orderHistoryHolder.ivHistoryStoreImage.setColorFilter(ResourcesCompat.getColor(context.getResources(), android.R.color.transparent, null));
                }

                // The currency text is joined directly to the total formatted by
                // decimalTwoDigitFormat, with no space between them.
                orderHistoryHolder.tvHistoryOrderPrice.setText(orderHistory.getCurrency() + parseContent.decimalTwoDigitFormat.format(orderHistoryArrayList.get(position).getTotal()));

// parse it
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // A fixed English locale keeps month abbreviations out of the device language; no
                // time zone is set, so the UTC instant parsed below is shown in the device's
                // default zone.
                SimpleDateFormat simpleDateFormat1 =
                        new SimpleDateFormat("MMM dd,yyyy, HH:mm:ss" ,new Locale("en"));

                // The trailing Z is a quoted literal, so the parser is set to UTC to read the
                // timestamp as UTC.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                // A timestamp that fails the ISO pattern leaves this null and the view blank
                // instead of aborting the whole bind.
                Date inactiveTime = null;
                try {
                    inactiveTime = simpleDateFormat.parse(orderHistory.getCreatedAt());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // tvHistoryStoreName receives the formatted creation time, not a store name.
                orderHistoryHolder.tvHistoryStoreName.setText(inactiveTime != null ? simpleDateFormat1.format(inactiveTime) : "");

                String orderNumber=context.getResources().getString(R.string.text_order_number)+" #"+orderHistory.getUniqueId();
                orderHistoryHolder.tvHistoryOrderNumber.setText(orderNumber);

                // A parse failure here throws to the outer catch, which logs it and skips the
                // rest, so the divider keeps whatever state the recycled holder had.
                orderHistoryHolder.tvHistoryOrderTime.setText(parseContent.timeFormat_am.format(parseContent.webFormat.parse(orderHistory.getCreatedAt())).toUpperCase());

                // The divider is hidden on the last row and on any row directly followed by a
                // header. Example: with separatorSet {0, 4}, row 3 hides its divider because 4 is
                // a header, while rows 1 and 2 show theirs.
                if (orderHistoryArrayList.size() - 1 == position || separatorSet.contains(position + 1)) {
                    orderHistoryHolder.viewDivProductItem.setVisibility(View.GONE);
                } else {
                    orderHistoryHolder.viewDivProductItem.setVisibility(View.VISIBLE);
                }

            }
        } catch (ParseException pe) {
            AppLog.handleException(HistoryAdapter.class.getName(),pe);
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return separatorSet.contains(position) ? HEADER : ITEM;
    }

    /**
     * Steps the current time back one day, letting Calendar roll month and year boundaries, and
     * formats it with the same dateFormat as today so the header comparison is like for like.
     */
    private String getYesterdayDateString() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return parseContent.dateFormat.format(cal.getTime());
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == HEADER;
    }
}
