/*
 * Builds a full-screen detail dialog from one Gson order object. The constructor binds the views,
 * copies fields from the object into them, and maps the numeric status through the same helper the
 * orders list uses. The only exit is the back arrow, which forwards to the subclass's onBack, so
 * the subclass decides whether to dismiss.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrotia.user.R;
import com.elrotia.user.mart.adapter.DegDegOrdersAdapter;
import com.google.gson.JsonObject;

/**
 * Detail of one DegDeg (parcel) delivery from the deliveries history: sender, receiver, the two
 * addresses, what is delivered, the amount and the status. The back arrow calls onBack.
 */
public abstract class DegDegDeliveryInfoDialog extends Dialog implements View.OnClickListener {

    private MyFontTextView tvSender, tvSenderPhone, tvReceiver, tvReceiverPhone, tvPickupAddress, tvDestinationAddress, tvDeliveredItem, tvAmount, tvStatus;
    private ImageView ivBack;

    public DegDegDeliveryInfoDialog(Context context, JsonObject order) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_degdeg_delivery_info);
        tvSender = findViewById(R.id.tvSender);
        tvSenderPhone = findViewById(R.id.tvSenderPhone);
        tvReceiver = findViewById(R.id.tvReceiver);
        tvReceiverPhone = findViewById(R.id.tvReceiverPhone);
        tvPickupAddress = findViewById(R.id.tvPickupAddress);
        tvDestinationAddress = findViewById(R.id.tvDestinationAddress);
        tvDeliveredItem = findViewById(R.id.tvDeliveredItem);
        tvAmount = findViewById(R.id.tvAmount);
        tvStatus = findViewById(R.id.tvStatus);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        // sender_name, receiver_name, description, amount and status are read without a has check,
        // so the order must carry all five or construction throws. The phones and addresses are
        // optional, and their views are left unset when a key is absent.
        tvSender.setText(order.get("sender_name").getAsString());
        tvReceiver.setText(order.get("receiver_name").getAsString());
        if (order.has("sender_phone")) {
            tvSenderPhone.setText(order.get("sender_phone").getAsString());
        }
        if (order.has("receiver_phone")) {
            tvReceiverPhone.setText(order.get("receiver_phone").getAsString());
        }
        if (order.has("source_address")) {
            tvPickupAddress.setText(order.get("source_address").getAsString());
        }
        if (order.has("destination_addresses")) {
            tvDestinationAddress.setText(order.get("destination_addresses").getAsString());
        }
        // As in the list: a description is shown as "Other (...)", else the delivery type.
        if (!TextUtils.isEmpty(order.get("description").getAsString())) {
            tvDeliveredItem.setText("Other (" + order.get("description").getAsString() + ")");
        } else if (order.has("delivery")) {
            tvDeliveredItem.setText(order.get("delivery").getAsString());
        }
        // Shows the amount as the server's string with a dollar sign in front, e.g. "12.50"
        // becomes "$12.50"; no number formatting is applied.
        tvAmount.setText("$" + order.get("amount").getAsString());
        tvStatus.setText(DegDegOrdersAdapter.getStringDeliveryStatus(context, order.get("status").getAsInt()));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Match-parent height as well as width makes the dialog cover the whole screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBack();
        }
    }

    public abstract void onBack();
}
