/*
 * Shows a booked flight ticket and lets the user save it as a PDF. onCreate binds the views, fills
 * a few of them from stored preferences and calls loadExtraDataOfReservationId, which uses a
 * stored flag to choose a one-way or a round-trip flow. Each flow POSTs a recommendation key and
 * an external reference to the booking endpoint on a worker thread, then fills the views on the UI
 * thread from the JSON reply. In the round-trip flow the return-leg request runs first, stores its
 * price in BackPrice and then starts the outbound request, which adds the two prices. The download
 * button draws llTiket into a bitmap, writes it as a one-page PDF and posts a notification that
 * opens that file.
 */
package com.elrotia.user.travel.InternationalFlight;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.travel.InternationalFlight.adapter.PassengerNumbers;
import com.elrotia.user.travel.InternationalFlight.adapter.passengerNames;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;
import com.elrotia.user.utils.ServerOrigin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view and field write after onCreate happens inside runOnUiThread callbacks, so the two
 * reply handlers never run at the same time.
 */
public class ViewTicket extends AppCompatActivity {
    LinearLayout llchildren;
    LinearLayout ticketpage;
    ImageView barcodeImageView;
    TextView FlightNumber;
    TextView Ticket_type;
    TextView Go_to_city_code;
    TextView Go__class_type;
    TextView Go_city_code;
    TextView Back_class_type;
    /**
     * Total price of the return leg. getBackTicketInfo writes it before it starts the outbound
     * request, and the outbound reply adds it to its own total. It stays 0.00 in the one-way flow,
     * where it is not read.
     */
    double BackPrice = 0.00;
    TextView Back_air_name;
    TextView toolbarTitle, Go_air_name;
    ImageView ivToolbarBack;
    TextView BackFlightNumber;
    TextView BackTicket_type;
    ImageView Go_companyLogo, Back_companyLogo;
    TextView Go_aircraftName;
    TextView BackaircraftName;
    LinearLayout llroundTrip;
    /**
     * RecomendationKey comes from the launching Intent and is sent only by the outbound request.
     * reference is sent as externalReference by both requests.
     */
    String RecomendationKey, reference;
    Button download;
    TextView Gofromairport;
    TextView departureTime, arrivalTime, price, GoToairport, toCityName, numberOfchildren;
    private TextView fromCityName, BackfromCityName, BackdepartureTime, BacktoCityName, BackarrivalTime;
    private TextView Back_city_code, Back_to_city_code;
    TextView Back_fromairport, Back_Toairport;
    public PreferenceHelper preferenceHelper;
    RecyclerView rcv_passengerinfpo, rcv_phone;
    private passengerNames passengerInfoAdapter;
    private PassengerNumbers passengerNumbers;
    private TextView selected_passengers;
    /**
     * Price text built by getGoTicketInfo with two decimals in the default locale.
     */
    String formattedAmount;
    /**
     * Bound to the shimmer_RETURN_Ticket layout. Only getGoTicketInfo starts it and hides it,
     * swapping it for ticketpage once the outbound reply arrives.
     */
    private ShimmerFrameLayout shimmer_Ticket;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_ticket);
        // Must be set before the lines below, several of which read stored values from it.
        preferenceHelper = PreferenceHelper.getInstance(ViewTicket.this);
        BackFlightNumber = findViewById(R.id.BackFlightNumber);
        BackTicket_type = findViewById(R.id.BackTicket_type);
        BackfromCityName = findViewById(R.id.BackfromCityName);
        BackdepartureTime = findViewById(R.id.BackdepartureTime);
        BacktoCityName = findViewById(R.id.BacktoCityName);
        BackarrivalTime = findViewById(R.id.BackarrivalTime);
        Back_city_code = findViewById(R.id.Back_city_code);
        Back_to_city_code = findViewById(R.id.Back_to_city_code);
        llTiket = findViewById(R.id.llTiket);
        download = findViewById(R.id.download);
        llchildren = findViewById(R.id.llchildren);
        selected_passengers = findViewById(R.id.selected_passengers);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        FlightNumber = findViewById(R.id.FlightNumber);
        Ticket_type = findViewById(R.id.Ticket_type);
        Go_to_city_code = findViewById(R.id.Go_to_city_code);
        Go_city_code = findViewById(R.id.Go_city_code);
        fromCityName = findViewById(R.id.fromCityName);
        Go__class_type = findViewById(R.id.Go__class_type);
        Back_Toairport = findViewById(R.id.Back_Toairport);
        Back_class_type = findViewById(R.id.Back_class_type);
        Back_air_name = findViewById(R.id.Back_air_name);
        Back_fromairport = findViewById(R.id.Back_fromairport);
        // Class, city codes and airport names are first filled from stored preferences. The
        // outbound reply later overwrites them with cabinType, the segment codes and the dates.
        Go__class_type.setText(" "+preferenceHelper.getselectedClassItem());
        Go_air_name = findViewById(R.id.Go_air_name);
        BackaircraftName = findViewById(R.id.BackaircraftName);
        departureTime = findViewById(R.id.departureTime);
        toCityName = findViewById(R.id.GotoCityName);
        GoToairport = findViewById(R.id.GoToairport);
        Gofromairport = findViewById(R.id.Gofromairport);
        Gofromairport.setText(preferenceHelper.getOneWayfromAirportName());
        GoToairport.setText(preferenceHelper.getOneWaytoAirportName());
        arrivalTime = findViewById(R.id.arrivalTime);
        price = findViewById(R.id.price);
        rcv_phone = findViewById(R.id.rcv_phone);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcv_phone.setLayoutManager(layoutManager);
        Go_aircraftName = findViewById(R.id.Go_aircraftName);
        Go_companyLogo = findViewById(R.id.Go_companyLogo);
        Back_companyLogo = findViewById(R.id.Back_companyLogo);
        llroundTrip = findViewById(R.id.llroundTrip);
        shimmer_Ticket = findViewById(R.id.shimmer_RETURN_Ticket);
        ticketpage = findViewById(R.id.ticketpage);
        Go_city_code.setText("(" +preferenceHelper.getfromCityCode()+")");
        Go_to_city_code.setText("(" +preferenceHelper.getToCityCode()+")");
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText("Ticket Detail");
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        rcv_passengerinfpo = findViewById(R.id.rcv_passengerinfpo);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcv_passengerinfpo.setLayoutManager(layoutManager1);
        // Called only after every view is bound, because the reply callbacks write straight into
        // these fields.
        loadExtraDataOfReservationId();
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // llTiket must already be laid out. A zero width or height makes
                // Bitmap.createBitmap throw IllegalArgumentException.
                Bitmap bitmap = takeScreenshot(llTiket); // Take full context screenshot
                File pdfFile = saveBitmapAsPDF(bitmap); // Save as PDF

                // saveBitmapAsPDF returns null for a null bitmap, and after an IOException it may
                // return a File that was never written. showNotification checks for both cases
                // before it builds anything.
                showNotification(pdfFile);

            }
        });
    }

    private void loadExtraDataOfReservationId() {
        // Both strings are read from the Intent extras. A missing key leaves that field null.
        RecomendationKey = getIntent().getExtras().getString("recommendationKeyy");
        reference = getIntent().getExtras().getString("reference");
        // The stored round-trip flag chooses the flow. A round trip calls only getBackTicketInfo,
        // which starts getGoTicketInfo itself once its reply is parsed. A one-way trip calls
        // getGoTicketInfo directly.
        if (preferenceHelper.getisTripLinearLayoutClicked()) {
            // Show round trip layout
            llroundTrip.setVisibility(View.VISIBLE);
            getBackTicketInfo();
        } else {
            // Hide round trip layout
            llroundTrip.setVisibility(View.GONE);
            getGoTicketInfo();
        }

    }
    /**
     * Fetches the outbound leg and fills the outbound views from journey 0 of each service in the
     * reply. In the round-trip flow it is started from the return reply's callback, so BackPrice
     * already holds the return total when the sum is taken.
     */
    private void getGoTicketInfo() {
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);
        String auth_token = preferenceHelper.getFlightToken();
        Gson gson = new Gson();
        // The body has the form {"transports":{"recommendationKey":K},"externalReference":R}.
        JsonObject submitData = new JsonObject();
        JsonObject transports = new JsonObject();
        transports.addProperty("recommendationKey", RecomendationKey);
        submitData.add("transports", transports);
        submitData.addProperty("externalReference", reference);
        String requestBody = gson.toJson(submitData);
        Log.d("requestcheckk", String.valueOf(submitData));

        // Network I/O runs on a plain thread because Android throws NetworkOnMainThreadException
        // on the main thread. Every view update is posted back through runOnUiThread.
        new Thread(() -> {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://booking-api.example/resources/booking/transports/book"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                // Because gzip is requested explicitly, HttpURLConnection does not decompress the
                // body itself. The input stream is therefore wrapped in GZIPInputStream below when
                // the server answers with gzip.
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                httpURLConnection.setRequestProperty("auth-token", auth_token);
                httpURLConnection.setDoOutput(true);
                try (OutputStream os = httpURLConnection.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
                // getResponseCode sends the request and waits for the status. Only 200 counts as
                // success; any other code, including other 2xx codes, goes to the error branch.
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    if ("gzip".equals(httpURLConnection.getContentEncoding())) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            // Lines are trimmed and joined without separators. JSON does not
                            // depend on whitespace between tokens, so the joined text still
                            // parses.
                            response.append(responseLine.trim());
                        }
                        // The reply string is handed to the UI thread, the only thread allowed to
                        // touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The shimmer is swapped for ticketpage before parsing, so the
                                    // page becomes visible even if parsing then fails.
                                    shimmer_Ticket.stopShimmer();
                                    shimmer_Ticket.setVisibility(View.GONE);
                                    ticketpage.setVisibility(View.VISIBLE);
                                Log.d("Responsedd", response.toString());
                                JSONObject jsonResponse = new JSONObject(response.toString());
                                // Reads priceBreakdown.totalPrice.amount. Any missing key throws
                                // JSONException, which is rethrown below as a RuntimeException on
                                // the UI thread.
                                double Price = jsonResponse.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getDouble("amount");
                                Log.d("lacaga", String.valueOf(Price));
                                if (preferenceHelper.getisTripLinearLayoutClicked()) {
                                    // Round-trip example: a BackPrice of 120.5 plus a Price of
                                    // 80.0 gives 200.5. This is formatted as 200.50 (200,50 under
                                    // a locale that uses a decimal comma) and shown as 200.50 EUR.
                                    double addedPrice = Price + BackPrice;
                                    Log.d("qiimo2", String.valueOf(BackPrice));
                                    Log.d("qiimo1", String.valueOf(Price));
                                    // Update the price TextView
                                    formattedAmount = String.format(Locale.getDefault(), "%.2f", addedPrice);
                                } else {
                                    // Set the price TextView for only the go section
                                    formattedAmount = String.format(Locale.getDefault(), "%.2f", Price);
                                }
                                price.setText(formattedAmount + " EUR");
                                Log.d("logResponsesaddd", jsonResponse.toString());
                                int getnumberofAdults =preferenceHelper.getnumberofAdults();
                                int numberOfchildren_ =preferenceHelper.getnumberofchildren();
                                    // Passenger counts come from preferences, not from the reply.
                                    // The children row is shown only when the stored child count
                                    // is non-zero.
                                    selected_passengers.setText(getnumberofAdults+ " Adult");
                                    if(numberOfchildren_ != 0){
                                        llchildren.setVisibility(View.VISIBLE);
                                        numberOfchildren.setText( " "+numberOfchildren_+ " Children");
                                    }else {
                                        llchildren.setVisibility(View.GONE);
                                    }
                                JSONArray servicesArray = jsonResponse.getJSONArray("services");
                                // Iterate through each service
                                for (int i = 0; i < servicesArray.length(); i++) {
                                    JSONObject service = servicesArray.getJSONObject(i);
                                    JSONArray journeys = service.getJSONArray("journeys");
                                    String provider = service.getString("provider");
                                    String orderKey = service.getString("bookingReference");
                                    Log.d("klkddlklfkg", orderKey);
                                    try {
                                        // The barcode encodes the service's bookingReference. A
                                        // WriterException only prints its stack trace and leaves
                                        // the previous image in place.
                                        Bitmap bitmap = generateBarcode(orderKey);
                                        barcodeImageView = findViewById(R.id.barcodeImageView);
                                        barcodeImageView.setImageBitmap(bitmap);  // Set the barcode to ImageView
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                    // persons is read from the top level of the reply rather than
                                    // from the service, so every iteration builds both adapters
                                    // from the same array.
                                    JSONArray persons = jsonResponse.getJSONArray("persons");
                                    Log.d("kjkhksjhk", String.valueOf(persons));
                                    passengerInfoAdapter = new passengerNames(getApplicationContext(), persons);
                                    rcv_passengerinfpo.setAdapter(passengerInfoAdapter);
                                    passengerNumbers = new PassengerNumbers(getApplicationContext(), persons);
                                    rcv_phone.setAdapter(passengerNumbers);
                                        // The outbound leg is journey index 0; getBackTicketInfo
                                        // reads index 1 for the return leg.
                                        JSONObject journey = journeys.getJSONObject(0);
                                        JSONArray segments = journey.getJSONArray("segments");
                                        // Every segment writes to the same views. For a connecting
                                        // journey, the departure and arrival shown are therefore
                                        // those of the last segment.
                                        for (int j = 0; j < segments.length(); j++) {
                                            JSONObject segment = segments.getJSONObject(j);
                                            String departureDateTime = segment.getString("departureDateTime");
                                            // The date-time value is split at a space into a date
                                            // part and a time part. A value without a space makes
                                            // parts[1] throw ArrayIndexOutOfBoundsException, which
                                            // is neither a JSONException nor a ParseException.
                                            String[] parts = departureDateTime.split(" ");
                                            String date = parts[0];
                                            String time = parts[1];
                                            String arrivalDate = segment.getString("arrivalDateTime");
                                            String[] Arrivalparts = arrivalDate.split(" ");
                                            String dateoArrival = Arrivalparts[0];
                                            String timeoArrival = Arrivalparts[1];
                                            // Parse the time strings
                                            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
                                            // Time example: 14:30:00 is parsed with HH:mm:ss and
                                            // formatted with hh:mm a as 02:30 PM. The AM/PM marker
                                            // follows the default locale.
                                            Date time_ = parser.parse(time);
                                            Date timeoArrival_ = parser.parse(timeoArrival);
                                            // Format the parsed time into the desired format
                                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                                            String formattedTime = formatter.format(time_);
                                            String formattedTime1 = formatter.format(timeoArrival_);
                                            departureTime.setText(formattedTime);
                                            fromCityName.setText(" "+preferenceHelper.getFromCity());
                                            Go_city_code.setText("("+segment.getString("departure")+")");
                                            // Gofromairport and GoToairport first held airport
                                            // names from preferences. Here they are replaced with
                                            // the segment's departure and arrival dates.
                                            Gofromairport.setText(date);
                                            arrivalTime.setText(formattedTime1);
                                            toCityName.setText(" "+preferenceHelper.getToCity());
                                            Go_to_city_code.setText("("+segment.getString("arrival")+")");
                                            GoToairport.setText(dateoArrival);
                                            FlightNumber.setText(segment.getString("transportNumber"));
                                            Go__class_type.setText(" "+segment.getString("cabinType"));
                                            Ticket_type.setText(" "+provider);
                                            Log.d("klklklfkg", segment.getString("operatingCompany"));
                                            Go_aircraftName.setText(segment.getString("operatingCompany")+" "+segment.getString("transportNumber"));
                                            Go_air_name.setText(" "+segment.getString("operatingCompany") +" "+segment.getString("transportNumber"));
                                            // The logo address is built from the operatingCompany
                                            // code. Glide caches the image on disk and shows the
                                            // error drawable if it cannot be loaded.
                                            String logoUrl = "https://www.gstatic.com/flights/airline_logos/70px/"+segment.getString("operatingCompany") +".png";
                                            Glide.with(ViewTicket.this)
                                                    .load(logoUrl)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .centerCrop()
                                                    .placeholder(R.drawable.notfound_cat)
                                                    .error(R.drawable.error)
                                                    .into(Go_companyLogo);
                                        }

                                }

                                } catch (JSONException e) {
                                    // JSON and time-parse failures are rethrown unchecked on the
                                    // UI thread, outside the worker thread's catch block.
                                    throw new RuntimeException(e);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    // On a non-200 reply the error body is read and logged, and no view is
                    // updated.
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponses", errorResponse.toString());
                    }
                }
            } catch (Exception e) {
                // Any exception on the worker thread, including I/O errors and an unreadable gzip
                // stream, is logged here and goes no further.
                Log.d("RequestErrorr", String.valueOf(e.getMessage()));
                Log.d("RequestErrorr", "Error message: " + e.getMessage());
                Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                // The progress dialog is hidden on every outcome, whether or not a reply was
                // parsed.
                Utils.hideCustomProgressDialog();
            }
        }).start();
    }
    /**
     * Fetches the return leg using the recommendation key stored in preferences, with the same
     * externalReference as the outbound request. Unlike getGoTicketInfo it does not touch the
     * shimmer. Its reply callback stores BackPrice and then starts the outbound request.
     */
    private void getBackTicketInfo() {
        Utils.showCustomProgressDialog(this, false);
        String auth_token = preferenceHelper.getFlightToken();
        Gson gson = new Gson();
        JsonObject submitData = new JsonObject();
        JsonObject transports = new JsonObject();
        Log.d("sewaye", RecomendationKey );
        Log.d("sewaye11", preferenceHelper.getBackLastRecomendationKey() );
        // The return key comes from getBackLastRecomendationKey. RecomendationKey is only logged
        // in this method.
        transports.addProperty("recommendationKey", preferenceHelper.getBackLastRecomendationKey());
        submitData.add("transports", transports);
        submitData.addProperty("externalReference", reference);
        String requestBody = gson.toJson(submitData);
        Log.d("requestcheckk", String.valueOf(submitData));

        new Thread(() -> {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://booking-api.example/resources/booking/transports/book"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                httpURLConnection.setRequestProperty("auth-token", auth_token);
                httpURLConnection.setDoOutput(true);
                try (OutputStream os = httpURLConnection.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    if ("gzip".equals(httpURLConnection.getContentEncoding())) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine.trim());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                Log.d("Responseddz", response.toString());
                                JSONObject jsonResponse = new JSONObject(response.toString());
                                double Price = jsonResponse.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getDouble("amount");
                                Log.d("lacaga211", String.valueOf(Price));
                                    // BackPrice must be set before getGoTicketInfo is called,
                                    // because the outbound reply adds it to its own total. Both
                                    // replies are handled on the UI thread, so the outbound reply
                                    // is processed only after this callback finishes.
                                    BackPrice = Price;
                                    getGoTicketInfo();
                                Log.d("logResponsesaddd", jsonResponse.toString());
                                Log.d("asasdsd", String.valueOf(Price));
                                int getnumberofAdults =preferenceHelper.getnumberofAdults();
                                int numberOfchildren_ =preferenceHelper.getnumberofchildren();
                                // Both replies set the passenger counts. The outbound reply is
                                // handled later, so its values are the ones left on screen.
                                selected_passengers.setText(getnumberofAdults+ " Adult");
                                if(numberOfchildren_ != 0){
                                    llchildren.setVisibility(View.VISIBLE);
                                    numberOfchildren.setText(" "+numberOfchildren_+ " Children");
                                }else {
                                    llchildren.setVisibility(View.GONE);
                                }
                                JSONArray servicesArray = jsonResponse.getJSONArray("services");
                                // Iterate through each service
                                for (int i = 0; i < servicesArray.length(); i++) {
                                    JSONObject service = servicesArray.getJSONObject(i);
                                    JSONArray journeys = service.getJSONArray("journeys");
                                    if(preferenceHelper.getisTripLinearLayoutClicked()) {

                                    }
                                    String provider = service.getString("provider");
                                    String orderKey = service.getString("bookingReference");
                                    Log.d("klkddlklfkg", orderKey);
                                    try {
                                        Bitmap bitmap = generateBarcode(orderKey);
                                        barcodeImageView = findViewById(R.id.barcodeImageView);
                                        barcodeImageView.setImageBitmap(bitmap);  // Set the barcode to ImageView
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                    // The outbound reply later replaces these adapters and the
                                    // barcode, since both replies write to the same RecyclerViews
                                    // and the same barcodeImageView.
                                    JSONArray persons = jsonResponse.getJSONArray("persons");
                                    Log.d("kjkhksjhk", String.valueOf(persons));
                                    passengerInfoAdapter = new passengerNames(getApplicationContext(), persons);
                                    rcv_passengerinfpo.setAdapter(passengerInfoAdapter);
                                    passengerNumbers = new PassengerNumbers(getApplicationContext(), persons);
                                    rcv_phone.setAdapter(passengerNumbers);
                                        // The return leg is journey index 1. A service with fewer
                                        // than two journeys throws JSONException here.
                                        JSONObject journey = journeys.getJSONObject(1); // Fetch the second journey object
                                        Log.d("hahsjuw11", String.valueOf(journey));
                                        JSONArray segments = journey.getJSONArray("segments");
                                        for (int j = 0; j < segments.length(); j++) {
                                            JSONObject segment = segments.getJSONObject(j);
                                            String departureDateTime = segment.getString("departureDateTime");
                                            String[] parts = departureDateTime.split(" ");
                                            String date = parts[0];
                                            String time = parts[1];
                                            // The return leg departs from the stored destination
                                            // city and arrives at the stored origin city, so
                                            // getToCity and getFromCity are swapped relative to
                                            // the outbound views.
                                            BackfromCityName.setText(" "+preferenceHelper.getToCity());
                                            Back_city_code.setText("("+segment.getString("departure")+")");
                                            Back_fromairport.setText(date);
                                            String arrivalDate = segment.getString("arrivalDateTime");
                                            String[] Arrivalparts = arrivalDate.split(" ");
                                            String dateoArrival = Arrivalparts[0];
                                            String timeoArrival = Arrivalparts[1];

                                            // Parse the time strings
                                            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
                                            Date time_ = parser.parse(time);
                                            Date timeoArrival_ = parser.parse(timeoArrival);
                                            // Format the parsed time into the desired format
                                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                                            String formattedTime = formatter.format(time_);
                                            String formattedTime1 = formatter.format(timeoArrival_);
                                            BackarrivalTime.setText(formattedTime1);
                                            BacktoCityName.setText(" "+preferenceHelper.getFromCity());
                                            Back_to_city_code.setText("("+segment.getString("arrival")+")");
                                            Back_Toairport.setText(dateoArrival);
                                            BackFlightNumber.setText(segment.getString("transportNumber"));
                                            Back_class_type.setText(" "+segment.getString("cabinType"));
                                            BackdepartureTime.setText(formattedTime);
                                            BackTicket_type.setText(" "+provider);
                                            Log.d("klklklfkg", segment.getString("operatingCompany"));
                                            BackaircraftName.setText(segment.getString("operatingCompany")+" "+segment.getString("transportNumber"));
                                            Back_air_name.setText(" "+segment.getString("operatingCompany") +" "+segment.getString("transportNumber"));
                                            String logoUrl = "https://www.gstatic.com/flights/airline_logos/70px/"+segment.getString("operatingCompany") +".png";
                                            Glide.with(ViewTicket.this)
                                                    .load(logoUrl)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .centerCrop()
                                                    .placeholder(R.drawable.notfound_cat)
                                                    .error(R.drawable.error)
                                                    .into(Back_companyLogo);
                                        }
                                }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponses", errorResponse.toString());
                    }
                }
            } catch (Exception e) {
                Log.d("RequestErrorr", String.valueOf(e.getMessage()));
                Log.d("RequestErrorr", "Error message: " + e.getMessage());
                Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                Utils.hideCustomProgressDialog();
            }
        }).start();
    }
    /**
     * Encodes orderKey as a CODE_128 barcode requested at 400 by 200 pixels and copies the matrix
     * into a bitmap pixel by pixel, black for set bits and white otherwise. Width and height are
     * read back from the BitMatrix rather than assumed. RGB_565 is enough because only two opaque
     * colours are drawn. ZXing throws when the content cannot be encoded.
     */
    private Bitmap generateBarcode(String orderKey) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = multiFormatWriter.encode(orderKey, BarcodeFormat.CODE_128, 400, 200);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        return bitmap;
    }
    /**
     * Ticket container that the download button captures into the PDF; it is bound in onCreate.
     */
    LinearLayout llTiket;
    /**
     * Draws the view into an ARGB_8888 bitmap of its current width and height. The view must
     * already have been measured and laid out.
     */
    public Bitmap takeScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a single PDF page whose size in points equals the bitmap's size in
     * pixels, under Documents/ELROTIA in public external storage. It returns null only for a null
     * bitmap. After an IOException it returns the File it tried to write, which may not exist. On
     * success it also shows a toast and starts MainDrawerActivity.
     */
    private File saveBitmapAsPDF(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("Screenshot", "Bitmap is null");
            return null;
        }

        File pdfFile = null;
        try {
            // If the directory cannot be created, opening the output stream below throws
            // IOException and the failure toast is shown.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ELROTIA");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The millisecond timestamp gives each save a new file name, so earlier tickets are
            // not overwritten.
            pdfFile = new File(directory, "Ticket_" + System.currentTimeMillis() + ".pdf");

            // Create a PDF document
            PdfDocument pdfDocument = new PdfDocument();
            // The page is numbered 1 and sized exactly to the bitmap, so the bitmap is drawn at
            // the origin without scaling.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            // Draw the bitmap onto the PDF document
            page.getCanvas().drawBitmap(bitmap, 0, 0, null);
            pdfDocument.finishPage(page);

            // Save the PDF document
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                pdfDocument.writeTo(fos);
                fos.flush();
            } finally {
                // The document is closed in finally, so it is released even when writing fails.
                pdfDocument.close();
            }

            // Notify the user
            Toast.makeText(getApplicationContext(), "Ticket saved to Documents", Toast.LENGTH_SHORT).show();
            // MainDrawerActivity is started before the caller posts the notification. This
            // activity is not finished here.
            startActivity(new Intent(this, MainDrawerActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to save as PDF", Toast.LENGTH_SHORT).show();
        }
        return pdfFile;
    }

    /**
     * Posts a notification that, when tapped, opens the PDF in an app that handles
     * application/pdf. If the file is null, missing or unreadable, it shows a toast and returns
     * without posting anything.
     */
    private void showNotification(File pdfFile) {
        if (pdfFile == null || !pdfFile.exists() || !pdfFile.canRead()) {
            // Show an error to the user
            Toast.makeText(this, "Error: File not available", Toast.LENGTH_SHORT).show();
            return;
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id must be used for the channel and for the builder below, or the notification
        // has no channel on Android 8.0 and later.
        String channelId = "channel_id";

        // Create a notification channel for Android 8.0 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0. Creating a channel with an id that already
            // exists does not create a second one.
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Image Download Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Use FileProvider for secure file access
        Uri fileUri;
            // The package name is passed as the authority. A FileProvider with that authority must
            // cover this Documents folder, or getUriForFile throws IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), pdfFile);

        // Intent to open the PDF
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(fileUri, "application/pdf");
        // The read grant on the content URI travels with the intent, so the viewer can open the
        // file without storage permission. The PendingIntent below is FLAG_IMMUTABLE, since
        // Android 12 and later require a mutability flag. Notification id 1 means each new ticket
        // notification replaces the previous one.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Wrap the Intent in a PendingIntent
        PendingIntent notificationIntent = PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("Your ticket is ready")
                .setContentText("Tap to view the ticket.")
                .setSmallIcon(android.R.drawable.stat_sys_download_done) // Small icon for the status bar
                .setContentIntent(notificationIntent) // Associate the PendingIntent
                .setAutoCancel(true); // Automatically dismiss the notification when clicked

        // Display the notification
        notificationManager.notify(1, builder.build());
    }

    /**
     * Back starts MainDrawerActivity with a slide animation instead of calling super, so this
     * activity is not finished.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainDrawerActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
