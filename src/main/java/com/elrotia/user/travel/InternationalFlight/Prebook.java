/*
 * Collects the details of each booked passenger for an international flight and submits them as a
 * prebook request. onCreate reads the trip summary from PreferenceHelper, then builds one inflated
 * form per adult and per child. For each form, a background confirm request asks the server which
 * fields it requires and reveals the passport rows when they are needed. Pressing book checks
 * adult emails, then collectPassengerData validates ages and names into passengerList, and
 * passengerDetial (plus passengerDetial2 on a return trip) posts that list. Shared state lives in
 * fields: the required-field flags, the failure flag, the spinner choices, and the views, which
 * are found through per-form tags.
 */
package com.elrotia.user.travel.InternationalFlight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.InternationalFlight.Models.passengerDetail;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;
import com.elrotia.user.utils.ServerOrigin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-form views are held only through tags on formContainer, with no adapter or model binding
 * them, so every read goes through findViewWithTag with the form index appended.
 */
public class Prebook extends AppCompatActivity {

    /**
     * Rebuilt from scratch by collectPassengerData on each book attempt, in form order, and read
     * by both prebook senders; it stays empty until a validation pass fills it.
     */
    private List<passengerDetail> passengerList = new ArrayList<>();
    /**
     * Set once in onCreate from adults plus children; it bounds every per-form loop, so forms,
     * tags and passengerList all use indices from 0 to this count minus one.
     */
    private int numberOfPassengers; // Number of passengers

    private int selectedYear = -1; // To track the selected year
    private int selectedMonth = -1; // To track the selected month
    private int selectedDay = -1; // To track the selected day


    /**
     * Set only on the UI thread from the confirm response's contactPerson list, and reset to false
     * at the start of each response, so the response handled last decides them; they control which
     * optional values collectPassengerData copies and which keys the request bodies carry.
     */
    private boolean hasCountryField = false;
    private boolean hasPassportField = false;
    /**
     * Written by RequeiredFields' worker threads when a confirm call fails or throws, and read on
     * the UI thread in BookNow; volatile makes that write visible across threads, and BookNow
     * clears it before resending.
     */
    private volatile boolean requiredFieldsFailed = false;

    private RecyclerView rcvpassengers;
    private TextView toCityNametwo, selected_passengers, title;


TextView dateOfBirth;
    private DatePickerDialog picker;
    private TextView dateselected;
/**
 * One value serves every form: each form's spinner listener overwrites it, so the latest choice
 * made in any form is the one every passenger receives.
 */
private String selectedDocumentType;
private String selectedPrefix;
private boolean isLinearLayoutClicked = false;
    public PreferenceHelper preferenceHelper;
    private TextView Finalprice;
ImageView ivToolbarBack;
    /**
     * Tracks the birth date dialog so showCustomDatePickerDialog can refuse to open a second one
     * while one is showing.
     */
    private AlertDialog currentDialog = null;

    String email;
    /**
     * Holds the last adult email that passed the checks in BookNow.
     */
    private String CHeckedEmail;
    private String contactName;
    private String contactPhone;
    /**
     * Taken from the first journey of a prebook response and sent to ViewTicket; both prebook
     * senders write it, and it keeps its earlier value when a response has no journeys.
     */
    String ref;


    /**
     * Each array has one entry, so the spinners built from them offer a single choice.
     */
    private String[] documentType = {"Passport"}; // Initialize the array here
    private String[] prefix = {"+252"};

