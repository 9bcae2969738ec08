/*
 * Lists orders held as Gson JsonObjects in a JsonArray, reading each field by key at bind time.
 * For each row it parses the UTC timestamp created_at and shows it reformatted in the device's
 * default zone. It also shows sender, receiver, the amount with a dollar sign, the delivered item
 * and a status label from getStringDeliveryStatus. Status 105 colors the label red; any other
 * status restores the text colors the holder captured from its layout.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DegDegOrdersAdapter extends RecyclerView.Adapter<DegDegOrdersAdapter.OrderHolder> {
    private JsonArray orderArrayList;
    private Context context;

    public DegDegOrdersAdapter(Context context, JsonArray orderArrayList) {
        this.orderArrayList = orderArrayList;
        this.context = context;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deg_deg_orders_layout, viewGroup, false);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {

        JsonObject orderobj = orderArrayList.get(position).getAsJsonObject();

        Date startDate = null;
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The pattern requires milliseconds and a trailing literal Z, so a timestamp without the
        // fractional part fails to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MMM dd,yyyy, HH:mm:ss");
        // The Z is quoted as plain text rather than read as a zone, so the parser would otherwise
        // read the time in the default zone. Setting UTC makes it treat the value as UTC.
        df.setTimeZone(tz);

        try {
            // A parse failure only prints the stack trace and leaves startDate null, so the row
            // shows an empty date. A missing created_at key is different: get returns null and
            // this call throws NullPointerException, which the catch does not handle.
            startDate = df.parse(orderobj.get("created_at").getAsString());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // sdf has no zone set, so the date is displayed in the device's default time zone.
        holder.tvOrder_date.setText(startDate != null ? sdf.format(startDate) : "");
        holder.tvSender.setText(orderobj.get("sender_name").getAsString());
        holder.tvReceiver.setText(orderobj.get("receiver_name").getAsString());
        // The amount is shown as its raw JSON string after a dollar sign, with no number
        // formatting.
        holder.tvAmount.setText("$"+ orderobj.get("amount").getAsString());

        // A non-empty description takes priority and is shown as "Other (...)". Otherwise the
        // delivery field is used if present. If neither applies, the text is cleared.
        if (!TextUtils.isEmpty(orderobj.get("description").getAsString()))
            holder.tvDeliveredItem.setText("Other (" + orderobj.get("description").getAsString() + ")");
        else{
            // has() only checks that the key exists, so a JSON null stored under delivery still
            // reaches getAsString.
            if (orderobj.has("delivery"))
                holder.tvDeliveredItem.setText(orderobj.get("delivery").getAsString());
            else
                holder.tvDeliveredItem.setText("");
        }

        // getAsInt also accepts a numeric string such as "105", because a JsonPrimitive parses it.
        holder.tvStatus.setText(getStringDeliveryStatus(context, orderobj.get("status").getAsInt()));
        // 105 is the cancelled status
        if (orderobj.get("status").getAsInt() == 105) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red_color));
            } else {
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red_color));
            }
        } else {
            // Restoring the captured colors undoes the red left on a recycled holder that last
            // showed a cancelled order.
            holder.tvStatus.setTextColor(holder.defaultStatusColors);
        }


    }

    /**
     * Maps a status code to a label. Codes 0 and 1 share the not-picked-up text, 2 means the
     * delivery started, 3 means it arrived, 4 is completed and 105 is cancelled. Any other code,
     * for example 5, returns "" and leaves the label blank.
     */
    public static String getStringDeliveryStatus(Context context, int delivery_status) {
        switch (delivery_status) {
            case 0:
            case 1:
                return context.getResources().getString(R.string.msg_order_not_pickup_at);
            case 2:
                return context.getResources().getString(R.string.msg_delivery_man_started_delivery);
            case 3:
                return context.getResources().getString(R.string.msg_delivery_man_arrived_at_destination);
            case 4:
                return context.getResources().getString(R.string.completed);
            case 105:
                return context.getResources().getString(R.string.text_canceled);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return orderArrayList.size();
    }

    protected class OrderHolder extends RecyclerView.ViewHolder {
        ImageView ivOrderStoreImage;
        MyFontTextView tvSender, tvReceiver, tvDeliveredItem, tvAmount, tvStatus,tvOrder_date;
        ColorStateList defaultStatusColors;

        public OrderHolder(View view) {
            super(view);

            tvSender = (MyFontTextView) view.findViewById(R.id.tvSender);
            tvReceiver = (MyFontTextView) view.findViewById(R.id.tvReceiver);
            tvDeliveredItem = (MyFontTextView) view.findViewById(R.id.tvDeliveredItem);
            tvAmount = (MyFontTextView) view.findViewById(R.id.tvAmount);
            tvStatus = (MyFontTextView) view.findViewById(R.id.tvStatus);
            // Read before any bind changes the color, so it holds the layout's original text
            // colors for use as the non-cancelled state.
            defaultStatusColors = tvStatus.getTextColors();
            tvOrder_date = (MyFontTextView) view.findViewById(R.id.tvOrder_date);



        }
    }

}
