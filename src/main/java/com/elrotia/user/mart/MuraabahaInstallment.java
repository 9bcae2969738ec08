/*
 * Runs a murabaha installment checkout: the user picks one order from a cart, reviews its
 * financing figures and installment schedule, optionally changes the advance payment, the period
 * or a one-off special amount, then confirms and verifies the plan with an OTP. onCreate binds the
 * views and calls getNumoforders, which lists the cart's orders; tapping one calls
 * get_order_detaails, and every later dialog choice calls it again. Each such call sends the
 * current values of the shared fields (is_advance, advnavce_, advance, is_special, speacial_date,
 * speacial_amount and the period text), so those fields must be set before the reload.
 * Confirmation runs opendialogscechule, then confirm_emuraabah_scechule, then the OTP dialog, then
 * verivymuraabaha and finally the success dialog, which reloads the order list; a limit response
 * from confirmation instead offers to cancel the order.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.adapter_installments;
import com.elrotia.user.mart.adapter.adapter_murabaha_list;
import com.elrotia.user.mart.adapter.muraabha_months_adapter;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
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
 * preferenceHelper and parseContent come from BaseAppCompatActivity, and the activity itself
 * serves as the view click listener for the months row and the confirm button.
 */
public class MuraabahaInstallment extends BaseAppCompatActivity {

    /**
     * Holds the Schedule_Info array from the latest details response. Each response replaces it
     * and rebuilds the installments adapter from it, so a tapped row position always indexes the
     * array the list is showing.
     */
    private JsonArray schecule;
    private MyAppTitleFontTextView requet_id, amount, advance_amount, profit, rate, total, tv_installperiod;
    private RecyclerView rcvinstallments, rcproducts;
    private LinearLayout ll_months, llmuraabahaproducts, llmuraabaha_installment;
    private adapter_installments adapter_installment;
    private RecyclerTouchListener installmentsTouchListener;
    private MyAppTitleFontTextView amount_title, requet_id_title;
    /**
     * Read from the launch extras and only written to the log.
     */
    private String from;
    /**
     * dialog_special_info doubles as an "already open" marker, and dialogconfim stays in a field
     * so the OTP request can close it on success.
     */
    private Dialog dialog_special_info, dialogconfim, dialog_Limit;
    private muraabha_months_adapter muraabha_months_adapter;
    /**
     * arrofStrings is the comma split of the Months value from the last details response; the
     * months row stays disabled until it is non-null.
     */
    private String[] strings, arrofStrings;
    private JsonArray products_list;
    private adapter_murabaha_list adapter_murabaha_list;
    private CheckBox checkbox_meat;
    /**
     * is_advance marks that a user-chosen advance is in force. is_period stays false until the
     * first details response picks the first month, and it gates whether verivymuraabaha sends a
     * period.
     */
    private boolean is_advance = false, is_period = false;
    /**
     * An empty product_id means no order has been tapped yet, and requests then fall back to the
     * order_payment_id extra. speacial_date stays null until a special payment or a month choice
     * sets it, so Gson sends it as JSON null. advnavce_ is the raw text last confirmed in the
     * advance dialog.
     */
    private String product_id = "", speacial_date, period, advnavce_;
    private List<String> months;
    /**
     * The special payment amount sent as text; "0" means none.
     */
    private String speacial_amount = "0";
    private MyFontButton btn_confirm;
    /**
     * total_amount is the plain Amount and sets the cap for a special payment; total_all is the
     * numeric Total and sets the cap for an advance.
     */
    private Double total_amount = 0.0, total_all = 0.0;
    /**
     * Sent to the server as the literal text "True" or "False".
     */
    private String is_special = "False";
    boolean flag1 = false;
    /**
     * The Advance value from the last details response. The advance dialog resets it to "0" when
     * the user confirms.
     */
    private String advance = "0";
    boolean advanceTyped = false;

