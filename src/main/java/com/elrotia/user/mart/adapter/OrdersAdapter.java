/*
 * Shows each order of a list as one row with its creation date, quantity, total with currency,
 * order number, store image and a status text. The constructor stores the list and hands the
 * context to the ParseContent instance, whose two-digit decimal format renders the totals. Binding
 * parses the server timestamp, then picks the status either from the bank confirmation flag or
 * from the higher of the delivery and order status codes, which getStringDeliveryStatus turns into
 * a localized message.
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

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderHolder> {

    private ArrayList<Order> orderArrayList;
    private Context context;
    public ParseContent parseContent;

    /**
     * The context is set on the ParseContent instance here, before any row is bound.
     */
    public OrdersAdapter(Context context, ArrayList<Order> orderArrayList) {
        this.orderArrayList = orderArrayList;
        this.context = context;
        this.parseContent = ParseContent.getInstance();
        parseContent.setContext(context);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new OrderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ordres_mart, parent, false));

    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {

        Order order = orderArrayList.get(position);
        String orderNumber;
        // Both formatters are created on every bind; the input pattern expects a timestamp with
        // milliseconds and a literal Z, the output pattern prints abbreviated month, day, year and
        // 24-hour time.
        SimpleDateFormat iosFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat outputformat = new SimpleDateFormat("MMM dd,yyyy, HH:mm:ss");

        Date dd = null;
        // The server writes UTC, so the parser reads UTC and the output formatter prints the
        // moment in the device's default zone.
        iosFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If the text does not match the input pattern, the exception is printed and dd stays
        // null, so the row shows only the "Date: " label.
        try {
            dd = iosFormat.parse(order.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvOrderStoreName.setText("Date: "+(dd != null ? outputformat.format(dd) : ""));
        // The text is the localized quantity label, a colon and the raw count, with no space
        // between.
        holder.tvHistoryOrderPriceQ.setText(context.getResources().getString(R.string.text_qty)+":"+order.getQuantity());
        // The currency text is put directly in front of the formatted total, with no separator.
        holder.tvOrderPricing.setText(
                String.valueOf(order.getCurrency() + ParseContent.getInstance().decimalTwoDigitFormat.format((order.getOrderTotalPrice())))
        );

        // Orders with this flag skip the status codes entirely: "PENDING" until the bank confirms,
        // then "SCHEDULED". These two texts are literals, unlike the localized messages of the
        // other branch.
        if (order.isIs_emuraabaha()){
            if (!order.isBank_confirm()){
                holder.tvOrderStatus.setText("PENDING");
            }
            else if(order.isBank_confirm()){
                holder.tvOrderStatus.setText("SCHEDULED");
            }
        }else {
            // The larger code wins, so delivery status 3 with order status 5 shows the message for
            // 5, the store preparing the order; when both are equal the delivery status is used.
            holder.tvOrderStatus.setText(
                    getStringDeliveryStatus(
                            order.getDeliveryStatus() < order.getOrderStatus() ? order.getOrderStatus() : order.getDeliveryStatus()));
        }

        // Reads as the localized order number label, a space, "#" and the order's unique id.
        orderNumber = context.getResources().getString(R.string.text_order_number) + " #" +order.getUniqueId();
        holder.tvOrderNumber.setText(orderNumber);
        // The placeholder shows while the store image loads, and the fallback when the image
        // source is null.
        Glide.with(context).load(order.getStoreImage()).dontAnimate().
                placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null)).into(holder.ivOrderStoreImage);

    }

    @Override
    public int getItemCount() {
        return orderArrayList.size();
    }

    protected class OrderHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvOrderStatus;
        MyAppTitleFontTextView tvOrderStoreName, tvOrderPricing, tvOrderNumber,tvHistoryOrderPriceQ;
        ImageView ivOrderStoreImage;

        public OrderHolder(View itemView) {
            super(itemView);

            tvOrderStoreName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderStoreName);
            tvOrderStatus = (MyFontTextView) itemView.findViewById(R.id.tvOrderStatus);
            tvOrderPricing = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderPricing);
            ivOrderStoreImage = (ImageView) itemView.findViewById(R.id.ivOrderStoreImage);
            tvOrderNumber = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvOrderNumber);
            tvHistoryOrderPriceQ = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvHistoryOrderPriceQ);

        }
    }

   // Method to convert delivery status codes to corresponding string messages
    private String getStringDeliveryStatus(int deliveryStatus) {
        String statusString;

        switch (deliveryStatus) {
            case 1:
                // Status when the store is waiting to accept the order
                statusString = context.getResources().getString(R.string.msg_wait_for_accept_order_by_store);
                break;
            case 3:
                // Status when the store has accepted the order
                statusString = context.getResources().getString(R.string.msg_store_accepted);
                break;
            case 5:
                // Status when the store is preparing the order
                statusString = context.getResources().getString(R.string.msg_store_prepare_order);
                break;
            case 7:
            case 9:
            case 105:
            case 109:
            case 111:
            case 112:
                // Statuses shown as the order being ready at the store
                statusString = context.getResources().getString(R.string.msg_store_ready_order);
                break;
            case 11:
            case 13:
            case 15:
            case 17:
                // Statuses shown as the delivery man having picked up the order
                statusString = context.getResources().getString(R.string.msg_delivery_man_picked_order);
                break;
            case 19:
                // Status when the delivery man is on the way to deliver the order
                statusString = context.getResources().getString(R.string.msg_delivery_man_started_delivery);
                break;
            case 21:
                // Status when the delivery man has arrived at the destination
                statusString = context.getResources().getString(R.string.msg_delivery_man_arrived_at_destination);
                break;
            case 25:
                // Status when the delivery man has completed the delivery
                statusString = context.getResources().getString(R.string.msg_delivery_man_complete_delivery);
                break;
            case 103:
                // Status when the store has rejected the order
                statusString = context.getResources().getString(R.string.msg_store_rejected);
                break;
            default:
                // Default message when the status is unknown
                statusString = context.getResources().getString(R.string.text_unknown);
                break;
        }

        return statusString;
    }

}
