/*
 * Fills each row of an order list with the order's creation date, total price, status text, order
 * number and store image. The constructor keeps the caller's list and context and hands that
 * context to the shared ParseContent instance; onBindViewHolder then reads the order at the row's
 * position and formats every field each time a row is shown. Status text takes one of two paths:
 * orders flagged is_emuraabaha show PENDING or SCHEDULED depending on bank confirmation, while all
 * others pass the larger of their delivery and order status codes to getStringDeliveryStatus.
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
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.parser.ParseContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class EmuraabahOrdersAdapter extends RecyclerView.Adapter<EmuraabahOrdersAdapter.OrderHolder> {
    /**
     * Shared singleton whose two-decimal formatter shapes the price shown in tvOrderPricing.
     */
    public ParseContent parseContent;
    /**
     * Held by reference, so the row count and contents follow the caller's list; the caller must
     * notify the adapter after changing it.
     */
    private ArrayList<Order> orderArrayList;
    private Context context;

    public EmuraabahOrdersAdapter(Context context, ArrayList<Order> orderArrayList) {
        this.orderArrayList = orderArrayList;
        this.context = context;
        // The context is set on the shared ParseContent instance here, before any row is bound.
        parseContent = ParseContent.getInstance();
        parseContent.setContext(context);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordres_mart_e_muraabah, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        // The position indexes the list directly, so it relies on getItemCount reporting this same
        // list's size.
        Order order = orderArrayList.get(position);

        // The input is a UTC timestamp with milliseconds, such as 2021-03-05T23:30:00.000Z. The
        // output keeps only the date, with a space before the first slash. It is formatted in the
        // device zone, so that input shows as 03 /06/2021 on a device at UTC+2.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM /dd/yyyy");
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // The zone set here is UTC, so the parsed instant does not depend on the device's zone.
        dateFormat.setTimeZone(utc);

        Date uniDate = null;

        // If parsing fails, the stack trace is printed and uniDate stays null, so the row shows an
        // empty date instead of failing the bind.
        try {
            uniDate = dateFormat.parse(order.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date text goes into tvOrderStoreName.
        holder.tvOrderStoreName.setText(uniDate != null ? outputFormat.format(uniDate) : "");

        // This field always shows a dollar sign and the total as Java prints it, for example
        // $12.5. tvOrderPricing instead prefixes the order's currency and uses two decimals,
        // giving 12.50.
        holder.tvHistoryOrderPriceQ.setText("$" +
                order.getOrderTotalPrice());
        holder.tvOrderPricing.setText(String.valueOf(order.getCurrency() +
                ParseContent.getInstance().decimalTwoDigitFormat.format(order.getOrderTotalPrice())));

        // For these orders the status is decided only by bank confirmation; the numeric status
        // codes are not consulted.
        if (order.isIs_emuraabaha()) {
            if (!order.isBank_confirm()) {
                holder.tvOrderStatus.setText("PENDING");
            } else if (order.isBank_confirm()) {
                holder.tvOrderStatus.setText("SCHEDULED");
            }
        } else {
            // Uses whichever code is larger. For example, delivery 0 and order 3 gives 3, which
            // maps to the store-accepted message.
            int finalStatus = order.getDeliveryStatus() < order.getOrderStatus() ? order.getOrderStatus() : order.getDeliveryStatus();
            holder.tvOrderStatus.setText(getStringDeliveryStatus(finalStatus));
        }

        // A leading space and hash come before the unique id, giving " #1042" for id 1042.
        String sOrderNo = " #" + order.getUniqueId();
        holder.tvOrderNumber.setText(sOrderNo);

        // notfound_cat is shown while the image loads and as the fallback when the URL is null.
        Glide.with(context)
                .load(order.getStoreImage())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                .into(holder.ivOrderStoreImage);

    }

    @Override
    public int getItemCount() {
        return orderArrayList.size();
    }

    /**
     * Several codes share one message. Any code not listed, including 0, falls to text_unknown.
     */
    private String getStringDeliveryStatus(int deliveryStatus) {

        String strOrderStatus;
        switch (deliveryStatus) {
            case 1:
                strOrderStatus = context.getResources().getString(R.string.msg_wait_for_accept_order_by_store);
                break;

            case 3:
                strOrderStatus = context.getResources().getString(R.string.msg_store_accepted);
                break;

            case 5:
                strOrderStatus = context.getResources().getString(R.string.msg_store_prepare_order);
                break;

            case 7:
            case 9:
            case 105:
            case 109:
            case 111:
            case 112:
                strOrderStatus = context.getResources().getString(R.string.msg_store_ready_order);
                break;

            case 11:
            case 13:
            case 15:
            case 17:
                strOrderStatus = context.getResources().getString(R.string.msg_delivery_man_picked_order);
                break;

            case 19:
                strOrderStatus = context.getResources().getString(R.string.msg_delivery_man_started_delivery);
                break;

            case 21:
                strOrderStatus = context.getResources().getString(R.string.msg_delivery_man_arrived_at_destination);
                break;

            case 25:
                strOrderStatus = context.getResources().getString(R.string.msg_delivery_man_complete_delivery);
                break;
            case 103:
                strOrderStatus = context.getResources().getString(R.string.msg_store_rejected);
                break;

            default:
                strOrderStatus = context.getResources().getString(R.string.text_unknown);
        }

        return strOrderStatus;

    }

    /**
     * Looks up each row's views once, when the holder is created, so binds only set values.
     */
    protected class OrderHolder extends RecyclerView.ViewHolder {
        MyAppTitleFontTextView tvOrderStoreName, tvOrderNumber, tvOrderPricing;
        ImageView ivOrderStoreImage;
        MyFontTextView tvHistoryOrderPriceQ, tvOrderStatus;

        public OrderHolder(View itemView) {
            super(itemView);
            tvOrderStoreName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderStoreName);
            tvOrderStatus = (MyFontTextView) itemView.findViewById(R.id.tvOrderStatus);
            tvOrderPricing = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderPricing);
            ivOrderStoreImage = (ImageView) itemView.findViewById(R.id.ivOrderStoreImage);
            tvOrderNumber = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderNumber);
            tvHistoryOrderPriceQ = itemView.findViewById(R.id.tvHistoryOrderPriceQ);
        }
    }
}
