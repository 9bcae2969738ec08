/*
 * Collects passenger and contact details for a flight chosen on earlier screens and saved in
 * PreferenceHelper, creates the booking on the server, then takes the user through payment and on
 * to the ticket screen. onCreate builds one tagged form per seat. The book button checks those
 * forms and picks a request path: Tijabo books a one-way trip, or a round trip on one company, in
 * a single call; GoFlight followed by BackFlight books the two legs of a mixed-company round trip
 * one after the other. Each successful booking stores the server's uniqueId in fields that later
 * calls read, and then GetPaymentOptions shows a payment list. The payment dialogs lead to
 * passengerDetialNadaara, which opens the MuraabahaInstallment_travel screen for type 4 and
 * otherwise runs process_booking, after Backprocess_booking for mixed companies, and opens
 * ReadyTicket. Every request is asynchronous, so each step is started from the success callback of
 * the step before it.
 */
package com.elrotia.user.travel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomAddPaymentDialogMart;
import com.elrotia.user.components.CustomDialogInputLabelLimitAdvance;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.component.CustomDialogCheck_bank;
import com.elrotia.user.mart.component.CustomDialogInputLabel;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.travel.adapter.paymentMethodsAdapter;
import com.elrotia.user.travel.models.BookingRequest;
import com.elrotia.user.travel.models.ContactInformation;
import com.elrotia.user.travel.models.Passenger;
import com.elrotia.user.travel.models.ReservationDetail;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiClientforTabaarak;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All booking results (uniqueId, BackuniqueId, reservation ids, PNR numbers) are plain instance
 * fields written by Retrofit callbacks. They exist only for the life of this activity instance,
 * and each later step reads what an earlier callback wrote.
 */
public class Passenger_Detail extends AppCompatActivity {

    String ToAirportName;
    String OneWayaircraftName;
    String RoundTripaircraftName;
    String fromAirportName;

    /**
     * Set from the booking response's "reservationId" by Tijabo or add_booking, then overwritten
     * by process_booking with the reservationId returned on processing. That later value is what
     * ReadyTicket receives.
     */
    private String GoreservationId;
    /**
     * Written only by Backprocess_booking. The mixed-company branch of process_booking reads them,
     * which works because Backprocess_booking calls process_booking only after storing both
     * values.
     */
    String BackintReservation, BackpnrNumber;

    private TextView Finalprice;
    private TextView ContactNameTx, ContactPhoneTx;
    private EditText ContactName, ContactPhone;
    private FrameLayout llContactNameTx, llContactPhoneTx, llContactPhone, llContactName;
    private EditText country;
    private TextView toCityNametwo;
    private Spinner prefix;
    private TextView title, selected_passengers, dateselected;

    private EditText firstname;
    private EditText lastname;
    private EditText phone;
    private EditText passport_number;
    /**
     * Formatted return date; assigned only on the round-trip path of onCreate, and only when both
     * dates parse.
     */
    String ToformattedDate;
    Button booknow;

    LinearLayout formContainer;
    private CustomDialogInputLabel customDialogInputLabel;
    private CustomDialogBigLabel customDialogBigLabel;
    private CustomDialogCheck_bank customDialogCheckBank;

    TextView dateOfBirth;
    private DatePickerDialog picker;
    /**
     * Departure date formatted in onCreate. Every booking request sends it as "issueDate", so it
     * stays null if the stored date could not be parsed.
     */
    String formattedDate;
    /**
     * Seat count read once in onCreate. The validation loop runs to this count, while the booking
     * requests loop over formContainer.getChildCount(). The two agree because createPassengerForms
     * adds exactly one form per seat.
     */
    private int numberOfPassengers;
    private EditText gmail;
    private Spinner document_type;
    public PreferenceHelper preferenceHelper;
    TextView toolbarTitle;
    ImageView ivToolbarBack;
    public ParseContent parseContent;
    private CustomAddPaymentDialogMart addPaymentDialog;
    private FrameLayout lldateofbirth, llEmail;
    private paymentMethodsAdapter paymentMethodsAdapter;

    String TomCityCode;
    String BackToAirport;
    String BackFromAirport;
    int numberofSeats;
    String BackFlightCompanyName;
    String Back_companyLogo;
    int TotalCost;
    String Go_companyLogo;
    String GoFlightCompanyName;

    String BackCompanyId;
    String fromCityCode;
    String SelectedClass;
    int NumberOfchildren;
    int NumberOfadults;
    String goCompanyId;
    private String messgeBody;
    /**
     * "_id" of the outbound booking returned to GoFlight; it is logged but not put into any
     * request or intent.
     */
    String ticketId;

    /**
     * CHeckedEmail is set only after every form check passes, so each request reads an address
     * that matched isValidEmail. contactName and contactPhone are the profile values shown in the
     * contact rows.
     */
    private String CHeckedEmail, contactName, contactPhone;
    /**
     * The date picker dialog currently open, if any. Opening a new picker first checks isShowing
     * on this reference so that repeated taps cannot stack dialogs.
     */
    private AlertDialog currentDialog = null;
    private RecyclerView rcvpassengers;
    private List<Passenger> passengerList = new ArrayList<>();
    /**
     * Route sent as "route": 1 for a one-way trip, 2 for a round trip. It is set in the book
     * button handler and passed on to each booking method as an argument.
     */
    int TripType = 0;
    /**
     * Both start empty. The bank dialogs fill them, and passengerDetialNadaara adds them to the
     * payment request only when the account is non-empty and the type is 4.
     */
    private String bank_account_number = "";
    private String bank_pin = "";
    /**
     * Becomes true only when the contact name row is tapped. From then on, every request takes
     * both contact name and phone from the edit fields instead of the profile values.
     */
    private boolean isLinearLayoutClicked = false;
    String email;

