/*
 * Fills each order-history row in a RecyclerView from an OrderHistory list. The holder finds the
 * row's views once. Each bind loads the store image with Glide, tints it and shows extra markers
 * when the order status is not 25, then writes the price, quantity, order number, date and time.
 * The creation time is parsed from a UTC timestamp twice: once with a local formatter and once
 * through the shared ParseContent formats. Tapping a row opens HistoryDetailActivity with that
 * order's id. The constructor keeps the given list and context by reference, without copying them.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.HistoryDetailActivity;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class history_orderAdapter  extends RecyclerView.Adapter<history_orderAdapter.OrdersHolder> {
    private ArrayList<OrderHistory> orderHistoryArrayList ;
    private Context context;

    private ParseContent parseContent;
    public history_orderAdapter(ArrayList<OrderHistory> orderHistoryArrayList, Context context) {
        this.orderHistoryArrayList = orderHistoryArrayList;
        this.context = context;
        // The singleton supplies the shared decimal and time formatters that onBindViewHolder uses
        // for the price and time text.
        parseContent = ParseContent.getInstance();
        Log.d("orderHistoryArrayList11", new Gson().toJson(orderHistoryArrayList));
    }


    @Override
    public OrdersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets layout params, with attachToRoot false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_hsitory_mart, parent, false);
        return new OrdersHolder(view);
    }

    @Override
    public void onBindViewHolder(OrdersHolder holder, int position) {

        try {
            OrderHistory orderDetailHelper = orderHistoryArrayList.get(position);
            String history_created_at = orderDetailHelper.getCreatedAt();
            Store storeDetail = orderDetailHelper.getStoreDetail();

            // The same drawable is used as the placeholder while the image loads and as the
            // fallback when the URL is null; dontAnimate drops Glide's transition so the image
            // appears directly.
            Glide.with(context).load(storeDetail.getImageUrl()).dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null)).fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null)).into(holder.ivHistoryStoreImage);

            // Any status other than 25 shows the ivCanceled marker and a translucent white tint,
            // and the refund text appears only for a positive refund amount. Every view is set in
            // both branches because holders are recycled and would otherwise keep the previous
            // row's state.
            if (orderDetailHelper.getOrderStatus() != 25) {
                holder.ivCanceled.setVisibility(View.VISIBLE);
                holder.ivHistoryStoreImage.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_app_transparent_white, null));
                if (orderDetailHelper.getRefundAmount() > 0) {
                    holder.tvRefundAmount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRefundAmount.setVisibility(View.GONE);
                }
            } else {
                holder.ivCanceled.setVisibility(View.GONE);
                holder.tvRefundAmount.setVisibility(View.GONE);
                // A transparent filter removes any tint that a recycled holder still carries.
                holder.ivHistoryStoreImage.setColorFilter(ResourcesCompat.getColor(context.getResources(), android.R.color.transparent, null));
            }

            // The currency string is put directly before the total, with no space, and the total
            // is formatted by ParseContent's two-digit decimal format.
            holder.tvHistoryOrderPrice.setText(orderDetailHelper.getCurrency() + parseContent.decimalTwoDigitFormat.format(orderHistoryArrayList.get(position).getTotal()));



            // webFormat reads the server timestamp as UTC, with T and Z as literal characters; df1
            // has no zone set, so it formats in the device's default time zone.
            SimpleDateFormat webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            SimpleDateFormat df1 = new SimpleDateFormat("MMM dd,yyyy, HH:mm:ss");
            webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateTime = null;

            // A parse failure here is only printed. dateTime stays null, so tvOrderStatus keeps
            // whatever text it already had and the rest of the row still binds.
            try {
                dateTime = webFormat.parse(orderDetailHelper.getCreatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (dateTime != null) {
                holder.tvOrderStatus.setText(df1.format(dateTime));
            }

            holder.tvHistoryStoreName.setText(orderDetailHelper.getStoreDetail().getName());
            // The label is the text_qty string, a colon, then the count; a quantity of 3 gives
            // that string followed by ":3".
            holder.tvHistoryOrderPriceQ.setText(context.getResources().getString(R.string.text_qty)+":"+orderDetailHelper.getQuantity() );
            String order_num = context.getResources().getString(R.string.text_order_number) + "#" + orderDetailHelper.getUniqueId();
            holder.tvHistoryOrderNumber.setText(order_num);
            // This parse uses ParseContent's own webFormat. If it throws, control jumps to the
            // outer catch, which handles only ParseException, and the time text is not updated.
            holder.tvHistoryOrderTime.setText(parseContent.timeFormat_am.format(parseContent.webFormat.parse(orderDetailHelper.getCreatedAt())).toUpperCase());
        } catch (ParseException e) {
            AppLog.handleException(HistoryAdapter.class.getName(), e);
        }

        // The listener is set outside the try so the row stays clickable even when date parsing
        // fails. The id is looked up in the list when the row is tapped, using the position
        // captured at bind time.
        holder.llProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHistoryOderDetailActivity(view, orderHistoryArrayList.get(position).getId());
            }
        });
    }

    /**
     * Puts the order id in the intent under the key order_id, which HistoryDetailActivity receives
     * as an extra.
     */
    public void goToHistoryOderDetailActivity(View view, String order_ID) {

        Intent intent = new Intent(context, HistoryDetailActivity.class);

        intent.putExtra("order_id", order_ID);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return orderHistoryArrayList.size();
    }

    /**
     * Looks up each row view by id once, when the holder is created, so binds do not repeat
     * findViewById.
     */
    class OrdersHolder extends RecyclerView.ViewHolder {

        ImageView ivHistoryStoreImage,ivCanceled;
        MyAppTitleFontTextView tvHistoryStoreName,tvHistoryOrderPrice,tvHistoryOrderNumber,tvHistoryOrderPriceQ;
        View viewDivProductItem;
        MyFontTextView tvRefundAmount,tvHistoryOrderTime,tvOrderStatus;
        LinearLayout llProduct;
        public OrdersHolder(View itemView) {
            super(itemView);

            ivHistoryStoreImage = itemView.findViewById(R.id.ivHistoryStoreImage);
            tvHistoryStoreName = itemView.findViewById(R.id.tvHistoryStoreName);
            tvHistoryOrderTime = itemView.findViewById(R.id.tvHistoryOrderTime);
            tvHistoryOrderPrice = itemView.findViewById(R.id.tvHistoryOrderPrice);
            tvHistoryOrderNumber = itemView.findViewById(R.id.tvHistoryOrderNumber);
            viewDivProductItem = itemView.findViewById(R.id.viewDivProductItem);
            ivCanceled = itemView.findViewById(R.id.ivCanceled);
            tvRefundAmount = itemView.findViewById(R.id.tvRefundAmount);
            llProduct = itemView.findViewById(R.id.llProduct);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            tvHistoryOrderPriceQ = itemView.findViewById(R.id.tvHistoryOrderPriceQ);
        }
    }
}