    /**
     * Starts true and is only ever set to false, so once a response turns it off, tapping an
     * installment no longer opens the special-amount dialog for the life of this activity.
     */
    private boolean allow_Special_amount = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muraabaha_installment);
        this.requet_id = (MyAppTitleFontTextView) findViewById(R.id.requet_id);
        this.amount = (MyAppTitleFontTextView) findViewById(R.id.amount);
        this.profit = (MyAppTitleFontTextView) findViewById(R.id.profit);
        this.rate = (MyAppTitleFontTextView) findViewById(R.id.rate);
        this.total = (MyAppTitleFontTextView) findViewById(R.id.total);
        this.rcvinstallments = (RecyclerView) findViewById(R.id.rcvinstallments);
        this.tv_installperiod = (MyAppTitleFontTextView) findViewById(R.id.tv_installperiod);
        this.ll_months = (LinearLayout) findViewById(R.id.ll_months);
        this.btn_confirm = (MyFontButton) findViewById(R.id.btn_confirm);
        this.advance_amount = (MyAppTitleFontTextView) findViewById(R.id.advance_amount);
        this.rcproducts = (RecyclerView) findViewById(R.id.rcproducts);
        this.llmuraabahaproducts = (LinearLayout) findViewById(R.id.llmuraabahaproducts);
        this.llmuraabaha_installment = (LinearLayout) findViewById(R.id.llmuraabaha_installment);
        this.checkbox_meat = findViewById(R.id.checkbox_meat);
        // Both clicks go to this activity's onClick, which tells them apart by view id.
        this.ll_months.setOnClickListener(this);
        this.btn_confirm.setOnClickListener(this);
        // The extras are read before the first request so they are in place when the response is
        // logged.
        loadExtraData();
        getNumoforders();
    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void setViewListener() {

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

    @Override
    protected void onBackNavigation() {

    }

    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("from") != null) {
                from = getIntent().getStringExtra("from");
            }
        }
    }

    private void getNumoforders() {
        try {
            // Resetting both flags makes a reload after a successful verification start over, with
            // the period taken from the first month again.
            is_period = false;
            is_advance = false;

            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            // The cart id comes from the launch extras; string concatenation turns a missing key
            // into the text "null" instead of throwing.
            jsonObject.addProperty("cart_id", "" + getIntent().getExtras().get("cart_id"));
            Log.d("22sw222", new Gson().toJson(jsonObject));
            ApiClient.getClient().create(ApiInterface.class).getgetnumoforders(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment.this);
                    if (ParseContent.getInstance().isSuccessful(response)) {

                        // The body is read only after the shared parser has accepted the response,
                        // and the server's own success flag must also be true.
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            // The order list panel is shown and the installment panel hidden until
                            // an order is picked.
                            products_list = response.body().getAsJsonArray("orders");
                            llmuraabaha_installment.setVisibility(View.GONE);
                            llmuraabahaproducts.setVisibility(View.VISIBLE);
                            Log.d("7878787878787", "" + from);

                            // With an empty list no adapter is set and the panel stays empty.
                            if (products_list.size() >= 1) {
                                LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(MuraabahaInstallment.this);
                                verticalLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
                                rcproducts.setLayoutManager(verticalLayoutmanager);
                                adapter_murabaha_list = new adapter_murabaha_list(products_list);
                                rcproducts.setAdapter(adapter_murabaha_list);
                                rcproducts.addOnItemTouchListener(new RecyclerTouchListener(MuraabahaInstallment.this, rcproducts, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Storing the tapped order's _id makes it replace the
                                        // order_payment_id extra in every later details, confirm
                                        // and verify request.
                                        product_id = products_list.get(position).getAsJsonObject().get("_id").getAsString();
                                        get_order_detaails(product_id);
                                        llmuraabaha_installment.setVisibility(View.VISIBLE);
                                        llmuraabahaproducts.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            }

                        } else {
                            // A response the server marks as failed sends the user to the trip
                            // history screen.
                            goToOrdersActivity();
                        }
                    } else {
                        goToOrdersActivity();
                    }
                }

                // A network failure only hides the progress dialog and leaves the screen as it is.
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
     * recreate() rebuilds the activity, so onCreate runs again and fetches the order list afresh.
     */
    public void goToMapFragment() {
        recreate();
    }

    @Override
    public void goToOrdersActivity() {
        Intent intent = new Intent(this, TripHistoryActivity.class);
        // CLEAR_TOP removes activities above an existing history screen in the back stack instead
        // of stacking a new one over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void get_order_detaails(String product_id) {

        // The tapped order id wins over the order_payment_id extra whenever one has been chosen.
        String orderId = "" + getIntent().getExtras().get("order_payment_id");
        if (!product_id.equals("")) {
            orderId = product_id;
        }

        try {
            String advanceValue = "";

            // The advance sent is the typed value when is_advance is set, but the server-reported
            // advance replaces it whenever the advance text view is non-empty and that value is
            // not "0". Example: after the user confirms 50 the field advance is "0", so "50" is
            // sent; the next response sets advance to the server's figure, and later reloads send
            // that.
            if (is_advance) {
                advanceValue = advnavce_;
            }

            if (!TextUtils.isEmpty(advance_amount.getText().toString()) && !this.advance.equals("0")) {
                advanceValue = this.advance;
            }

            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Special", is_special);
            jsonObject.addProperty("Special_date", speacial_date);
            jsonObject.addProperty("Special_amount", speacial_amount);
            jsonObject.addProperty("advance", advanceValue);
            // The period sent is whatever the period view shows: the month just chosen in the
            // months dialog, or else the installment count from the last response.
            jsonObject.addProperty("period", tv_installperiod.getText().toString());
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("cart_id", "" + getIntent().getExtras().get("cart_id"));
            jsonObject.addProperty("order_payment_id", orderId);
            Log.d("7878787878787", new Gson().toJson(jsonObject));
            ApiClient.getClient().create(ApiInterface.class).getmuraabah_order_details(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment.this);
                    if (ParseContent.getInstance().isSuccessful(response)) {

                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            Log.d("7878787878787", "" + String.valueOf(response.body()));

                            JsonObject res = response.body().getAsJsonObject("res");
                            // The bank code is the first digit of the account number. For example,
                            // Account_No 2345 becomes the text "2345", whose first character "2"
                            // parses to 2.
                            int bankCode = Integer.parseInt(String.valueOf(res.get("Account_No").getAsInt()).substring(0, 1));
                            ImageView bankImageView = findViewById(R.id.bankImageView);


                            // Special payments are turned off only when the server says so and the
                            // stored contact starts with the same two-character prefix that also
                            // picks the logo and the confirm text.
                            if (response.body().has("allow_Special_amount") && !response.body().get("allow_Special_amount").getAsBoolean() && preferenceHelper.getContact().substring(0, 2).equals("90")) {
                                allow_Special_amount = false;
                            }


                            // One build flavour picks between two logos by the contact prefix;
                            // otherwise bank code 2 picks one logo and any other code picks the
                            // other.
                            if (Utils.isDhaweeye()) {
                                if (preferenceHelper.getContact().substring(0, 2).equals("90")) {
                                    bankImageView.setImageResource(R.drawable.salaam_bank_pt);
                                } else {
                                    bankImageView.setImageResource(R.drawable.darasalaambank);
                                }
                            } else {
                                // Set image based on the bank code
                                if (bankCode == 2) {
                                    bankImageView.setImageResource(R.drawable.agrobank_logo); // Agro Bank image
                                } else {
                                    bankImageView.setImageResource(R.drawable.salaam_logo); // Salaam Bank image
                                }
                            }

                            amount.setText(res.get("Amount").getAsString());
                            period = res.get("Amount").getAsString();
                            advance_amount.setText("$" + res.get("Advance").getAsString());
                            // The server advance is kept as text, so it can replace the typed
                            // value in later requests.
                            advance = res.get("Advance").getAsString();

                            // A non-zero advance from the server locks the checkbox checked and
                            // disabled. This is skipped once the user has set an advance through
                            // the dialog (advanceTyped), because that flag is never reset.
                            if (!advance.isEmpty() && !advance.equals("0") && !advanceTyped) {
                                advance_amount.setText("$" + advance);
                                checkbox_meat.setChecked(true);
                                checkbox_meat.setEnabled(false);
                                is_advance = true;
                            }

                            // Profit, rate and total are shown exactly as the server formats them.
                            profit.setText(res.get("Profit").getAsString());
                            rate.setText(res.get("Rate").getAsString());
                            total.setText(res.get("Total").getAsString());
                            // Every character except digits and dots is stripped before parsing.
                            // For example, "$1,250.50" becomes "1250.50", which gives 1250.5 as
                            // the cap for an advance.
                            Double value = Double.parseDouble(res.get("Total").getAsString().replaceAll("[^\\d.]", ""));

                            total_all = value;
                            // Amount is parsed without stripping, so it must already be a plain
                            // number for the special-amount cap to be set.
                            total_amount = Double.valueOf(res.get("Amount").getAsString());
                            schecule = res.getAsJsonArray("Schedule_Info");
                            // toString gives the JSON text of Months. For a string value "3,6,12"
                            // that is the text with its surrounding quotes, which splits into "3
                            // (with a leading quote), 6 and 12 (with a trailing quote); the quote
                            // removal when a month is picked turns these into 3, 6 and 12.
                            String mStr = res.getAsJsonObject("TransactionInformation").get("Months").toString();
                            arrofStrings = mStr.split(",");
                            List<String> list = new ArrayList<String>(Arrays.asList(mStr.split(",")));

                            if (list.size() > 0) {
                                // The first response after a reset takes the first listed month as
                                // the period and sets is_period. Later responses take the first
                                // space-separated word of Rate instead.
                                if (is_period) {
                                    String[] periodarrStrings = res.get("Rate").getAsString().toString().split(" ");
                                    period = periodarrStrings[0];
                                    Log.d("ss3", "22" + period);
                                } else {
                                    Log.d("ss3", "22");
                                    is_period = true;
                                    period = list.get(0).replace("\"", "");
                                }
                                months = list;
                            }

                            // An empty schedule leaves the previous list, period text and tap
                            // handler in place.
                            if (schecule.size() > 0) {
                                // The period view shows the installment count, so a schedule of 6
                                // entries displays 6, and that value is sent as the period on the
                                // next reload.
                                tv_installperiod.setText("" + schecule.size());
                                rcvinstallments.setLayoutManager(new LinearLayoutManager(MuraabahaInstallment.this));
                                adapter_installment = new adapter_installments(schecule);
                                rcvinstallments.setAdapter(adapter_installment);
                                // The previous tap listener is removed before a new one is added,
                                // so one tap opens the special dialog only once; on the first load
                                // the field is null and nothing is removed.
                                rcvinstallments.removeOnItemTouchListener(installmentsTouchListener);
                                rcvinstallments.addOnItemTouchListener(installmentsTouchListener = new RecyclerTouchListener(MuraabahaInstallment.this, rcvinstallments, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        try {
                                            // The Gson row is converted to org.json because the
                                            // special dialog reads InstlDate through JSONObject.
                                            JSONObject obj = new JSONObject(schecule.get(position).toString());
                                            if (allow_Special_amount) {
                                                opendialogspecial_info(obj);
                                            }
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

    public void onCheckboxClicked(View view) {
        // Any click on the advance checkbox opens the advance dialog, and the dialog then sets the
        // checkbox state itself.
        switch (view.getId()) {
            case R.id.checkbox_meat:
                openconfirmdialog();
                break;
        }

    }

    public void openconfirmdialog() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_advance_muraabaha);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnNot = (Button) dialog.findViewById(R.id.btnNot);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        EditText edAdvance = (EditText) dialog.findViewById(R.id.edAdvance);
        // The field is pre-filled with the last confirmed advance text.
        edAdvance.setText(advnavce_);
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling changes nothing except the checkbox: it stays checked if an advance
                // is in force or the field has text, and is cleared otherwise.
                if (TextUtils.isEmpty(edAdvance.getText().toString())) {
                    if (!is_advance) {
                        checkbox_meat.setChecked(false);
                        dialog.dismiss();
                    } else {
                        checkbox_meat.setChecked(true);
                        dialog.dismiss();
                    }
                } else {
                    checkbox_meat.setChecked(true);
                    dialog.dismiss();
                }

            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both advance values are cleared first, so every branch below starts with no
                // advance and sets only what it keeps.
                advnavce_ = "";
                advance = "0";
                // An empty field removes the advance and reloads the figures without it.
                if (TextUtils.isEmpty(edAdvance.getText())) {
                    checkbox_meat.setChecked(false);
                    advnavce_ = String.valueOf(edAdvance.getText());
                    advance_amount.setText("");
                    is_advance = false;
                    get_order_detaails(product_id);
                    dialog.dismiss();
                } else {
                    advnavce_ = String.valueOf(edAdvance.getText());
                    Log.d("7878787878787", "1" + edAdvance.getText());
                    // Entering "0" clears the advance on screen but does not reload, so the
                    // figures keep the previous advance until something else triggers a reload.
                    if (edAdvance.getText().toString().equals("0")) {
                        Log.d("7878787878787", "1");
                        advance_amount.setText("");
                        is_advance = false;
                        checkbox_meat.setChecked(false);
                        dialog.dismiss();
                    } else {
                        // The advance must be strictly below the numeric total. With a total of
                        // 1200, an advance of 300 is accepted and reloads, while 1200 is rejected.
                        Double Advance = Double.valueOf(edAdvance.getText().toString());

                        if (total_all > Advance) {
                            advance_amount.setText(String.valueOf(edAdvance.getText()));
                            // Setting advanceTyped keeps later reloads from locking the checkbox over
                            // the advance the user just chose.
                            advanceTyped = true;
                            Log.d("7878787878787--", "1");
                            is_advance = true;
                            checkbox_meat.setChecked(true);
                            get_order_detaails(product_id);
                            dialog.dismiss();
                        } else {
                            // On rejection the dialog stays open with the field reset to 0 and a
                            // toast shown.
                            checkbox_meat.setChecked(false);
                            edAdvance.setText("0");
                            advnavce_ = String.valueOf(edAdvance.getText());
                            advance_amount.setText("");
                            is_advance = false;
                            Toast.makeText(MuraabahaInstallment.this, getString(R.string.text_error_Advance), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * A new dialog is built only while the field is null. The buttons and a cancel reset it to null.
     */
    public void opendialogspecial_info(JSONObject date) {
        Log.d("123312", "oaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // A second tap on an installment while the dialog is open does nothing.
        if (dialog_special_info == null) {
            dialog_special_info = new Dialog(this);
            dialog_special_info.setContentView(R.layout.dialog_speacial_amount);
            dialog_special_info.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog_special_info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_special_info.setCancelable(true);
            dialog_special_info.setOnCancelListener(d -> dialog_special_info = null);
            Button btnNot = (Button) dialog_special_info.findViewById(R.id.btnNot);
            MyFontButton btnNo = (MyFontButton) dialog_special_info.findViewById(R.id.btnNo);
            Button btnYes = (Button) dialog_special_info.findViewById(R.id.btnYes);
            EditText special_ammount = (EditText) dialog_special_info.findViewById(R.id.special_ammount);
            // When a special payment is already in force, the field starts at 0.
            if (!is_special.equals("False")) {
                special_ammount.setText("0");
            }
            btnNot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_special_info != null) {
                        dialog_special_info.dismiss();
                        dialog_special_info = null;
                    }
                }
            });
            // btnNot and btnNo both close the dialog and clear the field so the next tap can build
            // a new dialog.
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_special_info.dismiss();
                    dialog_special_info = null;
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("asdasdsaddasd", "///////////////////////////////");
                    // A special amount may be at most half of the plain Amount. With Amount 1000
                    // the cap is 500, so 500 is accepted and 501 shows the toast.
                    if (!special_ammount.getText().toString().isEmpty()) {
                        Log.d("44444444444", "" + String.valueOf(total_amount));
                        Double half_amount = total_amount / 2;
                        Log.d("1322146456456456", "" + half_amount);
                        if (Double.valueOf(special_ammount.getText().toString()) <= half_amount) {
                            speacial_amount = special_ammount.getText().toString();
                            try {
                                // The special payment is tied to the date of the installment row
                                // that was tapped to open this dialog.
                                speacial_date = date.get("InstlDate").toString();
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            is_special = "True";
                            // The reload runs with the new special values before the dialog is
                            // closed.
                            get_order_detaails(product_id);
                            if (dialog_special_info != null) {
                                dialog_special_info.dismiss();
                                dialog_special_info = null;
                            }
                        } else {
                            Toast.makeText(MuraabahaInstallment.this, "Amount must be less tnan half of the total price", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Confirming an empty field removes any special payment and reloads the
                        // figures without it.
                        speacial_amount = "0";
                        speacial_date = "0";
                        is_special = "False";
                        dialog_special_info.dismiss();
                        dialog_special_info = null;
                        get_order_detaails(product_id);
                    }
                }
            });
            dialog_special_info.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Confirm first asks the user to agree to the schedule; the server request is sent
            // only from that dialog.
            case R.id.btn_confirm:
                opendialogscechule();
                break;

            case R.id.ll_months:
                // The months dialog opens only after a details response has filled arrofStrings;
                // before that a toast says there are no options.
                if (arrofStrings != null && arrofStrings.length > 0) {
                    openmothsdialog(months);
                } else {
                    Toast.makeText(this, getString(R.string.text_no_more_options), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void opendialogscechule() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirm_scehule);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyAppTitleFontTextView total_title = dialog.findViewById(R.id.total_title);
        // Contacts with the same prefix that picks the logo get a fixed confirmation text instead
        // of the layout's own.
        if (preferenceHelper.getContact().substring(0, 2).equals("90")) {
            total_title.setText("I confirm that I have ordered this product from Salaam Bank, and it will be paid in the months of my choice.");
        }

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        MyFontButton btnNo = (MyFontButton) dialog.findViewById(R.id.btnNo);
        Button btnNot = (Button) dialog.findViewById(R.id.btnNot);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm request runs while the dialog closes; its response decides whether
                // the OTP dialog opens.
                confirm_emuraabah_scechule();
                dialog.dismiss();
            }
        });
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void confirm_emuraabah_scechule() {
        try {
            // The order id and advance are chosen as in get_order_detaails, except that the server
            // advance here replaces the typed one whenever the advance text view is non-empty and
            // does not read exactly "0".
            String orderId = "" + getIntent().getExtras().get("order_payment_id");
            if (!product_id.equals("")) {
                orderId = product_id;
            }
            Log.d("/////////", "");
            String advance = "";
            if (is_advance) {
                advance = advnavce_;
            }

            if (!TextUtils.isEmpty(advance_amount.getText().toString()) && !advance_amount.getText().toString().equals("0")) {
                // The local advance hides the field, so this.advance is needed to reach the
                // server-reported value.
                advance = this.advance;
            }

            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Special", is_special);
            jsonObject.addProperty("Special_date", speacial_date);
            jsonObject.addProperty("Special_amount", speacial_amount);
            jsonObject.addProperty("advance", advance);
            jsonObject.addProperty("period", tv_installperiod.getText().toString());
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("cart_id", "" + getIntent().getExtras().get("cart_id"));
            jsonObject.addProperty("order_payment_id", orderId);
            Log.d("errror111--", new Gson().toJson(jsonObject));

            // The anonymous callback can capture only an effectively final variable, so the order
            // id is copied before the request is sent.
            String finalOrderId = orderId;
            ApiClient.getClient().create(ApiInterface.class).comfirm_emuraabaha_order(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(MuraabahaInstallment.this);
                    Log.d("errror11122", new Gson().toJson(response.body()));
                    if (ParseContent.getInstance().isSuccessful(response)) {

                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {

                            Log.d("//////////", "" + response.body().getAsJsonObject("res"));
                            // Success does not finish the order; it opens the OTP dialog, which
                            // sends the verification.
                            openconfirmdialog_scechule();
                        } else {
                            // On a server failure the limit dialog appears only when the response
                            // key is present, equals the listed value and comes with a non-empty
                            // message; any other failure is only logged.
                            Log.d("response", "" + String.valueOf(response.body()));
                            // Response key 600 means the murabaha limit was exceeded
                            if (response.body().get("res").getAsJsonObject().has("ResponseAttributes") && response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().has("ResponseKey") && response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().get("ResponseKey").getAsInt() == 600 && !response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().get("ResponseMessage").getAsString().isEmpty()) {
                                confirm_dialog_Limit(response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().get("ResponseMessage").getAsString(), finalOrderId);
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

    public void openconfirmdialog_scechule() {

        dialogconfim = new Dialog(this);
        dialogconfim.setContentView(R.layout.dialog_confirmmuraabah_scechule);
        // The OTP dialog cannot be cancelled with back or an outside tap; only its No button
        // closes it, or a successful verification.
        dialogconfim.setCancelable(false);
        dialogconfim.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogconfim.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = (Button) dialogconfim.findViewById(R.id.btnYes);
        MyFontButton btnNo = (MyFontButton) dialogconfim.findViewById(R.id.btnNo);
        EditText otp = (EditText) dialogconfim.findViewById(R.id.otp);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty OTP shows a reminder and sends nothing.
                if (TextUtils.isEmpty(otp.getText())) {
                    Toast.makeText(MuraabahaInstallment.this, getString(R.string.text_verviy_muraabaha_otp), Toast.LENGTH_SHORT).show();

                } else {
                    verivymuraabaha(otp.getText().toString());
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogconfim.dismiss();
            }
        });
        dialogconfim.show();
    }

    public void confirm_dialog_Limit(String limit, String order_id) {

        dialog_Limit = new Dialog(this);
        dialog_Limit.setContentView(R.layout.dialog_confirmmuraabah_limit);
        dialog_Limit.setCancelable(false);
        dialog_Limit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_Limit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyFontButton btnCancel = (MyFontButton) dialog_Limit.findViewById(R.id.btnCancel);
        MyAppTitleFontTextView total_title = (MyAppTitleFontTextView) dialog_Limit.findViewById(R.id.total_title);
        // The server's limit message is shown as the dialog text.
        total_title.setText(limit.toString());
        MyFontButton btnNo = (MyFontButton) dialog_Limit.findViewById(R.id.btnNo);
        MyFontButton btnYes = (MyFontButton) dialog_Limit.findViewById(R.id.btnYes);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sends the order cancellation, and that request's response leaves the
                // screen.
                cancelOrder(order_id);
                dialog_Limit.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes only closes the dialog and leaves the order and the screen as they were.
                dialog_Limit.dismiss();
            }
        });
        dialog_Limit.show();
    }

    private void verivymuraabaha(String otp) {
        try {
            String orderId = "" + getIntent().getExtras().get("order_payment_id");
            if (!product_id.equals("")) {
                orderId = product_id;
            }
            String period = "";
            String advance = "";
            // The period is sent only once a details response or a month choice has set is_period;
            // otherwise an empty period goes out.
            if (is_period) {
                period = "" + tv_installperiod.getText();
            }
            if (is_advance) {
                advance = advnavce_;
            }

            // The advance is chosen by the same rule as in confirm_emuraabah_scechule, so
            // verification sends the same value that was confirmed.
            if (!TextUtils.isEmpty(advance_amount.getText().toString()) && !advance_amount.getText().toString().equals("0")) {
                advance = this.advance;
            }

            Utils.showCustomProgressDialog(this, "", false, null);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("otp", otp);
            jsonObject.addProperty("advance", advance);
            jsonObject.addProperty("period", period);
            jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
            jsonObject.addProperty("token", preferenceHelper.getSessionToken());
            jsonObject.addProperty("cart_id", "" + getIntent().getExtras().get("cart_id"));
            jsonObject.addProperty("order_payment_id", orderId);
            Log.d("22sw222", new Gson().toJson(jsonObject));
            ApiClient.getClient().create(ApiInterface.class).verivy_emuraabaha_schechule(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    Log.d("22sw222", new Gson().toJson(response.body()));
                    ParseContent.getInstance().setContext(MuraabahaInstallment.this);
                    if (ParseContent.getInstance().isSuccessful(response)) {

                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {

                            Log.d("//////////", "" + response.body().getAsJsonObject("res"));
                            // Only a verified OTP closes the OTP dialog; on a failure the server's
                            // message is shown and the dialog stays open for another try.
                            dialogconfim.dismiss();
                            open_success();
                        } else {
                            Utils.showToast(response.body().get("res").getAsJsonObject().get("ResponseAttributes").getAsJsonObject().get("ResponseMessage").getAsString(), MuraabahaInstallment.this);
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

    private void openmothsdialog(List<String> months) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_muraabaha_months);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        RecyclerView rcvcountries = (RecyclerView) dialog.findViewById(R.id.rcvmonths);
        rcvcountries.setLayoutManager(new LinearLayoutManager(this));
        muraabha_months_adapter = new muraabha_months_adapter(months);
        rcvcountries.setAdapter(muraabha_months_adapter);
        rcvcountries.addOnItemTouchListener(new RecyclerTouchListener(this, rcvcountries, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The chosen month has its JSON quotes removed, so a piece like "6 with a leading
                // quote becomes 6 before it is shown and sent.
                period = months.get(position).replace("\"", "");
                tv_installperiod.setText(period);
                // Choosing a period clears any special payment, so the reload is computed without
                // it.
                speacial_date = "0";
                speacial_amount = "0";
                is_special = "False";
                // Setting is_period means later responses take the period from Rate and
                // verification sends the period text.
                is_period = true;
                get_order_detaails(product_id);
                dialog.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void open_success() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_success_murabha);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        MyFontButton btnNo = (MyFontButton) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing reloads the order list, which resets the advance and period flags and
                // shows the product panel again.
                Log.d("test", "");
                getNumoforders();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void cancelOrder(String order_id) {
        // The cancel request is built with org.json, not Gson, and sent through the JSON request
        // body helper.
        Utils.showCustomProgressDialog(this, false);

        JSONObject object = new JSONObject();
        try {
            object.put("server_token", preferenceHelper.getSessionToken());
            object.put("user_id", preferenceHelper.getMartUserId());
            object.put("order_id", order_id);
            // The status, reason text and reason id are fixed values sent with every cancellation
            // from this screen.
            object.put("order_status", 101);
            object.put("cancel_reason", "Murabaha Limit");
            object.put("cancel_reason_id", "682dab1d15c2964310a4111e");

        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }

        AppLog.Log("CancelOrder__", new Gson().toJson(object));
        ApiClient.getClient().create(ApiInterface.class).cancelOrder(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // On an accepted cancellation the user is taken back; a server refusal shows the
                // error code instead.
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        MuraabahaInstallment.this.onBackPressed();

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), MuraabahaInstallment.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                // A network failure also takes the user back, after logging the error.
                Utils.hideCustomProgressDialog();
                onBackPressed();
                AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", t);
            }
        });

    }


}