    String[] courses = {
            "Interview prep",
            "Algorithms",
            "DSA with java",
            "OS",
    };
    /**
     * uniqueId identifies the outbound booking, or the single booking made by Tijabo. BackuniqueId
     * identifies the return booking made by BackFlight. Payment and processing pick one of the two
     * by company.
     */
    private String uniqueId = "";
    private String BackuniqueId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_detail);
        // Views are looked up first because the preference-driven setup below writes straight into
        // them.
        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);

        toolbarTitle.setText("Passenger Details");
        booknow = (Button) findViewById(R.id.booknow);
        gmail = (EditText) findViewById(R.id.email);
        ivToolbarBack = (ImageView) findViewById(R.id.ivToolbarBack);
        // Trip type, dates, seat counts, price and profile contact all come from this preference
        // store; nothing arrives through the launching intent.
        preferenceHelper = PreferenceHelper.getInstance(this);
        ContactNameTx = (TextView) findViewById(R.id.ContactNameTx);
        ContactPhoneTx = (TextView) findViewById(R.id.ContactPhoneTx);
        ContactName = (EditText) findViewById(R.id.ContactName);
        ContactPhone = (EditText) findViewById(R.id.ContactPhone);
        llContactNameTx = (FrameLayout) findViewById(R.id.llContactNameTx);
        llContactPhoneTx = (FrameLayout) findViewById(R.id.llContactPhoneTx);
        llContactPhone = (FrameLayout) findViewById(R.id.llContactPhone);
        llContactName = (FrameLayout) findViewById(R.id.llContactName);
        title = (TextView) findViewById(R.id.title);
        toCityNametwo = (TextView) findViewById(R.id.toCityNametwo);
        // The shared parser instance is pointed at this activity before anything else can use it.
        parseContent = ParseContent.getInstance();
        parseContent.setContext(Passenger_Detail.this);
        Boolean isReturnTrip = preferenceHelper.getisTripLinearLayoutClicked();
        Log.d(String.valueOf(preferenceHelper.getisTripLinearLayoutClicked()), "kkaakkk");
        selected_passengers = (TextView) findViewById(R.id.selected_passengers);
        dateselected = (TextView) findViewById(R.id.dateselected);
        Finalprice = (TextView) findViewById(R.id.Finalprice);
        toCityNametwo.setText(preferenceHelper.getOnewayToCityName());
        // The departure date is stored as a timestamp text. The quoted 'Z' is matched as a literal
        // letter, so no time zone is applied and the time is read in the device's default zone.
        String datePickerDate = preferenceHelper.getONEWAYdpDate();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        SimpleDateFormat inputFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Output uses English month abbreviations, so a month value of 03 is shown as Mar between
        // the year and the day.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH);

        // A round trip hides the single-destination title and shows a departure–return range. A
        // one-way trip shows the destination and repeats the departure date on both sides of the
        // dash.
        if (isReturnTrip) {
            String returnDate = preferenceHelper.getreturnDate();
            title.setVisibility(View.GONE);
            toCityNametwo.setVisibility(View.GONE);
            Date originalDate = null;
            Date originalDate2 = null;
            try {
                // The return date has no time part, so it needs the plain "yyyy-MM-dd" parser and
                // not the timestamp one.
                originalDate = inputFormat.parse(datePickerDate);
                originalDate2 = inputFormat2.parse(returnDate);

                // Both formatted values are assigned only after both parses succeed. If either
                // fails, both stay null and the label reads "null - null".
                formattedDate = outputFormat.format(originalDate);
                ToformattedDate = outputFormat.format(originalDate2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: departure month 03 and return month 04 give a range with Mar on the left
            // and Apr on the right.
            dateselected.setText(formattedDate + " - " + ToformattedDate);

        } else {
            title.setVisibility(View.VISIBLE);
            toCityNametwo.setVisibility(View.VISIBLE);
            Date originalDate = null;
            try {
                originalDate = inputFormat.parse(datePickerDate);
                formattedDate = outputFormat.format(originalDate);
                Log.d(formattedDate, "lalslwoer");

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A one-way trip has no return date, so the same formatted departure is used twice to
            // keep the range layout.
            dateselected.setText(formattedDate + " - " + formattedDate);
            Log.d("it is one way Trip", "kkkkk");
        }
        // The seat count shown here is the same value later read by getNumberOfPassengersFromUI to
        // size the forms.
        int getnumofpassangers = preferenceHelper.getnumberofSeats();
        selected_passengers.setText(getnumofpassangers + " Passenger");
        //get price
        String totalPrice = String.valueOf(preferenceHelper.gettotalPrice());
        Finalprice.setText("$" + totalPrice);

        // The profile first and last name are joined with a space. The requests send this joined
        // value as firstName and always leave lastName empty.
        contactName = preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName();
        contactPhone = preferenceHelper.getContact();
        ContactPhoneTx.setText(contactPhone);
        ContactNameTx.setText(contactName);
        // Tapping a contact row swaps the read-only text for an editable field. Only this name row
        // sets isLinearLayoutClicked, and that flag decides where both contact name and phone are
        // read from.
        llContactNameTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLinearLayoutClicked = true;
                llContactName.setVisibility(View.VISIBLE);
                llContactNameTx.setVisibility(View.GONE);
                Log.d("jhjuutt", contactName);
            }
        });
        // This only reveals the phone field and does not set the flag, so an edited phone is sent
        // only if the name row was also tapped.
        llContactPhoneTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llContactPhone.setVisibility(View.VISIBLE);
                llContactPhoneTx.setVisibility(View.GONE);
            }
        });
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // formContainer
        formContainer = findViewById(R.id.form_container);
        llEmail = findViewById(R.id.llEmail);
        // Create passenger forms based on the number of passengers
        numberOfPassengers = getNumberOfPassengersFromUI();
        createPassengerForms(numberOfPassengers);
        // The status bar colour is set only on API 21 and above, where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
    }

    /**
     * Accepts a local part of letters, digits and _+&*- with single dots between runs, then '@',
     * then one or more labels of letters, digits or hyphens, each followed by a dot, and finally 2
     * to 7 letters. A last label with digits or more than 7 letters fails, and so do two dots in a
     * row.
     */
    private boolean isValidEmail(String email) {
        String emailPattern = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Builds one form per seat and wires the book button. Fields are found later only by tag, so
     * the tag scheme here is the contract that the getters, the validation loop and the date
     * picker all depend on.
     */
    private void createPassengerForms(int numberOfPassengers) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < numberOfPassengers; i++) {
            // The form is inflated with attachToRoot false so that the container's layout params
            // apply; it is attached explicitly by addView at the end of the loop.
            View passengerForm = inflater.inflate(R.layout.passenger_form, formContainer, false);

            // Customize form for this passenger
            TextView passengerTitle = passengerForm.findViewById(R.id.passenger_title);
            Log.d("ddd11", preferenceHelper.getnumberofAdults() + "-");
            // Forms with an index below the adult count are adults and the rest are children.
            // Example: 3 seats with 2 adults gives Passenger 1 (Adult), Passenger 2 (Adult),
            // Passenger 3 (Child). The booking requests use the same index rule for passenger and
            // ticket type ids.
            if (preferenceHelper.getnumberofAdults() > i) {
                passengerTitle.setText(String.format(Locale.getDefault(), "Passenger %d (Adult)", i + 1));
            } else {
                passengerTitle.setText(String.format(Locale.getDefault(), "Passenger %d (Child)", i + 1));
            }
            // Set tags for EditText fields to identify them
            EditText firstNameEditText = passengerForm.findViewById(R.id.firstname);
            // Each tag ends with the form index, so within formContainer it is unique per form and
            // findViewWithTag on the container resolves the right passenger's field.
            firstNameEditText.setTag("firstname" + i); // e.g., "firstname0", "firstname1", etc.
            EditText lastNameEditText = passengerForm.findViewById(R.id.lastname);
            lastNameEditText.setTag("lastname" + i);
            EditText passportNumberEditText = passengerForm.findViewById(R.id.passport_number);
            passportNumberEditText.setTag("passport_number" + i);
            // This local view hides the field of the same name; only its tag and click listener
            // are set here, and the field stays unassigned.
            FrameLayout lldateofbirth = (FrameLayout) passengerForm.findViewById(R.id.lldateofbirth);
            TextView yearTextView = (TextView) passengerForm.findViewById(R.id.year);
            lldateofbirth.setTag("lldateofbirth" + i);
            yearTextView.setTag("dateOfBirth" + i);
            // The loop counter is copied into an effectively final local so that each click lambda
            // opens the picker for its own passenger.
            int finalIndex = i;
            lldateofbirth.setOnClickListener(v -> {
                showCustomDatePickerDialog(finalIndex);
            });

            formContainer.addView(passengerForm);
        }
        // One listener for the button: each passenger's fields are checked in turn, and the first
        // empty one is named before anything is booked. With zero seats only the email is checked.
        booknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checking For Email
                email = gmail.getText().toString();
                // The email is checked before any passenger form, so a missing or malformed
                // address is reported first.
                if (email.isEmpty()) {
                    Toast.makeText(Passenger_Detail.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else {
                    if (isValidEmail(email)) { //Email Check
                        // Passengers are checked in order, and the first empty field of the first
                        // incomplete passenger produces the toast and stops the handler. Example:
                        // passenger 1 complete and passenger 2 without a passport yields "Please
                        // Enter Passport".
                        for (int finalIndex = 0; finalIndex < numberOfPassengers; finalIndex++) {
                            // Retrieve the values of first name and last name fields for the current passenger
                            TextView firstNameEditText = formContainer.findViewWithTag("firstname" + finalIndex);
                            TextView lastNameEditText = formContainer.findViewWithTag("lastname" + finalIndex);
                            TextView passportNumberEditText = formContainer.findViewWithTag("passport_number" + finalIndex);
                            TextView dateOfBirth = formContainer.findViewWithTag("dateOfBirth" + finalIndex);

                            // Check for null before calling getText()
                            if (firstNameEditText != null && firstNameEditText.getText().toString().isEmpty()) {
                                Toast.makeText(Passenger_Detail.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (lastNameEditText != null && lastNameEditText.getText().toString().isEmpty()) {
                                Toast.makeText(Passenger_Detail.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (passportNumberEditText != null && passportNumberEditText.getText().toString().isEmpty()) {
                                Toast.makeText(Passenger_Detail.this, "Please Enter Passport", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (dateOfBirth != null && dateOfBirth.getText().toString().isEmpty()) {

                                Toast.makeText(Passenger_Detail.this, "Please Enter Date Of Birth", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // All checks passed
                        CHeckedEmail = email;
                        goCompanyId = preferenceHelper.getCompanyCode();
                        BackCompanyId = preferenceHelper.getBackCompanyCode();
                        // For a round trip, the same company on both legs lets Tijabo book both
                        // segments in one request. Different companies need two separate bookings,
                        // GoFlight then BackFlight, each against its own company.
                        boolean isTripTwo = preferenceHelper.getisTripLinearLayoutClicked();
                        Go_companyLogo = preferenceHelper.getOneWaycompanyLogo();
                        GoFlightCompanyName = preferenceHelper.getOneWaycompanyName();
                        fromCityCode = preferenceHelper.getfromCityCode();
                        TomCityCode = preferenceHelper.getToCityCode();
                        SelectedClass = preferenceHelper.getselectedClassItem();
                        TotalCost = preferenceHelper.gettotalPrice();
                        NumberOfadults = preferenceHelper.getnumberofAdults();
                        NumberOfchildren = preferenceHelper.getnumberofchildren();
                        Back_companyLogo = preferenceHelper.getRoundcompanyLogo();
                        BackFlightCompanyName = preferenceHelper.getBackFlightCompanyName();
                        BackFromAirport = preferenceHelper.gettoAirport_Fromflight();
                        BackToAirport = preferenceHelper.getfromAirport_Fromflight();
                        fromAirportName = preferenceHelper.getOneWayfromAirportName();
                        ToAirportName = preferenceHelper.getOneWaytoAirportName();
                        OneWayaircraftName = preferenceHelper.getOneWayaircraftName();
                        RoundTripaircraftName = preferenceHelper.getRoundTripaircraftName();

                        if (isTripTwo) {
                            TripType = 2;
                            //check if companycode equal BackCompanyCode
                            if (goCompanyId.equals(BackCompanyId)) {
                                Tijabo(TripType);
                            } else {
                                GoFlight(TripType);
                            }

                        } else {
                            // One-way trips always go through Tijabo with route 1 and get a single
                            // segment per passenger.
                            TripType = 1;
                            Tijabo(TripType);

                        }
                    } else {
                        Toast.makeText(Passenger_Detail.this, "Email is not valid", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens a month/year/calendar picker for one passenger. Picking a day writes a yyyy-MM-dd date
     * into that passenger's tagged date view and closes the dialog.
     */
    private void showCustomDatePickerDialog(int passengerIndex) {
        // Focus is taken off this passenger's passport field before the dialog opens. The cast
        // assumes the passport tag resolves to an EditText, which createPassengerForms guarantees.
        EditText editText = (EditText) formContainer.findViewWithTag("passport_number" + passengerIndex);
        // Clear the focus from the passport field
        editText.clearFocus();
        // Check if a dialog is already showing
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        // The dialog view is inflated without a parent because AlertDialog.Builder.setView
        // attaches it.
        View dialogView = getLayoutInflater().inflate(R.layout.custom_date_picker, null);

        Spinner monthSpinner = dialogView.findViewById(R.id.monthSpinner);
        Spinner yearSpinner = dialogView.findViewById(R.id.yearSpinner);
        CalendarView calendarView = dialogView.findViewById(R.id.calendarView);
        // Set up month adapter
        ArrayAdapter<CharSequence> monthAdapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.months_array)) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Android passes back recycled rows, so a new row is inflated only when there is
                // none to reuse; the text is then set on either kind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.spinner_item_background);
                }
                TextView textView = (TextView) convertView;
                textView.setText(getItem(position));
                return convertView;
            }
        };
        // Each spinner gets its own dropdown width from dimension resources.
        monthSpinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.spinner_width));
        monthSpinner.setAdapter(monthAdapter);

        // Set up year adapter
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = currentYear - 100; i <= currentYear; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, years) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.spinner_item_background);
                }
                TextView textView = (TextView) convertView;
                textView.setText(getItem(position));
                return convertView;
            }
        };
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.yearWidth));
        // Set initial date to current date in the calendar view
        calendarView.setDate(Calendar.getInstance().getTimeInMillis());

        // Set initial month and year to current month and year
        monthSpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // Looked up by value instead of hard-coding index 100, so the selection follows the list
        // however it was built.
        yearSpinner.setSelection(years.indexOf(String.valueOf(currentYear)));

        // Attach listeners to update calendar view when month or year changes
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A fresh Calendar is used each time, so hour, minute and day come from now and
                // only year and month come from the spinners.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(years.get(yearSpinner.getSelectedItemPosition())));
                calendar.set(Calendar.MONTH, position);
                calendarView.setDate(calendar.getTimeInMillis());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The year listener mirrors the month listener and reads the other spinner's current
        // position, so either change produces the same combined year and month.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(years.get(position)));
                calendar.set(Calendar.MONTH, monthSpinner.getSelectedItemPosition());
                calendarView.setDate(calendar.getTimeInMillis());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        yearSpinner.setGravity(Gravity.CENTER);

        // Create and show the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        currentDialog = builder.create();

        // Selecting a day is the only way the date of birth is written; the passenger's date view
        // is never edited directly.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Format the selected date and display it in the dateView
                String selectedDate = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : Integer.toString(month + 1))
                        + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : Integer.toString(dayOfMonth));
                // The tag ties the picker to the form that opened it, through passengerIndex
                // captured when the dialog was built.
                TextView dobTextView = formContainer.findViewWithTag("dateOfBirth" + passengerIndex);
                dobTextView.setText(selectedDate);

                // The dialog closes on the first day chosen, so picking a day both sets the value
                // and ends the picker.
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();

                    // Set a dismiss listener to reset the currentDialog reference
                    currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            currentDialog = null;
                        }
                    });
                }
            }
        });
        // show is called after all listeners are set, so the first spinner callbacks already find
        // the calendar wired up.
        currentDialog.show();
    }

    /**
     * The passenger count comes from the stored seat count, not from anything on screen.
     */
    public int getNumberOfPassengersFromUI() {
        return preferenceHelper.getnumberofSeats();
    }

    /**
     * Precondition: passengerIndex must be below the number of forms, since a missing tag returns
     * null and getText then throws. The booking loops meet this by iterating up to
     * getChildCount().
     */
    public String getFirstName(int passengerIndex) {
        EditText firstNameEditText = formContainer.findViewWithTag("firstname" + passengerIndex);
        return firstNameEditText.getText().toString();
    }

    public String getLastName(int passengerIndex) {
        EditText lastNameEditText = formContainer.findViewWithTag("lastname" + passengerIndex);
        return lastNameEditText.getText().toString();
    }

    /**
     * Returns the passport text exactly as typed; only emptiness is checked, by the book button.
     */
    public String getPassportNumber(int passengerIndex) {
        EditText passportNumberEditText = formContainer.findViewWithTag("passport_number" + passengerIndex);
        return passportNumberEditText.getText().toString();
    }

    /**
     * Reads the date view the picker wrote to, so the value is either empty or yyyy-MM-dd.
     */
    public String getDob(int passengerIndex) {
        TextView dateOfBirthTextView = formContainer.findViewWithTag("dateOfBirth" + passengerIndex);
        return dateOfBirthTextView.getText().toString();
    }

    /**
     * Parses dob with an "MM-dd-yyyy" pattern and returns whole years: the year difference, minus
     * one when today's day of year comes before the birth day of year. Example: a 30-year
     * difference with today at day 100 and the birthday at day 200 returns 29. Any ParseException
     * returns 0.
     */
    private int calculateAge(String dob) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
        try {
            Date birthDate = sdf.parse(dob);
            if (birthDate != null) {
                Calendar dobCalendar = Calendar.getInstance();
                dobCalendar.setTimeInMillis(birthDate.getTime());
                Calendar todayCalendar = Calendar.getInstance();

                int age = todayCalendar.get(Calendar.YEAR) - dobCalendar.get(Calendar.YEAR);
                if (todayCalendar.get(Calendar.DAY_OF_YEAR) < dobCalendar.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
                return age;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0; // Return 0 when the date can't be parsed
    }

    /**
     * Books the return leg of a mixed-company round trip as its own reservation under the back
     * company. It is started from GoFlight's success callback, and on success it stores
     * BackuniqueId and opens the payment list.
     */
    public void BackFlight(int TripType) {
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // The flag is read from preferences again. When reached from GoFlight it is already true,
        // so each passenger gets one return segment.
        boolean isTripTwo = preferenceHelper.getisTripLinearLayoutClicked();
        coreObject.addProperty("bookingTypeId", 2);
        coreObject.addProperty("paymentStatusId", 2);
        coreObject.addProperty("reservationStatusId", 1);
        // The cost sent is the return leg's own price, not the combined total used by Tijabo.
        coreObject.addProperty("totalBookingCost", preferenceHelper.getBackFlightPrice());
        // Route stays as passed in, which is 2 on this path, though this request covers only the
        // return leg.
        coreObject.addProperty("route", TripType);
        // Both companyId and backCompanyId carry the back company, so the server books this
        // reservation against the return carrier.
        coreObject.addProperty("companyId", preferenceHelper.getBackCompanyCode());
        coreObject.addProperty("backCompanyId", preferenceHelper.getBackCompanyCode());
        // ticketId and uniqueId both carry the outbound booking's uniqueId, which GoFlight stored
        // just before calling here, linking this return booking to it.
        coreObject.addProperty("ticketId", uniqueId);
        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        coreObject.addProperty("uniqueId", uniqueId);
        coreObject.addProperty("companyName", preferenceHelper.getBackFlightCompanyName());
        coreObject.addProperty("imageUrl", preferenceHelper.getRoundcompanyLogo());
        coreObject.addProperty("issueDate", formattedDate);
        coreObject.addProperty("goCompanyLogo", Back_companyLogo);
        coreObject.addProperty("numberOfadults", NumberOfadults);
        coreObject.addProperty("NumberOfchildren", NumberOfchildren);
        coreObject.addProperty("totalCost", preferenceHelper.getBackFlightPrice());
        coreObject.addProperty("backFromAirport", BackFromAirport);
        coreObject.addProperty("backToAirport", BackToAirport);
        coreObject.addProperty("fromAirportName", BackFromAirport);
        coreObject.addProperty("toAirportName", BackToAirport);
        coreObject.addProperty("selectedClass", SelectedClass);
        // City codes and names are swapped against the outbound request, because the return leg
        // flies from the outbound destination back to the origin.
        coreObject.addProperty("fromCityCode", TomCityCode);
        coreObject.addProperty("tomCityCode", fromCityCode);
        coreObject.addProperty("GoFlightCompanyName", BackFlightCompanyName);
        coreObject.addProperty("oneWayaircraftName", RoundTripaircraftName);
        coreObject.addProperty("fromCityName", preferenceHelper.getOnewayToCityName());
        coreObject.addProperty("tomCityName", preferenceHelper.getOnewayFromCityName());
        coreObject.addProperty("durationtime", preferenceHelper.getBackdurationtime());
        coreObject.addProperty("departureTime", preferenceHelper.getRoundTrip_departureTime());
        coreObject.addProperty("arrivalTime", preferenceHelper.getRoundTrip_arrivalTime());
        // The return flight's date and times come from the stored round-trip values, not from the
        // outbound departure.
        coreObject.addProperty("date", preferenceHelper.getFinalBackDate());
        //contact information
        JsonObject contactInformationObject = new JsonObject();
        // Contact data follows the same rule in every booking request: edited fields if the name
        // row was tapped, profile values otherwise. lastName is always empty.
        if (isLinearLayoutClicked) {
            contactInformationObject.addProperty("firstName", ContactName.getText().toString());
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", ContactPhone.getText().toString());

        } else {
            contactInformationObject.addProperty("firstName", contactName);
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", contactPhone);

        }
        coreObject.add("contactInformation", contactInformationObject);
        //Passanger array
        JsonArray passengersArray = new JsonArray();
        // One passenger object per form, in form order. The adult/child split uses the same index
        // rule as the form titles.
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            JsonObject passengerObject = new JsonObject();
            passengerObject.addProperty("firstName", getFirstName(i));
            passengerObject.addProperty("lastName", getLastName(i));
            passengerObject.addProperty("passportNo", getPassportNumber(i));
            passengerObject.addProperty("dob", getDob(i));
            // countryId is fixed at 110 for every passenger in every booking request.
            passengerObject.addProperty("countryId", 110);
            // Adults get type 1 and title 1, children get type 2 and title 3, matching the rule in
            // all three other request builders.
            if (preferenceHelper.getnumberofAdults() > i) {
                passengerObject.addProperty("passengerTypeId", 1);
                passengerObject.addProperty("passengerTitleId", 1);
            } else{
                passengerObject.addProperty("passengerTypeId", 2);
                passengerObject.addProperty("passengerTitleId", 3);
            }
            //Reservation Details(backFlight)
            JsonArray reservationDetailsArray = new JsonArray();
            // Only the return segment (number 2) is added here; the outbound segment was already
            // booked by GoFlight under the go company.
            if (isTripTwo) {
                JsonObject reservationDetailObjectdd = new JsonObject();
                reservationDetailObjectdd.addProperty("segmentNumber", 2);
                if (preferenceHelper.getnumberofAdults() > i) {
                    reservationDetailObjectdd.addProperty("ticketTypeId", preferenceHelper.getBackTicketTypeID());
                } else {
                    reservationDetailObjectdd.addProperty("ticketTypeId", preferenceHelper.getBackChildTicketTypeID());
                }
                reservationDetailObjectdd.addProperty("flightRouteId", preferenceHelper.getBack_flightRouteId());
                reservationDetailObjectdd.addProperty("flightScheduleId", preferenceHelper.getBack_flightScheduleId());
                reservationDetailsArray.add(reservationDetailObjectdd);
            }
            passengerObject.add("reservationDetails", reservationDetailsArray);
            passengersArray.add(passengerObject);
        }
        coreObject.add("passengers", passengersArray);

        // add_bookingT takes the raw JsonObject. The progress dialog shown at the start is hidden
        // on every response and on failure.
        apiService.add_bookingT(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();

                    // success is read from the body before anything else. A false value only logs,
                    // so the user stays on this screen with no message.
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {

                            Log.d("awwwwwawwwwwwwfd", new Gson().toJson(response.body()));
                            // Access nested "booking" object
                            JsonObject bookingObject = response.body().get("booking").getAsJsonObject();
                            BackuniqueId = bookingObject.get("uniqueId").getAsString();
                            Log.d("ksjh22dlksjhfk", uniqueId);
                            // Payment is offered only once both legs exist: GoFlight's callback
                            // started this request, and this callback opens the options.
                            GetPaymentOptions();
                        }

                    } else {
                        Log.d("kjljslkjh", new Gson().toJson(response.body()));
                    }
                } else {
                    // A non-2xx response shows a generic toast; the body is null in that case and
                    // is not read.
                    Toast.makeText(Passenger_Detail.this, "please fill all the required form", Toast.LENGTH_SHORT).show();
                    Utils.hideCustomProgressDialog();
                    Log.d("hkjhi", "kkkkkkkkkkk");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.Log(" error55111x", new Gson().toJson(t.getMessage()));

                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * Books the outbound leg of a mixed-company round trip under the go company. On success it
     * stores ticketId and uniqueId and then calls BackFlight, so the two bookings are always made
     * in this order.
     */
    public void GoFlight(int TripType) {
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        preferenceHelper.getisTripLinearLayoutClicked();
        coreObject.addProperty("bookingTypeId", 2);
        coreObject.addProperty("paymentStatusId", 2);
        coreObject.addProperty("reservationStatusId", 1);

        // The cost sent is the outbound leg's own fare, separate from the return price that
        // BackFlight sends.
        coreObject.addProperty("totalBookingCost", preferenceHelper.getfromtotalFare());
        coreObject.addProperty("route", TripType);
        coreObject.addProperty("companyId", preferenceHelper.getCompanyCode());

        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        coreObject.addProperty("companyName", preferenceHelper.getOneWaycompanyName());
        coreObject.addProperty("imageUrl", preferenceHelper.getOneWaycompanyLogo());
        coreObject.addProperty("issueDate", formattedDate);
        coreObject.addProperty("goCompanyLogo", Go_companyLogo);
        coreObject.addProperty("numberOfadults", NumberOfadults);
        coreObject.addProperty("NumberOfchildren", NumberOfchildren);
        coreObject.addProperty("totalCost", preferenceHelper.getfromtotalFare());
        coreObject.addProperty("fromAirportName", fromAirportName);
        coreObject.addProperty("toAirportName", ToAirportName);
        coreObject.addProperty("backFromAirport", BackFromAirport);
        coreObject.addProperty("backToAirport", BackToAirport);

        coreObject.addProperty("selectedClass", SelectedClass);
        // City codes and names run origin to destination here; BackFlight sends the same values
        // reversed.
        coreObject.addProperty("fromCityCode", fromCityCode);
        coreObject.addProperty("tomCityCode", TomCityCode);
        coreObject.addProperty("GoFlightCompanyName", GoFlightCompanyName);
        coreObject.addProperty("oneWayaircraftName", OneWayaircraftName);
        coreObject.addProperty("fromCityName", preferenceHelper.getOnewayFromCityName());
        coreObject.addProperty("tomCityName", preferenceHelper.getOnewayToCityName());
        coreObject.addProperty("durationtime", preferenceHelper.getGodurationtime());
        coreObject.addProperty("departureTime", preferenceHelper.getdepartureTime());
        coreObject.addProperty("arrivalTime", preferenceHelper.getarrivalTime());
        // The date is the stored departure timestamp text as saved, not the formatted value used
        // for issueDate.
        coreObject.addProperty("date", preferenceHelper.getONEWAYdpDate());

        //contact information
        JsonObject contactInformationObject = new JsonObject();
        if (isLinearLayoutClicked) {
            contactInformationObject.addProperty("firstName", ContactName.getText().toString());
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", ContactPhone.getText().toString());

        } else {
            contactInformationObject.addProperty("firstName", contactName);
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", contactPhone);

        }
        coreObject.add("contactInformation", contactInformationObject);
        //Passanger array
        JsonArray passengersArray = new JsonArray();
        // Each passenger gets exactly one segment (number 1) for the outbound flight, with ticket
        // type chosen by the adult/child index rule.
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            JsonObject passengerObject = new JsonObject();
            passengerObject.addProperty("firstName", getFirstName(i));
            passengerObject.addProperty("lastName", getLastName(i));
            passengerObject.addProperty("passportNo", getPassportNumber(i));
            passengerObject.addProperty("dob", getDob(i));
            passengerObject.addProperty("countryId", 110);
            if (preferenceHelper.getnumberofAdults() > i) {
                passengerObject.addProperty("passengerTypeId", 1);
                passengerObject.addProperty("passengerTitleId", 1);
            } else{
                passengerObject.addProperty("passengerTypeId", 2);
                passengerObject.addProperty("passengerTitleId", 3);
            }
            //Reservation Details(goFlight)
            JsonArray reservationDetailsArray = new JsonArray();
            JsonObject reservationDetailObject = new JsonObject();
            reservationDetailObject.addProperty("segmentNumber", 1);
            if (preferenceHelper.getnumberofAdults() > i) {
                reservationDetailObject.addProperty("ticketTypeId", preferenceHelper.getgoTicketTypeID());
            }else {
                reservationDetailObject.addProperty("ticketTypeId", preferenceHelper.getGochildtickedtypeID());
            }
            reservationDetailObject.addProperty("flightRouteId", preferenceHelper.getflightRouteId());
            reservationDetailObject.addProperty("flightScheduleId", preferenceHelper.getflightScheduleId());
            reservationDetailsArray.add(reservationDetailObject);
            passengerObject.add("reservationDetails", reservationDetailsArray);
            passengersArray.add(passengerObject);
        }
        coreObject.add("passengers", passengersArray);

        // The success callback chains to BackFlight, so only one progress dialog cycle is visible
        // per request.
        apiService.add_bookingT(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        Log.d("shdkljd123", new Gson().toJson(response.body()));
                        if (!response.body().isJsonNull()) {

                            Log.d("awwwwwwwwwssfsfgwadfwwd", new Gson().toJson(response.body()));
                            // Access nested "booking" object
                            JsonObject bookingObject = response.body().get("booking").getAsJsonObject();
                            // The "booking" object must contain "_id" and "uniqueId"; getAsString
                            // on a missing key would throw inside the callback.
                            ticketId = bookingObject.get("_id").getAsString();
                            Log.d("jhjsahdjticket", ticketId);
                            JsonObject bookingObject1 = response.body().get("booking").getAsJsonObject();
                            // uniqueId must be set before BackFlight runs, because BackFlight
                            // sends it as ticketId and uniqueId in the return booking.
                            uniqueId = bookingObject1.get("uniqueId").getAsString();
                            // The route value received here (2) is passed on unchanged to the
                            // return booking.
                            BackFlight(TripType);
                        } else {
                            // This branch runs only when the parsed body is a JSON null; a false
                            // success flag goes to the log-only branch below.
                            Toast.makeText(Passenger_Detail.this, "Insufficient Seats", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.d("mahskd", new Gson().toJson(response.body()));
                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "please fill all the required form", Toast.LENGTH_SHORT).show();
                    Utils.hideCustomProgressDialog();
                    Log.d("hkjahi", "kkkkkkkkkkk");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.Log(" error55111x", new Gson().toJson(t.getMessage()));
                Utils.hideCustomProgressDialog();

            }
        });
    }

    /**
     * Builds the same booking as Tijabo but with typed model objects (BookingRequest, Passenger,
     * ReservationDetail) and sends it through add_booking. On success it stores GoreservationId
     * and uniqueId and opens the payment list.
     */
    public void add_booking(int TripType) {
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // Ids 2, 2 and 1 for booking type, payment status and reservation status are the same
        // constants the JsonObject builders send.
        BookingRequest request = new BookingRequest();
        request.setBookingTypeId(2);
        request.setPaymentStatusId(2);
        request.setReservationStatusId(1);
        request.setTotalBookingCost(preferenceHelper.gettotalPrice());
        Log.d("kjaldakdjlk", String.valueOf(request.getTotalBookingCost()));
        // The route follows the caller: 1 for one-way and 2 for round trip.
        request.setRoute(TripType);  // 1 for one way 2 for round trip
        request.setCompanyId(preferenceHelper.getCompanyCode());
        request.setUserId(preferenceHelper.getMartUserId());
        request.setServer_token(preferenceHelper.getSessionToken());
        request.setCompanyName(preferenceHelper.getOneWaycompanyName());
        request.setImageUrl(preferenceHelper.getOneWaycompanyLogo());
        request.setIssueDate(formattedDate);
        request.setGoCompanyLogo(Go_companyLogo);
        request.setNumberOfadults(NumberOfadults);
        request.setNumberOfchildren(NumberOfchildren);
        request.setTotalCost(preferenceHelper.gettotalPrice());
        request.setFromAirportName(fromAirportName);
        request.setToAirportName(ToAirportName);
        request.setSelectedClass(SelectedClass);
        request.setFromCityCode(fromCityCode);
        request.setTomCityCode(TomCityCode);
        request.setGoFlightCompanyName(GoFlightCompanyName);
        request.setOneWayaircraftName(OneWayaircraftName);
        boolean TripType1 = preferenceHelper.getisTripLinearLayoutClicked();
        Log.d(String.valueOf(TripType1), "gghh222");
        Log.d("mylooog", String.valueOf(request));
        // Return-leg fields and backCompanyId are set only for a round trip, so a one-way request
        // leaves them unset on the model.
        if (TripType1) {
            request.setRoundTripaircraftName(RoundTripaircraftName);
            request.setBackFlightCompanyName(BackFlightCompanyName);
            request.setBackFromAirport(BackFromAirport);
            request.setBackToAirport(BackToAirport);
            request.setBackCompanyLogo(Back_companyLogo);
            request.setCompanyId(preferenceHelper.getCompanyCode());
            request.setBackCompanyId(preferenceHelper.getBackCompanyCode());
            Log.d("jkkkkkkkkkkk", "wa round trip");
        }

        List<Passenger> passengers = new ArrayList<>();
        // The forms are read in order. For a round trip each passenger gets two ReservationDetail
        // entries, outbound first and return second; a one-way trip gets one.
        for (int passengerIndex = 0; passengerIndex < formContainer.getChildCount(); passengerIndex++) {
            Passenger passenger = new Passenger();
            passenger.setFirstName(getFirstName(passengerIndex));
            passenger.setLastName(getLastName(passengerIndex));
            passenger.setPassportNo(getPassportNumber(passengerIndex));
            passenger.setDob(getDob(passengerIndex));
            passenger.setCountryId(110);
            if (preferenceHelper.getnumberofAdults() > passengerIndex) {
                passenger.setPassengerTypeId(1);      // Adult
                passenger.setPassengerTitleId(1);
            } else {
                passenger.setPassengerTypeId(2);
                passenger.setPassengerTitleId(3); // Child
            }

            List<ReservationDetail> reservationDetails = new ArrayList<>();
            Log.d(String.valueOf(TripType1), "gghh222");
            // Outbound and return entries differ in their ticket type, route id and schedule id,
            // all read from the go or back preference values.
            if (TripType1) {
// Round trip: Add two ReservationDetails, one for go flight and one for return
                ReservationDetail reservationDetail = new ReservationDetail(); // Go flight
                reservationDetail.setSegmentNumber(1);
                if (preferenceHelper.getnumberofAdults() > passengerIndex) {
                    reservationDetail.setTicketTypeId(preferenceHelper.getgoTicketTypeID());
                } else {
                    reservationDetail.setTicketTypeId(preferenceHelper.getGochildtickedtypeID());
                }
                reservationDetail.setFlightRouteId(preferenceHelper.getflightRouteId());
                reservationDetail.setFlightScheduleId(preferenceHelper.getflightScheduleId());
                Log.d(String.valueOf(preferenceHelper.getflightRouteId()), "kdldkfl333333");
                Log.d(String.valueOf(preferenceHelper.getflightScheduleId()), "kdldkfl11111");
                reservationDetails.add(reservationDetail);
                ReservationDetail reservationDetail1 = new ReservationDetail(); // Return flight
                reservationDetail1.setSegmentNumber(1);
                if (preferenceHelper.getnumberofAdults() > passengerIndex) {
                    reservationDetail1.setTicketTypeId(preferenceHelper.getBackTicketTypeID());
                } else {
                    reservationDetail1.setTicketTypeId(preferenceHelper.getBackChildTicketTypeID());
                }
                reservationDetail1.setFlightRouteId(preferenceHelper.getBack_flightRouteId());
                reservationDetail1.setFlightScheduleId(preferenceHelper.getBack_flightScheduleId());
                reservationDetails.add(reservationDetail1);
            } else {
// One-way trip: Add one ReservationDetail for the go flight
                ReservationDetail reservationDetail = new ReservationDetail(); // Go flight
                reservationDetail.setSegmentNumber(1);
                if (preferenceHelper.getnumberofAdults() > passengerIndex) {
                    reservationDetail.setTicketTypeId(preferenceHelper.getgoTicketTypeID());
                } else {
                    reservationDetail.setTicketTypeId(preferenceHelper.getGochildtickedtypeID());
                }
                reservationDetail.setFlightRouteId(preferenceHelper.getflightRouteId());
                reservationDetail.setFlightScheduleId(preferenceHelper.getflightScheduleId());
                reservationDetails.add(reservationDetail);
            }

// Set the reservation details for the passenger
            passenger.setReservationDetails(new ArrayList<>(reservationDetails));
// Add the passenger to the list
            passengers.add(passenger);
        }
        // Set the list of passengers for the request
        request.setPassengers(passengers);

        ContactInformation contactInformation = new ContactInformation();
        if (isLinearLayoutClicked) {
            contactInformation.setFirstName(ContactName.getText().toString());
            contactInformation.setLastName("");
            contactInformation.setEmail(CHeckedEmail);
            contactInformation.setPhone(ContactPhone.getText().toString());

        } else {
            contactInformation.setFirstName(contactName);
            contactInformation.setLastName("");
            contactInformation.setEmail(CHeckedEmail);
            contactInformation.setPhone(contactPhone);
        }

        request.setContactInformation(contactInformation);
        Log.d("jhsjhkjf", preferenceHelper.getCompanyCode());
        Log.d("jjjjsadjssjjjjjjjjjj33331", new Gson().toJson(contactInformation.getEmail()));

        // Retrofit serialises the BookingRequest model for this call, unlike the other builders,
        // which pass a ready JsonObject to add_bookingT.
        apiService.add_booking(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh454546", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("asdghghjl6767", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {
                            Log.d("awwwwwwwwwwwwd", new Gson().toJson(response.body()));
                            // Access nested "booking" object
                            JsonObject bookingObject = response.body().get("booking").getAsJsonObject();
                            // reservationId and uniqueId are both taken from the nested "booking"
                            // object; uniqueId is what the payment and processing calls send next.
                            GoreservationId = bookingObject.get("reservationId").getAsString();
                            JsonObject uniquIObject = response.body().get("booking").getAsJsonObject();
                            uniqueId = uniquIObject.get("uniqueId").getAsString();
                            Log.d("kljlkjuniqye", uniqueId);
                            GetPaymentOptions();
                        } else {
                            Toast.makeText(Passenger_Detail.this, "Insufficient Seats", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.d("asdghsssghjl6767", new Gson().toJson(response.body()));

                        Utils.hideCustomProgressDialog();
                        // A false success flag is reported to the user as a declined payment and
                        // the progress dialog is hidden again.
                        Toast.makeText(Passenger_Detail.this, " Your payment has been declined, please try again or make sure you have sufficient amounts in your Wallet", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "please fill all the required forms", Toast.LENGTH_SHORT).show();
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
     * Books a whole trip in one request under the go company: one-way trips, and round trips where
     * both legs use the same company. On success it stores GoreservationId and uniqueId, and
     * GetPaymentOptions then opens the payment list.
     */
    public void Tijabo(int TripType) {
        // bookingtypeId==2
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // isTrip is read from preferences again and controls both the extra return fields and the
        // second segment per passenger.
        boolean isTrip = preferenceHelper.getisTripLinearLayoutClicked();
        coreObject.addProperty("bookingTypeId", 2);
        coreObject.addProperty("paymentStatusId", 2);
        coreObject.addProperty("reservationStatusId", 1);
        // The cost sent is the combined stored total, the same figure shown in the price label.
        coreObject.addProperty("totalBookingCost", preferenceHelper.gettotalPrice());
        coreObject.addProperty("route", TripType);
        coreObject.addProperty("companyId", preferenceHelper.getCompanyCode());
        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        coreObject.addProperty("companyName", preferenceHelper.getOneWaycompanyName());
        coreObject.addProperty("imageUrl", preferenceHelper.getOneWaycompanyLogo());
        coreObject.addProperty("issueDate", formattedDate);
        coreObject.addProperty("goCompanyLogo", Go_companyLogo);
        coreObject.addProperty("numberOfadults", NumberOfadults);
        coreObject.addProperty("NumberOfchildren", NumberOfchildren);
        coreObject.addProperty("totalCost", preferenceHelper.gettotalPrice());
        coreObject.addProperty("fromAirportName", fromAirportName);
        coreObject.addProperty("toAirportName", ToAirportName);
        coreObject.addProperty("selectedClass", SelectedClass);
        coreObject.addProperty("fromCityCode", fromCityCode);
        coreObject.addProperty("tomCityCode", TomCityCode);
        coreObject.addProperty("fromCityName", preferenceHelper.getOnewayFromCityName());
        coreObject.addProperty("tomCityName", preferenceHelper.getOnewayToCityName());

        coreObject.addProperty("durationtime", preferenceHelper.getGodurationtime());
        coreObject.addProperty("departureTime", preferenceHelper.getdepartureTime());
        coreObject.addProperty("arrivalTime", preferenceHelper.getarrivalTime());
        coreObject.addProperty("date", preferenceHelper.getONEWAYdpDate());
        //back Fligh Data sent to the server
        if (isTrip) {
            coreObject.addProperty("arrivalDate", preferenceHelper.getFinalBackDate());
            coreObject.addProperty("backDepartureTime", preferenceHelper.getRoundTrip_departureTime());
            coreObject.addProperty("backArrivalTime", preferenceHelper.getRoundTrip_arrivalTime());
            coreObject.addProperty("backDurationtime", preferenceHelper.getBackdurationtime());
            coreObject.addProperty("backCompanyId", preferenceHelper.getBackCompanyCode());
        }
        // These names and the return airports are sent on every request, including one-way trips,
        // where the return airports are whatever values were stored.
        coreObject.addProperty("GoFlightCompanyName", GoFlightCompanyName);
        coreObject.addProperty("oneWayaircraftName", OneWayaircraftName);
        coreObject.addProperty("BackFromAirport", BackFromAirport);
        coreObject.addProperty("BackToAirport", BackToAirport);
        //contact information
        JsonObject contactInformationObject = new JsonObject();
        // Contact info follows the shared rule: edited fields only after the name row was tapped,
        // with lastName always empty.
        if (isLinearLayoutClicked) {
            contactInformationObject.addProperty("firstName", ContactName.getText().toString());
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", ContactPhone.getText().toString());

        } else {
            contactInformationObject.addProperty("firstName", contactName);
            contactInformationObject.addProperty("lastName", "");
            contactInformationObject.addProperty("email", CHeckedEmail);
            contactInformationObject.addProperty("phone", contactPhone);

        }

        coreObject.add("contactInformation", contactInformationObject);

        // Passenger array
        JsonArray passengersArray = new JsonArray();
        // Example: a round trip with 2 adults and 1 child gives 3 passenger objects. Each has
        // segment 1 and segment 2 entries, and the third uses the child ticket type ids for both.
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            JsonObject passengerObject = new JsonObject();
            passengerObject.addProperty("firstName", getFirstName(i));
            passengerObject.addProperty("lastName", getLastName(i));
            passengerObject.addProperty("passportNo", getPassportNumber(i));
            passengerObject.addProperty("dob", getDob(i));
            passengerObject.addProperty("countryId", 110);
            if (preferenceHelper.getnumberofAdults() > i) {
                passengerObject.addProperty("passengerTypeId", 1);
                passengerObject.addProperty("passengerTitleId", 1);
            } else{
                passengerObject.addProperty("passengerTypeId", 2);
                passengerObject.addProperty("passengerTitleId", 3);
            }
            // Reservation Details array
            JsonArray reservationDetailsArray = new JsonArray();
            JsonObject reservationDetailObject = new JsonObject();
            reservationDetailObject.addProperty("segmentNumber", 1);
            if (preferenceHelper.getnumberofAdults() > i) {
                reservationDetailObject.addProperty("ticketTypeId", preferenceHelper.getgoTicketTypeID());
            } else{
                reservationDetailObject.addProperty("ticketTypeId", preferenceHelper.getGochildtickedtypeID());
            }
            reservationDetailObject.addProperty("flightRouteId", preferenceHelper.getflightRouteId());
            reservationDetailObject.addProperty("flightScheduleId", preferenceHelper.getflightScheduleId());
            reservationDetailsArray.add(reservationDetailObject);

            // Return flight segment for round trips
            if (isTrip) {
                JsonObject reservationDetailObjectback = new JsonObject();
                reservationDetailObjectback.addProperty("segmentNumber", 2);
                if (preferenceHelper.getnumberofAdults() > i) {
                    reservationDetailObjectback.addProperty("ticketTypeId", preferenceHelper.getBackTicketTypeID());
                }else{
                    reservationDetailObjectback.addProperty("ticketTypeId", preferenceHelper.getBackChildTicketTypeID());

                }
                reservationDetailObjectback.addProperty("flightRouteId", preferenceHelper.getBack_flightRouteId());
                reservationDetailObjectback.addProperty("flightScheduleId", preferenceHelper.getBack_flightScheduleId());
                reservationDetailsArray.add(reservationDetailObjectback);
            }
            passengerObject.add("reservationDetails", reservationDetailsArray);
            // Add Passenger to Passanger Array
            passengersArray.add(passengerObject);
        }
        coreObject.add("passengers", passengersArray);
        // The callback hides the progress dialog on every path except the failure path with no
        // other work, where it is also hidden.
        apiService.add_bookingT(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh454546", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("SSDD", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {

                            Log.d("awwwwwwDDwwwwwwd", new Gson().toJson(response.body()));
                            // Access nested "booking" object
                            JsonObject bookingObject = response.body().get("booking").getAsJsonObject();
                            // GoreservationId from this response is kept until process_booking
                            // replaces it with the processed reservationId.
                            GoreservationId = bookingObject.get("reservationId").getAsString();
                            JsonObject uniquIObject = response.body().get("booking").getAsJsonObject();
                            uniqueId = uniquIObject.get("uniqueId").getAsString();
                            Log.d("kljlkjuniDDqye", uniqueId);
                            // The payment list opens only after uniqueId is stored, because every
                            // payment call sends it.
                            GetPaymentOptions();
                        } else {
                            Toast.makeText(Passenger_Detail.this, "Insufficient Seats", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.d("asdghsssghDDjl6767", new Gson().toJson(response.body()));

                        Utils.hideCustomProgressDialog();
                        // A false success flag is shown as a declined payment with a wallet
                        // balance hint, and the user stays on this screen.
                        Toast.makeText(Passenger_Detail.this, " Your payment has been declined, please try again or make sure you have sufficient amounts in your Wallet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "please fill all the required forms", Toast.LENGTH_SHORT).show();
                    Utils.hideCustomProgressDialog();
                    Log.d("hkjhi", "kkkkkkkkkkk");
                    Log.d("hkjhi23455", new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Sends the payment choice for the booking identified by uniqueId and, on success, moves on.
     * Type 4 goes to the MuraabahaInstallment_travel screen with no processing call; any other
     * type processes the reservation and opens ReadyTicket.
     */
    public void passengerDetialNadaara(int PaymentType) {

        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);

        coreObject.addProperty("companyId", preferenceHelper.getCompanyCode());
        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        // PaymentType is sent as "type". It arrives from the dialogs and, on the limit path, is
        // always 4.
        coreObject.addProperty("type", PaymentType);
        coreObject.addProperty("uniqueId", uniqueId);

        // Bank fields are sent only for type 4, and only once an account number has been captured.
        // Other types send just the booking id and the type. Account number and PIN go as typed,
        // so leading zeros are kept, as in the bank check request.
        // advance stays "0" unless the limit dialog has computed a value during this activity's
        // life.
        if (!bank_account_number.isEmpty() && PaymentType==4) {
            coreObject.addProperty("bank_account", bank_account_number);
            coreObject.addProperty("bank_pin", bank_pin);
            coreObject.addProperty("Advance", advance);
        }

        // pay_booking always targets the go company and uniqueId, including mixed-company round
        // trips.
        apiService.pay_booking(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh4545x46", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("asdghghxjl6767---", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {
                            // companyId
                            String gCompanyId = preferenceHelper.getCompanyCode();
                            String BCompanyId = preferenceHelper.getBackCompanyCode();
                            boolean ischeck = preferenceHelper.getisTripLinearLayoutClicked();

                            // For type 4, processing is left to the next screen, which receives
                            // uniqueId.
                            if (PaymentType==4){
                                 goToSchechuleAcitivity();
                            }else {
                                // Mixed-company round trips first process the return booking
                                // (BackuniqueId), which in turn calls process_booking for the
                                // outbound one. Same-company and one-way trips have one booking
                                // and go straight to process_booking.
                                if (ischeck) {
                                    if (gCompanyId.equals(BCompanyId)) {
                                        process_booking();
                                    } else {
                                        Backprocess_booking();
                                    }
                                } else {
                                    process_booking();
                                }
                            }
                            Log.d("awwwwwwww444wxwwwd-", new Gson().toJson(response.body()));

                        } else {
                            Toast.makeText(Passenger_Detail.this, "Insufficient Seats", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.d("lkjslkrjfrilkj", new Gson().toJson(response.body()));
                        Utils.hideCustomProgressDialog();
                        // A false success flag shows the server's "message" text; the body must
                        // then contain "message" as a string.
                        String errorMessage = response.body().getAsJsonObject().get("message").getAsString();
                        Log.d("l4444444rilkj", errorMessage);
                        Toast.makeText(Passenger_Detail.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "please fill all the required forms", Toast.LENGTH_SHORT).show();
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
     * Confirms the booking named by uniqueId under the go company. A non-zero reservationId saves
     * the PNR and opens ReadyTicket with the trip details. Mixed-company round trips reach here
     * from Backprocess_booking, so both reservations are done by then.
     */
    public void process_booking() {
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);

        coreObject.addProperty("companyId", preferenceHelper.getCompanyCode());
        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        // Always the outbound or single booking; the return booking's BackuniqueId is handled by
        // Backprocess_booking.
        coreObject.addProperty("uniqueId", uniqueId);

        apiService.process_booking(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh45sss45x46", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("asdghghxjl6ss767---", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {

                            Log.d("asddwwwwwwwwassssswxwwwd-", new Gson().toJson(response.body()));

                            // The processed reservationId replaces the value stored at booking
                            // time and is the one passed to ReadyTicket.
                            GoreservationId = response.body().get("reservationId").getAsString();
                            // The reservationId must be numeric text. "0" means no reservation:
                            // the progress dialog is already hidden and nothing else happens, with
                            // no message to the user.
                            if (Integer.parseInt(GoreservationId) != 0) {
                                //pnrNumber
                                String GopnrNumber = response.body().get("pnrNumber").getAsString();
                                preferenceHelper.putpnrNumber(GopnrNumber);
                                Log.d("pnrkrkr", GopnrNumber);
                                Intent intent = new Intent(Passenger_Detail.this, ReadyTicket.class);
                                // NEW_TASK with CLEAR_TASK starts ReadyTicket in a fresh task, so
                                // Back from the ticket cannot return to this form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                String GocompanyCode = preferenceHelper.getCompanyCode();
                                String goCompanyLogo = preferenceHelper.getOneWaycompanyLogo();
                                String GoFlightCompanyName = preferenceHelper.getOneWaycompanyName();
                                String GofromCityCode = preferenceHelper.getfromCityCode();
                                String TomCityCode = preferenceHelper.getToCityCode();
                                String SelectedClass = preferenceHelper.getselectedClassItem();
                                int ToatalCost = preferenceHelper.gettotalPrice();
                                int numofadult = preferenceHelper.getnumberofAdults();
                                int numofchild = preferenceHelper.getnumberofchildren();
                                // The extras depend on the same round-trip and company checks used
                                // at booking time. GocompanyCode is compared with the
                                // BackCompanyId field set in the book button handler.
                                boolean isTrip = preferenceHelper.getisTripLinearLayoutClicked();
                                if (isTrip) {
                                    // Same company: one reservation and one PNR cover both legs,
                                    // so only Go values are sent, with uniqueId naming the single
                                    // booking.
                                    if (GocompanyCode.equals(BackCompanyId)) {
                                        intent.putExtra("GoreservationId", GoreservationId);
                                        intent.putExtra("GopnrNumber", GopnrNumber);
                                        intent.putExtra("goCompanyId", GocompanyCode);
                                        intent.putExtra("BackCompanyId", BackCompanyId);
                                        intent.putExtra("ticketId", "");
                                        intent.putExtra("checkTrip", isTrip);
                                        //--goFlight detial ---------
                                        intent.putExtra("Go_CompanyLogo", goCompanyLogo);
                                        intent.putExtra("Back_CompanyLogo", Back_companyLogo);
                                        intent.putExtra("BackFlightCompanyName", BackFlightCompanyName);
                                        intent.putExtra("BackFromAirport", BackFromAirport);
                                        intent.putExtra("BackToAirport", BackToAirport);
                                        intent.putExtra("GoFlightCompanyName", GoFlightCompanyName);
                                        intent.putExtra("fromCityCode", GofromCityCode);
                                        intent.putExtra("TomCityCode", TomCityCode);
                                        intent.putExtra("SelectedClass", SelectedClass);
                                        intent.putExtra("TotalCost", ToatalCost);
                                        intent.putExtra("NumberOfadults", numofadult);
                                        intent.putExtra("NumberOfchildren", numofchild);
                                        intent.putExtra("fromAirportName", fromAirportName);
                                        intent.putExtra("ToAirportName", ToAirportName);
                                        intent.putExtra("OneWayaircraftName", OneWayaircraftName);
                                        intent.putExtra("RoundTripaircraftName", RoundTripaircraftName);
                                        intent.putExtra("uniqueId", uniqueId);
                                        intent.putExtra("fromAirportName", fromAirportName);
                                        intent.putExtra("ToAirportName", ToAirportName);
                                    } else {
                                        // Mixed companies: both reservation ids and both PNRs are
                                        // sent. BackintReservation and BackpnrNumber were stored
                                        // by Backprocess_booking just before this call.
                                        intent.putExtra("GoreservationId", GoreservationId);
                                        intent.putExtra("BackintReservation", BackintReservation);
                                        intent.putExtra("GopnrNumber", GopnrNumber);
                                        intent.putExtra("BackpnrNumber", BackpnrNumber);
                                        intent.putExtra("goCompanyId", GocompanyCode);
                                        intent.putExtra("BackCompanyId", BackCompanyId);
                                        intent.putExtra("ticketId", "");
                                        // In this branch the uniqueId extra is the return
                                        // booking's id, while the other two branches send the
                                        // outbound or single uniqueId.
                                        intent.putExtra("uniqueId", BackuniqueId);
                                        intent.putExtra("checkTrip", isTrip);
                                        //--goFlight detial ---------
                                        intent.putExtra("Go_CompanyLogo", goCompanyLogo);
                                        intent.putExtra("Back_CompanyLogo", Back_companyLogo);
                                        intent.putExtra("GoFlightCompanyName", GoFlightCompanyName);
                                        intent.putExtra("BackFlightCompanyName", BackFlightCompanyName);
                                        intent.putExtra("BackFromAirport", BackFromAirport);
                                        intent.putExtra("BackToAirport", BackToAirport);
                                        intent.putExtra("fromCityCode", GofromCityCode);
                                        intent.putExtra("TomCityCode", TomCityCode);
                                        intent.putExtra("SelectedClass", SelectedClass);
                                        intent.putExtra("TotalCost", ToatalCost);
                                        intent.putExtra("NumberOfadults", numofadult);
                                        intent.putExtra("NumberOfchildren", numofchild);
                                        intent.putExtra("fromAirportName", fromAirportName);
                                        intent.putExtra("ToAirportName", ToAirportName);
                                        intent.putExtra("OneWayaircraftName", OneWayaircraftName);
                                        intent.putExtra("RoundTripaircraftName", RoundTripaircraftName);
                                    }
                                } else {
                                    // One-way: only outbound values are sent; there are no Back
                                    // extras and checkTrip is false.
                                    intent.putExtra("GoreservationId", GoreservationId);
                                    intent.putExtra("GopnrNumber", GopnrNumber);
                                    intent.putExtra("goCompanyId", GocompanyCode);
                                    intent.putExtra("checkTrip", isTrip);
                                    //--goFlight detial ---------
                                    intent.putExtra("Go_CompanyLogo", goCompanyLogo);
                                    intent.putExtra("GoFlightCompanyName", GoFlightCompanyName);
                                    intent.putExtra("fromCityCode", GofromCityCode);
                                    intent.putExtra("TomCityCode", TomCityCode);
                                    intent.putExtra("SelectedClass", SelectedClass);
                                    intent.putExtra("goCompanyId", GocompanyCode);
                                    intent.putExtra("TotalCost", ToatalCost);
                                    intent.putExtra("ticketId", "");
                                    intent.putExtra("uniqueId", uniqueId);
                                    intent.putExtra("NumberOfadults", numofadult);
                                    intent.putExtra("NumberOfchildren", numofchild);
                                    intent.putExtra("fromAirportName", fromAirportName);
                                    intent.putExtra("ToAirportName", ToAirportName);
                                    intent.putExtra("OneWayaircraftName", OneWayaircraftName);
                                }

                                // Starting the ticket screen is the last step of the whole chain;
                                // this activity goes with its task because of the flags above.
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }

                        }

                    } else {
                        // A false success flag only logs, so the user sees the progress dialog
                        // close with no message.
                        Utils.hideCustomProgressDialog();
                        Log.d("skjdlkjkas333324", new Gson().toJson(response.body()));
                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "not completed", Toast.LENGTH_SHORT).show();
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
     * Confirms the return booking of a mixed-company round trip under the back company. On a
     * non-zero reservationId it stores the return PNR and reservation id, then hands over to
     * process_booking for the outbound booking.
     */
    public void Backprocess_booking() {
        Utils.showCustomProgressDialog(this, false);
        JsonObject coreObject = new JsonObject();
        AppLog.Log(" error55111", new Gson().toJson(coreObject));

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);

        // The back company and BackuniqueId are used together, since BackFlight booked the return
        // leg under that company.
        coreObject.addProperty("companyId", preferenceHelper.getBackCompanyCode());
        coreObject.addProperty("userId", preferenceHelper.getMartUserId());
        coreObject.addProperty("server_token", preferenceHelper.getSessionToken());
        coreObject.addProperty("uniqueId", BackuniqueId);

        apiService.process_booking(coreObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sasghh45sss45x46", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.d("asdghghxjl6ss767---", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.get("success").getAsBoolean()) {
                        if (!response.body().isJsonNull()) {

                            Log.d("asddwwwwwwwwwxwwwd-", new Gson().toJson(response.body()));

                            BackintReservation = response.body().get("reservationId").getAsString();
                            // The reservationId must be numeric text. A value of "0" stops the
                            // chain here, so the outbound booking is not processed and no screen
                            // opens.
                            if (Integer.parseInt(BackintReservation) != 0) {
                                BackpnrNumber = response.body().get("pnrNumber").getAsString();
                                preferenceHelper.putBackpnrNumber(BackpnrNumber);
                                preferenceHelper.putBackreservationId(String.valueOf(BackintReservation));
                                Log.d("pnrkrkr", BackpnrNumber);
                                // Processing the outbound booking only after the return one
                                // succeeds means ReadyTicket always receives both PNRs on this
                                // path.
                                process_booking();
                            }
                        }

                    } else {
                        Utils.hideCustomProgressDialog();
                        Log.d("skjdlkjkas24", new Gson().toJson(response.body()));
                    }
                } else {
                    Toast.makeText(Passenger_Detail.this, "not completed", Toast.LENGTH_SHORT).show();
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
     * Shows the server's payment options in a list dialog. The adapter receives this activity and
     * the dialog, so what happens on a tap is decided inside the adapter.
     */
    public void showPaymentDialog11(JsonArray jsonArray) {
        Dialog dialog = new Dialog(Passenger_Detail.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.payment_options_layout);
        // Width and height are set on the window's attribute object; the background is made
        // transparent so the layout's own shape shows.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = dialog.findViewById(R.id.rcvPayments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Passenger_Detail.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets the raw "payment_option" array as returned, with no filtering here.
        paymentMethodsAdapter = new paymentMethodsAdapter(getApplicationContext(), jsonArray,1,1, Passenger_Detail.this, dialog);
        recyclerView.setAdapter(paymentMethodsAdapter);


        dialog.show();
    }

    /**
     * Fetches the active payment options from a separate API client. It is called after a booking
     * succeeds, so uniqueId or BackuniqueId is already set when the user picks a method.
     */
    public void GetPaymentOptions() {
        JsonObject coreObject = new JsonObject();

        coreObject.addProperty("active", 1);
        AppLog.Log(" error55111", new Gson().toJson(coreObject));


        // This client builds its own request body from the JsonObject, unlike ApiClientBook, which
        // takes the JsonObject directly.
        ApiInterface_Travel apiService = ApiClientforTabaarak.getClient().create(ApiInterface_Travel.class);
        apiService.PaymentOptions(ApiClientforTabaarak.makeJSONRequestBody(coreObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("sdsdsdssa", String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    JsonObject jsonObject = response.body();
                    // Only a true success flag opens the dialog. A false flag leaves the user on
                    // this screen with the booking made and no payment list.
                    if (jsonObject.getAsJsonObject().get("success").getAsBoolean()) {
                        Log.d("lklkldsdsk13451", String.valueOf(response.body()));
                        JsonArray jsonArray = jsonObject.getAsJsonArray("payment_option");
                        Log.d("lklkldsdsk13451dfdhg", String.valueOf(jsonArray));
                        showPaymentDialog11(jsonArray);
                    }
                    Log.d("lklkldsdsk15561", String.valueOf(response.body()));
                } else {
                    // A non-2xx response shows a short toast and hides the progress dialog.
                    Toast.makeText(Passenger_Detail.this, "ddd", Toast.LENGTH_SHORT).show();
                    Log.d("sgddfghgfh", String.valueOf(response.body()));
                    Utils.hideCustomProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.Log(" error55111x", new Gson().toJson(t.getMessage()));
                Utils.hideCustomProgressDialog();

            }
        });
    }

    /**
     * Confirmation step for payments that need a bank check. Type 4 shows its own message and
     * other types the generic one, and a Yes starts the account entry dialog with the same
     * PaymentType.
     */
    public void openPaymentModeDialogForFarasEmuraabah(int PaymentType) {

        if (PaymentType == 4) {
            messgeBody = getResources().getString(R.string.text_emuraabaha);

        } else {
            messgeBody = getResources().getString(R.string.msg_are_you_sure_payment);
        }


        // A new dialog is built only when none is showing, so repeated calls cannot stack
        // confirmations.
        if (customDialogBigLabel == null || !customDialogBigLabel.isShowing()) {

            customDialogBigLabel = new CustomDialogBigLabel(Passenger_Detail.this, getResources().getString(R.string.text_verify_payment), messgeBody,
                    getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
                @Override
                public void positiveButton() {
                    customDialogBigLabel.dismiss();
                    // Clearing the PIN dialog reference lets openCustomDialogInputLabel build a
                    // fresh one later instead of returning early.
                    customDialogInputLabel = null;
                    // The bank account is asked for and checked first; the PIN dialog opens only
                    // after CheckBankAccount reports success.
                    openCustomDialogCheckBank(PaymentType);
                }

                @Override
                public void negativeButton() {
                    customDialogBigLabel.dismiss();
                }
            };

            if (!customDialogBigLabel.isShowing())
                customDialogBigLabel.show();
        }
    }

    /**
     * Asks for account and 6-character PIN after a successful bank check. A valid entry stores
     * both in fields and sends the payment; an invalid one marks the fields and keeps the dialog
     * open.
     */
    private void openCustomDialogInputLabel(int PaymentType) {
        // Returns early while a PIN dialog is showing, so double callbacks from the bank check
        // cannot open two.
        if (customDialogInputLabel != null && customDialogInputLabel.isShowing()) {
            return;
        }
        // The stored account number is passed in as text for display; a stored 0 becomes "0".
        customDialogInputLabel = new CustomDialogInputLabel(this, preferenceHelper.getAccount_number() + "") {
            @Override
            public void positiveButton(EditText inputPin, EditText inputPin2) {
                // Two inputs are accepted: a typed account with a 6-character PIN, or an empty
                // account field with a non-zero stored account and a 6-character PIN. Only the
                // PIN's length is checked here; for type 4, passengerDetialNadaara sends it as
                // typed.
                if (!TextUtils.isEmpty(inputPin.getText().toString()) && !TextUtils.isEmpty(inputPin2.getText().toString()) && inputPin2.getText().toString().length() == 6) {
                    bank_account_number = inputPin.getText().toString();
                    bank_pin = inputPin2.getText().toString();
                    preferenceHelper.getCompanyCode();
                    preferenceHelper.getBackCompanyCode();
                    preferenceHelper.getisTripLinearLayoutClicked();
                    passengerDetialNadaara(PaymentType);
                    dismiss();
                } else if (preferenceHelper.getAccount_number() != 0
                        && !TextUtils.isEmpty(inputPin2.getText().toString()) && inputPin2.getText().toString().length() == 6) {
                    // The stored account is used here only because the account field was empty and
                    // the stored value is non-zero.
                    bank_pin = inputPin2.getText().toString();
                    bank_account_number = preferenceHelper.getAccount_number() + "";
                    preferenceHelper.getCompanyCode();
                    preferenceHelper.getBackCompanyCode();
                    passengerDetialNadaara(PaymentType);
                    dismiss();
                } else {
                    // Both errors can be set at once; the account field's requestFocus runs last,
                    // so focus ends there when both are wrong.
                    if (TextUtils.isEmpty(inputPin2.getText().toString()) || inputPin2.getText().toString().length() != 6)
                    {
                        inputPin2.setError(getResources().getString(R.string.bank_pin));
                        inputPin2.requestFocus();
                    }
                    if (TextUtils.isEmpty(inputPin.getText().toString())) {
                        inputPin.setError(getResources().getString(R.string.error_code_1506));
                        inputPin.requestFocus();
                    }
                }

            }

            @Override
            public void negativeButton() {
                customDialogInputLabel.dismiss();
            }
        };

        customDialogInputLabel.show();
    }

    /**
     * Confirmation for payment types with no bank step. A Yes sends the payment straight away with
     * whatever bank fields are set, which passengerDetialNadaara ignores unless the type is 4.
     */
    public void openPaymentModeDialogForFaras(int PaymentType) {

        messgeBody = getResources().getString(R.string.msg_are_you_sure_payment);

        if (customDialogBigLabel == null || !customDialogBigLabel.isShowing()) {

            customDialogBigLabel = new CustomDialogBigLabel(this, getResources().getString(R.string.text_verify_payment), messgeBody,
                    getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
                @Override
                public void positiveButton() {
                    customDialogBigLabel.dismiss();
                    customDialogInputLabel = null;

                    preferenceHelper.getCompanyCode();
                    preferenceHelper.getBackCompanyCode();
                    // The payment call reads uniqueId, so this must run only after a booking
                    // callback has set it.
                    passengerDetialNadaara(PaymentType);
                }

                @Override
                public void negativeButton() {
                    customDialogBigLabel.dismiss();
                }
            };

            if (!customDialogBigLabel.isShowing())
                customDialogBigLabel.show();
        }
    }

    /**
     * Asks the server whether the account can pay this booking. Success opens the PIN dialog.
     * Failure shows either the limit dialog, which leads to paying the shortfall, or a not-allowed
     * message from the bank response.
     */
    private void CheckBankAccount(int PaymentType) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject coreObject = new JSONObject();
        try {
            // The account goes as typed text, so leading zeros are kept. It is sent only for type
            // 4, so other types are checked by phone and user alone.
            if (!bank_account_number.isEmpty() && PaymentType==4) {
                coreObject.put("bank_account", bank_account_number);
            }

            // Phone, token, user id and uniqueId are always sent, and the JSONException handler
            // only logs, so the request is still sent.
            coreObject.put("phone", preferenceHelper.getContact());
            coreObject.put("server_token", preferenceHelper.getSessionToken());
            coreObject.put("user_id", preferenceHelper.getMartUserId());
            coreObject.put("uniqueId", uniqueId);

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // This call goes through the shared ApiClient with its own body builder, not the travel
        // client used for bookings.
        Call<JsonObject> call = apiInterface.check_emurabaha_by_accountTravel(ApiClient.makeJSONRequestBody(coreObject));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("aaaaaaaasadasdch", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    // Success means the bank accepted the account for this booking; only then is
                    // the PIN requested.
                    if (response.body().get("success").getAsBoolean()) {
                        Log.d("kkakaka", PaymentType + "");
                        openCustomDialogInputLabel(PaymentType);
                    } else {
                        // On failure the body must contain a "bankResponse" object, or
                        // getAsJsonObject throws inside the callback.
                        JsonObject bankResponseObject = response.body().get("bankResponse").getAsJsonObject();
                        // limit falls back to "" only when the key is absent, and that case never
                        // reaches the limit dialog, which needs has("limit").
                        String limit = response.body().has("limit") ? response.body().get("limit").getAsString() : "";

                        Log.d("jsonString", new Gson().toJson(bankResponseObject));
                        String ColNew = "";
                        JsonObject ResponseAttributes = null;
                        // With no ResponseAttributes or no ResponseMessage nothing is shown, so
                        // the user sees only the progress dialog close.
                        if (bankResponseObject.has("ResponseAttributes")) {
                            ResponseAttributes = bankResponseObject.get("ResponseAttributes").getAsJsonObject();
                        }

                        if (ResponseAttributes != null && ResponseAttributes.has("ResponseMessage")) {
                            ColNew = ResponseAttributes.get("ResponseMessage").getAsString();
                            String amount = bankResponseObject.get("Amount").getAsString();
                            // The limit dialog needs the message to contain "limit " with a
                            // trailing space and the body to have "limit"; any other message gets
                            // the not-allowed dialog. The limit dialog parses "Amount" and "limit"
                            // as floats.
                            if (ColNew.contains("limit ") && response.body().has("limit")) {
                                showLimit_AllowedDialog(ColNew, limit, amount);

                            } else {
                                showIsnot_AllowedDialog(ColNew);
                            }
                        }
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    Toast.makeText(Passenger_Detail.this, "not completed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Asks for the bank account before the bank check. A typed number wins over the stored
     * account, and an empty field with no stored account keeps the dialog open with an error.
     */
    private void openCustomDialogCheckBank(int PaymentType) {
        if (customDialogCheckBank != null && customDialogCheckBank.isShowing()) {
            return;
        }
        // The stored account is shown as text; when it is 0 the field starts as "0" rather than
        // empty.
        customDialogCheckBank = new CustomDialogCheck_bank(this, "" + preferenceHelper.getAccount_number()) {
            @Override
            public void positiveButton(EditText inputPin) {
                if (!TextUtils.isEmpty(inputPin.getText().toString())) {

                    bank_account_number = inputPin.getText().toString();
                    // The typed account number must fit in an int. Other text, or values above
                    // 2147483647, mark the field with an error and the dialog stays. Typed text
                    // takes priority. The stored account is used only when the field is empty and
                    // the stored value is not 0.
                    int Entered_bankNum;
                    try {
                        Entered_bankNum = Integer.parseInt(bank_account_number);
                    } catch (NumberFormatException e) {
                        inputPin.setError(getResources().getString(R.string.error_code_1506));
                        inputPin.requestFocus();
                        return;
                    }
                    Log.d("fjfjj", Entered_bankNum + "");
                    // Only a typed account that parses as an int is stored back; the
                    // stored-account path below leaves preferences unchanged.
                    preferenceHelper.putEnteredbanknum(Entered_bankNum);
                    CheckBankAccount(PaymentType);
                    dismiss();
                } else if (preferenceHelper.getAccount_number() != 0) {

                    // bank_account_number is built from the stored int, so any leading zeros typed
                    // earlier are not restored.
                    bank_account_number = preferenceHelper.getAccount_number() + "";
                    CheckBankAccount(PaymentType);
                    dismiss();

                } else {
                    // Reaching this branch means the field was empty and the stored account is 0,
                    // so the empty check always marks the field.
                    if (TextUtils.isEmpty(inputPin.getText().toString())) {
                        inputPin.setError(getResources().getString(R.string.error_code_1506));
                        inputPin.requestFocus();
                    }
                }
            }


            @Override
            public void negativeButton() {
                customDialogCheckBank.dismiss();
            }
        };

        customDialogCheckBank.show();
    }

    /**
     * Shows the bank's refusal text in a cancelable dialog whose OK only closes it; the booking
     * stays unpaid and the payment list is not reopened.
     */
    public void showIsnot_AllowedDialog(String errorMessage) {

        Dialog dialog = new Dialog(Passenger_Detail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_not_allowed_bank);
        TextView messageTextView = dialog.findViewById(R.id.message);
        messageTextView.setText(errorMessage);
        MyFontButton ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Shortfall to be paid above the bank limit. It stays "0" until showLimit_AllowedDialog
     * computes it and is sent as "Advance" with type 4 payments.
     */
    private String advance = "0";

    /**
     * Computes the amount above the limit, stores it in advance and shows it with the limit. OK
     * moves on to the PIN entry for paying that advance; No only closes.
     */
    public void showLimit_AllowedDialog(String errorMessage, String limit, String amount) {
        Dialog dialog = new Dialog(Passenger_Detail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_limit_allowed_bank);
        TextView messageTextView = dialog.findViewById(R.id.message);
        messageTextView.setText(errorMessage);
        //value
        float grand_total = Float.parseFloat(amount);
        float limitFloat = Float.parseFloat(limit);
        float Math_answerNew = grand_total - limitFloat;
        // Example: amount "250" and limit "200" give a difference of 50.0, which goes through
        // Utils.GrabroundUp and is stored as text in advance.
        advance = String.valueOf(Utils.GrabroundUp(Math_answerNew));

        // The same advance and limit are embedded in bold black with a dollar sign. The HTML text
        // replaces the plain message set just above.
        String htmlMessage = "To complete your order, you'll need to add <strong> <font color='#000000'>" + "$" + advance + "</font> </strong>" + "  to your payment, as you've reached your current limit of <strong> <font color='#000000'>" +"$"+ limit + "</font> </strong>";
        messageTextView.setText(Html.fromHtml(htmlMessage));


        MyFontButton ok = dialog.findViewById(R.id.ok);

        MyFontButton no = dialog.findViewById(R.id.no);

        // Set click listener for the 'OK' button
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("sss2", advance);
                // The PIN dialog reads the advance field when built, so advance must be set before
                // this call, which the lines above ensure.
                openCustomDialogInputLabelLimitAdvance();
                dialog.dismiss();
            }
        });

// Set click listener for the 'No' button
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Kept so that a second OK tap while the advance dialog is open returns early instead of
     * opening another.
     */
    private CustomDialogInputLabelLimitAdvance customDialogInputLabelLimitAdvance;

    /**
     * Asks for a PIN to pay the advance. The account was already stored by
     * openCustomDialogCheckBank, so only bank_pin is updated here.
     */
    private void openCustomDialogInputLabelLimitAdvance() {
        if (customDialogInputLabelLimitAdvance != null && customDialogInputLabelLimitAdvance.isShowing()) {
            return;
        }
        customDialogInputLabelLimitAdvance = new CustomDialogInputLabelLimitAdvance(this, advance + "") {
            @Override
            public void positiveButton(EditText inputPin, EditText inputPin2) {
                // Both inputs must be non-empty and the PIN exactly 6 characters. Only the PIN
                // field gets an error mark on failure, and the dialog stays open.
                if (!TextUtils.isEmpty(inputPin.getText().toString()) && !TextUtils.isEmpty(inputPin2.getText().toString()) && inputPin2.getText().toString().length() == 6) {
                    bank_pin = inputPin2.getText().toString();
                    // The type is fixed at 4, so passengerDetialNadaara sends the stored account,
                    // the PIN and the advance, and on success goes to the
                    // MuraabahaInstallment_travel screen.
                    passengerDetialNadaara(4); //emurabaah
                    dismiss();

                } else {
                    if (TextUtils.isEmpty(inputPin2.getText().toString()) || inputPin2.getText().toString().length() != 6)
                    {
                        inputPin2.setError(getResources().getString(R.string.bank_pin));
                        inputPin2.requestFocus();
                    }
                }
            }
            @Override
            public void negativeButton() {
                customDialogInputLabelLimitAdvance.dismiss();
            }
        };

        customDialogInputLabelLimitAdvance.show();
    }

    /**
     * Opens the MuraabahaInstallment_travel screen after a type 4 payment and passes the outbound
     * or single booking's uniqueId, the only value it receives.
     */
    private void goToSchechuleAcitivity() {
        Intent intent = new Intent(Passenger_Detail.this, MuraabahaInstallment_travel.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is not added here, so
        // finishAffinity below is what removes this screen and those under it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("uniqueId", uniqueId);
        startActivity(intent);
        // finishAffinity closes this activity and every activity below it in the same task, so
        // Back from the next screen cannot return to this form.
        finishAffinity();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