    Button booknow;
    LinearLayout formContainer; // Container for passenger forms
    TextView toolbarTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_passenger_detail);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText("Passenger Details");
        booknow = findViewById(R.id.booknow);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        // Every stored trip value read below, and later the keys and token for the requests, comes
        // from this helper.
        preferenceHelper = PreferenceHelper.getInstance(this);

        title = findViewById(R.id.title);
        toCityNametwo = findViewById(R.id.toCityNametwo);



        // Stored flag that picks the round-trip or one-way header here and, later in BookNow,
        // whether a second prebook request is sent.
        boolean isReturnTrip = preferenceHelper.getisTripLinearLayoutClicked();
        Log.d(String.valueOf(preferenceHelper.getisTripLinearLayoutClicked()),"kkaakkk");

        selected_passengers = findViewById(R.id.selected_passengers);
        dateselected = findViewById(R.id.dateselected);
        Finalprice = findViewById(R.id.Finalprice);

        toCityNametwo.setText(preferenceHelper.getToCity());
        String internationalOneway_dp = preferenceHelper.getInternationalOneway_dp();

        if (isReturnTrip) {
            preferenceHelper.getreturnDate();
            title.setVisibility(View.GONE);
            toCityNametwo.setVisibility(View.GONE);
            // A round trip shows the stored start and return dates as a range and hides the
            // destination title.
            dateselected.setText(preferenceHelper.getstartdate() + " - " + preferenceHelper.getreturnDate());
        } else {
            title.setVisibility(View.VISIBLE);
            toCityNametwo.setVisibility(View.VISIBLE);
            // A one-way trip shows the single stored departure date on both sides of the dash.
            dateselected.setText(internationalOneway_dp + " - " + internationalOneway_dp);
            Log.d("it is one way Trip" , "kkkkk");
        }
        // Same sum as getNumberOfPassengersFromUI, used here only for the label; 2 adults and 1
        // child give "3 Passenger".
        int passcount = preferenceHelper.getnumberofAdults()+preferenceHelper.getnumberofchildren();
        selected_passengers.setText( passcount + " Passenger");
        Finalprice.setText(preferenceHelper.getInternationalOneway_price() + " EUR");


        // The toolbar arrow behaves like the system back action.
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be set before createPassengerForms and before any BookNow, since both loop up to
        // this count.
        numberOfPassengers = getNumberOfPassengersFromUI();

        // Must be found before createPassengerForms runs, because the forms are added to it and
        // every tag lookup searches inside it.
        formContainer = findViewById(R.id.form_container); // Container for passenger forms
        createPassengerForms(numberOfPassengers);

        // setStatusBarColor needs API 21, and the system bar background flag must be set for that
        // color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }
    }

    private boolean isValidEmail(String email) {
        // Regular expression for email validation
        String emailPattern = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";

        // The pattern is compiled on each call; matches() requires the whole string to fit, not
        // just a part.
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);

        // Check if the provided email matches the pattern
        return matcher.matches();
    }
    int numberofSeats ;
    /**
     * Adults plus children from preferences, also kept in numberofSeats; with a count of zero no
     * forms are built.
     */
    public int getNumberOfPassengersFromUI() {
        numberofSeats = preferenceHelper.getnumberofAdults()+preferenceHelper.getnumberofchildren();
        // Number of passenger forms to create: adults plus children
        Log.d("numnun", String.valueOf(numberofSeats));
        return numberofSeats;

    }

    // Function to dynamically create passenger forms
    private void createPassengerForms(int count) {
        // Each pass inflates one form, tags its fields with the index, starts a required-fields
        // request for it and wires its pickers, then appends the form to formContainer.
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < count; i++) {
            // Inflate the passenger form layout
            View formView = inflater.inflate(R.layout.international_passenger_form, formContainer, false);
            FrameLayout emailLayout = formView.findViewById(R.id.llEmail);
            LinearLayout phoneLayout = formView.findViewById(R.id.llPhone);
            TextView titleTextView = formView.findViewById(R.id.passenger_title);
            // Adults take the first indices: with 2 adults and 1 child, forms 0 and 1 are adults,
            // and form 2 is a child whose email and phone rows are hidden.
            Log.d("ddd11" , preferenceHelper.getnumberofAdults()+ "-");

            // Set the title based on passenger type
            if (preferenceHelper.getnumberofAdults() > i) {
                // If 'i' is less than the number of adults, set the passenger as an Adult
                titleTextView.setText(String.format(Locale.getDefault(), "Passenger %d (Adult)", i + 1));
            } else {
                // If 'i' is greater than or equal to the number of adults, set the passenger as a Child
                titleTextView.setText(String.format(Locale.getDefault(), "Passenger %d (Child)", i + 1));

                // Hide the email and phone layouts for children
                emailLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
            }

            // Tags carry the form index so later code can find this form's fields through
            // formContainer; tag matching compares whole strings, so "firstname1" and
            // "firstname10" never collide. The email tag starts with a capital E, and every lookup
            // repeats that spelling.
            formView.findViewById(R.id.firstname).setTag("firstname" + i);
            formView.findViewById(R.id.lastname).setTag("lastname" + i);
            formView.findViewById(R.id.email).setTag("Email" + i);
            formView.findViewById(R.id.Phone_number).setTag("Phone_number" + i);
            formView.findViewById(R.id.Country).setTag("Country" + i);
            // The three tags starting with "ll" mark the passport containers that RequeiredFields
            // makes visible, while DocumentNumber and passportExpirationDate tag the inner fields
            // that are read.
            formView.findViewById(R.id.llDocumentType).setTag("llDocumentType" + i);
            formView.findViewById(R.id.llDocumentNumber).setTag("llDocumentNumber" + i);
            formView.findViewById(R.id.llpassportExpirationDate).setTag("llpassportExpirationDate" + i);
           formView.findViewById(R.id.DocumentNumber).setTag("DocumentNumber" + i);
            formView.findViewById(R.id.passportExpirationDate).setTag("passportExpirationDate" + i);
            FrameLayout passportExpirationDate = formView.findViewById(R.id.llpassportExpirationDate);

            FrameLayout dateOfBirthContainer = formView.findViewById(R.id.lldateofbirth);
            TextView dateOfBirthText = formView.findViewById(R.id.year);

            // Set tags for the views
            dateOfBirthContainer.setTag("lldateofbirth" + i);
            dateOfBirthText.setTag("dateOfBirth" + i);


            // Set up the spinners in the layout
            Spinner documentTypeSpinner = formView.findViewById(R.id.documnetTypeSpinner);
            Spinner prefixSpinner = formView.findViewById(R.id.prefix);

            // Fires one confirm request for this form; its result is handled by a runOnUiThread
            // post from a worker thread, so it runs in a later UI turn, after the addView below
            // has attached this form and its tags can be found.
            RequeiredFields(i);

            // Populate the Document Type spinner
            final int finalIndex = i;
            List<String> documentTypeList = new ArrayList<>(Arrays.asList(documentType));
            // Built from the one-item field array, so the selection listener reports that single
            // entry once the spinner lays out.
            ArrayAdapter<String> documentTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, documentType);
            documentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            documentTypeSpinner.setAdapter(documentTypeAdapter);

            documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedDocumentType = parent.getItemAtPosition(position).toString();
                    // Handle document type selection
                    Prebook.this.selectedDocumentType = selectedDocumentType; // Store the selected document type
                    Log.d("dsdsssssdd" , ""+selectedDocumentType);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Populate the Prefix spinner
            List<String> prefixList = new ArrayList<>(Arrays.asList(prefix));
            ArrayAdapter<String> prefixAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, prefix);
            prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            prefixSpinner.setAdapter(prefixAdapter);

            prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedDocumentType = parent.getItemAtPosition(position).toString();

                    // Stores the dial code that collectPassengerData attaches to adult phone
                    // numbers.
                    Prebook.this.selectedPrefix = selectedDocumentType;

                    Log.d("dsdsssssdd" , ""+Prebook.this.selectedDocumentType);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Tapping the birth date row opens the month, year and calendar dialog for this form's
            // index.
            dateOfBirthContainer.setOnClickListener((View.OnClickListener) v -> {

                showCustomDatePickerDialog(finalIndex); // Pass the index of the current passenger form
            });


            passportExpirationDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date.
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);
                    picker = new DatePickerDialog(Prebook.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int day) {
                                    // cldr is reused for the chosen day, and only the yyyy-MM-dd
                                    // part is kept; the month arrives zero-based, so index 0 is
                                    // written as 01.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    cldr.set(year, month, day);
                                    String formattedDate = sdf.format(cldr.getTime());

                                    // Set the formatted date in the passportExpirationDate TextView
                                    TextView expirationDateTextView = formContainer.findViewWithTag("passportExpirationDate" + finalIndex);
                                    expirationDateTextView.setText(formattedDate);
                                }
                            }, year, month, day);
                    // The minimum is one second before now, so today stays selectable while
                    // earlier days are blocked.
                    picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // Set minimum date
                    picker.show();
                }
            });

            // Each pass replaces the same button's listener, so the one left is from the last
            // form; BookNow resets its index argument to 0 anyway, so the captured index has no
            // effect.
            booknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BookNow(finalIndex);

                }
            });


            // Forms are appended in index order, which keeps their visual order matching the tags
            // and passengerList.
            formContainer.addView(formView);



        }
    }



    /**
     * Every adult's email must be present and valid. Every form is then
     * validated before any request is sent.
     */
    private void BookNow(int finalIndex) {
        // If any required-fields request failed, the flags may not match what the server needs, so
        // booking stops here: every form's request is sent again, and the user must press book
        // once more after the requests finish.
        if (requiredFieldsFailed) {
            requiredFieldsFailed = false;
            for (int i = 0; i < numberOfPassengers; i++) {
                RequeiredFields(i);
            }
            Toast.makeText(this, "Could not load the required passenger fields, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // The parameter is reused as the loop counter starting from 0, so only indices below the
        // adult count are checked; child forms carry no email.
        for (finalIndex = 0; preferenceHelper.getnumberofAdults() > finalIndex; finalIndex++) {
            // If 'finalIndex' is less than the number of adults, it's an adult
            EditText emailEditText = formContainer.findViewWithTag("Email" + finalIndex);

            // A missing field stops the booking with only a log entry and no message to the user.
            if (emailEditText == null) {
                Log.e("BookNowError", "Email EditText is null for index: " + finalIndex);
                return;
            }

            email = emailEditText.getText().toString();

            // Check if the email is empty
            if (email.isEmpty()) {
                Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                return; // Stop execution here if email is empty
            }

            // Check if the entered email is valid using the isValidEmail method
            boolean isvalidEmail = isValidEmail(email);
            if (!isvalidEmail) {
                Toast.makeText(this, "Email is not valid", Toast.LENGTH_SHORT).show();
                return; // Stop execution here if email is invalid
            }

            // After the loop this holds the last adult's email.
            CHeckedEmail = email;
        }
        // Collect the passenger forms; stop if any of them is invalid
        if (!collectPassengerData()) {
            return;
        }
        // Check if it's a round-trip
        boolean isReturnTrip = preferenceHelper.getisTripLinearLayoutClicked();
        Log.d("hdhjdhkd", String.valueOf(isReturnTrip));

        // A return trip sends two prebook requests back to back, each on its own thread; the
        // second does not wait for the first, and only the outbound call opens ViewTicket.
        if (isReturnTrip) {
            // Handle passenger details for both legs of the round-trip
            passengerDetial(); // Handle passenger details for the outbound flight
            passengerDetial2(); // Handle passenger details for the return flight
        } else {
            // Handle single-leg flight (only one set of passenger details to collect)
            passengerDetial();
        }


    }

    private void showCustomDatePickerDialog(int finalIndex) {
        // The guard below checks isShowing as well as null, so a dismissed dialog still held in
        // currentDialog does not block a new one.
        EditText email = formContainer.findViewWithTag("Email" + finalIndex); // Declare email EditText
        // Ensure only one AlertDialog is shown at a time
        if (currentDialog != null && currentDialog.isShowing()) {
            return; // Exit if a dialog is already showing
        }
        email.clearFocus();
        // Inflate the custom layout for the date picker
        View dialogView = getLayoutInflater().inflate(R.layout.custom_date_picker, null);

        // Initialize spinners and CalendarView
        Spinner monthSpinner = dialogView.findViewById(R.id.monthSpinner);
        Spinner yearSpinner = dialogView.findViewById(R.id.yearSpinner);
        CalendarView calendarView = dialogView.findViewById(R.id.calendarView);

        // Populate the month spinner
        ArrayAdapter<CharSequence> monthAdapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.months_array)) {
            // Drop-down rows use custom_spinner_item, whose root view is cast to TextView; a
            // reused row keeps its background and only receives new text.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.custom_spinner_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.spinner_item_background); // Set custom background
                }
                TextView textView = (TextView) convertView;
                textView.setText(getItem(position)); // Set text
                return convertView;
            }
        };
        monthSpinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.spinner_width));
        monthSpinner.setAdapter(monthAdapter);

        // Populate the year spinner with the range of the last 100 years
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        // The list holds 101 entries, from currentYear minus 100 up to currentYear, oldest first,
        // so the current year sits at index 100.
        for (int year = currentYear - 100; year <= currentYear; year++) {
            years.add(Integer.toString(year));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.custom_spinner_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.spinner_item_background); // Set custom background
                }
                TextView textView = (TextView) convertView;
                textView.setText(getItem(position)); // Set text
                return convertView;
            }
        };
        yearSpinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.yearWidth));
        yearSpinner.setAdapter(yearAdapter);
        // Set the current date on the CalendarView
        calendarView.setDate(Calendar.getInstance().getTimeInMillis());

        // Set current month and year selections in the spinners
        monthSpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // Selects the last entry, the current year.
        yearSpinner.setSelection(years.indexOf(String.valueOf(currentYear)));


        // Update the CalendarView when a month is selected
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both listeners rebuild the date from today, using the other spinner's current
                // value, so the calendar jumps to the chosen month and year on today's day of the
                // month.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(years.get(yearSpinner.getSelectedItemPosition())));
                calendar.set(Calendar.MONTH, position); // Set the selected month
                calendarView.setDate(calendar.getTimeInMillis()); // Update the CalendarView
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Update the CalendarView when a year is selected
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(years.get(position))); // Set the selected year
                calendar.set(Calendar.MONTH, monthSpinner.getSelectedItemPosition()); // Keep the current month
                calendarView.setDate(calendar.getTimeInMillis()); // Update the CalendarView
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        yearSpinner.setGravity(Gravity.CENTER);
        // Create and show the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Created before the listener below is set, so that listener can dismiss the dialog
        // through currentDialog.
        currentDialog = builder.create();

        // Handle date selection
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Combine the selected day, month, and year into a date string
                int adjustedMonth = month + 1; // Adjust for zero-based month
                String selectedDate =year + "-" +
                        (adjustedMonth < 10 ? "0" + adjustedMonth : Integer.toString(adjustedMonth)) + "-" +
                        (dayOfMonth < 10 ? "0" + dayOfMonth : Integer.toString(dayOfMonth));

                // Retrieve the TextView for the birthdate
                TextView dateOfBirthTextView = formContainer.findViewWithTag("dateOfBirth" + finalIndex);

                // Set the selected date to the birthdate TextView
                dateOfBirthTextView.setText(selectedDate);

                // Dismiss the current dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    // Set the current dialog to null on dismiss
                    currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            currentDialog = null; // Reset the reference
                        }
                    });
                }
            }
        });

        currentDialog.show(); // Show the dialog
    }

    /**
     * Posts the pricing recommendation key in a body of the form
     * {"transports":{"recommendationKey":...}}. On HTTP 200 it scans requiredField.contactPerson
     * on the UI thread: COUNTRY sets hasCountryField, and PASSPORT sets hasPassportField and shows
     * this form's three passport containers. A non-200 reply or any exception sets
     * requiredFieldsFailed.
     */
    private void RequeiredFields(int finalIndex) {

        String recommendationKey = preferenceHelper.getPricingRecommendationKey();
        Log.d("laslssls", recommendationKey);

        // Shown here on the calling thread and hidden in the worker's finally block, whether the
        // request succeeds or fails.
        Utils.showCustomProgressDialog(this, false);
        String TokenFlight = preferenceHelper.getFlightToken();

        final Gson gson = new Gson();
        final JsonObject mainObject = new JsonObject();
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("recommendationKey", recommendationKey);
        mainObject.add("transports", dataObject);
        final String requestJson = gson.toJson(mainObject);
        Log.d("requestcheckk", String.valueOf(mainObject));

        // Run the network request in a background thread
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/confirm"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("auth-token", TokenFlight);
                conn.setDoOutput(true);

                // try-with-resources closes the output stream, so the whole body is written before
                // the status is read.
                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = requestJson.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                // Only status 200 counts as success; any other code goes to the error branch.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    // Because the request asks for gzip itself, HttpURLConnection leaves the body
                    // compressed, so it is unwrapped here when the response reports that encoding.
                    if ("gzip".equals(conn.getContentEncoding())) {
                        responseStream = new GZIPInputStream(responseStream);
                    }
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            // Lines are trimmed and joined without separators; JSON parsing does
                            // not depend on the line breaks between tokens.
                            response.append(responseLine.trim());
                        }
                        // Parsing moves to the UI thread because it changes views and writes flags
                        // that are read there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reset for each response, so a response that no longer asks
                                    // for a field clears it.
                                    hasCountryField = false;
                                    hasPassportField = false;
                                    Log.d("Responseddxx", response.toString());// Log the response as a string

                                    // Parse the response JSON
                                    JSONObject jsonResponse = new JSONObject(response.toString());
                                    JSONObject requiredField = jsonResponse.getJSONObject("requiredField");
                                    JSONArray contactPerson = requiredField.getJSONArray("contactPerson");
                                    JSONArray otherPersons = requiredField.getJSONArray("otherPersons");

                                    // Check required fields in contactPerson array
                                    for (int i = 0; i < contactPerson.length(); i++) {
                                        String field = contactPerson.getString(i); // Get the field name

                                        if (field.equals("COUNTRY")) {
                                            hasCountryField = true; // Check if the field is "COUNTRY"
                                        } else if (field.equals("PASSPORT")) {
                                            // Only the form named by finalIndex gets its passport
                                            // rows shown; the other forms depend on their own
                                            // requests.
                                            FrameLayout passportType = formContainer.findViewWithTag("llDocumentType" + finalIndex);
                                            FrameLayout passportExpirationDate = formContainer.findViewWithTag("llpassportExpirationDate" + finalIndex);
                                            FrameLayout DocumentNumber = formContainer.findViewWithTag("llDocumentNumber" + finalIndex);
                                            passportExpirationDate.setVisibility(View.VISIBLE);
                                            DocumentNumber.setVisibility(View.VISIBLE);
                                            passportType.setVisibility(View.VISIBLE);
                                            hasPassportField = true; // Passport details are required
                                        }
                                    }
                                    Log.d("conttactss" , contactPerson.toString());
                                    Log.d("reqq" , otherPersons.toString());
                                    Log.d("logResponsesaddx" , jsonResponse.toString());



                                } catch (JSONException e) {
                                    // Handle JSON parsing error
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    // For a non-200 reply the error body is only logged, then the failure flag is
                    // set so the next BookNow resends.
                    InputStream errorStream = conn.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponsex", errorResponse.toString());
                        requiredFieldsFailed = true;
                    }
                }
            } catch (Exception e) {
                // Any exception during the request, such as a failed connection, is also flagged
                // as a failure.
                requiredFieldsFailed = true;
                Log.d("RequestErrorrx", String.valueOf(e.getMessage()));

                // Detailed error logging
                Log.d("RequestErrorrx", "Error message: " + e.getMessage());
                Log.d("RequestErrorrx", "Stack Trace: " + Log.getStackTraceString(e));

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                Utils.hideCustomProgressDialog();
            }
        }).start();
    }




    /**
     * Counts whole years between the parsed yyyy-MM-dd birth date and today, minus one if this
     * year's birthday is still ahead. Born on day 15 of month 6 in year Y and checked on day 14 of
     * month 6 in year Y+30, the result is 30 - 1 = 29. Text that cannot be parsed, such as an
     * empty field, gives 0.
     */
    private int calculateAge(String dateOfBirth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date birthDate = sdf.parse(dateOfBirth);
            if (birthDate != null) {
                Calendar dob = Calendar.getInstance();
                dob.setTimeInMillis(birthDate.getTime());

                Calendar today = Calendar.getInstance();
                int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
                        (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
                                today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                return age;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rebuilds passengerList from the forms in index order and returns false at the first failed
     * rule, after a toast, leaving the list partly filled. Adults must be at least 18; children
     * must compute to exactly 3, since both above 3 and below 3 are rejected. First names must
     * differ across all passengers, empty ones included. With zero passengers it returns true with
     * an empty list.
     */
    private boolean collectPassengerData() {
        passengerList.clear(); // Clear previous data if any

        // Holds first names exactly as typed, so "Ana" and "ana" count as different names.
        Set<String> firstNameSet = new HashSet<>();

        for (int i = 0; i < numberOfPassengers; i++) {
            // Retrieve data from the respective EditText fields
            EditText firstNameEditText = formContainer.findViewWithTag("firstname" + i);
            EditText lastNameEditText = formContainer.findViewWithTag("lastname" + i);
            EditText emailEditText = formContainer.findViewWithTag("Email" + i);
            EditText phoneNumberEditText = formContainer.findViewWithTag("Phone_number" + i);
            EditText documentNumberEditText = formContainer.findViewWithTag("DocumentNumber" + i);

            // Retrieve the selected birthdate and expiration date
            TextView birthdateTextView = formContainer.findViewWithTag("dateOfBirth" + i);
            TextView expirationDateTextView = formContainer.findViewWithTag("passportExpirationDate" + i);

            String firstName = firstNameEditText.getText().toString();
            String lastName = lastNameEditText.getText().toString();
            String dob = birthdateTextView.getText().toString();
            String passportExpirationDate = expirationDateTextView.getText().toString();

            // An empty birth date gives 0, which fails the age rule below for adults and for
            // children alike.
            int age = calculateAge(dob);


            if (preferenceHelper.getnumberofAdults() > i) {
                // Check if an adult is under 18
                if (age < 18) {
                    Toast.makeText(this, "Adult passenger cannot be under 18 years old", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                // Check the child's age limits
                if (age > 3) {
                    Toast.makeText(this, "Child passenger cannot be over 3 years old", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (age < 3) {
                    Toast.makeText(this, "Child passenger must be at least 3 years old", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            passengerDetail passenger = new passengerDetail();
            // The duplicate check comes after the age checks, so a form that breaks both reports
            // the age problem.
            if (firstNameSet.contains(firstName)) {
                Toast.makeText(this, "Duplicate first name found: " + firstName, Toast.LENGTH_LONG).show();
                return false; // Stop further processing if duplicate found
            }
            firstNameSet.add(firstName);
            // Add data only if the field is required
            if (hasCountryField) {
                passenger.setCountry(preferenceHelper.getfromCountry());
            }
            // Passport values are copied only when the server asked for them, and every passenger
            // gets the same selectedDocumentType.
            if (hasPassportField) {
                String documentNumber = documentNumberEditText.getText().toString();
                passenger.setDocumentType(selectedDocumentType);
                passenger.setDocumentNumber(documentNumber);
                passenger.setPassportExpirationDate(passportExpirationDate);
            }
            passenger.setFirstName(firstName);
            passenger.setLastName(lastName);
            passenger.setRequestedAge(age);
            // The courtesy title is the same fixed value for every passenger.
            passenger.setCourtesyTitle("MISTER");
                Log.d("kjlsjld" , String.valueOf(age));
            // Contact details are only set for adults
            if (age >= 18) {

                passenger.setEmail(emailEditText.getText().toString());
                passenger.setPhoneCountryCode(selectedPrefix);
                passenger.setPhone(phoneNumberEditText.getText().toString());
            }
            passenger.setDob(dob);

            // Add the passenger to the list
            passengerList.add(passenger);
        }
        return true;

    }
//  this is first book now
    private void passengerDetial() {
        // Builds the prebook body from passengerList with the outbound confirm key and posts it on
        // a worker thread. On HTTP 200 it reads the first service's first journey ref and the
        // response's recommendationKey, then opens ViewTicket with them. On any other status it
        // shows the first entry of the error body's "error" array as a toast.
        String recommendationKey = preferenceHelper.getGoConfirmRecomendationKey();
        Log.d("iskusi", recommendationKey);
        Utils.showCustomProgressDialog(this, false);
        String TokenFlight = preferenceHelper.getFlightToken();

        final Gson gson = new Gson();
        final JsonObject mainObject = new JsonObject();
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("recommendationKey", recommendationKey);
        // The body has the form {"transports":{"recommendationKey":...},"persons":[...]}, with one
        // person object per passengerList entry.
        mainObject.add("transports", dataObject);

        final JsonArray personArray = new JsonArray();

        for (passengerDetail passenger : passengerList) {
            JsonObject personObject = new JsonObject();

            personObject.addProperty("name", passenger.getFirstName());
            personObject.addProperty("lastName", passenger.getLastName());
            personObject.addProperty("requestedAge", passenger.getRequestedAge());
            personObject.addProperty("courtesyTitle", passenger.getCourtesyTitle());
            // Country and passport keys appear only when the flags are set; email, prefix and
            // phone appear only when non-empty, so child entries carry none of them.
            if (hasCountryField) {
                personObject.addProperty("country", passenger.getCountry());
                personObject.addProperty("countryId",preferenceHelper.getcountryId());
            }
            if (hasPassportField) {
                personObject.addProperty("documentType", passenger.getDocumentType());
                personObject.addProperty("documentNumber", passenger.getDocumentNumber());
                personObject.addProperty("passportExpirationDate", passenger.getPassportExpirationDate());
            }

            if (passenger.getEmail() != null && !passenger.getEmail().isEmpty()) {
                personObject.addProperty("email", passenger.getEmail());
            }
            if (passenger.getPhoneCountryCode() != null && !passenger.getPhoneCountryCode().isEmpty()) {
                personObject.addProperty("phoneCountryCode", passenger.getPhoneCountryCode());
            }
            if (passenger.getPhone() != null && !passenger.getPhone().isEmpty()) {
                personObject.addProperty("phone", passenger.getPhone());
            }

            // birthDate is sent as the yyyy-MM-dd text taken from the form.
            personObject.addProperty("birthDate", passenger.getDob());


            // Add the person object to the array
            personArray.add(personObject);
        }

        // Add the array to the main object
        mainObject.add("persons", personArray);

        // Convert JSON object to string
        final String requestJson = gson.toJson(mainObject);
        Log.d("gorequest", requestJson);


        // Run the network request in a background thread
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/prebook"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("auth-token", TokenFlight);
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = requestJson.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    if ("gzip".equals(conn.getContentEncoding())) {
                        responseStream = new GZIPInputStream(responseStream);
                    }
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        // Held in a field so the UI runnable can read the builder filled on this
                        // thread; passengerDetial2 uses the separate responses field.
                        response = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine.trim());
                        }

                        // Handle the response on the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("Responseddag", response.toString());

                                    // Parse the response JSON
                                    JSONObject jsonResponse = new JSONObject(response.toString());
                                    Log.d("logResponsesaddc" , jsonResponse.toString());
                                    Intent intent = new Intent(Prebook.this, ViewTicket.class);
                                    JSONArray servicesArray = jsonResponse.getJSONArray("services");
                                    // Only the first service, and within it the first journey, is
                                    // used.
                                    JSONObject firstService = servicesArray.getJSONObject(0);
                                    JSONArray journeysArray = firstService.getJSONArray("journeys");

                                    // Use the first journey's ref
                                    if (journeysArray.length() > 0) {
                                        JSONObject firstJourney = journeysArray.getJSONObject(0);
                                         ref = firstJourney.getString("ref");

                                        // Log and use the ref as needed
                                        Log.d("ExtractedRef", ref);
                                    }

                                    String recommendationKey = jsonResponse.getString("recommendationKey");
                                    Log.d("firiyaa11", recommendationKey);
                                // ViewTicket receives the new key under "recommendationKeyy" and
                                // the journey ref under "reference".
                                intent.putExtra("recommendationKeyy", recommendationKey);

                                    intent.putExtra("reference", ref);
                                    // Open the ticket screen
                                    startActivity(intent);
                                    // Set the animation for the new activity


                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                } catch (JSONException e) {
                                    Log.d("hahsja12" , String.valueOf(e));
                                    // Handle JSON parsing error
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    InputStream errorStream = conn.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", errorResponse.toString());

                        // The error body is read as {"error":[message,...]}; if it is not JSON,
                        // the exception falls to the catch below and is only logged.
                        JSONObject jsonObject = new JSONObject(errorResponse.toString());
                        String errorMessage = jsonObject.getJSONArray("error").getString(0);

                        // Display the error message on the main UI thread
                        runOnUiThread(() -> {
                            Toast.makeText(Prebook.this, errorMessage, Toast.LENGTH_LONG).show();
                        });
                    }
                }
            } catch (Exception e) {
                // Connection, stream and parse failures on this thread are only logged; the user
                // sees the progress dialog close with no message.
                Log.d("RequestErrorr", String.valueOf(e.getMessage()));

                // Detailed error logging
                Log.d("RequestErrorr", "Error message: " + e.getMessage());
                Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                Utils.hideCustomProgressDialog(); // Ensure the progress dialog is hidden even if an error occurs
            }
        }).start();
    }


    /**
     * Separate builders for the outbound and return calls, so the two threads of a round trip each
     * fill their own.
     */
    StringBuilder response ;
    StringBuilder responses;
// Prebook for the return flight
    private void passengerDetial2() {
        // Sends the same body shape to the same endpoint as passengerDetial, but with the return
        // confirm key; on success it only saves the response's recommendationKey and opens no
        // screen.
        String recommendationKey = preferenceHelper.getBackConfirmRecomendationKey();
        Log.d("iskusi1", recommendationKey);
        Utils.showCustomProgressDialog(this, false);
        String TokenFlight = preferenceHelper.getFlightToken();

        final Gson gson = new Gson();
        final JsonObject mainObject = new JsonObject();
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("recommendationKey", recommendationKey);
        mainObject.add("transports", dataObject);

        final JsonArray personArray = new JsonArray();

        for (passengerDetail passenger : passengerList) {
            JsonObject personObject = new JsonObject();

            personObject.addProperty("name", passenger.getFirstName());
            personObject.addProperty("lastName", passenger.getLastName());
            personObject.addProperty("requestedAge", passenger.getRequestedAge());
            personObject.addProperty("courtesyTitle", passenger.getCourtesyTitle());
            if (hasCountryField) {
                personObject.addProperty("country", passenger.getCountry());
                personObject.addProperty("countryId", preferenceHelper.getcountryId());
            }
            if (hasPassportField) {
                personObject.addProperty("documentType", passenger.getDocumentType());
                personObject.addProperty("documentNumber", passenger.getDocumentNumber());
                personObject.addProperty("passportExpirationDate", passenger.getPassportExpirationDate());
            }

            if (passenger.getEmail() != null && !passenger.getEmail().isEmpty()) {
                personObject.addProperty("email", passenger.getEmail());
            }
            if (passenger.getPhoneCountryCode() != null && !passenger.getPhoneCountryCode().isEmpty()) {
                personObject.addProperty("phoneCountryCode", passenger.getPhoneCountryCode());
            }
            if (passenger.getPhone() != null && !passenger.getPhone().isEmpty()) {
                personObject.addProperty("phone", passenger.getPhone());
            }

            personObject.addProperty("birthDate", passenger.getDob());


            // Add the person object to the array
            personArray.add(personObject);
        }

        // Add the array to the main object
        mainObject.add("persons", personArray);

        // Convert JSON object to string
        final String requestJson = gson.toJson(mainObject);
        Log.d("gorequest11", requestJson);


        // Run the network request in a background thread
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/prebook"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("auth-token", TokenFlight);
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = requestJson.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    if ("gzip".equals(conn.getContentEncoding())) {
                        responseStream = new GZIPInputStream(responseStream);
                    }
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        responses = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            responses.append(responseLine.trim());
                        }

                        // Handle the response on the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("Responsedda", responses.toString());

                                    // Parse the response JSON
                                    JSONObject jsonResponse = new JSONObject(responses.toString());
                                    Log.d("logResponsesaddc" , jsonResponse.toString());
                                    Intent intent = new Intent(Prebook.this, ViewTicket.class);
                                    JSONArray servicesArray = jsonResponse.getJSONArray("services");
                                    JSONObject firstService = servicesArray.getJSONObject(0);
                                    JSONArray journeysArray = firstService.getJSONArray("journeys");

                                    // Use the first journey's ref
                                    if (journeysArray.length() > 0) {
                                        JSONObject firstJourney = journeysArray.getJSONObject(0);
                                        // Also writes the shared ref field; passengerDetial
                                        // overwrites it from its own response before passing it
                                        // on, unless that response has no journeys.
                                        ref = firstJourney.getString("ref");

                                        // Log and use the ref as needed
                                        Log.d("ExtractedRef", ref);
                                    }

                                    String recommendationKey = jsonResponse.getString("recommendationKey");
                                    Log.d("firiyaa", recommendationKey);
                                    // Saved through PreferenceHelper; it is the only result of the
                                    // return call that is kept.
                                    preferenceHelper.putBackLastRecomendationKey(recommendationKey);

                                } catch (JSONException e) {
                                    // Handle JSON parsing error
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    InputStream errorStream = conn.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", errorResponse.toString());

                        // The error body is parsed the same way as in passengerDetial, and only
                        // its first message is shown.
                        JSONObject jsonObject = new JSONObject(errorResponse.toString());
                        String errorMessage = jsonObject.getJSONArray("error").getString(0);

                        // Display the error message on the main UI thread
                        runOnUiThread(() -> {
                            Toast.makeText(Prebook.this, errorMessage, Toast.LENGTH_LONG).show();
                        });
                    }
                }
            } catch (Exception e) {
                Log.d("RequestErrorr", String.valueOf(e.getMessage()));

                // Detailed error logging
                Log.d("RequestErrorr", "Error message: " + e.getMessage());
                Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                Utils.hideCustomProgressDialog(); // Ensure the progress dialog is hidden even if an error occurs
            }
        }).start();
    }

}
