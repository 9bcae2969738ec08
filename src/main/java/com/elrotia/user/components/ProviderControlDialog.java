/*
 * Shows a dialog filled from a driver's JSON record plus two preformatted time strings, and keeps
 * the driver id for later. Submit passes the comment view and that id to the subclass's onSumbit
 * without closing the dialog, so the subclass can check or send the comment and dismiss when done.
 * Cancel goes to the abstract cancel. The class declares the editor-action listener without
 * defining it, so the subclass also handles the keyboard action on the comment field.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrotia.user.R;

import org.json.JSONObject;

/**
 * Shows the driver found by plate number (name, phone, car, plate, rating, when the driver last
 * went online and offline) and takes the user's comment on that driver. Submit hands the comment
 * field and the driver id to onSumbit.
 */
public abstract class ProviderControlDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private MyFontTextView tvProviderName, tvProviderPhone, tvProviderCar, tvProviderPlateNo, tvProviderRate, tvStartOnlineTime, tvStartOfflineTime;
    private MyFontEdittextView edComment;
    private MyFontButton btnSubmit, btnCancel;
    private String providerId;

    public ProviderControlDialog(Context context, JSONObject providersData, String startOnlineTime, String startOfflineTime) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_provider_control);
        tvProviderName = findViewById(R.id.tvProviderName);
        tvProviderPhone = findViewById(R.id.tvProviderPhone);
        tvProviderCar = findViewById(R.id.tvProviderCar);
        tvProviderPlateNo = findViewById(R.id.tvProviderPlateNo);
        tvProviderRate = findViewById(R.id.tvProviderRate);
        tvStartOnlineTime = findViewById(R.id.tvStartOnlineTime);
        tvStartOfflineTime = findViewById(R.id.tvStartOfflineTime);
        edComment = findViewById(R.id.edComment);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);

        // optString returns an empty string for a missing key, so a record without _id gives an
        // empty providerId instead of an exception. The same holds for every field read below.
        providerId = providersData.optString("_id");
        tvProviderName.setText(providersData.optString("first_name") + " " + providersData.optString("last_name"));
        // Country code and number are joined without a separator, e.g. code "44" and phone "1234"
        // show as "441234".
        tvProviderPhone.setText(providersData.optString("country_phone_code") + providersData.optString("phone"));
        tvProviderCar.setText(providersData.optString("car_model"));
        tvProviderPlateNo.setText(providersData.optString("plate_no"));
        tvProviderRate.setText(providersData.optString("rate"));
        tvStartOnlineTime.setText(startOnlineTime);
        tvStartOfflineTime.setText(startOfflineTime);

        edComment.setOnEditorActionListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The edit text itself is passed, not its text, so the subclass reads and checks
                // the comment at submit time.
                onSumbit(edComment, providerId);
                break;
            case R.id.btnCancel:
                cancel();
                break;
        }
    }

    public abstract void onSumbit(MyFontEdittextView edComment, String providerId);

    /**
     * Redeclared abstract, so the subclass decides how the dialog closes.
     */
    @Override
    public abstract void cancel();
}
