/*
 * Runs a travel booking's installment flow. It lists the user's pending bookings, and a tap on one
 * fetches an installment quote and payment schedule for it. The user can then change the advance,
 * the period and a special installment before confirming the schedule, verifying an OTP,
 * processing the booking and confirming the ticket. Each dialog only updates shared fields
 * (period, is_period, advance, advnavce_, is_advance, speacial_amount, speacial_date, is_special)
 * and calls get_order_detaails again, which rebuilds the quote request from those fields. The
 * confirm chain must run in order: confirm_emuraabah_scechule, the OTP dialog with
 * verivymuraabaha, process_booking, open_success, the ticket OTP dialog, then ticket_confirm,
 * which opens ReadyTicket. Every request identifies the booking by uniqueId, and every network
 * call is an asynchronous Retrofit call paired with the shared progress dialog.
 */
package com.elrotia.user.travel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.adapter_installments;
import com.elrotia.user.mart.adapter.muraabha_months_adapter;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.travel.adapter.adapter_murabaha_list_travel;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen has two panes in one layout: llmuraabahaproducts lists the pending bookings and
 * llmuraabaha_installment shows the quote for the chosen one. Only one pane is visible at a time;
 * getNumoforders and a tap on a list item swap them. Clicks on ll_months and btn_confirm arrive in
 * onClick because the activity itself is registered as their listener.
 */
public class MuraabahaInstallment_travel extends BaseAppCompatActivity {
    private MyAppTitleFontTextView requet_id, amount, profit, rate, total;
    private MyAppTitleFontTextView tv_installperiod;
    private RecyclerView rcvinstallments;
    private adapter_installments adapter_installment;
    private RecyclerTouchListener installmentsTouchListener;
    private MyFontButton btn_confirm;
    private LinearLayout ll_months;
    /**
     * Period choices parsed from the last quote's Months value. The first and last items can still
     * carry a quote mark, so the months dialog strips quotes when an item is picked.
     */
    private List<String> months;
    private String[] strings;
    /**
     * Schedule_Info array of the last quote. The installment list's touch listener reads this
     * field when tapped, so a tap uses whichever schedule was loaded most recently.
     */
    private JsonArray schecule;
    /**
     * True while advnavce_ should be sent as the advance. It is also set when the server returns a
     * non-zero Advance before any advance was typed, and getNumoforders clears it.
     */
    private boolean is_advance = false;
    /**
     * False until the first quote arrives. While false, requests send an empty period and the
     * first Months option in the response is adopted; after that, period is sent.
     */
    private boolean is_period = false;
    private CheckBox checkbox_meat;
    private MyAppTitleFontTextView advance_amount;
    /**
     * Advance typed in the advance dialog. It is sent only while is_advance is true, and it also
     * prefills that dialog the next time it opens.
     */
    private String advnavce_;
    private String product_id = "";
    /**
     * Special installment amount as text, sent as Special_amount; it is "0" whenever no special
     * installment is set.
     */
    private String speacial_amount = "0";
    private String speacial_date;
    /**
     * Parsed from the quote's Amount field, not from Total. The special-installment dialog caps
     * its input at half of this value.
     */
    private Double total_amount = 0.0;
    /**
     * Sent as the string "True" or "False" in the Special property, not as a JSON boolean.
     */
    private String is_special = "False";
    boolean flag1 = false;
    /**
     * Server's last Advance value as text. The advance dialog resets it to "0" on confirm, which
     * stops it from overriding the newly typed advnavce_ in the next quote request.
     */
    private String advance = "0";
    /**
     * Set once an advance other than "0" is confirmed in the dialog. From then on, a non-zero
     * Advance from the server no longer checks and disables the checkbox.
     */
    boolean advanceTyped = false;

    private MyAppTitleFontTextView requet_id_title;
    private MyAppTitleFontTextView amount_title;

    private RecyclerView rcproducts;
    private RecyclerTouchListener productsTouchListener;
    private JsonArray products_list;
    private adapter_murabaha_list_travel adapter_murabaha_list;
    private LinearLayout llmuraabahaproducts, llmuraabaha_installment;
    /**
     * Company id of the tapped booking: backCompanyId when the item has it, companyId otherwise.
     * Only process_booking sends it.
     */
    private String companyId;
    /**
     * Booking id sent in every request. It starts from the uniqueId intent extra, or stays empty
     * if that is absent, and is replaced by the uniqueId of whichever list item is tapped.
     */
    private String uniqueId = "";
    int status = 0;

