/*
 * Shows a traveller's completed bookings as a RecyclerView list built from a Gson JsonArray, one
 * card per booking, and decides what a tap on a card does. A tap either opens ReadyTicket with the
 * booking's flight details packed as Intent extras, or, for an unverified isMuraabaha booking,
 * opens a summary dialog that leads to OTP verification or to cancellation. The dialog and request
 * methods chain into each other: summary dialog, OTP dialog, then ticket_confirm; or summary
 * dialog, CancelConfirm, then ticket_cancel; and tickitConfirmDialog leads through send_otp to the
 * same OTP dialog. Every request names its booking through the shared uniqueId field and reads
 * user and session values from the hosting TripHistoryActivity's preferenceHelper. Requests run
 * through Retrofit enqueue, so their results arrive later in callbacks that hide the custom
 * progress dialog and may move on to the next dialog or screen.
 */
package com.elrotia.user.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.travel.ReadyTicket;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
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
import retrofit2.Response;

/**
 * Adapter over the booking array passed in. The constructor keeps that array object itself, so the
 * row count and each card's content come from the array as it stands at each bind.
 */
public class  MyAdapterComplete extends RecyclerView.Adapter<MyAdapterComplete.ViewHoder> {
    /**
     * Starts as the hosting activity and is replaced by each bound row's view context in
     * onBindViewHolder. Dialogs, toasts, Glide loads and startActivity calls all use whichever
     * value it holds last.
     */
    private Context context;
    private JsonArray modelArrayList;
    /**
     * The same activity kept with its concrete type, because the requests read its
     * preferenceHelper and ticket_confirm calls startActivity and finishAffinity on it.
     */
    private TripHistoryActivity mcontext;
    /**
     * Booking id shared by all four requests. Binding writes it for every row that carries one, so
     * it holds the last bound row's id until a tap on an unverified booking sets it to that
     * booking's id.
     */
    String uniqueId="";
    /**
     * Both context fields start as the same activity instance; only context is later replaced
     * during binding.
     */
    public MyAdapterComplete(JsonArray modelArrayList, TripHistoryActivity context) {
        this.modelArrayList = modelArrayList;
        this.context = context;
        this.mcontext = context;

    }
    @Override
    public MyAdapterComplete.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches each row
        // itself; the parent is passed only so the item layout's size params are resolved against
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completed_tickts, parent, false);
        return new ViewHoder(view);

    }

    /**
     * Fills one card from the booking at position and installs a new click listener that captures
     * that booking's JsonObject. When a recycled holder is rebound, its old listener is replaced.
     */
    @Override
    public void onBindViewHolder(MyAdapterComplete.ViewHoder holder, final int position) {
        // The row view's own context is stored so the Glide load and any dialog opened from this
        // card use the context the view was inflated in.
        context = holder.itemView.getContext();

        // Each element is read straight from the array on every bind and must be a JSON object, or
        // getAsJsonObject throws.
        final JsonObject model = modelArrayList.get(position).getAsJsonObject();
        int rate=0;

        if(model.has("backTicket")){
            JsonObject jsonObject=model.get("backTicket").getAsJsonObject();
            if(jsonObject.has("pnrNumber")&&!jsonObject.get("pnrNumber").getAsString().isEmpty()
                    &&jsonObject.has("totalBookingCost")){
                rate= jsonObject.get("totalBookingCost").getAsInt();
            }
        }
        if(model.has("pnrNumber")&&!model.get("pnrNumber").getAsString().isEmpty()&&model.has("totalBookingCost")){
            rate= model.get("totalBookingCost").getAsInt();
        }
        // Only rows that carry uniqueId change the shared field. A row without one leaves the
        // previously bound row's id in place.
        if(model.has("uniqueId")){ uniqueId= model.get("uniqueId").getAsString(); }
        if(model.has("reservationId")){
            // Reservation ids are shown with a leading #, so a reservationId of 1045, whether sent
            // as a number or as text, becomes #1045.
            holder.txtname.setText("#"+model.get("reservationId").getAsString());}
        // The label reads Not verified only when isVerified is present and false and isMuraabaha
        // is true. Every other case sets empty text so a recycled card does not keep an earlier
        // row's label.
        if(model.has("isVerified")&&!model.get("isVerified").getAsBoolean()&&model.get("isMuraabaha").getAsBoolean()){
            holder.txtisVerified.setText("Not verified");
        }else{
            holder.txtisVerified.setText("");
        }

        // The company name is written whenever the key is present, including when its value is
        // empty text.
        if(model.has("GoFlightCompanyName")){
            if(!model.get("GoFlightCompanyName").getAsString().isEmpty()){
                holder.txtnamesub.setText(model.get("GoFlightCompanyName").getAsString());
            }
            holder.txtnamesub.setText(model.get("GoFlightCompanyName").getAsString());
        }
        if(model.has("createdAt")){
            // Parsing with this pattern reads only the leading year-month-day part, because
            // DateFormat.parse(String) stops once the pattern is matched and ignores trailing text
            // such as a time. Formatting the Date back with the same pattern leaves only the day.
            // Text that does not begin in that shape throws ParseException, which is logged, and
            // the view keeps whatever text it had.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = null;
            try {
                date = dateFormat.parse(model.get("createdAt").getAsString());
                String outputText = dateFormat.format(date);
                holder.txtdep.setText(outputText);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("ssss222",e.getMessage()+"--");
            }
        }
        if(model.has("goCompanyLogo")){
            // Glide loads the logo URL asynchronously into the card's image and shows notfound_cat
            // while the load runs; dontAnimate turns off Glide's load animation for this request.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(model.get("goCompanyLogo").getAsString())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null));
            requestBuilder.into((holder.companyLogo));}
        // The tap decides from isMuraabaha and isVerified. False isMuraabaha opens ReadyTicket at
        // once. True isMuraabaha with isVerified true also opens ReadyTicket. True with isVerified
        // false opens the summary dialog. A booking with no isMuraabaha key, or true with no
        // isVerified key, does nothing.
        holder.research.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the branch is known. It is started only on the two ReadyTicket
                // paths and is otherwise dropped unused.
                Intent intent = new Intent(context, ReadyTicket.class);
                Boolean checkTrip =false;
                // getAsString reads route whether it arrives as a JSON number or as text. Route 2
                // sets checkTrip and selects the extra set with a return leg, while 1 leaves it
                // false. A missing route or non-integer text throws before any branch is reached.
                if(Integer.parseInt(model.get("route").getAsString())==2){
                    checkTrip =true;
                }
                if(model.has("isMuraabaha")){
                    if(!model.get("isMuraabaha").getAsBoolean()){
                        Log.d("sddsd2","1");
                        Log.d("sddsd3","1"+new Gson().toJson(model));
                        Log.d("sddsd2","1");
                        Log.d("sddsd2","1"+checkTrip);
                        // Round-trip extras. Every key read below with get must exist:
                        // JsonObject.get returns null for a missing key, and the chained
                        // getAsString or getAsInt then throws NullPointerException.
                        if (checkTrip) {
                            intent.putExtra("uniqueId", model.get("uniqueId").getAsString());
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());


                            // ticketId may be missing or JSON null; both cases send an empty
                            // string, so this path always sets the extra.
                            if(model.has("ticketId")&&!model.get("ticketId").isJsonNull()){
                                intent.putExtra("ticketId",  model.get("ticketId").getAsString());
                            }else{
                                intent.putExtra("ticketId", "");
                            }

                            intent.putExtra("GopnrNumber",  model.get("pnrNumber").getAsString());
                            intent.putExtra("goCompanyId",  model.get("companyId").getAsString());
                            // A top-level backCompanyId takes precedence. The id is taken from the
                            // nested backTicket only when that key is absent, and that is also the
                            // only case that adds BackpnrNumber.
                            if(model.has("backCompanyId")){
                                intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                            }else if(model.has("backTicket")){
                                intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                            }
                            intent.putExtra("checkTrip", checkTrip);
                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                            // With a nested backTicket, the return leg's logo, company, airports,
                            // aircraft and class come from it, and the outbound airport names come
                            // from the top-level backFromAirport and backToAirport keys. Without
                            // one, the return leg reuses the booking's own logo and company name
                            // and its top-level back airport, aircraft and class fields.
                            if(model.has("backTicket")){
                                intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());
                                intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                            }else{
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
                            // TotalCost is sent as an int. getAsInt truncates a JSON number, so
                            // 120.75 becomes 120, but a JSON string holding 120.75 throws
                            // NumberFormatException.
                            intent.putExtra("TotalCost", model.get("totalBookingCost").getAsInt());
                            intent.putExtra("NumberOfadults", model.get("numberOfadults").getAsInt());
                            // Keys are case sensitive and are read exactly as spelled here:
                            // NumberOfchildren with a capital N, and numberOfadults without one.
                            intent.putExtra("NumberOfchildren", model.get("NumberOfchildren").getAsInt());
                            intent.putExtra("OneWayaircraftName", model.get("oneWayaircraftName").getAsString());

                        }else{
                            // One-way extras: the same outbound fields with no ticketId and no
                            // Back* keys. checkTrip is sent as false on this path.
                            intent.putExtra("uniqueId", model.get("uniqueId").getAsString());
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                            intent.putExtra("GopnrNumber",  model.get("pnrNumber").getAsString());
                            intent.putExtra("checkTrip", checkTrip);
                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("goCompanyId",  model.get("companyId").getAsString());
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
                        // Reached only when isMuraabaha is false; this path opens the ticket
                        // without looking at isVerified.
                        context.startActivity(intent);

                    }else if (model.get("isMuraabaha").getAsBoolean()){
                        // isMuraabaha is tested again here together with isVerified, so only a
                        // verified booking reaches ReadyTicket on this path, with the same extras
                        // as the path above.
                        if (model.get("isMuraabaha").getAsBoolean()&&model.has("isVerified")&&model.get("isVerified").getAsBoolean()){

                        Log.d("sddsd2","13");
                        Log.d("sddsd2","13"+checkTrip);
                        Log.d("sddsd3","13"+new Gson().toJson(model));
                        // This is the same extra set as the round-trip block above and the one in
                        // ticket_confirm. A key changed in one place has to be changed in all
                        // three, or ReadyTicket receives different data depending on how it was
                        // opened.
                        if (checkTrip) {
                            intent.putExtra("uniqueId", model.get("uniqueId").getAsString());
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                            if(model.has("ticketId") && !model.get("ticketId").isJsonNull()){
                                intent.putExtra("ticketId",  model.get("ticketId").getAsString());
                            }else{
                                intent.putExtra("ticketId", "");
                            }
                            intent.putExtra("GopnrNumber",  model.get("pnrNumber").getAsString());
                            intent.putExtra("goCompanyId",  model.get("companyId").getAsString());
                            if(model.has("backCompanyId")){
                                intent.putExtra("BackCompanyId", model.get("backCompanyId").getAsString());
                            }else if(model.has("backTicket")){
                                intent.putExtra("BackCompanyId", model.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                intent.putExtra("BackpnrNumber", model.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                            }

                            intent.putExtra("checkTrip", checkTrip);

                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("GoFlightCompanyName", model.get("GoFlightCompanyName").getAsString());
                            if(model.has("backTicket")){
                                intent.putExtra("Back_CompanyLogo", model.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                intent.putExtra("BackFlightCompanyName", model.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                intent.putExtra("BackFromAirport", model.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                intent.putExtra("BackToAirport", model.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());
                                intent.putExtra("fromAirportName", model.get("backFromAirport").getAsString());
                                intent.putExtra("ToAirportName", model.get("backToAirport").getAsString());
                                intent.putExtra("RoundTripaircraftName", model.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                intent.putExtra("BackSelectedClass", model.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                            }else{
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

                        }else{
                            // One-way extras, matching the block in the isMuraabaha false path and
                            // the one in ticket_confirm.
                            intent.putExtra("uniqueId", model.get("uniqueId").getAsString());
                            intent.putExtra("GoreservationId", model.get("reservationId").getAsString());
                            intent.putExtra("GopnrNumber",  model.get("pnrNumber").getAsString());
                            intent.putExtra("checkTrip", checkTrip);
                            intent.putExtra("Go_CompanyLogo", model.get("goCompanyLogo").getAsString());
                            intent.putExtra("goCompanyId",  model.get("companyId").getAsString());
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

                    }else if (model.has("isVerified")&&!model.get("isVerified").getAsBoolean()){

                            Log.d("sddsd2","15");
                            Log.d("sddsd3","15"+new Gson().toJson(model));
                            // the confirm/cancel requests work on the clicked ticket
                            if(model.has("uniqueId")){ uniqueId= model.get("uniqueId").getAsString(); }
                            // Every argument is read without a presence check, so all these keys
                            // must exist, including contactInformation with both firstName and
                            // lastName. The two name parts are joined with a single space
                            // character.
                            tickitConfirmCancelOtpDialog(model.get("goCompanyLogo").getAsString(),model.get("oneWayaircraftName").getAsString(),
                        model.get("departureTime").getAsString(),model.get("arrivalTime").getAsString(),model.get("fromCityName").getAsString()
                        ,model.get("fromCityCode").getAsString(),model.get("fromAirportName").getAsString()
                         ,model.get("tomCityName").getAsString(),model.get("tomCityCode").getAsString(),model.get("toAirportName").getAsString(),
                        model.get("durationtime").getAsString(),model.get("totalBookingCost").getAsString(),
                                model.get("contactInformation").getAsJsonObject().get("firstName").getAsString()+' '+
                             model.get("contactInformation").getAsJsonObject().get("lastName").getAsString(),
                                    model.get("selectedClass").getAsString());

                    }
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows no rows.
        return modelArrayList.size();
    }
    /**
     * Sends the booking in uniqueId to process_booking through the ApiClientBook client, as a Gson
     * JsonObject body with company code, user id and session token. A successful reply returns the
     * user to the history screen.
     */
    public void process_booking(){
        Utils.showCustomProgressDialog(context, false);
        ApiInterface_Travel apiService =
                ApiClientBook.getClient(context).create(ApiInterface_Travel.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId", mcontext.preferenceHelper.getCompanyCode());
        jsonObject.addProperty("userId", mcontext.preferenceHelper.getMartUserId());
        jsonObject.addProperty("server_token", mcontext.preferenceHelper.getSessionToken());
        jsonObject.addProperty("uniqueId", uniqueId);
        Log.d("jjjjjjjjjjsdsfjasdddjjjj33331",new Gson().toJson(jsonObject));
        Call<JsonObject> resendcall = apiService.process_booking(jsonObject);
        // The callback runs after enqueue returns. Every branch, including onFailure, hides the
        // progress dialog shown above.
        resendcall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh45sss45x46", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("asdghghxjl6ss767---", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    // success true returns to the history screen. success false only hides the
                    // progress dialog and logs the reply, without any message to the user.
                    if (jsonObject.get("success").getAsBoolean()) {
                        if(!response.body().isJsonNull()){
                            Log.d("asddwwwwwwwwassssswxwwwd-", new Gson().toJson(response.body()));
                            Integer reservationId= Integer.parseInt(response.body().get("reservationId").getAsString());
                            goToOrdersActivity();
                        }
                    }else{
                        Utils.hideCustomProgressDialog();
                        Log.d("skjdlkjkas333324", new Gson().toJson(response.body()));
                    }

                }else{

                    // A non-2xx status shows a short toast and nothing else.
                    Toast.makeText(context, "not completed", Toast.LENGTH_SHORT).show();
                    Utils.hideCustomProgressDialog();
                    Log.d("hkjhi", "kkkkkkkkkkk");
                    Log.d("hkjhi23455", new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Retrofit calls onFailure for network errors and for exceptions raised while
                // building the request or reading the reply. Here the failure is only logged and
                // the progress dialog hidden.
                AppLog.Log(" error55111aax",new Gson().toJson(t.getMessage()));
                Utils.hideCustomProgressDialog();
            }
        });
    }
    /**
     * Reopens the history list. CLEAR_TOP removes activities stacked above an existing
     * TripHistoryActivity in the task, and NEW_TASK lets the start work from a context that is not
     * an Activity.
     */
    public void goToOrdersActivity() {
        Intent intent = new Intent(context, TripHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Asks for an email address. Only a non-empty address that passes Utils.eMailValidation starts
     * send_otp and closes the dialog; otherwise a toast explains the problem and the dialog stays
     * open for another try.
     */
    public void tickitConfirmDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the dialog layout's own
        // background shows around its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tickit_confimr);
        final EditText Message = dialog.findViewById(R.id.message);
        MyFontButton Confim = dialog.findViewById(R.id.ok);
        Confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input stops here: the field takes focus and a prompt to enter an email is
                // shown.
                if (TextUtils.isEmpty(Message.getText().toString())) {
                    String msg = context.getString(R.string.msg_enter_email);
                    Message.requestFocus();
                    Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                    Log.d("kkakaka", "22");
                    return;
                }
                if (!TextUtils.isEmpty(Message.getText().toString())) {

                    if (!Utils.eMailValidation(Message.getText().toString())) {
                        String msg = context.getString(R.string.msg_enter_valid_email);
                        Message.requestFocus();
                        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                        Log.d("kkakaka", "22");
                    }else{
                        // The OTP request starts before the dialog is dismissed. The email is read
                        // from the field again at this point.
                        send_otp(Message.getText().toString());
                        dialog.dismiss();}
                    Log.d("kkakaka", "22");}
            }
        });

        dialog.show();
    }
    /**
     * Requests an OTP for the booking in uniqueId to be sent to the given email, using an org.json
     * body wrapped by ApiClient.makeJSONRequestBody. Only a 2xx reply with success true opens the
     * OTP entry dialog; any other reply only hides the progress dialog.
     */
    private void send_otp(String email) {
        Utils.showCustomProgressDialog(mcontext, false);
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("server_token", mcontext.preferenceHelper.getSessionToken());
            jsonObject.put("userId", mcontext.preferenceHelper.getMartUserId());
            jsonObject.put("email",email);
            jsonObject.put("uniqueId", uniqueId);
            Log.d("kkakaka",""+jsonObject);
        } catch (JSONException e) {
            AppLog.handleThrowable( "PAYMENT_ACTIVITY", e);
        }


        Call<JsonObject> sendreq = ApiClient.getClient().create(ApiInterface.class)
                .send_otp(ApiClient.makeJSONRequestBody(jsonObject));
        sendreq.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("kkakaka--", new Gson().toJson(response.body()));
                Utils.hideCustomProgressDialog();
                if (response.isSuccessful() ) {
                    if (response.body().get("success").getAsBoolean()) {
                        Log.d("kkakakab", new Gson().toJson(response.body()));
                        tickitConfirmOtpDialog();   }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable(  "PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }
    /**
     * Checks the typed OTP for the booking in uniqueId. On success true, the booking object in the
     * reply decides what happens next. A verified isMuraabaha booking opens ReadyTicket and closes
     * the history screen. Any other booking state only hides the progress dialog.
     */
    private void ticket_confirm(String otp) {
        Utils.showCustomProgressDialog(mcontext, false);
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", mcontext.preferenceHelper.getMartUserId());
            // The OTP is sent as a number, so leading zeros are dropped: "004512" goes out as
            // 4512. Non-digit text, or a value past the int range, throws NumberFormatException
            // here. It is caught below, and no request goes out: without an otp it would cancel.
            jsonObject.put("otp", Integer.valueOf(otp));
            jsonObject.put("uniqueId", uniqueId);
            Log.d("kkakaka",""+jsonObject);
        } catch (JSONException e) {
            AppLog.handleThrowable( "PAYMENT_ACTIVITY", e);
        } catch (NumberFormatException e) {
            Utils.hideCustomProgressDialog();
            Toast.makeText(context, context.getString(R.string.msg_otp_wrong), Toast.LENGTH_SHORT).show();
            return;
        }


        Call<JsonObject> sendreq = ApiClient.getClient().create(ApiInterface.class)
                .ticket_confirm(ApiClient.makeJSONRequestBody(jsonObject));
        sendreq.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.d("kkakakaxx", new Gson().toJson(response.body()));
                // On success the progress dialog is hidden here and again at the end. A non-2xx
                // reply falls through to that final hide and shows no message.
                if (response.isSuccessful() ) {
                   if (response.body().get("success").getAsBoolean()){
                       Log.d("kkakakaxx", new Gson().toJson(response.body()));
                       Utils.hideCustomProgressDialog();
                       // Every extra below comes from the server's reply, not from the tapped row,
                       // so it shows the booking as the server returned it.
                       JsonObject jsonObject=response.body().get("booking").getAsJsonObject();
                       if (jsonObject.get("isMuraabaha").getAsBoolean()&&jsonObject.has("isVerified")&&jsonObject.get("isVerified").getAsBoolean()){
                           Boolean checkTrip=false;
                           // Same route rule as the list tap: 2 selects the extra set with a
                           // return leg, and a missing or non-integer route throws.
                           if(Integer.parseInt(jsonObject.get("route").getAsString())==2){
                               checkTrip=true;
                           }
                           Intent intent = new Intent(context, ReadyTicket.class);
                           if (checkTrip) {
                               intent.putExtra("GoreservationId", jsonObject.get("reservationId").getAsString());

                               if(jsonObject.has("ticketId")&&!jsonObject.get("ticketId").isJsonNull()){
                                   intent.putExtra("ticketId",  jsonObject.get("ticketId").getAsString());
                               }else{
                                   intent.putExtra("ticketId", "");
                               }
                               intent.putExtra("uniqueId",  jsonObject.get("uniqueId").getAsString());
                               intent.putExtra("GopnrNumber",  jsonObject.get("pnrNumber").getAsString());
                               intent.putExtra("goCompanyId", jsonObject.get("companyId").getAsString());
                               if(jsonObject.has("backCompanyId")){
                                   intent.putExtra("BackCompanyId", jsonObject.get("backCompanyId").getAsString());
                               }else if(jsonObject.has("backTicket")){
                                   intent.putExtra("BackCompanyId", jsonObject.get("backTicket").getAsJsonObject().get("backCompanyId").getAsString());
                                   intent.putExtra("BackpnrNumber", jsonObject.get("backTicket").getAsJsonObject().get("pnrNumber").getAsString());

                               }
                               intent.putExtra("checkTrip", checkTrip);

                               intent.putExtra("Go_CompanyLogo", jsonObject.get("goCompanyLogo").getAsString());
                               intent.putExtra("GoFlightCompanyName", jsonObject.get("GoFlightCompanyName").getAsString());
                               if(jsonObject.has("backTicket")){
                                   intent.putExtra("Back_CompanyLogo", jsonObject.get("backTicket").getAsJsonObject().get("goCompanyLogo").getAsString());
                                   intent.putExtra("BackFlightCompanyName", jsonObject.get("backTicket").getAsJsonObject().get("GoFlightCompanyName").getAsString());
                                   intent.putExtra("BackFromAirport", jsonObject.get("backTicket").getAsJsonObject().get("backFromAirport").getAsString());
                                   intent.putExtra("BackToAirport", jsonObject.get("backTicket").getAsJsonObject().get("backToAirport").getAsString());
                                   intent.putExtra("fromAirportName", jsonObject.get("backFromAirport").getAsString());
                                   intent.putExtra("ToAirportName", jsonObject.get("backToAirport").getAsString());
                                   intent.putExtra("RoundTripaircraftName", jsonObject.get("backTicket").getAsJsonObject().get("roundTripaircraftName").getAsString());
                                   intent.putExtra("BackSelectedClass", jsonObject.get("backTicket").getAsJsonObject().get("selectedClass").getAsString());

                               }else{
                                   intent.putExtra("Back_CompanyLogo", jsonObject.get("goCompanyLogo").getAsString());
                                   intent.putExtra("BackFlightCompanyName", jsonObject.get("GoFlightCompanyName").getAsString());
                                   intent.putExtra("RoundTripaircraftName", jsonObject.get("roundTripaircraftName").getAsString());
                                   intent.putExtra("BackSelectedClass", jsonObject.get("selectedClass").getAsString());
                                   intent.putExtra("BackFromAirport", jsonObject.get("backFromAirport").getAsString());
                                   intent.putExtra("BackToAirport", jsonObject.get("backToAirport").getAsString());
                                   intent.putExtra("fromAirportName", jsonObject.get("fromAirportName").getAsString());
                                   intent.putExtra("ToAirportName", jsonObject.get("toAirportName").getAsString());
                               }
                               intent.putExtra("SelectedClass", jsonObject.get("selectedClass").getAsString());
                               intent.putExtra("fromCityCode", jsonObject.get("fromCityCode").getAsString());
                               intent.putExtra("TomCityCode", jsonObject.get("tomCityCode").getAsString());
                               intent.putExtra("TotalCost", jsonObject.get("totalBookingCost").getAsInt());
                               intent.putExtra("NumberOfadults", jsonObject.get("numberOfadults").getAsInt());
                               intent.putExtra("NumberOfchildren", jsonObject.get("NumberOfchildren").getAsInt());
                               intent.putExtra("OneWayaircraftName", jsonObject.get("oneWayaircraftName").getAsString());

                           }else{
                               intent.putExtra("uniqueId", jsonObject.get("uniqueId").getAsString());
                               intent.putExtra("GoreservationId", jsonObject.get("reservationId").getAsString());
                               intent.putExtra("GopnrNumber",  jsonObject.get("pnrNumber").getAsString());
                               intent.putExtra("checkTrip", checkTrip);
                               intent.putExtra("Go_CompanyLogo", jsonObject.get("goCompanyLogo").getAsString());
                               intent.putExtra("goCompanyId",  jsonObject.get("companyId").getAsString());
                               intent.putExtra("fromCityCode", jsonObject.get("fromCityCode").getAsString());
                               intent.putExtra("GoFlightCompanyName", jsonObject.get("GoFlightCompanyName").getAsString());
                               intent.putExtra("TomCityCode", jsonObject.get("tomCityCode").getAsString());
                               intent.putExtra("SelectedClass", jsonObject.get("selectedClass").getAsString());
                               intent.putExtra("TotalCost", jsonObject.get("totalBookingCost").getAsInt());
                               intent.putExtra("NumberOfadults", jsonObject.get("numberOfadults").getAsInt());
                               intent.putExtra("NumberOfchildren", jsonObject.get("NumberOfchildren").getAsInt());
                               intent.putExtra("fromAirportName", jsonObject.get("fromAirportName").getAsString());
                               intent.putExtra("ToAirportName", jsonObject.get("toAirportName").getAsString());
                               intent.putExtra("OneWayaircraftName", jsonObject.get("oneWayaircraftName").getAsString());
                           }
                           // finishAffinity runs after startActivity, so ReadyTicket is already
                           // launched when the history activity, and the activities below it in
                           // the task with the same affinity, are finished.
                           mcontext.startActivity(intent);
                           mcontext.finishAffinity();

                       }

                   }else{
                       // A reply with success false shows a retry message; the progress dialog is
                       // hidden after this branch.
                       Utils.showToast("Failed\nPlease try Again.",mcontext);
                   }
                }
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable(  "PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }
    /**
     * Collects the OTP. Empty input keeps the dialog open and shows msg_otp_wrong. Any other text
     * goes to ticket_confirm, which handles non-numeric text itself.
     */
    public void tickitConfirmOtpDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tickit_confimr_opt);
        final EditText Message = dialog.findViewById(R.id.message);
        MyFontButton Confim = dialog.findViewById(R.id.ok);
        Confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Message.getText().toString())) {
                    String msg = context.getString(R.string.msg_otp_wrong);
                    Message.requestFocus();
                    if (msg != null) {
                        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }else{
                    // The dialog closes as soon as the request starts. ticket_confirm reports any
                    // rejection by toast, and this dialog is not shown again.
                    ticket_confirm(Message.getText().toString());
                    dialog.dismiss();}
            }
        });

        dialog.show();
    }
    /**
     * Shows the booking summary with flight, cities, airports, times, duration, fare, passenger
     * name and class, and offers two ways forward. The verify button opens the OTP dialog
     * directly, without calling send_otp. The cancel text opens CancelConfirm.
     */
    public void tickitConfirmCancelOtpDialog(String goCompanyLogo, String oneWayaircraftName,
                                             String departureTime, String arrivalTime, String fromCityName,
                                             String fromCityCode, String fromAirportName, String tomCityName,
                                             String tomCityCode, String toAirportName,
                                             String durationtime, String totalBookingCost,
                                             String FullName, String selectedClass) {
        final Dialog dialog = new Dialog(context);
        // The window handle is taken first, and its attribute object is edited in place further
        // down.
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tickit_cancel);
        // Width and height are written to the window's attribute object before show(), so the
        // dialog is added full width with a height that fits its content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView companyLogo=dialog.findViewById(R.id.companyLogo);
        TextView aircraftName=dialog.findViewById(R.id.aircraftName);
        TextView departureTime1=dialog.findViewById(R.id.departureTime);
        TextView arrivalTime1=dialog.findViewById(R.id.arrivalTime);
        TextView fromCityName1=dialog.findViewById(R.id.fromCityName);
        TextView fromCityCode1=dialog.findViewById(R.id.fromCitycode);
        TextView fromAirportName1=dialog.findViewById(R.id.FromAirport);
        TextView tomCityName1=dialog.findViewById(R.id.TocityName);
        TextView tomCityCode1=dialog.findViewById(R.id.TocityCode);
        TextView toAirportName1=dialog.findViewById(R.id.ToAirport);
        TextView durationtime1=dialog.findViewById(R.id.durationTime);
        Button chooseVerify=dialog.findViewById(R.id. selectVerify);
        TextView cancel=dialog.findViewById(R.id. txtCancel);
        TextView totalBookingCost1=dialog.findViewById(R.id. totalFare);
        TextView FullNameUser=dialog.findViewById(R.id. txtperson);
        TextView selectedClass1=dialog.findViewById(R.id. type);
        aircraftName.setText(oneWayaircraftName);
        departureTime1.setText(departureTime);
        departureTime1.setText(departureTime);
        arrivalTime1.setText(arrivalTime);
        fromCityName1.setText(fromCityName);
        // City codes are shown in parentheses, so ABC becomes (ABC).
        fromCityCode1.setText("("+fromCityCode+")");
        fromAirportName1.setText(fromAirportName);
        tomCityName1.setText(tomCityName);
        tomCityCode1.setText("("+tomCityCode+")");
        toAirportName1.setText(toAirportName);
        durationtime1.setText(durationtime);
        // The fare is shown as passed, prefixed with a dollar sign: 250 becomes $250, and decimals
        // are not formatted.
        totalBookingCost1.setText("$"+totalBookingCost);
        FullNameUser.setText(FullName);
        selectedClass1.setText(selectedClass);

        // Same Glide load as the list card: the logo URL goes into the dialog's image, with
        // notfound_cat shown while it loads.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(goCompanyLogo)
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null));
        requestBuilder.into(companyLogo);
        // Verify opens the OTP entry dialog and then dismisses this summary.
        chooseVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tickitConfirmOtpDialog();
                dialog.dismiss();

            }
        });
        // Cancel opens the yes/no confirmation before any request is sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Cancels the booking in uniqueId by posting only userId and uniqueId to the same
     * ticket_confirm call that the OTP path uses. success true returns to the history screen.
     * success false or a non-2xx status shows a retry toast.
     */
    private void ticket_cancel() {
        Utils.showCustomProgressDialog(mcontext, false);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", mcontext.preferenceHelper.getMartUserId());
            jsonObject.put("uniqueId", uniqueId);
            Log.d("kkakaka",""+jsonObject);
        } catch (JSONException e) {
            // As in send_otp, a JSONException is only logged, and the request is still sent with
            // whatever keys were put before it.
            AppLog.handleThrowable( "PAYMENT_ACTIVITY", e);
        }
        Call<JsonObject> sendrequest = ApiClient.getClient().create(ApiInterface.class)
                .ticket_confirm(ApiClient.makeJSONRequestBody(jsonObject));
        sendrequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("kkakakaxx", new Gson().toJson(response.body()));
                // The progress dialog is hidden before the reply is checked, so every onResponse
                // branch clears it.
                Utils.hideCustomProgressDialog();
                if (response.isSuccessful() ) {
                    if (response.body().get("success").getAsBoolean()){
                        Log.d("kkakakaxx", new Gson().toJson(response.body()));
                        goToOrdersActivity();
                    }else{
                        Utils.showToast("Failed\nPlease try Again.",mcontext);
                    }
                }else{
                    Utils.showToast("Failed\nPlease try Again.",mcontext);
                }}
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable(  "PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }
    /**
     * Confirms the cancellation. The yes button calls ticket_cancel and closes the dialog; the no
     * button only closes it.
     */
    public void CancelConfirm() {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tickit_cancel_confitrm);
        // Same in-place window sizing as the summary dialog: full width, with a height that fits
        // the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        MyFontButton CancelBack = dialog.findViewById(R.id.btnNo);
        MyFontButton CancelConfirm = dialog.findViewById(R.id.btnYes);
        CancelBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        CancelConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ticket_cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Holds the card's views, looked up once when a row is inflated so that later binds reuse
     * them. research is the clickable area that receives the tap listener.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView txtname,txtdep, txtnamesub,txtisVerified;
        LinearLayout research;
        private ImageView companyLogo;
        public ViewHoder(View itemView) {
            super(itemView);
            companyLogo = (ImageView) itemView.findViewById(R.id.companyLogo);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            txtdep = (TextView) itemView.findViewById(R.id.txtdep);
            txtnamesub = (TextView) itemView.findViewById(R.id.txtnamesub);
            txtisVerified = (TextView) itemView.findViewById(R.id.txtisVerified);
            research = (LinearLayout) itemView.findViewById(R.id.research);

        }
    }
}
