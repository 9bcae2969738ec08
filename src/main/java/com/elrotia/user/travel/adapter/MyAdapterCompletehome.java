/*
 * Shows one booking JSON object as a single list row and turns a tap on that row into a
 * ReadyTicket screen whose extras are copied from the booking. On a tap, the isMuraabaha and
 * isVerified flags pick the path. A booking with isMuraabaha false, or isMuraabaha and isVerified
 * both true, opens ReadyTicket at once. A booking with isMuraabaha true and isVerified false opens
 * an OTP dialog, and ticket_confirm sends the typed code; the booking in the server's reply is
 * then routed by the same rules. An email dialog calls send_otp, which opens the same OTP dialog
 * on success. Both requests send the uniqueId field taken from the booking during binding, so they
 * carry an empty id until a row has been bound.
 */
package com.elrotia.user.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.travel.ReadyTicket;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds exactly one booking rather than a list; every position binds the same object and every
 * click reads it again when the click happens.
 */
public class MyAdapterCompletehome extends
        RecyclerView.Adapter<MyAdapterCompletehome.ViewHoder> {

    /**
     * The whole booking as a JSON object, including an optional nested backTicket for the return
     * leg; getItemCount turns it into zero or one row.
     */
    private JsonObject booking;
    /**
     * Starts as the activity passed in and is replaced with the row's context on each bind;
     * dialogs, toasts, Glide and startActivity all go through it.
     */
    private Context context;
    /**
     * Copied from the booking in onBindViewHolder and sent by send_otp and ticket_confirm; it
     * stays empty when the booking has no uniqueId key or no row has been bound yet.
     */
    String uniqueId = "";
/**
 * Kept with its MainDrawerActivity type so the requests can read preferenceHelper for the user id
 * and session token and hand the activity to the progress-dialog helpers.
 */
private MainDrawerActivity mcontext;
    /**
     * The same activity fills both context fields; only context is overwritten later, in
     * onBindViewHolder, while mcontext keeps the activity.
     */
    public MyAdapterCompletehome(JsonObject booking, MainDrawerActivity context) {
        this.booking = booking;
        this.context = context;
        this.mcontext = context;
    }

    @Override
    public MyAdapterCompletehome.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the layout params of item_completed_tickts apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completed_tickts, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHoder hoder, final int i) {
        // Every later use of context in this adapter, including the dialogs and requests started
        // from the click, uses the context of the row view from the latest bind.
        context = hoder.itemView.getContext();
        // The position i is not read: the one booking object is what each bound row shows.
        JsonObject model = booking;
        // The return leg is looked at only when backTicket is present, it has a non-empty
        // pnrNumber, and it has a totalBookingCost key.
        if (model.has("backTicket")) {
            JsonObject backTicket = model.get("backTicket").getAsJsonObject();
            // getAsString throws if pnrNumber is a JSON null or an object, and getAsInt throws if
            // the cost is not numeric; either would stop the bind before any text is set.
            if (backTicket.has("pnrNumber") && !backTicket.get("pnrNumber").getAsString().isEmpty() && backTicket.has("totalBookingCost")) {
                // The converted number is not kept, so the only effect of this line is the
                // exception a non-numeric cost would raise.
                backTicket.get("totalBookingCost").getAsInt();
            }
        }

        // The same non-empty pnrNumber and cost test as the return leg above, applied to the
        // top-level booking.
        if (model.has("pnrNumber") && !model.get("pnrNumber").getAsString().isEmpty() && model.has("totalBookingCost")) {
            model.get("totalBookingCost").getAsInt();
        }
        // Only an explicit false writes "Not Verified"; a missing flag or true leaves whatever
        // text the layout or a recycled row already holds.
        if (model.has("isVerified")) {
            if (!model.get("isVerified").getAsBoolean()){
                hoder.txtisVerified.setText("Not Verified");
            }

        }
        // Saved on the adapter, not the holder, because send_otp and ticket_confirm run later and
        // read it from here.
        if (model.has("uniqueId")) {
            uniqueId = model.get("uniqueId").getAsString();
        }

        // The reservation id is shown with a hash prefix: reservationId "1045" becomes "#1045".
        if (model.has("reservationId")) {
            hoder.txtname.setText("#"+model.get("reservationId").getAsString());
        }
        // The carrier name is written whenever the key exists, so an empty name still reaches
        // txtnamesub as empty text.
        if (model.has("GoFlightCompanyName")) {
            if (!model.get("GoFlightCompanyName").getAsString().isEmpty()) {
                hoder.txtnamesub.setText(model.get("GoFlightCompanyName").getAsString());
            }
            hoder.txtnamesub.setText(model.get("GoFlightCompanyName").getAsString());
        }

        // createdAt is cut down to its year-month-day part for display.
        if (model.has("createdAt")) {
            // Locale.ENGLISH keeps the digits and parsing the same on devices set to other
            // locales.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                // parse reads only as much text as the pattern needs and ignores the rest, so a
                // value with a time part after the day still parses, and the format below keeps
                // only the day.
                Date date = sdf.parse(model.get("createdAt").getAsString());
                String createdAt = sdf.format(date);
                hoder.txtdep.setText(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("ssss222", e.getMessage()+"--");
            }

        }

        if (model.has("goCompanyLogo")) {
            // Glide loads the logo URL into companyLogo, showing notfound_cat while it loads;
            // dontAnimate stops the fade between the placeholder and the loaded image.
            Glide.with(context).load(model.get("goCompanyLogo").getAsString()).dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null)).into(hoder.companyLogo);
        }


        // The listener goes on the research layout, so only that area of the row reacts to taps,
        // and the extras are gathered at tap time from the captured booking.
        hoder.research.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReadyTicket.class);

                // isRoundTrip is passed to ReadyTicket as checkTrip and decides which set of
                // extras is added.
                Boolean isRoundTrip = false;
                // route arrives as text: only 2 counts as a round trip, any other integer is
                // one-way, and text that is not an integer throws NumberFormatException, which
                // nothing here catches.
                if (Integer.parseInt(model.get("route").getAsString()) == 2) {
                    isRoundTrip = true;
                }
                // Without an isMuraabaha key the tap does nothing at all.
                if (model.has("isMuraabaha")) {
                    // isMuraabaha false: ReadyTicket opens straight away and isVerified is not
                    // checked.
                    if (!model.get("isMuraabaha").getAsBoolean()) {
                        Log.d("sddsd2", "1");
                        Log.d("sddsd3", "1" + new Gson().toJson(model));
                        Log.d("sddsd2", "1");
                        Log.d("sddsd2", "1" + isRoundTrip);
                        // A round trip adds both the outbound and the return leg fields; the
                        // one-way branch below adds only the outbound ones.
                        if (isRoundTrip) {
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());

                            // The ticketId extra is always set, so ReadyTicket gets an empty
                            // string rather than no extra when the id is missing or null.
                            if (model.has("ticketId") && !model.get("ticketId").isJsonNull()) {
                                String ticketId = model.get("ticketId").getAsString();
                                intent.putExtra("ticketId", ticketId);
                            } else {
                                intent.putExtra("ticketId", "");

                                // Handle the case where "ticketId" is not present or has a null value
                            }

                            // pnrNumber, companyId and the other keys read with get() must exist,
                            // because get returns null for a missing key and the chained
                            // getAsString then throws.
                            intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());
                            intent.putExtra("goCompanyId", model.get("companyId").getAsString());

                            // A top-level backCompanyId wins; the nested backTicket is read only
                            // when it is absent, and BackpnrNumber is set only in that nested
                            // case.
                            if  (model.has("backCompanyId")) {
                                intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                            }else {
                                if  (model.has("backTicket")) {
                                    intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                    intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                                }
                            }


                            intent.putExtra("checkTrip", isRoundTrip);
                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                            // With a nested backTicket, the return leg's logo, carrier, airports,
                            // aircraft and class come from that object, while fromAirportName and
                            // ToAirportName take the top-level backFromAirport and backToAirport
                            // values.
                            if (model.has("backTicket")) {
                                intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                            } else {
                                intent.putExtra("Back_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                intent.putExtra("BackFlightCompanyName", model.get("GoFlightCompanyName").getAsString());

                                intent.putExtra("RoundTripaircraftName", model.get("roundTripaircraftName").getAsString());
                                intent.putExtra("BackSelectedClass", model.get("selectedClass").getAsString());

                                intent.putExtra("BackFromAirport", model.get("backFromAirport").getAsString());
                                intent.putExtra("BackToAirport", model.get("backToAirport").getAsString());

                                intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());

                            }


                            intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                            intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                            intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                            // Gson's getAsInt truncates a decimal number, so a booking cost of
                            // 12.5 reaches ReadyTicket as 12.
                            intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                            intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                            // The key is read with a capital N, as NumberOfchildren, unlike
                            // numberOfadults on the line above, so both spellings must match the
                            // booking JSON.
                            intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                            intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                        } else {
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                            intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());

                            intent.putExtra("checkTrip", isRoundTrip);
                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("goCompanyId", model.get("companyId").getAsString());
                            intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                            intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                            intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                            intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                            intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                            intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                            intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                            intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());
                            intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                        }
                        // ReadyTicket starts only after every required key has been read; a
                        // missing key throws before this line and nothing opens.
                        context.startActivity(intent);

                    } else {
                        // isMuraabaha path: a verified booking opens ReadyTicket with the same
                        // extras as the path above, and an unverified one goes to OTP entry.
                        if (model.get("isMuraabaha").getAsBoolean()) {
                            // With no isVerified key this path does nothing on a tap.
                            if (model.has("isVerified")) {
                                if (model.get("isVerified").getAsBoolean()) {


                                    Log.d("sddsd2", "13");
                                    Log.d("sddsd2", "13" + isRoundTrip);
                                    Log.d("sddsd3", "13" + new Gson().toJson(model));
                                    // The extras built here mirror the isMuraabaha-false branch
                                    // key for key, so a change to one set of extras has to be made
                                    // in the other branches too.
                                    if (isRoundTrip) {
                                        intent.putExtra("GoreservationId", model.get("reservationId").getAsString());

                                        if (model.has("ticketId") && !model.get("ticketId").isJsonNull()) {
                                            String ticketId = model.get("ticketId").getAsString();
                                            intent.putExtra("ticketId", ticketId);
                                        } else {
                                            intent.putExtra("ticketId", "");

                                            // Handle the case where "ticketId" is not present or has a null value
                                        }

                                        intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());
                                        intent.putExtra("goCompanyId", model.get("companyId").getAsString());

                                        if  (model.has("backCompanyId")) {
                                            intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                                        }else {
                                            if  (model.has("backTicket")) {
                                                intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                                intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                                            }
                                        }


                                        intent.putExtra("checkTrip", isRoundTrip);
                                        intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                        intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                        if (model.has("backTicket")) {
                                            intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                            intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                            intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                            intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                            intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                            intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                            intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                            intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                                        } else {
                                            intent.putExtra("Back_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                            intent.putExtra("BackFlightCompanyName", model.get("GoFlightCompanyName").getAsString());

                                            intent.putExtra("RoundTripaircraftName", model.get("roundTripaircraftName").getAsString());
                                            intent.putExtra("BackSelectedClass", model.get("selectedClass").getAsString());

                                            intent.putExtra("BackFromAirport", model.get("backFromAirport").getAsString());
                                            intent.putExtra("BackToAirport", model.get("backToAirport").getAsString());

                                            intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                            intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());

                                        }


                                        intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                        intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                        intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                        intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                        intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                        intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                        intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                                    } else {
                                        intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                                        intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());

                                        intent.putExtra("checkTrip", isRoundTrip);
                                        intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                        intent.putExtra("goCompanyId", model.get("companyId").getAsString());
                                        intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                        intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                        intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                        intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                        intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                        intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                        intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                        intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                        intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());
                                        intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                                    }
                                    // Reached only when isVerified is true.
                                    context.startActivity(intent);

                                } else {
                                    // isVerified is false here: the OTP dialog opens directly,
                                    // without calling send_otp first.
                                    if (model.has("isVerified")) {
                                        if (!model.get("isVerified").getAsBoolean()) {
                                            Log.d("sddsd2", "15");
                                            Log.d("sddsd3", "15" + new Gson().toJson(model));
                                            tickitConfirmOtpDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }

                }


            }
        });

    }

    // The adapter shows the single booking object as one row
    @Override
    public int getItemCount() {
        // An empty booking object gives zero rows, so onBindViewHolder never runs and uniqueId
        // stays empty for any later request.
        int itemCount = 0;
        if (booking.size() > 0)
            itemCount = 1;
        return itemCount;
    }

    public void goToOrdersActivity() {
        // Opens the trip history screen built from the adapter's current context.
        Intent intent = new Intent(context, TripHistoryActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing TripHistoryActivity in the task forward and
        // closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Looks each row view up once, when the holder is created, so binding only sets text, images
     * and the click listener.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private ImageView companyLogo;
        private TextView txtname;
        private TextView txtdep;
        private TextView txtnamesub;
        private TextView txtisVerified;

        /**
         * The tappable area whose listener starts the ReadyTicket or OTP flow.
         */
        LinearLayout research;

        /**
         * The ids must exist in item_completed_tickts; findViewById returns null for an id that is
         * missing from the layout, and binding would then throw on that view.
         */
        public ViewHoder(View itemView) {
            super(itemView);
            companyLogo = (ImageView) itemView.findViewById(R.id.companyLogo);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            txtdep = (TextView) itemView.findViewById(R.id.txtdep);
            txtnamesub = (TextView) itemView.findViewById(R.id.txtnamesub);
            research = (LinearLayout) itemView.findViewById(R.id.research);
            txtisVerified = (TextView) itemView.findViewById(R.id.txtisVerified);
        }
    }
    /**
     * Asks for an email address, checks it, and passes it to send_otp; the dialog closes only when
     * the address passes validation.
     */
    public void tickitConfirmDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the rounded or inset shape of the dialog layout
        // show without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap closes the dialog without sending anything.
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_tickit_confimr);

        final EditText Message = dialog.findViewById(R.id.message);
        MyFontButton ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows msg_enter_email and keeps focus in the field; the check on the
                // next if then fails, so nothing is sent.
                if (TextUtils.isEmpty(Message.getText().toString())) {
                    String message = context.getString(R.string.msg_enter_email);
                    Message.requestFocus();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    Log.d("kkakaka","22");
                }
                if (!TextUtils.isEmpty(Message.getText().toString())) {
                    // When Utils.eMailValidation rejects the text, msg_enter_valid_email is shown
                    // and the dialog stays open for correction.
                    if (!Utils.eMailValidation(Message.getText().toString())) {
                        String message = context.getString(R.string.msg_enter_valid_email);
                        Message.requestFocus();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        Log.d("kkakaka","22");
                 }else {
                         // The dialog closes as soon as the request is queued, before any reply;
                         // the OTP dialog appears later only if the server reports success.
                         send_otp(Message.getText().toString());
                         dialog.dismiss();
                     }
                        Log.d("kkakaka","22");
                }


            }
        });

        dialog.show();
    }
    /**
     * Asks the server to send an OTP for the bound booking to the given email, and opens the OTP
     * entry dialog when the reply reports success.
     */
    private void send_otp(String user_email) {
        // The progress dialog stays up until a response or a failure arrives; both callbacks hide
        // it.
        Utils.showCustomProgressDialog(mcontext, false);

        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the session token, the mart user id from preferences, the email,
            // and the uniqueId saved during binding.
            jsonObject.put("server_token", mcontext.preferenceHelper.getSessionToken());
            jsonObject.put("userId", mcontext.preferenceHelper.getMartUserId());
            jsonObject.put("email", user_email);
            jsonObject.put("uniqueId", uniqueId);

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);

        }

        // A fresh ApiInterface is created from the shared client on each call.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch dialogs directly.
        Call<JsonObject> call = apiService.send_otp(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
            Log.d("kkakaka--", new Gson().toJson(response.body()));
                // Progress is hidden on every response, whatever the HTTP status or success flag.
                Utils.hideCustomProgressDialog();

                // Only an HTTP success whose body has success true opens the OTP dialog; any other
                // reply ends the flow silently.
                if (response.isSuccessful()) {
                if (response.body().get("success").getAsBoolean()) {

                    Log.d("kkakakab", new Gson().toJson(response.body()));
                  tickitConfirmOtpDialog();

                }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures are logged under PAYMENT_ACTIVITY and only the
                // progress dialog is closed; the user gets no message.
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * Sends the typed OTP as a JSON number, so leading zeros are dropped: "0123" goes out as 123.
     * Integer.valueOf throws NumberFormatException for text that is not digits or is outside the
     * int range; the catch below then closes the progress and shows msg_otp_wrong without sending. userId and uniqueId go with
     * it, but no server_token.
     */
    private void ticket_confirm(String otp) {
        Utils.showCustomProgressDialog(mcontext, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", mcontext.preferenceHelper.getMartUserId());
            jsonObject.put("otp",  Integer.valueOf(otp));
            jsonObject.put("uniqueId",  uniqueId);

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);

        } catch (NumberFormatException e) {
            Utils.hideCustomProgressDialog();
            Toast.makeText(context, context.getString(R.string.msg_otp_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The confirm call uses the same client setup as send_otp but a different endpoint.
        Call<JsonObject> call = apiService.ticket_confirm(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // On a non-2xx status response.body() is null, and Gson writes it as the text
                // "null" in this log.
                Log.d("kkakaka"+"xx", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                // success true means the OTP was accepted and the reply carries the updated
                // booking to route.
                if (response.body().get("success").getAsBoolean()) {

                    Log.d("kkakaka"+"xx", new Gson().toJson(response.body()));

                    Utils.hideCustomProgressDialog();

                    // The routing below reads the booking from the reply, not the adapter's
                    // booking field, so the verified state after confirmation decides whether
                    // ReadyTicket opens.
                    JsonObject model = response.body().get("booking").getAsJsonObject();
                    Intent intent = new Intent(context, ReadyTicket.class);

                    Boolean isRoundTrip = false;
                    // The same route rule as the row tap: only 2 sets isRoundTrip.
                    if (Integer.parseInt(model.get("route").getAsString()) == 2) {
                        isRoundTrip = true;
                    }
                    if (model.has("isMuraabaha")) {
                        // The branches below repeat the row tap's rules field for field, so every
                        // key they read must also be present in the booking returned by the
                        // confirm endpoint.
                        if (!model.get("isMuraabaha").getAsBoolean()) {
                            Log.d("sddsd2", "1");
                            Log.d("sddsd3", "1" + new Gson().toJson(model));
                            Log.d("sddsd2", "1");
                            Log.d("sddsd2", "1" + isRoundTrip);
                            if (isRoundTrip) {
                                intent.putExtra("GoreservationId", model.get("reservationId").getAsString());

                                if (model.has("ticketId") && !model.get("ticketId").isJsonNull()) {
                                    String ticketId = model.get("ticketId").getAsString();
                                    intent.putExtra("ticketId", ticketId);
                                } else {
                                    intent.putExtra("ticketId", "");

                                    // Handle the case where "ticketId" is not present or has a null value
                                }

                                intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());
                                intent.putExtra("goCompanyId", model.get("companyId").getAsString());

                                if  (model.has("backCompanyId")) {
                                    intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                                }else {
                                    if  (model.has("backTicket")) {
                                        intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                        intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                                    }
                                }


                                intent.putExtra("checkTrip", isRoundTrip);
                                intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                if (model.has("backTicket")) {
                                    intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                    intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                    intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                    intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                    intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                    intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                    intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                    intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                                } else {
                                    intent.putExtra("Back_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                    intent.putExtra("BackFlightCompanyName", model.get("GoFlightCompanyName").getAsString());

                                    intent.putExtra("RoundTripaircraftName", model.get("roundTripaircraftName").getAsString());
                                    intent.putExtra("BackSelectedClass", model.get("selectedClass").getAsString());

                                    intent.putExtra("BackFromAirport", model.get("backFromAirport").getAsString());
                                    intent.putExtra("BackToAirport", model.get("backToAirport").getAsString());

                                    intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                    intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());

                                }


                                intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                            } else {
                                intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                                intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());

                                intent.putExtra("checkTrip", isRoundTrip);
                                intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                intent.putExtra("goCompanyId", model.get("companyId").getAsString());
                                intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());
                                intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                            }
                            context.startActivity(intent);

                        } else {
                            if (model.get("isMuraabaha").getAsBoolean()) {
                                if (model.has("isVerified")) {
                                    // A reply that marks the booking as verified opens ReadyTicket
                                    // with its extras.
                                    if (model.get("isVerified").getAsBoolean()) {


                                        Log.d("sddsd2", "13");
                                        Log.d("sddsd2", "13" + isRoundTrip);
                                        Log.d("sddsd3", "13" + new Gson().toJson(model));
                                        if (isRoundTrip) {
                                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());

                                            if (model.has("ticketId") && !model.get("ticketId").isJsonNull()) {
                                                String ticketId = model.get("ticketId").getAsString();
                                                intent.putExtra("ticketId", ticketId);
                                            } else {
                                                intent.putExtra("ticketId", "");

                                                // Handle the case where "ticketId" is not present or has a null value
                                            }

                                            intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());
                                            intent.putExtra("goCompanyId", model.get("companyId").getAsString());

                                            if  (model.has("backCompanyId")) {
                                                intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                                            }else {
                                                if  (model.has("backTicket")) {
                                                    intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                                    intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                                                }
                                            }


                                            intent.putExtra("checkTrip", isRoundTrip);
                                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                            if (model.has("backTicket")) {
                                                intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                                intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                                intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                                intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());

                                                intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                                intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                                intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                                intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                                            } else {
                                                intent.putExtra("Back_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                                intent.putExtra("BackFlightCompanyName", model.get("GoFlightCompanyName").getAsString());

                                                intent.putExtra("RoundTripaircraftName", model.get("roundTripaircraftName").getAsString());
                                                intent.putExtra("BackSelectedClass", model.get("selectedClass").getAsString());

                                                intent.putExtra("BackFromAirport", model.get("backFromAirport").getAsString());
                                                intent.putExtra("BackToAirport", model.get("backToAirport").getAsString());

                                                intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                                intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());

                                            }


                                            intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                            intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                            intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                            intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                            intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                            intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                            intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                                        } else {
                                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                                            intent.putExtra("GopnrNumber", model.get("pnrNumber").getAsString());

                                            intent.putExtra("checkTrip", isRoundTrip);
                                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                                            intent.putExtra("goCompanyId", model.get("companyId").getAsString());
                                            intent.putExtra("fromCityCode", model.get("fromCityCode").getAsString());
                                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                                            intent.putExtra("TomCityCode", model.get("tomCityCode").getAsString());
                                            intent.putExtra("SelectedClass", model.get("selectedClass").getAsString());
                                            intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                                            intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                                            intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                                            intent.putExtra("fromAirportName", model.get("fromAirportName").getAsString());
                                            intent.putExtra("ToAirportName", model.get("toAirportName").getAsString());
                                            intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());
                                        }
                                        context.startActivity(intent);

                                    } else {
                                        if (model.has("isVerified")) {
                                            // If the reply still reports the booking as
                                            // unverified, the OTP dialog opens again so the user
                                            // can enter another code.
                                            if (!model.get("isVerified").getAsBoolean()) {
                                                Log.d("sddsd2", "15");
                                                Log.d("sddsd3", "15" + new Gson().toJson(model));
                                                tickitConfirmOtpDialog();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                } else {
                    // An HTTP success with success false shows this toast; an HTTP error status
                    // shows nothing.
                    Utils.showToast("Failed\nPlease try Again.",  mcontext);
                }

                }

                // Runs after every response, so the progress dialog also closes for an HTTP error
                // status, where the branches above do not close it.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only logs and closes progress, and the OTP dialog, already
                // dismissed, does not come back.
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });

    }
    /**
     * Collects the OTP and hands it to ticket_confirm; both the row tap and the replies of
     * send_otp and ticket_confirm can open it.
     */
    public void tickitConfirmOtpDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // Uses the OTP layout, which must hold the message field and the ok button looked up
        // below.
        dialog.setContentView(R.layout.dialog_tickit_confimr_opt);

        final EditText Message = dialog.findViewById(R.id.message);



        MyFontButton ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows msg_otp_wrong and keeps the dialog open with focus in the
                // field; text that is not a number is rejected later, inside ticket_confirm.
                if (TextUtils.isEmpty(Message.getText().toString())){
                    String message = context.getString(R.string.msg_otp_wrong);
                    Message.requestFocus();
                    if (message != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }
                }else {
                    // The text goes out unchanged and ticket_confirm does the number conversion,
                    // so any parse error appears there after this dialog has closed.
                    ticket_confirm(Message.getText().toString());
                    // Dismissed right after the request starts; a rejected code does not bring it
                    // back unless the reply still marks the booking as unverified.
                    dialog.dismiss();

                }


            }
        });

        dialog.show();
    }


}