    /**
     * Binds the views and registers the activity as the click listener. The intent extras must be
     * read before getNumoforders, because that first request already sends uniqueId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muraabaha_installment);
        requet_id = findViewById(R.id.requet_id);
        amount = findViewById(R.id.amount);
        profit = findViewById(R.id.profit);
        rate = findViewById(R.id.rate);
        total = findViewById(R.id.total);
        rcvinstallments = findViewById(R.id.rcvinstallments);
        tv_installperiod = findViewById(R.id.tv_installperiod);
        ll_months = findViewById(R.id.ll_months);
        btn_confirm = findViewById(R.id.btn_confirm);
        advance_amount = findViewById(R.id.advance_amount);
        rcproducts = findViewById(R.id.rcproducts);
        llmuraabahaproducts = findViewById(R.id.llmuraabahaproducts);
        llmuraabaha_installment = findViewById(R.id.llmuraabaha_installment);

        checkbox_meat = findViewById(R.id.checkbox_meat);
        ll_months.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        loadExtraData();
        getNumoforders();

    }

    /**
     * Copies the uniqueId extra only when extras exist and the value is non-null; otherwise
     * uniqueId keeps its empty default.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("uniqueId") != null) {
                uniqueId = getIntent().getStringExtra("uniqueId");
            }
        }
    }

    @Override
    protected void initViewById() {
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    protected void onBackNavigation() {

    }


    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {


    }

    /**
     * Loads the pending bookings and shows them as a tappable list. It first clears is_period and
     * is_advance so the next quote starts from server defaults, which matters when process_booking
     * fails and calls this again. A successful call with a non-empty booking array shows the list
     * pane. An empty array, success false, or a response ParseContent rejects all send the user to
     * TripHistoryActivity. A network failure only hides the progress dialog and leaves the screen
     * as it was.
     */
    private void getNumoforders() {
        try {
            is_period = false;
            is_advance = false;
            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("uniqueId", uniqueId);

            ApiClient.getClient().create(ApiInterface.class).get_pending_ticket(ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is hidden first so the overlay clears on every response
                    // path, including the redirects to trip history.
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment_travel.this);
                    // ParseContent gets this activity as context before it judges the response.
                    // Both its check and the body's success flag must pass before booking is read.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            Log.d("22sw222-", new Gson().toJson(response.body()));
                            // Each element of booking is read as an object holding uniqueId and
                            // status, plus backCompanyId or companyId; the click handler below
                            // relies on these keys.
                            products_list = response.body().getAsJsonArray("booking");
                            llmuraabaha_installment.setVisibility(View.GONE);
                            llmuraabahaproducts.setVisibility(View.VISIBLE);

                            Log.d("22sw222-", new Gson().toJson(products_list));

                            if (products_list.size() > 0) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MuraabahaInstallment_travel.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rcproducts.setLayoutManager(linearLayoutManager);
                                // A fresh adapter is built for each load, so a reload replaces the
                                // previous list contents entirely.
                                adapter_murabaha_list = new adapter_murabaha_list_travel(products_list);
                                rcproducts.setAdapter(adapter_murabaha_list);
                                adapter_murabaha_list.notifyDataSetChanged();
                                // The previous listener is removed before the new one is added, so
                                // a reload does not leave two listeners reacting to the same tap.
                                rcproducts.removeOnItemTouchListener(productsTouchListener);
                                rcproducts.addOnItemTouchListener(productsTouchListener = new RecyclerTouchListener(MuraabahaInstallment_travel.this, rcproducts, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        // products_list is read at tap time. Taking uniqueId here
                                        // makes every later request target the tapped booking.
                                        uniqueId = products_list.get(position).getAsJsonObject().get("uniqueId").getAsString();
                                        status = products_list.get(position).getAsJsonObject().get("status").getAsInt();
                                        // backCompanyId takes priority over companyId. For
                                        // example, an item carrying both sends its backCompanyId
                                        // to process_booking.
                                        if (products_list.get(position).getAsJsonObject().has("backCompanyId")) {
                                            companyId = products_list.get(position).getAsJsonObject().get("backCompanyId").getAsString();
                                        } else {
                                            companyId = products_list.get(position).getAsJsonObject().get("companyId").getAsString();
                                        }
                                        // The quote request starts before the panes swap. Its
                                        // response fills the installment pane asynchronously,
                                        // after that pane is already visible.
                                        get_order_detaails();
                                        llmuraabaha_installment.setVisibility(View.VISIBLE);
                                        llmuraabahaproducts.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            } else {
                                goToOrdersActivity();
                            }
                        } else {
                            goToOrdersActivity();
                        }
                    } else {
                        goToOrdersActivity();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * recreate rebuilds this activity with the same intent, so onCreate runs again and the pending
     * list is reloaded.
     */
    public void goToMapFragment() {
        recreate();
    }

    /**
     * Opens the trip history screen. With CLEAR_TOP, activities above an existing instance of it
     * in the task are closed. This activity is not finished here.
     */
    @Override
    public void goToOrdersActivity() {
        Intent resultIntent = new Intent(this, TripHistoryActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same navigation as goToOrdersActivity, but to MainDrawerActivity; the ticket OTP dialog's
     * cancel button uses it.
     */
    public void goMapFragment() {
        Intent resultIntent = new Intent(this, MainDrawerActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Requests the installment quote for uniqueId with the current period, advance and
     * special-installment choices, then redraws the quote pane and schedule from the res object.
     * Every dialog that changes a choice calls this again, so the request always reflects the
     * fields as they are at call time.
     */
    private void get_order_detaails() {
        Object wallet_id = getIntent().getExtras() != null ? getIntent().getExtras().get("order_payment_id") : null;
        try {
            // An empty period means no period has been chosen yet; see is_period.
            String requestPeriod = "";
            if (is_period) {
                requestPeriod = period;
            }
            // advnavce_ is the default advance. The server's advance replaces it only when the
            // label has text and advance is not "0". Example: typing 500 sets advnavce_ to "500",
            // advance to "0" and the label to 500, so "500" is sent. After that response advance
            // holds the server value, e.g. "500", and that value is sent on later calls.
            String advancess = "";
            if (is_advance) {
                advancess = advnavce_;
            }
            if (!TextUtils.isEmpty(advance_amount.getText().toString())) {
                if (!advance.equals("0")) {
                    advancess = advance;
                }
            }
            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            // speacial_date is null until a special installment or a period change sets it; Gson's
            // addProperty records a null String as JSON null.
            jsonObject.addProperty("Special", is_special);
            jsonObject.addProperty("Special_date", speacial_date);
            jsonObject.addProperty("Special_amount", speacial_amount);
            jsonObject.addProperty("advance", advancess);
            jsonObject.addProperty("period", requestPeriod);
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("uniqueId", uniqueId);
            ApiClient.getClient().create(ApiInterface.class).getMuraabaha_installmentsTravel(ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment_travel.this);
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            Log.d("7878787878787", "" + response.body());

                            // res is read for Amount, Advance, Profit, Rate, Total, Account_No,
                            // Schedule_Info and TransactionInformation.Months, with no presence
                            // checks on any of them.
                            JsonObject res_object = response.body().getAsJsonObject("res");
// Extract the first digit of the account number directly
                            int firstDigit = Integer.parseInt(String.valueOf(res_object.get("Account_No").getAsInt()).substring(0, 1));

// Find the ImageView
                            ImageView imageView = findViewById(R.id.bankImageView);

// Choose the appropriate image based on the first digit
                            if (firstDigit == 2) {
                                // Set the agrobank image
                                imageView.setImageResource(R.drawable.agrobank_logo);
                            } else {
                                // Set the salaam image for any other first digit
                                imageView.setImageResource(R.drawable.salaam_logo);
                            }
                            // Amount, Profit, Rate and Total are shown exactly as the server
                            // formats them. Only Amount is also parsed, into total_amount.
                            amount.setText(res_object.get("Amount").getAsString());
                            period = res_object.get("Amount").getAsString();

                            // The label gets a dollar prefix, but advance keeps the bare value.
                            // The confirm and verify requests compare the label text with "0",
                            // while get_order_detaails compares advance.
                            advance_amount.setText("$" + res_object.get("Advance").getAsString());
                            advance = res_object.get("Advance").getAsString();

                            // Before any advance has been typed in the dialog, a non-zero Advance
                            // from the server checks and disables the checkbox and marks the
                            // advance as active. Once advanceTyped is true, the server's Advance no
                            // longer locks the checkbox.
                            if (!advance.isEmpty() && !advance.equals("0") && !advanceTyped) {
                                advance_amount.setText("$" + advance);
                                checkbox_meat.setChecked(true);
                                checkbox_meat.setEnabled(false);

                                is_advance = true;
                            }

                            // Profit, Rate and Total are display-only here. Rate is also reused
                            // below as the source of the shown period on later quotes.
                            profit.setText(res_object.get("Profit").getAsString());
                            rate.setText(res_object.get("Rate").getAsString());
                            total.setText(res_object.get("Total").getAsString());
                            // Double.valueOf needs a plain numeric Amount. For example, "1200"
                            // gives 1200.0, which sets the special-installment cap to 600.0.
                            total_amount = Double.valueOf(res_object.get("Amount").getAsString());
                            schecule = res_object.getAsJsonArray("Schedule_Info");

                            // toString serializes the JSON element, so a string value keeps its
                            // quote marks. For example, a Months string of 6,12,24 splits into
                            // three items: the first begins with a quote mark and the last ends
                            // with one. That is why quotes are stripped wherever an option is
                            // used.
                            String months = res_object.getAsJsonObject("TransactionInformation").get("Months").toString();
                            // arrofStrings only serves the non-empty check in onClick before the
                            // months dialog opens.
                            arrofStrings = months.split(",");
                            List<String> options = new ArrayList<String>(Arrays.asList(months.split(",")));

                            if (options.size() > 0) {
                                // On later quotes the shown period is the first space-separated
                                // token of Rate; for example, a Rate of "12 abc" gives 12. On the
                                // first quote the first Months option is adopted instead, and
                                // is_period is turned on so later requests send it.
                                if (is_period) {
                                    String[] arr = res_object.get("Rate").getAsString().toString().split(" ");

                                    period = arr[0];

                                    tv_installperiod.setText(period);

                                    Log.d("ss3", "22" + period);
                                } else {
                                    Log.d("ss3", "22");

                                    // The first option is used with its quote marks removed, so
                                    // the raw item with a leading quote before 6 becomes 6.
                                    tv_installperiod.setText(options.get(0).replace("\"", ""));
                                    is_period = true;
                                    period = options.get(0).replace("\"", "");
                                }
                                // The field is qualified with the class name because the local
                                // String named months hides it here.
                                MuraabahaInstallment_travel.this.months = options;
                            }

                            if (schecule.size() > 0) {

                                rcvinstallments.setLayoutManager(new LinearLayoutManager(MuraabahaInstallment_travel.this));
                                adapter_installment = new adapter_installments(schecule);
                                rcvinstallments.setAdapter(adapter_installment);
                                // The previous installment listener is removed before the new one
                                // is added, so each quote leaves a single tap handler on the
                                // schedule list.
                                rcvinstallments.removeOnItemTouchListener(installmentsTouchListener);
                                rcvinstallments.addOnItemTouchListener(installmentsTouchListener = new RecyclerTouchListener(MuraabahaInstallment_travel.this, rcvinstallments, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        try {
                                            // The Gson element is copied into an org.json
                                            // JSONObject because opendialogspecial_info reads
                                            // InstlDate through org.json. A conversion error is
                                            // only logged, and no dialog opens.
                                            JSONObject jsonObject1 = new JSONObject(schecule.get(position).toString());
                                            opendialogspecial_info(jsonObject1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on checkbox_meat by opening the advance dialog; that dialog's buttons then
     * decide the checkbox's final checked state.
     */
    public void onCheckboxClicked(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.checkbox_meat:
                openconfirmdialog();
                break;

        }
    }

    /**
     * Dialog for entering an advance, prefilled with advnavce_. Cancel leaves every advance value
     * untouched and only sets the checkbox. Yes stores the new advance and, except when "0" is
     * typed, fetches a new quote.
     */
    public void openconfirmdialog() {
        Dialog dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_advance_muraabaha);
        dialogconfim.setCancelable(true);
        dialogconfim.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnNot = dialogconfim.findViewById(R.id.btnNot);
        Button btnYes = dialogconfim.findViewById(R.id.btnYes);
        EditText edAdvance = dialogconfim.findViewById(R.id.edAdvance);
        edAdvance.setText(advnavce_);

        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the checkbox without changing any advance. With an empty field it stays
                // checked only while is_advance is true; any text in the field leaves it checked.
                if (TextUtils.isEmpty(edAdvance.getText().toString())) {
                    if (is_advance) {
                        checkbox_meat.setChecked(true);
                    } else {
                        checkbox_meat.setChecked(false);
                    }
                } else {
                    checkbox_meat.setChecked(true);
                }
                dialogconfim.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are reset first so the server's previous advance cannot override the
                // new choice: get_order_detaails uses advance only when it is not "0".
                advnavce_ = "";
                advance = "0";
                // An empty field removes the advance: advnavce_ becomes empty and the label is
                // cleared, so the next quote sends an empty advance.
                if (TextUtils.isEmpty(edAdvance.getText())) {
                    checkbox_meat.setChecked(false);
                    advnavce_ = String.valueOf(edAdvance.getText());
                    advance_amount.setText("");
                    is_advance = false;
                    get_order_detaails();

                } else {
                    advnavce_ = String.valueOf(edAdvance.getText());
                    Log.d("7878787878787", "1" + edAdvance.getText());

                    // Only the exact text "0" takes this branch, which clears the advance state
                    // without requesting a new quote. Inputs such as "00" or "0.0" fall through to
                    // the branch that applies them as an advance.
                    if (edAdvance.getText().toString().equals("0")) {
                        Log.d("7878787878787", "1");

                        advance_amount.setText("");
                        is_advance = false;
                        checkbox_meat.setChecked(false);

                    } else {
                        // Any other text is applied. The label shows the raw value without a
                        // dollar sign until the new quote replaces it with the server's Advance,
                        // and advanceTyped stops that value from locking the checkbox.
                        advance_amount.setText(String.valueOf(edAdvance.getText()));
                        advanceTyped = true;
                        Log.d("7878787878787--", "1");

                        is_advance = true;

                        checkbox_meat.setChecked(true);

                        get_order_detaails();
                    }
                }
                dialogconfim.dismiss();
            }
        });

        dialogconfim.show();
    }

    /**
     * Kept in a field so the button handlers can dismiss the current instance; each call to
     * opendialogspecial_info replaces it with a new dialog.
     */
    private Dialog dialog_special_info;

    /**
     * Edits a special installment for the tapped schedule row. jsonObject is that row, and its
     * InstlDate becomes Special_date when an amount is accepted.
     */
    public void opendialogspecial_info(JSONObject jsonObject) {
        Log.d("123312", "oaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        dialog_special_info = new Dialog(this);
        dialog_special_info.setContentView(R.layout.dialog_speacial_amount);
        dialog_special_info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_special_info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_special_info.setCancelable(true);

        Button btnNot = dialog_special_info.findViewById(R.id.btnNot);
        MyFontButton btnNo = dialog_special_info.findViewById(R.id.btnNo);
        Button btnYes = dialog_special_info.findViewById(R.id.btnYes);
        EditText special_ammount = dialog_special_info.findViewById(R.id.special_ammount);
        // Once a special installment is set, the field is prefilled with "0"; otherwise it starts
        // empty.
        if (!is_special.equals("False")) {
            special_ammount.setText("0");
        }
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_special_info != null) {
                    dialog_special_info.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_special_info.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("asdasdsaddasd", "///////////////////////////////");
                // An empty field clears any special installment and requests a new quote. A number
                // is accepted only if it is at most half of total_amount.
                if (!special_ammount.getText().toString().isEmpty()) {
                    Log.d("44444444444", "" + String.valueOf(total_amount));

                    // Example: a total_amount of 1000.0 gives a cap of 500.0. Then 500 is
                    // accepted, while 500.5 shows the toast and keeps the dialog open.
                    Double special_amount = total_amount / 2;
                    Log.d("1322146456456456", special_amount + "");
                    if (Double.valueOf(special_ammount.getText().toString()) <= special_amount) {
                        speacial_amount = special_ammount.getText().toString();
                        try {
                            // JSONObject.get throws JSONException when InstlDate is missing, and
                            // it is rethrown here unchecked. For a string value, toString returns
                            // the text without quote marks.
                            speacial_date = jsonObject.get("InstlDate").toString();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        is_special = "True";
                        get_order_detaails();
                        if (dialog_special_info != null) {
                            dialog_special_info.dismiss();

                        }
                    } else {
                        Toast.makeText(MuraabahaInstallment_travel.this, "Amount must be less tnan half of the total price", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Special_date becomes "0" here rather than null, the same reset the months
                    // dialog performs.
                    speacial_amount = "0";
                    speacial_date = "0";
                    is_special = "False";
                    dialog_special_info.dismiss();
                    get_order_detaails();


                }
            }
        });
        dialog_special_info.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the two views registered in onCreate. The months list opens only after a quote has
     * filled arrofStrings; before that, a toast reports that there are no options.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                opendialogscechule();
                break;
            case R.id.ll_months:
                if (arrofStrings != null && arrofStrings.length > 0) {
                    openmothsdialog(months);
                } else {
                    Toast.makeText(this, getString(R.string.text_no_more_options), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before submitting the schedule. Only Yes continues to
     * confirm_emuraabah_scechule; both other buttons just close the dialog.
     */
    private void opendialogscechule() {
        Dialog dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_confirm_scehule);
        dialogconfim.setCancelable(true);
        dialogconfim.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = dialogconfim.findViewById(R.id.btnYes);
        MyFontButton btnNo = dialogconfim.findViewById(R.id.btnNo);
        Button btnNot = dialogconfim.findViewById(R.id.btnNot);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_emuraabah_scechule();
                dialogconfim.dismiss();
            }
        });
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogconfim.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogconfim.dismiss();
            }
        });

        dialogconfim.show();
    }

    /**
     * Submits the currently quoted schedule with the same choice fields as get_order_detaails and,
     * on success, opens the OTP dialog for verification. A success false response is only logged,
     * which leaves the user on the quote pane.
     */
    private void confirm_emuraabah_scechule() {
        try {
            Object wallet_id = getIntent().getExtras() != null ? getIntent().getExtras().get("order_payment_id") : null;
            Log.d("/////////", "");
            String requestPeriod = "";
            if (is_period) {
                requestPeriod = period;
            }
            String advancess = "";
            if (is_advance) {
                advancess = advnavce_;
            }
            // Unlike get_order_detaails, this compares the label text, not advance, with "0".
            // After a quote the label has a dollar prefix, so a label such as "$0" or "$500" makes
            // advance the value that is sent.
            if (!TextUtils.isEmpty(advance_amount.getText().toString())) {
                if (!advance_amount.getText().toString().equals("0")) {

                    advancess = advance;

                }
            }
            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Special", is_special);
            jsonObject.addProperty("Special_date", speacial_date);
            jsonObject.addProperty("Special_amount", speacial_amount);
            jsonObject.addProperty("advance", advancess);
            jsonObject.addProperty("period", requestPeriod);
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("uniqueId", uniqueId);

            ApiClient.getClient().create(ApiInterface.class).comfirm_emuraabaha_orderTravel(ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is hidden before the body is logged or checked, so it
                    // clears whether or not the confirmation succeeds.
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment_travel.this);
                    Log.d("errror11122", new Gson().toJson(response.body()));

                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {

                            Log.d("//////////", "" + response.body().getAsJsonObject("res"));
                            openconfirmdialog_scechule();

                        } else {
                            Log.d("response", "" + response.body());
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the schedule OTP dialog so verivymuraabaha can close it after a successful
     * verification; the other methods use local dialogs with the same name.
     */
    Dialog dialogconfim;

    /**
     * Non-cancelable OTP entry for the schedule. It closes only through No or a successful
     * verification, so a rejected code leaves it open for another try.
     */
    public void openconfirmdialog_scechule() {
        dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_confirmmuraabah_scechulet);
        dialogconfim.setCancelable(false);
        dialogconfim.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = dialogconfim.findViewById(R.id.btnYes);
        MyFontButton btnNo = dialogconfim.findViewById(R.id.btnNo);

        EditText otp = dialogconfim.findViewById(R.id.otp);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a hint and sends nothing; the dialog stays open.
                if (TextUtils.isEmpty(otp.getText())) {
                    Toast.makeText(MuraabahaInstallment_travel.this, getString(R.string.text_verviy_muraabaha_otp), Toast.LENGTH_SHORT).show();
                } else {
                    verivymuraabaha(otp.getText().toString());
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogconfim.dismiss();
            }
        });

        dialogconfim.show();
    }

    /**
     * Sends the OTP along with the chosen advance and period; unlike the quote and confirm
     * requests, it carries no special-installment fields. Success chains into process_booking, and
     * a rejection shows the server's res.ResponseAttributes.ResponseMessage.
     */
    private void verivymuraabaha(String otpcode) {
        try {
            Object wallet_id = getIntent().getExtras() != null ? getIntent().getExtras().get("order_payment_id") : null;
            String requestPeriod = "";
            if (is_period) {
                requestPeriod = period;
            }
            String advancess = "";
            if (is_advance) {
                advancess = advnavce_;

            }
            // Uses the same advance selection as confirm_emuraabah_scechule, so both requests send
            // matching advance values.
            if (!TextUtils.isEmpty(advance_amount.getText().toString())) {
                if (!advance_amount.getText().toString().equals("0")) {

                    advancess = advance;

                }
            }
            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("otp", otpcode);
            jsonObject.addProperty("advance", advancess);
            jsonObject.addProperty("period", requestPeriod);
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("uniqueId", uniqueId);

            ApiClient.getClient().create(ApiInterface.class).verivy_emuraabaha_schechuleTravel(ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    Log.d("22sw222", new Gson().toJson(response.body()));
                    ParseContent.getInstance().setContext(MuraabahaInstallment_travel.this);
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            Log.d("//////////", "" + response.body().getAsJsonObject("res"));
                            // process_booking starts before the OTP dialog closes, and its own
                            // progress dialog covers the screen in the meantime.
                            process_booking();
                            dialogconfim.dismiss();


                        } else {
                            Utils.showToast(response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().get("ResponseMessage").getAsString(), MuraabahaInstallment_travel.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raw split of the last Months value; only its length is used.
     */
    private String[] arrofStrings;


    private muraabha_months_adapter muraabha_months_adapter;
    /**
     * Period sent while is_period is true. It is set by the months dialog, by the first Months
     * option, or by the first token of Rate.
     */
    private String period;

    /**
     * Lists the period options. Picking one sets period with its quotes removed, shows it, and
     * requests a new quote.
     */
    private void openmothsdialog(List<String> options) {
        Dialog dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_muraabaha_months);
        dialogconfim.setCancelable(true);
        dialogconfim.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnNo = dialogconfim.findViewById(R.id.btnNo);

        RecyclerView rcvmonths = dialogconfim.findViewById(R.id.rcvmonths);
        rcvmonths.setLayoutManager(new LinearLayoutManager(this));
        muraabha_months_adapter = new muraabha_months_adapter(options);
        rcvmonths.setAdapter(muraabha_months_adapter);

        // Each dialog inflates a new RecyclerView, so this listener is attached once per list and
        // never stacks.
        rcvmonths.addOnItemTouchListener(new RecyclerTouchListener(this, rcvmonths, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                period = options.get(position).replace("\"", "");
                tv_installperiod.setText(period);
                // A new period changes the schedule rows, so any special installment tied to an
                // old row's date is dropped before the new quote is requested.
                speacial_date = "0";
                speacial_amount = "0";
                is_special = "False";
                is_period = true;
                get_order_detaails();
                dialogconfim.dismiss();

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogconfim.dismiss();
            }
        });

        dialogconfim.show();
    }

    /**
     * Shown after process_booking succeeds. Yes opens tickitConfirmOtpDialog; No only closes this
     * dialog.
     */
    public void open_success() {
        Dialog dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_success_murabhat);
        dialogconfim.setCancelable(true);
        dialogconfim.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = dialogconfim.findViewById(R.id.btnYes);
        MyFontButton btnNo = dialogconfim.findViewById(R.id.btnNo);


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogconfim.dismiss();

            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test", "");
                tickitConfirmOtpDialog();

                dialogconfim.dismiss();
            }
        });
        dialogconfim.show();
    }

    /**
     * Uses the travel client and the companyId picked from the list.
     */
    public void process_booking() {

        // The progress dialog is hidden separately in each response branch and in onFailure.
        Utils.showCustomProgressDialog(MuraabahaInstallment_travel.this, false);
        // ApiClientBook is given the activity as context, unlike the ApiClient used for the other
        // requests, and the JsonObject body is passed directly instead of through
        // makeGSONRequestBody.
        ApiInterface_Travel apiService = ApiClientBook.getClient(MuraabahaInstallment_travel.this).create(ApiInterface_Travel.class);
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("companyId", companyId);
        jsonObject.addProperty("userId", preferenceHelper.getMartUserId());
        jsonObject.addProperty("server_token", preferenceHelper.getSessionToken());
        jsonObject.addProperty("uniqueId", uniqueId);

        apiService.process_booking(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh45sss45x46", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    Log.d("asdghghxjl6ss767---", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    // On success false, getNumoforders reloads the pending list. That resets
                    // is_period and is_advance and either shows the list again or goes to trip
                    // history when nothing is pending.
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        open_success();

                    } else {
                        Utils.hideCustomProgressDialog();
                        Utils.showToast("Your booking has not been completed; please contact Northwind", MuraabahaInstallment_travel.this);

                        Toast.makeText(MuraabahaInstallment_travel.this, " Your booking has not been completed; please contact Northwind.", Toast.LENGTH_SHORT).show();
                        getNumoforders();
                    }

                } else {
                    Utils.showToast("Your booking has not been completed; please contact Northwind", MuraabahaInstallment_travel.this);

                    Utils.hideCustomProgressDialog();
                    Log.d("hkjhi", "kkkkkkkkkkk");
                    Log.d("hkjhi23455", new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.Log(" error55111aax", new Gson().toJson(t.getMessage()));
                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * Non-cancelable dialog for the ticket OTP. OK needs a non-empty code and passes it to
     * ticket_confirm; Cancel goes to MainDrawerActivity. ticket_confirm reopens this dialog when
     * the server reports the booking as not verified.
     */
    public void tickitConfirmOtpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_tickit_confimr_opt2);
        EditText Message = dialog.findViewById(R.id.message);
        MyFontButton ok = dialog.findViewById(R.id.ok);
        MyFontButton cancel = dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Message.getText().toString())) {
                    String error = getString(R.string.msg_otp_wrong);
                    Message.requestFocus();
                    if (error != null) {
                        Toast.makeText(MuraabahaInstallment_travel.this, error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ticket_confirm(Message.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMapFragment();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirms the ticket with the OTP. On success it opens ReadyTicket with the booking's details
     * and closes this activity and those below it in the task.
     */
    private void ticket_confirm(String otp) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", preferenceHelper.getMartUserId());
            // The OTP is sent as an integer, so leading zeros are lost: "0042" is sent as 42. Text
            // such as "12a4" throws NumberFormatException, which stops here before any request is
            // made.
            jsonObject.put("otp", Integer.valueOf(otp));
            jsonObject.put("uniqueId", uniqueId);
        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        } catch (NumberFormatException e) {
            Utils.hideCustomProgressDialog();
            Toast.makeText(this, getString(R.string.msg_otp_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getClient().create(ApiInterface.class).ticket_confirm(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("kkakakaxx", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (response.body().get("success").getAsBoolean()) {
                        Log.d("kkakakaxx", new Gson().toJson(response.body()));
                        Utils.hideCustomProgressDialog();
                        // The progress dialog is hidden before branching because the not-verified
                        // branch returns early and skips the hide at the end.
                        JsonObject booking = response.body().get("booking").getAsJsonObject();
                        Intent intent = new Intent(MuraabahaInstallment_travel.this, ReadyTicket.class);

                        // A booking that is not a muraabaha, or a verified muraabaha, opens
                        // ReadyTicket; isVerified false reopens the OTP dialog. A booking with no
                        // isMuraabaha key, or a muraabaha with no isVerified key, opens nothing
                        // but still reaches finishAffinity.
                        if (booking.has("isMuraabaha")) {
                            if (!booking.get("isMuraabaha").getAsBoolean()) {
                                Boolean checkTrip = false;
                                Log.d("sddsd2", "1");
                                Log.d("sddsd3", "1" + new Gson().toJson(booking));

                                Log.d("sddsd2", "1");

                                Log.d("sddsd2", "1" + checkTrip);
                                if (checkTrip) {
                                    intent.putExtra("GoreservationId", booking.get("reservationId").getAsString());
                                    if (booking.has("ticketId") && !booking.get("ticketId").isJsonNull()) {
                                        intent.putExtra("ticketId", booking.get("ticketId").getAsString());
                                    } else {
                                        intent.putExtra("ticketId", "");
                                    }
                                    intent.putExtra("GopnrNumber", booking.get("pnrNumber").getAsString());
                                    intent.putExtra("goCompanyId", booking.get("companyId").getAsString());
                                    if (booking.has("backCompanyId")) {
                                        intent.putExtra("BackCompanyId", booking.get("backCompanyId").getAsString());
                                    } else if (booking.has("backTicket")) {
                                        intent.putExtra("BackCompanyId", booking.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                        intent.putExtra("BackpnrNumber", booking.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());
                                    }
                                    intent.putExtra("checkTrip", checkTrip);
                                    intent.putExtra("Go_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                    intent.putExtra("GoFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());


                                    if (booking.has("backTicket")) {
                                        intent.putExtra("Back_CompanyLogo", booking.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                        intent.putExtra("BackFlightCompanyName", booking.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                        intent.putExtra("BackFromAirport", booking.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                        intent.putExtra("BackToAirport", booking.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                        intent.putExtra("fromAirportName", booking.get("backFromAirport").getAsString());
                                        intent.putExtra("ToAirportName", booking.get("backToAirport").getAsString());
                                        intent.putExtra("RoundTripaircraftName", booking.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                        intent.putExtra("BackSelectedClass", booking.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());
                                    } else {
                                        intent.putExtra("Back_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                        intent.putExtra("BackFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());
                                        intent.putExtra("RoundTripaircraftName", booking.get("roundTripaircraftName").getAsString());
                                        intent.putExtra("BackSelectedClass", booking.get("selectedClass").getAsString());

                                        intent.putExtra("BackFromAirport", booking.get("backFromAirport").getAsString());
                                        intent.putExtra("BackToAirport", booking.get("backToAirport").getAsString());

                                        intent.putExtra("fromAirportName", booking.get("fromAirportName").getAsString());
                                        intent.putExtra("ToAirportName", booking.get("toAirportName").getAsString());
                                    }


                                    intent.putExtra("SelectedClass", booking.get("selectedClass").getAsString());
                                    intent.putExtra("fromCityCode", booking.get("fromCityCode").getAsString());
                                    intent.putExtra("TomCityCode", booking.get("tomCityCode").getAsString());
                                    intent.putExtra("TotalCost", booking.get("totalBookingCost").getAsInt());
                                    intent.putExtra("NumberOfadults", booking.get("numberOfadults").getAsInt());
                                    intent.putExtra("NumberOfchildren", booking.get("NumberOfchildren").getAsInt());
                                    intent.putExtra("OneWayaircraftName", booking.get("oneWayaircraftName").getAsString());
                                } else {

                                    // Extras for ReadyTicket: TotalCost and the passenger counts
                                    // are read as ints and the rest as strings. Each of these keys
                                    // is read without a presence check.
                                    intent.putExtra("GoreservationId", booking.get("reservationId").getAsString());

                                    intent.putExtra("GopnrNumber", booking.get("pnrNumber").getAsString());
                                    intent.putExtra("checkTrip", checkTrip);
                                    intent.putExtra("Go_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                    intent.putExtra("goCompanyId", booking.get("companyId").getAsString());
                                    intent.putExtra("fromCityCode", booking.get("fromCityCode").getAsString());
                                    intent.putExtra("GoFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());
                                    intent.putExtra("TomCityCode", booking.get("tomCityCode").getAsString());
                                    intent.putExtra("SelectedClass", booking.get("selectedClass").getAsString());
                                    intent.putExtra("TotalCost", booking.get("totalBookingCost").getAsInt());
                                    intent.putExtra("NumberOfadults", booking.get("numberOfadults").getAsInt());
                                    intent.putExtra("NumberOfchildren", booking.get("NumberOfchildren").getAsInt());
                                    intent.putExtra("fromAirportName", booking.get("fromAirportName").getAsString());
                                    intent.putExtra("ToAirportName", booking.get("toAirportName").getAsString());
                                    intent.putExtra("OneWayaircraftName", booking.get("oneWayaircraftName").getAsString());
                                }
                                // startActivity only queues the launch. finishAffinity below then
                                // closes this activity and the ones beneath it in the task.
                                startActivity(intent);
                            } else if (booking.get("isMuraabaha").getAsBoolean() && booking.has("isVerified") && booking.get("isVerified").getAsBoolean()) {
                                Boolean checkTrip = false;
                                Log.d("sddsd2", "13");


                                Log.d("sddsd2", "13" + checkTrip);
                                Log.d("sddsd3", "13" + new Gson().toJson(booking));

                                if (checkTrip) {
                                    intent.putExtra("GoreservationId", booking.get("reservationId").getAsString());
                                    if (booking.has("ticketId") && !booking.get("ticketId").isJsonNull()) {
                                        intent.putExtra("ticketId", booking.get("ticketId").getAsString());
                                    } else {
                                        intent.putExtra("ticketId", "");
                                    }
                                    intent.putExtra("GopnrNumber", booking.get("pnrNumber").getAsString());
                                    intent.putExtra("goCompanyId", booking.get("companyId").getAsString());
                                    if (booking.has("backCompanyId")) {
                                        intent.putExtra("BackCompanyId", booking.get("backCompanyId").getAsString());
                                    } else if (booking.has("backTicket")) {
                                        intent.putExtra("BackCompanyId", booking.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                        intent.putExtra("BackpnrNumber", booking.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());
                                    }
                                    intent.putExtra("checkTrip", checkTrip);
                                    intent.putExtra("Go_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                    intent.putExtra("GoFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());


                                    if (booking.has("backTicket")) {
                                        intent.putExtra("Back_CompanyLogo", booking.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                        intent.putExtra("BackFlightCompanyName", booking.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                        intent.putExtra("BackFromAirport", booking.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                        intent.putExtra("BackToAirport", booking.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                        intent.putExtra("fromAirportName", booking.get("backFromAirport").getAsString());
                                        intent.putExtra("ToAirportName", booking.get("backToAirport").getAsString());
                                        intent.putExtra("RoundTripaircraftName", booking.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                        intent.putExtra("BackSelectedClass", booking.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());
                                    } else {
                                        intent.putExtra("Back_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                        intent.putExtra("BackFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());
                                        intent.putExtra("RoundTripaircraftName", booking.get("roundTripaircraftName").getAsString());
                                        intent.putExtra("BackSelectedClass", booking.get("selectedClass").getAsString());

                                        intent.putExtra("BackFromAirport", booking.get("backFromAirport").getAsString());
                                        intent.putExtra("BackToAirport", booking.get("backToAirport").getAsString());

                                        intent.putExtra("fromAirportName", booking.get("fromAirportName").getAsString());
                                        intent.putExtra("ToAirportName", booking.get("toAirportName").getAsString());
                                    }


                                    intent.putExtra("SelectedClass", booking.get("selectedClass").getAsString());
                                    intent.putExtra("fromCityCode", booking.get("fromCityCode").getAsString());
                                    intent.putExtra("TomCityCode", booking.get("tomCityCode").getAsString());
                                    intent.putExtra("TotalCost", booking.get("totalBookingCost").getAsInt());
                                    intent.putExtra("NumberOfadults", booking.get("numberOfadults").getAsInt());
                                    intent.putExtra("NumberOfchildren", booking.get("NumberOfchildren").getAsInt());
                                    intent.putExtra("OneWayaircraftName", booking.get("oneWayaircraftName").getAsString());
                                } else {

                                    // Same extras as the non-muraabaha branch, read from the same
                                    // booking keys.
                                    intent.putExtra("GoreservationId", booking.get("reservationId").getAsString());

                                    intent.putExtra("GopnrNumber", booking.get("pnrNumber").getAsString());
                                    intent.putExtra("checkTrip", checkTrip);
                                    intent.putExtra("Go_CompanyLogo", booking.get("goCompanyLogo").getAsString());
                                    intent.putExtra("goCompanyId", booking.get("companyId").getAsString());
                                    intent.putExtra("fromCityCode", booking.get("fromCityCode").getAsString());
                                    intent.putExtra("GoFlightCompanyName", booking.get("GoFlightCompanyName").getAsString());
                                    intent.putExtra("TomCityCode", booking.get("tomCityCode").getAsString());
                                    intent.putExtra("SelectedClass", booking.get("selectedClass").getAsString());
                                    intent.putExtra("TotalCost", booking.get("totalBookingCost").getAsInt());
                                    intent.putExtra("NumberOfadults", booking.get("numberOfadults").getAsInt());
                                    intent.putExtra("NumberOfchildren", booking.get("NumberOfchildren").getAsInt());
                                    intent.putExtra("fromAirportName", booking.get("fromAirportName").getAsString());
                                    intent.putExtra("ToAirportName", booking.get("toAirportName").getAsString());
                                    intent.putExtra("OneWayaircraftName", booking.get("oneWayaircraftName").getAsString());
                                }
                                startActivity(intent);
                            } else if (booking.has("isVerified") && !booking.get("isVerified").getAsBoolean()) {
                                Log.d("sddsd2", "15");

                                Log.d("sddsd3", "15" + new Gson().toJson(booking));
                                tickitConfirmOtpDialog();
                                return;
                            }
                        }
                        // Runs for every success response except an unverified one, and closes
                        // this activity and those below it in the task.
                        finishAffinity();
                    } else {
                        // success false keeps the user on this screen with no dialog open, because
                        // the OK button dismissed the OTP dialog before the request was sent.
                        Utils.showToast("Failed\nPlease try Again.", MuraabahaInstallment_travel.this);
                    }
                }

                // Runs for every response that reaches this point, including HTTP errors, which
                // otherwise show nothing to the user.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);

                Utils.hideCustomProgressDialog();
            }
        });
    }


}
